/*
 * Holds two flags for one device entry, whether it is selected and whether it is connected, both
 * false until set.
 */
package com.chinamobile.mcloud.lebo;

public class DeviceInfo {

    private boolean isCheck;
    private boolean isConnect;

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
