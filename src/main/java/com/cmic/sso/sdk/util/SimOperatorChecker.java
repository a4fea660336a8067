package com.cmic.sso.sdk.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Tells the operator from a SIM's MCC+MNC, with the codes TelephonyUtils checks.
 */
class SimOperatorChecker {
    private static final List<String> CHINA_MOBILE = Arrays.asList("46000", "46002", "46004", "46007");
    private static final List<String> CHINA_UNICOM = Arrays.asList("46001", "46006", "46009");
    private static final List<String> CHINA_TELECOM = Arrays.asList("46003", "46005", "46011");

    SimOperatorChecker(Context context) {
    }

    boolean isChinaMobile(String mccMnc) {
        return CHINA_MOBILE.contains(mccMnc);
    }

    boolean isChinaUnicom(String mccMnc) {
        return CHINA_UNICOM.contains(mccMnc);
    }

    boolean isChinaTelecom(String mccMnc) {
        return CHINA_TELECOM.contains(mccMnc);
    }
}
