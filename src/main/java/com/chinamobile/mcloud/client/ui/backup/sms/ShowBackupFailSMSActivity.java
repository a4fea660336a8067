/*
 * Shows the SMS messages whose backup failed and lets the user retry the backup or give up.
 * onCreate reads the "from SMS" flag and the shared list in UploadMultiMMS.failSMSIDList, and puts
 * the failure count in the title. It then builds a progress dialog, a LocSMSManager bound to this
 * activity's handler, and the list view. When the screen was not opened from the SMS flow, the
 * list waits behind the progress dialog until a handler message marks local SMS as loaded, and
 * then setListView reloads the failed list from the manager. A retry hands backupFailList to the
 * backup logic and closes the screen; SmsProgressManager gets this handler in onCreate and loses
 * it again in finish.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.OnClickEvent;
import com.chinamobile.mcloud.client.logic.backup.sms.UploadMultiMMS;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.manager.LocSMSManager;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.ui.adapter.SMSShowAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class ShowBackupFailSMSActivity extends BasicActivity implements AbsListView.OnScrollListener {

    public static final String BAUKUP_FAILED_LIST = "backup_failed_list";
    /**
     * Key of the boolean extra read in onCreate; when true, the list stays the one taken from
     * UploadMultiMMS and is never reloaded from the local manager.
     */
    public static final String BAUKUP_FAILED_IS_FROM_SMS = "failed_from_sms";

    public NBSTraceUnit _nbs_trace;
    /**
     * Stays true unless a handler message clears it; while true, onDestroy writes 0 to the stored
     * "last_sms_backup_time".
     */
    private boolean isClickBackup = true;
    private LocSMSManager mSMSManager;
    private SMSShowAdapter mAdapter;
    private MCloudProgressDialog getNetSMSDialog;
    /**
     * Set once the handler reports that loading is done; together with isFromSMS it decides
     * whether setListView shows the progress dialog or fills the list.
     */
    private boolean isGetSMS;
    /**
     * One past the last visible row, recorded by onScroll and compared against the manager's size
     * when scrolling stops.
     */
    private int scrollSize;

    private IBackupLogic mBackupLogic;
    private TextView mTitle;

    /**
     * Starts as the shared list from UploadMultiMMS, is replaced by the manager's list when not
     * opened from SMS, and is the list passed to backupMMSCallback on retry.
     */
    private List<SMSModel> backupFailList;
    private boolean isFromSMS;
    private LinearLayout mbackBtn;

    /**
     * The dialog and the manager must exist before initListView runs, because setListView either
     * shows getNetSMSDialog or reads from mSMSManager.
     */
    private void init() {
        isGetSMS = false;

        getNetSMSDialog = new MCloudProgressDialog(this, getString(R.string.sms_load_loc_sms));

        mSMSManager = new LocSMSManager(getApplicationContext(), getHandler(), 1);
        initListView();
    }

    private void initListView() {
        ListView lvSms = (ListView) this.findViewById(R.id.lv_container);
        // The adapter starts with no data and is filled only by setListView; onClickEvent is a
        // field initializer, so it is already set when onCreate reaches this line.
        mAdapter = new SMSShowAdapter(getApplicationContext(), null, false, onClickEvent);
        lvSms.setAdapter(mAdapter);
        setListView();
        lvSms.setOnScrollListener(this);
        lvSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                onClickEvent.clickSMS(position);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * The back button goes through the overridden finish, so the progress handlers are removed
     * here as well.
     */
    private void initView() {
        mbackBtn = (LinearLayout) findViewById(R.id.btn_back);
        mbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Handles two states: loading, when SMS are not yet loaded and the screen was not opened from
     * SMS, which only shows the dialog; otherwise it dismisses the dialog, reloads the list when
     * needed, and shows the bottom buttons only for a non-empty list. For example, a screen opened
     * from SMS with an empty list shows no dialog and hides ll_bottom.
     */
    private void setListView() {

        if (isGetSMS == false && isFromSMS == false) {
            getNetSMSDialog.show();
        } else {
            if (getNetSMSDialog.isShowing()) {
                getNetSMSDialog.dismiss();
            }
            // When not opened from the SMS flow, reload the failed list from the local manager
            if (!isFromSMS) {
                backupFailList = mSMSManager.getFailedSMSLists();
            }
            if (backupFailList != null && !backupFailList.isEmpty()) {
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                mAdapter.setSMSLists(backupFailList);
            } else {
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        // Handlers are removed before super.finish, so SmsProgressManager stops posting to this
        // handler; back, give-up, retry and the close message all end here.
        SmsProgressManager.getInstance().removeHandlers();
        super.finish();
    }

    @Override
    public void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        // super handles the message first; each code below only updates this screen.
        switch (msg.what) {
            case -2147483630:
                // Redraws the rows with the adapter's current data.
                mAdapter.notifyDataSetChanged();
                break;
            case -2147483631:
                // Marks loading as done, so the second call to setListView takes the fill branch
                // instead of showing the dialog.
                isGetSMS = true;
                setListView();
                break;
            case -2147483629:
                finish();
                break;
            case -2147483628:
                // Keeps onDestroy from resetting the stored backup time.
                isClickBackup = false;
                break;
            case 335544321:
            case 335544324:
            case 335544330:
                // All three codes lead to the same dialog.
                hintNoWIfi();
                break;
            case 335544326:
                showMsg(getString(R.string.contacts_txl_startaoe_err));
                break;
            default:

                break;
        }
    }

    private void hintNoWIfi() {
        // The dialog's callback comes from ShowSMSUtil, built from the backup logic and the
        // backupMsg cancel type.
        showDialog(getString(R.string.dialog_title_info), getString(R.string.mms_oprating_net_2g3g), true, ShowSMSUtil.hintNoWIfi(mBackupLogic, ShowSMSUtil.CancelType.backupMsg));
    }

    @Override
    protected void initLogics() {
        // mBackupLogic is used by the retry path and by hintNoWIfi.
        mBackupLogic = (IBackupLogic) getLogicByInterfaceClass(IBackupLogic.class);
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShowBackupFailSMSActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_show_backup_fail);
        // The extra defaults to false when it is absent from the extras bundle.
        isFromSMS = getIntent().getExtras().getBoolean(BAUKUP_FAILED_IS_FROM_SMS, false);
        // This assigns a reference, so the field and the static list are the same object.
        backupFailList = UploadMultiMMS.failSMSIDList;


        mTitle = (TextView) findViewById(R.id.tv_title);
        // With 3 failures, the title becomes the failed string followed by "（3）"; an empty or null
        // list shows the plain string.
        if (backupFailList != null && backupFailList.size() > 0) {
            mTitle.setText(getResources().getString(R.string.sms_fail_backup_failed) + "（" + backupFailList.size() + "）");
        } else {
            mTitle.setText(getResources().getString(R.string.sms_fail_backup_failed));
        }
        // init runs before initView, and the handler is given to SmsProgressManager only after the
        // list is set up.
        init();

        initView();
        SmsProgressManager.getInstance().setHandler(getHandler());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if (isClickBackup) {
            ConfigUtil.LocalConfigUtil.putLong(this, "last_sms_backup_time", 0L);
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with first row 10 and 8 rows visible, scrollSize is 18.
        scrollSize = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads the next batch once scrolling stops past half of getHasContactSize, using
                // integer division; with 40 the threshold is 20, so a scrollSize of 21 triggers
                // loading.
                if (scrollSize > mSMSManager.getHasContactSize() / 2) {
                    mSMSManager.nextLoadContact();
                }
                break;
        }
    }

    /**
     * Asks for confirmation first; submit runs the retry, and cancel leaves the screen unchanged.
     */
    private void backupSMS() {
        ConfirmDialog.DialogCallback dialogCallback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                backupSMSSelected();
            }

            @Override
            public void cancel() {

            }
        };
        showDialog(getString(R.string.dialog_title_info), getString(R.string.confirm_backup_failed_again), true, dialogCallback);
    }


    /**
     * Posts an SmsItem marked as a manual backup through MessageCenter, enables the toast, passes
     * backupFailList to backupMMSCallback, sets the global backup status, and then closes this
     * screen.
     */
    private void backupSMSSelected(){
        SmsItem item = new SmsItem();
        item.setBackup(true);
        item.setAuto(false);
        MessageCenter.getInstance().sendMessage(-2147483607, item);

        mBackupLogic.showToast(true);

        mBackupLogic.backupMMSCallback(backupFailList, null, false, "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483636);
        finish();

    }

    /**
     * Give up only closes the screen, after confirmation; cancel keeps it open.
     */
    private void backupGiveUp(){
        ConfirmDialog.DialogCallback dialogCallback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                finish();
            }

            @Override
            public void cancel() {

            }
        };
        showDialog(getString(R.string.dialog_title_info),getString(R.string.confirm_backup_failed_giveup), true ,dialogCallback);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_backup:
                // With no network, the same exit hooks as the normal path run before the early
                // return.
                if(checkNotNetwork()){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The normal version retries at once; other versions ask first through backupSMS.
                if (VersionControl.VersionType.isNormalVer()) {
                    backupSMSSelected();
                } else {
                    backupSMS();
                }

                break;
            case R.id.btn_giveup:
                backupGiveUp();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	private OnClickEvent onClickEvent = new OnClickEvent() {
		
		@Override
		public void clickSMS(int position) {
			SMSModel model = (SMSModel) mAdapter.getItem(position);
			int protocol = model.getProtocol();
			int type = model.getType();
			// Items with protocol 1 get only a toast and open no detail screen.
			if (protocol == 1) {
				Toast.makeText(ShowBackupFailSMSActivity.this, R.string.mms_detail_not_support, Toast.LENGTH_SHORT).show();
				return;
			}
			String body = model.getBody();
			// The display name is preferred, and the raw address is used when the name is null.
			String address = model.getPersonName();
			
			if (address == null) {
				address = model.getAddress();
			}
			
			// The "address" and "body" extras match the keys ShowCloudDetailActivity reads.
			Intent intent = new Intent();
    	    intent.setAction("com.chainmobile.mcloud.client.ui.backup.sms.showclouddetailactivity");
    	    intent.putExtra("type", type);
    	    intent.putExtra("address", address);
    	    intent.putExtra("body", body);
    	    startActivity(intent);
		}

		@Override
		public void clickCheckBox(int position) {
			
		}
	};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowBackupFailSMSActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the super call with the performance agent's start and
     * end hooks.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowBackupFailSMSActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowBackupFailSMSActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowBackupFailSMSActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowBackupFailSMSActivity.class.getName());
        super.onStop();
    }
}
