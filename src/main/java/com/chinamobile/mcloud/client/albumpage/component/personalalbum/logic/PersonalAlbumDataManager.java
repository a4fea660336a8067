/*
 * Loads the data behind the personal album screen and hands every result to one DataListener. User
 * album tags follow a chain: qryUserAlbum asks PersonalAlbumNetHelper, onRequestSuccess saves the
 * server list through PersonalAlbumDBHelper, onSaveDone reads one page back, and onReadDone
 * advances the page and posts onGetAlbumList to the main thread. If the network query fails, the
 * same page is read from the database instead. The other query methods fetch images, movie
 * content, VIP status, addresses, cluster classes, things classes and movie templates, mostly
 * writing successes to CacheUtil under fixed keys and clearing some of those keys on failure. The
 * fields page and isFetchAll carry paging state across these callbacks, so a fresh load must start
 * with qryUserAlbum(false).
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.newalbum.db.IAlbumNewDao;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressRes;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressResult;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.ThingsClass;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.TagList;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.MaterialCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own database callback and network listener, so the helpers it builds report back
 * into this object's methods, and these methods drive the next step of the album chain.
 */
public class PersonalAlbumDataManager implements PersonalAlbumDBHelper.PersonalAlbumDBCallback, PersonalAlbumNetHelper.RequestListener {

    private final static String TAG = "PersonalAlbumDataManager";
    /**
     * Used for config lookups, user data, the login check and toasts.
     */
    private Context context;

    /**
     * Set once and non-null by contract; most callbacks call it without a null check.
     */
    private DataListener listener;
    private PersonalAlbumNetHelper netHelper;
    private PersonalAlbumDBHelper dbHelper;
    /**
     * Main-looper handler; only onReadDone goes through it, while every other listener call is
     * made directly from the API callback.
     */
    private Handler mainHandler;

    /**
     * Number of album pages read since the last reset; onSaveDone and onRequestFail multiply it by
     * GlobalConstants.PAGE_COUNT_200 to get the read offset, so page 2 reads from offset 2 *
     * PAGE_COUNT_200.
     */
    private int page;
    /**
     * Becomes true once a read returns zero albums and is cleared only by a fresh
     * qryUserAlbum(false).
     */
    private boolean isFetchAll;

    private IAlbumNewDao mAlbumNewDao;
    /**
     * End index that queryImage passes to doRequest when the cache is empty, so that request
     * covers items 1 to 200.
     */
    public static final int PAGE_SIZE_LOCAL_ALBUM = 200;

    /**
     * The database helper is keyed on the stored phone number and the DAO on the stored user id,
     * both read once here, so an account change needs a new instance.
     */
    public PersonalAlbumDataManager(@NonNull Context context, @NonNull DataListener listener) {
        this.context = context;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        netHelper = new PersonalAlbumNetHelper(context, this);
        String userPhone = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        dbHelper = new PersonalAlbumDBHelper(context, userPhone);
        mAlbumNewDao = AlbumNewDao.getInstance(getUserId());
    }

    /**
     * A fresh load resets page and isFetchAll before asking the server; load-more keeps page so
     * the following database read continues after the rows already delivered. The answer returns
     * through onRequestSuccess or onRequestFail.
     */
    public void qryUserAlbum(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 0;
            isFetchAll = false;
        }
        netHelper.qryUserAlbum(page);
    }

    /**
     * The outcome arrives in onRequestSuccess, which reloads from the first page, or in
     * onRequestFail, which shows a toast.
     */
    public void deleteAlbum(UserTagInfo album) {
        netHelper.delUserAlbum(album);
    }

    //图片接口
    public void doRequest(int start, int end) {
        // Fetches the user's content between start and end, converts it, notifies the listener and
        // then stores the models in the DAO, which is what lets queryImage answer from the cache
        // next time.
        LogUtil.e("TestAlbum", "doRequest: start: " + start + " end: " + end);
        McloudCallback<GetIndividualContentOutput> callback = new McloudCallback<GetIndividualContentOutput>() {

            @Override
            public void success(GetIndividualContentOutput output) {
                // A missing output, response or content list is reported exactly like a network
                // failure; an empty content array still counts as success and reaches the listener
                // as an empty list.
                boolean isrequestfail = true;
                if (output != null
                        && output.getIndividualContentRsp != null
                        && output.getIndividualContentRsp.contentList != null ) {
                    isrequestfail = false;
                    List<CloudFileInfoModel> models = addFileBase(output.getIndividualContentRsp.contentList);
                    listener.onGetAllImageSuccess(models);
                    mAlbumNewDao.saveCloudFileInfos(models);
                }
                if (isrequestfail) {
                    listener.onGetAllImageFail();
                }

            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                listener.onGetAllImageFail();

            }
        };
        // Only start and end vary; the other arguments are the same on every call.
        FileApi.getIndividualContent(UserData.getInstance(context).getUserNumber(), 1, 15, start, end, 5, 1, callback);
    }


    /**
     * Converts each ContentInfo with BeanUtils, keeping the input order and size.
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] fileList) {
        List<CloudFileInfoModel> list = new ArrayList<>();
        for (ContentInfo temp : fileList) {
            CloudFileInfoModel model = BeanUtils.turnContentInfoToCloudFile(temp);
            list.add(model);
        }
        return list;
    }

    /**
     * Receives a database read of album tags, updates the paging state and forwards the result to
     * the listener on the main thread.
     */
    @Override
    public void onReadDone(boolean needRefresh, final boolean isNetIgnore, final boolean isSuccess, final ArrayList<UserTagInfo> albums) {
        // A null list ends here: the listener is not called and page does not advance.
        if (albums == null) return;
        LogUtil.i(TAG, "onReadDone:" + isSuccess + "   tagSize:" + (albums == null ? 0 : albums.size()));
        // page and isFetchAll are taken when the runnable is posted, not when it runs on the main
        // thread. page goes up for every non-null result, so the first page read after a
        // reset arrives with page == 1, and the listener gets that as needRemoveAll.
        page++;
        // An empty page marks the end of the album list; the flag stays set until the next fresh
        // load.
        if (albums.size() == 0) {
            isFetchAll = true;
        }
        final boolean needRemoveAll = page == 1;
        final boolean fetchAll = isFetchAll;
        // Posting moves onGetAlbumList onto the main looper, unlike the other listener calls in
        // this class.
        if (listener != null)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetAlbumList(needRefresh, isNetIgnore, needRemoveAll, isSuccess, fetchAll, albums);
                }
            });
    }

    @Override
    public void onSaveDone(boolean isSuccess, boolean isNetIgnore) {
        LogUtil.i(TAG, "onSaveDone:" + isSuccess);
        // Runs after the server list has been saved and reads the current page back with
        // needRefresh true; on a fresh load page is 0, so this reads from offset 0, and onReadDone
        // then raises page to 1.
        dbHelper.readAlbum(true, isNetIgnore, page * GlobalConstants.PAGE_COUNT_200, GlobalConstants.PAGE_COUNT_200, this);
    }

    @Override
    public void onRequestFail(RequestTag.OperType operType, FailReason failReason, String errorMsg) {
        LogUtil.e(TAG, "onRequestFail type: " + operType);
        switch (operType) {
            case QRY_TAG:
                // A failed album query falls back to the stored rows for the current page with
                // needRefresh false and isNetIgnore true, so the listener still receives a list.
                dbHelper.readAlbum(false, true, page * GlobalConstants.PAGE_COUNT_200, GlobalConstants.PAGE_COUNT_200, this);
                break;
            case DEL_TAG:
                ToastUtil.showDefaultToast(context, "删除相册失败");
                break;
            default:
                LogUtil.i(TAG, "do nothing");
                break;
        }
    }

    @Override
    public void onRequestSuccess(final RequestTag.OperType operType, Object data) {
        LogUtil.i(TAG, "onRequestSuccess type: " + operType);
        switch (operType) {
            case QRY_TAG:
                // Any other data type is dropped, and no onGetAlbumList follows for that request.
                if (data instanceof TagList) {
                    ArrayList<UserTagInfo> albumsList = (ArrayList<UserTagInfo>) ((TagList) data).userTagList;
                    dbHelper.saveAlbum(albumsList, true, this);
                }
                break;
            case DEL_TAG:
                // After a delete the list is reloaded from page 0, so onReadDone reports
                // needRemoveAll and the listener rebuilds the whole list.
                qryUserAlbum(false);
                break;
            default:
                LogUtil.i(TAG, "switch to default do nothing");
                break;
        }
    }

    /**
     * Picks the suffix array for the category id and joins it with "|", cutting the last
     * separator; for example {"a","b"} becomes "a|b|" and then "a|b". An unknown id returns "".
     */
    private String getSuffixByType(int categoryId) {
        String[] types = null;
        StringBuffer sb = new StringBuffer();
        switch (categoryId) {
            case 1:
                types = GlobalConstants.DisplayConstants.VIDIEO_IMAGE_TYPES_SUFFIX;
                break;
            case 2:
                types = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                break;
            case 3:
                types = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                break;
            case 4:
                types = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                break;
            case 12:
                types = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
                break;
            case 15:
                types = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                break;
        }
        if (types == null) return "";
        int len = types.length;
        for (int i = 0; i < len; i++) {
            sb.append(types[i]).append("|");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    //查询影集电影
    public void queryAlbumMovie() {
        // The category value is stored under a key mixed with the phone number, so each account
        // keeps its own value; it is passed on as the catalog id, with start index -1 and no order
        // rule.
        String userPhone = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        String sortRule = ConfigUtil.LocalConfigUtil.getString(context, ConfigUtil.mixKeyWithNumber(context, "album_movie_category"), "");
        getAlbumMovieDisk(userPhone, sortRule, -1, null);
    }

    //查询影集静态照片
    public void queryAllImageFromCache(){
        // Answers only from the DAO and never calls the network; an empty cache is reported as a
        // failure.
        int dbCount = mAlbumNewDao.getCloudFileCount(getUserId(), 1);
        LogUtil.i(TAG, "queryImage dbCount = " + dbCount);
        if(dbCount > 0){
            // The read range is sized from dbCount so all stored rows come back in one call.
            List<CloudFileInfoModel> cloudFileInfos = mAlbumNewDao.getCloudFileInfos(getUserId(), 1, 0, 1, dbCount + 1);
            listener.onGetAllImageSuccess(cloudFileInfos);
        } else {
            listener.onGetAllImageFail();

        }
    }



    //查询影集静态照片
    public void queryImage() {
        // Same cache read as queryAllImageFromCache, but an empty cache falls back to doRequest(1,
        // 200), which fills the DAO for later calls.
        int dbCount = mAlbumNewDao.getCloudFileCount(getUserId(), 1);
        LogUtil.i(TAG, "queryImage dbCount = " + dbCount);
        if(dbCount > 0){
            List<CloudFileInfoModel> cloudFileInfos = mAlbumNewDao.getCloudFileInfos(getUserId(), 1, 0, 1, dbCount + 1);
            listener.onGetAllImageSuccess(cloudFileInfos);
        } else {
            doRequest(1, PAGE_SIZE_LOCAL_ALBUM);
        }
    }

    /**
     * Returns without any listener call when the user is not logged in. It requests startNumber to
     * startNumber + 6, so the -1 from queryAlbumMovie becomes the range -1 to 5.
     */
    public void getAlbumMovieDisk(String account, String catalogId, int startNumber, String orderRule) {
        if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
        }

        FileApi.getDisk(account, catalogId, startNumber, startNumber + 6, 2, 0, orderRule, new McloudCallback<GetDiskOutput>() {
            @Override
            public void success(GetDiskOutput output) {
                List<CloudFileInfoModel> fileInfoModels = new ArrayList<>();
                // Missing or empty content still reports success with an empty list but leaves the
                // existing "api_album_movie" cache in place; only a non-empty result overwrites
                // it.
                if (output != null
                        && output.getDiskResult != null
                        && output.getDiskResult != null
                        && output.getDiskResult.contentList != null
                        && output.getDiskResult.contentList.length > 0) {
                    for (ContentInfo fileInfo : output.getDiskResult.contentList.list) {
                        CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(fileInfo);
                        fileInfoModels.add(cloudFileInfoModel);
                    }
                    CacheUtil.writeApiToCache(fileInfoModels, "api_album_movie");
                }
                listener.onQueryAlbumMovieSuccess(fileInfoModels);
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // One specific error type and code is treated as an empty result: the cache is
                // cleared and success is reported with an empty list. Every other error reports
                // failure and keeps the cache.
                if (error != null && error.errorType == 1 && error.errorCode.equals("9406")) {
                    List<CloudFileInfoModel> fileInfoModels = new ArrayList<>();
                    CacheUtil.clearApiToCache("api_album_movie");
                    listener.onQueryAlbumMovieSuccess(fileInfoModels);
                } else {
                    listener.onQueryAlbumMovieFail();
                }
            }
        });
        // Logged right after the request is issued, before its callback runs.
        LogUtil.d(TAG, "getDiskFull, msisdn = " + account + "; catalogId = " + catalogId
                + "; startIndex = " + startNumber);
    }

    //查询是否为人物vip
    public void queryIsCharacterVip() {
        // Asks the server whether the user has face and things clustering, stores both flags and
        // the combined cluster permission, and tells the listener which applies.
        AlbumApi.qryClusterVIP(new McloudCallback<QryClusterVIPResult>() {
            @Override
            public void success(QryClusterVIPResult data) {
                Log.i("McloudCallback", "success: " + data);
                // Both flags default to "0", so a response without vipInfo counts as not VIP on
                // both sides.
                String isFaceVip = "0";
                String isThingsVip = "0";
                if (data != null && data.qryClusterVIPRes != null && data.qryClusterVIPRes.vipInfo != null) {
                    isFaceVip = data.qryClusterVIPRes.vipInfo.faceDatection;
                    isThingsVip = data.qryClusterVIPRes.vipInfo.thingsClassification;
                }
                // Each flag is stored on its own, and the cluster permission is granted when
                // either one is "1".
                SharedPreferenceFamilyUtil.putBoolean("user_is_face_vip", "1".equals(isFaceVip));
                SharedPreferenceFamilyUtil.putBoolean("user_is_thing_vip", "1".equals(isThingsVip));
                if("1".equals(isFaceVip) || "1".equals(isThingsVip)){
                    ConfigUtil.setClusterPermission(context, true);
                } else {
                    ConfigUtil.setClusterPermission(context, false);
                }

                // The flags are passed separately; face "1" with things "0" gives onIsVip(true,
                // false).
                if ("1".equals(isFaceVip) || "1".equals(isThingsVip)) {
                    listener.onIsVip("1".equals(isFaceVip), "1".equals(isThingsVip));
                } else {
                    ConfigUtil.setClusterPermission(context, false);
                    listener.onNotVip();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Nothing is stored on failure, and both the character and things failures are
                // reported.
                Log.i("McloudCallback", "fail: " + error);
                listener.onQueryCharacterFail();
                listener.onQueryThingsFail();
            }
        });
    }

    public void queryAddressImage() {
        // A null result produces no callback. Any non-null result, even an empty one, is sent to
        // the listener and overwrites "api_user_address"; a failure clears that key.
        AlbumApi.qryUserAddress(1, 4, new McloudCallback<QryUserAddressResult>() {
            @Override
            public void success(QryUserAddressResult data) {
                if (data != null) {
                    QryUserAddressRes res = data.qryUserAddressRes;
                    List<AddressInfo> list = new ArrayList<>();
                    if (res != null
                            && res.addressList != null
                            && res.addressList.addressInfo != null
                            && res.addressList.addressInfo.size() > 0) {
                        list.addAll(res.addressList.addressInfo);
                    }
                    listener.onQueryAddressSuccess(list);
                    CacheUtil.writeApiToCache(list, "api_user_address");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                CacheUtil.clearApiToCache("api_user_address");
                listener.onQueryAddressFail();
            }
        });
    }

    public void queryAIClusterClass() {
        // The listener is called only when both data and its response are non-null. If the first
        // class has isOperate equal to 0, the whole list becomes empty and the cache is cleared.
        // Any other non-empty list is cached, and an empty list leaves the cache unchanged.
        AlbumApi.queryAIClusterClass(1, 20, new McloudCallback<QueryAIClusterClassResult>() {
            @Override
            public void success(QueryAIClusterClassResult data) {
                if (data != null) {
                    QueryAIClusterClassRsp rsp = data.queryAIClusterClassRsp;
                    if (rsp != null) {
                        List<AIClusterClass> list = new ArrayList<>();
                        if (rsp.aiClusterClassList != null && rsp.aiClusterClassList.aIClusterClass != null && rsp.aiClusterClassList.aIClusterClass.size() > 0) {
                            list.addAll(rsp.aiClusterClassList.aIClusterClass);
                        }

                        if(list.size() > 0){
                            if(list.get(0).isOperate != null && list.get(0).isOperate == 0){
                                list = new ArrayList<>();
                                CacheUtil.clearApiToCache("api_cluster_Class");
                            } else {
                                CacheUtil.writeApiToCache(list, "api_cluster_Class");
                            }
                        }

                        listener.onQueryCharacterSuccess(list);
                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // A null error becomes "", so the code comparison below is safe to run. The cache
                // is cleared in every case, and one specific code routes to onNotVip instead of
                // onQueryCharacterFail.
                String errorCode = null;
                if (error != null)
                    errorCode = error.errorCode;
                else
                    errorCode = "";

                CacheUtil.clearApiToCache("api_cluster_Class");
                if ("208000517".equals(errorCode)){
                    listener.onNotVip();
                } else {
                    listener.onQueryCharacterFail();
                }
            }
        });
    }

    public void queryThingsClass() {
        // Unlike queryAIClusterClass, a null response still reaches the listener as an empty list,
        // and that empty list is written to the cache too.
        AlbumApi.queryThingsClass(1, 20, new McloudCallback<QueryThingsClassResult>() {
            @Override
            public void success(QueryThingsClassResult data) {
                if (data != null) {
                    QueryThingsClassRsp rsp = data.queryThingsClassRsp;
                    List<ThingsClass> list = new ArrayList<>();
                    if (rsp != null && rsp.thingsClassList != null && rsp.thingsClassList.thingsClassList != null && rsp.thingsClassList.thingsClassList.size() > 0) {
                        list.addAll(rsp.thingsClassList.thingsClassList);
                    }
                    listener.onQueryThingsSuccess(list);
                    CacheUtil.writeApiToCache(list, "api_things_class");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Failure routing matches queryAIClusterClass: the cache is cleared, and the same
                // code leads to onNotVip while any other leads to onQueryThingsFail.
                String errorCode = error == null ? "" : error.errorCode;
                CacheUtil.clearApiToCache("api_things_class");
                if ("208000517".equals(errorCode)){
                    listener.onNotVip();
                } else {
                    listener.onQueryThingsFail();
                }
            }
        });
    }

    /**
     * Only status 200 with a non-null template list is cached and reported as success. Any other
     * status or a null list reports failure but keeps the cache, while onFail clears it.
     */
    public void queryMovie() {
        FaMovieKit.getMovieMaterial(new MaterialCallback() {
            @Override
            public void onSuccess(MovieBean movieBean) {
                if (movieBean.statusCode == 200) {
                    List<MovieBean.TemplateModel> list = movieBean.templateVOs;
                    if (list != null) {
                        CacheUtil.writeApiToCache(list, "api_album_movie_template");
                        listener.onGetMovieSuccess(movieBean.templateVOs);
                    } else {
                        listener.onGetMovieFail();
                    }
                } else {
                    listener.onGetMovieFail();
                }
            }

            @Override
            public void onFail() {
                CacheUtil.clearApiToCache("api_album_movie_template");
                listener.onGetMovieFail();
            }
        });
    }

    /**
     * Read from local config; the constructor uses it to get the DAO instance, and the image cache
     * counts and reads use it again.
     */
    private String getUserId() {
        String userId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
        return userId;
    }

    /**
     * Every result path ends in one of these callbacks; only onGetAlbumList is posted to the main
     * thread.
     */
    public interface DataListener {
        void onGetAlbumList(boolean needRefresh, boolean isNetIgnore, boolean needRemoveAll, boolean isSuccess, boolean isFetchAll, ArrayList<UserTagInfo> albums);

        void onQueryCharacterSuccess(List<AIClusterClass> list);

        void onQueryCharacterFail();

        void onIsVip(boolean isVipFace, boolean isVipThings);

        void onNotVip();

        void onQueryThingsSuccess(List<ThingsClass> list);

        void onQueryThingsFail();

        void onQueryAddressSuccess(List<AddressInfo> list);

        void onQueryAddressFail();

        void onGetMovieSuccess(List<MovieBean.TemplateModel> list);

        void onGetMovieFail();

        void onGetAllImageSuccess(List<CloudFileInfoModel> list);

        void onGetAllImageFail();

        void onQueryAlbumMovieSuccess(List<CloudFileInfoModel> list);

        void onQueryAlbumMovieFail();

    }

}
