/*
 * Derives hex-digest identifiers for this device and app, and reads a module list from a bundled
 * properties resource. getCid tries device sources in a fixed order and MD5-hashes the first
 * non-empty one together with the package name: telephony device id, then Android ID, then the
 * wlan0 MAC read through a shell, then IMSI plus model. getCompositeId then SHA-1s the manifest
 * id, that value and the manifest key as one string. The telephony readers check READ_PHONE_STATE
 * through PackageUtils2 first. The properties are loaded into a static cache on the first lookup
 * that finds it empty.
 */
package cn.evledex.pns.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class CidUtils {
    private static PowerManager.WakeLock wakeLock;
    private static WifiManager.WifiLock wifiLock;

    /**
     * Shared cache for the module properties. getProperty fills it when it finds it empty.
     */
    private static Properties properties = new Properties();

    // MD5 of the first available device identifier combined with the package name.
    public static String getCid(Context context) {

        // Any exception in the chain below is caught and replaced by an MD5 of the model plus the
        // package name. The result is a 32-character hex string unless digest itself fails, in
        // which case it is "".
        String did = "";
        try {
            String deviceId = getDeviceId2(context);
            if (!TextUtils.isEmpty(deviceId)) {
                did = md5(deviceId + context.getPackageName());
            } else {
                String androidId = getAndroidId(context);
                if (!TextUtils.isEmpty(androidId)) {
                    did = md5(androidId + context.getPackageName());
                } else {
                    String macAddress = getWifiMacAddress(context);
                    if (!TextUtils.isEmpty(macAddress)) {
                        did = md5(macAddress + context.getPackageName());
                    } else {
                        // This is the last resort. getImsi returns "" instead of null, so this
                        // still hashes the model and package name when no IMSI can be read.
                        did = md5(getImsi(context) + Build.MODEL + context.getPackageName());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getCid", "Get the only device is execption");
            did = md5(Build.MODEL + context.getPackageName());
        }
        return did;
    }


    public static String getWifiMacAddress(Context context){
        String macAddress = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the interface address file through a shell process. Only the first line is
            // kept, trimmed, and both the reader and the process are released in the finally
            // block. If the command prints nothing, readLine gives null at once and the method
            // returns null.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String line="";
            while(line!=null){
                line =  input.readLine();
                if (line!=null){
                    macAddress = line.trim();
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macAddress;
    }

    public static String getDeviceId2(Context context) {
        String deviceid = "";
        try {
            if( PackageUtils2.hasPermission( context,
                    Manifest.permission.READ_PHONE_STATE)){
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                deviceid = phoneManager.getDeviceId();
            }else{
                Log.w("PNS_SDK" , "Could not read DEVICE_ID, forget to include READ_PHONE_STATE permission?");
            }

        } catch (Exception ex) {
            Log.e("PNS_SDK" , "Could not read DEVICE_ID, forget to include READ_PHONE_STATE permission?" , ex);
        }
        // sanitize turns a null id into "", caps its length, and strips backslashes and pipes.
        return sanitize(deviceid);
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getImsi(Context context) {
        String imsi = "";
        try {
            if( PackageUtils2.hasPermission( context,
                    Manifest.permission.READ_PHONE_STATE)){
                TelephonyManager mgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                imsi = mgr.getSubscriberId();
            }else{
                Log.w("PNS_SDK" , "can't not read imsi,forget to include READ_PHONE_STATE permission?");
            }

        } catch (Exception ex) {
            Log.e("PNS_SDK", "can't not read imsi, forget some permission?", ex);
        }
        // emptyIfNull treats null and "" alike, so callers always get a non-null string.
        return emptyIfNull(imsi);
    }

    public static String getCompositeId(Context context) {
        final String pns_id = AppMetaData.getPnsId(context);
        final String pns_key = AppMetaData.getPnsKey(context);
        final String cid = getCid(context);
        // StringBuffer.append writes a null id or key as the text "null", so a missing manifest
        // value still produces a digest instead of an exception.
        return sha1Concat(pns_id, cid, pns_key);
    }

    static String emptyIfNull(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }


    public static boolean isInModuleList(String moduleName) {
        String modulelist = getModuleName();

        // The pipe is escaped because split takes a regex. For "a|b", only the exact names "a" and
        // "b" match.
        List<String> moduleArray = Arrays.asList(modulelist.split("\\|"));

        if (moduleArray.contains(moduleName)) {
            return true;
        }
        return false;
    }


    public static File getExternalDir() {
        if (isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return null;
        }
    }

    private final static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return !state.equals(Environment.MEDIA_REMOVED)
                && !state.equals(Environment.MEDIA_UNMOUNTABLE)
                && !state.equals(Environment.MEDIA_UNMOUNTED)
                && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    public static String sha1(String str) {
        return digest(str, "SHA1");

    }

    public static String md5(String str) {

        return digest(str, "MD5");
    }

    static String getProperty(String key) {
        // A load runs only while the cache is empty. If the resource is absent, every later lookup
        // tries the load again and gets null.
        if( null == properties || properties.isEmpty()) {
            if (loadProperties()) {
                return properties.getProperty(key);
            }
        }
        return properties.getProperty(key);
    }

    private static boolean loadProperties() {
        InputStream inputStream = null;
        try {
            // The leading slash makes the path absolute, so it is resolved from the root of the
            // classpath rather than from this class's package.
            inputStream = CidUtils.class.getResourceAsStream("/assets/pnsModule.prop");
            if (inputStream != null) {
                if (properties == null) {
                    properties = new Properties();
                }
                properties.load(inputStream);
            }
            else {

                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public static String getModuleName(){

        // The key is looked up exactly as written, so the resource file must use the same
        // spelling.
        return getProperty("moulde");
    }

    protected static String sanitize(String input) {
        if (input == null) {
            return "";
        }
        // Input longer than 2000 characters is cut to its first 1999.
        if (input.length() > 2000) {
            input = input.substring(0, 1999);
        }

        // The regex matches either one backslash or one pipe, and every occurrence is removed,
        // e.g. "a|b\c" becomes "abc".
        return input.replaceAll("\\\\|\\|", "");
    }

    static String digest(final String input, final String algorithm) {
        final String DEFAULT_MESSAGE = "";

        try {
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            // Each char is narrowed to its low 8 bits instead of being UTF-8 encoded, so 'é'
            // (U+00E9) hashes as the single byte 0xE9.
            char[] arr = input.toCharArray();
            byte[] newArray = new byte[arr.length];
            for (int i = 0; i < arr.length; i++) {
                newArray[i] = (byte) arr[i];
            }

            byte[] byteHash = digester.digest(newArray);
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < byteHash.length; i++) {
                int b = byteHash[i] & 0xFF;
                // Values below 0x10 are padded to two digits, so MD5 output is always 32
                // characters and SHA-1 output 40.
                if (b < 0x10) hash.append("0");
                hash.append(Integer.toHexString(b));
            }

            return hash.toString();
        }catch(Exception he){
            he.printStackTrace();
            return DEFAULT_MESSAGE;
        }
    }
    public static String sha1Concat(String a, String b, String c) {
        String message = new StringBuffer().append(a).append(b).append(c).toString();
        return sha1(message);
    }
}
