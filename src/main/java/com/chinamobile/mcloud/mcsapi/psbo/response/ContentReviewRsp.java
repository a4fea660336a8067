/*
 * Adds nothing; status is read through the accessors inherited from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class ContentReviewRsp extends BaseRsp {
}
