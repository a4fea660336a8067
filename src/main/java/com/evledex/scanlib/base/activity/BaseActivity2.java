package com.evledex.scanlib.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evledex.scanlib.core.ScanManager3;

/**
 * Base of the scanner's screens: lays the theme the host set through ScanManager.setTheme over
 * the scanner's own theme (which holds the sc_* attributes).
 */
public class BaseActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = ScanManager3.getInstance().getTheme();
        if (theme != 0) {
            getTheme().applyStyle(theme, true);
        }
        super.onCreate(savedInstanceState);
    }
}
