/*
 * Callback with a single no-argument event method.
 */
package com.cmcc.aoe.watchdog;

public interface Callback2 {
	void onEvent();
}
