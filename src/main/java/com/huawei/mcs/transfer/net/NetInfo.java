/*
 * Keeps one network's status: its type, subtype, id, signal level, ping-based quality, dither and
 * an overall state derived from these. Raw input arrives through updateNetInfo (type, subtype, id
 * and signal strength) and updateQuality (ping statistics). From these the class derives the
 * signal level from NetParam thresholds, the quality from loss and average ping, the dither from
 * ping ratios, and the state from signal and quality together. Each private setter writes only a
 * differing value and then raises the basic flag (type, subtype, id, state) or the extension flag
 * (signal, quality, dither). The isChanged methods read these flags until reported() clears them.
 */
package com.huawei.mcs.transfer.net;

import com.huawei.mcs.transfer.net.NetConstant.NetDither;
import com.huawei.mcs.transfer.net.NetConstant.NetQuality;
import com.huawei.mcs.transfer.net.NetConstant.NetSignal;
import com.huawei.mcs.transfer.net.NetConstant.NetState;
import com.huawei.mcs.transfer.net.NetConstant.NetSubType;
import com.huawei.mcs.transfer.net.NetConstant.NetType;
import com.huawei.tep.utils.Logger;

public class NetInfo {
    private static final String TAG = "NetInfo";
    public int netID;
    public NetType netType = NetType.Unknow;
    public NetSubType netSubType = NetSubType.Unknow;
    public NetState netState = NetState.Unknow;
    public NetSignal netSignal = NetSignal.Unknow;
    public NetQuality netQuality = NetQuality.Unknow;
    public NetDither netDither = NetDither.Unknow;
    /**
     * Sniffer values are only stored by updateSniffer; no method shown here reads them.
     */
    protected int snifferCount = 0;
    protected int snifferWait = 0;
    protected int snifferMax = 0;
    /**
     * Ping statistics set together by updateQuality. calcQuality compares pingLost against 100 for
     * total loss and against 10, 20 and 40 for busier grades.
     */
    protected int pingAvg = 0;
    protected int pingMax = 0;
    protected int pingMin = 0;
    protected int pingLost = 0;
    protected int pingCount = 0;
    /**
     * -100 * 1000 marks an unknown reading; calcNetSignalInDbm maps it to NetSignal.Unknow and
     * writes it back when the mobile subtype is unrecognised.
     */
    protected int signalDbm = (-100 * 1000);
    /**
     * Incremented once per reported() call and never reset here.
     */
    protected int reportCount = 0;
    /**
     * Raised by the setters for type, subtype, id and state; the extension flag is raised for
     * signal, quality and dither. Both stay set until reported().
     */
    private boolean infoChangedBasic = false;
    private boolean infoChangedExtension = false;

    /**
     * Stores the reading and grades it against the normal and poor thresholds from NetParam for
     * the current type and subtype: at or above normal is Strong, at or above poor is Normal,
     * below is Poor. For example, with thresholds of -70 and -90, a reading of -80 gives Normal.
     * Returns true when a WIFI or Mobile signal rises from Unknow or Poor to Normal or Strong, or
     * when calcState reports a recovery to Stable.
     */
    private boolean calcNetSignalInDbm(int signalInDbm) {
        boolean flag = true;
        // The previous level is saved before any setter runs, so the improvement test at the end
        // can compare old and new.
        NetSignal deepNetSignal = netSignal;
        signalDbm = signalInDbm;
        if (NetType.WIFI == netType) {
            if ((-100 * 1000) == signalDbm) {
                setNetSignal(NetSignal.Unknow);
            } else if (NetParam.getSignalNormal(netType, netSubType) <= signalDbm) {
                setNetSignal(NetSignal.Strong);
            } else if (NetParam.getSignalPoor(netType, netSubType) <= signalDbm) {
                setNetSignal(NetSignal.Normal);
            } else {
                setNetSignal(NetSignal.Poor);
            }
        } else if (NetType.Mobile == netType) {
            int poorSignal = NetParam.getSignalPoor(netType, netSubType);
            int normalSignal = NetParam.getSignalNormal(netType, netSubType);
            // CDMA, EVDO and the GSM-family subtypes are graded by the same rule; only the
            // thresholds NetParam returns for each subtype differ.
            if (NetSubType.CDMA == netSubType) {
                if ((-100 * 1000) == signalDbm) {
                    setNetSignal(NetSignal.Unknow);
                } else if (normalSignal <= signalDbm) {
                    setNetSignal(NetSignal.Strong);
                } else if (poorSignal <= signalDbm) {
                    setNetSignal(NetSignal.Normal);
                } else {
                    setNetSignal(NetSignal.Poor);
                }
            } else if (NetSubType.EVDO == netSubType) {
                if ((-100 * 1000) == signalDbm) {
                    setNetSignal(NetSignal.Unknow);
                } else if (normalSignal <= signalDbm) {
                    setNetSignal(NetSignal.Strong);
                } else if (poorSignal <= signalDbm) {
                    setNetSignal(NetSignal.Normal);
                } else {
                    setNetSignal(NetSignal.Poor);
                }
            } else if (NetSubType.GPRS == netSubType || NetSubType.EDGE == netSubType || NetSubType.HSDPA == netSubType
                    || NetSubType.HSPA == netSubType
                    || NetSubType.HSUPA == netSubType
                    || NetSubType.UMTS == netSubType) {
                if ((-100 * 1000) == signalDbm) {
                    setNetSignal(NetSignal.Unknow);
                } else if (signalDbm >= normalSignal) {
                    setNetSignal(NetSignal.Strong);
                } else if (signalDbm >= poorSignal) {
                    setNetSignal(NetSignal.Normal);
                } else {
                    setNetSignal(NetSignal.Poor);
                }
            } else {
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSubType:"
                        + netSubType);
                // The stored reading is reset together with the level, so signalDbm never holds a
                // value for a subtype that could not be graded.
                signalDbm = (-100 * 1000);
                setNetSignal(NetSignal.Unknow);
            }
        } else {
            // Non-radio types (Bluetooth, Ether, Virtual, Other, None) have no signal level.
            // calcState expects Unknow for them and treats anything else as a conflict.
            setNetSignal(NetSignal.Unknow);
        }

        // These branches only log mismatches between type and signal. Only the final else, for an
        // unrecognised type, writes a value.
        if (NetType.WIFI == netType || NetType.Mobile == netType) {
            if (NetSignal.None == netSignal) {
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
            }
        } else if (NetType.Bluetooth == netType || NetType.Ether == netType || NetType.Virtual == netType
                || NetType.Other == netType
                || NetType.None == netType) {
            if (NetSignal.Unknow != netSignal) {
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
            }
        } else {
            Logger.d(TAG, "calcSignal(): Conflict in NetType:" + netType);
            setNetSignal(NetSignal.Unknow);
        }

        // Only WIFI or Mobile can produce true here. A move from Poor to Strong returns true; a
        // move from Normal to Strong, or from Poor to Poor, returns false.
        if (((NetType.WIFI == netType) || (NetType.Mobile == netType))
                && ((NetSignal.Unknow == deepNetSignal) || (NetSignal.Poor == deepNetSignal))) {
            if ((NetSignal.Strong == netSignal) || (NetSignal.Normal == netSignal)) {
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        // The signal feeds the state, so the state is recomputed after the new level is set. The
        // compound |= always evaluates calcState, even when flag is already true.
        flag |= calcState();
        return flag;
    }

    /**
     * Like the other private setters, writes only when the value differs and returns whether it
     * did. Repeating a value leaves the change flags untouched.
     */
    private boolean setNetDither(NetDither netDither) {
        if (netDither != this.netDither) {
            infoChangedExtension = true;
            this.netDither = netDither;
            return true;
        }

        return false;
    }

    /**
     * The id, subtype, type and state setters raise the basic flag. The dither, quality and signal
     * setters raise the extension flag.
     */
    private boolean setNetID(int netID) {
        if (netID != this.netID) {
            infoChangedBasic = true;
            this.netID = netID;
            return true;
        }

        return false;
    }

    private boolean setNetQuality(NetQuality netQuality) {
        if (netQuality != this.netQuality) {
            infoChangedExtension = true;
            this.netQuality = netQuality;
            return true;
        }

        return false;
    }

    private boolean setNetSignal(NetSignal netSignal) {
        if (netSignal != this.netSignal) {
            infoChangedExtension = true;
            this.netSignal = netSignal;
            return true;
        }

        return false;
    }

    private boolean setNetState(NetState netState) {
        if (netState != this.netState) {
            infoChangedBasic = true;
            this.netState = netState;
            return true;

        }

        return false;
    }

    private boolean setNetSubType(NetSubType netSubType) {
        if (netSubType != this.netSubType) {
            infoChangedBasic = true;
            this.netSubType = netSubType;
            return true;
        }

        return false;
    }

    private boolean setNetType(NetType netType) {
        if (netType != this.netType) {
            infoChangedBasic = true;
            this.netType = netType;
            return true;
        }

        return false;
    }

    /**
     * Grades jitter from integer ratios of the ping times. For example, min 20, avg 30, max 80
     * gives ratios 1, 2 and 4. The first test fails because 2 is not below 2, and avg/min below 2
     * yields Some. With min 10, avg 50, max 300 the ratios are 5, 6 and 30, max is not below 100,
     * so the result is Part.
     */
    public boolean calcDither() {
        // The one-pass loop lets break skip the grading and jump to the shared Unknow path below.
        do {
            // All three values must be positive. This also guards the divisions below against
            // division by zero.
            if (0 >= pingMin || 0 >= pingAvg || 0 >= pingMax) {
                break;
            }
            int deltaMinAvg = pingAvg / pingMin;
            int deltaAvgMax = pingMax / pingAvg;
            int deltaMinMax = pingMax / pingMin;
            if (deltaMinAvg < 2 && deltaAvgMax < 2 && deltaMinMax < 5) {
                setNetDither(NetDither.None);
            } else if (deltaMinAvg < 2) {
                setNetDither(NetDither.Some);
            } else if (pingMax < 100) {
                setNetDither(NetDither.Some);
            } else if (deltaAvgMax < 2) {
                setNetDither(NetDither.Many);
            } else {
                setNetDither(NetDither.Part);
            }

            // Both paths return false, so calcDither never affects its callers' results.
            return false;
        } while (false);
        Logger.d(TAG, "netDither(): Conflict ping value"
                + ", pingMin:" + pingMin
                + "; pingAvg:" + pingAvg
                + "; pingMax:" + pingMax);
        setNetDither(NetDither.Unknow);

        return false;
    }

    /**
     * No samples (pingCount 0) means Unknow quality and dither, and any leftover ping values are
     * only logged. Otherwise loss is checked first, from total loss downward, and only with no
     * loss does the average time decide. For example, pingLost 15 gives Busy3, while pingLost 0
     * with pingAvg 250 gives Good. Dither is computed only when some pings were answered.
     */
    protected boolean calcQuality() {
        if (0 == pingCount) {
            if ((0 < pingLost) || (0 < pingAvg) || (0 < pingMax) || (0 < pingMin)) {
                Logger.d(TAG, "calcQuality(): pingCount conflict, pingLost:"
                        + pingLost
                        + "; pingAvg:"
                        + pingAvg
                        + "; pingMax:"
                        + pingMax
                        + "; pingMin:" + pingMin);
            }
            setNetQuality(NetQuality.Unknow);
            setNetDither(NetDither.Unknow);
        } else if (100 == pingLost) {
            setNetQuality(NetQuality.Lost);
            setNetDither(NetDither.Unknow);
        } else if (40 < pingLost) {
            setNetQuality(NetQuality.Bad);
            calcDither();
        } else if (20 < pingLost) {
            setNetQuality(NetQuality.Low);
            calcDither();
        } else if (10 < pingLost) {
            setNetQuality(NetQuality.Busy3);
            calcDither();
        } else if (0 < pingLost) {
            setNetQuality(NetQuality.Busy2);
            calcDither();
        } else if (600 < pingAvg) {
            setNetQuality(NetQuality.Busy1);
            calcDither();
        } else if (300 < pingAvg) {
            setNetQuality(NetQuality.Normal);
            calcDither();
        } else if (100 < pingAvg) {
            setNetQuality(NetQuality.Good);
            calcDither();
        } else {
            setNetQuality(NetQuality.Fine);
            calcDither();
        }

        // True for Unknow, Lost, Bad or Low quality, or for a state recovery. The
        // non-short-circuit | makes calcState run every time, so the state stays in step with the
        // new quality even when the left side is already true.
        return (((NetQuality.Unknow == netQuality) || (NetQuality.Lost == netQuality)
                || (NetQuality.Bad == netQuality) || (NetQuality.Low == netQuality)) | calcState());
    }

    /**
     * Combines type, signal and quality into a state. For WIFI or Mobile, Fine through Busy3 is
     * Stable, Low or Bad is Unstable, and Lost is Disconnected, except that a Poor signal caps
     * good quality at Unstable. Wired and other types require an Unknow signal. Type None maps
     * every known quality to Disconnected. Returns true only for a move from Disconnected or
     * Unstable to Stable. A move from Unknow to Stable returns false.
     */
    protected boolean calcState() {
        boolean result = false;
        // Snapshot taken before any setter runs, for the recovery test at the end.
        NetState deepNetState = netState;

        if ((NetType.WIFI == netType) || (NetType.Mobile == netType)) {
            if (NetSignal.Unknow == netSignal) {
                if ((NetQuality.Fine == netQuality) || (NetQuality.Good == netQuality)
                        || (NetQuality.Normal == netQuality) || (NetQuality.Busy1 == netQuality)
                        || (NetQuality.Busy2 == netQuality) || (NetQuality.Busy3 == netQuality)) {
                    setNetState(NetState.Stable);
                } else if ((NetQuality.Low == netQuality) || (NetQuality.Bad == netQuality)) {
                    setNetState(NetState.Unstable);
                } else if (NetQuality.Lost == netQuality) {
                    setNetState(NetState.Disconnected);
                } else if (NetQuality.Unknow == netQuality) {
                    Logger.d(TAG, "calcState() NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    setNetState(NetState.Unknow);
                } else {
                    Logger.d(TAG, "calcState() NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Unknow);
                }
            } else if (NetSignal.Poor == netSignal) {
                // A poor signal overrides good ping results, so the state is Unstable rather than
                // Stable.
                if ((NetQuality.Fine == netQuality) || (NetQuality.Good == netQuality)
                        || (NetQuality.Normal == netQuality) || (NetQuality.Busy1 == netQuality)
                        || (NetQuality.Busy2 == netQuality) || (NetQuality.Busy3 == netQuality)) {
                    Logger.d(TAG, "calcState(): conflict in poor signal, netQuality="
                            + NetUtils.getNetQualityDesc(netQuality));
                    setNetState(NetState.Unstable);
                } else if ((NetQuality.Low == netQuality) || (NetQuality.Bad == netQuality)) {
                    setNetState(NetState.Unstable);
                } else if (NetQuality.Lost == netQuality) {
                    setNetState(NetState.Disconnected);
                } else if (NetQuality.Unknow == netQuality) {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:"
                            + NetUtils.getNetQualityDesc(netQuality));
                    setNetState(NetState.Unknow);
                } else {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Unknow);
                }
            } else if ((NetSignal.Normal == netSignal) || (NetSignal.Strong == netSignal)) {
                if ((NetQuality.Fine == netQuality) || (NetQuality.Good == netQuality)
                        || (NetQuality.Normal == netQuality) || (NetQuality.Busy1 == netQuality)
                        || (NetQuality.Busy2 == netQuality) || (NetQuality.Busy3 == netQuality)) {
                    setNetState(NetState.Stable);
                } else if ((NetQuality.Low == netQuality) || (NetQuality.Bad == netQuality)) {
                    setNetState(NetState.Unstable);
                } else if (NetQuality.Lost == netQuality) {
                    setNetState(NetState.Disconnected);
                } else if (NetQuality.Unknow == netQuality) {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    setNetState(NetState.Unknow);
                } else {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Unknow);
                }
            } else {
                Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
                setNetState(NetState.Unknow);
            }
        } else if ((NetType.Bluetooth == netType) || (NetType.Ether == netType) || (NetType.Virtual == netType)
                || (NetType.Other == netType)) {
            if (NetSignal.Unknow == netSignal) {
                if ((NetQuality.Fine == netQuality) || (NetQuality.Good == netQuality)
                        || (NetQuality.Normal == netQuality) || (NetQuality.Busy1 == netQuality)
                        || (NetQuality.Busy2 == netQuality) || (NetQuality.Busy3 == netQuality)) {
                    setNetState(NetState.Stable);
                } else if ((NetQuality.Low == netQuality) || (NetQuality.Bad == netQuality)) {
                    setNetState(NetState.Unstable);
                } else if (NetQuality.Lost == netQuality) {
                    setNetState(NetState.Disconnected);
                } else if (NetQuality.Unknow == netQuality) {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    setNetState(NetState.Unknow);
                } else {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Unknow);
                }
            } else {
                Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
                setNetState(NetState.Unknow);
            }
        } else if (NetType.None == netType) {
            // With no network, good or busy quality is a contradiction that is logged. The state
            // still becomes Disconnected.
            if (NetSignal.Unknow == netSignal) {
                if ((NetQuality.Fine == netQuality) || (NetQuality.Good == netQuality)
                        || (NetQuality.Normal == netQuality)) {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Disconnected);
                } else if ((NetQuality.Busy1 == netQuality) || (NetQuality.Busy2 == netQuality)
                        || (NetQuality.Busy3 == netQuality) || (NetQuality.Low == netQuality)
                        || (NetQuality.Bad == netQuality)) {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Disconnected);
                } else if ((NetQuality.Lost == netQuality) || (NetQuality.Unknow == netQuality)) {
                    setNetState(NetState.Disconnected);
                } else {
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    setNetState(NetState.Unknow);
                }
            } else {
                Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
                setNetState(NetState.Unknow);
            }
        } else {
            Logger.d(TAG, "calcState(): Conflict in NetType:" + netType);
            setNetState(NetState.Unknow);
        }

        // Only a recovery into Stable counts. Losing stability, or staying Stable, returns false.
        if (((NetState.Disconnected == deepNetState) || (NetState.Unstable == deepNetState))
                && (NetState.Stable == netState)) {
            result = true;
        }

        return result;
    }

    boolean isChangedBasic() {
        return infoChangedBasic;
    }

    /**
     * True if either group of fields changed since the last reported() call.
     */
    boolean isChangedDefault() {
        return infoChangedBasic | infoChangedExtension;
    }

    boolean isChangedExtension() {
        return infoChangedExtension;
    }

    /**
     * Call after the changes have been passed on. Both flags are cleared together, so a later
     * change raises them again.
     */
    void reported() {
        reportCount++;
        infoChangedBasic = false;
        infoChangedExtension = false;
    }

    /**
     * The three setters run first, so calcNetSignalInDbm reads the thresholds for the new type and
     * subtype. Each |= evaluates its setter even after result becomes true. If the type, subtype
     * or id changed, the ping statistics from the old network are cleared first. The result of
     * that clearing is ignored.
     */
    protected boolean updateNetInfo(NetType netType, NetSubType netSubType, int netID,
                                    int signalInDbm) {
        boolean result = false;
        result |= setNetType(netType);
        result |= setNetSubType(netSubType);
        result |= setNetID(netID);
        if (result) {
            // All zeros means no samples. calcQuality then sets quality and dither to Unknow and
            // recomputes the state for the new network.
            updateQuality(0, 0, 0, 0, 0);
        }

        result |= calcNetSignalInDbm(signalInDbm);
        return result;
    }

    /**
     * Stores the five values as a set, then derives quality, dither and state from them. The
     * result is calcQuality's: true for poor or unknown quality, or for a recovery to Stable.
     */
    protected boolean updateQuality(int pingCount, int pingLost, int pingAvg, int pingMax,
                                    int pingMin) {
        Logger.d(TAG, "updateQuality(): pingCount:" + pingCount
                + "; pingLost:" + pingLost
                + "; pingAvg:" + pingAvg
                + "; pingMin:" + pingMin);
        this.pingCount = pingCount;
        this.pingLost = pingLost;
        this.pingAvg = pingAvg;
        this.pingMax = pingMax;
        this.pingMin = pingMin;
        return calcQuality();
    }

    /**
     * Only stores the three values. No state is derived and no change flag is raised.
     */
    protected void updateSniffer(int snifferCount, int snifferWait, int snifferMax) {
        this.snifferCount = snifferCount;
        this.snifferWait = snifferWait;
        this.snifferMax = snifferMax;
    }
}
