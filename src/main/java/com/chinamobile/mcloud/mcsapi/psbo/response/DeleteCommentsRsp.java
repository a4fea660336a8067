/*
 * No extra data; success is judged from the Result held in BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class DeleteCommentsRsp extends BaseRsp {
}
