/*
 * Flat list adapter that shows contacts matching a typed keyword. Each row shows the name, cut to
 * 11 characters plus "...", and either the phone number or the mail address depending on type. The
 * first occurrence of the keyword in that second line is colored with match_text_color. The list,
 * the type and the keyword are fixed when the adapter is built.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareInputMatchContactAdapter extends BaseAdapter{
	private Context mContext;
	private List<ContactEntity> mList = new ArrayList<ContactEntity>();
	private int type;
	
	private CharSequence keyword;
	
	private static final String TAG = "ShareMatchContactAdapter";
	/**
	 * A name longer than cutLength shows as its first showLength characters plus "..."; a
	 * 14-character name becomes 11 characters plus "...".
	 */
	private int cutLength = 11;
	private int showLength = 11;

	public ShareInputMatchContactAdapter(Context context, List<ContactEntity> mList,int type,CharSequence keyword) {
		this.mContext = context;
		this.mList = mList;
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		if (null == mList) {
			// A null list reports -1, not 0.
			return -1;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    Holder holder = null;
	    if(null == convertView){
	        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_share_match_contact_item, null);
	        holder = new Holder();
	        holder.tvName = (TextView) convertView.findViewById(R.id.share_match_item_name);
	        holder.tvNumber = (TextView)convertView.findViewById(R.id.share_match_item_phone);
	        convertView.setTag(holder);
	    }else{
	        holder = (Holder) convertView.getTag();
	    }
	    // The last row uses public_list_box_bg, and every other row uses the variant without a
	    // bottom edge.
	    convertView.setBackgroundResource(position==getCount()-1 ? R.drawable.public_list_box_bg: R.drawable.public_list_box_bg_no_bottom);
		ContactEntity contactEntity = mList.get(position);
		if (contactEntity.getDisplayName().length() > cutLength) {
		    holder.tvName.setText(contactEntity.getDisplayName().substring(0, showLength)+"...");
		}else{
		    holder.tvName.setText(contactEntity.getDisplayName());
		}
		// Every type except EMAIL shows the phone number.
		if(type != ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_EMAIL){
		    holder.tvNumber.setText(contactEntity.getPhoneNumber());
		}else{
		    holder.tvNumber.setText(contactEntity.getLocaleMail());
		}
		// Highlights the first occurrence of the keyword: with number "12345678" and keyword
		// "456", start is 3 and end is 6.
		if(type != ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_EMAIL && contactEntity.getPhoneNumber().contains(keyword)){
		    SpannableStringBuilder style = new SpannableStringBuilder(contactEntity.getPhoneNumber());
	        int start = contactEntity.getPhoneNumber().indexOf(keyword.toString());
	        int end = start + keyword.length();
	        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.match_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        holder.tvNumber.setText(style);
		}else if(type == ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_EMAIL && contactEntity.getLocaleMail().contains(keyword)){
            SpannableStringBuilder style = new SpannableStringBuilder(contactEntity.getLocaleMail());
            int start = contactEntity.getLocaleMail().indexOf(keyword.toString());
            int end = start + keyword.length();
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.match_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvNumber.setText(style);
        }
		return convertView;
	}
	
	private class Holder{
	    public TextView tvName;
	    public TextView tvNumber;
	}
}
