/*
 * Declares one call that loads the TrdPtyErrPolicy for a trdptytype, from the server or from local
 * storage.
 */
package com.chinamobile.mcloud.client.logic.trdptyerrpolicy;

import com.chinamobile.mcloud.client.framework.logic.ILogic;

public interface ITrdptyerrpolicyLogic extends ILogic {
    void qryTrdptyerrpolicyList(boolean fromServer,int trdptytype);
}
