/*
 * Empty subclass whose outcome comes entirely from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeleteOrQuitPhotoMemberRsp extends BaseRsp {
}
