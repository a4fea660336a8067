/*
 * Hosts a two-tab message screen: tab one is fed by the marketing-advert count and tab two by the
 * group-message count, and each tab's fragment is shown in one container. setTab restyles the tab
 * headers, recomputes the other tab's red dot from stored counts, and hides the current fragment
 * while it shows or adds the new one. Fragments are created lazily and kept for reuse. The more
 * button builds a fresh three-item popup with selectedIndex marked. A pick dismisses the popup,
 * updates selectedIndex and forwards the position to whichever fragment is visible. Fragments
 * report unread changes back through the two red-point callbacks and changeStatus.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.AblumMenuPopwindow;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
@NBSInstrumented
public class MessageCenterNewActivity extends BasicFragmentActivity implements MessageCenterTab1Fragment.OnT1MoreStatusCallBack,MessageCenterGroupMsgFragment.OnT2MoreStatusCallBack {
    //选项类型
    private enum TabType{
        /**
         * t1 is the first tab and t2 the group-message tab; currentTab holds one of these and
         * decides whether a red-dot callback may show its dot.
         */
        t1,t2
    }

    public NBSTraceUnit _nbs_trace;

    private ImageView iv_more;

    /**
     * Index of the menu item last chosen, 0 by default, which is the first ("all") entry built in
     * showMenuPopupWindow. It marks the checked item when the popup opens and lets clickMenu and
     * changeStatus ignore repeat picks.
     */
    private int selectedIndex;

    /**
     * Intent boolean extra read in onCreate: true or absent opens tab one, false opens the
     * group-message tab.
     */
    public static final String SELECT_TAB_KEY ="SELECT_TAB_KEY";

    /**
     * Rebuilt on every popup opening and null until the more button is first pressed.
     */
    private List<MenuPopWindowBean> menuItems;

    private AblumMenuPopwindow menuPopwindow;

    private MessageCenterTab1Fragment tab1Fragment;

    private MessageCenterGroupMsgFragment tabGroupMsgFragment;

    /**
     * Starts as a placeholder that is never added, so the first setTab has something to hide;
     * afterwards it points at the fragment last shown.
     */
    private Fragment currentFragment = new Fragment();

    private TextView tab_1;
    private TextView tab_2;

    private ImageView tab_1_new_point;
    private ImageView tab_2_new_point;

    private ImageView tab_1_line;
    private ImageView tab_2_line;

    private TabType currentTab;

    @Override
    public void onTab1RedPointChange(boolean v) {
        // A dot shows only when there is news and the user is not already on this tab; e.g. v true
        // while currentTab is t2 shows it, v true while on t1 hides it.
        if(v && currentTab!=TabType.t1){
            tab_1_new_point.setVisibility(View.VISIBLE);
        }else{
            tab_1_new_point.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onTab2RedPointChange(boolean v) {
        // Same rule as tab one: news on the tab being viewed never lights its own dot.
        if(v && currentTab!=TabType.t2){
            tab_2_new_point.setVisibility(View.VISIBLE);
        }else{
            tab_2_new_point.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void changeStatus(int position) {
        // Lets a fragment sync the menu selection without being called back; unlike clickMenu it
        // does not call onMoreClick. Earlier items' flags are not cleared here; the next popup
        // opening rebuilds them from selectedIndex.
        if (selectedIndex == position) {
            return;
        }
        MenuPopWindowBean menuItem = menuItems.get(position);
        if (menuItem != null && !TextUtils.isEmpty(menuItem.getLabel())) {
            menuItem.setSelected(true);
            selectedIndex = position;
        }
    }

    private void clickMenu(int position){
        // Re-picking the selected entry returns early, so the visible fragment is not asked to
        // reload.
        if (selectedIndex == position) {
            return;
        }
        MenuPopWindowBean menuItem = menuItems.get(position);
        // An entry with an empty label is not recorded as the selection, but its position is still
        // forwarded to the visible fragment below.
        if (menuItem != null && !TextUtils.isEmpty(menuItem.getLabel())) {
            menuItem.setSelected(true);
            selectedIndex = position;
        }

        // Only a visible fragment gets the pick; the hidden one keeps its own currentMorePosition
        // until it is shown and picked again.
        if (tab1Fragment != null && tab1Fragment.isVisible())
        {
            tab1Fragment.onMoreClick(position);
            tab1Fragment.currentMorePosition = position;
        }
        if( tabGroupMsgFragment != null && tabGroupMsgFragment.isVisible()){
            tabGroupMsgFragment.onMoreClick(position);
            tabGroupMsgFragment.currentMorePosition = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MessageCenterNewActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.d("MessageCenterNew", "onCreate");
        // On a restored instance MenuActivity is started, and this screen is closed instead of
        // being built below.
        if (savedInstanceState != null)
        {
            startActivity(new Intent(this,MenuActivity.class));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The layout must be set before initView looks up views and before setTab uses the tab
        // views and the R.id.lin container.
        setContentView(R.layout.activity_message_center2);
        initView();
        // A missing extra defaults to true, so tab one opens.
        if(getIntent()!=null && getIntent().getBooleanExtra(SELECT_TAB_KEY,true)){
            setTab(TabType.t1);
        }else{
            setTab(TabType.t2);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so it does not stay showing after the activity is gone.
        dismissPopWindow();
    }

    private void dismissPopWindow() {
        // The null check covers a screen closed before the popup was ever opened.
        if (menuPopwindow != null && menuPopwindow.isShowing()) {
            menuPopwindow.dismiss();
        }
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tab_1 = findViewById(R.id.tab_1);
        tab_2 = findViewById(R.id.tab_2);

        tab_1_new_point = findViewById(R.id.tab_1_new_point);
        tab_2_new_point = findViewById(R.id.tab_2_new_point);

        tab_1_line = findViewById(R.id.tab_line_1);
        tab_2_line = findViewById(R.id.tab_line_2);

        //标题
        title.setText(getResources().getString(R.string.title_message_center));
        findViewById(R.id.menu_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        back.setImageResource(R.drawable.back_nav_bar_icon);
        // This dark title color overrides whatever color the layout gives the title.
        title.setTextColor(Color.parseColor("#001026"));
        title.setTypeface(Typeface.DEFAULT_BOLD);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        iv_more.setImageResource(R.drawable.more_navbar_icon);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener is rebuilt on each click. A pick first dismisses the popup, then
                // runs clickMenu.
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        dismissPopWindow();
                        clickMenu(position);
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    }
                };
                // Passing selectedIndex makes the last choice appear checked when the popup
                // reopens.
                showMenuPopupWindow(selectedIndex,itemClickListener);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                setTab(TabType.t1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Records the group-tab click event before switching tabs.
                RecordPackageUtils.getInstance().get("Android.News.GroupNewsTab.Click").finishSimple(MessageCenterNewActivity.this, true);
                setTab(TabType.t2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void setTab(TabType tabType)
    {
        // Both branches assign newFragment, so the transaction below always has a fragment to
        // show.
        Fragment newFragment = null;
        switch (tabType){
            case t1:
                currentTab = TabType.t1;
                tab_1.setTextColor(getResources().getColor(R.color.message_center_tab_select_bg));
                tab_1.setTypeface(Typeface.DEFAULT_BOLD);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX because getDimensionPixelSize already
                // returns pixels; the selected tab gets the 16sp size, the other 14sp.
                tab_1.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sp16));

                tab_2.setTextColor(getResources().getColor(R.color.message_center_tab_unSelect_bg));
                tab_2.setTypeface(Typeface.DEFAULT);
                tab_2.setTextSize(0,getResources().getDimensionPixelSize(R.dimen.sp14));

                // The dot of the tab being opened is always cleared.
                tab_1_new_point.setVisibility(View.GONE);
                tab_1_line.setVisibility(View.VISIBLE);
                tab_2_line.setVisibility(View.GONE);

                //tab-2小红点
                boolean hasNewMsg = false;
                // Any positive stored group-message count lights tab two's dot; the callback
                // allows it because currentTab is already t1.
                if(ConfigUtil.getUserGroupNewMsgCount(this) > 0){
                    hasNewMsg = true;
                }
                onTab2RedPointChange(hasNewMsg);

                // Created once and then reused, so the fragment keeps its state across tab
                // switches.
                if (tab1Fragment == null)
                {
                    tab1Fragment = new MessageCenterTab1Fragment();
                }
                newFragment = tab1Fragment;
                break;
            case t2:
                currentTab = TabType.t2;
                tab_1.setTextColor(getResources().getColor(R.color.message_center_tab_unSelect_bg));
                tab_1.setTypeface(Typeface.DEFAULT);
                tab_1.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sp14));

                tab_2.setTextColor(getResources().getColor(R.color.message_center_tab_select_bg));
                tab_2.setTypeface(Typeface.DEFAULT_BOLD);
                tab_2.setTextSize(0,getResources().getDimensionPixelSize(R.dimen.sp16));

                tab_2_new_point.setVisibility(View.GONE);
                tab_1_line.setVisibility(View.GONE);
                tab_2_line.setVisibility(View.VISIBLE);


                // A marketing-advert count above zero lights tab one's dot, now that currentTab is
                // t2.
                onTab1RedPointChange(ConfigUtil.getMarketingAdvertCount(this)>0?true:false);


                if (tabGroupMsgFragment == null)
                {
                    tabGroupMsgFragment = new MessageCenterGroupMsgFragment();
                }
                newFragment = tabGroupMsgFragment;
                break;
        }
        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        // An already-added fragment is only shown again, while a new one is added into R.id.lin.
        // Both paths hide the previous fragment, so one stays visible.
        if (newFragment.isAdded())
        {
            transaction.hide(currentFragment).show(newFragment);
        }else{
            transaction.hide(currentFragment).add(R.id.lin,newFragment);
        }
        // commit runs asynchronously, but currentFragment is updated at once so the next switch
        // hides this fragment.
        transaction.commit();
        currentFragment = newFragment;
    }

    public void showMenuPopupWindow(int position, AdapterView.OnItemClickListener itemClickListener) {
        String[] menuTitles = new String[]{
                getResources().getString(R.string.message_menu_all_item),
                getResources().getString(R.string.message_menu_unread_item),
                getResources().getString(R.string.message_menu_mark_read_item)
        };
        // A new list each time drops flags from earlier openings, so only the item at position is
        // selected; e.g. position 1 marks the "unread" entry.
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            MenuPopWindowBean menuPopWindowBean = new MenuPopWindowBean();
            menuPopWindowBean.setLabel(menuTitles[i]);
            boolean selected = i == position ? true : false;
            menuPopWindowBean.setSelected(selected);
            menuItems.add(menuPopWindowBean);
        }
        menuPopwindow = new AblumMenuPopwindow(this, R.style.popwin_anim_down_style, menuItems, true);
        menuPopwindow.setOnItemClick(itemClickListener);
        // The popup is a third of the display width, e.g. a 1080 px display gives 360 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        menuPopwindow.setWindowWidth(width / 3);
        menuPopwindow.setDefaultBgColor(Color.parseColor("#fff8f9fb"));
        menuPopwindow.setDefaultItemTextColor(ContextCompat.getColor(this, R.color.color_ff000a18));
        menuPopwindow.setIndicatorPosition(4);
        // Both offsets are negated below, shifting the popup left by dimen_8 and up by 10 dp from
        // iv_more.
        int width2 = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        int height2 = DensityUtil.dip2px(this, 10.0F);
        menuPopwindow.showPopupWindow(iv_more, -width2, -height2, 85);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported to the instrumentation, and the default handling and its return
        // value are kept.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MessageCenterNewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override only brackets the super call with trace start and end events.
        NBSAppInstrumentation.activityRestartBeginIns(MessageCenterNewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MessageCenterNewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MessageCenterNewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MessageCenterNewActivity.class.getName());
        super.onStop();
    }

}
