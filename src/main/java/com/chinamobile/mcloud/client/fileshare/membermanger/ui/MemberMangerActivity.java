/*
 * Hosts the screen for editing the phone numbers that a set of catalogs and files is shared with,
 * and for submitting that share. A caller starts it through one of the static show methods, which
 * pack ids, names, existing phone keys and an optional period into the launch extras. onCreate
 * builds the presenter first, then wires the views, then hands the extras to the presenter. From
 * there, typed numbers, the add button and contacts returned from the selector all go to the
 * presenter, which calls back through the viewer methods to show loading, dialogs, the filter
 * panel and the member count. Share results come back as state messages and are counted against
 * presenter.getShareCount() to find the last reply, and leaving the screen without a successful
 * share reports whether the member list changed.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.selector.ContactSelectorActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.loading.LoadingView;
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

/**
 * Activity side of the member-manager contract: it owns the views and the dialogs, and the
 * presenter owns the member data and the share requests. It also listens for touches so the
 * keyboard can be hidden while the filter results are dragged.
 */
@NBSInstrumented
public class MemberMangerActivity extends BasicActivity implements MemberManagerContract.MemberManagerViewer, View.OnTouchListener {
    private static final String TAG = "MemberMangerActivity";

    /**
     * Request code for the contact selector; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int SELECT_CONTACT_FORM_ADDRESS_LIST = 100;
    public static final int MANAGER_SHARE_MEMBER = 101;
    /**
     * Extra keys written by both show overloads and read back in initData, so the two sides must
     * keep the same strings.
     */
    private static final String CATALOG_ID = "catalogId";
    private static final String CATALOG_NAME = "catalogName";
    private static final String FILE_ID = "fileId";
    private static final String FILE_NAME = "fileName";
    private static final String PHONE_LIST = "phoneList";
    private static final String PERIOD = "PERIOD";
    public NBSTraceUnit _nbs_trace;
    private LoadingView loadingView;
    private IShareLogic mShareLogic;
    private MCloudProgressDialog loadingDialog;
    private EditText inputPhoneNumEdt;
    private LinearLayout addFromAddressListLayout;
    private LinearLayout autoFilterLayout;
    private ImageView clearInputIv;
    private ShareMemberListAdapter shareMemberListAdapter;
    private ListView filterResultLv;
    private ListView memberLv;
    private ImageButton addBtn;
    private TextView memberListHintTv;
    private TextView saveTv;
    private ImageView goBackIv;
    private View autoFilterMaskView;
    private RelativeLayout no_friends_rl;
    private LinearLayout member_layout;
    private MemberManagerContract.MemberManagerPresenter presenter;

    /**
     * Per-share reply counters read in handleStateMessage: getResponseCount is compared with
     * presenter.getShareCount() to spot the final reply, and successSharedCount decides between
     * the all-failed and partly-failed messages.
     */
    private int successSharedCount;
    private int failSharedCount;
    private int getResponseCount;
    private int failSharedGroupCount;
    private int haveSharedCount;
    /**
     * Raw value from the PERIOD extra; getPeriod converts it before it reaches the presenter.
     */
    private int period;

    /**
     * Result codes compared against msg.obj in the single-failure message branch of
     * handleStateMessage.
     */
    public static final String SHARE_FAIL_SENSITIVE_WORDS = "9470";//分享的内容有非法字符
    public static final String SHARE_FAIL_NO_EXIT = "9100";
    public static final String SHARE_MEMBER_STATUS = "shareMemberStatus";

    // 会员
    private TextView mTvMemberTips;
    private TextView mTvOpenMember;
    /**
     * Last member count seen by handleVipTips; onClick reads it so that save does nothing on an
     * empty list.
     */
    private int listSize;

    /**
     * Maps the raw extra to the value handed to presenter.init: 1 gives 0, 2 gives 7, 3 gives 1,
     * and anything else falls through to 0. A launch through the show overload without a period
     * leaves the extra absent, Bundle.getInt yields 0, and the result is therefore 0.
     */
    public int getPeriod() {
        switch (period) {
            case 1:
                return 0;
            case 2:
                return 7;
            case 3:
                return 1;
        }
        return 0;
    }


    /**
     * 更新成员数量提示及保存按钮、空列表布局的显示状态
     *
     * @param listSize 当前成员数量
     */
    private void handleVipTips(int listSize) {
        // Stored before any view update so that the save click guard and this method agree on the
        // same count.
        this.listSize = listSize;
        mTvOpenMember.setVisibility(View.GONE);
        mTvMemberTips.setVisibility(View.GONE);

        // The count is inserted as text, so a size of 3 fills the hint with "3" alongside the
        // fixed "50人" argument.
        String sharePerson = getString(R.string.member_list_hint, String.valueOf(listSize), "50人");
        memberListHintTv.setText(sharePerson);

        // An empty list disables save, dims its colour and swaps the member list for the
        // empty-state layout; any positive count reverses all five changes.
        if (this.listSize == 0) {
            saveTv.setEnabled(false);
            saveTv.setTextColor(getResources().getColor(R.color.color_800060e6));
            no_friends_rl.setVisibility(View.VISIBLE);
            member_layout.setVisibility(View.GONE);
            memberLv.setVisibility(View.GONE);
        } else {
            saveTv.setEnabled(true);
            saveTv.setTextColor(getResources().getColor(R.color.bg_color_press));
            no_friends_rl.setVisibility(View.GONE);
            member_layout.setVisibility(View.VISIBLE);
            memberLv.setVisibility(View.VISIBLE);
        }
    }

    private static final int REQUEST_PERMISSION_CONTACT = 10;

    /**
     * Must run after initView, because handleVipTips and the adapter binding use views that
     * initView looks up, and after the presenter is created in onCreate.
     */
    private void initData() {

        // Shows the contact-permission explanation first, and the runtime READ_CONTACTS request is
        // made only from its confirm callback and only when the permission is not already held.
        PermissionUtil.parsePermissionExplainDialog(this, "key_permission_explain_in_file_share", getString(R.string.contact_access_permission_dialog_content_tip), new AccessPermissionTipDialog.ConfirmListener() {
            @Override
            public void confirm(boolean neverRemind) {
                if (!PermissionHelper.checkPermissions(MemberMangerActivity.this, Manifest.permission.READ_CONTACTS)) {
                    PermissionHelper.requestPermission(MemberMangerActivity.this, "", REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
                }
            }
        });


        Bundle bundle = getIntent().getExtras();
        // Without extras, presenter.init is skipped, yet the adapters below are still fetched and
        // bound.
        if (bundle != null) {
            ArrayList<String> catalogIds = bundle.getStringArrayList(CATALOG_ID);
            ArrayList<String> catalogNames = bundle.getStringArrayList(CATALOG_NAME);
            ArrayList<String> fileIds = bundle.getStringArrayList(FILE_ID);
            ArrayList<String> fileNames = bundle.getStringArrayList(FILE_NAME);
            // The phone list is stored with putSerializable by show, so it is read back the same
            // way; a missing list counts as zero members.
            ArrayList<String> phoneList = (ArrayList<String>) bundle.getSerializable(PHONE_LIST);
            period = bundle.getInt(PERIOD);
            handleVipTips(phoneList == null ? 0 : phoneList.size());
            // The period goes to the presenter already converted by getPeriod, never as the raw
            // extra.
            presenter.init(catalogIds, catalogNames, fileIds, fileNames, phoneList, mShareLogic, getPeriod());
        }

        shareMemberListAdapter = presenter.getShareMemberListAdapter(this);
        memberLv.setAdapter(shareMemberListAdapter);
        filterResultLv.setAdapter(presenter.getFilterResultAdapter(this));
    }

    /**
     * Binds every view and registers this activity as the click handler, so all clicks arrive in
     * onClick and are told apart by view id.
     */
    private void initView() {
        loadingView = (LoadingView) findViewById(R.id.lo_menu_loading);
        saveTv = (TextView) findViewById(R.id.save_tv);
        saveTv.setOnClickListener(this);
        goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        goBackIv.setOnClickListener(this);
        addBtn = (ImageButton) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
        memberListHintTv = (TextView) findViewById(R.id.member_list_hint);
        inputPhoneNumEdt = (EditText) findViewById(R.id.input_et);
        clearInputIv = (ImageView) findViewById(R.id.clear_input_iv);
        clearInputIv.setOnClickListener(this);
        mTvMemberTips = (TextView) findViewById(R.id.tv_contact_vip_tips);
        mTvOpenMember = (TextView) findViewById(R.id.tv_contact_open_vip);
        mTvOpenMember.setOnClickListener(this);
        inputPhoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including the programmatic clears from the add and clear buttons,
            // toggles the clear icon and forwards the full current text to the presenter for
            // filtering.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearInputIv.setVisibility(View.GONE);
                } else {
                    clearInputIv.setVisibility(View.VISIBLE);
                }
                presenter.onInputEdtChange(s.toString());
            }
        });
        addFromAddressListLayout = (LinearLayout) findViewById(R.id.add_from_address_list_layout);
        addFromAddressListLayout.setOnClickListener(this);

        member_layout = (LinearLayout) findViewById(R.id.member_layout);
        memberLv = (ListView) findViewById(R.id.member_list);
        autoFilterLayout = (LinearLayout) findViewById(R.id.auto_filter_layout);
        no_friends_rl = (RelativeLayout) findViewById(R.id.no_friends_rl);
        filterResultLv = (ListView) findViewById(R.id.filter_result_ls);
        autoFilterMaskView = findViewById(R.id.mask);
        autoFilterMaskView.setOnClickListener(this);
        // Touches on the filter results reach onTouch, which hides the soft keyboard.
        filterResultLv.setOnTouchListener(this);
        autoFilterMaskView = findViewById(R.id.mask);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save_tv:
                // Save is ignored while the last reported member count is zero, matching the
                // disabled state set in handleVipTips.
                if(listSize>0){
                    presenter.selectFriendsShare();
                }
                break;
            case R.id.go_back_iv:
                // Unsaved member changes ask for confirmation first; on this path the change check
                // has just returned false, so goBack reports no change.
                if (presenter.isShareMemberChange()) {
                    showExitConfirmDialog();
                    break;
                }
                goBack(presenter.isShareMemberChange());
                break;
            case R.id.add_btn:
                RecordPackageUtils.getInstance().get("Android.ShareSended.MemberManagement.Add")
                        .finishSimple(this,true);
                dismissAutoFilterView();
                // The number is read and trimmed before the field is cleared; clearing also fires
                // afterTextChanged, which hides the clear icon and sends an empty string to the
                // presenter.
                String phoneNum = inputPhoneNumEdt.getText().toString().trim();
                inputPhoneNumEdt.setText("");
                presenter.addMember(phoneNum);
                break;
            case R.id.add_from_address_list_layout:
                RecordPackageUtils.getInstance().get("Android.ShareSended.AddFAddressbook").finishSimple(this,true);
                // The chosen contacts come back through onActivityResult under this request code.
                ContactSelectorActivity.lunchForResult(this, SELECT_CONTACT_FORM_ADDRESS_LIST);
                break;
            case R.id.clear_input_iv:
                inputPhoneNumEdt.setText("");
                break;
            case R.id.mask:
                autoFilterLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_contact_open_vip:
                MembershipActivity.launch(this, null);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The presenter is created before initView and initData because the text watcher and initData
     * both call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MemberMangerActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_manager_layout);
        presenter = new MemberManagerPresenterImpl(this, getApplicationContext());
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Launches for a result without a period extra, so the screen's period falls back to 0. The
     * context is cast to Activity, so it must be one or the cast throws.
     */
    public static void show(Context context, ArrayList<String> catalogIds, ArrayList<String> catalogNames,
                            ArrayList<String> fileIds, ArrayList<String> fileNames,
                            ArrayList<String> phoneKeys, int requestCode) {
        Intent intent = new Intent(context, MemberMangerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(CATALOG_ID, catalogIds);
        bundle.putStringArrayList(CATALOG_NAME, catalogNames);
        bundle.putStringArrayList(FILE_ID, fileIds);
        bundle.putStringArrayList(FILE_NAME, fileNames);
        bundle.putSerializable(PHONE_LIST, phoneKeys);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * Same launch as the overload above, with the period added under the PERIOD key for getPeriod
     * to convert.
     */
    public static void show(Context context, ArrayList<String> catalogIds, ArrayList<String> catalogNames,
                            ArrayList<String> fileIds, ArrayList<String> fileNames,
                            ArrayList<String> phoneKeys, int requestCode, int period) {
        Intent intent = new Intent(context, MemberMangerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(CATALOG_ID, catalogIds);
        bundle.putStringArrayList(CATALOG_NAME, catalogNames);
        bundle.putStringArrayList(FILE_ID, fileIds);
        bundle.putStringArrayList(FILE_NAME, fileNames);
        bundle.putSerializable(PHONE_LIST, phoneKeys);
        bundle.putInt(PERIOD, period);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the contact selector is handled; any other request code or
        // result is ignored.
        if (resultCode == RESULT_OK && requestCode == SELECT_CONTACT_FORM_ADDRESS_LIST) {
            LogUtil.i(TAG, "onActivityResult");
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The selector's picks arrive as a serializable list under "selected_list" and
                    // are passed whole to the presenter to add.
                    List list = (List) bundle.getSerializable("selected_list");
                    LogUtil.i(TAG, "get select list success " + list.size());
                    presenter.addMemberList(list);
                }
            }
        }
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Each failure branch increments getResponseCount, and the user-facing outcome is decided
        // only once that count equals presenter.getShareCount(), meaning every share request has
        // replied.
        switch (msg.what) {
            //群组分享成功
            case 536870944:
                showMsg(R.string.share_friends_success);
                LogUtil.i(TAG, "分享成功");

                // Broadcasts an empty message through MessageCenter before finishing, so listeners
                // elsewhere learn that the share went through.
                MessageCenter.getInstance().sendEmptyMessage(889192502);

                finish();
                break;
            case 536870945:
            case 536870985://点对点分享并出错
                String errcode = (String) msg.obj;
                LogUtil.e(TAG, "单组分享接口分享失败。错误码：" + errcode);
                getResponseCount++;
                failSharedGroupCount++;
                if (getResponseCount == presenter.getShareCount()) {// 最后一个请求的返回
                    hideLoading();
                    // With no successes, the error code of this final reply alone picks the
                    // message shown, and the screen stays open so the user can retry.
                    if (successSharedCount == 0) {// 全部失败
                        try {
                            // Integer.valueOf throws for a null or non-numeric code, and the catch
                            // below turns that into the no-network message. For example, "9541"
                            // parses and selects the overdue-charge message, while "208000511"
                            // also parses, falls past the numeric checks and matches its string
                            // comparison.
                            int errcodeInt = Integer.valueOf(errcode);
                            if (errcodeInt == 9149 || "9406".equals(errcode)) {
                                showMsg(R.string.share_friends_fail_file_not_exist);
                            } else if (errcodeInt == 9541) {
                                showMsg(R.string.share_phone_charge_overdue);
                            } else if (errcodeInt == 200000409) {
                                showMsg(R.string.share_friends_fail_file_not_operation_authority);
                            } else if (errcodeInt == 200000505) {
                                showMsg(R.string.share_friends_ordinary_user_fails);
                            }else if (TextUtils.equals(errcode,"208000504")) {
                                showMsg(R.string.share_member_exceed_limit);
                            } else if (TextUtils.equals(errcode,"208000511")) {
                                showMsg(R.string.share_file_exceed_member_limit);
                            } else if (TextUtils.equals(errcode,"208000510")) {
                                showMsg(R.string.vip_share_file_exceed_member_limit);
                            }else if (TextUtils.equals(errcode,"208000513")) {
                                showMsg(R.string.share_folder_exceed_member_limit);
                            } else if (TextUtils.equals(errcode,"208000512")) {
                                showMsg(R.string.vip_share_folder_exceed_member_limit);
                            }else if (TextUtils.equals(errcode,"208000509")) {
                                showMsg(R.string.system_did_not_support_share_folder);
                            } else {
                                showMsg(R.string.share_friends_fail);
                            }
                        } catch (Exception e) {
                            showMsg(R.string.share_friends_fail_for_no_internet);
                        }
                    } else {// 部分成功部分失败
                        showMsg(R.string.share_part_fail);
                        finish();
                    }
                }
                break;
            // Follows the same last-reply counting as the branch above, but with all failures it
            // shows the illegal-character message instead of mapping an error code.
            case 536870991:
                getResponseCount++;
                failSharedGroupCount++;
                if (getResponseCount == presenter.getShareCount()) {// 最后一个请求的返回
                    hideLoading();
                    if (successSharedCount == 0) {// 全部失败
                        showMsg(R.string.share_illegal_char_fail);
                    } else {// 部分成功部分失败
                        showMsg(R.string.share_part_fail);
                        finish();
                    }
                }
                break;
            // A single failure reported with a code in msg.obj; it does not touch the reply
            // counters and always hides the loading dialog.
            case 536871055:
                String code = (String) msg.obj;
                if (SHARE_FAIL_SENSITIVE_WORDS.equals(code)) {
                    showMsg(R.string.illegal_char_fail_tip);
                } else if (SHARE_FAIL_NO_EXIT.equals(code))
                    showMsg(R.string.share_friend_fail_tip);
                else
                    showMsg(R.string.share_friends_fail);
                hideLoading();
                break;
        }

    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MemberMangerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MemberMangerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MemberMangerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MemberMangerActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog before teardown so that it does not outlive the activity's
        // window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Confirming leaves through goBack(false); the cancel listener is null, so cancelling just
     * keeps the screen open.
     */
    private void showExitConfirmDialog() {
        AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(this);
        alertDialogFactory.getAlertDialog(getResources().getString(R.string.exit_share_dialog_title_tip),
                getResources().getString(R.string.share_member_exit_confirm),
                getResources().getString(R.string.tip_confirm),
                getResources().getString(R.string.cancel),
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        goBack(false);
                    }
                }, null).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MemberMangerActivity.class.getName());
        // Back is consumed by the first matching case, in this order: close the filter panel, stop
        // a visible loading view, confirm unsaved member changes, then dismiss the progress
        // dialog. Only when none applies does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回按钮
            if (autoFilterLayout.getVisibility() == View.VISIBLE) {//处理自动查找面板显示时退出页面
                autoFilterLayout.setVisibility(View.GONE);
                return true;
            } else if (loadingView.getVisibility() == View.VISIBLE) {
                hideLoading();
                loadingView.setVisibility(View.GONE);
                return true;
            } else if (presenter.isShareMemberChange()) {//处理分享成员有改变时退出页面的情况
                showExitConfirmDialog();
                return true;
            } else if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showTips(int stringResource) {
        showMsg(stringResource);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            LogUtil.i(TAG, "hideLoading: " + loadingDialog.toString());
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // One progress dialog is created on first use and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, getString(R.string.during_save), true, R.style.Login_Dialog);
        }
        LogUtil.i(TAG, "showLoading " + loadingDialog.toString());
        loadingDialog.show();
    }


    @Override
    public void goBack(boolean isChanged) {
        Intent i = new Intent();
        i.putExtra(SHARE_MEMBER_STATUS, isChanged);
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    public void showAutoFilterView() {
        LogUtil.i(TAG, "showAutoFilterView");
        // The visibility checks make both methods no-ops when the panel is already in the
        // requested state.
        if (autoFilterLayout.getVisibility() == View.GONE) {
            autoFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissAutoFilterView() {
        if (autoFilterLayout.getVisibility() == View.VISIBLE) {
            autoFilterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteConfirmDialog(String phoneNum) {
        AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(this);
        alertDialogFactory.getAlertDialog(getResources().getString(R.string.exit_share_dialog_title_tip),
                String.format(getResources().getString(R.string.delete_member_tip), phoneNum),
                getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel),
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        presenter.removeMemberItem();
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        presenter.cancelRemoveMemberItem();
                    }
                }).show();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                ContactOperator.getInstance().init();//初始化
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when a finger goes down on or moves over the filter results.
        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        if (v.getId() == R.id.filter_result_ls) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                hideInputWindow(this);
            }
        }
        return false;
    }

    @Override
    public void updateMemberListSize(int size) {
        handleVipTips(size);
    }

}
