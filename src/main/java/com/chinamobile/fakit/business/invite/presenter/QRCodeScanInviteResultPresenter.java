/*
 * Presenter for the invitation screen reached by scanning a QR code; it sends three invitation
 * requests through the model and passes each outcome to the view. Each request first checks
 * connectivity and, when offline, only shows the no-network view and sends nothing. Each response
 * is read the same way: a missing body or result becomes the failure reason "error", result code
 * "0" is success, and any other code is passed on as the failure reason. The view and context used
 * here come from BasePresenter, and create() must run before any request because it builds the
 * model.
 */
package com.chinamobile.fakit.business.invite.presenter;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.invite.model.IQRCodeScanInviteModel;
import com.chinamobile.fakit.business.invite.model.QRCodeScanInviteModel;
import com.chinamobile.fakit.business.invite.view.IQRCodeScanView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.ConfirmInvitationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryMemberRelationRsp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二维码扫描结果展示P
 *
 */
public class QRCodeScanInviteResultPresenter extends BasePresenter<IQRCodeScanView> implements IQRCodeScanPresenter {

    /**
     * Assigned only in create(); all three request methods dereference it, so calling one before
     * create() throws a NullPointerException.
     */
    private IQRCodeScanInviteModel mCodeScanInviteModel;

    @Override
    public void confirmInvitation(CommonAccountInfo commonAccountInfo, String authToken) {
        // Offline case returns before the model is called, so no callback fires and no loading
        // view is shown.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mCodeScanInviteModel.confirmInvitation(commonAccountInfo, authToken, new Callback<ConfirmInvitationRsp>() {

            @Override
            public void onFailure(Call<ConfirmInvitationRsp> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response arrives, for example on a
                // connection error; the throwable's text becomes the failure reason.
                mView.confirmInvitationFail(t.toString());
            }

            @Override
            public void onResponse(Call<ConfirmInvitationRsp> call, Response<ConfirmInvitationRsp> response) {
                ConfirmInvitationRsp rsp = response.body();
                // Retrofit gives a null body for non-2xx HTTP responses, so those end here with
                // the fixed reason "error" instead of a server code.
                if (null == rsp || null == rsp.getResult()) {
                    mView.confirmInvitationFail("error");
                    return;
                }
                String resultCode = rsp.getResult().resultCode;
                // Only the exact string "0" counts as success; a null code fails too, since
                // "0".equals(null) is false, and is passed on as a null reason.
                if ("0".equals(resultCode)) {
                    mView.confirmInvitationSuc();
                } else {
                    mView.confirmInvitationFail(resultCode);
                }
            }
        });
    }

    @Override
    public void create() {
        mCodeScanInviteModel = new QRCodeScanInviteModel();
    }

    @Override
    public void queryInvitationMsgInfo(String ownerId, String authToken) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Each failure path below hides this loading view, but the success path does not hide it
        // here; queryInvitationMsgInfoSuc is called with it still shown.
        mView.showLoadingView("");
        mCodeScanInviteModel.queryInvitationMsgInfo(ownerId, authToken, new Callback<QueryInvitationMsgInfoRsp>() {

            @Override
            public void onFailure(Call<QueryInvitationMsgInfoRsp> call, Throwable t) {
                mView.hideLoadingView();
                mView.queryInvitationMsgInfoFail(t.toString());
            }

            @Override
            public void onResponse(Call<QueryInvitationMsgInfoRsp> call, Response<QueryInvitationMsgInfoRsp> response) {
                QueryInvitationMsgInfoRsp rsp = response.body();
                if (null == rsp || null == rsp.getResult()) {
                    mView.hideLoadingView();
                    mView.queryInvitationMsgInfoFail("error");
                    return;
                }
                String resultCode = rsp.getResult().resultCode;
                if ("0".equals(resultCode)) {
                    mView.queryInvitationMsgInfoSuc(rsp);
                } else {
                    mView.hideLoadingView();
                    mView.queryInvitationMsgInfoFail(resultCode);
                }
            }
        });
    }

    @Override
    public void queryMemberRelation(CommonAccountInfo commonAccountInfo, String patternAccount) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            // Unlike the other two offline branches, this one also hides the loading view,
            // although this method never shows one itself.
            mView.hideLoadingView();
            return;
        }
        mCodeScanInviteModel.queryMemberRelation(commonAccountInfo, patternAccount, new Callback<QueryMemberRelationRsp>() {

            @Override
            public void onFailure(Call<QueryMemberRelationRsp> call, Throwable t) {
                mView.hideLoadingView();
                mView.queryMemberRelationFail(t.toString());
            }

            @Override
            public void onResponse(Call<QueryMemberRelationRsp> call, Response<QueryMemberRelationRsp> response) {
                // Hidden before the body is inspected, so every HTTP response, success or failure,
                // clears the loading view.
                mView.hideLoadingView();
                QueryMemberRelationRsp rsp = response.body();
                if (null == rsp || null == rsp.getResult()) {
                    mView.queryMemberRelationFail("error");
                    return;
                }
                String resultCode = rsp.getResult().resultCode;
                if ("0".equals(resultCode)) {
                    // On success the view receives only the relation field, not the whole
                    // response.
                    mView.queryMemberRelationSuc(rsp.getRelation());
                } else {
                    mView.queryMemberRelationFail(resultCode);
                }
            }
        });
    }
}
