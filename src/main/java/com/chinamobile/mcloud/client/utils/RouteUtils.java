/*
 * Thin entry points that forward to the family album page with argument 0 and to the family
 * affection login.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

public class RouteUtils {

    public static void startFamilyAlbumPage(Context context) {
        NavEntrUtil.startFamilyAlbumPage(context, 0);
    }

    public static void startFamilySecutiry(Context context) {
        FamilyAffectionUtils.getInstance().login(context);
    }
}
