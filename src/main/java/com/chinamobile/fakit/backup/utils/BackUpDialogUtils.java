/*
 * Holds the backup feature's small checks and dialogs, which read cached user state and
 * family-cloud data. Two checks read values from SharedPreferenceFamilyUtil: whether storage space
 * is left and whether the user is at benefit level 3. jumpToPrivateCloud switches the cached
 * current family cloud to a given cloud ID and broadcasts the change. The two dialog builders show
 * a Wi-Fi-only notice and a space-used-up notice. The space dialog's wording and button depend on
 * the VIP flag that callers can get from isTopVipLevel.
 */
package com.chinamobile.fakit.backup.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BackUpDialogUtils {
    /**
     * 是否有空间
     */
    public static boolean isHadUserSpace() {
        // When no disk info has been cached, there is assumed to be space. Space counts as used up
        // once the used size reaches the total. For example, used 10 and total 10 gives false,
        // while used 9 and total 10 gives true.
        ServiceDiskInfo serviceDiskInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class);
        boolean result = true;
        if (serviceDiskInfo != null) {
            Log.i("rjan", "getUsedSize " + serviceDiskInfo.getUsedSize() + "  getTotalSize " + serviceDiskInfo.getTotalSize());
            if (serviceDiskInfo.getUsedSize() >= serviceDiskInfo.getTotalSize())
                result = false;
        }
        return result;
    }

    /**
     * 是否是最高等级会员
     */
    public static boolean isTopVipLevel() {
        // A missing value reads as -1. Only the exact value 3 counts as the top level.
        return SharedPreferenceFamilyUtil.getInt("fasdk_user_benefits", -1) == 3;
    }

    public static void jumpToPrivateCloud(Context context, String phoneNum, String originCloudId) {
        // The flag defaults to true when it was never stored, so the switch below only runs for a
        // phone number whose flag was explicitly saved as false.
        boolean isAllowAutoBackUp = SharedPreferenceFamilyUtil.getBoolean("fasdk_is_allow_auto_backup_".concat(phoneNum), true);
        if (isAllowAutoBackUp) return;
        if (FamilyCloudCache.getFamilyCloud().getCloudID().equals(originCloudId)) return;//私有云已经是当前目录
        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
        // If no cached family cloud has the given ID, nothing changes and no broadcast is sent.
        // Only the first match is applied.
        for (FamilyCloud familyCloud : familyCloudList) {
            if (originCloudId.equals(familyCloud.getCloudID())) {
                FamilyCloudCache.setFamilyCloud(familyCloud);
                Intent intent = new Intent();
                intent.setAction("fasdk_change_family_cloud");
                context.sendBroadcast(intent);
                break;
            }
        }
    }
    /**
     * 展示非WiFi网络的提示弹框
     */
    public static void showNotWIFIDialog(final Context context) {
        final CustomRightsDialog noWiFiDialog = new CustomRightsDialog(context);
        noWiFiDialog.setTipsIconRes(R.drawable.home_page_no_network_background);
        noWiFiDialog.setTitle(context.getString(R.string.fasdk_back_up_mobile_net));
        noWiFiDialog.setCloseIconVisible(false);
        noWiFiDialog.setMsg(context.getString(R.string.fasdk_back_up_only_wifi));
        noWiFiDialog.setButtonMsg(context.getString(R.string.fasdk_create_private_album_suc_ok));
        noWiFiDialog.setConfirmDialog(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit instrumentation calls wrap the click work, and the analytics
                // call runs last. Any new click logic belongs between the enter and exit calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                noWiFiDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        noWiFiDialog.show();
    }
    /**
     * 展示空间不足的弹框
     *
     * @param isVip 是否是最高等级会员
     */
    public static void showSpaceUseUpDialog(final Context context, final boolean isVip) {
        final CustomRightsDialog dialog = new CustomRightsDialog(context);
        dialog.setTipsIconRes(R.mipmap.fasdk_pop_img_warning);
        dialog.setTitle(context.getString(R.string.fasdk_space_use_up_tips));
        // VIP users get no close icon and a plain OK button. Everyone else can close the dialog or
        // press the buy button, which opens the expansion screen.
        dialog.setCloseIconVisible(!isVip);
        if (isVip) {
            dialog.setMsg(context.getString(R.string.fasdk_space_top_vip_tips));
            dialog.setButtonMsg(context.getString(R.string.fasdk_create_private_album_suc_ok));
        } else {
            dialog.setMsg(context.getString(R.string.fasdk_space_buy_tips));
            dialog.setButtonMsg(context.getString(R.string.fasdk_buy_vip_txt));
        }
        dialog.setConfirmDialog(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVip) {
                    Intent intent = new Intent(context, ExpansionSpaceActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is
                    // not an Activity, for example an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }
}
