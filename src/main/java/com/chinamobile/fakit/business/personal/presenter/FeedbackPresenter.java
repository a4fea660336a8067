/*
 * Drives the feedback screen: it checks connectivity, submits the text through the feedback model,
 * and turns the result into a success or failure call on the view. create must run before
 * setFeedback, because create builds the model that setFeedback uses.
 */
package com.chinamobile.fakit.business.personal.presenter;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.model.FeedbackModel;
import com.chinamobile.fakit.business.personal.view.IFeedbackView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.response.FeedbackRsp;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> implements IFeedbackPresenter {

    private FeedbackModel feedbackModel;

    @Override
    public void create() {
        feedbackModel = new FeedbackModel();
    }


    @Override
    public void setFeedback(String content) {
        // An offline submission stops here with the no-internet message, so no request is built.
        if( !feedbackModel.isNetWorkConnected(mContext)) {
            mView.setFeedbackFail(mContext.getString(R.string.fasdk_no_internet));
            return;
        }
        feedbackModel.setFeedback(content, new FamilyCallback<FeedbackRsp>() {
            @Override
            public void success(FeedbackRsp feedbackRsp) {
                if(feedbackRsp!= null){
                    // The server's own result description is passed to the view as the success
                    // text.
                    mView.setFeedbacksuccess(feedbackRsp.getResultDesc());
                }else{
                    mView.setFeedbackFail("提交失败");
                }

            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.setFeedbackFail("提交失败");
            }
        });
    }
}
