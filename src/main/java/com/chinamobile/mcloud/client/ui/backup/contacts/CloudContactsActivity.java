/*
 * Shows the user's cloud-stored contacts as an expandable list grouped by first pinyin letter,
 * with a letter bar that jumps to a group. onCreate builds the views, gets the contacts logic,
 * and, if a previously saved cloud count is positive, asks the logic to fetch that many contacts.
 * The logic answers through state messages to handleStateMessage, which sorts, renders through
 * showContactsList, saves the count, or shows the retry state. showContactsList groups the
 * contacts with createContactsMap into mContactsMap and groupPositionList; the adapter and the
 * child-click listener share those same two objects. showEmptey, showNetWorkError and
 * getContactFailed switch between the status layout and the list.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.ui.basic.view.ConfigurableLetterBar;
import com.chinamobile.mcloud.client.ui.basic.view.TouchView;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

@NBSInstrumented
public class CloudContactsActivity extends BasicActivity implements View.OnTouchListener {

    public NBSTraceUnit _nbs_trace;

    private TextView mTitle;

    private MyExpandableListView mListView;

    private CloudContactListAdapter listAdapter;

    /**
     * The last list read from the contacts logic; showContactsList replaces it on each render.
     */
    private List<ContactEntity> mContactsList = new ArrayList<ContactEntity>();

    /**
     * Shared by reference with the adapter through setList, and read again by onChildClick, so
     * both index the same data.
     */
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<>();

    /**
     * Group keys in display order; index 0 is the empty placeholder key that createContactsMap
     * adds.
     */
    private List<String> groupPositionList = new ArrayList<>();

    private CommonMultiStatusLayout mStatusLayout;

    private LinearLayout mNoticeLayout;

    /**
     * Sorted, distinct, upper-cased first letters used as the letter bar's entries.
     */
    protected TreeSet<String> firstWords;

    private ConfigurableLetterBar mLetterBar;

    private IContactsLogic mContactsLogic;

    /**
     * Comes from local config at start and is updated by the count message; a value of zero or
     * less shows the empty state and skips the fetch.
     */
    private int mCloudContactCount;

    /**
     * Config keys are prefixed with this number, so each account keeps its own stored counts.
     */
    private String phoneNumber = ConfigUtil.getPhoneNumber(this);

    /**
     * Adds an empty-key group with no contacts first, which the adapter draws invisibly and skips.
     * Each non-null contact then goes under its first pinyin character, and any character above
     * 'Z' is mapped to '#'. A key is added to groupPositionList the first time it is seen, so
     * group order follows input order, e.g. a 'b' contact lands in '#' while a 'B' contact gets
     * its own group.
     */
    private void createContactsMap(List<ContactEntity> mContactList) {

        //虚拟一个
        groupPositionList.add("");
        mContactsMap.put("" + "", new ArrayList<ContactEntity>());

        int len = mContactList.size();

        for (int i = 0; i < len; i++) {
            if (null != mContactList.get(i)) {
                char firstPinyin = '#';
                // Every code above 'Z', lowercase letters included, falls into the '#' group.
                if (mContactList.get(i).getFirstPinyin() > 'Z') {
                    firstPinyin = '#';
                } else {
                    firstPinyin = mContactList.get(i).getFirstPinyin();
                }

                if (mContactsMap.get("" + firstPinyin) == null) {
                    mContactsMap.put("" + firstPinyin, new ArrayList<ContactEntity>());
                    groupPositionList.add("" + firstPinyin);
                    mContactsMap.get("" + firstPinyin).add(mContactList.get(i));
                } else {
                    mContactsMap.get("" + firstPinyin).add(mContactList.get(i));

                }
            }
        }


    }

    /*
     * 获取联系人失败
     */
    private void getContactFailed() {
        // Shows the refresh status and hides the list and letter bar; unlike showNetWorkError, it
        // leaves the notice layout as it was.
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLetterBar.setVisibility(View.GONE);
    }

    private void initData() {

        mContactsList = new ArrayList<ContactEntity>();

        // Reads the count saved under this phone's key by the count message case in
        // handleStateMessage.
        mCloudContactCount = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        if (mCloudContactCount > 0) {
            if (!NetworkUtil.checkNetwork(this)) {

                showNetWorkError();


            }
            // The fetch is still asked for after the network error is shown; its result arrives
            // later in handleStateMessage.
            mContactsLogic.getCloudContacts(mCloudContactCount);
        } else {

            showEmptey();
        }

    }

    private void initListener() {

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the contact up through the same map and key list the adapter shows, so the
                // list view's positions match the data.
                ContactEntity mContactEntity = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);

                Log.d(TAG, "onChildClick: contact"+mContactEntity.toString());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen gets the whole contact as a Serializable extra under
                // "cloud_contact".
                bundle.putSerializable("cloud_contact", mContactEntity);
                intent.setClass(CloudContactsActivity.this, CloudContactDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });

        // The start, move and end of a letter-bar touch all scroll the list to the touched letter
        // in the same way.
        mLetterBar.setOnTouchLeterChangeListener(new TouchView.OnTouchLeterChangeListener() {

            @Override
            public void onTouchLeterStart(String leter) {

                jumpToSelected(leter);

            }

            @Override
            public void onTouchLeterMove(String leter) {

                jumpToSelected(leter);

            }

            @Override
            public void onTouchLeterEnd(String leter) {

                jumpToSelected(leter);

            }
        });
        // The retry button repeats initData's choice between fetching and showing the empty state,
        // but without the network check.
        mStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mCloudContactCount > 0) {
                    mContactsLogic.getCloudContacts(mCloudContactCount);
                } else {

                    showEmptey();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initLogic() {
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IContactsLogic.class);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.cloud_contact_title);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.gray_background));
        // The back button goes to this activity's onClick, which finishes it.
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mNoticeLayout = (LinearLayout) findViewById(R.id.ll_cloud_contact_notice);

        mStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.status_layout);
        // The screen starts in the loading status; later the list, empty or error helpers set what
        // is visible.
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        mStatusLayout.setVisibility(View.VISIBLE);

        mListView = (MyExpandableListView) findViewById(R.id.lv_cloud_contact);
        mListView.setVerticalScrollBarEnabled(false);
        // onTouch returns false, so the list still handles its own scrolling and clicks.
        mListView.setOnTouchListener(CloudContactsActivity.this);

        mLetterBar = (ConfigurableLetterBar) findViewById(R.id.lb_cloud_contact);
    }

    /**
     * 跳转当前字母所指定的位置
     *
     * @param leter
     */
    private void jumpToSelected(String leter) {

        // Letter-bar entries are upper-cased first letters, while group keys map anything above
        // 'Z' to '#'; a letter with no matching key gives -1 and is ignored, and a found one such
        // as "A" at index 3 selects group 3.
        if (leter == null) {
            return;
        }

        if (listAdapter.getIndexPos(leter) != -1) {

            mListView.setSelectedGroup(listAdapter.getIndexPos(leter));
        }
    }

    private void showContactsList() {

        // Rereads the list from the logic, so any sorting done by the earlier message is reflected
        // here.
        mContactsList = mContactsLogic.getContactsList();

        if (mContactsList.size() > 0) {

            createContactsMap(mContactsList);
            // The adapter is made and bound only once; later renders reuse it through setList.
            if (listAdapter == null) {
                listAdapter = new CloudContactListAdapter(this, mListView);
                mListView.setAdapter(listAdapter);
            }
            // 设置置顶headerview
            View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_cloud_contact_group_item_layout, mListView, false);
            // The pinned header uses the same layout as group rows, so configureQQHeader can find
            // the letter view in it.
            mListView.setHeaderView(headerView);

            listAdapter.setList(mContactsMap, groupPositionList);

            listAdapter.notifyDataSetChanged();

            // Every group is expanded so all contacts show without tapping group headers.
            mListView.expandAllGroups();

            firstWords = new TreeSet<String>();
            ArrayList<String> strList = new ArrayList<>();
            for (ContactEntity contacts : mContactsList) {
                String firstword = "" + contacts.getFirstPinyin();
                // Locale.ENGLISH keeps the case mapping the same on every device locale, such as
                // Turkish, where 'i' upper-cases differently.
                firstWords.add(firstword.toUpperCase(Locale.ENGLISH));
            }
            // The TreeSet gives the bar sorted, unique letters, e.g. contacts starting with C, A
            // and C give [A, C].
            strList.addAll(firstWords);
            mLetterBar.setWords(strList);
            mListView.setVisibility(View.VISIBLE);
            mLetterBar.setVisibility(View.VISIBLE);

            mStatusLayout.setVisibility(View.GONE);
            mNoticeLayout.setVisibility(View.VISIBLE);
        } else {

            showEmptey();
        }

    }

    private void showEmptey() {

        // Empty state with its image and prompt; the list, letter bar and notice are all hidden.
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        mStatusLayout.setEmptyImageResource(R.drawable.empty_address_img);
        mStatusLayout.setEmptyText(getString(R.string.cloud_contact_without_contact_prompt));
        mStatusLayout.setEmptyTextVisible(View.VISIBLE);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLetterBar.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);
    }

    private void showNetWorkError() {
        // Same as getContactFailed, but also hides the notice layout.
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLetterBar.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);
    }


    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first, then this screen reacts to its own codes.
        super.handleStateMessage(msg);
        switch (msg.what) {
            // 排序联系人
            case 1342177289:
                // Hands the logic its current list to sort; nothing is redrawn until the show
                // message arrives.
                List<ContactEntity> list = mContactsLogic.getContactsList();
                //pinyin sort
                mContactsLogic.sortContacts(list);
                break;
            // 显示联系人列表
            case 1342177288:
                showContactsList();
                break;
            // 云端联系人数量
            case 1342177284:
                // Negative counts are ignored; a valid one is saved under the phone-prefixed key
                // that initData and ContactAutoBackupManager read.
                if (msg.arg1 >= 0) {
                    mCloudContactCount = msg.arg1;

                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", mCloudContactCount);

                }
                break;
            // 获取联系人失败
            case 1342177290:

                getContactFailed();
                break;
            default:
                break;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class sees the click first; here only the back button is handled, by finishing.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CloudContactsActivity.class.getName());
        super.onCreate(savedInstanceState);
        // initView must run before initData, which may call showNetWorkError or showEmptey on
        // those views, and initLogic must run before initData, which uses mContactsLogic.
        setContentView(R.layout.activity_cloud_contacts_layout);
        initView();
        initLogic();
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        // Each lifecycle override only adds tracing calls around the super call.
        NBSAppInstrumentation.activityResumeBeginIns(CloudContactsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // 点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudContactsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudContactsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudContactsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudContactsActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list keeps its normal behaviour.
        return false;
    }

}
