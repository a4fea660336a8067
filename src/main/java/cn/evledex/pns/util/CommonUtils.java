/*
 * Static helpers for UTF-8 conversion, network state, request jitter, URL shape checks and date
 * formatting. formatDate caches one ThreadLocal per pattern, so each thread formats with its own
 * SimpleDateFormat.
 */
package cn.evledex.pns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonUtils {
	
	public static String bytesToString(byte[] cid) {
		try {
			return new String(cid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	public static byte[] stringToBytes(String cidStr) {
		try {
			return cidStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr != null) {
			NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// A network that is still connecting counts as connected; with no manager or no
				// active network the result is false.
				return activeNetInfo.isConnectedOrConnecting();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Return a random value used to "jitter" requests so they don't all
	 * end up happening at exactly the same time.
	 * @return Random value from 0.8 to 1.0
	 */
	public static float randomJitter() {
		// Math.random() is in [0,1), so the result is in (0.8, 1.0]; a random value of 0.5 gives
		// 0.9.
		return (float) (1.0 - Math.random() / 5.0);
	}
	
	public static boolean isUrl(String url) {
		if(TextUtils.isEmpty(url)) {
			return false;
		} else{
			String regex = "[a-zA-Z]+://[^\\s]*";
			
			return url.matches(regex);
		}
	}
	
	private static final Object formatLock = new Object();
    private static final Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();
    
    private static SimpleDateFormat getDateFormat(String pattern) {
        // The second lookup under formatLock ensures that concurrent first calls for a pattern
        // install only one ThreadLocal.
        ThreadLocal<SimpleDateFormat> formatter = formatCache.get(pattern);
        if (formatter == null) {
            synchronized (formatLock) {
                formatter = formatCache.get(pattern);
				if(formatter==null) {
					formatter = new DateFormatThreadLocal(pattern);
					formatCache.put(pattern, formatter);
				}
            }
        }
        
        return formatter.get();
    }
    
    public static String formatDate(Date date, String pattern) {
    	return getDateFormat(pattern).format(date);    
    }
}
