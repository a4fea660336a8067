package com.obletec.migureadsdk.model;

import java.io.Serializable;

/**
 * The device facts sent to the reader server when the SDK starts.
 */
public class TerminalInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String androidId;
    private String brand;
    private String channelCode;
    private String cldcVersion;
    private String heapSize;
    private String imei;
    private String imsi;
    private String midpVersion;
    private String model;
    private String oaid;
    private String os;
    private String osVersion;
    private String resolution;
    private String rmsSize;
    private String screenHeight;
    private String screenWidth;
    private String userAgent;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getCldcVersion() {
        return cldcVersion;
    }

    public void setCldcVersion(String cldcVersion) {
        this.cldcVersion = cldcVersion;
    }

    public String getHeapSize() {
        return heapSize;
    }

    public void setHeapSize(String heapSize) {
        this.heapSize = heapSize;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMidpVersion() {
        return midpVersion;
    }

    public void setMidpVersion(String midpVersion) {
        this.midpVersion = midpVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getRmsSize() {
        return rmsSize;
    }

    public void setRmsSize(String rmsSize) {
        this.rmsSize = rmsSize;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
