/*
 * Lets the user pick which music, video or app entries go into a migration, and keeps a running
 * count and byte total of the picks. initValues reads the type from the intent, restores earlier
 * picks saved through PassValueUtil and takes a cached list from MigrateDataCenter. When that list
 * is empty, initViews starts a background scan; its finish message reaches handleStateMessage,
 * which builds, sorts and caches the list. Taps and the select-all button flip FileBase checked
 * flags and keep the static FileType.FILE_COUNG and FILE_SIZE totals in step, and updataHeader
 * shows those totals. Confirm saves the picks by list index, while back puts the saved picks back
 * onto the list.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.backup.video.locvideo.LocVideos;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.FileType;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateFileChoiceAdapter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 文件内容选择
 */
@NBSInstrumented
public class MigrateFileChoiceActivity extends BasicActivity {
    public static final String FILETYPE_KEY = "filetype";
    public static final String IFCHECK = "checkfile";
    public NBSTraceUnit _nbs_trace;
    /**
     * Filled on confirm: slot 0 holds the picked count as text, slot 1 the formatted total size.
     */
    private String[] selectedSize = new String[2];
    /**
     * Select-all toggle state; setAll flips it, and item taps set it from checkIfSelectAll so the
     * button label matches the list.
     */
    private boolean isSelected = false;
    private View btn_back;
    private Button btn_ok;
    private LinearLayout btn_select;
    private LinearLayout llEmptyData;
    /**
     * Mounted storage roots handed to the local scan, or null when none are mounted.
     */
    private String[] paths;
    public static final String SELECTED_FLAG = "selectedItem";
    private String excludePath = GlobalConfig.getInstance().getScanFileExcludePath();
    private ListView lv_file_choice;
    TextView tv_titleContent;
    private MigrateFileChoiceAdapter adapter;
    private LocVideos mLocVideos;
    private List<FileBase> files;
    private IScanLocalFileLogic mScanLocalFileLogic;
    /**
     * Type code from the intent (1 music, 2 video, 3 album, 4 app); initValues overwrites this
     * default with the extra, which is 0 when absent.
     */
    private int fileType = 1;
    private MigrateDataCenter mCenter;
    private String fileTypeStr;
    private TextView tv_select;
    private View buttom_layout;
    /**
     * Checked state keyed by list position, restored from and saved to PassValueUtil under
     * SELECTED_FLAG plus the type's item id, so a later visit can tick the same rows.
     */
    private HashMap<Integer, Boolean> selectedItem;
    private TextView showSelectedTip;
    private MCloudProgressDialog loadLocalDialog;
    /**
     * Music preview mode: taps play the track instead of toggling it, and the bottom controls stay
     * hidden.
     */
    private boolean ifMusicCheck;

    /**
     * Moves the shared totals by one entry after a toggle, e.g. checking a 2048-byte row at count
     * 3 gives count 4 and size plus 2048. Unchecking when the count is already 0 leaves both
     * totals at 0 rather than going negative.
     */
    private void dataChange(boolean isSelected1, int index) {
        if (isSelected1) {
            FileType.FILE_COUNG++;
            FileType.FILE_SIZE += files.get(index).getSize();
        } else {
            if (FileType.FILE_COUNG == 0) {
                FileType.FILE_COUNG = 0;
                FileType.FILE_SIZE = 0;
            } else {
                FileType.FILE_COUNG--;
                FileType.FILE_SIZE -= files.get(index).getSize();
            }
        }
        // Refreshes the header text and the adapter so the checkboxes redraw.
        updataHeader();
        adapter.notifyDataSetChanged();
    }

    /**
     * 校验是否全选
     */
    private boolean checkIfSelectAll() {
        // Returns false at the first unchecked entry; an empty list yields true.
        for (FileBase file : files) {
            if (!file.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateFileChoiceActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_file_select);
        // initValues must run before initViews, since the views read files, fileType and the
        // restored totals it sets.
        initValues();
        initViews();
        updataHeader();
        initLockManager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initValues() {
        // Storage roots are read first so either scan path has them.
        HashSet<String> sdList = SDCardUtils.getMountedSdcards();
        if (sdList != null && sdList.size() != 0) {
            paths = sdList.toArray(new String[sdList.size()]);
        } else {
            paths = null;
        }

        // The totals are static and shared, so they are zeroed before this page adds up its own
        // checked rows.
        FileType.FILE_COUNG = 0;
        FileType.FILE_SIZE = 0;
        Intent intent = getIntent();
        fileType = intent.getIntExtra(FILETYPE_KEY, 0);
        ifMusicCheck = intent.getBooleanExtra(IFCHECK, false);
        if (ifMusicCheck) {
            // Preview mode starts a music scan at once, before the cached list is even read.
            searchMusicFiles();
        }
        // 1: 音乐, 2: 视频, 3: 图片, 4: 应用
        String key = "";
        // Album (3) has no case here, so its key stays empty and the saved map is looked up under
        // SELECTED_FLAG alone.
        switch (fileType) {
            case 2:
                key = MigrateItem.Migrate_video_id;
                break;
            case 1:
                key = MigrateItem.Migrate_music_id;
                break;
            case 4:
                key = MigrateItem.Migrate_app_id;
                break;
        }
        // No saved map means an empty one, so no stored flag is applied to the list.
        if (PassValueUtil.getValue(SELECTED_FLAG + key) == null) {
            selectedItem = new HashMap<Integer, Boolean>();
        } else {
            selectedItem = (HashMap<Integer, Boolean>) PassValueUtil.getValue(SELECTED_FLAG + key);
        }
        files = new ArrayList<FileBase>();
        MigrateDataCenter mAppDataCenter = MigrateDataCenter.getInstance();
        switch (fileType) {
            case 1:
                fileTypeStr = getString(R.string.file_music);
                // The cached show list may be null or empty; initViews then falls back to a scan.
                files = (List<FileBase>) mAppDataCenter.getShowList(MigrateItem.Migrate_music_id);
                // The loading dialog is shown for every type with a list, and is dismissed once an
                // adapter exists or the scan finishes.
                loadLocalDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.migrate_load_music_tip));
                if (!ifMusicCheck) {
                    // Only the cached music list is sorted here, and only outside preview mode and
                    // with more than two entries; scanned lists are sorted in the success
                    // handlers.
                    if (files != null && files.size() > 2) {
                        sortList();
                    }
                }
                break;
            case 3:
                fileTypeStr = getString(R.string.file_album);
                break;
            case 2:
                fileTypeStr = getString(R.string.file_video);
                files = (List<FileBase>) mAppDataCenter.getShowList(MigrateItem.Migrate_video_id);
                loadLocalDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.migrate_load_video_tip));
                break;
            case 4:
                fileTypeStr = getString(R.string.file_app);
                files = (List<FileBase>) mAppDataCenter.getShowList(MigrateItem.Migrate_app_id);
                loadLocalDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.migrate_load_app_tip));
                break;
            default:
                break;
        }
        // Reapplies saved flags by position, then adds every checked row to the totals. For
        // example, saved {0:true, 2:true} over three rows of 100 and 300 bytes at positions 0 and
        // 2 gives count 2 and size 400, provided the rows were not already checked.
        if (files != null && files.size() > 0) {
            int i = 0;
            for (FileBase file : files) {
                if (!selectedItem.isEmpty() && selectedItem.containsKey(i)) {
                    file.setChecked(selectedItem.get(i));
                }
                if (file.isChecked()) {
                    FileType.FILE_SIZE += file.getSize();
                    FileType.FILE_COUNG++;
                }
                i++;
            }
        }
    }

    private void initViews() {
        llEmptyData = (LinearLayout) findViewById(R.id.ll_migrate_empty_data);
        llEmptyData.setVisibility(View.GONE);
        tv_titleContent = (TextView) findViewById(R.id.tvTitle);
        // Album (3) keeps the layout's default title.
        if (fileType == 4) {
            tv_titleContent.setText(R.string.mobile_application);

        } else if (fileType == 1) {
            tv_titleContent.setText(R.string.music);

        } else if (fileType == 2) {
            tv_titleContent.setText(R.string.radio);
        }
        btn_select = (LinearLayout) findViewById(R.id.btn_select);
        btn_select.setOnClickListener(this);
        btn_back = findViewById(R.id.ivBack);
        btn_back.setOnClickListener(this);
        buttom_layout = findViewById(R.id.buttom_layout);
        showSelectedTip = (TextView) findViewById(R.id.migrate_msg_tip_tv);
        btn_ok = (Button) findViewById(R.id.migrate_image_choic_button);
        btn_ok.setOnClickListener(this);
        tv_select = (TextView) findViewById(R.id.select_tv);
        lv_file_choice = (ListView) findViewById(R.id.lv_file_choice);
        // A cached list is shown at once; otherwise a scan is started and the list stays blank
        // until its finish message arrives.
        if (files != null && !files.isEmpty()) {
            adapter = new MigrateFileChoiceAdapter(this, files, fileType, tv_titleContent, fileTypeStr);
        } else {
            searchFiles();
        }

        // The dialog is dismissed only when the list was ready; after a scan, the success handler
        // closes it.
        if (adapter != null) {
            if (loadLocalDialog != null) {
                dismissDialog(loadLocalDialog);
            }
            lv_file_choice.setAdapter(adapter);
        }
        lv_file_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, index, this);
                // 音乐预览模式下播放音频，否则切换选中状态
                if (fileType == 1) {
                    if (ifMusicCheck) {
                        playAudio(files.get(index).getPath().toString());
                    } else {
                        // Toggle first, then move the totals by the new state, then relabel
                        // select-all from the full list.
                        files.get(index).setChecked(!files.get(index).isChecked());
                        dataChange(files.get(index).isChecked(), index);
                        if (checkIfSelectAll()) {
                            isSelected = true;
                            tv_select.setText(getString(R.string.contacts_cloudpeople_cancelselect));
                        } else {
                            isSelected = false;
                            tv_select.setText(getString(R.string.contacts_cloudpeople_selectall));
                        }
                    }
                } else {
                    files.get(index).setChecked(!files.get(index).isChecked());
                    dataChange(files.get(index).isChecked(), index);
                    if (checkIfSelectAll()) {
                        isSelected = true;
                        tv_select.setText(getString(R.string.contacts_cloudpeople_cancelselect));
                    } else {
                        isSelected = false;
                        tv_select.setText(getString(R.string.contacts_cloudpeople_selectall));
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });

        // The header is drawn again after the listeners are set up, and select-all shows as cancel
        // when every row started out checked.
        updataHeader();
        if (files != null && files.size() > 0 && FileType.FILE_COUNG == files.size()) {
            tv_select.setText(getResources().getString(R.string.contacts_cloudpeople_cancelselect));
            isSelected = true;
        }

    }

    private void playAudio(String path) {
        // The MIME type is always "audio/mp3", whatever the file's real format. The file goes
        // through the app's FileProvider, and a missing player is only logged.
        FileUtil.jumpToPage(path, "audio/mp3", this);
    }

    // 按文件类型在后台扫描本地文件
    private void searchFiles() {
        // The dialog cannot be dismissed with back while the scan runs.
        if (loadLocalDialog != null) {
            loadLocalDialog.setCanBack(false);
        }

        // Scans run off the main thread; each reports its end through getHandler, which
        // handleStateMessage receives. They use mLocVideos and mScanLocalFileLogic as set in
        // initLogics.
        new Thread() {
            @Override
            public void run() {

                switch (fileType) {
                    case 2:
                        mLocVideos.findVideo(getHandler());

                        break;
                    case 4:
                        // Apps and music share the local-file scan and differ only in the type
                        // flag passed; album (3) starts nothing.
                        mScanLocalFileLogic.loadLocFileList(paths, excludePath, (8 | 4), getHandler());
                        break;
                    case 1:
                        mScanLocalFileLogic.loadLocFileList(paths, excludePath, 2, getHandler());
                        break;
                    default:

                        break;
                }
            }

        }.start();
    }

    private void searchMusicFiles() {
        new Thread() {
            @Override
            public void run() {
                // Same music scan as searchFiles, started from initValues in preview mode.
                mScanLocalFileLogic.loadLocFileList(paths, excludePath, 2, getHandler());
            }
        }.start();
    }

    @Override
    protected void initLogics() {
        // Provides the video finder and the local-file scan logic that both scan threads use, plus
        // the shared data center the success handlers cache into.
        mLocVideos = new LocVideos(this);
        mScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
        mCenter = MigrateDataCenter.getInstance();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            // With no rows, the select button is disabled and nothing toggles.
            case R.id.btn_select:
                if (files != null && files.size() > 0) {
                    btn_select.setEnabled(true);
                    setAll();
                } else {
                    btn_select.setEnabled(false);
                }

                break;
            case R.id.migrate_image_choic_button:
                // Records the count and the formatted total size; a formatted "0K" is shown as
                // "1K".
                selectedSize[0] = FileType.FILE_COUNG + "";
                selectedSize[1] = FileUtil.formatSize(FileType.FILE_SIZE);
                if (selectedSize[1].equals("0K")) {
                    selectedSize[1] = "1K";
                }
                String selectedKey = "";
                switch (fileType) {
                    case 2:
                        selectedKey = MigrateItem.Migrate_video_id;
                        break;
                    case 1:
                        selectedKey = MigrateItem.Migrate_music_id;
                        break;
                    case 4:
                        selectedKey = MigrateItem.Migrate_app_id;
                        break;
                }
                // Every row's current flag is written into the map, so the saved map covers the
                // whole list by position.
                for (int i = 0; i < files.size(); i++) {
                    selectedItem.put(i, files.get(i).isChecked());
                }
                PassValueUtil.clearValue(SELECTED_FLAG + selectedKey);
                PassValueUtil.putValue(SELECTED_FLAG + selectedKey, selectedItem);
                // The size pair is cleared each time and stored again only when something is
                // picked, so an empty choice leaves no pair under that key.
                PassValueUtil.clearValue(selectedKey);
                if (FileType.FILE_COUNG > 0) {
                    PassValueUtil.putValue(selectedKey, selectedSize);
                }

                finish();
                break;
            case R.id.ivBack:
                // Leaving by the back arrow discards this visit's changes by putting the saved
                // flags back onto the rows.
                setFileItemChecked();
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 全选 or 全不选
     */
    private void setAll() {
        // The size is rebuilt from zero; when selecting, it is the sum of every row's size, and
        // when clearing, it ends at 0.
        isSelected = !isSelected;
        FileType.FILE_SIZE = 0;

        for (FileBase file : files) {
            file.setChecked(isSelected);
            if (isSelected) {
                FileType.FILE_SIZE += file.getSize();
            } else {
                FileType.FILE_SIZE = 0;
            }
        }
        if (isSelected) {
            tv_select.setText(getString(R.string.contacts_cloudpeople_cancelselect));
            // The count is set straight to the list size or to 0 rather than being counted row by
            // row.
            FileType.FILE_COUNG = files.size();
        } else {
            tv_select.setText(getString(R.string.contacts_cloudpeople_selectall));
            FileType.FILE_COUNG = 0;
        }
        updataHeader();
        // Assumes an adapter exists, which onClick ensures by calling this only when files has
        // rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the saved flags back on each row; a position missing from the map, or a null flag,
     * counts as unchecked, and an empty or null map unchecks every row.
     */
    private void setFileItemChecked() {

        int index = 0;
        for (FileBase file : files) {

            if (selectedItem != null && !selectedItem.isEmpty()) {
                Boolean checked = selectedItem.get(index);
                file.setChecked(checked != null && checked);
                index++;
            } else {
                file.setChecked(false);
            }
        }

    }

    /**
     * 去掉 apk 文件名后缀并排序
     */
    private void sortList() {
        // Names ending in ".apk" lose their last extension before sorting, e.g. "game.v2.apk"
        // becomes "game.v2"; the new name stays on the shared entry.
        for (FileBase file : files) {
            String name = file.getName();
            if (name.endsWith(".apk")) {
                file.setName(name.substring(0, name.lastIndexOf(".")));
            }
        }
        Collections.sort(files, new CEComplexComparator());
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, whether picks were confirmed or discarded.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateFileChoiceActivity.class.getName());
        // The hardware back key restores the saved flags, like the back arrow, before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFileItemChecked();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {

        // Messages are handled only while this activity is on top of ActivityStack.
        if (ActivityStack.get() != this) {
            return;
        }
        switch (msg.what) {

            case 536870922: // 应用扫描完成
                handleAppSuccess();
                break;
            case 536871007: // 音乐扫描完成
                handleMusicSuccess();
                break;
            case 24: // 视频扫描完成
                handleVideoSuccess();
                break;
            // This message closes the page.
            case 838860818:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the list with a copy of the scan results, sorts it, caches it under the video id
     * and shows it; an empty result shows the empty-data view and hides the controls.
     */
    private void handleVideoSuccess() {
        dismissDialog(loadLocalDialog);

        files = new ArrayList<FileBase>(mLocVideos.getSearchBaseLists());
        sortList();
        if (files != null && files.size() > 0) {
            mCenter.putShowList(files, MigrateItem.Migrate_video_id);
            adapter = new MigrateFileChoiceAdapter(this, files, fileType, tv_titleContent, fileTypeStr);
            lv_file_choice.setAdapter(adapter);
            buttom_layout.setVisibility(View.VISIBLE);
            btn_select.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        } else {
            buttom_layout.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        }
        tv_titleContent.setText(R.string.radio);
    }

    private void handleAppSuccess() {
        dismissDialog(loadLocalDialog);
        // Reads the local scan results without the true flag, copies them, and otherwise follows
        // the same path as the video handler, caching under the app id.
        files = new ArrayList<FileBase>(mScanLocalFileLogic.getLocalShowLists(false));
        sortList();
        if (files != null && files.size() > 0) {
            mCenter.putShowList(files, MigrateItem.Migrate_app_id);
            adapter = new MigrateFileChoiceAdapter(this, files, fileType, tv_titleContent, fileTypeStr);
            lv_file_choice.setAdapter(adapter);
            buttom_layout.setVisibility(View.VISIBLE);
            btn_select.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        } else {
            buttom_layout.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        }
        tv_titleContent.setText(R.string.mobile_application);
    }

    private void handleMusicSuccess() {
        dismissDialog(loadLocalDialog);
        // Takes its results from the same local-scan logic as the app handler, cached under the
        // music id; in preview mode the list shows but the select and confirm controls stay
        // hidden.
        files = new ArrayList<FileBase>(mScanLocalFileLogic.getLocalShowLists(false));
        sortList();
        if (files != null && files.size() > 0) {
            mCenter.putShowList(files, MigrateItem.Migrate_music_id);
            adapter = new MigrateFileChoiceAdapter(this, files, fileType, tv_titleContent, fileTypeStr);
            lv_file_choice.setAdapter(adapter);
            if (!ifMusicCheck) {
                buttom_layout.setVisibility(View.VISIBLE);
                btn_select.setVisibility(View.VISIBLE);
            } else {
                buttom_layout.setVisibility(View.GONE);
                btn_select.setVisibility(View.GONE);
            }
            llEmptyData.setVisibility(View.GONE);
        } else {
            buttom_layout.setVisibility(View.GONE);
            btn_select.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        }
        tv_titleContent.setText(R.string.music);
    }

    /**
     * 按文件名称首字符排序：数字、英文、汉字、其他
     */
    class CEComplexComparator implements Comparator<FileBase> {
        @Override
        public int compare(FileBase e1, FileBase e2) {

            char[] ch1 = new char[2];
            String[] str1 = new String[2];
            ch1[0] = e1.getName().toLowerCase().charAt(0);
            ch1[1] = e2.getName().toLowerCase().charAt(0);
            str1[0] = e1.getName().substring(0, 1);
            str1[1] = e2.getName().substring(0, 1);
            int[] flag = {1,1};
            for(int i=0;i<2;i++){
                if(ch1[i]>=49&&ch1[i]<=57){//数字1-9
                    flag[i]=1;
                }else if(ch1[i]>=65&&ch1[i]<=90 || ch1[i]>=97&&ch1[i]<=122){// 大小写英文
                    flag[i]=2;
                }else if(str1[i].matches("[\\u4E00-\\u9FBB]+")) { // 汉字
                    flag[i]=3;
                }else // 其他
                    flag[i]=4;
            }
            if ((flag[0]==3) && (flag[1]==3)) {
                return Collator.getInstance(Locale.CHINESE).compare(e1.getName().substring(0, 1), e2.getName().substring(0, 1));

            } else if (flag[0] == flag[1]) {
                return ("" + e1.getName().toLowerCase().charAt(0)).compareTo("" + e2.getName().toLowerCase().charAt(0));
            } else {
                return flag[0] - flag[1];
            }
        }
    }

    /**
     * 定义比较器
     */
    public class FileComparator {

        /**
         * Stays null unless the constructor flag is 2, so getComparator can return null.
         */
        private Comparator<FileBase> comparator = null;

        public FileComparator(int flag) {
            if (2 == flag) { // 按拼音进行排序
                comparator = new Comparator<FileBase>() {
                    @Override
                    public int compare(FileBase o1, FileBase o2) {
                        // Pinyin is compared ignoring case. Equal pinyin gives 0.
                        return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
                    }
                };
            }
        }

        public Comparator<FileBase> getComparator() {
            return comparator;
        }

    }

    private void updataHeader() {
        // With nothing picked, or a zero total size, the tip is cleared and the button shows the
        // plain label.
        if(FileType.FILE_COUNG == 0 || FileType.FILE_SIZE <= 0){
            showSelectedTip.setText("");
            btn_ok.setText("确定");
            return;
        }
        String size_str = getString(R.string.file_album);
        // Music counts with the "首" unit and the other types with "个", e.g. 3 songs give "3首".
        String countStr = FileType.FILE_COUNG + "个";
        if (fileType == 1) {
            size_str = getString(R.string.music);
            countStr = FileType.FILE_COUNG + "首";
        } else if (fileType == 4) {
            size_str = getString(R.string.mobile_application);

        } else if (fileType == 2) {
            size_str = getString(R.string.radio);
        }

        String tipText = getString(R.string.checked_file_more,size_str,countStr);
        // The spans cover the first place each inserted value appears in the formatted tip, so
        // both values are drawn red.
        int startIndex = tipText.indexOf(size_str);
        int endIndex = tipText.indexOf(countStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(tipText);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, startIndex, startIndex + size_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(orangeSpan, endIndex, endIndex + countStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        showSelectedTip.setText(builder);
        btn_ok.setText("确定（已选" + countStr + "）");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateFileChoiceActivity.class.getName());
        super.onResume();
        // The lock is taken on resume and released on pause, so it is held only while the page is
        // in front.
        acquireLock();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseLock();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateFileChoiceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateFileChoiceActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateFileChoiceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
