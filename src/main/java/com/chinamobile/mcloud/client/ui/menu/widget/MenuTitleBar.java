/*
 * Home-page title bar with two modes. Profile mode shows avatar, nickname, membership badge and
 * free-flow icon; tab mode shows personal and family dynamic tabs. onScrollY switches between them
 * by scroll position, and updateActionBar shows the bar only on page index 0, restoring the mode
 * last set by scrolling. Clicks go to a MenuTitleBarClickListener, and three buttons are debounced
 * by a time stored in the view tag. Colors and icons come from UiConfigManager when a config is in
 * use and from resources otherwise; nickname and avatar reload on attach and on two local
 * broadcasts.
 */
package com.chinamobile.mcloud.client.ui.menu.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.ZipResUtils;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.chinamobile.mcloud.client.membership.order.MembershipOrderActivity;
import com.chinamobile.mcloud.client.ui.setting.AccountActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class MenuTitleBar extends LinearLayout implements View.OnClickListener {
    private static final int MENU_SCAN = 1;
    private ImageView avaterIv;
    private TextView userNameTv;
    private ImageView uploadIv;
    private ImageView transferIv;
    private ImageView membershipIv;

    private RelativeLayout msgCenterLayout;
    private ImageView scanIv;
    private ImageView customerIv;
    private TextView transferCountTv;
    private View redPoint;
    private TextView titleTv;
    private TextView msgCountTv;
    private FrameLayout transferLayout;
    private RelativeLayout mTitleBarTabLayout;
    private TextView mFamilyDynaicTab;
    private TextView mPersonalDynaicTab;
    private ImageView mFamilyDynaicTabLine;
    private ImageView mPersonalDynaicTabLine;
    private ImageView signNewTips;
    private ImageView signIv;
    private RelativeLayout signLayout;
    /**
     * Mirrors the sign red dot: showSignRedDot sets it true, hideSignRedDot sets it false, and
     * isNewTips() reads it.
     */
    private boolean isNewTips = false;
    private ImageView freeFlowIcon;
    private MenuTitleBarClickListener clickListener;
    private int userNameMaxWidthNormalUser;
    private int userNameMaxWidthVipUser;
    /**
     * True while onScrollY is past its threshold; updateActionBar reads it to restore tab or
     * profile mode when page 0 is shown again.
     */
    private boolean isShowTabMode;
    /**
     * Tab strip height in px. onScrollY starts the fade at half of it and reaches full opacity at
     * all of it.
     */
    private int tabHeight;
    private Resources res;
    /**
     * Page index last passed to updateActionBar; only page 0 gets the configured background color.
     */
    private int currentPageIndex = 0;

    /**
     * Same object as this, because inflate attaches to this view and returns it.
     */
    private View root;
    private final String TAG = "MenuTitleBar";
    private Context mContext;

    public MenuTitleBar(Context context) {
        this(context, null);
    }

    public MenuTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before initView, because initView ends in refreshUiConfig, whose
        // fallback branch reads colors through mContext.
        mContext = context;
        initView(context);
        initData(context);
        tabHeight = context.getResources().getDimensionPixelSize(R.dimen.home_head_view_tab_height);
        // The receiver is created once here so it exists before onAttachedToWindow registers it.
        mLocalReceiver = new LocalReceiver();
    }

    /**
     * Masks the stored phone number with asterisks; used as the display name when no nickname is
     * stored.
     */
    private String getDisplayPhoneNumber() {
        return StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(getContext()), "*");
    }

    private void initData(Context context) {
        res = context.getResources();
    }

    /**
     * Chooses the badge from the cached VipInfo. Null hides it, and a multi membership always gets
     * member_mark_icon. Otherwise levels 1, 2 and 3 each map to a drawable, and any other level
     * hides the badge.
     */
    private void initMemberInfo() {
        VipInfo vipInfo = RightsProvideCenter.getInstance().getVipInfo();
        if (vipInfo != null) {
            membershipIv.setVisibility(VISIBLE);
            if (vipInfo.isMulti) {
                membershipIv.setImageResource(R.drawable.member_mark_icon);
            } else {
                switch (vipInfo.vipLevel) {
                    case 1:
                        membershipIv.setImageResource(R.drawable.member_mark_icon);
                        break;
                    case 2:
                        membershipIv.setImageResource(R.drawable.member_mark_super);
                        break;
                    case 3:
                        membershipIv.setImageResource(R.drawable.gotone_mark_icon);
                        break;
                    default:
                        membershipIv.setVisibility(GONE);
                        break;
                }
            }
        } else {
            membershipIv.setVisibility(GONE);
        }
    }

    /**
     * An empty or null nickname falls back to the masked phone number. The avatar loads from the
     * portrait URL, with mycentre_user_icon as the default image.
     */
    private void initUserInfos() {
        String nickname = ConfigUtil.getUserExtNickname(getContext());
        if (TextUtils.isEmpty(nickname)) {
            nickname = getDisplayPhoneNumber();
        }
        userNameTv.setText(nickname);
        GlidUtils.loadImagesWithDefault(BaseApplication.getInstance(), RightsProvideCenter.getInstance().getPortraitUrl(), avaterIv, R.drawable.mycentre_user_icon);
    }

    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.menu_title_bar_layout, this);
        msgCenterLayout = (RelativeLayout) root.findViewById(R.id.actionbar_message);
        transferLayout = (FrameLayout) root.findViewById(R.id.transfer_list_layout);
        signLayout = (RelativeLayout) root.findViewById(R.id.actionbar_sign);
        signNewTips = (ImageView) root.findViewById(R.id.iv_sign_tips);
        signIv = (ImageView) root.findViewById(R.id.iv_sign);
        scanIv = (ImageView) root.findViewById(R.id.actionbar_scan);
        customerIv = (ImageView) root.findViewById(R.id.actionbar_customer_service);

        transferCountTv = (TextView) root.findViewById(R.id.transfer_list_working);
        redPoint = root.findViewById(R.id.view_red_point);
        titleTv = (TextView) root.findViewById(R.id.menu_title_tv);

        mTitleBarTabLayout = (RelativeLayout) root.findViewById(R.id.titlebar_tab_layout);
        mFamilyDynaicTab = (TextView) root.findViewById(R.id.tv_tab_title_family_dynamic);
        mPersonalDynaicTab = (TextView) root.findViewById(R.id.tv_tab_title_personal_dynamic);
        mFamilyDynaicTabLine = (ImageView) root.findViewById(R.id.iv_tab_title_family_line);
        mPersonalDynaicTabLine = (ImageView) root.findViewById(R.id.iv_tab_title_person_line);
        mFamilyDynaicTab.setOnClickListener(this);
        mPersonalDynaicTab.setOnClickListener(this);

        msgCountTv = (TextView) root.findViewById(R.id.tv_message_count);

        userNameTv = (TextView) root.findViewById(R.id.menu_user_name_tv);

        // Name width limits in px: screen width minus 249 dp for normal users, and 22 dp less
        // again for VIP users.
        userNameMaxWidthNormalUser = ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 249);
        userNameMaxWidthVipUser = userNameMaxWidthNormalUser - Util.dip2px(context, 22);
        membershipIv = (ImageView) root.findViewById(R.id.membership_tv);
        transferIv = (ImageView) root.findViewById(R.id.transfer_list);
        avaterIv = (ImageView) root.findViewById(R.id.iv_avater);
        uploadIv = (ImageView) root.findViewById(R.id.iv_upload);
        freeFlowIcon = (ImageView) root.findViewById(R.id.img_freeflow_icon);
        // Hides the free-flow icon when the right is missing and shows it otherwise.
        isOnShowFreeFlow();

        msgCenterLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        scanIv.setOnClickListener(this);
        customerIv.setOnClickListener(this);
        avaterIv.setOnClickListener(this);
        userNameTv.setOnClickListener(this);
        uploadIv.setOnClickListener(this);
        membershipIv.setOnClickListener(this);

        // Runs while currentPageIndex is still 0, so if a config is in use its background is
        // applied at creation.
        refreshUiConfig();
    }

    private void isOnShowFreeFlow() {
        if (!FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            freeFlowIcon.setVisibility(GONE);
        } else {
            freeFlowIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the transfer icon view, or null if findViewById did not find it in the layout.
     */
    public View getTransItemView() {
        if (transferIv != null) {
            return transferIv;
        }
        return null;
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    public void hideMessageCount() {
        msgCountTv.setVisibility(INVISIBLE);
    }

    public void hideSignRedDot() {
        signNewTips.setVisibility(GONE);
        isNewTips = false;
    }

    public void hideTransferRedDot() {
        redPoint.setVisibility(GONE);
    }

    /**
     * Debounces clicks per view; the view's tag holds the last accepted click time. A click more
     * than 500 ms away from it is accepted and stamps a new time, while a closer one is refused
     * and keeps the old stamp. Example: accepted at 1000, then 1300 is refused (300 ms) and 1600
     * is accepted (600 ms). A tag that is not a Long throws, is logged and counts as time 0, so
     * the click passes and the tag is overwritten.
     */
    public boolean isClickable(View view) {
        long nowTime = System.currentTimeMillis();
        long lastClickTime = 0L;
        boolean flag = true;
        try {
            lastClickTime = view.getTag() != null ? (Long) view.getTag() : 0L;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "isClickable : "+e.getMessage());
        }
        if (Math.abs(nowTime - lastClickTime) > 500L) {
            view.setTag(nowTime);
        } else {
            flag = false;
        }

        return flag;
    }

    public boolean isNewTips() {
        return isNewTips;
    }

    /**
     * Reloads nickname and avatar on either registered local broadcast. LocalBroadcastManager
     * delivers on the main thread, so views can be touched here.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            initUserInfos();
        }
    }

    /**
     * Created once in the constructor and reused for each register and unregister pair on attach
     * and detach.
     */
    LocalReceiver mLocalReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes user info on every attach, then listens for the portrait-upload and
        // member-portrait-update actions until detach.
        initUserInfos();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upload_portrait_success");
        intentFilter.addAction("rights_center_action_member_portrait_update");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLocalReceiver, intentFilter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so no updates arrive while detached.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Instrumentation enter and exit bracket the handling; the exit and tracking calls run
        // even when no listener is set.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Every case is skipped until setMenuTitleBarClickListener is called, including the
        // account and membership screens that do not use the listener.
        if (clickListener != null) {
            switch (view.getId()) {
                case R.id.actionbar_message:
                    clickListener.onMenuTitleBarMsgCenterClick();
                    break;
                case R.id.actionbar_sign:
                    clickListener.onMenuTitleBarSignClick();
                    break;
                case R.id.actionbar_scan:
                    // Scan, customer service and transfer go through isClickable, each with its
                    // own view's tag, so rapid taps within 500 ms fire once.
                    if (isClickable(scanIv))
                        clickListener.onMenuTitleBarScanQrCodeClick();
                    break;
                case R.id.actionbar_customer_service:
                    if (isClickable(customerIv))
                        clickListener.onMenuTitleBarcCustomerServiceClick();
                    break;
                case R.id.transfer_list_layout:
                    if (isClickable(transferLayout))
                        clickListener.onMenuTitleBarTransferClick();
                    break;
                case R.id.iv_avater:
                case R.id.menu_user_name_tv:
                    // Records the tap before opening the account screen; the avatar and the name
                    // share this case.
                    RecordPackageUtils.getInstance()
                            .get("Android.HomePage.Headimage")
                            .finishSimple(CCloudApplication.getContext(), true);

                    Intent intent = new Intent(getContext(), AccountActivity.class);
                    getContext().startActivity(intent);
                    break;
                case R.id.membership_tv:
                    RecordPackageUtils.getInstance()
                            .get("Android.HomePage.VipIcon")
                            .finishSimple(CCloudApplication.getContext(), true);

                    MembershipOrderActivity.show(mContext);
                    break;
                case R.id.iv_upload:
                    clickListener.onMenuTitleBarUploadClick();
                    break;
                case R.id.tv_tab_title_personal_dynamic:
                    {
                        // Gives the same look as setTabColor(0); the listener is called between
                        // the selection change and the restyle.
                        mFamilyDynaicTab.setSelected(false);
                        mPersonalDynaicTab.setSelected(true);
                        clickListener.onTabPersonalDynamicClick();
                        mFamilyDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.activity_title_bar_unselect_title_tv_size));
                        mPersonalDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.activity_title_bar_select_title_tv_size));
                        mPersonalDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
                        mFamilyDynaicTab.setTypeface(Typeface.DEFAULT);
                        mFamilyDynaicTabLine.setVisibility(INVISIBLE);
                        mPersonalDynaicTabLine.setVisibility(VISIBLE);
                        break;
                    }
                case R.id.tv_tab_title_family_dynamic:
                    // Gives the same look as setTabColor with a non-zero index; here the listener
                    // is called before any state change.
                    clickListener.onTabFimalyDynamicClick();
                    mFamilyDynaicTab.setSelected(true);
                    mPersonalDynaicTab.setSelected(false);
                    mFamilyDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.activity_title_bar_select_title_tv_size));
                    mPersonalDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.activity_title_bar_unselect_title_tv_size));
                    mFamilyDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
                    mPersonalDynaicTab.setTypeface(Typeface.DEFAULT);
                    mFamilyDynaicTabLine.setVisibility(VISIBLE);
                    mPersonalDynaicTabLine.setVisibility(INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onScrollY(int baseY, int scrollY, int tabIndex) {
        // Past baseY plus half the tab height, the tab strip shows and the profile views hide.
        // Alpha rises from 0 and is set to 1 once scrollY reaches baseY + tabHeight. Example with
        // baseY 100 and tabHeight 40: a scrollY of 120 or less keeps profile mode, 130 gives
        // (130-100-20)/40 = 0.25, and 140 or more gives 1.
        int heightWithOffset = baseY + tabHeight / 2;
        if (scrollY > heightWithOffset) {
            if (scrollY >= baseY + tabHeight) {
                mTitleBarTabLayout.setAlpha(1.0f);
            } else {
                mTitleBarTabLayout.setAlpha(1.0f * (scrollY - baseY - tabHeight / 2) / tabHeight);
            }
            isShowTabMode = true;
            mTitleBarTabLayout.setVisibility(View.VISIBLE);
            membershipIv.setVisibility(View.GONE);
            userNameTv.setVisibility(GONE);
            avaterIv.setVisibility(GONE);
            freeFlowIcon.setVisibility(GONE);
            // tabIndex is used only here, to style the tabs while in tab mode.
            setTabColor(tabIndex);
        } else {
            isShowTabMode = false;
            mTitleBarTabLayout.setVisibility(View.GONE);
            userNameTv.setVisibility(View.VISIBLE);
            avaterIv.setVisibility(View.VISIBLE);
            // Profile mode re-derives the badge and the free-flow icon instead of just showing
            // them, since either may need to stay hidden.
            initMemberInfo();
            isOnShowFreeFlow();

        }
    }

    public void refreshBg() {
        // Only page 0 with a config in use gets the configured nav bar color; every other case
        // clears the background.
        if (currentPageIndex == 0 && UiConfigManager.getInstance().isUseConfig()) {
            String navBarBgColor = UiConfigManager.getInstance().getCurrentConfig().navBarBgColor;
            setBackgroundColor(ZipResUtils.getParseColor(navBarBgColor, R.color.background_grey));
        } else
            setBackground(null);
    }

    /**
     * With a config in use, the page-0 background, name color, tab text colors, underline color
     * and three icons come from it. Otherwise resource defaults apply, including the grey
     * background on any page.
     */
    public void refreshUiConfig() {
        if (UiConfigManager.getInstance().isUseConfig()) {
            ConfigInfo configInfo = UiConfigManager.getInstance().getCurrentConfig();
            if (currentPageIndex == 0)
                setBackgroundColor(ZipResUtils.getParseColor(configInfo.navBarBgColor, R.color.background_grey));
            userNameTv.setTextColor(ZipResUtils.getParseColor(configInfo.nickNameFcolor, R.color.background_grey));
            int checkFcolor = ZipResUtils.getParseColor(configInfo.navBarTabCkdFcolor, R.color.black_100);
            int unCheckFcolor = ZipResUtils.getParseColor(configInfo.navBarTabUnCkdFcolor, R.color.black_100);
            mPersonalDynaicTab.setTextColor(ZipResUtils.getStateColor(checkFcolor, unCheckFcolor));
            mFamilyDynaicTab.setTextColor(ZipResUtils.getStateColor(checkFcolor, unCheckFcolor));
            int lineColor = ZipResUtils.getParseColor(configInfo.navBarUnderlineColor, R.color.white);
            mPersonalDynaicTabLine.setBackgroundColor(lineColor);
            mFamilyDynaicTabLine.setBackgroundColor(lineColor);

            ZipResUtils.setIvBitmap("update_navbar_icon", uploadIv, 24, 24);
            ZipResUtils.setIvBitmap("transporte_navbar_icon", transferIv, 24, 24);
            ZipResUtils.setIvBitmap("signin_navbar_icon", signIv, 24, 24);
        } else {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_grey));
            mPersonalDynaicTab.setTextColor(ContextCompat.getColorStateList(mContext, R.color.title_bar_title_tv));
            mFamilyDynaicTab.setTextColor(ContextCompat.getColorStateList(mContext, R.color.title_bar_title_tv));
            userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_bar_title_tv));
            mPersonalDynaicTabLine.setBackgroundResource(R.drawable.home_page_tab_line_blue_shape);
            mFamilyDynaicTabLine.setBackgroundResource(R.drawable.home_page_tab_line_blue_shape);
            uploadIv.setImageResource(R.mipmap.home_page_title_bar_upload_icon);
            transferIv.setImageResource(R.mipmap.home_page_title_bar_trans_icon);
            signIv.setImageResource(R.drawable.sign_icon);
        }
    }

    public void setMenuTitleBarClickListener(MenuTitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMessageCount(String count) {
        // Empty or null hides the badge and keeps its space.
        if (!TextUtils.isEmpty(count)) {
            msgCountTv.setText(count);
            msgCountTv.setVisibility(VISIBLE);
        } else {
            msgCountTv.setVisibility(INVISIBLE);
        }
    }

    public void setMessageCount(int count) {
        // String.valueOf never gives an empty string, so every int, including 0, shows the badge
        // with that number.
        setMessageCount(String.valueOf(count));
    }

    /**
     * Index 0 selects the personal tab, and any other index selects the family tab. The selected
     * tab gets the larger text size, a bold typeface and a visible underline.
     */
    public void setTabColor(int tabIndex) {
        if (tabIndex == 0) {
            mFamilyDynaicTab.setSelected(false);
            mPersonalDynaicTab.setSelected(true);
            mFamilyDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.activity_title_bar_unselect_title_tv_size));
            mPersonalDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.activity_title_bar_select_title_tv_size));
            mPersonalDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
            mFamilyDynaicTab.setTypeface(Typeface.DEFAULT);
            mFamilyDynaicTabLine.setVisibility(INVISIBLE);
            mPersonalDynaicTabLine.setVisibility(VISIBLE);
        } else {
            mFamilyDynaicTab.setSelected(true);
            mPersonalDynaicTab.setSelected(false);
            mFamilyDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.activity_title_bar_select_title_tv_size));
            mPersonalDynaicTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.activity_title_bar_unselect_title_tv_size));
            mFamilyDynaicTab.setTypeface(Typeface.DEFAULT_BOLD);
            mPersonalDynaicTab.setTypeface(Typeface.DEFAULT);
            mFamilyDynaicTabLine.setVisibility(VISIBLE);
            mPersonalDynaicTabLine.setVisibility(INVISIBLE);
        }
    }

    public void setTransferCount(String count) {
        // Empty or null leaves text and dot untouched. Otherwise the text is set and the dot
        // shown, then hidden again if the count parses to 0 or less. "99+" skips parsing, and
        // other non-numeric text is logged with the dot left visible. Example: "0" hides the dot,
        // while "5" and "99+" keep it.
        if (!TextUtils.isEmpty(count)) {
            transferCountTv.setText(count);
            redPoint.setVisibility(VISIBLE);
            if (!"99+".equals(count)) {
                try {
                    if (Integer.parseInt(count) <= 0) {
                        redPoint.setVisibility(GONE);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    public void setTransferCount(int count) {
        // 0 becomes "0", which sets the text and hides the dot.
        setTransferCount(String.valueOf(count));
    }

    public void showSignRedDot() {
        signNewTips.setVisibility(VISIBLE);
        isNewTips = true;
    }

    public void updateActionBar(int fragmentIndex) {
        // Stored first so refreshBg at the end sees the new page. Page 0 shows the bar and
        // restores tab or profile mode from isShowTabMode, and pages 1 to 4 hide the whole bar.
        // Any other index is logged and changes only the background.
        currentPageIndex = fragmentIndex;

        switch (fragmentIndex) {
            case 0:
                if (isShowTabMode) {
                    avaterIv.setVisibility(View.GONE);
                    userNameTv.setVisibility(GONE);
                    mTitleBarTabLayout.setVisibility(View.VISIBLE);
                    membershipIv.setVisibility(View.GONE);
                } else {
                    initMemberInfo();
                    mTitleBarTabLayout.setVisibility(View.GONE);
                    userNameTv.setVisibility(View.VISIBLE);
                    avaterIv.setVisibility(View.VISIBLE);
                    isOnShowFreeFlow();
                }
                titleTv.setVisibility(GONE);
                scanIv.setVisibility(GONE);
                msgCenterLayout.setVisibility(GONE);
                transferLayout.setVisibility(VISIBLE);
                setVisibility(View.VISIBLE);
                // Lays out the bar again, root being this view, after its children's visibility
                // changes.
                root.requestLayout();
                break;
            case 1:
                setVisibility(View.GONE);
                break;
            case 2:
                setVisibility(View.GONE);
                break;
            case 3:
                setVisibility(View.GONE);
                break;
            case 4:
                setVisibility(View.GONE);
                break;
            default:
                LogUtil.e(TAG,"switch to default");
                break;
        }
        refreshBg();
    }

    /**
     * Callbacks used by onClick and set through setMenuTitleBarClickListener; until one is set, no
     * click in the bar does anything.
     */
    public interface MenuTitleBarClickListener {
        public void onMenuTitleBarcCustomerServiceClick();

        public void onMenuTitleBarMsgCenterClick();

        public void onMenuTitleBarScanQrCodeClick();

        public void onMenuTitleBarSignClick();

        public void onMenuTitleBarTransferClick();

        public void onMenuTitleBarUploadClick();

        public void onTabFimalyDynamicClick();

        public void onTabPersonalDynamicClick();
    }
}
