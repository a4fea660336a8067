/*
 * Reads and writes one boolean auto-update flag through the SharedPreferences and editor held by
 * AbstractOp.
 */
package com.d.lib.aster.utils.preference.operation;

import android.content.SharedPreferences;

public class OpSetting extends AbstractOp {

    public OpSetting(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        super(sharedPreferences, editor);
    }


    public boolean getIsAutoUpdate() {
        // Returns false when the key has never been written.
        return mSettings.getBoolean("key_is_auto_update", false);
    }

    public void putIsAutoUpdate(boolean isAutoUpdate) {
        // Must use the same key as getIsAutoUpdate; the value is staged on the shared editor and
        // then handed to the inherited save().
        mEditor.putBoolean("key_is_auto_update", isAutoUpdate);
        save();
    }
}
