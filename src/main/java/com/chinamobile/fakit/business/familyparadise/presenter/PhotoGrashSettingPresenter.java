/*
 * Presenter that loads a user's cloud photo albums and the family cloud list through
 * PhotoGrashSettingModel, reporting photo results to the view together with a list position
 * supplied by the caller. Replies arrive through FamilyCallback, whose failure branch carries an
 * McloudError and a throwable. The family cloud reply is stored in FamilyCloudCache before the
 * view hears of it. mModel is created in create(), which must run before either query.
 */
package com.chinamobile.fakit.business.familyparadise.presenter;

import android.text.TextUtils;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.familyparadise.model.PhotoGrashSettingModel;
import com.chinamobile.fakit.business.familyparadise.view.PhotoGrashSetringView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public class PhotoGrashSettingPresenter extends BasePresenter<PhotoGrashSetringView> {

    private PhotoGrashSettingModel mModel;

    @Override
    public void create() {
        mModel = new PhotoGrashSettingModel();
    }

    /**
     * position is passed back unchanged on every outcome. When offline, the view gets both the
     * no-network view and an error with code "-1".
     */
    public void queryCloudPhoto(String account, final int position) {
        if(!NetworkUtil.checkNetwork(mContext)){
            mView.showNotNetView();
            mView.queryCloudPhotoError(position,"-1");
            return;
        }
        // A null or empty account skips the request and reports the same "1809012303" code used
        // for that server error, with no loader shown.
        if (!TextUtils.isEmpty(account)) {
            mView.showLoadView();
            mModel.queryAlbum(account, new FamilyCallback<QueryCloudPhotoRsp>() {
                @Override
                public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                    mView.hideLoadingView();
                    if (queryCloudPhotoRsp != null) {
                        mView.queryCloudPhotoSuccess( queryCloudPhotoRsp,
                                position);
                    } else {
                        mView.queryCloudPhotoError( position,"response is null");
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    // Error code "1809012303" is passed through without a toast. Any other error
                    // becomes the generic text " result is not 0" plus a load-failure toast.
                    if (TextUtils.equals(error.errorCode, "1809012303")) {
                        mView.queryCloudPhotoError( position, "1809012303");
                        mView.hideLoadingView();
                    } else {
                        mView.queryCloudPhotoError( position, " result is not 0");
                        mView.hideLoadingView();
                        ToastUtil.showInfo(mContext, R.string.fasdk_load_album_failure);
                    }
                }
            });
        } else {
            mView.queryCloudPhotoError(position, "1809012303");
        }
    }

    /**
     * No connectivity check is made here. A failure only hides the loader and logs the throwable,
     * so the view gets no failure callback.
     */
    public void queryFamilyCloud(String account) {
        mView.showLoadView();
        mModel.QueryFamilyCloud(account, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                mView.hideLoadingView();
                if (queryFamilyCloudRsp != null) {
                    TvLogger.d(queryFamilyCloudRsp.toString());
                    // The cache is filled before the view callback, so the cached list is already
                    // set when queryFamilyCloudListSuccess runs.
                    FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    mView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                } else {
                    mView.hideLoadingView();
                    TvLogger.d("queryFamilyCloudRsp is a null");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.hideLoadingView();
                TvLogger.d(throwable.toString());
            }
        });
    }
}
