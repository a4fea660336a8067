package cn.tordano.tv;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 读取系统屏幕亮度
 */
public class BrightnessHelper {

    private static final int MAX_BRIGHTNESS = 255;

    private final ContentResolver mResolver;

    public BrightnessHelper(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * 系统亮度，0 到 255
     */
    public int getBrightness() {
        try {
            return Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return MAX_BRIGHTNESS / 2;
        }
    }

    /**
     * 系统亮度，0 到 1
     */
    public float getSysBrightness() {
        return getBrightness() / (float) MAX_BRIGHTNESS;
    }
}
