/*
 * A title bar with an optional left icon and title, a center title, and an optional right icon and
 * title, all built from one inflated layout. Each constructor with attributes calls initAttrs
 * before initView, because initView reads the visibility flags, texts, sizes and colors that
 * initAttrs fills in. The single-argument constructor skips initAttrs, so every flag keeps Java's
 * default of false and the center title is hidden too. Most setters check the flags, so a listener
 * or style reaches a part only if that part was visible. The right icon's popup is created once,
 * kept in mPopupWindow, and shared with setItemTextColor.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TopTitleBarCheckPicture extends RelativeLayout {
    private View mRootView;
    private ImageView mLeftIconIv;
    private TextView mLeftTitleTv;
    private TextView mCenterTitleTv;
    private ImageView mRightIconIv;
    private TextView mRightTitleTv;
    private int mLeftIconSrc;
    private int mRightIconSrc;
    /**
     * These flags gate most setters. Only isRightIconVisible can change after construction,
     * through setRightIconVisible.
     */
    private boolean isLeftIconVisible;
    private boolean isCenterTitleVisible;
    private boolean isLeftTitleVisible;
    private boolean isRightIconVisible;
    private boolean isRightTitleVisible;
    /**
     * Stays null until setUseRightPopupWindow runs with the right icon visible. After that it is
     * reused for every later call.
     */
    private TopTitlePopupWindow mPopupWindow;
    private String mLeftTitleText;
    private String mCenterTitleText;
    private String mRightTitleText;
    private int mLeftTitleSize;
    private int mCenterTitleSize;
    private int mRightTitleSize;
    private int mLeftTitleColor;
    private int mCenterTitleColor;
    private int mRightTitleColor;


    /**
     * No attributes are read here, so every part of the bar starts GONE.
     */
    public TopTitleBarCheckPicture(Context context) {
        super(context);
        initView();
    }

    public TopTitleBarCheckPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public TopTitleBarCheckPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // Missing attributes fall back to the defaults given in each call. For example, the center
        // title is visible at 18 and the side titles are hidden at 16.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Fasdk_TopTitleBar);

        /**
         *  left
         ******************************************************************/
        isLeftIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_left_icon_visible, false);
        mLeftIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_left_icon_src, R.drawable.fasdk_selector_topbar_back);

        isLeftTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_left_title_visible, false);
        mLeftTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_left_title_text);
        //字体不是px，是sp
        mLeftTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_left_title_size, 16);
        mLeftTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_left_title_color, getResources().getColor(R.color.fasdk_top_bar_text_not_activated));

        /**  center
         ******************************************************************/
        isCenterTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_center_title_visible, true);
        mCenterTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_center_title_text);
        mCenterTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_center_title_size, 18);
        mCenterTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_center_title_color, getResources().getColor(R.color.fasdk_top_bar_center_title_text));

        /**  right
         ******************************************************************/
        isRightIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_icon_visible, false);
        mRightIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_right_icon_src, R.mipmap.fasdk_album_option);

        isRightTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_title_visible, false);
        mRightTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_right_title_text);
        mRightTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_right_title_size, 16);
        mRightTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_right_title_color, getResources().getColor(R.color.fasdk_top_bar_text_not_activated));

        // Every value is already copied into a field, so the array can be returned to the pool
        // here.
        typedArray.recycle();

    }

    private void initView() {
        // attachToRoot is true, so inflate returns this view, and the lookups below search the
        // inflated children.
        mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.fasdk_layout_topbar_check_picture, this, true);

        // Each part is either shown and styled from the attribute fields or set to GONE, so a
        // hidden part takes no space.
        mLeftIconIv = (ImageView) mRootView.findViewById(R.id.left_icon_iv);
        if (isLeftIconVisible) {
            mLeftIconIv.setVisibility(View.VISIBLE);
            mLeftIconIv.setImageResource(mLeftIconSrc);
        } else {
            mLeftIconIv.setVisibility(View.GONE);
        }

        mLeftTitleTv = (TextView) mRootView.findViewById(R.id.left_title_tv);
        if (isLeftTitleVisible) {
            mLeftTitleTv.setVisibility(View.VISIBLE);
            mLeftTitleTv.setTextColor(mLeftTitleColor);
            mLeftTitleTv.setTextSize(mLeftTitleSize);
            // If no left text attribute is given, setText is not called and the layout's own text
            // stays. Text longer than 4 characters is cut to 4 plus "...". For example, "Albums"
            // becomes "Albu...", while a 4-character text is shown whole.
            if(mLeftTitleText!=null){
                if(mLeftTitleText.length()>4){
                    mLeftTitleTv.setText(mLeftTitleText.substring(0,4)+"...");
                }else{
                    mLeftTitleTv.setText(mLeftTitleText);
                }
            }

        } else {
            mLeftTitleTv.setVisibility(View.GONE);
        }

        mCenterTitleTv = (TextView) mRootView.findViewById(R.id.center_title_tv);
        if (isCenterTitleVisible) {
            mCenterTitleTv.setVisibility(View.VISIBLE);
            // A null center text from the attributes is passed to setText as it is.
            mCenterTitleTv.setText(mCenterTitleText);
            mCenterTitleTv.setTextColor(mCenterTitleColor);
            mCenterTitleTv.setTextSize(mCenterTitleSize);
        } else {
            mCenterTitleTv.setVisibility(View.GONE);
        }

        mRightIconIv = (ImageView) mRootView.findViewById(R.id.right_icon_iv);
        if (isRightIconVisible) {
            mRightIconIv.setVisibility(View.VISIBLE);
            mRightIconIv.setImageResource(mRightIconSrc);
        } else {
            mRightIconIv.setVisibility(View.GONE);
        }

        mRightTitleTv = (TextView) mRootView.findViewById(R.id.right_title_tv);
        if (isRightTitleVisible) {
            mRightTitleTv.setVisibility(View.VISIBLE);
            mRightTitleTv.setText(mRightTitleText);
            mRightTitleTv.setTextColor(mRightTitleColor);
            mRightTitleTv.setTextSize(mRightTitleSize);
        } else {
            mRightTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is only attached if the center title was visible at construction. Otherwise the
     * call does nothing.
     */
    public void setCenterClickEvent(View.OnClickListener lister) {
        if (isCenterTitleVisible) {
            mCenterTitleTv.setOnClickListener(lister);
        }
    }



    /**
     * The same listener goes on both the left title and the left icon, but only on the ones that
     * are visible.
     */
    public void setLeftClickEvent(View.OnClickListener lister) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setOnClickListener(lister);
        }
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(lister);
        }
    }

    /**
     * Switches between the activated and not-activated color resources. The color set from the
     * attributes is replaced.
     */
    public void setLeftTextActivate(boolean isActivated) {
        if (isLeftTitleVisible) {
            if (isActivated) {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_activated));
            } else {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }

    /**
     * The size is in sp, the same unit as the attribute value.
     */
    public void setLeftTitleSize(int size) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setTextSize(size);
        }
    }

    /**
     * Calling this after setUseRightPopupWindow replaces the icon's popup listener, because a view
     * keeps only one click listener.
     */
    public void setRightClickEvent(View.OnClickListener lister) {
        if (isRightTitleVisible) {
            mRightTitleTv.setOnClickListener(lister);
        }
        if (isRightIconVisible) {
            mRightIconIv.setOnClickListener(lister);
        }
    }

    /**
     * Besides showing or hiding the icon, this updates the flag. That changes whether later calls
     * to setRightClickEvent, setUseRightPopupWindow and setItemTextColor act on the icon. The icon
     * is disabled while hidden.
     */
    public void setRightIconVisible(boolean isVisible) {
        isRightIconVisible=isVisible;
        if(isRightIconVisible){
            if (mRightIconIv.getVisibility() != View.VISIBLE) {
                mRightIconIv.setVisibility(VISIBLE);
            }
            mRightIconIv.setEnabled(true);
        }else{
            if (mRightIconIv.getVisibility() != View.GONE) {
                mRightIconIv.setVisibility(GONE);
            }
            mRightIconIv.setEnabled(false);
        }
    }

    /**
     * Sets the background, not the image, so the source image from the attributes stays on top. It
     * also ignores isRightIconVisible.
     */
    public void setRightIconEnable(boolean enable,int ResId) {
        if (mRightIconIv!=null ) {
            mRightIconIv.setBackgroundResource(ResId);
            mRightIconIv.setEnabled(enable);
        }
    }

    public void setRightTextActivate(boolean isActivated) {
        if (isRightTitleVisible) {
            if (isActivated) {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_activated));
            } else {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }

    /**
     * Clickable and enabled always change together, so a disabled title also takes its disabled
     * look from any state-based color.
     */
    public void setRightTextClickable(boolean isClickable) {
        if (isRightTitleVisible) {
            if (isClickable) {
                mRightTitleTv.setClickable(true);
                mRightTitleTv.setEnabled(true);
            } else {
                mRightTitleTv.setClickable(false);
                mRightTitleTv.setEnabled(false);
            }
        }
    }

    public void setRightTextColor(int color) {
        if (isRightTitleVisible) {
            mRightTitleTv.setTextColor(color);
        }
    }

    /**
     * Besides setting the size, this sets the title's right margin to twice the icon's layout
     * width minus 12 pixels. For example, an icon width of 48 gives a margin of 84. The icon's
     * params are cast to FrameLayout params and the title's to RelativeLayout params, so the
     * layout's parent types must match these casts.
     */
    public void setRightTitleSize(int size) {
        if (isRightTitleVisible) {

            mRightTitleTv.setTextSize(size);
            FrameLayout.LayoutParams layoutParamsIcon = (FrameLayout.LayoutParams)mRightIconIv.getLayoutParams();
            LayoutParams layoutParamsTitle= (LayoutParams)mRightTitleTv.getLayoutParams();
            layoutParamsTitle.rightMargin=layoutParamsIcon.width*2-12;
            mRightTitleTv.setLayoutParams(layoutParamsTitle);
        }
    }

    /**
     * No visibility check here, so the text is stored even while the title is hidden.
     */
    public void setRightTitleText(String text){
        mRightTitleTv.setText(text);
    }

    /**
     * text must not be null. Longer than 14 characters, it is cut to 14 plus "...". For example, a
     * 20-character title shows 14 characters and the dots.
     */
    public void setCenterTitle(String text) {
        if (isCenterTitleVisible) {
            if (text.length() > 14) {
                mCenterTitleTv.setText(text.substring(0, 14) + "...");
            } else {
                mCenterTitleTv.setText(text);
            }
        }
    }

    /**
     * No visibility check here, so the image changes even while the icon is GONE.
     */
    public void setLeftICon(@DrawableRes int resId) {
        mLeftIconIv.setImageResource(resId);
    }

    /**
     * text must not be null. The same 4-character cut as in initView applies.
     */
    public void setLeftTitle(String text) {
        if (isLeftTitleVisible) {
            if (text.length() > 4) {
                mLeftTitleTv.setText(text.substring(0, 4) + "...");
            } else {
                mLeftTitleTv.setText(text);
            }
        }
    }

    /**
     * Has no effect until setUseRightPopupWindow has created mPopupWindow, and the icon must still
     * be visible.
     */
    public void setItemTextColor(int index, boolean isSpecialColor) {
        if (isRightIconVisible && mPopupWindow != null) {
            mPopupWindow.setItemTextColor(index, isSpecialColor);
        }
    }

    /**
     * The listener installed here only passes the click to the two instrumentation helpers. None
     * of the method's arguments are read.
     */
    public void setRightPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, boolean isCanSelect, String[] titles) {
        if (isRightIconVisible) {
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * A new popup is built on every click from the captured icons, titles and red flags, and then
     * shown below the icon. Nothing is kept between clicks.
     */
    public void setUseLeftPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent, final Drawable[] icons, final String[] titles, final Boolean[] red) {
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // getContext() here is the bar's context, because the anonymous class reaches
                    // the outer view.
                    TopTitlePopupWindow popupWindow = new TopTitlePopupWindow(getContext());
                    popupWindow.setTitles(icons, titles, red);
                    popupWindow.setOnClickEvent(onClickEvent);
                    popupWindow.showAsDropDown(v);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The popup is built only on the first call. Later calls keep the first titles, icons and
     * event, but install a new listener that carries the new isCanSelect.
     */
    public void setUseRightPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, final boolean isCanSelect, Drawable[] icons, String[] titles) {
        if (isRightIconVisible) {
            // Three red flags, all false, are passed with the titles, so no item starts marked.
            // setItemTextColor can change item colors later.
            final Boolean[] redFlags = {false, false, false};
            if (mPopupWindow == null) {
                mPopupWindow = new TopTitlePopupWindow(getContext());
                mPopupWindow.setTitles(icons, titles, redFlags);
                mPopupWindow.setOnClickEvent(onClickEvent);
            }

            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPopupWindow.setIsCanSelect(isCanSelect);
                    // The vertical offset of 18 dp is changed to pixels for the current screen
                    // density before the popup is shown.
                    mPopupWindow.showAsDropDown(v, 0, ScreenUtil.dip2px(getContext(), 18));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
