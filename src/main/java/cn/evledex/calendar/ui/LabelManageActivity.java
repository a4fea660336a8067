/*
 * Shows the stored account's labels as a list split into headed sections and keeps that list in
 * step with the server. onCreate requests the label list. LabelsReceiverListener rewrites the
 * account's locally stored labels, copies them into mLabels on the main thread, then posts
 * mDealLabelRunnable, which inserts section header strings and signals the handler. Results of
 * label operations arrive through mOnOperateListener; on success it deletes the label's calendar
 * events and has the handler drop the label and request a sync. Every UI update goes through
 * mHandler into onHandleMessage, which first dismisses the progress dialog.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.LabelsEntity;
import cn.evledex.calendar.net.model.request.LabelsRequest;
import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.parsers.LabelsParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.ErrorCodeUtils;
import cn.evledex.calendar.utils.OperateLabelUtil;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.TelephoneUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理
 */
@NBSInstrumented
public class LabelManageActivity extends BaseActivtiy implements AdapterView.OnItemClickListener, SafeHandler.OnHandlerMessage {
    private static final String TAG = "LabelManageActivity";
    public NBSTraceUnit _nbs_trace;
    private View mLeftView;
    private View mCreatView;
    private ListView mLabelsView;
    private ProgressDialog mProgressDialog;
    private LabelAdapter mLabelAdapter;
    private ServiceManager mServiceManager;
    private Context mContext;
    /**
     * Holds Label objects mixed with section header Strings and is the very list the adapter was
     * built over; it is only changed in place (clear, add, remove), so notifyDataSetChanged is
     * enough to refresh the view.
     */
    private final List<Object> mLabels = new ArrayList<Object>();
    private ServiceRequest mServiceRequest;
    private String mAccount;
    /**
     * Message codes read by onHandleMessage: 0 and 1 report the list load, and 10 to 12 report the
     * outcome of a delete or unsubscribe.
     */
    private static final int LABEL_DATA_SUCCESS = 0;
    private static final int LABEL_DATA_FAILED = 1;
    private static final int DEL_LABEL_SUCCESS = 10;
    private static final int DEL_LABEL_FAILDED = 11;
    private static final int CANCEL_SUB_LABEL_FAILDED = 12;
    /**
     * Network and label-operation callbacks post here instead of touching views themselves; the
     * SafeHandler is given this activity as its OnHandlerMessage target.
     */
    private Handler mHandler = new SafeHandler(this);
    /**
     * The label most recently deleted or unsubscribed; DEL_LABEL_SUCCESS removes exactly this
     * object from mLabels.
     */
    private Label mDealingLabel;
    
    /**
     * 新建标签的回调代码
     */
    public static final int CREATE_LABEL_CODE = 0;
    
    /**
     * 进入标签详情码
     */
    public static final int LABEL_DETAIL_CODE = 1;

    /**
     * 跳转标签详情页的Key
     */
    public static final String LABEL = "LABEL_ID";
    
    /**
     * The entity is cast to BaseEntity, so every operation reporting here must deliver one. Only
     * success together with code S_OK counts as done, and mDealingLabel is set before the message
     * is sent so the handler removes the right label.
     */
    OperateLabelUtil.OnOperateListener mOnOperateListener = new OperateLabelUtil.OnOperateListener() {
        
        @Override
        public void onOperate(AEntity entity, Label label) {
            BaseEntity respEntity = (BaseEntity) entity;
            if (respEntity.success && "S_OK".equals(respEntity.code)) {
                // The label's local events, found by user id and sequence number, are deleted
                // before its list entry goes.
                CalendarSDK.getInstance(mContext).getCalendarController().deleteEventByLabel(label.getUser_id(), label.getSeq_no());
                mDealingLabel = label;
                mHandler.sendEmptyMessage(DEL_LABEL_SUCCESS);
            } else {
            	// A CancelSubscribeLabelEntity marks a failed unsubscribe; any other failing
            	// entity is reported as a failed delete.
            	if (entity instanceof CancelSubscribeLabelEntity) {
            		mHandler.sendEmptyMessage(CANCEL_SUB_LABEL_FAILDED);
				} else {
					mHandler.sendEmptyMessage(DEL_LABEL_FAILDED);
				}
            }
        }
    };
    
    /**
     * 标签列表请求的回调
     */
    private static class LabelsReceiverListener implements IReceiverListener {
        /**
         * Held weakly so that a request still in flight does not keep a finished activity alive; a
         * cleared reference turns the response into a no-op.
         */
        private WeakReference<LabelManageActivity> ref;
        
        public LabelsReceiverListener(LabelManageActivity activity) {
            super();
            ref = new WeakReference<LabelManageActivity>(activity);
        }

        @Override
        public void onReceive(AEntity entity) {
            LabelManageActivity activity = ref.get();
            if (activity == null) {
                return;
            }

            LabelsEntity labelEntity = (LabelsEntity) entity;
            // Both the success flag and a parsed response are needed before the server code is
            // checked; anything else falls through to the failure message.
            if (labelEntity.success && labelEntity.mType != null) {
                LabelsResponse response = (LabelsResponse) labelEntity.mType;
                if ("S_OK".equals(response.code)) {
                	// addLabelsOnLocal deletes before inserting so the account's local labels mirror
                	// the server list. An insert failure is only logged, and the list is still regrouped.
                	try {
                		activity.addLabelsOnLocal(response.labels, activity.mAccount);
                	} catch (Exception e) {
                		EvtLog.e(TAG, e);
                	}
                    // Grouping is posted to the main thread and ends by posting LABEL_DATA_SUCCESS.
                    activity.mHandler.post(activity.mDealLabelRunnable);
                    return;
                }
            }

            // The failure message carries, in arg1, the string resource id that ErrorCodeUtils
            // maps from the error code.
            int message = ErrorCodeUtils.getStringIdByCode(labelEntity.errorCode);
            Message msg = Message.obtain(activity.mHandler, LABEL_DATA_FAILED, message, 0);
            activity.mHandler.sendMessage(msg);
        }
    }
    
    /**
     * 在本地添加标签数据
     */
    private void addLabelsOnLocal(List<LabelsResponse.LabelVar> labelVars, String user) throws Exception {
        // Conversion comes first, so if it throws, nothing local has been deleted yet.
        final List<Label> labels = ServiceUtil.converToLabelCollection(labelVars, user);
        removeLocalLabels(user);
        
        // An empty result skips the batch insert, but mLabels is still cleared below, on the main
        // thread like the regroup posted after it.
        if (labels != null && labels.size() != 0) {
            DaoManagerFactory.getDaoManager().getDataHelper(
                    LabelDao.class, Label.class).batchInsert(labels);
        }
        // The in-memory list is replaced rather than extended, so header strings from an earlier
        // grouping are dropped. This runnable is posted before mDealLabelRunnable on the same
        // handler, so the regroup sees the new labels.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLabels.clear();
                mLabels.addAll(labels);
            }
        });
    }

    /**
     * 删除本地标签数据
     */
    private void removeLocalLabels(String account) {
        DaoManagerFactory.getDaoManager().getDataHelper(
                LabelDao.class, Label.class).deleteLabelRecord(mAccount);
    }
    
    private void initTitle() {
        TextView textView = (TextView) findViewById(R.id.cx_title_textview);
        textView.setText(R.string.cx_manage_calendar);
    }
    
    /**
     * The ServiceRequest arrives asynchronously once the sync service connects; until then
     * mServiceRequest stays null.
     */
    private void registerSyncServiceManager() {
        mServiceManager = new ServiceManager(this, new ServiceManagerCallBack() {

            @Override
            public void serviceConnected(ServiceRequest request) {
                mServiceRequest = request;
            }
        });
    }
    
    /**
     * If the service has not connected yet, nothing happens and no sync is started.
     */
    private void syncNow() {
        if (mServiceRequest != null) {
            mServiceRequest.syncNow();
        }
    }
    
    /**
     * 重新请求服务器标签数据
     */
    private void requestLabels() {
    	// Without a network only a toast is shown: no dialog is created and no request is sent.
    	if (!TelephoneUtil.isNetworkAvailable()) {
    		ToastUtils.showToast(this, R.string.cx_net_disable);
    		return;
    	}
    	
        // The dialog stays up until the next handler message dismisses it, whether that message
        // reports success or failure. Being cancelable lets the user close it while the request is
        // pending.
        mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", getString(R.string.cx_dialog_loading));
        mProgressDialog.setCancelable(true);
        LabelsParser parser = new LabelsParser();
        IReceiverListener listener = new LabelsReceiverListener(this);
        LabelsEntity labelsEntity = new LabelsEntity(this, parser, listener);
        LabelsRequest request = new LabelsRequest();
        labelsEntity.setRequestObj(request);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(labelsEntity);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created label is not added locally; instead the whole list is fetched again, so local
        // storage and grouping are rebuilt from the server list.
        if (requestCode == CREATE_LABEL_CODE && resultCode == RESULT_OK) {
            requestLabels();
        } else if (requestCode == LABEL_DETAIL_CODE && resultCode == RESULT_OK) {
            // A RESULT_OK from the detail screen is handled as a removal of mDealingLabel, so that
            // field must already refer to the label the detail screen handled (setDealingLabel
            // sets it).
            mHandler.sendEmptyMessage(DEL_LABEL_SUCCESS);
        }
    }

    @Override
    public void onContentChanged() {
        // The framework calls this when setContentView runs in onCreate, so the list view, adapter
        // and title buttons are wired before requestLabels starts.
        super.onContentChanged();
        initTitle();
        mLabelsView = (ListView) findViewById(R.id.cx_label_listview);
        mLabelAdapter = new LabelAdapter(this, mLabels);
        mLabelsView.setAdapter(mLabelAdapter);
        
        mLeftView = findViewById(R.id.cx_title_btn_left);
        mCreatView = findViewById(R.id.cx_create_label);
        
        mLeftView.setOnClickListener(this);
        mCreatView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate. mContext must be assigned before requestLabels,
        // which builds its dialog and request from it.
        NBSTraceEngine.startTracing(LabelManageActivity.class.getName());
    	super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.cx_label_manage_layout);
        
        registerSyncServiceManager();
        requestLabels();
        
        mAccount = AccountPreferences.getInstance(this).getString("account", null);
        
        UiHelper.changeSTHeitiLightFonts(this,
                (ViewGroup) getWindow().getDecorView());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Closes the ServiceManager created in registerSyncServiceManager before the activity is
        // torn down.
        if (mServiceManager != null) {
            mServiceManager.close();
        }
        super.onDestroy();
        UiUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Every message dismisses the loading dialog first, including operation results that did
        // not open it.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        
        switch (msg.what) {
        case LABEL_DATA_FAILED:
        	ToastUtils.showToast(this, R.string.cx_loading_failed);
            break;
            
        case LABEL_DATA_SUCCESS:
        	// The container is made visible only here, after a successful load.
        	findViewById(R.id.cx_container).setVisibility(View.VISIBLE);
        	mLabelAdapter.notifyDataSetChanged();
            break;
            
        case DEL_LABEL_SUCCESS:
            // A sync is requested, then the label object is removed from the list; section headers
            // are not rebuilt here.
            syncNow();
            mLabels.remove(mDealingLabel);
            mLabelAdapter.notifyDataSetChanged();
            break;
            
        case DEL_LABEL_FAILDED:
        	ToastUtils.showToast(this, R.string.cx_del_lable_failed);
        	break;
        	
        case CANCEL_SUB_LABEL_FAILDED:
  		   ToastUtils.showToast(this, R.string.cx_cancel_lable_failed);
  		   break;
            
        default:
            break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Item clicks only feed the two analytics SDKs; no navigation happens here.
        NBSActionInstrumentation.onItemClickEnter(v, position, this);
    	NBSActionInstrumentation.onItemClickExit();
    	SensorsDataAutoTrackHelper.trackListView(parent, v, position);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // The back button closes the screen. The create button opens LabelCreateActivity, and its
        // RESULT_OK reloads the list in onActivityResult.
        if (v == mLeftView) {
            finish();
        } else if (v == mCreatView) {
            Intent intent = new Intent(this, LabelCreateActivity.class);
            startActivityForResult(intent, CREATE_LABEL_CODE);
        }
    }
    
    /**
     * Rebuilds mLabels into headed sections: the "my" header always comes first, then cal_type 4
     * labels (subscribed), then cal_type 3 labels (shared). Any other type counts as "my".
     * Example: types [1, 3, 4, 1] become [my header, L0, L3, subscribed header, L2, shared header,
     * L1]. Header strings already in the list are skipped.
     */
    private Runnable mDealLabelRunnable = new Runnable() {
        
        @Override
        public void run() {
            List<Label> myLabels = new ArrayList<Label>();
            List<Label> subLabels = new ArrayList<Label>();
            List<Label> shaLabels = new ArrayList<Label>();
            
            for (int i = 0; i < mLabels.size(); i++) {
                if (!(mLabels.get(i) instanceof Label)) {
                    continue;
                }
                Label label = (Label) mLabels.get(i);
                if (label.getCal_type() == 3) {
                    shaLabels.add(label);
                    continue;
                }
                
                if (label.getCal_type() == 4) {
                    subLabels.add(label);
                    continue;
                }
                
                myLabels.add(label);
            }
            // The list is cleared only after the three buckets are filled, so labels are reordered
            // and none are lost.
            mLabels.clear();
            
            mLabels.add(getString(R.string.cx_my_label));
            mLabels.addAll(myLabels);
            if (subLabels.size() != 0) {
                mLabels.add(getString(R.string.cx_subscribed_label));
            }
            mLabels.addAll(subLabels);
            if (shaLabels.size() != 0) {
                mLabels.add(getString(R.string.cx_shared_label));
            }
            mLabels.addAll(shaLabels);
            // The adapter refresh waits for LABEL_DATA_SUCCESS, which also dismisses the dialog
            // and shows the container.
            mHandler.sendEmptyMessage(LABEL_DATA_SUCCESS);
        }
    };
    
    /**
     * Lets other code name the label that a later DEL_LABEL_SUCCESS should remove.
     */
    public void setDealingLabel(Label mDealingLabel) {
		this.mDealingLabel = mDealingLabel;
	}
    
    /**
     * This override and the lifecycle overrides below only wrap the super call with NBS
     * instrumentation calls.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	NBSActionInstrumentation.onKeyDownAction(keyCode, LabelManageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onRestart() {
    	NBSAppInstrumentation.activityRestartBeginIns(LabelManageActivity.class.getName());
    	super.onRestart();
    	NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    protected void onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(LabelManageActivity.class.getName());
    	super.onResume();
    	NBSAppInstrumentation.activityResumeEndIns();
    }
    
    @Override
    protected void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(LabelManageActivity.class.getName());
    	super.onStart();
    	NBSAppInstrumentation.activityStartEndIns();
    }
    
    @Override
    protected void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(LabelManageActivity.class.getName());
    	super.onStop();
    }
    
}
