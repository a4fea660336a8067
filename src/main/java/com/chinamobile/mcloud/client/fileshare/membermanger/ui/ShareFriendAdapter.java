/*
 * Turns a list of ContactEntity items into rows of share_friend_list_item_layout, each showing the
 * contact's display name. onCreateViewHolder inflates a row and wraps it in a
 * ShareFriendViewHolder, and onBind fills that holder's text view from one item.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseAdapter;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.BaseViewHolder;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.List;

public class ShareFriendAdapter extends BaseAdapter<ContactEntity> {

    private Context context;

    public ShareFriendAdapter(Context context, List<ContactEntity> componentItems) {
        super(context, componentItems);
        this.context = context;
    }

    @Override
    public BaseViewHolder<ContactEntity> onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the parent is used only for layout parameters.
        return new ShareFriendViewHolder(context, inflater.inflate(R.layout.share_friend_list_item_layout, viewGroup, false));
    }

    class ShareFriendViewHolder extends BaseViewHolder<ContactEntity> {
        private TextView memberTagTv;
        private Context context;

        public ShareFriendViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            memberTagTv = (TextView) itemView.findViewById(R.id.member_tag_tv);
        }

        /**
         * A null or empty display name leaves whatever text the view already holds, so a reused
         * holder could keep an earlier contact's name.
         */
        @Override
        public void onBind(ContactEntity item, int position) {
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                memberTagTv.setText(item.getDisplayName());
            }
        }
    }
}
