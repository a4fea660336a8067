package com.evledex.scanlib.interfaces.callback;

/**
 * The host's side of {@link IGetScanParamCallback}, handed to ScanManager.openScan.
 */
public interface GetScanParamCallback extends IGetScanParamCallback {
}
