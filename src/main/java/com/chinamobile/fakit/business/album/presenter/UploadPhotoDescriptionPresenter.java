/*
 * Sends text through content review. After a network check it shows a loading view, calls
 * CheckPictureModel.contentReview, and maps the outcome to the view's success or failure callback,
 * with a toast for one error code. Both constructors call create() to build the model; only the
 * two-argument one also sets the context and view that contentReView reads.
 */
package com.chinamobile.fakit.business.album.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.IUploadPhotoDescriptionView;
import com.chinamobile.fakit.business.image.model.CheckPictureModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;

public class UploadPhotoDescriptionPresenter extends BasePresenter<IUploadPhotoDescriptionView> implements IUploadPhotoDescriptionPresenter {


    private CheckPictureModel checkPictureModel;


    public UploadPhotoDescriptionPresenter(Context mContext, IUploadPhotoDescriptionView mView) {
        // create() touches neither mContext nor mView, so it can run before they are assigned.
        create();
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Leaves mContext and mView unassigned here; contentReView reads both, so they must be set
     * before it is called.
     */
    public UploadPhotoDescriptionPresenter() {
        create();
    }

    @Override
    public void create() {
        checkPictureModel = new CheckPictureModel();
    }

    @Override
    public void contentReView(String content) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            // Without a network only a toast is shown; no view callback runs and no loading view
            // appears.
            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
            return;
        }
        // This method calls hideLoadingView only in the 1809012000 branch; other outcomes call
        // contentReViewSuc or contentReviewFail without hiding it here.
        mView.showLoadingView();
        checkPictureModel.contentReview(content, new FamilyCallback<ContentReviewRsp>() {
            @Override
            public void success(ContentReviewRsp contentReviewRsp) {
                // A null response is treated as a failed review, not a pass.
                if (contentReviewRsp != null) {
                    mView.contentReViewSuc();
                } else {
                    mView.contentReviewFail();
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                // The literal is the receiver, so a null errorCode falls through to
                // contentReviewFail; this code shows the same sensitive-word toast as album
                // rename.
                if ("1809012000".equals(mcloudError.errorCode)) {
                    mView.hideLoadingView();
                    ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_create_album_input_content_contain_sensitive_word_please_retry), Toast.LENGTH_LONG);
                } else {
                    mView.contentReviewFail();
                }
            }
        });
    }
}
