/*
 * Shows a paged list of public accounts that the signed-in account has not subscribed to, and lets
 * the user subscribe to one, either directly or through PayActivity when the entry carries a
 * product id. onViewCreated builds the adapter and asks the subscription logic for rows 1 to 30.
 * Page results, failures, subscription outcomes and discount data all come back as messages to
 * handleStateMessage, which updates the adapter and the empty tip. Further pages come from
 * scrollMore, started by the scroll listener or a pull refresh. Every subscribed entry is dropped
 * by handleSuccessPubAcc, which also posts it to MessageCenter. isCloudRefresh is shared by the
 * scroll listener and the result handler, so the listener does not start a second request while
 * one it started is pending.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.pay.IPayLogic;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.pay.PayActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.adapter.UnSubscribedAdapter;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * A {@link PublicAccountsBaseFragment} subclass listing the public accounts
 * that are not subscribed yet.
 * Activities that contain this fragment must implement the
 * {@link PublicAccountsBaseFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UnSubscribedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@NBSInstrumented
public class UnSubscribedFragment extends PublicAccountsBaseFragment implements UnSubscribedAdapter.IOprator, AdapterView.OnItemClickListener, MCloudProgressDialog.OnKeyBackClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "UnSubscribedFragment";
    /**
     * Request code for the PayActivity launch in onOprator; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_CODE = 1;
    public NBSTraceUnit _nbs_trace;

    private String account; //登入账户

    private ISubscribe mSubscribeLogic;
    private IPayLogic payLogic;
    /**
     * Rows asked for per request, and also the minimum row count before the scroll listener will
     * ask for another page.
     */
    private final int pageSize = 30;
    private PullRefreshListView listView;
    private MCloudProgressDialog initDataProgressDialog;
    private View loadingView;
    private View tipView;
    private ConfirmDialog confirmDialog;

    private UnSubscribedAdapter adapter;
    private MCloudProgressDialog mCloudProgressDialog;

    /**
     * Empty constructor for fragment re-creation; instances are normally made through newInstance.
     */
    public UnSubscribedFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment UnSubscribedFragment.
     */
    public static UnSubscribedFragment newInstance(String param1) {
        // The account string is stored in the arguments so that onCreate can read it back from
        // ARG_PARAM1 after re-creation.
        UnSubscribedFragment fragment = new UnSubscribedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Each case below is keyed on msg.what; this method only reacts to these codes and leaves
        // all others to the base class.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 889192449:
                // Page result: obj is the list of PubAccInfo rows. Clearing isCloudRefresh lets
                // the scroll listener request the next page again.
                isCloudRefresh = false;
                ArrayList<PubAccInfo> list = (ArrayList<PubAccInfo>) msg.obj;
                listView.onRefreshSuccess();
                refreshUI(list);
                hideInitDataProgressDialog();
                showLoading(false);
                // Discount data is requested only for product ids found in this page, and TAG is
                // passed so that the reply can be matched in the discount case below.
                String[] pbAccs = BeanConvertUtils.getProductIdsByPubAccList(list);
                if(pbAccs != null && pbAccs.length > 0) {
                    payLogic.qryDiscountInfo(TAG, account, pbAccs,0);
                }
                break;
            case 889192461:
                // The failure toast needs an attached activity, but the list and dialog cleanup
                // still runs, so the pull refresh and loading view never stay stuck.
                if (getActivity() != null) {
                    showMsg(R.string.public_accounts_network_fail);
                }
                isCloudRefresh = false;
                hideInitDataProgressDialog();
                listView.onRefreshFail();
                // A null list keeps any rows already shown and only updates the empty tip.
                refreshUI(null);
                showLoading(false);
                break;
            case 889192455:
                showMsg(getString(R.string.public_accounts_subscrption_fail));
                dismissDialog();
                break;
            case 889192452:
                showMsg(getString(R.string.public_accounts_subscrption_sucess));
                dismissDialog();
                // obj is the public account id that was subscribed; the row is looked up by that
                // id and removed, and the empty tip appears if it was the last row.
                String accountId = (String) msg.obj;
                PubAccInfo pubAcc = adapter.getPubAccByPubaccount(accountId);
                handleSuccessPubAcc(pubAcc);
                if (adapter.getCount() == 0) {
                    refreshUI(null);
                }
                break;
            case 889192499:
                // Same removal as above, but with no toast and no empty-tip refresh.
                String pubAccount = (String) msg.obj;
                PubAccInfo pubAcc1 = adapter.getPubAccByPubaccount(pubAccount);
                handleSuccessPubAcc(pubAcc1);
                break;
            case 889192496:
                // Sent by the cancel callback of the subscribe-ok dialog, so that choice leaves
                // the screen through the activity's back handling.
                getActivity().onBackPressed();
                break;
            //获取折扣价格相关信息
            case 956301322:{
                Object[] objs = (Object[])msg.obj;
                // objs[0] is the tag given to qryDiscountInfo; replies with another tag are
                // ignored. The list is redrawn only when setDiscountInfos reports true.
                if(TAG.equals(objs[0])) {
                    DiscountInfoList discountInfoList = (DiscountInfoList)objs[1];
                    if(adapter.setDiscountInfos(discountInfoList)) {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Removes a subscribed entry from the adapter and broadcasts it through MessageCenter under
     * its own code. A null argument, such as an id not present in this list, does nothing.
     */
    private void handleSuccessPubAcc(PubAccInfo pubAcc1) {
        if (pubAcc1 == null) {
            return;
        }
        adapter.getList().remove(pubAcc1);
        adapter.notifyDataSetChanged();
        Message msg1 = new Message();
        msg1.what = 889192478;
        msg1.obj = pubAcc1;
        MessageCenter.getInstance().sendMessage(msg1);
    }

    /**
     * Closes the subscribe progress dialog and the confirmation dialog if they are showing; it is
     * used after subscribe results, on hide and on destroy.
     */
    private void dismissDialog() {
        if (mCloudProgressDialog != null && mCloudProgressDialog.isShowing()) {
            mCloudProgressDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Set by scrollMore; while true, refreshUI appends incoming rows instead of replacing the
     * list.
     */
    private boolean isLoadMore;

    /**
     * Only a non-empty list changes the adapter: the first load replaces the rows, and later loads
     * append. The empty tip is then shown exactly when the adapter holds no rows, whatever the
     * input was.
     */
    private void refreshUI(ArrayList<PubAccInfo> list) {
        if (list != null) {
            if (list.size() > 0) {
                if (!isLoadMore) {
                    adapter.cleanList();
                }
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }
        if (adapter.getCount() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while a scroll-triggered page request is pending; it is set in the scroll listener and
     * cleared by the page success and failure cases.
     */
    boolean isCloudRefresh = false;

    public PullRefreshListView.NewScrollerListener createScrollListener() {
        PullRefreshListView.NewScrollerListener scrollerListener = new PullRefreshListView.NewScrollerListener() {
            // Remembers whether the last scroll callback showed the final row while no request was
            // pending; it is read when the scroll state changes.
            private boolean isEnd = false;

            @Override
            public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 30 rows and items 22 to 29 visible (first 22, count 8), 22 + 8
                // == 30, so the list is at its end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isCloudRefresh) {
                    isEnd = true;
                } else {
                    isEnd = false;
                }
            }

            @Override
            public void newScrollChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

                    int size = adapter.getCount();
                    // Fewer than pageSize rows means the first page was short, so there is nothing
                    // more to fetch. With 30 or more rows, an idle or fling state at the end
                    // starts the next page.
                    if (isEnd && !isCloudRefresh && size >= pageSize) {
                        isCloudRefresh = true;
                        scrollMore();
                    }
                }
                // Starting a touch scroll hides the soft keyboard.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    FragmentActivity activity = getActivity();
                    ActivityUtil.hideKeyboard(activity, null);
                }
            }
        };
        return scrollerListener;
    }


    /**
     * Requests the page that follows the rows already loaded. With 30 rows, start = 31 and end =
     * 31 + 30 - 1 = 60.
     */
    private void scrollMore() {
        isLoadMore = true;
        int size = adapter.getCount();
        int start = size + 1;
        int end = start + pageSize - 1;
        mSubscribeLogic.getUnSubsByPage(null, start, end);

    }

    @Override
    protected void initLogics() {
        // Both logic objects must be resolved before onViewCreated, which calls mSubscribeLogic
        // straight away.
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        payLogic = (IPayLogic) getLogicByInterfaceClass(IPayLogic.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 for REQUEST_CODE is handled. The paid product comes back as a
        // PayInfo under "product", and its productId finds the row to remove.
        if (REQUEST_CODE == requestCode && 100 == resultCode) {
            showMsg(getString(R.string.public_accounts_subscrption_sucess));
            PayInfo payinfo = (PayInfo) data.getSerializableExtra("product");
            if (payinfo == null) {
                return;
            }
            String productId = payinfo.productId;
            PubAccInfo pubAcc = adapter.getPubAccByProductId(productId);
            if (pubAcc != null) {
                handleSuccessPubAcc(pubAcc);
                String name = pubAcc.getName();
                String title = getString(R.string.public_accounts_subscrbe_ok);
                // The success text is built from the account name and a fixed Chinese suffix.
                String message = String.format("%s订阅成功", name);
                showSubscibedOkDialog(title, message);
            }
        }
    }
    /**
     * The dialog is built once. Its buttons and callback are fixed on the first call, while its
     * title and text are set on every call. It is shown only while the activity is not
     * finishing and this fragment is visible.
     */
    private void showSubscibedOkDialog(String title, String message) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity(), R.style.dialog);
            confirmDialog.setLeftBtn(getString(R.string.public_accounts_subscrbe_continue));
            confirmDialog.setRigthBtn(getString(R.string.public_accounts_read_now));
            confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void cancel() {
                    dismissDialog();
                    // Posts a code that handleStateMessage turns into onBackPressed, so the
                    // activity leaves only after the dialog has been dismissed.
                    sendEmptyMessage(889192496);
                }

                @Override
                public void submit() {
                    dismissDialog();
                }
            });
        }
        // Empty title or message falls back to the generic dialog strings.
        confirmDialog.setTitle(TextUtils.isEmpty(title) ? getString(R.string.dialog_title_info) : title);
        confirmDialog.setText(TextUtils.isEmpty(message) ? getString(R.string.dialog_message_info) : message);
        if (confirmDialog != null && !confirmDialog.isShowing() && !getActivity().isFinishing() && isVisible()) {
            confirmDialog.show();
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host activity lacks the listener interface, and
            // the exception is rethrown with the activity named in its message.
            mListener = (PublicAccountsBaseFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UnSubscribedFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the account stays null, and that null is what gets passed to the
            // subscription logic and to discount queries.
            account = getArguments().getString(ARG_PARAM1);
        }
        NBSFragmentSession.fragmentOnCreateEnd(UnSubscribedFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_un_subscribed, container, false);

        listView = (PullRefreshListView) view.findViewById(R.id.lv_container);
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scrollMore();
            }
        });
        // Pull refresh stays off until hideInitDataProgressDialog turns it on after the first page
        // result, a failure, or a back press on the load dialog.
        listView.setIsRefreshable(false);
        loadingView = view.findViewById(R.id.loadingTip);
        tipView = view.findViewById(R.id.iv_empty);
        initDataProgressDialog = new MCloudProgressDialog(getActivity(), getString(R.string.public_accounts_sesseion_load_more));
        // A back press on the first-load dialog goes to onKeyBackClick.
        initDataProgressDialog.setOnKeyBackClickListener(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment");
        return view;
    }

    private void showInitDataProgressDialog() {
        // The first-load dialog is skipped when it is already showing or the fragment is being
        // removed.
        if (initDataProgressDialog != null && !initDataProgressDialog.isShowing() && !isRemoving()) {
            initDataProgressDialog.show();
        }
    }


    private void hideInitDataProgressDialog() {
        // Turning pull refresh on here means it becomes available only after the first load has
        // ended, whether it worked or not.
        listView.setIsRefreshable(true);
        if (initDataProgressDialog != null) {
            initDataProgressDialog.dismiss();
        }
    }

    /**
     * Showing the loading view also hides the empty tip; hiding it leaves the tip as refreshUI set
     * it.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // The first-load dialog is not covered by dismissDialog, so it is closed separately here.
        if (initDataProgressDialog != null && initDataProgressDialog.isShowing()) {
            initDataProgressDialog.dismiss();
        }
    }

    @Override
    public void onOprator(int position) {
        // position comes from the adapter, so unlike onItemClick it needs no header offset.
        PubAccInfo pubAcc = adapter.getList().get(position);
        CloudProductInfo productInfo = pubAcc.getProductInfo();

        // An entry with a product id is paid for in PayActivity, and its outcome returns through
        // onActivityResult.
        if (productInfo != null && !StringUtils.isEmpty(productInfo.productId)) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("payInfo", createPayInfo(pubAcc));
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // 无商品信息时直接订阅
            if (mCloudProgressDialog == null) {
                // Built once and then reused. It cannot be cancelled or closed with back, so it
                // stays up until a subscribe success or failure message dismisses it.
                mCloudProgressDialog = new MCloudProgressDialog(getActivity(), getString(R.string.pbulic_accounts_subscrption_wait_text));
                mCloudProgressDialog.setCanBack(false);
                mCloudProgressDialog.setCancelable(false);
            }
            if (mCloudProgressDialog != null && !mCloudProgressDialog.isShowing() && !isRemoving()) {
                mCloudProgressDialog.show();
            }
            // The outcome arrives as a subscribe success or failure message in handleStateMessage.
            mSubscribeLogic.subscribe(pubAcc.getPubAccount());
        }

        // Recorded on both paths, whether paid or direct.
        recordOperation("AC.Subscribe.InPubAccPreview", pubAcc.getPubAccount());

    }

    private PayInfo createPayInfo(PubAccInfo pubAcc) {
        // Returns null for a null entry or one with no product id, so callers may put a null extra
        // into their intent.
        if (pubAcc == null) {
            return null;
        }
        PayInfo payInfo = null;
        CloudProductInfo productInfo = pubAcc.getProductInfo();
        if (productInfo != null && !StringUtils.isEmpty(productInfo.productId)) {
            payInfo = new PayInfo();
            payInfo.subPubAcc = pubAcc.getPubAccount();
            payInfo.productId = productInfo.productId;
            payInfo.name = pubAcc.getName();
            payInfo.desdescribe = pubAcc.getDesc();
            payInfo.type = 3;
            payInfo.opType = 1;
            String icon = pubAcc.getLogoBig();
            // The icon is a local file path under the temp big-image directory, named by the MD5
            // of the big logo string.
            String key = ImageUtils.md5(icon);
            String path = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH;
            payInfo.icon = "file://" + path + key + ".png";//拼接动态公众号头像地址字符串
        }
        return payInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Dialogs are closed on both hide and show.
        dismissDialog();
    }

    @Override
    public void onKeyBackClick() {
        FragmentActivity ac = getActivity();
        if (ac != null) {
            // A back press on the first-load dialog closes it and leaves the activity; nothing
            // happens while detached.
            hideInitDataProgressDialog();
            ac.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // the list has a pull-refresh header at position 0
        position = position - 1;
        // The offset above maps the list position onto the adapter's row index.
        PubAccInfo pubAcc = adapter.getList().get(position);
        CloudFileInfoModel model = ConvertUtil.cursorToInfo(pubAcc, false);
        setIdPath(model);
        Intent intent = new Intent(getActivity(), PublicAccountsManagerActivity.class);
        intent.putExtra("current_model", model);
        intent.putExtra("payinfo", createPayInfo(pubAcc));
        // This is a static field on the activity class, not an intent extra, so it has to be set
        // before startActivity.
        PublicAccountsManagerActivity.isUnSubscription = false;
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, so state messages that touch it depend on this having run.
        adapter = new UnSubscribedAdapter(getActivity());
        adapter.setiOprator(this);
        listView.setOnItemClickListener(this);
        listView.setNewScrollerListener(createScrollListener());
        listView.setAdapter(adapter);

        // The account must be set on the logic before the first page request.
        mSubscribeLogic.setAccount(account);
        // The adapter is still empty here, so the first request covers rows 1 to 30.
        int size = adapter.getCount();
        int start = size + 1;
        int end = start + pageSize - 1;
        showInitDataProgressDialog();
        mSubscribeLogic.getUnSubsByPage(null, start, end);
        showLoading(true);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UnSubscribedFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UnSubscribedFragment.class.getName(), "com.chinamobile.mcloud.client.ui.subscribtion.UnSubscribedFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending page request when the view goes away; the result handler uses listView
        // and tipView from this view.
        mSubscribeLogic.cancelGetUnSubsByPageRequest();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // The visibility change is reported to the NBS session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UnSubscribedFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
