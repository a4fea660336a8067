package com.calnenix.mobile.analytics;

/**
 * Moves data kept by an earlier format of the collector. The stores in use here are the only
 * format, so there is nothing to move.
 */
class WTCoreTaskMigration extends WTTask<Void> {
    WTCoreTaskMigration(WTDataCollector wtdc) {
    }

    @Override
    protected Void runTask() {
        return null;
    }
}
