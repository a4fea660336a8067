/*
 * Demo launcher screen with two actions. One starts the reading SDK's main page with a token the
 * user types in; the other opens a local book file by path once storage permissions are granted.
 * Both click handlers trim their input, show a toast on blank input, and are bracketed by NBS
 * click instrumentation followed by a SensorsDataAutoTrackHelper click call. A blank token still
 * starts the main page, with an empty token. The lifecycle overrides wrap each super call with NBS
 * begin and end hooks.
 */
package com.example.readersdkdemo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.migureadsdk.MgReadSDK;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <pre> shell层入口页面 </pre>
 */
@NBSInstrumented
public class MainActivity extends MiguReadBaseActivity {

    public static final String TAG = "MainActivity";
    /**
     * Passed as the channel argument to every startMgReadSdkMainPage call; it is the same value
     * given when the SDK is initialised.
     */
    private static final String CHANNEL_ID = "D0022279";

    public NBSTraceUnit _nbs_trace;
    /**
     * Token input, read only when the token button is clicked.
     */
    private EditText mgInputTokenEt;
    /**
     * Book path input, read only when the open-book button is clicked.
     */
    private EditText mBookPathEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MainActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        TextView enterToTokenBtn = findViewById(R.id.mg_read_shell_sdk_btn_insert_token);
        mgInputTokenEt = findViewById(R.id.mg_read_shell_sdk_btn_insert_token_edit);
        enterToTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Paired with onClickEventExit at the end of the handler. Every branch falls
                // through to that call, so an early return added in between would leave the click
                // unclosed.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mgInputTokenEt.getText() != null) {
                    String MgInputTokenEt = mgInputTokenEt.getText().toString();
                    if (StringUtil.isNotBlank(MgInputTokenEt)) {
                        // Example: "  abc123 " becomes "abc123" and the log records length 6; only
                        // the length is logged, never the token text.
                        String token = MgInputTokenEt.trim();//去掉前后空格
                        NLog.d(TAG, "input token, length =" + token.length());
                        MgReadSDK.startMgReadSdkMainPage(MainActivity.this, token, CHANNEL_ID, 1);
                    } else {
                        ToastUtil.showMessage("你还没输入token!此为演示代码，实际必须传入token调用启动主界面方法", Toast.LENGTH_LONG);
                        // After the toast, a blank token still launches the main page, passing an
                        // empty string.
                        MgReadSDK.startMgReadSdkMainPage(MainActivity.this, "", CHANNEL_ID, 1);
                    }
                } else {
                    ToastUtil.showMessage("你还没输入token!此为演示代码，实际必须传入token调用启动主界面方法", Toast.LENGTH_LONG);
                    MgReadSDK.startMgReadSdkMainPage(MainActivity.this, "", CHANNEL_ID, 1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        mBookPathEt = findViewById(R.id.mg_read_shell_sdk_insert_path_edit);
        View openLocalBookBtn = findViewById(R.id.mg_read_shell_sdk_btn_open_book);
        openLocalBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mBookPathEt.getText() != null) {
                    String bookPath = mBookPathEt.getText().toString();
                    if (StringUtil.isNotBlank(bookPath)) {
                        // Trimmed and kept in a final local so that the permission callback, which
                        // may run later, can use it.
                        final String finalPath = bookPath.trim();

                        // The book opens only from onGranted. The request asks for both write and
                        // read external storage.
                        PermissionUtils.askForPermission(MainActivity.this, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                NLog.i(TAG, "requestPermission for open book, onGranted");
                                MgReadSDK.openBook(MainActivity.this, finalPath);
                            }

                            @Override
                            public void onDenied() {
                                // A denial and a permanent "never ask" refusal both show the same
                                // toast and do not open the book.
                                NLog.i(TAG, "requestPermission for open book, onDenied");
                                ToastUtil.showMessage("阅读本地的书必须有读取存储的权限!", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNeverAsk() {
                                NLog.i(TAG, "requestPermission for open book, onNeverAsk");
                                ToastUtil.showMessage("阅读本地的书必须有读取存储的权限!", Toast.LENGTH_SHORT);
                            }
                        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        // Unlike the token button, a blank path opens nothing.
                        ToastUtil.showMessage("你还没输入书的路径!", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showMessage("你还没输入书的路径!", Toast.LENGTH_SHORT);
                }
                NBSActionInstrumentation.onClickEventExit();
                // Called after the NBS exit, in the same order as in the token handler.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // Ends the create tracing started at the top of onCreate, so it must stay the last
        // statement.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super runs; onStop does the same and has no end hook
        // after super.
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity.class.getName());
        super.onStop();
    }
}
