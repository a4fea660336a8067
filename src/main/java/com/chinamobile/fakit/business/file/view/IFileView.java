/*
 * Declares the result callbacks for a file list screen, each operation having one success and one
 * failure method: folder creation, copy, list query, download URL lookup and delete.
 */
package com.chinamobile.fakit.business.file.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

/**
 * The download URL callbacks carry identifiers: success passes the file ID, and failure passes the
 * content ID together with the description. Delete success passes back the content IDs that were
 * removed, so the view can drop them from its list.
 */
public interface IFileView extends IBaseView {

	/**
	 * 创建文件夹成功
	 */
	void createFolderSuccess();
	/**
	 * 创建文件夹失败
	 */
	void createFolderFailed(String desc);

    /**
     * 复制到调用成功
     */
    void onCopyToSuccess();

    /**
     * 复制到调用失败
     */
    void onCopyToFailed(String desc);
    /**
     * 查询文件列表
     */
    void queryContentListSuccess(List<CloudContent> cloudContents);

    /**
     * 查询失败
     */
    void querContentListFail(String desc);

    /**
     * 下载文件成功
     * @param fileUrl 文件的下载路径
     */
    void queryDownloadUrlSuccess(String fileUrl, String fileName, String fileId);

    /**
     * 下载文件失败
     * @param desc 错误描述
     */
    void queryDownLoadUrlFail(String desc, String contentId);

    /**
     * 显示无网络布局
     */
    void showNoNetView();

    /**
     * 反馈文件删除成功
     */
    void onDeleteContentsSuccess(List<String> contentIDList);

    /**
     * 反馈文件删除失败
     */
    void onDeleteContentsFail();
}
