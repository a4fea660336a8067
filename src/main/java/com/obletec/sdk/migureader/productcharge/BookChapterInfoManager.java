/*
 * Fetches a chapter's product information and caches it for repeat queries on the same content and
 * chapter. queryChapterInfo drops the cache when either id changes, refuses to query when offline
 * or logged out, and answers from the cache when it holds a result. Otherwise it starts a
 * GetChapterInfo2Presenter with request type 14, unless one is already pending. The reply comes
 * back through mRequestListener to handleResult and processGetChapterInfo2, which report success
 * or failure to the CallBack and the DataObserver, each only if it is set.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;

public class BookChapterInfoManager {
    /**  CallBack  **/
    interface CallBack {
        /**
         * @param contentId
         * @param chapterId
         * @param contentProductInfo
         */
        void onQuerySuccess(String contentId, String chapterId, ContentProductInfo contentProductInfo);
        /**
         * @param contentId
         * @param chapterId
         */
        void onQueryError(String contentId, String chapterId);
    }
    
    private Context mContext;
    private CallBack mCallBack;
    /**
     * Set only by the three-argument queryChapterInfo and kept for later calls; it is notified
     * alongside mCallBack.
     */
    private DataObserver mDataObserver;
    /** the content id variable */
    private String mContentId = null;
    /** the chapter id variable */
    private String mChapterId = null;
    /** GetChapterInfo2Presenter object */
    private GetChapterInfo2Presenter mGetChapterInfo2Presenter;

    /** the product information object */
    private ContentProductInfo mContentProductInfo = null;

    public BookChapterInfoManager(Context context,CallBack callback){
        mContext  = context;
        mCallBack = callback;
    }
    
    /**
     * Without a CallBack, results reach only a DataObserver passed to queryChapterInfo.
     */
    public BookChapterInfoManager(Context context){
        mContext  = context;
    }
    
    /**
     * Only request type 14, the type this class gives its presenter, is processed; anything else
     * is ignored.
     */
    private void handleResult(final String result, final int requestType, final Object object) {
        if (requestType == 14) {
            processGetChapterInfo2(result, object);
        }
    }
    
    
    private void processGetChapterInfo2(final String result, final Object object) {
        try {
            // 2016 is the only result code treated as success. A result that is not a number goes
            // to the catch block, where no listener is told and the presenter reference stays set.
            if (Integer.parseInt(result) != 2016) {
                if(mCallBack!=null){
                    mCallBack.onQueryError(mContentId, mChapterId);
                }
                if(mDataObserver!=null){
                    mDataObserver.onFailed(mChapterId, result);
                }
               
            } else {
                
                if (object != null) {
                    // A success whose object is null or of another type produces no notification
                    // at all.
                    if (object instanceof ContentProductInfo) {
                        mContentProductInfo = (ContentProductInfo) object;
                        if(mCallBack!=null){
                            mCallBack.onQuerySuccess(mContentId, mChapterId, mContentProductInfo);
                        }
                        if(mDataObserver!=null){
                            mDataObserver.onSuccess(mContentProductInfo,mChapterId);
                        }
                       
                    }
                }
            }
            // Clearing the reference lets the next queryChapterInfo send a fresh request.
            mGetChapterInfo2Presenter = null;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Resets the cached ids and result, and destroys and forgets any pending presenter.
     */
    public void clearOldData(){
        mContentId = null;
        mContentProductInfo = null;
        mChapterId = null;
        if(mGetChapterInfo2Presenter!=null){
            mGetChapterInfo2Presenter.destroy();
            mGetChapterInfo2Presenter =null;
        }
    }
    
    /**
     * 查询章节信息
     * @param contentId
     * @param chapterId
     * @param dataObserver
     */
    public void queryChapterInfo(String contentId,String chapterId,DataObserver dataObserver){
        // Replaces any previous observer; it stays in place for later two-argument calls.
        this.mDataObserver =dataObserver;
        queryChapterInfo(contentId,chapterId);
    }
    
    /**
     * 查询章节信息
     * @param contentId
     * @param chapterId
     */
    public void queryChapterInfo(String contentId,String chapterId){
        // Any difference in either id, or a null stored id, clears the cache and any pending
        // request before the new query.
        if((mContentId==null||!mContentId.equals(contentId))||(mChapterId==null||!mChapterId.equals(chapterId))){
            clearOldData();
        }
        boolean isin = NetState.getInstance().isNetWorkConnected();
        boolean islogin =MiguModuleServiceManager.isLogin();
        // The CallBack gets the stored ids, which may be the old or cleared ones, while the
        // observer gets the requested chapterId and code -1; the stored ids are not updated on
        // this path.
        if(!isin||!islogin){
            if(mCallBack!=null){
                mCallBack.onQueryError(mContentId, mChapterId);
            }
            if(mDataObserver!=null){
                mDataObserver.onFailed(chapterId, "-1");
            }
            return;
        }
        mContentId = contentId;
        mChapterId = chapterId;
        // After the assignments above, the id check always matches. A cache hit therefore depends
        // on mContentProductInfo surviving the reset at the top, which needs both ids to equal the
        // previous query's.
        if(mContentProductInfo!=null&&mChapterId.equals(chapterId)){
            if(mCallBack!=null){
                mCallBack.onQuerySuccess(mContentId, mChapterId, mContentProductInfo);
            }
            if(mDataObserver!=null){
                mDataObserver.onSuccess(mContentProductInfo,mChapterId);
            }
        }else if (mGetChapterInfo2Presenter == null) {
                    mGetChapterInfo2Presenter = new GetChapterInfo2Presenter(14,
                            mRequestListener, null);
                    mGetChapterInfo2Presenter.setIsSignleThread(true);
                    final Bundle bundle = new Bundle();
                    bundle.putString("fetchRemaining", "0");// 缺省0
                    bundle.putString("contentId", mContentId);
                    bundle.putString("chapterId", mChapterId);
                    bundle.putInt("pageOrder", 0);
                    bundle.putInt("offset", 0);
                    bundle.putString("pageId", -99 + "");
                    bundle.putString("blockId", -1 + "");
                    bundle.putString("chargeOrAd", "1");

                    mGetChapterInfo2Presenter.sendRequest(bundle);
         }

    }
    
    
    /**
     * Forwards each reply this listener receives to handleResult, which decides from the result
     * code whether it succeeded.
     */
    private RequestResultListener mRequestListener = new RequestResultListener() {

        @Override
        public void onSuccess(final int requestType, final String result, final Object rspObj, final Bundle bundle) {
            handleResult(result, requestType, rspObj);
        }
    };
}
