/*
 * Sends content ids to an album in batches of at most 200 through AlbumApi and reports to an
 * onRequestListener. addAlbumContent splits the list on the calling thread and starts one worker
 * thread that issues every batch request. It then blocks the caller on a CountDownLatch until each
 * batch's callback has counted it down. The latch and the batch count are fields read by the
 * worker and the callbacks, so a second call replaces them while the first is still running.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PersonalAlbumContentNetHelper {

    private static final String TAG = "PersonalAlbumContentNetHelper";

    private onRequestListener listener;

    private final Context context;

    private CountDownLatch countDownLatch;

    /**
     * 一次请求中cntList的最大值
     */
    private static final int MAX_COUNT_FOR_ADD_ALBUM_CONTENT = 200;

    /**
     * Number of batches for the current call; addAlbumContent sets it, and it serves both as the
     * latch size and as the worker loop bound.
     */
    private int addAlbumContentCount;

    private static final int COUNT_DOWN_LATCH_FINISH = 0;

    public PersonalAlbumContentNetHelper(Context context,
                                         onRequestListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * 接口请求结果回调
     */
    public interface onRequestListener {

        /**
         * 不同操作成功均走onSuccess
         *
         * @param operType 操作的类型
         * @param output   操作结果封装的类
         */
        void onAlbumContentRequestSuccess(RequestTag.OperType operType, Object output);

        /**
         * 接口请求失败回调
         *
         * @param operType  操作的类型
         * @param failCause 失败的返回原因
         */
        void onAlbumContentRequestFail(RequestTag.OperType operType, onRequestListener.FailReason failCause);

        enum FailReason {
            DEFAULT,
            INVALID_NETWORK,   //网络错误
        }
    }

    /**
     * Maps a McloudError to a FailReason, and a null error reports DEFAULT. This runs once per
     * failed batch, so a call with several failing batches notifies the listener several times.
     */
    private void callbackError(final RequestTag.OperType operType, McloudError error) {
        // errorType 3 表示网络错误
        if (error != null && error.errorType == 3) {
            listener.onAlbumContentRequestFail(operType, onRequestListener.FailReason.INVALID_NETWORK);
        } else {
            listener.onAlbumContentRequestFail(operType, onRequestListener.FailReason.DEFAULT);
        }
    }

    /**
     * 往指定相册添加内容
     *
     * @param tagId   目标相册id
     * @param cntList 内容id列表
     */
    public void addAlbumContent(final String tagId, final List<String> cntList) {
        int cntListSize = cntList.size();
        // The batch count is the ceiling of size/200, except that an empty list still counts as
        // one batch. For example, 450 ids give 2 + 1 = 3, 400 give 2 + 0 = 2, and 0 give 0 + 1 =
        // 1.
        addAlbumContentCount = (cntListSize / MAX_COUNT_FOR_ADD_ALBUM_CONTENT)
                + ((cntListSize != 0 && cntListSize % MAX_COUNT_FOR_ADD_ALBUM_CONTENT == 0) ? 0 : 1);
        final List<List<String>> cntListGroup = new ArrayList<>();
        int i = 1;
        List<String> tempList = new ArrayList<>();
        // i starts at 1 so that i % 200 == 0 marks the end of a full group. With 450 ids this loop
        // closes groups of 200 and 200, and the 50 left over are added below.
        while (i <= cntListSize) {
            tempList.add(cntList.get(i - 1));
            if (i % MAX_COUNT_FOR_ADD_ALBUM_CONTENT == 0) {
                cntListGroup.add(tempList);
                tempList = new ArrayList<>();
            }
            i++;
        }
        if (!tempList.isEmpty()){
            cntListGroup.add(tempList);
        }
        // The latch starts at the batch count, so it reaches zero only after every batch's
        // callback has run.
        countDownLatch = new CountDownLatch(addAlbumContentCount);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<String> currentCntList = new ArrayList<>();
                for (int i = 0; i < addAlbumContentCount; i++) {
                    // With an empty input there are no groups, so the single batch is sent with
                    // the empty list created above.
                    if (!cntListGroup.isEmpty()) {
                        currentCntList = cntListGroup.get(i);  //每次取出主线程已知长度的cntID数组
                    }
                    LogUtil.i(TAG, "current request cntList size: " + currentCntList.size());
                    AlbumApi.addTagContent(tagId,
                            currentCntList,
                            new McloudCallback<AddTagContentOutput>() {
                                @Override
                                public void failure(McloudError error, Throwable throwable) {
                                    // A failed batch is reported right away, apart from the final
                                    // success callback, which fires only if the last batch to
                                    // finish succeeds.
                                    callbackError(RequestTag.OperType.ADD_CONTENT, error);
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void success(AddTagContentOutput data) {
                                    if (data.addTagContentResult.failContIDList != null) {
                                        LogUtil.i("McloudCallback", "failContIDList :" + data.addTagContentResult.failContIDList.size());
                                    }
                                    // Success and failure both count down. The listener fires once, after the
                                    // last batch, and receives only that batch's output.
                                    countDownLatch.countDown();
                                    if (COUNT_DOWN_LATCH_FINISH == countDownLatch.getCount()) {
                                        listener.onAlbumContentRequestSuccess(RequestTag.OperType.ADD_CONTENT, data);
                                    }
                                }
                            });
                }
            }
        });
        try {
            // This blocks the calling thread until every batch has reported back, or until the
            // thread is interrupted.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.i(TAG, "the current thread is interrupted while waiting");
        }
    }


}
