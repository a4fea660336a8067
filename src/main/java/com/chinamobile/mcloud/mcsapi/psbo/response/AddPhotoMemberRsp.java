/*
 * Empty subclass; the result code and description come from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class AddPhotoMemberRsp extends BaseRsp {
}
