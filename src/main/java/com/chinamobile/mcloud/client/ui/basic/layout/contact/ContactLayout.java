/*
 * Builds a contact summary row containing the contact's name in fake bold and a divider shown only
 * when requested. It also holds a single line with all mobile numbers joined by commas and cut
 * with an ellipsis to fit the screen width. Only the constructor taking a SimpleRawContact
 * inflates and adds this content; the other two leave the layout empty.
 */
package com.chinamobile.mcloud.client.ui.basic.layout.contact;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;

import java.util.Iterator;

public class ContactLayout extends LinearLayout {

	private Context mContext;
	private View mContentView;

	public ContactLayout(Context context) {
		super(context);
		mContext = context;
	}

	public ContactLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public ContactLayout(Context context, SimpleRawContact contact,
			boolean hasLine) {
		super(context);
		mContext = context;
		setupView(contact,hasLine);
		addView(mContentView);
	}

	private void setupView(SimpleRawContact contact,boolean hasLine){
		mContentView = inflate(mContext, R.layout.merge_contact_detail, null);
		View lineView = mContentView.findViewById(R.id.merge_item_line);
		int lineVisible = hasLine ? View.VISIBLE : View.GONE;
		lineView.setVisibility(lineVisible);
		TextView tvName = (TextView) mContentView.findViewById(R.id.merge_name);
		tvName.getPaint().setFakeBoldText(true);
		tvName.setText(contact.getName());
		LinearLayout layoutContactPhone = (LinearLayout) mContentView
				.findViewById(R.id.merge_ll_phone);
		// Each number is followed by a comma, e.g. two numbers a and b give "a,b,", and
		// formatCloudPathString removes the trailing one.
		Iterator iterator = contact.getMobile().iterator();
		String contactString = "";
		while (iterator.hasNext()) {
			String phone = (String) iterator.next();
			contactString = (contactString + phone + ",");
		}
		
		View v = inflate(mContext, R.layout.merge_contact_detail_phone, null);
		TextView tvPhone = (TextView) v
				.findViewById(R.id.merge_contact_detail_phone_num);
		tvPhone.setText(formatCloudPathString(contactString, tvPhone));
		layoutContactPhone.addView(v);
	}
	
	private String formatCloudPathString(String text,
			TextView textView) {
		StringBuffer buffer = new StringBuffer();
		// With no numbers the text is empty and lastIndexOf returns -1, so nothing is cut; a text
		// that is just "," also stays as it is, because its comma sits at index 0.
		int lastComma = text.lastIndexOf(",");
		if (lastComma > 0)
			text = text.substring(0, lastComma);
		buffer.append(TextUtils.ellipsize(text,
				textView.getPaint(), measureCloudPathWidth(textView),
				TextUtils.TruncateAt.END));
		return buffer.toString();
	}
	
	/**
	 * Width available for the numbers: the device width minus the TextView's horizontal padding
	 * minus four times the text size, e.g. 1080 - 24 - 24 - 4 * 42 = 864 px.
	 */
	private int measureCloudPathWidth(TextView textView) {
		TextPaint textPaint = textView.getPaint();
		return CCloudApplication.getDeviceWidth()
				- textView.getPaddingLeft()
				- textView.getPaddingRight()
				- 4 * ((int) textPaint.getTextSize());
	}
	
}
