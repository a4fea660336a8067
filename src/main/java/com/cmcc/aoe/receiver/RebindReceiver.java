/*
 * Forwards any broadcast it receives to BindAoeService as a start intent, copying all extras
 * across.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.util.Log;

/**
 * 收到广播后启动BindAoeService
 */
public class RebindReceiver extends BroadcastReceiver {
	private final String tag = "RebindReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(tag, "onReveive...to start BindAoeService");
		try {
			Intent startIntent = new Intent(context, BindAoeService.class); 
			if (intent.hasExtra("REBIND")) {
				Log.d(tag, "start BindAoeService bring");
				startIntent.putExtra("REBIND", "REBIND");
			}
			// Copying extras after the put means a REBIND extra in the incoming intent overwrites
			// the value set above.
			startIntent.putExtras(intent);
			context.startService(startIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
