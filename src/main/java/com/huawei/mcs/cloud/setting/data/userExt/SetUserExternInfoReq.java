/*
 * Packs an update of a user's extended settings. account and syncFlag are always written, while
 * each optional field adds an element only when set, so an unset field leaves nothing in the body.
 * The packed text is logged at debug level before it is returned.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * SetUserExternInfo 请求对象
 * 
 */
public class SetUserExternInfoReq extends McsInput {
	// 用户账号
	public String account;
	//头像ID
	public String portraitId;
	//用户昵称
	public String nickName;
    //同步标志
	public int syncFlag;
	//系统默认头像的URL
	public String defaultPortraitUrl;
	//异地登录保护
	public Integer isOffSiteLoginProtect;
	//web登录保护
	public Integer isWebLoginProtect;
	//帐号密码保护
	public Integer isAccPassProtect;
	//登录,退出登录短信通知
	public Integer isSendLoginSMS;
	//群组更新信息短信通知
	public Integer isGroupUpdateMessSMS;
	//远程登录短信通知
	public Integer isSendRemoteLoginSMS;

	@Override
	public String pack() throws McsException {
		// account is the only required field; null or empty throws IllegalInputParam before any
		// text is built.
		if (StringUtil.isNullOrEmpty(account)) {
			throw new McsException(McsError.IllegalInputParam, "SetUserExternInfoReq pack() account is null or error.", 0);
		}

		StringBuffer packedData = new StringBuffer();

		packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		packedData.append("<setUserExternInfoV5>");
		packedData.append("<setUserExternInfoReq>");
		packedData.append("<account>");
		packedData.append(account);
		packedData.append("</account>");
		
		// portraitId and nickName are skipped when TextUtils.isEmpty is true, so both null and an
		// empty string add no element.
		if (!TextUtils.isEmpty(portraitId)) {
			packedData.append("<portraitId>");
			packedData.append(portraitId);
			packedData.append("</portraitId>");
		}
		
		if (!TextUtils.isEmpty(nickName)) {
			packedData.append("<nickName>");
			// htmlEncode turns characters such as < and & into entities so they do not break the
			// XML; for example, a&b packs as a&amp;b.
			packedData.append(TextUtils.htmlEncode(nickName));
			packedData.append("</nickName>");
		}
		
		// syncFlag is a primitive int and is always written, as 0 if it was never set.
		packedData.append("<syncFlag>");
		packedData.append(syncFlag);
		packedData.append("</syncFlag>");
		
		// defaultPortraitUrl is tested only for null, so an empty string still yields an empty
		// defaultPortraitUrl element.
		if (defaultPortraitUrl!=null) {
			packedData.append("<defaultPortraitUrl>");
			packedData.append(defaultPortraitUrl);
			packedData.append("</defaultPortraitUrl>");
		}
		
		// The Integer switches are written only when non-null, so null leaves the element out
		// while 0 is sent as <isOffSiteLoginProtect>0</isOffSiteLoginProtect>. The five switches
		// below follow the same rule.
		if (isOffSiteLoginProtect!=null) {
			packedData.append("<isOffSiteLoginProtect>");
			packedData.append(isOffSiteLoginProtect);
			packedData.append("</isOffSiteLoginProtect>");
		}
		
		if (isWebLoginProtect!=null) {
			packedData.append("<isWebLoginProtect>");
			packedData.append(isWebLoginProtect);
			packedData.append("</isWebLoginProtect>");
		}
		
		if (isAccPassProtect!=null) {
			packedData.append("<isAccPassProtect>");
			packedData.append(isAccPassProtect);
			packedData.append("</isAccPassProtect>");
		}
		
		if (isSendLoginSMS!=null) {
			packedData.append("<isSendLoginSMS>");
			packedData.append(isSendLoginSMS);
			packedData.append("</isSendLoginSMS>");
		}
		
		if (isGroupUpdateMessSMS!=null) {
			packedData.append("<isGroupUpdateMessSMS>");
			packedData.append(isGroupUpdateMessSMS);
			packedData.append("</isGroupUpdateMessSMS>");
		}
		
		if (isSendRemoteLoginSMS!=null) {
			packedData.append("<isSendRemoteLoginSMS>");
			packedData.append(isSendRemoteLoginSMS);
			packedData.append("</isSendRemoteLoginSMS>");
		}

		// Both wrapper elements are closed in reverse order of opening, after all the optional
		// fields.
		packedData.append("</setUserExternInfoReq>");
		packedData.append("</setUserExternInfoV5>");

		Logger.d("SetUserExternInfoReq", "input.pack, packedData = " + packedData.toString());
		return packedData.toString();
	}
}
