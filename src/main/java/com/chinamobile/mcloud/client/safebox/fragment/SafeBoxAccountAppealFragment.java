/*
 * Collects a real name and ID number for a safe box account appeal and submits them, with the
 * stored user account, through the inherited presenter's resetSafeBoxPwdV2. bindView wires the
 * views, attaches two identical length watchers that gate the OK button, and installs a layout
 * listener that scrolls the form when the keyboard covers it. init shows the masked account or
 * hides that row when it is empty. The presenter reports back through resetSafeBoxPwdV2Error or
 * resetSafeBoxPwdV2Success; each records an analytics event and then either shows a toast or opens
 * SafeBoxPwdActivity with code 17.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.discovery.db.Logger;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.util.ActivityControl;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.utils.qmui.QMUIDisplayHelper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxAccountAppealFragment extends SafeBoxPwdFragment implements View.OnClickListener {

    private final static String TAG = "SafeBoxAccountAppealFragment";

    private LinearLayout mRoot;
    /**
     * mScrollView is both the view scrolled when the keyboard appears and the subView whose height
     * keepLoginBtnNotOver subtracts from mRoot's height.
     */
    private ScrollView mScrollView;
    private FrameLayout mFrameLayout;
    private TextView mTvAccount;
    private TextView mTvOk;

    private EditText mEtEnterRealName;
    private EditText mEtEnterIdNum;

    /**
     * Builds a watcher that enables the button only when the name is longer than lengthName
     * characters and the ID number is longer than lengthIdNum characters. It reads both fields on
     * every change, so the same kind of watcher can sit on either field. It acts only after an
     * edit, so the button keeps its earlier state until the user types.
     */
    private TextWatcher getRealNameIdNumLengthWatcher(@NonNull final TextView button , @NonNull final int lengthName,
                                                      @NonNull final int lengthIdNum, @NonNull final EditText etName, @NonNull final EditText etIdNum) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            // Keeps enabled and clickable in step, so a disabled button also stops taking taps.
            private void enableButton(TextView button, boolean enabled) {
                button.setEnabled(enabled);
                button.setClickable(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the thresholds 0 and 14 from bindView, a one-character name and a
                // 15-character ID enable the button; a 14-character ID or an empty name disables
                // it.
                boolean isEnabled = etName.getText().toString().length() > lengthName &&
                        etIdNum.getText().toString().length() > lengthIdNum ;
                enableButton(button, isEnabled);
            }
        };
        return textWatcher;
    }

    /**
     * 键盘弹起，确保登录按钮展示出来
     */
    private void keepLoginBtnNotOver(View root, View subView) {

        // The listener is not removed anywhere in this class, so it runs on every global layout
        // pass of root and works out the scroll again each time.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);

                // Height of the window area below the visible frame, which grows when the soft
                // keyboard is shown; a root view height of 2000 and a visible bottom of 1200 give
                // 800.
                int rootInvisibleHeight = (root.getRootView().getHeight() - r.bottom);

                // Only a hidden height over 200 pixels counts as the keyboard being up; anything
                // smaller, including 0, resets the scroll to the top.
                if(rootInvisibleHeight>200) {
                    int rootHeight = root.getHeight() - subView.getHeight();
                    // rootHeight is the part of root outside the scroll view, so the scroll is the
                    // hidden height minus that part minus the navigation menu height: hidden 800,
                    // root 1800, scroll view 1500 and menu 100 give 800 - 300 - 100 = 400; a
                    // result of 0 or less leaves the scroll where it is.
                    int srollHeight =rootInvisibleHeight - rootHeight- QMUIDisplayHelper.getNavMenuHeight(root.getContext());
                    if(srollHeight > 0) {

                        Logger.d(TAG,"keepLoginBtnNotOver srollHeight: "+srollHeight);
                        // Posting defers the scroll until the current layout pass has finished.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, srollHeight);
                            }
                        });

                    }
                }else {
                    Logger.d(TAG,"keepLoginBtnNotOver srollHeight:0 ");
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, 0);
                        }
                    });

                }
            }
        });
    }

    private void recordKey(int suc){
        // Records the appeal result under a fixed event key with the value appended after "Type:",
        // so 1 gives Type:1 and 2 gives Type:2; finish(true) is called straight after building.
        RecordPackage recordUtil = RecordPackageUtils.getInstance().get("Android.Safe.AutonymAuthentication");
        recordUtil.builder().setDefault(getContext()).setOther("Type:"+suc);
        recordUtil.finish(true);
    }

    @Override
    protected void bindView(View parentView) {
        super.bindView(parentView);

        mTvAccount = (TextView) ViewHelper.findView(parentView, R.id.tv_caiyun_account);
        mTvOk = (TextView) ViewHelper.findView(parentView, R.id.tv_ok);
        mEtEnterRealName = (EditText) ViewHelper.findView(parentView ,R.id.et_enter_real_name);
        mEtEnterIdNum = (EditText) ViewHelper.findView(parentView , R.id.et_enter_id_num);

        mScrollView = (ScrollView) ViewHelper.findView(parentView ,R.id.sv_safebox_account_appeal_container);
        mRoot = (LinearLayout) ViewHelper.findView(parentView ,R.id.root);
        mFrameLayout = (FrameLayout) ViewHelper.findView(parentView ,R.id.fl_account_appeal_bottom_container);

        // Both watchers use the same ID threshold of more than 14 characters, so the button state
        // does not depend on which field changed last.
        mEtEnterRealName.addTextChangedListener(getRealNameIdNumLengthWatcher(mTvOk, 0, 14, mEtEnterRealName, mEtEnterIdNum));
        mEtEnterIdNum.addTextChangedListener(getRealNameIdNumLengthWatcher(mTvOk, 0, 14, mEtEnterRealName, mEtEnterIdNum));
        // Watches mRoot and treats mScrollView as the scrolling part when working out how far to
        // scroll.
        keepLoginBtnNotOver(mRoot, mScrollView);
        // Only the OK button gets this fragment as its click listener, so onClick only ever sees
        // tv_ok.
        ViewHelper.setOnClick(parentView, this, R.id.tv_ok);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safebox_account_appeal;
    }

    @Override
    protected void init() {
        super.init();

        // The stored account is masked by encodePhoneNum before display; when the result is empty
        // the account row is hidden rather than shown blank.
        String mMyePhone = StringUtils.encodePhoneNum(McsConfig.get("user_account"));
        if (!TextUtils.isEmpty(mMyePhone)) {
            mTvAccount.setVisibility(View.VISIBLE);
            mTvAccount.setText(mMyePhone);
        } else {
            mTvAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the host activity with ActivityControl through addTwo, whereas the other two
        // fragments here call add.
        ActivityControl.getInstance().addTwo(getActivity());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_ok) {
            // The keyboard is hidden on every OK tap, before the network check, whether or not the
            // request is then sent.
            KeyboardHelper.hideKeyboard(mActivity);

            String account = McsConfig.get("user_account");
            String name = mEtEnterRealName.getText().toString();
            String idNum = mEtEnterIdNum.getText().toString();

            // Without a network only a toast is shown and nothing is sent; the entered name and ID
            // stay in their fields for another try.
            if (!NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
            } else {
                // Name and ID are sent exactly as typed, with no trimming; the result arrives in
                // resetSafeBoxPwdV2Error or resetSafeBoxPwdV2Success.
                mPresenter.resetSafeBoxPwdV2(account, name, idNum);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void resetSafeBoxPwdV2Error(String errorCode, String errorMsg) {
        // The failure event is recorded before the error code is checked, so it is logged for
        // every error.
        recordKey(2);
        // Error code 208000549 shows the max-try tip as a toast and stays on this screen; any
        // other code opens SafeBoxPwdActivity with codes 17 and 2 and passes the server message
        // along.
        if(TextUtils.equals(errorCode, "208000549")){
            ToastUtil.showDefaultToast(mContext,
                    getResources().getString(R.string.safe_box_account_appeal_max_try_wrong_tips));
        }else{
            SafeBoxPwdActivity.openActivityOptionalWithErrorCode(mContext, 17, 2, errorMsg);
        }
    }

    @Override
    public void resetSafeBoxPwdV2Success() {
        // Success records Type:1 and opens SafeBoxPwdActivity with codes 17 and 1; this fragment
        // does not close itself here.
        recordKey(1);
        SafeBoxPwdActivity.openActivityOptional(mContext, 17, 1);
    }
}
