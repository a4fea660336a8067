/*
 * Hosts a picker for cloud files whose content fragment is chosen from the launching intent and
 * the static request source. The activity mirrors the fragment's folder changes and selection
 * count in the title bar. start() packs the catalog, the source and an optional target path into
 * the intent, and onCreate() unpacks them. bindUI() builds the fragment and, for the safe-box
 * source only, a bottom-bar helper. handleBtnUploadClicked() passes the selection to that helper,
 * and handleStateMessage() reacts to the handler messages for batch-task creation, progress and
 * failure and for safe-box move-in results, closing the screen on success.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the fragment callback so the fragment can report folder navigation and selection
 * changes back to the title bar.
 */
@NBSInstrumented
public class CloudFileSelectActivity extends BaseActivity implements CloudFileSelectFragment.onFragmentCallback {

    /**
     *      表示请求来源
     */
    public static final int FROM_SAFEBOX = 1;
    /**
     * Compared only against fromType; any value other than FROM_SAFEBOX, including an unset 0,
     * leads to the group-share fragment and no bottom-bar helper.
     */
    public static final int FROM_GROUP = 2;

    /**
     * A BackgroundContinueEvent carrying exactly this string makes handleBackgroundMessage finish
     * the activity.
     */
    public static final String SAFETYBOX_COPY_DISMISS = "IS_BACKGROUND_CONTINUE";

    public NBSTraceUnit _nbs_trace;

    /**
     * Created lazily in enableTitleDelegate; every title, back, cancel and select-all change goes
     * through it.
     */
    protected TitleDelegate mTitleDelegate;

    /**
     * Assigned in bindUI; the key handler, the title click listeners, the sort menu and the
     * message handler all dereference it, so they rely on bindUI having run.
     */
    private CloudFileSelectFragment mFragment;
    /**
     * Menu index 0 maps to order type 2 and index 1 to order type 0; handleOnSortClicked and
     * orderTypeToIndex must keep this mapping.
     */
    private String[] mSortNames = new String[]{"按文件名称排序", "按时间倒序排序"};
    //标记由本界面发出的转存请求的数量
    private int mSelectCount = 0;

    /**
     * Target path in the safe box, read from the intent in onCreate and replaced in
     * onActivityResult; getSafeBoxFullPath joins its IDs.
     */
    public CatalogIDsNames catalogIDsNames;
    /**
     * The file read from the "intent_bean" extra; it is handed to the catalog picker, and its name
     * is reported to the path listeners.
     */
    public CloudFileInfoModel cloudFile;
    /**
     * Static, so every instance shares one value and each new launch overwrites it for any
     * instance still alive.
     */
    protected static int fromType;

    /**
     * Built only for FROM_SAFEBOX in bindUI and null otherwise; handleBtnUploadClicked checks it
     * before moving anything.
     */
    private BottomBarHelperImpl bottomBarHelper;
    private IFileManagerLogic mFileManagerLogic;
    /**
     *      底部栏参数构造器
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    /**
     * 显示安全移入进度
     */
    private FileProgressDialog safeboxMoveInProcessDialog;


    /**
     * Sets up browse mode: back and cancel both defer to the fragment's handleBackClicked, and the
     * right-hand button starts out labelled as cancel.
     */
    private void enableTitleDelegate() {
        if (mTitleDelegate == null) {
            mTitleDelegate = new TitleDelegate(this);
        }
        mTitleDelegate.setTitleContainerVisible(true);
        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click body is wrapped in instrumentation enter/exit calls plus a view-click
                // tracking call; the real work sits between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mFragment.handleBackClicked();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleDelegate.setSortFlyViewVisible(false);

        mTitleDelegate.setCancelViewVisible(false);
        mTitleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mFragment.handleBackClicked();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleDelegate.setUploadFlyViewVisible(false);

        mTitleDelegate.setAllSelectedFlyViewVisible(true);
        mTitleDelegate.setAllSelectedTvText(getString(R.string.cancel_text));
        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String text = getString(R.string.cancel_text);
                String current = mTitleDelegate.getAllSelectedTvText();
                // The label picks the action. While it reads the cancel text (set here and again
                // by onItemChooseChange when the count drops to 0), a tap closes the screen.
                // Otherwise it reads select-all or deselect-all, and the fragment toggles the
                // selection.
                if(!text.equals(current)) {
                    mFragment.dispatchBtnSelectAllClicked();
                }else{
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     *      显示安全移入进度条
     */
    private void showSafeboxMoveProcessDialog() {

        // Each call replaces the field with a new dialog; the move-in messages in
        // handleStateMessage act on it only while it is showing.
        safeboxMoveInProcessDialog = new FileProgressDialog(mContext, 1);
        if(!safeboxMoveInProcessDialog.isShowing()){
            safeboxMoveInProcessDialog.show();
        }
    }

    @Override
    public void bindUI(View parentView) {
        // The title delegate must exist before the catalog name is written to it below.
        enableTitleDelegate();

        // The extra may be absent; the title is then left unchanged, and the fragment class comes
        // from getDefaultFragment.
        CatalogInfo catalogInfo = (CatalogInfo) getIntent().getParcelableExtra("catalogInfo");
        Class toFragmentClass = null;

        if(catalogInfo != null){
            mTitleDelegate.setTitle(catalogInfo.getCatalogName());
            toFragmentClass = catalogInfo.getFragmentClass();
        }

        try{
            if(toFragmentClass == null){
                toFragmentClass = getDefaultFragment();
            }

            // Created reflectively, so the chosen class must be a CloudFileSelectFragment with an
            // accessible no-argument constructor.
            mFragment = (CloudFileSelectFragment) toFragmentClass.newInstance();
        }catch(Exception e){
            e.printStackTrace();
        }

        // The fragment gets the catalog info, which may be null, and this activity as its callback
        // before it is committed into the container.
        mFragment.initCatalogInfo(catalogInfo);
        mFragment.setFragmentCallback(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, mFragment);
        ft.commit();

        updateBackButton(catalogInfo);
        // The safe-box helpers need fromType, which onCreate has already read from the intent; for
        // other sources the three fields stay null.
        if(FROM_SAFEBOX == fromType){
            this.bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
            this.bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
            mFileManagerLogic = (IFileManagerLogic)getLogicByInterfaceClass(IFileManagerLogic.class);
        }
    }

    /**
     *  点击安全盒后的操作
     * @param selectFiles   选中的文件列表
     */
    public void clickMoveSafeBox(List<CloudFileInfoModel> selectFiles) {
        // Builds a batch parameter for the cloud-file-select page with the safe-box activation
        // check switched off. It then asks the helper to act as if the safe-box move-in item were
        // tapped. The builder and helper exist only for FROM_SAFEBOX, and the helper was built
        // with this activity's handler.
        BottomBarParameter parameter = this.bottomBarParamBuilder.withBases(selectFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .withPageType(BottomBarParameter.PageType.cloudFileSelect)
                .withIsBatch(true)
                .withShouldCheckSafeBoxActive(false)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {
                    }
                }).build();
        this.bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, parameter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is consumed and routed to the fragment; all other
        // keys, and the back key's up event, go to the superclass.
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                mFragment.handleBackClicked();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Protected so a subclass can swap the default; FROM_SAFEBOX selects the safe-box fragment,
     * and any other value selects the group-share fragment.
     */
    protected Class getDefaultFragment(){
        if(FROM_SAFEBOX == fromType){
            return SafeBoxSelectCloudFileFragment.class;
        }else {
            return GroupShareSelectCloudFileFragment.class;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_file_select;
    }

    @Override
    public void onCatalogChange(CatalogInfo catalogInfo, boolean backward) {
        mTitleDelegate.setTitle(catalogInfo.getCatalogName());
        updateBackButton(catalogInfo);
    }

    @Override
    public void onItemChooseChange(int count, boolean allSelected) {
        mTitleDelegate.turnToEditMode(count > 0);

        mTitleDelegate.setSortFlyViewVisible(false);

        mTitleDelegate.setUploadFlyViewVisible(false);

        // Read before the branch but used only when the count is 0.
        CatalogInfo currInfo = mFragment.getCurrCatalogInfo();
        if (count > 0) {
            mTitleDelegate.setCancelViewVisible(true);
            mTitleDelegate.setBackFlyViewVisible(false);
            mTitleDelegate.setTitle("已选中" + count + "项");


            mTitleDelegate.setAllSelectedFlyViewVisible(true);
            mTitleDelegate.setAllSelectedTvText(allSelected ? "全不选" : "全选");
        } else {
            mTitleDelegate.setTitle(currInfo.getCatalogName());

            mTitleDelegate.setAllSelectedFlyViewVisible(true);
            mTitleDelegate.setAllSelectedTvText(getString(R.string.cancel_text));
            updateBackButton(currInfo);
        }
    }

    /**
     * 处理转存至安全盒
     */
    public void handleBtnUploadClicked(List<CloudFileInfoModel> cloudFileList){
        // Offline, a toast is shown and nothing is moved.
        if(!NetworkUtil.checkNetworkV2(mContext)){
            ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            return;
        }

        // A null or empty list, or a source with no bottom-bar helper, is ignored without
        // feedback.
        if (bottomBarHelper != null && cloudFileList != null && cloudFileList.size() > 0){
            // The target path is set on the first element only; the rest of the list keeps its own
            // parent IDs.
            cloudFileList.get(0).setParentCatalogID(getSafeBoxFullPath());
            LogUtil.i("handle", "getSafeBoxFullPath() = " + getSafeBoxFullPath());
            // Kept so the task-success message can report how many files this screen sent.
            mSelectCount = cloudFileList.size();
            clickMoveSafeBox(cloudFileList);
        }
    }

    /**
     * 安全盒上选择的路径
     */
    public String getSafeBoxFullPath(){
        // Returns an empty string when no target path has been received.
        if(null == catalogIDsNames){
            return "";
        }
        // Joins the IDs with "/" and no trailing slash: ["A","B","C"] gives "A/B/C", a single ID
        // gives "A", and a null or empty list gives "".
        SpannableStringBuilder sb = new SpannableStringBuilder("");
        ArrayList<String> ids = catalogIDsNames.getCatalogIDs();
        if(null != ids && ids.size() > 0){
            int length = ids.size();
            for (int i = 0; i < length; i++){
                if(i < length - 1){
                    sb.append(ids.get(i)).append("/");
                }else {
                    sb.append(ids.get(i));
                }
            }
        }
        return sb.toString();
    }

    private void updateBackButton(CatalogInfo catalogInfo) {
        // Uses contains, not equals, so any catalog ID holding this fixed ID hides the back
        // button; a null catalog leaves it visible.
        if(catalogInfo != null && catalogInfo.getCatalogId().contains("00019700101000000001")){
            mTitleDelegate.setBackFlyViewVisible(false);
        }else{
            mTitleDelegate.setBackFlyViewVisible(true);
        }
    }


    /************************start sort***********************/
    public void handleOnSortClicked() {

        // Closes the popup, maps the tapped row to an order type (position 0 to 2, any other to 0)
        // and asks the fragment to reload in that order.
        AdapterView.OnItemClickListener menuItemClick = new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                mTitleDelegate.dismissMenuPopwindow();
                int newOrderType = 2;
                if (position == 0) {
                    newOrderType = 2;
                } else {
                    newOrderType = 0;
                }
                mFragment.changeData(newOrderType);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        };

        // The checked row comes from the fragment's current order type, so reopening the menu
        // shows the active sort.
        mTitleDelegate.showMenuPopuWindow(mSortNames, orderTypeToIndex(mFragment.getOrderType()), menuItemClick);

    }

    /**
     * The inverse of the menu mapping: order type 0 gives index 1, and any other type, such as 2,
     * gives index 0.
     */
    public int orderTypeToIndex(int orderType) {
        return orderType == 0 ? 1 : 0;
    }
    /**********************************************************/

    /************************* 以下接收消息处理 *****************************/
    /**
     * 消息处理
     */
    @Override
    protected void handleStateMessage(Message message) {
        // Base handling runs first. The outer switch covers the batch-task messages, and its
        // default branch switches again for the safe-box move-in results.
        super.handleStateMessage(message);
        switch (message.what) {
            //批量操作，创建任务成功
            case 318767199: {
                // message.obj is the task ID string; the loading dialog is shown for that task,
                // and the cache records a type against the same ID.
                CopyAsyncLoadingDialogUtil.show(getActivity(), (String) message.obj);
                BatchOprTaskCache.getInstance(this).setType((String)message.obj, 318767226);
                CopyAsyncLoadingDialogUtil.setDialogType(0);
            }
            break;
            //批量操作，创建任务失败
            case 318767200: {
                CopyAsyncLoadingDialogUtil.dismiss();
                // message.obj is an Integer failure code. Online, it gets code-specific handling;
                // offline, only the generic offline toast is shown.
                if(NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode(CloudFileSelectActivity.this, (Integer) message.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(),R.string.transfer_offline_no_operate);
                }
            }
            break;
            //批量操作，取消任务成功
            case 318767201: {
                // The toast is shown before the loading dialog is dismissed.
                ToastUtil.showDefaultToast(getActivity(), R.string.task_is_breaking, 0);
                CopyAsyncLoadingDialogUtil.dismiss();
            }
            break;
            //批量操作，取消任务失败
            case 318767202: {
                CopyAsyncLoadingDialogUtil.dismiss();
            }
            break;
            // message.obj is the task-detail query; a missing task or missing progress is ignored.
            case 318767203: {
                BatchOprTask task = ((QueryBatchOprTaskDetail) message.obj).output.queryBatchOprTaskDetailRes.batchOprTask;
                if(task != null && task.getProgress() != null) {
                    // Status 2 is handled as completion. The final progress is shown, and after
                    // 500 ms the dialog closes, the success is reported with mSelectCount and the
                    // screen finishes. Any other status only updates the progress.
                    if(task.getTaskStatus() == 2) {
                        CopyAsyncLoadingDialogUtil.setProgress(task.getProgress(), task.getTaskID());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                                BatchOprUtils.handleBatchSuccessCode((Activity) mContext, task.getTaskID(), task.getTaskResultCode(),-1, mSelectCount);
                                finish();
                            }
                        }, 500);
                    } else {
                        CopyAsyncLoadingDialogUtil.setProgress(task.getProgress(), task.getTaskID());
                    }
                }
            }
            break;
            case 318767204: {
                // message.obj is {taskId, error}, where error may be an Integer or a String;
                // normalising it makes Integer 6 and "6" both match below.
                Object[] result = (Object[]) message.obj;
                String taskId = (String) result[0];
                String error = "";
                if(result[1] instanceof Integer) {
                    error = String.valueOf(result[1]);
                } else {
                    error = (String) result[1];
                }
                // Code "6" gets special handling only under the group-share fragment: the owner
                // sees a BenefitDialog of type 1, and other members see a toast. Other codes and
                // other fragments go to the generic failure handler, and the loading dialog is
                // dismissed in every case.
                if (error.equals("6")) {
                    //群空间已满
                    if (mFragment instanceof GroupShareSelectCloudFileFragment){
                        GroupShareSelectCloudFileFragment groupShareSelectCloudFileFragment = (GroupShareSelectCloudFileFragment)mFragment;
                        System.out.println("GroupShareSelectCloudFileFragment 是否群主:" + groupShareSelectCloudFileFragment.isOwner());
                        if (groupShareSelectCloudFileFragment.isOwner()) {
                            BenefitDialog dialog = new BenefitDialog(this);
                            dialog.setBenefitType(1);
                            dialog.show();
                        } else {
                            ToastUtil.showDefaultToast(this, "当前群空间已满，群主扩充空间后可继续上传");
                        }
                    }else{
                        BatchOprUtils.handleBatchFailureCode(this, taskId, error, false);
                    }
                } else {
                    BatchOprUtils.handleBatchFailureCode(this, taskId, error, false);
                }
                CopyAsyncLoadingDialogUtil.dismiss();
            }
            break;
            default:
                switch (message.what) {
                    // Acts only when the move-in dialog is showing. Once its progress completes, a
                    // MessageCenter message is broadcast, a success toast appears and the activity
                    // finishes.
                    case 536871034:
                        if(null != safeboxMoveInProcessDialog && safeboxMoveInProcessDialog.isShowing()){
                            safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                @Override
                                public void onProcessCompleted() {
                                    MessageCenter.getInstance().sendMessage(536871053, null);
                                    ToastUtil.showDefaultToast(CloudFileSelectActivity.this, R.string.nd_move_safebox_success);
                                    CloudFileSelectActivity.this.finish();
                                }
                            });
                            safeboxMoveInProcessDialog.startProgress();
                        }
                        break;

                    // Both codes close the dialog; an error tip is shown only when the payload is
                    // a MoveSafeBoxError and the activity is not already finishing.
                    case 536871035:
                    case 536871036: {
                        if (null != safeboxMoveInProcessDialog && safeboxMoveInProcessDialog.isShowing()) {
                            safeboxMoveInProcessDialog.dismiss();
                        }
                        if (message.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                            MoveSafeboxUtil.MoveSafeBoxError error = (MoveSafeboxUtil.MoveSafeBoxError) message.obj;
                            if (!isFinishing()) {
                                MoveSafeboxUtil.showErrorTip(this, error);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * *********************************** 创建页面时需要调用的方法 **********************************
     */
    public static void start(Context context, CatalogInfo info, int fromType) {
        // fromType goes in the intent. onCreate copies it into the static field before
        // bindUI and getDefaultFragment read it.
        Intent intent = new Intent(context, CloudFileSelectActivity.class);
        intent.putExtra("catalogInfo", info);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * Also carries the safe-box target path and the current file; the extra keys must match those
     * read in onCreate and onActivityResult.
     */
    public static void start(Context context, CatalogInfo info, int fromType, ArrayList<String> catalogIDs, ArrayList<String> catalogNames, CloudFileInfoModel cloudFile) {
        Intent intent = new Intent(context, CloudFileSelectActivity.class);
        CatalogIDsNames names = new CatalogIDsNames().setCatalogIDs(catalogIDs).setCatalogNames(catalogNames);
        intent.putExtra("CATALOG_IDS_AND_NAMES", names);
        intent.putExtra("intent_bean", cloudFile);
        intent.putExtra("catalogInfo", info);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public void startSafeBoxSelectUploadCatalogActivity(int fragmentCode){
        // Request code 11 is the value onActivityResult matches when the picker returns.
        StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity(this,11, fragmentCode, cloudFile, catalogIDsNames);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 11 with RESULT_OK and a data intent. The target path is replaced,
        // the file is replaced only when its ID differs, and the fragment code defaults to 0.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            CloudFileInfoModel bean = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
            int fragmentCode = data.getIntExtra("FRAGMENT_CODE", 0);

            if(bean != null && !TextUtils.equals(cloudFile.getFileID(), bean.getFileID())){
                cloudFile = bean;
            }
            // Every registered listener is told the file name under the returned fragment code, in
            // registration order.
            for (OnUploadPathChangeListener listener : onUploadPathChangeListenerList){
                listener.onUploadPathChanged(fragmentCode, cloudFile.getName());
            }
        }
    }

    /**
     * Listeners are told which fragment's target path changed, identified by fragmentCode.
     */
    public interface OnUploadPathChangeListener{
        void onUploadPathChanged(int fragmentCode, String catalogName);
        void onUploadPathCancle(int fragmentCode, String catalogName);
    }

    /**
     * Listeners are never removed, and a listener added twice is notified twice.
     */
    private List<OnUploadPathChangeListener> onUploadPathChangeListenerList = new ArrayList<>();

    public void addUploadPathChangeListener(OnUploadPathChangeListener onUploadPathChangeListener){
        this.onUploadPathChangeListenerList.add(onUploadPathChangeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(CloudFileSelectActivity.class.getName());
        if (getIntent() != null) {
            // A missing extra keeps the current static value, so the previous launch's source
            // would still apply.
            fromType = getIntent().getIntExtra("fromType", fromType);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            // The file and target path are read only after super.onCreate, using the keys written
            // by the second start overload.
            this.cloudFile = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
            this.catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
        }
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * POSTING mode runs this on the posting thread, and only the exact SAFETYBOX_COPY_DISMISS
     * value finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleBackgroundMessage(BackgroundContinueEvent event) {

        if (event.isBackgroundContinue.equals(SAFETYBOX_COPY_DISMISS)) {
            CloudFileSelectActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so a destroyed instance no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only add instrumentation calls around the
        // superclass behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudFileSelectActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudFileSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudFileSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudFileSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudFileSelectActivity.class.getName());
        super.onStop();
    }
}
