/*
 * Callbacks a feedback presenter uses to report whether a submission failed or succeeded, each
 * with a message string.
 */
package com.chinamobile.fakit.business.personal.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IFeedbackView extends IBaseView {
    void setFeedbackFail(String errorMsg);

    void setFeedbacksuccess(String errorMsg);

}
