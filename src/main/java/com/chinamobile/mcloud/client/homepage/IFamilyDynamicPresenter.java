/*
 * Contract the home page uses to load family activity pages and the family cloud.
 */
package com.chinamobile.mcloud.client.homepage;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface IFamilyDynamicPresenter {

    public void getFamilyDynamics(PageInfo pageInfo);
    public void queryFamilyCloud();
}
