/*
 * Shows an about-and-help screen: a title bar with a back button and a list of two rows, one for
 * the current version and one for the user protocol. onCreate builds the rows into a Vector and
 * hands it to AboutMigrateAdapter. Tapping the protocol row opens UserProtocolActivity. The isDown
 * flag blocks repeat launches until the screen resumes again. Each lifecycle and input callback
 * wraps its super call or handler with NBS tracing and Sensors tracking calls.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.migrate.logic.model.AboutMigrateInfo;
import com.chinamobile.mcloud.client.migrate.ui.adapter.AboutMigrateAdapter;
import com.chinamobile.mcloud.client.ui.setting.UserProtocolActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Vector;

/**
 * 类作用描述  关于和帮助
 */
@NBSInstrumented
public class AboutMigrateActivity extends BaseActivity implements View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	Context cxt;
	private TextView tv_title = null;
	private RelativeLayout actionbar_btn_more = null;
	private LinearLayout btn_back = null;
	private ListView about_migrate_listview = null;
	AboutMigrateAdapter ba = null;
	Vector<AboutMigrateInfo> amiVect = null;
	/**
	 * Set when the protocol row is tapped, so quick repeated taps start only one
	 * UserProtocolActivity.
	 */
	private boolean isDown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after initView, so building the list and
		// views counts toward the measured creation time.
		NBSTraceEngine.startTracing(AboutMigrateActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_migrate_layout);
		cxt = this;
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(AboutMigrateActivity.class.getName());
		// Cleared before super.onResume, so the protocol row can open its page again once the user
		// comes back to this screen.
		isDown = false;
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Reads this package's versionName and drops its first six characters, so a name of eight
	 * characters yields its last two. Returns null when the lookup throws NameNotFoundException.
	 */
	private String getVersionName(){
		PackageManager packageManager=getPackageManager();
		PackageInfo packInfo = null;
		String nowVersion=null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			nowVersion = packInfo.versionName.substring(6);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nowVersion;
	}

	/**
	 * Builds rows in a fixed order: index 0 is the version row with isNext false, and index 1 is
	 * the protocol row with isNext true. The item click handler depends on this order. Each row's
	 * content is set from getVersionName. amiVect must already exist.
	 */
	private void initListViewData(){
		String[] titleName = {""+getResources().getString(R.string.now_version_tv), "" + getResources().getString(R.string.custem_protocol)};
		boolean[] isNexts = new boolean[]{false, true};
		AboutMigrateInfo ami = null;
		for (int i = 0; i < titleName.length; i++) {
			ami = new AboutMigrateInfo();
			ami.titleName = titleName[i];
			ami.isNext = isNexts[i];
			ami.content = getVersionName();
			amiVect.add(ami);
		}
	}

	private void initView() {
		// The vector must be created before initListViewData fills it and before the adapter is
		// built over it.
		amiVect = new Vector<AboutMigrateInfo>();
		initListViewData();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(""+this.cxt.getResources().getString(
				R.string.migrate_about));
		actionbar_btn_more = (RelativeLayout) findViewById(R.id.actionbar_btn_more);
		actionbar_btn_more.setVisibility(View.GONE);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		about_migrate_listview = (ListView)findViewById(R.id.about_migrate_listview);
		ba = new AboutMigrateAdapter(this.cxt,  amiVect);
		about_migrate_listview.setAdapter(ba);
		about_migrate_listview.setOnItemClickListener(oicl);
	}

	/**
	 * Only position 1, the protocol row, starts an activity. Other rows pass through the tracking
	 * calls only.
	 */
	AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NBSActionInstrumentation.onItemClickEnter(view, position, this);
			if(position == 1 && !isDown) {
				isDown = true;
				Intent intent = new Intent(AboutMigrateActivity.this.cxt, UserProtocolActivity.class);
				startActivity(intent);
			}
			NBSActionInstrumentation.onItemClickExit();
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
		
	};

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the back button is registered with this listener in initView, and it closes the
		// screen.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, AboutMigrateActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(AboutMigrateActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(AboutMigrateActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(AboutMigrateActivity.class.getName());
		super.onStop();
	}
}
