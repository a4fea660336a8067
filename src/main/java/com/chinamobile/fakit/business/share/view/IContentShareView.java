/*
 * Callbacks a share screen implements: success with the share response, failure with a code or
 * message, generic failure, and no network.
 */
package com.chinamobile.fakit.business.share.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;

public interface IContentShareView extends IBaseView {
    void shareContentSuccess(ContentShareRsp contentShareRsp);

    void shareContentFailure(String message);

    void showFail();

    void showNotNetView();
}
