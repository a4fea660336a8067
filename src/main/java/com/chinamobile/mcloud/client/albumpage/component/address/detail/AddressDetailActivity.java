/*
 * Shows the photos for one address. start puts an AddressInfo into the launch intent, and onCreate
 * reads it back before calling super.onCreate, so the field is set before the base class's
 * creation runs; newP then hands it to the presenter. Data loading, view binding, back presses and
 * resume checks are forwarded to the presenter. onActivityResult forwards a matching result to
 * whatever file-move listener has registered. The other lifecycle overrides wrap the base calls
 * with performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class AddressDetailActivity extends BaseActivity<AddressDetailPresenter> {
    private static final String TAG = AddressDetailActivity.class.getSimpleName();

    /**
     * Request code matched in onPermissionsDenied to run the storage-permission denial handling.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public NBSTraceUnit _nbs_trace;
    /**
     * Stays null until setBottomBarFileMoveListener is called; results that arrive while it is
     * null are dropped.
     */
    private BottomBarFileMoveListener bottomBarFileMoveListener;
    /**
     * Intent extra key shared by start, which writes it, and onCreate, which reads it.
     */
    public static final String ARG_ADDRESS = "AddressDetailActivity.address";

    private AddressInfo addressInfo;

    /**
     * The address goes in as a Parcelable extra and is read back with getParcelableExtra.
     */
    public static void start(Context context, @NonNull AddressInfo address) {
        Intent intent = new Intent(context, AddressDetailActivity.class);
        intent.putExtra(ARG_ADDRESS, address);
        context.startActivity(intent);
    }

    public AddressDetailActivity() {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getPresent().initData();
    }

    /**
     * 绑定UI
     */
    @Override
    public void bindUI(View rootView) {
        getPresent().bindUI(rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when the request code is 1002 and the result code is 2, it
        // carries data, and a listener is registered.
        if(requestCode == 1002 && resultCode == 2){
            if (data == null) {
                return;
            }
            if (bottomBarFileMoveListener != null) {
                bottomBarFileMoveListener.onSetFileMovePath(requestCode,resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the presenter closes
        // it.
        getPresent().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AddressDetailActivity.class.getName());
        // addressInfo stays null if the intent lacks the extra; the presenter then receives null.
        if (getIntent() != null) {
            addressInfo = getIntent().getParcelableExtra(ARG_ADDRESS);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddressDetailActivity.class.getName());
        super.onResume();
        // Runs on every resume, the first included, so the presenter decides each time whether to
        // reload.
        getPresent().needRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void setBottomBarFileMoveListener(BottomBarFileMoveListener bottomBarFileMoveListener) {
        this.bottomBarFileMoveListener = bottomBarFileMoveListener;
    }

    @Override
    public AddressDetailPresenter newP() {
        return new AddressDetailPresenter(this, 0, addressInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    /**
     * 文件移动监听
     */
    public interface BottomBarFileMoveListener {
        void onSetFileMovePath(int requestCode, int resultCode , Intent data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for tracing, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddressDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AddressDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddressDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddressDetailActivity.class.getName());
        super.onStop();
    }
}
