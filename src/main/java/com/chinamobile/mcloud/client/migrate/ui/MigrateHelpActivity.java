/*
 * Lets the user send a file to another device through an ACTION_SEND share intent that is aimed at
 * a Bluetooth or share activity; the file's path comes from GetCaiYunPageUntils.getSourDire().
 * Pressing search_send_bg leads to sendApkPage. That method builds the intent with a file URI or a
 * FileProvider URI, depending on the API level. It then either targets the Bluetooth OPP launcher
 * directly or lets returnAndroidVersion pick a handler from the installed activities. The lock set
 * up in onCreate is acquired in onResume and released in onPause, and mReceiver is registered for
 * Bluetooth broadcasts at creation.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.migrate.utils.GetCaiYunPageUntils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class MigrateHelpActivity extends BasicActivity{

    public NBSTraceUnit _nbs_trace;

    private Button search_send_bg = null;

    int displayPopupWindowX = 0;

	public static String MigrateHelpOld="migratehelpold";
		
	Context cxt;
	
	BluetoothSocket btSocket;
	
	

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(MigrateHelpActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_migrate_help);
	   	// Kept so onClick can look up the blueclose string.
	   	cxt=this;
        LinearLayout btn_back = (LinearLayout)findViewById(R.id.btn_back);



        search_send_bg = (Button) findViewById(R.id.search_send_bg);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        search_send_bg.setOnClickListener(this);

        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.migrate_get_caiyun);
        btn_back.setOnClickListener(this);

        actionbar_btn_more =  (RelativeLayout)findViewById(R.id.actionbar_btn_more);
        actionbar_btn_more.setVisibility(View.GONE);
        // The lock manager is set up here, before onResume first calls acquireLock.
        initLockManager();
        initSearchBluetooth();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateHelpActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	  // Paired with acquireLock in onResume, so the lock is held only while this screen is in
    	  // the foreground.
    	  releaseLock();
    }
    @Override
	protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateHelpActivity.class.getName());

        super.onResume();
		acquireLock();
        NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// A state message whose what equals 838860818 closes this screen; any other code is
		// ignored.
		switch (msg.what) {
		
		case 838860818:
			finish();
			break;
		
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateHelpActivity.class.getName());

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
				break;
		
			case R.id.search_send_bg:
			BluetoothAdapter mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
			 // Any existing adapter leads to sendApkPage(null), whether it is enabled or not,
			 // because the else branch rechecks and also sends when it is disabled. Only a device
			 // with no Bluetooth adapter gets the blueclose message.
			 LogUtil.d("LOG", "mBluetoothAdapter1.isEnabled:"+(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()));
			 if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
				 	sendApkPage(null);
			 }else{
				
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// 如果 BluetoothAdapter 为null, 说明主机不支持蓝牙这个东西.
					if (null != bluetoothAdapter) {
						// 检查蓝牙是否开启. 返回false代表没有开启.
						if (!bluetoothAdapter.isEnabled()) {
							sendApkPage(null);
							
						}
					}
					else{
						// Reached only when getDefaultAdapter returns null.
						showMsg(cxt.getString(R.string.blueclose));
					}
				
			 }
				break;
		}
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The well-known Bluetooth Serial Port Profile UUID.
     */
    final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	RelativeLayout actionbar_btn_more = null;

	
	/**
	 * The device argument is never read, and callers pass null. An empty getSourDire() path (copy
	 * failed or not done yet) shares nothing and only shows no_file_path.
	 */
	private void sendApkPage(BluetoothDevice device) {
		if (GetCaiYunPageUntils.getInstance(getApplicationContext()).getSourDire().isEmpty()) {
			showMsg(R.string.no_file_path);
			return;
		}
		try {
			 Intent intent = new Intent();
			if(Build.VERSION.SDK_INT < 24){
			Uri uri = Uri.fromFile(new File(GetCaiYunPageUntils.getInstance(
					getApplicationContext()).getSourDire()));

			intent.setAction(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			}else{

				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				// The authority must match a FileProvider declared for it, or getUriForFile throws
				// IllegalArgumentException, which the catch below only prints.
				Uri pictureUri = FileProvider.getUriForFile(MigrateHelpActivity.this, "com.chinamobile.mcloudaging.provider",
						new File(GetCaiYunPageUntils.getInstance(getApplicationContext()).getSourDire()));

				intent.putExtra(android.content.Intent.EXTRA_STREAM, pictureUri);//传输图片或者文件 采用流的方式
				// Without this flag the receiving app could not open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //设置读取uri的权限
			}

			String strModel = RecordConstant.Business.getDevModel();
			LogUtil.d("LOG", "strModel:" + strModel);
			// Only the exact, case-sensitive model string "MI 3" skips handler lookup and goes
			// straight to the system Bluetooth OPP launcher; every other model goes through
			// returnAndroidVersion.
			if (strModel.equals("MI 3")) {
				intent
						.setComponent(new ComponentName("com.android.bluetooth",
								"com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
				this.startActivity(intent);
			} else {
				this.returnAndroidVersion(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Picks the installed activity that receives the share intent and starts it with request code
	 * 100. It queries every activity that can handle the intent and keeps those whose process name
	 * contains "bluetooth" or "share". It then chooses one by a brand-specific preference; if
	 * nothing matched, nothing is started and the user is not told.
	 */
	private void returnAndroidVersion(Intent intent) {
		PackageManager packageManager = this.getPackageManager();
		try {
			List<ResolveInfo> list = packageManager
					.queryIntentActivities(intent, 0);
			HashMap<String, ActivityInfo> activityMap = new HashMap<String, ActivityInfo>();
			Iterator iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext())
					break;
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				String processName = activityInfo.applicationInfo.processName;
				// Entries are keyed by process name, so two matching activities in one process
				// overwrite each other and the later one in the query list wins.
				if (processName.contains("bluetooth")) {
					activityMap.put(processName, activityInfo);
				}
				if(processName.contains("share")){
					activityMap.put(processName, activityInfo);
				}
			}
			ActivityInfo targetInfo = null;
			// On Meizu, com.meizu.share is preferred. On other brands, com.android.bluetooth is
			// tried first and then com.mediatek.bluetooth.
			if("Meizu".equals(Build.BRAND)){
				targetInfo=activityMap.get("com.meizu.share");
				if(targetInfo==null){
					// The fallback takes whichever entry the HashMap iterates first, and that
					// order is not defined.
					for (ActivityInfo activity : activityMap.values()) {
						 targetInfo=activity;
						 break;
					 }
				}
			}else{
			targetInfo = activityMap.get("com.android.bluetooth");
			if (targetInfo == null) {
				targetInfo = activityMap.get("com.mediatek.bluetooth");
				if (targetInfo == null) {
					for (ActivityInfo activity : activityMap.values()) {
						 targetInfo=activity;
						 break;
					 }
				}
			}
			}
			if (targetInfo != null) {
				LogUtil.d("LOG", "name:" + targetInfo.name
						+ ",localActivityInfo1.packageName:"
						+ targetInfo.packageName);
				intent.setComponent(new ComponentName(
						targetInfo.packageName, targetInfo.name));
				this.startActivityForResult(intent, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MigrateHelpActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MigrateHelpActivity.class.getName());
		super.onStop();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
		}
	};

	/**
	 * Registers mReceiver for device found, bond state, scan mode and adapter state broadcasts. It
	 * then registers the same receiver again with a second filter for discovery finished.
	 */
	private void initSearchBluetooth() {
		// Register for broadcasts when a device is discovered
    	IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		
		registerReceiver(mReceiver, filter);
    }

}
