/*
 * Groups the email login entry points with IEmailCallback, the interface through which callers
 * show and hide a view.
 */
package com.chinamobile.mcloud.thirdlogic;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;

public class EmailManager {

	private static final String TAG = "EmailManager";
	private static boolean init;

	public  void loginEmail(ILoginLogic loginLogic, final IEmailCallback iEmailCallback){
    }
	
	public synchronized void initMail() {
	}

	public interface IEmailCallback {
		void showView();

		void hideView();
	}
}
