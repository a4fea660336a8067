/*
 * Shows the phone's installed applications as a checkable list and hands the user's chosen ones
 * back to the calling screen for backup. A background thread finds the mounted storage paths and
 * asks the local scan logic to load the list. Results come back through the activity's handler
 * into handleStateMessage, which fills the adapter and starts a permission check. The volatile
 * paths field is reused by later reloads after a settings screen returns or a refresh flag is set.
 * A confirmed backup packs the selection into the result intent and finishes the activity; the
 * backup itself does not run here.
 */
package com.chinamobile.mcloud.client.ui.backup.application;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.adapter.ApplicationShowAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Handler messages, clicks and lifecycle callbacks all change the same adapter selection, and each
 * change then calls sendTabMsg to keep the title and bottom bar in step.
 */
@NBSInstrumented
public class ShowLocApplicationActivity extends BasicActivity implements AbsListView.OnScrollListener{
    /**
     * Reports the key press to the monitoring agent, then leaves key handling to the default
     * behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowLocApplicationActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public static final String TAG = "ShowLocApplicationActivity";
    /**
     * onActivityResult handles both settings request codes the same way: it reloads the list.
     */
    private static final int REQUEST_APP_DETAILS_SETTING = 1006;
    private static final int REQUEST_APP_SETTING = 1007;
    public NBSTraceUnit _nbs_trace;
    private ListView mListView;
    private ApplicationShowAdapter mAppAdapter;

    private View btnSelectAll;
    private TextView selectAllText;
    /**
     * Follows the select-all label state. setSelectAll writes it, and item clicks re-read it from
     * the adapter after each toggle.
     */
    private boolean isSelectAll = false;

    private View mBackBtn;

    private TextView mTitle;
    private TextView mBackupBtn;

    private View footChooseBtn;

    private MCloudProgressDialog mLoadingProgress;
    private IScanLocalFileLogic mLocFileLogic;
    private IScanCloudFileLogic mNetFileLogic;
    /**
     * The list last read from the local logic. Item clicks use it for the bounds check and the
     * per-item state check.
     */
    private List<FileBase> mFileBase;
    private LinearLayout mAddPrompt;
    private LinearLayout tvFootViewLoadmore;
    private TextView tvFooterView;
    /**
     * Set by message 419430410 and used once by the next onResume, which reloads the list and
     * clears the flag.
     */
    private boolean shouldRefrash = false;

    /**
     * Written by the first background load and read by reloads on other threads, hence volatile;
     * it is null when no mounted card was found.
     */
    private volatile String[] paths;

    @Override
    protected void handleStateMessage(Message msg) {
        // Messages arrive through getHandler(), the handler passed to every load call and
        // registered with BackupTaskManager in onCreate.
        switch (msg.what) {

            // This case, 385875986 and 385875987 all do the same reset: clear the selection,
            // restore the backup button after a delay and show the checkboxes again.
            case 385875973:
                setSelectAll(false);
                setBackupOperateInvalid();
                setDoingState(false);
                break;

            case 536870922:
                // The list is re-read from the logic, not taken from the message. The permission
                // check then runs asynchronously while the list is drawn.
                mFileBase = mLocFileLogic.getLocalShowLists(false);
                checkPermission();
                // A null or empty list hides the select-all control, since there is nothing to
                // select.
                if (mFileBase != null && mFileBase.size() != 0) {
                    btnSelectAll.setVisibility(View.VISIBLE);
                } else {
                    btnSelectAll.setVisibility(View.GONE);
                }
                FileCheckUtil.matchBase(mFileBase, this, 2);
                setListView(mFileBase);
                // The loading footer shown by scroll-state changes stays visible until a new list
                // arrives here.
                tvFootViewLoadmore.setVisibility(View.GONE);
                break;

            case 385875984:
                // Pauses the software backup only when the global application status equals
                // 385875971; otherwise the message is ignored.
                if (GlobalConfig.getInstance().getmApplicationStatus() == 385875971) {
                    mNetFileLogic.pauseBackupSoft();
                }
                break;
            case 419430410:
                shouldRefrash = true;
                break;
            case 385875986:
                setSelectAll(false);
                setBackupOperateInvalid();
                setDoingState(false);
                break;
            case 385875974:
            	// Only shows the checkboxes again; the current selection and the button are left
            	// as they are.
            	setDoingState(false);
            	break;
            case 385875987:
                setSelectAll(false);
                setBackupOperateInvalid();
                setDoingState(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // mNetFileLogic.getAppInTaskMgr() is the gate used by item clicks, backup and onResume to
        // tell whether an app task is already held.
        mNetFileLogic = (IScanCloudFileLogic) getLogicByInterfaceClass(IScanCloudFileLogic.class);
        mLocFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from either settings screen reloads the list with the same paths on a new
		// thread, so a permission granted there takes effect at once.
		if(requestCode == REQUEST_APP_SETTING || requestCode==REQUEST_APP_DETAILS_SETTING) {
			ThreadRunner.runInNewThread(new Runnable(){

				@Override
				public void run() {
					mLocFileLogic.loadLocFileList(paths, null, 12,getHandler());
				}});
		}
	}

	/**
	 * Each exit path, the early returns included, calls the instrumentation exit and the click
	 * tracking, so every enter has a matching exit.
	 */
	@Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_backup:
                // A backup needs both a login and a network connection. Either failure shows the
                // same offline message and goes no further.
                if (!GlobalConfig.getInstance().isLogined(this)) {
                    showMsg(R.string.transfer_offline_no_operate, 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate, 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                backupSelectApplications();
                break;

            case R.id.btn_select:
                // Flips the local flag first, then applies it through setSelectAll, which also
                // updates the label and the bottom bar.
                isSelectAll = !isSelectAll;
                setSelectAll(isSelectAll);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the checked items from the adapter, and checkCanDo checks again that a backup may
     * start. Normal versions back up at once, other versions ask for confirmation first, and an
     * empty selection only shows a hint.
     */
    private void backupSelectApplications()
    {
        // Declared final so the dialog callback can capture the same selection that was read when
        // the button was clicked.
        final List<FileBase> fileBase = mAppAdapter.getSelect();
        int size = fileBase.size();

        if (checkCanDo()) {
            if (size > 0) {
                if (VersionControl.VersionType.isNormalVer()) {
                    handleBackup(fileBase);

                } else {

                    ConfirmDialog.DialogCallback dialogCallback = new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            handleBackup(fileBase);

                        }

                        // Cancelling the confirmation leaves the selection and the screen
                        // unchanged.
                        @Override
                        public void cancel() {

                        }
                    };
                    String title = getString(R.string.dialog_title_info);
                    String msg = getString(R.string.application_backup_confirm);
                    showDialog(title, msg, true, dialogCallback);
                }
            } else {
                showMsg(R.string.application_backup_no_select);
            }
        }
    }

    /**
     * Returns false with a toast when offline, or when the task manager already holds an app task,
     * so two backups cannot be queued.
     */
    private boolean checkCanDo()
    {
        if (!NetworkUtil.checkNetwork(ShowLocApplicationActivity.this)) {
            showMsg(R.string.transfer_offline_no_operate, 1);
            return false;
        }

        if (mNetFileLogic.getAppInTaskMgr() != null) {
            showMsg(getString(R.string.please_wait), 0);
            return false;
        }

        return true;
    }

    /**
     * Stores two timestamps, one per account and one shared, and starts two record packages. It
     * then resets the UI and returns the selection with result code 17171 before finishing.
     */
    private void handleBackup(List<FileBase> list)
    {
        String account = ConfigUtil.getPhoneNumber(this);
        // The key is the account string followed by the fixed suffix, so each account keeps its
        // own last backup time.
        ConfigUtil.LocalConfigUtil.putLong(this.getApplicationContext(), account + "last_applications_backup_time",
                System.currentTimeMillis());
        ConfigUtil.LocalConfigUtil.putLong(this.getApplicationContext(), "applications_the_lastest_operate_time",
                System.currentTimeMillis());

        RecordPackageUtils.getInstance().get("30300048").start();
        RecordPackageUtils.getInstance().get("30300700").start();

        // Hides the checkboxes and clears the selection before finishing, so the list cannot
        // change while the result is being sent.
        setDoingState(true);
        setSelectAll(false);
        setBackupOperateInvalid();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList allList = new ArrayList<>();
        // The whole selection is added as one element, so the outer list always has size 1. Three
        // chosen apps give one entry holding a list of three, and the caller must unwrap element 0
        // of "list".
        allList.add(list);
        bundle.putParcelableArrayList("list", allList);
        intent.putExtras(bundle);
        setResult(17171, intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShowLocApplicationActivity.class.getName());
        // setupView must run before setupListener and initListView, because they use the views it
        // looks up. It also shows the loading dialog that setListView later dismisses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setupView();
        setupListener();

        initListView();

        // Registering the handler lets BackupTaskManager messages reach handleStateMessage;
        // onDestroy removes it again.
        BackupTaskManager.getInstance(this).addHandler(ShowLocApplicationActivity.class, getHandler());

        //首次显示，后台线程，取本地文件
        ThreadRunner.runInNewThread(new Runnable() {
            public void run() {
                HashSet<String> hset = SDCardUtils.getMountedSdcards();
                // A null or empty set becomes null rather than an empty array; two mounted cards
                // give a two-element array.
                paths = (hset == null || hset.size() == 0) ? null : hset.toArray(new String[hset.size()]);
                mLocFileLogic.loadLocFileList(paths, null, 12,getHandler());
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListView() {
        // The adapter starts with no data; setListView fills it when the first load message
        // arrives.
        mAppAdapter = new ApplicationShowAdapter(this, null);


        tvFootViewLoadmore = createFooterView();
        // Added before setAdapter, which older Android versions require for footers. The false
        // flag makes the footer row unselectable.
        mListView.addFooterView(tvFootViewLoadmore, null, false);
        tvFootViewLoadmore.setVisibility(View.GONE);

        mListView.setAdapter(mAppAdapter);
    }

    private LinearLayout createFooterView() {
        // Writes the field as well as returning it, so initListView's assignment stores the same
        // view.
        tvFootViewLoadmore = (LinearLayout) View.inflate(getApplicationContext(), R.layout.view_sms_footer, null);
        tvFooterView = (TextView) tvFootViewLoadmore.findViewById(R.id.tv_footer_view);
        tvFooterView.setText(R.string.common_loadmore_ing);

        return tvFootViewLoadmore;
    }

    @Override
    protected void onDestroy() {
        BackupTaskManager.getInstance(this).removeHandler(ShowLocApplicationActivity.class);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowLocApplicationActivity.class.getName());
        super.onResume();
        // Refreshes the title and bottom bar from the current selection. setState then hides the
        // checkboxes if a task is still held.
        sendTabMsg();
        setState();
        // Only a refresh requested by message 419430410 triggers this reload, with the loader
        // shown if it is not already visible. The flag is cleared at once, so later resumes do not
        // load again.
        if (shouldRefrash) {
            if (mLoadingProgress != null && !mLoadingProgress.isShowing()) {
                mLoadingProgress.show();
            }
            ThreadRunner.runInNewThread(new Runnable() {
                public void run() {
                    mLocFileLogic.loadLocFileList(paths, null, 12,getHandler());
                }
            });
            shouldRefrash = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * True hides the checkboxes while a backup is in progress and false shows them again. Both
     * branches redraw the list through notifyDataSetChanged.
     */
    private void setDoingState(boolean isDoing) {
    	if(isDoing) {
    		if (mAppAdapter != null) {
                mAppAdapter.SetShowCheck(false);
            }
    	}else {
    		if (mAppAdapter != null) {
                mAppAdapter.SetShowCheck(true);
            }
    	}
    	if(mAppAdapter!=null) {
    		mAppAdapter.notifyDataSetChanged();
    	}
    }

    /**
     * Can only move into the doing state; leaving it happens through the handler messages.
     */
    private void setState() {
        if (mNetFileLogic.getAppInTaskMgr() != null) {
            setDoingState(true);
        }
    }

    private void setupView() {
        mBackupBtn = (TextView) findViewById(R.id.btn_backup);
        mLoadingProgress = new MCloudProgressDialog(this, getString(R.string.software_search_local));
        // Cancelling the loading dialog closes the screen instead of leaving the user on an empty
        // list.
        mLoadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
        mAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
        mBackBtn = findViewById(R.id.btn_back);
        mListView = (ListView) findViewById(R.id.loc_app_listview);
        mTitle = (TextView) findViewById(R.id.tv_title);
        btnSelectAll = findViewById(R.id.btn_select);
        btnSelectAll.setOnClickListener(this);
        mTitle.setText(getString(R.string.local_application));

        selectAllText = (TextView) findViewById(R.id.select_tv_app);

        footChooseBtn = findViewById(R.id.loc_list_bottom);
        // The bottom bar stays hidden until sendTabMsg finds at least one selected item.
        footChooseBtn.setVisibility(View.GONE);
		mLoadingProgress.show();

		findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
		ImageButton back = (ImageButton) findViewById(R.id.ib_back);
		back.setImageResource(R.drawable.back_nav_bar_icon);
		back.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
		mTitle.setText(R.string.local_application);
		mTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setupListener() {
        mBackupBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(mItemClickListener);
        // Clicks on the bottom bar reach onClick, whose switch has no case for this id, so only
        // the tracking calls run.
        footChooseBtn.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
    	NBSAppInstrumentation.activityRestartBeginIns(ShowLocApplicationActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowLocApplicationActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowLocApplicationActivity.class.getName());
        super.onStop();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // While an app task is held, taps are ignored, so the selection cannot change during a
            // backup.
            if (mNetFileLogic.getAppInTaskMgr() != null) {
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // The position is checked against the list size before it is read. Items in state 13
            // or 14 are refused with a message built from the upload label.
            if (mFileBase != null && position < mFileBase.size() && (mFileBase.get(position).getState() == 14 || mFileBase.get(position).getState() == 13
                )) {
                String msg = String.format(getString(R.string.application_transfering), getString(R.string.activity_display_basic_xml_btn_upload));
                showMsg(msg);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // Toggles one item, then reads back from the adapter whether all items are now
            // selected, so the label stays right after manual picks.
            mAppAdapter.setSelect(position);
            isSelectAll = mAppAdapter.isSelectAll();
            if (isSelectAll) {
                selectAllText.setText(R.string.select_none);
            } else {
                selectAllText.setText(R.string.file_manager_selector_all);
            }
            sendTabMsg();
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        }
    };

    public void setSelectAll(boolean selectAll) {
        // Does nothing on an empty adapter. In that case the flag, label and bottom bar keep their
        // previous values.
        if (mAppAdapter != null && mAppAdapter.getCount() != 0) {
            isSelectAll = selectAll;
            if (isSelectAll) {
                selectAllText.setText(R.string.select_none);
            } else {
                selectAllText.setText(R.string.file_manager_selector_all);
            }
            if (mAppAdapter != null) {
                mAppAdapter.setSelectAll(isSelectAll);
                sendTabMsg();
            }
        }
    }

    /**
     * 忽略滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 滚动状态变化时显示底部加载提示
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state shows the loading footer. It is hidden again only when
        // message 536870922 delivers a new list.
        tvFootViewLoadmore.setVisibility(View.VISIBLE);

    }

    private void setListView(List<FileBase> list) {
        // A null list returns before the loader is dismissed, so the loading dialog stays open.
        if (list == null)
            return;
        // An empty list shows the add prompt but keeps the adapter's previous contents. A
        // non-empty list replaces them and clears any selection.
        if (list.isEmpty()) {
            mAddPrompt.setVisibility(View.VISIBLE);
        } else {
            mAddPrompt.setVisibility(View.GONE);
            mAppAdapter.setAppList(list, true);
            setSelectAll(false);
        }
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.dismiss();
        }
    }

    private void setBackupOperateInvalid() {
        // Restores a visible, enabled backup button with its default text after 500 ms.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                mBackupBtn.setVisibility(View.VISIBLE);
                mBackupBtn.setText(getString(R.string.software_backup));
                mBackupBtn.setEnabled(true);
            }
        }, 500L);
    }
    private void showPermissiomDialog(){
    	AlertDialogFactory.createFactory(this).getAlertDialog("权限提醒", "未读取到本机的应用列表，请在【设置-应用-和彩云-权限】中检查对应权限是否开启", "去开启", "取消", new AlertDialogFactory.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				try { //去@设置
					// Opens this package's app details screen. If no activity handles that intent,
					// it falls back to the general application list, and both routes reload the
					// list on return.
					Intent intent= new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(intent,REQUEST_APP_DETAILS_SETTING);
				}catch(ActivityNotFoundException e) {
					e.printStackTrace();
					Intent intent=new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
	                startActivityForResult(intent,REQUEST_APP_SETTING);
				}
			}
		}, null).setCanceledOnTouchOutside(false);
    }
    
    public void checkPermission() {
    	// The permission query runs on an IO thread and its result is handled on the main thread.
    	// The dialog appears only when the result is false.
    	Observable.fromCallable(() -> PkgAppUtil.hasAppPermission(this))
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(s -> {
    		if (!s) {
    			showPermissiomDialog();
    		}
    	});
    }

    private void sendTabMsg() {
        // With three items selected, the title shows the count 3 and the bottom bar slides up
        // once; if it is already visible, the early return avoids replaying the animation.
        int size = mAppAdapter.getSelect().size();
        if (size > 0) {
            mTitle.setText("已选中"+size+"项");
            mBackupBtn.setText(getString(R.string.software_backup));
            if (footChooseBtn.getVisibility() == View.VISIBLE) {
                return;
            }
            footChooseBtn.setVisibility(View.VISIBLE);
            Animation bottomMenuTranslate = AnimationUtils.loadAnimation(this,R.anim.menu_slide_panel_up);
            footChooseBtn.startAnimation(bottomMenuTranslate);
        } else {
            // With nothing selected, the default title comes back and the bar is hidden. Its
            // slide-down animation is cleared right after it starts, so the bar simply disappears.
            mTitle.setText(R.string.local_application);
            mBackupBtn.setText(getString(R.string.software_backup));
            footChooseBtn.setVisibility(View.GONE);
            Animation bottomMenuTranslate = AnimationUtils.loadAnimation(this,R.anim.menu_slide_panel_down);
            footChooseBtn.startAnimation(bottomMenuTranslate);
            footChooseBtn.clearAnimation();
        }
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return true;
    }

}
