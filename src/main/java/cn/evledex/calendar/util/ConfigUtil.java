/*
 * Loads key/value settings from the classpath resource /assets/config.prop once, when the class is
 * first used, and serves them trimmed. A missing resource leaves the set empty, and a read error
 * is logged, so later lookups return null or the given default.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.util.EvtLog;

import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

	private static final String TAG = "ConfigUtil";

	private static final String configFile = "/assets/config.prop";

	private static Properties configs = new Properties();

	// 静态加载配置文件config.prop
	static {

		InputStream stream = null;
		try {
			// The path starts with a slash, so it is resolved from the classpath root rather than
			// from this class's package.
			stream = ConfigUtil.class.getResourceAsStream(configFile);
			if (stream != null) {
				configs.load(stream);
			}

		} catch (Exception e) {
			EvtLog.e(TAG, e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按指定key获得配置值
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		String property = configs.getProperty(key);
		// Surrounding whitespace is removed, so "value " and "value" read the same; an absent key
		// gives null.
		return property == null ? null : property.trim();
	}

	/**
	 * 按指定key获得配置值
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key, String defaultValue) {
		// The default is returned when the key is missing and is trimmed too; it is null only if
		// the caller passed null.
		String property = configs.getProperty(key, defaultValue);
		return property == null ? null : property.trim();
	}

}
