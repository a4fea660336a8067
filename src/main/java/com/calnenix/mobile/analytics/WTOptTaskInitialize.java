package com.calnenix.mobile.analytics;

/**
 * Initializes Calnenix Optimize by setting up the API manager, client info, HTTP client and RCS monitor of the WTOptimizeManager instance.
 */
class WTOptTaskInitialize extends WTTask<Void> {
    protected boolean asynchronously;

    /**
     * The manager must already have its config, collector and store. Cleanup runs last, after the
     * API manager, client info, HTTP client and RCS monitor are set.
     */
    void main() {
        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        manager.setAPIManager(new WTOptAPIManager(manager.getConfig()));
        manager.setClientInfo(new WTOptProtectedImportClientInfo(WTOptimizeManager.getContext()));
        manager.setHttpClient(new WTCoreHttpClient());
        WTCoreSendHealthStatus status = new WTCoreSendHealthStatus(WTOptimizeManager.getContext());
        manager.setRcsMonitor(new WTCoreRcsMonitor(manager.getCollector(), status));
        // clean up
        WTOptimizeManager.sharedManager().getStore().cleanExpiredTests();
    }

    @Override
    protected Void runTask() throws Exception {
        main();
        return null;
    }
}
