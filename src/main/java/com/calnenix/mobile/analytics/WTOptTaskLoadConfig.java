package com.calnenix.mobile.analytics;

/**
 * Loads the configuration of the data collector into the WTOptimizeManager instance.
 */
class WTOptTaskLoadConfig extends WTTask<Void> {
    /**
     * This must run before WTOptTaskInitialize, which passes manager.getConfig() to
     * WTOptAPIManager.
     */
    void main() {
        WTConfig conf = WTDataCollector.getInstance().getConfig();
        WTOptimizeManager.sharedManager().setConfig(conf);
    }

    @Override
    protected Void runTask() throws Exception {
        main();
        return null;
    }
}
