/*
 * Response with no fields of its own; status comes from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DealRequestMsgRsp extends BaseRsp {
}
