/*
 * Gathers device and SIM details through static, mostly reflective probes that log and swallow
 * their failures. getMainCardIMSI checks whether two SIM subscriber services answer and picks the
 * main slot through getMainCardIndex. That index comes from three hidden platform methods tried in
 * turn, then from matching the default subscriber ID against each slot, and the public
 * TelephonyManager call is the last fallback. Other helpers return the first non-loopback IPv4
 * address, parse a MAC from a shell command's output, and test the manufacturer, system properties
 * or build.prop to tell which vendor system is running.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class PhoneInfo {
	private static final String tag = "[PhoneInfo]";
	private static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";
    /**
     * These keys are read through getSystemProperty or from build.prop, and a non-empty value for
     * any one of them makes isEMUI return true.
     */
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
	
	
	/**
	 * Runs the command and returns the first output line that contains key. If the command cannot
	 * start or reading fails, it returns "", because the exception skips the assignment. The
	 * process is destroyed in finally whether or not all output was read.
	 */
	public static String callCmd(String cmd, String key) {
		String result = "";
		String line = "";
		
		BufferedReader bufferedreader = null;
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader isr = new InputStreamReader(proc.getInputStream());
			bufferedreader = new BufferedReader(isr);

			while ((line = bufferedreader.readLine()) != null) {
				if (line.contains(key)) {
					break;
				}
			}
			// null when no line contains the key
			result = line;
			
			NLog.i(tag, "callCmd() result: " + result);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedreader != null) {
				try {
					bufferedreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (proc != null) {
				proc.destroy();
			}
		}
		return result;
	}
	
	
	/**
	 * Returns null only for a null context, and "" when nothing usable is found, including a
	 * literal "null" text; any Throwable from reflection is logged, and the method goes on to that
	 * empty-result check.
	 */
	public static String getMainCardIMSI(Context context) {
		NLog.i(tag, "enter get MainCardIMSI");
		if(context == null) {
			NLog.e(tag, "MainCardIMSI err context = null");
			return null;
		}
		String IMSI = null;
		try{
			// With both slots answering, only the main card's ID is used; an undecidable index of
			// -1 leaves IMSI null for the public fallback below.
			if(isDualMode()){
				int index = getMainCardIndex(context);
				if (index != -1) {
					IMSI = getSubscriberId(index);
				}
			}else{
				// With at most one slot answering, slot 0 is tried first and a null or empty
				// result moves on to slot 1.
				IMSI = getSubscriberId(0);
				if(IMSI == null || IMSI.length() == 0){
					IMSI = getSubscriberId(1);
				}
			}
			
			if (IMSI == null) {
				// Runs whenever the reflective paths left IMSI null, but not when they returned an
				// empty string.
				IMSI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			}
		}catch(Throwable t){
			NLog.w(tag, "get MainCardIMSI Exception : " + t.getMessage());
		}

		if (TextUtils.isEmpty(IMSI) || "null".equalsIgnoreCase(IMSI)) {
			return "";
		}

		return IMSI;
	}
	
	/**
	 * Asks the three probes in fixed order, each giving -1 when its hidden method is missing or
	 * fails, and takes the first answer other than -1. That answer is used only if it is 0 or 1.
	 * For example, if the first probe answers 2, the later probes are not asked and the code goes
	 * straight to the subscriber-ID comparison below.
	 */
	public static int getMainCardIndex(Context context) {
		NLog.i(tag, "enter getMainCardIndex");
		int index = getMTK(context);
		NLog.i(tag, "getMTK index = " + index);

		if (index == -1) {
			index = getSPR(context);
			NLog.i(tag, "getSPR index = " + index);

			if (index == -1) {
				index = getGaotong();
				NLog.i(tag, "getGaotong index = " + index);
			}
		}

		if (index == 0 || index == 1) {
			return index;
		}

		// Matches the default subscriber ID against each slot's ID, giving -1 if it is null or
		// matches neither.
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

		NLog.i(tag, "enter getMainCardIndex IMSI = " + imsi);

		if (imsi == null) {
			return -1;
		}

		if (imsi.equals(getSubscriberId(0))) {
			return 0;
		} else if (imsi.equals(getSubscriberId(1))) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * Counts the device as dual-SIM when both subscriber services return a non-null ID, even an
	 * empty one.
	 */
	public static boolean isDualMode() {
		String imsi1 = getSubscriberId(0);
		String imsi2 = getSubscriberId(1);
		NLog.i(tag, "enter isDualMode imsi1 = " + imsi1 + " imsi2 = " + imsi2);
		if (imsi1 == null || imsi2 == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Reflectively calls getPreferredSmsSubscription on the default SmsManager; a missing method,
	 * a failed invoke or a linkage Error all give -1.
	 */
	private static int getGaotong() {
		try {
			Method method = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getDefault");
			method.setAccessible(true);
			Object object = method.invoke(null, new Object[] {});

			Method method2 = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getPreferredSmsSubscription");
			method2.setAccessible(true);
			int index = (Integer) method2.invoke(object, new Object[] {});

			return index;
		} catch (Exception e) {
			NLog.w(tag, "getGaotong Exception = " + e);
		} catch (Error e) {
			NLog.w(tag, "getGaotong Exception = " + e);
		}
		return -1;
	}
	
	/**
	 * Same pattern against TelephonyManager.getDefaultDataPhoneId, so this probe reports the data
	 * slot while the other two report an SMS setting.
	 */
	private static int getSPR(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			Method method = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getDefaultDataPhoneId");

			method.setAccessible(true);
			int index = (Integer) method.invoke(tm, new Object[] {});
			return index;
		} catch (Exception e) {
			NLog.w(tag, "getSPR Exception = " + e);
		} catch (Error e) {
			NLog.w(tag, "getSPR Exception = " + e);
		}
		return -1;
	}
	
	/**
	 * Reflective call to TelephonyManager.getSmsDefaultSim, giving -1 whenever the method is
	 * absent or the call fails.
	 */
	private static int getMTK(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			Method method = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getSmsDefaultSim");

			method.setAccessible(true);
			int index = (Integer) method.invoke(tm, new Object[] {});
			return index;
		} catch (Exception e) {
			NLog.w(tag, "getMTK Exception = " + e);
		} catch (Error e) {
			NLog.w(tag, "getMTK Exception = " + e);
		}

		return -1;
	}
	
	/**
	 * Index 1 looks up the iphonesubinfo2 service and falls back to iphonesubinfo1, while every
	 * other index uses iphonesubinfo. The binder is wrapped with IPhoneSubInfo.Stub.asInterface
	 * and asked for getSubscriberId. A missing service or any reflective failure yields null.
	 */
	private static String getSubscriberId(int index) {
		String serviceName = "iphonesubinfo";
		if (index == 1) {
			serviceName = "iphonesubinfo2";
		}
		Object value = null;
		try {
			Method method = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
			method.setAccessible(true);
			value = method.invoke(null, serviceName);

			if (value == null && index == 1) {
				value = method.invoke(null, "iphonesubinfo1");
			}
			if (value == null) {
				return null;
			}

			method = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub").getDeclaredMethod("asInterface", IBinder.class);
			method.setAccessible(true);
			Object ob_phone = method.invoke(null, value);

			// Looking the method up on the proxy's runtime class finds the public interface method
			// without naming the proxy class.
			method = ob_phone.getClass().getMethod("getSubscriberId");
			value = method.invoke(ob_phone);
		} catch (Exception e) {
			NLog.w(tag, "enter getSubscriberId error:" + e.getMessage());
			value = null;
		} catch (Error e) {
			NLog.w(tag, "enter getSubscriberId error:" + e.getMessage());
			value = null;
		}
		return (String) value;
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
	 * that is not loopback as dotted text; IPv6 addresses are skipped, and null means none was
	 * found or enumeration failed.
	 */
	public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress != null && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return ((Inet4Address) inetAddress).getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	
	
	/**
	 * Relies on a runnable busybox binary; if it is absent, or no line mentions HWaddr, callCmd
	 * gives "" or null and this returns "".
	 */
	public static String getMacAaddress() {
		String Mac = "";
		String str = callCmd("busybox ifconfig", "HWaddr");
		if(TextUtils.isEmpty(str)){
			return "";
		}
		
		if ((str != null) && (str.length() > 0) && str.contains("HWaddr")) {
			// Takes everything after the six letters of HWaddr up to, but not including, the
			// line's last character, so a space right after the marker stays in the result.
			Mac = str.substring(str.indexOf("HWaddr") + 6, str.length() - 1);
			NLog.i(tag, "getMacAaddress() Mac:" + Mac + " Mac.length: " + Mac.length());
		}
		return Mac;
	}

	/**
     * Reflect to get value of system's property.
     */
    private static String getSystemProperty(final String propertyName, final String defaultValue) {
        try {
            Class<?> propertiClaz = Class.forName("android.os.SystemProperties");
            Method getM = propertiClaz.getMethod("get", new Class[] { String.class, String.class });
            String value = (String) getM.invoke(propertiClaz, new Object[] { propertyName, defaultValue });
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * True when Build declares a public hasSmartBar method; otherwise true only when the build
     * display id contains "flyme" in any case, and the lookup failure is only logged.
     */
    public static boolean isFlyme() {
		try{
			Method method = android.os.Build.class.getMethod("hasSmartBar");
			if(method != null ){
				return true;
			}
		}catch(Exception e){
			NLog.i(tag,"获取hasSmartBar失败" + e.getMessage());
		}
		String displayId = getMeizuFlymeOSFlag();
		return !TextUtils.isEmpty(displayId) && displayId.toLowerCase(Locale.ENGLISH).contains("flyme");
	}
	
	private static String getMeizuFlymeOSFlag() {
		return getSystemProperty(RO_BUILD_DISPLAY_ID, "");
	}

    /**
     * Exact, case-sensitive comparison with a single manufacturer name, so a differently
     * capitalised value gives false.
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            return "Xiaomi".equals(manufacturer);
        }
        return false;
    }

    /**
     * On API levels above 25 the three keys are read as live system properties; on older levels
     * they come from build.prop under the system root directory. In both paths the keys are
     * checked in the order API level, version, system version, and the first non-empty one returns
     * true.
     */
    public static boolean isEMUI() {
        final int SDK_INT = android.os.Build.VERSION.SDK_INT;
        if (SDK_INT > 25) {
            String property = getSystemProperty(KEY_EMUI_API_LEVEL, null);
            if (!TextUtils.isEmpty(property)) {
                return true;
            }else{
            	property = getSystemProperty(KEY_EMUI_VERSION, null);
                if (!TextUtils.isEmpty(property)) {
                    return true;
                }else{
                	property = getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null);
                    if (!TextUtils.isEmpty(property)) {
                        return true;
                    }else{
                    	return false;
                    }
                }
            }
        } else {
            File file = null;
            try {
                file = new File(Environment.getRootDirectory(), "build.prop");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (!file.exists()) {
                return false;
            }
            Properties properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // If loading fails, properties holds whatever was read before the error, possibly
                // nothing, and the checks below then return false for any key not loaded.
                properties.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String property = properties.getProperty(KEY_EMUI_API_LEVEL, null);
            if (!TextUtils.isEmpty(property)) {
                return true;
            }else{
            	property = properties.getProperty(KEY_EMUI_VERSION, null);
                if (!TextUtils.isEmpty(property)) {
                    return true;
                }else{
                	property = properties.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null);
                    if (!TextUtils.isEmpty(property)) {
                        return true;
                    }else{
                    	return false;
                    }
                }
            }
        }
    }
    
}
