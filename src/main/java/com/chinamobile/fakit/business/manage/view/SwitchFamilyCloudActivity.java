/*
 * Lets the user see the family clouds they own and the ones they joined, view the current cloud's
 * members, and switch, create, edit, invite to or leave a cloud. initView reads the current
 * FamilyCloud from the launch intent, builds the three lists and the click handlers, then calls
 * loadDatas. loadDatas asks the presenter for the member page and the cloud list, and the results
 * come back through the ISwitchFamilyCloudView callbacks below. Shared state is familyCloud (the
 * cloud on screen), mSelectedFamilyCloud (the row tapped for switching) and mMemberList. Other
 * screens hear of changes through the "fasdk_change_family_cloud" and "change_title_bar"
 * broadcasts, and child screens report back through onActivityResult.
 */
package com.chinamobile.fakit.business.manage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.CreateFamilyCloudActivity;
import com.chinamobile.fakit.business.guide.view.GuideActivity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.manage.adapter.FamilyCloudListAdapter;
import com.chinamobile.fakit.business.manage.adapter.FamilyMemberAdapter;
import com.chinamobile.fakit.business.manage.presenter.SwitchFamilyCloudPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MyRecyclerView;
import com.chinamobile.fakit.common.custom.UpdateFamilyNetMemberDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.qmui.QMUIDeviceHelper;
import com.chinamobile.fakit.common.util.qmui.QMUINotchHelper;
import com.chinamobile.fakit.common.util.qmui.QMUIStatusBarHelper;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.MemberItemDecoration;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity is also the presenter's view, because initAttachView returns this. Every query
 * result therefore lands in one of the callback methods of this class.
 */
@NBSInstrumented
public class SwitchFamilyCloudActivity extends BaseMVPActivity<ISwitchFamilyCloudView, SwitchFamilyCloudPresenter> implements ISwitchFamilyCloudView {
    /**
     * Used when opening FamilyCloudDetailActivity. Its OK result either closes this screen (member
     * quit or cloud deleted) or hands back an edited cloud and its member count.
     */
    private static final int REQUEST_CODE_FAMILY_CLOUD_DETAIL = 1002;
    /**
     * Any RESULT_OK arriving under this code just finishes the activity.
     */
    public static final int REQUEST_CODE_INVITATED_FAMILY = 1003;

    /**
     * Used when opening CreateFamilyCloudActivity. Its OK result broadcasts a change with the
     * title flag false and then closes this screen.
     */
    public static final int REQUEST_CODE_CREATE_FAMILY_CLOUD = 1001;
    /**
     * Used when opening FamilyMemberManageActivity. Its OK result carries the new member list
     * under "family_members".
     */
    public static final int REQUEST_CODE_TO_MEMBERS_MANAGE_ACTIVITY = 1000;
    /**
     * Extra key for the cloud passed to start, for the cloud in the change broadcast, and for the
     * cloud read back from the detail screen's result.
     */
    public static final String FAMILY_CLOUD = "family_cloud";

    public NBSTraceUnit _nbs_trace;
    private RelativeLayout rlLoadingFailed;
    private RelativeLayout rlFamilyList;
    private TextView tvLoading;
    private FamilyCloudListAdapter mCreateAdapter;
    private FamilyCloudListAdapter mJoinAdapter;
    /**
     * Clouds whose owner account equals the logged-in account. Rebuilt on each list success, and
     * its size is what the create-limit checks count.
     */
    List<FamilyCloud> mCreatefamilyList = new ArrayList<>();
    /**
     * Every other cloud in the cached list, which are the ones the user joined.
     */
    List<FamilyCloud> mJoinfamilyList = new ArrayList<>();
    /**
     * Page request for the cloud list. It is renewed on every loadDatas call, so a reload always
     * asks for the same first page.
     */
    private PageInfo familyCloudPageInfo;

    private IRecyclerView mIRvCreate;
    private IRecyclerView mIRvJoin;
    private TextView mTVMyCreate;
    private TextView mTVMyJoin;
    /**
     * The cloud shown in the header. It comes from the intent and is replaced when the detail
     * screen returns an edited version of the cached current cloud. It may be null, which is why
     * several uses are guarded.
     */
    private FamilyCloud familyCloud;
    private FamilyMemberAdapter mMemberAdapter;
    private CustomRightsDialog customRightsDialog;
    /**
     * Set when a row in either list is tapped. switchFamilyCloudSuccess writes it into
     * FamilyCloudCache, and notifyChangeFamCloud always sends it. It stays null until a row is
     * tapped.
     */
    private FamilyCloud mSelectedFamilyCloud;
    private NestedScrollView mContentView;
    private TextView mFamilyName;
    private TextView mMemberCount;
    private TextView tvFimalyName;
    private TextView tvMemberCount;
    /**
     * True only when the cloud's owner account equals the logged-in account. It stays false if
     * that comparison throws.
     */
    private boolean isCreater;
    /**
     * Latest member list, filled by queryCloudMemberSuccess or by the member-manage result. It is
     * passed on to the member-manage and invite screens.
     */
    private ArrayList<CloudMember> mMemberList;
    private LoadingView loadingView;
    private LinearLayout mTitleLl;

    /**
     * Builds the seven-column member grid with 8 dp item spacing. The adapter is given isCreater
     * and familyCloud, so initView must set both before calling this method. Tapping a member
     * opens member management. Invite and member-update taps start presenter queries whose answers
     * arrive in queryPhotoMemberCntLimitrSuccess/Failure and queryDiffRelationSuccess/Fail.
     */
    private void initMemberListRecyclerView() {
        RecyclerView memberRecyclerView = (MyRecyclerView) findViewById(R.id.memeber_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        memberRecyclerView.setLayoutManager(gridLayoutManager);
        memberRecyclerView.addItemDecoration(new MemberItemDecoration(ScreenUtil.dip2px(this, 8)));
        mMemberAdapter = new FamilyMemberAdapter(this, 1, isCreater, familyCloud);
        mMemberAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toMembersManageActivity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMemberAdapter.setOnInviteListener(new FamilyMemberAdapter.OnInviteListener() {
            @Override
            public void onInvite() {
                // When offline, showNotNet hides the content and shows the retry layout instead of
                // starting a request.
                if (!NetworkUtil.isNetWorkConnected(SwitchFamilyCloudActivity.this)) {
                    showNotNet();
                    return;
                }
                // Clouds of type 4 get a tip toast from isHJQVip and cannot invite from here.
                if (isHJQVip()) {
                    return;
                }
                // This loading dialog is hidden by both member-limit callbacks, on success or
                // failure.
                loadingView.showLoading("");
                mPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            }
        });
        mMemberAdapter.setOnUpdatedMemberListner(new FamilyMemberAdapter.OnUpdatedMemberListener() {
            @Override
            public void onUpdatedMemberCallback() {
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.ShandongFamily.Click.UpdateMember","source:2");
                // The answer decides in queryDiffRelationSuccess whether the add/remove dialog
                // appears.
                mPresenter.queryDiffRelation(familyCloud);
            }
        });
        memberRecyclerView.setAdapter(mMemberAdapter);
    }

    /**
     * Nested scrolling is turned off so the list scrolls together with the outer NestedScrollView
     * rather than on its own. Selecting a row only records it and asks the presenter for content.
     * The cloud is put into the cache later, in switchFamilyCloudSuccess. The detail arrow opens
     * the settings screen for that row's cloud.
     */
    private void initMyCreateRecyclerView() {
        mIRvCreate = findViewById(R.id.rv_my_create);
        mIRvCreate.setNestedScrollingEnabled(false);
        mIRvCreate.setLayoutManager(new LinearLayoutManager(this));
        mCreateAdapter = new FamilyCloudListAdapter(this);
        mCreateAdapter.setOnFamilyCloudSelectListener(new FamilyCloudListAdapter.OnFamilyCloudSelectListener() {
            @Override
            public void onFamilyCloudSelected(FamilyCloud item) {
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ChangeFamily");
                mSelectedFamilyCloud = item;
                mPresenter.queryContentList();
            }

            @Override
            public void toFamilyCloudDetail(FamilyCloud item) {
                toModifyFamilyCloudActivity(item);
            }
        });
        mIRvCreate.setIAdapter(mCreateAdapter);
    }

    /**
     * Same setup as the created-clouds list, with its own adapter, so the two sections can be
     * shown, hidden and expanded independently.
     */
    private void initMyJoinRecyclerView() {
        mIRvJoin = findViewById(R.id.rv_my_join);
        mIRvJoin.setNestedScrollingEnabled(false);
        mIRvJoin.setLayoutManager(new LinearLayoutManager(this));
        mJoinAdapter = new FamilyCloudListAdapter(this);
        mJoinAdapter.setOnFamilyCloudSelectListener(new FamilyCloudListAdapter.OnFamilyCloudSelectListener() {

            @Override
            public void onFamilyCloudSelected(FamilyCloud item) {
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ChangeFamily");
                mSelectedFamilyCloud = item;
                mPresenter.queryContentList();
            }

            @Override
            public void toFamilyCloudDetail(FamilyCloud item) {
                toModifyFamilyCloudActivity(item);
            }
        });
        mIRvJoin.setIAdapter(mJoinAdapter);
    }

    /**
     * Wires the compact title bar (title_ll). showNotNet hides that bar together with
     * mContentView, and the retry tap shows both again. Its back icon closes the screen. Its
     * settings icon opens the detail screen for familyCloud. The family name is filled only when
     * familyCloud is non-null.
     */
    private void initNoNetLayout() {
        mTitleLl = findViewById(R.id.title_ll);
        mContentView = findViewById(R.id.content_view);
        ImageView backIv = findViewById(R.id.title_iv_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ClosePage");
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvFimalyName = findViewById(R.id.title_tv_family_name);
        if (familyCloud != null) {
            tvFimalyName.setText(familyCloud.getCloudName());
        }
        tvMemberCount = findViewById(R.id.title_tv_memeber_count);
        ImageView ivFamilyManage = findViewById(R.id.title_iv_to_family_manage);
        ivFamilyManage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toModifyFamilyCloudActivity(familyCloud);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mContentView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Position is computed but no longer used to change the title bar
                int[] tempLocation = new int[2];
                mFamilyName.getLocationOnScreen(tempLocation);
                int top = ScreenUtil.dip2px(SwitchFamilyCloudActivity.this, 18f);
                int threshold = top - 5;
                int currentFamilyNameY = tempLocation[1];
            }
        });
    }

    /**
     * Returns true, after showing a tip toast, when the current cloud's type is 4. familyCloud
     * must be non-null here, because the type is read without a check.
     */
    private boolean isHJQVip() {
        boolean is5GVip = familyCloud.getCloudType() == 4;
        if (is5GVip) {
            ToastUtil.show(this, getString(R.string.fasdk_hjq_5g_vip_tips));
        }
        return is5GVip;
    }

    /**
     * Starts both loads. The member query runs only when familyCloud is non-null, while the
     * cloud-list query always runs. The loading text is shown, and the list and failure views are
     * hidden, until queryFamilyCloudListSuccess or queryFamilyCloudListFail switches them. It is
     * called from initView, the retry tap, the detail result and the member-delete dialog.
     */
    private void loadDatas() {
        if (familyCloud != null) {
            mPresenter.queryCloudMember(familyCloud.getCloudID(), familyCloud.getCommonAccountInfo(), 0, new PageInfo(100, 1));
        }
        familyCloudPageInfo = new PageInfo(100, 1);
        tvLoading.setVisibility(View.VISIBLE);
        rlFamilyList.setVisibility(View.GONE);
        rlLoadingFailed.setVisibility(View.GONE);
        mPresenter.queryFamilyCloud(familyCloudPageInfo);
    }

    /**
     * Decides whether the status-bar spacer is needed, using the device helpers' notch checks. The
     * first vendor branch needs no spacer on notched devices. The second always needs one for
     * model "V1813A" and otherwise follows its notch check. The third always needs one at SDK 27
     * or lower. Any other device always gets the spacer.
     */
    private boolean needToAddStatusView() {
        if (QMUIDeviceHelper.isHuawei()) {
            return !QMUINotchHelper.hasNotchInHuawei(this);
        }
        if (QMUIDeviceHelper.isVivo()) {
            if (Build.MODEL.equals("V1813A")) {
                return true;
            }
            return !QMUINotchHelper.hasNotchInVivo(this);
        }
        if (QMUIDeviceHelper.isXiaomi()) {
            return Build.VERSION.SDK_INT <= 27 ? true : !QMUINotchHelper.hasNotchInXiaomi(this);
        }
        return true;
    }

    /**
     * isSwitch travels as the "change_title_bar" extra. It is true only after a successful switch
     * and false for create, edit, deletion and fallback cases.
     */
    private void notifyChangeFamCloud(boolean isSwitch) {
        Intent broadIntent = new Intent();
        broadIntent.setAction("fasdk_change_family_cloud");
        broadIntent.putExtra("change_title_bar", isSwitch);
        broadIntent.putExtra(FAMILY_CLOUD, mSelectedFamilyCloud);
        sendBroadcast(broadIntent);
    }

    /**
     * Bare broadcast with no extras. It is sent after cache updates, so receivers that re-read the
     * cache see the new member data.
     */
    private void notifyTitleRefresh() {
        Intent broadIntent = new Intent();
        broadIntent.setAction("change_title_bar");
        sendBroadcast(broadIntent);
    }

    /**
     * Sizes the spacer to the real status-bar height when needed. It then clears the decor padding
     * and makes the window match the parent in both directions with top gravity, so the layout
     * reaches the screen edges.
     */
    private void resetWindow() {
        Window window = getWindow();
        if (needToAddStatusView()) {
            LinearLayout statusView = (LinearLayout) findViewById(R.id.status_view);
            int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);
            statusView.setVisibility(View.VISIBLE);
        }
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);
    }

    /**
     * Shows the add/remove member dialog for the given cloud. It cannot be cancelled, so the user
     * must act on its buttons. A successful delete reloads both the member grid and the cloud
     * lists.
     */
    private void showDialog(List<FamilyMemberInfo> newMemberInfoList, List<String> deletedMemberInfoList, String cloudId) {
        UpdateFamilyNetMemberDialog dialog = new UpdateFamilyNetMemberDialog(this, newMemberInfoList, deletedMemberInfoList, cloudId);
        dialog.setOnClickPositiveListener(new UpdateFamilyNetMemberDialog.OnClickFamilyNetDialogListener() {
            @Override
            public void onClickPositiveButton() {

            }

            @Override
            public void onDeleteSuccess() {
                loadDatas();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Opens this screen with the cloud as an extra and no transition animation, ignoring fast
     * repeat taps. The context is cast to Activity, so any other kind of context throws a
     * ClassCastException.
     */
    public static void start(Context context, FamilyCloud familyCloud) {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent starter = new Intent();
        starter.putExtra(FAMILY_CLOUD, familyCloud);
        starter.setClass(context, SwitchFamilyCloudActivity.class);
        Activity activity = (Activity) context;
        activity.startActivity(starter);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Checks the create benefit against the number of clouds already owned. Only a true return
     * from queryAvailableBenefit opens the create screen from here.
     */
    private void toCreateFamilyCloud() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        VipOperation vipOperation = new VipOperation("R006");
        if (vipOperation.queryAvailableBenefit(this, mCreatefamilyList.size())) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.CreateFamily");
            Intent intent = new Intent(this, CreateFamilyCloudActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CREATE_FAMILY_CLOUD);
        }
    }

    /**
     * Passes the current cloud, the latest member list and the ownership flag, so the manage
     * screen can show owner-only actions and return an updated list.
     */
    private void toMembersManageActivity() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.FamilyMembers");
        FamilyMemberManageActivity.start(this, familyCloud, mMemberList, isCreater, REQUEST_CODE_TO_MEMBERS_MANAGE_ACTIVITY);
    }

    /**
     * isSingleCloud is true only when the cached list exists and holds exactly one cloud. For
     * example, a null list gives false and a list of two gives false. The argument shadows the
     * field, so the detail screen gets the tapped cloud rather than always the current one.
     */
    private void toModifyFamilyCloudActivity(FamilyCloud familyCloud) {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.FamilySetting");
        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
        boolean isSingleCloud = familyCloudList != null ? familyCloudList.size() == 1 : false;
        FamilyCloudDetailActivity.startForResult(this, familyCloud, isSingleCloud, REQUEST_CODE_FAMILY_CLOUD_DETAIL);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_manage;
    }

    @Override
    public void hideLoadView() {
        // Skips the call when the activity is finishing or no dialog is showing, so late callbacks
        // do not touch a closing window.
        if (!isFinishing() && (loadingView != null) && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * Order matters here. familyCloud and isCreater are read before the member grid is built
     * because its adapter captures them. initNoNetLayout runs before the member count is set
     * because it assigns tvMemberCount. loadDatas runs last, once every view that its callbacks
     * touch has been found.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        resetWindow();
        familyCloud = (FamilyCloud) getIntent().getSerializableExtra(FAMILY_CLOUD);
        try {
            // Any null along either account chain throws. The exception is caught and isCreater
            // keeps its default of false, which hides owner-only behaviour in the adapter.
            isCreater = familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingView = new LoadingView(this, R.style.FasdkAlbumDialog);
        initMyCreateRecyclerView();
        initMyJoinRecyclerView();
        initMemberListRecyclerView();
        initNoNetLayout();
        tvLoading = findViewById(R.id.tv_loading);
        rlFamilyList = findViewById(R.id.rl_family_list);
        mMemberCount = findViewById(R.id.manage_tv_memeber_count);
        ImageView ivBack = findViewById(R.id.manage_iv_back);
        mFamilyName = findViewById(R.id.manage_tv_family_name);
        ImageView fimalyManage = findViewById(R.id.to_family_manage_iv);
        mTVMyCreate = findViewById(R.id.tv_my_create);
        mTVMyJoin = findViewById(R.id.tv_my_join);
        rlLoadingFailed = findViewById(R.id.rl_loading_failed);

        fimalyManage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toModifyFamilyCloudActivity(familyCloud);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView createFamilyCloudBtn = findViewById(R.id.create_family_tv);
        createFamilyCloudBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toCreateFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Shows the cached count at once. queryCloudMemberSuccess replaces it once the network
        // reply arrives.
        String memberCount = "(" + String.valueOf(FamilyCloudCache.getFamilyCloudMemberCount()) + ")";
        mMemberCount.setText(memberCount);
        tvMemberCount.setText(memberCount);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ClosePage");
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This close area, and the two empty areas below, finish without an exit animation,
        // matching how start opened the screen.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ClosePage");
                finish();
                overridePendingTransition(0, 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ClosePage");
                finish();
                overridePendingTransition(0, 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.view_empty2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.ClosePage");
                finish();
                overridePendingTransition(0, 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Guards against a missing intent cloud. The header name simply stays unset.
        try {
            String familyCloudName = familyCloud.getCloudName();
            mFamilyName.setText(familyCloudName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retry undoes showNotNet by showing the title bar and content again before reloading.
        rlLoadingFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mTitleLl.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.VISIBLE);
                loadDatas();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadDatas();
    }

    /**
     * Only RESULT_OK is handled. The member-manage and detail branches read from data without a
     * null check, so those screens must return an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CREATE_FAMILY_CLOUD) {
                notifyChangeFamCloud(false);
                finish();
            } else if (requestCode == REQUEST_CODE_TO_MEMBERS_MANAGE_ACTIVITY) {
                mMemberList = (ArrayList<CloudMember>) data.getSerializableExtra("family_members");
                mMemberAdapter.setAlbumMembers(mMemberList);
                mMemberCount.setText("(" + FamilyCloudCache.getFamilyCloudMemberCount() + ")");
                tvMemberCount.setText("(" + FamilyCloudCache.getFamilyCloudMemberCount() + ")");
            } else if (requestCode == REQUEST_CODE_FAMILY_CLOUD_DETAIL) {
                // Either flag means the current cloud is no longer usable here, so the screen
                // closes instead of refreshing.
                boolean isQuit = data.getBooleanExtra("is_invitated_member", false);
                boolean isDeleteFamilyCloud = data.getBooleanExtra("is_delete_family_cloud", false);
                if (isQuit || isDeleteFamilyCloud) {
                    finish();
                } else {
                    FamilyCloud item = (FamilyCloud) data.getSerializableExtra("family_cloud");
                    int memberCount = data.getIntExtra("family_cloud_member_count", 0);
                    // The returned cloud is compared with the cache's current cloud, not with the
                    // familyCloud field. For example, editing a cloud that is not the current one
                    // skips the header update and the broadcast, but the lists still reload below.
                    if (item.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                        familyCloud = item;
                        FamilyCloudCache.setFamilyCloud(familyCloud);
                        mFamilyName.setText(item.getCloudName());
                        mMemberCount.setText("("+memberCount+")");
                        tvFimalyName.setText(familyCloud.getCloudName());
                        tvMemberCount.setText("("+memberCount+")");
                        notifyChangeFamCloud(false);
                    }
                    loadDatas();
                }

            } else if (requestCode == REQUEST_CODE_INVITATED_FAMILY) {
                finish();
            }
        }
    }

    /**
     * The exit animation is overridden after super.onBackPressed, so closing with the system back
     * button also uses no transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.ClosePage");
        overridePendingTransition(0, 0);
    }

    @Override
    protected SwitchFamilyCloudPresenter initAttachPresenter() {
        return new SwitchFamilyCloudPresenter();
    }

    @Override
    public void queryAvailableBenefitFailure() {
        ToastUtil.show(this, getString(R.string.fasdk_net_error), 1);
    }

    /**
     * Compares the number of owned clouds with the "R003" value parsed as an int. For example, 2
     * owned and "3" opens the create screen, while 3 owned and "3" shows the limit dialog. A
     * missing or non-numeric value makes parseInt throw a NumberFormatException.
     */
    @Override
    public void queryAvailableBenefitSuccess(Map<String, String> pObject) {
        TvLogger.d("queryAvailableBenefitSuccess", pObject.toString());
        if (mCreatefamilyList.size() < Integer.parseInt(pObject.get("R003"))) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.CreateFamily");
            Intent intent = new Intent(this, CreateFamilyCloudActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CREATE_FAMILY_CLOUD);
        } else {
            DialogUtil.showIKnowDialog(this, getString(R.string.fasdk_create_family_cloud_failed),
                    getString(R.string.fasdk_create_family_cloud_limit), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
    }

    /**
     * Only error code "1809012303" is handled, and any other code is ignored. In that case the
     * first cached cloud becomes current, both broadcasts go out, a toast says the family was
     * deleted, and the screen closes. If the cache is empty, the current cloud is cleared and the
     * guide screen opens without finishing this one.
     */
    @Override
    public void queryCloudMemberFailed(String errorCode) {
        if ("1809012303".equals(errorCode)) {
            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
            if (familyCloudList.size() > 0) {
                FamilyCloudCache.setFamilyCloud(familyCloudList.get(0));
                notifyTitleRefresh();
                notifyChangeFamCloud(false);
                ToastUtil.showInfo(this, R.string.fasdk_family_had_delete, 1);
                // Finish runs 100 ms later on the main thread without blocking it.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            } else {
                FamilyCloudCache.setFamilyCloud(null);
                startActivity(new Intent(this, GuideActivity.class));
            }
        }
    }

    /**
     * The cache is written before notifyTitleRefresh so that listeners read the new count and
     * names. Both count labels are then read back from the cache rather than from rsp.
     */
    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp) {
        FamilyCloudCache.setFamilyCloudMemberCount(rsp.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(rsp.toString());
        FamilyCloudCache.setNickName(rsp.getMemberInfo());
        notifyTitleRefresh();
        mMemberList = rsp.getCloudMemberList();
        mMemberCount.setText("(" + FamilyCloudCache.getFamilyCloudMemberCount() + ")");
        tvMemberCount.setText("(" + FamilyCloudCache.getFamilyCloudMemberCount() + ")");
        mMemberAdapter.setAlbumMembers(mMemberList);
    }

    @Override
    public void queryDiffRelationFail() {
        ToastUtil.showInfo(this, getString(R.string.fasdk_family_member_updated_fail_tips), 1);
    }

    /**
     * Acts only on result code "0". A non-empty added list or deleted list opens the dialog.
     * Otherwise, or when familyCloud is null, a toast says there are no new members. Any other
     * result code shows nothing.
     */
    @Override
    public void queryDiffRelationSuccess(QueryDiffRelationRsp rsp) {
        if (rsp != null && rsp.getResult() != null && TextUtils.equals(rsp.getResult().resultCode, "0")) {
            if (familyCloud != null) {
                if ((rsp.addedList != null && rsp.addedList.size() > 0)) {
                    showDialog(rsp.addedList, rsp.deletedList, familyCloud.getCloudID());
                    return;
                } else if (rsp.deletedList != null && rsp.deletedList.size() > 0) {
                    showDialog(rsp.addedList, rsp.deletedList, familyCloud.getCloudID());
                    return;
                }
            }
            ToastUtil.showInfo(this, "亲情网没有新成员喔~", 1);
        }
    }

    /**
     * Shows the retry layout in place of the list. The tap handler set up in initView reloads from
     * it.
     */
    @Override
    public void queryFamilyCloudListFail() {
        tvLoading.setVisibility(View.GONE);
        rlLoadingFailed.setVisibility(View.VISIBLE);
        rlFamilyList.setVisibility(View.GONE);
    }

    /**
     * The list is rebuilt from FamilyCloudCache, and rsp itself is not read. Clouds are split by
     * comparing each owner account with the logged-in account. Any exception, such as a null
     * cached list, is caught and leaves both lists empty, so both sections are hidden.
     */
    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp rsp) {
        tvLoading.setVisibility(View.GONE);
        rlLoadingFailed.setVisibility(View.GONE);
        rlFamilyList.setVisibility(View.VISIBLE);
        mCreatefamilyList.clear();
        mJoinfamilyList.clear();
        try {
            List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
            // Stays true when the current family cloud is no longer in the list
            boolean isFamilyCloudAvaiable = true;
            for (FamilyCloud item : familyCloudList) {
                if (item.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount())) {
                    mCreatefamilyList.add(item);
                } else {
                    mJoinfamilyList.add(item);
                }
                // With familyCloud null nothing matches, so the flag stays true and the screen
                // closes.
                if (familyCloud != null && familyCloud.getCloudID().equals(item.getCloudID())) {
                    isFamilyCloudAvaiable = false;
                }
            }
            // After finish the method still goes on to fill the lists, which are simply not seen.
            if (isFamilyCloudAvaiable) {
                notifyChangeFamCloud(false);
                ToastUtil.showInfo(this, R.string.fasdk_family_had_delete, 1);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list hides both the section title and its list.
        if (mCreatefamilyList.size() <= 0 || mCreateAdapter == null) {
            mTVMyCreate.setVisibility(View.GONE);
            mIRvCreate.setVisibility(View.GONE);
        } else {
            mCreateAdapter.setFamilyCloudList(mCreatefamilyList);
            // The old footer is removed first, so repeated reloads do not stack footers.
            mIRvCreate.removeFootView();
            View view = LayoutInflater.from(this).inflate(R.layout.fasdk_family_cloud_list_footer, null);
            TextView mIRvCreateFooterTv = view.findViewById(R.id.footer_tv);
            ImageView mIRvCreateFooterIcon = view.findViewById(R.id.footer_iv);
            // The footer toggles the adapter between collapsed and expanded, updating the footer's
            // own text and icon.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mCreateAdapter.setExpansion(mIRvCreateFooterTv, mIRvCreateFooterIcon);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The expand footer appears only when more than two clouds exist. For example, 3 owned
            // clouds get a footer and 2 do not.
            if (mCreatefamilyList.size() > 2) {
                mIRvCreate.addFooterView(view);
            }
            // The whole list comes in one request, so load-more stays off.
            mIRvCreate.setLoadMoreEnabled(false);
        }

        if (mJoinfamilyList.size() <= 0 || mJoinAdapter == null) {
            mTVMyJoin.setVisibility(View.GONE);
            mIRvJoin.setVisibility(View.GONE);
        } else {
            mJoinAdapter.setFamilyCloudList(mJoinfamilyList);
            mIRvJoin.removeFootView();
            View view = LayoutInflater.from(this).inflate(R.layout.fasdk_family_cloud_list_footer, null);
            TextView mIRvJoinFooterTv = view.findViewById(R.id.footer_tv);
            ImageView mIRvJoinFooterIcon = view.findViewById(R.id.footer_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mJoinAdapter.setExpansion(mIRvJoinFooterTv, mIRvJoinFooterIcon);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if (mJoinfamilyList.size() > 2) {
                mIRvJoin.addFooterView(view);
            }
            mIRvJoin.setLoadMoreEnabled(false);
        }
        resetRlFamilyListHeight();
    }

    /**
     * Hides the dialog that the invite tap showed before the limit query.
     */
    @Override
    public void queryPhotoMemberCntLimitFailure() {
        loadingView.hideLoading();
        ToastUtil.show(this, getString(R.string.fasdk_networl_error_miss));

    }

    /**
     * Compares the current member count with the limit. For example, 10 members against a limit of
     * 10 blocks the invite: the owner starts an "R003" benefit query, and a non-owner gets a fixed
     * limit toast. With 9 members, a non-repeated tap opens the invite screen with the cloud, the
     * member list and source 2, and this screen closes.
     */
    @Override
    public void queryPhotoMemberCntLimitrSuccess(int MemberCount) {
        loadingView.hideLoading();
        if (mMemberAdapter.getAlbumMembers() != null && mMemberAdapter.getAlbumMembers().size() >= MemberCount) {
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(SwitchFamilyCloudActivity.this);
            } else {
                ToastUtil.showInfo(this, "超过家庭人数上限，请减少后再尝试。", 1);
            }
        } else {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            CaiYunLogUploadUtils.sendPoint(SwitchFamilyCloudActivity.this, "Android.Family.Management.Click.Invite");
            Intent intent = new Intent(SwitchFamilyCloudActivity.this, FaInviteFriendsActivity.class);
            intent.putExtra("cloud_info", familyCloud);
            intent.putExtra("member_list", mMemberList);
            intent.putExtra("key_source", 2);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The same guards as hideLoadView, except that showing does not depend on whether the dialog
     * is already visible.
     */
    @Override
    public void showLoadView(String msg) {
        if (!isFinishing() && (loadingView != null)) {
            loadingView.showLoading(msg);
        }
    }

    /**
     * Hides both the title bar and the content and shows only the retry layout, switching the
     * status bar to light mode for it.
     */
    @Override
    public void showNotNet() {
        ToastUtil.show(this, getString(R.string.fasdk_tips_net_error), 1);
        mTitleLl.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        tvLoading.setVisibility(View.GONE);
        rlLoadingFailed.setVisibility(View.VISIBLE);
        StatusBarUtil.setLightMode(SwitchFamilyCloudActivity.this);
    }

    @Override
    protected ISwitchFamilyCloudView initAttachView() {
        return this;
    }

    @Override
    public void switchFamilyCloudFail() {
        ToastUtil.showInfo(this, getString(R.string.fasdk_switch_family_failed), 1);
    }

    /**
     * Result 0 shows a success toast and 1 shows a "deleted" toast, while any other value shows
     * none. In every case the selected cloud becomes current in the cache, a switch broadcast
     * (title flag true) is sent, and the screen closes. The 100 ms delay through mContentView
     * leaves time for the toast, and without that view the broadcast and finish happen at once.
     */
    @Override
    public void switchFamilyCloudSuccess(int result) {
        if (result == 0) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_switch_family_success), 0);

        } else if (result == 1) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_switch_family_has_been_deleted), 1);

        }
        FamilyCloudCache.setFamilyCloud(mSelectedFamilyCloud);
        if (mContentView != null) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyChangeFamCloud(true);
                    finish();
                }
            }, 100);
        } else {
            notifyChangeFamCloud(true);
            finish();
        }
    }

    private void resetRlFamilyListHeight() {
    }

    /**
     * Tracing starts before super.onCreate, so the base class's creation work falls inside the
     * traced span.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SwitchFamilyCloudActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key press for instrumentation, then leaves handling to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SwitchFamilyCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, resume and start hooks each wrap the super call in begin/end instrumentation
     * markers for this class.
     */
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(SwitchFamilyCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(SwitchFamilyCloudActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SwitchFamilyCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the application state monitor before the super call, mirroring onStart.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SwitchFamilyCloudActivity.class.getName());
        super.onStop();
    }


}
