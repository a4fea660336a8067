/*
 * Lets the user hide a catalog in a shared group and choose which group members may still see it,
 * or change that set of visible members for a catalog that is already hidden. The launcher puts
 * the operation type, group, catalog id and catalog name in the intent. onCreate reads them,
 * builds the views, then creates the presenter and loads data. Member rows come from a JSON member
 * list kept in Preferences, and in setting mode also from the access users the presenter returns.
 * The confirm button sends requests through the presenter, whose callbacks on this activity show
 * toasts, set a result code or finish.
 */
package com.chinamobile.mcloud.client.groupshare.hideCatalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareConstants;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.AddHiddenCataAccessUserRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.QryHiddenCataAccessUserRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for hiding a group catalog or setting who can see it; acts as click handler, presenter
 * callback target and adapter selection listener.
 */
@NBSInstrumented
public class HideCatalogActivity extends BasicActivity implements View.OnClickListener, HideCatalogPresenter.OnRequestListener, HideCatalogAdapter.OnItemStateListener {
    private Group mGroup;

    /**
     * Chooses the flow; loadData, buryPoint and the confirm action each branch on this value,
     * which getIntentData reads with OPR_TYPE_HIDE_CATALOG as the default.
     */
    @OprType
    private int mOprType;

    /**
     * Taken from mGroup.groupID and sent with every presenter request; set to an empty string when
     * the intent carries no group.
     */
    private String mGroupId;
    private String mCatalogId;
    /**
     * Shown in the bottom label and in the confirm dialog; the intent value read in getIntentData
     * replaces this default.
     */
    private String mCatalogName = "";
    // 组成员总数
    private int mAllMemberCount = 0;

    private ImageView mIvBack;
    private TextView mTvCenterTitle;
    private TextView mTvHideBtnText;
    private TextView mTvVisibleMember;
    private RecyclerView mRvMemberList;
    private RelativeLayout mRlHideBtn;
    /**
     * Shared with the adapter, and used here for the confirm dialog and the success and failure
     * toasts.
     */
    private HideCatalogHelper mHideCatalogHelper;
    private MCloudProgressDialog mLoadingView;
    /**
     * Holds the member selection; its selected account list is what gets sent, and its listener
     * callbacks drive onSelectCountRefresh.
     */
    private HideCatalogAdapter mHideCatalogAdapter;
    /**
     * Created in initData, after the views exist; its asynchronous results come back through the
     * OnRequestListener methods below.
     */
    private HideCatalogPresenter mHideCatalogPresenter;



    private LinearLayout mLlContent;
    private CommonMultiStatusLayout mCommonMultiStatusLayout;
    // 底部目录名
    private TextView mTvBottomCatalogName;
    private NestedScrollView mNsvContent;

    /**
     * Public because the same key also carries the catalog id in the RESULT_OK intent built by
     * oprSuccess.
     */
    public static final String KEY_CATALOGID = "key_catalogid";
    private static final String KEY_GROUP = "key_group";
    private static final String KEY_CATALOG_NAME = "key_catalog_name";
    private static final String KEY_OPR_TYPE = "key_opr_type";

    /**
     * 隐藏选中的目录
     */
    public static final int OPR_TYPE_HIDE_CATALOG = 0;

    /**
     * 可见性设置
     */
    public static final int OPR_TYPE_HIDE_SETTING = 1;

    /**
     * 取消隐藏功能
     */
    public static final int OPR_TYPE_CANCEL_HIDE = 2;

    /**
     * 组不存在
     */
    public static final int RESULT_GROUP_NOT_EXISTS = -2;


    /**
     * Source-only marker on the operation-type ints; it has no value list of its own, so it only
     * documents which int is meant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OprType {

    }

    /**
     * @param context       上下文
     * @param oprType       操作类型
     * @param group         组信息
     * @param catalogId     目录id
     * @param catalogName   目录名
     */
    public static void launchForResult(Context context, @OprType int oprType, Group group, String catalogId, String catalogName) {
        // Group must be Serializable, because getIntentData reads it back with
        // getSerializableExtra.
        Intent intent = new Intent(context, HideCatalogActivity.class);
        intent.putExtra(KEY_GROUP, group);
        intent.putExtra(KEY_CATALOGID, catalogId);
        intent.putExtra(KEY_CATALOG_NAME, catalogName);
        intent.putExtra(KEY_OPR_TYPE, oprType);
        // The screen starts only from an Activity context, and nothing happens for any other
        // context or null; the caller receives the result under request code 4097.
        if (context != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 4097);
        }
    }

    @Override
    protected void onStart() {
        // The instrumentation calls around each lifecycle super call only report timing and state;
        // they do not change the screen's behavior.
        NBSApplicationStateMonitor.getInstance().activityStarted(HideCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Must run before initViews, which reads mCatalogName and mOprType to fill the bottom label
     * and the title.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mGroup = (Group) getIntent().getSerializableExtra(KEY_GROUP);
            mGroupId = mGroup != null ? mGroup.groupID : "";
            mCatalogId = getIntent().getStringExtra(KEY_CATALOGID);
            mCatalogName = getIntent().getStringExtra(KEY_CATALOG_NAME);
            mOprType = getIntent().getIntExtra(KEY_OPR_TYPE, OPR_TYPE_HIDE_CATALOG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HideCatalogActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hide_catalog_activity);
        // Intent data first, then views, then data: initViews needs the extras, and loadData fills
        // views and the adapter that initViews creates.
        getIntentData();

        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        mHideCatalogPresenter = new HideCatalogPresenter(mContext, this);
        loadData();
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_group_hide_catalog_back);
        mTvCenterTitle = (TextView) findViewById(R.id.tv_group_hide_catalog_title);
        mTvHideBtnText = (TextView) findViewById(R.id.tv_group_hide_catalog_text);
        mRvMemberList = (RecyclerView) findViewById(R.id.rv_group_hide_catalog_content);
        mRlHideBtn = (RelativeLayout) findViewById(R.id.rl_group_hide_catalog_btn);
        mTvVisibleMember = (TextView) findViewById(R.id.tv_group_hide_catalog_count);

        mCommonMultiStatusLayout= (CommonMultiStatusLayout) findViewById(R.id.status_layout);
        mLlContent= (LinearLayout) findViewById(R.id.ll_content);

        mTvBottomCatalogName = (TextView) findViewById(R.id.tv_bottom_catalog_name);
        mNsvContent = (NestedScrollView) findViewById(R.id.nsv_content);
        // With no catalog name extra, getStringExtra returns null and the label is set from that.
        mTvBottomCatalogName.setText(mCatalogName);

        // Only setting mode replaces the title; the other modes keep the title from the layout.
        if (mOprType == OPR_TYPE_HIDE_SETTING) {
            mTvCenterTitle.setText(getResources().getString(R.string.hide_catalog_setting_center_title));
        }

        // Posted so the reset runs after layout, which starts the content at the top once the list
        // has been added.
        mNsvContent.post(new Runnable() {
            @Override
            public void run() {
                mNsvContent.scrollTo(0, 0);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvMemberList.setLayoutManager(layoutManager);
        mRlHideBtn.setEnabled(true);

        // The helper is built before the adapter because the adapter constructor takes it.
        mHideCatalogHelper = new HideCatalogHelper(mContext);
        mHideCatalogAdapter = new HideCatalogAdapter(this, mHideCatalogHelper);
        mHideCatalogAdapter.setOnItemStateListener(this);
        mRvMemberList.setAdapter(mHideCatalogAdapter);

        mLoadingView = new MCloudProgressDialog(mContext);

        mRlHideBtn.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Hide mode needs no server query and fills the list straight from the stored members with no
     * account list. Setting mode first asks the presenter for the catalog's current access users
     * and fills the list later in onQryHiddenCataAccessUserSuccess. This method is also re-entered
     * from both refresh buttons and after a successful member re-query.
     */
    private void loadData() {
        if (mOprType == OPR_TYPE_HIDE_CATALOG) {
            if (NetworkUtil.checkNetworkV2(mContext)) {
                this.setContentData(null);
            } else {
                this.showNotNetView();
            }
        } else if (mOprType == OPR_TYPE_HIDE_SETTING) {
            if (NetworkUtil.checkNetworkV2(mContext)) {
                // 查询接口
                if (mHideCatalogPresenter != null) {
                    mHideCatalogPresenter.qryHiddenCataAccessUser(mGroupId, mCatalogId);
                }
                // 显示loading
                showLoadingView();
            } else {
                this.showNotNetView();
            }

        }
    }

    /**
     * Loading is hidden before finish(), because hideLoadingView skips the call once isFinishing()
     * is true; the caller gets RESULT_OK with the catalog id under KEY_CATALOGID.
     */
    private void oprSuccess() {
        buryPoint();
        mHideCatalogHelper.hideCatalogSuccessToast();
        hideLoadingView();
        Intent intent = new Intent();
        intent.putExtra(KEY_CATALOGID, mCatalogId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Records a different analytics event for hide mode and setting mode; any other operation type
     * records nothing.
     */
    private void buryPoint() {
        if (mOprType == OPR_TYPE_HIDE_CATALOG) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.SetToHide")
                    .finishSimple(this, true);
        } else if (mOprType == OPR_TYPE_HIDE_SETTING) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.SetHideVisible")
                    .finishSimple(this, true);
        }
    }

    /**
     * accountInfoList is null in hide mode and holds the server's access users in setting mode; it
     * is passed to the adapter together with the stored members. If the stored JSON gives no list,
     * the views, the adapter and mAllMemberCount stay as they were.
     */
    private void setContentData(@Nullable List<AccountInfo> accountInfoList) {
        String memberV2Json = Preferences.getInstance(mContext).getMemberV2List();
        List<Member> memberV2List = new Gson().fromJson(memberV2Json,
                new TypeToken<List<Member>>() {}.getType());

        if (memberV2List != null) {
            mLlContent.setVisibility(View.VISIBLE);
            mCommonMultiStatusLayout.setVisibility(View.GONE);
            // This size becomes the denominator of the visible-member text in
            // onSelectCountRefresh.
            mAllMemberCount = memberV2List.size();
            mHideCatalogAdapter.setGroupLeader(true);
            mHideCatalogAdapter.setData(memberV2List, false, accountInfoList);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_group_hide_catalog_back:
                finish();
                break;
            case R.id.rl_group_hide_catalog_btn:

                if (NetworkUtil.checkNetworkV2(mContext)) {
                    if (mHideCatalogHelper != null) {
                        // The dialog gets the catalog name and the adapter's current selected
                        // count as a string, for example "3".
                        mHideCatalogHelper.showConfirmHideCatalogDialog(mCatalogName, "" + mHideCatalogAdapter.getSelectedCount()
                                , new ConfirmDialog.DialogCallback() {
                            @Override
                            public void submit() {
                                // The network is checked again on confirm because it may have
                                // dropped while the dialog was open.
                                if (NetworkUtil.checkNetworkV2(mContext)) {
                                    // Loading stays visible until a presenter callback hides it or
                                    // oprSuccess finishes the screen.
                                    showLoadingView();
                                    if (mHideCatalogPresenter != null && mHideCatalogAdapter != null) {
                                        // Hide mode sends a one-element list holding this catalog
                                        // id; the access-user request then follows in
                                        // onHideGroupCatalogSuccess.
                                        if (mOprType == OPR_TYPE_HIDE_CATALOG) {
                                            List<String> list = new ArrayList<>();
                                            list.add(mCatalogId);
                                            mHideCatalogPresenter.hideGroupCatalog(mGroupId, GroupShareDetailActivity.HIDE_CATALOG_ACTION_TYPE, list);
                                        } else {
                                            // Setting mode sends only the access-user request with
                                            // the currently selected accounts.
                                            mHideCatalogPresenter.addHiddenCataAccessUser(mGroupId, mCatalogId, mHideCatalogAdapter.getSelectedMemberAccountInfoList());
                                        }
                                    }
                                } else {
                                    ToastUtil.showDefaultToast(mContext, R.string.hide_catalog_cancel_fail_net_error);
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                } else {
                    // Without a network the dialog is not shown and only a toast appears.
                    ToastUtil.showDefaultToast(mContext, R.string.hide_catalog_cancel_fail_net_error);
                }


                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The guard keeps the dialog from being shown while the activity is finishing.
     */
    private void showLoadingView() {
        if (mLoadingView != null && !isFinishing()) {
            mLoadingView.show();
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null && !isFinishing()) {
            mLoadingView.hide();
        }
    }

    @Override
    public void onSelectCountRefresh(int selectCount) {
        // Both texts are formatted from the same count; for example, 3 selected out of 10 stored
        // members puts "3" in the button text and "3" and "10" in the count line.
        mTvHideBtnText.setText(mContext.getResources().getString(R.string.hide_catalog_set_hide_tips, "" + selectCount));
        mTvVisibleMember.setText(mContext.getResources().getString(R.string.group_share_setting_member_supervisor_member_count, "" + selectCount, "" + mAllMemberCount));

    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {

    }

    @Override
    public void onQueryMembersSuccess() {
        // Rebuilds the list by running the mode's load path again; it is reached from the re-query
        // made in onAddHiddenCataAccessUserFailure.
        loadData();
    }

    @Override
    public void onQueryMembersFailure(String errorCode, boolean isEmpty) {
        // Only a toast is shown; the list and views stay as they were.
        ToastUtil.showDefaultToast(mContext, R.string.hide_catalog_query_members_fail);
    }

    @Override
    public void onHideGroupCatalogSuccess(HideGroupCatalogRsp rsp) {
        // With exactly one selected account the screen finishes at once; with any other count, for
        // example three accounts or an empty or null list, the presenter is asked to add that list
        // as access users and loading stays visible until that callback.
        List<AccountInfo> mems = mHideCatalogAdapter.getSelectedMemberAccountInfoList();
        if (mems != null && mems.size() == 1) {
            oprSuccess();
        } else {
            // 设置隐藏目录的可见成员
            mHideCatalogPresenter.addHiddenCataAccessUser(mGroupId, mCatalogId, mems);
        }
    }

    @Override
    public void onHideGroupCatalogFailure(String errorCode) {
        hideLoadingView();
        mHideCatalogHelper.hideCatalogFailToast(errorCode);
        // This code also returns RESULT_GROUP_NOT_EXISTS and closes the screen; with any other
        // code the toast is shown and the screen stays open for another try.
        if (TextUtils.equals(errorCode, "1909011517")) {
            setResult(RESULT_GROUP_NOT_EXISTS);
            // 设置为组不存在
            finish();
        }
    }

    @Override
    public void onAddHiddenCataAccessUserSuccess(AddHiddenCataAccessUserRsp rsp) {
        // Ends both flows: setting mode reaches it directly, and hide mode reaches it after the
        // follow-up request.
        oprSuccess();
    }

    @Override
    public void onAddHiddenCataAccessUserFailure(String errorCode) {
        hideLoadingView();


        mHideCatalogHelper.hideCatalogFailToast(errorCode);

        // For this code the presenter queries the members again, and on success loadData rebuilds
        // the list; the add request itself is not sent again.
        if (TextUtils.equals(errorCode, "1909011503")) {
            // 重新查询成员列表
            mHideCatalogPresenter.queryMembers(mGroup);
        }
    }

    @Override
    public void onQryHiddenCataAccessUserSuccess(QryHiddenCataAccessUserRsp rsp) {
        hideLoadingView();
        // The returned access users are handed to setContentData together with the stored member
        // list.
        setContentData(rsp.accountInfoList);
    }

    @Override
    public void onQryHiddenCataAccessUserFailure(String errorCode) {
        hideLoadingView();
        // Two known codes close the screen with a toast, and only the first also sets
        // RESULT_GROUP_NOT_EXISTS; any other code swaps the content for the retry view.
        if (TextUtils.equals(errorCode, "1909011517")) {
            setResult(RESULT_GROUP_NOT_EXISTS);
            // 设置为组不存在
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.group_share_setting_group_member_for_miss_group_error));
            finish();
        } else if (TextUtils.equals(errorCode, GroupShareConstants.GroupHideCatalogErrorCode.DIRECTORY_NOT_EXIST)) {
            // 目录不存在
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.group_share_setting_group_member_for_miss_catalog_error));
            finish();
        } else {
            // 请求出错
            showErrorView();
        }
    }


    /**
     * Hides the content and shows the status layout in EMPTY state with an error text; its refresh
     * button runs loadData again.
     */
    private void showErrorView(){
        mLlContent.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        mCommonMultiStatusLayout.setEmptyText(mContext.getResources().getString(R.string.hide_catalog_request_data_error));
        mCommonMultiStatusLayout.setCreateBtnBtnVisible(true);
        mCommonMultiStatusLayout.setRefreshBtnText("刷新");
        mCommonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same swap as showErrorView but in REFRESH state without setting an error text; refresh runs
     * loadData, which checks the network again.
     */
    private void showNotNetView(){
        mLlContent.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        mCommonMultiStatusLayout.setCreateBtnBtnVisible(true);
        mCommonMultiStatusLayout.setRefreshBtnText("刷新");
        mCommonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No extra handling: back simply finishes without setting a result.
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here because hideLoadingView only hides the dialog, and a dialog still showing
        // when the activity is destroyed would leak its window.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation, then leaves handling to the default.
        NBSActionInstrumentation.onKeyDownAction(keyCode, HideCatalogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HideCatalogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HideCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the default stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(HideCatalogActivity.class.getName());
        super.onStop();
    }

    /**
     * 埋点
     */
    public NBSTraceUnit _nbs_trace;
}
