/*
 * Shows a list of public accounts handed in as arguments, with every item preselected, and
 * subscribes to the checked ones with one button. newInstance packs the user name and list into
 * the arguments bundle. onCreate reads them back and marks each item selected, and onViewCreated
 * gives the list to the adapter and the user name to the subscribe logic. A click collects the
 * selected accounts, shows a progress dialog that cannot be cancelled, and starts a batch
 * subscribe. The result comes back later as a state message that closes the dialog and notifies
 * the host activity.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.subscribtion.adapter.RecommandAdapter;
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
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RecommendFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@NBSInstrumented
public class RecommendFragment extends PublicAccountsBaseFragment implements View.OnClickListener, RecommandAdapter.IOprator {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay identical or
     * the arguments are lost.
     */
    private static final String LIST = "list";
    private static final String USER_NAME = "userName";

    public NBSTraceUnit _nbs_trace;
    private ArrayList<PubAccInfo> listData;
    private String userName;
    /**
     * Set in initLogics; onViewCreated and onClick use it without a null check.
     */
    private ISubscribe mSubscribeLogic;
    private PullRefreshListView listView;
    private RecommandAdapter recommandAdapter;
    private TextView tvOneSubscrbed;
    private RelativeLayout rlPubAccBottomLayout;
    /**
     * Created lazily on the first subscribe and reused after that; closed only through
     * dismissDialog.
     */
    private MCloudProgressDialog mCloudProgressDialog;

    /**
     * Set in onAttach and cleared in onDetach, so state-message handling checks it for null.
     */
    private OnFragmentInteractionListener mListener;

    public RecommendFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RecommendFragment.
     */
    public static RecommendFragment newInstance(String userName, ArrayList<PubAccInfo> list) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        // The list goes in through putSerializable, which is why the parameter is an ArrayList
        // rather than a plain List.
        args.putSerializable(LIST, list);
        args.putString(USER_NAME, userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Both handled codes close the progress dialog first, so the dialog that cannot be
        // cancelled never stays up once a result arrives; any other code reaches only the
        // superclass.
        switch (msg.what) {
            // batch subscription succeeded
            case 889192464:
                dismissDialog();
                if(mListener != null){
                    mListener.onFragmentInteraction(2,null);
                }
                break;

            // batch subscription failed
            case 889192466:
                dismissDialog();
                // Failure shows a toast but still notifies the listener the same way as success,
                // so the host reacts alike to either outcome.
                showMsg(getString(R.string.pbulic_accounts_one_key_subscrption_fail));
                if(mListener != null){
                    mListener.onFragmentInteraction(2,null);
                }

                break;
        }
    }

    @Override
    protected void initLogics() {
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement the listener; if it does not, attaching fails at once
        // with a message naming the activity.
        try {
            mListener= (OnFragmentInteractionListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if(view.getId() == R.id.btn_one_key_subscription){
            // Selection order from the adapter is kept: three selected accounts A, B, C fill slots
            // 0, 1 and 2 of an array of length 3.
            List<PubAccInfo> selectedlist = recommandAdapter.getSelecteds();
            String[] publicAccts = new String[selectedlist.size()];
            int i = 0;
            for (PubAccInfo info : selectedlist) {
                publicAccts[i] = info.getPubAccount();
                i++;
            }
            // With nothing selected, no dialog is shown and no request is sent.
            if(publicAccts.length > 0){
                if (mCloudProgressDialog == null) {
                    mCloudProgressDialog = new MCloudProgressDialog(getActivity(),
                            getString(R.string.pbulic_accounts_subscrption_wait_text));
                }
                // The dialog ignores back and cancel, so it closes only through a state message or
                // onDestroy.
                mCloudProgressDialog.setCanBack(false);
                mCloudProgressDialog.setCancelable(false);
                mCloudProgressDialog.show();
                mSubscribeLogic.batchSubscribe(publicAccts);

                // The operation is logged with the account ids joined by commas, e.g. {"a","b"}
                // becomes "a,b".
                recordOperation("AC.Subscribe.PubAccs",getArrayString(publicAccts));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Joins the items with commas and adds none after the last. For ["x","y","z"], commas follow
     * index 0 and 1 but not index 2, giving "x,y,z"; a null or empty array gives "".
     */
    private String getArrayString(String[] array){
        String result = "";
        if(array != null && array.length > 0){
            for(int i = 0 ; i < array.length ; i++){
                result += array[i];
                if(i != array.length - 1){
                    result += ",";
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RecommendFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listData = (ArrayList<PubAccInfo>) getArguments().getSerializable(LIST);

            // Every account starts selected, so by default the one-key subscribe covers the whole
            // list.
            for(PubAccInfo info : listData){
                info.setIsSeclected(true);
            }
            userName = getArguments().getString(USER_NAME);
        }
        NBSFragmentSession.fragmentOnCreateEnd(RecommendFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment", container);
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);

        listView = (PullRefreshListView) view.findViewById(R.id.lv_container);
        rlPubAccBottomLayout = (RelativeLayout) view.findViewById(R.id.pubacc_bottom_layout);
        tvOneSubscrbed  = (TextView) view.findViewById(R.id.btn_one_key_subscription);
        tvOneSubscrbed.setOnClickListener(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment");
        return view;
    }

    private void dismissDialog(){
        // Works whether the dialog was never created, is already closed or is still showing, so
        // both the message handler and onDestroy can call it.
        if (mCloudProgressDialog!=null && mCloudProgressDialog.isShowing()) {
            mCloudProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open if the fragment is destroyed before the subscribe
        // result arrives.
        dismissDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onOprator(int count) {
        // The count argument is ignored. The bar holding the subscribe button is shown only while
        // the adapter reports at least one selection, and hidden when the selection is null or
        // empty.
        if (recommandAdapter.getSelecteds() != null && recommandAdapter.getSelecteds().size() > 0) {
            rlPubAccBottomLayout.setVisibility(View.VISIBLE);

        } else {
            rlPubAccBottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscribe logic gets the user name from the arguments before any click can start a
        // batch subscribe.
        mSubscribeLogic.setAccount(userName);
        recommandAdapter = new RecommandAdapter(getActivity());
        // The adapter gets the same list whose items onCreate marked selected, so all rows start
        // checked.
        recommandAdapter.setList(listData);
        // Registers this fragment for onOprator callbacks, which keep the bottom bar in step with
        // the selection.
        recommandAdapter.setiOprator(this);
        listView.setAdapter(recommandAdapter);
    }

    @Override
    public void onPause() {
        // The pause is reported to the tracing session before the superclass runs; resume and
        // start instead wrap the superclass call between begin and end reports.
        NBSFragmentSession.getInstance().fragmentSessionPause(RecommendFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RecommendFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.subscribtion.RecommendFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RecommendFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
