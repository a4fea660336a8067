/*
 * Tracks one video's playback for the IVTAgent reporter and keeps a background heartbeat thread
 * alive while it plays. loadVideo records vid and channelId and halts any heartbeat. startVideo
 * and resumeVideo report to the agent, set isPlaying and launch the thread when not already
 * playing. pauseVideo, stopVideo and destroy clear isPlaying and interrupt the thread. The
 * volatile fields are shared with the heartbeat thread, which re-reads them on each pass.
 * pauseVideo, resumeVideo, startVideo and stopVideo only log when vid is empty, so loadVideo must
 * run before them.
 */
package cn.tordano.tv;

import android.text.TextUtils;
import android.util.Log;

import cn.com.welvinor.android.imobiletracker.core.IVTAgent;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class IVTAgentHelper {
    private String TAG = "IVTAgentHelper";
    /**
     * Null whenever no heartbeat is running; runHeartBeat sets it and stopHeartBeat clears it.
     */
    private Thread heartThread;
    private volatile boolean isPlaying;
    private volatile String vid;
    private volatile String channelId;

    // Sends a video heartbeat every minute while playback is active
    private void runHeartBeat() {
        if (null == heartThread) {
            heartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.i(TAG, "runHeartBeat");
                        // The first beat waits a full minute, so a start followed by a pause
                        // within 60 seconds sends no heartbeat at all.
                        Thread.sleep(60 * 1000);
                        // isPlaying is re-read on every pass, so a stop that clears it ends the
                        // loop after the current sleep even without an interrupt.
                        while (isPlaying) {

                            if (TextUtils.isEmpty(vid)) {
                                LogUtil.e(TAG, "runHeartBeat no vid info");
                                continue;
                            }

                            IVTAgent.INSTANCE.videoHeartbeat(vid, channelId);

                            Log.d(TAG, "runHeartBeat vid:" + vid + " channelId:" + channelId);

                            Thread.sleep(60 * 1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        heartThread.start();
        Log.d(TAG, "runHeartBeat thread start vid:" + vid + " channelId:" + channelId);
    }

    private void stopHeartBeat() {
        // This interrupts the old thread so it ends, and drops the reference so the next
        // runHeartBeat builds a new thread.
        if (null != heartThread) {
            heartThread.interrupt();
            heartThread = null;
            Log.d(TAG, "stopHeartBeat vid:" + vid + " channelId:" + channelId);
        }
    }

    public void destroy() {
        Log.d(TAG, "destroy vid:" + vid + " channelId:" + channelId);
        isPlaying = false;
        vid = "";
        channelId = "";
        stopHeartBeat();
    }

    public void loadVideo(String vid, String channelId) {
        // isPlaying is cleared before the interrupt, so the old thread's loop test is already
        // false if it wakes between passes.
        isPlaying = false;
        stopHeartBeat();
        this.vid = vid;
        this.channelId = channelId;
        Log.d(TAG, "loadVideo vid:" + vid + " channelId:" + channelId);
    }

    public void pauseVideo() {
        if (TextUtils.isEmpty(vid)) {
            LogUtil.e(TAG, "pauseVideo no vid info");
            return;
        }
        isPlaying = false;
        stopHeartBeat();
        IVTAgent.INSTANCE.pauseVideo(vid, channelId);

        Log.d(TAG, "pauseVideo vid:" + vid + " channelId:" + channelId);
    }

    public void resumeVideo() {
        if (TextUtils.isEmpty(vid)) {
            LogUtil.e(TAG, "resumeVideo no vid info");
            return;
        }
        // The heartbeat is launched only on a change from not playing to playing, so repeated
        // start or resume calls while playing leave the running thread alone.
        if (!isPlaying) {
            runHeartBeat();
        }
        isPlaying = true;
        IVTAgent.INSTANCE.resumeVideo(vid, channelId);

        Log.d(TAG, "resumeVideo vid:" + vid + " channelId:" + channelId);
    }

    public void startVideo() {

        if (TextUtils.isEmpty(vid)) {
            LogUtil.e(TAG, "startVideo no vid info");
            return;
        }

        if (!isPlaying) {
            runHeartBeat();
        }
        isPlaying = true;

        IVTAgent.INSTANCE.startVideo(vid, channelId);

        Log.d(TAG, "startVideo vid:" + vid + " channelId:" + channelId);
    }

    public void stopVideo() {

        if (TextUtils.isEmpty(vid)) {
            LogUtil.e(TAG, "stopVideo no vid info");
            return;
        }

        isPlaying = false;
        stopHeartBeat();

        IVTAgent.INSTANCE.stopVideo(vid, channelId);
        Log.d(TAG, "stopVideo vid:" + vid + " channelId:" + channelId);

        // With vid cleared, later pause, resume, start or stop calls return early until the next
        // loadVideo.
        vid = "";
        channelId = "";
    }
}
