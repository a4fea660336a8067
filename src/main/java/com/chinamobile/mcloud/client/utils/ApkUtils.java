/*
 * Static helpers for APK archives and installed packages: numeric and string version comparisons,
 * reading an archive's package name, version, label and icon, install checks, and tidying of .apk
 * file names. Icon and label of an archive are read by reflecting into the hidden PackageParser
 * and AssetManager classes to parse the file and build a Resources over its assets. Most failures
 * are logged or swallowed and turned into null, empty or default values instead of exceptions.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.chinamobile.mcloud.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ApkUtils {

    public static final String TAG = "ApkUtils";
    /**
     * Hidden framework classes, loaded by name through reflection in getAPKLogo and
     * getPackageBean.
     */
    private static final String PATH_PACKAGE_PARSER = "android.content.pm.PackageParser";
    private static final String PATH_ASSET_MANAGER = "android.content.res.AssetManager";

    private ApkUtils() {
    }

    /**
     * True only when version is strictly greater than myVersion parsed as an int; an unparseable
     * myVersion counts as 0, so 5 against "abc" gives true.
     */
    public static boolean compareVersion(long version, String myVersion) {
        boolean isOk = false;
        int version2 = 0;
        try {
            version2 = Integer.valueOf(myVersion).intValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (version > version2) {
            isOk = true;
        }
        return isOk;
    }

    public static Drawable getAPKLogo(Context context, String filePATH) {
        Drawable apk_icon = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageArchiveInfo(filePATH,
                PackageManager.GET_ACTIVITIES);
        // A null pInfo means the archive could not be parsed; it is logged and the reflection
        // fallback below still runs.
        if (pInfo == null) {
            LogUtil.e(TAG, "pInfo is null");
        } else {
            LogUtil.d(TAG, pInfo.toString());
        }
        // The installed-package icon is tried first; it is only found when a package with the
        // archive's name is installed, otherwise the NameNotFoundException is logged and the
        // archive is parsed below.
        if (pInfo != null) {
            try {
                apk_icon = pm.getApplicationIcon(pInfo.packageName);
            } catch (NameNotFoundException e) {
                LogUtil.e(TAG, e.toString(), e);
            }
        }

        if (apk_icon == null) {
            try {
                Class<?> pkgParserCls = Class.forName(PATH_PACKAGE_PARSER);
                Object pkgParser;
                Object pkg;
                // Below API 21 the parser is built with the file path and parsePackage takes four
                // arguments; from 21 on it uses the no-argument constructor and the two-argument
                // form.
                if (Build.VERSION.SDK_INT < 21) {
                    Constructor<?> contru = pkgParserCls
                            .getConstructor(String.class);
                    // instance Package Parser
                    pkgParser = contru.newInstance(filePATH);
                    LogUtil.d("ANDROID_LAB", "pkgParser:"
                            + pkgParser.toString());
                    // call parse method
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();

                    Method pkgParser_parsePackageMtd = pkgParserCls
                            .getDeclaredMethod("parsePackage", File.class,
                                    String.class, DisplayMetrics.class, int.class);
                    // call parsePackage
                    pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(
                            filePATH), filePATH, metrics, 0);

                } else {
                    Constructor<?> contru = pkgParserCls
                            .getConstructor(new Class<?>[]{});
                    // instance Package Parser
                    pkgParser = contru.newInstance(new Object[]{});
                    Method pkgParser_parsePackageMtd = pkgParserCls
                            .getDeclaredMethod("parsePackage", File.class,
                                    int.class);
                    // call parsePackage
                    pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(
                            filePATH), 0);

                }

                // Both parser branches yield a package object whose applicationInfo field carries
                // the icon and label resource ids.
                Field appInfoFld = pkg.getClass().getDeclaredField(
                        "applicationInfo");
                ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkg);

                // A fresh AssetManager pointed at the archive, wrapped in Resources with the
                // current display metrics and configuration, lets the archive's own resource ids
                // be resolved.
                Class<?> assetMagCls = Class.forName(PATH_ASSET_MANAGER);
                Constructor<?> assetMagCt = assetMagCls
                        .getConstructor((Class<?>[]) null);
                Object assetMag = assetMagCt.newInstance((Object[]) null);
                Method assetMag_addAssetPathMtd = assetMagCls
                        .getDeclaredMethod("addAssetPath", String.class);
                assetMag_addAssetPathMtd.invoke(assetMag, filePATH);
                Resources res = context.getResources();
                Constructor<?> resCt = Resources.class.getConstructor(assetMag
                        .getClass(), res.getDisplayMetrics().getClass(), res
                        .getConfiguration().getClass());
                res = (Resources) resCt.newInstance(assetMag,
                        res.getDisplayMetrics(), res.getConfiguration());
                // An icon id of 0 means no icon, so the method falls through and returns null.
                if (info.icon != 0) {
                    Drawable icon = res.getDrawable(info.icon);
                    return icon;
                }
            } catch (Exception e) {
                // Any reflection failure is logged at debug level and null is returned.
                LogUtil.d(TAG, e.toString(), e);
            }
        }
        return apk_icon;
    }

    /**
     * Empty input gives the localized unknown-software name plus ".apk"; otherwise ".apk" is
     * appended unless the name already ends with it in any case, so "Foo" becomes "Foo.apk" and
     * "Foo.APK" is unchanged.
     */
    public static String getAppName(Context c, String packageName) {
        String appFilename;
        if (StringUtils.isEmpty(packageName)) {
            appFilename = c.getString(R.string.software_unkownsoftware) + ".apk";
        } else {

            if (!packageName.toLowerCase().endsWith(".apk".toLowerCase())) {
                appFilename = packageName + ".apk";
            } else {
                appFilename = packageName;

            }

        }
        return appFilename;

    }

    /**
     * 获取到软件的版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // Any failure leaves the result at 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * 获取到软件版本名称
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Any failure leaves the result as an empty string.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * 将字符串中的数字取出
     *
     * @param string
     * @return
     */
    protected static String getIntegerString(String string) {
        String resault;
        if (string != null) {
            resault = string.replaceAll("[^\\d]", "");
        } else {
            resault = string;
        }
        return resault;
    }

    /**
     * Returns null when the archive cannot be read. The label is resolved with the path-taking
     * constructor and four-argument parsePackage without an SDK check; a reflection failure is
     * logged and the bean is still returned with info unset.
     */
    public static PackageBean getPackageBean(Context context, String filePath,
                                             boolean isFilter) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (pInfo == null) {
            LogUtil.e(TAG, "pInfo is null");
            return null;
        }
        if (isFilter) {
            // The filter relies on the exact versionCode match in isPkgInstalled, so an archive of
            // a different version than the installed one is still returned.
            if (isPkgInstalled(pm, pInfo)) {
                return null;
            }
        }

        PackageBean mPackageBean = new PackageBean();
        mPackageBean.setPackageName(pInfo.packageName);
        mPackageBean.setVersionName(pInfo.versionName);
        try {
            Class<?> pkgParserCls = Class.forName(PATH_PACKAGE_PARSER);
            Constructor<?> contru = pkgParserCls
                    .getConstructor(String.class);
            // instance Package Parser
            Object pkgParser = contru.newInstance(filePath);
            LogUtil.d("ANDROID_LAB", "pkgParser:"
                    + pkgParser.toString());
            // call parse method
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            Method pkgParser_parsePackageMtd = pkgParserCls
                    .getDeclaredMethod("parsePackage", File.class,
                            String.class, DisplayMetrics.class, int.class);
            // call parsePackage
            Object pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(
                    filePath), filePath, metrics, 0);
            Field appInfoFld = pkg.getClass().getDeclaredField(
                    "applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkg);

            Class<?> assetMagCls = Class.forName(PATH_ASSET_MANAGER);
            Constructor<?> assetMagCt = assetMagCls
                    .getConstructor((Class<?>[]) null);
            Object assetMag = assetMagCt.newInstance((Object[]) null);
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
                    "addAssetPath", String.class);
            assetMag_addAssetPathMtd.invoke(assetMag, filePath);
            Resources res = context.getResources();
            Constructor<?> resCt = Resources.class.getConstructor(assetMag
                    .getClass(), res.getDisplayMetrics().getClass(), res
                    .getConfiguration().getClass());
            res = (Resources) resCt.newInstance(assetMag,
                    res.getDisplayMetrics(), res.getConfiguration());
            // A label id of 0 leaves info unset.
            if (info.labelRes != 0) {
                CharSequence info_cs = res.getText(info.labelRes);
                mPackageBean.setInfo(info_cs.toString());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }

        return mPackageBean;
    }

    /**
     * Empty string when the archive cannot be parsed.
     */
    public static String getPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);

        if (pInfo == null) {
            return "";
        }
        return pInfo.packageName;
    }

    /**
     * 判断软件是否已安装
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        // True when the package manager finds the package; a NameNotFoundException means not
        // installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 64);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断是否已安装相同版本的软件
     */
    public static boolean isPkgInstalled(PackageManager pm, PackageInfo pInfo) {
        // True only when the package is installed with the archive's exact versionCode; another
        // installed version or no install gives false.
        try {
            if (pm.getPackageInfo(pInfo.packageName, 0).versionCode == pInfo.versionCode) {
                return true;
            }
            return false;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 移除默认的格式名称
     */
    public static String removeApkformat(String appName) {
        // Strips a trailing .apk in any case: "a.b.APK" becomes "a.b", while "x.zip", "noext" and
        // ".apk" come back unchanged because no dot or a dot at index 0 is skipped.
        if (StringUtils.isEmpty(appName)) {
            return appName;
        }
        int index = appName.lastIndexOf(".");

        if (index <= 0) {// 如果点在最前面
            return appName;
        }
        String extension = appName.substring(index);
        if (!extension.equalsIgnoreCase(".apk")) {
            return appName;
        }

        return appName.substring(0, index);
    }


    public static String splitAppVer(String appVer) {
        // Caps the text at 100 characters; null or empty input is returned as is.
        if (StringUtils.isNotEmpty(appVer)) {
            if (appVer.length() > 100) {
                appVer = appVer.substring(0, 100);
            }
        }
        return appVer;
    }


    public static boolean compareVersion(String version, long myVersion) {
        // Mirror of the first overload: true only when version, parsed as an int with 0 on
        // failure, is strictly greater than myVersion.
        boolean isOk = false;
        int version2 = 0;
        try {
            version2 = Integer.valueOf(version).intValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (version2 > myVersion) {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 判断是否存在软件
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        // True when the package is installed in any version.
        try {
            PackageManager pm = context.getPackageManager();

            pm.getPackageInfo(pkgName, 0);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }


    public static boolean compareVersion(String version1, String version2) {
        // Equal strings give false; a null version1, or a non-null one against a null version2,
        // gives true. Otherwise both are reduced to digits and compared digit by digit over the
        // shorter length, so "2.1" against "2.0.5" becomes "21" against "205", wins at the second
        // digit and gives true.
        boolean isClodUp = false;
        if (version1 == null || !version1.equals(version2)) {
            isClodUp = true;
            if (version1 != null && version2 != null) {
                String v1 = getIntegerString(version1);
                String v2 = getIntegerString(version2);


                int lenght = v1.length() > v2.length() ? v2.length() : v1.length();

                // 1表示c1>c2,2表示c1<c2
                int result = 0;
                for (int j = 0; j < lenght; j++) {
                    char c1 = v1.charAt(j);
                    char c2 = v2.charAt(j);
                    if (Character.isDigit(c1) && Character.isDigit(c1)) {
                        int cc1 = Character.getNumericValue(c1);
                        int cc2 = Character.getNumericValue(c2);
                        if (cc1 != cc2) {
                            if (cc1 > cc2) {
                                result = 1;
                                break;
                            } else {
                                result = 2;
                                break;
                            }
                        }
                    }

                }


                // When the common prefix ties, the longer digit string wins; equal lengths count
                // as smaller, so "1.0" against "1-0", both "10", gives false.
                if (result == 0) {
                    if (v1.length() > v2.length()) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                }

                if (result == 1 || result == 0) {
                    isClodUp = true;
                } else if (result == 2) {
                    isClodUp = false;
                }
            }
        }
        return isClodUp;
    }

    /**
     * Plain holder for an archive's package name, version name and resolved label, filled by
     * getPackageBean.
     */
    public static class PackageBean {
        private String info;
        private String packageName;
        private String versionName;

        public PackageBean() {
            super();
        }

        public String getInfo() {
            return info;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setPackageName(String pkgName) {
            packageName = pkgName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            return "PackageBean [info=" + info + ", packageName=" + packageName
                    + ", versionName=" + versionName + "]";
        }

    }
}
