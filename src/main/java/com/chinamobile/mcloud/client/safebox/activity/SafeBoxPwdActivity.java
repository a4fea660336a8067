/*
 * Hosts the safe-box password, SIM-sign, security email and question, verification and appeal
 * pages as swappable fragments inside one activity. Callers start it through the static open
 * helpers, which put a page id under ARG_TYPE along with optional extras. init reads that id and
 * calls replace, which gets the fragment and title from getFragment, keeps the fragment in a field
 * and commits it into fragment_content. Both the title-bar back icon and the hardware back key
 * check that stored fragment. Three page kinds handle back themselves; every other page finishes
 * the activity. The lifecycle overrides wrap their super calls in tracing hooks.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.mvp.base.BaseFragmentActivity;
import com.chinamobile.mcloud.client.safebox.entity.SIMSignErrorData;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxAccountAppealFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxAuthenticationFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxOldPwdVerifyFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdRetrieveFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdSetFirstFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdSetValidateFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdStatusFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxPwdValidateFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxRealNameAuthResultFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSIMSetFirstFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSIMSignLoadingFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSafeEmailVerifyFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSafeQuestionVerifyFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSetNewPwdFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSetPwdFinishFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSetSafeEmailFragment;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSetSafeQuestionFragment;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxPwdActivity extends BaseFragmentActivity implements View.OnClickListener {
    //标识进入保险箱的是设置密码还是，修改密码
    public static final int TYPE_VALIDATE = 0;
    /**
     * Page ids 0 to 17 are passed under ARG_TYPE, and getFragment maps each to a fragment and
     * title. Any value it does not list, such as 18 or -1, falls through to the TYPE_VALIDATE
     * page.
     */
    public static final int TYPE_SET_FIRST = 1;
    public static final int TYPE_SET_VALIDATE = 2;
    public static final int TYPE_RETRIEVE = 3;
    public static final int TYPE_STATUS = 4;
    /**
     * Opens the same fragment class as TYPE_RETRIEVE; only the title set in getFragment differs.
     */
    public static final int TYPE_CHANGE_PWD_PAGE = 5;
    public static final int TYPE_SIM_SIGN_SET_FIRST = 6;
    public static final int TYPE_SIM_SIGN_LOADING = 7;
    public static final int TYPE_SET_SAFE_EMAIL = 8;
    public static final int TYPE_SET_SAFE_QUESTION = 9;
    public static final int TYPE_AUTHENTICATION = 10;
    public static final int TYPE_OLD_PWD_VERIFY = 11;
    public static final int TYPE_SAFE_EMAIL_VERIFY = 12;
    public static final int TYPE_SAFE_QUESTION_VERIFY = 13;
    public static final int TYPE_SET_PWD_FINISH = 14;
    public static final int TYPE_SET_NEW_PWD = 15;
    public static final int TYPE_ACCOUNT_APPEAL = 16;
    public static final int TYPE_ACCOUNT_APPEAL_RESULT = 17;
    /**
     * Intent extra keys. Within this class only ARG_TYPE is read back, in init; the open helpers
     * write the other keys.
     */
    public static final String ARG_TYPE = "type";
    public static final String OPTIONAL_TYPE = "optional_type";
    public static final String INTENT_DATA = "intent_data";
    public static final String SRC_TYPE = "srctype";
    public static final String PWD_TYPE = "pwd_type";
    public static final String SEC_EMAIL_TYPE = "sec_email_type";
    public static final String SEC_QUESTION_TYPE = "sec_question_type";
    public static final String HAS_SET_SAFE_EMAIL_AND_QUESTION_TYPE = "has_set_safe_email_and_question_type";
    public static final String ERRORCODE_TYPE = "errorcode_type";

    public static final int ACTIVITY_REQUEST_CODE_FOR_SIM_SIGN = 1000;

    public NBSTraceUnit _nbs_trace;
    private TitleLayout tlTitle;
    /**
     * Written by getFragment with the id it actually resolved, so an unknown requested id leaves
     * TYPE_VALIDATE here rather than the requested value.
     */
    private int type;
    /**
     * The page currently shown, set by replace; onClick and onKeyDown inspect its class to decide
     * how back is handled.
     */
    private Fragment fragment;

    /**
     * A null context returns silently. A context that is not an Activity, such as a Service or the
     * Application, has no task to join, so FLAG_ACTIVITY_NEW_TASK is set; without it startActivity
     * throws. setFlags overwrites any flags already on the intent.
     */
    public static void openActivity(Context context, int type) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Same as openActivity, with an extra integer under OPTIONAL_TYPE.
     */
    public static void openActivityOptional(Context context, int type, int optionalType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(OPTIONAL_TYPE, optionalType);
        context.startActivity(intent);
    }

    /**
     * The error code is put even when null, so a reader finds the key present with a null value.
     */
    public static void openActivityOptionalWithErrorCode(Context context, int type, int optionalType, String errorCode) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ERRORCODE_TYPE, errorCode);
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(OPTIONAL_TYPE, optionalType);
        context.startActivity(intent);
    }

    /**
     * Same as openActivity, with the integer source under SRC_TYPE.
     */
    public static void openActivitySrc(Context context, int type, int src) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(SRC_TYPE, src);
        context.startActivity(intent);
    }

    /**
     * The SIMSignErrorData is carried under INTENT_DATA; the putExtra overload used depends on its
     * declared type.
     */
    public static void openActivity(Context context, int type, SIMSignErrorData data) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(INTENT_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Builds one intent carrying everything the set-password flow has gathered so far. Empty
     * strings and null objects are left out, so a reader falls back to its default instead of
     * seeing an empty value. For example, with pwd "" and secQuestion null, the intent holds only
     * ARG_TYPE, OPTIONAL_TYPE and any non-empty email or flag.
     */
    public static void openActivityWithSetPwdInformation(Context context,
                                                         int type,
                                                         int optionalType,
                                                         @Nullable String pwd,
                                                         @Nullable String secEmail,
                                                         @Nullable SecQuestionInfo secQuestion,
                                                         @Nullable Boolean hasSetSafeEmailAndQuestion) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SafeBoxPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(OPTIONAL_TYPE, optionalType);
        // TextUtils.isEmpty is true for both null and "", so neither is stored.
        if (!TextUtils.isEmpty(pwd)) {
            intent.putExtra(PWD_TYPE, pwd);
        }
        if (!TextUtils.isEmpty(secEmail)) {
            intent.putExtra(SEC_EMAIL_TYPE, secEmail);
        }
        if (secQuestion != null) {
            intent.putExtra(SEC_QUESTION_TYPE, secQuestion);
        }
        if (hasSetSafeEmailAndQuestion != null) {
            intent.putExtra(HAS_SET_SAFE_EMAIL_AND_QUESTION_TYPE, hasSetSafeEmailAndQuestion);
        }
        context.startActivity(intent);
    }

    /**
     * Binds the title bar, hides its right-hand text and routes the left icon to onClick.
     * getFragment writes titles into tlTitle, so this binding must happen before replace runs.
     */
    @Override
    protected void bindView() {
        tlTitle = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        tlTitle.setVisibility(R.id.tv_title_right, View.GONE);
        tlTitle.setOnClickListener(R.id.iv_title_left, this);
        tlTitle.setTextColor(R.id.tv_title_title, Color.parseColor("#001026"));
        tlTitle.setTextType(R.id.tv_title_title, Typeface.DEFAULT_BOLD);
    }

    @Override
    public void finish() {
        // Cancels any pending toast and hides the soft keyboard before closing, so neither stays
        // on screen over the previous activity.
        ToastUtil.cancelToast(2);
        KeyboardHelper.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void init() {
        // A local variable that shadows the field. Both the null-intent case and the missing-extra
        // case end at 0, which is TYPE_VALIDATE.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra(ARG_TYPE, TYPE_VALIDATE);
        }
        replace(type);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This call and the exit call below bracket the click handling for tracing, and the view
        // click is then reported to analytics; only the title-left icon has behaviour.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_title_left) {

            // SIM-sign loading, set-password finish and appeal result pages decide themselves what
            // back does, and the activity stays open unless they close it; any other page, or no
            // page, finishes the activity.
            if (fragment != null && fragment instanceof SafeBoxSIMSignLoadingFragment) {
                ((SafeBoxSIMSignLoadingFragment) fragment).onBackClick();
            } else if (fragment != null && fragment instanceof SafeBoxSetPwdFinishFragment) {
                ((SafeBoxSetPwdFinishFragment) fragment).onBackClick();
            } else if (fragment != null && fragment instanceof SafeBoxRealNameAuthResultFragment) {
                ((SafeBoxRealNameAuthResultFragment) fragment).onBackClick();
            } else {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is reported for tracing before it is handled.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxPwdActivity.class.getName());
        // Back follows the same routing as the title icon; super.onKeyDown is not called for it,
        // so the default back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && fragment instanceof SafeBoxSIMSignLoadingFragment) {
                ((SafeBoxSIMSignLoadingFragment) fragment).onBackClick();
            } else if (fragment != null && fragment instanceof SafeBoxSetPwdFinishFragment) {
                ((SafeBoxSetPwdFinishFragment) fragment).onBackClick();
            } else if (fragment != null && fragment instanceof SafeBoxRealNameAuthResultFragment) {
                ((SafeBoxRealNameAuthResultFragment) fragment).onBackClick();
            } else {
                finish();
            }
            return false;
        } else {
            // Keys other than back keep the default behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutRes() {
        // This layout has to provide R.id.tl_title for bindView and R.id.fragment_content for
        // replace.
        return R.layout.pub_activity_abs_content;
    }

    // Builds the page for type and sets the title and this.type; replace() keeps the page in the fragment field
    @NonNull
    private Fragment getFragment(int type) {
        Fragment fragment = null;
        // Only the TYPE_STATUS branch uses this; every other branch sets its title directly.
        String title = "";
        // Both strings are loaded on every call because several branches, including the default,
        // share them.
        String titleName = getString(R.string.safe_box_name);
        String simSignTitle = getString(R.string.safe_box_sim_sign_title);
        switch (type) {
            case TYPE_SET_FIRST:
                this.type = TYPE_SET_FIRST;
                // A literal title string is used here and for some of the next pages, while later
                // pages take their titles from resources.
                tlTitle.setText(R.id.tv_title_title, "\u4fdd\u9669\u7bb1\u5bc6\u7801");
                fragment = new SafeBoxPwdSetFirstFragment();
                break;
            case TYPE_SET_VALIDATE:
                this.type = TYPE_SET_VALIDATE;
                tlTitle.setText(R.id.tv_title_title, "\u5bc6\u7801\u6821\u9a8c");
                fragment = new SafeBoxPwdSetValidateFragment();
                break;
            case TYPE_RETRIEVE:
                this.type = TYPE_RETRIEVE;
                tlTitle.setText(R.id.tv_title_title, "\u5fd8\u8bb0\u4fdd\u9669\u7bb1\u5bc6\u7801");
                fragment = new SafeBoxPwdRetrieveFragment();
                break;
            case TYPE_STATUS:
                this.type = TYPE_STATUS;
                // The status page shows the plain safe-box name as its title.
                title = titleName;
                tlTitle.setText(R.id.tv_title_title, title);
                fragment = new SafeBoxPwdStatusFragment();
                break;
            case TYPE_CHANGE_PWD_PAGE:
                this.type = TYPE_CHANGE_PWD_PAGE;
                tlTitle.setText(R.id.tv_title_title, "\u4fee\u6539\u4fdd\u9669\u7bb1\u5bc6\u7801");
                fragment = new SafeBoxPwdRetrieveFragment();
                break;
            // The SIM-sign setup page and the SIM-sign loading page share the SIM-sign title.
            case TYPE_SIM_SIGN_SET_FIRST:
                this.type = TYPE_SIM_SIGN_SET_FIRST;
                tlTitle.setText(R.id.tv_title_title, simSignTitle);
                fragment = new SafeBoxSIMSetFirstFragment();
                break;
            case TYPE_SIM_SIGN_LOADING:
                this.type = TYPE_SIM_SIGN_LOADING;
                tlTitle.setText(R.id.tv_title_title, simSignTitle);
                fragment = new SafeBoxSIMSignLoadingFragment();
                break;

            case TYPE_SET_SAFE_EMAIL:
                this.type = TYPE_SET_SAFE_EMAIL;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_set_safe_email_title));
                fragment = new SafeBoxSetSafeEmailFragment();
                break;
            case TYPE_SET_SAFE_QUESTION:
                this.type = TYPE_SET_SAFE_QUESTION;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_set_safe_question_title));
                fragment = new SafeBoxSetSafeQuestionFragment();
                break;
            case TYPE_AUTHENTICATION:
                this.type = TYPE_AUTHENTICATION;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_authentication_title));
                fragment = new SafeBoxAuthenticationFragment();
                break;
            case TYPE_OLD_PWD_VERIFY:
                this.type = TYPE_OLD_PWD_VERIFY;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_old_pwd_verify_title));
                fragment = new SafeBoxOldPwdVerifyFragment();
                break;
            case TYPE_SAFE_EMAIL_VERIFY:
                this.type = TYPE_SAFE_EMAIL_VERIFY;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_safe_email_verify_title));
                fragment = new SafeBoxSafeEmailVerifyFragment();
                break;
            case TYPE_SAFE_QUESTION_VERIFY:
                this.type = TYPE_SAFE_QUESTION_VERIFY;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_safe_question_verify_title));
                fragment = new SafeBoxSafeQuestionVerifyFragment();
                break;
            case TYPE_SET_PWD_FINISH:
                this.type = TYPE_SET_PWD_FINISH;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_set_pwd_finish_title));
                fragment = new SafeBoxSetPwdFinishFragment();
                break;
            case TYPE_SET_NEW_PWD:
                this.type = TYPE_SET_NEW_PWD;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_set_new_pwd_title));
                fragment = new SafeBoxSetNewPwdFragment();
                break;
            // The appeal form and its result page are separate ids, and each has its own fragment
            // class and title.
            case TYPE_ACCOUNT_APPEAL:
                this.type = TYPE_ACCOUNT_APPEAL;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_account_appeal));
                fragment = new SafeBoxAccountAppealFragment();
                break;
            case TYPE_ACCOUNT_APPEAL_RESULT:
                this.type = TYPE_ACCOUNT_APPEAL_RESULT;
                tlTitle.setText(R.id.tv_title_title, getString(R.string.safe_box_account_appeal_result));
                // The appeal result reuses the real-name authentication result fragment, which is
                // one of the three page kinds that handle back themselves.
                fragment = new SafeBoxRealNameAuthResultFragment();
                break;
            // Catches 0 and every id not listed above. For example, replace(99) sets this.type to
            // 0 and shows the validate page.
            case TYPE_VALIDATE:
            default:
                this.type = TYPE_VALIDATE;
                // The title depends on device support: the SIM-sign title when isSimSignSupport is
                // true, otherwise the plain safe-box name.
                String transformation = SafeBoxGlobalManager.getInstance().isSimSignSupport() ? simSignTitle : titleName;
                tlTitle.setText(R.id.tv_title_title, transformation);
                fragment = new SafeBoxPwdValidateFragment();
                break;
        }
        return fragment;
    }

    /**
     * Can be called again at any time to swap pages in place. Each call creates a new fragment
     * instance, and nothing is added to the back stack, so back navigation only goes through
     * onClick and onKeyDown.
     */
    public void replace(@IntRange(from = TYPE_VALIDATE, to = TYPE_SIM_SIGN_LOADING) int type) {
        Fragment fragment = getFragment(type);
        // The page is stored before the transaction is committed, so back handling sees the new
        // page even while the commit is still pending.
        this.fragment = fragment;

        FragmentTransaction beginTransaction = getSupportFragmentManager()
                .beginTransaction();

        beginTransaction.replace(R.id.fragment_content, fragment);
        // Unlike commit, this does not throw when called after the state has been saved; the
        // trade-off is that the swap can be lost if the activity is restored from that saved
        // state.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void resume() {
        super.resume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // traced span, which is closed right after.
        NBSTraceEngine.startTracing(SafeBoxPwdActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start are each bracketed by begin and end tracing hooks around the
        // super call.
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxPwdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxPwdActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxPwdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxPwdActivity.class.getName());
        super.onStop();
    }
}
