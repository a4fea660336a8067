/*
 * Application entry point that turns on multidex before anything else runs, then registers the
 * reading SDK's callbacks once at process start with a fixed channel ID. The callbacks are
 * placeholders: login only shows a toast, login state is always reported as false, and sharing
 * does nothing.
 */
package com.example.readersdkdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.migureadsdk.MgReadSDK;

public class DemoApplication extends Application {

	public static final String TAG = "DemoApplication";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run here, after super, so that classes in secondary dex files can load before
		// onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 初始化咪咕sdk
		 */
		MgReadSDK.initMgReadSdkCallBack(this, "D0022279", new IMgReadCallBack() {
			@Override
			public void startLogin(Activity activity) {
				ToastUtil.showMessage("你还没实现登录方法!", 0);

			}

			@Override
			public boolean isLogin() {
				boolean loginStatus = false;
				// 固定返回未登录
				return loginStatus;
			}

			@Override
			public void startShare() {

			}

		});

	}

}
