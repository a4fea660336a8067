/*
 * Shows groups of contacts that share a phone number and lets the user merge one group at a time.
 * On create it builds the views and dialogs, then a background thread asks the contacts logic to
 * find duplicates. The phone-keyed result is copied into rawMap, and its keys are collected and
 * sorted into nameList on another thread. A handler message then builds the list. Choosing merge
 * on a row, after confirmation, merges that group in the background and sends back the new
 * contact's Uri, which removes the row and opens the merged contact. When that screen returns,
 * this one closes if no groups remain, otherwise it rebuilds the list.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.chinamobile.mcloud.client.ui.adapter.contact.MergeItemListener;
import com.chinamobile.mcloud.client.ui.adapter.contact.MergePartAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 电话联系人合并
 * 
 */
@NBSInstrumented
public class MergePhoneActivity extends BasicActivity {

    protected static final String TAG = "MergePhoneActivity";

    /**
     * Type code written into the usage record's "type:%s;count:%d" text for a phone-number merge.
     */
    private static final String PHONE_SAME = "3";

    public NBSTraceUnit _nbs_trace;

    /**
     * Phone keys of rawMap in display order; adapter rows map to it by position, so removing an
     * entry removes that row.
     */
    private ArrayList<String> nameList = new ArrayList<String>();
    /**
     * Maps each phone key to the raw contacts sharing it; it is a shallow copy of the duplicate
     * finder's phone map, so the lists are the finder's own.
     */
    private HashMap<String, List<SimpleRawContact>> rawMap;

    private MergePartAdapter adapter;
    private ListView mListView;
    private TextView mTitle;
    private MCloudProgressDialog pDialog;

    private ConfirmDialog confirmDialog;

    private IContactsLogic mContactsLogic;
    /**
     * Row callback handed to the adapter; it must exist before setListView builds the adapter,
     * which is why onCreate calls setListener before findData.
     */
    private MergeItemListener itemListener;

    /**
     * Request code for the opened contact; onActivityResult reacts only to this code.
     */
    private final int RCODE = 12;

    /**
     * Runs the duplicate search off the UI thread; the listener is registered before findDuplicate
     * so the completion callback is not missed.
     */
    private void findData() {
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {

                mContactsLogic.setMergeListener(new MergerContactsManager.OnProcessCompletedListener() {
                    @Override
                    public void OnProcessCompleted(HashMap<String, CapacityContact> capacityMap,
                            HashMap<String, List<Long>> rawIdMap, HashMap<String, List<SimpleRawContact>> nameMap,
                            HashMap<String, List<SimpleRawContact>> phoneMap,
                            HashMap<Long, CapacityContact> capacityIdMap) {
                        // Only the phone-keyed map is kept; the name, capacity and id maps from
                        // the same search are ignored on this screen.
                        rawMap = (HashMap<String, List<SimpleRawContact>>) phoneMap.clone();
                        sortContact();
                        // Clearing the listener stops later searches on the shared contacts logic
                        // from calling back into this screen.
                        mContactsLogic.setMergeListener(null);
                    }

                    @Override
                    public void OnProcessException(String msg, Exception e) {
                        e.printStackTrace();
                        // pDialog exists here because onCreate runs initDialog before findData.
                        pDialog.dismiss();
                        finish();
                    }
                });
                mContactsLogic.findDuplicate();
            }
        });
    }

    private void initDialog() {
        confirmDialog = new ConfirmDialog(this, R.style.dialog);
        confirmDialog.setText(getString(R.string.contacts_merge_phone_confirm));
        pDialog = new MCloudProgressDialog(this, getString(R.string.contacts_merge_sort_loading), true);
        // The progress dialog stays up until the sorted list is ready.
        pDialog.show();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.merge_list);
        mListView.setDividerHeight(0);
        TextView mTip = (TextView) findViewById(R.id.merge_list_tip);
        mTip.setText(R.string.contacts_merge_phone_title);
        findViewById(R.id.merge_bottom_btn).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Merges one group in the background and reports back through the message handler; position is
     * the row index, carried in arg1 so the row can be removed once the merge ends.
     */
    private void mergePhone(final List<SimpleRawContact> rawList, final int position) {
        pDialog.setProgressTip(getString(R.string.contacts_merge_merge_loading));
        pDialog.show();
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                Uri id;
                // With no groups at all, nothing is merged and a null Uri is sent.
                if (!rawMap.keySet().isEmpty()) {
                    id = mContactsLogic.mergerDuplicateContactReturnUri(rawList);

                } else {
                    id = null;
                }
                Message msg = Message.obtain();
                // Same code that handleStateMessage treats as the end of a merge.
                msg.what = 1342177312;
                msg.obj = id;
                msg.arg1 = position;
                sendMessage(msg);
            }
        });

        // The usage record is written as soon as the thread starts, not after the merge; for a
        // group of two contacts the extra text is "type:3;count:2".
        RecordPackage rp = RecordPackageUtils.getInstance().get("30300213");
        rp.builder().setDefault(this).setOther(String.format("type:%s;count:%d", PHONE_SAME, rawList.size()));
        rp.finish(true);
    }

    /**
     * Rebuilds the adapter from nameList and rawMap and refreshes the title count, so it is also
     * the way to redraw after rows are removed.
     */
    private void setListView() {
        adapter = new MergePartAdapter(this, nameList, rawMap, itemListener);
        mListView.setAdapter(adapter);
        setUpdataPhoneTitle(nameList.size());
    }

    private void setListener() {
        // onMerge asks for confirmation first; the dialog's callback is replaced on each tap so
        // submit merges the group just tapped. Checkbox changes are ignored on this screen.
        itemListener = new MergeItemListener() {

            @Override
            public void onMerge(final List<SimpleRawContact> rawList, final int position) {

                confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void submit() {

                        mergePhone(rawList, position);

                    }

                    @Override
                    public void cancel() {

                    }
                });

                confirmDialog.show();

            }

            @Override
            public void onCheck(SimpleRawContact contact, boolean checked) {

            }
        };
    }

    /**
     * The title is the find text, the count, then the phone title text; with 4 groups the number 4
     * sits between the two strings.
     */
    private void setUpdataPhoneTitle(int count) {
        SpannableString ss = new SpannableString(getString(R.string.contacts_merge_find) + count
                + getString(R.string.contacts_merge_phone_title));
        mTitle.setText(ss);
    }

    /**
     * Fills nameList from rawMap's keys on a background thread. Each contact gets the first id
     * from a random head set for its avatar. The names are then sorted with NameSortComparator,
     * and the message that shows the list is posted.
     */
    private void sortContact() {
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                for (String key : rawMap.keySet()) {
                    nameList.add(key);
                    List<SimpleRawContact> value = rawMap.get(key);
                    for (SimpleRawContact contact : value) {
                        int headId = ContactUtil.getRandomHead()[0];
                        contact.setHasPhoto(headId);
                    }
                }
                Collections.sort(nameList, new NameSortComparator(MergePhoneActivity.this));
                sendEmptyMessage(1342177311);
            }
        });
    }

    /**
     * The first code shows the sorted list; the second finishes a merge.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
        case 1342177311:
            pDialog.dismiss();
            setListView();
            break;
        case 1342177312:
            int position = msg.arg1;
            // The guard skips removal when the list is empty; position comes from the adapter row
            // that asked for the merge.
            if (nameList != null && nameList.size() > 0) {
                nameList.remove(position);
                adapter.notifyDataSetChanged();
            }
            pDialog.dismiss();
            Uri i = (Uri) msg.obj;

            // Opens the merged contact; its return lands in onActivityResult under RCODE.
            Intent intent = ActivityUtil.getEditContact(this, i);
            LogUtil.i(TAG, "i :" + intent);
            String model = Build.MODEL;
            // These devices open the contact view instead of the editor
            if ("HUAWEI NXT-AL10".equalsIgnoreCase(model) || "HUAWEI NXT-DL00".equalsIgnoreCase(model)
                    || "HUAWEI NXT-TL00".equalsIgnoreCase(model) || "HUAWEI NXT-CL00".equalsIgnoreCase(model)) {
                intent = ActivityUtil.getViewContact(this, i);
            }
            startActivityForResult(intent, RCODE);

            break;
        }
    }

    @Override
    protected void initLogics() {
        mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the user leaves the merged contact, an empty list closes the screen; otherwise the
        // list and count are rebuilt.
        if (requestCode == RCODE) {
            if (nameList.size() == 0) {
                finish();
            } else {
                setListView();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons simply close the screen; the enter and exit calls bracket the handling for
        // click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {

        case R.id.btn_back:
            finish();
            break;
        case R.id.merge_bottom_btn:
            finish();
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MergePhoneActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_name);
        initView();
        initDialog();
        setListener();
        findData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MergePhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MergePhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MergePhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MergePhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MergePhoneActivity.class.getName());
        super.onStop();
    }
}
