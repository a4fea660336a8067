/*
 * Colors each case-insensitive occurrence of a keyword inside the view's text. setTextAndKeyword
 * stores the keyword and color, raises isHandle and sets the plain text; the next onMeasure, after
 * the superclass has built the layout, consumes that flag once. It then copies the text into a
 * reused SpannableStringBuilder, adds a ForegroundColorSpan per occurrence through setKeywordColor
 * and sets the spanned text. Occurrences overlapping the first match of normalWord are skipped,
 * and span bounds are adjusted using the layout's ellipsis data.
 */
package com.chinamobile.fakit.business.search.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 高亮关键字
 */
public class KeywordTextView extends AppCompatTextView
{
    /**
     * Reused across highlight passes; created lazily by initBuilder and cleared before each use.
     */
    private SpannableStringBuilder builder;

    private String keyword;

    /**
     * Text whose first occurrence suppresses highlights that start after its beginning but before
     * its end; set via setNormalWord.
     */
    private String normalWord = "";

    private int color;

    /**
     * One-shot flag, true only between setTextAndKeyword and the next measure, so the setText at
     * the end of onMeasure does not start another highlighting pass.
     */
    private boolean isHandle;

    public KeywordTextView(Context context)
    {
        super(context);
    }

    public KeywordTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeywordTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initBuilder()
    {
        if (builder == null)
        {
            builder = new SpannableStringBuilder();
        }
    }

    /**
     * Spans are set only in the MIDDLE and END ellipsize branches, using ellipsis counts from the
     * current layout, which is why this runs after super.onMeasure.
     */
    private void setKeywordColor(int textLength, int keywordLength, int index) {
        int start = 0;
        int end = 0;
        if (getEllipsize() == TextUtils.TruncateAt.MIDDLE)
        {
            // MIDDLE truncation is read from the first line. Example: midStart 10, midCount 5; a
            // 9-char match at 3 would end at 12, past 10, so end becomes 3+5 = 8; a match at 12
            // starts at 10 and ends at 21; a match at 20 keeps its own range.
            int midCount = getLayout().getEllipsisCount(0);
            if (midCount > 0)
            {
                int midStart = getLayout().getEllipsisStart(0);
                if (index <= midStart + midCount)
                {
                    if (index < midStart)
                    {
                        start = index;
                        end = index + keywordLength;
                        if (end >= midStart)
                        {
                            end = start + midCount;
                        }
                    }
                    else
                    {
                        start = midStart;
                        end = index + keywordLength;
                    }
                }
                else
                {
                    start = index;
                    end = index + keywordLength;
                }
            }
            else
            {
                start = index;
                end = index + keywordLength;
            }
            builder.setSpan(new ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if (getEllipsize() == TextUtils.TruncateAt.END)
        {
            // END truncation is read from the last line and treated as the text's last endCount
            // chars. Example: length 30, endCount 8 gives endStart 22; a 4-char match at 20 would
            // end at 24, so end becomes 20+8 = 28, and a match at 25 starts at 22.
            int endCount = getLayout().getEllipsisCount(getLayout().getLineCount() - 1);
            if (endCount > 0)
            {
                int endStart = textLength - endCount;
                if (index < endStart)
                {
                    start = index;
                    end = index + keywordLength;
                    if (end >= endStart)
                    {
                        end = start + endCount;
                    }
                }
                else
                {
                    start = endStart;
                    end = index + keywordLength;
                }
            }
            else
            {
                start = index;
                end = index + keywordLength;
            }
            builder.setSpan(new ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (!isHandle)
        {
            return;
        }
        // Cleared before the setText below, which can lead to another measure.
        isHandle = false;
        
        String text = getText().toString();
        
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword))
        {
            return;
        }
        
        int startIndex = 0;
        // Both sides are lowercased, so "Key" in "MyKEY" is found at index 2.
        startIndex = text.toLowerCase().indexOf(keyword.toLowerCase(), startIndex);
        
        if (startIndex < 0)
        {
            return;
        }
        
        initBuilder();
        builder.clear();
        builder.append(text);
        
        int textLength = text.length();
        int keywordLength = keyword.length();
        
        int normalStartIndex = text.toLowerCase().indexOf(normalWord.toLowerCase(), 0);
        int normalLength = normalWord.length();
        
        // An occurrence is colored unless normalWord's first match starts before it and ends after
        // its start; e.g. normalWord at 0 with length 6 blocks a keyword at 4 but not one at 6.
        while (startIndex >= 0)
        {
            //普通字符与高亮字符有交叉，则不作颜色处理
            if (normalStartIndex < 0 || normalStartIndex >= startIndex || normalStartIndex + normalLength <= startIndex)
            {
                setKeywordColor(textLength, keywordLength, startIndex);
            }
            
            // Searching resumes after the whole match, so matches never overlap: keyword "aa" in
            // "aaaa" is colored at 0 and 2.
            startIndex = startIndex + keywordLength;
            startIndex = text.toLowerCase().indexOf(keyword.toLowerCase(), startIndex);
        }
        
        // Replaces the plain text with the spanned copy; the early returns above leave the text
        // untouched when there is no match.
        setText(builder);
        
    }
    
    /**
     * Read only on the next highlighting pass; setting it does not start one.
     */
    public void setNormalWord(String normalWord)
    {
        this.normalWord = normalWord;
    }
    
    public void setTextAndKeyword(String text, String keyword)
    {
        setTextAndKeyword(text, keyword, 0xFF0065F2);
    }
    
    /**
     * Raising isHandle before setText is what starts the pass; the coloring itself happens in the
     * following onMeasure.
     */
    public void setTextAndKeyword(String text, String keyword, int color)
    {
        this.keyword = keyword;
        this.color = color;
        this.isHandle = true;
        setText(text);
    }
    
}
