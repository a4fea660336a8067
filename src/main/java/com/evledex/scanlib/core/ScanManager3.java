package com.evledex.scanlib.core;

import com.evledex.scanlib.interfaces.callback.IGetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.CreateVCardListener;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;

/**
 * Holds what the host set through ScanManager for the scan screens to read.
 */
public class ScanManager3 {
    private static final ScanManager3 INSTANCE = new ScanManager3();

    private IGetScanParamCallback scanParamCallback;
    private ScanProcessListener scanProcessListener;
    private CreateVCardListener createVCardListener;
    private int theme;

    public static ScanManager3 getInstance() {
        return INSTANCE;
    }

    public IGetScanParamCallback getScanParamCallback() {
        return scanParamCallback;
    }

    public void setScanParamCallback(IGetScanParamCallback scanParamCallback) {
        this.scanParamCallback = scanParamCallback;
    }

    public ScanProcessListener getScanProcessListener() {
        return scanProcessListener;
    }

    public void setScanProcessListener(ScanProcessListener scanProcessListener) {
        this.scanProcessListener = scanProcessListener;
    }

    public CreateVCardListener getCreateVCardListener() {
        return createVCardListener;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
