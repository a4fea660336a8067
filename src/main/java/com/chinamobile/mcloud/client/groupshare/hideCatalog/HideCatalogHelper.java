/*
 * Shows the toasts and dialogs for setting and cancelling a hidden catalog, all built from the
 * context given at construction. Failure handlers map server error code strings to messages, one
 * of them opening the selection limit dialog that HideCatalogAdapter also shows on a capped tap.
 * Dialogs are only shown when the context is an Activity that is not finishing, while toasts use
 * the context as is.
 */
package com.chinamobile.mcloud.client.groupshare.hideCatalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.GroupShareConstants;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.qmui.QMUIDisplayHelper;

public class HideCatalogHelper {

    private Context mContext;

    public HideCatalogHelper(Context context) {
        this.mContext = context;
    }

    public void hideCatalogSuccessToast(){
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.hide_catalog_set_success));
    }

    /**
     * Each known error code picks its own message; a code matching none, null included since
     * TextUtils.equals treats null as unequal, falls through to the generic failure toast.
     */
    public void hideCatalogFailToast(String errorCode){
        if(TextUtils.equals(errorCode, "1909011517")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_group_not_exist));
        }else if(TextUtils.equals(errorCode, "1909015001")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_maximum_limit));
        }else if(TextUtils.equals(errorCode, "1909015003")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_already_is_hide));
        }else if(TextUtils.equals(errorCode, "1909011503")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_invalid_user));
        }else if(TextUtils.equals(errorCode, "1909015002")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_catalog_not_exist));
        }else if(TextUtils.equals(errorCode, "1909015005")){
            // This code shows the limit dialog instead of a toast.
            showHideCataMaximumLimitDialog();
        }else if(TextUtils.equals(errorCode, GroupShareConstants.GroupHideCatalogErrorCode.DIRECTORY_NOT_EXIST)){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_directory_not_exist));
        }else{
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_set_fail_other));
        }
    }
    public void cancelHideCatalogSuccessToast(){
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.hide_catalog_cancel_success));
    }

    /**
     * Same scheme as hideCatalogFailToast with the cancel messages; unmatched or null codes get
     * the generic cancel failure text.
     */
    public void cancelHideCatalogFailToast(String errorCode){
        if(TextUtils.equals(errorCode, "1909011517")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_cancel_fail_group_not_exist));
        }else if(TextUtils.equals(errorCode, "1909015004")){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_cancel_fail_not_hidden_catalog));
        }else if(TextUtils.equals(errorCode, GroupShareConstants.GroupHideCatalogErrorCode.DIRECTORY_NOT_EXIST)){
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_cancel_fail_catalog_not_exist));
        }else{
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.hide_catalog_cancel_fail_other));
        }
    }

    public void showConfirmHideCatalogDialog(String catalogName, String adminName, ConfirmDialog.DialogCallback callback) {
        // Names longer than six characters keep their first and last three around "...":
        // "abcdefgh" (8) becomes "abc...fgh". Names of six or fewer, or null, pass to the format
        // unchanged.
        if(catalogName != null && catalogName.length() > 6){
            catalogName = catalogName.substring(0,3) + "..." + catalogName.substring(catalogName.length()-3);
        }
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(mContext.getString(R.string.hide_catalog_center_title));
        dialog.setTitleBold(true);
        dialog.setText(mContext.getResources().getString(R.string.hide_catalog_set_dialog_text, catalogName, adminName));
        dialog.setContentColor(mContext.getResources().getColor(R.color.dialog_title_color));
        // The right button takes the set_dialog_left_text label at 18sp in the cancel colour; the
        // left button takes set_dialog_right_text.
        dialog.setRigthBtnAndSet(mContext.getResources().getString(R.string.hide_catalog_set_dialog_left_text), QMUIDisplayHelper.sp2px(mContext, 18), R.color.dialog_cancel_color);
        dialog.setLeftBtn(mContext.getResources().getString(R.string.hide_catalog_set_dialog_right_text));
        // The caller's callback receives both submit and cancel here, unlike the cancel dialog
        // below.
        dialog.setCallback(callback);

        // A new dialog is not yet showing; the Activity checks keep show() off a context that is
        // not a live Activity.
        if (!dialog.isShowing() && mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }
    public void showCancelHideCatalogDialog(String catalogName, ConfirmDialog.DialogCallback callback) {
        if(catalogName != null && catalogName.length() > 6){
            catalogName = catalogName.substring(0,3) + "..." + catalogName.substring(catalogName.length()-3);
        }
        ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog);
        dialog.setTitle(mContext.getResources().getString(R.string.hide_catalog_cancel_catalog_hide));
        dialog.setTitleBold(true);
        dialog.setText(mContext.getResources().getString(R.string.hide_catalog_cancel_dialog_content, catalogName));
        dialog.setContentColor(mContext.getResources().getColor(R.color.dialog_title_color));
        dialog.setRigthBtnAndSet("取消", QMUIDisplayHelper.sp2px(mContext, 18), R.color.dialog_cancel_color);
        dialog.setLeftBtn("确定");
        // Wraps the caller's callback so only submit is forwarded, and only when a callback was
        // given; cancel just closes.
        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                if(callback != null){
                    callback.submit();
                }
            }
            @Override
            public void cancel() {

            }
        });
        if (!dialog.isShowing() && mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Single-button notice used both when a tap would select every row and for one set-failure
     * code; its button callback does nothing beyond closing.
     */
    public void showHideCataMaximumLimitDialog() {
        Dialog dialog = CommonDialog.DialogUtils.builder(mContext)
                .contentView(R.layout.layout_single_btn_dialog)
                .setView(R.id.tv_header_title, mContext.getResources().getString(R.string.hide_catalog_set_dialog_maximum_limit_title))
                .setView(R.id.tv_dialog_text, mContext.getResources().getString(R.string.hide_catalog_set_dialog_maximum_limit_text))
                .setView(R.id.bn_left, mContext.getResources().getString(R.string.hide_catalog_know))
                .setView(R.id.bn_left, new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {
                        // 知道了
                    }
                }).build();

        if (!dialog.isShowing() && mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }
}
