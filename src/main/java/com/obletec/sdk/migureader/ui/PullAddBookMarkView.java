/*
 * Lets the user drag the reading content downward to add or remove a bookmark, with a header above
 * the content that shows what letting go will do. init inflates a container holding a vertical
 * inner layout. The inner layout's first child is that header, hidden by a negative top padding
 * equal to its measured height. onInterceptTouchEvent claims a steep downward drag; onTouchEvent
 * then reveals the header by a third of the finger travel and moves mState between pull, release
 * and done. changeHeaderViewByState drives the arrow animation and passes to changeTipState, which
 * on DONE compares the shown intent with the stored flag and tells the observer to add or delete.
 * On release a Scroller hides the header again, with computeScroll applying each frame and
 * resetting the drag flags at the end.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.sdk.migureader.R;

public class PullAddBookMarkView extends RelativeLayout
{
    /**
     * Values stored in mState. REFRESHING is set only on release and is rewritten to DONE at once
     * by changeHeaderViewByState.
     */
    private final int RELEASE_TO_REFRESH = 0;
    private final int PULL_TO_REFRESH = 1;
    private final int REFRESHING = 2;
    private final int DONE = 3;
    /**
     * Finger travel is divided by this before it becomes header padding, so a 300 px drag reveals
     * 100 px of header (integer division).
     */
    private final int RATIO = 3;
    
    /**
     * True from scrollSmoothlyTop until computeScroll sees the Scroller finish; while set,
     * onTouchEvent swallows every event and interception claims every event.
     */
    private boolean mOnScroll = false;
    public RelativeLayout mWholeContainer; // 整个容器      
    private LinearLayout mInnerLayout; // 实现弹性滚动的滚动部分
    private LinearLayout mHeadView;
    private ImageView mArrowImageView;
    private ImageView mHeadBookMarkView;
    private ImageView mBookMarkView;
    /**
     * Writing this field directly skips the icon visibility and mBookMarkAddState update that
     * setBookMarkAdded performs.
     */
    public boolean mBookMarkAdded = false; // 外部直接设置该状态
    /**
     * When the state becomes DONE, changeTipState compares this with mBookMarkAdded. A mismatch
     * adds or deletes the bookmark and calls the observer.
     */
    private boolean mBookMarkAddState = false; // 用于判断当前头视图的书签状态
    
    /**
     * When true, onInterceptTouchEvent never claims a gesture and the page bookmark icon is kept
     * hidden.
     */
    private boolean mPullForbidden = false;

    /**
     * Header height measured once in init; a top padding of minus this value hides the header
     * fully, and a padding of 0 shows all of it.
     */
    private int mHeadContentHeight;
    private TextView mTipTextView;
    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;

    private int mState;// 向下拉的状态
    /**
     * Set when the drag passes from pull to release, so a later return to pull plays the reverse
     * arrow animation once and clears the flag.
     */
    private boolean mIsBack;// 如果往回推，设置该属性为true
    /**
     * Y position at the moment the drag was claimed; every drag distance in onTouchEvent is
     * measured from here.
     */
    private int mStartY; // 记录首次向下移动时的y坐标      
    private PullAddBookMarkViewObserver mObserver;

    private Scroller mScroller;
    private int mScrollStartY; // 开始自动滚动的y坐标     
    private boolean mIsTouchChecked; // 是否该类来处理touch事件(停靠在屏幕顶部)
    private boolean mScrollable;

    /**
     * Set on ACTION_DOWN during interception and used as the origin of the slope test.
     */
    protected int mDownX;
    protected int mDownY;
    
    /**
     * Replaced in init by 1.5 times the platform's scaled touch slop, e.g. 16 becomes 24.
     */
    protected int TOUCH_SLOP = 10;// 区分单击事件和滑动事件时使用

    private int mHeadPadding = 0;
    private Context mContext;

    public PullAddBookMarkView(Context context)
    {
        super(context);
        init(context);
    }

    public PullAddBookMarkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    /**
     * 弹性对象的内容部分可添加多个视图
     * @param child
     */
    public void addChild(View child) {
        mInnerLayout.addView(child);
    }
     
    /**
     * 弹性对象的内容部分可添加多个视图;添加在index指定的位置
     * @param child
     * @param index
     */
    public void addChild(View child, int index) {
    	// Index 0 is the header, so passing 0 places the child above the header.
    	mInnerLayout.addView(child, index);
    }
    
    /**
     * Only this one-argument overload is redirected to the container; other addView overloads
     * still add to this layout itself.
     */
    @Override
    public void addView(View child) {
    	mWholeContainer.addView(child);
    }
    
    /**
     * 将view放在主阅读界面view下方，因为主阅读界面一般会占满mWholeContainer
     * 这样使得添加的view不会跟随弹性对象一起变化
     * @param child
     * @param beLowOf
     */
    public void addChildBelow(View child, View beLowOf, RelativeLayout.LayoutParams params) {
    	if (null == beLowOf) {
    	    mWholeContainer.addView(child, params);
    	} else {
    	    // Inserting at the anchor's current index pushes the anchor up by one, so the new
    	    // child is drawn beneath it; if the anchor has no parent the child goes to the
    	    // container instead.
    	    ViewParent viewParent = beLowOf.getParent();
    	    if (null != viewParent) {
    	        ViewGroup parent = (ViewGroup)viewParent;
        	    int index = parent.indexOfChild(beLowOf);
        	    parent.addView(child, index, params);
    	    } else {
    	        mWholeContainer.addView(child, params);
    	    }
    	}
    }
    
    /**
     * 向内容部分添加弹性对象的内容主体
     * @param body
     */
    public void addBody(View body)
    {   
    	// Index 1 puts the body directly after the header, which init has already placed at index
    	// 0.
    	mInnerLayout.addView(body, 1);
    }

    private void init(Context context)
    {
        mContext = context;
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        // Must run before the findViewById calls below, which look up views from this inflated
        // layout.
        inflater.inflate(R.layout.mg_read_sdk_reader_elstic_view_layout, this);
        mWholeContainer = (RelativeLayout)findViewById(R.id.whole_container);
        mInnerLayout = (LinearLayout)findViewById(R.id.elastic_inner_container);
        mInnerLayout.setOrientation(LinearLayout.VERTICAL);
        mBookMarkView = (ImageView)findViewById(R.id.elastic_bookmark_added);
        mHeadView = (LinearLayout)inflater.inflate(R.layout.mg_read_sdk_reader_elastic_scroll_view_head, null);
        mHeadBookMarkView = (ImageView)mHeadView.findViewById(R.id.head_bookmark);
        mArrowImageView = (ImageView)mHeadView.findViewById(R.id.head_arrowImageView);
        mTipTextView = (TextView)mHeadView.findViewById(R.id.head_tipsTextView);

        // The header is measured before it is ever laid out so its height is known; the padding of
        // minus that height then hides it completely.
        measureView(mHeadView);
        mHeadContentHeight = mHeadView.getMeasuredHeight();

        setHeadPadding(-1 * mHeadContentHeight);
        mHeadView.invalidate();
        mInnerLayout.addView(mHeadView);

        // The arrow turns 0 to -180 degrees over 250 ms when the release threshold is reached and
        // back over 200 ms; fillAfter keeps it at the final angle.
        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);
        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        mState = DONE;
        mScrollable = false;

        // 把书签图标向上移动6像素
        mBookMarkView.setPadding(0, -6, 0, 0);
        // Also clears mBookMarkAddState and hides the page icon, so the first DONE pass sees
        // matching flags and calls no observer.
        setBookMarkAdded(false);
        
        // 调节触摸的影响区域
        TOUCH_SLOP = (int)(1.5f * ViewConfiguration.get(context).getScaledTouchSlop());
    }

    /**
     * Builds measure specs as a parent would: the height is exact if the layout params give a
     * positive height, otherwise unspecified so the header reports its natural height. A thrown
     * Error is only printed, and the caller then reads whatever measured height the view holds.
     */
    private void measureView(View view)
    {
    	try
    	{
	        ViewGroup.LayoutParams p = view.getLayoutParams();
	        if (p == null)
	        {
	            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        }
	        // A parent spec of 0 is an unspecified size, so the header width is not bounded here;
	        // only the measured height is used.
	        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
	        int lpHeight = p.height;
	        int childHeightSpec;
	        if (lpHeight > 0)
	        {
	            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
	        }
	        else
	        {
	            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        }
	        view.measure(childWidthSpec, childHeightSpec);
        }
    	catch(Error er)
    	{
    		er.printStackTrace();
    	}
    }

    @Override
    public void computeScroll()
    {
        // Maps currY, which runs from 0 to mScrollStartY, onto padding. Example with header height
        // 100 and mHeadPadding 50: mScrollStartY is 150. At currY 60 the padding is top -60,
        // bottom 50. At currY 120 it is top -100, bottom 30. At the end it is top -100, bottom 0.
        // With a negative mHeadPadding such as -40, the top padding goes from -40 down to -100.
        if (mScroller.computeScrollOffset())
        {
            int currY = mScroller.getCurrY();
            if (mHeadPadding < 0)
            {
                mHeadView.setPadding(0, mHeadPadding - currY, 0, 0);
            } 
            else
            {
                if (currY < mHeadContentHeight)
                {
                    mHeadView.setPadding(0, -currY, 0, mHeadPadding);
                }
                else
                {
                    mHeadView.setPadding(0, -mHeadContentHeight, 0, mScrollStartY - currY);
                }
            }

            postInvalidate();
        }
        else
        {
        	// Only the first call after an animation ends resets the flags, which lets
        	// onInterceptTouchEvent start a new gesture.
        	if (!mOnScroll)
        		return;
            mOnScroll = false;
            mState = DONE;
            mIsTouchChecked = false;
        }
    }

    /**
     * 更改头视图显示内容
     */
    private void  changeHeaderViewByState()
    {
        // abortAnimation stops the return animation at its end position, so it cannot overwrite
        // the padding of the new drag state.
        if (!mScroller.isFinished())
            mScroller.abortAnimation();

        switch (mState)
        {
            case RELEASE_TO_REFRESH:
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mAnimation);
                changeTipState();
                break;

            case PULL_TO_REFRESH:
                mArrowImageView.clearAnimation();
                // 在当前是下拉状态，并且mIsBack为true时，才去播放反转动画
                if (mIsBack)
                {
                    mIsBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mReverseAnimation);
                }
                changeTipState();
                break;

            case REFRESHING:
            // REFRESHING falls through and is rewritten to DONE, so releasing past the threshold
            // ends here and changeTipState commits the change.
            case DONE:
                mState = DONE;
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.mg_read_sdk_reader_header_view_icon_down));
                changeTipState();
                break;
        }
    }

    /**
     * 刷新提示提示用户拉动状态 [提示用户松手添加或删除书签]
     * [提示用户继续下拉松手添加或删除书签] 
     * [默认状态时为增加书签，有书签时为删除书签]
     */
    private void changeTipState()
    {
        // Release state shows the result of letting go, so mBookMarkAddState is set to the
        // opposite of mBookMarkAdded. Pull state shows the current state, so it matches. Example:
        // a bookmark exists and the drag passes the threshold, giving false. Releasing reaches
        // DONE with added true and state false, so the bookmark is deleted. Dragging back to pull
        // first restores true, and nothing changes.
        switch (mState)
        {
            case RELEASE_TO_REFRESH:
                if (mBookMarkAdded)
                {
                    mTipTextView.setText(mContext.getString(R.string.loosen_delete_bookmark));
                    mHeadBookMarkView.setPressed(false);
                    mBookMarkAddState = false;
                    
                    // The page icon is hidden while letting go would delete the bookmark.
                    mBookMarkView.setVisibility(View.GONE);
                }
                else
                {
                	mTipTextView.setText(mContext.getString(R.string.loosen_add_bookmark));
                	mHeadBookMarkView.setPressed(true);
                	
                	mBookMarkAddState = true;              	
                }
                break;

            case PULL_TO_REFRESH:
                if (mBookMarkAdded)
                {
                    mTipTextView.setText(mContext.getString(R.string.pull_delete_bookmark));
                    mHeadBookMarkView.setPressed(true);

                    mBookMarkAddState = true;
                    
                    // 由于有松手取消添加/删除书签的动作，所以需要在这里显示当前是否带有书签的状态。
                    mBookMarkView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mTipTextView.setText(mContext.getString(R.string.pull_add_bookmark));
                    mHeadBookMarkView.setPressed(false);
                    
                    mBookMarkAddState = false;
                }
                break;

            case REFRESHING:
                break;

            case DONE:
                if (mBookMarkAdded && !mBookMarkAddState)
                {                                
                    // 当前有添加过书签但执行了个删除操作并释放了鼠标
                    mBookMarkAdded = false;
                    if (mObserver != null)
                    {
                        mObserver.deleteBookMark();
                    }
                } 
                else if (!mBookMarkAdded && mBookMarkAddState)
                {
                    // 当前没有书签但执行了一个添加书签的操作并释放了鼠标
                    mBookMarkAdded = true;
                    if (mObserver != null)
                    {
                        mObserver.addBookMark();
                    }
                }
                
                // The preference flag is cleared on every DONE pass, whether or not a bookmark
                // changed.
                MgReadSdkPreference.setReaderBookMarkScrawlFlag(false);
                break;
            default:
            	break;
        }
    }  
    
   @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    } 

    /**
     * 当度数超过自由滚动范围，转入自动滚动
     */
    private void scrollSmoothlyTop()
    {
        // The Scroller travels mHeadPadding plus the header height in 200 ms, exactly the distance
        // to hide the header again; e.g. padding -40 with height 100 gives 60.
        mOnScroll = true;
        mScrollStartY = mHeadPadding + mHeadContentHeight;
        mScroller.startScroll(0, 0, 0, mScrollStartY, 200);
        postInvalidate();
    }

    // 设置滚动内容到指定坐标，用于滚动处理中
    private void setHeadPadding(int padding)
    {
        mHeadPadding = padding;
        
        if (mHeadPadding < 0)
        {
            mHeadView.setPadding(0, mHeadPadding, 0, 0);
        }
        else
        {
            mHeadView.setPadding(0, 0, 0, mHeadPadding);
        }
    }

    /**
     * Tells outside code whether this view currently owns the gesture, either mid-drag or while
     * the return animation runs.
     */
    public boolean isOccupyTouch()
    {
    	return (mIsTouchChecked || mOnScroll) && !mPullForbidden;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
    	Log.e("PABMV", "onInterceptTouchEvent 0 : ev="+ev);
        // 如果子View有显示，则交由其处理
        int iChildNum = getChildCount();
        // Any visible direct child past index 0 of this layout blocks the pull; index 0 is
        // skipped.
        for (int iCnt = 1; iCnt < iChildNum; iCnt ++)
        {
            View childView = getChildAt(iCnt);
            if (null != childView && View.VISIBLE == childView.getVisibility())
            {
                return false;
            }
        }

        iChildNum = mWholeContainer.getChildCount();
        // In the container, indices 0 and 1 are skipped; any visible child from index 2 on, such
        // as a view appended through addView, blocks the pull.
        for (int iCnt = 2; iCnt < iChildNum; iCnt ++)
        {
            View childView = mWholeContainer.getChildAt(iCnt);
            if (null != childView && View.VISIBLE == childView.getVisibility())
            {
                return false;
            }
        }
    	
    	if (mPullForbidden)
            return false;
    	
        // Once a drag is owned or the return animation runs, every event is claimed so
        // onTouchEvent receives it.
        if (mIsTouchChecked || mOnScroll)
        {  
            return true;
        }

        int iParentX = (int)ev.getX();
        int iParentY = (int)ev.getY();
        
        // 通过滑动角度识别是否拉伸画面
        boolean isScrollDownMove = false;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN :
            	mIsTouchChecked = false;
                mDownX = iParentX;
                mDownY = iParentY;
                mState = DONE;
                break;

            case MotionEvent.ACTION_MOVE:
            	if (mIsTouchChecked)
            		return true;
                // The drag must go down by more than TOUCH_SLOP and its vertical part must exceed
                // 1.73 times the horizontal part, roughly within 30 degrees of straight down.
                // Example: dx 20, dy 40 gives 40 > 34.6, which counts as a pull; dx 30 gives 51.9,
                // which does not.
                int iFloagX = iParentX - mDownX;
                int iFloagY = iParentY - mDownY;

                // 向下滚动
                if (iFloagY > TOUCH_SLOP)
                {   
                    // 竖向滑动                               
                    if (Math.abs(iFloagY) > Math.abs(1.73f * iFloagX))
                    {
                        isScrollDownMove = true;
                    }
                }
                
                break;

            default:
                break;
        }
        
        if (isScrollDownMove)
        {
        	mIsTouchChecked = true;
        	// The baseline moves to the current Y, so the drag distance starts at 0 here and not
        	// at the down point.
        	mStartY = iParentY;
        	setHeadPadding(-1 * mHeadContentHeight);
        	return true; 
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// Always returns true below, so this view consumes the whole gesture once it has claimed
    	// it.
    	if (mOnScroll)
    		return true;

        int iParentY = (int)ev.getY();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            	if (mState == REFRESHING)
            		return true;
            	if (!mIsTouchChecked)
            		return true;
                // The three state checks run in sequence, so one move can change state and update
                // the padding in the same event. With header height 100: a drag of 150 px gives
                // pull with 50 px shown, and a drag of 300 px or more gives release.
                if (mState == RELEASE_TO_REFRESH)
                {
                    if (((iParentY - mStartY) / RATIO < mHeadContentHeight)
                            && (iParentY - mStartY) > 0)
                    {
                        mState = PULL_TO_REFRESH;
                        changeHeaderViewByState();
                    }
                    else if (iParentY - mStartY <= 0)
                    {
                        mState = DONE;
                        changeHeaderViewByState();
                    }
                }

                if (mState == PULL_TO_REFRESH)
                {
                    if ((iParentY - mStartY) / RATIO >= mHeadContentHeight)
                    {
                        mState = RELEASE_TO_REFRESH;
                        mIsBack = true;
                        changeHeaderViewByState();
                    }
                    else if (iParentY - mStartY <= 0)
                    {
                        mState = DONE;
                        changeHeaderViewByState();
                    }
                }

                if (mState == DONE)
                {
                    if (iParentY - mStartY > 0)
                    {
                        mState = PULL_TO_REFRESH;
                        changeHeaderViewByState();
                    }
                }

                // 更新头部的大小
                if (mState == PULL_TO_REFRESH)
                {
                    // Same formula as the release case below: dy / RATIO minus the header height.
                    // E.g. a drag of 360 px with height 100 gives padding 20, placed at the
                    // bottom.
                    setHeadPadding(-1 * mHeadContentHeight + (iParentY - mStartY) / RATIO);
                }

                if (mState == RELEASE_TO_REFRESH)
                {
                    setHeadPadding((iParentY - mStartY) / RATIO - mHeadContentHeight);
                }
                break;

            // Cancel falls through to up, so an interrupted drag is settled the same way as a
            // release.
            case MotionEvent.ACTION_CANCEL:
                
            case MotionEvent.ACTION_UP:
                if (mIsTouchChecked)
                {
	                if (mState != REFRESHING)
	                {
	                    // A pull without the threshold ends in DONE with matching flags, so
	                    // nothing changes. A release ends in REFRESHING and then DONE, which
	                    // commits the change. In every case scrollSmoothlyTop hides the header
	                    // again.
	                    if (mState == PULL_TO_REFRESH)
	                    {
	                        mState = DONE;
	                        changeHeaderViewByState();
	                    }
	
	                    if (mState == RELEASE_TO_REFRESH)
	                    {
	                        mState = REFRESHING;
	                        changeHeaderViewByState();
	                    }
	                }
	                // 平滑滚动到指定位置
	                scrollSmoothlyTop();
	                mIsTouchChecked = false;
	                mIsBack = false;
                }
                break;
                
            default:
            	    break;
        }

        return true;
    }
    
    public void setNightTheme(boolean isNight)
    {
    	if(isNight)
    	  mInnerLayout.setBackgroundColor(0xff000000);
    	else
    	  mInnerLayout.setBackgroundColor(getResources().getColor(R.color.pullview_bg));
    }
    
    /**
     * 设置是否屏蔽下拉添加书签功能
     * @param bOption true ：屏蔽下拉添加书签 false : 显示下拉添加书签图标
     */
    public void setPullForbidden(boolean bOption)
    {
    	mPullForbidden = bOption;
    	if (mPullForbidden)
    	{
    		mBookMarkView.setVisibility(GONE);
    	}
    	else if (mBookMarkAdded)
    	{
    		mBookMarkView.setVisibility(VISIBLE);
    	}
    }

	public boolean isScrollable()
    {
        return mScrollable;
    }

    public void setScrollalbe(boolean scrollalbe)
    {
        mScrollable = scrollalbe;
    }

    /**
     * True only while mState is not DONE. Releasing sets DONE before the return animation starts,
     * so this is false while that animation runs.
     */
    public boolean isOnScroll()
    {
        return mState != DONE;
    }       
    
    public void registerPullAddBookMarkViewObserver(PullAddBookMarkViewObserver observer)
    {
        mObserver = observer;
    }
    
    
    /**
     * Detaches all children and nulls the fields that the other methods dereference, so the view
     * cannot be used again after this call.
     */
    public void clear()
    {
        if (null != mInnerLayout)
        {
            mInnerLayout.removeAllViews();
            mInnerLayout.setBackgroundDrawable(null);
            mInnerLayout = null;
        }
        
        if (null != mHeadView)
        {
            mHeadView.removeAllViews();
            mHeadView.setBackgroundDrawable(null);
            mHeadView = null;
        }
        
        if (null != mArrowImageView)
        {
            mArrowImageView.setBackgroundDrawable(null);
            mArrowImageView.setImageDrawable(null);
            mArrowImageView = null;
        }
        mTipTextView = null;
        if (null != mHeadBookMarkView)
        {
            mHeadBookMarkView.setBackgroundDrawable(null);
            mHeadBookMarkView.setImageDrawable(null);
            mHeadBookMarkView = null;
        }
        if (null != mBookMarkView)
        {
            mBookMarkView.setBackgroundDrawable(null);
            mBookMarkView.setImageDrawable(null);
            mBookMarkView = null;
        }
        if (null != mAnimation)
        {
            mAnimation.cancel();
            mAnimation = null;
        }
        if (null != mReverseAnimation)
        {
            mReverseAnimation.cancel();
            mReverseAnimation = null;
        }
        if (null != mWholeContainer)
        {
            mWholeContainer.removeAllViews();
            mWholeContainer.setBackgroundDrawable(null);
            mWholeContainer = null;
        }
        mObserver = null;
        
        mContext = null;
        
        this.removeAllViews();
        this.setBackgroundDrawable(null);
    }

    /**
     * Has no effect unless a bookmark exists and pulling is allowed.
     */
    public void setBookMarkVisible(boolean bIsVisible)
    {
    	if (mBookMarkAdded && !mPullForbidden)
    	{
	    	if (bIsVisible)
	    	{
	   			mBookMarkView.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		mBookMarkView.setVisibility(View.GONE);
	    	}
	    }
    }
    
    /**
     * Keeps mBookMarkAddState equal to the new flag when pulling is allowed, so a later DONE pass
     * with no drag in between changes nothing.
     */
    public void setBookMarkAdded(boolean bAdded)
    {
    	mBookMarkAdded = bAdded;
    	if (mBookMarkAdded && !mPullForbidden)
    	{
    		mBookMarkAddState = mBookMarkAdded;
    		mBookMarkView.setVisibility(View.VISIBLE);
    	}
        else
        {
        	mBookMarkAddState = false;
        	mBookMarkView.setVisibility(View.GONE);
        }
    }
    
    /**
     * This class calls these methods only when the state becomes DONE and the flags differ, and it
     * ignores their boolean results.
     */
    public interface PullAddBookMarkViewObserver
    {
        public boolean addBookMark();
        public boolean deleteBookMark();
    }

}
