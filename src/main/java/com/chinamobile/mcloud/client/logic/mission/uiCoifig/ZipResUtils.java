/*
 * Static helpers that turn the unpacked UI skin package into colours, bitmaps and drawables for
 * the tab bar, loading animation, status bar and search box. Every image path is getParentPath()
 * plus a name from UiConifgFileName passed through getFileName. The files must therefore already
 * be unpacked under the zip path that UiConfigManager reports for its current config.
 * getFilePathBitmap decodes each image with two-pass downsampling. The set and load methods run
 * that decode on an RxJava io thread and apply the result to the view on the main thread.
 * Configured colours fall back to app colour resources when they are empty or cannot be parsed.
 */
package com.chinamobile.mcloud.client.logic.mission.uiCoifig;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.ui.menu.widget.bottomtab.BottomTabIndicator;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refresh.RefreshAndLoadingView;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipResUtils {
    /**
     * Log tag used when a colour fails to parse.
     */
    public static final String TAG = "ZipResUtils";
    /**
     * 得到build16的颜色值,未配置或解析失败时使用传入的默认颜色
     */
    public static int getParseColor(String hexColor, int ifNullColor) {
        // ifNullColor is a colour resource id, not a colour value. "#FF8800" returns that colour,
        // while null, "" or a string Color.parseColor rejects, such as "#12", returns the resource
        // colour.
        int color = 0;
        if (TextUtils.isEmpty(hexColor)) {
            color = ContextCompat.getColor(CCloudApplication.getContext(), ifNullColor);
        } else {
            try {
                color = Color.parseColor(hexColor);
            } catch (IllegalArgumentException e) {
                LogUtil.i(TAG, "parseColor IllegalArgumentException");
                color = ContextCompat.getColor(CCloudApplication.getContext(), ifNullColor);
            }
        }
        return color;
    }

    public static String getFileName(String picname) {
        return getFileName(picname, 2);
    }

    public static String getFileName(String picname, int type) {
        StringBuilder sb = new StringBuilder(picname);
        if (type > 1) {
            sb.append("@").append(type).append("x");
        }
        sb.append(".png");
        return sb.toString();
    }

    /**
     * Resolves against whatever config UiConfigManager currently holds, so the result follows
     * config changes. The trailing separator lets callers append a bare file name.
     */
    public static String getParentPath() {
        ConfigInfo newInfo = UiConfigManager.getInstance().getCurrentConfig();
        String path = UiConfigManager.getInstance().getZipPath(newInfo) + File.separator + "mCloud_UISkin_Resource";
        return path + File.separator;
    }

    /**
     * Decodes in two passes, first bounds only and then pixels at a power-of-two sample size, so a
     * large skin image is never decoded at full size. Returns null when the file is missing or
     * cannot be decoded.
     */
    public static Bitmap getFilePathBitmap(String allPath, int w, int h) {
        final BitmapFactory.Options options = new BitmapFactory.Options ();

        //首先确定只解码边界
        //表示所有解码函数(decodeByteArray, decodeFile, decodeResource)都只为这个bitmap返回null(没有像素,)，但却设置了输出参数(outWidth,
        // outHeight)。这使得您能够读取一个bitmap的边界,在为它的像素分配(和锁定)内存之前。
        options.inJustDecodeBounds = true;
        //用一个BitmapFactory类加载的时候解码器，去解码allPath路径里面的图片。
        BitmapFactory.decodeFile(allPath, options);
        // Source size from the bounds-only pass; no pixel memory has been allocated yet.
        final int srcWidth = options.outWidth,
            srcHeight = options.outHeight;

        // Example: a 400×300 image with w = h = 100 tries 1 (400 too wide), then 2 (200 too wide),
        // then 4 (100×75 fits), and keeps 4.
        int inSampleSize = 1;

        //宽或高超过需求时，采样率翻倍，直到两边都不超过需求
        while (srcHeight / inSampleSize > h || srcWidth / inSampleSize > w) {
            inSampleSize *= 2;
        }

        // Bounds-only mode must be turned off here; otherwise decodeFile would again return no
        // pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        //为此位图设置首选的配置。该配置不一定被使用，但如果可能的话会用到。
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With sample size 4, a 400×300 file decodes to about 100×75.
        Bitmap bitmap = BitmapFactory.decodeFile(allPath, options);
        return bitmap;
    }

    public static String getFileAllPath(String picName) {
        return getParentPath() + getFileName(picName);
    }

    /**
     * Full path with the density suffix chosen by type, as in getFileName.
     */
    public static String getFileAllPath(String picName,int type) {
        return getParentPath() + getFileName(picName,type);
    }

    /**
     * Wraps the downsampled bitmap with the app's resources so the drawable uses their display
     * density.
     */
    public static Drawable getFilePathDrawable(String allPath, int w, int h) {
        Bitmap filePathBitmap = getFilePathBitmap(allPath, w, h);
        Resources resources = CCloudApplication.getContext().getResources();
        Drawable drawable = new BitmapDrawable(resources, filePathBitmap);
        return drawable;
    }

    /**
     * color1 applies while the view is selected and color2 in every other state.
     */
    public static ColorStateList getStateColor(int color1, int color2) {
        ColorStateList bgColor = null;
        int[] colors = new int[]{color1, color2};
        int[][] states = new int[2][];
        // The selected entry must come first, because ColorStateList uses the first matching state
        // set and the empty set at index 1 matches any state.
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        bgColor = new ColorStateList(states, colors);
        return bgColor;
    }

    public static List<String> getResNameList() {
        List<String> fileNamelist = new ArrayList<>();
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_HOME_SELECT));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_HOME_NORMAL));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_MCLOUD_SELECT));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_MCLOUD_NORMAL));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_FCLOUD_SELECT));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_FCLOUD_NORMAL));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_DISCOVERY_SELECT));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_DISCOVERY_NORMAL));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_MINE_SELECT));
        fileNamelist.add(getFileName(UiConifgFileName.CONFIG_UI_ICON_TAB_MINE_NORMAL));
        fileNamelist.add(getFileName(UiConifgFileName.SERVICE_HOME_BG));
        fileNamelist.add(getFileName(UiConifgFileName.SERVICE_MORE));
        fileNamelist.add(getFileName(UiConifgFileName.SEARCH));
        fileNamelist.add(getFileName(UiConifgFileName.UPDATE));
        fileNamelist.add(getFileName(UiConifgFileName.TRANSMISSION));
        fileNamelist.add(getFileName(UiConifgFileName.SIGN_IN));
        // Uses the same 6 to 17 range as setLoadAnimBg and setLoadFirstBitmap, so these names
        // match the frames those methods load.
        for (int i = 6; i < 18; i++) {
            String name1 = UiConifgFileName.LOADING_FRAME + i + ".png";
            fileNamelist.add(name1);
        }
        return fileNamelist;
    }

    /**
     * Passes type 1, so w and h go through Util.dip2px before decoding.
     */
    public static void setIvBitmap(String picname, ImageView imageview, int w, int h) {
        setIvBitmap(picname,imageview,w,h,1);
    }

    /**
     * Decodes both images for the tab on an io thread and sets the resulting StateListDrawable on
     * the ImageView on the main thread.
     */
    public static void setTabIvDrawable(BottomTabIndicator.TabName tabName, ImageView imageview) {
        Observable.create(new ObservableOnSubscribe<StateListDrawable>() {
            @Override
            public void subscribe(ObservableEmitter<StateListDrawable> e) throws Exception {
                Context context = CCloudApplication.getContext();
                StateListDrawable stateListDrawable = new StateListDrawable();

                String name1 = "";
                String name2 = "";

                // getDimension returns pixels; this size bounds both tab images.
                int size = (int) context.getResources().getDimension(R.dimen.menu_activity_bottom_tab_icon_size);
                switch (tabName) {
                    case CLOUD_DISK:
                        name1 = UiConifgFileName.CONFIG_UI_ICON_TAB_HOME_SELECT;
                        name2 = UiConifgFileName.CONFIG_UI_ICON_TAB_HOME_NORMAL;

                        break;
                    case FILE:
                        name1 = UiConifgFileName.CONFIG_UI_ICON_TAB_MCLOUD_SELECT;
                        name2 = UiConifgFileName.CONFIG_UI_ICON_TAB_MCLOUD_NORMAL;
                        break;
                    case FAMILY:
                        name1 = UiConifgFileName.CONFIG_UI_ICON_TAB_FCLOUD_SELECT;
                        name2 = UiConifgFileName.CONFIG_UI_ICON_TAB_FCLOUD_NORMAL;
                        break;
                    case DISCOVER:
                        name1 = UiConifgFileName.CONFIG_UI_ICON_TAB_DISCOVERY_SELECT;
                        name2 = UiConifgFileName.CONFIG_UI_ICON_TAB_DISCOVERY_NORMAL;
                        break;
                    case MY_CENTER:
                        name1 = UiConifgFileName.CONFIG_UI_ICON_TAB_MINE_SELECT;
                        name2 = UiConifgFileName.CONFIG_UI_ICON_TAB_MINE_NORMAL;
                        break;
                    // A tab not listed above leaves both names empty, so both paths end in
                    // "@2x.png" directly after the parent path.
                    default:

                }
                String selectPath = getFileAllPath(name1);
                String normalPath = getFileAllPath(name2);
                // Each variable holds the opposite of what its name says: drawableselect holds the
                // NORMAL image and drawableunselect holds the SELECT image.
                Drawable drawableselect = getFilePathDrawable(normalPath, size, size);
                Drawable drawableunselect = getFilePathDrawable(selectPath, size, size);

                // As added here, the SELECT image shows while the view is selected and the NORMAL
                // image shows otherwise. The empty state set goes last because StateListDrawable
                // uses the first match.
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableunselect);
                stateListDrawable.addState(new int[]{}, drawableselect);

                // Emits exactly one drawable. A missing file still produces a drawable, just one
                // with no bitmap.
                e.onNext(stateListDrawable);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<StateListDrawable>() {
                @Override
                public void accept(StateListDrawable drawable) throws Exception {
                    imageview.setImageDrawable(drawable);
                }


            });
    }

    public static void setViewBg(String picname, int w, int h, View imageview) {
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                String allPath = getFileAllPath(picname);
                Drawable drawable = getFilePathDrawable(allPath, w, h);
                e.onNext(drawable);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    imageview.setBackground(drawable);
                }
            });
    }

    public static void setIvBitmap(String picname, ImageView imageview, int w, int h, int type) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                String allPath = getFileAllPath(picname);
                Bitmap bitmap = null;
                // With type 1, w and h go through Util.dip2px before decoding; any other type uses
                // them unchanged.
                if (type == 1) {
                    bitmap = getFilePathBitmap(allPath, Util.dip2px(CCloudApplication.getContext(), w), Util.dip2px(CCloudApplication.getContext(), h));
                } else {
                    bitmap = getFilePathBitmap(allPath, w, h);
                }
                // A null bitmap from a missing or undecodable file emits nothing, so the ImageView
                // keeps its current image.
                if (bitmap != null) {
                    e.onNext(bitmap);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    imageview.setImageBitmap(bitmap);
                }
            });
    }

    /**
     * Only page 0 with the skin config in use gets the configured status-bar colour; every other
     * case uses background_grey with dark status-bar text.
     */
    public static void refreStatusBar(final Activity activity, int page) {
        if (UiConfigManager.getInstance().isUseConfig() && (page == 0)) {
            ConfigInfo configInfo = UiConfigManager.getInstance().getCurrentConfig();
            // A statusBarFcolor of "dark" selects dark text; any other value, including null,
            // selects light text.
            String textColor = configInfo.statusBarFcolor;
            String topBg = configInfo.sysStatusBarColor;
            // A null or malformed sysStatusBarColor makes parseColor throw, and the catch falls
            // back to the default grey bar.
            try {
                int topColor = Color.parseColor(topBg);
                ImmersionBar.with(activity).statusBarColorInt(topColor)
                    .statusBarDarkFont(TextUtils.equals(textColor, "dark")).init();
            } catch (Exception e) {
                ImmersionBar.with(activity).statusBarColor(R.color.background_grey).statusBarDarkFont(true).init();
            }
        } else {
            ImmersionBar.with(activity).statusBarColor(R.color.background_grey).statusBarDarkFont(true).init();
        }
    }

    /**
     * Builds a 12-frame AnimationDrawable from Frame6.png to Frame17.png on an io thread. On the
     * main thread it then stores the drawable in mRefreshAndLoadingView.rotateAnimation and sets
     * it as the background of ivAnimLoad. This method does not start the animation.
     */
    public static void setLoadAnimBg(RefreshAndLoadingView mRefreshAndLoadingView, View ivAnimLoad) {
        Observable.create(new ObservableOnSubscribe<AnimationDrawable>() {
            @Override
            public void subscribe(ObservableEmitter<AnimationDrawable> emitter) throws Exception {
                AnimationDrawable loadingDrawable = new AnimationDrawable();
                //动画资源文件,用于循环显示
                String asd = getParentPath() + UiConifgFileName.LOADING_FRAME;
                Context context = CCloudApplication.getContext();
                // Each frame is decoded within Util.dip2px of 36 by Util.dip2px of 12.
                int w = Util.dip2px(context, 36);
                int h = Util.dip2px(context, 12);
                // All frames share this single duration from the integer resource.
                int duration=context.getResources().getInteger(R.integer.fasdk_loader_anim_frame_duration);
                // Frames are added in index order, so Frame6.png plays first.
                for (int i = 6; i < 18; i++) {
                    Drawable drawable = getFilePathDrawable(asd + i + ".png", w, h);
                    loadingDrawable.addFrame(drawable, duration);
                }
                emitter.onNext(loadingDrawable);
                emitter.onComplete();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
            .subscribe(new Consumer<AnimationDrawable>() {

                @Override
                public void accept(AnimationDrawable drawable) throws Exception {
                    mRefreshAndLoadingView.rotateAnimation = drawable;
                    ivAnimLoad.setBackground(drawable);
                }
            });
    }
    /**
     * Shows only the first loading frame, Frame6.png, decoded within the same bounds as in
     * setLoadAnimBg. If the file cannot be decoded, the ImageView is left unchanged.
     */
    public static void setLoadFirstBitmap(ImageView bitmapDra) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                String asd = getParentPath() + UiConifgFileName.LOADING_FRAME;
                Context context = CCloudApplication.getContext();
                int w = Util.dip2px(context, 36);
                int h = Util.dip2px(context, 12);
                Bitmap drawable = getFilePathBitmap(asd + "6.png", w, h);
                if (drawable != null) {
                    emitter.onNext(drawable);
                }
                emitter.onComplete();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
            .subscribe(new Consumer<Bitmap>() {

                @Override
                public void accept(Bitmap drawable) throws Exception {
                    bitmapDra.setImageBitmap(drawable);
                }
            });
    }

    /**
     * Builds the search box background on the calling thread: a rectangle with corners rounded by
     * Util.dip2px(8), filled with the config's searchBgColor. The fill falls back to the black_100
     * resource when searchBgColor is empty or invalid. getCurrentConfig must return a config here,
     * because searchBgColor is read from it directly.
     */
    public static GradientDrawable createSearchBg() {
        Context context = CCloudApplication.getContext();
        ConfigInfo configInfo = UiConfigManager.getInstance().getCurrentConfig();
        int searchRadius = Util.dip2px(context, 8);
        int preBack = getParseColor(configInfo.searchBgColor, R.color.black_100);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(preBack);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(searchRadius);
        return gradientDrawable;
    }


}
