package com.chinamobile.icloud.im.aoe.util;

/**
 * Names of the push registration's stored state.
 */
public class AOEConfig {
    /** Preferences file of the push registration (device id, token, states). */
    public static final String AOIDATA = "aoidata";
    public static final String STATUS_SUCCESS = "status_success";
    public static final String STATUS_FAIL = "status_fail";
}
