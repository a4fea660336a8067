package com.evledex.scanlib.data.bean;

/**
 * Sign-in data the host hands to the scanner for login scenes: an SSO token, or a pass id with a
 * user id, and the phone number.
 */
public class ScanLoginParam {
    private String token;
    private String passId;
    private String uid;
    private String phoneNumber;

    public static ScanLoginParam obtain(String token, String phoneNumber) {
        ScanLoginParam param = new ScanLoginParam();
        param.token = token;
        param.phoneNumber = phoneNumber;
        return param;
    }

    public String getToken() {
        return token;
    }

    public String getPassId() {
        return passId;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "ScanLoginParam{token=" + token + ", passId=" + passId + ", uid=" + uid + ", phoneNumber=" + phoneNumber + "}";
    }
}
