/*
 * Hosts a pager for the subscription screen whose first page is a SubscribeedFragment. A
 * SubItemFragment second page is added at setup when the subscription logic reports data, or later
 * when a state message asks for it, and another message removes it. onCreate reads the user name
 * from the arguments, onCreateView finds the pager and tab indicator, and onViewCreated runs init
 * to build the adapter, page listener and tabs, then may ask the logic to check for updates. The
 * page list, the tab list and the isCheckUpdate flag are shared by init, the message handler and
 * the lifecycle methods, and the tab indicator is shown only while there are two pages.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.subscription.ISubItemLogic;
import com.chinamobile.mcloud.client.ui.basic.tab.TabIndicator;
import com.chinamobile.mcloud.client.ui.basic.tab.TabInfo;
import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the {@link PublicAccountsBaseFragment.OnFragmentInteractionListener} interface to handle interaction
 * events. Use the {@link NavigationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@NBSInstrumented
public class NavigationFragment extends PublicAccountsBaseFragment {
    // the fragment initialization parameters
    private static final String ARG_USERNAME = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG =  "NavigationFragment" ;

    public NBSTraceUnit _nbs_trace;

    private String userName;
    /**
     * Pages shown by the pager, in order: index 0 is the subscribed list and index 1, when
     * present, the second page. The list lives as long as the fragment instance, so it outlasts a
     * rebuilt view, and init must not add a page that is already there.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private CustomViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabIndicator tabIndicator;
    /**
     * Tab descriptors handed to the tab indicator, one per page and in page order; entries are
     * appended in init and in the show-page message.
     */
    private List<TabInfo> tabs = new ArrayList<TabInfo>();

    private ISubItemLogic mSubItemLogic;
    /**
     * Set once an update check has been made or is no longer needed, so onViewCreated does not
     * call checkUpdate again when the view is rebuilt.
     */
    private boolean isCheckUpdate = false;


    public NavigationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userName user name
     * @return A new instance of fragment NavigationFragment.
     */
    public static NavigationFragment newInstance(String userName) {
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        // Stored under ARG_USERNAME and read back in onCreate; the framework keeps the arguments
        // bundle when it recreates the fragment.
        args.putString(ARG_USERNAME, userName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the pager from the current page list. It needs onCreateView to have found viewPager
     * and tabIndicator, and mSubItemLogic to be set by initLogics, since all three are used here
     * without null checks.
     */
    private void init() {
        // Adds the first page only if none exists yet, so a rebuilt view reuses the page created
        // earlier.
        if(null == fragmentList || fragmentList.size() < 1 || fragmentList.get(0) == null)
        {
            SubscribeedFragment subscribeedFragment = SubscribeedFragment.newInstance(userName, null);
            fragmentList.add(subscribeedFragment);
        }

        // The second page is added only when the logic reports data; otherwise the pager starts
        // with one page and may gain the second later through handleStateMessage.
        if((null == fragmentList || fragmentList.size() <= 1 || fragmentList.get(1) == null) && mSubItemLogic.hasData())
        {
            SubItemFragment subItemFragment = new SubItemFragment();
            fragmentList.add(subItemFragment);
        }

        // The adapter reads fragmentList on every call, so changing the list and then calling
        // notifyDataSetChanged is enough to update the pager.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragmentList.get(position);
                return fragment;
            }
        };

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Turns the page position into a pixel scroll offset for the indicator, each page
                // spanning the pager width plus the page margin. For example, width 1080, margin
                // 0, position 1 and 200 offset pixels give 1080 * 1 + 200 = 1280.
                tabIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                tabIndicator.onSwitched(position);
                // Selecting the second page is recorded as an operation under the page code shown.
                if(1 == position){
                    recordOperation("AC.OD.MyBoughtContent", null);
                }
                // The selected page registers itself with the host activity through
                // setCurrentFragment, so that page gets the first chance to handle the back key.
                PublicAccountsBaseFragment currentFragment = (PublicAccountsBaseFragment)fragmentList.get(position);
                if (null != currentFragment){
                    currentFragment.setCurrentFragment();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(pagerAdapter);
        if(fragmentList.size() <= 1)    //没有自动更新的订阅号，则隐藏订阅页，只显示已订阅页的No Item等内容
        {
            tabIndicator.setVisibility(View.GONE);
        }
        else
        {
            tabIndicator.setVisibility(View.VISIBLE);
        }

        // One tab per existing page, in page order, so tab index and page index match; the second
        // tab is created only when a second page exists.
        if(fragmentList != null && fragmentList.size() > 0 && fragmentList.get(0) != null) {
            tabs.add(new TabInfo(1, getString(R.string.public_accounts_tab_subscribtion), SubscribeedFragment.class));
        }
        if(fragmentList != null && fragmentList.size() > 1 && fragmentList.get(1) != null) {
            tabs.add(new TabInfo(2, getString(R.string.public_accounts_tab_content_payed), UnSubscribedFragment.class));
        }
        // Starts the indicator on tab 0 and links it to the pager for scroll and switch updates.
        tabIndicator.init(0, tabs, viewPager);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 889192494:   //显示自动更新页
                // Adds the page only while at most one exists, so a repeated message does not
                // create a third page.
                if(null != fragmentList && fragmentList.size() < 2)
                {
                    SubItemFragment subItemFragment = new SubItemFragment();
                    fragmentList.add(subItemFragment);

                    // Makes the adapter re-read getCount after the list grew.
                    pagerAdapter.notifyDataSetChanged();
                    // The tab is inserted at index 1 only if it is missing, keeping tabs and pages
                    // one to one.
                    if(tabs != null && tabs.size() < 2) {
                        TabInfo tabInfo = new TabInfo(2,
                                getString(R.string.public_accounts_tab_content_payed),
                                UnSubscribedFragment.class);
                        tabs.add(tabInfo);
                        tabIndicator.addTab(1, tabInfo);
                        tabIndicator.invalidate();
                    }
                    tabIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 889192495:   //移除自动更新页
                // Removes the second page only when exactly two pages exist; the update check is
                // marked done in every case, so onViewCreated will not start another one.
                if(null != fragmentList && fragmentList.size() == 2) {
                    fragmentList.remove(1);
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.setVisibility(View.GONE);
                }
                isCheckUpdate = true;
                break;
            case 956301324:   //支付结果
                // msg.obj is expected to be a PayInfo. A null value or a type other than 2
                // triggers nothing, and nothing happens at all while payment is forbidden.
                PayInfo info = (PayInfo)msg.obj;
                if (!GlobalConstants.forbiddenPay) {
                    if(null != info  && 2 == info.type)
                    {
                        mSubItemLogic.checkUpdate();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        // init and handleStateMessage use this reference without a null check.
        mSubItemLogic = (ISubItemLogic) getLogicByInterfaceClass(ISubItemLogic.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails with a descriptive ClassCastException when the host activity does not
            // implement the listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(NavigationFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave userName null, and that null is then passed on to the first
            // page.
            userName = getArguments().getString(ARG_USERNAME);
        }
        LogUtil.d(TAG, "onCreate");
        NBSFragmentSession.fragmentOnCreateEnd(NavigationFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        // Kept in fields because init and handleStateMessage work on these views after this method
        // returns.
        viewPager = (CustomViewPager) view.findViewById(R.id.main_viewpager);
        tabIndicator = (TabIndicator) view.findViewById(R.id.tab_indicator);

        LogUtil.d(TAG, "onCreateView");
        NBSFragmentSession.fragmentOnCreateViewEnd(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放对子Fragment的引用
        fragmentList = null;
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        mListener = null;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment");
        super.onStart();
        LogUtil.d(TAG, "onStart");
        NBSFragmentSession.fragmentStartEnd(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here, after onCreateView, because it needs the pager and the indicator.
        init();
        //首次进入时检查更新
        if (!GlobalConstants.forbiddenPay) {
            // Checks for updates only while the second page is absent and no check has been made
            // yet; when the page already exists the flag is just set. With payment forbidden,
            // neither branch runs.
            if(fragmentList.size() < 2 && (!isCheckUpdate))
            {
                mSubItemLogic.checkUpdate();
            }
            else
            {
                isCheckUpdate = true;
            }
        }
        LogUtil.d(TAG, "onViewCreated");
    }

    @Override
    public void onPause() {
        // Notifies the tracing agent before the normal pause handling; onResume and
        // setUserVisibleHint wrap the default behaviour the same way.
        NBSFragmentSession.getInstance().fragmentSessionPause(NavigationFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(NavigationFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.NavigationFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, NavigationFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
