/*
 * Shows contacts that are complete duplicates, grouped by key, and merges all of them in one step.
 * The duplicate data arrives through PassValueUtil, and a background thread turns it into sorted
 * keys, per-key display lists and a flat mergeList. A handler message then shows the list.
 * Confirming the bottom button merges every entry of mergeList in the background. The handler then
 * reruns the duplicate search, moves on to the name-merge screen if name duplicates remain or to
 * the phone-merge screen if only phone duplicates remain, and closes this screen.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.NameSortComparator;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.adapter.contact.MergeSameAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 显示完全重复合并页面
 * 
 * 
 */
@NBSInstrumented
public class MergeSameActivity extends BasicActivity {

    public NBSTraceUnit _nbs_trace;

    private IContactsLogic mContactsLogic;

    private MergeSameAdapter mAdapter;
    private ListView mListView;

    /**
     * Flat list of contacts to merge; a contact appears once per raw id under its key, so its size
     * can exceed the number of groups.
     */
    private ArrayList<CapacityContact> mergeList = new ArrayList<CapacityContact>();
    /**
     * Keys in display order, sorted by NameSortComparator.
     */
    private ArrayList<String> nameList = new ArrayList<String>();
    /**
     * Maps each key to the rows the adapter shows for it: the contact repeated once per raw id,
     * plus once more.
     */
    private HashMap<String, ArrayList<CapacityContact>> nameMap = new HashMap<String, ArrayList<CapacityContact>>();

    private ConfirmDialog confirmDialog;
    private MCloudProgressDialog pDialog;

    /**
     * Maps each key to raw contact ids, read in onCreate; its keys drive sortContact, and the
     * whole map is passed to each merge call.
     */
    private HashMap<String, List<Long>> rawMap;
    /**
     * Maps each key to the contact shown for it; its size is the count in the title.
     */
    private HashMap<String, CapacityContact> capacityMap;

    private TextView mTitle;

    /**
     * Last count written to the title.
     */
    private int same_number;

    private static final String ALL_SAME = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MergeSameActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_same);
        initView();

        // Both maps must be in PassValueUtil before this screen starts, since sortContact and
        // onResume read them directly.
        capacityMap = (HashMap<String, CapacityContact>) PassValueUtil.getValue("completeDuplicationData");
        rawMap = (HashMap<String, List<Long>>) PassValueUtil.getValue("completeDuplicationRawIdData");

        initDialog();

        sortContact();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reruns the duplicate search after a merge; its result decides which screen comes next.
     */
    private void check() {
        pDialog.setProgressTip(getString(R.string.contacts_merge_find_finding));
        pDialog.show();
        mContactsLogic.setMergeListener(new MergerContactsManager.OnProcessCompletedListener() {
            @Override
            public void OnProcessCompleted(HashMap<String, CapacityContact> capacityMap,
                    HashMap<String, List<Long>> rawIdMap, HashMap<String, List<SimpleRawContact>> nameMap,
                    HashMap<String, List<SimpleRawContact>> phoneMap, HashMap<Long, CapacityContact> capacityIdMap) {
                pDialog.dismiss();
                // goNameList clears the listener and closes this screen.
                goNameList(nameMap, phoneMap);
            }

            @Override
            public void OnProcessException(String msg, Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
                mContactsLogic.setMergeListener(null);
                finish();
            }
        });
        mContactsLogic.findDuplicate();
    }

    /**
     * Name duplicates take priority over phone duplicates; with neither, no screen is started, and
     * finish runs in all three cases.
     */
    private void goNameList(HashMap<String, List<SimpleRawContact>> nameMap, HashMap<String, List<SimpleRawContact>> phoneMap) {
        mContactsLogic.setMergeListener(null);
        Intent i = new Intent();
        if (nameMap.size() > 0) {

            i.setClass(this, MergeNameActivity.class);
            startActivity(i);
        } else if (phoneMap.size() > 0) {

            i.setClass(this, MergePhoneActivity.class);
            startActivity(i);

        }
        finish();
    }

    private void initDialog() {
        confirmDialog = new ConfirmDialog(this, R.style.dialog);
        // The callback is set once here, so every confirmation merges the whole of mergeList.
        confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                mergeSame();
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog.setText(getString(R.string.contacts_merge_same_confirm));
        // Shown at once and dismissed when sortContact posts its result.
        pDialog = new MCloudProgressDialog(this, getString(R.string.contacts_merge_sort_loading), false);
        pDialog.show();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.merge_list);
        mListView.setDividerHeight(0);
        findViewById(R.id.merge_bottom_btn).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MergeSameActivity.class.getName());
        super.onResume();
        // The title is refreshed on every resume from capacityMap, which onCreate has set by then.
        setUpdataTitle();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Merges each mergeList entry in order on a background thread, then posts the message that
     * makes handleStateMessage run check.
     */
    private void mergeSame() {
        pDialog.setProgressTip(getString(R.string.contacts_merge_merge_loading));
        pDialog.show();
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < mergeList.size(); i++) {

                    // rawMap goes with every call; a contact with two raw ids is in mergeList
                    // twice, so it is passed twice.
                    mContactsLogic.mergeCompletedDuplicate(mergeList.get(i), rawMap);
                    LogUtil.d(TAG, "下在合并完全重复的联系人" + i);
                }
                sendEmptyMessage(1342177312);
            }
        });

        // Recorded right after the thread starts; count is mergeList.size(), so groups with 2 and
        // 1 raw ids give "type:1;count:3".
        RecordPackage rp = RecordPackageUtils.getInstance().get("30300213");
        rp.builder().setDefault(this).setOther(String.format("type:%s;count:%d", ALL_SAME, mergeList.size()));
        rp.finish(true);
    }

    private void setListView() {
        mAdapter = new MergeSameAdapter(this, nameList, nameMap);
        mListView.setAdapter(mAdapter);
        // Divider height becomes 2 here, after initView had set it to 0.
        mListView.setDividerHeight(2);
    }

    private void setUpdataTitle() {
        same_number = capacityMap.size();
        SpannableString ss = new SpannableString(getString(R.string.contacts_merge_find) + same_number
                + getString(R.string.contacts_merge_same_title));
        mTitle.setText(ss);
    }

    /**
     * Builds the display data off the UI thread. For a key with 2 raw ids, nameMap gets a list
     * holding the same contact 3 times and mergeList gets it twice. Each contact also gets the
     * first id from a random head set for its avatar.
     */
    private void sortContact() {
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {

                for (String key : rawMap.keySet()) {

                    int size = rawMap.get(key).size();
                    ArrayList<CapacityContact> temp = new ArrayList<CapacityContact>();

                    // Relies on capacityMap having an entry for every key in rawMap.
                    CapacityContact contact = capacityMap.get(key);
                    int headId = ContactUtil.getRandomHead()[0];
                    contact.setHasPhoto(headId);

                    for (int i = 0; i < size; i++) {
                        temp.add(contact);
                        mergeList.add(contact);
                    }
                    temp.add(contact);
                    nameList.add(key);
                    nameMap.put(key, temp);
                }
                // Keys are sorted only after all are added, then the list-ready message is posted.
                Collections.sort(nameList, new NameSortComparator(MergeSameActivity.this));
                sendEmptyMessage(1342177311);
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The first code shows the built list; the second follows the merge and starts the
        // follow-up search.
        switch (msg.what) {
        case 1342177311:
            pDialog.dismiss();
            setListView();
            break;
        case 1342177312:
            pDialog.dismiss();
            check();
            break;
        }
    }

    @Override
    protected void initLogics() {
        mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {

        case R.id.btn_back:
            finish();
            break;
        case R.id.merge_bottom_btn:
            // Merging waits for confirmation in confirmDialog.
            confirmDialog.show();
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed too, so it is not left showing as the screen closes.
        super.onBackPressed();
        pDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MergeSameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MergeSameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MergeSameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MergeSameActivity.class.getName());
        super.onStop();
    }
}
