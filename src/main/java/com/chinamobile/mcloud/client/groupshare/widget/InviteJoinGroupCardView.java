/*
 * A card inviting others to join a group, with a close area and an invite button. When a listener
 * is set, either tap hides the card, stores a "shown" flag in shared preferences keyed by groupId,
 * and broadcasts INVITE_CARD_CLOSE through LocalBroadcastManager. The invite tap calls the
 * listener first. isInviteCardHasShow reads the flag so the caller can decide whether to show the
 * card. setGroupId must be called before any tap, since the id is the flag's key.
 */
package com.chinamobile.mcloud.client.groupshare.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class InviteJoinGroupCardView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout dismissCardIv;
    private TextView inviteButtonTv;
    private LinearLayout rootView;
    private final SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * Action of the local broadcast sent when the card closes; receivers register for it with
     * LocalBroadcastManager.
     */
    public static final String INVITE_CARD_CLOSE = "invite_card_close";
    private OnInviteJoinGroupCardViewClickListener listener;
    private String groupId;

    public InviteJoinGroupCardView(Context context) {
        this(context, null);
    }

    public InviteJoinGroupCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself. setClickable(true) makes the card consume taps on
     * its background instead of passing them to views behind.
     */
    public InviteJoinGroupCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.invite_friends_layout, this);
        dismissCardIv = rootView.findViewById(R.id.dismiss_card_layout);
        inviteButtonTv = rootView.findViewById(R.id.invite_friends_btn);
        dismissCardIv.setOnClickListener(this);
        inviteButtonTv.setOnClickListener(this);
        sharedPreferenceUtil = new SharedPreferenceUtil(context);
        setClickable(true);
    }

    /**
     * 获取邀请它人分享卡片是否已经显示的标识
     */
    public boolean isInviteCardHasShow(String groupId) {
        // The key is the raw group id. The result is false until setInviteCardHasShow has stored
        // true for that id.
        return sharedPreferenceUtil.getBoolean(groupId, false);
    }

    /**
     * 设置已经邀请他人分享卡片已经显示过的标识
     */
    public void setInviteCardHasShow() {
        // Writes under the groupId field from setGroupId, not under a parameter.
        sharedPreferenceUtil.applyBoolean(groupId, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener, a tap leaves the card visible and stores no flag.
        if (listener == null) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // Closing skips the callback but shares the hide, flag and broadcast steps below.
            case R.id.dismiss_card_layout:
                break;
            case R.id.invite_friends_btn:
                listener.onInviteClick();
                break;
        }
        setVisibility(GONE);
        setInviteCardHasShow();
        Intent intent = new Intent(INVITE_CARD_CLOSE);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(OnInviteJoinGroupCardViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnInviteJoinGroupCardViewClickListener {
        void onInviteClick();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
