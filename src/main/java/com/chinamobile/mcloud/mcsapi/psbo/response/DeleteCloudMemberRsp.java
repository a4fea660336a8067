/*
 * Empty subclass; the outcome is read through isSuccess from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeleteCloudMemberRsp extends BaseRsp {
}
