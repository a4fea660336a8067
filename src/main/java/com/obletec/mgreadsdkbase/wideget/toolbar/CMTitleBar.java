/*
 * Builds a common title bar: the constructor reads boolean styled attributes and a title resource,
 * then inflates a fixed layout into the bar, and onFinishInflate looks up the child views, reads a
 * padding and applies those attributes. Each button's click is forwarded to the constructor's
 * Context, cast to ITitleClickListener, so that Context is where all title events arrive. The bar
 * draws its colour through two image views, one behind the status bar area and one behind the
 * toolbar area, and the background overrides mirror into the toolbar one. onMeasure forces the
 * height from a base dimension plus the status bar height, governed by mIsPaddingTop,
 * isJustStatusBar and the SDK level. Public setters change visibility, text, images and colours
 * after inflation, and most ignore views the layout lacks.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 程序通用标题栏
 */
public class CMTitleBar extends CMToolBar {

    /**
     * 状态栏部分的背景View，与工具栏背景View分开，以便两部分颜色可以不一致。
     * 在代码中修改标题栏颜色时需要同时处理这2个view，请在实例view不为null时才进行处理
     */
    CommonStatusBarImageView ivBgStatusBar;

    /**
     * 工具栏部分的背景View，与状态栏背景View分开，以便两部分颜色可以不一致。
     * 在代码中修改标题栏颜色时需要同时处理这2个view，请在实例view不为null时才进行处理
     */
    CommonToolBarImageView ivBgToolBar;

    // 标题栏容器
    private LinearLayout mTitlebarLyout;

    // 标题
    private TextView mTitleText;

    // 返回按钮
    private ImageView mBackButton;

    // 天气按钮
    private LinearLayout mWeatherButton;

    // 搜索按钮
    private ImageView mSearchButton;

    // 设置按钮
    private ImageView mSettingButton;

    // 书城按钮
    private LinearLayout mBookStoreButton;

    // 个人中心关闭按钮
    private RelativeLayout mPersonalCloseButton;

    // 菜单按钮
    private ImageView mMenuButton;

    // 目录按钮
    private ImageView mCatalogButton;

    // 关闭按钮
    private ImageView mCloseButton;

    // 清除按钮
    private ImageView mClearButton;

    // 流量银行注册按钮
    private TextView mWlanRegistText;

    // 计费提示按钮
    private TextView mBillText;

    // 关闭文字
    private TextView mCloseText;

    // 天气描述信息
    private TextView mWeatherDescriptionInfo;

    // 天气地区信息
    private TextView mWeatherDescriptionArea;

    // 天气图标
    private ImageView mWeatherImage;

    // 更多按钮
    private ImageView mMoreButton;

    // 标题栏底部线
    private View mBottomLine;

    /**
     * Share icon; handleShareOption sets its visibility and click forwarding.
     */
    private ImageView mShareImage;

    // 是否为默认高度
    private boolean mIsDefaultHeight = false;

    // 是否为二级页面标题栏
    private boolean mAttrsIsLevel2Title;
    /**
     * Checked in initView between the level 2 and level 4 cases; the constructor reads no
     * attribute into it.
     */
    private boolean mAttrsIsLevel3Title;
    // 是否为个人中心详情页标题栏
    private boolean mAttrsIsLevel4Title;
    // 是否为非显示返回标题栏
    private boolean mAttrsIsLevel0Title;

    /* 系统版本，大于等于19则增加paddingTop，不管onMeasured计算几次 */
    private boolean mIsPaddingTop = true;

    private boolean isOnMeasured = false;

    /*是否是 just status bar，如果仅仅是statusBar，那么不需要显示其他标题栏的内容*/
    private boolean isJustStatusBar = false;

    // 是否为一级页面标题栏
    private boolean mAttrsIsLevel1Title;

    // 标题
    private int mAttrsText;

    // 天气是否显示
    private boolean mAttrsIsWeatherVisible;

    // 搜索是否显示
    private boolean mAttrsIsSearchVisible;

    // 设置是否显示
    private boolean mAttrsIsSettingVisible;

    // 书城是否显示
    private boolean mAttrsIsBookStoreVisible;

    // 个人中心关闭按钮是否显示
    private boolean mAttrsIsPersonalCloseVisible;

    // 菜单是否显示
    private boolean mAttrsIsMenuVisible;

    // 目录是否显示
    private boolean mAttrsIsCatalogVisible;

    // 流量银行注册按钮是否隐藏
    private boolean mAttrsIsWlanRegistVisible;

    // 关闭按钮是否显示
    private boolean mAttrsIsCloseVisible;

    // 更多按钮是否显示
    private boolean mAttrsMoreVisible;

    // 标题栏底部线是否显示
    private boolean mAttrBottomLineVisible;

    // 分享按钮是否显示
    private boolean mAttrsIsShareVisible;

    // 计费提示按钮是否显示
    private boolean mAttrsIsBillVisible;

    //标题栏文字间距
    private int mTitlebarTextPadding;

    /**
     * Receives every click callback, so the Context passed to the constructor must implement
     * ITitleClickListener or any click throws ClassCastException.
     */
    private Context mContext;

    public CMTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Reads attributes before inflating. The title falls back to a default string resource, the
     * bottom line defaults to shown, and every other flag defaults to false. Child views are not
     * looked up here; that waits for onFinishInflate.
     */
    public CMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typearray = context.obtainStyledAttributes(attrs,
                R.styleable.MgReadSdkCommCMTitleBar);
        mAttrsText = typearray.getResourceId(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_titleText, R.string.cm_title_bar_defalt_text);
        mAttrsIsLevel0Title = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isLevel0Title, false);
        mAttrsIsLevel1Title = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isLevel1Title, false);
        mAttrsIsLevel2Title = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isLevel2Title, false);
        mAttrsIsLevel4Title = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isLevel4Title, false);
        mAttrsIsWeatherVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isWeatherVisible, false);
        mAttrsIsSearchVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isSearchVisible, false);
        mAttrsIsSettingVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isSettingVisible, false);
        mAttrsIsBookStoreVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isBookStoreVisible, false);
        mAttrsIsPersonalCloseVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isPersonalCloseVisible, false);
        mAttrsIsMenuVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isMenuVisible, false);
        mAttrsIsCatalogVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isCatalogVisible, false);
        mAttrsIsWlanRegistVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isWlanRegistVisible, false);
        mAttrsIsCloseVisible = typearray.getBoolean(
                R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isCloseVisible, false);
        mAttrsMoreVisible = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isMoreVisible, false);
        mAttrBottomLineVisible = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isBottomLineVisible, true);
        mAttrsIsShareVisible = typearray
                .getBoolean(R.styleable.MgReadSdkCommCMTitleBar_mg_read_sdk_comm_isShareVisible, false);
        // Must come after the last attribute read, since a recycled TypedArray may not be read
        // again.
        typearray.recycle();
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become direct children of this bar rather
        // than being returned.
        mInflater.inflate(R.layout.mg_read_sdk_comm_cm_title_bar, this, true);
        // ivBgToolBar is still null here, so the override below only sets this view's own
        // background and does not touch the toolbar image.
        setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color_change));

        // 代码中创建时attrs为null
        String xmlHeight = attrs != null
                ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height")
                : null;
        // Integer.valueOf throws NumberFormatException for null (bar built in code) or for a value
        // such as "49dp", and the catch swallows it, so mIsDefaultHeight stays false; only a raw
        // value that parses to WRAP_CONTENT (-2) sets it.
        try {
            int intHeight = Integer.valueOf(xmlHeight);
            if (intHeight == LayoutParams.WRAP_CONTENT) {
                mIsDefaultHeight = true;
            }
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Binds the fields to ids in the inflated layout. Ids absent from the layout give null, which
     * most later code checks for, while a view of another type throws ClassCastException, which
     * onFinishInflate catches.
     */
    private void findView() {
        ivBgStatusBar = (CommonStatusBarImageView) findViewById(R.id.iv_bg_status_bar);
        ivBgToolBar = (CommonToolBarImageView) findViewById(R.id.iv_bg_toolbar);
        mTitlebarLyout = (LinearLayout) findViewById(R.id.titlebar_btn_layout);

        mTitleText = (TextView) findViewById(R.id.titlebar_text);

        mBackButton = (ImageView) findViewById(R.id.titlebar_level_2_back_button);

        mWeatherButton = (LinearLayout) findViewById(R.id.titlebar_button_weather);

        mSearchButton = (ImageView) findViewById(R.id.titlebar_button_search);

        mSettingButton = (ImageView) findViewById(R.id.titlebar_button_setting);

        mBookStoreButton = (LinearLayout) findViewById(R.id.titlebar_button_bookstore);
        mPersonalCloseButton = (RelativeLayout) findViewById(R.id.titlebar_button_personal_close);

        mMenuButton = (ImageView) findViewById(R.id.titlebar_button_menu);

        mCatalogButton = (ImageView) findViewById(R.id.titlebar_button_catalog);

        mCloseButton = (ImageView) findViewById(R.id.titlebar_button_close);

        mClearButton = (ImageView) findViewById(R.id.titlebar_button_clear);

        mWlanRegistText = (TextView) findViewById(R.id.titlebar_text_wlan_regist);

        mBillText = (TextView) findViewById(R.id.titlebar_text_bill);
        mCloseText = (TextView) findViewById(R.id.tv_close);

        mWeatherDescriptionInfo = (TextView) findViewById(R.id.titlebar_button_weather_description_info);

        mWeatherDescriptionArea = (TextView) findViewById(R.id.titlebar_button_weather_description_area);

        mWeatherImage = (ImageView) findViewById(R.id.titlebar_button_weather_image);

        mMoreButton = (ImageView) findViewById(R.id.titlebar_button_more);

        mBottomLine = findViewById(R.id.titlebar_bottom_line);

        titlebarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        mShareImage = (ImageView) findViewById(R.id.titlebar_share_iv);
    }

    /**
     * Must run before initView, whose left-aligned title case uses this padding as the title's
     * right padding.
     */
    private void initData() {
        mTitlebarTextPadding=getResources().getDimensionPixelSize(R.dimen.mg_read_sdk_comm_cm_title_bar_text_padding);
    }

    /**
     * Applies the attribute flags and wires every click listener. Listeners are attached whether
     * or not the attribute shows the view, so a later visibility setter yields a working button.
     * The level flags are tested in the order 0, 1, 2, 3, 4, and only the first true one applies.
     */
    private void initView() {

        // 文字必需要设置
        setTitleText(mAttrsText);
        {

            // The whole back-button block is skipped when the layout lacks the back image,
            // including the listener on the button_back container.
            if (mBackButton != null) {
                // Level 0 centres the title and clears its padding but leaves the back button's
                // visibility as the layout set it.
                if (mAttrsIsLevel0Title) {
                    mTitleText.setGravity(Gravity.CENTER);
                    mTitleText.setPadding(0, 0, 0, 0);
                } else if (mAttrsIsLevel1Title) {
                    mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_myself);
                    mBackButton.setVisibility(View.VISIBLE);
                } else if (mAttrsIsLevel2Title) {
                    mBackButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.mg_read_sdk_comm_icon_common_back));
                    mBackButton.setVisibility(View.VISIBLE);
                } else if (mAttrsIsLevel3Title) {
                    mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_close);
                    mBackButton.setVisibility(View.VISIBLE);
                } else if (mAttrsIsLevel4Title) {
                    mBackButton.setImageResource(R.drawable.mg_read_sdk_comm_title_bar_myself);
                    mBackButton.setVisibility(View.VISIBLE);
                } else {
                    // 标题居左
                    mTitleText.setGravity(Gravity.CENTER_VERTICAL);
                    // No level flag set: title sits left and vertically centred, with padding only
                    // on its right.
                    mTitleText.setPadding(0, 0, mTitlebarTextPadding, 0);
                }

                // 返回按钮回调
                findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
                    // The listener sits on the button_back container rather than on the back
                    // image, so the whole container area is clickable.
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Each listener in this class follows the same order: the network agent's
                        // enter call, the callback to the Context, the exit call, then the
                        // analytics click tracking.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ITitleClickListener) mContext)
                                .onBackClickListener();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // 天气按钮是否显示 回调
        if (mWeatherButton != null) {
            // Only ever makes the weather view visible; a false flag leaves whatever visibility
            // the layout set.
            if (mAttrsIsWeatherVisible) {
                mWeatherButton.setVisibility(View.VISIBLE);
            }

            mWeatherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onWeatherClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 搜索是否显示 回调
        if (mSearchButton != null) {
            // Search uses two views: the image and its button_search container, which gets both
            // the visibility and the click listener.
            if (mAttrsIsSearchVisible) {
                mSearchButton.setVisibility(View.VISIBLE);
                findViewById(R.id.button_search).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onSearchClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 设置是否显示   回调
        if (mSettingButton != null) {
            if (mAttrsIsSettingVisible) {
                mSettingButton.setVisibility(View.VISIBLE);
            }

            mSettingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onSettingClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 书城是否显示   回调
        if (mBookStoreButton != null) {
            if (mAttrsIsBookStoreVisible) {
                mBookStoreButton.setVisibility(View.VISIBLE);
            }

            mBookStoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onBookStoreClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // 个人中心二级页面关闭按钮是否显示   回调
        if (mPersonalCloseButton != null) {
            if (mAttrsIsPersonalCloseVisible) {
                mPersonalCloseButton.setVisibility(View.VISIBLE);
            }

            mPersonalCloseButton.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onPersonalCloseClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 菜单是否显示   回调
        if (mMenuButton != null) {
            if (mAttrsIsMenuVisible) {
                mMenuButton.setVisibility(View.VISIBLE);
            }

            mMenuButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onMenuClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 目录是否显示   回调
        if (mCatalogButton != null) {
            if (mAttrsIsCatalogVisible) {
                mCatalogButton.setVisibility(View.VISIBLE);
            }

            mCatalogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onCatalogClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // 关闭按钮是否显示   回调
        if (mCloseButton != null) {
            if (mAttrsIsCloseVisible) {
                mCloseButton.setVisibility(View.VISIBLE);
            }

            mCloseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onCloseClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 清除按钮是否显示   回调
        if (mClearButton != null) {
            // The clear button is shown by the same close-visible flag as the close button, and
            // its click is bound to the button_clear container.
            if (mAttrsIsCloseVisible) {
                mClearButton.setVisibility(View.VISIBLE);
            }

            findViewById(R.id.button_clear).setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onClearClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // 流量银行注册按钮是否隐藏    回调
        if (mWlanRegistText != null) {
            if (mAttrsIsWlanRegistVisible) {
                mWlanRegistText.setVisibility(View.VISIBLE);
            }

            mWlanRegistText.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onWlanRegistClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // 更多按钮是否显示   回调
        if (mMoreButton != null) {
            if (mAttrsMoreVisible) {
                mMoreButton.setVisibility(View.VISIBLE);
            }

            // Unlike the other callbacks, this one receives the more button view itself.
            mMoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onMoreClickListener(mMoreButton);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 标题栏底部线是否显示
        if (mBottomLine != null) {
            // The attribute defaults to true and this only hides the line; it never forces it
            // visible.
            if (!mAttrBottomLineVisible) {
                mBottomLine.setVisibility(View.GONE);
            }
        }
        // The bill text keeps the layout's visibility unless mAttrsIsBillVisible is true;
        // setBillVisibility changes it later.
        if (mBillText != null) {
            if (mAttrsIsBillVisible) {
                mBillText.setVisibility(View.VISIBLE);
            }
            mBillText.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onBillClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Called from here and from showIvShareImage; each call installs a fresh listener.
        handleShareOption();

        // 6.0以下的版本，状态栏统一使用半透明灰色背景
        if (Build.VERSION.SDK_INT < 23) {
            // Before API 23 the status bar image always gets this fixed translucent dark colour,
            // replacing the layout drawable; setStatusBarColor can still replace it afterwards.
            ivBgStatusBar.setImageDrawable(new ColorDrawable(Color.parseColor("#1A000000")));
        }


        // The status bar background is shown only when top padding is wanted and the device is
        // KitKat (API 19) or newer, matching the extra height onMeasure adds under the same test.
        if (mIsPaddingTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ivBgStatusBar.setVisibility(VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(GONE);
        }
    }


    /**
     * Replaces the back image chosen by the level flags in initView.
     */
    public void changeBackBg(int resourceId){
        if (mBackButton!=null) {
            mBackButton.setImageResource(resourceId);
        }
    }

    public ImageView getmBackButton() {
        return mBackButton;
    }

    /**
     * When the share flag is set, it shows both the share icon and the book store container, then
     * forwards share clicks to the Context.
     */
    public void handleShareOption(){
        if (mShareImage!=null) {
            if (mAttrsIsShareVisible) {
                mShareImage.setVisibility(View.VISIBLE);
                mBookStoreButton.setVisibility(View.VISIBLE);
            }
            mShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ((ITitleClickListener) mContext)
                            .onShareClickListener();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Hides the search container and removes its listener; setSearchVisibility only affects the
     * image, so it cannot undo this.
     */
    public void interceptSearchClick(){
        findViewById(R.id.button_search).setVisibility(View.GONE);
        findViewById(R.id.button_search).setOnClickListener(null);
    }

    /**
     * Keeps only the backgrounds. The padding flag changes the height at the next measure, but the
     * status bar image's visibility set in initView is not updated here.
     */
    public void makeJustBg(boolean paddingTop) {
        this.mIsPaddingTop = paddingTop;
        closeAllChildButBg();
    }

    /**
     * @param justStatusBar,如果设置为true，那么仅仅显示statusBar
     */
    public void makeJustStatusBar(boolean justStatusBar) {
        // onMeasure reads this flag, so with true the bar measures to the status bar height on
        // KitKat and newer, or zero below it.
        this.isJustStatusBar = justStatusBar;
        titlebarLayout.setVisibility(justStatusBar ? View.GONE : View.VISIBLE);
        ivBgToolBar.setVisibility(justStatusBar ? View.GONE : View.VISIBLE);
        // Passing false makes the bottom line visible even if the attribute or
        // setAttrBottomLineVisible had hidden it.
        mBottomLine.setVisibility(justStatusBar ? View.GONE : View.VISIBLE);
        // The status bar image follows only the SDK level here, not justStatusBar or
        // mIsPaddingTop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ivBgStatusBar.setVisibility(View.VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(View.GONE);
        }
        invalidate();
    }

    /**
     * Inner title content container, assigned in findView; hiding it hides the text and buttons
     * but not the backgrounds.
     */
    private RelativeLayout titlebarLayout;

    /**
     * Leaves both background images untouched, so only the coloured strip remains.
     */
    private void closeAllChildButBg() {
        titlebarLayout.setVisibility(GONE);
        mBottomLine.setVisibility(GONE);
        invalidate();
    }

    /**
     * Removing then re-adding moves the close button to the end of the container's children. It
     * must be a direct child of mTitlebarLyout, or addView throws because it still has another
     * parent.
     */
    public void moveCloseButtonLast() {
        mTitlebarLyout.removeView(mCloseButton);
        mTitlebarLyout.addView(mCloseButton);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Child lookup and setup run here, after the inflated children exist. Any Exception or Error
     * is printed and swallowed, so a failure leaves later steps, such as initView's listeners,
     * unapplied.
     */
    @Override
    protected void onFinishInflate() {
        try {
            super.onFinishInflate();
            findView();
            initData();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the measured height by rewriting the layout params. Example: if the base dimension
     * resolves to 147 px and the status bar is 72 px, the height is 219 px with top padding on
     * KitKat or newer, 147 px without, and 72 px in just-status-bar mode (0 below KitKat). The
     * flags are re-read on every pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 默认高度
        int defaultHeight = (int) getResources().getDimension(R.dimen.dp_49);
        int statusBarH = StatusBarUtils.getStatusBarHeight(getContext());

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (isJustStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                defaultHeight = statusBarH;
            } else {
                defaultHeight = 0;
            }
        } else if (mIsPaddingTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultHeight += statusBarH;
        }

        // getLayoutParams is assumed non-null, which holds once the bar has a parent.
        layoutParams.height = defaultHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Unlike the attribute, this can show the line again as well as hide it.
     */
    public void setAttrBottomLineVisible(boolean visible) {
        this.mAttrBottomLineVisible = visible;
        mBottomLine.setVisibility(mAttrBottomLineVisible ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * super also sets this view's own background. The null check covers calls made during
     * construction, before findView has assigned ivBgToolBar, when only the view itself gets the
     * drawable.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (ivBgToolBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivBgToolBar.setImageDrawable(background);
            } else {
                ivBgToolBar.setImageDrawable(background);
            }
            invalidate();
        }
    }

    /**
     * The colour is mirrored as a new ColorDrawable so the toolbar strip matches. Before findView,
     * including the constructor's call, only this view's background changes.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (ivBgToolBar != null) {
            ivBgToolBar.setImageDrawable(new ColorDrawable(color));
            invalidate();
        }
    }

    /**
     * The same resource id is loaded separately into the toolbar image as its image content.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (ivBgToolBar != null) {
            ivBgToolBar.setImageResource(resid);
            invalidate();
        }
    }

    /**
     * Visibility setters like this take View.VISIBLE, INVISIBLE or GONE and do nothing when the
     * view was not found.
     */
    public void setBillVisibility(int visibility) {
        if (mBillText != null) {
            mBillText.setVisibility(visibility);
        }
    }

    public void setBookStoreVisibility(int visibility) {
        if (mBookStoreButton != null) {
            mBookStoreButton.setVisibility(visibility);
        }
    }


    public void setCatalogVisibility(int visibility) {
        if (mCatalogButton != null) {
            mCatalogButton.setVisibility(visibility);
        }
    }

    /**
     * Changes only the enabled state of the clear image; the click listener is bound to the
     * button_clear container, not to this image.
     */
    public void setClearBtnStatus(boolean enabled){
        if(mClearButton!=null){
            mClearButton.setEnabled(enabled);
        }
    }

    public void setClearVisibility(int visibility) {
        if (mClearButton != null) {
            mClearButton.setVisibility(visibility);
        }
    }

    public void setCloseVisibility(int visibility) {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(visibility);
        }
    }

    public void setMenuVisibility(int visibility) {
        if (mMenuButton != null) {
            mMenuButton.setVisibility(visibility);
        }
    }

    public void setMoreVisibility(int visibility) {
        if (mMoreButton != null) {
            mMoreButton.setVisibility(visibility);
        }
    }

    /**
     * Only the measured height reacts, at the next measure pass; the status bar image's visibility
     * is not updated.
     */
    public void setPaddingTop(boolean is) {
        this.mIsPaddingTop = is;
    }

    // 个人中心关闭按钮是否显示
    public void setPersonalCloseVisibility(int visibility) {
        if (mPersonalCloseButton != null) {
            mPersonalCloseButton.setVisibility(visibility);
        }
    }

    public void setSearchVisibility(int visibility) {
        if (mSearchButton != null) {
            mSearchButton.setVisibility(visibility);
        }
    }

    /**
     * Hides or shows the whole bar, backgrounds included.
     */
    public void setSelfVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setSettingVisibility(int visibility) {
        if (mSettingButton != null) {
            mSettingButton.setVisibility(visibility);
        }
    }

    /**
     * Needs findView to have run and the layout to contain the share icon; there is no null check.
     */
    public void setShareIvRes(int res){
        mShareImage.setImageResource(res);
    }

    public void setShareIvVisibility(int visibility) {
        if (mShareImage != null) {
            mShareImage.setVisibility(visibility);
        }
    }

    /**
     * Sets the status bar strip colour; after initView this replaces the fixed colour applied
     * below API 23.
     */
    public void setStatusBarColor(int color) {
        ivBgStatusBar.setImageDrawable(new ColorDrawable(color));
        invalidate();
    }

    public void setStatusBarVisible(boolean visible) {
        ivBgStatusBar.setVisibility(visible ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * Accepts only strings that start with '#'. Example: "#FF0000" colours the toolbar background
     * red; "#FFFFFF" or "#FFFFFFFF" parse to Color.WHITE and are ignored; "red" fails the prefix
     * test; "#XYZ" makes parseColor throw, which is caught and printed.
     */
    public void setTitleBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            try {
                final int colorResult = Color.parseColor(color);
                if (colorResult != Color.WHITE) {
                    // Sets the toolbar image's view background, not its image drawable that the
                    // background overrides above replace.
                    ivBgToolBar.setBackgroundColor(colorResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a string resource id; a null title view makes this a no-op, as it is in the
     * constructor before findView.
     */
    public void setTitleText(int resid) {
        if (mTitleText != null) {
            mTitleText.setText(resid);
        }
    }

    public void setTitleText(String str) {
        if (mTitleText != null) {
            mTitleText.setText(str);
        }
    }

    public void setTitleTextVisibility(int visibility) {
        if (mTitleText != null) {
            mTitleText.setVisibility(visibility);
        }
    }

    public void setWeatherDescriptionArea(String str) {
        if (mWeatherDescriptionArea != null) {
            mWeatherDescriptionArea.setText(str);
        }
    }


    public void setWeatherDescriptionInfo(String str) {
        if (mWeatherDescriptionInfo != null) {
            mWeatherDescriptionInfo.setText(str);
        }
    }

    /**
     * A null string is ignored; any other string is parsed as a URI and loaded by
     * ImageView.setImageURI.
     */
    public void setWeatherImage(String weatherPic) {
        if (mWeatherImage != null && weatherPic != null) {
            mWeatherImage.setImageURI(Uri.parse(weatherPic));
        }
    }


    public void setWeatherVisibility(int visibility) {
        if (mWeatherButton != null) {
            mWeatherButton.setVisibility(visibility);
        }
    }

    public void setWlanRegistVisibility(int visibility) {
        if (mWlanRegistText != null) {
            mWlanRegistText.setVisibility(visibility);
        }
    }

    /**
     * The params' type should suit the close button's parent container; there is no null check on
     * the button.
     */
    public void setmCloseButtonLayout(ViewGroup.LayoutParams params) {
        mCloseButton.setLayoutParams(params);
    }

    public void setmCloseButtonRes(int res) {
        mCloseButton.setImageResource(res);
    }

    public void setmShareImageLayout(ViewGroup.LayoutParams layoutParams){
        mShareImage.setLayoutParams(layoutParams);
    }

    /**
     * Sets the toolbar image's view background to the colour resource and shows the bottom line
     * only when that colour is exactly opaque white, hiding it otherwise, whatever
     * setAttrBottomLineVisible had set.
     */
    public void setTitleBackgroundColor(@ColorRes int colorRes) {
        ivBgToolBar.setBackgroundResource(colorRes);
        int color = getContext().getResources().getColor(colorRes);
        mBottomLine.setVisibility(color == Color.WHITE ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    /**
     * Sets the flag first so that handleShareOption shows the icon and the book store container,
     * then rebinds the click.
     */
    public void showIvShareImage() {
        mAttrsIsShareVisible = true;
        handleShareOption();
    }

    /**
     * Sets the text of the tv_close label, separate from the close image button.
     */
    public void updateCloseText(String str) {
        if (mCloseText != null) {
            mCloseText.setText(str);
        }
    }
}
