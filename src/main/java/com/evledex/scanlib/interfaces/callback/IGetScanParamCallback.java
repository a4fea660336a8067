package com.evledex.scanlib.interfaces.callback;

import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;

/**
 * Asks the host for its sign-in data when a scanned code starts a login scene.
 */
public interface IGetScanParamCallback {
    ScanGatewayLoginParam getScanGatewayLoginParam();

    ScanLoginParam getScanLoginParam();

    boolean getAppLoginState();
}
