/*
 * Wraps a single listener and, on loadAdvert, asks the MissionUtils singleton for the
 * pay-method-choice advert, which reports back through that listener; the manager keeps no other
 * state.
 */
package com.chinamobile.mcloud.client.membership.pay.logic.request;

import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class AdvertRequestManager {
    private static final String TAG = "AdvertRequestManager";
    private MissionUtils.LoadAdvertListener loadAdvertListener;

    public AdvertRequestManager(MissionUtils.LoadAdvertListener loadAdvertListener) {
        this.loadAdvertListener = loadAdvertListener;
    }

    public void loadAdvert() {
        LogUtil.i(TAG, "loadAdvert");
        MissionUtils.getInstance().getChoicePayWayAdvert(loadAdvertListener);
    }
}
