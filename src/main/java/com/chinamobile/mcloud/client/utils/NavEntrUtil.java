/*
 * Turns a numeric entrance code from a menu, ad or service grid into a screen, web page or helper
 * flow, and records a click statistic for most of those codes. startFileManagerActivity is the
 * dispatcher. Its switch starts the target, sometimes clears or stamps a preference first or
 * checks storage permission, and may leave a record key that is finished once after the switch.
 * Web entries go through startWeb, which takes the title, SSO and share settings from a menu
 * entity. Some paths are asynchronous: migration runs its shortcut checks on a new thread, the
 * leave-message entry waits for a token request, and the QR scanner's login callback blocks in
 * getSsoToken until the login logic answers.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.AlbumPageActivity;
import com.chinamobile.mcloud.client.albumpage.FamilyLauncher;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateOldPhoneActivity;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.homepage.allServices.AllServicesActivity;
import com.chinamobile.mcloud.client.localbackup.ui.BackAndMigrateMainActivity;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.leaveMessage.GetLeaveMsgTokenRequest;
import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenInput;
import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.utils.ShortCutUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.note.NotePageActivity;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.NewCloudBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectListActivity;
import com.chinamobile.mcloud.client.ui.pdf.PdfConversionActivity;
import com.chinamobile.mcloud.client.ui.setting.recyclebin.RecycleBinActivity;
import com.chinamobile.mcloud.client.ui.store.TimeLineActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.fileshare.NewFileShareActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsMainActivity;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.zxing.client.android.CaptureActivity;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.GetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.sdk.ScanManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Holds only static members, so callers never create an instance; each entry point needs a Context
 * that can start activities.
 */
public class NavEntrUtil {

    private static final String TAG = "NavEntrUtil";

    /**
     * Codes 1001 to 1009 are public entrance codes for startFileManagerActivity. 1001 opens the
     * all-files screen, 1002 to 1006 are forwarded unchanged to the home file manager, and 1007 to
     * 1009 open share, the sign-in web page and the safe box.
     */
    public static final int INDEX_ALL = 1001;

    public static final int INDEX_IMAGE = 1002;

    public static final int INDEX_VIDEO = 1003;

    public static final int INDEX_MUSIC = 1004;

    public static final int INDEX_DOC = 1005;

    public static final int INDEX_OTHER = 1006;

    public static final int INDEX_SHARE = 1007;

    public static final int INDEX_SIGNIN = 1008;

    public static final int INDEX_SAFEBOX = 1009;

    /**
     * Private, so it is only used as a switch label here; outside callers must pass the literal
     * 1010 to reach group share.
     */
    private static final int INDEX_GROUP_SHARE = 1010;


    /**
     * Request code handed to MenuActivity.storagePermissionTips by the notes (1013) and 2031
     * entries when read-storage permission is missing.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /**
     * Resolves the logic object registered for the given interface through LogicBuilder, always
     * with the application context, so the lookup does not depend on the caller's Activity.
     */
    protected static ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        return LogicBuilder.getInstance(CCloudApplication.getContext()).getLogicByInterfaceClass(interfaceClass);
    }

    // Blocks the calling thread until the login logic delivers the token.
    private static String getSsoToken(final String target){
        // The map carries the token out of the listener, which runs on another thread, and the
        // latch makes the final read wait until the listener has stored it.
        final Map<String,String> tokenData=new HashMap<>();
        final CountDownLatch countDownLatch=new CountDownLatch(1);
        // The token request is issued from a new thread while the calling thread parks on the
        // latch below.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ILoginLogic logic=(ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
                logic.getSsoToken(getUserNumber(), target, new ThirdPartyTokenListener()
                {
                    @Override
                    public void onGetTokenEnd(@Nullable String ssoToken)
                    {
                        super.onGetTokenEnd(ssoToken);
                        tokenData.put("token",ssoToken);
                        countDownLatch.countDown();
                    }
                });
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // After an interrupt the map may still be empty, so the method then returns null.
            e.printStackTrace();
        }
        // Returns null both when the listener delivered null and when the wait was interrupted.
        return tokenData.get("token");
    }

    public static String getUserNumber() {
        // Reads the saved phone number and falls back to an empty string, so callers such as the
        // scan parameters can call trim() without a null check.
        return ConfigUtil.LocalConfigUtil.getString(BaseApplication.getInstance(), "phone_number", "");
    }

    /**
     * Does nothing when ShortCutUtils.isPreInstalled is set. Otherwise the channel and shortcut
     * checks run on a new thread, and only the dialog is posted back to the UI thread.
     */
    private static void gotoMigrate(final Activity activity) {
        if (!ShortCutUtils.isPreInstalled) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any channel other than the one compared here goes straight to the migration
                    // screen. Only that channel needs a shortcut, or the prompt dialog, first.
                    if (!CCloudApplication.APK_CHANNL.equals("032")) {
                        jumpMigrate(activity);
                    } else {
                        // Non-HTC models check for an existing shortcut by the backup title
                        // string. HTC models instead ask whether a shortcut was created before.
                        if (!isHtc()) {
                            if (ShortCutUtils.getInstance(activity).isExist(activity.getString(R.string.backup_title))) {
                                jumpMigrate(activity);
                            } else {
                                // This code is on the worker thread, so the dialog has to be shown
                                // through runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPromptDialog(activity);
                                    }
                                });

                            }
                        } else {
                            if (ShortCutUtils.getInstance(activity).isCreatedBefore()) {
                                jumpMigrate(activity);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPromptDialog(activity);
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * A case-sensitive substring test on Build.MODEL, so a model string such as "HTC One" matches
     * and "htc one" does not.
     */
    private static boolean isHtc() {
        return android.os.Build.MODEL.contains("HTC");
    }

    /**
     * Starts the backup-and-migrate screen from the given activity with the integer extra
     * "openValue" set to 2.
     */
    private static void jumpMigrate(Activity activity) {
        Intent intent = new Intent(activity, BackAndMigrateMainActivity.class);
        intent.putExtra("openValue", 2);
        activity.startActivity(intent);
    }

    /**
     * Forwards entranceIndex unchanged, for example INDEX_VIDEO (1003), to
     * HomeFileManagerActivity.start.
     */
    private static void jumpToFileManager(Context context, boolean teenMode, int entranceIndex) {
        HomeFileManagerActivity.start(context, entranceIndex);
    }

    /**
     * Touches outside the dialog do not close it. Both buttons open the migration screen and then
     * dismiss, so every path through the dialog ends on that screen.
     */
    private static void showPromptDialog(final Activity activity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity,
                R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle("提示");
        dialog.setText("是否要创建快捷方式？");
        dialog.setLeftBtn("确定");
        dialog.setRigthBtn("取消");
        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                jumpMigrate(activity);
                dialog.dismiss();
            }

            @Override
            public void submit() {
                jumpMigrate(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the class with a plain explicit intent that carries no extras or flags.
     */
    public static void startCommon(Context context, Class cls){
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Uses default tab 1, the same tab entrance code 2022 opens.
     */
    public static void startFamilyAlbumPage(Context context) {
        startFamilyAlbumPage(context,1);
    }

    public static void startFamilyAlbumPage(Context context,int firstDefaultTab)
    {
        FamilyLauncher.startFamilyAlbumPage(context,firstDefaultTab);
    }

    public static void startFileManagerActivity(Context context, boolean teenMode, int entranceIndex) {
        startFileManagerActivity(context,teenMode,entranceIndex,null);
    }
    /**
     * Returns at once on a null context. recordKey stays empty unless a case sets it. Cases that
     * record through their own RecordPackage, such as safe box, WeChat backup and notes, leave it
     * empty so nothing is recorded twice. A case that only sets a key, such as 2024 or 2025,
     * records a click without opening anything.
     */
    public static void startFileManagerActivity(Context context, boolean teenMode, int entranceIndex,ChequerMenuEntity entity) {
        if(context==null)return;
        String recordKey = "";
        switch (entranceIndex) {
            case INDEX_ALL:
                AllFileManagerActivity.start(context);
                recordKey = "Andriod.Category.Click.All";
                break;
            case INDEX_IMAGE:
                jumpToFileManager(context, teenMode, entranceIndex);
                recordKey = "Andriod.Category.Click.Photo";
                break;

            case INDEX_VIDEO:
                jumpToFileManager(context, teenMode, entranceIndex);
                // Video clears its home "clicked" flag after the screen is started. Share clears
                // its flag before starting.
                Preferences.getInstance(context).putIsClickHomeVideo(false);
                recordKey = "Andriod.Category.Click.Video";
                break;

            case INDEX_MUSIC:
                jumpToFileManager(context, teenMode, entranceIndex);
                recordKey = "Andriod.Category.Click.Audio";
                break;

            case INDEX_DOC:
                jumpToFileManager(context, teenMode, entranceIndex);
                recordKey = "Andriod.Category.Click.Text";
                break;

            case INDEX_OTHER:
                jumpToFileManager(context, teenMode, entranceIndex);
                recordKey = "Andriod.Category.Click.Other";
                break;

            case NavEntrUtil.INDEX_SHARE:
                Intent mNewFileShareIntent = new Intent(context, NewFileShareActivity.class);
                Preferences.getInstance(context).putIsClickShare(false);
                context.startActivity(mNewFileShareIntent);
                recordKey = "Andriod.Category.Click.Share";
                break;

            case NavEntrUtil.INDEX_SIGNIN:
                String url = GlobalConstants.Common.getDefaultActivityWap();
                WebEntry.newBuilder().title("热门活动").url(url)
                        .needShowLockScreen(true)
                        .build().go(context);
                // Sign-in finishes its own "AC.UserSignIn" package with default fields and also
                // sets recordKey, so this entry produces two records.
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("AC.UserSignIn");
                recordPackage.builder().setDefault(context);
                recordPackage.finish(true);
                recordKey = "Andriod.Click.NewActivity";
                break;
            case NavEntrUtil.INDEX_SAFEBOX:
                // Safe box records before the helper starts it and leaves recordKey empty.
                recordPackage = RecordPackageUtils.getInstance().get("Android.Category.Click.Safe");
                recordPackage.finishSimple(context, true);
                Preferences.getInstance(context).putIsClickSafeBox(false);
                StartSafeBoxHelper.startSafeBox(context);
                break;
            case INDEX_GROUP_SHARE:
                context.startActivity(new Intent(context, GroupShareEntranceActivity.class));
                recordKey = "Android.Category.Click.SharedGroup";
                break;

            case 1011:
                // WeChat backup records, opens the backup screen, then stamps the click time and
                // marks the backup page as entered.
                recordPackage = RecordPackageUtils.getInstance().get("Android.Click.WeChatBackup");
                recordPackage.finishSimple(context.getApplicationContext(), true);
                context.startActivity(new Intent().setClass(context, WeChatBackupActivity.class));
                Preferences.getInstance(context.getApplicationContext()).setWechatClickTime();
                WeChatBackupConfig.setEnterBackupPage(context, true);
                break;

            case 1012:
                startCommon(context, BackupImageVideoMainActivity2.class);
                break;

            case 1013:
                recordPackage = RecordPackageUtils.getInstance().get("Android.Click.Notes");
                recordPackage.finishSimple(context.getApplicationContext(), true);
                Preferences.getInstance(context).putIsClickHomeNote(false);
                // Notes need read-storage permission. Without it only MenuActivity or
                // AllServicesActivity hosts show their permission tip, and any other context gets
                // no feedback and no page.
                if (PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                    startNotePage(context);
                } else {
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).storagePermissionTips(
                                "android.permission.READ_EXTERNAL_STORAGE", REQUEST_PERMISSION_STORAGE);
                    } else if (context instanceof AllServicesActivity) {
                        ((AllServicesActivity) context).storagePermissionTips();
                    }
                }

                break;
            case 1014:
                AlbumPageActivity.start(context);
                break;

            case 1016:
                recordPackage = RecordPackageUtils.getInstance().get("Android.Click.MobileBackup");
                recordPackage.finishSimple(context, true);
                Preferences.getInstance(context).setManuBackupClickTime();
                startCommon(context, NewCloudBackupActivity.class);
                break;

            case 2001:
                // Family album tabs by code: 2001 opens tab 0, 2022 tab 1 and 2021 tab 2.
                startFamilyAlbumPage(context, 0);
                break;

            case 2002: {
                // The award-area flag is set to true here, unlike the other entries, which reset
                // their flag to false.
                Preferences.getInstance(CCloudApplication.getContext()).putIsClickAwardArea(true);
                // startWeb returns without opening anything when entity is null, so this entry and
                // 2014, 2015, 2017, 2018 and 2030 need a menu entity. The #...# markers are passed
                // to WebEntry unchanged.
                startWeb(context, "http://portal.provider.example:7070/portal/getprize/getprize.jsp?token=#rcsToken#&account=#account#&source=#source#",entity);
                break;
            }
            // Codes 2003, 2026 and 2032 are accepted and open nothing. Because recordKey stays
            // empty, nothing is recorded either.
            case 2003:
                break;
            case 2004:
                // Codes 2004, 2006 and 2016 cast the context to Activity, so a non-Activity
                // context throws ClassCastException here.
                gotoMigrate((Activity) context);
                break;
            case 2005: {
                // Builds the web intent and starts it directly rather than through go(), with
                // sharing and in-app downloads turned off.
                context.startActivity(WebEntry.newBuilder().title(context.getString(R.string.mycentre_home_ability)).url("https://aep.portal.provider.example/abilityStore/index.html").share(false).needShowLockScreen(true).shouldDownloadByMcloud(false).build().createWebIntent(context));
                break;
            }
            case 2006:
                toScanQrCode((Activity) context);
                break;
            case 2007:
                recordKey = "Andriod.Click.Subscribe";
                startCommon(context,PublicAccountsMainActivity.class);
                break;
            case 2008:
                recordKey="Android.RecycleBin.Entrance";
                startCommon(context,RecycleBinActivity.class);
                break;
            case 2009:
                // Goes through WebEntry rather than startWeb, so it works without an entity and
                // always asks for an SSO token.
                WebEntry.newBuilder()
                        .title(context.getString(R.string.business_hall))
                        .url("https://hall.provider.example/gmccapp/webhallpage/home/indexNew.html?artifact=#ssoToken#&targetSourceId=YOUR_SOURCE_ID&channelId=YOUR_CHANNEL_ID")
                        .needSsoToken(true)
                        .build().go(context);
                break;
            case 2010:
                Intent timeIntent = new Intent(context, TimeLineActivity.class);
                context.startActivity(timeIntent);
                break;
            case 2014:
                startWeb(context,
                  "https://login.mail.provider.example/s?func=login:tokenLogin&token=#ssoToken#&clientid=" + "YOUR_MAIL_CLIENT_ID" + "&loginSuccessUrl=" + "https%3a%2f%2fhtml5.mail.provider.example%2fhtml%2f139SA%2findex.html%3fnotitle%3d1"
                ,entity);
                break;
            case 2015:
                startWeb(context,
                  "https://login.mail.provider.example/s?func=login:tokenLogin&token=#ssoToken#&clientid=YOUR_MAIL_SQUARE_CLIENT_ID&loginSuccessUrl=https://html5.mail.provider.example/html/square_open.html"
                ,entity);
                break;
            case 2016:
                toLeaveMessage((Activity) context,entity);
                break;
            case 2017:
                startWeb(context,
                  "https://hdh.provider.example/SSOInterface/TokenSSOLogin?token=#ssoToken#&sourceid=" + "YOUR_SOURCE_ID" + "&apptype=" + "4" + "&activityid=" + "YOUR_ACTIVITY_ID"
                ,entity);
                break;
            case 2018:
                startWeb(context,
                  "https://mall.provider.example/2016tyjf/xhmmall/ssoTokenLogin.action?token=#ssoToken#&sspId="+ "YOUR_SSP_ID"
                ,entity);
                break;

            case 2020:
                recordKey = "Android.Click.Migration";
                Preferences.getInstance(context).putIsClickHomeChangePhone(false);
                // A device flagged as the new phone opens the scanner. Any other device opens the
                // old-phone side of cloud migration.
                if (ConfigUtil.getIsNewPhone(context)) {
                    CaptureActivity.start(context);
                } else {
                    CloudMigrateOldPhoneActivity.start(context);
                }
                break;

            case 2021: {
                startFamilyAlbumPage(context,2);
                break;
            }
            case 2022: {
                startFamilyAlbumPage(context,1);
                break;
            }
            case 2023: {
                // Opens the main menu with a boolean extra that asks for its discover page.
                Intent intent = new Intent(context, MenuActivity.class);
                intent.putExtra("extra_open_discover_page", true);
                context.startActivity(intent);
                break;
            }
            case 2024:
                recordKey = "Android.Click.McloudPrint";
                break;
            case 2025:
                recordKey = "Android.Click.McloudScreen";
                break;
            case 2026:
                break;
            case 2030: {
                recordKey = "Android.Click.GoToneRights";
                startWeb(context, "https://portal.provider.example:7071/portal/infinitecloud/index.jsp?token=#rcsToken#&source=#source#&account=#account#",entity);
                break;
            }
            case 2031:
                // Same permission pattern as notes: login runs only when read-storage permission
                // is already granted.
                if (PermissionHelper.checkPermissions(context,
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    FamilyAffectionUtils.getInstance().login(context);
                } else {
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).storagePermissionTips(
                                "android.permission.READ_EXTERNAL_STORAGE", REQUEST_PERMISSION_STORAGE);
                    } else if (context instanceof AllServicesActivity) {
                        ((AllServicesActivity) context).storagePermissionTips();
                    }
                }

                break;
            case 2032:
                break;
            case 2033:
                // PDF conversion records under the shared all-services record key constant.
                recordKey = RecordConstant.RecordKey.ANDROID_ALL_SERVICES;
                PdfConversionActivity.start(context);
                break;
            case 2035:
                CollectListActivity.start(context);

                recordKey = "Android.Personal.CollectCard.MoreBtn";
                break;
            case 3001:
                // Opens the all-services screen and records under "more services".
                startMore(context);

                recordKey = "Android.Click.MoreServices";
                break;
            default:

                // An unknown code shows a toast, logs it and returns before the record step, so
                // nothing is recorded.
                ToastUtil.showDefaultToast(context, R.string.wrong_entrance);
                LogUtil.i(TAG, "wrong jump path, please check the ad");
                return;

        }
        // The generic record runs only for cases that set a non-empty key, for example
        // "Andriod.Category.Click.All" for INDEX_ALL.
        if(!TextUtils.isEmpty(recordKey)) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get(recordKey);
            recordPackage.finishSimple(context, true);
        }

    }

    private static void jumpToSmallRoutine() {
    }

    private static void startMore(final Context context){
        AllServicesActivity.start(context);
    }

    public static void startNotePage(final Context context){
       NotePageActivity.start(context);
    }

    /**
     * Navigates by route path rather than by class, passing SMALL_ROUTINE_TYPE_NAME 1.
     */
    public static void startPhotoPage(final Context context){
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME",1).navigation();
    }

    /**
     * With a null entity this returns without opening anything. Otherwise the entity supplies the
     * page title, whether an SSO token is requested and whether sharing is allowed, and the lock
     * screen is always requested.
     */
    public static void startWeb(Context context,String targetUrl,ChequerMenuEntity entity){
        if(entity==null){
            return;
        }
        WebEntry.newBuilder().title(entity.name).url(targetUrl).needShowLockScreen(true)
                .needSsoToken(entity.ssotoken)
                .share(entity.enableShare)
                .build().go(context);
    }

    /**
     * Returns at once on a null entry. It shows a progress dialog unless the activity is
     * finishing, then sends a token request keyed by the user's phone number. The page opens only
     * from the callback.
     */
    public static void toLeaveMessage(final Activity context ,final ChequerMenuEntity entry){
        if(entry==null){
            return;
        }

        final MCloudProgressDialog dialog = new MCloudProgressDialog(context, "加载中", true);
        if (!context.isFinishing())
        {
            dialog.show();
        }

        GetLeaveMsgTokenInput input = new GetLeaveMsgTokenInput();
        input.uid = ConfigUtil.getPhoneNumber(context);
        GetLeaveMsgTokenRequest request = new GetLeaveMsgTokenRequest(context, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                LogUtil.i(TAG, "event >> " + mcsEvent);
                // The dialog is dismissed for every event, but only while the activity is alive
                // and the dialog is still showing.
                if (!context.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mcsEvent == McsEvent.success) {
                    if (mcsRequest instanceof GetLeaveMsgTokenRequest) {
                        GetLeaveMsgTokenOutput output = ((GetLeaveMsgTokenRequest) mcsRequest).output;
                        if (output != null) {
                            List<GetLeaveMsgTokenOutput.GetTokenResq> list = output.GetTokenResq;
                            // Only the first response element is used, and only when its
                            // resultcode is "0". A success event whose output fails these checks
                            // opens no page.
                            if (list != null && list.size() > 0 && "0".equals(output.GetTokenResq.get(0).resultcode)) {
                                LogUtil.d(TAG, "output >> " + output.GetTokenResq.get(0));
                                // The page address is built from the first element's mid, token
                                // and chn fields.
                                String loadUrl = "http://msg.provider.example:85/js/tokenauth?reqtype=2&mid=" + output.GetTokenResq.get(0).mid + "&token=" + output.GetTokenResq.get(0).token + "&chn=" + output.GetTokenResq.get(0).chn;
                                // The query carries the token, so only the address part is logged.
                                LogUtil.i(TAG, "loadUrl >> " + loadUrl.substring(0, loadUrl.indexOf('?')));
                                // Uses the entry's name when it is not empty, otherwise the
                                // default leave-message title.
                                String title=(entry!=null&&!StringUtils.isEmpty(entry.name))?entry.name:context.getString(R.string.found_he_leave_message);
                              WebEntry.newBuilder().url(loadUrl).title(title).content("11111").share(entry.enableShare).needSsoToken(true).needShowLockScreen(true).shouldDownloadByMcloud(false).build().go(context);
                            }
                        }
                    }
                } else {
                  // Any non-success event opens the base address without token parameters, with
                  // the default title and sharing turned off.
                  WebEntry.newBuilder().url("http://msg.provider.example:85/js/tokenauth").title(context.getResources().getString(R.string.found_he_leave_message)).content("11111").share(false).needShowLockScreen(true).build().go(context);
                }
                return 0;
            }
        });
        request.input = input;
        // send() returns without waiting for the result. The callback above does all the later
        // work.
        request.send();
    }

    /**
     * Sets the scanner theme, then opens the scan library. The library gets three callbacks that
     * supply login parameters and one listener that may claim scanned codes before the library
     * handles them.
     */
    private static void toScanQrCode(final Activity activity){
        ScanManager.getInstance(activity).setTheme(R.style.ScanLibCustomTheme);

        final ILoginLogic logic=(ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        ScanManager.getInstance(activity).openScan(activity,new GetScanParamCallback() {
            @Override
            public ScanGatewayLoginParam getScanGatewayLoginParam() {
                // Gateway login uses a fixed app id and key together with the trimmed saved phone
                // number.
                return  ScanGatewayLoginParam.obtain("YOUR_GATEWAY_APP_ID",
                                                     "YOUR_GATEWAY_APP_KEY",
                                                     getUserNumber().trim());
            }

            @Override
            public ScanLoginParam getScanLoginParam() {

                // getSsoToken blocks the thread the scan library uses for this callback until the
                // login logic answers, and it may pass null on to obtain.
                return ScanLoginParam.obtain(getSsoToken("YOUR_SCAN_SOURCE_ID"), getUserNumber().trim());
            }

            @Override
            public boolean getAppLoginState() {
                // Always reports the app as logged in, so the library has no reason to ask for the
                // login screen, and onJumpLoginActivity is left empty.
                return true;
            }
        }, new ScanProcessListener() {

            @Override
            public void onJumpLoginActivity() {
            }

              @Override
            public boolean onInterceptScanResult(String codeContent, final Context context) {
                Log.d("ScanDebug","codeContent: "+codeContent);
                // A family album QR code is logged in with the saved phone number and the stored
                // "user_token". The scanner activity is then finished, and returning true tells
                // the library the code was consumed. Any other code returns false and is left to
                // the library.
                if (FaUIKit.isFamilyAlbumHost(codeContent)) {
                    com.chinamobile.core.FamilyAlbumLoginInfo loginInfo = new com.chinamobile.core.FamilyAlbumLoginInfo(
                            getUserNumber(), McsConfig.get("user_token"));
                    FaUIKit.qrCodeLogin(activity, codeContent, loginInfo, false);
                    ((Activity)context).finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onScanError(String msg) {
            }
        });
    }

}
