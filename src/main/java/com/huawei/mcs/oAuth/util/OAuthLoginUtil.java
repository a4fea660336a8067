/*
 * Copies McsConfig values into a caller's map and checks whether the stored OAuth token has
 * expired. addServerInfo2Map and addUserInfo2Map first add fixed keys and then every entry of the
 * server-info or ext-info map, skipping null or empty values. A later entry overwrites an earlier
 * one with the same key. Token age is the time since a millisecond timestamp stored by
 * setLastTokenTime, compared with an expiry in seconds.
 */
package com.huawei.mcs.oAuth.util;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class OAuthLoginUtil {
    /**
     * Converts the expiry from seconds to milliseconds.
     */
    private static final long THOUSAND = 1000;

    /**
     * Puts the entry into the map when the value is not empty.
     * 
     * @param other
     */
    private static void addEntryToOtherMap(String key, String value, Map<String, String> other) {
        // Null or empty values are skipped, so they never create an entry or overwrite one already
        // in the map.
        if (StringUtil.isNullOrEmpty(value)) {
            return;
        }
        other.put(key, value);
    }

    /**
     * addServerInfo2Map
     * 
     * @param other
     */
    public static void addServerInfo2Map(Map<String, String> other) {
        addEntryToOtherMap("addr_oauth_portal", McsConfig.get("addr_oauth_portal"), other);
        addEntryToOtherMap("addr_rif", McsConfig.get("addr_rif"), other);
        addEntryToOtherMap("addr_rif_https", McsConfig.get("addr_rif_https"), other);

        addEntryToOtherMap("NET_DETECT_ADDR", McsConfig.get("NET_DETECT_ADDR"), other);
        addEntryToOtherMap("NET_DETECT_PORT", McsConfig.get("NET_DETECT_PORT"), other);
        addEntryToOtherMap("NET_SNIFFER_ADDR", McsConfig.get("NET_SNIFFER_ADDR"), other);
        addEntryToOtherMap("NET_SNIFFER_PORT", McsConfig.get("NET_SNIFFER_PORT"), other);

        addEntryToOtherMap("NET_PING_ADDR", McsConfig.get("NET_PING_ADDR"), other);
        addEntryToOtherMap("NET_PING_PORT", McsConfig.get("NET_PING_PORT"), other);
        addEntryToOtherMap("NET_DETECT_URL", McsConfig.get("NET_DETECT_URL"), other);
        addEntryToOtherMap("NET_SNIFFER_URL", McsConfig.get("NET_SNIFFER_URL"), other);

        // Added after the fixed keys, so a server-info entry with the same key replaces the fixed
        // value.
        Map<String, String> servInfo = McsConfig.getServInfo();
        Iterator<Entry<String, String>> it = servInfo.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            addEntryToOtherMap(entry.getKey(), entry.getValue(), other);
        }
    }

    /**
     * addUserInfo2Map
     * 
     * @param other
     */
    public static void addUserInfo2Map(Map<String, String> other) {

        addEntryToOtherMap("user_account", McsConfig.get("user_account"), other);
        addEntryToOtherMap("user_token_oauth_access", McsConfig.get("user_token_oauth_access"), other);
        addEntryToOtherMap("user_token_oauth_refresh", McsConfig.get("user_token_oauth_refresh"), other);
        addEntryToOtherMap("user_oauth_appid", McsConfig.get("user_oauth_appid"), other);
        addEntryToOtherMap("user_oauth_appkey", McsConfig.get("user_oauth_appkey"), other);
        addEntryToOtherMap("user_token_refresh_time", McsConfig.get("user_token_refresh_time"), other);
        addEntryToOtherMap("user_token_expire", McsConfig.get("user_token_expire"), other);
        addEntryToOtherMap("user_author_key", McsConfig.get("user_author_key"), other);
        addEntryToOtherMap("user_sysid", McsConfig.get("user_sysid"), other);

        // Added after the fixed user keys, so an ext-info entry with the same key wins.
        Map<String, String> extInfo = McsConfig.getExtInfo();
        Iterator<Entry<String, String>> it = extInfo.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            addEntryToOtherMap(entry.getKey(), entry.getValue(), other);
        }
    }

    public static boolean isTokenExpire() {
        long now = System.currentTimeMillis();
        long lastTime = getLastTokenTime();
        String expireTimeStr = McsConfig.get("user_token_expire");

        // A null, non-numeric or out-of-int-range value throws NumberFormatException; the value is
        // widened to long, so multiplying by THOUSAND cannot overflow int.
        long expireTime = Integer.parseInt(expireTimeStr);

        // A strict comparison: with an expiry of "3600", an age of exactly 3,600,000 ms is still
        // valid and 3,600,001 ms is expired. With no stored time, lastTime is 0, so the age is the
        // full epoch time and the token counts as expired.
        if ((now - lastTime) > (expireTime * THOUSAND)) {
            return true;
        }
        return false;
    }

    public static void setLastTokenTime(long lastTime) {
        // Stored as a decimal string and read back by getLastTokenTime.
        McsConfig.setString("user_token_refresh_time", "" + lastTime);
    }

    public static long getLastTokenTime() {
        String lastTimeStr = McsConfig.get("user_token_refresh_time");
        // A missing value is treated as time 0; an empty or non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if (lastTimeStr == null) {
            return 0;
        }
        long lastTime = Long.parseLong(lastTimeStr);
        return lastTime;
    }
}
