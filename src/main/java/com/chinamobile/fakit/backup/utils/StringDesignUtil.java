/*
 * Colours substrings of a text by attaching ForegroundColorSpan ranges to a
 * SpannableStringBuilder. setText uses this for a single substring, with one colour resource, and
 * puts the result on a TextView.
 */
package com.chinamobile.fakit.backup.utils;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chinamobile.fakit.R;

public class StringDesignUtil {

    /**
     * 为文本中首次出现的各子串设置对应颜色
     *
     * @param allString 完整文本
     * @param needChangeStringArr 需要变色的子串
     * @param colorIDs 与子串一一对应的颜色值
     * @return 带颜色样式的文本
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String allString,
            String[] needChangeStringArr, int[] colorIDs) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(allString);
        if (null != needChangeStringArr) {
            for (int i = 0; i < needChangeStringArr.length; i++) {
                String temp = needChangeStringArr[i];
                if (TextUtils.isEmpty(temp)) {
                    continue;
                }
                // Only the first occurrence is coloured, found by indexOf. A substring without a
                // colour at the same index stays plain: with three substrings and two colours, the
                // third is skipped.
                if (allString.contains(temp) && null != colorIDs && colorIDs.length > i) {
                    int start = allString.indexOf(temp);
                    int end = (start + temp.length());
                    if (end > start && end <= allString.length()) {
                        ForegroundColorSpan span =
                                new ForegroundColorSpan(colorIDs[i]);  // 跟字体颜色有关系
                        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the
                        // range does not take the colour.
                        stringBuilder.setSpan(span, start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return stringBuilder;
    }

    /**
     * 将文本中的指定子串以高亮色显示
     *
     * @param textView 目标控件
     * @param allString 完整文本
     * @param colorString 需要高亮的子串
     */
    public static void setText(TextView textView, String allString, String colorString) {
        // The colour resource is resolved through the TextView's resources. A null or empty
        // colorString leaves the text uncoloured, because empty entries are skipped.
        SpannableStringBuilder stringBuilder =
                getSpannableStringBuilder(allString, new String[] { colorString },
                        new int[] { textView.getResources().getColor(R.color.fasdk_commit_btn_focused) });
        textView.setText(stringBuilder);
    }

}
