/*
 * Holds helpers for protecting and storing configuration data. It does AES encryption and
 * decryption with a key derived from device identifiers, reads and writes app-private files, turns
 * a string map into flat XML, and parses XML into a map that can also be saved through McsConfig.
 * getKey builds a device-bound salt with getSalt, which hashes identifiers with DecodeUtil.toMD5,
 * then passes that salt to DeriveKeyGly.execute. The file and salt helpers read the shared static
 * context, so it must be set before they are called.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.chinamobile.mcloud.mcsapi.MCloudApis;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ConfigUtil {
    private static final String TAG = "ConfigUtil";

    /**
     * The type values decide how much device identity getSalt mixes in: types below 2 add the
     * fixed address-like segment, and types below 3 use the telephony device id in place of the
     * fixed text.
     */
    public static final int TYPE_CONFIG = 1;
    public static final int TYPE_CONFIG_EX = 2;
    public static final int TYPE_CONFIG_SUPER = 3;

    /**
     * Uses the provider's default transformation for "AES", so the key must be a valid AES length
     * (getKey gives 16 bytes) or init throws InvalidKeyException; data encrypted under another key
     * fails in doFinal and the exception propagates.
     */
    public static byte[] aes128decrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    /**
     * Counterpart of aes128decrypt: output only decrypts with the same key bytes.
     */
    public static byte[] aes128encrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    // Derives a 16-byte key from the embedded key material and a device-bound salt.
    public static byte[] getKey(int type) throws InvalidKeyException, NoSuchAlgorithmException {
        // The call passes keyLength 16, a 512-byte password array used in full, the 16-byte salt
        // and 3 iterations; because 16 < 20, execute computes one HMAC block and keeps its first
        // 16 bytes.
        return DeriveKeyGly.execute(16, new byte[512] /* key material placeholder */, 512, getSalt(type), 16, 3);
    }

    private static byte[] getSalt(int type) throws NoSuchAlgorithmException {
        byte[] salt = new byte[16];
        String androidId = Settings.Secure.getString(MCloudApis.context.getContentResolver(), "android_id");
        String deviceId = "szImei";
        // Types 1 and 2 read the telephony device id, and a null id becomes empty text; type 3
        // keeps the fixed string.
        if (type < 3) {
            deviceId = ((TelephonyManager) MCloudApis.context.getSystemService("phone")).getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        }
        String source = androidId.concat("|");
        // Only type 1 inserts the fixed segment. For example, type 2 hashes androidId + "|" +
        // deviceId.
        if (type < 2) {
            source = source.concat("02:00:00:00:00:00").concat("|");
        }
        // The salt is the first 16 characters of the MD5 hex digest, padded with '+' if shorter.
        byte[] bytes = DecodeUtil.toMD5(source.concat(deviceId)).getBytes();
        int index;
        // The MD5 hex from toMD5 is 32 characters, so this branch takes the first 16 hex
        // characters, that is, the first 8 digest bytes written as uppercase hex text.
        if (bytes.length >= 16) {
            index = 0;
            while (index < 16) {
                salt[index] = bytes[index];
                index++;
            }
        } else {
            index = 0;
            while (index < bytes.length) {
                salt[index] = bytes[index];
                index++;
            }
            while (index < 16) {
                salt[index] = (byte) 43;
                index++;
            }
        }
        return salt;
    }

    /**
     * Returns true only when the entry exists and is a nonzero Integer; a stored value of another
     * type throws ClassCastException at the cast.
     */
    public static boolean isNeedReportConflictStatus() {
        if (McsConfig.getObject("Mcs_ConflictStatus_Report") == null) {
            return false;
        }
        if (((Integer) McsConfig.getObject("Mcs_ConflictStatus_Report")).intValue() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Example: {"a":"x"} gives "<root><a>" + addCDATA("x") + "</a></root>". Keys go in unescaped,
     * in the map's iteration order, and an empty map gives "<root></root>".
     */
    public static String map2Xml(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<root>");
        for (Map.Entry entry : map.entrySet()) {
            stringBuffer.append("<").append((String) entry.getKey()).append(">").append(CommonUtil.addCDATA((String) entry.getValue())).append("</").append((String) entry.getKey()).append(">");
        }
        stringBuffer.append("</root>");
        return stringBuffer.toString();
    }

    /**
     * Reads from app-private storage into an array sized by available(). A missing file throws
     * from openFileInput, and the stream is closed in finally, where close failures are only
     * logged.
     */
    public static byte[] readFromFile(String strFile) throws Exception {
        FileInputStream inputStream = null;
        byte[] content;
        try {
            inputStream = MCloudApis.context.openFileInput(strFile);

            content = new byte[inputStream.available()];
            int nRead = inputStream.read(content);
            LogWrapper.d(TAG, "Read " + nRead + " btyes from file");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogWrapper.d(TAG, "wr.close() failed", e);
                }
            }
        }

        return content;
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name. On failure the stream is closed and
     * the original throwable is rethrown; on success it is closed after flush, and close errors
     * are only logged.
     */
    public static void write2File(byte[] data, String fileName) throws Exception {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(MCloudApis.context.openFileOutput(fileName, Context.MODE_PRIVATE));
            bufferedOutputStream.write(data);
            bufferedOutputStream.flush();
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    LogWrapper.d(TAG, "wr.close() failed", e);
                }
            }
            throw th;
        }
        try {
            bufferedOutputStream.close();
        } catch (IOException e) {
            LogWrapper.d(TAG, "wr.close() failed", e);
        }
    }

    /**
     * When saveToConfig is set, values are stored as String.valueOf text (null becomes "null"),
     * while the caller's map receives the parsed objects unchanged and keeps the parsed value for
     * any repeated key.
     */
    public static void writeXml2Map(Map<String, Object> map, String xml, boolean saveToConfig) throws Exception {
        Map<String, Object> result = XmlCommonParser.getInstance().parse(xml);
        if (saveToConfig) {
            Map configMap = new HashMap();
            for (Map.Entry entry : result.entrySet()) {
                configMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            McsConfig.save(configMap);
        }
        map.putAll(result);
    }
}
