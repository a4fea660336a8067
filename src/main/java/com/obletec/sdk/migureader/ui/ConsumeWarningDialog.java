/*
 * Shows a two-button warning dialog whose message has the number found in it coloured green;
 * confirming dismisses it and opens an SMS composer to that number with body "Y". The number is
 * taken from the message once in showDialog and shared by the click listener and the creation
 * listener. The creation listener also sets the dialog width to 87.5% of the screen width and
 * centers a green title.
 */
package com.obletec.sdk.migureader.ui;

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

/**
 * 流量提示对话框
 *
 */
public class ConsumeWarningDialog
{
    
    /**
     * 属性字符串中电话号码处颜色更改
     * 
     * @param msg 消息文本
     * @param number 电话号码
     * @return 属性字符串
     */
    private static SpannableStringBuilder setPhoneNumColor(Context context, String msg, String number)
    {
        // A null or empty message gives null instead of a styled string.
        if (StringUtil.isNullOrEmpty(msg))
        {
            return null;
        }
        // Without a number the message is returned unstyled.
        if (StringUtil.isNullOrEmpty(number))
        {
            return new SpannableStringBuilder(msg);
        }
        // Only the first occurrence of the number in the message is coloured.
        int start = msg.indexOf(number);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(context.getResources().getColor(R.color.green));// 文字颜色
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        ssb.setSpan(spanColor, start, start + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    
    /**
     * 
     * 流量提示对话框
     * 
     * @param context
     * @param msg 标题
     * @param message 提示消息
     */
    public static void showDialog(final Context context, String msg, final String message)
    {
        final String number = StringUtil.getNumFromStr(message);
        setPhoneNumColor(context, message, number);
        CommonReaderDialog.DialogButtonOnClickListener onCommitClickListener =
            new CommonReaderDialog.DialogButtonOnClickListener() {
            
            @Override
            public void onClick(CommonReaderDialog dialog)
            {
                // The dialog is dismissed before the SMS screen is launched.
                dialog.dismiss();
                
                // 发送短信到消息中的号码
                if (!StringUtil.isNullOrEmpty(number))
                {
                    // Runs only when a number was found; the smsto URI targets the number and the
                    // sms_body extra fills in the text.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                    intent.putExtra("sms_body", "Y");
                    context.startActivity(intent);
                }
            }
        };
        
        CommonReaderDialog.DialogCreatedListener dialogCreatedListener = new CommonReaderDialog.DialogCreatedListener() {
            
            @Override
            public void onDialogCreated(CommonReaderDialog dlg)
            {
                // Once the dialog exists, the plain message is replaced by the version with the
                // coloured number.
                dlg.setCustomMessage(setPhoneNumColor(context, message, number));
                
                LinearLayout titleLayout = dlg.getTitleLayout();
                // Width is 87.5% of the screen, e.g. 945 px on a 1080 px wide screen.
                dlg.setLayoutParams((int)(ScreenUtil.getScreenWidth(context) * 0.875));
                if (titleLayout != null)
                {
                    titleLayout.setGravity(Gravity.CENTER);
                    TextView textTitle = (TextView)titleLayout.findViewById(R.id.title);
                    LinearLayout.LayoutParams titleIconParams =
                        (LinearLayout.LayoutParams)textTitle.getLayoutParams();
                    // 左、上、右、下间距
                    final float scale = 0;
                    // With scale fixed at 0, all four title margins are set to 0.
                    titleIconParams.setMargins((int)(0 + scale), (int)(0 + scale), (int)(0 + scale), (int)(0 + scale));
                    
                    // 标题
                    textTitle.setTextColor(context.getResources().getColor(R.color.green));
                    textTitle.setGravity(Gravity.CENTER);
                    textTitle.setLayoutParams(titleIconParams);
                    
                }
            }
        };
        
        // The plain message is passed here; the creation listener swaps in the styled one once the
        // dialog exists.
        DialogUtil.showTwoBtnDialog(context, msg, message, null, null, onCommitClickListener, null, dialogCreatedListener);
    }
}
