/*
 * Creates or looks up the bridge handler for a task type, based on the Context it was built with.
 * For a WebBaseActivity, handlers are cached in the activity's own handler map, so each activity
 * gets one instance per type. Any other context gets a new FetchTypeJSHandler on each call for
 * "fetch_type_task", and null for every other type.
 */
package com.obletec.sdk.web.hybrideimp;

import android.content.Context;

import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.hybride.HybridHandler;

import java.lang.ref.WeakReference;

public class HybridHandlerManager {

	/**
	 * The context is held weakly. Once it has been collected, or if it was null at construction,
	 * createHybridHandler returns null.
	 */
	private WeakReference<Context> mContext;

	public HybridHandlerManager(Context context) {

		if (context != null) {
			mContext = new WeakReference<Context>(context);
		}
	}

	public HybridHandler createHybridHandler(String handlerType) {

		if (mContext == null || (mContext.get() == null)) {
			return null;
		}

		if (mContext.get() instanceof WebBaseActivity) {
			WebBaseActivity webBaseActivity = (WebBaseActivity) mContext.get();
			HybridHandler hybridHandler = webBaseActivity.getHybridHandlerMap()
					.get(handlerType);
			if (hybridHandler != null) {
				return hybridHandler;
			}

			if (handlerType.equals("call_type_task")) {

				hybridHandler = new CallTypeJSHandler(webBaseActivity);
				webBaseActivity.addHybridHandler(hybridHandler.getHandlerType(),
						hybridHandler);
				return hybridHandler;
			}
			else if(handlerType.equals("fetch_type_task")){
			    hybridHandler = new FetchTypeJSHandler();
				webBaseActivity.addHybridHandler(hybridHandler.getHandlerType(),
						hybridHandler);
			    return hybridHandler;
			}
			else if (handlerType.equals("url_task")) {
				hybridHandler = new UrlTypeHandler();
				webBaseActivity.addHybridHandler(hybridHandler.getHandlerType(),
						hybridHandler);
				return hybridHandler;
			}
		} else {

			if (handlerType.equals("fetch_type_task")) {
				return new FetchTypeJSHandler();
			}

		}
		return null;

	}

}
