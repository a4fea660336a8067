/*
 * Sends a request for one date's file changes through FileApi and turns the asynchronous reply
 * into a CategoryDateTimeNetDataBean for a listener. reqOneDayChangeList stores the listener, then
 * starts the query with a callback bound to the account and type filter. On success the callback
 * converts the returned content items, counts them and takes the last item's record id as the
 * next-page cursor. Every listener call, success or failure, is posted to the main thread through
 * TaskScheduler.executeMain. All pending callbacks share one listener field and read it only when
 * a reply arrives, so starting a new request also sends any still-pending earlier reply to the new
 * listener.
 */
package com.chinamobile.mcloud.client.logic.CategoryDateTime;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ichange.ContentItem;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeRsp;

import java.util.ArrayList;
import java.util.List;

public class CategoryDateTimeNetRequestHelper{
    /**
     * Replaced on every reqOneDayChangeList call and read by callbacks only when they run.
     */
    private CategoryDataTimeReqHelperListener listener;
    private Context context;
    private final String TAG = "CategoryDateTimeNetReqHelper";

    public interface CategoryDataTimeReqHelperListener{
        void onReqOneDayChangeListSuccess(CategoryDateTimeNetDataBean dataBean);
        void onReqOneDayChangeListError();
        void onReqOneDayChangeListWeakNetError();
    }

    public CategoryDateTimeNetRequestHelper(Context context){
        this.context = context;
    }

    //获取对网盘请求的返回数据进行操作的接口
    private McloudCallback<QryOneDayChangeOutput> getOneDayChangeInfoCallback(final String account,final int typeFilter){
            // Account and typeFilter are captured here because the bean is built from them, not
            // from the reply.
            return new McloudCallback<QryOneDayChangeOutput>() {
                @Override
                public void failure(final McloudError mcloudError, Throwable error) {
                    LogUtil.e("McloudCallback",
                            "getOneDayChangeInfoCallback onError" + (mcloudError == null ? "unkonw" : mcloudError.toString()), error);
                    // With no listener the failure is only logged.
                    if (listener != null){
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                // errorType 3 is treated as a weak network error
                                if (mcloudError != null && 3 == mcloudError.errorType) {
                                    listener.onReqOneDayChangeListWeakNetError();

                                }else{
                                    listener.onReqOneDayChangeListError();
                                }
                            }
                        });

                    }
                }

                @Override
                public void success(QryOneDayChangeOutput result) {
                    // With no listener a reply is dropped before any conversion or logging.
                    if (listener == null){
                        return;
                    }
                    // A missing response body is reported as an ordinary error, never as a weak
                    // network error.
                    if (result == null || result.qryOneDayChangeRsp == null){
                        LogUtil.e("McloudCallback","getOneDayChangeInfoCallback onSuccess result not valid");
                        TaskScheduler.executeMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onReqOneDayChangeListError();

                            }
                        });
                        return;
                    }
                    CategoryDateTimeNetDataBean dataBean;
                    // A null items array still yields a bean: an empty list, count 0, and cursor
                    // -1 from getCloudFileInfoModelWithMinRecordId.
                    if(result.qryOneDayChangeRsp.items == null){
                        List<CloudFileInfoModel> infos = new ArrayList<>();
                        dataBean = new CategoryDateTimeNetDataBean(account, typeFilter,infos,0,
                                getCloudFileInfoModelWithMinRecordId(result.qryOneDayChangeRsp.items));
                    }else{
                        // Conversion adds one model per item, so the count equals items.length; a
                        // 20-item page gives 20 models, count 20 and the 20th item's record id.
                        dataBean = new CategoryDateTimeNetDataBean(account, typeFilter,turnContentItemToCloudFileInfoModel(result.qryOneDayChangeRsp.items),
                                turnContentItemToCloudFileInfoModel(result.qryOneDayChangeRsp.items).size(),
                                getCloudFileInfoModelWithMinRecordId(result.qryOneDayChangeRsp.items));
                    }
                    // Final copy so the anonymous Runnable can capture the bean.
                    final CategoryDateTimeNetDataBean finalDataBean = dataBean;
                    TaskScheduler.executeMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReqOneDayChangeListSuccess(finalDataBean);
                        }
                    });
                }
            };
    }

    /**
     * Takes the record id of the last array element, in whatever order the server returned them,
     * as the next-page cursor; items with ids 900, 850, 812 give 812, and a null or empty array
     * gives -1.
     */
    public Long getCloudFileInfoModelWithMinRecordId(ContentItem[] items){
        if (items == null || items.length == 0){
            return -1L;
        }
        return items[items.length-1].recordId;
    }

    /**
     * 向网盘请求单个日期文件变化的信息列表
     *
     * @param account
     * @param reqDate
     * @param typeFilter
     * @param startId
     * @param num
     */
    public void reqOneDayChangeList(final String account, final String reqDate, final int typeFilter, final Long startId, final int num, CategoryDataTimeReqHelperListener listener) {
        LogUtil.i("CategoryDateTimeNetReqHelper","reqOneDayChangeListaccount:"+account+" reqDate:"+reqDate+" typeFilter:"+typeFilter+" startId:"+startId+" num:"+num);
        // Set before the query starts so the callback finds it; this also replaces the listener
        // for any reply still outstanding.
        this.listener = listener;
        // Returns at once; the result arrives later through the callback.
        FileApi.queryChangesByDate(reqDate, typeFilter, startId, num, getOneDayChangeInfoCallback(account,typeFilter));
    }

    //将网盘返回的信息列表转化为CloudFileInfoModel信息列表
    public List<CloudFileInfoModel> turnContentItemToCloudFileInfoModel(ContentItem[ ] items){
        // Never returns null: a null or empty array gives an empty list.
        List<CloudFileInfoModel> result = new ArrayList<>();
        if (items == null || items.length <= 0){
            return result;
        }
        for (ContentItem item:items) {
            // Models are added in the same order as the returned items.
            CloudFileInfoModel fileInfo = BeanUtils.turnContentInfoToCloudFile(item.contentInfo);
            result.add(fileInfo);
        }
        return result;
    }

}
