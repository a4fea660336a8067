/*
 * Shows the user's subscribed public accounts in a pull-to-refresh list and reacts to state
 * messages from the subscription logic. onViewCreated sets the account, requests the list, wires
 * the adapter and then reads the host activity's intent. Later results arrive through
 * handleStateMessage. Depending on the message, it refreshes the adapter, toggles the loading and
 * empty-tip views, opens a session page once a pending subscribe succeeds, or opens the manager
 * page for a looked-up account. Tapping a row opens its session page and marks it read, and
 * onResume drops an account that another screen reported as unsubscribed.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.ISubShareLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.subscribtion.adapter.SubscribedAdapter;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅号列表的界面
 */

@NBSInstrumented
public class SubscribeedFragment extends PublicAccountsBaseFragment implements AdapterView.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Read from ARG_PARAM1 in onCreate; passed to the subscription logic as the account and to the
     * share reply on row clicks.
     */
    private String userName;
    private PullRefreshListView listView;
    private SubscribedAdapter adapter;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ISubscribe mSubscribeLogic;
    private View loadingView;
    private View tipView;
    /**
     * Filled only by isNeedGotoSession from the "pubacc_info" extra; it is the account subscribed
     * to in getParam and later opened in a session.
     */
    private PubAccInfo pubAccInfo;
    private PubAccSessionRecord pubAccSessionRecord;
    /**
     * True from the subscribe call in getParam until a subscribe-success or failure message clears
     * it, so a session page is opened at most once per request.
     */
    private boolean isNeedGotoSession = false;
    private ISubShareLogic mShareLogic;

    private static final String TAG = "SubscribeedFragment";


    /**
     * Returns null when the account is null, has no product, or the product ID is empty; the
     * caller then leaves out the payinfo extra.
     */
    private PayInfo createPayInfo(PubAccInfo pubAccInfo) {
        PayInfo payInfo = null;
        if (pubAccInfo == null)
            return null;
        CloudProductInfo productInfo = pubAccInfo.getProductInfo();
        if (productInfo != null && !StringUtils.isEmpty(productInfo.productId)) {
            payInfo = new PayInfo();
            payInfo.productId = productInfo.productId;
            payInfo.name = pubAccInfo.getName();
            payInfo.desdescribe = pubAccInfo.getDesc();
            payInfo.type = 3;
            payInfo.opType = 1;
            // The icon is a file URI made of the temp big-image directory, the MD5 of the big logo
            // value and a .png suffix, so it resolves only if a file with that hash name exists
            // there.
            String imageName = ImageUtils.md5(pubAccInfo.getLogoBig());
            payInfo.icon = "file://" + GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + imageName + ".png";
        }
        return payInfo;
    }

    /**
     * Handles two independent extras: "pubAcc" starts an existence lookup answered by one of the
     * two query-result messages, and "pubacc_info" starts a subscribe; each shows the loading
     * view.
     */
    private void getParam(Intent intent) {
        String pubAcc = intent.getStringExtra("pubAcc");
        if (null != pubAcc) {
            // Logs only the last four characters, e.g. "12345678" logs "5678"; strings of four or
            // fewer characters are logged whole.
            LogUtil.d(TAG, "推送订阅号尾号 : " + (pubAcc.length() > 4 ? pubAcc.substring(pubAcc.length() - 4, pubAcc.length()) : pubAcc));
            if (null != pubAcc) {
                mSubscribeLogic.isExistPubAcc(pubAcc);
                showLoading(true);
            }
        }

        // Must run before the subscribe call because it is what stores pubAccInfo; when it returns
        // true, pubAccInfo is non-null.
        isNeedGotoSession = isNeedGotoSession(intent);
        if (isNeedGotoSession) {
            showLoading(true);
            // The session record is optional; without the extra the field keeps its earlier value,
            // which is null on a fresh fragment.
            if (intent.hasExtra("pubacc_session")) {
                pubAccSessionRecord = intent.getParcelableExtra("pubacc_session");
            }
            mSubscribeLogic.subscribe(pubAccInfo.getPubAccount());
        }
    }

    private void gotoSessionPage(PubAccInfo info, PubAccSessionRecord sessionRecord) {
        PublicAccountsSessionActivity.start(getActivity(), info, sessionRecord);
    }

    /**
     * Has a side effect: whenever the extra exists, it overwrites pubAccInfo, even with null, in
     * which case it returns false.
     */
    private boolean isNeedGotoSession(Intent intent) {
        if (intent != null && intent.hasExtra("pubacc_info")) {
            pubAccInfo = intent.getParcelableExtra("pubacc_info");
            if (pubAccInfo != null)
                return true;
        }
        return false;
    }

    /**
     * param1 becomes userName and param2 becomes mParam2 when onCreate reads the arguments back.
     */
    public static SubscribeedFragment newInstance(String param1, String param2) {
        SubscribeedFragment fragment = new SubscribeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty list leaves the adapter's rows untouched; the empty tip is then decided by
     * what the adapter already holds. For example, a failed refresh with 5 existing rows keeps
     * them and hides the tip.
     */
    private void refreshUI(ArrayList<PubAccInfo> list) {
        if (list != null && list.size() > 0) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        if (adapter.getCount() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing the loading view also hides the empty tip; hiding it leaves the tip as refreshUI
     * last set it.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the inherited listener only when one is set; otherwise the event is dropped.
     */
    public void doOnActivity(int type, Object ob) {
        if (null != mListener) {
            mListener.onFragmentInteraction(type,
                    ob);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 889192450:
                // 转交给宿主Activity处理
                doOnActivity(1, msg.obj);
                break;
            case 889192451:
                // Unchecked cast; the list replaces the adapter content only if it is non-empty,
                // but the refresh header is always marked successful.
                ArrayList<PubAccInfo> list = (ArrayList<PubAccInfo>) msg.obj;
                listView.onRefreshSuccess();
                refreshUI(list);
                showLoading(false);

                break;
            case 889192452:
                // 订阅成功后，如有需要则进入会话页
                showLoading(false);
                if (isNeedGotoSession) {
                    String result = (String) msg.obj;
                    // Opens the session only when the subscribed account equals the pending one;
                    // the flag is cleared regardless, so a later success message cannot reopen it.
                    if (null != pubAccInfo && !TextUtils.isEmpty(result) && TextUtils.equals(result, pubAccInfo.getPubAccount())) {
                        gotoSessionPage(pubAccInfo, pubAccSessionRecord);
                    }
                    isNeedGotoSession = false;
                }
                break;
            case 889192453:
                ArrayList<PubAccInfo> subSecribOrRecoms = (ArrayList<PubAccInfo>) msg.obj;
                // Unlike the case above, a null or empty result leaves the loading view and the
                // refresh header as they are.
                if (subSecribOrRecoms != null && subSecribOrRecoms.size() > 0) {
                    showLoading(false);
                    listView.onRefreshSuccess();
                    refreshUI(subSecribOrRecoms);
                }
                break;
            case 889192455:
                // Clears the pending session so that a later subscribe success does not open a
                // session page.
                showLoading(false);
                isNeedGotoSession = false;
                break;
            case 889192463:
                listView.onRefreshFail();
                // Passing null keeps any rows already shown and only re-evaluates the empty tip.
                refreshUI(null);
                showLoading(false);
                break;
            case 889192478:
                // Re-requests the list; the answer comes back through the list-result cases above.
                mSubscribeLogic.getSubscribedsOrRecomand();
                break;
            case 889192497:
                showLoading(false);
                LogUtil.d("SubscribeedFragment", "查询指定订阅号成功");
                // The intent is built first but started only when the lookup returned at least one
                // account; only the first account is used.
                Intent intent = new Intent(getActivity(), PublicAccountsManagerActivity.class);
                intent.putExtra("from", 2);
                List<PubAccInfo> infoList = (List<PubAccInfo>) msg.obj;
                if (infoList != null && infoList.size() != 0) {
                    PubAccInfo info = infoList.get(0);

                    // A non-empty "catgID" from the host activity's intent overrides the file ID
                    // of the converted model.
                    String catalogID = getActivity().getIntent().getStringExtra("catgID");
                    CloudFileInfoModel fileModel = ConvertUtil.cursorToInfo(info, false);
                    if (!StringUtils.isEmpty(catalogID)) {
                        fileModel.setFileID(catalogID);
                    }
                    PayInfo payInfo = createPayInfo(info);
                    intent.putExtra("current_model", fileModel);
                    if (payInfo != null) {
                        intent.putExtra("payinfo", payInfo);
                    }

                    startActivity(intent);
                } else {
                    LogUtil.d("SubscribeedFragment", "订阅号不存在");
                }
                break;
            case 889192498:
                LogUtil.d("SubscribeedFragment", "查询指定订阅号失败");
                showLoading(false);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initLogics() {
        // The logics are looked up by interface; most methods call mSubscribeLogic without a null
        // check and so rely on this having run before the view is created.
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        mShareLogic = (ISubShareLogic) getLogicByInterfaceClass(ISubShareLogic.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracingInFragment(SubscribeedFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        LogUtil.d(TAG, "onCreate");
        NBSFragmentSession.fragmentOnCreateEnd(SubscribeedFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment", container);
        View view = inflater.inflate(R.layout.fragment_subscribeed, container, false);
        listView = (PullRefreshListView) view.findViewById(R.id.lv_container);
        // Pulling down sends the same request as the initial load.
        listView.setIsRefreshable(true);
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSubscribeLogic.getSubscribedsOrRecomand();
            }
        });
        loadingView = view.findViewById(R.id.loadingTip);
        tipView = view.findViewById(R.id.iv_empty);
        LogUtil.d(TAG, "onCreateView");
        NBSFragmentSession.fragmentOnCreateViewEnd(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loading view both on destroy and whenever the fragment is hidden or shown, so
        // a spinner from a pending request is not left visible.
        showLoading(false);
        LogUtil.d(TAG, "onDestroy:");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showLoading(false);
        LogUtil.d(TAG, "onHiddenChanged:" + hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // 列表带有下拉刷新头部，位置需减一
        int itemPosition = position - 1;
        // itemPosition indexes the adapter's list directly.
        PubAccInfo pubAccInfo = adapter.getList().get(itemPosition);
        ConvertUtil.cursorToInfo(pubAccInfo, false);
        Intent intent = new Intent(getActivity(), PublicAccountsSessionActivity.class);
        intent.putExtra("current_pub", pubAccInfo);
        startActivity(intent);
        // The read status is set on the in-memory item before notifyDataSetChanged, so the row
        // redraws as read.
        pubAccInfo.setReadStatus(1);
        if (!StringUtils.isEmpty(pubAccInfo.getCatalogID())) {//分享文件响应点击事件
            // Sends one receive ID, the row's catalog ID, and an empty send array, and then
            // updates the stored read flag for that catalog with 1.
            String[] recvIdArray = new String[1];
            recvIdArray[0] = pubAccInfo.getCatalogID();

            String[] sendIdArray = new String[0];
            if (mShareLogic != null)
                mShareLogic.replyShareFile(userName, sendIdArray, recvIdArray);
            if (null != mSubscribeLogic) mSubscribeLogic.updateReadFlag(pubAccInfo.getCatalogID(), 1);
        }
        adapter.notifyDataSetChanged();//更新
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, itemPosition);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment");
        super.onResume();
        try {
            boolean isNeedRefresh = false;
            // Reads an account ID handed over by another screen; an empty or null value skips the
            // removal.
            String unsubscribeAccount = (String) PassValueUtil.getValue("key_unsubscribe_account", true);
            if (!StringUtils.isEmpty(unsubscribeAccount)) {
                List<PubAccInfo> list = adapter.getList();
                for (PubAccInfo info : list) {
                    // Matching uses contains, not equality, so a substring of the account matches;
                    // only the first match is removed, and the loop breaks right after the
                    // removal.
                    if (info.getPubAccount().contains(unsubscribeAccount)) {
                        list.remove(info);
                        adapter.getList().remove(info);
                        isNeedRefresh = true;
                        break;
                    }
                }
            }
            if (isNeedRefresh) {
                // refreshUI(null) after the notify re-evaluates the empty tip without replacing
                // the list.
                adapter.notifyDataSetChanged();
                refreshUI(null);
            }
        } catch (Exception e) {
        }
        NBSFragmentSession.fragmentSessionResumeEnd(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment");// 注意在onStart()中加入埋点代码
        super.onStart();
        LogUtil.d(TAG, "onStart");
        NBSFragmentSession.fragmentStartEnd(SubscribeedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.SubscribeedFragment");// 注意在onStart()方法 结束之前，调用此方法。
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The account must be set before the first list request; the loading view is shown before
        // getParam, which may show it again for a lookup or subscribe.
        mSubscribeLogic.setAccount(userName);
        mSubscribeLogic.getSubscribedsOrRecomand();
        adapter = new SubscribedAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showLoading(true);
        getParam(getActivity().getIntent());
        LogUtil.d(TAG, "onViewCreated");

    }

    @Override
    public void onPause() {
        // Reports the pause together with whether the fragment is currently visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(SubscribeedFragment.class.getName(), isVisible());// 注意在onPause()中加入埋点代码
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is reported to tracing before the framework call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SubscribeedFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
