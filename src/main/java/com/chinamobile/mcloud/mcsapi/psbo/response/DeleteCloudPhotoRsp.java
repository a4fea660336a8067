/*
 * Adds no fields; the result code and description are inherited from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeleteCloudPhotoRsp extends BaseRsp {

}
