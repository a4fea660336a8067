/*
 * Response without fields of its own; status is inherited from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class FeedbackRsp extends BaseRsp {

}
