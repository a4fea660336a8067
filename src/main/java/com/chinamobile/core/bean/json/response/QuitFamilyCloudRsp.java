/*
 * Response that adds nothing to BaseRsp; all its data is inherited.
 */
package com.chinamobile.core.bean.json.response;

public class QuitFamilyCloudRsp extends BaseRsp {
}
