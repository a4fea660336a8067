package com.calnenix.mobile.analytics;

/**
 * Fills the test cache: polls the server for every configured project location and stores the
 * tests under the task's cache status ("temp" until the app promotes them, or "current").
 */
class WTTaskUpdateTestCache extends WTTask<Void> {

    interface ICompletionCallback extends WTOptTaskPollServer.ICompletionCallback {
    }

    String cacheStatus = "current";
    boolean isManualCall;
    ICompletionCallback complete;

    @Override
    protected Void runTask() throws Exception {
        WTOptTaskPollServer poll = new WTOptTaskPollServer(WTOptimizeManager.sharedManager());
        poll._cacheStatus = cacheStatus;
        poll.isManualCall = isManualCall;
        poll.taskCompletionBlock = complete;
        poll.runTask();
        return null;
    }
}
