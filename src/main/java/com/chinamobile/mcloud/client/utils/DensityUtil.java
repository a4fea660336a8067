/*
 * Converts between dp, sp, typographic points and pixels using the display metrics, and formats a
 * size in megabytes as an "M" or "G" label. resetDensity overwrites the metrics' xdpi so that
 * pt2px maps a 375-point design width onto the screen's shorter side. So pt2px gives design-scaled
 * results only after resetDensity has run on the same resources.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import java.text.DecimalFormat;

public class DensityUtil {
    public static final float DESIGN_WIDTH = 375;

    /**
     * 根据手机的分辨率从dp 转成px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素) 转成dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float sp2px(Resources resources, int sp) {
        final float scale = resources.getDisplayMetrics().density;
        // Scales by density, not scaledDensity, and keeps the +0.5 in a float result without
        // truncating it.
        return sp * scale + 0.5f;
    }

    public static int pt2px(Context c, float value) {
        final float scale = c.getResources().getDisplayMetrics().xdpi;
        // A point is 1/72 inch, so px = pt * xdpi / 72, e.g. 10pt at xdpi 320 is 44.4, truncated
        // to 44.
        value = value * scale * (0.013888889f);//转成英寸的比例*1px所占的英寸*dx
        return (int) (value);
    }



    /**
     * limit is in megabytes. Values below 1024 print as-is, e.g. "512M". 2048 gives 2.0 and prints
     * "2G". 1536 gives "1.5G". 1025 gives 1.0009…, which formats to "1.0" and has its ".0"
     * stripped to "1G".
     */
    public static String conversionDosage(long limit){
        int mb = 1024;
        DecimalFormat df=new DecimalFormat("######0.0");
        if(limit<mb){
            return limit+"M";
        }else{
            double gb = (limit/(double)mb);
            if(String.valueOf(gb).substring(String.valueOf(gb).length() - 2, String.valueOf(gb).length()).equals(".0")){

                return limit/1024+"G";
            }else{


                if(df.format(gb).substring(df.format(gb).length() - 1, df.format(gb).length()).equals("0")){
                    return df.format(gb).substring(0,df.format(gb).length()-2)+"G";
                }else{
                    return df.format(gb)+"G";
                }

            }

        }

    }

    /**
     * 重置屏幕密度，使xdpi与min(sW,sH)的设计宽度像素密度一致
     * @param context
     */
    public static void resetDensity(Context context) {
        Point p = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(p);
        int sW = p.x;
        int sH = p.y;

        // Despite its name, this holds the shorter side, so portrait and landscape get the same
        // result.
        int max = Math.min(sW, sH);


        // Chosen so that 375pt fills the shorter side. For 1080px, xdpi = 1080 / 375 * 72 =
        // 207.36, and pt2px(375) = 375 * 207.36 / 72 = 1080.
        float xdpi = max / DESIGN_WIDTH * 72;
        context.getResources().getDisplayMetrics().xdpi = xdpi;
    }

    public static final float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public static final float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Shorter screen side in pixels, returned as a float.
     */
    public static final float getScreenMinWidth(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels,context.getResources().getDisplayMetrics().heightPixels);
    }



}
