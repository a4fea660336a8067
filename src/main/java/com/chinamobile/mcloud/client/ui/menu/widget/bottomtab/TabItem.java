/*
 * Wraps one bottom-bar tab: an inflated view with an icon, a title and a red-dot marker, plus the
 * TabName reported when it is clicked. The constructor stores its inputs and builds the view,
 * wiring its click to the TabItemCallback and applying colors and icon through refreshUiConfig.
 * The owner reads the view with getView and drives its state with setSelected, setRedDotVisibility
 * and refreshUiConfig. Selection is expressed as the views' selected state, which the title's
 * color state list follows.
 */
package com.chinamobile.mcloud.client.ui.menu.widget.bottomtab;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.ZipResUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class TabItem {

    private final String TAG = "TabItem";

    /**
     * Package-private so the owning indicator can read it when forwarding a click.
     */
    BottomTabIndicator.TabName tabName;
    private TabItemCallback callback;
    private Context context;
    private View tabItemView;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Default icon, used when no UI config is active and restored by the after-animation runnable.
     */
    private int iconResID;
    private ImageView redDot;
    private AnimationDrawable animationDrawable;
    private Runnable afterAnimationRunnable;

    public TabItem(Context context, BottomTabIndicator.TabName tabName, String titleName, int iconResID, TabItemCallback callback) {
        this.context = context;
        this.tabName = tabName;
        this.iconResID = iconResID;
        this.callback = callback;

        initView(titleName);
    }


    /**
     * Created lazily once, so the same instance can be posted and later removed by setSelected;
     * when run it puts back the static icon, marks the tab view selected and drops the animation
     * reference.
     */
    private Runnable getAfterAnimationRunnable() {
        if (afterAnimationRunnable == null) {
            afterAnimationRunnable = new Runnable() {
                @Override
                public void run() {
                    iconView.setImageResource(iconResID);
                    tabItemView.setSelected(true);
                    animationDrawable = null;
                }
            };
        }
        return afterAnimationRunnable;
    }

    /**
     * Total play time is the sum of every frame's duration; frames of 40, 40 and 80 ms give 160
     * ms, and a null drawable gives 0.
     */
    private long getAnimationDuration(AnimationDrawable animationDrawable) {
        if (animationDrawable == null) {
            return 0;
        }
        long duration = 0;
        for (int i = 0, s = animationDrawable.getNumberOfFrames(); i < s; i++) {
            duration += animationDrawable.getDuration(i);
        }
        return duration;
    }

    private void initView(String titleName) {
        // Inflated without a parent; the indicator supplies layout params when it adds the view to
        // its row.
        tabItemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_tab_indicator, null);


        tabItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a callback only the analytics hooks run.
                if (callback != null) {
                    callback.onTabItemClick(TabItem.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView = (TextView) tabItemView.findViewById(R.id.tab_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleName);

        iconView = (ImageView) tabItemView.findViewById(R.id.bottom_bar_tab_icon);
        redDot = (ImageView) tabItemView.findViewById(R.id.tab_title_tips);
        refreshUiConfig();
    }

    View getView() {
        return tabItemView;
    }

    public void refreshUiConfig() {
        // Returns early if called before initView has found both views; initView itself calls this
        // only after finding them.
        if(titleView == null||iconView == null){
            return;
        }
        if(UiConfigManager.getInstance().isUseConfig()){
            ConfigInfo config = UiConfigManager.getInstance().getCurrentConfig() ;
            // Builds a state color from the config's checked and unchecked colors, passing
            // blue_normal and black_100 as fallback resources.
            titleView.setTextColor(ZipResUtils.getStateColor(ZipResUtils.getParseColor(config.botNavBarChkFcolor,R.color.blue_normal),ZipResUtils.getParseColor(config.botNavBarUnChkFcolor,R.color.black_100)));
            // The configured icon is picked by ZipResUtils from this tab's TabName.
            ZipResUtils.setTabIvDrawable(tabName,iconView);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            // Without a config the default icon and the bundled title color list are restored.
            iconView.setImageResource(iconResID);
            titleView.setTextColor(ContextCompat.getColorStateList(context,R.color.bottom_tab_bar_title_color));
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    void setRedDotVisibility(boolean isshow) {
        if (isshow) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the marker's space from the layout.
            redDot.setVisibility(View.GONE);
        }
    }

    void setSelected(boolean selected) {
        LogUtil.i(TAG, "setSelected: " + selected);
        // 移除可能还在队列中等待的非动画设置selected的任务
        iconView.removeCallbacks(afterAnimationRunnable);
        // Both the icon and the root view get the state, so state-dependent resources on either
        // view follow it.
        iconView.setSelected(selected);
        tabItemView.setSelected(selected);
    }

/**
 * Implemented by BottomTabIndicator to receive clicks from each of its items.
 */
interface TabItemCallback {
    void onTabItemClick(TabItem tabItem);
    }
}
