/*
 * A tappable banner that inflates the attention-message layout into itself and shows how many
 * join-audit messages a group has pending. Tapping it opens the audit screen for that group. Its
 * visibility and text change only in setGroup, so a banner built without a group stays as inflated
 * until setGroup is called.
 */
package com.chinamobile.mcloud.client.groupshare.audit;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class GroupAuditLayout extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTip;
    private Group mGroup;

    public GroupAuditLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GroupAuditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the group before init, but unlike setGroup it sets neither the visibility nor the tip
     * text.
     */
    public GroupAuditLayout(Context context, Group group) {
        super(context);
        mGroup = group;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the returned view is this layout and the lookup below searches
        // the inflated children.
        View view = inflater.inflate(R.layout.include_group_attention_message, this, true);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);

        setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Android rejects starting an activity from a non-activity context without a new-task
        // flag, so taps from other contexts do nothing.
        if (mContext instanceof Activity) {
            RecordPackageUtils.getInstance().get("Android.SharedGroup.PendingGroupApplyNews.Entrance").finishSimple(mContext, true);
            GroupAuditActivtiy.start(mContext, mGroup);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setGroup(Group group) {
        mGroup = group;
        // The banner shows only for a positive count: 3 makes it visible with the count in the
        // tip, 0 hides it but still updates the text, and null hides it and leaves the text
        // unchanged.
        Integer auditMsgCount = mGroup.auditMsgCount;
        if (auditMsgCount != null && auditMsgCount > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (auditMsgCount != null && mTvTip != null) {
            mTvTip.setText("有" + auditMsgCount + "条进群审核消息待处理");
        }
    }
}
