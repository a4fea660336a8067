/*
 * Shows a three-column grid of clusters that the launching Intent carries. onCreate reads the
 * cluster type, which defaults to TYPE_CLUSTER_HUMAN, and a serialized FaceItemBean list under
 * "objectList". initRvPhoto then turns each item into a cell showing its face thumbnail, category
 * id and image count. Tapping a cell starts ClusterResultActivity with that item's category, date
 * times, thumbnail, image URLs, grid position and the cluster type. onResume installs a custom
 * action bar whose title depends on the cluster type. The other lifecycle overrides wrap their
 * super calls with NBS instrumentation hooks.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.Constants;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter.RvClusterObjectAdapter;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.ClusterItemBean;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.FaceItemBean;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.component.WrappableGridLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class ClusterObjectDetailActivity extends AppCompatActivity{
    public NBSTraceUnit _nbs_trace;
    /**
     * This list is filled in the same order as faceItemBeans, so grid position i always matches
     * faceItemBeans.get(i).
     */
    private List<ClusterItemBean> clusterList;
    private RecyclerView rvPhoto;
    private RvClusterObjectAdapter rvClusterObjectAdapter;
    /**
     * Set from the Intent in onCreate, then passed to the adapter and to ClusterResultActivity,
     * and used to choose the action bar title.
     */
    private int clusterType;
    private List<FaceItemBean> faceItemBeans;

    /**
     * This must run after onCreate has loaded faceItemBeans, because it reads the list without a
     * null check.
     */
    private void initRvPhoto() {
        rvPhoto = findViewById(R.id.rv_photo);
        WrappableGridLayoutManager wrappableGridLayoutManager = new WrappableGridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(wrappableGridLayoutManager);
        clusterList = new ArrayList<>();

        for (int i = 0; i < faceItemBeans.size(); i++) {
            // Each cell takes its title from the category id and its count from the number of
            // image URLs, so an item with 12 URLs shows 12.
            ClusterItemBean clusterItemBean = new ClusterItemBean(faceItemBeans.get(i).getFaceThumb());
            clusterItemBean.setTitle(faceItemBeans.get(i).getCategoryId());
            clusterItemBean.setNum(faceItemBeans.get(i).getHumanImgUrls().size());
            clusterList.add(clusterItemBean);
        }
        rvClusterObjectAdapter = new RvClusterObjectAdapter(R.layout.rv_cluster_object_item, clusterList, this, wrappableGridLayoutManager, clusterType);
        rvPhoto.setAdapter(rvClusterObjectAdapter);
        // The adapter position i also indexes faceItemBeans, which is valid because clusterList
        // was built in the same order.
        rvClusterObjectAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent();
            intent.putExtra(Constants.CLUSTER_TYPE, clusterType);
            intent.putExtra(Constants.CATEGORY_NAME, faceItemBeans.get(i).getCategoryId());
            List<String> dateTimes = faceItemBeans.get(i).getDateTimes();
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // ArrayList.
            intent.putStringArrayListExtra(Constants.DATE_TIME, new ArrayList<>(dateTimes));
            intent.putExtra(Constants.THUMB_URL, faceItemBeans.get(i).getFaceThumb());
            intent.setClass(ClusterObjectDetailActivity.this, ClusterResultActivity.class);
            List<String> imageUrls = faceItemBeans.get(i).getHumanImgUrls();
            intent.putStringArrayListExtra(Constants.IMAGE_URLS, new ArrayList<>(imageUrls));
            intent.putExtra(Constants.POSITION, i);
            startActivity(intent);
        });
    }

    /**
     * 将 dp 转换为设备像素
     *
     * @param dpVal dp值
     *
     * @return 换算后像素
     */
    protected int dp2px(float dpVal) {
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ClusterObjectDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_object_detail);
        // Falls back to TYPE_CLUSTER_HUMAN when the extra is absent.
        clusterType = getIntent().getIntExtra(Constants.CLUSTER_TYPE, Constants.TYPE_CLUSTER_HUMAN);
        // This is an unchecked cast of the Serializable extra, and it is null when "objectList"
        // was not sent.
        faceItemBeans = (List<FaceItemBean>) getIntent().getSerializableExtra("objectList");
        if(faceItemBeans != null) {
            Log.e("ClusterObjectDetail", faceItemBeans.toString());
        }
        // Must come after faceItemBeans is read, because the grid is built from that list.
        initRvPhoto();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ClusterObjectDetailActivity.class.getName());
        super.onResume();
        // Setting elevation to 0 removes the action bar shadow; it is applied only from Lollipop
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        }
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every other display flag, so
        // the standard title is hidden and abs_layout shows instead; home-as-up is then turned
        // back on.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any code other than TYPE_CLUSTER_HUMAN, including TYPE_CLUSTER_CATEGORY and
        // TYPE_CLUSTER_SCENE, gets the place title.
        if(clusterType == Constants.TYPE_CLUSTER_HUMAN) {
            ((TextView)((getSupportActionBar().getCustomView())).findViewById(R.id.tvTitle)).setText("人物");
        } else {
            ((TextView)((getSupportActionBar().getCustomView())).findViewById(R.id.tvTitle)).setText("地点");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen instead of navigating to a declared parent activity.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only reported to instrumentation; super still handles them.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ClusterObjectDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ClusterObjectDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop events are reported to the NBS state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(ClusterObjectDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ClusterObjectDetailActivity.class.getName());
        super.onStop();
    }
}
