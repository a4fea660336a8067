package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.NetworkState;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.presenter.GetChapterListPresenter;

import java.util.ArrayList;

/**
 * Keeps three parallel sets of state, main, remaining and refresh, so a refresh or a page-turn
 * load can fill its own buffer without disturbing the list the reader already shows; a buffer
 * reaches mChapterListRsp only when its flow completes or saveRemainChapterList is called.
 */
public class BookChapterListGetter implements ChapterListGetterInterface {
    //网络请求
    private GetChapterListPresenter mPresenter; //获取目录的request

    /**
     * 本地
     */
    private ChapterListRsp mChapterListRsp; //目录数据

    /**
     * 数据:
     */
    private String mContentId; //书id

    //目录
    private int mTotalCount = 0; //服务器目录总数量
    /**
     * Starts at -2, but every path that sets mChapterListRsp also sets this count: a cache hit
     * copies the cached download count, a first page sets it to that page's chapter count, and
     * later pages add to it.
     */
    private int mLoadedCount = -2; //含有分卷名的本地和服务器数据总量

    //正文
    private ChapterListRsp mRemainChapterListRsp; //剩余目录
    /**
     * Counted with calculateChapterCount over mRemainChapterListRsp and added to mLoadedCount by
     * saveRemainChapterList.
     */
    private int mRemainLoadedCount = 0; //含有分卷名的已经下载的剩余目录数量
    private boolean isRemainChapterLoading = false; //剩余目录是否正在获取服务器数据
    /**
     * True once the remaining chapters are complete and waiting in mRemainChapterListRsp;
     * saveRemainChapterList clears it after merging.
     */
    private boolean isRemainChapterLoaded = false; //剩余目录是否获取成功
    /**
     * Also decides, after a login that interrupted a remaining-chapter load, which kind of load
     * restarts, and whether going offline fails the request at once.
     */
    private boolean mIsLoadMoreAction = false;//标识此次获取剩余目录是因为翻页加载还是下载

    //刷新
    private ChapterListRsp mRefreshChapterListRsp; //刷新的目录数据
    /**
     * Set from each refresh page's total; with mRefreshLoadedCount it decides whether another
     * refresh page is requested.
     */
    private int mRefreshTotalCount = 0; //刷新的目录总数量
    private int mRefreshLoadedCount = -2; //含有分卷名的刷新的本地和服务器目录总量
    /**
     * Checked by processRefreshChapterList and the login callbacks; once cleared by cancelFreshing
     * or a load-more, late refresh responses are discarded.
     */
    private boolean mIsRefreshing = false; //标识是否正在刷新

    //boolean
    private boolean isChapterListLoaded; //目录是否获取成功
    /**
     * Set by sendGetChapterListRequest and cleared when a main-list response or the cache read
     * finishes.
     */
    private boolean isChapterListLoading; //目录是否正在获取服务器数据
    private ChapterListGetterCallBack mCallBack; //回调
    /**
     * Set only by clear(); the listeners and mChapterHandler return early once it is true.
     */
    private boolean mCleared; //该类的src资源是否释放
    private Context mContext;

    /**
     * Sums the sizes of the chapter lists of all volumes, so volume headers themselves add
     * nothing; a null response or volume list yields 0 and a volume with a null chapter list is
     * skipped. Example: volumes with 3, null and 5 chapters give 8.
     */
    private int calculateChapterCount(ChapterListRsp rsp){
        if (rsp == null){
            return 0;
        }
        ArrayList<ChapterListRsp_VolumnInfo> volumnInfos = rsp.getVolumnInfoList();
        if (volumnInfos == null){
            return 0;
        }
        int totalCount = 0;
        for (ChapterListRsp_VolumnInfo info : volumnInfos){
            ArrayList<ChapterListRsp_ChapterInfo> chapterInfos = info.getChapterInfoList();
            if (chapterInfos == null){
                continue;
            }
            totalCount += chapterInfos.size();
        }
        return totalCount;
    }

    /**
     * Writes the loaded list to the cache on another thread, with the list, count and book id of
     * this moment. The cache is written only when the chapter count matches mLoadedCount.
     * Otherwise it is deleted, so the next start reloads from the server instead of loading a
     * mismatched cache.
     */
    private void cacheChapterListInBackground() {
        // The list, count and id are copied into locals before the thread starts, so a later
        // clear() or a new list assigned to the fields does not change what this thread writes.
        final ChapterListRsp cacheRsp = mChapterListRsp;
        final int cacheLoadedCount = mLoadedCount;
        final String cacheContentId = mContentId;
        new Thread() {
            @Override
            public void run() {
                // Locks the same monitor as the synchronized joinChapterList, so the cache never
                // serialises a list while a page is being merged into it on another thread.
                synchronized (BookChapterListGetter.this) {
                    int remainCount = calculateChapterCount(cacheRsp);
                    // Example: mLoadedCount 500 but the volumes hold 498 chapters, so the cache
                    // file is removed rather than saved.
                    if (remainCount != cacheLoadedCount) {
                        ChapterListCache.deleteChapterListCache(cacheContentId);
                    } else {
                        ChapterListCache.cacheChapterList(cacheRsp, cacheContentId);
                    }
                }
            }
        }.start();
    }

    /**
     * 拼接不完整的分卷
     * @param oldDataRsp
     * @param newDataRsp
     */
    private synchronized void joinChapterList(ChapterListRsp oldDataRsp, ChapterListRsp newDataRsp){
        // Either side null leaves oldDataRsp unchanged; the merge mutates oldDataRsp and also
        // removes a volume from newDataRsp's list.
        if (oldDataRsp == null || newDataRsp == null){
            return;
        }
        NLog.i("", "zxc joinChapterList()");
        //总数以新的为准
        oldDataRsp.setTotalRecordCount(newDataRsp.getTotalRecordCount());
        if (newDataRsp.getLastestChapter() != null){
            oldDataRsp.setLastestChapter(newDataRsp.getLastestChapter());
        }
        //分卷list中最后一卷
        ArrayList<ChapterListRsp_VolumnInfo> oldVolumnInfoList = oldDataRsp.getVolumnInfoList();
        ArrayList<ChapterListRsp_VolumnInfo> newVolumnInfoList = newDataRsp.getVolumnInfoList();
        // A page can start in the middle of the volume the previous page ended in. When the names
        // match, that volume's chapters are appended to the old last volume and the duplicate
        // header is dropped. Example: old list ends with volume A holding chapters 1 to 100, new
        // page starts with A holding 101 to 120 then B, giving one A with 120 chapters followed by
        // B.
        if (oldVolumnInfoList != null && oldVolumnInfoList.size() > 0 && newVolumnInfoList != null && newVolumnInfoList.size() > 0){
            ChapterListRsp_VolumnInfo oldLastVolumeInfo = oldVolumnInfoList.get(oldVolumnInfoList.size() - 1);
            String oldLastVolumeName = oldLastVolumeInfo.getVolumnName();

            ChapterListRsp_VolumnInfo newFirstVolumeInfo = newVolumnInfoList.get(0);
            String volumeName = newFirstVolumeInfo.getVolumnName();

            NLog.i("", "zxc joinChapterList() oldLastVolumeName = " + oldLastVolumeName + " volumeName = " + volumeName);
            if (volumeName != null && volumeName.equals(oldLastVolumeName)){
                oldLastVolumeInfo.addChapterInfoList(newFirstVolumeInfo.getChapterInfoList());
                newVolumnInfoList.remove(newFirstVolumeInfo);
            }
        }
        // Volumes left in the new page are appended in order; with a null old volume list they are
        // not kept anywhere.
        if (oldVolumnInfoList != null && newVolumnInfoList != null && newVolumnInfoList.size() > 0) {
            oldVolumnInfoList.addAll(newVolumnInfoList);
        }
    }

    /**
     * Handles the one-chapter version probe sent after a complete cache hit. An empty or unchanged
     * chapter version keeps the cached list; a different version reloads the first 100 chapters
     * with isUpdateForCheck true, so processGetChapterList replaces the list instead of joining
     * onto it.
     */
    private void processCheckChapterList(String status, Object object){
        if (mChapterListRsp != null && "0".equalsIgnoreCase(status) && object instanceof ChapterListRsp) {
            ChapterListRsp chapterListRsp2 = (ChapterListRsp)object;
            if (TextUtils.isEmpty(chapterListRsp2.getChapterVersion()) || chapterListRsp2.getChapterVersion().equals(this.mChapterListRsp.getChapterVersion())) {
                return;
            }
            sendGetChapterListRequest(1, 100, true);
        }
    }

    /**
     * 请求结果
     * @param status
     * @param object
     * @param isUpdateForCheck
     */
    private void processGetChapterList(String status, Object object, boolean isUpdateForCheck){
        // Handles every main-list page. Status "0" merges or replaces the list, status "7071"
        // opens a login screen and resumes on success, and any other status discards the list and
        // reports failure with tag 4.
        NLog.i("", "zxc processGetChapterList status = " + status);
        try {
            if ("0".equals(status)){
                ChapterListRsp chapterListRsp2 = (ChapterListRsp)object;
                int chapterCount = calculateChapterCount(chapterListRsp2);
                // A later page is joined onto the existing list; the first page, or a
                // version-check reload, replaces it. Example: 100 chapters loaded plus a
                // 100-chapter page makes mLoadedCount 200.
                if (mChapterListRsp != null && !isUpdateForCheck) {
                    mLoadedCount += chapterCount;
                    joinChapterList(this.mChapterListRsp, chapterListRsp2);
                } else {
                    this.mChapterListRsp = chapterListRsp2;
                    mLoadedCount = chapterCount;
                }
                mTotalCount = this.mChapterListRsp.getTotalRecordCount();
                //继续分页请求
                if (mLoadedCount < mTotalCount && chapterCount > 0) {
                    sendGetRemainChapterList(false);
                }
                // The stored download count is what startGetOnlineChapterList later compares
                // against calculateChapterCount to accept or reject the cache.
                this.mChapterListRsp.setDownloadRecordCount(mLoadedCount);
                isChapterListLoading = false;
                isChapterListLoaded = true;
                sendChapterHandlerMessage(1, 4, (Object)this.mChapterListRsp);
                // This path writes the cache directly, without the count check done by
                // cacheChapterListInBackground.
                final ChapterListRsp cacheRsp = this.mChapterListRsp;
                final String cacheContentId = mContentId;
                new Thread()
                {
                    public void run()
                    {
                        synchronized (BookChapterListGetter.this) {
                            ChapterListCache.cacheChapterList(cacheRsp, cacheContentId);
                        }
                    }
                }.start();
            } else if ("7071".equals(status)){
                // Status "7071" hands control to the login screen; all three LoginAgent callbacks
                // end the request, either with a failure message or with a new request.
                MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent(){

                    @Override
                    public void onCancel() {
                        // Cancelling or failing the login drops any partial list, so the next load
                        // starts from the cache or the first page again.
                        isChapterListLoading = false;
                        isChapterListLoaded = false;
                        mChapterListRsp = null;
                        sendChapterHandlerMessage(2, 4, null);
                        NLog.i("", "zxc ErrorDialog isConnected false processGetChapterList failed");
                    }

                    @Override
                    public void onLoginFail(String data) {
                        super.onLoginFail(data);
                        isChapterListLoading = false;
                        isChapterListLoaded = false;
                        mChapterListRsp = null;
                        sendChapterHandlerMessage(2, 4, null);
                        NLog.i("", "zxc ErrorDialog isConnected false processGetChapterList failed");
                    }

                    @Override
                    public void onLoginSuccess() {
                        // Login interrupted the flow. With no list yet, or for a version-check
                        // reload, it starts over from the first request, otherwise it resumes
                        // after the last loaded chapter.
                        if (mChapterListRsp == null || isUpdateForCheck) {
                            //头部目录都没拉到，去拉头部
                            sendGetChapterListRequest(-1, 1000, isUpdateForCheck);
                        } else {
                            //登陆成功后尝试继续拉取目录
                            sendGetChapterListRequest(mLoadedCount + 1,mTotalCount - mLoadedCount, isUpdateForCheck);
                        }
                    }
                });
            } else {
                // The status string becomes the result code in onLoadFail, as mChapterHandler
                // casts a failure's obj to String.
                isChapterListLoading = false;
                isChapterListLoaded = false;
                mChapterListRsp = null;
                sendChapterHandlerMessage(2, 4, status);
            }
        } catch (Exception e) {
            // An exception, such as a response object that is not a ChapterListRsp, is only
            // printed: no callback fires and the loading flags keep their values.
            e.printStackTrace();
        }
    }

    /**
     * A refresh response that arrives after cancelFreshing or a load-more is ignored, and the
     * refresh buffers are reset so a stale page cannot be merged later.
     */
    private void processRefreshChapterList(String status, Object object){
        if (!mIsRefreshing){
            mRefreshChapterListRsp = null;
            mRefreshTotalCount = 0;
            mRefreshLoadedCount = 0;
            return;
        }
        NLog.i("", "zxc processRefreshChapterList status = " + status);
        try {
            if ("0".equals(status)){
                ChapterListRsp chapterListRsp2 = (ChapterListRsp)object;
                int chapterCount = calculateChapterCount(chapterListRsp2);

                // The first refresh page starts a new buffer; later pages join onto it the same
                // way the main list is built.
                if (mRefreshChapterListRsp == null) {
                    mRefreshChapterListRsp = chapterListRsp2;
                    mRefreshLoadedCount = chapterCount;
                } else {
                    mRefreshLoadedCount += chapterCount;
                    joinChapterList(mRefreshChapterListRsp, chapterListRsp2);
                }
                mRefreshTotalCount = mRefreshChapterListRsp.getTotalRecordCount();
                //继续分页请求
                if (mRefreshLoadedCount < mRefreshTotalCount && chapterCount > 0) {
                    // The next refresh page asks for everything still missing in one request.
                    // Example: total 2500 with 1000 loaded requests start 1001, count 1500.
                    sendRefreshChapterList(mRefreshLoadedCount + 1, mRefreshTotalCount - mRefreshLoadedCount);
                } else {
                    //全部获取到后处理
                    mRefreshLoadedCount = mRefreshTotalCount; //可能有其他操作引起的mTotalCount变化
                    // The finished refresh replaces the main list and its counts and is reported
                    // with tag 7, so the callback can tell it from the initial load's tag 4.
                    mRefreshChapterListRsp.setDownloadRecordCount(mRefreshLoadedCount);
                    mIsRefreshing = false;
                    mChapterListRsp = mRefreshChapterListRsp;
                    isChapterListLoading = false;
                    isChapterListLoaded = true;
                    mTotalCount = mRefreshTotalCount;
                    mLoadedCount = mRefreshLoadedCount;

                    sendChapterHandlerMessage(1, 7, mChapterListRsp);

                    mRefreshChapterListRsp = null;
                    mRefreshLoadedCount = 0;
                    mRefreshLoadedCount = 0;

                    // mLoadedCount was just set to the server total, so the cache is kept only if
                    // the merged volumes really hold that many chapters.
                    cacheChapterListInBackground();
                }
            } else if ("7071".equals(status)){
                // Each login callback first rechecks mIsRefreshing, since the refresh may have
                // been cancelled while the login screen was open; a cancelled refresh only resets
                // its buffers and sends no message.
                MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent() {
                    @Override
                    public void onCancel() {
                        if (!mIsRefreshing){
                            mRefreshChapterListRsp = null;
                            mRefreshTotalCount = 0;
                            mRefreshLoadedCount = 0;

                            return;
                        }
                        mIsRefreshing = false;
                        mRefreshChapterListRsp = null;
                        mRefreshTotalCount = 0;
                        mRefreshLoadedCount = 0;
                        sendChapterHandlerMessage(2, 7, null);
                    }

                    @Override
                    public void onLoginFail(String data) {
                        super.onLoginFail(data);
                        if (!mIsRefreshing){
                            mRefreshChapterListRsp = null;
                            mRefreshTotalCount = 0;
                            mRefreshLoadedCount = 0;

                            return;
                        }
                        mIsRefreshing = false;
                        mRefreshChapterListRsp = null;
                        mRefreshTotalCount = 0;
                        mRefreshLoadedCount = 0;
                        sendChapterHandlerMessage(2, 7, null);
                    }

                    @Override
                    public void onLoginSuccess() {
                        if (!mIsRefreshing){
                            mRefreshChapterListRsp = null;
                            mRefreshTotalCount = 0;
                            mRefreshLoadedCount = 0;

                            return;
                        }
                        // With no refresh page yet the refresh restarts at its first request,
                        // otherwise it resumes after the last refreshed chapter.
                        if (mRefreshChapterListRsp == null){
                            sendRefreshChapterList(-1, 1000);
                        } else{
                            sendRefreshChapterList(mRefreshLoadedCount + 1,
                                    mRefreshTotalCount - mRefreshLoadedCount);
                        }
                    }
                });
            } else {
                mIsRefreshing = false;
                mRefreshChapterListRsp = null;
                mRefreshTotalCount = 0;
                mRefreshLoadedCount = 0;

                sendChapterHandlerMessage(2, 7, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While a refresh runs, remaining-chapter responses are discarded, because the refresh will
     * replace the list they would extend.
     */
    private void processRemainChapterList(String status, Object object){
        if (mIsRefreshing){
            isRemainChapterLoading = false;
            isRemainChapterLoaded = false;
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            return;
        }
        NLog.i("", "zxc processRemainChapterList()");
        try {
            if ("0".equals(status)){

                ChapterListRsp chapterListRsp2 = (ChapterListRsp)object;
                int chapterCount = calculateChapterCount(chapterListRsp2);
                // The first remaining page starts the buffer, and later pages join onto it.
                if (mRemainChapterListRsp == null) {
                    mRemainChapterListRsp = chapterListRsp2;
                    mRemainLoadedCount = chapterCount;
                    //如果结果有一条都不满足,直接结束
                    if (chapterCount <= 0){
                        isRemainChapterLoading = false;
                        isRemainChapterLoaded = true;
                        mRemainChapterListRsp = null;
                        // An empty first page ends the flow as a success with tag 5 and a null
                        // list, so the callback sees nothing to merge.
                        sendChapterHandlerMessage(1, 5, null);
                        return;
                    }
                } else {
                    mRemainLoadedCount += chapterCount;
                    joinChapterList(mRemainChapterListRsp, chapterListRsp2);
                }
                // Loaded chapters are counted across both buffers, because the remaining pages
                // continue where the main list stops.
                int totalCount = mRemainChapterListRsp.getTotalRecordCount();
                //已经加载的目录总数量
                int loadedCount = mRemainLoadedCount + mLoadedCount;
                //继续分页请求
                if (loadedCount < totalCount  && chapterCount > 0) {
                    // Pages are capped at 1000 chapters. Example: mLoadedCount 100, 1000 remaining
                    // loaded, total 2500 gives loadedCount 1100, needCount 1400, so the next
                    // request is start 1101, count 1000.
                    int needCount = totalCount - loadedCount;
                    sendGetRemainChapterList(loadedCount + 1, needCount > 1000 ? 1000 : needCount);
                } else {
                    //全部获取到后处理
                    mRemainLoadedCount = totalCount - mLoadedCount;
                    isRemainChapterLoading = false;
                    isRemainChapterLoaded = true;
                    // The remaining chapters are only reported here; nothing is merged into the
                    // main list until saveRemainChapterList is called.
                    sendChapterHandlerMessage(1,5, mRemainChapterListRsp);
                }
            } else if ("7071".equals(status)) {
                // As in the other flows, each login callback first checks whether a refresh took
                // over, and then either reports failure with tag 5 or resumes.
                MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent() {
                    @Override
                    public void onCancel() {
                        if (mIsRefreshing){
                            isRemainChapterLoading = false;
                            isRemainChapterLoaded = false;
                            mRemainChapterListRsp = null;
                            mRemainLoadedCount = 0;
                            return;
                        }
                        isRemainChapterLoading = false;
                        isRemainChapterLoaded = false;
                        mRemainChapterListRsp = null;
                        sendChapterHandlerMessage(2, 5, null);
                    }

                    @Override
                    public void onLoginFail(String data) {
                        super.onLoginFail(data);
                        if (mIsRefreshing){
                            isRemainChapterLoading = false;
                            isRemainChapterLoaded = false;
                            mRemainChapterListRsp = null;
                            mRemainLoadedCount = 0;
                            return;
                        }
                        isRemainChapterLoading = false;
                        isRemainChapterLoaded = false;
                        mRemainChapterListRsp = null;
                        sendChapterHandlerMessage(2, 5, null);
                    }

                    @Override
                    public void onLoginSuccess() {
                        if (mIsRefreshing){
                            isRemainChapterLoading = false;
                            isRemainChapterLoaded = false;
                            mRemainChapterListRsp = null;
                            mRemainLoadedCount = 0;
                            return;
                        }
                        // With no remaining page yet the whole remaining load restarts, keeping
                        // the previous load-more flag; otherwise it resumes after the chapters
                        // already held, in pages of at most 1000.
                        if (mRemainChapterListRsp == null) {
                            sendGetRemainChapterList(mIsLoadMoreAction);
                        } else {
                            int totalCount = mRemainChapterListRsp.getTotalRecordCount();
                            int loadedCount = mRemainLoadedCount + mLoadedCount;
                            int needCount = totalCount - loadedCount;
                            sendGetRemainChapterList(loadedCount + 1, needCount >= 1000 ? 1000 : needCount);
                        }
                    }
                });
            } else {
                // Other statuses drop the remaining buffer and pass the status string on as the
                // failure result code.
                isRemainChapterLoading = false;
                isRemainChapterLoaded = false;
                mRemainChapterListRsp = null;
                sendChapterHandlerMessage(2, 5, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends what 0 (start, ignored by mChapterHandler), 1 (success) or 2 (failure); arg1 is the
     * flow tag, 4 for the main list, 5 for remaining chapters and 7 for refresh, passed unchanged
     * to the callback. On failure obj must be null or a String, because the handler casts it to
     * String.
     */
    private void sendChapterHandlerMessage(int msgWhat, int status, Object obj)
    {
        Message msg = new Message();
        msg.what = msgWhat;
        msg.arg1 = status;
        msg.obj = obj;
        mChapterHandler.sendMessage(msg);
    }

    private void sendCheckChapterList(){
        //检查目录版本是否变化
        mPresenter = new GetChapterListPresenter(67, mCheckRequestListener, GetChapterListRsp.class);
        Bundle firstPageChapterRequestParam = new Bundle();
        firstPageChapterRequestParam.putString("contentId", mContentId);
        firstPageChapterRequestParam.putInt("start", 1);
        firstPageChapterRequestParam.putInt("count", 1);

        mPresenter.sendRequest(firstPageChapterRequestParam);
    }

    /**
     * 目录处理方法
     * @param start
     * @param pageSize
     * @param isUpdateForCheck
     */
    private void sendGetChapterListRequest(int start, int pageSize, boolean isUpdateForCheck) {
        // Marks the main list as loading before the request goes out. The isUpdateForCheck flag is
        // set on the presenter under the same key that mRequestListener reads from the result
        // bundle, which is how processGetChapterList knows whether to replace or join.
        NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
        isChapterListLoading = true;
        isChapterListLoaded = false;
        mPresenter = new GetChapterListPresenter(67, mRequestListener, GetChapterListRsp.class);
        Bundle firstPageChapterRequestParam = new Bundle();
        firstPageChapterRequestParam.putString("contentId", mContentId);
        firstPageChapterRequestParam.putInt("start", start);
        firstPageChapterRequestParam.putInt("count", pageSize);
        mPresenter.setBundleParamBoolean("isUpdateForCheck", isUpdateForCheck);
        mPresenter.sendRequest(firstPageChapterRequestParam);
    }

    /**
     * 正文获取剩余目录(分页...)
     * @param pageNumber
     * @param pageSize
     */
    private void sendGetRemainChapterList(int pageNumber, int pageSize) {
        NLog.i("", "zxc sendGetRemainChapterList()");
        // Sets the remaining-load flags that refresh and sendRefreshChapterList check before
        // aborting this flow.
        isRemainChapterLoading = true;
        isRemainChapterLoaded = false;
        mPresenter = new GetChapterListPresenter(67, mRemainRequestListener, GetChapterListRsp.class);
        Bundle remainChapterRequestParam = new Bundle();
        remainChapterRequestParam.putString("contentId", mContentId);
        remainChapterRequestParam.putInt("start", pageNumber);
        remainChapterRequestParam.putInt("count", pageSize);
        mPresenter.sendRequest(remainChapterRequestParam);
    }

    /**
     * 刷新目录
     * @param start
     * @param pageSize
     */
    private void sendRefreshChapterList(int start, int pageSize){
        // Unlike the main request, this leaves isChapterListLoading and isChapterListLoaded
        // untouched, so the current list stays usable during a refresh.
        NLog.i("", "zxc sendRefreshChapterList() mContentId = " + mContentId);
        mPresenter = new GetChapterListPresenter(67, mRefreshRequestListener, GetChapterListRsp.class);
        Bundle firstPageChapterRequestParam = new Bundle();
        firstPageChapterRequestParam.putString("contentId", mContentId);
        firstPageChapterRequestParam.putInt("start", start);
        firstPageChapterRequestParam.putInt("count", pageSize);
        mPresenter.sendRequest(firstPageChapterRequestParam);
    }

    /**
     * 在线书籍目录获取
     * @param context
     * @param contentId
     * @param callback
     */
    public BookChapterListGetter(Context context, String contentId, ChapterListGetterCallBack callback) {
        // Only stores its arguments; nothing is requested until getChapterListRsp is called.
        mContentId = contentId;
        mCallBack = callback;
        isChapterListLoaded = false;
        isChapterListLoading = false;
        mCleared = false;
        mContext = context;
    }

    /**
     * opf流程的目录获取
     */
    private RequestResultListener mRequestListener = new RequestResultListener() {

        // After clear() the response is dropped, so no state changes or callbacks happen once the
        // getter is released.
        public void onSuccess(int mRequestID, String status, Object obj, Bundle param)
        {
            if (mCleared)
            {
                return;
            }
            // Reads back the flag that sendGetChapterListRequest set on the presenter, separating
            // a version-check reload from a normal page.
            processGetChapterList(status, obj, param.getBoolean("isUpdateForCheck"));
        }
    };

    /**
     * 获取剩余目录
     */
    private RequestResultListener mRemainRequestListener = new RequestResultListener() {

        public void onSuccess(int mRequestID, String status, Object obj, Bundle param) {
            if (mCleared) {
                return;
            }

            processRemainChapterList(status, obj);
        }
    };

    /**
     * 刷新目录
     */
    private RequestResultListener mRefreshRequestListener = new RequestResultListener() {

        public void onSuccess(int mRequestID, String status, Object obj, Bundle param)
        {
            if (mCleared)
            {
                return;
            }
            // Refresh pages, including those sent after a login, all come through this listener.
            processRefreshChapterList(status, obj);
        }
    };

    private RequestResultListener mCheckRequestListener = new RequestResultListener(){

        @Override
        public void onSuccess(int i, String s, Object o, Bundle bundle) {
            if (mCleared){
                return;
            }
            // Receives the one-chapter probe sent by sendCheckChapterList.
            processCheckChapterList(s, o);
        }
    };

    private void startGetOnlineChapterList(){
        // Sends the start message first; mChapterHandler ignores what 0.
        sendChapterHandlerMessage(0, 4, null);
        new Thread() {
            @Override
            public void run() {
                NLog.i("", "zxc read from cache start!");
                // Runs on a new thread, so the cache read, mChapterListRsp and the follow-up
                // requests are all set up off the calling thread.
                mChapterListRsp = ChapterListCache.getChapterList(mContentId);
                int cacheTotalCount = 0, cacheLoadedCount = 0;
                if (mChapterListRsp != null){
                    cacheTotalCount = mChapterListRsp.getTotalRecordCount();
                    cacheLoadedCount = mChapterListRsp.getDownloadRecordCount();

                    int remainCount = calculateChapterCount(mChapterListRsp);
                    // A cache is used only when its stored download count equals the chapters
                    // actually found and is not zero. Example: stored count 300 with 298 chapters
                    // in the volumes deletes the cache and falls back to the network.
                    if (remainCount != cacheLoadedCount || remainCount == 0) {
                        ChapterListCache.deleteChapterListCache(mContentId);
                        mChapterListRsp = null;
                        cacheTotalCount = 0;
                        cacheLoadedCount = 0;
                    }
                }
                if (mChapterListRsp != null) {
                    NLog.i("", "zxc read from cache success!");
                    isChapterListLoaded = true;
                    isChapterListLoading = false;
                    mTotalCount = cacheTotalCount;
                    mLoadedCount = cacheLoadedCount;
                    // A valid cache is reported as a success with tag 4 before any network work
                    // starts.
                    sendChapterHandlerMessage(1, 4, mChapterListRsp);
                    if (mLoadedCount < mTotalCount)
                    {
                        // A partial cache continues through the remaining-chapter flow, without
                        // load-more, from the next chapter.
                        sendGetRemainChapterList(false);
                    }
                    else
                    {
                        if (NetworkState.getInstance().isNetWorkConnected())
                        {
                            // A complete cache is checked against the server's chapter version
                            // only when the network is connected.
                            sendCheckChapterList();
                        }
                    }
                } else {
                    NLog.i("", "zxc read from cache failed!");
                    //如果没有网络,就不需要请求所有目录
                    if (NetState.getInstance().isNetWorkConnected()){
                        //请求所有目录
                        sendGetChapterListRequest(-1, 100, false);
                    } else{
                        //返回失败
                        sendChapterHandlerMessage(2, 4, null);
                    }
                }
            }
        }.start();
    }

    /**
     * 本地目录处理消息handler
     */
    private Handler mChapterHandler = new Handler() {
        // Delivers every result to mCallBack on the looper this Handler was created on, and drops
        // messages queued before clear().
        public void handleMessage(Message msg) {
            if (mCleared) {
                return;
            }

            int arg1 = msg.arg1;
            switch (msg.what) {
                case 0:
                    //起始值
                    break;

                case 1:
                    //成功
                    if (mCallBack != null) {
                        ChapterListRsp rsp = null;
                        Object obj = msg.obj;
                        // A success without a ChapterListRsp, such as an empty remaining load,
                        // reaches the callback as null.
                        if (obj != null && obj instanceof ChapterListRsp) {
                            rsp = (ChapterListRsp) obj;
                        }
                        mCallBack.onLoadSuccess(mContentId, rsp, arg1);
                    }
                    break;

                case 2:
                    //失败
                    if (mCallBack != null) {
                        String resultCode = null;
                        Object obj = msg.obj;
                        if (obj != null) {
                            // Failure objects are status strings from the process methods or null
                            // for offline and login cases.
                            resultCode = (String)obj;
                        }

                        mCallBack.onLoadFail(mContentId, resultCode, arg1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /* *****************************************  接口实现  **************************************** */
    @Override
    public void cancelFreshing() {
        // Does nothing unless a refresh is running; otherwise it destroys the current presenter
        // and resets the refresh buffers, and processRefreshChapterList discards any response that
        // still arrives.
        if (!mIsRefreshing){
            return;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mIsRefreshing = false;
        mRefreshChapterListRsp = null;
        mRefreshTotalCount = 0;
        mRefreshLoadedCount = 0;
    }

    @Override
    public void clear() {
        // Setting mCleared first makes the listeners and handler ignore anything still in flight,
        // and nulling the callback stops further delivery.
        mCleared = true;
        mCallBack = null;
        mContentId = null;
        mChapterListRsp = null;
        mRemainChapterListRsp = null;
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mRefreshRequestListener = null;
        mRemainRequestListener = null;
        mRequestListener = null;
        mCheckRequestListener = null;
    }

    @Override
    public ChapterListRsp getChapterListRsp(boolean loadFromCache, int startPosition, int count) {
        startGetOnlineChapterList();
        return null;
    }

    @Override
    public int getTotalRecordCount() {
        // Holds the total from the latest server page, the cache, or a finished refresh.
        return mTotalCount;
    }

    @Override
    public boolean isChapterListLoaded() {
        return isChapterListLoaded;
    }

    @Override
    public boolean isChapterListLoading() {
        return isChapterListLoading;
    }

    @Override
    public boolean isFreshing() {
        return mIsRefreshing;
    }

    @Override
    public boolean isLoadMoreAction() {
        return mIsLoadMoreAction;
    }

    @Override
    public boolean isRemainChapterLoaded() {
        return isRemainChapterLoaded;
    }

    @Override
    public boolean isRemainChapterLoading() {
        return isRemainChapterLoading;
    }

    @Override
    public void refresh() {
        // A refresh replaces any page-turn load, so that load's buffer is dropped and its
        // presenter destroyed before refreshing.
        NLog.i("", "zxc refresh chapterlist!");
        if (mIsLoadMoreAction){
            mIsLoadMoreAction = false;
            isRemainChapterLoading = false;
            isRemainChapterLoaded = false;
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;

            if (mPresenter != null) {
                mPresenter.destroy();
                mPresenter = null;
            }
        }
        if (NetState.getInstance().isNetWorkConnected()){
            sendRefreshChapterList();
        } else{
            // Offline, the refresh fails with tag 7 without touching the refresh state.
            sendChapterHandlerMessage(2, 7, null);
        }
    }

    @Override
    public ChapterListRsp saveRemainChapterList() {
        // Merges the completed remaining chapters into the main list, adds their count, and caches
        // the result with the count check. Example: mLoadedCount 100 and mRemainLoadedCount 2400
        // give 2500. It needs a main list when a remaining buffer exists; with none it just
        // returns the current list.
        if (mRemainChapterListRsp != null) {
            joinChapterList(mChapterListRsp, mRemainChapterListRsp);
            mTotalCount = mChapterListRsp.getTotalRecordCount();
            mLoadedCount += mRemainLoadedCount;
            mChapterListRsp.setDownloadRecordCount(mLoadedCount);
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            isRemainChapterLoaded = false;
            cacheChapterListInBackground();

        }
        return mChapterListRsp;
    }

    @Override
    public void setCallBack(ChapterListGetterCallBack callback) {
        mCallBack = callback;
    }

    /**
     * 刷新目录
     */
    private void sendRefreshChapterList() {
        // Resets the refresh buffers and marks the refresh as running before any request, so
        // responses from an older refresh are joined into a fresh buffer.
        NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
        mRefreshChapterListRsp = null;
        mRefreshTotalCount = 0;
        mRefreshLoadedCount = 0;
        mIsRefreshing = true;

        // A running remaining load is aborted and reported as a failure with tag 5, and its later
        // responses are dropped while mIsRefreshing is true.
        if (isRemainChapterLoading) {
            isRemainChapterLoading = false;
            isRemainChapterLoaded = false;
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            sendChapterHandlerMessage(2, 5, null);
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        sendRefreshChapterList(-1, 1000);
    }

    @Override
    public void sendGetRemainChapterList(boolean isLoadMoreAction) {
        // Each call restarts the remaining load from scratch. A load-more cancels a running
        // refresh; a load-more while offline fails with tag 5, while a call that is not a
        // load-more sends the request anyway, starting after mLoadedCount in pages of 1000.
        mRemainLoadedCount = 0;
        mRemainChapterListRsp = null;
        mIsLoadMoreAction = isLoadMoreAction;
        if (mIsLoadMoreAction && mIsRefreshing){
            mIsRefreshing = false;
            mRefreshChapterListRsp = null;
            mRefreshTotalCount = 0;
            mRefreshLoadedCount = 0;

            if (mPresenter != null) {
                mPresenter.destroy();
                mPresenter = null;
            }
        }
        if (mIsLoadMoreAction && !NetState.getInstance().isNetWorkConnected()) {
            sendChapterHandlerMessage(2, 5, null);
        } else {
            sendGetRemainChapterList(mLoadedCount + 1, 1000);
        }
    }
}
