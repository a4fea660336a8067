/*
 * Lets the user pick which kinds of data (contacts, MMS, SMS, calendar) to restore from one local
 * backup file, then runs the restore and reports the result. The file path arrives as the intent
 * extra "path". The adapter turns the file types found at that path into checkable rows, and each
 * row's check state is tied to a runtime permission. Confirming hands the checked LocalDate items
 * to BaseDataRestore. That engine reports back through localDataUICallback, which posts messages
 * that handleStateMessage turns into progress and result dialogs. mData, isSelected,
 * localDateIndex and checkNumber all describe the same rows by position and must change together.
 * SMS/MMS restores first require this app to become the default SMS app, and the user is
 * afterwards offered a way to switch back.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.support.annotation.NonNull;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.localbackup.BaseDataRestore;
import com.chinamobile.mcloud.client.localbackup.LocalDataUICallback;
import com.chinamobile.mcloud.client.localbackup.LocalDate;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the row state and both dialogs. It is also the LocalDataUICallback passed to
 * the restore engine, so engine progress and completion arrive in localDataUICallback.
 */
@NBSInstrumented
public class RestoreActivity extends BasicActivity implements LocalDataUICallback {
    public NBSTraceUnit _nbs_trace;
    /**
     * Built in onCreate; its constructor fills mData, isSelected and localDateIndex and sets the
     * initial checkNumber.
     */
    private MyBaseAdapter adapter;
    /**
     * File name of the backup path. It is shown as the page title, parsed as a yyyyMMddHHmmss
     * timestamp for the date line, and reused as the text of the restore confirm dialog.
     */
    private String titleText;
    /**
     * Count of checked rows. It drives the restore button label, the select-all label and whether
     * the bottom bar is shown; textChanged caps it at mData.size().
     */
    private int checkNumber = 0;
    /**
     * Restore engine from BaseDataRestore.getInstance, assigned in startRestore. Both cancel paths
     * check it for null, so before the first restore they only dismiss or do nothing.
     */
    private BaseDataRestore instance;

    private ListView listview;
    /**
     * One map per row with the keys "img" (drawable id), "title" (label) and localDateName (the
     * LocalDateType). The list index is the ListView row position.
     */
    private List<Map<String, Object>> mData;
    /**
     * Row position to checked state. getView binds checkboxes from it and startRestore walks it by
     * index 0..size-1, so keys must stay contiguous from 0.
     */
    public Map<Integer, Boolean> isSelected;
    /**
     * Row position to a LocalDate that carries only its type; startRestore passes these objects to
     * the engine.
     */
    public Map<Integer, LocalDate> localDateIndex;
    /**
     * dialog is the progress dialog built once in onCreate; confirmDialog is the result dialog,
     * empty until showResult fills it.
     */
    private Dialog dialog, confirmDialog;
    /**
     * Application context set in onCreate, used for permission checks and string lookups.
     */
    private Context context;
    private ProgressBar pb;
    private TextView textView, textView2;
    /**
     * Backup file path taken from the intent in onCreate; it is passed to the engine and to
     * DocumentUtil.
     */
    private String path;
    private Button btn;
    private View view = null;
    /**
     * Back-key state of the progress dialog: the first press only sets it and shows a hint, and
     * the second press cancels the restore.
     */
    private boolean isQuit = false;
    @SuppressWarnings("unchecked")
    private TextView selectText;
    /**
     * recover_bottom_linear holds the restore button and is visible only while checkNumber is
     * above zero.
     */
    private RelativeLayout ivBackLayout, recover_bottom_linear;

    /**
     * Row containers, icons and failure labels inside the result dialog layout, looked up afresh
     * each time showResult runs.
     */
    private RelativeLayout mmsRelativeLayout, smsRelativeLayout, calendarRelativeLayout, contactsRelativeLayout;
    private ImageView backup_mms_img, backup_sms_img, backup_calendar_img, backup_contacts_img;
    private TextView backup_mms_tv, backup_sms_tv, backup_calendar_tv, backup_contacts_tv;

    /**
     * Request codes for permission prompts and settings screens. They differ from 1 and 2, which
     * onActivityResult reserves for the default-SMS-app screens.
     */
    private static final int REQUEST_PERMISSION_CONTACTS = 10;
    private static final int REQUEST_PERMISSION_SMS = 11;
    private static final int REQUEST_PERMISSION_CALENDAR = 12;
    private static final int REQUEST_ALL_PERMISSIONS = 13;
    /**
     * Key under which each mData row stores its LocalDateType.
     */
    private final String localDateName = "localDate";

    /**
     * Linear scan of mData for the first row whose type is the same enum constant; returns its
     * index, or -1 when the backup holds no such kind. Only the first match is returned.
     */
    private int getDatePosition(LocalDate.LocalDateType localDateType) {
        int resultPostion = -1;
        int i = 0;
        for (Map<String, Object> map : mData) {
            Object object = map.get(localDateName);
            if (localDateType == object) {
                resultPostion = i;
                break;
            }
            i++;
        }
        return resultPostion;
    }

    /**
     * 处理权限被允许事件
     *
     * @param requestCode 请求码
     */
    private void handleGrantedEvent(int requestCode) {
        // Checks the rows covered by a newly granted permission. checkNumber is incremented per
        // matched row without looking at the old state, and textChanged later caps it at the row
        // count.
        int datePosition = -1;
        if (REQUEST_PERMISSION_CONTACTS == requestCode) {
            datePosition = getDatePosition(LocalDate.LocalDateType.contact);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        } else if (REQUEST_PERMISSION_SMS == requestCode) {
            datePosition = getDatePosition(LocalDate.LocalDateType.sms);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
            datePosition = getDatePosition(LocalDate.LocalDateType.mms);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        } else if (REQUEST_PERMISSION_CALENDAR == requestCode) {
            datePosition = getDatePosition(LocalDate.LocalDateType.calendar);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        }
        // Bottom bar follows the count; with zero checked rows there is nothing to restore.
        if (checkNumber > 0) {
            recover_bottom_linear.setVisibility(View.VISIBLE);
        } else {
            recover_bottom_linear.setVisibility(View.GONE);
        }
        // getView reads isSelected on every bind, so the list must be redrawn for the new checks
        // to show.
        adapter.notifyDataSetChanged();
        textChanged();
    }

    /**
     * Handles the result of the combined request: recounts from zero and re-checks each
     * permission, since the user may have granted only some. Rows are only ever set to true here,
     * and the bar is only shown, never hidden.
     */
    private void handleAllPermissionGranted() {
        checkNumber = 0;
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
            int datePosition = getDatePosition(LocalDate.LocalDateType.contact);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        }
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
            int datePosition = getDatePosition(LocalDate.LocalDateType.sms);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
            datePosition = getDatePosition(LocalDate.LocalDateType.mms);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        }
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR)) {
            int datePosition = getDatePosition(LocalDate.LocalDateType.calendar);
            if (-1 != datePosition) {
                checkNumber++;
                isSelected.put(datePosition, true);
            }
        }
        if (checkNumber > 0) {
            recover_bottom_linear.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        textChanged();
    }

    /**
     * Asks for one permission. If the helper reports that no rationale should be shown, the user
     * is sent to the app's settings page; the return lands in onActivityResult under the same
     * request code, where the permission is checked again. A null or empty permission returns at
     * once, which is what the item click relies on for unknown row types.
     */
    private void requestPermission(@NonNull final String permission, final int requestCode) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        if (!PermissionHelper.shouldShowRequestPermissionRationale(RestoreActivity.this, permission)) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(RestoreActivity.this, ""), PermissionHelper.getPermissionRetionale(RestoreActivity.this, permission),
                    "取消", "去设置", new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            // Opens this package's details page in system settings.
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                // If no activity handles the details page, it falls back to the
                                // general application list, keeping the same request code.
                                e.printStackTrace();
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        } else {
            // Otherwise it asks through the system prompt, and a grant comes back via
            // onPermissionsGranted.
            PermissionHelper.requestPermission(this, "", requestCode, permission);
        }
    }

    /**
     * Offers to move the default SMS role back. The sure button opens the default-app chooser with
     * request code 2, and onActivityResult finishes the activity for that code whatever the
     * outcome.
     */
    private void setRestoreTip() {
        ConfirmDialog dialogTip = new ConfirmDialog(RestoreActivity.this, R.style.dialog);
        dialogTip.setSureCallback(new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {
                SMSUtil.jumpSelectDefaultSmsPackage(RestoreActivity.this, 2, false);
            }
        });
        dialogTip.setNoTitleMode(false);
        dialogTip.setTitle(RestoreActivity.this.getString(R.string.sms_privilege_title));
        dialogTip.setText(RestoreActivity.this.getString(R.string.sms_privilege_tips));
        dialogTip.setLeftBtn(RestoreActivity.this.getString(R.string.sms_privilege_button));
        dialogTip.show();
    }

    /**
     * Fills confirmDialog from the engine's result list. Each LocalDate type makes its row
     * visible, and for a failed item the success icon is hidden and the failure text shown. A null
     * or empty list leaves every row as the layout defines it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showResult(List<LocalDate> localDateList) {
        View dialogView = LayoutInflater.from(RestoreActivity.this).inflate(R.layout.dialog_backup_resuse, null);
        TextView tv_title = ((TextView) dialogView.findViewById(R.id.tv_title));
        tv_title.setText("恢复结果");
        // Types other than the four handled here add no row.
        if (localDateList != null && localDateList.size() > 0) {
            int length = localDateList.size();
            String[] arr = new String[length];
            for (int i = 0, isize = localDateList.size(); i < isize; i++) {
                arr[i] = localDateList.get(i).toString();
                if (localDateList.get(i).type == LocalDate.LocalDateType.contact) {
                    contactsRelativeLayout = (RelativeLayout) dialogView.findViewById(R.id.backup_contacts);
                    contactsRelativeLayout.setVisibility(View.VISIBLE);
                    if (!localDateList.get(i).isSuccess) {
                        backup_contacts_img = (ImageView) dialogView.findViewById(R.id.backup_contacts_img);
                        backup_contacts_img.setVisibility(View.GONE);
                        backup_contacts_tv = (TextView) dialogView.findViewById(R.id.backup_contacts_tv);
                        backup_contacts_tv.setVisibility(View.VISIBLE);
                    }
                }
                if (localDateList.get(i).type == LocalDate.LocalDateType.sms) {
                    smsRelativeLayout = (RelativeLayout) dialogView.findViewById(R.id.backup_sms);
                    smsRelativeLayout.setVisibility(View.VISIBLE);
                    if (!localDateList.get(i).isSuccess) {
                        backup_sms_img = (ImageView) dialogView.findViewById(R.id.backup_sms_img);
                        backup_sms_img.setVisibility(View.GONE);
                        backup_sms_tv = (TextView) dialogView.findViewById(R.id.backup_sms_tv);
                        backup_sms_tv.setVisibility(View.VISIBLE);
                    }
                }
                if (localDateList.get(i).type == LocalDate.LocalDateType.mms) {
                    mmsRelativeLayout = (RelativeLayout) dialogView.findViewById(R.id.backup_mms);
                    mmsRelativeLayout.setVisibility(View.VISIBLE);
                    if (!localDateList.get(i).isSuccess) {
                        backup_mms_img = (ImageView) dialogView.findViewById(R.id.backup_mms_img);
                        backup_mms_img.setVisibility(View.GONE);
                        backup_mms_tv = (TextView) dialogView.findViewById(R.id.backup_mms_tv);
                        backup_mms_tv.setVisibility(View.VISIBLE);
                    }
                }
                if (localDateList.get(i).type == LocalDate.LocalDateType.calendar) {
                    calendarRelativeLayout = (RelativeLayout) dialogView.findViewById(R.id.backup_calendar);
                    calendarRelativeLayout.setVisibility(View.VISIBLE);
                    if (!localDateList.get(i).isSuccess) {
                        backup_calendar_img = (ImageView) dialogView.findViewById(R.id.backup_calendar_img);
                        backup_calendar_img.setVisibility(View.GONE);
                        backup_calendar_tv = (TextView) dialogView.findViewById(R.id.backup_calendar_tv);
                        backup_calendar_tv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The confirm button closes the result dialog, then either finishes or first offers to
        // restore the previous default SMS app.
        dialogView.findViewById(R.id.linear_backup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmDialog.dismiss();
                // Stays "" below Lollipop, and in that case the outer else finishes directly.
                String defaultPackage = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
                }
                // Package name saved in local config under "default_sms_app"; it is compared with
                // this app's own package.
                String backupDefaultSms = ConfigUtil.LocalConfigUtil.getString(RestoreActivity.this, "default_sms_app");
                String currentPackageName = RestoreActivity.this.getPackageName();
                // The tip appears only when this app is the current default SMS app and the saved
                // package is some other app. For example, saved "x" and current default equal to
                // this package shows the tip; saved equal to this package just finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 当前应用仍是默认短信应用且原默认应用不是本应用时，提示用户切换回去
                    if (!StringUtil.isNullOrEmpty(currentPackageName)
                            && !currentPackageName.equals(backupDefaultSms)
                            && currentPackageName.equals(defaultPackage)) {
                        setRestoreTip();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Dialog width is 203/240 of the screen width in integer pixels, e.g. 1080 * 203 / 240 =
        // 913.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        layoutParams.width = screenWidth * 203 / 240;
        confirmDialog.setContentView(dialogView, layoutParams);
        // A tap outside does not dismiss, so this dialog's confirm button is where the activity
        // finishes.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Runs on the worker thread started by the restore button. It collects the checked LocalDates
     * by walking positions 0..size-1 and notes whether any is SMS or MMS. It then initialises the
     * shared engine with the path, that list and this activity as callback. Writing messages
     * requires the default SMS role. If it is missing, the chooser opens with request code 1 and
     * onActivityResult starts the restore later. Otherwise the progress message is posted and
     * restore() is called on this worker thread.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startRestore() {
        List<LocalDate> restoreDates = new ArrayList<LocalDate>();
        boolean isMmsOrSms = false;
        for (int i = 0, size = isSelected.size(); i < size; i++) {
            // isSelected.get returns a Boolean that is unboxed here, which relies on init having
            // put a value for every position.
            if (isSelected.get(i)) {
                LocalDate date = localDateIndex.get(i);
                if (date != null) {
                    restoreDates.add(date);
                    LocalDate.LocalDateType datetype = date.type;
                    if (datetype == LocalDate.LocalDateType.mms || datetype == LocalDate.LocalDateType.sms) {
                        isMmsOrSms = true;
                    }
                }
            }
        }
        // init must run before either branch, because the deferred path in onActivityResult calls
        // restore() on this same instance.
        instance = BaseDataRestore.getInstance(context);
        instance.init(path, restoreDates, this);
        if (isMmsOrSms) {
            if (SMSUtil.isNotDefaultSmsPackage()) {
                SMSUtil.jumpSelectDefaultSmsPackage(RestoreActivity.this, 1, true);
            } else {
                // Shows the progress dialog through the message handler before the restore starts.
                sendEmptyMessage(844103691);
                instance.restore();
            }
        } else {
            sendEmptyMessage(844103691);
            instance.restore();
        }
    }

    /**
     * Syncs the button and select-all labels with checkNumber, after capping it at the row count.
     * Example: with 3 rows and checkNumber 3, the button reads "恢复（3）" and the toggle reads "全不选";
     * with 1 checked it reads "全选". onClick branches on this label text, so the label is the
     * select-all state.
     */
    private void textChanged() {
        if (checkNumber > mData.size()) {
            checkNumber = mData.size();
        }
        if (checkNumber > 0) {
            btn.setText("恢复（" + checkNumber + "）");
            if (checkNumber == adapter.getCount()) {
                selectText.setText("全不选");
            } else {
                selectText.setText("全选");
            }
        } else {
            btn.setText("恢复");
            selectText.setText("全选");
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 844103691: // 显示恢复进度框
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case 844103692: // 关闭恢复进度框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 844103693: // 更新恢复进度
                // arg1 holds the percent computed in localDataUICallback and obj holds the stage
                // text built there.
                pb.setProgress(msg.arg1);
                textView.setText(msg.arg1 + "%");
                textView2.setText(msg.obj.toString());
                break;
            case 844103694: // 显示恢复结果
                @SuppressWarnings("unchecked")
                List<LocalDate> localDateList = (List<LocalDate>) msg.obj;
                showResult(localDateList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://跳转到默认短信确认页-恢复
                LogUtil.d(TAG, "paramInt2 = " + resultCode);
                // The restore starts only if the user accepted and the app really holds the
                // default SMS role now; otherwise a toast explains that the default app is
                // required.
                if (resultCode == Activity.RESULT_OK) {
                    if (SMSUtil.isDefaultSmsPackage()) {
                        LogUtil.i(TAG, "send message RESTORE_DIALOG_SHOW");
                        sendEmptyMessage(844103691);
                        // restore() is moved off the main thread, on which onActivityResult runs.
                        new Thread(new Runnable() {
                            public void run() {
                                instance.restore();
                            }
                        }).start();
                    } else {
                        showMsg(RestoreActivity.this.getString(R.string.sms_restore_defaultapp));
                    }
                } else {
                    showMsg(RestoreActivity.this.getString(R.string.sms_restore_defaultapp));
                }
                break;
            case 2://跳转到默认短信确认页-restore成功
                // Reached after the user was offered to switch back; the page closes whatever they
                // chose.
                finish();
                break;
            default:
                if (REQUEST_PERMISSION_CONTACTS == requestCode) {
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
                        handleGrantedEvent(requestCode);
                    }
                } else if (REQUEST_PERMISSION_SMS == requestCode) {
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                        handleGrantedEvent(requestCode);
                    }
                } else if (REQUEST_PERMISSION_CALENDAR == requestCode) {
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR)) {
                        handleGrantedEvent(requestCode);
                    }
                } else if (REQUEST_ALL_PERMISSIONS == requestCode) {
                    // After the combined settings visit, handleAllPermissionGranted re-checks each
                    // permission itself.
                    handleAllPermissionGranted();
                }
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_select: {
                // The three flags are read only inside the select-all branch.
                boolean hasContactsPermission = true, hasSmsPermission = true, hasCalendarPermission = true;
                ArrayList<String> permissions = new ArrayList<String>();
                StringBuilder sb = new StringBuilder();
                // Set when any missing permission is flagged as needing no rationale, so one
                // settings dialog replaces the system prompt.
                boolean shouldShowConfirmDialog = false; // 有权限被设为不再询问时，引导用户去设置页

                // Any label other than "全选" means every row is checked, so this branch clears them
                // all and resets the count.
                if (!"全选".equals(selectText.getText().toString())) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        isSelected.put(i, false);
                    }
                    checkNumber = 0;
                    recover_bottom_linear.setVisibility(View.GONE);
                } else {
                    // Select-all recounts from zero. For each kind it either checks its rows, when
                    // the permission is held, or queues the permission and appends a display name
                    // for the dialog message.
                    checkNumber = 0;
                    hasContactsPermission = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS);
                    if (hasContactsPermission) {
                        for (int j = 0; j < mData.size(); j++) {
                            if (LocalDate.LocalDateType.contact == mData.get(j).get(localDateName)) {
                                checkNumber++;
                                isSelected.put(j, true);
                            }
                        }
                    } else {
                        permissions.add(Manifest.permission.WRITE_CONTACTS);
                        // Names are concatenated without separators; with contacts and calendar
                        // missing the text becomes "通讯录日历" in the request-reason string.
                        sb.append("通讯录");
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(RestoreActivity.this, Manifest.permission.WRITE_CONTACTS)) {
                            shouldShowConfirmDialog = true;
                        }
                    }
                    hasSmsPermission = PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS);
                    if (hasSmsPermission) {
                        // A single READ_SMS grant covers both SMS and MMS rows, so one loop checks
                        // both types.
                        for (int j = 0; j < mData.size(); j++) {
                            if (LocalDate.LocalDateType.sms == mData.get(j).get(localDateName)) {
                                checkNumber++;
                                isSelected.put(j, true);
                            }
                            if (LocalDate.LocalDateType.mms == mData.get(j).get(localDateName)) {
                                checkNumber++;
                                isSelected.put(j, true);
                            }
                        }
                    } else {
                        permissions.add(Manifest.permission.READ_SMS);
                        sb.append("短彩信");
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(RestoreActivity.this, Manifest.permission.READ_SMS)) {
                            shouldShowConfirmDialog = true;
                        }
                    }
                    hasCalendarPermission = PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR);
                    if (hasCalendarPermission) {
                        for (int j = 0; j < mData.size(); j++) {
                            if (LocalDate.LocalDateType.calendar == mData.get(j).get(localDateName)) {
                                checkNumber++;
                                isSelected.put(j, true);
                            }
                        }
                    } else {
                        permissions.add(Manifest.permission.READ_CALENDAR);
                        sb.append("日历");
                        if (!PermissionHelper.shouldShowRequestPermissionRationale(RestoreActivity.this, Manifest.permission.READ_CALENDAR)) {
                            shouldShowConfirmDialog = true;
                        }
                    }
                    // Rows whose permission is missing stay unchecked; they are checked later by
                    // handleAllPermissionGranted once the request resolves.
                    if (permissions.size() > 0) {
                        if (shouldShowConfirmDialog) {
                            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(RestoreActivity.this, ""), context.getString(R.string.dlg_content_request_reason, sb.toString()),
                                    "取消", "去设置", new ConfirmDialog.DialogCallback() {
                                        @Override
                                        public void submit() {
                                            try {
                                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                        .setData(Uri.parse("package:" + getPackageName()));
                                                startActivityForResult(intent, REQUEST_ALL_PERMISSIONS);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                                startActivityForResult(intent, REQUEST_ALL_PERMISSIONS);
                                            }
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        } else {
                            // Converts the queued permissions to the array form the helper takes,
                            // so all missing ones are asked in one prompt under
                            // REQUEST_ALL_PERMISSIONS.
                            permissions.trimToSize();
                            String[] permissionsArr = new String[permissions.size()];
                            permissions.toArray(permissionsArr);
                            PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS, permissionsArr);
                        }
                    }
                    // Only shown here; when no permission is held the count is 0 and the bar keeps
                    // its previous visibility.
                    if (checkNumber > 0) {
                        recover_bottom_linear.setVisibility(View.VISIBLE);
                    }
                }
                // Redraws the rows and relabels the button and toggle for both branches.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                textChanged();
                break;
            }
            case R.id.ivBack:
                finish();
                break;
            // The restore button needs at least one checked row, then asks for confirmation with
            // the file name as text.
            case R.id.btn: {
                if (checkNumber <= 0) {
                    showMsg("请选择你要恢复的条目。。。");
                    // The early return skips the end of the method, so the same exit
                    // instrumentation calls are repeated here.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog(RestoreActivity.this, R.style.dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("提示");
                dialog.setContentText(titleText);
                dialog.setLeftBtn("确定");
                dialog.setRigthBtn("取消");
                dialog.setCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void submit() {
                        // startRestore may call restore() directly, so it runs on a new thread
                        // instead of the click thread.
                        new Thread(new Runnable() {
                            public void run() {
                                startRestore();
                            }
                        }).start();
                    }
                });
                dialog.show();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public RestoreActivity() {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        NBSTraceEngine.startTracing(RestoreActivity.class.getName());
        super.onCreate(arg0);
        setContentView(R.layout.restorepage);
        recover_bottom_linear = (RelativeLayout) findViewById(R.id.recover_bottom_linear);
        ivBackLayout = (RelativeLayout) this.findViewById(R.id.ivBack);
        ivBackLayout.setOnClickListener(this);
        selectText = (TextView) this.findViewById(R.id.select_tv);
        LinearLayout selectLayout = (LinearLayout) this.findViewById(R.id.btn_select);
        selectLayout.setOnClickListener(this);
        // Progress layout shared by every restore run; textView shows the percent, textView2 the
        // stage text and pb the bar.
        view = LayoutInflater.from(this).inflate(R.layout.progress, null);
        textView = (TextView) view.findViewById(R.id.tv_dialog_text);
        textView2 = (TextView) view.findViewById(R.id.tv_header_title);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        ((TextView) view.findViewById(R.id.tv_dialog_tips)).setText("恢复中，点击取消");
        ((LinearLayout) view.findViewById(R.id.linear_dialog_tips)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (instance != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    instance.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        context = this.getApplicationContext();

        // The backup path comes from the caller; its file name is expected to be a yyyyMMddHHmmss
        // timestamp for the date line.
        path = this.getIntent().getStringExtra("path");
        File file = new File(path);
        titleText = file.getName();

        TextView tv = (TextView) this.findViewById(R.id.tvTitle);
        tv.setText(titleText);
        btn = (Button) this.findViewById(R.id.btn);
        btn.setOnClickListener(this);
        TextView textTitle = (TextView) this.findViewById(R.id.showDate);
        String titlestr = strDateToYYYYMMDDHHMMSSL(titleText);
        textTitle.setText(titlestr);
        TextView textSize = (TextView) this.findViewById(R.id.showKb);
        // File size is shown only for a non-empty path, otherwise a not-found message.
        if (!TextUtils.isEmpty(path)) {
            textSize.setText(DocumentUtil.getFileSize(path));
        } else {
            textSize.setText("文件不存在！");
        }
        // Progress dialog is built once, hidden here and only shown by the show message; its width
        // uses the same 203/240 screen ratio as the result dialog.
        dialog = new Dialog(this, R.style.dialog);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        layoutParams.width = screenWidth * 203 / 240;
        dialog.setContentView(view, layoutParams);
        // Back-key handling for the dialog is in leylistener, which turns the back key into a
        // two-press cancel.
        dialog.setOnKeyListener(leylistener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.dismiss();
        mData = new ArrayList<Map<String, Object>>();
        isSelected = new HashMap<Integer, Boolean>();
        localDateIndex = new HashMap<Integer, LocalDate>();
        listview = (ListView) findViewById(R.id.listview);
        adapter = new MyBaseAdapter(this);
        listview.setAdapter(adapter);
        // After the adapter's init, checkNumber already counts the rows whose permission was held
        // at start.
        if (checkNumber > 0) {
            recover_bottom_linear.setVisibility(View.VISIBLE);
        } else {
            recover_bottom_linear.setVisibility(View.GONE);
        }
        textChanged();
        listview.setItemsCanFocus(false);
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A row click toggles its checkbox first. If the row became checked, the permission for
        // its type is checked. When held, the row is selected and counted. When not held, the
        // toggle is undone and the permission requested, and selection happens later in
        // handleGrantedEvent.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                MyBaseAdapter.ViewHolder vHollder = (MyBaseAdapter.ViewHolder) view.getTag();
                CheckBox cBox = vHollder.cBox;
                cBox.toggle();
                if (cBox.isChecked()) {
                    int requestCode = -1;
                    // The position of the clicked row indexes the same LocalDate that init stored
                    // for it.
                    LocalDate.LocalDateType datetype = localDateIndex.get(position).type;
                    String permission = null;
                    boolean hasContactsPermission = true, hasSmsPermission = true, hasCalendarPermission = true;
                    if (datetype == LocalDate.LocalDateType.contact) {
                        permission = Manifest.permission.WRITE_CONTACTS;
                        requestCode = REQUEST_PERMISSION_CONTACTS;
                        hasContactsPermission = PermissionHelper.checkPermissions(context, Manifest.permission.WRITE_CONTACTS);
                    } else if (datetype == LocalDate.LocalDateType.sms || datetype == LocalDate.LocalDateType.mms) {
                        permission = Manifest.permission.READ_SMS;
                        requestCode = REQUEST_PERMISSION_SMS;
                        hasSmsPermission = PermissionHelper.checkPermissions(context, Manifest.permission.READ_SMS);
                    } else if (datetype == LocalDate.LocalDateType.calendar) {
                        permission = Manifest.permission.READ_CALENDAR;
                        requestCode = REQUEST_PERMISSION_CALENDAR;
                        hasCalendarPermission = PermissionHelper.checkPermissions(context, Manifest.permission.READ_CALENDAR);
                    } else {
                        // Unknown types fail the check, are unchecked again, and requestPermission
                        // returns early on the null permission.
                        hasContactsPermission = false;
                    }
                    if (hasContactsPermission && hasSmsPermission && hasCalendarPermission) {
                        checkNumber++;
                        isSelected.put(position, true);
                        if (checkNumber > 0) {
                            recover_bottom_linear.setVisibility(View.VISIBLE);
                        } else {
                            recover_bottom_linear.setVisibility(View.GONE);
                        }
                    } else {
                        cBox.toggle();
                        requestPermission(permission, requestCode);
                    }
                } else {
                    // Unchecking always decrements; the bar hides when the count reaches zero.
                    checkNumber--;
                    isSelected.put(position, false);
                    if (checkNumber == 0) {
                        recover_bottom_linear.setVisibility(View.GONE);
                    }
                }
                textChanged();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Consuming ACTION_MOVE keeps the ListView from handling drag moves, so dragging does not
        // scroll it.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        // Empty result dialog; showResult gives it content when the engine finishes.
        confirmDialog = new Dialog(this, R.style.dialog);

        // At start, every missing permission is requested in one prompt under
        // REQUEST_ALL_PERMISSIONS, so a grant re-selects rows through handleAllPermissionGranted.
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS
                , Manifest.permission.READ_SMS, Manifest.permission.READ_CALENDAR)) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
                permissions.add(Manifest.permission.WRITE_CONTACTS);
            }
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                permissions.add(Manifest.permission.READ_SMS);
            }
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALENDAR)) {
                permissions.add(Manifest.permission.READ_CALENDAR);
            }
            permissions.trimToSize();
            String[] permissionsArr = new String[permissions.size()];
            permissions.toArray(permissionsArr);
            if (permissionsArr.length > 0) {
                PermissionHelper.requestPermissions(this, "", REQUEST_ALL_PERMISSIONS, permissionsArr);
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
     * Reformats a yyyyMMddHHmmss string as yyyy-MM-dd HH:mm:ss. Null or empty input gives null,
     * and a ParseException is logged and also gives null. DateFormat.parse(String) reads from the
     * start and ignores trailing text, so a name with an extension after the digits still parses.
     */
    public String strDateToYYYYMMDDHHMMSSL(String strDate) {
        if (StringUtil.isNullOrEmpty(strDate)) {
            return null;
        }
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String oldPattern = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);// 格式字符串的格式
        String dateString = null;
        try {
            Date date = new SimpleDateFormat(oldPattern).parse(strDate);// 将字符串转成Date类型,需要new一个格式对象
            dateString = sdf.format(date);// 把Date类型转成所需要的格式
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Back key on the progress dialog: the first press shows a hint and arms isQuit, and the
     * second cancels the engine and closes the dialog. The repeat-count and ACTION_DOWN checks
     * make one physical press count once. A second press with no engine only resets the flag.
     */
    DialogInterface.OnKeyListener leylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d("LOG", "isQuit:" + isQuit);
                if (isQuit) {
                    isQuit = false;
                    if (instance != null) {
                        RestoreActivity.this.dialog.dismiss();
                        instance.cancel();
                    }
                    return true;
                } else {
                    showMsg(context.getString(R.string.restore_return));
                    isQuit = true;
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Inner adapter that reads and writes the activity's row maps directly; the activity builds it
     * in onCreate, and its constructor fills the rows.
     */
    class MyBaseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            init();
        }

        /**
         * Builds the rows from the backup's file types, then sets each row's initial check from
         * the matching permission and counts the checked ones. If no row was found it returns
         * before resetting checkNumber, leaving isSelected and localDateIndex empty.
         */
        private void init() {
            if (!initIcon()) {
                return;
            }
            checkNumber = 0;
            for (int i = 0, itemCount = mData.size(); i < itemCount; i++) {
                LocalDate date = new LocalDate();
                date.type = (LocalDate.LocalDateType) mData.get(i).get(localDateName);
                boolean isChecked = true;
                if (LocalDate.LocalDateType.contact == date.type) {
                    isChecked = PermissionHelper.checkPermissions(context, Manifest.permission.WRITE_CONTACTS);
                    if (isChecked) {
                        checkNumber++;
                    }
                } else if (LocalDate.LocalDateType.sms == date.type) {
                    isChecked = PermissionHelper.checkPermissions(context, Manifest.permission.READ_SMS);
                    if (isChecked) {
                        checkNumber++;
                    }
                } else if (LocalDate.LocalDateType.mms == date.type) {
                    isChecked = PermissionHelper.checkPermissions(context, Manifest.permission.READ_SMS);
                    if (isChecked) {
                        checkNumber++;
                    }
                } else if (LocalDate.LocalDateType.calendar == date.type) {
                    isChecked = PermissionHelper.checkPermissions(context, Manifest.permission.READ_CALENDAR);
                    if (isChecked) {
                        checkNumber++;
                    }
                } else {
                    // Types without a known permission start unchecked.
                    isChecked = false;
                }
                isSelected.put(i, isChecked);
                localDateIndex.put(i, date);
            }
        }

        /**
         * Adds one row per recognised file type returned for the path: ".vcf" contacts, ".pdu"
         * MMS, ".vmsg" SMS and ".vcs" calendar. Other types are skipped. It returns true exactly
         * when at least one row was added, because map is assigned only when a row is.
         */
        private boolean initIcon() {
            Map<String, Object> map = null;
            for (String fileName : DocumentUtil.getListFileType(path)) {
                if (fileName.equals(".vcf")) {
                    map = new HashMap<String, Object>();
                    map.put("img", R.drawable.backup_contact);
                    map.put("title", "联系人");
                    map.put(localDateName, LocalDate.LocalDateType.contact);
                    mData.add(map);
                    continue;
                }
                if (fileName.equals(".pdu")) {
                    map = new HashMap<String, Object>();
                    map.put("img", R.drawable.backup_sms);
                    map.put("title", "彩信");
                    map.put(localDateName, LocalDate.LocalDateType.mms);
                    mData.add(map);
                    continue;
                }
                if (fileName.equals(".vmsg")) {
                    map = new HashMap<String, Object>();
                    map.put("img", R.drawable.backup_mms);
                    map.put("title", "短信");
                    map.put(localDateName, LocalDate.LocalDateType.sms);
                    mData.add(map);
                    continue;
                }
                if (fileName.equals(".vcs")) {
                    map = new HashMap<String, Object>();
                    map.put("img", R.drawable.backup_calender);
                    map.put("title", "日历");
                    map.put(localDateName, LocalDate.LocalDateType.calendar);
                    mData.add(map);
                }
            }
            if (map == null) return false;
            return true;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Rows are read from mData by position, so neither the item object nor the id is used.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag and always rebinds the checkbox from
         * isSelected, since a recycled view keeps the previous row's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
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
            holder.cBox.setChecked(isSelected.get(position));
            return convertView;
        }

        /**
         * Row views kept in the view tag; the item click listener reads cBox through the same tag.
         */
        public final class ViewHolder {
            public ImageView img;
            public TextView title;
            public CheckBox cBox;
        }
    }


    @Override
    public void localDataUICallback(McsEvent event, McsParam mcsParam, List<LocalDate> localDateList, LocalDate routeLocalDate) {
        LogUtil.d(TAG, "cur event" + event);
        int value = 0;
        // Percent is paramInt[0] * 100 / paramInt[1] in integer math, e.g. 37 of 150 gives 3700 /
        // 150 = 24. A null param or a zero total leaves it at 0.
        if (event == McsEvent.progress) {
            if (mcsParam != null && mcsParam.paramInt[1] != 0)
                value = mcsParam.paramInt[0] * 100 / mcsParam.paramInt[1];
            Message msg = new Message();
            msg.arg1 = value;
            // Without a current item, obj stays null and no stage text is set.
            if (null != routeLocalDate) {
                String tips = "正在恢复";
                if (routeLocalDate.type == LocalDate.LocalDateType.mms) {
                    tips = "正在恢复" + "彩信 · · ·";
                } else if (routeLocalDate.type == LocalDate.LocalDateType.sms) {
                    tips = "正在恢复" + "短信 · · ·";
                } else if (routeLocalDate.type == LocalDate.LocalDateType.calendar) {
                    tips = "正在恢复" + "日历 · · ·";
                } else if (routeLocalDate.type == LocalDate.LocalDateType.contact) {
                    tips = "正在恢复" + "联系人 · · ·";
                }
                msg.obj = tips;
            }
            msg.what = 844103693;
            sendMessage(msg);
        } else {
            // The dismiss is posted before the result message, so the progress dialog is closed
            // before the result dialog is shown.
            sendEmptyMessage(844103692);
            Message msg = new Message();
            msg.what = 844103694;
            msg.obj = localDateList;
            sendMessage(msg);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.chinamobile.mcloud.client.localbackup.ui.RestoreActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.chinamobile.mcloud.client.localbackup.ui.RestoreActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.chinamobile.mcloud.client.localbackup.ui.RestoreActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.chinamobile.mcloud.client.localbackup.ui.RestoreActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.chinamobile.mcloud.client.localbackup.ui.RestoreActivity");
        super.onStop();
    }

}
