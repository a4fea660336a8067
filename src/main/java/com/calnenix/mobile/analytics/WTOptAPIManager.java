/*
 * Periodically polls for optimize tests using a java.util.Timer whose period and project locations
 * come from the config. An observer on the config restarts the timer when either setting changes
 * while polling runs. Each tick either stops polling once all temp tests are cached, or queues one
 * poll task per configured location on the collector's task queue. pollerIsRunning is volatile
 * because the timer thread reads it while other threads change it under the object's lock.
 */
package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

class WTOptAPIManager {
    private Timer optimizePollerTimer;
    private WTConfig config;
    private List<String> projectLocationList;
    private volatile boolean pollerIsRunning;



    protected WTOptAPIManager(WTConfig config){
        this.config = config;
        this.config.addObserver(new Observer() {
            public void update(Observable observable, Object data) {
                WTCoreConfigSetting setting = (WTCoreConfigSetting)data;

                // Stop and start again so the new interval or location list takes effect; nothing
                // happens while polling is paused.
                if (((setting == WTCoreConfigSetting.OPTIMIZE_POLL_INTERVAL_MILLISECONDS) || (setting == WTCoreConfigSetting.OPTIMIZE_PROJECT_LOCATIONS)) && pollerIsRunning) {
                    pausePolling();
                    resumePolling();
                }
            }
        });
        projectLocationList = new ArrayList<String>();
    }

    private synchronized void pausePolling()
    {
        // A Timer cannot be reused after cancel, so the field is cleared and resumePolling always
        // makes a new one.
        if (optimizePollerTimer == null) { return; }
        optimizePollerTimer.cancel();
        optimizePollerTimer.purge();
        optimizePollerTimer = null;
        pollerIsRunning = false;
    }

    private void pollServer()
    {
        WTOptimizeManager.enable();
        if (WTOptimizeManager.isEnabled() && WTOptimizeManager.sharedManager().getStore().areAllTempTestsCached()) {
            pausePolling();
        } else {
            WTOptimizeManager.enable();

            String accountGuid = WTDataCollector.getInstance().getConfigValue("wt_opt_account_guid");
            if (accountGuid == null || accountGuid.length() == 0) {
                return;
            }

            //check to see if it's been paused between adding this task
            //to the end of the queue and running this method
            if (!pollerIsRunning) { return; }

            String locationsCSV = (String) config.getOptimizeValueForKey("wt_opt_project_locations");
            // Splits on runs of commas and whitespace, e.g. "home, cart  checkout" gives home,
            // cart and checkout.
            String[] locationArray = locationsCSV.split("[,\\s]+");
            // The temp cache is emptied before the new poll tasks are queued, so those tasks fill
            // it afresh.
            WTOptimizeManager.sharedManager().getStore().flushOptimizeTestTempCache();
            for (String projectLoc : locationArray)
            {
                WTOptTaskPollServer task = new WTOptTaskPollServer(WTOptimizeManager.sharedManager());
                task.projectLocation = projectLoc;
                task._cacheStatus = "temp";
                WTOptimizeManager.sharedManager().getCollector().addTaskAsync(task);
            }
        }
    }

    private synchronized void resumePolling()
    {
        optimizePollerTimer = new Timer();
        // The first run has no delay. The period is parsed from the config string, so a
        // non-numeric value throws NumberFormatException before pollerIsRunning is set.
        optimizePollerTimer.schedule(new TimerTask() {
            public void run() {
                pollServer();
            }
        }, 0, Long.valueOf((String) config.getOptimizeValueForKey("wt_opt_poll_interval_millis")));
        pollerIsRunning = true;

        WTCoreLog.i("Polling for tests resumed");
    }

    protected Timer getOptimizePollerTimer()
    {
        return optimizePollerTimer;
    }

    protected synchronized void pause()
    {
        if (pollerIsRunning)
        {
            pausePolling();
        }
    }

    protected synchronized void resume()
    {
        if (!pollerIsRunning)
        {
            resumePolling();
        }
    }
}
