/*
 * Shows the prompts used when copying files fails for lack of cloud space. Two static methods
 * build a BenefitDialog, one for a copy that would exceed total space and one for low space. The
 * deprecated showTip builds a SpaceLowDialog whose text and buttons depend on VIP status, and
 * whose confirm action opens the membership screen.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;

import cn.evledex.library.util.PackageUtil;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.SpaceLowDialog;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.huawei.mcs.transfer.base.McsRuntime;

public class CopyFileErrorTip {

    /**
     * 复制文件失败,复制后空间大于总空间
     * @param context
     * @param isVip
     */
    public static void showCopyFileFailOverLimitDialog(final Context context, boolean isVip) {
        // The benefit value read under key "RHR004" goes to the dialog through setValue.
        int benefitIntegerValue = AvaliableBenefitManager.getInstance().getBenefitIntegerValue("RHR004");
        BenefitDialog benefitDialog = new BenefitDialog(context);
        // Apart from that value, type 4 here versus type 1 in the low-space method is the only
        // difference in setup, so the type selects which variant BenefitDialog renders.
        benefitDialog.setBenefitType(4);
        benefitDialog.setValue(benefitIntegerValue);
        benefitDialog.show();

    }

    /**
     * 复制文件失败,空间不足
     * @param context
     */
    public static void showCopyFileFailSpaceLowDialog(final Context context) {
        BenefitDialog benefitDialog = new BenefitDialog(context);
        benefitDialog.setBenefitType(1);
        benefitDialog.show();
    }

    @Deprecated
    public static void showTip(final Context ctx){
        final SpaceLowDialog.Builder builder = new SpaceLowDialog.Builder();
        // VIP status is read three times: VIP users get the VIP tip text, no right button and a
        // "got it" left button, while others get the non-VIP text, a cancel left button and the
        // right button.
        builder.context(ctx)
                .bottomTextGone(true)
                .middleText(RightsProvideCenter.getInstance().accountIsVip()?PackageUtil.getString(R.string.copy_file_fail_tips_for_vip):PackageUtil.getString(R.string.copy_file_fail_tips_for_no_vip) )
                .middleTextColor(ctx.getResources().getColor(R.color.vip_tips_color))
                .rightBtnGone(RightsProvideCenter.getInstance().accountIsVip())
                .topText(PackageUtil.getString(R.string.copy_file_fail_for_overlimit))
                .leftBtnText(RightsProvideCenter.getInstance().accountIsVip() ?"知道了":"取消")
                .listener(new SpaceLowDialog.DialogCallback() {

                    @Override
                    public void submit() {
                        // Confirm records the event first, then opens the membership screen and
                        // calls McsRuntime.finish().
                        RecordPackageUtils.getInstance().get("Andriod.SaveTooMuchPopup.OrderVip").finishSimple(ctx, true);
                        MembershipActivity.launch( ctx, null);
                        McsRuntime.finish();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .build().show();
    }

}
