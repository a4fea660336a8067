/*
 * Resolves the settings for network detect, sniffer and ping probes from McsConfig, and each
 * getter keeps its result in a static field. Three helpers do every config read.
 * getStringWithDefault treats an empty value as absent, and getIntWithDefault and
 * getIntArrayWithDefault replace any parse failure with the caller's default. The sniffer and ping
 * address, port and magic getters fall back to the detect getters when their own key yields
 * nothing usable, so the detect settings act as the shared base. The detect and sniffer model
 * getters parse a name into NetModel, then downgrade Http to Tcp and Tcp to Dummy when the URL,
 * magic, address or port they need is missing.
 */
package com.huawei.mcs.transfer.net;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.net.NetConstant.NetModel;
import com.huawei.mcs.transfer.net.NetConstant.NetReport;
import com.huawei.mcs.transfer.net.NetConstant.NetSubType;
import com.huawei.mcs.transfer.net.NetConstant.NetType;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * Lazily loaded cache of detect, sniffer and ping settings read from McsConfig. Fields hold a
 * marker value (null, 0 or -100000) until first use.
 * Per-network-type values default to the matching base value as it stands when they are first
 * loaded. The fields are static and not synchronised, so concurrent first calls may each read the
 * config. reset() puts every field back to its starting value.
 */
public final class NetParam {

    // 上报配置
    private static NetReport netReportType = null;

    // 配置
    private static int netSignalNormalWifi = -100000;
    private static int netSignalNormalMobile = -100000;
    private static int netSignalNormalGsm = -100000;
    private static int netSignalNormalCdma = -100000;
    private static int netSignalNormalEvdo = -100000;
    private static int netSignalPoorWifi = -100000;
    private static int netSignalPoorMobile = -100000;
    private static int netSignalPoorGsm = -100000;
    private static int netSignalPoorCdma = -100000;
    private static int netSignalPoorEvdo = -100000;

    /**
     * Holds the model parsed from config, before getDetectModel applies its downgrade; the
     * downgraded result is never stored here.
     */
    private static NetModel netDetectModel = null;
    /**
     * Has no initializer, so it starts as null; getDetectAddr reads config again whenever
     * NetUtils.isAvaliableAddr rejects the stored value.
     */
    private static String netDetectAddr;
    private static int netDetectPort = 0;
    private static String netDetectUrl = null;
    private static String netDetectMagic = null;
    private static int netDetectTimeout = 0;
    private static int netDetectTimeoutWifi = 0;
    private static int netDetectTimeoutMobile = 0;
    private static int netDetectTimeoutBluetooth = 0;
    private static int netDetectTimeoutEther = 0;
    private static int netDetectTimeoutVirtual = 0;
    private static int netDetectTimeoutOther = 0;

    private static NetModel netSnifferModel = null;
    private static String netSnifferAddr;
    private static int netSnifferPort = 0;
    private static String netSnifferUrl = null;
    private static String netSnifferMagic = null;

    /**
     * The int caches treat any value of 0 or below as not loaded, so a configured value of 0 or
     * below is read again on every call instead of being kept.
     */
    private static int netSnifferRetry = 0;
    private static int netSnifferRetryWifi = 0;
    private static int netSnifferRetryMobile = 0;
    private static int netSnifferRetryBluetooth = 0;
    private static int netSnifferRetryEther = 0;
    private static int netSnifferRetryVirtual = 0;
    private static int netSnifferRetryOther = 0;
    
    /**
     * The delay arrays use null as the not-loaded marker. A per-type array that falls back can be
     * the same array object as netSnifferDelays, or as NetConstant.NET_SNIFFER_DELAYS_DEFAULT.
     */
    private static int[] netSnifferDelays = null;
    private static int[] netSnifferDelaysWifi = null;
    private static int[] netSnifferDelaysMobile = null;
    private static int[] netSnifferDelaysBluetooth = null;
    private static int[] netSnifferDelaysEther = null;
    private static int[] netSnifferDelaysVirtual = null;
    private static int[] netSnifferDelaysOther = null;

    /**
     * Holds the final ping model, because getPingModel stores its mapped result and runs no later
     * check on it.
     */
    private static NetModel netPingModel = null;
    private static String netPingAddr;
    private static int netPingPort = 0;
    private static int netPingCycle = 0;
    private static int netPingThreadsPerCycle = 0;
    private static int netPingThreadsPerCycleWifi = 0;
    private static int netPingThreadsPerCycleMobile = 0;
    private static int netPingThreadsPerCycleOther = 0;
    private static int netPingPacketPerThread = 0;
    private static int netPingPacketPerThreadWifi = 0;
    private static int netPingPacketPerThreadMobile = 0;
    private static int netPingPacketPerThreadOther = 0;
    private static int netPingPacketInterval = 0;
    private static int netPingPacketIntervalWifi = 0;
    private static int netPingPacketIntervalMobile = 0;
    private static int netPingPacketIntervalOther = 0;

    static String getDetectAddr() {
        // Reads config on every call until NetUtils.isAvaliableAddr accepts the stored value, so
        // an unusable configured address costs one config lookup per call.
        if (!NetUtils.isAvaliableAddr(netDetectAddr)) {
            netDetectAddr = getStringWithDefault("NET_DETECT_ADDR", "");
        }
        return netDetectAddr;
    }

    static String getDetectMagic() {
        // Null or empty means not loaded. Since the fallback is null, a missing key leaves the
        // field null, and the next call looks again.
        if (netDetectMagic == null || netDetectMagic.equals("")) {
            netDetectMagic = getStringWithDefault("NET_DETECT_MAGIC", null);
        }
        return netDetectMagic;
    }
    
    static NetModel getDetectModel() {
        // Parsing runs once per load, and the parsed model stays cached until reset() even if the
        // config changes.
        if (netDetectModel == null) {
            // A missing or empty key gives null here, which selects NetConstant.NET_MODEL_DEFAULT.
            // Names match case-insensitively, so "tcp" and "Tcp" both give NetModel.Tcp.
            String model = getStringWithDefault("NET_DETECT_MODEL", null);
            if (model == null) {
                netDetectModel = NetConstant.NET_MODEL_DEFAULT;
            } else if (model.equalsIgnoreCase("TCP")) {
                netDetectModel = NetModel.Tcp;
            } else { if (model.equalsIgnoreCase("ICMP")) {
                netDetectModel = NetModel.Icmp;
            } else { if (model.equalsIgnoreCase("DUMMY")) {
                netDetectModel = NetModel.Dummy;
            } else { if (model.equalsIgnoreCase("HTTP")) {
                netDetectModel = NetModel.Http;
            } else { if (model.equalsIgnoreCase("SYSTEM")) {
                netDetectModel = NetModel.System;
            } else {
                // Unrecognised names fall back to the default model rather than failing.
                netDetectModel = NetConstant.NET_MODEL_DEFAULT;
            }
        }}}} }
        
        // check
        NetModel realModel = netDetectModel;
        // The downgrade runs on every call against the current URL, magic, address and port. The
        // returned model can therefore move up once those settings load, while netDetectModel
        // keeps the configured value.
        if (NetModel.Http == realModel
                && (StringUtil.isNullOrEmpty(getDetectUrl()) || StringUtil.isNullOrEmpty(getDetectMagic()))) {
            realModel = NetModel.Tcp;
        }
        // Runs after the Http test so the downgrades chain. Example: model HTTP with an empty URL
        // becomes Tcp, and if the port is also 0 it then becomes Dummy.
        if (NetModel.Tcp == realModel
                && (StringUtil.isNullOrEmpty(getDetectAddr()) || getDetectPort() == 0)) {
            realModel = NetModel.Dummy;
        }
        Logger.d("NetParam", "getDetectModel: " + realModel);
        
        return realModel;
    }

    static int getDetectPort() {
        // 0 is both the initial value and the fallback, so an unset port is looked up again on
        // each call.
        if (!NetUtils.isAvaliablePort(netDetectPort)) {
            netDetectPort = getIntWithDefault("NET_DETECT_PORT", 0);
        }
        return netDetectPort;
    }

    static String getDetectUrl() {
        // Starts as null, but the fallback is "", so after the first call callers get "" rather
        // than null when the key is missing.
        if (!NetUtils.isAvaliableUrl(netDetectUrl)) {
            netDetectUrl = getStringWithDefault("NET_DETECT_URL", "");
        }
        return netDetectUrl;
    }

    /**
     * Parses a comma-separated list of ints, and one bad item discards the whole list in favour of
     * def. Items are trimmed, so " 200, 400" gives {200, 400}, while "200,x" gives def. A value of
     * "," splits into no items and also returns def. def is returned as passed, not copied.
     */
    static int[] getIntArrayWithDefault(String key, int[] def) {
        try {
            String valStr = McsConfig.get(key);
            if (valStr == null) {
                return def;
            }
            String[] items = valStr.split(",");
            if (items.length > 0) {
                int[] vals = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                    vals[i] = Integer.parseInt(items[i].trim());
                }
                return vals;
            }
        } catch (Exception e) {
            // fall back to default
        }
        return def;
    }

    /**
     * Parses the whole value without trimming, so "5 " fails and yields def. Any exception,
     * including one thrown by McsConfig.get, also yields def.
     */
    static int getIntWithDefault(String key, int def) {
        try {
            String valStr = McsConfig.get(key);
            if (valStr == null) {
                return def;
            }
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            return def;
        }
    }
    
    static NetReport getNetReport() {
        if (netReportType == null) {
            // A missing or empty key reads as "DEFAULT", unknown names also map to
            // NetReport.Default, and the choice stays cached until reset().
            String report = getStringWithDefault("NET_REPORT_TYPE", "DEFAULT");
            if (report.equalsIgnoreCase("DEFAULT")) {
                netReportType = NetReport.Default;
            } else if (report.equalsIgnoreCase("BASIC")) {
                netReportType = NetReport.Basic;
            } else if (report.equalsIgnoreCase("ANY")) {
                netReportType = NetReport.Any;
            } else {
                netReportType = NetReport.Default;
            }
        }
        
        return netReportType;
    }

    static String getPingAddr() {
        // Falls back to getDetectAddr(), so an empty NET_PING_ADDR makes ping use the detect
        // address. That fallback is stored here, so a later change to the detect address is not
        // seen while this field still passes the check.
        if (!NetUtils.isAvaliableAddr(netPingAddr)) {
            netPingAddr = getStringWithDefault("NET_PING_ADDR", "");
            if (!NetUtils.isAvaliableAddr(netPingAddr)) {
                netPingAddr = getDetectAddr();
            }
        }
        return netPingAddr;
    }

    /**
     * Both arguments are unused, so every network type gets the same cycle count, which defaults
     * to 1. A configured value of 0 or below is read again on each call and returned as it is.
     */
    static int getPingCycles(NetType netType, NetSubType netSubType) {
        if (netPingCycle <= 0) {
            netPingCycle = getIntWithDefault("NET_PING_CYCLE", 1);
        }
        
        // default
        return netPingCycle;
    }

    /**
     * Unlike the detect and sniffer getters, this getter runs no downgrade check, and a configured
     * HTTP maps straight to Tcp.
     */
    static NetModel getPingModel() {
        if (netPingModel == null) {
            String model = getStringWithDefault("NET_PING_MODEL", null);
            // With no key, the ping model copies the already-downgraded result of getDetectModel()
            // and caches it. It then stays fixed even if the detect settings later become
            // complete.
            if (model == null) {
                // use detect model default
                netPingModel = getDetectModel();
            } else if (model.equalsIgnoreCase("TCP")) {
                netPingModel = NetModel.Tcp;
            } else { if (model.equalsIgnoreCase("ICMP")) {
                netPingModel = NetModel.Icmp;
            } else { if (model.equalsIgnoreCase("DUMMY")) {
                netPingModel = NetModel.Dummy;
            } else { if (model.equalsIgnoreCase("HTTP")) {
                netPingModel = NetModel.Tcp;
            } else { if (model.equalsIgnoreCase("SYSTEM")) {
                netPingModel = NetModel.System;
            } else {
                // unknown, use detect model
                netPingModel = getDetectModel();
            }
        }}}} }

        return netPingModel;
    }

    /**
     * The base interval defaults to 100 and seeds the per-type values; netSubType is unused. Only
     * WIFI and Mobile have their own keys. Example: NET_PING_PACKET_INTERVAL=200 with no WIFI key
     * gives 200 for WIFI.
     */
    static int getPingPacketInterval(NetType netType, NetSubType netSubType) {
        if (netPingPacketInterval <= 0) {
            netPingPacketInterval = getIntWithDefault("NET_PING_PACKET_INTERVAL", 100);
        }
        
        // netType is compared by ==, so a null netType falls through to the Other branch along
        // with every type other than WIFI and Mobile.
        if (NetType.WIFI == netType) {
            if (netPingPacketIntervalWifi <= 0) {
                netPingPacketIntervalWifi = getIntWithDefault("NET_PING_PACKET_INTERVAL_WIFI", netPingPacketInterval);
            }
            return netPingPacketIntervalWifi;
        } else { if (NetType.Mobile == netType) {
            if (netPingPacketIntervalMobile <= 0) {
                netPingPacketIntervalMobile = getIntWithDefault("NET_PING_PACKET_INTERVAL_MOBILE", netPingPacketInterval);
            }
            return netPingPacketIntervalMobile;
        } else {
            if (netPingPacketIntervalOther <= 0) {
                netPingPacketIntervalOther = getIntWithDefault("NET_PING_PACKET_INTERVAL_OTHER", netPingPacketInterval);
            }
            return netPingPacketIntervalOther;
        }}
    }

    /**
     * Follows the same scheme as getPingPacketInterval, with a base default of 1 packet per
     * thread.
     */
    static int getPingPacketsPerThread(NetType netType, NetSubType netSubType) {
        if (netPingPacketPerThread <= 0) {
            netPingPacketPerThread = getIntWithDefault("NET_PING_PACKET_PER_THREAD", 1);
        }
        
        if (NetType.WIFI == netType) {
            if (netPingPacketPerThreadWifi <= 0) {
                netPingPacketPerThreadWifi = getIntWithDefault("NET_PING_PACKET_PER_THREAD_WIFI", netPingPacketPerThread);
            }
            return netPingPacketPerThreadWifi;
        } else { if (NetType.Mobile == netType) {
            if (netPingPacketPerThreadMobile <= 0) {
                netPingPacketPerThreadMobile = getIntWithDefault("NET_PING_PACKET_PER_THREAD_MOBILE", netPingPacketPerThread);
            }
            return netPingPacketPerThreadMobile;
        } else {
            if (netPingPacketPerThreadOther <= 0) {
                netPingPacketPerThreadOther = getIntWithDefault("NET_PING_PACKET_PER_THREAD_OTHER", netPingPacketPerThread);
            }
            return netPingPacketPerThreadOther;
        }}
    }

    static int getPingPort() {
        if (!NetUtils.isAvaliablePort(netPingPort)) {
            netPingPort = getIntWithDefault("NET_PING_PORT", 0);
            if (!NetUtils.isAvaliablePort(netPingPort)) {
                netPingPort = getDetectPort();
            }
        }
        return netPingPort;
    }

    /**
     * Follows the same scheme, with a base default of 5 threads per cycle. WIFI and Mobile have
     * their own keys, and all other types, null included, use the Other value.
     */
    static int getPingThreadsPerCycle(NetType netType, NetSubType netSubType) {
        if (netPingThreadsPerCycle <= 0) {
            netPingThreadsPerCycle = getIntWithDefault("NET_PING_THREADS_PER_CYCLE", 5);
        }
        
        if (NetType.WIFI == netType) {
            if (netPingThreadsPerCycleWifi <= 0) {
                netPingThreadsPerCycleWifi = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_WIFI", netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleWifi;
        } else { if (NetType.Mobile == netType) {
            if (netPingThreadsPerCycleMobile <= 0) {
                netPingThreadsPerCycleMobile = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_MOBILE", netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleMobile;
        } else {
            if (netPingThreadsPerCycleOther <= 0) {
                netPingThreadsPerCycleOther = getIntWithDefault("NET_PING_THREADS_PER_CYCLE_OTHER", netPingThreadsPerCycle);
            }
            return netPingThreadsPerCycleOther;
        }}
    }

    /**
     * -100000 is both the not-loaded marker and the answer for cases with no threshold, so callers
     * get -100000 for Bluetooth, Ether or an unmatched mobile subtype. WIFI defaults to -70. A
     * configured value of exactly -100000 is read again on each call.
     */
    static int getSignalNormal(NetType netType, NetSubType netSubType) {
        if (NetType.WIFI == netType) {
            if (-100000 == netSignalNormalWifi) {
                netSignalNormalWifi = getIntWithDefault("NET_SIGNAL_NORMAL_WIFI", -70);
            }
            return netSignalNormalWifi;
        } else {
            if (NetType.Mobile == netType) {
                // The mobile base is loaded before the subtype check, even for subtypes that end
                // up with no threshold, because it seeds the CDMA, EVDO and GSM defaults. Example:
                // NET_SIGNAL_NORMAL_MOBILE=-80 with no GSM key gives -80 for HSPA.
                if (-100000 == netSignalNormalMobile) {
                    netSignalNormalMobile = getIntWithDefault("NET_SIGNAL_NORMAL_MOBILE", -70);
                }

                if (NetSubType.CDMA == netSubType) {
                    if (-100000 == netSignalNormalCdma) {
                        netSignalNormalCdma = getIntWithDefault("NET_SIGNAL_NORMAL_CDMA", netSignalNormalMobile);
                    }
                    return netSignalNormalCdma;

                } else if (NetSubType.EVDO == netSubType) {
                    if (-100000 == netSignalNormalEvdo) {
                        netSignalNormalEvdo = getIntWithDefault("NET_SIGNAL_NORMAL_EVDO", netSignalNormalMobile);
                    }
                    return netSignalNormalEvdo;

                } else if (NetSubType.GPRS == netSubType || NetSubType.EDGE == netSubType || NetSubType.HSDPA == netSubType || NetSubType.HSPA == netSubType
                        || NetSubType.HSUPA == netSubType || NetSubType.UMTS == netSubType) {
                    // GPRS, EDGE, HSDPA, HSPA, HSUPA and UMTS all share this one GSM key and
                    // cache.
                    if (-100000 == netSignalNormalGsm) {
                        netSignalNormalGsm = getIntWithDefault("NET_SIGNAL_NORMAL_GSM", netSignalNormalMobile);
                    }
                    return netSignalNormalGsm;
                } else if (NetSubType.Unknow == netSubType) {
                }
            }

            // default
            return -100000;
        }
    }

    /**
     * Mirrors getSignalNormal, using the NET_SIGNAL_POOR_* keys and base defaults of -95, and
     * returning the same -100000 for types and subtypes without a threshold.
     */
    static int getSignalPoor(NetType netType, NetSubType netSubType) {
        if (NetType.WIFI == netType) {
            if (-100000 == netSignalPoorWifi) {
                netSignalPoorWifi = getIntWithDefault("NET_SIGNAL_POOR_WIFI", -95);
            }
            return netSignalPoorWifi;
        } else {
            if (NetType.Mobile == netType) {
                if (-100000 == netSignalPoorMobile) {
                    netSignalPoorMobile = getIntWithDefault("NET_SIGNAL_POOR_MOBILE", -95);
                }

                if (NetSubType.CDMA == netSubType) {
                    if (-100000 == netSignalPoorCdma) {
                        netSignalPoorCdma = getIntWithDefault("NET_SIGNAL_POOR_CDMA", netSignalPoorMobile);
                    }
                    return netSignalPoorCdma;

                } else if (NetSubType.EVDO == netSubType) {
                    if (-100000 == netSignalPoorEvdo) {
                        netSignalPoorEvdo = getIntWithDefault("NET_SIGNAL_POOR_EVDO", netSignalPoorMobile);
                    }
                    return netSignalPoorEvdo;

                } else if (NetSubType.GPRS == netSubType || NetSubType.EDGE == netSubType || NetSubType.HSDPA == netSubType || NetSubType.HSPA == netSubType
                        || NetSubType.HSUPA == netSubType || NetSubType.UMTS == netSubType) {
                    if (-100000 == netSignalPoorGsm) {
                        netSignalPoorGsm = getIntWithDefault("NET_SIGNAL_POOR_GSM", netSignalPoorMobile);
                    }
                    return netSignalPoorGsm;
                } else if (NetSubType.Unknow == netSubType) {
                }
            }

            // default
            return -100000;
        }
    }

    static String getSnifferAddr() {
        // Falls back to getDetectAddr() when NET_SNIFFER_ADDR is missing or rejected, and caches
        // whatever that fallback returned.
        if (!NetUtils.isAvaliableAddr(netSnifferAddr)) {
            netSnifferAddr = getStringWithDefault("NET_SNIFFER_ADDR", "");
            if (!NetUtils.isAvaliableAddr(netSnifferAddr)) {
                netSnifferAddr = getDetectAddr();
            }
        }
        return netSnifferAddr;
    }

    /**
     * Returns the delay for retry number retryIndex, in the unit the config uses, with a floor of
     * 100. Each per-type array falls back to the base array, and the base array falls back to
     * NetConstant.NET_SNIFFER_DELAYS_DEFAULT.
     */
    static int getSnifferDelay(NetType netType, NetSubType netSubType, int retryIndex) {
        if (netSnifferDelays == null) {
            netSnifferDelays = getIntArrayWithDefault("NET_SNIFFER_DELAYS", 
                    NetConstant.NET_SNIFFER_DELAYS_DEFAULT);
        }
        
        int[] delays = null;
        if (NetType.WIFI == netType) {
            if (netSnifferDelaysWifi == null) {
                netSnifferDelaysWifi = getIntArrayWithDefault("NET_SNIFFER_DELAYS_WIFI", netSnifferDelays);
            }
            delays = netSnifferDelaysWifi;
        } else { if (NetType.Mobile == netType) {
            if (netSnifferDelaysMobile == null) {
                netSnifferDelaysMobile = getIntArrayWithDefault("NET_SNIFFER_DELAYS_MOBILE", netSnifferDelays);
            }
            delays = netSnifferDelaysMobile;
        } else { if (NetType.Bluetooth == netType) {
            if (netSnifferDelaysBluetooth == null) {
                netSnifferDelaysBluetooth = getIntArrayWithDefault("NET_SNIFFER_DELAYS_BLUETOOTH", netSnifferDelays);
            }
            delays = netSnifferDelaysBluetooth;
        } else { if (NetType.Ether == netType) {
            if (netSnifferDelaysEther == null) {
                netSnifferDelaysEther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_ETHER", netSnifferDelays);
            }
            delays = netSnifferDelaysEther;
        } else { if (NetType.Virtual == netType) {
            if (netSnifferDelaysVirtual == null) {
                netSnifferDelaysVirtual = getIntArrayWithDefault("NET_SNIFFER_DELAYS_VIRTUAL", netSnifferDelays);
            }
            delays = netSnifferDelaysVirtual;
        } else { if (NetType.Other == netType) {
            if (netSnifferDelaysOther == null) {
                netSnifferDelaysOther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_OTHER", netSnifferDelays);
            }
            delays = netSnifferDelaysOther;
        } else {
            // Unknow shares the Other key and cache. Any other type, such as None or null, returns
            // 0 at once and skips the floor of 100.
            if (NetType.Unknow == netType) {
                if (netSnifferDelaysOther == null) {
                    netSnifferDelaysOther = getIntArrayWithDefault("NET_SNIFFER_DELAYS_OTHER", netSnifferDelays);
                }
                delays = netSnifferDelaysOther;
            } else {
                return 0;
            }
        }}}}}}
        
        // An index past the end reuses the last delay. With delays {200, 400, 800} and retryIndex
        // 5, the index is 2 and the result is 800. retryIndex must not be negative, because any
        // value below the length is used unchanged.
        int index = (delays.length <= retryIndex ? (delays.length - 1) : retryIndex);
        int delay = delays[index];
        // Raises small values to the floor, so a configured 50 is returned as 100.
        if (100 > delay) {    // lower bound
            delay = 100;
        }
        return delay;
    }

    static String getSnifferMagic() {
        // Falls back to getDetectMagic(), which can still return null. A null result leaves the
        // field unloaded, so the next call reads config again.
        if (netSnifferMagic == null || netSnifferMagic.equals("")) {
            netSnifferMagic = getStringWithDefault("NET_SNIFFER_MAGIC", null);
            if (netSnifferMagic == null || netSnifferMagic.equals("")) {
                netSnifferMagic = getDetectMagic();
            }
        }
        return netSnifferMagic;
    }

    /**
     * With no sniffer key or an unknown name, the sniffer model starts from the downgraded result
     * of getDetectModel() and caches that. It is then checked on every call against the sniffer's
     * own URL, magic, address and port.
     */
    static NetModel getSnifferModel() {
        if (netSnifferModel == null) {
            String model = getStringWithDefault("NET_SNIFFER_MODEL", null);
            Logger.d("NetParam", "get snifferModel: " + model);
            if (model == null) {
                // use detect model default
                netSnifferModel = getDetectModel();
            } else if (model.equalsIgnoreCase("TCP")) {
                netSnifferModel = NetModel.Tcp;
            } else { if (model.equalsIgnoreCase("ICMP")) {
                netSnifferModel = NetModel.Icmp;
            } else { if (model.equalsIgnoreCase("DUMMY")) {
                netSnifferModel = NetModel.Dummy;
            } else { if (model.equalsIgnoreCase("HTTP")) {
                netSnifferModel = NetModel.Http;
            } else { if (model.equalsIgnoreCase("SYSTEM")) {
                netSnifferModel = NetModel.System;
            } else {
                // unknown, use detect model
                netSnifferModel = getDetectModel();
            }
        }}}} }
        
        // check
        NetModel realModel = netSnifferModel;
        // The sniffer URL and magic fall back to the detect settings, so an Http sniffer still
        // passes this check when only the detect URL and magic are set.
        if (NetModel.Http == realModel
                && (StringUtil.isNullOrEmpty(getSnifferUrl()) || StringUtil.isNullOrEmpty(getSnifferMagic()))) {
            realModel = NetModel.Tcp;
        }
        // Example: sniffer model TCP with both NET_SNIFFER_PORT and NET_DETECT_PORT unset gives
        // port 0, so the result is Dummy.
        if (NetModel.Tcp == realModel
                && (StringUtil.isNullOrEmpty(getSnifferAddr()) || getSnifferPort() == 0)) {
            realModel = NetModel.Dummy;
        }
        Logger.d("NetParam", "getSnifferModel: " + realModel);
        
        return realModel;
    }

    static int getSnifferPort() {
        // Falls back to getDetectPort(), which can return 0; in that case both keys are looked up
        // again on the next call.
        if (!NetUtils.isAvaliablePort(netSnifferPort)) {
            netSnifferPort = getIntWithDefault("NET_SNIFFER_PORT", 0);
            if (!NetUtils.isAvaliablePort(netSnifferPort)) {
                netSnifferPort = getDetectPort();
            }
        }
        return netSnifferPort;
    }

    /**
     * The base retry count defaults to 8 and seeds the per-type values for WIFI, Mobile,
     * Bluetooth, Ether, Virtual and Other; netSubType is unused.
     */
    static int getSnifferRetry(NetType netType, NetSubType netSubType) {
        if (netSnifferRetry <= 0) {
            netSnifferRetry = getIntWithDefault("NET_SNIFFER_RETRY", 8);
        }
        
        if (NetType.WIFI == netType) {
            if (netSnifferRetryWifi <= 0) {
                netSnifferRetryWifi = getIntWithDefault("NET_SNIFFER_RETRY_WIFI", netSnifferRetry);
            }
            return netSnifferRetryWifi;
        } else { if (NetType.Mobile == netType) {
            if (netSnifferRetryMobile <= 0) {
                netSnifferRetryMobile = getIntWithDefault("NET_SNIFFER_RETRY_MOBILE", netSnifferRetry);
            }
            return netSnifferRetryMobile;
        } else { if (NetType.Bluetooth == netType) {
            if (netSnifferRetryBluetooth <= 0) {
                netSnifferRetryBluetooth = getIntWithDefault("NET_SNIFFER_RETRY_BLUETOOTH", netSnifferRetry);
            }
            return netSnifferRetryBluetooth;
        } else { if (NetType.Ether == netType) {
            if (netSnifferRetryEther <= 0) {
                netSnifferRetryEther = getIntWithDefault("NET_SNIFFER_RETRY_ETHER", netSnifferRetry);
            }
            return netSnifferRetryEther;
        } else { if (NetType.Virtual == netType) {
            if (netSnifferRetryVirtual <= 0) {
                netSnifferRetryVirtual = getIntWithDefault("NET_SNIFFER_RETRY_VIRTUAL", netSnifferRetry);
            }
            return netSnifferRetryVirtual;
        } else { if (NetType.Other == netType) {
            if (netSnifferRetryOther <= 0) {
                netSnifferRetryOther = getIntWithDefault("NET_SNIFFER_RETRY_OTHER", netSnifferRetry);
            }
            return netSnifferRetryOther;
        } else {
            // Unknow reuses the Other key and cache. None, null or any type not listed drops
            // through to the final return of 0.
            if (NetType.Unknow == netType) {
                if (netSnifferRetryOther <= 0) {
                    netSnifferRetryOther = getIntWithDefault("NET_SNIFFER_RETRY_OTHER", netSnifferRetry);
                }
                return netSnifferRetryOther;
            } else if (NetType.None == netType) {
            }
        }}}}}}
        
        // default
        return 0;
    }

    static String getSnifferUrl() {
        // The fallback reads NET_DETECT_URL from config directly instead of through
        // getDetectUrl(), so it neither uses nor fills the netDetectUrl cache.
        if (!NetUtils.isAvaliableUrl(netSnifferUrl)) {
            netSnifferUrl = getStringWithDefault("NET_SNIFFER_URL", "");
            if (!NetUtils.isAvaliableUrl(netSnifferUrl)) {
                netSnifferUrl = getStringWithDefault("NET_DETECT_URL", "");
            }
        }
        return netSnifferUrl;
    }

    /**
     * Treats an empty value like a missing key and returns def for both. Nothing is cached here,
     * so each call asks McsConfig.
     */
    static String getStringWithDefault(String key, String def) {
        String str = McsConfig.get(key);
        if (str != null && !str.equals("")) {
            return str;
        }
        return def;
    }

    /**
     * netSubType is unused. The per-type branches match getSnifferRetry: Unknow shares the Other
     * cache, and None or null gives 0.
     */
    static int getTimeout(NetType netType, NetSubType netSubType) {
        // Per-type timeouts without their own key fall back to NET_DETECT_TIMEOUT, or to 2000
        // when that key is unset.
        if (netDetectTimeout <= 0) {
            netDetectTimeout = getIntWithDefault("NET_DETECT_TIMEOUT", 2000);
        }
        
        if (NetType.WIFI == netType) {
            if (netDetectTimeoutWifi <= 0) {
                netDetectTimeoutWifi = getIntWithDefault("NET_DETECT_TIMEOUT_WIFI", netDetectTimeout);
            }
            return netDetectTimeoutWifi;
        } else { if (NetType.Mobile == netType) {
            if (netDetectTimeoutMobile <= 0) {
                netDetectTimeoutMobile = getIntWithDefault("NET_DETECT_TIMEOUT_MOBILE", netDetectTimeout);
            }
            return netDetectTimeoutMobile;
        } else { if (NetType.Bluetooth == netType) {
            if (netDetectTimeoutBluetooth <= 0) {
                netDetectTimeoutBluetooth = getIntWithDefault("NET_DETECT_TIMEOUT_BLUETOOTH", netDetectTimeout);
            }
            return netDetectTimeoutBluetooth;
        } else { if (NetType.Ether == netType) {
            if (netDetectTimeoutEther <= 0) {
                netDetectTimeoutEther = getIntWithDefault("NET_DETECT_TIMEOUT_ETHER", netDetectTimeout);
            }
            return netDetectTimeoutEther;
        } else { if (NetType.Virtual == netType) {
            if (netDetectTimeoutVirtual <= 0) {
                netDetectTimeoutVirtual = getIntWithDefault("NET_DETECT_TIMEOUT_VIRTUAL", netDetectTimeout);
            }
            return netDetectTimeoutVirtual;
        } else { if (NetType.Other == netType) {
            if (netDetectTimeoutOther <= 0) {
                netDetectTimeoutOther = getIntWithDefault("NET_DETECT_TIMEOUT_OTHER", netDetectTimeout);
            }
            return netDetectTimeoutOther;
        } else {
            if (NetType.Unknow == netType) {
                if (netDetectTimeoutOther <= 0) {
                    netDetectTimeoutOther = getIntWithDefault("NET_DETECT_TIMEOUT_OTHER", netDetectTimeout);
                }
                return netDetectTimeoutOther;
            } else if (NetType.None == netType) {
            }
        }}}}}}
        
        // default
        return 0;
    }

    /**
     * Clears every cache so the next getter reads McsConfig again. The address fields become ""
     * rather than null.
     */
    static void reset() {
        // Restores the null marker so getNetReport parses NET_REPORT_TYPE again on its next call.
        netReportType = null;

        // The signal fields go back to -100000, the exact value the signal getters test for.
        netSignalNormalWifi = -100000;
        netSignalNormalMobile = -100000;
        netSignalNormalGsm = -100000;
        netSignalNormalCdma = -100000;
        netSignalNormalEvdo = -100000;
        netSignalPoorWifi = -100000;
        netSignalPoorMobile = -100000;
        netSignalPoorGsm = -100000;
        netSignalPoorCdma = -100000;
        netSignalPoorEvdo = -100000;

        netDetectModel = null;
        netDetectAddr = "";
        netDetectPort = 0;
        netDetectUrl = null;
        netDetectMagic = null;
        netDetectTimeout = 0;
        netDetectTimeoutWifi = 0;
        netDetectTimeoutMobile = 0;
        netDetectTimeoutBluetooth = 0;
        netDetectTimeoutEther = 0;
        netDetectTimeoutVirtual = 0;
        netDetectTimeoutOther = 0;

        netSnifferModel = null;
        netSnifferAddr = "";
        netSnifferPort = 0;
        netSnifferUrl = null;
        netSnifferMagic = null;
        netSnifferRetry = 0;
        netSnifferRetryBluetooth = 0;
        netSnifferRetryEther = 0;
        netSnifferRetryMobile = 0;
        netSnifferRetryOther = 0;
        netSnifferRetryVirtual = 0;
        netSnifferRetryWifi = 0;
        // The delay arrays go back to null, the only marker getSnifferDelay checks, so its next
        // call parses the lists again.
        netSnifferDelays = null;
        netSnifferDelaysBluetooth = null;
        netSnifferDelaysEther = null;
        netSnifferDelaysMobile = null;
        netSnifferDelaysOther = null;
        netSnifferDelaysVirtual = null;
        netSnifferDelaysWifi = null;

        // Clearing the ping model lets it take a fresh copy of getDetectModel() on its next load.
        netPingModel = null;
        netPingAddr = "";
        netPingPort = 0;
        netPingCycle = 0;
        netPingThreadsPerCycle = 0;
        netPingThreadsPerCycleWifi = 0;
        netPingThreadsPerCycleMobile = 0;
        netPingThreadsPerCycleOther = 0;
        netPingPacketPerThread = 0;
        netPingPacketPerThreadWifi = 0;
        netPingPacketPerThreadMobile = 0;
        netPingPacketPerThreadOther = 0;
        netPingPacketInterval = 0;
        netPingPacketIntervalWifi = 0;
        netPingPacketIntervalMobile = 0;
        netPingPacketIntervalOther = 0;
    }
}
