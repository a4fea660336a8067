/*
 * Presents an address-based photo album: it asks AddressDetailDataManager for photo groups of a
 * country, province and city, keeps which photos are selected, and drives
 * AddressDetailViewController and AddressBottomBarPresenter. Results arrive through DataCallback
 * and are applied by runnables posted to the root view, while taps, long presses and drag ranges
 * arrive through CallBack. The mode lives in viewType (0 show, 1 select, 2 all selected) and item
 * and group states use 1 for unselected and 2 for selected. Selection is kept in item states, in
 * dataSelectModes by file ID and in groupAllSelectMap by group index, and notifyDataChanged brings
 * these together before redrawing. bindUI must run before any data callback or broadcast, since it
 * creates the bottom bar presenter and registers the receiver that destory later unregisters.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDetailPresenter extends BasePresenter<AddressDetailActivity> implements CallBack,
		AddressDetailDataManager.DataCallback
{

	private static final String TAG = "AddressDetailPresenter";

	public static final int VIEW_SHOW = 0;
	public static final int VIEW_OP = 1;
	public static final int VIEW_OP_ALL_SELECT = 2;

	// 预览参数：来自地址相册
	public static final String FROM_ADDRESS = "from_address";

	/**
	 * Static, so every instance shares one mode, and the static getViewType reads it without an
	 * instance.
	 */
	private static int viewType;

	private Context context;
	private AddressDetailViewController viewController;
	private AddressDetailDataManager dataManager;
	private AddressInfo addressInfo;
	private List<ClusterInfo> datum = new ArrayList<>();
	public List<CloudFileInfoModel> mCloudFileInfoModels;

	private BroadcastReceiver shareResultReceiver;

	private AddressBottomBarPresenter addressBottomBarPresenter;

	/**
	 * Maps file ID to 2 for selected photos only, so switchViewMode(VIEW_OP) can restore each
	 * photo's selection after the groups are replaced by a reload.
	 */
	private HashMap<String, Integer> dataSelectModes = new HashMap<>();

	private int dataCount;
	protected int selectCount = 0;
	private boolean needRefresh = false;
	private boolean isRefreshing = false;
	private boolean isLoadMore = false;
	/**
	 * 是不是全部选中
	 */
	private boolean isAllSelect = false;
	/**
	 * 最后一组数据的下标
	 */
	private int lastChooseIdx = 0;

	/**
	 * Maps group index to 2 for fully selected groups. Keys are positions in the current datum,
	 * and notifyDataChanged marks every photo of each listed group as selected.
	 */
	private HashMap<Integer, Integer> groupAllSelectMap = new HashMap<>();


	public AddressDetailPresenter(Context context, int viewType, @NonNull AddressInfo addressInfo)
	{
		this.context = context;
		this.viewType = viewType;
		this.addressInfo = addressInfo;
		viewController = new AddressDetailViewController(context, this);
		dataManager = new AddressDetailDataManager(context, this);
	}

	/**
	 * 加载数据
	 */
	public void loadDatum()
	{
		// An empty country or province shows the empty view without querying. The city is passed
		// through unchecked, and the false argument asks for a first page rather than more.
		if (StringUtil.isNullOrEmpty(addressInfo.getCountry()) || StringUtil.isNullOrEmpty(addressInfo.getProvince())
				|| StringUtil.isNullOrEmpty(addressInfo.getProvince()))
		{
			showNoDatum();
		}
		else
		{
			dataManager.queryDatum(addressInfo.getCountry(), addressInfo.getProvince(), addressInfo.getCity(), false);
		}
	}

	public static int getViewType()
	{
		return viewType;
	}

	/**
	 * 获取界面数据
	 */
	public List<ClusterInfo> getClusterInfo()
	{
		return datum;
	}

	/**
	 * 数据改变
	 */
	public void notifyDataChanged()
	{
		// Order matters: groups are re-marked before counting so selectCount includes them, and
		// the count must precede the title, which reads selectCount. The right button may switch
		// viewType between 1 and 2, and switchFooterMode then reads the new value.
		for (Integer integer : groupAllSelectMap.keySet())
		{
			selectGroup(integer);
		}
		viewController.notifyDataChanged();
		// 统计
		notifyDataAndSelectCount();
		viewController.setLeftBtnContent(getLeft1stOperationButtonContent());
		viewController.setRightBtnContent(getRight1stOperationButtonContent());
		viewController.setTitle(getTitleContent());
		switchFooterMode();
	}

	private void initShareResultReceiver()
	{
		shareResultReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				LogUtil.i(TAG, "onReceive");
				if (intent != null)
				{
					// Every listed action first clears the bottom bar's loading state.
					// "action_close_loading" has no branch of its own, so this reset is all it
					// does.
					addressBottomBarPresenter.setLoadingStatus(false);
					if ("action_selected_group_path_succeed".equals(intent.getAction()) && addressBottomBarPresenter
							.isSharing())
					{
						String groupPath = intent.getStringExtra("key_selected_group_catalog_path");
						String groupId = intent.getStringExtra("key_selected_group_id");
						// An empty group path stops here with a toast, leaving the bottom bar's
						// sharing flag set.
						if (TextUtils.isEmpty(groupPath))
						{
							ToastUtil.showDefaultToast(context, "共享群目录不能为空");
							return;
						}
						uploadConsToGroCatalogReq(groupPath, groupId);
						addressBottomBarPresenter.setSharing(false);
						addressBottomBarPresenter.showShareProcessDialog();
					}
					else if ("action_cacel_reset_state".equals(intent.getAction()))
					{
						//取消后切换为显示模式
						switchViewMode(0);
					}
					else if ("action_delete_success".equals(intent.getAction()))
					{
						LogUtil.i(TAG, "ACTION_DELETE_SUCCESS");
						if (context instanceof Activity)
						{
							// The reload runs at once only when this activity is on top. Otherwise
							// the flag is set and needRefresh() performs the reload later.
							if (!ActivityUtil.isActivityTop(((Activity) context).getClass(), ((Activity) context)))
							{
								setNeedRefresh(true);
							}
							else
							{
								loadDatum();
							}
						}
						else
						{
							setNeedRefresh(true);
						}
					}
					else if ("address_album_refresh".equals(intent.getAction()))
					{
						// 刷新
						switchViewMode(0);
						notifyDataChanged();
						loadDatum();
					}
					else if ("action_personal_cloud_refresh".equals(intent.getAction()) ||
							"action_address_album_collect_state_refresh".equals(intent.getAction()))
					{
						//收藏状态或个人云变化
						switchViewMode(0);
						notifyDataChanged();
						//重新加载
						loadDatum();
					}
					else if ("action_reset_address_list_state".equals(intent.getAction()))
					{
						//还原状态
						dataSelectModes.clear();
						isAllSelect = false;
						groupAllSelectMap.clear();
						switchViewMode(0);
						notifyDataChanged();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_cacel_reset_state");
		filter.addAction("action_selected_group_path_succeed");
		filter.addAction("action_close_loading");
		filter.addAction("action_delete_success");
		filter.addAction("address_album_refresh");
		filter.addAction("action_address_album_collect_state_refresh");
		filter.addAction("action_personal_cloud_refresh");
		filter.addAction("action_reset_address_list_state");

		// LocalBroadcastManager delivers only broadcasts sent inside this process.
		LocalBroadcastManager.getInstance(context).registerReceiver(shareResultReceiver, filter);
	}

	/**
	 * 发送地址相册刷新广播
	 */
	public void sendAddressRefresh()
	{
		// This presenter's own receiver handles this action: it returns to show mode and reloads,
		// which is how a successful delete refreshes the list.
		Intent intent = new Intent();
		intent.setAction("address_album_refresh");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void setNeedRefresh(boolean needRefresh)
	{
		this.needRefresh = needRefresh;
	}

	public void initData()
	{
		viewController.showLoadingView();
		loadDatum();
	}

	public void bindUI(View view)
	{
		viewController.bindUI(view);
		addressBottomBarPresenter = new AddressBottomBarPresenter(this);
		initShareResultReceiver();
	}

	/**
	 * 获取左一操作按钮内容
	 */
	public Object getLeft1stOperationButtonContent()
	{
		// Returns a drawable resource ID in show mode and a string in the select modes, so the
		// return type is Object and the view controller decides how to render it.
		switch (viewType)
		{
			case VIEW_SHOW:
				return R.drawable.back_nav_bar_icon;
			case VIEW_OP:
			case VIEW_OP_ALL_SELECT:
				return context.getString(R.string.cancel);
			default:
				LogUtil.i(TAG, "getLeftOperationButtonText");
				return "";
		}
	}

	/**
	 * 获取右一操作按钮内容
	 */
	protected Object getRight1stOperationButtonContent()
	{
		switch (viewType)
		{
			case VIEW_SHOW:
				return R.drawable.select_navbar_album_icon;
			case VIEW_OP:
			case VIEW_OP_ALL_SELECT:
				// Besides the label, this sets viewType from isAllSelect. For example, after every
				// group is ticked in VIEW_OP, isAllSelect is true, the mode becomes
				// VIEW_OP_ALL_SELECT and the button reads "全不选".
				if (isAllSelect)
				{
					viewType = VIEW_OP_ALL_SELECT;
					return "全不选";
				}
				else
				{
					viewType = VIEW_OP;
					return "全选";
				}
			default:
				LogUtil.i(TAG, "getRightOperationButtonText");
				return "";
		}
	}

	/**
	 * 获取标题文字
	 */
	public String getTitleContent()
	{
		String titleContent = "";
		switch (viewType)
		{
			case VIEW_SHOW:
				titleContent = addressInfo.getCity();
				break;
			case VIEW_OP:
			case VIEW_OP_ALL_SELECT:
				if (selectCount > 0)
				{
					titleContent = "已选中" + selectCount + "项";
				}
				else
				{
					titleContent = context.getString(R.string.choose_file);
				}
				break;
			default:
				LogUtil.i(TAG, "onLeft1stOperationButtonClick");
				titleContent = addressInfo.getCity();
		}
		return titleContent;
	}

	/**
	 * 统计数量
	 */
	protected void notifyDataAndSelectCount()
	{
		// Both counters restart from zero. For example, groups of 3 and 5 photos with 2 in state 2
		// give dataCount 8 and selectCount 2.
		dataCount = 0;
		selectCount = 0;
		if (datum == null)
			return;
		for (ClusterInfo clusterInfo : datum)
		{
			if (clusterInfo.locList == null)
				continue;
			for (CloudFileInfoModel fileInfoModel : clusterInfo.locList)
			{
				dataCount++;
				if (fileInfoModel.getState() == 2)
					selectCount++;
			}
		}
	}

	/**
	 * @return boolean 是否处理左一操作点击事件
	 */
	@Override
	public boolean onLeftBtnClick()
	{
		boolean result = true;
		switch (viewType)
		{
			case VIEW_SHOW:
				// Show mode returns here, because goBack already notifies and finishes the
				// activity. An unknown mode returns false but still refreshes the view.
				goBack();
				return true;
			case VIEW_OP:
			case VIEW_OP_ALL_SELECT:
				switchViewMode(VIEW_SHOW);
				break;
			default:
				LogUtil.i(TAG, "onLeft1stOperationButtonClick");
				result = false;
		}
		notifyDataChanged();
		return result;
	}

	/**
	 * @return boolean 是否处理右一操作点击事件
	 */
	@Override
	public boolean onRightBtnClick()
	{
		switch (viewType)
		{
			case VIEW_SHOW:
				RecordPackageUtils.getInstance().get("Android.Album.Click.SmartAlbums.ChooseBtn")
						.finishSimple(context, true);
				switchViewMode(VIEW_OP);
				break;
			case VIEW_OP:
				// Every group index goes into groupAllSelectMap, and
				// switchViewMode(VIEW_OP_ALL_SELECT) then sets every photo to 2.
				isAllSelect = true;
				groupAllSelectMap.clear();
				for (int i = 0; i < datum.size(); i++)
				{
					groupAllSelectMap.put(i, 2);
				}
				switchViewMode(VIEW_OP_ALL_SELECT);
				break;
			case VIEW_OP_ALL_SELECT:
				// With both maps cleared, switchViewMode(VIEW_OP) finds no saved state and resets
				// every group and photo to 1.
				dataSelectModes.clear();
				isAllSelect = false;
				groupAllSelectMap.clear();
				switchViewMode(VIEW_OP);
				break;
			default:
				LogUtil.i(TAG, "onRight1stOperationButtonClick");
		}
		notifyDataChanged();
		return true;
	}


	public void switchViewMode(int viewType)
	{
		// i counts groups alongside the for-each loop so groupAllSelectMap can be looked up by
		// index. The viewType parameter hides the field until the loop has finished.
		int i = -1;
		for (ClusterInfo group : datum)
		{
			++i;
			switch (viewType)
			{
				case VIEW_OP_ALL_SELECT:
					viewController.getListView().setIsRefreshable(false);
					viewController.getListView().getDragSelectTouchListener().setEnable(true);
					break;
				case VIEW_OP:
					group.state = 1;
					// A group stays selected after a mode change if groupAllSelectMap still lists
					// its index.
					if (groupAllSelectMap.get(i) != null)
					{
						group.state = groupAllSelectMap.get(i);
					}
					viewController.getListView().getDragSelectTouchListener().setEnable(true);
					viewController.getListView().setIsRefreshable(false);
					viewController.getListView().getDragSelectTouchListener().setEnable(true);
					break;
				case VIEW_SHOW:
					viewController.getListView().setIsRefreshable(true);
					group.state = 0;
					dataSelectModes.clear();
					groupAllSelectMap.clear();
					viewController.getListView().getDragSelectTouchListener().setEnable(false);
					break;
			}

			List<CloudFileInfoModel> items = group.locList;
			if (items == null)
				continue;
			int groupState = group.state;
			for (CloudFileInfoModel item : items)
			{
				// Show mode sets photos to 0, which also drops them from dataSelectModes. Select
				// mode restores 2 from dataSelectModes and otherwise uses 1. All-select sets 2 and
				// marks the group, so a group with no photos keeps its previous state.
				if (viewType == VIEW_SHOW)
				{
					setChildSelectMode(item, 0);
				}
				else if (viewType == VIEW_OP)
				{
					setChildSelectMode(item, dataSelectModes.get(item.getFileID()) == null ? 1
							: dataSelectModes.get(item.getFileID()));
				}
				else if (viewType == VIEW_OP_ALL_SELECT)
				{
					if (!setChildSelectMode(item, 2))
					{
						group.state = groupState;
						break;
					}
					group.state = 2;
				}
			}
		}
		this.viewType = viewType;
	}

	public void onBackPressed()
	{
		// In a select mode, back returns to show mode instead of leaving. Otherwise the context is
		// cast to BaseActivity and finished.
		if (getViewType() != VIEW_SHOW)
		{
			switchViewMode(VIEW_SHOW);
			notifyDataChanged();
		}
		else
		{
			((BaseActivity) context).finish();
		}
	}

	@Override
	public void destory()
	{
		super.destory();
		addressBottomBarPresenter.release();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(shareResultReceiver);
		// Resets every photo to state 0 and empties the selection maps after the receiver is
		// unregistered.
		switchViewMode(VIEW_SHOW);
	}

	public AddressDetailViewController getViewController()
	{
		return viewController;
	}

	/**
	 * Sets the flag true unless some group has state 1, so groups in state 0 or 2 both count as
	 * selected. States [2, 1] give false, and an empty datum gives true.
	 */
	private void isAllSelect()
	{
		isAllSelect = true;
		for (int i = 0; i < datum.size(); i++)
		{
			//有未选取的话,isAllSelect状态变为未全选中
			if (datum.get(i).getState() == 1)
			{
				isAllSelect = false;
				break;
			}
		}
	}

	@Override
	public boolean onGroupLeftClick(int groupIndex)
	{
		ClusterInfo clusterInfo = datum.get(groupIndex);
		if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT)
		{
			// Toggles the group between 2 and 1 and keeps groupAllSelectMap in step. A group in
			// state 0, or a tap in show mode, only redraws.
			int state = clusterInfo.state;
			if (state == 2)
			{
				groupAllSelectMap.remove(groupIndex);
				setGroupSelectMode(clusterInfo, 1);
			}
			else if (state == 1)
			{
				groupAllSelectMap.put(groupIndex, 2);
				setGroupSelectMode(clusterInfo, 2);
			}
			isAllSelect();
		}
		notifyDataChanged();
		return true;
	}

	@Override
	public boolean onItemLongClick(int groupIndex, CloudFileInfoModel itemData)
	{
		if (viewType == VIEW_SHOW)
		{
			// 长按进入选择模式并选中当前项
			switchViewMode(VIEW_OP);
			// After switching to select mode, the pressed photo is ticked and its group rechecked,
			// so a one-photo group becomes fully selected at once.
			setChildSelectMode(itemData, 2);
			isGroupSelect(groupIndex);
		}
		notifyDataChanged();
		return true;
	}

	@Override
	public void onItemSelectClick(int groupIndex, int itemIndex, CloudFileInfoModel itemData)
	{
		if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT)
		{
			// Only states 1 and 2 toggle. Then the group is rechecked so it shows 2 exactly when
			// every photo is ticked.
			if (itemData.getState() == 2)
			{
				setChildSelectMode(itemData, 1);
			}
			else if (itemData.getState() == 1)
			{
				setChildSelectMode(itemData, 2);
			}
			isGroupSelect(groupIndex);
		}
		notifyDataChanged();
	}

	/**
	 * 分享选中文件到群目录
	 */
	private void uploadConsToGroCatalogReq(String groupPath, String groupId)
	{
		List<CloudFileInfoModel> selectCloudFiles = addressBottomBarPresenter.getSelectCloudFiles();
		// Collects file IDs of the non-null selected files. Nothing is shared when the selection
		// is empty.
		List<String> pathList = new ArrayList<>(selectCloudFiles.size());
		if (selectCloudFiles.size() > 0)
		{
			for (int i = 0; i < selectCloudFiles.size(); i++)
			{
				if (selectCloudFiles.get(i) != null)
					pathList.add(selectCloudFiles.get(i).getFileID());
			}
			addressBottomBarPresenter.shareGroup(selectCloudFiles, groupId, groupPath, null, pathList);
		}
	}

	@Override
	public void onQueryFail()
	{
		// Runs on the UI thread. The no-network view appears only when the list is still empty,
		// and the list's progress UI is ended according to whether a refresh, a load-more or a
		// first load was running.
		viewController.getRoot().post(() ->
		{
			if (viewController.getListView().getAdapter().isEmpty())
			{
				viewController.showNoNetworkView();

			}
			else
			{
				viewController.dismissMultiView();
			}
			if (isRefreshing)
			{
				viewController.getListView().onRefreshFail();
			}
			else if (isLoadMore)
			{
				viewController.getListView().onLoadingFail();
			}
			else
			{
				viewController.getListView().onLoadingFinish();
			}
			isRefreshing = false;
			isLoadMore = false;
		});
	}

	@Override
	public void onGetDatumSuccess(List<CloudFileInfoModel> allData, List<ClusterInfo> newDatum, boolean hasMore)
	{
		// An empty result clears the datum and selection and shows the empty view, unless a load
		// more page came back empty while a list is shown.
		if (newDatum == null || newDatum.isEmpty())
		{
			// The flags are copied because they are reset below, before the posted runnable runs.
			// clear is false only for an empty load-more page on a non-empty list, which keeps the
			// groups and just stops the loading footer.
			final boolean refreshing = isRefreshing;
			final boolean loadMore = isLoadMore;
			final boolean clear = !loadMore || datum == null || datum.isEmpty();
			viewController.getRoot().post(() ->
			{
				if (clear)
				{
					switchViewMode(VIEW_SHOW);
					datum = new ArrayList<>();
					mCloudFileInfoModels = new ArrayList<>();
					addressBottomBarPresenter.setCloudFileInfoModel(mCloudFileInfoModels);
					viewController.updateDatum(datum);
					switchFooterMode();
				}
				if (refreshing)
				{
					viewController.getListView().onRefreshComplete();
				}
				else if (loadMore)
				{
					viewController.setLoadingState(false);
				}
				else
				{
					viewController.getListView().onLoadingFinish();
				}
			});
			// Posted after the clearing above, since updateDatum shows the list again.
			if (clear)
			{
				showNoDatum();
			}
			isRefreshing = false;
			isLoadMore = false;
			return;
		}
		// datum is replaced before the post, so later presenter calls see the new groups. allData
		// is also kept for preview and given to the bottom bar.
		datum = newDatum;
		addressBottomBarPresenter.setCloudFileInfoModel(allData);
		mCloudFileInfoModels = allData;
		viewController.getRoot().post(() ->
		{
			viewController.updateDatum(newDatum);
			viewController.dismissMultiView();
			// Re-applies the current mode to the new groups, restoring selection from
			// dataSelectModes and groupAllSelectMap.
			switchViewMode(viewType);
			if (isRefreshing)
			{
				notifyDataChanged();
				viewController.getListView().onRefreshComplete();
			}
			else if (isLoadMore)
			{
				notifySelectData(newDatum);
				notifyDataChanged();
				viewController.setLoadingState(hasMore);
			}
			else
			{
				notifyDataChanged();
				viewController.getListView().onLoadingFinish();
			}
			isRefreshing = false;
			isLoadMore = false;
			// Remembers the last group of this batch for the next load-more. For example, 5 groups
			// give 4.
			lastChooseIdx = newDatum.size() - 1;
		});
	}

	private void selectGroup(int groupIndex)
	{
		// The bounds check skips group indices that no longer exist after a smaller reload. Only
		// photo states change here, not dataSelectModes.
		if (datum != null && datum.size() > groupIndex)
		{
			ClusterInfo clusterInfo = datum.get(groupIndex);
			if (clusterInfo == null)
				return;
			List<CloudFileInfoModel> cloudFileInfoModels = clusterInfo.locList;
			if (cloudFileInfoModels == null)
				return;
			for (CloudFileInfoModel cloudFileInfoModel : cloudFileInfoModels)
			{
				cloudFileInfoModel.setState(2);
			}
		}
	}

	private void isGroupSelect(int groupIndex)
	{
		if (datum != null && datum.size() > groupIndex)
		{
			ClusterInfo clusterInfo = datum.get(groupIndex);
			if (clusterInfo == null)
				return;
			List<CloudFileInfoModel> cloudFileInfoModels = clusterInfo.locList;
			if (cloudFileInfoModels == null)
				return;

			// A group is 2 only when every photo is 2, so an empty photo list counts as fully
			// selected. States [2, 2, 1] give 1 and remove the index from groupAllSelectMap.
			boolean allSelected = true;
			for (CloudFileInfoModel model : cloudFileInfoModels)
			{
				if (model.getState() != 2)
				{
					allSelected = false;
					break;
				}
			}
			clusterInfo.setState(allSelected ? 2 : 1);
			if (allSelected)
			{
				groupAllSelectMap.put(groupIndex, 2);
			}
			else
			{
				groupAllSelectMap.remove(groupIndex);
			}
		}
	}

	private boolean setChildSelectMode(CloudFileInfoModel itemData, int status)
	{
		// A null item is treated as success. Otherwise the selection map is updated first, then
		// the photo's state.
		if (itemData == null)
			return true;
		if (setDataSelectMode(itemData.getFileID(), status))
		{
			itemData.setState(status);
		}
		else
			return false;
		return true;
	}

	private boolean setDataSelectMode(String dataId, int selectStatus)
	{
		// Only state 2 is stored. States 0 and 1 remove the ID, and the method always returns
		// true.
		if (selectStatus != 2)
			dataSelectModes.remove(dataId);
		else
			dataSelectModes.put(dataId, selectStatus);
		return true;
	}

	private void setGroupSelectMode(ClusterInfo groupInfo, int status)
	{
		if (groupInfo != null)
		{
			List<CloudFileInfoModel> locList = groupInfo.locList;
			if (locList != null)
			{
				// Every photo gets the status before the group does. A null group or photo list
				// leaves everything unchanged.
				int size = locList.size();
				for (int i = 0; i < size; i++)
				{
					if (!setChildSelectMode(groupInfo.locList.get(i), status))
						return;
				}
				groupInfo.state = status;
			}
		}
	}

	private void showNoDatum()
	{
		viewController.getRoot().post(() ->
		{
			// Clearing the title and the right button removes the entry to select mode while
			// nothing is shown.
			viewController.setTitle("");
			viewController.setRightBtnContent("");
			viewController.showEmptyView(context.getString(R.string.address_no_pic_tip));
		});
	}

	/**
	 * 删除{@link CloudFileInfoModel}
	 */
	public void delete(List<CloudFileInfoModel> picturesBeDeleted)
	{
		// A successful delete comes back through onDeleteSuccess, which broadcasts the refresh.
		dataManager.delete(picturesBeDeleted);
	}

	public void onDeleteSuccess()
	{
		sendAddressRefresh();
	}

	@Override
	public void onItemPreviewClick(int groupIndex, CloudFileInfoModel itemData)
	{
		if (context instanceof Activity)
		{
			Map<String, Object> requestParams = new HashMap<>();
			requestParams.put(FROM_ADDRESS, "1");

			// The preview gets a reversed copy, so mCloudFileInfoModels keeps its order.
			ArrayList<CloudFileInfoModel> arrayList = new ArrayList<>(mCloudFileInfoModels);
			Collections.reverse(arrayList);
			CloudFileOpenUtils.openCloudBigThumbnail((Activity) context, itemData, arrayList,
					21, requestParams);
		}


	}

	@Override
	public void onLoadMore()
	{
		// The flag tells onGetDatumSuccess or onQueryFail which list progress indicator to end,
		// and both reset it.
		isLoadMore = true;
		dataManager.queryDatum(addressInfo.getCountry(), addressInfo.getProvince(), addressInfo.getCity(), true);
	}

	@Override
	public void onRefresh()
	{
		isRefreshing = true;
		loadDatum();
	}

	@Override
	public void selectChange(int startIndex, int endIndex, boolean isCheck)
	{
		if (viewType != VIEW_OP && viewType != VIEW_OP_ALL_SELECT)
		{
			return;
		}

		// index is a grid position in which each group is padded to a multiple of 4 cells. A group
		// of 6 photos takes 0 to 5, gets 2 padding cells, and the next group starts at 8.
		int index = 0;
		for (int i = 0; i < datum.size(); i++)
		{
			ClusterInfo clusterInfo = datum.get(i);
			for (int j = 0; j < clusterInfo.getLocList().size(); j++)
			{
				if (index >= startIndex && index <= endIndex)
				{
					setChildSelectMode(clusterInfo.getLocList().get(j), isCheck ? 2 : 1);
				}
				// 每组末尾补齐到每行4个的位置
				if (j == clusterInfo.getLocList().size() - 1)
				{
					index += (4 - clusterInfo.getLocList().size() % 4) % 4;
				}


				index++;
				// Past endIndex only the inner loop stops, so isGroupSelect still runs on every
				// group.
				if (index > endIndex)
					break;
			}
			isGroupSelect(i);
		}
		notifyDataChanged();
	}

	public void goBack()
	{
		// Returns to show mode before finishing, and finishes only when the context is a
		// BaseActivity.
		switchViewMode(VIEW_SHOW);
		notifyDataChanged();
		if (context instanceof BaseActivity)
		{
			((BaseActivity) context).finish();
		}
	}


	public void switchFooterMode()
	{
		addressBottomBarPresenter.switchBottomBarMode(viewType, getSelectItem());
	}

	public List<CloudFileInfoModel> getSelectItem()
	{
		if (datum == null)
			return new ArrayList<>();
		// Builds a new list on each call, with the photos in state 2 in group order.
		List<CloudFileInfoModel> selectDatum = new ArrayList<>();
		for (ClusterInfo clusterInfo : datum)
		{
			if (clusterInfo == null)
				continue;
			List<CloudFileInfoModel> locList = clusterInfo.locList;
			if (locList == null)
				continue;
			for (CloudFileInfoModel fileInfoModel : locList)
			{
				if (fileInfoModel.getState() == 2)
				{
					selectDatum.add(fileInfoModel);
				}
			}
		}
		return selectDatum;
	}

	public void needRefresh()
	{
		// Performs the reload deferred by a delete broadcast that arrived while this screen was
		// not on top, then clears the flag.
		if (needRefresh)
		{
			switchViewMode(VIEW_SHOW);
			loadDatum();
			needRefresh = false;
		}
	}

	private void notifySelectData(List<ClusterInfo> datum)
	{
		if (datum != null && datum.size() > 0)
		{
			// If the group at lastChooseIdx, the last group of the previous batch, is fully
			// selected, its photos in the new list are set to 2 again.
			List<CloudFileInfoModel> locList = datum.get(lastChooseIdx).locList;
			int state = datum.get(lastChooseIdx).state;
			if (state == 2)
			{
				for (CloudFileInfoModel fileInfoModel : locList)
				{
					setChildSelectMode(fileInfoModel, 2);
				}
			}
		}
		this.datum = datum;
	}

}
