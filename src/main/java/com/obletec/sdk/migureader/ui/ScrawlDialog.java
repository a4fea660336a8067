/*
 * Shows a full-screen, dimmed guide dialog that draws one gesture-guide image, chosen by
 * setScrawlDialogTheme. Only the flip-page and add-bookmark themes set an image and layout. A
 * caller sets the theme, then calls show(). show() hides the navigation bar and restarts a
 * 3-second CountDownTimer. The dialog dismisses itself when the timer finishes, on any touch
 * release, or on a back-key press and release. Dismissing cancels the timer and recycles the
 * loaded bitmap. clear() tears down the view, timer and layout params for good.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;

public class ScrawlDialog 
		extends CMDialog {
	
	/**
	 * 手势引导模块的几个功能
	 */
	// 翻页；
	public static final int BOOK_READER_FLIP_PAGE				= 0;
	// 加书签；
	public static final int BOOK_READER_ADD_BOOKMARK			= 1;
	// 更新提示 
	public static final int BOOK_READER_UPDATE					= 2;
	// 评论分享有奖（书添加到书架） 
	public static final int BOOK_READER_COMMENT_REWARD			= 3;
	// 书籍长按；
	public static final int BOOK_READER_LONG_CLICK_REMINDER		= 4;
	// 阅读区双击 或 一指上滑，长按图片
	public static final int BOOK_READER_PIC_SHARE_REMINDER		= 5;
	// 仅评论
	public static final int BOOK_READER_ONLY_COMMENT			= 6;
	// 新建笔记 
	public static final int BOOK_READER_WRITE_NOTE				= 7;
	// 更多
	public static final int BOOK_READER_MORE_REMINDER           = 8;
	
	
	//引导图视图
	private ImageView 					mScrawlMainView;
	//自动消失计时器
	private CountDownTimer              mTimer;
	//是否按过返回键
	private boolean                     isKeyDown = false;
	
	//引导图视图的布局参数
	private RelativeLayout.LayoutParams mScrawlMainViewLayoutParams;
	//手势主题
	private int                         mTheme ;
	/**
	 * Kept from the constructor argument but not read anywhere in this class.
	 */
	private Context                     mContext;
	/**
	 * Only the add-bookmark image is loaded into this bitmap, so only it is recycled on dismiss or
	 * theme change.
	 */
	private Bitmap                      mMainBackgroundBitmap; 
	/**
	 * Screen size cached once at construction; used to scale the bookmark image and to size the
	 * window when mIsUpdateScrawl is set.
	 */
	private int mScreenWidth            = 0 ;
	private int mScreenHeight           = 0; 
	//是否waiting for show
	private boolean mWaitingForShowScrawl           = false;
	//等待显示的手势主题
	private int mWaitingForShowScrawlTheme          = -1;

	/**
	 * Chooses explicit cached-screen-size window bounds over MATCH_PARENT in show(boolean).
	 */
	private boolean mIsUpdateScrawl;    //更新提示
	
	/**
	 * Field initializers run after the CMDialog constructor but before the constructor body. So
	 * this captures the decor view's flags before setContentView, and show() passes them to
	 * NavigationBarUtil.
	 */
	private int mDefaultSystemUIVisibility = getWindow().getDecorView().getSystemUiVisibility();
	
	/**
	 * The layout params object read here is reused and mutated by every theme, which is why
	 * removeAllLayoutRules exists.
	 */
	public ScrawlDialog(Context context){
		super(context,R.style.mg_read_sdk_reader_Dialog_Fullscreen);
		//设置内容界面
		setContentView(R.layout.mg_read_sdk_reader_scraw_layout);
		//主控界面
		mScrawlMainView = (ImageView)findViewById(R.id.bookreader_scrawl_main_background);
		mScreenWidth = ScreenUtil.getScreenWidth(context);
		mScreenHeight = ScreenUtil.getScreenHeight(context);
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		/**
		 * 显示3s自动消失提示
		 */
		mTimer = new CountDownTimer(3*1000, 1000);
		// Without the image view there are no layout params, and removeAllLayoutRules then does
		// nothing.
		if(mScrawlMainView != null)
			mScrawlMainViewLayoutParams = (RelativeLayout.LayoutParams)mScrawlMainView.getLayoutParams();
		
		// 0.6 dim darkens the reader behind the guide image; FLAG_DIM_BEHIND is required for
		// dimAmount to take effect.
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.dimAmount = 0.6f;
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		
		mContext = context;
	}
	
	/**
	 * 加书签
	 */
	private void checkAddBookmarkParams(){
		removeAllLayoutRules();
		mMainBackgroundBitmap = getBitmap(R.drawable.mg_read_sdk_reader_scrawl_add_bookmark);
		mScrawlMainView.setImageBitmap(mMainBackgroundBitmap);
		mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Sizes scale from a 720x1280 design, e.g. a 1080x1920 screen gives width 1080*407/720 =
		// 610 and height 1920*210/1280 = 315.
		mScrawlMainViewLayoutParams.width = (int)(mScreenWidth*407*1.0/720);
		mScrawlMainViewLayoutParams.height = (int)(mScreenHeight*210*1.0/1280);
		mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
	}
	
	/**
	 * 翻页
	 */
	private void checkPageFlipLayoutParams() {
		removeAllLayoutRules() ;
		// Set from a resource, so no bitmap is held; it fills the parent with all position rules
		// cleared.
		mScrawlMainView.setImageResource(R.drawable.mg_read_sdk_reader_flip_guide);
		
		mScrawlMainViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mScrawlMainViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
	}
	
	/**
	 * The size is reset to WRAP_CONTENT so the next theme does not inherit the bookmark image's
	 * computed size.
	 */
	private void clearBitmapAndView() {
		if (null != mMainBackgroundBitmap) {
			mMainBackgroundBitmap.recycle();
			mMainBackgroundBitmap = null;
		}
		if (null != mScrawlMainView) {
			mScrawlMainView.setImageBitmap(null);
			if (null != mScrawlMainViewLayoutParams) {
				mScrawlMainViewLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mScrawlMainViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
			}
		}
	}

	/**
	 * Nulls the view, timer and params, so the dialog cannot be themed or time out afterwards.
	 */
	public void clear() {
		clearBitmapAndView();
		mScrawlMainView = null;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mScrawlMainViewLayoutParams = null;
	}
	
	/**
	 * The timer is cancelled but kept, so a later show() can restart it. Exceptions from dismiss
	 * and cleanup are swallowed.
	 */
	public void dismissScrawlDialog() {
		if (isShowing()) {
			try{				
				this.dismiss();
				
				if (mTimer != null) {
					mTimer.cancel();
				}
				clearBitmapAndView();
			} catch (Exception e){
			}
		}
	}
	
	
	/**
	 * 按屏幕宽度决定压缩比例加载图片
	 */
	public Bitmap getBitmap(int bitmapid) {
		Bitmap bitmap;
		// Screens narrower than 480 px pass 2 instead of 1 as the compression argument; the width
		// comes from ScreenUtil's singleton, not mScreenWidth.
		if(ScreenUtil.getInstance().getScreenWidth() < 480) {
			bitmap = BitmapUtil.getImgWithResAfterCompress(getContext(), bitmapid, 2, true, true);
		} else {
			bitmap = BitmapUtil.getImgWithResAfterCompress(getContext(), bitmapid, 1, true, true);
		}
		return bitmap;
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only remembered here; the dismiss happens on release.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				isKeyDown = true;
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Dismisses only if the press was seen by this dialog, so a back press begun
					// before the dialog appeared does not close it.
					if(isKeyDown) {
						isKeyDown = false;
						dismissScrawlDialog();
					}
				}
				return true;
			default:
				return super.onKeyUp(keyCode, event);
			}
	}
	
	/**
	 * 移除不需要的参数
	 */
	public void removeAllLayoutRules() {
		if (mScrawlMainView != null) {
			if(mScrawlMainViewLayoutParams != null) {
				// addRule with 0 clears each rule. This undoes the top-right anchoring from the
				// bookmark theme before another theme is applied, since the params object is
				// shared.
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				mScrawlMainViewLayoutParams.topMargin = 0;
				mScrawlMainViewLayoutParams.leftMargin = 0;
				mScrawlMainViewLayoutParams.rightMargin = 0;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	    // Any finger lift anywhere closes the guide, and the event still goes to the default
	    // handling.
	    if (event.getAction()==MotionEvent.ACTION_UP){
	        dismissScrawlDialog();
	    }
	    return super.onTouchEvent(event);
	}
	
	
	/**
	 * 设置手势主题
	 * @param theme
	 */
	public void setScrawlDialogTheme(int theme) {
		// Themes other than flip-page and add-bookmark only record the theme and blank the image.
		mTheme = theme;
		//清除bitmap引用
		if (mMainBackgroundBitmap != null) {
			mMainBackgroundBitmap.recycle();
		}
		//清除背景
		if (mScrawlMainView != null) {
			mScrawlMainView.setImageBitmap(null);
		}
		switch(theme){
		case BOOK_READER_FLIP_PAGE:  
			checkPageFlipLayoutParams() ;  		
			break;
		case BOOK_READER_ADD_BOOKMARK:
			checkAddBookmarkParams() ; 
			break;
		}
	}
	
	
	@Override  
    public void show() {
	    // The window stays non-focusable while showing and hiding the navigation bar, then is made
	    // focusable so back-key events reach onKeyDown and onKeyUp.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		show(true);
		NavigationBarUtil.hideNavigationBar(getWindow(), mDefaultSystemUIVisibility);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
	
	
	/**
	 * Window size is set after super.show(), since the layout applied before the window exists can
	 * be replaced.
	 */
	public void show(boolean bIsNeedNewTimer) { 
		   super.show();
		   if(mIsUpdateScrawl) {
			   WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			   layoutParams.width = mScreenWidth;  
			   layoutParams.height = mScreenHeight;  
			   getWindow().setAttributes(layoutParams);
		   } else {
			   getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		   }
		   
		   // Cancelling before start makes each show run the full 3 seconds, e.g. a second show 2
		   // s in gets a fresh 3 s.
		   if (bIsNeedNewTimer){
			   if(mTimer != null){
				   mTimer.cancel();
				   mTimer.start();
			   }
		   }

    }
	
	/**
	 * Named like android.os.CountDownTimer, so the mTimer field refers to this subclass; ticks are
	 * ignored and only the finish matters.
	 */
	private class CountDownTimer extends android.os.CountDownTimer {

		public CountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Dismisses when the 3-second countdown runs out.
		 */
		@Override
		public void onFinish() {
			dismissScrawlDialog();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}


	
}
