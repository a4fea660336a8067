/*
 * Full-screen activity for picking the album that photos move into. launch packs the source album
 * id and a photo count into the intent. initView reads them back into a MigratePhotosPresenter,
 * whose view becomes the content and which starts loading in onShow. Back presses, finishing and
 * destruction are routed through that presenter. The lifecycle methods wrap their super calls with
 * NBS instrumentation calls.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MigratePhotosActivity extends BasicActivity {
    public static final String TAG = "CreateAlbumActivity";
    public static final String KEY_TAG_ID = "key_tag_id";
    public static final String KEY_PHOTO_COUNT = "key_photo_count";
    private MigratePhotosPresenter migratePhotosPresenter;
    public NBSTraceUnit _nbs_trace;

    /**
     * Without an intent the presenter gets an empty id and a count of 0. A missing id extra
     * arrives as null, which the presenter treats as empty. onCreate runs this before any other
     * method touches migratePhotosPresenter.
     */
    private void initView() {

        String tagId = "";
        int count = 0;
        Intent intent = this.getIntent();
        if (null != intent) {
            tagId = intent.getStringExtra(KEY_TAG_ID);
            count = intent.getIntExtra(KEY_PHOTO_COUNT, 0);
        }

        migratePhotosPresenter = new MigratePhotosPresenter(this, tagId, count);
        setContentView(migratePhotosPresenter.getView());
        migratePhotosPresenter.onShow();
    }

    /**
     * The context must be a BasicActivity: it is cast to set the slide-in-from-bottom transition
     * right after startActivity, and any other context throws ClassCastException.
     */
    public static void launch(Context context, String tagId, int count) {
        Intent intent = new Intent(context, MigratePhotosActivity.class);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_PHOTO_COUNT, count);
        context.startActivity(intent);

        BasicActivity activity = (BasicActivity) context;
        activity.overridePendingTransition(R.anim.activity_switch_in_bottom, R.anim.activity_switch_bottom_no_anim);
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish, so the screen leaves by sliding out
        // toward the bottom, mirroring the entry set in launch.
        super.finish();
        overridePendingTransition(0, R.anim.activity_switch_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // A back press first leaves the album selection state, if one is active; only a back press
        // outside it closes the activity.
        if (migratePhotosPresenter.isAlbumSelectedState()) {
            migratePhotosPresenter.resetViewController();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigratePhotosActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The presenter is hidden and destroyed before super.onDestroy runs.
        migratePhotosPresenter.onHide();
        migratePhotosPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigratePhotosActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigratePhotosActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigratePhotosActivity.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigratePhotosActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigratePhotosActivity.class.getName());
        super.onStop();
    }
}
