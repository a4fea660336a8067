/*
 * Backs a list of labels mixed with section titles: each entry is either a Label, shown as a row
 * with a colour swatch, name and operate button, or a String, shown as a title row. Row taps open
 * LabelDetailActivity for that label and operate-button taps open the operate dialog, both through
 * one debounced onClick; either path needs the context to be a LabelManageActivity.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.OperateLabelUtil;
import cn.evledex.calendar.utils.ToastUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 标签适配器
 */
@NBSInstrumented
public class LabelAdapter extends BaseAdapter implements View.OnClickListener{

	private final static String TAG = "LabelAdapter";
	/**
	 * Held weakly so the adapter does not keep the activity alive; once it is collected, the
	 * methods below return without doing any work.
	 */
	private WeakReference<Context> mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds Label entries and String section titles, told apart by instanceof in getView.
	 */
	private List<Object>  mLabels;
	private long prevClickTime = 0;
	private final String mTaskLabelName;

	public LabelAdapter(Context context, List<Object> labels) {
		mContext = new WeakReference<Context>(context);
		mLabels = labels;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTaskLabelName = context.getString(R.string.cx_task_label);
	}

	/**
	 * 操作标签
	 * @param index
	 */
	private void operate(int index) {
		Context context = mContext.get();
		if(context == null) {
			return;
		}
		Label label = (Label) mLabels.get(index);
		OperateLabelUtil labelUtil = new OperateLabelUtil(context, label);
		// Reads the activity's listener directly, so the context must be a LabelManageActivity or
		// this cast throws.
		labelUtil.setOnOperateListener(((LabelManageActivity)context).mOnOperateListener);
		labelUtil.showDialog();
	}

	private void redirectToDetail(Label label) {
		Context context = mContext.get();
		if (context == null) {
			return;
		}
		// A row whose label was never tagged (the protected labels in getView) arrives here with
		// null and only shows a toast.
		if (label == null) {
			ToastUtils.showToast(context, R.string.cx_label_no_oper);
			return;
		}
		LabelManageActivity mgrAct = (LabelManageActivity)context;
		mgrAct.setDealingLabel(label);
		Intent intent = new Intent(mgrAct, LabelDetailActivity.class);
		intent.putExtra("LABEL_ID", label);
		// Request code 1 identifies this launch when the result comes back to the activity.
		mgrAct.startActivityForResult(intent, 1);
	}

	@Override
	public int getCount() {
		return mLabels.size();
	}

	@Override
	public Object getItem(int index) {
		return mLabels.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		Context context = mContext.get();
		if(context == null) {
			// With the activity gone, the recycled view is handed back unchanged, which may be
			// null.
			return convertView;
		}
		
		View view;
		Object obj = mLabels.get(index);

		if(obj instanceof Label) {
			view = mInflater.inflate(R.layout.cx_label_item_content, null);
			Label label = (Label) obj;
			String color = label.getColor();
			String name = label.getLabel_name();
			
			ImageView labelImage = (ImageView)view.findViewById(R.id.cx_label_image);
			TextView  labelName = (TextView)view.findViewById(R.id.cx_label_name);
			ImageView labelOperate = (ImageView)view.findViewById(R.id.cx_label_operate);
			// 默认任务标签和自定义的任务标签不能容下操作
			if (label.getSeq_no().equals(String.valueOf(10)) || mTaskLabelName.equals(name)) {
				labelOperate.setVisibility(View.INVISIBLE);
			} else {
				labelOperate.setOnClickListener(this);
				labelOperate.setTag(index);
				view.setTag(label);
			}
			// 设置背景
			try {
				// A colour string that cannot be parsed, or is null, leaves the swatch at its
				// layout default.
				labelImage.setBackgroundColor(UiHelper.parseColor(context, color.trim()));
			} catch (Exception e) {
				//parse color exception
			}
			// 设置标签名称
			labelName.setText(name);
			// Calendar type 4 swaps the operate icon for the cancel-label selector.
			if (label.getCal_type() == 4) {
				labelOperate.setImageResource(R.drawable.cx_btn_cancel_label_selector);
			}
			view.setOnClickListener(this);
		}else {
			view = mInflater.inflate(R.layout.cx_label_item_title, null);
			TextView title = (TextView)view.findViewById(R.id.cx_title_name);
			title.setText((String)obj);
		}
		UiHelper.changeSTHeitiLightFonts(context, (ViewGroup)view.getRootView());
		return view;
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		long curTime = System.currentTimeMillis();
		// Same 300 ms debounce as the activity base: a tap 200 ms after an accepted one is
		// ignored, and only accepted taps move prevClickTime.
		if(curTime - prevClickTime > 300) {//距离上次时间
			prevClickTime = curTime;
			int viewId = view.getId();
			// The row is recognised by its root view id cx_content and the button by
			// cx_label_operate, whose tag is the list index set in getView.
			if(view.getId() == R.id.cx_content) {//标签内容
				Label dealing = (Label) view.getTag();
				redirectToDetail(dealing);
			}else if(viewId == R.id.cx_label_operate) {//标签操作
				int index = (Integer) view.getTag();
				operate(index);
			} 
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
