/*
 * Shows the user's share groups and sends a tap either to a group's detail page or, when opened
 * with TYPE_JUMP set to FROM_SHARE_TAB, to a permission check followed by a directory picker for
 * sharing files into that group. onCreate reads the intent extras and builds a GroupDataManager
 * with this activity as its DataCallback. It then sets up the title bar, status layout, refresh
 * layout and list adapter, showing cached groups first when a preference flag is set. Each
 * onResume starts a new query whose results come back through onQuerySuccess, onFail or onWeakNet,
 * which switch the screen between list, empty and retry states. Pull-to-refresh and load-more stay
 * disabled until a non-empty result arrives.
 */
package com.chinamobile.mcloud.client.groupshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDataManager;
import com.chinamobile.mcloud.client.groupshare.logic.GroupGuideManager;
import com.chinamobile.mcloud.client.groupshare.logic.GroupGuideTask;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.view.CreateShareGroupActivity;
import com.chinamobile.mcloud.client.groupshare.view.GroupShareListAdapter;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterNewActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refresh.CRefreshFooter;
import com.chinamobile.mcloud.client.view.refresh.CRefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享入口
 * 
 */
@NBSInstrumented
public class GroupShareEntranceActivity extends BasicActivity implements GroupDataManager.DataCallback, GroupShareListAdapter.OnItemClickListener{
	/**
	 * Request code passed to startActivityForResult in isChecker; onActivityResult closes this
	 * page only when a result for this code comes back.
	 */
	public static final int KEY_CLOSE_ACTIVITY = 1;
	/**
	 * Intent extra keys read by getCreateData; TYPE_JUMP selects the mode, and the other three are
	 * forwarded to the directory picker in share-tab mode.
	 */
	public static final String TYPE_JUMP = "type_jump";
	public static final String IS_NOTE_SHARE = "is_note_share";
	public static final String NOTE_SHARE_FILE_PATH = "note_share_file_path";
	public static final String SHARE_COUNT = "share_count";
	// 从分享tab进入
	public static final int FROM_SHARE_TAB = 1;
	public NBSTraceUnit _nbs_trace;
	protected TitleDelegate mTitleDelegate;
	private Context context;
	/**
	 * 群列表控件
	 */
	private RecyclerView recyclerView;
	/**
	 * 空状态或加载不成功展示控件
	 */
	private CommonMultiStatusLayout statusLayout;
	/**
	 * 刷新加载控件，用于控制列表的刷新和分页功能
	 */
	private SmartRefreshLayout refreshLayout;
	/** 加载数据逻辑处理 */
	private GroupDataManager dataManager;
	/** 列表展示适配器 */
	private GroupShareListAdapter shareListAdapter;
	
	/**
	 * Reset to the current time on every onResume.
	 */
	private long time = System.currentTimeMillis();
	private View mIvDot;
	/**是否是备忘录分享入口*/
	private boolean isNoteShare;
	/**分享数量*/
	private int shareCount;
	/**备忘录分享文件路径*/
	private String noteShareFilePath;

	private Boolean isChecker;
	// 1：分享tab入口进入
	private int fromType;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Starts a trace that the end call at the bottom of this method closes, so the whole
		// creation sequence is measured.
		NBSTraceEngine.startTracing(GroupShareEntranceActivity.class.getName());
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_group_share);
		// Order matters: initTitleBar branches on fromType, so the extras must be read first.
		// initView uses dataManager, so initLogic must run before it. initGuidePopup reads
		// mTitleDelegate, which only exists after initView.
		getCreateData(getIntent());
		initLogic();
		initView();
		initGuidePopup();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void getCreateData(Intent intent) {
		// With no intent every field keeps its default: shareCount 0, fromType 0 (normal mode),
		// isNoteShare false and a null file path.
		if (intent == null) {
			return;
		}
		shareCount = intent.getIntExtra(SHARE_COUNT, 0);
		fromType = intent.getIntExtra(TYPE_JUMP, 0);
		isNoteShare = intent.getBooleanExtra(IS_NOTE_SHARE, false);
		noteShareFilePath = intent.getStringExtra(NOTE_SHARE_FILE_PATH);
	}

	/**
	 * 群共享引导弹窗
	 */
	private void initGuidePopup() {
		// The transfer layout is made visible only in normal mode by initTitleBar, so the guide is
		// never offered in share-tab mode.
		if(this.mTitleDelegate.getTransferLayoutVisivility() == View.VISIBLE){
			final GroupGuideManager manager = new GroupGuideManager(this);
			if(!manager.hasGuideShown()){
				// The popup task is keyed by the current uptime in milliseconds written as a
				// decimal string, and it is anchored to the title bar's right-hand view.
				String taskID = Long.toString(SystemClock.uptimeMillis());
				GroupGuideTask task = new GroupGuideTask(this, this.findViewById(R.id.common_right_lly), manager, taskID);
				PopupManager.getInstance().addTask(task);
			}
		}
	}

	/**
	 * 初始化逻辑
	 */
	private void initLogic() {
		// The activity is both the context and the DataCallback, so every query result from this
		// manager arrives in onQuerySuccess, onFail or onWeakNet.
		dataManager = new GroupDataManager(this, this);
	}

	/**
	 * 启动
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		// No extras are added, so the page opens in normal mode with the create button and message
		// entry shown.
		Intent intent = new Intent(context, GroupShareEntranceActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitleBar();
		statusLayout = (CommonMultiStatusLayout) findViewById(R.id.status_layout);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
		// Must follow the lookup above, because initRefresh configures refreshLayout.
		initRefresh();
		statusLayout.setEmptyImageResource(R.drawable.new_group_img);
		statusLayout.setEmptyText(getString(R.string.group_empty_tips));
		statusLayout.setCreateBtnText(getString(R.string.group_empty_create_btn_text));
		statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The retry button shows the loading state and forces a top query directly,
				// without the isRequesting check that refresh() applies.
				statusLayout.setStatus(CommonMultiStatusLayout.Status.GROUP_SHARE_LOADING);
				dataManager.queryGroup(true);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		statusLayout.setCreateBtnBtnVisible(true);
		statusLayout.setCreateBtnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				CreateShareGroupActivity.launch(GroupShareEntranceActivity.this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// 设置layoutManager
		recyclerView.setLayoutManager(new LinearLayoutManager(GroupShareEntranceActivity.this));
		// The adapter starts with no data; rows arrive later through setDatas.
		shareListAdapter = new GroupShareListAdapter(this, null, R.layout.layout_group_list_item);
		shareListAdapter.setListener(this);
		recyclerView.setAdapter(shareListAdapter);
		
		//在有缓存的情况下加载缓存
		if (Preferences.getInstance(this).getIsGroupShareEntranceCached()) {
			dataManager.readGroupDiretly(new GroupDataManager.OnReadGroupListener() {
	            @Override
	            public void onReadGroupSuccess(final List<Group> datas) {
	                getHandler().post(new Runnable() {
	                    @Override
	                    public void run() {
	                        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
	                        statusLayout.setVisibility(View.GONE);
	                        setDatas(datas);
	                    }
	                });
	            }
	        });
		} else {
			statusLayout.setStatus(CommonMultiStatusLayout.Status.GROUP_SHARE_LOADING);
		}
	}

	/**
	 * 初始化刷新加载控件
	 */
	private void initRefresh() {
		refreshLayout.setRefreshHeader(new CRefreshHeader(context));
		CRefreshFooter footer = new CRefreshFooter(context);
		footer.setNoMoreText(getResources().getString(R.string.group_nomore_group));
		refreshLayout.setRefreshFooter(footer);
		// Refresh and load-more start disabled and are only enabled in onQuerySuccess once a
		// non-empty list has been received.
		refreshLayout.setHeaderMaxDragRate(5f);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadMore();
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				GroupShareEntranceActivity.this.refresh();
			}
		});
	}

	private void initTitleBar(){
		mTitleDelegate = new TitleDelegate(this);
		mIvDot = findViewById(R.id.iv_red_dot);
		// Share-tab mode uses a selection title and hides the create button, the message entry and
		// the red dot. Hiding the transfer layout here also suppresses the guide popup.
		if (fromType == FROM_SHARE_TAB) {
			mTitleDelegate.setTitle(getString(R.string.selelct_share_group));
			mTitleDelegate.setPlayFlyViewVisible(false);
			mTitleDelegate.setTransferLayoutVisivility(View.GONE);
			mIvDot.setVisibility(View.GONE);
		} else {
			mTitleDelegate.setPlayFlyViewVisible(true);
			mTitleDelegate.setPlayBtnImageResource(R.drawable.nav_create_group);
			mTitleDelegate.setTransferLayoutVisivility(View.VISIBLE);
			// Needs mIvDot, which is assigned just above.
			updateGroupShareMsgCount();
			mTitleDelegate.getTransferIv().setImageResource(R.drawable.message_group_share_icon);
			mTitleDelegate.setTransferLayoutClickListener(new View.OnClickListener() {
				@SensorsDataInstrumented
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The fast-click guard keeps a double tap from opening the message center
					// twice; the event is recorded before launch.
					if(!Util.isFastClick()){
						RecordPackageUtils.getInstance().get("Android.SharedGroup.News.Entrance").finishSimple(context, true);
						Intent intent = new Intent(GroupShareEntranceActivity.this, MessageCenterNewActivity.class);
						intent.putExtra("SELECT_TAB_KEY", false);
						startActivity(intent);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			mTitleDelegate.setTitle(getString(R.string.share_group));
		}
		mTitleDelegate.setSortFlyViewVisible(false);
		mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		mTitleDelegate.setPlayFlyClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				RecordPackageUtils.getInstance().get("Android.SharedGroup.Settings.CreateGroup").finishSimple(GroupShareEntranceActivity.this, true);
				CreateShareGroupActivity.launch(GroupShareEntranceActivity.this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 刷新列表数据
	 */
	private void refresh() {
		// Skips the request while one is in flight, so a pull during an ongoing query has no
		// effect.
		if (!dataManager.isRequesting()) {
			dataManager.queryGroup(true);
		}
	}

	/**
	 * 加载群数据
	 */
	private void loadMore() {
		// Same in-flight guard as refresh, but queries with false to fetch the next page instead
		// of the top.
		if (!dataManager.isRequesting()) {
			dataManager.queryGroup(false);
		}
	}

	/**
	 * 给列表适配器添加数据并刷新列表数据
	 * 
	 * @param datas
	 */
	private synchronized void setDatas(List<Group> datas) {
		// Guards against a null adapter; the list passed in may itself be null or empty, as
		// onQuerySuccess forwards its response unchanged.
		if(null != shareListAdapter){
			shareListAdapter.setDatas(datas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, GroupShareEntranceActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载群回调，刷新UI
	 * 
	 * @param isTop
	 *            true刷新加载
	 * @param isFirst
	 *            true首页
	 * @param isLocal
	 *            true本地还是服务请求
	 * @param isLoseEffect
	 *            true缓存过期
	 * @param response
	 *            群共享列表数据
	 */
	@Override
	public void onQuerySuccess(boolean isTop, boolean isFirst, boolean isLocal, boolean isLoseEffect,
			ArrayList response) {
		// A non-empty response hides the status layout and enables refresh and load-more. An empty
		// or null one shows EMPTY (with the create button) on a first load, and REFRESH (retry)
		// otherwise.
		if (response != null && response.size() != 0) {
			statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
			statusLayout.setVisibility(View.GONE);
			refreshLayout.setEnableRefresh(true);
			refreshLayout.setEnableLoadMore(true);
			refreshLayout.setEnableAutoLoadMore(true);
		} else {
			statusLayout.setVisibility(View.VISIBLE);
			if (isFirst) {
				statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
			} else {
				statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
			}
		}
		// Called in both branches, so an empty response also replaces the adapter's current data.
		setDatas(response);

		// A top load finishes the refresh after a 1000 ms delay and also closes any pending
		// load-more; a paged load finishes load-more, passing isFirst and isLoseEffect on to the
		// layout.
		if (isTop) {
			refreshLayout.finishRefresh(1000L, isFirst);
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.finishLoadMore(1000L, isFirst, isLoseEffect);
		}

	}

	/**
	 * 创建群回调
	 * 
	 * @param group
	 *            群信息
	 */
	@Override
	public void onCreateSuccess(Group group) {
	}

	/**
	 * 加载群失败回调
	 */
	@Override
	public void onFail(GroupRequestTag tag) {
		LogUtil.e(TAG, "onFail");
		// The retry state is shown only when the list is empty, so rows already on screen stay
		// visible after a failed request.
		if (shareListAdapter.getDatas().size() == 0) {
			statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
		}
	}

	/**
	 * 加载群失败弱网回调
	 */
	@Override
	public void onWeakNet(GroupRequestTag tag) {
		LogUtil.e(TAG, "onWeakNet");
		// Weak-network failures are handled exactly like onFail.
		if (shareListAdapter.getDatas().size() == 0) {
			statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
		}
	}

	/**
	 * 点击群列表条目回调
	 * 
	 * @param group
	 *            群信息
	 */
	@Override
	public void onItemClick(Group group) {
		// Taps in quick succession are dropped.
		if (Util.isFastClick()) {
			return;
		}
		// Share-tab mode checks upload permission before choosing a folder; normal mode opens the
		// group detail page.
		if (fromType == FROM_SHARE_TAB) {
			isChecker(group);
		}else {
			GroupShareDetailActivity.launch(context, group);
			// 将点击的群更新为已读状态
			dataManager.updateReadStatus(group, 1);
		}
	}

	/**
	 * 权限检测
	 */
	private void isChecker(final Group groupInfo) {
		// 权限判断
		QueryMembersV2Operator queryOperator = new QueryMembersV2Operator(
				context, new BaseFileOperation.BaseFileCallBack() {

					@Override
					public void onWeakNetError(Object data) {
					}

					@Override
					public void onSuccess(Object data) {
						QueryMembersV2 request = (QueryMembersV2) data;
						QueryMembersV2Rsp rsp = request.output;
						// Only a result code of "0" with a non-null current member goes on; any
						// other outcome, and the error and weak-network callbacks, end silently.
						if (rsp != null && rsp.result.resultCode.equals("0")) {
							if (rsp.curMember != null) {
								// 角色3为阅读者，没有上传权限
								if (rsp.curMember.roleID.intValue() != 3) {
									boolean isOwner = false;// 群主
									String account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
									// Stops at the first member whose isAdmin is 1 and marks the
									// user as owner only if that member's account name equals the
									// user's phone number. For example, with [A isAdmin 0, B
									// isAdmin 1 with the user's number], A is skipped, B matches,
									// isOwner becomes true and the loop breaks. If the first admin
									// is someone else, isOwner stays false.
									for (Member groupMember : rsp.memberList) {
										if (groupMember.isAdmin != 1) {
											continue;
										}
										if (TextUtils.equals(groupMember.accountInfo.accountName, account)) {
											isOwner = true;
										}
										break;
									}
									// The picker receives the share count, the group, the
									// note-share flag and its file path; the owner flag is stored
									// per group ID before launch.
									Intent intent = new Intent(context, SelectDirectoryActivity.class);
									intent.putExtra("key_launch_type", SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE);
									intent.putExtra("key_share_count", shareCount);
									intent.putExtra("key_group_info", groupInfo);
									intent.putExtra("key_is_note_share", isNoteShare);
									intent.putExtra("key_note_share_file_path", noteShareFilePath);
									UserData.getInstance(GroupShareEntranceActivity.this).setGroupOwner(groupInfo.groupID, isOwner);
									startActivityForResult(intent, KEY_CLOSE_ACTIVITY);
								} else {
									// The no-permission dialog is shown from a new thread that
									// prepares and runs its own Looper.
									new Thread(new Runnable() {
										@Override
										public void run() {
											Looper.prepare();
											CommonDialogUtil.showGroupShareOprationDialog(
													(Activity) context,
													"您在这个群没有上传权限，请联系群主获取。");
											Looper.loop();
										}
									}).start();
								}
							}
						}

					}

					@Override
					public void onError(Object data) {
					}
				});
		// The member query is issued with the current user's phone number as the operator, account
		// type "1", and the tapped group's ID.
		AccountInfo operator = new AccountInfo();
		operator.accountName = ConfigUtil.getPhoneNumber(context);
		operator.accountType = "1";
		queryOperator.setData(operator, groupInfo.groupID, 100);
		queryOperator.doRequest();
	}

	/**
	 * 选择目录页返回后关闭当前页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == KEY_CLOSE_ACTIVITY){
			// A result of 2 or RESULT_OK from the picker closes this page too, unless it arrives
			// in quick succession after a previous trigger.
			if(resultCode == 2 || resultCode == RESULT_OK){
				if(CkeckFastClickUtil.isNotFastClick()){
					onBackPressed();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(GroupShareEntranceActivity.class.getName());
		super.onResume();
		time = System.currentTimeMillis();
		// Runs on every resume, including right after onCreate, so the list is re-queried even
		// when cached data was just shown.
		dataManager.queryGroup(true);
		// Also re-evaluates the red dot, because the message counts may have changed while another
		// page was in front.
		updateGroupShareMsgCount();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	private void updateGroupShareMsgCount() {
		// The two counts are summed, and the text caps at "99+": 60 + 45 = 105 gives "99+", while
		// 3 + 0 gives "3". The text is only logged; the dot shows when the sum is above zero and
		// the page is not in share-tab mode.
		int count = ConfigUtil.getMarketingAdvertCount(this);
		int msgCount = ConfigUtil.getUserGroupNewMsgCount(this);
		int msgNum = count + msgCount;
		String msgNumStr = msgNum > 99 ? "99+" : msgNum+"";
		System.out.println("GSFA msgNumStr:"+ msgNumStr+ " count:"+count+ " msgCount:"+msgCount);
		if (fromType != FROM_SHARE_TAB && msgNum > 0) {
			mIvDot.setVisibility(View.VISIBLE);
		} else {
			mIvDot.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Lifecycle transitions are reported around the super calls.
		NBSApplicationStateMonitor.getInstance().activityStarted(GroupShareEntranceActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(GroupShareEntranceActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(GroupShareEntranceActivity.class.getName());
		super.onStop();
	}
}
