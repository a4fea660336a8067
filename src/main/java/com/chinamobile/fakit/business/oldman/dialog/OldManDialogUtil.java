/*
 * Static factories that build and configure the large-style dialogs for common cases. Each one
 * creates a fresh dialog, passes its texts, its listeners and, for two-button dialogs, the
 * positive button background through setters, then returns it. Some factories also call show and
 * others leave showing to the caller, so a caller must check which kind it uses.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chinamobile.fakit.R;

public class OldManDialogUtil {


    /**
     * @param context     context
     * @param title       title
     * @param content     content
     * @param posBtnStr   posBtnStr
     * @param negBtnStr   negBtnStr
     * @param posBtnBgSrc posBtnBgSrc
     * @param posListener posListener
     * @param negListener negListener
     * @return
     */
    public static OldManOprBtnDialog makeCommonOprBtnDialog(Context context, String title, String content, String posBtnStr, String negBtnStr,
                                                            int posBtnBgSrc, View.OnClickListener posListener, View.OnClickListener negListener) {
        // entry into tips dialog
        OldManOprBtnDialog dialog = new OldManOprBtnDialog(context);
        // The dialog is fully configured, barred from cancelling on outside touches and shown
        // before being returned.
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setPosBtnText(posBtnStr);
        dialog.setNegBtnText(negBtnStr);
        dialog.setPositiveListener(posListener);
        dialog.setNegativeListener(negListener);
        dialog.setPosBtnBgSrc(posBtnBgSrc);
        // This only stops taps outside the window from cancelling; back-key cancelling still
        // follows the dialog's cancelable flag.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }


    /**
     * @param context     context
     * @param title       title
     * @param content     content
     * @param posBtnStr   posBtnStr
     * @param posListener posListener
     * @return
     */
    public static OldManConfirmDialog makeConfirmDialog(Context context, String title, String content, String posBtnStr,
                                                        View.OnClickListener posListener) {
        // entry into tips dialog
        OldManConfirmDialog dialog = new OldManConfirmDialog(context);
        // Unlike makeCommonOprBtnDialog, this does not call show, so the caller must.
        // OldManConfirmDialog applies its texts in onCreate, so any further setters must come
        // before that first show.
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setPosBtnText(posBtnStr);
        dialog.setPositiveListener(posListener);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    /**
     * @param title   title
     * @param posBtn  posBtn
     * @param onClick onClick
     * @return OldManRotateDialog
     */
    public static OldManRotateDialog makeRotateDialog(Context context, String title, String posBtn,
                                                      View.OnClickListener onClick) {
        // Returned unshown and without any outside-touch setting, so outside taps behave as the
        // dialog's defaults decide.
        OldManRotateDialog dialog = new OldManRotateDialog(context);
        dialog.setTitleText(title);
        dialog.setPosBtnText(posBtn);
        dialog.setPositiveListener(onClick);
        return dialog;
    }


    /**
     * @param context
     * @param title
     * @param content
     * @param posBtnStr
     * @param negBtnStr
     * @param posBtnBgSrc
     * @param posListener
     * @param negListener
     * @return
     */
    public static OldManOprBtnDialog makeDeleteFileDialog(Context context, String title, String content, String posBtnStr, String negBtnStr,
                                                          int posBtnBgSrc, View.OnClickListener posListener, View.OnClickListener negListener) {

        // Same setup as makeCommonOprBtnDialog, but the dialog is neither shown nor barred from
        // outside-touch cancelling; the caller decides both.
        OldManOprBtnDialog oldManOprBtnDialog = new OldManOprBtnDialog(context);
        oldManOprBtnDialog.setTitleText(title);
        oldManOprBtnDialog.setContentText(content);
        oldManOprBtnDialog.setPosBtnText(posBtnStr);
        oldManOprBtnDialog.setNegBtnText(negBtnStr);
        oldManOprBtnDialog.setPositiveListener(posListener);
        oldManOprBtnDialog.setNegativeListener(negListener);
        oldManOprBtnDialog.setPosBtnBgSrc(posBtnBgSrc);
        return oldManOprBtnDialog;
    }


    /**
     * @param context
     * @param posListener
     * @param negListener
     * @return
     */
    public static OldManOprBtnDialog makeTrans4gConfirmDialog(Context context,
                                                              View.OnClickListener posListener, View.OnClickListener negListener) {

        // All texts come from string resources and the positive button always gets the blue
        // background. Only the two listeners vary, and the dialog is shown before return.
        OldManOprBtnDialog oldManOprBtnDialog = new OldManOprBtnDialog(context);
        oldManOprBtnDialog.setTitleText(context.getString(R.string.old_man_prompt_text));
        oldManOprBtnDialog.setContentText(context.getString(R.string.old_man_trans_4g_content_tips));
        oldManOprBtnDialog.setPosBtnBgSrc(R.drawable.old_man_dialog_blue_btn_bg);
        oldManOprBtnDialog.setPosBtnText(context.getString(R.string.old_man_trans_4g_allow_and_not_ask));
        oldManOprBtnDialog.setNegBtnText(context.getString(R.string.old_man_think_again));
        oldManOprBtnDialog.setPositiveListener(posListener);
        oldManOprBtnDialog.setNegativeListener(negListener);
        oldManOprBtnDialog.show();

        return oldManOprBtnDialog;
    }

    /**
     * @param context
     * @param posListener
     * @param negListener
     * @return
     */
    public static OldManOprBtnDialog makeTrans4gConfirmDialog(Context context,
                                                              boolean isRefresh,
                                                              View.OnClickListener posListener, View.OnClickListener negListener) {

        OldManOprBtnDialog oldManOprBtnDialog = new OldManOprBtnDialog(context);
        oldManOprBtnDialog.setTitleText(context.getString(R.string.old_man_prompt_text));
        // When isRefresh is true, the body is fasdk_dialog_context_trans_confirm_4g_new and the
        // negative label is old_man_think_again. When it is false, they are
        // fasdk_dialog_context_trans_confirm_4g and fasdk_dialog_context_trans_choose_only_wifi.
        oldManOprBtnDialog.setContentText(context.getString((isRefresh? R.string.fasdk_dialog_context_trans_confirm_4g_new: R.string.fasdk_dialog_context_trans_confirm_4g)));
        oldManOprBtnDialog.setPosBtnBgSrc(R.drawable.old_man_dialog_blue_btn_bg);
        oldManOprBtnDialog.setPosBtnText(context.getString(R.string.old_man_trans_4g_allow_and_not_ask_new));

        // This overload also gives the negative button its own text color and background, which
        // the other overload leaves at the dialog's defaults.
        oldManOprBtnDialog.setNegBtnTextColor(Color.parseColor("#FF0065F2"));
        oldManOprBtnDialog.setNegBtnText(context.getString((isRefresh? R.string.old_man_think_again: R.string.fasdk_dialog_context_trans_choose_only_wifi)));
        oldManOprBtnDialog.setNegBtnBgSrc(R.drawable.btn_white_8dp_05dp_bg_new);
        oldManOprBtnDialog.setPositiveListener(posListener);
        oldManOprBtnDialog.setNegativeListener(negListener);
        oldManOprBtnDialog.show();

        return oldManOprBtnDialog;
    }

    /**
     * @param context     mContext
     * @param title       title
     * @param content     content
     * @param posBtnStr   posBtnStr
     * @param posListener posListener
     * @return
     */
    public static OldManConfirmDialog showConfirmDialog(Context context, String title, String content, String posBtnStr,
                                                        View.OnClickListener posListener) {
        // entry into tips dialog
        OldManConfirmDialog dialog = new OldManConfirmDialog(context);
        // Same setup as makeConfirmDialog, but the dialog is shown before return, so the caller
        // gets a visible dialog whose texts are already fixed.
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setPosBtnText(posBtnStr);
        dialog.setPositiveListener(posListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }
}
