/*
 * Renders reading pages on top of a page-flip widget: page content is drawn into cached page
 * bitmaps through the content manager, the current bitmap is painted as the static page, and
 * onDraw adds the footer with time, battery and percent. Time and battery broadcasts feed the
 * footer while the view is active; pause unregisters them and resume registers them again.
 * Voice-area requests that arrive while paused, or before a read panel is set, are stored and
 * replayed by resume. setReadContent uses the read panel passed to resetFooterAndHeader, so that
 * call must come first.
 */
package com.obletec.sdk.migureader.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.BrowseAnimProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageContentView extends PageFlipWidget
{
    private Context mContext;
    private PageContentManager mPageContentManager;
    private PageDrawListener mPageDrawListener;
    private IntentFilter mTimeIntentFilter;
    private IntentFilter mBatteryFilter;
    private FooterArea mFooter;
    private String mCurrentTime = null;
    /**
     * setReadContent moves the old current page into mPrePageInfo; onDraw checks both while a turn
     * is still running.
     */
    private PageInfo mCurPageInfo = null;
    private PageInfo mPrePageInfo = null;

    private PageBitmapManager mPageBitmapManager;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Registered for ACTION_TIME_TICK, which fires once a minute, and ACTION_TIME_CHANGED, which
     * fires when the clock is set, so the footer clock stays current.
     */
    private BroadcastReceiver systemTimeChangeReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            updateStatusTime();
        }
    };

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing "level" extra becomes 0; updateBatInfo passes only the level on to the
            // footer.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("icon-small", 0);
            updateBatInfo(level, scale);
        }
    };

    private LayoutView mReadPanel;
    /**
     * Set when calculateVoiceArea is deferred; resume replays the request from mPos, mParaStart,
     * mParaEnd and mPosApply in the same argument order.
     */
    private boolean mNeedResumeVoiceArea;
    private boolean mHasPaused = false;
    private int mParaStart;
    private int mParaEnd;
    private int mPos;
    private boolean mPosApply;
    /**
     * Set when clearVoiceArea is called while paused, so resume clears the area instead.
     */
    private boolean mNeedClearVoiceArea;

    public PageContentView(Context context, DisplayMetrics dm)
    {
        super(context);

        mContext = context;
        mDisplayMetrics = dm;
        init();
    }

    private void init()
    {
        // Page bitmaps are created at a fixed 1080x1920 size, not from mDisplayMetrics.
        mPageBitmapManager = new PageBitmapManager(1080, 1920);
        mPageContentManager = new PageContentManager(mContext);
        mFooter = mPageContentManager.getFooterArea();
        mTimeIntentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        mTimeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(systemTimeChangeReceiver, mTimeIntentFilter);

        mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatInfoReceiver, mBatteryFilter);

        // Fills the clock at once instead of waiting up to a minute for the first tick.
        updateStatusTime();

        // An 8 dp border converted to pixels; at density 3.0 this is 24 px.
        setBorderWidth(mDisplayMetrics.density * 8);

        setBackgroundColor(0);
    }

    private void updateBatInfo(int level, int scale)
    {
        if (mFooter == null)
        {
            return;
        }

        NLog.i("zxc", "zxc updateBatInfo()");

        mFooter.setBatteryLevel(level);
    }

    private void updateStatusTime()
    {
        if (mFooter == null)
        {
            return;
        }
        NLog.i("zxc", "zxc updateStatusTime()");
        Date curDate = new Date(System.currentTimeMillis());

        // "HH:mm" is a 24-hour clock, so 2:05 pm becomes "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String string = sdf.format(curDate);

        // The footer is only updated and redrawn when the string differs; postInvalidate works
        // from any thread.
        if (mCurrentTime == null || !mCurrentTime.equals(string))
        {
            mFooter.setTime(string);
            postInvalidate();
        }
    }

    /**
     * Returns -1 when the request is deferred because the view is paused or has no read panel;
     * otherwise returns the read panel's result and drops any pending request.
     */
    public int calculateVoiceArea(int pos, int bookIndex, int chapterIndex, boolean posApply)
    {
        if (mHasPaused || mReadPanel == null)
        {
            mNeedResumeVoiceArea = true;
            mPos = pos;
            mParaStart = bookIndex;
            mParaEnd = chapterIndex;
            mPosApply = posApply;
            return -1;
        }
        else
        {

            mNeedResumeVoiceArea = false;
            NLog.i("zxc", "zxc calculateVoiceArea()");
            return mReadPanel.calculateVoiceArea(pos, bookIndex, chapterIndex, posApply);
        }
    }

    /**
     * Each unregister is wrapped because Android throws when a receiver is not registered, for
     * example after pause has already removed it.
     */
    public void clear()
    {
        super.clear();

        try
        {
            mContext.unregisterReceiver(systemTimeChangeReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        try
        {
            mContext.unregisterReceiver(mBatInfoReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        mPageDrawListener = null;
        mTimeIntentFilter = null;
        mBatteryFilter = null;
        systemTimeChangeReceiver = null;
        mBatInfoReceiver = null;
        if (mPageContentManager != null)
        {
            mPageContentManager.clear();
            mPageContentManager = null;
        }
        mDisplayMetrics = null;
        if (mPageBitmapManager != null)
        {
            mPageBitmapManager.clear();
            mPageBitmapManager = null;
        }
        if (mCurPageInfo != null)
        {
            mCurPageInfo.clear();
            mCurPageInfo = null;
        }
        mContext = null;
        setBackgroundDrawable(null);
        mFooter = null;
        mCurrentTime = null;

    }

    /**
     * Drops any pending deferred calculation; while paused the clear itself is postponed until
     * resume.
     */
    public void clearVoiceArea()
    {
        mNeedResumeVoiceArea = false;
        if (mHasPaused)
        {
            mNeedClearVoiceArea = true;
        }
        else
        {
            mNeedClearVoiceArea = false;
            if (mReadPanel != null)
            {
                mReadPanel.clearVoiceArea();
            }
        }
    }

    /**
     * Any Exception or Error from drawing the children is printed and swallowed, so a failed draw
     * leaves the frame incomplete instead of ending the process.
     */
    @Override
    public void dispatchDraw(Canvas canvas)
    {
        try
        {
            super.dispatchDraw(canvas);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
    }

    public void drawCurPageBitmap(PageBitmapManager.PageBitmap pageBitmap, boolean force)
    {
        drawPageBitmap(pageBitmap, mCurPageInfo, force);
    }

    /**
     * The last argument is true while the browse animation is active or an automatic flip is
     * running.
     */
    public void drawPage(Canvas canvas, PageInfo pageInfo)
    {
        if (mPageContentManager != null && pageInfo != null)
        {
            mPageContentManager.drawPage(canvas, pageInfo, mAnimProvider instanceof BrowseAnimProvider || isAutoFlipping());
        }
    }

    /**
     * Skips work when the bitmap's tag is already this same PageInfo object (identity compare),
     * unless force is set. Content pages get a border unless their entry is an image page; a null
     * entry counts as not an image page.
     */
    public void drawPageBitmap(PageBitmapManager.PageBitmap pageBitmap, PageInfo pageInfo, boolean force)
    {
        if (pageInfo != null && pageBitmap != null && pageBitmap.getBitmap() != null && (pageBitmap.getTag() != pageInfo || force))
        {
            // 记录标签，避免重复绘制
            pageBitmap.setTag(pageInfo);

            if (pageInfo.isContentPage()
                    && (pageInfo.getPageEntry() == null || pageInfo.getPageEntry().getPageType() != PageType.IMGPAGE))
            {
                pageBitmap.setHasBorder(true);
            }
            else
            {
                pageBitmap.setHasBorder(false);
            }

            pageBitmap.setObsolete(false);// 有新的内容
            Bitmap bitmap = pageBitmap.getBitmap();
            // Erasing to 0 makes the bitmap fully transparent, so text from the previous page
            // cannot show through.
            bitmap.eraseColor(0);// 清空背景
            Canvas pageCanvas = new Canvas(bitmap);// 新建画布
            drawPage(pageCanvas, pageInfo);
        }
    }

    /**
     * Only the background is drawn when there is no cached current bitmap, it is recycled, or it
     * has no page tagged yet. Under the browse animation the background goes beneath the bitmap;
     * otherwise the bitmap alone covers the canvas. The text selector is drawn last, on top. The
     * shared PageBitmapManager instance is used here, not mPageBitmapManager.
     */
    public void drawStatic(Canvas canvas)
    {

        try
        {
            Log.e("PCV", "drawStatic 0");
            if (mCurPageInfo == null)
            {
                Log.e("PCV", "drawStatic 1");
                return;
            }

            Log.e("PCV", "drawStatic 2");

            PageBitmapManager.PageBitmap curPageBitmap = null;
            if (PageBitmapManager.getInstance() != null && !PageBitmapManager.getInstance().isEmpty())
            {
                curPageBitmap = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
            }
            if (curPageBitmap != null)
            {

                Bitmap bitmap = curPageBitmap.getBitmap();
                if (bitmap == null || bitmap.isRecycled())
                {
                    mPageContentManager.drawBackground(canvas);
                }
                else
                {

                    if (curPageBitmap.getTag() == null)
                    {
                        mPageContentManager.drawBackground(canvas);
                    }
                    else
                    {
                        if (mAnimProvider instanceof BrowseAnimProvider)
                        {
                            mPageContentManager.drawBackground(canvas);
                        }
                        canvas.drawBitmap(bitmap, 0, 0, null);// 绘制静态内容
                    }
                }
            }
            else
            {
                mPageContentManager.drawBackground(canvas);
            }
            mPageContentManager.drawTextSelector(canvas);
        }
        catch (Exception e)
        {
            Log.e("PCV", "drawStatic 3", e);
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
            Log.e("PCV", "drawStatic 4", e);
        }
    }

    public void freeBackground()
    {
        if (mPageContentManager != null)
        {
            mPageContentManager.freeBackground();
        }
    }

    public String getPercentText()
    {
        if (mCurPageInfo != null)
        {
            String percent = mCurPageInfo.getPercentText();
            if (percent != null)
            {
                return percent;
            }
        }
        // Returns an empty string when no page is shown or the page has no percent text.
        return "";
    }

    /**
     * With no current page it returns without notifying the listener. During a turn the footer is
     * skipped if either the previous or the current page is an image page (&& binds tighter than
     * ||); after the turn only the current page is checked. Every other path, including a caught
     * exception, reaches onDrawPageEnd once.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        Log.e("PCV", "onDraw 0");
        try
        {
            if (mCurPageInfo == null)
            {
                Log.e("PCV", "onDraw 1");
                return;
            }

            Log.e("PCV", "onDraw 2");
            super.onDraw(canvas);
            if (!isTurnedFinished())
            {
                if (mPrePageInfo != null && mPrePageInfo.isImagePage() || mCurPageInfo != null
                        && mCurPageInfo.isImagePage())
                {
                    if (mPageDrawListener != null)
                    {
                        mPageDrawListener.onDrawPageEnd();
                    }
                    return;
                }
            }
            else if (mCurPageInfo != null && mCurPageInfo.isImagePage())
            {
                if (mPageDrawListener != null)
                {
                    mPageDrawListener.onDrawPageEnd();
                }
                return;
            }

            mPageContentManager.drawFooter(canvas);
        }
        catch (Exception e)
        {
            Log.e("PCV", "onDraw 3", e);
            e.printStackTrace();
        }
        catch (Error e)
        {
            Log.e("PCV", "onDraw 4", e);
            e.printStackTrace();
        }

        if (mPageDrawListener != null)
        {
            mPageDrawListener.onDrawPageEnd();// 绘制完成
        }
    }

    /**
     * Once a turn has finished, ACTION_DOWN first calls forceTouchDone, and then the page itself
     * gets the event; if it consumes it, the flip widget never sees the event.
     */
    public boolean onTouchEvent(MotionEvent e)
    {
        Log.e("PageContentView", "onTouchEvent 0 : e=" + e);
        if (isTurnedFinished() && mCurPageInfo != null)
        {
            Log.e("PageContentView", "onTouchEvent 1 : e=" + e);
            if (e.getAction() == MotionEvent.ACTION_DOWN)
            {
                Log.e("PageContentView", "onTouchEvent 2 : e=" + e);
                forceTouchDone();
            }
            if (mCurPageInfo.onTouchEvent(e))
            {
                Log.e("PageContentView", "onTouchEvent 3 : e=" + e);
                return true;
            }
        }
        boolean ret = super.onTouchEvent(e);
        Log.e("PageContentView", "onTouchEvent 4 : e=" + e + ", ret=" + ret);
        return ret;
    }

    /**
     * The paused flag is set before unregistering, so voice-area calls from then on are stored
     * rather than sent to the read panel.
     */
    public void pause()
    {
        mHasPaused = true;
        try
        {
            mContext.unregisterReceiver(systemTimeChangeReceiver);// 注销,不在接受时间变化广播
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        try
        {
            mContext.unregisterReceiver(mBatInfoReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
    }

    /**
     * mContext must be an Activity, because the display metrics are taken from its window manager;
     * failures in setIsMebAndOnline are printed and ignored, and padding and layout scale are
     * still applied.
     */
    public void resetFooterAndHeader(LayoutView readPanel, int layoutWidth, int layoutHeight, int paddingTop, int paddingBottom)
    {
        mReadPanel = readPanel;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        try
        {
            mPageContentManager.setIsMebAndOnline(mReadPanel);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setVerticalPadding(paddingTop, paddingBottom);
        mPageContentManager.setLayoutScale(layoutWidth, layoutHeight);
    }

    /**
     * Does nothing unless pause was called, so a second resume does not register the receivers
     * twice. It replays the stored calculation, then the stored clear, and refreshes the clock
     * because ticks were missed while paused.
     */
    public void resume()
    {
        if (!mHasPaused)
        {
            return;
        }
        mHasPaused = false;
        try
        {
            mContext.registerReceiver(systemTimeChangeReceiver, mTimeIntentFilter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        try
        {
            mContext.registerReceiver(mBatInfoReceiver, mBatteryFilter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        if (mNeedResumeVoiceArea)
        {
            mNeedResumeVoiceArea = false;
            // Exceptions from the replayed calculation are swallowed silently.
            try
            {
                if (mReadPanel != null)
                {
                    mReadPanel.calculateVoiceArea(mPos, mParaStart, mParaEnd, mPosApply);
                }
            }
            catch (Exception e)
            {
            }
        }
        if (mNeedClearVoiceArea)
        {
            mNeedClearVoiceArea = false;
            if (mReadPanel != null)
            {
                mReadPanel.clearVoiceArea();
            }
        }
        updateStatusTime();
    }

    public void setFooterEnable(boolean enable)
    {
        if (mFooter != null)
        {
            mFooter.setEnable(enable);
        }
    }

    public void setFooterShareTip(String msgText)
    {
        if (mFooter == null)
        {
            return;
        }
        mFooter.setShare(msgText);
    }

    public void setPageDrawListener(PageDrawListener listener)
    {
        mPageDrawListener = listener;
    }

    /**
     * Sends the style to the content manager and the theme to the footer, then redraws.
     */
    public void setPageStyle(int pageBgStyle, Bitmap pageBg, int pageBgColor, int textColor, int layoutScale)
    {
        if (mPageContentManager != null)// 内容管理不为空
        {
            mPageContentManager.setPageStyle(pageBgStyle, pageBg, pageBgColor, textColor, layoutScale);// 设置分页样式
        }

        mFooter.setTheme(pageBgStyle, textColor);// 脚部署主题
        invalidate();// 重绘内容
    }

    public void setReadContent(PageInfo pageInfo, boolean isSharePage)
    {
        mPrePageInfo = mCurPageInfo;
        mCurPageInfo = pageInfo;
        PageModel entry = pageInfo.getPageEntry();
        mReadPanel.setPageContent(entry);
        // Reads as (image entry) || (not a content page); both cases blank and disable the footer
        // percent.
        if (entry != null && entry.getPageType() == PageType.IMGPAGE || !pageInfo.isContentPage())
        {
            mFooter.setPercent("");
            mFooter.setEnable(false);
        }
        else
        {
            mFooter.setEnable(true);
            // A percent of 42 shows as "42%"; a negative value means unknown and shows nothing.
            if (pageInfo.getPercentInBook() >= 0)
            {
                mFooter.setPercent(pageInfo.getPercentInBook() + "%");
            }
            else
            {
                mFooter.setPercent("");
            }
        }
        invalidate();// 重绘
    }

    /**
     * Forces a redraw of the current bitmap with the page it is tagged with, then the next bitmap,
     * falling back to the previous one when there is no next. A bitmap with a null tag passes a
     * null page, which drawPageBitmap skips.
     */
    protected void updateAllPage()// 更新所有页面
    {
        if (mPageBitmapManager == null || mPageBitmapManager.isEmpty())
        {
            return;
        }

        PageBitmapManager.PageBitmap curBitmap = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);// 当前页面
        if (curBitmap != null)// 当前页面不为空，则执行位图绘制
        {
            drawPageBitmap(curBitmap, (PageInfo) curBitmap.getTag(), true);
        }

        PageBitmapManager.PageBitmap nextBitmap = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);// 获取下一页面
        if (nextBitmap == null)// 下一页面为空，则获取上一页面
        {
            nextBitmap = mPageBitmapManager.getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE);
        }

        if (nextBitmap != null)
        {
            drawPageBitmap(nextBitmap, (PageInfo) nextBitmap.getTag(), true);// 绘制内容
        }
    }
}
