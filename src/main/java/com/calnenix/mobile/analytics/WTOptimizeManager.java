/*
 * Coordinates the app's A/B test data: a process-wide singleton holds a test store, a data
 * collector and config, and hands out test, factor and conversion lookups. Test definitions are
 * fetched with a poll task that, on success, waits for factor image downloads before calling the
 * caller back. Page views and conversions become event key-value pairs queued on the collector,
 * and a page view is sent only once per viewed object until the view is ended. Store and project
 * changes are relayed to observers through one single-threaded queue. A disable/enable pair parks
 * the singleton in a cloned copy, and sharedManager() returns null while it is parked.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the central point for the internal Optimize (OnLocation) data and controllers.
 */
@NBSInstrumented
public class WTOptimizeManager implements Cloneable {

    /**
     * Variable to keep the copy of this singleton class during disable mode
     */
    private static WTOptimizeManager INSTANCE_COPY;

    /**
     * Read and set by other members through sharedManager(), so every instance works on the
     * singleton's store; may stay null until getStore() or setStore() fills it.
     */
    private WTOptStore optimizeStore = null;
    private WTOptAPIManager apiManager = null;
    private WTOptProtectedImportClientInfo clientInfo = null;
    private WTDataCollector collector = null;
    private WTCoreHttpClient httpClient;
    private WTConfig config = null;
    /**
     * The object last passed to triggerPageView; it is compared by identity to drop repeat page
     * views, and triggerPageViewEnd clears it.
     */
    private Object viewedPage = null;
    /**
     * Static application context shared by all instances; it must be set before the private
     * constructor or isTesting() runs, since both dereference it.
     */
    private static Context context;
    private static Application application;
    /**
     * Maps each running poll task to the caller's callback. It is a synchronized map because the
     * poll task's callbacks read and remove entries from whatever thread runs them.
     */
    private Map<WTOptTaskPollServer, ICompletionCallback> completionList = Collections.synchronizedMap(new HashMap<WTOptTaskPollServer, ICompletionCallback>());
    /**
     * Plain HashMap that triggerEventForViewedOptimizeTests empties after it queues its events;
     * setTcrInfoMap swaps the whole reference.
     */
    private Map<String, Map<String, Map<String, Object>>> tcrInfoMap = new HashMap<>();
    private WTCoreRcsMonitor rcsMonitor = null;
    /**
     * A single worker thread, so observer notifications run one at a time in the order
     * postNotification submitted them, off the caller's thread.
     */
    private final ExecutorService notificationQueue = Executors.newSingleThreadExecutor();
    private final FactorIsReadyHelper factorIsReadyHelper = new FactorIsReadyHelper();
    private final ConversionInsertHelper conversionInsertHelper = new ConversionInsertHelper();
    private final ConversionDeleteHelper conversionDeleteHelper = new ConversionDeleteHelper();
    private final ConversionSendHelper conversionSendHelper = new ConversionSendHelper();
    private final ProjectInsertHelper projectInsertHelper = new ProjectInsertHelper();
    /**
     * Keyed by WebView client; registering the same client again replaces its alias and location.
     */
    private Map<WTWebViewClient, ConversionInfoBean> webViewConversions = new HashMap<>();
    /**
     * One callback object is shared by all registered clients and finds each client's data in
     * webViewConversions.
     */
    private WTWebViewClient.OnPageLoadedCallback pageViewConversionCallback = new onPageLoadedCallback();

    private static WTOptimizeActivityLifecycleCallbacks optimizeActivityLifecycleCallbacks;

    public interface ICompletionCallback {
        /**
         * A callback interface for when we complete polling for a list of projects.
         */
        void complete(List<WTOptTest> tests, String error);
    }

    /**
     * Requires SingletonHolder.INSTANCE to be non-null; after this runs, sharedManager() returns
     * null and isEnabled() returns false until enable() restores the copy.
     */
    static void disable() {

        try {
            // The clone is stashed before the live reference is dropped, so enable() has something
            // to restore.
            INSTANCE_COPY = (WTOptimizeManager) SingletonHolder.INSTANCE.clone();
            SingletonHolder.INSTANCE = null;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    static void enable() {

        // Does nothing when no copy is parked, so calling it while already enabled leaves the live
        // instance as it is.
        if (INSTANCE_COPY != null) {

            try {
                SingletonHolder.INSTANCE = (WTOptimizeManager) INSTANCE_COPY.clone();
                INSTANCE_COPY = null;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A public getter for the Application.ActivityLifeCycleCallbacks Object, ensuring that there is always
     * an activityLifecycleCallbacks object available but also ensuring that it is created lazily.
     */
    protected static synchronized Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Creates the callbacks object once, on first request, under the class lock, so concurrent
        // callers receive the same object.
        if (optimizeActivityLifecycleCallbacks == null) {
            optimizeActivityLifecycleCallbacks = new WTOptimizeActivityLifecycleCallbacks();
        }
        return optimizeActivityLifecycleCallbacks;
    }

    protected static Context getContext() {
        return context;
    }

    /**
     * Helper method to access private OnClickListener implementation
     *
     * @return instance of type View.OnClickListener
     */
    static View.OnClickListener getOnClickListener(View v) {
        // Reads View's private listener holder and then its click listener field by reflection;
        // returns null when the view has no listener holder or when any reflective step fails.
        View.OnClickListener onClickListener = null;
        try {

            Class<?> c = Class.forName("android.view.View");

            Field listenerInfo = c.getDeclaredField("mListenerInfo");

            Object object = null;

            if (listenerInfo != null) {
                listenerInfo.setAccessible(true);
                // mListenerInfo is null on a view that has never had a listener set, which leaves
                // object null and skips the second lookup.
                object = listenerInfo.get(v);
            }

            c = Class.forName("android.view.View$ListenerInfo");

            Field mOnClickListener = c.getDeclaredField("mOnClickListener");
            if (mOnClickListener != null && object != null) {
                onClickListener = (View.OnClickListener) mOnClickListener.get(object);
            }
        } catch (NoSuchFieldException e) {
            WTCoreLog.e("Reflection: No Such Field: " + e.getMessage());
        } catch (IllegalAccessException e) {
            WTCoreLog.e("Reflection: Illegal Access:" + e.getMessage());
        } catch (ClassNotFoundException e) {
            WTCoreLog.e("Reflection: Class Not Found:" + e.getMessage());
        }

        return onClickListener;
    }

    static boolean isEnabled() {

        // Enabled means no parked copy exists; only disable() sets one, and enable() clears it.
        return INSTANCE_COPY == null;

    }

    private boolean isTesting() {
        // Uses the preferences file named after the package; a true "TESTING" flag stops the
        // constructor from queuing its initialization tasks.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return (prefs != null && prefs.getBoolean("TESTING", false));
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected static synchronized void setApplication(Application application) {

        // Only the first call stores a context; later applications do not replace it, unlike
        // setContext.
        if (context == null) {
            context = application.getApplicationContext();
        }

        // The null check means registration happens once at most: the lazy getter creates the
        // callbacks object here, so later calls skip it. If the getter was called first, this
        // registration is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && optimizeActivityLifecycleCallbacks == null) {
            application.registerActivityLifecycleCallbacks(getActivityLifecycleCallbacks());
        }
        WTDataCollector.setApplication(application);
    }

    protected static void setContext(Context context) {
        // Overwrites any context already held and always stores the application context, not the
        // passed one.
        WTOptimizeManager.context = context.getApplicationContext();
    }

    /**
     * Returns the same WTOptimizeManager class instance in the form of the singleton design pattern.
     *
     * @return - An instance of the WTOptManager class.
     */
    public static WTOptimizeManager sharedManager(Application application) {
        // A null application just returns the singleton without registering anything; the result
        // is null while the manager is disabled.
        if (application != null) {
            setApplication(application);
        }
        return SingletonHolder.INSTANCE;
    }

    protected static WTOptimizeManager sharedManager() {
        return SingletonHolder.INSTANCE;
    }

    private String transformCookiesIntoJson() {
        // mapToJson runs before the size check, but its result is only used when the map has
        // entries.
        Map<String, Object> saveObj = optimizeStore.activeCookieDictionary();

        JSONObject mJSONObject = new JSONObject();
        JSONObject mMapJSON = WTCoreMapToJsonHelper.mapToJson(saveObj);

        // A null or empty cookie map, or a failed put, yields null instead of a script URL. With
        // one cookie a="1", and if mapToJson renders it as {"a":"1"}, the result is
        // javascript:writeJSONCookies({"cookies":{"a":"1"}}).
        if (saveObj != null && saveObj.size() > 0) {

            try {
                mJSONObject.put("cookies", mMapJSON);
            } catch (JSONException e) {
                WTCoreLog.e("transformCookiesIntoJson exception:" + e.getMessage());
                return null;
            }
            return String.format("javascript:writeJSONCookies(%s)", NBSJSONObjectInstrumentation.toString(mJSONObject));
        }

        return null;
    }

    /**
     * Downloads an image from a passed image URL and calls the completion when finished.
     *
     * @param imageURL      A URL pointing to the image we want to download and cache.
     * @param completionBlock Our completion block to call, or null if no completion will be executed.
     */
    protected void downloadImageURL(URL imageURL, WTOptTaskDownloadImage.ICompletionCallback completionBlock) {
        // The task is configured through its fields before execute(); an exception here is only
        // printed, so the completion block is not called in that case.
        WTOptTaskDownloadImage downloadImage;
        try {
            downloadImage = new WTOptTaskDownloadImage();
            downloadImage.imageURL = imageURL;
            downloadImage.completionBlock = completionBlock;
            downloadImage.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean enableTrackConversionInWebView(WTWebViewClient webViewClient, String testAlias, String projectLocation) {
        // Both values must be non-null and non-empty; otherwise the client is left untouched and
        // false is returned.
        if (testAlias == null || projectLocation == null || testAlias.isEmpty() || projectLocation.isEmpty()) {
            WTCoreLog.e("Failed to enable track page view conversion in WebView!");
            return false;
        }

        // The client reports each finished page load to the shared callback, which turns it into a
        // page view for this alias and location.
        webViewClient.setOnPageLoadedCallback(pageViewConversionCallback);

        webViewConversions.put(webViewClient, new ConversionInfoBean(testAlias, projectLocation));

        return true;
    }

    public long factorCount() {
        return optimizeStore.factorCount();
    }

    /**
     * Fetches in the Moment tests for a specific project.
     *
     * @param projectLocation - A string locator pointing to a Project on the server.
     */
    public void fetchTestLocation(String projectLocation, WTCoreKeyValuePairs customData, final ICompletionCallback completionCallback) {

        // Without the account GUID setting the method logs and returns, and the caller's callback
        // is never invoked.
        String accountGuid = WTDataCollector.getInstance().getConfigValue("wt_opt_account_guid");

        if (accountGuid == null || accountGuid.length() == 0) {
            WTCoreLog.e("Missing Account GUID");
            return;
        }

        final WTOptTaskPollServer pollServerTask = new WTOptTaskPollServer(this);
        // Registered before the task is queued, so the task's callbacks can find the caller's
        // callback by task.
        completionList.put(pollServerTask, completionCallback);

        pollServerTask.projectLocation = projectLocation;
        pollServerTask.customData = customData;
        pollServerTask.taskCompletionBlock = new WTOptTaskPollServer.ICompletionCallback() {
            @Override
            public void allProjectsCompleted(WTOptTaskPollServer pollServer, List<WTOptProject> projects, String error) {
                WTCoreLog.d("All Projects Completed.");
                // Drops the callback entry once the poll task has finished its projects, so
                // completionList does not keep finished tasks.
                completionList.remove(pollServer);
            }

            @Override
            public void singleProjectCompleted(final WTOptTaskPollServer pollServer, WTOptProject project, String error) {
                final ICompletionCallback cCallback = completionList.get(pollServer);

                // A non-empty error goes straight to the caller with null tests; no download wait
                // task is created.
                if (error != null && !error.isEmpty()) {
                    // There was an error downloading the project data back from the server. We'll
                    // error on the complete Callback.
                    WTCoreLog.e("Error fetching in the moment tests:" + error);
                    if (cCallback != null) {
                        cCallback.complete(null, error);
                    }

                } else {
                    // All is well, we need to now wait for any download images. Note that our
                    // completion callback, if there is one will get moved into the task and
                    // messaged when complete, with our wait task.
                    // Setup the task:
                    if (cCallback != null) {
                        // Only created when someone is waiting; with no callback the project
                        // result is not followed by a wait for factor downloads.
                        final WTOptTaskWaitForFactorDownloads downloadTask = new WTOptTaskWaitForFactorDownloads();
                        if (project != null) {
                            // A null project leaves the wait task's tests unset.
                            downloadTask.tests = project.tests;
                        }

                        // Moving our completion call to the wait task:
                        downloadTask.downloadCompletion = new WTOptTaskWaitForFactorDownloads.ICompletionCallback() {
                            @Override
                            public void completeBlock(List<WTOptTest> tests, String error) {
                                // Passes either the error with null tests or the tests with a null
                                // error, never both.
                                if (error != null && !error.isEmpty()) {
                                    cCallback.complete(null, error);
                                } else {
                                    cCallback.complete(tests, null);
                                }
                            }
                        };

                        // Now submit the task for processing:
                        collector.addTaskAsync(downloadTask);
                    }
                }
            }
        };
        // Queued asynchronously on the collector, so results arrive through the callbacks above,
        // not as a return value.
        collector.addTaskAsync(pollServerTask);
    }

    protected WTOptAPIManager getAPIManager() {
        // Reads the singleton's field rather than this instance's; the call fails with a null
        // pointer while the manager is disabled.
        return sharedManager().apiManager;
    }

    protected WTOptProtectedImportClientInfo getClientInfo() {
        return clientInfo;
    }

    public WTDataCollector getCollector() {
        // Lazily falls back to the collector's global instance when none has been set.
        if (sharedManager().collector == null)
            sharedManager().collector = WTDataCollector.getInstance();
        return sharedManager().collector;
    }

    public WTConfig getConfig() {
        // Created lazily from the static context; stays null when no context has been set.
        if (sharedManager().config == null && context != null)
            sharedManager().config = new WTConfig(context);
        return sharedManager().config;
    }

    protected WTCoreHttpClient getHttpClient() {
        return httpClient;
    }

    public WTOptStore getStore() {
        // Lazily built from the static context, so a manager created without one gets a store on
        // first access here.
        if (sharedManager().optimizeStore == null && context != null)
            sharedManager().optimizeStore = new WTOptStore(context);
        return sharedManager().optimizeStore;
    }

    public Map<String, Map<String, Map<String, Object>>> getTcrInfoMap() {
        return tcrInfoMap;
    }

    public ArrayList<WTOptFactor> optimizeFactorsForIdentifier(String identifier) {
        return optimizeStore.optimizeFactorsForIdentifier(identifier);
    }

    protected void postNotification(String name, Object object) {
        // A null name throws here; empty and unrecognized names are ignored. Each recognized name
        // becomes one task on the single notification thread, and a wrongly typed object fails
        // inside that task, where the exception stays in the unused Future instead of reaching the
        // caller.
        if (!name.isEmpty()) {

            if (name.equals("WTFactorIsReady")) {

                class AsyncFactorNotificationTask implements Runnable {
                    Object factor;

                    public AsyncFactorNotificationTask(Object factor) {
                        this.factor = factor;
                    }

                    @Override
                    public void run() {
                        factorIsReadyHelper.notifyConfigChange(factor);
                    }
                }

                // Once shutdownNotification has run, this submit and the ones below are rejected
                // by the executor with an exception.
                notificationQueue.submit(new AsyncFactorNotificationTask(object));

            } else if (name.equals("WTConversionWasInserted")) {

                class AsyncConversionInsertNotificationTask implements Runnable {
                    Object conversion;

                    public AsyncConversionInsertNotificationTask(Object conversion) {
                        this.conversion = conversion;
                    }

                    @Override
                    public void run() {
                        conversionInsertHelper.notifyConfigChange((WTOptConversion) conversion);
                    }
                }

                notificationQueue.submit(new AsyncConversionInsertNotificationTask(object));

            } else if (name.equals("WTConversionWasDeleted")) {

                class AsyncConversionDeleteNotificationTask implements Runnable {
                    Object conversion;

                    public AsyncConversionDeleteNotificationTask(Object conversion) {
                        this.conversion = conversion;
                    }

                    @Override
                    public void run() {
                        conversionDeleteHelper.notifyConfigChange((WTOptConversion) conversion);
                    }
                }

                notificationQueue.submit(new AsyncConversionDeleteNotificationTask(object));

            } else if (name.equals("WTConversionWasSent")) {

                class AsyncConversionSendNotificationTask implements Runnable {
                    Object conversion;

                    public AsyncConversionSendNotificationTask(Object conversion) {
                        this.conversion = conversion;
                    }

                    @Override
                    public void run() {
                        conversionSendHelper.notifyConfigChange((WTOptConversion) conversion);
                    }
                }

                notificationQueue.submit(new AsyncConversionSendNotificationTask(object));

            } else if (name.equals("WTProjectWasInserted")) {

                class AsyncProjectInsertNotificationTask implements Runnable {
                    Object project;

                    public AsyncProjectInsertNotificationTask(Object project) {
                        this.project = project;
                    }

                    @Override
                    public void run() {
                        projectInsertHelper.notifyConfigChange((WTOptProject) project);
                    }
                }

                notificationQueue.submit(new AsyncProjectInsertNotificationTask(object));

            }
        }
    }

    public long projectCount() {
        return optimizeStore.projectCount();
    }

    /**
     * Config loading is queued or run before initialization, so initialization sees the loaded
     * config. Asynchronous mode needs a non-null collector; synchronous mode runs both on the
     * calling thread.
     */
    void runInitializationTasks(boolean asynchronously) {

        // Make an instance of the load config task.
        WTOptTaskLoadConfig loadConfigTask = new WTOptTaskLoadConfig();
        WTOptTaskInitialize initializeTask = new WTOptTaskInitialize();
        initializeTask.asynchronously = asynchronously;

        if (asynchronously) {
            collector.addTaskAsync(loadConfigTask);
            collector.addTaskAsync(initializeTask);
        } else {
            loadConfigTask.main();
            initializeTask.main();
        }
    }

    protected void setAPIManager(WTOptAPIManager apiManager) {
        sharedManager().apiManager = apiManager;
    }

    protected void setClientInfo(WTOptProtectedImportClientInfo clientInfo) {
        sharedManager().clientInfo = clientInfo;
    }

    protected void setCollector(WTDataCollector collector) {
        sharedManager().collector = collector;
    }

    protected void setConfig(WTConfig config) {
        sharedManager().config = config;
    }

    protected void setHttpClient(WTCoreHttpClient httpClient) {
        // Unlike the setters around it, this one and setRcsMonitor write to this instance rather
        // than the singleton.
        this.httpClient = httpClient;
    }

    protected void setRcsMonitor(WTCoreRcsMonitor rcsMonitor) {
        this.rcsMonitor = rcsMonitor;
    }

    protected void setStore(WTOptStore optimizeStore) {
        sharedManager().optimizeStore = optimizeStore;
    }

    public void setTcrInfoMap(Map<String, Map<String, Map<String, Object>>> tcrInfoMap) {
        this.tcrInfoMap = tcrInfoMap;
    }

    protected void shutdownNotification() {
        // Lets the worker finish tasks already queued; later notifications are rejected.
        notificationQueue.shutdown();
    }

    class FactorIsReadyHelper extends Observable {
        public FactorIsReadyHelper() {
            super();
        }

        public void notifyConfigChange(Object factor) {
            // Observable notifies observers only when its changed flag is set, so each helper sets
            // it right before notifying.
            setChanged();
            notifyObservers(factor);
            clearChanged();
        }
    }

    class ConversionInsertHelper extends Observable {
        public ConversionInsertHelper() {
            super();
        }

        public void notifyConfigChange(WTOptConversion conversion) {
            setChanged();
            notifyObservers(conversion);
            clearChanged();
        }
    }

    class ConversionDeleteHelper extends Observable {
        public ConversionDeleteHelper() {
            super();
        }

        public void notifyConfigChange(WTOptConversion conversion) {
            setChanged();
            notifyObservers(conversion);
            clearChanged();
        }
    }

    class ConversionSendHelper extends Observable {
        public ConversionSendHelper() {
            super();
        }

        public void notifyConfigChange(WTOptConversion conversion) {
            setChanged();
            notifyObservers(conversion);
            clearChanged();
        }
    }

    class ProjectInsertHelper extends Observable {
        public ProjectInsertHelper() {
            super();
        }

        public void notifyConfigChange(WTOptProject project) {
            setChanged();
            notifyObservers(project);
            clearChanged();
        }
    }

    /**
     * The argument must be a WebView. The bridge is registered under "HTMLOUT" and only logs the
     * messages it gets; the page then loads the cookie script built from the store.
     */
    protected void synchronizeSessionWithUIWebView(Object webView) {
        // Bridge object exposed to the page's JavaScript as "HTMLOUT"
        class MyJavaScriptInterface {
            @JavascriptInterface
            public void someCallback(String msg) {
                WTCoreLog.d("msg from js Interface:" + msg);
            }
        }

        WebView v = (WebView) webView;
        v.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        v.loadUrl(transformCookiesIntoJson());
    }

    /**
     * A public method to directly write the cookies to a webview we pass in.
     *
     * @param webView The web view that will contain the injected JavaScript
     */
    public void synchronizeSessionWithWebView(Object webView) {
        // Skips writing cookies while the collector is suspended; this needs a non-null collector.
        if (collector.isSuspended()) {
            return;
        }

        // Objects that are not WebViews are ignored without a message.
        if (webView instanceof WebView) {
            synchronizeSessionWithUIWebView(webView);
        }
    }

    public long testCount() {
        return optimizeStore.testCount();
    }

    public WTCoreKeyValuePairs triggerConversionEvent(String testAlias, String projectLocation, String conversionPoint) {
        WTOptConversion conversion = new WTOptConversion();

        // The alias must match a stored test that has a project; otherwise null is returned and no
        // event is queued.
        conversion.test = optimizeStore.optimizeTestForAlias(testAlias);
        WTOptTest test = conversion.test;
        if (test != null && test.project != null) {
            conversion.project = test.project;
        } else {
            return null;
        }

        conversion.projectLocation = projectLocation;
        conversion.conversionPoint = conversionPoint;
        conversion.conversionType = WTOptConversion.WTConversionType.WTConversionTypeNormal;

        return triggerEventForConversion(conversion);
    }

    protected WTCoreKeyValuePairs triggerEventForConversion(WTOptConversion conversion) {
        // The event pairs are built before queuing, and the same pairs object is returned to the
        // caller.
        WTCoreKeyValuePairs data = WTCoreEventBuilder.eventForConversion(conversion);
        WTCoreTaskProcessEvent taskProcessEvent = new WTCoreTaskProcessEvent(data, collector, false);
        collector.addTaskAsync(taskProcessEvent);
        return data;
    }

    public void triggerEventForViewedOptimizeTests() {
        // Uses the collector's global instance, not the field, and picks the event format from its
        // configured API version.
        WTDataCollector collector = WTDataCollector.getInstance();
        if (3 == collector.getConfig().getDcApiVersion()) { // For DCS 3
            List<WTCoreKeyValuePairs> listValuePairs = WTCoreEventBuilder.eventForPageViewWithOptimizeTests();
            // Returns without clearing tcrInfoMap when version 3 produces no events.
            if (listValuePairs == null || listValuePairs.isEmpty()) {
                return;
            }
            // One task per pair list, for example two entries queue two tasks, while older API
            // versions always queue exactly one.
            for (WTCoreKeyValuePairs data : listValuePairs) {
                WTCoreTaskProcessEvent taskProcessEvent = new WTCoreTaskProcessEvent(data, collector);
                collector.addTaskAsync(taskProcessEvent);
            }
        } else {// For DCS 2 or earlier version.
            WTCoreKeyValuePairs data = WTCoreEventBuilder.eventForPageWithOptimizeTests();
            WTCoreTaskProcessEvent taskProcessEvent = new WTCoreTaskProcessEvent(data, collector);
            collector.addTaskAsync(taskProcessEvent);
        }
        tcrInfoMap.clear();
    }

    public WTCoreKeyValuePairs triggerPageView(Object viewedPage, String testAlias, String projectLocation) {

        // Identity check: passing the same object again returns null until triggerPageViewEnd or a
        // different object is viewed. For pages A, A, B, A, events are sent for the first A, B and
        // the last A.
        if (this.viewedPage == viewedPage) {
            return null;
        }

        WTOptTest test = optimizeStore.optimizeTestForAlias(testAlias);
        // An unknown alias returns null and leaves viewedPage unchanged, so a later call with the
        // same page is not treated as a repeat.
        if (test == null || test.project == null) {
            return null;
        }

        // The control cookie for the alias is saved before the page is recorded and the event
        // queued.
        optimizeStore.saveControlCookieForTestAlias(testAlias);

        this.viewedPage = viewedPage;

        WTOptConversion conversion = new WTOptConversion();
        conversion.test = test;
        conversion.project = test.project;
        conversion.testAlias = testAlias;
        conversion.conversionType = WTOptConversion.WTConversionType.WTConversionTypePageView;
        conversion.projectLocation = projectLocation;
        conversion.conversionPoint = null;

        WTCoreKeyValuePairs data = WTCoreEventBuilder.eventForConversion(conversion);
        WTCoreTaskProcessEvent taskProcessEvent = new WTCoreTaskProcessEvent(data, collector, false);
        collector.addTaskAsync(taskProcessEvent);
        return data;
    }

    public void triggerPageViewEnd() {
        viewedPage = null;
    }

    class onPageLoadedCallback implements WTWebViewClient.OnPageLoadedCallback {

        @Override
        public void onPageLoaded(WebView webView, String url, WTWebViewClient client) {
            // The WebView itself serves as the viewed page, so repeated loads in one WebView send
            // only one page view until triggerPageViewEnd runs.
            ConversionInfoBean info = webViewConversions.get(client);
            if (info != null) {
                triggerPageView(webView, info.testAlias, info.projectLocation);
            }
        }
    }

    /**
     * Holds the alias and project location that enableTrackConversionInWebView stored for one
     * client.
     */
    private class ConversionInfoBean {

        String testAlias;
        String projectLocation;

        ConversionInfoBean(String testAlias, String projectLocation) {
            this.testAlias = testAlias;
            this.projectLocation = projectLocation;
        }
    }

    /**
     * There is one and only one instance of WTOptManager running at anytime. This is called the singleton design pattern.
     */
    private static class SingletonHolder {
        /**
         * Created on first access to the holder through the String constructor, which sets no
         * context, store or collector; these are filled later by the setters and the lazy getters.
         */
        private static WTOptimizeManager INSTANCE = new WTOptimizeManager(null);
    }

    private WTOptimizeManager() {
        // Dereferences the static context, so setContext or setApplication must have run before
        // this constructor.
        optimizeStore = new WTOptStore(context.getApplicationContext());
        // Collector setup and initialization run only when the static application field is set; a
        // true TESTING preference also skips initialization.
        if (application != null) {
            collector = WTDataCollector.getInstance();
            if (!isTesting()) {

                runInitializationTasks(true);

            }
        }
    }

    /**
     * Leaves every field at its declared default and queues no initialization tasks.
     */
    protected WTOptimizeManager(String s) {
    }

}
