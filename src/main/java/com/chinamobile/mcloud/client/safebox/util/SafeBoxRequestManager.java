/*
 * Static entry points for the safe box feature's server calls, in two styles. Account calls
 * (password query and set, login status, login, user identifier login and setting, session
 * refresh) wrap their SafeboxApi or request call in TaskScheduler.executeTask. They relay each
 * outcome to an optional SimpleCallback through TaskScheduler.executeMain, often reducing failures
 * to the string "McsError"; logout does the same relay but sends from the calling thread. File and
 * catalog calls fill a request bean, attach it with setInput and call send, leaving results to the
 * caller's McsCallback, and a few return the request or the SafeboxApi handle. Two task queries
 * sleep on a new ThreadRunner thread before sending, and the batch task detail query reads its
 * task ID from Preferences, so that ID has to be saved before the query runs.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetUserIdentifiIDOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUserIdentifiIDLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxAppLogoutReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCancleDecompressionTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateBatchOprTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateCatalogExtReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDelCatalogContentExtReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetDiskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxMoveContentCatalogReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxPreviewDecompressionFileInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDecompressionTaskInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryDpTaskIdListInput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxRefreshSessionIDReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateCatalogInfoReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateContentInfoReq;
import com.huawei.mcs.cloud.safebox.request.SafeBoxAppLogout;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCancleDecompressionTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateBatchOprTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateCatalogExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxDelCatalogContentExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetDisk;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetIndividualContent;
import com.huawei.mcs.cloud.safebox.request.SafeBoxMoveContentCatalog;
import com.huawei.mcs.cloud.safebox.request.SafeBoxPreviewDecompressionFile;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryDecompressionTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryDpTaskIdList;
import com.huawei.mcs.cloud.safebox.request.SafeBoxRefreshSessionID;
import com.huawei.mcs.cloud.safebox.request.SafeBoxUpdateCatalogInfo;
import com.huawei.mcs.cloud.safebox.request.SafeBoxUpdateContentInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.previewdecompressionfile.PreviewDecompressionFileInput;
import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskInput;
import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every member is static and the only field is the log tag, so calls can
 * be made in any order except where a query depends on a stored task ID.
 */
public class SafeBoxRequestManager {
    private static final String TAG = SafeBoxRequestManager.class.getSimpleName();

    /**
     * 按密码类型获取密码信息
     *
     * @param invoker
     * @param pwdType
     * @param callback
     */
    public static void getAppPwd(@Nullable Object invoker, @NonNull final String msisdn, @NonNull final Integer pwdType, @Nullable final SimpleCallback<AppLoginRspInfo> callback) {
        // The work runs through TaskScheduler.executeTask, SafeboxApi.getAppPwd answers through
        // the McloudCallback below, and each outcome is re-posted with TaskScheduler.executeMain
        // before the optional callback is touched.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // pwdType is the only value sent to SafeboxApi here; each branch below re-posts
                // through executeMain instead of calling the SimpleCallback directly from this
                // handler.
                SafeboxApi.getAppPwd(pwdType, new McloudCallback<SafeBoxLoginOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // Both flags are computed before posting, so the runnable only reads final
                        // locals; a null error makes both false.
                        final boolean isOut = error != null && TextUtils.equals("8", error.errorCode) ? true : false;
                        final boolean isTooFrequent = error != null && TextUtils.equals("200000414", error.errorCode) ? true : false;
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Only these two server codes pass through unchanged. For
                                    // example, error code "8" gives onError("8") and "200000414"
                                    // gives onError("200000414"), while any other code or a null
                                    // error collapses to onError("McsError").
                                    if (isOut) {
                                        callback.onError("8");
                                    } else {
                                        callback.onError(isTooFrequent ? "200000414" : "McsError");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final SafeBoxLoginOutput output) {
                        // A success reply without appLoginRspInfo is treated as a failure, so
                        // onSuccess never receives a null login info.
                        if (output != null && output.appLoginRspInfo != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(output.appLoginRspInfo);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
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
     * @param invoker
     * @param msisdn
     * @param code          验证码
     * @param newPwd
     * @param oldPwd
     * @param pwdType
     * @param needCheck
     * @param secMail
     * @param secQuestions  密保答案
     * @param callback
     */
    public static void setAppPwd(@Nullable Object invoker, @NonNull String msisdn, @NonNull final String newPwd, @Nullable final String oldPwd, @Nullable final String code, final int pwdType, boolean
            needCheck, @Nullable final String secMail, @Nullable final SecQuestionInfo secQuestions, @Nullable final SimpleCallback<AppLoginRspInfo> callback) {
        // Runs via executeTask and answers via executeMain like getAppPwd, but a failure forwards
        // whatever code the server sent instead of mapping a fixed set.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // An empty or null old password makes the verification code the value sent
                // instead. For example, oldPwd "" with code "123456" sends the encrypted "123456".
                // Only this value is encrypted here; newPwd is handed to SafeboxApi unchanged by
                // this method.
                String pwd = TextUtils.isEmpty(oldPwd) ? code : oldPwd;
                // The encryption happens inside the background task, before SafeboxApi.setAppPwd
                // is called, so that call receives the encrypted old password or code and never
                // the plain one.
                final String reqPwd = SafeBoxEncryptor.encrypt(pwd);
                SafeboxApi.setAppPwd(newPwd, reqPwd, pwdType, secMail, secQuestions, new McloudCallback<SafeBoxLoginOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // The code is built into a final StringBuilder so the runnable posted
                        // below can capture it. A null error or an empty code becomes "McsError";
                        // otherwise the server code is forwarded, e.g. "200000414" reaches onError
                        // as is.
                        final StringBuilder errorCode = new StringBuilder();
                        if (error != null && !TextUtils.isEmpty(error.errorCode)) {
                            errorCode.append(error.errorCode);
                        } else {
                            errorCode.append("McsError");
                        }

                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(errorCode.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final SafeBoxLoginOutput output) {
                        if (output != null && output.appLoginRspInfo != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(output.appLoginRspInfo);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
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
     * 检查APP登录状态
     *
     * @param invoker
     * @param msisdn
     * @param callback
     */
    public static void getAppLoginStatus(@Nullable Object invoker, @Nullable String msisdn, @Nullable final SimpleCallback<Integer> callback) {
        // Reports the reply's status as an integer. Transport failures and unrecognised replies
        // use two different error messages, so callers can tell them apart.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeboxApi.getAppLoginStatus(new McloudCallback<SafeBoxLoginOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("SafeBoxGetAppLoginStatus error.");
                                }
                            }
                        });
                    }

                    @Override
                    public void success(SafeBoxLoginOutput output) {
                        // Both the reply and its appLoginRspInfo must be present; otherwise the
                        // status is never read and the parse error below is reported.
                        if (output != null && output.appLoginRspInfo != null) {
                            String loginStatus = output.appLoginRspInfo.status;
                            LogUtil.e("McloudCallback", "getAppLoginStatus: " + loginStatus);
                            // Switching on a null String would throw NullPointerException, so a
                            // null status is mapped to the empty string and falls through to the
                            // parse error below.
                            switch (loginStatus == null ? "" : loginStatus) {
                                case "3":
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(3);
                                            }
                                        }
                                    });
                                    // Returning here keeps control out of the parse-error path.
                                    // Only "3" and "4" are accepted, so a status of "2" reaches
                                    // onError("SafeBoxGetAppLoginStatus parse error.").
                                    return;
                                case "4":
                                    TaskScheduler.executeMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(4);
                                            }
                                        }
                                    });
                                    return;
                            }
                        }
                        LogUtil.e("McloudCallback", "getAppLoginStatus ");

                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("SafeBoxGetAppLoginStatus parse error.");
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * APP登录
     *
     * @param invoker
     * @param pwd
     * @param pwdType
     * @param callback
     */
    public static void performLogin(@Nullable Object invoker, @NonNull String msisdn, @NonNull final String pwd, final int pwdType, @Nullable final SimpleCallback<AppLoginRspInfo> callback) {
        // Passes the password and its type straight to SafeboxApi.appLogin, with no encryption
        // step in this method as setAppPwd has. Any failure, whatever its code, is reported as
        // "McsError".
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeboxApi.appLogin(pwd, pwdType, new McloudCallback<SafeBoxLoginOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final SafeBoxLoginOutput output) {
                        // Same success rule as the other login calls: the reply must carry
                        // appLoginRspInfo, otherwise the caller gets onError("McsError").
                        if (output != null && output.appLoginRspInfo != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(output.appLoginRspInfo);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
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
     * 用户标识ID校验登录接口
     *
     * @param invoker
     * @param userIdentifiID
     * @param callback
     */
    public static void performUserIdentifiIDLogin(@Nullable Object invoker, @NonNull String msisdn, @NonNull final String userIdentifiID, @Nullable final SimpleCallback<AppLoginRspInfo> callback) {
        // Logs in with a user identifier instead of a password. The threading and result mapping
        // match performLogin, and every failure is reduced to "McsError".
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeboxApi.userIdentifiIDLogin(userIdentifiID, new McloudCallback<SafeBoxUserIdentifiIDLoginOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final SafeBoxUserIdentifiIDLoginOutput output) {
                        // The reply is a SafeBoxUserIdentifiIDLoginOutput, but the caller still
                        // receives only its appLoginRspInfo, the same type a password login
                        // yields.
                        if (output != null && output.appLoginRspInfo != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(output.appLoginRspInfo);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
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
     * 保险箱设置用户标识接口
     *
     * @param invoker
     * @param pwd
     * @param pwdType
     * @param callback
     */
    public static void setUserIdentifiID
    (@Nullable Object invoker, @NonNull String msisdn, @NonNull final String pwd, final int pwdType, @Nullable final SimpleCallback<AppLoginRspInfo> callback) {
        // Sends the password and type to SafeboxApi.setUserIdentifiID. On success the login info
        // from the reply is handed back, so callers receive the same AppLoginRspInfo type as a
        // login.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeboxApi.setUserIdentifiID(pwd, pwdType, new McloudCallback<SafeBoxSetUserIdentifiIDOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void success(final SafeBoxSetUserIdentifiIDOutput output) {
                        if (output != null && output.appLoginRspInfo != null) {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(output.appLoginRspInfo);
                                    }
                                }
                            });
                        } else {
                            TaskScheduler.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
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
     * @param invoker
     * @param msisdn
     * @param listener
     */
    public static McsRequest getIndividualContent(
			@Nullable Object invoker,
			@NonNull String msisdn,
			@IntRange(from=0, to=4) int type,
			@Nullable String suffix,
			@IntRange(from=0, to=5) int sortType,
			@IntRange(from=0, to=1) int order,
			int start,
			int end,
			@Nullable String startTime,
			@Nullable String endTime,
			int startSize,
			int endSize,
			@Nullable McsCallback listener) {
        // Unlike the account calls, this builds the request and calls send on the calling thread;
        // results arrive only through the McsCallback given to the request.
        SafeBoxGetIndividualContent req = new SafeBoxGetIndividualContent(invoker, listener);
        SafeBoxGetIndividualContentInput input = new SafeBoxGetIndividualContentInput();
        input.msisdn = msisdn;
        input.contentType = type;
        input.contentSuffix = suffix;
        input.contentSortType = sortType;
        input.sortDirection = order;
        input.startNumber = start;
        input.endNumber = end;
        input.beginDate = startTime;
        input.endDate = endTime;
        // The size bounds are written into the duration fields: startSize becomes minDuration and
        // endSize becomes maxDuration.
        input.minDuration = startSize;
        input.maxDuration = endSize;
        req.setInput(input);
        // The input is attached before send, so the request goes out with the fields set above.
        req.send();
        // The sent request is returned so the caller keeps a handle to it; getDisk does the same.
        return req;
    }

    /**
     * @param invoker
     * @param parentCatalogID
     * @param newCatalogName
     * @param listener
     */
    public static void createCatalogExt(@Nullable Object invoker,
			@NonNull String parentCatalogID,
			@NonNull String newCatalogName,
			@NonNull String ownerMSISDN,
			@IntRange(from=0, to=8) int catalogType,
			@IntRange(from=0, to=2) int manualRename,
			@Nullable McsCallback listener) {
        // Copies the five catalog fields into one request bean. Nothing is checked, so a null name
        // or parent ID is placed in the bean as given.
        SafeBoxCreateCatalogExt req = new SafeBoxCreateCatalogExt(invoker, listener);
        SafeBoxCreateCatalogExtReq input = new SafeBoxCreateCatalogExtReq();
        input.parentCatalogID = parentCatalogID;
        input.newCatalogName = newCatalogName;
        input.ownerMSISDN = ownerMSISDN;
        input.catalogType = catalogType;
        input.manualRename = manualRename;
        req.setInput(input);
        req.send();
    }

    /**
     * @param invoker
     * @param ownerMSISDN
     * @param catalogInfoList
     * @param contentInfoList
     * @param listener
     */
    public static void delCatalogContentExt(@Nullable Object invoker,
			@NonNull String ownerMSISDN,
			@Nullable String[] catalogInfoList,
			@Nullable String[] contentInfoList,
			@Nullable McsCallback listener) {
        // Catalog IDs and content IDs travel in the same request, so a selection of both kinds
        // goes out in one call; either array may be null.
        SafeBoxDelCatalogContentExt req = new SafeBoxDelCatalogContentExt(invoker, listener);
        SafeBoxDelCatalogContentExtReq input = new SafeBoxDelCatalogContentExtReq();
        input.ownerMSISDN = ownerMSISDN;
        input.catalogIDs = catalogInfoList;
        input.contentIDs = contentInfoList;
        req.setInput(input);
        req.send();
    }

    /**
     * @param invoker
     * @param catalogID
     * @param listener
     */
    public static McsRequest getDisk(@Nullable Object invoker,
			@NonNull String msisdn,
			@NonNull String catalogID,
			@IntRange(from=0, to=2) int catalogFilter,
			@IntRange(from=0, to=4) int sortType,
			@IntRange(from=0, to=4) int contentSort,
			@IntRange(from=0, to=1) int sortDirection,
			int startNumber,
			int endNumber,
			@IntRange(from=-1, to=8) int catalogType,
			int contentType,
			@Nullable McsCallback listener) {
        // Builds a listing query for one catalog, with separate sort keys for catalogs and for
        // contents plus a start and end number for paging; catalogType may be -1 per its range
        // annotation.
        SafeBoxGetDisk req = new SafeBoxGetDisk(invoker, listener);
        SafeBoxGetDiskInput input = new SafeBoxGetDiskInput();
        input.msisdn = msisdn;
        input.catalogID = catalogID;
        // catalogFilter is stored in the field spelled filterTyp.
        input.filterTyp = catalogFilter;
        input.catalogSortType = sortType;
        input.contentSortType = contentSort;
        input.sortDirection = sortDirection;
        // startNumber and endNumber are copied unchanged; this method does not check that start is
        // below end.
        input.startNumber = startNumber;
        input.endNumber = endNumber;
        input.catalogType = catalogType;
        input.contentType = contentType;

        req.setInput(input);
        req.send();
        return req;
    }

    /**
     * Sends the listed contents and catalogs with newCatalogID in one request. moveType is a
     * String here and is copied without checks.
     */
    public static void moveContentCatalog(
			@Nullable Object invoker,
			@NonNull String msisdn,
			@Nullable String[] contentInfoList,
			@Nullable String[] catalogInfoList,
			@NonNull String newCatalogID,
			@NonNull String moveType,
			@Nullable McsCallback listener) {
        SafeBoxMoveContentCatalog req = new SafeBoxMoveContentCatalog(invoker, listener);
        SafeBoxMoveContentCatalogReq input = new SafeBoxMoveContentCatalogReq();
        input.msisdn = msisdn;
        input.contentInfoList = contentInfoList;
        input.catalogInfoList = catalogInfoList;
        input.newCatalogID = newCatalogID;
        input.moveType = moveType;
        req.setInput(input);
        req.send();
    }

    /**
     * @param invoker
     * @param contentID
     * @param listener
     */
    public static void updateContentInfo(@Nullable Object invoker,
			@NonNull String msisdn,
			@NonNull String contentID,
			@NonNull String contentNewName,
			@Nullable McsCallback listener) {
        // Renames one content item. The account goes into the upper-case MSISDN field of this
        // bean, unlike the lower-case msisdn used by the listing and move requests.
        SafeBoxUpdateContentInfo req = new SafeBoxUpdateContentInfo(invoker, listener);
        SafeBoxUpdateContentInfoReq input = new SafeBoxUpdateContentInfoReq();
        input.MSISDN = msisdn;
        input.contentID = contentID;
        input.contentName = contentNewName;
        req.setInput(input);
        req.send();
    }

    /**
     * @param invoker
     * @param catalogID
     * @param listener
     */
    public static void updateCatalogInfo(@Nullable Object invoker,
			@NonNull String msisdn,
			@NonNull String catalogID,
			@NonNull String catalogNewName,
			@IntRange(from=0, to=8) int catalogType,
			@IntRange(from=0, to=1) int manualRename,
			@Nullable McsCallback listener) {
        // Sends a new catalog name along with its type and manual rename flag. Here manualRename
        // is annotated 0 to 1, while createCatalogExt allows 0 to 2.
        SafeBoxUpdateCatalogInfo req = new SafeBoxUpdateCatalogInfo(invoker, listener);
        SafeBoxUpdateCatalogInfoReq input = new SafeBoxUpdateCatalogInfoReq();
        input.MSISDN = msisdn;
        input.catalogID = catalogID;
        input.catalogName = catalogNewName;
        input.catalogType = catalogType;
        input.manualRename = manualRename;
        req.setInput(input);
        req.send();
    }

    /**
     * Unlike performLogout, the request is built and sent inside executeTask. Only the account is
     * sent, and the result reaches the caller as 0 on success or "McsError" on failure.
     */
    public static void refreshSessionID(@Nullable Object invoker, @NonNull final String account, @Nullable final SimpleCallback<Integer> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                SafeBoxRefreshSessionID refreshSessionIDReq = new SafeBoxRefreshSessionID(invoker, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean cancelled, boolean isSessionInvalid) {
                        // The cancelled and session-invalid flags are not looked at, so a
                        // cancelled refresh and an invalid session both reach the caller as
                        // "McsError".
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(McsRequest request) {
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The Integer carries no data; 0 only signals that the refresh
                                    // succeeded.
                                    callback.onSuccess(0);
                                }
                            }
                        });
                    }
                }));
                refreshSessionIDReq.setInput(new SafeBoxRefreshSessionIDReq(account));
                refreshSessionIDReq.send();
            }
        });

    }


    /**
     * APP注销接口
     *
     * @param invoker
     * @param msisdn
     * @param callback
     */
    public static void performLogout(@Nullable Object invoker, @NonNull String msisdn, @Nullable final SimpleCallback<Boolean> callback) {
        // Builds and sends the logout request on the calling thread, with no executeTask hop, yet
        // replies still reach the SimpleCallback through executeMain.
        SafeBoxAppLogout appLogoutReq = new SafeBoxAppLogout(invoker, new CommonMcsCallback(new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
                // Only the success event produces onSuccess(true); every other event reaches the
                // default branch and becomes onError("McsError").
                switch (event) {
                    case success:
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                            }
                        });
                        break;
                    default:
                        boolean isSocketError = request != null && request.result != null && request.result.mcsError == McsError.SocketError;

                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError("McsError");
                                }
                            }
                        });
                        break;
                }
                // The handler returns 0 for every event.
                return 0;
            }
        }));

        appLogoutReq.setInput(new SafeBoxAppLogoutReq(msisdn));
        appLogoutReq.send();
    }

    /**
     * 创建批量操作异步任务
     *
     * @param context
     * @param msisdn
     * @param type
     * @param contentInfoList
     * @param catalogInfoList
     * @param newCatalogID
     * @param listener
     * @param target
     */
    public static void createBatchOprTask(Context context, @NonNull String msisdn, int type,
                                          String[] contentInfoList, String[] catalogInfoList,
                                          String newCatalogID,
                                          @Nullable McsCallback listener, Object... target) {
        // The request gets an empty string as its invoker rather than a caller object.
        SafeBoxCreateBatchOprTask req = new SafeBoxCreateBatchOprTask("", listener);
        SafeBoxCreateBatchOprTaskInput input = new SafeBoxCreateBatchOprTaskInput();
        input.msisdn = msisdn;
        // The single type code is expanded by BatchOprUtils into task, source and destination
        // types, so all three derive from one value.
        input.taskType = BatchOprUtils.turnType2TaskType(type);
        input.sourceType = BatchOprUtils.turnType2SrcType(type);
        input.destType = BatchOprUtils.turnType2DestType(type);
        input.contentInfoList = contentInfoList;
        input.catalogInfoList = catalogInfoList;
        input.newCatalogID = newCatalogID;
        req.setInput(input);
        req.send();
    }

    /**
     * 查询异步任务详情
     *
     * @param context
     * @param msisdn
     * @param listener
     */
    public static void queryBatchOprTaskDetail(Context context, String msisdn, @Nullable McsCallback listener) {

        // The query waits one second on a fresh ThreadRunner thread, so the calling thread is not
        // blocked by the delay.
        ThreadRunner.runInNewThread(() -> {
            try {
                // If the sleep throws, the exception is printed and the query is still sent at
                // once rather than abandoned.
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request uses an empty-string invoker, as createBatchOprTask does, and is only
            // built after the sleep.
            SafeBoxQueryBatchOprTaskDetail req = new SafeBoxQueryBatchOprTaskDetail("", listener);
            SafeBoxQueryBatchOprTaskDetailInput input = new SafeBoxQueryBatchOprTaskDetailInput();
            input.msisdn = msisdn;
            // The task ID is read from Preferences after the delay, not when this method is
            // called, so an ID saved during that second is the one queried. This method itself
            // never writes it.
            input.taskID = Preferences.getInstance(context).getTaskID();
            req.setInput(input);
            req.send();
        });

    }

    /**
     * @param invoker          调用者
     * @param ownerMSISDN      拥有者账号
     * @param contentID        内容ID
     * @param decompressionType
     * @param filePwd
     * @param decompressFileInfoList
     * @param callback
     */
    public static int decompressionFile(@Nullable Object invoker,
                                        @NonNull String ownerMSISDN,
                                        @NonNull String contentID,
                                        int decompressionType,
                                        @Nullable String filePwd,
                                        @Nullable ArrayList<FileInfo> decompressFileInfoList,
                                        @Nullable String rootDlPath,
                                        @Nullable String saveParentCatalogID,
                                        @Nullable SafeBoxCallback<SafeBoxDecompressionFileOutput> callback) {
        // Delegates straight to SafeboxApi.decompressionFile and returns its int result, with no
        // thread hop; the SafeBoxCallback is handed on as is.
        return SafeboxApi.decompressionFile(ownerMSISDN, decompressionType, filePwd, decompressFileInfoList, rootDlPath, saveParentCatalogID, callback);
    }

    /**
     * @param invoker
     * @param ownerMSISDN 拥有者账号
     * @param contentID   内容ID
     * @param filePwd
     * @param decompressFileInfoList
     * @param callback
     */
    public static int dlDecompressionFile(@Nullable Object invoker,
                                          @NonNull String ownerMSISDN,
                                          @NonNull String contentID,
                                          @Nullable String filePwd,
                                          @Nullable List<FileInfo> decompressFileInfoList,
                                          @Nullable String rootDlPath,
                                          @Nullable SafeBoxCallback<SafeBoxDlDecompressionFileOutput> callback) {
        // Same pattern as decompressionFile, but without a decompression type or save catalog ID.
        // The file list may be any List rather than an ArrayList.
        return SafeboxApi.dlDecompressionFile(ownerMSISDN, filePwd, decompressFileInfoList, rootDlPath, callback);
    }

    /**
     * @param invoker          调用者
     * @param ownerMSISDN      拥有者账号
     * @param contentID        内容ID
     * @param decompressionPath
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public static ICommonCall<SafeBoxQueryDecompressionInfoOutput> queryDecompressionInfo(@Nullable Object invoker,
                                                                                          @NonNull String ownerMSISDN,
                                                                                          @NonNull String contentID,
                                                                                          @Nullable String decompressionPath,
                                                                                          int pageNo,
                                                                                          int pageSize,
                                                                                          @Nullable SafeBoxCallback<SafeBoxQueryDecompressionInfoOutput> callback) {
        // Returns the ICommonCall from SafeboxApi as the caller's handle on the paged query;
        // pageNo and pageSize are forwarded unchanged.
        return SafeboxApi.queryDecompressionInfo(ownerMSISDN, decompressionPath, pageNo, pageSize, callback);
    }

    /**
     * @param invoker          调用者
     * @param ownerMSISDN      拥有者账号
     * @param contentID        内容ID
     * @param decompressionPath
     * @param fileName
     * @param filePwd
     * @param listener
     */
    public static void previewDecompressionFile(@Nullable Object invoker,
                                                @NonNull String contentID,
                                                @NonNull String ownerMSISDN,
                                                @Nullable String decompressionPath,
                                                @NonNull String fileName,
                                                @Nullable String filePwd,
                                                @Nullable McsCallback listener) {
        // contentID comes before ownerMSISDN here, the reverse of the decompression methods above,
        // so callers passing both positionally must not swap them.
        SafeBoxPreviewDecompressionFile req = new SafeBoxPreviewDecompressionFile(invoker, listener);
        SafeBoxPreviewDecompressionFileInput input = new SafeBoxPreviewDecompressionFileInput();
        input.contentID = contentID;
        input.ownerMSISDN = ownerMSISDN;
        input.decompressionPath = decompressionPath;
        input.fileName = fileName;
        // The archive password goes into the bean's pwd field and may be null.
        input.pwd = filePwd;
        req.setInput(input);
        req.send();
    }

    /**
     * @param invoker          调用者
     * @param muoid
     * @param ownerMSISDN      拥有者账号
     * @param callback
     */
    public static ICommonCall<SafeBoxQueryDpAttrOutput> queryDpAttr(@Nullable Object invoker, String muoid,
                                                                          String ownerMSISDN,
                                                                          @Nullable SafeBoxCallback<SafeBoxQueryDpAttrOutput> callback) {
        // Only ownerMSISDN and the callback reach SafeboxApi.safeboxQueryDpAttr; the returned
        // ICommonCall is the caller's handle.
        return SafeboxApi.safeboxQueryDpAttr(ownerMSISDN, callback);
    }

    /**
     * 查询解压任务ID列表
     *
     * @param invoker
     * @param ownerMSISDN
     * @param taskType
     * @param taskStatus
     * @param listener
     */
    public static void queryDpTaskIdList(@Nullable Object invoker,
                                         @NonNull String ownerMSISDN,
                                         int taskType,
                                         int taskStatus,
                                         @Nullable McsCallback listener) {

            // Built and sent directly on the calling thread; taskType and taskStatus are copied as
            // given, with no range check.
            SafeBoxQueryDpTaskIdList req = new SafeBoxQueryDpTaskIdList(invoker, listener);
            SafeBoxQueryDpTaskIdListInput input = new SafeBoxQueryDpTaskIdListInput();
            input.ownerMSISDN = ownerMSISDN;
            input.taskType = taskType;
            input.taskStatus = taskStatus;
            req.setInput(input);
            req.send();

    }

    /**
     * 延迟后查询解压任务
     *
     * @param invoker
     * @param delayMillis
     * @param taskID
     * @param ownerMSISDN
     * @param listener
     */
    public static void queryDecompressionTask(@Nullable Object invoker, long delayMillis,
                                              @NonNull String taskID,
                                              @NonNull String ownerMSISDN,
                                              @Nullable McsCallback listener) {
        // Waits delayMillis on a new ThreadRunner thread and then sends the query, so callers can
        // poll a task by calling this repeatedly without blocking their own thread.
        ThreadRunner.runInNewThread(() -> {
            try {
                // A negative delayMillis makes Thread.sleep throw IllegalArgumentException, and an
                // interrupt throws InterruptedException. Both are caught and printed, and the
                // query then goes out at once; for example, delayMillis -1 sends immediately.
                Thread.sleep(delayMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request and its input are created after the wait, using the taskID and
            // ownerMSISDN captured when this method was called.
            SafeBoxQueryDecompressionTask req = new SafeBoxQueryDecompressionTask(invoker, listener);
            SafeBoxQueryDecompressionTaskInput input = new SafeBoxQueryDecompressionTaskInput();
            input.taskID = taskID;
            input.ownerMSISDN = ownerMSISDN;
            req.setInput(input);
            req.send();
        });
    }

    /**
     * 取消解压任务
     *
     * @param invoker
     * @param taskID
     * @param ownerMSISDN
     * @param listener
     */
    public static void cancleDecompressionTask(@Nullable Object invoker, @NonNull String taskID,
                                                    @NonNull String ownerMSISDN,
                                                    @Nullable McsCallback listener) {
        // Cancels by task ID and owner. Unlike queryDecompressionTask there is no delay: the
        // request is built and sent on the calling thread.
        SafeBoxCancleDecompressionTask req = new SafeBoxCancleDecompressionTask(invoker, listener);
        SafeBoxCancleDecompressionTaskInput input = new SafeBoxCancleDecompressionTaskInput();
        input.taskID = taskID;
        input.ownerMSISDN = ownerMSISDN;
        req.setInput(input);
        req.send();
    }

}
