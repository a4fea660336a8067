/*
 * Shows a grid of photos passed in by Intent, grouped under date headers, and lets the user switch
 * into a selection mode to pick photos for one of two builder screens. onCreate runs initView
 * (action bar and a four-column RecyclerView), then loadData (title and the intent lists), then
 * initEvent, which flattens the URLs into header and photo sections, builds the adapter and wires
 * the click handlers. The adapter's list mode is the shared state: in mode 0 a tap opens the
 * preview, and in mode 1 taps toggle entries in selectIDs while the title shows the selected
 * count. The header's make entry switches to mode 1; the back key, the Up button and a successful
 * build switch back to mode 0 and clear the selection.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter.RvPhotoSectionAdapter;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.PhotoSection;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.component.SpacesItemDecoration;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

@NBSInstrumented
public class ClusterResultActivity extends AppCompatActivity {
    private RecyclerView rvPhoto;
    private GridLayoutManager gridLayoutManager;
    private RvPhotoSectionAdapter rvPhotoAdapter;
    private TextView tvCount;
    private TextView tvMakeVideo;
    private LinearLayout llMakeVideo;
    private ImageView ivMakeVideo;
    /**
     * Image URLs and their dates are parallel lists read from the Intent; index i of dateTime is
     * the date of image i, so dateTime needs at least as many entries as imageUrls.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> dateTime = new ArrayList<>();
    /**
     * Flattened list the adapter shows: a header section before each run of equal dates, followed
     * by one section per image.
     */
    private ArrayList<PhotoSection> photoSections;
    private TextView tvSelectAll;
    /**
     * Mirrors the select-all label: true while it reads "取消全选", false while it reads "全选".
     */
    boolean isSelectAll = false;
    private Menu menu;
    private View headerView;
    private ImageView ivAvatar;
    private String avatarUrl;
    /**
     * Replaced by whatever list the adapter returns after each add, delete or select-all call, so
     * it always reflects the adapter's own selection.
     */
    private ArrayList<String> selectIDs = new ArrayList<>();
    private TextView tvBuild;
    /**
     * Read from the Intent inside loadActionBarText, defaulting to 46; the value 46 picks the
     * album branch, and any other value picks the puzzle branch.
     */
    private int clusterType;

    /**
     * 处理RecyclerView的不同种ViewType的点击事件。跳转到图片浏览
     */

    private void initEvent() {
        // A new header is added only when a date differs from the one just before it. For dates
        // [A, A, B] this gives H(A), p0, p1, H(B), p2; for [A, B, A] it gives three headers,
        // because dates that repeat later but not next to each other are not merged.
        photoSections = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == 0) {
                //添加header
                PhotoSection photoSectionHeader = new PhotoSection(true, dateTime.get(i));
                PhotoSection photoSection = new PhotoSection(imageUrls.get(i));
                photoSections.add(photoSectionHeader);
                photoSections.add(photoSection);
            } else {
                if (!dateTime.get(i - 1).equals(dateTime.get(i))) {
                    PhotoSection photoSectionHeader = new PhotoSection(true, dateTime.get(i));
                    photoSections.add(photoSectionHeader);
                }
                PhotoSection photoSection = new PhotoSection(imageUrls.get(i));
                photoSections.add(photoSection);
            }
        }
        rvPhotoAdapter = new RvPhotoSectionAdapter(rvPhoto, R.layout.rv_photo_item, R.layout.cluster_result_time_header, photoSections, this, gridLayoutManager);
        // The position given here indexes photoSections, headers included, which is why headers
        // are skipped and why the preview index must be recomputed.
        rvPhotoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (rvPhotoAdapter.getCurrentListMode() == 0) {//在普通模式下
                if (!photoSections.get(position).isHeader) {
                    doIntentAction(getRealPositionFromSections(position));
                }
            } else if (rvPhotoAdapter.getCurrentListMode() == 1) {//当前处于选中模式
                if (photoSections.get(position).isChecked()) {
                    selectIDs = rvPhotoAdapter.deleteSelectID(position);
                } else {
                    selectIDs = rvPhotoAdapter.addSelectID(position, photoSections.get(position).t);
                }
                // When every selectable item is chosen one by one, the label flips to the cancel
                // text so the next select-all tap clears instead of selecting again.
                if (selectIDs.size() == rvPhotoAdapter.size()) {
                    tvSelectAll.setText("取消全选   ");
                    isSelectAll = true;
                } else {
                    tvSelectAll.setText("全选   ");
                    isSelectAll = false;
                }
                rvPhotoAdapter.notifyDataSetChanged();
                Log.i("onCheckItem", "check:" + photoSections.get(position).t);
            }
            loadActionBarText();
        });
        //为RecycleView添加header;
        headerView = LayoutInflater.from(this).inflate(R.layout.cluster_result_head, null);
        loadAvatar();
        tvCount = headerView.findViewById(R.id.tv_count);
        // The count shown is the number of images, not the number of sections, so date headers are
        // not counted.
        tvCount.setText("共".concat(String.valueOf(imageUrls.size()).concat("张")));
        tvMakeVideo = headerView.findViewById(R.id.tv_make_video);
        llMakeVideo = headerView.findViewById(R.id.ll_make_video);
        ivMakeVideo = headerView.findViewById(R.id.iv_make_video);
        tvBuild = findViewById(R.id.tv_build);
        tvBuild.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Takes the selection from the adapter at tap time rather than relying on the
                // field, in case select-all changed it.
                selectIDs = rvPhotoAdapter.getSelectIDs();
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECT_IDS", selectIDs);
                // For clusterType 46 at least three photos are needed (size > 2 means 3 or more);
                // every other type needs exactly six, so 5 or 7 both show the toast.
                if (clusterType == 46) {
                    if (selectIDs.size() > 2) {
                        intent.setClass(ClusterResultActivity.this, MediaActivity.class);
                        startActivity(intent);
                        // After a launch the screen goes back to normal mode, with the same reset
                        // steps as onBackPressed, so returning from the builder shows a clean
                        // grid.
                        rvPhotoAdapter.changeAdapterMode(0);
                        tvBuild.setVisibility(View.GONE);
                        menu.getItem(0).setVisible(false);
                        llMakeVideo.setVisibility(View.VISIBLE);
                        selectIDs.clear();
                        isSelectAll = false;
                        rvPhotoAdapter.removeAll();
                        tvSelectAll.setText("全选   ");
                        loadActionBarText();
                    } else {
                        ToastUtil.showDefaultToast(ClusterResultActivity.this, "请选择至少3张照片进行制作");
                    }
                } else if (selectIDs.size() == 6) {
                    intent.setClass(ClusterResultActivity.this, PuzzleActivity.class);
                    startActivity(intent);
                    rvPhotoAdapter.changeAdapterMode(0);
                    tvBuild.setVisibility(View.GONE);
                    menu.getItem(0).setVisible(false);
                    llMakeVideo.setVisibility(View.VISIBLE);
                    selectIDs.clear();
                    isSelectAll = false;
                    rvPhotoAdapter.removeAll();
                    tvSelectAll.setText("全选   ");
                    loadActionBarText();
                } else {
                    ToastUtil.showDefaultToast(ClusterResultActivity.this, "请选择6张照片进行制作");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // clusterType is already set here because loadData, which calls loadActionBarText, runs
        // before initEvent in onCreate.
        if (clusterType == 46) {
            tvMakeVideo.setText("制作影集");
            tvBuild.setText("制作影集");
            Picasso.get().load(R.drawable.albumplay_icon).into(ivMakeVideo);
        } else {
            tvMakeVideo.setText("制作拼图");
            tvBuild.setText("制作拼图");
            Picasso.get().load(R.drawable.jigsawplay_icon).into(ivMakeVideo);
        }
        //+制作影集
        llMakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only enters selection mode from mode 0; the make entry is hidden in mode 1, so a
                // second tap does nothing more than refresh the title.
                if (rvPhotoAdapter.getCurrentListMode() == 0) {
                    rvPhotoAdapter.changeAdapterMode(1);
                    menu.getItem(0).setVisible(true);
                    tvBuild.setVisibility(View.VISIBLE);
                    llMakeVideo.setVisibility(View.GONE);
                }
                loadActionBarText();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The header view is attached before the adapter is set on the RecyclerView, so it shows
        // on the first layout.
        rvPhotoAdapter.addHeaderView(headerView);
        rvPhoto.setAdapter(rvPhotoAdapter);

    }

    private void loadAvatar() {
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        // Loads the avatar from THUMB_URL into the header, cropped to 200×200, with a loading
        // placeholder and an error image if the load fails.
        Picasso.get().load(avatarUrl).placeholder(R.drawable.rect_loading_small).error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(ivAvatar);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Opens the preview with the full image URL list and the index of the tapped image inside that
     * list.
     */
    private void doIntentAction(int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClass(this, PreviewPicActivity.class);
        intent.putStringArrayListExtra("IMAGE_URLS", imageUrls);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    /**
     * Converts a section index into an image index by subtracting the headers that come before it.
     * For sections [H, p0, p1, H, p2], position 4 has headers at 0 and 3 before it, so it returns
     * 4 - 2 = 2.
     */
    private int getRealPositionFromSections(int originalPosition) {
        //在添加header时也把position弄了一次，所以要减去header
        int realPosition = originalPosition;
        for (int i = 0; i < originalPosition; i++) {
            if (photoSections.get(i).isHeader) {
                realPosition--;
            }
        }
        return realPosition;
    }


    private void initView() {
        initActionBar();
        initRvPhoto();
    }


    /**
     * Rounds to the nearest pixel: 1.5dp at density 2.0 gives 3.0 + 0.5 = 3.5, truncated to 3.
     */
    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initActionBar() {
        // Elevation is set only on API 21 and up; removing it drops the action bar's shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        }
        //加载自定义actionbar布局
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置左上角显示“上一页”
        getSupportActionBar().setCustomView(R.layout.abs_layout);
    }


    private void initRvPhoto() {
        rvPhoto = findViewById(R.id.rv_photo);
        // A four-column grid; the adapter gets this manager so header rows can be handled
        // differently from photo cells.
        gridLayoutManager = new GridLayoutManager(ClusterResultActivity.this, 4);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new SpacesItemDecoration(dp2px(1.5f)));
    }

    @Override
    public void onBackPressed() {
        // In selection mode the back key leaves selection instead of closing the screen, undoing
        // what the make entry did and clearing every selection.
        if (rvPhotoAdapter.getCurrentListMode() == 1) {
            rvPhotoAdapter.changeAdapterMode(0);
            loadActionBarText();
            tvBuild.setVisibility(View.GONE);
            menu.getItem(0).setVisible(false);
            llMakeVideo.setVisibility(View.VISIBLE);
            selectIDs.clear();
            isSelectAll = false;
            rvPhotoAdapter.removeAll();
            tvSelectAll.setText("全选   ");
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ClusterResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_result);
        // Order matters: initView creates the RecyclerView and layout manager that initEvent
        // passes to the adapter, and loadData fills the lists and clusterType that initEvent
        // reads.
        initView();
        loadData();
        initEvent();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void loadData() {
        // Runs while rvPhotoAdapter is still null, so the title comes from the Intent's type and
        // category, and clusterType is set as a side effect.
        loadActionBarText();
        loadList();
    }

    private void loadList() {
        // IMAGE_URLS and DATE_TIME are required; a missing extra throws NullPointerException
        // through requireNonNull.
        imageUrls.addAll(Objects.requireNonNull(getIntent().getStringArrayListExtra("IMAGE_URLS")));
        dateTime.addAll(Objects.requireNonNull(getIntent().getStringArrayListExtra("DATE_TIME")));
        avatarUrl = getIntent().getStringExtra("THUMB_URL");
        // False on the first call from onCreate, because the adapter is built later in initEvent.
        if (rvPhotoAdapter != null) {
            rvPhotoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cluster_result, menu);
        this.menu = menu;
        // The select-all item starts hidden and only shows in selection mode.
        menu.getItem(0).setVisible(false);
        setOnSelectAllEvent();
        return true;
    }

    private void setOnSelectAllEvent() {
        // The select-all control is a TextView inside the menu item's action view, so tvSelectAll
        // exists only after the options menu has been created.
        tvSelectAll = (TextView) menu.getItem(0).getActionView().findViewById(R.id.sw_select_all);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.i("SwitchBox", isSelectAll + "");
                // Toggles between selecting and clearing everything, driven by isSelectAll rather
                // than by the actual count of selected items.
                if (!isSelectAll) {
                    tvSelectAll.setText("取消全选   ");
                    selectIDs = rvPhotoAdapter.selectAll();
                    isSelectAll = true;
                } else {
                    tvSelectAll.setText("全选   ");
                    selectIDs = rvPhotoAdapter.removeAll();
                    isSelectAll = false;
                }
                rvPhotoAdapter.notifyDataSetChanged();
                loadActionBarText();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadActionBarText() {
        // In selection mode the title shows the selected count, for example "已选中3项"; otherwise it
        // shows a fixed string for type 46 or the CATEGORY_NAME extra for any other type.
        if (rvPhotoAdapter != null && rvPhotoAdapter.getCurrentListMode() == 1) {
            String title = "已选中".concat(String.valueOf(selectIDs.size()).concat("项"));
            ((TextView) Objects.requireNonNull(getSupportActionBar()).getCustomView().findViewById(R.id.tvTitle)).setText(title);
        } else {
            clusterType = getIntent().getIntExtra("CLUSTER_TYPE", 46);
            String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
            if (clusterType == 46) {
                ((TextView) Objects.requireNonNull(getSupportActionBar()).getCustomView().findViewById(R.id.tvTitle)).setText(getString(R.string.human));
            } else {
                ((TextView) Objects.requireNonNull(getSupportActionBar()).getCustomView().findViewById(R.id.tvTitle)).setText(categoryName);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands the item to the superclass, wrapped in the instrumentation enter and exit calls
        // and followed by menu-click tracking.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        item.getItemId();
        menu.getItem(0).getItemId();
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed: in selection mode Up only leaves selection; otherwise the
        // activity finishes. The superclass result is returned in both cases.
        if (rvPhotoAdapter.getCurrentListMode() == 1) {
            rvPhotoAdapter.changeAdapterMode(0);
            loadActionBarText();
            tvBuild.setVisibility(View.GONE);
            menu.getItem(0).setVisible(false);
            llMakeVideo.setVisibility(View.VISIBLE);
            selectIDs.clear();
            isSelectAll = false;
            rvPhotoAdapter.removeAll();
            tvSelectAll.setText("全选   ");
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * NBS额外添加的方法，监听手机dpad上下的按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ClusterResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each lifecycle override wraps the superclass call with the instrumentation start and end
        // hooks, so the timing measured covers only the superclass work.
        NBSApplicationStateMonitor.getInstance().activityStarted(ClusterResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ClusterResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ClusterResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ClusterResultActivity.class.getName());
        super.onStop();
    }
}
