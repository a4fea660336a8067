/*
 * Draws a reading page's footer strip: a reading percentage at the left, a clock at the right, a
 * battery icon just left of the clock, and optional share text centred. Setters store values and
 * only raise a dirty flag. paint redraws all four items into an offscreen bitmap only while that
 * flag is set, then draws the cached bitmap at the bottom of the page on each call. setLayoutScale
 * must run before the first repaint, because it supplies the width and sizes that the bitmap and
 * every position derive from.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.DecimalFormat;

public class Footer implements FooterArea
{
    /**
     * Battery icon size in pixels, set to 20dp wide by 11dp high in setLayoutScale; both are zero
     * until then.
     */
    private int mBatteryHeight = 0;
    private int mBatteryWidth = 0;
    private Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Context mContext;
    /**
     * One path is reused for every battery outline and reset at the start of each battery draw.
     */
    private Path mOutPath = new Path();

    private int mGlobalWidth = 0;
    private int mGlobalHeight = 0;

    private float mMarginLeft = 0;
    private float mMarginRight = 0;
    private String mPercentContent = null;
    private String mDrawPercent = null;
    private String mShareContent = null;
    private int mBatteryLevel = 0;
    private String mTimeContent = "";
    /**
     * Pixel width of the text "00:00", measured in drawFooterTime and read by drawFooterBattery to
     * place the icon left of the clock.
     */
    private int mTimeWidth = 0;

    private boolean mEnable = true;

    /**
     * Distance of the text baseline above the footer's lower edge, 12dp; the battery uses its own
     * 11dp margin.
     */
    private int MARGIN_BOTTOM = 0;
    private int BAT_MARGIN_BOTTOM = 0;
    /**
     * Stroke units of 0.5dp and 1dp, rounded to whole pixels, used for every inner offset of the
     * battery icon.
     */
    private float px1 = 0;
    private float px2 = 0;
    /**
     * Replaced by MARGIN_BOTTOM plus the battery height in setLayoutScale.
     */
    private int mFooterHeight = 24;// 初始化时的页脚高度
    private Bitmap mFooterBitmap = null;
    private DecimalFormat mPercentFormat = new DecimalFormat("#.##");
    /**
     * Dirty flag: true means the cached bitmap must be redrawn on the next paint.
     */
    private boolean mFooterBitmapRefreshed = false;

    /**
     * Converts the fixed dp sizes once, using the context's display density; the context is kept
     * for later conversions in setLayoutScale.
     */
    Footer(Context context)
    {
        super();
        this.mContext = context;
        MARGIN_BOTTOM = dip2px(mContext, 12);
        BAT_MARGIN_BOTTOM = dip2px(mContext, 11);
        mTextPaint.setTextSize(dip2px(context, 13f));
    }

    /**
     * Rounds to the nearest pixel: 12dp at density 2 gives (int)(24 + 0.5) = 24, and 0.5dp at
     * density 1.5 gives (int)(0.75 + 0.5) = 1.
     */
    private int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawFooterBattery(Canvas canvas)
    {
        float color_0 = px1 + px2;
        float color_10 = px1 + 2 * px2;
        float color_20 = 2 * px1 + px2;
        float color_30 = 2 * (px1 + px2);
        float color_70 = 3 * px2 + px1;
        float color_80 = 3 * px2 + 2 * px1;
        // batBottom is really the upper edge in screen coordinates, since it is batTop minus the
        // height. The icon's right edge sits half an icon width left of the clock.
        float batTop = mFooterHeight - BAT_MARGIN_BOTTOM;
        float batRight = mGlobalWidth - mTimeWidth - mMarginRight - mBatteryWidth / 2;
        float batBottom = batTop - mBatteryHeight;
        float batLeft = batRight - mBatteryWidth + px1 + px2;
        float endLeft = batRight - mBatteryWidth;

        // Four closed subpaths trace the frame and the terminal nub on the left as filled strips
        // px2 thick.
        mOutPath.reset();
        mOutPath.moveTo(batRight, batBottom);
        mOutPath.lineTo(batLeft, batBottom);
        mOutPath.lineTo(batLeft, batBottom + color_70);
        mOutPath.lineTo(batLeft + px2, batBottom + color_70);
        mOutPath.lineTo(batLeft + px2, batBottom + px2);
        mOutPath.lineTo(batRight, batBottom + px2);
        mOutPath.lineTo(batRight, batTop - mBatteryHeight);
        mOutPath.close();

        mOutPath.moveTo(batLeft + px2, batBottom + color_10);
        mOutPath.lineTo(endLeft, batBottom + color_10);
        mOutPath.lineTo(endLeft, batTop - color_10);
        mOutPath.lineTo(batLeft - px1, batTop - color_10);
        mOutPath.lineTo(batLeft - px1, batBottom + color_70);
        mOutPath.lineTo(batLeft + px2, batBottom + color_70);
        mOutPath.close();

        mOutPath.moveTo(endLeft, batBottom + mBatteryHeight - color_70);
        mOutPath.lineTo(endLeft, batTop - color_10);
        mOutPath.lineTo(batLeft, batTop - color_10);
        mOutPath.lineTo(batLeft, batTop);
        mOutPath.lineTo(batLeft + px2, batTop);
        mOutPath.lineTo(batLeft + px2, batBottom + mBatteryHeight - color_70);
        mOutPath.close();

        mOutPath.moveTo(batLeft, batBottom + mBatteryHeight - px2);
        mOutPath.lineTo(batLeft, batTop);
        mOutPath.lineTo(batRight, batTop);
        mOutPath.lineTo(batRight, batTop - mBatteryHeight);
        mOutPath.lineTo(batRight - px2, batTop - mBatteryHeight);
        mOutPath.lineTo(batRight - px2, batBottom + mBatteryHeight - px2);
        mOutPath.close();
        canvas.drawPath(mOutPath, mBatteryPaint);

        // unitLength makes level 100 span the inner width, and the fill grows leftward from
        // batRight. At density 2 (px1 1, px2 2, width 40), unitLength is 0.34 and batRight -
        // batLeft is 37, so the thresholds are 31, 33 and 34. Level 50 fills 17 pixels, level 95
        // (32.3) fills the whole body, level 98 (33.32) adds part of the nub, and level 100 (34)
        // fills both body and nub.
        float unitLength = (mBatteryWidth - color_30) / 100;
        if (mBatteryLevel * unitLength < batRight - batLeft - color_30)
        {

            canvas.drawRect(batRight - px1 - px2 - mBatteryLevel * unitLength, batBottom + px1 + px2, batRight - px1 - px2, batTop - px2 - px1, mBatteryPaint);
        }
        else if (mBatteryLevel * unitLength >= batRight - batLeft - color_30 && mBatteryLevel * unitLength <= batRight - batLeft - color_20)
        {

            canvas.drawRect(batLeft + px1 + px2, batBottom + px1 + px2, batRight - px1 - px2, batTop - px2 - px1, mBatteryPaint);
        }
        else if (mBatteryLevel * unitLength > batRight - batLeft - color_20 && mBatteryLevel * unitLength < batRight - batLeft - color_0)
        {

            canvas.drawRect(batLeft + px1 + px2, batBottom + px1 + px2, batRight - px1 - px2, batTop - px2 - px1, mBatteryPaint);
            canvas.drawRect(batRight - px1 - px2 - mBatteryLevel * unitLength, batBottom + color_80, batLeft + px1 + px2, batTop - color_80, mBatteryPaint);
        }
        else if (mBatteryLevel * unitLength >= batRight - batLeft - color_0)
        {

            canvas.drawRect(batLeft + px1 + px2, batBottom + px1 + px2, batRight - px1 - px2, batTop - px2 - px1, mBatteryPaint);
            canvas.drawRect(batLeft, batBottom + color_80, batLeft + px1 + px2, batTop - color_80, mBatteryPaint);
        }

    }

    /**
     * Skips drawing when setPercent produced no formatted value; otherwise the text starts at the
     * left margin on the shared baseline.
     */
    private void drawFooterPercent(Canvas canvas)
    {
        if (mDrawPercent == null)
            return;
        if ("".equals(mDrawPercent))
            return;// 为空时不绘制
        try
        {
            canvas.drawText(mDrawPercent, mMarginLeft, mFooterHeight - MARGIN_BOTTOM, mTextPaint);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    private void drawFooterShare(Canvas canvas)
    {
        if (mShareContent == null)
            return;
        // Centred horizontally on the full page width.
        int shareWidth = (int) mTextPaint.measureText(mShareContent);
        canvas.drawText(mShareContent, (mGlobalWidth - shareWidth) / 2f, mFooterHeight - MARGIN_BOTTOM, mTextPaint);
    }

    private void drawFooterTime(Canvas canvas)
    {
        // Measuring a fixed sample rather than the real time keeps the clock and battery from
        // shifting as digits change. This must run before drawFooterBattery, which reads
        // mTimeWidth.
        mTimeWidth = (int) mTextPaint.measureText("00:00");
        if (mTimeContent != null)
        {
            canvas.drawText(mTimeContent, mGlobalWidth - mMarginRight - mTimeWidth, mFooterHeight - MARGIN_BOTTOM, mTextPaint);
        }

    }

    /**
     * Only marks the cache dirty; the drawing waits for the next paint call.
     */
    private void refreshFooterBitmap()
    {
        this.mFooterBitmapRefreshed = true;
    }

    /**
     * After this, mBatteryPaint is null, so paint returns at once.
     */
    @Override
    public void clear()
    {
        mContext = null;
        mBatteryPaint = null;
        mTextPaint = null;
        mPercentContent = null;
        mShareContent = null;

        mOutPath = null;
        mPercentFormat = null;
        if (mFooterBitmap != null && !mFooterBitmap.isRecycled())
        {
            mFooterBitmap.recycle();
        }
        mFooterBitmap = null;

    }

    @Override
    public int getHeight()
    {
        return mFooterHeight;
    }

    @Override
    public int getWidth()
    {
        return 0;
    }

    @Override
    public boolean isEnable()
    {
        return this.mEnable;
    }

    /**
     * When isNeedCacl is set, nothing is drawn. The bitmap is reallocated only when it is missing,
     * recycled, or sized differently from the current width and footer height. Otherwise it is
     * wiped to transparent so old text does not show through.
     */
    @Override
    public void paint(Canvas canvas, boolean isNeedCacl)
    {
        if (mBatteryPaint == null)
            return;

        if (!mEnable)
            return;

        if (isNeedCacl)
        {
            return;
        }

        if (mFooterBitmapRefreshed)
        {
            if (mFooterBitmap == null || mFooterBitmap.isRecycled() || mFooterBitmap.getWidth() != mGlobalWidth || mFooterBitmap.getHeight() != mFooterHeight)
            {
                mFooterBitmap = Bitmap.createBitmap(this.mGlobalWidth, mFooterHeight, Bitmap.Config.ARGB_8888);
            }
            else
            {
                mFooterBitmap.eraseColor(Color.TRANSPARENT);
            }
            Canvas footerCanvas = new Canvas(mFooterBitmap);

            // 绘制百分比
            drawFooterPercent(footerCanvas);
            // 绘制时间
            drawFooterTime(footerCanvas);
            // 绘制电池
            drawFooterBattery(footerCanvas);
            // 绘制分享文字
            drawFooterShare(footerCanvas);

            // Cleared only after all four items are drawn, so later calls reuse the bitmap until a
            // setter changes something.
            mFooterBitmapRefreshed = false;
        }

        if (mFooterBitmap != null && !mFooterBitmap.isRecycled())
        {
            // Anchored to the bottom of the page area.
            canvas.drawBitmap(mFooterBitmap, 0, mGlobalHeight - mFooterHeight, null);
        }

    }

    /**
     * Level 100 fills the icon completely, and any higher value draws the same as 100.
     */
    @Override
    public void setBatteryLevel(int level)
    {
        this.mBatteryLevel = level;
        refreshFooterBitmap();
    }

    @Override
    public void setEnable(boolean enable)
    {
        this.mEnable = enable;
    }

    /**
     * Also recomputes the stroke units, icon size and footer height; at density 2 the footer
     * becomes 24 + 22 = 46 pixels.
     */
    @Override
    public void setLayoutScale(int width, int height, float mMarginLeft, float mMarginRight)
    {
        mGlobalWidth = width;
        mGlobalHeight = height;
        this.mMarginLeft = mMarginLeft;
        this.mMarginRight = mMarginRight;

        px1 = dip2px(mContext, 0.5f);
        px2 = dip2px(mContext, 1f);

        mBatteryHeight = this.dip2px(this.mContext, 11);
        mBatteryWidth = this.dip2px(this.mContext, 20);
        mFooterHeight = MARGIN_BOTTOM + mBatteryHeight;

        refreshFooterBitmap();
    }

    /**
     * Strips any % sign, parses a float and reformats it with up to two decimals: "12.500%"
     * becomes "12.5%" and "30" becomes "30%". Input that cannot be parsed leaves mDrawPercent
     * null, so no percentage is drawn.
     */
    @Override
    public void setPercent(String percent)
    {
        mDrawPercent = null;
        this.mPercentContent = percent;
        if (mPercentContent != null && mPercentContent.length() > 0)
        {
            try
            {
                float f = Float.valueOf(mPercentContent.replace("%", ""));
                mDrawPercent = this.mPercentFormat.format(f) + "%";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        refreshFooterBitmap();
    }

    @Override
    public void setShare(String text)
    {
        this.mShareContent = text;
        refreshFooterBitmap();
    }

    /**
     * The battery and the text both take footerTextColor.
     */
    @Override
    public void setTheme(int bookTextColor, int footerTextColor)
    {
        mBatteryPaint.setColor(footerTextColor);
        mTextPaint.setColor(footerTextColor);
        refreshFooterBitmap();
    }

    /**
     * A null time hides the clock, but the battery keeps its place because mTimeWidth is measured
     * regardless.
     */
    @Override
    public void setTime(String time)
    {
        mTimeContent = time;
        refreshFooterBitmap();
    }
}
