/*
 * Lists contacts matching a keyword and colors the matched part of both the name and the number or
 * mail address. Names are shown with spaces removed and cut to 11 characters. For each row, the
 * plain name and number are set first. A match in the jianpin string colors the name; failing
 * that, a match starting at a syllable boundary of the quanpin string does. The number or mail
 * highlight comes next, and a direct match in a Chinese name is applied last, overriding earlier
 * name coloring. getColorNameIndex maps a jianpin position to a display-name position, and
 * getShownName converts such positions to positions in the space-stripped, shortened name.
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
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMatchContactAdapter extends BaseAdapter{
	private Context mContext;
	private List<ContactEntity> mList = new ArrayList<ContactEntity>();
	private int type;
	
	private CharSequence keyword;
	
	private static final String TAG = "ShareMatchContactAdapter";
	private int cutLength = 11;
	private int showLength = 11;

	public ShareMatchContactAdapter(Context context, List<ContactEntity> mList,int type,CharSequence keyword) {
		this.mContext = context;
		this.mList = mList;
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		if (null == mList) {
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
	    
		ContactEntity contactEntity = mList.get(position);
		// Length is measured after removing spaces, so spaces do not count toward the 11-character
		// cut.
		if (contactEntity.getDisplayName().replaceAll(" ", "").length() > cutLength) {
		    holder.tvName.setText(contactEntity.getDisplayName().replaceAll(" ", "").substring(0, showLength)+"...");
		}else{
		    holder.tvName.setText(contactEntity.getDisplayName().replaceAll(" ", ""));
		}
		// PHONE or MESSAGE shows the phone number; every other type, not only EMAIL, shows the
		// mail address.
		if(type == ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_PHONE || type == ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_MESSAGE){
		    holder.tvNumber.setText(contactEntity.getPhoneNumber());
		}else{
		    holder.tvNumber.setText(contactEntity.getLocaleMail());
		}
		// Set once the jianpin branch runs, even if its span failed, so the quanpin branch does
		// not recolor the name.
		boolean hasSetColor = false;
		// The keyword is upper-cased before it is compared with jianpin. For keyword "ab" found at
		// jianpin index 0, start is 0 and end is 2.
		if(null != contactEntity.getJianPin() && contactEntity.getJianPin().contains(keyword.toString().toUpperCase())){
		    int start = contactEntity.getJianPin().indexOf(keyword.toString().toUpperCase());
		    int end = start + keyword.length();
		    int colorstart = 0;
		    int colorend = 0;
		    // The span runs from the name position of the first matched initial to one past the
		    // name position of the last one (end-1).
		    colorstart = contactEntity.getColorNameIndex().get(start);
		    colorend = contactEntity.getColorNameIndex().get(end-1).intValue()+1;
		    // If the mapped indexes fall outside the name, building the span throws. The row then
		    // keeps the plain name set above.
		    try {
                SpannableStringBuilder style = getShownName(contactEntity.getDisplayName(), colorstart, colorend);
                holder.tvName.setText(style);
            } catch (Exception e) {
                LogUtil.e(TAG, "set Color Error in setSpan");
            }
		    hasSetColor = true;
		}
		// Runs only when checkQuanPinMatch finds the keyword's first occurrence starting at a
		// syllable offset listed in getJianPinIndex.
		if(null != contactEntity.getQuanPin() && checkQuanPinMatch(contactEntity,keyword) && !hasSetColor){
		    int start = 0;
		    int colorstart = 0;
		    boolean inSet = false;
		    String jianPinStr = contactEntity.getJianPin();
		    int i;
		    // Finds the first syllable i whose quanpin text, starting at its offset, equals the
		    // keyword ignoring case; i then also indexes getColorNameIndex.
		    for (i = 0; i < jianPinStr.length(); i++) {
		        start = contactEntity.getJianPinIndex().get(i);
                if(contactEntity.getQuanPin().substring(start, start+keyword.length()).toUpperCase().equals(keyword.toString().toUpperCase())){
                    inSet = true;
                    break;
                }
            }
		    if(inSet){
		        colorstart = contactEntity.getColorNameIndex().get(i);
		    }else{
		        i = 0;
		        start = -1;
		    }
            // 找到相应的汉字,然后找到相应的颜色
            int realNamePos = i;
            String keywordsInQuanPin = contactEntity.getQuanPin().substring(start, start+keyword.length());
            // Counts the uppercase A–Z letters in the matched quanpin slice, and this count sets
            // how many name positions the span covers. For slice "AbcDe" the count is 2, so
            // colorend is getColorNameIndex().get(i + 1) + 1.
            int count = 0;
            for (int j = 0; j < keywordsInQuanPin.length(); j++) {
                if(keywordsInQuanPin.charAt(j) >=65 && keywordsInQuanPin.charAt(j) <=90){
                    count++;
                }
            }
            int colorend = contactEntity.getColorNameIndex().get(realNamePos+(count-1)).intValue()+1;
		    SpannableStringBuilder style = getShownName(contactEntity.getDisplayName(), colorstart, colorend);
            holder.tvName.setText(style);
		}
		// Highlights the first occurrence of the keyword in the phone number (PHONE or MESSAGE) or
		// in the mail address (EMAIL).
		if((type == ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_PHONE || type == ShareContactsExpandableListAdapter.SHARE_SELECT_CONTACT_MESSAGE) && contactEntity.getPhoneNumber().contains(keyword)){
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
		// Runs after the pinyin branches and replaces their coloring. The indexes come from the
		// space-stripped name, and that stripped name is what gets passed, so getShownName leaves
		// them unchanged.
		if(checkNameContains(contactEntity.getDisplayName().replaceAll(" ", ""), keyword)){
            int start = contactEntity.getDisplayName().replaceAll(" ", "").indexOf(keyword.toString());
            int end = start + keyword.length();
		    SpannableStringBuilder style = getShownName(contactEntity.getDisplayName().replaceAll(" ", ""), start, end);
            holder.tvName.setText(style);
		}
		return convertView;
	}
	
	private class Holder{
	    public TextView tvName;
	    public TextView tvNumber;
	}
	
	/**
	 * Converts display-name offsets to offsets in the space-stripped name by counting the
	 * non-space characters before each one. For "A B C" with range 2 to 3, "A " strips to length 1
	 * and "A B" to length 2, so "B" is colored in "ABC". A shortened name caps end at 11, and no
	 * span is set when start is not below end.
	 */
	private SpannableStringBuilder getShownName(String displayName, int colorstart, int colorend) {
	    String name = displayName.replaceAll(" ", "");
	    int start = displayName.substring(0, colorstart).replaceAll(" ", "").length();
	    int end = displayName.substring(0, colorend).replaceAll(" ", "").length();
	    if (name.length() > cutLength) {
	        name = name.substring(0, showLength) + "...";
	        end = Math.min(end, showLength);
	    }
	    SpannableStringBuilder style = new SpannableStringBuilder(name);
	    if (start < end) {
	        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.match_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    return style;
	}

	/**
	 * True only when StringUtils.isCN accepts the name and the name contains the keyword as given.
	 */
	private boolean checkNameContains(String displayName, CharSequence keyword){
	    if (StringUtils.isCN(displayName) && displayName.contains(keyword)) {// 如果是中文.直接比较汉字,里面选出来汉字然后设置颜色
	        return true;
	    }
	    return false;
	}
	
	/**
	 * True when the first case-insensitive occurrence of the keyword in quanpin starts at an
	 * offset listed in getJianPinIndex. With quanpin "AbcDe" and offsets [0, 3], "de" starts at 3
	 * and matches, while "bc" starts at 1 and does not.
	 */
	private boolean checkQuanPinMatch(ContactEntity entity, CharSequence keyword){
	    
	    if(entity.getQuanPin().toUpperCase().contains(keyword.toString().toUpperCase())){
	        String jianPinStr = entity.getJianPin();
	        for (int i = 0; i < jianPinStr.length(); i++) {
                if(entity.getJianPinIndex().get(i).intValue() == entity.getQuanPin().toUpperCase().indexOf(keyword.toString().toUpperCase())){
                    return true;
                }
            }
            
	    }
	    
	    return false;
	}
}
