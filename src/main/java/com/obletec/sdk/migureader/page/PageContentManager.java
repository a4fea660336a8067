/*
 * Lays out and paints the non-text parts of a reader page onto a Canvas: background colour and
 * bitmap, the chapter title bar with its underline and right-side icon, the full-screen book cover
 * with an optional logo, the footer, annotations and the text selector. The object is set up in
 * steps: the constructor, then setLayoutScale for the page size, setPageStyle for the theme
 * colours and bitmaps, and setIsMebAndOnline for the layout panel, before drawPage is called for
 * each page. Page size, margins and colours are kept in fields that every draw method reads. The
 * most recently built instance is published through getInstance, and clear releases bitmaps and
 * drops that reference.
 */
package com.obletec.sdk.migureader.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.LayoutView;
import com.neusoft.html.Resource;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

/**
 * 对文章内容操作类，提供对文章进行分页后页面显示的所有操作
 */
@NBSInstrumented
public class PageContentManager {
    /**
     * Latest constructed instance; clear resets it only when it still points to the instance being
     * cleared.
     */
    private static PageContentManager INSTANCE = null;

    /**
     * Layout panel that draws annotations and the text selector; null until setIsMebAndOnline is
     * called, and the draws that need it are then skipped.
     */
    private LayoutView mReadPanel;

    /**
     * Bottom bar painter, sized by setLayoutScale and themed by setPageStyle; null after clear.
     */
    private FooterArea mFooter;
    
    /** 背景颜色 */
    private int mBackgroundColor;

    /** 背景图片 */
    private Bitmap mBackgroundBmp;
    /** 背景图片为全屏时原始大小矩形 */
    private Rect mOriginalRect;
    /** 背景图片为全屏时目标大小矩形 */
    private Rect mDestRect;

    /** 标题画笔资源 */
    private Paint mTitlePaint;

    /**
     * Paint whose size and colour follow the width and title colour.
     */
    private Paint mPercentPaint;

    /**
     * Title bar icon decoded per theme in setPageStyle and drawn at the right end of the title
     * bar.
     */
    private Bitmap mMiguIcon;

    /** 上下文 */
    private Context mContext;

    // 主题
    private int mTheme;

    //标题栏高度
    private float mTitleHeight = 0;

    /** 标题左边距 */
    private float mMarginLeft = 0;

    /** 屏幕的宽度 */
    private float mGlobalWidth = 0;

    /** 屏幕的高度 */
    private float mGlobalHeight = 0;

    /** 标题颜色 */
    private int mHeadColor = Color.BLACK;

    /** 章节标题下划线颜色 */
    private int mHeadLineColor = Color.BLACK;
    
    /**
     * 获得PageContentManager的实例
     * 
     * @return PageContentManager实例
     */
    public static PageContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public PageContentManager(Context context) {
        mContext = context;
        // The footer is created here, so getFooterArea returns non-null until clear runs.
        mFooter = new Footer(mContext);
        mOriginalRect = new Rect();
        mDestRect = new Rect();
        // Title bar height in pixels, read once from the dimension resource; title text, underline
        // and icon are all placed relative to it.
        mTitleHeight = mContext.getResources().getDimension(R.dimen.dp_35);
        if (INSTANCE != this) {
            INSTANCE = null;
        }
        INSTANCE = this;
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * 画标题线
     *
     * @param canvas canvas
     */
    private void drawTitleLine(Canvas canvas) {
        if (mTitlePaint != null) {
            mTitlePaint.setColor(mHeadLineColor);
        }
        // The line sits at the bottom of the title bar, shifted down by the top safe inset;
        // mContext must be an Activity for this cast.
        float y = mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext);
        float startX = mMarginLeft;
        float endX = mGlobalWidth - mMarginLeft;
        canvas.drawLine(startX, y, endX, y, mTitlePaint);
    }

    /**
     * 在标题栏右侧画咪咕图标
     *
     * @param canvas canvas
     */
    private void drawTitleMiguIcon(Canvas canvas) {

        try {
            if (null != mMiguIcon && !mMiguIcon.isRecycled()) {
                float x = mMarginLeft;
                float y = mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext);

                //图标原始宽高
                int coverWidth = mMiguIcon.getWidth();
                int coverHeight = mMiguIcon.getHeight();

                //生成目标矩形，高度按标题栏高度比例缩放，宽度保持图标宽高比
                float destHeight = mTitleHeight * 26f / 70f;
                float destWidth = coverWidth * destHeight / coverHeight;
                int dstTop = (int) (y - (mTitleHeight + destHeight) / 2);
                // Right edge of the icon lines up with the right margin, mirroring the left margin
                // of the title text.
                int dstLeft = (int) (mGlobalWidth - x - destWidth);

                canvas.drawBitmap(mMiguIcon, new Rect(0, 0, coverWidth, coverHeight),
                        new Rect(dstLeft, dstTop, (int) (dstLeft + destWidth), (int) (dstTop + destHeight)),
                        null);

            }
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空变量
     */
    public void clear() {
        // Bitmaps are recycled and every reference is nulled, so after this call the draw methods
        // that check for null skip their work.
        if (null != mMiguIcon && !mMiguIcon.isRecycled()) {
            mMiguIcon.recycle();
            mMiguIcon = null;
        }
        mFooter.clear();
        mFooter = null;
        mOriginalRect = null;
        mDestRect = null;
        mReadPanel = null;
        mTitlePaint = null;
        mPercentPaint = null;
        mContext = null;
        if (mBackgroundBmp != null && !mBackgroundBmp.isRecycled()) {
            mBackgroundBmp.recycle();
        }
        mBackgroundBmp = null;
        if (INSTANCE == this) {
            INSTANCE = null;
        }


    }

    /**
     * 生成书的封面页面数据
     * 
     * @param bookPath 封面图片路径
     * @param nextChapterID 下一章ID
     * @return {@link CoverPageInfo}
     */
    public CoverPageInfo createCoverPageInfo(String bookPath, String nextChapterID) {
        CoverPageInfo result = null;
        String coverPath = null;
        Bitmap bitmap = null;
        // A null or empty path returns null without touching the file.
        if (bookPath != null && bookPath.length() > 0) {
            coverPath = bookPath;
            result = new CoverPageInfo(coverPath);
            if (nextChapterID == null || nextChapterID.length() <= 0) {
                result.setHasNextChapter(false);
            } else {
                result.setHasNextChapter(true);
            }

            // First pass reads only the image bounds, so the scale can be chosen before any pixels
            // are decoded.
            BitmapFactory.Options bmpFac = new BitmapFactory.Options();
            bmpFac.inJustDecodeBounds = true;

            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(coverPath, bmpFac);
            int pictureWidth = bmpFac.outWidth;
            int pictureHeight = bmpFac.outHeight;
            float mx = mGlobalWidth / (float) pictureWidth;
            float my = mGlobalHeight / (float) pictureHeight;
            // The smaller ratio makes the whole image fit the screen and is capped at 1 so small
            // images are not enlarged; e.g. screen 720x1280 and image 1440x1920 give mx=0.5,
            // my=0.667, scale 0.5 and inSampleSize 2.
            float scale = my < mx ? my : mx;
            scale = scale > 1 ? 1 : scale;
            bmpFac.inJustDecodeBounds = false;
            bmpFac.inSampleSize = (int) (1 / scale);
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(coverPath, bmpFac);
                result.setCoverBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                // Out-of-memory is logged with the reader module error code and the cover is given
                // up.
                String errorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
                CMTrackLog.getInstance().eMsgLog(errorCode, "Pic is OutOfMemory Error");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
            }

            // When the full decode yields no bitmap the caller gets null instead of a cover page
            // without an image.
            if (bitmap == null) {
                result = null;
            }
        }
        return result;
    }

    /**
     * 绘制页面背景图
     *
     * @param canvas canvas
     */
    public synchronized void drawBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        if (mBackgroundBmp != null && mOriginalRect != null && mDestRect != null) {
            canvas.drawBitmap(mBackgroundBmp, mOriginalRect, mDestRect, null);
        }
    }

    /**
     * 绘制划线批注
     * 
     * @param canvas canvas
     * @param currentModel 当前页面数据
     */
    public void drawBookAnnotations(Canvas canvas, final PageModel currentModel) {
        if (mReadPanel != null) {
            mReadPanel.drawBookAnnotations(canvas, currentModel, false);
        }
    }

    /**
     * 绘制图书封面图片
     * 
     * @param canvas canvas
     * @param coverPageInfo {@link CoverPageInfo}
     */
    public void drawBookCover(Canvas canvas, CoverPageInfo coverPageInfo) {
        // Repeats the bounds pass of createCoverPageInfo, so a recycled or missing cover bitmap is
        // decoded again with the same sample size.
        String path = coverPageInfo.getCoverPath();
        if (path != null) {
            BitmapFactory.Options bmpFac = new BitmapFactory.Options();
            bmpFac.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(path, bmpFac);
            int pictureWidth = bmpFac.outWidth;
            int pictureHeight = bmpFac.outHeight;
            float mx = 1.0f * mGlobalWidth / pictureWidth;
            float my = 1.0f * mGlobalHeight / pictureHeight;
            // Width is the limiting side when its ratio is not larger than the height ratio; the
            // image then fills the width and is centred vertically, otherwise it fills the height
            // and is centred horizontally.
            boolean isWidthScale = my < mx ? false : true;
            float scale = my < mx ? my : mx;
            scale = scale > 1 ? 1 : scale;
            bmpFac.inJustDecodeBounds = false;
            bmpFac.inSampleSize = (int) (1 / scale);

            Bitmap bitmap = coverPageInfo.getCoverBitmap();
            if (null == bitmap || bitmap.isRecycled()) {
                try {
                    bitmap = NBSBitmapFactoryInstrumentation
                            .decodeFile(path, bmpFac);
                    coverPageInfo.setCoverBitmap(bitmap);

                } catch (OutOfMemoryError e) {
                    String errorCode = ModuleNum.BOOK_READER
                            + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
                    CMTrackLog.getInstance().eMsgLog(errorCode,
                            "Pic is OutOfMemory Error");
                    bitmap = null;
                }
            }

            // Black fills the bands left around a cover that does not match the screen aspect
            // ratio.
            canvas.drawColor(Color.BLACK);
            if (null != bitmap && !bitmap.isRecycled()) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Rect dstRect = new Rect();
                int l = 0, t = 0, r = 0, b = 0;
                if (isWidthScale) {
                    r = (int) mGlobalWidth;
                    // Height follows the bitmap aspect ratio; e.g. screen 720x1280 and bitmap
                    // 720x960 give b=960, t=(1280-960)/2=160, and b becomes 1120.
                    b = ((int) mGlobalWidth * height) / width;
                    t = (int) ((mGlobalHeight - b) / 2);

                    b = t + b;
                } else {
                    b = (int) mGlobalHeight;
                    r = (((int) mGlobalHeight * width) / height);
                    l = (int) ((mGlobalWidth - r) / 2);

                    r = l + r;
                }
                dstRect.set(l, t, r, b);
                canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), dstRect, null);
                // Logo display and its size and margins come from Resource lookups, not from the
                // cover.
                boolean logoShow = Resource.getBoolean("add_page_image_logo");
                if (logoShow) {
                    int logoResId = Resource.getDrawable("logo");
                    try {
                        Bitmap logoMap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), logoResId);
                        if(logoMap != null && !logoMap.isRecycled()) {
                            Rect logoDstRect = new Rect();
                            Rect logoSrcRect = new Rect();
                            int logoTargetWidth = (int) Resource.getSize("logo_width");
                            int logoTargetHeight = (int) Resource.getSize("logo_height");

                            int logoSrcWidth = logoMap.getWidth();
                            int logoSrcHeigth = logoMap.getHeight();
                            int logoMarginBottom = (int) Resource.getSize("logo_margin_bottom");
                            int logoMarginLeft = (int) Resource.getSize("logo_margin_left");

                            logoMarginLeft += l;
                            // 以封面图片底边为基准放置logo
                            int logoTop = b - logoMarginBottom - logoTargetHeight;
                            logoSrcRect.set(0, 0, logoSrcWidth, logoSrcHeigth);
                            logoDstRect.set(logoMarginLeft, logoTop, logoMarginLeft + logoTargetWidth, logoTop + logoTargetHeight);
                            canvas.drawBitmap(logoMap, logoSrcRect, logoDstRect, null);
                            // The logo bitmap is decoded for each cover draw and recycled right
                            // after being drawn.
                            logoMap.recycle();
                            logoMap = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 绘制页面底部条信息
     * 
     * @param canvas canvas
     */
    public void drawFooter(Canvas canvas) {
        if (this.mFooter != null) {
            this.mFooter.paint(canvas, false);
        }
    }

    /**
     * 绘制页面
     * 
     * @param canvas 当前画布
     * @param pageInfo {@link PageInfo}
     * @param loadingOver 为true时以0宽高调用页面自身绘制
     */
    public synchronized void drawPage(Canvas canvas, PageInfo pageInfo,
            boolean loadingOver) {
        // Dusty pages are skipped entirely, not even the background is drawn.
        if (pageInfo == null || canvas == null || pageInfo.isDusty()) {
            return;
        }

        // When the page draws itself and returns true nothing else is painted; loadingOver passes
        // a size of 0x0 in place of the screen size.
        if (pageInfo.draw(canvas, loadingOver ? 0 : (int) mGlobalWidth,
                loadingOver ? 0 : (int) mGlobalHeight, mBackgroundColor,
                mBackgroundBmp)) {
            return;
        } else {
            if (pageInfo.isCoverPage()) {
                drawBookCover(canvas, (CoverPageInfo) pageInfo);
            } else if (!pageInfo.isADPage()) {
                // 对于彩色图片页将不画任何文字
                PageModel currentModel = pageInfo.getPageEntry();
                // Image pages get no title and no underline, but annotations are still drawn for
                // them below.
                if (currentModel == null || currentModel.getPageType() != PageType.IMGPAGE) {
                    if (pageInfo.needDrawTitle()) {
                        drawTitle(canvas, pageInfo.getChapterName());
                    }

                    //该分页章节标题下是否画线
                    if (pageInfo.needDrawTitleLine()) {
                        drawTitleLine(canvas);
                    }
                }
                drawBookAnnotations(canvas, currentModel);
            }
        }
    }

    /**
     * Draws the panel's text selection marks; does nothing until setIsMebAndOnline has supplied a
     * panel.
     */
    public synchronized void drawTextSelector(Canvas canvas) {
        if (mReadPanel != null) {
            mReadPanel.drawTextSelector(canvas);
        }
    }

    /**
     * 画标题
     * 
     * @param canvas canvas
     * @param text 标题文字
     */
    public void drawTitle(Canvas canvas, String text) {
        if(mTitlePaint == null) {
            return;
        }
        if (text != null) {
            mTitlePaint.setColor(mHeadColor);

            // 总高度
            Paint.FontMetrics fontMetric = mTitlePaint.getFontMetrics();
            float totalHeight = fontMetric.descent - fontMetric.ascent;

            //标题过长截取显示
            float textSize = mTitlePaint.measureText(text);
            // Titles may take up to 460/720 of the page width; at width 720 that is 460 pixels.
            float maxWidth = mGlobalWidth * 460f / 720 ;
            int len = mTitlePaint.breakText(text, true, maxWidth, null);
            // When the title is too wide, the last fitting character is replaced by an ellipsis;
            // two or fewer fitting characters leave the text unchanged.
            if (textSize > maxWidth && len > 2) {
                //显示省略号
                text = text.substring(0,len -1) + "\u2026";
            }
            float bear;
            float baseLinePosY;
            bear = (totalHeight - mTitleHeight) / 2;
            // The text box from ascent to descent is centred in the title bar: its bottom lands at
            // inset + titleHeight - (titleHeight - totalHeight)/2.
            baseLinePosY = mTitleHeight + SafeInsetUtil.getSafeInsetTop((Activity) mContext) + bear - fontMetric.descent;

            canvas.drawText(text, mMarginLeft,
                    baseLinePosY, mTitlePaint);
            // The icon is drawn only with a non-null title, so untitled pages show no icon.
            drawTitleMiguIcon(canvas);
        }
    }

    /**
     * 释放背景变量
     */
    public void freeBackground() {
        // Recycles the bitmap passed into setPageStyle, so the caller must stop using it after
        // this call.
        if (mBackgroundBmp != null && !mBackgroundBmp.isRecycled()) {
            mBackgroundBmp.recycle();
            mBackgroundBmp = null;
        }
    }

    /**
     * 获得FooterArea对象
     * 
     * @return {@link FooterArea}
     */
    public FooterArea getFooterArea() {
        return this.mFooter;
    }

    /**
     * 根据输入的{@link LayoutView}为此类中一些变量赋值
     * 
     * @param readPanel {@link LayoutView}
     */
    public void setIsMebAndOnline(LayoutView readPanel) {
        // Also sets the panel's highlight colour and the title paint stroke width used for the
        // underline; mTitlePaint must still exist, so this runs before clear.
        mReadPanel = readPanel;
        if (mReadPanel != null) {
            mReadPanel.setHighlightColor(0x4C788FA6);
        }
        mTitlePaint.setStrokeWidth(1);
    }

    /**
     * 设置当前的缩放信息
     * 
     * @param maxWidth 宽
     * @param maxHeight 高
     */
    public void setLayoutScale(int maxWidth, int maxHeight) {
        // Stores the page size that the title, cover and background math reads; this needs
        // mFooter, so it runs before clear.
        mGlobalWidth = maxWidth;
        mGlobalHeight = maxHeight;

        // Integer math gives a margin of 40/720 of the width, truncated; e.g. width 1080 gives 60
        // and width 1000 gives 55.
        mMarginLeft = (maxWidth * 40) / 720;
        mFooter.setLayoutScale(maxWidth, maxHeight, mMarginLeft, mMarginLeft);
        // Background bitmaps are stretched to the full page through this rectangle.
        mDestRect = new Rect(0, 0, (int) mGlobalWidth, (int) mGlobalHeight);
        if (null != mTitlePaint) {
            // Text sizes scale with width: title 28/720 and percent 26/720, e.g. 42 and 39 at
            // width 1080.
            float titleTxtSize = mGlobalWidth * 28f / 720;
            mTitlePaint.setTextSize(titleTxtSize);
        }
        if (null != mPercentPaint) {
            float percentSize = mGlobalWidth * 26f / 720;
            mPercentPaint.setTextSize(percentSize);
        }

    }

    /**
     * 设置实例页面样式，包括背景和各种颜色
     * 
     * @param theme 当前的主题索引
     * @param bgBitmap 背景图片
     * @param bkColor 背景颜色
     * @param headColor 标题颜色
     * @param headLineColor 标题线颜色
     */
    public void setPageStyle(int theme, Bitmap bgBitmap, int bkColor, int headColor,
            int headLineColor) {
        this.mTheme = theme;

        // The icon is only replaced when the theme index is inside the array; otherwise the
        // previous icon is kept.
        if (mTheme < ThemeSettingValues.mTitleMiguIcon.length) {
            int drawableId = ThemeSettingValues.mTitleMiguIcon[mTheme];
            // 咪咕图标资源换肤
            if (null != mMiguIcon && !mMiguIcon.isRecycled()) {
                mMiguIcon.recycle();
                mMiguIcon = null;
            }
            // The old icon is recycled before decoding, so the title bar never holds two icons at
            // once.
            mMiguIcon = NBSBitmapFactoryInstrumentation.decodeResource(
                    mContext.getResources(), drawableId);

        }

        mBackgroundBmp = bgBitmap;
        mBackgroundColor = bkColor;
        mHeadColor = headColor;
        mHeadLineColor = headLineColor;
        if (mPercentPaint != null) {
            mPercentPaint.setColor(mHeadColor);
        }
        if (mFooter != null) {
            mFooter.setTheme(mTheme, mHeadColor);
        }
        // The source rectangle changes only with a new bitmap; a null bitmap clears
        // mBackgroundBmp, so drawBackground draws colour only.
        if (mBackgroundBmp != null) {
            mOriginalRect = new Rect(0, 0, mBackgroundBmp.getWidth(), mBackgroundBmp.getHeight());
        }
    }

    /**
     * 将dp值按屏幕密度转换成px值
     * 
     * @param context 上下文
     * @param dpValue 转换的值
     * @return 转换成px的值
     */
    private int dip2px(Context context, float dpValue) {
        // Multiplies by display density and truncates toward zero; e.g. 35dp at density 3.0 gives
        // 105.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
