/*
 * Builds the reader's display-settings panel by inflating a layout and wiring five theme items,
 * two font-size buttons and a flip-mode radio group. Each control is tagged with a ButtonType, so
 * one listener per kind of control can pass the tag to a DisplaySettingObserver. Font size,
 * flipping mode and night theme are read from MgReadSdkPreference. Theme selection stays exclusive
 * because all five items are unchecked before one is checked. updateUIResource reapplies day or
 * night resources and needs the fields init assigns; clear drops the observer, context and view
 * references and empties the layout, so no other method may be called after it.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DisplaySettingView extends RelativeLayout {
    
	public static boolean isUserViewShown = false;
	
	/**
	 * 紧凑排版 
	 */
	public static final int FORMAT_TYPE_COMPACT = 1;
	
	/**
	 * 标准排版
	 */
	public static final int FORMAT_TYPE_STANDARD = 2;
	
	/**
	 * 宽松排版
	 */
	public static final int FORMAT_TYPE_LOOSE = 3;
	
	/**
	 * 用户自定义
	 */
	public static final int FORMAT_TYPE_USER_DEFINED = 4;

	/**
	 * Receives font-size, theme and flip-mode choices. It is null until
	 * setReaderDisplaySettingObserver is called, and every callback checks for null, so earlier
	 * clicks only update local check states or do nothing.
	 */
	protected DisplaySettingObserver mObserver;
	
	/**
	 * 白色背景XML
	 */
	private ThemeItem mWhiteTheme;
	
	/**
	 * 绿色背景XML
	 */
	private ThemeItem mGreenTheme;
	
	/**
	 * 羊皮纸背景XML
	 */
	private ThemeItem mSheepSkinTheme;
	
	/**
	 * 粉色背景XML
	 */
	private ThemeItem mPinkTheme;
	
	/**
	 * 青草绿色背景XML
	 */
	private ThemeItem mGrassyTheme;
	private ImageView mDecreaseFontSize;
	private ImageView mIncreaseFontSize;
	
	private TextView  mFontSizeTv;
	private RadioButton mSlideRb;	
	private RadioButton mStimRb;	
	private RadioButton mTransRb;
	private RadioButton mBrowseRb;
	private RadioButton mNoneRb;
	private RadioGroup  mFlipModeRg;
	private Context mContext;
	
	/**
	 * Both constructors store the context before init, because init inflates from mContext and
	 * later reads colors through it.
	 */
	public DisplaySettingView(Context context){
		super(context);
		this.mContext = context;
		init();
	}
	
	public DisplaySettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	/**
	 * Shared by the increase and decrease buttons; the clicked view's tag (DECREASEBUTTON or
	 * INCREASEBUTTON) tells the observer which one was pressed. The size shown in mFontSizeTv is
	 * not changed here; it is re-read from preferences only when setButtonEnabled runs.
	 */
	private OnClickListener mButtonListener = new OnClickListener(){

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// The enter and exit calls bracket the handler body, and the click is reported to the
			// tracking helper after the observer has been notified.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if(null != mObserver){
				mObserver.onCheckFontSize((ButtonType)v.getTag());
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	};
	
	/**
	 * The local check state is updated before the observer is told, so the highlighted item
	 * changes even when no observer is set.
	 */
	private OnClickListener mThemeButtonClickListener = new OnClickListener(){

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			checkThemeSelectedButton((ButtonType)v.getTag());
			if(null != mObserver){
				mObserver.onCheckTheme((ButtonType)v.getTag());
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	};
	
	/**
	 * 设置主题按钮选择状态
	 * 
	 * @param btnType
	 */
	private void checkThemeSelectedButton(ButtonType btnType){
		// All five items are cleared first, so at most one is checked after the switch; the
		// default branch leaves all of them unchecked.
		mWhiteTheme.setChecked(false);
   		mGreenTheme.setChecked(false);
   		mSheepSkinTheme.setChecked(false);
   		mPinkTheme.setChecked(false);
   		mGrassyTheme.setChecked(false);
   		
		switch (btnType) {
			case THEMEWHITE:
				mWhiteTheme.setChecked(true);
				break;
			case THEMEGREEN:
				mGreenTheme.setChecked(true);
				break;
			case THEMESHEEPSKIN:
				mSheepSkinTheme.setChecked(true);
				break;
			case THEMEPINK:
				mPinkTheme.setChecked(true);
				break;
			case THEMEGRASSY:
				mGrassyTheme.setChecked(true);
				break;
			default:
				break;
		}
		return;
	}
	
    private void init(){
    	LayoutInflater inflater = LayoutInflater.from(mContext);
    	// Inflating with this as the root attaches the layout's children to this view, which is
    	// what lets the findViewById calls below find them.
    	inflater.inflate(R.layout.mg_read_sdk_reader_display_setting_layout, this);    	
    	
    	mWhiteTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_white);
		// The indexes 0 to 4 passed to setTheme are the same values setDisplaySettingValues maps
		// back to items: 0 white, 1 green, 2 sheepskin, 3 pink, 4 grassy.
		mWhiteTheme.setTheme(0);
		mGreenTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_green);
		mGreenTheme.setTheme(1);
		mSheepSkinTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_sheepskin);
		mSheepSkinTheme.setTheme(2);
		mPinkTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_pink);
		mPinkTheme.setTheme(3);
		mGrassyTheme = (ThemeItem) findViewById(R.id.reader_display_setting_theme_grassy);
		mGrassyTheme.setTheme(4);
		
		// The tags are how the shared theme listener tells the five items apart.
		mWhiteTheme.setTag(ButtonType.THEMEWHITE);
		mGreenTheme.setTag(ButtonType.THEMEGREEN);
		mSheepSkinTheme.setTag(ButtonType.THEMESHEEPSKIN);
		mPinkTheme.setTag(ButtonType.THEMEPINK);
		mGrassyTheme.setTag(ButtonType.THEMEGRASSY);
		
		mWhiteTheme.setOnClickListener(mThemeButtonClickListener);
		mGreenTheme.setOnClickListener(mThemeButtonClickListener);
		mSheepSkinTheme.setOnClickListener(mThemeButtonClickListener);
		mPinkTheme.setOnClickListener(mThemeButtonClickListener);
		mGrassyTheme.setOnClickListener(mThemeButtonClickListener);
		
		mFontSizeTv = (TextView)findViewById(R.id.reader_font_size);
		// Concatenating with an empty string turns the int into text; passing the int straight to
		// setText would make TextView treat it as a string resource id.
		mFontSizeTv.setText("" + MgReadSdkPreference.getFontSize());
		
		mDecreaseFontSize = (ImageView)findViewById(R.id.reader_decrease_font);
		mIncreaseFontSize = (ImageView)findViewById(R.id.reader_increase_font);
		
		mDecreaseFontSize.setTag(ButtonType.DECREASEBUTTON);
		mIncreaseFontSize.setTag(ButtonType.INCREASEBUTTON);
		
		mDecreaseFontSize.setOnClickListener(mButtonListener);
		mIncreaseFontSize.setOnClickListener(mButtonListener);
		
		mSlideRb = (RadioButton)findViewById(R.id.reader_display_setting_flip_slide);
		mStimRb  = (RadioButton)findViewById(R.id.reader_display_setting_flip_stimulate);
		mTransRb = (RadioButton)findViewById(R.id.reader_display_setting_flip_translate);
		mBrowseRb = (RadioButton)findViewById(R.id.reader_display_setting_flip_browse);
		mNoneRb	= (RadioButton)findViewById(R.id.reader_display_setting_flip_none);
		
		mSlideRb.setTag(ButtonType.FLIPSMOOTH);
		mStimRb.setTag(ButtonType.FLIPSIMULATE);
		mTransRb.setTag(ButtonType.FLIPTRANSLATE);
		mBrowseRb.setTag(ButtonType.FLIP_BROWSE);
		mNoneRb.setTag(ButtonType.FLIP_NONE);
		
		// Stored modes map as 2 slide, 1 simulate, 3 translate, 4 browse and 0 none; any other
		// value leaves no button checked. Buttons are checked before the group listener is
		// attached below, so restoring the saved mode does not fire onCheckFlipMode.
		int mode = MgReadSdkPreference.getFlippingMode();
		if(mode == 2){
			mSlideRb.setChecked(true);
		}else if(mode == 1){
			mStimRb.setChecked(true);
		}else if(mode == 3){
			mTransRb.setChecked(true);
		}else if (mode == 4) {
			mBrowseRb.setChecked(true);
		}else if (mode == 0) {
			mNoneRb.setChecked(true);
		}
		
		mFlipModeRg = (RadioGroup)findViewById(R.id.reader_display_setting_flip_rg);
		mFlipModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if(null != mObserver){
					// checkedId is the id of the newly checked radio button; looking it up gives
					// its ButtonType tag for the observer.
					mObserver.onCheckFlipMode((ButtonType)findViewById(checkedId).getTag());
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
		
		// Runs last because it uses every field assigned above, including the theme items and
		// radio buttons.
		updateUIResource();
    }
    
    /**
     * Only INCREASEBUTTON and DECREASEBUTTON have an effect: the matching button is enabled or
     * disabled and the size label is refreshed from preferences. Any other type is ignored.
     */
    public void setButtonEnabled(ButtonType btnType, boolean enable){
    	switch(btnType){
    	case INCREASEBUTTON:
    		mIncreaseFontSize.setEnabled(enable);
    		mFontSizeTv.setText("" + MgReadSdkPreference.getFontSize());
    		break;
    	case DECREASEBUTTON:
    		mDecreaseFontSize.setEnabled(enable);
    		mFontSizeTv.setText("" + MgReadSdkPreference.getFontSize());
    		break;
    	default:
    		break;
    	}
    } 
    
	/**
	 * Removes the observer, context and child views and releases their backgrounds. Afterwards the
	 * theme and font fields are null and mContext is null, so updateUIResource, setButtonEnabled
	 * and setDisplaySettingValues cannot be used.
	 */
	public void clear(){
		mObserver = null;
		mContext = null;
		if(null != mDecreaseFontSize){
			mDecreaseFontSize.setBackgroundDrawable(null);
			mDecreaseFontSize = null;
		}
		if(null != mIncreaseFontSize){
			mIncreaseFontSize.setBackgroundDrawable(null);
			mIncreaseFontSize = null;
		}
		if(null != mWhiteTheme){
			mWhiteTheme.setBackgroundDrawable(null);
			mWhiteTheme = null;
		}
		if(null != mGreenTheme){
			mGreenTheme.setBackgroundDrawable(null);
			mGreenTheme = null;
		}
		if(null != mSheepSkinTheme){
			mSheepSkinTheme.setBackgroundDrawable(null);
			mSheepSkinTheme = null;
		}
		if(null != mPinkTheme){
			mPinkTheme.setBackgroundDrawable(null);
			mPinkTheme = null;
		}
		if(null != mGrassyTheme){
			mGrassyTheme.setBackgroundDrawable(null);
			mGrassyTheme = null;
		}
		removeAllViews();
		setBackgroundDrawable(null);
		return;
	}
	
	/**
	 * Maps a theme index to the item that should be checked; for example 2 checks the sheepskin
	 * item. Values outside 0 to 4 leave the current check states untouched, because
	 * checkThemeSelectedButton is never called.
	 */
	public void setDisplaySettingValues(int format){
		switch(format){
			case 0:
				checkThemeSelectedButton(ButtonType.THEMEWHITE);
				break;
			case 1:
				checkThemeSelectedButton(ButtonType.THEMEGREEN);
				break;
			case 2:
				checkThemeSelectedButton(ButtonType.THEMESHEEPSKIN);
				break;
			case 3:
				checkThemeSelectedButton(ButtonType.THEMEPINK);
				break;
			case 4:
				checkThemeSelectedButton(ButtonType.THEMEGRASSY);
				break;
			default:
				break;
		}
	}
	
	public void setReaderDisplaySettingObserver(
			DisplaySettingObserver observer) {
		this.mObserver = observer;
	}
	
	public void onResume()
	{		
	}

	/**
	 * 更新UI
	 */
	public void updateUIResource(){
		
		((LightSettingView)findViewById(R.id.light_setting_layout)).updateUIResource();
		
		// Along with the nested light-setting view refreshed just above, each theme item updates
		// its own appearance.
		mWhiteTheme.updateUIResource();
		mGreenTheme.updateUIResource();
		mSheepSkinTheme.updateUIResource();
		mPinkTheme.updateUIResource();
		mGrassyTheme.updateUIResource();
		
		//如果是夜间模式
		if (MgReadSdkPreference.getNightTheme()) {
			// Night branch: the first flip button takes a left-arc background, the last a
			// right-arc one and the three between a middle one, so together the five look like one
			// segmented control.
			this.setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
			mFontSizeTv.setTextColor(mContext.getResources().getColor(
					R.color.mg_read_sdk_reader_menu_night_blue_color));
			mDecreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_decrease_font_night);
			mIncreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_increase_font_night);
			mDecreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg_night);
			mIncreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg_night);
			mSlideRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_left_arc_bg_night);
			mSlideRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color_night));
			mStimRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
			mStimRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color_night));
			mTransRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
			mTransRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color_night));
			mBrowseRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg_night);
			mBrowseRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color_night));
			mNoneRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_right_arc_bg_night);
			mNoneRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color_night));
		}
		else {
			// Day branch, the mirror of the night branch: every resource set in one branch must
			// also be set in the other, or switching modes would keep the previous mode's drawable
			// or color.
			this.setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);			
			mFontSizeTv.setTextColor(mContext.getResources().getColor(
					R.color.common_blue_color));
			mDecreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_decrease_font);
			mIncreaseFontSize.setImageResource(R.drawable.mg_read_sdk_reader_menu_setting_increase_font);
			mDecreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg);
			mIncreaseFontSize.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_font_bg);
			mSlideRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_left_arc_bg);
			mSlideRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color));
			mStimRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
			mStimRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color));
			mTransRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
			mTransRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color));
			mBrowseRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_middle_bg);
			mBrowseRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color));
			mNoneRb.setBackgroundResource(R.drawable.mg_read_sdk_reader_menu_setting_flip_mode_right_arc_bg);
			mNoneRb.setTextColor(mContext.getResources().getColorStateList(
					R.color.mg_read_sdk_reader_page_mode_text_color));
		}
		return;
	}
	
}
