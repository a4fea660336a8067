/*
 * A dialog offering up to three checkable options plus a cancel button, with each button forwarded
 * to a SelectCallback. Each constructor inflates its layout and wires the buttons in init. The
 * view is attached only in onCreate, so the setters that change texts or reveal the third button
 * can be called any time before the dialog is shown. Any of the four buttons dismisses the dialog
 * if it is showing, whether or not a callback is set.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SelectDialog extends Dialog implements View.OnClickListener{

    private SelectCallback callback;

    /**
     * Option rows whose checked state is set only by the constructors. Clicks go to the btn_
     * views, not to these.
     */
    private CheckedTextView mFirstChecked,mSecondChecked, mThirdChecked;
    private Context mContext;
    private View mContentView;

    public interface SelectCallback{
        public void selectFirst();
        public void selectSecond();
        public void cancel();
        public void selectThird();
    }

	public SelectDialog(Context context, int theme) {
	    super(context, theme);
	    mContext = context;
	    mContentView = View.inflate(mContext , R.layout.dialog_selected_view, null);
	    init();
	}
	/**
	 * Both layouts must contain every ID looked up here, or setOnClickListener throws a
	 * NullPointerException during construction.
	 */
	private void init(){
	    mFirstChecked = (CheckedTextView) mContentView.findViewById(R.id.tv_first);
	    mSecondChecked = (CheckedTextView) mContentView.findViewById(R.id.tv_second);
        mThirdChecked = (CheckedTextView) mContentView.findViewById(R.id.tv_third);
        mContentView.findViewById(R.id.btn_first).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_second).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_third).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_cancle).setOnClickListener(this);
    }
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
	    NBSActionInstrumentation.onClickEventEnter(v, this);
		if(null != callback){
			switch (v.getId()) {
			case R.id.btn_first:
				callback.selectFirst();
				break;
			case R.id.btn_second:
				callback.selectSecond();
				break;
			case R.id.btn_cancle:
				callback.cancel();
				break;
			// Choosing the third option also reports cancel right after selectThird.
			case R.id.btn_third:
                callback.selectThird();
                callback.cancel();
                break;
			default:
				break;
			}
		}
		if(isShowing()){
			dismiss();
		}
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
	}


	public void setCallback(SelectCallback callback) {
		this.callback = callback;
	}

	private void setButtonInfo(int id, String info){
	    ((Button)mContentView.findViewById(id)).setText(info);
	}
	
	private void setContentInfo(int id, String info){
	    ((CheckedTextView)mContentView.findViewById(id)).setText(info);
	}

    private void setTextViewInfo(int id, String info) {
        ((TextView) mContentView.findViewById(id)).setText(info);
    }
	
	/**
	 * Takes a dimension resource ID and applies its pixel size to the first and second options
	 * only. The third option keeps its layout text size.
	 */
	public void setTextSize(int id){
	    ((CheckedTextView)mContentView.findViewById(R.id.tv_first)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(id));
        ((CheckedTextView)mContentView.findViewById(R.id.tv_second)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(id));
	}
	
	public void setFirstInfo(String info){
        setContentInfo(R.id.tv_first,info);
	}
	
	public void setSecondInfo(String info){
		setContentInfo(R.id.tv_second,info);
	}
	
	public void setCancleInfo(String info){
        setButtonInfo(R.id.btn_cancle,info);
	}

    /**
     * Besides setting the text, this makes the third button visible.
     */
    public void setThirdInfo(String info) {
        setContentInfo(R.id.tv_third, info);
        mContentView.findViewById(R.id.btn_third).setVisibility(View.VISIBLE);
    }
    /**
     * An overload taking String, so a String argument goes to the tv_title view of the custom
     * layout rather than to Dialog's own window title.
     */
    public void setTitle(String info){
        setTextViewInfo(R.id.tv_title, info);
    }

	/**
	 * 在创建时就确定哪个选中
	 * @param context
	 * @param theme
	 * @param isFirst true选中first，false选中second
	 */
	public SelectDialog(Context context, int theme, boolean isFirst){
        super(context, theme);
        mContext = context;
        mContentView = View.inflate(mContext , R.layout.dialog_selected_view, null);
        init();
        // Exactly one of the first two options starts checked, and the third stays unchecked.
        if(isFirst){
            mFirstChecked.setChecked(true);
        }else{
            mSecondChecked.setChecked(true);
        }
    }


	/**
	 * 在创建时就确定哪个选中
	 * @param context
	 * @param theme
	 * @param choice  1选中first，2选中second，3选中third
	 */
	public SelectDialog(Context context, int theme, int choice){
		super(context, theme);
		mContext = context;
		// Uses the three-option layout, unlike the other two constructors.
		mContentView = View.inflate(mContext , R.layout.dialog_selected_view_three, null);
		init();
		// Values other than 1, 2 or 3 leave every option unchecked.
		switch (choice){
			case 1:
				mFirstChecked.setChecked(true);
				break;
			case 2:
				mSecondChecked.setChecked(true);
				break;
			case 3:
				mThirdChecked.setChecked(true);
				break;
			default:
				break;
		}
	}

}
