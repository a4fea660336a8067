/*
 * Shows the text and multimedia messages of one conversation, either read from the device through
 * LocSMSManager or fetched page by page from the cloud through CloudSMSManager. The user can tick
 * messages, then restore or delete the cloud selection through IBackupLogic, or go back and hand
 * the selection to the calling screen. onCreate reads its inputs from intent extras and
 * PassValueUtil, then builds the managers, views and list in a fixed order. The first setListView
 * call starts the load and shows a progress dialog. Each later manager message reaches
 * handleStateMessage, which refills the list. Selection is kept in four places that must move
 * together: the adapter, smsHasSelectedList, mSelectCount and mBackupRestroeCount.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.manager.CloudSMSManager;
import com.chinamobile.mcloud.client.logic.manager.LocSMSManager;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.ui.adapter.NetThreadDetAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看某线程的短彩信明细列表
 */
@NBSInstrumented
public class ShowThreadDetailActivity extends BasicActivity implements
        AbsListView.OnScrollListener {
    /**
     * Log tag passed to LogUtil when a restore is started.
     */
    private static final String TAG = "ShowThreadDetailActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Popup that holds the send button; it is built once in initPopupWindow and dismissed before a
     * send.
     */
    private PopupWindow popupWindow;
    private RelativeLayout backupLayout, restoreLayout;
    // 是否从本地短彩信列表进入
    private boolean mFromLocThread;
    /**
     * Image inside the empty prompt; setListView and the timeout message switch it between
     * local-empty, cloud-empty and cloud-failure drawables.
     */
    private ImageView emptyViewBg;

    /**
     * Count that decides whether delete and restore may run (they need more than 0); it includes
     * countFromThread on top of what is ticked on this screen.
     */
    private int mBackupRestroeCount;
    /**
     * Container for the empty or failure prompt; it is shown only when no messages can be listed.
     */
    private LinearLayout llAddPrompt;

    private int mThreadId;// thread的id
    /**
     * Cloud conversation id from the "cloud_thread_id" extra, handed to CloudSMSManager in init;
     * it is unused for device threads.
     */
    private String mReceptor;
    private boolean isFinished;// 是否加载完成
    /**
     * Set by handler messages; setListView uses it to tell "the load succeeded but the list is
     * empty" from "the load did not succeed" when picking the empty-state image.
     */
    private boolean isGetNet;
    /**
     * Index just past the last visible data row, with footers left out; onScrollStateChanged
     * compares it with the adapter count to detect the bottom of the list.
     */
    private int lastVisiableItem;// 最后可见的item
    private TextView tvTitle, tvFooterView; // 显示名字
    private String mPersonName;
    private Button mBtnBackup;
    private TextView mBtnRestore, mBtnDel;
    private TextView mBtnSelectAll;

    private ListView lvContainer;// 短信列表

    /**
     * Whole-thread selection flag; it is sent back to the caller in back(), and for cloud threads
     * it re-selects every newly loaded page.
     */
    private boolean isSelectAll = false;

    /**
     * Cleared by only one handler message; while it stays true, onDestroy resets the stored
     * "last_sms_restore_time" to 0.
     */
    private boolean isClickRestore = true;

    private LocSMSManager mLocSMSManager;

    private CloudSMSManager smsNetManager;

    private IBackupLogic mBackupLogic;

    /**
     * Local copy of the manager's list, rebuilt on each fill. Its positions match the adapter's,
     * so item clicks index into it directly.
     */
    private List<SMSModel> smsLists = new ArrayList<SMSModel>();
    /**
     * Ticked messages. They start from the "sms_list_selected" value passed in and may stay null
     * until the first tick or fill.
     */
    private List<SMSModel> smsHasSelectedList;
    /**
     * Selected positions passed in by the caller; they go to the adapter so it can restore the
     * ticks.
     */
    private List<Integer> smsHasSelectedListPos;
    private NetThreadDetAdapter mAdapter;

    /**
     * Progress dialog shown during the first load only. Cancelling it closes the screen, and
     * onDestroy nulls it.
     */
    private MCloudProgressDialog getNetSMSDialog;

    private String[] threadIdsAll;// 选择的所有线程
    private List<SMSModel> smsAll;// 选择的所有短彩信

    /**
     * Stays false until the first handler message arrives. setListView uses it to choose between
     * starting a load and filling the list.
     */
    private boolean isGetNetSMS;
    /**
     * True when the caller marked the whole thread as selected. Every loaded message then counts
     * as ticked until the user deselects all.
     */
    private boolean threadIdHasSelected = false;
    private boolean showBox = true;//短彩信是否显示选择框
    private LinearLayout mBackBtn, mSelectAllLayout;
    private LinearLayout llbottomLayout;
    private LinearLayout tvFootViewLoadmore;// 加载更多
    private int countFromThread = 0;//从主界面进入明细选择的短信条数
    private boolean showAuto = false; //自动模式，隐藏底部按钮栏

    /**
     * Width in pixels of the default display, passed to the adapter through setSmsWidth.
     */
    private int adapterWidth() {
        // 获取WindowManager
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕的宽度
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Click dispatcher for the header, bottom bar and popup buttons. Each early return still calls
     * both tracking exit hooks, so every enter has a matching exit.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                back();
                break;
            case R.id.btn_select://全选按钮
                // With an empty list, a toast is shown instead of toggling the selection.
                if(mAdapter.getCount() == 0){
                    ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
                    break;
                }
                onSelectAll();
                break;
            case R.id.btn_delete://删除
                // When checkNotNetwork() returns true, the click ends here.
                if (checkNotNetwork()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    // Delete goes ahead only when ShowSMSUtil reports the last operation
                    // succeeded. While an operation is running, a wait message is shown instead;
                    // in any other state the click does nothing.
                    if (ShowSMSUtil.isOperateSucess()) {
                        if (mBackupRestroeCount > 0) {// 数目大于0
                            deleteSMS();//删除走到这里
                        } else {
                            showMsg(getString(R.string.please_select_sms));
                        }
                    } else if (ShowSMSUtil.isOperateing()) {
                        showMsg(getString(R.string.please_wait), 0);
                    }
                } break;
            case R.id.btn_restore://恢复
                if (checkNotNetwork()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    // A restore is refused while another operation is in progress.
                    if (ShowSMSUtil.isOperateing()) {// 当前是否已经在操作
                        showMsg(getString(R.string.please_wait), 0);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (mBackupRestroeCount > 0) {// 数目大于0
                        // Normal version types restore at once; other version types go through the
                        // confirmation dialog in restoreSMS first.
                        if(VersionControl.VersionType.isNormalVer()){
                            restoreSMSSelected();
                        }else{
                            restoreSMS();//恢复的走到这里
                        }

                    } else {
                        showMsg(getString(R.string.please_select_sms));
                    }
                }
                break;
            case R.id.btn_send:
                // The popup is closed before the forward text is handed to ShowSMSUtil.sendSMS.
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                ShowSMSUtil.sendSMS(this, bodyTransfer);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If the adapter holds a selection list, it and its positions go to the caller through
     * PassValueUtil keys. RESULT_OK then carries the thread position, the select-all flag, and
     * both operation flags set to false. With no selection list, no result is set. The screen
     * closes in both cases.
     */
    private void back() {
        if(mAdapter.getSelectLists() != null){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("thread_position", getIntent().getIntExtra("thread_position", 0));
            bundle.putBoolean("sms_from_thread_select_all", isSelectAll);
            intent.putExtras(bundle);
            // 将mAdapter.getSelectLists() 保存到PassValueUtil
            PassValueUtil.putValue("sms_from_thread", mAdapter.getSelectLists());
            PassValueUtil.putValue("sms_list_selected_pos", mAdapter.getSelectListPos());

            intent.putExtra("isBackup", false);// 备份
            intent.putExtra("isRestore", false);// 恢复
            ShowThreadDetailActivity .this.setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Inflates the "loading more" footer and keeps both the row and its text in fields, because
     * setSMSGetFinish and the timeout message later change their visibility and text.
     */
    private LinearLayout createFooterView() {
        tvFootViewLoadmore = (LinearLayout) View.inflate(getApplicationContext(), R.layout.view_sms_footer, null);
        tvFooterView = (TextView) tvFootViewLoadmore.findViewById(R.id.tv_footer_view);
        tvFooterView.setText(R.string.common_loadmore_ing);
        return tvFootViewLoadmore;
    }

    /**
     * Receives the managers' and backup logic's state messages. isGetNetSMS is set first so that
     * the closing setListView call fills the list from the managers instead of starting another
     * load. The timeout branch sets isTimeout, which skips that refill once and then resets the
     * flag.
     */
    @Override
    public void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        isGetNetSMS = true;
        switch (msg.what) {
            // These codes only record whether the fetch succeeded in isGetNet; setListView reads
            // it when the list is empty.
            case -2147483647:
                isGetNet = true;
                break;
            case -2147483646:
                isGetNet = false;
                break;
            // Both codes clear the ticks and show the selection boxes again through
            // backupOrRestroeSucc.
            case -2147483635:
                backupOrRestroeSucc();
                break;
            case -2147483633:
                backupOrRestroeSucc();
                break;
            case -2147483629:
                finish();
                break;
            // isClickRestore is cleared before closing so that onDestroy keeps the stored restore
            // time.
            case -2147483626:
                isClickRestore = false;
                finish();
                break;
            case -2147483625:
                finish();
                break;
            case -2147483622:
                showMsg(getString(R.string.sms_batch_delete_success));
                finish();
                break;
            case -2147483621:
                isGetNet = true;
                break;
            case -2147483620:
                showMsg(getString(R.string.sms_delete_sucess));
                finish();
                break;
            // 获取云端超时
            case -2147483617:
                // On timeout, the dialog is closed, the cloud manager is told it is no longer
                // fetching, and the footer and select-all row are hidden. The prompt then shows
                // the cloud-failure image; device threads keep their current image.
                if (null != getNetSMSDialog && getNetSMSDialog.isShowing())
                    getNetSMSDialog.dismiss();
                isTimeout = true;
                smsNetManager.setGetting(false);
                isGetNet = false;
                tvFootViewLoadmore.setVisibility(View.GONE);
                tvFooterView.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.GONE);
                llAddPrompt.setVisibility(View.VISIBLE);
                if (mFromLocThread) {
                } else {
                    emptyViewBg.setImageResource(R.drawable.get_cloud_data_fail);
                }
                break;
            // 非wifi网络情况
            case 335544321:
            case 335544324:
            case 335544330:
                hintNoWIfi();
                break;
            // 正在备份
            case 335544326:
                // The warning appears only while a backup runs and the app is in the foreground.
                if(ShowSMSUtil.isBackuping() && !ShowSMSUtil.isBackground(this)){
                    showMsg(getString(R.string.contacts_txl_startaoe_err));
                }
                break;
            default:
                break;
        }
        // isTimeout is one-shot: it blocks a single refill and is cleared here.
        if (!isTimeout) {
            setListView();
        } else {
            isTimeout = false;
        }
    }

    /**
     * Puts the screen back into selection mode with every tick cleared in the adapter. The
     * counters and smsHasSelectedList are not changed here.
     */
    private void backupOrRestroeSucc() {
        mSelectAllLayout.setVisibility(View.VISIBLE);
        showBox = true;
        if (null != mAdapter) {
            mAdapter.selectAll(false);//将其状态置于未选择状态
            mAdapter.setShowbox(showBox);//显示选择框
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 确认后恢复选中的云端短彩信*/
    private void restoreSMS(){
        // Confirming runs the restore; cancelling leaves everything as it was.
        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                restoreSMSSelected();
            }
            @Override
            public void cancel() {}
        };
        showDialog(getString(R.string.sms_restore_dialog_title), getString(R.string.sms_restore_dialog_info_select2), true, callback);
    }
    /** 恢复选中的云端短彩信*/
    private void restoreSMSSelected() {
         // The wait check is repeated because the confirmation dialog may finish after another
         // operation has started. Otherwise the selected messages become nodes through
         // ShowSMSUtil.getMsgNodes and go to restoreMsg together with the selected thread ids.
         if (ShowSMSUtil.isOperateing()) {
            showMsg(getString(R.string.please_wait), 0);
        } else {
            LogUtil.d(TAG, "云端选择要恢复的短彩信总条数为："+ mBackupRestroeCount);
            mBackupLogic.restoreMsg(ShowSMSUtil.getMsgNodes(this, getSMSAll(), false),
                    threadIdsAll, "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
        }
        // The restore result is returned and the screen closes in both branches, even when the
        // restore was refused.
        Intent intent1 = new Intent();
        intent1.putExtra("isRestore", true);// 恢复
        ShowThreadDetailActivity.this.setResult(RESULT_OK, intent1);
        finish();
    }

    private void deleteSMS() {
        // Builds the confirmation callback for deleting the selected cloud messages.
        ConfirmDialog.DialogCallback callback =  new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                // On a confirmed delete, the request goes to the backup logic, a message is queued
                // on this screen's handler for 100 ms later (finish drops it with the handler), the
                // global backup status is set and the screen closes.
                mBackupLogic.deleteMsgCallback(threadIdsAll, ShowSMSUtil.getMsgNodes(ShowThreadDetailActivity.this, getSMSAll(), false), getSMSAll());
                getHandler().sendEmptyMessageDelayed(-2147483616, 100);
                GlobalConfig.getInstance().setSmsBackupStatus(
                        -2147483615);
                finish();
            }
            @Override
            public void cancel() {}
        };
        showDialog(getString(R.string.sms_delete_net_dialog_title), getString(R.string.sms_delete_dialog_info_select), true, callback);
    }

    /**
     * Reuses the smsAll list that onCreate loaded from "sms_selected_all" but clears it first, so
     * the result holds only this screen's ticked messages. For example, 10 passed in and 3 ticked
     * here returns those 3.
     */
    private List<SMSModel> getSMSAll() {
        if (smsAll == null)
            smsAll = new ArrayList<SMSModel>();
        smsAll.clear();
        if (smsHasSelectedList != null) {
            smsAll.addAll(smsHasSelectedList);
        }
        return smsAll;
    }

    /*
     * 非wifi网络提示
     */
    private void hintNoWIfi() {
        // The dialog's callback comes from ShowSMSUtil and is bound to the backup logic with the
        // backupMsg cancel type.
        showDialog(getString(R.string.dialog_title_info), getString(R.string.mms_oprating_net_2g3g), true,
                ShowSMSUtil.hintNoWIfi(mBackupLogic, ShowSMSUtil.CancelType.backupMsg));
    }

    @Override
    protected void initLogics() {
        // mBackupLogic is needed by restore, delete and the non-Wi-Fi dialog.
        mBackupLogic = (IBackupLogic) getLogicByInterfaceClass(IBackupLogic.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inputs are read before init() because init chooses the manager from mFromLocThread and
        // mReceptor. init() finds the views that initView and initListView then use, and
        // initListView starts the first load.
        NBSTraceEngine.startTracing(ShowThreadDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_thread_show_list);

        // 是否是从本地短信message列表进入
        mFromLocThread = getIntent().getBooleanExtra("is_from_locthread", true);
        // Unchecked casts; each value is null when the caller stored nothing under that key.
        smsHasSelectedList = (List<SMSModel>) PassValueUtil.getValue("sms_list_selected");

        smsHasSelectedListPos = (List<Integer>) PassValueUtil.getValue("sms_list_selected_pos");

        // These keys carry this screen's result back to the caller, so any older value is removed
        // before back() writes a new one.
        PassValueUtil.clearValue("sms_from_thread");
        PassValueUtil.clearValue("sms_list_selected_pos");

        // 该thread是否被选中了
		threadIdHasSelected = getIntent().getBooleanExtra(
				"thread_has_selected", false);

        // Selection boxes and the bottom bar stay hidden unless the caller asks for them.
        showBox = getIntent().getBooleanExtra("thread_showbox", false);
        showAuto = getIntent().getBooleanExtra("auto",false);
        countFromThread = getIntent().getIntExtra("sms_count_thread",0);
        // The count is added into mBackupRestroeCount, so negative values are clamped to 0.
        if(countFromThread < 0)countFromThread = 0;


        //全部被选中的线程的ID
        threadIdsAll = (String[]) PassValueUtil.getValue("thread_selected_all");

        PassValueUtil.clearValue("thread_selected_all");
        // 全部被选中的短彩信
        smsAll = (List<SMSModel>) PassValueUtil.getValue("sms_selected_all");
        PassValueUtil.clearValue("sms_selected_all");
        // 联系人
        mPersonName = getIntent().getStringExtra("cloud_person_name");

        // Device threads are identified by an int id (default 0), cloud threads by a string id.
        if (mFromLocThread) {
            mThreadId = getIntent().getIntExtra("thread_id", 0);
        } else {
            mReceptor = getIntent().getStringExtra("cloud_thread_id");
            mPersonName = getIntent().getStringExtra("cloud_person_name");
        }

        init();
        initView();
        initListView();
        initPopupWindow();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private String bodyTransfer = "";
    /**
     * The popup is created focusable and then set to not focusable, so the keyboard does not open.
     * Touching outside dismisses it, and its send button is routed to onClick.
     */
    private void initPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.activity_sms_select_transfer, null);
        View btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuanfa_btn_down));
        popupWindow.setAnimationStyle(R.style.popwin_anim_down_style);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setFocusable(false);// 得False才不会弹出输入法
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Picks the dialog text and manager for the thread source and finds the header views. Both
     * managers report back through this screen's handler.
     */
    private void init() {
        isGetNetSMS = false;
        String text = getString(R.string.sms_load_loc_sms);
        if (mFromLocThread) {
            text = getString(R.string.sms_load_loc_sms);
        } else {
            text = getString(R.string.sms_load_net);
        }
        getNetSMSDialog = new MCloudProgressDialog(this, text);
        getNetSMSDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // 如果是从本地联系人界面进入
        if (mFromLocThread) {
            mLocSMSManager = new LocSMSManager(getApplicationContext(), getHandler(), 3);
        }
        // 如果是从网络联系人界面进入
        else {
            smsNetManager = new CloudSMSManager(this, getHandler(), "2", mReceptor, false);
        }

        llbottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_session);
        // Auto mode hides the bottom bar.
        if(showAuto){
            llbottomLayout.setVisibility(View.GONE);
        }
        mBtnSelectAll = (TextView) findViewById(R.id.btn_select);
        mSelectAllLayout = (LinearLayout) findViewById(R.id.btn_select_layout);
        mBtnSelectAll.setOnClickListener(this);
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // tvTitle must be found before setTitle runs.
        setTitle(mPersonName);

        emptyViewBg = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
        llAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
    }

    /**
     * Device threads show the backup bar. Cloud threads wire restore and delete but hide both
     * sub-layouts. showBox then decides whether the select-all row and bottom bar are visible, and
     * for device threads auto mode overrides it.
     */
    private void initView() {
        backupLayout = (RelativeLayout) findViewById(R.id.ll_bottom_backup_layout);
        restoreLayout = (RelativeLayout) findViewById(R.id.ll_bottom_restore_layout);
        if (mFromLocThread) {
            mBtnBackup = (Button) findViewById(R.id.btn_backup);
            mBtnBackup.setOnClickListener(this);

            backupLayout.setVisibility(View.VISIBLE);
            restoreLayout.setVisibility(View.GONE);
        } else {
            mBtnRestore = (TextView) findViewById(R.id.btn_restore);
            mBtnDel = (TextView) findViewById(R.id.btn_delete);
            mBtnRestore.setOnClickListener(this);
            mBtnDel.setOnClickListener(this);

            backupLayout.setVisibility(View.GONE);
            restoreLayout.setVisibility(View.GONE);
        }
        if (showBox) {
            mSelectAllLayout.setVisibility(View.VISIBLE);
            llbottomLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectAllLayout.setVisibility(View.GONE);
            llbottomLayout.setVisibility(View.GONE);
        }

        if (mFromLocThread) {
            //自动模式时隐藏底部按钮栏
            if(showAuto){
                llbottomLayout.setVisibility(View.GONE);
            }else if(showBox){
                llbottomLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The adapter starts with no list and receives data in setListView. The footer is added before
     * setAdapter and is not selectable.
     */
    private void initListView() {
        lvContainer = (ListView) findViewById(R.id.lv_container);
        mAdapter = new NetThreadDetAdapter(getApplicationContext(), null, smsHasSelectedList, smsHasSelectedListPos, threadIdHasSelected, mFromLocThread,showBox);
        tvFootViewLoadmore = createFooterView();
        lvContainer.addFooterView(tvFootViewLoadmore, null, false);
        tvFootViewLoadmore.setVisibility(View.GONE);
        lvContainer.setAdapter(mAdapter);
        lvContainer.setOnScrollListener(this);
        mAdapter.setSmsWidth(adapterWidth());

        lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps at or past the adapter count (the footer row) are ignored.
                if (position >= mAdapter.getCount()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // setSelect returns true when the row becomes ticked. Both counters move by one
                // and smsHasSelectedList mirrors the change. Example: with 2 ticked, unticking one
                // leaves 1 and clears isSelectAll.
                if (mAdapter.setSelect(position)) {// 从unselected到selected
                    mBackupRestroeCount++;
                    mSelectCount++;
                    if(smsHasSelectedList == null)smsHasSelectedList = new ArrayList<SMSModel>();
                    smsHasSelectedList.add(smsLists.get(position));
                } else {// 从selected到unselected
                    isSelectAll = false;
                    mBackupRestroeCount--;
                    mSelectCount--;
                    if (smsHasSelectedList != null && smsHasSelectedList.contains(smsLists.get(position))){
                        smsHasSelectedList.remove(smsLists.get(position));
                    }
                }
                // Keeps the gate count from dropping below 0 when it started lower than the ticks
                // shown.
                if (mBackupRestroeCount < 0)
                    mBackupRestroeCount = 0;
                changeRestoreBtn();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Runs while isGetNetSMS is still false, so this call starts the load and shows the
        // dialog.
        setListView();
    }

    // 选中的条数
    private int mSelectCount;

    /**
     * Switches the header label between "select all" and "deselect all" by comparing mSelectCount
     * with the adapter count. For cloud threads it also sets isSelectAll, and a count of 0 always
     * means "not all", even when the list is empty.
     */
    private void changeRestoreBtn() {
        if (mFromLocThread) {
            if (mSelectCount == mAdapter.getCount()) {
                mBtnSelectAll.setText(getString(R.string.sms_no_select_all));
            } else {
                mBtnSelectAll.setText(getString(R.string.sms_select_all));
            }
        } else {
            if (mSelectCount == 0 || mSelectCount != mAdapter.getCount()) {
                isSelectAll = false;
                mBtnSelectAll.setText(getString(R.string.sms_select_all));
            } else {
                isSelectAll = true;
                mBtnSelectAll.setText(getString(R.string.sms_no_select_all));
            }
        }
    }

    /**
     * Set by the timeout message and consumed at the end of handleStateMessage.
     */
    private boolean isTimeout = false;

    /** 填充数据 */
    private void setListView() {
        // Either fills the list from the manager or, before the first handler message, starts the
        // load.
        int smsSize = 0;
        // The fill branch runs once a handler message has arrived, when the dialog is gone, or
        // when the screen is finishing.
        if (isGetNetSMS || null == getNetSMSDialog || isFinishing() == true) {
            if (null != getNetSMSDialog && getNetSMSDialog.isShowing())
                getNetSMSDialog.dismiss();
            // Copies the manager's list into smsLists so adapter positions and click lookups refer
            // to the same list.
            if (mFromLocThread) {
                smsLists.clear();
                if (mLocSMSManager.getSMSLists() != null)
                    smsLists.addAll(mLocSMSManager.getSMSLists());
            } else {
                if (smsLists != null)
                    smsLists.clear();
                if (smsNetManager.getSMSLists() != null)
                    smsLists.addAll(smsNetManager.getSMSLists());
            }
            if (smsLists != null) { // 判断list是不是空
                smsSize = smsLists.size();// 短彩信个数
                if (threadIdHasSelected) {// 如果默认是选中状态
                    mBackupRestroeCount = smsSize;
                    mSelectCount = smsSize;
                } else {
                    if (smsHasSelectedList != null) {
                        mBackupRestroeCount =smsHasSelectedList.size();

                        mSelectCount = smsHasSelectedList.size();
                    }
                }
                // Adds the caller's count. Example: countFromThread 5 with 12 loaded and the
                // thread preselected gives 17; not preselected with 3 ticked gives 8; nothing
                // ticked gives 5.
                if (threadIdHasSelected) {// 如果默认是选中状态
                    mBackupRestroeCount = countFromThread + smsLists.size();
                } else {
                    if (smsHasSelectedList != null
                            && smsHasSelectedList.size() > 0) {
                        mBackupRestroeCount = countFromThread +smsHasSelectedList.size();
                    } else {
                        mBackupRestroeCount = countFromThread;
                    }
                }
                /*自动模式下隐藏底部按钮栏*/
                if(showAuto){
                    llbottomLayout.setVisibility(View.GONE);
                }
            }

            // With no fetch success recorded and no network, the footer shows "network
            // unavailable".
            if (!isGetNet && !NetworkUtil.checkNetwork(this)) {// 云短信且无法获取条数
                tvFooterView.setVisibility(View.VISIBLE);
                tvFooterView.setText(R.string.sms_load_net_unavailable);
            }

            // An empty list shows a prompt: device threads always get the local image, and cloud
            // threads get the failure image or the no-messages image depending on isGetNet.
            if (smsSize < 1 && !isGetNet) {// 要区别云短彩信和本地短彩信提示
                llAddPrompt.setVisibility(View.VISIBLE);
                if (mFromLocThread) {
                    emptyViewBg.setImageResource(R.drawable.local_no_data);
                } else {
                    emptyViewBg.setImageResource(R.drawable.get_cloud_data_fail);
                }
                tvFootViewLoadmore.setVisibility(View.GONE);
                mSelectAllLayout.setVisibility(View.GONE);
            } else if (isGetNet && smsSize < 1) {
                mSelectAllLayout.setVisibility(View.GONE);
                if (mFromLocThread) {
                    emptyViewBg.setImageResource(R.drawable.local_no_data);
                } else {
                    emptyViewBg.setImageResource(R.drawable.cloud_no_sms);
                }
                llAddPrompt.setVisibility(View.VISIBLE);
                tvFootViewLoadmore.setVisibility(View.GONE);
            } else {
                llAddPrompt.setVisibility(View.GONE);
                 if (null != mSelectAllLayout) {
                    if (showBox) {
                        mSelectAllLayout.setVisibility(View.VISIBLE);
                        llbottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSelectAllLayout.setVisibility(View.GONE);
                        llbottomLayout.setVisibility(View.GONE);
                    }
                }
                if(showAuto){
                    llbottomLayout.setVisibility(View.GONE);
                }

                lvContainer.setBackgroundDrawable(null);

                // The footer appears only once the list holds at least 20 rows. Device lists are
                // complete after one load; cloud lists are complete when the manager reports no
                // next page.
                if (mAdapter.getCount() >= 20) {
                    tvFootViewLoadmore.setVisibility(View.VISIBLE);
                }
                if (mFromLocThread) {
                    setSMSGetFinish(true);
                } else if (smsNetManager.hasNextPage() == false) {
                    setSMSGetFinish(true);
                }
            }

            // A preselected thread replaces the selection with every loaded message.
            if (threadIdHasSelected) {
                if (smsHasSelectedList == null) {
                    smsHasSelectedList = new ArrayList<SMSModel>();
                } else {
                    smsHasSelectedList.clear();
                }
                smsHasSelectedList.addAll(smsLists);
            }
            // Date-separator flags are set on the models before the adapter receives them.
            buildAdapterData(smsLists, !mFromLocThread);
            mAdapter.setLists(smsLists);
            // For a cloud thread in select-all state, a newly loaded page is selected as well
            // until loading finishes.
            if (!mFromLocThread && isSelectAll && !isFinished) {// 云端短彩信处于全选状态，且尚未加载完成
                onSelectAll();
            }
        } else {
            // 首次进入先加载数据
            if (mFromLocThread) {
                // Starts the search or fetch; the results arrive later as handler messages, so the
                // method returns without updating the label.
                mLocSMSManager.searchSMSByThread(mThreadId);
            } else {
                smsNetManager.getNetSMS("2");
            }
            getNetSMSDialog.show();
            return;
        }
        changeRestoreBtn();
    }

    /*
     * 设置是否获取完成
     */
    private void setSMSGetFinish(boolean getFinish) {
        // isFinished is only ever set to true here. The footer is added back if it was removed,
        // and its text is set only once there are at least 20 rows.
        if (getFinish) {
            isFinished = getFinish;
        }
        if (lvContainer != null && lvContainer.getFooterViewsCount() < 1) {// 当无footerview时。add
            lvContainer.addFooterView(tvFootViewLoadmore, null, false);
        }
        if (mAdapter.getCount() >= 20) {
            tvFootViewLoadmore.setVisibility(View.VISIBLE);
            if (getFinish) {
                tvFooterView.setVisibility(View.VISIBLE);
                tvFooterView.setText(R.string.sms_load_net_succeed);
            } else {
                tvFooterView.setVisibility(View.VISIBLE);
                tvFooterView.setText(R.string.common_loadmore_ing);
            }
        }
    }

    /**
     * If not everything is ticked, all rows are selected and smsHasSelectedList becomes the full
     * loaded list; otherwise everything is cleared, including the preselected-thread flag.
     * Example: countFromThread 5 with 12 rows and selectAll returning 12 gives 17; toggling again
     * subtracts 12, giving 5.
     */
    private void onSelectAll() {
        if (mSelectCount != mAdapter.getCount()) {
            mSelectCount = mAdapter.selectAll(mSelectCount != mAdapter
                    .getCount());// 选择/取消选择listview中的item
            mBackupRestroeCount = countFromThread+ mSelectCount;
            if (smsHasSelectedList == null) {
                smsHasSelectedList = new ArrayList<SMSModel>();
            } else {
                smsHasSelectedList.clear();
            }
            smsHasSelectedList.addAll(smsLists);
            if (mSelectCount == mAdapter.getCount())
                isSelectAll = true;
            else
                isSelectAll = false;

        } else {
            if(smsHasSelectedList != null){
                smsHasSelectedList.clear();
            }

            mSelectCount = mAdapter.selectAll(false);// 选择/取消选择listview中的item
            threadIdHasSelected = false;
            mSelectCount = 0;
            if (smsLists != null)
                mBackupRestroeCount -= smsLists.size();

        }
        changeRestoreBtn();
        mAdapter.notifyDataSetChanged();
    }

    private void setTitle(String title) {
        // The limit counts bytes in the default charset, not characters. In UTF-8 a Chinese
        // character takes 3 bytes, so 7 of them (21 bytes) are shortened and get "..." appended.
        if (title != null && title.getBytes().length > 18) {
            title = ShowSMSUtil.getNameShort(title, 18) + "...";
        }
        tvTitle.setText(title);
    }

    /**
     * Dates are stored as yyyyMMddHHmmss numbers and parsed back into times. The first message
     * always shows its date. A later one shows its date when the last shown time is more than 5
     * minutes after it, and it then becomes the new reference. Example: reference 12:00:00 and
     * item 11:54:00 are 6 minutes apart, so the item's date is shown.
     */
    @SuppressLint("SimpleDateFormat")
    protected void buildAdapterData(List<SMSModel> MessageList, boolean isCloud) {
        if (MessageList != null) {
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
                    "yyyyMMddHHmmss");
            long pLongTime = 0;
            for (int i = 0; i < MessageList.size(); i++) {
                // 第一条和间隔大于5分钟的时间需要显示
                if (i == 0) {
                    pLongTime = MessageList.get(i).getDate();
                    MessageList.get(i).setShowDate(true);
                } else {
                    SMSModel itemModel = MessageList.get(i);
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = df.parse(String.valueOf(pLongTime));
                        d2 = df.parse(String.valueOf(itemModel.getDate()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If either value fails to parse, the item's flag is left unchanged and the
                    // reference time does not move.
                    if ((d1 == null) || (d2 == null))
                        continue;
                    // The difference is reference minus item, so an item later than the reference
                    // gives a negative value and its date stays hidden.
                    if (d1.getTime() - d2.getTime() > 1000 * 60 * 5) {
                        pLongTime = itemModel.getDate();
                        itemModel.setShowDate(true);
                    } else {
                        itemModel.setShowDate(false);
                    }
                }
            }
        }
    }

    /**
     * The back key goes through back() so the selection reaches the caller; returning false stops
     * the default handling here.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keycode,ShowThreadDetailActivity.class.getName());
        if (keycode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * The dialog is dismissed before super.onDestroy so that its window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (null != getNetSMSDialog && getNetSMSDialog.isShowing())
            getNetSMSDialog.dismiss();
        getNetSMSDialog = null;
        super.onDestroy();
        if (isClickRestore) {
            ConfigUtil.LocalConfigUtil.putLong(this, "last_sms_restore_time", 0);
        }
    }

    /**
     * Example: first visible 10, 6 visible and 1 footer gives 15, which equals an adapter count of
     * 15 when the last data row is on screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisiableItem = firstVisibleItem + visibleItemCount
                - lvContainer.getFooterViewsCount();
    }

    /**
     * Acts only when scrolling stops. At the bottom, a cloud thread asks for the next page and the
     * footer shows "loading". The footer then switches to "all loaded" for device threads, or for
     * cloud threads with no next page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // 滑屏结束，并且最后一个完全可见，则加载下一页
            if (lastVisiableItem == mAdapter.getCount()) {
                if (!mFromLocThread) {// 云端短彩信加载下一页
                    smsNetManager.getNextNetSMS("2");
                }
                setSMSGetFinish(false);
            }
            if (mFromLocThread) {
                setSMSGetFinish(true);
            } else if (smsNetManager.hasNextPage() == false) {
                setSMSGetFinish(true);
            }
        }
    }

    /**
     * Each lifecycle override only wraps the super call with the tracing hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowThreadDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowThreadDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowThreadDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowThreadDetailActivity.class.getName());
        super.onStop();
    }
}
