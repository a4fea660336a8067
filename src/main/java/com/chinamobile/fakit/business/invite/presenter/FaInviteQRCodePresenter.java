/*
 * Backs the invite-by-QR-code screen in three ways: it fetches an invitation link through the
 * model, sends a family-member invite through FamilyAlbumApi, and writes a bitmap to external
 * storage as a PNG. Each network result becomes calls on the IFaInviteQRCode view, and failure
 * paths hide the loading view. create() must run before getInviteLink, because it builds the model
 * that getInviteLink uses for both the network check and the request. saveIcon does its file work
 * on the calling thread and reports the outcome through toasts posted to the UI thread.
 */
package com.chinamobile.fakit.business.invite.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddPhotoMemberWithWechatModel;
import com.chinamobile.fakit.business.invite.view.IFaInviteQRCode;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.InviteFamilyMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaInviteQRCodePresenter extends BasePresenter<IFaInviteQRCode> implements IFaInviteQRCodePresenter {

    /**
     * Null until create() runs; getInviteLink uses it for the connectivity check and the link
     * request.
     */
    private AddPhotoMemberWithWechatModel addPhotoMemberWithWechatModel;

    @Override
    public void create() {
        addPhotoMemberWithWechatModel = new AddPhotoMemberWithWechatModel();
    }

    @Override
    public void getInviteLink(String cloudID) {
        // When offline, no request is sent and the same failure callback used for a bad response
        // is reported.
        if (!addPhotoMemberWithWechatModel.isNetWorkConnected(mContext)) {
            mView.addPhotoMemberWithWechatFailed();
            return;
        }

        addPhotoMemberWithWechatModel.getInviteLink(cloudID,new FamilyCallback<WechatInvitationRsp>() {
            @Override
            public void success(WechatInvitationRsp wechatInvitationRsp) {
                // A null response counts as failure; otherwise the view gets the invitation URL,
                // the invitation code and the validity period, in that order.
                if (wechatInvitationRsp != null) {
                    String invitationCode = wechatInvitationRsp.getInvitationURL();
                    String inviteCode = wechatInvitationRsp.getInvitationCode();
                    int valideTime = wechatInvitationRsp.getValidePeriod();
                    mView.addPhotoMemberWithWechatSuccess(invitationCode, inviteCode, valideTime);
                }else {
                    mView.addPhotoMemberWithWechatFailed();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // A null error yields errorCode "", which falls to the generic failure branch.
                String errorCode = error != null ? error.errorCode : "";
                // Only this one server code takes the special path: the loading view is hidden,
                // the empty view is shown and the invite-failed tips toast is displayed, without
                // calling addPhotoMemberWithWechatFailed.
                if ("1809012303".equals(errorCode)) {
                    mView.hideLoadView();
                    mView.showEmptyView();
                    ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_invite_failed_tips), Toast.LENGTH_LONG);
                }else {
                    mView.addPhotoMemberWithWechatFailed();
                }
            }
        });
    }

    @Override
    public void inviteFamilyMember(String cloudID, String channelType) {
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        InviteFamilyMemberReq inviteFamilyMemberReq = new InviteFamilyMemberReq();
        inviteFamilyMemberReq.commonAccountInfo = commonAccountInfo;
        inviteFamilyMemberReq.cloudID = cloudID;
        inviteFamilyMemberReq.channelType = channelType;
        FamilyAlbumApi.inviteFamilyMember(inviteFamilyMemberReq, new Callback<InviteFamilyMemberRsp>() {
            @Override
            public void onResponse(Call<InviteFamilyMemberRsp> call, Response<InviteFamilyMemberRsp> response) {
                // The call may finish after the view has detached; with mView null the result is
                // dropped.
                if (mView == null) {
                    return;
                }
                InviteFamilyMemberRsp inviteFamilyMemberRsp = null;
                // A null Response becomes an empty response object, whose null result leaves
                // resultCode "" and reports failure. If body() is null, as Retrofit gives for an
                // unsuccessful HTTP status, failure is reported with code "".
                if (response != null) {
                    inviteFamilyMemberRsp = response.body();
                } else {
                    inviteFamilyMemberRsp = new InviteFamilyMemberRsp();
                }
                if (inviteFamilyMemberRsp != null) {
                    String resultCode = "";
                    if (inviteFamilyMemberRsp.getResult() != null) {
                        resultCode = inviteFamilyMemberRsp.getResult().resultCode;
                    }
                    // Only resultCode "0" is success, and the loading view is then left for the
                    // view to dismiss. A result with a null resultCode fails, because
                    // TextUtils.equals(null, "0") is false.
                    if (TextUtils.equals(resultCode, "0")){
                        mView.inviteFamilyMemberSuccess(inviteFamilyMemberRsp);
                    } else {
                        // Every failure branch hides the loading view before reporting, passing
                        // the server's code through unchanged.
                        mView.hideLoadView();
                        mView.inviteFamilyMemberFail(resultCode);
                    }
                } else {
                    mView.hideLoadView();
                    mView.inviteFamilyMemberFail("");
                }
            }

            @Override
            public void onFailure(Call<InviteFamilyMemberRsp> call, Throwable t) {
                if (mView == null) {
                    return;
                }
                // Transport failures carry no server code, so "" is reported.
                mView.hideLoadView();
                mView.inviteFamilyMemberFail("");
            }
        });
    }

    @Override
    public void saveIcon(Bitmap bitmap) {
        // A null bitmap returns without writing anything or showing any toast.
        if(bitmap==null){
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        final String dest = Environment.getExternalStorageDirectory() + "/M_Cloud/download/";
        // The file name is a 14-digit timestamp followed by a 36-character random UUID and ".png",
        // so each name is 54 characters long and unique in practice.
        String fileName =  format.format(System.currentTimeMillis()) + UUID.randomUUID() + ".png";
        File file = new File(dest, fileName);
        // If a file with that name already exists, the method returns with no toast.
        if(file.exists()){
            return;
        }
        // IOException from createNewFile, from opening the stream or from closing it reaches the
        // failure toast below.
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // Toasts are posted with runOnUiThread, so saveIcon may run on a worker thread; when
            // mContext is not an Activity, neither outcome is shown.
            if(mContext!=null&&mContext instanceof Activity) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showInfo(mContext,"图片已保存至"+dest);
                    }
                });
            }
        } catch (IOException e) {
            if(mContext!=null&&mContext instanceof Activity){
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showInfo(mContext,"图片保存失败，请重试");
                    }
                });
            }
            e.printStackTrace();
        }
    }

}
