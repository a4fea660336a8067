/*
 * Contract for submitting feedback text, with the outcome delivered to the given callback, plus
 * the network check from the base model interface.
 */
package com.chinamobile.fakit.business.personal.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.FeedbackRsp;

public interface IFeedbackModel extends IBaseModel {
    void setFeedback(String content, FamilyCallback<FeedbackRsp> rspCallback);
}
