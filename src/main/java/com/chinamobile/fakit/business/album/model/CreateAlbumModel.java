/*
 * Builds requests that create a cloud album and a photo album directory. Each request is stamped
 * with the current account from UserInfoHelper and sent through FamilyAlbumApi with the caller's
 * callback, and no state is kept between calls.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreatePhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreatePhotoDirRsp;

public class CreateAlbumModel implements ICreateAlbumModel {
    @Override
    public void createCloudPhoto(String photoName, String cloudID, FamilyCallback<CreateCloudPhotoRsp> callback) {
        CreateCloudPhotoReq req = new CreateCloudPhotoReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudID);
        req.setPhotoName(photoName);
        // Theme is fixed to 0 with no theme date, so every album created here uses that one theme
        // setting.
        req.setTheme(0);
        req.setThemeDate(null);
        FamilyAlbumApi.createCloudPhoto(req, callback);
    }

    @Override
    public void queryTemplates() {

    }

    @Override
    public void createPhotoAlbum(String photoTag, String photoCoverUrl, String photoCoverID,
                                 boolean urlIsFocus, FamilyCallback<CreatePhotoDirRsp> callback) {
        CreatePhotoDirReq req = new CreatePhotoDirReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // photoTag becomes the new catalog name, and urlIsFocus is sent as the default-cover flag
        // alongside the given cover ID and URL.
        req.setNewcatalogName(photoTag);
        req.setDefaultPhotoCover(urlIsFocus);
        req.setPhotoCoverID(photoCoverID);
        req.setPhotoCoverURL(photoCoverUrl);
        FamilyAlbumApi.createPhotoDir(req, callback);

    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }
}
