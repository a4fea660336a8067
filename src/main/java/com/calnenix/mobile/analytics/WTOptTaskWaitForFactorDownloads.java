package com.calnenix.mobile.analytics;

import java.util.List;

/**
 * Waits until every factor of the tests is ready (their images downloaded), at most the test
 * loading timeout, then hands the tests on, or an error when the time ran out.
 */
class WTOptTaskWaitForFactorDownloads extends WTTask<Void> {

    interface ICompletionCallback {
        void completeBlock(List<WTOptTest> tests, String error);
    }

    List<WTOptTest> tests;
    ICompletionCallback downloadCompletion;

    private boolean allReady() {
        if (tests != null) {
            for (WTOptTest test : tests) {
                if (!test.isReady()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected Void runTask() throws Exception {
        long timeout = ((Number) WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue()).longValue();
        long end = System.currentTimeMillis() + timeout;
        while (!allReady() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        if (downloadCompletion != null) {
            if (allReady()) {
                downloadCompletion.completeBlock(tests, null);
            } else {
                downloadCompletion.completeBlock(null, "Timed out waiting for factor downloads");
            }
        }
        return null;
    }
}
