/*
 * Adds nothing to BaseRsp; use isSuccess to check the outcome.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeletePhotoDirRsp extends BaseRsp {
}
