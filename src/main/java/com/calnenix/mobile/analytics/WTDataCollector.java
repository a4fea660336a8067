/*
 * Central entry point of the analytics library: a lazily built singleton that holds the config,
 * session, event store, event sender, RCS monitor and HTTP client. It funnels most public calls
 * into tasks on one single-thread executor, so they run one at a time in submission order.
 * setApplication must run first, since getInstance returns null until the static context is set.
 * The public on* methods build an event map, queue a processing task for it and return the map at
 * once, before the task has run. Once shutdown stops the queue, later submissions are dropped and
 * isSuspended reports true.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@NBSInstrumented
public class WTDataCollector {
    /**
     * In the singleton these fields stay null until the setters below assign them; only the
     * Context constructor builds them directly.
     */
    private WTConfig config;
    private WTCoreEventSender eventSender;
    private WTCoreEventStore eventStore;
    private WTCoreSession session;
    private WTCoreRcsMonitor rcsMonitor;
    private WTCoreHttpClient httpClient;
    /**
     * Single worker thread, so queued tasks never run concurrently and run in the order submitted;
     * it is stopped by shutdown().
     */
    private final ExecutorService taskQueue = Executors.newSingleThreadExecutor();
    /**
     * Static so that getInstance can check it before the singleton exists; setApplication sets it
     * only on its first call, while the Context constructor overwrites it.
     */
    private static Context _context;
    private static WTCoreActivityLifecycleCallbacks _activityLifecycleCallbacks;

    /**
     * Creates the shared callbacks object on the first call at API level 14 and above; below 14 it
     * returns null, since ActivityLifecycleCallbacks arrived in that level.
     */
    protected static synchronized android.app.Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            if (_activityLifecycleCallbacks == null) {
                _activityLifecycleCallbacks = new WTCoreActivityLifecycleCallbacks();
            }

            return _activityLifecycleCallbacks;
        }

        return null;
    }

    public static WTDataCollector getInstance() {
        // if there is no _context, don't bother about continuing to create it
        if (_context == null) {
            return null;
        }

        // Holder idiom: the instance is built on the first call that reaches here, and JVM class
        // initialization makes that construction thread-safe.
        return SingletonHolder.INSTANCE;
    }

    private void runTaskAsync(WTTask t) {

        try {
            new WTCoreTaskLoadConfig(this).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits through the Callable interface so the returned Future carries the task's result;
     * when the queue is shut down it returns null instead, so callers of the async methods must
     * allow a null Future.
     */
    private Future<?> runTaskAsyncInQueue(WTTask t) {

        if (!taskQueue.isShutdown()) {
            return taskQueue.submit((Callable) t);
        } else {

            return null;
        }
    }

    private WTDataCollector() {
        // Config loading runs on the calling thread and finishes, or has its exception printed,
        // before the queued tasks are submitted, so initialize and then migration run after it
        // completes.
        runTaskAsync(new WTCoreTaskLoadConfig(this));
        runTaskAsyncInQueue(new WTCoreTaskInitialize(this));
        runTaskAsyncInQueue(new WTCoreTaskMigration(this));
        (new Thread(new WTTaskReferrerCheck(this))).start();
    }

    /**
     * Keeps the first application context ever given. Lifecycle callbacks are registered only when
     * none exist yet, and getActivityLifecycleCallbacks creates them, so a second call registers
     * nothing.
     */
    @TargetApi( Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static synchronized void setApplication(Application app) {
        if (_context == null) {
            _context = app.getApplicationContext();
        }

        if (android.os.Build.VERSION.SDK_INT >= 14) {
            if (_activityLifecycleCallbacks == null) {
                app.registerActivityLifecycleCallbacks(getActivityLifecycleCallbacks());
            }
        }
    }

    public void addTaskAsync(WTTask t) {
        runTaskAsyncInQueue(t);
    }

    /**
     * Blocks the caller until the queued task and every task queued before it have run; returns
     * null if that task fails, if the wait is interrupted, or if the queue is shut down (the null
     * Future throws inside the try).
     */
    public String appendSessionParamsToUrl(String url) {
        try {
            return (String) appendSessionParamsToUrlAsync(url).get();
        } catch (Exception e) {
            return null;
        }
    }

    public Future<?> appendSessionParamsToUrlAsync(String url) {
        return runTaskAsyncInQueue(new WTTaskAppendSessionInfoToUrl(this, url));
    }

    /**
     * Turns on JavaScript for the view, then installs a WTWebViewClient built on the stored
     * application context.
     */
    public void enableWtInWebView(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        WTWebViewClient wtClient = new WTWebViewClient(_context);

        if (!(wv instanceof WebView)) {
            wv.setWebViewClient(wtClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(wv, wtClient);
        }
    }

    protected WTConfig getConfig() {
        return this.config;
    }

    /**
     * Runs the lookup directly on the calling thread, not through the queue, so it does not wait
     * for queued tasks; a failure is logged and null is returned.
     */
    public String getConfigValue(String key) {
        String result = null;

        try {
            result = (new WTTaskGetConfigValue(this, key)).runTask();
        } catch (Exception e) {
            WTCoreLog.e(e.getMessage(), e);
        }

        return result;
    }

    public Future<?> getConfigValueAsync(String key) {
        return runTaskAsyncInQueue(new WTTaskGetConfigValue(this, key));
    }

    protected Context getContext() {
        return _context;
    }

    protected WTCoreEventSender getEventSender() {
        return this.eventSender;
    }

    protected WTCoreEventStore getEventStore() {
        return this.eventStore;
    }

    /**
     * Returns -1 while no event store is set, otherwise the store's event count.
     */
    public int getEventStoreSize() {
        return this.eventStore != null ? this.eventStore.getEventCount() : -1;
    }

    protected WTCoreHttpClient getHttpClient() {
        return this.httpClient;
    }

    protected WTCoreRcsMonitor getRcsMonitor() {
        return this.rcsMonitor;
    }

    protected WTCoreSession getSession() {
        return this.session;
    }

    /**
     * True once shutdown has stopped the task queue; an ExecutorService cannot be restarted.
     */
    public boolean isSuspended() {
        return taskQueue.isShutdown();
    }

    /**
     * The public activity and application hooks pass forceOnline as false to the protected
     * overloads further down.
     */
    public Map<String, Object> onActivityEnd(String activityName, Map<String, String> activityData) {
        return onActivityEnd(activityName, activityData, false);
    }

    public Map<String, Object> onActivityPause(String activityName, Map<String, String> activityData) {
        return onActivityPause(activityName, activityData, false);
    }

    public Map<String, Object> onActivityResume(String activityName, Map<String, String> activityData) {
        return onActivityResume(activityName, activityData, false);
    }

    public Map<String, Object> onActivityStart(String activityName, Map<String, String> activityData) {
        return onActivityStart(activityName, activityData, false);
    }

    /**
     * Each on* event method below follows one pattern: build the event map, queue a
     * WTCoreTaskProcessEvent for it, and return the same map the task will process, even when the
     * queue is shut down and nothing is queued.
     */
    public Map<String, Object> onAdClickEvent(String activityName, String clickID, String clickText, Map<String, String> activityData, String adId) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildAdClickEvent(activityName, clickID, clickText, activityData, adId);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onAdImpressionEvent(String activityName, String adsID, String adsName, Map<String, String> activityData, String[] adIds) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildAdImpressionEvent(activityName, adsID, adsName, activityData, adIds);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onApplicationError(String applicationName, Map<String, String> activityData) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildApplicationError(applicationName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onApplicationStart(String applicationName, Map<String, String> activityData) {
        return onApplicationStart(applicationName, activityData, false);
    }

    public Map<String, Object> onApplicationTerminate(String applicationName, Map<String, String> activityData) {
        return onApplicationTerminate(applicationName, activityData, false);
    }

    public Map<String, Object> onButtonClick(String activityName, String btnClass, String btnText, Map<String, String> activityData) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildButtonClick(activityName, btnClass, btnText, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onConversionEvent(String activityName, String formName, String activityStep, Map<String, String> activityData, String transId, String revenue) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildConversionEvent(activityName, formName, activityStep, activityData, transId, revenue);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onCustomEvent(String eventName, String eventInfo, Map<String, Object> activityData) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildCustomEvent(eventName, eventInfo, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onMediaEvent(String activityName, String mediaClass, String mediaAction, Map<String, String> activityData, String mediaTitle, String mediaSource, String mediaPlayer, String mediaTime) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildMediaEvent(activityName, mediaClass, mediaAction, activityData, mediaTitle, mediaSource, mediaPlayer, mediaTime);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onProductView(String activityName, String productType, String productId, Map<String, String> activityData, String productName, String productPrice, String productSku) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildProductView(activityName, productType, productId, activityData, productName, productPrice, productSku);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onScreenView(String viewName, String viewCategory, String viewClass, Map<String, String> activityData, String screenId) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildScreenView(viewName, viewCategory, viewClass, activityData, screenId);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public Map<String, Object> onSearchEvent(String activityName, String searchTitle, String searchCategory, Map<String, String> activityData, String resultCount, String offset) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildSearchEvent(activityName, searchTitle, searchCategory, activityData, resultCount, offset);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this));
        return event;
    }

    public void openUrl(Activity a, String url) {
        // Falls back to the unmodified URL when the session parameters cannot be appended; this
        // call blocks on the task queue.
        String finalUrl = appendSessionParamsToUrl(url);
        if (finalUrl == null) {
            finalUrl = url;
        }

        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(finalUrl));
        a.startActivity(i);
    }

    /**
     * Pausing and resuming go through the queue, so they take effect only after the tasks already
     * queued ahead of them.
     */
    public void pauseEventTransmission() {
        runTaskAsyncInQueue(new WTCoreTaskToggleTransmission(this, false));
    }

    public void resumeEventTransmission() {
        runTaskAsyncInQueue(new WTCoreTaskToggleTransmission(this, true));
    }

    protected void setConfig(WTConfig config) {
        this.config = config;
    }

    /**
     * Same as the three-argument form with makePermanent set to true.
     */
    protected boolean setConfigSetting(String key, String value) {
        return setConfigSetting(key, value, true);
    }

    protected void setEventSender(WTCoreEventSender es) {
        this.eventSender = es;
    }

    protected void setEventStore(WTCoreEventStore es) {
        this.eventStore = es;
    }

    protected void setHttpClient(WTCoreHttpClient client) {
        this.httpClient = client;
    }

    public void setRcsMetadata(String key, String value) {
        runTaskAsyncInQueue(new WTCoreTaskSetRcsMetadata(key, value, this));
    }

    protected void setRcsMonitor(WTCoreRcsMonitor rcs) {
        this.rcsMonitor = rcs;
    }

    protected void setSession(WTCoreSession session) {
        this.session = session;
    }

    public void setSessionInfo(Activity a) {
        // Reads the query string of the launching intent's data URI; without a data URI, or
        // without all three of wt_vtvs, wt_vt_f_tlh and wt_vtid, nothing is queued.
        Uri callcode = a.getIntent().getData();
        if (callcode != null) {
            WTCoreKeyValuePairs sessionInfo = new WTCoreKeyValuePairs();
            sessionInfo.addQueryString(callcode.getQuery());

            if (sessionInfo.containsKey("wt_vtvs") && sessionInfo.containsKey("wt_vt_f_tlh") && sessionInfo.containsKey("wt_vtid")) {
                runTaskAsyncInQueue(new WTTaskSetSessionInfo(this, sessionInfo));
            }
        }

    }

    /**
     * shutdownNow also tries to interrupt the running task and drops the tasks still waiting;
     * every later submission returns a null Future.
     */
    protected void shutdown() {
        taskQueue.shutdownNow();
    }

    /**
     * Both send methods queue WTCoreTaskInitiateEventSend and differ only in the boolean passed,
     * true here and false in transmitEvents.
     */
    public void transmitAllEvents() {
        runTaskAsyncInQueue(new WTCoreTaskInitiateEventSend(this, true));
    }

    public void transmitEvents() {
        runTaskAsyncInQueue(new WTCoreTaskInitiateEventSend(this, false));
    }

    /**
     * Builds an instance with no components and no queued tasks; the string argument is not read.
     */
    protected WTDataCollector(String temp) {

    }

    /**
     * Builds every component directly and overwrites the shared static context; unlike the private
     * constructor it queues no tasks. The session and event store take the config, so the config
     * is made first, and the sender is made last because it takes this collector and the health
     * status.
     */
    protected WTDataCollector(Context context) {
        _context = context;
        this.config = new WTConfig(context);
        WTCoreClientInfo.initialize(context);
        this.session = new WTCoreSession(context, this.config);
        this.eventStore = new WTCoreEventStore(context, this.config);
        WTCoreSendHealthStatus healthStatus = new WTCoreSendHealthStatus(context);
        this.httpClient = new WTCoreHttpClient();
        this.eventSender = new WTCoreEventSender(this, healthStatus);
    }

    protected Map<String, Object> onActivityEnd(String activityName, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildActivityEnd(activityName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));
        return event;
    }

    protected Map<String, Object> onActivityPause(String activityName, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildActivityPause(activityName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));
        return event;
    }

    protected Map<String, Object> onActivityResume(String activityName, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildActivityResume(activityName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));
        return event;
    }

    protected Map<String, Object> onActivityStart(String name, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildActivityStart(name, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));

        // When screen views are set to follow activity views, a screen view is also sent after the
        // activity start is queued, so it is processed second; the name "Home" gives the path
        // "/screen/view/Home", while a null or empty name gives "/screen/view/".
        if (((Boolean)WTCoreConfigSetting.SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED.getParsedValue()).booleanValue()) {
            StringBuilder sb = new StringBuilder();
            sb.append("/screen/view/");
            if (!WTCoreUtils.isEmpty(name)) {
                sb.append(name);
            }

            onScreenView(sb.toString(), name, "screen View", activityData, "triggered by automatic event");
        }

        return event;
    }

    public Map<String, Object> onApplicationStart(String applicationName, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildApplicationStart(applicationName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));
        return event;
    }

    public Map<String, Object> onApplicationTerminate(String applicationName, Map<String, String> activityData, boolean forceOnline) {
        WTCoreKeyValuePairs event = WTCoreEventBuilder.buildApplicationTerminate(applicationName, activityData);
        runTaskAsyncInQueue(new WTCoreTaskProcessEvent(event, this, forceOnline));
        return event;
    }

    /**
     * The returned flag comes only from validating the value against the matching setting, and
     * keys with no matching setting count as valid. The task is queued whatever the result, so an
     * invalid value is still handed to WTTaskSetConfigSetting.
     */
    public boolean setConfigSetting(String key, String value, boolean makePermanent) {
        WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
        boolean result = setting == null || setting.validate(value);
        runTaskAsyncInQueue(new WTTaskSetConfigSetting(key, value, makePermanent, this));
        return result;
    }

    /**
     * Queues the session info without the key presence check done by the Activity overload.
     */
    protected void setSessionInfo(String vtid, String vtvs, String vtFirstTlh) {
        WTCoreKeyValuePairs sessionInfo = new WTCoreKeyValuePairs();
        sessionInfo.put("wt_vtvs", vtvs);
        sessionInfo.put("wt_vt_f_tlh", vtFirstTlh);
        sessionInfo.put("wt_vtid", vtid);
        runTaskAsyncInQueue(new WTTaskSetSessionInfo(this, sessionInfo));
    }

    private static class SingletonHolder{
        private static final WTDataCollector INSTANCE = new WTDataCollector();
    }
}
