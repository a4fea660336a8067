/*
 * Loads the user's cloud content in pages of 200 and hands each page to an AlbumDataListener as
 * CloudFileInfoModel objects. getCloudAlbumList starts one request at a time on a new thread
 * through FileApi.getIndividualContent. baseFileCallBack receives the answer, converts it with
 * addFileBase, notifies the listener and moves the index window forward. The listener learns from
 * isRefresh whether a page is the first of a cycle, and learns from an empty response that paging
 * has ended. resetRefreshParams must be called before paging again from the start.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetIndividualContentOperation;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.newalbum.db.IAlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentRsp;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataPresenter implements AlbumSelectedContract.AlbumSelectedDataManager {
    private static final String TAG = "AlbumDataPresenter";
    private Context context;

    /**
     * Width of each index window; a response that has content moves both bounds forward by this
     * amount.
     */
    private final int PAGE_NUM = 200;
    /**
     * Bounds of the next requested range: 1 to 200 on the first call, then 201 to 400, and so on.
     */
    private int startIndex = 1;
    private int endIndex = PAGE_NUM;
    /**
     * Cleared on the first empty or missing response. resetRefreshParams sets it back, so until
     * then getCloudAlbumList only reports noMoreData.
     */
    private boolean hasNextPage = true;
    /**
     * True until the first callback after a reset; it is passed as the iffirstpage flag so the
     * listener can tell the first page from later ones.
     */
    private boolean isRefresh = true;
    private GetIndividualContentOperation getFilesReq;
    private String userId;
    IAlbumNewDao albumNewDao;
    /**
     * Stops a second request from starting while one is in flight. It is set before the worker
     * thread starts and cleared in both callback paths.
     */
    private volatile boolean isLoading = false;

    interface AlbumDataListener {
        void noMoreData();

        void fetchCloudAlbumSuccess(List<CloudFileInfoModel> cloudList, boolean iffirstpage);

        void fetchCloudAlbumFailed(String error, boolean iffirstpage);

        void weekNetworkAlter();
    }

    private AlbumDataListener albumDataListener;

    /**
     * Function: 加入数据进Thelist
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] groups) {
        // Keeps the order of the array, one converted model per entry; the caller only passes a
        // non-empty array.
        List<CloudFileInfoModel> mCloudFileInfoModelList = new ArrayList<CloudFileInfoModel>();
        for (int i = 0; i < groups.length; i++) {
            CloudFileInfoModel m = BeanUtils.turnContentInfoToCloudFile(groups[i]);
            mCloudFileInfoModelList.add(m);
        }
        return mCloudFileInfoModelList;
    }


    /**
     * <p>Function: 得到相册 </p>
     */
    private void fetchCloudAlbumList() {
        // The range sent is the current window, which only advances after a non-empty success, so
        // a page that failed is asked for again on the next call.
        FileApi.getIndividualContent(ConfigUtil.getPhoneNumber(context), 15, startIndex, endIndex, baseFileCallBack);
    }

    public AlbumDataPresenter(Context context) {
        this.context = context;
        // The stored user id picks the per-user DAO instance.
        userId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
        albumNewDao = AlbumNewDao.getInstance(userId);
    }

    @Override
    public void getCloudAlbumList() {
        if (hasNextPage) {
            if (!isLoading) {
                isLoading = true;
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchCloudAlbumList();
                    }
                });
            }
        } else {
            if (albumDataListener != null) {
                LogUtil.i(TAG, "getCloudAlbumList on more");
                albumDataListener.noMoreData();
            }
        }

    }

    @Override
    public void resetRefreshParams() {
        // Returns paging to the first window but leaves isLoading alone, so a call made while a
        // request is still in flight is ignored until that request's callback clears the flag.
        isRefresh = true;
        hasNextPage = true;
        startIndex = 1;
        endIndex = PAGE_NUM;
    }

    @Override
    public void setAlbumDataListener(AlbumDataListener albumDataListener) {
        this.albumDataListener = albumDataListener;
    }


    private McloudCallback<GetIndividualContentOutput> baseFileCallBack = new McloudCallback<GetIndividualContentOutput>() {

        @Override
        public void failure(McloudError error, Throwable throwable) {
            LogUtil.i("McloudCallback", "AlbumDataPresenter fetch data error:" + (error == null ? "unknow" : error.toString()));
            isLoading = false;
            if (albumDataListener != null) {
                // The error text sent is always empty; the flag tells whether the first page of a
                // cycle failed.
                albumDataListener.fetchCloudAlbumFailed("", isRefresh);
            }
            // Cleared even on failure, so a retry after a failed first page is reported as a later
            // page unless resetRefreshParams runs first.
            isRefresh = false;
        }

        @Override
        public void success(GetIndividualContentOutput getIndividualContentOutput) {
            isLoading = false;
            // A null output, a null response or a null list all count as an empty page.
            ContentInfo[] contentList = getIndividualContentOutput != null && getIndividualContentOutput.getIndividualContentRsp != null ? getIndividualContentOutput.getIndividualContentRsp.contentList : null;
            if (contentList == null || contentList.length == 0) {
                hasNextPage = false;
                if (albumDataListener != null) {
                    LogUtil.i("McloudCallback", "onSuccess on more");
                    albumDataListener.noMoreData();
                }
            } else {
                List<CloudFileInfoModel> fileList = addFileBase(contentList);
                if (albumDataListener != null) {
                    albumDataListener.fetchCloudAlbumSuccess(fileList, isRefresh);
                }
                // Only a page with content advances the window, so 1–200 becomes 201–400.
                startIndex = endIndex + 1;
                endIndex += PAGE_NUM;
            }
            isRefresh = false;
        }
    };
}
