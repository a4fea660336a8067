/*
 * Presenter for the discovery screen: it checks connectivity through DiscoveryModel, issues
 * AI-class and time-template queries, and reports outcomes to the attached IDiscoveryView through
 * the inherited mView. create() must run first, because every query method dereferences the
 * discoveryModel it assigns. Static converters map server records (AIAlbumClass, AIAlbum,
 * AIContentInfo) into the AlbumInfo and ContentInfo beans. Fields the server does not supply are
 * filled with fixed constant values. getStoryAlbumList builds two local entries, a last-week and a
 * last-30-days memory, each with a date-range caption and with tags in its extInfo map.
 */
package com.chinamobile.fakit.business.discover.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.discover.view.IDiscoveryView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbumClass;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoveryPresenter extends BasePresenter<IDiscoveryView> implements IDiscoveryPresenter {

    /**
     * Keys and values for the extInfo maps built below. KEY_IMAGE_ID and KEY_ALBUM_TYPE tag the
     * story entries from getStoryAlbumList, whose type is ALBUM_TYPE_WEEK or ALBUM_TYPE_MONTH.
     * KEY_CLASS_ID tags converted AI classes.
     */
    public static final String KEY_ALBUM_TYPE = "keyAlbumType";
    public static final String KEY_IMAGE_ID = "keyImageId";
    public static final String KEY_OBJECT_ID = "objectId";
    public static final String ALBUM_TYPE_WEEK = "week";
    public static final String ALBUM_TYPE_MONTH = "month";
    public static final String KEY_COVER_ID = "keyCoverId";
    public static final String KEY_CLASS_ID = "keyClassId";
    /**
     * Assigned only in create() and null until then, so a query method called earlier throws a
     * NullPointerException on it.
     */
    private DiscoveryModel discoveryModel;

    /**
     * Pipe-separated list of image and video extensions. The converters store this whole string as
     * each ContentInfo's suffix instead of the item's own extension.
     */
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf";

    @Override
    public void create() {
        discoveryModel = new DiscoveryModel();
    }

    @Override
    public void queryTimeTemplate(String cloudId, int timeStamp) {

        // With no network this query returns silently, unlike queryAIClass, which shows the
        // no-network view.
        if (!discoveryModel.isNetWorkConnected(mContext)) {
            return;
        }

        discoveryModel.queryTimeTemplate(cloudId, timeStamp, new FamilyCallback<QueryTimeTemplateRsp>() {
            @Override
            public void success(QueryTimeTemplateRsp result) {
            }

            @Override
            public void failure(McloudError errorInfo, Throwable e) {

            }
        });
    }


    @Override
    public void queryAIClass(Context context, int timeStamp, long startOfYear) {

        if (!discoveryModel.isNetWorkConnected(context)) {
            mView.showNotNetView();
            return;
        }

        // Retrofit calls onResponse for any HTTP response, including error statuses, where body()
        // is null. A null body is therefore handled below as a failure, not a success.
        discoveryModel.queryAIClass(timeStamp, "", new Callback<QueryAIClassRsp>() {
            @Override
            public void onResponse(Call<QueryAIClassRsp> call, Response<QueryAIClassRsp> response) {
                QueryAIClassRsp result = response.body();

                if (result != null) {
                    TvLogger.d("queryAIClass " + result.toString());
                }
                // Success needs a body, a result object and a result code of "0". A missing body,
                // a missing result or any other code reports failure with an empty message.
                if (result != null && result.getResult() != null) {

                    if ("0".equals(result.getResult().getResultCode())) {
                        if (result.getClassList() != null) {
                            mView.getAlbumClassSuccess(ConvertUtil.convertAIClassToAlbumInfo(result.getClassList()));
                        } else {
                            // A "0" result with no class list depends on timeStamp. For 1 the view
                            // gets a failure; for any other value it gets success with null, so
                            // the view must accept a null list.
                            if (timeStamp == 1) {
                                mView.getAlbumClassFailure("");
                            } else {
                                mView.getAlbumClassSuccess(null);
                            }
                        }
                    } else {
                        mView.getAlbumClassFailure("");
                    }
                } else {
                    mView.getAlbumClassFailure("");
                }

            }

            @Override
            public void onFailure(Call<QueryAIClassRsp> call, Throwable t) {
                // Transport-level failures such as no connection or an unreadable response arrive
                // here. The throwable's message is passed on as is and may be null.
                mView.getAlbumClassFailure(t.getMessage());
            }
        });
    }

    /**
     * Maps each class in list order to one AlbumInfo. An empty list gives an empty result; a null
     * list throws.
     */
    private static List<AlbumInfo> convertAIAlbumClassToAlbumInfo(List<AIAlbumClass> albumClassList) {
        List<AlbumInfo> albumInfoList = new ArrayList<>();

        for (AIAlbumClass aiAlbumClass : albumClassList) {
            albumInfoList.add(convertAIAlbumClassToAlbumInfo(aiAlbumClass));
        }

        return albumInfoList;
    }

    /**
     * The numeric class ID becomes the photo ID string and is also kept under KEY_CLASS_ID, and
     * the object ID becomes the album name. The user ID fills sign, account info and both user
     * image fields. Counts are zero and the cover is flagged as default.
     */
    private static AlbumInfo convertAIAlbumClassToAlbumInfo(AIAlbumClass aiAlbumClass) {
        AlbumInfo albumInfo = new AlbumInfo();

        albumInfo.setPhotoID(String.valueOf(aiAlbumClass.getClassID()));
        albumInfo.setPhotoCoverURL(aiAlbumClass.getClassFileUrl());
        albumInfo.setPhotoCoverID(aiAlbumClass.getClassFileID());
        albumInfo.setCommonAccountInfo(new CommonAccountInfo(aiAlbumClass.getUserID(), "1"));

        albumInfo.setPhotoName(String.valueOf(aiAlbumClass.getObjectID()));
        albumInfo.setSign(aiAlbumClass.getUserID());
        albumInfo.setPhotoNumberCount(String.valueOf("0"));
        albumInfo.setNodeCount(0);
        albumInfo.setDefaultPhotoCover(true);

        albumInfo.setUserImageID(aiAlbumClass.getUserID());
        albumInfo.setUserImageURL(aiAlbumClass.getUserID());
        albumInfo.setDefaultHeadPicture(false);

        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put(KEY_CLASS_ID, aiAlbumClass.getClassID());
        albumInfo.setExtInfo(extInfo);

        return albumInfo;
    }

    /**
     * Converts each AIAlbum in list order. Empty input returns an empty list; null input throws a
     * NullPointerException.
     */
    public static List<ContentInfo> convertAIAlbumToContentInfo(List<AIAlbum> aiAlbumList) {
        List<ContentInfo> contentInfoList = new ArrayList<>();

        for (AIAlbum aiAlbum : aiAlbumList) {
            contentInfoList.add(convertAIAlbumToContentInfo(aiAlbum));

        }

        return contentInfoList;
    }

    /**
     * Fields the AIAlbum does not carry get fixed constants: origin 99, comment and share-donee
     * counts -1, safe state 4, transfer state 3, etag and file version -1. Callers should not read
     * these as server data.
     */
    private static ContentInfo convertAIAlbumToContentInfo(AIAlbum aiAlbum) {
        ContentInfo contentInfo = new ContentInfo();

        contentInfo.setContentID(aiAlbum.getContID());
        contentInfo.setContentName(aiAlbum.getContName());
        contentInfo.setContentSuffix(FILTER_SUFFIX);
        contentInfo.setContentSize(aiAlbum.getContSize());
        contentInfo.setContentDesc(null);
        contentInfo.setIsShared("false");
        // Cleared first so that a type-1 item keeps no presentation URLs; the else branch below
        // overwrites all three.
        contentInfo.setPresentHURL(null);
        contentInfo.setPresentLURL(null);
        contentInfo.setPresentURL(null);
        // The content type follows the presentation URLs. If all three are null or empty it is 1;
        // otherwise it is 3 and all three are copied. Example: only a low-resolution URL present
        // gives type 3, with the other two copied as they came.
        if (TextUtils.isEmpty(aiAlbum.getPresentHURL()) && TextUtils.isEmpty(aiAlbum.getPresentLURL())
                && TextUtils.isEmpty(aiAlbum.getPresentURL())) {
            contentInfo.setContentType(1);
        } else {
            contentInfo.setPresentHURL(aiAlbum.getPresentHURL());
            contentInfo.setPresentLURL(aiAlbum.getPresentLURL());
            contentInfo.setPresentURL(aiAlbum.getPresentURL());
            contentInfo.setContentType(3);
        }

        contentInfo.setContentOrigin(99);
        // The upload time feeds update, share-update and upload time alike, each passed through
        // ConvertUtil.convertTime.
        contentInfo.setUpdateTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        contentInfo.setCommentCount(-1);
        // Both thumbnails fall back to the full content URL only when the server value is null; an
        // empty string is kept as it is.
        if (aiAlbum.getSmallthumbnailUrl() != null) {
            contentInfo.setThumbnailURL(aiAlbum.getSmallthumbnailUrl());
        } else {
            contentInfo.setThumbnailURL(aiAlbum.getContUrl());
        }
        if (aiAlbum.getBigthumbnailUrl() != null) {
            contentInfo.setBigthumbnailURL(aiAlbum.getBigthumbnailUrl());
        } else {
            contentInfo.setBigthumbnailURL(aiAlbum.getContUrl());
        }
        contentInfo.setContentTAGList(null);
        contentInfo.setShareDoneeCount(-1);
        contentInfo.setSafestate(4);
        contentInfo.setTransferstate(3);
        contentInfo.setIsFocusContent(0);
        contentInfo.setUpdateShareTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        contentInfo.setUploadTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        contentInfo.setETagOprType(-1);
        contentInfo.setOpenType(1);
        contentInfo.setAuditResult(1);
        contentInfo.setParentCatalogId(aiAlbum.getPhotoID());
        contentInfo.setChannel(null);
        contentInfo.setGeoLocFlag("0");
        contentInfo.setDigest(aiAlbum.getMd5Digest());
        contentInfo.setVersion(null);
        contentInfo.setFileEtag(-1l);
        contentInfo.setFileVersion(-1l);
        contentInfo.setProxyID(null);
        contentInfo.setMoved(-1);
        // The mid thumbnail takes the big-thumbnail value exactly as sent, without the content-URL
        // fallback applied above.
        contentInfo.setMidthumbnailURL(aiAlbum.getBigthumbnailUrl());
        contentInfo.setOwner(aiAlbum.getUploader());
        contentInfo.setModifier(aiAlbum.getUploader());
        contentInfo.setShareType(0);
        contentInfo.setSign(aiAlbum.getUserID());
        contentInfo.setUploader(aiAlbum.getUploader());
        contentInfo.setNickName(aiAlbum.getNickName());
        contentInfo.setUploaderNickName(aiAlbum.getCloudNickName());
        contentInfo.setPhotoId(aiAlbum.getPhotoID());
        contentInfo.setPhotoName(aiAlbum.getPhotoName());

        Map<String, String> extInfo = new HashMap<>();
        // Stored as text under "objectId", the same string as KEY_OBJECT_ID.
        extInfo.put("objectId", String.valueOf(aiAlbum.getObjectID()));
        contentInfo.setExtInfo(extInfo);

        return contentInfo;
    }


    /**
     * Same list contract as convertAIAlbumToContentInfo, applied to AIContentInfo records.
     */
    public static List<ContentInfo> convertAIContentInfoToContentInfo(List<AIContentInfo> frmCntListList) {
        List<ContentInfo> contentInfoList = new ArrayList<>();

        for (AIContentInfo aiContentInfo : frmCntListList) {
            contentInfoList.add(convertAIContentInfoToContentInfo(aiContentInfo));

        }

        return contentInfoList;
    }

    /**
     * Unlike the AIAlbum mapping, this copies the cloud ID and also uses it as sign. It also takes
     * the content type from the server, uses the catalog ID as parent, and prefers shot time for
     * the update and create times.
     */
    private static ContentInfo convertAIContentInfoToContentInfo(AIContentInfo aiAlbum) {
        ContentInfo contentInfo = new ContentInfo();

        contentInfo.setCloudID(aiAlbum.getCloudID());
        contentInfo.setContentID(aiAlbum.getContID());
        contentInfo.setContentName(aiAlbum.getContName());
        contentInfo.setContentSuffix(FILTER_SUFFIX);
        contentInfo.setContentSize(aiAlbum.getContSize());
        contentInfo.setContentDesc(null);
        contentInfo.setIsShared("false");
        contentInfo.setPresentHURL(null);
        contentInfo.setPresentLURL(null);
        contentInfo.setPresentURL(null);

        // The server's type is copied directly. Presentation URLs are copied only for type 3, so
        // every other type keeps the nulls set above.
        contentInfo.setContentType(aiAlbum.getContType());

        if (aiAlbum.getContType() == 3) {
            contentInfo.setPresentURL(aiAlbum.getPresentURL());
            contentInfo.setPresentHURL(aiAlbum.getPresentHURL());
            contentInfo.setPresentLURL(aiAlbum.getPresentLURL());
        }

        contentInfo.setContentOrigin(99);
        // A non-empty shot time wins over the upload time, so an item shot long before its upload
        // is dated by the shot. Share-update and upload times below still use the upload time.
        if (aiAlbum.getShottime() != null && !aiAlbum.getShottime().isEmpty()) {
            contentInfo.setUpdateTime(ConvertUtil.convertTime(aiAlbum.getShottime()));
        } else {
            contentInfo.setUpdateTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        }
        contentInfo.setCommentCount(-1);
        if (aiAlbum.getSmallthumbnailUrl() != null) {
            contentInfo.setThumbnailURL(aiAlbum.getSmallthumbnailUrl());
        } else {
            contentInfo.setThumbnailURL(aiAlbum.getSmallthumbnailUrl());
        }
        if (aiAlbum.getBigthumbnailUrl() != null) {
            contentInfo.setBigthumbnailURL(aiAlbum.getBigthumbnailUrl());
        } else {
            contentInfo.setBigthumbnailURL(aiAlbum.getBigthumbnailUrl());
        }
        contentInfo.setContentTAGList(null);
        contentInfo.setShareDoneeCount(-1);
        contentInfo.setSafestate(4);
        contentInfo.setTransferstate(3);
        contentInfo.setIsFocusContent(0);
        contentInfo.setUpdateShareTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        contentInfo.setUploadTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        contentInfo.setETagOprType(-1);
        contentInfo.setOpenType(1);
        contentInfo.setAuditResult(1);

        contentInfo.setParentCatalogId(aiAlbum.getCatalogID());

        contentInfo.setChannel(null);
        contentInfo.setGeoLocFlag("0");
        contentInfo.setDigest(aiAlbum.getMd5Digest());
        contentInfo.setVersion(null);
        contentInfo.setFileEtag(-1l);
        contentInfo.setFileVersion(-1l);
        contentInfo.setProxyID(null);
        contentInfo.setMoved(-1);
        contentInfo.setMidthumbnailURL(aiAlbum.getBigthumbnailUrl());
        contentInfo.setOwner(aiAlbum.getUploader());
        contentInfo.setModifier(aiAlbum.getUploader());
        contentInfo.setShareType(0);
        contentInfo.setSign(aiAlbum.getCloudID());
        contentInfo.setUploader(aiAlbum.getUploader());
        contentInfo.setUploaderNickName(aiAlbum.getCloudNickName());

        // Here "objectId" holds the content ID, not an object ID. The duration and path strings
        // are stored as returned.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("objectId", String.valueOf(aiAlbum.getContID()));
        extInfo.put("duration", aiAlbum.getDuration());
        extInfo.put("path", aiAlbum.getPath());
        contentInfo.setExtInfo(extInfo);

        // Same shot-time test as above, written with length(). When the shot time is present it
        // also becomes the create time and is kept raw in a new Exif. Otherwise the create time
        // comes from the upload time and exif is not touched.
        if (aiAlbum.getShottime() != null && aiAlbum.getShottime().length() > 0) {
            contentInfo.setCreateTime(ConvertUtil.convertTime(aiAlbum.getShottime()));
            Exif exif = new Exif();
            exif.createTime = aiAlbum.getShottime();
            contentInfo.exif = exif;
        } else {
            contentInfo.setCreateTime(ConvertUtil.convertTime(aiAlbum.getUploadTime()));
        }

        return contentInfo;
    }

    /**
     * Builds two local entries, weekly first and then monthly, with no network call. Each caption
     * has the form "start - end", both formatted MM.dd in the default locale with no year, so a
     * range crossing New Year shows a start month later than its end month.
     */
    public static List<AlbumInfo> getStoryAlbumList(Context context) {
        List<AlbumInfo> albumInfoList = new ArrayList<>();

        // 周回忆数据处理
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String today = formatter.format(calendar.getTime());
        // Step back 7 days for the start date, then forward 7 to restore today, so the 30-day step
        // below again starts from today.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String sevenDayAgo = formatter.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        AlbumInfo weeklyRecollection = new AlbumInfo();
        weeklyRecollection.setPhotoName(context.getResources().getString(R.string.fasdk_recent_week));// 本周回忆
        weeklyRecollection.setSign(sevenDayAgo + " - " + today);
        Map<String, Object> extInfo1 = new HashMap<>();
        // extInfo carries the mipmap resource id and the type marker. These entries have no photo
        // ID, cover or counts set.
        extInfo1.put(KEY_IMAGE_ID, R.mipmap.fasdk_story_week);
        extInfo1.put(KEY_ALBUM_TYPE, ALBUM_TYPE_WEEK);
        weeklyRecollection.setExtInfo(extInfo1);
        albumInfoList.add(weeklyRecollection);
        // 月回忆数据处理
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        String beforeLastMonth = formatter.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        AlbumInfo mothRecollection = new AlbumInfo();
        mothRecollection.setPhotoName(context.getResources().getString(R.string.fasdk_recent_month));//近30天
        mothRecollection.setSign(beforeLastMonth + " - " + today);
        Map<String, Object> extInfo2 = new HashMap<>();
        extInfo2.put(KEY_IMAGE_ID, R.mipmap.fasdk_story_month);
        extInfo2.put(KEY_ALBUM_TYPE, ALBUM_TYPE_MONTH);
        mothRecollection.setExtInfo(extInfo2);
        albumInfoList.add(mothRecollection);

        return albumInfoList;
    }
}
