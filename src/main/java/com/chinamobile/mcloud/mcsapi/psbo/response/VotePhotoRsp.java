package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * No fields of its own. Only the BaseRsp fields are read.
 */
public class VotePhotoRsp extends BaseRsp{
}
