/*
 * Shows a drop-down menu whose rows are added at run time to one vertical LinearLayout, which
 * initView inflates once into the popup. The setTitles variants and setAlbumDetailPageTitles fill
 * that container in different layouts: some add separate ImageView dividers between rows, and one
 * puts the divider inside each row, so there is one child per item. The later setters reach rows
 * by child index, so they work only with the layout their index arithmetic assumes.
 * setOnClickEvent binds listeners only to the children present when it is called, so it must run
 * after the rows are built.
 */
package com.chinamobile.fakit.common.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TopTitlePopupWindow extends PopupWindow {

	private LinearLayout mRootLl;
	private Context mContext;
	/**
	 * Used as a raw pixel width for the window in initView, but as a dp value for the Button
	 * widths in setTitles(String...).
	 */
	private int popWidth = 114;
	private boolean hasTxtCenter = false;
	private View mRootView;
	private int popHeight = 0;
	/**
	 * Read from the static field once, at construction; 5 highlights the upload-time sort row and
	 * 4 highlights the take-time row.
	 */
	private int orderByType = AlbumDetailActivity.orderByType;

	public TopTitlePopupWindow(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TopTitlePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public TopTitlePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	public TopTitlePopupWindow(Context context, int popWidth, boolean hasTxtCenter) {
		super(context);
		this.mContext = context;
		this.popWidth = popWidth;
		this.hasTxtCenter = hasTxtCenter;
		initView();
	}

	/**
	 * Runs from every constructor, so mRootLl is set before any setter can be called.
	 */
	private void initView() {

		// The throwaway LinearLayout parent lets the root's layout params resolve, and
		// attachToRoot false keeps the view detached so it can become the content view.
		mRootView =
				LayoutInflater.from(mContext).inflate(R.layout.fasdk_layout_popupwindow,
						new LinearLayout(mContext), false);

		// The width comes from popWidth and the height wraps the rows, so the height changes with
		// how many rows are added later.
		this.setWidth(popWidth);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setContentView(mRootView);
		// 设置窗口以外可以被点击
		this.setOutsideTouchable(true);
		// 设置窗口可接收焦点
		this.setFocusable(true);
		// 设置背景
		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.fasdk_pop_window_root_layout));

		mRootLl = (LinearLayout) mRootView.findViewById(R.id.root_ll);

	}

	private ImageView getDividerLine(float width) {

		// Width is converted from dp, but the height of 1 is raw pixels, so the line is one pixel
		// thick on every density.
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, width), 1);
		// The line is 1 pixel high, and only the width is in dp.
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		ImageView divider = new ImageView(mContext);
		divider.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.mipmap.fasdk_divider_line));
		divider.setAlpha(0.2f);
		divider.setLayoutParams(lp);
		return divider;
	}

	/**
	 * icons must be at least as long as titles, since it is indexed by i. With two titles the
	 * children are item, divider, item, divider, upload-sort row, take-sort row, six in all.
	 */
	public void setAlbumDetailPageTitles(int[] icons, String... titles) {

		// When this stored flag is false, both sort rows are disabled and neither is highlighted,
		// whatever orderByType holds.
		boolean isHasData = SharedPreferenceFamilyUtil.getBoolean("detail_has_data", false);
		// Clearing first makes repeated calls replace the rows, whereas the setTitles variants
		// append.
		mRootLl.removeAllViews();

		if (titles != null && titles.length > 0) {

			for (int i = 0; i < titles.length; i++) {

				String title = titles[i];
				int icon = icons[i];

				LinearLayout item =
						(LinearLayout) LayoutInflater.from(mContext).inflate(
								R.layout.fasdk_item_popwindow, null);
				TextView tvName = (TextView) item.findViewById(R.id.tv_item_name);
				ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_item_icon);

				tvName.setText(title);
				ivIcon.setImageResource(icon);

				mRootLl.addView(item);

				if (i < titles.length - 1) {
					mRootLl.addView(getDividerLine(120));
				}
			}

			// The trailing divider separates the last title row from the two sort rows.
			mRootLl.addView(getDividerLine(120));

		}
		
		LinearLayout orderByUploadTime =
				(LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.fasdk_item_popwindow_order_by_new, null);
		TextView tvName = (TextView) orderByUploadTime.findViewById(R.id.tv_item_name);
		tvName.setText("按上传时间排序");
		if(isHasData) {
			tvName.setEnabled(true);
			orderByUploadTime.setEnabled(true);
		}else {
			tvName.setEnabled(false);
			orderByUploadTime.setEnabled(false);
		}
		// Both conditions are needed, so a saved sort order is not highlighted while its row is
		// disabled.
		if (orderByType ==5&&isHasData) {
			tvName.setTextColor(mContext.getResources().getColor(R.color.fasdk_caiyun_blue_color));
		} else {
			tvName.setTextColor(mContext.getResources().getColor(R.color.fasdk_upload_black));
		}
		mRootLl.addView(orderByUploadTime);
		
		LinearLayout orderByTakePick =
				(LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.fasdk_item_popwindow_order_by_new, null);
		TextView tvOrder = (TextView) orderByTakePick.findViewById(R.id.tv_item_name);
		tvOrder.setText("按拍摄时间排序");
		if(isHasData) {
			tvOrder.setEnabled(true);
			orderByTakePick.setEnabled(true);
		}else {
			tvOrder.setEnabled(false);
			orderByTakePick.setEnabled(false);
		}
		if (orderByType == 4&&isHasData) {
			tvOrder.setTextColor(mContext.getResources().getColor(R.color.fasdk_caiyun_blue_color));
		} else {
			tvOrder.setTextColor(mContext.getResources().getColor(R.color.fasdk_upload_black));
		}
		mRootLl.addView(orderByTakePick);

		
        // The first and last selector backgrounds go on only when more than one title was given;
        // with null titles the sort rows keep their own backgrounds.
        if(titles != null && titles.length > 1){
            int childCount = mRootLl.getChildCount();
            mRootLl.getChildAt(0).setBackgroundResource(R.drawable.fasdk_selector_popup_linnear_bg_first);
            mRootLl.getChildAt(childCount - 1).setBackgroundResource(R.drawable.fasdk_selector_popup_linnear_bg_last);

        }
        // A MeasureSpec of 0 is UNSPECIFIED, so this yields the content's natural height before
        // the window is shown.
        mRootView.measure(0, 0);
        popHeight = mRootView.getMeasuredHeight();
	}
	
	
	/**
	 * Returns 0 until setAlbumDetailPageTitles has measured the content.
	 */
	public int getPopHeight(){
		return popHeight;
	}

	/**
	 * Appends without clearing, so the rows add to whatever the container already holds.
	 */
	public void setTitles(int[] icons, String... titles) {

		if (titles != null && titles.length > 0) {

			for (int i = 0; i < titles.length; i++) {

				String title = titles[i];
				int icon = icons[i];

				LinearLayout item =
						(LinearLayout) LayoutInflater.from(mContext).inflate(
								R.layout.fasdk_item_popwindow, null);
				TextView tvName = (TextView) item.findViewById(R.id.tv_item_name);
				ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_item_icon);

				tvName.setText(title);
				ivIcon.setImageResource(icon);

				mRootLl.addView(item);

				LinearLayout.LayoutParams lp =
						new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 94), 1);
				// Gravity.CENTER_HORIZONTAL has the value 1, so the divider is centred.
				lp.gravity = 1;
				ImageView divider = new ImageView(mContext);
				divider.setBackground(mContext.getResources().getDrawable(R.mipmap.fasdk_divider_line));
				divider.setAlpha(0.2f);
				divider.setLayoutParams(lp);
				// A divider is built on each pass but added only between items, so n titles give
				// 2n-1 children.
				if (i < titles.length - 1) {
					mRootLl.addView(divider);
				}
			}
			// Counts over the whole container, so if rows were added earlier, child 0 may come
			// from an earlier call.
			if(titles.length > 1){
				int childCount = mRootLl.getChildCount();
				mRootLl.getChildAt(0).setBackgroundResource(R.drawable.fasdk_selector_popup_linnear_bg_first);
				mRootLl.getChildAt(childCount - 1).setBackgroundResource(R.drawable.fasdk_selector_popup_linnear_bg_last);

			}

		}
	}

	/**
	 * position counts only the non-ImageView children, so dividers never shift it.
	 */
	public interface OnClickEvent {
        void onClick(View v, int position);
    }
    
	/**
	 * <p>
	 * setTitles:设置文件详情item
	 * </p>
	 * 
	 * @param icons
	 * @param titles
	 */
	public void setTitles(Drawable[] icons, String[] titles, Boolean[] showRedPoints) {

		// 如果没有标题 则不需要绘制样式
		if (titles == null || titles.length <= 0)
            return;

		// All three arrays are indexed by i. Each showRedPoints element is unboxed at the if
		// below, so a null element throws NullPointerException.
		for (int i = 0; i < titles.length; i++) {
			//图标
			Drawable iconDrawable = icons[i];
			//文字
			String title = titles[i];
			//是否显示红点
			Boolean showRedPoint = showRedPoints[i];
			View view = (View) View.inflate(mContext, R.layout.fasdk_item_popup_window, null);

			// 标题
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTitle.setText(title);

			// icon
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

			// Without an icon the title grows to 16sp to fill the row.
			if (iconDrawable == null) {
				ivIcon.setVisibility(View.GONE);
				tvTitle.setTextSize(16);
			} else {
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setBackgroundDrawable(iconDrawable);
			}

			ImageView ivRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);

			if(showRedPoint) {
				ivRedPoint.setVisibility(View.VISIBLE);
			}else {
				ivRedPoint.setVisibility(View.INVISIBLE);
			}

			ImageView vDivider = (ImageView) view.findViewById(R.id.v_divider);

			// Here the divider is inside the row layout, so the container gets exactly one child
			// per item.
			if (i < titles.length - 1) {
				vDivider.setVisibility(View.VISIBLE);
			} else {
				vDivider.setVisibility(View.GONE);
			}
			mRootLl.addView(view);
		}


	}

	/**
	 * 是否显示红点
	 * @param showRedPoints
	 */
	public void setReadPoints(Boolean[] showRedPoints) {
		// Assumes child i is a row from setTitles(Drawable[], ...), one child per item; INVISIBLE
		// keeps the dot's space, so the text does not shift.
		for(int i=0;i<showRedPoints.length;i++) {
			Boolean showRedPoint = showRedPoints[i];
			ImageView ivRedPoint = (ImageView) mRootLl.getChildAt(i).findViewById(R.id.iv_red_point);
			if(showRedPoint) {
				ivRedPoint.setVisibility(View.VISIBLE);
			}else {
				ivRedPoint.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置标题颜色
	 * @param selectedItem 当前选中的是第几项
	 * @param itemCount item的个数
	 */
	public void setTitleColor(int selectedItem,int itemCount) {
		// Expects Buttons from setTitles(String...) at even indexes and dividers at odd ones. For
		// itemCount 3 and selectedItem 1, indexes 0, 2 and 4 are visited; index 2 gets the
		// alert-dialog colour and the others white.
		if(itemCount > 0) {
			int elementCount = itemCount + (itemCount-1);
			for(int i=0;i<=elementCount-1;i++){
				if(i%2==0) {
					Button appCompatCheckedTextView = (Button)mRootLl.getChildAt(i);
					if(i != selectedItem*2) {
						appCompatCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.fasdk_white));
					}else {
						appCompatCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.fasdk_alertdialog_textColor));
					}
				}
			}
		}
	}

	/**
	 * setTextAlignment below needs API 17, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void setTitles(String... titles) {

		if (titles != null && titles.length > 0) {

			// Replaces the background set in initView, but only when there are titles.
			setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.fasdk_top_title_popup_bg));

			for (int i = 0; i < titles.length; i++) {

				String title = titles[i];
				Button item = new Button(mContext);
				// Each button is popWidth dp wide and 44dp tall.
				item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext,
						popWidth), ScreenUtil.dip2px(mContext, 44)));
				item.setText(title);

				// Centred text when hasTxtCenter is set; otherwise start-aligned with a 20dp left
				// inset.
				if (hasTxtCenter) {
					item.setGravity(Gravity.CENTER);
				} else {
					item.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
					item.setPadding(ScreenUtil.dip2px(mContext, 20), 0, 0, 0);
				}

				item.setTextSize(14);
				item.setTextColor(mContext.getResources().getColor(R.color.fasdk_white));
				item.setBackgroundResource(R.drawable.fasdk_selector_popup_btn_bg);
				mRootLl.addView(item);

				// These dividers are 68dp by 1dp, both converted from dp, unlike the 1-pixel lines
				// elsewhere.
				LinearLayout.LayoutParams lp =
						new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 68), ScreenUtil.dip2px(
								mContext, 1));
				lp.gravity = 1;
				ImageView divider = new ImageView(mContext);
				divider.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.mipmap.fasdk_popwindow_divider_line));
				divider.setLayoutParams(lp);
				if (i < titles.length - 1) {
					mRootLl.addView(divider);
				}
			}
		}
	}

	public void setIsCanPlay(boolean canPlay) {

		if (mRootLl.getChildCount() <= 0) {
			return;
		}
		// With String titles and dividers, child 4 is the third Button. If there are fewer
		// children, getChildAt returns null, instanceof fails and nothing changes.
		View slideBtnV = mRootLl.getChildAt(4);

		if (slideBtnV instanceof Button) {

			Button slideBtn = (Button) slideBtnV;
			String text = slideBtn.getText().toString();

			// Acts only when that button carries this literal label, so a menu with other items is
			// left alone.
			if (!text.equals("幻灯片播放")) {
				return;
			}

			if (canPlay) {
				slideBtn.setTextColor(Color.parseColor("#FFFFFF"));
				slideBtn.setEnabled(true);
			} else {
				// Half-transparent white marks the disabled state.
				slideBtn.setTextColor(Color.parseColor("#80FFFFFF"));
				slideBtn.setEnabled(false);
			}
		}

	}

	public void setIsCanSelect(boolean canSelect) {

		if (mRootLl.getChildCount() <= 0) {
			return;
		}
		View selectBtnV = mRootLl.getChildAt(0);
		View slideBtnV = mRootLl.getChildAt(4);
		if (selectBtnV instanceof Button && slideBtnV instanceof Button) {

			Button selectBtn = (Button) selectBtnV;
			Button slideBtn = (Button) slideBtnV;

			String selectBtnTxt = selectBtn.getText().toString();
			String slideBtnTxt = slideBtn.getText().toString();
			// Returns only when both labels mismatch; if either one matches, both buttons are
			// toggled.
			if (!selectBtnTxt.equals("选择") && !slideBtnTxt.equals("幻灯片播放")) {
				return;
			}

			if (canSelect) {
				selectBtn.setTextColor(Color.parseColor("#FFFFFF"));
				selectBtn.setEnabled(true);
				slideBtn.setTextColor(Color.parseColor("#FFFFFF"));
				slideBtn.setEnabled(true);
			} else {
				selectBtn.setTextColor(Color.parseColor("#80FFFFFF"));
				selectBtn.setEnabled(false);
				slideBtn.setTextColor(Color.parseColor("#80FFFFFF"));
				slideBtn.setEnabled(false);
			}
		}

	}


    /**
     * <p>setItemEnable:设置Item是否为不可点击</p>
     * @param position
     */
    public void setItemEnable(int position,boolean enable){
        // position*2 skips the divider children. The row must be a ViewGroup with the icon at
        // child 0 and the title at child 1.
        ViewGroup view = (ViewGroup) mRootLl.getChildAt(position*2);
        view.setEnabled(enable);
        TextView tvTitle = (TextView) view.getChildAt(1);
        ImageView ivIcon = (ImageView) view.getChildAt(0);
        if(enable){
            ivIcon.setAlpha(1.0f);
        }else{
            ivIcon.setAlpha(0.5f);
        }
        tvTitle.setEnabled(enable);
    }

    /**
     * <p>setItemTextColor:设置item的文字颜色,只能设置灰色或者是白色</p>
     * @param position
     * @param changed
     */
    public void setItemTextColor(int position,boolean changed){
        // Indexes directly with no doubling, which fits the one-child-per-item layout of
        // setTitles(Drawable[], ...).
        View child = mRootLl.getChildAt(position);
        TextView tvTitle = (TextView) child.findViewById(R.id.tv_title);
        if(changed){
            tvTitle.setTextColor(Color.parseColor("#80EEEEEE"));
        }else{
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * <p>setOnClickEvent:设置每个Item的点击事件</p>
     */
    public void setOnClickEvent(final OnClickEvent onClickEvent) {

        if (mRootLl.getChildCount() <= 0) {
            return;
        }
        // Dividers decrement index and then the shared increment restores it. For [item, divider,
        // item]: i=0 gets position 0, the divider leaves index at 1, and i=2 gets position 1.
        int index = 0;

        int count = mRootLl.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mRootLl.getChildAt(i);
            // 分隔线不计入位置
            if (view instanceof ImageView) {
                index--;
            } else {
                final int position = index;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The callback runs before dismiss, so it still sees the window showing.
                        onClickEvent.onClick(v,position);
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            index++;
        }
    }

    /**
     * Affects only the next setAlbumDetailPageTitles call, since that is where orderByType is
     * read.
     */
    public void setOrderByType(int orderByType) {
		this.orderByType = orderByType;
	}
}
