package com.neusoft.reader.page;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread, for page redraws asked for from layout work.
 */
public class UIHandler extends Handler {
	public UIHandler() {
		super(Looper.getMainLooper());
	}
}
