/*
 * Shows the phone's contacts as a list sorted by initial pinyin letter, with a side letter bar
 * that jumps to each group, and lets the user check up to ten contacts to return their phone
 * numbers to the calling screen. initView reads any existing album members from the intent,
 * attaches the adapter to an empty list, binds the title bar buttons and calls initData. initData
 * wires the side bar and item clicks, then starts a background task that loads the contact map;
 * when it finishes, names become sorted rows. Each click toggles a row and updates
 * mSelectedContacts, and the title bar's Done action is enabled only while that list is non-empty.
 */
package com.chinamobile.fakit.business.message.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.message.adapter.SortAdapter;
import com.chinamobile.fakit.business.message.adapter.SortModel;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.SideBar;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.conver.CharacterParser;
import com.chinamobile.fakit.common.util.conver.PinyinComparator;
import com.chinamobile.fakit.common.util.sys.ConstactUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人
 */
@NBSInstrumented
public class InvitePhoneNumActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private ListView sortlist;
    private TopTitleBar mTopBar;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Shared by reference with the adapter: rows are added and sorted in place and check flags are
     * set on its elements, so every updateListView call passes this same list.
     */
    private List<SortModel> SourceDateList = new ArrayList<SortModel>();

    /**
     * Contact name to phone number map, assigned on the background thread in ConstactAsyncTask and
     * read on the UI thread afterwards; null until that task has run.
     */
    private Map<String, String> callRecords;

    /**
     * Null when the intent has no such extra, in which case checkMemberList treats no number as an
     * existing member.
     */
    private ArrayList<CloudMember> mCloudMembers; // 相册成员
    /**
     * Phone numbers with spaces removed, in the order they were checked; the click handler keeps
     * this to at most ten entries.
     */
    private List<String> mSelectedContacts; // 勾选手机联系人


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_invite_phone_num;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopBar = findViewById(R.id.selecte_contacts_title_bar);

        sortlist = findViewById(R.id.sortlist);
        dialog = findViewById(R.id.dialog);
        sideBar = findViewById(R.id.sidebar);

        Intent intent = getIntent();
        if (intent != null) {
            mCloudMembers = (ArrayList<CloudMember>) intent.getSerializableExtra("album_photo_member");
        }

        mSelectedContacts = new ArrayList<String>();

        // The list is still empty here; rows appear only after ConstactAsyncTask finishes, so no
        // item clicks can happen before callRecords is set.
        adapter = new SortAdapter(this, SourceDateList);
        sortlist.setAdapter(adapter);

        // Done starts disabled because nothing is selected yet; the click handler turns it on and
        // off later.
        mTopBar.setRightTextActivate(false);
        mTopBar.setRightTextClickable(false);

        bindListener();

        initData();
    }

    /**
     * 添加监听处理
     */
    private void bindListener() {
        //头部点击事件
        mTopBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The back arrow finishes without setResult, so the caller receives the default
                // cancelled result and no numbers.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //关闭联系人页面
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 完成添加手机联系人
        mTopBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // mSelectedContacts is an ArrayList, so the cast to Serializable holds; the caller
                // reads the numbers under contacts_list with RESULT_OK.
                Intent intent = new Intent().putExtra("contacts_list", (Serializable) mSelectedContacts);
                setResult(RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 填充数据
     */
    private List<SortModel> filledData(String[] date) {
        // One row per name, in the order given; the caller sorts them afterwards.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Only the first letter of the converted string decides the group, for example a name
            // whose pinyin starts with "zh" lands under "Z", while one whose first character is
            // not A to Z after uppercasing lands under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 非字母开头的归入 "#"
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void initData() {

        // The parser and comparator must exist before the task starts, because onPostExecute uses
        // both.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortlist.setSelection(position);
                }
            }
        });

        sortlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                String selectName = ((SortModel) adapter.getItem(position)).getName();
                // Spaces are stripped so that "123 456" becomes "123456", the same form stored in
                // mSelectedContacts and compared with member accounts.
                String phoneNum = getCallRecords().get(selectName).replace(" ", "");
                SortModel checkSortModel = SourceDateList.get(position);

                // Unchecking is always allowed; checking needs fewer than ten selected and a
                // number that is not already an album member, for example with ten selected an
                // eleventh tap only shows the limit toast and leaves the row unchecked.
                if (checkSortModel.isChecked()) {    // 已勾选，取消勾选
                    checkSortModel.setChecked(false);
                    mSelectedContacts.remove(phoneNum);
                } else {
                    if (mSelectedContacts.size() < 10) {
                        if (!checkMemberList(phoneNum)) {
                            checkSortModel.setChecked(true);
                            mSelectedContacts.add(phoneNum);
                        } else {
                            ToastUtil.showInfo(InvitePhoneNumActivity.this, R.string.fasdk_modify_photo_album_there_need_add_album_members, Toast.LENGTH_LONG);
                        }

                    } else {
                        ToastUtil.showInfo(InvitePhoneNumActivity.this, "一次最多只能选择10人, 你可分批邀请哦", Toast.LENGTH_LONG);
                    }
                }

                // Re-evaluated after every click, so removing the last selection disables Done
                // again.
                if (mSelectedContacts.size() > 0) {
                    mTopBar.setRightTextActivate(true);
                    mTopBar.setRightTextClickable(true);
                } else {
                    mTopBar.setRightTextActivate(false);
                    mTopBar.setRightTextClickable(false);
                }

                // Check flags were changed on the shared list, so the adapter is refreshed to
                // redraw the checkboxes.
                adapter.updateListView(SourceDateList);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        // The argument is ignored by doInBackground.
        new ConstactAsyncTask().execute(0);

    }

    /**
     * Loads the contact map off the UI thread and builds the sorted rows back on it.
     */
    private class ConstactAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            callRecords = ConstactUtil.getSystemContactInfos(InvitePhoneNumActivity.this);
            // The result is always 1, so onPostExecute always fills the list.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                List<String> contacts = new ArrayList<String>();
                // Only the names are used for rows; numbers are looked up again from the map on
                // each click.
                for (String name : getCallRecords().keySet()) {
                    contacts.add(name);
                }
                String[] date = contacts.toArray(new String[]{});

                SourceDateList.addAll(filledData(date));

                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter.updateListView(SourceDateList);
            }
        }
    }


    /**
     * 判断该号码是否已是相册成员
     */
    private boolean checkMemberList(String commonAcount) {
        // Linear scan comparing each member's account string to the number; a null or empty member
        // list yields false.
        if (mCloudMembers != null && mCloudMembers.size() > 0) {
            for (int index = 0; index < mCloudMembers.size(); index++) {
                if (mCloudMembers.get(index).getCommonAccountInfo().getAccount().equals(commonAcount)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Map<String, String> getCallRecords() {
        return callRecords;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before and closes after super.onCreate, so the measured span includes the
        // base class's creation work; the other lifecycle overrides wrap their super calls the
        // same way.
        NBSTraceEngine.startTracing(InvitePhoneNumActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InvitePhoneNumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InvitePhoneNumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InvitePhoneNumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InvitePhoneNumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InvitePhoneNumActivity.class.getName());
        super.onStop();
    }

}
