/*
 * Converts objects returned by the cloud service APIs (catalogs, contents, collections, share
 * links, outbound links, album items, events and market adverts) into the client's own models:
 * CloudFileInfoModel, CloudMedia, Base, ContentInfo, EventInfoModel and ServiceEntry. It also
 * classifies a file name by its suffix. Most converters return null for a null source and copy
 * fields one to one. Time strings go either through DateUtil.parseNdDate or through a
 * yyyyMMddHHmmss SimpleDateFormat that falls back to 0 on failure. A few converters have side
 * effects: cloudFileToBase may create a directory, turnCloudFileToCloudMedia probes the disk, and
 * turnMarketAdvertInfo2UserEntry reads local config and can post messages to a caller's Handler.
 */
package com.chinamobile.mcloud.client.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudSubItem;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedCatInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedConInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.OutLinkCaInfo;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.OutLinkCoInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.huawei.mcs.cloud.setting.data.getEvents.EventInfo;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换bean工具类
 */

public final class BeanUtils
{
	/**
	 * Log tag used by the advert conversion to mark its warnings and errors.
	 */
	private static final String TAG = "BeanUtils";
	private static final int OPEN_STATE = 2;

	/**
	 * Private so the class stays a holder of static converters and is never instantiated.
	 */
	private BeanUtils() {
	}

	/**
	 * CloudFileInfoModel 转 Base
	 */
	public static Base cloudFileToBase(CloudFileInfoModel cloudFileInfo,
			String cataLogName) {
		// Builds a Base for a file that will live under cataLogName. Its local path is cataLogName
		// joined directly to the checked name, so cataLogName must already end with a path
		// separator. There is no null check on cloudFileInfo.
		Base base = new Base();
		base.setId(cloudFileInfo.getFileID());
		// The name is passed through FileUtil.checkFileName together with the target folder. The
		// same adjusted name is then used both as the display name and as the last part of the
		// local path, so the two stay in step.
		String name = FileUtil.checkFileName(cloudFileInfo
				.getName(), cataLogName);
		base.setName(name);
		base.setDownUrl(cloudFileInfo.getLocalPath());
		base.setThumbnailUrl(cloudFileInfo.getThumbnailURL());
		base.setSize(cloudFileInfo.getSize());
		base.setLastModifyTime(cloudFileInfo.getUpdateTime());
		base.setFileType(cloudFileInfo.getContentType());
		base.setDigest(cloudFileInfo.getDigest());
		base.setThumbnailUrl(cloudFileInfo.getThumbnailURL());
		base.setParentCatalogId(cloudFileInfo
				.getParentCatalogID());
		base.setIdPath(cloudFileInfo.getIdPath());
		// The version is reset to 0 instead of being copied from the source model.
		base.setFileVersion(0);
		base.setGroupId(cloudFileInfo.getGroupId());
		base.setGroupSharePath(cloudFileInfo.getFullParentCatalogPath());

		// Creates the target folder before the local path is recorded, and only when a non-empty
		// folder path does not exist yet. File.mkdir creates just the last level and returns false
		// without throwing if a parent is missing, so callers must ensure that parents exist.
		if (!FileUtil.isFileExist(cataLogName) && StringUtils.isNotEmpty(cataLogName)) {
            File File=new File(cataLogName);
           File.mkdir();
        }
		base.setLocalPath(cataLogName + name);
		return base;
	}
	
	/**
	 * 通过文件名获取文件种类
	 */
	public static int getFileTypeByName (String name) {
		// Takes the text after the last dot as the suffix, so "archive.tar.gz" yields "gz" and
		// "name." yields an empty suffix. A name with no dot returns -1 at once, and a null name
		// throws NullPointerException.
		int pos = name.lastIndexOf(".");
		if (pos >= 0) {
			String suffix = name.substring(pos + 1,name.length());
			// The lists are checked in a fixed order: image (1), video (3), music (2), then
			// document (4). If a suffix appears in more than one list, the earliest list wins. The
			// comparison ignores case, and -1 means no list matched.
			for (String imageSuffix : GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX) {
				if (imageSuffix.equalsIgnoreCase(suffix)) {
					return 1;
				}
			}
			for (String videoSuffix : GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX) {
				if (videoSuffix.equalsIgnoreCase(suffix)) {
					return 3;
				}
			}
			for (String musicSuffix : GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX) {
				if (musicSuffix.equalsIgnoreCase(suffix)) {
					return 2;
				}
			}
			for (String documentSuffix : GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX) {
				if (documentSuffix.equalsIgnoreCase(suffix)) {
					return 4;
				}
			}			
		}
		return -1;
	}

	/**
	 * Resolves a string resource id through the context's Resources. An unknown id makes Resources
	 * throw NotFoundException.
	 */
	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * AIAlbum 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnAIAlbumToCloudFile(AIAlbum album) {
		if (album == null) {
			return null;
		}
		// Keeps a reference to the source album in the model so that turnCloudFileToContentInfo
		// can later rebuild a ContentInfo from it.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.aiAlbum=album;
		cloudFileInfo.setDigest(null);
		cloudFileInfo.setFileID(album.getContID());
		cloudFileInfo.setIsFolder(false);
		// The name is built as name + "." + suffix with no check, so a null suffix gives a name
		// ending in ".null".
		cloudFileInfo.setName(album.getContName() + "." + album.getContSuffix());
		cloudFileInfo.setParentCatalogID(album.getPath());
		// Each thumbnail falls back to the plain content URL when the album supplies no big or
		// small thumbnail URL. Only null triggers the fallback; an empty string is kept as is.
		if (album.getBigthumbnailUrl() == null) {
			cloudFileInfo.setbigThumbnailURL(album.getContUrl());
		} else {
			cloudFileInfo.setbigThumbnailURL(album.getBigthumbnailUrl());
		}
		cloudFileInfo.setSize(album.getContSize());
		if (album.getSmallthumbnailUrl() == null) {
			cloudFileInfo.setThumbnailURL(album.getContUrl());
		} else {
			cloudFileInfo.setThumbnailURL(album.getSmallthumbnailUrl());
		}
		cloudFileInfo.setCreateTime(album.getShottime());
		// Update time and upload time are both taken from the album's upload time. Shot time goes
		// unparsed into the create time.
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(album.getUploadTime()));
		cloudFileInfo.setUploadTime(DateUtil.parseNdDate(album.getUploadTime()));
		cloudFileInfo.setShared(false);

		// Album type "3" is the only one that copies the three present URLs and keeps content type
		// 3. Every other value, null included, becomes content type 1.
		if ("3".equals(album.getContType())) {
			cloudFileInfo.setPresentHURL(album.getPresentHURL());
			cloudFileInfo.setPresentLURL(album.getPresentLURL());
			cloudFileInfo.setPresentURL(album.getPresentURL());
			cloudFileInfo.setContentType(3);
		} else {
			cloudFileInfo.setContentType(1);
		}
		// Fixed values for a remote-only album item: no local path, etag and moved set to -1, etag
		// change flagged, share type 0, transfer state 3 and safe state 4.
		cloudFileInfo.setLocalPath(null);
		cloudFileInfo.setEtag(-1);
		cloudFileInfo.setMoved(-1);
		cloudFileInfo.setEtagChangeFlag(true);
		cloudFileInfo.setShareType(0);
		cloudFileInfo.setTransferstate(3);
		cloudFileInfo.setSafeState(4);
		return cloudFileInfo;
	}


	/**
	 * CatalogInfo 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnCatalogInfoToCloudFile(
			CatalogInfo catalogInfo) {
		if (catalogInfo == null) {
			return null;
		}
		// Maps a catalog onto a folder model. The catalog type becomes the content type and the
		// directory etag becomes the etag.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(catalogInfo.catalogID);
		cloudFileInfo.setIsFolder(true);
		cloudFileInfo.setName(catalogInfo.catalogName);
		cloudFileInfo.setParentCatalogID(catalogInfo.parentCatalogID);
		cloudFileInfo
				.setUpdateTime(DateUtil.parseNdDate(catalogInfo.updateTime));
		cloudFileInfo.setFixedDir(catalogInfo.isFixedDir);
		cloudFileInfo.setShared(catalogInfo.isShared);
		cloudFileInfo.setContentType(catalogInfo.catalogType);
		cloudFileInfo.setEtag(catalogInfo.dirEtag);
		cloudFileInfo.setMoved(catalogInfo.moved);
		// A catalog whose moved value is 1 is addressed by its proxyID instead of catalogID. The
		// check reads the value back from the model just set, so it must follow setMoved.
		if (cloudFileInfo.getMoved() == 1) {
			cloudFileInfo.setFileID(catalogInfo.proxyID);
		}
		cloudFileInfo.setTombstoned(catalogInfo.tombstoned);
		cloudFileInfo.setEtagChangeFlag(true);
		cloudFileInfo.setShareType(catalogInfo.shareType);
		//目录收藏信息
		if(!TextUtils.isEmpty(catalogInfo.extProp2)) {
			int collectionTag = Integer.parseInt(catalogInfo.extProp2);
			cloudFileInfo.setCollectionFlag(collectionTag);
		}
		return cloudFileInfo;
	}

	/**
	 * CloudContent 转 CloudMedia
	 */
	public static CloudMedia turnCloudContentToCloudMedia(
			CloudContent cloudContent) {
		if (cloudContent == null) {
			return null;
		}
		CloudMedia cloudMedia = new CloudMedia();
		cloudMedia.setBigThumbnailURL(cloudContent.getBigthumbnailURL());
		// The size string is parsed outside the try block, so a null or non-numeric contentSize
		// throws NumberFormatException to the caller.
		cloudMedia.setSize(Long.parseLong(cloudContent.getContentSize()));
		long updateTime = 0;
		try {
			// The first non-empty value among updateTime, lastUpdateTime and createTime is parsed
			// as yyyyMMddHHmmss in the device's default time zone. If all three are empty, or the
			// chosen one does not parse, the exception is printed and the update time stays 0.
			updateTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(
					!TextUtils.isEmpty(cloudContent.getUpdateTime())?cloudContent.getUpdateTime()
							:!TextUtils.isEmpty(cloudContent.getLastUpdateTime())?cloudContent.getLastUpdateTime()
							:cloudContent.getCreateTime()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cloudMedia.setUpdateTime(updateTime);
		cloudMedia.setFileId(cloudContent.getContentID());
		cloudMedia.setFileName(cloudContent.getContentName());
		cloudMedia.setContentType(cloudContent.getContentType());
		cloudMedia.setThumbnailURL(cloudContent.getThumbnailURL());
		cloudMedia.setPresentURL(cloudContent.getPresentURL());
		cloudMedia.setPresentLURL(cloudContent.getPresentLURL());
		cloudMedia.setPresentHURL(cloudContent.getPresentHURL());
		cloudMedia.setParentCatalogID(cloudContent.getParentCatalogID());
		cloudMedia.setLocalPath(cloudContent.getLocalPath());
		return cloudMedia;

	}

	/**
	 * CloudFileInfoModel 转 CloudMedia
	 */
	public static CloudMedia turnCloudFileToCloudMedia(CloudFileInfoModel src) {
		if (src == null) {
			return null;
		}
		// Copies a file model into a media object. Besides plain field copies, it picks the local
		// path by probing the disk.
		CloudMedia dest = new CloudMedia();

		dest.setContentType(src.getContentType());
		dest.setDigest(src.getDigest());
		dest.setFileId(src.getFileID());
		dest.setFileName(src.getName());
		dest.setIdPath(src.getIdPath());
		dest.setFullPathName(src.getFullPathName());
		// The local path prefers the download path, then the upload path, then the model's own
		// local path, taking the first that exists as a file. Only the download case also sets
		// downloadPath. When none exists, the media keeps no local path.
		String downloadPath=src.getDownloadPath(true);
		String updatePath=src.getUploadPath();
		String localPath=src.getLocalPath();
		if (FileUtil.isFileExist(downloadPath)) {
			dest.setLocalPath(downloadPath);
			dest.setDownloadPath(downloadPath);
		}else if (FileUtil.isFileExist(updatePath)) {
			dest.setLocalPath(updatePath);
		}else if (FileUtil.isFileExist(localPath)) {
			dest.setLocalPath(localPath);
		}

		dest.setBigThumbnailURL(src.getBigThumbnailURL());
		dest.setParentCatalogID(src.getParentCatalogID());
		dest.setPresentHURL(src.getPresentHURL());
		dest.setPresentLURL(src.getPresentLURL());
		dest.setPresentURL(src.getPresentURL());
		dest.setShareType(src.getShareType());
		dest.setSize(src.getSize());
		dest.setThumbnailURL(src.getThumbnailURL());
		dest.setUpdateTime(src.getUpdateTime());
		dest.setSafeState(src.getSafeState());
		dest.setRecShare(src.isRecShare());
		dest.setSharer(src.getSharer());
		dest.setSentShare(src.isSentShare());
		// isAllowCellular and collectionFlag are assigned directly as fields instead of through
		// setters.
		dest.isAllowCellular=src.isAllowCellular;
		dest.collectionFlag=src.getCollectionFlag();
		dest.setFullIdPath(src.getFullIdPath());
		dest.setGroupId(src.getGroupId());
		return dest;
	}

	/**
	 * CloudFileInfoModel 转 ContentInfo
	 */
	public static ContentInfo turnCloudFileToContentInfo(CloudFileInfoModel cloudFileInfoModel) {
		// Only models built from an AIAlbum, which have aiAlbum set by turnAIAlbumToCloudFile, can
		// be turned back into a ContentInfo. Anything else, including null, yields null.
		if (cloudFileInfoModel != null && cloudFileInfoModel.aiAlbum != null) {
			ContentInfo contentInfo = ConvertUtil.convertAIAlbumToContentInfo(cloudFileInfoModel.aiAlbum, false);
			// Re-attaches the original album to the converted ContentInfo so that later code can
			// reach it.
			contentInfo.aiAlbum=cloudFileInfoModel.aiAlbum;
			return contentInfo;
		}else {
			return null;
		}
	}

	/**
	 * CloudMedia 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnCloudMediaToCloudFile(CloudMedia src) {
		if (src == null) {
			return null;
		}
		// Reverse of turnCloudFileToCloudMedia. The local path is copied as stored, without disk
		// checks. The big thumbnail, full id path, group id and download path are not carried
		// back.
		CloudFileInfoModel dest = new CloudFileInfoModel();
		dest.setContentType(src.getContentType());
		dest.setDigest(src.getDigest());
		dest.setFileID(src.getFileId());
		dest.setName(src.getFileName());
		dest.setIdPath(src.getIdPath());
		dest.setParentCatalogID(src.getParentCatalogID());
		dest.setPresentHURL(src.getPresentHURL());
		dest.setPresentLURL(src.getPresentLURL());
		dest.setPresentURL(src.getPresentURL());
		dest.setShareType(src.getShareType());
		dest.setSharer(src.getSharer());
		dest.setSize(src.getSize());
		dest.setThumbnailURL(src.getThumbnailURL());
		dest.setUpdateTime(src.getUpdateTime());
		dest.setSafeState(src.getSafeState());
		dest.setFullPathName(src.getFullPathName());
		dest.setRecShare(src.isRecShare());
		dest.setSentShare(src.isSentShare());
		dest.setLocalPath(src.getLocalPath());
		dest.isAllowCellular = src.isAllowCellular;
		dest.collectionFlag = src.collectionFlag;
		return dest;
	}

	/**
	 * CloudSubItem 转 CloudMedia
	 */
	public static CloudMedia turnCloudSubItemToCloudMedia(
			CloudSubItem cloudSubItem) {
		if (cloudSubItem == null) {
			return null;
		}
		CloudMedia cloudMedia = new CloudMedia();
		// A subscription item carries only type, id, name, path, thumbnail and subscription time.
		// Size, present URLs and parent catalog stay at the media's defaults.
		cloudMedia.setContentType(cloudSubItem.getContentType());
		cloudMedia.setFileId(cloudSubItem.contentId);
		cloudMedia.setFileName(cloudSubItem.itemName);
		cloudMedia.setIdPath(cloudSubItem.path);
		cloudMedia.setThumbnailURL(cloudSubItem.thumbnailURL);
		cloudMedia.setUpdateTime(DateUtil.parseNdDate(cloudSubItem.subTime));
		return cloudMedia;
	}

	/**
	 * CollectionInfo 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnCollectionInfoToCloudFile(
			CollectionInfo collectionInfo) {
		if (collectionInfo == null) {
			return null;
		}
		// The resource ID is set first as a fallback id. Each branch below may replace it with the
		// catalog or content id, or with the proxy id for moved items.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(collectionInfo.resourceID);

		// A resource type of 2 is treated as a folder; every other value is treated as a file.
		if (collectionInfo.resourceType == 2) {
			cloudFileInfo.setIsFolder(true);
			// When the full catalog is embedded, the mapping matches turnCatalogInfoToCloudFile
			// field for field, including the proxyID swap for moved entries and the extProp2
			// collection flag.
			if (collectionInfo.catalogInfo != null) {//如果存在目录信息
				cloudFileInfo.setFileID(collectionInfo.catalogInfo.catalogID);
				cloudFileInfo.setName(collectionInfo.catalogInfo.catalogName);
				cloudFileInfo.setParentCatalogID(collectionInfo.catalogInfo.parentCatalogID);
				cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(collectionInfo.catalogInfo.updateTime));
				cloudFileInfo.setFixedDir(collectionInfo.catalogInfo.isFixedDir);
				cloudFileInfo.setShared(collectionInfo.catalogInfo.isShared);
				cloudFileInfo.setContentType(collectionInfo.catalogInfo.catalogType);
				cloudFileInfo.setEtag(collectionInfo.catalogInfo.dirEtag);
				cloudFileInfo.setMoved(collectionInfo.catalogInfo.moved);
				if (cloudFileInfo.getMoved() == 1) {
					cloudFileInfo.setFileID(collectionInfo.catalogInfo.proxyID);
				}
				cloudFileInfo.setTombstoned(collectionInfo.catalogInfo.tombstoned);
				cloudFileInfo.setEtagChangeFlag(true);
				cloudFileInfo.setShareType(collectionInfo.catalogInfo.shareType);
				//目录收藏信息
				if(!TextUtils.isEmpty(collectionInfo.catalogInfo.extProp2)) {
					// A non-numeric extProp2 throws NumberFormatException out of the whole
					// conversion.
					int collectionTag = Integer.parseInt(collectionInfo.catalogInfo.extProp2);
					cloudFileInfo.setCollectionFlag(collectionTag);
				}
			}else{//目录信息不存在
				// Without catalog details, only a name and an update time can be taken from the
				// collection record itself.
				cloudFileInfo.setCollectionFlag(1);
				//  目录名称
				if(!TextUtils.isEmpty(collectionInfo.contentSuffix)) {
					cloudFileInfo.setName(collectionInfo.resourceName + "." + collectionInfo.contentSuffix);
				} else {
					cloudFileInfo.setName(collectionInfo.resourceName);
				}
				cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(collectionInfo.resourceUpdateTime));
			}


		} else {
			cloudFileInfo.setIsFolder(false);
			if (collectionInfo.contentInfo != null) {//如果存在内容信息
				// When full content details are embedded, they supply every file field, including
				// the moved and proxyID swap. Their collection flag is later overwritten by the
				// unconditional flag set after the branches.
				cloudFileInfo.setSize(collectionInfo.contentInfo.contentSize);
				cloudFileInfo.setContentType(collectionInfo.contentInfo.contentType);
				cloudFileInfo.setContentSuffix(collectionInfo.contentInfo.contentSuffix);
				cloudFileInfo.setThumbnailURL(collectionInfo.contentInfo.thumbnailURL);
				cloudFileInfo.setbigThumbnailURL(collectionInfo.contentInfo.bigthumbnailURL);
				cloudFileInfo.setName(collectionInfo.contentInfo.getContentName());
				cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(collectionInfo.contentInfo.getUpdateTime()));
				cloudFileInfo.setPresentHURL(collectionInfo.contentInfo.presentHURL);
				cloudFileInfo.setPresentLURL(collectionInfo.contentInfo.presentLURL);
				cloudFileInfo.setPresentURL(collectionInfo.contentInfo.presentURL);
				cloudFileInfo.setTransferstate(collectionInfo.contentInfo.transferstate);
				cloudFileInfo.setSafeState(collectionInfo.contentInfo.safestate);
				cloudFileInfo.setDigest(collectionInfo.contentInfo.digest);
				cloudFileInfo.setFileID(collectionInfo.contentInfo.contentID);
				cloudFileInfo.setCollectionFlag(collectionInfo.contentInfo.collectionFlag);
				cloudFileInfo.setParentCatalogID(collectionInfo.contentInfo.parentCatalogId);
				// The create time is taken from EXIF only when EXIF exists and has a non-empty
				// create time; otherwise the model keeps its default.
				if(collectionInfo.contentInfo.exif!=null && !TextUtils.isEmpty(collectionInfo.contentInfo.exif.createTime)) {
					cloudFileInfo.setCreateTime(collectionInfo.contentInfo.exif.createTime);
				}
				cloudFileInfo.setUploadTime(DateUtil.parseNdDate(collectionInfo.contentInfo.uploadTime));
				cloudFileInfo.setShared(collectionInfo.contentInfo.isShared);
				cloudFileInfo.setLocalPath(collectionInfo.contentInfo.localPath);
				cloudFileInfo.setEtag(collectionInfo.contentInfo.fileEtag);
				cloudFileInfo.setMoved(collectionInfo.contentInfo.moved);
				if (cloudFileInfo.getMoved() == 1) {
					cloudFileInfo.setFileID(collectionInfo.contentInfo.proxyID);
				}
				cloudFileInfo.setTombstoned(collectionInfo.contentInfo.tombstoned);
				cloudFileInfo.setEtagChangeFlag(true);
				cloudFileInfo.setShareType(collectionInfo.contentInfo.shareType);
			}else{
				//文件信息不存在
				cloudFileInfo.setSize(collectionInfo.contentSize);
				cloudFileInfo.setContentType(collectionInfo.contentType);
				cloudFileInfo.setContentSuffix(collectionInfo.contentSuffix);
				cloudFileInfo.setCollectionFlag(1);
				cloudFileInfo.setThumbnailURL(collectionInfo.thumbnailURL);
				cloudFileInfo.setbigThumbnailURL(collectionInfo.bigthumbnailURL);
				if(!TextUtils.isEmpty(collectionInfo.contentSuffix)) {
					cloudFileInfo.setName(collectionInfo.resourceName + "." + collectionInfo.contentSuffix);
				} else {
					cloudFileInfo.setName(collectionInfo.resourceName);
				}
				cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(collectionInfo.resourceUpdateTime));
			}
		}
		// Forces the collection flag to 1 for every result, overriding any value set in the
		// branches above, since each item here comes from a collection list.
		cloudFileInfo.setCollectionFlag(1);
		cloudFileInfo.setEtagChangeFlag(true);
		return cloudFileInfo;
	}


	/**
	 * ContentInfo 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnContentInfoToCloudFile(
			com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo contentInfo) {
		if (contentInfo == null) {
			return null;
		}
		// Maps a content record onto a file model. The plain collectionFlag field is applied first
		// so that a collectionFlag entry in extInfo, read later, can override it.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setDigest(contentInfo.digest);
		cloudFileInfo.setFileID(contentInfo.contentID);
		cloudFileInfo.setIsFolder(false);
		cloudFileInfo.setCollectionFlag(contentInfo.collectionFlag);
		cloudFileInfo.setName(contentInfo.contentName);
		cloudFileInfo.setParentCatalogID(contentInfo.parentCatalogId);
		cloudFileInfo.setbigThumbnailURL(contentInfo.bigthumbnailURL);
		cloudFileInfo.setSize(contentInfo.contentSize);
		cloudFileInfo.setThumbnailURL(contentInfo.thumbnailURL);
		// EXIF create time is used only when present and non-empty.
		if(contentInfo.exif!=null && !TextUtils.isEmpty(contentInfo.exif.createTime)) {
			cloudFileInfo.setCreateTime(contentInfo.exif.createTime);
		}
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(contentInfo.updateTime));
		cloudFileInfo.setUploadTime(DateUtil.parseNdDate(contentInfo.uploadTime));
		cloudFileInfo.setShared(contentInfo.isShared);
		cloudFileInfo.setContentType(contentInfo.contentType);
		cloudFileInfo.setLocalPath(contentInfo.localPath);
		cloudFileInfo.setEtag(contentInfo.fileEtag);
		cloudFileInfo.setMoved(contentInfo.moved);
		// A moved item (moved == 1) is addressed by its proxyID instead of contentID. This must
		// run after setMoved.
		if (cloudFileInfo.getMoved() == 1) {
			cloudFileInfo.setFileID(contentInfo.proxyID);
		}
		cloudFileInfo.setTombstoned(contentInfo.tombstoned);
		cloudFileInfo.setEtagChangeFlag(true);
		cloudFileInfo.setShareType(contentInfo.shareType);
		cloudFileInfo.setPresentHURL(contentInfo.presentHURL);
		cloudFileInfo.setPresentLURL(contentInfo.presentLURL);
		cloudFileInfo.setPresentURL(contentInfo.presentURL);
		cloudFileInfo.setTransferstate(contentInfo.transferstate);
		cloudFileInfo.setSafeState(contentInfo.safestate);

		List<com.chinamobile.mcloud.mcsapi.commondata.ExtParam> extParams = contentInfo.extInfo;
		// Extension parameters fill a CloudProductInfo from the originalPrice, payed and productId
		// keys. Unknown keys are ignored. The product info is attached only when the list is
		// non-null and non-empty.
		if (extParams != null && extParams.size() > 0) {
			if (extParams != null && extParams.size() > 0) {
				CloudProductInfo cloudProductInfo = new CloudProductInfo();
				for (com.chinamobile.mcloud.mcsapi.commondata.ExtParam extParam : extParams) {

					if ("originalPrice".equals(extParam.key)) {
						cloudProductInfo.originalPrice = extParam.value;
					} else if ("payed".equals(extParam.key)) {
						// A payed value that is null or non-numeric makes Integer.valueOf throw
						// NumberFormatException out of this method.
						cloudProductInfo.payed = Integer.valueOf(extParam.value);
					} else if ("productId".equals(extParam.key)) {
						cloudProductInfo.productId = extParam.value;
					}else if ("collectionFlag".equals(extParam.key)) {
						// An empty collectionFlag value is skipped; a numeric one replaces the
						// flag set from the content record.
						if(!TextUtils.isEmpty(extParam.value)){
							int collectionTag=Integer.parseInt(extParam.value);
							cloudFileInfo.setCollectionFlag(collectionTag);
						}
					}


				}
				cloudFileInfo.setProductInfo(cloudProductInfo);
			}

		}
		return cloudFileInfo;
	}

	/**
	 * 将后台返回的介质对象转换为简化的对象
	 */
	public static CloudMedia turnContentInfoToCloudMedia(
			ContentInfo contentInfo) {
		if (contentInfo == null) {
			return null;
		}
		// Builds a media object from the psbo ContentInfo. This type is different from the ose
		// ContentInfo handled by turnContentInfoToCloudFile.
		CloudMedia cloudMedia = new CloudMedia();
		cloudMedia.setFileId(contentInfo.getContentID());
		cloudMedia.setFileName(contentInfo.getContentName());
		cloudMedia.setContentType(contentInfo.getContentType());
		cloudMedia.setSize(contentInfo.getContentSize());
		long updateTime = 0;
		try {
			// Parses the update time as yyyyMMddHHmmss in the default time zone. A null or
			// malformed value is printed and leaves 0.
			updateTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(contentInfo.getUpdateTime()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cloudMedia.setUpdateTime(updateTime);
		cloudMedia.setBigThumbnailURL(contentInfo.getBigthumbnailURL());
		cloudMedia.setThumbnailURL(contentInfo.getThumbnailURL());
		cloudMedia.setPresentURL(contentInfo.getPresentURL());
		cloudMedia.setPresentLURL(contentInfo.getPresentLURL());
		cloudMedia.setPresentHURL(contentInfo.getPresentHURL());
		cloudMedia.setParentCatalogID(contentInfo.getParentCatalogId());
		cloudMedia.setDigest(contentInfo.getDigest());
		// The share type is copied only when the getter returns non-null; otherwise the media
		// keeps its own default.
		if (contentInfo.getShareType()!=null){
			cloudMedia.setShareType(contentInfo.getShareType());
		}
		return cloudMedia;
		
	}
	
	public static EventInfoModel turnEventInfoToEventInfoModel(
			EventInfo eventInfo) {
		// There is no null check, so a null eventInfo throws NullPointerException. The operation
		// time is stored as its String.valueOf form.
		EventInfoModel eventInfoModel = new EventInfoModel();
		eventInfoModel.setClientType(eventInfo.clientType);
		eventInfoModel.setEventID(eventInfo.eventID);
		eventInfoModel.setEventType(eventInfo.eventType);
		eventInfoModel.setExtInfo(eventInfo.extInfo);
		eventInfoModel.setObjectName(eventInfo.objectName);
		eventInfoModel.setOperator(eventInfo.operator);
		eventInfoModel.setOprTime(String.valueOf(eventInfo.oprTime));
		eventInfoModel.setSpace(eventInfo.space);
		eventInfoModel.setSpaceContext(eventInfo.spaceContext);
		eventInfoModel.setSpaceName(eventInfo.spaceName);
		eventInfoModel.setSpaceOwner(eventInfo.spaceOwner);
		eventInfoModel.setStatus(eventInfo.status);
		eventInfoModel.setSubObjects(eventInfo.subObjects);
		eventInfoModel.setEventOwner(eventInfo.eventOwner);
		eventInfoModel.setRelativeEventID(eventInfo.relativeEventID);
		eventInfoModel.setObjectNum(eventInfo.objectNum);
		return eventInfoModel;
	}

	/**
	 * 将文件列表信息转换成内容对象
	 */
	public static CloudMedia turnFileContentToCloudMedia(
			FamilyFileContent content) {
		if (content == null) {
			return null;
		}
		// Converts a family-space file entry. Its abbreviated getters supply the large thumbnail,
		// size, update time, id, name and type.
		CloudMedia media = new CloudMedia();
		media.setBigThumbnailURL(content.getLargeThumbnail());
		media.setSize(content.getContSize());
		long updateTime = 0;
		try {
			// A missing or malformed update time leaves 0 after the exception is printed.
			updateTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(content.getUpdTm()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		media.setUpdateTime(updateTime);
		media.setFileId(content.getContID());
		media.setFileName(content.getContName());
		media.setContentType(content.getContType());
		media.setThumbnailURL(content.getThumbnail());
		media.setPresentURL(content.getPresentURL());
		media.setPresentLURL(content.getPresentLURL());
		media.setPresentHURL(content.getPresentHURL());
		media.setParentCatalogID(content.getParentCatalogID());
		return media;
	}
	
	
	public static CloudFileInfoModel turnIngestedCatInfoToCloudFile(
			IngestedCatInfo ingestedCatInfo) {
		if (ingestedCatInfo == null) {
			return null;
		}
		// An ingested catalog becomes a folder model carrying only id, name, update time, type and
		// the ingested flag. There is no parent id and no etag.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(ingestedCatInfo.catalogID);
		cloudFileInfo.setIsFolder(true);
		cloudFileInfo.setName(ingestedCatInfo.catalogName);
		cloudFileInfo
				.setUpdateTime(DateUtil.parseNdDate(ingestedCatInfo.updateTime));
		cloudFileInfo.setContentType(ingestedCatInfo.catalogType);
		cloudFileInfo.setEtagChangeFlag(true);
		cloudFileInfo.setIsIngested(ingestedCatInfo.isIngested);
		return cloudFileInfo;
	}
	
	public static CloudFileInfoModel turnIngestedConInfoToCloudFile(
			IngestedConInfo ingestedConInfo) {
		if (ingestedConInfo == null) {
			return null;
		}
		// An ingested content item becomes a file model. Unlike turnContentInfoToCloudFile, it has
		// no etag, moved or proxy handling, and no present URLs.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(ingestedConInfo.contentID);
		cloudFileInfo.setIsFolder(false);
		cloudFileInfo.setName(ingestedConInfo.contentName);
		cloudFileInfo.setParentCatalogID(ingestedConInfo.parentCatalogId);
		cloudFileInfo.setbigThumbnailURL(ingestedConInfo.bigthumbnailURL);
		cloudFileInfo.setSize(ingestedConInfo.contentSize);
		cloudFileInfo.setThumbnailURL(ingestedConInfo.thumbnailURL);
		if(ingestedConInfo.exif!=null && !TextUtils.isEmpty(ingestedConInfo.exif.createTime)) {
			cloudFileInfo.setCreateTime(ingestedConInfo.exif.createTime);
		}
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(ingestedConInfo.updateTime));
		cloudFileInfo.setUploadTime(DateUtil.parseNdDate(ingestedConInfo.uploadTime));
		cloudFileInfo.setContentType(ingestedConInfo.contentType);
		cloudFileInfo.setIsIngested(ingestedConInfo.isIngested);
		return cloudFileInfo;
	}

	/**
	 * LinkNode 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnLinkNodeToCloudFile(
			boolean isReceShare, boolean isSentShare, LinkNode linkNode) {
		if (linkNode == null) {
			return null;
		}
		// Every share link is stored with isFolder true, including links to a single file. objType
		// records the real link type.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(linkNode.id);
		cloudFileInfo.setIsFolder(true);
		cloudFileInfo.setName(linkNode.lkName);
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(linkNode.updateTime));
		cloudFileInfo.setEtagChangeFlag(true);
		cloudFileInfo.setDownloads(linkNode.downloads);
		cloudFileInfo.setBrwTimes(linkNode.brwTimes);
		cloudFileInfo.setSvTimes(linkNode.svTimes);
		cloudFileInfo.setInvalidTime(linkNode.invalidTime);
		cloudFileInfo.setIsOutLinkInvalid(linkNode.isOutLinkInvalid);
		cloudFileInfo.setSharer(linkNode.sharer);
		cloudFileInfo.setCoType(linkNode.coType);
		cloudFileInfo.setThumbnailURL(linkNode.thumbUrl);
		cloudFileInfo.setShareTo(linkNode.shareTo);
		cloudFileInfo.setEncrypt(linkNode.encrypt);
		cloudFileInfo.setExpireTime(linkNode.expireTime);
		cloudFileInfo.setPubType(linkNode.pubType);
		cloudFileInfo.setCreateTime(linkNode.createTime);
		cloudFileInfo.setPasswd(linkNode.passwd);
		cloudFileInfo.setUrl(linkNode.url);
		cloudFileInfo.setContentSuffix(linkNode.contentSuffix);
		// The received-share flag takes priority: when both booleans are true, only recShare is
		// set.
		if (isReceShare) {
			cloudFileInfo.setRecShare(true);
		} else if (isSentShare) {
			cloudFileInfo.setSentShare(true);
		}
		// Link types map to objType 1 for a shared file, 2 for a shared folder and 3 for a shared
		// group. Any other type leaves objType unset.
		if (linkNode.type == LinkNode.Type.sharedFile) {
			cloudFileInfo.setObjType(1);
		} else if (linkNode.type == LinkNode.Type.sharedFolder) {
			cloudFileInfo.setObjType(2);
		} else if (linkNode.type == LinkNode.Type.sharedGroup) {
			cloudFileInfo.setObjType(3);

		}

		return cloudFileInfo;
	}
	
	/**
	 * Synchronized on the class, so concurrent calls run one at a time. It returns null when the
	 * advert list is null or empty. Otherwise it returns a list, possibly shorter than the input,
	 * because some items are skipped. An exception inside the loop is logged and ends the loop,
	 * and the entries built so far are returned.
	 */
	public static synchronized ArrayList<ServiceEntry> turnMarketAdvertInfo2UserEntry(Context c,List<AdvertInfo> advertInfo, List<AdvertInfo> advertS,Handler retH) {
		ArrayList<ServiceEntry> entrys=new ArrayList<ServiceEntry>();
		if(advertInfo == null || advertInfo.size()<1){
			LogUtil.w(TAG, "turnMarketAdvertInfo2UserEntry advertInfos is empty");
			return null;
		}
		try {
			for (AdvertInfo obj:advertInfo) {
				ServiceEntry entry=new ServiceEntry();
				entry.id=String.valueOf(obj.id);
				entry.name=obj.title;
				entry.iconUrl=obj.imgUrl;
				entry.content=obj.content;
				// Every entry starts with the default menu icon. Internal jump targets below
				// replace it with their own icon.
				entry.iconRes=R.drawable.home_menu_default;
				// The SSO flag is true only for the exact string "1"; sharing is enabled only for
				// the value 1.
				entry.ssotoken="1".equals(obj.ssotoken);
				entry.enableShare=1==obj.enableShare;
				String linkurl=obj.linkUrl;
				String[] linkurlSub=null;
				// A linkUrl of the form "type|url" carries its own jump type. For example,
				// "0|2008" splits into jump type 0 and url "2008". The split takes a regex, so the
				// pipe must be escaped.
				if(!TextUtils.isEmpty(linkurl)&&linkurl.contains("|")){
					//这里需要转换，因为正则表达式特殊字符在java中需要加转义字符
					linkurlSub=linkurl.split("\\|");
				}
				
				
				// Without a usable pair, the jump type comes from linkType and the url is linkUrl
				// unchanged. String.split drops trailing empty strings, so "0|" yields one element
				// and also lands here. If linkType does not parse, jumpType keeps whatever the
				// entry already held and the url is not set.
				if(linkurlSub ==null||linkurlSub.length<2){
					try {
						entry.jumpType=Integer.parseInt(obj.linkType);
						entry.url=obj.linkUrl;
					} catch (Exception e) {
						LogUtil.e(TAG, "turnMarketAdvertInfo2UserEntry jumpType error linkType:"+obj.linkType);
					}
				}else{
					// The part before the pipe is tried as the jump type, then linkType. The part
					// after the pipe is always used as the url, whether or not a jump type parsed.
					String jumpType=linkurlSub[0];
					try {
						entry.jumpType=Integer.parseInt(jumpType);
					} catch (Exception e) {
						LogUtil.e(TAG, "turnMarketAdvertInfo2UserEntry jumpType error linkurl:"+linkurl);
						try {
							entry.jumpType=Integer.parseInt(obj.linkType);

						} catch (Exception e1) {
							LogUtil.e(TAG, "turnMarketAdvertInfo2UserEntry jumpType error linkType:"+obj.linkType);
						}
					}
					entry.url=linkurlSub[1];
				}
				
				
				if(TextUtils.isEmpty(obj.tips)){
					entry.tips="0";
				}
				// Tips are normalised to "0" or "1"; null, empty or any other value becomes "0".
				if("0".equals(obj.tips)||"1".equals(obj.tips)){
    				entry.tips=obj.tips;
    			}else{
    				entry.tips="0";
    			}
				
				//jumpType=0 为内部跳转
				if(entry.jumpType==0){
					// For internal jumps the url must be a numeric target code. A non-numeric url
					// skips the advert entirely and adds nothing to the result.
					int url=0;
					try {
						url=Integer.parseInt(entry.url);
					} catch (Exception e) {
						LogUtil.e(TAG, "turnMarketAdvertInfo2UserEntry jump local url error:"+entry.url);
						continue;
					}
					// Each known code sets an icon, a default name from resources if the advert
					// has none, a record key and visibility. Codes with no case fall to default
					// and are still added with the default icon.
					switch (url) {
					case 2001:
						entry.iconRes=R.drawable.familyalbum_service_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.mycentre_home_album);
	    				}
	    				entry.recordKey="Andriod.Click.FamilyAlbum";
	    				entry.visible=false;
	    				break;
					// This target hides the entry and posts GET_ACTIVITY_ADVERRT_SUCCESS when
					// there is no second advert list, or when the first advert's tips equal the
					// stored centre_active value. Otherwise the entry is shown. A null retH would
					// throw here and end the loop through the outer catch.
					case 2002:
						entry.iconRes=R.drawable.gift_me_icon;
						if(TextUtils.isEmpty(entry.name)){
    						entry.name=getString(c, R.string.found_marketing);
    					}
						if(advertS !=null && advertS.size()>0){
    						AdvertInfo localInfo=advertS.get(0);
    						if(localInfo.tips.equals(ConfigUtil.LocalConfigUtil.getString(c,"centre_active"))){
    							entry.visible=false;
    							retH.sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_ACTIVITY_ADVERRT_SUCCESS);
    						}else{
    							entry.visible=true;
    						}
    					}else{
    						retH.sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_ACTIVITY_ADVERRT_SUCCESS);
    						entry.visible=false;
    					}
						entry.recordKey="Andriod.Click.AwardArea";
						break;
					// Target 2003 keeps the entry with its defaults: default icon, advert name and
					// no record key.
					case 2003:
						
						break;
					case 2004:
						entry.iconRes=R.drawable.mycentre_migrate_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_migrate);
	    				}
	    				entry.visible=false;
	    				entry.recordKey="Andriod.Click.Backup";
	    				break;
					case 2005:
						entry.iconRes=R.drawable.mycentre_epm_icon;
						entry.recordKey="Andriod.Click.AEP";
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.mycentre_home_ability);
	    				}
	    				entry.visible=false;
	    				break;
					case 2006:
						entry.iconRes=R.drawable.mycentre_scan_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.mycentre_home_scan);
	    				}
	    				entry.recordKey="Andriod.Click.ScanningLogon";
	    				entry.visible=false;
	    				break;
					case 2007:
						entry.iconRes=R.drawable.subscribe_me_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=c.getResources().getString(R.string.found_subscribe);
	    				}
	    				entry.visible=false;
	    				entry.recordKey="Andriod.Click.Subscribe";
	    				break;
					case 2008:
						entry.iconRes=R.drawable.trash_me_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.mycentre_home_recycle_bin);
	    				}
	    				entry.recordKey="Android.RecycleBin.Entrance";
	    				entry.visible=false;
	    				break;
					case 2009:
						// This target is kept only when the locally stored area info, read under a
						// key mixed by ConfigUtil.mixKeyWithNumber, equals "20". Otherwise entry
						// is set to null so that the add below skips it.
						if("20".equals(ConfigUtil.LocalConfigUtil.getString(c.getApplicationContext(), ConfigUtil.mixKeyWithNumber(c.getApplicationContext(),"areainfo"),""))){
	    					entry.iconRes=R.drawable.cmcc_me_icon;
	    					entry.recordKey="Andriod.Click.10086";
	    					entry.visible=false;
	    					if(TextUtils.isEmpty(entry.name)){
	        					entry.name=getString(c, R.string.business_hall);
	        				}
	    				}else{
	    					//其他地区不显示该入口
	    					entry=null;
	    				}
	    				break;
					case 2010:
						entry.iconRes=R.drawable.mycentre_timeline_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_timeline);
	    				}
	    				entry.visible=false;
	    				entry.recordKey="Andriod.Click.Timeline";
	    				break;
					case 2011:
						// Target 2011 is dropped; continue skips the add for this advert.
						continue;
					case 2013:
						entry.iconRes=R.drawable.icon_139mail;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_139mail);
	    				}
	    				entry.recordKey="Android.Click.139Mailbox";
	    				entry.visible=false;
	    				break;
					case 2014:
						entry.iconRes=R.drawable.service_139service_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_139service);
	    				}
	    				entry.visible=false;
	    				break;
					case 2015:
						entry.iconRes=R.drawable.look_service_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_lookSquare);
	    				}
	    				entry.recordKey="Android.Click.look";
	    				entry.visible=false;
	    				break;
					case 2016:
						entry.iconRes=R.drawable.me_heliuyan_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_he_leave_message);
	    				}
	    				entry.recordKey="Android.Click.Message";
	    				entry.visible=false;
	    				break;
					case 2017:
						entry.iconRes=R.drawable.he_numbers_me_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_heduohao);
	    				}
	    				entry.recordKey="Android.Click.Number";
	    				entry.visible=false;
	    				break;
					case 2018:
						entry.iconRes=R.drawable.fei_ting_me_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_china_move_flying_hall);
	    				}
	    				entry.recordKey="Android.Click.FlyingHall";
	    				entry.visible=false;
	    				break;
					case 2020:
						entry.iconRes=R.drawable.changephone_service_icon;
	    				if(TextUtils.isEmpty(entry.name)){
	    					entry.name=getString(c, R.string.found_china_change_phone);
	    				}
						entry.visible=false;
						break;
					default:
						LogUtil.w(TAG, "jump local path,the entry case unknow");
						break;
					}
				}
				
				// Entries nulled by a target case are left out, so the result never holds null
				// elements.
				if(entry != null){
					entrys.add(entry);
				}

			}
		} catch (Exception e) {
			LogUtil.e(TAG, "turnMarketAdvertInfo2UserEntry 转换bean 出错了",e);
		}
		return entrys;
	}


	/**
	 * OutLinkCaInfo 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnOutLinkCaInfoToCloudFile(OutLinkCaInfo outLinkCaInfo) {
		if(outLinkCaInfo == null) {
			return null;
		}
		// An outbound-link catalog becomes a folder whose parent id is its own caID. The single
		// path value fills the full parent path, full path and id path.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(outLinkCaInfo.caID);
		cloudFileInfo.setIsFolder(true);
		cloudFileInfo.setName(outLinkCaInfo.caName);
		cloudFileInfo.setParentCatalogID(outLinkCaInfo.caID);
		cloudFileInfo.setFullParentCatalogPath(outLinkCaInfo.path);
		cloudFileInfo.setFullPath(outLinkCaInfo.path);
		cloudFileInfo.setIdPath(outLinkCaInfo.path);
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(outLinkCaInfo.udTime));
		cloudFileInfo.setEtagChangeFlag(true);
		return cloudFileInfo;
	}

	/**
	 * OutLinkCoInfo 转 CloudFileInfoModel
	 */
	public static CloudFileInfoModel turnOutLinkCoInfoToCloudFile(OutLinkCoInfo outLinkCoInfo) {
		if(outLinkCoInfo == null) {
			return null;
		}
		// An outbound-link content item becomes a file model. Its path fills both the full path
		// and the id path; no parent catalog is set.
		CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
		cloudFileInfo.setFileID(outLinkCoInfo.coID);
		cloudFileInfo.setIsFolder(false);
		cloudFileInfo.setName(outLinkCoInfo.coName);
		cloudFileInfo.setContentType(outLinkCoInfo.coType);
		cloudFileInfo.setSafeState(outLinkCoInfo.safestate);

		cloudFileInfo.setThumbnailURL(outLinkCoInfo.thumbnailURL);
		cloudFileInfo.setbigThumbnailURL(outLinkCoInfo.bthumbnailURL);
		cloudFileInfo.setPresentURL(outLinkCoInfo.presentURL);
		cloudFileInfo.setPresentLURL(outLinkCoInfo.presentLURL);
		cloudFileInfo.setPresentHURL(outLinkCoInfo.presentHURL);
		cloudFileInfo.setTransferstate(outLinkCoInfo.transferstate);
		cloudFileInfo.setSize(outLinkCoInfo.coSize);

		cloudFileInfo.setFullPath(outLinkCoInfo.path);
		cloudFileInfo.setIdPath(outLinkCoInfo.path);
		// ifCdn is copied only when it holds an Integer. A null value fails instanceof and leaves
		// the model's default.
		if (outLinkCoInfo.ifCdn instanceof  Integer) {
			cloudFileInfo.setIfCdn(outLinkCoInfo.ifCdn);
		}
		cloudFileInfo.setCdnDownLoadUrl(outLinkCoInfo.cdnDownLoadUrl);
		cloudFileInfo.setUpdateTime(DateUtil.parseNdDate(outLinkCoInfo.udTime));
		return cloudFileInfo;
	}
	
	
	public static CloudMedia turnSimplifyContentInfoBeanToCloudMedia(SimplifyContentInfoBean bean) {
		if (bean == null) {
			return null;
		}
		// Only id, name, update time, size, thumbnails and the present and high present URLs are
		// carried over. Content type and parent catalog are not set.
		CloudMedia media = new CloudMedia();
		media.setBigThumbnailURL(bean.getBigthumbnailURL());
		long updateTime = 0;
		try {
			// The date is parsed before the size inside the same try. If the date fails, the size
			// is never set and the update time stays 0. If only the size fails, the parsed time is
			// kept and the size stays unset.
			updateTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(bean.getUpdateTime()).getTime();
			media.setSize(Long.parseLong(bean.getContentSize()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		media.setUpdateTime(updateTime);
		media.setFileId(bean.getContentID());
		media.setFileName(bean.getContentName());
		media.setThumbnailURL(bean.getThumbnailURL());
		media.setPresentURL(bean.getPresentURL());
		media.setPresentHURL(bean.getPresentHURL());
		return media;
	}
}
