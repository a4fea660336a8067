/*
 * Hosts three embedded screens in a swipeable pager, with a title bar on top and a three-item
 * bottom navigation bar. Each screen is an activity started through a LocalActivityManager, and
 * its decor view becomes a pager page, so the page, the tab and the menu item id share the same
 * index from 0 to 2. Title bar clicks and every key event are not handled here but are posted on
 * the default EventBus. A key reply that carries the latest key event's id closes this activity
 * when the first page is showing. SMALL_ROUTINE_TYPE picks the title and tab labels, and onCreate
 * fixes it to 1 before building the views.
 */
package com.chinamobile.mcloud.client.albumpage;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.albumpage.component.template.AlbumMovieActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.smallroutine.SmallRoutineTitleBar;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyMainEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTransferListEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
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
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@NBSInstrumented
public class AlbumPageSmallRoutineMainActivity extends BasicActivity {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page last selected by swiping or by a tab tap, starting at 0; it is sent with
     * the more-button event.
     */
    private int  curPosition = 0;
    private LocalActivityManager manager;
    private ViewPager vpSmallRoutine;
    /**
     * Shared with the pager adapter, which holds the same list, so pages added after the adapter
     * is created still appear once the adapter is notified.
     */
    private List<View> pages;
    private SmallRoutineTitleBar tbSmallRoutine;
    private BottomNavigationView bnvSmallRoutine;

    // Tab 栏
    private String[] tabName;
    private int[] tabNormalIcon;
    private int[] tabSelectIcon;

    /**
     * Chooses the labels and icons: 0 gives the family set, while 1 and 2 give the album set.
     */
    protected int SMALL_ROUTINE_TYPE;
    /**
     * Id of the most recent key event, replaced on each dispatchKeyEvent so that only a reply to
     * that event is acted on.
     */
    private String uuid;

    private View getView(String id, Intent intent) {
        // Starts or reuses the embedded activity under the given id and returns its window's root
        // view for use as a pager page; the manager must have received dispatchCreate first.
        return manager.startActivity(id, intent).getDecorView();
    }


    private void handleBottomIcon(MenuItem item) {
        Menu menu = bnvSmallRoutine.getMenu();

        // Relies on the item ids being 0, 1 and 2 as assigned in initBottomView: the tapped item
        // gets its selected icon and the other two get their normal icon.
        for (int i = 0; i < 3; i++) {
            if (item.getItemId() == i) {
                menu.getItem(i).setIcon(tabSelectIcon[i]);
            } else {
                menu.getItem(i).setIcon(tabNormalIcon[i]);
            }
        }
    }


    private void initBottomView() {
        bnvSmallRoutine = findViewById(R.id.bnv_small_routine);
        // A null tint list makes the bar draw the icons in their own colours instead of tinting
        // them, so the separate normal and selected images stay visible.
        bnvSmallRoutine.setItemIconTintList(null);

        Menu menu = bnvSmallRoutine.getMenu();
        switch (SMALL_ROUTINE_TYPE) {
            case 1:
            case 2:
                tabName = new String[]{"时间轴", "相册", "故事"};
                tabNormalIcon = new int[]{R.mipmap.ic_timeline_normal, R.mipmap.ic_album_normal, R.mipmap.ic_story_normal};
                tabSelectIcon = new int[]{R.mipmap.ic_timeline_select, R.mipmap.ic_album_select, R.mipmap.ic_story_select};
                break;
            case 0:
                tabName = new String[]{"家庭相册", "家庭文件", "家庭管理"};
                tabNormalIcon = new int[]{R.mipmap.ic_family_album_normal, R.mipmap.ic_family_documents_normal, R.mipmap.ic_family_management_normal};
                tabSelectIcon = new int[]{R.mipmap.ic_family_album_select, R.mipmap.ic_family_documents_select, R.mipmap.ic_family_management_select};
                break;
        }


        for (int i = 0; i < 3; i++) {
            // Item id and order both equal i, which lets the select listener use the id directly
            // as a pager index and lets handleBottomIcon use it as an array index.
            menu.add(0, i, i, tabName[i]);
            menu.getItem(i).setIcon(tabNormalIcon[i]);
            //更改图标大小
            View view = ((BottomNavigationMenuView) bnvSmallRoutine.getChildAt(0)).getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            //dp值转换为px值
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
            layoutParams.height = height;
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }


        bnvSmallRoutine.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                handleBottomIcon(item);
                // Pages and tabs share indexes, so tab i shows page i; the page change listener
                // then updates curPosition.
                vpSmallRoutine.setCurrentItem(item.getItemId());
                NBSActionInstrumentation.onMenuItemClickExit();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
        });
    }

    private void initTitleBar() {
        tbSmallRoutine = findViewById(R.id.tb_small_routine);
        switch (SMALL_ROUTINE_TYPE) {
            case 0:
                tbSmallRoutine.setTvTitleText("家庭名称(0)");
                tbSmallRoutine.setTvSearchText("搜索家庭文件、相册");
                tbSmallRoutine.chageTitleLocation();
                break;
            case 1:
                tbSmallRoutine.setTvTitleText("相册");
                tbSmallRoutine.setTvSearchText("搜索图片");
                break;
            case 2:
                tbSmallRoutine.setTvTitleText("图片");
                tbSmallRoutine.setTvSearchText("搜索图片");
                break;
        }

        tbSmallRoutine.setClickListener(new SmallRoutineTitleBar.SmallRoutineTitleBarClickListener() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                EventBus.getDefault().post(new SmallRoutineSearchEvent());
            }

            @Override
            public void onMoreClick() {
                // Carries the current page index so the receiver can tell which embedded screen
                // the more menu belongs to.
                EventBus.getDefault().post(new SmallRoutineMoreEvent(curPosition));
            }

            @Override
            public void onUploadClick() {
                EventBus.getDefault().post(new SmallRoutineUploadEvent());
            }

            @Override
            public void onTransferListClick() {
                EventBus.getDefault().post(new SmallRoutineTransferListEvent());
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A fresh random id for each key event lets onKey match a reply to the exact event it
        // answers; the event still goes on to the normal dispatch below.
        uuid = UUID.randomUUID().toString();
        EventBus.getDefault().post(new SmallRoutineKeyEvent(uuid, vpSmallRoutine.getCurrentItem(), event));

        return super.dispatchKeyEvent(event);
    }

    protected void initViewPaper() {
        // The adapter gets pages while the list is still empty; the three views are added
        // afterwards, and notifyDataSetChanged at the end makes the pager see them.
        PagerAdapter pagerAdapter = new AlbumPageViewPagerAdapter(pages);

        // One Intent is reused: each block changes its target class and overwrites the id extra
        // before starting the next activity.
        Intent intent = new Intent();
        //添加 moment
        intent.setClass(this, MomentActivity.class);
        intent.putExtra("id", 2);
        // Page 0 is the moment screen, page 1 the album and page 2 the movie, matching the tab
        // label order for types 1 and 2.
        pages.add(getView("MomentActivity", intent));

        //添加 album
        intent.setClass(this, AlbumPageActivity.class);
        intent.putExtra("id", 1);
        pages.add(getView("AlbumPageActivity", intent));

        //添加 movie
        intent.setClass(this, AlbumMovieActivity.class);
        intent.putExtra("id", 3);
        pages.add(getView("AlbumMovieActivity", intent));

        vpSmallRoutine.setClipToPadding(false);
        vpSmallRoutine.setPadding(0, 0, 0, 0);
        vpSmallRoutine.setAdapter(pagerAdapter);
        vpSmallRoutine.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                curPosition = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter.notifyDataSetChanged();
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumPageSmallRoutineMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_page_small_routine_main);

        vpSmallRoutine = findViewById(R.id.vp_small_routine);
        manager = new LocalActivityManager(this, true);
        // Passes the saved state to the manager; this must come before getView starts any embedded
        // activity in initViewPaper.
        manager.dispatchCreate(savedInstanceState);
        pages = new ArrayList<>();

        // Fixed to 1 before the init methods that read it, so this activity always shows the album
        // title and tabs.
        SMALL_ROUTINE_TYPE = 1;
        initTitleBar();
        // Runs before initBottomView, whose listener switches pages on the pager filled here.
        initViewPaper();
        initBottomView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKey(SmallRoutineKeyMainEvent event) {
        // Ignores replies to any key event other than the latest one.
        if (event.getUuid().equals(uuid)) {
            // Closes only on the first page; on the other pages the key reply has no effect here.
            if (vpSmallRoutine.getCurrentItem() == 0) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumPageSmallRoutineMainActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumPageSmallRoutineMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumPageSmallRoutineMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumPageSmallRoutineMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumPageSmallRoutineMainActivity.class.getName());
        super.onStop();
    }
}
