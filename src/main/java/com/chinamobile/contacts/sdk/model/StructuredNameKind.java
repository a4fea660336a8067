package com.chinamobile.contacts.sdk.model;

/**
 * 姓名（StructuredName）与昵称；value 为显示名
 */
public class StructuredNameKind {
    private String displayName;
    private String givenName;
    private String familyName;
    private String prefix;
    private String middleName;
    private String suffix;
    private String phoneticGivenName;
    private String phoneticMiddleName;
    private String phoneticFamilyName;
    private String nickName;

    public String getValue() { return displayName; }
    public void setValue(String value) { this.displayName = value; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public String getPhoneticGivenName() { return phoneticGivenName; }
    public void setPhoneticGivenName(String v) { this.phoneticGivenName = v; }
    public String getPhoneticMiddleName() { return phoneticMiddleName; }
    public void setPhoneticMiddleName(String v) { this.phoneticMiddleName = v; }
    public String getPhoneticFamilyName() { return phoneticFamilyName; }
    public void setPhoneticFamilyName(String v) { this.phoneticFamilyName = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
