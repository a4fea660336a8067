/*
 * Contract for a presenter that finds one picture in a cloud catalog, hands an edited picture off
 * for upload, and downloads a picture to local storage.
 */
package com.chinamobile.mtkit.meituselect.presenter;

import android.content.Context;

import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

public interface IMtuSelectPresenter {
    void queryCloudPicList(Context context, String catalogId, String contentId);
    void uploadCloudPic(Context context, String editPicPath,CloudFileInfoModel fileMode);
    void downloadCloudPic(String url, String localName,String localPath);
}
