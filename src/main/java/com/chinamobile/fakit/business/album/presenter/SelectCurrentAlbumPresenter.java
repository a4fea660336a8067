/*
 * Queries cloud photo info for a view. After a connectivity check it asks SelectCurrentAlbumModel
 * for the data and routes the result to the view's success or failure callback. create() must run
 * first so the model exists.
 */
package com.chinamobile.fakit.business.album.presenter;

import com.chinamobile.fakit.business.album.model.SelectCurrentAlbumModel;
import com.chinamobile.fakit.business.album.view.ISelectCurrentCloudAlbumView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public class SelectCurrentAlbumPresenter extends BasePresenter<ISelectCurrentCloudAlbumView> implements ISelectCurrentAlbumPresenter {
    private SelectCurrentAlbumModel mModel;

    @Override
    public void create() {
        mModel =new SelectCurrentAlbumModel();
    }

    @Override
    public void queryCloudPhotoInfo(String phoneID, int  type) {
        if (!mModel.isNetWorkConnected(mContext)){
            // No loading view is used in this presenter; without a network the view is only told
            // so.
            mView.noNetWork();
            return;
        }
        mModel.queryAlbumCloud(phoneID, type,new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                // A null response goes to the same failure callback as a request error, so the
                // view handles both the same way.
                if (queryCloudPhotoRsp != null) {
                    mView.onQueryCloudPhotoInfoSuccess(queryCloudPhotoRsp);
                } else {
                    mView.onQueryCouldPhotoInfoFail();
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mView.onQueryCouldPhotoInfoFail();
            }
        });
    }
}
