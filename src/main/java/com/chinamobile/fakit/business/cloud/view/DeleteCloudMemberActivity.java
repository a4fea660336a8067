/*
 * Lets the user pick members of a family cloud for removal and returns the choice to the caller.
 * The member list arrives as a serializable extra under CLOUD_MEMBER and is shown in a
 * DeleteMemberAdapter. Each checkbox change shows or hides the title-bar confirm text depending on
 * whether anything is selected. Confirming opens a dialog that names the selected members; its
 * confirm button puts the adapter's selection under DELETE_MEMBER with RESULT_OK and finishes, and
 * its cancel button changes nothing.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.adapter.DeleteMemberAdapter;
import com.chinamobile.fakit.business.cloud.presenter.DeleteCloudMemberPresenter;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.SpaceItemDecoration;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class DeleteCloudMemberActivity extends BaseMVPActivity<IDeleteCloudMemberView, DeleteCloudMemberPresenter> implements IDeleteCloudMemberView {
    /**
     * Result extra key. Its value is the adapter's list of selected CommonAccountInfo entries.
     */
    public static final String DELETE_MEMBER = "delete_member";
    /**
     * Input extra key. Its value must be an ArrayList of CloudMember, because initView casts it to
     * that.
     */
    public static final String CLOUD_MEMBER = "cloud_member";
    public NBSTraceUnit _nbs_trace;
    private DeleteMemberAdapter deleteMemberAdapter;
    private RecyclerView recyclerView;
    private OldManTopTitleBar topTitleBar;
    private ArrayList<CloudMember> cloudMembers;

    @Override
    protected DeleteCloudMemberPresenter initAttachPresenter() {
        return new DeleteCloudMemberPresenter();
    }

    @Override
    protected IDeleteCloudMemberView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_delete_cloud_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The same list backs the adapter and the name lookup in showCustomDialog.
        cloudMembers = (ArrayList<CloudMember>) getIntent().getSerializableExtra(CLOUD_MEMBER);
        topTitleBar = (OldManTopTitleBar) findViewById(R.id.top_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.delete_recycler_view);
        deleteMemberAdapter = new DeleteMemberAdapter(this, cloudMembers);
        // Runs after every checkbox toggle. With no selection the right text is hidden; otherwise
        // setRightText is called with the confirm label.
        deleteMemberAdapter.setCheckboxClickListener(new DeleteMemberAdapter.CheckboxClickListener() {
            @Override
            public void clickCheck() {
                if(deleteMemberAdapter.getInfos() ==null || deleteMemberAdapter.getInfos().size() == 0){
                    topTitleBar.getRightTextView().setVisibility(View.INVISIBLE);
                }else{
                    topTitleBar.setRightText(getString(R.string.old_man_confirm_text));
                }
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows by 0.5 dp, converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this,0.5f)));
        recyclerView.setAdapter(deleteMemberAdapter);

        topTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        topTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showCustomDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Hidden at start because nothing is selected yet. It reappears through the checkbox
        // listener.
        topTitleBar.getRightTextView().setVisibility(View.INVISIBLE);
    }


    /**
     * 使用自定义Dialog样式
     */
    private void showCustomDialog() {
        // Acts only when at least one member is selected. It matches each selected account against
        // cloudMembers by account string and uses the cloud nickname if set, else the nickname. A
        // match with neither name adds nothing, and an account that appears twice in cloudMembers
        // is named twice.
        if(deleteMemberAdapter.getInfos() == null || deleteMemberAdapter.getInfos().size() ==0){
            return;
        }else{
            String content = "确定要删除群成员";
            for (CommonAccountInfo info : deleteMemberAdapter.getInfos()){
                for (CloudMember cloudMember : cloudMembers){
                    if(cloudMember.getCommonAccountInfo().account.equals(info.getAccount())){
                        if (cloudMember.getCloudNickName() != null){
                            content = content + cloudMember.getCloudNickName() + ",";
                        }else if (cloudMember.getNickname() != null){
                            content = content + cloudMember.getNickname() + ",";
                        }
                    }
                }
            }
            // Removes the trailing comma and appends "?". Example: selections named Mom and Bob
            // build the prompt text plus "Mom,Bob,", which becomes the prompt text plus
            // "Mom,Bob?". With no names added, the prompt text just gets "?".
            content = (content.lastIndexOf(",") >= 0 ? content.substring(0, content.lastIndexOf(",")) : content) + "?";
            OldManDialogUtil.makeCommonOprBtnDialog(DeleteCloudMemberActivity.this, getString(R.string.old_man_prompt_text), content,
                    getString(R.string.old_man_confirm_text), getString(R.string.old_man_cancel_text),
                    R.drawable.old_man_dialog_red_btn_bg, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Intent intent = new Intent();
                            // The caller receives the full current selection, including members
                            // that contributed no name to the prompt.
                            intent.putExtra(DELETE_MEMBER, deleteMemberAdapter.getInfos());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, new View.OnClickListener() {
                        // The cancel listener only records analytics. The selection is kept, so
                        // the user can adjust it and confirm again.
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Like the other lifecycle overrides below, this wraps the superclass call in the tracing
        // agent's begin/end hooks.
        NBSTraceEngine.startTracing(DeleteCloudMemberActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DeleteCloudMemberActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DeleteCloudMemberActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DeleteCloudMemberActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DeleteCloudMemberActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DeleteCloudMemberActivity.class.getName());
        super.onStop();
    }
}
