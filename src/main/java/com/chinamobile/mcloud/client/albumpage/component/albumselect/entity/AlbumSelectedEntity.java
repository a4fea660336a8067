/*
 * Album item for the selection screen, built as a field-by-field copy of a CloudFileInfoModel plus
 * a selection flag and a selected number. Content type 1 marks a picture and 9 a date-title row.
 * Hashing follows that split: picture entries hash as their parent model does, while other types
 * hash by their create-time string. The copy constructor always sets a create time, falling back
 * to the formatted upload time, and that hash depends on it.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect.entity;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;

import java.util.Date;

public class AlbumSelectedEntity extends CloudFileInfoModel {
    public static final int CONTENT_TYPE_TIME  = 9;
    public static final int CONTENT_TYPE_PICTURE = 1;
    private static final long serialVersionUID = 5495090243960124607L;

    /**
     * Selection number kept per entity; the copy constructor does not set it, so copies start at
     * 0.
     */
    private int selectNum;
    private boolean isSelected;

    public int getSelectedNum() {
        return selectNum;
    }

    /**
     * Two date-title entries with the same create-time string hash equally whatever their other
     * fields are, while pictures defer to CloudFileInfoModel.hashCode. A non-picture entity with a
     * null create time would throw here.
     */
    @Override
    public int hashCode() {
        if (getContentType() == CONTENT_TYPE_PICTURE) {
            return super.hashCode();
        } else {
            return getCreateTime().hashCode();
        }
    }


    /**
     * Selection accessors read and write this class's own field rather than the parent's.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedNum(int selectedNum) {
        selectNum = selectedNum;
    }

    public AlbumSelectedEntity(){

    }

    /**
     * Copies the source's properties one by one through setters, so any field not named here keeps
     * its default.
     */
    public AlbumSelectedEntity(CloudFileInfoModel other, boolean isCloneInputToOutput){
        setFileID(other.getFileID());
        setbigThumbnailURL(other.getBigThumbnailURL());
        setThumbnailURL(other.getThumbnailURL());
        setPresentURL(other.getPresentURL());
        setContentType(other.getContentType());
        // Non-picture hashing needs a create time, so a missing one is filled from the upload
        // timestamp, which Date reads as epoch milliseconds.
        if (other.getCreateTime() == null) {
            Date upTime = new Date(other.getUploadTime());
            setCreateTime(DateUtil.formateLogDate3(upTime));//拿不到创建时间用上传时间来显示
        } else {
            setCreateTime(other.getCreateTime());
        }
        setUploadTime(other.getUploadTime());
        setDescrition(other.getDescrition());

        setUpdateTime(other.getUpdateTime());
        setDigest(other.getDigest());
        setTombstoned(other.getTombstoned());
        setMoved(other.getMoved());
        setSize(other.getSize());
        setDownloadPath(other.getDownloadPath(true));
        setName(other.getName());
        setFullPathName(other.getFullPathName());
        setFullPath(other.getFullPath());
        setFullIdPath(other.getFullIdPath());
        setFullParentCatalogPath(other.getFullParentCatalogPath());
        setEditable(other.isEditable());
        setTransferstate(other.getTransferstate());
        setFromTimeline(other.isFromTimeline());
        setEtag(other.getEtag());
        setEtagChangeFlag(other.isEtagChangeFlag());
        setTotalNum(other.getTotalNum());
        setItemType(other.getItemType());
        setFixedDir(other.getFixedDir());
        setGetFileByType(other.isGetFileByType());
        setGroupId(other.getGroupId());
        setIsSafeBox(other.isSafeBox());
        setModifier(other.getModifier());
        setModifierNickName(other.getModifierNickName());
        setMoved(other.getMoved());
        setTimeSortingNumber(other.timeSortingNumber);
        setLastUpdateFolderName(other.getLastUpdateFolderName());
        setFixedDir(other.getFixedDir());
        setLast(other.isLast());
        setSelected(other.isSelected());
        setFirst(other.isFirst());
        setRecShare(other.isRecShare());
        setShared(other.isShared());
        setShareHaveChildFile(other.isShareHaveChildFile());
        setShareLevel(other.getShareLevel());
        setSharer(other.getSharer());
        setShareTime(other.getShareTime());
        setKeyWords(other.getKeyWords());
        setTempDownloadPath(other.getTempDownloadPath());
        setPresentURL(other.getPresentURL());
        setProductInfo(other.getProductInfo());
        setPresentURL(other.getPresentURL());
        setPos(other.getPos());
        setSimpleSearch(other.isSimpleSearch());
        setIsFolder(other.isFolder());
        setShareType(other.getShareType());
        setReaded(other.isReaded());
        setSafeState(other.getSafeState());
        setSuffixUrl(other.getSuffixUrl());
        setSearchRootId(other.getSearchRootId());
        setParentCatalogID(other.getParentCatalogID());
    }

    /**
     * Performs the same copy as the two-argument constructor, with the flag set to false.
     */
    public AlbumSelectedEntity(CloudFileInfoModel other) {
        this(other, false);
    }

}
