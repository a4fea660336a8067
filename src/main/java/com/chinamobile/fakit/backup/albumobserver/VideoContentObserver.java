/*
 * Watches content changes and forwards to the registered listener those whose URI string contains
 * "video", unless DoubleClickUtils.isFastDoubleClick returns true. The listener is called only on
 * the BMFAMILY channel. There it must be set before any change arrives, because onChange calls it
 * without a null check.
 */
package com.chinamobile.fakit.backup.albumobserver;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.chinamobile.core.constant.Channel;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;

/**
 * VideoContentObserver【视频的内容观察者】
 */
public class VideoContentObserver extends ContentObserver {

    private OnVideoChangeListener mOnChangeListener;

    public VideoContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if(uri.toString().contains("video") && !DoubleClickUtils.isFastDoubleClick()) {
            Log.i("rjan","图库有新视频 selfChange: "+selfChange+",uri: "+uri);
            if(Channel.isBMFAMILYChannel())
                mOnChangeListener.onVideoChange();
        }
    }

    public void setOnChangeListener(OnVideoChangeListener mOnChangeListener){
        this.mOnChangeListener = mOnChangeListener;
    }

    public interface OnVideoChangeListener {
        void onVideoChange();
    }
}
