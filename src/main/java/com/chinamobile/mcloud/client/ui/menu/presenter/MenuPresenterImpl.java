/*
 * Drives the main menu screen's startup, background checks and group-share posting for the view
 * that creates it. The constructor wires an uninstall receiver, a page logic manager and the
 * view's handler into the transfer manager. The view is expected to call initApplicationInfo and
 * initApplicationSetting at startup and onDestroy at teardown, which undoes the receiver,
 * screen-receiver and handler registrations. Work runs on worker threads or in remote callbacks,
 * and results reach the view through the shared handler or through local broadcasts. Advert
 * results come back through the load-advert callback and are sent by position string to either the
 * corner-mark path or the announcement path.
 */
package com.chinamobile.mcloud.client.ui.menu.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupHelper;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CreateUserDynamicInfoOperation;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.mission.net.creditState.CreditState;
import com.chinamobile.mcloud.client.logic.mission.net.creditState.CreditStateOutput;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.receiver.ScreenReceiver;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.ui.menu.MenuPageLogicManager;
import com.chinamobile.mcloud.client.ui.menu.broadcast.ApkUninstallBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.OSUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.getui.PushMsg;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.HeadPortrait;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.CreateUserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.CreateUserDynamicInfoReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.CreateUserDynamicInfoRsp;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主页面presentder,实现对应的接口
 */
public class MenuPresenterImpl
        implements MenuContract.MenuPresenter, ApkUninstallBroadcastReceiver.UninstallCallback,
                   MissionUtils.LoadAdvertListener {
    private static final String TAG = "MenuPresenterImpl";
    /**
     * Handler supplied by the view: delayed startup messages, view updates from callbacks and
     * transfer-manager notifications all go through it.
     */
    private Handler handler;
    /**
     * Cast to Activity in several methods, so the presenter must be built with an Activity
     * context.
     */
    private Context context;
    private MenuContract.MenuViewer viewer;
    private ApkUninstallBroadcastReceiver apkUninstallBroadcastReceiver;
    /**
     * Guards the uninstall receiver so it is registered at most once and unregistered only when
     * registered.
     */
    private boolean isReceiverRegistered;
    private MenuPageLogicManager logicManager;
    /**
     * Created lazily on first use and then reused for every dynamic-creation request.
     */
    private BaseFileOperation.BaseFileCallBack createGroupNewSharedCallback;

    /**
     * The constructor has side effects: it adds the handler to the transfer manager's handlers,
     * and only onDestroy removes it again.
     */
    public MenuPresenterImpl(MenuContract.MenuViewer viewer, Context context, Handler handler) {
        this.viewer = viewer;
        this.context = context;
        this.handler = handler;
        this.apkUninstallBroadcastReceiver = new ApkUninstallBroadcastReceiver(this);
        logicManager = new MenuPageLogicManager(context);
        TransferTaskManager.getInstance(context).addHandler(handler);
        initView();
    }

    private void initView() {
    }

    /**
     * Startup sequence: an immediate message, the start-up advert, a sync request, a delayed
     * message, starting the transfer queue, and a login message sent only when the user is logged
     * in.
     */
    @Override
    public void initApplicationInfo() {
        // Even with zero delay the message is queued, so the handler processes it after the
        // current message finishes rather than inside this call.
        sendEmptyMessageDelayed(10001, 0);
        launchAdvertPage();
        logicManager.requestSyncAllFile();
        sendOpenLoginContactMessage();
        startTransferMission();
        sendLoginSuccessMsg();
    }

    /**
     * Needs an Activity context because of the screen-size cast; it also registers the screen
     * receiver and the uninstall receiver, which onDestroy releases.
     */
    @Override
    public void initApplicationSetting() {
        Util.setScreenSize((Activity) context);
        MissionUtils.getInstance().getDataPurchaseItemFromServer(context);
        logicManager.popUpgradeWindow();
        initGlobalConfigSetting();
        ScreenReceiver.getIntance(context.getApplicationContext()).startReceiver();
        onRegisterUninstallApkObserver();
    }

    /**
     * Short-circuit evaluation: once the account check has started LogoActivity and finished the
     * screen, the global exit flag is not checked. True means the screen is already finishing.
     */
    @Override
    public boolean loginFailedExit(PushMsg pushMsg) {
        return exitIfAccountIsEmpty(pushMsg) || globalExitFieldIsTrue(pushMsg);
    }

    @Override
    public void popupUpdateWindow() {
        logicManager.popUpgradeWindow();
    }

    @Override
    public void getHomePageCornerMarkAdvert() {
        MissionUtils.getInstance().getHomePageCornerMarkAdvert(this);
    }

    @Override
    public void checkForShareUnreadCount() {
        logicManager.checkForShareUnreadCount();
    }

    /**
     * Network detection runs on a new thread. The result is stored on the application object, then
     * broadcast locally one second later through the handler so that listeners receive it from the
     * handler's thread.
     */
    @Override
    public void checkIPv6Env() {
        LogUtil.i(TAG, "checkIPv6Env: ");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                final boolean isDeviceUnderIPv6Env = OSUtil.isDeviceUnderIPv6Env();
                LogUtil.i(TAG, "checkIPv6Env: " + isDeviceUnderIPv6Env);
                ((CCloudApplication) context.getApplicationContext()).setAppUnderIPv6Env(isDeviceUnderIPv6Env);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("check_ipv6_env_result_action");
                        intent.putExtra("check_ipv6_env_result", isDeviceUnderIPv6Env);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Only a success event whose output code is "0" reaches the view. A null event, other events
     * or another code are ignored, and the callback always returns 0.
     */
    @Override
    public void getSignRedDotState() {
        new CreditState(new McsCallback() {
            @Override
            public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam param) {
                if (event != null) {
                    switch (event) {
                        case success:
                            final CreditStateOutput output = ((CreditState) request).output;
                            if (output != null && TextUtils.equals(output.code, "0")) {
                                // The red-dot update is posted through the handler so the view is
                                // touched on the handler's thread and not on the request
                                // callback's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewer.setSignRedDot(output.result);
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }
                return 0;
            }
        }).send();
    }

    @Override
    public void checkAnnouncement() {
        MissionUtils.getInstance().getMenuAnnouncement(this);
    }

    /**
     * Counterpart of the constructor and initApplicationSetting; it must run so the handler stops
     * receiving transfer updates after the screen is gone.
     */
    @Override
    public void onDestroy() {
        ScreenReceiver.getIntance(context.getApplicationContext()).release();
        onUnregisterUninstallApkObserver();
        TransferTaskManager.getInstance(context).removeHandler(handler);
    }

    private void finish() {
        // Context is never reassigned after construction, so this check only matters if the
        // presenter was built with a null context.
        if (context != null) {
            ((Activity) context).finish();
        }
    }

    /**
     * 注册卸载的监听
     */
    private void onRegisterUninstallApkObserver() {
        IntentFilter filter = new IntentFilter();
        // 给filter添加动作
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a "package:" data URI, and an Android filter with no
        // data scheme does not match intents that have data, so without this line the receiver
        // would never fire.
        filter.addDataScheme("package");
        try {
            // The flag is set only after registration succeeds. If registerReceiver throws, it
            // stays false and a later call tries again.
            if (!isReceiverRegistered) {
                context.registerReceiver(apkUninstallBroadcastReceiver, filter);
                isReceiverRegistered = true;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * The flag is cleared even if unregistering throws, so a second call does nothing.
     */
    private void onUnregisterUninstallApkObserver() {
        if (isReceiverRegistered) {
            try {
                context.unregisterReceiver(apkUninstallBroadcastReceiver);
            } catch (Exception e) {
                LogUtil.d(TAG, "error:" + e.getMessage());
            }
            isReceiverRegistered = false;
        }
    }

    @Override
    public void onUninstallApkReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // 获取应用包名，通过包名判断被卸载的是否是当前指定的APP
            String packageName = intent.getDataString();
            // Any exception from the logic lookup or from stopping the backup is caught and
            // printed, so a failed stop does not propagate out of the receiver callback.
            try {
                IScanCloudFileLogic scan = (IScanCloudFileLogic) LogicBuilder.getInstance(context)
                        .getLogicByInterfaceClass(IScanCloudFileLogic.class);
                SoftBackupHelper softBackupHelper = null;
                if (scan.getSoftBackupHelper() != null) {
                    softBackupHelper = scan.getSoftBackupHelper();
                }

                if (softBackupHelper != null) {
                    softBackupHelper.stopBackupApk(packageName.replace("package:", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message code 268435457 is queued three seconds later, and only when the global config
     * reports a logged-in user.
     */
    private void sendLoginSuccessMsg() {
        if (GlobalConfig.getInstance().isLogined(context)) {
            sendEmptyMessageDelayed(268435457, 3000);
        }
    }

    /**
     * Takes the object passed under "start_up_ad" and hands it to the advert jump helper together
     * with this Activity.
     */
    private void launchAdvertPage() {

        AdvertInfo advertInfo = (AdvertInfo) PassValueUtil.getValue("start_up_ad", true);
        AdvertInfoUtil.jump((Activity) context, advertInfo);
    }

    private void sendOpenLoginContactMessage() {
        // Uses a pooled Message with what set to 603979983 and a five-second delay; the message is
        // dropped if there is no handler.
        Message message = Message.obtain();
        message.what = 603979983;
        sendMessageDelayed(message, 5000);
    }

    private void startTransferMission() {
        TransferTaskManager.getInstance(context).start();
    }

    /**
     * <p>
     * 登录账号信息为空强制退出
     * </p>
     * 
     * @param pushMsg 推送信息
     */
    private boolean exitIfAccountIsEmpty(PushMsg pushMsg) {
        // Either an empty stored phone number or a logged-out state is enough to send the user
        // back to LogoActivity.
        if (StringUtil.isNullOrEmpty(ConfigUtil.getPhoneNumber(context)) || !GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i(TAG, "onCreate() exit and goto LogoActivity");
            // Sets the "need_push_client_info" flag to true before leaving; the global-exit path
            // does the same.
            ConfigUtil.LocalConfigUtil.putBoolean(context, "need_push_client_info", true);
            Intent intent = new Intent(context, LogoActivity.class);
            // The push message is serialized to JSON as an extra, so the next screen gets it only
            // when one was passed in.
            if (pushMsg != null) {
                intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
            }

            context.startActivity(intent);
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    /**
     * 当全局配置表中exit字段为true的时候直接退出
     * 
     * @param pushMsg 需要返回页面跳转的推送对象
     * @return 返回是否退出
     */
    private boolean globalExitFieldIsTrue(PushMsg pushMsg) {
        // Unlike the account check, this path clears all notifications and starts LoginActivity
        // only when a push message is present; otherwise it just finishes the screen.
        if (GlobalConfig.getInstance().isExited()) {
            LogUtil.i(TAG, "MenuActivity exit when onCreate.");
            NotificationHelper.clearAll();
            ConfigUtil.LocalConfigUtil.putBoolean(context, "need_push_client_info", true);
            if (pushMsg != null) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
                context.startActivity(intent);
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * 初始配置表中的信息
     */
    private void initGlobalConfigSetting() {
        GlobalConfig.getInstance().setShowInListView(true);
        // The version number 187 is passed through as given; when the helper reports a first entry
        // for it, the VIP centre status is set to true.
        if (ConfigUtil.getFirstEnterLatestVersion(context, 187)) {
            ConfigUtil.setVipCentreStatus(context, true);
        }
        // The run level is set to false only on the first start, as reported by the global config.
        if (GlobalConfig.getInstance().isFirstStart()) {
            GlobalConfig.getInstance().setRunLevel(false);
        }
    }

    /**
     * Null-safe wrapper: with no handler the message is dropped silently instead of throwing.
     */
    private void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private void sendMessageDelayed(Message msg, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Saves the id of the last corner-mark advert shown, in its own preferences file, so the same
     * advert is not pushed to the view twice.
     */
    private void catchCornerMarkAdvertId(String advertId) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(context, CORNER_MARK_CATCH_FILE_NAME);
        sp.putString(CORNER_MARK_ADVERT_ID, advertId);
    }

    private String getCornerMarkAdvertId() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(context, CORNER_MARK_CATCH_FILE_NAME);
        // Returns "" when nothing is stored yet, so any real advert id differs from it on first
        // run.
        return sp.getString(CORNER_MARK_ADVERT_ID, "");
    }

    /**
     * Instance constants used by the two preference helpers above; Java allows the methods to
     * refer to fields declared later in the class.
     */
    private final String CORNER_MARK_CATCH_FILE_NAME = "CORNER_MARK";
    private final String CORNER_MARK_ADVERT_ID = "CORNER_MARK_ADVERT_ID";

    /**
     * Example: with nothing stored, advert id 42 gives "42" != "", so "42" is saved and the image
     * is posted to the view. A later result with id 42 matches the stored id and is skipped.
     * Adverts without an image URL are ignored.
     */
    private void getCornerMarkAdvertSuccess(final AdvertInfo advertInfo) {
        if (advertInfo == null || TextUtils.isEmpty(advertInfo.imgUrl)) {
            return;
        }

        String cornerMarkAdvertId = getCornerMarkAdvertId();
        if (!TextUtils.equals(cornerMarkAdvertId, String.valueOf(advertInfo.id))) {
            catchCornerMarkAdvertId(String.valueOf(advertInfo.id));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewer.updateCornerMarkAdvert(advertInfo.imgUrl);
                }
            });
        }
    }

    @Override
    public void onLoadAdvertSuccess(String advertPosition, GetAdvertOutput output) {
        LogUtil.i(TAG, "onLoadCornerMarkAdvertSuccess " + advertPosition);
        // Only the first advert in the list is used; a null output, a null list or an empty list
        // does nothing. Positions other than "2912" and "2803" are ignored.
        if (output != null && output.advertInfos != null && output.advertInfos.size() > 0) {
            AdvertInfo advertInfo = output.advertInfos.get(0);
            if (TextUtils.equals(advertPosition, "2912")) {
                getCornerMarkAdvertSuccess(advertInfo);
            } else if (TextUtils.equals(advertPosition, "2803")) {
                getMenuAnnouncementSuccess(advertInfo);
            }
        }
    }

    @Override
    public void onLoadAdvertFailed(String advertPosition) {
        // Failure is only logged for every position; the view keeps its current state.
        LogUtil.i(TAG, "onLoadCornerMarkAdvertFailed " + advertPosition);
    }

    /**
     * An announcement is broadcast only if it has content, the application has not marked its id
     * as shown, and its id differs from the one most recently queued.
     */
    private void getMenuAnnouncementSuccess(final AdvertInfo advertInfo) {
        if (advertInfo == null || TextUtils.isEmpty(advertInfo.content)) {
            return;
        }

        final String id = String.valueOf(advertInfo.id);

        boolean isShow = ((CCloudApplication) context.getApplicationContext()).isMenuAnnouncementShow(id);
        String idTemp = (((CCloudApplication) context.getApplicationContext())).getMenuAnnouncementIdTemp();
        if (!isShow && !TextUtils.equals(id, idTemp)) {
            (((CCloudApplication) context.getApplicationContext())).setMenuAnnouncementIdTemp(id);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("check_announcement_result");
                    // Putting the advert in the intent as an extra requires AdvertInfo to be
                    // Serializable or Parcelable, because only those putExtra overloads accept an
                    // object of this kind.
                    intent.putExtra("homepage_announcement", advertInfo);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }, 1000);
        }
    }

    /**
     * The group dynamic is built on a new thread. Files become content type 0 and folders type 1,
     * the account is the stored phone number, and the request is sent at the end of that same
     * thread.
     */
    @Override
    public void createGroupNewShared(ArrayList<ShareGroupIds> fileList, ArrayList<ShareGroupIds> folderList, String groupId) {
        LogUtil.i(TAG, "createGroupNewShared");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Either list may be null; a null list simply adds no entries, so both null gives
                // a dynamic with an empty content list.
                if (fileList != null) {
                    LogUtil.i(TAG, "createGroupNewShared file size : " + fileList.size());
                }
                if (folderList != null) {
                    LogUtil.i(TAG, "createGroupNewShared folder size : " + folderList.size());
                }
                LogUtil.i(TAG, "createGroupNewShared groupId : " + groupId);
                UserDynamicInfo userDynamicInfo = new UserDynamicInfo();
                userDynamicInfo.setDynamicType(1);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
                accountInfo.setAccountType("1");
                userDynamicInfo.setHeadPortrait(new HeadPortrait());
                userDynamicInfo.setAccountInfo(accountInfo);
                userDynamicInfo.setGroupID(groupId);
                List<UserDynamicContentInfo> userDynamicContentInfoList = new ArrayList<>();
                if (fileList != null) {
                    for (ShareGroupIds item : fileList) {
                        UserDynamicContentInfo userDynamicContentInfo = new UserDynamicContentInfo();
                        userDynamicContentInfo.setContentType(0);
                        userDynamicContentInfo.setContentID(item.rstId);
                        userDynamicContentInfo.setContentName(item.name);
                        userDynamicContentInfoList.add(userDynamicContentInfo);
                    }
                }

                if (folderList != null) {
                    for (ShareGroupIds item : folderList) {
                        UserDynamicContentInfo userDynamicContentInfo = new UserDynamicContentInfo();
                        userDynamicContentInfo.setContentType(1);
                        userDynamicContentInfo.setContentID(item.rstId);
                        userDynamicContentInfo.setContentName(item.name);
                        userDynamicContentInfoList.add(userDynamicContentInfo);
                    }
                }

                // Sorting by rhs minus lhs puts type 1 before type 0. Example: lhs folder (1), rhs
                // file (0) gives 0 - 1 = -1, so the folder sorts first.
                Collections.sort(userDynamicContentInfoList, new Comparator<UserDynamicContentInfo>() {
                    public int compare(UserDynamicContentInfo lhs, UserDynamicContentInfo rhs) {
                        int compareVal = rhs.getContentType() - lhs.getContentType();
                        if (compareVal == 0) {
                            try {
                                // Within one type, newer create times come first. If either time
                                // fails to parse, the exception is caught and the pair counts as
                                // equal.
                                compareVal = Long.compare(Long.parseLong(rhs.getCreateTime()), Long.parseLong(lhs.getCreateTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return compareVal;
                    }
                });
                userDynamicInfo.setUserDynamicContentInfoList(userDynamicContentInfoList);
                createGroupNewShared(userDynamicInfo);
            }
        });
    }

    /**
     * A null list returns at once. Otherwise each node with a file becomes one entry, typed from
     * its local path, and the whole dynamic is built and sent on a new thread.
     */
    @Override
    public void createGroupNewShared(ArrayList<TransNode> nodes) {
        LogUtil.i(TAG, "createGroupNewShared");
        if (nodes == null)
            return;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "createGroupNewShared start run");
                UserDynamicInfo userDynamicInfo = new UserDynamicInfo();
                userDynamicInfo.setDynamicType(1);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
                accountInfo.setAccountType("1");
                userDynamicInfo.setHeadPortrait(new HeadPortrait());
                userDynamicInfo.setAccountInfo(accountInfo);
                List<UserDynamicContentInfo> userDynamicContentInfoList = new ArrayList<>();
                String groupId = "";
                for (TransNode item : nodes) {
                    if (item == null || item.file == null) {
                        LogUtil.e(TAG, "createGroupNewShared file is null");
                        continue;
                    }
                    UserDynamicContentInfo userDynamicContentInfo = new UserDynamicContentInfo();
                    userDynamicContentInfo.setContentName(item.file.name);
                    userDynamicContentInfo.setContentID(item.file.id);
                    // The group id is taken before the local-path check, so it ends up as the
                    // group of the last node with a file, even if that node was left out of the
                    // list for lacking a path.
                    groupId = item.file.groupID;
                    if (!TextUtils.isEmpty(item.file.localPath)) {
                        // A path that does not exist is not a directory, so it is recorded as a
                        // file (type 0).
                        if (new File(item.file.localPath).isDirectory()) {
                            userDynamicContentInfo.setContentType(1);
                        } else {
                            userDynamicContentInfo.setContentType(0);
                        }
                        userDynamicContentInfoList.add(userDynamicContentInfo);
                    } else {
                        LogUtil.e(TAG, "createGroupNewShared local path is null");
                    }

                }
                // Same ordering as the list-based overload: folders first, then newer create
                // times, with entries whose times fail to parse treated as equal.
                Collections.sort(userDynamicContentInfoList, new Comparator<UserDynamicContentInfo>() {
                    public int compare(UserDynamicContentInfo lhs, UserDynamicContentInfo rhs) {
                        int compareVal = rhs.getContentType() - lhs.getContentType();
                        if (compareVal == 0) {
                            try {
                                compareVal = Long.compare(Long.parseLong(rhs.getCreateTime()), Long.parseLong(lhs.getCreateTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return compareVal;
                    }
                });
                // Stays "" when no node had a file.
                userDynamicInfo.setGroupID(groupId);
                userDynamicInfo.setUserDynamicContentInfoList(userDynamicContentInfoList);
                createGroupNewShared(userDynamicInfo);
            }
        });
    }

    /**
     * Both public overloads end here on their worker thread; the request is wrapped and handed to
     * the file operation together with the shared callback.
     */
    private void createGroupNewShared(UserDynamicInfo userDynamicInfo) {
        CreateUserDynamicInfoReq creatUserDynamicInfoReq = new CreateUserDynamicInfoReq();
        creatUserDynamicInfoReq.userDynamicInfo = userDynamicInfo;
        new CreateUserDynamicInfoOperation(context, creatUserDynamicInfoReq, getCreateGroupNewSharedCallback()).doRequest();
    }

    private BaseFileOperation.BaseFileCallBack getCreateGroupNewSharedCallback() {
        if (createGroupNewSharedCallback == null) {
            createGroupNewSharedCallback = new BaseFileOperation.BaseFileCallBack() {

                @Override
                public void onSuccess(Object output) {
                    LogUtil.i(TAG, "CreateUserDynamicInfoOperation onSuccess");
                    // Only a CreateUserDynamicInfo output is examined; any other type, or a null
                    // response or result, is ignored without a tip.
                    if (output instanceof CreateUserDynamicInfo) {
                        CreateUserDynamicInfoRsp outPut = ((CreateUserDynamicInfo) output).output;
                        if (outPut != null) {
                            Result result = outPut.result;
                            if (result != null) {
                                String resultCode = result.resultCode;
                                // A result code of "0" sends a local broadcast so listeners can
                                // refresh the share list. Any other code is only logged.
                                if (TextUtils.equals(resultCode, "0")) {
                                    //新的分享内容创建成功。可以刷新列表
                                    Intent intent = new Intent("create_new_share_content_success");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                } else {
                                    LogUtil.e(TAG, "动态创建失败："+resultCode);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(Object input) {
                    LogUtil.i(TAG, "CreateUserDynamicInfoOperation onError");
                    viewer.showTips(R.string.group_new_share_create_failed);
                }

                @Override
                public void onWeakNetError(Object input) {
                    LogUtil.i(TAG, "CreateUserDynamicInfoOperation onWeakNetError");
                }

            };
        }
        return createGroupNewSharedCallback;
    }
}
