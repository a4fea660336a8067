/*
 * Shortens a folder path so that it fits the view's measured width, putting "..." where parts are
 * cut. setTextWithEllipsis waits for the next layout, because the width is only known then, and
 * sets the text that getDirectoryPathWithEllipsis builds. That method measures the prefix, the
 * middle segments and the last segment with the view's paint, and then picks one of several
 * layouts. It estimates how many GBK bytes fit from the average pixel width per byte.
 * checkLenIsFit then refines that estimate: it cuts with getStringByByte and measures, one byte
 * less at a time, until the text fits.
 */
package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.IOException;

public class TextViewWithEllipsis extends AppCompatTextView {
    public TextViewWithEllipsis(Context context) {
        this(context, null);
    }

    public TextViewWithEllipsis(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithEllipsis(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 是否包含emoji
    public static boolean containsEmoji(String source) {
        // Returns true as soon as any character lies outside the ranges isEmojiCharacter accepts.
        // Each UTF-16 unit is checked on its own, so either half of a surrogate pair makes the
        // result true.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Cuts s to a count of GBK bytes, dropping one more byte when the cut would split a two-byte
     * character, judged by walking the characters from the start. For example, "ab中" is 4
     * bytes; with length 3, the third byte starts a two-byte character, so 2 bytes, "ab", are
     * returned.
     */
    public static String getStringByByte(String s, int length) throws IOException {
        // GBK stores ASCII in one byte and a Chinese character in two. The first of the two has
        // its high bit set, so it is negative as a Java byte.
        byte[] bs = s.getBytes("gbk");
        int start = 0;
        // A length at or above the byte count becomes one less than that count, so for "ab中" (4
        // bytes) a length of 4 also yields "ab".
        if (length >= bs.length) {
            length = bs.length - 1;
        }
        // From here, length is the index of the last byte to keep.
        length = length - 1;
        int top = 0;
        // Walks character starts, stepping 2 over a double-byte character and 1 otherwise, until
        // top passes the last kept index. start is then 0 when that index ends a character and 1
        // when it splits one.
        while (top <= length) {
            top += bs[top] < 0 ? 2 : 1;
        }
        start = top - length - 1;
        // 最后一个双字节字符被截断时, 少取一个字节
        if (start % 2 == 0) {
            return new String(bs, 0, length + 1, "gbk");
        } else {
            return new String(bs, 0, length, "gbk");
        }
    }

    public String checkLenIsFit(String fullName, int totalLen, Paint textPaint, float lengthTxtLimit) throws IOException {
        StringBuffer newName = new StringBuffer();
        // A null or empty name, or a byte budget of zero or less, gives an empty string.
        if (fullName == null || fullName.isEmpty() || totalLen <= 0) {
            return "";
        }
        // 判断有没有emoji
        if (containsEmoji(fullName)) {
            // Text flagged by containsEmoji is not measured; its first ten UTF-16 units are
            // returned whatever their width.
            String head = fullName.substring(0, Math.min(10, fullName.length()));
            LogUtil.i("containsEmoji: ", "containsEmoji : " + head);
            return head;
        }
        //判断的时候就用全名去测试, 是否够长
        newName.append(getStringByByte(fullName, totalLen));
        if (textPaint.measureText(newName.toString()) <= lengthTxtLimit) {
            return newName.toString();
        }
        // 逐个字节减少, 找到合适的字节数
        int startByteLen = totalLen;
        // The budget then shrinks one byte at a time, and the first pass repeats totalLen. The
        // first cut whose measured width is within lengthTxtLimit is returned. If none fits, the
        // last attempt, the one-byte cut, stays in newName and is returned.
        while (startByteLen > 0) {
            newName.setLength(0);
            newName.append(getStringByByte(fullName, startByteLen));
            if (textPaint.measureText(newName.toString()) <= lengthTxtLimit) {
                break;
            }
            startByteLen--;
        }
        return newName.toString();
    }

    //获取带省略号的目录路径
    @Nullable
    public String getDirectoryPathWithEllipsis(String pre, String fullNamePre) {
        LogUtil.i("newFolderPath: ", "get parent folder path");
        String newFolderPath = fullNamePre;
        // A null or empty fullNamePre is returned unchanged, and so is fullNamePre when any step
        // below throws.
        if (fullNamePre != null && !fullNamePre.isEmpty()) {
            try {
                //初始化一下变量
                TextPaint textPaint = getPaint();
                // The limit is the measured width, which is 0 before the view is measured;
                // setTextWithEllipsis defers the call until after layout for this reason.
                float lengthTxtLimit = getMeasuredWidth();
                // path starts as pre, so a name without any slash returns only pre.
                String path = pre;
                LogUtil.i("newFolderPath: ", "fullNamePre != null && !fullNamePre.isEmpty() : " + fullNamePre);
                //如果是一级目录, 那就不存在这个文案, 因此不考虑一级目录中出现省略号
                if (fullNamePre.contains("/")) {
                    //二级目录及更深
                    LogUtil.i("newFolderPath: ", "In the secondary directory, or deeper");
                    // 例如 /父02/子02/孙02
                    String[] names = fullNamePre.split("/");
                    //共分成四份, [ "", "父02", "子02", "孙02"]
                    int len = names.length;
                    //二级目录
                    if (len == 2) {
                        // Two parts means a single slash, and only the text after it is shown
                        // after pre and a slash.
                        LogUtil.i("newFolderPath: ", "In the secondary directory");
                        //共分成两份, [ "", "父02"]
                        //fullPath: 是完整路径
                        String fullPath = pre + "/" + names[len - 1];
                        //这个是全名的宽度
                        float measureEndText = textPaint.measureText(fullPath);

                        // Width of the prefix plus "/...", which stays visible in the shortened
                        // form.
                        float txtPre = textPaint.measureText(pre + "/...");
                        if (measureEndText > lengthTxtLimit) {
                            LogUtil.i("newFolderPath: ", "secondary directory path is too long : xxx/yyy...");
                            //只看尾部是否能显示全, 只计算最后一个文件夹名的宽度
                            //平均每个字节的大小
                            float individualLen = measureEndText / fullPath.getBytes("gbk").length;
                            //开始缩
                            float remainingLen = lengthTxtLimit - txtPre;
                            //按平均大小算出可容纳的字节数
                            int startLen = (int) Math.floor(remainingLen / individualLen) - 1;
                            // checkLenIsFit starts from the estimate and trims further by
                            // measuring, and the trailing "..." is added after the cut. For
                            // example, a limit of 200, 50 px for pre + "/..." and a 300 px path of
                            // 30 GBK bytes give 10 px per byte. That leaves 150 px and a start of
                            // 15 - 1 = 14 bytes.
                            fullPath = pre + "/" + checkLenIsFit(names[len - 1], startLen, textPaint, remainingLen) + "...";
                        }
                        //因为已经指定好了, 就只有二级目录, 因此不需要考虑二级目录过长怎么办
                        //好在pre会告诉用户所在目录
                        path = fullPath;
                    } else {
                        //比二级目录更深
                        LogUtil.i("newFolderPath: ", "deeper than secondary directory");
                        // head is the prefix plus a slash, last is the final name with its leading
                        // slash, and mid is everything between the first and last slash, which may
                        // itself contain slashes.
                        String head = pre + "/";
                        //最后一段
                        String last = "/" + names[len - 1];
                        //中间段: 第一个"/"和最后一个"/"之间
                        String mid = fullNamePre.substring(fullNamePre.indexOf("/") + 1, fullNamePre.lastIndexOf("/"));
                        //测量
                        float len1 = textPaint.measureText(head);
                        float measureBody = textPaint.measureText(mid);
                        float measureEndText = textPaint.measureText(last);
                        float measurePoint = textPaint.measureText("...");
                        //去掉pre后剩余的宽度
                        float feeMax = lengthTxtLimit - len1;
                        // mid or last counts as long when its width is at least half of what is
                        // left after head.
                        float half = feeMax / 2;
                        //要考虑的情况:
                        //1. 中间段和最后一段都不长, 直接显示全名
                        //2. 中间段长, 显示 xxx/yyy.../zzz 或全名
                        //3. 最后一段长, 显示 xxx/.../zzz 或 xxx/.../zzz...
                        //4. 中间段和最后一段都长, 显示 xxx/.../zzz 或 xxx/.../zzz...
                        if (measureBody >= half && measureEndText >= half) {
                            //都长, 省略中间段
                            if (feeMax - measurePoint < measureEndText) {
                                //尾部也放不下, 显示 xxx/.../zzz...
                                LogUtil.i("newFolderPath: ", "The directories are too long -B: xxx/.../zzz...");
                                // Here "..." plus last does not fit, so the budget keeps room for
                                // two ellipses: one in place of mid and one after the cut name.
                                float individualLen = measureEndText / last.getBytes("gbk").length;
                                //开始缩
                                float remainingLen = feeMax - measurePoint * 2;
                                //按平均大小算出可容纳的字节数
                                int startLen = (int) Math.floor(remainingLen / individualLen);
                                path = head + "..." + checkLenIsFit(last, startLen, textPaint, remainingLen) + "...";
                            } else {
                                //尾部显示全, 中间部分省略
                                LogUtil.i("newFolderPath: ", "directories are too long, bug the end directory will fit -A: xxx/.../zzz");
                                path = head + "..." + last;
                            }
                        } else if (measureBody < half && measureEndText < half) {
                            LogUtil.i("newFolderPath: ", "nothing too long -C: xxx/yyy/zzz");
                            //没啥长的
                            path = head + mid + last;
                        } else if (measureBody >= half) {
                            //中间段长
                            LogUtil.i("newFolderPath: ", "Intermediate level directories are long");
                            //计算大小
                            int midByteLen = mid.getBytes("gbk").length;
                            // mid gets the width that last and one ellipsis leave. With feeMax
                            // 200, last 60 px and "..." 20 px, that is 120 px. A 120 px mid of 12
                            // bytes (10 px per byte) then gets 12 bytes, enough to show it whole.
                            float remainMid = feeMax - measurePoint - measureEndText;
                            //2.計算中間該截取多少
                            int midLen = (int) Math.floor(remainMid / (measureBody / midByteLen));
                            if (midLen >= midByteLen) {
                                //算出来是够的
                                LogUtil.i("newFolderPath: ", "it is ok -C: xxx/yyy/zzz");
                                path = head + mid + last;
                            } else {
                                LogUtil.i("newFolderPath: ", "Intermediate level directories are long -D: xxx/yyy.../zzz");
                                //算不了必须省略
                                path = head + checkLenIsFit(mid, midLen, textPaint, remainMid) + "..." + last;
                            }
                        } else {
                            //尾部长
                            LogUtil.i("newFolderPath: ", "The last directory is long");
                            //计算大小
                            int lastByteLen = last.getBytes("gbk").length;
                            //不显示中间段, 直接是 "..."+"zzzzz" 这种样式
                            float remainLast = feeMax - measurePoint * 2;
                            //2.計算尾部該截取多少
                            int lastLen = (int) Math.floor(remainLast / (measureEndText / lastByteLen));
                            // mid is dropped here even though it counts as short, and the estimate
                            // keeps room for two ellipses.
                            if (lastLen >= lastByteLen) {
                                LogUtil.i("newFolderPath: ", "The last directory is long -A: xxx/.../zzz");
                                //算出来是够的
                                path = head + "..." + last;
                            } else {
                                LogUtil.i("newFolderPath: ", "The last directory is long -B: xxx/.../zzz...");
                                //算不了必须省略
                                //中间段不显示, 直接是截尾展示
                                path = head + "..." + checkLenIsFit(last, lastLen, textPaint, remainLast) + "...";
                            }
                        }
                    }
                } else {
                    //一级目录
                    LogUtil.i("newFolderPath: ", "It's in level 1");
                }
                // Reached only if nothing above threw.
                newFolderPath = path;
            } catch (Exception e) {
                LogUtil.i("newFolderPath: ", "something wrong : " + e.getMessage());
            }
        }
        LogUtil.i("newFolderPath: ", "measureEndText : " + (newFolderPath == null ? 0 : getPaint().measureText(newFolderPath)) + "; textLength : " + getMeasuredWidth());
        return newFolderPath;
    }

    public void setTextWithEllipsis(String pre, String fullNamePre) {
        // The listener removes itself on its first callback, so each call sets the text once,
        // after the next layout pass. Every call registers its own listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成后才能拿到文本框宽度
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //计算带省略号的路径
                String newFolderPath = TextViewWithEllipsis.this.getDirectoryPathWithEllipsis(pre, fullNamePre);
                TextViewWithEllipsis.this.setText(newFolderPath);
            }
        });
    }

}
