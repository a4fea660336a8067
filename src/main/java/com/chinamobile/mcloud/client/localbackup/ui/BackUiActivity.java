/*
 * Runs the local backup screen: the user ticks which of four data kinds (contacts, SMS, MMS,
 * calendar) to save, picks a target folder and a file name, and a BaseDataBackup instance writes
 * the backup on a worker thread. The selection lives in isSelected, keyed by list position 0 to 3,
 * with checkNumber counting the ticked rows; item clicks, select-all and the permission callbacks
 * update both and then call textChanged. A row can only be ticked once its runtime permission is
 * held. Engine events come back through localDataUICallback, which posts messages so that
 * handleStateMessage drives the progress dialog and the result dialog.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.localbackup.BaseDataBackup;
import com.chinamobile.mcloud.client.localbackup.LocalBackupConstant;
import com.chinamobile.mcloud.client.localbackup.LocalDataUICallback;
import com.chinamobile.mcloud.client.localbackup.LocalDate;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SavePathSPUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地备份
 */
@NBSInstrumented
public class BackUiActivity extends BasicActivity implements LocalDataUICallback {
    /**
     * Request codes for the runtime permission requests and the settings-page round trips;
     * onActivityResult and onPermissionsGranted dispatch on them, and handleGrantedEvent maps the
     * first three to list positions.
     */
    private static final int REQUEST_PERMISSION_CONTACTS = 11;
    private static final int REQUEST_PERMISSION_SMS = 12;
    private static final int REQUEST_PERMISSION_CALENDAR = 13;
    private static final int REQUEST_ALL_PERMISSIONS = 14;
    public NBSTraceUnit _nbs_trace;
    private ListView listview;
    /**
     * Views of the "don't remind" tip dialog; both initDialogNoSDCard and initDialogBySDK reassign
     * them when they inflate a new dialog, so they refer to the most recently built one.
     */
    RelativeLayout check_box_linearlayout = null;
    CheckBox ck = null;
    private LinearLayout ivBackLayout;//返回按钮
    private TextView selectText;//全选
    /**
     * Number of ticked rows; textChanged shows it on the backup buttons and a value above zero
     * shows the bottom bar. It is kept equal to the count of true values in isSelected.
     */
    private int checkNumber = 0;
    private Button btn;
    TextView btn_upload;
    private MyBaseAdapter adapter;
    private List<Map<String, Object>> mData;//数据集合
    /**
     * Tick state per list position: 0 contacts, 1 SMS, 2 MMS, 3 calendar, the order the backup
     * thread reads. MyBaseAdapter.init fills all four keys, so the Boolean unboxing in getView and
     * in the backup thread finds a value for each position.
     */
    public Map<Integer, Boolean> isSelected;//数据状态
    private Context context;
    private ProgressBar pb;
    private Dialog dialog;
    private View view = null;
    private TextView textView;
    private TextView textView2;
    /**
     * Display form of the chosen folder, shown on the path button and in the name dialog; while
     * empty, the name dialog shows LocalBackupConstant.DEFAULTPATH instead.
     */
    private String transferPath = ""; //文件管理返回的地址
    /**
     * File-system path returned by the catalog picker; when non-empty it becomes backFilePath,
     * otherwise the backup goes to the getSDCardPath root plus the default folder. It is also
     * stored in preferences when progress reaches 100.
     */
    private String transferRealpath= "";

    /**
     * Backup engine obtained on the worker thread started from the name dialog; it stays null
     * until that thread runs, which is why every cancel path checks it before calling cancel and
     * deleteDir.
     */
    private BaseDataBackup instance;
    TextView btn_upload_path;
    TextView text_upload_path;
    private LinearLayout upload_path_lineyout;

    /**
     * Default file name, taken from DateUtil.getFeedLogDate() each time the name dialog opens and
     * used when the typed name is blank.
     */
    private String localDates = "";
    /**
     * Reused for the result view: created once in onCreate and given new content by each
     * showResult call.
     */
    private Dialog confirmDialog;
    private static final int KITKAT_VERSION = 19;
    /**
     * Picks the root for the path-based backup: the external card from ExSDCardUtil when usable,
     * else the primary external storage directory. The backup thread appends
     * LocalBackupConstant.DEFAULTPATH to the result.
     */
    private String getSDCardPath() {
        String sdcard = ExSDCardUtil.getSdcardforStore();
        LogUtil.d(TAG, "ex sdcard path = " + sdcard);
        //如果外置内存不可写，使用系统内存
        if (StringUtil.isNullOrEmpty(sdcard) || Build.VERSION.SDK_INT >= KITKAT_VERSION && !ExSDCardUtil.checkPerimission(sdcard)) {
            // Reached when no card path came back, or on API 19 and later when
            // ExSDCardUtil.checkPerimission rejects the card (&& binds tighter than ||). If the
            // primary storage is missing or not writable too, the card path is returned as it was,
            // possibly empty.
            File file = Environment.getExternalStorageDirectory();
            if (file.exists() && file.canWrite()) {
                sdcard = file.getAbsolutePath();
            }
        }
        return sdcard;
    }

    /**
     * Lists the storage volume paths; any exception from ExSDCardUtil.getStoragePath is logged and
     * turned into a null result.
     */
    private String[] getSDCardPaths() {
        String[] sdpaths;
        try {
            sdpaths = ExSDCardUtil.getStoragePath(this, true);
        } catch (Exception e) {
            e.printStackTrace();
            sdpaths = null;
        }
        return sdpaths;
    }

    //管理返回地址
    private Uri transferRealUri;
    /**
     * Chooses what the SD card tip's confirm button does: false (set by isInitExistSDCard before a
     * backup) opens the name dialog, true (set by isInitExistSDCardSlot after the result) finishes
     * the screen.
     */
    private boolean isRestoreEnd = false;
    /**
     * Armed by the first back press on the progress dialog; a second press while armed cancels the
     * backup. Reset whenever the progress dialog is shown, so each backup starts with the
     * two-press rule.
     */
    private boolean isQuit = false;
    /**
     * Folder the current backup writes to; deleteDir receives it to remove partial files after a
     * cancel on the path-based route.
     */
    private String backFilePath = "";

    /**
     * Back-key handler for the progress dialog: the first press only shows a toast and arms
     * isQuit, the second dismisses the dialog, cancels the engine and deletes the partial files.
     * Returning true in both cases keeps the dialog from closing by itself.
     */
    DialogInterface.OnKeyListener leylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Only the first ACTION_DOWN of a press counts; repeats from a held key and the
            // matching ACTION_UP fall through to return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("LOG", "isQuit:" + isQuit);
                if (isQuit) {
                    isQuit = false;
                    if (instance != null) {
                        dialog.dismiss();
                        instance.cancel();
                        deleteDir(backFilePath);
                    }
                    return true;
                } else {
                    showMsg(context.getString(R.string.backup_return));
                    isQuit = true;
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Builds the screen and its dialogs, then sets up list selection. MyBaseAdapter's constructor
     * fills mData and isSelected and sets checkNumber from the granted permissions, so context,
     * mData and isSelected must be assigned before the adapter is created. Missing permissions are
     * requested at the end in one batch.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(BackUiActivity.class.getName());
        super.onCreate(bundle);

        setContentView(R.layout.backuppage);

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);
        recover_bottom_linear = findViewById(R.id.recover_bottom_linear); /* 霸气还原的红色线 */
        recover_bottom_linear.setVisibility(View.GONE);

        ivBackLayout = (LinearLayout) findViewById(R.id.ivBack);
        ivBackLayout.setOnClickListener(this);

        // The progress view is inflated once and kept: textView shows the percentage, textView2
        // the current data kind and pb the bar, all updated from handleStateMessage.
        view = LayoutInflater.from(this).inflate(R.layout.progress,
                null);
        textView = (TextView) view
                .findViewById(R.id.tv_dialog_text);
        textView2 = (TextView) view
                .findViewById(R.id.tv_header_title);

        TextView tvTips = (TextView) view
                .findViewById(R.id.tv_dialog_tips);
        // The tip text reads "backing up, tap to cancel"; tapping its row cancels at once, without
        // the two-press rule of the back key.
        tvTips.setText("备份中，点击取消");
        LinearLayout linear_dialog_tips_layout = (LinearLayout) view
                .findViewById(R.id.linear_dialog_tips);
        linear_dialog_tips_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // If the worker thread has not yet reached BaseDataBackup.getInstance, instance is
                // still null, the tap does nothing and the dialog stays open.
                if (instance != null) {
                    dialog.dismiss();
                    instance.cancel();
                    deleteDir(backFilePath);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pb = (ProgressBar) view.findViewById(R.id.pb);

        dialog = new Dialog(this, R.style.dialog);
        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dialog width is 203/240 of the screen width, about 85 percent; on a 1080 px wide display
        // that is 1080 * 203 / 240 = 913 px, integer division dropping the half.
        mParams.width = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()
                * 203 / 240;

        dialog.setContentView(view, mParams);
        // The progress dialog can be closed by the user only through the back key with
        // leylistener's two-press rule or the cancel tip; outside touches are ignored.
        dialog.setOnKeyListener(leylistener);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView) findViewById(R.id.tvTitle);
        tv_title.setText("备份");

        selectText = (TextView) findViewById(R.id.select_tv);
        LinearLayout btnselect = (LinearLayout) findViewById(R.id.btn_select);
        btnselect.setOnClickListener(this);

        // The application context serves permission checks and string lookups here and in the
        // adapter; it is assigned before the adapter because MyBaseAdapter.init reads it.
        context = getApplicationContext();

        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);

        btn_upload_path = (TextView) findViewById(R.id.btn_upload_paths);
        text_upload_path = (TextView) findViewById(R.id.btn_upload_path);
        text_upload_path.setText("选择目录:");
        // When CompatUtil.iSAndroid_M() is true no folder is preset and the user must pick one
        // through the document picker; otherwise the default folder is shown.
        if (CompatUtil.iSAndroid_M()) {
            btn_upload_path.setText("请选择目录");
        } else {
            btn_upload_path.setText(LocalBackupConstant.DEFAULTPATH);
        }

        upload_path_lineyout = (LinearLayout) findViewById(R.id.upload_path_layout);
        upload_path_lineyout.setOnClickListener(this);

        btn_upload = (TextView) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);

        // mData and isSelected must exist before new MyBaseAdapter(this), whose init adds the four
        // rows and their tick states to them.
        mData = new ArrayList<Map<String, Object>>();

        isSelected = new HashMap<Integer, Boolean>();
        listview = (ListView) findViewById(R.id.listview);
        adapter = new MyBaseAdapter(this);

        listview.setAdapter(adapter);
        // checkNumber was just set by the adapter's init, so the bottom bar appears only when at
        // least one permission was already granted.
        if (checkNumber > 0) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        // textChanged compares checkNumber with adapter.getCount(), so it runs only after the
        // adapter exists.
        textChanged();

        listview.setItemsCanFocus(false);
        // 多选模式
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Ticking a row requires the permission for its data kind: contacts needs read and write
        // contacts, SMS and MMS need READ_SMS, calendar needs READ_CALENDAR. The checkbox is
        // toggled first and its new state decides whether this tap ticks or unticks.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The row view carries its ViewHolder as tag, set in getView, so the checkbox is
                // reached without another findViewById.
                CheckBox cBox = ((MyBaseAdapter.ViewHolder) view.getTag()).cBox;
                cBox.toggle();
                boolean hasAuth = false;
                String permission = null;
                int requestCode = 0;
                if (cBox.isChecked()) {
                    if (position == 0) {
                        hasAuth = PermissionHelper.checkPermissions(context, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
                        permission = "android.permission.READ_CONTACTS";
                        requestCode = REQUEST_PERMISSION_CONTACTS;
                    } else if (position == 1 || position == 2) {
                        hasAuth = PermissionHelper.checkPermissions(context, "android.permission.READ_SMS");
                        permission = "android.permission.READ_SMS";
                        requestCode = REQUEST_PERMISSION_SMS;
                    } else if (position == 3) {
                        hasAuth = PermissionHelper.checkPermissions(context, "android.permission.READ_CALENDAR");
                        permission = "android.permission.READ_CALENDAR";
                        requestCode = REQUEST_PERMISSION_CALENDAR;
                    }
                    // A granted tick is counted at once; with a count of 2 before the tap it
                    // becomes 3 and the button reads 备份（3）.
                    if (hasAuth) {
                        checkNumber++;
                        isSelected.put(position, true);
                        if (checkNumber > 0) {
                            ll_bottom.setVisibility(View.VISIBLE);
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }
                    } else {
                        // Without the permission the tick is undone before asking, so checkNumber
                        // and isSelected stay unchanged; the row is ticked later by
                        // handleGrantedEvent if the grant arrives.
                        cBox.toggle();
                        requestPermission(permission, requestCode);
                    }

                } else {
                    // Unticking always decrements; the bottom bar hides once the count reaches
                    // zero.
                    checkNumber--;
                    isSelected.put(position, false);
                    if (checkNumber == 0) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                }

                textChanged();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Consuming ACTION_MOVE stops the list from scrolling on a drag, while taps still reach
        // the item click listener.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        confirmDialog = new Dialog(this, R.style.dialog);
        // Requests only the permissions still missing, in one batch; the list is built only when
        // at least one of the four is not held, and it is converted to the array form
        // PermissionHelper.requestPermissions takes.
        if (!PermissionHelper.checkPermissions(this,
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS",
                "android.permission.READ_SMS",
                "android.permission.READ_CALENDAR")) {
            ArrayList<String> requestList = new ArrayList<String>();
            if (!PermissionHelper.checkPermissions(this, "android.permission.WRITE_CONTACTS")) {
                requestList.add("android.permission.WRITE_CONTACTS");
            }
            if (!PermissionHelper.checkPermissions(this, "android.permission.READ_CONTACTS")) {
                requestList.add("android.permission.READ_CONTACTS");
            }
            if (!PermissionHelper.checkPermissions(this, "android.permission.READ_SMS")) {
                requestList.add("android.permission.READ_SMS");
            }
            if (!PermissionHelper.checkPermissions(this, "android.permission.READ_CALENDAR")) {
                requestList.add("android.permission.READ_CALENDAR");
            }
            requestList.trimToSize();
            String[] requestPermissions = new String[requestList.size()];
            requestList.toArray(requestPermissions);
            if (requestPermissions.length > 0) {
                PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS, requestPermissions);
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackUiActivity.class.getName());
        // isMounted calls through mStorageManager, so it relies on onResume having run first; the
        // manager is fetched again on every resume.
        mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setOnClickListener(View view) {
        super.setOnClickListener(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BackUiActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackUiActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackUiActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackUiActivity.class.getName());
        super.onStop();
    }

    //用于查询存储卷挂载状态
    private StorageManager mStorageManager;

    /**
     * Reports whether a storage path is mounted by invoking getVolumeState on mStorageManager
     * through reflection. Any reflection failure is logged and leaves state null, which counts as
     * not mounted.
     */
    private boolean isMounted(String mPath) {
        String state = null;
        try {
            Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
            state = (String) getVolumeState.invoke(mStorageManager, mPath);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Only the exact MEDIA_MOUNTED state yields true; a read-only mount or a null state both
        // give false.
        return Environment.MEDIA_MOUNTED.equals(state);

    }

    private ImageView backup_contacts_img;
    private TextView backup_contacts_tv;
    private ImageView backup_sms_img;
    private TextView backup_sms_tv;
    private ImageView backup_mms_img;
    private TextView backup_mms_tv;
    private ImageView backup_calendar_img;
    private TextView backup_calendar_tv;

    /**
     * Shows the result dialog: each LocalDate in the list reveals the row for its data kind, and a
     * failed entry swaps that row's icon for its failure text. Rows for kinds absent from the
     * list, and every row when the list is null or empty, stay as the layout defines them.
     */
    private void showResult(List<LocalDate> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_resuse, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("备份结果");
        if (list != null && list.size() > 0) {
            String[] arr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                arr[i] = list.get(i).toString();
                // Entries are matched by type, not by position, so the list order does not matter
                // and two entries of one type update the same row.
                if (list.get(i).type == LocalDate.LocalDateType.contact) {
                    contactsRelativeLayout = (RelativeLayout) view.findViewById(R.id.backup_contacts);
                    contactsRelativeLayout.setVisibility(View.VISIBLE);
                    // Only a failed entry changes the row further; a successful one leaves its
                    // icon and text as inflated.
                    if (!list.get(i).isSuccess) {
                        backup_contacts_img = (ImageView) view.findViewById(R.id.backup_contacts_img);
                        backup_contacts_img.setVisibility(View.GONE);
                        backup_contacts_tv = (TextView) view.findViewById(R.id.backup_contacts_tv);
                        backup_contacts_tv.setVisibility(View.VISIBLE);
                    }
                }

                if (list.get(i).type == LocalDate.LocalDateType.sms) {
                    smsRelativeLayout = (RelativeLayout) view.findViewById(R.id.backup_sms);
                    smsRelativeLayout.setVisibility(View.VISIBLE);
                    if (!list.get(i).isSuccess) {
                        backup_sms_img = (ImageView) view.findViewById(R.id.backup_sms_img);
                        backup_sms_img.setVisibility(View.GONE);
                        backup_sms_tv = (TextView) view.findViewById(R.id.backup_sms_tv);
                        backup_sms_tv.setVisibility(View.VISIBLE);
                    }
                }
                if (list.get(i).type == LocalDate.LocalDateType.mms) {
                    mmsRelativeLayout = (RelativeLayout) view.findViewById(R.id.backup_mms);
                    mmsRelativeLayout.setVisibility(View.VISIBLE);
                    if (!list.get(i).isSuccess) {
                        backup_mms_img = (ImageView) view.findViewById(R.id.backup_mms_img);
                        backup_mms_img.setVisibility(View.GONE);
                        backup_mms_tv = (TextView) view.findViewById(R.id.backup_mms_tv);
                        backup_mms_tv.setVisibility(View.VISIBLE);
                    }
                }
                if (list.get(i).type == LocalDate.LocalDateType.calendar) {
                    calendarRelativeLayout = (RelativeLayout) view.findViewById(R.id.backup_calendar);
                    calendarRelativeLayout.setVisibility(View.VISIBLE);
                    if (!list.get(i).isSuccess) {
                        backup_calendar_img = (ImageView) view.findViewById(R.id.backup_calendar_img);
                        backup_calendar_img.setVisibility(View.GONE);
                        backup_calendar_tv = (TextView) view.findViewById(R.id.backup_calendar_tv);
                        backup_calendar_tv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Confirm closes the result and then, through isInitExistSDCardSlot, either finishes or
        // shows the no-card tip; that tip's confirm finishes too, because isInitExistSDCardSlot
        // set isRestoreEnd to true.
        View confirmbin = view.findViewById(R.id.linear_backup_confirm);
        confirmbin.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmDialog.dismiss();
                if (isInitExistSDCardSlot()) {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.width = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()
                * 203 / 240;

        confirmDialog.setContentView(view, mParams);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Opens the file-name dialog shown before a backup. The field is prefilled with a fresh
     * default from DateUtil.getFeedLogDate(), and the target line shows the chosen folder or the
     * default path. The left button starts the backup; the right one only closes the dialog.
     */
    private void initDialogView() {
        final Dialog inputDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.path_progress,
                null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_header_title);
        tv_title.setText("备份文件名");

        localDates = DateUtil.getFeedLogDate();
        final EditText inputEdit = (EditText) view.findViewById(R.id.edit);
        inputEdit.setText(localDates);

        TextView textView_path = (TextView) view.findViewById(R.id.path_text);

        if(StringUtil.isNullOrEmpty(transferPath)) {
            textView_path.setText("备份到：" + LocalBackupConstant.DEFAULTPATH);
        } else {
            textView_path.setText("备份到：" + transferPath);
        }

        // confirmbin (bn_right) only dismisses the dialog; no backup starts from it.
        Button confirmbin = (Button) view.findViewById(R.id.bn_right);

        confirmbin.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (inputDialog != null && inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // cancelbtn (bn_left) is the button that validates the name and launches the backup.
        Button cancelbtn = (Button) view.findViewById(R.id.bn_left);
        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // A blank or whitespace-only name keeps the dialog open; the tracing exit calls
                // run before the early return so each enter call is matched.
                if (StringUtil.isNullOrEmpty(inputEdit.getText().toString().trim())) {
                    showMsg("文件名不能为空");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (inputDialog != null && inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                // With nothing ticked only a toast appears. Otherwise the backup runs on a new
                // thread while the progress dialog is shown at once by the message posted right
                // after start().
                if (checkNumber > 0) {

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The LocalDate list follows isSelected positions in fixed order
                            // contact, SMS, MMS, calendar, so ticking positions 0 and 3 yields
                            // [contact, calendar].
                            List<LocalDate> list = new ArrayList<LocalDate>();
                            if (isSelected.get(0)) {
                                LocalDate lDate = new LocalDate();
                                lDate.type = LocalDate.LocalDateType.contact;
                                list.add(lDate);

                            }
                            if (isSelected.get(1)) {
                                LocalDate lDate = new LocalDate();
                                lDate.type = LocalDate.LocalDateType.sms;
                                list.add(lDate);
                            }
                            if (isSelected.get(2)) {
                                LocalDate lDate = new LocalDate();
                                lDate.type = LocalDate.LocalDateType.mms;
                                list.add(lDate);
                            }
                            if (isSelected.get(3)) {
                                LocalDate lDate = new LocalDate();
                                lDate.type = LocalDate.LocalDateType.calendar;
                                list.add(lDate);
                            }

                            // instance is assigned here on the worker thread, so it stays null
                            // until this line runs; the cancel paths check for that.
                            instance = BaseDataBackup.getInstance(context);

                            // The blank check already ran on the click, so the fallback to
                            // localDates is a second guard.
                            String name = inputEdit.getText().toString().trim();
                            if (StringUtil.isNullOrEmpty(name)) {
                                name = localDates;
                            }
                            // A path from the catalog picker wins; otherwise the target is the
                            // getSDCardPath root plus LocalBackupConstant.DEFAULTPATH.
                            if(!StringUtil.isNullOrEmpty(transferRealpath)){
                                backFilePath=transferRealpath;
                            }else{
                                String path = getSDCardPath();
                                backFilePath = path + LocalBackupConstant.DEFAULTPATH;
                                LogUtil.d(TAG, "path = " + backFilePath);
                            }

                            // init comes before the target is set and the backup starts; the
                            // activity is passed as the LocalDataUICallback that receives progress
                            // and the final result.
                            instance.init(name, list, BackUiActivity.this);
                            // The Uri route uses transferRealUri, which the btn_upload handler
                            // requires to be non-null before this dialog can open; the other route
                            // writes to backFilePath.
                            if (CompatUtil.iSAndroid_M()) {
                                instance.setLocalPathUri(transferRealUri);
                                instance.backupUri();
                            } else {
                                instance.setLocalPath(backFilePath);
                                instance.backup();
                            }

                        }
                    }).start();
                    // 显示备份进度框
                    sendEmptyMessage(844103681);
                } else {
                    ToastUtil.showDefaultToast(BackUiActivity.this, "请选择你要备份的条目。。。", 1);

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same 203/240 width rule as the progress dialog.
        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.width = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()
                * 203 / 240;

        inputDialog.setContentView(view, mParams);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
    }

    private RelativeLayout contactsRelativeLayout;
    private RelativeLayout smsRelativeLayout;
    private RelativeLayout mmsRelativeLayout;
    private RelativeLayout calendarRelativeLayout;
    private View ll_bottom;
    private View recover_bottom_linear;

    /**
     * Adapter for the four fixed backup rows; tick state is read from isSelected by position, so
     * notifyDataSetChanged is enough to redraw the checkboxes after isSelected changes.
     */
    class MyBaseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * init runs in the constructor, so the rows, their tick states and checkNumber are ready
         * before the list first asks for a view.
         */
        public MyBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

            init();
        }

        public final class ViewHolder {
            public ImageView img;
            public TextView title;
            public CheckBox cBox;
        }

        /**
         * Adds the four rows in the order the backup thread expects (contacts, SMS, MMS, calendar)
         * and preselects each one whose permission is already held.
         */
        private void init() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.backup_contact);
            map.put("title", "联系人");
            mData.add(map);

            map = new HashMap<String, Object>();
            map.put("img", R.drawable.backup_mms);
            map.put("title", "短信");
            mData.add(map);

            map = new HashMap<String, Object>();
            map.put("img", R.drawable.backup_sms);
            map.put("title", "彩信");
            mData.add(map);

            map = new HashMap<String, Object>();
            map.put("img", R.drawable.backup_calender);
            map.put("title", "日历");
            mData.add(map);

            checkNumber = mData.size();
            checkNumber = 0;
            // A row is preselected only when its permission check passes; with READ_SMS alone
            // granted, rows 1 and 2 become true, rows 0 and 3 false, and checkNumber ends at 2.
            for (int i = 0; i < mData.size(); i++) {
                boolean value = true;
                //权限中心
                if(i == 0 && PermissionHelper.checkPermissions(BackUiActivity.this.context, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS")) {
                    checkNumber++;
                } else if(i == 1 && PermissionHelper.checkPermissions(BackUiActivity.this.context, "android.permission.READ_SMS")){
                    checkNumber++;
                } else if(i == 2 && PermissionHelper.checkPermissions(BackUiActivity.this.context, "android.permission.READ_SMS")){
                    checkNumber++;
                } else if(i == 3 && PermissionHelper.checkPermissions(BackUiActivity.this.context, "android.permission.READ_CALENDAR")){
                    checkNumber++;
                } else {
                    value = false;
                }
                isSelected.put(i,value );
            }

        }

        public int getCount() {
            return mData.size();
        }

        /**
         * Rows are identified by position through mData and isSelected, so getItem and getItemId
         * carry no data.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles row views through ViewHolder: a view is inflated and tagged only when
         * convertView is null, and the item click listener reads the same tag. Image, title and
         * tick state are then rebound from mData and isSelected.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.check_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.cBox = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.img.setBackgroundResource((Integer) mData.get(position).get("img"));
            holder.title.setText(mData.get(position).get("title").toString());
            // Unboxes isSelected.get(position), which has a value for each position because init
            // filled keys 0 to 3.
            holder.cBox.setChecked(isSelected.get(position));

            return convertView;
        }

    }

    /**
     * Removes the files of a cancelled backup. On the iSAndroid_M route the path argument is not
     * used and the chosen tree Uri is scanned instead. Both routes read
     * instance.getLocalFileName(), so instance must already be set.
     */
    public void deleteDir(String path) {
        if (CompatUtil.iSAndroid_M()) {
            deleteFileByUri(transferRealUri);
        } else {
            File dir = new File(path);
            deleteDirWihtFile(dir);
        }

    }

    /**
     * Deletes only the direct files of dir whose names contain the engine's local file name;
     * subfolders and their contents are not visited. A missing path or a non-directory returns at
     * once.
     */
    public void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile() && file.getName().contains(instance.getLocalFileName())) {
                    file.delete();
                }
            }
        } else
            return;
    }

    /**
     * Same matching as deleteDirWihtFile but over the DocumentFile children of the chosen tree
     * Uri, deleting each match through DocumentUtil.deleteFileByUri.
     */
    public void deleteFileByUri(Uri uri) {
        DocumentFile selectedDirectory = DocumentFile.fromTreeUri(this, uri);
        DocumentFile[] files = selectedDirectory.listFiles();
        if (files == null || files.length == 0)
            return;
        for (DocumentFile file : files) {
            // The match is a substring test, so any file whose name contains the engine's file
            // name is removed, not only an exact match.
            if (file.exists() && file.isFile() && file.getName().contains(instance.getLocalFileName())) {
                DocumentUtil.deleteFileByUri(this, file.getUri());
            }
        }
    }

    /**
     * UI side of the backup: localDataUICallback and the name dialog post these codes, and this
     * runs them after the base class's own handling. The percentage code expects arg1 from 0 to
     * 100 and a String in obj.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 844103681: // 显示进度框
                // Resetting isQuit gives each backup a fresh two-press rule on the back key.
                isQuit = false;
                dialog.show();

                break;
            case 844103682: // 关闭进度框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 844103683: // 更新进度
                // arg1 drives both the bar and the label, so 37 shows "37%"; obj holds the "正在备份…"
                // text built in localDataUICallback.
                pb.setProgress(msg.arg1);
                textView.setText(msg.arg1 + "%");
                textView2.setText(msg.obj.toString());
                break;
            case 844103684: // 显示备份结果
                List<LocalDate> list = (List<LocalDate>) msg.obj;
                showResult(list);
                break;
            default:
                break;
        }
    }


    /**
     * Refreshes button and select-all labels from checkNumber: a positive count is shown as 备份（n）,
     * and when all rows are ticked (n equals adapter.getCount(), here 4) the toggle reads 取消 so
     * the next tap clears. onClick reads this label to choose between selecting and clearing, so
     * the two must stay in step.
     */
    private void textChanged() {
        if (checkNumber > 0) {
            btn.setText("备份" + "（" + checkNumber + "）");
            btn_upload.setText("备份" + "（" + checkNumber + "）");
            if (checkNumber == adapter.getCount()) {
                selectText.setText("取消");
            } else {
                selectText.setText("全选");
            }
        } else {
            btn.setText("备份");
            btn_upload.setText("备份");
            selectText.setText("全选");
        }
    }

    /**
     * Handles three kinds of return: the catalog picker's folder, the document picker's tree Uri,
     * and the settings page opened for a permission, which is checked again here on return.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // The catalog result is recognised by result code 1231, not by request code; both extras
        // must be non-empty for the choice to be taken.
        if (resultCode == 1231) {
            transferPath = data.getStringExtra("backPath");
            String realpath=data.getStringExtra("realpath");
            if(!StringUtil.isNullOrEmpty(realpath) && !StringUtil.isNullOrEmpty(transferPath)){
                transferPath = handlerFileName(transferPath);
                btn_upload_path.setText(transferPath);
                transferRealpath=realpath;
            }

        } else if (requestCode == 12323) {
            // For request code 12323 the returned Intent's data is the chosen folder's tree Uri.
            // The Uri itself is kept for backupUri and deleteFileByUri, while the decoded path is
            // turned into a display string.
            if (data != null) {
                Uri uri = data.getData();
                transferPath = uri.getEncodedPath();
                transferRealUri = uri;
                transferPath = Uri.decode(transferPath);
                transferPath = DocumentUtil.buildDocumentUriUsingRealPath(transferPath);
                DocumentUtil.setSDUriLongTimePermission(context, transferRealUri);
                transferPath = handlerFileName(transferPath);
                btn_upload_path.setText(transferPath);
            }
        } else if (REQUEST_PERMISSION_CONTACTS == requestCode) {
            // Back from the settings page: rows are ticked only if the permission is now held; a
            // still-denied permission changes nothing.
            if (PermissionHelper.checkPermissions(this,
                    "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS")) {
                handleGrantedEvent(requestCode);
            }
        } else if (REQUEST_PERMISSION_SMS == requestCode) {
            if (PermissionHelper.checkPermissions(this,
                    "android.permission.READ_SMS")) {
                handleGrantedEvent(requestCode);
            }
        } else if (REQUEST_PERMISSION_CALENDAR == requestCode) {
            if (PermissionHelper.checkPermissions(this,
                    "android.permission.READ_CALENDAR")) {
                handleGrantedEvent(requestCode);
            }
        } else if (REQUEST_ALL_PERMISSIONS == requestCode) {
            // After the batch request or the settings page from select-all,
            // handleAllPermissionGranted re-applies every permission now held.
            handleAllPermissionGranted();
        }

    }

    /**
     * Turns a tree path into a display label. "/tree/primary" is replaced by /内置存储. Any other tree
     * path keeps only the part from the first "/" after its first eight characters, prefixed by
     * /SD卡: "/tree/ABCD-1234:dir/sub" becomes "/SD卡/sub". Paths without "/tree/" come back
     * unchanged.
     */
    private String handlerFileName(String fileName){
        if (!StringUtils.isEmpty(fileName) && fileName.contains("/tree/")) {
            if (fileName.contains("/tree/primary")) {
                fileName = fileName.replace("/tree/primary", "/内置存储");
            } else {
                int index = fileName.substring(8).indexOf("/");
                fileName = "/SD卡" + fileName.substring(8).substring(index);
            }
        }

        return fileName;
    }

    /**
     * Receives engine events: a progress event becomes a percentage message, and any other event
     * is treated as the end of the backup, closing the progress dialog and showing the result
     * list. Views are touched only later in handleStateMessage, since the backup was started from
     * a worker thread.
     */
    @Override
    public void localDataUICallback(McsEvent event, McsParam param, List<LocalDate> list, LocalDate ldate) {
        if (event == McsEvent.progress) {//进度通知事件

            int progress = 0;
            // The percentage is done count times 100 over total with integer division: paramInt
            // {3, 8} gives 300 / 8 = 37. A null param or a zero total leaves 0 instead of dividing
            // by zero.
            if (param != null && param.paramInt[1] != 0) {
                progress = (param.paramInt[0] * 100) / param.paramInt[1];
            }
            Message msg = new Message();
            msg.arg1 = progress;
            // Without a current LocalDate, obj stays null and no label text is built.
            if (ldate != null) {
                String date = "正在备份";
                if (ldate.type == LocalDate.LocalDateType.mms) {
                    date = date + "彩信 · · ·";
                } else if (ldate.type == LocalDate.LocalDateType.sms) {
                    date = date + "短信 · · ·";
                } else if (ldate.type == LocalDate.LocalDateType.calendar) {
                    date = date + "日历 · · ·";
                } else if (ldate.type == LocalDate.LocalDateType.contact) {
                    date = date + "联系人 · · ·";
                }
                msg.obj = date;
            }

            msg.what = 844103683;
            sendMessage(msg);
            // At exactly 100 percent the catalog path is added to the list stored under
            // "backup_tosdcard_path_or_newcreate_select".
            if (msg.arg1 == 100) {
                //将备份路径记录到SharedPreferences
                SavePathSPUtil.getInstance(BackUiActivity.this).addDataList("backup_tosdcard_path_or_newcreate_select", transferRealpath);
            }

        } else {//备份结束事件--备份结果
            // The close message is posted before the result message, so the progress dialog is
            // gone by the time the result dialog opens.
            sendEmptyMessage(844103682);
            Message msg = new Message();
            msg.what = 844103684;
            msg.obj = list;
            sendMessage(msg);

        }
    }

    /**
     * Grant callback from the base activity: the batch code re-applies all permissions, any other
     * code ticks the rows for that single permission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (REQUEST_ALL_PERMISSIONS == requestCode) {
            handleAllPermissionGranted();
        } else {
            handleGrantedEvent(requestCode);
        }
    }

    /**
     * Asks for one permission after an item tap. When the helper reports that no rationale should
     * be shown, a dialog offers the app's settings page, started for result with the same code so
     * onActivityResult re-checks on return; otherwise the system request is made directly. An
     * empty name does nothing.
     */
    private void requestPermission(@NonNull String permissionName, final int requestCode) {
        if (TextUtils.isEmpty(permissionName)) {
            return;
        }
        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permissionName)) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, ""),
                    PermissionHelper.getPermissionRetionale(this, permissionName),
                    "取消", "去设置", new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            Intent intent = null;
                            try {
                                // The app's details page is tried first; if no activity handles
                                // it, the general application settings list is opened with the
                                // same request code.
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData
                                        (Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            PermissionHelper.requestPermission(BackUiActivity.this, "", requestCode, permissionName);
        }
    }

    /**
     * Ticks the rows covered by a newly granted permission and counts each: contacts ticks row 0,
     * SMS ticks rows 1 and 2 (count plus 2), calendar ticks row 3. Then redraws the list and
     * labels.
     */
    private void handleGrantedEvent(int requestCode) {
        if (REQUEST_PERMISSION_CONTACTS == requestCode) {
            checkNumber++;
            isSelected.put(0, true);
        } else if (REQUEST_PERMISSION_SMS == requestCode) {
            checkNumber++;
            isSelected.put(1, true);
            checkNumber++;
            isSelected.put(2, true);
        } else if (REQUEST_PERMISSION_CALENDAR == requestCode) {
            checkNumber++;
            isSelected.put(3, true);
        }
        if (checkNumber > 0) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        textChanged();
    }

    /**
     * Rebuilds the count from scratch after a batch request: checkNumber restarts at 0 and each
     * held permission ticks its rows, so contacts and calendar held gives rows 0 and 3 and a count
     * of 2. Rows whose permission is missing keep their earlier isSelected value.
     */
    private void handleAllPermissionGranted() {
        checkNumber = 0;
        if (PermissionHelper.checkPermissions(BackUiActivity.this,
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS")) {
            checkNumber++;
            isSelected.put(0, true);
        }
        if (PermissionHelper.checkPermissions(BackUiActivity.this,
                "android.permission.READ_SMS")) {
            checkNumber++;
            isSelected.put(1, true);
            checkNumber++;
            isSelected.put(2, true);
        }
        if (PermissionHelper.checkPermissions(BackUiActivity.this, "android.permission.READ_CALENDAR")) {
            checkNumber++;
            isSelected.put(3, true);
        }
        if (checkNumber > 0) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        textChanged();
    }

    /**
     * Screen clicks: back finishes, the select toggle selects or clears all rows, the backup
     * button checks the target location and then opens the name dialog, and the path row opens the
     * folder picker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btn_select:
                // The label set by textChanged decides the mode: 全选 selects every row whose
                // permission is held and collects the rest for a request; any other label clears
                // all.
                if ("全选".equals(selectText.getText().toString())) {
                    // Counting restarts from zero because each held kind is added again below;
                    // with all four held the total is 4.
                    checkNumber=0;
                    boolean queryPermission = true;
                    ArrayList<String> requestList = new ArrayList<String>();
                    StringBuilder stringBuilder = new StringBuilder();
                    if (PermissionHelper.checkPermissions(this, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS")) {
                        checkNumber++;
                        isSelected.put(0, true);
                    } else {
                        requestList.add("android.permission.READ_CONTACTS");
                        stringBuilder.append("通讯录");
                        // If the helper reports no rationale for a missing permission,
                        // queryPermission becomes false and the user is sent to the settings page
                        // instead of the system request; for contacts, a missing rationale on
                        // either the read or the write permission is enough.
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")
                                || !PermissionHelper.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_CONTACTS")) {
                            queryPermission = false;
                        }
                    }
                    if (PermissionHelper.checkPermissions(this, "android.permission.READ_SMS")) {
                        checkNumber++;
                        isSelected.put(1, true);
                        checkNumber++;
                        isSelected.put(2, true);
                    } else {
                        requestList.add("android.permission.READ_SMS");
                        stringBuilder.append("短彩信");
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, "android.permission.READ_SMS")) {
                            queryPermission = false;
                        }
                    }
                    if (PermissionHelper.checkPermissions(this, "android.permission.READ_CALENDAR")) {
                        checkNumber++;
                        isSelected.put(3, true);
                    } else {
                        requestList.add("android.permission.READ_CALENDAR");
                        stringBuilder.append("日历");

                        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, "android.permission.READ_CALENDAR")) {
                            queryPermission = false;
                        }

                    }
                    // stringBuilder names the missing kinds in order, e.g. 通讯录日历 when contacts and
                    // calendar are missing, for the settings dialog text.
                    if (requestList.size() > 0) {
                        if (!queryPermission) {
                            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, ""),
                                    context.getString(R.string.dlg_content_request_reason, stringBuilder.toString()),
                                    "取消", "去设置", new ConfirmDialog.DialogCallback() {
                                        @Override
                                        public void submit() {
                                            Intent intent = null;
                                            try {
                                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                                startActivityForResult(intent, REQUEST_ALL_PERMISSIONS);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                                startActivityForResult(intent, REQUEST_ALL_PERMISSIONS);
                                            }

                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                        } else {
                            // Only missing permissions are requested; held ones were counted above
                            // and are re-applied by handleAllPermissionGranted when the grant
                            // callback arrives.
                            requestList.trimToSize();
                            String[] requestPermissions = new String[requestList.size()];
                            requestList.toArray(requestPermissions);
                            PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS, requestPermissions);
                        }
                    }
                    if (checkNumber > 0) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                } else {
                    // Clearing unticks every position and zeroes the count, whatever permissions
                    // are held.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        isSelected.put(i, false);
                    }
                    checkNumber = 0;
                    ll_bottom.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                textChanged();
                break;
            case R.id.btn_upload:

                // On the iSAndroid_M route a backup needs a chosen tree Uri; without one a tip
                // dialog offers the picker, and the tracing exit calls run before the early return
                // to match the enter call.
                if (CompatUtil.iSAndroid_M() && (transferRealUri == null)) {
                    // 弹出对话框
                    initDialogBySDK();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // isInitExistSDCard returns false only after opening the SD card tip; that tip's
                // confirm then opens the name dialog because isRestoreEnd was set to false.
                if (isInitExistSDCard()) {
                    initDialogView();
                }
                break;
            // Both routes end in onActivityResult: the document picker on the iSAndroid_M route,
            // SelectCatalogActivity otherwise.
            case R.id.upload_path_layout:
                goToSdCardByVersion();
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tip dialog about SD card storage, shown before a backup (isExistSDCard true) or after one
     * (false). Its "don't remind" checkbox is saved under "check_state_zb" on confirm; a stored
     * true makes isInitExistSDCard and isInitExistSDCardSlot skip this dialog afterwards.
     */
    private void initDialogNoSDCard(final boolean isExistSDCard) {
        final Dialog tips_dialog = new Dialog(this, R.style.dialog);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.recover_tip_dialog_layout, null);

        ck = (CheckBox) view.findViewById(R.id.notipcheckbox);
        check_box_linearlayout = (RelativeLayout) view.findViewById(R.id.check_box_linearlayout);
        check_box_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping anywhere in the row flips the checkbox, not only the box itself.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (ck.isChecked()) {
                    ck.setChecked(false);
                } else {
                    ck.setChecked(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final ImageView imagedown_image = (ImageView) view.findViewById(R.id.imagedown_image);
        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
        final View tipsLine = view.findViewById(R.id.tipsLine);
        tipsLine.setVisibility(View.GONE);
        final View tips_zb = view.findViewById(R.id.tips_zb);
        tips_zb.setVisibility(View.GONE);
        final View nosdcard_beifen_tips_zb = view.findViewById(R.id.nosdcard_beifen_tips_zb);
        nosdcard_beifen_tips_zb.setVisibility(View.GONE);

        final TextView view5 = (TextView) view.findViewById(R.id.tv_dialog_text);
        if(isExistSDCard){
            view5.setText(context.getString(R.string.tip_content_tv));
        }else{
            view5.setText(context.getString(R.string.nosdcard_beifen_slot_tv));
        }

        final LinearLayout mSDCardTipsLinearLayout = (LinearLayout) view.findViewById(R.id.linearrecover_detailed);
        mSDCardTipsLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The expandable help matches the message: tips_zb goes with the card message,
                // nosdcard_beifen_tips_zb with the no-card one; a second tap collapses it and
                // restores the arrow.
                if(isExistSDCard){
                    if (tips_zb.getVisibility() == View.GONE) {
                        tips_zb.setVisibility(View.VISIBLE);
                        imagedown_image.setBackgroundResource(R.drawable.up_zb);
                        tipsLine.setVisibility(View.VISIBLE);
                    } else {
                        tips_zb.setVisibility(View.GONE);
                        tipsLine.setVisibility(View.GONE);
                        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
                    }
                }else{
                    if (nosdcard_beifen_tips_zb.getVisibility() == View.GONE) {
                        nosdcard_beifen_tips_zb.setVisibility(View.VISIBLE);
                        imagedown_image.setBackgroundResource(R.drawable.up_zb);
                        tipsLine.setVisibility(View.VISIBLE);
                    } else {
                        nosdcard_beifen_tips_zb.setVisibility(View.GONE);
                        tipsLine.setVisibility(View.GONE);
                        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button bn_right = (Button) view.findViewById(R.id.bn_right);
        bn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (tips_dialog != null && tips_dialog.isShowing()) {
                    // Writes the checkbox state each time, true or false, before closing.
                    if (ck.isChecked()) {
                        ConfigUtil.LocalConfigUtil.putBoolean(BackUiActivity.this, "check_state_zb", true);
                    } else {
                        ConfigUtil.LocalConfigUtil.putBoolean(BackUiActivity.this, "check_state_zb", false);
                    }

                    tips_dialog.dismiss();

                    // isRestoreEnd picks the next step: before a backup the name dialog opens,
                    // after a result the screen finishes.
                    if (!isRestoreEnd) {
                        initDialogView();
                    } else {
                        finish();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.width = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()
                * 203 / 240;

        tips_dialog.setContentView(view, mParams);
        tips_dialog.setCanceledOnTouchOutside(false);
        tips_dialog.show();
    }

    /**
     * Tip shown when a backup is attempted on the iSAndroid_M route with no folder chosen. It
     * reuses the SD card tip layout with the checkbox and help section hidden; the left button,
     * relabelled 选择, opens the folder picker and closes the tip, and the right one, 关闭, only
     * closes it.
     */
    private void initDialogBySDK() {
        final Dialog tips_dialog = new Dialog(this, R.style.dialog);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.recover_tip_dialog_layout, null);

        ck = (CheckBox) view.findViewById(R.id.notipcheckbox);
        check_box_linearlayout = (RelativeLayout) view.findViewById(R.id.check_box_linearlayout);
        check_box_linearlayout.setVisibility(View.GONE);
        final ImageView imagedown_image = (ImageView) view.findViewById(R.id.imagedown_image);
        imagedown_image.setBackgroundResource(R.drawable.tip_recover_help_open);
        final View tipsLine = view.findViewById(R.id.tipsLine);
        tipsLine.setVisibility(View.GONE);
        final View tips_zb = view.findViewById(R.id.tips_zb);
        tips_zb.setVisibility(View.GONE);
        final View nosdcard_beifen_tips_zb = view.findViewById(R.id.nosdcard_beifen_tips_zb);
        nosdcard_beifen_tips_zb.setVisibility(View.GONE);

        final TextView view5 = (TextView) view.findViewById(R.id.tv_dialog_text);
        view5.setText(context.getString(R.string.tip_content_sdk));

        final LinearLayout mSDCardTipsLinearLayout = (LinearLayout) view.findViewById(R.id.linearrecover_detailed);
        mSDCardTipsLinearLayout.setVisibility(View.GONE);

        Button bn_right = (Button) view.findViewById(R.id.bn_right);


        bn_right.setText("关闭");
        Button bn_left = (Button) view.findViewById(R.id.bn_left);
        bn_left.setText("选择");
        bn_left.setVisibility(View.VISIBLE);
        bn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker is launched before the tip closes; its result reaches
                // onActivityResult and sets transferRealUri, after which the backup button opens
                // the name dialog.
                goToSdCardByVersion();
                if (tips_dialog != null && tips_dialog.isShowing()) {
                    tips_dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (tips_dialog != null && tips_dialog.isShowing()) {
                    tips_dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.width = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()
                * 203 / 240;

        tips_dialog.setContentView(view, mParams);
        tips_dialog.setCanceledOnTouchOutside(false);
        tips_dialog.show();
    }

    /**
     * Treats the device as having an SD card slot when at least two paths from
     * ExSDCardUtil.getSDCardPaths are not USB paths: internal storage plus a card gives 2 and
     * true, internal storage alone gives 1 and false.
     */
    private boolean isExistSDCardSlot() {
        boolean isExistSD = false;
        String[] paths = ExSDCardUtil.getSDCardPaths(context);
        int number = 0;
        for (int i = 0; i < paths.length; i++) {
            if (!paths[i].contains("/usb")) {
                number++;
            }
        }
        // number starts at zero and only grows, so this test equals number < 2.
        if (number >= 0 && number < 2) {
            isExistSD = false;
        } else {
            isExistSD = true;
        }
        return isExistSD;
    }

    /**
     * Check before opening the name dialog. Returns true to go on when there is no slot, when at
     * least two volumes are mounted, or when the no-remind choice is saved; a slot with fewer than
     * two mounted volumes and no saved choice shows the SD card tip and returns false.
     */
    private boolean isInitExistSDCard() {
        // Set before any return, so a tip opened below leads to the name dialog on confirm.
        isRestoreEnd = false;
        ExSDCardUtil.initMountSdcards(getApplicationContext());

        boolean existSD = isExistSDCardSlot();
        if (existSD && !isMoreNumSDCard()) {
            boolean flag = ConfigUtil.LocalConfigUtil.getBoolean( BackUiActivity.this, "check_state_zb", false);
            LogUtil.d(TAG, "flag " + flag);
            if (flag) {
                return true;
            } else {
                initDialogNoSDCard(true);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Check after the result dialog. With a card slot it returns true and the caller finishes;
     * without one it returns true only if the no-remind choice is saved, else it shows the no-card
     * tip, whose confirm finishes because isRestoreEnd is true here.
     */
    private boolean isInitExistSDCardSlot() {
        isRestoreEnd = true;
        if (isExistSDCardSlot()) {
            return true;
        } else {
            boolean flag = ConfigUtil.LocalConfigUtil.getBoolean( BackUiActivity.this, "check_state_zb", false);
            LogUtil.d(TAG, "flag " + flag);
            if (flag) {
                return true;
            } else {
                initDialogNoSDCard(false);
                return false;
            }
        }
    }

    /**
     * Counts the paths from getSDCardPaths that isMounted reports as mounted; two or more, such as
     * internal storage and a mounted card, return true.
     */
    private boolean isMoreNumSDCard() {
        // 统计已挂载的存储卷数量
        String[] nsdpaths = getSDCardPaths();
        int number = 0;

        for (String nsdpath : nsdpaths) {
            if (isMounted(nsdpath)) {
                number++;
            }

        }
        if (number >= 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按系统版本选择备份目录
     */
    private void goToSdCardByVersion() {
        // On the iSAndroid_M route DocumentUtil opens a folder picker whose result reaches
        // onActivityResult as a tree Uri; otherwise SelectCatalogActivity is started with request
        // code 1231, and onActivityResult recognises its answer by result code 1231.
        if (CompatUtil.iSAndroid_M()) {
            DocumentUtil.performDirectoryChoose(this);
        } else {
            Intent selectCatalogIntent = new Intent(BackUiActivity.this, SelectCatalogActivity.class);
            startActivityForResult(selectCatalogIntent, 1231);
        }
    }
}
