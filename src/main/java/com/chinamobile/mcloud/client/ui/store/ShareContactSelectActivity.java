/*
 * Lets the user pick contacts to share a file with, by phone number, SMS or email, and returns the
 * picks to the caller as parallel name and phone or email lists. onCreate reads the mode and limit
 * from the Intent, builds the views and starts two workers: a one-shot thread that reads and sorts
 * device contacts, and a long-lived search thread that drains a queue of typed keys and posts
 * ranked matches. Results reach the UI through handler messages, which rebuild the
 * letter-sectioned list, attach device groups and show search hits. Selection state lives on the
 * shared ContactEntity objects and in selectedList, which the lists, group checkboxes and confirm
 * button all read.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.store.ByNumberComparator;
import com.chinamobile.mcloud.client.logic.store.ByWeightComparator;
import com.chinamobile.mcloud.client.ui.adapter.GroupContactsExpandableListAdapter;
import com.chinamobile.mcloud.client.ui.adapter.ShareContactsExpandableListAdapter;
import com.chinamobile.mcloud.client.ui.adapter.ShareMatchContactAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.ui.basic.tab.TabIndicator;
import com.chinamobile.mcloud.client.ui.basic.tab.TabInfo;
import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.ui.basic.view.TouchView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享文件时选择联系人页面（邮箱、手机号、短信）
 */
@NBSInstrumented
public class ShareContactSelectActivity extends BasicActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	public NBSTraceUnit _nbs_trace;

	private static final String TAG = "ShareContactSelectActivity";

	/**
	 * Mode codes passed in the "type" extra. They choose the data source, the recent-contacts
	 * file, the search tiers and the result extras. Phone mode is the default and is the only mode
	 * whose pager has two pages.
	 */
	public static final int SHARE_SELECT_CONTACT_EMAIL = 0;
	public static final int SHARE_SELECT_CONTACT_PHONE = 1;
	public static final int SHARE_SELECT_CONTACT_MESSAGE = 2;

	private IContactsLogic mContactsLogic;
	/**
	 * Contacts with a usable 11-digit number, filled by the loader thread in phone and SMS modes.
	 * There is one entry per number row, so a person with two numbers appears twice.
	 */
	private List<ContactEntity> mPhoneList = new ArrayList<ContactEntity>();
	/**
	 * Contacts with a well-formed email address, filled only in email mode, with one entry per
	 * email row.
	 */
	private List<ContactEntity> mEmailList = new ArrayList<ContactEntity>();

	/**
	 * Letter-sectioned data for the all-contacts list. Each key is a section title: "" first, then
	 * the recent-contacts title if there is one, then first pinyin letters or "#".
	 * groupPositionList holds the same keys in display order, so adapter position p maps to
	 * mContactsMap.get(groupPositionList.get(p)).
	 */
	private Map<String, List<ContactEntity>> mContactsMap = new HashMap<String, List<ContactEntity>>();
	/**
	 * Device-group data for the group page: group title to members, with groupPositionList2 giving
	 * display order. A contact in several groups sits in each of their lists.
	 */
	private Map<String, List<ContactEntity>> mGroupContactsMap = new HashMap<String, List<ContactEntity>>();
	private List<String> groupPositionList = new ArrayList<String>();
	private List<String> groupPositionList2 = new ArrayList<String>();

	/**
	 * Created once in notifyListData, or lazily in the group paths, and rebound with setmList
	 * whenever the data or the page changes.
	 */
	private ShareContactsExpandableListAdapter listAdapter;
	private GroupContactsExpandableListAdapter groupAdapter;
	private MyExpandableListView listView;
	private MyExpandableListView listAll;
	private ExpandableListView listGroup;
	/**
	 * One of the SHARE_SELECT_CONTACT_* codes from the Intent.
	 */
	private int type;

	/**
	 * Maximum number of recipients, or -1 when the caller sets no limit. It is checked only when
	 * the confirm button is pressed.
	 */
	private int shareNum;

	/**
	 * Contacts currently ticked, in the order they were ticked; this order becomes the order of
	 * the returned lists.
	 */
	private List<ContactEntity> selectedList = new ArrayList<ContactEntity>();

	/**
	 * Current search hits. Both the UI thread and the search thread write it, and the match-list
	 * click handler reads it by position. It is null while the search box is empty.
	 */
	private List<ContactEntity> matchList = new ArrayList<ContactEntity>();

	private EditText searchEdit;
	/**
	 * Letter index bar beside the all-contacts list; its touches go to jumpToSelected.
	 */
	private TouchView touchView;

	private LinearLayout noContactPromptLayout;//没有联系人的提示
	private LinearLayout noGroupContactPromptLayout;//没有分组联系人的提示
	private LinearLayout listAllLinearLayout;//所有联系人
	private LinearLayout searchContainer;//查询框——所有联系人中的查询框
	private LinearLayout groupLinearLayou;//分组tab界面。
	private FrameLayout groupListContainer;
	private FrameLayout groupIndicator;
	private LinearLayout btnContainer;//底部按钮布局
	private MCloudProgressDialog readContactsDialog;//第一次读联系人的loading
	private ShareMatchContactAdapter matchAdapter;
	private ListView matchListView;
	private Button btConfirm;
	private Button btCancel;

	private LinearLayout tabContainer;
	/**
	 * Root layout whose size changes are used to detect the on-screen keyboard.
	 */
	private ShareLayout contactSelect;

	//去掉最后一个字符后的搜索关键字
	private String beforeKey;

	/**
	 * Group row id to group title, filled by getGroupList. Id "0" is seeded with the ungrouped
	 * title so that lookups in setContactGroup find it.
	 */
	private Map<String, String> groupList = new HashMap<String, String>();
	/**
	 * Loop flag for searchThread. It is set before the thread starts in onCreate and cleared in
	 * finish, which ends the outer polling loop once the current queue has drained.
	 */
	private boolean searchThreadStatus = false;
	/**
	 * Paired FIFO queues. Entry i of searchKeyList is a key to search, and entry i of
	 * beforeKeyList is that key's raw text minus its last character. The UI thread appends to
	 * both; the search thread reads and then removes index 0 of both.
	 */
	private List<String> searchKeyList = Collections.synchronizedList(new ArrayList<String>());
	private List<String> beforeKeyList = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Search result caches keyed by search text. matchMap keeps only single ASCII-letter keys and
	 * survives clearing the box. tempMatchMap keeps every key and is cleared when the box is
	 * emptied.
	 */
	private Map<String, List<ContactEntity>> matchMap = Collections.synchronizedMap(new HashMap<String, List<ContactEntity>>());
	private Map<String, List<ContactEntity>> tempMatchMap = Collections.synchronizedMap(new HashMap<String, List<ContactEntity>>());

	/**
	 * True while the resize listener reports a window height different from the first one seen. It
	 * keeps the bottom buttons hidden while the keyboard is up.
	 */
	private boolean isSoftInputShow;
	/**
	 * Set when the group-ready message arrives. Until then the group tab shows a loading dialog
	 * instead of the group list.
	 */
	private boolean setGroupFinish = false;
	private MCloudProgressDialog setGroupDialog;

	/**
	 * Window height from the first onResize call, the baseline for later heights; -1 means it is
	 * not yet recorded.
	 */
	private int screenHeight = -1; //屏幕高度
	private int indicatorGroupId;
	private int indicatorGroupHeight;

	private boolean isExpand;
	private TextView groupName;
	private ImageView groupArrow;
	private TextView groupChecked;
	private ExpandableListView groupListView;
	private TabIndicator mIndicator;
	private CustomViewPager new_ViewPage;
	private LinearLayout blankArea;
	private TextView allContacts;
	private TextView groupContacts;
	/**
	 * Resource id of the active tab label, compared in onClick so that reselecting the same tab
	 * does nothing.
	 */
	private int currentTab;
	private static final int TAB_ALL_VIEW = 0;

	private static final int TAB_GROUP_VIEW = 1;
	private static final int COUNT_TABS = 2;
    private TextView tvNoMatchContact;
	/**
	 * Pager page index to its root view: 0 is the all-contacts layout and 1 is the group layout,
	 * both taken from one inflated list layout.
	 */
	HashMap<Integer, View> mTabViewMap = new HashMap<Integer, View>();
	/**
	 * Index of the pager page last selected, written by onPageSelected.
	 */
	private int mCurrentTab = 0;
	/**
	 * Set by finish so the cursor loops in the loader thread stop early when the screen closes.
	 */
	private boolean stopGetContact;//记录是否停止获取联系人了

	/**
	 * Builds the screen in a fixed order: loading dialog, Intent extras, views, listeners, then
	 * the contact loader (started inside initListViews) and the search thread, then the pager and
	 * the group-checkbox callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(ShareContactSelectActivity.class.getName());
		super.onCreate(savedInstanceState);
		getHandler();
		// Must be true before searchThread.start(); otherwise the thread's loop would test false
		// and exit at once.
		searchThreadStatus = true;
        LogUtil.d(TAG, "search Thread start!");
		// The dialog stays up until the list-refresh message dismisses it. Cancelling it leaves
		// through viewBack.
		readContactsDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.email_share_load_contacts));
		// 设置 cancel监听
		readContactsDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				viewBack();
			}
		});

		setContentView(R.layout.activity_share_email_select_contact);
		// "type" defaults to phone mode and "shareNum" to -1 (no limit). "address" lists phone
		// numbers or emails already chosen, which the loaders and the search skip. A missing list
		// becomes empty so that later contains() calls need no null check.
		type = getIntent().getIntExtra("type", SHARE_SELECT_CONTACT_PHONE);
		shareNum = getIntent().getIntExtra("shareNum", -1);
		haveSelectedList = getIntent().getStringArrayListExtra("address");
		if (haveSelectedList == null) {
			haveSelectedList = new ArrayList<>();
		}
		// initView must come first because initListener and initListViews use the views it looks
		// up. The pager setup below needs mTabViewMap, which initListViews fills.
		initView();
		initListener();
		initListViews();
		// The search thread starts idle and keeps polling its loop until the text watcher queues a
		// key.
		searchThread.start();
        initPagerAndInidcator();
        // Called by the group adapter when a whole group's checkbox is toggled. Every member of
        // that group takes the new state and selectedList is updated. All group checkboxes are
        // then recomputed, because a contact may belong to several groups.
        callback = new GroupContactsExpandableListAdapter.GroupSelectCallBack() {
			@Override
            public void setGroupItemSelect(int group, boolean isSelect) {
                // The toggled group's members are looked up through its display position in
                // groupPositionList2.
                List<ContactEntity> childList = mGroupContactsMap.get(groupPositionList2.get(group));
                for (int i = 0; i < childList.size(); i++) {
                    ContactEntity contact = childList.get(i);
                    contact.setSelect(isSelect);
                }
                if (isSelect) {
                    // removeAll before addAll lists each member once. For example, ticking a
                    // 3-member group with 1 member already selected leaves those 3 in the list
                    // once each, not 4 entries.
                    selectedList.removeAll(childList);
                    selectedList.addAll(childList);
                } else {
                    selectedList.removeAll(childList);
                }
                if (selectedList.size() > 0) {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm) + "（" + selectedList.size() + "）");
                } else {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm));
                }
                //记录child checkbox状态
				int groupSize = groupPositionList2.size();
				// A group shows checked when any member is selected. A group with no members also
				// counts, since 0 equals its size. Example: 1 of 4 selected gives true, 0 of 4
				// gives false.
				for (int p = 0; p < groupSize; p++) {
					List<ContactEntity> list = mGroupContactsMap.get(groupPositionList2.get(p));
					int totalCheckSize = 0;
					for (int q = 0; q < list.size(); q++) {
						ContactEntity c = list.get(q);
						if (c.isSelect()) {
							totalCheckSize++;
						}
					}
					boolean isNeedCheck = (totalCheckSize == list.size()) || totalCheckSize != 0;
					groupAdapter.setGroupSelect(p, isNeedCheck);
				}
                groupAdapter.notifyDataSetChanged();
            }
        };
		stopGetContact = false;
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Looks up the contacts logic whose sortContacts the loader thread calls.
	 */
	@Override
	protected void initLogics()
	{
		mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
	}

	/**
	 * Binds the all and group pages to a ViewPager and a tab indicator. Each page change rebinds
	 * that page's adapter, so ticks made on one page show on the other.
	 */
	private void initPagerAndInidcator() {
		new_ViewPage = (CustomViewPager) findViewById(R.id.viewpager);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int pixeloffset)
            {
                // The indicator offset in pixels is the page index times the page stride, plus the
                // drag offset. For a 1080 px wide pager with an 18 px margin, page 1 dragged 100
                // px gives 1 * 1098 + 100 = 1198.
                mIndicator.onScrolled((position * (new_ViewPage.getWidth() + new_ViewPage.getPageMargin())) + pixeloffset);
            }

            @Override
            public void onPageSelected(int position)
            {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Any out-of-range position is treated as the all-contacts page.
                if (position >= COUNT_TABS || position < 0) {
                    position = 0;
                }
                if (position == 0) {
                    // Page 0 rebinds the letter sections so that ticks made on the group page are
                    // redrawn here.
                    listAdapter.setmList(mContactsMap, groupPositionList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // Page 1 rebinds the group data, reattaches the adapter, then recomputes the
                    // group checkboxes from member selection.
                    groupAdapter.setmList(mGroupContactsMap,
                            groupPositionList2);
                    listGroup.setAdapter(groupAdapter);

                    //记录checkbox状态
                    int groupSize = groupPositionList2.size();
                    for (int p = 0; p < groupSize; p++) {
                        List<ContactEntity> list = mGroupContactsMap.get(groupPositionList2.get(p));
                        int totalCheckSize = 0;
                        boolean hasCheck = false;
                        for (int q = 0; q < list.size(); q++) {
                            ContactEntity c = list.get(q);
                            if (c.isSelect()) {
                                totalCheckSize++;
                                hasCheck = true;
                            }
                        }
                        boolean isNeedCheck = (totalCheckSize == list.size());
                        // cbStatus records whether every member is selected. setGroupSelect is
                        // called only for groups with at least one selected member, so groups with
                        // none keep their earlier flag.
                        groupAdapter.cbStatus[p] = isNeedCheck;

						if (hasCheck) {
                            groupAdapter.setGroupSelect(p, hasCheck);
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                }
                mIndicator.onSwitched(position);
                mCurrentTab = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

        };

		// Pages come from mTabViewMap by index; initListViews fills it before this adapter is set.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// Only phone mode exposes the group page; SMS and email modes show just the
				// all-contacts page.
				return SHARE_SELECT_CONTACT_PHONE == type ? COUNT_TABS : 1;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View view = mTabViewMap.get(position);
				ViewPager vp = (ViewPager) container;
				// The page's view is added only if it is not already the child at that index, so a
				// repeated instantiate does not attach it twice.
				if (vp.getChildAt(position) != view) {
					vp.addView(view, position);
				}
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view.equals(object);
			}
		};
        new_ViewPage.setAdapter(adapter);
        new_ViewPage.setOnPageChangeListener(listener);
        // A limit of 3 covers both pages, so neither page is dropped from the pager once created.
        new_ViewPage.setOffscreenPageLimit(3);
        new_ViewPage.setPageMargin(18);
        new_ViewPage.setCurrentItem(0);

        List<TabInfo> list = new ArrayList<TabInfo>();
        list.add(new TabInfo(0, getTabTitle(0), null));
        list.add(new TabInfo(1, getTabTitle(1), null));
        // Both titles are registered even when the adapter reports one page; initView hides the
        // indicator in that case.
        mIndicator.init(0, list, new_ViewPage);

    }

	/**
	 * Returns the label for page 0 (all) or page 1 (groups), and null for any other index.
	 */
	private String getTabTitle(int pos) {
	    String title = null;
		if (pos == 0) {
	        title = "全部";
	    } else if(pos == 1) {
	        title = "分组";
	    }
	    return title;
	}
	/**
	 * Looks up and configures views. listViewLayout is inflated without a parent, and its two
	 * sub-layouts later become the pager pages.
	 */
	private void initView()
	{
		mIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
		groupListContainer = (FrameLayout) findViewById(R.id.share_contact_group_fl);
		groupIndicator = (FrameLayout) findViewById(R.id.group_indicator);
		groupArrow = (ImageView) findViewById(R.id.tv_arrow);
		groupName = (TextView) findViewById(R.id.tv_contacts_group_name);
		groupChecked = (TextView) findViewById(R.id.share_group_cb_selected);

		btConfirm = (Button) findViewById(R.id.share_email_select_btn_confirm);
		btCancel = (Button) findViewById(R.id.share_email_select_btn_cancel);
		// The keyboard starts hidden and appears only when the search box is focused.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btnContainer = (LinearLayout) findViewById(R.id.share_bottom_layout);
		contactSelect = (ShareLayout) findViewById(R.id.ll_contact_select);
		tabContainer = (LinearLayout) findViewById(R.id.share_contact_tab);
        tvNoMatchContact = (TextView) findViewById(R.id.no_match_contact_tips);

		btnContainer.setOnClickListener(this);
		// The old tab strip is hidden in both branches; only phone mode shows the pager indicator.
		if (SHARE_SELECT_CONTACT_PHONE == type) {
			tabContainer.setVisibility(View.GONE);
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			tabContainer.setVisibility(View.GONE);
			mIndicator.setVisibility(View.GONE);
		}
		// A non-clickable, invisible footer added to both lists, leaving blank space after the
		// last row.
		blankArea = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_item_file_manager_upload_bottom, null);
		blankArea.setClickable(false);
		blankArea.setVisibility(View.INVISIBLE);
		allContacts = (TextView) findViewById(R.id.share_contact_tab_all);
		groupContacts = (TextView) findViewById(R.id.share_contact_tab_group);
		currentTab = R.id.share_contact_tab_all;

		View listViewLayout = getLayoutInflater().inflate(R.layout.layout_loc_contacts_listview, null);
		//没有联系人时显示的提示界面
		noContactPromptLayout = (LinearLayout) listViewLayout.findViewById(R.id.no_contact_prompt);
		//没有群组联系人时显示的提示界面
		noGroupContactPromptLayout = (LinearLayout) listViewLayout.findViewById(R.id.no_group_contact_prompt);
		//所有联系人tab
		listAllLinearLayout = (LinearLayout) listViewLayout.findViewById(R.id.new_all_contacts);
		searchContainer = (LinearLayout) listViewLayout.findViewById(R.id.fl_search_contacts);
		searchEdit = (EditText) listViewLayout.findViewById(R.id.share_search_contacts);
		listAll = (MyExpandableListView) listViewLayout.findViewById(R.id.lv_loc_conacts_a);
		listAll.setVerticalScrollBarEnabled(false);
		//分组tab
		groupLinearLayou = (LinearLayout) listViewLayout.findViewById(R.id.new_group_contacts);
		listGroup = (ExpandableListView) listViewLayout.findViewById(R.id.lv_loc_conacts_b);
		//搜索结果
		matchListView = (ListView) listViewLayout.findViewById(R.id.share_match_contact);

		touchView = (TouchView) listViewLayout.findViewById(R.id.touch_view);


		listAll.addFooterView(blankArea, null, false);
		listGroup.addFooterView(blankArea, null, false);
		// The activity handles scroll-state changes for both lists and refreshes the adapter when
		// scrolling stops.
		listAll.setOnScrollListener(this);
		listGroup.setOnScrollListener(this);
		listAll.setOnItemClickListener(this);
		listGroup.setOnItemClickListener(this);
	}
	/**
	 * Starts the background contact read, then registers the two page roots that the pager adapter
	 * fetches by index.
	 */
	private void initListViews() {

		getContactsList();
		mTabViewMap.put(0, listAllLinearLayout);
		mTabViewMap.put(1, groupLinearLayou);
	}

	/**
	 * Removes every character that is not an ASCII digit. For example, "138-0013 8000" becomes
	 * "13800138000".
	 */
	private String filterUnNumber( String str)
    {
        // 只允数字：
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Group-checkbox callback handed to each GroupContactsExpandableListAdapter; it is assigned at
     * the end of onCreate.
     */
    private GroupContactsExpandableListAdapter.GroupSelectCallBack callback;

	/**
	 * 打开最近联系人文件流，只解析联系人列表用到的类
	 */
	private ObjectInputStream openRecentContactStream(FileInputStream in) throws IOException
	{
		// Wraps the file stream in an ObjectInputStream whose class resolution accepts only what a
		// list of ContactData needs: ContactData and its nested classes, classes directly in
		// java.lang or java.util, and arrays of those or of primitives. Any other class, and every
		// dynamic proxy, raises InvalidClassException before an object of it is built.
		return new ObjectInputStream(in)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				int dims = 0;
				// Counts leading '[' characters, which mark array dimensions in a serialized class
				// name.
				while (dims < name.length() && name.charAt(dims) == '[') {
					dims++;
				}
				String element = name.substring(dims);
				if (dims > 0) {
					// A one-character element after the brackets is a primitive type code, such as
					// "I" in "[I", so the array is resolved directly.
					if (element.length() == 1) {
						return super.resolveClass(desc);
					}
					// Object arrays name their element as L<class>;. For example,
					// "[Ljava.util.ArrayList;" is reduced to "java.util.ArrayList" before the
					// checks below.
					if (element.startsWith("L") && element.endsWith(";")) {
						element = element.substring(1, element.length() - 1);
					}
				}
				String contactDataName = ContactData.class.getName();
				// Nested classes are matched by the "$" separator, so ContactData$Inner passes,
				// but a different class whose name merely starts with ContactData does not.
				if (element.equals(contactDataName) || element.startsWith(contactDataName + "$")
						|| isInPackage(element, "java.lang.") || isInPackage(element, "java.util.")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(name, "Unexpected class in recent contacts");
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException("Unexpected proxy class in recent contacts");
			}

			private boolean isInPackage(String className, String pkg)
			{
				// True only for classes directly in the package. "java.util.ArrayList" passes;
				// "java.util.concurrent.ConcurrentHashMap" fails because another '.' follows the
				// prefix.
				return className.startsWith(pkg) && className.indexOf('.', pkg.length()) < 0;
			}
		};
	}

	/**
	 * Builds the all-contacts data (and, in phone mode, the group data) from the loaded list, then
	 * shows either the lists or the no-contact prompts. Adapters are created on the first call and
	 * reused afterwards. The three branches differ in the source list and in whether the group map
	 * is built.
	 */
	private void notifyListData()
	{
			if (SHARE_SELECT_CONTACT_PHONE == type) {
			// Only phone mode builds the group map here; building it posts the group-ready
			// message.
			creatContactsMap(mPhoneList);
            createGroupContactsMap(mPhoneList);
                if (listAdapter == null) {
					listAdapter = new ShareContactsExpandableListAdapter(ShareContactSelectActivity.this, listAll,
							type);
					listAll.setAdapter(listAdapter);
				}
                if (groupAdapter == null) {
                    groupAdapter = new GroupContactsExpandableListAdapter(ShareContactSelectActivity.this, listGroup,
                            type, callback);
                    listGroup.setAdapter(groupAdapter);
                }
				  // Inflated against listAll without being attached, then installed as the list's
				  // header view.
				  View footerView = getLayoutInflater().inflate(R.layout.layout_cloud_contacts_group, listAll, false);
				  listAll.setHeaderView(footerView);
	                    listAdapter.setmList(mContactsMap, groupPositionList);
                        groupAdapter.setmList(mGroupContactsMap, groupPositionList2);
	                    listAdapter.notifyDataSetChanged();
                        groupAdapter.notifyDataSetChanged();
	                    listAll.expandAllGroups();
			// 所有联系人列表为空
			if (mPhoneList.isEmpty()) {
                // With an empty mPhoneList, the search box, buttons and lists are hidden and both
                // prompts are shown; otherwise the lists and buttons show. The search box is
                // hidden in both cases.
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.GONE);
                noContactPromptLayout.setVisibility(View.VISIBLE);
                noGroupContactPromptLayout.setVisibility(View.VISIBLE);
				listAll.setVisibility(View.GONE);
				listGroup.setVisibility(View.GONE);
			} else {
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.VISIBLE);
                noContactPromptLayout.setVisibility(View.GONE);
                noGroupContactPromptLayout.setVisibility(View.GONE);
				listAll.setVisibility(View.VISIBLE);
				listGroup.setVisibility(View.VISIBLE);
			}
			listAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
        }
        else if (SHARE_SELECT_CONTACT_MESSAGE == type) {

            // SMS mode hides the indicator and never fills mGroupContactsMap, so the group adapter
            // is bound to an empty map.
            mIndicator.setVisibility(View.GONE);
            creatContactsMap(mPhoneList);
            if (listAdapter == null) {
                listAdapter = new ShareContactsExpandableListAdapter(ShareContactSelectActivity.this, listAll,
                        type);
                listAll.setAdapter(listAdapter);
            }
            if (groupAdapter == null) {
                groupAdapter = new GroupContactsExpandableListAdapter(ShareContactSelectActivity.this, listGroup,
                        type, callback);
                listGroup.setAdapter(groupAdapter);
            }
            View footerView = getLayoutInflater().inflate(R.layout.layout_cloud_contacts_group, listAll, false);
            listAll.setHeaderView(footerView);
            listAdapter.setmList(mContactsMap, groupPositionList);
            groupAdapter.setmList(mGroupContactsMap, groupPositionList2);
            listAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
            listAll.expandAllGroups();
            // 所有联系人列表为空
            if (mPhoneList.isEmpty()) {
                searchContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                noContactPromptLayout.setVisibility(View.VISIBLE);
                noGroupContactPromptLayout.setVisibility(View.VISIBLE);
                listAll.setVisibility(View.GONE);
                listGroup.setVisibility(View.GONE);
            } else {
                searchContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                noContactPromptLayout.setVisibility(View.GONE);
                noGroupContactPromptLayout.setVisibility(View.GONE);
                listAll.setVisibility(View.VISIBLE);
                listGroup.setVisibility(View.VISIBLE);
            }
            listAdapter.notifyDataSetChanged();

		}
			else {
                // Email mode builds its sections from mEmailList and uses that list for the empty
                // check.
                mIndicator.setVisibility(View.GONE);
                creatContactsMap(mEmailList);

			    if (listAdapter == null) {
					listAdapter = new ShareContactsExpandableListAdapter(ShareContactSelectActivity.this, listAll,
							type);
					listAll.setAdapter(listAdapter);
				}
                if (groupAdapter == null) {
                    groupAdapter = new GroupContactsExpandableListAdapter(ShareContactSelectActivity.this, listGroup,
                            type, callback);
                    listGroup.setAdapter(groupAdapter);
                }
                View footerView = getLayoutInflater().inflate(R.layout.layout_cloud_contacts_group, listAll, false);
                listAll.setHeaderView(footerView);
                    listAdapter.setmList(mContactsMap, groupPositionList);
                    groupAdapter.setmList(mGroupContactsMap, groupPositionList2);
                    listAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                    listAll.expandAllGroups();
			// 所有联系人列表为空
			if (mEmailList.isEmpty()) {
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.GONE);
                noContactPromptLayout.setVisibility(View.VISIBLE);
                noGroupContactPromptLayout.setVisibility(View.VISIBLE);
				listAll.setVisibility(View.GONE);
				listGroup.setVisibility(View.GONE);
			} else {
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.VISIBLE);
                noContactPromptLayout.setVisibility(View.GONE);
                noGroupContactPromptLayout.setVisibility(View.GONE);
				listAll.setVisibility(View.VISIBLE);
				listGroup.setVisibility(View.VISIBLE);
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 在后台线程读取并排序联系人
	 * */
	private void getContactsList()
	{

		// Reads contacts on a new thread so the UI is not blocked. SMS mode reads phones only.
		// Other modes first read group titles, which setContactGroup later needs, and then read
		// emails or phones. Each branch sorts the list it filled. The list is filled in place
		// here; the UI picks it up later through handler messages.
		new Thread()
		{
			public void run()
			{
			    long timestamp = System.currentTimeMillis();
			    if (SHARE_SELECT_CONTACT_MESSAGE == type) {
			        getContactNameAndPhone();
			        mContactsLogic.sortContacts(mPhoneList);
                } else {
                    getGroupList();
                    if(SHARE_SELECT_CONTACT_EMAIL == type){
                        getContactNameAndEmail();
                    }
                    else {
                        getContactNameAndPhone();
                    }
                    if(SHARE_SELECT_CONTACT_EMAIL == type){
                        mContactsLogic.sortContacts(mEmailList);
                    }
                    else if (SHARE_SELECT_CONTACT_PHONE == type) {
                        mContactsLogic.sortContacts(mPhoneList);
                    }
                }
				// Load time is printed only in phone mode, and only if the screen was not closed
				// during the read.
				if (SHARE_SELECT_CONTACT_PHONE == type && !stopGetContact) {
				    System.out.println("获取联系人耗时：" + (System.currentTimeMillis() - timestamp) + "ms");
                }

			    LogUtil.d(TAG, "getContactThread finish!");
			}
		}.start();

	}

	/**
	 * Fills groupList with group row id to title from the contacts provider, after seeding id "0"
	 * with the ungrouped title. Errors are printed, and the cursor is closed in finally.
	 */
	private void getGroupList()
    {
		groupList.put("0", "未分组");
		String[] groupColums = new String[]{ContactsContract.Groups.TITLE, ContactsContract.Groups._ID};
		Cursor groupListCursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, groupColums, null, null,
            null);
		if(null != groupListCursor){
			try {

				int colId = groupListCursor.getColumnIndex(ContactsContract.Groups._ID);
			int colName = groupListCursor.getColumnIndex(ContactsContract.Groups.TITLE);

				while (groupListCursor.moveToNext()) {
				String id = groupListCursor.getString(colId);
				String name = groupListCursor.getString(colName);
					groupList.put(id, name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                groupListCursor.close();
			}
		}
	}

	/**
	 * Reads every email row and turns each well-formed address not already chosen into a
	 * ContactEntity. Each entity gets a name, pinyin initials, full pinyin, a pinyin index and a
	 * random avatar pair. The loop stops early once stopGetContact is set. Any exception ends the
	 * read and is printed, and the cursor is closed either way.
	 */
	public void getContactNameAndEmail()
    {

		String[] columns = new String[] {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA};

		Cursor phoneCursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, columns, null, null, null);

		if (null != phoneCursor)
		{
			try
			{
				int colContactid = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				int colDisplayName = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
				int colData = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

				while (phoneCursor.moveToNext() && !stopGetContact)
				{
					long id = phoneCursor.getLong(colContactid);
					String displayName = phoneCursor.getString(colDisplayName);
					String data = phoneCursor.getString(colData);

					if(isEmailFormat(data) && !haveSelectedList.contains(data)){
						// Two avatar resource ids come from one random pick; elements 0 and 1 are
						// stored as the two photo ids.
						int[] headIds = ContactUtil.getRandomHead();
						ContactEntity contact = new ContactEntity();
						contact.setDisplayName(displayName,getApplicationContext());
						contact.setColorNameIndex(displayName);
						contact.setContactId(String.valueOf(id));
						contact.setJianPin(PinyinUtils.getInstance(
								getApplicationContext()).getJianPin(
								contact.getDisplayName()));
						contact.setQuanPin(PinyinUtils.getInstance(
								getApplicationContext()).getQuanPin(
								contact.getDisplayName()));
						contact.setJianPinIndex(contact.getQuanPin());
						contact.setLocaleMail(data);
						contact.setLocalPhotoID(headIds[0]);
						contact.setLocalPhotoIDB(headIds[1]);
						mEmailList.add(contact);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				phoneCursor.close();
			}
		}
	}

	/**
	 * Reads every phone row and keeps numbers that normalise to exactly 11 digits and are not
	 * already chosen, building each entity the same way as the email reader. It also schedules the
	 * group-assignment pass when done.
	 */
	public void getContactNameAndPhone()
	{

		String[] columns = new String[]
		{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};

		Cursor phoneCursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);

		if (null != phoneCursor)
		{
			try
			{
				int colContactid = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				int colDisplayName = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int colPhone = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				while (phoneCursor.moveToNext() && !stopGetContact)
				{
					long id = phoneCursor.getLong(colContactid);
					String displayName = phoneCursor.getString(colDisplayName);
					String phoneNumber = phoneCursor.getString(colPhone);
					if(phoneNumber != null) {
						// Normalisation runs in three steps. A number longer than 3 characters
						// that contains "+86" loses its first three characters. A leading "86" is
						// then dropped. Finally every non-digit is removed. Example: "+86
						// 138-0013-8000" becomes " 138-0013-8000", then "13800138000";
						// "8613800138000" becomes "13800138000".
						if (phoneNumber.length() > 3 && phoneNumber.contains("+86"))
							phoneNumber = phoneNumber.substring(3);
						if (phoneNumber.length() > 2 && phoneNumber.substring(0, 2).equals("86"))
							phoneNumber = phoneNumber.substring(2);
						phoneNumber = filterUnNumber(phoneNumber);
					}
					// Only 11-digit results pass, so a 7-digit number or a 12-digit result is
					// skipped.
					if(phoneNumber != null && phoneNumber.length() == 11 &&StringUtil.isNumeric(phoneNumber) && !haveSelectedList.contains(phoneNumber)){
						int[] headIds = ContactUtil.getRandomHead();

						ContactEntity contact = new ContactEntity();// 创建对象

						contact.setDisplayName(displayName,getApplicationContext());
						contact.setColorNameIndex(displayName);
						contact.setContactId(String.valueOf(id));
						contact.setPhoneNumber(phoneNumber);
						contact.setJianPin(PinyinUtils.getInstance(
								getApplicationContext()).getJianPin(
								contact.getDisplayName()));
						contact.setQuanPin(PinyinUtils.getInstance(
								getApplicationContext()).getQuanPin(
								contact.getDisplayName()));
						contact.setJianPinIndex(contact.getQuanPin());
						contact.setLocalPhotoID(headIds[0]);
						contact.setLocalPhotoIDB(headIds[1]);
						mPhoneList.add(contact);
					}

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();

			}
			finally
			{
				// Posting from finally schedules the group-assignment pass even when the read
				// stopped early or threw.
				phoneCursor.close();
				// 读取完毕后在后台设置联系人分组
				getHandler().sendEmptyMessage(1342177306);
			}

		}
	}

	/**
	 * Builds the letter sections for the all-contacts list from the sorted contact list. Section
	 * "" comes first. A recent-contacts section follows when the mode's recent file holds entries.
	 * After that comes one section per first pinyin character, in the order those characters first
	 * appear in the list.
	 */
	private void creatContactsMap(List<ContactEntity> contacts)
	{
		// Empty-titled first section with no members.
		groupPositionList.add("");
		mContactsMap.put("", new ArrayList<ContactEntity>());
		if (SHARE_SELECT_CONTACT_PHONE == type) {

			try {
				// Recent contacts are kept per user as a serialized list; phone, SMS and email
				// modes each read their own file.
				File file = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber()
						+ "/sharetofriends.txt");
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);
					List<ContactData> list;
					try {
						ObjectInputStream inputStream = openRecentContactStream(in);

						// The restricted stream throws on any class outside the allowed set. That
						// exception is caught below, and the recent section is left out.
						list = (List<ContactData>) inputStream.readObject();

						inputStream.close();
					} finally {
						in.close();
					}

					if (null != list && list.size() > 0) {
						groupPositionList.add("最近联系人");
						List<ContactEntity> recentList = new ArrayList<>();
						// Each recent record reuses the device contact with the same name and
						// number, so ticking it in either section ticks the same object. Unmatched
						// records get a new entity with contact id "0". Such an entry appears only
						// in the recent section, never in a letter section.
						for (ContactData contactData : list) {
							boolean needCreate = true;
							for(ContactEntity contact:contacts){
								if(contactData.getName().equals(contact.getDisplayName()) && contactData.getPhone()
										.equals(contact.getPhoneNumber())){
									needCreate = false;
									recentList.add(contact);
									break;
								}
							}
							if(needCreate){
								// 如果不存在 再创建
								ContactEntity contact = new ContactEntity();// 创建对象

								contact.setDisplayName(contactData.getName(),this);
								contact.setPhoneNumber(contactData.getPhone());
								contact.setColorNameIndex(contactData.getName());
								contact.setContactId(String.valueOf(0));
								contact.setJianPin(PinyinUtils.getInstance(
										getApplicationContext()).getJianPin(contactData.getName()));
								contact.setQuanPin(PinyinUtils.getInstance(
										getApplicationContext()).getQuanPin(contactData.getName()));
								contact.setJianPinIndex(contact.getQuanPin());
								int[] headIds = ContactUtil.getRandomHead();
								contact.setLocalPhotoID(headIds[0]);
								contact.setLocalPhotoIDB(headIds[1]);
								recentList.add(contact);
							}
						}
						// Reversed so the last record in the file is listed first.
						Collections.reverse(recentList);
						mContactsMap.put("最近联系人",recentList);
					}
				} else {
                    LogUtil.e(TAG, "没有最近联系人！");
				}
			} catch (Exception e) {
                LogUtil.e(TAG, "从文件读取最近联系人异常!");
				e.printStackTrace();
			}
		}
		else if (SHARE_SELECT_CONTACT_MESSAGE == type) {

			try {
				File file = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber()
						+ "/sharebysms.txt");
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);
					List<ContactData> list;
					try {
						ObjectInputStream inputStream = openRecentContactStream(in);

						list = (List<ContactData>) inputStream.readObject();

						inputStream.close();
					} finally {
						in.close();
					}

					if (null != list && list.size() > 0) {
						groupPositionList.add("最近联系人");
						List<ContactEntity> recentList = new ArrayList<>();
						for (ContactData contactData : list) {
							boolean needCreate = true;
							for(ContactEntity contact:contacts){
								if(contactData.getName().equals(contact.getDisplayName()) && contactData.getPhone()
										.equals(contact.getPhoneNumber())){
									needCreate = false;
									recentList.add(contact);
									break;
								}
							}
							if(needCreate){
								// 如果不存在 再创建
								ContactEntity contact = new ContactEntity();// 创建对象

								contact.setDisplayName(contactData.getName(),this);
								contact.setPhoneNumber(contactData.getPhone());
								contact.setColorNameIndex(contactData.getName());
								contact.setContactId(String.valueOf(0));
								contact.setJianPin(PinyinUtils.getInstance(
										getApplicationContext()).getJianPin(contactData.getName()));
								contact.setQuanPin(PinyinUtils.getInstance(
										getApplicationContext()).getQuanPin(contactData.getName()));
								contact.setJianPinIndex(contact.getQuanPin());
								int[] headIds = ContactUtil.getRandomHead();
								contact.setLocalPhotoID(headIds[0]);
								contact.setLocalPhotoIDB(headIds[1]);
								recentList.add(contact);
							}
						}
						Collections.reverse(recentList);
						mContactsMap.put("最近联系人",recentList);
					}
				} else {
                    LogUtil.e(TAG, "没有最近联系人！");
				}
			} catch (Exception e) {
                LogUtil.e(TAG, "从文件读取最近联系人异常!");
				e.printStackTrace();
			}
		}
		else if(SHARE_SELECT_CONTACT_EMAIL == type){
			try {
				File file = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber()
						+ "/sharebyemail.txt");
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);
					List<ContactData> list;
					try {
						ObjectInputStream inputStream = openRecentContactStream(in);

						list = (List<ContactData>) inputStream.readObject();

						inputStream.close();
					} finally {
						in.close();
					}

					if (null != list && list.size() > 0) {
						groupPositionList.add("最近联系人");
						List<ContactEntity> recentList = new ArrayList<>();
						for(ContactData contactData:list){
							boolean needCreate = true;
							// In email mode, the saved record's getPhone value is compared with
							// the email address and stored as one.
							for(ContactEntity contact:contacts){
								if(contactData.getName().equals(contact.getDisplayName()) && contactData.getPhone().equals
										(contact.getLocaleMail())){
									needCreate = false;
									recentList.add(contact);
									break;
								}
							}
							if(needCreate){
								// 如果不存在 再创建
								ContactEntity contact = new ContactEntity();// 创建对象

								contact.setDisplayName(contactData.getName(),this);
								contact.setLocaleMail(contactData.getPhone());
								contact.setColorNameIndex(contactData.getName());
								contact.setContactId(String.valueOf(0));
								contact.setJianPin(PinyinUtils.getInstance(
										getApplicationContext()).getJianPin(contactData.getName()));
								contact.setQuanPin(PinyinUtils.getInstance(
										getApplicationContext()).getQuanPin(contactData.getName()));
								contact.setJianPinIndex(contact.getQuanPin());
								int[] headIds = ContactUtil.getRandomHead();
								contact.setLocalPhotoID(headIds[0]);
								contact.setLocalPhotoIDB(headIds[1]);
								recentList.add(contact);
							}
						}
						Collections.reverse(recentList);
						mContactsMap.put("最近联系人",recentList);
					}
				} else {
                    LogUtil.e(TAG, "没有最近联系人！");
				}
			} catch (Exception e) {
                LogUtil.e(TAG, "从文件读取最近联系人异常!");
				e.printStackTrace();
			}
		}

		int length = contacts.size();
		for (int i = 0; i < length; i++)
		{
			if(contacts.get(i) == null)
				continue;
			// The section key is the first pinyin character, with anything above 'Z' folded into
			// "#". Example: 'W' gives "W"; 'a' is above 'Z', so it gives "#"; '1' stays "1"
			// because digits sort below 'Z'.
			char firstCh = ((contacts.get(i)).getFirstPinyin() > 'Z') ? '#' : (contacts.get(i)
					.getFirstPinyin());
			// A new character creates its list and appends its key to groupPositionList, so
			// section order follows the input's sort order.
			if (mContactsMap.get(String.valueOf(firstCh)) == null)
			{
				mContactsMap.put(String.valueOf(firstCh), new ArrayList<ContactEntity>());
				groupPositionList.add(String.valueOf(firstCh));
				mContactsMap.get(String.valueOf(firstCh)).add(contacts.get(i));
			}
			else
			{
				mContactsMap.get(String.valueOf(firstCh)).add(contacts.get(i));
			}
		}

	}

	/**
	 * Builds the group page data. Each contact goes into every group named on it, or into the
	 * ungrouped section when it has none, and section order follows first appearance. Posts the
	 * group-ready message at the end so a waiting group tab can leave its loading state.
	 */
	private void createGroupContactsMap(List<ContactEntity> mPhoneList) {
	    for (int i = 0; i < mPhoneList.size(); i++) {
	        ContactEntity entity= mPhoneList.get(i);
			if (entity == null) {
				continue;
			}
	        List<String> groupNameList = mPhoneList.get(i).getGroupName();
			if (groupNameList.size() == 0) { //没有任何分组
	            if (mGroupContactsMap.get("未分组") == null) {
	                mGroupContactsMap.put("未分组", new ArrayList<ContactEntity>());
	                groupPositionList2.add("未分组");
	                mGroupContactsMap.get("未分组").add(mPhoneList.get(i));
	            } else {
					mGroupContactsMap.get("未分组").add(mPhoneList.get(i));
	            }
	        } else {
	            for (String group : groupNameList) {
	                if (mGroupContactsMap.get(group) == null) {
	                    mGroupContactsMap.put(group, new ArrayList<ContactEntity>());
	                    groupPositionList2.add(group);
						mGroupContactsMap.get(group).add(mPhoneList.get(i));
                    } else {
						mGroupContactsMap.get(group).add(mPhoneList.get(i));
	                }
	            }
	        }
        }
        // 分组联系人已建立
        sendEmptyMessage(1342177305);
    }
	private boolean isEmailFormat(String str){
		boolean tag = true;
		final String pattern1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(str);
		if (!mat.matches()) {
			tag = false;
		}
		return tag;
	}
	/**
	 * Runs on a worker thread that the handler starts after the phone read. For each
	 * group-membership row, it finds contacts in mPhoneList with that contact id and appends the
	 * group title once. An id missing from groupList maps to the ungrouped title. Each row scans
	 * the whole list, so the cost is rows times contacts.
	 */
	private void setContactGroup(){

		String orderString =
				ContactsContract.Data.MIMETYPE + "='"
						+ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
		ContentResolver cr = getContentResolver();
		String[] groupColums = new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID };
		Cursor groupCursor = cr.query(ContactsContract.Data.CONTENT_URI, groupColums, orderString,
				null, null);

		if(null != groupCursor){

			try {
				while (groupCursor.moveToNext()) {
					// For group-membership rows, GROUP_ROW_ID is stored in DATA1, so reading DATA1
					// gives the group row id.
					String grounId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Data.DATA1));
					String cId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
					for(ContactEntity contactEntity:mPhoneList){
						if(contactEntity.getContactId().equals(cId)){
							String groupName = groupList.get(grounId);
							if(groupName == null)
								groupName = "未分组";
							if(!contactEntity.getGroupName().contains(groupName))
							  contactEntity.setGroupName(groupName);
						}
					}
				}
			} catch (Exception e) {
                LogUtil.d(TAG, "groupCursor Exception");
				e.printStackTrace();
			} finally {
                groupCursor.close();
            }
        }
	}

	/**
	 * Wires clicks, search, selection and keyboard handling. Buttons, tab labels and the indicator
	 * go to onClick; the rest use inline listeners.
	 */
	private void initListener()
	{
		setOnClickListener(findViewById(R.id.btn_back));
		btConfirm.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		allContacts.setOnClickListener(this);
		groupContacts.setOnClickListener(this);

		mIndicator.setOnClickListener(this);

		// group 点击事件
		listGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			@SensorsDataInstrumented
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Accordion behaviour: opening a group first collapses every group, so at most one
				// is open. Returning true stops the list's own toggle from undoing this.
				if (listGroup.isGroupExpanded(groupPosition)) {
					listGroup.collapseGroup(groupPosition);
				} else {
					for (int i = 0; i < groupPositionList2.size(); i++) {
						listGroup.collapseGroup(i);
					}
					listGroup.expandGroup(groupPosition);
				}
				SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
				return true;
			}
		});
		// Touching, dragging over or releasing the letter bar jumps the all-contacts list to that
		// letter's section.
		touchView.setOnTouchLeterChangeListener(new TouchView.OnTouchLeterChangeListener()
		{

			@Override
			public void onTouchLeterStart(String first)
			{

				jumpToSelected(first);
			}

			@Override
			public void onTouchLeterEnd(String first)
			{
				jumpToSelected(first);
			}

			@Override
			public void onTouchLeterMove(String first)
			{
				jumpToSelected(first);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				// beforeKey is the raw text minus its last character, or "" for zero or one
				// characters; "zha" gives "zh". The search thread uses it to narrow from a cached
				// result.
				if(s.length() == 0 || s.length() == 1){
					beforeKey = "";
				}else{
					beforeKey = String.valueOf(s).substring(0,s.length()-1);
				}
				// While text changes, the full list and buttons are hidden; afterTextChanged
				// restores them only when the box is empty.
				listAll.setVisibility(View.GONE);
				btnContainer.setVisibility(View.GONE);
				if (null == s || s.length() == 0)
				{
                    tvNoMatchContact.setVisibility(View.GONE);
					// An empty box clears the hits and gives the match list an adapter over null.
					matchList = null;
					matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this, matchList, type, s);
					matchListView.setAdapter(matchAdapter);
				}else
				{
					String str = String.valueOf(s);
					try{
					// Spaces are removed from the key, so "zh a" searches "zha", while beforeKey
					// keeps the raw text.
					str = str.replace(" ", "").trim();
					}catch (Exception e) {
                        LogUtil.e(TAG, "搜索条件去空格异常！");
                        e.printStackTrace();
                    }
					// The single-letter cache is checked first, then the per-session cache. A
					// non-empty hit is shown at once; an empty hit shows the no-match tip.
					matchList = matchMap.get(String.valueOf(str));
					if (matchList == null){
						matchList = tempMatchMap.get(String.valueOf(str));
                    } else if (matchList.size() == 0) {
                        matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this, matchList,
                                type, str);
                        matchListView.setAdapter(matchAdapter);
                        tvNoMatchContact.setVisibility(View.VISIBLE);
                    } else {
                        tvNoMatchContact.setVisibility(View.GONE);
						matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this, matchList,
								type, str);
						matchListView.setAdapter(matchAdapter);
					}
					// Only a key with no cached result is queued for the search thread, which
					// posts its hits back through the handler.
					if (matchList == null) {
						getMatchContactList(str,beforeKey);
                    } else if (matchList.size() == 0) {
                        matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this, matchList,
                                type, str);
                        matchListView.setAdapter(matchAdapter);
                        tvNoMatchContact.setVisibility(View.VISIBLE);
                    } else {
                        tvNoMatchContact.setVisibility(View.GONE);
						matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this, matchList,
								type, str);
						matchListView.setAdapter(matchAdapter);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Clearing the box drops the per-session cache but keeps the single-letter cache.
				if (null == s || s.length() == 0)
				{

					tempMatchMap.clear();

					// Only the all tab restores its list here. With contacts, the list shows, and
					// the buttons show only if the keyboard is down. With no contacts and loading
					// finished (dialog gone), the prompts show.
					if (currentTab == R.id.share_contact_tab_all) {
					if (SHARE_SELECT_CONTACT_PHONE == type || SHARE_SELECT_CONTACT_MESSAGE == type) {

						if (mPhoneList.size() != 0) {

							listAll.setVisibility(View.VISIBLE);
							if (!isSoftInputShow) {
								btnContainer.setVisibility(View.VISIBLE);
							}

						}
						else if (!readContactsDialog.isShowing())
						{
                        noContactPromptLayout.setVisibility(View.VISIBLE);
                        noGroupContactPromptLayout.setVisibility(View.VISIBLE);

						}
					}
					else
					{
						if (mEmailList.size() != 0) {

							listAll.setVisibility(View.VISIBLE);
							if (!isSoftInputShow) {
								btnContainer.setVisibility(View.VISIBLE);
							}

							}
						else if (!readContactsDialog.isShowing())
						{
                        noContactPromptLayout.setVisibility(View.VISIBLE);
                        noGroupContactPromptLayout.setVisibility(View.VISIBLE);

						}
					}
					}
				}

			}
		});

		// matchList 的item的click事件
        matchListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a search hit ticks it and clears the search, which runs the watcher's
            // empty-text path. It then hides the keyboard and scrolls the all-contacts list to the
            // contact's letter section.
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            try {
                ContactEntity contact = matchList.get(position);
                contact.setSelect(true);
                if (!selectedList.contains(contact)) {
                    selectedList.add(contact);
                }
                if (selectedList.size() > 0) {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm) + "（" + selectedList.size() + "）");
                } else {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm));
                }
                listAdapter.notifyDataSetChanged();
                searchEdit.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                listAll.requestFocusFromTouch();
                // The child index is the contact's position in its letter section minus one; a
                // contact at index 2 of "W" selects child 1 of the "W" section. Any exception in
                // this block is logged.
                if (contact.getFirstPinyin() > 'Z') {
                    listAll.setSelectedChild(listAdapter.getIndexPos(String.valueOf('#')),
                            mContactsMap.get(String.valueOf('#')).indexOf(contact) - 1, true);
                } else {
                    listAll.setSelectedChild(listAdapter.getIndexPos(String.valueOf(contact.getFirstPinyin())),
                            mContactsMap.get(String.valueOf(contact.getFirstPinyin())).indexOf(contact) - 1, true);
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "搜索匹配列表点击事件异常！");
                e.printStackTrace();
            }
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
		});
		listAll.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			@SensorsDataInstrumented
			public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {

                // Toggles the tapped contact. Recent-section entries can be the same objects as
                // letter-section entries, so the tick shows in both places.
                ContactEntity contact = mContactsMap.get(groupPositionList.get(groupPosition)).get
                    (childPosition);
				contact.setSelect(!contact.isSelect());
				if(contact.isSelect())
					selectedList.add(contact);
				else
					selectedList.remove(contact);
				if(selectedList.size() > 0)
                    btConfirm.setText(getString(R.string.share_add_contact_confirm) + "（" + selectedList.size() +
                            "）");
				else
					btConfirm.setText(getString(R.string.share_add_contact_confirm));
				listAdapter.notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(listView, view, groupPosition, childPosition);
				return true;
			}
		});

        listGroup.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
                // Same toggle on the group page, followed by a recount of every group checkbox,
                // because the contact may sit in several groups.
                ContactEntity contact = mGroupContactsMap.get(groupPositionList2.get(groupPosition)).get(childPosition);
                contact.setSelect(!contact.isSelect());
                if (contact.isSelect()) {
                    selectedList.add(contact);
                } else {
                    selectedList.remove(contact);
                }
                if (selectedList.size() > 0) {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm) + "（" + selectedList.size() + "）");
                } else {
                    btConfirm.setText(getString(R.string.share_add_contact_confirm));
                }
                //记录child checkbox状态
				int groupSize = groupPositionList2.size();
				for (int p = 0; p < groupSize; p++) {
					List<ContactEntity> list = mGroupContactsMap.get(groupPositionList2.get(p));
					int totalCheckSize = 0;
					for (int q = 0; q < list.size(); q++) {
						ContactEntity c = list.get(q);
						if (c.isSelect()) {
							totalCheckSize++;
						}
					}
					// As in the group callback, any selected member checks the group, and an empty
					// group counts as checked.
					boolean isNeedCheck = (totalCheckSize == list.size()) || totalCheckSize != 0;
					groupAdapter.setGroupSelect(p, isNeedCheck);
				}
                groupAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(listView, view, groupPosition, childPosition);
                return true;
            }
        });

		contactSelect.setOnResizeListener(new ShareLayout.onResizeListener() {
			@Override
			public void onResize(int i, int i1, int i2, int i3) {
				// The first resize sets the baseline height, and any later height that differs is
				// taken as the keyboard being shown. Example: a baseline of 1920, then 1100, gives
				// arg1 1; returning to 1920 gives 0. The handler turns this into isSoftInputShow.
				boolean isSoftInput = false;
				if (screenHeight == -1) {
					screenHeight = i1;
				} else if (i1 != screenHeight) {
					isSoftInput = true;
				}
				Message msg = new Message();
				// 软键盘显示状态变化
				msg.what = 1342177304;
				msg.arg1 = isSoftInput ? 1 : 0;
				getHandler().sendMessage(msg);
			}
		});

		listAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the keyboard is up, a touch on the list only hides the keyboard and is
				// consumed, so the list does not react.
				if (isSoftInputShow) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Scrolls the all-contacts list to the section titled by the letter. getIndexPos returns -1
	 * for letters with no section, and those are ignored, as is null.
	 */
	private void jumpToSelected(String start)
	{
		if (start == null)
		{
			return;
		}
		if(listAdapter.getIndexPos(start) != -1){
			listAll.setSelectedGroup(listAdapter.getIndexPos(start));
		}
	}

	/**
	 * Handles back, cancel, the two tab labels and confirm. Back and cancel both call finish,
	 * which also stops the worker threads.
	 */
	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		super.onClick(view);
		int i = view.getId();
        if(i == R.id.btn_back){
                finish();

        }
        else if(i == R.id.share_contact_tab_all){
                // Switching to the all tab rebinds the letter sections and shows buttons or
                // prompts depending on whether mPhoneList is empty.
                if (currentTab != R.id.share_contact_tab_all) {
                groupListContainer.setVisibility(View.GONE);
				listAdapter.setmList(mContactsMap, groupPositionList);
				if(mPhoneList.isEmpty()) { // 所有联系人列表为空
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.GONE);
                noContactPromptLayout.setVisibility(View.VISIBLE);
                noGroupContactPromptLayout.setVisibility(View.VISIBLE);
				}
				else{
                searchContainer.setVisibility(View.GONE);
				btnContainer.setVisibility(View.VISIBLE);
                noContactPromptLayout.setVisibility(View.GONE);
                noGroupContactPromptLayout.setVisibility(View.GONE);
				}
				listAdapter.notifyDataSetChanged();
				currentTab = R.id.share_contact_tab_all;
				changeTab();
			}
        }
        else if(i == R.id.share_contact_tab_group){
			if (currentTab != R.id.share_contact_tab_group) {
				searchContainer.setVisibility(View.GONE);
				currentTab = R.id.share_contact_tab_group;
				changeTab();
				// Until the group map is built, only a loading dialog shows. The group-ready
				// message later completes the switch, since it acts only while this dialog is
				// showing.
				if (setGroupFinish == false) {
					setGroupDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.contact_group_loading));
				} else {
					if (groupAdapter == null) {
						groupAdapter = new GroupContactsExpandableListAdapter(ShareContactSelectActivity.this, listGroup,
								type, callback);
					}
					// The search is cleared and the keyboard hidden before groups show, since
					// search works on the all-contacts data.
					searchEdit.setText("");
					if(isSoftInputShow){
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					}
					groupAdapter.setmList(mGroupContactsMap, groupPositionList2);
					listGroup.setAdapter(groupAdapter);

					//记录checkbox状态
					int groupSize = groupPositionList2.size();
					for (int p = 0; p < groupSize; p++) {
						List<ContactEntity> list = mGroupContactsMap.get(groupPositionList2.get(p));
						int totalCheckSize = 0;
						boolean hasCheck = false;
						for (int q = 0; q < list.size(); q++) {
							ContactEntity c = list.get(q);
							if (c.isSelect()) {
								totalCheckSize++;
								hasCheck = true;
							}
						}
						boolean isNeedCheck = (totalCheckSize == list.size());
						// Same checkbox pass as in onPageSelected: cbStatus holds the all-selected
						// flag, and setGroupSelect runs only for groups with a selection.
						groupAdapter.cbStatus[p] = isNeedCheck;

						if (hasCheck) {
							groupAdapter.setGroupSelect(p, hasCheck);
						}
					}
					// The empty check uses mPhoneList because the group data is built from that
					// list.
					if(mPhoneList.isEmpty()) { // 所有联系人列表为空
						btnContainer.setVisibility(View.GONE);
                        noContactPromptLayout.setVisibility(View.VISIBLE);
                        noGroupContactPromptLayout.setVisibility(View.VISIBLE);
						groupListContainer.setVisibility(View.GONE);
					}
					else{
						btnContainer.setVisibility(View.VISIBLE);
                        noContactPromptLayout.setVisibility(View.GONE);
                        noGroupContactPromptLayout.setVisibility(View.GONE);
						groupListContainer.setVisibility(View.VISIBLE);
					}
					groupAdapter.notifyDataSetChanged();
				}
			}
        }
        else if(i == R.id.share_email_select_btn_confirm){
                if (selectedList.size() > 0) {

                    // shareNum -1 means no limit. Over the limit, phone mode shows how many to
                    // remove (a limit of 5 with 8 selected gives 3); other modes show a fixed
                    // message.
                    if (shareNum != -1 && selectedList.size() > shareNum) {
                        if (SHARE_SELECT_CONTACT_PHONE == type) {
                            showMsg(String.format(getString(R.string.share_num_overflow), selectedList.size()
                                            - shareNum));
                        } else {
                            showMsg(R.string.share_number_limit);
                        }

                    } else {
                        // Result extras: "names" always, plus "phones" in phone and SMS modes or
                        // "emails" in email mode.
                        Intent intent = new Intent();
                        ArrayList<String> newNames = new ArrayList<String>();
                        ArrayList<String> newPhones = new ArrayList<String>();
                        ArrayList<String> newEmails = new ArrayList<String>();
						// Lists are filled in selectedList order, so index i of "names" pairs with
						// index i of "phones" or "emails".
						for (ContactEntity c : selectedList) {
                            newNames.add(c.getDisplayName());
                            if (SHARE_SELECT_CONTACT_PHONE == type ||
                                SHARE_SELECT_CONTACT_MESSAGE == type) {
								newPhones.add(c.getPhoneNumber());
                            }
                            else if(SHARE_SELECT_CONTACT_EMAIL == type){
								newEmails.add(c.getLocaleMail());
                            }
                        }
                        intent.putStringArrayListExtra("names", newNames);
                        if (SHARE_SELECT_CONTACT_PHONE == type ||
                            SHARE_SELECT_CONTACT_MESSAGE == type) {
                            intent.putStringArrayListExtra("phones", newPhones);
                        }
                        else if(SHARE_SELECT_CONTACT_EMAIL == type){
                            intent.putStringArrayListExtra("emails", newEmails);
                        }
                        setResult(RESULT_OK, intent);
                        finish();

                    }

                } else {
                // Confirming with nothing ticked shows a prompt and keeps the screen open.
                showMsg(R.string.email_share_select_none_contact_error);
            }
        }
        else if(i == R.id.share_email_select_btn_cancel){
                finish();
        }
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

	/**
	 * Item clicks on the two lists only feed the analytics hooks; selection is handled by the
	 * child click listeners.
	 */
	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		NBSActionInstrumentation.onItemClickEnter(view, i, this);
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
	}

	/**
	 * Stops both workers before closing: stopGetContact ends the cursor loops, and clearing
	 * searchThreadStatus ends the search thread's outer loop.
	 */
	@Override
	public void finish()
	{
		stopGetContact = true;
		searchThreadStatus = false;
        LogUtil.d(TAG, "search Thread finish!");
		super.finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount){
			}

	/**
	 * When a list stops scrolling, pending image requests are cancelled and that list's adapter is
	 * refreshed so the visible rows redraw.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ImageUtils.cancelRequest();
			if (view == listAll) {
				listAdapter.notifyDataSetChanged();
			} else if (view == listGroup) {
				if (groupAdapter != null) {
					groupAdapter.notifyDataSetChanged();
				}
			}
			view.invalidate();
		}
	}

	/**
	 * Handles, on the UI thread, the messages posted by the worker threads and the resize
	 * listener; each case matches the code set where its message is posted.
	 */
	@Override
	protected void handleStateMessage(android.os.Message msg)
	{
		super.handleStateMessage(msg);
		switch (msg.what)
		{

		// Fills the lists from the loaded data and closes the first-load dialog.
		case 1342177288: // 刷新联系人列表
			notifyListData();
			readContactsDialog.dismiss();
			break;

        case 1342177306: // 后台设置联系人分组
            // Group assignment queries the provider again, so it runs on its own thread rather
            // than the UI thread.
            new Thread() {
                @Override
                public void run() {
                    setContactGroup();
                }
            }.start();
            break;

        case 1342177305: // 分组联系人已建立
        	// Marks groups ready. If the group tab is waiting on its loading dialog, this binds
        	// the group adapter, hides search and the all list, and shows the group list or the
        	// prompts.
        	setGroupFinish = true;
			if(null != setGroupDialog && setGroupDialog.isShowing()){
				setGroupDialog.dismiss();
                if (groupAdapter == null) {
                    groupAdapter = new GroupContactsExpandableListAdapter(ShareContactSelectActivity.this, listGroup,
                            type, callback);
                }
				searchEdit.setText("");
				if (isSoftInputShow) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				}
                searchContainer.setVisibility(View.GONE);
				listAll.setVisibility(View.GONE);
                groupAdapter.setmList(mGroupContactsMap, groupPositionList2);
                listGroup.setAdapter(groupAdapter);

				//记录checkbox状态
				int groupSize = groupPositionList2.size();
				for (int p = 0; p < groupSize; p++) {
					List<ContactEntity> list = mGroupContactsMap.get(groupPositionList2.get(p));
					int totalCheckSize = 0;
					boolean hasCheck = false;
					for (int q = 0; q < list.size(); q++) {
						ContactEntity c = list.get(q);
						if (c.isSelect()) {
							totalCheckSize++;
							hasCheck = true;
						}
					}
					boolean isNeedCheck = (totalCheckSize == list.size());
					groupAdapter.cbStatus[p] = isNeedCheck;

					if (hasCheck) {
						groupAdapter.setGroupSelect(p, hasCheck);
					}
				}
				if(mPhoneList.isEmpty()) { // 所有联系人列表为空
					btnContainer.setVisibility(View.GONE);
                    noContactPromptLayout.setVisibility(View.VISIBLE);
                    noGroupContactPromptLayout.setVisibility(View.VISIBLE);
					groupListContainer.setVisibility(View.GONE);
				}else{
					btnContainer.setVisibility(View.VISIBLE);
                    noContactPromptLayout.setVisibility(View.GONE);
                    noGroupContactPromptLayout.setVisibility(View.GONE);
					groupListContainer.setVisibility(View.VISIBLE);
				}
                groupAdapter.notifyDataSetChanged();
				currentTab = R.id.share_contact_tab_group;
				changeTab();
			}
			break;
		case 1342177309: // 搜索线程返回匹配结果
		    // The search thread sets matchList before posting. Results are shown only while the
		    // box still has text, so hits for a key cleared in the meantime stay hidden.
		    if (matchList == null) {
		        break;
		    }
		    if (matchList.size() == 0 && searchEdit.getText().length() > 0) {
                matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this,
                        matchList, type, (CharSequence) msg.obj);
                matchListView.setAdapter(matchAdapter);
                tvNoMatchContact.setVisibility(View.VISIBLE);
            } else if (matchList.size() != 0 && searchEdit.getText().length() > 0) {
                tvNoMatchContact.setVisibility(View.GONE);
                matchAdapter = new ShareMatchContactAdapter(ShareContactSelectActivity.this,
                        matchList, type, (CharSequence) msg.obj);
                matchListView.setAdapter(matchAdapter);
            }
			break;
		// arg1 0 means keyboard down: the buttons return if the box is empty and the mode's list
		// has contacts. arg1 1 hides the buttons. This case has no break and falls into default,
		// which only breaks.
		case 1342177304: { // 软键盘显示状态变化
			int arg1 = msg.arg1;
			if (arg1 == 0) {
				isSoftInputShow = false;
				if (searchEdit.getText().length() == 0) {
					if (SHARE_SELECT_CONTACT_PHONE == type || SHARE_SELECT_CONTACT_MESSAGE == type ) {
						if (mPhoneList.size() == 0) {

							btnContainer.setVisibility(View.GONE);
						} else {
							btnContainer.setVisibility(View.VISIBLE);
						}
                    } else {
                        if (mEmailList.size() == 0 && SHARE_SELECT_CONTACT_EMAIL == type) {
							btnContainer.setVisibility(View.GONE);
                        } else {
							btnContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (arg1 == 1) {
				isSoftInputShow = true;
				btnContainer.setVisibility(View.GONE);
			}
		}
		default:
			break;
		}
	}

	/**
	 * Used when the loading dialog is cancelled: inside a parent activity the whole task moves to
	 * the background; otherwise the screen closes.
	 */
	protected void viewBack()
	{
		// 有父Activity时退到后台，否则直接finish
		Activity parentActivity = getParent();
		if (parentActivity != null) {
			parentActivity.moveTaskToBack(true);
		} else {
			finish();
		}
	}

	/**
	 * Back with text in the search box clears the search and is consumed; otherwise normal back
	 * handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ShareContactSelectActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK && event
				.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getText().length() != 0) { // 按下的如果是返回键.
			searchEdit.setText("");
            tvNoMatchContact.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Long-lived worker that drains the key queue in order. For each key it picks candidates,
	 * scores them by match tier, sorts, caches and posts the result, then removes the key from
	 * both queues. It keeps polling while searchThreadStatus is true.
	 */
	private Thread searchThread = new Thread() {
		public void run() {
			while (searchThreadStatus) {
				// The inner loop handles queued keys one at a time; the outer loop re-checks the
				// flag whenever the queue is empty.
				while (searchKeyList.size() != 0) {
					String searchKey = searchKeyList.get(0);
					String beforeKey = beforeKeyList.get(0);
					List<ContactEntity> contacts = null;

					List<ContactEntity> searchResultList = new ArrayList<>();
					// If the shorter key beforeKey has a cached result, the search narrows to that
					// result. If beforeKey and the key have equal length, which happens when
					// spaces were stripped ("a b" gives key "ab" with beforeKey "a "), the full
					// list is used instead. With no cached result, the mode's full list is
					// searched.
					if (!beforeKey.equals("") && (matchMap.get(beforeKey) != null || tempMatchMap.get(beforeKey) != null)) {
						if (beforeKey.length() == searchKey.length()) {
							if (type == SHARE_SELECT_CONTACT_PHONE || type == SHARE_SELECT_CONTACT_MESSAGE) {
								contacts = mPhoneList;
							} else if (type == SHARE_SELECT_CONTACT_EMAIL) {
								contacts = mEmailList;
							}
						} else {
							// Narrowing prefers the single-letter cache over the per-session
							// cache.
							if (matchMap.get(beforeKey) != null) {
								contacts = matchMap.get(beforeKey);
							} else {
								if (tempMatchMap.get(beforeKey) != null) {
									contacts = tempMatchMap.get(beforeKey);
								}
							}
						}
					} else { // 首次进入
						if (type == SHARE_SELECT_CONTACT_PHONE || type == SHARE_SELECT_CONTACT_MESSAGE) {
							contacts = mPhoneList;
						} else if (type == SHARE_SELECT_CONTACT_EMAIL) {
							contacts = mEmailList;
						}
					}
					// Weight and match type are reset on every candidate, because entities are
					// shared between searches and would otherwise keep old scores.
					if (contacts != null) {
						for (ContactEntity c : contacts) {
							c.initWeight();
							c.initMatchType();
						}
					}
					if (type == SHARE_SELECT_CONTACT_PHONE || type == SHARE_SELECT_CONTACT_MESSAGE) {
						for (ContactEntity c : contacts) {
							// Tiers are tried in order and the first hit wins: pinyin initials
							// contain the key (weight 40); full pinyin matches at a syllable start
							// (20); the phone number contains it (10); the Chinese name contains
							// it (5). Match type is 1 for exact, 2 for prefix, 3 for elsewhere.
							// Contacts whose number is already chosen are skipped.
							String enFistKey = c.getJianPin().toUpperCase();
							if (enFistKey.toUpperCase().contains(searchKey.toString().toUpperCase()) &&
                                    !haveSelectedList.contains(c.getPhoneNumber()) && !searchResultList.contains(
																											 c)) { // 简拼
								// Example: for initials "ZS", key "zs" gives weight 40 with type
								// 1, and key "z" gives weight 40 with type 2.
								c.setWeight(40);
								if (enFistKey.equals(searchKey.toString().toUpperCase())) {
									c.setMatchType(1);
								} else if (enFistKey.indexOf(searchKey.toString().toUpperCase()) == 0) {
									c.setMatchType(2);
								} else {
									c.setMatchType(3);
								}
                                searchResultList.add(c);
								continue;
							}
							// 全拼
                            if (checkQuanPinMatch(c, searchKey) && !haveSelectedList.contains(c.getPhoneNumber()) &&
                                !searchResultList.contains(c)) {
								// Full-pinyin hit, reached only when the initials missed; a
								// contact reaching the number or name tiers has matched neither.
								c.setWeight(20);
								if (c.getQuanPin().toUpperCase().equals(searchKey.toString().toUpperCase())) {
									c.setMatchType(1);
								} else if (c.getQuanPin().toUpperCase().indexOf(searchKey.toString().toUpperCase()) == 0) {
									c.setMatchType(2);
								} else {
									c.setMatchType(3);
								}
                                searchResultList.add(c);
							} else {
								// 电话号码匹配
                                if (c.getPhoneNumber().contains(searchKey) && !haveSelectedList.contains(c.getPhoneNumber()) &&
                                    !searchResultList.contains(c)) {
									c.setWeight(10);
									// For a left match the compare number is the whole number. For
									// an inner match it is the suffix from the hit: key "0013" in
									// "13800138000" gives "00138000".
									if (c.getPhoneNumber().equals(searchKey)) {
										c.setMatchType(1);
									} else if (c.getPhoneNumber().indexOf(searchKey.toString()) == 0) { // 左匹配
										c.setMatchType(2);
										c.setCompareNumber(c.getPhoneNumber());
									} else {
										// 右匹配
										c.setMatchType(3);
										c.setCompareNumber(c.getPhoneNumber().substring(c.getPhoneNumber()
                                                                                                .indexOf
                                                                                                 (searchKey.toString
                                                                                                 ())));
									}
                                    searchResultList.add(c);
								} else {
									// 中文匹配
                                    if (checkNameContains(c.getDisplayName().replaceAll(" ", ""), searchKey) && !haveSelectedList.contains(
                                            c.getPhoneNumber()) && !searchResultList.contains(c)) {
										// Name tier on the space-stripped name. Typing the name's
										// first character is a prefix hit (type 2); a later
										// character alone is type 3.
										c.setWeight(5);
										if (c.getDisplayName().equals(searchKey)) {
											c.setMatchType(1);
										} else if(c.getDisplayName().indexOf(searchKey.toString()) == 0){ // 匹配到下标为0，则为左匹配
											c.setMatchType(2);
										}
										else{
                                            c.setMatchType(3);
										}
                                        searchResultList.add(c);
									}
								}
							}
						}
					} else if (type == SHARE_SELECT_CONTACT_EMAIL) { // 邮箱
						// Email mode uses the same tiers and weights, with the email address in
						// place of the phone number.
						for (ContactEntity c : contacts) {
							String enFistKey = c.getJianPin().toUpperCase();
							if (enFistKey.toUpperCase().contains(searchKey.toString().toUpperCase()) &&
                                    !haveSelectedList.contains(c.getPhoneNumber()) && !searchResultList.contains(
																											 c)) { // 简拼
								c.setWeight(40);
								if (enFistKey.equals(searchKey.toString().toUpperCase())) {
									c.setMatchType(1);
								} else if (enFistKey.indexOf(searchKey.toString().toUpperCase()) == 0) {
									c.setMatchType(2);
								} else {
									c.setMatchType(3);
								}
                                searchResultList.add(c);
								continue;
							}
							if (checkQuanPinMatch(c, searchKey) && !haveSelectedList.contains(c.getPhoneNumber()) &&
                                !searchResultList.contains(c)) { // 全拼
								c.setWeight(20);
								if (c.getQuanPin().toUpperCase().equals(searchKey.toString().toUpperCase())) {
									c.setMatchType(1);
								} else if (c.getQuanPin().toUpperCase().indexOf(searchKey.toString().toUpperCase()) == 0) {
									c.setMatchType(2);
								} else {
									c.setMatchType(3);
								}
                                searchResultList.add(c);
							} else {
								// 邮箱匹配
                                if (c.getLocaleMail().contains(searchKey) && !haveSelectedList.contains(c.getPhoneNumber()) &&
                                    !searchResultList.contains(c)) {
									c.setWeight(10);
									if (c.getLocaleMail().equals(searchKey)) {
										c.setMatchType(1);
									} else if (c.getLocaleMail().indexOf(searchKey.toString()) == 0) {
										c.setMatchType(2);
									} else {
										c.setMatchType(3);
									}
                                    searchResultList.add(c);
								} else {
									// 中文匹配
                                    if (checkNameContains(c.getDisplayName().replaceAll(" ", ""), searchKey) && !haveSelectedList.contains(
                                            c.getPhoneNumber()) && !searchResultList.contains(c)) {
										c.setWeight(5);
										if (c.getDisplayName().equals(searchKey)) {
											c.setMatchType(1);
										} else if(c.getDisplayName().indexOf(searchKey.toString()) == 0){
											c.setMatchType(2);
										}
										else{
											c.setMatchType(3);
										}
										searchResultList.add(c);
									}
								}
							}
						}
					}

					// Results are sorted by weight, then re-sorted with the number comparator in
					// phone and SMS modes. Collections.sort is stable, so entries equal under the
					// second comparator keep their weight order. An empty key yields no results.
					if (searchKey != null && searchKey.length() != 0) {
						Collections.sort(searchResultList, new ByWeightComparator());
						if (type == SHARE_SELECT_CONTACT_PHONE || type == SHARE_SELECT_CONTACT_MESSAGE) {
							Collections.sort(searchResultList, new ByNumberComparator());
						}
					} else {
						searchResultList.clear();
					}
					// Only single ASCII-letter keys go into the long-lived cache; every key goes
					// into the per-session cache.
					if (searchKey != null && searchKey.length() == 1 && ((searchKey.charAt(0) >= 'a' && searchKey.charAt(0) <= 'z') || (searchKey.charAt(0) >= 'A' && searchKey.charAt(0) <= 'Z'))) {
						matchMap.put(String.valueOf(searchKey),searchResultList);
					}
					tempMatchMap.put(String.valueOf(searchKey),searchResultList);
					matchList = searchResultList;
					android.os.Message msg = new android.os.Message();
					msg.obj = searchKey;
					// 通知界面刷新匹配结果
					msg.what = 1342177309;
					getHandler().sendMessage(msg);
					// Removing index 0 from both queues together keeps each key paired with its
					// beforeKey.
					searchKeyList.remove(0);
					beforeKeyList.remove(0);
					super.run();
				}
			}
		}
	};


	/**
	 * True when the full pinyin contains the key and its first occurrence starts at one of the
	 * positions in the contact's pinyin index list; it checks as many positions as the initials
	 * have letters. If the positions for "ZHANGSAN" are 0 and 5, "san" (at 5) passes and "ang" (at
	 * 2) fails.
	 */
	private boolean checkQuanPinMatch(ContactEntity c, CharSequence searchKey){
		if (c.getQuanPin().toUpperCase().contains(searchKey.toString().toUpperCase())) {
			String jianPin =  c.getJianPin();
			// 全拼匹配的起始位置须落在某个字拼音的开头
			for (int i = 0; i < jianPin.length(); i++) {
				if (c.getJianPinIndex().get(i) == c.getQuanPin().toUpperCase().indexOf(searchKey.toString().toUpperCase())) {
					return true;
				}
			}
			return false;
		}
		else{
			return false;
		}
	}
	/**
	 * True only when StringUtils.isCN accepts the name and the name contains the key as typed;
	 * callers pass the name with spaces removed.
	 */
	private boolean checkNameContains(String displayName,CharSequence searchKey){
		if (StringUtils.isCN(displayName) && displayName.contains(searchKey)) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Addresses already chosen before this screen opened, from the "address" extra; never null
	 * after onCreate.
	 */
	private ArrayList<String> haveSelectedList;
	/**
	 * Queues a key for the search thread. beforeKey is added first because the thread checks
	 * searchKeyList's size and then reads beforeKeyList, so the pair is complete whenever the key
	 * is visible.
	 */
	private void getMatchContactList(CharSequence src, String beforeKey) {
		// 加入队列，由搜索线程处理
		beforeKeyList.add(beforeKey);
		searchKeyList.add(src.toString());
	}

	/**
	 * Styles the two tab labels so the one matching currentTab looks pressed and the other looks
	 * normal.
	 */
	private void changeTab() {
        if (currentTab == R.id.share_contact_tab_all) {
            allContacts.setTextColor(getResources().getColor(R.color.white_normal));
            allContacts.setBackgroundResource(R.drawable.titlebar_bg_left_press);
            groupContacts.setTextColor(getResources().getColor(R.color.black_light));
            groupContacts.setBackgroundResource(R.drawable.titlebar_bg_right);
        } else if (currentTab == R.id.share_contact_tab_group) {
            allContacts.setTextColor(getResources().getColor(R.color.black_light));
            allContacts.setBackgroundResource(R.drawable.titlebar_bg_left);
            groupContacts.setTextColor(getResources().getColor(R.color.white_normal));
            groupContacts.setBackgroundResource(R.drawable.titlebar_bg_right_press);
        }
    }
	/**
	 * These lifecycle overrides only wrap the base calls with tracing instrumentation.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ShareContactSelectActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ShareContactSelectActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ShareContactSelectActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ShareContactSelectActivity.class.getName());
		super.onStop();
	}
}
