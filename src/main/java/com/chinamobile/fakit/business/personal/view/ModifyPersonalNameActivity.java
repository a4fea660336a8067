/*
 * Lets the user edit their nickname. initView loads the cached UserInfo from preferences,
 * pre-fills the field with its nickname, opens the keyboard and shows a length counter. A text
 * watcher keeps the counter, the clear icon and the save action in step with the trimmed text.
 * Saving builds a SetUserInfoReq that copies the other fields from the cached UserInfo and passes
 * it to PersonalCenterPresenter. On success the new name is written back to preferences and the
 * screen closes; on failure an error toast appears and the text stays for another try.
 */
package com.chinamobile.fakit.business.personal.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.presenter.PersonalCenterPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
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
public class ModifyPersonalNameActivity extends
        BaseMVPActivity<IPersonalCenterView, PersonalCenterPresenter> implements
        IPersonalCenterView {
    public NBSTraceUnit _nbs_trace;
    private LoadingView loadingView;
    private TopTitleBar topbar;
    private EditText modifyNameEdit;
    private TextView counter;
    private ImageView clearTxt;
    /**
     * Nickname at the time the screen opened; the save action stays disabled while the trimmed
     * text equals it.
     */
    private String currentName;
    /**
     * Cached profile from preferences. It supplies the unchanged fields of the update request and
     * is rewritten with the new nickname on success.
     */
    private UserInfo userInfo ;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_modify_personalname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadingView = new LoadingView(this);
        // initView dereferences both the object and its nickname right away, so a stored UserInfo
        // with a nickname must exist before this screen opens.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        currentName = userInfo.getNickname();
        clearTxt = (ImageView) findViewById(R.id.clear_txt);
        counter = (TextView) findViewById(R.id.counter);
        modifyNameEdit = (EditText) findViewById(R.id.modify_name_dialog_edit);
        modifyNameEdit.setText(currentName);
        // Places the cursor at the end of the pre-filled name.
        modifyNameEdit.setSelection(currentName.length());
        showSoftInputFromWindow(this, modifyNameEdit);
        // The counter shows the raw length over a fixed 11; for example, "Alice" shows "5/11".
        // Later edits recount from the trimmed text.
        counter.setText(currentName.length()+"/11");
        topbar = (TopTitleBar) findViewById(R.id.act_modify_name_title_bar);
        // Save starts disabled; only the text watcher turns it on after an edit.
        topbar.setRightTextClickable(false);
        bindListener();
    }

    private void bindListener() {
        topbar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        topbar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Names need at least two non-blank characters; shorter input is ignored without
                // any message.
                if(modifyNameEdit.getText().toString().trim().length()>1){
                    // Only the exact string "false" turns notification off; "true", an empty
                    // string or any other value keeps it on.
                    boolean isReceiveBgPic_bool = !userInfo.getIsNotify().equals("false");
                    // The loading dialog appears only when connected, but the request below is
                    // built and handed to the presenter either way.
                    if (NetworkUtil.isNetWorkConnected(ModifyPersonalNameActivity.this)) {
                        loadingView.showLoading(getResources().getString(
                                R.string.fasdk_net_loading_please_wait));
                        
                    }
                    SetUserInfoReq userInfoReq = new SetUserInfoReq();
                    // Account info, image ID and both flags are copied from the cached profile, so
                    // the update changes only the nickname.
                    userInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
                    userInfoReq.setNickname(modifyNameEdit.getText().toString().trim());
                    userInfoReq.setUserImageID(userInfo.getUserImageID());
                    // Unlike the notify flag, this flag is true only for the exact string "true".
                    userInfoReq.setDefaultHeadPicture("true".equals(userInfo.getIsDefaultHeadPicture()));
                    userInfoReq.setNotify(isReceiveBgPic_bool);
                    mPresenter.setUserInfo(userInfoReq);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        modifyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = modifyNameEdit.getText().toString().trim();
                int length = editStr.length();
                counter.setText((length)+"/11");
                // Hidden when the trimmed text is empty, so a field holding only spaces also hides
                // it.
                clearTxt.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
                // For example, with currentName "Tom": "T" is too short and "Tom " trims to the
                // unchanged name, so both leave save disabled; "Tim" enables it.
                boolean isEnabe = (length > 1 && !editStr.equals(currentName)) ? true : false;
                topbar.setRightTextClickable(isEnabe);
            }
        });
        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clearing fires afterTextChanged, which resets the counter to "0/11", hides this
                // icon and disables save.
                modifyNameEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Focuses the field and sets the window's soft input mode to always visible, so the keyboard
     * opens with the window instead of waiting for a tap.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected PersonalCenterPresenter initAttachPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected IPersonalCenterView initAttachView() {
        return this;
    }

    /**
     * This screen only sends nickname updates, so the other presenter callbacks are left empty.
     */
    @Override
    public void checkTaskStatusSuccess(boolean isSigned) {
            
    }

    @Override
    public void checkTaskStatusFail() {
            
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo diskInfo) {
        
    }

    @Override
    public void getUserInfoFail(String errorMsg) {
        
    }

    @Override
    public void setUserInfoSuccess(String errorMsg) {
        loadingView.hideLoading();
        // The trimmed field text is stored twice: as a plain name and inside the cached UserInfo.
        // Later reads of either key then return the new nickname.
        SharedPreferenceFamilyUtil.putString("fasdk_user_name", modifyNameEdit.getText().toString().trim());
        userInfo.setNickname(modifyNameEdit.getText().toString().trim());
        SharedPreferenceFamilyUtil.putObject("fasdk_user_info",userInfo);
        ToastUtil.showInfo(this,
                getResources().getString(R.string.fasdk_modify_photo_success), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void setUserInfoFail(String errorMsg) {
        loadingView.hideLoading();
        // The screen stays open with the typed name, so the user can retry.
        ToastUtil.showInfo(this, errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> info) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it; the other lifecycle overrides
        // follow the same begin, super, end pattern.
        NBSTraceEngine.startTracing(ModifyPersonalNameActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyPersonalNameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyPersonalNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyPersonalNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyPersonalNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyPersonalNameActivity.class.getName());
        super.onStop();
    }
}
