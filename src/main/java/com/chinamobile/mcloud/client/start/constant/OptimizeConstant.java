/*
 * Holds volatile flags shared across threads; initLogger sets isLogInit once logging is ready.
 */
package com.chinamobile.mcloud.client.start.constant;

public class OptimizeConstant {

    public static volatile boolean isLogInit;
    public static volatile boolean isCalendarInit;
    public static volatile boolean isFamilyCloudInit;

}
