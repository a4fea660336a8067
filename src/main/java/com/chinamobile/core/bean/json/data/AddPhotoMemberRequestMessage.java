/*
 * Mutable holder for one request to join a shared album. It carries the album's id, name and
 * cover, the requester's image, nickname, sign, account info, creation time and member count, plus
 * a local accepted flag. Every accessor reads or writes its field directly, with no checks or
 * conversion.
 */
package com.chinamobile.core.bean.json.data;

public class AddPhotoMemberRequestMessage {

    private String photoID;
    private String photoName;
    private String photoCoverURL;
    private String photoCoverID;
    private String userImageURL;
    private String userImageID;
    private String nickname;
    private String sign;
    /**
     * Stored by reference, so the object passed to the setter is the same one the getter returns,
     * and changes made through either are visible through both.
     */
    private CommonAccountInfo commonMemberAccountInfo;
    private String createTime;
    /**
     * Kept as text, so whoever needs a number must parse it and handle null or non-numeric values.
     */
    private String totalMemberCount;
    // 是否被同意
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

    /**
     * Reads the same field as getSing, so both getters always return the same value.
     */
    public String getSign() {
        return sign;
    }

    /**
     * @return the sign
     */
    public String getSing() {
        // Duplicate reader of sign, kept alongside getSign. A value written through setSign or
        // setSing is seen by both getters.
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

    /**
     * Returns false until setAccepted(true) is called, because the field starts out false.
     */
    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setCommonMemberAccountInfo(
            CommonAccountInfo commonMemberAccountInfo) {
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
     * @param sing
     *            the sign to set
     */
    public void setSing(String sing) {
        // Writes the same sign field as setSign. Whichever of the two setters is called last wins.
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
