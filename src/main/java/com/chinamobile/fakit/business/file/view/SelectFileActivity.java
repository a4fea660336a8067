/*
 * Lets the user pick local files and an upload destination catalog, then hands the selection back
 * to the caller. initView wires the views and starts loading: readLocalFile gathers media through
 * LocalFileLoader, then scanFile scans a fixed download folder on a background thread and passes
 * mHandler along, and handleMessage merges, sorts and shows the files. allFileInfoList keeps the
 * full sorted set while fileInfoList holds what the list currently shows, so type filtering
 * rebuilds fileInfoList from allFileInfoList. The destination can be changed through
 * FamilyCloudPathActivity, and the upload button passes the chosen files and destination through
 * PassValueUtil rather than the result Intent.
 */
package com.chinamobile.fakit.business.file.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.adapter.SelectFileAdapter;
import com.chinamobile.fakit.business.file.adapter.SelectFileTypeAdapter;
import com.chinamobile.fakit.business.file.presenter.SelectFilePresenter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.LocalFileLoader;
import com.chinamobile.fakit.common.custom.picture.ScanFileCountUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileInfo;
import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@NBSInstrumented
public class SelectFileActivity extends BaseActivity {
    /**
     * Key under which the selected FileInfo list is stored in PassValueUtil when the user confirms
     * the upload.
     */
    public static final String SELECT_FILE_LIST = "select_file_list";

    public NBSTraceUnit _nbs_trace;

    /**
     * Catalog id from the launching Intent; it is only forwarded to the path picker and never
     * changed here.
     */
    private String catalogId;
    /**
     * Destination id for the upload: it starts from the "destPath" extra, is replaced by the
     * picker's "select_catalog_id" result, and is handed back under that same key on upload.
     */
    private String destPath;

    private SelectFileAdapter selectFileAdapter;
    private SelectFilePresenter filePresenter;

    /**
     * Files the adapter currently shows. Load callbacks replace it, and the type filter clears and
     * refills it, so it must never be the same list object as allFileInfoList.
     */
    private List<FileInfo> fileInfoList = new ArrayList<>();
    //所有的文件
    private List<FileInfo> allFileInfoList = new ArrayList<>();

    private TopTitleBar mUploadTopbar;
    private RecyclerView fileTypeRecyclerview;
    private RecyclerView fileRecyclerview;
    private TextView uploadTv;
    private LoadingView mLoadingView;
    private TextView tvUploadTitle;
    private TextView mUploadTv;

    /**
     * Short name shown in the path button, with the full name passed back in the result; both come
     * from the Intent and are overwritten by the picker.
     */
    private String mUploadCatalogName;
    private String mUploadCatalogAllName;

    private TextView mUploadCatalogNameTv;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread; obj is cast to a map from
     * category name to file list.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                Map<String, List<FileInfo>> fileInfoMap = (Map<String, List<FileInfo>>) msg.obj;
                // A null obj, as sent by sendEmptyMessage, or an empty map skips the merge, so the
                // list keeps only what readLocalFile stored.
                if (fileInfoMap != null && fileInfoMap.size() > 0) {
                    for (String s : fileInfoMap.keySet()) {
                        fileInfoList.addAll(fileInfoMap.get(s));
                    }
                }
                // Sorting uses FileInfo's natural ordering, and the sorted copy in allFileInfoList
                // becomes the source the type filter rebuilds from.
                Collections.sort(fileInfoList);
                allFileInfoList.addAll(fileInfoList);
                // This already runs on the main thread, so runOnUiThread executes the block at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingView != null && mLoadingView.isShowing()) {
                            mLoadingView.hideLoading();
                        }
                        selectFileAdapter.setData(fileInfoList);
                    }
                });
                // Select-all is enabled only when there is something to select; zero files leaves
                // it disabled.
                mUploadTopbar.setRightClickEnable(fileInfoList.size() > 0);
            } catch (Exception e) {
                // Failures here, such as an obj of another type, are only printed; nothing is
                // shown to the user.
                e.printStackTrace();
            }

        }
    };

    /**
     * Installs the back and select-all handlers on the top bar and the upload handler; they read
     * selectFileAdapter only when clicked, so it may still be null when this runs.
     */
    private void bindListener() {
        mUploadTopbar.setLeftClickEvent(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mUploadTopbar.setRightClickEvent(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int type = 0;
                // Toggles selection. If every visible file is selected, all are deselected (logged
                // as Type:2); otherwise all are selected (Type:1). With 5 visible files and 5
                // selected, the next click clears them.
                if (selectFileAdapter.getSelectSize() == fileInfoList.size()) {
                    //取消选择
                    for (FileInfo fileInfo : fileInfoList) {
                        fileInfo.setSelected(false);
                    }
                    selectFileAdapter.clearSelectData();
                    selectFileAdapter.setData(fileInfoList);
                    type = 2;
                } else {
                    selectFileAdapter.setSelectData();
                    selectFileAdapter.setData(fileInfoList);
                    type = 1;
                }
                // Refreshes the counter texts and flips the button label between 全选 and 全不选.
                updataSelectView();
                String infoTxt = "Type:" + type;

                CaiYunLogUploadUtils.sendPoint(SelectFileActivity.this, "Andriod.Family.UploadFile.Choice.Btn", infoTxt);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        uploadTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // An empty selection does nothing. Otherwise the results go through PassValueUtil
                // and the returned Intent has no extras, so the caller must read them from there.
                if (selectFileAdapter.getSelectedData().size() > 0) {
                    Intent intent = new Intent();

                    PassValueUtil.putValue(SELECT_FILE_LIST, (Serializable) selectFileAdapter.getSelectedData());
                    // destPath is returned under the same key the path picker uses in
                    // onActivityResult.
                    PassValueUtil.putValue("select_catalog_id", destPath);
                    PassValueUtil.putValue("select_catalog_all_name", mUploadCatalogAllName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Reads the destination catalog values from the launching Intent and fills the path button and
     * title; it must run after mUploadCatalogNameTv and tvUploadTitle are found.
     */
    private void initData() {
        mUploadCatalogName = getIntent().getStringExtra("uploadCatalogName");
        destPath = getIntent().getStringExtra("destPath");
        mUploadCatalogAllName = getIntent().getStringExtra("catalogAllName");
        catalogId = getIntent().getStringExtra("catalogId");

        // An empty name keeps the layout's default text.
        if (!StringUtil.isEmpty(mUploadCatalogName)) {
            mUploadCatalogNameTv.setText(mUploadCatalogName);
        }

        // The title shows the current family cloud's name in full-width parentheses, looked up
        // through FamilyCloudCache by cloud id.
        String tempTitleTxt = "选择上传位置" + "（" + FamilyCloudCache.getCloudName(FamilyCloudCache.getFamilyCloud().getCloudID()) + "）";
        tvUploadTitle.setText(tempTitleTxt);

    }

    /**
     * Loads the files under path through the presenter with FileType.ALL, replaces fileInfoList
     * with the callback's list, then hides the spinner and shows that list.
     */
    private void initDatas(final String path) {
        mLoadingView.showLoading("加载中...");
        filePresenter.loadFileInfoByPath(path, new FileLoader.LoadFileListener() {
            @Override
            public void onLoadFileFinished(final List<FileInfo> fileInfoList, String type) {
                // View work is posted with runOnUiThread so the loading view and adapter are
                // touched only on the UI thread.
                SelectFileActivity.this.fileInfoList = fileInfoList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingView != null && mLoadingView.isShowing()) {
                            mLoadingView.hideLoading();
                        }
                        selectFileAdapter.setData(fileInfoList);
                    }
                });
            }
        }, FileType.ALL);
    }

    /**
     * Sets up the vertical file list; each selection change in the adapter refreshes the counters
     * through updataSelectView.
     */
    private void initFileRecyclerView() {
        fileRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        selectFileAdapter = new SelectFileAdapter(this);
        fileRecyclerview.setAdapter(selectFileAdapter);
        selectFileAdapter.setOnFileOptionListener(new SelectFileAdapter.OnFileOptionListener() {
            @Override
            public void onSelectCountChanged(int size) {
                updataSelectView();
            }
        });
    }

    /**
     * Builds the six-column grid of type filters. A click rebuilds fileInfoList from
     * allFileInfoList: ALL copies everything, and other types keep files whose suffix FileUtils
     * maps to that type, so files with a null suffix appear only under ALL.
     */
    private void initFileTypeRecyclerView() {
        SelectFileTypeAdapter selectFileTypeAdapter = new SelectFileTypeAdapter(this);
        selectFileTypeAdapter.setOnFileTypeClickListener(new SelectFileTypeAdapter.OnFileTypeClickListener() {
            @Override
            public void onFileTypeClick(FileType fileType) {
                if (allFileInfoList == null) return;
                fileInfoList.clear();
                if (fileType == FileType.ALL) {
                    fileInfoList.addAll(allFileInfoList);
                } else {
                    for (FileInfo fileInfo : allFileInfoList) {
                        if (fileInfo != null && fileInfo.getSuffix() != null && FileUtils.getFileTypeBySuffix(fileInfo.getSuffix()) == fileType) {
                            fileInfoList.add(fileInfo);
                        }
                    }
                }
                selectFileAdapter.setData(fileInfoList);
                // Filtering can empty the list; choosing a type with no matching files disables
                // select-all.
                mUploadTopbar.setRightClickEnable(fileInfoList.size() > 0);
                updataSelectView();
            }
        });
        fileTypeRecyclerview.setLayoutManager(new GridLayoutManager(this, 6));
        fileTypeRecyclerview.setAdapter(selectFileTypeAdapter);
    }

    /**
     * First loading stage: shows the scanning spinner and asks LocalFileLoader for media. Its
     * result replaces fileInfoList only when non-empty, and the folder scan is then added on top.
     */
    private void readLocalFile() {
        mLoadingView.showLoading("正在扫描全盘文件...");
        LocalFileLoader localFileLoader = new LocalFileLoader(this, 0, true);
        localFileLoader.loadAllMedia(new LocalFileLoader.LocalFileLoadListener() {
            @Override
            public void loadComplete(List<FileInfo> localFileInfoList) {
                if (localFileInfoList.size() > 0) {
                    fileInfoList = localFileInfoList;
                }
                // The spinner started above is hidden only by mHandler (or initDatas), so this
                // chain must continue into scanFile rather than stop here.
                scanFile();
            }
        });
    }

    /**
     * Makes the path row open FamilyCloudPathActivity with request code 1001, which
     * onActivityResult matches.
     */
    private void redirectDestCatalog() {
        findViewById(R.id.upload_path_layout).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent1 = new Intent(SelectFileActivity.this, FamilyCloudPathActivity.class);
                List<String> ignoreCatalogIdList = new ArrayList<>();
                intent1.putExtra("from_source", false);
                intent1.putExtra("catalog_path", destPath);
                // destPath is passed as both the path and the all-id extra, and the ignore list is
                // always empty.
                intent1.putExtra("catalog_all_id", destPath);
                intent1.putExtra("catalog_id", catalogId);
                intent1.putExtra("catalog_name", mUploadCatalogName);
                intent1.putExtra("catalog_all_name", mUploadCatalogAllName);
                intent1.putStringArrayListExtra("addto_catalog_paths", (ArrayList<String>) ignoreCatalogIdList);
                intent1.putExtra("intent_is_batch", true);

                startActivityForResult(intent1, 1001);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Only RESULT_OK from request 1001 updates the destination; cancelling the picker keeps the
     * previous name and destPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    mUploadCatalogName = data.getStringExtra("select_catalog_name");
                    mUploadCatalogAllName = data.getStringExtra("select_catalog_all_name");
                    destPath = data.getStringExtra("select_catalog_id");
                    mUploadCatalogNameTv.setText(mUploadCatalogName);
                    Log.i("select_catalog_id", "onActivityResult: " + data.getStringExtra("select_catalog_id"));
                    break;
            }

        }
    }

    /**
     * Scans one fixed download folder under external storage for files whose suffixes fall into
     * five categories (video, document, picture, apk, zip), listed in lowercase without dots.
     */
    private void scanFile() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage this posts an empty result to mHandler and returns.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            mHandler.sendEmptyMessage(0);
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download";
        Map<String, Set<String>> CATEGORY_SUFFIX = new HashMap<>();
        Set<String> videoSuffix = new HashSet<>();
        videoSuffix.add("mp4");
        videoSuffix.add("avi");
        videoSuffix.add("wmv");
        videoSuffix.add("flv");
        CATEGORY_SUFFIX.put("video", videoSuffix);
        Set<String> docSuffix = new HashSet<>();
        docSuffix.add("txt");
        docSuffix.add("pdf");
        docSuffix.add("doc");
        docSuffix.add("docx");
        docSuffix.add("xls");
        docSuffix.add("xlsx");
        docSuffix.add("ppt");
        docSuffix.add("pptx");

        CATEGORY_SUFFIX.put("document", docSuffix);
        Set<String> pictureSuffix = new HashSet<>();
        pictureSuffix.add("jpg");
        pictureSuffix.add("jpeg");
        pictureSuffix.add("png");
        pictureSuffix.add("bmp");
        CATEGORY_SUFFIX.put("picture", pictureSuffix);
        Set<String> apkSuffix = new HashSet<>();
        apkSuffix.add("apk");
        CATEGORY_SUFFIX.put("apk", apkSuffix);
        Set<String> zipSuffix = new HashSet<>();
        zipSuffix.add("zip");
        zipSuffix.add("rar");
        zipSuffix.add("7z");
        CATEGORY_SUFFIX.put("zip", zipSuffix);
        // The scan runs on a new single-thread executor with mHandler passed in. shutdown lets the
        // submitted task finish but accepts no more work, so the thread ends once the scan does.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                new ScanFileCountUtil.Builder(mHandler)
                        .setFilePath(path)
                        .setCategorySuffix(CATEGORY_SUFFIX)
                        .create()
                        .scanCountFile();
            }
        });
        executor.shutdown();
    }

    /**
     * Enables the upload button and swaps its background according to the selection count; a count
     * of 0 gives the disabled background.
     */
    private void setUploadEnabled(int size) {
        if (size > 0) {
            uploadTv.setEnabled(true);
            uploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_phone_login_selector));
        } else {
            uploadTv.setEnabled(false);
            uploadTv.setBackground(getResources().getDrawable(R.drawable.fasdk_uploading_unenable_bg));
        }
    }

    /**
     * Recomputes the upload count, centre title and select-all label from the adapter. The size
     * check keeps an empty list labelled 全选, since 0 selected would otherwise equal 0 visible.
     */
    private void updataSelectView() {
        setUploadEnabled(selectFileAdapter.getSelectedData().size());
        uploadTv.setText("上传(" + selectFileAdapter.getSelectedData().size() + ")");
        mUploadTopbar.setCenterTitle("已选中 " + selectFileAdapter.getSelectedData().size() + " 项");
        if (fileInfoList.size() > 0 && selectFileAdapter.getSelectSize() == fileInfoList.size()) {
            mUploadTopbar.setRightTitleText("全不选");
        } else {
            mUploadTopbar.setRightTitleText("全选");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_file;
    }

    /**
     * Order matters: views are found before bindListener uses them, and both adapters exist before
     * readLocalFile so mHandler can fill them. The upload button starts disabled, and
     * mUploadCatalogNameTv is found before initData writes to it.
     */
    @Override
    protected void initView(Bundle bundle) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));

        mUploadTopbar = (TopTitleBar) findViewById(R.id.upload_topbar);
        fileTypeRecyclerview = (RecyclerView) findViewById(R.id.file_type_recyclerview);
        fileRecyclerview = (RecyclerView) findViewById(R.id.file_recyclerview);
        uploadTv = (TextView) findViewById(R.id.upload_tv);

        mLoadingView = new LoadingView(this);
        tvUploadTitle = (TextView) findViewById(R.id.upload_title);

        filePresenter = new SelectFilePresenter();
        mUploadTopbar.setRightClickEnable(false);
        bindListener();
        initFileTypeRecyclerView();
        initFileRecyclerView();
        readLocalFile();
        setUploadEnabled(0);

        mUploadCatalogNameTv = (TextView) findViewById(R.id.btn_upload_path);
        initData();
        redirectDestCatalog();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation library, then continues with normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectFileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides only wrap the super calls with performance instrumentation: tracing
     * starts before super.onCreate, and the create-end mark follows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectFileActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectFileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectFileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectFileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before delegating; unlike the other overrides it
        // has no end mark.
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectFileActivity.class.getName());
        super.onStop();
    }
}
