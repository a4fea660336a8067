/*
 * Drives the person-album screen: it binds the title bar, bottom operation bar, refresh layout,
 * status placeholder and list, and forwards each user action to the Callback given at
 * construction. bindUI must run before any other method, because it looks up every view and
 * creates the content loader that fills the RecyclerView. Item events from that loader come back
 * through this class and go to the same Callback. The caller then pushes state in: showView picks
 * a placeholder screen, showNormalView and updateData hand lists to the loader, notifyBottomItem
 * shapes the bottom bar, and the show and hide methods give feedback on pin, unpin, rename and
 * merge through toasts and dialogs.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.MergeClassDialog;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.MergeCharacterClassDialog;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the loader's listener for item clicks and as the shared click listener for the
 * title-bar buttons and the merge and rename entries. Every click handler here runs the callback
 * between the instrumentation enter and exit calls, then reports the click to the analytics
 * tracker.
 */
@NBSInstrumented
public class CharacterAlbumViewController implements CharacterAlbumContentLoader.LoaderListener,
		View.OnClickListener {

	private static final String TAG = "CharacterAlbumViewContr";
	/**
	 * Created in bindUI from the RecyclerView, so it stays null until bindUI has run; isDatumEmpty
	 * is the only method that checks for that.
	 */
	CharacterAlbumContentLoader loader;
	private Context context;
	private Callback callback;
	private View rootView;
	private OperationButton leftBtn;
	private TextView mTitle;
	private OperationButton rightBtn;
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private CommonMultiStatusLayout statusLayout;
	private LinearLayout llTop;
	private LinearLayout llUnTop;
	private TextView tvTop;
	private ImageView ivTop;
	private LinearLayout llMerge;
	private LinearLayout llRename;
	private MCloudProgressDialog mProgressDialog;
	private MergeClassDialog mMergeClassDialog;

  /**
   * Holds the last list passed to updateData, so notifyDataChanged can push it to the loader
   * again; it starts empty, so notifyDataChanged before any updateData shows an empty list.
   */
  private List<AIClusterClass> clusterClass = new ArrayList<>();

  private LinearLayout llOprBottom;

  public CharacterAlbumViewController(
    @NonNull Context context, @NonNull Callback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * Shows exactly one of the pin and unpin entries and installs a dedicated listener on it. bindUI
   * registers this class for both entries, but onClick has no case for their ids, so they do
   * nothing until this method replaces the listener.
   */
  private void changeTop(boolean isTopped) {
    if (isTopped) {
      llTop.setVisibility(View.GONE);
      llUnTop.setVisibility(View.VISIBLE);
      llUnTop.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          callback.onUnTopBtnClick();
          NBSActionInstrumentation.onClickEventExit();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
    } else {
      llTop.setVisibility(View.VISIBLE);
      llUnTop.setVisibility(View.GONE);
      llTop.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          callback.onTopBtnClick();
          NBSActionInstrumentation.onClickEventExit();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
    }
  }

  /**
   * Pull-to-refresh is on from the start and load-more is off; setLoadState switches load-more on
   * later when the caller reports that more data exists.
   */
  private void initRefresh(){
    refreshLayout.setHeaderMaxDragRate(5);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        callback.onRefresh();
      }
    });
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        callback.onLoadMore();
      }
    });
  }

  /**
   * Hides the list, shows the EMPTY placeholder with the recognition-failed image and string, and
   * hides the right title button.
   */
  private void showDiscerningFailView() {
    statusLayout.setVisibility(View.VISIBLE);
    statusLayout.setEmptyImageResource(R.drawable.empty_intelligent_img);
    statusLayout.setEmptyTextVisible(View.GONE);
    statusLayout.setEmptySecondText(null);
    statusLayout.setEmptyTv1Text(context.getString(R.string.character_no_pic_tip));
    refreshLayout.setVisibility(View.GONE);
    statusLayout.setCreateBtnBtnVisible(false);
    statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
    setRightBtnContentGone();
  }

  /**
   * Placeholder shown while face recognition is still running; it tells the user to wait and
   * offers no action button.
   */
  private void showDiscerningView() {
		statusLayout.setVisibility(View.VISIBLE);
		statusLayout.setEmptyImageResource(R.drawable.empty_similarphoto_img);
		statusLayout.setEmptyTextVisible(View.GONE);
		statusLayout.setEmptySecondText(null);
		statusLayout.setEmptyTv1Text("人脸识别需要一定时间，请耐心等待...");
		statusLayout.setCreateBtnBtnVisible(false);
		refreshLayout.setVisibility(View.GONE);
		statusLayout.setEmptyTextSize(2.1311662E09F);
		statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
		setRightBtnContentGone();
	}

	/**
	 * Ends any pending load-more as unsuccessful, then switches the placeholder to its REFRESH
	 * status. A retry tap is passed to callback.onRefresh only when ClickUtils does not report a
	 * fast repeat click.
	 */
	private void showNoNetworkView() {
		refreshLayout.finishLoadMore(false);
		refreshLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.VISIBLE);
		statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
		statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (!ClickUtils.isFastClick())
				{
					callback.onRefresh();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		setRightBtnContentGone();
	}

	/**
	 * Placeholder telling the user that the person album is a members-only benefit; it offers no
	 * action button.
	 */
	private void showNotMemberView() {
  	statusLayout.setEmptyImageResource(R.drawable.ic_vip_album_img);
		statusLayout.setEmptyTextVisible(View.GONE);
		statusLayout.setEmptySecondText(null);
		statusLayout.setEmptyTv1Text("会员用户尊享人物相册权益");
		statusLayout.setCreateBtnBtnVisible(false);
		refreshLayout.setVisibility(View.GONE);
		statusLayout.setEmptyTextSize(2.1311662E09F);
		statusLayout.setVisibility(View.VISIBLE);
		statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
		setRightBtnContentGone();
	}

	/**
	 * The only placeholder with an action button. A tap first notifies callback.onCreateBtnClick,
	 * then opens SettingActivity with FLAG_ACTIVITY_SINGLE_TOP from this controller's context.
	 */
	private void showUnPermissionView() {
		statusLayout.setEmptyImageResource(R.drawable.setting_img);
		statusLayout.setEmptyTextVisible(View.GONE);
		statusLayout.setEmptySecondText(null);
		statusLayout.setEmptyTv1Text(context.getString(R.string.no_cluster_permission));
		refreshLayout.setVisibility(View.GONE);
		statusLayout.setEmptyTextSize(2.1311662E09F);
		statusLayout.setVisibility(View.VISIBLE);
		statusLayout.setCreateBtnBtnVisible(true);
		statusLayout.setCreateBtnText("前往授权");
		statusLayout.setCreateBtnBelowText1();
		statusLayout.setCreateBtnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				callback.onCreateBtnClick();
				Intent intent = new Intent(context, SettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
		setRightBtnContentGone();
	}

  /**
   * Must be called once with the inflated screen before any other method, since every later method
   * uses the views and loader found here.
   */
  public void bindUI(View view) {
    rootView = view;
    mTitle = (TextView) view.findViewById(R.id.tv_title);
    view.findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(
      context, R.color.gray_background));
    leftBtn = (OperationButton) view.findViewById(R.id.character_title_bar_left_1st_operation_button);
    leftBtn.setContent(R.drawable.back_nav_bar_icon);
    leftBtn.setOnClickListener(this);
    // The generic back button is hidden, and leftBtn takes over its role through
    // callback.onLeftBtnClick.
    view.findViewById(R.id.btn_back).setVisibility(View.GONE);
    rightBtn = (OperationButton) view.findViewById(R.id.character_title_bar_right_1st_operation_button);
    rightBtn.setContent(R.drawable.select_navbar_album_icon);
    rightBtn.setVisibility(View.VISIBLE);
    rightBtn.setOnClickListener(this);
    mTitle.setText(context.getString(R.string.character));
    mTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
    mTitle.setTypeface(Typeface.DEFAULT_BOLD);
    llTop = (LinearLayout) view.findViewById(R.id.ll_top);
    llUnTop = (LinearLayout) view.findViewById(R.id.ll_untop);
    tvTop = (TextView) view.findViewById(R.id.tv_top);
    ivTop = (ImageView) view.findViewById(R.id.iv_top);
    llMerge = (LinearLayout) view.findViewById(R.id.ll_merge);
    llRename = (LinearLayout) view.findViewById(R.id.ll_rename);
    llOprBottom = (LinearLayout) view.findViewById(R.id.ll_opr_bottom);
    llTop.setOnClickListener(this);
    llUnTop.setOnClickListener(this);
    llMerge.setOnClickListener(this);
    llRename.setOnClickListener(this);
    statusLayout = (CommonMultiStatusLayout) view.findViewById(R.id.common_multi_status_layout);
    statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
    recyclerView = (RecyclerView) view.findViewById(R.id.character_album_recycler_view);
    loader = new CharacterAlbumContentLoader(context, recyclerView);
    loader.addListener(this);
    // This dialog is built once, cannot be cancelled, and is reused by every pin and unpin
    // operation; the show*Top and show*UnTop methods dismiss it.
    mProgressDialog = new MCloudProgressDialog(context, "", false);
    mProgressDialog.setCancelable(false);
    mProgressDialog.setCanceledOnTouchOutside(false);
		// The right button starts hidden; showNormalView or setRightBtnContent make it visible
		// again.
		setRightBtnContentGone();
    initRefresh();
  }

	/**
	 * Resets only the placeholder's status to NONE; the refresh layout's visibility is left
	 * unchanged.
	 */
	public void dismissMultiView() {
		statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
	}

  /**
   * Separate from mProgressDialog: a new instance is built on each showAddVipLoadingDialog call,
   * and this one can be cancelled with the back key.
   */
  private MCloudProgressDialog progressDialog;
  /**
   * Null-safe, so it can be called before any membership loading dialog has been shown.
   */
  public void hideAddVipLoadingDialog(){
    if (progressDialog != null&&progressDialog.isShowing()){
      progressDialog.dismiss();
    }
  }

  public void hideMergeProgressDialog() {
    CopyAsyncLoadingDialogUtil.dismiss();
  }

  /**
   * itemState 0 hides the bar; 1 shows rename and one of pin or unpin, and hides merge; any other
   * value shows merge, hides rename, and shows unpin only when isTopped is true. For example,
   * itemState 3 with isTopped false leaves only merge visible.
   */
  public void notifyBottomItem(int itemState,boolean isTopped ){
    if(itemState==0){
      llOprBottom.setVisibility(View.GONE);
    }else if(itemState==1){
      llOprBottom.setVisibility(View.VISIBLE);
      changeTop(isTopped);
      llRename.setVisibility(View.VISIBLE);
      llMerge.setVisibility(View.GONE);
    }else {
      llOprBottom.setVisibility(View.VISIBLE);
      llMerge.setVisibility(View.VISIBLE);

      if(isTopped){
        changeTop(true);
      }else {
        // With several items that are not all pinned, neither pin nor unpin is offered.
        llTop.setVisibility(View.GONE);
        llUnTop.setVisibility(View.GONE);
      }
      llRename.setVisibility(View.GONE);
    }

  }

    /**
     * Pushes the list stored by the last updateData call to the loader again and redraws it.
     */
    public void notifyDataChanged() {
		loader.setAlbumList(clusterClass);
    loader.notifyDataSetChanged();
  }

  /**
   * The ll_top and ll_untop ids land in the default branch; their real handlers are installed by
   * changeTop.
   */
  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    switch (view.getId()) {
    case R.id.character_title_bar_left_1st_operation_button:
      callback.onLeftBtnClick();
      break;
    case R.id.character_title_bar_right_1st_operation_button:
      callback.onRightBtnClick();
      break;
    case R.id.ll_merge:
      callback.onMergeBtnClick();
      break;
    case R.id.ll_rename:
      callback.onRenameBtnClick();
      break;
    default:
      break;
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onItemClick(AIClusterClass item) {
		callback.onItemClick(item);
  }

  @Override
  public void onItemLongClick(AIClusterClass item) {
    // The boolean returned by the Callback is not used here.
    callback.onItemLongClick(item);
  }

  @Override
  public void onItemSelectClick(AIClusterClass item) {
    callback.onItemSelectClick(item);
  }

  public void setLeftBtnContent(Object content) {
    leftBtn.setIsChangeTextColor(true);
    leftBtn.setContent(content);
    leftBtn.setVisibility(View.VISIBLE);
  }

  /**
   * The finishLoadMore call at the end always ends the current load-more gesture, whichever way
   * the flags were set.
   */
  public void setLoadState(boolean hasMore) {
    if (hasMore) {
      refreshLayout.setEnableLoadMore(true);
      refreshLayout.setEnableAutoLoadMore(true);
    } else {
      refreshLayout.setEnableLoadMore(false);
      refreshLayout.setEnableAutoLoadMore(false);
    }
    refreshLayout.finishLoadMore();
  }

  public void setRightBtnContent(Object content) {
    rightBtn.setIsChangeTextColor(true);
    rightBtn.setContent(content);
    rightBtn.setVisibility(View.VISIBLE);
  }

  public void setRightBtnContentGone() {
    rightBtn.setVisibility(View.GONE);
  }

  public void setTitle(String title) {
    mTitle.setText(title);
  }

  // 加载会员弹窗
  public void showAddVipLoadingDialog() {
    progressDialog = new MCloudProgressDialog(context, "", false);
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();

    progressDialog.setProgressTip("加载中...");

  }

  /**
   * Replaces the list with the placeholder's LOADING status until showNormalView or showView
   * changes it.
   */
  public void showLoadingView() {
    refreshLayout.setVisibility(View.GONE);
    statusLayout.setVisibility(View.VISIBLE);
    statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
  }

  public void showMergeDialog(List<AIClusterClass> selectedData, MergeCharacterClassDialog.MergeListener mergeListener) {
    MergeCharacterClassDialog mergeClassDialog = new MergeCharacterClassDialog(context, selectedData);
    mergeClassDialog.setMergeListener(mergeListener);
    mergeClassDialog.show();
  }

  public void showMergeFail() {
    if (!NetworkUtil.checkNetworkV2(context)) {
      ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
    }else{
      ToastUtil.showDefaultToast(context, "合并人物失败");
    }
  }

  /**
   * The context must be an Activity, because it is cast for the progress dialog; the task is
   * registered with BatchOprTaskData under the given type before the dialog shows.
   */
  public void showMergeProgressDialog(String taskId) {
    BatchOprTaskData.getInstance(context).setType(taskId, 318767229);
    CopyAsyncLoadingDialogUtil.show((Activity) context, taskId);

  }

  public void showMergeSuccess() {
		ToastUtil.showDefaultToast(context, "合并人物成功");
	}

  /**
   * Ends the refresh or the load-more, depending on isReFresh, then shows the list. The right
   * button is hidden when the first item has a non-empty thingsType and shown otherwise, including
   * for a null or empty list.
   */
  public void showNormalView(List<AIClusterClass> list, boolean hasMore,boolean isReFresh) {
    if (isReFresh){
      refreshLayout.finishRefresh();
    }else {
      refreshLayout.finishLoadMore();
    }
    refreshLayout.setVisibility(View.VISIBLE);
    statusLayout.setVisibility(View.GONE);

    loader.setAlbumList(list);
    loader.notifyDataSetChanged();
    setLoadState(hasMore);
    if(list != null && list.size() > 0 && !StringUtils.isEmpty(list.get(0).thingsType)){
      rightBtn.setVisibility(View.GONE);
    }else{
      rightBtn.setVisibility(View.VISIBLE);
    }
  }

	/**
	 * Placeholder telling the user that the classification results are being upgraded and to come
	 * back later.
	 */
	public void showNotUpdateView() {
		statusLayout.setEmptyImageResource(R.drawable.upgrading_intelligent_img);
		statusLayout.setEmptyTextVisible(View.GONE);
		statusLayout.setEmptySecondText(null);
		statusLayout.setEmptyTv1Text("正在为您升级分类结果，请晚点再来体验吧~");
		statusLayout.setCreateBtnBtnVisible(false);
		refreshLayout.setVisibility(View.GONE);
		statusLayout.setEmptyTextSize(2.1311662E09F);
		statusLayout.setVisibility(View.VISIBLE);
		statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
		setRightBtnContentGone();
	}

	private ReNameDialog reNameDialog;
	/**
	 * Each call replaces the stored dialog, so dismissReNameDialog only reaches the most recent
	 * one.
	 */
	public void showReNameDialog(String nickName, ReNameDialog.ReNameListener reNameListener) {
		reNameDialog = new ReNameDialog(context, 1, nickName);
		reNameDialog.setReNameListener(reNameListener);
		reNameDialog.show();
	}

  /**
   * The offline check comes first, so an offline failure always shows the network message whatever
   * errCode holds. A code of "9470" shows the nick_modify_sensitive_error string, and a null or
   * other code gets the generic retry text.
   */
  public void showRenameFail(String errCode) {
    if (!NetworkUtil.checkNetworkV2(context)) {
      ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
    }else if (errCode != null && errCode.equals("9470")){
      ToastUtil.showDefaultToast(this.context, R.string.nick_modify_sensitive_error);
    }else{
      ToastUtil.showDefaultToast(context, "编辑人名失败，请稍后重试");
    }
  }

  public void showRenameSuccess() {
		ToastUtil.showDefaultToast(context, "编辑人名成功");
		dismissReNameDialog();
	}

	/**
	 * Dismisses the shared progress dialog before choosing the message. The network check comes
	 * before the code check, so being offline with code "9606" still shows the network-failure
	 * string.
	 */
	public void showTopFail(String errCode) {
    //取消加载
    mProgressDialog.dismiss();
    if (!NetworkUtil.checkNetworkV2(context)) {
      ToastUtil.showDefaultToast(context, context.getString(R.string.group_share_entrance_net_fail));
    } else if ("9606".equals(errCode)){
      ToastUtil.showDefaultToast(
        this.context, "置顶操作失败，选中的人物数据异常");
    } else{
      ToastUtil.showDefaultToast(
        this.context, "置顶操作失败，请稍后重试");
    }

	}

  /**
   * The loading width is set before show(), and the tip text for pin or unpin is set after it.
   */
  public void showTopProgressDialog(boolean isTop) {
    mProgressDialog.setLoadingWidth(Util.dip2px(context, 200));
    mProgressDialog.show();
    mProgressDialog.setProgressTip(isTop ? "置顶操作，更新人物界面中" : "取消置顶，更新人物界面中");
  }

  public void showTopSuccess() {
    //取消加载
    mProgressDialog.dismiss();
    ToastUtil.showDefaultToast(context, "置顶操作成功");
  }

	/**
	 * Same order as showTopFail: dismiss, then the offline message, then the "9606" data-error
	 * text, then the generic text.
	 */
	public void showUnTopFail(String errCode) {
    //取消加载
    mProgressDialog.dismiss();
    if (!NetworkUtil.checkNetworkV2(context)) {
      ToastUtil.showDefaultToast(context, context.getString(R.string.group_share_entrance_net_fail));
    } else if("9606".equals(errCode)){
      ToastUtil.showDefaultToast(this.context, "取消置顶失败，选中的人物数据异常");
    } else{
      ToastUtil.showDefaultToast(this.context, "取消置顶失败，请稍后重试");
    }
  }

  public void showUnTopSuccess() {
    //取消加载
    mProgressDialog.dismiss();
    ToastUtil.showDefaultToast(context, "取消置顶成功");
  }

  /**
   * Only the six listed modes change the screen; any other TabMode leaves the current views as
   * they are.
   */
  public void showView(CharacterAlbumPresenter.TabMode tabMode) {
    switch (tabMode) {
    case NOT_PERMISSION:
      showUnPermissionView();
      break;
    case NOT_UPDATE:
      showNotUpdateView();
      break;
    case NO_NETWORK:
      showNoNetworkView();
      break;
		case NOT_MEMBER:
  	  showNotMemberView();
  	  break;
    case DISCERNING:
      showDiscerningView();
      break;
    case DISCERN_FAIL:
      showDiscerningFailView();
      break;
    default:
      break;
    }
  }

  /**
   * Stores the list as the new clusterClass reference, so later notifyDataChanged calls redraw
   * this same list.
   */
  public void updateData(List<AIClusterClass> list) {

    clusterClass = list;
    loader.setAlbumList(clusterClass);
    loader.notifyDataSetChanged();
  }

  /**
   * The progress is cast to int, so the fraction is dropped before it reaches the dialog; for
   * example, 42.9 shows as 42.
   */
  public void updateMergeProgressDialog(double progress, String srcPath) {
    CopyAsyncLoadingDialogUtil.setProgress((int) progress, srcPath);
  }

  public void updateTitle(String title) {
    mTitle.setText(title);
  }

  public void updateTopBar(int selectState) {
  }


  /**
   * Null-safe and showing-safe, so showRenameSuccess can call it even if no rename dialog was
   * opened.
   */
  public void dismissReNameDialog() {
  	if (reNameDialog != null && reNameDialog.isShowing())
		{
			reNameDialog.dismiss();
		}
	}

	/**
	 * Ends whichever gesture was running, refresh or load-more, passing false to the layout.
	 */
	void finishRequestFail(boolean isRefresh) {
		if (isRefresh)
		{
			refreshLayout.finishRefresh(false);
		}
		else
		{
			refreshLayout.finishLoadMore(false);
		}
	}

	public View getRoot() {
		return rootView;
	}

	public SmartRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	/**
	 * Implemented by the screen's owner; this controller calls it for title-bar taps, bottom-bar
	 * actions, refresh and load-more, placeholder buttons and loader item events.
	 */
	public interface Callback {

    void onCreateBtnClick();

    void onItemClick(AIClusterClass item);

		boolean onItemLongClick(AIClusterClass item);

    void onItemSelectClick(AIClusterClass item);

		boolean onLeftBtnClick();

		void onLoadMore();

		void onMergeBtnClick();

		void onRefresh();

		void onRenameBtnClick();

		boolean onRightBtnClick();

		void onTopBtnClick();

		void onUnTopBtnClick();

		void switchViewMode(int selectState);
	}

  /**
   * Returns true when bindUI has not yet created the loader; otherwise it defers to the loader.
   */
  boolean isDatumEmpty() {
	  if(loader != null) {
		  return loader.isDatumEmpty();
	  }
	  return true;
	}
}
