package com.evledex.scanlib.data.bean;

/**
 * App id, app key and phone number for the operator's one-tap (gateway) login scene.
 */
public class ScanGatewayLoginParam {
    private String umcAppId;
    private String umcAppKey;
    private String phoneNumber;

    public static ScanGatewayLoginParam obtain(String umcAppId, String umcAppKey, String phoneNumber) {
        ScanGatewayLoginParam param = new ScanGatewayLoginParam();
        param.umcAppId = umcAppId;
        param.umcAppKey = umcAppKey;
        param.phoneNumber = phoneNumber;
        return param;
    }

    public String getUmcAppId() {
        return umcAppId;
    }

    public String getUmcAppKey() {
        return umcAppKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "ScanGatewayLoginParam{umcAppId=" + umcAppId + ", phoneNumber=" + phoneNumber + "}";
    }
}
