/*
 * Handles a wake-up SMS whose body is hex text that decodes to an appId, and queues a "04" wake
 * report for it. It then either tells a running AOE service to reconnect, or, when the network is
 * up, rebuilds the registry. It starts this package's service only if that package is the top
 * entry and gateway info and passkey are saved. The broadcast is aborted at the end, except on the
 * two early returns for missing gateway data.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.aoe.business.ReportDataUtil;
import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.HexConverter;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;
import com.cmcc.aoe.util.SmsUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 短信唤醒广播接收器 处理短信唤醒数据的数据 1、启动服务 2、如果服务正在运行，则重新连接
 * 
 *
 */
public class SMSWakeupReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.showTestInfo("SMSWakeupReciever",
				"on receive wake up message SMS port = 16860");
		String body = SmsUtil.extractSmsBody(intent);
		// An empty body skips the report, but the service checks below still run.
		if (!TextUtils.isEmpty(body)) {
			try {
				// Example: hex "4131" gives the bytes 0x41 0x31, which is the appId "A1".
				byte[] bodyBytes = HexConverter.hexToBytes(body);
				String appId = new String(bodyBytes, "utf-8");
				String token = "";
				AppInfo2 appInfo= AppDao.getInstance(context).findByAppId(appId);
				if(appInfo!=null) token=appInfo.token;
				String dateTime=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
				String s=ReportDataUtil.joinFields("04",dateTime);
				if(!"".equals(s)){
					ReportDataUtil.appendReport(appId, token, s);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.showTestInfo("SMSWakeupReciever",
						"SMS Wakeup Data is parse error...");
			}
		}

		if (AoeUtil.isAoeServiceRunning(context)) {
			Intent intent2 = new Intent("com.synolor.aoe.sms.reconnection");
			context.sendBroadcast(intent2);
		} else if (NetworkUtil2.isNetworkConnected(context)){
			Log.showTestInfo("SMSWakeupReciever", "Network availble,check Service..");
			AoeUtil.registerServices(context);
			List<AoeServiceInfo> list=ServiceRegistry.getInstance(context).getAll();
			if(list.size()>0&&list.get(0).pkgName.equals(AoeUtil.getOwnPackageName(context))){
				// These returns also skip abortBroadcast below, so the SMS goes on to other
				// receivers.
				if(AoiPushSetting.readAoiGwInfo(context)==null) return;
				if(AoiPushSetting.readAoiGwPasskey(context)==null) return;
				AoeUtil.startServiceIntent(context,list.get(0).pkgName,list.get(0).serviceName);
				// This is the same rebind notice that PackageReceiver sends, naming the service
				// just started.
				Intent intent2=new Intent("com.cmcc.aoe.service.ServiceRestartDone");
				intent2.putExtra("rebind_aoe_version", list.get(0));
				context.sendBroadcast(intent2);
			}
		}else{
			Log.showTestInfo("SMSWakeupReciever", "Network is unavailble,server don't run");
		}
		abortBroadcast();
	} 
}
