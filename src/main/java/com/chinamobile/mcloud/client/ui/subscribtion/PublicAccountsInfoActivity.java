/*
 * Shows the details of one subscribed account passed in the launching intent, and lets the user
 * open its content, share its link or unsubscribe. onCreate reads the PubAccInfo, derives the icon
 * directory, thumbnail file and share link, then findViews and setupDatas bind and show the views,
 * in that order. The share button goes through a one-second debounce, then a share dialog whose
 * callbacks send the link and record the action. Unsubscribing runs from the More menu to a
 * confirm dialog, a progress dialog and ISubscribe.unSubscribe, and handleStateMessage later
 * receives the outcome, clears local records and closes every open window.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.SharePubAccDialog;
import com.chinamobile.mcloud.client.logic.basic.SubscrptionConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.SubSessionDao;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.MenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each popup held in a field is dismissed and set to null once it is done, so the next use builds
 * a fresh one. The exception is subscrptionConfirmDialog, which is reused while it is still
 * non-null.
 */
@NBSInstrumented
public class PublicAccountsInfoActivity extends BasicActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * 关注公众号控件
     */
    /**
     * 公众号Logo
     */
    private ImageView imPubAccIcon;

    /**
     * 公众号名称
     */
    private TextView tvPubAccName;
    /**
     * 公众号描述
     */
    private TextView tvPubAccDes;

    /**
     * 公众号子节点，用来快速进入公众号详情
     */
    private RelativeLayout rlPubAccChilds;


    private ImageButton btnBack;
    private View btnMore;
    private Button btnShare;


    /**
     * 未订阅成功提示
     */
    private TextView unSubscribedTips;


    /**
     * 公共账号详情数据
     */
    private PubAccInfo pubAccInfo;

    /**
     * Taken from the account's suffix URL in onCreate. If it is empty, setupDatas hides the share
     * button. Otherwise it is the link that every share target sends.
     */
    private String shareUrl = null;

    /**
     * Full path of the large logo image on disk: the big-image directory plus the md5 of the logo
     * URL plus ".png". It stays null when there is no logo URL, and the share callbacks then have
     * no file to reload a thumbnail from.
     */
    private String thumbIconPath = null;
    /**
     * 是否已进入子文件页面，防止重复进入。
     */
    private boolean isEnterChildFiles = false;


    /**
     * Built anew on every showMoreMenu call. It is set to null when dismissed by back, cancel or
     * an unsubscribe result.
     */
    private MenuPopwindow mMoreWindow;// 更多按钮显示

    /**
     * Set in initLogics from the logged-in user. It selects the per-user DAOs when local records
     * are deleted after unsubscribing.
     */
    private String curPhoneNumber;

    private SubscrptionConfirmDialog subscrptionConfirmDialog;// 取消订阅提示框
    /**
     * Must be set before initMoreWindow runs, because the window width is derived from it.
     * showMoreMenu sets it first for this reason.
     */
    private int displayPopupWindowX;// 屏幕宽度，用于计算更多弹窗的宽度和位置

    /**
     * The cached share thumbnail is only weakly held, so the system may reclaim it. The share
     * callbacks therefore check for null or a recycled bitmap and reload it from thumbIconPath.
     */
    private WeakReference<Bitmap> bitmapRef;

    /**
     * Share clicks closer together than this many milliseconds are ignored. lastClickTime starts
     * at 0, so the first click always passes.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * Per-account directory for small cloud images: the small-image root, the account id and a
     * trailing separator. setupDatas passes it to load the icon.
     */
    private String path;

    // 接口
    private ISubscribe mSubscribeLogic;
    /**
     * Created only when an unsubscribe is submitted, and made non-cancelable. Only
     * handleStateMessage dismisses it, on success or failure.
     */
    private MCloudProgressDialog mCloudProgressDialog;
    /**
     * Each send target reads the name, description and shareUrl from pubAccInfo, sends them, calls
     * afterChoiceShare, then records the click. The recorded value is a target-specific "share:N,"
     * prefix joined to the account id. back only runs afterChoiceShare.
     */
    private SharePubAccDialog.SharePubAccCallBack shareCallBack = new SharePubAccDialog.SharePubAccCallBack() {

        @Override
        public void selectWXFriend() {
            String urlLink = shareUrl;
            String pubAccDesc = pubAccInfo.getDesc();
            String thumbName = pubAccInfo.getName();
            // 缓存的缩略图不可用时从本地重新加载
            ShareToWXFriendInformation share = ShareToWXFriendInformation
                    .instance(PublicAccountsInfoActivity.this);

            // A new thumbnail is decoded only when there is no usable cached bitmap and a file
            // path exists. If both are missing, null is passed as the image.
            if ((bitmapRef == null || bitmapRef.get() == null || bitmapRef
                    .get().isRecycled()) && !StringUtils.isEmpty(thumbIconPath)) {
                Bitmap bitmap = ImageUtils.getThumbnail(thumbIconPath);
                bitmapRef = new WeakReference<>(bitmap);
            }
            // A space is appended to the description, so a null description is sent as the text
            // "null ". selectWX does the same.
            share.checkWXFInformation(1, urlLink, thumbName, pubAccDesc + " ",
                    bitmapRef == null ? null : bitmapRef.get());
            LogUtil.d("shareUrl", urlLink);
            afterChoiceShare();

            String pubAccount = "share:3," + pubAccInfo.getPubAccount();
            recordOperation("Android.Click.SubscriptionShare", pubAccount);

        }

        @Override
        public void selectWX() {
            String urlLink = shareUrl;
            String pubAccDesc = pubAccInfo.getDesc();
            String thumbName = pubAccInfo.getName();
            // 缓存的缩略图不可用时从本地重新加载
            ShareToWXFriendInformation share = ShareToWXFriendInformation
                    .instance(PublicAccountsInfoActivity.this);
            // Same reload rule as selectWXFriend, written as nested checks. If thumbIconPath is
            // empty, bitmapRef can remain null, and null is passed on.
            if (bitmapRef == null || bitmapRef.get() == null || bitmapRef.get().isRecycled()) {
                if (!StringUtils.isEmpty(thumbIconPath)) {
                    Bitmap bitmap = ImageUtils.getThumbnail(thumbIconPath);
                    bitmapRef = new WeakReference<>(bitmap);
                }
            }
            share.checkWXInformation(0, urlLink, thumbName, pubAccDesc + " ", bitmapRef == null ? null : bitmapRef.get());
            LogUtil.d("shareUrl", urlLink);
            afterChoiceShare();
            String pubAccount = "share:2," + pubAccInfo.getPubAccount();
            recordOperation("Android.Click.SubscriptionShare", pubAccount);

        }

        @Override
        public void selectWB() {
            String urlLink = shareUrl;
            String pubAccDesc = pubAccInfo.getDesc();
            String thumbName = pubAccInfo.getName();
            ShareToWBFriendInformation.instance(PublicAccountsInfoActivity.this).sendMultiMessage(
                    thumbName + " " + pubAccDesc + " " + urlLink);
            LogUtil.d("shareUrl", urlLink);
            afterChoiceShare();
            String pubAccount = "share:1," + pubAccInfo.getPubAccount();
            recordOperation("Android.Click.SubscriptionShare", pubAccount);
        }

        @Override
        public void back() {
            afterChoiceShare();
        }
    };


    /**
     * Requires pubAccInfo to be non-null, because it reads the share level and product info.
     * onCreate finishes early when the account is missing, so this method is never reached without
     * it.
     */
    private void findViews() {
        imPubAccIcon = (ImageView) findViewById(R.id.iv_public_accounts_info_icon);
        tvPubAccName = (TextView) findViewById(R.id.tv_public_accounts_info_name);
        tvPubAccDes = (TextView) findViewById(R.id.tv_public_accounts_info_des);

        // 公众号子菜单根据公众号所记录的info内容来实现。
        rlPubAccChilds = (RelativeLayout) findViewById(R.id.rl_public_accounts_info_childs);
        unSubscribedTips = (TextView) findViewById(R.id.unsubscribed_tips);
        rlPubAccChilds.setOnClickListener(this);

        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        btnBack = (ImageButton) findViewById(R.id.actionbar_back);
        btnBack.setOnClickListener(this);
        btnMore = findViewById(R.id.actionbar_btn_more);
        btnMore.setOnClickListener(this);
        btnMore.setVisibility(View.VISIBLE);

        // 分享级别为1或存在付费产品时隐藏更多；
        if(pubAccInfo.getShareLevel() == 1 || (pubAccInfo.getProductInfo() != null && !StringUtils.isEmpty(pubAccInfo.getProductInfo().productId))){
            // The same product check in setupDatas shows the unsubscribed tip. A paid account
            // therefore shows the tip and has no menu from which to unsubscribe.
            btnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-item menu whose only entry starts the unsubscribe confirmation. The window is
     * one third of the screen width, for example 360 px on a 1080 px display.
     */
    private void initMoreWindow() {
        ArrayList<MenuPopWindowBean> mMenuList = new ArrayList<MenuPopWindowBean>();
        MenuPopWindowBean menuPopWindowBean7 = new MenuPopWindowBean();
        menuPopWindowBean7.setLabel(getString(R.string.public_accounts_cancel));
        menuPopWindowBean7.setSelected(false);
        mMenuList.add(menuPopWindowBean7);
        mMoreWindow = new MenuPopwindow(this, R.style.popwin_anim_down_style,
                mMenuList);
        mMoreWindow.setWindowWidth(displayPopupWindowX / 3);
        int dimensionPixelSize = getResources().getDimensionPixelSize(
                R.dimen.common_title_btn_left_padding);
        Drawable menuBgDrawable = getResources().getDrawable(
                R.drawable.popup_window_bg_shape_white);
        mMoreWindow.setMenuBgColor(menuBgDrawable);
        mMoreWindow.setUnSelectedTextColor(Color.parseColor("#0060e6"));
        mMoreWindow.setTriangleIvPosition(11, 0, 0, dimensionPixelSize, 0);
        mMoreWindow
                .setOnItemClick(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // The menu is closed before the confirm dialog opens, so both are never
                        // shown together.
                        if (mMoreWindow != null && mMoreWindow.isShowing()) {
                            mMoreWindow.dismiss();
                        }
                        showConfirmDialog(
                                getString(R.string.public_accounts_confirm_unsubscrption),
                                getString(R.string.public_accounts_cancel),
                                getString(R.string.public_accounts_cancel),
                                getString(R.string.public_accounts_confirm_unsubscrption_cancel),
                                new SubscrptionConfirmDialog.SubDialogCallback() {
                                    @Override
                                    public void cancel() {
                                        // The menu was already dismissed when the item was
                                        // clicked. Setting it to null here only discards the
                                        // reference.
                                        if (mMoreWindow != null) {
                                            mMoreWindow.dismiss();
                                            mMoreWindow = null;
                                        }
                                    }

                                    @Override
                                    public void submit() {
                                        // 取消订阅
                                        // 判断网络
                                        if (!isOnlineAndLogined()) {
                                            return;
                                        }
                                        // 进入取消订阅的进度框
                                        mCloudProgressDialog = new MCloudProgressDialog(
                                                PublicAccountsInfoActivity.this,
                                                getString(R.string.public_accounts_unsubscrption_wait_text));
                                        // The progress dialog cannot be closed by back or by
                                        // touching outside it. It blocks the screen until the
                                        // unsubscribe result arrives in handleStateMessage.
                                        // mSubscribeLogic must already have been set by
                                        // initLogics.
                                        mCloudProgressDialog.setCanBack(false);
                                        mCloudProgressDialog.setCancelable(false);
                                        mCloudProgressDialog.show();
                                        String pubAccount = pubAccInfo
                                                .getPubAccount();
                                        // The call returns without a result. Success or failure
                                        // comes back later as a state message handled in
                                        // handleStateMessage.
                                        mSubscribeLogic.unSubscribe(pubAccount);
                                        recordOperation("AC.UnSubscribe.PubAcc", pubAccount);

                                    }
                                });
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                    }
                });
    }

    /**
     * 执行分享的逻辑
     */
    private void shareClick() {
        // 分享逻辑
        if (!isOnlineAndLogined()) {
            return;
        }
        // The share dialog receives the description and link. The chosen target is then handled by
        // shareCallBack.
        showPubAccShareDialog(pubAccInfo.getDesc(), pubAccInfo.getSuffixUrl(), shareCallBack);
    }

    /**
     * 判断应用是否已安装
     *
     * @param context
     * @param packagename
     */
    private static boolean isAppInstalled(Context context, String packagename) {

        // Returns true only if the package manager finds the package without throwing. Any
        // exception, including a missing package, yields false.
        boolean x = false;

        try {
            context.getPackageManager().getPackageInfo(
                    packagename, 64);
            x = true;
        } catch (Exception e) {

            x = false;

        }

        return x;

    }

    private void setupDatas() {

        tvPubAccName.setText(pubAccInfo.getName());
        tvPubAccDes.setText(pubAccInfo.getDesc());
        // The account is converted to a cloud file model, so the shared image loader can fetch its
        // icon into path. type_file_icon is used as the fallback image.
        CloudFileInfoModel model = ConvertUtil.cursorToInfo(pubAccInfo,
                false);
        ImageUtils.loadCloudPubAcc(imPubAccIcon, model, path, null,
                R.drawable.type_file_icon);
        // 分享时判断是否安装对应的应用，没有就不分享；
        if (isAppInstalled(this, "com.sina.weibo")
                || isAppInstalled(this, "com.sina.weibog3")
                || isAppInstalled(this, "com.tencent.mm")) {
            // Sharing needs both one of the three checked packages installed and a non-empty link.
            // For example, if a package is installed but shareUrl is "", the button is hidden.
            if (!StringUtils.isEmpty(shareUrl)) {
                btnShare.setVisibility(View.VISIBLE);
            } else {
                btnShare.setVisibility(View.GONE);
            }
        } else {
            btnShare.setVisibility(View.GONE);
        }

        // The tip shows only when the account carries a product with a non-empty productId.
        if(pubAccInfo.getProductInfo() != null && !StringUtils.isEmpty(pubAccInfo.getProductInfo().productId)){
            unSubscribedTips.setVisibility(View.VISIBLE);
        }else{
            unSubscribedTips.setVisibility(View.GONE);
        }
    }

    /**
     * 显示取消订阅确认框
     *
     * @param conformation
     * @param title
     * @param leftBntText
     * @param rightBntText
     * @param callback
     */
    private void showConfirmDialog(final String conformation,
                                   final String title, String leftBntText, String rightBntText,
                                   final SubscrptionConfirmDialog.SubDialogCallback callback) {
        // The dialog instance is reused across calls, and only its title, buttons, text and
        // callback are replaced. It is set to null after an unsubscribe result, so a later confirm
        // creates a new one.
        if (subscrptionConfirmDialog == null)
            subscrptionConfirmDialog = new SubscrptionConfirmDialog(this,
                    R.style.dialog);
        // An empty title falls back to the generic info title.
        if (StringUtils.isNotEmpty(title)) {
            subscrptionConfirmDialog.setTitle(title);
        } else {
            subscrptionConfirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        subscrptionConfirmDialog.setLeftBtn(leftBntText);
        subscrptionConfirmDialog.setRigthBtn(rightBntText);
        subscrptionConfirmDialog.setText(conformation);
        subscrptionConfirmDialog.setCallback(callback);
        subscrptionConfirmDialog.show();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Only the two unsubscribe outcome codes are handled here. Every other message only
        // reaches the superclass handler.
        switch (msg.what) {
            // 取消订阅成功
            case 889192454:
                // The account and its sessions are deleted off the UI thread. This work runs in
                // parallel with the navigation below, and it reads pubAccInfo after this activity
                // may already have finished.
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pubAccInfo != null
                                && !StringUtils.isEmpty(pubAccInfo.getPubAccount())) {
                            PubAccDao.getInstance(PublicAccountsInfoActivity.this,
                                    curPhoneNumber).deletePubAccInfo(
                                    pubAccInfo.getPubAccount());
                            SubSessionDao.getInstance(
                                    PublicAccountsInfoActivity.this,
                                    curPhoneNumber).delByPubAcc(
                                    pubAccInfo.getPubAccount());
                        }

                    }
                });
                // Every popup that might still be open is closed and set to null before leaving
                // the screen.
                if (mMoreWindow != null && mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                    mMoreWindow = null;
                }
                if (subscrptionConfirmDialog != null
                        && subscrptionConfirmDialog.isShowing()) {
                    subscrptionConfirmDialog.dismiss();
                    subscrptionConfirmDialog = null;
                }
                if (mCloudProgressDialog != null && mCloudProgressDialog.isShowing()) {
                    mCloudProgressDialog.dismiss();
                    mCloudProgressDialog = null;
                }

                // 返回公众号会话列表，并传递已取消订阅的账号
                Intent intent2 = new Intent(PublicAccountsInfoActivity.this,
                        PublicAccountsSessionActivity.class);
                // CLEAR_TOP returns to an existing session list activity if one is in the stack,
                // removing the screens above it. The "info" extra marks the origin.
                intent2.putExtra("from", "info");
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                // The unsubscribed account id is passed through PassValueUtil under a fixed key
                // rather than as an intent extra. It is stored after startActivity and before
                // finish.
                PassValueUtil
                        .putValue("key_unsubscribe_account", pubAccInfo.getPubAccount());
                finish();
                break;
            // 取消订阅失败
            case 889192456:
                // On failure the user stays on this screen. The popups are closed, so the
                // unsubscribe can be started again from the More button.
                showMsg(getString(R.string.public_accounts_unsubscrption_fail));
                if (mMoreWindow != null && mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                    mMoreWindow = null;
                }

                if (mCloudProgressDialog != null && mCloudProgressDialog.isShowing()) {
                    mCloudProgressDialog.dismiss();
                    mCloudProgressDialog = null;
                }
                if (subscrptionConfirmDialog != null
                        && subscrptionConfirmDialog.isShowing()) {
                    subscrptionConfirmDialog.dismiss();
                    subscrptionConfirmDialog = null;
                }
                break;
            default:
                break;
        }
    }



    /**
     * 检查网络和登录状态，不满足时提示用户
     */
    private boolean isOnlineAndLogined() {
        // 网络判断
        if (!NetworkUtil.checkNetwork(PublicAccountsInfoActivity.this)) {
            // 展示无网络的提示
            showMsg(getString(R.string.transfer_offline_no_operate));
            return false;
        }
        // 是否登录
        else if (!GlobalConfig.getInstance().isLogined(PublicAccountsInfoActivity.this)) {
            showMsg(getString(R.string.activity_filemanager_hint_no_login));
            return false;
        }

        // Both checks passed. When either check fails, the user has already seen a message and the
        // caller simply aborts.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_public_accounts_info_childs:
                // 进入
                if (!isEnterChildFiles) {
                    // The flag blocks a second launch from a quick double tap. onResume clears it
                    // when the user returns.
                    isEnterChildFiles = true;
                    Intent intent = new Intent(this,
                            PublicAccountsManagerActivity.class);
                    intent.putExtra("from", 2);
                    CloudFileInfoModel model = ConvertUtil.cursorToInfo(pubAccInfo, false);
                    // The model is marked as subscribed. The static flag on the target activity is
                    // set before launch, so that screen can read it on creation.
                    model.setSubflag(1);
                    PublicAccountsManagerActivity.isUnSubscription = true;
                    intent.putExtra("current_model", model);
                    CloudProductInfo info = pubAccInfo.getProductInfo();
                    // A PayInfo carrying only the productId is attached only for paid accounts.
                    if (info != null && !StringUtils.isEmpty(info.productId)) {
                        PayInfo payInfo = new PayInfo();
                        payInfo.productId = info.productId;
                        intent.putExtra("payinfo", payInfo);
                    }

                    startActivity(intent);
                }
                break;
            case R.id.btn_share:
                // Debounce example: with lastClickTime 4500 ms, a click at 5000 (gap 500) is
                // ignored and lastClickTime stays 4500. A later click at 5600 (gap 1100) passes
                // and stores 5600.
                long currentTimeMillis = Calendar.getInstance()
                        .getTimeInMillis();
                if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTimeMillis;
                    // 执行分享
                    shareClick();
                }
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_btn_more:
                showMoreMenu();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls bracket the lifecycle methods. The create-end hook runs on both
        // the early-finish path and the normal path.
        NBSTraceEngine.startTracing(PublicAccountsInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account_info);

        Intent intent = getIntent();
        if (intent != null) {
            // The account details arrive as a Parcelable under the "payinfo" key.
            pubAccInfo = (PubAccInfo) intent.getParcelableExtra("payinfo");
        }

        // Without an account the screen cannot bind anything, so it finishes before any view is
        // looked up.
        if (pubAccInfo == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Example: for account id "abc", path is the small-image root followed by "/abc/".
        path = GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH + File.separator + pubAccInfo.getPubAccount() + File.separator;
        shareUrl = pubAccInfo.getSuffixUrl();
        if (StringUtils.isEmpty(thumbIconPath)) {
            // The thumbnail path is built only when the logo URL and its md5 are both non-empty.
            // Otherwise thumbIconPath stays null and shares may go out without an image.
            if (pubAccInfo != null && !StringUtils.isEmpty(pubAccInfo.getLogoBig()) && !StringUtils.isEmpty(ImageUtils.md5(pubAccInfo.getLogoBig()))) {
                thumbIconPath = ImageUtils.md5(pubAccInfo.getLogoBig());
                //从磁盘获取的图片是png
                thumbIconPath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + thumbIconPath + ".png";
            }
        }
        // shareUrl must be set before setupDatas, which decides the share button's visibility from
        // it. findViews must run first, because setupDatas writes into the views it finds.
        findViews();
        setupDatas();

        // 重置关注的数量变化；
        ConfigUtil.setPublicAccountsChanged(this, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicAccountsInfoActivity.class.getName());
        // Returning from the content screen re-enables entering it again.
        isEnterChildFiles = false;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 一些类的初始化
     */
    @Override
    protected void initLogics() {
        // These calls provide the logic object and the account used by the unsubscribe submit.
        // Without them, submit would call a null mSubscribeLogic.
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        curPhoneNumber = getUserNumber();
        mSubscribeLogic.setAccount(curPhoneNumber);
    }

    @Override
    public void onBackPressed() {
        // The menu window is closed before the activity handles back, so it does not outlive the
        // screen.
        if (mMoreWindow != null) {
            mMoreWindow.dismiss();
            mMoreWindow = null;
        }
        super.onBackPressed();
    }

    /**
     * 展示更多弹窗
     */
    private void showMoreMenu() {
        // The current display width is read on every open, then used for both the window width and
        // its position. For example, 1080 px gives a width of 360, an x offset of 714 and a y
        // offset of 6.
        displayPopupWindowX = getWindowManager().getDefaultDisplay().getWidth();
        if (mMoreWindow != null) {
            mMoreWindow.dismiss();
            mMoreWindow = null;
        }
        // The window was set to null just above, so a new menu is always built here, sized with
        // the width just read.
        if (mMoreWindow == null) {
            initMoreWindow();
        }
        int moreBtnXOffset = displayPopupWindowX / 3;
        mMoreWindow.showAsDropDown(findViewById(R.id.layout_action_bar),
                moreBtnXOffset * 2 - 6, 6);
    }

    private void recordOperation(String type, String other) {
        recordOperation(type, other, 0, null);
    }

    /**
     * pubAccType selects which id field is set: 0 sets only the other text (if non-null), 1 sets
     * coid, and 2 sets caid. In this class every call comes through the two-argument form, so the
     * type is always 0.
     */
    private void recordOperation(String type, String other, int pubAccType, String pubAccId) {
        RecordPackage pkg = RecordPackageUtils.getInstance().get(type);
        if (0 == pubAccType) {
            if (other != null) {
                pkg.builder().setDefault(this).setOther(other);
            } else {
                pkg.builder().setDefault(this);
            }
        } else if (1 == pubAccType) {// 订阅帐号id
            pkg.builder().setDefault(this).setCoid(pubAccId).setOther(other);
        } else if (2 == pubAccType) {// 公告账号id
            if (other == null) {
                pkg.builder().setDefault(this).setCaid(pubAccId);
            } else {
                pkg.builder().setDefault(this).setCaid(pubAccId).setOther(other);
            }
        }
        // The package is finished even when pubAccType matches no branch, in which case no builder
        // fields are set.
        pkg.finish(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublicAccountsInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicAccountsInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks report this activity's visibility to the app state monitor
        // around the superclass calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicAccountsInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicAccountsInfoActivity.class.getName());
        super.onStop();
    }
}
