/*
 * Builds and runs the member-permission settings screen for a shared group. It reads the group,
 * the account and the stored role data from Preferences, then marks which of three preset roles,
 * or the custom mode, is selected. Tapping a preset row updates the check marks at once and asks
 * the Callback to apply that role to the whole group. Tapping the custom row asks the Callback for
 * per-role statistics, which setGroupRoleStat turns into head counts. Each custom sub-row opens
 * SetMemberRoleActivity for one role. The constructor must run initData before initView, because
 * the selection setup can already pass group and accountInfo to the Callback.
 */
package com.chinamobile.mcloud.client.groupshare.setting.grouplimits;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.setting.setmemberrole.SetMemberRoleActivity;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.RoleRightRel;
import com.huawei.mcs.cloud.groupshare.data.RoleStat;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 *
 * 功能：群成员权限设置模块 <br>
 */
@NBSInstrumented
public class GroupMemberLimitsSettingViewController implements
        View.OnClickListener {
    /**
     * Role IDs compared against roleID in RoleRightRel and RoleStat entries and against the stored
     * member role ID; 0 marks the custom mode rather than a real role.
     */
    public static final int ROLE_COSTOM = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_SHARE = 2;
    public static final int ROLE_CHECK = 3;
    private GroupMemberLimitsSettingPresenter presenter;

    private int memberCount;
    private List<Group> groupList;
    private Group group;
    private AccountInfo accountInfo;
    private List<RoleStat> roleStatList;
    /**
     * Implemented by the host; batchSetRole receives the preset role picked for the whole group,
     * and queryGroupRoleStat is the request whose role statistics this class displays through
     * setGroupRoleStat.
     */
    protected interface Callback {
        void onBack();

        void batchSetRole(String groupID, int roleID);

        void queryGroupRoleStat(AccountInfo info, Group group);
    }

    private Callback callback;
    private Context context;
    private ImageView ivBack;
    private View convertView;
    private ImageView ivHelp;
    private LinearLayout llAllLimits;
    private LinearLayout llAllShareLimits;
    private LinearLayout llAllCheckLimits;
    private LinearLayout llCostomLimits;
    private LinearLayout llCostomAllLimits;
    private LinearLayout llCostomShare;
    private LinearLayout llCostomCheck;
    private ImageView tvAllLimits;
    private ImageView tvAllShareLimits;
    private ImageView tvAllCheckLimits;
    private ImageView tvCostomLimits;
    private TextView tvCostomAllLimits;
    private TextView tvCostomShare;
    private TextView tvCostomCheck;
    private RelativeLayout rlCostom;

    private TextView tvAllLimitsDesc;
    private TextView tvAllSharer;
    private TextView tvAllChecker;
    private TextView tvCostomDesc;
    private TextView tvCostomAllLimitsDesc;
    private TextView tvCostomShareDesc;
    private TextView tvCostomCheckDesc;

    /**
     * Compared only in updateCostomLimits; its initial 0 equals ROLE_COSTOM.
     */
    private Integer groupRole = 0; // 用户群角色
    /**
     * Running totals that setGroupRoleStat adds into and setCostomMemberCount resets to 0 after
     * showing them, so each refresh starts from zero.
     */
    private Integer adminCount = 0; // 管理员人数
    private Integer shareCount = 0; // 分享员人数
    private Integer checkCount = 0; // 审核员人数

    public GroupMemberLimitsSettingViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // initData must come first: initView ends in initSelectStatus, which may pass accountInfo
        // and group to the Callback.
        initData();
        initView();
    }

    private void initData() {
        // The member count and group list are read into fields but not used by any shown method.
        memberCount = Preferences.getInstance(context)
                .getGroupMemberCount(); // 群成员人数
        String groupListJson = Preferences.getInstance(context).getGroupList();
        // Gson returns null for a missing or null JSON string, so group can be null when nothing
        // is stored; the preset-row clicks read group.groupID and need a stored group.
        groupList = new Gson().fromJson(groupListJson,
                new TypeToken<List<Group>>() {
                }.getType());
        String groupJson = Preferences.getInstance(context).getGroup();
        group = new Gson().fromJson(groupJson,
                new TypeToken<Group>() {
                }.getType());
        accountInfo = new AccountInfo();
        // The account used for the role-statistics query is identified only by the phone number
        // from ConfigUtil.
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
    }

    /**
     * Fills the role descriptions shown under both the preset rows and the custom rows from the
     * stored role/right list, so both places show the same text for a role.
     */
    private void initRoleDesc() {
        String memberRightListJson = Preferences.getInstance(context).getMemberRightList();
        List<RoleRightRel> roleRightRels = new Gson().fromJson(memberRightListJson,
                new TypeToken<List<RoleRightRel>>() {
                }.getType());
        // With no stored list the description views keep their layout text.
        if (null != roleRightRels) {
            Iterator<RoleRightRel> iterator = roleRightRels.iterator();
            while (iterator.hasNext()) {
                RoleRightRel roleRightRel = iterator.next();
                // Only IDs 1 to 3 are shown; any other role ID is skipped, and if a role appears
                // twice the later entry's description wins.
                switch (roleRightRel.role.roleID) {
                    case ROLE_ADMIN:
                        tvAllLimitsDesc.setText(roleRightRel.role.roleDesc);
                        tvCostomAllLimitsDesc.setText(roleRightRel.role.roleDesc);
                        break;
                    case ROLE_SHARE:
                        tvAllSharer.setText(roleRightRel.role.roleDesc);
                        tvCostomShareDesc.setText(roleRightRel.role.roleDesc);
                        break;
                    case ROLE_CHECK:
                        tvAllChecker.setText(roleRightRel.role.roleDesc);
                        tvCostomCheckDesc.setText(roleRightRel.role.roleDesc);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据当前角色设置各项的选择状态
     *
     */
    private void initSelectStatus() {
        int currentRole = Preferences.getInstance(context).getGroupMemberRoleID();
        // An ID outside 0 to 3 matches no case and leaves every indicator as the layout defines
        // it.
        switch (currentRole) {
            case ROLE_ADMIN:
                setAllLimits(true);
                setAllShareLimits(false);
                setAllCheckLimits(false);
                setCostomLimits(false);
                break;
            case ROLE_SHARE:
                setAllLimits(false);
                setAllShareLimits(true);
                setAllCheckLimits(false);
                setCostomLimits(false);
                break;
            case ROLE_CHECK:
                setAllLimits(false);
                setAllShareLimits(false);
                setAllCheckLimits(true);
                setCostomLimits(false);
                break;
            case ROLE_COSTOM:
                setAllLimits(false);
                setAllShareLimits(false);
                setAllCheckLimits(false);
                setCostomLimits(true);
                // Only the custom state needs live data, so the per-role counts are requested
                // right away to fill the custom panel.
                callback.queryGroupRoleStat(accountInfo, group);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Inflated with a null parent; the host attaches the view it gets from getView.
        convertView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_member_limits_layout, null);
        ivBack = (ImageView) convertView.findViewById(R.id.tv_group_share_setting_member_limits_back);
        ivBack.setOnClickListener(this);

        ivHelp = (ImageView) convertView.findViewById(R.id.img_member_limits_help);
        ivHelp.setOnClickListener(this);

        llAllLimits = (LinearLayout) convertView.findViewById(R.id.ll_all_limits);
        llAllLimits.setOnClickListener(this);

        llAllShareLimits = (LinearLayout) convertView.findViewById(R.id.ll_all_share_limits);
        llAllShareLimits.setOnClickListener(this);

        llAllCheckLimits = (LinearLayout) convertView.findViewById(R.id.ll_all_check_limits);
        llAllCheckLimits.setOnClickListener(this);

        llCostomLimits = (LinearLayout) convertView.findViewById(R.id.ll_costom_limits);
        llCostomLimits.setOnClickListener(this);

        llCostomAllLimits = (LinearLayout) convertView.findViewById(R.id.ll_costom_all_limits);
        llCostomAllLimits.setOnClickListener(this);

        llCostomShare = (LinearLayout) convertView.findViewById(R.id.ll_costom_share);
        llCostomShare.setOnClickListener(this);

        llCostomCheck = (LinearLayout) convertView.findViewById(R.id.ll_costom_check);
        llCostomCheck.setOnClickListener(this);

        tvAllLimits = (ImageView) convertView.findViewById(R.id.tv_all_limits);
        tvAllShareLimits = (ImageView) convertView.findViewById(R.id.tv_all_share_limits);
        tvAllCheckLimits = (ImageView) convertView.findViewById(R.id.tv_all_check_limits);
        tvCostomLimits = (ImageView) convertView.findViewById(R.id.tv_costom_limits);

        // 角色描述
        tvAllLimitsDesc = (TextView) convertView.findViewById(R.id.tv_all_limits_desc);
        tvAllSharer = (TextView) convertView.findViewById(R.id.tv_all_sharer_desc);
        tvAllChecker = (TextView) convertView.findViewById(R.id.tv_all_checker_desc);
        tvCostomDesc = (TextView) convertView.findViewById(R.id.tv_all_costom_desc);
        tvCostomAllLimitsDesc = (TextView) convertView.findViewById(R.id.tv_costom_all_limits_desc);
        tvCostomShareDesc = (TextView) convertView.findViewById(R.id.tv_costom_share_desc);
        tvCostomCheckDesc = (TextView) convertView.findViewById(R.id.tv_costom_check_desc);
        // Must follow the lookups above because it writes into those description views; the count
        // views found below are not used by it.
        initRoleDesc();

        tvCostomAllLimits = (TextView) convertView.findViewById(R.id.tv_costom_all_limits);
        tvCostomShare = (TextView) convertView.findViewById(R.id.tv_costom_share);
        tvCostomCheck = (TextView) convertView.findViewById(R.id.tv_costom_check);
        rlCostom = (RelativeLayout) convertView.findViewById(R.id.rl_costom);

        // Runs last because it toggles the indicator views and the rlCostom panel, all of which
        // must already be found.
        initSelectStatus();
    }

    /**
     * @param select 设置权限三的选择状态
     */
    private void setAllCheckLimits(boolean select) {
        if (select) {
            tvAllCheckLimits.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps each row's layout fixed while its check mark is
            // hidden.
            tvAllCheckLimits.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param select 设置权限一的选择状态
     */
    private void setAllLimits(boolean select) {
        if (select) {
            tvAllLimits.setVisibility(View.VISIBLE);
        } else {
            tvAllLimits.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param select 设置权限二的选择状态
     */
    private void setAllShareLimits(boolean select) {
        if (select) {
            tvAllShareLimits.setVisibility(View.VISIBLE);
        } else {
            tvAllShareLimits.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置管理员权限
     */
    private void setCostomAllLimits() {
        // The custom sub-row only opens the role editor; no local state changes here.
        SetMemberRoleActivity.launch(context, ROLE_ADMIN);
    }

    /**
     * 设置审核员权限
     */
    private void setCostomCheck() {
        SetMemberRoleActivity.launch(context, ROLE_CHECK);
    }

    /**
     * @param select 设置自定义的选择状态
     */
    private void setCostomLimits(boolean select) {
        if (select) {
            tvCostomLimits.setVisibility(View.VISIBLE);
            rlCostom.setVisibility(View.VISIBLE);
        } else {
            tvCostomLimits.setVisibility(View.INVISIBLE);
            // The custom panel uses GONE, so it takes no space while a preset role is selected.
            rlCostom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自定义各个角色人数
     */
    private void setCostomMemberCount() {
        // Example: two stats for admin with counts 2 and 3 leave adminCount at 5, so this shows
        // "5人" before the totals return to 0.
        tvCostomAllLimits.setText(adminCount + "人");
        tvCostomShare.setText(shareCount + "人");
        tvCostomCheck.setText(checkCount + "人");
        // Resetting here is what keeps a later setGroupRoleStat call from adding onto the previous
        // totals.
        adminCount = 0;
        shareCount = 0;
        checkCount = 0;
    }

    /**
     * 设置分享权限
     */
    private void setCostomShare() {
        SetMemberRoleActivity.launch(context, ROLE_SHARE);
    }

    public View getView() {
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click is wrapped by the NBS enter/exit calls and reported to Sensors Analytics at
        // the end, whatever branch runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        RecordPackage builder;
        switch (v.getId()) {
            case R.id.tv_group_share_setting_member_limits_back: // 返回
                callback.onBack();
                break;
            case R.id.img_member_limits_help: // 帮助手册
                GroupMemberLimitsSettingHelpActivity.launch(context);
                break;
            case R.id.ll_all_limits: // 管理员权限
                // The check marks are updated before the Callback applies the role, so the screen
                // shows the new choice without waiting for the batch request.
                setAllLimits(true);
                setAllShareLimits(false);
                setAllCheckLimits(false);
                setCostomLimits(false);
                callback.batchSetRole(group.groupID, ROLE_ADMIN);
                break;
            case R.id.ll_all_share_limits: // 分享员权限
                setAllLimits(false);
                setAllShareLimits(true);
                setAllCheckLimits(false);
                setCostomLimits(false);
                callback.batchSetRole(group.groupID, ROLE_SHARE);
                break;
            case R.id.ll_all_check_limits: // 审核员权限
                setAllLimits(false);
                setAllShareLimits(false);
                setAllCheckLimits(true);
                setCostomLimits(false);
                callback.batchSetRole(group.groupID, ROLE_CHECK);
                break;
            case R.id.ll_costom_limits: // 自定义权限
                // The custom row does not change the indicators itself; the custom panel is shown
                // by setGroupRoleStat if the statistics contain a ROLE_COSTOM entry.
                callback.queryGroupRoleStat(accountInfo, group);

                // Logs the permission-settings control event with "Type:4" for the custom choice.
                builder = RecordPackageUtils.getInstance()
                        .get("Android.SharedGroup.PermissionSettings.Control");
                builder.builder()
                        .setDefault(context)
                        .setOther("Type:4");

                builder.finish(true);
                break;
            case R.id.ll_costom_all_limits: // 管理员权限
                setCostomAllLimits();
                break;
            case R.id.ll_costom_share: // 分享权限
                setCostomShare();
                break;
            case R.id.ll_costom_check: // 审核权限
                setCostomCheck();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Asks for the per-role counts again, for example after a role has been edited in
     * SetMemberRoleActivity.
     */
    public void refreshCostomCount() {
        callback.queryGroupRoleStat(accountInfo, group);
    }

    /**
     * roleStats must be non-null because the loop reads it on the UI thread, and context must be
     * an Activity for the cast.
     */
    public void setGroupRoleStat(final List<RoleStat> roleStats) {
        this.roleStatList = roleStats;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The labels start at "0人" so that a role missing from roleStats shows zero.
                tvCostomAllLimits.setText("0人");
                tvCostomShare.setText("0人");
                tvCostomCheck.setText("0人");
                for (RoleStat stat : roleStats) {
                    switch (stat.role.roleID) {
                        case ROLE_ADMIN:
                            // Counts are summed, so several entries with the same role ID add
                            // together.
                            adminCount += stat.count.intValue();
                            break;
                        case ROLE_SHARE:
                            shareCount += stat.count.intValue();
                            break;
                        case ROLE_CHECK:
                            checkCount += stat.count.intValue();
                            break;
                        case ROLE_COSTOM:
                            // A ROLE_COSTOM entry adds nothing to the totals; it only shows the
                            // custom panel and its check mark, then reaches the default break.
                            setCostomLimits(true);
                        default:
                            break;
                    }
                }
                // Writes all three totals and zeroes them once the whole list has been summed.
                setCostomMemberCount();
            }
        });
    }

    public void updateCostomLimits() {
        // groupRole is an Integer, so the comparison unboxes it; when it holds 0 (ROLE_COSTOM) the
        // screen switches to the custom state without asking for counts.
        if (groupRole == ROLE_COSTOM) {
            setAllLimits(false);
            setAllShareLimits(false);
            setAllCheckLimits(false);
            setCostomLimits(true);
        }
    }
}
