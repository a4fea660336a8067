/*
 * Empty subclass that relies on the Result in BaseRsp for success.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class CommentPhotoRsp extends BaseRsp {
}
