package com.chinamobile.core.bean.json.data;

import com.google.gson.GsonBuilder;

public class BackUpAccountInfo {

    private String userPhoneNum; // 云相册云空间的账号(手机号)
    private String cloudID; // 云ID
    private String photoID; // 相册ID
    /**
     * True unless a constructor argument or setter says otherwise, and the six-argument
     * constructor always replaces it.
     */
    private boolean isAllowAutoBackup = true; // 默认为true
    /**
     * The manual and automatic pause flags are independent, and nothing here stops both being
     * true.
     */
    private boolean isManualPause; // 手动暂停的标识
    private boolean isAutoPause; // 自动暂停的标识

    public BackUpAccountInfo(String userPhoneNum, String cloudID,
            String photoID, boolean isAllowAutoBackup, boolean isManualPause,
            boolean isAutoPause) {
        super();
        this.userPhoneNum = userPhoneNum;
        this.cloudID = cloudID;
        this.photoID = photoID;
        this.isAllowAutoBackup = isAllowAutoBackup;
        this.isManualPause = isManualPause;
        this.isAutoPause = isAutoPause;
    }

    /**
     * Keeps the field defaults, so auto backup starts allowed and both pause flags start false.
     */
    public BackUpAccountInfo() {
    }

    /**
     * @return the cloudID
     */
    public String getCloudID() {
        return cloudID;
    }

    /**
     * @return the isAllowAutoBackup
     */
    public boolean getIsAllowAutoBackup() {
        return isAllowAutoBackup;
    }

    /**
     * @return the isAutoPause
     */
    public boolean getIsAutoPause() {
        return isAutoPause;
    }

    /**
     * @return the isManualPause
     */
    public boolean getIsManualPause() {
        return isManualPause;
    }

    /**
     * @return the photoID
     */
    public String getPhotoID() {
        return photoID;
    }

    /**
     * @return the userPhoneNum
     */
    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    /**
     * @param cloudID
     *            the cloudID to set
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * @param isAllowAutoBackup
     *            the isAllowAutoBackup to set
     */
    public void setIsAllowAutoBackup(boolean isAllowAutoBackup) {
        this.isAllowAutoBackup = isAllowAutoBackup;
    }

    /**
     * @param isAutoPause
     *            the isAutoPause to set
     */
    public void setIsAutoPause(boolean isAutoPause) {
        this.isAutoPause = isAutoPause;
    }

    /**
     * @param isManualPause
     *            the isManualPause to set
     */
    public void setIsManualPause(boolean isManualPause) {
        this.isManualPause = isManualPause;
    }

    /**
     * @param photoID
     *            the photoID to set
     */
    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * @param userPhoneNum
     *            the userPhoneNum to set
     */
    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    /**
     * 转换为JSON 字符串
     */
    @Override
    public String toString() {
        // Builds a new pretty-printing builder on every call, so the output spans several lines
        // and includes the phone number.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
