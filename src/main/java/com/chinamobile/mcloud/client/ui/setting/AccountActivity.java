/*
 * Shows and edits the signed-in user's account page: avatar, nickname, masked phone number, VIP
 * and rank badges, login-protection and password-lock status, SMS login notice, safe box, and
 * security screens. initView binds every row and routes clicks to onClick, which opens dialogs,
 * web pages or other activities. Avatar changes take two paths, a built-in drawable or a
 * camera/gallery crop, and both upload through mInfoLogic and keep the bitmap in bmp. The upload
 * outcome comes back as a local broadcast that AccountInfoReceiver handles. Server replies for the
 * SMS switch and rank arrive through handleStateMessage, and onResume refreshes status text
 * whenever the page returns to the front.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.activity.AccountFrozenActivity;
import com.chinamobile.mcloud.client.devices.activity.SafetyDevicesActivity;
import com.chinamobile.mcloud.client.devices.activity.SafetyLoginProtectionActivity;
import com.chinamobile.mcloud.client.devices.activity.SafetyLoginRecordActivity;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.setting.IUserExternInfoLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSettingActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxPwdAndAccountAppealRequestManager;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.crop.ChoosePopDialog;
import com.chinamobile.mcloud.client.view.crop.easyimage.DefaultCallback;
import com.chinamobile.mcloud.client.view.crop.easyimage.EasyImage;
import com.chinamobile.mcloud.client.view.crop.helper.UCrop;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.setting.data.getUsrRank.UserRankInfo;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 账户页面
 */
@NBSInstrumented
public class AccountActivity extends BasicActivity {
    /**
     * Trace handle for the performance agent; it is public because the instrumentation hooks in
     * onCreate and the other lifecycle methods refer to it by this name.
     */
    public NBSTraceUnit _nbs_trace;

    private static final String TAG = "AccoutActivity";

    private SettingItem netUnionCard;

    /**
     * Placeholder tokens written into URL templates; packChangePwdUrl and packUrl swap each one
     * for a real value with String.replace, so a template must hold these exact spellings.
     */
    public static final String URL_OLD_SOURCE = "#source#";

    public static final String URL_OLD_TOKEN = "#rcsToken#";

    public static final String URL_OLD_ACCOUNT = "#account#";

    public static final String URL_OLD_MOBLIE_NUMBER = "#moblienumber#";//手机号

    public static final String URL_OLD_C = "#c#";

    public static final String URL_OLD_PASS_ID = "#passid#";//登录账户

    public static final String URL_OLD_CHECK = "#check#";

    public static final String URL_OLD_TYPE = "#opr_type#";//操作修改密码

    /**
     * Request code for the change-password web page; onActivityResult only refreshes disk info and
     * the token when this code comes back with RESULT_OK.
     */
    public static final int CHNAGE_PWD_REUQEST = 4096;

    /**
     * Extra key under which the nickname result is read in onActivityResult for
     * SET_NICK_REQUETCODE.
     */
    private static final String GET_NICK = "get_nick";

    private static final int SET_NICK_REQUETCODE = 190731;

    public static final String DATA_TITLE = "data_title";

    public static final String DATA_URL = "data_url";

    public static final String DATA_LOCK = "data_lock";

    // 请求权限码
    protected int REQUEST_CODE_ASK_PERMISSION = 153;

    // 储存权限申请
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Bottom sheet offering camera, gallery or a full-size view of the avatar; it is created in
     * initCropImage and addAction wires its three buttons, so it must exist before addAction runs.
     */
    private ChoosePopDialog mPopDialog;

    private SettingItem smsNotification;

    /**
     * Values sent to setSvcSetting and compared with the "loginNotify" field of the server reply
     * in handleStateMessage; "0" means the SMS login notice is on and "1" means it is off.
     */
    private static final String LOGIN_NOTIFY_OPEN = "0";

    private static final String LOGIN_NOTIFY_CLOSE = "1";

    private IUserExternInfoLogic mInfoLogic;

    private CircleImageView ivAvater;

    /**
     * Last bitmap chosen for upload, set by handleCropResult or updateUserPhoto; the
     * upload-success broadcast puts it into ivAvater, so it must be set before the upload starts.
     */
    private Bitmap bmp;

    /**
     * Crop target file, created again with a timestamped name on every onActivityResult so one
     * crop does not overwrite another.
     */
    private File mCropImageFile;

    /**
     * Progress dialog shared by both avatar upload paths; it is created once on first use and is
     * closed by dismissDialog when the upload reports back or fails.
     */
    private Dialog dialog;

    private Uri mDestinationUri;

    private String[] permissionsCamera = {Manifest.permission.CAMERA};

    /**
     * Read by the base class through isNeedToShowLockScreen; onActivityResult clears it and
     * onResume sets it back to true.
     */
    private boolean isNeedToShowLock = true;

    private SettingItem changePwd;

    private TextView phoneNumberTv;

    private TextView nickNameTv;

    /**
     * Nickname currently shown; it is the starting text of the edit dialog and is updated by the
     * nickname result and the portrait-update broadcast.
     */
    private String nickName;

    private IStoreLogic mStoreLogic;

    private LinearLayout itemAvater;

    /**
     * Kept so onDestroy can unregister the same instance that registerAccountBroadcast registered.
     */
    private AccountInfoReceiver receiver;

    private SettingItem safetyDevice;

    private SettingItem safetyRecord;

    private SettingItem safetyProtection;

    private SettingItem accountRank;

    private SettingItem accountFrozen;

    private SettingItem setPwdLock;

    private SettingItem setSafebox;

    private SettingItem myVip;

    /**
     * Lets the base class skip the lock screen while isNeedToShowLock is false, which is the
     * window between onActivityResult and the next onResume.
     */
    @Override
    protected boolean isNeedToShowLockScreen() {
        return isNeedToShowLock;
    }

    /**
     * Order matters here: initView binds ivAvater, initCropImage loads the portrait into it and
     * creates mPopDialog, and addAction then attaches listeners to that dialog. Changing the order
     * would leave a null view or dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AccountActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_account);
        initView();
        initCropImage();
        addAction();
        // 刷新头像和昵称
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.PORTRAIT);
        registerAccountBroadcast();
        // Only a toast is shown when offline; the page still loads from cached config values.
        if (!NetworkUtil.checkNetworkV2(AccountActivity.this)) {
            ToastUtil.showDefaultToast(this, "网络未连接，请检查网络后重试");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Loads the portrait URL into the round avatar view, using the default user icon both while
     * loading and on error, then builds the picture chooser.
     */
    private void initCropImage() {
        GlidUtils.loadCropImages(this, RightsProvideCenter.getInstance().getPortraitUrl(), ivAvater,R.drawable.mycentre_user_icon,R.drawable.mycentre_user_icon);//显示头像,
        mPopDialog = new ChoosePopDialog(this);
    }

    /**
     * Each chooser button logs a usage record, closes the chooser, and then acts. Camera and
     * gallery first check their permission and otherwise request only the denied ones, after which
     * onRequestPermissionsResult opens the camera or gallery.
     */
    private void addAction() {
        mPopDialog.setTakePictureLinstener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.e(TAG, "点击拍照");

                getRecordMsg("Android.Headimage.Change");

                if (mPopDialog.isShowing()) {
                    mPopDialog.dismiss();
                }
                // Camera access needs only CAMERA; the gallery path below checks the storage
                // permission instead.
                if (PermissionUtil.checkPermissions(AccountActivity.this, permissionsCamera)) {
                    EasyImage.openCamera(AccountActivity.this, 0);
                    LogUtil.e(TAG, "打开相机");
                } else {
                    List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(AccountActivity.this, permissionsCamera);
                    // Both buttons use the same request code, so onRequestPermissionsResult tells
                    // them apart by the first permission name rather than by the code.
                    ActivityCompat.requestPermissions(AccountActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                            REQUEST_CODE_ASK_PERMISSION);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPopDialog.setChoosePictureLinstener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                getRecordMsg("Android.Headimage.FromAlbum");

                if (mPopDialog.isShowing()) {
                    mPopDialog.dismiss();
                }
                if (PermissionUtil.checkPermissions(AccountActivity.this, permissions)) {
                    EasyImage.openGallery(AccountActivity.this, 0);
                } else {
                    List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(AccountActivity.this, permissions);
                    ActivityCompat.requestPermissions(AccountActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                            REQUEST_CODE_ASK_PERMISSION);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPopDialog.setCheckBigPictureLinstener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                getRecordMsg("Android.Headimage.ViewBigPhoto");

                if (mPopDialog.isShowing()) {
                    mPopDialog.dismiss();
                }
                // The full-size view needs no permission; AccountAvaterActivity is opened
                // directly.
                Intent intent = new Intent(AccountActivity.this, AccountAvaterActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sends a one-off usage record under the given key, tagged with this activity.
     */
    private void getRecordMsg(String key) {
        RecordPackageUtils.getInstance().get(key).finishSimple(this, true);
    }

    /**
     * Masks the stored phone number with "*" through fuzzySensitiveText; the exact masking pattern
     * is up to that helper.
     */
    private String getDisplayPhoneNumber() {
        String phoneNumber = ConfigUtil.getPhoneNumber(this);
        String prefix = "*";
        String after = StringUtils.fuzzySensitiveText(phoneNumber, prefix);
        return after;
    }

    /**
     * Binds every row, sets its click target to this activity, and fills its first values from
     * local config. Status rows that can change while the page is hidden are filled again in
     * onResume.
     */
    private void initView() {
        // 个人信息
        handleHeader("个人信息");
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));

        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setText("返回");

        //联合认证
        netUnionCard = (SettingItem) findViewById(R.id.set_acconut_net_union_card);
        // The linked-account row shows its value without a trailing arrow, so the content text
        // gets a right margin instead.
        netUnionCard.setHasNextVisibleForGone(false);
        TextView contentTextView = netUnionCard.getContentTextView();
        // The cast assumes the content text view sits inside a LinearLayout; another parent would
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
        params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.sp10), 0);
        contentTextView.setLayoutParams(params);
        phoneNumberTv = (TextView) findViewById(R.id.phone_number_tv);

        findViewById(R.id.modify_nick).setOnClickListener(this);
        nickNameTv = (TextView) findViewById(R.id.nick_name);
        nickNameTv.setOnClickListener(this);
        // The first nickname comes from local config; the broadcast handler may later replace it
        // with the value from RightsProvideCenter.
        nickName = ConfigUtil.getUserExtNickname(this);
        nickNameTv.setText(nickName);
        myVip = (SettingItem) findViewById(R.id.set_acconut_my_vip);
        myVip.setOnClickListener(this);

        // Shows the current VIP badge on the "my rights" row.
        setMyVipIcon(myVip);

        accountRank = (SettingItem) findViewById(R.id.set_acconut_rank);
        accountRank.setHasNextVisibleForGone(true);
        accountRank.setRightRankLayoutVisible(true);
        accountRank.setOnClickListener(this);

        smsNotification = (SettingItem) findViewById(R.id.set_acconut_sms_notification);
        smsNotification.setOnClickListener(this);
        // Starts the SMS-notice switch from the locally saved value; the server reply in
        // handleStateMessage may correct it later.
        smsNotification.setSwitchStatus(ConfigUtil.getNotifySmsSetting(this));

        // 设置密码锁
        setPwdLock = (SettingItem) findViewById(R.id.set_password_lock);
        setPwdLock.setOnClickListener(this);

        //修改密码
        changePwd = (SettingItem) findViewById(R.id.set_account_change_pwd);
        changePwd.setHasNextVisible(true);
        changePwd.setOnClickListener(this);

        //安全设备
        safetyDevice = (SettingItem) findViewById(R.id.safety_device);
        safetyDevice.setOnClickListener(this);

        //安全中心登录记录
        safetyRecord = (SettingItem) findViewById(R.id.safety_login_record);
        safetyRecord.setOnClickListener(this);

        //登录保护
        safetyProtection = (SettingItem) findViewById(R.id.safety_login_protection);
        safetyProtection.setOnClickListener(this);
        // Must come after safetyProtection is bound on the line above, because
        // initProtectionStatus writes into that row.
        initProtectionStatus();

        //保险箱
        setSafebox = (SettingItem) findViewById(R.id.set_safebox);
        setSafebox.setOnClickListener(this);

        //已冻结账号
        accountFrozen = (SettingItem) findViewById(R.id.account_frozen);
        accountFrozen.setOnClickListener(this);

        // The linked-account row does not react as a whole; onResume may attach a click listener
        // to its content text only.
        netUnionCard.setItemUnClick();
        phoneNumberTv.setText(getDisplayPhoneNumber());

        itemAvater = (LinearLayout) findViewById(R.id.ll_avater);
        itemAvater.setOnClickListener(this);
        // ivAvater is bound last, but still before initCropImage runs in onCreate, which is the
        // first place it is used.
        ivAvater = (CircleImageView) findViewById(R.id.iv_avater);
        findViewById(R.id.set_note).setOnClickListener(this);
    }

    /**
     * Counts how many of the three saved protection flags (web, password, off-site login) are on.
     * For example, web on, password off and off-site on gives num = 2 and the text "已开启2项"; all
     * off gives "未开启".
     */
    private void initProtectionStatus() {
        boolean isWebOpen = Preferences.getInstance(this).getIsWebLoginProtection();
        boolean isPasswordOpen = Preferences.getInstance(this).getIsPasswordLoginProtection();
        boolean isOffSiteOpen = Preferences.getInstance(this).getIsOffSiteLoginProtection();
        boolean[] arr = {isWebOpen, isPasswordOpen, isOffSiteOpen};
        int num = 0;
        for (int i = 0; i < arr.length; i++) {

            if (arr[i]) {
                num++;
            }
        }
        String result;
        if (num > 0) {
            result = "已开启" + num + "项";
        } else {
            result = "未开启";
        }
        safetyProtection.setContentText(result);


    }

    /**
     * The lock counts as on whenever a non-empty lock string is saved; a null or empty string
     * shows it as off.
     */
    private void initPwdLockStatus() {
        String pwdString = ConfigUtil.getPasswdLockString(this);
        String result;
        if (pwdString != null && pwdString.length() > 0) {
            result = "打开";
        } else {
            result = "关闭";
        }
        setPwdLock.setCotentText(result);
    }

    /**
     * Sets the title text and draws it dark and bold.
     */
    private void handleHeader(String headerText) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(headerText);
        tv.setTextColor(Color.parseColor("#001026"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
    }


    /**
     * Handles messages from the logic layer after the base class has seen them. The numeric
     * message ids are matched as they stand.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 268435476: {
                // A null Bundle is skipped and the switch keeps its current state.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    String loginNotify = bundle.getString("loginNotify");
                    // The reply sets both the visible switch and the saved setting, so the two
                    // stay in line with the server value even if the click in onClick flipped them
                    // the other way.
                    if (loginNotify.equals(LOGIN_NOTIFY_OPEN)) {
                        //短信通知打开
                        smsNotification.setSwitchStatus(true);
                        ConfigUtil.setNotifySmsSetting(this, true);
                    } else {
                        //短信通知关
                        smsNotification.setSwitchStatus(false);
                        ConfigUtil.setNotifySmsSetting(this, false);
                    }
                }
            }
            break;
            case 268435511: {

                // Shows the re-login dialog on the activity at the top of the stack, and only when
                // that activity has no dialog open, so prompts do not stack up.
                if (ActivityStack.getBasicActivity() != null) {
                    BasicActivity topActivity = ActivityStack.getBasicActivity();
                    if (topActivity.dialog == null) {
                        ActivityStack.getBasicActivity().showReLoginDialog();
                    }
                }
                break;
            }
            case 536870914: {
                showMsg(getString(R.string.login_error_200000503));
            }
            break;

            // The message object is cast straight to UserRankInfo and its level drives the rank
            // badge.
            case 805306384: {
                UserRankInfo userRankInfo = (UserRankInfo) msg.obj;
                accountRank.setRightRankNumber(userRankInfo.level);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Looks up the two logic objects this page calls: mStoreLogic for the SMS-notice setting and
     * mInfoLogic for avatar upload.
     */
    @Override
    protected void initLogics() {
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mInfoLogic = (IUserExternInfoLogic) getLogicByInterfaceClass(IUserExternInfoLogic.class);
    }

    /**
     * Clears isNeedToShowLock first so returning from the camera, crop, web or nickname screen
     * does not raise the lock screen; onResume restores it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isNeedToShowLock = false;
        LogUtil.e("AccountActivity", "resultCode为" + resultCode);
        if (requestCode == CHNAGE_PWD_REUQEST && resultCode == RESULT_OK) {
            // After a successful password change, fetches disk info for the stored account and
            // refreshes the login token.
            String account = ConfigUtil.LocalConfigUtil.getString(this, "account");
            GetDiskLogic mDiskLogic = new GetDiskLogic(this);
            mDiskLogic.getDiskDefault("", account, "00019700101000000001", null, 0);
            LoginLogic loginLogic = (LoginLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(ILoginLogic.class);
            loginLogic.refreshTokenWhenLogined();
        } else if (requestCode == 69 || requestCode == 9068) {
            LogUtil.e("AccountActivity", "裁剪照片回调");
            if (data != null) {
                handleCropResult(UCrop.getOutput(data));
            }
        } else if (requestCode == SET_NICK_REQUETCODE && resultCode == RESULT_OK && data != null) {
            nickName = data.getStringExtra(GET_NICK);
            if (!TextUtils.isEmpty(nickName)) {
                nickNameTv.setText(nickName);
            }
        }

        // Runs for every result, not just crop ones, so EasyImage always gets a fresh destination
        // for a picture taken or chosen in this round.
        mCropImageFile = new File(getCacheDir(), "cropImage-" + System.currentTimeMillis() + ".jpeg");
        mDestinationUri = Uri.fromFile(mCropImageFile);
        // EasyImage decides from requestCode whether this result is its own; DefaultCallback gets
        // the new destination Uri for the cropped image.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback(this, data, mDestinationUri));
    }

    /**
     * Passes the key to the instrumentation agent and then to the base class without changing the
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AccountActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs a network before it starts; it then shows the progress dialog, decodes the cropped
     * image into bmp for later display, and uploads the file at the Uri's path under a random
     * UUID. The dialog is closed by the upload broadcast or, on IOException, in the catch block.
     */
    private void handleCropResult(Uri resultUri) {
        Log.d("AccoutActivity", "resultUri:" + resultUri);
        if (resultUri != null) {
            LogUtil.e("AccountActivity", "开始处理裁剪后的返回值");
            boolean result = NetworkUtil.checkNetwork(this);
            if (!result) {
                ToastUtil.showDefaultToast(this, R.string.wifi_not_conn);
                return;
            }
            try {
                // Reuses the dialog made by an earlier upload so a second attempt does not create
                // another one.
                if (dialog == null) {
                    dialog = new MCloudProgressDialog(this, getString(R.string.setting_account_avater_loading), true);
                }
                // Showing a dialog on a finishing activity would fail, so it is only shown while
                // the activity is alive.
                if (!isFinishing()) {
                    dialog.show();
                }
                // getBitmap throws IOException for an unreadable Uri, which lands in the catch
                // block with a failure toast.
                bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                LogUtil.e("AccountActivity", "生成bitmap");
                if (resultUri.getPath() != null) {
                    String sourcePath = resultUri.getPath();
                    File file = new File(sourcePath);
                    LogUtil.d(TAG, "handleCropResult: " + file.getPath() + " length: " + file.length());
                    mInfoLogic.upLoadAvater(UUID.randomUUID().toString(), "00019700101000000209", file);
                    LogUtil.e("AccountActivity", "开始上传头像bitmap");
                } else {
                    LogUtil.e(TAG, "handleCropResult path is null");
                }
            } catch (IOException ignored) {
                dismissDialog();
                ToastUtil.showDefaultToast(this, R.string.setting_account_avater_fail);
            }
        }
    }

    /**
     * Writes the trusted-device count into the device row: nothing for a null or empty list, "共5台"
     * for 5 devices, and "共99+台" for 150, since any count above 99 is capped.
     */
    private void updateSafetyDeviceNum() {
        List trustDevInfos = SafetyDevicesDataManager.getInstance().getTrustDevInfos();
        if (trustDevInfos == null || trustDevInfos.isEmpty()) {
            safetyDevice.setContentText("");
        } else if (trustDevInfos.size() > 99) {
            safetyDevice.setContentText("共99+台");
        } else
            safetyDevice.setContentText("共" + trustDevInfos.size() + "台");
    }

    /**
     * Routes each row to its action by view id; every click is wrapped by the two tracking calls
     * at the start and end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_avater:
                // The avatar row opens a picker of built-in avatars rather than mPopDialog.
                SelectUserPhotoDialog selectUserPhotoDialog = new SelectUserPhotoDialog(this, R.style.dialog);
                selectUserPhotoDialog.setListener(new SelectUserPhotoDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int type) {
                        int resId;
                        // Maps the picked type to a bundled image: 1, 2 and 3 each pick one image,
                        // and any other value falls back to the last one.
                        if (type == 1) {
                            resId = R.drawable.oldwomanbig_avatar_icon;
                        } else if (type == 2) {
                            resId = R.drawable.oldmanbig_avatar_icon;
                        } else if (type == 3) {
                            resId = R.drawable.womanbig_avatar_icon;
                        } else
                            resId = R.drawable.manbig_avatar_icon;
                        updateUserPhoto(resId);
                    }
                });
                selectUserPhotoDialog.show();
                LogUtil.e("AccoutActivity", "点击头像");
                break;
            case R.id.set_acconut_rank:
                // Opens the rank-upgrade web page with its placeholder tokens left in the URL.
                WebEntry.newBuilder().title("如何升级")
                        .url("http://portal.example:7070/portal/score.jsp?sourceid=#source#&token=#rcsToken#&account=#account#")
                        .needShowLockScreen(true).build().go(AccountActivity.this);
                break;
            case R.id.set_account_change_pwd:
                changeAccountPwd();
                break;
            case R.id.set_password_lock:
                startActivity(new Intent(this, PwdLockSettingActivity.class));
                break;

            // The switch flips at once and the matching value is sent to the server;
            // handleStateMessage then sets the switch from the reply. Offline, nothing changes and
            // a prompt is shown.
            case R.id.set_acconut_sms_notification:
                if (NetworkUtil.checkNetwork(this)) {
                    if (!smsNotification.getSwitchStatus()) {
                        smsNotification.setSwitchStatus(!smsNotification.getSwitchStatus());
                        mStoreLogic.setSvcSetting(LOGIN_NOTIFY_OPEN);
                    } else {
                        smsNotification.setSwitchStatus(!smsNotification.getSwitchStatus());
                        mStoreLogic.setSvcSetting(LOGIN_NOTIFY_CLOSE);

                    }
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }
                break;
            case R.id.set_acconut_my_vip:
                gotoMyRights();
                break;
            // Both the pencil icon and the nickname text open the same edit dialog, seeded with
            // the current name and limited to 11 characters.
            case R.id.modify_nick://修改昵称
            case R.id.nick_name://修改昵称
                EditDialog dialog = new EditDialog(this, R.style.dialog);
                dialog.setContent(nickName);
                dialog.setEditEmptyHint(getResources().getString(R.string.nick_isNull));
                dialog.setMaxCount(11);
                dialog.setEditeListener(new EditDialog.EditeListener() {
                    @Override
                    public void onCancel() {
                        // The keyboard is hidden before the dialog closes so it does not stay on
                        // screen.
                        NicknameActivity.closeKeybord(dialog.getEditText(), mContext);
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String text) {
                        // Checking and saving go through onModifyNameConfirm, which closes the
                        // dialog only on success, so the user can fix a rejected name.
                        onModifyNameConfirm(text, dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.set_safebox://点击保险箱
                // The safe box needs the network because clickSetSafeBox may query the server.
                if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    clickSetSafeBox();
                } else {
                    ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
                }
                break;

            //安全设备
            case R.id.safety_device:
                // Each security screen is opened and then a usage record with its own key is sent.
                SafetyDevicesActivity.start(this, false);
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.SafetyEquipment").finishSimple(CCloudApplication.getContext(),true);
                break;
            //安全登录记录
            case R.id.safety_login_record:
                startActivity(new Intent(this, SafetyLoginRecordActivity.class));
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.LoginRecord").finishSimple(CCloudApplication.getContext(),true);
                break;
            //登录保护
            case R.id.safety_login_protection:
                startActivity(new Intent(this, SafetyLoginProtectionActivity.class));
                RecordPackageUtils.getInstance().get("Android.SecurityCenter.LoginProtection").finishSimple(CCloudApplication.getContext(),true);
                break;
            case R.id.account_frozen:
                startActivity(new Intent(this, AccountFrozenActivity.class));
                RecordPackageUtils.getInstance().get("Android.AccountSecurity.Freeze.Btn").finishSimple(this,true);
                break;
            // The notes row only sends a usage record here.
            case R.id.set_note:
                RecordPackageUtils.getInstance().get("Android.Setting.Click.Notes").finishSimple(getApplicationContext(),true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保险箱点击
     */
    private void clickSetSafeBox() {
        // An inactive safe box first asks the server for its login state. Otherwise the settings
        // page opens directly with KEY_IS_SET_PWD true.
        if (MoveSafeboxUtil.safaboxIsUnactived()) {
            getSafeBoxLoginStatus();
        } else {
            recordKey();
            Intent intent = new Intent(this, SafeBoxSettingActivity.class)

            ;
            intent.putExtra("KEY_IS_SET_PWD", true);
            startActivity(intent);
        }
    }

    /**
     * Asks the server about the safe box for the current account. On error the activation tip is
     * shown; on success the three flags are saved and decide between the activation tip and the
     * settings page.
     */
    private void getSafeBoxLoginStatus() {
        SafeBoxPwdAndAccountAppealRequestManager.querySafeBoxUserInfo("", McsConfig.get("user_account"), new SimpleCallback<QuerySafeBoxUserInfoRes>() {
            @Override
            public void onError(String s) {
                MoveSafeboxUtil.showActivateTipDialog(AccountActivity.this);
            }

            @Override
            public void onSuccess(@NonNull QuerySafeBoxUserInfoRes res) {
                if (res != null) {

                    // Each flag is true only when the server sends exactly 1; null or any other
                    // value counts as false.
                    boolean isSetPwd = (res.isSetPwd != null && res.isSetPwd == 1) ? true : false;//是否已经设置过密码
                    boolean isLogin = (res.ifLoginSafeBox != null && res.ifLoginSafeBox == 1) ? true : false;//用户是否登录过保险箱 
                    boolean isSIMLoginSafeBox = (res.ifSIMLoginSafeBox != null && res.ifSIMLoginSafeBox == 1) ? true : false;//用户是否可以免密登录 
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfSetPwd(isSetPwd);//是否已经设置过密码
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfLoginSafeBox(isLogin);//用户是否登录过保险箱
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfSIMLoginSafeBox(isSIMLoginSafeBox);//用户是否可以免密登录
                    // Activation is needed only when no password is set and password-free SIM
                    // login is not allowed. For example, isSetPwd false with isSIMLoginSafeBox
                    // true still opens the settings page.
                    if (!(isSetPwd || isSIMLoginSafeBox)) {//保险箱激活
                        MoveSafeboxUtil.showActivateTipDialog(AccountActivity.this);
                    } else {
                        recordKey();
                        Intent intent = new Intent(AccountActivity.this, SafeBoxSettingActivity.class)

                        ;
                        // Unlike the direct path in clickSetSafeBox, this passes the real password
                        // flag, so the settings page can see that no password exists yet.
                        intent.putExtra("KEY_IS_SET_PWD", isSetPwd);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sends the safe-box settings usage record with the default fields plus "Type:2".
     */
    private void recordKey() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Safe.Click.Setting");
        rp.builder().setDefault(this).setOther("Type:2");
        rp.finish(true);
    }

    /**
     * 更改账户密码
     */
    private void changeAccountPwd() {
        String phoneNumber = ConfigUtil.getPhoneNumber(this);
        AlertDialogFactory.createFactory(this).getAlertDialog("修改密码",
                "当前登录账号是" + phoneNumber + "，修改密码后需要重新登录，确定修改？",
                "去修改",
                "取消",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // The template uses the URL_OLD_* tokens, which packChangePwdUrl swaps for
                        // real values and a check hash.
                        String url = packChangePwdUrl("https://login.example/mdpwd?optype=" + URL_OLD_TYPE
                                + "&sourceid=" + URL_OLD_SOURCE
                                + "&c=" + URL_OLD_C
                                + "&backurl=&passid=" + URL_OLD_PASS_ID
                                + "&mobilenumber=" + URL_OLD_MOBLIE_NUMBER
                                + "&check=" + URL_OLD_CHECK);
                        Intent it = WebEntry.newBuilder().title("修改密码").url(url)
                                .needShowLockScreen(true).build().createWebIntent(AccountActivity.this);
                        // Started for a result so CHNAGE_PWD_REUQEST comes back to
                        // onActivityResult.
                        startActivityForResult(it, CHNAGE_PWD_REUQEST);
                        dialog.dismiss();
                    }
                }, null);
        RecordPackageUtils.getInstance().get("30300199").finishSimple(this,true);
    }

    /**
     * Refreshes everything that other screens can change: the lock flag, password-lock and
     * protection status, the linked-account row and the rank badge.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AccountActivity.class.getName());
        super.onResume();
        TextView contentTextView = netUnionCard.getContentTextView();
        isNeedToShowLock = true;
        ActivityStack.Alive.active();
        initPwdLockStatus();
        initProtectionStatus();
        // With a pass ID saved, the row shows the and-ID when one exists and otherwise the pass
        // ID, in plain color. Without a pass ID it becomes an underlined link with a red dot that
        // opens the upgrade page.
        if (ConfigUtil.getPassID(this) != null && !ConfigUtil.getPassID(this).equals("")) {
            if (!StringUtil.isNullOrEmpty(ConfigUtil.getAndId(this))) {
                contentTextView.setText(ConfigUtil.getAndId(this));
            } else {
                contentTextView.setText(ConfigUtil.getPassID(this));
            }
            contentTextView.setTextColor(getResources().getColor(R.color.new_text_color_30));
        } else {
            netUnionCard.setCotentText(getString(R.string.update_to_pass_account));
            netUnionCard.setContentRedDotVisible(true);
            contentTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            contentTextView.getPaint().setAntiAlias(true);//抗锯齿
            contentTextView.setTextColor(getResources().getColor(R.color.purple_text_tips));
            // A new listener replaces the previous one on each resume, so only one is ever
            // attached.
            contentTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    RecordPackageUtils.getInstance().get("30300068").finishSimple(AccountActivity.this, true);

                    String phoneNumber = ConfigUtil.getPhoneNumber(AccountActivity.this);
                    // The check value is the lowercase MD5 of (lowercase MD5 of "15" plus the
                    // phone number) joined with PASS_SECRET_KEY.
                    String url = "https://login.example/u?optype=1" + "&sourceid=5"
                            + "&mobilenumber=" + phoneNumber + "&check=" + MD5.getMD5String(MD5.getMD5String("15" + phoneNumber).toLowerCase()
                            + GlobalConstants.LoginConstants.PASS_SECRET_KEY).toLowerCase();
                    LogUtil.d(TAG, "open update_url");

                    WebEntry.newBuilder().title(getString(R.string.update_pass)).url(url)
                            .needShowLockScreen(true).build().go(AccountActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The rank badge comes from the cached level here; handleStateMessage updates it when a
        // rank reply arrives.
        accountRank.setRightRankNumber(ConfigUtil.getUserLevel(this));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Only instrumentation calls wrap the base restart.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AccountActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Reports the start to the app-state monitor before the base class runs.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AccountActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the app-state monitor before the base class runs.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AccountActivity.class.getName());
        super.onStop();
    }

    /**
     * Clears the EasyImage setup and unregisters the receiver registered in onCreate, so
     * broadcasts no longer reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EasyImage.clearConfiguration(this);//清除配置
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only the first requested permission is compared, so the storage request reopens the gallery
     * and the camera request reopens the camera. Any denied result shows the same permission
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestedPermissions != null && requestedPermissions.length > 0) {
            // 储存权限：打开相册
            if (permissions != null && permissions.length > 0 && requestedPermissions[0].equals(permissions[0])) {
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    EasyImage.openGallery(this, 0);
                } else {
                    ToastUtil.showDefaultToast(this, R.string.setting_account_on_permission);
                }
            } else if (permissionsCamera != null && permissionsCamera.length > 0
                    && requestedPermissions[0].equals(permissionsCamera[0])) {
                // 相机权限：打开相机
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    EasyImage.openCamera(this, 0);
                } else {
                    ToastUtil.showDefaultToast(this, R.string.setting_account_on_permission);
                }
            }
        }
    }

    /**
     * 修改密码时替换值
     *
     * @param str
     * @return
     */
    public String packChangePwdUrl(String str) {
        // The pass ID fills both the token used in the hash and the passid field of the URL.
        String rcsToken = ConfigUtil.getPassID(this);
        String moblieNumber = ConfigUtil.getPhoneNumber(this);
        // The check is the MD5 of "125" plus the pass ID plus the phone number, joined with a
        // fixed key and hashed with MD5 again.
        String mdpwdStr = MD5.getMD5StringByCase("125" + rcsToken + moblieNumber, true) + "YOUR_CHECK_KEY";
        String checkStr = MD5.getMD5StringByCase(mdpwdStr, true);

        // Example: "optype=#opr_type#&sourceid=#source#" becomes "optype=12&sourceid=5"; #c# also
        // becomes 5, and #passid#, #moblienumber# and #check# get the pass ID, the phone number
        // and the hash.
        String webUrl = str.replace(URL_OLD_TYPE, "12").replace(URL_OLD_SOURCE, "5").replace(URL_OLD_C, "5")
                .replace(URL_OLD_PASS_ID, rcsToken).replace(URL_OLD_MOBLIE_NUMBER, moblieNumber)
                .replace(URL_OLD_CHECK, checkStr);
        return webUrl;
    }

    /**
     * Fills the source, account and token placeholders in a URL, with "android" as the source;
     * other tokens are left unchanged.
     */
    public String packUrl(String url) {
        String moblieNumber = ConfigUtil.getPhoneNumber(this);
        return url.replace(URL_OLD_SOURCE, "android").replace(URL_OLD_ACCOUNT, moblieNumber).replace(URL_OLD_TOKEN,
                getToken());
    }

    /**
     * Reads the user token from the shared mcs config.
     */
    private String getToken() {
        return McsConfig.get("user_token");
    }

    /**
     * Repeated taps within the fast-click window are dropped. Otherwise the rights page URL is
     * filled by AdvertInfoUtil, opened without sharing and with a fixed title, and a usage record
     * is sent.
     */
    public void gotoMyRights() {
        if (!CkeckFastClickUtil.isNotFastClick()) {
            return;
        }
        String url = AdvertInfoUtil.packUrl("https://rights.example/vip/auth?sourceid=10009&token=#rcsToken#&account=#account#&r=History", this, "10009");

        WebEntry.newBuilder().url(url).title("我的权益")
                .share(false).titleImmutable(true).build().go(this);
        RecordPackageUtils.getInstance().get("Android.Mine.Click.MyInterests").finishSimple(this, true);
    }

    /**
     * 修改昵称确定
     */
    private void onModifyNameConfirm(String e, EditDialog dialog) {
        // Empty names, names with special characters and names ending in a dot are rejected with
        // their own toasts before any request is sent.
        if (TextUtils.isEmpty(e)) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_isNull));
            return;
        } else if (StringUtils.isContainsSpecialChar(e)) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_error_code));
            return;
        } else if (StringUtils.isEndsWithDotChar(e)) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_end_error));
            return;
        }

        // The encoded form goes to the server while e, the raw text, is what gets saved on
        // success.
        final String nickName = StringUtils.encodeString(e);
        // The logic is looked up again rather than taking mInfoLogic; a null lookup ends without a
        // message.
        IUserExternInfoLogic mUserExternInfoLogic = (IUserExternInfoLogic) getLogicByInterfaceClass(IUserExternInfoLogic.class);
        if (mUserExternInfoLogic == null) {
            return;
        }
        mUserExternInfoLogic.updateNickName(nickName, new McloudCallback<SetUserExternInfoOutput>() {

            @Override
            public void success(SetUserExternInfoOutput s) {
                // Only resultCode 0 counts as success; a null output or any other code leaves the
                // dialog open and shows nothing.
                if (null != s) {
                    if (s.resultCode == 0) {
                        RecordPackageUtils.getInstance().get("Android.Mcloud.ModifyNickName").finishSimple(CCloudApplication.getContext(), true);
                        // A success code without a response body is treated as a server error, and
                        // the name is not saved.
                        if (null != s.setUserExternInfoRsp) {
                            // the server takes the encoded name; the phone keeps and shows the plain one
                            ConfigUtil.setUserExtNickname(mContext, e);
                            RightsProvideCenter.getInstance().setNickname(e);
                            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_suc));
                            // 通知权益中和里程碑更新
                            Intent intent = new Intent("rights_center_action_member_portrait_update");
                            // This broadcast also reaches this page's AccountInfoReceiver, which
                            // reloads the portrait and shows the name from RightsProvideCenter.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            NicknameActivity.closeKeybord(dialog.getEditText(), mContext);
                            dialog.dismiss();
                        } else {
                            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_server_error));
                        }
                    }
                }
            }

            // errorType 3 gives a network toast; errorType 1 is split by error code into
            // sensitive-word, illegal-word or general server toasts; anything else, or a null
            // error, gives the generic failure toast.
            @Override
            public void failure(McloudError s, Throwable e) {
                if (s != null) {
                    if (s.errorType == 3) {
                        ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_network_error));
                    } else if (s.errorType == 1) {
                        if (TextUtils.equals(s.errorCode, "208000412")) {
                            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_sensitive_error));
                        } else if (TextUtils.equals(s.errorCode, "208000400") || TextUtils.equals(s.errorCode, "200000400")) {
                            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.group_create_illegal_word));
                        } else {
                            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_server_error));
                        }
                    } else {
                        ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_error));
                    }
                } else {
                    ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.nick_modify_error));
                }
            }
        });
    }

    /**
     * Listens for the portrait-update broadcast and the four upload outcomes; registered in
     * onCreate and removed in onDestroy.
     */
    private void registerAccountBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("rights_center_action_member_portrait_update");
        filter.addAction("upload_portrait_success");
        filter.addAction("upload_portrait_fail");
        filter.addAction("upload_portrait_retry");
        filter.addAction("upload_portrait_upper_limit");
        receiver = new AccountInfoReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Puts the VIP info from RightsProvideCenter on the row's right-hand badge and makes that
     * badge visible.
     */
    private void setMyVipIcon(SettingItem myVip) {
        myVip.setRightRankIcon(RightsProvideCenter.getInstance().getVipInfo());
        myVip.setRightRankLayoutVisible(true);
    }

    /**
     * Refreshes the VIP badge when a "rights_center_action_vip_state_refresh" action arrives.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG, "LocalReceiver onReceive action: " + action);
            if ("rights_center_action_vip_state_refresh".equals(action)) {
                setMyVipIcon(myVip);
            }
        }
    }

    /**
     * Turns the action string into a type number first, then acts on that number. Unknown or empty
     * actions are ignored.
     */
    class AccountInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            int type = -1;
            switch (intent.getAction()) {
                case "rights_center_action_member_portrait_update":
                    type = 0;
                    break;
                case "upload_portrait_success":
                    type = 1;
                    break;
                case "upload_portrait_fail":
                    type = 2;
                    break;
                case "upload_portrait_upper_limit":
                    type = 3;
                    break;
                case "upload_portrait_retry":
                    type = 4;
                    break;
                default:
                    break;
            }

            switch (type) {
                case 0:
                    // A portrait update reloads the avatar from its URL and shows the nickname
                    // from getDisplayUserName.
                    GlidUtils.loadCropImages(AccountActivity.this, RightsProvideCenter.getInstance().getPortraitUrl(), ivAvater,R.drawable.mycentre_user_icon,R.drawable.mycentre_user_icon);//显示头像
                    nickName = getDisplayUserName();
                    nickNameTv.setText(nickName);
                    break;
                // On upload success the bitmap kept before the upload is shown at once, without
                // waiting for a reload from the server.
                case 1:
                    dismissDialog();
                    if (bmp != null) {
                        ivAvater.setImageBitmap(bmp);
                    }
                    break;
                // Failure, upper limit and retry each close the progress dialog and show their own
                // toast.
                case 2:
                    dismissDialog();
                    ToastUtil.showDefaultToast(AccountActivity.this, R.string.setting_account_avater_fail);
                    break;
                case 3:
                    dismissDialog();
                    ToastUtil.showDefaultToast(AccountActivity.this, R.string.transfer_upload_task_fail_over_upper_limit);
                    break;
                case 4:
                    dismissDialog();
                    ToastUtil.showDefaultToast(AccountActivity.this, R.string.setting_account_avater_retry);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips the dismiss when there is no dialog or the activity is finishing.
     */
    private void dismissDialog() {
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Prefers the nickname held by RightsProvideCenter; if it is empty, falls back to the masked
     * phone number, with "*" as the mask.
     */
    String getDisplayUserName() {
        if (!TextUtils.isEmpty(RightsProvideCenter.getInstance().getNickname())) {
            return RightsProvideCenter.getInstance().getNickname();
        } else {
            Context context = CCloudApplication.getContext();
            String account = ConfigUtil.getPhoneNumber(context);
            String s = "*";
            String after = StringUtils.fuzzySensitiveText(account, s);
            return after;
        }
    }

    // 更换头像
    private void updateUserPhoto(int drawlableId) {
        // Turns a bundled drawable into a PNG in the external cache "user" folder and uploads that
        // file. Any exception, including a cast failure or a write error, closes the dialog and
        // shows a failure toast.
        try {
            boolean result = NetworkUtil.checkNetwork(this);
            if (!result) {
                ToastUtil.showDefaultToast(this, R.string.wifi_not_conn);
                return;
            }
            if (dialog == null) {
                dialog = new MCloudProgressDialog(this, getString(R.string.setting_account_avater_loading), true);
            }
            if (!isFinishing()) {
                dialog.show();
            }
            // The cast requires the resource to be a bitmap drawable, which the four bundled
            // avatar images must be.
            bmp = ((BitmapDrawable) getResources().getDrawable(drawlableId)).getBitmap();
            Log.d("AccoutActivity", "头像bitmap:" + bmp);
            // A timestamped name keeps each upload in its own file.
            String pictureMobileName = "user_photo_" + System.currentTimeMillis() + ".png";
            String filePath1 = getExternalCacheDir() + File.separator + "user";
            File dirFile = new File(filePath1);
            // Creates the "user" folder on first use so the file can be opened.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String tempFileName = filePath1 + File.separator + pictureMobileName;
            OutputStream os = new FileOutputStream(tempFileName);
            // PNG is lossless, so the quality value of 100 has no effect; the stream is closed
            // before upload so the file is complete.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            //调用上传接口
            mInfoLogic.upLoadAvater(UUID.randomUUID().toString(), "00019700101000000209", new File(tempFileName));
        } catch (Exception e) {
            Log.e("TAG", "", e);
            dismissDialog();
            ToastUtil.showDefaultToast(this, R.string.setting_account_avater_fail);
        }
    }

}
