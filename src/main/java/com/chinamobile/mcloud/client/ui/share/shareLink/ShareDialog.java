/*
 * Shows a full-width bottom sheet with three share targets (WeChat contacts, WeChat Moments, copy
 * link), a help icon and a share tip that can be hidden. The constructor styles the window, and
 * onCreate inflates the layout and routes the listed views' clicks to onClick. onClick sends each
 * share tap through the 50-file limit check before handing it to the listener set by
 * setShareItemClickListener. The file list from setSelectLists is read only by that check, so it
 * must be set before the user taps a share target. Whether the tip shows is stored through
 * LocalConfigUtil and turned off once the user opens help.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.my.HelpAndFeedbackActivity;
import com.chinamobile.mcloud.client.ui.share.SharePanelBottomDialog;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 分享弹框
 */
@NBSInstrumented
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the chosen share action; while it is null, share taps do nothing and the dialog
     * stays open.
     */
    private SharePanelBottomDialog.OnShareItemClickListener shareItemClickListener;
    /**
     * Read only by checkIsShare; null means no limit is enforced.
     */
    private List<CloudFileInfoModel> selectFiles;
    /**
     * Upper bound on files for one share: a list of exactly 50 passes, a list of 51 is refused.
     */
    private final int SINGLE_SHARE_MAX_MUN = 50;

    public ShareDialog(@NonNull Context context) {
        super(context);

        // Runs in the constructor, before onCreate calls setContentView, because Android requires
        // requestWindowFeature to come before content is set.
        initWindow();
    }

    /**
     * Returns false and shows a toast with the limit formatted into it when more than 50 files are
     * selected; a null or unset list always returns true.
     */
    private boolean checkIsShare() {
        if (selectFiles != null && selectFiles.size() > SINGLE_SHARE_MAX_MUN) {
            String toastMsg = String.format(getContext().getString(R.string.a_single_share_max_tip_format), SINGLE_SHARE_MAX_MUN);
            ToastUtil.showDefaultToast(getContext(), toastMsg);
            return false;
        } else {
            return true;
        }
    }

    private void initView() {
        ImageView ivHelp = (ImageView) findViewById(R.id.share_help_iv);
        ivHelp.setOnClickListener(this);
        ImageView ivClose = findViewById(R.id.share_close_iv);
        ivClose.setOnClickListener(this);
        LinearLayout llWeChat = findViewById(R.id.share_wechat_ll);
        llWeChat.setOnClickListener(this);
        LinearLayout llPYQ = findViewById(R.id.share_pyq_ll);
        llPYQ.setOnClickListener(this);
        LinearLayout llShareLink = findViewById(R.id.share_link_ll);
        llShareLink.setOnClickListener(this);
        LinearLayout llTips = findViewById(R.id.guide_share_tips_ll);
        // The tip is shown only while the stored flag is still true; onClick clears the flag when
        // help is opened.
        if (!LocalConfigUtil.getShareGuideIsShow(getContext())) {
            llTips.setVisibility(View.GONE);
        }
        llTips.setOnClickListener(this);

    }

    private void initWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        //设置全屏模式
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is passed as both the flags and the mask, so only that one window flag
        // is changed.
        window.setFlags(flag,flag);
        // 去掉黑色背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, content height and BOTTOM gravity make the window a sheet anchored to the
        // bottom of the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the switch; new branches should stay
        // between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.share_help_iv:
            // The help icon and the tip take the same path: open the share help page, store the
            // flag as false so later dialogs hide the tip, and hide it in this dialog right away.
            case R.id.guide_share_tips_ll:
                Intent shareIntent = new Intent(getContext(),
                        HelpAndFeedbackActivity.class);
                shareIntent.putExtra(HelpAndFeedbackActivity.TYPE, HelpAndFeedbackActivity.HELP_SHARE);
                getContext().startActivity(shareIntent);
                LocalConfigUtil.setShareGuideIsShow(getContext(), false);
                findViewById(R.id.guide_share_tips_ll).setVisibility(View.GONE);
                break;
            case R.id.share_close_iv:
                //关闭对话框
                dismiss();
                break;
            case R.id.share_wechat_ll:
                // A share runs only when a listener is set and the file count passes; if the check
                // fails, its toast shows and the dialog stays open.
                if (shareItemClickListener != null && checkIsShare()) {
                    shareItemClickListener.shareToWechatContacts(1);
                    dismiss();
                }
                break;
            case R.id.share_pyq_ll:
                if (shareItemClickListener != null && checkIsShare()) {
                    shareItemClickListener.shareToWechatMoment(1);
                    dismiss();
                }
                break;
            case R.id.share_link_ll:
                if (shareItemClickListener != null && checkIsShare()) {
                    shareItemClickListener.copyLink(1);
                    dismiss();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_bottom_dialog);
        initView();
    }

    public void setSelectLists(List<CloudFileInfoModel> selectLists) {
        this.selectFiles = selectLists;
    }

    public void setShareItemClickListener(SharePanelBottomDialog.OnShareItemClickListener itemClickListener) {
        this.shareItemClickListener = itemClickListener;
    }
}
