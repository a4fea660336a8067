/*
 * Shows a dialog where the user picks cover or merge mode for a contacts backup or restore, then
 * asks for a second confirmation before reporting the choice. The caller sets the direction with
 * setMethodType and a callback with setListener before showing it; onStart then fills the title,
 * labels and selection icons from methodType and modeType. Tapping a mode updates modeType and
 * redraws, cancel logs an analytics event and closes, and confirm closes this dialog and opens a
 * ContactWarmDialog describing the chosen operation. Confirming that second dialog logs the start
 * event and passes a numeric code for the chosen direction and mode to the listener.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class BackupRestoreDialog extends Dialog implements View.OnClickListener {
    private final String TAG = "BackupRestoreDialog";
    /**
     * Mode values held in modeType; record also sends them as the "Type:" number, 1 for cover and
     * 2 for merge.
     */
    private static final int MODE_COVER = 1;    //覆盖
    private static final int MODE_MERGER = 2;   //合并
    /**
     * Package-visible so that callers in this package can pass them to setMethodType.
     */
    static final int METHOD_BACKUP = 1;         //备份
    static final int METHOD_RESTORE = 2;        //恢复
    private Context mContext;
    /**
     * Defaults to backup; onStart reads it, so a different value must be set before the dialog is
     * shown.
     */
    private int methodType = 1;
    /**
     * Only onClick changes it, so a reused instance opens again with the last mode the user picked
     * rather than cover.
     */
    private int modeType = 1;

    private TextView modeCover;
    private TextView modeMerge;
    private TextView cancel;
    private TextView confirm;
    private TextView title;

    BackupRestoreDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Picking a mode goes through updateText, which also resets the labels, and updateText redraws
     * the selection icons.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mode_cover:
                modeType = MODE_COVER;
                updateText();
                break;
            case R.id.mode_merge:
                modeType = MODE_MERGER;
                updateText();
                break;
            // The cancel event is chosen from methodType, so it is recorded before the dialog
            // closes.
            case R.id.cancel:
                recordCancel();
                dismiss();
                break;
            // This dialog closes first and the warning is a separate Dialog built on the same
            // context, so only one is on screen at a time.
            case R.id.confirm:
                dismiss();
                popupWarmPrompt();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The warning's confirm logs the start event first, then hands t unchanged to the listener;
     * setListener must have been called by then because listener is used directly here.
     */
    private void popupAlertDialog(String string, String label, final int t) {
        ContactWarmDialog dialog = new ContactWarmDialog(mContext);
        dialog.setConfirmBtnText(label);
        dialog.setContent(string);
        dialog.setListener(new ContactWarmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                recordConfirm();
                listener.onConfirm(t);
            }
        });
        dialog.show();
    }

    /**
     * Picks the description, button label and code from the four direction and mode pairs; for
     * example, restore with merge shows "开始恢复" and passes 1122335. Any other methodType or
     * modeType shows nothing, and since onClick has already dismissed this dialog, nothing stays
     * on screen.
     */
    private void popupWarmPrompt() {
        if (methodType == METHOD_BACKUP) {
            if (modeType == MODE_COVER) {
                popupAlertDialog("将手机通讯录上传到云端，将覆盖云端已有通讯录", "开始备份", 1122331);
            } else if (modeType == MODE_MERGER) {
                popupAlertDialog("在云端通讯录原基础上，将手机通讯录新增联系人上传到云端，已存在的相同联系人不受影响", "开始备份",1122334);
            }
        } else if (methodType == METHOD_RESTORE) {
            if (modeType == MODE_COVER) {
                popupAlertDialog("将云端通讯录下载到本地，将覆盖本地已有通讯录", "开始恢复",1122332);
            } else if (modeType == MODE_MERGER) {
                popupAlertDialog("在手机通讯录原基础上，将云端通讯录新增联系人下载到本地，已存在的相同联系人不受影响", "开始恢复",1122335);
            }
        }
    }

    /**
     * Builds a record for the given event with the default fields and an extra such as "Type:2"
     * for merge. The parameter hides the modeType field.
     */
    private void record(String event, int modeType) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(event);
        rp.builder().setDefault(mContext).setOther("Type:" + modeType);
        rp.finish(true);
    }

    /**
     * Backup and restore log under different event names; any other methodType logs nothing.
     */
    private void recordCancel() {
        if (methodType == METHOD_BACKUP) {
            RecordPackageUtils.getInstance().get("Android.Backup.PhoneBookBackupPopup.Cancel").finishSimple(mContext, true);
        } else if (methodType == METHOD_RESTORE) {
            RecordPackageUtils.getInstance().get("Android.Backup.PhoneBookDownloadPopup.Cancel").finishSimple(mContext, true);
        }
    }

    /**
     * Uses the same event name for both modes of a direction and tells them apart only by the Type
     * number passed to record.
     */
    private void recordConfirm() {
        if (methodType == METHOD_BACKUP) {
            if (modeType == MODE_COVER) {
                record("Android.Backup.PhoneBookBackupPopup.Start", 1);
            } else if (modeType == MODE_MERGER) {
                record("Android.Backup.PhoneBookBackupPopup.Start", 2);
            }
        } else if (methodType == METHOD_RESTORE) {
            if (modeType == MODE_COVER) {
                record("Android.Backup.PhoneBookDownloadPopup.Start", 1);
            } else if (modeType == MODE_MERGER) {
                record("Android.Backup.PhoneBookDownloadPopup.Start", 2);
            }
        }
    }

    /**
     * Puts the selected drawable at the end side of the chosen option and the unselected one on
     * the other; an unknown modeType leaves both drawables unchanged.
     */
    private void updateSelectStatus() {
        if (modeType == MODE_COVER) {
            modeCover.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.contact_selected), null);
            modeMerge.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.contact_unselected), null);
        } else if (modeType == MODE_MERGER) {
            modeCover.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.contact_unselected), null);
            modeMerge.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.contact_selected), null);
        }
    }

    /**
     * Both branches finish with updateSelectStatus. An unknown methodType leaves the layout's own
     * text and icons.
     */
    private void updateText() {
        if (methodType == METHOD_BACKUP) {
            title.setText("选择备份方式");
            modeCover.setText("手机通讯录覆盖云端（荐）");
            modeMerge.setText("手机通讯录合并云端");
            updateSelectStatus();
        } else if (methodType == METHOD_RESTORE) {
            title.setText("选择恢复方式");
            modeCover.setText("云端通讯录覆盖手机（荐）");
            modeMerge.setText("云端通讯录合并手机");
            updateSelectStatus();
        }
    }

    /**
     * The transparent window background leaves only the layout's own background visible. The views
     * found here are used by updateText, which onStart calls after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        setContentView(R.layout.backup_restore_dialog);

        modeCover = findViewById(R.id.mode_cover);
        modeCover.setOnClickListener(this);
        modeMerge = findViewById(R.id.mode_merge);
        modeMerge.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        title = findViewById(R.id.title);

        LogUtil.d(TAG, "onCreate ");
    }

    /**
     * onStart runs each time the dialog is shown, so a direction changed with setMethodType
     * between shows is applied here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "START");
        updateText();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Receives the code chosen in popupWarmPrompt once the user confirms the warning.
     */
    public interface OnDialogClickListener {
        void onConfirm(int type);
    }

    private OnDialogClickListener listener;

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value without checking it; only METHOD_BACKUP and METHOD_RESTORE produce text,
     * prompts and events.
     */
    public void setMethodType(int type) {
        LogUtil.d(TAG, "setMethodType " + type);
        this.methodType = type;
    }
}
