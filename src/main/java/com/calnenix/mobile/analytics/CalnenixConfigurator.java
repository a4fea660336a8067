package com.calnenix.mobile.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Hands the app to the collector, which then loads its settings (string resources and saved
 * values) and starts.
 */
public class CalnenixConfigurator {

    public static void setApplication(Application application) {
        WTDataCollector.setApplication(application);
    }

    public static void ConfigureDC(Context context) {
        setApplication((Application) context.getApplicationContext());
        WTDataCollector.getInstance();
    }
}
