/*
 * Provides the load-more footer for the refresh layout. The constructor inflates one layout into
 * the footer and keeps references to the spinner image, the tip text and the loading container.
 * The layout drives the footer through onStateChanged, which shows the loading icon and starts a
 * rotation animator when loading begins. It then calls onFinish, which stops the rotation and
 * shows a success or failure look; a task posted 500 ms later hides the icon and tip. mNoMoreData,
 * set through setNoMoreData, freezes the state handling and changes what a successful finish
 * shows.
 */
package com.chinamobile.mcloud.client.view.refreshlayout.footer;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshFooter;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

@SuppressWarnings({"unused"})
public class CloudRefreshFooter extends LinearLayout implements RefreshFooter{

    // When true, onStateChanged leaves the footer untouched, and a successful finish swaps in the
    // success icon instead of hiding the tip and icon.
    protected boolean mNoMoreData = false;

    // Built on the first Loading state and reused after that; it stays null until then, which is
    // why endFootRotateAnimator checks for null.
    private Animator rotateFootAnimator ;

    // Loaded once and shared by every failure display, with its duration forced to 500 ms so it
    // matches the delayed hide.
    private Animation scaleAnimation;

    private View footerView;

    private ImageView imgFooterLoading;

    private TextView textFootTip;

    RelativeLayout layoutFootLoading;

    private Context context;

    public CloudRefreshFooter(Context context) {
        this(context,null);
    }

    public CloudRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CloudRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the inflated layout to the footer and returns the
        // footer itself, so getView hands the layout this same view.
        footerView = LayoutInflater.from(context).inflate(R.layout.mcloud_loading_more_footer,this);
        imgFooterLoading = (ImageView)footerView.findViewById(R.id.img_foot_loading);
        textFootTip =  (TextView)footerView.findViewById(R.id.text_foot_tip);
        layoutFootLoading = (RelativeLayout)footerView.findViewById(R.id.rl_loading);
        // The loading icon is shown from the start so the footer is not blank before the first
        // state change.
        imgFooterLoading.setVisibility(View.VISIBLE);
        imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
    }

    private void endFootRotateAnimator(){
        if(rotateFootAnimator != null && rotateFootAnimator.isRunning()){
            rotateFootAnimator.end();
        }
    }

    // Creates the animator lazily and points it at the spinner on every call. Its start listener
    // restores the loading icon, because onFinish may have left icon_fail or circle_red in the
    // image. A running animator is left alone, so repeated Loading states do not restart the spin.
    private void setFooterRotateAnimation(){
        if(rotateFootAnimator == null){
            rotateFootAnimator = AnimatorInflater.loadAnimator(context, R.animator.pull_refresh_rotate);
            rotateFootAnimator.setInterpolator(new LinearInterpolator());
            rotateFootAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
                }
            });
        }

        rotateFootAnimator.setTarget(imgFooterLoading);
        if(rotateFootAnimator.isRunning()){
            return;
        }else {
            rotateFootAnimator.start();
        }

    }

    // Makes the view visible, then plays the magnify animation only when no animation is attached
    // to the view.
    private void setScaleAnimation(View view){
        if(scaleAnimation == null){
            scaleAnimation = AnimationUtils.loadAnimation(context,R.anim.circle_magnify);
            scaleAnimation.setDuration(500);
        }
        view.setVisibility(VISIBLE);
        if(view.getAnimation() == null){
            view.clearAnimation();
            view.setAnimation(scaleAnimation);
            view.startAnimation(scaleAnimation);
        }
    }

    // On success without mNoMoreData, the tip and icon are hidden at once. With mNoMoreData set,
    // only the icon changes, to the success image. On failure, the tip is shown whatever the flag,
    // and a posted task hides the tip and icon after 500 ms in every case.
    private void showFootScaleCircle(boolean success){


        if(!mNoMoreData) {
            if(success) {
                textFootTip.setVisibility(GONE);
                imgFooterLoading.setVisibility(GONE);
            }
        } else {
            if(success)
                imgFooterLoading.setImageResource(R.drawable.icon_success_listview);
        }

        if(!success) {
            textFootTip.setVisibility(VISIBLE);
            // The failure tip text is chosen by whether NetworkUtil reports a connection.
            if (NetworkUtil.isNetworkConected(context))
                textFootTip.setText("\u52a0\u8f7d\u5931\u8d25");
            else
                textFootTip.setText("\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5");
            // This tint survives the delayed hide. It is cleared only when a later PullUpToLoad or
            // Loading state sets the background back to transparent.
            layoutFootLoading.setBackgroundColor(getResources().getColor(R.color.color_FFF0EE));
            imgFooterLoading.setImageResource(R.drawable.circle_red);
            setScaleAnimation(imgFooterLoading);
        }

        // Example: a failed load at t=0 shows the red circle growing over 500 ms, and at t=500
        // this task hides the circle and the tip, so the magnify effect plays once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                imgFooterLoading.setVisibility(GONE);
                textFootTip.setVisibility(GONE);
            }
        },500);

    }

    /**
     * @return SpinnerStyle.Translate
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * 布局视图，将被添加到布局中
     *
     * @return 永远不为空的视图
     */
    @NonNull
    @Override
    public View getView() {
        return footerView;
    }

    /**
     * 完成时触发
     *
     * @param layout     RefreshLayout
     * @param success    数据是否成功刷新或加载
     * @return 复位前的延迟时间
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success,boolean noMoreData,boolean sizeChange) {
        // The rotation is stopped first so the result image is not left spinning.
        endFootRotateAnimator();
        // On failure this image is replaced within the same call by circle_red in
        // showFootScaleCircle.
        if(!success)
            imgFooterLoading.setImageResource(R.drawable.icon_fail);
        showFootScaleCircle(success);
        // The reset delay reported to the layout equals the 500 ms after which the icon and tip
        // are hidden.
        return 500;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int footerHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int footerHeight, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * 状态改变时触发
     *
     * @param state    当前状态
     * @param newState 新状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state, @NonNull RefreshState newState) {

        // While no-more-data is set, every state change is ignored, so the footer keeps whatever
        // its last finish showed.
        if(!mNoMoreData) {
            switch (newState) {
                case PullUpToLoad:
                    imgFooterLoading.setVisibility(View.VISIBLE);
                    imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
                    // Fully transparent ARGB, which removes any failure tint left by a previous
                    // finish.
                    layoutFootLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
                    break;
                case Loading:
                    imgFooterLoading.setVisibility(View.VISIBLE);
                    imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
                    layoutFootLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
                    // Only Loading starts the spin; PullUpToLoad shows the still icon.
                    setFooterRotateAnimation();
                    break;
            }
        }
    }

    /**
     * 不支持水平拖拽
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int extendHeight) {

    }

    /**
     * 设置没有更多的数据
     *
     * @param noMoreData 是否没有更多数据
     * @return 设置后的值
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only stores the flag; it takes effect at the next state change or finish.
        mNoMoreData = noMoreData;
        return mNoMoreData;
    }
}
