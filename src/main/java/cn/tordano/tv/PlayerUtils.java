/*
 * Decides whether a media item has any source it can be played from.
 */
package cn.tordano.tv;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;

public class PlayerUtils {
    /**
     * A null item returns false. Otherwise it returns true on the first non-empty source, checking
     * the local path, then getPresentURL, getPresentLURL and getPresentHURL, in that order.
     */
    public static boolean hasPlayPath(CloudMedia cloudMedia) {
        if (cloudMedia == null)
            return false;

        if (!TextUtils.isEmpty(cloudMedia.getLocalPath())){
            return true;
        }

        if (!TextUtils.isEmpty(cloudMedia.getPresentURL())){
            return true;
        }

        if (!TextUtils.isEmpty(cloudMedia.getPresentLURL())){
            return true;
        }

        return !TextUtils.isEmpty(cloudMedia.getPresentHURL());
    }
}
