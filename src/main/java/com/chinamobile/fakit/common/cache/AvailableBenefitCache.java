/*
 * Keeps a name-to-number benefit map in SharedPreferenceFamilyUtil under the key
 * available_benefit, plus a VIP flag under is_vip. Each add reads the stored map, puts one entry
 * and writes the whole map back. The getters fall back to Integer.MAX_VALUE when the map or the
 * name is absent.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;

import java.util.HashMap;
import java.util.Map;

public class AvailableBenefitCache {

    private AvailableBenefitCache() {

    }

    /**
     * Creates a new map when nothing is stored yet. Adding a name again overwrites its earlier
     * number.
     */
    public static void addAvailableBenefit(String benefitName, String number) {
        Map map = SharedPreferenceFamilyUtil.getObject("available_benefit", Map.class);
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(benefitName, number);
        LogUtilsFile.d("addAvailableBenefit",benefitName + ":" + number);
        SharedPreferenceFamilyUtil.putObject("available_benefit", map);
    }

    public static int getIntegerAvailableBenefit(String benefitName) {
        Map map = SharedPreferenceFamilyUtil.getObject("available_benefit", Map.class);
        if (map != null && map.get(benefitName) != null) {
            // Values are read back as strings and parsed here, so a stored value that is not a
            // valid integer makes parseInt throw NumberFormatException.
            return Integer.parseInt((String) map.get(benefitName));
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static String getAvailableBenefit(String benefitName) {
        Map map = SharedPreferenceFamilyUtil.getObject("available_benefit", Map.class);
        if (map == null || map.get(benefitName) == null) {
            // The same fallback as the integer getter, returned as the text 2147483647.
            return String.valueOf(Integer.MAX_VALUE);
        }
        return (String) map.get(benefitName);
    }

    public static void setVipState(boolean isVip) {
        SharedPreferenceFamilyUtil.putBoolean("is_vip", isVip);
    }

    public static boolean getVipState() {
        // Returns false when the flag was never set.
        return SharedPreferenceFamilyUtil.getBoolean("is_vip", false);
    }

}
