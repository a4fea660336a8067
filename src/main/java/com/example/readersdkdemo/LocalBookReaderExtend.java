/*
 * Extends the SDK's local book reader so that it closes itself when the screen turns off, but only
 * when it was opened with entry source 7. It also wraps each lifecycle callback with NBS
 * instrumentation calls. onCreate reads the entry source from the launching intent and registers a
 * screen-off receiver, and onDestroy unregisters it, so the two must stay paired.
 */
package com.example.readersdkdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obletec.sdk.miguefreader.LocalBookReader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * <pre>
 * description: 本地书阅读器扩展.
 * </pre>
 */
@NBSInstrumented
public class LocalBookReaderExtend extends LocalBookReader {

    public NBSTraceUnit _nbs_trace;
    /**
     * Entry source from the "entry_from" intent extra. It is -1 when the extra is absent, and 0
     * (the int default) until onCreate reads it, so neither value triggers the screen-off close.
     */
    private int entryFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so that the parent's onCreate work falls inside the traced
        // span.
        NBSTraceEngine.startTracing(LocalBookReaderExtend.class.getName());
        super.onCreate(savedInstanceState);

        if (mScreenOffListener != null) {
            // ACTION_SCREEN_OFF can only be received by a receiver registered at runtime, as is
            // done here.
            registerReceiver(mScreenOffListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        entryFrom = getIntent().getIntExtra("entry_from", -1);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mScreenOffListener != null) {
            // Releases the receiver registered in onCreate; without this the receiver would keep a
            // reference to this activity after it is destroyed.
            unregisterReceiver(mScreenOffListener);
        }
    }

    // 从入口 7 打开时，锁屏即关闭阅读器
    private BroadcastReceiver mScreenOffListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both conditions are required. For example, entryFrom -1 (the openBook default)
            // ignores screen-off, while entryFrom 7 finishes the reader.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF) && entryFrom == 7) {
                LocalBookReaderExtend.this.finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalBookReaderExtend.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalBookReaderExtend.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalBookReaderExtend.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalBookReaderExtend.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalBookReaderExtend.class.getName());
        super.onStop();
    }

}
