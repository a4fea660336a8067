/*
 * Registers the reading app's login module with ARouter at "/migulogin/login" through the
 * IModuleLoginProvider contract. Nearly every call is forwarded to the MgLoginManager singleton,
 * so login state lives there and in LoginPreferences rather than here. The module name and version
 * are fixed constants, both init methods and doRefresh do nothing, and getContentView returns
 * null.
 */
package com.obletec.miguread.login.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.sub.IModuleLoginProvider;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.miguread.login.MgLoginManager;

@Route(path = "/migulogin/login")
public class MiguReadLoginProvider implements IModuleLoginProvider {
    @Override
    public String getModuleName() {
        return "migu_module_login";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public void init(Context application) {

    }

    @Override
    public void init() {

    }

    @Override
    public boolean isFromYijiLogin() {
        return MgLoginManager.getLoginManager().isIsFromYiJiLogin();
    }

    @Override
    public boolean isLogin() {
        // Being logged in takes three things: MgLoginManager's logged-in flag, and a last login
        // type that is neither -1 nor 4. For example, a stored type of 4 makes this return false
        // even when the flag is set.
        return MgLoginManager.isHaveLogined() && -1 != LoginPreferences.getLastLoginType() && 4 != LoginPreferences.getLastLoginType();
    }

    @Override
    public boolean setIsFromYijiLogin(boolean isLogin) {
        MgLoginManager.getLoginManager().setIsFromYiJiLogin(isLogin);
        // Always returns true after storing the flag.
        return true;
    }

    @Override
    public void startLoginActivity(Context context) {
        // Passes an anonymous LoginAgent that overrides nothing, so the agent's default behaviour
        // applies.
        MgLoginManager.getLoginManager().startLoginActivityWithAgent(context, new LoginAgent() {});
    }

    @Override
    public void startLoginActivityWithAgent(Context context, @NonNull LoginAgent agent) {
        MgLoginManager.getLoginManager().startLoginActivityWithAgent(context, agent);
    }

    @Override
    public void autoLoginWithAgent(String userId, String userName, LoginAgent agent, String... other) {
        // The varargs extras are forwarded as a single String array.
        MgLoginManager.getLoginManager().trigerAutoLogin(userId, userName, agent, other);
    }

    @Override
    public void doRefresh(boolean isOnline) {}

    @Override
    public void triggerVisitLogin(LoginAgent agent) {
        MgLoginManager.getLoginManager().triggerVisitLogin(agent);
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle extras) {
        return null;
    }
}
