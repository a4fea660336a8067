/*
 * Provides a load-more footer for the refresh layout with a caller-set end text. The constructor
 * inflates the shared footer layout, and onStateChanged shows the loading icon and starts a lazily
 * built rotation animator on Loading. onFinish stops the spin and waits 250 ms before showing the
 * result. On success the result is nomoreText; on failure it is a fixed tip with a red circle;
 * with mNoMoreData set it is a blue circle with the end text. A posted task then hides everything
 * and paints the container opaque white. setNomoreText and setNoMoreData set the shared state that
 * these steps read.
 */
package com.chinamobile.mcloud.client.view.refreshlayout.footer;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshFooter;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

@SuppressWarnings({"unused"})
public class CloudRefreshFooterWithoutBottomSpace extends LinearLayout implements RefreshFooter{

    // When true, state changes are ignored and every finish, successful or not, shows the blue
    // circle and the end text.
    protected boolean mNoMoreData = false;

    // Built on the first Loading state and reused after that; endFootRotateAnimator tolerates it
    // still being null.
    private Animator rotateFootAnimator ;

    private Animation scaleAnimation;

    private View footerView;

    private ImageView imgFooterLoading;

    private TextView textFootTip;

    RelativeLayout layoutFootLoading;

    private Context context;

    // Shown on a successful finish, and on a no-more-data finish when it is non-empty; it stays
    // null until setNomoreText is called.
    private String nomoreText;

    public CloudRefreshFooterWithoutBottomSpace(Context context) {
        this(context,null);
    }

    public CloudRefreshFooterWithoutBottomSpace(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CloudRefreshFooterWithoutBottomSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this as the root, the layout is attached to the footer and the footer itself is
        // returned, so footerView is this view.
        footerView = LayoutInflater.from(context).inflate(R.layout.mcloud_loading_more_footer,this);
        imgFooterLoading = (ImageView)footerView.findViewById(R.id.img_foot_loading);
        textFootTip =  (TextView)footerView.findViewById(R.id.text_foot_tip);
        layoutFootLoading = (RelativeLayout)footerView.findViewById(R.id.rl_loading);
        imgFooterLoading.setVisibility(View.VISIBLE);
        imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
    }

    private void endFootRotateAnimator(){
        if(rotateFootAnimator != null && rotateFootAnimator.isRunning()){
            rotateFootAnimator.end();
        }
    }

    // The start listener puts the loading icon back, undoing icon_fail, circle_red or circle_blue
    // left by an earlier finish. A running animator is not restarted.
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

    // The magnify animation is attached and started only when the view has no animation attached;
    // the view is made visible either way.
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

    // Before branching, the icon is hidden and the tip is shown. Each branch then sets the text
    // and, except the success branch, sets the circle image and starts the magnify effect.
    private void showFootScaleCircle(final boolean success){
        imgFooterLoading.setVisibility(GONE);
        textFootTip.setVisibility(VISIBLE);

        if(!mNoMoreData) {
            if(success) {
                textFootTip.setVisibility(VISIBLE);
                textFootTip.setText(nomoreText);
                // 0x80 alpha gives half-transparent text.
                textFootTip.setTextColor(Color.parseColor("#80001026"));
                imgFooterLoading.setVisibility(GONE);
            }
            else
            {
                // Unlike the failure tip in the other footer, this text does not depend on network
                // state.
                textFootTip.setText("\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5");
                imgFooterLoading.setImageResource(R.drawable.circle_red);
                setScaleAnimation(imgFooterLoading);
            }
        } else {
            imgFooterLoading.setImageResource(R.drawable.circle_blue);
            // TextUtils.isEmpty is true for both null and "", so an unset nomoreText falls back to
            // the built-in text.
            if (TextUtils.isEmpty(nomoreText))
                textFootTip.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
            else
                textFootTip.setText(nomoreText);
            setScaleAnimation(imgFooterLoading);
        }

        // Runs 500 ms after the result appears. It always ends by painting the container opaque
        // white and hiding the icon and tip.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!success) {
                    layoutFootLoading.setBackgroundColor(getResources().getColor(R.color.old_phone_text));
                }
                imgFooterLoading.setVisibility(GONE);
                textFootTip.setVisibility(GONE);
                layoutFootLoading.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }, 500);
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
    public int onFinish(@NonNull RefreshLayout layout, final boolean success, boolean noMoreData, boolean sizeChange) {
        endFootRotateAnimator();
        if(!success)
            imgFooterLoading.setImageResource(R.drawable.icon_fail);
        // Example: a finish at t=0 sets icon_fail at once, shows the result at t=250 and hides it
        // at t=750, while the layout is told to reset after 500.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // success is final so this deferred task and the hide task inside
                // showFootScaleCircle can read it.
                showFootScaleCircle(success);
            }
        },250);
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

        // The loading look is applied only while more data may arrive; after setNoMoreData(true),
        // the footer keeps its last finish display.
        if(!mNoMoreData) {
            switch (newState) {
                case PullUpToLoad:
                    imgFooterLoading.setVisibility(View.VISIBLE);
                    imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
                    // The transparent background clears the opaque white set by the last delayed
                    // hide.
                    layoutFootLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
                    break;
                case Loading:
                    imgFooterLoading.setVisibility(View.VISIBLE);
                    imgFooterLoading.setImageResource(R.drawable.icon_loading_listview);
                    layoutFootLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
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
        mNoMoreData = noMoreData;
        return mNoMoreData;
    }

    // Read only when a finish is displayed, so it must be set before the onFinish whose text it
    // should change.
    public void setNomoreText(String nomoreText) {
        this.nomoreText = nomoreText;
    }
}
