/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils.preference.operation;

import android.content.SharedPreferences;

/** A group of settings over one SharedPreferences file. */
public abstract class AbstractOp {
    protected final SharedPreferences mSettings;
    protected final SharedPreferences.Editor mEditor;

    protected AbstractOp(SharedPreferences settings, SharedPreferences.Editor editor) {
        mSettings = settings;
        mEditor = editor;
    }

    protected void save() {
        mEditor.apply();
    }
}
