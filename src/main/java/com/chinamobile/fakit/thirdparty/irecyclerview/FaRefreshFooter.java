/*
 * Lets a RefreshAndLoadingView serve as a SmartRefreshLayout footer for loading more items. The
 * layout's callbacks are mapped onto setStatus: onStateChanged picks None or Ing, onMoving feeds
 * in the pull offset, and onFinish shows Success or Fail. The isNoMoreData flag, set through
 * setNoMoreData, silences both onMoving and onStateChanged, so the view stays in the state it last
 * reached, while onFinish still updates it.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.fakit.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class FaRefreshFooter extends RefreshAndLoadingView implements RefreshFooter {

    public FaRefreshFooter(@NonNull Context context) {
        this(context, null);
    }

    public FaRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Runs the base setup before marking this view as a footer and replacing its texts.
        super.init();
        setFooter(true);
        setMoveText(getResources().getString(R.string.fasdk_pull_to_load));
        // Two finish texts, meaning loaded successfully and no more data.
        setRefreshText(new String[]{"加载成功","没有更多了"});
    }

    /**
     * 返回刷新视图本身
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * 获取变换方式（平移、拉伸、固定、全屏）
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * 尺寸定义完成
     *
     * @param kernel      RefreshKernel 核心接口（RefreshLayout的实现可以被用作 RefreshKernel）
     * @param height      高度
     * @param extendHeight 最大拉伸的高度
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    /**
     * 开始运动动画,一般为ValueAnimator ,可以通过setDuration等方法设置属性
     *  @param refreshLayout    RefreshLayout
     * @param height      高度
     * @param maxDragHeight 最大拖动高度
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * 滚动中回调数据
     *  @param isDragging     外部拖动（否则是程序控制滚动）
     * @param percent        回弹百分比 (0 - 1)
     * @param offset         位移的像素 0-extendHeight
     * @param height         高度
     * @param maxDragHeight  最大拉伸的高度
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Ignores movement once no more data remains; otherwise an offset of, for example, 40
        // pixels reaches setStatus as 40.0f together with the real drag flag.
        if (!isNoMoreData) setStatus(Status.Move, (float) offset, isDragging);
    }

    /**
     * 释放动画
     *
     * @param refreshLayout    RefreshLayout
     * @param height      高度
     * @param maxDragHeight 最大拉伸的高度
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * 结束刷新
     *
     * @param layout         RefreshLayout
     * @param isSuccess      数据是否成功刷新或加载（全部加载完成时为true ）
     * @return 完成动画所需时间 如果返回 <code>Integer.MAX_VALUE</code> 将保持视图
     * (设置高度撑住RefreshLayout，但是设置RefreshState状态为Finish)
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean isSuccess) {
        // A successful load uses the two-argument overload with true; a failure uses the plain
        // one-argument form.
        if (isSuccess) {
            setStatus(Status.Success, isSuccess);
        } else {
            setStatus(Status.Fail);
        }
        // Zero tells the layout that the finish needs no extra animation time, so it does not hold
        // the footer open.
        return 0;
    }

    /**
     * 外部拖动状态改变时回调
     *
     * @param state    改变之前的状态
     * @param at  改变之后的状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state, @NonNull RefreshState at) {
        // With no more data, state changes are ignored so the footer keeps its last status.
        if (!isNoMoreData) {
            // Only Loading shows the in-progress status; the other listed states reset to None,
            // and unlisted states leave the status unchanged.
            switch (at) {
                case PullUpToLoad:
                    setStatus(Status.None);
                    break;
                case Loading: // 正在加载
                    setStatus(Status.Ing);
                    break;
                case LoadReleased:
                    setStatus(Status.None);
                    break;
                case ReleaseToLoad:
                    setStatus(Status.None);
                    break;
                case LoadFinish:
                    setStatus(Status.None);
                    break;
            }
        }
    }

    /**
     * 内容发生偏移
     *
     * @param percent        百分比
     * @param offset         偏移
     * @param headerHeight   高度
     */
    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    /**
     * 是否支持水平拖动
     *
     * @return 为true的时候.onHorizontalDrag 将会被触发
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Read by onMoving and onStateChanged and written only by setNoMoreData; it starts false, so
     * updates flow until a caller sets it.
     */
    protected boolean isNoMoreData = false;//没有更多了

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only stores the flag and does not change the status, so the next callback decides what
        // shows. It returns the value just stored, for example true after setNoMoreData(true).
        isNoMoreData = noMoreData;
        return isNoMoreData;
    }

    /**
     * Theme colors from the layout are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }
}
