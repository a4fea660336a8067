/*
 * Time model whose network check returns false for every context.
 */
package com.chinamobile.fakit.business.family.model;

import android.content.Context;

public class TimeModel implements ITimeModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return false;
    }
}
