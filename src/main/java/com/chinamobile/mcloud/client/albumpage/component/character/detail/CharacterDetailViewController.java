/*
 * Drives the detail screen for one cluster of cloud photos. It binds the title bar, a header with
 * an avatar and a name or count, a grouped pull-to-refresh list, a side scroll bar, a status
 * layout and a bottom bar, and it forwards every tap, selection and scroll event to a CallBack.
 * Call setClusterType before bindUI, because the header and the more icon are set up from
 * clusterType. Call bindUI before any other method that touches views. Data comes in through
 * updateDatum, and notifyDataChanged resyncs the adapter and the scroll-bar helper. The remaining
 * show methods switch between loading, empty and offline states or show result toasts and dialogs.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.selectcover.SelectCoverActivity;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.dialog.CharacterMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, group-click and scroll listener of its own views, so each event passes
 * through here before it goes to the CallBack.
 */
public class CharacterDetailViewController implements View.OnClickListener, ExpandableListView.OnGroupClickListener, PullRefreshExpandableList.NewScrollerListener, PullRefreshExpandableList.OnNewScrollStateChangedListener {

    private static final String TAG = CharacterDetailViewController.class.getSimpleName();

    protected Context context;

    protected View header;

    protected ImageView ivMore;
    protected TextView tvTitle;
    protected PullRefreshExpandableList listView;
    private MCloudProgressDialog mProgressDialog;

    private FrameLayout flRoot;
    private TextView tvNumber;
    private RelativeLayout rlPersonInfo;
    private RoundedImageView imageView;
    private ImageView ivEditName;
    private TextView tvName;
    private TextView tvPersonNumber;

    private OperationButton leftBtn;
    private OperationButton rightBtn;
    private MomentScrollBar scrollBar;
    private CommonMultiStatusLayout statusLayout;

    /**
     * A value of 0 shows the person block (avatar, name, edit icon). Any other value shows the
     * plain count. A value of 1 also keeps the more icon hidden.
     */
    private int clusterType = 1;
    private AbsExpandableListAdapter<ClusterInfo, CloudFileInfoModel> listAdapter;
    /**
     * Starts as an empty list that is handed to the helper in the constructor. updateDatum later
     * replaces this reference rather than filling it.
     */
    private List<ClusterInfo> infos =new ArrayList<>();
    private BottomBar bottomBar;
    private CharacterDetailHelper detailHelper;
    protected CharacterMoreDialog characterMoreDialog;

    private ReNameDialog reNameDialog;
    private CallBack callBack;
    /**
     * Stays 0 until the posted measurement in measureHeaderHeight runs, so a helper reset before
     * then gets a height of 0.
     */
    private int headerHeight;

    /**
     * Forwards the adapter's item events to the CallBack. The long-click handler drops
     * itemPosition and passes only the group and the item.
     */
    protected OnExItemClickListener<CloudFileInfoModel> onItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>(){
        @Override
        public void onGroupLeftClick(int groupPosition) {
            callBack.onGroupLeftClick(groupPosition);
        }

        @Override
        public void onItemPreviewClick(int groupPosition, CloudFileInfoModel item) {
            callBack.onItemPreviewClick(groupPosition,item);
        }

        @Override
        public void onItemSelectClick(int groupPosition, int itemPosition, CloudFileInfoModel item) {
            callBack.onItemSelectClick(groupPosition,itemPosition,item);
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int itemPosition, CloudFileInfoModel item) {
            return callBack.onItemLongClick(groupPosition,item);

        }
    };

    /**
     * The helper is created here from the initial empty infos list. The current list is passed to
     * it again on every reset.
     */
    public CharacterDetailViewController(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        detailHelper = CharacterDetailHelper.create(context,infos);
    }

    /**
     * 初始化footer非全选view
     */
    private void initFooter(View root) {
        // The listener below runs on every layout pass of the bottom bar. While the bar is visible
        // it gives flRoot a negative bottom padding of 14dp, and otherwise it clears the padding.
        // flRoot must already be bound, which bindUI does first.
        bottomBar = (BottomBar) root.findViewById(R.id.bottom_bar);
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                flRoot.setPadding(0, 0, 0, -DensityUtil.dip2px(context, 14f));
            } else {
                flRoot.setPadding(0, 0, 0, 0);
            }
        });
    }

    private void setOnMomentScrollListener() {
        if (detailHelper != null){
            // Attaches the scroll bar to the list using the first entry of the helper's beans. The
            // callback only acts near the very bottom of the scroll range.
            detailHelper.setOnScrollListener(listView, scrollBar, detailHelper.beans.get(0), new MomentScrollBar.OnScrollListener() {
                @Override
                public void onScroll(float scrollPercent, int centerPosition) {
                    // Any scroll percent below 0.998 is ignored. For example, 0.95 returns here,
                    // while 0.999 goes on to jump to the last row.
                    if (scrollPercent < 0.998f) {
                        return;
                    }
                    // A null list gives -1 and an empty one gives 0, and neither value passes the
                    // check below, so nothing jumps when there are no groups.
                    int groupCount = infos !=null?infos.size():-1;
                    if (groupCount > 0) {
                        listView.setSelection(listView.getCount() - 1);
                    }
                }
            });
        }
    }

    public void bindUI(View root) {
        flRoot = ViewHelper.findView(root, R.id.fl_root);
        listView = ViewHelper.findView(root, R.id.list_view);
        tvTitle = ViewHelper.findView(root, R.id.character_title_bar_title_tv);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        scrollBar = ViewHelper.findView(root, R.id.msb_bar);

        leftBtn = ViewHelper.findView(root, R.id.character_title_bar_left_1st_operation_button);
        leftBtn.setContent(R.drawable.back_nav_bar_icon);
        leftBtn.setOnClickListener(this);

        rightBtn = ViewHelper.findView(root, R.id.character_title_bar_right_1st_operation_button);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);

        ivMore = ViewHelper.findView(root, R.id.iv_more);
        ivMore.setVisibility(View.GONE);
        ivMore.setOnClickListener(this);

        // The more icon is already hidden on the line above, so type 1 ends in the same state.
        if (clusterType == 1) {
            ivMore.setVisibility(View.GONE);
        }

        // A transparent selector, no group arrow and a 2dp gap between rows.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setDividerHeight(Util.dip2px(context, 2f));
        listView.setOnGroupClickListener(this);
        listView.setonRefreshListener(new PullRefreshExpandableList.OnEpRefreshListener() {

            @Override
            public void onRefresh() {
                // Marks the list as refreshing and re-enables load-more before the CallBack
                // reloads, so a list that reported no more data can page again after the refresh.
                listView.onRefreshing();
                listView.setIsLoadable(true);
                callBack.onRefresh();
            }
        });
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        // The progress dialog can't be cancelled by back or by an outside touch. Only
        // showTopSuccess, showTopFail, showUnTopSuccess and showUnTopFail dismiss it.
        mProgressDialog = new MCloudProgressDialog(context, "", false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        statusLayout = ViewHelper.findView(root, R.id.common_multi_status_layout);

        // The header is added before the adapter is set, which older ListView versions require.
        // initHeadView also reads clusterType at this point.
        initHeadView();

        initFooter(root);
        initAdapter();

        // Drag-selection ranges go straight to the CallBack, which owns the selection state.
        listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {

            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                callBack.selectChange(start, end, isSelected);
            }
        });
    }


    public void dismissMultiView() {
        // Setting the NONE status hides the status layout content, but the list's visibility is
        // left unchanged.
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    public void dismissReNameDialog(){
        // A null check guards against calls made before showReNameDialog has ever created the
        // dialog.
        if (reNameDialog != null && reNameDialog.isShowing()){
            reNameDialog.dismiss();
        }
    }


    public BottomBar getBottomBar() {
        return bottomBar;
    }


    public Context getContext() {
        return context;
    }


    public PullRefreshExpandableList getListView() {
        return listView;
    }

    public View getRoot() {
        return flRoot;
    }

    public MomentScrollBar getScrollBar(){
        return scrollBar;
    }

    public void initAdapter(){
        // The adapter starts empty rather than with infos. Rows appear only after updateDatum or
        // notifyDataChanged pushes data into it.
        listAdapter = new CharacterDetailAdapter(new ArrayList<ClusterInfo>(), context);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    /**
     * 初始化头部View
     */
    public void initHeadView() {
        // Inflated with a null parent, so the header's own height can only be known after the list
        // lays it out. See measureHeaderHeight.
        header = LayoutInflater.from(context).inflate(R.layout.header_character_detail, null);
        rlPersonInfo = ViewHelper.findView(header,R.id.rl_person_info);
        tvNumber = (TextView) header.findViewById(R.id.tv_number);
        imageView = (RoundedImageView) header.findViewById(R.id.nciv_avatar);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        ivEditName = (ImageView) header.findViewById(R.id.iv_edit_name);
        tvPersonNumber = (TextView) header.findViewById(R.id.tv_person_number);

        // Type 0 shows the avatar, name and edit icon. Every other type shows only the count view.
        if (clusterType == 0){
            rlPersonInfo.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
        }else {
            rlPersonInfo.setVisibility(View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
        }

        listView.addHeaderView(header);
        measureHeaderHeight();
    }

    /*** 更换封面 */
    public void jumpToReCover(AIClusterClass aicc){
        // Passes the cluster under the extra key "cluster", and the cover-selection screen reads
        // it from there.
        Intent intent = new Intent(context, SelectCoverActivity.class);
        intent.putExtra("cluster",aicc);
        context.startActivity(intent);
    }

    /**
     * 测量HeaderView高度
     */
    public void measureHeaderHeight() {
        if (detailHelper != null){
            // Posted to the list's queue so the height is read after layout. Reading it right
            // after addHeaderView would give 0. The result then resets the scroll-bar helper.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    headerHeight = header.getHeight();
                    detailHelper.reset(context,infos, headerHeight);
                }
            });
        }
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (detailHelper !=null){
            // Keeps the side scroll bar in step with the first visible row on each scroll
            // callback.
            detailHelper.newScroll(listView,scrollBar,detailHelper.beans.get(0),firstVisibleItem);
        }
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Asks the CallBack for the next page on every state change reported through this
        // listener. Whether a load actually happens is up to the CallBack and to the list's
        // loadable flag.
        callBack.onLoadMore();
    }

    public void notifyDataChanged(){
        // Pushes the current infos into the adapter again, then resets the helper and rebinds the
        // scroll-bar listener so the bar matches the new group sizes.
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
        notifyScrollBarChanged();
    }

    public void notifyScrollBarChanged(){
        // Uses the last measured headerHeight, so this gives the right offsets only once the
        // posted measurement has run.
        detailHelper.reset(context,infos, headerHeight);
        setOnMomentScrollListener();
    }

    @Override
    public void onClick(View v) {
        // The three title-bar controls map to separate CallBack methods. Ids not listed here are
        // ignored.
        switch (v.getId()){
            case R.id.character_title_bar_left_1st_operation_button:
                callBack.onLeftBtnClick();
                break;
            case R.id.character_title_bar_right_1st_operation_button:
                callBack.onRightBtnClick();
                break;
            case R.id.iv_more:
                callBack.onMoreBtnClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups can't be collapsed. Together with
        // updateDatum expanding every group, all groups stay open.
        return true;
    }

    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
        if (detailHelper !=null){
            // Forwards idle and fling state changes to the helper so it can show or hide the
            // scroll bar.
            detailHelper.newScrollChanged(listView,scrollBar,detailHelper.beans.get(0),scrollState);
        }
    }

    public void setClusterType(int clusterType){
        // Must be set before bindUI to affect the header layout and the more icon. Later calls
        // only affect the methods that check it at call time.
        this.clusterType = clusterType;
    }

    public void setHeadViewContent(String number,String url,String name){
        if (clusterType == 0){
            tvPersonNumber.setText(number);
            // An empty name falls back to a placeholder string resource, so the name view is never
            // blank.
            if (StringUtils.isEmpty(name)){
                name = context.getString(R.string.what_is_his_name);
            }
            // Names longer than 15 characters keep the first 8 and last 7 around an ellipsis. For
            // example, a 20-character name shows characters 0 to 7, then …, then characters 13 to
            // 19, which is 16 characters in all.
            if (name.length() > 15){
                name = name.substring(0,8).concat("…").concat(name.substring(name.length() - 7));
            }
            tvName.setText(name);
            GlidUtils.loadCropImages(context,url,imageView,R.drawable.character_default_bg, R.drawable.character_default_bg);
            // These listeners are set again on each call, so each new listener replaces the
            // previous one. Only the type-0 header gets rename taps.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   callBack.onReNameClick();
                }
            });
            ivEditName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onReNameClick();
                }
            });
        }else {
            // Non-person clusters show only the count and the cover image. The name views stay
            // hidden.
            tvNumber.setText(number);
            GlidUtils.loadCropImages(context,url,imageView,R.drawable.character_default_bg, R.drawable.character_default_bg);
        }
    }

    /*** 设置更多*/
    public void setIvMoreVisibility(int visibility) {
        // Requests are ignored for type 1, so the more icon can't appear there.
        if (clusterType != 1){
            ivMore.setVisibility(visibility);
        }
    }

    /*** 设置左边图片或文字*/
    public void setLeftBtnContent(Object content) {
        leftBtn.setIsChangeTextColor(true);
        leftBtn.setContent(content);
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void setLoadingState(boolean isEnabled){
        // Disabling also puts the footer into its no-more state. Enabling marks the last load as
        // successful so the footer returns to normal.
        if(!isEnabled){
            listView.onLoadingNoMore();
            listView.setIsLoadable(false);
        }else{
            listView.setIsLoadable(true);
            listView.onLoadingSuccess();
        }
    }

    /**
     * Same loadable toggle as setLoadingState, but without changing the footer state.
     */
    public void setLoadingStateNoToast(boolean isEnabled){
        if(!isEnabled){
            listView.setIsLoadable(false);
        }else{
            listView.setIsLoadable(true);
        }
    }

    /*** 设置右边图片或文字*/
    public void setRightBtnContent(Object content){
        rightBtn.setIsChangeTextColor(true);
        rightBtn.setContent(content);
        rightBtn.setVisibility(View.VISIBLE);

        // The more icon is hidden while the right button shows a select-all or deselect-all label,
        // or when there are no groups. Otherwise it shows, except for type 1.
        if (content.equals("全选") || content.equals("全不选") || infos.size() == 0){
            ivMore.setVisibility(View.GONE);
        }else {
            if (clusterType != 1) {
                ivMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置Title
     */
    public void setTitle(String title){
        // Titles longer than 9 characters keep the first 5 and last 4 around an ellipsis. For
        // example, a 12-character title shows characters 0 to 4, then …, then characters 8 to 11.
        if (title.length() > 9){
            title = title.substring(0,5).concat("…").concat(title.substring(title.length() - 4));
        }
        tvTitle.setText(title);
    }

    public void showCharacterMoreDialog(boolean isTop) {
        // Any open dialog is closed before a new one is built, so only one is on screen, and isTop
        // picks its pin or unpin wording.
        if (characterMoreDialog != null && characterMoreDialog.isShowing()) {
            characterMoreDialog.dismiss();
        }
        characterMoreDialog = new CharacterMoreDialog(context, isTop);
        characterMoreDialog.setOnDialogClickListener(new CharacterMoreDialog.OnDialogClickedListener() {
            @Override
            public void onReCoverClicked() {
                // Each option dismisses the dialog before forwarding. The select option reuses
                // onRightBtnClick, so it behaves the same as the title-bar button.
                characterMoreDialog.dismiss();
                callBack.onReCoverClick();
            }

            @Override
            public void onReNameClicked() {
                characterMoreDialog.dismiss();
                callBack.onReNameClick();
            }

            @Override
            public void onSelectClicked() {
                characterMoreDialog.dismiss();
                callBack.onRightBtnClick();
            }

            @Override
            public void onTopClicked(boolean isTop) {
                characterMoreDialog.dismiss();
                callBack.onTopClick(isTop);
            }
        });
        characterMoreDialog.show();
    }

    /**
     * 加载本地图片空白页
     */
    public void showEmptyView(String name) {
        // The empty state also disables load-more and pull-to-refresh, and it hides the list, the
        // right button and the more icon. updateDatum makes the list visible again.
        statusLayout.setEmptyImageResource(R.drawable.empty_intelligent_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(name);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        statusLayout.setEmptyTextSize(context.getResources().getDimension(R.dimen.sp14));
        listView.setVisibility(View.GONE);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        rightBtn.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
    }



    /**
     * 加载中页面
     */
    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    /**
     * 加载失败空白页
     */
    public void showNoNetworkView() {
        // Load-more and refresh stay off until the retry button is used. Retry re-enables loading
        // but not refreshing.
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        listView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        statusLayout.setRefreshBtnClickListener(v -> {
            // Fast repeat taps are ignored. The retry path casts the CallBack to
            // CharacterDetailPresenter, so any other CallBack makes this throw a
            // ClassCastException.
            if (!ClickUtils.isFastClick()){
                showLoadingView();
                listView.setIsLoadable(true);
                ((CharacterDetailPresenter)callBack).loadDatum();
            }
        });
    }

    public void showReNameDialog(String name,ReNameDialog.ReNameListener listener) {
        // A new dialog is created on each call. The reference kept here is the one
        // dismissReNameDialog closes.
        reNameDialog = new ReNameDialog(context,1,name);
        reNameDialog.setReNameListener(listener);
        reNameDialog.show();
    }

    /**
     * 设置封面失败
     */
    public void showRecoverFail() {
        // An offline device gets the no-network message instead of the generic cover failure.
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.pdf_no_net));
        } else {
            ToastUtil.showDefaultToast(context, "设置封面失败");
        }
    }

    /**
     * 设置封面成功
     */
    public void showRecoverSuccess() {
        ToastUtil.showDefaultToast(context, "设置封面成功");
    }

    /**
     * 编辑失败
     */
    public void showRenameFail(String code) {
        // The network check comes first, then server code "9470" maps to the sensitive-word
        // message. A null code falls through to the generic failure.
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.pdf_no_net));
        } else if(code != null && code.equals("9470"))
        {
            ToastUtil.showDefaultToast(context, R.string.nick_modify_sensitive_error);
        } else {
            ToastUtil.showDefaultToast(context, "编辑人名失败，请稍后重试");
        }
    }



    /**
     * 编辑成功
     */
    public void showRenameSuccess(String name) {
        // Uses the same 8 + … + 7 cut as setHeadViewContent. setTitle then cuts that 16-character
        // result down again to 5 + … + 4 for the title bar.
        if (name.length() > 15){
            name = name.substring(0,8).concat("…").concat(name.substring(name.length() - 7));
        }
        tvName.setText(name);
        setTitle(name);
        dismissReNameDialog();
        ToastUtil.showDefaultToast(context, "编辑人名成功");
    }

    /*** 置顶失败*/
    public void showTopFail(String code) {
        // The progress dialog is closed before the network check, so it disappears on every
        // outcome. Code "9606" gets the data-error message.
        mProgressDialog.dismiss();
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.group_share_entrance_net_fail));
        } else {
            if(code.equals("9606")){
                ToastUtil.showDefaultToast(context, "置顶操作失败，选中的人物数据异常");
            } else {
                ToastUtil.showDefaultToast(context, "置顶操作失败，请稍后重试");
            }
        }
    }

    public void showTopProgressDialog(boolean isTop) {
        // The dialog is widened to 200dp and shown before the tip is set. The tip text depends on
        // whether this is a pin or an unpin.
        mProgressDialog.setLoadingWidth(com.chinamobile.fakit.common.util.Util.dip2px(context,200f));
        mProgressDialog.show();
        mProgressDialog.setProgressTip(isTop ? "置顶操作，更新人物界面中" : "取消置顶，更新人物界面中");
    }

    /*** 置顶成功*/
    public void showTopSuccess() {
        mProgressDialog.dismiss();
        ToastUtil.showDefaultToast(context, "置顶操作成功");
    }

    /*** 取消置顶失败*/
    public void showUnTopFail(String code) {
        // Same order as showTopFail: dismiss first, then the network check, then code "9606" or
        // the generic unpin failure.
        mProgressDialog.dismiss();
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.group_share_entrance_net_fail));
        } else {
            if(code.equals("9606")){
                ToastUtil.showDefaultToast(context, "取消置顶失败，选中的人物数据异常");
            } else {
                ToastUtil.showDefaultToast(context, "取消置顶失败，请稍后重试");
            }
        }
    }

    /*** 取消置顶成功*/
    public void showUnTopSuccess() {
        mProgressDialog.dismiss();
        ToastUtil.showDefaultToast(context, "取消置顶成功");
    }
    public void updateCoverURL(String url){
        // Uses the single-placeholder overload, unlike the header setup which passes the default
        // image twice.
        GlidUtils.loadCropImages(context,url,imageView,R.drawable.character_default_bg);
    }

    public void updateDatum(List<ClusterInfo> infos) {
        LogUtil.i(TAG,"updateDatum");
        // Shows the list and hides any loading, empty or offline state before binding the new
        // data.
        listView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        // Replaces the reference rather than copying, and publishes the same list under
        // "image_list" through PassValueUtil. The scroll-bar helper isn't reset here;
        // notifyDataChanged does that.
        this.infos = infos;
        PassValueUtil.putValue("image_list", this.infos);
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
        // Expands every group so all photos are listed. onGroupClick keeps the groups from
        // collapsing.
        for (int i = 0; i < infos.size(); i++) {
            listView.expandGroup(i);
        }
    }
}
