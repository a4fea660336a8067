/*
 * Response adding one cloud ID string to BaseRsp; the ID stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class CreateFamilyCloudRsp extends BaseRsp {
    private String        cloudID; // 新创建的CloudID

    public String getCloudID() {
        return this.cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }
}
