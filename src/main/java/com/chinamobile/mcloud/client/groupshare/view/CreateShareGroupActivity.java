/*
 * Runs the screen for creating a share group: the user types a name, picks a default portrait from
 * a horizontal list, and taps save. onCreate reads the stored phone number, loads the portraits
 * (from the repository cache or by fetching them), then builds the views. The save button calls
 * goCreateGroup, which checks the network, resolves the portrait URL, validates the name and hands
 * a Group to GroupDataManager.createGroup. The result comes back through the DataCallback methods.
 * On success the group is stored as JSON in Preferences, a role update is sent, the invite screen
 * opens and this screen closes.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupAvatarsRepository;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDataManager;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.requestOperator.UpdateGroupV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Avatar;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetGroupShareDefaultPortrait;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2Rsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 创建共享圈
 *
 */
@NBSInstrumented
public class CreateShareGroupActivity extends BasicActivity implements GroupDataManager.DataCallback {

    /**
     * Character limit passed to Util.limitInputText for the group name field.
     */
    private static final int INPUT_MAX = 20;
    /**
     * Passed to GroupInviteFriendsActivity.launch as the caller tag after a successful create.
     */
    public final static String CREATE_GROUP = "CreateShareGroupActivity";
    public NBSTraceUnit _nbs_trace;
    private Context context;
    protected TitleDelegate mTitleDelegate;

    private EditText inputEt;
    private ImageView clearInputIv;
    private RecyclerView recyclerView;

    /**
     * Raw avatar list, either from the repository cache or from the default-avatar response.
     */
    private ArrayList<Avatar> avatars;
    /**
     * List bound to portraitAdapter; its selected flags decide the head URL when the user has not
     * tapped a portrait.
     */
    private ArrayList<GroupPortrait> portraits;
    private CreateGroupPortraitAdapter portraitAdapter;

    /**
     * Head URL sent with the new group. It stays null until a portrait is tapped, unless
     * goCreateGroup copies it from a portrait already flagged selected.
     */
    private String headUrl;
    private MCloudProgressDialog progressDialog;
    /**
     * Read in onCreate from local config key "phone_number", defaulting to an empty string;
     * becomes the creator's account name.
     */
    private String phoneNum;

    private OperationButton groupShareTitleBarLeft1stOperationButton;
    private OperationButton groupShareTitleBarRight1stOperationButton;
    private TextView groupShareTitleBarTitle;
    /**
     * Kept so onDestroy can dismiss the over-limit dialog if it is still showing.
     */
    private AlertDialog mAlertDialog;

    /**
     * Trims the name, then runs three checks in order: empty, special characters, trailing dot.
     * The first check that fails shows its toast and returns false. For example, "   " trims to ""
     * and fails the empty check, while "team." fails only the trailing-dot check.
     */
    private boolean checkInputOk() {
        String inputTxt = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputTxt)) {
            ToastUtil.showDefaultToast(context, R.string.group_create_param_can_not_empty);
            return false;
        }

        if(StringUtils.isContainsSpecialChar(inputTxt)){
            ToastUtil.showDefaultToast(context,R.string.group_create_name_error_code);
            return false;
        }

        if (StringUtils.isEndsWithDotChar(inputTxt)){
            ToastUtil.showDefaultToast(context,R.string.group_create_name_end_error);
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order: network, then head URL fallback, then name validation. Only
     * after all pass does it show the progress dialog and send the request. The outcome arrives
     * later in onCreateSuccess, onFail or onWeakNet.
     */
    private void goCreateGroup(){

        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
            return;
        }

        // Uses the first portrait already flagged selected. If none is flagged, headUrl stays null
        // and the group is created without one.
        if(headUrl == null){
            for (GroupPortrait portrait : portraits){
                if(portrait.selected){
                    headUrl = portrait.portraitUrl;
                    break;
                }
            }
        }

        if (!checkInputOk()) return;

        // Shown before the request; onCreateSuccess, onFail and onWeakNet each dismiss it.
        progressDialog.show();
        // This activity serves as both the context and the DataCallback that receives the result.
        GroupDataManager manager = new GroupDataManager(this,this);
        Group group = new Group();
        group.groupName = inputEt.getText().toString().trim();
        group.accountInfo = new AccountInfo();
        group.accountInfo.accountName = phoneNum;
        group.accountInfo.accountType = "1";
        // Sent empty; the created group's ID comes back in onCreateSuccess, where updateGroupRole
        // uses it.
        group.groupID = "";
        group.headUrl = headUrl;
        manager.createGroup(group);
    }

    /**
     * Sets up the title bar: cancel closes the screen, and the right-hand button, labelled save,
     * starts group creation.
     */
    private void initTitleBar() {
        mTitleDelegate = new TitleDelegate(this);
        mTitleDelegate.setTitle(getString(R.string.group_create_title));
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setBackFlyViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(true);
        mTitleDelegate.setCancelViewVisible(true);
        mTitleDelegate.setAllSelectedTvText(getString(R.string.group_create_save));

        mTitleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // goCreateGroup runs only when Util.isFastClick() returns false.
                if (!Util.isFastClick()) {
                    goCreateGroup();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run after requestAvatars and after context is set, since it reads portraits through
     * context and creates the progress dialog goCreateGroup depends on.
     */
    private void initView() {
        initTitleBar();
        inputEt = (EditText) findViewById(R.id.input_et);
        clearInputIv = (ImageView) findViewById(R.id.clear_input_iv);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        // Portraits are read again from the repository here, so the adapter gets whatever list the
        // repository holds at this moment.
        portraits = GroupAvatarsRepository.getInstance().getPortrait(context);
        portraitAdapter = new CreateGroupPortraitAdapter(CreateShareGroupActivity.this,
                portraits, R.layout.layout_group_portrait_item);
        portraitAdapter.setSelectedListener(new CreateGroupPortraitAdapter.PortraitSelectedListener() {
            @Override
            public void onPortraitSelected(int pos, GroupPortrait item) {
                setSelectedPortrait(pos, item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(portraitAdapter);

        // Save starts disabled. The watcher below tests the raw, untrimmed text, so "   " enables
        // the button and checkInputOk then rejects it.
        mTitleDelegate.setAllSelectedFlyEnable(false);
        // Enforces the INPUT_MAX (20) limit on the name field.
        Util.limitInputText(this,inputEt,INPUT_MAX);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the save button share one condition: both appear only when
                // the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearInputIv.setVisibility(View.GONE);
                    mTitleDelegate.setAllSelectedFlyEnable(false);
                } else {
                    clearInputIv.setVisibility(View.VISIBLE);
                    mTitleDelegate.setAllSelectedFlyEnable(true);
                }
            }
        });

        // Taps on the clear icon go to this activity's onClick, which empties the field; the
        // watcher then hides the icon and disables save.
        clearInputIv.setOnClickListener(this);
        progressDialog = new MCloudProgressDialog(context);
    }


    /**
     * Starts this screen with no extras.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,CreateShareGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreateShareGroupActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        context = this;
        // requestAvatars runs before initView creates portraitAdapter, which is why its async
        // success path checks the adapter for null.
        phoneNum = ConfigUtil.LocalConfigUtil.getString(CreateShareGroupActivity.this, "phone_number", "");
        requestAvatars();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Uses the repository's cached avatars when it has them. Otherwise it requests the defaults
     * and stores the response in the repository, so later screens can take the cached branch.
     * Failure and weak-network results are only logged.
     */
    private void requestAvatars(){
        if(GroupAvatarsRepository.getInstance().isHadAvatars()){
            avatars = GroupAvatarsRepository.getInstance().getAvatars();
            portraits = GroupAvatarsRepository.getInstance().getPortrait(context);
        }else{
            GroupNetHelper request = new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
                @Override
                public void onRequestFail(GroupRequestTag tag, Object resq) {
                    LogUtil.i(TAG,"requestAvatars onRequestFail");
                }

                @Override
                public void onRequestSuccess(GroupRequestTag tag, Object response) {
                    // The instanceof test also rejects null, and the output is used only when it
                    // is the default-portrait response.
                    if(response != null && response instanceof GetGroupShareDefaultPortrait){
                        avatars = (ArrayList<Avatar>) ((GetGroupShareDefaultPortrait) response).output.avatars;
                        GroupAvatarsRepository.getInstance().setAvatars(avatars);
                        portraits = GroupAvatarsRepository.getInstance().getPortrait(context);
                        // The adapter is notified on the UI thread, since RecyclerView adapter
                        // changes must happen on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(portraitAdapter != null){
                                    portraitAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRequestWeakNet(GroupRequestTag tag, Object resq) {
                    LogUtil.i(TAG,"requestAvatars onRequestWeakNet");
                }
            });
            request.requestDefaultAvatas();
        }
    }

    /**
     * Keeps a single selection: every flag is cleared, then the tapped index is set. For example,
     * tapping index 2 while index 0 is selected leaves only index 2 true. headUrl is set directly,
     * so goCreateGroup's fallback is skipped.
     */
    private void setSelectedPortrait(int selectedIndex, GroupPortrait portrait){
        for (GroupPortrait groupPortrait : portraits){
            groupPortrait.selected = false;
        }
        headUrl = portrait.portraitUrl;
        portraits.get(selectedIndex).selected = true;
        portraitAdapter.notifyDataSetChanged();
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The base class handles the click first; this screen only adds clearing the name field.
        super.onClick(view);
        switch (view.getId()){
            case R.id.clear_input_iv:
                inputEt.setText("");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onCreateSuccess(Group group) {
        if(group != null){
            LogUtil.i(TAG,"create group Success:" + group.groupName);
            // The role update runs asynchronously and is not waited for before the screen moves
            // on.
            updateGroupRole(group);
            Gson gson = new Gson();
            String groupStr = gson.toJson(group);
            // The whole group is saved as JSON in Preferences.
            Preferences.getInstance(context).putGroup(groupStr);
        }
        progressDialog.dismiss();
        ToastUtil.showDefaultToast(context, R.string.group_create_success);
        GroupInviteFriendsActivity.launch(context,group, CreateShareGroupActivity.CREATE_GROUP);
        finish();
    }

    /**
     * Sends a role update for the new group using its server-assigned groupID. On a result code of
     * "0" it stores role ID 1 in Preferences.
     */
    private void updateGroupRole(Group group) {

        UpdateGroupV2Operator request = new UpdateGroupV2Operator(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                UpdateGroupV2 updateGroupV2 = (UpdateGroupV2) obj;
                UpdateGroupV2Rsp rsp = updateGroupV2.output;
                // Role ID 1 is stored only when the response has output and the result code is
                // exactly "0".
                if(rsp != null && rsp.result.resultCode.equals("0")){
                    Preferences.getInstance(context).putGroupMemberRoleID(1);
                    LogUtil.i(TAG,"update group role Success:" + group.groupName);
                }
            }

            // Error and weak-network results are ignored, so the stored role ID stays as it was.
            @Override
            public void onError(Object obj) {

            }

            @Override
            public void onWeakNetError(Object obj) {

            }
        });

        AccountInfo account = new AccountInfo();
        // Uses ConfigUtil.getPhoneNumber for the account name, not the phoneNum field read in
        // onCreate.
        account.setAccountName(ConfigUtil.getPhoneNumber(context));
        // Only the account, the group ID and the value 1 are set; every other update parameter is
        // null.
        request.setUpdateParam(account,group.groupID,null,null,null,null,null,1,null);
        request.doRequest();
    }

    /**
     * Part of DataCallback, but a create request is not expected to reach it; it only logs.
     */
    @Override
    public void onQuerySuccess(boolean hasMore, boolean hasManage, boolean hasMine, boolean hasInvited, ArrayList dataList) {
        //不走该方法
        LogUtil.i(TAG,"create group Success: but wrong way?!");
    }

    /**
     * Dismisses the progress dialog. One specific server error code gets a dialog with the
     * group_create_over_limit text; every other failure shows tag.errorRes as a toast.
     */
    @Override
    public void onFail(GroupRequestTag tag) {
        progressDialog.dismiss();
        if(!TextUtils.isEmpty(tag.errorCode)
                &&tag.errorCode.equals("1909011512")){
            mAlertDialog = AlertDialogFactory.createFactory(context).getAlertDialog("",
                    getResources().getString(R.string.group_create_over_limit), null, "知道了", null, null);
        }else{
            ToastUtil.showDefaultToast(context, tag.errorRes);
        }
        LogUtil.e(TAG,"create group onFail:");
    }

    /**
     * Dismisses the progress dialog and shows the same network-failure toast as the offline check
     * in goCreateGroup.
     */
    @Override
    public void onWeakNet(GroupRequestTag tag) {
        progressDialog.dismiss();
        LogUtil.e(TAG,"create group onFail:onWeakNet");
        ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity. Exceptions are
     * caught and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This and the lifecycle overrides below only add tracing hooks around the superclass call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateShareGroupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateShareGroupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateShareGroupActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateShareGroupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateShareGroupActivity.class.getName());
        super.onStop();
    }
}
