/*
 * Shows a one-line breadcrumb of the folder path being browsed, after a fixed label.
 * changePathNavPreOrNext pushes or pops a folder name on navContentList, then formatLocalPath
 * rebuilds the text. formatCurrString shortens each segment. If the whole path is wider than the
 * screen, the bar keeps the first segment, then "/.../", then as many trailing segments as fit.
 * All widths come from getStringLength, which uses textSize, and formatLocalPath refreshes
 * textSize from the TextView before measuring.
 */
package com.chinamobile.mcloud.client.groupshare.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSharePathNavigationBar extends LinearLayout {

    private static final String TAG = "GroupSharePathNavigationBar";

    /**
     * Zero until formatLocalPath copies it from the TextView; getStringLength measures with it.
     */
    private float textSize;

    private TextView tvNavContent;

    /**
     * Folder names from the root to the current folder. getNavContentList returns this same list,
     * so caller edits show up at the next rebuild.
     */
    private List<String> navContentList = new ArrayList<>();

    private Context context;

    public GroupSharePathNavigationBar(Context context) {
        this(context, null);
    }

    public GroupSharePathNavigationBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSharePathNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Caps a segment at the measured width of endStr. A wider segment is cut just after the first
     * character that pushes it past that width minus the width of "...>", and "...>" is appended.
     * A segment that fits is returned unchanged, trailing "/" included.
     */
    private String formatCurrString(String str) {
        float showStrLength = getStringLength(str);
        StringBuffer strBuff = new StringBuffer();
        String endStr = "测试测试测试测试";
        float endStrLength = getStringLength(endStr);

        if (showStrLength <= endStrLength) {
            return str;
        }
        // 计算 "...>" 占用的长度
        float pointsLength = getStringLength("...>");
        char[] charArr = str.toCharArray();
        for (int i = 0; i < charArr.length; i++) {
            strBuff.append(charArr[i]);
            if (getStringLength(strBuff.toString()) > (endStrLength - pointsLength)) {
                break;
            }
        }
        return strBuff + "...>";
    }

    /**
     * The usable width is the window width minus the TextView's left and right compound padding.
     * Without a WindowManager the text is left unchanged.
     */
    private void formatLocalPath() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            LogUtil.i(TAG, "formatLocalPath, WindowManager == null");
            return;
        }
        int windowWidth = wm.getDefaultDisplay().getWidth();
        // 获取可展示文本的宽度
        float showStrLength = windowWidth - tvNavContent.getCompoundPaddingLeft() - tvNavContent.getCompoundPaddingRight();

        // Must come before any measuring, since getStringLength and formatCurrString read
        // textSize.
        textSize = tvNavContent.getTextSize();

        StringBuilder tempStringBuilder = new StringBuilder("选择目标文件夹：");
        float tempStringBuilderLength = 0f;
        // The reserved prefix is the first segment followed by "/.../", or the label when the list
        // is empty. Its width is held back in the overflow branch.
        if (!navContentList.isEmpty()) {
            tempStringBuilder = new StringBuilder(navContentList.get(0));
        }
        tempStringBuilderLength = getStringLength(tempStringBuilder.append("/.../").toString());

        String spareStr = "";
        String prs = "选择目标文件夹：";
        // Builds the full path from shortened segments, each ending in "/". The final character is
        // then trimmed.
        for (String text : navContentList) {
            // 给字符串末尾添加"/"
            text += "/";
            spareStr = formatCurrString(text);
            prs += spareStr;
        }
        if (!navContentList.isEmpty()) {
            prs = prs.substring(0, prs.length() - 1);
        }

        float prsLengh = getStringLength(prs);
        if (prsLengh <= showStrLength) {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prs);
            // 设置内容字体颜色为黑色
            int index = prs.lastIndexOf("/");
            if (index == -1) {
                index = prs.indexOf("：");
            }
            index = index >= 0 ? (index + 1) : 0;
            int len = prs.length();
            if (len > index) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), index, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvNavContent.setText(spannableStringBuilder);
            return;
        }

        // 遍历，赋值每个文字后面的“/”再作判断
        String currStrTemp = "";
        String lastStrTemp = "";
        // On overflow, walks back from the last segment to index 1, prepending shortened segments
        // while the joined text, minus its last character, fits in the width left after the
        // prefix. Index 0 is skipped because it is already in the prefix.
        int i = navContentList.size() - 1;
        for (; i > 0; i--) {
            String str = navContentList.get(i);
            str += "/";
            String beforeStr = formatCurrString(str);
            beforeStr += currStrTemp;
            String showStrLengthTemp = beforeStr.substring(0, beforeStr.length() - 1);
            // 大于限制的长度，跳出遍历，反之继续拼接
            if (getStringLength(showStrLengthTemp) > (showStrLength - tempStringBuilderLength)) {
                break;
            } else {
                lastStrTemp = currStrTemp;
                currStrTemp = beforeStr;
            }
        }
        // 遍历完全部路径时，使用上一次拼接的结果
        if (i <= 0) {
            currStrTemp = lastStrTemp;
        }
        // The result is the label, then the first segment, then "/.../", then the trailing
        // segments, with the last character trimmed.
        currStrTemp = "选择目标文件夹：" + tempStringBuilder + currStrTemp;
        currStrTemp = currStrTemp.substring(0, currStrTemp.length() - 1);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(currStrTemp);
        // 设置内容字体颜色为黑色
        int index = currStrTemp.lastIndexOf("/");
        if (index == -1) {
            index = currStrTemp.indexOf("：");
        }
        index = index >= 0 ? (index + 1) : 0;
        int len = currStrTemp.length();
        if (len > index) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), index, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvNavContent.setText(spannableStringBuilder);
    }
    /**
     * Builds a fresh anti-aliased Paint at the current textSize for each call and returns the text
     * width in pixels. The TextView's own typeface is not used.
     */
    private float getStringLength(String str) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return paint.measureText(str);
    }

    private void initView() {
        tvNavContent = (TextView) LayoutInflater.from(context).inflate(R.layout.group_share_path_navigation_bar_textview, this).findViewById(R.id.tv_group_share_path_navigation_bar);
    }

    public List<String> getNavContentList() {
        return navContentList;
    }


    /**
     * When isNext is true, content is appended. When it is false, the last entry is removed and
     * content is ignored; popping an empty list throws IndexOutOfBoundsException. Returns the new
     * last folder name, or "" when the list is empty, after the bar has been redrawn.
     */
    public String changePathNavPreOrNext(String content, boolean isNext) {
        if (isNext) {
            navContentList.add(content);
        } else {
            navContentList.remove(navContentList.size() - 1);
        }
        String currentPath = "";
        if (navContentList != null && !navContentList.isEmpty()) {
            currentPath = navContentList.get(navContentList.size() - 1);
        }
        formatLocalPath();
        return currentPath;
    }
}
