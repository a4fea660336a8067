/*
 * Binds each pending join-audit message to a row showing group name, requester portrait, message,
 * note and time, and sends taps on the agree and reject buttons to the adapter's item-child click
 * listener. Both helper methods work on the adapter's own backing list. getIdList collects message
 * ids for bulk requests. removeSuccess drops handled messages and returns how many remain, so a
 * caller can switch to an empty state at zero.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.huawei.mcs.cloud.groupshare.data.HeadPortrait;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuditAdapter extends BaseQuickAdapter<UserGroupMessage, BaseViewHolder> {
    public AuditAdapter() {
        super(R.layout.item_group_audit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserGroupMessage item) {
        helper.setText(R.id.tv_group_name, item.groupName);
        HeadPortrait headPortrait = item.oprAccountHeadPortrait;
        if (headPortrait != null) {
            String url = headPortrait.getPortraitUrl();
            // Null becomes "" first so the contains check below cannot throw.
            url = url == null ? "" : url;
            // The default portrait placeholder is replaced by the local icon
            if (url.contains("tellin/portraitUrl.jpg")){
                url = "";
            }
            GlidUtils.loadCropImages(mContext, url, (ImageView) helper.getView(R.id.iv_head), R.drawable.mycentre_user_icon, R.drawable.mycentre_user_icon);
        }
        // Empty text is set explicitly, because a recycled row would otherwise keep the previous
        // message's content.
        if (!TextUtils.isEmpty(item.message)) {
            helper.setText(R.id.tv_content, item.message);
        } else {
            helper.setText(R.id.tv_content, "");
        }
        if (!TextUtils.isEmpty(item.applyMemo)) {
            helper.setText(R.id.tv_note, item.applyMemo);
        } else {
            helper.setText(R.id.tv_note, "");
        }
        helper.setText(R.id.tv_time, formatTime(item.createTime));
        // Both buttons report to the same listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.btn_agree, R.id.btn_reject);
    }

    /**
     * Expects at least 12 leading characters laid out as yyyyMMddHHmm and reformats them, e.g.
     * "123456789012" becomes "1234/56/78 90:12". Characters past the twelfth are ignored, and null
     * or shorter input yields "".
     */
    private String formatTime(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        if (time != null && time.length() >= "yyyyMMddHHmm".length()) {
            stringBuilder.append(time.substring(0, 4));
            stringBuilder.append("/");
            stringBuilder.append(time.substring(4, 6));
            stringBuilder.append("/");
            stringBuilder.append(time.substring(6, 8));
            stringBuilder.append(" " + time.substring(8, 10));
            stringBuilder.append(":");
            stringBuilder.append(time.substring(10, 12));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the mid of every item the adapter currently holds, in display order, so a bulk
     * request covers only what has been loaded.
     */
    public List<String> getIdList() {
        List<String> result = new ArrayList<>();
        for (UserGroupMessage message : getData()) {
            result.add(message.mid);
        }
        return result;
    }

    /**
     * Removes every item whose mid is in ids, duplicates included, redraws the whole list and
     * returns the remaining count.
     */
    public int removeSuccess(List<String> ids) {
        Iterator<UserGroupMessage> it = mData.iterator();
        while (it.hasNext()) {
            if (ids.contains(it.next().mid)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
        return mData.size();
    }
}
