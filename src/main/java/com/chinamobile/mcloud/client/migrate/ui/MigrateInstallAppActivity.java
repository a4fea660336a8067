/*
 * Lists apps received in a migration so the user can install them, then moves on to the end
 * screen. initValues reads the file list and the count of apps still to install from the intent,
 * and sorts the list with FileComparator on the pinyin of each name. onResume recomputes that
 * count through IMigrateLogic after the user returns from an install. The migrate button shows a
 * confirm dialog while apps remain, and goEnd then either sends message 838860818, which finishes
 * this screen, or opens MigrateEndActivity, depending on a stored token time and a sync setting.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.MigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.MigratePathManager;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateInstallAppAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@NBSInstrumented
public class MigrateInstallAppActivity extends BasicActivity {
    /**
     * Static so sortList can pass it to PinyinUtils; initValues sets it to this activity.
     */
    private static Context context;
    public NBSTraceUnit _nbs_trace;
    TextView tv_titleContent;
    private LinearLayout btn_back;
    private ListView lv_install_app;
    private String apk_filePath;
    private MigrateInstallAppAdapter adapter;
    private TextView btnMigrateOver;
    /**
     * Number of listed apps not yet installed; it is shown in the dialog text and decides whether
     * the dialog appears.
     */
    private int count;
    private ConfirmDialog dialog;
    private List<FileBase> files;
    private IMigrateLogic mMigrateLogic;

    /**
     * The token counts as valid while the success time plus the expiry duration is later than now;
     * for example, success 1,000,000 with expiry 7,200,000 stays valid until the current time
     * reaches 8,200,000. A record is finished with IsLogin Y or N unless the sync path is taken.
     */
    private void goEnd() {
        // 获取token获取时间及有效时长，未到过期时间直接进入成功页面
        long current = System.currentTimeMillis();
        long tokensuccess = ConfigUtil.LocalConfigUtil.getLong(MigrateInstallAppActivity.this, "token_success_Time");
        long tokenexpire = ConfigUtil.LocalConfigUtil.getLong(MigrateInstallAppActivity.this, "token_Expire_Time");
        RecordPackage rp = RecordPackageUtils.getInstance().get("HJ.ShowAdvertView");
        if (tokensuccess + tokenexpire > current) {
            AutoSyncSetting.getInstance().reloadSetting(this);
            //校验开关状态，若开应该走主动同步流程+这里直接结束当前界面就好
            //关时：直接进成功页面
            if (AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
                MessageCenter.getInstance().sendEmptyMessage(838860818);
            } else {
                rp.builder().setDefault(this).setCount(1).setOther("IsLogin:Y");
                rp.finish(true);
                startActivity(new Intent(MigrateInstallAppActivity.this, MigrateEndActivity.class));
            }

        } else {
            rp.builder().setDefault(this).setCount(1).setOther("IsLogin:N");
            rp.finish(true);
            startActivity(new Intent(MigrateInstallAppActivity.this, MigrateEndActivity.class));
        }
    }

    private void handlerHeader(String content) {
        tv_titleContent.setText(content);
    }

    private void initValues() {
        context = this;
        // The list arrives as a serializable extra; sortList iterates it straight away, so callers
        // must supply it.
        files = (List<FileBase>) getIntent().getSerializableExtra("ListObject");
        sortList();
        apk_filePath = MigratePathManager.getMigrateAppPath();
        // Defaults to 0 when the extra is missing, in which case the button goes straight to
        // goEnd.
        count = getIntent().getIntExtra("count", 0);
        mMigrateLogic = new MigrateLogic();
    }

    private void initViews() {
        tv_titleContent = findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        lv_install_app = findViewById(R.id.lv_install_app);

        // An empty list gets no adapter, which also stops onResume from recounting.
        if ((this.files != null) && (this.files.size() > 0)) {
            this.adapter = new MigrateInstallAppAdapter(this, this.files, this.apk_filePath);
            this.lv_install_app.setAdapter(this.adapter);
        }

        btnMigrateOver = findViewById(R.id.tv_migrate);
        btnMigrateOver.setOnClickListener(this);
    }

    /**
     * Reuses one dialog instance but refreshes its text with the current count each time, so a
     * count changed in onResume shows up; only submit proceeds to goEnd.
     */
    private void showTipDialog() {
        if (this.dialog == null) {
            this.dialog = new ConfirmDialog(this, R.style.dialog, R.layout.layout_context_dialog_migrate);
        }

        this.dialog.setText(String.format(getString(R.string.cancel_install_app), new Object[]{Integer.valueOf(this.count)}));
        this.dialog.setTipsInstall(getString(R.string.app_path), R.color.gray);
        this.dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                MigrateInstallAppActivity.this.goEnd();
            }

            @Override
            public void cancel() {
            }
        });
        this.dialog.show();
    }

    /**
     * Sets each file's pinyin first, because the comparator compares getPinyin values.
     */
    private void sortList() {
        for (FileBase f : files) {
            f.setPingyin(PinyinUtils.getInstance(context).getPinyin(f.getName()));
        }

        Collections.sort(this.files, new FileComparator(2).getComparator());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 838860818:
                finish();
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_migrate:
                // While apps remain to install, the user must confirm before leaving; otherwise
                // goEnd runs at once.
                if (this.count > 0) {
                    showTipDialog();
                } else {
                    goEnd();
                }

                break;
            case R.id.btn_back:
                finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateInstallAppActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_install_app);
        initValues();
        initViews();
        handlerHeader(getResources().getString(R.string.install_app));
        initLockManager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseLock();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateInstallAppActivity.class.getName());

        super.onResume();
        // After the user returns from an installer, the list is redrawn and count becomes the
        // number of files minus what hasCountInstallApk counts; for example, 5 files with 3
        // counted gives 2.
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            this.count = (this.files.size() - this.mMigrateLogic.hasCountInstallApk(context, this.files));
        }
        acquireLock();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateInstallAppActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateInstallAppActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateInstallAppActivity.class.getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateInstallAppActivity.class.getName());
        super.onStop();
    }

    /**
     * Wraps a comparator chosen by SortType; only type 2 sets one, so any other value leaves
     * getComparator returning null.
     */
    public class FileComparator {
        private static final int sortValue1 = -1;
        private static final int sortValue2 = 1;
        private Comparator<FileBase> comparator;

        public FileComparator(int SortType) {
            if (2 == SortType) {
                this.comparator = new Comparator<FileBase>() {
                    @Override
                    public int compare(FileBase file1, FileBase file2) {
                        // Case-insensitive pinyin comparison, normalised to -1, 0 or 1; for
                        // example, "Bei" against "ali" gives 1.
                        int result = file1.getPinyin().compareToIgnoreCase(file2.getPinyin());
                        if (result == 0) {
                            return 0;
                        }
                        return result < 0 ? -1 : 1;
                    }
                };
            }
        }

        public Comparator<FileBase> getComparator() {
            return this.comparator;
        }
    }
}
