/*
 * Limits a text field to mMax characters and shows a toast when the field is already full. Longer
 * input is cut to fit, without splitting a surrogate pair.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * 动态输入提示控制输入长度
 */
class SearchKeyLengthFilter implements InputFilter {
    private final int mMax;
    private Context context;

    public SearchKeyLengthFilter(int max, Context context) {
        mMax = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // keep is the room left after replacing dest's range dstart to dend. With a max of 10, 8
        // characters present and nothing replaced, keep is 2, so typing "abcd" inserts "ab".
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.the_number_of_words_entered_exceeds_the_limit));
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // If the cut would end on a high surrogate, that character is dropped so the pair is
            // not split. If nothing is left, the input is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * @return the maximum length enforced by this input filter
     */
    public int getMax() {
        return mMax;
    }
}
