/*
 * View contract for the guide screen: it reports creation success with the cloud ID, reports
 * failure, or shows the no-network state.
 */
package com.chinamobile.fakit.business.guide.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IGuideView extends IBaseView {

    void createFamilyCloudSuccess(String familyCloudId);

    void createFamilyCloudFailure();

    void showNotNetView();

}
