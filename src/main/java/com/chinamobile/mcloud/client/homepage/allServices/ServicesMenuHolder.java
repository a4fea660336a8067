/*
 * RecyclerView holder for one cell of the service grid. onFindViews binds the icon, name and badge
 * views. onRefreshView loads the icon according to data.tips, sets the name and lets handlerIvTip
 * pick badge text and visibility from Preferences flags, mirroring several onto RedDot.
 * onItemClick ignores taps unless setEditMode left the mode at 0, then logs a click and routes by
 * pathType either to an in-app screen or to a web page.
 */
package com.chinamobile.mcloud.client.homepage.allServices;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.reddot.RedDot;
import com.chinamobile.mcloud.client.ui.anim.PressAlphaAnimation;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.Util;

public class ServicesMenuHolder extends BaseHolderRV<ChequerMenuEntity> {
	
	public ImageView mIcon;
	public ImageView ivEntryEdit;
	public TextView tvEntryTips;
	private Preferences preferences;
    public TextView mDes;
	/**
	 * 0 means normal mode; any other value set through setEditMode disables navigation.
	 */
	private int mEditMode;
	private final String IS_HAS_NEW = "1";



	public ServicesMenuHolder(Context context, ViewGroup parent,
                              BaseAdapterRV<ChequerMenuEntity> adapter, int layoutId) {
		super(context, parent, adapter, layoutId);
		preferences = Preferences.getInstance(context);
	}
	
	@Override
	public void onFindViews(View itemView) {
		mIcon = itemView.findViewById(R.id.iv_icon);
		ivEntryEdit = itemView.findViewById(R.id.iv_entry_edit);
		tvEntryTips = itemView.findViewById(R.id.tv_entry_tips);
		mDes = itemView.findViewById(R.id.tv_icon_des);
	}

	public void setEditMode(int mEditMode) {
		this.mEditMode = mEditMode;
	}

	@Override
	protected void onItemClick(View view, int position, ChequerMenuEntity data) {
		// Taps on pathId 3002, null data, or taps that Util.isFastClick flags are ignored.
		if (mEditMode == 0 && data != null && data.pathId != 3002) {
			if (Util.isFastClick()) {
				return;
			}
			// The click record is keyed by data.id, not by pathId.
			reCord(context, data.id);
			switch (data.pathType) {
			case 0:
				// After this tap, isFirstActivity is false and isClickActivity is true, so
				// handlerIvTip hides the 1008 "HOT" badge on the next refresh.
				if (data.pathId == 1008) {
					if (preferences.getIsFirstActivity() || !preferences.getIsClickActivity()) {
						preferences.putIsFirstActivity(false);
						preferences.putIsClickActivity(true);
						preferences.putIsRefreshActivity(true);
					}
				}
				PressAlphaAnimation.StartAlphaAnimation(mIcon, 1F, 0.4F);
				NavEntrUtil.startFileManagerActivity(context,true,data.pathId,data);
				break;
			// pathType 1 opens data.webSiteAdd in the web container, passing the item's SSO-token
			// and share flags.
			case 1:
				if (data != null) {
					String url = data.webSiteAdd;
					WebEntry.newBuilder().title(data.name).url(url).needShowLockScreen(true).needSsoToken(data.ssotoken).share(data.enableShare).build().go(context);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onRefreshView(ChequerMenuEntity data, int position) {
		// tips "1" loads a gif, falling back to the bundled iconRes when there is no URL. Any
		// other tips value leaves mIcon untouched.
		switch (data.tips) {
			case "0":// 静态图标
				GlidUtils.loadImagesWithDefault(context, data.iconUrl, mIcon, data.iconRes);
				break;
			case "1":// 显示gif
				if (data.iconUrl != null) {
					GlidUtils.loadGifWithDefault(context, data.iconUrl, mIcon, data.iconRes);
				} else {
					GlidUtils.loadGifWithDefault(context, data.iconRes, mIcon, data.iconRes);
				}
				break;
		}
		mDes.setText(data.name);
		handlerIvTip(data);
	}

	/**
	 * The parameter receives data.id; an id of 0 produces no record. Otherwise the
	 * "Android.Click.ServiceGrid" event is sent with "Adsid:<id>".
	 */
	private static void reCord(Context mContext, int pathId) {
		LogUtil.i("reCord", "pathId = " + pathId);
		if (pathId == 0) {
			return;
		} else {
			RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Click.ServiceGrid");

			recordPackage.builder().setDefault(mContext).setOther("Adsid:" + pathId);
			recordPackage.finish(true);
		}
	}

	/**
	 * Id branches are checked first; the name comparison is reached only when no id matched. For
	 * every RedDot call here, the second argument is true exactly when the badge is hidden.
	 */
	public void handlerIvTip(ChequerMenuEntity data) {
		if (data.pathId == 1008) {
			tvEntryTips.setText("HOT");
			if (preferences.getIsFirstActivity()) {
				tvEntryTips.setVisibility(View.VISIBLE);
			} else {
				tvEntryTips.setVisibility((preferences.getIsClickActivity()) ? View.GONE : View.VISIBLE);
			}
		} else if (data.pathId == 1007) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility((!preferences.getIsClickShare()) ? View.GONE : View.VISIBLE);
			RedDot.setBaseTab(data.pathId,!preferences.getIsClickShare());
		} else if (data.pathId == 1010) {//家庭群
			// The badge shows when the unread dynamic count plus the unread message count is above
			// 0.
			if (preferences.getGroupNotReadDynamicCount() + preferences.getGroupNotReadMsgCount() > 0) {//有群动态、或群未读消息
				tvEntryTips.setVisibility(View.VISIBLE);
				tvEntryTips.setText("NEW");
			} else {
				tvEntryTips.setVisibility(View.GONE);
			}
			RedDot.setBaseTab(data.pathId,preferences.getGroupNotReadDynamicCount() + preferences.getGroupNotReadMsgCount() > 0 ? false : true);
		} else if (data.pathId == 2005) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(preferences.getIsClickEmShop() ? View.GONE : View.VISIBLE);
		} else if (data.pathId == 2002) {
			tvEntryTips.setText("HOT");
			tvEntryTips.setVisibility((preferences.getIsClickAwardArea()) ? View.GONE : View.VISIBLE);
		} else if (data.pathId == 2001) {
			tvEntryTips.setText("HOT");
			tvEntryTips.setVisibility((preferences.getIsClickCenterAlbum()) ? View.GONE : View.VISIBLE);
		} else if (data.pathId == 2011) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility((preferences.getIsClickFreeFlow()) ? View.GONE : View.VISIBLE);
		} else if (data.pathId == 2013) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility((!preferences.get139MailUnreadState()) ? View.GONE : View.VISIBLE);
		} else if (data.pathId == 3001) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility((!preferences.getIsClickMoreFirst()) ? View.GONE : View.VISIBLE);
		}else if (data.pathId == 1016) {
			tvEntryTips.setText("HOT");
			// Needs both conditions: no backup-menu click recorded since DateUtil.getZeroTime(),
			// and at least one backup flag from getBackHot.
			tvEntryTips.setVisibility(isNotClickInDay() && getBackHot() ? View.VISIBLE : View.GONE);
		} else if (data.pathId == 2020) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(View.GONE);
		} else if (data.pathId == 1014) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(View.GONE);
		} else if (data.pathId == 1003) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(View.GONE);
		} else if (data.pathId == 1009) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(!preferences.getIsClickSafeBox() ? View.GONE : View.VISIBLE);
			RedDot.setBaseTab(data.pathId,!preferences.getIsClickSafeBox());
		} else if (data.pathId == 1013) {
			tvEntryTips.setText("NEW");
			tvEntryTips.setVisibility(!preferences.getIsClickHomeNote() ? View.GONE : View.VISIBLE);
			RedDot.setBaseTab(data.pathId,!preferences.getIsClickHomeNote());
		} else if (TextUtils.equals("云冲印", data.name)) {
			tvEntryTips.setText("HOT");
			tvEntryTips.setVisibility(!preferences.getIsClickCloudPrint() ? View.GONE : View.VISIBLE);
			RedDot.setBaseTab(data.pathId,!preferences.getIsClickCloudPrint());
		} else {
			tvEntryTips.setVisibility(View.GONE);
		}
	}


	//当天是否还未点击过备份菜单
	private boolean isNotClickInDay() {
		// True when the stored click time is earlier than DateUtil.getZeroTime(), including when
		// the stored time is older than that value.
		return Preferences.getInstance(context).getManuBackupClickTime() < DateUtil.getZeroTime();
	}

	// 照片自动备份、通讯录、短信标志之一为真，或未进入过微信备份页时显示HOT
	private boolean getBackHot() {
		// The photo flag key is the phone number with "image_config_auto" appended; the contact
		// and SMS keys are fixed.
		boolean photohot = ConfigUtil.LocalConfigUtil.getBoolean(context,
				ConfigUtil.getPhoneNumber(context) + "image_config_auto");
		boolean contacthot = ConfigUtil.LocalConfigUtil.getBoolean(context, "menu_contacts_the_creat_time");
		boolean sms = ConfigUtil.LocalConfigUtil.getBoolean(context, "menu_sms_the_creat_time");
		boolean wechathb = WeChatBackupConfig.hasEnterBackupPage(context);
		// Both WeChat values come from the same call, so the branches below reduce to wechathb =
		// !hasEnterBackupPage(context).
		boolean wechathasbeenclick = WeChatBackupConfig.hasEnterBackupPage(context);
		if (!wechathb) {
			if (!wechathasbeenclick) {
				wechathb = true;
			} else {
				wechathb = false;
			}

		} else {
			wechathb = false;
		}

		if (photohot || contacthot || sms || wechathb) {
			return true;
		} else {
			return false;
		}

	}

}
