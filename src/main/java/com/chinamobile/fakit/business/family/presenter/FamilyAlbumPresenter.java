/*
 * Drives the family album screen by checking the network and the cached family cloud, then calling
 * the album and member models and reporting results back to the view. checkCloudPhoto queries the
 * cloud's albums and calls createCloudPhoto whenever the query fails, returns a result code other
 * than "0", or lists no albums. A successful creation stores the new album as both the first and
 * the current album in FamilyCloudCache, persists it and broadcasts an album refresh. create()
 * must run before any other method, because the models and the loading view it builds are used
 * without null checks.
 */
package com.chinamobile.fakit.business.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.CreateAlbumModel;
import com.chinamobile.fakit.business.cloud.model.AlbumFragmentModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.family.fragment.FamilyAlbumFragment;
import com.chinamobile.fakit.business.family.view.IFamilyAlbumView;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.io.File;

public class FamilyAlbumPresenter extends BasePresenter<IFamilyAlbumView> implements IFamilyAlbumPresenter {


    public static final int CAMARE_REQUEST_CODE = 25;

    private ModifyFamilyCloudModel mModifyFamilyCloudModel;

    private CreateAlbumModel mCreateAlbumModel;
    private LoadingView mLoadingView;
    private AlbumFragmentModel mAlbumFragmentModel;

    /**
     * Builds the three models and the loading view from mContext; each later request method
     * dereferences these fields, so calling one before create() throws a NullPointerException.
     */
    @Override
    public void create() {
        mModifyFamilyCloudModel = new ModifyFamilyCloudModel();
        mCreateAlbumModel = new CreateAlbumModel();
        mAlbumFragmentModel = new AlbumFragmentModel();
        mLoadingView = new LoadingView(mContext);
    }


    /**
     * When offline this returns without calling the view, so the screen gets neither a success nor
     * a failure callback.
     */
    @Override
    public void queryCloudMember(String cloudID, CommonAccountInfo commonAccountInfo, int focusTypeEx, PageInfo pageInfo) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            return;
        }

        mModifyFamilyCloudModel.queryCloudMember(cloudID, commonAccountInfo, focusTypeEx, pageInfo, new FamilyCallback<QueryCloudMemberRsp>() {

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Falls back to an empty code when no McloudError is supplied, so
                // queryCloudMemberFailed always receives a non-null string.
                String code = "";
                if (error != null) {
                    code = error.errorCode;
                }
                mView.queryCloudMemberFailed(code);
            }

            @Override
            public void success(QueryCloudMemberRsp data) {
                // Only result code "0" counts as success; a missing response or result is reported
                // as a failure with an empty code.
                if (data == null || data.getResult() == null || !"0".equals(data.getResult().resultCode)) {
                    mView.queryCloudMemberFailed("");
                    return;
                }
                mView.queryCloudMemberSuccess(data);
            }
        });
    }

    /**
     * Creates an album with a fixed name under the cloud ID read from FamilyCloudCache, showing a
     * loading view while the request runs.
     */
    @Override
    public void createCloudPhoto(final String cloudId) {
        String cloudPhotoName = "默认相册";
        // With no cached family cloud, this shows a data-error toast and returns without calling
        // the view.
        if(FamilyCloudCache.getFamilyCloud()==null){
            ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_data_error));
            return ;
        }
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
            return;
        }
        // Both the failure and the success callback hide this loading view, so it never stays on
        // screen after a reply.
        mLoadingView.showLoading(mContext.getString(R.string.fasdk_tip_wait_loading));
        mCreateAlbumModel.createCloudPhoto(cloudPhotoName, FamilyCloudCache.getFamilyCloud().getCloudID(), new FamilyCallback<CreateCloudPhotoRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mLoadingView.hideLoading();
                mView.createCloudPhotoFail(true);
            }

            @Override
            public void success(CreateCloudPhotoRsp data) {
                mLoadingView.hideLoading();
                if(data!=null){
                    String cloudID="";
                    // Reads the cache again because the request is asynchronous; if the cache was
                    // cleared meanwhile, the album gets an empty cloud ID and null account info.
                    if(FamilyCloudCache.getFamilyCloud()!=null){
                        cloudID=FamilyCloudCache.getFamilyCloud().getCloudID();
                    }
                    String cloudPhotoName = "默认相册";
                    AlbumInfo albumInfos=new AlbumInfo();
                    albumInfos.setPhotoID(data.getPhotoID());
                    albumInfos.setCloudID(cloudID);
                    albumInfos.setPhotoName(cloudPhotoName);
                    albumInfos.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud() != null ? FamilyCloudCache.getFamilyCloud().getCommonAccountInfo() : null);

                    CloudPhoto bean = new CloudPhoto();
                    bean.setCloudID(cloudID);
                    bean.setPhotoID(albumInfos.getPhotoID());
                    bean.setTheme(albumInfos.getTheme());
                    bean.setPhotoName(albumInfos.getPhotoName());
                    bean.setCommonAccountInfo(albumInfos.getCommonAccountInfo());
                    // Stores the album as both first and current, appends it to the persisted
                    // "current_photo_lists" list, and broadcasts REFRESH_ALBUM before notifying
                    // the view, so listeners reload the new album.
                    FamilyCloudCache.setFirstCloudPhoto(bean);
                    FamilyCloudCache.setCurrentCloudPhoto(bean);
                    SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", bean);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                    mView.createCloudPhotoSuccess();
                }else{
                    // A null response is reported the same way as a network failure.
                    mView.createCloudPhotoFail(true);
                }

            }
        });
    }

    /**
     * Ensures the cloud has at least one album: every outcome other than a "0" result with a
     * non-empty list falls through to createCloudPhoto, which checks the cache and network again
     * itself.
     */
    @Override
    public void checkCloudPhoto(final String cloudId) {
        if(FamilyCloudCache.getFamilyCloud()==null){
            ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_data_error));
            return ;
        }
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.show(mContext, mContext.getString(R.string.fasdk_tips_net_error));
            return;
        }
        // Any failure, including a network error, triggers creation rather than an error report.
        mAlbumFragmentModel.queryCloudPhoto(cloudId, new PageInfo(1,1), new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                createCloudPhoto(cloudId);
            }

            @Override
            public void success(QueryCloudPhotoRsp data) {
                if(data!=null&&data.getResult()!=null&&"0".equals(data.getResult().resultCode)){
                    if(data.getCloudPhotoList()!=null&&data.getCloudPhotoList().size()>0){
                        mView.checkCloudPhotoSuc(data);
                    }else{
                        createCloudPhoto(cloudId);
                    }
                }else{
                    createCloudPhoto(cloudId);
                }
            }
        });

    }


    /**
     * Records the upload click, clears FamilyCloudCache.uploadDesc, and opens the gallery picker
     * with 4 columns, no camera entry, no cropping or compression, GIFs allowed and an unbounded
     * selection count. mContext is cast to Activity, so this throws ClassCastException unless the
     * presenter was created with an Activity.
     */
    @Override
    public void toUpload() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.UpLoad");
        FamilyCloudCache.uploadDesc = "";
        PictureSelector.create((Activity) mContext)
                .openGallery(FamilyAlbumFragment.MEDIA_TYPE)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .maxSelectNum(Integer.MAX_VALUE)
                .forResultHome(188, 0);
    }



    /**
     * Returns 0 when no user is logged in; otherwise it adds the upload and download counts kept
     * for this user ID and account.
     */
    public int getTransferCount() {
        LogUtils.i("getTransferCount", "getTransferCount");
        if (UserInfoHelper.getUserInfo() == null) {
            return 0;
        }
        String aid = UserInfoHelper.getUserInfo().getUserID();
        String phone =  UserInfoHelper.getCommonAccountInfo().getAccount();
        LogUtils.i("getTransferCount", "getTransferCount:" + aid);
        return UploadManager.getInstance().getCount(aid, phone) + DownloadManager.getInstance().getCount(aid, phone);
    }


    public String getCameraPath() {
        return cameraPath;
    }


    public String cameraPath;
    public String outputCameraPath;

    /**
     * Builds a content URI through FileProvider on API 23 and above, with authority
     * "<package>.provider", which must match a provider declared by the app; older versions get a
     * plain file URI.
     */
    private Uri parseUri(File file) {
        Uri mUri;
        String authority = ((Activity) mContext).getApplication().getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT >= 23) {
            mUri = FileProvider.getUriForFile(mContext, authority, file);
        } else {
            mUri = Uri.fromFile(file);
        }
        return mUri;
    }

    /**
     * Delegates to TakePhotoUtil and does nothing when no context is attached.
     */
    @Override
    public void toCamera() {
        if (mContext != null) {
           TakePhotoUtil.takePhoto(mContext);
        }
    }



    @Override
    public void toMore() {
    }
}
