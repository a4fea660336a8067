/*
 * A thread that measures latency and loss against pingAddr and pingPort and reports through
 * NetPingCallback. run calls startPing, which for each of pingCycles cycles waits, runs one
 * measurement chosen by model, and sends Progress, then sends Cancel or Success at the end. A
 * measurement is timed TCP connects in TcpSimPing helper threads, parsed output of the system ping
 * command, fixed dummy values, or nothing for System. The TCP and ICMP paths add to the count
 * fields instead of resetting them each cycle. The callback receives this object and reads the
 * protected result fields.
 */
package com.huawei.mcs.transfer.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetPing extends Thread {
    /**
     * Set by the second constructor; Http and any unlisted model take the TCP path in startPing.
     */
    protected NetConstant.NetModel model = NetConstant.NetModel.Tcp;

    protected String pingAddr = "";
    protected int pingPort = 0;
    protected int pingTimeout = 2000;
    protected int pingCycles = 1;
    protected int pingThreadsPerCycle = 5;
    protected int pingPacketsPerThread = 2;
    protected int pingIntervalPerCycle = 0;
    protected int pingIntervalPerThread = 200;
    protected int pingIntervalPerPacket = 1000;

    protected int pingDelayAvg = 0;
    protected int pingDelayMax = 0;
    /**
     * Starts at a large sentinel so the first measured delay becomes the minimum; if every TCP
     * packet is lost it keeps this value.
     */
    protected int pingDelayMin = 1000000000;
    protected int pingDelayAll = 0;

    /**
     * Fixed figures written by pingDummy, used for the Dummy model and when the TCP address or
     * port fails validation.
     */
    final int pingAvgDummy = 10;
    final int pingMaxDummy = 10;
    final int pingMinDummy = 10;

    protected int pingCountTotal = 0;
    protected int pingCountLost = 0;
    final int pingCountDummy = 10;
    final int pingLostDummy = 0;

    protected int pingLostRate = 0;

    /**
     * volatile because cancel() runs on another thread, while this thread and every TcpSimPing
     * helper read the flag.
     */
    private volatile boolean cancel = false;

    public interface NetPingCallback {
        public int netPingCallback(Object obj, NetConstant.NetAction action);
    }

    private NetPingCallback mCallback = null;

    private void pingTcp() {
        int i = 0;

        // An invalid address or port does not fail the run: dummy figures are recorded, and
        // startPing still reports Progress and then Success.
        if (!NetUtils.isAvaliableAddr(pingAddr) || !NetUtils.isAvaliablePort(pingPort)) {
            Log.e("NetPing", "Conflict in tcp ping addr/port: " + pingAddr + ":" + pingPort);
            pingDummy();
            return;
        }

        TcpSimPing[] threads = new TcpSimPing[pingThreadsPerCycle];
        // Helpers start staggered by pingIntervalPerThread, so with the defaults 5 threads start
        // about 200 ms apart.
        for (i = 0; i < pingThreadsPerCycle; i++) {
            threads[i] = new TcpSimPing();
            threads[i].start();
            sleepWithBreak(pingIntervalPerThread);
            // Cancelling here returns without collecting results; helpers that were already
            // started stop when they see the flag.
            if (cancel) {
                return;
            }
        }

        int finish = 0;
        int timeout = 0;
        // Polls until every helper has finished; each finished slot is merged once and then set to
        // null so it is not counted again.
        while (finish < pingThreadsPerCycle) {
            for (i = 0; i < pingThreadsPerCycle; i++) {
                if (threads[i] != null && !threads[i].isAlive()) {
                    pingCountLost += threads[i].pingCountLost;
                    // A helper's pingCountAll is the sum of its successful delays. Each helper
                    // adds pingPacketsPerThread sent packets to the total, even if it stopped
                    // early.
                    pingDelayAll += threads[i].pingCountAll;
                    pingCountTotal += pingPacketsPerThread;
                    if (pingDelayMax < threads[i].pingDelayMax) pingDelayMax = threads[i].pingDelayMax;
                    if (pingDelayMin > threads[i].pingDelayMin) pingDelayMin = threads[i].pingDelayMin;
                    threads[i] = null;
                    finish++;
                }
            }
            sleepWithBreak(pingIntervalPerThread);
            if (cancel) {
                return;
            }

            // The poll gives up after 10000 rounds, about 2000 s at the 200 ms interval, keeping
            // only the helpers merged by then.
            if (++timeout > 10000) break;
        }

        // The average covers received packets only: 10 sent, 2 lost and a 480 delay sum give 480 /
        // 8 = 60; when every packet is lost it is 0.
        if (pingCountTotal <= pingCountLost) {
            pingDelayAvg = 0;
        }
        else {
            pingDelayAvg = pingDelayAll / (pingCountTotal - pingCountLost);
        }

        // Integer percentage, for example 2 lost of 10 gives 20.
        pingLostRate = pingCountLost * 100 / pingCountTotal;
    }

    private void pingIcmp() {
        String parser = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            String cmd;
            // One process sends threads times packets echo requests, 10 with the defaults;
            // pingAddr is not validated on this path.
            cmd = "ping -c " + pingThreadsPerCycle * pingPacketsPerThread + " " + pingAddr;
            process = Runtime.getRuntime().exec(cmd);

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            int begin = 0;
            int end = 0;
            while ((parser = bufferedReader.readLine()) != null) {
                if (cancel) {
                    return;
                }

                // Parses the summary "N packets transmitted, M received, ... packet loss", adding
                // N to the total and N minus M to the lost count.
                if (parser.contains("packet loss")) {
                    end = parser.indexOf(" packets");
                    Log.d("IcmpPing", parser.substring(0, end));
                    int transmitted = Integer.parseInt(parser.substring(0, end));
                    pingCountTotal += transmitted;

                    begin = parser.indexOf(" transmitted, ") + 14;
                    end = parser.indexOf(" received");
                    pingCountLost += (transmitted - Integer.parseInt(parser.substring(begin, end)));
                    Log.d("IcmpPing", parser.substring(begin, end));
                }

                // Parses the round-trip line "... = min/avg/max/mdev ms", cutting each figure at
                // its dot, so "= 12.3/15.8/20.1/..." gives min 12, avg 15 and max 20.
                if (parser.contains("avg")) {
                    begin = parser.indexOf("=", 1) + 2;
                    end = parser.indexOf(".", begin);
                    pingDelayMin = Integer.parseInt(parser.substring(begin, end));

                    begin = parser.indexOf("/", end) + 1;
                    end = parser.indexOf(".", begin);
                    pingDelayAvg = Integer.parseInt(parser.substring(begin, end));

                    begin = parser.indexOf("/", end) + 1;
                    end = parser.indexOf(".", begin);
                    pingDelayMax = Integer.parseInt(parser.substring(begin, end));
                }
            }

            // no summary line was read when the ping output is empty
            if (pingCountTotal > 0) {
                pingLostRate = pingCountLost * 100 / pingCountTotal;
            }

        } catch (IOException ex) {
            // An IOException ends the measurement, keeping whatever counters were parsed before
            // it.
            Log.e("", "IOException occurs");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    Log.e("", "IOException occurs");
                }
            }
            // The ping process is destroyed even when the read loop returned early on cancel.
            if (process != null) {
                process.destroy();
            }
        }

        return;
    }

    /**
     * The System model records nothing, so the counters keep their initial or earlier values.
     */
    private void pingSystem() {
        return;
    }

    private void pingDummy() {
        pingDelayAvg = pingAvgDummy;
        pingDelayMax = pingMaxDummy;
        pingDelayMin = pingMinDummy;
        // Sets the total count but leaves pingCountLost and pingDelayAll as they were.
        pingCountTotal = pingCountDummy;
        pingLostRate = pingLostDummy;

        return;
    }

    /**
     * Sleeps in 100 ms steps, so 250 becomes 300 ms and 0 or less returns at once. It stops early
     * on cancel or interrupt, and Thread.interrupted clears the interrupt flag.
     */
    private void sleepWithBreak(int milis) {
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

    private void startPing() {
        int i = 0;
        for (i = 0; i < pingCycles; i++) {
            sleepWithBreak(pingIntervalPerCycle);

            // A cancel seen before a measurement returns with no final callback; a cancel set
            // during the last measurement gives Progress and then Cancel.
            if (cancel) {
                return;
            }

            if (NetConstant.NetModel.Tcp == model) {
                pingTcp();
            } else if (NetConstant.NetModel.Icmp == model) {
                pingIcmp();
            } else if (NetConstant.NetModel.Dummy == model) {
                pingDummy();
            } else if (NetConstant.NetModel.Http == model) {
                pingTcp();
            } else if (NetConstant.NetModel.System == model) {
                pingSystem();
            } else  {
                pingTcp();
            }

            // mCallback must be non-null, and its return value is ignored.
            mCallback.netPingCallback(this, NetConstant.NetAction.Progress);
        }

        if (cancel) {
            mCallback.netPingCallback(this, NetConstant.NetAction.Cancel);
        } else {
            // Success is reported even when the dummy figures were used or the ICMP output gave no
            // summary.
            mCallback.netPingCallback(this, NetConstant.NetAction.Success);
        }

        return;
    }

    public NetPing(NetPingCallback cb) {
        mCallback = cb;
    }

    public NetPing(NetConstant.NetModel m, NetPingCallback cb) {
        mCallback = cb;
        model = m;
    }

    public void cancel() {
        cancel = true;
    }

    public void run() {
        startPing();
    }

    /**
     * Runs pingPacketsPerThread timed TCP connects on its own thread, using the outer address,
     * port, timeout and cancel flag. pingTcp reads the public fields once isAlive is false.
     */
    protected class TcpSimPing extends Thread {
        public int pingCountLost = 0;
        public int pingDelayMax = 0;
        public int pingDelayMin = 1000000000;
        public int pingDelayAvg = 0;
        private long pingCountCur = 0;
        private long pingCountAll = 0;

        private void startTcpSimPing() {
            pingCountCur = 0;
            pingDelayMax = 0;
            pingDelayMin = 1000000000;
            pingCountAll = 0;
            pingCountLost = 0;

            int i = 0;
            for (i = 0; i < pingPacketsPerThread; i++) {
                pingCountCur = NetUtils.tryTcpPort(pingAddr, pingPort, pingTimeout);
                if (cancel) {
                    return;
                }
                // A negative result from tryTcpPort counts as lost; any other result is taken as
                // the delay.
                if (pingCountCur < 0) {
                    pingCountLost++;
                } else {
                    pingCountAll += pingCountCur;
                    if (pingDelayMax < pingCountCur)
                        pingDelayMax = (int)pingCountCur;
                    if (pingDelayMin > pingCountCur)
                        pingDelayMin = (int)pingCountCur;
                }

                sleepWithBreak(pingIntervalPerPacket);
                if (cancel) {
                    return;
                }
            }

            // Same rule as the outer average: 2 packets, 1 lost and a delay sum of 80 give 80 / 1
            // = 80.
            if (pingPacketsPerThread <= pingCountLost) {
                pingDelayAvg = 0;
            }
            else {
                pingDelayAvg = (int)(pingCountAll / (pingPacketsPerThread - pingCountLost));
            }

            return;
        }
        public void run() {
            startTcpSimPing();
        }
    }

}
