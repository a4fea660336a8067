/*
 * Adds nothing to BaseRsp and carries only its inherited fields.
 */
package com.chinamobile.core.bean.json.response;

public class ContentReviewRsp extends BaseRsp {
}
