/*
 * Shows one label and value row from the contact detail screen, inflated from
 * layout_cloud_contact_phone directly into this ConstraintLayout. The constructor flag decides
 * once, in initView, whether the call and SMS icons are visible. setPhone stores a number that is
 * read only when an icon is tapped; the tap then opens the dialer or an SMS composer through an
 * intent. Because the number is read at click time, setPhone may be called after construction.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloudContactItemView extends ConstraintLayout {
	private TextView mTitle, mContent;
	private ImageView mIvCall;
	private ImageView mIvSms;
    private Context mContext;
	private String phoneNumber;
	/**
	 * Must be set before initView runs, because visibility is decided only there; the one-argument
	 * constructor leaves it false.
	 */
	private boolean isShowIcon;

	public CloudContactItemView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	/**
	 * Stores the flag before initView so the icons get the right visibility.
	 */
	public CloudContactItemView(Context context, boolean showIcon)
	{
		super(context);
        this.mContext = context;
        this.isShowIcon = showIcon;
        initView();
	}

	/**
	 * Inflating with this as the root attaches the layout's children to this view, which the
	 * findViewById calls below rely on.
	 */
	private void initView() {
		LayoutInflater.from(mContext)
				.inflate(R.layout.layout_cloud_contact_phone, this); //填充联系方式项布局
		mTitle = (TextView) findViewById(R.id.tv_title);
		mContent = (TextView) findViewById(R.id.tv_content);
		mIvCall = (ImageView) findViewById(R.id.iv_phone_call);
		mIvSms = (ImageView) findViewById(R.id.iv_sms_send);
		if(isShowIcon)
		{
			mIvCall.setVisibility(View.VISIBLE);
			mIvSms.setVisibility(View.VISIBLE);
		}
		else
		{
			mIvCall.setVisibility(View.GONE);
			mIvSms.setVisibility(View.GONE);
		}
		mIvSms.setOnClickListener(new OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Without a phone number the tap does nothing.
				if (phoneNumber != null)
				{
					 // An "smsto:" URI with ACTION_SENDTO opens a message composer addressed to
					 // the number.
					 Uri uri = Uri.parse("smsto:" + phoneNumber);
					 Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					 mContext.startActivity(it);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mIvCall.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (phoneNumber != null)
                {
                	 // ACTION_DIAL opens the dialer with the number filled in and does not place
                	 // the call itself.
                	 Uri uri = Uri.parse("tel:" + phoneNumber);
                	 Intent it = new Intent(Intent.ACTION_DIAL, uri);
                	 mContext.startActivity(it);
                }
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	/**
	 * A null title leaves the layout's existing text.
	 */
	public void setTitle(String title)
	{
		if (title != null)
		{
			mTitle.setText(title);
		}
	}
	
	/**
	 * A null value leaves the layout's existing text.
	 */
	public void setContent(String content)
	{
		if (content != null)
		{
			mContent.setText(content);
		}
	}

	/**
	 * Stores the number only for the icon taps and does not display it; callers show it through
	 * setContent.
	 */
	public void setPhone(String phone)
	{
		this.phoneNumber = phone;
	}
}
