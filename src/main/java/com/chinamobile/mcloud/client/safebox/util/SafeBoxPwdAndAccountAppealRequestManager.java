/*
 * Sends safe-box requests for security mail, security questions, user info, identity-based
 * password reset and password verification, and reports each outcome to a caller-supplied
 * callback. Most methods move to a background task with TaskScheduler.executeTask, create a
 * request whose listener is attached at construction, fill a Req bean, wrap it in an Input, set it
 * on the request and call send(). Two methods instead go through SafeboxApi with a McloudCallback,
 * and verSecMailIdenCode builds and sends its request on the caller's own thread. Every result is
 * reposted with TaskScheduler.executeMain before any callback runs, and each callback is skipped
 * when null. Failures carry a server code when one is present and the literal "McsError"
 * otherwise, and operations without a payload report success as the integer 0.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionRes;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.huawei.mcs.cloud.safebox.bean.GetSecMailIdenCodeInput;
import com.huawei.mcs.cloud.safebox.bean.ModUserSecMailInput;
import com.huawei.mcs.cloud.safebox.bean.QryUserSecQuesAndSecMailInput;
import com.huawei.mcs.cloud.safebox.bean.QryUserSecQuesAndSecMailOutput;
import com.huawei.mcs.cloud.safebox.bean.QuerySafeBoxUserInfoInput;
import com.huawei.mcs.cloud.safebox.bean.QuerySafeBoxUserInfoOutput;
import com.huawei.mcs.cloud.safebox.bean.QuerySecMailAddListInput;
import com.huawei.mcs.cloud.safebox.bean.QuerySecMailAddListOutput;
import com.huawei.mcs.cloud.safebox.bean.ResetSafeBoxPwdV2Input;
import com.huawei.mcs.cloud.safebox.bean.ResetSafeBoxPwdV2Output;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerAppPwdInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerOldPwdInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxVerSecQuestionInput;
import com.huawei.mcs.cloud.safebox.bean.VerSecMailIdenCodeInput;
import com.huawei.mcs.cloud.safebox.bean.VerifySecMailAddInput;
import com.huawei.mcs.cloud.safebox.databean.GetSecMailIdenCodeReq;
import com.huawei.mcs.cloud.safebox.databean.ModUserSecMailReq;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailReq;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoReq;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListReq;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;
import com.huawei.mcs.cloud.safebox.databean.ResetSafeBoxPwdV2Req;
import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerAppPwdReq;
import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerOldPwdReq;
import com.huawei.mcs.cloud.safebox.databean.SafeBoxVerSecQuestionReq;
import com.huawei.mcs.cloud.safebox.databean.VerSecMailIdenCodeReq;
import com.huawei.mcs.cloud.safebox.databean.VerifySecMailAddReq;
import com.huawei.mcs.cloud.safebox.request.GetSecMailIdenCode;
import com.huawei.mcs.cloud.safebox.request.ModUserSecMail;
import com.huawei.mcs.cloud.safebox.request.QryUserSecQuesAndSecMail;
import com.huawei.mcs.cloud.safebox.request.QuerySafeBoxUserInfo;
import com.huawei.mcs.cloud.safebox.request.QuerySecMailAddList;
import com.huawei.mcs.cloud.safebox.request.ResetSafeBoxPwdV2;
import com.huawei.mcs.cloud.safebox.request.SafeBoxVerAppPwd;
import com.huawei.mcs.cloud.safebox.request.SafeBoxVerOldPwd;
import com.huawei.mcs.cloud.safebox.request.SafeBoxVerSecQuestion;
import com.huawei.mcs.cloud.safebox.request.VerSecMailIdenCode;
import com.huawei.mcs.cloud.safebox.request.VerifySecMailAdd;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * Has no mutable state: every entry point is static and builds its own request object and
 * listener, so two calls in flight never share a request, input or error buffer.
 */
public class SafeBoxPwdAndAccountAppealRequestManager {

    private static final String TAG = "SafeBoxPwdAndAccountAppealRequestManager";

    /**
     * Sends a GetSecMailIdenCode request for ownerMSISDN, secMail and random on a background task.
     * On failure the callback receives the request's result.mcsCode when it is non-empty, or
     * "McsError" otherwise. On success it receives 0, and nothing from the response is read.
     */
    public static void getSecMailIdenCode(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String secMail,
                                          @NonNull final String random, @Nullable final SimpleCallback<Integer> callback) {
        // The listener, the Req bean and send() are all created inside this task, so the thread
        // that calls getSecMailIdenCode returns right away and never runs the request itself.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // CommonMcsCallback adapts the request events to the two-method
                // ISafeBoxMcsCallback. Neither the isCancelError nor the isHttpNotCancelError flag
                // is consulted below, so every onError that reaches this listener is passed on as
                // an error string.
                GetSecMailIdenCode getSecMailIdenCode = new GetSecMailIdenCode(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        // The error text is built inside the main-thread runnable, so
                        // request.result is read on the main thread rather than on the thread that
                        // delivered onError.
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                StringBuilder error = new StringBuilder();
                                // Picks the server code when present. A result with mcsCode "A"
                                // produces onError("A"). A null request, a null result, or a null
                                // or empty mcsCode all fall back to the literal "McsError".
                                if (request != null && request.result != null && request.result.mcsCode != null && !TextUtils.isEmpty(request.result.mcsCode)) {
                                    error.append(request.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                if (null != callback) {
                                    callback.onError(error.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    // 0 is a fixed success marker; mcsRequest is not inspected, so
                                    // callers learn only that the request succeeded.
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                // The bean is filled after the request already holds its listener. setInput must
                // come before send() so that the sent request carries these three fields.
                GetSecMailIdenCodeReq getSecMailIdenCodeReq = new GetSecMailIdenCodeReq();
                getSecMailIdenCodeReq.ownerMSISDN = ownerMSISDN;
                getSecMailIdenCodeReq.secMail = secMail;
                getSecMailIdenCodeReq.random = random;
                GetSecMailIdenCodeInput getSecMailIdenCodeInput = new GetSecMailIdenCodeInput(getSecMailIdenCodeReq);
                getSecMailIdenCode.setInput(getSecMailIdenCodeInput);
                getSecMailIdenCode.send();
            }
        });
    }

    /**
     * Sends a ModUserSecMail request carrying ownerMSISDN, secMail and secinfo. Unlike
     * getSecMailIdenCode, every failure is reported as the fixed "McsError" and any server code on
     * the request is dropped, so callers cannot tell one server rejection from another.
     */
    public static void modUserSecMail(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String secinfo,
                                      @NonNull final String secMail, @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                ModUserSecMail modUserSecMail = new ModUserSecMail(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    // The request's result is not read here, so whatever code the
                                    // server returned is lost at this point.
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                // The field order in the bean does not matter. All three values are copied from
                // the method's final parameters captured by the task.
                ModUserSecMailReq modUserSecMailReq = new ModUserSecMailReq();
                modUserSecMailReq.ownerMSISDN = ownerMSISDN;
                modUserSecMailReq.secMail = secMail;
                modUserSecMailReq.secinfo = secinfo;
                ModUserSecMailInput modUserSecMailInput = new ModUserSecMailInput(modUserSecMailReq);
                modUserSecMail.setInput(modUserSecMailInput);
                modUserSecMail.send();
            }
        });
    }

    /**
     * Sends the given SecQuestionInfo through SafeboxApi.modUserSecQuestion, together with a
     * McloudCallback, rather than building an MCS request object. Only secQuestionList and the
     * listener are handed to SafeboxApi. A failure of any kind reports "McsError", and success
     * reports 0.
     */
    public static void modUserSecQuestion(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final SecQuestionInfo secQuestionList,
                                          @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // This call runs on the background task; the McloudCallback below may fire on any
                // thread, which is why both branches repost to the main thread before touching
                // callback.
                SafeboxApi.modUserSecQuestion(secQuestionList, new McloudCallback<ModUserSecQuestionOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void success(ModUserSecQuestionOutput modUserSecQuestionOutput) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    // The ModUserSecQuestionOutput is not inspected; any success
                                    // from SafeboxApi counts as a completed change.
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches the system security questions through SafeboxApi.qrySysSecQuestion and hands the
     * QrySysSecQuestionRes to the callback. A success whose output or nested result is null is
     * turned into an error, so onSuccess is only ever called with a non-null QrySysSecQuestionRes.
     */
    public static void qrySysSecQuestion(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @Nullable final SimpleCallback<QrySysSecQuestionRes> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeboxApi.qrySysSecQuestion(new McloudCallback<QrySysSecQuestionOutput>() {
                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        // Unlike the MCS request methods, the error text is built on the thread
                        // that delivered the failure, before the post. The runnable then only
                        // reads the finished StringBuilder. For example, errorCode "B" gives
                        // onError("B"), while a null McloudError or an empty errorCode gives
                        // "McsError".
                        StringBuilder error = new StringBuilder();
                        if (mcloudError != null && !TextUtils.isEmpty(mcloudError.errorCode)) {
                            error.append(mcloudError.errorCode);
                        } else {
                            error.append("McsError");
                        }
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onError(error.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void success(QrySysSecQuestionOutput qrySysSecQuestionOutput) {

                        // Both levels must be non-null before success is reported. Output present
                        // with a null qrySysSecQuestionRes falls to the else branch and reports
                        // "McsError" with no server code.
                        if (qrySysSecQuestionOutput != null && qrySysSecQuestionOutput.qrySysSecQuestionRes != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        // The runnable captures qrySysSecQuestionOutput, whose
                                        // nested field was checked non-null above and is read
                                        // again when the main thread runs it.
                                        callback.onSuccess(qrySysSecQuestionOutput.qrySysSecQuestionRes);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.onError("McsError");
                                    }
                                }
                            });
                        }

                    }
                });
            }
        });
    }

    /**
     * Queries the owner's security questions and security mail with a QryUserSecQuesAndSecMail
     * request whose listener is a raw McsCallback wrapped in CommonMcsCallback. The listener
     * switches on the McsEvent: only the success event can reach onSuccess, and every other event
     * value falls into the default branch and is reported as an error.
     */
    public static void qryUserSecQuesAndSecMail(@Nullable final Object invoker, @NonNull final String ownerMSISDN,
                                                @Nullable final SimpleCallback<QryUserSecQuesAndSecMailRes> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                QryUserSecQuesAndSecMail qryUserSecQuesAndSecMail = new QryUserSecQuesAndSecMail(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                        // The default branch covers every event other than success, so any
                        // non-success event this listener receives ends in onError for the caller.
                        switch (mcsEvent) {
                            case success:
                                // The cast relies on this listener being attached only to the
                                // QryUserSecQuesAndSecMail created on the line above, so
                                // mcsRequest is that same request.
                                final QryUserSecQuesAndSecMailOutput output = ((QryUserSecQuesAndSecMail) mcsRequest).output;
                                // A success event with no output, or with output but a null
                                // qryUserSecQuesAndSecMailRes, is reported as "McsError". This
                                // guarantees a non-null payload whenever onSuccess runs.
                                if (output != null && output.qryUserSecQuesAndSecMailRes != null) {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onSuccess(output.qryUserSecQuesAndSecMailRes);
                                            }
                                        }
                                    });
                                } else {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onError("McsError");
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                final StringBuilder error = new StringBuilder();
                                // Same fallback as the other MCS paths: a non-empty
                                // mcsRequest.result.mcsCode such as "C" is passed through as "C",
                                // and anything missing becomes "McsError".
                                if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsCode != null && !TextUtils.isEmpty(mcsRequest.result.mcsCode)) {
                                    error.append(mcsRequest.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                TaskScheduler.executeMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onError(error.toString());
                                        }
                                    }
                                });
                                break;
                        }
                        // The listener returns 0 for every event. The caller's outcome is carried
                        // only by the posted runnables, not by this return value.
                        return 0;
                    }
                }));
                // The only field sent is ownerMSISDN. The request is built after its listener, and
                // the input is set before send().
                QryUserSecQuesAndSecMailReq qryUserSecQuesAndSecMailReq = new QryUserSecQuesAndSecMailReq();
                qryUserSecQuesAndSecMailReq.ownerMSISDN = ownerMSISDN;
                QryUserSecQuesAndSecMailInput qryUserSecQuesAndSecMailInput = new QryUserSecQuesAndSecMailInput(qryUserSecQuesAndSecMailReq);
                qryUserSecQuesAndSecMail.setInput(qryUserSecQuesAndSecMailInput);
                qryUserSecQuesAndSecMail.send();
            }
        });
    }

    /**
     * Queries safe-box user info for ownerMSISDN with a QuerySafeBoxUserInfo request, following
     * the same event switch as qryUserSecQuesAndSecMail. A success event with a non-null
     * querySafeBoxUserInfoRes reaches onSuccess; a success event without it, or any other event,
     * reaches onError.
     */
    public static void querySafeBoxUserInfo(@Nullable final Object invoker, @NonNull final String ownerMSISDN,
                                            @Nullable final SimpleCallback<QuerySafeBoxUserInfoRes> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                QuerySafeBoxUserInfo querySafeBoxUserInfo = new QuerySafeBoxUserInfo(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                        switch (mcsEvent) {
                            case success:
                                // The cast depends on this listener belonging only to the
                                // QuerySafeBoxUserInfo constructed here. The output is read on the
                                // listener's thread and captured as final for the main-thread
                                // runnable.
                                final QuerySafeBoxUserInfoOutput output = ((QuerySafeBoxUserInfo) mcsRequest).output;
                                if (output != null && output.querySafeBoxUserInfoRes != null) {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onSuccess(output.querySafeBoxUserInfoRes);
                                            }
                                        }
                                    });
                                } else {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                // This is a success event with an empty payload, so
                                                // no server code is available and the fixed
                                                // "McsError" is used.
                                                callback.onError("McsError");
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                // The error text is assembled before posting and captured as
                                // final. Example: result.mcsCode "D" yields onError("D"), and a
                                // null result yields onError("McsError").
                                final StringBuilder error = new StringBuilder();
                                if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsCode != null && !TextUtils.isEmpty(mcsRequest.result.mcsCode)) {
                                    error.append(mcsRequest.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                TaskScheduler.executeMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onError(error.toString());
                                        }
                                    }
                                });
                                break;
                        }
                        return 0;
                    }
                }));
                // The request is sent with only the owner number.
                QuerySafeBoxUserInfoReq querySafeBoxUserInfoReq = new QuerySafeBoxUserInfoReq();
                querySafeBoxUserInfoReq.ownerMSISDN = ownerMSISDN;
                QuerySafeBoxUserInfoInput querySafeBoxUserInfoInput = new QuerySafeBoxUserInfoInput(querySafeBoxUserInfoReq);
                querySafeBoxUserInfo.setInput(querySafeBoxUserInfoInput);
                querySafeBoxUserInfo.send();
            }
        });
    }

    /**
     * Queries the security mail list for ownerMSISDN with a QuerySecMailAddList request, using the
     * same success-only event switch as the other query methods. The callback receives a non-null
     * QuerySecMailAddListRes on success, or a server code or "McsError" on failure.
     */
    public static void querySecMailAddList(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @Nullable final SimpleCallback<QuerySecMailAddListRes> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                QuerySecMailAddList querySecMailAddList = new QuerySecMailAddList(invoker, new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                        switch (mcsEvent) {
                            case success:
                                // This listener is attached only to the QuerySecMailAddList built
                                // here, which the cast relies on; output may still be null and is
                                // checked next.
                                final QuerySecMailAddListOutput output = ((QuerySecMailAddList) mcsRequest).output;
                                if (output != null && output.querySecMailAddListRes != null) {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onSuccess(output.querySecMailAddListRes);
                                            }
                                        }
                                    });
                                } else {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onError("McsError");
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                final StringBuilder error = new StringBuilder();
                                // A missing request, a missing result, or an empty mcsCode gives
                                // "McsError". Otherwise the server's mcsCode string is passed
                                // through unchanged.
                                if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsCode != null && !TextUtils.isEmpty(mcsRequest.result.mcsCode)) {
                                    error.append(mcsRequest.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                TaskScheduler.executeMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onError(error.toString());
                                        }
                                    }
                                });
                                break;
                        }
                        return 0;
                    }
                }));
                // The Req bean carries only ownerMSISDN and is wrapped in an Input and set before
                // send().
                QuerySecMailAddListReq querySecMailAddListReq = new QuerySecMailAddListReq();
                querySecMailAddListReq.ownerMSISDN = ownerMSISDN;
                QuerySecMailAddListInput querySecMailAddListInput = new QuerySecMailAddListInput(querySecMailAddListReq);
                querySecMailAddList.setInput(querySecMailAddListInput);
                querySecMailAddList.send();
            }
        });
    }

    /**
     * Submits a ResetSafeBoxPwdV2 request with ownerMSISDN, name and IDNumber. Its listener is a
     * raw McsCallback that is not wrapped in CommonMcsCallback, and results are reported through
     * ErrorTwoParamCallback. Success requires both the success event and an output resultCode
     * equal to "0". Other outcomes pass two error strings, each falling back to "McsError" on its
     * own.
     */
    public static void resetSafeBoxPwdV2(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String name, @NonNull final String IDNumber,
                                         @Nullable final ErrorTwoParamCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // This is the only request here whose listener is passed directly instead of
                // through CommonMcsCallback, so whatever that wrapper does for the other requests
                // does not happen here.
                ResetSafeBoxPwdV2 resetSafeBoxPwdV2 = new ResetSafeBoxPwdV2(invoker, new McsCallback() {
                    @Override
                    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                        switch (mcsEvent) {
                            case success: {
                                ResetSafeBoxPwdV2Output output = ((ResetSafeBoxPwdV2) mcsRequest).output;
                                // A success event alone is not enough: output.resultCode must
                                // equal "0" exactly. For example, resultCode "1" under a success
                                // event goes to the else branch.
                                if (output != null && output.resultCode != null && TextUtils.equals("0", output.resultCode)) {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                callback.onSuccess(0);
                                            }
                                        }
                                    });
                                } else {
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != callback) {
                                                // On this path any non-"0" resultCode is dropped and
                                                // both arguments are the fixed "McsError". Unlike
                                                // the default branch, the caller never sees the
                                                // actual code here.
                                                callback.onError("McsError", "McsError");
                                            }
                                        }
                                    });
                                }
                                break;
                            }
                            default: {
                                final StringBuilder error = new StringBuilder();
                                final StringBuilder errorTwo = new StringBuilder();
                                // The output is read from the request even for non-success events,
                                // because the reset response carries its own result codes
                                // separately from the MCS result.
                                ResetSafeBoxPwdV2Output output = ((ResetSafeBoxPwdV2) mcsRequest).output;
                                if (output != null) {
                                    // The first error comes from the response's own resultCode.
                                    // Example: output with resultCode "5" and thirdpartResp null
                                    // reports onError("5", "McsError").
                                    if (output.resultCode != null && !TextUtils.isEmpty(output.resultCode)) {
                                        error.append(output.resultCode);
                                    } else {
                                        error.append("McsError");
                                    }
                                    // The second error comes from the nested
                                    // thirdpartResp.resultCode. A missing thirdpartResp, or an
                                    // empty code inside it, gives "McsError" without affecting the
                                    // first value.
                                    if (output.thirdpartResp != null) {
                                        if (output.thirdpartResp.resultCode != null && !TextUtils.isEmpty(output.thirdpartResp.resultCode)) {
                                            errorTwo.append(output.thirdpartResp.resultCode);
                                        } else {
                                            errorTwo.append("McsError");
                                        }
                                    } else {
                                        errorTwo.append("McsError");
                                    }
                                } else {
                                    // With no output at all, both codes fall back, so the caller
                                    // receives ("McsError", "McsError"), the same pair as a
                                    // success event with a non-"0" resultCode.
                                    error.append("McsError");
                                    errorTwo.append("McsError");
                                }
                                TaskScheduler.executeMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onError(error.toString(), errorTwo.toString());
                                        }
                                    }
                                });
                                break;
                            }
                        }
                        // The return value is 0 for every event. Results reach the caller only
                        // through the posted runnables.
                        return 0;
                    }
                });
                // The three identity fields are copied into the bean in one step and sent together
                // with a single send().
                ResetSafeBoxPwdV2Req resetSafeBoxPwdV2Req = new ResetSafeBoxPwdV2Req();
                resetSafeBoxPwdV2Req.ownerMSISDN = ownerMSISDN;
                resetSafeBoxPwdV2Req.name = name;
                resetSafeBoxPwdV2Req.IDNumber = IDNumber;
                ResetSafeBoxPwdV2Input resetSafeBoxPwdV2Input = new ResetSafeBoxPwdV2Input(resetSafeBoxPwdV2Req);
                resetSafeBoxPwdV2.setInput(resetSafeBoxPwdV2Input);
                resetSafeBoxPwdV2.send();
            }
        });

    }

    /**
     * Sends a SafeBoxVerAppPwd request with ownerMSISDN and secinfo on a background task. On
     * failure the callback receives the request's mcsCode when it is non-empty, or "McsError"
     * otherwise; success reports 0.
     */
    public static void safeBoxVerAppPwd(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String secinfo,
                                        @Nullable final SimpleCallback<Integer> callback) {

        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeBoxVerAppPwd safeBoxVerAppPwd = new SafeBoxVerAppPwd(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                // The code is read from request.result on the main thread.
                                // Example: mcsCode "E" yields onError("E"), and a null request
                                // yields onError("McsError").
                                StringBuilder error = new StringBuilder();
                                if (request != null && request.result != null && request.result.mcsCode != null && !TextUtils.isEmpty(request.result.mcsCode)) {
                                    error.append(request.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                if (null != callback) {
                                    callback.onError(error.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                // secinfo is passed through unchanged. Any encoding or hashing it needs has to
                // happen before this method is called.
                SafeBoxVerAppPwdReq safeBoxVerAppPwdReq = new SafeBoxVerAppPwdReq();
                safeBoxVerAppPwdReq.ownerMSISDN = ownerMSISDN;
                safeBoxVerAppPwdReq.secinfo = secinfo;
                SafeBoxVerAppPwdInput safeBoxVerAppPwdInput = new SafeBoxVerAppPwdInput(safeBoxVerAppPwdReq);
                safeBoxVerAppPwd.setInput(safeBoxVerAppPwdInput);
                safeBoxVerAppPwd.send();
            }
        });
    }

    /**
     * Sends a SafeBoxVerOldPwd request carrying ownerMSISDN and pwd. Every failure reports the
     * fixed "McsError", so a wrong password cannot be told apart from any other failure by its
     * error string; success reports 0.
     */
    public static void safeBoxVerOldPwd(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String pwd,
                                        @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeBoxVerOldPwd safeBoxVerOldPwd = new SafeBoxVerOldPwd(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                SafeBoxVerOldPwdReq safeBoxVerOldPwdReq = new SafeBoxVerOldPwdReq();
                safeBoxVerOldPwdReq.ownerMSISDN = ownerMSISDN;
                // pwd is copied into the bean exactly as given; this method does no processing on
                // it.
                safeBoxVerOldPwdReq.pwd = pwd;
                SafeBoxVerOldPwdInput safeBoxVerOldPwdInput = new SafeBoxVerOldPwdInput(safeBoxVerOldPwdReq);
                safeBoxVerOldPwd.setInput(safeBoxVerOldPwdInput);
                safeBoxVerOldPwd.send();
            }
        });
    }

    /**
     * Sends a SafeBoxVerSecQuestion request with the question group, question ID, question text
     * and answer for ownerMSISDN. Every failure reports "McsError", and success reports 0.
     */
    public static void safeBoxVerSecQuestion(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String quesGroupID,
                                             @NonNull final String quesID, @NonNull final String quesContent, @Nullable final String quesContentAnswer,
                                             @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeBoxVerSecQuestion safeBoxVerSecQuestion = new SafeBoxVerSecQuestion(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                SafeBoxVerSecQuestionReq safeBoxVerSecQuestionReq = new SafeBoxVerSecQuestionReq();
                safeBoxVerSecQuestionReq.ownerMSISDN = ownerMSISDN;
                safeBoxVerSecQuestionReq.quesGroupID = quesGroupID;
                safeBoxVerSecQuestionReq.quesID = quesID;
                safeBoxVerSecQuestionReq.quesContent = quesContent;
                // quesContentAnswer is the only nullable field and is copied into the bean as
                // given, null included, without any check here.
                safeBoxVerSecQuestionReq.quesContentAnswer = quesContentAnswer;
                SafeBoxVerSecQuestionInput safeBoxVerSecQuestionInput = new SafeBoxVerSecQuestionInput(safeBoxVerSecQuestionReq);
                safeBoxVerSecQuestion.setInput(safeBoxVerSecQuestionInput);
                safeBoxVerSecQuestion.send();
            }
        });
    }

    /**
     * Sends a VerSecMailIdenCode request with ownerMSISDN, secMail and secinfo. Unlike the other
     * methods it does not use executeTask, so the request is built and send() is called on
     * whatever thread invokes this method. Its callbacks are still posted to the main thread, and
     * errors carry the request's mcsCode or "McsError".
     */
    public static void verSecMailIdenCode(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String secMail,
                                          @NonNull final String secinfo, @Nullable final SimpleCallback<Integer> callback) {
        // The request and its listener are created directly on the calling thread, so callers that
        // must keep that thread free need to invoke this method from a background thread
        // themselves.
        VerSecMailIdenCode verSecMailIdenCode = new VerSecMailIdenCode(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
            @Override
            public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder error = new StringBuilder();
                        // Same fallback as getSecMailIdenCode: a non-empty mcsCode such as "F" is
                        // reported as "F", and otherwise the fixed "McsError" is reported.
                        if (request != null && request.result != null && request.result.mcsCode != null && !TextUtils.isEmpty(request.result.mcsCode)) {
                            error.append(request.result.mcsCode);
                        } else {
                            error.append("McsError");
                        }
                        if (null != callback) {
                            callback.onError(error.toString());
                        }
                    }
                });
            }

            @Override
            public void onSuccess(McsRequest mcsRequest) {
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(0);
                        }
                    }
                });
            }
        }));
        // The bean is set on the request before send(), which then runs on the caller's thread.
        VerSecMailIdenCodeReq verSecMailIdenCodeReq = new VerSecMailIdenCodeReq();
        verSecMailIdenCodeReq.ownerMSISDN = ownerMSISDN;
        verSecMailIdenCodeReq.secMail = secMail;
        verSecMailIdenCodeReq.secinfo = secinfo;
        VerSecMailIdenCodeInput verSecMailIdenCodeInput = new VerSecMailIdenCodeInput(verSecMailIdenCodeReq);
        verSecMailIdenCode.setInput(verSecMailIdenCodeInput);
        verSecMailIdenCode.send();
    }

    /**
     * Sends a VerifySecMailAdd request with ownerMSISDN and secMail on a background task. Its
     * error and success reporting is the same as getSecMailIdenCode: the server mcsCode or
     * "McsError" on failure, and 0 on success.
     */
    @Deprecated
    public static void verifySecMailAdd(@Nullable final Object invoker, @NonNull final String ownerMSISDN, @NonNull final String secMail,
                                        @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                VerifySecMailAdd verifySecMailAdd = new VerifySecMailAdd(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isCancelError, boolean isHttpNotCancelError) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                StringBuilder error = new StringBuilder();
                                // A null request, a null result, or an empty mcsCode all end up as
                                // "McsError" before the null-checked callback runs.
                                if (request != null && request.result != null && request.result.mcsCode != null && !TextUtils.isEmpty(request.result.mcsCode)) {
                                    error.append(request.result.mcsCode);
                                } else {
                                    error.append("McsError");
                                }
                                if (null != callback) {
                                    callback.onError(error.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest mcsRequest) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                // Only the owner number and mail are sent. This request has no secinfo field,
                // unlike verSecMailIdenCode.
                VerifySecMailAddReq verifySecMailAddReq = new VerifySecMailAddReq();
                verifySecMailAddReq.ownerMSISDN = ownerMSISDN;
                verifySecMailAddReq.secMail = secMail;
                VerifySecMailAddInput verifySecMailAddInput = new VerifySecMailAddInput(verifySecMailAddReq);
                verifySecMailAdd.setInput(verifySecMailAddInput);
                verifySecMailAdd.send();
            }
        });
    }

    // onError receives the response result code and the third-party result code
    public interface ErrorTwoParamCallback<T> {
        /**
         * In this file onSuccess is called with 0 only after a success event whose resultCode
         * equals "0".
         */
        void onSuccess(@NonNull T t);

        /**
         * In this file both arguments are always non-empty strings: each is either a response code
         * or the literal "McsError". For example, a failing response with resultCode "7" and
         * third-party code "8" gives ("7", "8").
         */
        void onError(String errorCode1, String errorCode2);
    }
}
