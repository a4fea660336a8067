/*
 * Shows one family cloud's details and lets the user act on it: its name, the current user's
 * nickname in it, a three-column member grid, and a delete or exit action. initView reads the
 * FamilyCloud from the launch intent and compares its owner account with the logged-in account to
 * set isCreater. That flag decides whether renaming is offered, whether the action reads delete or
 * exit, and which presenter call it makes. Taps either call the presenter or open child screens
 * for a result, and onActivityResult routes those results by request code back into presenter
 * calls. Presenter callbacks update the views and FamilyCloudCache, broadcast a change, and call
 * setModifyResult, whose last call decides what the launching screen receives.
 */
package com.chinamobile.fakit.business.manage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DeleteCloudMemberActivity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.manage.adapter.FamilyCloudDetailMemberAdapter;
import com.chinamobile.fakit.business.manage.presenter.FamilyCloudDetailPresenter;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MyRecyclerView;
import com.chinamobile.fakit.common.custom.UpdateFamilyNetMemberDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.SpaceItemDecoration;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云详情
 *
 */
@NBSInstrumented
public class FamilyCloudDetailActivity extends BaseMVPActivity<IFamilyCloudDetailView, FamilyCloudDetailPresenter> implements IFamilyCloudDetailView {
    /**
     * Request code for the rename screen; onActivityResult uses it to read the new family name and
     * send it to the presenter.
     */
    private static final int MODIFY_PHOTO_NAME_CODE = 201;//修改家庭云名称
    /**
     * Request code for the member-management screen; an OK result from it marks members as changed
     * and reloads the grid.
     */
    private static final int REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY = 1110;
    /**
     * Request code for the nickname screen; onActivityResult uses it to read the new nickname.
     */
    private static final int MODIFY_PHOTO_NICKNAME_CODE = 202;//修改个人昵称
    private static final String TAG = "FamilyCloudDetailActivity";
    public NBSTraceUnit _nbs_trace;
    private CustomEditTextDialog mEditTextDialog;
    /**
     * Result extra holding the member count, taken from mMemberList, or 0 if members never loaded.
     */
    public static final String FAMILY_CLOUD_MEMBER_COUNT = "family_cloud_member_count";
    public static final String IS_INVITATED_MEMBER = "is_invitated_member";
    public static final String IS_DELETE_FAMILY_CLOUD = "is_delete_family_cloud";
    /**
     * Launch extra read into mIsLastFamilyCloud in initView, defaulting to false when absent.
     */
    public static final String LAST_FAMILY_CLOUD = "last_family_cloud";
    /**
     * The cloud on screen, taken from the "family_cloud" extra; its cloud ID goes into each
     * presenter call made here.
     */
    FamilyCloud familyCloud;
    /**
     * True only when the cloud's owner account equals the logged-in account; stays false if the
     * launch extra has no cloud.
     */
    boolean isCreater;
    private FamilyCloudDetailMemberAdapter mMemberAdapter;
    private OldManTopTitleBar topTitleBar;
    private boolean mIsLastFamilyCloud;
    private TextView tvNickName;
    /**
     * Full nickname as last loaded or saved, kept so the label can show a shortened form; it
     * starts empty, so shortening works before members load.
     */
    private String mOriginalNickName = "";
    /**
     * New family name held between onActivityResult and modifyFamilyCloudSuccess, which applies it
     * to the label and the cloud.
     */
    private String familyName;
    /**
     * New nickname held between onActivityResult and modifyFamilyCloudNickNameSuccess.
     */
    private String nickName;
    private TextView tvFamilyCloudName;
    private LoadingView loadingView;
    private CustomRightsDialog customRightsDialog;
    /**
     * Members from the latest query; passed to the invite, delete and management screens and
     * counted into the result.
     */
    private ArrayList<CloudMember> mMemberList;
    /**
     * Loading overlay shown and hidden by showLoadView and hideLoadView; created in initView.
     */
    private OldManLoadingView mOldManLoading;

    /**
     * Asks the presenter for this cloud's members; the answer arrives in queryCloudMemberSuccess,
     * which refills mMemberList and the grid. Runs at start and after each member change.
     */
    private void loadMembers() {
        mPresenter.queryCloudMember(familyCloud.getCloudID(), familyCloud.getCommonAccountInfo(), 0, new PageInfo(100, 1));
    }

    /**
     * The presenter answers through modifyFamilyCloudSuccess, which reads familyName, so
     * familyName must be set before this call.
     */
    private void modifyFamilyCloudName(String newName) {
        mPresenter.modifyFamilyCloudName(familyCloud.getCloudID(), newName);
    }

    /**
     * The presenter answers through modifyFamilyCloudNickNameSuccess, which reads nickName, so
     * nickName must be set first.
     */
    private void modifyPhotoNickName(String newName) {
        mPresenter.modifyFamilyCloudNickName(familyCloud.getCloudID(), newName);
    }

    /**
     * Sends a global broadcast through Context.sendBroadcast, separate from the local
     * "family_dynamic_action" broadcast used when leaving a cloud.
     */
    private void notifyChangeFamCloud() {
        Intent intent = new Intent();
        intent.setAction("fasdk_change_family_cloud");
        sendBroadcast(intent);
    }

    /**
     * 设置昵称，超过指定长度带...
     */
    private void setEllipseNickName(int len) {
        // Example with len 10: "abcdefghijkl" (12 chars) shows as "abcdefghij...", while a name of
        // 10 chars or fewer shows unchanged.
        if (mOriginalNickName != null && mOriginalNickName.length() > len) {
            tvNickName.setText(mOriginalNickName.substring(0, len) + "...");
        } else {
            tvNickName.setText(mOriginalNickName);
        }
    }

    //设置返回给上一页的结果
    private void setModifyResult(boolean isInvitatedMember, boolean isDeleteFamilyCloud, FamilyCloud familyCloud) {
        // Each call replaces the earlier result, so only the last call before finish reaches the
        // caller; the cloud goes back under "family_cloud".
        Intent intent = new Intent();
        intent.putExtra(IS_INVITATED_MEMBER, isInvitatedMember);
        intent.putExtra(IS_DELETE_FAMILY_CLOUD, isDeleteFamilyCloud);
        intent.putExtra("family_cloud", familyCloud);
        // Example: three loaded members give a count of 3; if the query never succeeded the list
        // is null and 0 is sent.
        intent.putExtra(FAMILY_CLOUD_MEMBER_COUNT, mMemberList == null ? 0 : mMemberList.size());
        setResult(RESULT_OK, intent);
    }

    /**
     * 功能描述:弹出更新家庭网成员弹框
     */
    private void showDialog(List<FamilyMemberInfo> addedList, List<String> deletedList, String cloudId) {
        // The dialog receives the added and removed family-net lists and the cloud ID. Its
        // delete-success callback reloads the members, and its positive button does nothing extra
        // here.
        UpdateFamilyNetMemberDialog updateFamilyNetMemberDialog = new UpdateFamilyNetMemberDialog(this, addedList, deletedList, cloudId);
        updateFamilyNetMemberDialog.setOnClickPositiveListener(new UpdateFamilyNetMemberDialog.OnClickFamilyNetDialogListener() {
            @Override
            public void onClickPositiveButton() {
            }

            @Override
            public void onDeleteSuccess() {
                loadMembers();
            }
        });
        updateFamilyNetMemberDialog.show();
        // Made non-cancelable after showing, so the back key and outside taps do not dismiss it.
        updateFamilyNetMemberDialog.setCancelable(false);
    }

    public static void startForResult(Context packageContext, FamilyCloud familyCloud,
                                      boolean isLastFamilyCloud, int requestCode) {
        // A fast repeated tap returns without launching, so only one detail screen opens. The
        // context is cast to Activity to start for a result, so callers must pass an Activity.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent targetIntent = new Intent();
        targetIntent.putExtra("family_cloud", familyCloud);
        targetIntent.putExtra(LAST_FAMILY_CLOUD, isLastFamilyCloud);
        targetIntent.setClass(packageContext, FamilyCloudDetailActivity.class);
        ((Activity) packageContext).startActivityForResult(targetIntent, requestCode);
    }

    /**
     * Logs the invite click and opens the invite screen with the cloud, the member list and source
     * 3 under request code 1003. In onActivityResult, an OK result there marks members as invited
     * and closes this screen.
     */
    private void toInviteFamily() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Management.Click.Invite");
        Intent intent = new Intent(this, FaInviteFriendsActivity.class);
        intent.putExtra("cloud_info", familyCloud);
        intent.putExtra("member_list", mMemberList);
        intent.putExtra("key_source", 3);
        FamilyCloudDetailActivity.this.startActivityForResult(intent, 1003);
        // Hides the loading overlay one second after launching, posted on this thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FamilyCloudDetailActivity.this.hideLoadView();
            }
        }, 1000);
    }

    /**
     * Opens the shared edit screen in name mode with the current name, limits of 1 to 10
     * characters and a special-character error hint. The new text comes back under
     * "modify_photo_name_key".
     */
    private void toModifyFamilyCloudName() {
        Intent intent = new Intent(this, ModifyPhotoNameActivity.class);
        intent.putExtra("is_modify_nickname", false);
        intent.putExtra("modify_activity_name", familyCloud.getCloudName());
        intent.putExtra("modify_activity_title", getString(R.string.fasdk_modify_family_cloud_name));
        intent.putExtra("modify_activity_hint", getString(R.string.fasdk_modify_family_cloud_name_hint));
        intent.putExtra("modify_error_hint", "家庭名称不能使用特殊字符");
        intent.putExtra("modify_activity_max_length", 10);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent, MODIFY_PHOTO_NAME_CODE);
    }

    private void toModifyFamilyCloudNickName() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Navigation.Click.EditNickName");
        Intent intent = new Intent(this, ModifyPhotoNameActivity.class);
        intent.putExtra("is_modify_nickname", true);
        intent.putExtra("modify_activity_name", mOriginalNickName);
        intent.putExtra("modify_activity_title", getString(R.string.old_man_modify_nick_name_title));
        intent.putExtra("modify_activity_hint", getString(R.string.old_man_family_enter_nickname));
        intent.putExtra("modify_activity_bottom_tip", getString(R.string.fasdk_modify_photo_album_input_tip));
        // Example: a 12-character nickname sends true (name, one line) and an 8-character one
        // sends false (nickname, two lines), as the inline notes state.
        if (mOriginalNickName != null && mOriginalNickName.length() > 11) {
            intent.putExtra("modify_nickname_type", true);//是姓名（一行显示）
        } else {
            intent.putExtra("modify_nickname_type", false);//是昵称（两行显示）
        }
        intent.putExtra("modify_activity_max_length", 11);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent, MODIFY_PHOTO_NICKNAME_CODE);
    }

    /**
     * After a delete, a non-empty cached list is wrapped in a new response with total count equal
     * to its size, and its first entry becomes the current cloud. An empty list clears the cached
     * cloud and list and removes the "cache_api" folder. Both paths broadcast the change. User
     * info is then refreshed, the result marks the cloud deleted, a local "family_dynamic_action"
     * broadcast goes out, and the screen closes.
     */
    @Override
    public void deleteFamilySuccess() {
        ToastUtil.showInfo(this, R.string.fasdk_modify_cloud_delete_tips);
        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
        if (familyCloudList.size() > 0) {
            QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
            queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
            queryFamilyCloudRsp.setTotalCount(familyCloudList.size());
            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
            FamilyCloudCache.setFamilyCloud(familyCloudList.get(0));
            notifyChangeFamCloud();
        } else {
            FamilyCloudCache.setFamilyCloud(null);
            FamilyCloudCache.setFamilyCloudList(null);
            // With no cloud left, the cached API folder is removed along with the cached cloud and
            // list.
            String cacheFolder = FakitCacheUtil.getFilePath(this, "cache_api");
            File folder = new File(cacheFolder);
            FileUtils.rmDir(folder);
            notifyChangeFamCloud();
        }
        mPresenter.getUserInfo();
        setModifyResult(false, true, familyCloud);
        Intent intent = new Intent("family_dynamic_action");
        LocalBroadcastManager.getInstance(FamilyCloudDetailActivity.this).sendBroadcast(intent);
        FamilyCloudDetailActivity.this.finish();
    }

    /**
     * Called after the presenter removes members; the result reports a change with neither flag
     * set, and the grid reloads.
     */
    @Override
    public void deletePhotoMember(List<CommonAccountInfo> userList) {
        setModifyResult(false, false, familyCloud);
        loadMembers();
    }

    /**
     * Same cache handling as deleteFamilySuccess, but user info is not refreshed, and the local
     * broadcast goes out before the result is set.
     */
    @Override
    public void exitFamilySuccess() {
        ToastUtil.showInfo(this, R.string.fasdk_modify_cloud_exit_tips);
        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
        if (familyCloudList.size() > 0) {
            QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
            queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
            queryFamilyCloudRsp.setTotalCount(familyCloudList.size());
            FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
            FamilyCloudCache.setFamilyCloud(familyCloudList.get(0));
            notifyChangeFamCloud();
        } else {
            FamilyCloudCache.setFamilyCloud(null);
            FamilyCloudCache.setFamilyCloudList(null);
            String cacheFolder = FakitCacheUtil.getFilePath(this, "cache_api");
            File folder = new File(cacheFolder);
            FileUtils.rmDir(folder);
            notifyChangeFamCloud();
        }
        Intent intent = new Intent("family_dynamic_action");
        LocalBroadcastManager.getInstance(FamilyCloudDetailActivity.this).sendBroadcast(intent);
        setModifyResult(false, true, familyCloud);
        FamilyCloudDetailActivity.this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_man_activity_family_cloud_detail;
    }

    @Override
    public void hideFamilyCloudOnTvFailed(boolean isHide, String hintError) {

    }

    @Override
    public void hideFamilyCloudOnTvSuccess() {

    }

    /**
     * Does nothing while the overlay has not been created yet.
     */
    @Override
    public void hideLoadView() {
        if (mOldManLoading != null) {
            mOldManLoading.hideLoading();
        }
    }

    /**
     * The status-bar color uses getColor(int, Theme), which exists only from API 23 (M), so the
     * block runs only there.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.old_man_home_title_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        mOldManLoading = new OldManLoadingView(this, 1);
        familyCloud = (FamilyCloud) getIntent().getSerializableExtra("family_cloud");
        mIsLastFamilyCloud = getIntent().getBooleanExtra(LAST_FAMILY_CLOUD, false);
        if (familyCloud != null) {
            // Compares owner and current account by string equality; the cloud's account info must
            // not be null here.
            isCreater = (familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount()));
        }
        loadingView = new LoadingView(FamilyCloudDetailActivity.this);
        loadingView.setCancelable(false);
        topTitleBar = (OldManTopTitleBar) findViewById(R.id.top_title_bar);
        tvFamilyCloudName = (TextView) findViewById(R.id.family_cloud_name_tv);
        ImageView imageView = (ImageView) findViewById(R.id.iv_next);
        // The rename arrow shows only for the creator; INVISIBLE keeps its space so the row layout
        // does not shift.
        imageView.setVisibility(isCreater ? View.VISIBLE : View.INVISIBLE);
        tvNickName = (TextView) findViewById(R.id.family_nick_name_tv);
        topTitleBar.setCenterTitle(getResources().getString(R.string.old_man_family_manage_family));
        // Back closes the screen with whatever result setModifyResult last stored, or the default
        // canceled result if none was stored.
        topTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvFamilyCloudName.setText(familyCloud.getCloudName());
        // Only the creator gets rename listeners on the name and its arrow.
        if (isCreater) {
            tvFamilyCloudName.setOnClickListener(v -> {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                toModifyFamilyCloudName();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            findViewById(R.id.iv_next).setOnClickListener(v -> {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                toModifyFamilyCloudName();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // This listener replaces the one set on the name just above, so tapping the name runs
            // performClick on the arrow. The arrow's handler then applies the double-tap check and
            // opens the rename screen.
            tvFamilyCloudName.setOnClickListener(v -> {
                findViewById(R.id.iv_next).performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Nickname editing is open to every member, from either the label or its arrow.
        tvNickName.setOnClickListener(v -> {
            toModifyFamilyCloudNickName();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.iv_next_nick).setOnClickListener(v -> {
            toModifyFamilyCloudNickName();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvAllMember = (TextView) findViewById(R.id.fasdk_tv_all_member);
        // The member-management screen opens only with a network connection and otherwise shows a
        // toast. An OK result comes back under REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY.
        tvAllMember.setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(FamilyCloudDetailActivity.this)) {
                CaiYunLogUploadUtils.sendPoint(FamilyCloudDetailActivity.this, "Android.Family.Management.Click.FamilyMembers");
                FamilyMemberManageActivity.start(FamilyCloudDetailActivity.this, familyCloud, mMemberList, isCreater, REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY);
            } else {
                ToastUtil.showInfo(FamilyCloudDetailActivity.this, R.string.fasdk_net_error);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.fasdk_iv_all_member).setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(FamilyCloudDetailActivity.this)) {
                CaiYunLogUploadUtils.sendPoint(FamilyCloudDetailActivity.this, "Android.Family.Management.Click.FamilyMembers");
                FamilyMemberManageActivity.start(FamilyCloudDetailActivity.this, familyCloud, mMemberList, isCreater, REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY);
            } else {
                ToastUtil.showInfo(FamilyCloudDetailActivity.this, R.string.fasdk_net_error);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvDeleteFamily = (TextView) findViewById(R.id.delete_family_tv);
        // For a cloud the cache classifies as a QinQingWang cloud, a non-creator sees no delete or
        // exit action; the creator still sees it.
        if (FamilyCloudCache.isQinQingWangFamilyCloud(familyCloud) && !isCreater) {
            tvDeleteFamily.setVisibility(View.GONE);
        } else {
            tvDeleteFamily.setVisibility(View.VISIBLE);
        }
        tvDeleteFamily.setText(getString(isCreater ? R.string.fasdk_family_cloud_delete : R.string.fasdk_family_cloud_exit));
        tvDeleteFamily.setOnClickListener(v -> {
            // Taps that DoubleClickUtils.isFastClick reports within an 800 ms window skip the
            // dialog and are only tracked.
            if (!DoubleClickUtils.isFastClick(800L)) {
                // A QinQingWang cloud cannot be deleted even by its creator; a toast shows and the
                // handler returns before any dialog.
                if (FamilyCloudCache.isQinQingWangFamilyCloud(familyCloud)) {
                    ToastUtil.showInfo(FamilyCloudDetailActivity.this, "该家庭无法删除");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Dialog text depends on role: the creator deletes the cloud, removing all members
                // and content, while others only exit.
                String resultTxt, hintTxt, confirmTxt;
                if (isCreater) {
                    resultTxt = "删除家庭";
                    hintTxt = "删除后，将踢出家庭内所有成员，清除家庭内所有的内容，且无法恢复";
                    confirmTxt = "确定删除";
                } else {
                    resultTxt = "退出家庭";
                    hintTxt = "退出后，将无法查看群里的所有内容";
                    confirmTxt = "确定退出";
                }
                String cancel = getString(R.string.old_man_cancel_text);
                // Confirm calls deleteFamilyCloud for the creator or quitFamilyCloud otherwise;
                // the presenter answers in deleteFamilySuccess or exitFamilySuccess. Cancel only
                // records tracking.
                OldManDialogUtil.makeCommonOprBtnDialog(FamilyCloudDetailActivity.this, resultTxt, hintTxt, confirmTxt, cancel, R.drawable.old_man_dialog_blue_btn_bg, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (isCreater) {
                            mPresenter.deleteFamilyCloud(familyCloud.getCloudID());
                        } else {
                            mPresenter.quitFamilyCloud(familyCloud.getCloudID());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Members show in a three-column grid with 4 dp spacing converted to pixels for this
        // screen.
        RecyclerView mrv = (MyRecyclerView) findViewById(R.id.member_list_mrv);
        mrv.setLayoutManager(new GridLayoutManager(FamilyCloudDetailActivity.this, 3));
        mrv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(FamilyCloudDetailActivity.this, 4.0F)));
        // The adapter gets isCreater and the cloud, and reports delete, family-net update and
        // invite taps through the listener below.
        mMemberAdapter = new FamilyCloudDetailMemberAdapter(FamilyCloudDetailActivity.this, isCreater, familyCloud);
        mMemberAdapter.setOnMemberOptionListener(new FamilyCloudDetailMemberAdapter.OnMemberOptionListener() {
            @Override
            public void onMemberDeleteClick() {
                // Opens the member-delete screen with the current list under request code 103,
                // after a double-tap guard and a network check. An OK result passes the chosen
                // accounts to the presenter.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (NetworkUtil.checkNetwork(FamilyCloudDetailActivity.this)) {
                    Intent intent = new Intent(FamilyCloudDetailActivity.this, DeleteCloudMemberActivity.class);
                    intent.putExtra("cloud_member", mMemberList);
                    FamilyCloudDetailActivity.this.startActivityForResult(intent, 103);
                } else {
                    ToastUtil.showInfo(FamilyCloudDetailActivity.this, R.string.fasdk_net_error);
                }
            }

            @Override
            public void onMemberDiffClick() {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Logs the click with source 3, then asks the presenter to compare the family net
                // with the cloud; the answer comes through queryDiffRelationSuccess or
                // queryDiffRelationFail.
                CaiYunLogUploadUtils.sendPoint(FamilyCloudDetailActivity.this, "Android.ShandongFamily.Click.UpdateMember", "source:3");
                mPresenter.queryDiffRelation(familyCloud);
            }

            @Override
            public void onMemberInvitedClick(int photoMemberCntLimit) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The limit is requested again from the presenter for the owner account and
                // handled in queryPhotoMemberCntLimit.
                mPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            }
        });
        mrv.setAdapter(mMemberAdapter);
        // Loads members only after the adapter is attached, so queryCloudMemberSuccess has a grid
        // to fill.
        loadMembers();

    }

    @Override
    public void modifyFamilyCloudNickNameSuccess() {
        // The saved nickname becomes the full value and the label shows its first 10 characters
        // followed by "...".
        mOriginalNickName = nickName;
        setEllipseNickName(10);
        // Each adapter entry whose account equals the logged-in account gets the new nickname, and
        // the grid refreshes for each match.
        for (CloudMember member : mMemberAdapter.getAlbumMembers()) {
            if (member.getCommonAccountInfo().account.equals(
                    UserInfoHelper.getCommonAccountInfo().getAccount())) {
                member.setCloudNickName(nickName);
                mMemberAdapter.notifyDataSetChanged();
            }
        }
        notifyChangeFamCloud();
        setModifyResult(false, false, familyCloud);
    }

    @Override
    public void modifyFamilyCloudSuccess() {
        // The label and the in-memory cloud both take the new name, so the result sent back
        // carries it.
        tvFamilyCloudName.setText(familyName);
        familyCloud.setCloudName(familyName);
        notifyChangeFamCloud();
        setModifyResult(false, false, familyCloud);
    }

    @Override
    public void showNotNetView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 103 comes from the member-delete screen. A null "delete_member" list makes no
        // presenter call; otherwise the listed accounts are removed and deletePhotoMember follows.
        if (requestCode == 103) {
            ArrayList<CommonAccountInfo> list = (ArrayList<CommonAccountInfo>) data.getSerializableExtra("delete_member");
            if (list != null) {
                mPresenter.deleteCloudMember(list, familyCloud.getCloudID());
            }
        } else if (requestCode == 1003) {
            setModifyResult(true, false, familyCloud);
            finish();
        } else if (requestCode == REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY) {
            setModifyResult(true, false, familyCloud);
            loadMembers();
        } else if (requestCode == MODIFY_PHOTO_NAME_CODE) {
            // Names of 1 to 11 characters go to the presenter, and any other length shows a toast.
            // Example: a 5-character name is sent, while an empty string is refused.
            familyName = data.getStringExtra("modify_photo_name_key");
            if (familyName.length() >= 1 && familyName.length() <= 11) {
                modifyFamilyCloudName(familyName);
            } else {
                ToastUtil.showInfo(FamilyCloudDetailActivity.this, R.string.fasdk_modify_photo_album_name_album_must_words);
            }
        } else if (requestCode == MODIFY_PHOTO_NICKNAME_CODE) {
            // The nickname uses the same 1 to 11 length check before calling the presenter.
            nickName = data.getStringExtra("modify_photo_name_key");
            if (nickName.length() >= 1 && nickName.length() <= 11) {
                modifyPhotoNickName(nickName);
            } else {
                ToastUtil.showInfo(FamilyCloudDetailActivity.this, R.string.fasdk_modify_photo_album_nickname_album_must_words);
            }
        }
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp) {
        // The cast requires the response to hold an ArrayList, the type child screens receive as a
        // serializable extra.
        mMemberList = (ArrayList<CloudMember>) rsp.getCloudMemberList();
        rsp.getTotalCount();
        CloudMember member = rsp.getMemberInfo();
        if (member != null) {
            // The cloud nickname wins over the account nickname; if both are null, the previous
            // value stays.
            if (member.getCloudNickName() != null) {
                mOriginalNickName = member.getCloudNickName();
            } else if (member.getNickname() != null) {
                mOriginalNickName = member.getNickname();
            }
            setEllipseNickName(10);
            "1".equals(member.getHiddenOnTV());
        }
        // An empty or null list leaves the grid as it was, though mMemberList and the result count
        // already reflect the new response.
        if (mMemberList != null && mMemberList.size() > 0) {
            mMemberAdapter.setAlbumMembers(mMemberList);
        }
    }

    @Override
    public void queryDiffRelationFail() {
        // Failures in the family-net comparison only show a toast.
        ToastUtil.showInfo(this, getString(R.string.fasdk_family_member_updated_fail_tips));
    }

    @Override
    public void queryDiffRelationSuccess(QueryDiffRelationRsp rsp) {
        // A missing response, missing result, or result code other than "0" returns silently.
        if (rsp == null || rsp.getResult() == null || !TextUtils.equals(rsp.getResult().resultCode, "0")) {
            return;
        }
        // If neither list has entries, a toast says the family net has no new members and no
        // dialog opens.
        if ((rsp.addedList == null || rsp.addedList.size() <= 0) && (rsp.deletedList == null || rsp.deletedList.size() <= 0)) {
            ToastUtil.showInfo(this, "亲情网没有新成员喔~");
            return;
        }
        // Otherwise the update dialog lists the changes for this cloud.
        showDialog(rsp.addedList, rsp.deletedList, familyCloud.getCloudID());
    }

    @Override
    public void queryPhotoMemberCntLimit(int photoMemberCntLimit) {
        // Inviting is blocked when the adapter has no list or the count reaches the limit.
        // Example: with a limit of 10, ten members block it and nine allow it.
        if (mMemberAdapter.getAlbumMembers() == null || mMemberAdapter.getAlbumMembers().size() >= photoMemberCntLimit) {
            // For a cloud the cache treats as the user's own, the blocked case runs a VipOperation
            // benefit query; for other clouds it shows the over-limit toast.
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {//自建家庭
                new VipOperation("R003").queryAvailableBenefit(this);
            } else {
                ToastUtil.showInfo(this, "超过家庭人数上限，请减少后再尝试。");
            }
        } else {
            toInviteFamily();
        }
    }

    @Override
    public void showFamilyDelete() {
        // Shown when the cloud was already deleted elsewhere; the dialog's button closes the
        // screen.
        DialogUtil.showIKnowDialog(this, getString(R.string.fasdk_exit_family_tips), getString(R.string.fasdk_modify_cloud_already_delete_tips), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
        // The result and broadcast are sent at once, before the user taps the dialog.
        setModifyResult(false, true, familyCloud);
        notifyChangeFamCloud();
    }

    @Override
    public void showLoadView(final String text) {
        // Shows the overlay only if it is not already showing, so repeated calls do not stack and
        // the first text stays.
        if (mOldManLoading != null && !mOldManLoading.isShowing()) {
            mOldManLoading.showLoading(text);
        }
    }

    @Override
    public void switchFamilyCloudSuccess() {
        ToastUtil.showInfo(this, getString(R.string.fasdk_switch_family_success));
        // Makes this cloud the current one in the cache, broadcasts, returns the result with the
        // delete flag set, and closes.
        FamilyCloudCache.setFamilyCloud(familyCloud);
        notifyChangeFamCloud();
        setModifyResult(false, true, familyCloud);
        finish();
    }

    @Override
    public void switchFamilyCloudFail() {

    }

    @Override
    public void checkCloudPhotoSuc(QueryCloudPhotoRsp rsp) {
    }

    @Override
    public void createCloudPhotoSuccess() {
    }

    @Override
    public void createCloudPhotoFail(boolean isFail) {
    }

    @Override
    protected FamilyCloudDetailPresenter initAttachPresenter() {
        // The base activity attaches this presenter to the view returned by initAttachView.
        return new FamilyCloudDetailPresenter();
    }

    @Override
    protected IFamilyCloudDetailView initAttachView() {
        // The activity itself is the view the presenter calls back.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup, including initView,
        // falls inside the traced span.
        NBSTraceEngine.startTracing(FamilyCloudDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyCloudDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart is bracketed by begin and end tracing hooks around super.
        NBSAppInstrumentation.activityRestartBeginIns(FamilyCloudDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Resume is bracketed by begin and end tracing hooks around super.
        NBSAppInstrumentation.activityResumeBeginIns(FamilyCloudDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super and closed by an end hook after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyCloudDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the state monitor is told of the stop before super; no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyCloudDetailActivity.class.getName());
        super.onStop();
    }

}
