/*
 * A header view that inflates a layout holding a tappable "new users" row, an audit panel and a
 * horizontal RecyclerView of recent sharers. setUserContentList clears the adapter and then adds
 * at most five users. Taps on the row and on individual user items are forwarded to an optional
 * OnHeaderClickListener, and nothing happens while none is set. setAuditLayoutVisible shows the
 * audit panel for a given group or removes it from the layout.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.audit.GroupAuditLayout;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示最近的分享者
 *
 */
@NBSInstrumented
public class NewSharedListHeaderView extends LinearLayout implements View.OnClickListener, RecentSharedUserListAdapter.OnUserItemClickListener {
    private View rootView;
    private RelativeLayout newShareUserLayout;
    private GroupAuditLayout auditLayout;
    private RecyclerView newSharedUserRv;
    private RecentSharedUserListAdapter sharedUserListAdapter;
    private OnHeaderClickListener onClickListener;
    /**
     * The list instance handed to the adapter at construction. The same instance is passed to
     * onHeaderShowMoreClick.
     */
    private List<GroupLatestDynamicUser> userList = new ArrayList<>();

    public NewSharedListHeaderView(Context context) {
        this(context, null);
    }

    public NewSharedListHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs once whichever constructor
     * inflation uses.
     */
    public NewSharedListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化数据列表
     */
    private void initSharedUserList() {
        // Horizontal and not reversed, so users appear left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        newSharedUserRv.setLayoutManager(layoutManager);
        sharedUserListAdapter = new RecentSharedUserListAdapter(getContext(), userList, this);
        newSharedUserRv.setAdapter(sharedUserListAdapter);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout to this LinearLayout and returns
        // this view. The findViewById calls below therefore search this header.
        rootView = LayoutInflater.from(context).inflate(R.layout.new_share_header_layout, this);
        newShareUserLayout = rootView.findViewById(R.id.new_user_layout);
        auditLayout = rootView.findViewById(R.id.fl_audit);
        newSharedUserRv = rootView.findViewById(R.id.recent_share_user_rv);
        newShareUserLayout = rootView.findViewById(R.id.new_user_layout);
        newShareUserLayout.setOnClickListener(this);
        newSharedUserRv = rootView.findViewById(R.id.recent_share_user_rv);

        // Must follow the lookup of newSharedUserRv, which the adapter setup dereferences.
        initSharedUserList();
    }

    public void clearList() {
        sharedUserListAdapter.clearDataSet();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the switch, and the tracking call runs
        // last on every click, whatever the view id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.new_user_layout:
                if (onClickListener != null) {
                    // Passes the adapter's backing list, not the trimmed list, to the receiver.
                    onClickListener.onHeaderShowMoreClick(userList);
                }
                break;
            default:
                //do nothing
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onUserClick(GroupLatestDynamicUser user) {
        if (onClickListener != null) {
            onClickListener.onHeaderUserItemClick(user);
        }
    }

    /**
     * The group is set only when the panel is shown. GONE removes the panel from the layout rather
     * than leaving empty space.
     */
    public void setAuditLayoutVisible(boolean visible, Group group) {
        if(visible) {
            auditLayout.setGroup(group);
            auditLayout.setVisibility(VISIBLE);
        } else {
            auditLayout.setVisibility(GONE);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onClickListener = listener;
    }

    public void setUserContentList(List<GroupLatestDynamicUser> list) {
        sharedUserListAdapter.clearDataSet();
        // A list of 8 users becomes subList(0, 5), the first five, which is a view over the
        // caller's list. A null list, or one with five or fewer users, is passed to the adapter as
        // it is.
        if (list != null && list.size() > 5) {
            list = list.subList(0, 5);
        }
        sharedUserListAdapter.addContent(list);
    }

    /**
     * Implemented by the screen hosting the header. It receives the "show more" tap with the
     * backing list, and single-user taps relayed from the adapter.
     */
    public interface OnHeaderClickListener {
        void onHeaderShowMoreClick(List<GroupLatestDynamicUser> userList);

        void onHeaderUserItemClick(GroupLatestDynamicUser user);
    }

}
