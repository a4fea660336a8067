/*
 * Shows a two-button activity whose title, message and button labels come from Intent extras. On
 * confirm it downloads the url extra through the system DownloadManager and records a report entry
 * for the message. Layout and view IDs are looked up by name at runtime with getIdentifier, so
 * resources with those names must exist in the hosting package. The app, task and message IDs read
 * in onCreate are kept in fields for the click handler, which combines them with the app's stored
 * token to build a report of type 09.
 */
package com.cmcc.aoe.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.aoe.business.ReportDataUtil;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAlert extends Activity {
	String appId;
	String taskId;
	String msgId;
	public static final String APP_ID="appId";
	public static final String TASK_ID="taskId";
	public static final String MSG_ID="msgId";

	public String encodeGB(String string) {
		// 按"/"分段，对每段做GB2312编码后重新拼接
		String[] d = string.split("/");
		for (int i = 1; i < d.length; i++) {
			try {
				d[i] = URLEncoder.encode(d[i], "GB2312");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			d[0] += "/" + d[i];
		}
		d[0] = d[0].replaceAll("\\+", "%20");
		return d[0];
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getResources().getIdentifier("alert_message", "layout", this.getPackageName()));
		final Intent intent = getIntent();
		// Missing extras leave these fields null. When reporting, a null msgId is replaced with
		// "0".
		appId=intent.getStringExtra(APP_ID);
		taskId=intent.getStringExtra(TASK_ID);
		msgId=intent.getStringExtra(MSG_ID);
		String dialogTitle = intent.getStringExtra("dialogTitle");
		if (dialogTitle == null) {
			this.setTitle("提示");
		} else {
			this.setTitle(dialogTitle);
		}
		TextView msgtextview = (TextView) findViewById(this.getResources().getIdentifier("message", "id", this.getPackageName()));
		String dialogMsg = intent.getStringExtra("dialogMsg");
		if (dialogMsg != null) {
			msgtextview.setText(dialogMsg);
		}
		final Button confirm = (Button) findViewById(this.getResources().getIdentifier("confirm", "id", this.getPackageName()));
		String leftButton = intent.getStringExtra("leftButton");
		if (leftButton != null) {
			confirm.setText(leftButton);
		}
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// finish() only schedules the activity to close, so the rest of this handler still
				// runs and the download and report go ahead.
				finish();
				String url = intent.getStringExtra("url");
				// Without a url nothing is downloaded or reported; only a toast is shown.
				if (url == null) {
					Toast.makeText(MessageAlert.this, "下载地址错误",
							Toast.LENGTH_LONG).show();
				} else {
					DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					String loadTitle = intent.getStringExtra("loadTitle");
					if (loadTitle != null) {
						request.setTitle(loadTitle);
					}
					dm.enqueue(request);

					String charge_appId = appId;
					AppInfo2 entity = AppDao.getInstance(MessageAlert.this)
							.findByAppId(charge_appId);
					// An app with no stored row is reported with an empty token.
					String token = "";
					if (entity != null) {
						token = entity.token;
					}
					// Fourteen-digit local timestamp, from year down to seconds.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);

					if (msgId == null) {
						msgId = "0";
					}
					// The report is appended only when joinFields returns a non-empty string.
					String cmd09 = ReportDataUtil.joinFields("09", str, taskId,
							msgId);
					if (!"".equals(cmd09)) {
						ReportDataUtil.appendReport(appId, token, cmd09);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// This button only closes the activity, with no download and no report.
		final Button cancle = (Button) findViewById(this.getResources().getIdentifier("cancle", "id", this.getPackageName()));
		String rightButton = intent.getStringExtra("rightButton");
		if (rightButton != null) {
			cancle.setText(rightButton);
		}
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

}
