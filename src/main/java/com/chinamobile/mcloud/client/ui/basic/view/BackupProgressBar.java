/*
 * Shows a horizontal backup bar that displays either a percentage or a free-text message. The
 * layout is inflated once in the constructor. Each setProgress and setTextMessage call first runs
 * initLayout, which sets the bar heights from the parent's height. The filling bar's width scales
 * with the view width. At 100 or more it is replaced by the finished bar. Static mheight/mwidth
 * keep the last measured parent size for every instance of the class to fall back on.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class BackupProgressBar extends LinearLayout{
	private ProgressBar pbar;//进度条
	private ImageView lineView; //分割线
	private ProgressBar finishbar;//完成的进度条
	
	private TextView precent;
	private String precentMessage = "";
	private String autoMesage;
	/**
	 * Guards the one-time height setup in initLayout; the delayed retry clears it so that sizing
	 * runs again.
	 */
	private boolean initLayout = false;

	private int progress = 0;

	/**
	 * Together with progressUpdateTime, this records whether a text message or a progress value
	 * was shown last, so the retry in initLayout replays the newer one.
	 */
	private long autoMessageUpdateTime;
	private long progressUpdateTime;
	
	/**
	 * Static, so a parent height measured by one instance serves later instances whose parent is
	 * not yet measured.
	 */
	private static int mheight;
	
	private static int mwidth;
	
	
	
	public BackupProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}
	
	public BackupProgressBar(Context context) {
		super(context);
		initContext(context);
	}
	
	
	/**
	 * Before layout getWidth() is 0, so this falls back to the parent width recorded in
	 * initLayout; that keeps early setProgress calls from computing a zero-width bar.
	 */
	protected int getSelfWidth() {
		if(getWidth() ==0 && mwidth>0) {
			return mwidth;
		}else {
			return getWidth();
		}
			
	}
	
	protected void initContext(Context mcontext) {
		View v = LayoutInflater.from(mcontext).inflate(R.layout.backup_progress_bar, null); 
		addView(v);
		pbar = (ProgressBar) v.findViewById(R.id.t_pb_indeterminte);
		lineView = (ImageView) v.findViewById(R.id.t_pb_line);
		
		finishbar = (ProgressBar) v.findViewById(R.id.t_pb_indeterminte_one);
		precent = (TextView) v.findViewById(R.id.t_pd_message);
		
		// Both timestamps start almost equal; unless a text message comes later, the retry calls
		// setProgress with the stored progress.
		autoMessageUpdateTime = System.currentTimeMillis();
		progressUpdateTime = System.currentTimeMillis();
	}
	
	protected void initLayout() {
		if(!initLayout) {
			initLayout = true;
			ViewGroup parent = (ViewGroup) this.getParent();
			RelativeLayout.LayoutParams pbar_lp = new RelativeLayout.LayoutParams(pbar.getLayoutParams());
			RelativeLayout.LayoutParams finish_lp = new RelativeLayout.LayoutParams(finishbar.getLayoutParams());
			RelativeLayout.LayoutParams linbar_lp = new RelativeLayout.LayoutParams(lineView.getLayoutParams());
			// Fallback height in pixels, used when neither the parent nor the static cache gives a
			// height.
			int h = 90;
			if(parent != null && parent.getHeight() > 0){
				h = parent.getHeight();
				mheight = parent.getHeight();
				mwidth = parent.getWidth();
			}else if(mheight != 0) {
				h = mheight;
			}else {
				// 父布局尚未测量完成，稍后重新布局并刷新最近一次的显示内容
				this.postDelayed(new Runnable() {
					@Override
					public void run() {
						initLayout = false;
						if(autoMessageUpdateTime > progressUpdateTime){
							setTextMessage(autoMesage);
						}else {
							setProgress(progress);
						}
					}
				}, 300);
			}
			// Applied on every path, so the bars get the parent height, the cached height or 90
			// right away, even while a retry is pending.
			pbar_lp.height = h;
			finish_lp.height = h;
			linbar_lp.height = h;
			pbar.setLayoutParams(pbar_lp);
			finishbar.setLayoutParams(finish_lp);
			lineView.setLayoutParams(linbar_lp);
		}
	}
	
	public void setPrecentMessage(String message){
		this.precentMessage = message;
	}
	
	public void setProgress(int progress){

		this.progress = progress;
		progressUpdateTime = System.currentTimeMillis();
		initLayout();
		// Fresh params are copied from the current ones on each call, so width and margin are
		// recomputed from scratch rather than added up.
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(pbar.getLayoutParams());
		RelativeLayout.LayoutParams mLineLayoutParams = new RelativeLayout.LayoutParams(lineView.getLayoutParams());
		
		if(progress<100){
			/*进度条的进度*/
			mLayoutParams.width = (int) (progress/100f*getSelfWidth());
			// A negative progress shows only precentMessage, with no percentage.
			String precentText = progress>=0 ? progress+"%":"";
			/*进度条百分比*/
			precent.setText(precentMessage+precentText);
			
			/*进度条的分割线*/
			mLineLayoutParams.setMargins(mLayoutParams.width-18, 0, 0, 0);
			/*扩大一半的滚轴表态需要区别对待,当前进度条的宽度正好为整个进度条的宽度*/
			if((mLayoutParams.width+18)>=(getSelfWidth())){
				// For example, width 500 and progress 97 give 485 + 18 = 503 ≥ 500, so the
				// alternate divider image is used.
				lineView.setImageResource(R.drawable.beifen_bar_light_jindu2);;
			}else {
				lineView.setImageResource(R.drawable.beifen_bar_light_jindu);;
			}
			// The divider is hidden at progress 0 or below, where the bar has no length.
			lineView.setVisibility(progress<=0 ?View.GONE:View.VISIBLE);
			/*没有进度的进度条*/
			finishbar.setVisibility(View.GONE);
		}else {
			/*文本进度改为100%*/
			precent.setText(precentMessage+"100%");
			/*重置已经进度*/
			mLayoutParams.width = 0;
			/*去掉分割线*/
			lineView.setVisibility(View.GONE);
			/*显示完成的进度条*/
			finishbar.setVisibility(View.VISIBLE);
		}
		pbar.setLayoutParams(mLayoutParams);
		lineView.setLayoutParams(mLineLayoutParams);
		
	}

	/**
	 * Replaces the whole text without precentMessage, and stamps the time so a pending layout
	 * retry replays this message instead of the progress.
	 */
	public void setTextMessage(String text) {
		initLayout();
		autoMesage = text;
		autoMessageUpdateTime = System.currentTimeMillis();
		precent.setText(text);
	}
}
