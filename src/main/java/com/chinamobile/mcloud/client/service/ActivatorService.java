/*
 * Runs a started, unbound service that reacts to an activation request. On each start it either
 * refreshes the token and uploads push data for a logged-in user, or it begins an automatic SSO
 * login. It then records an activation event with the caller's package name and user ID. A handler
 * registered with the login logic receives the login outcome and records a login event built from
 * the stored package, user, login type and result.
 */
package com.chinamobile.mcloud.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.lang.ref.WeakReference;

public class ActivatorService extends Service
{
	public static final String TAG = "ActivatorService";

	private Context mContext;

	private LoginLogic mLoginLogic;

	private ActivatorServiceHandler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = this;
		mLoginLogic = (LoginLogic) LogicBuilder.getInstance(getApplicationContext())
				.getLogicByInterfaceClass(ILoginLogic.class);
		// The handler holds the service only weakly, so its registration with the login logic does
		// not keep a destroyed service reachable.
		handler = new ActivatorServiceHandler(this);
		mLoginLogic.addHandler(handler);
	}

	@Override
	public void onDestroy()
	{
		try
		{
			if (handler != null)
			{
				// Pending messages are cleared before unregistering, so a queued login result
				// cannot record after destroy. Failures are logged, and super.onDestroy() still
				// runs.
				handler.removeCallbacksAndMessages(null);
			}
			mLoginLogic.removeHandler(handler);
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, "onDestroy remove handle exception:"+e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Reads the fields as last set, so a failed SSO start records, for example,
	 * "packageName:p;userID:u;logInType:3;logInResult:0".
	 */
	private void record(Context context){
		RecordPackage rp = RecordPackageUtils.getInstance().get("TB.SBA.LogIn");
		rp.builder().setDefault(context)
				.setOther("packageName:"+packageName+";userID:"+userID+";logInType:"+logInType+";logInResult:"+logInResult);
		rp.finish(true);
	}

	private String packageName;

	private String userID = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(RecordConstant.Business.isLogined(this)){
			mLoginLogic.initRefreshTokenTask(false);
			MsgPushUtil.uploadByMsg(mContext,MsgPushUtil.getUploadCallBack(mContext));
			// 1: token refresh
			logInType = 1;
		}else{
			mLoginLogic.autoLoginSso("");
			// 3: automatic SSO login
			logInType = 3;
		}
		// The extras are read after the login call is started. A null intent keeps the previous
		// package name and user ID.
		if (intent != null)
		{
			packageName = intent.getStringExtra("packageName");
			userID = intent.getStringExtra("userID");
		}
		RecordPackage rp = RecordPackageUtils.getInstance().get("TB.Service BeActived");
		rp.builder().setDefault(mContext)
				.setOther("packageName:"+packageName+";userID:"+userID);
		rp.finish(true);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Set in onStartCommand to 1 or 3. logInResult is 0 on failure and 1 on success. Both are
	 * package-private so the static handler can write them.
	 */
	int logInType;
	int logInResult;

	static class ActivatorServiceHandler extends Handler
	{
		private WeakReference<ActivatorService> ref;

		ActivatorServiceHandler(ActivatorService service)
		{
			ref = new WeakReference<ActivatorService>(service);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// get() returns null once the service has been collected, and then the message is
			// dropped.
			if (ref != null && ref.get() != null)
			{
				ActivatorService service = ref.get();
				switch (msg.what)
				{
					// login failure messages
					case GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER:
					case GlobalMessageType.LoginMessageType.MSG_AUTO_LOGIN_SSO_FAILED:
						service.logInResult = 0;
						service.record(service);
						break;
					// login success message
					case GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS:
						// After a successful login the push data upload runs again, just as it
						// does on start when the user is already logged in.
						MsgPushUtil.uploadByMsg(service,MsgPushUtil.getUploadCallBack(service));
						service.logInResult = 1;
						service.record(service);
						break;
					default:
						break;
				}
			}
		}
	}
}
