/*
 * Creates a new album in a family cloud through CreateAlbumModel, showing a loading view during
 * the request and turning the result into toasts or view callbacks. On success it sends a local
 * REFRESH_ALBUM broadcast before telling the view. Server error codes select specific toast
 * messages, and one of them also broadcasts a family-cloud change and closes the hosting Activity.
 * create() must run first because createCloudPhoto uses the model it builds.
 */
package com.chinamobile.fakit.business.album.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.CreateAlbumModel;
import com.chinamobile.fakit.business.album.view.ICreateAlbumView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;

import java.util.concurrent.TimeUnit;

/**
 * 创建相册P层
 */
public class CreateAlbumPresenter extends BasePresenter<ICreateAlbumView> implements ICreateAlbumPresenter {

    private CreateAlbumModel createAlbumModel;

    @Override
    public void create() {
        createAlbumModel = new CreateAlbumModel();
    }

    @Override
    public void createCloudPhoto(String familyAlbumName, String catalogID) {
        // When offline, only the no-network view is shown and no request is sent.
        if (!createAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        createAlbumModel.createCloudPhoto(catalogID, familyAlbumName,
                new FamilyCallback<CreateCloudPhotoRsp>() {
                    @Override
                    public void success(CreateCloudPhotoRsp data) {
                        // The loading view is hidden first on both success and failure.
                        mView.hideLoadingView();
                        if (null != data) {
                            TvLogger.d("CreateCloudPhotoRsp: " + data.toString());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                            mView.createCloudPhotoSuccess(data);
                        } else {
                            // A null response gets the same generic failure toast as an unlisted
                            // error code.
                            ToastUtil.showInfo(mContext, R.string.fasdk_create_album_create_fail, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable t) {
                        mView.hideLoadingView();
                        // resultCode stays null when no error object arrives. Calling equals on
                        // each literal handles null, so that case falls through to the generic
                        // toast.
                        String resultCode = null;
                        if (null != error) {
                            resultCode = error.errorCode;
                        }

                        // Each listed code maps to its own string resource; any other code gets
                        // the generic failure toast.
                        if ("1809010142".equals(resultCode)) {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_non_admin_no_space_tips));
                        } else if ("1809012000".equals(resultCode)) {
                            ToastUtil.showInfo(mContext, R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                        } else if ("1809010001".equals(resultCode)) {
                            ToastUtil.showInfo(mContext, R.string.fasdk_create_album_special_characters_cannot_album_names, Toast.LENGTH_LONG);
                        } else if ("1809012303".equals(resultCode)) {//已经被删除
                            ToastUtil.showInfo(mContext, R.string.fasdk_family_had_delete, Toast.LENGTH_LONG);
                            Intent intent = new Intent();
                            // Sent as a global broadcast through the Context rather than
                            // LocalBroadcastManager, with change_title_bar set to false.
                            intent.setAction("fasdk_change_family_cloud");
                            intent.putExtra("change_title_bar", false);
                            mContext.sendBroadcast(intent);
                            try {
                                // Waits 100 ms and then casts mContext to Activity, so this branch
                                // needs the presenter to be attached to an Activity.
                                TimeUnit.MILLISECONDS.sleep(100);
                                ((Activity) mContext).finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showInfo(mContext, R.string.fasdk_create_album_create_fail, Toast.LENGTH_LONG);
                        }
                    }
                });
    }
}
