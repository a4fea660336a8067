/*
 * Sends the store screens' server requests and turns most replies into messages through the
 * BaseLogic message methods, instead of returning values. It covers disk size (through a
 * FileCallback), purchase records, product lists with discounts, and the login and share notify
 * settings (through McsCallback handlers), plus preview-picture downloads. Each request method
 * builds an input object, attaches a callback and sends it, and that callback picks a message type
 * by event and result code. getPaymentInfo chains into getDiscountInfo, so a product list reaches
 * listeners only after the discount reply has been merged into it. Purchase records are cached in
 * CloudPaymentRecordDao per phone number, so getBuyRecord with isNet false reads what the last
 * successful network call saved.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.QryDiscountInfoReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct.QryProductOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct.QryProductReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.QrySubDiskSvcOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.QrySubDiskSvcReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.QryDiscountInfo;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.QryProduct;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.QrySubDiskSvc;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadGroupShareFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DownloadSafeBoxFileOperation;
import com.chinamobile.mcloud.client.logic.model.NDBean;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductDetail;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.store.db.cloudPaymentRecord.CloudPaymentRecordDao;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingOutput;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingReq;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingRes;
import com.huawei.mcs.cloud.setting.data.setSvcSetting.SetSvcSettingReq;
import com.huawei.mcs.cloud.setting.request.GetSvcSetting;
import com.huawei.mcs.cloud.setting.request.SetSvcSetting;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.api.FileAPI;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.GetDiskSize;

import java.util.ArrayList;
import java.util.List;

public class StoreLogic extends BaseLogic implements IStoreLogic {
    private static final String TAG = "StoreLogic";
    /**
     * Most recent download started by getNDPicture; each call replaces it, and deleteNDPictureTask
     * cancels and clears it.
     */
    private DownloadFileOperation loadOperation;
    private List<NDBean> fileList;

    @Override
    public List<NDBean> getFileList() {
        return fileList;
    }

    /**
     * Relays download events as messages: each one carries the local path in obj and the content
     * id under the "contentId" key of its Bundle, and only the what code tells which event
     * happened.
     */
    private DownloadFileOperation.DownloadCallBack loadCallBack = new DownloadFileOperation.DownloadCallBack() {
        @Override
        public void onWeakNetError(String contentId, String path) {
            // Weak-network failures use a what code of their own, different from every code that
            // onError or onSuccess sends.
            Message msg = new Message();
            msg.obj = path;
            msg.what = -1879048178;

            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            msg.setData(bundle);

            sendMessage(msg);
        }

        @Override
        public void onSuccess(String path, String contentId) {
            Message msg = new Message();
            msg.what = -1879048188;

            msg.obj = path;
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            msg.setData(bundle);

            sendMessage(msg);
        }

        @Override
        public void onProgress(long downloadSize, long totalSize, String path, String contentId) {
            Message msg = new Message();

            // Message arg1 and arg2 are ints, so the long sizes are cast down before sending.
            msg.arg1 = (int) downloadSize;
            LogUtil.i(TAG, "resp.getDownloadSize() -->" + downloadSize);
            msg.arg2 = (int) totalSize;

            LogUtil.i(TAG, "resp.getTotalSize() -->" + totalSize);
            msg.obj = path;
            msg.what = -1879048190;
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            msg.setData(bundle);
            sendMessage(msg);
        }

        @Override
        public void onError(String errCode, String contentId, String path) {
            // Maps the error code string to one of four what codes: 200000503 gets one, 91008,
            // 9438 and 9149 share one, 200000409 gets one, and anything else gets the last. A null
            // errCode matches none of the tests, so it falls to the last branch.
            Message msg = null;

            // Example: an errCode of "9438" fails this test, matches the second group, and is sent
            // with the shared code.
            if (String.valueOf(200000503).equals(errCode)) {
                msg = new Message();
                msg.obj = path;
                msg.what = -1879048189;

                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentId);
                msg.setData(bundle);

                sendMessage(msg);

            } else if (String.valueOf(91008).equals(errCode) ||
                    String.valueOf(9438).equals(errCode) ||
                    String.valueOf(9149).equals(errCode)) {
                msg = new Message();
                msg.obj = path;
                msg.what = -1879048179;

                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentId);
                msg.setData(bundle);

                sendMessage(msg);

            } else if (String.valueOf(200000409).equals(errCode)) {
                msg = new Message();
                msg.obj = path;
                msg.what = -1879048177;

                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentId);
                msg.setData(bundle);

                sendMessage(msg);
            } else {
                msg = new Message();
                msg.obj = path;
                msg.what = -1879048191;

                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentId);
                msg.setData(bundle);

                sendMessage(msg);
            }

        }
    };

    /**
     * Handles only GetDiskSize results. A success event sends a message only when mcsCode parses
     * to 0 or to 200000503; any other code is only logged.
     */
    private FileCallback mFileCallback = new FileCallback() {

        @Override
        public int fileCallback(Object tag, McsOperation operation, McsEvent event, McsParam param, FileNode[] nodes) {
            switch (event) {
                case success:

                    if (operation instanceof GetDiskSize) {
                        // -1 stands in for a missing result or mcsCode, so a success event without
                        // a code lands in the logging branch.
                        int errcode = -1;
                        if (operation.result != null && operation.result.mcsCode != null) {
                            errcode = Integer.parseInt(operation.result.mcsCode);

                        }
                        if (errcode == 0) {

                            Bundle bundle = new Bundle();
                            // paramLong holds the total size at index 0 and the free size at index
                            // 1, and both are cast to int to fit the Bundle keys.
                            bundle.putInt("totalSize", (int) param.paramLong[0]);
                            bundle.putInt("freeSize", (int) param.paramLong[1]);
                            sendMessage(GlobalMessageType.CloudStoreMessage.DISK_GET_INFO_SUCCESS, bundle);
                            LogUtil.d(TAG, "获取存储空间占用比成功");
                        } else if (200000503 == errcode) {
                            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.DISK_GET_INFO_FAILED);
                        } else {
                            LogUtil.e(TAG, "error code:" + errcode + ",desc:");
                        }
                    }
                    break;
                default:
                    // A non-success event sends the failure message only when the result is
                    // McsError.McsError and its code is 200000503; any other failure sends
                    // nothing.
                    McsResult res = operation.result;
                    if (res.mcsError == McsError.McsError && operation.result.mcsCode != null && 200000503 == Integer.parseInt(operation.result.mcsCode)) {
                        sendEmptyMessage(GlobalMessageType.CloudStoreMessage.DISK_GET_INFO_FAILED);
                    }
                    break;
            }


            return 0;
        }
    };

    @Override
    public void getDiskInfoReq(Context context) {
        // exec starts the request, and the reply arrives in mFileCallback, which sends the
        // disk-info messages.
        final GetDiskSize getDiskSize = FileAPI.getDiskSize(StoreLogic.this, mFileCallback);
        getDiskSize.exec();
    }

    /**
     * Picks the download class by type: 7 builds a DownloadSafeBoxFileOperation from the id path,
     * 6 builds a DownloadGroupShareFileOperation from the group-share path and group id, and any
     * other value builds a plain DownloadFileOperation. All of them report to loadCallBack, and
     * the item id is passed as the second argument.
     */
    @Override
    public void getNDPicture(Base info, Context context, String savePath, int type) {
        String previewUrl = info.getId();
        if (type == 7) {
            loadOperation = new DownloadSafeBoxFileOperation(context, previewUrl, savePath,
                    info.getIdPath(), loadCallBack);
        } else if (type == 6) {
            loadOperation = new DownloadGroupShareFileOperation(context, previewUrl, savePath,
                    info.getGroupSharePath(), info.getGroupId(), loadCallBack);
        } else {
            loadOperation = new DownloadFileOperation(context, previewUrl, savePath, info.getIdPath(), loadCallBack);
        }
        loadOperation.startLoad();
    }


    @Override
    public void deleteNDPictureTask() {
        // The null check makes repeated calls harmless, and clearing the field keeps a second call
        // from cancelling the same operation again.
        if (loadOperation != null) {
            loadOperation.cancleLoad();
            loadOperation = null;
        }
    }

    /**
     * Reads the purchase records cached for the current phone number. login 0 selects the
     * GET_CLOUD_BUY_RECORD_DB_* message types and any other value selects GET_CLOUD_RECORD_DB_*. A
     * null or empty list is reported as failure, so an account with zero saved records gets the
     * FAIL message.
     */
    private void loadDataFromDB(int login) {
        CloudPaymentRecordDao cloudPaymentRecordDao = CloudPaymentRecordDao.getInstance(StoreLogic.this.mContext,
                ConfigUtil.getPhoneNumber(mContext));
        List<SubSvcInfo> list = cloudPaymentRecordDao.getCloudPaymentRecord();
        if (list != null && !list.isEmpty()) {
            sendMessage(login == 0 ? GlobalMessageType.SettingActionMessage.GET_CLOUD_BUY_RECORD_DB_SUCCESS : GlobalMessageType.SettingActionMessage.GET_CLOUD_RECORD_DB_SUCCESS, list);
        } else {
            sendEmptyMessage(login == 0 ? GlobalMessageType.SettingActionMessage.GET_CLOUD_BUY_RECORD_DB_FAIL : GlobalMessageType.SettingActionMessage.GET_CLOUD_RECORD_DB_FAIL);
        }
    }

    /**
     * With isNet true, asks the server for the account's subscriptions, saves the list in the DAO
     * and sends it; with isNet false, it only reads the DAO. login picks between the two families
     * of message types, as in loadDataFromDB.
     */
    @Override
    public void getBuyRecord(boolean isNet, final int login) {
        if (isNet) {
            final QrySubDiskSvc qrySubDiskSvc = new QrySubDiskSvc("StoreLogic", new McsCallback() {

                @Override
                public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {

                    switch (mcsEvent) {
                        case success:
                            if (mcsRequest instanceof QrySubDiskSvc) {
                                QrySubDiskSvc tempReq = (QrySubDiskSvc) mcsRequest;
                                QrySubDiskSvcOutput data = tempReq.output;
                                int resultCode = data.resultCode;
                                if (resultCode == 0) {
                                    // the reply's list is left null when the account bought nothing ("infos" of length 0)
                                    List<SubSvcInfo> subSvcInfos = data.qrySubDiskSvcRsp.subSvcInfoList == null
                                            ? new ArrayList<SubSvcInfo>() : data.qrySubDiskSvcRsp.subSvcInfoList.subSvcInfos;
                                    CloudPaymentRecordDao cloudPaymentRecordDao = CloudPaymentRecordDao.getInstance(StoreLogic.this.mContext,
                                            ConfigUtil.getPhoneNumber(mContext));
                                    // Saving before sending means a later getBuyRecord(false,
                                    // login) reads exactly this reply's list.
                                    cloudPaymentRecordDao.saveCloudPaymentRecord(subSvcInfos);
                                    StoreLogic.this.sendMessage(login == 0 ? GlobalMessageType.SettingActionMessage.GET_CLOUD_BUY_RECORD_SUCCESS : GlobalMessageType.SettingActionMessage.GET_CLOUD_RECORD_SUCCESS, subSvcInfos);
                                } else {
                                    StoreLogic.this.sendEmptyMessage(login == 0 ? GlobalMessageType.SettingActionMessage.GET_CLOUD_BUY_RECORD_FAIL : GlobalMessageType.SettingActionMessage.GET_CLOUD_RECORD_FAIL);
                                }


                            }
                            break;
                        // Only success and error events are handled; any other event sends no
                        // message.
                        case error:

                            StoreLogic.this.sendEmptyMessage(login == 0 ? GlobalMessageType.SettingActionMessage.GET_CLOUD_BUY_RECORD_FAIL : GlobalMessageType.SettingActionMessage.GET_CLOUD_RECORD_FAIL);

                            break;

                    }

                    return 0;
                }
            });
            QrySubDiskSvcReq qrySubDiskSvcReq = new QrySubDiskSvcReq();
            // The account is the "phone_number" local config value read by getUserNumber, and it
            // is an empty string when that entry is missing.
            qrySubDiskSvcReq.account = getUserNumber();


            qrySubDiskSvc.input = qrySubDiskSvcReq;
            qrySubDiskSvc.send();
        } else {
            loadDataFromDB(login);
        }

    }

    /**
     * Asks the server for discount info on every product in productList, merges the reply into
     * those same objects and sends the list. Matching is by productId. A product changes only when
     * the server marks it activeDiscount 1, and then its orgPrice, discount, desc and extInfo are
     * overwritten. Example: for a list A, B, C and a reply of A (active 1) and B (active 0), only
     * A changes, and all three are sent.
     */
    @Override
    public void getDiscountInfo(List<DiscountProduct> productList) {

        final QryDiscountInfo qryDiscountInfo = new QryDiscountInfo(this, new McsCallback() {

            @Override
            public int mcsCallback(Object tag, McsRequest request,
                                   McsEvent event, McsParam param) {
                switch (event) {
                    case success:
                        if (request instanceof QryDiscountInfo) {
                            QryDiscountInfo tempReq = (QryDiscountInfo) request;
                            QryDiscountInfoOutput data = tempReq.output;

                            int resultCode = data.resultCode;
                            if (resultCode == 0) {
                                // Every returned entry is compared with every requested product,
                                // so a productId that appears twice in productList gets both
                                // copies updated.
                                List<DiscountProduct> discountInfos = data.qryDiscountInfoRsp.discountInfoList.discountInfos;
                                if (discountInfos != null && !discountInfos.isEmpty()) {
                                    for (int i = 0; i < discountInfos.size(); i++) {
                                        DiscountProduct discountProduct = discountInfos.get(i);

                                        for (int j = 0; j < productList.size(); j++) {
                                            DiscountProduct discountProductInfo = productList.get(j);
                                            if (discountProduct.productId.equals(discountProductInfo.productId)) {
                                                int activeDiscount = discountProduct.activeDiscount;
                                                if (activeDiscount == 1) {
                                                    discountProductInfo.activeDiscount = activeDiscount;
                                                    discountProductInfo.orgPrice = discountProduct.orgPrice;
                                                    discountProductInfo.discount = discountProduct.discount;
                                                    discountProductInfo.desc = discountProduct.desc;
                                                    discountProductInfo.extInfo = discountProduct.extInfo;
                                                }
                                            }
                                        }

                                    }
                                }
                                StoreLogic.this.sendMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_DISCOUNTINFO_SUCCESS, productList);
                            } else {
                                // A nonzero result, like the error event below, sends this same
                                // message type with no list attached.
                                StoreLogic.this.sendEmptyMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_DISCOUNTINFO_SUCCESS);
                            }

                        }
                        break;

                    case error:
                        StoreLogic.this.sendEmptyMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_DISCOUNTINFO_SUCCESS);

                        break;


                }
                return 0;
            }
        });
        QryDiscountInfoReq qryDiscountInfoReq = new QryDiscountInfoReq();
        qryDiscountInfoReq.account = ConfigUtil.getPhoneNumber(mContext);

        // Ids are copied in list order into an array of the same length; an empty productList
        // sends an empty array.
        String[] productIds = new String[productList.size()];
        int i = 0;
        for (DiscountProduct discountProduct : productList) {
            productIds[i] = discountProduct.productId;
            i++;
        }
        qryDiscountInfoReq.productIds = productIds;

        qryDiscountInfo.input = qryDiscountInfoReq;
        qryDiscountInfo.send();
    }

    /**
     * Requests products of type "1" between startRange and endRange. A successful, non-empty reply
     * is enriched and handed to getDiscountInfo, which sends the final message, so the success
     * path sends no GET_CLOUD_PAYMENTINFO message of its own here.
     */
    @Override
    public void getPaymentInfo(int startRange, int endRange) {

        final QryProduct qryProduct = new QryProduct(this, new McsCallback() {

            @Override
            public int mcsCallback(Object tag, McsRequest request, McsEvent event, McsParam param) {
                switch (event) {
                    case success:
                        if (request instanceof QryProduct) {
                            QryProduct tempReq = (QryProduct) request;
                            QryProductOutput data = tempReq.output;

                            int resultCode = data.resultCode;
                            if (resultCode == 0) {
                                List<DiscountProduct> discountProducts = data.qryProductRsp.productInfoList.discountProducts;
                                if (discountProducts != null && !discountProducts.isEmpty()) {
                                    for (DiscountProduct discountProduct : discountProducts) {
                                        String productDesc = discountProduct.productDesc;
                                        // productDesc is parsed into a CloudProductDetail only
                                        // when isGoodJson accepts it. A parse exception is logged
                                        // and leaves that product's detail as it was, so one bad
                                        // entry does not stop the others.
                                        if (JsonUtils.isGoodJson(productDesc)) {
                                            try {
                                                CloudProductDetail cloudProductDetail = (CloudProductDetail) JsonUtils.fromJson(productDesc, CloudProductDetail.class);
                                                discountProduct.detail = cloudProductDetail;
                                            } catch (Exception e) {
                                                LogUtil.d(TAG, "Json error");
                                            }
                                        }
                                    }
                                    // The same list objects are passed on, and the discount step
                                    // edits them in place before sending them.
                                    StoreLogic.this.getDiscountInfo(discountProducts);
                                } else {
                                    // A null or empty product list counts as a failure.
                                    StoreLogic.this.sendEmptyMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_PAYMENTINFO_FAIL);
                                }

                            } else {
                                StoreLogic.this.sendEmptyMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_PAYMENTINFO_FAIL);
                            }
                        }
                        break;

                    case error:
                        StoreLogic.this.sendEmptyMessage(GlobalMessageType.SettingActionMessage.GET_CLOUD_PAYMENTINFO_FAIL);
                        break;
                }

                return 0;
            }
        });

        QryProductReq input = new QryProductReq();
        input.productType = "1";
        input.startRange = startRange;
        input.endRange = endRange;
        qryProduct.input = input;
        qryProduct.send();
    }

    /**
     * Shared by getSvcSetting, setSvcSetting and setSvcShareSetting, which all register this one
     * callback. Replies are told apart only by request class, GetSvcSetting or SetSvcSetting.
     */
    private CommonMcsCallback mMcsCallback = new CommonMcsCallback(new McsCallback() {

        @Override
        public int mcsCallback(Object reqTag, McsRequest request,
                               McsEvent event, McsParam param) {
            switch (event) {
                case success:
                    if (request instanceof GetSvcSetting) {
                        GetSvcSetting getsvcsetting = (GetSvcSetting) request;
                        GetSvcSettingOutput getSvcSettingOutput = getsvcsetting.output;
                        int resultCode = getSvcSettingOutput.resultCode;
                        if (resultCode == 0) {
                            GetSvcSettingRes getSvcSettingRes = getSvcSettingOutput.getSvcSettingRes;
                            Bundle bundle = new Bundle();
                            // Both notify values go out in one Bundle, under "loginNotify" and
                            // "shareNotify".
                            bundle.putString("loginNotify", getSvcSettingRes.loginNotify);
                            bundle.putString("shareNotify", getSvcSettingRes.shareNotify);
                            sendMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_GET_SMS_NOTIFY_SUCCESS, bundle);
                            LogUtil.d(TAG, "读取登陆提醒值成功" + getSvcSettingRes.loginNotify);
                        } else {
                            LogUtil.e(TAG, "error code:" + resultCode + ",desc:" + getsvcsetting.result.mcsDesc);
                            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_GET_SMS_NOTIFY_FAILED);
                        }
                    } else if (request instanceof SetSvcSetting) {


                        // Set replies are judged by mcsCode rather than by an output resultCode. A
                        // null code stays -1 and counts as a failure.
                        int errcode = -1;
                        if (request.result.mcsCode != null) {
                            errcode = Integer.parseInt(request.result.mcsCode);
                        }

                        if (errcode == 0) {
                            // The login and share setters produce the same SET_SMS_NOTIFY
                            // messages, so the message type does not show which setter finished.
                            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SET_SMS_NOTIFY_SUCCESS);
                            LogUtil.d(TAG, "设置登陆提醒值成功");
                        } else {
                            sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SET_SMS_NOTIFY_FAILED);
                        }
                    }

                    break;
                default:
                    // A non-success event maps to the failed message for its request class; other
                    // request classes send nothing.
                    if (request instanceof GetSvcSetting) {
                        sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_GET_SMS_NOTIFY_FAILED);
                    } else if (request instanceof SetSvcSetting) {
                        sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_SET_SMS_NOTIFY_FAILED);
                    }
                    break;
            }
            return 0;
        }
    });


    /**
     * Reads both notify settings for the ConfigUtil phone number, and the reply goes through
     * mMcsCallback.
     */
    @Override
    public void getSvcSetting() {
        GetSvcSettingReq getSvcSettingReq = new GetSvcSettingReq();

        getSvcSettingReq.account = ConfigUtil.getPhoneNumber(mContext);
        GetSvcSetting qSvcSetting = new GetSvcSetting(this, mMcsCallback);
        qSvcSetting.input = getSvcSettingReq;
        qSvcSetting.send();
    }


    /**
     * Assigns only loginNotify, leaves shareNotify unassigned in the request, and passes type
     * through as given.
     */
    @Override
    public void setSvcSetting(String type) {
        SetSvcSettingReq setSvcSettingReq = new SetSvcSettingReq();
        setSvcSettingReq.account = ConfigUtil.getPhoneNumber(mContext);
        setSvcSettingReq.loginNotify = type;
        SetSvcSetting setSvcSetting = new SetSvcSetting(this, mMcsCallback);
        setSvcSetting.input = setSvcSettingReq;
        setSvcSetting.send();
    }

    /**
     * Same as setSvcSetting, but it assigns only shareNotify and leaves loginNotify unassigned.
     */
    @Override
    public void setSvcShareSetting(String type) {
        SetSvcSettingReq setSvcSettingReq = new SetSvcSettingReq();
        setSvcSettingReq.account = ConfigUtil.getPhoneNumber(mContext);
        setSvcSettingReq.shareNotify = type;
        SetSvcSetting setSvcSetting = new SetSvcSetting(this, mMcsCallback);
        setSvcSetting.input = setSvcSettingReq;
        setSvcSetting.send();
    }

    /**
     * Reads "phone_number" from local config and falls back to an empty string; getBuyRecord uses
     * the result as its account.
     */
    public String getUserNumber() {
        String result = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        return result;
    }
}
