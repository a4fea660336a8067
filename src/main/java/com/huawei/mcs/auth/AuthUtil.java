package com.huawei.mcs.auth;

/** Account helpers of the AAS requests (the x-ExpRoute-Code header). */
public final class AuthUtil {
    /** An 11-digit phone number (route type 10). */
    public static final int MSISDN_PHONE = 1;
    /** A mail address (route type 11). */
    public static final int MSISDN_EMAIL = 2;
    /** Any other all-digit id (route type 5). */
    public static final int MSISDN_PASS_ID = 3;
    /** An account name; no route header is sent for it. */
    public static final int MSISDN_OTHER = 0;

    private static final int PHONE_NUM_LENGTH = 11;

    private AuthUtil() {
    }

    public static int getMsisdnType(String msisdn) {
        if (msisdn == null || msisdn.length() == 0) {
            return MSISDN_OTHER;
        }
        if (msisdn.matches("\\d+")) {
            return msisdn.length() == PHONE_NUM_LENGTH ? MSISDN_PHONE : MSISDN_PASS_ID;
        }
        if (msisdn.contains("@")) {
            return MSISDN_EMAIL;
        }
        return MSISDN_OTHER;
    }
}
