/*
 * Declares no members of its own, so everything it carries comes from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class HideFamilyCloudOnTVRsp extends BaseRsp {
}
