/*
 * Shows a three-column grid of album entries handed over through the launching Intent, and opens a
 * detail screen for the entry the user taps. Callers go through start, which stores the list as a
 * Serializable extra under ALBUM_INFO_LIST; initView reads it back under the same key, builds the
 * title bar and grid, and passes the list to the adapter. The lifecycle overrides keep the
 * superclass behaviour and bracket each call with NBS instrumentation calls.
 */
package com.chinamobile.fakit.business.face.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.face.adapter.FamilyFaceAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

@NBSInstrumented
public class FamilyFaceActivity extends BaseActivity {

    /**
     * Extra key that start writes and initView reads; both sides must use this same constant or
     * the list arrives as null.
     */
    public static final String ALBUM_INFO_LIST = "album_info_list";
    public NBSTraceUnit _nbs_trace;

    private TopTitleBar topTitleBar;
    private IRecyclerView faceRlv;
    private FamilyFaceAdapter adapter;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, otherwise the cast throws ClassCastException before the activity is launched.
     */
    public static void start(Context context, List<AlbumInfo> list) {
        Intent intent = new Intent(context, FamilyFaceActivity.class);
        intent.putExtra(ALBUM_INFO_LIST, (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_face;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        // Unchecked cast back to the list type; getSerializableExtra returns null when the
        // activity was started without this extra, and that null is what reaches the adapter.
        List<AlbumInfo> albumInfoList = (List<AlbumInfo>) getIntent().getSerializableExtra(ALBUM_INFO_LIST);
        topTitleBar = findViewById(R.id.top_title_bar);
        faceRlv = findViewById(R.id.rlv_face);

        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls wrap finish so the click is timed, and the Sensors Data
                // click is recorded only after the NBS bracket closes.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The span count of 3 here must match the first argument of the spacing decoration, or the
        // gaps are computed for a different column count.
        faceRlv.setLayoutManager(new GridLayoutManager(this, 3));
        // The 7 dp gap is converted to pixels for the current screen density, for example about 21
        // px at density 3.0.
        faceRlv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dip2px(this, 7), false));
        adapter = new FamilyFaceAdapter(this, new FamilyFaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position from the click is resolved through the adapter, so it indexes the
                // collection set below.
                FaceDetailActivity.start(FamilyFaceActivity.this, (AlbumInfo) adapter.getItem(position), false);
            }
        });
        faceRlv.setAdapter(adapter);
        // Runs after setAdapter, so the grid is filled from the list read out of the Intent.
        adapter.setCollection(albumInfoList);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass's creation work falls inside the
        // traced span, which activityCreateEndIns closes.
        NBSTraceEngine.startTracing(FamilyFaceActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves handling, including back, to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyFaceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls surround super.onRestart so the measured time covers just the
        // superclass work.
        NBSAppInstrumentation.activityRestartBeginIns(FamilyFaceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyFaceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and the end marker is
        // recorded after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyFaceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the stop is reported here; no end marker follows the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyFaceActivity.class.getName());
        super.onStop();
    }
}
