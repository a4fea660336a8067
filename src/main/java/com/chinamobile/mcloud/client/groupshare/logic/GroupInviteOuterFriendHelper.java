/*
 * Sends group invitations to QQ and WeChat through the app's sharing wrappers. Each public method
 * first checks that the target app is installed; if it is not, the method posts an
 * app-not-installed toast to the main looper, so callers on any thread get the message on the UI
 * thread. The QQ path needs an image file on disk, so getLocalShareUrl writes a bundled drawable
 * through saveIcon before sharing. The WeChat paths decode bitmaps from resources and pass them on
 * directly.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniHelper;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.tencentapi.ShareParams;
import com.chinamobile.mcloud.tencentapi.ShareToTencent;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class GroupInviteOuterFriendHelper {
    private Context context;
    /**
     * Scene value for a one-to-one chat share in the WeChat SDK.
     */
    private static final int WXSceneSession = 0;
    private static final String TAG = "GroupInviteOuterFriendHelper";
    /**
     * Bound to the main looper, so the not-installed toasts run on the UI thread whatever thread
     * the caller is on.
     */
    private final Handler mainHandler;

    public GroupInviteOuterFriendHelper(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Makes sure the share image exists on disk and returns its absolute path. An empty or null
     * imagePath selects group_invite_link_img.png in the external storage root; any other path is
     * used as given.
     */
    private String getLocalShareUrl(String imagePath) {
        String url = null;
        saveIcon(imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            File icon = new File(Environment.getExternalStorageDirectory() + "/group_invite_link_img.png");
            url = icon.getAbsolutePath();
        } else {
            File icon = new File(imagePath);
            url = icon.getAbsolutePath();
        }
        return url;
    }

    /**
     * Writes a bundled drawable as a PNG to the chosen file, but only if that file does not exist
     * yet, so an existing file is kept even if its content differs. The default location gets the
     * group invite image, and a caller-given path gets the QQ invite icon. IO errors are printed,
     * and the stream is closed either way.
     */
    private void saveIcon(String imagePath) {
        File output = null;
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imagePath)) {
            output = new File(Environment.getExternalStorageDirectory(), "/group_invite_link_img.png");
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.group_invite_link_img);
        } else {
            output = new File(imagePath);
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.family_invite_to_qq_icon);
        }
        if (output.exists()) {
            return;
        }
        FileOutputStream fOut = null;
        try {
            output.createNewFile();
            fOut = new FileOutputStream(output);
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeStream(fOut);
        }
    }

    /**
     * Shares a link card to QQ. The context must be an Activity because it is cast for shareToQQ.
     * The listener shows a long toast on success, failure or cancel.
     */
    public void InviteQQFriends(String title, String target_url, String summary, String imagePath) {
        LogUtil.i(TAG, "InviteQQFriends");

        ShareToTencent shareToTencent = ShareToTencent.getInstance(context);
        if (shareToTencent.isQQInstalled()) {
            ShareParams params = new ShareParams();
            params.key_type = 1;
            params.title = title;
            params.target_url = target_url;
            params.summary = summary;
            params.image_url = getLocalShareUrl(imagePath);
            shareToTencent.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    LogUtil.i(TAG, "QQ Share onComplete:" + o);
                    ToastUtil.showDefaultToast(context, "分享成功", Toast.LENGTH_LONG);
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtil.i(TAG, "QQ Share onError:" + uiError.errorMessage);
                    ToastUtil.showDefaultToast(context, "分享失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "QQ Share onCancel!");
                    ToastUtil.showDefaultToast(context, "分享取消", Toast.LENGTH_LONG);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            });
        }
    }

    /**
     * Shares a link to a WeChat chat with the group invite image as its thumbnail. imagePath is
     * not used on this path.
     */
    public void InviteWeChatFriends(@NonNull String title, @NonNull String target_url, @NonNull String summary, String imagePath) {
        LogUtil.i(TAG, "InviteWeChatFriends");

        ShareToWXFriendInformation shareToWXFriendInformation = ShareToWXFriendInformation.instance(context);
        if (shareToWXFriendInformation.isWXAppInstalled()) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.group_invite_link_img);
            shareToWXFriendInformation.checkWXInformation(WXSceneSession, target_url, title,
                    summary, bitmap);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            });
        }
    }

    /**
     * Shares a WeChat mini program card. The invitation image is redrawn through MiniHelper, then
     * passed along with userName, title and page_path.
     */
    public void InviteWeChatMiniProgram(String title, String page_path, String userName) {
        ShareToWXFriendInformation shareToWXFriendInformation = ShareToWXFriendInformation.instance(context);
        if (shareToWXFriendInformation.isWXAppInstalled()) {
            Bitmap sourceBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.invitation_group_img);
            Bitmap bitmap = MiniHelper.drawForMiniProgram(context, sourceBitmap);
            shareToWXFriendInformation.checkWeChatInformation(userName,title, page_path, bitmap);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            });
        }
    }

    /**
     * Posts a message the caller has already built to WeChat Moments.
     */
    public void ShareImgToMoment(WXMediaMessage wxMediaMessage) {
        ShareToWXFriendInformation shareToWXFriendInformation = ShareToWXFriendInformation.instance(context);
        if (shareToWXFriendInformation.isWXAppInstalled()) {
            shareToWXFriendInformation.sendImgMoment(wxMediaMessage);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            });
        }
    }

}
