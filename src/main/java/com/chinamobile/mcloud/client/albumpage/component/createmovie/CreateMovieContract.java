/*
 * Declares the callbacks that a movie-creation screen receives and the operations its presenter
 * offers. The view side hears about network absence, album-movie queries, upload progress and
 * results, and watch-URL lookups. The presenter side exposes watch-URL retrieval and upload.
 */
package com.chinamobile.mcloud.client.albumpage.component.createmovie;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;

import java.util.List;

public interface CreateMovieContract {
    /**
     * Results arrive here as success or failure pairs, and upload progress is reported separately
     * as an int.
     */
    interface view {
        void showNotNetView();

        void onQueryAlbumMovieSuccess(List<CloudFileInfoModel> fileList);

        void onQueryAlbumMovieFail();//查询相册出错

        void onUploadProgress(int progress);

        void onUploadSuc(GetUploadFileURLRsp urlRsp);

        void getFileWatchUrlSuc(GetFileWatchURLRsp urlRsp);

        void getFileWatchUrlFailed(String msg);

        void onUploadError(String msg);

    }

    interface presenter {
        void getFileWatchURL(String catalogID, String contentID, String url);
        void doUpload(UploadInfoBean fileInfo);
    }
}
