package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * No fields of its own; the outcome is read through BaseRsp.
 */
public class LogoutResponse extends BaseRsp {
}
