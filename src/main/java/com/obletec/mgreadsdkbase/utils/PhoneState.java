package com.obletec.mgreadsdkbase.utils;

import android.annotation.SuppressLint;
import com.obletec.mgsdk.network.base.CM_ProxyType;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.encrypt.AESCipher;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public final class PhoneState {
    private static final String DEFAULT_SSID          = "NO_SSID";
    public static final String  DEFAULT_DEVICEID      = "000000000000000";
    public static final String  DEFAULT_IMEI_CODE     = "000000";

    private PhoneState() {
    }
	
	public static int Un_Switch = 1;
	public static int Mobile_Switch = 1;
	public static int CtMobile_Switch = 1;
	
	public final static int SIM_CARD_UNKOWN = 0;
	public final static int SIM_CARD_MOBILE = 1;
	public final static int SIM_CARD_UNICOM = 2;
	public final static int SIM_CARD_CTMOBILE = 3;
	public final static int SIM_CARD_TYPE_MOBILE = 46000;
	public final static int SIM_CARD_TYPE_UNICOM = 46001;
	public final static int SIM_CARD_TYPE_CTMOBILE = 46003;

	public static int     getTokenRetryTimes 	 = 2;
	public static final int     getTokenRetryTimer = 4;
	public static final int	   getTokenTimer=8;
    /**
     * Starts from PhoneInfo's address and replaces it with the Wi-Fi address only while connected
     * through Wi-Fi. Any exception keeps whatever value was set last.
     */
    public String getDeviceIpAddress() {
        String hostIP = "";
        try {
            hostIP = PhoneInfo.getLocalIpAddress();
            Context    context   = MgReadApplicationUtils.getApplication();
            if (context != null && NetworkState.getInstance().isNetWorkConnected()) {
                CM_ProxyType netType = NetworkState.getInstance().getProxyType();
                if (CM_ProxyType.WIFI == netType) {
                    WifiManager wifimanager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifimanager != null) {
                        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                        if (wifiinfo != null) {
                            hostIP = int2ip(wifiinfo.getIpAddress());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hostIP;
    }
	

	// 将int形式的IPv4地址转换为点分字符串
	private String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        // The >> shift keeps the sign, so a negative int fills the high bits with ones; the 0xFF
        // mask keeps each octet within 0..255.
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public String getMacAddress() {
        // The MAC comes from the interface owning the first routable address. A null address makes
        // getByInetAddress throw, and the empty catch turns that into a null result.
        InetAddress ip = getLocalIpAddress();

        byte[] mac = null;
        try {
            mac = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
        } catch (Exception e) {
        }

        String place = ":";
        String ret   = null;
        if (null != mac) {
            StringBuffer buffer = new StringBuffer();

            int i;
            for (i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buffer.append(place);
                }
                // Masking stops a negative byte from becoming "ffffffxx". Padding makes each octet
                // two characters, so 0x0A ends up as "0A" after upper-casing.
                String hex = Integer.toHexString(mac[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                buffer.append(hex);
            }

            ret = buffer.toString().toUpperCase();
        }

        return ret;
    }

    public InetAddress getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while ((en != null) && (en.hasMoreElements())) {
                NetworkInterface                 intf        = en.nextElement();
                Enumeration<InetAddress>         enumIpAddr  = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress address = enumIpAddr.nextElement();
                    // Loopback and link-local addresses (169.254.x.x, fe80::) are skipped. The
                    // first remaining address in enumeration order wins, and it may be IPv4 or
                    // IPv6.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception ex) {
            NLog.e("net.debug", ex.toString());
        }
        return null;
    }

    /**
     * Returns "" rather than null when no routable address exists.
     */
    public String getLocalIpAddressString() {
        InetAddress inet = getLocalIpAddress();
        if (inet != null) {
            return inet.getHostAddress();
        }

        return "";
    }

    public String getRandom() {
        // The UUID is stored without dashes (32 hex characters), so getRandomResult returns the
        // same value until the next call.
        mRandomResult = UUID.randomUUID().toString();
        mRandomResult = mRandomResult.replaceAll("-", "");
        return mRandomResult;
    }

    public String getRandomResult() {
        // Null before the first getRandom call.
        return mRandomResult;
    }

    @SuppressLint("MissingPermission")
    public String getPhoneNumber() {
        Application app = MgReadApplicationUtils.getApplication();
        if(app == null) {
            return "";
        }

        TelephonyManager tm          = (TelephonyManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String           phoneNumber = "";
        if (tm != null) {
            phoneNumber = tm.getLine1Number();
            if (phoneNumber != null) {
                // Removes every "+86" occurrence. A null number from the API becomes "".
                phoneNumber = phoneNumber.replace("+86", "");
            } else {
                phoneNumber = "";
            }
        }
        return phoneNumber;
    }

    public boolean checkMobilePhoneNum(String phoneNum) {
        // Narrower check: 11 digits starting with 1340-1348, 135-139, 150, 151, 157-159, 187 or
        // 188.
        return Pattern.compile("^1(34[0-8]|(3[5-9]|5[017-9]|8[78])\\d)\\d{7}$").matcher(phoneNum).matches();
    }

    public boolean checkPhoneNum(String phoneNum) {
        // 11 digits starting with 130-139, 150-153, 155-159, 180 or 185-189. A null argument
        // throws.
        return Pattern.compile("^1(3[0-9]|5[0-35-9]|8[05-9])\\d{8}$").matcher(phoneNum).matches();
    }

    /**
     * 将普通字符串用AES加密
     */
    public String encryptTool(String str) {
        // Null or empty input returns "" without calling the cipher. Any Exception or Error during
        // encryption also yields "".
        if(TextUtils.isEmpty(str)) {
            return "";
        }

        String result = "";
        try{
            result = AESCipher.encryptECB(str,
                    "YOUR_AES_KEY_16B");
        }catch(Exception | Error e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解密用AES加密过的字符串
     */
    public String decryptTool(String str) {
        // Same contract as encryptTool: null, empty or undecryptable input gives "".
        if(TextUtils.isEmpty(str)) {
            return "";
        }

        String result = "";
        try{
            result = AESCipher.decryptECB(str,
                    "YOUR_AES_KEY_16B");
        }catch(Exception | Error e){
            e.printStackTrace();
        }

        return result;
    }

    public String getDeviceMacAddress() {
        String mac = "";
        if(TextUtils.isEmpty(mac)) {
            try {
                // The source depends on the API level. N and up read interface hardware addresses,
                // M reads the sysfs file, and lower levels ask WifiManager. An empty result from
                // any of them falls back to PhoneInfo.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mac = getMachineHardwareAddress();
                    if(TextUtils.isEmpty(mac)) {
                        mac = getMacAddress();
                    }
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    mac = getMacAddressForAndroidM();
                }

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    mac = getMacAddressWithWifiManager();
                }

                if(TextUtils.isEmpty(mac)) {
                    mac = PhoneInfo.getMacAaddress();

                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return mac;
    }

    private String getMacAddressWithWifiManager(){
        String mac = "";
        Context context = MgReadApplicationUtils.getApplication();
        if(context != null){
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(mWifiManager != null){
                WifiInfo info = mWifiManager.getConnectionInfo();
                if(info != null){
                    mac = info.getMacAddress();
                }
            }
        }
        return  mac;
    }

    public static String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if(interfaces==null){
            return null;
        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        // Stops at the first interface whose address converts to non-null, so interface order
        // decides which MAC is returned.
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                hardWareAddress = MgReadSdkUtil.bytesToString(iF.getHardwareAddress());
                if (hardWareAddress != null)
                    break;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return hardWareAddress;
    }

    private String getMacAddressForAndroidM() {
        String str = "";
        String macSerial = "";
        Process  pp = null;
        LineNumberReader   input = null;

        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Only the first line of the file is used, trimmed.
            for (; (null != str); ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if(TextUtils.isEmpty(macSerial)){
            try {
                String eth0 = FileUtils.loadFileAsString("/sys/class/net/eth0/address");
                // Keeps the first 17 characters, the length of "AA:BB:CC:DD:EE:FF", upper-cased.
                // The content must be longer than 17 characters to be used at all.
                if(!TextUtils.isEmpty(eth0) && eth0.length()>17){
                    return eth0.toUpperCase().substring(0,17);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macSerial;
    }


    public String getSimsi() {
        changeIsim();
        return mSimsi;
    }

    @SuppressLint("MissingPermission")
    public String getRealIMEI() {
        String imei = "";
        if (TextUtils.isEmpty(imei)) {
            try {
                // Any Throwable, such as a missing permission or a null application, is swallowed.
                // The result may then be "" or null.
                imei = ((TelephonyManager) MgReadApplicationUtils
                        .getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
            } catch (Throwable th0) {
                th0.printStackTrace();
            }
        }
        return imei;
    }

    public boolean isTrueIMEIExists() {
        return !TextUtils.isEmpty(getRealIMEI());
    }

    /**
     * 获取Android Id
     */
    public String getAndroidId() {
        String id = "";
        if(TextUtils.isEmpty(id)) {
            try {
                String androidId = Settings.Secure.getString(MgReadApplicationUtils.getApplication().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The fixed value in the comparison is treated like an empty id; either gives "".
                if(!"9774d56d682e549c".equals(androidId) && !TextUtils.isEmpty(androidId)){
                    id = androidId;
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return id;
    }
    public String getEncodeAID(){
        String aid = getAndroidEncodeAID();
        if(!TextUtils.isEmpty(aid)){
            try {
                NLog.i("aid.debug","加密后的aid："+MD5Util.getMD5String(aid));
                // Returns the MD5 of the raw Android ID, or "" if the ID is empty or hashing
                // throws.
                return MD5Util.getMD5String(aid);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }
    public String getAndroidEncodeAID() {
        String id = "";
        if(TextUtils.isEmpty(id)) {
            try {
                String androidId = Settings.Secure.getString(MgReadApplicationUtils.getApplication().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if(!"9774d56d682e549c".equals(androidId) && !TextUtils.isEmpty(androidId)){
                    id = androidId;
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return id;
    }
    /**
     * 获取加密后的Android Id
     */
    public String getAndroidIDTPToken() {
        // An empty Android ID yields "" without calling the cipher, because encryptTool returns
        // early.
        return encryptTool(getAndroidId());
    }

    /**
     * 获取IMEI号
     */
    public String getIMEI() {
        // Falls back to the Android ID when no device id is available, and returns "" when both
        // are empty.
        String result_IMEI = this.getRealIMEI(); // 通过API获取到的IMEI
        if (!TextUtils.isEmpty(result_IMEI)) return result_IMEI;

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q && !TextUtils.isEmpty(result_IMEI)){
            return result_IMEI;
        }
        result_IMEI = getAndroidId();
        if (!TextUtils.isEmpty(result_IMEI)) {
            return result_IMEI;
        } else {
            return "";
        }
    }

    public SmsManager getSMSManager(Context context){
        SmsManager mSmsManager = null;
        // Per-subscription SmsManager exists only from API 22. Below that, or when no valid
        // subscription id is found, the default manager is used.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
            int subId = getValidSubId(context);
            if(subId<0){
                NLog.w(TAG,"cann't get subscriptionId");
                mSmsManager = SmsManager.getDefault();
            }else{
                mSmsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            }
        } else {
            mSmsManager = SmsManager.getDefault();
        }
        return mSmsManager;
    }

    private  int getValidSubId(Context context){
        int subscriptionId = -1;
        // Returns the first non-negative id among the active subscriptions, else -1. A null list
        // also gives -1.
        List<SubscriptionInfo> activeSubscriptionInfoList =SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if(activeSubscriptionInfoList == null){
            return subscriptionId;
        }
        for(SubscriptionInfo subscriptionInfo:activeSubscriptionInfoList){
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP_MR1){
                subscriptionId = subscriptionInfo.getSubscriptionId();
            }

            NLog.d(TAG,"subscriptionId:"+subscriptionId);
            if(subscriptionId>=0){
                break;
            }
        }
        return subscriptionId;
    }

    public String getIMSI() {
        String imsi = "";
        imsi = PhoneInfo.getMainCardIMSI(MgReadApplicationUtils.getApplication());
        return imsi;
    }

    public boolean checkhaveSim() {
        Object obj = MgReadApplicationUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		if (obj == null) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) obj;
		int simState = tm.getSimState();
		NLog.e(TAG, "getSimState :" + simState);
		// Any state other than ABSENT, including unknown or locked, counts as having a SIM.
		if (simState == TelephonyManager.SIM_STATE_ABSENT)
			return false;
		return true;
    }

    // sim卡状态检查
    public boolean checkSimState() {
        Object obj = MgReadApplicationUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		if (obj == null) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) obj;
		int simState = tm.getSimState();
		NLog.e(TAG, "getSimState :" + simState);
		// Stricter than checkhaveSim: it requires READY and a non-empty hashed IMSI, and it
		// refreshes mSimsi as a side effect.
		if (simState != TelephonyManager.SIM_STATE_READY) {
			return false;
		}
		String changeimsi = changeIsim();
		if (StringUtil.isNullOrEmpty(changeimsi)) {
			return false;
		}
        return true;
    }

    /**
     * Returns the small SIM_CARD_* codes 1..3. The overload without an argument returns the
     * five-digit SIM_CARD_TYPE_* values instead. Both return SIM_CARD_UNKOWN (0) when nothing
     * matches.
     */
    public int getSIMCardType(String simcard) {
		String imsi = getIMSI();	
		// An IMSI shorter than 15 digits counts as unknown. The first five digits, the country and
		// network codes, are matched against the operator groups.
		if(imsi == null || imsi.length() < 15) {
			return SIM_CARD_UNKOWN;
		}
		String IMSIhead = imsi.substring(0,5);
		if ("46000".equals(IMSIhead) || "46002".equals(IMSIhead) || "46007".equals(IMSIhead)) {
			return SIM_CARD_MOBILE;
		} else if ("46001".equals(IMSIhead) || "46006".equals(IMSIhead)) {
			return SIM_CARD_UNICOM;
		} else if ("46003".equals(IMSIhead) || "46005".equals(IMSIhead)) {
			return SIM_CARD_CTMOBILE;
		}else {
			return SIM_CARD_UNKOWN;
		}
	}
    public int getSIMCardType() {
		String imsi = getIMSI(); 
		if(imsi == null || imsi.length() < 15) {
			return SIM_CARD_UNKOWN;
		}
		String IMSIhead = imsi.substring(0,5);
		if ("46000".equals(IMSIhead) || "46002".equals(IMSIhead) || "46007".equals(IMSIhead)) {
			return SIM_CARD_TYPE_MOBILE;
		} else if ("46001".equals(IMSIhead) || "46006".equals(IMSIhead)) {
			return SIM_CARD_TYPE_UNICOM;
		} else if ("46003".equals(IMSIhead) || "46005".equals(IMSIhead)) {
			return SIM_CARD_TYPE_CTMOBILE;
		}else {
			return SIM_CARD_UNKOWN;
		}
	}

    public boolean isInternetRoaming() {
        Context context = MgReadApplicationUtils.getApplication();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();
        String simOperator = telephonyManager.getSimOperator();
        // Compares only the first three digits, the mobile country code, so a network change
        // inside one country is not reported as roaming.
        if (simOperator != null && networkOperator != null && simOperator.length() >= 3 && networkOperator.length()>= 3) {
            if(!simOperator.substring(0,3).equals(networkOperator.substring(0,3)))
                return true;
        }
        return false;
    }

    /**
     * Besides returning the hash, this stores it in mSimsi, which getSimsi returns. checkSimState
     * relies on that side effect.
     */
    public String changeIsim() {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A null IMSI throws here. The catch leaves result empty, and the installation id is
            // used instead.
            messageDigest.update(getIsim().getBytes());
            byte[] digest = messageDigest.digest();
            Integer num;
            StringBuffer buffer = new StringBuffer("");
            for (int offset = 0; offset < digest.length; offset++) {
                // Digest bytes are signed. Adding 256 to a negative value gives 0..255, so -1
                // becomes 255 and prints as "ff".
                num = Integer.valueOf(digest[offset]);
                if (num < 0)
                    num = num + 256;
                // Zero-padding keeps every byte at two hex digits, so a 16-byte MD5 digest always
                // yields 32 characters.
                if (num < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(num));
            }
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty hash falls back to the installation id with its dashes removed, so callers
        // still get an id without a readable IMSI.
        if (result == null || result.equals("")) {
            mSimsi = InstallationIdUtil.id(
                    MgReadApplicationUtils.getApplication()).replaceAll("-", "");
        } else {
            mSimsi = result;
        }
        return mSimsi;
    }

    // 获取imsi
    private String getIsim() {
        String imsi = getIMSI();
        NLog.e(TAG, "getIsim :" + imsi);
        return imsi;
    }

    private byte[] changeToMD5(String isim) {
        if (isim == null) {
            return null;
        }

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(isim.getBytes());
        return messageDigest.digest();
    }


    // 生成4位随机验证码
    public String getAuthNumber() {
        // 36 symbols, the ten digits and 26 letters, so nextInt(36) can pick every entry.
        char[] chars = { '0', 'A', 'B', 'C', '1', 'D', 'E', 'F', '2', 'G', 'H', 'I', '3', 'J', 'K', 'L', '4', 'M', 'N', 'O', '5', 'P', 'Q', 'R', '6', 'S', 'T', '7', 'U', 'V', '8', 'W', 'X', '9', 'Y', 'Z' };
        // Four draws give 36^4 = 1,679,616 possible codes.
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            sb.append(chars[random.nextInt(36)]);
        }
        return sb.toString();
    }


    // wifi相关
    @SuppressLint("WifiManagerLeak")
    public boolean getWifiEnabled() {
        Context context = MgReadApplicationUtils.getApplication();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }

    @SuppressLint({"WifiManagerLeak", "MissingPermission"})
    public boolean setWifiEnabled(boolean enabled) {
        Context context = MgReadApplicationUtils.getApplication();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.setWifiEnabled(enabled);
        // Returns the state read right after the request, which may not yet reflect the change.
        return mWifiManager.isWifiEnabled();
    }

    @SuppressLint({"MissingPermission", "WifiManagerLeak"})
    public boolean isAttachedToAnyAPs() {
        Context context = MgReadApplicationUtils.getApplication();
        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Requires Wi-Fi reported as CONNECTED and a non-null SSID. The SSID is cached for
        // getAttachedSSID.
        if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
            WifiInfo info = null;
            try {
                info = mWifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                return false;
            }
            if (info != null) {
                mAttachedSSID = info.getSSID();
                if (mAttachedSSID != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getAttachedSSID() {
        // Returns "NO_SSID" until isAttachedToAnyAPs has cached an SSID.
        return mAttachedSSID != null ? mAttachedSSID : DEFAULT_SSID;
    }

    /**
     * 
     * 标 题: dismantleAttachedAPs
     * 说明: 删除所有已配置的网络
     */
    @SuppressLint({"WifiManagerLeak", "MissingPermission"})
    public void dismantleAttachedAPs() {
        mWifiManager = (WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredAPs = mWifiManager
                .getConfiguredNetworks();

        // delete each configured AP
        if (configuredAPs != null) {
            // Removes the first entry not yet refused and re-reads the list; entries whose removal
            // is refused are skipped, so the loop ends when no removable network remains.
            int skipped = 0;
            while (configuredAPs.size() > skipped) {
                if (!mWifiManager.removeNetwork(configuredAPs.get(skipped).networkId)) {
                    skipped++;
                    continue;
                }
                mWifiManager.saveConfiguration();

                configuredAPs = mWifiManager.getConfiguredNetworks();
            }

            // This save also runs when the list was empty from the start.
            mWifiManager.saveConfiguration();
        }
    }
    
    public static String SMS_SEND_TO_FORMAL_MOBILE = "10658421";
    
    public static String SMS_SEND_TO_FORMAL_UNICOM = "106901958082";
    
    public static String SMS_SEND_TO_FORMAL_CTMOBILE = "951312093958082";

    private              WifiManager            mWifiManager;
    private              ConnectivityManager    mConnManager;
    private              PhoneStateListener     mListener;
    private boolean mSendSms = false;
    private boolean mSendSmsSuccess = false;
    private int     mSendSmsResult  = -1;
    public long    mSendSmsAckDelayTimer  = 0L;
    private String mRandomResult;
    private String mSimsi = "";
    private static PhoneState                     mSelf;
    /**
     * Created lazily on first call. Later calls share state such as mSimsi, mRandomResult and
     * mAttachedSSID.
     */
    public static  PhoneState Instance() {
        if (mSelf == null) {
            mSelf = new PhoneState();
        }
        return mSelf;
    }

    private final String TAG                      = "PhoneState";
    private String       mAttachedSSID            = null;

    private boolean isSentSMSRegistered = false;
    /**
     * Returns true while no instance exists. For WIFI, a mismatch means Wi-Fi is off or not
     * attached; for the mobile types, it means Wi-Fi is on and attached. Every mismatch also asks
     * NetworkState to refresh.
     */
    public boolean isNetworkStateMatchingLoginMode() {
        if(PhoneState.mSelf == null) {
            return true;
        }

        boolean matching = true;
        switch (NetworkState.getInstance().getProxyType()) {
        case WIFI:
            if ( PhoneState.mSelf != null
                 && (!PhoneState.mSelf.getWifiEnabled() || !PhoneState
                            .mSelf.isAttachedToAnyAPs())) {
                matching = false;
                NetworkState.getInstance().updateNetState();
            }
            break;

        case MOBILE_NET:
            if (PhoneState.mSelf.getWifiEnabled() && PhoneState.mSelf.isAttachedToAnyAPs()) {
                matching = false;
                NetworkState.getInstance().updateNetState();
            }
            break;
        case MOBILE_WAP:
            if (PhoneState.mSelf.getWifiEnabled() && PhoneState.mSelf.isAttachedToAnyAPs()) {
                matching = false;
                NetworkState.getInstance().updateNetState();
            }
            break;
        default:
            break;
        }
        return matching;
    }

}
