/*
 * Answers the Android account framework's authenticator callbacks for the app's account type. Only
 * addAccount does real work. It refuses a second account of the type, and registers one directly
 * through SysAccountMgr when a user is already logged in. Otherwise it returns an Intent for
 * LoginActivity that carries the authenticator response. The other callbacks throw, return null,
 * or report that no features are present.
 */
package com.chinamobile.mcloud.client.business.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

class Authenticator extends AbstractAccountAuthenticator {
    private static final String TAG = "Authenticator";

    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Property editing is not offered, so any such request fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    // 添加账户时被系统调用：已有彩云账户时拒绝，已登录时直接添加，否则跳转登录页
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // At most one account of ACCOUNT_TYPE may exist. The toast appears only when
        // ActivityUtil.isReception returns false, but the log line is always written.
        if (SysAccountMgr.hasCaiyunAccount(mContext)) {
            if (!ActivityUtil.isReception(mContext))
                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_only_one));

            LogUtil.i(TAG, "只能添加一个彩云账户");
            Bundle bundleReturn = new Bundle();
            // The bundle puts null under KEY_INTENT, so it offers no Intent to launch.
            bundleReturn.putString(AccountManager.KEY_INTENT, null);
            return bundleReturn;
        }
        // When already logged in, the account is named after the stored phone number and added
        // without any screen. The toast only confirms a successful add, and a failed add returns
        // the same bundle with no Intent.
        if (GlobalConfig.getInstance().isLogined(mContext)) {
            String phone = ConfigUtil.getPhoneNumber(mContext);
            if (SysAccountMgr.addCaiyunAccount(mContext, phone))
                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_add_ac));

            Bundle bundleReturn = new Bundle();
            bundleReturn.putString(AccountManager.KEY_INTENT, null);
            return bundleReturn;
        }
        final Intent intent = new Intent(mContext, LoginActivity.class);
        // The response travels with the Intent so LoginActivity holds the handle for this add
        // request. The boolean extra is set to true for LoginActivity to read.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("systemaccount_flag_login_add_account", true);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Credential confirmation, auth tokens, token labels and credential updates are not handled
     * here, and each of these callbacks returns null.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // Every feature query is answered with false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
