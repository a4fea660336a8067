/*
 * Shared base for the app's activities: it forwards start, resume, stop and destroy to an optional
 * lock-pattern helper loaded by reflection, reports pause and resume to the analytics helper, and
 * holds a screen-dim wake lock while resumed. Subclasses can fill an id-to-title map in
 * onCreatePopupMenu, which becomes a popup menu whose clicks arrive in onMenuItemClick, and get
 * clicks with rapid repeats filtered out in onNoDoubleClick. onPause records whether another
 * package's task is on top; the next onResume then starts SyncService and clears that flag.
 */
package cn.evledex.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.sync.SyncService;
import cn.evledex.calendar.util.MobclickAgentUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BaseActivtiy extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = BaseActivtiy.class.getSimpleName();
	private Map<Integer, String> mMenus;
	private LinearLayout mMenulayout;
	private PopupWindow mPopupWindow;
	/**
	 * 上次点击按钮的时间
	 */
	private long prevClickTime = 0;
	private boolean isBackground;
	/**
	 * Both stay null when the helper class cannot be loaded or built, which turns every
	 * invokeMethod call into a no-op.
	 */
	private Class<?> mLockPatternCommonUtilsClass;
	private Object mLockPatternCommonUtilsInstance;
	protected PowerManager.WakeLock mWakeLock = null;

	/**
	 * 初始化LockPatternCommonUtils
	 */
	private void initLockPatternCommonUtils() {
		try {
			// Looked up by name at run time through a constructor taking an Activity; any failure
			// is swallowed so the activity still works without it.
			mLockPatternCommonUtilsClass = Class.forName("com.evledex.thinkmail.ui.lockpattern.LockPatternCommonUtils");
			mLockPatternCommonUtilsInstance = mLockPatternCommonUtilsClass.getConstructor(new Class[] { Activity.class })
					.newInstance(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopupMenu() {
		mMenulayout = new LinearLayout(this);
		mMenulayout.setOrientation(LinearLayout.VERTICAL);
		// Items follow the HashMap's iteration order, not the order in which the subclass inserted
		// them.
		Iterator<Integer> iterator = mMenus.keySet().iterator();
		LayoutInflater inflater = getLayoutInflater();
		while (iterator.hasNext()) {
			Integer id = iterator.next();
			String title = mMenus.get(id);
			View item = inflater.inflate(R.layout.cx_menu_item, null);
			item.setOnClickListener(mMenuClickLinstener);
			// The menu id is kept as the item's tag so the shared listener and onPreparePopupMenu
			// can map the view back to its entry.
			item.setTag(id);
			((TextView) item.findViewById(R.id.cx_menu_textview)).setText(title);
			mMenulayout.addView(item);
		}
		mPopupWindow = new PopupWindow(mMenulayout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable plus focusability lets the popup take focus and close on a touch
		// outside it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setFocusable(true);
		UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) mMenulayout.getRootView());
	}

	/**
	 * 反射调用LockPatternCommonUtils的某个方法
	 *
	 * @param clazz
	 * @param instance
	 * @param methodName
	 */
	private void invokeMethod(Class<?> clazz, Object instance, String methodName) {
		// Calls only a public no-argument method; a missing helper, an empty name or any
		// reflective failure does nothing.
		if (clazz != null && instance != null && !StringUtil.isNullOrEmpty(methodName)) {
			try {
				clazz.getMethod(methodName).invoke(instance);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 向友盟推送相关信息
	 */
	private void onMobclickAgentPause() {
		MobclickAgentUtil.onMobclickAgentPause(this);
	}

	/**
	 * 向友盟推送相关信息
	 */
	private void onMobclickAgentResume() {
		MobclickAgentUtil.onMobclickAgentResume(this);
	}

	/**
	 * 查询程序是否在前台运行
	 */
	public void checkBackground() {
		try {
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at the single most recent task; if its top activity belongs to another
			// package, the app is treated as gone to the background. The flag is only set here and
			// is cleared in onResume.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
			String topActivity = runningTaskInfo.topActivity.getPackageName();
			if (!getPackageName().equals(topActivity)) {
				isBackground = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * POPUP被点击
	 */
	private View.OnClickListener mMenuClickLinstener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// The tag holds the Integer id set in initPopupMenu; the popup is dismissed after the
			// subclass handles the id.
			onMenuItemClick((Integer) v.getTag());
			mPopupWindow.dismiss();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * 关闭屏幕长亮
	 */
	public void closeKeepScreen() {
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				EvtLog.v(TAG, " close KeepScreen fail");
			}
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		long curTime = System.currentTimeMillis();
		// Clicks within 300 ms of the last accepted one are dropped: after a click accepted at
		// t=1000, one at t=1250 is ignored and one at t=1301 reaches onNoDoubleClick.
		// prevClickTime only advances on accepted clicks.
		if (curTime - prevClickTime > 300) {// 点击间隔较小的情况下，为无效点击
			prevClickTime = curTime;
			onNoDoubleClick(v);
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLockPatternCommonUtils();
		mMenus = new HashMap<>();
		// Subclasses fill the map once here; the popup views themselves are built lazily on the
		// first showPopupMenu.
		onCreatePopupMenu(mMenus);
		PowerManager pManager = (PowerManager) getSystemService(Activity.POWER_SERVICE);
		// The dim wake lock is made once per creation, acquired in each onResume and released in
		// each onPause.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		invokeMethod(mLockPatternCommonUtilsClass, mLockPatternCommonUtilsInstance, "onDestroy");
	}

	protected void onCreatePopupMenu(Map<Integer, String> menus) {

	}

	protected void onMenuItemClick(int viewId) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		onMobclickAgentPause();
		checkBackground();
		closeKeepScreen();
	}

	/**
	 * 准备展示POPUP menu，每次POPUP menu显示前会 调用此方法，子类可以修改menu的状态；
	 * onCreatePopupMenu方法只对menu中对象进行一次初始化
	 *
	 * @param menus
	 */
	protected void onPreparePopupMenu(Map<Integer, String> menus) {
		// Assumes each item is a ViewGroup whose first child is the title TextView and whose tag
		// is the id; titles are reread from mMenus, so a subclass's edits to that map show up,
		// while the menus argument itself is not read.
		for (int i = 0; i < mMenulayout.getChildCount(); i++) {
			ViewGroup child = (ViewGroup) mMenulayout.getChildAt(i);
			((TextView) child.getChildAt(0)).setText(mMenus.get(child.getTag()));
		}
	}

	public void onNoDoubleClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		onMobclickAgentResume();
		invokeMethod(mLockPatternCommonUtilsClass, mLockPatternCommonUtilsInstance, "onResume");
		// A return from the background, as recorded in onPause, starts one sync and resets the
		// flag.
		if (isBackground) {
			startService(new Intent(this, SyncService.class));
			isBackground = false;
		}
		openKeepScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		invokeMethod(mLockPatternCommonUtilsClass, mLockPatternCommonUtilsInstance, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		invokeMethod(mLockPatternCommonUtilsClass, mLockPatternCommonUtilsInstance, "onStop");
	}

	/**
	 * 开启屏幕长亮长亮，主要用于日程，联系人等界面
	 */
	public void openKeepScreen() {
		if (mWakeLock != null) {
			try {
				mWakeLock.acquire();
			} catch (Exception e) {
				EvtLog.v(TAG, " open KeepScreen fail");
			}
		}
	}

	protected void showPopupMenu(View anchor) {
		// The first call builds the views from mMenus; later calls only refresh the titles before
		// showing the popup under the anchor.
		if (mMenulayout == null) {
			initPopupMenu();
		} else {
			onPreparePopupMenu(mMenus);
		}
		mPopupWindow.showAsDropDown(anchor);
	}
}
