/*
 * Binds the outer list of the group news screen, one row per user dynamic entry, with an optional
 * header row in front. Each row shows the avatar, display name and time. A nested RecyclerView
 * holds that user's content items through SharedContentSubListAdapter, and a "show more" control
 * appears when the content amount exceeds SUB_ITEM_LIMIT. Avatar and show-more clicks go to
 * SharedContentClickListener with the row's entry. The presenter side reads and edits the backing
 * list through getDataSet, and addContent replaces it on a first page and appends otherwise.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 群共享主页分享的内容列表，一级列表适配器
 */

public class GroupSharedContentListAdapter extends RecyclerView.Adapter {

    private final int HEAD_VIEW = 1;
    private final int NORMAL_VIEW = 2;
    /**
     * Rows whose content amount is above this value get the visible "show more" control.
     */
    private static final int SUB_ITEM_LIMIT = 4;

    private Context context;
    /**
     * The list passed to the constructor is kept by reference; addContent and clearDataSet change
     * it in place.
     */
    private List<UserDynamicInfo> userDynamicInfoList;
    private String groupId;
    private String groupName;
    private View headerView;
    private SharedContentClickListener sharedContentClickListener;

    public GroupSharedContentListAdapter(Context context, List<UserDynamicInfo> userDynamicInfoList,
                                         String groupId, String groupName) {
        this.context = context;
        this.userDynamicInfoList = userDynamicInfoList;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * Uses the nickname unless it is empty or equal to the account name, in which case
     * StringUtils.encodePhoneNum formats the account name. Example: nickname "Ann" gives "Ann",
     * while a nickname equal to the account name gives the formatted account name. Missing account
     * info makes the account name "".
     */
    private String getDisplayName(UserDynamicInfo currentItem) {
        String name = currentItem.getNickName();
        String userName = "";
        if (currentItem.getAccountInfo() != null) {
            userName = currentItem.getAccountInfo().getAccountName();
        }
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, userName)) {
            name = StringUtils.encodePhoneNum(userName);
        }

        return name;
    }

    /**
     * A first page clears the old rows before appending, and later pages only append. A null
     * backing list is created on demand, but the list passed in must not be null, since addAll
     * reads it.
     */
    public void addContent(List<UserDynamicInfo> userDynamicInfoList, boolean isFirstPage) {
        if (null == this.userDynamicInfoList) {
            this.userDynamicInfoList = new ArrayList<>();
        }
        if (isFirstPage) {
            this.userDynamicInfoList.clear();
        }
        this.userDynamicInfoList.addAll(userDynamicInfoList);

        notifyDataSetChanged();
    }

    /**
     * Expects a backing list to exist; it empties it in place.
     */
    public void clearDataSet() {
        userDynamicInfoList.clear();
        notifyDataSetChanged();
    }

    public List<UserDynamicInfo> getDataSet() {
        // Returns the backing list itself, so edits made through it change the bound rows. A fresh
        // empty list is returned only when there is none.
        return userDynamicInfoList == null ? new ArrayList<>() : userDynamicInfoList;
    }

    @Override
    public int getItemCount() {
        // The header counts as a row only when data exists. Example: 3 entries with a header gives
        // 4, while 0 entries gives 0 and hides the header.
        int count = userDynamicInfoList == null ? 0 : userDynamicInfoList.size();
        if (count > 0 && headerView != null) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // With a header, a count above 1 means at least one data row. Example: count 4 makes
        // position 0 the header and positions 1 to 3 normal rows.
        if (getItemCount() > 1 && position == 0 && headerView != null) {
            return HEAD_VIEW;
        }
        return NORMAL_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            SharedContentViewHolder contentViewHolder = (SharedContentViewHolder) holder;
            // Shifts past the header. Example: with a header, position 1 reads entry 0.
            int positions = headerView == null ? position : position - 1;
            UserDynamicInfo currentItem = userDynamicInfoList.get(positions);
            String headImgUrl = "";
            if (currentItem.getHeadPortrait() != null) {
                headImgUrl = currentItem.getHeadPortrait().getPortraitUrl();
            }
            GlidUtils.loadImagesWithDefault(context, headImgUrl, contentViewHolder.userAvatarIv,
                    R.drawable.mycentre_user_icon);

            contentViewHolder.usernameTv.setText(getDisplayName(currentItem));
            // The update time is preferred, with the create time as fallback; when both are empty
            // the text is not set here.
            if (!TextUtils.isEmpty(currentItem.getUpdateTime())) {
                contentViewHolder.activeTimeTv.setText(DateUtil.formatActiveUserTime(currentItem.getUpdateTime()));
            } else if (!TextUtils.isEmpty(currentItem.getCreateTime())) {
                contentViewHolder.activeTimeTv.setText(DateUtil.formatActiveUserTime(currentItem.getCreateTime()));
            }

            // Example: amount 4 hides the control with INVISIBLE, which keeps its space, while
            // amount 5 shows it and sets a click listener.
            if (currentItem.getContentAmout() <= SUB_ITEM_LIMIT) {
                contentViewHolder.showMoreLayout.setVisibility(View.INVISIBLE);
            } else {
                contentViewHolder.showMoreTv.setVisibility(View.VISIBLE);
                contentViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                contentViewHolder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (null != sharedContentClickListener) {
                            // The bind-time position is captured, and the same header offset is
                            // applied when the click happens.
                            int position2 = headerView == null ? position : position - 1;
                            sharedContentClickListener.onSharedContentClick(userDynamicInfoList.get(position2));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            if (currentItem.getContentAmout() > 0) {
                SharedContentSubListAdapter subListAdapter;
                // A sub-adapter stored as the nested list's tag is reused with the new content
                // list; otherwise a new one is built for this row's items.
                if (contentViewHolder.subItemRv.getTag() == null) {
                    subListAdapter = new SharedContentSubListAdapter(context,
                            currentItem.getUserDynamicContentInfoList(), groupId, groupName);
                } else {
                    subListAdapter = (SharedContentSubListAdapter) contentViewHolder.subItemRv.getTag();
                    subListAdapter.setContentList(currentItem.getUserDynamicContentInfoList());
                }
                contentViewHolder.subItemRv.setAdapter(subListAdapter);
            } else {
                // A row with no content detaches the nested adapter, so a recycled view shows no
                // items left from another row.
                contentViewHolder.subItemRv.setAdapter(null);
            }

            contentViewHolder.userAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != sharedContentClickListener) {
                        int position1 = headerView == null ? position : position - 1;
                        sharedContentClickListener.onUserAvatarClick(userDynamicInfoList.get(position1));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_VIEW) {
            // The header holder wraps the one headerView set through setHeaderView.
            return new HeadViewHolder(headerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.new_shared_content_list_item_layout,
                parent, false);

        return new SharedContentViewHolder(view);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setSharedContentClickListener(SharedContentClickListener sharedContentClickListener) {
        this.sharedContentClickListener = sharedContentClickListener;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SharedContentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView userAvatarIv;
        private TextView usernameTv;
        private TextView activeTimeTv;
        private LinearLayout showMoreLayout;
        private TextView showMoreTv;
        private RecyclerView subItemRv;

        public SharedContentViewHolder(View itemView) {
            super(itemView);

            userAvatarIv = (CircleImageView) itemView.findViewById(R.id.user_avatar_iv);
            usernameTv = (TextView) itemView.findViewById(R.id.name_tv);
            activeTimeTv = (TextView) itemView.findViewById(R.id.active_time_tv);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.show_more_layout);
            showMoreTv = (TextView) itemView.findViewById(R.id.show_more_tv);
            subItemRv = (RecyclerView) itemView.findViewById(R.id.sub_item_rv);

            // The layout manager and the 0.5dp divider are set once per holder here rather than on
            // each bind, so rebinding does not add another divider.
            subItemRv.setLayoutManager(new LinearLayoutManager(context));
            subItemRv.addItemDecoration(new GroupShareContentDivider(DensityUtil.dip2px(BaseApplication.getInstance(),
                    0.5f)));
        }
    }

    /**
     * Both callbacks get the row's UserDynamicInfo entry, not a single content item.
     */
    public interface SharedContentClickListener {
        void onSharedContentClick(UserDynamicInfo contentInfo);

        void onUserAvatarClick(UserDynamicInfo contentInfo);
    }

}
