/*
 * Declares the callbacks a movie-creation screen receives: the result of fetching a cloud preview
 * URL and of requesting an upload URL, upload progress, loading and no-network states, and the
 * outcome of renaming a file.
 */
package com.chinamobile.fakit.business.template.createMovie.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;

public interface ICreateMovieView extends IBaseView{


    /**
     * 获取云端预览地址并播放视频
     */
    void getFileWatchUrlSuc(GetFileWatchURLRsp getFileWatchURLRsp);
    void getFileWatchUrlFailed(String errorCode);
    /**
     * Unlike the response overload above, this one takes a CloudContent item and returns a
     * boolean.
     */
    boolean getFileWatchUrlSuc(CloudContent cloudContent);

    /**
     * 获取上传文件地址返回
     */
    void onUploadSuc(GetUploadFileURLRsp rsp);
    void onUploadError(String errorMsg);

    /**
     * 上传进度
     */
    void onUploadProgress(int progress);

    void showLoadingView(String message);

    void showNotNetView();

    void modifyFileNameSuccess(String msg,String dialog);
    void modifyFileNameFail(String error);
}
