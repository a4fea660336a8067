/*
 * Adjusts the Android status bar for an activity window: its height, background colour,
 * translucency and whether its icons draw dark or light. setStatusBarColor and
 * transparentStatusBar lay content out behind the bar. setStatusBarMode then picks icon contrast,
 * trying two reflective vendor hooks and then the platform flag on API 23 and up. The colour
 * methods replace the whole system UI visibility value, so a light-icon flag set earlier is lost;
 * call setStatusBarMode after them. Reflection failures are swallowed, so unsupported devices keep
 * their current look.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * ARGB string in #AARRGGBB form: black with alpha 0x1A, 26 of 255, roughly 10% opacity.
     */
    public static final String DEFAULT_INCOMPATIBLE_COLOR = "#1A000000";

    /**
     * Returns the internal status_bar_height dimension in pixels, or 0 when any step of the lookup
     * throws.
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        Class<?> c;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds the resource id as a boxed int; toString then parseInt turns it into
            // a plain int.
            int x = Integer.parseInt(field.get(o).toString());
            // getDimensionPixelSize converts the resource to whole pixels for this context's
            // display density.
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static final boolean isLightColor(int color) {
        // Relative luminance runs from 0 for black to 1 for white. Mid grey 0x808080 gives about
        // 0.22 after gamma linearisation, so it counts as dark; only fairly bright colours reach
        // 0.5.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Returns true only when the window is non-null and every reflective lookup and call
     * succeeded.
     */
    private static boolean setMIUIStatusBarLightMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask) writes value only into the bits selected by mask, so
                // passing 0 with the flag as mask clears just that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns false when the window is null or either field is absent.
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Example: value 0b0110 with bit 0b0010 becomes 0b0100; setting the bit
                    // instead leaves 0b0110 unchanged.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Handing the edited params back through setAttributes is what applies them to the
                // window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * On API 21 and up the bar is painted with color; on API 19 to 20 it only turns translucent
     * and color is not used; below 19 nothing changes.
     */
    public static void setStatusBarColor(AppCompatActivity activity, int color) {
        int os = Build.VERSION.SDK_INT;
        if (os >= 21) {
            Window window = activity.getWindow();
            // A translucent status flag would override the solid colour, so it is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This replaces every visibility flag, including any light-status-bar flag; the two
            // layout flags let content extend under the bar.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the bar background, and setStatusBarColor
            // has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (os >= 19) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸式状态栏
     *
     */
    public static void transparentStatusBar(AppCompatActivity activity) {
        int os = Build.VERSION.SDK_INT;
        if (os >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (os >= 19) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * isLightStatusBar true asks for dark icons on a light bar. Each of the three attempts runs on
     * its own, so one failing does not stop the next; a null activity is a no-op.
     */
    public static void setStatusBarMode(AppCompatActivity act, boolean isLightStatusBar) {
        if (act == null) {
            return;
        }
        Window window = act.getWindow();

        // 兼容MIUI
        try {
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isLightStatusBar) {
                //状态栏透明且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception ignored) {
        }

        // 兼容魅族
        try {
            // Same bit edit as setMeizuStatusBarDarkIcon; where the fields do not exist
            // getDeclaredField throws and the block is skipped.
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isLightStatusBar) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception ignored) {
        }

        // 兼容6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Read-modify-write keeps the layout flags set by the colour methods and toggles
                // only the light-status-bar bit.
                int vis = decorView.getSystemUiVisibility();
                if (isLightStatusBar) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }
}
