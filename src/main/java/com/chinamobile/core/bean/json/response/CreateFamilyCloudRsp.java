/*
 * Adds a single cloud ID string over BaseRsp.
 */
package com.chinamobile.core.bean.json.response;

/**
 * 创建家庭云Rsp
 */
public class CreateFamilyCloudRsp extends BaseRsp {
    /**
     * 云ID
     */
    private String cloudID;

    /**
     * @return 返回云ID
     */
    public String getCloudID() {
        // Null if the setter was never called.
        return cloudID;
    }

    /**
     * @param cloudID 云ID
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

}
