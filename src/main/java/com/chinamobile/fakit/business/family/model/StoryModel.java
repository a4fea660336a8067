/*
 * Story model whose network check returns false for every context.
 */
package com.chinamobile.fakit.business.family.model;

import android.content.Context;

public class StoryModel implements IStoryModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return false;
    }
}
