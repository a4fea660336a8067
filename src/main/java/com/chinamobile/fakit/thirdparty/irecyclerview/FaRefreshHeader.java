package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header. mIsRefreshing is set on release and cleared on finish, so a finish with
 * no prior release shows no result status.
 */
@SuppressLint("RestrictedApi")
public class FaRefreshHeader extends RefreshAndLoadingView implements RefreshHeader {

    public FaRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public FaRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回刷新视图本身
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 获取变换方式（平移、拉伸、固定、全屏）
     */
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
        // While a refresh runs, programmatic movement is ignored so the refresh status stays. A
        // user drag still updates the view.
        if (isDragging || !mIsRefreshing) setStatus(Status.Move, (float) offset, isDragging);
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
        // Marks a refresh as started. onFinish and onMoving depend on this flag.
        if (!mIsRefreshing) mIsRefreshing = true;
    }

    /**
     * 结束刷新
     *  @param layout         RefreshLayout
     * @param isSuccess      数据是否成功刷新或加载（全部加载完成时为true ）
     * @return 完成动画所需时间 如果返回 <code>Integer.MAX_VALUE</code> 将保持视图
     * (设置高度撑住RefreshLayout，但是设置RefreshState状态为Finish)
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean isSuccess) {
        // Only a refresh begun in onReleased reports Success or Fail. Clearing the flag makes a
        // repeated finish do nothing.
        if (mIsRefreshing){
            if (isSuccess) {
                setStatus(Status.Success);
            } else {
                setStatus(Status.Fail);
            }
            mIsRefreshing = false;
        }
        // 0 means no extra time is held for a finish animation.
        return 0;
    }

    /**
     * 外部拖动状态改变时回调
     *  @param layout RefreshLayout
     * @param at            改变之后的状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state, @NonNull RefreshState at) {
        // Only Refreshing shows progress. The other listed states reset to None, and unlisted
        // states leave the status unchanged.
        switch (at){
            case PullDownToRefresh:
                setStatus(Status.None);
                break;
            case Refreshing: // 正在刷新
                setStatus(Status.Ing);
                break;
            case ReleaseToRefresh:
                setStatus(Status.None);
                break;
            case RefreshFinish:
                setStatus(Status.None);
                break;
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
     * True from release until finish.
     */
    private boolean mIsRefreshing = false;



    @Override
    public void setPrimaryColors(int... colors) {

    }
}
