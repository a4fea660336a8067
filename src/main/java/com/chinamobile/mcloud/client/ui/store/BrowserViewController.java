/*
 * Drives a full-screen pager of local photos and videos, together with its title bar, two mutually
 * exclusive bottom bars and the upload-destination labels, and forwards taps to a ViewCallback
 * owned by the hosting Activity. The constructor builds views, reads the destination from the
 * launching intent and registers the page listener; the caller must then call setViewPageData
 * before pages can load. The int field type (0 to 3) is derived from the current FileBase by
 * getType and decides the right title button and which bottom bar shows. The selection list is
 * shared with the caller and toggled here, and each upload path labels the selected files, runs
 * network and size checks, and uploads on a new thread.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.FileBases;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StatusBarUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.chinamobile.mcloud.common.view.MCloudViewPager;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class BrowserViewController implements ViewerPagerAdapter.PhotoViewCallBack, View.OnClickListener {
    private static final String TAG = "BrowserViewController";

    private LinearLayout bottomBackupLl;
    private TextView bottomBackupTv;
    private ImageView bottomBackupIv;
    private LinearLayout bottomDetailInfoLl;

    private TitleLayout mTitleBar;
    private View mBottomBar;
    private View mBottomBarOther;
    private Context context;
    private View containerView;
    private int type; // 0,取消选择,1选择，2已备份，3备份
    private Group group;
    private Handler mHandle;
    /**
     * Read through isInstantiatePosition; instantiateItem adds to it and nothing in this class
     * removes entries.
     */
    private Set<Integer> instantiateList = new HashSet<Integer>();//已加载position
    /**
     * Set only by showTitleBar and hideTitleBar and read by onNoPlayAreaClick; it starts false
     * even though the title bar is visible at first.
     */
    private boolean isShowTitleBar;
    private boolean isShowBottomBar;
    private Bitmap defaultBitmap;
    private Bitmap failBitmp;
    /**
     * Replaced by setViewPageData; index i must be the file shown on pager page i, because
     * instantiateItem, setUploadState and isGroupSelect index it by page position.
     */
    private List<FileBase> fileList = new ArrayList<FileBase>();
    private ViewCallback callback;
    private String groupId;

    private View bottomView;
    private TextView btnUpload;
    private TextView btnUploadPath, btnUploadPaths;
    /**
     * Recomputed from the selection list by getBackupLayoutContent and read by
     * setUploadLayoutContent, so the count must be refreshed before the button is restyled.
     */
    private int selectCount = 0;
    /**
     * Value handed to ViewCallback.onUploadClick when the upload button is tapped; true only while
     * at least one file is selected.
     */
    private boolean enabled;
    /**
     * Records whether the user has hidden the bars by tapping the photo, so updateTitleText keeps
     * them hidden when the page changes.
     */
    private boolean isShowTopAndBottom = true;
    private String fileID = "00019700101000000043";
    /**
     * Id path of the group-share destination, passed to the group-share upload call.
     */
    private String path;
    private MCloudViewPager viewPager;
    private ViewerPagerAdapter viewerPagerAdapter;
    private List<BackupLocInfo> infos;
    private FileBase currentFileBase;
    private String fromType;
    private Intent intent;

    private String folderName;

    /**
     * List supplied by the caller and mutated in place by isGroupSelect, so the caller sees every
     * selection change.
     */
    private List<FileBase> selectedList;
    private CloudFileInfoModel currentFolder;

    /**
     * Passed as the first argument of the backup upload; this class never changes it from 0.
     */
    private int sourceType = 0;

    /**
     * 目的地相关类
     */
    protected CloudFileInfoModel cloudUploadModel;
    /**
     * Safe-box destination, read from the intent and replaced by a different folder chosen in the
     * catalog picker.
     */
    protected CloudFileInfoModel safeBoxInfoModel;
    /**
     * Catalog ids and names of the safe-box destination, passed back to the catalog picker so it
     * can reopen at the same place.
     */
    private CatalogIDsNames catalogIDsNames;
    private IScanLocalFileLogic iScanLocalFileLogic;

    /**
     * Implemented by the host; every tap handled here is forwarded through it, and a null callback
     * makes those taps do nothing.
     */
    public interface ViewCallback {
        void onPageSelected(int position);

        void onRightClick(int type);

        void onDeleteClick();

        void onSyncClick();

        void onBackButtonClick();

        void onUploadClick(boolean isUploadclick);

        void onDetailInfoClick();

        void onUploadPathClick();
    }

    /**
     * The intent is kept as a field as well, because onCloudUploadClick reads the upload type and
     * tag id extras from it later.
     */
    public BrowserViewController(Handler mHandle, Intent intent, Context context, View containerView, ViewCallback callback,
                                 List<BackupLocInfo> infos, FileBase currentFileBase, String fromType, List<FileBase> selectedList) {
        this.mHandle = mHandle;
        this.context = context;
        this.containerView = containerView;
        this.callback = callback;
        this.infos = infos;
        this.currentFileBase = currentFileBase;
        this.fromType = fromType;
        this.intent = intent;
        this.selectedList = selectedList;
        initView(intent);
    }

    /**
     * Order matters: initTitleBar computes type before initBottomBar uses it, and getDatas writes
     * to the path labels that initBottomBar looks up.
     */
    private void initView(Intent intent) {
        initLogic();
        initTitleBar();
        initViewPager();
        initBottomBar();
        getDatas(intent);
        addListener();
    }

    /**
     * Obtains the scanning and upload logic that every upload method calls from its worker thread.
     */
    public void initLogic() {
        iScanLocalFileLogic = (IScanLocalFileLogic) LogicBuilder.getInstance(CCloudApplication.getContext()).getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    /**
     * The three upload modes are chosen by the intent action, while the two backup modes are
     * chosen by fromType; with a null intent, or no match, the labels keep what initBottomBar set.
     */
    public void getDatas(Intent intent) {
        if (intent != null) {
            if ("type_from_local_image_share_upload".equals(intent.getAction())) {
                getShareGroupTypeInfo(intent);
            } else if ("type_from_local_image_safebox_upload".equals(intent.getAction())) {
                getSafeBoxTypeInfo(intent);
            } else if ("type_from_local_image_upload".equals(intent.getAction())) {
                getCloudUploadLocInfo(intent);
            } else if ("type_from_local_image_backup".equals(fromType)
                    || "type_from_local_image_manual_backup".equals(fromType)) {
                getBackUpLocInfo();
            }
        }
    }

    /**
     * Clears the secondary path label; scheduled backup shows a fixed folder text, and manual
     * backup shows a resource tip instead.
     */
    public void getBackUpLocInfo() {
        btnUploadPaths.setText("");
        if ("type_from_local_image_backup".equals(fromType)) {
            btnUploadPath.setText("(默认)手机图片/手机视频");
        } else {
            btnUploadPath.setText(context.getResources().getString(R.string.default_phone_local_backup_file_tip));
            appendToSpannableStringBuilder(context.getResources().getString(R.string.back_up_tip), "个人云");
        }
    }

    /**
     * A missing model still yields a label, because formatCloudPathString turns an empty name into
     * the default cloud-file string.
     */
    public void getCloudUploadLocInfo(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("intent_bean");
        this.cloudUploadModel = (CloudFileInfoModel) serializable;
        if (null != cloudUploadModel) {
            initUploadPath(formatCloudPathString(cloudUploadModel.getName()));
        } else {
            initUploadPath(formatCloudPathString(""));
        }
        appendToSpannableStringBuilder(context.getString(R.string.upload_path_select_tip), "个人云");
    }

    /**
     * Picks the destination from the folder extra and falls back to the group. For example, with
     * no folder and group id G1, path becomes 00019700101000000001/00019700101000000216/G1 and
     * folderName becomes the group name.
     */
    public void getShareGroupTypeInfo(Intent intent) {
        Bundle bundle = intent.getExtras();
        currentFolder = (CloudFileInfoModel) bundle.getSerializable(" folder_info");
        group = (Group) bundle.getSerializable("group_info");

        if (null != currentFolder) {
            folderName = currentFolder.getFullPathName();
            path = currentFolder.getFullIdPath();
        }

        if (TextUtils.isEmpty(folderName) && null != group) {
            folderName = group.groupName;
        }

        if (TextUtils.isEmpty(path) && null != group) {
            path = "00019700101000000001" + "/" + "00019700101000000216" + "/" + group.groupID;
        }

        // groupId becomes empty rather than null without a group, because the upload call uses it
        // as the parent id when no folder is chosen.
        if (null != group) {
            groupId = group.groupID;
        } else {
            groupId = "";
        }
        initUploadPath(formatCloudPathString(folderName));
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int page) {
        viewPager.setCurrentItem(page);
        if (page == 0 && callback != null)//默认第0页没有调用滑动到第0页的方法，这儿需要手动调用
        {
            callback.onPageSelected(page);
        }
    }

    /**
     * The bounds check keeps an out-of-range position from throwing. getType recomputes type from
     * the file, and an upload then forces type 2. For example, a selected file (state 2) would map
     * to 0 but ends as 2.
     */
    public void setUploadState(int position, boolean isUpload) {
        if (fileList != null && fileList.size() > position) {
            FileBase fileBase = fileList.get(position);
            if (fileBase != null) {
                fileBase.setUpload(isUpload);
                getType(fileBase);
            }
        }
        if (isUpload) {
            type = 2;
        }
    }

    /**
     * @param type    0,取消选择,1选择，2已备份，3备
     * @param positon 点击position
     */
    public void changeRightButtonState(int type, int positon) {
        LogUtil.i(TAG, "changeRightButtonState type = " + type);

        if (type == 0) {
            mTitleBar.setDrawable(R.id.iv_title_right, context.getResources().getDrawable(R.drawable.icon_sel_no));
            this.type = 1;
            isGroupSelect(positon, 1);
        } else if (type == 1) {
            mTitleBar.setDrawable(R.id.iv_title_right, context.getResources().getDrawable(R.drawable.icon_sel));
            this.type = 0;
            isGroupSelect(positon, 2);
        }
        setUploadLayoutContent(getBackupLayoutContent());
    }

    /**
     * Membership is toggled with indexOf, which relies on FileBase equality, and not on the state
     * argument. The list therefore stays correct only if it holds the file exactly when the file
     * was previously selected.
     */
    private void isGroupSelect(int position, int state) {
        if (fileList == null || fileList.size() <= position) {
            return;
        }

        FileBase fileBase = fileList.get(position);
        if (fileBase == null) {
            return;
        }

        fileBase.setState(state);
        int index = selectedList.indexOf(fileBase);
        if (index == -1) {
            selectedList.add(fileBase);
        } else {
            selectedList.remove(index);
        }
    }

    /**
     * Types 0 and 1 show the icon with the selected or unselected drawable. Types 2 and 3 hide the
     * icon, and the text view ends GONE in both, so only its text changes.
     */
    public void setRightButtonState() {
        if (type == 0) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.VISIBLE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setDrawable(R.id.iv_title_right, context.getResources().getDrawable(R.drawable.icon_sel));
        } else if (type == 1) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.VISIBLE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setDrawable(R.id.iv_title_right, context.getResources().getDrawable(R.drawable.icon_sel_no));
        } else if (type == 2) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.GONE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.VISIBLE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setText(R.id.tv_title_right, "已备份");
        } else if (type == 3) {
            mTitleBar.setVisibility(R.id.iv_title_right, View.GONE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
            mTitleBar.setText(R.id.tv_title_right, "备份");
        }
    }

    /**
     * States 2 and 1 map to types 0 and 1 whatever the upload flag is; any other state maps to 2
     * if uploaded and 3 if not. For example, an uploaded file in state 0 gives 2, and a
     * non-uploaded one gives 3. A null file leaves type unchanged.
     */
    public void getType(FileBase fileBase) {
        if (fileBase == null) {
            return;
        }
        if (fileBase.isUpload()) {
            if (fileBase.getState() == 2) {
                type = 0;
            } else if (fileBase.getState() == 1) {
                type = 1;
            } else if (fileBase.getState() == 0) {
                type = 2;
            } else {
                type = 2;
            }
        } else {
            if (fileBase.getState() == 2) {
                type = 0;
            } else if (fileBase.getState() == 1) {
                type = 1;
            } else if (fileBase.getState() == 0) {
                type = 3;
            } else {
                type = 3;
            }
        }
    }


    /**
     * Called for each newly shown page: it retitles, recomputes type and restyles the right
     * button. If the user hid the bars they stay hidden; otherwise types 2 and 3 show
     * mBottomBarOther and types 0 and 1 show mBottomBar.
     */
    public void updateTitleText(FileBase fileBase) {
        mTitleBar.setText(R.id.tv_title_title, fileBase.getName());
        getType(fileBase);
        setRightButtonState();
        if (!isShowTopAndBottom) {
            hideTitleAndBottomNoAnimation();
        } else {
            if (2 == type || 3 == type) {
                isShowBottomBar(false);
            } else {
                isShowBottomBar(true);
            }
        }
        // Called for its side effects of recounting the selection and refreshing the path and
        // enabled state; its returned text is not applied here.
        getBackupLayoutContent();
        //设置备份状态
        if (fileBase.isUpload()) {
            bottomBackupTv.setText("已备份");
            bottomBackupTv.setTextColor(Color.parseColor("#99FFFFFF"));
            bottomBackupIv.setImageDrawable(context.getResources().getDrawable(R.drawable.backup_toolbar_disabled_darkmode));
            bottomBackupLl.setClickable(false);
        } else {
            bottomBackupTv.setText("备份");
            bottomBackupTv.setTextColor(Color.parseColor("#99FFFFFF"));
            bottomBackupIv.setImageDrawable(context.getResources().getDrawable(R.drawable.backup_toolbar_default_darkmode));
            bottomBackupLl.setClickable(true);
        }
    }

    /**
     * 显示或隐藏顶部、底部栏
     */
    private void showTopAndBottom(boolean isShow) {
        if (isShow) {
            showTitleBar();
            showBottomBar();
            backgroundAlpha(viewPager, context.getResources().getColor(android.R.color.black), context.getResources().getColor(R.color.view_cloud_file_bg));
        } else {
            hideTitleBar();
            hideBottomBar();
            backgroundAlpha(viewPager, context.getResources().getColor(R.color.view_cloud_file_bg), context.getResources().getColor(android.R.color.black));
        }

    }

    /**
     * ObjectAnimator calls the view's setBackgroundColor with each frame's value; ArgbEvaluator
     * blends the four channels separately, so the colour passes smoothly between the two ends
     * instead of through unrelated ints.
     */
    private void backgroundAlpha(ViewPager view, @ColorInt int from, @ColorInt int to) {
        ValueAnimator changer = ObjectAnimator.ofInt(view, "backgroundColor", from, to);//属性动画，一个属性逐渐变化到另一个状态
        changer.setDuration(200);//设置动画时间
        changer.setEvaluator(new ArgbEvaluator());//设置颜色变化的方式
        changer.start();
    }

    /**
     * The context must be an Activity, because the status bar tint and later calls cast it.
     */
    private void initTitleBar() {
        mTitleBar = (TitleLayout) ViewHelper.findView(containerView, R.id.tl_title);
        mTitleBar.setVisibility(R.id.tv_title_title, View.VISIBLE);
        if (context != null) {
            mTitleBar.setTextColor(R.id.tv_title_title, ContextCompat.getColor(context, R.color.black_100));
        }

        if (context != null) {
            StatusBarUtil.tintStatusBar(((Activity) context),
                    ((Activity) context).getResources().getColor(R.color.old_man_home_title_bg), 0.0f);
        }

        // Computes type from currentFileBase so setRightButtonState styles the button for the
        // first file.
        getLocalImageType();
        setRightButtonState();
        mTitleBar.setTextColor(R.id.tv_title_right, ContextCompat.getColor(context, R.color.white));
        mTitleBar.setVisibility(R.id.tv_iv_and_title_left, View.VISIBLE);
        mTitleBar.setOnClickListener(R.id.tv_iv_and_title_left, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onBackButtonClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both right-side views report the value of type at tap time, so the host always sees the
        // state of the page currently shown.
        mTitleBar.setOnClickListener(R.id.tv_title_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onRightClick(type);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar.setOnClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.i(TAG, "onRightClick type = " + type);
                if (callback != null) {
                    callback.onRightClick(type);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both bitmaps are decoded from blank_img_default.
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                R.drawable.blank_img_default);
        failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                R.drawable.blank_img_default);
    }

    /**
     * 获取本地图片类型
     */
    public int getLocalImageType() {
        getType(currentFileBase);
        LogUtil.i(TAG, "type = " + type);
        return type;
    }

    /**
     * Relies on type from initTitleBar: type 2 shows a disabled backup button and type 3 a
     * clickable one, while 0 and 1 leave the layout defaults.
     */
    private void initBottomBar() {
        mBottomBar = ViewHelper.findView(containerView, R.id.ll_bottom);
        mBottomBarOther = ViewHelper.findView(containerView, R.id.ll_backup_beautify_delete);
        bottomBackupTv = (TextView) ViewHelper.findView(containerView, R.id.back_up_tv);
        bottomBackupIv = (ImageView) ViewHelper.findView(containerView, R.id.back_up_iv);
        bottomBackupLl = (LinearLayout) ViewHelper.findView(containerView, R.id.back_up_ll);
        bottomBackupLl.setOnClickListener(this);
        int imgType = type;
        if (imgType == 2) {
            bottomBackupTv.setText("已备份");
            bottomBackupTv.setTextColor(Color.parseColor("#99FFFFFF"));
            bottomBackupIv.setImageDrawable(context.getResources().getDrawable(R.drawable.backup_toolbar_disabled_darkmode));
            bottomBackupLl.setClickable(false);
        } else if (imgType == 3) {
            bottomBackupTv.setText("备份");
            bottomBackupTv.setTextColor(Color.parseColor("#99FFFFFF"));
            bottomBackupIv.setImageDrawable(context.getResources().getDrawable(R.drawable.backup_toolbar_default_darkmode));
            bottomBackupLl.setClickable(true);
        }

        // Hides both right title views after initTitleBar configured them, so at start the page
        // offers selection only through the bottom bars.
        mTitleBar.setVisibility(R.id.iv_title_right, View.GONE);
        mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
        bottomDetailInfoLl = (LinearLayout) ViewHelper.findView(containerView, R.id.detail_info_ll);
        bottomDetailInfoLl.setOnClickListener(this);
        LinearLayout deleteView = (LinearLayout) ViewHelper.findView(containerView, R.id.delete_ll);
        deleteView.setOnClickListener(this);
        // The two backup modes have a fixed destination, so the arrow that suggests choosing a
        // path is hidden.
        if ("type_from_local_image_backup".equals(fromType)
                || "type_from_local_image_manual_backup".equals(fromType)) {
            containerView.findViewById(R.id.arrow_iv).setVisibility(View.GONE);
        }
        btnUpload = (TextView) ViewHelper.findView(containerView, R.id.btn_upload);
        RelativeLayout uploadPathLayout = (RelativeLayout) ViewHelper.findView(containerView, R.id.upload_path_layout);
        btnUploadPaths = (TextView) ViewHelper.findView(containerView, R.id.btn_upload_paths);
        btnUploadPath = (TextView) ViewHelper.findView(containerView, R.id.btn_upload_path);
        btnUpload.setOnClickListener(this);
        // In scheduled backup the path row loses its background and gets a faded text colour, but
        // it still receives the click listener below.
        if ("type_from_local_image_backup".equals(fromType)) {
            uploadPathLayout.setBackground(null);
            btnUploadPath.setTextColor(Color.parseColor("#40000A18"));
        }
        uploadPathLayout.setOnClickListener(this);
        String content = getBackupLayoutContent();
        setUploadLayoutContent(content);

        // Types 2 and 3 show mBottomBarOther and the others show mBottomBar, as showBottomBar does
        // later.
        if (3 == getLocalImageType() || 2 == getLocalImageType()) {
            isShowBottomBar(false);
        } else {
            isShowBottomBar(true);
        }
    }


    /**
     * Button styling follows selectCount, so getBackupLayoutContent must run first; this method
     * only changes the background, and setEnabled happens only in the backup branch there.
     */
    public void setUploadLayoutContent(String content) {
        if (btnUpload != null) {
            btnUpload.setText(content);
            enabled = selectCount > 0;
            if (enabled) {
                btnUpload.setBackground(ContextCompat.getDrawable(context, R.drawable.mian_color_shape_p));
            } else {
                btnUpload.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_backup_disable));
            }
        }
    }

    /**
     * 设置备份页面，按钮文本
     *
     * @return
     */
    private String getBackupLayoutContent() {
        List<FileBase> fileBases = getSelectItem();
        String content;
        selectCount = fileBases.size();
        if ("type_from_local_image_share_upload".equals(fromType)) {
            setUploadPath("");
            if (selectCount <= 0) {
                content = "共享";
            } else {
                content = "共享(" + selectCount + ")";
            }
        } else if ("type_from_local_image_upload".equals(fromType)
                || "type_from_local_image_safebox_upload".equals(fromType)) {
            setUploadPath("");
            if (selectCount <= 0) {
                content = "上传";
            } else {
                content = "上传(" + selectCount + ")";
            }
        } else {
            if (selectCount <= 0) {
                content = "备份";
            } else {
                content = "备份 (" + selectCount + ")";
            }
            enabled = selectCount > 0;
            btnUpload.setEnabled(enabled);
        }
        return content;
    }

    /**
     * 默认备份路径提示文本
     */
    private CharSequence getPathString() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.second_bar_text));
        SpannableString pathString;
        if (fromType == "type_from_local_image_manual_backup") {
            pathString = new SpannableString("默认备份至手机图片/手机视频文件夹");
            pathString.setSpan(colorSpan, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            pathString = new SpannableString("默认备份至手机图片文件夹");
            pathString.setSpan(colorSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return pathString.subSequence(0, pathString.length());
    }

    /**
     * 获取当前选中item
     *
     * @return
     */
    public List<FileBase> getSelectItem() {
        return selectedList == null ? new ArrayList<FileBase>() : selectedList;
    }

    private void initViewPager() {
        viewPager = (MCloudViewPager) ViewHelper.findView(containerView, R.id.local_album_gallery);
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (callback != null) {
                    callback.onPageSelected(position);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Requires setViewPageData to have run first, because that is where the adapter is created.
     */
    public void setData(List<FileBase> list) {
        viewerPagerAdapter.setData(list);
    }

    /**
     * Each call builds a new adapter with this controller as its PhotoViewCallBack, so
     * instantiateItem and photo taps arrive here.
     */
    public void setViewPageData(List<FileBase> fileList) {
        this.fileList = fileList;
        viewerPagerAdapter = new ViewerPagerAdapter(context, this);
        viewPager.setAdapter(viewerPagerAdapter);
        viewerPagerAdapter.setData(fileList);
    }

    /**
     * Cloud and safe-box uploads return their own destination model, and other modes return
     * currentFolder, which may be null. Selected file ids are passed through PassValueUtil and not
     * the intent. For example, A in state 2 and B in state 1 give the map {A: 2}.
     */
    public void setResult(boolean isDeleting) {
        Intent intent = new Intent();

        if ("type_from_local_image_upload".equals(fromType)) {
            intent.putExtra("intent_bean", cloudUploadModel);
        } else if ("type_from_local_image_safebox_upload".equals(fromType)) {
            intent.putExtra("intent_bean", safeBoxInfoModel);
        } else {
            intent.putExtra("intent_bean", currentFolder);
        }
        Map<String, Integer> listStateMap = new HashMap<String, Integer>();
        for (FileBase fileBase : fileList) {
            if (fileBase.getState() == 2) {
                listStateMap.put(fileBase.getId(), 2);
            }
        }
        PassValueUtil.putValue("local_image_list", listStateMap);

        // Tells the caller that files were deleted, in addition to the destination.
        if (isDeleting) {
            intent.putExtra("type", "delete");
        }
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Needs cloudUploadModel to be non-null; a received-share folder cannot be changed, otherwise
     * the path picker opens with request code 0.
     */
    public void startNDCloudPathActivity() {
        if (cloudUploadModel.isRecShare()) {
            ActivityUtils.showMsg(R.string.share_catalog_can_not_choice_path_tip);
        } else {
            Intent intent = new Intent(context, NDCloudPathActivity.class);
            intent.putExtra("intent_bean", cloudUploadModel);
            intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
            ((Activity) context).startActivityForResult(intent, 0);
        }

    }

    /**
     * For example, tip plus 个人云 becomes tip个人云), with only the destination coloured black;
     * INCLUSIVE_EXCLUSIVE keeps the closing parenthesis outside the span.
     */
    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String folerName, String destination) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        //文件名称
        stringBuilder.append(folerName);
        //目的地
        int length = stringBuilder.length();
        stringBuilder.append(destination);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), length, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(")");
        return stringBuilder;
    }


    public void showNoUploadPictureToast() {
        ToastUtil.showDefaultToast(context, "您还未选择要上传的图片哦");
    }

    /**
     * 显示本地文件详细信息
     */
    public void startDetailInfo(FileBase fileBase) {
        CloudFileInfoModel infoModel = new CloudFileInfoModel();
        infoModel.setUpdateTime(DateUtil.formatTimeToStampFromStr(fileBase.getCreateTime()));
        infoModel.setSize(fileBase.getSize());
        infoModel.setName(fileBase.getName());
        infoModel.setLocalPath(fileBase.getPath());
        infoModel.setFullPathName("本地相册");
        MoreDetailDialog.create(context).showMoreDetailInfo(infoModel, 11);
    }

    /**
     * Like the cloud case, a missing model still yields the default label; the catalog ids are
     * kept for reopening the picker.
     */
    public void getSafeBoxTypeInfo(Intent intent) {
        this.safeBoxInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
        this.catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");

        if (null != safeBoxInfoModel) {
            initUploadPath(formatCloudPathString(safeBoxInfoModel.getName()));
        } else {
            initUploadPath(formatCloudPathString(""));
        }
        appendToSpannableStringBuilder(context.getString(R.string.upload_path_select_tip), "保险箱");
    }

    /**
     * Replaces the destination only when a different folder id comes back; safeBoxInfoModel must
     * already be set. The catalog ids are overwritten every time, even when the folder is the
     * same.
     */
    public void updateSafeBoxUploadPath(@NonNull Intent data) {
        CloudFileInfoModel selectPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
        this.catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");

        if (selectPathModel != null && !TextUtils.equals(safeBoxInfoModel.getFileID(), selectPathModel.getFileID())) {
            safeBoxInfoModel = selectPathModel;
            initUploadPath(safeBoxInfoModel.getName());
        }
    }

    /**
     * Keeps the current model when the picker returns the same folder id; cloudUploadModel must
     * already be set.
     */
    public void updateCloudUploadPath(Intent data) {
        Serializable serializable = data.getSerializableExtra("intent_bean");
        CloudFileInfoModel selectPathModel = (CloudFileInfoModel) serializable;
        if (selectPathModel != null && !TextUtils.equals(cloudUploadModel.getFileID(), selectPathModel.getFileID())) {
            this.cloudUploadModel = selectPathModel;
            initUploadPath(cloudUploadModel.getName());
        }
    }

    /**
     * Handles a folder picked for a group share; an empty full path name falls back to the group
     * name, or to an empty label without a group.
     */
    public void updateUploadPath(CloudFileInfoModel currentFolder) {
        path = currentFolder.getFullIdPath();
        folderName = currentFolder.getFullPathName();
        this.currentFolder = currentFolder;
        if (TextUtils.isEmpty(folderName)) {
            initUploadPath(group != null ? formatCloudPathString(group.groupName) : "");
        } else {
            initUploadPath(formatCloudPathString(folderName));
        }
    }

    public void initUploadPath(@NonNull CharSequence path) {
        btnUploadPaths.setText(path);

    }

    public void setUploadPath(CharSequence text) {
        btnUploadPath.setText(text);
    }

    /**
     * Without a current folder, the group supplies both the label (group name) and the parent id
     * (groupId), so group must not be null in that case.
     */
    public void onShareGroupUploadClick() {
        final List<FileBase> fileBases = getSelectItem();

        LogUtil.i(TAG, "onShareGroupUploadClick folderName = " + folderName);

        for (FileBase fileBase : fileBases) {
            if (currentFolder == null) {
                LogUtil.i(TAG, "onShareGroupUploadClick currentFolder is null");
                fileBase.setUploadFullPathName(group.groupName);
            } else {
                fileBase.setUploadFullPathName(currentFolder.getFullPathName());
            }
        }

        PassValueUtil.putValue(context, "group_bean", group);

        // The upload runs only if both the transfer-network check and the size check pass.
        CheckManager.with(context)
                .addCheck(new CheckTransferNetForFileBase(fileBases))
                .addCheck(new CheckUploadSize(fileBases))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        // The upload is queued on a new thread and the Activity finishes at once,
                        // without waiting for the upload; the broadcast lets other screens react.
                        ThreadRunner.runInNewThread(new Runnable() {
                            @Override
                            public void run() {
                                String currentParentFolderId = currentFolder == null ? groupId : currentFolder.getFileID();
                                iScanLocalFileLogic.uploadLocalToGroupShareFiles(fileBases, mHandle, currentParentFolderId, groupId, path, 1);
                            }
                        });
                        ((Activity) context).finish();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local_browser_upload_success"));
                    }
                });
    }


    /**
     * checkUploadOver returns true when the selected count must not be uploaded, and nothing is
     * done in that case.
     */
    public void onCloudUploadClick() {
        final List<FileBase> fileBases = getSelectItem();

        if (UploadErrorUtils.checkUploadOver(context, fileBases.size())) {
            return;
        }

        LogUtil.i(TAG, "folderName = " + folderName);
        for (FileBase fileBase : fileBases) {

            // A model path takes priority. Otherwise, with no folder name, a model named Photos
            // gives 个人云/Photos, a model whose name equals the personal_cloud string gives 个人云, and
            // an empty name gives 个人云/; any other case uses 个人云/ plus folderName.
            if (cloudUploadModel != null && !TextUtils.isEmpty(cloudUploadModel.getUploadFullPath())) {
                fileBase.setUploadFullPathName(cloudUploadModel.getUploadFullPath());
            } else if (TextUtils.isEmpty(folderName) && cloudUploadModel != null) {
                LogUtil.i(TAG, " cloudUploadModel.getName() = " + cloudUploadModel.getName() + " cloudUploadModel.getUploadFullPath() = " + cloudUploadModel.getUploadFullPath());
                if (TextUtils.isEmpty(cloudUploadModel.getName()) || (!context.getResources().getString(R.string.personal_cloud).equals(cloudUploadModel.getName()))) {
                    fileBase.setUploadFullPathName("个人云/" + cloudUploadModel.getName());
                } else {
                    fileBase.setUploadFullPathName("个人云");
                }
            } else {
                fileBase.setUploadFullPathName("个人云/" + folderName);
            }
            // A tag id is attached only when the launching intent has upload type 2 and a
            // non-empty tag id.
            int type = intent.getIntExtra("intent_upload_type", 0);
            String tagId = intent.getStringExtra("intent_tag_id");
            if (type == 2 && !StringUtil.isEmpty(tagId)) {
                fileBase.setTagId(tagId);
            }
        }

        CheckManager.with(context)
                .addCheck(new CheckTransferNetForFileBase(fileBases))
                .addCheck(new CheckUploadSize(fileBases))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        ThreadRunner.runInNewThread(new Runnable() {
                            @Override
                            public void run() {
                                // Source 0 with no handler; the destination id and id path come
                                // from cloudUploadModel as it stands when the checks pass.
                                iScanLocalFileLogic.uploadLocalFiles(0, fileBases, null, cloudUploadModel.getFileID(), cloudUploadModel.getIdPath(), 1);
                            }
                        });

                        ((Activity) context).finish();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local_browser_upload_success"));
                    }
                });

    }

    public void onSafeBoxUploadClick() {
        final List<FileBase> fileBases = getSelectItem();

        for (FileBase fileBase : fileBases) {
            // The safe-box model path is used only when no folder name is set; otherwise the label
            // is built under the fixed safe-box prefix.
            if (TextUtils.isEmpty(folderName) && safeBoxInfoModel != null) {
                fileBase.setUploadFullPathName(safeBoxInfoModel.getUploadFullPath());
            } else {
                fileBase.setUploadFullPathName("个人云/保险箱/" + folderName);
            }
        }

        CheckManager.with(context)
                .addCheck(new CheckTransferNetForFileBase(fileBases))
                .addCheck(new CheckUploadSize(fileBases))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        ThreadRunner.runInNewThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same flow as the cloud upload but with source 1 and the safe-box
                                // destination.
                                iScanLocalFileLogic.uploadLocalFiles(1, fileBases, null, safeBoxInfoModel.getFileID(), safeBoxInfoModel.getIdPath(), 1);
                            }
                        });

                        ((Activity) context).finish();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local_browser_upload_success"));
                    }
                });
    }


    /**
     * The title bar's current visibility decides the direction, and the choice is recorded so
     * updateTitleText can respect it on later pages.
     */
    @Override
    public void photoViewOnClick() {
        if (mTitleBar.isShown()) {
            isShowTopAndBottom = false;
            showTopAndBottom(false);
        } else {
            isShowTopAndBottom = true;
            showTopAndBottom(true);
        }
    }


    /**
     * Each file gets a display path by type: local_video goes to the phone-video folder and
     * everything else to the phone-picture folder. Nothing happens if context is null.
     */
    public void uploadLocalFiles(final List<FileBase> selectFile, final boolean isRightButtonClick) {

        for (FileBase fileBase : selectFile) {
            if ("local_video".equals(fileBase.getFileType())) {
                fileBase.setUploadFullPathName("个人云/手机视频");
            } else {
                fileBase.setUploadFullPathName("个人云/手机图片");
            }
        }

        if (context != null) {

            // Manual backup uploads nothing here: after a network check it stores the list in the
            // FileBases singleton and returns result code 20003 so the caller can run the backup.
            if ("type_from_local_image_manual_backup".equals(fromType)) {
                if (!NetworkUtil.checkNetwork(context)) {
                    ToastUtil.showDefaultToast(context, R.string.wifi_not_conn);
                    return;
                }
                Intent data = new Intent();
                FileBases.getInstance().setBackupFileBaseList(selectFile);
                ((Activity) context).setResult(20003, data);
                ((Activity) context).finish();
            } else {
                CheckManager.with(context)
                        .addCheck(new CheckTransferNetForFileBase(selectFile))
                        .addCheck(new CheckUploadSize(selectFile))
                        .startCheck(new OnCheckListener() {
                            @Override
                            protected void onAllPass() {
                                ThreadRunner.runInNewThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Builds one catalog id per file, in the same order as
                                        // selectFile, so the upload logic can pair them by index.
                                        List<String> fileIds = new ArrayList<>(selectFile.size());
                                        for (FileBase fileBase : selectFile) {
                                            if ("local_video".equals(fileBase.getFileType())) {
                                                fileIds.add("00019700101000000044");
                                            } else {
                                                fileIds.add("00019700101000000043");
                                            }
                                        }
                                        iScanLocalFileLogic.uploadLocalFiles(sourceType, selectFile, mHandle, fileIds);
                                    }
                                });

                                // Opens MenuActivity after a bottom-button backup; a right-button
                                // backup stays on this screen.
                                if (!isRightButtonClick) {
                                    Intent intent = new Intent(context, MenuActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
            }
        }
    }


    /**
     * Equivalent to instantiateList.contains(position); each Integer is unboxed before the
     * comparison.
     */
    public boolean isInstantiatePosition(int position) {
        for (Integer integer : instantiateList) {
            if (integer == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every position is recorded, but an image is loaded only when the instantiated page is the
     * current one. The adapter must tag each page's FrameLayout with its Integer position and put
     * the PhotoView as its first child.
     */
    @Override
    public void instantiateItem(int position) {
        instantiateList.add(position);
        Log.i(TAG, instantiateList + "");
        int current = getCurrentItem();
        if (current != position) {
            return;
        }
        final FileBase fileBase = fileList.get(current);

        FrameLayout view = (FrameLayout) viewPager.findViewWithTag(position);
        if (view == null) {
            return;
        }
        PhotoView imageView = (PhotoView) view.getChildAt(0);
        Log.e(TAG, imageView + "");
        if (imageView == null) {
            return;
        }

        imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
        setImage(imageView, fileBase);
    }

    /**
     * Pictures load through a file Uri and other types through setImagePath; an empty path leaves
     * the view as it was.
     */
    private void setImage(PhotoView imageView, FileBase fileBase) {
        final String path = fileBase.getPath();
        if ("local_picture".equals(fileBase.getFileType())) {
            if (!TextUtils.isEmpty(path)) {
                imageView.setImageURI(Uri.fromFile(new File(path)));
            }
        } else {
            if (!TextUtils.isEmpty(path)) {
                imageView.setImagePath(path);
            }
        }
    }

    /**
     * Toggles only the title bar, using isShowTitleBar; since that starts false, the first tap
     * calls showTitleBar even though the bar is visible.
     */
    @Override
    public void onNoPlayAreaClick() {
        if (!isShowTitleBar) {
            showTitleBar();
        } else {
            hideTitleBar();
        }
    }

    /**
     * Request code 11 lets the Activity tell this result apart from the cloud path picker's code
     * 0.
     */
    public void startSafeBoxSelectUploadCatalogActivity() {
        StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity((Activity) context, 11, safeBoxInfoModel, catalogIDsNames);
    }

    public void startSelectDirectoryActivity() {
        SelectDirectoryActivity.launch((Activity) context, SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE, group, currentFolder);
    }

    /**
     * Keeps the last path segment. For example, /a/b gives b, a/ stays a/ because the slash is
     * last, and abc stays abc because it has no slash. Empty text or a lone slash gives the
     * default cloud-file label.
     */
    public String formatCloudPathString(String fullPathName) {
        StringBuffer tempStringBuffer = new StringBuffer();
        if (StringUtils.isEmpty(fullPathName) || fullPathName.equals("/")) {
            tempStringBuffer
                    .append(context.getString(R.string.activity_file_upload_path_cloud_file));
        } else {
            int lastIndex = fullPathName.lastIndexOf("/")+1;
            if (lastIndex>0 && lastIndex<fullPathName.length())
            {
                tempStringBuffer.append(fullPathName.substring(lastIndex));
            }
            else
            {
                tempStringBuffer.append(fullPathName);
            }
        }
        return tempStringBuffer.toString();
    }

    /**
     * 隐藏底部、顶部栏
     */
    public void hideTitleAndBottomNoAnimation() {
        mTitleBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mBottomBarOther.setVisibility(View.GONE);
    }

    /**
     * 隐藏顶部标题栏
     */
    private void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
        mTitleBar.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.title_hidden));
        isShowTitleBar = false;
    }


    /**
     * 显示顶部标题栏
     */
    private void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.title_show));
        isShowTitleBar = true;
    }


    /**
     * 隐藏底部
     */
    public void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
        mBottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_down));
        mBottomBarOther.setVisibility(View.GONE);
        mBottomBarOther.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_down));
    }

    /**
     * 显示底部
     */
    public void showBottomBar() {
        if (2 == type || 3 == type) {
            isShowBottomBar(false);
        } else {
            isShowBottomBar(true);
        }
    }

    /**
     * 显示底部调用，（item 已备份：删除按钮------已备份不显示）
     */
    public void isShowBottomBar(boolean isHidden) {
        isShowBottomBar = isHidden;
        mBottomBar.setVisibility(isHidden ? View.VISIBLE : View.GONE);
        mBottomBarOther.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 设为已备份状态
     */
    public void updateRightButton() {
        mTitleBar.setVisibility(R.id.iv_title_right, View.GONE);
        mTitleBar.setVisibility(R.id.tv_title_right, View.GONE);
        bottomBackupTv.setText("已备份");
        bottomBackupTv.setTextColor(Color.parseColor("#99FFFFFF"));
        bottomBackupIv.setImageDrawable(context.getResources().getDrawable(R.drawable.backup_toolbar_disabled_darkmode));
        bottomBackupLl.setClickable(false);
        isShowBottomBar(false);
    }

    /**
     * Affects only the right text view, not the right icon.
     */
    public void setClickable(boolean clickable) {
        mTitleBar.setClickable(R.id.tv_title_right, clickable);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_up_ll: {
                LogUtil.i(TAG, "点击备份按钮");
                if (null != callback) {
                    callback.onRightClick(type);
                }

                break;
            }

            case R.id.detail_info_ll: {
                LogUtil.i(TAG, "详细信息");
                if (null != callback) {
                    callback.onDetailInfoClick();
                }
                break;
            }

            case R.id.delete_ll: {
                if (null != callback) {
                    callback.onDeleteClick();
                }
                break;
            }

            // checkUploadOver may abort here as in onCloudUploadClick; that early return still
            // closes the instrumentation hooks, so every enter call stays paired with an exit
            // call.
            case R.id.btn_upload: {
                List<FileBase> fileBases = getSelectItem();
                if (UploadErrorUtils.checkUploadOver(context, fileBases.size())) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Both backup modes go to onSyncClick; every other mode goes to onUploadClick with
                // the current enabled flag.
                if ("type_from_local_image_backup".equals(fromType)
                        ||
                        "type_from_local_image_manual_backup".equals(fromType)) {
                    if (null != callback) {
                        callback.onSyncClick();
                    }
                } else {
                    if (null != callback) {
                        callback.onUploadClick(enabled);
                    }
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
