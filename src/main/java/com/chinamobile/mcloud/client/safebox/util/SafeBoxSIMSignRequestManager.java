/*
 * Wraps three SIM-sign requests: applying for a SIM-signed login, querying that login's result,
 * and checking whether the account supports SIM signing. Each method builds and sends its request
 * inside TaskScheduler.executeTask and returns at once, so results arrive only through the
 * callback. The query and ability methods post all of their handling through
 * TaskScheduler.executeMain. The apply method posts only its failure paths that way. The ability
 * check also writes SafeBoxGlobalManager's SIM-support flag, which later code reads through
 * isSimSignSupport.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.simsign.bean.SIMSignAbilityReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignAbilityResp;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginData;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResp;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultReq;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultResp;
import com.huawei.mcs.cloud.simsign.request.ApplySIMSignLogin;
import com.huawei.mcs.cloud.simsign.request.GetSIMSignAbility;
import com.huawei.mcs.cloud.simsign.request.QuerySIMSignLoginResult;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class SafeBoxSIMSignRequestManager {
    private static final String TAG = SafeBoxSIMSignRequestManager.class.getSimpleName();

    /**
     * 申请SIM签名登录
     */
    public static void applySIMSignLogin(@Nullable final Object invoker,
                                         @NonNull final String account,
                                         @Nullable final SafeBoxPwdAndAccountAppealRequestManager.ErrorTwoParamCallback<SIMSignLoginData> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // mcsCallback returns 0 for every event, and events other than success and error
                // are ignored.
                final ApplySIMSignLogin applySIMSignLogin = new ApplySIMSignLogin(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam param) {
                        switch (event) {
                            case success:
                                SIMSignLoginResp res = ((ApplySIMSignLogin) request).output;
                                // Success needs both the outer resultCode and
                                // applySignRes.resultCode to equal "0". A null output, a null
                                // applySignRes or any other code goes to the error branch.
                                if (res != null && "0".equals(res.resultCode) && res.applySignRes != null && "0".equals(res.applySignRes.resultCode)) {
                                    if (callback != null) {
                                        // This call runs directly in the thread that invokes
                                        // mcsCallback, not through executeMain like the error
                                        // paths.
                                        callback.onSuccess(res.applySignRes);
                                    }
                                } else {
                                    // The response is copied into a final local so that the
                                    // anonymous Runnable can capture it.
                                    final SIMSignLoginResp simSignLoginResp = res;
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                // With no applySignRes, both arguments are empty.
                                                // Otherwise the first argument is
                                                // applySignRes.resultCode rather than a description,
                                                // and the second is the scene text; either one
                                                // becomes "" when null.
                                                if (simSignLoginResp == null || simSignLoginResp.applySignRes == null) {
                                                    callback.onError("", "");
                                                } else {
                                                    String resultDesc = simSignLoginResp.applySignRes.resultCode == null ? "" : simSignLoginResp.applySignRes.resultCode;
                                                    String scence = "";
                                                    if (simSignLoginResp.applySignRes.scence != null) {
                                                        // Appending to "" just copies the non-null scence
                                                        // value.
                                                        scence += simSignLoginResp.applySignRes.scence;
                                                    }
                                                    callback.onError(resultDesc, scence);
                                                }

                                            }
                                        }
                                    });
                                }
                                break;
                            case error:
                                TaskScheduler.executeMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            // A transport-level error gives a fixed message and an
                                            // empty scene, so callers can tell it apart from a
                                            // server-coded failure.
                                            callback.onError("sim sign apply login fail", "");
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        return 0;
                    }
                }));
                // Input must be set before send, because the request reads it when it goes out.
                applySIMSignLogin.setInput(new SIMSignLoginReq(account, 1));
                applySIMSignLogin.send();
            }
        });
    }

    /**
     * Reads the account from McsConfig and does nothing when it is null or empty. It passes no
     * callback, so the only effect is updating the support flag.
     */
    public static void getSIMSignAbility() {
        String account = McsConfig.get("user_account");
        if (TextUtils.isEmpty(account)) {
            return;
        }

        getSIMSignAbility("", account, null);
    }

    public static void querySIMSignLoginResult(@Nullable final Object invoker,
                                               @NonNull final String account,
                                               @NonNull final String transactionID,
                                               @Nullable final SimpleCallback<SIMSignLoginResultResp> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                final QuerySIMSignLoginResult querySIMSignLoginResult = new QuerySIMSignLoginResult(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam param) {
                        // The whole event switch runs inside executeMain, so both outcomes reach
                        // the callback through the same runner.
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                switch (event) {
                                    case success:
                                        QuerySIMSignLoginResult querySIMSignLoginResult = (QuerySIMSignLoginResult) request;
                                        SIMSignLoginResultResp res = querySIMSignLoginResult.output;
                                        if (callback != null) {
                                            // The output is passed on without a null check, so
                                            // onSuccess can receive null.
                                            callback.onSuccess(res);
                                        }
                                        break;
                                    case error:
                                        if (callback != null) {
                                            callback.onError("sim sign query result fail");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        return 0;
                    }
                }));
                // The account is paired with the given transaction id in the request input before
                // sending.
                querySIMSignLoginResult.setInput(new SIMSignLoginResultReq(account, transactionID));
                querySIMSignLoginResult.send();
            }
        });
    }

    public static void getSIMSignAbility(@Nullable final Object invoker,
                                         @NonNull final String account,
                                         @Nullable final SimpleCallback<Boolean> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                final GetSIMSignAbility getSIMSignAbility = new GetSIMSignAbility(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam param) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                switch (event) {
                                    case success:
                                        GetSIMSignAbility getSIMSignAbility = (GetSIMSignAbility) request;
                                        SIMSignAbilityResp res = getSIMSignAbility.output;
                                        if (res != null) {
                                            // Support needs the outer code "0" and an inner code
                                            // from 200055 to 200059. For example, "200057" sets
                                            // the flag true and calls onSuccess(true), while
                                            // "200060" or an outer code other than "0" sets it
                                            // false.
                                            if ("0".equals(res.resultCode) && res.getAbilityRes != null &&
                                                    ("200055".equals(res.getAbilityRes.resultCode) ||
                                                            "200056".equals(res.getAbilityRes.resultCode) ||
                                                            "200057".equals(res.getAbilityRes.resultCode) ||
                                                            "200058".equals(res.getAbilityRes.resultCode) ||
                                                            "200059".equals(res.getAbilityRes.resultCode))) {
                                                SafeBoxGlobalManager.getInstance().setSimSignSupport(true);
                                                if (callback != null) {
                                                    callback.onSuccess(true);
                                                }
                                            } else {
                                                SafeBoxGlobalManager.getInstance().setSimSignSupport(false);
                                                if (callback != null) {
                                                    // The inner resultDesc is passed through and may be
                                                    // null; a missing inner result gives "".
                                                    callback.onError(res.getAbilityRes != null ? res.getAbilityRes.resultDesc : "");
                                                }
                                            }
                                        } else {
                                            SafeBoxGlobalManager.getInstance().setSimSignSupport(false);
                                            if (callback != null) {
                                                callback.onError("");
                                            }
                                        }
                                        break;
                                    case error:
                                        // Every failure path sets the flag false, so the flag
                                        // always reflects the last success or error event; other
                                        // events leave it unchanged.
                                        SafeBoxGlobalManager.getInstance().setSimSignSupport(false);
                                        if (callback != null) {
                                            callback.onError("sim sign get ability fail");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        return 0;
                    }
                }));
                getSIMSignAbility.setInput(new SIMSignAbilityReq(account));
                getSIMSignAbility.send();
            }
        });
    }
}
