/*
 * Mutable request bean describing one log event: who acted (account and owner fields), on what
 * (content name, ID and size), from which client (device, OS and client versions), plus two
 * free-form maps. Callers fill it through the setters and read it back through the getters. No
 * method checks or transforms a value, so any rule on these fields must be kept by the code that
 * fills them.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

import java.util.Map;

public class UploadLogContentReq extends BaseJsonBean {
    private String resolution;        //照片分辨率
    private String eventType;        //事件类型
    /**
     * Held as a String, so its format is whatever the caller writes; nothing here parses or checks
     * it.
     */
    private String operationTime;        //操作时间戳
    private String account;        //账号（常用号码）
    private String accountType;        //账号类型
    private String deviceModel;        //手机型号
    private String clientVer;        //客户端版本号
    private String osVer;        //操作系统版本
    /**
     * Primitive int, so a share type that was never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int shareType;    //共享类型
    private String ownerAccountName;        //小家庭/彩云家主用户名
    private String ownerAccountType;        //小家庭/彩云家主用户类型（账号类型）
    private String photoID;        //小家庭/彩云家ID
    private String contName;        //目录/内容名称
    private String contID;        //目录/内容ID
    /**
     * A long that defaults to 0 when never set, which is the same value a real empty file gives.
     */
    private long contSize;        //文件大小
    /**
     * Kept by reference: setAccessInfo stores the caller's map and getAccessInfo returns that same
     * object, so later changes to the map show through here.
     */
    private Map<String, Object> accessInfo;        //接入方信息
    private Map<String, Object> extInfo;        //保留字
    /**
     * Reads 0 when unset; this class fixes no unit for it.
     */
    private long onlineDuration;        //时长
    private String destClientVer;

    public Map<String, Object> getAccessInfo() {
        return accessInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getClientVer() {
        return clientVer;
    }

    public String getContID() {
        return contID;
    }

    public String getContName() {
        return contName;
    }

    public long getContSize() {
        return contSize;
    }

    public String getDestClientVer() {
        return destClientVer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public long getOnlineDuration() {
        return onlineDuration;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getOwnerAccountName() {
        return ownerAccountName;
    }

    public String getOwnerAccountType() {
        return ownerAccountType;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getResolution() {
        return resolution;
    }

    public int getShareType() {
        return shareType;
    }

    public void setAccessInfo(Map<String, Object> accessInfo) {
        this.accessInfo = accessInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    /**
     * No range check, so a negative size is stored as given.
     */
    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public void setDestClientVer(String destClientVer) {
        this.destClientVer = destClientVer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Shares the map by reference, as setAccessInfo does; null is accepted and later returned as
     * null by getExtInfo.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setOnlineDuration(long onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setOwnerAccountName(String ownerAccountName) {
        this.ownerAccountName = ownerAccountName;
    }

    public void setOwnerAccountType(String ownerAccountType) {
        this.ownerAccountType = ownerAccountType;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
