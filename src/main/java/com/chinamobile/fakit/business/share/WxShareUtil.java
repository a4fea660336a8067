/*
 * Builds and sends WeChat share requests for family album content: web links, mini-program cards,
 * timeline images and a launch of a backup mini-program page, all through one lazily created
 * IWXAPI held in a static field. Each send path first calls judgeCanGo, which creates that API
 * object and checks that WeChat is installed and new enough, and only then calls sendReq.
 * Thumbnails go through getResizedBitmap and PNG encoding in bmpToByteArray, while mergeBitmap,
 * handleTitle, netPicToBmp and createH5QrCode produce the bitmaps for invitation and QR code
 * images. The popup helpers dim the host Activity window and restore it on dismiss, and
 * shareWechatTimeline turns a server reply into either a QR code bitmap or a parsed error
 * response.
 */
package com.chinamobile.fakit.business.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.gson.GsonParser;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.session.Session;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.share.model.ContentShareModel;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WxShareUtil {
    private static String TAG = "WxShareUtil";
    /**
     * Shared by all calls and created once by getWXAPI; it stays null until getWXAPI or judgeCanGo
     * has run, so each method that calls iwxapi.sendReq does so only after one of those.
     */
    private static IWXAPI iwxapi;
    public static String PATH_INVITE_FAMILY = "pages/family/InviteFriends/main";
    public static String PATH_SHARE_CONTENT = "pages/share_content/main";
    /**
     * Holds the picture area of the most recently inflated friend-group share popup, replaced on
     * each call of showShareToFriendGroupPopupWindow, and still set after that popup is dismissed.
     */
    public static View shareView;

    public static IWXAPI getWXAPI(Context context) {
        // The first caller's Context is the one passed to the factory; later calls with other
        // contexts reuse the same object and do not register again.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return iwxapi;
    }

    /**
     * 微信内容分享
     *
     * @param context
     * @param description 内容描述
     * @return
     */
    public static boolean WxUrlShare(Context context, String url, String title, String description) {
        // judgeCanGo also fills iwxapi, which the send below depends on.
        if (judgeCanGo(context)) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
            msg.title = title;
            msg.description = description;
            // The bundled push icon becomes the thumbnail, scaled so its longer side is 200 px and
            // encoded as PNG.
            msg.thumbData = bmpToByteArray(
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.fasdk_push), true, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is just the current millisecond count, unlike the prefixed ids
            // from buildTransaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Always goes to a chat session, not the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
            return true;
        }
        return false;
    }

    /**
     * 微信小程序分享
     *
     * @param context
     * @param url         内容链接地址
     * @param path        小程序路径
     * @param description 内容描述
     * @return
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description) {
        // Defaults the scene to a chat session and, through the next overload, the card image to
        // the bundled invitation picture.
        return WxMiniProgramShare(context, url, path, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 微信小程序分享
     *
     * @param context
     * @param url         内容链接地址
     * @param path        小程序路径
     * @param description 内容描述
     * @param scene       分享位置
     * @return
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, int scene) {
        // Decodes the bundled invitation picture as the card image when the caller supplies none.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fasdk_family_invitation_mini_program_img);
        return WxMiniProgramShare(context, url, path, title, description, scene, bitmap);
    }

    /**
     * Keeps the caller's bitmap but defaults the scene to a chat session.
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, Bitmap bitmap) {
        return WxMiniProgramShare(context, url, path, title, description, SendMessageToWX.Req.WXSceneSession, bitmap);
    }

    /**
     * Every overload ends here; returns false, after a toast, when WeChat is missing or too old,
     * and true once the request is handed to sendReq, which says nothing about whether the user
     * completes the share.
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, int scene, Bitmap bitmap) {
        if (judgeCanGo(context)) {
            LogUtilsFile.e(TAG, "miniProgram.path : " + path);
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = url;
            miniProgram.miniprogramType = 0;
            LogUtilsFile.e(TAG, "miniProgram.miniprogramType : " + miniProgram.miniprogramType);
            miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
            miniProgram.path = path;
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = title;
            msg.description = description;
            // The thumbnail is the passed bitmap scaled to at most 200 px on its longer side and
            // PNG-encoded, and that scaled result is recycled.
            msg.thumbData = bmpToByteArray(bitmap, true, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            iwxapi.sendReq(req);
            return true;
        }
        return false;
    }

    /**
     * Creates the API object if needed, then returns true only when WeChat is installed and
     * reports a support API level at or above the fixed minimum; each false result shows a toast
     * naming which check failed.
     */
    public static boolean judgeCanGo(Context context) {
        getWXAPI(context);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showInfo(context, "当前设备没有安装微信", 1);
            return false;
        } else if (iwxapi.getWXAppSupportAPI() < 0x22000001) {
            ToastUtil.showInfo(context, "请先更新微信应用", 1);
            return false;
        } else {
            return true;
        }
    }

    private static String buildTransaction(final String type) {
        // Puts the type before the millisecond clock, so buildTransaction("webpage") gives
        // "webpage" followed by the current millis; a null type yields the millis alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void handleWxShare(Context context, ContentShareRsp mShareContentRsp, String title, String url, LoadingView loadingView, boolean isAlbum) {
        String shareContentUrl = mShareContentRsp.getShareURL().startsWith("http://") ? mShareContentRsp.getShareURL().concat("?shareID=")
                : "http://share.example:2391/home/photoshare?shareID=";
        shareContentUrl = shareContentUrl.concat(mShareContentRsp.getShareID()).concat("&").concat("beFrom=share");
        LogUtilsFile.e(TAG, "shareUrl:" + shareContentUrl);
        // An empty title falls back to the default album name string, which then feeds both the
        // card title and the description.
        if (StringUtil.isEmpty(title)) {
            title = context.getResources().getString(R.string.fasdk_default_album_name2);
        }
        String wxShareTitle = "好友给您分享了:" + title;
        String wxShareDes = context.getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description1).concat(title).concat(context.getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description2));
        // The mini-program path carries the same share id and beFrom marker as the web URL.
        String wxSharePath = "/pages/share_content/main?shareID=" + mShareContentRsp.getShareID() + "&beFrom=share";
        LogUtilsFile.e(TAG, "wxSharePath:" + wxSharePath);
        // Without a cover URL the share happens at once with a default cover chosen by isAlbum;
        // with one, getFirstImgBitmap loads it first and shares from its callback, so the loading
        // view is hidden there instead.
        if (TextUtils.isEmpty(url)) {
            loadingView.hideLoading();
            int resId = isAlbum ? R.drawable.fasdk_ic_share_album_cover_default : R.drawable.fasdk_ic_share_video_cover_default;
            Drawable drawable = context.getResources().getDrawable(resId);
            Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
            WxShareUtil.WxMiniProgramShare(context, shareContentUrl, wxSharePath, wxShareTitle, wxShareDes, bitmap);
        } else {
            WxShareUtil.getFirstImgBitmap(context, shareContentUrl, wxSharePath, wxShareTitle, wxShareDes, url, loadingView);
        }
    }

    public static void getFirstImgBitmap(final Context context, final String shareContentUrl, final String wxSharePath, final String wxShareTitle, final String wxShareDes, String url, final LoadingView loadingView) {
        // Glide loads the cover asynchronously as a bitmap, and the share is sent from whichever
        // callback fires.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null resource returns before hiding the loading view, so the spinner stays up
                // and nothing is shared.
                if (resource == null) return;
                loadingView.hideLoading();
                WxMiniProgramShare(context, shareContentUrl, wxSharePath, wxShareTitle, wxShareDes, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                loadingView.hideLoading();
                // On load failure the share still goes out, with the bundled invitation picture as
                // the card image and the chat scene.
                WxMiniProgramShare(context, shareContentUrl, wxSharePath, wxShareTitle, wxShareDes);
            }
        });
    }


    /**
     * 微信朋友圈内容分享
     *
     * @param bitmap
     * @return
     */
    public static boolean WxMiniProgramShareToTimeLine(Context context, Bitmap bitmap) {
        if (judgeCanGo(context)) {
            // The full-size bitmap is the shared image, while a 200 px copy serves as the
            // thumbnail.
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // needRecycle is false, so the scaled thumbnail is not recycled here.
            msg.thumbData = bmpToByteArray(bitmap, false, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Posts to the timeline rather than a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            iwxapi.sendReq(req);
            return true;
        }
        return false;
    }

    public static byte[] bmpToByteArray(Bitmap bitmap,
                                        final boolean needReSize, final boolean needRecycle) {
        // Scaling always happens, to 200 px on the longer side via getResizedBitmap, and the
        // output is lossless PNG at that size.
        Bitmap realBmp = getResizedBitmap(bitmap, 200);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        realBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling runs after compress has written the bytes, so the returned array is
        // unaffected.
        if (needRecycle) {
            realBmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream leaves the bytes already copied into result
            // unchanged.
            output.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 按指定长宽，根据原始长宽比缩放图片
     *
     * @param bitmap  原始图片
     * @param maxSize 图片最大长宽
     * @return 缩放后的图片
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        // Aspect ratio is width over height; the longer side becomes maxSize and the other is
        // truncated toward zero. For 800x400 and maxSize 200, ratio 2 gives 200x100; for 300x600,
        // ratio 0.5 gives 100x200.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        int outWidth;
        int outHeight;
        // A square image, ratio exactly 1, takes the else branch and becomes maxSize by maxSize.
        if (ratio > 1.0f) {
            outWidth = maxSize;
            outHeight = (int) (maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int) (maxSize * ratio);
        }
        // Scales up as well as down, so images smaller than maxSize are enlarged to it; the filter
        // flag smooths the result.
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
    }

    // 图片压缩
    public static Bitmap imageZoom(Bitmap bitMap) {
        // 图片允许最大空间 单位：KB
        double maxSize = 32.00;
        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The size test uses a quality-100 JPEG encoding of the bitmap, not its pixel memory or
        // its source file size.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The KB count below uses integer division before becoming a double, so a 40959 byte
        // encoding counts as 39 KB. Above 32 KB both sides shrink by the square root of the ratio:
        // 128 KB gives ratio 4, so width and height halve and the pixel count drops to a quarter.
        byte[] b = baos.toByteArray();
        // 将字节换成KB
        double mid = b.length / 1024;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        // Returns the input unchanged when it is within 32 KB, otherwise a new scaled bitmap; the
        // input is not recycled.
        return bitMap;
    }

    // 等比例压缩图片
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Width and height get separate factors, so the result is stretched when the requested
        // sizes break the original ratio; 400x200 to 200x200 gives factors 0.5 and 1.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Applies the matrix to the whole source area, giving a new bitmap of about newWidth by
        // newHeight with filtering on.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * 根据二维码、分享内容标题、有效期合成一张分享的图片
     *
     * @param avatar         头像
     * @param qrCode         二维码
     * @param shareContent   要分享的内容（相册或者视频）、
     * @param qrCodeDuration 二维码时长
     */
    public static Bitmap mergeBitmap(Bitmap avatar, Bitmap qrCode, String shareContent, int qrCodeDuration) {
        // Returns null when either input is missing or already recycled, before any drawing.
        if (null == avatar || avatar.isRecycled() || null == qrCode || qrCode.isRecycled())
            return null;
        int dp_40_unit = 40;
        // 1.准备背景，然后拖入canvas当中
        // 合成背景图尺寸
        int bitmapW = avatar.getWidth() + 32 * 2;
        // The canvas is the avatar width plus 32 px on each side, and its height is twice the
        // avatar height plus two thirds of that 64 px margin plus 40. For a 300x300 avatar: width
        // 364, height 600 + 42 + 40 = 682, the integer division dropping the remainder of 128 / 3.
        int bitmapH = avatar.getHeight()*2 + (bitmapW - avatar.getWidth()) * 2/3 + dp_40_unit;
        // 定义画板边缝长度
        int bitmapPad = (bitmapW - avatar.getWidth()) / 2;
        // 初始化画笔
        Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Text sizes scale with canvas height; here 682 * 14 / 400 gives 23 after integer
        // division.
        textPaint.setTextSize((bitmapH * (14) / 400));


        Rect shareContentRect = new Rect();

        // 二维码缩放为背景宽度的 92/300
        int qrCodeSize = bitmapW*92/300;
        // The QR code is resized to 92/300 of the canvas width, 111 px for a 364 px canvas; when
        // resizing happens the caller's QR bitmap is recycled, so it must not be used afterwards.
        if (qrCode.getWidth() != qrCodeSize || qrCode.getHeight() != qrCodeSize) {
            Bitmap sourceQrCode = qrCode;
            qrCode = Bitmap.createScaledBitmap(sourceQrCode, qrCodeSize, qrCodeSize, false);
            sourceQrCode.recycle();
        }

        // 合成的bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        // 开启合成画板
        Canvas canvas = new Canvas(resultBitmap);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap
                .getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // 画布背景透明
        canvas.drawARGB(0, 0, 0, 0);
        // 画圆角，画笔白色
        paint.setColor(0xffffffff);
        // Fills the canvas with an opaque white rounded rectangle of 30 px corner radius, leaving
        // the corners transparent.
        canvas.drawRoundRect(rectF, 30f, 30f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resultBitmap, rect, rect, paint);

        // The avatar sits one pad in from the left and two pads down from the top; in the example
        // that is left 32, top 64, right 332, bottom 364.
        Rect avatarRect = new Rect(bitmapPad, bitmapPad*2, avatar.getWidth() + bitmapPad, avatar.getHeight() + bitmapPad*2);
        int qrCodeLeft = (bitmapW - qrCode.getWidth()) / 2;

        // 2.合成图片资源
        // 用的头像绘制，直接按照头像的图片绘制
        canvas.drawBitmap(avatar, null, avatarRect, null);
        // 设置文字颜色为纯黑
        textPaint.setColor(0xff000000);
        String info = "您的好友邀请您加入：";
        Rect infoRect = new Rect();
        textPaint.getTextBounds(info, 0, info.length(), infoRect);
        int infoLeft = (bitmapW - infoRect.width()) / 2;
        // drawText takes the baseline, so adding the text height puts the top of the line about
        // one pad below the avatar's bottom edge.
        int infoTop = avatarRect.bottom + infoRect.height() + bitmapPad;
        canvas.drawText(info, infoLeft, infoTop, textPaint);


        // The content title is drawn only when non-empty; without it the QR code follows the
        // invitation line directly.
        if (!TextUtils.isEmpty(shareContent)) {
            int shareContentSize = bitmapH * 16 / 400;
            textPaint.setColor(Color.parseColor("#001026"));
            textPaint.setTextSize(shareContentSize);
            textPaint.setFakeBoldText(true);
            textPaint.getTextBounds(shareContent, 0, shareContent.length(), shareContentRect);
            // Limits the title to the avatar width, bitmapW minus both pads, shortening it with an
            // ellipsis when wider; the bounds are remeasured only when the text changed.
            String shownContent = handleTitle(shareContentRect.width(), bitmapW - bitmapPad * 2, textPaint, shareContent);
            if (!shareContent.equals(shownContent)) {
                textPaint.getTextBounds(shownContent, 0, shownContent.length(), shareContentRect);
            }
            int shareContentLeft = (bitmapW - shareContentRect.width()) / 2;
            // infoTop becomes the baseline of the title and the reference for placing the QR code
            // below it.
            infoTop += shareContentRect.height()+bitmapPad/2;
            canvas.drawText(shownContent, shareContentLeft, infoTop, textPaint);
        }

        // 在画布上叠加二维码图片
        int qrCodeTop =infoTop+bitmapPad;
        // The QR code is centred horizontally, one pad below the last text baseline.
        int qrCodeStart=(bitmapW - qrCode.getWidth()) / 2;
        canvas.drawBitmap(qrCode, null,  new Rect(qrCodeStart, qrCodeTop, qrCode.getWidth() + qrCodeStart, qrCode.getHeight() + qrCodeTop), null);

        int qrcodeDurationSize = bitmapH * (12) / 400;

        // qrCodeDuration is in seconds; it is turned into milliseconds and added to the current
        // time to form the expiry date shown.
        String date = "该邀请将于" + DateUtils.formatDate2(System.currentTimeMillis() + (qrCodeDuration) * 1000L) + "失效";

        Rect qrcodeDurationRect;
        qrcodeDurationRect = new Rect();
        textPaint.setColor(Color.parseColor("#80000A18"));
        textPaint.setTextSize(qrcodeDurationSize);
        textPaint.getTextBounds(date, 0, date.length(), qrcodeDurationRect);
        int qrcodeDurationLeft = (bitmapW - qrcodeDurationRect.width()) / 2;
        int qrcodeDurationTop= bitmapH * (13) / 400;
        // The expiry line's baseline is its own text height plus a gap of bitmapH * 13 / 400, 22
        // px in the example, below the QR code's bottom edge.
        canvas.drawText(date, qrcodeDurationLeft, qrCodeTop + qrCode.getHeight() + qrcodeDurationRect.height()+qrcodeDurationTop, textPaint);


        // The returned bitmap is new; the avatar is only drawn from and not recycled.
        return resultBitmap;
    }

    /**
     * 根据实际填充的文字长度和可用区域宽度，多余部分使用省略号处理
     *
     * @param titleW：填充的文字长度
     * @param maxW：  可用区域宽
     * @param textPaint:画笔
     * @return
     */
    private static String handleTitle(int titleW, int maxW, Paint textPaint, String title) {
        String titleStr;
        // Keeps i characters from each end around "..." and grows i while the result fits maxW,
        // returning the last form that fit: for "ABCDEFGH" the candidates are "A...H", "AB...GH"
        // and so on. If even "A...H" is too wide, the full title comes back unchanged.
        if (titleW > maxW) {
            Rect bounds = new Rect();
            int strW;
            int start;
            int len = title.length();
            int i = 1;
            titleStr = title;
            while (true) {
                start = len - i;
                StringBuilder sb = new StringBuilder();
                sb.append(title.substring(0, i)).append("...").append(title.substring(start, len));
                // Each candidate is measured with the caller's paint, so the size and bold
                // settings already applied count toward the width.
                textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), bounds);
                strW = bounds.width();
                if (strW > maxW) {
                    break;
                } else {
                    i++;
                    titleStr = sb.toString();
                }
            }
        } else {
            titleStr = title;
        }
        return titleStr;
    }

    /**
     * Downloads and decodes an image over a blocking HTTP connection, so on Android it must run
     * off the main thread. Returns null when the stream does not decode or an IOException occurs,
     * which includes a malformed URL.
     */
    public static Bitmap netPicToBmp(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap xmp;
            // The stream and connection are closed even when decoding throws.
            try {
                xmp = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
            if (xmp == null) {
                return null;
            }
            //设置固定大小
            int width=xmp.getWidth();
            int height=xmp.getHeight();
            // The result is always forced to 400x400, so non-square images are stretched; 800x400
            // gets factors 0.5 and 1.
            int newWidth = 400;
            int newHeight = 400;

            // 计算缩放比例

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // 取得想要缩放的matrix参数

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(xmp, 0, 0,width,height,matrix, true);
        } catch (IOException e) {
            return null;
        }
    }


    public static Bitmap createH5QrCode(Context context, ContentShareRsp contentShareRsp) {
        String shareContentUrl = contentShareRsp.getShareURL().startsWith("http://") ? contentShareRsp.getShareURL().concat("?shareID=")
                : "http://share.example:2391/home/photoshare?shareID=";
        shareContentUrl = shareContentUrl.concat(contentShareRsp.getShareID()).concat("&&").concat("beFrom=share");
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fasdk_caiyun_icon);
        // Encodes the URL into a 300 px QR code with the bundled logo image through
        // QRCodeUtil.createQRCodeWithLogo5 and returns its result.
        return QRCodeUtil.createQRCodeWithLogo5(shareContentUrl, 300, logo);
    }

    public static void setBackgroundAlpha(Context context, float alpha) {
        // The context must be an Activity, otherwise the cast throws ClassCastException; the
        // popups pass 0.5 to dim the window and 1 to restore it.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    public static PopupWindow showShareToFriendGroupPopupWindow(final Context context, String Url, String title, Bitmap bitmap, boolean isFamilyAlbum, int albumType, LoadingView loadingView, int viewId, boolean isAlbum, View.OnClickListener listener, String shareQrcodeInvalidTime) {
        //设置contentView
        View contentView = LayoutInflater.from(context).inflate(R.layout.fasdk_phone_share_to_friend_group_dialog, null);
        // Published through the static shareView field, replacing any earlier value.
        shareView = contentView.findViewById(R.id.ll_share_picture);
        ImageView iv_qrcode = contentView.findViewById(R.id.iv_qrcode);
        TextView share_tesxt_tips = contentView.findViewById(R.id.share_tesxt_tips);
        TextView tv_expiretime = contentView.findViewById(R.id.tv_expiretime);
        RoundedImageView tv_album_picture = contentView.findViewById(R.id.tv_album_picture);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.bt_share_to).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(listener);
        // Dimming is paired with the dismiss listener below, which restores full opacity however
        // the popup closes.
        setBackgroundAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        // A non-null background together with focusable lets the back key or an outside touch
        // close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // Shown centred over the Activity's view with id viewId before its content is filled; the
        // QR bitmap, title, expiry and cover are set afterwards.
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(viewId), Gravity.CENTER, 0, 0);
        iv_qrcode.setImageBitmap(bitmap);
        share_tesxt_tips.setText(title);
        String nowTime = com.chinamobile.core.util.sys.DateUtils.changeTimeFormat(shareQrcodeInvalidTime);
        // The expiry text is set only when the server time string formats to a non-empty value;
        // otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(nowTime))
            tv_expiretime.setText("该分享将于" + nowTime + "失效");
        // Loads Url into the rounded cover view, using the album or video default drawable, chosen
        // by isAlbum, for both placeholder and error.
        ImageEngineManager.getInstance().getImageEngine()
                .loadImage(contentView.getContext(), isAlbum ? R.drawable.fasdk_ic_share_album_cover_default : R.drawable.fasdk_ic_share_video_cover_default,
                        isAlbum ? R.drawable.fasdk_ic_share_album_cover_default : R.drawable.fasdk_ic_share_video_cover_default, Url, tv_album_picture);
        // The loading view is hidden once the popup is up; the caller keeps the returned window to
        // dismiss it.
        loadingView.hideLoading();
        return popupWindow;
    }


    public static PopupWindow showSharePopupWindow(Context context, int viewId, int source, View.OnClickListener onClickListener) {
        //设置contentView
        View contentView = LayoutInflater.from(context).inflate(R.layout.fasdk_phone_share_dialog_only_wechat, null);
        // Full width and anchored to the bottom-left of the window holding view viewId, with the
        // slide animation style set below.
        PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One listener handles the chat, timeline and cancel entries, so it must tell them apart
        // by view id.
        contentView.findViewById(R.id.we_chat_ll).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.friend_group_ll).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        setBackgroundAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        //设置pw弹出效果
        popupWindow.setAnimationStyle(R.style.Fasdk_take_photo_anim);
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(viewId), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        return popupWindow;
    }

    /**
     * Callbacks of shareWechatTimeline: a decoded QR code bitmap, or an error response that is
     * null on network failure.
     */
    public interface MiniProgramQrcodeListener {
        void getMiniProgramQrcode(Bitmap qrcode);

        void getMiniProgramQrcodeError(MiniProgramQRcodeRsp qrcodeRsp);
    }

    public static void shareWechatTimeline(String shareId, String beFrom, MiniProgramQrcodeListener listener) {
        new ContentShareModel().getMiniProgramQRCodeWithCSBO(shareId, beFrom, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure reports an error with a null response, so listeners must handle
                // null.
                LogUtilsFile.e(TAG, "getMiniProgramQRCode failed:" + e.toString());
                listener.getMiniProgramQrcodeError(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read at once and first tried as an image; only when it does
                // not decode is it treated as a JSON error.
                byte[] bytes = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    listener.getMiniProgramQrcode(bitmap);
                } else {
                    String jsonStr = new String(bytes);
                    // Unwraps a quoted, escaped JSON string: a leading quote is dropped, a closing
                    // }" becomes }, and every backslash is removed, so a quoted {\"code\":\"1\"}
                    // turns into {"code":"1"} before parsing.
                    if (jsonStr.startsWith("\"")) {
                        jsonStr = jsonStr.replaceFirst("\"", "");
                    }
                    if (jsonStr.endsWith("\"")) {
                        jsonStr = jsonStr.replace("}\"", "}");
                    }
                    jsonStr = jsonStr.replace("\\", "");
                    MiniProgramQRcodeRsp rsp = new GsonParser().parseJson(jsonStr, MiniProgramQRcodeRsp.class);
                    LogUtilsFile.i(TAG, "getMiniProgramQRCode Response:" + jsonStr);
                    listener.getMiniProgramQrcodeError(rsp);
                }

            }
        });
    }

    public static void launchWechatBackupMiniProgram(Context context, String clazzName, String husbandSkyBoxId) {
        // Stops with a toast if WeChat is missing or too old; this call also creates the iwxapi
        // used at the end.
        if (!judgeCanGo(context)) return;
        Session session = ((LoginSession) FamilyAlbumCore.getInstance().getSessionManager().getSession());
        String account = "";
        String token = "";
        // Without a session, account and token stay empty strings and still appear as empty query
        // values.
        if (session != null) {
            account = session.getAccount();
            token = session.getToken();
        }
        String cloudPath = husbandSkyBoxId;
        List<BaseObjectParameterBean> argument = new ArrayList<>();
        argument.add(new BaseObjectParameterBean(Context.class, context));
        // The avatar comes from a method named by class and method name in another module, called
        // with the context; a non-empty value is encoded before going into the path.
        String avatar = (String) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.ConfigUtil", "getUserPortrait", argument);
        if (!StringUtil.isEmpty(avatar)) {
            avatar = StringUtil.getEncodeStr(avatar);
        }
        LogUtilsFile.i(TAG, "launchWechatBackupMiniProgram avatar:" + avatar);
        String cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        StringBuilder pathBuilder = new StringBuilder();
        // Query values other than the avatar are appended as given, without encoding; catalogName
        // is added only when clazzName is non-empty.
        pathBuilder.append("/pages/wechat_backup/main?");
        pathBuilder.append("account=").append(account).append("&");
        pathBuilder.append("token=").append(token).append("&");
        pathBuilder.append("avatar=").append(avatar).append("&");
        pathBuilder.append("cloudID=").append(cloudID).append("&");
        pathBuilder.append("type=").append("familyFile").append("&");
        pathBuilder.append("path=").append(cloudPath);
        if (!StringUtil.isEmpty(clazzName)) {
            pathBuilder.append("&").append("catalogName=").append(clazzName);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = pathBuilder.toString();
        // 日志中隐藏 token
        LogUtilsFile.i(TAG, "launchWechatBackupMiniProgram path: " + req.path.replace("token=" + token, "token=***"));
        req.miniprogramType = 0;
        LogUtilsFile.e(TAG, "req.miniprogramType : " + req.miniprogramType);
        // Launches the mini-program page directly instead of posting a share message.
        iwxapi.sendReq(req);


    }


}
