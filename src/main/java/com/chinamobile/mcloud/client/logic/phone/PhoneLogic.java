/*
 * Starts phone-related background work. Once a context is present, initContact starts the push
 * service. If the contacts app is installed and its version supports sync, it also asks the
 * contacts logic to bind its auto-sync service. Releasing does nothing beyond logging.
 */
package com.chinamobile.mcloud.client.logic.phone;

import android.content.Context;

import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 电话相关接口实现
 * 
 */
public class PhoneLogic extends BaseLogic implements IPhoneLogic {
	// log标签
	private final static String TAG = "PhoneLogic";

	@Override
	public void init(Context context) {
		super.init(context);
		LogUtil.d(TAG, "init...");
	}

	@Override
	public void initAll(String userId) {
		// The userId is not used; full initialisation is only the contact step.
		initContact();
	}

	@Override
	public void initContact() {
		LogUtil.d(TAG, "initContact...");

		// With no context nothing starts, not even the push service.
		if (null == mContext) {
			return;
		}

		// 开启消息推送服务
		ActivityUtil.startPushService(mContext);

		// 关联联系人
		Context context = mContext;
		// 判断彩云通讯录.apk是否安装
		boolean isContactInstall = ApkUtils.isPkgInstalled(context, "com.chinamobile.contacts.im");

		// 开启联系人相关服务
		if (isContactInstall) {
			// 判断当前版本的彩云通讯录app是否支持同步功能
			boolean isSupportSync = ActivityUtil.checkAppVersionCanSync(context);
			if(isSupportSync){//APP支持同步功能，则拉起服务进行同步
				// 注意：在云盘中，联系人自动同步的开启没有判断用户是否登录
				IContactsLogic contactLogic = (IContactsLogic) LogicBuilder.getInstance(context)
						.getLogicByInterfaceClass(IContactsLogic.class);
				contactLogic.bindAutoService();
			}
		}
	}

	@Override
	public void release() {
		LogUtil.d(TAG, "release...");

		// Nothing is unbound or stopped here; both release methods only log.
		releaseContact();
	}

	@Override
	public void releaseContact() {
		LogUtil.d(TAG, "releaseContact...");
	}
}
