/*
 * Static helpers for the network layer: a StrictMode switch for debugging, SDK-level checks that
 * gate it, an image URL filter that logs and then hands off to VolleyUtils, bean parsing that
 * forwards to the NetWorkManager singleton, and gzip decompression of a byte array into a string.
 * The class holds no state, and its private constructor keeps it from being instantiated.
 */
package com.obletec.mgsdk.network.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetWorkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 网络业务工具类
 */
public class NetWorkUtils {

	/**
	 * 构造函数
	 */
	private NetWorkUtils() {
	}

	/**
	 * StrictMode 使能方法，用于在非ANR的调试状态下，监控APP的CPU,内存,磁盘态的溢出（针对IO操作，
	 * 如文件操作、socket操作、Database操作（网络操作）等）
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public static void enableStrictMode() {
		// Nothing is set below API 9; each policy detects every violation its builder knows and
		// only logs it.
		if (NetWorkUtils.hasGingerbread()) {
			StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
					new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
			StrictMode.VmPolicy.Builder vmPolicyBuilder =
					new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();

			// The screen flash is added to the thread policy alone, and only from API 11 up.
			if (NetWorkUtils.hasHoneycomb()) {
				threadPolicyBuilder.penaltyFlashScreen();
			}
			StrictMode.setThreadPolicy(threadPolicyBuilder.build());
			StrictMode.setVmPolicy(vmPolicyBuilder.build());
		}
	}

	/**
	 * 
	 * 实际有效的图片请求URL地址
	 * 
	 * @param imageUrl
	 *            原始图片请求URL地址
	 * @return 实际有效的图片请求URL地址
	 */
	public static String getImageRequestURL(String imageUrl) {
		// Logs the raw URL before filtering, so the log shows the address with any update-time
		// segment still present.
		NLog.d("NetworkUtil", "getImageRequestURL imageUrl:" + imageUrl);
		return VolleyUtils.getImageRequestURL(imageUrl);
	}

	/**
	 * 判断是否是安卓2.2(8)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 判断是否是安卓2.3(9)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 判断是否是安卓3.0(11)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 判断是否是安卓3.1(12)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * 判断是否是安卓4.1(16)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * 判断是否是安卓4.4(19)及以上支持的API
	 * 
	 * @return 是否支持
	 */
	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 将后台返回的json数字转换为具体的bean对象
	 * 
	 * @param jsonObjectStr
	 *            json串
	 * @param clazz
	 *            bean类型
	 * @return bean对象
	 */
	public static Object parseJsonResultToBean(String jsonObjectStr,
			Class<?> clazz) {
		// Forwards with null as the third argument, so the returned object is whatever the manager
		// produces for this class.
		return NetWorkManager.getInstance().parseJsonResultToBean(
				jsonObjectStr, clazz, null);
	}

	/**
	 * 将后台返回的xml转换为具体的bean对象
	 * 
	 * @param xmlStr
	 *            xml串
	 * @param clazz
	 *            bean类型
	 * @return bean对象
	 */
	public static Object parseXmlResultToBean(String xmlStr,
											  Class<?> clazz) {
		return NetWorkManager.getInstance().parseXmlResultToBean(xmlStr, clazz, null);
	}

	/**
	 * 解压缩方法
	 *
	 * @param buffer 需要解压缩的内容
	 * @param charSet 字符串编码格式标志
	 * @return 接送内容获取的字符串信息
	 */
	public static String uncompressToString(byte buffer[], String charSet) {
		// Null or empty input gives null at once, the same value returned when decompression
		// fails.
		if (buffer == null || buffer.length == 0) {
			return null;
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		GZIPInputStream gzipInputStream = null;
		try {
			gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			byte[] readBuffer = new byte[256];
			int readLen = 0;
			// Reads the decompressed data in 256-byte chunks and appends each one until read
			// returns -1 at the end of the stream.
			while ((readLen = gzipInputStream.read(readBuffer)) >= 0) {
				byteArrayOutputStream.write(readBuffer, 0, readLen);
			}

			// An unknown charSet throws UnsupportedEncodingException, which is an IOException, so
			// it also ends in the catch and yields null.
			return byteArrayOutputStream.toString(charSet);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes all three streams whether decoding succeeded or not; the gzip stream is null
			// only when its constructor threw on a bad header.
			try {
				if (gzipInputStream != null) {
					gzipInputStream.close();
				}
				byteArrayInputStream.close();
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
