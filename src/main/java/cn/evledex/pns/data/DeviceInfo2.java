/*
 * Builds a snapshot of the device and SDK for the push service: create() refreshes the cached
 * location, fills a new instance through its setters, then returns it. Several fields hold values
 * unrelated to their names, so go by what create() assigns. Only some fields have getters;
 * platform, kind, version and deviceId can be set but not read back here.
 */
package cn.evledex.pns.data;

import android.content.Context;
import android.os.Build;

import cn.evledex.pns.util.DeviceInfoUtils;
import cn.evledex.pns.util.LocationUtils;

/**
 * 设备信息
 *
 */
public class DeviceInfo2 {

    private String platform;
    /**
     * Android SDK level from DeviceInfoUtils.getSdkVersion().
     */
    private int kind;
    private String version;
    private String deviceId;
    private String imei;
    /**
     * Holds the screen width as decimal text, as assigned in create(), not a network type.
     */
    private String networkType;
    /**
     * Holds the screen height as decimal text, as assigned in create().
     */
    private String carrier;
    private String manufacturer;
    private String osVersion;
    private String model;
    /**
     * Holds latitude and longitude joined by a comma, e.g. 31.2 and 121.5 give "31.2,121.5".
     */
    private String screenSize;

    /**
     * Every call builds a new instance; nothing is cached. Width and height are turned into text
     * by prefixing "", so a width of 1080 becomes "1080". The coordinates are read from static
     * fields of LocationUtils, so they reflect whatever that class holds after the refresh below.
     */
    public static DeviceInfo2 create(final Context context) {

        // Runs first so that the LocationUtils.latitude and longitude read at the end come after
        // this location update.
        LocationUtils.updateLastKnownLocation(context);

        final DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        //平台
        deviceInfo2.setPlatform("Android");
        //sdk版本
        deviceInfo2.setKind(DeviceInfoUtils.getSdkVersion());
        //PNS版本
        deviceInfo2.setVersion(Version.PNS_VERSION);
        //deviceId
        deviceInfo2.setDeviceId(DeviceInfoUtils.getSafeDeviceId(context));
        //imei
        deviceInfo2.setImei(DeviceInfoUtils.getDeviceId3(context));

        //屏幕宽度
        deviceInfo2.setNetworkType(""+DeviceInfoUtils.getScreenWidth(context));
        //屏幕高度
        deviceInfo2.setCarrier(""+DeviceInfoUtils.getScreenHeight(context));

        //厂商
        deviceInfo2.setManufacturer(Build.MANUFACTURER);
        //系统版本
        deviceInfo2.setOsVersion(Build.VERSION.RELEASE);
        //型号
        deviceInfo2.setModel(Build.MODEL);
        //经纬度
        deviceInfo2.setScreenSize(LocationUtils.latitude+","+LocationUtils.longitude);

        return deviceInfo2;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public DeviceInfo2() {
    }

    public String getImei()
    {
        return imei;
    }
}
