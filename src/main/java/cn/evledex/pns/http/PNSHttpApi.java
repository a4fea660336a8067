/*
 * Builds the push service's HTTP requests for device bind, unbind and data report. Each build
 * method pairs a response parser with a callback and attaches a body built from the cid, app id
 * and uid, or from the stored report. It then enqueues the request on the shared RequestDispatcher
 * and returns the Runnable for the caller to execute. The callbacks record the outcome locally: a
 * successful bind saves the app and sets the bound flag, and a failed one clears the flag. A
 * successful unbind updates the stored uids, and a successful report clears the pending report.
 */
package cn.evledex.pns.http;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.net.base.NetCallback;
import cn.evledex.net.request.RequestDispatcher;
import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.data.config.PnsConfig;
import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.PNSAppStore;
import cn.evledex.pns.helper.PNSDataManager;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.PushUtility;
import cn.evledex.pns.http.body.DeviceBindBody;
import cn.evledex.pns.http.body.RawBody;
import cn.evledex.pns.http.body.UnDeviceBindBody;
import cn.evledex.pns.http.parser.MessageResponseParser;
import cn.evledex.pns.http.parser.ResponseParser;
import cn.evledex.pns.http.parser.ResultMsgParser;
import cn.evledex.pns.http.request.BaseRequest2;
import cn.evledex.pns.http.request.DataReportRequest;
import cn.evledex.pns.http.request.DeviceBindRequest;
import cn.evledex.pns.http.request.UnDeviceBindRequest;
import cn.evledex.pns.response.BindResponse;
import cn.evledex.pns.response.UnbindResponse;
import cn.evledex.pns.report.ReportManager2;
import cn.evledex.pns.util.CidUtils;

public class PNSHttpApi {

	Context context;
	private static volatile PNSHttpApi instance;
	/**
	 * Static, yet assigned in the constructor, which getInstance runs once; every request built
	 * here goes through this one dispatcher.
	 */
	private static RequestDispatcher client;

	private PNSHttpApi(Context context) {
		this.context = context;
		client = new RequestDispatcher(context);
	}


	Runnable buildReportRequest() {
		ResultMsgParser parser = new ResultMsgParser();
		ReportCallback callback = new ReportCallback(this);
		BaseRequest2 request = new DataReportRequest(context, parser, callback);
		// The body holds the report as it is when the request is built; ReportCallback clears the
		// store only after the server answers S_OK.
		request.setBody(new RawBody(ReportManager2.getInstance(context)
				.getReport()));
		Log.d("PNSHttpApi", "sendReport finish");
		return client.enqueue(request);
	}

	/**
	 * Use singleton pattern
	 */
	public static final PNSHttpApi getInstance(Context context) {
		// Double-checked locking on a volatile field: only the first caller's Context is kept, and
		// later callers' contexts are ignored.
		if (instance == null) {
			synchronized (PNSHttpApi.class) {
				if (instance == null) {
					instance = new PNSHttpApi(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 构建绑定请求
	 * @return Runnable
	 */
	public Runnable buildBindRequest() {
		ResponseParser parser = new ResponseParser();
		String uid = PushConfig.PushSyncPrefs.getU2(context);
		if (TextUtils.isEmpty(uid)) {
			PNSLoger.w("PNSHttpApi", "uid null");
			// An empty stored uid is sent as "," so both the request body and the BindCallback get
			// a non-empty value.
			uid = ",";
		}
		BaseRequest2 request = new DeviceBindRequest(context, parser,
				new BindCallback(uid));
		request.setBody(new DeviceBindBody(CidUtils.getCid(context), uid,
				PnsConfig.getInstance(context).getAppId(), context));
		Log.d("PNSHttpApi", "sendBind finish");
		return client.enqueue(request);
	}
	
	public Runnable buildUnbindRequest(String uid){
		MessageResponseParser parser = new MessageResponseParser();
		BaseRequest2 request = new UnDeviceBindRequest(context, parser,
				new UnbindCallback(uid));
		request.setBody(new UnDeviceBindBody(CidUtils.getCid(context), uid,
				PnsConfig.getInstance(context).getAppId(), context));
		Log.d("PNSHttpApi","sendunBind finish");
		return client.enqueue(request);
	}

	/**
	 * Unbind results need the uid the request was built with, so it is captured when the callback
	 * is created.
	 */
	public class UnbindCallback implements NetCallback {
		private String uid;
		public UnbindCallback(String uid) {
			this.uid = uid;
		}
		@Override
		public void onSuccess(Object result) {
			if (result != null && result instanceof UnbindResponse) {
				UnbindResponse response = (UnbindResponse) result;
				// On S_OK this uid is passed to updateUids as a one-element array with the
				// argument 1; any other code or response type only logs.
				if (response.code.equals("S_OK")) {
					PNSLoger.d("PNSHttpApi", "unbindu: success:");
					String[] uids={uid};
					PNSDataManager.updateUids(context, uids, 1);
				} else {
					PNSLoger.d("PNSHttpApi", "bind uid is fail," + response.toString());
				}
			} else {
				PNSLoger.d("PNSHttpApi", "bind uid is fail,error resp ");
			}
		}
		@Override
		public void onError(int code, String summary) {
			PNSLoger.e("PNSHttpApi", "unbind,Http error code:" + code + "Summary:" + summary);
		}
	}

	/**
	 * 绑定http回调
	 */
	public class BindCallback implements NetCallback {

		private String uid;

		public BindCallback(String uid) {
			this.uid = uid;
		}
		
		
		@Override
		public void onSuccess(Object result) {
			// Every path other than S_OK, including a missing or wrongly typed result and onError
			// below, sets the bound flag false, so a later checkBind calls bind again.
			if (result != null && result instanceof BindResponse) {
				BindResponse response = (BindResponse) result;
				if (response.code.equals("S_OK")) {
					// 向服务器注册成功
					PNSApp app=new PNSApp();
					// The app id stored here is the id from PnsConfig that was sent in the request.
					app.setAppId(PnsConfig.getInstance(context).getAppId());
					// The app is recorded under this process's own package name and the uid the
					// request was built with.
					app.setPkgName(context.getPackageName());
					app.setUid(uid);
					//本地保存这个app信息
					PNSAppStore.getInstance(context).addApp(app);
					//注册成功后，所有的App才有权限进行消息推送
					PushConfig.AccountPrefs.setBound(context, true);
					//将成功后绑定产品的信息同步到多进程
					if(!PushUtility.isSingleInstanceMode()){
						IntentSender.sendSyncBroadcast(context, (Parcelable) app);
						PNSLoger.d("PNSHttpApi", "bind uid is success send to sync");
					}
				} else {
					PNSLoger.d("PNSHttpApi", "bind uid is fail," + response.toString());
					//请求不成功 将绑定状态置为false
					PushConfig.AccountPrefs.setBound(context.getApplicationContext(), false);
				}
			} else {
				PNSLoger.d("PNSHttpApi", "bind uid is fail ");
				//返回值为空，也将绑定状态置为false
				PushConfig.AccountPrefs.setBound(context.getApplicationContext(), false);
			}
		}

		@Override
		public void onError(int code, String summary) {
			PNSLoger.e("PNSHttpApi","Http error code:" + code + "Summary:" + summary);
			//请求不成功 将绑定状态置为false
			PushConfig.AccountPrefs.setBound(context.getApplicationContext(), false);
		}

	}

}
