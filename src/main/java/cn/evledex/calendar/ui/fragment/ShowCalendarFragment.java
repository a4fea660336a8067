package cn.evledex.calendar.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.adapter.EventPagerAdapter;
import cn.evledex.calendar.adapter.MonthViewPagerAdapter;
import cn.evledex.calendar.adapter.WeekViewPagerAdapter;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.calendar.ui.AddScheduleActivity;
import cn.evledex.calendar.ui.LabelManageActivity;
import cn.evledex.calendar.ui.ScheduleShareListActivity;
import cn.evledex.calendar.ui.widget.ScrollSlidingUpPanelLayout;
import cn.evledex.calendar.ui.widget.WeekView;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.VEventUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 日程主界面：月视图（上滑收起为周视图）、选中日期的日程列表；标题栏回到今天、消息、更多菜单（管理日历、立即同步）
 */
public class ShowCalendarFragment extends Fragment implements View.OnClickListener,
        ScrollSlidingUpPanelLayout.PanelSlideListener {

    /** 发起选择日期的视图 */
    public enum ViewPagerType {
        MONTH, WEEK, EVENT, OTHER
    }

    private MonthViewPagerAdapter mMonthAdapter;
    private WeekViewPagerAdapter mWeekAdapter;
    private EventPagerAdapter mEventAdapter;
    private ViewPager mMonthPager;
    private ViewPager mWeekPager;
    private ViewPager mEventPager;
    private View mMonthContainer;
    private View mWeekContainer;
    private ScrollSlidingUpPanelLayout mPanel;
    private TextView mTitleView;
    private PopupWindow mMenuWindow;

    /** 当前选中的日期 */
    private Calendar mSelected = Calendar.getInstance();

    /** 选中日期所在月、周的日程，月、周翻页时清空 */
    private Map<Integer, List<VEvent>> mMonthEvents;
    private Map<Integer, List<VEvent>> mWeekEvents;

    private final BroadcastReceiver mEventChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadEvents();
        }
    };

    /** 同步结束后重新取日程 */
    private final SyncStatusHandler mSyncHandler = new SyncStatusHandler() {
        @Override
        public void onSyncComplete(boolean result) {
            reloadEvents();
        }

        @Override
        public void onSyncAccountError() {
        }

        @Override
        public void onSyncFailure(int resultCode, String descString) {
        }

        @Override
        public void onSyncTotal(int count) {
        }

        @Override
        public void onSyncedCount(int count) {
        }
    };

    private final Runnable mLoadEvents = new Runnable() {
        @Override
        public void run() {
            loadEvents();
        }
    };

    private void reloadEvents() {
        clearCEventMonthMap();
        clearCEventWeekMap();
        loadEventsLater();
    }

    public static ShowCalendarFragment newInstance() {
        return new ShowCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cx_show_calendar_layout, container, false);
        mTitleView = (TextView) root.findViewById(R.id.cx_month_title_textview);
        root.findViewById(R.id.cx_title_btn_left).setOnClickListener(this);
        root.findViewById(R.id.cx_btn_today).setOnClickListener(this);
        root.findViewById(R.id.cx_btn_news).setOnClickListener(this);
        root.findViewById(R.id.cx_btn_more).setOnClickListener(this);

        mPanel = (ScrollSlidingUpPanelLayout) root.findViewById(R.id.slidingPanel);
        mPanel.setPanelSlideListener(this);
        mMonthContainer = root.findViewById(R.id.month_container);
        mWeekContainer = root.findViewById(R.id.week_container);

        mMonthPager = (ViewPager) root.findViewById(R.id.viewPager);
        mMonthAdapter = new MonthViewPagerAdapter(getActivity());
        mMonthAdapter.setFragment(this);
        mMonthAdapter.setViewPager(mMonthPager);
        mMonthPager.setAdapter(mMonthAdapter);
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mMonthAdapter.isDoByJump()) {
                    mMonthAdapter.setDoByJump(false);
                    return;
                }
                long time = mMonthAdapter.getSelectedDate(position);
                if (time != -1) {
                    clearCEventMonthMap();
                    selectDate(time, ViewPagerType.MONTH);
                }
            }
        });

        mWeekPager = (ViewPager) root.findViewById(R.id.week_pager);
        mWeekAdapter = new WeekViewPagerAdapter(getActivity());
        mWeekAdapter.setFragment(this);
        mWeekAdapter.setViewPager(mWeekPager);
        mWeekPager.setAdapter(mWeekAdapter);
        mWeekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mWeekAdapter.isDoByJump()) {
                    mWeekAdapter.setDoByJump(false);
                    return;
                }
                long time = mWeekAdapter.getSelectedDate(position);
                if (time != -1) {
                    clearCEventWeekMap();
                    selectDate(time, ViewPagerType.WEEK);
                }
            }
        });

        mEventPager = (ViewPager) root.findViewById(R.id.event_pager);
        mEventAdapter = new EventPagerAdapter(getActivity(), mPanel);
        mEventAdapter.setFragment(this);
        mEventAdapter.setViewPager(mEventPager);
        mEventPager.setAdapter(mEventAdapter);
        mEventPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mEventAdapter.isDoByJump()) {
                    selectDate(mEventAdapter.onPageSelected(position).getTimeInMillis(), ViewPagerType.EVENT);
                }
            }
        });

        selectDate(System.currentTimeMillis(), ViewPagerType.OTHER);
        // 绑定同步服务，"立即同步"经它发起同步
        CalendarSDK.getInstance(getActivity()).startSyncService(mSyncHandler);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CalendarSDK.getInstance(getActivity()).closeSyncService();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mEventChangedReceiver,
                new IntentFilter(Constants.ACTION_EVENT_CHANGED));
        reloadEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEventChangedReceiver);
    }

    /**
     * 选中某天：其余视图跳到这一天，刷新标题和日程
     */
    private void selectDate(long time, ViewPagerType from) {
        Calendar old = mSelected;
        mSelected = Calendar.getInstance();
        mSelected.setTimeInMillis(time);
        if (old.get(Calendar.YEAR) != mSelected.get(Calendar.YEAR) || old.get(Calendar.MONTH) != mSelected.get(Calendar.MONTH)) {
            clearCEventMonthMap();
        }
        if (!WeekView.getFirstCalOfWeek(VEventUtil.dayStart(old)).equals(WeekView.getFirstCalOfWeek(VEventUtil.dayStart(mSelected)))) {
            clearCEventWeekMap();
        }
        if (from != ViewPagerType.MONTH) {
            mMonthAdapter.selectItemByCalendar(mSelected);
        }
        if (from != ViewPagerType.WEEK) {
            mWeekAdapter.selectItemByCalendar(mSelected);
        }
        if (from != ViewPagerType.EVENT) {
            mEventAdapter.selectItemByCalendar(mSelected);
        }
        mTitleView.setText(getString(R.string.cx_month_title, mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH) + 1));
        loadEventsLater();
    }

    /** 分页视图排好当前页之后再取日程（翻页、跳转后才有当前页的列表） */
    private void loadEventsLater() {
        mEventPager.removeCallbacks(mLoadEvents);
        mEventPager.post(mLoadEvents);
    }

    /**
     * 从数据库取选中日期所在月、周的日程，标记到月、周视图上，并列出当天的日程
     */
    private void loadEvents() {
        if (mMonthAdapter == null || getActivity() == null) {
            return;
        }
        String userId = AccountPreferences.getInstance(getActivity()).getString("account", "");
        if (mMonthEvents == null) {
            mMonthEvents = VEventUtil.getMonthEvents(mSelected, userId);
        }
        if (mWeekEvents == null) {
            mWeekEvents = VEventUtil.getEventsOfDays(userId, WeekView.getFirstCalOfWeek(VEventUtil.dayStart(mSelected)), 7, false);
        }
        mMonthAdapter.showCellMarks(mMonthEvents);
        mWeekAdapter.showCellMarks(mWeekEvents);
        List<VEvent> dayEvents = mMonthEvents.get(mSelected.get(Calendar.DAY_OF_MONTH));
        mEventAdapter.clearCEventList();
        mEventAdapter.setCEventList(dayEvents != null ? dayEvents : new ArrayList<VEvent>());
    }

    public void clearCEventMonthMap() {
        mMonthEvents = null;
    }

    public void clearCEventWeekMap() {
        mWeekEvents = null;
    }

    public void onCellClick(long time, ViewPagerType type) {
        selectDate(time, type);
    }

    /** 月视图中上月、下月的日期：跳到那一天所在的月 */
    public void onDisableCellClick(long time) {
        selectDate(time, ViewPagerType.OTHER);
    }

    public void redirectToAddScheduleActivity() {
        Intent intent = new Intent(getActivity(), AddScheduleActivity.class);
        intent.putExtra(AddScheduleActivity.DATE_KEY, mSelected);
        startActivity(intent);
    }

    /** 周视图时返回键先展开回月视图 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !mPanel.isExpanded()) {
            mPanel.expandPanel();
            return true;
        }
        return false;
    }

    @Override
    public void onPanelCollapsed() {
        mMonthContainer.setVisibility(View.GONE);
        mWeekContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelExpanded() {
        mWeekContainer.setVisibility(View.GONE);
        mMonthContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cx_title_btn_left) {
            getActivity().finish();
        } else if (id == R.id.cx_btn_today) {
            selectDate(System.currentTimeMillis(), ViewPagerType.OTHER);
        } else if (id == R.id.cx_btn_news || id == R.id.cx_message) {
            dismissMenu();
            startActivity(new Intent(getActivity(), ScheduleShareListActivity.class));
        } else if (id == R.id.cx_btn_more) {
            showMenu(v);
        } else if (id == R.id.cx_calendar_manager) {
            dismissMenu();
            startActivity(new Intent(getActivity(), LabelManageActivity.class));
        } else if (id == R.id.cx_sync) {
            dismissMenu();
            CalendarSDK.getInstance(getActivity()).syncNow();
        }
    }

    private void showMenu(View anchor) {
        View menu = LayoutInflater.from(getActivity()).inflate(R.layout.cx_monthactivity_menu, null);
        menu.findViewById(R.id.cx_calendar_manager).setOnClickListener(this);
        menu.findViewById(R.id.cx_sync).setOnClickListener(this);
        menu.findViewById(R.id.cx_message).setOnClickListener(this);
        mMenuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.showAsDropDown(anchor);
    }

    private void dismissMenu() {
        if (mMenuWindow != null && mMenuWindow.isShowing()) {
            mMenuWindow.dismiss();
        }
    }
}
