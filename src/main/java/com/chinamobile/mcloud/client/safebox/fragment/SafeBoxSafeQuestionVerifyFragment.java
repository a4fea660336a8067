/*
 * Checks the user with the answer to a security question. onActivityCreated asks the presenter for
 * the account's security questions, or shows the refresh state when there is no network. A
 * successful query stores the question groups and changeQuestion displays one from the first
 * group. Each change tap advances a position counter that wraps over that group's questions. Next
 * sends the current group ID, question ID, question text and the encrypted answer, and a
 * successful check opens the next password page chosen by the verification type.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCommonUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.huawei.mcs.cloud.safebox.databean.SecQuestionInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxSafeQuestionVerifyFragment extends SafeBoxPwdFragment implements View.OnClickListener{
    private TextView mTvChangeQuestion;
    private TextView mTvSafeQuestion;
    private EditText mEtEnterAnswer;
    private TextView mTvOk;
    /**
     * Starts as an empty array, so changeQuestion skips all lookups if it runs before the query
     * returns.
     */
    private SecQuestionInfo[] secQuestionInfos = new SecQuestionInfo[0];
    private CommonMultiStatusLayout mCommonMultiStatusLayout;
    private ScrollView mScrollView;
    /**
     * Grows by one on every changeQuestion call and is never reset. It is reduced modulo the
     * question count only when a question is picked.
     */
    private int mCurrentQuesPos = 0; // 当前问题计数
    /**
     * Read from the intent in init, with 1 as the default. It selects the page opened after a
     * correct answer.
     */
    private int mAuthenticationType;
    private String mCurrentQuesContent;
    private String mCurrentQuesGroupID;
    private String mCurrentQuesID;
    private String mCurrentQuesContentAnswer;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_safe_question_verify;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mTvChangeQuestion = ViewHelper.findView(view, R.id.tv_change_question);
        mTvOk = ViewHelper.findView(view, R.id.tv_ok);
        mCommonMultiStatusLayout = ViewHelper.findView(view, R.id.multi_status_layout);
        // Shown after a start without network or a failed query; retries the question query.
        mCommonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                } else {
                    String account = McsConfig.get("user_account");
                    mPresenter.qryUserSecQuesAndSecMail(account);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mScrollView = ViewHelper.findView(view, R.id.sv_container);
        mTvSafeQuestion = ViewHelper.findView(view, R.id.tv_safe_question);
        mEtEnterAnswer = ViewHelper.findView(view, R.id.et_enter_answer);
        mEtEnterAnswer.addTextChangedListener(this.getLengthWatcher(mTvOk, 0, mEtEnterAnswer));
        mEtEnterAnswer.setFilters(new InputFilter[]{new SafeBoxCommonUtil.EnglishCharFilter(40, mContext)});
        ViewHelper.setOnClick(view, this, R.id.tv_change_question, R.id.tv_ok);
    }


    @Override
    protected void init() {
        super.init();
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When mContext is null, the check is skipped and the query is sent anyway.
        if (mContext != null && !NetworkUtil.checkNetworkV2(mContext)) {
            mScrollView.setVisibility(View.GONE);
            mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
            ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
        } else {
            String account = McsConfig.get("user_account");
            mPresenter.qryUserSecQuesAndSecMail(account);
        }
        ActivityControl.getInstance().add(getActivity());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Works even before the query succeeds. With no questions loaded, only the counter
            // advances and the displayed text stays the same.
            case R.id.tv_change_question: // 更换问题
                changeQuestion();
                break;
            case R.id.tv_ok: // 下一步
                KeyboardHelper.hideKeyboard(mActivity);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                } else {
                    String account = McsConfig.get("user_account");
                    // The group ID, question ID and text come from the last successful
                    // changeQuestion. Before that they are still null.
                    mPresenter.safeBoxVerSecQuestion(account, mCurrentQuesGroupID, mCurrentQuesID, mCurrentQuesContent, SafeBoxEncryptor.encrypt(mEtEnterAnswer.getText().toString()));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Every failure shows the network toast, hides the question area and shows the refresh state.
     */
    @Override
    public void qryUserSecQuesAndSecMailError(String resultCode) {
        mScrollView.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
    }

    @Override
    public void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes getInfoResult) {
        mScrollView.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        // Replaces the stored groups wholesale. A null list is tolerated, because changeQuestion
        // checks for it before indexing.
        secQuestionInfos = getInfoResult.userSecQuestionList;
        // Picks the question at the current counter, which is 0 unless change was tapped before
        // the query returned.
        changeQuestion();
    }

    /**
     * Only the first group is used. With three questions, counter values 0, 1, 2 and 3 show
     * questions 0, 1, 2 and then 0 again. Null fields become empty strings, and the displayed text
     * changes only when the new content is non-empty. Any exception is caught and printed, leaving
     * the previous question in place.
     */
    private void changeQuestion() {
        try {
            if (secQuestionInfos != null && secQuestionInfos.length > 0 && secQuestionInfos[0] != null && secQuestionInfos[0].quesIDList != null && secQuestionInfos[0].quesIDList.length > 0) {
                int length = secQuestionInfos[0].quesIDList.length;
                int currentQuesPos = mCurrentQuesPos % length; // 当前的问题
                mCurrentQuesGroupID = secQuestionInfos[0].quesGroupID != null ? secQuestionInfos[0].quesGroupID : "";
                mCurrentQuesID = secQuestionInfos[0].quesIDList[currentQuesPos].quesID != null ? secQuestionInfos[0].quesIDList[currentQuesPos].quesID : "";
                mCurrentQuesContent = secQuestionInfos[0].quesIDList[currentQuesPos].quesContent != null ? secQuestionInfos[0].quesIDList[currentQuesPos].quesContent : "";
                mCurrentQuesContentAnswer = secQuestionInfos[0].quesIDList[currentQuesPos].quesContentAnswer != null ? secQuestionInfos[0].quesIDList[currentQuesPos].quesContentAnswer : "";
            }
            // Increments even when the guard above fails, so a later load starts from a shifted
            // position.
            mCurrentQuesPos = mCurrentQuesPos + 1; // 设置问题计数
            if (!TextUtils.isEmpty(mCurrentQuesContent)) {
                mTvSafeQuestion.setText(mCurrentQuesContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1 and 5 go to page 15, type 2 to page 8 and type 3 to page 9. Any other type leaves
     * the user here with no message.
     */
    @Override
    public void safeBoxVerSecQuestionSuccess() {
        // 根据验证类型进入下一步页面
        if (mAuthenticationType == 1 || mAuthenticationType == 5) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 15, mAuthenticationType);
        } else if (mAuthenticationType == 2) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 8, mAuthenticationType);
        } else if (mAuthenticationType == 3) {
            SafeBoxPwdActivity.openActivityOptional(mContext, 9, mAuthenticationType);
        }
    }

    /**
     * Every result code shows the same wrong-answer toast. The current question stays as it is, so
     * the user can retry or change it.
     */
    @Override
    public void safeBoxVerSecQuestionError(String resultCode) {
        ToastUtil.showDefaultToast(mContext, R.string.safe_box_wrong_answer_tips);
    }


}
