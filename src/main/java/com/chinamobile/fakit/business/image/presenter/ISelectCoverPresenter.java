/*
 * Declares one presenter call that loads a page of AI-classified album content.
 */
package com.chinamobile.fakit.business.image.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface ISelectCoverPresenter {

    void queryAIClassContent(boolean refresh, String albumId, String photoTag, String accountName, PageInfo pageInfo);

}
