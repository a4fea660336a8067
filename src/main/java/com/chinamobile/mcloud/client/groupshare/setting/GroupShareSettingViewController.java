/*
 * Builds and drives the group-share settings screen: it inflates one layout, wires its click
 * handlers and fills the views from a Group and its member list. The role text starts from the
 * role ID and leader flag kept in Preferences, and the leader flag is then recomputed from the
 * member list when showGroupShareSettingData runs. Each user action records an analytics event and
 * is handed to the Callback owner, which does the navigation, exit, dissolve and audit updates;
 * the controller itself only changes views. The quit, nickname and audit actions depend on group
 * and currentMember, so they do nothing until showGroupShareSettingData has run.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.audit.GroupAuditLayout;
import com.chinamobile.mcloud.client.groupshare.setting.grouplimits.GroupMemberLimitsSettingHelpActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.GroupShareSettingConfirmDialog;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 和 view 强相关的操作写在这里
 */

@NBSInstrumented
public class GroupShareSettingViewController implements View.OnClickListener, GroupMemberGridView.OnGroupMemberGridViewClickListener {

    // 0, 定制/全权限; 1, 管理员(全权限) ; 2, 分享者 ; 3, 查看者
    private static final int ROLE_COSTOM = 0;
    /**
     * setMemberRole matches these values against the result of getGroupRoleID; any other role ID
     * leaves the identity text as it was.
     */
    private static final int ROLE_ADMIN = 1; //管理员
    private static final int ROLE_SHARE = 2; //分享
    private static final int ROLE_CHECK = 3;

    /**
     * 成员列表中默认第一个成员是群主
     */
    private static final int GROUP_LEADER_POSITION = 0;
    private static final String TAG = "GroupShareSettingViewController";

    /**
     * Set to null by cleanViewData; only setShareGroupItemContent and the quit-label update in
     * showGroupShareSettingData check it for null before use.
     */
    private Context context;
    /**
     * Receives every navigation and group action; the controller never performs them itself.
     */
    private Callback callback;

    private View contentView;
    private TextView tvQuit;
    private LinearLayout llShareGroupName;
    private CheckedTextView ctvAudit;
    private GroupAuditLayout lyAudit;
    private TextView tvGroupName;
    private TextView tvMemberName;
    private ImageView ivGroupIcon;
    private TextView tvIdentity;
    private ImageView ivGroupShareSettingGroupNameArrow;
    private GroupMemberGridView groupMemberGridView;

    /**
     * Created once in initView and reused by showSpinner and hideSpinner; pressing back while it
     * shows calls callback.onGoBack.
     */
    private MCloudProgressDialog cloudProgressDialog;
    /**
     * Written by setMemberRole from Preferences and by showGroupShareSettingData from the member
     * list, so whichever ran last decides between dissolve and exit and between the limits page
     * and the help page.
     */
    private boolean isGroupLeader;//自己是群主么？
    private Group group;//当前群信息
    private List<Group> groupList;//所有群信息
    /**
     * The member whose account name equals this device's phone number; if no member matches, it
     * keeps its previous value and the nickname row stays inert while it is null.
     */
    private Member currentMember;//自己在本群的用户信息
    private View llLimits;//权限设置
    private View llExamine;//入群审核
    private TextView tvExamine;//审核状态


    /**
     * Resolves the role to display: if the stored current-member JSON is empty or parses to null,
     * or the member has isAdmin 1, the stored role ID is used; otherwise the member's own roleID
     * is. For example, stored JSON with isAdmin 0 and roleID 3 returns 3, which shows the viewer
     * text.
     */
    private int getGroupRoleID() {
        int mCurGroupRoleID = Preferences.getInstance(context).getGroupMemberRoleID();
        String curMember = Preferences.getInstance(context).getCurMember();
        Member m = new Gson().fromJson(curMember, new TypeToken<Member>() {
        }.getType());
        // The empty check comes after parsing; Gson returns null for empty input, so an empty
        // string ends up on the same fallback branch either way.
        if (curMember.equals("") || m == null) {
            return mCurGroupRoleID;
        } else if (m.isAdmin == 1) {
            return Preferences.getInstance(context).getGroupMemberRoleID();
        } else {
            return m.roleID;
        }
    }

    /**
     * Inflates and wires all views at once, so getView returns a ready view right after
     * construction.
     */
    GroupShareSettingViewController(@NonNull Context context, @NonNull Callback callback) {
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initTitle() {
        // Reuses the common title bar: sets the title, hides the sort control and routes the back
        // control to onClick.
        TextView titleTv = (TextView) contentView.findViewById(R.id.common_title_tv);
        titleTv.setText(R.string.group_share_setting_action_bar_title);
        contentView.findViewById(R.id.common_sort_fly).setVisibility(View.GONE);
        contentView.findViewById(R.id.common_back_fly).setOnClickListener(this);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_layout, null);
        initTitle();
        groupMemberGridView = ((GroupMemberGridView) contentView.findViewById(R.id.ll_group_share_setting_member_content));
        groupMemberGridView.setOnGroupMemberGridViewClickListener(this);
        tvGroupName = ((TextView) contentView.findViewById(R.id.tv_group_share_setting_group_name));
        ivGroupIcon = ((ImageView) contentView.findViewById(R.id.iv_group_share_setting_group_icon));
        ivGroupShareSettingGroupNameArrow = ((ImageView) contentView.findViewById(R.id.iv_group_share_setting_group_name_arrow));
        tvMemberName = ((TextView) contentView.findViewById(R.id.tv_group_share_setting_my_name));
        tvQuit = ((TextView) contentView.findViewById(R.id.tv_group_share_setting_quit));
        tvQuit.setOnClickListener(this);
        llShareGroupName = ((LinearLayout) contentView.findViewById(R.id.ll_group_share_setting_group_name));
        llShareGroupName.setOnClickListener(this);
        contentView.findViewById(R.id.ll_group_share_setting_my_name_for_group).setOnClickListener(this);
        ctvAudit = (CheckedTextView) contentView.findViewById(R.id.ctv_audit);
        lyAudit = (GroupAuditLayout) contentView.findViewById(R.id.ly_audit);
        // Shown and hidden only through showSpinner and hideSpinner; the owner decides when
        // loading starts and ends.
        cloudProgressDialog = new MCloudProgressDialog(context, context.getResources().getString(
                R.string.personal_album_migrate_photos_spinner_text), true, false, true);
        cloudProgressDialog.setOnKeyBackClickListener(new MCloudProgressDialog.OnKeyBackClickListener() {
            @Override
            public void onKeyBackClick() {
                LogUtil.i(TAG, "go back when loading data.");
                callback.onGoBack();
            }
        });
        //权限设置入口
        llLimits = contentView.findViewById(R.id.ll_group_setting_limits);
        llLimits.setOnClickListener(this);

        //群聊入群审核
        llExamine = contentView.findViewById(R.id.ll_group_setting_examine);
        llExamine.setOnClickListener(this);
        tvExamine = (TextView) contentView.findViewById(R.id.tv_examine);
        tvIdentity = (TextView) contentView.findViewById(R.id.tv_identity);
        // Sets the first identity text from stored values; onResume recomputes it each time the
        // screen returns.
        setMemberRole(getGroupRoleID());
    }

    /**
     * The avatar falls back to the default group drawable; when the context has been cleared only
     * the name is updated.
     */
    private void setShareGroupItemContent(Group group) {
        if (context != null) {
            GlidUtils.loadImagesWithDefault(context, group.headUrl, ivGroupIcon, R.drawable.avatar_group_img_default);
        }
        tvGroupName.setText(group.groupName);
    }

    /**
     * Flips the checkbox and stores the new state in group.auditSwitch, where 1 means checked, the
     * same meaning showGroupShareSettingData reads. Example: checked before the call gives
     * auditSwitch 0 and an unchecked box.
     */
    public void changeAuditSwitch() {
        if (group != null) {
            group.auditSwitch = ctvAudit.isChecked() ? 0 : 1;
        }
        ctvAudit.setChecked(!ctvAudit.isChecked());
    }

    /**
     * Drops the context and dismisses the progress dialog; the dialog itself is kept, so
     * showSpinner can still reach it.
     */
    public void cleanViewData() {
        this.context = null;
        hideSpinner();
    }

    public View getView() {
        return contentView;
    }

    public void hideSpinner() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every case ends in break, so the instrumentation exit and click tracking after the
        // switch run for each click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.common_back_fly:
                callback.onGoBack();
                break;
            case R.id.tv_group_share_setting_quit:
                // The group name is inserted into the confirmation text, so the quit row does
                // nothing until a group with a non-empty name is loaded.
                if (group != null && !TextUtils.isEmpty(group.groupName)) {
                    Resources resources = context.getResources();
                    // The leader is asked to confirm dissolving the group and any other member to
                    // confirm leaving; the callback fires only when the dialog is submitted.
                    if (isGroupLeader) {
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.Ungroup").finishSimple(context, true);
                        AlertDialogFactory.createFactory(context).getGroupShareSettingConfirmDialog(context,
                                resources.getString(R.string.group_share_setting_group_quit_for_leader_tip_title), String.format(context.getString(R.string.group_share_setting_group_quit_for_leader_tip), group.groupName), new GroupShareSettingConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onSubmit(Dialog dialog) {
                                        callback.onDissolveGroup();
                                    }
                                });
                    } else {
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.ExitGroup").finishSimple(context, true);
                        AlertDialogFactory.createFactory(context).getGroupShareSettingConfirmDialog(context,
                                resources.getString(R.string.group_share_setting_group_quit_for_member_tip_title), String.format(context.getString(R.string.group_share_setting_group_quit_for_member_tip), group.groupName), new GroupShareSettingConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onSubmit(Dialog dialog) {
                                        callback.onExitGroup();
                                    }
                                });
                    }
                }
                break;
            case R.id.ll_group_share_setting_group_name:
                RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.ModifyGroupName").finishSimple(context, true);
                // When offline, a toast shows the error text mapped from code -1 instead of
                // opening the edit page.
                if (NetworkUtil.checkNetwork(context)) {
                    callback.onNavigateToEditGroupNamePage();
                } else {
                    ToastUtil.showDefaultToast(context, ErrorCodeUtil.saveGroupOrMemberError(String.valueOf(-1)));
                }
                break;
            case R.id.ll_group_share_setting_my_name_for_group:
                RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.ModifyNickName").finishSimple(context, true);
                // Without a matched member there is nothing to edit, so the click is ignored.
                if (currentMember != null) {
                    callback.onNavigateToEditMemberNamePage(currentMember);
                }
                break;
            case R.id.ll_group_setting_examine://设置新成员入群审核
                //专线群不允许设置入群审核
                if (ctvAudit.getVisibility() == View.VISIBLE) {
                    RecordPackage rp = RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.GroupExamine");
                    rp.builder().setDefault(context)
                            .setOther("Type:" + (ctvAudit.isChecked() ? "0" : "1"));

                    rp.finish(true);
                    callback.updateAuditInfo(!ctvAudit.isChecked());
                }
                break;
            case R.id.ll_group_setting_limits://设置权限
                RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.PermissionSettings").finishSimple(context, true);
                //提醒群主进入群成员权限设置，非群主显示帮助中心
                if (isGroupLeader) {
                    callback.onNavigateToMemberLimitsSettingPage();
                } else {
                    GroupMemberLimitsSettingHelpActivity.launch(context);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onInviteMore() {
        RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.Click.Invitation").finishSimple(context, true);
        callback.inviteMore();
    }

    /**
     * Recomputes role text and audit content on return, since the stored role, the leader flag and
     * the group may have changed while the screen was away.
     */
    public void onResume() {
        setMemberRole(getGroupRoleID());
        updateAuditMsg();
    }

    @Override
    public void onShowGroupMemberSupervisor() {
        callback.onNavigateToGroupMemberSupervisorPage();
    }

    public void setGroupMemberMaxAmountDefault(String maxAmount) {
        // Stores a default limit in the grid without redrawing members; showGroupShareSettingData
        // passes its own maxAmount to setData.
        if (groupMemberGridView != null) {
            groupMemberGridView.setGroupMemberMaxAmountDefault(maxAmount);
        }
    }

    //0, 定制/全权限; 1, 管理员(全权限) ; 2, 分享者; 3, 查看者
    public void setMemberRole(int roleID) {
        // Replaces the leader flag with the stored one, which can differ from the flag computed
        // from the member list. The leader sees texts describing the whole group's permission
        // setting, while other members see their own role as fixed text.
        isGroupLeader = Preferences.getInstance(context).getGroupLeader();
        switch (roleID) {
            case ROLE_COSTOM://定制/全权限
                if (isGroupLeader) {
                    tvIdentity.setText(context.getString(R.string.group_share_setting_member_limits_all_member_costom_limits));
                } else {
                    tvIdentity.setText("我是全权限");
                }
                break;
            case ROLE_ADMIN://全权限（管理员）
                if (isGroupLeader) {
                    tvIdentity.setText(context.getString(R.string.group_share_setting_member_limits_all_member_limits));
                } else {
                    tvIdentity.setText("我是全权限");
                }
                break;
            case ROLE_SHARE://分享者
                if (isGroupLeader) {
                    tvIdentity.setText(context.getString(R.string.group_share_setting_member_limits_all_member_share));
                } else {
                    tvIdentity.setText("我是分享者");
                }
                break;
            case ROLE_CHECK://查看者
                if (isGroupLeader) {
                    tvIdentity.setText(context.getString(R.string.group_share_setting_member_limits_all_member_check));
                } else {
                    tvIdentity.setText("我是查看者");
                }
                break;
        }
    }

    public void showDialogForNotFindGroup() {
        // The only listener passed to the alert is wired to callback.onCanNotFindGroup, letting
        // the owner decide how to leave the screen.
        Resources resources = context.getResources();
        AlertDialogFactory.createFactory(context).getAlertDialog(
                resources.getString(R.string.group_share_setting_group_member_for_miss_group_error),
                null,
                resources.getString(R.string.group_share_setting_group_member_for_miss_group_error_dialog_text),
                null,
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        callback.onCanNotFindGroup();
                    }
                },
                null
        ).show();

    }

    /**
     * 展示数据
     *
     * @param group
     * @param maxAmount
     * @param members
     */
    public void showGroupShareSettingData(Group group, String maxAmount, List<Member> members, boolean isNeedAudit, int danxianNum) {
        this.group = group;
        String cloudNumber = ConfigUtil.getPhoneNumber(context);
        Member leaderMember = members.get(GROUP_LEADER_POSITION);
        for (Member member : members) {
            // currentMember is not reset before the loop, so a list without a match leaves an
            // earlier member in place.
            if (TextUtils.equals(cloudNumber, member.accountInfo.getAccountName())) {
                currentMember = member;
                break;
            }
        }
        // If the first entry is null, isGroupLeader keeps the value setMemberRole last read from
        // Preferences.
        if (leaderMember != null) {
            isGroupLeader = TextUtils.equals(cloudNumber, leaderMember.accountInfo.getAccountName());
        }
        // The grid receives the leader flag computed above, so it must run after the leader check.
        groupMemberGridView.setData(members, maxAmount, isGroupLeader, danxianNum);
        setShareGroupItemContent(group);
        ivGroupShareSettingGroupNameArrow.setVisibility(isGroupLeader ? View.VISIBLE : View.INVISIBLE);
        if (currentMember != null) {
            String name = currentMember.nickName;
            // The owner receives the raw nickname; only the displayed text is masked.
            callback.updateNickNameForRepository(name);
            //昵称为手机号时脱敏显示
            tvMemberName.setText(TextUtils.equals(cloudNumber, name) ? StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(context), "*") : name);
        }
        if (context != null) {
            tvQuit.setText(context.getResources().getString(isGroupLeader ? R.string.group_share_setting_group_quit_for_leader : R.string.group_share_setting_group_quit_for_member));
        }
        // Only the leader can open the group name editor; for others the row ignores clicks and
        // the arrow is hidden.
        llShareGroupName.setEnabled(isGroupLeader);

        // This only ever shows the switch; with isNeedAudit false the visibility stays as the
        // layout or an earlier call left it.
        if (isNeedAudit) {//显示审核开关,隐藏审核状态文字
            ctvAudit.setVisibility(View.VISIBLE);
            tvExamine.setVisibility(View.GONE);
        }

        // auditSwitch is boxed, so a null value leaves the box and status text unchanged; 1 checks
        // the box and shows the opened text, any other value clears it.
        if (group != null && group.auditSwitch != null) {
            ctvAudit.setChecked(group.auditSwitch == 1);
            tvExamine.setText(group.auditSwitch == 1 ? "已开启" : "已关闭");
        }
        // The audit layout gets the group even when it is null, unlike updateAuditMsg, which skips
        // that case.
        lyAudit.setGroup(group);
    }

    public void showSpinner() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.show();
        }
    }

    /**
     * 展示审核开关内容
     */
    public void updateAuditMsg() {
        // Refreshes the audit layout from the last group shown; before any data arrives it does
        // nothing.
        if (group != null) {
            //展示审核开关内容
            if (lyAudit != null) {
                lyAudit.setGroup(group);
            }
        }
    }

    /**
     * Implemented by the screen that owns this controller; each method is triggered by a view
     * event or dialog here and carries out the action the controller only requests.
     */
    protected interface Callback {
        void onNavigateToEditGroupNamePage();

        void onNavigateToEditMemberNamePage(Member member);

        void onNavigateToGroupMemberSupervisorPage();

        void onNavigateToMemberLimitsSettingPage();

        void onGoBack();

        void onDissolveGroup();

        void onExitGroup();

        void inviteMore();

        void onCanNotFindGroup();

        void updateNickNameForRepository(String name);

        void updateAuditInfo(boolean isOpen);
    }


}
