/*
 * Shows the details of one shared cloud file passed in the launching Intent, and lets the user
 * cancel the share, copy its link, view its friend list or open its link info. onCreate calls
 * initView, then getData, then setListeners, in that order. getData writes into the views that
 * initView looks up, and setListeners attaches this activity as click handler to views that must
 * already exist. getData derives shareType from pubType and encrypt, and onClick branches on that
 * shareType and on the same model's expiry fields. handleStateMessage reacts to handler messages
 * by closing the screen or raising the shown download count.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.share.ShareOperateUtils;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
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

@NBSInstrumented
public class ShareDetailActivity extends BasicActivity {

    /**
     * Values for shareType. getData picks one and onClick compares against them with equals, so
     * the strings only need to be distinct.
     */
    public static final String SHARE_PUBLIC_TYPE = "share_public_type";
    public static final String SHARE_PRIVATE_TYPE = "share_private_type";
    public static final String SHARE_FRIEND_TYPE = "share_friend_type";
    /**
     * Intent extra key under which start puts the CloudFileInfoModel and getData reads it back.
     */
    public static final String SHARE_INFO = "share_info";

    public NBSTraceUnit _nbs_trace;

    private TextView cacel_share_tv, look_num_tv, effective_tv, save_tv, download_tv, share_time_tv, name_tx, copy_tv, titleTextView, share_fail_reason_tv;
    private RoundedImageView iv_video_bg;
    private ImageView ivIcon;

    /**
     * Built with this activity's handler in initView; the cancel confirmation passes it
     * ItemType.CANCEL_SHARE with a parameter made from bottomBarParamBuilder.
     */
    private BottomBarHelperImpl mBottomBarHelper;

    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    private IShareLogic mShareLogic;

    private LinearLayout share_detail_ll;

    /**
     * Read from the Intent in getData. If the extra is missing it stays null, getData changes no
     * view, and shareType stays null.
     */
    private CloudFileInfoModel currentCloudFileInfoModel;

    /**
     * One of the SHARE_*_TYPE constants. It is null when pubType is neither 1 nor 2, or when
     * pubType is 1 with encrypt other than 0 or 1; a share_detail_ll click then takes the copy
     * branch but copies nothing.
     */
    private String shareType;

    private ShareOperateUtils mShareOperateUtils;

    /**
     * Fills the views from the model: the title and copy label come from pubType and encrypt, the
     * counters are plain decimal strings, and the expiry state also decides, through hideBottom,
     * whether the cancel and copy or friends actions show. It dereferences the view fields, so it
     * must run after initView.
     */
    private void getData() {
        currentCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra(SHARE_INFO);
        if (currentCloudFileInfoModel != null) {
            if (currentCloudFileInfoModel.pubType == 1) {
                if (currentCloudFileInfoModel.encrypt == 0) {
                    shareType = SHARE_PUBLIC_TYPE;
                    titleTextView.setText(R.string.public_link_title);
                } else if (currentCloudFileInfoModel.encrypt == 1) {
                    shareType = SHARE_PRIVATE_TYPE;
                    titleTextView.setText(R.string.private_link_title);
                }
                copy_tv.setText(getResources().getString(R.string.copy_link));
            } else if (currentCloudFileInfoModel.pubType == 2) {
                shareType = SHARE_FRIEND_TYPE;
                titleTextView.setText(getResources().getString(R.string.friend_share_title));
                copy_tv.setText(getResources().getString(R.string.share_friends_detail_name));
            }
            name_tx.setText(currentCloudFileInfoModel.getName());
            look_num_tv.setText(String.valueOf(currentCloudFileInfoModel.getBrwTimes()));
            save_tv.setText(String.valueOf(currentCloudFileInfoModel.getSvTimes()));
            download_tv.setText(String.valueOf(currentCloudFileInfoModel.getDownloads()));
            String formatTime = DataUtil.formatter(currentCloudFileInfoModel.getCreateTime());
            if (!TextUtils.isEmpty(formatTime)) {
                share_time_tv.setText(formatTime);
            }

            // 0 means valid and 1 invalid. Any other value leaves the fail reason, expiry label
            // and bottom actions as the layout set them.
            int invalide = currentCloudFileInfoModel.isOutLinkInvalid;

            if (invalide == 0) {//0有效
                share_fail_reason_tv.setVisibility(View.GONE);
                // An empty expiry time is shown as never expiring, and the actions stay visible.
                if (TextUtils.isEmpty(currentCloudFileInfoModel.expireTime)) { //expireTime为空
                    effective_tv.setText(getResources().getString(R.string.forever_effective));
                    effective_tv.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
                    hideBottom(false);
                } else {
                    LogUtil.i(TAG,"DataUtil.conversionTime(bean.expireTime) = "+DataUtil.conversionTime(currentCloudFileInfoModel.expireTime));
                    // Expiry is detected by comparing conversionTime's result with the expired-tip
                    // resource text. Any other result counts as time left and is shown after the
                    // remaining-time prefix.
                    if(getResources().getString(R.string.share_expired_tip).equals(DataUtil.conversionTime(currentCloudFileInfoModel.expireTime))) {//失效
                        effective_tv.setText(getResources().getString(R.string.share_expired_tip));
                        hideBottom(true);
                        effective_tv.setTextColor(getResources().getColor(R.color.share_color_F52626));
                    }else{//未失效
                        effective_tv.setText("剩余" + DataUtil.conversionTime(currentCloudFileInfoModel.expireTime));
                        effective_tv.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
                        hideBottom(false);
                    }
                }
            } else if (invalide == 1) {//1无效
                share_fail_reason_tv.setVisibility(View.VISIBLE);
                effective_tv.setText(getResources().getString(R.string.share_lose_tip));
                effective_tv.setTextColor(getResources().getColor(R.color.share_color_F52626));
                hideBottom(true);
            }

            currentCloudFileInfoModel.setIvBgView(null, iv_video_bg);
            currentCloudFileInfoModel.showIvBgView(currentCloudFileInfoModel.getContentType());
            // coType 1 and 3 load a cloud thumbnail with a file or a video placeholder. Other
            // types get a static icon picked from the suffix. An empty suffix hides the video
            // background and uses the mixed-files placeholder.
            if (!TextUtils.isEmpty(currentCloudFileInfoModel.getContentSuffix())) {   //判断文件格式
                if (currentCloudFileInfoModel.getCoType() == 1) {
                    ImageUtils.loadCloudT(ivIcon, currentCloudFileInfoModel, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
                } else if(currentCloudFileInfoModel.getCoType() == 3){
                    ImageUtils.loadCloudT(ivIcon, currentCloudFileInfoModel, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_videofiletype);
                } else {
                    GlidUtils.loadCropImages(this, FileUtil.getFileIconFromContentSuffix(currentCloudFileInfoModel.getContentSuffix()), ivIcon);
                }
            } else {
                iv_video_bg.setVisibility(View.GONE);
                ImageUtils.loadCloudT(ivIcon, currentCloudFileInfoModel, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.icon_mixfiles);
            }
        }
    }

    /**
     * true hides both the copy or friends row and the cancel button, false shows both, so the two
     * always share one visibility.
     */
    private void hideBottom(boolean isFlag){
        if(isFlag){
            share_detail_ll.setVisibility(View.GONE);
            cacel_share_tv.setVisibility(View.GONE);
        }else{
            share_detail_ll.setVisibility(View.VISIBLE);
            cacel_share_tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds the view fields and creates the helpers that onClick uses. getData replaces the title
     * set here when pubType is 2, or when pubType is 1 with encrypt 0 or 1.
     */
    private void initView() {
        titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.share_detail_title);
        titleTextView.setTextColor(Color.parseColor("#001026"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ImageButton mIB_back = (ImageButton) findViewById(R.id.ib_back);
        mIB_back.setImageResource(R.drawable.back_nav_bar_icon);
        iv_video_bg = (RoundedImageView) findViewById(R.id.iv_video_bg);
        ivIcon = findViewById(R.id.ivIcon);
        name_tx = findViewById(R.id.name_tx);
        look_num_tv = findViewById(R.id.look_num_tv);
        save_tv = findViewById(R.id.save_tv);
        download_tv = findViewById(R.id.download_tv);
        share_time_tv = findViewById(R.id.share_time_tv);
        effective_tv = findViewById(R.id.effective_tv);
        cacel_share_tv = findViewById(R.id.cacel_share_tv);
        share_detail_ll = findViewById(R.id.share_detail_ll);
        copy_tv = findViewById(R.id.copy_tv);
        share_fail_reason_tv = findViewById(R.id.share_fail_reason_tv);
        mBottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        mShareLogic = (IShareLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IShareLogic.class);
        mShareOperateUtils = new ShareOperateUtils(this);
    }

    /**
     * Every clickable view routes to this activity's onClick, which switches on the view id.
     */
    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        cacel_share_tv.setOnClickListener(this);
        share_detail_ll.setOnClickListener(this);
        name_tx.setOnClickListener(this);
    }

    /**
     * Dispatches clicks by view id. Paths end with the same instrumentation exit and
     * click-tracking calls at the bottom, and the early return in the name_tx case repeats them,
     * so any new return must do the same.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case  R.id.btn_back:
                finish();
                break;
            case R.id.cacel_share_tv:
                // Cancelling asks for confirmation first. Only the confirm listener acts: it
                // records two analytics events, wraps the current model in a one-element list and
                // passes it to the bottom bar helper as a CANCEL_SHARE click. The other button has
                // no listener.
                AlertDialogFactory.createFactory(this).getAlertDialog(getString(R.string.exit_share_dialog_title_tip),
                        getString(R.string.share_cancel_title_tip), getString(R.string.cancel_share_tip),
                        getString(R.string.exit_share_cancel), new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                List<CloudFileInfoModel> base_list = new ArrayList<>();
                                base_list.add(currentCloudFileInfoModel);
                                RecordPackageUtils.getInstance().get("Android.FriendSharing.CancelShare")
                                        .finishSimple(ShareDetailActivity.this, true);
                                RecordPackageUtils.getInstance().get("Android.ShareDetail.CancelShare")
                                        .finishSimple(CCloudApplication.getContext(), true);
                                BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(base_list).withIShareLogic(mShareLogic).build();
                                mBottomBarHelper.clickItem(ItemType.CANCEL_SHARE, bottomBarParameter);
                            }
                        }, null).show();
                break;
            case R.id.share_detail_ll:
                // Friend shares open the friend list for the file id; link shares copy text to the
                // clipboard.
                if (SHARE_FRIEND_TYPE.equals(shareType)) {
                    RecordPackageUtils.getInstance().get("Android.ShareDetail.CheckFriends")
                            .finishSimple(CCloudApplication.getContext(), true);
                    ShareFriendListActivity.start(ShareDetailActivity.this, currentCloudFileInfoModel.getFileID());
                } else {
                    RecordPackageUtils.getInstance().get("Android.ShareDetail.CopyLink")
                            .finishSimple(CCloudApplication.getContext(), true);
                    // The progress dialog is shown and dismissed within this same call, around the
                    // clipboard write.
                    Dialog loadingDialog = showProgressDialog(getString(R.string.geting_share_link));
                    // Private links add the extraction code from getPasswd after the URL; public
                    // links copy only the URL. Both end with the copy tip string.
                    if (SHARE_PRIVATE_TYPE.equals(shareType)) {
                        mShareOperateUtils.sendToClipboard("链接：" + currentCloudFileInfoModel.getUrl() + " 提取码：" + currentCloudFileInfoModel.getPasswd() + " " + getResources().getString(R.string.copy_link_share_tip));
                    } else if (SHARE_PUBLIC_TYPE.equals(shareType)) {
                        mShareOperateUtils.sendToClipboard("链接：" + currentCloudFileInfoModel.getUrl() + " " + getResources().getString(R.string.copy_link_share_tip));
                    }
                    dismissDialog(loadingDialog);
                    ActivityStack.Alive.isActive = true;
                }
                break;
            case R.id.name_tx:
                // The link info screen opens only when the model exists, DataUtil does not mark
                // its expiry as expired for display, and isOutLinkInvalid is not 1.
                if(null != currentCloudFileInfoModel && !DataUtil.isShareExpiredForDisplay(currentCloudFileInfoModel.expireTime) && currentCloudFileInfoModel.isOutLinkInvalid != 1){
                    // Built the same way as the label in getData. It is the forever text for an
                    // empty expiry, or the remaining-time text, and it stays empty if
                    // conversionTime reports the share as expired.
                    String leftTime = "";
                    if (TextUtils.isEmpty(currentCloudFileInfoModel.expireTime)) { //expireTime为空
                        leftTime = getResources().getString(R.string.forever_effective);
                    } else{
                        if(!getResources().getString(R.string.share_expired_tip).equals(DataUtil.conversionTime(currentCloudFileInfoModel.expireTime))) {//未失效
                            leftTime = "剩余" + DataUtil.conversionTime(currentCloudFileInfoModel.expireTime);
                        }
                    }
                    OutLinkInfoActivity.start(this, currentCloudFileInfoModel.getFileID(),currentCloudFileInfoModel.passwd,leftTime,currentCloudFileInfoModel.getName(),true);
                    break;
                }
                // Reached when the link counts as expired or invalid: the click does nothing
                // beyond the usual exit and tracking calls. A null model falls through to the
                // common exit instead.
                if (null != currentCloudFileInfoModel) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty("")) {
            RecordPackageUtils.getInstance().get("").finishSimple(this, true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理Message
     *
     * @param msg
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Two message ids are handled here; any other id reaches only the superclass. The first
        // one closes the screen.
        if (msg.what == 318767184) {
            finish();
        } else if(msg.what == 318767207){
            // Raises the download count by reading back the shown text. An empty label counts as
            // 0, so "" becomes "1" and "4" becomes "5". The text must be a plain integer, as
            // getData writes it, or parseInt throws.
            int n = 0;
            if(!TextUtils.isEmpty(download_tv.getText().toString())){
                n = Integer.parseInt(download_tv.getText().toString());
            }
            download_tv.setText(String.valueOf(++n));
        }
    }

    /**
     * Launch entry point. The bean travels as a Serializable extra under SHARE_INFO, the key
     * getData reads.
     */
    public static void start(Context context, CloudFileInfoModel bean) {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra(SHARE_INFO, bean);
        context.startActivity(intent);
    }

    /**
     * Tracing starts before the superclass setup and ends after the three setup calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        initView();
        getData();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides below only forward to the superclass, some wrapped
     * by instrumentation begin and end calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareDetailActivity.class.getName());
        super.onStop();
    }


}
