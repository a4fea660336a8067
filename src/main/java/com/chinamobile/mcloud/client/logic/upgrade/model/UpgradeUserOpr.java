/*
 * Holds a user's choice about an upgrade prompt as an ask type, a time and a status, and converts
 * it to and from one "#@#"-separated string for storage.
 */
package com.chinamobile.mcloud.client.logic.upgrade.model;

public class UpgradeUserOpr {
    public int askType;
    public long time;
    public int status;

    private static final String Delimiter = "#@#";

    public static final int ASK_NEXT_VERSION = 1;
    public static final int ASK_NEXT_TIME = 2;
    public static final int ASK_FRONT_DOWN = 3;
    public static final int ASK_BEHIND_DOWN = 4;

    /**
     * Example: "2#@#5000#@#0#@#" gives askType 2, time 5000 and status 0. split without a limit
     * drops the empty piece after the trailing delimiter. Fewer than three parts, or a non-numeric
     * part, throws inside the try and yields null.
     */
    public static UpgradeUserOpr decode(String text) {
        if (text == null || text.length() <= 0)
            return null;

        try {
            String[] strList = text.split(Delimiter);
            if (strList != null) {
                UpgradeUserOpr userOpr = new UpgradeUserOpr();
                userOpr.askType = Integer.parseInt(strList[0]);
                userOpr.time = Long.parseLong(strList[1]);
                userOpr.status = Integer.parseInt(strList[2]);
                return userOpr;
            }
        }
        catch (Exception ex) {
        }

        return null;
    }

    public static String encode(UpgradeUserOpr userOpr) {
        if (userOpr == null)
            return null;

        // Every field is followed by the delimiter, including the last one.
        String text = userOpr.askType + Delimiter +
                userOpr.time + Delimiter +
                userOpr.status + Delimiter;
        return text;
    }
}
