// Stand-in for the Xiaomi MiPush SDK logger (vendor jar): there is no file log to turn off.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {
    public static void disablePushFileLog(Context context) {
    }
}
