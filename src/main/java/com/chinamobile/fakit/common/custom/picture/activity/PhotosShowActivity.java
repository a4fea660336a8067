/*
 * Shows the device's images in a four-column grid and lets the user pick one to crop.
 * LocalMediaLoader loads the media folders, and its callback puts the first folder's images into
 * PhotoShowAdapter. Tapping a cell opens CropActivity with request code 1. When that result
 * returns, its "pathUri" (empty for a cancelled crop) is passed on to this screen's caller with
 * result code 4, and the screen finishes. The title bar's back arrow also returns code 4, with an
 * empty path.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.view.PersonalInformationActivity;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.custom.picture.LocalMediaLoader;
import com.chinamobile.fakit.common.custom.picture.PictureSelectionConfig;
import com.chinamobile.fakit.common.custom.picture.adapter.PhotoShowAdapter;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhotosShowActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mPhotoRecycler;

    private LocalMediaLoader mediaLoader;
    private PhotoShowAdapter adapter;
    private PictureSelectionConfig config;
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    /**
     * Starts empty, so the first load always replaces it.
     */
    private List<LocalMedia> images = new ArrayList<>();

    /**
     * Path of the image last tapped in the grid.
     */
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_show_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TopTitleBar topTitleBar = (TopTitleBar) findViewById(R.id.head_top_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back arrow returns the same empty "pathUri" and code 4 as a cancelled crop,
                // so the caller handles both in one way.
                Intent intent = new Intent(PhotosShowActivity.this, PersonalInformationActivity.class);
                intent.putExtra("pathUri", "");
                setResult(4, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPhotoRecycler = (RecyclerView) findViewById(R.id.photo_show_recycler);

        // Built once per screen; getPhotoPath uses it to start the load.
        mediaLoader = new LocalMediaLoader(this, 0, true, 0, 0);

        // The shared selection config singleton, passed to the adapter below.
        config = PictureSelectionConfig.getInstance();

        mPhotoRecycler.setHasFixedSize(true);
        // The same count drives both the spacing decoration and the layout manager. Changing only
        // one would make the spacing stop matching the columns.
        int spanCount = 4;

        // The 2dp gap between cells is converted to pixels for this screen's density.
        mPhotoRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtil.dip2px(this, 2), false));
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));
        ((SimpleItemAnimator) mPhotoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new PhotoShowAdapter(this, config);
        // The listener field is set by its initializer when the object is built, before initView
        // runs, so it is not null here.
        adapter.setOnPhotoSelectChangedListener(onPhotoSelectChangedListener);
        mPhotoRecycler.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because the load callback binds data
        // to it.
        getPhotoPath();

    }

    /**
     * Only picture clicks act; onTakePhoto and onChange are left empty.
     */
    private PhotoShowAdapter.OnPhotoSelectChangedListener onPhotoSelectChangedListener = new PhotoShowAdapter.OnPhotoSelectChangedListener() {
        @Override
        public void onTakePhoto() {


        }

        @Override
        public void onChange(List<LocalMedia> selectImages) {

        }

        @Override
        public void onPictureClick(LocalMedia media, int position) {
            path = media.getPath();
            Intent intent = new Intent(PhotosShowActivity.this, CropActivity.class);
            intent.putExtra("pathUri", path);
            // Request code 1 is the one onActivityResult checks for the crop screen's answer.
            startActivityForResult(intent, 1);
        }
    };

    public void getPhotoPath() {
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // If no folders come back, images stays as it was and is still bound below, so the
                // grid just shows that list, which is empty on first load.
                if (folders.size() > 0) {
                    foldersList = folders;
                    // The first folder is shown and marked checked.
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 只在新加载的列表不少于当前列表时替换
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                    }

                }
                // Binding happens outside the size check, so the adapter gets a list on every
                // callback.
                adapter.bindImagesData(images);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropActivity always sets a result intent, on back as well, so data is normally present.
        // If data is null, this screen stays open on the grid.
        if (requestCode == 1 && data != null) {
            Intent intent = new Intent(this, PersonalInformationActivity.class);
            // A null or empty path becomes "", so the caller always gets a string.
            String uri = TextUtils.isEmpty(data.getStringExtra("pathUri")) ? "" : data.getStringExtra("pathUri");
            intent.putExtra("pathUri", uri);
            // Code 4 matches the back-arrow result, so the caller reads "pathUri" the same way in
            // both cases.
            setResult(4, intent);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Tracing starts before super.onCreate so the grid setup in initView is timed.
      NBSTraceEngine.startTracing(PhotosShowActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int  keyCode,KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,PhotosShowActivity.class.getName());



        return super.onKeyDown(keyCode,event);

    }
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(PhotosShowActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(PhotosShowActivity.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart(){
       NBSApplicationStateMonitor.getInstance().activityStarted(PhotosShowActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop(){
       NBSApplicationStateMonitor.getInstance().activityStopped(PhotosShowActivity.class.getName());
        super.onStop();
    }
}
