/*
 * Adds to the mission layer's advert listener a callback for an advert read from the local
 * database, which AddPanelDataManager invokes itself from its reading thread.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

public interface LoadAddPanelAdvertListener extends MissionUtils.LoadAdvertListener {
    void onLoadAdvertFromDBSuccess(String cls, AdvertInfo advertInfo);

}
