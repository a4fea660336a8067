/*
 * A preference operation class that only passes its SharedPreferences and editor up to AbstractOp.
 */
package com.d.lib.aster.utils.preference.operation;

import android.content.SharedPreferences;

public class OpOnline extends AbstractOp {

    public OpOnline(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        super(sharedPreferences, editor);
    }
}
