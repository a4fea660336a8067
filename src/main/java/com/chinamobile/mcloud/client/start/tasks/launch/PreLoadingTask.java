/*
 * Runs the startup work that follows a successful login, as one Task whose run() calls each step
 * in a fixed order. First it starts the token refresh timer, resets the failed-login counters and
 * records the agreement and launch events. Next it sends a one-time prompt query and sets up the
 * family cloud and album sessions from the stored phone number and token. Last come the invite,
 * upgrade, policy, area and logo fetches, the photo backup catch-up, the media scan and the cloud
 * file sync. The static isInfiniteQueried flag is shared by all instances, so the prompt query
 * runs at most once per process.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import android.content.Context;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.infinitecloud.QueryGotoneOperator;
import com.chinamobile.mcloud.client.component.agreement.AgreementManager;
import com.chinamobile.mcloud.client.component.popup.InfiniteDialogMannager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.IAreaInfoLogic;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.ITrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.GotoneInfo;
import com.huawei.mcs.custom.membership.data.GotoneOutput;
import com.huawei.mcs.custom.membership.data.QueryGotoneRes;
import com.huawei.mcs.custom.membership.request.QueryGotone;

import java.util.List;

/**
 * 启动页面，发射任务1
 */
public class PreLoadingTask extends Task {

    private static final String TAG = "PreLoadingTask";
    /**
     * Scene argument passed to QueryGotoneOperator for this query.
     */
    private static final int QUERY_GOTONE_SCENE = 1;

    private final Context mContext;
    /**
     * Static, so it outlives each task instance; queryGoToneLevel sets it before the request goes
     * out, so a later run in the same process skips the query even if the first one failed.
     */
    private static boolean isInfiniteQueried = false;

    /**
     * Takes the application context, so the task holds no reference to any activity.
     */
    public PreLoadingTask() {
        this.mContext = CCloudApplication.getContext();
    }

    /**
     * The upgrade prompt only happens when PassValueUtil holds a ClientVersion under the login
     * upgrade key; any other value, or none, skips the check.
     */
    private void checkUpgrate() {
        IUpgradeLogic upgradeLogic = (IUpgradeLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IUpgradeLogic.class);
        Object clientVersion = PassValueUtil.getValue("extra_login_upgrade_info", true);
        if (clientVersion instanceof ClientVersion) {
            upgradeLogic.checkUpgradeFromLoginResponse((ClientVersion) clientVersion);
        }
    }


    /**
     * Writes 0 twice: once under the current account and once under the empty key, so both the
     * per-account counter and the account-less counter restart.
     */
    private void clearLoginFailedCount() {
        String account = McsConfig.get("user_account");
        Preferences.getInstance(mContext).putLoginFailedTtime(0, account);
        Preferences.getInstance(mContext).putLoginFailedTtime(0, "");
    }

    /**
     * 获取区域信息
     */
    private void getAreaInfo() {
        IAreaInfoLogic areaInfoLogic = (IAreaInfoLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IAreaInfoLogic.class);
        areaInfoLogic.getAreaInfo(mContext);

    }

    /**
     * 获取邀请二维码地址并保存
     */
    private void getInviteInfo() {
        // The invite URL is saved only when the config has a non-empty value, keyed by the phone
        // number from ConfigUtil.
        String inviteUrl = McsConfig.get("Info_invitecodeurl");
        if (StringUtils.isNotEmpty(inviteUrl)) {
            IMissionLogic missionLogic = (IMissionLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IMissionLogic.class);
            String account = ConfigUtil.getPhoneNumber(mContext);
            missionLogic.setInviteUrl(account, inviteUrl);
        }

    }

    /**
     * 获取第三方政策
     */
    private void getTrdPolicy() {
        ITrdptyerrpolicyLogic qryTrdPtylogic = (ITrdptyerrpolicyLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITrdptyerrpolicyLogic.class);
        qryTrdPtylogic.qryTrdptyerrpolicyList(true, 2);
    }

    /**
     * Loads the auto-sync info first, and then does more only when the local flag sale_to_login is
     * true. It returns true only when that flag is set and no picture path list exists for the
     * backup ID; every other path returns false.
     */
    private boolean initImageBackup() {
        IAutoSyncLogic logic = (IAutoSyncLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IAutoSyncLogic.class);
        logic.loadAutoSyncInfo(mContext);
        // 营销登录后上报任务并开启照片自动备份
        boolean needShowAutoUpLoadDig = ConfigUtil.LocalConfigUtil.getBoolean(mContext, "sale_to_login", false);
        if (needShowAutoUpLoadDig) {
            // Reports mission 20017 for the current account, clears the transfer and first-login
            // flags, and turns on image auto-config for this phone number.
            String akney = McsConfig.get("user_account");
            MissionUtils.getInstance().reportMission(akney, "20017", 1);
            ConfigUtil.setTransferFlag(mContext, false);
            ConfigUtil.LocalConfigUtil.putBoolean(mContext, "first_success_login", false);
            ConfigUtil.LocalConfigUtil.putBoolean(mContext, ConfigUtil.getPhoneNumber(mContext) + "image_config_auto", true);
            // The reload must come before the two reads below, so that they see the
            // image_config_auto value just written.
            AutoSyncSetting.getInstance().reloadSetting(mContext);
            List<String> anMaRoot = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
            boolean isImageAutoBackupOpen = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
            // A null path list ends the method early, which skips both the switch-on and the event
            // record.
            if (anMaRoot == null) {
                return true;
            }
            // The backup switch and paths are written only when backup is off, so a setting that
            // is already on keeps its paths.
            if (isImageAutoBackupOpen == false) {
                // 开启照片备份的总开关和路径
                logic.updatePICSyncDirInfo(anMaRoot, true, "00019700101000000043", false, false);
            }
            // Records the event with option:2 after the backup setup.
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");
            recordPackage.builder().setDefault(mContext)
                    .setOther("option:2");
            recordPackage.finish(true);
            LogUtil.d(TAG, "营销根据客户端上报20017任务事件，给用户赠送空间。");
        }
        return false;
    }

    private void satrtRefreshTokenTimer() {
        // Starts the token refresh task through the login logic.
        ILoginLogic login = (ILoginLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ILoginLogic.class);
        login.initRefreshTokenTask(true);
    }


    /**
     * 启动云端文件同步
     */
    private void startSyncCloudFile() {
        ISyncDirFileLogic logic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        String ucode = McsConfig.get("user_account");
        // Passes the same ID as both the first and third arguments, with 0 as the last one.
        logic.syncDirFileFirstT("00019700101000000001", ucode, "00019700101000000001", 0);
    }

    /**
     * Returns at once if the query already ran in this process. Otherwise it sets the flag, builds
     * an Account from the phone number and sends the request through QueryGotoneOperator.
     */
    public void queryGoToneLevel() {
        if (isInfiniteQueried) {
            return;
        }
        isInfiniteQueried = true;
        Account account = new Account();
        account.accountName = ConfigUtil.getPhoneNumber(mContext);
        QueryGotoneOperator operator = new QueryGotoneOperator(mContext, account, QUERY_GOTONE_SCENE, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback walks data, then output, then queryGotoneRes, then gotoneInfo, and
                // stops silently at the first null; data of any other type is ignored.
                if (data == null) {
                    return;
                }
                if (data instanceof QueryGotone) {
                    QueryGotone value = (QueryGotone) data;
                    GotoneOutput output = value.output;
                    if (output == null) {
                        return;
                    }
                    QueryGotoneRes res = output.queryGotoneRes;
                    if (res == null) {
                        return;
                    }
                    GotoneInfo gotoneInfo = output.queryGotoneRes.gotoneInfo;
                    if (gotoneInfo == null) {
                        return;
                    }
                    // A dialog is set up only when isPrompt equals "1". For example, "1" sets
                    // handle false, stores the product ID, sets prompt true and posts the message.
                    // A value of "0" or null does nothing.
                    if ("1".equals(gotoneInfo.isPrompt)) {
                        isInfiniteQueried = true;
                        // All dialog-manager state is set before message LoginMessageType.MSG_SHOW_QUERY_GO_DIALOG is sent, so
                        // anything reading it when the message arrives sees the new values.
                        InfiniteDialogMannager.getInstance().setHandle(false);
                        InfiniteDialogMannager.getInstance().setProductID(output.queryGotoneRes.gotoneInfo.productID);
                        InfiniteDialogMannager.getInstance().setPrompt(true);
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_SHOW_QUERY_GO_DIALOG);
                    }
                }
            }

            @Override
            public void onError(Object data) {
                LogUtil.e(TAG, "queryGoToneLevel onError");
            }

            @Override
            public void onWeakNetError(Object data) {
                LogUtil.e(TAG, "queryGoToneLevel onWeakNetError");
            }
        });
        // The request is sent only after the callback is fully wired.
        operator.doRequest();
    }

    @Override
    public void run() {
        // The token timer is started first, before any of the server requests below.
        satrtRefreshTokenTimer(); // 开启refreshToken定时器线程
        clearLoginFailedCount();

        //记录为登陆用户
        AgreementManager.getInstance().recordLoginAgreement();
        AgreementManager.getInstance().reportCacheWhenUnLogined();
        RecordPackage recordPackge = RecordPackageUtils.getInstance().get("30300033");
        recordPackge.finishSimple(mContext, true);

        queryGoToneLevel();
        //自动上传权益查询
        FreeFlowRightsManager.getInstance().queryFreeFlowRights();

        // The phone number and token are read from config now and passed to both the family cloud
        // and family album setup.
        String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
        String token = McsConfig.get("user_token");
        McsConfig.get("user_deviceid");
        FaUIKit.getUserInfoForFamilyCloud(phoneNumber, token); //家庭云所需的用户信息(登陆手机号）、签名
        FamilyAlbum.initSession(phoneNumber, token, phoneNumber); // 家庭相册的会话（搜索等返回 Call 的请求要用）

        /* 邀请相关获取任务 */
        getInviteInfo();

        checkUpgrate(); // 使用登录接口返回的升级信息提示升级
        getTrdPolicy(); // 获取第三方政策
        getAreaInfo(); // 获取区域信息
        //获取 Logo
        LogoMgr.getInstance().getLogoFromServer();

        //记录非退出应用的状态
        GlobalConfig.getInstance().setExitFlag(false);
        // 启动照片备份补偿逻辑
        initImageBackup();
        LocImagesAndVideosManager.getInstance().obtainMediaDataAll();

        // 启动云端文件同步
        startSyncCloudFile();


    }
}
