/*
 * Builds the brightness panel of the reader settings menu. It inflates a layout into this
 * RelativeLayout, wires a seekbar and an auto-brightness checkbox, and keeps both in step with
 * MgReadSdkPreference. Seekbar positions 0–225 map to brightness values 30–255 by adding 30 when
 * reporting and subtracting 30 when restoring. Toggling auto brightness, from the checkbox or its
 * surrounding layout, restores the saved brightness, applies the mode through ScreenLightManager,
 * restyles the controls for the day or night theme and logs a statistics event. Dragging the
 * seekbar unchecks the box and forwards the shifted value to the registered ScrollChangedObserver.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.ScreenLightManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * The layout of the display reading setting pop-up screen light settings
 */
public class LightSettingView extends RelativeLayout {
    
    /**
     * Seekbar for changing the brightness of the light
     */
    private SeekBar mLightSeekBar;
    
    /**
     * The brightnessdown button
     */
    private TextView mDecreaseLightIv;
    
    /**
     * The brightnessup button
     */
    private TextView mIncreaseLightIv;
    
    /**
     * Automatic adjustment of the brightness of the check box
     */
    private CheckBox mAutoBrightnessCb;
    
    /**
	 * Automatic brightness description
     */
    private TextView mAutoBrightnessTv;
    
    /**
     * The brightness of the auto-layout
     */
    private View mAutoBrightLayout;
    
    /**
     * The brightness of the seperator
     */
    private View mAutoBrightSeparator;
    
    
    /**
     * Context.
     */
    private Context mContext;
    
    /**
     * Observer notified when the user drags the brightness seekbar
     */
    private ScrollChangedObserver mObserver;

    public LightSettingView(Context context) {
        super(context);
        // The context must be stored before init(), which uses it to inflate; it must also be an
        // Activity, because setIsSystemBrightMode casts it.
        this.mContext = context;
        init();
    }
    
    public LightSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

	/**
     * Initialize
     */
    private void init() {
		// Inflating with this as the parent attaches the layout's children here, so the
		// findViewById calls below resolve against this view.
		LayoutInflater.from(mContext).inflate(
				R.layout.mg_read_sdk_reader_light_setting_layout, this);
    	mLightSeekBar = (SeekBar) this.findViewById(R.id.light_control_seekbar);
    	mDecreaseLightIv = (TextView)this.findViewById(R.id.decrease_light);
    	mIncreaseLightIv = (TextView)this.findViewById(R.id.increase_light);
        mAutoBrightnessCb = (CheckBox)this.findViewById(R.id.bookreader_light);
        mAutoBrightnessTv = (TextView) this.findViewById(R.id.reader_auto_brightness_tv);
        mAutoBrightLayout = this.findViewById(R.id.reader_display_setting_light_layout);
        mAutoBrightSeparator = this.findViewById(R.id.reader_auto_brightness_separator_line);
        // The max of 225 is set before initBrightMode restores the progress; under the SeekBar
        // default max of 100, a saved brightness of 200 (progress 170) would be clamped to 100.
        setSeekBarChangeListener();
        initBrightMode();

        // The checkbox toggles its own state before onClick runs, so the handler only reads the
        // new state.
        mAutoBrightnessCb.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setCheckSystemLight();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        // A tap on the surrounding layout does not reach the checkbox, so that listener flips the
        // box itself and then takes the same path.
        mAutoBrightLayout.setOnClickListener(mLightingLayoutListener);
    }
    
    /**
     * Initializethe brightness mode
     */
    private void initBrightMode(){
        // The checkbox must be set before setIsSystemBrightMode, because updateUIResource picks
        // its drawables from isChecked().
        mAutoBrightnessCb.setChecked(MgReadSdkPreference.isAutoBright());
        setIsSystemBrightMode(MgReadSdkPreference.isAutoBright());
        
    }
    
    /**
     * Autoadjust the brightness of the setting layout click event
     */
    private OnClickListener mLightingLayoutListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mAutoBrightnessCb.setChecked(!mAutoBrightnessCb.isChecked());
                setCheckSystemLight();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    
    /**
     * Set whether the program use the brightness adjustment
     * 
     */
    private void setCheckSystemLight(){ 
    	setIsSystemBrightMode(mAutoBrightnessCb.isChecked());
        HashMap<String, String> map = new HashMap<String, String>();
        //"1"：bright on
        //"0"：bright off
        map.put("select", mAutoBrightnessCb.isChecked()?"1":"0");
        UemStatistics.onReadPageUemEvent(mContext,"yd_book_readPage_settingMenu_systemBrightness_click",map);
    }
    
    /**
     * Set do the brightness adjustment
     * @param flag
     */
    private void setIsSystemBrightMode(boolean flag){
    	// Every mode change resets the seekbar to the saved brightness; for example, a saved 130
    	// gives progress 100.
    	setProgress(MgReadSdkPreference.getBrightnessValue());
        ScreenLightManager.setIsAutoBright(flag);
        // This cast throws ClassCastException if the view was built with a context that is not an
        // Activity.
        ScreenLightManager.setReaderBright((Activity)mContext,flag);
        updateUIResource();
    }
    
    /**
     * The brightness seekbar data
     */
    private void setSeekBarChangeListener() {
        // Progress 0–225 plus the offset of 30 gives 30–255; fully left reports 30, fully right
        // reports 255.
        mLightSeekBar.setMax(225);
        mLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last user-chosen value with the offset of 30 already applied.
            int mProgress = 0;

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
            	HashMap<String, String> map = new HashMap<String, String>();
            	// Reports the shifted value, so progress 0 is logged as "30".
            	map.put("brightnessValue", "" + (seekBar.getProgress() + 30));
                UemStatistics.onReadPageUemEvent(mContext,"yd_book_readPage_settingMenu_brightnessValue_change",map);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Only the checkbox state changes here: setChecked does not fire the click
                // listener, so the mode, ScreenLightManager and the restyle are not updated until
                // the next toggle.
                mAutoBrightnessCb.setChecked(false);
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Programmatic setProgress calls arrive with fromUser false, so restoring the
                // saved value never notifies the observer.
                if (fromUser) {
                	mProgress = progress + 30;
                    if (mObserver != null) {
                        // The first argument is always 0; the second lies in 30–255.
                        mObserver.notifyScrollChange(0, mProgress);
                    }
                }
            }
        });
    }
    
    /**
     * After this the seekbar, checkbox and observer are null, so onResume, setProgress or
     * updateUIResource would throw NullPointerException; it has to be the last call.
     */
    public void clear() {
        mLightSeekBar = null;
        mAutoBrightnessCb = null;
        mObserver = null;
    }
    
    /**
     * Re-reads the preference and reapplies mode, brightness and styling when the host resumes.
     */
    public void onResume() {
        initBrightMode();
    }
    
    public void registerScrollableIndicatorBarObserver(ScrollChangedObserver observer) {
        // Only one observer is kept; a new registration replaces the old one, and null stops
        // notifications.
        mObserver = observer;
    }
    
    /**
     * Set the progress of the brightness seekbar
     * @param pos
     */
    public void setProgress(int pos) {
        // This is the inverse of the +30 offset: pos 30 gives 0 and pos 255 gives 225. A value
        // below 30 goes negative, and SeekBar clamps it to 0.
        mLightSeekBar.setProgress(pos - 30);
    }
    
    /**
     * Brightness adjustment the UI changes
     */
    public void updateUIResource() {
        // There are four styles, night or day by checked or unchecked. A checked box shows the
        // disabled track and "off" thumb with a highlighted label, while an unchecked box shows
        // the active track.
        if (MgReadSdkPreference.getNightTheme()) {
            if (mAutoBrightnessCb.isChecked()) {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_disable_night);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_off_night));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_night_blue_color));
            } else {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_night);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_night));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_night_grey_color));
            }
            
            mDecreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_down_night);
            mIncreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_up_night);
            mAutoBrightSeparator.setBackgroundResource(R.color.mg_read_sdk_reader_menu_dark_color);
            mAutoBrightnessCb.setBackgroundResource(R.drawable.mg_read_sdk_reader_check_box_bg_night);
            
        } else {
            if (mAutoBrightnessCb.isChecked()) {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_disable);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_off_day));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.common_blue_color));
            } else {
                SeekBarPlus.setProgressDrawableWithBounds(mLightSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg);
                mLightSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day));
                mAutoBrightnessTv.setTextColor(getResources().getColor(R.color.mg_read_sdk_reader_menu_dark_color));
            }
            
            mDecreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_down_day);
            mIncreaseLightIv.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_light_up_day);
            mAutoBrightSeparator.setBackgroundResource(R.color.mg_read_sdk_reader_setting_separator_line_color);
            mAutoBrightnessCb.setBackgroundResource(R.drawable.mg_read_sdk_reader_check_box_bg);
        }
    }
}
