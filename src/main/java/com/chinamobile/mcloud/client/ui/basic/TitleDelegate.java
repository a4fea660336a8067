/*
 * Wraps a shared title bar. It looks up the back, close, cancel, select-all, sort, upload, play
 * and transfer controls and the title texts, either from the activity or from a given root view,
 * and exposes null-checked setters for their visibility, listeners, images and text. Title sizing
 * and placement depend on measured widths, so they run in runnables posted to the title view after
 * layout. The sort button also anchors two kinds of popup menu, and showing a new menu dismisses
 * the one held before. The screen width read at construction feeds all width arithmetic.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.ui.basic.dialog.MenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleDelegate {

	private final static String TAG = "TitleDelegate";

	/**
	 * When false, setUploadFlyViewVisible does nothing, so the upload button keeps whatever
	 * visibility it already had.
	 */
	public boolean isShowUploadBtn = true;

	/**
	 * This pair is swapped by setSortImageResourceByType and read by refreshSortImageResource, so
	 * a type change only shows up on the next refresh.
	 */
	private int sortDisableResId = R.drawable.sort_nav_bar_disabled_icon;// 置灰的排序按钮资源
	private int sortNormalResId = R.drawable.sort_nav_bar_normal_icon;// 正常的排序按钮资源

	private Activity activity;
	private MenuPopwindow menuPopwindow;
	private NewMenuPopwindow newMenuPopwindow;
	/**
	 * Read once during construction and not refreshed afterwards. Title max-width and popup width
	 * calculations reuse this value.
	 */
	private int screenWidth;
	private int screenHeight;

	private View titleContainer;
	private TransFrameLayout backFly;
	private ImageView backIv;
	private TransFrameLayout closeFly;
	private TextView titleTv;
	private TextView leftTitleTv;
	private TransFrameLayout cancelFly;
	private TransFrameLayout allSelectedFly;
	private TextView allSelectedTv;
	private TransFrameLayout sortFly;
	private ImageView sortIv;
	private TransFrameLayout uploadFly;
	private ImageView uploadIv;
	private TransFrameLayout playFly;
	private ImageView playIv;
	private RelativeLayout leftRly;
	private LinearLayout rightLly;

	private FrameLayout transferLayout;
	private ImageView transferListIv;
	private TextView transferCountTv;
	private ImageView transferIv;
	private View mView;
	/**
	 * Holds the last gravity passed to setTitleGravity or setTitle(String, int).
	 */
	private int mDefaultTitleGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	/**
	 * Stored in dp and saved only when setTitleRightMargin is called with isSetDefault true.
	 * turnToEditMode zeroes the margin and later restores it, but only when this value is
	 * positive.
	 */
	private int mDefaultTitleRightMargin = 0;
	private TextView rightTitleTv;

	/**
	 * Binds views from the activity's content. If activity is null, every view field stays null,
	 * and only the methods that null-check their view can then be called.
	 */
	public TitleDelegate(Activity activity) {
		this.activity = activity;
		init();
	}

	/**
	 * Searches the given root view instead of the whole activity; the activity is still needed for
	 * screen size, resources and popups.
	 */
	public TitleDelegate(Activity activity, View view) {
		this.activity = activity;
		mView = view;
		initWithView();
	}

	/**
	 * getMaxWidth exists only from API 16, so older devices fall back to the view's current
	 * content width, which is 0 before layout.
	 */
	private int getTitleTvWidth() {
		int minTitleTvWidth = 0;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			minTitleTvWidth = titleTv.getMaxWidth();
		} else {
			minTitleTvWidth = titleTv.getWidth() - titleTv.getPaddingLeft() - titleTv.getPaddingRight();
		}

		return minTitleTvWidth;
	}

	private void init() {
		if (null == activity) {
			return;
		}

		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		titleContainer = activity.findViewById(R.id.common_title_bar);
		backFly = (TransFrameLayout)activity.findViewById(R.id.common_back_fly);
		backIv = (ImageView)activity.findViewById(R.id.back_iv);
		closeFly = (TransFrameLayout)activity.findViewById(R.id.common_close_fly);
		titleTv = (TextView)activity.findViewById(R.id.common_title_tv);
		leftTitleTv = (TextView)activity.findViewById(R.id.left_title_tv);
		cancelFly = (TransFrameLayout)activity.findViewById(R.id.common_cancel_fly);
		allSelectedFly = (TransFrameLayout)activity.findViewById(R.id.common_all_selected_lly);
		allSelectedTv = (TextView)activity.findViewById(R.id.all_selected_tv);
		sortFly = (TransFrameLayout)activity.findViewById(R.id.common_sort_fly);
		sortIv = (ImageView)activity.findViewById(R.id.common_sort_iv);
		uploadFly = (TransFrameLayout)activity.findViewById(R.id.common_upload_lly);
		uploadIv = (ImageView)activity.findViewById(R.id.upload_iv);
		playFly = (TransFrameLayout)activity.findViewById(R.id.common_play_fly);
		playIv = (ImageView)activity.findViewById(R.id.sub_play_iv);
		leftRly = (RelativeLayout)activity.findViewById(R.id.common_left_rly);
		rightLly = (LinearLayout)activity.findViewById(R.id.common_right_lly);
		transferLayout = (FrameLayout)activity.findViewById(R.id.transfer_list_layout);
		transferListIv = (ImageView)activity.findViewById(R.id.transfer_list);
		transferCountTv = (TextView)activity.findViewById(R.id.transfer_list_working);
		// Uses the same id as transferListIv, so both fields point to one ImageView;
		// setTransferListImageResource changes the view that getTransferIv returns.
		transferIv = (ImageView)activity.findViewById(R.id.transfer_list);
		rightTitleTv = (TextView)activity.findViewById(R.id.right_title_tv);
	}

	private void initWithView() {
		if (null == mView) {
			return;
		}
		if (null == activity) {
			return;
		}
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		titleContainer = mView.findViewById(R.id.common_title_bar);
		backFly = (TransFrameLayout)mView.findViewById(R.id.common_back_fly);
		backIv = (ImageView)mView.findViewById(R.id.back_iv);
		closeFly = (TransFrameLayout)mView.findViewById(R.id.common_close_fly);
		titleTv = (TextView)mView.findViewById(R.id.common_title_tv);
		leftTitleTv = (TextView)mView.findViewById(R.id.left_title_tv);
		cancelFly = (TransFrameLayout)mView.findViewById(R.id.common_cancel_fly);
		allSelectedFly = (TransFrameLayout)mView.findViewById(R.id.common_all_selected_lly);
		allSelectedTv = (TextView)mView.findViewById(R.id.all_selected_tv);
		sortFly = (TransFrameLayout)mView.findViewById(R.id.common_sort_fly);
		sortIv = (ImageView)mView.findViewById(R.id.common_sort_iv);
		uploadFly = (TransFrameLayout)mView.findViewById(R.id.common_upload_lly);
		uploadIv = (ImageView)mView.findViewById(R.id.upload_iv);
		playFly = (TransFrameLayout)mView.findViewById(R.id.common_play_fly);
		playIv = (ImageView)mView.findViewById(R.id.sub_play_iv);
		leftRly = (RelativeLayout)mView.findViewById(R.id.common_left_rly);
		// These lookups have no cast; the generic findViewById infers the field type.
		rightLly = mView.findViewById(R.id.common_right_lly);
		transferLayout = mView.findViewById(R.id.transfer_list_layout);
		transferListIv = mView.findViewById(R.id.transfer_list);
		transferCountTv = mView.findViewById(R.id.transfer_list_working);
		transferIv = mView.findViewById(R.id.transfer_list);
		rightTitleTv = (TextView)mView.findViewById(R.id.right_title_tv);
	}

	/**
	 * A null or empty array is a no-op. Elements themselves are not null-checked, so each passed
	 * view must exist.
	 */
	public static void setViewGone(View... views) {
		if (views == null || views.length <= 0) {
			return;
		}
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}

	public static void setViewInvisible(View... views) {
		if (views == null || views.length <= 0) {
			return;
		}
		for (View view : views) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void setViewVisible(View... views) {
		if (views == null || views.length <= 0) {
			return;
		}
		for (View view : views) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void dismissMenuPopwindow() {
		if (null != menuPopwindow && menuPopwindow.isShowing()) {
			menuPopwindow.dismiss();
		}
	}

	public void dismissNewMenuPopwindow() {
		if (null != newMenuPopwindow && newMenuPopwindow.isShowing()) {
			newMenuPopwindow.dismiss();
		}
	}

	/**
	 * Not null-checked, unlike the setter, so the select-all view must have been found.
	 */
	public boolean getAllSelectedFlyViewVisible() {
		return allSelectedFly.getVisibility() == View.VISIBLE;
	}

	public String getAllSelectedTvText() {
		if (null != allSelectedTv) {
			return allSelectedTv.getText().toString();
		}

		return null;
	}

	public MenuPopwindow getMenuPopwindow() {
		return menuPopwindow;
	}

	public NewMenuPopwindow getNewMenuPopwindow() {
		return newMenuPopwindow;
	}

	public View getTitleContainer() {
		return titleContainer;
	}

	public String getTitleText() {
		return titleTv.getText().toString();
	}

	public int getTitleTvMaxWidth() {
		return titleTv.getMaxWidth();
	}

	public ImageView getTransferIv() {
		return transferIv;
	}

	/**
	 * Returns -1 when the layout has no transfer area; -1 matches none of VISIBLE, INVISIBLE or
	 * GONE, so callers can tell absence apart.
	 */
	public int getTransferLayoutVisivility() {
		if (null != transferLayout) {
			return transferLayout.getVisibility();
		}

		return -1;
	}

	public void hideTransferRedDot() {
		if (null != transferCountTv) {
			transferCountTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Elides the middle of a title that is too wide. It is posted so the view width is already
	 * measured. A false argument skips the work entirely.
	 */
	public void matchTitleTextWidth(boolean isNeedSetTxt) {
		if (!isNeedSetTxt) {
			return;
		}
		titleTv.post(new Runnable() {

			@Override
			public void run() {
				Rect bounds = new Rect();
				Paint paint = titleTv.getPaint();

				String text = titleTv.getText().toString().trim();
				paint.getTextBounds(text, 0, text.length(), bounds);
				// The width is measured before the empty check; empty text returns before any
				// division by its length.
				int txtWidth = bounds.width();

				if (text.isEmpty()) {
					return;
				}
				// 平均每个字符的宽度
				int maxLength = txtWidth / text.length();

				// Available width is the view width without horizontal padding.
				int viewWidth = titleTv.getWidth() - titleTv.getPaddingLeft() - titleTv.getPaddingRight();
				paint.getTextBounds("...", 0, 3, bounds);
				if (txtWidth > viewWidth) {
					// 需要从中间去掉的字符数（含省略号占位）
					int max = (int)((double)(txtWidth - viewWidth) / maxLength + 3 + 0.5);
					if (max < text.length()) {
						// Splits the kept characters between head and tail. Continuing the
						// example, (20 - 8)/2 + 0.5 = 6.5 gives mid 6 and tailStart 14, so 6 head
						// chars + "..." + 6 tail chars.
						int mid = (int)((text.length() - max) / 2.0f + 0.5);
						int tailStart = max + mid;
						String sub1 = text.substring(0, mid);
						String sub2 = text.substring(tailStart);
						// 避免在代理对或符号字符处截断
						if (Character.getType((sub1.charAt(sub1.length() - 1))) == Character.SURROGATE
							|| Character.getType((sub1.charAt(sub1.length() - 1))) == Character.OTHER_SYMBOL) {
							// Shortens the head by one so a surrogate pair or symbol glyph is not
							// cut in half.
							mid--;
							sub1 = text.substring(0, mid);
						}

						if (!sub2.isEmpty() && (Character.getType(sub2.charAt(0)) == Character.SURROGATE
							|| Character.getType(sub2.charAt(0)) == Character.OTHER_SYMBOL)) {
							// Likewise skips one more leading tail char; each side is adjusted at
							// most once.
							tailStart++;
							sub2 = text.substring(tailStart);
						}

						text = sub1 + "..." + sub2;

						titleTv.setText(text);
					}
				}
			}
		});
	}

	/**
	 * true selects the disabled icon and false the normal one, from whichever pair
	 * setSortImageResourceByType last chose.
	 */
	public void refreshSortImageResource(boolean isSelectable) {
		if (null == sortIv) {
			return;
		}
		sortIv.setImageResource(isSelectable ? sortDisableResId : sortNormalResId);
	}

	/**
	 * Places the title either centred or squeezed between the side groups, depending on whether
	 * half its width fits right of the screen centre. An empty title is ignored.
	 */
	public void resizeTitleTextWidth(final String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}

		if (!titleTv.getText().toString().equals(title)) {
			// Clears a differing old title so it does not show at the old position while the
			// layout rules change.
			titleTv.setText("");
		}
		titleTv.post(() -> {

			Rect bounds = new Rect();
			TextPaint paint = titleTv.getPaint();

			paint.getTextBounds(title, 0, title.length(), bounds);
			int txtWidth = bounds.width();
			if (titleTv == null || rightLly == null) {
				return;
			}
			RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)titleTv.getLayoutParams();
			ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams)rightLly.getLayoutParams();
			// Compares half the text width with the room from screen centre to the right group's
			// left edge, minus the title's end margin and the group's start margin. Example:
			// screen 1080, right group at 900, no margins gives 360; an 800 px title (400 > 360)
			// gets anchored between the groups.
			if (txtWidth / (double)2 > rightLly.getLeft() - screenWidth / (double)2 - titleLayoutParams.getMarginEnd() - rightParams.getMarginStart()) {
				titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.common_left_rly);
				titleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.common_right_lly);
				// A rule value of 0 removes that rule, so centring and anchoring never apply
				// together.
				titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				titleTv.setLayoutParams(titleLayoutParams);
			} else {
				titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
				titleLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
				titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleTv.setLayoutParams(titleLayoutParams);
			}
			// Posted again so the text is set after the new layout params take effect. The
			// choose-file title also hides the left title, as in the non-animated setTitle path.
			titleTv.post(() -> {
				if (title.equals(activity.getResources().getString(R.string.choose_file))) {
					setLeftTitleVisibility(View.INVISIBLE);
				}
				titleTv.setText(title);
			});
		});


	}

	public void setAllSelectedFlyClickListener(View.OnClickListener onClickListener) {
		if (null == allSelectedFly || null == onClickListener) {
			return;
		}
		allSelectedFly.setOnClickListener(onClickListener);
	}

	/**
	 * Disabled state is shown at 40% opacity and enabled at full opacity.
	 */
	public void setAllSelectedFlyEnable(boolean enabled) {
		if (null != allSelectedFly) {
			allSelectedFly.setEnabled(enabled);
			if (enabled) {
				allSelectedFly.setAlpha(1.0f);
			} else {
				allSelectedFly.setAlpha(0.4f);
			}
		}
	}

	public void setAllSelectedFlyViewVisible(boolean visible) {
		if (null == allSelectedFly) {
			return;
		}
		// false uses GONE, so the space is released and neighbours shift.
		allSelectedFly.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setAllSelectedTvText(String text) {
		// Empty text is ignored, leaving the previous label.
		if (null == allSelectedTv || TextUtils.isEmpty(text)) {
			return;
		}

		allSelectedTv.setText(text);
	}

	public void setBackBtnImageResource(int backBtnResimgId) {
		if (null == backIv) {
			return;
		}
		backIv.setImageResource(backBtnResimgId);
	}

	/**
	 * The same listener goes on the back button and the left title, so tapping either triggers it.
	 * A null listener leaves the existing ones in place.
	 */
	public void setBackFlyClickListener(View.OnClickListener onClickListener) {
		if (null != backFly && null != onClickListener) {
			backFly.setOnClickListener(onClickListener);
		}
		if (leftTitleTv != null && null != onClickListener) {
			leftTitleTv.setOnClickListener(onClickListener);
		}
	}

	public void setBackFlyViewVisible(boolean visible) {
		if (null == backFly) {
			return;
		}
		backFly.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCancelClickListener(View.OnClickListener onClickListener) {
		if (null != cancelFly && null != onClickListener) {
			cancelFly.setOnClickListener(onClickListener);
		}
	}

	public void setCancelViewVisible(boolean visible) {
		if (null != cancelFly) {
			cancelFly.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setCloseFlyClickListener(View.OnClickListener onClickListener) {
		if (null != closeFly && null != onClickListener) {
			closeFly.setOnClickListener(onClickListener);
		}
	}

	public void setLeftRlyVisibility(int type) {
		if (null == leftRly) {
			return;
		}
		leftRly.setVisibility(type);
	}

	/**
	 * 设置左侧标题.
	 * @param title 显示文本
	 */
	public void setLeftTitle(String title) {
		if (TextUtils.isEmpty(title) || null == leftTitleTv) {
			return;
		}
		leftTitleTv.setText(title);
		// Posted so the right group's measured width is available when the max width is computed.
		leftTitleTv.post(new Runnable() {

			@Override
			public void run() {

				setLeftTitleTvMaxWidth();
			}
		});
	}

	/**
	 * 设置左侧标题文本.
	 * @param title 标题文本
	 */
	public void setLeftTitleNormal(String title) {
		if (TextUtils.isEmpty(title) || null == leftTitleTv) {
			return;
		}
		leftTitleTv.setText(title);
	}

	/**
	 * 动态设置标题TextView最大宽度.
	 */
	public void setLeftTitleTvMaxWidth() {
		if (null == rightLly) {
			return;
		}

		int rightWidht = rightLly.getMeasuredWidth();
		titleTv.setMaxWidth(screenWidth - rightWidht * 2 - 10);
	}

	public void setLeftTitleVisibility(int type) {
		if (null != leftTitleTv) {
			leftTitleTv.setVisibility(type);
		}
	}

	public void setPlayBtnImageResource(int playBtnResimgId) {
		if (null == playIv) {
			return;
		}

		playIv.setImageResource(playBtnResimgId);
	}

	public void setPlayFlyClickListener(View.OnClickListener onClickListener) {
		if (null != playFly && null != onClickListener) {
			playFly.setOnClickListener(onClickListener);
		}
	}

	public void setPlayFlyViewVisible(boolean visible) {
		if (null != playFly) {
			playFly.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置右侧标题点击事件
	 * @param listener 点击事件
	 */
	public void setRightTitleTvOnClickListener(View.OnClickListener listener) {
		if (rightTitleTv != null) {
			rightTitleTv.setOnClickListener(listener);
		}
	}

	//右侧按钮区域隐藏时，用INVISIBLE代替GONE
	public void setRightTitleTvVis(int type) {
		if (rightTitleTv != null) {
			if (rightLly != null) {
				if (rightLly.getVisibility() == View.GONE) {
					if (type == View.GONE) {
						type = View.INVISIBLE;
					}
				}
			}

			rightTitleTv.setVisibility(type);
		}
	}

	/**
	 * Affects only the upload and transfer areas; the sort, play and right title views keep their
	 * state.
	 */
	public void setSomeRightLlyVisibility(int type) {
		if (null != uploadFly) {
			uploadFly.setVisibility(type);
		}

		if (null != transferLayout) {
			transferLayout.setVisibility(type);
		}
	}

	public void setSortEnabled(boolean enabled) {
		if (sortFly != null) {
			sortFly.setEnabled(enabled);
		}
	}

	public void setSortFlyClickListener(View.OnClickListener onClickListener) {
		if (null != sortFly && null != onClickListener) {
			sortFly.setOnClickListener(onClickListener);
		}
	}

	public void setSortFlyViewVisible(boolean visible) {
		if (null != sortFly) {
			sortFly.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setSortImageResource(int resImgId) {
		if (null != sortIv) {
			sortIv.setImageResource(resImgId);
		}
	}

	/**
	 * 根据文件列表类型，设置排序按钮资源.
	 * @param listType 文件列表类型
	 */
	public void setSortImageResourceByType(int listType) {
		// This list type uses one icon for both states, so refreshSortImageResource shows no
		// enabled/disabled difference; any other type restores the sort icons.
		if (listType == 1002) {
			sortNormalResId = R.drawable.more_navbar_icon;
			sortDisableResId = R.drawable.more_navbar_icon;
		} else {
			sortDisableResId = R.drawable.sort_nav_bar_disabled_icon;
			sortNormalResId = R.drawable.sort_nav_bar_normal_icon;
		}

	}

	public void setTitle(String title) {
		setTitle(title, false);
	}

	/**
	 * Takes a color resource id and resolves it, unlike setTitleTxColor, which passes its argument
	 * straight to setTextColor as a color value.
	 */
	public void setTitleBarBackground(int colorId) {
		if (null != titleContainer) {
			titleContainer.setBackgroundColor(ContextCompat.getColor(activity, colorId));
		}
	}

	public void setTitleContainerVisible(boolean visible) {
		if (null != titleContainer) {
			titleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitleGravity(int gravity) {
		// Stored as well as applied, so it is the value setTitle(String, int) last replaced.
		mDefaultTitleGravity = gravity;
		titleTv.setGravity(mDefaultTitleGravity);
	}

	public void setTitleNormal(String text) {
		titleTv.setText(text);
	}

	public void setTitleRightMargin(int rightMargin) {
		setTitleRightMargin(rightMargin, true);
	}

	/**
	 * The parameter is applied as a maximum width in pixels despite its name.
	 */
	public void setTitleTvMaxWidth(int height) {
		titleTv.setMaxWidth(height);
	}

	/**
	 * Reserves equal room on both sides so the title stays centred: twice the wider side group,
	 * twice the larger edge gap, and 32 px. Example: screen 1080, left 150, right 200, gaps 0 and
	 * 20 give 1080 - 400 - 40 - 32 = 608. Measured widths are 0 before layout, so callers post
	 * this.
	 */
	public void setTitleTvMaxWidth() {
		if (null == leftRly || null == rightLly) {
			return;
		}

		int leftWidth = leftRly.getMeasuredWidth();
		int rightLlyWidth = rightLly.getMeasuredWidth();

		int leftDis = leftRly.getLeft();
		int rightDis = screenWidth - rightLly.getRight();

		int titleTvMaxWidth = screenWidth - Math.max(leftWidth, rightLlyWidth) * 2 - Math.max(leftDis, rightDis)
			* 2 - 16 - 16;
		titleTv.setMaxWidth(titleTvMaxWidth);
	}

	public void setTitleTxColor(int colorId) {
		if (null != titleTv) {
			titleTv.setTextColor(colorId);
		}
	}

	public void setTitleTxType(Typeface tf) {
		if (null != titleTv) {
			titleTv.setTypeface(tf);
		}
	}

	public void setTitleVisibility(int type) {
		if (null != titleTv) {
			titleTv.setVisibility(type);
		}
	}

	public void setTransferCount(String transferString) {
		if (null == transferCountTv) {
			return;
		}

		// An empty count leaves the previous text and visibility unchanged.
		if (TextUtils.isEmpty(transferString)) {
			return;
		}

		transferCountTv.setText(transferString);
		transferCountTv.setVisibility(View.VISIBLE);
		try {
			// "99+" stays visible; a numeric value of 0 or less hides the badge. Any other
			// non-numeric text throws here, is logged, and the badge stays visible.
			if (!"99+".equals(transferString) && Integer.parseInt(transferString) <= 0) {
				transferCountTv.setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			LogUtil.e(TAG,e.getMessage());
		}
	}

	public void setTransferLayoutClickListener(View.OnClickListener onClickListener) {
		// Unlike the other listener setters, this one passes a null listener through to the view.
		if (null != transferLayout) {
			transferLayout.setOnClickListener(onClickListener);
		}
	}

	public void setTransferLayoutVisivility(int type) {
		if (null != transferLayout) {
			transferLayout.setVisibility(type);
		}
	}

	public void setTransferListImageResource(int resImgId) {
		if (null != transferListIv) {
			transferListIv.setImageResource(resImgId);
		}
	}

	public void setUploadBtnImageResource(int uploadBtnResimgId) {
		if (null != uploadIv) {
			uploadIv.setImageResource(uploadBtnResimgId);
		}
	}

	public void setUploadFlyClickListener(View.OnClickListener onClickListener) {
		if (null != uploadFly && null != onClickListener) {
			uploadFly.setOnClickListener(onClickListener);
		}
	}

	public void setUploadFlyViewVisible(boolean visible) {
		// Both the instance flag and the view must allow it; otherwise visibility is untouched.
		if (isShowUploadBtn && null != uploadFly) {
			uploadFly.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void settCloseFlyViewVisible(boolean visible) {
		if (null != closeFly) {
			closeFly.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 *
	 * 设置Menu ITem 的弹框
	 * @param menuItemNames
	 * @param curSelectedPos
	 * @param onItemClickListener
	 */
	public void showMenuPopuWindow(String[] menuItemNames, int curSelectedPos,
		AdapterView.OnItemClickListener onItemClickListener) {
		// One bean per label; only index curSelectedPos is marked selected, so an out-of-range
		// position marks none. A null array throws here.
		List<MenuPopWindowBean> menuPopWindowList = new ArrayList<MenuPopWindowBean>();
		for (int i = 0; i < menuItemNames.length; i++) {
			MenuPopWindowBean menuPopWindowBean = new MenuPopWindowBean();
			menuPopWindowBean.setLabel(menuItemNames[i]);
			menuPopWindowBean.setSelected(i == curSelectedPos);
			menuPopWindowList.add(menuPopWindowBean);
		}

		// Dismisses the previous menu before the reference is replaced, so at most one menu of
		// this kind stays open through this object.
		if (null != menuPopwindow) {
			menuPopwindow.dismiss();
		}
		menuPopwindow = new MenuPopwindow(activity, R.style.popwin_anim_down_style, menuPopWindowList);
		menuPopwindow.setOnItemClick(onItemClickListener);
		// 设置窗口宽度.
		menuPopwindow.setWindowWidth(screenWidth / 3);
		// 设置指示箭头位置.
		int arrowTrianglePaddingRight = activity.getResources().getDimensionPixelSize(R.dimen.common_title_btn_left_padding);
		menuPopwindow.setTriangleIvPosition(RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, arrowTrianglePaddingRight,
			0);

		// Anchored to the sort button, so that button must be present in the layout.
		menuPopwindow.showPopupWindow(sortFly, -6, 6, Gravity.RIGHT | Gravity.BOTTOM);
	}

	public void showNewMenuPopuWindow(String[] menuItemNames, int curSelectedPos,
		AdapterView.OnItemClickListener onItemClickListener) {
		List<MenuPopWindowBean> menuPopWindowList = new ArrayList<MenuPopWindowBean>();
		for (int i = 0; i < menuItemNames.length; i++) {
			MenuPopWindowBean menuPopWindowBean = new MenuPopWindowBean();
			menuPopWindowBean.setLabel(menuItemNames[i]);
			menuPopWindowBean.setSelected(i == curSelectedPos);
			menuPopWindowList.add(menuPopWindowBean);
		}

		// Dismisses both menu kinds, so a new-style menu never overlaps an old-style one.
		if (null != menuPopwindow) {
			menuPopwindow.dismiss();
		}
		if (null != newMenuPopwindow) {
			newMenuPopwindow.dismiss();
		}
		newMenuPopwindow = new NewMenuPopwindow(activity, R.style.popwin_anim_down_style, menuPopWindowList);
		newMenuPopwindow.setOnItemClick(onItemClickListener);
		// 设置窗口宽度.
		newMenuPopwindow.setWindowWidth((int) (screenWidth / 2.5f));
		// 设置指示箭头位置.
		newMenuPopwindow.setIndicatorPosition(2);
		newMenuPopwindow.showPopupWindow(sortFly, 0, 10, Gravity.RIGHT | Gravity.BOTTOM);
	}

	/**
	 * Entering edit mode hides sort, makes back INVISIBLE so its slot keeps its space, and shows
	 * select-all and cancel. The margin is zeroed without overwriting the stored default.
	 */
	public void turnToEditMode(boolean isEdit) {
		if (isEdit) {
			setViewGone(sortFly);
			setViewInvisible(backFly);
			setViewVisible(allSelectedFly, cancelFly);
			if (mDefaultTitleRightMargin > 0) {
				setTitleRightMargin(0, false);
			}
		} else {
			// Leaving edit mode does not show the sort button again; it stays as entering edit
			// mode left it.
			setViewVisible(backFly);
			setViewGone(allSelectedFly, cancelFly);
			// Routed through setRightTitleTvVis, so the right title becomes INVISIBLE instead of
			// GONE when the right group is gone.
			setRightTitleTvVis(View.GONE);
			if (mDefaultTitleRightMargin > 0) {
				setTitleRightMargin(mDefaultTitleRightMargin, false);
			}
		}
	}

	/**
	 * Unlike setTitle(String, boolean), this overload does no empty or null check and always runs
	 * the posted max-width pass.
	 */
	public void setTitle(String title, int gravity) {
		mDefaultTitleGravity = gravity;
		titleTv.setGravity(mDefaultTitleGravity);
		titleTv.setText(title);
		// 初始化Title TextView 最大宽度.
		titleTv.post(this::setTitleTvMaxWidth);
	}

	/**
	 * rightMargin is in dp and converted to pixels; isSetDefault decides whether turnToEditMode
	 * will later restore this value.
	 */
	public void setTitleRightMargin(int rightMargin, boolean isSetDefault) {
		if (isSetDefault) {
			mDefaultTitleRightMargin = rightMargin;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleTv.getLayoutParams();
		layoutParams.rightMargin = ScreenUtil.dip2px(titleTv.getContext(), rightMargin);
		titleTv.setLayoutParams(layoutParams);
	}

	/**
	 * animal true takes the placement path in resizeTitleTextWidth. false sets the text
	 * immediately and posts the centred max-width pass. Empty titles are ignored on both paths.
	 */
	public void setTitle(String title, boolean animal) {
		if (TextUtils.isEmpty(title) || null == titleTv) {
			return;
		}
		if (animal) {
			resizeTitleTextWidth(title);
		} else {
			// The choose-file title hides the left title, on this path as well as the animated
			// one.
			if (title.equals(activity.getResources().getString(R.string.choose_file))) {
				setLeftTitleVisibility(View.INVISIBLE);
			}
			titleTv.setText(title);
			titleTv.post(this::setTitleTvMaxWidth);
		}

	}

}
