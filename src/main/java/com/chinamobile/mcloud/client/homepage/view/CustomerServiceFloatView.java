/*
 * A floating customer-service entry whose state starts as shrunk, so the first tap spreads it: the
 * content slides in from 100 dp to the left and the title and close button appear. A tap while
 * spread opens the service page in an in-app web view with an SSO token. The whole view can be
 * dragged vertically, clamped between limits derived from the screen height, and taps still reach
 * the click handler as long as the finger has not moved beyond the touch slop. Closing hides the
 * view, notifies the listener and shows a hint about where the service can be found again, and
 * owners call checkScrollState to fold it back while spread.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class CustomerServiceFloatView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "CustomerServiceFloatView";
    private Context mContext;
    /**
     * Switched at the start of each animation, not at its end, so clicks and checkScrollState see
     * the target state while the slide runs.
     */
    private FloatState mFloatState = FloatState.STATE_SHRINK;
    private View mRootView;
    private View mTvTitle;
    private View mBtnClose;

    /**
     * True only while the spread animation runs; setShrinkState checks it so a shrink cannot start
     * in the middle of a spread.
     */
    private boolean isSpreadRunning;
    private OnCloseListener mOnCloseListener;
    private int mSlop;
    private int mTopLimitTranslationY;
    private int mBottomLimitTranslationY;

    public interface OnCloseListener {
        void close();
    }

    private enum FloatState {
        STATE_SHRINK, STATE_SPREAD
    }

    public CustomerServiceFloatView(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs only from the two-argument constructor. Touch handling and configuration changes rely
     * on the mSlop value, the drag limits and mContext that it sets.
     */
    private void init(Context context) {
        mContext = context;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initScreenInfo(context);
        LayoutInflater.from(context).inflate(R.layout.customer_service_float_view, this, true);
        mRootView = findViewById(R.id.cl_root);
        mBtnClose = findViewById(R.id.iv_close);
        // Closing records the event, notifies the owner, hides the view and shows a hint dialog.
        // The view stays GONE, so checkScrollState ignores it afterwards.
        mBtnClose.setOnClickListener(v -> {
            RecordPackageUtils.getInstance().get("Android.HomePage.OnlineService.Show.Close").finishSimple(mContext, true);
            if (mOnCloseListener != null) {
                mOnCloseListener.close();
            }
            setVisibility(View.GONE);
            AlertDialogFactory.createFactory(mContext).getAlertDialog("提示", "您可以在“我的-帮助与反馈-\n在线客服”反馈问题", "我知道了", null, null, null).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvTitle = findViewById(R.id.tv_title);
        setOnClickListener(this);
    }

    // 计算上下拖动的边界
    private void initScreenInfo(Context context) {
        // Limits are in pixels of translationY: upward movement may reach minus (screen height −
        // 274 dp) and downward movement 169 dp. For a 2000 px screen where 274 dp is 822 px, the
        // view may move up to −1178 px.
        int screenHeight = ScreenUtil.getScreenHeight(context);
        mTopLimitTranslationY = screenHeight - Util.dip2px(context, 274);
        mBottomLimitTranslationY = Util.dip2px(context, 169);
    }

    /**
     * Always animates from 0 to −100 dp, whatever the current offset, and hides the title and
     * close button only when the slide ends.
     */
    private void setShrinkState() {
        if (isSpreadRunning) {
            return;
        }
        mFloatState = FloatState.STATE_SHRINK;
        int transX = Util.dip2px(CCloudApplication.getContext(), 100);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_X, 0f, -transX);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvTitle.setVisibility(GONE);
                mBtnClose.setVisibility(GONE);
            }
        });
        animator.start();
    }

    /**
     * Slides back from −100 dp to 0. The title and close button reappear only at the end, so the
     * close button cannot be tapped during the slide.
     */
    private void setSpreadState() {
        mFloatState = FloatState.STATE_SPREAD;
        int transX = Util.dip2px(CCloudApplication.getContext(), 100);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_X, -transX, 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isSpreadRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSpreadRunning = false;
                mTvTitle.setVisibility(VISIBLE);
                mBtnClose.setVisibility(VISIBLE);
            }
        });
        animator.start();
    }


    /**
     * Only a spread view that is not GONE shrinks; a GONE view or one already shrunk is left
     * alone. A shrink requested while the spread animation runs is dropped by setShrinkState.
     */
    public void checkScrollState() {
        if (getVisibility() != GONE) {
            if (mFloatState != FloatState.STATE_SHRINK) {
                setShrinkState();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, CustomerServiceFloatView.this);
        // A tap on the shrunk view only spreads it; only a tap on the spread view opens the page.
        if (mFloatState == FloatState.STATE_SHRINK) {
            setSpreadState();
            RecordPackageUtils.getInstance().get("Android.HomePage.OnlineService.Fold").finishSimple(mContext, true);
        } else {
            String url;
            // The base address depends on whether the marketing environment is the testing one,
            // and the query with the #ssoToken# placeholder is appended to either.
            if (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv) {
                url = "https://cs.example/cs-wap-test/sso/ssoLogin";
            } else {
                url = "https://cs.example/cs-wap/sso/ssoLogin";
            }
            url += "?product=YOUR_PRODUCT_ID&token=#ssoToken#&targetsourceid=001005&channel=app";
            WebEntry.EntryBuilder newBuilder = WebEntry.newBuilder();
            newBuilder.needSsoToken(true)
                    .url(url)
                    .build().go(mContext);
            RecordPackageUtils.getInstance().get("Android.HomePage.OnlineService.Show").finishSimple(mContext, true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initScreenInfo(mContext);
        float translationY = getTranslationY();
        if (translationY < -mTopLimitTranslationY) {
            translationY = -mTopLimitTranslationY;
        } else if (translationY > mBottomLimitTranslationY) {
            translationY = mBottomLimitTranslationY;
        }
        setTranslationY(translationY);
    }

    /**
     * oldY is the raw Y of the previous touch event and downY that of the last down. Raw screen
     * coordinates keep the reference stable while the view itself moves.
     */
    Float oldY;
    float downY;
    boolean isDrag;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Float currentY;
        currentY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                LogUtil.i(TAG, "currentY:" + currentY + ",oldY:" + oldY);
                // Worked step: oldY 500 and currentY 520 give a delta of 20, which is added to the
                // current translationY (say 100 → 120) and then clamped to the limits.
                float translationY = currentY - oldY;
                LogUtil.i(TAG, "translationY:" + translationY);
                // Moving farther than the touch slop from the down point marks the gesture as a drag.
                // isDrag is reset only on the next down.
                if (Math.abs(currentY - downY) > mSlop) {
                    isDrag = true;
                }
                translationY = getTranslationY() + translationY;

                if (translationY < -mTopLimitTranslationY) {
                    translationY = -mTopLimitTranslationY;
                } else if (translationY > mBottomLimitTranslationY) {
                    translationY = mBottomLimitTranslationY;
                }
                setTranslationY(translationY);
                oldY = currentY;
                break;
            case MotionEvent.ACTION_DOWN:
                oldY = currentY;
                downY = currentY;
                isDrag = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Until the gesture becomes a drag, events also go to FrameLayout so a tap still triggers
        // onClick. After that the up event is withheld and no click fires. True is always returned
        // so the view keeps receiving the whole gesture.
        if (!isDrag) {
            super.onTouchEvent(event);
        }
        return true;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public CustomerServiceFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
