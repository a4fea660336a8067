/*
 * Declares what the large-image viewer needs for one picture: deleting it locally or from the
 * cloud, requesting links for cloud files, and uploading it again.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * 查看大图功能的实现类定义接口
 */
public interface IOpenPictureLogic {

    /**
     * Only the local delete reports an outcome, as a boolean; both cloud deletes return void.
     */
    boolean deleteLocalPicture(FileBase fileBase);//删除本地
    void deleteCloudPicture(FileBase fileBase);//删除云盘
    void deleteCloudPicture(CloudFileInfoModel fileInfo, String aliasName);
    //大图界面获取地址方法
    void getLink(List<CloudFileInfoModel> linkList, int shortUrl, int
        contain, Handler handler);
    /**
     * Unlike the list-only overload, this one adds a link name and a limit number and has no
     * contain flag.
     */
    void getLink(String linkName, List<CloudFileInfoModel> linkList, int shortUrl, Handler handler,
        int limitNum);
    /**
     * Names files by id and path arrays plus a token instead of by CloudFileInfoModel; the Handler
     * is the only route back to the caller.
     */
    void getLink(String token, String[] id, String[] path, int shortUrl, Handler handler,
        HashMap<String,String> fileCatalogs, int limitNum);
    /**
     * 重新上传
     * @param layerType
     */
    void upload(FileBase fileBase, int layerType);
}
