/*
 * Declares the operations the family-cloud search screens run on a hit: download with preview or
 * playback, copy into a family folder, rename, add elsewhere, delete, show details, and check
 * content while moving between album items. A setter attaches the IOperationSuccessListener whose
 * family, group and personal callbacks screens such as FamilyAlbumListActivity implement.
 */
package com.chinamobile.fakit.business.search.view;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

/**
 * 家庭云文件操作接口
 */
public interface IFamilySearchFileOperator {
    /**
     * 检查文件下载，并进行下载，预览或视频播放
     * @param cloudContentDTO 文件内容
     * @param showToast 是否显示提示框
     * @param isAlbumOrImage 是否来自于相册，图片预览界面
     */
    public void checkDownload(CloudContent cloudContentDTO, boolean showToast, boolean isAlbumOrImage);

    /**
     * 移动至家庭云
     *
     * @param needThumbnail  是否需要缩略图
     * @param cloudContent   需要保存到云端的内容
     * @param uploadTaskId   上传的任务id
     * @param isLastFile     是否为最后一个文件
     * @param localThumbPath 本机上传的缩略图路径地址
     */
    public void copyToFamilyFolder(boolean needThumbnail, CloudContent cloudContent,
                                   String uploadTaskId, boolean isLastFile, String localThumbPath);


    public void rename(CloudContent cloudContent, boolean fromImage);

    /**
     * The CloudContent travels with an optional ContentInfo and AlbumInfo, plus flags for
     * multi-selection and for whether the call comes from the image screen.
     */
    public void addToOthers(CloudContent content, ContentInfo contentInfo, AlbumInfo albumInfo, boolean isMulti, boolean isCheck, boolean fromImage);

    public void delete(CloudContent cloudContent, ContentInfo contentInfo, AlbumInfo albumInfo, boolean isMulti, boolean fromImage);

    public void showFileDetailDialog(CloudContent cloudContentDTO, boolean fromAlbum, boolean fromImage);

    /**
     * Takes the album together with the current and next item positions and an auto-move flag.
     */
    void loadContentInfoCheck(AlbumInfo albumInfo, int currentItemPosition, int nextItemPosition, boolean isAutoMove);

    /**
     * Attaches the listener that implementations report finished operations to.
     */
    void setOperationSuccessListener(IOperationSuccessListener operationSuccessListener);
}
