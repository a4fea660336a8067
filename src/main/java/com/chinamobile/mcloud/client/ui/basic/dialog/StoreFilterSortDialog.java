/*
 * Shows a sort picker with rows for time, name and size, and passes the chosen row to a callback.
 * The constructor maps an incoming type of 12 to 2 and 10 to 0, then highlights the row whose code
 * matches: 0 time, 1 size, 2 name. A click passes the callback index 0 for time, 1 for name and 2
 * for size, and does not close the dialog. The content view is inflated in the constructor but
 * attached only in onCreate, so hideTypeView can run before show.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class StoreFilterSortDialog extends Dialog implements View.OnClickListener {
	private View mContentView ;
	private TextView timeTextView;
	private TextView nameTextView ;
	private TextView sizeTextView ;
	private ImageView timeImageView ;
	private ImageView sizeImageView ;
	private ImageView nameImageView ;

	private View timeView ;		//时间
	private View nameView ;		//名称
	private View sizeView ;		//大小
	private int sortType;
	private Context context; // 上下文
    /**  *点击事件回调  */
	private StoreFilterSortCallBack callback ;		//回调

	/**
	 * A type other than 12 or 10 is kept as it is: 1 highlights size, and a value such as 5
	 * highlights no row.
	 */
	public StoreFilterSortDialog(Context context, int theme, int type) {
		super(context, theme);
		this.context = context;
        // 排序类型 12、10 分别按名称、时间显示
        if(type == 12){
            type = 2;
        }
        if(type == 10){
            type = 0;
        }
        this.sortType = type;
		mContentView = View.inflate(context, R.layout.dialog_store_sort, null);
        TextView tv_title= mContentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.menu_type_sort);
		initView();
	}


	private void initView() {
		// The casts assume each row in dialog_store_sort is a LinearLayout.
		timeView = (LinearLayout) mContentView.findViewById(R.id.layout_popup_time);
		nameView = (LinearLayout) mContentView.findViewById(R.id.layout_popup_name);
		sizeView = (LinearLayout) mContentView.findViewById(R.id.layout_popup_size);

		timeTextView = (TextView) mContentView.findViewById(R.id.popup_time_text);
		nameTextView = (TextView) mContentView.findViewById(R.id.popup_name_text);
		sizeTextView = (TextView) mContentView.findViewById(R.id.popup_size_text);

		timeImageView = (ImageView) mContentView.findViewById(R.id.popup_time_img);
		nameImageView = (ImageView) mContentView.findViewById(R.id.popup_name_img);
		sizeImageView = (ImageView) mContentView.findViewById(R.id.popup_size_img);

		timeView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		sizeView.setOnClickListener(this);

		// Each icon and label is marked selected only when sortType equals its own code, so at
		// most one row is highlighted.
		sizeImageView.setBackgroundResource(sortType == 1 ? R.drawable.size_selected : R.drawable.size);
		nameImageView.setBackgroundResource(sortType == 2 ? R.drawable.name_selected : R.drawable.name);
		timeImageView.setBackgroundResource(sortType == 0 ? R.drawable.time_selected : R.drawable.time);

		if(sortType == 1){
			sizeTextView.setTextColor(context.getResources().getColor(R.color.purple_normal));
		}else{
			sizeTextView.setTextColor(context.getResources().getColor(R.color.gray_check_text));
		}
		if(sortType == 2){
			nameTextView.setTextColor(context.getResources().getColor(R.color.purple_normal));
		}else{
			nameTextView.setTextColor(context.getResources().getColor(R.color.gray_check_text));
		}
		if(sortType == 0){
			timeTextView.setTextColor(context.getResources().getColor(R.color.purple_normal));
		}else{
			timeTextView.setTextColor(context.getResources().getColor(R.color.gray_check_text));
		}
	}
	
	/**
	 * 隐藏指定排序类型的选项
	 */
	public void hideTypeView(int sortType ){
		// The parameter hides the sortType field and uses the highlight codes: 2 hides name, 0
		// hides time, 1 hides size, and any other value changes nothing.
		switch (sortType) {
		case 2:
				nameView.setVisibility(View.GONE);
			break;
		case 0:
				timeView.setVisibility(View.GONE);
			break;
		case 1:
			sizeView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// With no callback set, clicks do nothing; the caller has to dismiss the dialog itself.
		if (callback != null) {
			switch (v.getId()) {
			case R.id.layout_popup_time: // 按时间
				callback.select(0);
				break;
			case R.id.layout_popup_name: // 按名称
				callback.select(1);
				break;
			case R.id.layout_popup_size: // 按大小
				callback.select(2);
				break;
			default:
				break;
			}

		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Attaching the view that was inflated earlier keeps the view references from initView
		// valid.
		setContentView(mContentView);

	}


	public interface StoreFilterSortCallBack {
		public void select(int index);
	}

	public void setCallBack(StoreFilterSortCallBack callback) {
		this.callback = callback;
	}

}
