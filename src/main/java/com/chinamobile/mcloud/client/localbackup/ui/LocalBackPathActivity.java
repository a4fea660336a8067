/*
 * Lists local backup folders the user can restore from. At creation it scans each mounted storage
 * root and any saved user paths, reading folders through DocumentFile tree URIs when
 * CompatUtil.iSAndroid_M() is true and through java.io.File otherwise. Each folder holding a file
 * whose name starts with sms_, mms_backup_, calendar_ or contact_ is registered with DocumentUtil,
 * and DocumentUtil.getFilePath() then fills the list. Tapping a row starts RestoreActivity for
 * that path, and the btn_zb button picks another folder, which onActivityResult registers before
 * reloading the list. A tip dialog about SD card slots may also appear once at creation.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.localbackup.LocalBackupConstant;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.SavePathSPUtil;
import com.huawei.tep.utils.StringUtil;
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
public class LocalBackPathActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Log tag used when getListFile catches an exception.
     */
    private static String TAG = "LocalBackPathActivity";
    public NBSTraceUnit _nbs_trace;
    private Button bn_left;
    private Button bn_right;
    LinearLayout btn_back = null;
    RelativeLayout actionbar_btn_more = null;
    Button actionbar_select = null;
    TextView tv_title = null;
    int count = 0;
    /**
     * Read only by onKeyDown: when false the back key finishes the screen, and when true the back
     * key clears this flag and checkNumber instead.
     */
    boolean isDownAllChang = false;
    /**
     * 自定义适配器
     */
    MyAdapter ba = null;
    ListView recoverlistview;
    /**
     * 路径集合
     */
    private ArrayList<String> paths;
    RelativeLayout recover_bottom_linear = null;
    Button recover_del_bg = null;
    int checkNumber = 0;
    LinearLayout imageview_null = null;
    /**
     * Request code for RestoreActivity. onActivityResult has no branch of its own for it, so its
     * result reaches the returnData check.
     */
    private final int RESULTINT = 1;
    RelativeLayout newyear;
    Context cxt;
    Button btn_zb;

    /**
     * Request code for RestoreSelectCatalogActivity, whose "path" extra onActivityResult registers
     * with DocumentUtil.
     */
    private final int REST_CODE_CHOORFILE = 10;

    /**
     * Builds the adapter on the first call and binds it to the list view. Later calls copy the
     * current paths into the existing adapter. The empty-state layout is shown exactly when paths
     * is empty.
     */
    private void refreshAdapter() {
        if (ba == null) {
            ba = new MyAdapter(this, paths);
            recoverlistview.setAdapter(ba);
        } else {
            ba.refresh(paths);
        }
        if (paths.isEmpty()) {
            imageview_null.setVisibility(View.VISIBLE);
        } else {
            imageview_null.setVisibility(View.GONE);
        }
    }

    private void showBuiltInfile() {
        // Scanning must come first so the adapter is built or refreshed with the new results.
        getListFile();
        refreshAdapter();
    }

    /**
     * Registers path with DocumentUtil.initFilePath(path, false) as soon as one matching file is
     * found, and returns at once, so each call registers a folder at most once. A path that is
     * missing, unreadable, not a directory or empty is skipped silently. For example, a folder
     * containing contact_1.vcf is registered, while one holding only notes.txt is not.
     */
    private void addPaths(String path) {
        File file = new File(path);
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Only plain files are tested, so a matching name on a subfolder does not
                    // count.
                    if (f.exists() && f.isFile() && (f.getName().startsWith("sms_") || f.getName().startsWith("mms_backup_") || f.getName().startsWith("calendar_") || f.getName().startsWith("contact_"))) {
                        DocumentUtil.initFilePath(path, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Applies the same prefix test as addPaths to a tree URI. On a match it hands the whole folder
     * listing, not the folder itself, to DocumentUtil.initDocument.
     */
    private void addUris(Uri uri) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
        if (documentFile.exists() && documentFile.canRead() && documentFile.isDirectory()) {
            DocumentFile[] files = documentFile.listFiles();
            if (files != null && files.length > 0) {
                for (DocumentFile f : files) {
                    if (f.exists() && f.isFile() && (f.getName().startsWith("sms_") || f.getName().startsWith("mms_backup_") || f.getName().startsWith("calendar_") || f.getName().startsWith("contact_"))) {
                        DocumentUtil.initDocument(files);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 得到全部路径集合列表
     */
    private void getListFile() {
        // If an exception stops the scan before paths is reassigned, the list stays empty and is
        // not left holding stale entries.
        paths.clear();
        try {
            // Refreshes the mount list before getSdcards() is iterated, so newly mounted cards are
            // included.
            ExSDCardUtil.initMountSdcards(getApplicationContext());
            for (String rootpath : ExSDCardUtil.getSdcards()) {
                // The default backup folder under this storage root, with a trailing separator.
                // Only the non-M branch uses it.
                String zbpath = rootpath + LocalBackupConstant.DEFAULTPATH + File.separator;
                if (CompatUtil.iSAndroid_M()) {
                    // On this branch the URI is built from LocalBackupConstant.DEFAULTPATH alone,
                    // without rootpath. setUriPermission runs after the folder has been scanned.
                    Uri uri = DocumentUtil.buildUriByFilePath(LocalBackupConstant.DEFAULTPATH);
                    DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                    if (documentFile != null) {
                        addUris(documentFile.getUri());
                        DocumentUtil.setUriPermission(uri);
                    }
                } else {
                    addPaths(zbpath);
                }
            }
            // User-saved folders are scanned only on the non-M branch, so on M this loop registers
            // nothing.
            List<String> list = SavePathSPUtil.getInstance(this).getDataList("backup_tosdcard_path_or_newcreate_select");

            if (list != null && list.size() > 0) {
                for (String path : list) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // Empty entries are skipped above. The separator matches the form of zbpath.
                    path += File.separator;
                    if (!CompatUtil.iSAndroid_M()) {
                        addPaths(path);
                    }
                }
            }
            // The result is whatever DocumentUtil has gathered through initFilePath and
            // initDocument, which can include more than this scan found.
            paths = DocumentUtil.getFilePath();
        } catch (Exception e) {
            // Any failure is only logged, and the caller still refreshes the adapter with the
            // current paths.
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 进入下级文件目录列表
     */
    AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
            NBSActionInstrumentation.onItemClickEnter(view, index, this);
            String path = paths.get(index);
            Intent in = new Intent(LocalBackPathActivity.this, RestoreActivity.class);
            in.putExtra("path", path);
            startActivityForResult(in, RESULTINT);
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
        }
    };

    /*
     * 初始化UI事件
     */
    private void initView() {
        recoverlistview = (ListView) findViewById(R.id.recoverlistview);
        recoverlistview.setOnItemClickListener(onListItemClick);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        actionbar_btn_more = (RelativeLayout) findViewById(R.id.actionbar_btn_more);
        actionbar_btn_more.setVisibility(View.GONE);
        actionbar_select = (Button) findViewById(R.id.actionbar_select);
        actionbar_select.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(cxt.getString(R.string.sms_restore_no));
        recover_bottom_linear = (RelativeLayout) findViewById(R.id.recover_bottom_linear);
        recover_del_bg = (Button) findViewById(R.id.recover_del_bg);
        recover_del_bg.setOnClickListener(this);
        newyear = (RelativeLayout) findViewById(R.id.newyear);

        imageview_null = (LinearLayout) findViewById(R.id.transfer_no_data_layout);
        btn_zb = (Button) findViewById(R.id.btn_zb);
        btn_zb.setOnClickListener(this);

    }

    /**
     * Inflates a fresh content view on every call but reuses one Dialog instance. The dialog is
     * 203/240 of the display width and closes on an outside touch.
     */
    private void showTipDialog() {

        initDialogView();
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer arithmetic: a 1080-pixel-wide display gives 1080 * 203 / 240 = 913 pixels.
        mParams.width = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 203 / 240;

        dialog.setContentView(delview, mParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private View delview;
    private LayoutInflater layoutinflate;

    /**
     * 初始化dialogview
     */

    private void initDialogView() {
        layoutinflate = LayoutInflater.from(cxt);
        delview = layoutinflate.inflate(R.layout.layout_context_dialog_recover_del, null);
        bn_right = (Button) delview.findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);
        bn_left = (Button) delview.findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);

    }


    /**
     * One row per folder path, showing the folder name and a label listing the backup types found
     * inside it.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * 路径集合
         */
        private ArrayList<String> paths = null;
        /**
         * 布局加载器
         */
        private LayoutInflater inflater;

        /**
         * 构造MyAdapter
         */
        public MyAdapter(Context context, ArrayList<String> paths) {
            // Keeps the list reference it was given rather than a copy.
            this.paths = paths;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return paths.size();
        }

        public Object getItem(int index) {
            return paths.get(index);
        }

        public long getItemId(int index) {
            // The item id is just the row position.
            return index;
        }

        /**
         * Inflates a row and caches its child views in a ViewHolder, or reuses a recycled row.
         * Visibility is reset on every bind because a recycled row may carry an earlier state.
         */
        public View getView(int index, View v, ViewGroup parent) {
            ViewHolder holder;
            if (null == v) {
                v = inflater.inflate(R.layout.fileitem, null);
                holder = new ViewHolder();
                holder.text = (TextView) v.findViewById(R.id.textView);
                holder.recover_edit_selector = (CheckBox) v.findViewById(R.id.recover_edit_selector);
                holder.enter_image_icon = (ImageView) v.findViewById(R.id.enter_image_icon);
                holder.textview_name = (TextView) v.findViewById(R.id.textview_name);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.recover_edit_selector.setVisibility(View.GONE);
            holder.enter_image_icon.setVisibility(View.VISIBLE);
            holder.recover_edit_selector.setTag(index);
            // getName() yields the last path segment, so the row shows the folder name instead of
            // the full path.
            File file = new File(paths.get(index).toString());
            holder.text.setText(file.getName());
            // Reads the activity's paths field, not the adapter's own list, so both must hold the
            // same order for labels to match rows.
            String substr = showFileTypeBySdkVersion(index);
            if (!StringUtil.isNullOrEmpty(substr)) {
                // substr starts with the "、" separator, and substring(1) drops it. For example,
                // ".vcf" and ".vmsg" give "、联系人、短信", which is shown as "联系人、短信". The label is
                // cleared when no known type is found.
                holder.textview_name.setText(substr.substring(1, substr.length()));
            } else {
                holder.textview_name.setText("");
            }

            return v;
        }

        /**
         * 刷新adapter
         */
        public void refresh(ArrayList<String> paths) {

            if (this.paths != null) {
                this.paths.clear();
            }
            this.paths.addAll(paths);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            private TextView text;
            private ImageView enter_image_icon;
            private CheckBox recover_edit_selector;
            private TextView textview_name;
        }
    }

    /**
     * 根据sdk版本获取文件下面的文件类型
     */
    private String showFileTypeBySdkVersion(int index) {
        String recover_detail_forresult = "";
        for (String result : DocumentUtil.getListFileType(paths.get(index))) {
            if (result.equals(".vcf")) {
                recover_detail_forresult += "、" + "联系人";
            } else if (result.equals(".pdu")) {
                recover_detail_forresult += "、" + "彩信";
            } else if (result.equals(".vmsg")) {
                recover_detail_forresult += "、" + "短信";
            } else if (result.equals(".vcs")) {
                recover_detail_forresult += "、" + "日历";
            }
        }
        return recover_detail_forresult;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_zb:
                // On M the folder is chosen through DocumentUtil's directory chooser. Otherwise
                // the app's catalog screen opens under REST_CODE_CHOORFILE.
                if (CompatUtil.iSAndroid_M()) {
                    DocumentUtil.performDirectoryChoose(this);
                } else {
                    Intent intent = new Intent(LocalBackPathActivity.this, RestoreSelectCatalogActivity.class);
                    startActivityForResult(intent, REST_CODE_CHOORFILE);
                }
                break;
            case R.id.recover_del_bg:
                showTipDialog();
                break;
            case R.id.btn_back:
                LocalBackPathActivity.this.finish();
                break;
            case R.id.bn_right:
                dialog.dismiss();
                break;

            case R.id.check_box_linearlayout:
                // Toggles the no-tip checkbox when its row is tapped. ck is assigned only in
                // initDialogNoSDCard, so this case assumes that dialog was built.
                if (ck.isChecked()) {
                    ck.setChecked(false);
                } else {
                    ck.setChecked(true);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored entirely, and resultCode is never checked.
        if (data != null) {
            if (requestCode == REST_CODE_CHOORFILE) {
                String path = data.getStringExtra("path");
                // Registers the chosen folder with the flag true, unlike the false that scanning
                // passes.
                DocumentUtil.initFilePath(path, true);
                if (paths != null) {
                    paths.clear();
                    paths = DocumentUtil.getFilePath();
                    refreshAdapter();
                }
            } else if (requestCode == 12323) {
                // 目录选择器返回的结果
                Uri uri = data.getData();
                // Sets the permission on the returned tree URI before its contents are listed and
                // registered.
                DocumentUtil.setUriPermission(uri);
                DocumentFile documentDir = DocumentFile.fromTreeUri(this, uri);
                DocumentUtil.initDocument(documentDir.listFiles());
                if (paths != null) {
                    paths.clear();
                    paths = DocumentUtil.getFilePath();
                    refreshAdapter();
                }
            } else if (data.getIntExtra("returnData", 0) == 1) {
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // paths must exist before showBuiltInfile runs. The SD card check comes last, so any tip
        // dialog appears over the list that has already been filled.
        NBSTraceEngine.startTracing(LocalBackPathActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recover_main);
        cxt = this;
        initView();
        paths = new ArrayList<String>();
        showBuiltInfile();
        isSDCardExist();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls DocumentUtil.recycle() after the superclass teardown, when this screen is
        // destroyed.
        DocumentUtil.recycle();
    }

    private Dialog dialog;

    /**
     * The back key is always consumed here by returning true, whichever branch runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalBackPathActivity.class.getName());
        // 在这里拦截 键码为keyCode的按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!isDownAllChang) {
                finish();
            } else {
                isDownAllChang = false;
                checkNumber = 0;
            }

            return true;
        }
        // Every other key is passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示是否需要跳转login界面
     */
    public void showReLoginDialog() {
        super.showReLoginDialog();
    }

    /**
     * Set each time initDialogNoSDCard builds a dialog, and null until then.
     */
    CheckBox ck;

    RelativeLayout check_box_linearlayout = null;


    /**
     * Builds the slot tip dialog. isExistSDCard selects the message text and which help section
     * the detail row expands. Both help sections and the divider start hidden, with the expand
     * arrow shown.
     */
    private void initDialogNoSDCard(final boolean isExistSDCard) {
        final Dialog tipsDialog = new Dialog(LocalBackPathActivity.this, R.style.dialog);
        View view = LayoutInflater.from(LocalBackPathActivity.this).inflate(R.layout.recover_tip_dialog_layout, null);
        ck = (CheckBox) view.findViewById(R.id.notipcheckbox);
        check_box_linearlayout = (RelativeLayout) view.findViewById(R.id.check_box_linearlayout);
        check_box_linearlayout.setOnClickListener(this);
        final ImageView imagedown_image = (ImageView) view.findViewById(R.id.imagedown_image);
        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
        final View tipsLine = view.findViewById(R.id.tipsLine);
        tipsLine.setVisibility(View.GONE);
        final View tips_zb = view.findViewById(R.id.tips_wei_insert_zb);
        tips_zb.setVisibility(View.GONE);
        final View nosdcard_tips_zb = view.findViewById(R.id.nosdcard_tips_zb);
        nosdcard_tips_zb.setVisibility(View.GONE);
        final TextView tv_dialog_text = (TextView) view.findViewById(R.id.tv_dialog_text);

        if (isExistSDCard) {
            tv_dialog_text.setText(cxt.getString(R.string.nosdcard_tip_content_tv));
        } else {
            tv_dialog_text.setText(cxt.getString(R.string.nosdcard_recover_slot_tv));
        }


        LinearLayout linearrecover_detailed = (LinearLayout) view.findViewById(R.id.linearrecover_detailed);
        linearrecover_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Each tap toggles the selected help section and the divider together and swaps
                // the arrow image between its open and up drawables.
                if (isExistSDCard) {
                    if (tips_zb.getVisibility() == View.GONE) {
                        tips_zb.setVisibility(View.VISIBLE);
                        imagedown_image.setBackgroundResource(R.drawable.up_zb);
                        tipsLine.setVisibility(View.VISIBLE);
                    } else {
                        tips_zb.setVisibility(View.GONE);
                        tipsLine.setVisibility(View.GONE);
                        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
                    }
                } else {
                    if (nosdcard_tips_zb.getVisibility() == View.GONE) {
                        nosdcard_tips_zb.setVisibility(View.VISIBLE);
                        imagedown_image.setBackgroundResource(R.drawable.up_zb);
                        tipsLine.setVisibility(View.VISIBLE);
                    } else {
                        nosdcard_tips_zb.setVisibility(View.GONE);
                        tipsLine.setVisibility(View.GONE);
                        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        Button bn_right = (Button) view.findViewById(R.id.bn_right);
        bn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Stores the checkbox state under "recover_check_state_zb". True suppresses this
                // tip in later isSDCardExist calls, and false lets it show again.
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    if (ck.isChecked()){
                        ConfigUtil.LocalConfigUtil.putBoolean(LocalBackPathActivity.this, "recover_check_state_zb", true);
                    }else {
                        ConfigUtil.LocalConfigUtil.putBoolean(LocalBackPathActivity.this, "recover_check_state_zb", false);
                    }

                    tipsDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 203 / 240;

        tipsDialog.setContentView(view, mParams);
        // Outside touches do not close this dialog, so only the OK button dismisses it.
        tipsDialog.setCanceledOnTouchOutside(false);
        // Avoids showing a window for an activity that is already finishing.
        if (!LocalBackPathActivity.this.isFinishing()) {
            tipsDialog.show();
        }
    }

    /**
     * Counts storage paths that do not contain "/usb" and returns true when there are two or more.
     * For example, "/storage/emulated/0", "/storage/1A2B-3C4D" and "/storage/usbotg" count as 2,
     * so the result is true.
     */
    private boolean isExistSDCardSlot() {
        int index = 0;
        int count = 0;
        String[] storagePaths = ExSDCardUtil.getSDCardPaths(cxt);
        for (index = 0; index < storagePaths.length; index++) {
            if (!storagePaths[index].contains("/usb")) {
                count++;
            }
        }
        if (count < 0 || count >= 2) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * With two or more non-USB storage paths, nothing is shown whether or not getSdcardforStore()
     * returns a value. With fewer, the tip is shown with false unless the saved flag is already
     * true.
     */
    private void isSDCardExist() {
        if (isExistSDCardSlot()) {
            if (StringUtil.isNullOrEmpty(ExSDCardUtil.getSdcardforStore())) {
                //没有外置卡
                return;
            }

        } else {
            boolean recover_check_state_zb = ConfigUtil.LocalConfigUtil.getBoolean(this, "recover_check_state_zb", false);
            if (!recover_check_state_zb) {
                //只存在一个卡槽，进行提示
                initDialogNoSDCard(false);
            }

        }
    }


    /**
     * These lifecycle overrides only wrap the superclass calls with NBS instrumentation hooks and
     * add no behaviour of their own.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalBackPathActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalBackPathActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalBackPathActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalBackPathActivity.class.getName());
        super.onStop();
    }
}
