/*
 * Shows a family network's members in a three-column grid and lets the user page, invite, delete
 * and sync them through FamilyMemberManagePresenter. start() passes in the family cloud, an
 * initial member list and the creator flag. initView reads them, wires the adapter's invite,
 * delete and sync callbacks, and requests page 1 right away. The presenter answers through the
 * IFamilyMemberManageView callbacks, which update mMemberList; the adapter, the delete screen and
 * the result intent all work from that list. pageNum is the shared paging cursor: reload and
 * refresh reset it to 1, load-more increments it, and the success callback reads it to choose
 * between replacing and appending.
 */
package com.chinamobile.fakit.business.manage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DeleteCloudMemberActivity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.manage.adapter.FamilyMemberManageAdapter;
import com.chinamobile.fakit.business.manage.presenter.FamilyMemberManagePresenter;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.UpdateFamilyNetMemberDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.SpaceItemDecoration;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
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
import java.util.List;

/**
 * 亲情网成员管理
 **/
@NBSInstrumented
public class FamilyMemberManageActivity extends BaseMVPActivity<IFamilyMemberManageView, FamilyMemberManagePresenter> implements IFamilyMemberManageView {
    /**
     * Intent extra key for the member list, used both for the list received in initView and for
     * the updated list returned to the caller in deletePhotoMember.
     */
    public static final String FAMILY_MEMBER_LIST = "family_members";
    public static final String IS_FAMILY_CREATER = "is_family_creater";
    public static final String MODIFY_PHOTO_NAME_KEY = "modify_photo_name_key";
    /**
     * Request code for DeleteCloudMemberActivity; onActivityResult matches it to read the chosen
     * ids and pass them to the presenter for deletion.
     */
    public static final int DELETE_MEMBER = 103;
    public NBSTraceUnit _nbs_trace;

    /**
     * List the adapter shows. It starts as the intent's list, is replaced by a page-1 result,
     * grows with later pages and shrinks in deletedMember.
     */
    private ArrayList<CloudMember> mMemberList;
    private LoadingView albumLoadingView;
    private CustomRightsDialog customRightsDialog;
    // 是否亲情网拥有者
    private boolean isCreater;

    private View mNoNetLayout;
    private IRecyclerView memberListRv;
    private FamilyMemberManageAdapter mAdapter;
    private UniversalLoadMoreFooterView mLoadMoreFooterView;

    private FamilyCloud familyCloud;
    /**
     * One-based page cursor for member queries of 100 per page.
     */
    private int pageNum = 1;

    /**
     * Launches this screen for a result; context is cast to Activity for startActivityForResult,
     * and a fast repeated click returns without starting anything.
     */
    public static void start(Context context, FamilyCloud familyCloud, ArrayList<CloudMember> memberList, boolean isFamilyCreater, int requestCode) {
        // 添加防抖动处理
        if (com.chinamobile.fakit.common.util.sys.DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("family_cloud", familyCloud);
        intent.putExtra(FAMILY_MEMBER_LIST, memberList);
        intent.putExtra(IS_FAMILY_CREATER, isFamilyCreater);
        intent.setClass(context, FamilyMemberManageActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_member_manage;
    }

    @Override
    protected FamilyMemberManagePresenter initAttachPresenter() {
        return new FamilyMemberManagePresenter();
    }

    @Override
    protected IFamilyMemberManageView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMemberList = (ArrayList<CloudMember>) getIntent().getSerializableExtra(FAMILY_MEMBER_LIST);
        familyCloud = (FamilyCloud) getIntent().getSerializableExtra("family_cloud");
        // A missing creator flag defaults to true.
        isCreater = getIntent().getBooleanExtra(IS_FAMILY_CREATER, true);
        albumLoadingView = new LoadingView(this);

        OldManTopTitleBar topTitleBar = findViewById(R.id.top_bar);
        topTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        memberListRv = findViewById(R.id.member_list_rv);
        // The footer is kept so load-more, failure and success callbacks can switch its status
        // between loading and gone.
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) memberListRv.getLoadMoreFooterView();
        memberListRv.setLayoutManager(new GridLayoutManager(this, 3));
        memberListRv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this, 4)));
        mAdapter = new FamilyMemberManageAdapter(this, mMemberList, isCreater, familyCloud);
        memberListRv.setIAdapter(mAdapter);

        // Pull-to-refresh is off, so paging happens only through load-more, which
        // queryCloudMemberSuccess turns on while more pages remain.
        memberListRv.setRefreshing(false);
        memberListRv.setRefreshEnabled(false);
        memberListRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mLoadMoreFooterView.setVisibility(View.VISIBLE);
                // The cursor advances before the request so that queryCloudMemberSuccess sees
                // pageNum above 1 and appends rather than replaces.
                pageNum += 1;
                mPresenter.queryCloudMember(familyCloud.getCloudID(), familyCloud.getCommonAccountInfo(), 0, new PageInfo(100, pageNum));
            }
        });

        mAdapter.setOnMemberOptionListener(new FamilyMemberManageAdapter.OnMemberOptionListener() {
            @Override
            public void onMemberInvitedClick() {
                // 添加防抖动处理
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // isHJQVip shows its own toast, so invite and delete just stop here for that
                // family type.
                if (isHJQVip()) {
                    return;
                }
                // The presenter answers through queryPhotoMemberCntLimit(int), which chooses
                // between the invite screen and the limit handling.
                mPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            }

            @Override
            public void onMemberDeleteClick() {
                // 添加防抖动处理
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHJQVip()) {
                    return;
                }
                Intent intent = new Intent(FamilyMemberManageActivity.this, DeleteCloudMemberActivity.class);
                // The delete screen gets the whole current list; the ids it selects come back in
                // onActivityResult under "delete_member".
                intent.putExtra("cloud_member", mMemberList);
                startActivityForResult(intent, DELETE_MEMBER);
            }

            @Override
            public void onMemberDiffClick() {
                CaiYunLogUploadUtils.sendPoint(FamilyMemberManageActivity.this, "Android.ShandongFamily.Click.UpdateMember", "source:4");
                // The outcome arrives in queryDiffRelationSuccess or queryDiffRelationFail.
                mPresenter.queryDiffRelation(familyCloud);
            }
        });
        initNoNetLayout();
        // Requests page 1 immediately, so the list from the intent is shown only until the first
        // result replaces it.
        refreshMemberData();
    }


    private void initNoNetLayout() {
        mNoNetLayout = findViewById(R.id.no_net_layout);
        TextView reloadTv = findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reload restarts paging at page 1 so the success callback replaces the list
                // instead of appending to it.
                pageNum = 1;
                mPresenter.queryCloudMember(familyCloud.getCloudID(), familyCloud.getCommonAccountInfo(), 0, new PageInfo(100, pageNum));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 判断是否是回家亲V的亲情网，是则提示并返回 true
     */
    private boolean isHJQVip() {
        if (4 == familyCloud.getCloudType()) {

            ToastUtil.show(this, getString(R.string.fasdk_hjq_5g_vip_tips));
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK; a cancelled delete or invite leaves the list as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == DELETE_MEMBER) {
                ArrayList memberIds = (ArrayList) data.getSerializableExtra("delete_member");
                if (memberIds != null) {
                    // Only the server request is made here; the local list is pruned in
                    // deletePhotoMember, not at this point.
                    mPresenter.deleteCloudMember(memberIds, familyCloud.getCloudID());
                }
            } else if (requestCode == 1003) {
                // 1003 is the request code queryPhotoMemberCntLimit uses for the invite screen; a
                // successful invite closes this screen with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showLoadView(String msg) {
        albumLoadingView.showLoading(msg);
    }

    @Override
    public void hideLoadView() {
        // Does nothing while the activity is finishing, and only hides a loading view that exists
        // and is showing.
        if (!isFinishing()) {
            if (albumLoadingView != null && albumLoadingView.isShowing()) {
                albumLoadingView.hideLoading();
            }
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(int memberLimit) {
        // Invites are allowed only while the count is strictly below the limit: 9 members with a
        // limit of 10 opens the invite screen, 10 does not. A null list also falls to the else
        // branch.
        if (mMemberList != null && mMemberList.size() < memberLimit) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.Invite");
            Intent intent = new Intent(this, FaInviteFriendsActivity.class);
            intent.putExtra("cloud_info", familyCloud);
            intent.putExtra("member_list", mMemberList);
            intent.putExtra("key_source", 4);
            startActivityForResult(intent, 1003);
        } else {
            // At the limit, the owner of the family cloud goes on to the benefit query, while
            // other users only see a toast.
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(FamilyMemberManageActivity.this);
            } else {
                ToastUtil.showInfo(this, "超过家庭人数上限，请减少后再尝试。", 1);
            }
        }
    }

    @Override
    public void showNoNetView() {
        ToastUtil.showInfo(this, R.string.fasdk_no_internet, 1);
        // Hides the list and shows the no-network layout, whose reload button restarts at page 1;
        // a later success reverses this.
        memberListRv.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void queryCloudMemberFailed() {
        // A failed page hides the footer and disables load-more, so paging stays off until a later
        // success turns it back on.
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        memberListRv.setLoadMoreEnabled(false);
        ToastUtil.showInfo(this, R.string.fasdk_fail_and_retry, 1);
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp result) {
        memberListRv.setVisibility(View.VISIBLE);
        mNoNetLayout.setVisibility(View.GONE);
        mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // A page-1 result replaces the whole list, including the initial list from the intent;
        // later pages append only non-empty results.
        if (pageNum == 1) {
            mMemberList = result.getCloudMemberList();
        } else {
            if (result.getCloudMemberList() != null && result.getCloudMemberList().size() > 0) {
                mMemberList.addAll(result.getCloudMemberList());
            }
        }
        mAdapter.setAlbumMembers(mMemberList);
        // The server's total, not the loaded count, is cached as the family member count.
        FamilyCloudCache.setFamilyCloudMemberCount(result.getTotalCount());

        // More pages remain while the total exceeds pages fetched times 100. With a total of 250,
        // load-more stays on after page 1 (250 > 100) and page 2 (250 > 200), and turns off after
        // page 3 (250 > 300 is false).
        if (result.getTotalCount() > (pageNum * 100)) {
            memberListRv.setLoadMoreEnabled(true);
        } else {
            memberListRv.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void deletePhotoMember(List<CommonAccountInfo> deleteList) {
        Intent intent = new Intent();
        // Sets RESULT_OK with the member list before pruning, so the caller gets a result once
        // this screen finishes.
        intent.putExtra(FAMILY_MEMBER_LIST, mMemberList);
        setResult(RESULT_OK, intent);
        deletedMember(deleteList);
        Intent intent2 = new Intent();
        // Broadcasts the family-cloud-changed action with change_title_bar set, for receivers of
        // that action elsewhere in the app.
        intent2.setAction("fasdk_change_family_cloud");
        intent2.putExtra("change_title_bar", true);
        FamilyMemberManageActivity.this.sendBroadcast(intent2);
    }

    /**
     * Removes every member whose account equals any account in deleteList, then hands the pruned
     * list to the adapter; the work is the size of deleteList times the member count.
     */
    private void deletedMember(List<CommonAccountInfo> deleteList) {
        for (int i = 0; i < deleteList.size(); i++) {
            CommonAccountInfo commonAccountInfo = deleteList.get(i);
            // An explicit iterator is used because removing through the list inside a for-each
            // loop would throw ConcurrentModificationException.
            for (Iterator<CloudMember> iterator = mMemberList.iterator(); iterator.hasNext(); ) {
                CloudMember member = iterator.next();
                if (member.getCommonAccountInfo().getAccount().equals(commonAccountInfo.getAccount())) {
                    iterator.remove(); //使用迭代器的remove()方法删除元素
                }
            }
        }
        mAdapter.setAlbumMembers(mMemberList);
    }

    @Override
    public void queryDiffRelationFail() {
        ToastUtil.showInfo(this, getString(R.string.fasdk_family_member_updated_fail_tips), 1);
    }

    @Override
    public void queryDiffRelationSuccess(QueryDiffRelationRsp response) {
        // Only a non-null response with result code "0" is handled; any other code shows nothing
        // at all.
        if (response != null && response.getResult() != null) {
            if (TextUtils.equals(response.getResult().resultCode, "0")) {
                // The dialog opens if either the added or the deleted list is non-empty; if both
                // are empty or null, a toast says there are no new members.
                if ((response.addedList != null && response.addedList.size() > 0) || (response.deletedList != null && response.deletedList.size() > 0)) {
                    showDialog(response.addedList, response.deletedList, familyCloud.getCloudID());
                } else {
                    ToastUtil.showInfo(this, "亲情网没有新成员喔~", 1);
                }
            }
        }
    }

    /**
     * 提示弹框
     */
    private void showDialog(List<FamilyMemberInfo> addedList, List<String> deletedList, String cloudId) {
        UpdateFamilyNetMemberDialog updateFamilyNetMemberDialog = new UpdateFamilyNetMemberDialog(this, addedList, deletedList, cloudId);
        updateFamilyNetMemberDialog.setOnClickPositiveListener(new UpdateFamilyNetMemberDialog.OnClickFamilyNetDialogListener() {
            @Override
            public void onDeleteSuccess() {// 删除成员成功后刷新列表
                refreshMemberData();
            }

            @Override
            public void onClickPositiveButton() {
            }
        });
        updateFamilyNetMemberDialog.show();
        // setCancelable(false) stops the back key from dismissing the dialog, so the user must use
        // the dialog's own buttons.
        updateFamilyNetMemberDialog.setCancelable(false);
    }

    /**
     * Resets the cursor and requests page 1; initView and the dialog's delete-success callback
     * both use it.
     */
    private void refreshMemberData() {
        pageNum = 1;
        mPresenter.queryCloudMember(familyCloud.getCloudID(), familyCloud.getCommonAccountInfo(), 0, new PageInfo(100, pageNum));
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls in performance-tracing
     * hooks and add no screen logic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FamilyMemberManageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyMemberManageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyMemberManageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyMemberManageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyMemberManageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyMemberManageActivity.class.getName());
        super.onStop();
    }
}
