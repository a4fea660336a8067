/*
 * Adds nothing to BaseRsp; read the outcome through isSuccess and getResultCode.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class AddCloudMemberRsp extends BaseRsp {
}
