/*
 * Loads, caches and deletes album contents, and fetches download URLs for them. loadContentInfo
 * queries one index range of an album and normalizes each item's create time. On the first page it
 * also replaces the album's rows in the local ContentInfo database and records the total count in
 * shared preferences before inserting the new rows. loadContentInfoCheck runs the same query
 * without touching any local storage. Deletion walks a FileBatchOperation batch by batch, sending
 * each delete from the success of the previous one, then removes local backup records when the
 * album ID matches the photo ID in the account's backup info. The nodeCount field holds the total
 * from the latest successful query and is read through getNodeCount.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.db.ContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.operation.FileBatchOperation;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumDetailModel implements IAlbumDetailModel {

    /**
     * Pipe-separated list of extensions sent unchanged as the content suffix filter by both query
     * methods; several entries appear in both upper and lower case.
     */
    public static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|" +
            "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|" +
            "flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC|heif|HEIF";
    /**
     * Total item count from the most recent successful query of either load method. It is written
     * from network callbacks, so it changes only after a response arrives and stays 0 until then.
     */
    private int nodeCount = 0;

    /**
     * Receives the outcome of a network query: either the item list, or a failure message holding
     * an error code string.
     */
    public interface NetCallBack<T> {
        void onSuccess(T info);

        void onFailed(String msg);
    }

    /**
     * Same two-outcome shape as NetCallBack, accepted by the load methods as the cache result
     * parameter.
     */
    public interface DbCallBack<T> {
        void onSuccess(T info);

        void onFailed(String msg);
    }

    /**
     * Wraps the content IDs in a FileBatchOperation with an empty first array and starts the
     * chained delete. photoIds must hold at least one element, because its first entry names the
     * album path for every batch.
     */
    @Override
    public void deletePhoto(String cloudId, List<String> photoIds, List<String> catalogInfoIDs,
                            List<String> contentInfoIDs, FamilyCallback<DeleteContentsRsp> callback) {
        FileBatchOperation fileBatchOperation = new FileBatchOperation(new String[0],
                contentInfoIDs.toArray(new String[0]));
        deletePhoto(fileBatchOperation, cloudId, photoIds, callback);
    }

    private void deletePhoto(final FileBatchOperation fileBatchOperation, final String cloudId,
                             final List<String> photoIds, final FamilyCallback<DeleteContentsRsp> callback) {

        // Stops when no batch remains; in that case neither success nor failure reaches the
        // callback.
        if (!fileBatchOperation.hasNext()) {
            return;
        }
        final FileBatchOperation.OperateFile file = fileBatchOperation.getNext();
        // Only the final batch reports success to the caller, while earlier batches report only
        // failures, so a caller sees at most one success call per deletion.
        if (fileBatchOperation.isLast()) {
            DeleteContentsReq req = new DeleteContentsReq();
            req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            req.setCatalogType(1);
            req.setCloudID(cloudId);
            req.setCloudType(1);
            req.setContentIDList(Arrays.asList(file.getContentIds()));
            // The path is Address.ALBUM_PATH followed by the first album ID, for example
            // ALBUM_PATH + "p1" for photoIds ["p1", "p2"]; the remaining IDs are not used.
            String path = Address.ALBUM_PATH + photoIds.get(0);
            req.setPath(path);
            FamilyAlbumApi.deleteContents(req, new FamilyCallback<DeleteContentsRsp>() {
                @Override
                public void success(DeleteContentsRsp deleteContentsRsp) {
                    if (deleteContentsRsp != null) {
                        if (callback != null) {
                            callback.success(deleteContentsRsp);
                            // For the last batch, backup record cleanup runs after the caller has
                            // been told, and only when a callback was given.
                            deleteBackUpRecord(deleteContentsRsp, photoIds.get(0));
                        }
                    }
                }

                @Override
                public void failure(McloudError mcode, Throwable throwable) {
                    if (callback != null) {
                        callback.failure(mcode, throwable);
                    }
                }
            });
        } else {
            DeleteContentsReq req = new DeleteContentsReq();
            req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            req.setCatalogType(1);
            req.setCloudID(cloudId);
            req.setCloudType(1);
            req.setContentIDList(Arrays.asList(file.getContentIds()));
            String path = Address.ALBUM_PATH + photoIds.get(0);
            req.setPath(path);
            FamilyAlbumApi.deleteContents(req, new FamilyCallback<DeleteContentsRsp>() {
                @Override
                public void success(DeleteContentsRsp deleteContentsRsp) {
                    if (deleteContentsRsp != null) {
                        //递归删除，不断从列表中删除源文件直到删除完成所有的可以删除的源文件。
                        deletePhoto(fileBatchOperation, cloudId, photoIds, callback);
                        deleteBackUpRecord(deleteContentsRsp, photoIds.get(0));
                    }
                }

                @Override
                public void failure(McloudError mcode, Throwable throwable) {
                    // A failure in any batch ends the chain, and later batches are not sent.
                    if (callback != null) {
                        callback.failure(mcode, throwable);
                    }
                }
            });
        }
    }

    /**
     * Removes local backup records for deleted items, but only when albumIds equals the photo ID
     * stored in the backup info looked up for the current account; otherwise it just logs.
     */
    private void deleteBackUpRecord(DeleteContentsRsp deleteContentsRsp, String albumIds) {
        BackUpAccountInfo backUpMsisdnInfo = BackUpUtil.getPrivateCloudIdByPhoneNum(UserInfoHelper.getCommonAccountInfo().getAccount());
        if (backUpMsisdnInfo != null && backUpMsisdnInfo.getPhotoID() != null && albumIds.equals(backUpMsisdnInfo.getPhotoID())) {
            List<String> deleteContIDList = deleteContentsRsp.getDeleteContIDList();
            List<String> deleteContentIDList = new ArrayList<>();
            if (deleteContIDList != null && deleteContIDList.size() > 0) {
                for (String itemStr : deleteContIDList) {
                    // Keeps the text after the last slash, so "dir/sub/abc" yields "abc". An ID
                    // without a slash gives lastIndexOf -1 and is kept whole.
                    String contentID = itemStr.substring(itemStr.lastIndexOf("/") + 1);
                    deleteContentIDList.add(contentID);
                }
            }
            if (deleteContentIDList.size() > 0) {
                for (String contentId : deleteContentIDList) {
                    // Records are removed one content ID at a time under the current account.
                    BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(), contentId);
                }
            }
        } else {
            Log.e("rjan", "deletePhotoSuccess: 当前相册不是私密相册 ");
        }

    }

    /**
     * Requests a download URL for one content item. Both account fields come from UserInfoHelper,
     * and reqUrl is sent as the photo ID. The file version is always sent as -1, with a fixed app
     * name and inline set to 0.
     */
    @Override
    public void getDownloadFileUrl(String contentId, CommonAccountInfo commonAccountInfo,
                                   String reqUrl, int operation,
                                   long fileVersion, String path,
                                   FamilyCallback<GetDownloadFileURLRsp> callback) {
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCommonMemberAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setContentID(contentId);
        req.setEntryShareCatalogID("");
        req.setPhotoID(reqUrl);
        req.setOperation(operation);
        req.setFileVersion(-1L);
        req.setPath(path);
        req.setAppName("ph5");
        req.setInline(0);
        FamilyAlbumApi.getDownloadFileUrl(req, callback);
    }

    /**
     * Fetches items startIndex to endIndex of the album, sorted by the static
     * AlbumDetailActivity.orderByType, and writes them to the local cache before handing them to
     * netCallBack. A startIndex of 1 marks the first page: only then is the album's cache cleared,
     * so later pages are added to what the first page left.
     */
    @Override
    public void loadContentInfo(final AlbumInfo info, final int startIndex,
                                final int endIndex, DbCallBack<Iterable<ContentInfo>> cacheCallBack,
                                final NetCallBack<Iterable<ContentInfo>> netCallBack, boolean needCheck) {
        final String albumId = info.getPhotoID();
        QueryContentInfoReq req = new QueryContentInfoReq();
        req.setChannelList("");
        req.setCatalogID(info.getPhotoID());
        req.setIsSumnum(1);
        req.setContentSortType(AlbumDetailActivity.orderByType);
        req.setSortDirection(1);
        req.setContentType(0);
        req.setContentSuffix(FILTER_SUFFIX);
        req.setStartNumber(startIndex);
        req.setEndNumber(endIndex);
        UserInfo userInfo = UserInfoHelper.getUserInfo();

        // Account info and MSISDN are set only when a user is cached. The MSISDN comes from the
        // album's own account info, which may differ from the logged-in account.
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = info.getCommonAccountInfo();
            req.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                req.setMSISDN(commonAccountInfo.account);
            }
        }
        FamilyAlbumApi.queryContentInfo(req, new FamilyCallback<QueryContentInfoRsp>() {
            @Override
            public void success(QueryContentInfoRsp rsp) {
                if (rsp != null) {
                    String phoneNumber = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
                    // Without a result body or a logged-in phone number, nothing is cached and the
                    // callback gets an empty list rather than a failure.
                    if (rsp.getGetDiskResult() != null && !StringUtil.isEmpty(phoneNumber)) {
                        List<ContentInfo> contentInfos = rsp.getGetDiskResult().getContentList();
                        nodeCount = rsp.getGetDiskResult().getNodeCount();
                        // The tag joins phone number and album ID with no separator, so account A
                        // and album B give "AB". It scopes both the preferences key and each row's
                        // phone tag.
                        String tag = phoneNumber + albumId;
                        //首页时清空本相册缓存并记录总数
                        if (startIndex == 1) {
                            // Deletes every cached row whose parent catalog is this album before
                            // the new page is inserted, so rows from an earlier load do not
                            // survive a refresh.
                            DbManager.getInstance().getContentInfoDao()
                                    .queryBuilder()
                                    .where(ContentInfoDao.Properties.ParentCatalogId.eq(albumId))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                            // Stores the total count together with the sort type in effect, under
                            // the key "fasdk_has_content_cache_data|" plus the tag, so the entry
                            // records both the count and the sort used to build the cache.
                            UsertPhotoSetItem photoSetItem = new UsertPhotoSetItem(String.format("%s|%s",
                                    "fasdk_has_content_cache_data", tag), nodeCount, AlbumDetailActivity.orderByType);
                            SharedPreferenceFamilyUtil.putObject(String.format("%s|%s",
                                    "fasdk_has_content_cache_data", tag), photoSetItem);
                        }
                        for (ContentInfo content : contentInfos) {
                            Exif exif = content.exif;
                            // Create time falls back to the update time when there is no exif data
                            // or its create time is empty; otherwise the exif create time is used.
                            String exifTime = (exif == null || StringUtil.isEmpty(exif.createTime)) ?
                                    content.getUpdateTime() : content.getExif().createTime;
                            content.setCreateTime(exifTime);

                            content.setPhoneTag(tag);
                        }
                        //插入数据库
                        DbManager.getInstance().getContentInfoDao().insertOrReplaceInTx(contentInfos);
                        netCallBack.onSuccess(contentInfos);
                    } else {
                        List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
                        netCallBack.onSuccess(contentInfos);
                    }
                } else {
                    // A null response is reported as the failure message "400".
                    Exception e = new Exception("400");
                    netCallBack.onFailed(e.getMessage());
                }
            }

            @Override
            public void failure(McloudError mcode, Throwable throwable) {
                // Every branch passes the server error code on when it is non-empty; only an empty
                // code falls back to "400".
                if ("1809010021".equals(mcode.errorCode)) {
                    Exception e = new Exception(mcode.errorCode);
                    netCallBack.onFailed(e.getMessage());
                } else if ("1809010041".equals(mcode.errorCode)) {
                    Exception e = new Exception(mcode.errorCode);
                    netCallBack.onFailed(e.getMessage());
                } else {
                    Exception e = new Exception("400");
                    e = !TextUtils.isEmpty(mcode.errorCode) ? new Exception(mcode.errorCode) : e;
                    netCallBack.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs the same query as loadContentInfo but leaves the database and shared preferences
     * untouched and does not require a logged-in phone number, returning the server list without
     * changing the cache.
     */
    public void loadContentInfoCheck(final AlbumInfo info, final int startIndex,
                                     final int endIndex, final DbCallBack<Iterable<ContentInfo>> cacheCallBack,
                                     final NetCallBack<Iterable<ContentInfo>> netCallBack) {
        info.getPhotoID();
        QueryContentInfoReq req = new QueryContentInfoReq();
        req.setChannelList("");
        req.setCatalogID(info.getPhotoID());
        req.setIsSumnum(1);
        req.setContentSortType(AlbumDetailActivity.orderByType);
        req.setSortDirection(1);
        req.setContentType(0);
        req.setContentSuffix(FILTER_SUFFIX);
        req.setStartNumber(startIndex);
        req.setEndNumber(endIndex);
        UserInfo userInfo = UserInfoHelper.getUserInfo();

        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = info.getCommonAccountInfo();
            req.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                req.setMSISDN(commonAccountInfo.account);
            }
        }
        FamilyAlbumApi.queryContentInfo(req, new FamilyCallback<QueryContentInfoRsp>() {
            @Override
            public void success(QueryContentInfoRsp rsp) {
                if (rsp != null) {
                    if (rsp.getGetDiskResult() != null) {
                        List<ContentInfo> contentInfos = rsp.getGetDiskResult().getContentList();
                        for (ContentInfo content : contentInfos) {
                            Exif exif = content.exif;
                            String exifTime = (exif == null || StringUtil.isEmpty(exif.createTime)) ?
                                    content.getUpdateTime() : content.getExif().createTime;
                            content.setCreateTime(exifTime);
                        }
                        // nodeCount is updated here too, so getNodeCount reflects whichever of the
                        // two load methods answered last.
                        nodeCount = rsp.getGetDiskResult().getNodeCount();
                        netCallBack.onSuccess(contentInfos);
                    } else {
                        List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
                        netCallBack.onSuccess(contentInfos);
                    }
                } else {
                    Exception e = new Exception("400");
                    netCallBack.onFailed(e.getMessage());
                }
            }

            @Override
            public void failure(McloudError mcode, Throwable throwable) {
                if ("1809010021".equals(mcode.errorCode)) {
                    Exception e = new Exception(mcode.errorCode);
                    netCallBack.onFailed(e.getMessage());
                } else if ("1809010041".equals(mcode.errorCode)) {
                    Exception e = new Exception(mcode.errorCode);
                    netCallBack.onFailed(e.getMessage());
                } else {
                    Exception e = new Exception("400");
                    e = !TextUtils.isEmpty(mcode.errorCode) ? new Exception(mcode.errorCode) : e;
                    netCallBack.onFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Returns the total stored by the latest successful query; before any success callback it is
     * still 0, and otherwise it may be from an earlier query.
     */
    public int getNodeCount() {
        return nodeCount;
    }
}
