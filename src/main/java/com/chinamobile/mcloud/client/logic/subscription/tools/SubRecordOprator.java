/*
 * Fetches the record list of a subscribed public account with a GetPubAccModRecord request,
 * converts the reply into PubAccSessionRecord objects and hands them to a RefreshCallback. It also
 * compares each account's latest folder modTime with locally stored timestamps to find accounts
 * that have updates. Requests in flight are kept in a static map keyed by account id, which every
 * instance shares. getSubAccRecords creates that map on first use and adds to it, handResult
 * removes an entry when a response with output arrives, and cancelAll cancels and drops whatever
 * is left.
 */
package com.chinamobile.mcloud.client.logic.subscription.tools;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;
import com.huawei.mcs.cloud.acc.data.PageToken;
import com.huawei.mcs.cloud.setting.data.getPubAccModRecord.GetPubAccModRecordReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordRsp;
import com.huawei.mcs.cloud.setting.request.GetPubAccModRecord;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubRecordOprator extends BaseFileOperation {

    /**
     * Pending requests keyed by public account id; it stays null until the first getSubAccRecords
     * call, and a later fetch for the same account overwrites the earlier entry.
     */
    private static HashMap<String, GetPubAccModRecord> list = null;
    private Context context;
    private String mMsisdn;

    public SubRecordOprator(Context mContext, String msisdn) {
        super(mContext);
        this.context = mContext;
        this.mMsisdn = msisdn;
    }

    public static void cancelAll() {
        if (null == list || list.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator because calling remove on the map while
        // iterating over it would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, GetPubAccModRecord>> iterator = list.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, GetPubAccModRecord> entry = iterator.next();
            entry.getValue().cancel();
            iterator.remove();
        }
    }

    @Override
    public void doRequest() {

    }

    /**
     * Runs only for the success event; it treats a null request or missing output as failure,
     * otherwise delivers converted records, a null list for an empty page, or onError when the
     * response body is absent.
     */
    private void handResult(final String pubAccount, McsRequest request, RefreshCallback callback) {
        // Casting a null request yields null rather than throwing, so the null checks on the next
        // line still run.
        GetPubAccModRecord getPubAccModRecord = (GetPubAccModRecord) request;
        if (request == null || getPubAccModRecord == null || getPubAccModRecord.output == null) { // 失败
            if (callback != null) {
                callback.onError(pubAccount, request);
            }
        } else {
            GetPubAccModRecordRsp rsp = getPubAccModRecord.output.getPubAccModRecordRsp;
            // The entry is removed before any callback runs, so a callback that starts a new fetch
            // for the same account keeps its new map entry.
            list.remove(getPubAccModRecord.input.pubaccount);
            if (rsp != null) {
                if (rsp.records != null && rsp.records.length > 0) {
                    ArrayList<PubAccSessionRecord> records = new ArrayList<>();
                    for (int i = 0; i < rsp.records.length; i++) {
                        //数据转换
                        PubAccSessionRecord data = BeanConvertUtils.tansferTo(pubAccount, rsp.records[i]);
                        records.add(data);
                    }
                    if (callback != null) {
                        callback.onSuccess(pubAccount, records, rsp.totalNum);
                    }
                } else {
                    if (callback != null) {
                        // An empty page still counts as success; the callback gets a null list,
                        // not an empty one, along with the server's total count.
                        callback.onSuccess(pubAccount, null, rsp.totalNum);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError(pubAccount, request);
                }
            }
        }
    }

    /**
     * 获取公众号最新记录，比较是否已经更新
     *
     * @param infoList      公众号信息
     * @param accountTSList 本地保存的公众号时间戳，key为公众号id
     * @return 有更新的公众号id列表
     */
    public ArrayList<String> getHasUpdatePubAccInfos(List<PubAccInfo> infoList, HashMap<String, String> accountTSList) {
        ArrayList<String> list = null;
        // Returns null, not an empty list, when infoList is null or empty.
        if (infoList != null && infoList.size() > 0) {
            list = new ArrayList<>();
            for (PubAccInfo info : infoList) {
                String account = info.getPubAccount();
                // An account with no stored timestamp, or an empty or null map, is compared
                // against 0, so any positive modTime marks it as updated.
                long timestamp = 0;
                if (null != accountTSList && !accountTSList.isEmpty()) { // 如果本地为空，默认是0
                    String lastTimeStamp = accountTSList.get(account);
                    if (!StringUtils.isEmpty(lastTimeStamp)) {
                        // A stored value that is not a number makes parseLong throw
                        // NumberFormatException, which is not caught here.
                        timestamp = Long.parseLong(lastTimeStamp);
                    }
                }
                ArrayList<FolderInfo> folderInfoList = info.getLatestFolder();
                if (null != folderInfoList && folderInfoList.size() > 0) {
                    // Only the first folder is checked and the comparison is strict: stored "1000"
                    // with modTime "1500" adds the account, while modTime "1000" does not.
                    long ts = Long.parseLong(folderInfoList.get(0).modTime);
                    if (ts > timestamp) {
                        list.add(info.getPubAccount());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取公众号的记录信息
     *
     * @param pubAccount 公众号ID
     * @param startRange 起始位置
     * @param endRange   结束位置
     * @param callback   回调
     */
    public void getSubAccRecords(final String pubAccount, int startRange, int endRange, final RefreshCallback callback) {
        if (list == null) {
            list = new HashMap<String, GetPubAccModRecord>();
        }
        // The callback routes the success event to handResult and every other event, error or not,
        // to onError; on those paths the map entry is left in place.
        GetPubAccModRecord result = new GetPubAccModRecord("", new McsCallback() {
            @Override
            public int mcsCallback(Object taskInterface, McsRequest request, McsEvent event, McsParam param) {
                switch (event) {
                    case success:
                        handResult(pubAccount, request, callback);
                        break;
                    case error: {
                        if (callback != null) {
                            callback.onError(pubAccount, request);
                        }
                    }
                    break;
                    default: {
                        if (callback != null) {
                            callback.onError(pubAccount, request);
                        }
                        break;
                    }

                }

                return 0;
            }
        });
        GetPubAccModRecordReq req = new GetPubAccModRecordReq();
        req.pubaccount = pubAccount;
        req.fileNum = 4;
        PageToken pageToken = new PageToken();
        pageToken.order = 0;
        pageToken.orderField = 0;
        // startRange and endRange go into the page token unchanged, with order and orderField both
        // 0.
        pageToken.startRange = startRange;
        pageToken.endRange = endRange;
        req.pagetoken = pageToken;
        result.input = req;
        result.send();
        // The request is stored under the same account id that handResult later removes through
        // input.pubaccount.
        list.put(pubAccount, result);
    }

    /**
     * 更新用户名
     *
     * @param msisdn 用户手机号
     */
    public void setUserName(String msisdn) {
        this.mMsisdn = msisdn;
    }


    /**
     * onSuccess may receive a null records list for an empty page, and onError may receive a null
     * request.
     */
    public interface RefreshCallback {
        /**
         * 拉取结果成功
         *
         * @param pushUserId 信息所属公众号的userId
         * @param records    检测到更新相册记录
         * @param totalCount 记录总数
         */
        void onSuccess(String pushUserId, ArrayList<PubAccSessionRecord> records, int totalCount);

        /**
         * 失败
         *
         * @param pushUserId 信息所属公众号的userId
         */
        void onError(String pushUserId, McsRequest request);

    }
}
