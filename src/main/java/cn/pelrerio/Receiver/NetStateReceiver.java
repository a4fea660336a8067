package cn.pelrerio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 播放器的网络变化广播（"net.change.player"，由 NetMgr 发出）：state 为是否联网，tag 为网络类型（-1 为无）
 */
public class NetStateReceiver extends BroadcastReceiver {

    public interface NetStateListener {
        void onNetStateChange(Boolean isConnectivity, int networkType);
    }

    private final NetStateListener mListener;

    public NetStateReceiver(NetStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || mListener == null) {
            return;
        }
        mListener.onNetStateChange(intent.getBooleanExtra("state", false), intent.getIntExtra("tag", -1));
    }
}
