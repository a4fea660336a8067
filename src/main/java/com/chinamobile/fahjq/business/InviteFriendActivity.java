/*
 * Shows the friends fetched for the account passed in the launching Intent, lets the user tick
 * several of them, and returns the chosen mobile numbers to the caller as an activity result.
 * onCreate binds the views and listeners, then initData builds a GetFriendListPresenter and starts
 * the request. The presenter answers through the view object, which either shows the empty or
 * no-network layout or builds an InviteFriendAdapter. The adapter's public mSelects list is shared
 * state: the adapter flips entries on row taps and calls checkBoxClick, and this class reads the
 * same list to update the count label and to collect numbers on invite. The retry button repeats
 * the request with the stored account number.
 */
package com.chinamobile.fahjq.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fahjq.R;
import com.chinamobile.fahjq.bean.Friend;
import com.chinamobile.fahjq.util.StatusBarUtil;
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

@NBSInstrumented
public class InviteFriendActivity extends AppCompatActivity implements InviteFriendAdapter.CheckBoxClickListener {

    /**
     * Intent extra keys: CURRENT_ACCOUNT carries the account number into this screen, and
     * INVITE_FRIEND_SELECT carries the ArrayList<String> of selected mobile numbers back in the
     * result Intent.
     */
    public static final String CURRENT_ACCOUNT = "current_account";
    public static final String INVITE_FRIEND_SELECT = "invite_friend_select";

    public NBSTraceUnit _nbs_trace;

    private ImageView topBarBack;
    private RecyclerView mRecyclerView;
    private TextView hadSelectTv;//已选标签
    private TextView inviteTv;//邀请按钮

    private InviteFriendAdapter mInviteFriendAdapter;//适配器
    private GetFriendListPresenter presenter;//网络请求presenter

    private String current_number;

    private LinearLayout emptyLayout;
    private LinearLayout noNetLayout;
    private Button mBtnRetry;

    /**
     * The caller gets RESULT_OK with INVITE_FRIEND_SELECT in onActivityResult under the same
     * requestCode; leaving through the back arrow finishes without setResult, so Android reports
     * RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode, String current_account) {
        Intent intent = new Intent();

        intent.setClass(activity, InviteFriendActivity.class);
        intent.putExtra(InviteFriendActivity.CURRENT_ACCOUNT, current_account);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * CheckBox点击事件回调
     */
    @Override
    public void checkBoxClick() {
        // Counts the true entries in mSelects to refresh the header. For example, 2 of 5 rows
        // ticked gives the label text plus "(2)" and a white invite button; zero ticked restores
        // the bare label and the gray color set in bindingListener.
        int num = 0;
        for (int i = 0; i < mInviteFriendAdapter.mSelects.size(); i++) {
            if (mInviteFriendAdapter.mSelects.get(i)) {
                num++;
            }
        }
        if (num > 0) {
            hadSelectTv.setText(getResources().getString(R.string.hjq_select_friend) + "(" + num + ")");
            inviteTv.setTextColor(getResources().getColor(R.color.hjq_white));
        } else {
            hadSelectTv.setText(getResources().getString(R.string.hjq_select_friend));
            inviteTv.setTextColor(getResources().getColor(R.color.hjq_gray));
        }
    }

    /**
     * 与Presenter对应的View回调
     */
    private IGetFriendListView view = new IGetFriendListView() {
        // Hides the retry layout on any success; a non-empty list builds a fresh adapter, an empty
        // one shows the empty layout. The presenter only calls this with non-null data, so size()
        // is safe here.
        @Override
        public void getHjqFriendListSuccess(List<Friend> mMemberList) {
            noNetLayout.setVisibility(View.GONE);
            if (mMemberList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                initAdapter(mMemberList);//初始化适配器
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Failure and the no-network case both show the retry layout and hide the empty one; the
        // RecyclerView keeps whatever adapter it already had.
        @Override
        public void getHjqFriendListFail() {
            noNetLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void showNotNetView() {
            noNetLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 添加邀请好友
     */
    private void addFriend() {
        // Relies on mSelects and getAllFriendList sharing indexes, since the adapter adds one
        // false per friend. Entry i being true adds friend i's mobile number. Before any list has
        // loaded the adapter is null and nothing happens.
        ArrayList<String> select_id = new ArrayList<>();
        if (mInviteFriendAdapter != null && mInviteFriendAdapter.mSelects != null) {
            int num = 0;
            for (int i = 0; i < mInviteFriendAdapter.mSelects.size(); i++) {
                if (mInviteFriendAdapter.mSelects.get(i)) {
                    num++;
                    select_id.add(mInviteFriendAdapter.getAllFriendList().get(i).getMobileNumber());
                }
            }
            // With nothing selected the tap does nothing and the screen stays open, which matches
            // the gray invite text.
            if(num>0) {
                Intent intent = new Intent();
                intent.putExtra(INVITE_FRIEND_SELECT, select_id);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * 绑定点击事件
     */
    private void bindingListener() {
        // The invite button starts gray because nothing can be selected before the list arrives.
        inviteTv.setTextColor(getResources().getColor(R.color.hjq_gray));
        topBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the real click work, and the Sensors
                // tracking call runs after it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addFriend();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry needs the presenter created in initData and a non-null account number; if
                // the launching Intent had no account extra, the button does nothing.
                if (presenter != null && current_number != null) {
                    presenter.getHjqMemberList(current_number);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 初始化适配器
     */
    private void initAdapter(List<Friend> mMemberList) {
        // A new adapter is built on each successful load, so a retry after data has shown resets
        // every selection to unticked and re-links the checkbox callback.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mInviteFriendAdapter = new InviteFriendAdapter(mMemberList, this);
        mRecyclerView.setAdapter(mInviteFriendAdapter);
        mInviteFriendAdapter.setCheckBoxClickListener(this);
    }

    /**
     * 请求网络加载数据
     */
    private void initData() {
        // Null when the launching Intent has no CURRENT_ACCOUNT extra.
        current_number = getIntent().getStringExtra(CURRENT_ACCOUNT);
        presenter = new GetFriendListPresenter(this, view);
        presenter.getHjqMemberList(current_number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs after setup, so the
        // measured span covers inflating the layout, binding and starting the request.
        NBSTraceEngine.startTracing(InviteFriendActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.hjq_top_bar_bg), 0);
        topBarBack = (ImageView) findViewById(R.id.top_bar_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.invite_recyclerview);
        hadSelectTv = (TextView) findViewById(R.id.had_select_tv);
        inviteTv = (TextView) findViewById(R.id.invite_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        // Listeners are bound before initData, so retry and invite are already wired by the time
        // the asynchronous result arrives.
        bindingListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * These lifecycle and key overrides only wrap the superclass call with NBS monitoring hooks
     * and add no screen logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InviteFriendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InviteFriendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InviteFriendActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InviteFriendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InviteFriendActivity.class.getName());
        super.onStop();
    }
}
