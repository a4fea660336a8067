/*
 * Shows marketing adverts in a pull-to-refresh list on a message-center tab. Loading runs on
 * background threads through the mission logic, and results come back as state messages in
 * handleStateMessage. Each result refills the shared items list behind the adapter, then updates
 * the empty-state layout and a red dot, which is on when any item has isNew == 1. The dot and the
 * current "more" mode reach the host through OnT1MoreStatusCallBack. The host drives the "more"
 * menu through onMoreClick. Clicking an item opens its link, records analytics events and marks it
 * read both locally and in the logic layer.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseV4Fragment;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MarketingContactLinkUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MessageCenterTab1Fragment extends BaseV4Fragment{

    /**
     * Mode that a pull refresh follows and that is reported to the host: 0 shows the network list,
     * 1 reloads only unread items from the database. It starts at 0 and is only read in this
     * class.
     */
    public int currentMorePosition;
    /**
     * Set by showAllItems so the next 0x33000001 message does not pop the loading dialog for an
     * empty result; that case clears it again.
     */
    private boolean isClickShowAll = false;
    /**
     * Backing list shared with the adapter. setData clears and refills it in place, so the
     * adapter's reference stays valid and notifyDataSetChanged is enough.
     */
    private List<MarketAdvertInfo> items;
    private PullRefreshListView mListView;
    private MessageCenterTab1Adapter adapter;
    private IMissionLogic missionLogic;
    private Dialog loadingDialog;
    private OnT1MoreStatusCallBack onT1MoreStatusCallBack;
    private LinearLayout noMessageLayout;
    /**
     * Set from currentMorePosition on each pull refresh. When true, a network success runs an
     * unread-only database query instead of showing the network list.
     */
    private boolean isRefleshNew;


    @Override
    public void onCreate( Bundle bundle){
        NBSTraceEngine.startTracingInFragment(MessageCenterTab1Fragment.class.getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(MessageCenterTab1Fragment.class.getName());
    }

    /**
     * Implemented by the hosting context; onAttach keeps it only when the context implements it,
     * otherwise every call to it is skipped.
     */
    interface OnT1MoreStatusCallBack{
        void changeStatus(int status);

        void onTab1RedPointChange(boolean show);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MessageCenterTab1Fragment.class.getName(),"com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment", container);

        LogUtil.d(MessageCenterTab1Fragment.class.getSimpleName(), "onCreateView");
        View view = inflater.inflate(R.layout.fragment_message_center_tab1, container, false);
        initView(view);
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(MessageCenterTab1Fragment.class.getName(), "com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment");
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(onT1MoreStatusCallBack != null){
                // Re-sends the mode when the tab becomes visible again, so the host's menu matches
                // this tab's state.
                onT1MoreStatusCallBack.changeStatus(currentMorePosition);
            }
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The mode is pushed straight away, so the host knows it before any data arrives.
        if(context instanceof OnT1MoreStatusCallBack){
            onT1MoreStatusCallBack = (OnT1MoreStatusCallBack)context;
            onT1MoreStatusCallBack.changeStatus(currentMorePosition);
        }
    }

    @Override
    protected void initLogics() {
        // The loader methods below check this for null and do no work when it is null.
        missionLogic = (IMissionLogic)getLogicByInterfaceClass(IMissionLogic.class);
    }

    private void initView(View view) {
        noMessageLayout = (LinearLayout)view.findViewById(R.id.no_any_message);
        mListView = (PullRefreshListView) view.findViewById(R.id.mListView);
        mListView.setIsRefreshable(true);
        mListView.setDivider(null);
        // A transparent selector, so pressed rows get no highlight drawable.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setFootLineVisible(false);
        mListView.exitEditMode();
        mListView.setNewScrollerListener(new PullRefreshListView.NewScrollerListener() {
            @Override
            public void newScrollChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void newScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Modes other than 0 and 1 leave isRefleshNew as it was.
                updateData();
                switch (currentMorePosition){
                    case 0:
                        isRefleshNew = false;
                        break;
                    case 1:
                        isRefleshNew = true;
                        break;
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // The visit event is recorded before the row is read, so it is logged for every
                // click.
                RecordPackage action = RecordPackageUtils.getInstance().get("Andriod.Mine.News.ActivityVisit");
                action.finishSimple(getActivity(), true);

                // The list has a pull-to-refresh header, so data positions are shifted by one
                final MarketAdvertInfo info = (MarketAdvertInfo) adapter.getItem(i-1);
                // clickItem ignores a null item or one with an empty link.
                clickItem(info);
                LogUtil.i("reCord","click lists.get(i).id = " + info.id);

                RecordPackage action2 = RecordPackageUtils.getInstance().get("Android.NewsCenter.Ads.Click");
                // The advert id is sent as "Adsid:<id>"; for example id 42 gives "Adsid:42".
                action2.builder().setDefault(getActivity()).setOther("Adsid:" + info.id);
                action2.finish(true);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }


        });

        items = new ArrayList<>();
        adapter = new MessageCenterTab1Adapter(getActivity(), items);
        mListView.setAdapter(adapter);
    }

    /**
     * Records a view event for every advert with a non-zero id.
     */
    private void reCord(Object lObject) {
        // The message object is cast without a check; a null or empty list records nothing.
        if(lObject == null)
            return;
        List<MarketAdvertInfo> lists = (List<MarketAdvertInfo>)lObject;
        if(lists == null || lists.size() <= 0){
            return;
        }

        for(int i = 0; i < lists.size(); i++) {
            // Adverts with id 0 are skipped; for example ids [0, 7, 9] record two view events.
            if(lists.get(i).id == 0)
                continue;
            LogUtil.i("reCord","lists.get(i).id = " + lists.get(i).id);
            RecordPackage action = RecordPackageUtils.getInstance().get("Android.NewsCenter.Ads.View");
            action.builder().setDefault(getActivity()).setOther("Adsid:" + lists.get(i).id);
            action.finish(true);
        }
    }

    private void clickItem(MarketAdvertInfo info){
        // A null linkType or "1" opens the web page. "0" follows the contact link and finishes the
        // activity. Any other type opens nothing, but the item is still marked read below.
        if (info != null && !TextUtils.isEmpty(info.linkUrl)) {
            if(info.linkType == null){
                AdvertInfoUtil.goMarketWebPage(getActivity(),info);
            } else {
                if("0".equals(info.linkType)) {
                    MarketingContactLinkUtil.linkTo(info.linkUrl);
                    getActivity().finish();
                } else if("1".equals(info.linkType)){
                    AdvertInfoUtil.goMarketWebPage(getActivity(),info);
                }
            }
            // The item is marked read in memory first, so the row and the red dot update at once;
            // the stored status is updated on a separate thread.
            if(info.isNew == 1){
                info.isNew = 0;
                adapter.notifyDataSetChanged();
                setTabRedPoint();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        missionLogic.updateMarketAdvertStatus(info);
                    }
                }).start();
            }
        }
    }

    /**
     * Network fetch only, on a new thread. The refresh header is finished only by the success and
     * failure cases in handleStateMessage.
     */
    private void updateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (missionLogic != null) {
                    missionLogic.getNetMarketingAdvert();
                }
            }
        }).start();
    }

    /**
     * Database then network, one after the other on the same thread. A stored list can show before
     * the network reply.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (missionLogic != null) {
                    missionLogic.getDBMarketingAdvert();
                    missionLogic.getNetMarketingAdvert();
                }
            }
        }).start();
    }

    private void showUnreadItems(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (missionLogic != null) {
                    missionLogic.getDBNewMarketAdvert();
                }
            }
        }).start();
    }

    private void showAllItems(){
        // Set before the thread starts, so the flag is in place before the query runs.
        isClickShowAll = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (missionLogic != null) {
                    missionLogic.getDBMarketingAdvert();
                }
            }
        }).start();
    }

    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);
        switch (msg.what)
        {
            // Fills the list. If the result is empty and did not come from show-all, a loading
            // dialog stays up until the success or failure case hides it.
            case 0x33000001 :
                setData(msg.obj);
                // The show-all flag is consumed here, so only one message skips the dialog.
                if(isClickShowAll){
                    isClickShowAll = false;
                }else if (items.size() == 0) {
                    loadingDialog = showProgressDialog(getString(R.string.get_mission_server));
                }
                updateLayout();
                break;
            // Success: dismiss the dialog and end the refresh. In unread mode the network list is
            // not shown; an unread query runs instead. View events are recorded for the received
            // list either way.
            case 0x33000002 :
                hideProgress();
                onRefreshSuccess();
                if(!isRefleshNew){
                    setData(msg.obj);
                    updateLayout();
                }else{
                    showUnreadItems();
                }

                reCord(msg.obj);
                break;
            // Failure keeps the current items and only resets the dialog, layout and refresh
            // header.
            case 0x33000003 :
                hideProgress();
                updateLayout();
                onRefreshFail();
                break;

            case 0x33000015 :
                setData(msg.obj);
                updateLayout();
                break;
            // The items were changed in place, so only redraw and recompute the dot.
            case 0x33000016:
                adapter.notifyDataSetChanged();
                setTabRedPoint();
                break;
        }
    }


    private void onRefreshSuccess() {
        mListView.onRefreshSuccess();
    }

    private void onRefreshFail() {
        mListView.onRefreshFail();
    }

    private void setData(Object obj){
        // A null object leaves the list empty, which makes updateLayout show the no-message
        // layout.
        items.clear();
        if(obj != null){
            items.addAll((List<MarketAdvertInfo>)obj);
        }
        adapter.notifyDataSetChanged();
        setTabRedPoint();

    }

    /**
     * The host is told on every call. The scan stops at the first new item; for example isNew
     * values [0, 1, 0] show the dot.
     */
    private void setTabRedPoint(){
        boolean showRedPoint = false;
        for(int i=0;i<items.size();i++){
            if(items.get(i).isNew==1){
                showRedPoint = true;
                break;
            }
        }
        if(showRedPoint){
            if(onT1MoreStatusCallBack != null){
                onT1MoreStatusCallBack.onTab1RedPointChange(true);
            }
        }else{
            if(onT1MoreStatusCallBack != null){
                onT1MoreStatusCallBack.onTab1RedPointChange(false);
            }
        }
    }
    private void updateLayout(){
        if(items.size() == 0){
            noMessageLayout.setVisibility(View.VISIBLE);
        }else{
            noMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 0 shows all items, 1 shows unread, 2 marks all as read; other positions do nothing.
     */
    public void onMoreClick(int position){
        switch (position){
            case 0:
                showAllItems();
                break;
            case 1:
                showUnreadItems();
                break;
            case 2:
                updateMarketingStatus();
                break;
            default:
                break;
        }
    }

    private void updateMarketingStatus(){
        // Nothing is sent when the stored advert count is zero or less.
        if(ConfigUtil.getMarketingAdvertCount(getActivity()) <= 0){
            return;
        }
        // The copy lets the worker thread iterate a list that setData cannot clear under it.
        final ArrayList<MarketAdvertInfo> snapshot = new ArrayList<>(items);
        new Thread(new Runnable() {
            @Override
            public void run() {
                missionLogic.updateAllMarketAdvertStatus(snapshot);
            }
        }).start();

    }
    private void hideProgress() {
        // The dialog may never have been created, or may not have been shown if the activity was
        // finishing.
        if ((null != loadingDialog)&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected Dialog showProgressDialog(String msgStr) {
        // The dialog is always created and returned, but shown only while the activity is not
        // finishing.
        final Dialog dialog = new MCloudProgressDialog(getActivity(), msgStr, true);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onPause() {

        NBSFragmentSession.getInstance().fragmentSessionPause(MessageCenterTab1Fragment.class.getName(),isVisible());

        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MessageCenterTab1Fragment.class.getName(),"com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MessageCenterTab1Fragment.class.getName(),"com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MessageCenterTab1Fragment.class.getName(),"com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MessageCenterTab1Fragment.class.getName(),"com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterTab1Fragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MessageCenterTab1Fragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public NBSTraceUnit _nbs_trace;
}
