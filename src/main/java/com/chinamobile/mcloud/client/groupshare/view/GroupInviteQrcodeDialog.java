/*
 * Shows a group-invite QR code that is requested as soon as the view is created.
 * MiniProgramOperator is called with the invite message ID from Preferences. On success the
 * returned bitmap is kept in qrCodeBitmap and shown in the image view. The share button wraps that
 * bitmap in WeChat's WXImageObject and WXMediaMessage and hands it to
 * GroupInviteOuterFriendHelper.ShareImgToMoment. The close icon dismisses the dialog, which cannot
 * be closed by tapping outside.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniProgramOperator;
import com.chinamobile.mcloud.client.groupshare.logic.GroupInviteOuterFriendHelper;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.safebox.request.GetACode;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

@SuppressWarnings("deprecation")
@NBSInstrumented
class GroupInviteQrcodeDialog extends BaseDialog<GroupInviteQrcodeDialog> implements View.OnClickListener {
    private static final String TAG = "GroupInviteQrcodeDialog";

    private ImageView cancelImg;
    private LinearLayout saveQrcode;
    private LinearLayout shareImg;

    /**
     * Stays null until the QR request succeeds; shareToWechat reads it from here.
     */
    private Bitmap qrCodeBitmap;
    private ImageView ivQrCode;
    private final Group group;
    private GroupInviteOuterFriendHelper groupInviteOuterFriendHelper;

    public GroupInviteQrcodeDialog(Context context, Group group) {
        super(context);
        this.group = group;
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The result arrives through the callback. Only a GetACode carrying a non-null bitmap updates
     * the view.
     */
    private void getQRCode(){
        MiniProgramOperator miniProgramOperator = new
                MiniProgramOperator(getContext(), new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof GetACode) {
                            GetACode getACode = (GetACode)data;
                            if (getACode != null  && getACode.output.bitmap != null) {
                                qrCodeBitmap = getACode.output.bitmap;
                                ivQrCode.setImageBitmap(qrCodeBitmap);
                            }
                        }
                    }

                    // Errors and weak-network results leave the image view as it was, with no
                    // message shown.
                    @Override
                    public void onError(Object data) {
                    }

                    @Override
                    public void onWeakNetError(Object data) {

                    }
                });
        miniProgramOperator.getMiniProgramQRCodeWithCSBO(3, Preferences.getInstance(getContext()).getGroupInviteMessageID());
    }

    /**
     * A new helper is created on every share tap and kept in the field.
     */
    private void shareToWechat(){
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(qrCodeBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        groupInviteOuterFriendHelper = new GroupInviteOuterFriendHelper(getContext());
        groupInviteOuterFriendHelper.ShareImgToMoment(msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cancel_share_qrcode:
                dismiss();
                break;
            case R.id.group_invite_save_qrcode:
                break;
            case R.id.group_invite_share_qrcode:
                shareToWechat();
                break;
            default:
                LogUtil.e(TAG, "未处理的点击事件");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_invite_qrcode, null);
        cancelImg = (ImageView) view.findViewById(R.id.cancel_share_qrcode);
        saveQrcode = (LinearLayout) view.findViewById(R.id.group_invite_save_qrcode);
        shareImg = (LinearLayout) view.findViewById(R.id.group_invite_share_qrcode);
        ivQrCode = (ImageView) view.findViewById(R.id.ingvite_qrcode);
        // Runs after ivQrCode is found, because the success callback writes the bitmap into it.
        getQRCode();

        cancelImg.setOnClickListener(this);
        saveQrcode.setOnClickListener(this);
        shareImg.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforeShow() {

    }

}
