/*
 * Lists InvitationMsg entries, each row showing the inviter's nickname, a description naming the
 * cloud, an accept button and a tag view. Rows are created by onCreateViewHolder and filled by the
 * holder's onBind. Tapping accept on a pending invitation passes the message and its position to
 * the OnItemClickListener given at construction, then disables the button. Whether an invitation
 * is pending comes only from isAccepted on the bound message.
 */
package com.chinamobile.fakit.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class InvitationMessageListAdapter extends BaseAdapter<InvitationMsg> {
    private OnItemClickListener listener;
    private Context mContext;

    /**
     * With this constructor listener stays null, so accept taps do nothing beyond the tracking
     * calls.
     */
    public InvitationMessageListAdapter(Context context,List<InvitationMsg> invitationDatas) {
        super(context,invitationDatas);
    }

    public InvitationMessageListAdapter(Context context, List<InvitationMsg> invitationDatas, OnItemClickListener listener) {
        super(context, invitationDatas);
        mContext = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<InvitationMsg> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fasdk_item_invitation_message_phone,parent,false);
        return new InviteMessageListHolder(view);
    }

    /**
     * Looks up its child views once at creation; onBind then only sets text, state and listeners.
     */
    class InviteMessageListHolder extends BaseViewHolder<InvitationMsg>{
        LinearLayout mInvitationNewTag;
        TextView tvInvitationMsg;
        TextView tvInvitationName;
        Button btn;
        View itemDecoration;

        public InviteMessageListHolder(View itemView) {
            super(itemView);
            mInvitationNewTag = itemView.findViewById(R.id.tv_invitation_new_tag);
            tvInvitationName = itemView.findViewById(R.id.tv_invitation_name);
            tvInvitationMsg = itemView.findViewById(R.id.tv_invitation_msg);
            btn = itemView.findViewById(R.id.btn);
            itemDecoration = itemView.findViewById(R.id.item_decoration);
        }

        @Override
        public void onBind(final InvitationMsg invitationMsg,final int position) {
            tvInvitationName.setText(invitationMsg.getNickname());
            // The cloud name fills the placeholder in the description string resource.
            tvInvitationMsg.setText(context.getString(R.string.fasdk_invitation_list_des , invitationMsg.getCloudName()));
            // Pending invitations get an enabled button with the normal background and the accept
            // text. The button is re-enabled here because a recycled holder may have been disabled
            // by an earlier tap.
            if (!invitationMsg.isAccepted()){
                btn.setClickable(true);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.fasdk_message_circle_bg_normal);
                btn.setText(R.string.fasdk_invitation_list_btn_accept);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The tracking enter and exit calls bracket the click body, and the
                        // Sensors call records the click after it.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (listener != null) {
                            // The position passed is the one captured when this row was bound.
                            listener.onItemClick(invitationMsg, position);
                            // Disabling after the callback blocks a second tap on the same row
                            // until it is rebound; if no listener is set the button stays enabled.
                            btn.setClickable(false);
                            btn.setEnabled(false);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                btn.setBackgroundResource(R.drawable.fasdk_message_circle_bg_presed);
                btn.setText(R.string.fasdk_invitation_list_btn_accepted);
                // Clearing the listener stops a recycled row from firing the accept callback for
                // an already accepted invitation.
                btn.setOnClickListener(null);
            }

            if(invitationMsg.getIsOldMessage()) {
                mInvitationNewTag.setVisibility(View.VISIBLE);
            } else {
                mInvitationNewTag.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Receives the tapped InvitationMsg as an Object plus its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(Object model,int position);
    }
}
