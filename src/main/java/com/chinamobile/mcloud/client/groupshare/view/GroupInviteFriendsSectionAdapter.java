/*
 * Builds a sectioned contact list with one header per ExtendContactEntity showing its contactName.
 * A section gets one child row per phone number only when the contact has more than one number.
 * Binding a header recomputes whether every number is selected, stores that in isSelectAll and
 * shows the tick. Header and row clicks are passed to OnContactClickListener as the whole contact
 * or the single number; this adapter never changes selection itself. setDatas replaces the
 * contents and triggers a full refresh.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter.SectionedRecyclerViewAdapter;
import com.chinamobile.mcloud.client.groupshare.entity.ExtendContactEntity;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class GroupInviteFriendsSectionAdapter extends SectionedRecyclerViewAdapter<GroupInviteFriendsSectionAdapter.ContactHeaderHolder, GroupInviteFriendsSectionAdapter.ContactItemHolder> {
    public Context context;
    public OnContactClickListener listener;
    /**
     * Created empty in the constructor; setDatas refills this same list instead of swapping the
     * reference.
     */
    public ArrayList<ExtendContactEntity> list = null;

    public GroupInviteFriendsSectionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    protected int getSectionCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: one number gives 0 rows (header only), three numbers give 3 rows, and a null
        // list gives 0.
        if (list.get(section).phoneNumList != null && list.get(section).phoneNumList.size() > 1) {//如果只有一个电话号，则不显示。只提供head
            return list.get(section).phoneNumList.size();
        }
        return 0;
    }

    @Override
    protected ContactHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.layout_group_share_contact_head_item, parent, false);
        return new ContactHeaderHolder(view);
    }

    @Override
    protected ContactItemHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.layout_group_share_contact_item, parent, false);
        return new ContactItemHolder(view);
    }


    @Override
    public void onBindSectionHeaderViewHolder(ContactHeaderHolder holder, final int section) {
        holder.tvContactName.setText(list.get(section).contactName);
        boolean isAllSelect = true;
        // Scans every number, including those hidden for single-number contacts, so a
        // single-number header ticks when that number is selected. An empty list leaves
        // isAllSelect true.
        for (ContactEntity entity : list.get(section).phoneNumList) {
            if (!entity.isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        // isSelectAll is only refreshed when this header is bound, not when a number's flag
        // changes.
        list.get(section).isSelectAll = isAllSelect;
        holder.ivSelected.setVisibility(isAllSelect ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    // The section index captured at bind time is looked up when the click happens,
                    // so it reads whatever contact list holds at that index then.
                    listener.onContactGroupClick(list.get(section));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onBindItemViewHolder(ContactItemHolder holder, final int section, final int position) {
        // The row shows the number itself, while the header shows the contact's name in a view
        // with the same id.
        holder.tvContactName.setText(list.get(section).phoneNumList.get(position).getPhoneNumber());
        holder.ivSelected.setVisibility(list.get(section).phoneNumList.get(position).isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onContactClick(list.get(section).phoneNumList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onContentStatusChanged() {

    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public void setDatas(ArrayList<ExtendContactEntity> contactList) {
        list.clear();
        // A null argument just leaves the list empty.
        if( contactList != null )
        list.addAll(contactList);
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both holders use the ids tv_phone and iv_selected, found in their separate header and item
     * layouts.
     */
    public class ContactItemHolder extends RecyclerView.ViewHolder {
        public TextView tvContactName;
        public ImageView ivSelected;
        public ContactItemHolder(View view) {
            super(view);
            tvContactName= (TextView) view.findViewById(R.id.tv_phone);
            ivSelected= (ImageView) view.findViewById(R.id.iv_selected);
        }
    }

    public class ContactHeaderHolder extends RecyclerView.ViewHolder {
        public TextView tvContactName;
        public ImageView ivSelected;
        public ContactHeaderHolder(View view) {
            super(view);
            tvContactName= (TextView) view.findViewById(R.id.tv_phone);
            ivSelected= (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
