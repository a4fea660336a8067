/*
 * Links screens to the application's shared logic objects through a main-thread Handler and reacts
 * to two transfer messages. onCreate sets a light status bar unless a subclass opts out, takes the
 * static logic builder from BaseApplication and registers the handler with all logics, or only
 * with looked-up ones in private mode. handleStateMessage offers network settings when transfers
 * pause, or notifies when the app is in the background. It also turns a finished-transfer text
 * into a toast that opens the transfer list. The handler is unregistered in finish and again in
 * onDestroy.
 */
package com.chinamobile.mcloud.client.framework.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.qmui.QMUIStatusBarHelper;
import com.chinamobile.mcloud.common.ui.ToastDialog;
import com.chinamobile.mcloud.common.ui.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragmentActivity extends FragmentActivity{
	private static final String TAG = "BaseFragmentActivity";
	private static BaseLogicBuilder sLogicBuilder;
	private Handler mHandler = null;
	/**
	 * Created once by showWiFi2CellularConfirmDialog, reused by later calls, and dismissed in
	 * onDestroy if still showing.
	 */
	private UpDownDialog wifi2CellularConfirmDialog;

	private static class BaseHandler extends Handler {

		private WeakReference<BaseFragmentActivity> mActivity;

		private BaseHandler(BaseFragmentActivity activity) {
			// Bound to the main looper explicitly, so handleStateMessage runs on the UI thread
			// whichever thread creates the handler.
			super(Looper.getMainLooper());
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null && mActivity.get() != null) {
				mActivity.get().handleStateMessage(msg);
			}
		}
	}

	private final Set<ILogic> mLogicSet = new HashSet<ILogic>();

	@Override
	public void finish() {
		// Unregistering here stops logic messages as soon as finishing starts; the later call from
		// onDestroy is a no-op because mHandler is already null.
		removeHandler();
		super.finish();
	}

	public final Handler getHandler() {
		if (mHandler == null) {
			mHandler = new BaseHandler(this);
		}
		return mHandler;
	}

	protected boolean isPrivateHandler() {
		return false;
	}
	
	public final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		ILogic logic = sLogicBuilder.getLogicByInterfaceClass(interfaceClass);
				
		if (logic == null) {
			LogUtil.e(TAG, "Not found logic by interface class ("+interfaceClass+")", new Throwable());
			return null;
		}
		
		if (isPrivateHandler() && !mLogicSet.contains(logic)) {
			logic.addHandler(getHandler());
			mLogicSet.add(logic);
		}
		return logic;
	}

	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
			case GlobalMessageType.TransferActionMessage.ALL_TRANSFER_TASK_PENDDING:
				//应用在前台
				if (ActivityUtil.isReception(getBaseContext())) {
					// When the app is in the foreground, only the topmost activity shows the
					// dialog, so other open screens receiving the same message stay silent.
					if (!ActivityUtil.isActivityTop(getClass(), getBaseContext())) {
						return;
					}
					showWiFi2CellularConfirmDialog(new ConfirmDialog.DialogCallback() {
						@Override
						public void cancel() {
							if (!isFinishing() && wifi2CellularConfirmDialog != null) {
								wifi2CellularConfirmDialog.dismiss();
							}
						}

						@Override
						public void submit() {
							// Avoids stacking a second network settings screen when one is already
							// on top.
							if (!ActivityUtil.isActivityTop(NetSettingActivity.class, getBaseContext())) {
								Intent intent = new Intent(getBaseContext(), NetSettingActivity.class);
								startActivity(intent);
							}
						}
					});
					// 应用在后台，通知栏提示
				} else {
					LogUtil.i(TAG, "彩云任务在后台,通知用户暂停");
					NotificationHelper.notifyNetChange(BaseFragmentActivity.this, 13,
							getString(R.string.transfer_net_change_notification_title),
							getString(R.string.transfer_net_change));
				}
				break;
			case GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_UNPLOAD_FINISH:
				// Only a non-empty String payload produces a toast; anything else is ignored.
				if (msg.obj instanceof String) {
					final String str = (String) msg.obj;
					if(!TextUtils.isEmpty(str)){
						ToastUtil.showOperateToast(this, str, "查看", new ToastDialog.ToastDialogListener() {
							@Override
							public void onOperate(Object object) {
								Intent intent = new Intent(BaseFragmentActivity.this, TransferCloudActivity.class);
								// The tab follows the text: 上传 selects 0 and 下载 selects 1. A text
								// containing both ends with 1 because the second putExtra
								// overwrites the first; with neither, no tab extra is sent.
								if(str.contains("上传")){
									intent.putExtra("current_tab", 0);
								}
								if(str.contains("下载")){
									intent.putExtra("current_tab", 1);
								}
								startActivity(intent);
							}
						});
					}
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result with non-null data is also handed to the Tencent SDK, whose listener
		// ignores completion, errors and cancel.
		if (data != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
				@Override
				public void onComplete(Object o) {
				}

				@Override
				public void onError(UiError uiError) {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needStatusBarLightMode()) {
			QMUIStatusBarHelper.setStatusBarLightMode(this);
		}
		// Static and shared, so only the first activity created fetches it from the application.
		if (sLogicBuilder == null) {
			sLogicBuilder = ((BaseApplication) getApplication()).getLogicBuilder();
		}
		// The handler joins every logic before initLogics runs, so logics can already answer calls
		// made there; in private mode getLogicByInterfaceClass adds it per logic instead.
		if (!isPrivateHandler()) {
			sLogicBuilder.addHandlerToAllLogics(getHandler());
		}
		// A failing initLogics is logged and swallowed, so creation still completes.
		try {
			initLogics();
		} catch (Exception e) {
			LogUtil.e(TAG, "Init logics failed :" + e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		removeHandler();
		// Dismissing a still-showing dialog here keeps it from outliving the activity's window.
		if (wifi2CellularConfirmDialog != null && wifi2CellularConfirmDialog.isShowing()) {
			wifi2CellularConfirmDialog.dismiss();
		}
		super.onDestroy();
	}

	void removeHandler() {
		if (mHandler != null) {
			// Private mode removes the handler only from recorded logics; otherwise the builder
			// removes it from all. Clearing queued messages and nulling the field make the send
			// methods no-ops afterwards.
			if (mLogicSet.size() > 0 && isPrivateHandler()) {
				for (ILogic logic : mLogicSet) {
					logic.removeHandler(mHandler);
				}
			} else if (sLogicBuilder != null) {
				sLogicBuilder.removeHandlerToAllLogics(mHandler);
			}
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}



	/**
	 * Each send method silently does nothing while no handler exists.
	 */
	protected final void sendEmptyMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}
	
	protected final void sendEmptyMessageDelayed(int what, long delay) {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(what, delay);
		}
	}
	
	protected final void sendMessage(Message message) {
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}
	
	public final void sendMessageDelayed(Message message, long delay) {
		if (mHandler != null) {
			mHandler.sendMessageDelayed(message, delay);
		}
	}

	
	protected abstract void initLogics();

	/**
	 * Subclasses return false to keep the default status bar appearance.
	 */
	protected boolean needStatusBarLightMode() {
		return true;
	}

	/**
	 * wifi切换到流量确认对话框
	 */
	public UpDownDialog showWiFi2CellularConfirmDialog(final ConfirmDialog.DialogCallback callback) {
		// The texts and listeners are reset on each call, so the latest callback replaces earlier
		// ones. The dialog is shown only when the activity is not finishing and it is not already
		// visible, and it is returned either way.
		if (wifi2CellularConfirmDialog == null) {
			wifi2CellularConfirmDialog = new UpDownDialog(this, R.style.dialog);
		}

		wifi2CellularConfirmDialog.setNegativeBtnContent(getString(R.string.trans_to_cancel));
		wifi2CellularConfirmDialog.setPositiveBtnContent(getString(R.string.trans_to_setting_page));
		wifi2CellularConfirmDialog.setContent(getString(R.string.dialog_current_is_celluar));
		// Both listeners wrap the callback in the network and Sensors Data click instrumentation,
		// so a null callback still records the click.
		wifi2CellularConfirmDialog.setPositiveOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (callback != null) {
					callback.submit();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		wifi2CellularConfirmDialog.setNegativeOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (callback != null) {
					callback.cancel();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		wifi2CellularConfirmDialog.setCanceledOnTouchOutside(true);
		if (!isFinishing() && !wifi2CellularConfirmDialog.isShowing()) {
			wifi2CellularConfirmDialog.show();
		}
		return wifi2CellularConfirmDialog;
	}
}
