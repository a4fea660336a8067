package com.chinamobile.mcloud.client.ui.backup.sms;

import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.backup.calllog.CallLogBackupBaseActivity;

/**
 * Base screen for SMS/MMS backup and restore: the call log's backup screen, on a layout that adds
 * the default-SMS-app permission bar.
 */
public abstract class SmsBackupBaseActivity extends CallLogBackupBaseActivity {
    protected LinearLayout llPermission;//默认短信应用权限提示条

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.backup_call_log_base ? R.layout.backup_sms_base : layoutResID);
        llPermission = findViewById(R.id.ll_permission);
    }
}
