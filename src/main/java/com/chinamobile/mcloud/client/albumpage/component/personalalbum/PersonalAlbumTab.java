/*
 * Runs the personal album tab: it passes user actions from PersonalAlbumViewController to
 * PersonalAlbumDataManager, and turns the manager's DataListener callbacks back into view updates.
 * The album list grows page by page in albumList, and the tab can be in SHOW or EDIT mode. The
 * isFromNet flag limits the network album query that follows a local load to one per visit, and it
 * is cleared again in onPause. onShow registers a local broadcast receiver and onDestroy
 * unregisters it. While the tab is hidden, the receiver uses the refreshed flag to decide whether
 * to reload. Smart-album (face and object) sections are enabled from a stored cluster permission,
 * and the user is asked to grant it at most once per local day.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.base.IAlbumPageTab;
import com.chinamobile.mcloud.client.albumpage.component.address.album.AddressAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.address.detail.AddressDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumSelectActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumPresenter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QryClusterVIPOpr;
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.create.CreateAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.PersonalAlbumDataManager;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.view.PersonalAlbumViewController;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tab.ITab;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.AddClusterVIPUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icluster.ThingsClass;
import com.d.lib.aster.bean.MovieBean;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIPRes;
import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 个人相册主页
 * 
 */
public class PersonalAlbumTab extends IAlbumPageTab implements PersonalAlbumDataManager.DataListener,
		PersonalAlbumViewController.Callback {
	private static final String TAG = "PersonalAlbumTab";
	/**
	 * Holds every page received so far; it is cleared when a first-in result arrives and appended
	 * to on each later non-empty page.
	 */
	private ArrayList<UserTagInfo> albumList;
	private IntentFilter filter;
	private Context context;
	/**
	 * True once a network album query has been started for this visit, so onGetAlbumList starts at
	 * most one follow-up query; onPause resets it to false.
	 */
	private boolean isFromNet;
	/**
	 * Debounce window in milliseconds of SystemClock.elapsedRealtime for onItemClick;
	 * lastClickTime changes only when a click is accepted.
	 */
	private final long CLICK_TIME_INTERVAL = 500;
	private long lastClickTime = 0;
	private PersonalAlbumViewController albumViewController;
	private PersonalAlbumDataManager dataManager;
	private PersonalAlbumBroadcastReceiver broadcastReceiver;
	/**
	 * Set by onHide and onPause, and cleared by onShow; the receiver's default branch reloads
	 * albums only while it is true, then clears it.
	 */
	private boolean refreshed;
	private boolean isFaceVip; //用户是否开通人脸识别权限
	private boolean isThingsVip; //用户是否开通物体识别权限
	/**
	 * Written only by openClusterPermission() from ConfigUtil; the other code paths read the
	 * stored permission directly.
	 */
	private boolean isPermission =false;

	public enum TabMode {
		SHOW,// /没有进入编辑状态
		EDIT,// /进入编辑状态
	}

	/**
	 * The view controller is built before the data manager so that the changMode call at the end
	 * can set up its create button. The receiver is created here but is registered only in onShow.
	 */
	public PersonalAlbumTab(Context context) {
		this.context = context;
		albumViewController = new PersonalAlbumViewController(context, this);
		albumList = new ArrayList<UserTagInfo>();
		dataManager = new PersonalAlbumDataManager(context, this);
		broadcastReceiver = new PersonalAlbumBroadcastReceiver();
		changMode(TabMode.SHOW);
	}

	/**
	 * 查询智能相册授权状态，之后打开对应类型的智能相册
	 */
	private void addClusterVip(final int type) {
		// Exits before any dialog is shown when offline. Otherwise a blocking progress dialog
		// covers the VIP query, and the answer sets the stored cluster permission before the album
		// of the given type is opened.
		if (!NetworkUtil.checkNetworkV2(context)) {
			ToastUtil.showDefaultToast(context, "网络未连接，请检查网络后重试");
			return;
		}
		// The dialog can't be cancelled, so the user can't start other actions while the query is
		// pending; each error callback and the QryClusterVIP success branch dismiss it.
		final MCloudProgressDialog progressDialog = new MCloudProgressDialog(context, "", false);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setProgressTip("加载中...");
		new QryClusterVIPOpr(context, new BaseFileOperation.BaseFileCallBack() {
			@Override
			public void onError(Object result) {
				progressDialog.dismiss();
				ToastUtil.showDefaultToast(context, "查询授权状态失败，请稍后再试");
			}

			@Override
			public void onSuccess(Object result) {
				if (result instanceof QryClusterVIP) {
					progressDialog.dismiss();
					QryClusterVIPRes output = ((QryClusterVIP) result).output;
					// Both flags default to "0" when output or vipInfo is null, which stores
					// permission false; for example, faceDatection "0" with thingsClassification
					// "1" stores true, because either flag being "1" is enough.
					String faceDetection = "0";
					String thingsClassification = "0";
					UserClusterVIPInfo vipInfo = output != null ? output.vipInfo : null;
					if (vipInfo != null) {
						faceDetection = vipInfo.faceDatection;
						thingsClassification = vipInfo.thingsClassification;
					}
					ConfigUtil.setClusterPermission(context,
							"1".equals(faceDetection) || "1".equals(thingsClassification));
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Run on the UI thread because openClusterPermission may show a dialog
							// and start an activity.
							openClusterPermission(type);
						}
					});
				}
			}

			@Override
			public void onWeakNetError(Object result) {
				progressDialog.dismiss();
				ToastUtil.showDefaultToast(context, "网络未连接，请检查网络后重试");
			}
		}).query(ConfigUtil.getPhoneNumber(context));
	}

	/**
	 * The create button is enabled only in SHOW mode; any other mode disables it before the
	 * controller switches its layout.
	 */
	public void changMode(TabMode mode) {
		if (mode.equals(TabMode.SHOW)) {
			albumViewController.setBtnCreateEnable(true);
		} else {
			albumViewController.setBtnCreateEnable(false);
		}
		albumViewController.changeMode(mode);
	}

	@Override
	public void createAlbumTag() {
		LogUtil.i(TAG, "create Album");
		RecordPackageUtils.getInstance().get("Android.Album.Click,MyAlbum.CreateAlbum").finishSimple(context,true);
		// Launches album creation with an empty selection, so the user picks the photos inside
		// that screen.
		ArrayList<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
		CreateAlbumActivity.launch(context, list);
	}

	@Override
	public void deleteAlbum(int position, UserTagInfo albumTag) {
		LogUtil.i(TAG, "deleteAlbum:" + albumTag.tagName);
		dataManager.deleteAlbum(albumTag);
	}

	public void displayCache() {
		// Falls back to the default view unless every required cache entry exists, so a partial
		// cache is never shown.
		if (!hasCache()) {
			albumViewController.showDefault(true);
			return;
		}
		// Both VIP flags default to true when nothing has been saved.
		isFaceVip = SharedPreferenceFamilyUtil.getBoolean("user_is_face_vip",true);
		isThingsVip = SharedPreferenceFamilyUtil.getBoolean("user_is_thing_vip",true);
		@SuppressWarnings("unchecked")
		List<AddressInfo> list=CacheUtil.queryAPiFromCache(AddressInfo.class,
			"api_user_address");
		// A null cache result puts the address section into its failure state instead of showing
		// an empty list.
		if(list==null){
			albumViewController.setAddressListFail();
		}else {
			albumViewController.setAddressList(list);
		}
		dataManager.queryAllImageFromCache();
		// Replays the stored album list through the data manager, the same call requestUserAlbum
		// makes when an album cache exists.
		dataManager.onSaveDone(true, true);
	}

	@Override
	public View getView() {
		return albumViewController.getView();
	}

	public boolean hasCache() {
		// True only when the cluster-class, things-class and user-address cache entries all exist.
		return CacheUtil.hasCache("api_cluster_Class")&&
				CacheUtil.hasCache("api_things_class")&&
				CacheUtil.hasCache("api_user_address")&&
				CacheUtil.hasCache("api_cluster_Class");
	}

	@Override
	public void onAddressItemClick(AddressInfo info) {
		if(info!=null){
			RecordPackageUtils.getInstance().get("Android.Album.Click.LocationAlbums").finishSimple(context,true);
			AddressDetailActivity.start(context, info);
		}
	}

	@Override
	public void onAddressMoreClick() {
		RecordPackageUtils.getInstance().get("Android.Album.Click.LocationAlbums.More").finishSimple(context,true);
		AddressAlbumActivity.start(context);
	}

	@Override
	public void onCharacterMoreClick() {
		RecordPackageUtils.getInstance().get("Android.Album.Click.SmartAlbums.More").finishSimple(context,true);
		CharacterAlbumActivity.start(context,0);

	}

	@Override
	public void onClusterItemClick(AIClusterClass aiClusterClass) {
		// Type 0 is the same value onCharacterMoreClick passes to the character album screen.
		CharacterDetailActivity.start(context, aiClusterClass, 0);
	}

	public void onConfigChangeReInitView() {
		albumViewController.onConfigChangeReInitView();
	}

	@Override
	public void onDestroy() {
		unRegisterBroadcast();
	}

	@Override
	public void onEditClick() {
		// Toggles between SHOW and EDIT, the same toggle the second right-hand button performs.
		if (albumViewController.getMode() == TabMode.SHOW) {
			changMode(TabMode.EDIT);
		} else {
			changMode(TabMode.SHOW);
		}
	}

	@Override
	public void onGetAlbumList(boolean sdcardAvailable, boolean isLocal,
			boolean isFirstIn, boolean success, boolean hasMore,
			ArrayList<UserTagInfo> list) {
		// On success, a first-in result replaces albumList, while a later empty page only updates
		// the refresh footer and returns early. That early return skips the network follow-up
		// below. Any other page is appended to albumList.
		LogUtil.i(TAG, "onGetAlbumList" + success);
		albumViewController.showDefault(false);
		if (success) {
			if (isFirstIn) {
				albumList.clear();
			} else {
				if (list.size() == 0) {
					albumViewController.changeRefreshStatus(
							sdcardAvailable, hasMore);
					albumViewController.loadingCompleted();
					return;
				}
			}
			albumList.addAll(list);
			// A non-empty total shows the albums. An empty total clears the album cache flag and
			// hides the first-load view, then shows the empty list in SHOW mode.
			if (albumList.size() >= 1) {
				albumViewController.setAlbumList(sdcardAvailable, isLocal,
						hasMore, albumList);//相册
				// Reapplies the current mode so that the create button state matches the newly
				// bound list.
				changMode(albumViewController.getMode());
			} else {
				Preferences preferences = Preferences.getInstance(context);
				preferences.setHasAlbumCache(false);
				albumViewController.setLoadingLLVis(View.GONE);//首次加载的状态视图
				albumList.clear();
				// For a local (database) result the real connectivity is passed to the view; for a
				// network result the sdcardAvailable argument is passed instead.
				boolean isHasNet = isLocal ? NetworkUtil.isNetworkConected(context) : sdcardAvailable;
				albumViewController.setAlbumList(isHasNet, isLocal,
						hasMore, albumList);
				changMode(TabMode.SHOW);
			}
		} else {
			LogUtil.e(TAG, "read db false");
		}
		albumViewController.loadingCompleted();
		// After the first local result of a visit, the network album query runs once on a
		// background thread; later results skip it until onPause resets the flag.
		if (!isFromNet) {
			isFromNet = true;
			ThreadRunner.runInNewThread(new Runnable() {

				@Override
				public void run() {
					dataManager.qryUserAlbum(false);
				}
			});
		}
	}

	@Override
	public void onGetAllImageFail() {
		albumViewController.showDefault(false);
		albumViewController.setAllImageList(null);
	}

	@Override
	public void onGetAllImageSuccess(List<CloudFileInfoModel> models) {
		LogUtil.i(TAG, "onGetAllImageSuccess models.size()= " + models.size());
		albumViewController.showDefault(false);
		albumViewController.setAllImageList(models);
	}

	@Override
	public void onGetMovieFail() {
		albumViewController.setMovieList(null);
	}

	@Override
	public void onGetMovieSuccess(List<MovieBean.TemplateModel> list) {
		albumViewController.setMovieList(list);
	}

	@Override
	public void onHide(ITab.HideCause cause) {
		LogUtil.i(TAG, "onHide");
		// Leaving the tab always exits edit mode. Marking refreshed lets the next matching
		// broadcast reload the album list.
		resetMode();
		refreshed = true;
	}
	
	@Override
	public void onIsVip(boolean isFaceVip,boolean isThingsVip) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openClusterPermission();
			}
		});
	}

	@Override
	public void onItemClick() {
		// Example: accepted click at 1000 ms, next at 1400 ms gives 400 ≤ 500, so it is ignored; a
		// click at 1501 ms is accepted and becomes the new lastClickTime.
		if (SystemClock.elapsedRealtime() - lastClickTime <= CLICK_TIME_INTERVAL) {
			LogUtil.i(TAG, "onItemClick too quick");
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		Intent intent = new Intent(context, MomentActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		LogUtil.i(TAG, "onLoadMore");
		dataManager.qryUserAlbum(true);
	}

	@Override
	public void onNotVip() {
		// The flags are cleared first, and openClusterPermission may set them again through
		// updateVipStatus if a stored permission or a grant allows it.
		isFaceVip = false;
		isThingsVip = false;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openClusterPermission();
			}
		});
	}

	@Override
	public void onObjectMoreClick() {
		CharacterAlbumActivity.start(context,1);
	}

	public void onPageShow() {
		// Not forced, so a cached album list is preferred over a network query.
		requestUserAlbum(false);
	}

	public void onPause() {
		refreshed = true;
		// Clearing isFromNet lets the next album result start a fresh network query.
		isFromNet = false;
	}

	@Override
	public void onQueryAddressFail() {
		albumViewController.showDefault(false);
		albumViewController.setAddressListFail();
	}

	@Override
	public void onQueryAddressSuccess(List<AddressInfo> list) {
		albumViewController.showDefault(false);
		albumViewController.setAddressList(list);
	}

	@Override
	public void onQueryAlbumMovieFail() {
		// When album movies can't be loaded, the entry falls back to movie templates.
		dataManager.queryMovie();
	}

	@Override
	public void onQueryAlbumMovieSuccess(List<CloudFileInfoModel> list) {
		// A null or empty list counts as having no album movie: the view flag is cleared and movie
		// templates are queried instead.
		if (list != null && list.size() > 0) {
			albumViewController.setAlbumMovieList(list);
		} else {
			albumViewController.hasAlbumMovie = false;
			dataManager.queryMovie();
		}
	}

	@Override
	public void onQueryCharacterFail() {
		// Even on failure the section is marked as permitted and given an empty list, so it shows
		// empty instead of the no-permission state.
		isFaceVip = true;
		albumViewController.showDefault(false);
		ArrayList<AIClusterClass> list = new ArrayList<AIClusterClass>();
		albumViewController.setCharacterList(isFaceVip, list);
	}

	@Override
	public void onQueryCharacterSuccess(List<AIClusterClass> list) {
		isFaceVip = true;
		albumViewController.showDefault(false);
		albumViewController.setCharacterList(isFaceVip, list);
	}

	@Override
	public void onQueryThingsFail() {
		// Same as the character failure path: permitted, with an empty things list.
		isThingsVip = true;
		albumViewController.showDefault(false);
		ArrayList<ThingsClass> list = new ArrayList<ThingsClass>();
		albumViewController.setThingsList(isThingsVip, list);
	}

	@Override
	public void onQueryThingsSuccess(List<ThingsClass> list) {
		isThingsVip = true;
		albumViewController.showDefault(false);
		albumViewController.setThingsList(isThingsVip, list);
	}

	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "onRefresh");
		// When offline, it shows a toast, ends the pull-to-refresh with changeRefreshStatus(false,
		// true) and queries nothing.
		if (!NetworkUtil.isNetworkConected(context)) {
			ToastUtil.showDefaultToast(context,
					R.string.network_access_fail);
			albumViewController.changeRefreshStatus(false, true);
			return;
		}
		requestUserAlbum(true);//相册
		// Connectivity is checked again, so the local image and movie queries run only if the
		// connection dropped after the first check.
		if (NetworkUtil.isNetworkConected(context)) {
			dataManager.doRequest(1, 200);//地址
		} else {
			dataManager.queryImage();
			dataManager.queryMovie();
		}
	}

	@Override
	public void onRight1stOperationButtonClick() {
		// In SHOW mode the button starts album creation through photo selection; in EDIT mode it
		// only returns to SHOW.
		super.onRight1stOperationButtonClick();
		LogUtil.i(TAG, "create Album");
		TabMode tabMode = albumViewController.getMode();
		if (tabMode == TabMode.SHOW) {
			RecordPackageUtils.getInstance().get("Android.Album.Click,MyAlbum.CreateAlbum").finishSimple(context,true);
			AlbumSelectActivity.launch(context);
		}else {
			changMode(TabMode.SHOW);
		}
	}

	@Override
	public void onRight2ndOperationButtonClick() {
		super.onRight2ndOperationButtonClick();
		//编辑 （相册那块）
		TabMode tabMode = albumViewController.getMode();
		if (tabMode == TabMode.SHOW) {
			changMode(TabMode.EDIT);
		} else {
			changMode(TabMode.SHOW);
		}
	}

	@Override
	public void onShow() {
		LogUtil.i(TAG, "onShow()");
		// Images load on a background thread. The receiver is re-registered, and refreshed is
		// cleared so broadcasts do not reload albums until the tab is hidden or paused again.
		ThreadRunner.runInNewThread(new Runnable() {
			
			@Override
			public void run() {
				dataManager.queryImage();
			}
		});
		registerBroadcast();
		refreshed = false;
	}

	@Override
	public void openAlbumTag(int position, UserTagInfo albumTag) {
		LogUtil.i(TAG, "openAlbumTag");
		RecordPackageUtils.getInstance().get("Android.Album.Click.MyAlbum.ViewAlbum").finishSimple(context,true);
		// The tag content screen is opened with only the album's tag id and name.
		AlbumTagContentActivity.launch(context, albumTag.tagID, albumTag.tagName);
	}

	private void openClusterPermission() {
		// A stored permission goes straight to updateVipStatus. Otherwise, if the prompt was
		// declined earlier on the same local day, the dialog is skipped. If not, the dialog is
		// shown on the parent activity.
		isPermission = ConfigUtil.getClusterPermission(context);

		if (isPermission) {
			updateVipStatus();
		} else {
			boolean isToday = isSameDay(Preferences.getInstance(context).getClusterPermissionDialogUpdateTime(),System.currentTimeMillis(),TimeZone.getDefault()); // 今日已经更新过相关内容
			if (isToday) {
				updateVipStatus();
			} else {
				// Submit requests the grant; success stores permission true, and failure shows an
				// offline or a generic toast. Every branch, cancel included, ends in
				// updateVipStatus, so the smart sections always reach a final state.
				AddClusterVIPUtil.showOpenPermissionDialog(((Activity) context).getParent(), new ConfirmDialog.DialogCallback() {
					@Override
					public void submit() {
						//申请权限
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AddClusterVIPUtil.addClusterVIP(context, new AddClusterVIPUtil.AddVipCallback() {
									@Override
									public void onAddSuccess() { //权限开通成功
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												ToastUtil.showDefaultToast(context, context.getString(R.string.has_open_permission));
												ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
												updateVipStatus();
											}
										});
									}

									@Override
									public void onAddFail() {
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												if (!NetworkUtil.checkNetworkV2(context)) {
													ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
												} else {
													ToastUtil.showDefaultToast(context, context.getString(R.string.open_permission_failed));
												}
												updateVipStatus();
											}
										});
									}
								});
							}
						});
					}

					// Storing the current time here makes isSameDay true for later calls on the
					// same local day, which suppresses the prompt until the next day.
					@Override
					public void cancel() {
						//不开通
						Preferences.getInstance(context).putClusterPermissionDialogUpdateTime();
						updateVipStatus();
					}
				});
			}
		}
	}

	/**
	 * 未开通权限时先提示开通，之后打开对应类型的智能相册
	 */
	private void openClusterPermission(final int type) {
		// Works like openClusterPermission(), but every outcome (granted, prompt skipped, grant
		// success or failure, cancel) ends by opening CharacterAlbumActivity with the given type.
		if (ConfigUtil.getClusterPermission(context)) {
			CharacterAlbumActivity.start(context, type);
		} else {
			boolean isToday = isSameDay(Preferences.getInstance(context).getClusterPermissionDialogUpdateTime(),System.currentTimeMillis(),TimeZone.getDefault()); // 今日已经提示过
			if (isToday) {
				CharacterAlbumActivity.start(context, type);
			} else {
				AddClusterVIPUtil.showOpenPermissionDialog(((Activity) context).getParent(), new ConfirmDialog.DialogCallback() {
					@Override
					public void submit() {
						//申请权限
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AddClusterVIPUtil.addClusterVIP(context, new AddClusterVIPUtil.AddVipCallback() {
									@Override
									public void onAddSuccess() { //权限开通成功
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												ToastUtil.showDefaultToast(context, context.getString(R.string.has_open_permission));
												ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
												CharacterAlbumActivity.start(context, type);
											}
										});
									}

									@Override
									public void onAddFail() {
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												if (!NetworkUtil.checkNetworkV2(context)) {
													ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
												} else {
													ToastUtil.showDefaultToast(context, context.getString(R.string.open_permission_failed));
												}
												CharacterAlbumActivity.start(context, type);
											}
										});
									}
								});
							}
						});
					}

					@Override
					public void cancel() {
						//不开通
						Preferences.getInstance(context).putClusterPermissionDialogUpdateTime();
						CharacterAlbumActivity.start(context, type);
					}
				});
			}
		}
	}

	/**
	 * 根据时区判断是否是同一天
	 */
	public static boolean isSameDay(long dt1, long dt2, TimeZone timeZone) {
		// Two checks must both pass: the instants are less than 24 hours apart, and they fall on
		// the same local day number. For example, in UTC+8, 23:00 and 01:00 the next day are 2
		// hours apart but have different day numbers, so the result is false.
		long diff = dt1 - dt2;
		return diff < 1000*60*60*24 && diff > -1000*60*60*24
				&& millis2Days(dt1, timeZone) == millis2Days(dt2, timeZone);
	}

	/**
	 * 根据时区得到相对于1970年1月1日的天数
	 */
	private static long millis2Days(long millis, TimeZone timeZone) {
		// The zone offset for that instant, including daylight saving, is added before dividing.
		// For example, 57,600,000 ms (16:00 UTC) plus a +8 h offset of 28,800,000 equals
		// 86,400,000, which gives day 1.
		millis += timeZone.getOffset(millis);
		return millis / (1000*60*60*24);
	}

	private void updateVipStatus(){
		// With the stored permission both flags become true, so the smart container is shown,
		// cluster and things queries are both issued, and the placeholder is hidden. Without it,
		// both flags are cleared and the view switches to the no-permission state.
		if (ConfigUtil.getClusterPermission(context)) {
			isFaceVip = true ;
			isThingsVip = true;
			albumViewController.showSmartContainerVisibility(true);
			if (isFaceVip) {
				dataManager.queryAIClusterClass();
			}
			if (isThingsVip) {
				dataManager.queryThingsClass();
			}
			if (!isFaceVip && !isThingsVip) {
				albumViewController.setPlaceHolderVisibility(true);
			} else {
				albumViewController.setPlaceHolderVisibility(false);
			}
		} else {
			isFaceVip = false;
			isThingsVip = false;
			albumViewController.showSmartContainerVisibility(false);
			albumViewController.showView(CharacterAlbumPresenter.TabMode.NOT_PERMISSION);
		}
	}

	/**
	 * Same as onRefresh, except there is no offline early return, and the offline fallback reloads
	 * images only.
	 */
	public void refreshData() {
		requestUserAlbum(true);
		if (NetworkUtil.isNetworkConected(context)) {
			dataManager.doRequest(1, 200);//地址
		} else {
			dataManager.queryImage();
		}
	}
	public void updateAlbumData() {
		// Requests only the address data, leaving albums and images as they are.
		dataManager.doRequest(1, 200);//地址
	}

	private void requestUserAlbum(boolean force) {
		Preferences preferences = Preferences.getInstance(context);
		boolean hasCache = preferences.hasAlbumCache();
		Log.d(TAG,"是否有相册缓存:"+hasCache);
		// A forced call always queries the network on a background thread, whatever is cached.
		if (force) {
			ThreadRunner.runInNewThread(new Runnable() {

				@Override
				public void run() {
					dataManager.qryUserAlbum(false);
				}
			});
		} else {
			// The cached list is replayed on a background thread, and no loading view is shown.
			if (hasCache) {//有缓存
				ThreadRunner.runInNewThread(new Runnable() {
					
					@Override
					public void run() {
						dataManager.onSaveDone(true, true);
					}
				});
			}else {
				if(NetworkUtil.isNetworkConected(context)){
					albumViewController.hideErrorView();
					albumViewController.setLoadingLLVis(View.VISIBLE);//首次加载的状态视图
					// Setting the flag here stops onGetAlbumList from starting a second network
					// query after this one returns.
					isFromNet = true;
					ThreadRunner.runInNewThread(new Runnable() {
						
						@Override
						public void run() {
							dataManager.qryUserAlbum(false);
						}
					});
				} else {
					// With no cache and no network, the loading view is hidden and the error view
					// and toast are shown instead.
					albumViewController.setLoadingLLVis(View.GONE);
					albumViewController.showErrorView();
					ToastUtil.showDefaultToast(context,
							R.string.network_access_fail);
				}
			}
		}
	}

	private void resetMode() {
		// Only changes mode, so it can be called while the tab is being hidden.
		changMode(TabMode.SHOW);
		}

	private void unRegisterBroadcast() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
	}

    private void registerBroadcast() {
		// The filter is built once and reused on every onShow(). Any earlier registration of the
		// receiver is removed before it is registered again.
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction("com.chinamobile.mcloud.client.albumpage.component.personalalbum.create");//创建相册后刷新
			filter.addAction("album_tag_delete_succeed");//删除相册后刷新
			filter.addAction("album_tag_rename_succeed");//重命名相册后刷新
			filter.addAction("album_has_modify");
			filter.addAction("address_album_refresh");//地址管理
			filter.addAction("action_character_album_refresh");
			filter.addAction("action_album_movie_update");
        }
        unRegisterBroadcast();
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

	/**
	 * Receives local broadcasts for the actions in registerBroadcast, and stays registered while
	 * the tab is hidden until onDestroy.
	 */
	class PersonalAlbumBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Id of the last deleted tag that triggered a reload; a repeated broadcast for the same id
		 * is ignored.
		 */
		private String lastTagId;

        @Override
        public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"intent.getAction():"+intent.getAction());
            if ("address_album_refresh".equals(intent.getAction())) {
                // An address change reloads only the address section.
                dataManager.queryAddressImage();// 地址管理
            }  else if ("action_character_album_refresh".equals(intent.getAction())) {
				LogUtil.i(TAG, "人物详情页删除，刷新相册人物入口数据显示");
				// A character detail deletion re-checks character VIP status, which refreshes the
				// character entry.
				dataManager.queryIsCharacterVip();
			} else if ("action_album_movie_update".equals(intent.getAction())) {
				// This action is only logged; the movie entry is not reloaded here.
				LogUtil.i(TAG, "影集视频删除，刷新影集入口视频显示");
            } else if ("album_tag_delete_succeed".equals(intent.getAction())) {
				LogUtil.i(TAG, "影集视频删除，刷新影集入口视频显示");
				// Example: two delete broadcasts carrying tagId "a" cause one forced reload; a
				// later "b" causes another. An empty or missing id causes none.
				String tagId = intent.getStringExtra("tagId");
				if (!TextUtils.isEmpty(tagId) && !tagId.equals(lastTagId)) {
					lastTagId = tagId;
					requestUserAlbum(true);
				}
			} else {
				// Create, rename, modify and any other registered action reload the album list at
				// most once after each hide or pause, and the flag is cleared straight after.
				if(refreshed){
					dataManager.qryUserAlbum(false);
					refreshed = false;
				}
			}
        }
	}
}
