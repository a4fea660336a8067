/*
 * Binds one cell of the home-screen service grid and handles taps on it. onFindViews caches the
 * icon, label and badge views, and must run before onRefreshView or onItemClick use those fields.
 * onRefreshView loads a static or animated icon, sets the label and its colour, then calls
 * handlerIvTip. handlerIvTip reads click and unread flags from Preferences to pick a HOT or NEW
 * badge and a red-dot flag for each pathId. onItemClick records the tap, drops fast repeat clicks
 * and routes by pathType; the flags it writes for pathId 1008 are what the next refresh reads.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.smallProgram.SmallProgramActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.ZipResUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.reddot.RedDot;
import com.chinamobile.mcloud.client.ui.anim.PressAlphaAnimation;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.networkbench.agent.impl.NBSAppAgent;

public class CloudHomeMenuHolder extends BaseHolderRV<ChequerMenuEntity> {
    public ImageView mIcon;
    private TextView mDes;
    private SquareLayout mSquareLayout;
    private Preferences preferences;
    private TextView tvEntryTips;
    private int itemSize;
    private int defaultIvSize;
    private final String IS_HAS_NEW = "1";

    public CloudHomeMenuHolder(Context context, ViewGroup parent, BaseAdapterRV<ChequerMenuEntity> baseAdapterRV, int resId) {
        super(context, parent, baseAdapterRV, resId);
        preferences = Preferences.getInstance(context);
        // Half of the screen width after removing 40dp; for example, a 1080px-wide screen at
        // density 3 gives (1080 - 120) / 2 = 480px.
        itemSize = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 40)) / 2;
        defaultIvSize = Util.dip2px(context, 23);
    }

    /**
     * Decides whether the backup entry (pathId 1016) gets a HOT badge: true when any of three
     * locally stored flags is set or the WeChat condition below holds. The photo flag's key is
     * prefixed with the current phone number, so it is kept per account, while the contacts and
     * SMS keys are shared.
     */
    private boolean getBackHot() {
        boolean backupMedioHot = ConfigUtil.LocalConfigUtil.getBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto");
        boolean backupContactsHot = ConfigUtil.LocalConfigUtil.getBoolean(context, "menu_contacts_the_creat_time");
        boolean backupSmsHot = ConfigUtil.LocalConfigUtil.getBoolean(context, "menu_sms_the_creat_time");
        boolean backupWechatHot = false;
        // The WeChat part is true whenever WeChatBackupConfig.hasEnterBackupPage reports false.
        if (!(WeChatBackupConfig.hasEnterBackupPage(context) && WeChatBackupConfig.hasEnterBackupPage(context))) {
            backupWechatHot = true;
        }
        return backupMedioHot || backupContactsHot || backupSmsHot || backupWechatHot;

    }

    /**
     * Sets the badge text and visibility and tells RedDot.setBaseTab whether the item's dot is
     * cleared. Every branch sets visibility, so a recycled holder never keeps its previous item's
     * badge. In most branches the setBaseTab flag is the inverse of the badge's visibility; the
     * 1016 branch differs, and the 2020, 1014 and 1003 branches do not call setBaseTab.
     */
    private void handlerIvTip(ChequerMenuEntity item) {
        if (item.pathId == 1008) {
            tvEntryTips.setText("HOT");
            // While the first-activity flag is set, the badge is forced on with a false dot flag.
            // onItemClick clears that flag and sets the clicked flag, so the next refresh takes
            // the else branch and hides the badge.
            if (preferences.getIsFirstActivity()) {
                RedDot.setBaseTab(item.pathId, false);
                tvEntryTips.setVisibility(View.VISIBLE);
            } else {
                tvEntryTips.setVisibility(preferences.getIsClickActivity() ? View.GONE : View.VISIBLE);
                RedDot.setBaseTab(item.pathId, preferences.getIsClickActivity());
            }
        } else if (item.pathId == 1007) {
            tvEntryTips.setText("NEW");
            // Here the badge shows when the stored flag is true, the opposite sense to the 1008,
            // 2005, 2002, 2001 and 2011 branches; the same holds for 2013, 3001, 1013, 1009 and
            // the name match below.
            tvEntryTips.setVisibility(preferences.getIsClickShare() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.getIsClickShare());
        } else if (item.pathId == 1010) {
            // The badge shows when unread dynamics plus unread messages exceed zero. For example,
            // 0 + 3 = 3 shows NEW, while 0 + 0 hides it and sets the dot flag to true.
            if ((preferences.getGroupNotReadDynamicCount() + preferences.getGroupNotReadMsgCount()) > 0) {
                tvEntryTips.setVisibility(View.VISIBLE);
                tvEntryTips.setText("NEW");
            } else {
                tvEntryTips.setVisibility(View.GONE);
            }
            RedDot.setBaseTab(item.pathId, (preferences.getGroupNotReadDynamicCount() + preferences.getGroupNotReadMsgCount()) > 0 ? false : true);
        } else if (item.pathId == 2005) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.getIsClickEmShop() ? View.GONE : View.VISIBLE);
            RedDot.setBaseTab(item.pathId, preferences.getIsClickEmShop());
        } else if (item.pathId == 2002) {//奖励中心
            tvEntryTips.setText("HOT");
            tvEntryTips.setVisibility(preferences.getIsClickAwardArea() ? View.GONE : View.VISIBLE);
            RedDot.setBaseTab(item.pathId, preferences.getIsClickAwardArea());
        } else if (item.pathId == 2001) {//中心相册
            tvEntryTips.setText("HOT");
            tvEntryTips.setVisibility(preferences.getIsClickCenterAlbum() ? View.GONE : View.VISIBLE);
            RedDot.setBaseTab(item.pathId, preferences.getIsClickCenterAlbum());
        } else if (item.pathId == 2011) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.getIsClickFreeFlow() ? View.GONE : View.VISIBLE);
            RedDot.setBaseTab(item.pathId, preferences.getIsClickFreeFlow());
        } else if (item.pathId == 2013) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.get139MailUnreadState() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.get139MailUnreadState());
        } else if (item.pathId == 3001) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.getIsClickMoreFirst() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.getIsClickMoreFirst());
        } else if (item.pathId == 1016) {
            tvEntryTips.setText("HOT");
            // Visible only when getBackHot() is true and the last manual backup click is before
            // the boundary from isNotClickInDay. The dot flag depends only on getBackHot(), so a
            // click today hides the badge but leaves the flag false.
            tvEntryTips.setVisibility(isNotClickInDay() && getBackHot() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !getBackHot());
        } else if (item.pathId == 2020) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(View.GONE);
        } else if (item.pathId == 1013) {//记事本
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.getIsClickHomeNote() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.getIsClickHomeNote());
        } else if (item.pathId == 1014) {//听云采集控件id
            NBSAppAgent.setViewId(mSquareLayout, "sl_home_menu_item_photo_album");
            LogUtil.i("听云采集控件id", mSquareLayout.toString());
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(View.GONE);
        } else if (item.pathId == 1003) {
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(View.GONE);
        } else if (item.pathId == 1009) {// 保险箱
            tvEntryTips.setText("NEW");
            tvEntryTips.setVisibility(preferences.getIsClickSafeBox() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.getIsClickSafeBox());
        } else if (TextUtils.equals("云冲印", item.name)) {// 冲印
            tvEntryTips.setText("HOT");
            tvEntryTips.setVisibility(preferences.getIsClickCloudPrint() ? View.VISIBLE : View.GONE);
            RedDot.setBaseTab(item.pathId, !preferences.getIsClickCloudPrint());
        } else {
            RedDot.setBaseTab(item.pathId, true);
            tvEntryTips.setVisibility(View.GONE);
        }

    }

    /**
     * True when the stored manual-backup click time is earlier than DateUtil.getZeroTime(), so a
     * click stored at or after that moment keeps the backup badge hidden.
     */
    private boolean isNotClickInDay() {
        long clickTime = Preferences.getInstance(context).getManuBackupClickTime();
        long zeroTime = DateUtil.getZeroTime();
        return clickTime < zeroTime;
    }

    /**
     * Logs the tap and sends an Android.Click.ServiceGrid record carrying Adsid plus the id; an id
     * of 0 is logged but not recorded. onItemClick passes entry.id, not pathId.
     */
    private static void reCord(Context context, int pathId) {
        LogUtil.i("reCord", "pathId = " + pathId);
        if (pathId == 0) {
            return;
        }
        final RecordPackage serviceGrid = RecordPackageUtils.getInstance().get("Android.Click.ServiceGrid");
        serviceGrid.builder().setDefault(context)
                .setOther("Adsid:" + pathId);
        serviceGrid.finish(true);
    }

    @Override
    public void onFindViews(View convertView) {
        // The inflated root itself is cast to SquareLayout, so this holder's layout must have a
        // SquareLayout root or the cast throws ClassCastException.
        mSquareLayout = (SquareLayout) convertView;
        mIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        tvEntryTips = (TextView) convertView.findViewById(R.id.tv_entry_tips);
        mDes = (TextView) convertView.findViewById(R.id.tv_icon_des);
    }

    @Override
    protected void onItemClick(View v, int position, final ChequerMenuEntity entry) {
        // The record is sent before the fast-click check, so a tap dropped by Util.isFastClick()
        // is still recorded.
        reCord(context, entry.id);
        if (Util.isFastClick()) {
            return;
        }
        // pathType 0 opens a native page through NavEntrUtil using pathId. 1 opens webSiteAdd as a
        // URL, and 2 treats webSiteAdd as a small-program app id. Any other value does nothing.
        switch (entry.pathType) {
            case 0://默认入口
                if (entry.pathId == 1008) {
                    // Writes the activity flags only when they still differ from the clicked
                    // state, and also sets the refresh-activity flag.
                    if (preferences.getIsFirstActivity() || !preferences.getIsClickActivity()) {
                        preferences.putIsFirstActivity(false);
                        preferences.putIsClickActivity(true);
                        preferences.putIsRefreshActivity(true);
                    }
                }
                PressAlphaAnimation.StartAlphaAnimation(mIcon, 1.0f, 0.4f);
                NavEntrUtil.startFileManagerActivity(context, true, entry.pathId, entry);
                break;
            case 1:// 网页入口
                if (entry != null) {
                    if (TextUtils.equals("云冲印", entry.name)) {
                        Preferences.getInstance(context).putIsClickCloudPrint(false);
                    }
                    String gotoUrl = entry.webSiteAdd;
                    // The page title comes from the entry name, SSO token use and sharing follow
                    // the entry's ssotoken and enableShare fields, and the lock screen is
                    // requested.
                    WebEntry.newBuilder().title(entry.name).url(gotoUrl).needShowLockScreen(true).needSsoToken(entry.ssotoken).share(entry.enableShare).build().go(context);
                }
                break;
            case 2: { // 小程序
                if (entry != null) {
                    String appId = entry.webSiteAdd;
                    SmallProgramActivity.start(context, appId);
                }
                break;
            }
            default://未知
                break;
        }
    }

    @Override
    protected void onRefreshView(ChequerMenuEntity item, int position) {
        // tips picks the icon loader: "0" loads a static image, "1" an animated GIF, and any other
        // value leaves the icon view unchanged. tips must not be null, because equals is called on
        // it.
        int showType = -1;
        if (item.tips.equals("0")) {
            showType = 0;
        } else if (item.tips.equals("1")) {
            showType = 1;
        }
        switch (showType) {
            case 0:
                GlidUtils.loadImagesWithDefault(context, item.iconUrl, mIcon, item.iconRes);
                break;
            case 1:
                // Without an icon URL, the GIF is loaded from the bundled resource, which also
                // serves as the placeholder.
                if (item.iconUrl != null) {
                    GlidUtils.loadGifWithDefault(context, item.iconUrl, mIcon, item.iconRes);

                } else {
                    GlidUtils.loadGifWithDefault(context, item.iconRes, mIcon, item.iconRes);
                }
                break;
            default:
                break;
        }
        mDes.setText(item.name);
        handlerIvTip(item);
        // With an active UI config, the label colour is parsed from its serviceDescFcolor, with
        // R.color.black_100 handed to getParseColor as the fallback; otherwise black_100 is used
        // directly.
        if (UiConfigManager.getInstance().isUseConfig()) {
            ConfigInfo configInfo = UiConfigManager.getInstance().getCurrentConfig();
            mDes.setTextColor(ZipResUtils.getParseColor(configInfo.serviceDescFcolor, R.color.black_100));
        } else {
            mDes.setTextColor(ContextCompat.getColor(this.context, R.color.black_100));
        }

    }

}
