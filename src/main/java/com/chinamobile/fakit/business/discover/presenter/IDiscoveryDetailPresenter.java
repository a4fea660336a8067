/*
 * Declares one presenter call that fetches a cloud's recent recommendations, bounded by time
 * section and page.
 */
package com.chinamobile.fakit.business.discover.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;

public interface IDiscoveryDetailPresenter {

    void queryRecentRecommend(String cloudId, TimeSection timeSection, PageInfo page);

}
