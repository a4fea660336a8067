/*
 * Picks the next playable video from one of several lists handed over by the calling screen, then
 * refreshes its play URLs before reporting it through a listener. The constructor reads the entry
 * type and intent extras once and fills at most one list, plus the shared index and size.
 * getNextVideo and OnDeletedGetNextVideo walk that list by index and recurse past items that are
 * not videos. requestNext advances the index, then asks either the file manager logic or the
 * family cloud FileModel for URLs. Both asynchronous callbacks end in hasNextMedia, or, on one
 * error code each, in another requestNext.
 */
package cn.tordano.tv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;

import java.io.File;
import java.util.List;

public class VideoOperator {

    private Context context;
    private String TAG = VideoOperator.class.getSimpleName();
    /**
     * 入口类型
     */
    private int entryType;
    /**
     * Only the list that matches the entry type is filled; the others stay null, and the branches
     * in getNextVideo test for null before reading them.
     */
    private List<CloudMedia> mediaList;
    private List<ContentInfo> familyAlbumList;
    private List<FamilyFileContent> familySearchList;
    private List<CloudContent> familyList;
    private Intent intent;
    private boolean isFamilyMedia;
    private List<SimplifyContentInfoBean> simplifyContentInfoList;
    /**
     * Length of the filled list, or 0 when no list was handed over, in which case hasNext is false
     * for any index of 0 or more.
     */
    private int size;
    /**
     * 当前点击的item索引
     */
    private int index;

    /**
     * intent is stored before setEntryType runs because every init method reads its extras.
     */
    public VideoOperator(Context mContext, int type, Intent intent) {
        context = mContext;
        this.intent = intent;

        setEntryType(type);
    }

    /**
     * Asks the file manager logic for media info by file id, user number and id path. On success,
     * only non-empty preview URLs overwrite those on media, so the old URLs survive where the
     * server sent blanks, and media is then delivered. The listener is called from the callback,
     * not from this method.
     */
    private void getCloudMediaInfo(final CloudMedia media) {
        final IFileManagerLogic fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this.context).getLogicByInterfaceClass(IFileManagerLogic.class);
        fileManagerLogic.getCloudMediaInfo(this.context, media.getFileId(), getUserNumber(), media.getIdPath() , new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CloudFileInfoModel) {
                    CloudFileInfoModel info = (CloudFileInfoModel) object;
                    if (!TextUtils.isEmpty(info.getPresentHURL())) {
                        media.setPresentHURL(info.getPresentHURL());
                    }
                    if (!TextUtils.isEmpty(info.getPresentURL())) {
                        media.setPresentURL(info.getPresentURL());
                    }
                    if (!TextUtils.isEmpty(info.getPresentLURL())) {
                        media.setPresentLURL(info.getPresentLURL());
                    }
                }
                listener.hasNextMedia(media);
            }

            @Override
            public void onError(Object object) {
                try {
                    if (object instanceof String) {
                        String errorCode = (String) object;
                        // Code 9149 drops this item and moves on through requestNext, which
                        // advances index once more; any other string code still delivers the media
                        // with its old URLs.
                        if (TextUtils.equals("9149", errorCode)) {
                            requestNext();
                        }else {
                            listener.hasNextMedia(media);
                        }
                        Log.d(TAG, "onError resultCode: "+errorCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onWeakNetError(Object object) {
            // A weak-network error delivers the media unchanged.
            listener.hasNextMedia(media);
            }
        });
    }

    /**
     * Finds a local download of a family file: takes the first mapping row for the content id and
     * returns its absolute path only when the file exists and is not empty, else null. Example: a
     * mapped path to a 0-byte file gives null.
     */
    private String getFamilyLocalPath(String fileId) {

        List<ServerFileMapping> fileMappingList = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                .where(ServerFileMappingDao.Properties.ContentId.eq(fileId))
                .list();
        if (fileMappingList != null && fileMappingList.size() > 0) {

            File file = new File(fileMappingList.get(0).getLocalPath());
            if (file.exists() && file.length() > 0) {
                return  file.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Family cloud counterpart of getCloudMediaInfo; requestNext chooses the path and the type
     * code (1, 3 or 5).
     */
    private void getFileWatchURL(String path,String contentId,int type, CloudMedia media){
        String cloudId = intent.getStringExtra("cloudID");
        // A missing or empty cloudID extra falls back to the cached family cloud id.
        cloudId = TextUtils.isEmpty(cloudId) ? FamilyCloudCache.getFamilyCloud().getCloudID() : cloudId;
        // media_new is the same object as media, so both branches below deliver the same instance.
        final CloudMedia media_new = media;
        FileModel fileModel = new FileModel();
        fileModel.getFileWatchURL(cloudId, path, contentId, type, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void success(GetFileWatchURLRsp data) {
                if (data != null)
                {

                    // A local copy from the mapping table is attached first; the watch URLs are
                    // still copied afterwards, so both can be set.
                    String localPath = getFamilyLocalPath(contentId);
                    if (!TextUtils.isEmpty(localPath)) {
                        media_new.setLocalPath(localPath);
                    }
                    CloudContent cloudContent = data.getCloudContent();
                    if (cloudContent != null) {
                        if (!TextUtils.isEmpty(cloudContent.getPresentHURL())) {
                            media_new.setPresentHURL(cloudContent.getPresentHURL());
                        }
                        if (!TextUtils.isEmpty(cloudContent.getPresentURL())) {
                            media_new.setPresentURL(cloudContent.getPresentURL());
                        }
                        if (!TextUtils.isEmpty(cloudContent.getPresentLURL())) {
                            media_new.setPresentLURL(cloudContent.getPresentLURL());
                        }
                    }
                    listener.hasNextMedia(media_new);

                } else {

                    listener.hasNextMedia(media);
                }
            }

            @Override
            public void failure(McloudError error, Throwable cause) {

                // A null error yields an empty code and takes the else branch; code 1809111402
                // skips ahead through requestNext.
                String errorCode = error != null ? error.errorCode : "";
                if("1809111402".equals(errorCode))
                {
                    requestNext();
                }
                else{
                    listener.hasNextMedia(media);
                }
            }
        });

    }

    /**
     * Returns the familyList item at the current index when its content type is 3. Otherwise
     * getNextVideo advances index and searches on, so the result can come from a later position or
     * be null at the end. Returns null while familyList is null.
     */
    private CloudMedia getNextVideoByFamilyList() {
        CloudMedia movie = null;
        if (familyList != null) {
            final CloudContent content = familyList.get(index);
            if (content.getContentType() == 3) {
                movie = BeanUtils.turnCloudContentToCloudMedia(content);
            }else{
                movie = getNextVideo();
            }
        }

        return movie;
    }

    private String getUserNumber() {
        // Empty string when no phone number is stored.
        return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");//读取用户手机号

    }

    /**
     * Reads index and mediaList handed over through PassValueUtil; a missing index starts at 0,
     * and a missing list leaves size at 0.
     */
    private void initDefault() {
        Object idx = PassValueUtil.getValue("index",false);
        if (idx != null) {
            // The cast unboxes an Integer; a value of another type throws, and setEntryType
            // catches that.
            index = (int) idx;
        } else {
            index = 0;
        }

        mediaList = (List<CloudMedia>) PassValueUtil.getValue("mediaList",false);
        if (mediaList != null) {
            size = mediaList.size();
        }
        if (mediaList != null) {
            Log.d(TAG, "size:" + size + " medialist size:" + mediaList.size());
        }
    }

    /**
     * from_movie_album selects the CloudContent list passed under video_list; otherwise the album
     * detail cache supplies ContentInfo items. size follows whichever list is non-null, and index
     * comes from select_position, defaulting to 0.
     */
    private void initFamilyAlbum() {
        boolean isAlbumMovie = intent.getBooleanExtra("from_movie_album", false);
        if (isAlbumMovie)
        {
            familyList = (List<CloudContent>) com.chinamobile.fakit.common.util.PassValueUtil.getValue("video_list");
        }
        else {
            familyAlbumList = AlbumDetailCache.getInstance().converAlbumDetailItemToList();
        }
        if (familyAlbumList != null) {
            size = familyAlbumList.size();
        }
        if (familyList != null) {
            size = familyList.size();
        }

        index = intent.getIntExtra("select_position", 0);
        Log.d(TAG, "index:" + index);
    }


    /**
     * Reads the SimplifyContentInfoBean list under video_list; the start index comes from
     * select_position.
     */
    private void initFamilyDaynamic() {
        simplifyContentInfoList = (List<SimplifyContentInfoBean>) com.chinamobile.fakit.common.util.PassValueUtil.getValue("video_list");
        if (simplifyContentInfoList != null) {
            size = simplifyContentInfoList.size();
        }
        index = intent.getIntExtra("select_position", 0);
    }

    /**
     * Reads the CloudContent list under video_list; this is the list that getNextVideoByFamilyList
     * walks.
     */
    private void initFamilyFile() {
        familyList = (List<CloudContent>) com.chinamobile.fakit.common.util.PassValueUtil.getValue("video_list");
        if (familyList != null) {
            size = familyList.size();
        }

        index = intent.getIntExtra("select_position", 0);

        Log.d(TAG, "index:" + index);
    }

    /**
     * Reads the FamilyFileContent search results under video_list; the start index comes from
     * select_position.
     */
    private void initFamilySearch() {
        familySearchList = (List<FamilyFileContent>) com.chinamobile.fakit.common.util.PassValueUtil.getValue("video_list");
        if (familySearchList != null) {
            size = familySearchList.size();
        }

        index = intent.getIntExtra("select_position", 0);
        Log.d(TAG, "index:" + index);
    }


    /**
     * Maps the entry type to a list source: types 0, 6 to 9, 19 and 20 use mediaList; 10 and 1
     * switch on family_media; 14, 16 and 17 use family lists. An unlisted type fills nothing, so
     * size stays 0.
     */
    private void setEntryType(int type) {
        this.entryType = type;
        this.isFamilyMedia = intent.getBooleanExtra("family_media", false);
        // Any exception, such as a failed cast of a handed-over value, is logged, and the fields
        // keep whatever was set before it.
        try {
            switch (type) {
                case 0:
                case 6:
                case 7:
                case 8:
                case 9:
                case 19:
                case 20:
                    initDefault();
                    break;
                case 10:

                    if (isFamilyMedia) {
                        initFamilyAlbum();
                    } else {
                        initDefault();
                    }
                    break;
                case 14:

                    initFamilyFile();
                    break;
                case 1:

                    if (!isFamilyMedia) {
                        initDefault();
                    } else {
                        initFamilyFile();
                    }
                    break;
                case 16:

                    initFamilySearch();
                    break;

                case 17:

                    initFamilyDaynamic();
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    /**
     * Same selection as getNextVideo, but without advancing first, so it returns the item now at
     * the current index. Example: size 3, index 1 returns item 1. Items that are not videos still
     * fall through to getNextVideo, which does advance.
     */
    public CloudMedia OnDeletedGetNextVideo() {
        CloudMedia movie = null;

        // When index equals size, the method returns null and the index does not wrap.
        if (hasNext()) {
            switch (entryType) {
                case 0:
                case 6:
                case 7:
                case 8:
                case 9:
                case 20:
                    if (mediaList != null) {
                        movie = mediaList.get(index);
                    }
                    break;
                case 10:

                    if (familyAlbumList != null) {

                        final ContentInfo content = familyAlbumList.get(index);
                        if (content.getContentType() == 3) {
                            movie = BeanUtils.turnContentInfoToCloudMedia(content);
                        }else{
                            movie = getNextVideo();
                        }

                    } else if (familyList != null) {
                        movie = getNextVideoByFamilyList();
                    }
                    else{
                        if (mediaList != null) {

                            movie = mediaList.get(index);
                        }
                    }

                    break;
                case 14:

                   movie = getNextVideoByFamilyList();
                    break;
                case 1:
                    if (isFamilyMedia) {
                        movie = getNextVideoByFamilyList();
                    } else {
                        int idx = index;
                        if (mediaList != null) {
                            movie = mediaList.get(idx);
                        }
                    }
                    break;
                case 16://家庭云搜索

                    if (familySearchList != null) {

                        if (index >= size) {

                            index = 0;
                        }

                        final FamilyFileContent content = familySearchList.get(index);
                        // Only content type 3 is converted, and it gets a local path when the
                        // mapping table holds a non-empty download.
                        if (content.getContType() == 3) {
                            movie = BeanUtils.turnFileContentToCloudMedia(content);

                            String localPath = getFamilyLocalPath(movie.getFileId());
                            if (!TextUtils.isEmpty(localPath)) {
                                movie.setLocalPath(localPath);
                            }

                        }else{
                            movie = getNextVideo();
                        }


                    }
                    break;

                case 17:

                    if (simplifyContentInfoList != null) {

                        final SimplifyContentInfoBean content = simplifyContentInfoList.get(index);

                        // These items carry no type code here; the file name decides through
                        // FileUtil.isVideoType.
                        if (FileUtil.isVideoType(content.getContentName())){
                            movie = BeanUtils.turnSimplifyContentInfoBeanToCloudMedia(content);
                        }else{

                            movie = getNextVideo();

                        }

                    }

                    break;
                case 19:

                    if (mediaList != null) {

                        if (index >= size) {

                            index = 0;
                        }

                        movie = mediaList.get(index);

                    }
                    break;

            }
        }
        return movie;
    }

    /**
     * Advances index, then returns the item there while hasNext holds. Items that are not videos
     * recurse, and each call advances once more. Example: size 4, index 1, items 2 and 3 not
     * videos: index goes to 2, then 3, then 4, where hasNext fails and null comes back. A later
     * call moves index further past the end.
     */
    public CloudMedia getNextVideo() {
        CloudMedia movie = null;
        // Incrementing before the check makes hasNext test the new position.
        index++;
        if (hasNext()) {
            switch (entryType) {
                case 0:
                case 6:
                case 7:
                case 8:
                case 9:
                case 20:
                    if (mediaList != null) {
                        movie = mediaList.get(index);
                    }
                    break;
                case 10:

                    if (familyAlbumList != null) {

                        final ContentInfo content = familyAlbumList.get(index);
                        if (content.getContentType() == 3) {
                            movie = BeanUtils.turnContentInfoToCloudMedia(content);
                        }else{
                            movie = getNextVideo();
                        }

                    } else if (familyList != null) {
                        movie = getNextVideoByFamilyList();
                    }
                    else{
                        if (mediaList != null) {
                            movie = mediaList.get(index);
                        }
                    }

                    break;
                case 14:

                    movie = getNextVideoByFamilyList();
                    break;
                case 1:
                    if (isFamilyMedia) {
                        movie = getNextVideoByFamilyList();
                    } else {
                        int idx = index;
                        if (mediaList != null) {
                            movie = mediaList.get(idx);
                        }
                    }
                    break;
                case 16://家庭云搜索

                    if (familySearchList != null) {


                        if (index >= size) {

                            index = 0;
                        }

                        final FamilyFileContent content = familySearchList.get(index);
                        if (content.getContType() == 3) {
                            movie = BeanUtils.turnFileContentToCloudMedia(content);

                            String localPath = getFamilyLocalPath(movie.getFileId());
                            if (!TextUtils.isEmpty(localPath)) {
                                movie.setLocalPath(localPath);
                            }

                        }else{
                            movie = getNextVideo();
                        }

                        
                    }
                    break;

                case 17:

                    if (simplifyContentInfoList != null) {

                        final SimplifyContentInfoBean content = simplifyContentInfoList.get(index);

                        if (FileUtil.isVideoType(content.getContentName())){
                            movie = BeanUtils.turnSimplifyContentInfoBeanToCloudMedia(content);
                        }else{

                            movie = getNextVideo();

                        }

                    }

                    break;
                case 19:

                    if (mediaList != null) {

                        if (index >= size) {

                            index = 0;
                        }

                        movie = mediaList.get(index);

                    }
                    break;
            }
        }
        return movie;
    }

    /**
     * True while index is below size. Example: with size 5, indexes 0 to 4 give true and 5 gives
     * false.
     */
    public boolean hasNext() {
        if (index <= size - 1) {
            return true;
        } else {
            return false;
        }
    }

    //请求下一个
    public void requestNext() {
        // Advances the shared index; a null result (end of list) is reported as hasNextMedia(null)
        // and no request is sent.
        CloudMedia media = getNextVideo();
        if (media == null) {
            listener.hasNextMedia(null);
            return;
        }

        // path and type default to null and 1; the cases below fill them for getFileWatchURL.
        String path = null;
        int type = 1;
        // Personal cloud entries refresh URLs through getCloudMediaInfo; family entries go through
        // getFileWatchURL with a catalog path and a type code.
        switch (entryType) {
            case 0:
            case 6:
            case 7:
            case 9:
            case 20:
                getCloudMediaInfo(media);
                break;
            case 14:
                // File browsing uses the stored family catalog id as the path, with type 3.
                getFileWatchURL(SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""), media.getFileId(), 3, media);
                break;
            case 10:
                if (isFamilyMedia) {
                    // Movie albums use the cached movie path with type 5; other albums take the
                    // path from the serialized req extra, and path stays null when that extra is
                    // absent.
                    boolean isAlbumMovie = intent.getBooleanExtra("from_movie_album", false);
                    if (isAlbumMovie) {
                        path = FamilyCloudCache.getCloudMoviePath();
                        type = 5;
                    } else {
                        GetWatchFileURLReq req = (GetWatchFileURLReq) intent.getSerializableExtra("req");
                        if (req != null) {
                            path = req.getPath();
                        }
                        type = 1;
                    }

                    getFileWatchURL(path, media.getFileId(), type, media);

                } else {
                    getCloudMediaInfo(media);
                }

                break;
            case 17:
            case 16:
                // album_picture follows the same path and type rule as family albums in case 10;
                // otherwise the path extra is used, or the stored catalog id when it is empty,
                // with type 3.
                boolean isAlbumPicture = intent.getBooleanExtra("album_picture", false);
                if (isAlbumPicture) {
                    boolean isAlbumMovie = intent.getBooleanExtra("from_movie_album", false);
                    if (isAlbumMovie) {
                        path = FamilyCloudCache.getCloudMoviePath();
                        type = 5;
                    } else {
                        GetWatchFileURLReq req = (GetWatchFileURLReq) intent.getSerializableExtra("req");
                        if (req != null) {
                            path = req.getPath();
                        }
                        type = 1;
                    }
                } else {
                    path = intent.getStringExtra("path");
                    if (TextUtils.isEmpty(path)) {
                        path = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                    }
                    type = 3;
                }

                getFileWatchURL(path, media.getFileId(), type, media);

                break;
        }
    }


    /**
     * Receives every result of requestNext, including null at the end. It is invoked from
     * asynchronous callbacks and dereferenced without a check, so it must be set before
     * requestNext.
     */
    private HasNextMeidaListener listener;

    public void setListener(HasNextMeidaListener listener) {
        this.listener = listener;
    }


    /**
     * A single callback receives the media with refreshed URLs, the unchanged media when a refresh
     * fails, or null when none is left.
     */
    public interface HasNextMeidaListener {
        void hasNextMedia(CloudMedia media);
    }
}
