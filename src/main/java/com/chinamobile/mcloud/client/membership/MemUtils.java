/*
 * Collects membership helpers: remaining-day arithmetic and the validity text built on it, a
 * single-file size check against the rights limit, a WeChat install and API-level check, and a
 * delete-confirmation dialog. The dialog's layout and buttons depend on whether the account is
 * VIP. Several helpers read the RightsProvideCenter singleton, so their results reflect its state
 * at the moment of the call.
 */
package com.chinamobile.mcloud.client.membership;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MemUtils {

    /**
     * getWXAppSupportAPI must report at least this level for WeChat to count as supported.
     */
    private static final int MIN_SUPPORTED_API_VERSION = 0x22000001;

    /**
     * Divides the milliseconds left until endTime by 86,400,000 and rounds up, so a partial day
     * counts as a whole one. For example, 1.2 days becomes 2. A past end time gives 0 or a
     * negative count: -1.5 days becomes -1.
     */
    public static int getLeftDays(long endTime) {
        return (int) Math.ceil((endTime * 1.0 - System.currentTimeMillis()) / (3600l * 1000 * 24));
    }

    /**
     * The order of checks matters. A missing info object or level 0 or -1 gives the open-VIP
     * prompt. Level 3 with gotoneGrade 3 gives the fixed grade-sync text before chargeType is
     * looked at. chargeType 1 with at least 18250 days left gives the monthly-payment text.
     * Everything else shows the remaining day count.
     */
    public static String getEffictive(Context context, VipInfo info) {
        if (null == info || 0 == info.vipLevel || -1 == info.vipLevel) {
            return context.getString(R.string.open_vip_tip);
        }
        int dayLeft = getLeftDays(info.endTime);
        if (3 == info.vipLevel && info.gotoneGrade == 3) {
            return "有效期与全球通等级同步";
        } else if (info.chargeType == 1 && dayLeft >= 365 * 50) {
            return context.getString(R.string.vip_monthly_payment);
        } else {
            return context.getString(R.string.vip_only_left, dayLeft);
        }

    }

    /**
     * Only a size strictly above the upload limit counts as overflow, so a file exactly at the
     * limit passes.
     */
    public static boolean isSingleFileOverflow(long contentSize) {
        return contentSize > RightsProvideCenter.getInstance().getFileUploadUpper();
    }

    /**
     * 判断是否安装微信并且微信支持的 API 版本足够高
     *
     * @return 是否安装微信并且版本满足要求
     */
    public static boolean isWxAppInstalledAndSupported(Context mContext, final String APP_ID) {


        // The app is registered before the install check, and the API level is read only when
        // WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(APP_ID);
        if (api.isWXAppInstalled() == false) {
            return false;
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= MIN_SUPPORTED_API_VERSION) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * VIP accounts get a layout where bn_right cancels and bn_left deletes. Other accounts get
     * tv_cancel and tv_confirm. In both cases the tip text is formatted with the recycle-bin keep
     * days, and the dialog is shown before it is returned.
     */
    public static CommonDialog showVipDeleteDialog(final Context context, CommonDialog.ViewCallback deleteListener) {

        final CommonDialog simpleDialog = CommonDialog.DialogUtils.builder(context)
                .contentView(RightsProvideCenter.getInstance().accountIsVip() ? R.layout.layout_delete_dialog_vip : R.layout.layout_delete_dialog_no_vip)
                .setView(RightsProvideCenter.getInstance().accountIsVip() ? R.id.bn_right : R.id.tv_cancel, new CommonDialog.ViewCallback() {
                    // The cancel-side callback does nothing of its own.
                    @Override
                    public void callback() {
                    }
                })
                .setView(RightsProvideCenter.getInstance().accountIsVip() ? R.id.bn_left : R.id.tv_confirm, deleteListener)
                .setView(RightsProvideCenter.getInstance().accountIsVip() ? R.id.tv_dialog_tips : R.id.tv_no_vip_tips, context.getString(R.string.activity_display_basic_confirm_del_tips, RightsProvideCenter.getInstance().getRecycleKeepDays()))
                .build();
        // Only non-VIP accounts get the open-VIP link. It records the click event first and then
        // opens the member-center tab.
        if (!RightsProvideCenter.getInstance().accountIsVip()) {
            simpleDialog.setView(R.id.tv_open_vip, new CommonDialog.ViewCallback() {

                @Override
                public void callback() {
                    RecordPackageUtils.getInstance().get("Andriod.DeleteFilesPopup.OrderVip").finishSimple(context, true);
                    MembershipActivity.launch(context, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                }
            });
        }
        simpleDialog.show();
        return simpleDialog;
    }
}
