/*
 * Lets the user pick local photo or video albums, either to return one album id to the caller or
 * to choose directories for backup or later selection. initData reads the mode and media filter
 * from the intent and asks the presenter to load. The presenter answers through onLoadFinish,
 * showEmptyView or showLoading, and setAdapter builds or refreshes the list. The confirm bar hands
 * the adapter's selection to the presenter, then finishes with result 20001. Tapping an album row
 * instead finishes with result 257 and the album id. finish always cancels the presenter's pending
 * search, so no late results reach this closed screen.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.adapter.LocalAlbumSelectorAdapter;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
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
import java.util.Map;

@NBSInstrumented
public class LocalAlbumSelectorActivity extends BaseActivity<LocalAlbumSelectorPresenter> implements LocalAlbumSelectorContract.View,
        View.OnClickListener {
    public static final String ARG_LOCAL_MEDIA_FILTER = "arg_local_media_filter";
    public NBSTraceUnit _nbs_trace;

    private LocalAlbumSelectorAdapter albumSelectorAdapter;
    private ListView lvContainer;
    private CommonMultiStatusLayout statusLayout;
    private LinearLayout llNoContent;
    private TextView tvNoContent;
    private TextView tvNoContentImg;
    /**
     * Holds the album_selection_mode extra (0 when absent). 259, 260 and 261 turn on the confirm
     * bar, and 260 and 261 also turn on size filtering and the select-all toggle.
     */
    private int showMode;
    /**
     * Holds the media filter extra (1 when absent). The presenter uses it to choose which cached
     * id list and directory map to read.
     */
    private int localMediaFilter;
    private TextView tvSelect;
    private LinearLayout llConfirm;

    @Override
    public void bindUI(View rootView) {
        lvContainer = findViewById(R.id.lv_image_group);
        statusLayout = findViewById(R.id.common_multi_status_layout);
        llNoContent = findViewById(R.id.no_content);
        tvNoContent = findViewById(R.id.no_content_text);
        tvNoContentImg = findViewById(R.id.tv_no_content_img);
        tvSelect = findViewById(R.id.tv_select);
        llConfirm = findViewById(R.id.ll_bottom);
        tvSelect.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle data) {
        Intent intent = getIntent();
        if (intent != null) {
            showMode = intent.getIntExtra("album_selection_mode", 0);
            localMediaFilter = intent.getIntExtra(ARG_LOCAL_MEDIA_FILTER, 1);
        }

        // Loading starts only after both extras are read, because the presenter stores them and
        // uses them again when asynchronous results arrive.
        getPresent().loadAlbumList(showMode, localMediaFilter);
    }

    @Override
    public LocalAlbumSelectorPresenter newP() {
        return new LocalAlbumSelectorPresenter(this);
    }

    @Override
    public void showEmptyView() {
        // Runs on the UI thread, so the presenter can call it from whatever thread it is on. It
        // hides both the list and the confirm bar, so an empty result never leaves a confirm
        // action visible.
        runOnUiThread(() -> {
            lvContainer.setVisibility(View.GONE);
            llConfirm.setVisibility(View.GONE);
            statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
            statusLayout.setEmptyTextVisible(View.GONE);
            statusLayout.setEmptySecondText(null);
            statusLayout.setEmptyTv1Text(getString(R.string.album_selector_empty));
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        });
    }

    @Override
    public void showLoading(boolean loading) {
        runOnUiThread(() -> {
            if (loading) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
                llConfirm.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.GONE);
                statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        });
    }

    /**
     * Only modes 260 and 261 drop small directories in onLoadFinish and show the select-all
     * toggle.
     */
    public boolean isSelectMode() {
        return showMode == 260 ||
                showMode == 261;
    }

    @Override
    public void onLoadFinish(List<String> idList, Map<String, AlbumDirectory> localAlbumGroupMap) {
        // Filtering changes both the passed list and the passed map in place, so the adapter later
        // gets only the directories that remain.
        if (isSelectMode()) {
            LogUtil.i("LocalAlbumSelectorAdapter", "本地相册目录数量" + idList.size());
            List<String> removeList = new ArrayList<>();
            for (String key : idList) {
                AlbumDirectory dir = localAlbumGroupMap.get(key);
                long dirVolume = 0;
                for (FileBase base : dir.getChildFileList()) {
                    dirVolume += base.getSize();
                }
                // Directories whose child sizes add up to less than 1024 are dropped. For example,
                // files of 300, 400 and 200 sum to 900, so that key is removed. Files of 800 and
                // 500 sum to 1300, so that total is stored on the directory with setDirVolume.
                if (dirVolume < 1024) {
                    localAlbumGroupMap.remove(key);
                    removeList.add(key);
                } else {
                    dir.setDirVolume(dirVolume);
                }
            }
            // Keys are collected first and removed after the loop, because removing from idList
            // while looping over it would throw ConcurrentModificationException.
            idList.removeAll(removeList);
            if (idList != null && idList.size() > 0) {
                tvSelect.setVisibility(View.VISIBLE);
            } else {
                tvSelect.setVisibility(View.GONE);
            }
        }

        // Runs on the UI thread because setAdapter touches views, and this callback may arrive
        // from the presenter's message handler or straight from loadAlbumList.
        runOnUiThread(() -> setAdapter(idList, localAlbumGroupMap));
    }

    @Override
    public void onBackPressed() {
        // In backup mode, leaving requires at least one selected album
        if ((showMode == 259 && albumSelectorAdapter != null
                && albumSelectorAdapter.getCount() != 0 && !isSelected())) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                // Behaves the same as onBackPressed: in mode 259 with albums listed and nothing
                // picked, the toast from isSelected shows and the screen stays open.
                if ((showMode == 259 && albumSelectorAdapter != null
                        && albumSelectorAdapter.getCount() != 0 && !isSelected())) {
                } else {
                    finish();
                }
                break;
            case R.id.tv_select:
                // The label text works as the toggle state: select-all text selects everything,
                // any other text clears the selection. allSelectChange in setAdapter swaps the
                // label back.
                if (TextUtils.equals(tvSelect.getText(), "全选")) {
                    albumSelectorAdapter.setAllSelectOrNot(true);
                } else {
                    albumSelectorAdapter.setAllSelectOrNot(false);
                }
                break;
            case R.id.ll_bottom:
                // The presenter must read the selection before finish runs, because finish cancels
                // loading and the screen goes away. Result code 20001 tells the caller a selection
                // was saved.
                if (isSelected()) {
                    getPresent().confirmClick();
                    setResult(20001, null);
                    finish();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns directory paths to preselect. For mode 259 they come from the auto-sync settings.
     * For 260 and 261 they come from the lists that the presenter's confirmClick stored in
     * PassValueUtil. Any other mode returns null.
     */
    @Nullable
    private List<String> getSelectList() {
        List<String> selectList = null;
        if (showMode == 259) {
            selectList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        } else if (showMode == 260
                || showMode == 261) {
            List<AlbumDirectory> localDirectory;
            if (showMode == 260) {
                localDirectory = (List<AlbumDirectory>) PassValueUtil.getValue("SELECT_DIRECTORY_PIC");
            } else {
                localDirectory = (List<AlbumDirectory>) PassValueUtil.getValue("SELECT_DIRECTORY_VIDEO");
            }
            selectList = new ArrayList<>();
            if (localDirectory != null) {
                for (AlbumDirectory dir : localDirectory) {
                    selectList.add(dir.getDirPath());
                }
            }
        }
        return selectList;
    }

    /**
     * Also shows the please-select toast whenever it returns false, so every caller that checks it
     * shows that message as a side effect.
     */
    private boolean isSelected() {
        boolean isSelected = false;
        if (albumSelectorAdapter != null
                && albumSelectorAdapter.getSelectedList().size() > 0) {
            isSelected = true;
        }
        if (!isSelected) {
            ToastUtil.showDefaultToast(this, R.string.please_select_at_least_one_album);
        }
        return isSelected;
    }

    public void setAdapter(List<String> idList, Map<String, AlbumDirectory> localAlbumGroupMap) {
        // Only the first call builds the adapter, using that call's lists and the preselected
        // paths. Later calls reuse this adapter, just notify it, and switch between the empty view
        // and the list.
        if (albumSelectorAdapter == null) {
            List<String> selectList = getSelectList();
            albumSelectorAdapter = new LocalAlbumSelectorAdapter(this, idList, localAlbumGroupMap, selectList, showMode);
            lvContainer.setVisibility(View.VISIBLE);
            lvContainer.setAdapter(albumSelectorAdapter);
            albumSelectorAdapter.setOnImageItemClickListener(new LocalAlbumSelectorAdapter.OnImageItemClickListener() {

                @Override
                public void itemCheck(AlbumDirectory directory, int position) {

                }

                @Override
                public void allSelectChange(boolean isSelectAll) {
                    if (isSelectAll) {
                        tvSelect.setText("全不选");
                    } else {
                        tvSelect.setText("全选");
                    }
                }

                @Override
                public void itemClick(AlbumDirectory directory, int position) {
                    // Uses the idList captured when the adapter was built, so position must index
                    // that same list. Result code 257 carries the chosen id as album_id.
                    Intent intent = new Intent();
                    intent.putExtra("album_id", idList.get(position));
                    setResult(257, intent);
                    finish();
                }
            });
        } else {
            albumSelectorAdapter.notifyDataSetChanged();
            if (albumSelectorAdapter.getCount() < 1) {
                showEmptyView();
            } else {
                dismissMultiView();
                if (lvContainer.getVisibility() != View.VISIBLE) {
                    lvContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        // The confirm bar appears only in modes 259–261 and only when ids exist. Its 65 is passed
        // through ScreenUtil.dip2px to become the list's bottom margin.
        if (!idList.isEmpty() && (showMode == 259
                || showMode == 260
                || showMode == 261)) {
            llConfirm.setVisibility(View.VISIBLE);
            setListViewMargin(65);
        }
    }

    @Override
    public List<AlbumDirectory> getSelectedList() {
        // Both getters return a new empty list before the adapter exists, so the presenter's
        // confirmClick can call them at any time without a null check.
        return albumSelectorAdapter != null ? albumSelectorAdapter.getSelectedList() : new ArrayList<>();
    }

    @Override
    public List<String> getSelectedIdList() {
        return albumSelectorAdapter != null ? albumSelectorAdapter.getSelectedStringIdList() : new ArrayList<>();
    }

    private void setListViewMargin(int bottom) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lvContainer.getLayoutParams();
        marginLayoutParams.bottomMargin = ScreenUtil.dip2px(this, bottom);
        lvContainer.setLayoutParams(marginLayoutParams);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_selector;
    }

    @Override
    public void finish() {
        // Cancels before super.finish, so the presenter removes its handler and stops the search
        // on every exit path, including the album click and confirm paths.
        getPresent().cancelLoad();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Lifecycle overrides only wrap the superclass calls with the performance-tracing start
        // and end hooks.
        NBSTraceEngine.startTracing(LocalAlbumSelectorActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalAlbumSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalAlbumSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalAlbumSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalAlbumSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalAlbumSelectorActivity.class.getName());
        super.onStop();
    }
}
