/*
 * Static helpers for finding views, setting click listeners and visibility, and changing a view's
 * background while keeping its padding. Each of the two background animations swaps in a temporary
 * background and animates it. When the animation ends, it puts back the background saved
 * beforehand and then runs an optional callback. Both padding-keeping setters read the four
 * padding values before changing the background and write them back afterwards, because setting a
 * background can replace the view's padding with the drawable's own.
 */
package com.chinamobile.mcloud.client.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View相关的工具类
 */
public class ViewHelper {

    /**
     * This is an unchecked cast, so the caller's target type decides T. A mismatched type fails
     * with a ClassCastException where the result is assigned, not inside this method.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> T findView(@NonNull Activity activity, @IdRes int idViewId) {
        return (T) activity.findViewById(idViewId);
    }

    public static View getActivityRoot(Activity act) {
        // Returns the first child of the activity's content frame, which is the root of the layout
        // set with setContentView. It is null if no layout has been set.
        return ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 播放背景动画
     * @param toColor 目标颜色
     * @param alphaPoints 这些值交替着出现，如：fromAlpha, toAlpha, fromAlpha, toAlpha...
     * @param duration 动画播放的时间长度
     */
    public static void playViewBackgroundAnimation(final View view, @ColorInt int toColor, int[] alphaPoints, int duration, final Runnable endAction) {
        // One animator is made for each gap between consecutive points, so an array of n values
        // gives n-1 segments. With fewer than two values, no animator is created.
        final int segments = alphaPoints.length - 1;
        final ColorDrawable colorDrawable = new ColorDrawable(toColor);

        final Drawable oldBgDrawable = view.getBackground();
        // The new ColorDrawable is installed first so that view.getBackground() in the loop
        // returns it, and the alpha animators drive it rather than the old background.
        setBackgroundKeepingPadding(view, colorDrawable);

        final List<Animator> alphaAnimators = new ArrayList<>();
        for(int i = 0; i < segments; ++i) {
            final ObjectAnimator alphaAnim = ObjectAnimator.ofInt(view.getBackground(), "alpha", alphaPoints[i], alphaPoints[i + 1]);
            alphaAnimators.add(alphaAnim);
        }

        final AnimatorSet animSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so each segment lasts duration and the
        // whole run takes segments times duration. For example, alphaPoints {0, 255, 0} with 300
        // ms runs 0 to 255 and then 255 to 0, taking 600 ms in total.
        animSet.setDuration(duration);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the background captured before the animation. Android also calls
                // onAnimationEnd after a cancel, so a cancelled run restores it too.
                ViewHelper.setBackgroundKeepingPadding(view, oldBgDrawable);
                if (null != endAction) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        // Segments play one after another, in array order.
        animSet.playSequentially(alphaAnimators);
        animSet.start();
    }

    /**
     * Uses the same save-and-restore padding approach as setBackgroundKeepingPadding, but for a
     * plain color.
     */
    public static void setBackgroundColorKeepPadding(View view, @ColorInt int color) {
        int[] backupPadding = new int[]{
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        };

        view.setBackgroundColor(color);

        view.setPadding(
                backupPadding[0],
                backupPadding[1],
                backupPadding[2],
                backupPadding[3]);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundKeepingPadding(final View view, final Drawable drawable) {
        int[] backupPadding = new int[]{
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        };
        // setBackground exists only from API 16, so older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
        view.setPadding(
                backupPadding[0],
                backupPadding[1],
                backupPadding[2],
                backupPadding[3]);
    }

    public static void setOnClick(@NonNull View view, @IdRes int viewId, @Nullable View.OnClickListener viewOnClickListener) {
        // Throws a NullPointerException if viewId is not found under view. A null listener clears
        // the click handler.
        view.findViewById(viewId).setOnClickListener(viewOnClickListener);
    }

    /**
     * A null array is ignored, but every element in it must be non-null.
     */
    public static void setViewVisibility(int visibility, View... views) {
        if (null == views) {
            return;
        }
        for(View view : views) {
            view.setVisibility(visibility);
        }
    }

    @NonNull
    public static <T extends View> T findView(@NonNull View contentRootView, @IdRes int idViewId) {
        return (T) (contentRootView.findViewById(idViewId));
    }

    /**
     * Applies one listener to several children of view. Each id must resolve, or a
     * NullPointerException stops the loop partway through.
     */
    public static void setOnClick(@NonNull View view, @Nullable View.OnClickListener viewOnClickListener, @IdRes int... viewIds) {
        if (null == viewIds) {
            return;
        }
        for(int viewId: viewIds) {
            view.findViewById(viewId).setOnClickListener(viewOnClickListener);
        }
    }

    /**
     * 播放背景动画
     * @param toColor 目标颜色
     * @param alphaPoints 这些值交替着出现，如：fromAlpha, toAlpha, fromAlpha, toAlpha...
     * @param duration 动画播放的时间长度
     */
    public static void playViewBackgroundAnimation(final View view, @ColorInt int toColor, int[] alphaPoints, int duration) {
        // Delegates with no end callback.
        playViewBackgroundAnimation(view, toColor, alphaPoints, duration, null);
    }

    /**
     * 动态改变background的颜色值（keep padding unchanged）
     *
     * @param view
     * @param fromColor
     * @param toColor
     * @param duration
     * @param repeatCount
     * @param tagKey
     */
    public static void playViewBackgroundAnimation(final View view, @ColorInt int fromColor, @ColorInt int toColor,
                                                   long duration, int repeatCount, int tagKey, Runnable onFinished) {

        final Drawable oldBgDrawable = view.getBackground();
        // Shows fromColor at once, before the animator's first update arrives.
        setBackgroundColorKeepPadding(view, fromColor);

        final ValueAnimator colorAnim = new ValueAnimator();
        colorAnim.setIntValues(fromColor, toColor);
        // Splits the total time evenly across the first run and its repeats. With duration 900 and
        // repeatCount 2, each run lasts 300 ms and, in REVERSE mode, the color goes from to to,
        // back to from, then to to again.
        long singleAnimDuration = duration / (repeatCount + 1);
        colorAnim.setDuration(singleAnimDuration);
        colorAnim.setRepeatCount(repeatCount);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends the two colors channel by channel, so each update yields an
                // Integer ARGB value.
                setBackgroundColorKeepPadding(view, (Integer) (animation.getAnimatedValue()));
            }

        });

        // Stores the animator under tagKey so other code holding the same key can fetch it from
        // the view. A key of zero means it is not stored.
        if (tagKey != 0) {
            view.setTag(tagKey, colorAnim);
        }

        colorAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces the last animated color with the saved background, including after a
                // cancel.
                setBackgroundKeepingPadding(view, oldBgDrawable);
                if (null != onFinished) {
                    onFinished.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        colorAnim.start();
    }
    /**
     * 设置隐藏/删除View
     *
     * @param view
     */
    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and setVisibility is called only when the visibility actually
        // changes.
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

}
