/*
 * No extra fields; success is judged only by the Result held in BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class AutoLoginRsp extends BaseRsp {
}
