/*
 * Lets the user pick local audio files and a family-cloud target folder, then hands both back to
 * the calling screen. initView reads the intent extras, wires the views and click handlers, binds
 * UploadMusicAdapter and starts an asynchronous audio scan whose loadComplete callback fills the
 * list. The adapter reports every selection change through onClickAudioListener, which updates the
 * upload button, the title counter and the allSelected flag. Tapping the folder row opens
 * FamilyCloudPathActivity with request code 1001, and onActivityResult stores the returned folder.
 * The upload button goes through onResult, which passes the selection and the folder id through
 * PassValueUtil rather than the result Intent.
 */
package com.chinamobile.fakit.business.music.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.view.FamilyCloudPathActivity;
import com.chinamobile.fakit.business.music.adapter.UploadMusicAdapter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.picture.LocalMediaLoader;
import com.chinamobile.fakit.common.custom.picture.activity.PictureBaseActivity;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.mcloud.common.ui.loading.GIFLoadingView;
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
public class UploadMusicActivity extends PictureBaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Full list of scanned audio items; onChange compares the selection size against it to decide
     * whether everything is selected.
     */
    private List<LocalMedia> images = new ArrayList<LocalMedia>();
    boolean isHomeUpload = false;
    private LinearLayout noMusicLayout;
    private UploadMusicAdapter adapter;
    private TopTitleBar mTopTitleBar;
    /**
     * Tracks whether the right title button currently means "select all" or "unselect all"; both
     * the button handler and onChange write it.
     */
    private boolean allSelected = false;
    private TextView startUpload;
    private RelativeLayout mLayoutUpload;
    private LocalMediaLoader mediaLoader;
    private GIFLoadingView gifLoadingView;
    private RecyclerView mRecyclerView;
    private String catalogId;
    /**
     * PassValueUtil key under which onResult stores the chosen media list.
     */
    public static final String KEY_SELECT_UPLOAD_MUSIC_DATA = "key_select_upload_music_data";
    /**
     * Id of the upload target folder: filled from the "destPath" extra, then replaced by
     * "select_catalog_id" when the folder picker returns OK; onResult hands it on and the picker
     * receives it as both catalog_path and catalog_all_id.
     */
    private String destPath;
    private String mUploadCatalogName;
    private String mUploadCatalogAllName;
    private TextView mUploadCatalogNameTv;
    private TextView tvUploadTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fasdk_activity_upload_music;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        isHomeUpload = getIntent().getBooleanExtra("HOME_UPLOAD_MUSIC", false);
        tvUploadTitle = (TextView) findViewById(R.id.upload_title);
        getPictureSelectionConfig();
        mTopTitleBar = findViewById(R.id.upload_music_topbar);
        startUpload = (TextView) findViewById(R.id.start_upload_music);
        mLayoutUpload = (RelativeLayout) findViewById(R.id.start_upload_music_layout);
        noMusicLayout = (LinearLayout) findViewById(R.id.no_music);
        gifLoadingView = (GIFLoadingView)findViewById(R.id.giv_loading_view);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mediaLoader = new LocalMediaLoader(this, 3, true, 0L, 0L);
        mRecyclerView = findViewById(R.id.picture_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new UploadMusicAdapter(this);
        adapter.setOnPhotoSelectChangedListener(onClickAudioListener);
        // The adapter is bound to the base class's selectionMedias before any audio data arrives;
        // loadComplete supplies the items later.
        adapter.bindSelectImages(selectionMedias);
        mRecyclerView.setAdapter(adapter);

        startUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Each early return repeats the exit and tracking calls so the instrumentation
                // enter/exit pair stays balanced on every path.
                if (adapter == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                List<LocalMedia> selectedImages = adapter.getSelectedImages();
                // With nothing selected the tap is ignored and the screen stays open, so no empty
                // result is ever delivered.
                if (null == selectedImages || 0 == selectedImages.size()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                onResult(selectedImages);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logged type is 1 when this tap selects everything and 2 when it clears a full
                // selection.
                int type = 1;
                if (allSelected){
                    adapter.unselectAll();
                    allSelected = false;
                    type = 2;
                }else{
                    adapter.selectAll();
                    allSelected = true;
                }
                CaiYunLogUploadUtils.sendPoint(UploadMusicActivity.this,"Andriod.Family.UploadMusic.Choice.Btn","Type:"+type);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // An empty or missing "uploadCatalogName" extra falls back to the default family music
        // folder name shown on the path button.
        mUploadCatalogName = StringUtils.isEmpty(getIntent().getStringExtra("uploadCatalogName"))?"家庭音乐":getIntent().getStringExtra("uploadCatalogName");
        mUploadCatalogNameTv = (TextView) findViewById(R.id.btn_upload_path);
        if (!StringUtil.isEmpty(mUploadCatalogName)) {
            mUploadCatalogNameTv.setText(mUploadCatalogName);
        }
        destPath = getIntent().getStringExtra("destPath");
        mUploadCatalogAllName = getIntent().getStringExtra("catalogAllName");
        catalogId = getIntent().getStringExtra("catalogId");
        // The heading names the current family cloud, looked up by the cloud id held in
        // FamilyCloudCache.
        String cloudName = FamilyCloudCache.getCloudName(FamilyCloudCache.getFamilyCloud().getCloudID());
        String title = "选择上传位置（"+cloudName+"）";
        tvUploadTitle.setText(title);
        gifLoadingView.gif(R.drawable.ic_upload_retrieval).desc("正在扫描本地音乐");
        // redirectDestCatalog only attaches the folder-row click handler; the scan started next
        // runs asynchronously and reports through its listener.
        redirectDestCatalog();
        readLocalMedia();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns change nothing, so the previously chosen folder stays in
        // effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 matches the request code used in redirectDestCatalog; the picker's name,
                // full name and id replace the current target together.
                case 1001:
                    mUploadCatalogName = data.getStringExtra("select_catalog_name");
                    mUploadCatalogAllName = data.getStringExtra("select_catalog_all_name");
                    destPath = data.getStringExtra("select_catalog_id");
                    mUploadCatalogNameTv.setText(mUploadCatalogName);
                    Log.i("select_catalog_id", "onActivityResult: "+data.getStringExtra("select_catalog_id"));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with a selection asks for confirmation; with none selected the screen closes at
        // once. The back_ll button also routes here, while the top bar's left button calls finish
        // directly and skips this prompt.
        if (adapter.getSelectedImages().size() > 0) {//有选中项时，弹出放弃上传确认框
            final CustomDialog customDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
            customDialog.setTitle(getString(R.string.fasdk_note));
            customDialog.setButtonMsg(getString(R.string.fasdk_picture_cancel), getString(R.string.fasdk_give_up_upload));
            customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                    getResources().getColor(R.color.fasdk_caiyun_btn_blue));
            customDialog.setMsg(getString(R.string.fasdk_give_up_upload_music_msg));
            customDialog.setOnNegateListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    // The custom exit animation is applied right after finish so it replaces the
                    // default transition for this close.
                    overridePendingTransition(0, R.anim.fasdk_phone_a3);
                    customDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            customDialog.show();
        } else {
            finish();
        }
    }

    private void onResult(List<LocalMedia> selectList) {
        // Only when the base config has camera set and selectionMode equals 2 are the preselected
        // selectionMedias appended to the outgoing list.
        if (camera && selectionMode == 2) {
            if (selectionMedias != null) {
                selectList.addAll(selectionMedias);
            }
        }
        PassValueUtil.putValue(KEY_SELECT_UPLOAD_MUSIC_DATA, selectList);
        PassValueUtil.putValue("select_catalog_id", destPath);
        // The result Intent carries no extras; receivers must read the selection and folder id
        // from PassValueUtil under the two keys set above.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Reacts to each selection change from the adapter. For example, with 5 items loaded and 3
     * selected the button reads the upload text plus "(3)", the title shows 3 selected, the right
     * button offers select-all and allSelected becomes false; selecting all 5 switches the button
     * to unselect-all and sets allSelected true.
     */
    private UploadMusicAdapter.OnClickAudioListener onClickAudioListener = new UploadMusicAdapter.OnClickAudioListener() {
        @Override
        public void onChange(List<LocalMedia> selectImages) {
            // An empty or null selection disables the upload button and resets the counter to 0
            // and the flag to false before returning.
            if (selectImages == null || selectImages.size() == 0) {
                startUpload.setEnabled(false);
                startUpload.setClickable(false);
                startUpload.setText(getString(R.string.fasdk_music_upload_text) + "(0)");
                mTopTitleBar.setCenterTitle("已选中 0 项");
                mTopTitleBar.setRightTitleText("全选");
                allSelected = false;
                return;
            }
            if (selectImages.size() == images.size()) {
                mTopTitleBar.setRightTitleText("全不选");
                allSelected = true;
            } else {
                mTopTitleBar.setRightTitleText("全选");
                allSelected = false;
            }
            startUpload.setEnabled(true);
            startUpload.setClickable(true);
            startUpload.setText(getString(R.string.fasdk_music_upload_text) + "(" + selectImages.size() + ")");
            mTopTitleBar.setCenterTitle("已选中 " + selectImages.size() + " 项");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured span covers the base class's
        // creation work as well.
        NBSTraceEngine.startTracing(UploadMusicActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key event for monitoring; handling is left entirely to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadMusicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadMusicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadMusicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and onStop reports the
        // stop in the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadMusicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadMusicActivity.class.getName());
        super.onStop();
    }

    /**
     * load all audios
     */
    private void readLocalMedia() {
        // The spinner and the hidden select-all button appear only while no items are shown yet,
        // so select-all cannot act on an empty list during the scan.
        if (images.size() == 0) {
            gifLoadingView.setVisibility(View.VISIBLE);
            mTopTitleBar.setRightTitleVisible(View.GONE);
        }
        mediaLoader.loadAllAudio(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                gifLoadingView.setVisibility(View.GONE);
                // Only the first returned folder is used and marked checked; its items become the
                // list shown.
                if (folders.size() > 0) {
                    mTopTitleBar.setRightTitleVisible(View.VISIBLE);
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 只在新列表不少于当前列表时替换
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                    }
                }
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    // The adapter is rebound even when the scan found nothing, so the empty state
                    // is drawn from the same list.
                    adapter.bindImagesData(images);
                    // An empty list shows the no-music placeholder and hides the upload bar; any
                    // items reverse both.
                    noMusicLayout.setVisibility(images.size() > 0 ? View.GONE : View.VISIBLE);
                    mLayoutUpload.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 重定向上传目录
     */
    private void redirectDestCatalog() {
        // The click sends the current folder id, name and full name to FamilyCloudPathActivity
        // along with an empty path list, and uses request code 1001 so that onActivityResult picks
        // up the choice.
        findViewById(R.id.upload_path_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(UploadMusicActivity.this, FamilyCloudPathActivity.class);
                ArrayList<String> pahs = new ArrayList<>();
                intent.putExtra("from_source",false);
                intent.putExtra("catalog_path", destPath);
                intent.putExtra("catalog_all_id", destPath);
                intent.putExtra("catalog_id", catalogId);
                intent.putExtra("catalog_name", mUploadCatalogName);
                intent.putExtra("catalog_all_name", mUploadCatalogAllName);
                intent.putStringArrayListExtra("addto_catalog_paths", pahs);
                intent.putExtra("intent_is_batch", true);
                intent.putExtra("is_music", true);
                startActivityForResult(intent, 1001);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
