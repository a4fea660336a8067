package com.chinamobile.fakit.common.custom.picture;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 读动画资源；找不到时返回 null
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        try {
            return AnimationUtils.loadAnimation(context, id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
