/*
 * Caches the signed-in user's membership data as a process-wide singleton: storage and family
 * space, VIP state, rank, portrait, nickname, unlimited-rights level and per-member limits. init
 * restores every value from ConfigUtil and starts requests through three managers, which call back
 * into this object; each callback updates the fields and persists them. Getters return the cached
 * value at once and, when the matching hasGet flag is still false, fire an asynchronous refresh,
 * so a caller may see a restored or zero value until the callback lands. A VIP-state response
 * chains a member-rights request, and local broadcasts for payment and portrait events trigger
 * further refreshes.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoRsp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe : 数据中心，会员权益数据提供接口（单实例）
 * 使用步骤：
 * 1.调用init 进行初始化；
 * 2.在查询信息前，调用其内部的refresh方法来拉取最新的信息到本地；
 * 3.查询时调用相应的接口方法即可；
 */
public class RightsProvideCenter implements InfiniteRightsManager.GetInfiniteListener, MemberRightsManager.GetMemberRightsListener,
        MemberInfoManager.MemberInfoListener {
    public static final String RIGHTS_CENTER_ACTION_INFINITE_REFRESH = "rights_center_action_infinite_refresh";
    public static final String RIGHTS_CENTER_ACTION_MEMBER_RIGHTS = "rights_center_action_member_rights";
    public static final String RIGHTS_CENTER_ACTION_VIP_STATE_REFRESH = "rights_center_action_vip_state_refresh";
    public static final String RIGHTS_CENTER_ACTION_ACCOUNT_RANK_UPDATE = "rights_center_action_account_rank_update";
    public static final String RIGHTS_CENTER_ACTION_MEMBER_EXTINFO_UPDATE = "rights_center_action_member_portrait_update";
    public static final String RIGHTS_CENTER_ACTION_SPACE_SIZE_REFRESH = "rights_center_action_space_size_refresh";
    public static final String RIGHTS_CENTER_ACTION_SPACE_SIZE_ERROR = "rights_center_action_space_size_error";
    private static final String TAG = "RightsProvideCenter";
    public static final int MONTHLY_PAYMENT_DAY = 18250;
    private InfiniteRightsManager infiniteRightsManager;
    private MemberRightsManager memberRightsManager;
    private MemberInfoManager memberInfoManager;
    /**
     * These three flags turn true only in a success callback and are cleared by resetState; while
     * false, the related getters keep re-requesting.
     */
    private boolean hasGetVipState = false;
    private boolean hasGetInfinite = false;
    private boolean hasGetRights = false;

    /**
     * Guards registerBroadcast so repeated init calls do not register the receiver twice;
     * resetState clears it after unregistering.
     */
    private boolean hasRegistered = false;
    private RightCenterReceiver rightCenterReceiver;
    private VipInfo vipInfo;


    private Context context;
    private String infiniteLevel;
    /**
     * Defaults to "0" and is replaced verbatim by onGetInfiniteRight, which may pass null;
     * getIsInfiniteActivated maps null back to "0".
     */
    private String isInfiniteActivated = "0";
    private String infiniteDesc;

    private boolean isAllowPclogin;
    private int recycleKeepDays;
    private int onceOperateFileNum;
    private int onceOperateCatalogNum;
    private int transCodePri;
    private int uploadFileUpperSize;
    private int fileShareUpperNum;
    private int folderShareUpperNum;
    private boolean allowFolderShare;

    /**
     * Megabytes per gigabyte, used by getFileUploadUpperGiga.
     */
    private static final long M_TO_GIGA_UNIT = 1024L;
    /**
     * Bytes per megabyte; the upload limit is held in megabytes.
     */
    private static final long M_TO_BYTE_UNIT = 1024 * 1024L;
    private long totalSize;
    private long freeSize;

    private long totalFamilySize;
    private long usedFamilySize;
    private int rank;
    private String portraitUrl;
    private String nickname;

    private static final String INFINITE_V1 = "V1";
    private static final String INFINITE_V2 = "V2";
    private static final String INFINITE_V3 = "V3";

    private boolean isGetFamilySizeSuccess = true;

    public static RightsProvideCenter getInstance() {
        return SingleHolder.singleInstance;
    }

    /**
     * The holder class is initialised only on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance without locking.
     */
    private static class SingleHolder {
        private final static RightsProvideCenter singleInstance = new RightsProvideCenter();
    }

    private RightsProvideCenter() {
    }

    /**
     * 初始化，从本地配置恢复数据并发起请求
     *
     * @param context
     */
    public void init(Context context) {
        // Keeps the application context, because this singleton outlives any Activity passed in.
        this.context = context.getApplicationContext();
        // Restoring the last persisted values first lets getters return something meaningful
        // before any network response arrives.
        freeSize = ConfigUtil.getFreeSize(this.context);
        totalSize = ConfigUtil.getTotalSize(this.context);
        usedFamilySize = ConfigUtil.getFamilyUsedSize(this.context);
        totalFamilySize = ConfigUtil.getFamilyTotalSize(this.context);
        infiniteLevel = ConfigUtil.getInfiniteLevel(this.context);
        infiniteDesc = ConfigUtil.getInfiniteDesc(this.context);
        recycleKeepDays = ConfigUtil.getRecycleDays(this.context);
        uploadFileUpperSize = ConfigUtil.getUploadUpperSize(this.context);
        allowFolderShare = ConfigUtil.getAllowFolderShare(this.context);
        folderShareUpperNum = ConfigUtil.getFolderShareNum(this.context);
        fileShareUpperNum = ConfigUtil.getFileShareNum(this.context);
        onceOperateCatalogNum = ConfigUtil.getOnceOpCatalogNum(this.context);
        onceOperateFileNum = ConfigUtil.getOnceOpeFileNum(this.context);
        rank = ConfigUtil.LocalConfigUtil.getInt(this.context, "user_rank_level");
        portraitUrl = ConfigUtil.getUserPortrait(this.context);
        nickname = ConfigUtil.getUserExtNickname(this.context);
        // Managers are created once and reused; each receives this object as its listener, so
        // every response flows back through the callbacks below.
        if (infiniteRightsManager == null) {
            infiniteRightsManager = new InfiniteRightsManager(this.context, this);
        }

        if (memberRightsManager == null) {
            memberRightsManager = new MemberRightsManager(this.context, this);
        }

        if (memberInfoManager == null) {
            memberInfoManager = new MemberInfoManager(this.context, this);
        }

        // 每次初始化都请求全部用户信息
        memberInfoManager.requestInfos(MemberInfoCategory.ALL);

        // The unlimited-rights query is skipped once it has succeeded, whereas user info is
        // re-requested on every init.
        if (!hasGetInfinite) {
            infiniteRightsManager.requestInfiniteRights();
        }

        if (!hasRegistered) {
            registerBroadcast();
        }
    }

    // 如果vip状态没有请求，则请求vip状态
    private void checkVipState() {
        // Only the VIP_STATE category is requested here; its callback onGetMemberShip then chains
        // the member-rights request when rights are still missing.
        if (!hasGetVipState) {
            refreshUserInfos(MemberInfoCategory.VIP_STATE);
        }
    }

    private void checkRights() {
        if (!hasGetRights) {
            refreshMemberRights();
        }
    }

    /**
     * 请求无限量权益
     */
    public void refreshInfiniteRights() {
        LogUtil.i(TAG, "refreshInfiniteRights");
        if (infiniteRightsManager != null) {
            infiniteRightsManager.requestInfiniteRights();
        } else {
            LogUtil.e(TAG, "please init() RightCenter first");
        }
    }

    /**
     * 按当前产品ID列表请求会员权益
     */
    public void refreshMemberRights() {
        LogUtil.i(TAG, "refreshMemberRights");
        if (memberRightsManager != null) {
            // Rights are requested for the product ID list currently held by memberInfoManager, so
            // results depend on user info having loaded first; an empty or stale list reflects
            // whatever that manager holds now.
            memberRightsManager.requestRights(memberInfoManager.getProductObjectIdList());
        } else {
            LogUtil.e(TAG, "please init() RightCenter first");
        }
    }

    /**
     * 刷新用户信息
     *
     * @param infoCategory
     */
    public void refreshUserInfos(MemberInfoCategory infoCategory) {
        LogUtil.i(TAG, "refreshUserInfos:" + infoCategory.toString());
        if (memberInfoManager != null) {
            memberInfoManager.requestInfos(infoCategory);
        } else {
            LogUtil.e(TAG, "please init() RightCenter first");
        }
    }

    private void registerBroadcast() {
        // The receiver object is reused across register and unregister cycles; only registration
        // is repeated.
        if (rightCenterReceiver == null)
            rightCenterReceiver = new RightCenterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_pay_result_succeed");
        filter.addAction("upload_portrait_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(rightCenterReceiver
                , filter);
        hasRegistered = true;
    }

    public long getTotalFamilySize() {
        TvLogger.i("su","getTotalFamilySize hasGetVipState "+ hasGetVipState+isGetFamilySizeSuccess);
        // Returns the cached family total immediately; the VIP-state request runs in the
        // background and updates the value later through its callback.
        checkVipState();
        return totalFamilySize;
    }



    public long getUsedFamilySize() {
        checkVipState();
        return usedFamilySize;
    }

    /**
     * 获取云盘空间
     *
     * @return
     */
    public Long getTotalSize() {
        checkVipState();
        // A zero total is treated as not loaded, for example after resetState, and triggers an
        // extra SPACE_SIZE request alongside the VIP check.
        if (totalSize == 0) {
            refreshUserInfos(MemberInfoCategory.SPACE_SIZE);
        }
        return totalSize;
    }

    /**
     * 获取剩余空间
     *
     * @return
     */
    public Long getFreeSize() {
        checkVipState();
        // Like getTotalSize, a free size of exactly zero triggers a SPACE_SIZE request, so a
        // genuinely full disk also causes a re-request on each call.
        if (freeSize == 0) {
            refreshUserInfos(MemberInfoCategory.SPACE_SIZE);
        }
        return freeSize;
    }

    /**
     * 获取回收站保留天数
     *
     * @return
     */
    public int getRecycleKeepDays() {
        checkRights();
        return recycleKeepDays;
    }

    /**
     * 获取一键操作文件的文件上限
     *
     * @return
     */
    public int getOnceOperateFileUpper() {
        checkRights();
        return onceOperateFileNum;
    }

    /**
     * 获取一键操作文件的目录上限
     *
     * @return
     */
    public int getOnceOperateCatalogUpper() {
        checkRights();
        return onceOperateCatalogNum;
    }

    /**
     * 获取转码优先级
     */
    public Enum getTransCodePriority() {
        checkRights();
        return null;
    }

    /**
     * 获取文件上传的单文件上限
     *
     * @return
     */
    public Long getFileUploadUpper() {
        checkRights();
        // Converts the stored megabyte limit to bytes; multiplying by a long keeps the product in
        // long arithmetic, so 2048 becomes 2048 × 1048576 = 2147483648 without int overflow.
        return uploadFileUpperSize * M_TO_BYTE_UNIT;
    }

    /**
     * @return 单文件上传上限（G）
     */
    public int getFileUploadUpperGiga() {
        // Integer division truncates: 2048 MB gives 2 and 1500 MB gives 1. Unlike the other rights
        // getters, this one does not call checkRights, so it never starts a request.
        int gigaSize = (int) (uploadFileUpperSize / M_TO_GIGA_UNIT);
        return gigaSize;
    }

    /**
     * 文件分享的数量上限
     */
    public int getFileShareUpper() {
        checkRights();
        return fileShareUpperNum;
    }

    public int getFolderShareUpper() {
        checkRights();
        return folderShareUpperNum;
    }

    public boolean isEnableShareFolder() {
        checkRights();
        return allowFolderShare;
    }

    /**
     * 获取用户等级
     *
     * @return
     */
    public int getUserRank() {
        // Returns the rank last stored by onGetRank or restored from "user_rank_level" in init; it
        // starts no request.
        return rank;
    }


    /**
     * 无限量权益查询
     *
     * @return 无限量权益等级，无则为null
     */
    public @Nullable
    InfiniteRightsLevel getInfiniteLevel() {
        // The refresh is asynchronous, so this call still answers from the value cached or
        // restored at init.
        if (!hasGetInfinite) {
            refreshInfiniteRights();
        }
        if (TextUtils.isEmpty(infiniteLevel)) {
            return null;
        }
        final InfiniteRightsLevel mLevel;
        // Only the exact strings "V1", "V2" and "V3" map to a level; any other non-empty value,
        // such as "V4", logs a warning and yields null, as does an empty value.
        switch (infiniteLevel) {
            case INFINITE_V1:
                mLevel = InfiniteRightsLevel.V1;
                break;
            case INFINITE_V2:
                mLevel = InfiniteRightsLevel.V2;
                break;
            case INFINITE_V3:
                mLevel = InfiniteRightsLevel.V3;
                break;
            default:
                LogUtil.w(TAG,"getInfiniteLevel switch to default");
                mLevel = null;
        }
        return mLevel;
    }

    /**
     * 获取个人信息昵称
     *
     * @return
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 获取当前登录账户的会员信息
     *
     * @return
     */
    public VipInfo getVipInfo() {
        checkVipState();
        return vipInfo;
    }

    /**
     * 当前账号是否是vip
     *
     * @return
     */
    public boolean accountIsVip() {
        // False both before any VIP response (vipInfo null) and for the default level of -1; it
        // does not trigger a request.
        return vipInfo != null && vipInfo.vipLevel > 0;
    }

    /**
     * @return 用户头像地址
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * 设置昵称
     *
     * @param newNickname 昵称
     */
    public void setNickname(String newNickname) {
        this.nickname = newNickname;
    }

    public ArrayList<String> getProductObjectIDs() {
        if (memberInfoManager != null) {
            return memberInfoManager.getProductObjectIdList();
        }

        // Null until init has created memberInfoManager.
        return null;
    }

    public boolean isGetFamilySizeSuccess() {
        return isGetFamilySizeSuccess;
    }

    public String getIsInfiniteActivated() {
        if (isInfiniteActivated != null) {
            return isInfiniteActivated;
        }
        return "0";
    }

    @Override
    public void getFail() {
        LogUtil.i(TAG, "getInfiniteFail");
    }

    @Override
    public void getInfiniteSuccess(boolean isInfinite) {
        LogUtil.i(TAG, "getInfiniteSuccess:  " + isInfinite);
        hasGetInfinite = true;
        // The manager's level string is expected as "level|description". For "V2|desc" the level
        // becomes "V2" and the description "desc", and "V2|" yields an empty description. Both
        // parts are persisted for the next init.
        String data = infiniteRightsManager.getInfiniteLevel();
        if (isInfinite && data.contains("|")) {
            infiniteLevel = data.substring(0, data.indexOf("|"));
            if (data.indexOf("|") < data.length())
                infiniteDesc = data.substring(data.indexOf("|") + 1, data.length());
            ConfigUtil.setInfiniteLevel(context, infiniteLevel);
            ConfigUtil.setInfiniteDesc(context, infiniteDesc);
        } else if (isInfinite) {
            LogUtil.e(TAG, "infiniteInfo without \"|\"");
        }

    }

    @Override
    public void getMemberRightsFail() {
        LogUtil.e(TAG, "getMemberRightsFail");
    }

    @Override
    public void getMemberRightsSuccess(boolean isAllowPCLogin, int recycleKeepDays, int
            onceOperateFileNum, int onceOperateCatalogNum
            , int transCodePri, int uploadFileUpperSize, int fileShareUpperNum, int folderShareUpperNum,
                                       boolean isEnableShareAlbum) {
        LogUtil.i(TAG, "getMemberRightsSuccess");
        // Every limit is stored in a field. All of them except the PC-login flag and the
        // transcoding priority are also persisted. hasGetRights is set only after these writes, so
        // checkRights stops re-requesting once they are complete.
        isAllowPclogin = isAllowPCLogin;
        this.recycleKeepDays = recycleKeepDays;
        this.onceOperateFileNum = onceOperateFileNum;
        this.onceOperateCatalogNum = onceOperateCatalogNum;
        this.transCodePri = transCodePri;
        this.uploadFileUpperSize = uploadFileUpperSize;
        this.fileShareUpperNum = fileShareUpperNum;
        this.folderShareUpperNum = folderShareUpperNum;
        allowFolderShare = isEnableShareAlbum;
        ConfigUtil.setRecycleDays(context, recycleKeepDays);
        ConfigUtil.setOnceOpeFileNum(context, onceOperateFileNum);
        ConfigUtil.setOnceOpCatalogNum(context, onceOperateCatalogNum);
        ConfigUtil.setUploadUpperSize(context, uploadFileUpperSize);
        ConfigUtil.setFileShareNum(context, fileShareUpperNum);
        ConfigUtil.setFolderShareNum(context, folderShareUpperNum);
        ConfigUtil.setAllowFolderShare(context, isEnableShareAlbum);
        hasGetRights = true;
    }

    /**
     * 重置所有数据和状态
     */
    public void resetState() {
        // Clearing the flags makes the next getter calls issue fresh requests. Sizes return to
        // zero, which getTotalSize and getFreeSize read as not loaded.
        hasGetRights = false;
        hasGetVipState = false;
        hasGetInfinite = false;
        infiniteLevel = "";
        infiniteDesc = "";

        portraitUrl = "";
        nickname = "";
        freeSize = 0;
        totalSize = 0;
        usedFamilySize = 0;
        totalFamilySize = 0;

        recycleKeepDays = 0;
        uploadFileUpperSize = 0;
        onceOperateFileNum = 0;
        onceOperateCatalogNum = 0;
        allowFolderShare = false;
        fileShareUpperNum = 0;
        folderShareUpperNum = 0;
        vipInfo = null;

        // rank, isInfiniteActivated, isGetFamilySizeSuccess and memberRightsManager are left as
        // they are; only the two managers named here are reset.
        if (infiniteRightsManager != null)
            infiniteRightsManager.resetState();
        if (memberInfoManager != null)
            memberInfoManager.resetState();
        // Unregistering requires a context from an earlier init; hasRegistered is cleared so the
        // next init registers again.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(rightCenterReceiver);
            hasRegistered = false;
        }
        LogUtil.i(TAG, "reset all data");
        TvLogger.i("su","reset all data totalFamilySize "+totalFamilySize);

    }

    /**
     * 获取到空间信息后更新并保存
     */
    @Override
    public void onGetSizeInfo(boolean isOk, long freeSize, long totalSize) {
        LogUtil.i(TAG, "onGetSizeInfo: free:" + freeSize + "  total:" + totalSize);
        // On failure the previous free and total values, live or restored, are kept and nothing is
        // persisted.
        if (isOk) {
            this.freeSize = freeSize;
            this.totalSize = totalSize;
            ConfigUtil.setFreeSize(context, freeSize);
            ConfigUtil.setTotalSize(context, totalSize);
        }
    }

    @Override
    public void onGetMemberShip(boolean success, VipInfo vipInfo, boolean requestAll) {
        LogUtil.i(TAG, "onGetMemberShip");
        // Only a successful response replaces vipInfo and marks the VIP state as loaded; a failure
        // leaves both untouched, so checkVipState keeps retrying.
        if (success) {
            ConfigUtil.setVipFlag(context, vipInfo);
            this.vipInfo = vipInfo;
            hasGetVipState = true;
        }
        // requestAll为true或尚未获取权益时，请求权益
        if (requestAll || !hasGetRights) {
            // Runs even when the membership request failed, as long as rights have not been loaded
            // yet or all categories were requested.
            refreshMemberRights();
            AvaliableBenefitManager.getInstance().
                    refreshBeneFitData();
        }

    }

    @Override
    public void onGetRank(boolean success, int rank) {
        if (success) {
            ConfigUtil.LocalConfigUtil.putInt(context, "user_rank_level", rank);
            this.rank = rank;
        }

    }

    @Override
    public void onGetUserInfoExt(boolean success, QryUserExternInfoRsp rsp) {

        if (success && rsp != null) {
            // Empty portrait or nickname values in the response keep the previous ones. The
            // broadcast goes to this class's own receiver, which reloads the portrait from config.
            if (!TextUtils.isEmpty(rsp.portraitUrl)) {
                Intent intent = new Intent("upload_portrait_success");
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                ConfigUtil.setUserPortrait(context, rsp.portraitUrl);
                this.portraitUrl = rsp.portraitUrl;
            }
            if (!TextUtils.isEmpty(rsp.nickName)) {
                // The nickname is decoded before caching and, unlike the portrait, is not
                // persisted here, so init restores whatever ConfigUtil last held.
                this.nickname = StringUtils.decodeString(rsp.nickName);
            }
        }
    }


    @Override
    public void onGetFamilySizeInfo(boolean isGetSuccess, long usedSize, long total) {
        // The success flag is recorded even on failure, so isGetFamilySizeSuccess tells callers
        // whether the cached family sizes come from this response or from older data.
        this.isGetFamilySizeSuccess = isGetSuccess;
        TvLogger.i("su","onGetFamilySizeInfo usedFamilySize "+ usedSize + "totalFamilySize "+ total + "isGetFamilySizeSuccess "+ this.isGetFamilySizeSuccess);
        if (isGetSuccess) {
            usedFamilySize = usedSize;
            totalFamilySize = total;
            ConfigUtil.setFamilyUsedSize(context, usedFamilySize);
            ConfigUtil.setFamilyTotalSize(context, total);
        }
    }

    @Override
    public void onGetInfiniteRight(String isInfiniteActivated) {
        TvLogger.i("su","onGetInfiniteRight isActived "+ isInfiniteActivated);
        this.isInfiniteActivated = isInfiniteActivated;
    }

    class RightCenterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive:" + intent.getAction());
            // Only a Serializable extra of type ContractType is acted on. A member-center purchase
            // refreshes every category, a storage purchase refreshes only space size, and any
            // other type is logged.
            if ("event_pay_result_succeed".equals(intent.getAction())) {
                Serializable argumentValue = intent.getSerializableExtra("event_pay_result_contract_type");
                if (argumentValue != null && argumentValue instanceof ContractType) {
                    ContractType contractType = (ContractType) argumentValue;
                    LogUtil.i(TAG, "RightCenterReceiver onReceive: " + contractType);
                    switch (contractType) {
                        case MEMBER_CENTER:
                            refreshUserInfos(MemberInfoCategory.ALL);
                            break;
                        case STORAGE_PURCHASE:
                            refreshUserInfos(MemberInfoCategory.SPACE_SIZE);
                            break;
                        default:
                            LogUtil.e(TAG, "wrong contractType");
                            break;
                    }
                }
            }
            // Re-reads the portrait from persisted config rather than from the intent, which
            // carries no extra for it.
            if ("upload_portrait_success".equals(intent.getAction())) {
                portraitUrl = ConfigUtil.getUserPortrait(context);
            }

        }
    }


}
