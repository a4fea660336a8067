/*
 * A configurable top title bar: the constructors read XML attributes into fields, then inflate a
 * layout and show or hide each slot (left icon, left text, left added icon, centre text, right
 * icon, right text, right added icon, scan icon) from those fields. The visibility flags are fixed
 * at construction unless a visibility setter changes them, and most setters check them, so a
 * setter aimed at a hidden slot usually does nothing. The right icon can open a shared popup menu.
 * Its per-item enabled states live in enables, which initPopState must create before
 * setRightIconPopupWindowItemEnable writes to it. Red-dot state for four menu entries lives in
 * redDots, which is summarized on the right icon and passed to the popup.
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
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;

public class CaiyunTopTitleBar extends RelativeLayout {
    /* 根view */
    private View mRootView;
    /**
     * Inner layout that receives mTitleColor as its background, rather than this view itself.
     */
    private RelativeLayout rlTitle;
    /* 标题栏背景颜色 */
    private int mTitleColor;

    /* 标题栏左侧图标 */
    private ImageView mLeftIconIv;
    /**
     * Read once from XML and later changed only by setLeftIconVisible; setLeftClickEvent and
     * setUseLeftPopupWindow check it at the time they are called.
     */
    private boolean isLeftIconVisible;// 左侧图标是否显示
    private int mLeftIconSrc;

    /* 标题栏左侧文字 */
    private TextView mLeftTitleTv;
    private boolean isLeftTitleVisible;// 左侧文字标题是否显示
    private String mLeftTitleText;
    /**
     * Read with getInt and passed straight to TextView.setTextSize, which treats the number as sp;
     * the default is 16.
     */
    private int mLeftTitleSize;
    private int mLeftTitleColor;

    /* 标题栏环绕图标 */
    private ImageView mLeftAddedIconIv;
    private boolean isLeftAddedIconVisible;// 左侧环绕图标是否显示
    private int mLeftAddedIconSrc;
    /* 标题栏中间文字 */
    private TextView mCenterTitleTv;
    private boolean isCenterTitleVisible;// 中间文字标题是否显示
    private String mCenterTitleText;
    private int mCenterTitleSize;
    private int mCenterTitleColor;

    /* 标题栏右侧图标 */
    private ImageView mRightIconIv;
    private boolean isRightIconVisible;// 右侧图标是否显示
    private int mRightIconSrc;
    private ImageView mRightRedPointIv;
    /* 标题栏右侧文本 */
    private TextView mRightTitleTv;
    private boolean isRightTitleVisible;// 右侧文本标题是否显示
    private String mRightTitleText;
    private int mRightTitleSize;
    private int mRightTitleColor;
    private ImageView mRightAddRedPointIv;
    /* 标题栏右侧环绕图标 */
    private ImageView mRightAddedIconIv;
    private boolean isRightAddedIconVisible;// 右侧环绕图标是否显示
    private int mRightAddedIconSrc;

    /* 标题栏右侧扫描图标 */
    private ImageView mRightScanIconIv;
    private boolean isRightScanIconVisible;// 右侧扫描图标是否显示
    private int mRightScanIconSrc;
    /**
     * One flag per popup entry, indices 0 to 3. The right red point stays visible while any flag
     * is true. setUseRightPopupWindow copies only indices 1 and 3 into its menu.
     */
    private Boolean[] redDots = {false, false, false, false};

    /**
     * Shared by setAlbumDetailPageRightIconPopupWindow, setRightPopupWindow and
     * setUseRightPopupWindow. Whichever creates it first builds the instance the others reuse, and
     * setRightPopupWindow and setUseRightPopupWindow set items only at creation.
     */
    private TopTitlePopupWindow mPopupWindow;

    /**
     * Null until initPopState runs; otherwise holds one entry per popup item, pushed to the popup
     * each time it opens.
     */
    private boolean[] enables;

    /**
     * This constructor skips initAttrs, so every field keeps its Java default: all visibility
     * flags are false (the centre title is hidden too), mTitleColor is 0 (a transparent
     * background) and the icon ids are 0.
     */
    public CaiyunTopTitleBar(Context context) {
        super(context);
        initView();
    }

    public CaiyunTopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before initView, because initView only applies whatever the fields
        // already hold.
        initAttrs(attrs);
        initView();
    }

    public CaiyunTopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // Each getter below falls back to its second argument when the attribute is absent; the
        // array is recycled once all values are copied out.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Fasdk_TopTitleBar);
        mTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_title_color
                , getResources().getColor(R.color.fasdk_white));

        isLeftIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_left_icon_visible, false);
        mLeftIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_left_icon_src, R.drawable.fasdk_selector_back);

        isLeftTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_left_title_visible, false);
        // getString returns null when the attribute is absent; the left and right text slots pass
        // that null to setText unchanged.
        mLeftTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_left_title_text);
        mLeftTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_left_title_size, 16);
        mLeftTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_left_title_color
                , getResources().getColor(R.color.fasdk_top_bar_text_not_activated));

        isLeftAddedIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_left_added_icon_visible, false);
        mLeftAddedIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_left_added_icon_src, R.mipmap.fasdk_close_white);

        // The centre title is the only slot that defaults to visible.
        isCenterTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_center_title_visible, true);
        mCenterTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_center_title_text);
        mCenterTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_center_title_size, 18);
        mCenterTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_center_title_color
                , getResources().getColor(R.color.fasdk_top_bar_center_title_text));

        isRightIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_icon_visible, false);
        mRightIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_right_icon_src, R.mipmap.fasdk_album_option);

        isRightTitleVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_title_visible, false);
        mRightTitleText = typedArray.getString(R.styleable.Fasdk_TopTitleBar_right_title_text);
        mRightTitleSize = typedArray.getInt(R.styleable.Fasdk_TopTitleBar_right_title_size, 16);
        mRightTitleColor = typedArray.getColor(R.styleable.Fasdk_TopTitleBar_right_title_color
                , getResources().getColor(R.color.fasdk_top_bar_text_not_activated));

        isRightAddedIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_added_icon_visible, false);
        mRightAddedIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_right_added_icon_src, R.mipmap.fasdk_album_upload_pressed);

        isRightScanIconVisible = typedArray.getBoolean(R.styleable.Fasdk_TopTitleBar_right_scan_icon_visible, false);
        mRightScanIconSrc = typedArray.getResourceId(R.styleable.Fasdk_TopTitleBar_right_scan_icon_src, R.mipmap.fasdk_scan_icon);

        typedArray.recycle();
    }

    private void initView() {
        // With attachToRoot set to true, inflate returns this bar itself, so the findViewById
        // calls search the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fasdk_layout_caiyun_topbar, this, true);

        rlTitle = (RelativeLayout) mRootView.findViewById(R.id.fasdk_rl_titlebar);
        rlTitle.setBackgroundColor(mTitleColor);
        /* 初始化标题栏左侧图标 */
        mLeftIconIv = (ImageView) mRootView.findViewById(R.id.left_icon_iv);
        // Each slot follows the same pattern: if visible, apply the resource; otherwise set GONE,
        // so the slot takes no room in the layout.
        if (isLeftIconVisible) {
            mLeftIconIv.setVisibility(VISIBLE);
            mLeftIconIv.setImageResource(mLeftIconSrc);
        } else {
            mLeftIconIv.setVisibility(GONE);
        }
        mLeftTitleTv = (TextView) mRootView.findViewById(R.id.left_title_tv);
        /* 初始化标题栏左侧文字 */
        if (isLeftTitleVisible) {
            mLeftTitleTv.setVisibility(VISIBLE);
            mLeftTitleTv.setText(mLeftTitleText);
            mLeftTitleTv.setTextColor(mLeftTitleColor);
            mLeftTitleTv.setTextSize(mLeftTitleSize);
        } else {
            mLeftTitleTv.setVisibility(GONE);
        }
        mLeftAddedIconIv = (ImageView) mRootView.findViewById(R.id.left_added_icon_iv);
        /* 初始化标题栏左侧环绕图标 */
        if (isLeftAddedIconVisible) {
            mLeftAddedIconIv.setVisibility(VISIBLE);
            mLeftAddedIconIv.setImageResource(mLeftAddedIconSrc);
        } else {
            mLeftAddedIconIv.setVisibility(GONE);
        }
        mCenterTitleTv = (TextView) mRootView.findViewById(R.id.center_title_tv);
        /* 初始化标题栏中间文字 */
        if (isCenterTitleVisible) {
            mCenterTitleTv.setVisibility(VISIBLE);
            if (mCenterTitleText != null) {
                // Titles longer than 12 characters are cut to 12 plus "...". For example, a
                // 15-character title shows its first 12 characters and the ellipsis, while a title
                // of exactly 12 characters is shown unchanged.
                if (mCenterTitleText.length() > 12) {
                    mCenterTitleTv.setText(mCenterTitleText.substring(0, 12) + "...");
                } else {
                    mCenterTitleTv.setText(mCenterTitleText);
                }
            }
            mCenterTitleTv.setTextColor(mCenterTitleColor);
            mCenterTitleTv.setTextSize(mCenterTitleSize);
        } else {
            mCenterTitleTv.setVisibility(GONE);
        }
        mRightIconIv = (ImageView) mRootView.findViewById(R.id.right_icon_iv);
        /* 初始化标题栏右侧图标 */
        if (isRightIconVisible) {
            mRightIconIv.setVisibility(VISIBLE);
            mRightIconIv.setImageResource(mRightIconSrc);
        } else {
            mRightIconIv.setVisibility(GONE);
        }

        // The two red point views get no visibility here, so they start in whatever state the
        // layout gives them.
        mRightAddRedPointIv = (ImageView) mRootView.findViewById(R.id.right_added_red_point_iv);

        mRightRedPointIv = (ImageView) mRootView.findViewById(R.id.red_point_iv);
        mRightTitleTv = (TextView) mRootView.findViewById(R.id.right_title_tv);
        /* 初始化标题栏右侧文字 */
        if (isRightTitleVisible) {
            mRightTitleTv.setVisibility(VISIBLE);
            mRightTitleTv.setText(mRightTitleText);
            mRightTitleTv.setTextColor(mRightTitleColor);
            mRightTitleTv.setTextSize(mRightTitleSize);
        } else {
            mRightTitleTv.setVisibility(GONE);
        }

        mRightAddedIconIv = (ImageView) mRootView.findViewById(R.id.right_added_icon_iv);
        /* 初始化标题栏右侧环绕图标 */
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setVisibility(VISIBLE);
            mRightAddedIconIv.setImageResource(mRightAddedIconSrc);
        } else {
            mRightAddedIconIv.setVisibility(GONE);
        }
        mRightScanIconIv = (ImageView) mRootView.findViewById(R.id.right_scan_icon_iv);
        /* 初始化扫描按钮 */
        if (isRightScanIconVisible) {
            mRightScanIconIv.setVisibility(VISIBLE);
            mRightScanIconIv.setImageResource(mRightScanIconSrc);
        } else {
            mRightScanIconIv.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier array, so calling it again drops previously set item states. Every
     * entry starts false and is pushed to the popup with setItemEnable on each open.
     */
    void initPopState(int len) {
        enables = new boolean[len];
        for (int i = 0; i < len; i++) {
            enables[i] = false;
        }
    }

    /**
     * Has an effect only if the right icon is visible when called. It sizes enables to
     * resIds.length. Each click creates the popup (150dp wide) if needed, then re-applies the
     * titles, the listener and the item states before showing it.
     */
    public void setAlbumDetailPageRightIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent
            , final int[] resIds, final String... strings) {
        if (isRightIconVisible) {
            initPopState(resIds.length);
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == mPopupWindow) {
                        mPopupWindow = new TopTitlePopupWindow(getContext(),
                                ScreenUtil.dip2px(CaiyunTopTitleBar.this.getContext(), 150f), false);
                    } else {
                        // Runs only when the popup is reused, so the first open does not call
                        // setOrderByType.
                        mPopupWindow.setOrderByType(AlbumDetailActivity.orderByType);
                    }
                    mPopupWindow.setAlbumDetailPageTitles(resIds, strings);
                    mPopupWindow.setOnClickEvent(onClickEvent);
                    if (enables != null) {
                        for (int i = 0; i < enables.length; i++) {
                            mPopupWindow.setItemEnable(i, enables[i]);
                        }
                    }

                    // Uses the width the popup reports, which aligns the popup's right edge with
                    // the screen edge below.
                    int width = mPopupWindow.getWidth();
                    // 获取当前屏幕宽度
                    int screenWidth = ScreenUtil.getScreenWidth(getContext());
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // 计算弹窗的水平偏移量
                    int x = width - (screenWidth - location[0]) + 20;
                    // 20 px below the anchor, without any dp conversion.
                    mPopupWindow.showAsDropDown(v, -x, 20);
                }
            });

        }
    }

    /**
     * The listener is attached only if the centre title was visible when this is called.
     */
    public void setCenterClickEvent(OnClickListener onClickListener) {
        if (isCenterTitleVisible) {
            mCenterTitleTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Applies the same 12-character truncation as initView. A null title throws
     * NullPointerException at length(), unlike initView, which checks for null.
     */
    public void setCenterTitle(String title) {
        if (isCenterTitleVisible) {
            if (title.length() > 12) {
                mCenterTitleTv.setText(title.substring(0, 12) + "...");
            } else {
                mCenterTitleTv.setText(title);
            }
        }
    }

    /**
     * Applied whether or not the centre title is visible.
     */
    public void setCenterTitleAlpha(float alpha) {
        mCenterTitleTv.setAlpha(alpha);
    }

    /**
     * Forwarded only once mPopupWindow exists, which happens on the first click or in
     * setUseRightPopupWindow.
     */
    public void setItemTextColor(int index, boolean active) {
        if (isRightIconVisible && mPopupWindow != null) {
            mPopupWindow.setItemTextColor(index, active);
        }
    }

    public void setLeftAddedClickEvent(OnClickListener onClickListener) {
        if (isLeftAddedIconVisible) {
            mLeftAddedIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * The same listener goes to both the text and the icon, each only if that slot is visible at
     * call time.
     */
    public void setLeftClickEvent(OnClickListener onClickListener) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setOnClickListener(onClickListener);
        }
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Ignores isLeftIconVisible, so it also changes the image of a hidden icon.
     */
    public void setLeftICon(@DrawableRes int resId) {
        mLeftIconIv.setImageResource(resId);
    }

    /**
     * Also sets the enabled state, so a hidden icon is disabled. The image is left as it was.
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
     * Replaces the colour given in XML with one of two fixed resource colours.
     */
    public void setLeftTextActivate(boolean active) {
        if (isLeftTitleVisible) {
            if (active) {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_activated));
            } else {
                mLeftTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }

    public void setLeftTitle(String text) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setText(text);
        }
    }

    public void setLeftTitleSize(int size) {
        if (isLeftTitleVisible) {
            mLeftTitleTv.setTextSize(size);
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so the dot keeps its space and the surrounding views do not shift.
     */
    public void setRightAddRedDot(boolean isShow) {
        mRightAddRedPointIv.setVisibility(isShow ? VISIBLE : View.INVISIBLE);
    }

    public void setRightAddedClickEvent(OnClickListener onClickListener) {
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * The new id is stored only when the icon is visible; otherwise the call is dropped entirely.
     */
    public void setRightAddedIconSrc(@DrawableRes int resId) {
        if (isRightAddedIconVisible) {
            mRightAddedIconSrc = resId;
            mRightAddedIconIv.setImageResource(mRightAddedIconSrc);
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
     * Each view is touched only if its flag is set, so a hidden slot keeps its earlier enabled
     * state.
     */
    public void setRightClickEnable(boolean enable) {
        if (isRightTitleVisible) {
            mRightTitleTv.setEnabled(enable);
        }

        if (isRightIconVisible) {
            mRightIconIv.setEnabled(enable);
        }
    }

    public void setRightClickEvent(OnClickListener onClickListener) {
        if (isRightTitleVisible) {
            mRightTitleTv.setOnClickListener(onClickListener);
        }
        if (isRightIconVisible) {
            mRightIconIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets the background, not the image source, and ignores the visibility flag.
     */
    public void setRightIconEnable(boolean enable, int resId) {
        if (mRightIconIv != null) {
            mRightIconIv.setBackgroundResource(resId);
            mRightIconIv.setEnabled(enable);
        }
    }

    /**
     * The two arrays are parallel: indices[i] receives enables[i], for as many entries as indices
     * has. initPopState must have run, either through setAlbumDetailPageRightIconPopupWindow or
     * through setRightPopupWindow, and every index must be below that length. New values reach the
     * popup only on its next open.
     */
    public void setRightIconPopupWindowItemEnable(int[] indices, boolean[] enables) {
        for (int i = 0; i < indices.length; i++) {
            this.enables[indices[i]] = enables[i];
        }
    }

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

    /**
     * The first click swaps in showListener and calls it at once, so the first tap opens the menu
     * and later taps go straight to showListener.
     */
    public void setRightPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent, final boolean isCanSelect
            , final int[] icons, final String[] titles) {
        if (isRightIconVisible) {
            initPopState(titles.length);
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 首次点击替换监听器并立即弹出菜单
                    OnClickListener showListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == mPopupWindow) {
                                // Titles and listener are set only when the popup is created here;
                                // if another method already created mPopupWindow, that instance's
                                // items are kept.
                                mPopupWindow = new TopTitlePopupWindow(getContext(),400
                                        , false);
                                mPopupWindow.setTitles(icons, titles);
                                mPopupWindow.setOnClickEvent(onClickEvent);
                            }
                            if (enables != null) {
                                for (int i = 0; i < enables.length; i++) {
                                    mPopupWindow.setItemEnable(i, enables[i]);
                                }
                            }

                            int width = mPopupWindow.getWidth();

                            // 获取当前屏幕宽度
                            int screenWidth = ScreenUtil.getScreenWidth(getContext());
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);

                            // 计算弹窗的水平偏移量
                            int x = width - (screenWidth - location[0]) + 20;

                            // Applied on every open, so the latest isCanSelect value always wins.
                            mPopupWindow.setIsCanSelect(isCanSelect);
                            // The vertical offset is 10dp converted to pixels, unlike the fixed 20
                            // px in the album detail variant.
                            mPopupWindow.showAsDropDown(v, -x,
                                    ScreenUtil.dip2px(getContext(), 10));
                        }
                    };
                    mRightIconIv.setOnClickListener(showListener);
                    showListener.onClick(v);
                }
            });
        }
    }

    public void setRightRedDot(boolean isShow) {
        mRightRedPointIv.setVisibility(isShow ? VISIBLE : View.INVISIBLE);
    }

    /**
     * Indices outside 0 to 3 are ignored, matching the four entries of redDots. Example: set index
     * 1 true and the dot shows; set index 3 true, then index 1 false, and it stays visible because
     * index 3 is still true.
     */
    public void setRightRedPointVisibility(int index, boolean active) {
        if (index < 0 || index > 3) {
            return;
        }
        redDots[index] = active;

        boolean show = false;
        for (boolean redDot : redDots) {
            if (redDot) {
                show = true;
                break;
            }
        }
        mRightRedPointIv.setVisibility(show ? VISIBLE : INVISIBLE);
        if (mPopupWindow != null) {
            // Pushes the whole array, so an open popup updates all of its dots at once.
            mPopupWindow.setReadPoints(redDots);
        }
    }

    public void setRightScanClickEvent(OnClickListener onClickListener) {
        if (isRightScanIconVisible) {
            mRightScanIconIv.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextActivate(boolean active) {
        if (isRightTitleVisible) {
            if (active) {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_commit_btn_focused));
            } else {
                mRightTitleTv.setTextColor(getResources().getColor(R.color.fasdk_top_bar_text_not_activated));
            }
        }
    }

    /**
     * Clickable and enabled are always set together.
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

    public void setRightTextColor(int color) {
        if (isRightTitleVisible) {
            mRightTitleTv.setTextColor(color);
        }
    }

    /**
     * The casts need the right icon's parent to be a FrameLayout and the title's parent to be this
     * RelativeLayout type. The margin is twice the icon's layout width minus 12; for example, a 48
     * px icon gives 84 px.
     */
    public void setRightTitleSize(int size) {
        if (isRightTitleVisible) {
            mRightTitleTv.setTextSize(size);
            FrameLayout.LayoutParams rightIcon = (FrameLayout.LayoutParams) mRightIconIv.getLayoutParams();
            LayoutParams textView = (LayoutParams) mRightTitleTv.getLayoutParams();
            textView.rightMargin = rightIcon.width * 2 - 12;
            mRightTitleTv.setLayoutParams(textView);
        }
    }

    /**
     * Ignores isRightTitleVisible, unlike the other right-text setters.
     */
    public void setRightTitleText(String text) {
        mRightTitleTv.setText(text);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE. The change is made only while
     * the XML flag is set, and the flag itself is not updated.
     */
    public void setRightTitleVisible(int visibility) {
        if (isRightTitleVisible) {
            mRightTitleTv.setVisibility(visibility);
        }
    }

    /**
     * Builds a new popup on every click, so nothing carries over between opens. The redPoints
     * passed here are used as given each time.
     */
    public void setUseLeftPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent
            , final Drawable[] icons, final String[] titles, final Boolean[] redPoints) {
        if (isLeftIconVisible) {
            mLeftIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow mUseLeftPopupWindow = new TopTitlePopupWindow(getContext());

                    mUseLeftPopupWindow.setTitles(icons, titles, redPoints);
                    mUseLeftPopupWindow.setOnClickEvent(onClickEvent);
                    mUseLeftPopupWindow.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * Like the left variant, this creates a new popup each click from the arrays captured at
     * setup.
     */
    public void setUseRightAddedIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent
            , final Drawable[] icons, final String[] titles, final Boolean[] redPoints) {
        if (isRightAddedIconVisible) {
            mRightAddedIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow mAddedPopupWindow = new TopTitlePopupWindow(getContext());
                    mAddedPopupWindow.setTitles(icons, titles, redPoints);
                    mAddedPopupWindow.setOnClickEvent(onClickEvent);
                    mAddedPopupWindow.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * Unlike the other right-icon variants, this creates the popup at setup time, not on first
     * click, and never calls initPopState. Red points are a snapshot of redDots indices 1 and 3,
     * with 0 and 2 forced false. After that, setRightRedPointVisibility keeps the dots current
     * through setReadPoints.
     */
    public void setUseRightPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickEvent
            , final boolean isCanSelect, Drawable[] icons, final String[] titles) {
        if (isRightIconVisible) {
            Boolean[] redPoints = new Boolean[]{false, redDots[1], false, redDots[3]};

            if (null == mPopupWindow) {
                mPopupWindow = new TopTitlePopupWindow(getContext());
                mPopupWindow.setTitles(icons, titles, redPoints);
                mPopupWindow.setOnClickEvent(onClickEvent);
            }
            mRightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.setIsCanSelect(isCanSelect);
                    // Opens 150dp below the anchor with no horizontal offset.
                    mPopupWindow.showAsDropDown(view, 0,
                            ScreenUtil.dip2px(getContext(), 150));
                }
            });
        }
    }
}
