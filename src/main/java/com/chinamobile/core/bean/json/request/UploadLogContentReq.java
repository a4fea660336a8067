/*
 * Holds one record of nineteen values: account and owner identity, client and OS versions, device
 * data, content details, an event type, timing and sharing values, and two open-ended maps. Each
 * field has a plain getter and setter that store and return exactly what is passed, with no
 * defaults or checks. There is no CommonAccountInfo, so account identity is carried by the
 * separate account and accountType strings.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

import java.util.Map;

public class UploadLogContentReq extends BaseJsonBean {
    /**
     * Stored by reference, so later edits to the caller's map show through getAccessInfo; it is
     * null until set.
     */
    private Map<String, Object> accessInfo;
    private String account;
    private String accountType;
    private String clientVer;
    private String contID;
    private String contName;
    /**
     * long rather than int, so sizes above 2,147,483,647 fit; it reads 0 when never set.
     */
    private long contSize;
    /**
     * A separate field from clientVer, so two version strings can be recorded side by side.
     */
    private String destClientVer;
    private String deviceModel;
    private String eventType;
    /**
     * Same reference-holding behaviour as accessInfo; both maps stay null unless set.
     */
    private Map<String, Object> extInfo;
    /**
     * long, 0 when never set; no unit is fixed by this class.
     */
    private long onlineDuration;
    /**
     * Kept as a String rather than a numeric timestamp, so no format is enforced.
     */
    private String operationTime;
    private String osVer;
    /**
     * Separate from account and accountType, so the owner and the acting account can hold
     * different values.
     */
    private String ownerAccountName;
    private String ownerAccountType;
    private String photoID;
    private String resolution;
    /**
     * Primitive int, so an unset value reads 0 and cannot be told apart from an explicit 0.
     */
    private int shareType;

    public Map<String, Object> getAccessInfo() {
        return this.accessInfo;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getClientVer() {
        return this.clientVer;
    }

    public String getContID() {
        return this.contID;
    }

    public String getContName() {
        return this.contName;
    }

    public long getContSize() {
        return this.contSize;
    }

    public String getDestClientVer() {
        return this.destClientVer;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getEventType() {
        return this.eventType;
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    public long getOnlineDuration() {
        return this.onlineDuration;
    }

    public String getOperationTime() {
        return this.operationTime;
    }

    public String getOsVer() {
        return this.osVer;
    }

    public String getOwnerAccountName() {
        return this.ownerAccountName;
    }

    public String getOwnerAccountType() {
        return this.ownerAccountType;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public String getResolution() {
        return this.resolution;
    }

    public int getShareType() {
        return this.shareType;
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
