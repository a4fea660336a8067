package com.chinamobile.mcloud.client.business.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 系统帐号服务：把 Authenticator 交给 AccountManager（帐号类型 SysAccountMgr.ACCOUNT_TYPE）
 */
public class AuthenticatorService extends Service {
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
