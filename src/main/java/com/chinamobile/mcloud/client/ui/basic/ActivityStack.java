/*
 * Holds app-wide static state: a stack of live activities that activities add and remove
 * themselves from, the current resumed activity, and the nested Alive flags that record whether
 * the app went to the background and when. The clear methods swap in a fresh stack before
 * finishing the old stack's activities. Activities whose finish() removes them from mActivityStack
 * therefore touch the new stack, not the one being drained.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.Date;
import java.util.Stack;

public class ActivityStack {
	private static final String TAG = "ActivityStack";
	public static Stack<Activity> mActivityStack=new Stack<Activity>();
	private static Activity sCurrentActivity;

	/**
	 * 判断app是否被打开后台并转换成了后台任务
	 *
	 */
	public static class Alive{

		/**
		 * The isActive field is a flag, cleared by intoBgTask and set by active(); the isActive()
		 * method checks only stopTime, so the two can disagree.
		 */
		public static boolean isActive = true;
		public static boolean isNoLock = false;
		public static Date stopTime = null;

		public static void intoBgTask(){
			isActive = false;
			stopTime = new Date();
		}

		public static void active(){
			isActive = true;
			stopTime = null;
		}

		public static boolean isActive(){
			// 1000*60*10 is 600000 ms, ten minutes. For example, stopTime set three minutes ago
			// gives true, twelve minutes gives false, and a null stopTime after active() gives
			// false.
			return stopTime != null && new Date().getTime() - stopTime.getTime() < (1000 * 60 * 10);
		}
	}
	public static void clearActvityStackNotCur(@NonNull Activity curAcitivty){
		Stack<Activity> activityStack = mActivityStack;
		mActivityStack = new Stack<>();
		while ((!activityStack.empty())){
			Activity activity = activityStack.peek();
			// Every entry that is this same instance is kept in the new stack; all other entries
			// are popped and finished unless they are already finishing or destroyed.
			if (activity == curAcitivty){
				mActivityStack.add(activityStack.pop());
				continue;
			}
			activity = activityStack.pop();

			LogUtil.d(TAG,"clearActvityStackNotCur: " +
					""+activity.getLocalClassName());

			if(!activity.isDestroyed()  && !activity.isFinishing()) {
				LogUtil.d(TAG,"clearActvityStackNotCur not finish: " +
						""+activity.getLocalClassName());
				activity.finish();
			}
		}
	}
	public static void clearAllActivity() {
		Stack<Activity> activtyStack = mActivityStack;
		mActivityStack = new Stack<Activity>();
		clearActivityStack(activtyStack);
	}
	
	/**
	 * Finishes every popped activity without the finishing or destroyed check used above.
	 */
	private static void clearActivityStack(@NonNull Stack<Activity> activtyStack) {
		LogUtil.d(TAG, "ActivityStack     clearActivityStack stack size = " + activtyStack.size());
		while (!activtyStack.empty()) {
		    Activity activity = activtyStack.pop();
		    activity.finish();
		}
	}

	public static void set(Activity activity) {
		ActivityStack.sCurrentActivity = activity;
	}

	public static Activity get() {
		return sCurrentActivity;
	}

	/**
	 * Returns null when nothing has been set or the current activity is not a BasicActivity.
	 */
	public static BasicActivity getBasicActivity() {
		Activity activity = sCurrentActivity;
		if (activity instanceof BasicActivity) {
			return (BasicActivity) activity;
		}
		return null;
	}
	

}
