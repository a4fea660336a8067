/*
 * Receives the outcome of a cover-content page query from SelectCoverPresenter.
 */
package com.chinamobile.fakit.business.image.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface ISelectCoverView extends IBaseView {

    void showQueryResult(boolean refresh, boolean success, boolean netState, int totalCount);

}
