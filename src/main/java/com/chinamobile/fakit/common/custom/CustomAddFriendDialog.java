/*
 * Invite dialog showing a message and three action rows, each wired to a click listener supplied
 * in advance. The setters only store values; onCreate reads them once when the dialog is first
 * built, so they must be called before the first show. The Wechat and QQ rows are hidden when
 * JumpToThirdAppUtil reports that row's app unavailable on the device.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.sys.JumpToThirdAppUtil;

public class CustomAddFriendDialog extends Dialog {
    private String inviteMsg;
    private View.OnClickListener inviteWechatListener;
    private View.OnClickListener inviteQQListener;
    private View.OnClickListener shareUrlListener;

    public CustomAddFriendDialog(Context context) {
        super(context);
    }

    public CustomAddFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_custom_add_friend_dialog);
        TextView tvInviteMsg = (TextView) findViewById(R.id.tv_invite_msg);
        // A null message leaves the text view empty.
        tvInviteMsg.setText(inviteMsg);
        LinearLayout llInviteWechat = (LinearLayout) findViewById(R.id.ll_invite_wechat);
        LinearLayout llInviteQQ = (LinearLayout) findViewById(R.id.ll_invite_qq);
        LinearLayout llShareUrl = (LinearLayout) findViewById(R.id.ll_share_url);
        // A row whose listener was never set does nothing when tapped.
        llInviteWechat.setOnClickListener(inviteWechatListener);
        llInviteQQ.setOnClickListener(inviteQQListener);
        llShareUrl.setOnClickListener(shareUrlListener);
        // Each availability check runs every time the dialog is created, so it reflects the apps
        // installed at that point.
        if (JumpToThirdAppUtil.isQQAvailable(getContext())) {
            llInviteQQ.setVisibility(View.VISIBLE);
        } else {
            llInviteQQ.setVisibility(View.GONE);
        }
        if (JumpToThirdAppUtil.isWechatAvailable(getContext())) {
            llInviteWechat.setVisibility(View.VISIBLE);
        } else {
            llInviteWechat.setVisibility(View.GONE);
        }
    }

    public void setInviteMsg(String msg) {
        this.inviteMsg = msg;
    }

    public void setInviteWechatListener(View.OnClickListener inviteWechatListener) {
        this.inviteWechatListener = inviteWechatListener;
    }

    public void setInviteQQListener(View.OnClickListener inviteQQListener) {
        this.inviteQQListener = inviteQQListener;
    }

    public void setShareUrlListener(View.OnClickListener shareUrlListener) {
        this.shareUrlListener = shareUrlListener;
    }
}
