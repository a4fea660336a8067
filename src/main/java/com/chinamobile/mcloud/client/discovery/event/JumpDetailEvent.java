/*
 * Carries one SchemeManager.ParameterInfo for a detail jump: the constructor stores it,
 * getParameterInfo returns it to the receiver, and setParameterInfo can replace it.
 */
package com.chinamobile.mcloud.client.discovery.event;

import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;

public class JumpDetailEvent {
    private SchemeManager.ParameterInfo mParameterInfo;

    public JumpDetailEvent(SchemeManager.ParameterInfo parameterInfo) {
        this.mParameterInfo = parameterInfo;
    }

    public SchemeManager.ParameterInfo getParameterInfo() {
        return mParameterInfo;
    }

    public void setParameterInfo(SchemeManager.ParameterInfo parameterInfo) {
        mParameterInfo = parameterInfo;
    }
}
