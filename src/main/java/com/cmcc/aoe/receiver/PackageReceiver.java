/*
 * Keeps the service registry and the app table in step with package installs and removals, and
 * picks which package's AOE service runs. The registry list is read as highest version first. When
 * that top entry is removed, the next entry's service is started if it is in this package. When a
 * new package becomes the top, this package's service is stopped and the new one is started. Each
 * handover ends with a ServiceRestartDone broadcast naming the winning service. While this package
 * is top, it tells that service about other apps being added or removed.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.util.List;

/**
 *包安装、卸载广播接收
 * 
 *
 */
public class PackageReceiver extends BroadcastReceiver {
	private final String tag = "PackageReceiver";
	
	public PackageReceiver() {
	}

	/**
	 * 发送重新绑定成功广播
	 * 
	 * @param context
	 * @param aoeVersionInfo
	 */
	private static void sendRebindDone(Context context,
			AoeServiceInfo aoeVersionInfo) {
		// Receivers read rebind_aoe_version to learn which service to bind.
		Intent intent = new Intent("com.cmcc.aoe.service.ServiceRestartDone");
		// 携带一个对象，提供给接收者,接收者可以在此对象中获取到最高版本的aoe
		intent.putExtra("rebind_aoe_version", aoeVersionInfo);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Log.d(tag, "onReceive:" + action);
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) { // remove app
				try {
					// getDataString is "package:<name>". Dropping the first 8 characters, the
					// length of "package:", leaves the name, e.g. "package:com.example.app" gives
					// "com.example.app".
					String packageName = intent.getDataString().substring(8);
					AoeServiceInfo application = ServiceRegistry.getInstance(
							context).findByPkgName(packageName);
					Log.d(tag, "onPackageRemove remove app name is:"
							+ packageName);
					// Packages never registered as AOE services are ignored, and no rows are
					// deleted for them.
					if (application == null) {
						return;
					}
					Log.d(tag,
							"onPackageRemove get version from version db" + application.toString());
					List<AoeServiceInfo> aoeVersions = ServiceRegistry
							.getInstance(context).getAll();
					// An empty registry is rebuilt by scanning installed services before the
					// versions are compared.
					if (aoeVersions.size() == 0) { // 如果AoeVersionDb为空则，重新取版本信息和其他App信息
						AoeUtil.registerServices(context);
						aoeVersions = ServiceRegistry
								.getInstance(context).getAll();
					}
					if (aoeVersions.isEmpty()) {
						Log.showTestInfo(tag, "onPackageRemove no aoe service registered");
					} else if (aoeVersions.get(0).pkgName.equals(packageName)) { // 卸载的是最高版本
						AoeServiceInfo nextVersionInfo = null;
						if (aoeVersions.size() > 1) 
							nextVersionInfo = aoeVersions.get(1); // 次版本
						// The successor is started only when it lives in this package; otherwise
						// nothing is started here.
						if (nextVersionInfo != null && AoeUtil.getOwnPackageName(context).equals(nextVersionInfo.pkgName)) {
							// 次版本在本包中，启动本包服务并通知重新绑定
							AoeUtil.startServiceIntent(context,
									nextVersionInfo.pkgName, nextVersionInfo.serviceName);
							sendRebindDone(context, nextVersionInfo);
						}
					}else if(AoeUtil.getOwnPackageName(context).equals(aoeVersions.get(0).pkgName)){
						AppInfo2 appInfo=AppDao.getInstance(context).findByPkgName(packageName);
						// The uninstall notice is sent only for apps that held a non-empty token.
						if(appInfo!=null&&appInfo.token!=null&&!appInfo.token.equals("")){
							sendVersionNotice(context, "uninstallApp",aoeVersions.get(0), application);
							Log.i(tag, "Send uninstall info to server");
						}
					}
					// These deletes run whichever branch was taken above, unless an exception was
					// thrown first.
					AppDao.getInstance(context).deleteByPkgName(packageName);
					ServiceRegistry.getInstance(context).deleteByPkgName(packageName);
				} catch (Exception e) {
					Log.showTestInfo(tag, "onPackageRemove Exception " + e.getMessage());
				}
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) { // 安装
				String packageName = intent.getDataString().substring(8);
				Log.i(tag, "onPackageAdd package name is: "
								+ packageName
								+ ",current packagename:"
								+ context.getPackageName());
				AoeServiceInfo packageAoeVersionInfo = AoeUtil.getServiceInfo(context, packageName);
				
				// A package with no service info is not registered; the service is only asked to
				// reconnect.
				if(packageAoeVersionInfo==null){  //新安装的包中没有服务信息，启动服务后退出
					AoeUtil.startAoeService(context, "com.synolor.aoe.package.connect");
					return;
				}
				// An empty registry is fully rescanned, which also picks up the new package.
				// Otherwise only an appId not yet known is added to both tables.
				if (ServiceRegistry.getInstance(context).getAll().size() == 0) {
					// 重新生成AoeVersionDb
					AoeUtil.registerServices(context);
				} else { // 如果不为空，但新安装App没有更新到AoeVersionDb,则更新
					AoeServiceInfo aoeVersionInfo = ServiceRegistry
							.getInstance(context).findByAppId(packageAoeVersionInfo.appId);
					if (aoeVersionInfo == null) {
						ServiceRegistry.getInstance(context).add(packageAoeVersionInfo);
						AppInfo2 appInfo2 = new AppInfo2(packageAoeVersionInfo.appId,
								packageAoeVersionInfo.pkgName);
						AppDao.getInstance(context).insert(appInfo2);
					}
				}

				List<AoeServiceInfo> list = ServiceRegistry
						.getInstance(context).getAll();
				// This relies on the registry being non-empty after the update above; an empty
				// list throws, and the outer catch logs it.
				String topOfList = list.get(0).pkgName;
				// The new package is not the top: if this package is top, its service is told
				// about the new app.
				if (!topOfList.equals(packageName)) {
					if (AoeUtil.getOwnPackageName(context).equals(
							list.get(0).pkgName)) {
						// 本包为最高版本时，将新安装应用的信息发送给最高版本的服务
						AoeServiceInfo temp = ServiceRegistry
								.getInstance(context).findByPkgName(packageName);
						if (temp != null) {
							sendVersionNotice(context, "packageAdd",list.get(0), temp);
						}
					}
				} else {
					// The new package is now top. Action is taken only when this package was the
					// previous top, now at index 1.
					if (list.size() > 1) {
						AoeServiceInfo firstVersionInfo = list.get(0);
						AoeServiceInfo nextVersionInfo = list.get(1);
						Log.d(tag, "firstVersion:"+firstVersionInfo.toString());
						Log.d(tag, "nextVersion:"+ nextVersionInfo.toString());

						if (!nextVersionInfo.pkgName.equals(
								AoeUtil.getOwnPackageName(context))) {
							return; // 次高版本的包不是本包，退出
						}
						// 停止本包中的服务,再启动更高版本的
						context.sendBroadcast(new Intent(
								"com.cmcc.aoe.service.ServiceUnbind"));
						AoeUtil.stopServiceByName(context,
								nextVersionInfo.pkgName,
								nextVersionInfo.serviceName);
						AoeUtil.startServiceIntent(context, list.get(0).pkgName,
								list.get(0).serviceName);
						sendRebindDone(context, firstVersionInfo);
						Log.d(tag, "Next version is:"
								+ nextVersionInfo.appId + " send rebind");
					}
				}
		
			}
		}catch (Exception e) {
			Log.showTestInfo(tag, "onReceive Exception " + e.getMessage());
		}
	}
	
	/**
	 * Starts the service named by firstVersionInfo with the other app's appId and package and a
	 * flag, either "packageAdd" or "uninstallApp". Failures to start are printed and swallowed.
	 */
	private static void sendVersionNotice(Context context,String flag,AoeServiceInfo firstVersionInfo,AoeServiceInfo removedAoe){
		try{
			Intent intent =new Intent();
			intent.setClassName(firstVersionInfo.pkgName, firstVersionInfo.serviceName);
			intent.putExtra("appId", removedAoe.appId);
			intent.putExtra("packageName", removedAoe.pkgName);
			intent.putExtra("flag", flag);
			context.startService(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
