/*
 * Wraps the Calnenix analytics collector as a lazily created singleton that reports custom events.
 * init must run first: it caches the account from McsConfig and the app version, configures the
 * collector and sets the visitor id to the account. collectUserInfo then fills a map with those
 * cached values plus fixed codes and sends it as a Logon event. The other collect methods send a
 * map built by the caller under their own page name and id.
 */
package com.chinamobile.mcloud.client.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.calnenix.mobile.analytics.CalnenixConfigurator;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 微动统计
 *
 */

public class WebtrendUtils {

    /**
     * The single shared instance, created by getInstance on first use and reused after that.
     */
    private static WebtrendUtils webtrendUtils = null;
    private String account;
    private String appVersion;
    private WebtrendUtils() {
    }


    /**
     *  配置用户信息
     */
    public void collectUserInfo() {
    	// Any exception while building or sending the event is printed and dropped, so it never
    	// reaches the caller.
    	try {
    		Map<String, String> collectedEvent = new HashMap<String, String>();
    		collectUserInfo(collectedEvent);
    		collectLogonEvent(collectedEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
     * 配置自定义访客标识
     * @param cuid 用户账号
     */
	private void setCustomVisitorId(String cuid) {
		CalnenixDataCollector.getInstance().setCustomVisitorId(cuid);
	}

    /**
     * 配置微动信息
     */
    private void configDC(Context context) {
        CalnenixConfigurator.ConfigureDC(context);
        // Marks the collector as configured right after ConfigureDC, before init sets the visitor
        // id.
        CalnenixDataCollector.getInstance().setConfigured(true);
    }

    public static WebtrendUtils getInstance() {
        if (webtrendUtils == null) {
            webtrendUtils = new WebtrendUtils();
        }
        return webtrendUtils;
    }

    public void init(Context context) {
        //初始化account
        if(account == null){
        	account = McsConfig.get("user_account");
        }
        //初始化版本号
        if(appVersion == null){
        	appVersion = getVersion(context);
        }
        //配置微动信息
        configDC(context);
        try {
        	//配置用户信息
        	setCustomVisitorId(account);
		} catch (Exception e) {
			// The failure is logged only when storage write permission is granted; the stack trace
			// is printed either way.
			if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				LogUtil.e("WebtrendUtils", " setCustomVisitorId error " + e.getMessage());
			}
			e.printStackTrace();
		}
    }

    /**
     * 配置WebTrends信息
     *
     * @param application
     */
    public void setApplication(Application application) {
        CalnenixConfigurator.setApplication(application);
    }

    /**
     * 获取App version
     *
     * @param context
     * @return
     */
    private String getVersion(Context context) {
        // Falls back to the literal text "null" when the package lookup fails, which then shows up
        // in the version field as APP_android_null.
        String version = "null";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 登录事件
     */
    public void collectLogonEvent(Map<String, String> collectedEvent) {
        // Each collect method passes a path-style page name and a matching page id to
        // onCustomEvent.
        onCustomEvent("/Logon","Logon",collectedEvent);
    }
    /**
     * 广告点击事件
     */
    public void collectAdvertisingEvent(Map<String, String> collectedEvent){
    	onCustomEvent("/AdClick", "AdClick", collectedEvent);
    }
    /**
     * 业务交易事件
     */
    public void collectBizTransEvent(Map<String, String> collectedEvent){
    	onCustomEvent("/BizTrans", "BizTrans", collectedEvent);
    }
    /**
     * 按钮事件
     */
    public void collectButtonEvent(Map<String, String> collectedEvent){
    	onCustomEvent("/Button", "Button", collectedEvent);
    }
    /**
     * 采集用户信息
     *
     * @param collectedEvent
     */
    private void collectUserInfo(Map<String, String> collectedEvent) {
        //用户标识：账户
    	collectedEvent.put("WT.uid",account);
    	//应用版本
    	collectedEvent.put("WT.av","APP_android_"+appVersion);
    	// If init has not run, account and appVersion are still null, so the uid and mobile
    	// entries are null and the version entry reads APP_android_null.
    	System.out.println("WebtrendUtils jordan account:"+account+" appVersion:"+appVersion);
    	//手机号码
    	collectedEvent.put("WT.mobile", account);
    	//手机号码对应归属省
    	collectedEvent.put("WT.prov", "250");
    	//手机号码对应归属地城市
    	collectedEvent.put("WT.city", "531");
    	//业务代码
    	collectedEvent.put("WT.appid", "WT_APP_ID_PLACEHOLDER");
      
    }

    /**
     * 自定义事件
     *
     * @param pageName
     * @param pageId
     * @param customParam
     */
    public void onCustomEvent(String pageName, String pageId, Map<String, String> customParam) {
        try {
            // Exceptions from the collector are printed and not passed on to the caller.
            CalnenixDataCollector.getInstance().onCustomEvent(pageName, pageId, customParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
