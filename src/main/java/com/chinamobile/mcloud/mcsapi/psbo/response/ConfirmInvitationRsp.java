/*
 * No fields of its own; isSuccess comes from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class ConfirmInvitationRsp extends BaseRsp {

}
