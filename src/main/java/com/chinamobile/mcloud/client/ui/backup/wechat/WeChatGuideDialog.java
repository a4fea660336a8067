/*
 * Shows a guide tip dialog inflated from a layout, which closes by touching outside, by
 * cancelling, by the close icon or by the acknowledge text. Whichever way it closes, the dismiss
 * listener writes false to WeChatBackupConfig's guide-shown setting. Before showing, the inflated
 * root gets a white background with 5 dp rounded corners.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;

/**
 * 描述：微信备份引导tips
 */

public class WeChatGuideDialog extends BaseDialog<WeChatGuideDialog> {

    public WeChatGuideDialog(Context context) {
        super(context);
        widthScale(0f);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public View onCreateView() {
        // Inflated with a null parent, so the root's own layout attributes are not resolved
        // against a container.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_weichat_backup_guide, null);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Cancel and both buttons all end in dismiss, so this listener runs on every close path
        // once the view has been created.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WeChatBackupConfig.setHasBackupGuideShow(getContext(),false);
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE,
                DensityUtil.dip2px(getContext(), 5)));
    }
}
