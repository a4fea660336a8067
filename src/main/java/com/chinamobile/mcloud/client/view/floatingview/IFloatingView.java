/*
 * Contract for a floating view controller. Configuration methods return FloatingView so calls can
 * be chained. Lifecycle methods add or remove the view, and attach it to or detach it from an
 * Activity or a FrameLayout container.
 */
package com.chinamobile.mcloud.client.view.floatingview;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    /**
     * 配置FloatingView
     */
    FloatingView icon(@DrawableRes int resId);

    FloatingView customView(@LayoutRes int layoutId);

    FloatingView customView(EnFloatingView view);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener magnetViewListener);

    /**
     * Returns the managed view typed as the base FloatingMagnetView.
     */
    FloatingMagnetView getView();

    /**
     * FloatingView的增删改查
     */
    FloatingView add();

    FloatingView attach(Activity activity);

    FloatingView attach(FrameLayout container);

    FloatingView remove();

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout container);
}
