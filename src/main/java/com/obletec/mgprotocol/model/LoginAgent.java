/*
 * Abstract login callback whose outcome hooks do nothing by default, so subclasses override only
 * those they need.
 */
package com.obletec.mgprotocol.model;

import com.obletec.mgprotocol.MiguModuleServiceManager;

public abstract class LoginAgent {
    
    public void onLoginSuccess() {}
    
    public void onLoginFail(String code) {}
    
    public void onCancel() {}
    
    public void onNeedLogin() {}

	/**
	 * Final, so subclasses keep this refresh-then-upload sequence.
	 */
	public final void refreshOther(boolean firstAutoLogin) {
		MiguModuleServiceManager.refreshAllAfterLogin(firstAutoLogin);
		MiguModuleServiceManager.uploadTerminalInfo();
		MiguModuleServiceManager.uploadAppActive();
	}

}
