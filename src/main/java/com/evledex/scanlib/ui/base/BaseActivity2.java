package com.evledex.scanlib.ui.base;

/** The business-card screens' name for {@link com.evledex.scanlib.base.activity.BaseActivity2}. */
public class BaseActivity2 extends com.evledex.scanlib.base.activity.BaseActivity2 {
}
