/*
 * Carries the details of a photo album invitation or membership entry: album identity, name,
 * remark, cover, member image, member count, creation time, nickname, the member's account and an
 * accepted flag. All values are plain fields with getters and setters. The remark is reachable
 * through two name pairs, sign and sing, which share one field.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class AddPhotoMemberRequestMessage {

    private String photoID;
    private String photoName;
    /**
     * Read and written by both the sign and sing accessors, so whichever setter runs last decides
     * the value.
     */
    private String sign;// 备注
    private String photoCoverURL;
    private String photoCoverID;
    private String userImageURL;
    private String userImageID;
    /**
     * The member count is held as text; it is never parsed or checked against any list here.
     */
    private String totalMemberCount;
    private String createTime;
    private String nickname;
    private CommonAccountInfo commonMemberAccountInfo;
    /**
     * Starts false, so a message counts as not accepted until setAccepted(true) is called.
     */
    private boolean accepted = false;

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns the same field as getSign. For example, after setSign("a") this returns "a".
     */
    public String getSing() {
        return sign;
    }

    public String getTotalMemberCount() {
        return totalMemberCount;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Writes the shared sign field. After setSign("x") then setSing("y"), both getters return "y".
     */
    public void setSing(String sing) {
        this.sign = sing;
    }

    public void setTotalMemberCount(String totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

}
