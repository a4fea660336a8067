package com.cmic.sso.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK-wide switches and the exceptions its helpers caught.
 */
public class SdkGlobals {
    /** When true, TelephonyUtils decides the operator through SimOperatorChecker and the MCC/MNC. */
    public static boolean useSimOperatorChecker = false;

    public static final List<Throwable> exceptionList = new CopyOnWriteArrayList<>();
}
