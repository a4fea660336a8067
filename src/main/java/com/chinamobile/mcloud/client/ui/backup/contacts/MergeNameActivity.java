/*
 * Shows groups of contacts that share a name and merges one group at a time at the user's request.
 * On create it opens a progress dialog and asks the contacts logic to find duplicates. When the
 * search completes, the name and phone group maps are copied, and the name keys are sorted on a
 * worker thread. A state message then builds the list. Confirming a group runs the merge on
 * another thread, removes the group from the list and opens the merged contact for editing. After
 * that screen returns, the search runs again if no names remain; with no name groups left, the
 * user moves to the phone-merge screen or the activity closes.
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
import java.util.Iterator;
import java.util.List;

/**
 * 合并同名联系人界面
 * 
 */
@NBSInstrumented
public class MergeNameActivity extends BasicActivity {
	protected static final String TAG = "MergeNameActivity";
	/**
	 * Written as the type field of the recorded merge event, e.g. "type:2;count:3".
	 */
	private static final String NAME_SAME = "2";

	public NBSTraceUnit _nbs_trace;

	private ListView mListView;
	private TextView mTitle;

	private IContactsLogic mContactsLogic;

	private MergePartAdapter adapter;

	/**
	 * Sorted group keys shown by the adapter; a row position is also an index into this list when
	 * a merged group is removed.
	 */
	private ArrayList<String> nameList = null;

	/**
	 * Groups keyed by shared name; phonesMap holds groups found by the same search for the
	 * phone-merge screen.
	 */
	private HashMap<String, List<SimpleRawContact>> namesMap;
	private HashMap<String, List<SimpleRawContact>> phonesMap;

	private MergeItemListener itemListener;

	private MCloudProgressDialog pDialog;

	/**
	 * Request code that lets onActivityResult recognise the return from the contact edit or view
	 * screen.
	 */
	private final int RCODE = 0x0b;

	private ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MergeNameActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_name);

		initView();

		initDialog();

		setListener();

		// Starts the duplicate search; the progress dialog opened by initDialog stays up until a
		// result or an error arrives.
		goPhone();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void initLogics() {
		mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
	}

	private void goPhone() {
		mContactsLogic.setMergeListener(new MergerContactsManager.OnProcessCompletedListener() {

			@Override
			public void OnProcessCompleted(HashMap<String, CapacityContact> sourceMap,
					HashMap<String, List<Long>> idsMap, HashMap<String, List<SimpleRawContact>> nameMap,
					HashMap<String, List<SimpleRawContact>> phoneMap, HashMap<Long, CapacityContact> sourcePhoneMap) {

				// HashMap.clone is shallow: the maps are new but the contact lists inside are the
				// same objects the search returned.
				MergeNameActivity.this.phonesMap = (HashMap<String, List<SimpleRawContact>>) phoneMap.clone();
				MergeNameActivity.this.namesMap = (HashMap<String, List<SimpleRawContact>>) nameMap.clone();

				goNameList(namesMap, phonesMap);
			}

			@Override
			public void OnProcessException(String s, Exception e) {
				e.printStackTrace();
				pDialog.dismiss();
				finish();
			}
		});

		mContactsLogic.findDuplicate();
	};

	/**
	 * Picks one of three paths: sort and list the name groups, move to the phone-merge screen when
	 * only phone groups exist, or finish when both maps are empty.
	 */
	private void goNameList(HashMap<String, List<SimpleRawContact>> namesMap,
			HashMap<String, List<SimpleRawContact>> phonesMap) {
		if (namesMap.size() > 0) {
			sortContact();
		} else {
			pDialog.dismiss();
			// For example 0 name groups and 4 phone groups opens MergePhoneActivity and closes
			// this screen.
			if (namesMap.size() == 0 && phonesMap.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(MergeNameActivity.this, MergePhoneActivity.class);
				startActivity(intent);
				finish();
			} else {
				if (namesMap.size() == 0 && phonesMap.size() == 0) {
					finish();
				}
			}
		}
	}

	private void setListener() {
		itemListener = new MergeItemListener() {

			@Override
			public void onCheck(SimpleRawContact contact, boolean isCheck) {
			}

			@Override
			public void onMerge(final List<SimpleRawContact> rawList, final int position) {
				// The confirm dialog is shared, so each tap replaces its callback with one bound
				// to the tapped group and position.
				confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

					@Override
					public void cancel() {
					}

					@Override
					public void submit() {
						mergeName(rawList, position);
					}
				});

				confirmDialog.show();

			}

		};
	}

	/**
	 * Fills nameList and each group's contacts off the main thread, then posts a state message so
	 * the list is built on the UI side.
	 */
	private void sortContact() {
		nameList = new ArrayList<String>();
		if (nameList.size() > 0) {
			nameList = null;
		}

		ThreadRunner.runInNewThread(new Runnable() {

			@Override
			public void run() {
				Iterator<String> names = namesMap.keySet().iterator();
				Iterator<SimpleRawContact> rawList;
				while (names.hasNext()) {
					String name = names.next();
					nameList.add(name);
					rawList = namesMap.get(name).iterator();
					while (rawList.hasNext()) {
						SimpleRawContact contacat = rawList.next();
						// Each contact in every group gets a value from ContactUtil.getRandomHead
						// before the adapter is created.
						int[] num = ContactUtil.getRandomHead();
						contacat.setHasPhoto(num[0]);
					}
				}

				// Sorting uses NameSortComparator with this activity as its context, and must
				// finish before the message below is posted.
				Collections.sort(nameList, new NameSortComparator(MergeNameActivity.this));

				// Handled in handleStateMessage, which dismisses the dialog and builds the
				// adapter.
				MergeNameActivity.this.sendEmptyMessage(1342177311);
			}
		});

	}

	/**
	 * A new adapter is created on each call, so after onActivityResult the list reflects the
	 * current nameList and namesMap.
	 */
	private void setListView() {
		adapter = new MergePartAdapter(MergeNameActivity.this, nameList, namesMap, itemListener);
		mListView.setAdapter(adapter);

		setUpdataNameTitle(nameList.size());
	}

	/**
	 * The title is the "found" string, the group count, then the name-title string.
	 */
	private void setUpdataNameTitle(int count) {
		SpannableString string = new SpannableString(getString(R.string.contacts_merge_find) + count
				+ getString(R.string.contacts_merge_name_title));
		mTitle.setText(string);
	}

	private void initDialog() {
		confirmDialog = new ConfirmDialog(this, R.style.dialog);
		confirmDialog.setText(getString(R.string.contacts_merge_name_confirm));

		// Shown immediately, so the sort-loading dialog covers the screen for the whole duplicate
		// search.
		pDialog = new MCloudProgressDialog(this, getString(R.string.contacts_merge_sort_loading), true);
		pDialog.show();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);

		mListView = (ListView) findViewById(R.id.merge_list);
		mListView.setDividerHeight(0);

		// Both buttons are handled by this activity's onClick.
		findViewById(R.id.merge_bottom_btn).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.merge_bottom_btn:
			// The phone-merge screen opens only when phone groups were found; either way this
			// screen closes.
			if (phonesMap.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(MergeNameActivity.this, MergePhoneActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Shows the merge-loading dialog, merges the group on a worker thread, then posts the merged
	 * contact's Uri with the row position; the analytics record is written right away on the
	 * calling thread.
	 */
	private void mergeName(final List<SimpleRawContact> rawList, final int position) {
		pDialog.setProgressTip(getString(R.string.contacts_merge_merge_loading));
		pDialog.show();
		ThreadRunner.runInNewThread(new Runnable() {

			@Override
			public void run() {

				Uri mergedUri = null;

				// The body runs at most once, and only when namesMap has at least one key;
				// otherwise mergedUri stays null.
				Iterator<String> names = namesMap.keySet().iterator();
				while (names.hasNext()) {
					mergedUri = mContactsLogic.mergerDuplicateContactReturnUri(rawList);
					break;
				}

				// The position travels in arg1 so the handler can drop that row from nameList.
				Message mess = Message.obtain();
				mess.what = 1342177312;
				mess.obj = mergedUri;
				mess.arg1 = position;
				MergeNameActivity.this.sendMessage(mess);

			}
		});

		// Records event "30300213" with the group size, e.g. a group of 3 gives "type:2;count:3".
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300213");
		recordPackage.builder().setDefault(this).setOther(String.format("type:%s;count:%d", NAME_SAME, rawList.size()));
		recordPackage.finish(true);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// Sort finished: the dialog is replaced by the list.
		case 1342177311: {
			pDialog.dismiss();
			setListView();
		}
			break;
		case 1342177312: {
			// The merged row is removed by position and the adapter is refreshed before the
			// contact screen opens.
			int index = msg.arg1;
			if (nameList != null) {
				if (nameList.size() > 0) {
					nameList.remove(index);
					adapter.notifyDataSetChanged();
				}
			}
			pDialog.dismiss();
			Uri uri = (Uri) msg.obj;
			Intent editIntent = ActivityUtil.getEditContact(this, uri);
			// On the four device models listed, the view-contact intent is used instead of the
			// edit intent.
			String model = Build.MODEL;
			if("HUAWEI NXT-AL10".equalsIgnoreCase(model) || "HUAWEI NXT-DL00".equalsIgnoreCase(model) || "HUAWEI NXT-TL00".equalsIgnoreCase(model)
					|| "HUAWEI NXT-CL00".equalsIgnoreCase(model)) {
				editIntent = ActivityUtil.getViewContact(this, uri);
			}
			// The result comes back to onActivityResult under RCODE.
			startActivityForResult(editIntent, RCODE);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RCODE: {
			// An empty list restarts the duplicate search, which then routes to the phone-merge
			// screen or finishes; otherwise the list is rebuilt.
			if (nameList.size() == 0) {
				goPhone();
			} else {
				setListView();
			}
		}
		default:
			break;
		}
	}
	
	/**
	 * Lifecycle and key overrides only add instrumentation calls around the base behaviour.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MergeNameActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MergeNameActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MergeNameActivity.class.getName());
		super.onStop();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MergeNameActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is left entirely to the base class after the event is recorded.
		NBSActionInstrumentation.onKeyDownAction(keyCode, MergeNameActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

}
