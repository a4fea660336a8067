/*
 * Contract the movie album screen uses to reach its presenter: fetching a watch URL, renaming
 * content on the server, opening the rename dialog whose confirm action triggers a rename, and
 * uploading.
 */
package com.chinamobile.fakit.business.template.createMovie.presenter;

import android.content.Context;

import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

public interface ICreateMoviePresenter {

    void getFileWatchURL(String uuID , String path , String contentID);

    void modifyFileName(String cloudID , String contentID , String contentName , String path , String localPath);

    MovieAlbumEditTextDialog handleModifyName(Context context , String cloudID , String oldName , String contentID,
                                              boolean isSelect, String localPath);

    void doUpload(UploadInfoBean uploadInfoBean);
}
