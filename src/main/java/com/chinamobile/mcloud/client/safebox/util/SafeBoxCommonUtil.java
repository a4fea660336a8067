/*
 * Groups safe-box display and input helpers: masking of email addresses and CIDs, a cancelable
 * appeal dialog that forwards its two buttons to a callback, and an input filter. The filter
 * limits text by a weighted length in which characters above code 255 count double.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

/**
 * 注释： 保险箱公用方法
 */
public class SafeBoxCommonUtil {
    /*** 邮箱 **/
    public static String compressEmailAdd(String email) {
        if (TextUtils.isEmpty(email)) return "";
        int lastIndex = email.lastIndexOf("@");//取最后一个@
        int length = 0;
        StringBuilder stringBuilder = new StringBuilder();
        if (lastIndex > 0) {//有@ 截取范围去掉@位置
            length = 2;
            if (lastIndex < length * 2 + 1) return email;
            return stringBuilder.append(email.substring(0, length)).append("****")
                    .append(email.substring(lastIndex - length)).toString();
        } else  {// 无@ 不处理
            return email;
        }
    }
    // 截取保险箱CID 填充的****
    public static String getFrontTwoAndEndTen(String safeBoxCID) {
        if (TextUtils.isEmpty(safeBoxCID)) return "";
        // IDs shorter than 13 characters are returned whole; longer ones keep the first 2 and last
        // 10, e.g. "123456789012345" becomes "12****6789012345".
        if (safeBoxCID.length() < 13) return safeBoxCID;
        return safeBoxCID.substring(0, 2) + "****" + safeBoxCID.substring(safeBoxCID.length() - 10);
    }
   public interface OnClickCallback {
        void onClickConfirm();

        void onClickCancel();
    }

    /**
     * 人工申诉提示框，带点击回调
     */
    public static void showAppealDialog(Context mContext, final OnClickCallback callback) {
        // A null context shows nothing. A null callback is allowed, and the buttons then call
        // nothing.
        if (mContext == null) return;
        AlertDialog reviseDialog = AlertDialogFactory.createFactory(mContext).getAlertDialog("人工申诉", "请拨打客服热线10086",
                "拨打", "取消", new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        if (callback != null)
                            callback.onClickConfirm();
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        if (callback != null)
                            callback.onClickCancel();
                    }
                });
        // Back-key dismissal is allowed; no cancel listener is set, so it calls neither callback
        // method.
        reviseDialog.setCancelable(true);
        reviseDialog.show();
    }

    /**
     * 用于判断输入框可输入字符和中文。中文字符占2个长度，1个中文占2个英文字符
     *
     */
    public static class EnglishCharFilter implements InputFilter {
        /**
         * Maximum weighted length the field may hold; each character up to code 255 counts 1, and
         * any other counts 2.
         */
        int maxlen = 0;
        final Context pContext;

        public EnglishCharFilter(@NonNull int maxlen, @NonNull Context context) {
            this.maxlen = maxlen;
            pContext = context;
        }

        public static int calculateLength(CharSequence argCharSequence, boolean doubled) {
            // Weights each character 0.5 if its code is at most 255 and 1 otherwise, then rounds
            // half up. "ab中" gives 2, or 4 when doubled; "a" alone gives 0.5, which rounds to 1.
            double len = 0;
            for (int i = 0; i < argCharSequence.length(); i++) {
                int tmp = (int) argCharSequence.charAt(i);
                if (tmp <= (1 << 8) - 1) {
                    len += 0.5;
                } else {
                    len++;
                }
            }
            return (int) Math.round(doubled ? len * 2 : len);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dlen = 0;
            int i;
            // Measures the text that stays, skipping the range dstart..dend being replaced. The
            // loop stops once the count passes maxlen, leaving i just past the character that
            // overflowed.
            for (i = 0; dlen <= maxlen && i < dest.length(); i++) {
                if (i >= dstart && i < dend) continue;
                int c = (int) dest.charAt(i);
                if (c <= (1 << 8) - 1) {
                    dlen += 1;
                } else {
                    dlen += 2;//一个中文字符占2个字符
                }
            }
            if (dlen > maxlen) {
                return dest.subSequence(0, i - 1);
            }

            int j;
            // With maxlen 4, existing "ab" (2) and typed "中文": 中 brings the count to 4 and 文 to 6,
            // so j ends at 2. Only source up to j - 1, "中", is accepted, and a toast is shown.
            for (j = 0; dlen <= maxlen && j < source.length(); j++) {
                int c = (int) source.charAt(j);
                if (c <= (1 << 8) - 1) {
                    dlen += 1;
                } else {
                    dlen += 2;
                }
            }
            if (dlen > maxlen) {
                ToastUtil.showDefaultToast(pContext, pContext.getResources().getString(R.string.safe_box_max_length_tips));
                return source.subSequence(0, j - 1);//即时最大长度
            }
            return null; //不对输入字符作修改
        }
    }

}
