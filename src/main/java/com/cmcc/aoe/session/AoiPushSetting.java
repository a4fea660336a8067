/*
 * Keeps the push client's settings across restarts in three stores: the private "aoe_setting"
 * preferences, the multi-process "aoe_sp" preferences, and key/value pairs through ParamStore.
 * Gateway loading is delegated to AoiPrefs. Most methods are one read or one write of a single
 * key, and each preference write is committed synchronously. The synchronized methods share the
 * class lock, so delete can call updateSendMessageFailed and re-enter it. delete is the broad
 * reset: it clears the stored gateway, token, IMSI, password and SMS state, and empties the app
 * and message tables.
 */
package com.cmcc.aoe.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.AoiMessageDao;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.util.ParamStore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * <br/>类描述: 业务存储信息
 */
@NBSInstrumented
public class AoiPushSetting
{
	/**
	 * Preferences file for the login status, the lowercase device token, and the fusion, interval,
	 * retry, heartbeat, processor and send-failure keys.
	 */
	public static final String AOE_SETTING_FILE_KEY = "aoe_setting";
	
	/**
	 * AOI信息
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return AOI信息
	 */
	public static synchronized AoiGwInfo readAoiGwInfo(Context context)
	{
		// No parsing happens here; loading is wholly delegated to AoiPrefs.
		return AoiPrefs.loadGwInfo(context);
	}
	
	/**
	 * 删除AOI网关信息
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 */
	public static synchronized void delAOIGwInfo(Context context)
	{
		// The ParamStore entries are cleared here, along with the gateway JSON and the password
		// held in aoe_sp.
		ParamStore.putString(context, "AoiAddress", null);
		ParamStore.putString(context, "AoiPort", null);
		ParamStore.putString(context, "Device_Imsi", null);
		ParamStore.putString(context, "aoi_server_password", null);
		SharedPreferences sp = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		// With MODE_MULTI_PROCESS, the file is checked for changes by other processes when it is
		// opened. commit() writes synchronously, so the removal is on disk when this returns.
		sp.edit().remove("AoiAddress").remove("aoi_server_password").commit();
	}
	
	/**
	 * 删除数据
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 */
	public static synchronized void delete(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Runs through its own editor and commits before this one; the two editors touch different
		// keys. The nested synchronized call re-enters the class lock that is already held.
		updateSendMessageFailed(0, context);
		
		ParamStore.putString(context, "AoiAddress", null);
		ParamStore.putString(context, "AoiPort", null);
		ParamStore.putString(context, "Device_Imsi", null);
		ParamStore.putString(context, "aoi_server_password", null);
		
		// The lowercase "device_token" in aoe_setting is removed, and "Device_Token", the gateway
		// JSON and the password in aoe_sp are removed too. AOI_INIT, heartbeat, fusion, interval,
		// retry and processor keys remain.
		editor.remove("device_token");
		// After this, readNeedReconnectFlag returns null until updateNeedReconnectFlag is called
		// again.
		editor.remove("need_reconnection_flag");
		editor.commit();
		
		SharedPreferences sp = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		sp.edit().remove("Device_Token").remove("AoiAddress").remove("aoi_server_password").commit();
		
		// The SMS send counters are blanked and the sleep flag is reset to 0.
		ParamStore.putString(context, "aoi_sms_send_time", null);
		ParamStore.putString(context, "aoi_sms_send_time_total", null);
		ParamStore.putInt(context, "aoi_cmcc_is_sleep", 0);
		
		// 清除AOE应用信息
		AppDao.getInstance(context).deleteAll();
		AoiMessageDao.getInstance(context).clear();
	}
	
	/**
	 * 移除DNS信息
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 */
	public static synchronized void deleteDNS(Context context)
	{
		// Unlike the delete paths, which pass null, these keys get empty strings.
		ParamStore.putString(context, "aoi_dns_ip", "");
		ParamStore.putString(context, "aoi_dns_port", "");
		ParamStore.putString(context, "aoi_message_number", "");
	}
	
	/**
	 * 获取AOE Provider版本
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return 版本信息
	 */
	public static String readAOPVersion(Context context)
	{
		SharedPreferences settings =
			context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		
		// Returns "" when no version was ever stored.
		return settings.getString("AOPVersion", "");
	}
	
	/**
	 * 更新AOE Provider版本
	 * <br/>功能详细描述:
	 * @param str 版本信息
	 * @param context 上下文环境
	 */
	public static void updateAOPVersion(String str, Context context)
	{
		// A null or empty version leaves the stored one in place.
		if( TextUtils.isEmpty(str) ) return;
		SharedPreferences settings =
			context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("AOPVersion", str);
		editor.commit();
	}
	
	/**
	 * 获取dns ip
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return dnsip信息
	 */
	public static String readDnsIp(Context context)
	{
		// Read and write use the same ParamStore key, so updateDnsIp followed by this returns the
		// new ip.
		return ParamStore.getString(context, "aoi_dns_ip");
	}
	
	/**
	 * 更新dns ip
	 * <br/>功能详细描述:
	 * @param ip ip地址
	 * @param context 上下文环境
	 */
	public static void updateDnsIp(String ip, Context context)
	{
		ParamStore.putString(context, "aoi_dns_ip", ip);
	}
	
	/**
	 * 获取dns port
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return port信息
	 */
	public static String readDnsPort(Context context)
	{
		return ParamStore.getString(context, "aoi_dns_port");
	}
	
	/**
	 * 更新dns port
	 * <br/>功能详细描述:
	 * @param port 端口
	 * @param context 上下文环境
	 */
	public static void updateDnsPort(String port, Context context)
	{
		ParamStore.putString(context, "aoi_dns_port", port);
	}
	
	/**
	 * 获取dns sms地址
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return 号码信息
	 */
	public static String readDnsSMS(Context context)
	{
		return ParamStore.getString(context, "aoi_message_number");
	}
	
	/**
	 * 更新dns sms信息
	 * <br/>功能详细描述:
	 * @param sms 号码信息
	 * @param context 上下文环境
	 */
	public static void updateDnsSMS(String sms, Context context)
	{
		ParamStore.putString(context, "aoi_message_number", sms);
	}
	
	/**
	 * 获取LID
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return LID
	 */
	public static String readLid(Context context)
	{
		SharedPreferences settings =
			context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		
		// The LID lives under "Device_Token" in aoe_sp, a different key and file from the
		// lowercase "device_token" read by readDeviceToken.
		return settings.getString("Device_Token", "");
	}
	
	/**
	 * 更新LID
	 * <br/>功能详细描述:
	 * @param lid 令牌名
	 * @param context 上下文环境
	 */
	public static void updateLid(String lid, Context context)
	{
		// Null or empty is ignored, so this cannot clear the LID; only delete removes it.
		if( TextUtils.isEmpty(lid) ) return;
		
		SharedPreferences settings =
			context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Device_Token", lid);
		editor.commit();
	}
	
	/**
	 * 更新无卡情况下的imei
	 * 
	 * <br/>功能详细描述:
	 * @param imei imei
	 * @param context 上下文环境
	 */
	public static void updateNoCardImei(String imei, Context context)
	{
		// A null imei or context leaves the stored value untouched.
		if( (imei != null) && (context != null) )
		{
			ParamStore.putString(context, "synolor_imei", imei);
		}
	}
	
	/**
	 * 读取无卡情况下的imei
	 * 
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return imei
	 */
	public static String readNoCardImei(Context context)
	{
		// Stays null when context is null, so callers must handle a null result.
		String noCardImei = null;
		if( context != null )
		{
			noCardImei = ParamStore.getString(context, "synolor_imei");
		}
		
		return noCardImei;
	}
	
	/**
	 * 获取用户卡的IMSI
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return IMSI
	 */
	public static String readImsi(Context context)
	{
		// ParamStore copy of the IMSI, separate from the Device_Imsi field inside the gateway JSON
		// written by updateAoiGwInfo.
		return ParamStore.getString(context, "Device_Imsi");
	}
	
	/**
	 * 更新用户卡的IMSI
	 */
	public static void updateImsi(Context context, String imsi)
	{
		ParamStore.putString(context, "Device_Imsi", imsi);
	}
	
	/**
	 * 更新网关信息
	 * <br/>功能详细描述:
	 * @param gwInfo 网关信息
	 * @param context 上下文环境
	 */
	public static synchronized void updateAoiGwInfo(AoiGwInfo gwInfo, Context context)
	{
		// Any exception, such as one from a null gwInfo, is printed and swallowed, leaving the
		// stored gateway as it was.
		try
		{
			// 更新网关内容
			SharedPreferences settings =
				context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
			
			SharedPreferences.Editor editor = settings.edit();
			
			JSONObject jsonObject = new JSONObject();
			// The whole gateway is stored as one JSON string under the aoe_sp key "AoiAddress",
			// with the fields AoiAddress, AoiPort, AoiSslPort and Device_Imsi.
			jsonObject.put("AoiAddress", gwInfo.ip);
			jsonObject.put("AoiPort", gwInfo.port);
			jsonObject.put("AoiSslPort", gwInfo.sslPort);
			// 添加imsi
			if( TextUtils.isEmpty(gwInfo.imsi) )
				jsonObject.put("Device_Imsi", "");
			else
				jsonObject.put("Device_Imsi", gwInfo.imsi);
			
			// Serialized through the instrumentation helper's toString into the string kept by the
			// preference.
			editor.putString("AoiAddress", NBSJSONObjectInstrumentation.toString(jsonObject));
			editor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取AOI登陆密码
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return 登录密码
	 */
	public static String readAoiGwPasskey(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		// Returns "" when no password is stored, including after delete or delAOIGwInfo.
		return sp.getString("aoi_server_password", "");
	}
	
	/**
	 * 更新AOI登陆密码
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @param pwd 登录密码
	 */
	public static void updateAoiGwPasskey(Context context, String pwd)
	{
		// Null or empty passwords are ignored; removal only happens in delete and delAOIGwInfo.
		if( (pwd == null) || TextUtils.isEmpty(pwd) ) return;
		
		SharedPreferences settings =
			context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("aoi_server_password", pwd);
		editor.commit();
	}
	
	// 空实现
	public static void cleanAoiInfo(Context context)
	{
	}
	
	public static synchronized void updateLaunchApp(int launch, Context context)
	{
		// Stored as an int through ParamStore under aoi_launch_app; delete leaves it.
		ParamStore.putInt(context, "aoi_launch_app", launch);
	}
	
	public static int readLaunchApp(Context context)
	{
		return ParamStore.getInt(context, "aoi_launch_app");
	}
	
	/**
	 * 更新最高版本信息
	 * @param info 版本信息
	 * @param context 上下文环境
	 */
	public static synchronized void updateHightestVersionInfo(AoeServiceInfo info, Context context)
	{
		// info must be non-null. Its three fields go in as separate ParamStore keys, which
		// readHightestVersionInfo reads back.
		ParamStore.putString(context, "HIGHTEST_VERSIONS_APPID_KEY", info.appId);
		ParamStore.putString(context, "HIGHTEST_VERSIONS_KEY", info.version);
		ParamStore.putString(context, "HIGHTEST_PACKAGE_KEY", info.pkgName);
	}
	
	public static synchronized AoeServiceInfo readHightestVersionInfo(Context context)
	{
		// A new object is built on each call, so changing it does not touch the stored values.
		AoeServiceInfo info = new AoeServiceInfo();
		info.appId = ParamStore.getString(context, "HIGHTEST_VERSIONS_APPID_KEY");
		info.version = ParamStore.getString(context, "HIGHTEST_VERSIONS_KEY");
		info.pkgName = ParamStore.getString(context, "HIGHTEST_PACKAGE_KEY");
		return info;
	}
	
	public static void updateCMCCIsSleep(int isSleep, Context context)
	{
		// delete resets this to 0.
		ParamStore.putInt(context, "aoi_cmcc_is_sleep", isSleep);
	}
	
	public static synchronized int readCMCCIsSleep(Context context)
	{
		return ParamStore.getInt(context, "aoi_cmcc_is_sleep");
	}
	
	public static synchronized void updateBootComplete(int isBootComplete, Context context)
	{
		ParamStore.putInt(context, "device_is_bootComplete", isBootComplete);
	}
	
	public static int readBootComplete(Context context)
	{
		// The boot flag is kept through ParamStore; delete does not reset it.
		return ParamStore.getInt(context, "device_is_bootComplete");
	}

	/**
	 * 更新登录的状态 包括连接成功失败的
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @param init 登录连接状态
	 */
	public static synchronized void updateAoiInit(int init, Context context)
	{
		// Overwrites the login/connection state. readAoiInit returns 0 before the first write, and
		// delete leaves this key.
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("AOI_INIT", init);
		editor.commit();
	}
	
	/**
	 * 获取登录连接状态
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return 登录连接状态
	 */
	public static synchronized int readAoiInit(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		return settings.getInt("AOI_INIT", 0);
	}
	
	/**
	 * 判断是否要重连aoiserver
	 * @param context 上下文环境
	 */
	public static synchronized String readNeedReconnectFlag(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		// Returns null before the first write and after delete removes the key.
		return settings.getString("need_reconnection_flag", null);
	}
	
	public static synchronized void updateNeedReconnectFlag(String flag, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("need_reconnection_flag", flag);
		editor.commit();
	}
	
	/**
	 * 更新发送消息失败的状态
	 */
	public static synchronized void updateSendMessageFailed(int flag, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// delete calls this with 0; readSendMessageFailed also returns 0 when the key was never
		// written.
		editor.putInt("send_message_failed_flag", flag);
		editor.commit();
	}
	
	/**
	 * 读取发送消息失败的状态
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 */
	public static synchronized int readSendMessageFailed(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		return settings.getInt("send_message_failed_flag", 0);
	}

	/**
	 * 保存device_token
	 * <br/>功能详细描述:
	 * @param deviceToken 令牌名
	 * @param context 上下文环境
	 */
	public static synchronized void updateDeviceToken(String deviceToken,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A null token removes the key, because putString with null acts as remove in
		// SharedPreferences; delete also removes it.
		editor.putString("device_token", deviceToken);
		editor.commit();
	}
	
	/**
	 * 读取device_token
	 * <br/>功能详细描述:
	 * @param context 上下文环境
	 * @return deviceToken
	 */
	public static synchronized String readDeviceToken(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		// Returns null when no token has been saved.
		return settings.getString("device_token", null);
	}

	/**
	 * 保存fusion注册uid
	 * <br/>功能详细描述:
	 * @param uid 注册uid
	 * @param context 上下文环境
	 */
	public static void updateFusionUID(String uid,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The key fields are declared near the end of the class, but as static initializers they
		// are set when the class loads, before any method can run.
		editor.putString(fusionUidKey, uid);
		editor.commit();
	}

	public static void updateFusionUIID(String uiid,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(fusionUiidKey, uiid);
		editor.commit();
	}

	public static void updateFusionREG(String reg,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(fusionRegKey, reg);
		editor.commit();
	}

	public static String readFusionUID(Context context)
	{
		// There is no default string here: this returns null until updateFusionUID has run.
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		return settings.getString(fusionUidKey, null);
	}

	public static String readFusionUIID(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		// Defaults to "", whereas the UID and REG readers default to null.
		return settings.getString(fusionUiidKey, "");
	}

	public static String readFusionREG(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		return settings.getString(fusionRegKey, null);
	}

	public static void updateInterval(String interval,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Interval and retry are kept as raw strings; parsing them is left to callers.
		editor.putString(intervalKey, interval);
		editor.commit();
	}

	public static String readInterval(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		return settings.getString(intervalKey, null);
	}

	public static void updateRetry(String retry,Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(retryKey, retry);
		editor.commit();
	}

	public static String readRetry(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		return settings.getString(retryKey, null);
	}

	public static synchronized void updateProcessorClassName(String className, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("processor_name", className);
		editor.commit();
	}

	public static synchronized String readProcessorClassName(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		// Returns null when no class name was stored.
		return settings.getString("processor_name",null);
	}

	private static String fusionUidKey = "fusion_uid";
	private static String fusionUiidKey = "fusion_uiid";
	private static String fusionRegKey = "fusion_reg";

	private static String intervalKey = "interval";
	private static String retryKey = "retry";

	public static void updateSMSSendTime(int smsSendTime, Context context){
		// The SMS counters are kept as ints through ParamStore; delete blanks both.
		ParamStore.putInt(context, "aoi_sms_send_time", smsSendTime);
	}

	public static int readSMSSendTime(Context context){
		return ParamStore.getInt(context, "aoi_sms_send_time");
	}

	public static void updateSMSSendTimeTotal(int smsSendTimeTotal, Context context){
		ParamStore.putInt(context, "aoi_sms_send_time_total", smsSendTimeTotal);
	}

	public static int readSMSSendTimeTotal(Context context){
		return ParamStore.getInt(context, "aoi_sms_send_time_total");
	}

	/**
	 * 保存心跳间隔
	 * <br/>功能详细描述:
	 * @param time 心跳间隔时间
	 * @param context 上下文环境
	 */
	public static synchronized void updateHeartBeatTime( int time, Context context )
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// The key is spelled "heartbeat_internal"; readHeartBeatTime uses the same spelling and
		// returns 0 when it is unset.
		editor.putInt("heartbeat_internal", time);
		editor.commit();
	}
	
	public static synchronized int readHeartBeatTime(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(AOE_SETTING_FILE_KEY, Context.MODE_PRIVATE);
		return settings.getInt("heartbeat_internal", 0);
	}
}
