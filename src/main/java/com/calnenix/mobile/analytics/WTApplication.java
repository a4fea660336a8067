package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class maintains CalneNix state across the entire application.  A specialized
 * class can be created by users, and this class will be inherited if they want to
 * perform custom handling in lifecycle methods.
 */
public class WTApplication extends Application {

	// maintained for the duration of the application
	private static Activity currentActivity;
	
	/**
	 * Created in onCreate on the main thread, so the no-argument Handler binds to the main looper
	 * and handleMessage runs there.
	 */
	private static Handler handler;

	private static ArrayList<WTIOptimizeUIView> optimizeUIElements;
	
	private static ProgressDialog progressDialog;
	
	/**
	 * Set to true only by the poll callback, and only when it returns a project list without an
	 * error. The waiter thread reads it to decide when to stop waiting.
	 */
	private boolean pollServerTaskCompleted = false;

	/**
	 * Executes WT conversion tracking on an optimize element.
	 * @param e the optimize element to process.
	 */
	private void applyConversionsTest(WTIOptimizeUIView e) {
		// Only elements that have conversions get a click listener. The existing listener is
		// handed to the wrapper before it is replaced.
		if (e.hasConversions()) {
			final View view = (View) e;
			View.OnClickListener oclExisting = WTOptimizeManager.getOnClickListener(view);
			View.OnClickListener clickListener = new WTOnClickListener(oclExisting);
			view.setOnClickListener(clickListener);
		}
	}

	/**
	 * Check and handle cached test status.
	 * @return true if processed
	 */
	private boolean checkCacheStatus() {
		// Returns false when it has restarted the activity, so the caller must stop and not touch
		// the old views. If optimize is disabled it always returns true.
		if(WTOptimizeManager.isEnabled()) {
			WTOptStore store =  WTOptimizeManager.sharedManager().getStore();
			// The temp statuses are promoted only once the poll has finished and every temp test
			// is cached.
			if (store.areAllTempTestsCached() && pollServerTaskCompleted) {
				store.updateOptimizeTestCacheStatuses();
			} else if(!store.areAllTestsCached()) {
				startActivity(currentActivity);
				return false;
			} else if (store.hasTestsUpdateTimeoutPassed()) {
				store.flushOptimizeTestCache();
				startActivity(currentActivity);
				return false;
			} else {
				dismissProgressIndicator();
			}
		}
		return true;
	}

	private void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				currentActivity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	
		    			if(!checkCacheStatus()) {
		    				return;
		    			}
		    			
					    if (currentActivity != null) {
							// got tests
				        	getOptimizeUIElements(currentActivity.getWindow().getDecorView().getRootView(), true);
							for(WTIOptimizeUIView uiElement : optimizeUIElements) {
								uiElement.applyTest();
								applyConversionsTest(uiElement);
							}
				        	dismissProgressIndicator();
						}
				    }
				});
			}
		};
    }
	
	/**
	 * Dismiss the progress indicator.
	 */
	public static void dismissProgressIndicator() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Find all optimized elements in the view hierarchy.
	 * @param node - The node to search, will check children also
	 * @param veryFirstCall - Initialize things if this is the first call
	 * @return A list of optimized UI elements found in the hierarchy.
	 */
	private static ArrayList<WTIOptimizeUIView> getOptimizeUIElements(View node, boolean veryFirstCall) {
		// Only the top call resets the list. Recursive calls pass false and append to it, so each
		// view in the tree is added at most once.
		if (veryFirstCall) {
			optimizeUIElements = new ArrayList<WTIOptimizeUIView>();
		}
        if (node instanceof WTIOptimizeUIView) {
    		optimizeUIElements.add((WTIOptimizeUIView) node);
        }

        // Recurse down the view hierarchy and check to see if any children contain optimized UI elements.
		if (node instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) node;
        	for (int childPosition = 0; childPosition < viewGroup.getChildCount(); childPosition++) {
                getOptimizeUIElements(viewGroup.getChildAt(childPosition), false);
            }
        }
		return optimizeUIElements;
	}

    private void processStartingConfig() {
        Map<String, String> startingConfig = getWTConfig();
        if (startingConfig != null) {
            // A null map from getWTConfig applies no settings.
            for (String key : startingConfig.keySet()) {
                WTDataCollector.getInstance().setConfigSetting(key, startingConfig.get(key));
            }
        }
    }

	private void runDownloadWaiterThread() {
        new Thread(new Runnable() {
            public void run() {
                waitForTestsToCompleteOrTimeout();
            }
        }).start();
    }

	/**
	 * Static method to set the most recently used activity.
	 * @param activity
	 */
	public static void setCurrentActivity(Activity activity) {
		WTApplication.currentActivity = activity;
	}

	/**
    * Show the activity indicator.
	* @param activity the activity in which to show the progress dialog.
    */
    public static void showProgressIndicator(Activity activity) {
		// The dialog is always replaced, but it is only shown when it has a window. It is not
		// cancelable, so only dismissProgressIndicator removes it.
		progressDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Dialog);
		Window progressWindow = progressDialog.getWindow();
		if(progressWindow != null) {
			progressWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
    }

	/**
	 * Restarts the given activity.
	 * @param activity - activity to restart
	 */
	private void startActivity(Activity activity) {
    	// Launches a new instance of the same activity class and then finishes this one. This
    	// rebuilds the activity without rerunning the application's onCreate.
    	Intent intent = new Intent(activity, activity.getClass());
		activity.startActivity(intent);
		activity.finish();
		dismissProgressIndicator();
	}
	
	/**
	 * Waits for the optimize tests to be cached or for the timeout to elapse.
	 */
	private void waitForTestsToCompleteOrTimeout() {
		if(!WTOptimizeManager.isEnabled()) {
			WTOptimizeManager.enable();
		}
		// spin until cache is updated by the Collector, or the timeout elapses
		WTOptStore store = WTOptimizeManager.sharedManager().getStore();
		// The budget counts down 100 ms per pass. For example, 5000 ms allows up to 50 sleeps. An
		// interrupt is logged and waiting continues.
		long timeout = (Long)WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();
		while(1 < timeout && (!pollServerTaskCompleted || !store.areAllTempTestsCached())) {
			timeout -= 100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				WTCoreLog.e("Waiter thread exception: ", e);
			}
		}
		// The message is sent whether the wait ended by success or by timeout. checkCacheStatus
		// then decides between applying, flushing or relaunching.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
     * Starts the Collector and performs the optimize initialization.
     */
	@Override
	public void onCreate() {
		super.onCreate();

		// The components are wired into the shared manager before the starting config is applied
		// and before the collector is told the application started.
		registerActivityLifecycleCallbacks(WTOptimizeActivityLifecycleCallbacks.getInstance());
		WTOptimizeManager.sharedManager(this);
		WTDataCollector.setApplication(this);
		Context context = getApplicationContext();

		WTOptimizeManager.setContext(context);
		final WTConfig config = new WTConfig(context);
        WTOptimizeManager.sharedManager().setConfig(config);
        WTOptimizeManager.sharedManager().setStore(new WTOptStore(context));
        WTOptimizeManager.sharedManager().setCollector(WTDataCollector.getInstance());
        WTOptimizeManager.sharedManager().setAPIManager(new WTOptAPIManager(config));
        WTOptimizeManager.sharedManager().setClientInfo(new WTOptProtectedImportClientInfo(context));

        processStartingConfig();

        WTDataCollector.getInstance().onApplicationStart(WTCoreClientInfo.getApplicationName(this), null, true);

		// spin in a waiting thread until the current activity is set, then show progress
		new Thread(new Runnable() {
            public void run() {
				// Polls every 10 ms with no limit until setCurrentActivity supplies an activity.
				while (null == currentActivity) {
					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						WTCoreLog.e("Waiter thread exception: ", e);
					}
				}
				currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						// The dialog is built and shown on the UI thread of the first activity.
						showProgressIndicator(currentActivity);
					}
				});
            }
        }).start();

		// create the UI task handler
		createHandler();

		// enable the optimize feature
		if (!WTOptimizeManager.isEnabled()) {
			WTOptimizeManager.enable();
		}
		
		// get the test cache
		WTOptimizeManager manager = WTOptimizeManager.sharedManager(this);
		WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
		// Fetched tests are stored as "temp" until checkCacheStatus promotes them.
		task.cacheStatus = "temp";
		// Reset before the task is queued, so a result from an earlier poll cannot end the wait.
		pollServerTaskCompleted = false;
		task.complete = new WTTaskUpdateTestCache.ICompletionCallback() {
			@Override
			public void allProjectsCompleted(WTOptTaskPollServer task, List<WTOptProject> optimizeProjects, String error) {
				// After an error the flag stays false, so the waiter runs until the timeout.
				if (error != null) {
					if (!WTOptimizeManager.isEnabled()) {
						WTOptimizeManager.enable();
					}
				} else if (optimizeProjects != null) {
					pollServerTaskCompleted = true;
				}
			}

			@Override
			public void singleProjectCompleted(WTOptTaskPollServer task, WTOptProject optimizeProject, String ex) { }
		};
		task.isManualCall = true;
		manager.getCollector().addTaskAsync(task);
		
		// spawn the async operation to check for status
		runDownloadWaiterThread();
	}

    @Override
    public void onTerminate() {
        WTOptimizeManager.sharedManager().shutdownNotification();

        // application will terminate
        WTDataCollector.getInstance().onApplicationTerminate(WTCoreClientInfo.getApplicationName(this), null, true);

        super.onTerminate();
    }

    /**
     * Override this method as desired to provide initial Collector configuration
     * settings such as DCS ID, etc.  Returns a map of configuration keys to values.
     */
    public Map<String, String> getWTConfig() {
        // The default supplies no starting settings.
        return null;
    }
}
