/*
 * Declares a membership contract that reports VIP status and triggers a membership query.
 */
package com.chinamobile.mcloud.client.logic.membership;

import com.chinamobile.mcloud.client.framework.logic.ILogic;

public interface IMemberShipLogic extends ILogic {

    boolean isVip();

    void queryMemberShip();
}
