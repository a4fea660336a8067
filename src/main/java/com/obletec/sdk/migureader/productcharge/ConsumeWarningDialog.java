/*
 * Shows a two-button warning dialog whose message contains a number, with that number highlighted
 * in green. showDialog takes the number from the message with StringUtil.getNumFromStr. Once the
 * dialog is created, its creation listener swaps in a colored copy of the message, sizes the
 * dialog and restyles its title. When the user confirms, an SMS composer opens addressed to that
 * number with the body "Y" already filled in.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

public class ConsumeWarningDialog {
    /**
     * Returns null when the source is null or empty. Otherwise it returns a copy of the source
     * with the first occurrence of phoneNum colored green. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge of the number uncolored.
     */
    private static SpannableStringBuilder setPhoneNumColor(Context context, String source, String phoneNum) {
        SpannableStringBuilder style = null;
        if (StringUtil.isNullOrEmpty(source)) {
            return style;
        }
        int start = source.indexOf(phoneNum);
        ForegroundColorSpan colorGreen = new ForegroundColorSpan(context.getResources()
            .getColor(R.color.green));
        style = new SpannableStringBuilder(source);
        style.setSpan(colorGreen, start, start + phoneNum.length(),
                      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
    
    /**
     * 展示对话框
     *
     * @param context 上下文对象
     * @param title 标题
     * @param message 内容
     */
    public static void showDialog(final Context context, final String title, final String message) {
        final String phoneNum = StringUtil.getNumFromStr(message);
        setPhoneNumColor(context, message, phoneNum);
        DialogUtil.showTwoBtnDialog(context,
                title,
                message,
                null, null,
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        // The dialog is dismissed before the SMS screen opens, so it is not left
                        // on screen behind the new activity.
                        dialog.dismiss();
                        if (!StringUtil.isNullOrEmpty(phoneNum)) { // 调用系统发送短信功能,点确定后,自动填充好手机号以及[Y]
                            // The smsto: scheme with ACTION_SENDTO targets messaging apps, and the
                            // sms_body extra pre-fills the reply text "Y".
                            Uri uri = Uri.parse("smsto:" + phoneNum);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", "Y");
                            context.startActivity(intent);
                        }
                    }
                }, null, new CommonReaderDialog.DialogCreatedListener() {
                    @Override
                    public void onDialogCreated(CommonReaderDialog dialog) {
                        // Runs after the dialog's views exist, which is why the colored message
                        // and the title styling are applied here rather than passed as plain
                        // arguments.
                        dialog.setCustomMessage(setPhoneNumColor(context, message, phoneNum));
                        LinearLayout titleLayout = dialog.getTitleLayout();
                        // The width is 87.5% of the screen; for example, a 1080-pixel-wide screen
                        // gives (int)(1080 × 0.875) = 945 pixels.
                        dialog.setLayoutParams((int) (ScreenUtil.getInstance()
                            .getScreenWidth() * 0.875));
                        if (titleLayout != null) {
                            titleLayout.setGravity(Gravity.CENTER);
                            TextView tv = (TextView) titleLayout.findViewById(R.id.title);
                            // The title's existing layout params are reused with their margins
                            // zeroed, so it centers against the full layout width.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            tv.setTextColor(context.getResources()
                                .getColor(R.color.green));
                            tv.setGravity(Gravity.CENTER);
                            tv.setLayoutParams(layoutParams);
                        }
                    }
                });
    }
}
