/*
 * Deletes and renames albums for a view. Each operation checks connectivity, shows a loading view,
 * calls ModifyAlbumModel with a callback, then hides the loading view and reports the outcome
 * through the view and a toast. A success sends a local REFRESH_ALBUM broadcast. The model is
 * built in create(), which must run before either operation; mContext and mView come from
 * BasePresenter.
 */
package com.chinamobile.fakit.business.album.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.model.ModifyAlbumModel;
import com.chinamobile.fakit.business.album.view.IModifyAlbumView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;

public class ModifyAlbumPresenter extends BasePresenter<IModifyAlbumView> implements IModifyAlbumPresenter {

    /**
     * Assigned only in create(); both operations dereference it, so calling them before create()
     * throws a NullPointerException.
     */
    private ModifyAlbumModel mModel;

    @Override
    public void create() {
        mModel=new ModifyAlbumModel();
    }

    @Override
    public void deleteAlbum(String account, final String contentID) {
        // Without a network no request is made and no loading view is shown, so there is nothing
        // to hide.
        if (!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
            return;
        }
        mView.showLoadView(mContext.getString(R.string.fasdk_family_cloud_delete_ing));
        // contentID is final so the callback can reuse it after the server confirms the deletion.
        mModel.deleteAlbum(account,contentID,new FamilyCallback<DeleteCloudPhotoRsp>() {
            @Override
            public void success(DeleteCloudPhotoRsp deleteCloudPhotoRsp) {
                // Hidden before the null check so a null response does not leave the loading view
                // showing.
                mView.hideLoadingView("");
                if (deleteCloudPhotoRsp != null) {
                    TvLogger.d("deleteCloudPhotoRsp: " + deleteCloudPhotoRsp.toString());
                    // Passes the cached current user's account, not the account argument, together
                    // with the deleted content ID to BackUpUtil.
                    BackUpUtil.deletePrivateCloudPhoto(UserInfoHelper.getCommonAccountInfo().getAccount(), contentID);
                    // Notifies in-process receivers registered for REFRESH_ALBUM that the album
                    // set changed.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                    mView.deleteAlbumSuccess();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_delete_album_success, Toast.LENGTH_SHORT);
                } else {
                    // A null response counts as a failure; unlike rename, the view gets no failure
                    // callback here, only the toast.
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_delete_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                // Passes the throwable's message to hideLoadingView, whereas the success path
                // passes an empty string.
                mView.hideLoadingView(throwable.getMessage());
                ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_delete_fail, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void modifyAlbumName(final String account, String contentID, final String newAlbumName) {
        if (!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
            return;
        }
        // Rename uses the generic loading text, not the deleting text used by deleteAlbum.
        mView.showLoadView(mContext.getString(R.string.fasdk_loading));
        mModel.modifyCloudPhoto(account,contentID,newAlbumName,new FamilyCallback<ModifyCloudPhotoRsp>() {
            @Override
            public void success(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {
                mView.hideLoadingView("");
                if (modifyCloudPhotoRsp != null) {
                    TvLogger.d("ModifyCloudPhotoRsp: " + modifyCloudPhotoRsp.toString());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                    // The full response goes to the view, which can read the renamed album from
                    // it.
                    mView.modifyAlbumNameSuccess(modifyCloudPhotoRsp);
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_success, Toast.LENGTH_SHORT);
                } else {
                    mView.modifyAlbumFail();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_album_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mView.hideLoadingView("");
                // Error codes are checked in order and each match shows only a toast: 9470 and
                // 1809012000 both show the sensitive-word message, 1809010001 the
                // special-characters message. For example, errorCode "1809010001" fails the first
                // two checks and shows the special-characters toast without calling
                // modifyAlbumFail.
                if (mcloudError != null && "9470".equals(mcloudError.errorCode)){
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                }else if (mcloudError != null && "1809012000".equals(mcloudError.errorCode)) {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                }else if (mcloudError != null && "1809010001".equals(mcloudError.errorCode)) {
                    ToastUtil.showInfo(mContext, R.string.fasdk_create_album_special_characters_cannot_album_names, Toast.LENGTH_LONG);
                }else {
                    // Reached for any other code or a null error; this is the only failure branch
                    // that calls modifyAlbumFail.
                    mView.modifyAlbumFail();
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_album_fail, Toast.LENGTH_LONG);
                }
            }
        });
    }
}
