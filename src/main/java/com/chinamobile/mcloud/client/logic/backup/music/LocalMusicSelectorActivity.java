/*
 * Lists local music folders so the user can pick which ones to back up, acting as the view for a
 * presenter that scans the files. After the presenter loads the folders, onLoadFinish drops
 * folders whose files add up to less than 1024 bytes and records the total size on each remaining
 * folder. It then hands the ids and folder map to the adapter, creating it on the first load and
 * refreshing it later. Checkbox and select-all changes come back through the adapter listener,
 * which keeps the confirm bar count and the select-all label in step. Confirming calls the
 * presenter, sets a result code and finishes. Lifecycle and click methods are wrapped in tracing
 * instrumentation calls around the super calls.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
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

/**
 * Serves as the contract view for the presenter that newP builds with this activity, and as the
 * single click listener for the back button, the select-all text and the bottom confirm bar.
 */
@NBSInstrumented
public class LocalMusicSelectorActivity extends BaseActivity<LocalMusicSelectorPresenter> implements LocalMusicSelectorContract.View, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private String TAG = LocalMusicSelectorActivity.class.getSimpleName();
    private ListView lvContainer;
    private LocalMusicSelectorAdapter musicSelectorAdapter;
    private TextView tvSelect;
    private LinearLayout llNoContent, llConfirm;
    private View gapView;
    /**
     * Neither mode field is assigned in this class, so initData passes their default value of 0 to
     * loadMusicList.
     */
    private int showMode;
    private int localMediaFilter;
    private CommonMultiStatusLayout statusLayout;
    private TextView tvNoContent;
    private TextView tvNoContentImg;
    private TextView tvConfirm;
    private MCloudProgressDialog pDialog;
    private WaitingScanDialogFragment waitingScanDialogFragment;

    @Override
    public LocalMusicSelectorPresenter newP() {
        return new LocalMusicSelectorPresenter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_selector;
    }

    @Override
    public void bindUI(View rootView) {
        lvContainer = findViewById(R.id.lv_image_group);
        statusLayout = findViewById(R.id.common_multi_status_layout);
        llNoContent = findViewById(R.id.no_content);
        tvNoContent = findViewById(R.id.no_content_text);
        tvNoContentImg = findViewById(R.id.tv_no_content_img);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        // The select-all text is made visible here; onLoadFinish hides it again if no folder
        // survives filtering.
        tvSelect.setVisibility(View.VISIBLE);
        llConfirm = findViewById(R.id.ll_bottom);
        // All three listeners route to onClick, which dispatches on the view id.
        tvSelect.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("选择备份的音乐文件夹");
        tvConfirm = findViewById(R.id.tvConfirm);
        gapView = findViewById(R.id.select_gap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getPresent().loadMusicList(showMode, localMediaFilter);
    }

    /**
     * Hides the status overlay; setAdapter calls this when a refreshed adapter has rows again
     * after an earlier empty state.
     */
    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    @Override
    public List<MusicDirectory> getSelectedList() {
        // Before the first load there is no adapter, so an empty list is returned; callers can
        // then call size() safely, and formatCount(0) disables the confirm bar.
        if (musicSelectorAdapter != null) {
            return musicSelectorAdapter.getSelectedList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getUnselectedList() {
        if (musicSelectorAdapter != null) {
            return musicSelectorAdapter.getUnselectedDirList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getSelectedIdList() {
        return null;
    }

    @Override
    public void onLoadFinish(List<String> idList, Map<String, MusicDirectory> musicDirMap) {
        LogUtil.i(TAG, "onLoadFinish:");
        // Ids to drop are collected and removed after the loop, because removing from idList while
        // the for-each runs over it would throw ConcurrentModificationException.
        List<String> ignoreDirIds = new ArrayList<>();
        for (String id : idList
                ) {
            MusicDirectory entry = musicDirMap.get(id);
            entry.isSelected();

            List<FileBase> fileBaseList = entry.getChildFileList();
            // The folder size is the sum of its child file sizes. For example, files of 300 and
            // 500 bytes give 800, which is below 1024, so the folder is dropped. A total of 2000
            // is kept and stored as its volume.
            long totalSize = 0L;
            for (FileBase item : fileBaseList
                    ) {
                totalSize += item.getSize();
            }
            if (totalSize < 1024L) {//小于1kb算大小为0的空白文件夹忽略
                // Removing from the map is allowed here because the loop runs over idList, not
                // over the map.
                musicDirMap.remove(id);
                ignoreDirIds.add(id);
            } else {
                entry.setDirVolume(totalSize);
            }
        }
        idList.removeAll(ignoreDirIds);
        if (idList != null && idList.size() > 0) {//不为空才显示全选按钮
            tvSelect.setVisibility(View.VISIBLE);
        } else {
            tvSelect.setVisibility(View.GONE);
        }
        setAdapter(idList, musicDirMap);

        // setAdapter has run by this point, so musicSelectorAdapter is non-null for the count. It
        // has also told the listener the select-all state, through refreshData and, on the first
        // load, setOnMusicItemClickListener.
        formatCount(getSelectedList().size());
    }

    @Override
    public void showEmptyView() {
        LogUtil.i(TAG, "showEmptyView:");

        // The view updates are posted with runOnUiThread, so this can be called from any thread.
        runOnUiThread(() -> {
            lvContainer.setVisibility(View.GONE);
            llConfirm.setVisibility(View.GONE);
            gapView.setVisibility(View.GONE);

            statusLayout.setEmptyImageResource(R.drawable.empty_gallery_img);
            statusLayout.setEmptyTextVisible(View.GONE);
            statusLayout.setEmptySecondText(null);
            statusLayout.setEmptyTv1Text(getString(R.string.music_selector_empty));
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        });
    }

    private void setAdapter(List<String> list, Map<String, MusicDirectory> map) {
        // The first call builds the adapter and its listener. Later calls reuse it, refresh its
        // data and toggle between the list and the empty view.
        if (musicSelectorAdapter == null) {
            musicSelectorAdapter = new LocalMusicSelectorAdapter(LocalMusicSelectorActivity.this, list, map);
            lvContainer.setVisibility(View.VISIBLE);
            lvContainer.setAdapter(musicSelectorAdapter);
            musicSelectorAdapter.setOnMusicItemClickListener(new LocalMusicSelectorAdapter.OnMusicItemClickListener() {
                @Override
                public void itemClick(MusicDirectory musicDirectory, int position) {
                    //点击item不做处理
                }

                @Override
                public void itemCheck(MusicDirectory musicDirectory, int position) {
                    // The count is read again from the adapter on each toggle instead of being
                    // adjusted by one, so the label cannot drift from the real selection.
                    int selectedCount = getSelectedList().size();
                    formatCount(selectedCount);
                    LogUtil.i(TAG, "itemCheck dirPath:" + musicDirectory.getDirPath() + " 是否选中:" + musicDirectory.isSelected());
                }

                @Override
                public void allSelectChange(boolean isAllSel) {
                    // The label text also stores the select-all state: onClick compares it with
                    // "全选" to decide which way to switch.
                    if (isAllSel) {//全部选中了
                        tvSelect.setText("全不选");
                    } else {
                        tvSelect.setText("全选");
                    }
                }
            });
            // On the first load only the empty case is handled; the status overlay is not
            // dismissed in this branch.
            if (musicSelectorAdapter.getCount() < 1) {
                showEmptyView();
            }

        } else {
            musicSelectorAdapter.refreshData(list, map);
            musicSelectorAdapter.notifyDataSetChanged();
            if (musicSelectorAdapter.getCount() < 1) {
                showEmptyView();
            } else {
                dismissMultiView();
                if (lvContainer.getVisibility() != View.VISIBLE) {
                    lvContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        // The confirm bar and gap are only shown here, never hidden; for an empty list,
        // showEmptyView is what hides them.
        if (!list.isEmpty()) {
            llConfirm.setVisibility(View.VISIBLE);
            // The 65 dp bottom margin is set together with showing the confirm bar, so the list
            // ends above it.
            setListViewMargin(65);
            gapView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 动态设置列表与底部距离
     *
     * @param intDp 距离(dp)
     */
    private void setListViewMargin(int intDp) {
        // The cast requires the list's parent to supply margin layout params; any other params
        // type would throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lvContainer.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtil.dip2px(this, intDp);
        lvContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStart() {
        // The tracing calls bracket super: a begin or state call before it and an end call after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalMusicSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalMusicSelectorActivity.class.getName());
        super.onResume();
        LogUtil.i(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LocalMusicSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalMusicSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalMusicSelectorActivity.class.getName());
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LogUtil.i(TAG, "onClick");
        switch (v.getId()) {
            case R.id.btn_back:
                // LocMusicManager's id list is checked before the selection count; if it is null
                // or empty, finish is requested right away.
                List<String> uploadingIdList = LocMusicManager.getInstance().getIdList();
                if (uploadingIdList == null || uploadingIdList.size() == 0) {
                    finish();
                }
                if (musicSelectorAdapter != null && musicSelectorAdapter.getSelectedList().size() <= 0) {
                    ToastUtil.showDefaultToast(LocalMusicSelectorActivity.this, R.string.music_backup_please_select_at_least_one);
                    // This early return skips the two tracking calls at the end of the method, so
                    // they are repeated here to keep enter and exit paired.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                finish();
                break;
            case R.id.tv_select:
                if (musicSelectorAdapter != null) {
                    // "全选" means not everything is selected yet, so the tap selects all; any other
                    // label clears every selection.
                    if (TextUtils.equals(tvSelect.getText(), "全选")) {
                        musicSelectorAdapter.setAllSelectOrNot(true);
                    } else {
                        musicSelectorAdapter.setAllSelectOrNot(false);
                    }
                    // The count is recomputed after the bulk change, because setAllSelectOrNot
                    // does not go through itemCheck.
                    formatCount(getSelectedList().size());
                }
                break;
            case R.id.ll_bottom:
                // If nothing is selected, isSelected has already shown a toast, so the presenter
                // is not called and the activity stays open.
                if (isSelected()) {
                    getPresent().confirmClick();
                    // The result code is set before finish so the caller receives it.
                    setResult(MusicBackupConstant.SELECT_MUSIC_RESULT);
                    finish();
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean isSelected() {
        // This is false when the adapter has not been created yet, the same as an empty selection.
        boolean isSelected = musicSelectorAdapter != null && musicSelectorAdapter.getSelectedList().size() > 0;
        if (!isSelected) {
            ToastUtil.showDefaultToast(this, R.string.music_backup_please_select_at_least_one);
        }
        return isSelected;
    }


    private void formatCount(int selectedCount) {
        if (selectedCount > 0) {
            llConfirm.setEnabled(true);
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.select_music_backup_btn));
        } else {
            llConfirm.setEnabled(false);
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.select_music_backup_btn_light));
        }
        // Counts above 999 are capped in the label. For example, 1500 shows "确定(999+)" and 42
        // shows "确定(42)", while 0 also disables the bar and uses the light background.
        if (selectedCount > 999) {
            tvConfirm.setText("确定(999+)");
        } else {
            tvConfirm.setText("确定(" + selectedCount + ")");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only recorded for tracing; handling is left entirely to super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalMusicSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoading(boolean isLoading) {
        LogUtil.i(TAG, "showLoading:" + isLoading);
        // The dialog is created lazily and is shown only while the decor view is visible, but an
        // existing dialog is dismissed either way. The confirm bar below is updated either way.
        if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {//当前可见时候才显示弹框
            if (pDialog == null) {
                pDialog = new MCloudProgressDialog(this, "文件扫描中,请稍候...", false, R.style.Login_Dialog);
                pDialog.setLoadingWidth(Util.dip2px(this, 160.0F));
            }
            if (isLoading) {
                pDialog.show();
            } else {
                pDialog.dismiss();
            }
            LogUtil.i(TAG, "当前activity可见");
        } else {
            if (!isLoading && pDialog != null) {
                pDialog.dismiss();
            }
            LogUtil.i(TAG, "当前activity不可见");
        }
        // Ending the load re-enables the bar and restores its normal background whatever the
        // selection count; only formatCount ties the bar's state to the count.
        llConfirm.setEnabled(!isLoading);//加载中不可按下确定按钮。
        if (isLoading) {
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.select_music_backup_btn_light));
        } else {//加载结束
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.select_music_backup_btn));
        }
    }

}
