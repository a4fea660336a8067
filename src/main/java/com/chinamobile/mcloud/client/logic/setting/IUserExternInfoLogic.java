/*
 * Contract for changing user profile data on the server: uploading or setting an avatar, renaming
 * the user, and turning protection or the login SMS on or off with a password. The last three
 * report a SetUserExternInfoOutput through a McloudCallback.
 */
package com.chinamobile.mcloud.client.logic.setting;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;

import java.io.File;

public interface IUserExternInfoLogic
{
	void upLoadAvater(String account, String shallToken, File shallUpLoadAvaterFile);
	
	void setAvater(String account, String avaterUrl);

    void updateNickName(final String newNickName, final McloudCallback<SetUserExternInfoOutput> callback);
	
	/**
	 * 设置保险箱默认开启
     */
    void setProtect(Integer enable, String psw, McloudCallback<SetUserExternInfoOutput> callback);

    void setIsSendLoginSMS(Integer enable, String psw,McloudCallback<SetUserExternInfoOutput> callback);

}
