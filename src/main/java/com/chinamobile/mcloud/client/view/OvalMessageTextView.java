/*
 * Draws a message-count badge: the view's text in white on a filled background, as a circle for
 * one character or as a rounded bar for longer text. init derives padding and both paints from the
 * text size set at construction. onMeasure sizes the view from the same text bounds unless the
 * parent fixes a dimension. onDraw recomputes the shape each frame and paints it over what the
 * superclass drew. Changing the text triggers a new layout pass so the size follows the number.
 */
package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OvalMessageTextView extends AppCompatTextView{
    private Context context;
    private int bgHeight;//提示圆角矩形背景高度
    private int bgWidth;//提示圆角矩形背景宽度
    Paint bgPaint;//背景画笔
    Paint numberPaint;//消息数字画笔
    Rect numberRect;//数字区域矩形
    RectF numberRectF;
    private int padding;//字边距
    private String numberString = "";//消息数字
    private int defaultBgColor = 0xFFFF3B30;//默认为红色背景


    public OvalMessageTextView(Context context) {
        this(context, null);
    }

    public OvalMessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalMessageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Half the text size on every side; with a 24px text size the padding is 12.
        padding = (int) (getTextSize() / 2);
        numberRect = new Rect();
        numberRectF = new RectF();
        //设置背景画笔
        bgPaint = new Paint();
        bgPaint.setColor(defaultBgColor);
        //文字画笔
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);//设置抗锯齿
        numberPaint.setTextSize(getTextSize());
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read again on every draw, so the badge always follows the current text.
        numberString = getText().toString();

        if (numberString.length() == 0) {
            return;
        }
        else
        {
            //设置绘制文字区域
            numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);
            // For example, a digit with bounds 17px high and padding 12 gives a background 41px
            // high.
            bgHeight = numberRect.height() + padding * 2;


            // numberRectF.top is never set and stays 0, so the badge is always anchored at the
            // view's top-left corner.
            if (numberString.length() == 1)
            {
                // A square box, so drawOval gives a circle: 41 by 41 in the example above.
                bgWidth = bgHeight;
                numberRectF.bottom = bgWidth;
                numberRectF.right = bgWidth;
                numberRectF.left = 0;
                canvas.drawOval(numberRectF, bgPaint);
                // The text is centred horizontally because the paint uses CENTER alignment, and
                // its baseline sits one padding above the bottom: x = 20 (integer division) and y
                // = 29 in the example.
                canvas.drawText(numberString, numberRectF.left + bgWidth / 2, numberRectF.bottom - padding, numberPaint);
            }
            else if (numberString.length() > 1)
            {
                // The width follows the text width, so a longer number gives a wider bar with the
                // same height.
                bgWidth = numberRect.width() + padding * 2;
                numberRectF.bottom = bgHeight;
                numberRectF.right = bgWidth;
                numberRectF.left = 0;
                canvas.drawRoundRect(numberRectF, bgWidth / 2, bgWidth / 2, bgPaint);
                canvas.drawText(numberString, numberRectF.left + bgWidth / 2, numberRectF.bottom - padding, numberPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        numberString = getText().toString();

        // Under AT_MOST or UNSPECIFIED, the width is taken from the text rather than the parent.
        // Under EXACTLY, the parent's size is kept as is.
        if (widthMode != MeasureSpec.EXACTLY)
        {
            numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);
            if(numberString.length() == 1 || numberString.length() == 0)
            {
                // Zero or one character uses the text height, making the view square to fit the
                // circle drawn in onDraw.
                bgWidth = numberRect.height() + padding * 2;
            }
            else
            {
                bgWidth = numberRect.width() + padding * 2;
            }

            widthSize = bgWidth;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            numberPaint.getTextBounds(numberString, 0, numberString.length(), numberRect);
            // Uses the same formula as bgHeight in onDraw, so the measured height matches the
            // drawn background.
            heightSize = numberRect.height() + padding * 2;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    // 当文字变化的时候，重新请求布局
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This is needed because onMeasure derives the size from the text bounds.
        requestLayout();
    }
}
