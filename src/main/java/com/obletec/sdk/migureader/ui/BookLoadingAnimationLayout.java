/*
 * Full-screen loading overlay that inflates a layout with a frame-animated centre image and a logo
 * image, paints a decoded bitmap behind them, and consumes all touches. setCompleted drives the
 * state: false restarts the frame animation, and true stops it and hides the view. Each
 * setCompleted call also posts a message to a Handler, which hides the view and frees the
 * background bitmap once loading is completed. Window focus pauses and resumes the animation while
 * loading is not complete. restart reloads the background and shows the overlay again, and clear
 * and clearBackgroundBmp release the bitmap and drawables.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class BookLoadingAnimationLayout extends RelativeLayout {

    private final String Tag = "BookFlipAnimationLayout";

    private Activity mParent = null;
    private ImageView mCenterView;
    /**
     * Taken from mCenterView's background in init and stays null until init runs.
     */
    AnimationDrawable mFrameAnimation;
    private Handler mHandler;
    /**
     * Owned by this view: recycled by clear and clearBackgroundBmp, and decoded again by
     * setBackgroundBmp whenever it is null or recycled.
     */
    private Bitmap mBackground;

    /**
     * While true, pause, resume, start and isFlipping leave the animation alone.
     */
    private boolean mIsCompleted = false;
    private boolean mChangeFirstIn = true;
    
    /**
     * Delay in milliseconds before the handler check that start schedules.
     */
    private long INTERVAL_TIME = 3000;
    private final int  MAX_TIMES = 0;
  
    private ImageView mMiguView = null;
    
    /**
     * context must be an Activity or the cast throws, and init needs that Activity's window
     * manager and resources.
     */
    public BookLoadingAnimationLayout(Context context) {
        super(context);
        mParent = (Activity) context;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every touch keeps taps from reaching views beneath the overlay while it is
        // showing.
        return true;
    }
    
    public BookLoadingAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParent = (Activity) context;
        init();
    }

    /**
     * Unlike the other constructors, this one does not call init, so the layout, animation and
     * handler stay unset.
     */
    public BookLoadingAnimationLayout(Context context, boolean chapterChange ) {
    	super(context);
        mParent = (Activity) context;
    }
    
    private void pause() {
        // Stops the animation only while loading is incomplete and the animation is running; it is
        // called when the window loses focus.
        if (!mIsCompleted) {
            if (mFrameAnimation != null && mFrameAnimation.isRunning()) {
                if (mFrameAnimation != null) {
                    mFrameAnimation.stop();
                }
                NLog.i(Tag, "zxc flipview pause()");
            }
        }
    }

    private void resume() {
        if (!mIsCompleted) {
            if (mFrameAnimation != null && !mFrameAnimation.isRunning()) {
                if (mFrameAnimation != null) {
                    mFrameAnimation.start();
                }
                NLog.i(Tag, "zxc flipview resume()");
            }
        }
    }
    
    private void setBackgroundBmp(){
        // Decodes only when no usable bitmap exists, so repeated calls from init and restart reuse
        // one bitmap. On failure the overlay falls back to a solid colour so it still covers the
        // screen.
        if (mBackground == null || mBackground.isRecycled()) {
            InputStream inputStream = null;
            try {
                BitmapFactory.Options dbo = new BitmapFactory.Options();
                DisplayMetrics dm = new DisplayMetrics();
                mParent.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // outWidth and outHeight are output fields that decoding overwrites, so any
                // down-scaling comes only from inSampleSize.
                dbo.outWidth = dm.widthPixels;
                dbo.outHeight = dm.heightPixels;
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's memory.
                dbo.inPreferredConfig = Bitmap.Config.RGB_565;
                dbo.inPurgeable = true;
                dbo.inInputShareable = true;
                
                // On screens narrower than 480 px, inSampleSize 2 halves both dimensions, so a
                // 720x1280 source decodes to 360x640, a quarter of the pixels.
                if (ScreenUtil.getInstance().getScreenWidth() < 480) {
                    dbo.inSampleSize = 2;
                }
                inputStream = mParent.getResources().openRawResource(R.drawable.mg_read_sdk_reader_flip_background);
                mBackground = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, dbo);
                setBackgroundDrawable(new BitmapDrawable(getResources(), mBackground));
            } catch (OutOfMemoryError e) {
                if (mBackground != null && !mBackground.isRecycled()) {
                    mBackground.recycle();
                }
                mBackground = null;
                e.printStackTrace();
                setBackgroundColor(ResourcesUtil.getColor(R.color.flip_background_color));
            } catch (Exception e) {
                e.printStackTrace();
                setBackgroundColor(ResourcesUtil.getColor(R.color.flip_background_color));
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
    
    public void clear() {
        // Drops the Activity, handler and animation references and releases the images so a
        // lingering instance holds no large objects.
        mParent = null;
        if (mCenterView != null) {
            mCenterView.setImageDrawable(null);
            mCenterView.setBackgroundDrawable(null);
            mCenterView = null;
        }
        // With mHandler null, any message still queued returns at once, because handleMessage
        // checks it first.
        mHandler = null;
        mFrameAnimation = null;
        if (mBackground != null && !mBackground.isRecycled()) {
            mBackground.recycle();
        }
        mBackground = null;
        
        if (mMiguView != null) {
            mMiguView.setImageDrawable(null);
            mMiguView.setBackgroundDrawable(null);
        }
        
        removeAllViews();
        setBackgroundDrawable(null);
    }

    /**
     * Unlike clear, this keeps the child views and animation, so restart can show the overlay
     * again.
     */
    public void clearBackgroundBmp(){
        if(mBackground!=null&&!mBackground.isRecycled()){
            mBackground.recycle();
            mBackground = null;
            System.gc();
        }

        Drawable bg = getBackground();
        if (bg != null) {
            // Detaching the callback stops the old drawable from holding a reference back to this
            // view.
            bg.setCallback(null);
        }
        setBackgroundDrawable(null);
    }
    
    public void destroy(){
        // Drops only the background drawable and the centre image; it does not recycle the bitmap.
        setBackgroundDrawable(null);
        if (mCenterView != null) {
            mCenterView.setImageDrawable(null);
        }
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mg_read_sdk_reader_loading_anim_layout, this, true);
        mMiguView = (ImageView) findViewById(R.id.migu_ball_imageview);      
        
        mCenterView = (ImageView) findViewById(R.id.migu_center);
        
        try {

                // The cast below relies on this drawable being a frame animation.
                mCenterView.setBackgroundResource(R.drawable.mg_read_sdk_comm_loading_anim);
           

        } catch (Throwable  ex) {
            ex.printStackTrace();
        }
        // If setBackgroundResource threw, this reads whatever background the layout already gave
        // the view.
        mFrameAnimation = (AnimationDrawable) mCenterView.getBackground();     
                    
        DisplayMetrics dm = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setBackgroundBmp();

        // Bound to the looper of the thread that creates the view. Messages carry no data; each
        // one only rechecks mIsCompleted.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mHandler == null)
                    return;
               
            	if (mIsCompleted) {
                    // Also removes any still-pending delayed message posted by start.
                    mHandler.removeMessages(0);
                    if (mFrameAnimation != null){
                        mFrameAnimation.setVisible(false, false);
                    }    
                    setVisibility(GONE);
                    clearBackgroundBmp();
                }else{
                	if(mIsCompleted){}
                }
            }

        };

        //reset migu view size
        ViewGroup.LayoutParams miguParams = mMiguView.getLayoutParams();
        Resources resources = mParent.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The logo is sized to 376/720 of the shorter screen side with a 376:96 aspect. For
        // example, a portrait screen 1080 px wide gives width 564 and height 144.
        if (width <= height) {
            miguParams.width = width * 376 / 720;
            miguParams.height = miguParams.width * 96 / 376;
        } else {
            miguParams.width = height * 376 / 720;
            miguParams.height = miguParams.width * 96 / 376;
        }
        mMiguView.setLayoutParams(miguParams);
    }

    public boolean isFlipping() {
        // True only while loading is incomplete and the animation is actually running.
        if (!mIsCompleted) {
            if (mFrameAnimation != null && mFrameAnimation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus, for example when a dialog or another activity is on top, pauses the
        // animation, and regaining focus resumes it; both happen only while loading is incomplete.
        if (hasWindowFocus) {
            resume();
        } else {
            pause();
        }
    }
    
    public void restart() {
        // The background is reloaded first because completion may have recycled it.
        // setCompleted(false) then restarts the animation.
        setBackgroundBmp();
        setCompleted(false);
        setVisibility(View.VISIBLE);
        setChangeFirstIn(true);
    }

    public void setChangeFirstIn(boolean changeFirstIn){
        mChangeFirstIn = changeFirstIn;
    }
    
    public void setCompleted(boolean isCompleted) {
        mIsCompleted = isCompleted;
        // Both branches end by posting a message, but the handler acts only once completed, hiding
        // the view and freeing the background bitmap asynchronously.
        if(!isCompleted){
            if (mFrameAnimation != null){
                mFrameAnimation.setVisible(true, true);
                mFrameAnimation.start();
            }
        }else{
            if (mFrameAnimation != null){
                mFrameAnimation.setVisible(false, false);
            	 mFrameAnimation.stop();
                
            }  
            setVisibility(View.GONE);
        }
        if(mHandler != null)
            mHandler.sendEmptyMessage(0);
    }

    public void start(){
        // Starts the animation only if loading is incomplete and the animation is not already
        // running. It also schedules a handler check after INTERVAL_TIME, which acts only if
        // setCompleted(true) has been called by then.
        if (!mIsCompleted) {
            if (mFrameAnimation != null && !mFrameAnimation.isRunning()) {
            	mFrameAnimation.start();
                mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
            }
        }
    }
   
}
