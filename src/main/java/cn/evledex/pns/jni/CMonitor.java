/*
 * Declares two native doDaemon overloads backed by the "pns" library, which is loaded when the
 * class first initializes. A load failure is only printed, so calling either overload afterwards
 * throws UnsatisfiedLinkError.
 */
package cn.evledex.pns.jni;

import android.content.Context;

import cn.evledex.pns.monitor.BaseMonitor;

public class CMonitor extends BaseMonitor {

    public native void doDaemon(String uid, String pkgName, String srvName, String activityName);

    /**
     * This overload omits activityName and otherwise takes the same uid, package and service
     * strings.
     */
    public native void doDaemon(String uid, String pkgName, String srvName);

    static {
        try {
            System.loadLibrary("pns");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public CMonitor(Context context) {
        super(context);
    }
}
