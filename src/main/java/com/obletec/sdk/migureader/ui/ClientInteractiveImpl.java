/*
 * Implements the HTML layout engine's interaction callbacks for the reader screen. It forwards
 * shelf additions and page redraws to ContentDisplayView, starts login or shows a network hint,
 * and opens a dialog for video playback. Its main work is the zoomed-image viewer: showZoomedImage
 * decodes the file, adds a PicWatchView over the container and animates it to fit the screen. An
 * observer removes the viewer, restores the page's image node and recycles the bitmap on dismiss,
 * and can add a note view over the bottom fifth of the screen. The host feeds touch and key events
 * through zoomImage, zoomIn, touchPicNoteView and dispatchPicNoteEvent, which act only while the
 * viewer or note exists.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.gestrue.GestrueViewObserver;
import com.neusoft.html.view.gestrue.PicWatchView;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.PageModel;

import java.util.HashMap;

/**
 * Html内核接口，转屏模式下实现负责交互操作
 * 
 */
@NBSInstrumented
public class ClientInteractiveImpl implements ClientInteractive
{
    
    /**
     * Log tag, used only by showAdDetail.
     */
    private static final String TAG = "ClientInteractiveImpl";
    
    /** 图片查看view */
    private PicWatchView mPicWatchView;
    
    /** 阅读管理界面 */
    private ContentDisplayView mDisplayView;
    
    /** 当前页面总体view */
    private View mRootView;
    
    /** 屏幕参数 */
    private DisplayMetrics mMetrics;
    
    /** 当前页面 */
    private PageInfo mPageInfo;
    
    /** 图片放大查看时的备注说明view */
    private RelativeLayout mPicNoteView; 
    
    /** 书名 */
    private String mBookName;
    
    /** 封面图 */
    private String mBigLogo;
    
    /** 作者名 */
    private String mAuthorName;
    
    /** 上下文环境 */
    private Context mContext;
    
    /** 屏幕宽 */
    private int mScreenWidth;
    
    /** 屏幕高 */
    private int mScreenHeight;
    
    /** 总体容器 */
    private ViewGroup mContainer;
    
    /** 按下时的Y坐标 */
    private float mDownY;

    
    /**
     * 实现Html内核接口
     * 
     * @param context 上下文环境
     * @param root 当前页面总体view
     * @param parent 总体容器
     * @param display 阅读管理界面
     * @param metrics 屏幕参数
     */
    public ClientInteractiveImpl(Context context, View root, ViewGroup parent, ContentDisplayView display,
        DisplayMetrics metrics)
    {
        mContext = context;
        mRootView = root;
        mContainer = parent;
        mDisplayView = display;
        mMetrics = metrics;
        // Screen size is read once here; showZoomedImage and touchPicNoteView use these cached
        // values rather than fresh metrics.
        mScreenWidth = mMetrics.widthPixels;
        mScreenHeight = mMetrics.heightPixels;
    }
    
    @Override
    public void addBookToShelf(String downloadUrl, String bookName, String bookDes, String coverUrl,
        String bookDesUrl, String price, String format, int isAllowed)
    {
        // With no display view the shelf request is dropped silently.
        if (mDisplayView != null)
        {
            mDisplayView.addBookToShelf(downloadUrl, bookName, bookDes, coverUrl, bookDesUrl, price, format, isAllowed);
        }
    }
    
    /**
     * 
     * 清空该实例
     * 
     */
    public void clear()
    {
        // Drops the context, metrics, container, views and page info; mDisplayView and mRootView
        // keep their references.
        mContext = null;
        mMetrics = null;
        mContainer = null;
        mPicWatchView = null;
        mPicNoteView = null;
        mPageInfo = null;
    }

    /**
     * 
     * 关闭图片
     * 
     */
    public void closPic()
    {
        // Null-safe: does nothing when no viewer has been created or it was already cleared on
        // dismiss.
        if (null != mPicWatchView)
        {
            mPicWatchView.finish();
        }
    }
    
    /**
     * 
     * 将触摸事件分发给图片备注说明view
     * 
     * @param event 触摸事件
     * @return 事件是否被消费
     */
    public boolean dispatchPicNoteEvent(MotionEvent event)
    {
        // Returning false with no note view lets the caller handle the event itself.
        if (mPicNoteView == null)
        {
            return false;
        }
        else
        {
            return mPicNoteView.dispatchTouchEvent(event);
        }
    }
    
    /**
     * 
     * 获取TapTimeout
     * 
     * @return TapTimeout时间
     */
    public int getTapTimeout()
    {
        ViewConfiguration.get(mContext);
        // The tap timeout is a static system constant, so it does not depend on mContext.
        return ViewConfiguration.getTapTimeout();
    }
    
    /**
     * 
     * 获取TouchSlop
     * 
     * @return 系统认为的触屏准确性距离
     */
    public int getTouchSlop()
    {
        // The slop is scaled to the density of mContext's display.
        return ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    @Override
    public void invalidatePage(PageModel curPage)
    {
        // The current-page bitmap comes from the shared PageBitmapManager singleton and is redrawn
        // before the display view is invalidated, so the invalidate shows the fresh bitmap.
        PageBitmapManager.PageBitmap curBitmap = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
        mDisplayView.drawCurPageBitmap(curBitmap, true);
        mDisplayView.invalidatePage();
    }
    
    /**
     * 若当前图片选择查看界面显示则为true
     * 
     * @return 当前图片选择查看界面显示则为true
     */
    public boolean isPicZoomOut()
    {
        // isShown is true only when the viewer is attached and it and all its ancestors are
        // visible, so this gates the event forwarding below.
        return mPicWatchView != null && mPicWatchView.isShown();
    }
    
    @Override
    public void login()
    {
        // Login starts only with a connection; otherwise a long toast with the network error hint
        // is shown.
        if (NetState.getInstance().isNetWorkConnected())
        {
            MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent() {
                
                @Override
                public void onLoginSuccess()
                {
                    
                }
            });
        }
        else
        {
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.network_error_hint),
                Toast.LENGTH_LONG);
        }
        // The visitor login click is recorded whether or not the login screen opened.
        UemStatistics.onVisitorClickLoginButton(mContext);
    }
    
    @Override
    public void open4DModel(String zipPath)
    {
        
    }
    
    /**
     * 
     * 恢复显示
     * 
     */
    public void onResume()
    {
    }
    
    @Override
    public void playAudio(MediaSource audioSrc, int audioTag)
    {

    }
    
    @Override
    public void playVideo(MediaSource vidSrc, int vidTag)
    {
        // A missing source or source string ends the call with no feedback.
        if (vidSrc == null || vidSrc.mSource == null)
        {
            return;
        }
        // Only tag 1 is handled; any other tag does nothing.
        if (vidTag == 1)
        {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("isLocal", "local");
            hashMap.put("URL", vidSrc.mSource);
            CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mContext);
        }
    }
    
    @Override
    public void removeAd()
    {
    }

    @Override
    public void changeAudioQuality(MediaSource audioSrc,MediaQuality[] quality)
    {

    }

    @Override
    public void changeVideoQuality(MediaSource vidSrc)
    {

    }
    
    /**
     * 
     * 设置书的参数
     * 
     * @param curBookName 书名
     * @param bigLogo 封面url
     * @param curAuthorName 作者名
     */
    public void setBookParams(String curBookName, String bigLogo, String curAuthorName)
    {
        // Stored values only; nothing here reads them back.
        mBookName = curBookName;
        mBigLogo = bigLogo;
        mAuthorName = curAuthorName;
    }
    
    /**
     * 
     * 设置页面相关信息
     * 
     * @param info 页面信息封装类
     */
    public void setPageInfo(PageInfo info)
    {
        // 设置节点与之前不相同时有效
        if (mPageInfo != null && mPageInfo != info)
        {
            // 是否已存在图片查看View
            if (mPicWatchView != null && mPicWatchView.getVisibility() == View.VISIBLE)
            {
                // The viewer is dismissed only when a different page instance replaces a previous
                // one; the first call (mPageInfo null) and repeated calls with the same instance
                // keep it open.
                mPicWatchView.dismiss();
            }
        }
        mPageInfo = info;
    }
    
    @Override
    public boolean showBookNote(NoteMarkAnnotation annotation, Rectangle rectBound)
    {
        return true;
    }
    
    @Override
    public void showImageNote(Rectangle rectBound, String note)
    {
    }
    
    @Override
    public boolean operateBookNote(NoteMarkAnnotation noteAnno, float yInScreen, float xInScreen)
    {
        return true;
    }
    
    @Override
    public void showNote(String note, Rectangle rectBound)
    {
    }
    
    @Override
    public void showAdDetail(int left, int top, AdData extraData, RectF adRect)
    {
        // Only logs the ad position, data and rectangle.
        NLog.i(TAG, "showAdDetail 0: x=" + left + ", y=" + top + ", adData=" + extraData + ", adRect=" + adRect);
        
    }

    @Override
    public void showBookDetail(String authorId, String fromWhere)
    {
        // Records the author-link click with the given author id and a fixed "1".
        UemStatistics.onUserClickAuthorWordsLink(mContext, authorId, "1");
    }

    /**
     * 按路径解码图片
     * 
     * @param imgName 图片路径
     * @return 解码后的图片
     */
    private Bitmap getBitmap(String imgName)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode bounds only is off, so the full pixel data is loaded; decodeFile yields null if
        // the path cannot be decoded.
        options.inJustDecodeBounds = false;
        
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(imgName, options);
        return bmp;
    }

    /**
     * 生成图片的文字备注说明View
     * 
     * @param note 备注说明文字
     */
    private void createImgNote(String note)
    {
        // A null or empty note adds no view; the note area is the bottom fifth, e.g. 384 px high
        // on a 1920 px screen, aligned to the parent's bottom.
        if (note != null && note.length() > 0)
        {
            // 只显示在屏幕的下部1/5作为文字显示区
            RelativeLayout.LayoutParams noteLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 5);
            
            noteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPicNoteView = new ImgNoteView(mContext, note);
            mContainer.addView(mPicNoteView, noteLayoutParams);
        }
    }

    @Override
    public void showZoomedImage(String imgName, Rectangle orgImgRect, final String note)
    {
        // An undecodable file returns before any view is added or layout is requested.
        final Bitmap bmp = getBitmap(imgName);
        
        if (bmp == null)
        {
            return;
        }
        
        // The height check guards the division below, since a zero height would give an infinite
        // scale.
        if (bmp.getHeight() > 0)
        {
            // 原图显示高度与图片高度的比
            float rateBitAndView = orgImgRect.height() / bmp.getHeight();
            
            // The viewer starts at the image's on-page position and scale, e.g. a 300 px tall page
            // rect over a 600 px bitmap gives a rate of 0.5.
            mPicWatchView =
                new PicWatchView(mContext, bmp, (int)orgImgRect.left, (int)orgImgRect.top, rateBitAndView);
            
            LinearLayout.LayoutParams containParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Added full-size to the container so it covers the page.
            mContainer.addView(mPicWatchView, containParams);
            
            // 注册观察者
            mPicWatchView.registGestrueViewObserver(new GestrueViewObserver() {
                
                // Dismiss removes the viewer, restores the page entry's image node and recycles
                // the bitmap; mPicWatchView is nulled only when the bitmap was not yet recycled.
                @Override
                public void dismiss()
                {
                    // 清空View
                    mContainer.removeView(mPicWatchView);
                    
                    // 恢复当前图片节点原始状态
                    if (mPageInfo != null && mPageInfo.getPageEntry() != null)
                    {
                        // Needs setPageInfo to have been called; without page info the node is not
                        // restored.
                        mPageInfo.getPageEntry().recoverImage();
                    }
                    // 回收图片
                    if (bmp != null && !bmp.isRecycled())
                    {
                        bmp.recycle();
                        mPicWatchView = null;
                    }
                }
                
                @Override
                public void showImgNote()
                {
                    // The note view is created only when the viewer asks for it, using the note
                    // captured when zooming started.
                    createImgNote(note);
                }
                
                @Override
                public void disImgNote()
                {
                    // 清空View
                    if (mPicNoteView != null)
                    {
                        // Nulling the field makes touchPicNoteView and dispatchPicNoteEvent stop
                        // claiming events.
                        mContainer.removeView(mPicNoteView);
                        mPicNoteView = null;
                    }
                }
            });
            
            // 读取图片信息
            if (bmp.getWidth() > 0)
            {
                // 按较小的缩放比适配屏幕，另一方向居中
                float widthRate = (float)mScreenWidth / bmp.getWidth();
                // The smaller of the two rates fits the whole image on screen, and the other axis
                // is centered.
                float heightRate = (float)mScreenHeight / bmp.getHeight();
                
                // 开启动画
                if (widthRate < heightRate)
                {
                    // Width limits: on a 1080x1920 screen a 540x600 bitmap gives rates 2.0 and
                    // 3.2, so scale 2.0, height 1200 and a top offset of (1920-1200)/2 = 360.
                    float offsetUpRate = (mScreenHeight - bmp.getHeight() * widthRate) / 2;
                    mPicWatchView.zoomOut(rateBitAndView, widthRate, orgImgRect.left, orgImgRect.top, 0, offsetUpRate,
                        0, true);
                }
                else
                {
                    // Height limits, including equal rates: a 500x1600 bitmap gives rates 2.16 and
                    // 1.2, so scale 1.2, width 600 and a left offset of (1080-600)/2 = 240.
                    float offsetLeftRate = (mScreenWidth - bmp.getWidth() * heightRate) / 2;
                    mPicWatchView.zoomOut(rateBitAndView, heightRate, orgImgRect.left, orgImgRect.top, offsetLeftRate,
                        0, 0, true);
                }
            }
        }
        
        // 请求刷新显示
        if (mRootView != null)
        {
            // Layout is requested after any successful decode, even when a zero height meant no
            // viewer was added.
            mRootView.requestLayout();
        }
    }

    /**
     * 
     * 主动获取图片备注说明View的touch事件
     * 
     * @param event 获取touch事件
     * @return true 获取touch事件,false 不获取touch事件
     */
    public boolean touchPicNoteView(MotionEvent event)
    {
        // The down position is kept, so later move and up events of the same gesture follow the
        // decision made at the down.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownY = event.getRawY();
        }
        // Claims the gesture when a note is shown and it began in the bottom fifth, e.g. below
        // 1920*4/5 = 1536 px.
        if (mPicNoteView != null && mDownY > (mScreenHeight * 4 / 5))
        {
            return true;
        }
        return false;
    }

    /**
     * 
     * 图片放大查看时touch事件响应的适配
     * 
     * @param event touch事件
     * @return true 事件被消费,false 事件未被消费
     */
    public boolean zoomImage(MotionEvent event)
    {
        if (isPicZoomOut())
        {
            // While the viewer is shown every touch goes to it and is reported consumed, so the
            // page underneath gets none.
            mPicWatchView.onTouchEvent(event);
            return true;
        }
        return false;
    }

    /**
     * 
     * 图片放大查看时缩小功能
     * 
     * @param keyEvent 按键事件
     * @return true 事件被消费,false 事件未被消费
     */
    public boolean zoomIn(KeyEvent keyEvent)
    {
        if (isPicZoomOut())
        {
            // Key events likewise go to the viewer and are reported consumed while it is shown.
            mPicWatchView.dispatchKeyEvent(keyEvent);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onAudioProgressChanged(String audioUrl, int playTime, boolean isPlaying, int seekTo)
    {

    }

    @Override
    public void playVideo(MediaSource[] quality, MediaSource vidSrc, String title, String imgUrl, float cropX,
        float cropY, float cropW, float cropH, boolean isEmbedded)
    {
        if (mDisplayView == null)
        {
            return;
        }
        else
        {
            // With a display view present, the same launch dialog opens whatever the sources,
            // title or crop values.
            CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mContext);
        }
    }
}
