/*
 * Shared base for the safe-box password fragments. It provides the password character rules, text
 * watchers that enable a confirm button, lazily built loading dialogs and empty default handlers
 * for the ISafeBoxPwdView callbacks. init compiles the password pattern that the listener from
 * getOnAcceptedListener checks input against, so init must run before that listener fires.
 * Subclasses attach the watchers and listener to their own inputs and override only the callbacks
 * they act on. The presenter comes from getPresenter, and this fragment acts as its view.
 */
package com.chinamobile.mcloud.client.safebox.fragment;

import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.client.module.mvp.base.BaseFragment;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.preference.operation.OpSafeBox;
import com.chinamobile.mcloud.client.safebox.contract.ISafeBoxPwdView;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxPwdPresenter;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.LimitEditText;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionRes;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginData;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultData;

import java.util.regex.Pattern;

/**
 * Package-private and abstract, so it is used only through concrete subclasses in this package.
 */
abstract class SafeBoxPwdFragment extends BaseFragment<SafeBoxPwdPresenter> implements
        ISafeBoxPwdView, View.OnClickListener {

    /**
     * Built on the first showLoading call and reused after that; it stays null until then, which
     * closeLoading tolerates.
     */
    AlertDialog loadingDlg;

    /** 带文字的等待提示框 */
    AlertDialog loadingDlgWithText;

    /** 支持的密码字符 */
    String accepted = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_~@#\\$\\^";
    /** 密码最小长度 */
    int minLength = 4;
    /** 密码最大长度 */
    int maxLength = 16;
    /** 密码正则表达式 */
    Pattern pattern;

    /**
     * Safe-box preference operations, obtained in init from Preferences.getInstance.
     */
    OpSafeBox opSafeBox;

    /**
     * Subclasses must call super.init() so that pattern and opSafeBox are set before they are
     * used.
     */
    @Override
    protected void init() {
        pattern = Pattern.compile("[" + accepted + "\u4e00-\u9fa5]+");
        opSafeBox = Preferences.getInstance(mContext).optSafeBox();
        // 隐藏键盘
        KeyboardHelper.hideKeyboard(mActivity);

    }

    /**
     * Builds a watcher that enables btnEnable only when etAuth (if given) is non-empty and every
     * field in etArray holds at least minLength characters; the check reruns after each edit to
     * the watched field.
     */
    @NonNull
    protected TextWatcher getWatcher(@NonNull final TextView btnEnable, @Nullable final EditText etAuth, @NonNull final EditText... etArray) {
        return new TextWatcher() {

            // Sets both enabled and clickable, so the button neither looks active nor takes clicks
            // while disabled.
            private void enableButton(TextView button, boolean enable) {
                button.setEnabled(enable);
                button.setClickable(enable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("dsiner", "--> beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("dsiner", "--> onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("dsiner", "--> afterTextChanged");
                // A null etAuth skips the non-empty check, so only the etArray lengths decide the
                // result.
                boolean enable = etAuth == null || etAuth.getText().toString().length() > 0;
                for (EditText et : etArray) {
                    // With minLength 4, "123" disables the button and "1234" enables it; the first
                    // short field ends the loop.
                    if (et.getText().toString().length() < minLength) {
                        enable = false;
                        break;
                    }
                }
                enableButton(btnEnable, enable);
            }
        };
    }

    /**
     * Like getWatcher, but each field must be strictly longer than lengthLimit; there is no auth
     * field and minLength is not used.
     */
    @NonNull
    protected TextWatcher getLengthWatcher(@NonNull final TextView btnEnable, @NonNull final int lengthLimit, @NonNull final EditText... etArray) {
        return new TextWatcher() {

            private void enableButton(TextView button, boolean enable) {
                button.setEnabled(enable);
                button.setClickable(enable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("dsiner", "--> beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("dsiner", "--> onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("dsiner", "--> afterTextChanged");
                boolean enable = true;
                for (EditText et : etArray) {
                    // Uses "<=", so with lengthLimit 5 a 5-character field still disables the
                    // button and 6 characters are needed.
                    if (et.getText().toString().length() <= lengthLimit) {
                        enable = false;
                        break;
                    }
                }
                enableButton(btnEnable, enable);
            }
        };
    }

    /**
     * The empty bodies here and below are defaults; SafeBoxPwdRetrieveFragment, for one, overrides
     * only the callbacks it handles.
     */
    @Override
    public void setFingerprintSuccess(String error) {

    }

    @Override
    public void setFingerprintError() {

    }

    /**
     * Repeated calls reuse one dialog and do not show it again while it is already visible.
     */
    @Override
    public void showLoading() {
        if (null == loadingDlg) {
            loadingDlg = AlertDialogFactory.createFactory(mContext).getLoadingDialog();
        }
        if (!loadingDlg.isShowing()) {
            loadingDlg.show();
        }
    }

    @Override
    public void closeLoading() {
        if (loadingDlg != null && loadingDlg.isShowing()) {
            loadingDlg.dismiss();
        }
    }

    /**
     * The text is used only when the dialog is first built; later calls show the existing dialog
     * with its first text.
     */
    @Override
    public void showLoadingWithText(String text) {
        if (null == loadingDlgWithText) {
            loadingDlgWithText = AlertDialogFactory.createFactory(mContext).getLoadingDialog(text);
        }

        if (!loadingDlgWithText.isShowing()) {
            loadingDlgWithText.show();
        }
    }

    @Override
    public void closeLoadingWithText() {
        if (loadingDlgWithText != null && loadingDlgWithText.isShowing()) {
            loadingDlgWithText.dismiss();
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * Each call builds a new presenter on the application context rather than the activity.
     */
    @Override
    public SafeBoxPwdPresenter getPresenter() {
        return new SafeBoxPwdPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void getCodeSuccess() {
    }

    @Override
    public void getCodeError() {
    }

    @Override
    public void loginError(AppLoginRspInfo errorMsg) {

    }

    @Override
    public void getStatusSuccess(boolean hasSetPwd) {
    }

    @Override
    public void getStatusError() {

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFingerprintSuccess() {
    }

    @Override
    public void loginFingerprintError(AppLoginRspInfo errorMsg) {
    }

    @Override
    public void setPwdSuccess() {
    }

    /**
     * Shows the network-unavailable message for every errorCode.
     */
    @Override
    public void setPwdError(int errorCode) {
        ToastUtil.showDefaultToast(mContext, R.string.unavailable_network);
    }

    @Override
    public void getSecMailIdenCodeSuccess() {

    }

    @Override
    public void getSecMailIdenCodeError(String error) {
    }

    @Override
    public void verSecMailIdenCodeSuccess() {

    }

    @Override
    public void verSecMailIdenCodeError(String error) {
    }

    @Override
    public void querySafeBoxUserInfoSuccess(QuerySafeBoxUserInfoRes res) {

    }

    @Override
    public void querySafeBoxUserInfoError(String error) {
    }

    @Override
    public void safeBoxVerSecQuestionSuccess() {
    }

    @Override
    public void safeBoxVerSecQuestionError(String error) {
    }

    @Override
    public void resetSafeBoxPwdV2Success() {
    }

    @Override
    public void resetSafeBoxPwdV2Error(String errorCode, String errorMsg) {
    }

    @Override
    public void safeBoxVerAppPwdSuccess() {
    }

    @Override
    public void safeBoxVerAppPwdError(String errorMsg) {
    }

    @Override
    public void safeBoxVerOldPwdSuccess() {
    }

    @Override
    public void safeBoxVerOldPwdError(String error) {
    }

    @Override
    public void modUserSecQuestionSuccess() {
    }

    @Override
    public void modUserSecQuestionError(String error) {
    }

    @Override
    public void querySecMailAddListSuccess(QuerySecMailAddListRes res, boolean isSuccess) {
    }

    @Override
    public void querySecMailAddListError(String error) {
    }

    @Override
    public void verifySecMailAddSuccess() {
    }

    @Override
    public void verifySecMailAddError(String error) {
    }

    @Override
    public void qrySysSecQuestionSuccess(QrySysSecQuestionRes res) {
    }

    @Override
    public void qrySysSecQuestionError(String error) {
    }

    @Override
    public void modUserSecMailSuccess() {
    }

    @Override
    public void modUserSecMailError(String error) {
    }

    @Override
    public void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes res) {

    }

    @Override
    public void qryUserSecQuesAndSecMailError(String error) {

    }

    @Override
    public void getSIMSignAbilityCallback(boolean isSIMCard) {

    }

    @Override
    public void applySIMSignLoginSuccess(SIMSignLoginData simSignLoginData) {
    }

    @Override
    public void applySIMSignLoginError(String errorType, String errorMsg) {
    }

    @Override
    public void querySIMSignResultCallback(SIMSignLoginResultData resultData) {
    }

    /**
     * Returns a listener that only shows a toast for text outside the allowed characters; it does
     * not change the text itself.
     */
    @NonNull
    protected LimitEditText.OnAcceptedListener getOnAcceptedListener() {
        return new LimitEditText.OnAcceptedListener() {
            @Override
            public void onAccept(boolean forceAccept, CharSequence sequence) {
                // Forced input skips the character check entirely.
                if (forceAccept) return;

                boolean match = false;
                // Any exception from the matcher is logged and leaves match false.
                try {
                    match = pattern.matcher(sequence).matches();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // An empty string never matches the "+" pattern, so it is excluded here to avoid
                // warning on cleared input.
                if (!match && !TextUtils.isEmpty(sequence)) {
                    ToastUtil.showDefaultToast(mContext, "密码不支持_~@#$^以外的特殊符号");
                }
            }
        };
    }
}
