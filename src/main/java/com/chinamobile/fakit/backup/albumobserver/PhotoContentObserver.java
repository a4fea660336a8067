/*
 * Watches content changes and forwards to the registered listener those whose URI string contains
 * "images", unless DoubleClickUtils.isFastDoubleClick returns true. The listener is called only on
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
 * PhotoContentObserver【图片的内容观察者】 <br/>
 */
public class PhotoContentObserver extends ContentObserver {
    private OnPhotoChangeListener mOnChangeListener;
    
    public PhotoContentObserver(Handler handler) {
        super(handler);
    }
    
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if(uri.toString().contains("images") && !DoubleClickUtils.isFastDoubleClick()) {
            Log.e("rjan","图库有新图片 selfChange: "+selfChange+",uri: "+uri);
            if(Channel.isBMFAMILYChannel())
                mOnChangeListener.onPhotoChange();
        }
    }

    public void setOnChangeListener(OnPhotoChangeListener mOnChangeListener){
        this.mOnChangeListener = mOnChangeListener;
    }

    public interface OnPhotoChangeListener {
        void onPhotoChange();
    }
}
