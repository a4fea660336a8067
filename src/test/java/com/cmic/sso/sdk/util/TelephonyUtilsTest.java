package com.cmic.sso.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilsTest {

    @Test
    public void operatorComesFromTheSimUnlessInAirplaneMode() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46007");
        assertEquals(1, TelephonyUtils.getOperatorType(app));
        shadowOf(tm).setSimOperator("46009");
        assertEquals(2, TelephonyUtils.getOperatorType(app));
        shadowOf(tm).setSimOperator("46011");
        assertEquals(3, TelephonyUtils.getOperatorType(app));
        shadowOf(tm).setSimOperator("31026");
        assertEquals(0, TelephonyUtils.getOperatorType(app));
        shadowOf(tm).setSimOperator("46000");
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        assertEquals(0, TelephonyUtils.getOperatorType(app));
    }
}
