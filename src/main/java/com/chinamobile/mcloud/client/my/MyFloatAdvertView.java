/*
 * A draggable floating advert that shows one image at a time from a list and opens that advert's
 * target when tapped. setDatas stores the list and, when its size changes, restarts the rotation
 * through next, which loads the current item into the image view. onTouchEvent moves the view
 * vertically within limits that onSizeChanged computes from the screen size, and it passes events
 * to normal click handling only while no drag has been detected. The close button hides the view
 * and notifies the listener set with setOnCloseListener.
 */
package com.chinamobile.mcloud.client.my;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.imageloader.GlideApp;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MyFloatAdvertView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "MyFloatAdvertView";
    private Context mContext;
    /**
     * Index of the advert on show; -1 means none yet, so the first call to next lands on 0.
     */
    private int position = -1;
    private AdvertInfo advertInfo;
    /**
     * Bounds for the raw touch Y while dragging, set in onSizeChanged.
     */
    private int mTopLimitTranslationY;
    private int mBottomLimitTranslationY;
    private int mLimitLeft;
    private int mLimitRight;
    /**
     * Touch slop in pixels: a vertical step larger than this counts as a drag.
     */
    private int mSlop;
    /**
     * 上一次触摸的屏幕坐标
     */
    Float oldX, oldY;
    /**
     * 是否真正处于被拖动过程中
     */
    boolean isDrag;
    private View mBtnClose;
    private ImageView ivLogo;
    private List<AdvertInfo> advertInfos;

    public MyFloatAdvertView(@NonNull Context context) {
        super(context);
    }

    public MyFloatAdvertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The slop is read here so that a tap with a little finger jitter still counts as a click.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //布局ID
        int layoutId = R.layout.my_float_advert_view;
        LayoutInflater.from(mContext).inflate(layoutId, this, true);

        findViewById(R.id.cl_root);

        ivLogo = findViewById(R.id.iv_logo);
        mBtnClose = findViewById(R.id.iv_close);
        // Closing only hides the view; the list and the position are kept.
        mBtnClose.setOnClickListener((v) -> {
            if (mOnCloseListener != null) {
                mOnCloseListener.close();
            }
            setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setOnClickListener(this::onClick);
    }

    /**
     * Moves to the next advert and loads its image, wrapping round the list.
     */
    public void next() {
        position++;
        // With no adverts, the Glide request and the image are cleared, so a stale advert can't be
        // shown or clicked.
        if (advertInfos == null || advertInfos.isEmpty()) {
            advertInfo = null;
            if (ivLogo != null) {
                GlideApp.with(CCloudApplication.getContext()).clear(ivLogo);
                ivLogo.setImageDrawable(null);
            }
            return;
        }
        int idx = position % advertInfos.size();
        if (idx < 0) {
            idx = 0;
        }
        // The reset on wrap keeps position within 0 to size-1. With 3 adverts it runs 0, 1, 2;
        // then 3 gives index 0 and position is reset to 0, so it never grows without bound.
        if (idx == 0) {
            position = 0;
        }

        advertInfo = advertInfos.get(idx);
        // For a null entry the previous image stays on screen while advertInfo is null, so taps do
        // nothing.
        if (advertInfo != null) {
            GlideApp.with(CCloudApplication.getContext()).load(advertInfo.imgUrl).into(ivLogo);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (advertInfo != null) {
            // The jump needs the view's context to be an Activity.
            AdvertInfoUtil.jump(((Activity) getContext()), advertInfo);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The top limit is 50dp from the top of the screen; the bottom limit is the screen height
        // minus 63dp minus half the view's height.
        mTopLimitTranslationY = Util.dip2px(mContext, 50);
        mBottomLimitTranslationY = ScreenUtil.getScreenHeight(mContext) - Util.dip2px(mContext, 63) - getMeasuredHeight() / 2;
        mLimitLeft = getMeasuredWidth() / 2;
        mLimitRight = ScreenUtil.getScreenWidth(mContext) - getMeasuredWidth() / 2;
    }

    /**
     * Returns true for every event, so the whole gesture, including the final up, comes to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //取得当前触摸坐标
        float curX = event.getRawX();
        float curY = event.getRawY();
        //取得事件类型
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only Y is tracked, so the view moves only vertically.
                oldY = curY;
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d(TAG, "currentXY:" + curX + "*" + curY + ",oldXY:" + oldX + "*" + oldY);
                //是否拖动到边界
                curY = curY < mTopLimitTranslationY ? mTopLimitTranslationY : curY;
                curY = curY > mBottomLimitTranslationY ? mBottomLimitTranslationY : curY;
                float distanceY = curY - oldY;
                if (Math.abs(distanceY) > mSlop) {
                    isDrag = true;
                }
                // Moves by the clamped change since the last event, added to the current
                // translation.
                setTranslationY(getTranslationY() + distanceY);
                oldY = curY;
                break;
        }
        // Once a drag is detected, later events, including the up, skip the superclass, so no
        // click fires at the end of a drag.
        if (!isDrag) {
            super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Only a change in size restarts at the first advert. A new list of the same size replaces the
     * data but keeps the current image and advertInfo until next is called. For example, going
     * from 3 items to 2 shows item 0, while going from 3 to 3 changes nothing on screen.
     */
    public void setDatas(List<AdvertInfo> infos) {
        int currentSize = advertInfos == null ? 0 : advertInfos.size();
        int nextSize = infos == null ? 0 : infos.size();
        advertInfos = infos;
        if (currentSize != nextSize) {
            position = -1;
            next();
        }
    }

    public interface OnCloseListener {
        void close();
    }

    private OnCloseListener mOnCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }
}
