/*
 * Static converters that map server-side album, AI class, AI content and image records onto the
 * app's AlbumInfo, CloudPhoto and ContentInfo models, plus a few small formatting helpers. Content
 * converters fill fields the source lacks with fixed placeholder values. They route every time
 * field through convertTime, so an empty time becomes the current moment. Each list overload walks
 * its input in order and delegates to the single-item converter of the same name. No state is kept
 * between calls apart from the constants.
 */
package com.chinamobile.fakit.common.util.conver;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.AIClass;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbumClass;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtil {
    /**
     * Pipe-separated extension list written into contentSuffix by the content converters;
     * convertAIAlbumToContentInfo writes the same text as a literal, so a change here must also be
     * made there.
     */
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf";
    /**
     * Key under which convertAIAlbumToContentInfo stores the source object ID, as text, in the
     * content's extInfo map.
     */
    public static final String KEY_OBJECT_ID = "objectId";

    /**
     * Masks the characters at indices 3 through 6 with asterisks and keeps the rest, so abcdefghij
     * becomes abc****hij; null, empty or strings of six characters or fewer return null.
     */
    public static String hintNumber(String number) {
        if (!TextUtils.isEmpty(number) && number.length() > 6) {
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                final char ch = number.charAt(i);
                // A seven-character input ends on a masked index, so only its first three
                // characters stay visible.
                if (i < 3 || i > 6) {
                    ret.append(ch);
                } else {
                    ret.append('*');
                }
            }
            return ret.toString();
        }
        return null;
    }

    /**
     * Formats a size counted in the unit shown by the M suffix. Below 1024 it is printed as is
     * with M. Below 1024*1024 it is divided by 1024 and printed with G, otherwise divided by
     * 1024*1024 and printed with T. The quotient gets one decimal place with a trailing .0
     * dropped, so 1536 gives 1.5G and 2048 gives 2G.
     */
    public static String conversionDosage(long accountSum) {

        DecimalFormat df = new DecimalFormat("######0.0");

        // Negative values also land here and print unchanged with M.
        if (accountSum < 1024) {
            return accountSum + "M";
        } else if (accountSum < 1024 * 1024) {
            double a = accountSum / 1024.0;
            // An exact quotient such as 2.0 is detected from the last two characters of its Double
            // string and printed by integer division, so no decimal appears.
            if (String.valueOf(a).substring(String.valueOf(a).length() - 2, String.valueOf(a).length()).equals(".0")) {
                return (accountSum / 1024) + "G";
            } else if (df.format(a).substring(df.format(a).length() - 1, df.format(a).length()).equals("0")) {
                return df.format(a).substring(0, df.format(a).length() - 2) + "G";
            } else {
                return df.format(a) + "G";
            }
        } else {
            // Same three-way formatting as the G branch, scaled by 1024*1024; 1572864 gives 1.5T.
            double a = accountSum / (1024.0 * 1024.0);
            if (String.valueOf(a).substring(String.valueOf(a).length() - 2, String.valueOf(a).length()).equals(".0")) {
                return accountSum / (1024 * 1024) + "T";
            } else if (df.format(a).substring(df.format(a).length() - 1, df.format(a).length()).equals("0")) {
                return df.format(a).substring(0, df.format(a).length() - 2) + "T";
            } else {
                return df.format(a) + "T";
            }
        }
    }

    /**
     * Divides v1 by v2 with BigDecimal, rounding half up to scale decimal places, so div(2, 3, 2)
     * returns 0.67; a negative scale throws IllegalArgumentException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        } else if (v1 == 0 || v2 == 0) {
            return 0;
        } else {
            // Building from Double.toString uses the short decimal text of each double rather than
            // its exact binary expansion, so 0.1 is treated as exactly 0.1.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Returns uploadTime unchanged when it has content; when StringUtil.isEmpty reports it empty,
     * it substitutes the current local time as yyyyMMddHHmmss, the pattern DateUtils.format4
     * parses.
     */
    public static String convertTime(String uploadTime) {
        if (StringUtil.isEmpty(uploadTime)) {
            return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        } else {
            return uploadTime;
        }
    }

    /**
     * Null input returns null; only ID, name, cloud ID, account info and node count, which becomes
     * the content count, are carried over.
     */
    public static CloudPhoto convertAlbumToCloudPhoto(AlbumInfo photo) {
        if (photo == null) {
            return null;
        }
        CloudPhoto result = new CloudPhoto();
        result.setPhotoID(photo.getPhotoID());
        result.setPhotoName(photo.getPhotoName());
        result.setCloudID(photo.getCloudID());
        result.setCommonAccountInfo(photo.getCommonAccountInfo());
        result.setContentNum(photo.getNodeCount());
        return result;
    }

    /**
     * There is no null guard here, unlike convertAlbumToCloudPhoto, so cloudPhoto must be
     * non-null.
     */
    public static AlbumInfo coverCloudToAlbum(CloudPhoto cloudPhoto) {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        albumInfo.setTheme(cloudPhoto.getTheme());
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        // The theme date is copied only when theme is exactly 1; the null check keeps the unboxing
        // comparison from throwing on a missing theme.
        if (cloudPhoto.getTheme() != null && cloudPhoto.getTheme() == 1) {
            albumInfo.setThemeDate(cloudPhoto.getThemeDate());
        }
        // The content count is written twice: as its string form for the displayed count and as
        // the node count.
        albumInfo.setPhotoNumberCount(cloudPhoto.getContentNum() + "");
        albumInfo.setPhotoName(cloudPhoto.getPhotoName());
        albumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        albumInfo.setNodeCount(cloudPhoto.getContentNum());
        return albumInfo;
    }

    /**
     * 复制AlbumInfo
     */
    public static AlbumInfo copyAlbumInfo(AlbumInfo albumInfo) {
        // Builds a new AlbumInfo from the twelve fields listed below; any other field, such as
        // theme, theme date or sign, stays at the value a fresh AlbumInfo has, and albumInfo must
        // be non-null.
        AlbumInfo newAlbumInfo = new AlbumInfo();
        newAlbumInfo.setCloudID(albumInfo.getCloudID());
        newAlbumInfo.setPhotoID(albumInfo.getPhotoID());
        newAlbumInfo.setPhotoCoverID(albumInfo.getPhotoCoverID());
        newAlbumInfo.setPhotoCoverURL(albumInfo.getPhotoCoverURL());
        newAlbumInfo.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
        newAlbumInfo.setPhotoName(albumInfo.getPhotoName());
        newAlbumInfo.setPhotoNumberCount(albumInfo.getPhotoNumberCount());
        newAlbumInfo.setNodeCount(albumInfo.getNodeCount());
        newAlbumInfo.setDefaultPhotoCover(albumInfo.isDefaultPhotoCover());
        newAlbumInfo.setDefaultHeadPicture(albumInfo.isDefaultHeadPicture());
        newAlbumInfo.setIsTop(albumInfo.getIsTop());
        newAlbumInfo.setExtInfo(albumInfo.getExtInfo());
        return newAlbumInfo;
    }

    /**
     * Maps an AI album entry to a ContentInfo. It uses content type 3 with the presentation URLs
     * when isVipLink is true or the entry's contType is the string 3. Otherwise it uses type 1 and
     * leaves those URLs null.
     */
    public static ContentInfo convertAIAlbumToContentInfo(AIAlbum data, boolean isVipLink) {
        ContentInfo info = new ContentInfo();
        info.setContentID(data.getContID());
        // Name and size are not taken from the AI entry and get null and 0.
        info.setContentName(null);
        // Same text as FILTER_SUFFIX.
        info.setContentSuffix("bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        info.setContentSize(0L);
        info.setIsShared("false");
        info.setPresentHURL(null);
        info.setPresentLURL(null);
        info.setPresentURL(null);

        if (isVipLink) {
            info.setContentType(3);
            info.setPresentHURL(data.getPresentHURL());
            info.setPresentLURL(data.getPresentLURL());
            info.setPresentURL(data.getPresentURL());
        } else {
            if ("3".equals(data.getContType())) {
                info.setPresentHURL(data.getPresentHURL());
                info.setPresentLURL(data.getPresentLURL());
                info.setPresentURL(data.getPresentURL());
                info.setContentType(3);
            } else {
                info.setContentType(1);
            }
        }

        info.setContentOrigin(99);
        // Each time field calls convertTime separately, so an empty upload time yields the current
        // time in each, and these can differ by a second if the clock ticks between calls.
        info.setUpdateTime(convertTime(data.getUploadTime()));
        info.setCommentCount(-1);
        // Thumbnail and big thumbnail fall back to the content URL when the AI entry lacks them.
        if (data.getSmallthumbnailUrl() != null) {
            info.setThumbnailURL(data.getSmallthumbnailUrl());
        } else {
            info.setThumbnailURL(data.getContUrl());
        }
        if (data.getBigthumbnailUrl() != null) {
            info.setBigthumbnailURL(data.getBigthumbnailUrl());
        } else {
            info.setBigthumbnailURL(data.getContUrl());
        }
        info.setContentTAGList(null);
        info.setShareDoneeCount(-1);
        info.setSafestate(4);
        info.setTransferstate(3);
        info.setIsFocusContent(0);
        info.setUpdateShareTime(convertTime(data.getUploadTime()));
        info.setUploadTime(convertTime(data.getUploadTime()));
        info.setETagOprType(-1);
        info.setOpenType(1);
        info.setAuditResult(1);
        info.setParentCatalogId(data.getPath());
        info.setChannel(null);
        info.setGeoLocFlag("0");
        info.setDigest(null);
        info.setVersion(null);
        info.setFileEtag(-1L);
        info.setFileVersion(-1L);
        info.setProxyID(null);
        info.setMoved(-1);
        // The mid thumbnail takes the raw big thumbnail URL with no contUrl fallback, so it can be
        // null even when the big thumbnail field was filled.
        info.setMidthumbnailURL(data.getBigthumbnailUrl());
        info.setOwner(null);
        info.setModifier(null);
        info.setShareType(0);
        info.setSign(null);
        Map<String, String> extInfo = new HashMap<>();
        // The object ID is kept as text under KEY_OBJECT_ID, the only place it appears in the
        // result.
        extInfo.put(KEY_OBJECT_ID, String.valueOf(data.getObjectID()));
        info.setExtInfo(extInfo);
        return info;
    }

    /**
     * Maps an AI content record to a ContentInfo, keeping its name, size, digest, uploader and
     * catalog. contType is compared through String.valueOf, so the check works whether the getter
     * yields a number or a string.
     */
    public static ContentInfo convertAIContentInfoToContentInfo(AIContentInfo aiContent) {
        ContentInfo content = new ContentInfo();
        content.setContentID(aiContent.getContID());
        content.setContentName(aiContent.getContName());
        content.setContentSuffix(FILTER_SUFFIX);
        content.setContentSize(aiContent.getContSize());
        content.setIsShared("false");
        content.setPresentHURL(null);
        content.setPresentLURL(null);
        content.setPresentURL(null);

        if ("3".equals(String.valueOf(aiContent.getContType()))) {
            content.setPresentHURL(aiContent.getPresentHURL());
            content.setPresentLURL(aiContent.getPresentLURL());
            content.setPresentURL(aiContent.getPresentURL());
            content.setContentType(3);
        } else {
            content.setContentType(1);
        }

        content.setContentOrigin(99);
        content.setUpdateTime(convertTime(aiContent.getUploadTime()));// 内容修改时间(当前备份到掌上云盘的时间),DATETIME
        // 评论数目总和
        content.setCommentCount(-1);
        // Each thumbnail is set only when present; a missing one stays at the ContentInfo default
        // rather than falling back to another URL.
        if (aiContent.getSmallthumbnailUrl() != null) {
            content.setThumbnailURL(aiContent.getSmallthumbnailUrl());
        }
        if (aiContent.getMidthumbnailUrl() != null) {
            content.setMidthumbnailURL(aiContent.getMidthumbnailUrl());
        }
        if (aiContent.getBigthumbnailUrl() != null) {
            content.setBigthumbnailURL(aiContent.getBigthumbnailUrl());
        }
        content.setContentTAGList(null);
        content.setShareDoneeCount(-1);
        content.setSafestate(4);
        content.setTransferstate(3);
        // 1:聚焦图片； 0：非聚焦图片
        content.setIsFocusContent(0);
        content.setUpdateShareTime(convertTime(aiContent.getUploadTime()));// 共享信息的创建时间 也可以理解为最后修改时间
        // A non-empty shot time becomes the create time and also feeds a new Exif; otherwise the
        // create time uses the upload time and exif is left unset.
        if (aiContent.getShottime() != null && aiContent.getShottime().length() > 0) {
            content.setCreateTime(convertTime(aiContent.getShottime()));
            Exif exif = new Exif();
            exif.createTime = aiContent.getShottime();
            content.exif = exif;
        } else {
            content.setCreateTime(convertTime(aiContent.getUploadTime()));
        }
        content.setUploadTime(convertTime(aiContent.getUploadTime()));
        content.setETagOprType(-1);
        content.setOpenType(1);
        content.setAuditResult(1);
        content.setParentCatalogId(aiContent.getCatalogID());
        content.setChannel(null);
        content.setGeoLocFlag("0");
        content.setDigest(aiContent.getMd5Digest());
        content.setVersion(null);
        content.setFileEtag(-1l);
        content.setFileVersion(-1l);
        content.setProxyID(null);
        content.setMoved(-1);
        // Overwrites the mid thumbnail set above, falling back to the big thumbnail when the
        // record has no mid one.
        content.setMidthumbnailURL(aiContent.getMidthumbnailUrl() != null ? aiContent.getMidthumbnailUrl() : aiContent.getBigthumbnailUrl());
        content.setOwner(aiContent.getUploader());
        content.setModifier(aiContent.getUploader());
        content.setShareType(0);
        content.setSign(null);
        content.setUploader(aiContent.getUploader());
        content.setUploaderNickName(aiContent.getCloudNickName());
        // The catalog ID serves as both the parent catalog and the photo ID.
        content.setPhotoId(aiContent.getCatalogID());
        return content;
    }

    /**
     * AI分类转相册信息
     */
    public static AlbumInfo convertAIClassToAlbumInfo(AIClass aiClass) {
        AlbumInfo info = new AlbumInfo();
        info.setCloudID(aiClass.getCloudID());
        info.setPhotoID(aiClass.getClassID());
        // The cover comes from coverID and coverURL when a cover ID is set, otherwise from the
        // class file ID and URL.
        if (!TextUtils.isEmpty(aiClass.getCoverID())) {
            info.setPhotoCoverID(aiClass.getCoverID());
            info.setPhotoCoverURL(aiClass.getCoverURL());
        } else {
            info.setPhotoCoverID(aiClass.getClassFileID());
            info.setPhotoCoverURL(aiClass.getClassFileUrl());
        }
        // Account info is read from UserInfoHelper rather than from the class, so the result
        // depends on what that helper holds at call time.
        info.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        info.setPhotoName(aiClass.getClassName());
        // The displayed count is fixed at 0 while the node count takes the class's content size.
        info.setPhotoNumberCount("0");
        info.setNodeCount(aiClass.getContSize());
        info.setDefaultPhotoCover(true);
        info.setDefaultHeadPicture(false);
        info.setIsTop(aiClass.getIsTop());
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("keyClassId", aiClass.getClassID());
        info.setExtInfo(extInfo);
        return info;
    }

    /**
     * 分类接口params转换成相册接口params
     */
    public static AlbumInfo convertAIAlbumClassToAlbumInfo(AIAlbumClass aiAlbumClass) {
        AlbumInfo info = new AlbumInfo();
        // The class ID goes through String.valueOf for the photo ID but is stored unconverted
        // under keyClassId.
        info.setPhotoID(String.valueOf(aiAlbumClass.getClassID()));
        info.setPhotoCoverURL(aiAlbumClass.getClassFileUrl());
        info.setPhotoCoverID(aiAlbumClass.getClassFileID());
        // The user ID, paired with 1 here, also fills sign, user image ID and user image URL, and
        // the object ID becomes the photo name.
        info.setCommonAccountInfo(new CommonAccountInfo(aiAlbumClass.getUserID(), "1"));
        info.setPhotoName(String.valueOf(aiAlbumClass.getObjectID()));
        info.setSign(aiAlbumClass.getUserID());
        info.setPhotoNumberCount("0");
        info.setNodeCount(aiAlbumClass.getContSize());
        info.setDefaultPhotoCover(true);
        info.setUserImageID(aiAlbumClass.getUserID());
        info.setUserImageURL(aiAlbumClass.getUserID());
        info.setDefaultHeadPicture(false);
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("keyClassId", aiAlbumClass.getClassID());
        info.setExtInfo(extInfo);
        return info;
    }

    /**
     * Maps an image record to a ContentInfo with content type always 1 and no presentation URLs.
     * The photo ID becomes the parent catalog, and the digest is null. The uploader fills owner
     * and modifier but not the uploader field.
     */
    public static ContentInfo convertImageInfoToContentInfo(ImageInfo image) {
        ContentInfo content = new ContentInfo();
        content.setContentID(image.getContId());
        content.setContentName(image.getContName());
        content.setContentSuffix(FILTER_SUFFIX);
        content.setContentSize(image.getContSize());
        content.setIsShared("false");
        content.setPresentHURL(null);
        content.setPresentLURL(null);
        content.setPresentURL(null);
        content.setContentType(1);

        content.setContentOrigin(99);
        content.setUpdateTime(convertTime(image.getUploadTime()));// 内容修改时间(当前备份到掌上云盘的时间),DATETIME
        // 评论数目总和
        content.setCommentCount(-1);
        if (image.getSmallThumbnailUrl() != null) {
            content.setThumbnailURL(image.getSmallThumbnailUrl());
        }
        if (image.getMiddleThumbnailUrl() != null) {
            content.setMidthumbnailURL(image.getMiddleThumbnailUrl());
        }
        if (image.getBigThumbnailUrl() != null) {
            content.setBigthumbnailURL(image.getBigThumbnailUrl());
        }
        content.setContentTAGList(null);
        content.setShareDoneeCount(-1);
        content.setSafestate(4);
        content.setTransferstate(3);
        // 1:聚焦图片； 0：非聚焦图片
        content.setIsFocusContent(0);
        content.setUpdateShareTime(convertTime(image.getUploadTime()));// 共享信息的创建时间 也可以理解为最后修改时间
        // Follows the same shot-time rule as convertAIContentInfoToContentInfo: a non-empty shoot
        // time sets the create time and a new Exif, otherwise the upload time is used.
        if (image.getShootTime() != null && image.getShootTime().length() > 0) {
            content.setCreateTime(convertTime(image.getShootTime()));
            Exif exif = new Exif();
            exif.createTime = image.getShootTime();
            content.exif = exif;
        } else {
            content.setCreateTime(convertTime(image.getUploadTime()));
        }
        content.setUploadTime(convertTime(image.getUploadTime()));
        content.setETagOprType(-1);
        content.setOpenType(1);
        content.setAuditResult(1);
        content.setParentCatalogId(image.getPhotoId());
        content.setChannel(null);
        content.setGeoLocFlag("0");
        content.setDigest(null);
        content.setVersion(null);
        content.setFileEtag(-1l);
        content.setFileVersion(-1l);
        content.setProxyID(null);
        content.setMoved(-1);
        content.setOwner(image.getUploader());
        content.setModifier(image.getUploader());
        content.setShareType(0);
        content.setSign(null);
        content.setUploaderNickName(image.getCloudNickName());
        return content;
    }

    /**
     * Keeps input order and returns one entry per class; an empty list gives an empty list.
     */
    public static List<AlbumInfo> convertAIClassToAlbumInfo(List<AIClass> aiClassList) {
        List<AlbumInfo> list = new ArrayList<>();
        for (AIClass c : aiClassList) {
            AlbumInfo info = convertAIClassToAlbumInfo(c);
            list.add(info);
        }
        return list;
    }


    public static List<AlbumInfo> convertAIAlbumClassToAlbumInfo(List<AIAlbumClass> aiAlbumClassList) {
        List<AlbumInfo> list = new ArrayList<>();
        for (AIAlbumClass c : aiAlbumClassList) {
            AlbumInfo info = convertAIAlbumClassToAlbumInfo(c);
            list.add(info);
        }
        return list;
    }

    /**
     * isMovies is passed through as isVipLink, so true forces content type 3 and copies the
     * presentation URLs on every entry.
     */
    public static List<ContentInfo> convertAIAlbumToContentInfo(List<AIAlbum> aiAlbumList, boolean isMovies) {
        List<ContentInfo> list = new ArrayList<>();
        for (AIAlbum a : aiAlbumList) {
            ContentInfo info = convertAIAlbumToContentInfo(a, isMovies);
            list.add(info);
        }
        return list;
    }

    public static List<ContentInfo> convertAIAlbumToContentInfoExceptVideo(List<AIAlbum> aiAlbumList, boolean isMovies) {
        List<ContentInfo> list = new ArrayList<>();
        for (AIAlbum a : aiAlbumList) {
            // Entries whose contType is the string 3 are dropped, and contType must be non-null
            // because equals is called on it; when isMovies is true, the kept entries still get
            // type 3.
            if (!a.getContType().equals("3")) {
                ContentInfo info = convertAIAlbumToContentInfo(a, isMovies);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Converts each record in order through the single-item overload; an empty list gives an empty
     * list.
     */
    public static List<ContentInfo> convertAIContentInfoToContentInfo(List<AIContentInfo> aiContentInfoList) {
        List<ContentInfo> list = new ArrayList<>();
        for (AIContentInfo c : aiContentInfoList) {
            ContentInfo info = convertAIContentInfoToContentInfo(c);
            list.add(info);
        }
        return list;
    }

    /**
     * Converts each image in order through the single-item overload; an empty list gives an empty
     * list.
     */
    public static List<ContentInfo> convertImageInfoToContentInfo(List<ImageInfo> imageInfoList) {
        List<ContentInfo> list = new ArrayList<>();
        for (ImageInfo c : imageInfoList) {
            ContentInfo info = convertImageInfoToContentInfo(c);
            list.add(info);
        }
        return list;
    }

}
