/*
 * Drives a book reader's progress strip: a seek bar ranging over chapter count times 100,
 * previous/next chapter buttons, and a popup showing chapter name and percentage. Callers set the
 * chapter count with updateTotalChapterCount and the chapter list with updateOnlineChapterInfo, or
 * supply a ProgressChapterGetter, then push each page position through updateCurProgress. User
 * drags are split into a chapter index and a percent within that chapter and passed to the
 * registered ProgressObserver. The popup is built lazily by showChapterNamePop and placed by
 * showPop or updatePop. Colours follow the night-theme preference. After clear() the context and
 * child views are null, so most other methods would throw.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CMPopupWindow;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.List;

public class ProgressView extends RelativeLayout {

	/**
	 * 前台外部传进来的数组
	 */
	private List<ChapterListRsp_ChapterInfo> mChapterList = null;
	/**
	 * 当前阅读进度条拖动的百分比
	 */
	private int mProgress = 0;
	/**
	 * Used for inflating layouts and reading resources; set by both constructors before initView
	 * runs, and nulled by clear().
	 */
	private Context mContext;
	/**
	 * Formats the popup percentage with at most two decimals and no trailing zeros, e.g. 61.7f
	 * gives "61.7" and 3.456f gives "3.46".
	 */
	private DecimalFormat mPercentFormat = new DecimalFormat("#.##");

	/**
	 * 上一章按钮
	 */
	protected Button mPreChapterButton;
	/**
	 * 下一章按钮
	 */
	protected Button mNextChapterButton;
	/**
	 * 总的章节数
	 */
	private int mTotalChapterCount = 0;
	/**
	 * 进度条
	 */
	private SeekBarPlus mSeekBar;

	/**
	 * Receives drag, seek and button events; while null those events are dropped.
	 */
	private ProgressObserver mObserver;

	/**
	 * The popup views are created together in showChapterNamePop and reset together to null by
	 * updateCurProgress on a negative percent, so the next show rebuilds them.
	 */
	private View mPopupView;
	private TextView mPopChapterNameView;
	private TextView mPopReaderProgressView;

	/**
	 * Declared as PopupWindow but always built as a CMPopupWindow.
	 */
	private PopupWindow mChapterNamePopupWindow;

	/**
	 * 是在线阅读还是本地阅读
	 */
	private boolean mCanScrollProgress;

	/**禁行*/
	private boolean isLocked = false;

	/**
	 * Background container of the popup, recoloured for day or night.
	 */
	private View mPopupMenu;

	private ImageView mArrowIv;
	/**
	 * Last page passed to updateCurProgress; supplies the chapter name when the bar is not
	 * scrollable and no getter is set.
	 */
	private PageInfo mPageInfo;

	/**
	 * When set, chapter names come from this getter instead of the chapter list or page info.
	 */
	private ProgressChapterGetter mProgressChapterGetter;


	/**
	 * Resets the seek bar maximum, then installs a new listener that replaces any earlier one;
	 * called from initView, updateOnlineChapterInfo and unlockUI.
	 */
	protected void setSeekBarChangeListener() {
		setSeekBarProgress();
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags react, so programmatic setProgress calls from updateCurProgress do
				// not refresh the popup or notify the observer.
				if (fromUser) {
					try {
						mSeekBar.setDrawInitialView(true);
						mProgress = progress;
						mSeekBar.setDrawInitialView(true);
						updateSeekChapter(mProgress);
						if (mObserver != null) {
							mObserver
									.notifyProgressChanging(progress);
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Clears this view's selected state when a drag begins.
				setSelected(false);
			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					mSeekBar.setDrawInitialView(false);
					mProgress = seekBar.getProgress();
					// Values below 1 become 0.
					mProgress = (mProgress - 1) >= 0 ? mProgress : 0;

					// Progress splits into chapter and percent within it, e.g. 1234 with 20
					// chapters gives chapter 12 at 34; the maximum 2000 gives chapter 20, clamped
					// to 19 with percent recomputed as 100.
					int curChapterNO = mProgress / 100;
					int curChapterPercentInChapter = mProgress - curChapterNO * 100;
					if ( curChapterNO >=  mTotalChapterCount){
						curChapterNO = mTotalChapterCount -1;
						curChapterPercentInChapter = mProgress - curChapterNO * 100;
					}

					// A seek is reported only when a non-empty chapter list exists, so a
					// getter-only setup updates the popup but sends no seek.
					if ((null !=  mChapterList )
							&&  (mChapterList.size() >  0)) {
						// Refreshes the popup and returns the chapter ID, which is null unless the
						// list path ran.
						String chapterID = updateSeekChapter(mProgress);

						if (null !=  mObserver ){
							mObserver.seekToChapter(chapterID,
									curChapterNO, curChapterPercentInChapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});
	}

	/**
	 * Maps a seek value to a chapter index, picks the chapter name from the getter, the chapter
	 * list or the current page, and shows it in the popup; returns the chapter ID only when the
	 * name came from the list.
	 */
	private String updateSeekChapter(int value) {
		String chapterID = null;
		String chapterName = null;
		try {
			int curChapterNO = value / 100;
			// Clamps to the last chapter; with a count of zero the index becomes -1, which the
			// list path guards against by returning null first.
			curChapterNO = curChapterNO >= mTotalChapterCount ? mTotalChapterCount - 1
					: curChapterNO;

			if ( mProgressChapterGetter == null ){

				ChapterListRsp_ChapterInfo chapterInfo;
				// Scrollable mode reads the chapter list; otherwise the name of the current page
				// is used.
				if ( mCanScrollProgress ){
					if (null == mChapterList || mTotalChapterCount <= 0) {
						return null;
					}

					chapterInfo = mChapterList.get(curChapterNO);
					// 当前章节的名称
					chapterName = chapterInfo.getChapterName();
					String catalogIndex = chapterInfo.getCatalogIndex();
					String catalogName = chapterInfo.getCatalogName();

					// 章节名中不含卷名时补上卷序号
					if (!chapterName.contains(catalogName)) {
						// Example: a chapter name lacking its catalog name becomes the catalog
						// label resource, then the catalog index, a space, and the original name.
						chapterName = mContext.getResources().getString(R.string.bookreader_catalog_name) + catalogIndex + " " + chapterName;
					}
					chapterID = chapterInfo.getChapterID();
				}else{
					chapterName = mPageInfo.getChapterName();


				}

			}  else{
				chapterName = mProgressChapterGetter.getChapterName(curChapterNO);
			}
			// Since the value is chapter index times 100 plus the in-chapter percent, dividing by
			// the chapter count yields a book percentage, e.g. 1234 / 20 = 61.7.
			float percent = (value * 1.0f) / (mTotalChapterCount);
			showChapterNamePop(chapterName, percent);
		} catch (Exception e) {
			// On failure, such as a null name, the popup is not updated and the chapter ID found
			// so far is returned.
			e.printStackTrace();
		}
		return chapterID;
	}

	/**
	 * 按章节ID查找章节信息，先查看给定位置，再遍历整个列表
	 */
	private ChapterListRsp_ChapterInfo findChapterInfo(String chapterID, int index) {
		if (null != chapterID) {
			if (null != mChapterList && mChapterList.size() > index) {
				ChapterListRsp_ChapterInfo chapterInfo = mChapterList.get(index);
				if (null != chapterInfo && chapterID.equals(chapterInfo.getChapterID())) {
					return chapterInfo;
				}
				for (ChapterListRsp_ChapterInfo item : mChapterList) {
					if (chapterID.equals(item.getChapterID())) {
						return item;
					}
				}
			}
		}
		return null;
	}

	public void setSeekBarProgress() {
		// Sets the maximum to count times 100, e.g. 20 chapters give 2000; a count of zero or
		// below leaves the maximum unchanged.
		if (mTotalChapterCount > 1) {
			mSeekBar.setMax(mTotalChapterCount * 100);
		} else if (mTotalChapterCount == 1) {
			mSeekBar.setMax(mTotalChapterCount * 100);
		}
	}

	/**
	 * Consumes every touch that reaches this layout so it is not passed up to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("ReaderProgressView", "onTouchEvent");
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("ReaderProgressView", "onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Identifies which button was pressed from the ButtonType tag set in initView.
	 */
	private OnClickListener mButtonListener = new OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (mObserver != null) {
				//noinspection deprecation
				mObserver.notifyButtonPressed((ButtonType) v.getTag());
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Runs from the constructors while mCanScrollProgress still holds its default false, so the
	 * seek bar starts disabled until updateOnlineChapterInfo or unlockUI enables it.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.mg_read_sdk_reader_progress_layout, this);

		mSeekBar = (SeekBarPlus) findViewById(R.id.reader_progress_sb);
		mPreChapterButton = (Button) findViewById(R.id.prechapter_button);
		mNextChapterButton = (Button) findViewById(R.id.nextchapter_button);
		//noinspection deprecation
		mPreChapterButton.setTag(ButtonType.PREBUTTON);
		//noinspection deprecation
		mNextChapterButton.setTag(ButtonType.NEXTBUTTON);
		mNextChapterButton.setOnClickListener(mButtonListener);
		mPreChapterButton.setOnClickListener(mButtonListener);
		if (mSeekBar != null) {
			mSeekBar.setCanScroll(mCanScrollProgress);
		}
		if (mCanScrollProgress) {
			setSeekBarChangeListener();
		} else {
			mSeekBar.setEnabled(false);
		}
		updateUIResource();
	}

	/**
	 * Each view is null-checked because the popup may not have been built yet; showChapterNamePop
	 * calls this after building it.
	 */
	private void updatePopupUIResource() {
		if (MgReadSdkPreference.getNightTheme()) {
			if (null != mPopupMenu){
				mPopupMenu.setBackgroundResource(R.drawable.mg_read_sdk_reader_pop_up_background_night);
			}
			if (null != mPopChapterNameView) {
				mPopChapterNameView.setTextColor(mContext.getResources()
						.getColor(R.color.mg_read_sdk_reader_menu_night_font_color));
			}
			if (null != mPopReaderProgressView) {
				mPopReaderProgressView.setTextColor(mContext.getResources()
						.getColor(R.color.mg_read_sdk_reader_menu_night_font_color));
			}
			if (null != mArrowIv){
				mArrowIv.setImageResource(R.drawable.mg_read_sdk_reader_rectangle_down_night);
			}
		} else {
			if (null != mPopupMenu) {
				mPopupMenu.setBackgroundResource(R.drawable.mg_read_sdk_reader_pop_up_background);
			}
			if (null != mPopChapterNameView) {
				mPopChapterNameView.setTextColor(mContext.getResources()
						.getColor(R.color.mg_read_sdk_reader_menu_dark_color));
			}
			if (null != mPopReaderProgressView) {
				mPopReaderProgressView.setTextColor(mContext.getResources()
						.getColor(R.color.mg_read_sdk_reader_menu_dark_color));
			}
			if (null != mArrowIv){
				mArrowIv.setImageResource(R.drawable.mg_read_sdk_reader_rectangle_down);
			}
		}
	}

	/**
	 * Applies day or night colours to the bar, thumb, buttons and popup; call again after the
	 * theme changes.
	 */
	public void updateUIResource() {
		if (MgReadSdkPreference.getNightTheme()) {
			setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
			SeekBarPlus
					.setProgressDrawableWithBounds(mSeekBar,
							R.drawable.mg_read_sdk_reader_seek_bar_bg_night);
			mSeekBar.setThumb(getResources().getDrawable(
					R.drawable.mg_read_sdk_reader_rd_btn_action_bar_night));
			mPreChapterButton.setTextColor(mContext.getResources()
					.getColorStateList(
							R.color.mg_read_sdk_reader_chapter_button_text_color_night));
			mNextChapterButton.setTextColor(mContext.getResources()
					.getColorStateList(
							R.color.mg_read_sdk_reader_chapter_button_text_color_night));
		} else {
			setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
			SeekBarPlus.setProgressDrawableWithBounds(mSeekBar,
					R.drawable.mg_read_sdk_reader_seek_bar_bg);
			mSeekBar.setThumb(getResources().getDrawable(
					R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day));
			mPreChapterButton.setTextColor(mContext.getResources()
					.getColorStateList(
							R.color.mg_read_sdk_reader_chapter_button_text_color));
			mNextChapterButton.setTextColor(mContext.getResources()
					.getColorStateList(
							R.color.mg_read_sdk_reader_chapter_button_text_color));
		}

		updatePopupUIResource();
	}

	/**
	 * Dismisses the popup and releases views, drawables and the context; the view cannot be used
	 * afterwards.
	 */
	public void clear() {
		mObserver = null;
		mContext = null;

		if (mSeekBar != null) {
			mSeekBar.setProgressDrawable(null);
			mSeekBar.setBackgroundDrawable(null);
			mSeekBar = null;
		}
		if (mPreChapterButton != null) {
			mPreChapterButton.setBackgroundDrawable(null);
			mPreChapterButton = null;
		}
		if (mNextChapterButton != null) {
			mNextChapterButton.setBackgroundDrawable(null);
			mNextChapterButton = null;
		}
		if (mPopChapterNameView != null) {
			mPopChapterNameView.destroyDrawingCache();
			mPopChapterNameView = null;
		}
		if (mPopReaderProgressView != null) {
			mPopReaderProgressView.destroyDrawingCache();
			mPopReaderProgressView = null;
		}
		if (mPopupView != null) {
			mPopupView.destroyDrawingCache();
			mPopupView = null;
		}
		if (mChapterNamePopupWindow != null) {
			if (mChapterNamePopupWindow.isShowing()) {
				mChapterNamePopupWindow.dismiss();
			}
			mChapterNamePopupWindow.setBackgroundDrawable(null);
			mChapterNamePopupWindow = null;
		}
		if (mChapterList != null) {
			mChapterList = null;
		}

		removeAllViews();
		setBackgroundDrawable(null);

		mPercentFormat = null;
	}

	/**
	 * Changes only the scroll flag; the listener and enabled state are left as they are.
	 */
	public void setSeekBarCanScroll(boolean can) {
		mCanScrollProgress = can;
		if (mSeekBar != null) {
			mSeekBar.setCanScroll(mCanScrollProgress);
		}
	}

	/**
	 * 更新进度条
	 */
	public void updateCurProgress(PageInfo info, ChapterInfo2Rsp chapterInfo2Rsp, boolean isCache, boolean locked) {
		mPageInfo = info;
		// Locking or unlocking runs only when the lock state changes.
		if (isLocked != locked){
			if (locked){
				lockUI();
			}else {
				unlockUI();
			}
			isLocked = locked;
		}

		if (null != info) {
			float percentInBook = info.getPercentInBook();
			if (percentInBook >= 0) {
				String popChapterName = info.mComplexChapterName;
				// The seek value is count times percent, matching the maximum of count times 100,
				// e.g. 20 chapters at 61.7% give 1234 after truncation.
				int value = (int) (mTotalChapterCount * percentInBook * 100.0f / 100);
				setProgress(value);
				showChapterNamePop(popChapterName, percentInBook * 1.0f);
			} else {
				// A negative book percent drops the popup entirely so the next showChapterNamePop
				// rebuilds it.
				if (mChapterNamePopupWindow != null) {
					if (mChapterNamePopupWindow.isShowing()) {
						mChapterNamePopupWindow.dismiss();
					}
				}
				mChapterNamePopupWindow = null;
				mPopupView = null;
				mPopChapterNameView = null;
				mPopReaderProgressView = null;
			}

			boolean enable = true;

			// Next is enabled when the page has a following chapter or the content is cached.
			if (info.hasNextChapter() || isCache){
				enable = true;
			}else {
				enable = false;
			}
			setButtonEnabled(ButtonType.NEXTBUTTON, enable);

			boolean enablePre  = true;
			if (info.hasPreChapter()){
				enablePre = true;
			}else {
				// Without a previous chapter, previous stays enabled only in single-chapter mode,
				// unless the previous chapter has been confirmed and its ID is null.
				if ((chapterInfo2Rsp == null) || (!chapterInfo2Rsp.mIsSingleChapterMed)) {
					enablePre = false;
				}else {
					if ((chapterInfo2Rsp.mPreChapterConfirmed) && (null == chapterInfo2Rsp.getPrevChapterID()) ){
						enablePre = false;
					}
				}
			}
			setButtonEnabled(ButtonType.PREBUTTON, enablePre);
		}
	}

	public boolean isPopShowing() {
		return mChapterNamePopupWindow != null
				&& mChapterNamePopupWindow.isShowing();
	}

	/**
	 * 更新当前章节的信息
	 * @param chapterList 整本书的章节列表
	 */
	public void updateOnlineChapterInfo(List<ChapterListRsp_ChapterInfo> chapterList) {
		mChapterList = chapterList;
		if ( null == mChapterList  ) {
			mCanScrollProgress = false;

			if (null !=  mSeekBar ) {
				mSeekBar.setCanScroll(mCanScrollProgress);
				mSeekBar.setEnabled(false);
			}
		}else{
			int serverSize = mChapterList.size();
			if (null != mChapterList && serverSize > 0) { //有章节信息
				setSeekBarChangeListener();
				if (serverSize > 0) {
					mCanScrollProgress = true;
					mSeekBar.setEnabled(true);
				}else {
					mSeekBar.setEableScrollToast(false);
				}
			}else {
				mCanScrollProgress = false;
				mSeekBar.setEnabled(false);
			}

			if (null != mSeekBar) {
				mSeekBar.setCanScroll(mCanScrollProgress);
			}
		}


	}

	public void registerScrollableIndicatorBarObserver(ProgressObserver observer) {
		mObserver = observer;
	}

	/**
	 * 显示popwindow
	 *
	 * @param chapterName
	 * @param percent
	 */
	public void showChapterNamePop(String chapterName, float percent) {
		try {
			if (mChapterNamePopupWindow == null) {
				mChapterNamePopupWindow = new CMPopupWindow(mContext);

				((CMPopupWindow)mChapterNamePopupWindow).setIgnoreDayNight(true);
				mChapterNamePopupWindow.setBackgroundDrawable(new BitmapDrawable(
						mContext.getResources()));

				mPopupView = LayoutInflater.from(mContext).inflate(
						R.layout.mg_read_sdk_reader_chapter_progress_pop_window, null);
				mPopupMenu = (mPopupView.findViewById(R.id.reader_chapter_progress_popup_ll));
				mPopChapterNameView = (TextView) mPopupView
						.findViewById(R.id.pop_chapter_name);
				mPopReaderProgressView = (TextView) mPopupView
						.findViewById(R.id.pop_reader_progress);
				mPopReaderProgressView.setVisibility(GONE);
				mArrowIv = (ImageView) mPopupView.findViewById(R.id.reader_progress_pop_percent_arrow_iv);
				mChapterNamePopupWindow.setContentView(mPopupView);
				updatePopupUIResource();
			}

			String chapterStr;
			if (chapterName != null && chapterName.length() != 0) {
				// Whitespace runs collapse to single spaces and names longer than 11 characters
				// keep the first 11 plus "...", e.g. a 15-character name becomes 14 characters.
				String tempStr = chapterName.replaceAll("\\s+", " ");

				if (tempStr.length() > 11) {
					tempStr = tempStr.substring(0, 11);
					tempStr += "...";
				}

				chapterStr = tempStr;
				mPopChapterNameView.setVisibility(View.VISIBLE);
				mPopChapterNameView.setText(chapterStr);
			} else {
				chapterStr = "";
				mPopChapterNameView.setVisibility(View.GONE);
			}

			// The percentage appears only while scrolling is allowed.
			if (mCanScrollProgress) {
				String progressStr = mPercentFormat.format(percent) + "%";
				mPopReaderProgressView.setVisibility(View.VISIBLE);
				mPopReaderProgressView.setText(progressStr);
			} else {
				mPopReaderProgressView.setVisibility(View.GONE);
			}

			mChapterNamePopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mChapterNamePopupWindow
					.setHeight(LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables or disables only the button matching the type; other types are ignored.
	 */
	public void setButtonEnabled(ButtonType type, boolean enabled) {
		switch (type) {
			case PREBUTTON:
				mPreChapterButton.setEnabled(enabled);
				break;
			case NEXTBUTTON:
				mNextChapterButton.setEnabled(enabled);
				break;
		}
	}

	/**
	 * Also resets the seek bar maximum to match the new count.
	 */
	public void updateTotalChapterCount(final int total) {
		mTotalChapterCount = total;
		setSeekBarProgress();
	}

	public void setProgress(int value) {
		mSeekBar.setProgress(value);
	}

	/**
	 * Moves the popup to a new bottom margin only if it is already showing, by dismissing and
	 * reshowing it.
	 */
	public void updatePop(BottomBar mainView, int bottomMargin) {
		if (mChapterNamePopupWindow != null && mChapterNamePopupWindow.isShowing()) {
			mChapterNamePopupWindow.dismiss();
			mChapterNamePopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, bottomMargin);
		}
	}

	/**
	 * Does nothing until showChapterNamePop has built the popup; with showChapter false it just
	 * hides it.
	 */
	public void showPop(BottomBar mainView, int bottomMargin, boolean showChapter) {
		if (null == mChapterNamePopupWindow) {
			return;
		}

		if (showChapter) {
			mChapterNamePopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, bottomMargin);
		} else {
			if (mChapterNamePopupWindow.isShowing()) {
				mChapterNamePopupWindow.dismiss();
			}
		}
	}

	/**
	 * Supplies a chapter name for a zero-based chapter index, which may be -1 when the chapter
	 * count is zero.
	 */
	public interface ProgressChapterGetter{
		/** getChapterName */
		String getChapterName(int chapterIndex);
	}

	public void setProgressChapterGetter(ProgressChapterGetter progressChapterGetter) {
		mProgressChapterGetter = progressChapterGetter;
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ProgressView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setScreenSize(int size, float percent) {

	}

	/**
	 * Disables dragging and both chapter buttons.
	 */
	protected void lockUI() {
		mSeekBar.setEnabled(false);
		setButtonEnabled(ButtonType.NEXTBUTTON, false);
		setButtonEnabled(ButtonType.PREBUTTON, false);
	}

	/**
	 * Enables the seek bar and reinstalls its listener only when chapters are known; both buttons
	 * are enabled regardless.
	 */
	protected void unlockUI() {
		if (mTotalChapterCount > 0) {
			mSeekBar.setEnabled(true);
			setSeekBarChangeListener();
		}
		setButtonEnabled(ButtonType.NEXTBUTTON, true);
		setButtonEnabled(ButtonType.PREBUTTON, true);
	}

	public void setSeekBarDrawInit(boolean drawInit){
		if ( null != mSeekBar) {
			mSeekBar.setDrawInitialView(drawInit);
		}
	}

	public void setUIStatus(boolean enabled){
		mSeekBar.setEnabled(enabled);
	}

	public void setRestButtonEnabled(boolean available) {
	}

}
