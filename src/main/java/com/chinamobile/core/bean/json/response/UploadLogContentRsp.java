/*
 * Response that adds nothing to BaseRsp; all data is inherited.
 */
package com.chinamobile.core.bean.json.response;

public class UploadLogContentRsp extends BaseRsp {
}
