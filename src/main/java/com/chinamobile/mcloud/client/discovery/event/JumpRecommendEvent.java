/*
 * Same shape as JumpDetailEvent, holding one replaceable ParameterInfo; the two differ only by
 * type, so a receiver can tell a recommend jump from a detail jump.
 */
package com.chinamobile.mcloud.client.discovery.event;

import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;

public class JumpRecommendEvent {
    private SchemeManager.ParameterInfo mParameterInfo;

    public JumpRecommendEvent(SchemeManager.ParameterInfo parameterInfo) {
        this.mParameterInfo = parameterInfo;
    }

    public SchemeManager.ParameterInfo getParameterInfo() {
        return mParameterInfo;
    }

    public void setParameterInfo(SchemeManager.ParameterInfo parameterInfo) {
        mParameterInfo = parameterInfo;
    }
}
