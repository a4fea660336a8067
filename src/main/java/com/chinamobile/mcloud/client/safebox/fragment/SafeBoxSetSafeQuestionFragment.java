/*
 * Lets the user pick three security questions, one from each question group the server returns,
 * and type an answer to each. When the activity is created, the presenter is asked for the groups.
 * qrySysSecQuestionSuccess keeps the raw result, fills three text lists and shows each group's
 * first question. Tapping a question row opens one shared bottom dialog, whose callback records
 * the chosen position. OK encrypts the answers, looks up IDs in the stored result by those
 * positions and hands a SecQuestionInfo to one of three paths picked by the intent's
 * "optional_type"; presenter callbacks finish each path.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCommonUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionRes;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QuesIDInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置安全问题 fragment
 */
@NBSInstrumented
public class SafeBoxSetSafeQuestionFragment extends SafeBoxPwdFragment implements View.OnClickListener{
    /**
     * The three answer fields share the same filter settings and each carries a watcher built over
     * all three, with mTvOk passed in.
     */
    private EditText mEtAnswerOne;
    private EditText mEtAnswerTwo;
    private EditText mEtAnswerThree;
    private LinearLayout mLlSafeQuestionOne;
    private TextView mTvSafeQuestionOne;
    private LinearLayout mLlSafeQuestionTwo;
    private TextView mTvSafeQuestionTwo;
    private LinearLayout mLlSafeQuestionThree;
    private TextView mTvSafeQuestionThree;
    private TextView mTvOk;
    private SafeQuestionBottomDialog mBottomDialog;
    /**
     * Stays null until qrySysSecQuestionSuccess runs; onClick reads group and question IDs from it
     * by group index and chosen position.
     */
    private QrySysSecQuestionRes mResult;
    /**
     * Each list holds the quesContent strings of one group, in the same order as that group's
     * quesIDList, so a list position is also a quesIDList index.
     */
    private List<String> mQuestionListOne = new ArrayList<>();
    private List<String> mQuestionListTwo = new ArrayList<>();
    private List<String> mQuestionListThree = new ArrayList<>();
    /**
     * Read from the intent "optional_type", default 1. 4 calls setPwdFirst, 2 or 3 calls
     * modUserSecQuestion, 1 or 5 opens SafeBoxPwdActivity; any other value submits nothing.
     */
    private int mAuthenticationType;
    private String mPwd;
    private String mEmail;
    /**
     * Positions start at 0, matching the first question shown once the query succeeds.
     */
    private int mChoosedOnePos = 0;
    private int mChoosedTwoPos = 0;
    private int mChoosedThreePos = 0;
    /**
     * Group numbers go to the dialog and come back in its callback; group N maps to
     * sysSecQuestionList index N - 1.
     */
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    public static final int GROUP_THREE = 3;
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuestionGroup{

    }
    /**
     * The submit loop reads exactly this many groups from mResult, so a result with fewer throws
     * inside the try block.
     */
    private static final int TOTAL_GROUP_COUNT = 3;

    /**
     * Looks up the views, adds a watcher and a filter to each answer field, and routes clicks on
     * the root, the OK button and the three question rows to onClick.
     */
    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mEtAnswerOne = (EditText) ViewHelper.findView(view, R.id.et_safe_answer_one);
        mEtAnswerTwo = (EditText) ViewHelper.findView(view, R.id.et_safe_answer_two);
        mEtAnswerThree = (EditText) ViewHelper.findView(view, R.id.et_safe_answer_three);
        mLlSafeQuestionOne = (LinearLayout) ViewHelper.findView(view, R.id.ll_safe_question_one);
        mTvSafeQuestionOne = (TextView) ViewHelper.findView(view, R.id.tv_safe_question_one);
        mLlSafeQuestionTwo = (LinearLayout) ViewHelper.findView(view, R.id.ll_safe_question_two);
        mTvSafeQuestionTwo = (TextView) ViewHelper.findView(view, R.id.tv_safe_question_two);
        mLlSafeQuestionThree = (LinearLayout) ViewHelper.findView(view, R.id.ll_safe_question_three);
        mTvSafeQuestionThree = (TextView) ViewHelper.findView(view, R.id.tv_safe_question_three);
        mTvOk = (TextView) ViewHelper.findView(view, R.id.tv_ok);
        // Each field gets its own watcher, yet every watcher sees all three fields, so an edit in
        // any one is judged against all of them.
        mEtAnswerOne.addTextChangedListener(getLengthWatcher(mTvOk, 0, mEtAnswerOne, mEtAnswerTwo, mEtAnswerThree));
        mEtAnswerTwo.addTextChangedListener(getLengthWatcher(mTvOk, 0, mEtAnswerOne, mEtAnswerTwo, mEtAnswerThree));
        mEtAnswerThree.addTextChangedListener(getLengthWatcher(mTvOk, 0, mEtAnswerOne, mEtAnswerTwo, mEtAnswerThree));
        mEtAnswerOne.setFilters(new InputFilter[]{new SafeBoxCommonUtil.EnglishCharFilter(40
                , mContext)});
        mEtAnswerTwo.setFilters(new InputFilter[]{new SafeBoxCommonUtil.EnglishCharFilter(40
                , mContext)});
        mEtAnswerThree.setFilters(new InputFilter[]{new SafeBoxCommonUtil.EnglishCharFilter(40
                , mContext)});
        // The root is registered too; onClick does nothing for it, so the tap is only consumed.
        ViewHelper.setOnClick(view, this, R.id.root, R.id.tv_ok, R.id.ll_safe_question_one, R.id.ll_safe_question_two
                , R.id.ll_safe_question_three);
    }

    /**
     * Creates the shared dialog if it does not exist yet, then reads the routing type, password
     * and email passed in the intent.
     */
    @Override
    protected void init() {
        super.init();
        if (mBottomDialog == null) {
            createNewDialog();
        }
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", 1);
        mPwd = mActivity.getIntent().getStringExtra("pwd_type");
        mEmail = mActivity.getIntent().getStringExtra("sec_email_type");
    }

    /**
     * One dialog instance serves all three groups. The group in the callback picks which TextView
     * and position to update, and the dialog is dismissed even when pos is out of range.
     */
    private void createNewDialog() {
        mBottomDialog = new SafeQuestionBottomDialog();
        mBottomDialog.setListener(new SafeQuestionBottomDialog.OnQuestionItemClickListener() {
            @Override
            public void onQuestionItemClick(int group,int pos) {
                switch (group){
                    case GROUP_ONE:
                        // With three questions in the list, pos 3 fails this check and leaves the
                        // shown text and stored position unchanged.
                        if(mQuestionListOne.size()>pos){
                            mTvSafeQuestionOne.setText(mQuestionListOne.get(pos));
                            mChoosedOnePos = pos;
                        }
                        mBottomDialog.dismiss();
                        break;
                    case GROUP_TWO:
                        if(mQuestionListTwo.size()>pos){
                            mTvSafeQuestionTwo.setText(mQuestionListTwo.get(pos));
                            mChoosedTwoPos = pos;
                        }
                        mBottomDialog.dismiss();
                        break;
                    case GROUP_THREE:
                        if(mQuestionListThree.size()>pos){
                            mTvSafeQuestionThree.setText(mQuestionListThree.get(pos));
                            mChoosedThreePos = pos;
                        }
                        mBottomDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts the question query for the stored account; the reply arrives through
        // qrySysSecQuestionSuccess or qrySysSecQuestionError.
        super.onActivityCreated(savedInstanceState);
        mPresenter.qrySysSecQuestion(McsConfig.get("user_account"));
        //加入容器
        ActivityControl.getInstance().add(getActivity());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_set_safe_question;
    }

    /**
     * Question rows open the dialog for their group. OK checks the network, builds the submission
     * and routes it by mAuthenticationType.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ll_safe_question_one:
                // The dialog is rebuilt if it is null, then given the group's list and its current
                // position so the dialog can reflect the earlier choice.
                if(mBottomDialog == null){
                    createNewDialog();
                }
                mBottomDialog.setListAndGroup(mQuestionListOne,GROUP_ONE, mChoosedOnePos);
                mBottomDialog.show(getActivity().getSupportFragmentManager(), "SetSafeQuestionOne");
                break;
            case R.id.ll_safe_question_two:
                if(mBottomDialog == null){
                    createNewDialog();
                }
                mBottomDialog.setListAndGroup(mQuestionListTwo,GROUP_TWO, mChoosedTwoPos);
                mBottomDialog.show(getActivity().getSupportFragmentManager(), "SetSafeQuestionTwo");
                break;
            case R.id.ll_safe_question_three:
                if(mBottomDialog == null){
                    createNewDialog();
                }
                mBottomDialog.setListAndGroup(mQuestionListThree,GROUP_THREE, mChoosedThreePos);
                mBottomDialog.show(getActivity().getSupportFragmentManager(), "SetSafeQuestionThree");
                break;
            case R.id.tv_ok:
                // The keyboard is hidden before the network check, so it closes even when
                // submission stops here.
                KeyboardHelper.hideKeyboard(mActivity);
                if (!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                    // This early return skips the calls at the end of the method, so both tracking
                    // exit calls are repeated here.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String account = McsConfig.get("user_account");
                SecQuestionInfo secQuestionInfo = new SecQuestionInfo();
                // One QuesIDInfo per group, filled by index 0, 1 and 2 in the loop below.
                QuesIDInfo[] quesIDInfos = new QuesIDInfo[]{new QuesIDInfo(), new QuesIDInfo(), new QuesIDInfo()};
                // mResult stays null until the question query succeeds. An exception here (no
                // result, fewer than three groups, or a stale position) is caught and logged, and
                // nothing is submitted.
                try{
                    // quesGroupID is overwritten on every pass and ends as the group at index 2.
                    // For example, with mChoosedTwoPos 1, pass 1 takes quesID and quesContent from
                    // quesIDList[1] of group index 1.
                    for(int i = 0; i < TOTAL_GROUP_COUNT; i++){
                        secQuestionInfo.quesGroupID = mResult.sysSecQuestionList[i].quesGroupID;
                        if(i == 0){
                            quesIDInfos[0].quesContentAnswer = SafeBoxEncryptor.encrypt(mEtAnswerOne.getText().toString());
                            quesIDInfos[0].quesID = mResult.sysSecQuestionList[i].quesIDList[mChoosedOnePos].quesID;
                            quesIDInfos[0].quesContent = mResult.sysSecQuestionList[i].quesIDList[mChoosedOnePos].quesContent;
                        }else if(i == 1){
                            quesIDInfos[1].quesContentAnswer = SafeBoxEncryptor.encrypt(mEtAnswerTwo.getText().toString());
                            quesIDInfos[1].quesID = mResult.sysSecQuestionList[i].quesIDList[mChoosedTwoPos].quesID;
                            quesIDInfos[1].quesContent = mResult.sysSecQuestionList[i].quesIDList[mChoosedTwoPos].quesContent;
                        }else{
                            quesIDInfos[2].quesContentAnswer = SafeBoxEncryptor.encrypt(mEtAnswerThree.getText().toString());
                            quesIDInfos[2].quesID = mResult.sysSecQuestionList[i].quesIDList[mChoosedThreePos].quesID;
                            quesIDInfos[2].quesContent = mResult.sysSecQuestionList[i].quesIDList[mChoosedThreePos].quesContent;
                        }
                        secQuestionInfo.quesIDList = quesIDInfos;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
                    // break leaves the switch, skipping routing but still reaching the tracking
                    // exit calls.
                    break;
                }
                // The password passed to setPwdFirst is the one from the intent, with an empty
                // string beside it; the email also comes from the intent.
                if(mAuthenticationType == 4){
                    mPresenter.setPwdFirst(account, mPwd, "", mEmail, secQuestionInfo, false);
                }else if(mAuthenticationType == 2
                        || mAuthenticationType == 3){
                    mPresenter.modUserSecQuestion(account,secQuestionInfo);
                }else if(mAuthenticationType == 1
                        || mAuthenticationType == 5){
                    // This path submits nothing itself: it opens SafeBoxPwdActivity with mode 15,
                    // the routing type, the email and the built questions.
                    SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 15
                            , mAuthenticationType, "", mEmail, secQuestionInfo, null);
                }
                break;
            case R.id.root:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores the result even when it is null. Group i contributes its texts to list i for i 0 to
     * 2, and groups past index 2 add nothing. Because the lists are only appended to, a second
     * success appends the texts again.
     */
    @Override
    public void qrySysSecQuestionSuccess(QrySysSecQuestionRes result) {
        mResult = result;
        if(result != null){
            SecQuestionInfo[] secQuestionInfos = result.sysSecQuestionList;
            if(secQuestionInfos != null && secQuestionInfos.length > 0){
                QuesIDInfo[] quesIDInfos;
                for(int i = 0; i < secQuestionInfos.length; i++){
                    quesIDInfos = secQuestionInfos[i].quesIDList;
                    if(quesIDInfos != null && quesIDInfos.length > 0){
                        for(int j = 0; j < quesIDInfos.length; j++){
                            if(i == 0){
                                mQuestionListOne.add(quesIDInfos[j].quesContent);
                            }else if(i == 1){
                                mQuestionListTwo.add(quesIDInfos[j].quesContent);
                            }else if(i == 2){
                                mQuestionListThree.add(quesIDInfos[j].quesContent);
                            }
                        }
                    }
                }
            }
        }
        // Titles change only when all three groups supplied questions; otherwise the rows keep
        // their layout text while the positions stay 0.
        if(mQuestionListOne.size() > 0 && mQuestionListTwo.size() > 0 && mQuestionListThree.size() > 0){
            mTvSafeQuestionOne.setText(mQuestionListOne.get(0));
            mTvSafeQuestionTwo.setText(mQuestionListTwo.get(0));
            mTvSafeQuestionThree.setText(mQuestionListThree.get(0));
        }
    }

    /**
     * mResult is left unchanged, so if no query has succeeded a later OK fails inside the try
     * block and shows the same toast.
     */
    @Override
    public void qrySysSecQuestionError(String msg) {
        ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
    }

    /**
     * Ends the "Android.Safe.SecurityQuestion.Submit" record as a success, marks the safe box
     * activated and opens SafeBoxPwdActivity in mode 14 with the intent's password.
     */
    @Override
    public void setPwdSuccess() {
        RecordPackageUtils recordPackageUtils = RecordPackageUtils.getInstance();
        recordPackageUtils.get("Android.Safe.SecurityQuestion.Submit").finish(true);
        ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_set_finish_success));
        SafeBoxGlobalManager.getInstance().setIsActivated(true);
        SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 14,
                mAuthenticationType, mPwd, "", null, null);
    }

    /**
     * The error code is ignored; every failure shows the same message.
     */
    @Override
    public void setPwdError(int errorCode) {
        ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.safe_box_set_finish_error));
    }

    /**
     * Closes every activity registered with ActivityControl, including this one's, which
     * onActivityCreated added.
     */
    @Override
    public void modUserSecQuestionSuccess() {
        ActivityControl.getInstance().closeAll();
    }

    /**
     * The server message is ignored and the generic network error toast is shown.
     */
    @Override
    public void modUserSecQuestionError(String msg) {
        ToastUtil.showDefaultToast(mContext, R.string.safe_box_net_error);
    }
}
