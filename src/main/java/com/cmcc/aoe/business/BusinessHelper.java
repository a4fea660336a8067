package com.cmcc.aoe.business;

import android.content.Context;

/**
 * 业务日志上传失败后放回本地日志文件
 */
public class BusinessHelper {

	/**
	 * content 为 LogFileUtil.getLogContent() 的格式：每个应用一行 "appId,token,数据"，末行以 "," 结尾。
	 */
	public static void storeLog(Context context, String content) {
		if (content == null) return;
		if (content.endsWith(",")) content = content.substring(0, content.length() - 1);
		for (String line : content.split("\n")) {
			String[] parts = line.split(",", 3);
			if (parts.length == 3) {
				LogFileUtil.saveLog(parts[0], parts[1], parts[2]);
			}
		}
	}
}
