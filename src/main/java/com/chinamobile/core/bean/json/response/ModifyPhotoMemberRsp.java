/*
 * Reply bean for modifying photo members; it adds nothing to BaseRsp.
 */
package com.chinamobile.core.bean.json.response;

public class ModifyPhotoMemberRsp extends BaseRsp {
}
