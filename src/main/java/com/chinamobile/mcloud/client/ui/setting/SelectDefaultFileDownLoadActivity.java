/*
 * Lets the user browse folders under the external storage root, pick one as the default download
 * folder and save it. The current folder is held twice: as the breadcrumb list pathWayList, whose
 * first entry is the whole root path and which feeds a horizontal breadcrumb bar, and as the
 * joined string pathWay, which setFileListData lists on a worker thread before refreshing the
 * folder list. Opening a folder, tapping a breadcrumb and going back each edit the list, rebuild
 * the string and reload. Selecting a row only appends its name to the trail and records its
 * absolute path. Confirm writes that path to two preference stores and closes.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.adapter.FileWayAdapter;
import com.chinamobile.mcloud.client.ui.adapter.SelectDefaultFileDownLoadAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectDefaultFileDownLoadActivity extends BasicActivity implements SelectDefaultFileDownLoadAdapter.OnClickOpenFileDirListener, SelectDefaultFileDownLoadAdapter.OnSelectDownLoadDirCallBack, FileWayAdapter.OnChoiceWayCallBack {
    /**
     * Preference key for the chosen folder, used in both the SharedPreferenceUtil store and the
     * FAMILY store.
     */
    public static final String KEY_SP_DIR = "key_sp_dir";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private SelectDefaultFileDownLoadAdapter adapter;
    /**
     * Path of the folder being shown. Each navigation step rebuilds it by joining pathWayList with
     * slashes; ishasSelectPath sets it straight from the saved path.
     */
    private StringBuffer pathWay = null;
    private LinearLayout nodata;
    /**
     * Absolute path of the selected folder, or empty when none is selected. The confirm button
     * refuses to save while it is empty, and every reload clears it.
     */
    private String mSelectPath = "";
    private RecyclerView recycler_way;
    private FileWayAdapter fileWayAdapter;
    /**
     * Breadcrumb segments: index 0 holds the whole root path, and later entries hold single folder
     * names. While a row is selected (adapter.selectPos > -1), the last entry is the selected
     * folder's name rather than an opened folder.
     */
    private List<String> pathWayList;
    private LinearLayout bottom;
    private TextView confirm;
    private ImageButton ib_back;
    /**
     * Second store, opened in multi-process mode, that receives a copy of the chosen folder on
     * confirm.
     */
    private SharedPreferences familyPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectDefaultFileDownLoadActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_default_file_download);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        familyPreferences = this.getSharedPreferences("FAMILY",
                MODE_MULTI_PROCESS);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        // This is the root of browsing, and both setWayBar and ishasSelectPath read it, so it has
        // to be set before they run.
        pathWay = new StringBuffer(Environment.getExternalStorageDirectory().getPath());
        ib_back = (ImageButton) findViewById(R.id.back);
        ib_back.setOnClickListener(this);

        bottom = (LinearLayout) findViewById(R.id.bottom_layout);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener((view) -> {
            // Saving needs a selected row. Since each reload clears mSelectPath, the user must
            // pick a row in the folder currently shown.
            if (TextUtils.isEmpty(mSelectPath)) {
                ToastUtil.showDefaultToast(SelectDefaultFileDownLoadActivity.this, "请选择下载位置");
            } else {
                // The path goes to both stores, and commit writes the FAMILY copy synchronously
                // before the activity finishes.
                new SharedPreferenceUtil(SelectDefaultFileDownLoadActivity.this).putString(SelectDefaultFileDownLoadActivity.KEY_SP_DIR, mSelectPath);
                familyPreferences.edit().putString(SelectDefaultFileDownLoadActivity.KEY_SP_DIR, mSelectPath).commit();
                SelectDefaultFileDownLoadActivity.this.finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyler_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectDefaultFileDownLoadAdapter(this);
        adapter.setOnClickOpenFileDirListener(this);
        adapter.setOnSelectDownLoadDirCallBack(this);
        recyclerView.setAdapter(adapter);
        // Order matters: setWayBar creates pathWayList with the root entry, ishasSelectPath then
        // appends the saved folder's segments and repoints pathWay, and only then does
        // setFileListData list pathWay.
        setWayBar();
        ishasSelectPath();
        setFileListData();
    }

    /**
     * Restores the breadcrumb trail from a previously saved folder. Example: root
     * /storage/emulated/0 and saved /storage/emulated/0/Download/books give the substring
     * Download/books, with the +1 skipping the slash. That makes pathWayList [root, Download,
     * books] and pathWay the saved path. It expects the saved path to start with the root followed
     * by a slash. mSelectPath is then cleared, so the restored folder is shown but not
     * preselected.
     */
    public void ishasSelectPath() {

        mSelectPath = new SharedPreferenceUtil(this).getString(KEY_SP_DIR, "");
        if (!TextUtils.isEmpty(mSelectPath)) {
            int length = mSelectPath.length();

            String[] split = mSelectPath
                    .substring(pathWay.length() + 1, length).split("/");
            for (int i = 0; i < split.length; i++) {
                pathWayList.add(split[i]);
            }
            pathWay.setLength(0);
            pathWay.append(mSelectPath);
            mSelectPath = "";
        }
    }

    @Override
    public void onBackPressed() {

        // With a selection, the last breadcrumb is the selected name, so the root level counts as
        // two entries instead of one. At the root the activity closes; otherwise one level is
        // dropped.
        if (adapter.selectPos > -1) {
            if (pathWayList.size() <= 2) {
                super.onBackPressed();
            } else {
                backpress();
            }
        } else {
            if (pathWayList.size() <= 1) {
                super.onBackPressed();
            } else {
                backpress();
            }
        }
    }

    /**
     * Drops the last breadcrumb, which is either the selected row's name or the innermost opened
     * folder, then rejoins the rest and reloads. Example: [/storage/emulated/0, Download, books]
     * becomes [/storage/emulated/0, Download], and pathWay becomes /storage/emulated/0/Download.
     */
    public void backpress() {
        pathWayList.remove(pathWayList.size() - 1);
        fileWayAdapter.setList(pathWayList);
        fileWayAdapter.notifyDataSetChanged();
        // Keeps the innermost breadcrumb in view in the horizontal bar.
        recycler_way.scrollToPosition(fileWayAdapter.getItemCount() - 1);
        pathWay.setLength(0);
        for (int i = 0; i < pathWayList.size(); i++) {
            pathWay.append(pathWayList.get(i));
            if (i + 1 != pathWayList.size()) {
                pathWay.append("/");
            }
        }
        setFileListData();
    }

    /**
     * Truncates the trail to the tapped breadcrumb by removing every entry after position. It
     * walks from the end so that removals do not shift indexes still to be checked. Example:
     * [root, A, B, C] with position 1 leaves [root, A].
     */
    @Override
    public void choice(int position) {
        for (int i = pathWayList.size() - 1; i > -1; i--) {
            if (i > position) {
                pathWayList.remove(i);
            }
        }
        fileWayAdapter.setList(pathWayList);
        fileWayAdapter.notifyDataSetChanged();
        pathWay.setLength(0);
        for (int i = 0; i < pathWayList.size(); i++) {
            pathWay.append(pathWayList.get(i));
            if (i + 1 != pathWayList.size()) {
                pathWay.append("/");
            }
        }
        setFileListData();
    }

    @Override
    public void open(String dir) {
        // onSelected appended the selected row's name; removing it here makes the opened folder
        // replace it instead of nesting under it.
        if (adapter.selectPos > -1) {
            pathWayList.remove(pathWayList.size() - 1);
        }
        pathWayList.add(dir);
        pathWay.setLength(0);
        for (int i = 0; i < pathWayList.size(); i++) {
            pathWay.append(pathWayList.get(i));
            if (i + 1 != pathWayList.size()) {
                pathWay.append("/");
            }
        }
        fileWayAdapter.notifyDataSetChanged();
        recycler_way.scrollToPosition(fileWayAdapter.getItemCount() - 1);
        setFileListData();
    }

    public void setFileListData() {
        // Lists the folder off the UI thread; the adapter's list, views and selection state are
        // then updated back on the UI thread.
        ThreadRunner.runInOneThread(
                () -> {
                    // The joined path is handed to FileUtil.getFileNode, and its result becomes
                    // the adapter's list.
                    final List<File> filelist = FileUtil
                            .getFileNode(pathWay
                                    .toString());
                    runOnUiThread(() -> {
                        adapter.setList(filelist);
                        mSelectPath = "";
                        // Reloading drops any selection to match the cleared mSelectPath, which
                        // keeps selectPos and the trail in step.
                        adapter.restSelPos();
                        adapter.notifyDataSetChanged();
                        nodata.setVisibility(
                                adapter.getItemCount() > 0 ? View.GONE
                                        : View.VISIBLE);
                        // Confirm is disabled for an empty folder, where nothing can be selected.
                        confirm.setEnabled(
                                adapter.getItemCount() > 0 ? true : false);
                    });
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back:
                // The header back button checks only for the root level and ignores any selection,
                // unlike onBackPressed. With one entry it finishes; otherwise it drops the last
                // breadcrumb.
                if (pathWayList.size() <= 1) {
                    this.finish();
                } else {
                    backpress();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSelected(File dir) {
        // A null dir means the row was deselected. In that case only mSelectPath is cleared, and
        // the trail is left as it is.
        if (dir != null) {
            // Replacing a previous selection's name keeps at most one selected entry at the end of
            // the trail. The folder list is not reloaded, so the entries shown stay those of the
            // parent while pathWay already includes the selected name.
            if (adapter.selectPos > -1) {
                pathWayList.remove(pathWayList.size() - 1);
            }
            mSelectPath = dir.getAbsolutePath();
            pathWayList.add(dir.getName());
            pathWay.setLength(0);
            for (int i = 0; i < pathWayList.size(); i++) {
                pathWay.append(pathWayList.get(i));
                if (i + 1 != pathWayList.size()) {
                    pathWay.append("/");
                }
            }
            fileWayAdapter.setList(pathWayList);
            fileWayAdapter.notifyDataSetChanged();
        } else {
            mSelectPath = "";
        }
    }

    /**
     * Creates pathWayList and the horizontal breadcrumb bar, with the root path as the only entry.
     * It must run before anything touches pathWayList.
     */
    public void setWayBar() {
        pathWayList = new ArrayList<>();
        recycler_way = (RecyclerView) findViewById(R.id.recycle_way);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_way.setLayoutManager(linearLayoutManager);
        fileWayAdapter = new FileWayAdapter(this);
        fileWayAdapter.setOnChoiceWayCallBack(this);
        recycler_way.setAdapter(fileWayAdapter);
        pathWayList.add(pathWay.toString());
        fileWayAdapter.setList(pathWayList);
        fileWayAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectDefaultFileDownLoadActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectDefaultFileDownLoadActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectDefaultFileDownLoadActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectDefaultFileDownLoadActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectDefaultFileDownLoadActivity.class.getName());
        super.onStop();
    }


}
