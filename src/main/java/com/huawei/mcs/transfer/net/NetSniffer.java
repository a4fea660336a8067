/*
 * A thread that probes snifferAddr up to snifferCount times, stops at the first positive latency,
 * and reports through NetSnifferCallback. Each round first sends Progress; the callback's return
 * value sets the wait before the probe, and a negative value ends the loop. model selects the
 * probe: a timed TCP connect, a reachability check, an HTTP fetch of a configured URL whose body
 * must hold a configured marker, or the fixed value 10, which Icmp also uses. At the end it sends
 * Cancel, Fail when latency is negative, or Success, and latency holds the last result.
 */
package com.huawei.mcs.transfer.net;

import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class NetSniffer extends Thread{

    private static final String TAG = "NetSniffer";

    protected NetConstant.NetModel model = NetConstant.NetModel.Tcp;

    protected String snifferAddr = "";
    protected int snifferPort = 0;
    protected int snifferTimeout = 2000;
    protected int snifferCount = 10;
    /**
     * Stays 0 if no probe ran, for example when the first Progress callback returns a negative
     * wait, and that case ends as Success.
     */
    protected int latency = 0;

    /**
     * Overwritten each round by the value the Progress callback returns.
     */
    private int wait = 500;

    private volatile boolean cancel = false;

    public interface NetSnifferCallback{
       public int netSnifferCallback(Object obj, NetConstant.NetAction act);
    }

    private NetSnifferCallback mCallback = null;

    private int snifferTcp(){
        // An invalid address or port gives the dummy value 10, which is positive, so the loop
        // stops and Success is reported.
        if (!NetUtils.isAvaliableAddr(snifferAddr) || !NetUtils.isAvaliablePort(snifferPort)) {
            Log.e("NetSniffer", "Conflict in tcp sniffer addr/port: " + snifferAddr + ":" + snifferPort);
            return snifferDummy();
        }

        return NetUtils.tryTcpPort(snifferAddr, snifferPort, snifferTimeout);
    }

    private int snifferIcmp(){
        return snifferDummy();
    }

    private int snifferSystem(){
        return NetUtils.tryReachable(snifferAddr, snifferTimeout);
    }

    private int snifferHttp() {

        Logger.d(TAG, "start snifferHttp.");

        // Stays -1 when anything fails before the timing finishes.
        long known = -1;
        HttpURLConnection urlConnection = null;
        InputStreamReader chReader = null;
        String result = null;
        try {
            // NET_SNIFFER_URL is preferred and NET_DETECT_URL is the fallback; with neither set
            // the probe returns -1.
            String snifferUrl = McsConfig.get("NET_SNIFFER_URL");

            if (StringUtil.isNullOrEmpty(snifferUrl)) {
                snifferUrl = McsConfig.get("NET_DETECT_URL");
                if (StringUtil.isNullOrEmpty(snifferUrl)) {
                    Logger.d(TAG, "snifferUrl is null.");
                    return -1;
                }
            }

            Logger.d(TAG, "snifferUrl = " + snifferUrl);

            // The timing covers opening the connection and reading the whole body.
            long beginOfSniffer = System.currentTimeMillis();
            URL url = new URL(snifferUrl);
            urlConnection = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
            urlConnection.setConnectTimeout(snifferTimeout);
            urlConnection.setReadTimeout(snifferTimeout);
            chReader = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(chReader);
            StringBuffer strBuffer = new StringBuffer();

            String line;
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }

            result = strBuffer.toString();
            long endOfSniffer = System.currentTimeMillis();
            known = endOfSniffer - beginOfSniffer;

            // Elapsed time is clamped to 0..2000, so 3500 is reported as 2000.
            if (known < 0) {
                known = 0;
            }
            if (known > 2000) {
                known = (long) 2000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (chReader != null) {
                try {
                    chReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while closing the reader also marks the probe as failed.
                    known = -1;
                }
            }
        }

        Logger.d(TAG, "get snifferHttp result = " + result);
        // A fetch counts as failed unless the body contains the NET_SNIFFER_MAGIC config value.
        if (result == null || !result.contains(McsConfig.get("NET_SNIFFER_MAGIC"))) {
            known = -1;
        } else {
            Logger.d(TAG, "get snifferHttp success");
        }

        // A valid fetch that took 0 returns 0, which does not end the loop, because only a
        // positive latency stops it.
        return (int)known;
    }

    private int snifferDummy(){
        return 10;
    }

    /**
     * Sleeps in 100 ms steps, so 250 becomes 300 ms and 0 or less returns at once; it stops early
     * on cancel or interrupt.
     */
    private void sleepWithBreak(int milis){
        int time = 0;
        while (time < milis) {
            if (cancel) {
                Log.d("netPing", "CANCELED.");
                break;
            }

            if (Thread.interrupted()) {
                Log.d("netPing", "interrupted.");
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }

            time += 100;
        }
    }

    private void startSniffer(){
        for (int i = 0; i < snifferCount; i++) {

            if (cancel)break;

            // The callback sets this round's delay: returning 500 waits 500 ms before the probe,
            // and returning -1 ends the loop before any probe.
            wait = mCallback.netSnifferCallback(this, NetConstant.NetAction.Progress);
            if (wait < 0) break;

            sleepWithBreak(wait);
            if (cancel)break;

            if (NetConstant.NetModel.Tcp == model) {
                latency = snifferTcp();
            } else if (NetConstant.NetModel.Icmp == model) {
                latency = snifferIcmp();
            } else if (NetConstant.NetModel.Dummy == model) {
                latency = snifferDummy();
            } else if (NetConstant.NetModel.Http == model) {
                latency = snifferHttp();
            } else if (NetConstant.NetModel.System == model) {
                latency = snifferSystem();
            }else{
                // An unknown model ends the loop with latency -1, so Fail is reported.
                latency = -1;
                Log.d("startSniffer", "Conflict in Model");
                break;
            }

            // Only a positive latency stops the loop early; 0 or a negative value retries until
            // snifferCount rounds have run.
            if (latency > 0){
                break;
            }

        }

        // Cancel takes precedence over the result; otherwise the sign of the last latency chooses
        // Fail or Success.
        if(cancel){
            mCallback.netSnifferCallback(this, NetConstant.NetAction.Cancel);
        }else{
            if(latency<0){
                mCallback.netSnifferCallback(this, NetConstant.NetAction.Fail);
            }else{
                mCallback.netSnifferCallback(this, NetConstant.NetAction.Success);
            }
        }
    }

    public NetSniffer(NetSnifferCallback cb){
        mCallback = cb;
    }

    public NetSniffer(NetConstant.NetModel m, NetSnifferCallback cb){
        mCallback = cb;
        model = m;
    }

    public void cancel(){
        cancel = true;
    }

    public void run(){
        startSniffer();
    }
}
