package com.obletec.mgprotocol.service.sub;

import android.content.Context;

import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleLoginProvider extends IModuleProvider {

    boolean isFromYijiLogin();

    boolean setIsFromYijiLogin(boolean isLogin);

    boolean isLogin();

    void startLoginActivity(Context context);

    void startLoginActivityWithAgent(Context context, LoginAgent agent);

    void autoLoginWithAgent(String userId, String userName, LoginAgent agent, String... other);

    void triggerVisitLogin(LoginAgent agent);
}
