/*
 * Handles subscription accounts: subscribing and unsubscribing, listing subscribed, unsubscribed
 * and recommended accounts, caching each account's session records, and loading an account's
 * shared cloud folders. Most server calls are request objects that carry one of the Integer
 * invoker tags and use this class as their callback; mcsCallback sends each finished call to a
 * branch chosen by that tag and event. Every result reaches the UI only as a handler message,
 * never as a return value. The local DAOs act as a cache and as a fallback when the server fails.
 * They are looked up by the account field, which every request also sends, so setAccount has to
 * run before any other call.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetDiskOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetPubAccOperation;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.db.ISubShareFileDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.SubDownloadPathDao;
import com.chinamobile.mcloud.client.logic.subscription.db.SubSessionDao;
import com.chinamobile.mcloud.client.logic.subscription.db.SubShareFileDao;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.logic.subscription.tools.SubRecordOprator;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;
import com.huawei.mcs.cloud.acc.data.GetPubAccInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccOutput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRspList;
import com.huawei.mcs.cloud.acc.data.PageToken;
import com.huawei.mcs.cloud.acc.request.GetPubAccRequest;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccOutput;
import com.huawei.mcs.cloud.setting.data.crtSubPubAcc.CrtSubPubAccReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccResult;
import com.huawei.mcs.cloud.setting.request.CrtSubPubAcc;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Work runs on three kinds of thread: the caller's thread, the shared pub-acc thread of
 * ThreadRunner, and fresh threads. Message order across two threads is not fixed.
 */
public class SubscribeLogic extends BaseLogic implements ISubscribe, McsCallback {

    /**
     * Values sent as subflag or recommflag. The request builders sometimes use a FLAG_SUB_*
     * constant for recommflag and a FLAG_RECOMMAND_* one for subflag, so only the numbers 0, 1 and
     * 2 matter to the server.
     */
    private static final int FLAG_SUB_NOT = 0;
    private static final int FLAG_SUB_ALREADY = 1;
    private static final int FLAG_SUB_ALL = 2;
    private static final int FLAG_RECOMMAND_NORMAL = 0;
    private static final int FLAG_RECOMMAND_ED = 1;
    private static final int FLAG_RECOMMAND_ALL = 2;
    /**
     * Invoker tags passed to each request and read back in mcsCallback and handlerError. They are
     * compared with equals(), so only the boxed value matters; a new tag needs a branch in both
     * methods.
     */
    private static final Integer INVOKER_RECOMMAND = 1;
    private static final Integer INVOKER_SUBSCRIBED = 2;
    private static final Integer INVOKER_UNSUBSCRIBED = 3;
    private static final Integer INVOKER_BATCH_SUBSCRIBE = 4;
    private static final Integer INVOKER_BATCH_UNSUBSCRIBE = 5;
    private static final Integer INVOKER_SUBSCRIBE = 6;
    private static final Integer INVOKER_UNSUBSCRIBE = 7;
    private static final String TAG = "SubscribeLogic";
    /**
     * Preference key names in the "sub_timer" store. setAccount appends the account to each, so
     * each account keeps its own flags. They are static and shared by every instance, so the last
     * setAccount call wins for all of them.
     */
    public static String HAS_ONE_KEY = "hasonekey";
    private static String GET_SUBACC_OK = "getsubok";
    private List<GetDiskOperation> getDiskOperations = new ArrayList<GetDiskOperation>();
    /**
     * Sent with every request and used to pick the DAO instance; it stays null until setAccount
     * runs.
     */
    private String account;
    private String mFileId;
    /**
     * Created lazily by the three record-loading methods and kept. setAccount updates its user
     * name only if it already exists.
     */
    private SubRecordOprator updateOprator;
    /**
     * Only the paged unsubscribed query is kept here, so cancelGetUnSubsByPageRequest can stop it.
     * A newer getUnSubsByPage call replaces it.
     */
    private GetPubAccRequest getUnSubsByPageRequest;
    private Context context;

    public SubscribeLogic(Context context) {
        this.context = context;
    }

    /**
     * True only when the call returned resultCode 0 and at least one non-null retInfo has retCode
     * "0". For retCodes ["1", "0"] the loop returns true at the second entry. A null response, a
     * null array or an empty array gives false.
     */
    private boolean checkSubResult(CrtSubPubAccOutput output) {
        if (output == null) {
            return false;
        }

        if (output.resultCode != 0) {
            return false;
        }

        CrtSubPubAccRsp crtSubPubAccRsp = output.crtSubPubAccRsp;
        if (null == crtSubPubAccRsp) {
            return false;
        }

        PubAccResult[] retInfos = crtSubPubAccRsp.retInfos;
        int count = retInfos != null ? retInfos.length : 0;
        for (int i = 0; i < count; i++) {
            PubAccResult pubAccResult = retInfos[i];
            if (pubAccResult != null) {
                if ("0".equals(pubAccResult.retCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a null or empty list, and when every non-null entry has share level 1. Null entries
     * are skipped. For levels [1, null, 1] it returns true; [1, 2] returns false at index 1.
     */
    private boolean isOverAllPub(List<PubAccInfo> pubAccInfos) {
        int size = pubAccInfos != null ? pubAccInfos.size() : 0;
        if (size <= 0) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            PubAccInfo pubAccInfo = pubAccInfos.get(i);
            if (pubAccInfo != null && 1 != pubAccInfo.getShareLevel()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any entry has read status 2. The list and its entries must not be null,
     * because the loop does not check them.
     */
    private boolean isPubAccRead(List<PubAccInfo> pubAccInfos) {
        for (PubAccInfo pubAccInfo : pubAccInfos) {
            if (pubAccInfo.getReadStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void batchSubscribe(String[] pubaccount) {
        if (pubaccount != null && pubaccount.length > 0) {

            CrtSubPubAcc crtSubPubAcc = new CrtSubPubAcc(INVOKER_BATCH_SUBSCRIBE, this);
            CrtSubPubAccReq input = new CrtSubPubAccReq();
            input.account = account;
            input.pubaccount = pubaccount;
            // Subflag 2 asks for a subscribe; the two unsubscribe methods send 1 instead.
            input.subflag = FLAG_SUB_ALL;
            crtSubPubAcc.input = input;
            crtSubPubAcc.send();
        }

    }

    @Override
    public void cancelGetUnSubsByPageRequest() {
        if (getUnSubsByPageRequest != null) {
            getUnSubsByPageRequest.cancel();
        }
    }

    @Override
    public void insertSessions(final ArrayList<PubAccSessionRecord> records) {
        // A plain new thread, not the shared pub-acc thread, so this insert can overlap other DAO
        // work on that thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SubSessionDao.getInstance(mContext, account).insertRecords(records);
            }
        }).start();
    }

    @Override
    public void isExistPubAcc(String pubaccount) {

        // This lookup does not go through mcsCallback. It has its own callback and an empty-string
        // invoker, and it reports only through the EXIST_SUCCESS and EXIST_FAIL messages.
        GetPubAccInput getPubAccInput = new GetPubAccInput();
        getPubAccInput.pubaccount = pubaccount;
        getPubAccInput.account = account;
        getPubAccInput.recommflag = 2;

        // subflag becomes 2 and recommflag was set to 2 just above. Province code, hide, status
        // and agreeflag match the other list queries, and chargeType is 0 when payment is
        // forbidden and 255 otherwise.
        getPubAccInput.subflag = FLAG_RECOMMAND_ALL;

        // 获取省份代码
        String provCode = ConfigUtil.getProvCode(mContext);
        if (!TextUtils.isEmpty(provCode)) {
            getPubAccInput.provCode = provCode;
        }

        getPubAccInput.hide = "0";
        getPubAccInput.status = 1;
        getPubAccInput.agreeflag = 1;
        if (GlobalConstants.forbiddenPay) {
            getPubAccInput.chargeType = 0;
        } else {
            getPubAccInput.chargeType = 255;
        }

        PageToken pagetoken = new PageToken();
        pagetoken.order = 0;
        pagetoken.orderField = 0;
        // A range of -1 to -1 is sent when no page is wanted; only getUnSubsByPage sends a
        // caller's range.
        pagetoken.startRange = -1;
        pagetoken.endRange = -1;
        getPubAccInput.pagetoken = pagetoken;

        GetPubAccRequest request = new GetPubAccRequest("", new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest callRequest, McsEvent event, McsParam param) {
                switch (event) {
                case success: {
                    handleIsExistResult(callRequest, event, param);
                }
                    break;
                case error: {
                    handleIsExistError(callRequest, event, param);
                }
                    break;
                // Any event other than success, such as a cancel, is reported as a failure.
                default:
                    handleIsExistError(callRequest, event, param);
                    break;
                }
                return 0;
            }
        });

        request.input = getPubAccInput;
        request.send();

    }

    /**
     * The arguments are not read; every failure posts the same empty message.
     */
    private void handleIsExistError(McsRequest callRequest, McsEvent event, McsParam param) {
        this.sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_PUBACC_EXIST_FAIL);
    }

    /**
     * A null or empty server list still counts as success and posts an empty ArrayList, so the
     * receiver can tell "not found" (empty list) from a failed call (EXIST_FAIL).
     */
    private void handleIsExistResult(McsRequest callRequest, McsEvent event, McsParam param) {
        if (callRequest != null) {
            GetPubAccRequest getPubAccRequest = (GetPubAccRequest) callRequest;

            ArrayList<PubAccInfo> accInfos = new ArrayList<PubAccInfo>();

            GetPubAccOutput output = getPubAccRequest.output;
            if (null != output) {
                GetPubAccRspList getPubAccRspList = output.getPubAccRspList;
                // The array is only read when totalNum is positive. Each entry is converted one by
                // one, so the list keeps the server's order.
                if (null != getPubAccRspList && getPubAccRspList.totalNum > 0) {
                    GetPubAccRsp[] getPubAccListRsp = getPubAccRspList.getPubAccListRsp;
                    for (GetPubAccRsp get : getPubAccListRsp) {
                        accInfos.add(BeanConvertUtils.convertPubAccRspToInfo(get));
                    }
                }
            }

            Message msg = new Message();
            msg.what = GlobalMessageType.PublicAccountsMessage.STATUS_GET_PUBACC_EXIST_SUCCESS;
            msg.obj = accInfos;
            this.sendMessage(msg);
        } else {
            handleIsExistError(callRequest, event, param);
        }
    }

    /**
     * Runs for every event except success. Each invoker tag posts its own failure message, except
     * INVOKER_SUBSCRIBED, which posts nothing.
     */
    private void handlerError(Object invoker, McsRequest request) {
        if (request != null && request.result != null) {
            McsError error = request.result.mcsError;
            McsError socketError = McsError.SocketError;
        }
        if (INVOKER_SUBSCRIBED.equals(invoker)) {
        } else if (INVOKER_UNSUBSCRIBED.equals(invoker)) {
            sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_ERROR);
        } else if (INVOKER_RECOMMAND.equals(invoker)) {
            sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_ERROR);
            // A failed recommendation query falls back to the cached accounts, posting them as
            // FROM_DB_SUCCESSS, and then asks the server for the subscribed list. That last step
            // posts its own success or error message.
            ThreadRunner.runInPubAccThread(new Runnable() {
                @Override
                public void run() {
                    List<PubAccInfo> pubAccInfos = PubAccDao.getInstance(context, account).getAllPubAccInfos();
                    sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_FROM_DB_SUCCESSS, pubAccInfos);
                    getSubscribedSubscriptions();
                }
            });

        } else if (INVOKER_BATCH_SUBSCRIBE.equals(invoker)) {
            sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
        } else if (INVOKER_BATCH_UNSUBSCRIBE.equals(invoker)) {
            sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
        } else if (INVOKER_SUBSCRIBE.equals(invoker)) {
            sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
        } else if (INVOKER_UNSUBSCRIBE.equals(invoker)) {
            // This is the only failure message here that carries the server's McsError as its
            // object.
            sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL, request.result.mcsError);
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        // The shared handler sees every event first, before this class routes it.
        CommonMcsCallback.handle(invoker, request, event, param);
        LogUtil.e(TAG, " http event = " + event);

        switch (event) {
        case success:
            // A successful INVOKER_SUBSCRIBED call does nothing here. The subscribed list is
            // loaded through GetPubAccOperation in getSubscriptions.
            if (INVOKER_SUBSCRIBED.equals(invoker)) {
            } else if (INVOKER_UNSUBSCRIBED.equals(invoker)) {
                // Both getUnSubscribedSubscriptions and getUnSubsByPage use this tag, so their
                // results post the same message and the receiver cannot tell a full list from a
                // page. The output and list are read without null checks.
                GetPubAccRequest getPubAccRequest = (GetPubAccRequest) request;
                GetPubAccOutput getPubAccOutput = getPubAccRequest.output;
                GetPubAccRspList getPubAccRspList = getPubAccOutput.getPubAccRspList;
                List<PubAccInfo> pubAccInfos = ConvertUtil
                        .batchConvertPubAccRspToInfo(getPubAccRspList.getPubAccListRsp);
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS, pubAccInfos);

            } else if (INVOKER_RECOMMAND.equals(invoker)) {

                GetPubAccRequest getPubAccRequest = (GetPubAccRequest) request;
                GetPubAccOutput getPubAccOutput = getPubAccRequest.output;
                GetPubAccRsp[] getPubAccListRsp = getPubAccOutput.getPubAccRspList.getPubAccListRsp;

                FilesCloud filesCloud = new FilesCloud();
                List<PubAccInfo> pubAccInfos = ConvertUtil.batchConvertPubAccRspToInfo(getPubAccListRsp);
                // A null or empty recommendation list takes the same fallback as a failed query:
                // it posts the cached accounts and then refreshes the subscribed list on the
                // pub-acc thread.
                if (pubAccInfos != null && pubAccInfos.size() > 0) {
                    sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_RECOMMMAND_PUBLIC_ACCOUNT_INFOS_SUCCESSS, pubAccInfos);
                } else {
                    ThreadRunner.runInPubAccThread(new Runnable() {
                        @Override
                        public void run() {
                            List<PubAccInfo> pubAccInfos = PubAccDao.getInstance(context, account).getAllPubAccInfos();
                            sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_FROM_DB_SUCCESSS, pubAccInfos);
                            getSubscribedSubscriptions();
                        }
                    });


                }


            } else if (INVOKER_BATCH_SUBSCRIBE.equals(invoker)) {// 批量订阅
                CrtSubPubAcc subPubAcc = (CrtSubPubAcc) request;
                CrtSubPubAccOutput output = subPubAcc.output;
                // A batch subscribe that returns an error code posts PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL, the same message
                // as a failed single subscribe.
                if (null == output || output.resultCode != 0) {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
                    return 0;
                }
                sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_BATCH_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS);
            } else if (INVOKER_BATCH_UNSUBSCRIBE.equals(invoker)) {// 批量取消订阅
                CrtSubPubAcc subPubAcc = (CrtSubPubAcc) request;

                CrtSubPubAccOutput output = subPubAcc.output;
                if (null == output || output.resultCode != 0) {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
                    return 0;
                }
                sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_BATCH_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS);
            } else if (INVOKER_SUBSCRIBE.equals(invoker)) {
                // Success needs output and resultCode 0 only. Per-account retCodes are not
                // checked.
                CrtSubPubAcc subPubAcc = (CrtSubPubAcc) request;
                CrtSubPubAccOutput output = subPubAcc.output;
                if (null == output || output.resultCode != 0) {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
                    return 0;
                }

                // The name comes from the first retInfo only. When it is present, pages 1 to 20 of
                // that account's records are fetched quietly into the session cache. The success
                // message goes out without waiting for that fetch.
                String name = null;
                CrtSubPubAccRsp crtSubPubAccRsp = output.crtSubPubAccRsp;
                if (crtSubPubAccRsp != null) {
                    PubAccResult[] retinfos = crtSubPubAccRsp.retInfos;

                    if (retinfos != null && retinfos.length > 0) {
                        name = retinfos[0].pubaccount;
                        if (!StringUtils.isEmpty(name)) {
                            getModRecordByPubaccNoRefresh(name, 1, 20);
                        }
                    }
                }

                // The name may be null when the response had no retInfos; the message is still
                // posted.
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS, name);

            } else if (INVOKER_UNSUBSCRIBE.equals(invoker)) {
                CrtSubPubAcc subPubAcc = (CrtSubPubAcc) request;
                CrtSubPubAccOutput output = subPubAcc.output;
                CrtSubPubAccRsp crtSubPubAccRsp;
                // The unsubscribe result is judged by output and resultCode alone, like the other
                // subscribe calls.
                if (null == output || output.resultCode != 0) {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_FAIL);
                    return 0;
                } else {
                    // The success message is posted before the response body is read, and nothing
                    // after it changes the outcome.
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_UNSUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS);
                    crtSubPubAccRsp = output.crtSubPubAccRsp;
                    if (crtSubPubAccRsp != null) {
                        PubAccResult[] retinfos = crtSubPubAccRsp.retInfos;
                        int len = retinfos != null ? retinfos.length : 0;
                    }
                }

            }

            break;

        // Any non-success event, including cancel, goes to handlerError, which posts the failure
        // message for the invoker.
        default:
            handlerError(invoker, request);
            break;
        }

        return 0;
    }

    @Override
    public void subscribe(String pubaccount) {
        if (!TextUtils.isEmpty(pubaccount)) {

            CrtSubPubAcc crtSubPubAcc = new CrtSubPubAcc(INVOKER_SUBSCRIBE, this);
            CrtSubPubAccReq input = new CrtSubPubAccReq();
            input.account = account;

            input.pubaccount = new String[] { pubaccount };

            // Subflag 2 marks a subscribe. Only FLAG_SUB_ALREADY (1) in the unsubscribe methods
            // tells the two apart.
            input.subflag = FLAG_SUB_ALL;
            crtSubPubAcc.input = input;
            crtSubPubAcc.send();
        }
    }

    @Override
    public void unSubscribe(String pubaccount) {
        if (!TextUtils.isEmpty(pubaccount)) {

            CrtSubPubAcc crtSubPubAcc = new CrtSubPubAcc(INVOKER_UNSUBSCRIBE, this);
            CrtSubPubAccReq input = new CrtSubPubAccReq();
            input.account = account;
            input.pubaccount = new String[] { pubaccount };
            input.subflag = FLAG_SUB_ALREADY;
            crtSubPubAcc.input = input;
            crtSubPubAcc.send();
        }

    }

    @Override
    public void batchUnSubscribe(final String[] pubaccounts) {
        // Unlike batchSubscribe, this checks the array and builds the request on the pub-acc
        // thread. A null or empty array is dropped there with no message.
        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                if (pubaccounts != null && pubaccounts.length > 0) {
                    CrtSubPubAcc crtSubPubAcc = new CrtSubPubAcc(INVOKER_BATCH_UNSUBSCRIBE, SubscribeLogic.this);
                    CrtSubPubAccReq input = new CrtSubPubAccReq();
                    input.account = account;
                    input.pubaccount = pubaccounts;
                    input.subflag = FLAG_SUB_ALREADY;
                    crtSubPubAcc.input = input;
                    crtSubPubAcc.send();
                }
            }
        });

    }

    @Override
    public void getUnSubscribedSubscriptions(String mFileId) {
        this.mFileId = mFileId;
        // The reply is handled by the INVOKER_UNSUBSCRIBED branch of mcsCallback and handlerError.
        GetPubAccRequest request = new GetPubAccRequest(INVOKER_UNSUBSCRIBED, this);
        GetPubAccInput getPubAccInput = new GetPubAccInput();
        getPubAccInput.account = account;

        getPubAccInput.subflag = FLAG_RECOMMAND_NORMAL;

        // 获取省份代码
        String provCode = ConfigUtil.getProvCode(mContext);
        if (!TextUtils.isEmpty(provCode)) {
            getPubAccInput.provCode = provCode;
        }

        // Sends subflag 0 and recommflag 2. Order field 5 differs from the recommendation and
        // exists queries, which send 0.
        getPubAccInput.recommflag = FLAG_SUB_ALL;
        getPubAccInput.agreeflag = 1;
        getPubAccInput.hide = "0";
        getPubAccInput.status = 1;

        PageToken pagetoken = new PageToken();
        pagetoken.order = 0;
        pagetoken.orderField = 5;
        pagetoken.startRange = -1;
        pagetoken.endRange = -1;
        getPubAccInput.pagetoken = pagetoken;

        request.input = getPubAccInput;
        request.send();
    }

    @Override
    public void getSubscribedSubscriptions() {
        LogUtil.d(TAG, "showPubAcc3");
        getSubscriptions(FLAG_RECOMMAND_ALL, FLAG_RECOMMAND_ED);
    }

    /**
     * Same query as getSubscribedSubscriptions, but no list is posted. Only the timestamp and
     * success flag are stored, and PublicAccountsMessage.STATUS_UPDATE_RED_DOT is sent when the red-dot listener reports an update.
     */
    @Override
    public void getSubscribedBackground() {
        // The callbacks only touch the "sub_timer" preferences: a time and true on success, false
        // on error or weak network. The time is written before the flag.
        BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object obj) {
                new SharedPreferenceUtil(context, "sub_timer").putBoolean(GET_SUBACC_OK, false);
            }

            @Override
            public void onSuccess(Object obj) {
                SharedPreferenceUtil subTimerSpUtil = new SharedPreferenceUtil(context, "sub_timer");
                subTimerSpUtil.putLong("subtimekey", System.currentTimeMillis());
                subTimerSpUtil.putBoolean(GET_SUBACC_OK, true);
            }

            @Override
            public void onError(Object obj) {
                new SharedPreferenceUtil(context, "sub_timer").putBoolean(GET_SUBACC_OK, false);
            }
        };

        GetPubAccOperation getPubAccOperation = new GetPubAccOperation(context, account, callback);
        // The red dot message is posted only when the operation reports true; false posts nothing.
        getPubAccOperation.setRedDotUpdateListener(new GetPubAccOperation.RedDotUpdateListener() {
            @Override
            public void isUpdateRedDot(boolean isUpdate) {
                if (isUpdate) {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_UPDATE_RED_DOT);
                }
            }
        });
        // Sends the same flags as getSubscribedSubscriptions, with the third argument true instead
        // of false.
        getPubAccOperation.doRequest(FLAG_RECOMMAND_ALL, FLAG_RECOMMAND_ED, true);
    }

    /**
     * Shared by the foreground subscribed query. Each callback writes the "sub_timer" flag under
     * the current GET_SUBACC_OK key and then posts a list or an error message.
     */
    private void getSubscriptions(int subFlag, int recommFlag) {
        BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object obj) {
                new SharedPreferenceUtil(context, "sub_timer").putBoolean(GET_SUBACC_OK, false);
                sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_ERROR);

            }

            @Override
            public void onSuccess(Object obj) {
                // The timestamp is stored before the flag. Both use the key for the current
                // account, because setAccount rebuilt GET_SUBACC_OK.
                new SharedPreferenceUtil(context, "sub_timer").putLong("subtimekey", System.currentTimeMillis());

                new SharedPreferenceUtil(context, "sub_timer").putBoolean(GET_SUBACC_OK, true);

                // The operation hands back the finished GetPubAccRequest. Its output and list are
                // read without null checks.
                GetPubAccRequest getPubAccRequest = (GetPubAccRequest) obj;
                GetPubAccOutput getPubAccOutput1 = getPubAccRequest.output;
                GetPubAccRspList getPubAccRspList = getPubAccOutput1.getPubAccRspList;
                List<PubAccInfo> batchConvertPubAccRspToInfo = ConvertUtil
                        .batchConvertPubAccRspToInfo(getPubAccRspList.getPubAccListRsp);
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_SUCCESSS, batchConvertPubAccRspToInfo);
            }

            @Override
            public void onError(Object obj) {

                sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_ERROR);
                new SharedPreferenceUtil(context, "sub_timer").putBoolean(GET_SUBACC_OK, false);

            }
        };

        // A new operation per call, so two calls can be in flight at once and both post results.
        GetPubAccOperation getPubAccOperation = new GetPubAccOperation(context, account, callback);
        getPubAccOperation.doRequest(subFlag, recommFlag, false);
    }

    @Override
    public void getSubscribedsOrRecomand() {
        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferenceUtil hasPubAccSpUtil = new SharedPreferenceUtil(context, "sub_timer");
                // The key includes the account, set by setAccount. Before setAccount runs it is
                // the bare prefix, which all such users share.
                boolean hasQQPubAcc = hasPubAccSpUtil.getBoolean(HAS_ONE_KEY, false);

                // The flag is written before the recommendation request returns, so a failed first
                // request is not retried by this method. handlerError covers that case by showing
                // the cache and refreshing the subscribed list.
                if (!hasQQPubAcc) {
                    hasPubAccSpUtil.putBoolean(HAS_ONE_KEY, true);
                    getRecommandSubscriptions();
                } else
                // 2.从DB取数据
                {
                    // The cached list is posted first so the screen fills at once. The server
                    // result then follows as a separate message.
                    List<PubAccInfo> localPubacs = PubAccDao.getInstance(context,
                            account).getAllPubAccInfos();

                    sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GET_MY_PUBLIC_ACCOUNT_INFOS_FROM_DB_SUCCESSS, localPubacs);

                    // 3.从server取数据
                    getSubscribedSubscriptions();
                }

            }
        });

    }

    @Override
    public void getUnSubsByPage(String mFileId, int startRange, int endRange) {
        this.mFileId = mFileId;
        getUnSubsByPageRequest = new GetPubAccRequest(INVOKER_UNSUBSCRIBED, this);
        GetPubAccInput getPubAccInput = new GetPubAccInput();
        getPubAccInput.account = account;

        getPubAccInput.subflag = FLAG_RECOMMAND_NORMAL;

        // Same flags as getUnSubscribedSubscriptions: subflag 0, recommflag 2, order field 5.
        getPubAccInput.recommflag = FLAG_SUB_ALL;
        // 获取省份代码
        String provCode = ConfigUtil.getProvCode(mContext);
        if (!TextUtils.isEmpty(provCode)) {
            getPubAccInput.provCode = provCode;
        }
        getPubAccInput.agreeflag = 1;
        getPubAccInput.hide = "0";
        getPubAccInput.status = 1;

        // chargeType is 0 when payment is forbidden and 255 otherwise, the same rule as in
        // isExistPubAcc and getRecommandSubscriptions.
        if (GlobalConstants.forbiddenPay) {
            getPubAccInput.chargeType = 0;
        } else {
            getPubAccInput.chargeType = 255;
        }

        PageToken pagetoken = new PageToken();
        pagetoken.order = 0;
        pagetoken.orderField = 5;
        // The caller's range is sent unchanged, with no check, for example 1 to 20 for the first
        // page.
        pagetoken.startRange = startRange;
        pagetoken.endRange = endRange;
        getPubAccInput.pagetoken = pagetoken;

        getUnSubsByPageRequest.input = getPubAccInput;
        getUnSubsByPageRequest.send();
    }

    @Override
    public void getRecommandSubscriptions() {
        GetPubAccRequest request = new GetPubAccRequest(INVOKER_RECOMMAND, this);
        GetPubAccInput getPubAccInput = new GetPubAccInput();
        getPubAccInput.account = account;

        getPubAccInput.recommflag = FLAG_RECOMMAND_ED;

        getPubAccInput.subflag = FLAG_SUB_NOT;
        // 获取省份代码
        String provCode = ConfigUtil.getProvCode(mContext);
        if (!TextUtils.isEmpty(provCode)) {
            getPubAccInput.provCode = provCode;
        }

        getPubAccInput.hide = "0";
        getPubAccInput.status = 1;
        getPubAccInput.agreeflag = 1;

        if (GlobalConstants.forbiddenPay) {
            getPubAccInput.chargeType = 0;
        } else {
            getPubAccInput.chargeType = 255;
        }

        PageToken pagetoken = new PageToken();
        pagetoken.order = 0;
        pagetoken.orderField = 0;
        pagetoken.startRange = -1;
        pagetoken.endRange = -1;
        getPubAccInput.pagetoken = pagetoken;

        request.input = getPubAccInput;
        request.send();
    }

    @Override
    public void setAccount(String account) {
        this.account = account;

        // An existing record operator takes the new user name. One that does not exist yet picks
        // up the account when it is created.
        if (this.updateOprator != null)
            this.updateOprator.setUserName(account);

        // The first call appends to the bare prefix. Any later call resets the key to the prefix
        // and then appends, so only the newest account is in the key.
        if (HAS_ONE_KEY.equals("hasonekey")) {
            HAS_ONE_KEY = HAS_ONE_KEY + account;
        } else {
            HAS_ONE_KEY = "hasonekey";
            HAS_ONE_KEY = HAS_ONE_KEY + account;
        }

        if (GET_SUBACC_OK.equals("getsubok")) {
            GET_SUBACC_OK = GET_SUBACC_OK + account;
        } else {
            GET_SUBACC_OK = "getsubok";
            GET_SUBACC_OK = GET_SUBACC_OK + account;
        }

    }

    @Override
    public void insertPubAcc(PubAccInfo pubAccInfo) {
        PubAccDao pubAccDao = PubAccDao.getInstance(mContext, account);

        pubAccDao.insertOrUpdatePubAccInfo(pubAccInfo, false);
    }

    @Override
    public void getLatestRecordByPubacc(final String subAccount, final int startPage, final int endPage) {
        if (this.updateOprator == null) {
            this.updateOprator = new SubRecordOprator(mContext, account);
        }

        updateOprator.getSubAccRecords(subAccount, startPage, endPage, new SubRecordOprator.RefreshCallback() {
            @Override
            public void onError(String subaccId, McsRequest request) {
                sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_ERROR);
            }

            // An account with no cached rows takes the page as is. Otherwise older rows are
            // cleared first, so stale entries do not sit next to the new page.
            @Override
            public void onSuccess(String subaccId, ArrayList<PubAccSessionRecord> records, int resultCode) {
                // 1.本地没有缓存，则直接插入数据库

                if (SubSessionDao.getInstance(mContext, account).getCount(subaccId) == 0) {
                    SubSessionDao.getInstance(mContext, account).insertRecords(records);
                } else {
                    // The page size counts both ends: pages 1 to 20 give 20.
                    int pageSize = endPage - startPage + 1;
                    int size = records == null ? 0 : records.size();

                    // 2.有缓存的情况
                    // 2.1若返回的值小于页大小，说明db还有没有同步即可，删除db中所有这个订阅号下的记录
                    if (size < pageSize) {
                        // A short page, such as 7 records when 20 were asked for, is taken as the
                        // full current set. So every cached row of the account is removed before
                        // the insert.
                        SubSessionDao.getInstance(mContext, account).delByPubAcc(subaccId);
                    } else {// 2.2若返回的值等于页大小，可能与db已缓存部分数据，传入的有起始时间，删除该订阅号下所有大于这个存入值的记录
                        // With a full page, the record at index pageSize - 1 gives the cut-off
                        // modTime for delGreaterTimeByPubAcc. For pages 1 to 20 that is the
                        // twentieth record.
                        PubAccSessionRecord record = records.get(pageSize - 1);
                        if (record != null) {

                            SubSessionDao.getInstance(mContext, account).delGreaterTimeByPubAcc(subaccId,
                                    record.getModTime());
                        }
                    }
                    // 3.插入数据库
                    SubSessionDao.getInstance(mContext, account).insertRecords(records);
                }
                // Posted after the cache writes, so a DB read made after this message sees the new
                // rows.
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_SUCCESS, records);

            }

        });
    }

    @Override
    public void getModRecordByPubacc(final String subAccount, final int startPage, final int endPage) {
        if (this.updateOprator == null) {
            this.updateOprator = new SubRecordOprator(mContext, account);
        }

        updateOprator.getSubAccRecords(subAccount, startPage, endPage, new SubRecordOprator.RefreshCallback() {
            @Override
            public void onSuccess(String subaccId, ArrayList<PubAccSessionRecord> records, int resultCode) {
                // For example, pages 21 to 40 give a pageSize of 20.
                int pageSize = endPage - startPage + 1;
                int size = records == null ? 0 : records.size();

                // A short page uses the first record's modTime for delUnderTimeByPubAcc. An empty
                // short page deletes nothing, but is still inserted and posted.
                if (size < pageSize) {
                    // 不足一页：按第一条记录的时间清理缓存
                    if (records != null && records.size() > 0) {
                        PubAccSessionRecord record = records.get(0);
                        if (record != null) {
                            SubSessionDao.getInstance(mContext, account).delUnderTimeByPubAcc(subaccId,
                                    record.getModTime());
                        }
                    }
                } else {
                    // 满一页：清理首末两条记录时间之间的缓存
                    long firstModTime = records.get(0).getModTime();
                    // A full page passes the last and first records' modTimes to delBetweenTime,
                    // in that order: end of page first, then start of page.
                    long lastModTime = records.get(size - 1).getModTime();
                    SubSessionDao.getInstance(mContext, account).delBetweenTime(subaccId, lastModTime, firstModTime);
                }
                // The insert and the message happen whatever the delete step did.
                SubSessionDao.getInstance(mContext, account).insertRecords(records);
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_PAGE_SUCCESS, records);
            }

            @Override
            public void onError(String subaccId, McsRequest request) {
                // Falls back to the cached rows for the same range, posted as the network page
                // message, so the receiver handles both sources the same way. Only an empty cache
                // posts STATUS_PUBACC_SESSION_LOAD_ERROR.
                ArrayList<PubAccSessionRecord> records = SubSessionDao.getInstance(mContext, account)
                        .queryRecordsDescBySubAccount(subaccId, startPage, endPage);
                if (records != null && records.size() > 0) {
                    sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_NET_PAGE_SUCCESS, records);
                } else {
                    sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LOAD_ERROR);
                }
            }

        });
    }

    @Override
    public void getModRecordByPubaccNoRefresh(final String subAccount, final int startPage, final int endPage) {
        if (this.updateOprator == null) {
            this.updateOprator = new SubRecordOprator(mContext, account);
        }
        updateOprator.getSubAccRecords(subAccount, startPage, endPage, new SubRecordOprator.RefreshCallback() {
            @Override
            public void onError(String subaccId, McsRequest request) {
            }

            @Override
            public void onSuccess(String subaccId, ArrayList<PubAccSessionRecord> records, int resultCode) {
                // 1.本地没有缓存，则直接插入数据库

                if (SubSessionDao.getInstance(mContext, account).getCount(subaccId) == 0) {
                    SubSessionDao.getInstance(mContext, account).insertRecords(records);
                } else {
                    // pageSize and the short-page rule work as in getLatestRecordByPubacc: fewer
                    // rows than asked clears the account, a full page cuts at index pageSize - 1.
                    int pageSize = endPage - startPage + 1;
                    int size = records == null ? 0 : records.size();

                    // 2.有缓存的情况
                    // 2.1若返回的值小于页大小，说明db还有没有同步即可，删除db中所有这个订阅号下的记录
                    if (size < pageSize) {
                        SubSessionDao.getInstance(mContext, account).delByPubAcc(subaccId);
                    } else {// 2.2若返回的值等于页大小，可能与db已缓存部分数据，传入的有起始时间，删除该订阅号下所有大于这个存入值的记录
                        PubAccSessionRecord record = records.get(pageSize - 1);
                        if (record != null) {

                            SubSessionDao.getInstance(mContext, account).delGreaterTimeByPubAcc(subaccId,
                                    record.getModTime());
                        }

                    }
                    // 3.插入数据库
                    SubSessionDao.getInstance(mContext, account).insertRecords(records);
                }
            }

        });
    }

    @Override
    public void getModRecordFromDb(final String subAccount, final int startPage, final int endPage) {
        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                List<PubAccSessionRecord> records = SubSessionDao.getInstance(mContext,
                        account).queryRecordsDescBySubAccount(subAccount, startPage, endPage);
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_SUCCESS, records);
            }
        });

    }

    @Override
    public void getModRecordFromDbBypage(final String subAccount, final int startPage, final int endPage) {
        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                List<PubAccSessionRecord> records = SubSessionDao.getInstance(mContext, account)
                        .queryRecordsDescBySubAccount(subAccount, startPage, endPage);
                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBACC_SESSION_LATEST_LOAD_FROM_DB_PAGE_SUCCESS, records);
            }
        });
    }

    @Override
    public void getSubscribeFromDBByFoundActivity() {

        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                List<PubAccInfo> pubAccInfos = PubAccDao.getInstance(context, account).getAllPubAccInfos();
                if(pubAccInfos.size()>0&&pubAccInfos!=null){
                    // Orders by the modTime of each account's first latest folder, compared as
                    // text in descending order. An empty modTime sorts after a non-empty one. A
                    // missing or empty folder list, or a null modTime, counts as empty. The
                    // head of the sorted list is then posted.
                    Collections.sort(pubAccInfos, new Comparator<PubAccInfo>() {
                        @Override
                        public int compare(PubAccInfo lhs, PubAccInfo rhs) {
                            // Each key is "" when the info, its folder list, the first folder or
                            // its modTime is missing.
                            String modTime1 = getLatestModTime(lhs);
                            String modTime2 = getLatestModTime(rhs);

                            if (modTime1.isEmpty() && modTime2.isEmpty()) {
                                return 0;
                            }

                            // 谁的最新消息在对批后面谁放在后边
                            if (modTime1.isEmpty()) {
                                return 1;
                            }

                            if (modTime2.isEmpty()) {
                                return -1;
                            }

                            // Arguments are swapped for descending order, and the comparison is by
                            // text. "0002" sorts before "0001", and only strings of equal length
                            // order like numbers.
                            return modTime2.compareTo(modTime1);
                        }
                    });
                    // The list is sorted in place, so after the sort index 0 holds the account
                    // with the newest modTime.
                    PubAccInfo pubAccInfo = pubAccInfos.get(0);
                    sendMessage(GlobalMessageType.MarketingMessage.GET_RED_FOUNT, pubAccInfo);
                }
            }
        });
    }

    /**
     * Only the first entry of the latest-folder list is checked; other entries do not affect the
     * order.
     */
    private static String getLatestModTime(PubAccInfo info) {
        if (info == null || info.getLatestFolder() == null || info.getLatestFolder().isEmpty()) {
            return "";
        }
        FolderInfo folderInfo = info.getLatestFolder().get(0);
        return folderInfo != null && folderInfo.modTime != null ? folderInfo.modTime : "";
    }

    @Override
    public void updateReadFlag(String pubAccount, int readFlag) {
        ThreadRunner.runInPubAccThread(new Runnable() {
            @Override
            public void run() {
                PubAccDao.getInstance(mContext,account).updateReadFlag(pubAccount,readFlag);
            }
        });

    }

    @Override
    public void updateModRecordFromDb(final String subAccount, final int startPage, final int endPage) {
        List<PubAccSessionRecord> records = SubSessionDao.getInstance(mContext,
                account).queryRecordsDescBySubAccount(subAccount, startPage, endPage);

        sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_REFRESH_UI, records);
    }

    @Override
    public String getHasRecomKey() {
        return HAS_ONE_KEY;
    }

    @Override
    public String getIsSuccLastKey() {

        return GET_SUBACC_OK;
    }

    /**
     * When isOprateDb is true, the cache read runs on its own thread alongside the network
     * request. Both can post PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS for the same catalog, in either order.
     */
    @Override
    public void loadCloudFiles(final Context context, final String catalogId, String idPath, final int startNumber,
                               final int endNumber, final boolean isRefresh, final String msisdn,
                               final String orderRule, final int orderType, boolean isOprateDb) {
        // The cache is only read for a non-refresh load with a non-empty idPath. A refresh always
        // waits for the network.
        if (isOprateDb) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRefresh && !StringUtils.isEmpty(idPath)) {
                        ISubShareFileDao instance = SubShareFileDao.getInstance(context, msisdn);
                        int count = instance.getCaCoFileCount(catalogId); // 根据分类获取数量
                        if (count > 0) { // 数据库中有数据就让数据库刷新
                            List<CloudFileInfoModel> models = instance
                                    .getCaCoFileInfos(startNumber, endNumber, catalogId);
                            if (models.size() > 0) { // 获取到数据库中有数据
                                FilesCloud filesCloud = new FilesCloud();
                                filesCloud.setCloudFiles(models);
                                // The total is the cached count for the catalog, not the size of
                                // this page. isfresh is always false here, because this branch
                                // only runs when isRefresh is false.
                                filesCloud.setTotalNum(count);
                                filesCloud.setIsfresh(isRefresh);
                                filesCloud.setParentCatalogId(catalogId);
                                // Download state is matched before the message is sent. The
                                // network path does it after sending.
                                FileCheckUtil.matchUploadBase(models, context);
                                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS, filesCloud);// 处理数据返回前端
                            }
                        } else {
                            // With no cached rows and no network, this thread posts WEAKNET_ERROR.
                            // The offline check below then posts the same message again.
                            if (!NetworkUtil.checkNetwork(mContext)) {
                                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR, catalogId);
                            }
                        }
                    }
                }
            });
        }
        // Checked on the caller's thread whatever the cache did, so an offline load ends here with
        // a weak-network message and no server call.
        if (!NetworkUtil.checkNetwork(mContext)) {
            sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR, catalogId);
            return;
        }
        // Requests items startNumber to endNumber of the catalog. The callbacks below turn the
        // result into one message each.
        FileApi.getDisk(msisdn, catalogId, startNumber, endNumber, 0, 0, idPath,
                new McloudCallback<GetDiskOutput>() {
                    @Override
                    public void failure(final McloudError error, final Throwable throwable) {
                        // Every failure message carries the catalog ID, so the receiver can drop
                        // replies for a catalog no longer shown.
                        Message msg = new Message();
                        msg.obj = catalogId;
                        // errorType 3: network unavailable
                        if (error == null || error.errorType != 3) {
                            // A null error also takes this branch, giving
                            // STATUS_GETSHARE_CLOUDFILES_ERROR with arg2 0.
                            msg.what = GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_ERROR;
                            int errorCode = 0;
                            try {
                                errorCode = null != error ? Integer.parseInt(error.errorCode) : 0;
                                // On code 9149 the catalog's cached files are deleted and the
                                // method returns, so the generic error message is not sent.
                                if (9149 == errorCode) { // 返回错误如果不存在代表文件已被删除
                                    sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_NOT_EXIST_ERROR, catalogId);
                                    SubShareFileDao.getInstance(context, msisdn).delByCatalogId(catalogId);
                                    return;
                                }
                                // A code that does not parse as an integer throws before this
                                // line. arg2 then keeps its default of 0, and the error message is
                                // still sent.
                                msg.arg2 = errorCode;
                            } catch (Exception e) {
                            }
                        } else {
                            msg.what = GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR;
                        }

                        // Sent for every failure except 9149.
                        sendMessage(msg);
                    }

                    @Override
                    public void success(final GetDiskOutput output) {

                        // Building the models reads the download-path DAO, so it runs on the
                        // pub-acc thread and not on the callback's thread.
                        ThreadRunner.runInPubAccThread(new Runnable() {
                            @Override
                            public void run() {
                                GetDiskResult getDiskResult = output.getDiskResult;

                                List<CloudFileInfoModel> cloudFiles = new ArrayList<>();

                                int totalPage = 0;
                                FilesCloud filesCloud = new FilesCloud();
                                if (null != getDiskResult) {
                                    // The total comes from nodeCount. A null result still posts an
                                    // empty list with total 0.
                                    totalPage = getDiskResult.nodeCount;

                                    CatalogList catalogList = getDiskResult.catalogList;
                                    if (catalogList != null && catalogList.length > 0) {
                                        List<CatalogInfo> list = catalogList.list;
                                        // Folders go in before files, so the posted list always
                                        // shows folders first, each in server order.
                                        for (CatalogInfo catalogInfo : list) {
                                            CloudFileInfoModel cloudFileInfoModel = BeanUtils
                                                    .turnCatalogInfoToCloudFile(catalogInfo);
                                            // Every item is marked with role 2 and as a
                                            // shared-account item, for folders and files alike.
                                            cloudFileInfoModel.setRole(2);
                                            cloudFileInfoModel.setRecShare(true);
                                            cloudFiles.add(cloudFileInfoModel);
                                        }
                                    }

                                    ContentList contentList = getDiskResult.contentList;
                                    if (contentList != null && contentList.length > 0) {
                                        List<ContentInfo> list1 = contentList.list;
                                        for (ContentInfo contentInfo : list1) {
                                            CloudFileInfoModel cloudFileInfoModel = BeanUtils
                                                    .turnContentInfoToCloudFile(contentInfo);
                                            cloudFileInfoModel.setRole(2);
                                            cloudFileInfoModel.setRecShare(true);
                                            // A stored download record adds local download and
                                            // preview paths; files with no record keep the values
                                            // the converter set.
                                            DownloadFile downloadFile = SubDownloadPathDao.getInstance(context, msisdn)
                                                    .getDownloadFile(cloudFileInfoModel.getFileID());
                                            if (downloadFile != null) {
                                                cloudFileInfoModel
                                                        .setDownloadPath(downloadFile.getDownloadPath());
                                                cloudFileInfoModel.setTempDownloadPath(downloadFile.getPreviewPath());
                                            }
                                            cloudFiles.add(cloudFileInfoModel);
                                        }
                                    }
                                }
                                filesCloud.setCloudFiles(cloudFiles);
                                filesCloud.setTotalNum(totalPage);
                                // Unlike the cache path, freshness here follows startNumber. A
                                // first page (startNumber 1) replaces the list, and later pages
                                // append.
                                filesCloud.setIsfresh(startNumber == 1);
                                filesCloud.setParentCatalogId(catalogId);
                                sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS, filesCloud);

                                // Only loads with an idPath and isOprateDb are written back, with
                                // isCaCo false, matching the condition for reading the cache.
                                if (!StringUtils.isEmpty(idPath) && isOprateDb) { // 保证是输入路径获取的数据且允许操作数据库
                                    operateSubDB(context, catalogId, startNumber, isRefresh, msisdn, cloudFiles, false);
                                }
                                // Runs after the message was posted, and changes the same list
                                // objects the receiver got.
                                FileCheckUtil.matchUploadBase(cloudFiles, context);
                            }
                        });

                    }
                });
    }

    @Override
    public void operateSubDB(Context context, String parentCatalogId, int startNumber, boolean isRefresh,
                             String msisdn, List<CloudFileInfoModel> cloudFiles, boolean isCaCo) {
        // The list replaces the catalog's cached rows when this is a refresh or the first page.
        // For example, startNumber 21 with isRefresh false passes false, startNumber 1 passes
        // true.
        SubShareFileDao
                .getInstance(context, msisdn)
                .saveShareCaCoInfos(cloudFiles, isRefresh || startNumber == 1, parentCatalogId,
                        isCaCo);
    }
}
