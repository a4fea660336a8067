package com.cmcc.aoe.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.push.PushMessageHandler;
import com.cmcc.aoe.util.Log;

/**
 * 应用一侧的引擎接口：绑定版本最高的 AoeService，用 Messenger 注册应用，并把引擎的应答转给 AoiCallback。
 * 消息号与 ServiceHandler、ProcessorUtil 一致：30 注册，2 注册结果，5 下行数据，8 上行结果，25 错误码，63 状态。
 * 下行数据带通知类型（PushType 非 0）时由 PushMessageHandler 显示通知，否则交给 onNotifyData。
 */
public final class AoiSDK {

	private static final String TAG = "AoiSDK";

	public static AoiCallback mAoiCallback;

	private static AoiSDK instance;

	private Context context;
	private String appId;
	private Messenger service;

	private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg);
		}
	});

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = new Messenger(binder);
			register();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public static synchronized AoiSDK getInstance() {
		if (instance == null) {
			instance = new AoiSDK();
		}
		return instance;
	}

	/**
	 * @param rebind 已绑定时也重新绑定
	 */
	public void init(Context context, String appId, AoiCallback callback, boolean rebind) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		mAoiCallback = callback;
		if (service != null && !rebind) {
			register();
			return;
		}
		Intent intent = new Intent();
		AoeServiceInfo top = ServiceRegistry.getInstance(this.context).getFirst();
		if (top != null && top.pkgName != null && top.serviceName != null) {
			intent.setClassName(top.pkgName, top.serviceName);
		} else {
			intent.setClass(this.context, AoeService.class);
		}
		this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/** 把引擎事件转给应用 */
	public void sendEvent(int type) {
		if (mAoiCallback != null) {
			mAoiCallback.onState(type);
		}
	}

	private void register() {
		Message msg = Message.obtain(null, 30);
		Bundle b = new Bundle();
		b.putString("appid", appId);
		b.putString("package", context.getPackageName());
		msg.setData(b);
		msg.replyTo = replyTo;
		try {
			service.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "register failed: " + e.getMessage());
		}
	}

	private void dispatch(Message msg) {
		AoiCallback callback = mAoiCallback;
		if (callback == null) return;
		Bundle b = msg.getData();
		int code = b.getInt("errorCode");
		switch (msg.what) {
			case 2:
				callback.onInit(code, b.getString("token"));
				break;
			case 5: {
				String data = b.getString("notifyData");
				int pushType = b.getInt("PushType");
				if (pushType == PushMessageHandler.TYPE_NONE) {
					// 透传数据交给应用
					callback.onNotifyData(code, data == null ? null : data.getBytes());
				} else {
					// 通知类消息由引擎显示
					PushMessageHandler.showNotification(context, pushType, data, b.getString("msgId"),
							b.getString("taskId"), b.getString("appid"));
				}
				break;
			}
			case 8:
				callback.onPostData(code, b.getByteArray("postData"));
				break;
			case 25:
				callback.onInit(code, null);
				break;
			case 63:
				callback.onState(b.getInt("state"));
				break;
			default:
				break;
		}
	}
}
