/*
 * Builds a title bar from left, center and right groups of views inflated from one layout, and
 * shows or hides each part from XML attributes read once at construction. The visibility flags
 * filled by initAttrs drive initView and keep gating later calls. Most text, icon and click
 * setters act only when the matching flag is true at call time, so a part hidden in XML must be
 * made visible before it accepts a listener. The right icon can open a popup menu. The popup
 * instance, the per-item enable array and the red-dot array are held here and pushed into the
 * popup when it is shown or updated. Badge counts are stored before they are displayed, so
 * toggling an icon can re-apply them.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.common.util.StringUtils;

public class TopTitleBar extends RelativeLayout {
    /**
     * Center title modes. AUTO cuts the text in code to a length and appends "...". MIDDLE keeps
     * the full text and lets the TextView ellipsize it in the middle on one line.
     */
    public static final int ELLIPSIZE_AUTO = 0;
    public static final int ELLIPSIZE_MIDDLE = 1;
    /**
     * Width in pixels for the center title; zero or below means WRAP_CONTENT.
     */
    private int mCenterTitleWidth = 0;
    private int mCenterTitleEllipsize = 0;

    /**
     * Rotation states for the left title arrow, compared against ivDropStatus by
     * setDropDownIvRotate.
     */
    public static final int DROP_DOWN_IV_DOWN = 0;
    public static final int DROP_DOWN_IV_UP = 1;
    private boolean isLeftTitleVisible, isLeftTextVisible, isLeftIconVisible, isLeftTitleIconVisible, isLeftAddedIconVisible;
    private int mLeftTitleSize, mLeftTitleColor, mLeftTextColor, mLeftIconSrc, mLeftTitleIconSrc, mLeftAddedIconSrc;
    private String mLeftTitleText, mLeftText;
    private boolean isCenterTitleVisible;
    private int mCenterTitleColor, mCenterTitleSize;
    private String mCenterTitleText;
    private boolean isRightIconVisible, isRightTitleVisible, isRightAddedIconVisible, isRightScanIconVisible;
    private int mTitleColor, mRightTitleColor, mRightTitleSize, mRightAddedIconSrc, mRightIconSrc, mRightScanIconSrc;
    private View mRootView;
    private TextView mLeftTv, mLeftTitleTv, mRightTitleTv, mCenterTitleTv;
    /**
     * Container around the left title; setLeftClickEvent attaches to it so that taps anywhere
     * inside it count.
     */
    private RelativeLayout mLeftTitleRl;
    private String mRightTitleText;
    private ImageView mLeftIconIv, mLeftTitleIconIV, mLeftAddedIconIv, mRightIconIv, mRightAddedIconIv, mRightScanIconIv, mRightAddRedPointIv, mRightRedPointIv;
    private TextView mScanRedPointTv, mRightRedPointTv;
    /**
     * Last scan badge count, kept while the scan icon is hidden so setRightScanIconVisible can
     * show it again.
     */
    private int mScanReadPointNumber;
    /**
     * Last count passed to setRightRedPointNumber. It is stored before the visibility check, so
     * getDynamicNumber returns it even when the badge was not drawn.
     */
    private int dynamicNumber;
    private RelativeLayout mRightIconFl;
    private RelativeLayout rlTitle;
    /**
     * Created on first use by setDropDownIvRotate.
     */
    private RotateAnimation animDown;
    private RotateAnimation animUP;
    /**
     * One flag per red-dot source, indexes 0 to 3. The right icon dot shows while any flag is
     * true, and the array is also passed to the popup.
     */
    private Boolean[] redDots = {false, false, false, false};
    // members for colorful popupwindow.
    private TopTitlePopupWindow mPopupWindow;
    /**
     * Per-item enable state for the right popup, sized by initPopState and copied into the popup
     * when it is shown. It stays null until a popup setup method runs.
     */
    private boolean[] enables;
    /**
     * Starts at DOWN to match an arrow that has not been rotated, so a first request for DOWN does
     * nothing.
     */
    private int ivDropStatus = DROP_DOWN_IV_DOWN;

    /**
     * Without an AttributeSet, initAttrs is skipped and every visibility flag keeps Java's default
     * of false, including the center title. initView then sets every part it manages to GONE.
     */
    public TopTitleBar(Context context) {
        super(context);
        initView();
    }

    /**
     * initAttrs must run before initView, because initView reads the flags and resource ids that
     * initAttrs fills.
     */
    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public TopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    public int getDynamicNumber() {
        return dynamicNumber;
    }

    /**
     * Both rotations pivot on the view's center and last 10 ms. setFillAfter keeps the arrow at
     * its end angle after the animation ends: 0 degrees for down, 180 for up.
     */
    private void initAnim() {
        animDown = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animDown.setDuration(10);
        animDown.setFillAfter(true);

        animUP = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animUP.setDuration(10);
        animUP.setFillAfter(true);
    }

    /**
     * Copies each styled attribute into a field, with a fallback when the attribute is absent. The
     * center title defaults to visible with size 28 and the right title to size 24. The left title
     * defaults to size 0, which initView treats as keeping the layout's own size.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Fasdk_TopTitleBar);

        isLeftIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_left_icon_visible, false);
        mLeftIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_left_icon_src, R.drawable.fasdk_selector_back);
        isLeftTextVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_left_text_visible, false);
        mLeftText = ta.getString(R.styleable.Fasdk_TopTitleBar_left_text);
        mLeftTextColor = ta.getColor(R.styleable.Fasdk_TopTitleBar_left_text_color, getResources().getColor(R.color.fasdk_top_title_text_right_activated_color));
        isLeftTitleVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_left_title_visible, false);
        mLeftTitleText = ta.getString(R.styleable.Fasdk_TopTitleBar_left_title_text);
        // Sizes are read as plain integers and applied later in sp units.
        mLeftTitleSize = ta.getInt(R.styleable.Fasdk_TopTitleBar_left_title_size, 0);
        mLeftTitleColor = ta.getColor(R.styleable.Fasdk_TopTitleBar_left_title_color, getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
        isLeftTitleIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_left_title_icon_visible, false);
        mLeftTitleIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_left_title_icon_src, R.mipmap.fasdk_sort_expand_files_icon);
        isLeftAddedIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_left_added_icon_visible, false);
        mLeftAddedIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_left_added_icon_src, R.mipmap.fasdk_close_white);


        isCenterTitleVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_center_title_visible, true);
        mCenterTitleText = ta.getString(R.styleable.Fasdk_TopTitleBar_center_title_text);
        mCenterTitleSize = ta.getInt(R.styleable.Fasdk_TopTitleBar_center_title_size, 28);
        mCenterTitleColor = ta.getColor(R.styleable.Fasdk_TopTitleBar_center_title_color, getResources().getColor(R.color.black_100));


        isRightIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_right_icon_visible, false);
        mRightIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_right_icon_src, R.mipmap.fasdk_album_option);
        isRightTitleVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_right_title_visible, false);
        mRightTitleText = ta.getString(R.styleable.Fasdk_TopTitleBar_right_title_text);
        mRightTitleSize = ta.getInt(R.styleable.Fasdk_TopTitleBar_right_title_size, 24);
        mRightTitleColor = ta.getColor(R.styleable.Fasdk_TopTitleBar_right_title_color, getResources().getColor(R.color.fasdk_top_bar_text_not_activated));

        isRightAddedIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_right_added_icon_visible, false);
        mRightAddedIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_right_added_icon_src, R.mipmap.fasdk_album_upload_pressed);
        isRightScanIconVisible = ta.getBoolean(R.styleable.Fasdk_TopTitleBar_right_scan_icon_visible, false);
        mRightScanIconSrc = ta.getResourceId(R.styleable.Fasdk_TopTitleBar_right_scan_icon_src, R.mipmap.fasdk_scan_icon);
        // Recycling returns the TypedArray to the system pool; every value needed later has
        // already been copied into fields.
        ta.recycle();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this bar and returns the bar itself,
     * so lookups through mRootView search the inflated children. Each part is then either shown
     * with its resource or text, or set GONE so it takes no space.
     */
    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fasdk_layout_topbar, this, true);
        rlTitle = mRootView.findViewById(R.id.fasdk_rl_titlebar);


        mLeftIconIv = mRootView.findViewById(R.id.left_icon_iv);
        if (isLeftIconVisible) {
            mLeftIconIv.setVisibility(VISIBLE);
            mLeftIconIv.setImageResource(mLeftIconSrc);
        } else {
            mLeftIconIv.setVisibility(GONE);
        }


        mLeftTitleTv = mRootView.findViewById(R.id.left_title_tv);
        if (isLeftTitleVisible) {
            mLeftTitleTv.setVisibility(VISIBLE);
            mLeftTitleTv.setText(mLeftTitleText);
            mLeftTitleTv.setTextColor(mLeftTitleColor);
            // A size of 0, the fallback, leaves the text size from the layout untouched.
            if (mLeftTitleSize > 0) {
                mLeftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTitleSize);
            }
        } else {
            mLeftTitleTv.setVisibility(GONE);
        }
        mLeftTitleRl = mRootView.findViewById(R.id.left_title_rl);
        mLeftTitleIconIV = mRootView.findViewById(R.id.left_title_iv);
        if (isLeftTitleIconVisible) {
            mLeftTitleIconIV.setImageResource(mLeftTitleIconSrc);
            mLeftTitleIconIV.setVisibility(VISIBLE);
        } else {
            mLeftTitleIconIV.setVisibility(GONE);
        }
        mLeftTv = mRootView.findViewById(R.id.left_tv);
        if (isLeftTextVisible) {
            mLeftTv.setVisibility(VISIBLE);
            mLeftTv.setText(mLeftText);
            mLeftTv.setTextColor(mLeftTextColor);
        } else {
            mLeftTv.setVisibility(GONE);
        }
        mLeftAddedIconIv = mRootView.findViewById(R.id.left_added_icon_iv);
        if (isLeftAddedIconVisible) {
            mLeftAddedIconIv.setVisibility(VISIBLE);
            mLeftAddedIconIv.setImageResource(mLeftAddedIconSrc);
        } else {
            mLeftAddedIconIv.setVisibility(GONE);
        }
        mCenterTitleTv = mRootView.findViewById(R.id.center_title_tv);
        // The params are cast to RelativeLayout.LayoutParams, so the center title's parent in the
        // layout must be a RelativeLayout. Right after construction, mCenterTitleWidth and
        // mCenterTitleEllipsize are still 0, so the width is WRAP_CONTENT and AUTO mode applies.
        LayoutParams layoutParams = (LayoutParams) mCenterTitleTv.getLayoutParams();
        layoutParams.width = mCenterTitleWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mCenterTitleWidth;
        mCenterTitleTv.setLayoutParams(layoutParams);
        if (mCenterTitleEllipsize == ELLIPSIZE_MIDDLE) {
            mCenterTitleTv.setSingleLine(true);
            mCenterTitleTv.setMaxLines(1);
            mCenterTitleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mCenterTitleTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
        if (isCenterTitleVisible) {
            mCenterTitleTv.setVisibility(VISIBLE);
            if (mCenterTitleText != null) {
                // In AUTO mode, a title longer than 10 as measured by StringUtils.getStrLength is
                // cut to 10 by subEmojiStr and gets "..." appended. A title of length 8 is shown
                // as it is.
                if (mCenterTitleEllipsize == ELLIPSIZE_AUTO) {
                    if (StringUtils.getStrLength(mCenterTitleText) > 10) {
                        String str = StringUtils.subEmojiStr(mCenterTitleText, 10);
                        mCenterTitleTv.setText(str + "...");
                    } else {
                        mCenterTitleTv.setText(mCenterTitleText);
                    }
                } else if (mCenterTitleEllipsize == ELLIPSIZE_MIDDLE) {
                    mCenterTitleTv.setText(mCenterTitleText);
                }
            }
            // Color and size are applied even when no text was given, so a later setCenterTitle
            // keeps them.
            mCenterTitleTv.setTextColor(mCenterTitleColor);
            mCenterTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCenterTitleSize);
        } else {
            mCenterTitleTv.setVisibility(GONE);
        }


        mRightIconFl = mRootView.findViewById(R.id.right_ico_fl);
        mRightIconIv = mRootView.findViewById(R.id.right_icon_iv);
        if (isRightIconVisible) {
            mRightIconIv.setVisibility(VISIBLE);
            mRightIconIv.setImageResource(mRightIconSrc);
        } else {
            mRightIconIv.setVisibility(GONE);
        }
        // These red-dot and badge views are looked up without a flag check. Their visibility stays
        // as the layout defines it until a red-dot or badge setter runs.
        mRightAddRedPointIv = mRootView.findViewById(R.id.right_added_red_point_iv);
        mRightRedPointIv = mRootView.findViewById(R.id.red_point_iv);
        mRightRedPointTv = mRootView.findViewById(R.id.red_point_tv);
        mRightTitleTv = mRootView.findViewById(R.id.right_title_tv);
        if (isRightTitleVisible) {
            mRightTitleTv.setVisibility(VISIBLE);
            mRightTitleTv.setText(mRightTitleText);
            mRightTitleTv.setTextColor(mRightTitleColor);
        } else {
            mRightTitleTv.setVisibility(GONE);
        }
        mRightAddedIconIv = mRootView.findViewById(R.id.right_added_icon_iv);
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setVisibility(VISIBLE);
            mRightAddedIconIv.setImageResource(mRightAddedIconSrc);
        } else {
            mRightAddedIconIv.setVisibility(GONE);
        }
        mRightScanIconIv = mRootView.findViewById(R.id.right_scan_icon_iv);
        if (isRightScanIconVisible) {
            mRightScanIconIv.setVisibility(VISIBLE);
            mRightScanIconIv.setImageResource(mRightScanIconSrc);
        } else {
            mRightScanIconIv.setVisibility(GONE);
        }
        mScanRedPointTv = mRootView.findViewById(R.id.scan_red_point_tv);
        // Applies the stored scan count, which is 0 at construction, so the scan badge starts
        // hidden.
        setScanRedPointNumber(mScanReadPointNumber);

    }

    public View getLeftIcon() {
        return mLeftIconIv;
    }

    public TextView getLeftText() {
        return mLeftTv;
    }

    /**
     * Returns the left title view, not the left text view that getLeftText returns.
     */
    public TextView getLeftTextview() {
        return mLeftTitleTv;
    }

    public View getRightIconFl() {
        return mRightIconFl;
    }

    /**
     * Reads the text currently on the right title view, even when that view is hidden.
     */
    public String getRightTitleText() {
        return mRightTitleTv.getText().toString();
    }

    /**
     * Replaces any earlier array, so enable states set before a popup setup method are discarded.
     * Every entry ends up false, and false is what gets passed to setItemEnable until changed.
     */
    void initPopState(int length) {
        enables = new boolean[length];
        for (int i = 0; i < length; i++) {
            enables[i] = false;
        }
    }


    /**
     * 点击右上角的图标出现弹框的方法
     */
    public void setRightPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, boolean isCanSelect, int[] icons, String[] titles) {
        if (isRightIconVisible) {
            // The enable array is sized by the title count, one entry per menu item.
            initPopState(titles.length);
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 首次点击只设置真正的弹框监听
                    mRightIconIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An existing popup, for example one left by another setup call, is
                            // reused as it is, so the icons, titles and click handler passed here
                            // do not replace it.
                            if (null == mPopupWindow) {
                                mPopupWindow = new TopTitlePopupWindow(getContext(), 400, false);
                                mPopupWindow.setTitles(icons, titles);
                                mPopupWindow.setOnClickEvent(onClickEvent);
                            }
                            // Enable states are re-applied on every show, so changes made through
                            // setRightIconPopupWindowItemEnable take effect on the next tap.
                            if (enables != null) {
                                for (int i = 0; i < enables.length; i++) {
                                    mPopupWindow.setItemEnable(i, enables[i]);
                                }
                            }

                            // offsetX places the popup's right edge 20 px inside the screen's
                            // right edge. For a 1080 px screen, an icon whose left is at 1000 and
                            // a popup width of 400, iconOffset is 80 and offsetX becomes 320 + 20
                            // = 340. Showing at -340 puts the popup from 660 to 1060.
                            int popWidth = mPopupWindow.getWidth();
                            int screenWidth = ScreenUtil.getScreenWidth(TopTitleBar.this.getContext());
                            int iconLeft;
                            int iconLocation[] = new int[2];
                            view.getLocationOnScreen(iconLocation);
                            iconLeft = iconLocation[0];
                            int iconOffset = screenWidth - iconLeft;
                            int offsetX = popWidth - iconOffset;

                            offsetX = offsetX + 20;
                            mPopupWindow.setIsCanSelect(isCanSelect);
                            // The vertical gap is 10 dp, converted to pixels for this screen.
                            mPopupWindow.showAsDropDown(view, -offsetX, ScreenUtil.dip2px(getContext(), 10));

                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike setRightPopupWindow, this listener opens the popup on the first tap and sets the
     * titles and click handler again on every tap. The enable array is sized by icons.length, not
     * by the title count.
     */
    public void setAlbumDetailPageRightIconPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, int[] icons, String... titles) {
        if (isRightIconVisible) {
            initPopState(icons.length);
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The popup is created 150 dp wide on the first tap. On later taps it first
                    // receives the current AlbumDetailActivity.orderByType, and then its titles
                    // are set again.
                    if (null == mPopupWindow) {
                        mPopupWindow = new TopTitlePopupWindow(getContext(), ScreenUtil.dip2px(getContext(), 150), false);
                    } else {
                        mPopupWindow.setOrderByType(AlbumDetailActivity.orderByType);
                    }
                    mPopupWindow.setAlbumDetailPageTitles(icons, titles);
                    mPopupWindow.setOnClickEvent(onClickEvent);
                    if (enables != null) {
                        for (int i = 0; i < enables.length; i++) {
                            mPopupWindow.setItemEnable(i, enables[i]);
                        }
                    }
                    int popWidth = mPopupWindow.getWidth();
                    int screenWidth = ScreenUtil.getScreenWidth(TopTitleBar.this.getContext());
                    int iconLeft;
                    int iconLocation[] = new int[2];
                    v.getLocationOnScreen(iconLocation);
                    iconLeft = iconLocation[0];
                    int iconOffset = screenWidth - iconLeft;
                    int offsetX = popWidth - iconOffset;

                    offsetX = offsetX + 20;
                    // Uses the same horizontal placement as setRightPopupWindow, but a fixed 20 px
                    // vertical gap instead of one given in dp.
                    mPopupWindow.showAsDropDown(v, -offsetX, 20);

                }
            });
        }
    }

    /**
     * Ignored while the left title is hidden; the text is dropped rather than stored for later.
     */
    public void setLeftTitle(String title) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setText(title);
        }
    }

    /**
     * Titles longer than limitLength, as measured by StringUtils.getStrLength, are cut to
     * limitLength by subEmojiStr and get "..." appended. With a limit of 6, a title of length 9
     * becomes 6 characters plus "...".
     */
    public void setLeftTitle(String title, int limitLength) {
        if (isLeftTitleVisible) {
            if (StringUtils.getStrLength(title) > limitLength) {
                String str = StringUtils.subEmojiStr(title, limitLength);
                mLeftTitleTv.setText(str + "...");
            } else {
                mLeftTitleTv.setText(title);
            }
        }
    }

    /**
     * maxEms limits the view's width in ems; it does not cut the text itself.
     */
    public void setLeftTitleMaxEms(int maxLenght) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setMaxEms(maxLenght);

        }
    }

    /**
     * Updates the flag as well as the view, so later left title setters and setLeftClickEvent
     * follow the new state. The enabled state mirrors visibility.
     */
    public void setLeftTitleVisible(boolean visible) {
        isLeftTitleVisible = visible;
        if (isLeftTitleVisible) {
            if (mLeftTitleTv.getVisibility() != VISIBLE) {
                mLeftTitleTv.setVisibility(VISIBLE);
            }
        } else {
            if (mLeftTitleTv.getVisibility() != GONE) {
                mLeftTitleTv.setVisibility(GONE);
            }
        }
        mLeftTitleTv.setEnabled(isLeftTitleVisible);
    }

    /**
     * Follows the same pattern as setLeftTitleVisible; the flag decides whether setLeftClickEvent
     * attaches to the icon later.
     */
    public void setLeftIconVisible(boolean visible) {
        isLeftIconVisible = visible;
        if (isLeftIconVisible) {
            if (mLeftIconIv.getVisibility() != VISIBLE) {
                mLeftIconIv.setVisibility(VISIBLE);
            }
        } else {
            if (mLeftIconIv.getVisibility() != GONE) {
                mLeftIconIv.setVisibility(GONE);
            }
        }
        mLeftIconIv.setEnabled(isLeftIconVisible);
    }

    /**
     * Flag, visibility and enabled state change together. setDropDownIvRotate animates this icon
     * whatever the flag says.
     */
    public void setLeftTitleIconVisible(boolean visible) {
        isLeftTitleIconVisible = visible;
        if (isLeftTitleIconVisible) {
            if (mLeftTitleIconIV.getVisibility() != VISIBLE) {
                mLeftTitleIconIV.setVisibility(VISIBLE);
            }
        } else {
            if (mLeftTitleIconIV.getVisibility() != GONE) {
                mLeftTitleIconIV.setVisibility(GONE);
            }
        }
        mLeftTitleIconIV.setEnabled(isLeftTitleIconVisible);
    }

    /**
     * setLeftAddedClickEvent attaches a listener only while this flag is true, so call this first
     * when showing the icon at runtime.
     */
    public void setLeftAddIconVisible(boolean visible) {
        isLeftAddedIconVisible = visible;
        if (isLeftAddedIconVisible) {
            if (mLeftAddedIconIv.getVisibility() != VISIBLE) {
                mLeftAddedIconIv.setVisibility(VISIBLE);
            }
        } else {
            if (mLeftAddedIconIv.getVisibility() != GONE) {
                mLeftAddedIconIv.setVisibility(GONE);
            }
        }
        mLeftAddedIconIv.setEnabled(isLeftAddedIconVisible);
    }

    public void setLeftAddedClickEvent(OnClickListener onClickListener) {
        if (isLeftAddedIconVisible) {
            mLeftAddedIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * The listener goes to the whole left title container, not only its TextView, and to the left
     * icon. Each target is skipped if its flag is false at call time, and a skipped target keeps
     * any earlier listener.
     */
    public void setLeftClickEvent(OnClickListener onClickListener) {
        if (isLeftTitleVisible) {
            mLeftTitleRl.setOnClickListener(onClickListener);
        }
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(onClickListener);
        }
    }

    public void setLeftText(String text) {
        if (isLeftTextVisible) {
            mLeftTv.setText(text);
        }
    }

    public void setLeftTextClickEvent(OnClickListener onClickListener) {
        if (isLeftTextVisible) {
            mLeftTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Unlike the other left setters, this does not change isLeftTextVisible. It works only when
     * the left text was declared visible, and hiding it leaves setLeftText and
     * setLeftTextClickEvent still acting on the hidden view.
     */
    public void setLeftTextVisible(boolean visible) {
        if (isLeftTextVisible) {
            if (visible) {
                mLeftTv.setVisibility(VISIBLE);
            } else {
                mLeftTv.setVisibility(GONE);
            }
        }
    }

    // 中间
    public void setCenterTitle(String title) {
        // Null or empty titles are ignored and the previous text stays. The title is stored so
        // setCenterTitleEllipsize can re-apply it in a new mode.
        if (isCenterTitleVisible && !TextUtils.isEmpty(title)) {
            mCenterTitleText = title;

            if (mCenterTitleEllipsize == ELLIPSIZE_AUTO) {
                if (StringUtils.getStrLength(mCenterTitleText) > 10) {
                    String str = StringUtils.subEmojiStr(mCenterTitleText, 10);
                    mCenterTitleTv.setText(str + "...");
                } else {
                    mCenterTitleTv.setText(mCenterTitleText);
                }
            } else if (mCenterTitleEllipsize == ELLIPSIZE_MIDDLE) {
                mCenterTitleTv.setText(mCenterTitleText);
            }

        }
    }

    /**
     * Works like setCenterTitle(String) with maxLength in place of the fixed 10, in AUTO mode
     * only. With a limit of 12, a title of length 12 stays whole and one of length 13 is cut to 12
     * plus "...".
     */
    public void setCenterTitle(String title, int maxLength) {
        if (isCenterTitleVisible && !TextUtils.isEmpty(title)) {

            mCenterTitleText = title;

            if (mCenterTitleEllipsize == ELLIPSIZE_AUTO) {
                if (StringUtils.getStrLength(mCenterTitleText) > maxLength) {
                    String str = StringUtils.subEmojiStr(mCenterTitleText, maxLength);
                    mCenterTitleTv.setText(str + "...");
                } else {
                    mCenterTitleTv.setText(mCenterTitleText);
                }
            } else if (mCenterTitleEllipsize == ELLIPSIZE_MIDDLE) {
                mCenterTitleTv.setText(mCenterTitleText);
            }

        }
    }

    public void setCenterTitleAlpha(float alpha) {
        mCenterTitleTv.setAlpha(alpha);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through getResources.
     */
    public void setCenterTitleColor(int centerTitleColorId) {
        mCenterTitleColor = getResources().getColor(centerTitleColorId);
        mCenterTitleTv.setTextColor(mCenterTitleColor);
    }

    /**
     * The flag also gates setCenterTitle, so a title set while the center title is hidden is
     * dropped.
     */
    public void setCenterTitleVisible(boolean visible) {
        isCenterTitleVisible = visible;
        if (isCenterTitleVisible) {
            mCenterTitleTv.setVisibility(VISIBLE);
        } else {
            mCenterTitleTv.setVisibility(GONE);
        }

    }

    /**
     * Values of zero or below select WRAP_CONTENT. The params are replaced only when the width
     * actually changes.
     */
    public void setCenterTitleWidth(int centerTitleWidth) {
        if (mCenterTitleWidth != centerTitleWidth) {
            mCenterTitleWidth = centerTitleWidth;
            if (mCenterTitleTv != null) {
                LayoutParams layoutParams = (LayoutParams) mCenterTitleTv.getLayoutParams();
                layoutParams.width = mCenterTitleWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mCenterTitleWidth;
                mCenterTitleTv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Switching mode resets the TextView's line, ellipsize and gravity settings for the new mode,
     * then re-applies the stored title through setCenterTitle. AUTO cuts the title to 10 again;
     * MIDDLE restores the full text. Any value other than the two constants is stored but changes
     * no view setting.
     */
    public void setCenterTitleEllipsize(int centerTitleEllipsize) {
        if (mCenterTitleEllipsize != centerTitleEllipsize) {
            mCenterTitleEllipsize = centerTitleEllipsize;
            if (mCenterTitleTv != null) {
                if (mCenterTitleEllipsize == ELLIPSIZE_AUTO) {
                    mCenterTitleTv.setSingleLine(false);
                    mCenterTitleTv.setMaxLines(Integer.MAX_VALUE);
                    mCenterTitleTv.setEllipsize(null);
                    mCenterTitleTv.setGravity(Gravity.START | Gravity.TOP);
                } else if (mCenterTitleEllipsize == ELLIPSIZE_MIDDLE) {
                    mCenterTitleTv.setSingleLine(true);
                    mCenterTitleTv.setMaxLines(1);
                    mCenterTitleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    mCenterTitleTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                }
                // A null or empty stored title is skipped inside setCenterTitle, so the view keeps
                // its current text.
                setCenterTitle(mCenterTitleText);
            }
        }
    }

    /**
     * Stores and shows the full title without the AUTO cut. A later setCenterTitleEllipsize change
     * applies its own rules to this stored text.
     */
    public void setCenterTitleWithoutEllipsize(String title) {
        if (isCenterTitleVisible && !TextUtils.isEmpty(title)) {
            if (mCenterTitleTv != null) {
                mCenterTitleText = title;
                mCenterTitleTv.setText(mCenterTitleText);
            }

        }
    }

    public void setCenterClickEvent(OnClickListener onClickListener) {
        if (isCenterTitleVisible) {
            mCenterTitleTv.setOnClickListener(onClickListener);
        }
    }

    // 右侧
    public void setRightTitleText(String title) {
        // Not gated by isRightTitleVisible, so the text can be set while the right title is
        // hidden.
        mRightTitleTv.setText(title);
    }

    public void setRightTextColor(int color) {
        if (isRightTitleVisible) {
            mRightTitleTv.setTextColor(color);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE. It acts only when the
     * right title was declared visible and does not change the flag.
     */
    public void setRightTitleVisible(int visible) {
        if (isRightTitleVisible) {
            mRightTitleTv.setVisibility(visible);
        }
    }

    /**
     * The flag is also checked by setRightClickEvent, the popup setup methods, setRightIconSrc and
     * setRightRedPointNumber, so changing it changes what those calls do.
     */
    public void setRightIconVisible(boolean visible) {
        isRightIconVisible = visible;
        if (isRightIconVisible) {
            if (mRightIconIv.getVisibility() != VISIBLE) {
                mRightIconIv.setVisibility(VISIBLE);
            }
            mRightIconIv.setEnabled(true);
        } else {
            if (mRightIconIv.getVisibility() != GONE) {
                mRightIconIv.setVisibility(GONE);
            }
            mRightIconIv.setEnabled(false);
        }
    }

    //设置右上角img的背景
    public void setRightIconEnable(boolean enable, int resid) {
        // Sets the background resource, not the image, together with the enabled state.
        if (null != mRightIconIv) {
            mRightIconIv.setBackgroundResource(resid);
            mRightIconIv.setEnabled(enable);
        }
    }

    public void setRightAddedIconVisible(boolean visible) {
        isRightAddedIconVisible = visible;
        if (isRightAddedIconVisible) {
            if (mRightAddedIconIv.getVisibility() != VISIBLE) {
                mRightAddedIconIv.setVisibility(VISIBLE);
            }
            mRightAddedIconIv.setEnabled(true);
        } else {
            if (mRightAddedIconIv.getVisibility() != GONE) {
                mRightAddedIconIv.setVisibility(GONE);
            }
            mRightAddedIconIv.setEnabled(false);
        }
    }

    /**
     * Re-applies the stored scan count afterwards, so the badge follows the icon. Hiding the icon
     * hides a badge showing 5, and showing the icon again restores the 5.
     */
    public void setRightScanIconVisible(boolean visible) {
        isRightScanIconVisible = visible;
        if (isRightScanIconVisible) {
            if (mRightScanIconIv.getVisibility() != VISIBLE) {
                mRightScanIconIv.setVisibility(VISIBLE);
            }
            mRightScanIconIv.setEnabled(true);
        } else {
            if (mRightScanIconIv.getVisibility() != GONE) {
                mRightScanIconIv.setVisibility(GONE);
            }
            mRightScanIconIv.setEnabled(false);
        }
        setScanRedPointNumber(mScanReadPointNumber);
    }

    /**
     * Only views whose flag is true at call time change. A later setRightIconVisible call
     * overwrites the icon's enabled state.
     */
    public void setRightClickEnable(boolean enable) {
        if (isRightTitleVisible) {
            mRightTitleTv.setEnabled(enable);
        }
        if (isRightIconVisible) {
            mRightIconIv.setEnabled(enable);
        }
    }

    /**
     * Replaces any popup listener set earlier on the right icon, since a view holds only one click
     * listener.
     */
    public void setRightClickEvent(OnClickListener onClickListener) {

        if (isRightTitleVisible) {
            mRightTitleTv.setOnClickListener(onClickListener);
        }
        if (isRightIconVisible) {
            mRightIconIv.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextClickEvent(OnClickListener onClickListener) {
        if (isRightTitleVisible) {
            mRightTitleTv.setOnClickListener(onClickListener);
        }
    }

    public void setRightAddedClickEvent(OnClickListener onClickListener) {
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setOnClickListener(onClickListener);
        }
    }

    public void setRightScanClickEvent(OnClickListener onClickListener) {
        if (isRightScanIconVisible) {
            mRightScanIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Also moves the right title clear of the right icon by setting its right margin to twice the
     * icon's layout width minus 12. An icon width of 60 px gives a 108 px margin.
     */
    public void setRightTitleSize(int titleSize) {
        if (isRightTitleVisible) {
            mRightTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightIconIv.getLayoutParams();
            LayoutParams layoutParams1 = (LayoutParams) mRightTitleTv.getLayoutParams();
            layoutParams1.rightMargin = layoutParams.width * 2 - 12;
            mRightTitleTv.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Clickable and enabled are set together, so a disabled title neither fires clicks nor looks
     * enabled.
     */
    public void setRightTextClickable(boolean clickable) {
        if (isRightTitleVisible) {
            if (clickable) {
                mRightTitleTv.setClickable(true);
                mRightTitleTv.setEnabled(true);
            } else {
                mRightTitleTv.setClickable(false);
                mRightTitleTv.setEnabled(false);
            }
        }
    }

    /**
     * 根据参数设置左侧标题的颜色
     */
    public void setLeftTextActivate(boolean isLeftTitleBold) {
        // Only the color changes, despite the parameter name. true picks the activated color;
        // false picks the not-activated color, which is also the left title's XML default.
        if (isLeftTitleVisible) {
            if (isLeftTitleBold) {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_activated));
            } else {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }


    /**
     * 根据参数设置右侧标题的颜色
     */
    public void setRightTextActivate(boolean isRightTitleBold) {
        // true picks the focused commit-button color; false picks the not-activated color, which
        // is also the right title's XML default.
        if (isRightTitleVisible) {
            if (isRightTitleBold) {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_commit_btn_focused));
            } else {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }

    /**
     * Positions outside 0 to 3 are ignored. The dot shows while any of the four flags is true:
     * with flags 1 and 3 set, clearing 1 keeps it visible because 3 is still set. INVISIBLE keeps
     * the dot's space in the layout.
     */
    public void setRightRedPointVisibility(int position, boolean show) {
        if (position < 0 || position > 3) {
            return;
        }

        redDots[position] = show;
        boolean isShowRed = false;
        for (boolean isShow : redDots) {
            if (isShow) {
                isShowRed = true;
                break;
            }
        }
        mRightRedPointIv.setVisibility(isShowRed ? View.VISIBLE : View.INVISIBLE);

        // When a popup is held in the field, the whole array is passed to it so its own dots
        // match.
        if (mPopupWindow != null) {
            mPopupWindow.setReadPoints(redDots);
        }

    }

    /**
     * Sets the dot directly without touching redDots, so a later setRightRedPointVisibility call
     * recomputes the dot and may override this.
     */
    public void setRightRedDot(boolean show) {
        mRightRedPointIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Controls the numeric badge view, not the dot image that setRightRedDot uses.
     */
    public void setRightRedPonitVisible(boolean visibole) {
        if (null != mRightRedPointTv) {
            mRightRedPointTv.setVisibility(visibole ? View.VISIBLE : View.GONE);
        }

    }

    public void setRightAddRedDot(boolean show) {
        mRightAddRedPointIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The count is stored first and applied only while the right icon flag is true. 0 hides the
     * badge, 1 to 99 show the number at 12 sp, and anything above 99 shows "99+" at 9 sp, so 150
     * displays "99+". A negative count matches no branch and leaves the badge unchanged.
     */
    public void setRightRedPointNumber(int readPointNumber) {
        dynamicNumber = readPointNumber;
        if (isRightIconVisible) {
            if (readPointNumber == 0) {
                mRightRedPointTv.setVisibility(GONE);


            } else if (readPointNumber > 0 && readPointNumber <= 99) {
                mRightRedPointTv.setVisibility(VISIBLE);
                mRightRedPointTv.setText(readPointNumber + "");
                mRightRedPointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else if (readPointNumber > 99) {
                mRightRedPointTv.setVisibility(VISIBLE);
                mRightRedPointTv.setText("99+");
                mRightRedPointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
        }
    }

    /**
     * Ignored while the right icon is hidden; in that case the new resource is not stored either.
     */
    public void setRightIconSrc(@DrawableRes int resId) {
        if (isRightIconVisible) {
            mRightIconSrc = resId;
            mRightIconIv.setImageResource(mRightIconSrc);
        }
    }

    /**
     * Not gated by isLeftIconVisible, and not stored in mLeftIconSrc.
     */
    public void setLeftICon(@DrawableRes int resId) {
        mLeftIconIv.setImageResource(resId);
    }

    public void setRightAddedIconSrc(@DrawableRes int resId) {
        if (isRightAddedIconVisible) {
            mRightAddedIconSrc = resId;
            mRightAddedIconIv.setImageResource(mRightAddedIconSrc);
        }
    }

    public void setRightScanIconSrc(@DrawableRes int resId) {
        if (isRightScanIconVisible) {
            mRightScanIconSrc = resId;
            mRightScanIconIv.setImageResource(mRightScanIconSrc);
        }
    }

    /**
     * The count is always stored, even when not shown. The badge appears only while the scan icon
     * flag is true and the count is positive. 0, negative counts and a hidden icon all set it
     * GONE, and 100 or more displays "99+".
     */
    public void setScanRedPointNumber(int readPointNumber) {
        mScanReadPointNumber = readPointNumber;
        if (isRightScanIconVisible && readPointNumber > 0) {

            if (readPointNumber <= 99) {
                mScanRedPointTv.setVisibility(VISIBLE);
                mScanRedPointTv.setText(readPointNumber + "");

            } else {
                mScanRedPointTv.setVisibility(VISIBLE);
                mScanRedPointTv.setText("99+");
            }
        } else {
            mScanRedPointTv.setVisibility(GONE);
        }
    }

    /**
     * 根据传入的参数设置左侧文本的大小
     */
    public void setLeftTextSize(int size) {
        // Acts only when the left text was declared visible; the size is applied in sp.
        if (isLeftTextVisible) {
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Fake bold makes the paint draw the existing glyphs thicker; the typeface is not switched.
     */
    public void setLeftTitleBold() {
        if (isLeftTitleVisible) {
            mLeftTitleTv.getPaint().setFakeBoldText(true); // 一般加粗
        }
    }

    /**
     * 根据传入的参数设置左侧标题的大小
     */
    public void setLeftTitleSize(int size) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置左侧icon的点击弹框事件
     */
    public void setUseLeftPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, final Drawable[] icons, final String[] titles, final Boolean[] redPoints) {
        // Each tap builds a new popup in a local variable that shadows the field. Red-dot updates
        // from setRightRedPointVisibility therefore do not reach it.
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow mPopupWindow = new TopTitlePopupWindow(getContext());
                    mPopupWindow.setTitles(icons, titles, redPoints);
                    mPopupWindow.setOnClickEvent(onClickEvent);
                    mPopupWindow.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * 设置右侧icon的点击弹框事件
     */
    public void setUseRightPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, final boolean isCanSelect, final Drawable[] icons, final String[] titles) {
        // Only dots 1 and 3 are copied, as they stand at this call; later changes reach the popup
        // only through setReadPoints in setRightRedPointVisibility. The popup is built here only
        // when the field is empty, so an existing popup keeps its old titles and handler.
        final Boolean[] redPoints = {false, redDots[1], false, redDots[3]};
        if (isRightIconVisible) {
            if (mPopupWindow == null) {
                mPopupWindow = new TopTitlePopupWindow(getContext());
                mPopupWindow.setTitles(icons, titles, redPoints);
                mPopupWindow.setOnClickEvent(onClickEvent);
            }
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.setIsCanSelect(isCanSelect);
                    // The popup opens aligned with the icon's left edge, 150 dp below the anchor.
                    mPopupWindow.showAsDropDown(v, 0, ScreenUtil.dip2px(getContext(), 150));
                }
            });
        }
    }

    /**
     * 设置添加按钮点击的点击弹框
     */
    public void setUseRightAddedIconPopupWindow(TopTitlePopupWindow.OnClickEvent onClickEvent, final Drawable[] icons, final String[] titles, final Boolean[] redPoints) {
        // Works like the left popup: each tap creates a fresh popup that is not stored in the
        // field.
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow mPopupWindow = new TopTitlePopupWindow(getContext());
                    mPopupWindow.setTitles(icons, titles, redPoints);
                    mPopupWindow.setOnClickEvent(onClickEvent);
                    mPopupWindow.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * Skips when the requested state is already current, so repeated calls do not restart the
     * animation. Any running animation is cleared before the new one starts. Any type other than
     * DOWN rotates the arrow up, and the type is stored as given.
     */
    public void setDropDownIvRotate(int type) {
        if (mLeftTitleIconIV == null || type == ivDropStatus) {
            return;
        }
        mLeftTitleIconIV.clearAnimation();
        if (animDown == null || animUP == null) {
            initAnim();
        }
        if (type == DROP_DOWN_IV_DOWN) {
            mLeftTitleIconIV.startAnimation(animDown);
        } else {
            mLeftTitleIconIV.startAnimation(animUP);
        }
        ivDropStatus = type;
    }

    /**
     * Does nothing until a popup is held in the field and the right icon flag is true.
     */
    public void setItemTextColor(int position, boolean iscolor) {
        if (isRightIconVisible && mPopupWindow != null)
            mPopupWindow.setItemTextColor(position, iscolor);
    }

    /**
     * Reads index and enable pairwise, so enable needs at least as many entries as index. Each
     * index must be below the length of enables, and a popup setup method must have sized enables
     * first. The new states reach the popup the next time it is shown.
     */
    public void setRightIconPopupWindowItemEnable(int[] index, boolean[] enable) {
        for (int i = 0; i < index.length; i++) {
            enables[index[i]] = enable[i];
        }
    }

}
