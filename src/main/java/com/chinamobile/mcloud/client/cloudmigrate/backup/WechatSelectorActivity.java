/*
 * Shows a picker for WeChat files saved on the device, so the user can choose which categories
 * (pictures, videos, documents, other) to back up. initData starts an asynchronous scan through
 * WechatLocalFileFilterUtils. Its callback sorts each file by name into one of four lists with
 * running counts and size totals, then fills the item views on the handler. Categories named in
 * the SELECT_TYPE extra start out ticked. The add button hands the merged file list and a
 * "、"-joined label to shared value holders, builds a summary in `other`, returns RESULT_OK and
 * closes.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentItemView;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.WeChatFileUtil;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:微信选择页
 */
@NBSInstrumented
public class WechatSelectorActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private RelativeLayout mTitleBar;
    private View mLlEmpty;
    private ImageView mIvCancel;
    private StorageSpaceTipView mTopTip;
    private CloudMigrateBackupSelectContentItemView mItemPhoto, mItemVideo, mItemDocument, mItemElse;

    private List<FileNode> mListPic = new ArrayList<>();
    private List<FileNode> mListVideo = new ArrayList<>();
    private List<FileNode> mListDocument = new ArrayList<>();
    private List<FileNode> mListElse = new ArrayList<>();

    private View mBtnAdd, mLlContent;
    /**
     * Intent extra key whose value is matched by substring against the four Chinese category
     * labels in initIntent.
     */
    public static final String SELECT_TYPE = "SELECT_TYPE";
    /**
     * Running totals added up per category in setTypeToWeChatFile and shown by setItemInfo; they
     * are never reset, so each scan adds to them.
     */
    private long mPicSize, mDocumentSize, mVideoSize, mElseSize;
    private int mPicCount, mVideoCount, mDocumentCount, mElseCount;
    /**
     * Summary of the chosen categories, one "Type:..;Count:..;Size:.." entry each, joined with
     * "#"; it starts empty so the first entry gets no separator.
     */
    private String other = "";
    private View mLoadingLayout;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The scan runs before initIntent, so the ticks from the extra are set while the loading
        // layout may still hide the content.
        scanWeChatFile();
        initIntent();
    }

    public String getOther() {
        return other;
    }

    /**
     * Ticks each item whose Chinese label occurs anywhere in the extra, so "图片、视频" selects both
     * pictures and videos; labels not found leave their items as they are.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String temp = intent.getStringExtra(SELECT_TYPE);
        if (temp.contains("图片")) {
            mItemPhoto.setItemSelect(true);
        }
        if (temp.contains("视频")) {
            mItemVideo.setItemSelect(true);
        }
        if (temp.contains("文档")) {
            mItemDocument.setItemSelect(true);
        }
        if (temp.contains("其他")) {
            mItemElse.setItemSelect(true);
        }
    }


    private void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mTopTip = (StorageSpaceTipView) findViewById(R.id.top_tip);
        mItemPhoto = (CloudMigrateBackupSelectContentItemView) findViewById(R.id.item_photo);
        mItemVideo = (CloudMigrateBackupSelectContentItemView) findViewById(R.id.item_video);
        mItemDocument = (CloudMigrateBackupSelectContentItemView) findViewById(R.id.item_document);
        mItemElse = (CloudMigrateBackupSelectContentItemView) findViewById(R.id.item_else);
        mLlContent = findViewById(R.id.ll_content);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtnAdd = findViewById(R.id.btn_add);
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTopTip.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mTopTip.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTopTip.setContent("提醒：支持备份微信中保存到本地的文件，不含聊天记录");

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBtnAddClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Visits the categories in a fixed order (picture, video, document, other), so both the label
     * and the summary follow that order. Example: with pictures and documents ticked, the label
     * becomes "图片、文档" and `other` becomes "Type:7;Count:..;Size:..#Type:9;Count:..;Size:..". Count
     * and size come from the item views, not from the activity's own totals.
     */
    private void onBtnAddClick() {
        StringBuilder stringBuilder = new StringBuilder();
        List<FileNode> arrayList = new ArrayList<>();
        if (mItemPhoto.isItemSelect()) {
            // Pictures come first, so their label is appended straight away with no call to
            // addSplit.
            stringBuilder.append("图片");
            arrayList.addAll(mListPic);
            if (!other.equals("")) {
                other += "#";
            }
            other += getItemString("7", mItemPhoto.getCount(), mItemPhoto.getSize());
        }
        if (mItemVideo.isItemSelect()) {
            addSplit(stringBuilder, "视频");
            arrayList.addAll(mListVideo);
            if (!other.equals("")) {
                other += "#";
            }
            other += getItemString("8", mItemVideo.getCount(), mItemVideo.getSize());
        }
        if (mItemDocument.isItemSelect()) {
            addSplit(stringBuilder, "文档");
            arrayList.addAll(mListDocument);
            if (!other.equals("")) {
                other += "#";
            }
            other += getItemString("9", mItemDocument.getCount(), mItemDocument.getSize());
        }
        if (mItemElse.isItemSelect()) {
            addSplit(stringBuilder, "其他");
            arrayList.addAll(mListElse);
            if (!other.equals("")) {
                other += "#";
            }
            other += getItemString("10", mItemElse.getCount(), mItemElse.getSize());
        }
        // The selected files travel through these static holders rather than the result Intent, so
        // the calling screen must read them from there.
        WeChatLocalDataValueUtil.putValue("wechat_backup_list", arrayList);
        PassValueUtil.putValue("SELECT_WECHAT_TYPE", stringBuilder.toString());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adds the "、" separator only when the builder already holds text, so a single category
     * produces just its label.
     */
    private void addSplit(StringBuilder stringBuilder, String s) {
        if (stringBuilder.length() > 0) {
            stringBuilder.append("、");
        }
        stringBuilder.append(s);
    }

    /**
     * Builds one summary entry. For example, ("8", 3, 4096) gives "Type:8;Count:3;Size:4096".
     */
    private String getItemString(String typeName, int itemCount, long it) {
        String result = "";
        result += "Type:" + typeName;
        result += ";Count:" + itemCount;
        result += ";Size:" + it;
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_migrate_wechat_select;
    }


    /**
     * Needs mLlContent already bound by initView, because showLoding hides it straight away.
     */
    public void scanWeChatFile() {
        showLoding();
        WeChatBackupStatusManager.getInstance().setBackupStatus(1);
        MessageCenter.getInstance().sendEmptyMessage(1224736777);
        WechatLocalFileFilterUtils.loadLocalFiles(BaseApplication.getInstance(),
                WechatLocalFileFilterUtils.path, WechatLocalFileFilterUtils.path2, false, new WechatLocalFileFilterUtils.LoadFileTaskCallBack() {
                    @Override
                    public void finish(String dir, List<FileNode> list) {
                        // A null or empty result shows the empty view and hides both the content
                        // and the add button, and skips classification.
                        if (list == null || list.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlContent.setVisibility(View.GONE);
                            mBtnAdd.setVisibility(View.GONE);
                            hideLoading();
                        } else {
                            // Classification fills the lists and totals before the post, so the
                            // posted runnable sees final numbers when setItemInfo runs.
                            setTypeToWeChatFile(list);
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mLlContent.setVisibility(View.VISIBLE);
                                    setItemInfo();
                                    hideLoading();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * A category with a zero count gets the empty-count style and a fixed "0KB" text. Otherwise it
     * shows the formatted total size and the count as text.
     */
    public void setItemInfo() {
        if (mPicCount == 0) {
            mItemPhoto.setCountNull();
            mItemPhoto.setRightText("0KB");
        } else {
            mItemPhoto.setRightText(FileSizeUtil.FormetFileSize(mPicSize));
            mItemPhoto.setCountText(mPicCount + "");
        }
        if (mVideoCount == 0) {
            mItemVideo.setCountNull();
            mItemVideo.setRightText("0KB");
        } else {
            mItemVideo.setRightText(FileSizeUtil.FormetFileSize(mVideoSize));
            mItemVideo.setCountText(mVideoCount + "");
        }
        if (mDocumentCount == 0) {
            mItemDocument.setCountNull();
            mItemDocument.setRightText("0KB");
        } else {
            mItemDocument.setRightText(FileSizeUtil.FormetFileSize(mDocumentSize));
            mItemDocument.setCountText(mDocumentCount + "");
        }
        if (mElseCount == 0) {
            mItemElse.setCountNull();
            mItemElse.setRightText("0KB");
        } else {
            mItemElse.setRightText(FileSizeUtil.FormetFileSize(mElseSize));
            mItemElse.setCountText(mElseCount + "");
        }
    }

    /**
     * Each entry goes to the first matching test, in this order: image, then video, then document.
     * Anything else falls into "other" with type all. Entries with an empty localPath are skipped
     * and counted nowhere. The method changes each FileNode's type in place. Example: an entry
     * matched as an image with size 2048 adds 1 to mPicCount and 2048 to mPicSize.
     */
    public void setTypeToWeChatFile(List<FileNode> mLList) {
        if (mLList != null && mLList.size() > 0) {
            for (int i = 0; i < mLList.size(); i++) {
                if (TextUtils.isEmpty(mLList.get(i).localPath)) {
                    continue;
                }
                if (WeChatFileUtil.isImageType(mLList.get(i).name)) {
                    FileNode fileNode = mLList.get(i);
                    fileNode.type = FileNode.Type.photo;
                    mPicSize += fileNode.size;
                    mPicCount++;
                    mListPic.add(fileNode);
                } else if (WeChatFileUtil.isVideoType(mLList.get(i).name)) {
                    FileNode fileNode = mLList.get(i);
                    fileNode.type = FileNode.Type.video;
                    mListVideo.add(fileNode);
                    mVideoSize += fileNode.size;
                    mVideoCount++;
                } else if (WeChatFileUtil.isDocumentType(mLList.get(i).name)) {
                    FileNode fileNode = mLList.get(i);
                    fileNode.type = FileNode.Type.document;
                    mListDocument.add(fileNode);
                    mDocumentSize += fileNode.size;
                    mDocumentCount++;
                } else {
                    FileNode fileNode = mLList.get(i);
                    fileNode.type = FileNode.Type.all;
                    mListElse.add(fileNode);
                    mElseSize += fileNode.size;
                    mElseCount++;
                }
            }
        }
    }

    /**
     * Finds the loading layout on first use and keeps it for later calls.
     */
    private void showLoding() {
        if (null == mLoadingLayout) {
            mLoadingLayout = findViewById(R.id.loading_layout);
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
    }

    /**
     * The null check covers a call made before showLoding has ever found the layout.
     */
    private void hideLoading() {
        if (null != mLoadingLayout) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tracing calls sit before and after the superclass call so the traced span covers its
     * work. The other lifecycle overrides below follow the same pattern.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WechatSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WechatSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WechatSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WechatSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WechatSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WechatSelectorActivity.class.getName());
        super.onStop();
    }

}
