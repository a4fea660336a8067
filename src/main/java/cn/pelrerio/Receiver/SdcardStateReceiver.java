package cn.pelrerio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 存储卡挂载与移除的监听
 */
public class SdcardStateReceiver extends BroadcastReceiver {

    public interface SdcardStateListener {
        void onMounted();

        void onEject();
    }

    private final Context mContext;

    private final SdcardStateListener mListener;

    private boolean mRegistered;

    public SdcardStateReceiver(Context context, SdcardStateListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        mContext.registerReceiver(this, filter);
        mRegistered = true;
    }

    public void unRegister() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || mListener == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            mListener.onMounted();
        } else {
            mListener.onEject();
        }
    }
}
