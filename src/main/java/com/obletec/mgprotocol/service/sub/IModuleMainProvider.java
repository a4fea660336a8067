/*
 * Module provider contract for the main module: two upload actions, home page navigation and tab
 * change notification.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;

import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleMainProvider extends IModuleProvider {

	void uploadTerminalInfo();

	void uploadAPPActive();

	void gotoHomePage(Activity context);

	void onTabChange(int index);

}
