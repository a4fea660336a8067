/*
 * Holds the device and activation details reported for one app install, as string fields filled
 * through setters and read back through getters or written out by toJsonString as a flat JSON
 * object. Some setters normalise their input as it arrives. Brand and model have spaces replaced
 * by underscores, and RMS and heap sizes are trimmed, so every reader sees the normalised form.
 * The activation upload presenter reads the fields through the getters, while toJsonString reads
 * the fields directly, which matters for idfa because its getter ignores the stored value. The
 * cached File travels with the object but is written neither by toJsonString nor by the activation
 * request body.
 */
package com.obletec.migureadsdk.model;

import java.io.File;

/**
 * 激活统计模型
 */
public class ActiveAPPInfo implements Cloneable{

    /**
     * Stored by setIdfa and read only by toJsonString; getIdfa never returns it.
     */
    private String idfa;

    /**
     * Relies on Object.clone, so the copy is shallow: strings are immutable and need no deep copy,
     * but the copy refers to the same File instance as the original's mCachedFile.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 激活类型
     */
    private String activeType;

    /**
     * 激活时间
     */
    private String activeTime;

    /**
     * Android_ID
     */
    private String androidId;


    /**
     * oaid
     */
    private String oaid;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 设备类型
     */
    private String model;

    /**
     * 操作系统
     */
    private String os;

    /**
     * 屏幕宽度
     */
    private String screenWidth;

    /**
     * 屏幕高度
     */
    private String screenHeight;

    /**
     * 设备信息
     */
    private String userAgent;

    /**
     * 分辨率
     */
    private String resolution;

    /**
     * 操作系统版本号
     */
    private String osVersion;

    /**
     * IMSI信息
     */
    private String imsi;

    /**
     * MIDP版本号
     */
    private String midpVersion;

    /**
     * CLDC版本号
     */
    private String cldcVersion;

    /**
     * RMS大小
     */
    private String rmsSize;

    /**
     * 堆内存大小
     * 如果未传,则默认为null
     */
    private String heapSize;

    /**
     * 供给应用商用的标记号
     */
    private String channelCode;

    /**
     * IMEI
     */
    private String imei;

    /**
     * 缓存的File对象
     */
    private File mCachedFile = null;

    /**
     * 设置idfa
     * @param idfa
     */
    public void setIdfa(String idfa) {
        // A non-null value stored here reaches the JSON built by toJsonString, but not callers of
        // getIdfa.
        this.idfa = idfa;
    }

    /**
     * 获取idfa
     * @return 始终为空字符串
     */
    public String getIdfa() {
        // Returns an empty string whatever setIdfa stored, so a check such as getIdfa() != null
        // always passes; the activation XML body therefore always gets an empty idfa element.
        return "";
    }

    /**
     * 获取激活类型
     *
     * @return 激活类型
     */
    public String getAcitiveType() {
        return activeType;
    }

    /**
     * 获取激活时间
     *
     * @return 激活时间
     */
    public String getActiveTime() {
        return activeTime;
    }

    /**
     * 获取安卓ID
     *
     * @return 安卓ID
     */
    public String getAndroidId() {
        return androidId;
    }


    /**
     * 获取oaid
     *
     * @return 获取oaid
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * 获取品牌值
     *
     * @return 品牌值
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 获取机型信息
     *
     * @return 机型信息
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取操作系统
     *
     * @return 操作系统
     */
    public String getOs() {
        return os;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public String getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public String getScreenHeight() {
        return screenHeight;
    }

    /**
     * 获取user Agent
     *
     * @return user Agent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 获取分辨率
     *
     * @return 分辨率
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * 获取操作系统版本号
     *
     * @return 操作系统版本号
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * 获取Midp版本号
     *
     * @return Midp版本号
     */
    public String getMidpVersion() {
        return midpVersion;
    }

    /**
     * 获取Cldc版本号
     *
     * @return Cldc版本号
     */
    public String getCldcVersion() {
        return cldcVersion;
    }

    /**
     * 获取Rms Size
     *
     * @return Rms Size
     */
    public String getRmsSize() {
        return rmsSize;
    }

    /**
     * 堆内存大小
     *
     * @return 堆内存大小
     */
    public String getHeapSize() {
        return heapSize;
    }

    /**
     * 供给应用商用的标记号
     *
     * @return 供给应用商用的标记号
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getImei() {
        return imei;
    }

    /**
     * 获取缓存的File对象
     *
     * @return 缓存的文件
     */
    public File getCacheFile() {
        // Returns the File given to setCacheFile, or null when none was set, because the field
        // starts as null.
        return mCachedFile;
    }

    /**
     * 设置激活类型
     *
     * @param acitiveType 激活类型
     */
    public void setAcitiveType(String acitiveType) {
        this.activeType = acitiveType;
    }

    /**
     * 设置激活时间
     *
     * @param activeTime 激活时间
     */
    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    /**
     * 设置安卓ID
     *
     * @param androidId 安卓ID
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * 设置oaid
     *
     * @param oaid oaid
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * 设置品牌值
     *
     * @param brand 品牌值
     */
    public void setBrand(String brand) {
        // String.replaceAll takes a regex, and the single-space pattern turns each space into an
        // underscore, e.g. "Model A 1" becomes "Model_A_1"; tabs and other whitespace are kept,
        // and null stays null instead of throwing.
        this.brand = brand != null ? brand.replaceAll(" ", "_") : null;
    }

    /**
     * 设置机型信息
     *
     * @param model 机型信息
     */
    public void setModel(String model) {
        // Same rule as setBrand, e.g. "ab cd ef" is stored as "ab_cd_ef" and null is stored as
        // null.
        this.model = model != null ? model.replaceAll(" ", "_") : null;
    }

    /**
     * 设置操作系统
     *
     * @param os 操作系统
     */
    public void setOs(String os) {
        this.os = os;
    }

    /**
     * 设置屏幕宽度
     *
     * @param screenWidth 屏幕宽度
     */
    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 设置屏幕高度
     *
     * @param screenHeight 屏幕高度
     */
    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 设置user Agent
     *
     * @param userAgent user Agent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 设置分辨率
     *
     * @param resolution 分辨率
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * 设置操作系统版本号
     *
     * @param osVersion 操作系统版本号
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 设置IMSI
     *
     * @param imsi IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 设置Midp版本号
     *
     * @param midpVersion Midp版本号
     */
    public void setMidpVersion(String midpVersion) {
        this.midpVersion = midpVersion;
    }

    /**
     * 设置Cldc版本号
     *
     * @param cldcVersion Cldc版本号
     */
    public void setCldcVersion(String cldcVersion) {
        this.cldcVersion = cldcVersion;
    }

    /**
     * 设置Rms Size
     *
     * @param rmsSize Rms Size
     */
    public void setRmsSize(String rmsSize) {
        // Trims leading and trailing whitespace, e.g. " 2048 " becomes "2048"; the value stays a
        // string and is not checked to be numeric.
        this.rmsSize = rmsSize != null ? rmsSize.trim() : null;
    }

    /**
     * 设置堆内存大小
     *
     * @param heapSize 堆内存大小
     */
    public void setHeapSize(String heapSize) {
        // Same trimming as setRmsSize; a null argument leaves heapSize null, which toJsonString
        // then omits.
        this.heapSize = heapSize != null ? heapSize.trim() : null;
    }

    /**
     * 设置供给应用商用的标记号
     *
     * @param channelCode 供给应用商用的标记号
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * 设置IMEI
     *
     * @param imei IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 设置缓存的文件
     *
     * @param cacheFile 缓存的文件
     */
    public void setCacheFile(File cacheFile) {
        mCachedFile = cacheFile;
    }

    /**
     * Builds the JSON by hand in a fixed key order, with brand first and oaid last, and emits a
     * "key":"value" pair only for non-null fields. Every value is written as a quoted string, even
     * sizes and dimensions. Each pair except oaid ends with a comma. Example: with only brand
     * "A_B" and model "C" set, the buffer holds {"brand":"A_B","model":"C", before the trim and
     * the method returns {"brand":"A_B","model":"C"}.
     */
    public String toJsonString() {
        // A new local buffer on each call, so the output always reflects the field values at the
        // moment of the call.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (brand != null) {
            sb.append("\"");
            sb.append("brand");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(brand);
            sb.append("\"");
            sb.append(",");
        }
        if (model != null) {
            sb.append("\"");
            sb.append("model");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(model);
            sb.append("\"");
            sb.append(",");
        }
        if (os != null) {
            sb.append("\"");
            sb.append("os");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(os);
            sb.append("\"");
            sb.append(",");
        }
        if (screenWidth != null) {
            sb.append("\"");
            sb.append("screenWidth");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(screenWidth);
            sb.append("\"");
            sb.append(",");
        }
        if (screenHeight != null) {
            sb.append("\"");
            sb.append("screenHeight");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(screenHeight);
            sb.append("\"");
            sb.append(",");
        }
        if (userAgent != null) {
            sb.append("\"");
            sb.append("userAgent");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(userAgent);
            sb.append("\"");
            sb.append(",");
        }
        if (resolution != null) {
            sb.append("\"");
            sb.append("resolution");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(resolution);
            sb.append("\"");
            sb.append(",");
        }
        if (osVersion != null) {
            sb.append("\"");
            sb.append("osVersion");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(osVersion);
            sb.append("\"");
            sb.append(",");
        }
        if (imsi != null) {
            sb.append("\"");
            sb.append("imsi");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(imsi);
            sb.append("\"");
            sb.append(",");
        }
        if (midpVersion != null) {
            sb.append("\"");
            sb.append("midpVersion");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(midpVersion);
            sb.append("\"");
            sb.append(",");
        }
        if (cldcVersion != null) {
            sb.append("\"");
            sb.append("cldcVersion");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(cldcVersion);
            sb.append("\"");
            sb.append(",");
        }
        if (rmsSize != null) {
            sb.append("\"");
            sb.append("rmsSize");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(rmsSize);
            sb.append("\"");
            sb.append(",");
        }
        if (heapSize != null) {
            sb.append("\"");
            sb.append("heapSize");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(heapSize);
            sb.append("\"");
            sb.append(",");
        }
        if (channelCode != null) {
            sb.append("\"");
            sb.append("channelCode");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(channelCode);
            sb.append("\"");
            sb.append(",");
        }
        if (imei != null) {
            sb.append("\"");
            sb.append("imei");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(imei);
            sb.append("\"");
            sb.append(",");
        }
        // Reads the idfa field directly rather than through getIdfa, so a value stored by setIdfa
        // appears here even though the getter returns an empty string.
        if (idfa != null) {
            sb.append("\"");
            sb.append("idfa");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(idfa);
            sb.append("\"");
            sb.append(",");
        }
        if (activeType != null) {
            sb.append("\"");
            sb.append("activeType");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(activeType);
            sb.append("\"");
            sb.append(",");
        }
        if (activeTime != null) {
            sb.append("\"");
            sb.append("activeTime");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(activeTime);
            sb.append("\"");
            sb.append(",");
        }
        if (androidId != null) {
            sb.append("\"");
            sb.append("androidId");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(androidId);
            sb.append("\"");
            sb.append(",");
        }

        // This is the last pair, so no comma follows it; whenever oaid is set, the text before the
        // closing brace never ends with a comma.
        if (oaid != null) {
            sb.append("\"");
            sb.append("oaid");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(oaid);
            sb.append("\"");
        }

        // 去掉末尾多余的逗号
        if (sb.charAt(sb.length() - 1) == ',') {
            // This is reached only when oaid is null and at least one other pair was written. When
            // every field is null, the last character is the opening brace, nothing is removed,
            // and the result is {}.
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append("}");
        return sb.toString();
    }
}
