/*
 * Copies this app's own installed APK into a caiyun folder on external storage and exposes the
 * path of the copy. createFile first scans the installed non-system packages for the one whose
 * package name matches the context's and stores its sourceDir. It then copies that file to
 * Caiyun.apk. getSourDire returns the copy's path, or an empty string before createFile runs or
 * after it fails. State lives in the instance returned by getInstance, so callers see the result
 * of the latest createFile.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCaiYunPageUntils {

	/**
	 * Created on the first getInstance call; later calls return it with that first Context and
	 * ignore the one passed.
	 */
	private static GetCaiYunPageUntils instance;
	private String fileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "caiyun";
	private String fileName = "Caiyun.apk";
	String sourceDire = "";//本应用安装包路径
	String bluetoothDire = "";//获取的caiyun应用文件

	Context cxt;

	public GetCaiYunPageUntils(Context cxt) {
		this.cxt = cxt;
	}

	private void getCaiYunPackage() {
		Map<String, Object> map;
			List<PackageInfo> pakageinfos = PkgAppUtil.getInstalledPackages(cxt);
			for (PackageInfo pakageinfo : pakageinfos) {
				//判断是否是系统应用
				if ((pakageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || pakageinfo.applicationInfo.sourceDir.startsWith("/system/app")) {
					//过滤系统应用
				} else {
					map = new HashMap<String, Object>();
					try {
						PackageManager pm = cxt.getPackageManager();
						String packageName = pakageinfo.applicationInfo.packageName;
						// Every package other than this app is skipped, so the loop stops at the
						// first match; if none matches, sourceDire keeps its previous value,
						// initially empty.
						if (!packageName.equals(cxt.getPackageName())) {
							continue;
						}
						String name = pm.getApplicationLabel(pakageinfo.applicationInfo).toString();
						sourceDire = pakageinfo.applicationInfo.sourceDir;
						map.put("name", name);
						map.put("packageName", packageName);
						map.put("sourceDir", sourceDire);
						LogUtil.d("BlueToothTestActivity", "sourceDire2:" + sourceDire + ",name2:" + new File(sourceDire).getName());
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
	}


	public static GetCaiYunPageUntils getInstance(Context context) {
		if (instance == null) {
			instance = new GetCaiYunPageUntils(context);
		}
		return instance;
	}

	/**
	 * 生成文件到设备目录
	 */
	public void createFile() {
		getCaiYunPackage();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File fileDir = new File(fileDirPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File commonFile = new File(fileDir, fileName);
			// Any earlier copy is removed so the new one is written fresh.
			if (commonFile.exists()) {
				commonFile.delete();
			}
			 // If no package matched, sourceDire is empty and opening it throws, which lands in
			 // the catch and clears bluetoothDire.
			 File sourceFile = new File(sourceDire);
			fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(commonFile);

            // Copies in 256 KB chunks until read returns 0 or -1.
            byte[] buffer = new byte[256 * 1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // The path is published only after the whole copy has been written and flushed.
            bluetoothDire = commonFile.getPath();
            return;
		} catch (Exception e) {
			e.printStackTrace();
			bluetoothDire = "";
		} finally {
			StreamUtils.closeStream(fis);
			StreamUtils.closeStream(fos);
		}
	}

	public String getSourDire() {
		return bluetoothDire;
	}
 }
