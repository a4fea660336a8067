/*
 * Asks the user whether to make this device the primary trusted one, with priority 2 and a fixed
 * tag. Showing the dialog first stores auto-login as false. Confirm sends the set-primary request.
 * Only its success path dismisses the dialog and notifies dismissal, so a failure leaves the
 * dialog and the task running. Cancel shows a toast, records the event, dismisses and notifies.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.SetUserTrustDevInfoOutput;

public class SafetyDeviceDialogTask extends PopupTask {
    private final Context context;

    public SafetyDeviceDialogTask(Context context) {
        super("SafetyDeviceDialogTask");
        this.context = context;
        setPriority(2);
    }

    private void setUserTrustDevInfo(final Dialog dlg) {
        // Sends the current device UUID with true. Each callback shows a toast; only success
        // closes the dialog and releases the popup queue.
        UserApi.setPrimaryDevice(DeviceInfoRecordUtil.getInstance().getUUID(), true, new McloudCallback<SetUserTrustDevInfoOutput>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                LogUtil.i("SafetyDeviceDialogTask", "设主设备fail:" + (mcloudError == null ? "" : mcloudError.toString()));
                ToastUtil.showDefaultToast(context, "发生异常，更换失败");
            }

            @Override
            public void success(SetUserTrustDevInfoOutput setUserTrustDevInfoOutput) {
                LogUtil.i("SafetyDeviceDialogTask", "当前设备已设为主设备");
                ToastUtil.showDefaultToast(context, "更换主设备成功");
                dlg.dismiss();
                SafetyDeviceDialogTask.this.notifyDimissed();
            }
        });
        // Recorded as soon as the request is issued, without waiting for its outcome.
        RecordPackageUtils.getInstance().get("Android.SafetyEquipmentPopup.MainEquipment").finishSimple(CCloudApplication.getContext(), true);
    }

    /**
     * 主设备弹框是否弹出
     */
    public boolean isPopUp() {
        return Preferences.getInstance(context).getIsSafetyDeviceDialogPopUp();
    }

    @Override
    public void popup() {
        // Runs before the dialog is built, so it applies even if the user cancels.
        Preferences.getInstance(context).putIsAutoLogin(false);
        AlertDialogFactory.createFactory(context).getSafetyDeviceDialog(new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                setUserTrustDevInfo(dialog);
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                ToastUtil.showDefaultToast(context, "已取消更换主设备");
                RecordPackageUtils.getInstance().get("Android.SafetyEquipmentPopup.Cancel").finishSimple(CCloudApplication.getContext(), true);
                dialog.dismiss();
                SafetyDeviceDialogTask.this.notifyDimissed();
            }
        });
    }

}
