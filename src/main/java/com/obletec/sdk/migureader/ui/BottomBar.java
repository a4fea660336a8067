/*
 * Builds the reader's bottom toolbar with four actions: contents, day/night mode, settings and
 * voice. Each action has an icon button inside a clickable layout; both carry the same ButtonType
 * tag and share one listener, which reports that tag to the ToolBarObserver. updateUIResource
 * picks backgrounds, icons, text colour and the mode label from the stored night-theme preference;
 * it runs once during construction and again whenever the owner calls it. clear() releases
 * drawables, child views, the context and the observer, after which the bar is only fit for
 * disposal.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomBar extends RelativeLayout {

    // 目录按钮
    private Button mContentsButton;
    // 日夜间按钮
    private Button mDayModeButton;
    // 设置按钮
    private Button mSettingsButton;
    // 语音按钮
    private Button mVoiceButton;
    /**
     * Labels under each icon; their colour follows the theme chosen in updateUIResource.
     */
    private TextView mContentsTextView;
    private TextView mDayModeTextView;
    private TextView mSettingsTextView;
    private TextView mVoiceTextView;

    // 菜单页
    private LinearLayout mBackgroundLayout;
    /**
     * Clickable areas around each button, tagged like the button inside, so a tap anywhere in the
     * area reports the same action.
     */
    private RelativeLayout mContentsButtonLayout;
    private LinearLayout mDayButtonLayout;
    private RelativeLayout mSettingsButtonLayout;
    private RelativeLayout mVoiceButtonLayout;

    /**
     * Used for inflation and for resource lookups in updateUIResource; clear() sets it to null.
     */
    private Context mContext;

    /**
     * Receives the ButtonType of each tap; null until setBottomBarObserver is called and again
     * after clear.
     */
    private ToolBarObserver mObserver;

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The cast relies on initView having given every view that uses this listener a
            // ButtonType tag; taps arriving with no observer are ignored.
            if (null != mObserver) {
            	mObserver.onBottomBarChecked((ButtonType) v.getTag());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * All three constructors run the same initView, so the bar is built the same way whether
     * created in code or inflated from XML with attributes or a style.
     */
    public BottomBar(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BottomBar(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BottomBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    private void initView() {
        // Inflates straight into this RelativeLayout, so the layout's views become children of the
        // bar and the findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(
                R.layout.mg_read_sdk_reader_bottom_bar, this);

        mBackgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        mContentsButtonLayout = (RelativeLayout) findViewById(R.id.bottom_contents_layout);
        mVoiceButtonLayout = (RelativeLayout) findViewById(R.id.bottom_voice_layout);
        mDayButtonLayout = (LinearLayout) findViewById(R.id.bottom_day_layout);
        mSettingsButtonLayout = (RelativeLayout) findViewById(R.id.bottom_settings_layout);

        mContentsButton = (Button) findViewById(R.id.button_contents);
        mVoiceButton = (Button) findViewById(R.id.button_voice);
        mSettingsButton = (Button) findViewById(R.id.button_settings);
        mDayModeButton = (Button) findViewById(R.id.button_day);
        
        mContentsTextView = (TextView) findViewById(R.id.text_contents);
        mVoiceTextView = (TextView) findViewById(R.id.text_voice);
        mDayModeTextView = (TextView) findViewById(R.id.bottom_day_text);
        mSettingsTextView = (TextView) findViewById(R.id.text_settings);

        // Both each area and its button get the listener, so a tap on the icon itself is reported
        // too, not only a tap on the surrounding area.
        mContentsButtonLayout.setOnClickListener(mOnClickListener);
        mVoiceButtonLayout.setOnClickListener(mOnClickListener);
        mDayButtonLayout.setOnClickListener(mOnClickListener);
        mSettingsButtonLayout.setOnClickListener(mOnClickListener);

        mContentsButton.setOnClickListener(mOnClickListener);
        mVoiceButton.setOnClickListener(mOnClickListener);
        mDayModeButton.setOnClickListener(mOnClickListener);
        mSettingsButton.setOnClickListener(mOnClickListener);

        mContentsButtonLayout.setTag(ButtonType.CONTENTSBUTTON);
        mVoiceButtonLayout.setTag(ButtonType.TTSBUTTON);
        mDayButtonLayout.setTag(ButtonType.DAYMODEBUTTON);
        // The settings action carries FONTSIZE, so the observer receives that value for both the
        // settings button and its area.
        mSettingsButtonLayout.setTag(ButtonType.FONTSIZE);

        mContentsButton.setTag(ButtonType.CONTENTSBUTTON);
        mVoiceButton.setTag(ButtonType.TTSBUTTON);
        mDayModeButton.setTag(ButtonType.DAYMODEBUTTON);
        mSettingsButton.setTag(ButtonType.FONTSIZE);

        // Applies the stored theme right away so the first display matches it.
        updateUIResource();

    }
    /**
     * updateUIResource must not be called afterwards, because it uses the context, buttons and
     * background layout nulled here. Each step checks for null first, so a second call to clear()
     * has nothing left to release.
     */
    public void clear() {
        mContext = null;

        if (mDayModeButton != null) {
            mDayModeButton.setBackgroundDrawable(null);
            mDayModeButton = null;
        }
        if (mContentsButton != null) {
            mContentsButton.setBackgroundDrawable(null);
            mContentsButton = null;
        }

        if (mVoiceButton != null) {
            mVoiceButton.setBackgroundDrawable(null);
            mVoiceButton = null;
        }

        if (mSettingsButton != null) {
            mSettingsButton.setBackgroundDrawable(null);
            mSettingsButton = null;
        }

        if (mDayButtonLayout != null) {
            mDayButtonLayout.removeAllViews();
            mDayButtonLayout.setBackgroundDrawable(null);
            mDayButtonLayout = null;
        }

        if (mContentsButtonLayout != null) {
            mContentsButtonLayout.removeAllViews();
            mContentsButtonLayout.setBackgroundDrawable(null);
            mContentsButtonLayout = null;
        }

        if (mVoiceButtonLayout != null) {
            mVoiceButtonLayout.removeAllViews();
            mVoiceButtonLayout.setBackgroundDrawable(null);
            mVoiceButtonLayout = null;
        }

        if (mSettingsButtonLayout != null) {
            mSettingsButtonLayout.removeAllViews();
            mSettingsButtonLayout.setBackgroundDrawable(null);
            mSettingsButtonLayout = null;
        }
        mObserver = null;

        if (mBackgroundLayout != null) {
            mBackgroundLayout.removeAllViews();
            mBackgroundLayout.setBackgroundDrawable(null);
            mBackgroundLayout = null;
        }

        // Finally detaches whatever children remain on the bar itself and drops its own
        // background.
        removeAllViews();
        setBackgroundDrawable(null);

    }

    public void dismissMenu() {

    }

    public void setOrientation(boolean isScreenLandscape) {

    }

    public void setBottomBarObserver(ToolBarObserver observer) {
        mObserver = observer;
    }

    /**
     * Reads the night-theme preference on every call, so calling it after the preference changes
     * repaints the bar. The night branch uses night icons, the night menu background and grey
     * text; the day branch uses day icons, the tool bar background and dark text.
     */
    public void updateUIResource() {
        int textColor = 0;

        if (MgReadSdkPreference.getNightTheme()) {

            mBackgroundLayout.setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
            textColor = mContext.getResources().getColor(R.color.mg_read_sdk_reader_menu_grey_color);

            mContentsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_catalog_night);
            mVoiceButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_tts_night);
            mSettingsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_set_night);
            mDayModeButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_mode_night);
            // The mode label alternates with the theme: bottom_day text under the night theme,
            // bottom_night text under the day theme.
            mDayModeTextView.setText(mContext.getResources().getText(R.string.bottom_day));

        } else {
        	
        	mBackgroundLayout.setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
            textColor = mContext.getResources().getColor(R.color.mg_read_sdk_reader_menu_dark_color);

            mContentsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_catalog_day);
            mVoiceButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_tts_day);
            mSettingsButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_set_day);
            mDayModeButton.setBackgroundResource(R.drawable.mg_read_sdk_reader_rd_icon_mode_day);
            mDayModeTextView.setText(mContext.getResources().getText(R.string.bottom_night));
            
        }
        
        // All four labels share the one colour picked in the branch above.
        mContentsTextView.setTextColor(textColor);
        mVoiceTextView.setTextColor(textColor);
        mDayModeTextView.setTextColor(textColor);
        mSettingsTextView.setTextColor(textColor);
    }

}
