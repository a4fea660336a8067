/*
 * Shows the ways a user can verify identity before a safe box change: the current password, the
 * security email and the security question, plus an appeal link. init reads the change type from
 * the host intent's optional_type extra and builds the appeal link, and onActivityCreated then
 * asks the presenter for the user's security question and mail. The query result decides which
 * items stay visible and whether the user counts as having them set. Each item's click records an
 * event and opens SafeBoxPwdActivity with its own code and the change type.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxCommonUtil;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxAuthenticationItem;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NBSInstrumented
public class SafeBoxAuthenticationFragment extends SafeBoxPwdFragment implements View.OnClickListener {
    /**
     * Change types read from the optional_type extra and passed on to the screens opened from
     * here.
     */
    public static final int TYPE_CHANGE_PWD = 1;
    public static final int TYPE_CHANGE_SAFE_EMAIL = 2;
    public static final int TYPE_CHANGE_SAFE_QUESTION = 3;
    public static final int TYPE_SET_PWD_FIRST = 4;
    public static final int TYPE_FORGET_PWD = 5;

    @IntDef({TYPE_CHANGE_PWD,TYPE_CHANGE_SAFE_EMAIL,TYPE_CHANGE_SAFE_QUESTION,TYPE_FORGET_PWD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthenticationType{}

    /**
     * Set in init and read by the item click handlers and by both query callbacks.
     */
    @AuthenticationType
    private int mAuthenticationType;
    private SafeBoxAuthenticationItem mItemPwd, mItemSafeEmail, mItemSafeQuestion;
    private TextView mTvAppeal;

    /**
     * mEmail stays null until the query returns a non-empty security mail, so an email-item tap
     * before that passes null on.
     */
    private String mEmail;
    /**
     * False until the query succeeds, and also false after an error; the password item passes on
     * whatever value it holds when tapped.
     */
    private boolean mHasSetSafeEmailAndQuestion;

    /**
     * Makes the text from index 10 to the end of the appeal string tappable and coloured; the
     * string must have at least 10 characters or setSpan throws IndexOutOfBoundsException.
     */
    private void setSpan() {
        String content = getResources().getString(R.string.safe_box_cant_verify_and_go_to_appeal);
        SpannableString ss = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RecordPackage recordUtil = RecordPackageUtils.getInstance().get("Android.Safe.SecondTest.Appeal");
                recordUtil.finish(true);
                // Tapping the link records the appeal event and opens SafeBoxPwdActivity with code
                // 16.
                SafeBoxPwdActivity.openActivity(mContext, 16);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_color_press)); 

        ss.setSpan(clickableSpan, 10, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 10, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without it
        // the span would only be coloured.
        mTvAppeal.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAppeal.setText(ss);
    }

    @Override
    protected void bindView(View parentView) {
        super.bindView(parentView);

        mItemPwd = (SafeBoxAuthenticationItem) ViewHelper.findView(parentView, R.id.item_pwd);
        mItemSafeEmail = (SafeBoxAuthenticationItem) ViewHelper.findView(parentView, R.id.item_safe_email);
        mItemSafeQuestion = (SafeBoxAuthenticationItem) ViewHelper.findView(parentView, R.id.item_safe_question);

        mItemPwd.setOnAuthenticationItemClickListener(new SafeBoxAuthenticationItem.OnAuthenticationItemClickListener() {
            @Override
            public void onItemClick() {
                RecordPackage recordUtil = RecordPackageUtils.getInstance().get("Android.Safe.SecondTest.Password");
                recordUtil.finish(true);
                // Passes the change type, two empty strings, null and the has-set flag; the flag
                // reflects the query only if the query had already returned when the item was
                // tapped.
                SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 11,
                        mAuthenticationType, "", "", null, mHasSetSafeEmailAndQuestion);

            }
        });

        mItemSafeEmail.setOnAuthenticationItemClickListener(new SafeBoxAuthenticationItem.OnAuthenticationItemClickListener() {
            @Override
            public void onItemClick() {
                RecordPackage recordUtil = RecordPackageUtils.getInstance().get("Android.Safe.SecondTest.SecurityMailbox");
                recordUtil.finish(true);
                // Passes mEmail, which may still be null, and null in place of the flag.
                SafeBoxPwdActivity.openActivityWithSetPwdInformation(mContext, 12,
                        mAuthenticationType, "", mEmail, null, null);
            }
        });

        mItemSafeQuestion.setOnAuthenticationItemClickListener(new SafeBoxAuthenticationItem.OnAuthenticationItemClickListener() {
            @Override
            public void onItemClick() {
                RecordPackage recordUtil = RecordPackageUtils.getInstance().get("Android.Safe.SecondTest.SecurityQuestion");
                recordUtil.finish(true);
                // Opens code 13 with only the change type, without the email or the flag.
                SafeBoxPwdActivity.openActivityOptional(mContext, 13, mAuthenticationType);
            }
        });
        // mTvAppeal must be bound here because setSpan, called from init, writes to it.
        mTvAppeal = (TextView) ViewHelper.findView(parentView, R.id.tv_appeal);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_authentication;
    }

    @Override
    protected void init() {
        super.init();
        // Falls back to TYPE_CHANGE_PWD when the extra is absent.
        mAuthenticationType = mActivity.getIntent().getIntExtra("optional_type", TYPE_CHANGE_PWD);

        setSpan();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The answer arrives in qryUserSecQuesAndSecMailError or qryUserSecQuesAndSecMailSuccess,
        // which set item visibility.
        mPresenter.qryUserSecQuesAndSecMail(McsConfig.get("user_account"));

        ActivityControl.getInstance().add(getActivity());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        v.getId();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void qryUserSecQuesAndSecMailError(String errorMsg) {
        // On error the email and question items are always hidden; in TYPE_FORGET_PWD the password
        // item is hidden too, leaving no item visible.
        mHasSetSafeEmailAndQuestion = false;
        if(mAuthenticationType == TYPE_FORGET_PWD){
            mItemPwd.setVisibility(View.GONE);
        }
        mItemSafeQuestion.setVisibility(View.GONE);
        mItemSafeEmail.setVisibility(View.GONE);
    }

    @Override
    public void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes queryBean) {
        // The flag is set before the null check, so even a null result counts as having both set.
        mHasSetSafeEmailAndQuestion = true;
        // The email title is replaced only when a mail is present, shortened through
        // getFrontTwoAndEndTen.
        if (queryBean!= null && !TextUtils.isEmpty(queryBean.secMail)) {
            mEmail = queryBean.secMail;
            mItemSafeEmail.setTitleText(SafeBoxCommonUtil.getFrontTwoAndEndTen(mEmail));
        }

        // TYPE_CHANGE_SAFE_QUESTION shows the email item and hides the question item,
        // TYPE_CHANGE_SAFE_EMAIL does the reverse, and TYPE_FORGET_PWD hides the password item and
        // shows both others; TYPE_CHANGE_PWD changes nothing, so the items keep their layout
        // visibility.
        if(mAuthenticationType == TYPE_CHANGE_SAFE_QUESTION) {
            mItemSafeEmail.setVisibility(View.VISIBLE);
            mItemSafeQuestion.setVisibility(View.GONE);
        } else if(mAuthenticationType == TYPE_CHANGE_SAFE_EMAIL) {
            mItemSafeEmail.setVisibility(View.GONE);
            mItemSafeQuestion.setVisibility(View.VISIBLE);
        }else if(mAuthenticationType == TYPE_FORGET_PWD) {
            mItemPwd.setVisibility(View.GONE);
            mItemSafeEmail.setVisibility(View.VISIBLE);
            mItemSafeQuestion.setVisibility(View.VISIBLE);
        }
    }
}
