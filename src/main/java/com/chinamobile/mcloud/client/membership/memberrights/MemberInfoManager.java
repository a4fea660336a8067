/*
 * Fetches the signed-in user's membership, storage sizes, account rank and extended profile from
 * remote services, and reports each result to a MemberInfoListener while also sending local
 * broadcasts. requestInfos chooses which fetches to run by category and posts throttling runnables
 * to a main-looper Handler. Each runnable starts its request on a new thread through ThreadRunner.
 * The request callbacks then write shared fields and call the listener. The fields they write are
 * vipStartTime, vipEndTime, productObjectIdList and rightsHasChange. The membership query keeps
 * the previous set of contract ids, so it can tell the listener whether the user's rights changed
 * since the last query.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetDiskInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.membership.ChargingPolicy;
import com.huawei.mcs.cloud.membership.MemberShipInfo;
import com.huawei.mcs.cloud.membership.QueryUserBenefits;
import com.huawei.mcs.cloud.membership.QueryUserBenefitsInput;
import com.huawei.mcs.cloud.membership.QueryUserBenefitsOutput;
import com.huawei.mcs.cloud.setting.data.getUsrRank.GetUsrRankOutput;
import com.huawei.mcs.cloud.setting.request.GetUsrRank;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationV1Request;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.operation.GetDiskSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One instance holds throttle timestamps and the last membership result, so callers should reuse
 * it rather than create one per request.
 */
public class MemberInfoManager {

    private static final String TAG = "MemberInfoManager";

    /**
     * Minimum gap in milliseconds between two runs of the same request; it is also the delay
     * before a throttled request is retried.
     */
    private static final int REQUEST_DURATION = 1500;

    private static final String PRODUCT_MEMBER = "9";
    /**
     * Result code that the disk-size paths treat as a failure, which they only log, with no
     * broadcast.
     */
    private static final int SYSTEM_OVERCHARGE = 200000503;
    private static final String PRODUCT_MEMBER_GSM = "101";
    private Context context = null;
    private QuerySubscribeRelationV1Request querySubscribeRelationRequest;
    private GetUsrRank getUsrRank;
    private MemberInfoListener listener;
    /**
     * Distinct contract ids from the last successful membership query. It is cleared when the
     * query returns no memberships and is compared with the next result to set rightsHasChange.
     */
    private ArrayList<String> productObjectIdList;
    /**
     * True when the latest membership query returned a different set of contract ids from the one
     * before; every error or empty result sets it to false.
     */
    private boolean rightsHasChange;

    /**
     * Together with vipEndTime, holds the span of the charging policy with the latest expiry. Both
     * stay 0 until a non-empty membership list arrives.
     */
    private long vipStartTime = 0;
    private long vipEndTime = 0;
    /**
     * While true, the ALL category skips the portrait request; resetState sets it back to false.
     */
    private boolean hasGetPortrait = false;

    /**
     * Bound to the main looper, so the throttle runnables and their timestamps and waiting flags
     * are only touched on the main thread.
     */
    private Handler mainHandler;
    /**
     * The four last-request times start at 0, so the first run of each request always passes the
     * throttle check.
     */
    private long lastRequestMembershipTime;
    private long lastRequestSizeTime;
    private long lastRequestRankTime;
    private long lastRequestPortraitTime;
    /**
     * Each waiting flag is true while a delayed retry for its request is queued, so at most one
     * retry is pending per request.
     */
    private boolean isMembershipWaiting;
    private boolean isSizeWaiting;
    private boolean isRankWaiting;
    private boolean isPortraitWaiting;

    // Each runnable runs its request at most once per REQUEST_DURATION ms and otherwise reschedules itself once.
    private Runnable requestMemberShipRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: if the last query started 1000 ms ago, 1000 > 1500 fails and a retry is
            // posted 1500 ms later. By then 2500 ms have passed, so the retry runs the query.
            if (System.currentTimeMillis() - lastRequestMembershipTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestMemberShipRunnable queryMemberShip");
                queryMemberShip();
                // The timestamp is taken after queryMemberShip returns; that call only starts a
                // thread, so it marks when the request began, not when it finished.
                lastRequestMembershipTime = System.currentTimeMillis();
                isMembershipWaiting = false;
            } else {
                // Calls made inside the window collapse into the one queued retry instead of
                // stacking more delayed posts.
                if (!isMembershipWaiting) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared before re-entering, so the re-run can queue one
                            // more retry if it still falls inside the window.
                            isMembershipWaiting = false;
                            requestMemberShipRunnable.run();
                        }
                    }, REQUEST_DURATION);
                    isMembershipWaiting = true;
                }
            }
        }
    };
    /**
     * Throttles requestDiskSize, which starts both the personal and the family space queries, so
     * the two are throttled as a pair.
     */
    private Runnable requestSizeRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRequestSizeTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestMemberShipRunnable requestDiskSize");
                requestDiskSize();
                lastRequestSizeTime = System.currentTimeMillis();
                isSizeWaiting = false;
            } else {
                if (!isSizeWaiting) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSizeWaiting = false;
                            requestSizeRunnable.run();
                        }
                    }, REQUEST_DURATION);
                    isSizeWaiting = true;
                }
            }
        }
    };
    /**
     * Throttles getAccountRank. Only the ACCOUNT_RANK category reaches this runnable, but a direct
     * public call to getAccountRank skips it.
     */
    private Runnable requestRankRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRequestRankTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestRankRunnable getAccountRank");
                getAccountRank();
                lastRequestRankTime = System.currentTimeMillis();
                isRankWaiting = false;
            } else {
                if (!isRankWaiting) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRankWaiting = false;
                            requestRankRunnable.run();
                        }
                    }, REQUEST_DURATION);
                    isRankWaiting = true;
                }
            }
        }
    };
    /**
     * Throttles requestUserInfo, which refreshes the extended profile and the login-protection
     * preferences.
     */
    private Runnable requestPortraitRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRequestPortraitTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestPortraitRunnable requestUserInfo");
                requestUserInfo();
                lastRequestPortraitTime = System.currentTimeMillis();
                isPortraitWaiting = false;
            } else {
                if (!isPortraitWaiting) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPortraitWaiting = false;
                            requestPortraitRunnable.run();
                        }
                    }, REQUEST_DURATION);
                    isPortraitWaiting = true;
                }
            }
        }
    };

    /**
     * The handler is created on the main looper whichever thread builds the manager. The
     * contract-id list starts empty, so the first non-empty membership result reports
     * rightsHasChange as true.
     */
    public MemberInfoManager(@NonNull Context context, @NonNull MemberInfoListener listener) {
        this.context = context;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        productObjectIdList = new ArrayList<String>();
    }

    /**
     * Builds the callback for the extended user info query. It persists the portrait URL, the
     * decoded nickname and its update time through ConfigUtil and four login-protection flags
     * through Preferences, then notifies the listener and broadcasts.
     */
    private McloudCallback<QryUserExternInfoOutput> getRequestUserInfoCallback() {
        return new McloudCallback<QryUserExternInfoOutput>() {

            @Override
            public void failure(McloudError error, Throwable t) {
                LogUtil.i("McloudCallback", "getRequestUserInfoCallback request invalid:" + (error == null ? "unknow" : error.toString()));
                listener.onGetUserInfoExt(false, null);
            }

            @Override
            public void success(QryUserExternInfoOutput output) {
                // A missing output or response body is reported as a failure, just like a
                // transport error, and nothing is stored.
                if (output == null || output.qryUserExternInfoRsp == null) {
                    LogUtil.i("McloudCallback", "getRequestUserInfoCallback output invalid");
                    listener.onGetUserInfoExt(false, null);
                    return;
                }
                ConfigUtil.LocalConfigUtil.putString(context, "user_big_portraiturl_",
                        output.qryUserExternInfoRsp.bigPortraitUrl);
                ConfigUtil.setUserExtNickname(context, StringUtils.decodeString(output.qryUserExternInfoRsp.nickName));
                ConfigUtil.setUserExtNicknameUpdateTime(context, output.qryUserExternInfoRsp.modifyNickNameLastTime);

                Integer isSendLoginSMS = output.qryUserExternInfoRsp.isSendLoginSMS;
                // A flag counts as true only when it equals 1; null, 0 or any other value stores
                // false. The same rule applies to the three flags below.
                if (isSendLoginSMS != null && isSendLoginSMS == 1) {
                    Preferences.getInstance(context).putIsSendLoginSMS(true);
                } else {
                    Preferences.getInstance(context).putIsSendLoginSMS(false);
                }
                Integer isWebLoginProtect = output.qryUserExternInfoRsp.isWebLoginProtect;
                if (isWebLoginProtect != null && isWebLoginProtect == 1) {
                    Preferences.getInstance(context).putIsWebLoginProtection(true);
                } else {
                    Preferences.getInstance(context).putIsWebLoginProtection(false);
                }
                Integer isAccPassProtect = output.qryUserExternInfoRsp.isAccPassProtect;
                if (isAccPassProtect != null && isAccPassProtect == 1) {
                    Preferences.getInstance(context).putIsPasswordLoginProtection(true);
                } else {
                    Preferences.getInstance(context).putIsPasswordLoginProtection(false);
                }
                Integer isOffSiteLoginProtect = output.qryUserExternInfoRsp.isOffSiteLoginProtect;
                if (isOffSiteLoginProtect != null && isOffSiteLoginProtect == 1) {
                    Preferences.getInstance(context).putIsOffSiteLoginProtection(true);
                } else {
                    Preferences.getInstance(context).putIsOffSiteLoginProtection(false);
                }

                // The listener runs only after every value has been stored, so code it triggers
                // reads the new preferences.
                listener.onGetUserInfoExt(true, output.qryUserExternInfoRsp);

                LogUtil.i("McloudCallback", "getRequestUserInfoCallback 已更新用户信息");
                sendRefreshBroadCast("rights_center_action_member_portrait_update");
            }
        };
    }

    /**
     * Compares two lists as sets, with order ignored: equal sizes plus containment both ways.
     * Example: [a, b] and [b, a] are equal, and so are [a, a, b] and [a, b, b], because duplicates
     * are not counted. Two nulls are equal; one null is not.
     */
    private boolean isListEqual(List list, List bList) {
        if (list == bList) {
            return true;
        }
        if (list == null && bList == null) {
            return true;
        }
        if (list == null || bList == null) {
            return false;
        }
        if (list.size() != bList.size()) {
            return false;
        }
        for (Object obj : list) {
            if (!bList.contains(obj)) {
                return false;
            }
        }
        for (Object obj : bList) {
            if (!list.contains(obj)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Maps a GetDiskSize result to listener calls and broadcasts. Result codes are parsed with
     * Integer.parseInt, so a non-numeric code throws NumberFormatException out of this method.
     */
    private void parseGetDiskSizeResult(McsOperation operation, McsEvent event, McsParam param) {
        LogUtil.i(TAG, "parseGetDiskSizeResult");
        int error;
        switch (event) {
            case success:
                LogUtil.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                if (operation instanceof GetDiskSize) {
                    // Stays -1 when there is no result or code, which falls to the default branch
                    // and reports a failure.
                    int resultCode = -1;
                    if (operation.result != null) {
                        String resultCodeStr = operation.result.mcsCode;
                        if (resultCodeStr != null) {
                            resultCode = Integer.parseInt(resultCodeStr);
                        }
                    }
                    switch (resultCode) {
                        // A zero code only logs; the sizes themselves are not read in this method.
                        case 0:
                            LogUtil.i(TAG, "parseGetDiskSizeResult resultCode success");
                            break;
                        // These two codes send the space-size error broadcast and make no listener
                        // call.
                        case 9100:
                        case 200009407:
                            sendRefreshBroadCast("rights_center_action_space_size_error");
                            break;
                        case SYSTEM_OVERCHARGE:
                            LogUtil.i(TAG, "parseGetDiskSizeResult resultCode SYSTEM_OVERCHARGE");
                            listener.onGetSizeInfo(false, 0, 0);
                            break;
                        default:
                            LogUtil.e(TAG, "error code:" + resultCode);
                            listener.onGetSizeInfo(false, 0, 0);
                            break;
                    }
                }
                break;

            // Any event other than success reports failure with zero sizes first. Then, for an
            // McsError result, the code decides what is broadcast: the overcharge code only logs,
            // and the two error codes broadcast the space-size error.
            default:
                LogUtil.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                listener.onGetSizeInfo(false, 0, 0);
                if (operation.result.mcsError == McsError.McsError) {
                    String resultCodeStr = operation.result.mcsCode;
                    if (resultCodeStr != null) {
                        error = Integer.parseInt(resultCodeStr);
                        if (SYSTEM_OVERCHARGE == error) {
                            LogUtil.i(TAG, "parseGetDiskSizeResult resultCode SYSTEM_OVERCHARGE");
                        } else if (error == 200009407) {
                            sendRefreshBroadCast("rights_center_action_space_size_error");
                        } else if (9100 == error) {
                            sendRefreshBroadCast("rights_center_action_space_size_error");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends a QueryUserBenefits request for the configured phone number on a new thread. Its
     * callback picks the membership to show, tracks contract ids and notifies the listener.
     */
    private void queryMemberShip() {
        LogUtil.i(TAG, "queryMemberShip");
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                QueryUserBenefits request = new QueryUserBenefits(TAG, new McsCallback() {

                    @Override
                    public int mcsCallback(Object arg0, McsRequest operation, McsEvent event,
                                           McsParam arg3) {
                        LogUtil.i(TAG, "event " + (event == null ? "null" : event.name()));
                        if (McsEvent.success == event) {
                            QueryUserBenefitsOutput output = ((QueryUserBenefits) operation).output;
                            if (null != output) {
                                List<MemberShipInfo> subscriptionList = output.userSubMemberList;

                                if (null != subscriptionList && !subscriptionList.isEmpty()) {
                                    // Sorts by memberLevel in descending order. The expiry test
                                    // below uses a strict >, so when two policies end at the same
                                    // moment, the one from the higher level, reached first, is
                                    // kept.
                                    Collections.sort(subscriptionList, new Comparator<MemberShipInfo>() {
                                        @Override
                                        public int compare(MemberShipInfo o1, MemberShipInfo o2) {
                                            return o2.memberLevel - o1.memberLevel;
                                        }
                                    });
                                    // Resets the instance span before the scan. With vipEndTime at
                                    // 0, the first policy with a positive parsed expiry always
                                    // wins.
                                    vipStartTime = System.currentTimeMillis();
                                    vipEndTime = 0;
                                    ArrayList<String> contractIds = new ArrayList<String>();
                                    VipInfo vipInfo = new VipInfo();
                                    for (MemberShipInfo order : subscriptionList) {
                                        // These locals shadow the fields, which is why the
                                        // assignments below qualify the fields with
                                        // MemberInfoManager.this.
                                        long vipEndTime;
                                        long vipStartTime;
                                        for (ChargingPolicy cp : order.chargingPolicyList) {
                                            vipStartTime = DateUtil.parseNdDate(cp.effectiveTime);
                                            vipEndTime = DateUtil.parseNdDate(cp.expiredTime);
                                            // Keeps the policy with the latest expiry. Example:
                                            // policies ending at T1 and T2 with T2 > T1 leave
                                            // vipInfo filled from the T2 policy and its
                                            // membership.
                                            if (vipEndTime > MemberInfoManager.this.vipEndTime) {
                                                MemberInfoManager.this.vipStartTime = vipStartTime;
                                                MemberInfoManager.this.vipEndTime = vipEndTime;
                                                vipInfo.vipLevel = order.memberLevel;
                                                vipInfo.vipName = order.memberLvName;
                                                vipInfo.chargeType = cp.chargeType;
                                                vipInfo.startTime = vipStartTime;
                                                vipInfo.endTime = vipEndTime;
                                                vipInfo.gotoneGrade = cp.goToneType;
                                            }
                                            // Collects each contract id once, across every
                                            // membership and policy.
                                            if (!contractIds.contains(cp.contractID)){
                                                contractIds.add(cp.contractID);
                                            }
                                        }
                                    }

                                    // Example: one membership with two policies under different
                                    // contract ids counts as multi. The display name is then
                                    // replaced by a fixed combined name, while level, dates and
                                    // charge type still come from the latest-expiring policy.
                                    if (contractIds.size() > 1 || subscriptionList.size() > 1) {
                                        vipInfo.isMulti = true;
                                        vipInfo.vipName="和彩云会员";
                                    }
                                    // The first non-empty result after construction, or after the
                                    // list was cleared, differs from the empty list and so reports
                                    // a change.
                                    if (isListEqual(productObjectIdList, contractIds)) {
                                        rightsHasChange = false;
                                    } else {
                                        rightsHasChange = true;
                                    }
                                    // Refills the same list instance in place, so anyone holding
                                    // the list from getProductObjectIdList sees the update.
                                    productObjectIdList.clear();
                                    productObjectIdList.addAll(contractIds);
                                    listener.onGetMemberShip(true, vipInfo, rightsHasChange);
                                    LogUtil.i(TAG, "会员状态:" + vipInfo.toString() + "  need qryRights:" + rightsHasChange);
                                } else {
                                    // No memberships counts as a successful query with a null
                                    // VipInfo. The ids are cleared so the next non-empty result
                                    // reports a change. vipStartTime and vipEndTime keep their
                                    // previous values on this path.
                                    LogUtil.i(TAG, "会员状态:false  subscriptionList is null");
                                    productObjectIdList.clear();
                                    rightsHasChange = false;
                                    listener.onGetMemberShip(true, null, rightsHasChange);
                                }
                            } else {
                                LogUtil.e(TAG, "会员状态:false relationRcordsResp is null");
                                productObjectIdList.clear();
                                rightsHasChange = false;
                                listener.onGetMemberShip(true, null, rightsHasChange);
                            }
                            // Sent for every success event, including the empty and null cases,
                            // but not for errors.
                            sendRefreshBroadCast("rights_center_action_vip_state_refresh");
                        } else if (McsEvent.error == event) {
                            LogUtil.e(TAG, "getMemberShip error");
                            rightsHasChange = false;
                            listener.onGetMemberShip(false, null, rightsHasChange);
                        }
                        return 0;
                    }
                });
                QueryUserBenefitsInput input = new QueryUserBenefitsInput();
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
                input.account = accountInfo;
                // The request is built with the phone number as account name and isNeedBenefit set
                // to 0.
                input.isNeedBenefit = 0;
                request.input = input;
                request.send();
            }
        });
    }

    /**
     * Starts two independent queries on one new thread: personal disk info through UserApi and
     * family space through FaUIKit. Each reports through its own listener method, so they may
     * finish in either order.
     */
    private void requestDiskSize() {
        LogUtil.i(TAG, "requestDiskSize");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                UserApi.getDiskSize(new McloudCallback<GetDiskInfoOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable t) {
                        int resultCode;
                        LogUtil.e("McloudCallback", "parseGetDiskSizeResult mcsEvent default:" + (error == null ? "" : error.toString()), t);
                        listener.onGetSizeInfo(false, 0, 0);
                        // Only errors of type 1 that carry a code are mapped, using the same code
                        // handling as parseGetDiskSizeResult; a non-numeric code makes parseInt
                        // throw.
                        if (error != null && error.errorType == 1) {
                            if (error.errorCode != null) {
                                resultCode = Integer.parseInt(error.errorCode);
                                if (SYSTEM_OVERCHARGE == resultCode) {
                                    LogUtil.i("McloudCallback", "parseGetDiskSizeResult resultCode SYSTEM_OVERCHARGE");
                                } else if (resultCode == 200009407) {
                                    sendRefreshBroadCast("rights_center_action_space_size_error");
                                } else if (9100 == resultCode) {
                                    sendRefreshBroadCast("rights_center_action_space_size_error");
                                }
                            }
                        }
                    }

                    @Override
                    public void success(GetDiskInfoOutput output) {
                        if (output != null && output.diskInfo != null) {
                            // Scales both sizes by 1024 × 1024, so 2048 becomes 2,147,483,648. The
                            // long literals keep the product in long arithmetic.
                            listener.onGetSizeInfo(true, output.diskInfo.freeDiskSize * 1024L * 1024L, output.diskInfo.diskSize * 1024L * 1024L);
                            listener.onGetInfiniteRight(output.diskInfo.isInfiniteStorage);
                        }
                        // Broadcast even when output or diskInfo is null, in which case the
                        // listener is not called at all.
                        sendRefreshBroadCast("rights_center_action_space_size_refresh");
                    }
                });

                // The family query is keyed by the user number and the stored user_token value
                // from McsConfig.
                FaUIKit.getUserInfo(new FamilyAlbumLoginInfo(NavEntrUtil.getUserNumber(), McsConfig.get("user_token")), new FamilyCallback<GetUserInfoRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable t) {
                        if (listener != null) {
                            listener.onGetFamilySizeInfo(false, 0, 0);
                        }
                    }

                    @Override
                    public void success(GetUserInfoRsp rsp) {
                        if (rsp != null) {
                            ServiceDiskInfo serviceDiskInfo = rsp.getServiceDiskInfo();
                            List<UserInfo> userInfoList = rsp.getUserInfoList();
                            // Only the first user entry is cached, along with the whole response
                            // and that entry's province code.
                            if (userInfoList != null && userInfoList.size() > 0) {
                                UserInfo userInfo = userInfoList.get(0);
                                SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                                SharedPreferenceFamilyUtil.putObject("fasdk_user_space", rsp);
                                SharedPreferenceFamilyUtil.putString("fasdk_prov_code",userInfo.getProvCode());
                            }
                            if (serviceDiskInfo != null) {
                                long usedSize = serviceDiskInfo.getUsedSize();
                                long totalSize = serviceDiskInfo.getTotalSize();
                                TvLogger.i("su", "usedSize =" + usedSize + " totalSize =" + totalSize);
                                if (listener != null) {
                                    // The family used and total sizes are passed on exactly as
                                    // returned, without the MB-to-byte scaling used for personal
                                    // disk sizes.
                                    listener.onGetFamilySizeInfo(true, usedSize, totalSize);
                                    sendRefreshBroadCast("rights_center_action_space_size_refresh");
                                }
                            } else {
                                if (listener != null) {
                                    listener.onGetFamilySizeInfo(false, 0, 0);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onGetFamilySizeInfo(false, 0, 0);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this app process for
     * the action string receive it.
     */
    private void sendRefreshBroadCast(String action) {
        LogUtil.i(TAG, "send broadcast: " + action);
        Intent it = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(it);
    }

    /**
     * Queries the user's rank on a new thread. Every outcome calls onGetRank with flag true, and
     * any failure reports rank 0.
     */
    public void getAccountRank() {
        LogUtil.i(TAG, "getAccountRank");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                getUsrRank = new GetUsrRank(null, new McsCallback() {
                    @Override
                    public int mcsCallback(Object arg0, McsRequest operation, McsEvent event,
                                           McsParam arg3) {
                        if (event == McsEvent.success) {
                            try {
                                GetUsrRankOutput rankOutput = ((GetUsrRank) operation).output;
                                // Throwing sends a null output and a non-zero result code down the
                                // same catch path as any other exception, such as a null
                                // userRankInfo, so all three report rank 0.
                                if (rankOutput == null || rankOutput.resultCode != 0) {
                                    throw new Exception("output is null or resultCode is error");
                                }
                                listener.onGetRank(true, rankOutput.userRankInfo.level);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onGetRank(true, 0);
                            }
                        } else {
                            listener.onGetRank(true, 0);
                        }
                        return 0;
                    }
                });
                getUsrRank.input = ConfigUtil.getPhoneNumber(context);
                getUsrRank.send();
            }
        });
    }

    /**
     * Returns the live list that the membership callback clears and refills, not a snapshot.
     */
    public ArrayList<String> getProductObjectIdList() {
        if (productObjectIdList == null) {
            queryMemberShip();
        }
        return productObjectIdList;
    }

    /**
     * Zero until a membership query returns a non-empty list; after that it holds the latest
     * expiry found in that result.
     */
    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    /**
     * Posts the matching throttle runnables to the main handler, so they run later even when the
     * caller is already on the main thread. ALL adds the portrait request only while
     * hasGetPortrait is false and never includes the rank; VIP_AND_SPACE covers membership and
     * size only.
     */
    public void requestInfos(MemberInfoCategory category) {

        switch (category) {
            case ALL:
                mainHandler.post(requestMemberShipRunnable);
                mainHandler.post(requestSizeRunnable);
                if (!hasGetPortrait) {
                    mainHandler.post(requestPortraitRunnable);
                }
                break;
            case VIP_STATE:
                mainHandler.post(requestMemberShipRunnable);
                break;
            case SPACE_SIZE:
                mainHandler.post(requestSizeRunnable);
                break;
            case ACCOUNT_RANK:
                mainHandler.post(requestRankRunnable);
                break;
            case PORTRAIT:
                mainHandler.post(requestPortraitRunnable);
                break;
            case VIP_AND_SPACE:
                mainHandler.post(requestMemberShipRunnable);
                mainHandler.post(requestSizeRunnable);
                break;
        }
    }

    /**
     * Package-private and not throttled; the throttled route is the PORTRAIT category of
     * requestInfos.
     */
    void requestUserInfo() {
        LogUtil.i(TAG, "requestUserInfo");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                UserApi.queryUserExt(getRequestUserInfoCallback());
            }
        });
    }

    /**
     * Clears only the two flags; the contract ids, VIP times and throttle timestamps are kept.
     */
    public void resetState() {
        rightsHasChange = false;
        hasGetPortrait = false;
    }

    /**
     * In every method, flag is true on success. onGetSizeInfo receives bytes, with zeros on
     * failure; onGetFamilySizeInfo receives the used and total sizes as the service returned them.
     */
    interface MemberInfoListener {
        void onGetMemberShip(boolean flag, VipInfo vipInfo, boolean rightsHasChange);

        void onGetSizeInfo(boolean flag, long freeSize, long totalSize);

        void onGetFamilySizeInfo(boolean flag, long usedSize, long totalSize);

        void onGetInfiniteRight(String rights);

        void onGetRank(boolean flag, int rank);

        void onGetUserInfoExt(boolean flag, QryUserExternInfoRsp output);
    }
}
