/*
 * Binds each Group in the group-share list to one row showing the group name, avatar, an unread
 * badge, a time and a one-line latest-activity message. CommonAdapter calls convert for each row.
 * It sums the Group's counters for the badge, gets the time from getTime and picks the message
 * from userLatestRemind. Row taps go to the OnItemClickListener from setListener. The listener is
 * read at tap time, so one set after binding still receives clicks.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.UserLatestRemind;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GroupShareListAdapter extends CommonAdapter<Group> {

    /**
     * Null until setListener is called; while null, row taps do nothing beyond the analytics
     * calls.
     */
    private OnItemClickListener listener;

    private static final String IS_NEW = "0";

    public GroupShareListAdapter(Context context, List<Group> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public interface OnItemClickListener {
        void onItemClick(Group group);
    }

    /**
     * Takes the first non-null of the remind's createTime, lastUpdateTime and the group's
     * createTime. For example, with no remind and lastUpdateTime "T1", it returns "T1". It returns
     * an empty string when the group is null or all three are null.
     */
    private String getTime(Group group) {
        //群共享列表显示的时间，优先级：上次交互时间>上次活跃时间>创建时间
        String time = "";
        if (group != null) {
            if (group.userLatestRemind != null && group.userLatestRemind.createTime != null) {
                time = group.userLatestRemind.createTime;
            } else if (group.lastUpdateTime != null) {
                time = group.lastUpdateTime;
            } else if (group.createTime != null){
                time = group.createTime;
            }
        }
        return time;
    }

    public void setListener(@NonNull OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(int position, CommonHolder holder, Group item) {
        holder.setText(R.id.tv_group_name, item.groupName);
        GlidUtils.loadImagesWithDefault(mContext, item.headUrl, (ImageView) holder.getView(R.id.iv_group_icon), R.drawable.avatar_group_img_default);
        // The click listener is rebuilt on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Null counters count as zero. For example, dynamicCnt 80 plus applyMsgCount 30 gives 110,
        // which is shown as "99+". A total of 0 hides the badge.
        int dynamicCount = item.dynamicCnt == null ? 0 : item.dynamicCnt;
        int applyCount = item.applyMsgCount == null ? 0 : item.applyMsgCount;
        int totalCount = dynamicCount + applyCount;
        if (totalCount > 0) {
            holder.setViewVisibility(R.id.tv_msg_count, View.VISIBLE);
            if (totalCount > 99) {
                holder.setText(R.id.tv_msg_count, "99+");
            } else {
                holder.setText(R.id.tv_msg_count, totalCount + "");
            }
        } else {
            holder.setViewVisibility(R.id.tv_msg_count, View.GONE);
        }
        holder.setText(R.id.tv_time, DateUtil.formatDateWithTime(getTime(item)));
        UserLatestRemind userLatestRemind = item.userLatestRemind;
        // With no remind, the row shows the default start-sharing prompt and binding ends here.
        if (userLatestRemind == null) {
            holder.setViewVisibility(R.id.tv_msg, View.VISIBLE);
            holder.setText(R.id.tv_msg, R.string.group_create_start_share);
            return;
        } else {
            holder.setViewVisibility(R.id.tv_msg, View.VISIBLE);
            // A null remindType becomes -1, which falls through to the default prompt branch
            // below.
            int intValue = userLatestRemind.remindType != null ? userLatestRemind.remindType : -1;
            // Type 2 is a join application. A nickname in phone format is masked with "*". An
            // empty nickname falls back to the account name, which is always masked.
            if (intValue == 2) {
                String string;
                if (!TextUtils.isEmpty(userLatestRemind.nickName)) {
                    String nikeName = StringUtils.isPhoneFormat(userLatestRemind.nickName) ? StringUtils.fuzzySensitiveText(userLatestRemind.nickName, "*") : userLatestRemind.nickName;
                    string = String.format(mContext.getString(R.string.group_share_apply_to_join), nikeName);
                } else {
                    String nikeName = StringUtils.fuzzySensitiveText(userLatestRemind.accountInfo.accountName, "*");
                    string = String.format(mContext.getString(R.string.group_share_apply_to_join), nikeName);
                }
                SpannableString ss = new SpannableString(string);
                // The first six characters of the formatted text get a fixed foreground color. The
                // span needs the TextView itself, so the text is set on it directly.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B30")), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView mContentTv = (TextView) holder.getView(R.id.tv_msg);
                mContentTv.setText(ss);
                return;
            } else if (intValue == 1) {
                if (!TextUtils.isEmpty(userLatestRemind.nickName)) {
                    String nikeName = StringUtils.isPhoneFormat(userLatestRemind.nickName) ? StringUtils.fuzzySensitiveText(userLatestRemind.nickName, "*") : userLatestRemind.nickName;
                    holder.setText(R.id.tv_msg, String.format(mContext.getString(R.string.group_news_content_text), nikeName, userLatestRemind.contentAmount));
                } else {
                    String nikeName = StringUtils.fuzzySensitiveText(userLatestRemind.accountInfo.accountName, "*");
                    holder.setText(R.id.tv_msg, String.format(mContext.getString(R.string.group_news_content_text), nikeName, userLatestRemind.contentAmount));
                }
                return;
            } else {
                holder.setViewVisibility(R.id.tv_msg, View.VISIBLE);
                holder.setText(R.id.tv_msg, R.string.group_create_start_share);
            }

        }
    }

}
