/*
 * A compound LinearLayout that inflates the group-member section into itself: a title showing the
 * current and maximum member counts, a tappable arrow row, and a five-column grid backed by
 * GroupMemberGridViewAdapter. The adapter reports taps on its invite cell back to this view
 * through OnGroupMemberGridViewItemClickListener. This view forwards both those taps and arrow
 * taps to the one OnGroupMemberGridViewClickListener set by the host. Until setData is called, the
 * title keeps the layout's text, and the grid shows only a disabled invite cell, because the
 * adapter's maximum is still 0.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class GroupMemberGridView extends LinearLayout implements GroupMemberGridViewAdapter.OnGroupMemberGridViewItemClickListener, View.OnClickListener {

    /**
     * Kept so setData and setGroupMemberMaxAmountDefault can read the title string resources.
     */
    private Context context;
    private GroupMemberGridViewAdapter groupMemberGridViewAdapter;

    /**
     * Keep this equal to the adapter's SPAN_ITEM_COUNT: the adapter sizes each avatar as a fifth
     * of the usable screen width, so a different column count here would no longer match the cell
     * size.
     */
    private static final int SPAN_COUNT = 5;

    private TextView tvTitle;
    private OnGroupMemberGridViewClickListener onGroupMemberGridViewClickListener;


    public GroupMemberGridView(Context context) {
        this(context, null);
    }

    public GroupMemberGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById calls that follow search the inflated content.
        LayoutInflater.from(context).inflate(
                R.layout.group_share_setting_group_member_grid_view,
                this
        );
        this.tvTitle = findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        findViewById(R.id.ll_group_share_setting_group_member_grid_view_arrow).setOnClickListener(this);

        RecyclerView rvContent = findViewById(R.id.rv_group_share_setting_group_member_grid_view_content);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        rvContent.setLayoutManager(gridLayoutManager);
        this.groupMemberGridViewAdapter = new GroupMemberGridViewAdapter(context);
        // The view registers itself, so taps on the adapter's invite cell arrive at
        // onInviteMoreItemClick below.
        groupMemberGridViewAdapter.setOnGroupMemberGridViewItemClickListener(this);
        rvContent.setAdapter(groupMemberGridViewAdapter);
    }


    public interface OnGroupMemberGridViewClickListener {
        void onShowGroupMemberSupervisor();

        void onInviteMore();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_group_share_setting_group_member_grid_view_arrow:
                // This path has no null check, so a listener should be set before the arrow row
                // can be tapped.
                onGroupMemberGridViewClickListener.onShowGroupMemberSupervisor();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onInviteMoreItemClick() {
        // A tap with no listener set is dropped quietly.
        if (null != onGroupMemberGridViewClickListener) {
            onGroupMemberGridViewClickListener.onInviteMore();
        }
    }


    /**
     * @param maxGroupAmount 群成员数量的上限
     */
    public void setData(List<Member> memberList, String maxGroupAmount, boolean showMoreDiv, int count) {
        // An explicit positive count wins over the list size. For example, a count of 0 with 3
        // members shows 3, while a count of 25 with 9 members shows 25.
        String groupMemberAmount = count > 0 ? count + "" : String.valueOf(memberList.size());
        String baseTitle = context.getResources().getString(R.string.group_share_setting_group_member_grid_view_title);
        // The title resource takes the current amount first and the maximum second.
        String title = String.format(baseTitle, groupMemberAmount, maxGroupAmount);
        tvTitle.setText(title);
        // maxGroupAmount must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException before the grid data is updated.
        this.groupMemberGridViewAdapter.setMaxMemberCountForGroup(Integer.parseInt(maxGroupAmount));
        groupMemberGridViewAdapter.setDataList(memberList);
    }

    /**
     * Shows a count of zero against the maximum using a separate title resource. It leaves the
     * grid and the adapter's maximum untouched, so the invite cell stays disabled unless setData
     * ran earlier.
     */
    public void setGroupMemberMaxAmountDefault(String maxGroupAmount) {
        String baseTitle = context.getResources().getString(R.string.group_share_setting_member_supervisor_count);
        String title = String.format(baseTitle,"0", maxGroupAmount);
        tvTitle.setText(title);
    }

    public void setOnGroupMemberGridViewClickListener(OnGroupMemberGridViewClickListener onGroupMemberGridViewClickListener) {
        this.onGroupMemberGridViewClickListener = onGroupMemberGridViewClickListener;
    }
}
