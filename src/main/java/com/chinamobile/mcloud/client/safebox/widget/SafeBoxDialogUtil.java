package com.chinamobile.mcloud.client.safebox.widget;

import android.app.Activity;
import android.content.Context;

/**
 * 保险箱提示框的显示入口：SIM 盾认证结果提示、SIM 盾隐私政策
 */
public class SafeBoxDialogUtil {

    private SafeBoxDialogUtil() {
    }

    /**
     * 只有标题的 SIM 盾提示
     */
    public static SafeBoxSIMDialog showSafeBoxSIMDialog(Context context, String title) {
        return showSafeBoxSIMDialog(context, title, null);
    }

    /**
     * SIM 盾提示：标题与说明（说明为空时不显示文字）；页面正在关闭时不弹出
     */
    public static SafeBoxSIMDialog showSafeBoxSIMDialog(Context context, String title, String tips) {
        SafeBoxSIMDialog dialog = new SafeBoxSIMDialog(context);
        dialog.resetDialogTitle(title);
        dialog.resetDialogTips(tips);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * SIM 盾隐私政策，点同意时回调 listener 并关闭
     */
    public static SafeBoxPrivacyDialog showSafeBoxPrivacyDialog(Context context, SafeBoxPrivacyDialog.OnClickBackListener listener) {
        SafeBoxPrivacyDialog dialog = new SafeBoxPrivacyDialog(context);
        if (listener != null) {
            dialog.setConfirmClickListener(listener);
        }
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
