/*
 * Creates the user's private space and its album on the server, reports results to an IBackUpView
 * and shows dialogs on failure. createFamilyCloud makes the cloud, records it locally with an
 * empty photo id, then chains into createCloudPhoto with the new cloud id. createCloudPhoto makes
 * the album, stores the cloud and photo ids, adds the cloud to FamilyCloudCache and tells the
 * view. A failure shows either a limit dialog or a retry dialog, whose button reruns the step that
 * matches its cloud argument.
 */
package com.chinamobile.fakit.backup.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.IBackUpView;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.model.CreateAlbumModel;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BackUpPresenter {

    private FamilyCloudModel familyCloudModel;
    private CreateAlbumModel createAlbumModel;

    private IBackUpView iBackUpView;
    private Context mContext;

    public BackUpPresenter(Context context, IBackUpView iBackUpView) {
        this.mContext = context;
        this.iBackUpView = iBackUpView;
        familyCloudModel = new FamilyCloudModel();
        createAlbumModel = new CreateAlbumModel();
    }

    /**
     * 创建私密空间已达上限弹出框
     */
    private void createFamilyCloudReachedLimit(String cloud) {
        CustomRightsDialog reachedLimitDialog = new CustomRightsDialog(mContext);
        reachedLimitDialog.setTipsIconRes(R.mipmap.fasdk_create_private_album_failed);
        // createFamilyCloud passes "" and createCloudPhoto passes the cloud id, so an empty
        // argument selects the cloud-limit title and a non-empty one the album-limit title.
        if (!TextUtils.isEmpty(cloud)) {
            reachedLimitDialog.setTitle(mContext.getString(R.string.fasdk_create_album_reached_Limit_tips));
        } else {
            reachedLimitDialog.setTitle(mContext.getString(R.string.fasdk_create_cloud_reached_Limit_tips));
        }
        reachedLimitDialog.setCloseIconVisible(false);
        reachedLimitDialog.setMsg(mContext.getString(R.string.fasdk_create_private_space_failed_tips));
        reachedLimitDialog.setButtonMsg(mContext.getString(R.string.fasdk_create_private_album_suc_ok));
        reachedLimitDialog.setConfirmDialog(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The NBS enter/exit calls bracket the handler and SensorsData records the click;
                // only dismiss changes what the user sees.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reachedLimitDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        reachedLimitDialog.show();
    }

    /**
     * 网络请求失败弹出框
     */
    private void showFailedDialog(String cloud) {
        // The retry target depends on cloud: with "" the button restarts from createFamilyCloud,
        // with a cloud id it retries only createCloudPhoto for that cloud; the close icon lets the
        // user give up instead.
        CustomRightsDialog createPrivateAlbumFailed = new CustomRightsDialog(mContext);
        createPrivateAlbumFailed.setTipsIconRes(R.mipmap.fasdk_create_private_album_failed);
        createPrivateAlbumFailed.setTitle(mContext.getString(R.string.fasdk_create_private_album_failed));
        createPrivateAlbumFailed.setCloseIconVisible(true);
        createPrivateAlbumFailed.setMsgVisible(false);
        createPrivateAlbumFailed.setButtonMsg(mContext.getString(R.string.fasdk_retry));
        createPrivateAlbumFailed.setConfirmDialog(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(cloud)) {
                    createCloudPhoto(cloud);
                } else {
                    createFamilyCloud();
                }
                createPrivateAlbumFailed.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        createPrivateAlbumFailed.show();
    }

    /**
     * 创建私密相册
     */
    public void createCloudPhoto(final String cloud) {
        // Without a connection only a toast appears and no view callback fires, so the view is not
        // told this attempt ended.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_upload_not_net, Toast.LENGTH_LONG);
            return;
        }
        String albumName = mContext.getResources().getString(R.string.fasdk_private_cloud_album_name);
        createAlbumModel.createCloudPhoto(albumName, cloud, new FamilyCallback<CreateCloudPhotoRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // The error code picks the outcome: 1809010142 shows the album-limit dialog and
                // notifies the view; 1809012303 reports the code and offers a retry that starts
                // over from createFamilyCloud; any other code retries the album for the same
                // cloud.
                if ("1809010142".equals(error.errorCode)) {
                    createFamilyCloudReachedLimit(cloud);
                    iBackUpView.createPhotoAlbumLimit();
                } else if ("1809012303".equals(error.errorCode)) {
                    iBackUpView.createCloudPhotoFailed(error.errorCode);
                    showFailedDialog("");
                } else {
                    showFailedDialog(cloud);
                }
            }

            @Override
            public void success(CreateCloudPhotoRsp createPrivateAlbumRsp) {
                if (null != createPrivateAlbumRsp) {
                    // The record is looked up by account, and its cloud id, not the cloud
                    // argument, is used from here on; if no record exists, nothing further happens
                    // and the view gets no callback.
                    BackUpAccountInfo backUpAccountInfo = BackUpUtil.getPrivateCloudIdByPhoneNum(UserInfoHelper.getCommonAccountInfo().getAccount());
                    if (null != backUpAccountInfo) {
                        BackUpUtil.insertPrivateCloud(UserInfoHelper.getCommonAccountInfo().getAccount(), backUpAccountInfo.getCloudID(), createPrivateAlbumRsp.getPhotoID());

                        //将私密空间添加到缓存
                        FamilyCloud familyCloud = new FamilyCloud();
                        // Builds the cache entry for the new private space and makes it the
                        // current cloud through setFamilyCloud.
                        familyCloud.setCloudName(mContext.getString(R.string.fasdk_private_cloud_name));
                        familyCloud.setCloudID(backUpAccountInfo.getCloudID());
                        familyCloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                        FamilyCloudCache.setFamilyCloud(familyCloud);

                        // Appends the entry to the cached list and stores the list back wrapped in
                        // a new QueryFamilyCloudRsp, the type setFamilyCloudList takes.
                        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                        familyCloudList.add(familyCloud);
                        QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
                        queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);

                        iBackUpView.createCloudPhotoSuccess(backUpAccountInfo.getCloudID(), createPrivateAlbumRsp.getPhotoID());

                    }
                } else {
                    // A null response counts as a failure: it shows a retry dialog for the same
                    // cloud and passes an empty error code to the view.
                    showFailedDialog(cloud);
                    iBackUpView.createCloudPhotoFailed("");
                }
            }
        });
    }

    /**
     * 创建私密空间
     */
    public void createFamilyCloud() {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_upload_not_net, Toast.LENGTH_LONG);
            return;
        }
        String cloudName = mContext.getResources().getString(R.string.fasdk_private_cloud_name);
        familyCloudModel.createFamilyCloud(cloudName, new FamilyCallback<CreateFamilyCloudRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Code 1809011503 shows the cloud-limit dialog and notifies the view; any other
                // error offers a retry of the whole cloud creation.
                if ("1809011503".equals(error.errorCode)) {
                    createFamilyCloudReachedLimit("");
                    iBackUpView.createFamilyCloudReachedLimit();
                } else {
                    showFailedDialog("");
                }
            }

            @Override
            public void success(CreateFamilyCloudRsp createFamilyCloudRsp) {
                if (null != createFamilyCloudRsp) {
                    // Records the new cloud with an empty photo id before the album exists;
                    // createCloudPhoto then looks up a record by the same account and inserts
                    // again with the photo id.
                    BackUpUtil.insertPrivateCloud(UserInfoHelper.getCommonAccountInfo().getAccount(), createFamilyCloudRsp.getCloudID(), "");
                    // Chains straight into album creation, so a later failure there retries only
                    // the album for this cloud id.
                    createCloudPhoto(createFamilyCloudRsp.getCloudID());
                } else {
                    //弹出重试框
                    showFailedDialog("");
                }
            }
        });
    }
}
