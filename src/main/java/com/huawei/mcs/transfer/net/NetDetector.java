/*
 * Watches the device's connectivity and signal strength on Android and reports a NetInfo snapshot
 * to a NetMonitorCallback. start() fetches the system managers, registers a broadcast receiver for
 * connectivity and Wi-Fi RSSI changes and a phone-state listener for cellular signal, then
 * triggers a first refresh. Each event ends in check(), which reclassifies the active network and,
 * when it changed or a refresh was asked for, restarts probing. Probing is a chain: monitor()
 * launches a NetSniffer, its Success callback starts a NetPing, and the ping results fill
 * netInfo's quality fields. All paths end in report(), which uses the requireReport flag and
 * NetParam's policy to decide whether the observer is called, and stop() tears everything down and
 * sends one last forced report.
 */
package com.huawei.mcs.transfer.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.net.NetConstant.NetAction;
import com.huawei.mcs.transfer.net.NetConstant.NetModel;
import com.huawei.mcs.transfer.net.NetConstant.NetReport;
import com.huawei.mcs.transfer.net.NetConstant.NetSubType;
import com.huawei.mcs.transfer.net.NetConstant.NetType;
import com.huawei.tep.utils.Logger;

/**
 * Acts as the callback target for both its own NetPing and NetSniffer, so each callback first
 * checks that the calling object is still the current probe before touching shared state.
 */
public class NetDetector implements NetPing.NetPingCallback, NetSniffer.NetSnifferCallback
{
    private final static String TAG = "NetDetector";
    //the context for receiver
    protected Context appContext = null;
    //classes from system
    protected TelephonyManager telephonyManager = null;
    /**
     * Stays null until start() runs, and check() returns early while it is null, so checks made
     * before start() do nothing.
     */
    protected ConnectivityManager connectivityManager = null;
    protected WifiManager wifiManager = null;
    //the detector will receive news from broadcast and listener
    protected BroadcastReceiver broadcastReceiver = null;
    protected PhoneStateListener phoneStateListener = null;
    //the detection result of current network
    protected NetInfo netInfo = null;
    //classes for monitor
	protected NetSniffer netSniffer = null;
	/**
	 * At most one ping and one sniffer are tracked; each is set to null once it finishes, fails or
	 * is cancelled, and a null field means no probe of that kind is running.
	 */
	protected NetPing netPing = null;
    //the observer of netInfo will receive feedback from netMonitorCallback
	protected NetMonitorCallback netCallback = null;
	
	//methods
	public NetDetector(Context context, NetMonitorCallback callback)
	{
	    // With a null context or callback every field stays null, so start() later returns false
	    // and check(), monitor() and startPing() return early.
	    if(null == context || null == callback)
	    {
	        //do nothing
	        return;
	    }
	    //create values
	    this.appContext = context;
	    this.netCallback = callback;
	    this.netInfo = new NetInfo();
	    this.netPing = null;
	    this.netSniffer = null;
	}
	
	/**
	 * Stops any running sniffer and ping but leaves receivers and the phone listener registered,
	 * unlike stop(). A probe that is no longer alive is not cancelled, but the field is still
	 * cleared so the next monitor() or startPing() builds a fresh one.
	 */
	public void cancel()
	{
	    if(null != netSniffer)
        {
            if(netSniffer.isAlive())
            {
                netSniffer.cancel();
            }
            netSniffer = null;
        }
        if(null != netPing)
        {
            if(netPing.isAlive())
            {
                netPing.cancel();
            }
            netPing = null;
        }
	}
	
	/**
	 * Reclassifies the active network and decides whether to restart probing. The work runs
	 * through ThreadUtils.execute rather than directly in the caller. With refresh true, probing
	 * restarts even when NetInfo reports no change.
	 */
	public void check(final boolean refresh)
	{
	    ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if(null == netCallback)
                {
                    //do nothing
                    return;
                }
                if(null == connectivityManager)
                {
                    //do nothing
                    return;
                }
                if(null == netInfo)
                {
                    netInfo = new NetInfo();
                }
                //monitor the net;
                NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                // A null active network means nothing is connected, so the type becomes None and
                // the subtype Unknow.
                if(net != null)
                {
                    netType = convertNetType(net.getType());
                    netSubType = convertNetSubType(net.getSubtype());
                    Logger.d(TAG, "Check: " + NetUtils.getNetTypeDesc(netType) + " " + NetUtils.getNetSubTypeDesc(netSubType));
                }
                else
                {
                    netType = NetType.None;
                    netSubType = NetSubType.Unknow;
                }

                // The Wi-Fi RSSI and network id are read only while Wi-Fi is active; any other
                // type sets netID to -1, so a switch between two Wi-Fi networks shows up as a
                // change of netID.
                if(NetType.WIFI == netType)
                {
                    WifiInfo wifi = wifiManager.getConnectionInfo();
                    if(wifi != null)
                    {
                        signalWifi = wifi.getRssi();
                        netID = wifi.getNetworkId();
                    }
                }
                else
                {
                    netID = -1;
                }
                // updateNetInfo returns whether the stored snapshot changed; the signal passed in
                // is the one matching the newly detected type.
                boolean updated = netInfo.updateNetInfo(netType, netSubType, netID, getSignal(netType, netSubType));
                // Running probes are dropped when the network changed, a refresh was asked for, or
                // nothing is connected, because their results would describe a stale link.
                if(updated || refresh)
                {
                    cancel();
                }
                else if(NetType.None == netType)
                {
                    cancel();
                }
                // Three outcomes: with no network it only reports; with an unchanged network and
                // no refresh it only reports; otherwise it calls monitor(true), which resets the
                // sniffer counters and starts a new sniffer. For example, a switch from Wi-Fi to
                // mobile gives updated true, so cancel() then monitor(true).
                if(NetType.None == netType || (!updated && !refresh))
                {
                    report(requireReport);
                }
                else
                    monitor(true);
            }
        });
	}
	
    /**
     * Folds Android's mobile subtype codes into the coarser NetSubType set: 1xRTT and CDMA both
     * become CDMA, and EVDO_0 and EVDO_A both become EVDO. Any code not listed becomes Unknow, so
     * getSignal then has no signal to offer.
     */
    protected NetSubType convertNetSubType(int subtype)
	{
		switch(subtype)
		{
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return NetSubType.CDMA;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return NetSubType.CDMA;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return NetSubType.EDGE;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return NetSubType.EVDO;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return NetSubType.EVDO;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return NetSubType.GPRS;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return NetSubType.HSDPA;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return NetSubType.HSPA;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return NetSubType.HSUPA;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return NetSubType.UMTS;
			default:
				return NetSubType.Unknow;
		}
	}
    
    /**
     * Every mobile variant, including DUN, HIPRI, MMS, SUPL and WIMAX, maps to Mobile; codes not
     * listed map to Other.
     */
    protected NetType convertNetType(int type)
	{
		switch(type)
		{
			case ConnectivityManager.TYPE_WIFI:
				return NetType.WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_MOBILE_DUN:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_MOBILE_MMS:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_WIMAX:
				return NetType.Mobile;
			case ConnectivityManager.TYPE_BLUETOOTH:
				return NetType.Bluetooth;
			case ConnectivityManager.TYPE_ETHERNET:
                return NetType.Ether;
			case ConnectivityManager.TYPE_DUMMY:
                return NetType.Virtual;
			default:
				return NetType.Other;
		}
	}
    
    public NetInfo getLast()
    {
        return netInfo;
    }
    
    /**
     * Builds a readable dump of the current snapshot headed by a timestamp; with a null netInfo
     * only the timestamp line is returned.
     */
    public String getResult()
    {
        String strTemp = "";
        strTemp += "----" + DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "----\n";
        if(null != netInfo)
        {
            strTemp += "NetType: " + NetUtils.getNetTypeDesc(netInfo.netType) + "\n";
            strTemp += "NetSubType: " + NetUtils.getNetSubTypeDesc(netInfo.netSubType) + "\n";
            strTemp += "NetState: " + NetUtils.getNetStateDesc(netInfo.netState) + "\n";
            strTemp += "NetSignal: " + NetUtils.getNetSignalDesc(netInfo.netSignal) + "\n";
            strTemp += "NetQuality: " + NetUtils.getNetQualityDesc(netInfo.netQuality) + "\n";
            strTemp += "NetDither: " + NetUtils.getNetDitherDesc(netInfo.netDither) + "\n";
        }
        return strTemp;
    }
    
    /**
     * Chooses which cached signal reading belongs to the type and subtype: Wi-Fi uses the RSSI,
     * CDMA and EVDO use their own dBm values, and the GSM family (EDGE, GPRS, HSDPA, HSPA, HSUPA,
     * UMTS) shares the GSM value.
     */
    protected int getSignal(NetType type, NetSubType subType)
    {
        if(NetType.WIFI == type)
        {
            return signalWifi;
        }
        if(NetType.Mobile == type)
        {
            if(NetSubType.CDMA == subType)
            {
                return signalCdma;
            }
            if(NetSubType.EVDO == subType)
            {
                return signalEvdo;
            }
            if(NetSubType.EDGE == subType
                    || NetSubType.GPRS == subType
                    || NetSubType.HSDPA == subType
                    || NetSubType.HSPA == subType
                    || NetSubType.HSUPA == subType
                    || NetSubType.UMTS == subType
                    )
            {
                return signalGsm;
            }
            // An Unknow mobile subtype has no reading, so it falls through to the same default as
            // non-mobile types.
            if(NetSubType.Unknow == subType)
            {
                
            }
        }
        // The same value the signal fields start with and are reset to in stop(), so a type
        // without a reading looks like a field that was never updated.
        return -100000;
    }
    
    /**
     * Builds a diagnostics text from the event counters, the snapshot, whichever probes are
     * running and the latest ping statistics.
     */
    public String getStatics()
    {
        String strTemp = "";
        strTemp += "Total Network Changed: " + eventNetwork + " times\n";
        strTemp += "Total Signal Changed: " + eventSignal + " times\n";
        strTemp += "Total Sniffer: " + snifferTotal + " times\n";
        // pingTotal holds pings from finished runs and pingCurrent those of the run in progress,
        // so with 30 finished and 5 in flight this prints 35.
        strTemp += "Total Ping Send: " + (pingCurrent + pingTotal) + " times\n";
        strTemp += "\n";
        if(null != netInfo)
        {
            strTemp += "Total Reported: " + netInfo.reportCount + " times\n";
            strTemp += "Current Signal : " + netInfo.signalDbm + " dbm\n";
            strTemp += "Current Sniffer: " + netInfo.snifferCount + ", left: " + (netInfo.snifferMax - netInfo.snifferCount) + ", next wait: " + netInfo.snifferWait + " ms\n";
            strTemp += "\n";
        }
        if(null != netSniffer)
        {
            if(NetModel.Tcp == netSniffer.model)
            {
                strTemp += "The tcp sniffer is running..." + netSniffer.snifferAddr + netSniffer.snifferPort + "\n";
            }
            else if(NetModel.Icmp == netSniffer.model)
            {
                strTemp += "The sniffer is running..." + netSniffer.snifferAddr + "\n";
            }
            else if(NetModel.Http == netSniffer.model)
            {
                strTemp += "The http sniffer is running..." + netSniffer.snifferAddr + "\n";
            }
            else if(NetModel.System == netSniffer.model)
            {
                strTemp += "The reachable sniffer is running..." + netSniffer.snifferAddr + "\n";
            }
            else if(NetModel.Dummy == netSniffer.model)
            {
                strTemp += "Waitting...\n";
            }
            else
            {
                strTemp += "other...\n";
            }
        }
        if(null != netPing)
        {
            if(NetModel.Tcp == netPing.model)
            {
                strTemp += "The tcp sim ping is running..." + netPing.pingAddr + "\n";
            }
            else if(NetModel.Icmp == netPing.model)
            {
                // The ICMP count shown is the planned total, cycles times threads times packets;
                // for example 2 cycles of 3 threads with 4 packets each prints 24.
                strTemp += "The ping is running... " + netPing.pingAddr + " for " + (netPing.pingCycles * netPing.pingThreadsPerCycle * netPing.pingPacketsPerThread) + " times\n";
            }
            else if(NetModel.Http == netPing.model)
            {
                strTemp += "The http sim ping is running..." + netPing.pingAddr + "\n";
            }
            else if(NetModel.System == netPing.model)
            {
                strTemp += "The reachable ping is running..." + netPing.pingAddr + "\n";
            }
            else if(NetModel.Dummy == netPing.model)
            {
                strTemp += "Waitting...\n";
            }
            else
            {
                strTemp += "other...\n";
            }
        }
        if(null != netInfo && netInfo.pingCount > 0)
        {
            strTemp += "try: " + netInfo.pingCount + " pings.\n";
            strTemp += "lost: " + netInfo.pingLost + "%\n";
            // Delay figures are skipped at 100% loss, when no reply gave a time.
            if(netInfo.pingLost < 100)
            {
                strTemp += "tmin: " + netInfo.pingMin + "ms\n";
                strTemp += "tavg: " + netInfo.pingAvg + "ms\n";
                strTemp += "tmax: " + netInfo.pingMax + "ms\n";
            }
        }
        return strTemp;
    }

	/**
	 * Builds a ping that is not yet started, with address and port from NetParam and timing and
	 * volume taken for the netType and netSubType current at the call.
	 */
	protected NetPing initPing()
	{
		NetPing ping = new NetPing(NetParam.getPingModel(), this);
		ping.pingAddr = NetParam.getPingAddr();
		ping.pingPort = NetParam.getPingPort();
		ping.pingTimeout = NetParam.getTimeout(netType, netSubType);
		ping.pingCycles = NetParam.getPingCycles(netType, netSubType);
		ping.pingThreadsPerCycle = NetParam.getPingThreadsPerCycle(netType, netSubType);
		ping.pingPacketsPerThread = NetParam.getPingPacketsPerThread(netType, netSubType);
		ping.pingIntervalPerPacket = NetParam.getPingPacketInterval(netType, netSubType);
		return ping;
	}

	/**
	 * Builds a sniffer that is not yet started; snifferCount here is the retry budget for the
	 * current network, which netSnifferCallback later passes on to netInfo.updateSniffer.
	 */
	protected NetSniffer initSniffer()
	{
		NetSniffer sniffer = new NetSniffer(NetParam.getSnifferModel(), this);
		sniffer.snifferAddr = NetParam.getSnifferAddr();
		sniffer.snifferPort = NetParam.getSnifferPort();
		sniffer.snifferTimeout = NetParam.getTimeout(netType, netSubType);
		sniffer.snifferCount = NetParam.getSnifferRetry(netType, netSubType);
		return sniffer;
	}
	
	/**
	 * Ensures a sniffer is running. With force, the run counters restart at zero and a live
	 * sniffer is replaced; without force, a live sniffer is left alone and only a missing or
	 * finished one is recreated.
	 */
	public void monitor(boolean force)
	{
	    if(null == netCallback)
        {
            //do nothing
            return;
        }
        if(force)
        {
            snifferCount = 0;
            snifferFailed = 0;
        }
	    //create the new netSubObj
	    if(null == netSniffer)
        {
            netSniffer = initSniffer();
            netSniffer.start();
        }
        else
        {
            if(netSniffer.isAlive())
            {
                if(force)
                {
                    netSniffer.interrupt();
                    netSniffer.cancel();
                    netSniffer = initSniffer();
                    netSniffer.start();
                }
            }
            else
            {
                netSniffer = initSniffer();
                netSniffer.start();
            }
        }
	}
	
	/**
	 * Folds the results of the current ping into netInfo; callbacks from any other object are
	 * ignored, and the result is always 0.
	 */
	@Override
	public int netPingCallback(Object object, NetAction action)
	{
		if(object == netPing)
		{
			if(NetAction.Success == action)
			{
				// Success and Cancel are handled the same way: the finished run's count moves into
				// pingTotal and the in-progress count is cleared so getStatics does not count it
				// twice.
				pingTotal += netPing.pingCountTotal;
				pingCurrent = 0;
				boolean changed = false;
				//updateNetInfo the ping infomation
				changed |= netInfo.updateQuality(netPing.pingCountTotal
					, netPing.pingLostRate
					, netPing.pingDelayAvg
					, netPing.pingDelayMax
					, netPing.pingDelayMin);
				// A change in quality starts the sniffer again without resetting its counters, and
				// the field is cleared before reporting so the observer sees no ping running.
				if(changed)
				{
				    monitor(false);
				}
				//report
				netPing = null;
				report(requireReport);
			}
			else if (NetAction.Cancel == action)
			{
				pingTotal += netPing.pingCountTotal;
                pingCurrent = 0;
                boolean changed = false;
                //updateNetInfo the ping infomation
                changed |= netInfo.updateQuality(netPing.pingCountTotal
                    , netPing.pingLostRate
                    , netPing.pingDelayAvg
                    , netPing.pingDelayMax
                    , netPing.pingDelayMin);
                if(changed)
                {
                    monitor(false);
                }
                //report
                netPing = null;
                report(requireReport);
			}
			else if (NetAction.Progress == action)
			{
			    // Progress keeps the partial count in pingCurrent and updates the quality fields,
			    // but reports only under the normal policy, never forced.
			    int current = netPing.pingCountTotal;
			    pingCurrent = current;
				netInfo.updateQuality(current
                    , netPing.pingLostRate
                    , netPing.pingDelayAvg
                    , netPing.pingDelayMax
                    , netPing.pingDelayMin);
				report(false);
			}
			else if (NetAction.Fail == action)
			{
				// A failed ping leaves the quality fields as they were and goes back to sniffing.
				netPing = null;
                monitor(false);
                report(requireReport);
			}
		}
		return 0;
	}
    
    /**
     * Probe counters for the current sniffer run, reset by monitor(true) and stop(); snifferFailed
     * counts progress steps whose latency was negative.
     */
    private int snifferCount = 0;
    private int snifferFailed = 0;
    /**
     * Latest signal readings from the phone listener and the Wi-Fi receiver; getSignal picks the
     * one that fits the detected network.
     */
    private int signalGsm = -100000;
    private int signalCdma = -100000;
    private int signalEvdo = -100000;
    private int signalWifi = -100000;
    private int netID = -1;
	/**
	 * The type and subtype found by the last check(), also used to pick ping and sniffer
	 * parameters.
	 */
	private NetType netType = NetType.None;
	private NetSubType netSubType = NetSubType.Unknow;
	/**
	 * Lifetime counters only shown by getStatics; they are not reset by stop().
	 */
	private int eventNetwork = 0;
    private int eventSignal = 0;
    private int snifferTotal = 0;
    private int pingCurrent = 0;
    private int pingTotal = 0;
    
	/**
	 * Drives the sniffer phase. The field is read once into a local so the identity check and the
	 * reads after it refer to the same object even if the field is replaced meanwhile.
	 */
	@Override
	public int netSnifferCallback(Object object, NetAction action)
	{
	    NetSniffer sniffer = netSniffer;
	    
		if(object == sniffer)
		{
			if(NetAction.Progress == action)
			{
				// A negative latency marks a failed probe step.
				snifferCount++;
				snifferTotal++;
				if(sniffer != null && sniffer.latency < 0)
				{
				    snifferFailed++;
				}
				//calculate the sniffer interval
				int delay = NetParam.getSnifferDelay(netType, netSubType, snifferCount);
				netInfo.updateSniffer(snifferCount, delay, (null != sniffer ? sniffer.snifferCount : 0));
				//update alert
				if(snifferFailed > 1)
				{
					netInfo.updateQuality(snifferFailed, 100, 0, 0, 0);
					report(requireReport);
					return delay;
				}
				report(false);
				return delay;
			}
			else if(NetAction.Success == action)
			{
				// Only a successful sniffer leads on to a ping, so the ping phase never starts on
				// a link the sniffer could not reach.
				netSniffer = null;
				report(false);
				startPing();
			}
			else if(NetAction.Fail == action)
			{
				//report the entity part
				netSniffer = null;
				report(false);
			}
			else
			{
				//never happen
				netSniffer = null;
				report(false);
			}
		}
		else
		{
			Logger.d(TAG, "conflict in netSubObj while netSnifferCallback.");
		}
		return 0;
	}

    /**
     * Asks for the next decision in check() or the probe callbacks to deliver a report even if
     * nothing changed, then runs check().
     */
    public void refresh(boolean force)
	{
	    requireReport = true;
	    check(force);
	}
	
	/**
	 * Set by refresh() and cleared only by a forced report, so one refresh causes at most one
	 * forced delivery.
	 */
	private boolean requireReport = false;
	
	/**
	 * Synchronized because receivers, the listener and probe callbacks can all reach it. A forced
	 * call always reaches the observer; otherwise NetParam's policy decides, and each delivery is
	 * followed by netInfo.reported(). It returns the observer's result, or 0 when nothing was
	 * sent.
	 */
	protected synchronized int report(boolean force)
	{
	    int result = 0;
	    if(null == netInfo)
        {
            Logger.d(TAG, "report(): Conflict netInfo is null");
            netInfo = new NetInfo();
        }
	    if(force)
	    {
	        requireReport = false;
	        Logger.d(TAG, "report(): Force");
	        result = netCallback.netMonitorCallback(netInfo);
	        netInfo.reported();
	    }
	    else if(NetReport.Any == NetParam.getNetReport())
	    {
	        Logger.d(TAG, "report(): Any");
	        result = netCallback.netMonitorCallback(netInfo);
	        netInfo.reported();
	    }
	    else if(NetReport.Default == NetParam.getNetReport() && netInfo.isChangedDefault())
	    {
	        Logger.d(TAG, "report(): Default");
            result = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
	    }
        else if(NetReport.Basic == NetParam.getNetReport() && netInfo.isChangedBasic())
        {
            Logger.d(TAG, "report(): Basic");
            result = netCallback.netMonitorCallback(netInfo);
            netInfo.reported();
        }
	    else
	    {
	        if(netInfo.isChangedBasic())
            {
	            Logger.d(TAG, "report(): Unknow");
                result = netCallback.netMonitorCallback(netInfo);
                netInfo.reported();
            }
	    }
	    return result;
	}
	
	/**
	 * Returns false without doing anything when the constructor got a null argument; otherwise it
	 * leaves the detector listening and returns true.
	 */
	public boolean start()
	{
	    if(null == appContext)
	    {
	        //do nothing
	        return false;
	    }
	    if(null == netCallback)
	    {
	        //do nothing
	        return false;
	    }
	    // A second start() drops running probes and earlier receivers before new receivers are registered.
	    if(null != netPing || null != netSniffer)
	    {
	        //there are something running, stop these
	        cancel();
	    }
	    // The fields are cleared even when cancel() was skipped, so the first check after start()
	    // always builds new probes.
	    netPing = null;
	    netSniffer = null;
	    if(null != broadcastReceiver)
	    {
	        // The receiver is unregistered once here although it is registered twice below, one
	        // filter per action.
	        appContext.unregisterReceiver(broadcastReceiver);
	        broadcastReceiver = null;
	    }
	    // The old listener is detached only when a TelephonyManager from an earlier start()
	    // exists.
	    if(null != phoneStateListener && null != telephonyManager)
	    {
	        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	    }
	    phoneStateListener = null;
		//get all system manager
		telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
		//register for broadcast event
		broadcastReceiver = new BroadcastReceiver()
		{
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                do
                {
                    // A connectivity change always forces a refresh, because the network itself
                    // may have changed.
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                    {
                        eventNetwork++;
                        //refresh net
                        refresh(true);
                        break;
                    }
                    // An RSSI change updates the cached Wi-Fi signal; if Wi-Fi is the current type
                    // a plain check suffices, otherwise the stored type may be stale, so a forced
                    // refresh runs instead.
                    if(action.equals(WifiManager.RSSI_CHANGED_ACTION))
                    {
                        WifiInfo wifi = wifiManager.getConnectionInfo();
                        if(wifi != null)
                        {
                            signalWifi = wifi.getRssi();
                        }
                        eventSignal++;
                        if(NetType.WIFI == netType)
                        {
                            check(false);
                        }
                        else
                        {
                            Logger.d(TAG, NetUtils.getNetTypeDesc(netType));
                            refresh(true);
                        }
                        break;
                    }
                }while(false);
            }
        };
        //listen all the signal event
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength)
            {
                super.onSignalStrengthsChanged(signalStrength);
                eventSignal++;
                // GSM strength comes in ASU and is turned into dBm with 2*ASU-113, so ASU 20 gives
                // -73; CDMA and EVDO already give dBm.
                if(signalStrength.isGsm())
                {
                    signalGsm = signalStrength.getGsmSignalStrength() * 2 - 113;
                }
                else
                {
                    signalCdma = signalStrength.getCdmaDbm();
                    signalEvdo = signalStrength.getEvdoDbm();
                }
                // Every signal change runs a non-forced check, so probing restarts only if NetInfo
                // sees a change.
                check(false);
            }
        };
        
        appContext.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        appContext.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		//fire a check manual
		refresh(true);
		return true;
	}
	
	/**
	 * Starts a new ping for the current network; does nothing once stop() has cleared netCallback.
	 */
	protected void startPing()
	{
		do
		{
			if(null == netCallback)
			{
				break;
			}
			//New a task to ping
			if(null != netPing && netPing.isAlive())
			{
				// A ping still running is interrupted and cancelled before it is replaced, so at
				// most one live ping is tracked by the field.
				netPing.interrupt();
				netPing.cancel();
				initPing();
			}
			netPing = initPing();
            netPing.start();
		}while(false);
	}
	
	/**
	 * Tears down probes and listeners, clears the cached readings and counters, and stores an
	 * Unknow snapshot with empty quality in netInfo. Then it sends one forced report and clears
	 * netCallback, so later events, checks and probe starts return early. It always returns true.
	 */
	public boolean stop()
	{
	    if(null == netInfo)
        {
            netInfo = new NetInfo();
        }
	    //stop task
        if(null != netPing)
        {
            if(netPing.isAlive())
            {
                netPing.cancel();
            }
            netPing = null;
        }
        if(null != netSniffer)
        {
            if(netSniffer.isAlive())
            {
                netSniffer.cancel();
            }
            netSniffer = null;
        }
        //unregister and clean
        if(null != broadcastReceiver)
        {
            if(null != appContext)
            {
                appContext.unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = null;
        }
        if(null != phoneStateListener)
        {
            if(null != telephonyManager)
            {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
        //clear values
        snifferCount = 0;
        snifferFailed = 0;
        netInfo.updateSniffer(0, 0, 0);
        signalGsm = -100000;
        signalCdma = -100000;
        signalEvdo = -100000;
        signalWifi = -100000;
        // The type is set to Unknow, not None, so getSignal falls through to the default value and
        // the final report shows the detector as stopped rather than as disconnected.
        netType = NetType.Unknow;
        netSubType = NetSubType.Unknow;
        netID = -1;
        netInfo.updateNetInfo(netType, netSubType, netID, getSignal(netType, netSubType));
        pingCurrent = 0;
        netInfo.updateQuality(0, 0, 0, 0, 0);
        //report all
        if(null != netCallback)
        {
            report(true);
            netCallback = null;
        }
        return true;
	}
}
