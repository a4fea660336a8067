/*
 * Builds the member-management screen and relays user actions to a Callback that the presenter
 * implements. setContentData fills in the member count, the invite-limit flag and the adapter's
 * data. The adapter reports selection-mode changes and the selected count through
 * OnItemStateListener, and refreshSelectState switches the header between normal and selection
 * mode. A remove click opens a confirm dialog that shows currentSelectedCount, and only on submit
 * is the adapter's selected account list passed to the callback. The owner shows and hides the
 * shared progress dialog.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.GroupShareSettingConfirmDialog;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MemberSupervisorViewController implements View.OnClickListener, MemberSupervisorAdapter.OnItemStateListener {

    private View contentView;
    private Context context;

    private ImageView ivBack;
    private TextView tvCancel;
    private TextView tvRemove;
    private TextView tvTitle;
    private TextView tvMemberCount;
    private ImageView ivInviteFriends;
    private TextView tvInviteFriends;
    private RecyclerView rvMemberContent;
    private MCloudProgressDialog cloudProgressDialog;
    private MemberSupervisorAdapter memberSupervisorAdapter;
    private LinearLayout llInviteFriends;

    private Callback callback;
    /**
     * Count shown in the remove dialog; refreshSelectState resets it to 1 and onItemSelected
     * overwrites it.
     */
    private int currentSelectedCount;
    private boolean isMemberReachTheLimit;

    public MemberSupervisorViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView () {
        // Inflated without a parent; the presenter places it on screen through getView.
        contentView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_member_supervisor_layout, null);

        ivBack = (ImageView) contentView.findViewById(R.id.iv_group_share_setting_member_supervisor_back);
        ivBack.setOnClickListener(this);
        tvRemove = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_supervisor_remove);
        tvRemove.setOnClickListener(this);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_supervisor_cancel);
        tvCancel.setOnClickListener(this);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_supervisor_title);
        tvMemberCount = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_supervisor_member_count);
        llInviteFriends = (LinearLayout) contentView.findViewById(R.id.ll_group_share_setting_member_supervisor_invite_friends);
        llInviteFriends.setOnClickListener(this);
        ivInviteFriends = (ImageView) contentView.findViewById(R.id.iv_group_share_setting_member_supervisor_invite_friends);
        tvInviteFriends = (TextView) contentView.findViewById(R.id.tv_group_share_setting_member_supervisor_invite_friends);
        rvMemberContent = (RecyclerView) contentView.findViewById(R.id.rv_group_share_setting_member_supervisor_member_content);

        LinearLayoutManager layoutManager= new LinearLayoutManager(context);
        rvMemberContent.setLayoutManager(layoutManager);
        memberSupervisorAdapter = new MemberSupervisorAdapter(context);
        memberSupervisorAdapter.setOnItemStateListener(this);
        rvMemberContent.setAdapter(memberSupervisorAdapter);
        // A single progress dialog is created here and reused by every showSpinner and hideSpinner
        // call.
        cloudProgressDialog = new MCloudProgressDialog(context, context.getResources().getString(R.string.personal_album_migrate_photos_spinner_text), true, false, true);
    }

    public View getView () {
        return contentView;
    }

    public void hideSpinner() {
        cloudProgressDialog.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the switch and also run for clicks on
        // ids the switch does not match.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.iv_group_share_setting_member_supervisor_back:
                callback.onGoBack();
                break;
            case R.id.tv_group_share_setting_member_supervisor_remove:
                RecordPackageUtils.getInstance().get("Android.SharedGroup.MemberManagement.RemoveElement").finishSimple(context, true);
                Resources resources = context.getResources();
                // The message is formatted with the current count, so with three members selected
                // "3" is inserted; the selection is read from the adapter only when onSubmit runs.
                AlertDialogFactory.createFactory(context).getGroupShareSettingConfirmDialog(context,
                        resources.getString(R.string.group_share_setting_member_supervisor_remove_dialog_title),
                        String.format(resources.getString(R.string.group_share_setting_member_supervisor_remove_dialog_message), String.valueOf(currentSelectedCount)),
                        new GroupShareSettingConfirmDialog.OnClickListener() {
                        @Override
                        public void onSubmit(Dialog dialog) {
                            callback.onRemoveMember(memberSupervisorAdapter.getSelectedMemberAccountInfoList());
                        }
                    });
                break;
            case R.id.tv_group_share_setting_member_supervisor_cancel:
                // This only tells the adapter to leave selection mode and changes no header view
                // directly.
                memberSupervisorAdapter.cancelSelectState();
                break;
            case R.id.ll_group_share_setting_member_supervisor_invite_friends:
                RecordPackageUtils.getInstance().get("Android.SharedGroup.MemberManagement.Invitation").finishSimple(context, true);
                callback.onInviteFriends();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSelectStateChanged(boolean selectState) {
        refreshSelectState(selectState);
    }

    @Override
    public void onItemSelected(int position) {
        // The value named position is used as the selected count for both the title and
        // currentSelectedCount, so 2 puts "2" in the title and in the later remove dialog.
        tvTitle.setText(String.format(context.getResources().getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected), String.valueOf(position)));
        currentSelectedCount = position;
    }

    @Override
    public void onSelectCountRefresh(int selectCount) {
    }

    public void refreshSelectState (boolean selectState) {
        // The invite entry is enabled only when the member limit is not reached and the screen is
        // not in selection mode.
        llInviteFriends.setEnabled(!isMemberReachTheLimit && !selectState);
        ivInviteFriends.setEnabled(!isMemberReachTheLimit && !selectState);
        tvInviteFriends.setEnabled(!isMemberReachTheLimit && !selectState);
        ivBack.setVisibility(selectState ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(selectState ? View.VISIBLE : View.GONE);
        tvRemove.setVisibility(selectState ? View.VISIBLE : View.GONE);
        Resources resources = context.getResources();
        // Entering selection mode assumes one member is selected and shows "1"; the count is reset
        // to 1 in both modes.
        tvTitle.setText(selectState ? String.format(resources.getString(R.string.group_share_setting_member_supervisor_action_bar_title_selected),
                "1") : resources.getString(R.string.group_share_setting_member_supervisor_action_bar_title));
        currentSelectedCount = 1;
    }

    public void setContentData (Member member, String maxSizeStr, List<Member> memberList) {
        refreshSelectState(false);
        // With 5 members and maxSizeStr "20", the count text is formatted with "5" and "20".
        tvMemberCount.setText(String.format(context.getResources().getString(R.string.group_share_setting_member_supervisor_member_count), String.valueOf(memberList.size()), maxSizeStr));
        // With 20 members and a limit of "20", the flag becomes true; a maxSizeStr that is not a
        // decimal integer makes parseInt throw NumberFormatException.
        isMemberReachTheLimit = Integer.parseInt(maxSizeStr) <= memberList.size();
        llInviteFriends.setEnabled(!isMemberReachTheLimit);
        // Leader mode applies when the configured phone number equals the given member's account
        // name; TextUtils.equals treats two nulls as equal.
        memberSupervisorAdapter.setGroupLeader(TextUtils.equals(ConfigUtil.getPhoneNumber(context), member.getAccountInfo().getAccountName()));
        memberSupervisorAdapter.setData(memberList, true);
    }

    public void showDialogForNotFindGroup () {
        Resources resources = context.getResources();
        AlertDialogFactory.createFactory(context).getAlertDialog(resources.getString(R.string.group_share_setting_group_member_for_miss_group_error),
                null,
                resources.getString(R.string.group_share_setting_group_member_for_miss_group_error_dialog_text),
                null,
                 new AlertDialogFactory.OnClickListener() {

                @Override
                public void onClick(Dialog alertDialog, View view) {
                    // Confirming the dialog makes the presenter broadcast the not-found event,
                    // which closes the activity.
                    callback.onCanNotFindGroup();
                }
        }, null).show();
    }

    public void showSpinner () {
        cloudProgressDialog.show();
    }

    /**
     * Actions that the screen hands to its owner; the presenter implements all four.
     */
    protected interface Callback {

        void onCanNotFindGroup();

        void onGoBack ();

        void onInviteFriends ();

        void onRemoveMember (List<AccountInfo> accountInfoList);
    }

}
