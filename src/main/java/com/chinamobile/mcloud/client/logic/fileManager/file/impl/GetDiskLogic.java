/*
 * Fetches catalog listings from the cloud through FileApi.getDisk and turns each reply into
 * CloudFileInfoModel records. getDisk and getDiskDefault send a single request. getDiskFull and
 * getAlbumMovieDisk page through a catalog 200 entries at a time by calling themselves from the
 * success callback, and getFileSelectDisk hands the raw reply to the caller's own callback.
 * Replies to getDisk and getDiskFull go to handleGetDiskResult, which on a new thread saves
 * records through CloudFileDao, updates SyncDirFileDataCenter, and posts messages and a local
 * broadcast. Catalog ids get the stored user id as a prefix before each request, and some payloads
 * and data-center keys strip it again; after stop, getDiskFull replies are dropped.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.IGetDiskLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;

import java.util.ArrayList;
import java.util.List;

public class GetDiskLogic extends NetLogic implements IGetDiskLogic{
    private static final String TAG = "GetDiskLogic";
    private Context mContext;
    /**
     * Set only by stop and never cleared in this class; once true, every later getDiskFull success
     * reply is ignored, including pages that were already requested.
     */
    private boolean mStop = false;
    /**
     * Read once at construction and used only by getDisk's failure path, while the two catalog-id
     * helpers read the stored value again on every call.
     */
    String userId;

    public GetDiskLogic(Context context) {
         userId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
        this.mContext = context;
        LogUtil.i(TAG, "getDiskLogic Created");
    }

    /**
     *  拼接userId在catalogId之前
     */
    private String addUserIdInCatalogId(String catalogID){
        // The value is re-read on each call, so a change of stored user is seen. The contains
        // check stops a second prefix, e.g. with user id "u1", "abc" becomes "u1abc" and "u1abc"
        // stays "u1abc".
        String userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        if (catalogID.contains(userId)){
            return catalogID;
        }
        return userId + catalogID;
    }

    private String removeUserIdInCatalogId(String catalogID){
        // String.replace removes every occurrence of the user id, not only a leading one; ids that
        // do not contain it come back unchanged.
        String userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        if (catalogID.contains(userId)){
            return catalogID.replace(userId,"");
        }
        return catalogID;
    }

    @Override
    public void getDisk(final Object invoker,final String msisdn,final String catalogId,
                        final int startNumber,int endNumber,int order,final String signatureStr, final int retryCount) {
        // No request is made when no user is logged in or when the retry budget has gone below
        // zero. Each retry passes retryCount - 1, so a first call with 2 allows three requests in
        // all.
        if(!GlobalConfig.getInstance().isLogined(mContext) ||
                retryCount <0){
            return;
        }
        // The fifth argument is fixed at 0. On success, complete and notify are both true, and
        // refresh is true only when startNumber is -1, as getDiskDefault passes, which makes the
        // data center replace the catalog's list instead of appending to it.
        FileApi.getDisk(msisdn,catalogId,startNumber,endNumber,0,order,signatureStr,new McloudCallback<GetDiskOutput>() {
            @Override
            public void success(GetDiskOutput output) {
                handleGetDiskResult(invoker,output,msisdn,catalogId,true,true,
                        startNumber == -1);
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                if (retryCount>0){
                    // The retry goes through getDiskDefault, which restarts from index -1 with end
                    // 0 and order 0 whatever range and order this call used; the already-prefixed
                    // id passes addUserIdInCatalogId unchanged.
                    getDiskDefault(invoker, msisdn, catalogId,signatureStr,retryCount - 1);
                    LogUtil.i("McloudCallback", "getDiskDefault, Retry = " + (retryCount - 1) +", msisdn = "+msisdn +"; catalogId = " +catalogId);
                }else{
                    Message failMsg =new Message();
                    Message refreshFailMsg = new Message();
                    // errorType 3 gives both messages the weak-network status. Any other error
                    // gives the two messages different error statuses and, for errorType 1, the
                    // numeric error code in arg2.
                    if (error != null && 3 == error.errorType){
                        failMsg.what = GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR;
                        refreshFailMsg.what = GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR;
                    }else{
                        failMsg.what = GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_ERROR;
                        refreshFailMsg.what = GlobalMessageType.NDMessage.STATUS_TYPEFILE_ERROR;
                        // If error is null or errorCode is not a number, the exception is caught
                        // and logged, and both messages are still sent with arg2 left at 0.
                        try {
                            if(1 == error.errorType) {
                                failMsg.arg2 = Integer.parseInt(error.errorCode);
                                refreshFailMsg.arg2 = Integer.parseInt(error.errorCode);
                            }
                        }catch(Exception e){
                            LogUtil.i("McloudCallback", "错误码："+(error==null?"is null ,unkonw":error.toString()));
                        }
                    }
                    // The failure payload carries the catalog id with the user id removed, and no
                    // completion flag is set.
                    String catalog = catalogId;
                    if(catalogId.contains(userId)){
                        catalog = removeUserIdInCatalogId(catalogId);
                    }
                    failMsg.obj = getMessageObjects(catalog, invoker, false);
                    refreshFailMsg.obj = getMessageObjects(catalog, invoker, false);
                    GetDiskLogic.this.sendMessage(failMsg);
                    GetDiskLogic.this.sendMessage(refreshFailMsg);
                }
            }
        });
        LogUtil.i(TAG, "getDiskDefault, msisdn = "+msisdn +"; catalogId = " +catalogId+
                "; startIndex = " +startNumber+ " ; endIndex = "+endNumber);
    }

    @Override
    public void getDiskDefault(final Object invoker, final String msisdn,final String catName, final String signatureStr, final int retryCount) {
        // Asks from index -1 with end 0 and order 0, so a successful reply is handled as a refresh
        // that replaces the cached list for the catalog.
        getDisk(invoker,msisdn,addUserIdInCatalogId(catName),-1,0,0,signatureStr,retryCount);
    }

    @Override
    public void getDiskFull(final Object invoker, final String msisdn,final String catName, final int startIndex, final String signatureStr, final int retryCount) {
        if(!GlobalConfig.getInstance().isLogined(mContext) ||
                retryCount <0){
            return;
        }
        // Prefixed once here. The next-page and retry calls pass this prefixed id, which
        // addUserIdInCatalogId leaves as it is.
        final String catalogId = addUserIdInCatalogId(catName);
        // Requests entries startIndex to startIndex+200. When a page comes back full, the next
        // page is requested before this page is handed on for processing.
        FileApi.getDisk(msisdn,catalogId,startIndex,startIndex+200,0,0,signatureStr,new McloudCallback<GetDiskOutput>() {
            @Override
            public void success(GetDiskOutput output) {
                if (mStop) {
                    LogUtil.e("McloudCallback", "getDiskFull success but SyncDir Stop and return");
                    return;
                }
                if (output != null
                    &&output.getDiskResult != null){
                    int totalCount = 0;
                    int count = 0;
                    if(output.getDiskResult.contentList !=null ){
                        count = output.getDiskResult.contentList.length;
                        totalCount += count;
                    }
                    if(output.getDiskResult.catalogList !=null){
                        totalCount += output.getDiskResult.catalogList.length;
                    }
                    // A page is the last one when its contents plus catalogs number fewer than
                    // 200. Example: starting at -1 with 200 entries back, nextIndex = 200 + 1 +
                    // max(-1, 0) = 201; from 201 with 200 entries back, nextIndex = 200 + 1 + 201
                    // = 402.
                    boolean isLastPage = totalCount<200;
                    if(!isLastPage){
                        int nextIndex = totalCount + 1 + Math.max(startIndex,0);
                        getDiskFull(invoker, msisdn, catalogId, nextIndex, signatureStr,retryCount);
                    }
                    // The invoker is empty and notify is false, so no UI message or broadcast
                    // comes from here. Only the page that ends the listing updates
                    // SyncDirFileDataCenter and the get-disk DB record; earlier pages are only
                    // saved through CloudFileDao. refresh is set only for a page starting at -1.
                    handleGetDiskResult("",output,msisdn,catalogId,isLastPage,false,
                            startIndex == -1);
                    // A refresh message is sent only for a non-empty page that starts below 200,
                    // such as the first page at -1.
                    if(totalCount > 0 && startIndex<200){
                        LogUtil.i("McloudCallback", "getDiskFull, 刷新一下。startIndex = " + startIndex
                                +"; catalogId = " + catalogId +"; 实际获取 : " + totalCount);
                        sendMessage(GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS, getMessageObjects(catalogId));
                    }
                    LogUtil.i("McloudCallback", "getDiskFull, msisdn = " + msisdn +"; catalogId = " + catalogId +"; 实际获取 : " + totalCount);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                if (retryCount>0){
                    // Retries the same page with one fewer retry left.
                    getDiskFull(invoker,msisdn,catalogId,startIndex,signatureStr,retryCount - 1);
                    LogUtil.i("McloudCallback", "getDiskFull, Retry = " + (retryCount - 1) +", msisdn = "+msisdn +"; catalogId = " +catalogId);
                }else{
                    Message failMsg =new Message();
                    Message refreshFailMsg = new Message();
                    // A weak-network error (errorType 3) ends the callback without sending either
                    // message. Other errors send both messages, carrying the prefixed catalog id
                    // and no invoker.
                    if (error != null && 3 == error.errorType){
                        failMsg.what = GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR;
                        refreshFailMsg.what = GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR;
                        return;
                    }else{
                        failMsg.what = GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_ERROR;
                        refreshFailMsg.what = GlobalMessageType.NDMessage.STATUS_TYPEFILE_ERROR;
                        try {
                            if (1 == error.errorType) {
                                failMsg.arg2 = Integer.parseInt(error.errorCode);
                                refreshFailMsg.arg2 = Integer.parseInt(error.errorCode);
                            }
                        }catch(Exception e){
                            LogUtil.i("McloudCallback", "错误码："+(error==null?"is null ,unkonw":error.toString()));
                        }
                    }
                    failMsg.obj = getMessageObjects(catalogId);
                    refreshFailMsg.obj = getMessageObjects(catalogId);
                    GetDiskLogic.this.sendMessage(failMsg);
                    GetDiskLogic.this.sendMessage(refreshFailMsg);
                }
            }
        });
        LogUtil.i(TAG, "getDiskFull, msisdn = "+msisdn +"; catalogId = " +catalogId +"; startIndex = " +startIndex);
    }

    @Override
    public List<CloudFileInfoModel> getFileSelectDisk(String msisdn,final String catName,final int startIndex,int order,final McloudCallback<GetDiskOutput> callback) {
        // Returns null when logged out. Otherwise the reply goes straight to the caller's
        // callback, with a null signature and no retry, and the list returned is the new empty
        // one, since nothing here fills it.
        if(!GlobalConfig.getInstance().isLogined(mContext)){
            return null;
        }
        ArrayList<CloudFileInfoModel> data = new ArrayList<CloudFileInfoModel>();
        final String catalogId = addUserIdInCatalogId(catName);
        FileApi.getDisk(msisdn,catalogId,startIndex,startIndex+200,0,order,null,callback);
        LogUtil.i(TAG,"getFileSelectDisk, msisdn = " +msisdn +"; catalogId = " +catalogId +"; startIndex = " +startIndex);
        return data;
    }

    /**
     * 处理getDisk的结果
     */
    private void handleGetDiskResult(final Object invoker,final GetDiskOutput output,final String msisdn,final String catalogID,
                                     final boolean complete,final boolean notify,final boolean refresh){
        // All the work runs on a new thread, so getDisk and getDiskFull return before the DB
        // write, the cache update and the messages happen.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (output == null) return;
                GetDiskResult info = output.getDiskResult;
                if (info != null) {
                    // Catalogs are added before contents, so folders come first in both the saved
                    // list and the cached list.
                    List<CloudFileInfoModel> totalList = new ArrayList<>();
                    CatalogList cataloglist = info.catalogList;
                    if(cataloglist!=null && cataloglist.length >0){
                        for (CatalogInfo cataloginfo:cataloglist.list) {
                            totalList.add(BeanUtils.turnCatalogInfoToCloudFile(cataloginfo));
                        }
                    }
                    ContentList contentlist = info.contentList;
                    if(contentlist != null && contentlist.length > 0){
                        for(ContentInfo contentinfo:contentlist.list){
                            totalList.add(BeanUtils.turnContentInfoToCloudFile(contentinfo));
                        }
                    }

                    // insertDb stays true for an empty reply, so an empty but complete listing is
                    // still recorded by insertOrUpdateGetDiskInfo.
                    boolean insertDb = true;
                    if(totalList.size() >0){
                        insertDb = CloudFileDao.getInstance(mContext,msisdn).saveCloudFileInfos(totalList);
                    }

                    if(complete){
                        String catalog = catalogID;
                        // The user id is stripped for the data-center key only when the id
                        // contains this literal catalog id; any other catalog is keyed by its id
                        // as given.
                        if(catalogID.contains("00019700101000000001"))
                            catalog = removeUserIdInCatalogId(catalogID);
                        if(refresh)
                            SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalog,totalList,totalList.size());
                        else
                            SyncDirFileDataCenter.getInstance(msisdn).addCloudFileList(catalog,totalList,totalList.size());
                        // The node count is taken from the reply only when the reply had entries;
                        // an empty reply stores 0.
                        int count = 0;
                        if(totalList.size()>0){
                            count = info.nodeCount;
                        }
                        SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalog,count);
                    }
                    if(insertDb && complete){
                        // Records the catalog id as given, which may differ from the stripped key
                        // used for the data center.
                        CloudFileDao.getInstance(mContext,msisdn).insertOrUpdateGetDiskInfo(catalogID,totalList.size());
                    }
                    LogUtil.i(TAG,"get disk operation completed, catalog = "+catalogID + " ; count = "+totalList.size()
                            +" / total = " +info.nodeCount +"数据库写入 = " +insertDb +" notifyUI: "+notify );
                    // A non-empty result sends TYPEFILE_IGNORE, whose isComplete flag is true only
                    // for a complete listing of a catalog whose id is not equal to the literal id.
                    // An empty result sends the no-content status with the bare id, and the
                    // broadcast follows in both cases.
                    if(notify){
                        if (totalList.size()>0) {
                            sendMessage(GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE, getMessageObjects(catalogID, invoker, complete && !(catalogID.equals("00019700101000000001"))));
                        } else {
                            sendMessage(GlobalMessageType.NDMessage.STATUS_GETDISK_SUCCESS_NO_CONTENT, catalogID);
                        }
                        sendBroadcast(catalogID, invoker);
                    }
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    private void sendBroadcast(String catalogID,Object invoker){
        LocalBroadcastManager localBroadcastManager =  LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent("AbsFileManagerBaseActivity.ACTION_FILE_ENTER");
        intent.putExtra("action_home_file_data", catalogID);
        // Only a String invoker is added as an extra; an invoker of any other type is left out of
        // the intent.
        if (invoker instanceof String){
            intent.putExtra("action_home_invoker", invoker.toString());
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 通知sync 结束 暂停刷新
     */
    @Override
    public void stop(){
        // Only getDiskFull reads mStop, so replies to getDisk and getAlbumMovieDisk are still
        // processed after this call.
        mStop = true;
        LogUtil.i(TAG, "stop getDisk on Sync Completed/Stopped");
    }

    private Object[] getMessageObjects(Object catalog){
        return getMessageObjects(catalog, null, false);
    }

    private Object[] getMessageObjects(Object catalog, Object invoker, boolean isComplete){
        // The array holds the catalog, the invoker, a constant false, then isComplete, in that
        // order.
        return new Object[]{catalog, invoker, false, isComplete};
    }

    /**
     * 获取相册的照片。
     */
    @Override
    public void getAlbumMovieDisk(final String msisdn, final String catName, final int startIndex, final String signatureStr, final int retryCount) {
        // Same login and retry guard as getDisk; the catalog id is prefixed once and reused for
        // the following pages.
        if(!GlobalConfig.getInstance().isLogined(mContext) || retryCount < 0){
            return;
        }
        final String catalogId = addUserIdInCatalogId(catName);

        FileApi.getDisk(msisdn,catalogId, startIndex, startIndex + 200,0,0,signatureStr, new McloudCallback<GetDiskOutput>() {
            @Override
            public void success(GetDiskOutput getDiskOutput) {
                if(getDiskOutput!=null && getDiskOutput.getDiskResult!=null){
                    // Only content entries count toward the 200-entry page size here; catalogs in
                    // the reply are neither counted nor kept.
                    int totalCount = getDiskOutput.getDiskResult.contentList !=null?getDiskOutput.getDiskResult.contentList.length:0;
                    boolean isLastPage = totalCount<200;
                    if(!isLastPage){
                        // Same next-start formula as getDiskFull: from -1 with 200 contents back,
                        // the next start is 201.
                        int nextStart = totalCount + 1 + Math.max(startIndex,0);
                        getAlbumMovieDisk(msisdn,catalogId,nextStart,signatureStr,retryCount);
                    }

                    List<CloudFileInfoModel> totalList = new ArrayList<>();

                    if(getDiskOutput==null){
                        sendMessage(GlobalMessageType.NDMessage.ALBUM_MOVIE_GET_LIST,totalList);
                        return;
                    }
                    if(getDiskOutput.getDiskResult!=null){
                        if(getDiskOutput.getDiskResult.contentList!=null&&getDiskOutput.getDiskResult.contentList.length>0){
                            for (ContentInfo contentinfo:getDiskOutput.getDiskResult.contentList.list) {
                                totalList.add(BeanUtils.turnContentInfoToCloudFile(contentinfo));
                            }
                        }
                    }
                    // Each page goes out as its own ALBUM_MOVIE_GET_LIST message holding only that
                    // page's contents, and nothing is written to the database.
                    sendMessage(GlobalMessageType.NDMessage.ALBUM_MOVIE_GET_LIST,totalList);
                }
            }

            @Override
            public void failure(McloudError mcloudError, final Throwable throwable) {
                if (retryCount > 0) {
                    // A failed page is retried through getDiskFull with an empty invoker, so the
                    // retry and any pages after it follow getDiskFull's handling, not this
                    // method's.
                    getDiskFull("", msisdn, catalogId, startIndex, signatureStr, retryCount - 1);
                    LogUtil.i("McloudCallback", "getDiskFull, Retry = " + (retryCount - 1) + ", msisdn = " + msisdn + "; catalogId = " + catalogId);
                } else {
                    Message msg = new Message();
                    // A weak-network error returns without sending anything. Any other error sends
                    // one message carrying the prefixed catalog id, with arg2 set only for
                    // errorType 1 and a numeric code.
                    if(mcloudError!=null&&3 == mcloudError.errorType){
                        msg.what = GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR;
                        return ;
                    }else{
                        msg.what = GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_ERROR;
                        try {
                            if(1 ==mcloudError.errorType)
                                msg.arg2=Integer.parseInt(mcloudError.errorCode);
                        }catch (Exception e){
                            LogUtil.i("McloudCallback", "错误码："+(mcloudError==null?"is null ,unkonw":mcloudError.toString()));
                        }
                    }
                    msg.obj = getMessageObjects(catalogId);
                    sendMessage(msg);
                }
            }
        });
        LogUtil.i(TAG,"getDiskFull, msisdn = " +msisdn +"; catalogId = " +catalogId +"; startIndex = " + startIndex);

    }
}
