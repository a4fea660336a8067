/*
 * Shows the paged list of items in one subscription column, lets the user select an item and share
 * it, and plays video items. Loading runs through mSubItemLogic.fetchData. The results come back
 * as messages to handleStateMessage, and handleLoadPage then fills the adapter and updates the
 * paging fields. The first page is read from the cache and then from the server on a worker
 * thread. Scrolling to the end asks for the next page. Selection state lives in the adapter, and
 * updateUI keeps the bottom bar, isViewOp and pull-to-refresh in step with it. mSubItemLogic is
 * assigned in initLogics and must be set before init starts loading.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import static com.chinamobile.mcloud.client.utils.NoFastClickUtils.isFastClick;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.pelrerio.act.AudioPlayActivity;
import cn.tordano.tv.PlayerActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.imageloader.GlideApp;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SharePubAccDialog;
import com.chinamobile.mcloud.client.logic.model.payment.CloudSubItem;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.subscription.ISubItemLogic;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;
import com.chinamobile.mcloud.client.ui.subscribtion.adapter.SubItemAdapter;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 栏目文件列表页面
 *
 */
@NBSInstrumented
public class SubItemFragment extends PublicAccountsBaseFragment implements PullRefreshListView.OnRefreshListener
        , PullRefreshListView.NewScrollerListener, View.OnClickListener, AdapterView.OnItemLongClickListener
        , AdapterView.OnItemClickListener, SubItemAdapter.Listener {
    static final String TAG = "SubItemFragment";
    /**
     * Also the end-of-data threshold: a page with fewer items than this clears hasNextPage, which
     * stops further load-more requests.
     */
    static final int PAGE_SIZE = 20;//每页显示数量

    public NBSTraceUnit _nbs_trace;

    private PullRefreshListView listView;
    private LinearLayout llBottomBar;
    private FrameLayout flBtnShare;
    /**
     * Set by newScroll when the last row is visible and no load is running; newScrollChanged reads
     * it when scrolling stops or flings.
     */
    private boolean isListViewEnd = false;
    /**
     * Set before scrollMore and cleared at the end of handleLoadPage, so one scroll-end cannot
     * send a second page request while one is running.
     */
    private boolean isRefreshing = false;
    /**
     * True only when the last successful load returned at least PAGE_SIZE items.
     */
    private boolean hasNextPage = false;
    /**
     * Reset to 1 by a successful refresh and raised by one on each successful load-more. A failed
     * load leaves it unchanged.
     */
    private int currentPageNum = 1;//当前分页页码
    /**
     * Follows the bottom bar through setViewOp. While true, a tap toggles selection instead of
     * playing, and Back clears the selection.
     */
    private boolean isViewOp = false;//是否进入选择操作

    /**
     * Replaced by a new dialog on each showLoadingTip; only the most recent one can be dismissed.
     */
    private MCloudProgressDialog mLoadingDialog;
    /**
     * Created on first use and reused afterwards, with its text and callback replaced on each
     * show.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * Holds both the loaded items and the selection state that drives the bottom bar.
     */
    private SubItemAdapter adapter;//数据
    private ISubItemLogic mSubItemLogic;

    /**
     * Safe to call when no dialog was ever created or it is already closed.
     */
    private void dismissLoadingTip() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Filters a new ArrayList, so removing through the iterator leaves the adapter's own list
     * intact. For items with types [3, 2, 3] and type 3, it returns the two type-3 items in their
     * original order.
     */
    private List<CloudSubItem> getItemListByType(int type) {
        List<CloudSubItem> list = new ArrayList<>(adapter.getItems());
        // 类型为0时返回全部
        if (type != 0) {
            Iterator<CloudSubItem> it = list.iterator();
            while (it.hasNext()) {
                CloudSubItem item = it.next();
                if (item.getContentType() != type) {
                    it.remove();
                }
            }
        }
        return list;
    }

    /**
     * Shared by the success and failure paths of refresh and load-more. Example: a successful
     * refresh with 20 items sets the page to 1 and hasNextPage to true. A later load-more
     * returning 7 items appends them, raises the page by one and clears hasNextPage. On failure
     * the page and hasNextPage stay as they were, and the toast appears only while the fragment is
     * visible.
     */
    private void handleLoadPage(boolean refresh, boolean isSuccess, Object data){
        if (isSuccess) {
            //加载成功
            currentPageNum = refresh ? 1 : currentPageNum + 1;
            listView.onRefreshSuccess();
            List<SubItemInfo> list = (List<SubItemInfo>) data;
            if (refresh) {
                adapter.setSubItems(list);
            } else {
                adapter.addSubItems(list);
            }
            // With >=, a page of exactly PAGE_SIZE items still expects more. The next page coming
            // back short then ends paging. A null list counts as the end.
            hasNextPage = list != null && list.size() >= PAGE_SIZE;

        } else {
            //加载失败
            listView.onRefreshFail();
            if (isVisible()) {
                showMsg(R.string.public_accounts_item_load_fail);
            }
        }
        // Runs on both paths so the footer is hidden, the bottom bar matches the selection, and
        // isRefreshing is released for the next scroll-end.
        listView.showLoadFinish();
        updateUI();
        isRefreshing = false;
    }

    private boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Needs the adapter built by initListView before loading starts, because the page offsets are
     * computed from adapter.getCount().
     */
    private void init(View view) {
        llBottomBar = (LinearLayout) view.findViewById(R.id.ll_subitem_bottom);
        flBtnShare = (FrameLayout) view.findViewById(R.id.fl_subitem_bottom_share);
        flBtnShare.setOnClickListener(this);
        initListView(view);
        //先加载缓存，网络可用时再从服务器加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDataFromCache(1);
                if (isNetworkAvailable()) {
                    loadDataFromServer(1);
                }
            }
        }).start();
    }

    /**
     * Selection mode is turned on only when shouldDoChoiceOperation holds. The adapter reports
     * per-item selection back through onChoiceOperation.
     */
    private void initListView(View view) {
        listView = (PullRefreshListView) view.findViewById(R.id.lv_subitem_list);
        listView.setDivider(null);
        listView.setIsRefreshable(true);
        listView.setOnRefreshListener(this);
        listView.setNewScrollerListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new SubItemAdapter(getActivity());
        adapter.setSelectionModeEnabled(shouldDoChoiceOperation());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Network is checked before login, so an offline user sees only the offline message. On the
     * first failed check it shows that check's message and returns false.
     */
    private boolean isOnlineAndLogined() {
        if (!isNetworkAvailable()) {
            showMsg(getString(R.string.transfer_offline_no_operate));
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(getActivity())) {
            showMsg(getString(R.string.activity_filemanager_hint_no_login));
            return false;
        }
        return true;
    }

    private boolean isShareAppInstalled() {
        return ShareUtil.isExistWeiboOrWx(getActivity());
    }

    /**
     * The offset is 1-based and depends only on whether this is the first page. Page 1 gives 1;
     * any other page gives adapter count plus one, so with 40 items loaded the offset is 41. It
     * differs from loadDataFromServer only in passing false as the first argument.
     */
    private void loadDataFromCache(int pageNo) {
        int offset = 1;

        if (pageNo != 1) {
            offset = adapter.getCount() + 1;
        }

        mSubItemLogic.fetchData(false, offset, PAGE_SIZE);
    }

    /**
     * Same offset rule as loadDataFromCache, but passes true to fetchData. Called for the first
     * page, pull-to-refresh and online load-more.
     */
    private void loadDataFromServer(int pageNo) {

        int offset = 1;

        if (pageNo != 1) {
            offset = adapter.getCount() + 1;
        }

        mSubItemLogic.fetchData(true, offset, PAGE_SIZE);
    }


    /**
     * Returns true only when selection is allowed and the adapter accepted the toggle. updateUI
     * may then show or hide the bottom bar, which is how a long press enters selection mode.
     */
    private boolean onItemChoiceOperation(CloudSubItem item) {
        if (shouldDoChoiceOperation()) {
            if (adapter.reverseItemSelected(item)) {
                updateUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after every share-dialog action. Clearing the selection makes updateUI hide the bar and
     * leave selection mode.
     */
    private void onPostBottomBtnClick() {
        adapter.clearSeleted();
        updateUI();
    }

    private void onShareClick() {
        if (!isOnlineAndLogined()) {
            return;
        }
        showPubAccShareDialog();
    }

    /**
     * Builds a playlist from the items of the same content type and finds the tapped item's
     * position in that filtered list. Example: types [2, 3, 2, 3] with the fourth item tapped give
     * two videos and index 1. If no itemId matches, the index stays 0; if several match, the last
     * one wins.
     */
    private void playMedia(CloudSubItem item) {
        int type = item.getContentType();
        List<CloudMedia> mediaList = new ArrayList<>();
        List<CloudSubItem> pubAccItems = getItemListByType(item.getContentType());
        int index = 0;
        for (int i = 0; i < pubAccItems.size(); i++) {
            CloudSubItem subItem = pubAccItems.get(i);
            if (subItem.itemId.equals(item.itemId)) {
                index = i;
            }
            CloudMedia media = BeanUtils.turnCloudSubItemToCloudMedia(subItem);
            media.setDisplayType(1);
            mediaList.add(media);
        }

        // The values are stored before startActivity, so they are already in place when the player
        // screen is opened.
        PassValueUtil.putValue("argusFlag", true);
        PassValueUtil.putValue("index", index);
        PassValueUtil.putValue("type", type);
        PassValueUtil.putValue("order", 0);
        PassValueUtil.putValue("displayType", 1);
        PassValueUtil.putValue("mediaList", mediaList);//播放

        Intent intent = new Intent();
        // 类型3为视频
        if (item.getContentType() == 3) {
            intent.setClass(getActivity(), PlayerActivity.class);
        } else {
            intent.setClass(getActivity(), AudioPlayActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Returns without a request once hasNextPage is false. The page number passed is only compared
     * with 1; the real offset comes from the adapter count. When offline, the cache is read on a
     * worker thread.
     */
    private void scrollMore() {
        if (!hasNextPage()) {
            return;
        }
        listView.showLoading();
        if (isNetworkAvailable()) {
            loadDataFromServer(currentPageNum + 1);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromCache(currentPageNum + 1);
                }
            }).start();
        }
    }

    /**
     * Keeps isViewOp and the adapter's selection mode changing together.
     */
    private void setViewOp(boolean viewInput) {
        isViewOp = viewInput;
        adapter.setInSelectionMode(isViewOp);
    }

    /**
     * Shares only the first selected item; null or empty fields become "". Flags 0 and 1 share one
     * branch and record channel "2" or "3". Flag 2 records "1". Any other flag sends nothing and
     * records nothing. The first branch passes the URL and file name to the sender separately from
     * the body text. The flag-2 text puts them inline.
     */
    private void shareTo(int WXFlag) {
        List<CloudSubItem> items = adapter.getSelectedItems();
        if (items == null || items.size() < 1) {
            return;
        }
        CloudSubItem item = items.get(0);
        String shareUrl = StringUtils.isEmpty(item.pubAccUrl) ? "" : item.pubAccUrl;
        final String fileName = StringUtils.isEmpty(item.itemName) ? "" : item.itemName;
        final String pubAccName = StringUtils.isEmpty(item.pubAccName) ? "" : item.pubAccName;

        String shareChannel = "";
        switch (WXFlag) {
            case 0:
            case 1: {
                shareChannel = WXFlag == 0 ? "2" : "3";
                StringBuilder wxBody = new StringBuilder();
                wxBody.append("Hi~我正在使用和彩云，给大家分享了");
                if (!StringUtils.isEmpty(pubAccName)) {
                    wxBody.append("\"").append(pubAccName).append("\"里的");
                }
                wxBody.append("一个文件，快来看看吧~ ");
                // With a thumbnail, a loading dialog covers the Glide load. Both the ready and
                // failed callbacks send the share and dismiss the dialog, and a failed load shares
                // with no image.
                if (!StringUtils.isEmpty(item.thumbnailURL)) {
                    showLoadingTip(getString(R.string.loading_tip));
                    final String finalShareUrl = shareUrl;
                    final String finalfileName = fileName;
                    final int finalWXFlag = WXFlag;
                    final String finalWxBody = wxBody.toString();
                    GlideApp.with(this).load(item.thumbnailURL).centerCrop().into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            final WeakReference<Bitmap> finalBitmapRef = new WeakReference<>(bitmap);
                            // The share call and dialog dismissal are posted to the UI thread from
                            // the load callback.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareToWXFriendInformation.instance(getActivity()).checkWXInformation(finalWXFlag, finalShareUrl, finalfileName, finalWxBody, finalBitmapRef == null ? null : finalBitmapRef.get());
                                    dismissLoadingTip();
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ShareToWXFriendInformation.instance(getActivity()).checkWXInformation(finalWXFlag, finalShareUrl, finalfileName, finalWxBody, null);
                            dismissLoadingTip();
                        }
                    });
                } else {
                    ShareToWXFriendInformation.instance(getActivity()).checkWXInformation(WXFlag, shareUrl, fileName, wxBody.toString(), null);
                }
                break;
            }
            case 2: {
                // Example: pubAccName "A" and fileName "B" produce the greeting, then
                // "A"里的"B"，快来看看吧~ and then the share URL. With no file name, 一个文件 is used instead.
                StringBuilder wbBody = new StringBuilder();
                wbBody.append("Hi~我正在使用和彩云，给大家分享了");
                if (!StringUtils.isEmpty(pubAccName)) {
                    wbBody.append("\"").append(pubAccName).append("\"里的");
                }
                if (StringUtils.isNotEmpty(fileName)) {
                    wbBody.append("\"").append(fileName).append("\"");
                } else {
                    wbBody.append("一个文件");
                }
                wbBody.append("，快来看看吧~ ").append(shareUrl);
                String wb = wbBody.toString();
                ShareToWBFriendInformation.instance(getActivity()).sendMultiMessage(wb);
                shareChannel = "1";
                break;
            }
            default:
        }
        // Example: flag 1 with pubAccount "p" records the label "share:3,p"; without a pubAccount
        // the label is "share:3".
        if (StringUtils.isNotEmpty(shareChannel)) {
            String label = "share:" + shareChannel;
            if (StringUtils.isNotEmpty(item.pubAccount)) {
                label += "," + item.pubAccount;
            }
            recordOperation("Android.Click.SubscriptionShare", label);
        }
    }

    /**
     * Selection exists only to share, so it is offered only when a share target app is present.
     */
    private boolean shouldDoChoiceOperation() {
        return isShareAppInstalled();
    }

    /**
     * Showing the bar turns off pull-to-refresh and enters selection mode; hiding it does the
     * reverse. The early return keeps the slide animation from replaying when nothing changes.
     */
    private void showBottomBar(boolean show) {
        // Java evaluates == from left to right, so this compares (visibility == VISIBLE) with
        // show. Example: show true while already visible returns early.
        if (llBottomBar.getVisibility() == View.VISIBLE == show) {
            return;
        }

        if (show) {
            listView.setIsRefreshable(false);
            llBottomBar.setVisibility(View.VISIBLE);
            llBottomBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.menu_slide_panel_up));
            setViewOp(true);
        } else {
            listView.setIsRefreshable(true);
            llBottomBar.setVisibility(View.GONE);
            llBottomBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.menu_slide_panel_down));
            setViewOp(false);
        }
    }

    /**
     * A null or empty title falls back to the default info title.
     */
    private void showConfirmDialog(String message, String title, ConfirmDialog.DialogCallback callback) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(getActivity(), R.style.dialog);
        }
        mConfirmDialog.setTitle(StringUtils.isNotEmpty(title) ? title : getString(R.string.dialog_title_info));
        mConfirmDialog.setText(message);
        mConfirmDialog.setCallback(callback);
        mConfirmDialog.show();
    }

    private void showLoadingTip(String tip) {
        mLoadingDialog = new MCloudProgressDialog(getActivity(), tip, false);
        mLoadingDialog.show();
    }

    /**
     * The dialog's choices are handled by mShareCallBack.
     */
    private void showPubAccShareDialog() {
        Dialog shareDialog = new SharePubAccDialog(getActivity(), R.style.dialog, mShareCallBack);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * The bottom bar is shown exactly when at least one item is selected. The list is redrawn on
     * every call so changes to selection marks become visible.
     */
    private void updateUI() {
        boolean hasSelected = adapter.getSelectedCount() > 0;
        if (hasSelected) {
            showBottomBar(true);
        } else {
            showBottomBar(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Codes come in pairs, and each pair is handled the same way. Both refresh-fail codes take the
     * refresh path with success false, so msg.obj is not read. The last pair re-checks
     * shouldDoChoiceOperation and touches the adapter only when the result differs from its
     * current selection mode.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            /**刷新数据成功**/
            case 889192488:
            case 889192490:{
                    handleLoadPage(true, true, msg.obj);
                }
                break;
            /**加载更多成功**/
            case 889192489:
            case 889192491: {
                handleLoadPage(false, true, msg.obj);
            }
            break;
            /**刷新数据失败**/
            case 889192492:
            case 889192493: {
                handleLoadPage(true, false, msg.obj);
            }
            break;
            case 889192500:
            case 889192501:
                if (shouldDoChoiceOperation() != adapter.getSelectionModeEnabled()) {
                    adapter.setSelectionModeEnabled(shouldDoChoiceOperation());
                    updateUI();
                }
                break;
        }
    }

    @Override
    protected void initLogics() {
        mSubItemLogic = (ISubItemLogic) getLogicByInterfaceClass(ISubItemLogic.class);
    }

    /**
     * Example: first visible 30 plus 10 visible rows equals a total of 40, so the end flag is set
     * unless a load is already running.
     */
    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isListViewEnd = firstVisibleItem + visibleItemCount == totalItemCount && !isRefreshing;
    }

    /**
     * A load-more starts only when scrolling goes idle or flings at the end. Scrolling under the
     * finger is ignored.
     */
    @Override
    public void newScrollChanged(AbsListView absListView, int i) {
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                if (isListViewEnd && !isRefreshing) {
                    isRefreshing = true;
                    scrollMore();
                }
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                break;
            }
        }
    }

    /**
     * Back is consumed only in selection mode. Clearing the selection lets updateUI hide the bar
     * and turn refresh back on.
     */
    @Override
    public boolean onBackPressed() {
        LogUtil.d(TAG, "back");
        if (!isViewOp) {
            return false;
        }
        adapter.clearSeleted();
        updateUI();
        return true;
    }

    /**
     * Adapter callback for a per-item selection control. Fast repeated taps are dropped.
     */
    @Override
    public void onChoiceOperation(CloudSubItem item) {
        if (isFastClick()) {
            return;
        }
        onItemChoiceOperation(item);
    }

    /**
     * Only the share button is handled. Every return path makes the same pair of exit and tracking
     * calls as the normal path.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.fl_subitem_bottom_share:
                onShareClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only inflates the layout; views are bound later in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", container);
        View view = inflater.inflate(R.layout.fragment_sub_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
        return view;
    }

    /**
     * Looks up the item by the row id cast to int, not by position. In selection mode a tap only
     * toggles selection. A type-3 item needs network, login and a usable SD card, and off Wi-Fi it
     * asks first. Other types show an unsupported message. Early returns skip the browse record,
     * but the confirm dialog and the unsupported message do not.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (isFastClick()) {
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        CloudSubItem item = (CloudSubItem) adapter.getItem((int) id);
        if (isViewOp) {
            onItemChoiceOperation(item);
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // 类型3为视频
        if (item.getContentType() == 3) {
            if (!isOnlineAndLogined()) {
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }

            //检查sdcard
            if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(getActivity())) {
                showMsg(getString(R.string.sdcard_cannot_use_tip));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            //检查WiFi
            if (!NetworkUtil.isWifi(getActivity())) {
                // Submit plays the item and cancel does nothing. The browse record below is
                // written whichever the user picks.
                showConfirmDialog(getString(item.getContentType() == 3 ? R.string.nowifi_online_play_video_tip : R.string.nowifi_online_play_music_tip)
                        , null, new ConfirmDialog.DialogCallback() {
                            @Override
                            public void submit() {
                                playMedia(item);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                //播放媒体
                playMedia(item);
            }
        } else {
            showMsg(R.string.transfer_dataType_not_support);
        }

        //记录浏览行为。
        RecordPackage rp = RecordPackageUtils.getInstance().get("VW.OD.MyBoughtContent");
        rp.builder().setDefault(getActivity());
        String other = "";
        if (StringUtils.isNotEmpty(item.pubAccount)) {
            other = "SubPubAcc:" + item.pubAccount;
        }
        if (StringUtils.isNotEmpty(item.contentId)) {
            other += ((StringUtils.isEmpty(other) ? "" : ";") + "contentID:" + item.contentId);
        }
        if (StringUtils.isNotEmpty(other)) {
            rp.builder().setOther(other);
        }
        rp.finish(true);
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Returning false in selection mode leaves the press unconsumed. Otherwise a successful toggle
     * consumes it and enters selection mode.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (isViewOp) {
            return false;
        }
        CloudSubItem item = (CloudSubItem) adapter.getItem((int) id);
        if (onItemChoiceOperation(item)) {
            return true;
        }
        return false;
    }

    /**
     * Offline, the pull is ended as a failure right away. Online, page 1 is requested from the
     * server and the result arrives later in handleLoadPage.
     */
    @Override
    public void onRefresh() {
        if (!isNetworkAvailable()) {
            showMsg(R.string.transfer_offline_no_operate);
            listView.onRefreshFail();
        } else {
            loadDataFromServer(1);
        }
    }

    /**
     * init runs after super so the base fragment has finished its own view setup before loading
     * begins.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Every choice, including back, clears the selection afterwards. WB maps to flag 2, WX to 0
     * and WXFriend to 1.
     */
    private SharePubAccDialog.SharePubAccCallBack mShareCallBack = new SharePubAccDialog.SharePubAccCallBack() {
        @Override
        public void back() {
            onPostBottomBtnClick();
        }

        @Override
        public void selectWB() {
            shareTo(2);
            onPostBottomBtnClick();
        }

        @Override
        public void selectWX() {
            shareTo(0);
            onPostBottomBtnClick();
        }

        @Override
        public void selectWXFriend() {
            shareTo(1);
            onPostBottomBtnClick();
        }
    };

    /**
     * The tracing calls wrap super so the timing covers the base fragment's own creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
    }

    /**
     * The visibility state is passed to the tracing session before the base pause runs.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd("com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment", "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
    }

    /**
     * The hint is recorded for tracing before it is passed to the base fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.chinamobile.mcloud.client.ui.subscribtion.SubItemFragment");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
