/*
 * Presenter for the AR game screen that sends three kinds of request (gift query, gift upload,
 * event upload) through ARGameactivityModel and turns each Retrofit callback into view calls.
 * Every public method first asks the model whether the network is connected. When it is not, the
 * method calls showNotNetView and returns without sending anything. A reply counts as success only
 * when its body is non-null and its result code equals the string "0". mModel is built in
 * create(), so create() must run before any request method or the model call throws.
 */
package com.chinamobile.fakit.business.familyparadise.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.familyparadise.model.ARGameactivityModel;
import com.chinamobile.fakit.business.familyparadise.view.ARGameActivityView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadEventRsp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ARGameActivityPresenter extends BasePresenter<ARGameActivityView>{

    private ARGameactivityModel mModel;
    private final String ON_ERROR_FROM_ON_NEXT = "on_error_from_on_next";


    @Override
    public void create() {
        mModel = new ARGameactivityModel();
    }

    /**
     * Shows the loader before the call, and both callbacks hide it again. On success the whole
     * response goes to queryArGiftsSuc.
     */
    public void queryArGifts(String arId, String userId, String giftId,int giftPage,int giftCount){
        if (!mModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView("");
        mModel.queryArGifts(arId, userId, giftId, giftPage, giftCount, new Callback<QueryArGiftsRsp>() {
            @Override
            public void onResponse(Call<QueryArGiftsRsp> call, Response<QueryArGiftsRsp> response) {
                QueryArGiftsRsp queryArGiftsRsp = response.body();
                // Hidden before the body is inspected, so the loader goes away even when the body
                // is null.
                mView.hideLoadingView();
                if (null != queryArGiftsRsp) {
                    // The result code is compared as a string. Only "0" is success, so any other
                    // code, including a null one, goes to queryArGiftsFail.
                    if ("0".equals(queryArGiftsRsp.getResultCode())) {
                        mView.queryArGiftsSuc(queryArGiftsRsp);
                    } else {
                        mView.hideLoadingView();
                        mView.queryArGiftsFail();
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx replies, so such replies are also
                    // reported as a failed query.
                    mView.queryArGiftsFail();
                }
            }

            @Override
            public void onFailure(Call<QueryArGiftsRsp> call, Throwable t) {
                mView.hideLoadingView();
                // Only a transport failure shows a toast, using the localized AR list or gift
                // query failure text, before the view is told.
                ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
                mView.queryArGiftsFail();
            }
        });
    }

    /**
     * No loader is shown for this upload. A reply with a null body reaches neither
     * uploadArGiftSuccess nor uploadArGiftFail.
     */
    public void uploadArGift(UploadArGiftReq uploadArGiftReq){
        if (!mModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        mModel.uploadArGift(uploadArGiftReq, new Callback<UploadArGiftRsp>() {
            @Override
            public void onResponse(Call<UploadArGiftRsp> call, Response<UploadArGiftRsp> response) {
                UploadArGiftRsp uploadArGiftRsp = response.body();
                if (null != uploadArGiftRsp) {
                    if ("0".equals(uploadArGiftRsp.getResultCode())) {
                        mView.uploadArGiftSuccess(uploadArGiftRsp);
                    } else {
                        // A non-zero code passes the server's result code to the view, while
                        // onFailure passes the throwable's text. uploadArGiftFail therefore
                        // receives either form.
                        mView.uploadArGiftFail(uploadArGiftRsp.getResultCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadArGiftRsp> call, Throwable t) {
                mView.uploadArGiftFail(t.toString());
            }
        });
    }

    /**
     * position is echoed back to the view. Success passes it as an int, and a non-zero result code
     * passes it as a decimal string, so 3 becomes "3". A transport failure passes the throwable's
     * text instead.
     */
    public void uploadEvent(String arId, String userId,String giftId,String photoName,int position,String method){
        if (!mModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mModel.uploadEvent(arId,userId,giftId,photoName,position,method, new Callback<UploadEventRsp>() {
            @Override
            public void onResponse(Call<UploadEventRsp> call, retrofit2.Response<UploadEventRsp> response) {
                UploadEventRsp uploadEventRsp = response.body();
                if (null!=uploadEventRsp) {
                    if ("0".equals(uploadEventRsp.getResultCode())) {
                        mView.uploadEventSuc(position);
                    }
                    else{
                        mView.uploadEventFail(""+position);
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadEventRsp> call, Throwable t) {
                mView.uploadEventFail(t.toString());
            }
        });
    }
}
