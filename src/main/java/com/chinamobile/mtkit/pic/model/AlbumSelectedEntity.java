/*
 * Extends CloudFileInfoModel with its own selection flag and a selection count, and can be built
 * from any existing model by copying its fields one setter at a time. Content type 1 marks a
 * picture and 9 marks a time header row, which the picture adapter uses to pick row types.
 * hashCode tells the two apart: pictures keep the parent's hash, while header rows hash their
 * createTime string. Because the copy constructor fills a missing createTime from the upload time,
 * copied headers always have a creation time to hash.
 */
package com.chinamobile.mtkit.pic.model;

import com.chinamobile.mtkit.util.DateUtil;

import java.util.Date;

public class AlbumSelectedEntity extends CloudFileInfoModel {

    public static final int CONTENT_TYPE_PICTURE = 1;//图片类型

    public static final int CONTENT_TYPE_TIME = 9;//时间类型
    private static final long serialVersionUID = 5495090243960124607L;
    private boolean isSelected;

    private int selectNum;

    public AlbumSelectedEntity() {
    }

    public int getSelectedNum() {
        return selectNum;
    }

    /**
     * Two header rows with the same createTime get the same hash, and therefore the same adapter
     * item id.
     */
    @Override
    public int hashCode() {
        if (getContentType() == CONTENT_TYPE_PICTURE) {
            return super.hashCode();
        }
        // A non-picture entity with a null createTime throws NullPointerException here; an entity
        // built with the no-argument constructor has no createTime until it is set.
        return getCreateTime().hashCode();
    }

    /**
     * Overrides the parent's selection state with this class's own field, so the flag set here is
     * the one the adapter reads.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectNum = selectedNum;

    }

    public AlbumSelectedEntity(CloudFileInfoModel cloudFileInfoModel) {
        this(cloudFileInfoModel, false);
    }

    /**
     * The source model must be non-null, since every field is read through its getters.
     */
    public AlbumSelectedEntity(CloudFileInfoModel cloudFileInfoModel, boolean isCopy) {
        setFileID(cloudFileInfoModel.getFileID());
        setbigThumbnailURL(cloudFileInfoModel.getBigThumbnailURL());
        setThumbnailURL(cloudFileInfoModel.getThumbnailURL());
        setPresentURL(cloudFileInfoModel.getPresentURL());
        setContentType(cloudFileInfoModel.getContentType());
        // When there is no creation time, uploadTime is read as epoch milliseconds and formatted
        // with DateUtil.formateLogDate3 into a createTime string.
        if (cloudFileInfoModel.getCreateTime() == null) {
            String createTime = DateUtil.formateLogDate3(new Date(cloudFileInfoModel.getUploadTime()));
            setCreateTime(createTime);
        } else {
            setCreateTime(cloudFileInfoModel.getCreateTime());
        }
        setUploadTime(cloudFileInfoModel.getUploadTime());
        setDescrition(cloudFileInfoModel.getDescrition());
        setUpdateTime(cloudFileInfoModel.getUpdateTime());
        setDigest(cloudFileInfoModel.getDigest());
        setTombstoned(cloudFileInfoModel.getTombstoned());
        setMoved(cloudFileInfoModel.getMoved());
        setSize(cloudFileInfoModel.getSize());
        setDownloadPath(cloudFileInfoModel.getDownloadPath(true));
        setName(cloudFileInfoModel.getName());
        setFullPathName(cloudFileInfoModel.getFullPathName());
        setFullPath(cloudFileInfoModel.getFullPath());
        setFullIdPath(cloudFileInfoModel.getFullIdPath());
        setFullParentCatalogPath(cloudFileInfoModel.getFullParentCatalogPath());
        setEditable(cloudFileInfoModel.isEditable());
        setTransferstate(cloudFileInfoModel.getTransferstate());
        setFromTimeline(cloudFileInfoModel.isFromTimeline());
        setEtag(cloudFileInfoModel.getEtag());
        setEtagChangeFlag(cloudFileInfoModel.isEtagChangeFlag());
        setTotalNum(cloudFileInfoModel.getTotalNum());
        setItemType(cloudFileInfoModel.getItemType());
        setFixedDir(cloudFileInfoModel.getFixedDir());
        setGetFileByType(cloudFileInfoModel.isGetFileByType());
        setGroupId(cloudFileInfoModel.getGroupId());
        setIsSafeBox(cloudFileInfoModel.isSafeBox());
        setModifier(cloudFileInfoModel.getModifier());
        setModifierNickName(cloudFileInfoModel.getModifierNickName());
        setMoved(cloudFileInfoModel.getMoved());
        setTimeSortingNumber(cloudFileInfoModel.timeSortingNumber);
        setLastUpdateFolderName(cloudFileInfoModel.getLastUpdateFolderName());
        setFixedDir(cloudFileInfoModel.getFixedDir());
        setLast(cloudFileInfoModel.isLast());
        // Copies the source's selection flag into this entity's own field, so a copied item starts
        // as selected if the source was.
        setSelected(cloudFileInfoModel.isSelected());
        setFirst(cloudFileInfoModel.isFirst());
        setRecShare(cloudFileInfoModel.isRecShare());
        setShared(cloudFileInfoModel.isShared());
        setShareHaveChildFile(cloudFileInfoModel.isShareHaveChildFile());
        setShareLevel(cloudFileInfoModel.getShareLevel());
        setSharer(cloudFileInfoModel.getSharer());
        setShareTime(cloudFileInfoModel.getShareTime());
        setKeyWords(cloudFileInfoModel.getKeyWords());
        setTempDownloadPath(cloudFileInfoModel.getTempDownloadPath());
        setPresentURL(cloudFileInfoModel.getPresentURL());
        setProductInfo(cloudFileInfoModel.getProductInfo());
        setPresentURL(cloudFileInfoModel.getPresentURL());
        setPos(cloudFileInfoModel.getPos());
        setSimpleSearch(cloudFileInfoModel.isSimpleSearch());
        setIsFolder(cloudFileInfoModel.isFolder());
        setShareType(cloudFileInfoModel.getShareType());
        setReaded(cloudFileInfoModel.isReaded());
        setSafeState(cloudFileInfoModel.getSafeState());
        setSuffixUrl(cloudFileInfoModel.getSuffixUrl());
        setSearchRootId(cloudFileInfoModel.getSearchRootId());
        setParentCatalogID(cloudFileInfoModel.getParentCatalogID());
    }
}
