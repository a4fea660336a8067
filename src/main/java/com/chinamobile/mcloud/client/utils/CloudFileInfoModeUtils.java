/*
 * Copies file records between the client's own file model and the equivalent model of the mtkit
 * library, field by field through matching getters and setters. The class itself extends the mtkit
 * model, so the forward mapping fills and returns the converter object, while the reverse, list
 * and album mappings each build new client objects. Product info on each record is converted by
 * CloudProductInfoUtils in the same direction. Only the two single-record mappings fill a missing
 * create time from the upload time; the list and album mappings copy it as is.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mtkit.pic.model.AlbumSelectedEntity;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.List;

import java.util.Date;

/**
 * Being an mtkit file model itself, an instance can serve as the target of one forward conversion;
 * reusing it for a second source returns the same object, overwritten.
 */
public class CloudFileInfoModeUtils extends CloudFileInfoModel {
	
	//文件映射
	public CloudFileInfoModel toConversion(com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel fileInfo) {
		
		// A null source returns this converter with whatever fields it already holds; for a fresh
		// instance that is a model with default values.
		if (fileInfo == null) {
			return this;
		}
		
		// Every setter below writes into this same object, so the returned value and the converter
		// are one instance.
		CloudFileInfoModel fileinfo = this;

		
		fileinfo.setFileID(fileInfo.getFileID());
		fileinfo.setbigThumbnailURL(fileInfo.getBigThumbnailURL());
		fileinfo.setThumbnailURL(fileInfo.getThumbnailURL());
		fileinfo.setPresentURL(fileInfo.getPresentURL());
		fileinfo.setContentType(fileInfo
				.getContentType());
		// A missing create time is filled from the upload time, wrapped in a java.util.Date and
		// formatted by DateUtil.formateLogDate3. A create time that is present is copied as is.
		if (fileInfo.getCreateTime() == null) {
			fileinfo.setCreateTime(DateUtil.formateLogDate3(new Date(
							fileInfo.getUploadTime())));
		} else {
			fileinfo.setCreateTime(fileInfo
					.getCreateTime());
		}
		// The upload time is copied after the create time has been derived from it, so both read
		// the same source value.
		fileinfo.setUploadTime(fileInfo.getUploadTime());
		fileinfo.setDescrition(fileInfo.getDescrition());
		fileinfo.setUpdateTime(fileInfo.getUpdateTime());
		fileinfo.setDigest( fileInfo.getDigest());
		fileinfo.setTombstoned( fileInfo.getTombstoned());
		fileinfo.setMoved( fileInfo.getMoved());
		fileinfo.setSize( fileInfo.getSize());
		// The download path is read with the flag true, and only the resulting path is carried
		// over.
		fileinfo.setDownloadPath(fileInfo
						.getDownloadPath(true));
		fileinfo.setName(fileInfo.getName());
		fileinfo.setFullPathName( fileInfo.getFullPathName());
		fileinfo.setFullPath(fileInfo.getFullPath());
		fileinfo.setFullIdPath(fileInfo.getFullIdPath());
		fileinfo.setFullParentCatalogPath( fileInfo.getFullParentCatalogPath());
		// Editing, transfer state, timeline, etag and item-type values travel unchanged, so the
		// state shown for a file in one model matches the other.
		fileinfo.setEditable(fileInfo.isEditable());
		fileinfo.setTransferstate( fileInfo.getTransferstate());
		fileinfo.setFromTimeline( fileInfo.isFromTimeline());
		fileinfo.setEtag( fileInfo.getEtag());
		fileinfo.setEtagChangeFlag( fileInfo.isEtagChangeFlag());
		fileinfo.setTotalNum( fileInfo.getTotalNum());
		fileinfo.setItemType( fileInfo.getItemType());
		fileinfo.setFixedDir( fileInfo.getFixedDir());
		fileinfo.setGetFileByType( fileInfo.isGetFileByType());
		fileinfo.setGroupId(fileInfo.getGroupId());
		fileinfo.setIsSafeBox( fileInfo.isSafeBox());
		
		
		fileinfo.setModifier(fileInfo.getModifier());
		fileinfo.setModifierNickName(fileInfo.getModifierNickName());
		fileinfo.setMoved(fileInfo.getMoved());
		// The time sorting number is read straight from the source's field, not through a getter.
		fileinfo.setTimeSortingNumber(fileInfo.timeSortingNumber);
		fileinfo.setLastUpdateFolderName(fileInfo.getLastUpdateFolderName());
		
		
		fileinfo.setFixedDir(fileInfo.getFixedDir());
		// Selection and first/last flags are copied too, so a record's selection and list-edge
		// marking carry over to the other model.
		fileinfo.setLast(fileInfo.isLast());
		fileinfo.setSelected(fileInfo.isSelected());
		fileinfo.setFirst(fileInfo.isFirst());
		
		//recShare,groupShare
		fileinfo.setRecShare(fileInfo.isRecShare());
		// Sharing state is copied as one group, so a converted record keeps its share flags,
		// level, sharer and time together.
		fileinfo.setShared(fileInfo.isShared());
		fileinfo.setShareHaveChildFile(fileInfo.isShareHaveChildFile());
		fileinfo.setShareLevel(fileInfo.getShareLevel());
		fileinfo.setSharer(fileInfo.getSharer());
		fileinfo.setShareTime(fileInfo.getShareTime());
		
		
		//keywords
		fileinfo.setKeyWords(fileInfo.getKeyWords());
	
		// The temporary download path is copied separately from the download path above; both
		// travel with the record.
		fileinfo.setTempDownloadPath(fileInfo.getTempDownloadPath());
		
		fileinfo.setPresentURL(fileInfo.getPresentURL());
		
		// A new CloudProductInfoUtils is created for each record and returns itself even for a
		// null product info, so the converted record never carries a null product info.
		fileinfo.setProductInfo(new CloudProductInfoUtils().toConversion(fileInfo.getProductInfo()));
		fileinfo.setPresentURL(fileInfo.getPresentURL());
		
		fileinfo.setPos(fileInfo.getPos());
		
		fileinfo.setSimpleSearch(fileInfo.isSimpleSearch());
		
		fileinfo.setIsFolder(fileInfo.isFolder());
		fileinfo.setShareType(fileInfo.getShareType());
		fileinfo.setReaded(fileInfo.isReaded());
		fileinfo.setSafeState(fileInfo.getSafeState());
		fileinfo.setSuffixUrl(fileInfo.getSuffixUrl());
		fileinfo.setSearchRootId(fileInfo.getSearchRootId());
		fileinfo.setParentCatalogID(fileInfo.getParentCatalogID());
		// The result is the converter itself, so a caller that keeps it must not reuse the
		// converter for another record.
		return fileinfo;
	}
	
	//文件反映射
	
		public  com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel toConversion1(CloudFileInfoModel fileInfo) {
			
			// Unlike the forward mapping, the target is always a new client model, created before
			// the null check so that a null source still yields a non-null object with default
			// values.
			com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel fileinfo = new com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel();
			if (fileInfo == null) {
				return fileinfo;
			}
			
			

			
			
			fileinfo.setFileID(fileInfo.getFileID());
			fileinfo.setbigThumbnailURL(fileInfo.getBigThumbnailURL());
			fileinfo.setThumbnailURL(fileInfo.getThumbnailURL());
			fileinfo.setPresentURL(fileInfo.getPresentURL());
			fileinfo.setContentType(fileInfo
					.getContentType());
			// Same fallback as the forward mapping: a source with no create time and an upload
			// time of 0 gets new Date(0), the start of the epoch, passed to
			// DateUtil.formateLogDate3.
			if (fileInfo.getCreateTime() == null) {
				fileinfo.setCreateTime(DateUtil.formateLogDate3(new Date(
								fileInfo.getUploadTime())));
			} else {
				fileinfo.setCreateTime(fileInfo
						.getCreateTime());
			}
			fileinfo.setUploadTime(fileInfo.getUploadTime());
			fileinfo.setDescrition(fileInfo.getDescrition());
			fileinfo.setUpdateTime(fileInfo.getUpdateTime());
			fileinfo.setDigest( fileInfo.getDigest());
			fileinfo.setTombstoned( fileInfo.getTombstoned());
			fileinfo.setMoved( fileInfo.getMoved());
			fileinfo.setSize( fileInfo.getSize());
			fileinfo.setDownloadPath(fileInfo
							.getDownloadPath(true));
			fileinfo.setName(fileInfo.getName());
			fileinfo.setFullPathName( fileInfo.getFullPathName());
			fileinfo.setFullPath(fileInfo.getFullPath());
			fileinfo.setFullIdPath(fileInfo.getFullIdPath());
			fileinfo.setFullParentCatalogPath( fileInfo.getFullParentCatalogPath());
			fileinfo.setEditable(fileInfo.isEditable());
			fileinfo.setTransferstate( fileInfo.getTransferstate());
			fileinfo.setFromTimeline( fileInfo.isFromTimeline());
			fileinfo.setEtag( fileInfo.getEtag());
			fileinfo.setEtagChangeFlag( fileInfo.isEtagChangeFlag());
			fileinfo.setTotalNum( fileInfo.getTotalNum());
			fileinfo.setItemType( fileInfo.getItemType());
			fileinfo.setFixedDir( fileInfo.getFixedDir());
			fileinfo.setGetFileByType( fileInfo.isGetFileByType());
			fileinfo.setGroupId(fileInfo.getGroupId());
			fileinfo.setIsSafeBox( fileInfo.isSafeBox());
			
			
			fileinfo.setModifier(fileInfo.getModifier());
			fileinfo.setModifierNickName(fileInfo.getModifierNickName());
			fileinfo.setMoved(fileInfo.getMoved());
			// As in the forward mapping, the sorting number is read from the public field of the
			// mtkit model.
			fileinfo.setTimeSortingNumber(fileInfo.timeSortingNumber);
			fileinfo.setLastUpdateFolderName(fileInfo.getLastUpdateFolderName());
			
			
			fileinfo.setFixedDir(fileInfo.getFixedDir());
			fileinfo.setLast(fileInfo.isLast());
			fileinfo.setSelected(fileInfo.isSelected());
			fileinfo.setFirst(fileInfo.isFirst());
			
			//recShare,groupShare
			fileinfo.setRecShare(fileInfo.isRecShare());
			fileinfo.setShared(fileInfo.isShared());
			fileinfo.setShareHaveChildFile(fileInfo.isShareHaveChildFile());
			fileinfo.setShareLevel(fileInfo.getShareLevel());
			fileinfo.setSharer(fileInfo.getSharer());
			fileinfo.setShareTime(fileInfo.getShareTime());
			
			
			//keywords
			fileinfo.setKeyWords(fileInfo.getKeyWords());
		
			fileinfo.setTempDownloadPath(fileInfo.getTempDownloadPath());
			
			fileinfo.setPresentURL(fileInfo.getPresentURL());
			
			// The reverse product mapping also never returns null: a null mtkit product info
			// becomes an empty client product info.
			fileinfo.setProductInfo(new CloudProductInfoUtils().toConversion1(fileInfo.getProductInfo()));
			fileinfo.setPresentURL(fileInfo.getPresentURL());
			
			fileinfo.setPos(fileInfo.getPos());
			
			fileinfo.setSimpleSearch(fileInfo.isSimpleSearch());
			
			fileinfo.setIsFolder(fileInfo.isFolder());
			fileinfo.setShareType(fileInfo.getShareType());
			fileinfo.setReaded(fileInfo.isReaded());
			fileinfo.setSafeState(fileInfo.getSafeState());
			fileinfo.setSuffixUrl(fileInfo.getSuffixUrl());
			fileinfo.setSearchRootId(fileInfo.getSearchRootId());
			fileinfo.setParentCatalogID(fileInfo.getParentCatalogID());
			// The caller gets a new object, so replacing its fields does not change the mtkit
			// source.
			return fileinfo;
		}
		
	//批量
	public List<com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel> toConversion2(List<CloudFileInfoModel> fileInfos) {
		// Builds one new client model per input element, keeping input order, so the result has
		// the same size as the input; a null list gives an empty list rather than null.
		List<com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel> ret = new ArrayList<>();
		
		if(fileInfos != null) {
			for(int i = 0; i < fileInfos.size(); i++) {
				// Each element is mapped inline with the same fields as toConversion1 apart from
				// the create-time fallback; a null element is not skipped and throws
				// NullPointerException at its first getter.
				com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel fileinfo = new com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel();
				

				
				fileinfo.setFileID(fileInfos.get(i).getFileID());
				fileinfo.setbigThumbnailURL(fileInfos.get(i).getBigThumbnailURL());
				fileinfo.setThumbnailURL(fileInfos.get(i).getThumbnailURL());
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
				fileinfo.setContentType(fileInfos.get(i)
						.getContentType());
				// The create time is copied as is, so a record without one stays without one here,
				// whereas toConversion1 would derive it from the upload time.
				fileinfo.setCreateTime(fileInfos.get(i).getCreateTime());
				
				fileinfo.setUploadTime(fileInfos.get(i).getUploadTime());
				fileinfo.setDescrition(fileInfos.get(i).getDescrition());
				fileinfo.setUpdateTime(fileInfos.get(i).getUpdateTime());
				fileinfo.setDigest( fileInfos.get(i).getDigest());
				fileinfo.setTombstoned( fileInfos.get(i).getTombstoned());
				fileinfo.setMoved( fileInfos.get(i).getMoved());
				fileinfo.setSize( fileInfos.get(i).getSize());
				fileinfo.setDownloadPath(fileInfos.get(i)
								.getDownloadPath(true));
				fileinfo.setName(fileInfos.get(i).getName());
				fileinfo.setFullPathName( fileInfos.get(i).getFullPathName());
				fileinfo.setFullPath(fileInfos.get(i).getFullPath());
				fileinfo.setFullIdPath(fileInfos.get(i).getFullIdPath());
				fileinfo.setFullParentCatalogPath( fileInfos.get(i).getFullParentCatalogPath());
				fileinfo.setEditable(fileInfos.get(i).isEditable());
				fileinfo.setTransferstate( fileInfos.get(i).getTransferstate());
				fileinfo.setFromTimeline( fileInfos.get(i).isFromTimeline());
				fileinfo.setEtag( fileInfos.get(i).getEtag());
				fileinfo.setEtagChangeFlag( fileInfos.get(i).isEtagChangeFlag());
				fileinfo.setTotalNum( fileInfos.get(i).getTotalNum());
				fileinfo.setItemType( fileInfos.get(i).getItemType());
				fileinfo.setFixedDir( fileInfos.get(i).getFixedDir());
				fileinfo.setGetFileByType( fileInfos.get(i).isGetFileByType());
				fileinfo.setGroupId(fileInfos.get(i).getGroupId());
				fileinfo.setIsSafeBox( fileInfos.get(i).isSafeBox());
				
				
				fileinfo.setModifier(fileInfos.get(i).getModifier());
				fileinfo.setModifierNickName(fileInfos.get(i).getModifierNickName());
				fileinfo.setMoved(fileInfos.get(i).getMoved());
				fileinfo.setTimeSortingNumber(fileInfos.get(i).timeSortingNumber);
				fileinfo.setLastUpdateFolderName(fileInfos.get(i).getLastUpdateFolderName());
				
				
				fileinfo.setFixedDir(fileInfos.get(i).getFixedDir());
				fileinfo.setLast(fileInfos.get(i).isLast());
				fileinfo.setSelected(fileInfos.get(i).isSelected());
				fileinfo.setFirst(fileInfos.get(i).isFirst());
				
				//recShare,groupShare
				fileinfo.setRecShare(fileInfos.get(i).isRecShare());
				fileinfo.setShared(fileInfos.get(i).isShared());
				fileinfo.setShareHaveChildFile(fileInfos.get(i).isShareHaveChildFile());
				fileinfo.setShareLevel(fileInfos.get(i).getShareLevel());
				fileinfo.setSharer(fileInfos.get(i).getSharer());
				fileinfo.setShareTime(fileInfos.get(i).getShareTime());
				
				
				//keywords
				fileinfo.setKeyWords(fileInfos.get(i).getKeyWords());
			
				fileinfo.setTempDownloadPath(fileInfos.get(i).getTempDownloadPath());
				
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
				
				// A null product info on an element becomes an empty client product info, never
				// null.
				fileinfo.setProductInfo(new CloudProductInfoUtils().toConversion1(fileInfos.get(i).getProductInfo()));
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
						
				fileinfo.setPos(fileInfos.get(i).getPos());
				
				fileinfo.setSimpleSearch(fileInfos.get(i).isSimpleSearch());
				
						
				fileinfo.setIsFolder(fileInfos.get(i).isFolder());
				fileinfo.setShareType(fileInfos.get(i).getShareType());
				fileinfo.setReaded(fileInfos.get(i).isReaded());
				fileinfo.setSafeState(fileInfos.get(i).getSafeState());
				fileinfo.setSuffixUrl(fileInfos.get(i).getSuffixUrl());
				fileinfo.setSearchRootId(fileInfos.get(i).getSearchRootId());
				fileinfo.setParentCatalogID(fileInfos.get(i).getParentCatalogID());
				// Each mapped record is appended inside the loop, so element i of the result comes
				// from element i of the input.
				ret.add(fileinfo);	
			}
		}
		
	    return ret;
	}
	
	//相册
	
	public List<com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity> toConversion3(List<AlbumSelectedEntity> fileInfos) {
		// Maps mtkit album selections to the client's album selection entities with the same
		// fields and rules as toConversion2: a null list gives an empty list, order and size are
		// kept, and create times are copied without a fallback.
		List<com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity> ret = new ArrayList<>();
		
		if(fileInfos != null) {
			for(int i = 0; i < fileInfos.size(); i++) {
				// Each result is a new client entity; anything it holds beyond the fields set
				// below stays as its constructor leaves it.
				com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity fileinfo = new com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity();
				

				
				fileinfo.setFileID(fileInfos.get(i).getFileID());
				fileinfo.setbigThumbnailURL(fileInfos.get(i).getBigThumbnailURL());
				fileinfo.setThumbnailURL(fileInfos.get(i).getThumbnailURL());
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
				fileinfo.setContentType(fileInfos.get(i)
						.getContentType());
				// No create-time fallback here either: a missing create time stays missing in the
				// album entity.
				fileinfo.setCreateTime(fileInfos.get(i).getCreateTime());
				
				fileinfo.setUploadTime(fileInfos.get(i).getUploadTime());
				fileinfo.setDescrition(fileInfos.get(i).getDescrition());
				fileinfo.setUpdateTime(fileInfos.get(i).getUpdateTime());
				fileinfo.setDigest( fileInfos.get(i).getDigest());
				fileinfo.setTombstoned( fileInfos.get(i).getTombstoned());
				fileinfo.setMoved( fileInfos.get(i).getMoved());
				fileinfo.setSize( fileInfos.get(i).getSize());
				fileinfo.setDownloadPath(fileInfos.get(i)
								.getDownloadPath(true));
				fileinfo.setName(fileInfos.get(i).getName());
				fileinfo.setFullPathName( fileInfos.get(i).getFullPathName());
				fileinfo.setFullPath(fileInfos.get(i).getFullPath());
				fileinfo.setFullIdPath(fileInfos.get(i).getFullIdPath());
				fileinfo.setFullParentCatalogPath( fileInfos.get(i).getFullParentCatalogPath());
				fileinfo.setEditable(fileInfos.get(i).isEditable());
				fileinfo.setTransferstate( fileInfos.get(i).getTransferstate());
				fileinfo.setFromTimeline( fileInfos.get(i).isFromTimeline());
				fileinfo.setEtag( fileInfos.get(i).getEtag());
				fileinfo.setEtagChangeFlag( fileInfos.get(i).isEtagChangeFlag());
				fileinfo.setTotalNum( fileInfos.get(i).getTotalNum());
				fileinfo.setItemType( fileInfos.get(i).getItemType());
				fileinfo.setFixedDir( fileInfos.get(i).getFixedDir());
				fileinfo.setGetFileByType( fileInfos.get(i).isGetFileByType());
				fileinfo.setGroupId(fileInfos.get(i).getGroupId());
				fileinfo.setIsSafeBox( fileInfos.get(i).isSafeBox());
				
				
				fileinfo.setModifier(fileInfos.get(i).getModifier());
				fileinfo.setModifierNickName(fileInfos.get(i).getModifierNickName());
				fileinfo.setMoved(fileInfos.get(i).getMoved());
				fileinfo.setTimeSortingNumber(fileInfos.get(i).timeSortingNumber);
				fileinfo.setLastUpdateFolderName(fileInfos.get(i).getLastUpdateFolderName());
				
				
				fileinfo.setFixedDir(fileInfos.get(i).getFixedDir());
				fileinfo.setLast(fileInfos.get(i).isLast());
				fileinfo.setSelected(fileInfos.get(i).isSelected());
				fileinfo.setFirst(fileInfos.get(i).isFirst());
				
				//recShare,groupShare
				fileinfo.setRecShare(fileInfos.get(i).isRecShare());
				fileinfo.setShared(fileInfos.get(i).isShared());
				fileinfo.setShareHaveChildFile(fileInfos.get(i).isShareHaveChildFile());
				fileinfo.setShareLevel(fileInfos.get(i).getShareLevel());
				fileinfo.setSharer(fileInfos.get(i).getSharer());
				fileinfo.setShareTime(fileInfos.get(i).getShareTime());
				
				
				//keywords
				fileinfo.setKeyWords(fileInfos.get(i).getKeyWords());
			
				fileinfo.setTempDownloadPath(fileInfos.get(i).getTempDownloadPath());
				
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
				
				// Product info goes through the same reverse product mapping as the file lists, so
				// it is never null on the result.
				fileinfo.setProductInfo(new CloudProductInfoUtils().toConversion1(fileInfos.get(i).getProductInfo()));
				fileinfo.setPresentURL(fileInfos.get(i).getPresentURL());
						
				fileinfo.setPos(fileInfos.get(i).getPos());
				
				fileinfo.setSimpleSearch(fileInfos.get(i).isSimpleSearch());
				
						
				fileinfo.setIsFolder(fileInfos.get(i).isFolder());
				fileinfo.setShareType(fileInfos.get(i).getShareType());
				fileinfo.setReaded(fileInfos.get(i).isReaded());
				fileinfo.setSafeState(fileInfos.get(i).getSafeState());
				fileinfo.setSuffixUrl(fileInfos.get(i).getSuffixUrl());
				fileinfo.setSearchRootId(fileInfos.get(i).getSearchRootId());
				fileinfo.setParentCatalogID(fileInfos.get(i).getParentCatalogID());
				// Entities are appended in input order, so element i of the result matches element
				// i of the input.
				ret.add(fileinfo);	
			}
		}
		
	    return ret;
	}
		

}
