/*
 * Shared enums and default values for network monitoring and detection. ConnectMgr uses NetType
 * and NetState, acting only on Stable and Disconnected and, by default, allowing every NetType
 * except None and Unknow. The remaining constants are package-level defaults for ports, timeouts,
 * retries, ping counts and signal thresholds.
 */
package com.huawei.mcs.transfer.net;

public final class NetConstant {

    // MCS_ANDROID 扩展类型
    final static int ANDROID_CONNECTIVITY_MANAGER_TYPE_BLUETOOTH = 7;
    /**
     * Integer type codes listed as extensions to the Android connectivity types, together with the
     * bluetooth code above.
     */
    final static int ANDROID_CONNECTIVITY_MANAGER_TYPE_DUMMY = 8;
    final static int ANDROID_CONNECTIVITY_MANAGER_TYPE_ETHERNET = 9;

    public enum NetType {
        WIFI,
        Mobile,
        Bluetooth,
        Ether,
        Virtual,
        Other,
        None,
        Unknow,
    };

    public enum NetState {
        Disconnected,
        Unstable,
        Stable,
        Unknow,
    };

    public enum NetSignal {
        None,
        Poor,
        Normal,
        Strong,
        Unknow,
    };

    public enum NetSubType {
        GPRS,
        EDGE,
        HSDPA,
        HSPA,
        HSUPA,
        CDMA,
        EVDO,
        UMTS,
        Unknow,
    };

    public enum NetQuality {
        Lost,
        Bad,
        Low,
        Busy3,
        Busy2,
        Busy1,
        Normal,
        Good,
        Fine,
        Unknow,
    };

    public enum NetDither {
        None,
        Some,
        Part,
        Many,
        Unknow,
    };

    enum NetAction {
        Success,
        Cancel,
        Progress,
        Fail,
    }

    /**
     * 探测方式具体实现方法
     */
    enum NetModel {
        Tcp,
        Icmp,
        Http,
        System,
        Dummy,
    };

    /**
     * 网络探测上报结果
     */
    enum NetReport {
        Default,
        Basic,
        Any,
    };

    static final String NET_URL_NONE = "";
    static final String NET_ADDR_NONE = "";

    static final int NET_PORT_NONE = 0;

    /**
     * 80 is the standard HTTP port.
     */
    static final int NET_PORT_HTTP_DEFAULT = 80; // tcp port
    static final int NET_DETECT_TIMEOUT_DEFAULT = 2 * 1000;

    /**
     * The delay table holds eight entries, the same count as NET_SNIFFER_RETRY_DEFAULT, rising
     * from 500 to 600000.
     */
    static final int NET_SNIFFER_RETRY_DEFAULT = 8;
    static final int[] NET_SNIFFER_DELAYS_DEFAULT = {
            500, 2000, 5000, 30000, 60000, 120000, 300000, 600000
    };
    // icmp/tcp/system-ping
    static final int NET_PING_CYCLE_DEFAULT = 1;
    static final int NET_PING_THREADS_PER_CYCLE_DEFAULT = 5;
    static final int NET_PING_PACKET_PER_THREAD_DEFAULT = 1;

    /**
     * The poor threshold is lower than the normal one, and NET_SIGNAL_DBM_VALUE_NONE sits far
     * below both.
     */
    static final int NET_SIGNAL_POOR_DEFAULT = -95;
    static final int NET_SIGNAL_NORMAL_DEFAULT = -70;
    static final int NET_SIGNAL_DBM_VALUE_NONE = -100000;

    /**
     * Bounds of the 16-bit port range, inclusive at both ends.
     */
    static final int NET_PORT_MIN = 0;
    static final int NET_PORT_MAX = 65535;

    /**
     * Tcp is the detection model used when none is chosen.
     */
    static final NetModel NET_MODEL_DEFAULT = NetModel.Tcp;

    static final int NET_SLEEP_INTERVAL = 100;
    static final int NET_DEALY_DEFAULT = 100;
}
