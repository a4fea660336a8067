/*
 * Static helpers that compose share images on Android canvases and package the selected cloud
 * files into a MiniModel for a Bundle. The draw methods take caller bitmaps and draw them, centred
 * or scaled, onto new ARGB_8888 bitmaps whose sizes come from screen ratios. Several of them
 * recycle an input once it is drawn, so a caller should not use those inputs afterwards.
 * mergeBitmap and mergeBitmap_TB both stack a picture, lines of text and a square QR code
 * vertically, and both call handleTitle to shorten a title wider than the picture column.
 * handleLinkedSuccess does no drawing; it only fills a MiniModel and stores it under PARAM_IMAGE.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MiniHelper {

        /**
         * Bundle key under which handleLinkedSuccess stores the MiniModel parcel.
         */
        public static final String PARAM_IMAGE = "image";
        public static final String SMALL_PROGRAM_NOT_EXIST = "41030";
        public static float SCALE;
        public static final String TOO_FREQUENT_CALLS = "45009";

        /**
        * 圆形bitmap
        * */
        public static Bitmap drawCircleBitmap(Bitmap bitmap) {
                // The output is a square whose side is the source width, so a source taller than
                // wide is cut off below its first width rows, and a wider one leaves the lower
                // part of the circle empty.
                Bitmap newBm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBm);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                // The opaque circle is drawn first as a mask; once SRC_IN is set, the source keeps
                // only the pixels that land inside it. Example: a 200 px wide source gives centre
                // (100, 100) and radius 100, and integer division puts a 201 px source at the same
                // centre.
                canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2, bitmap.getWidth() / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // The input is recycled here, so callers must not touch it after this call.
                bitmap.recycle();
                return newBm;
        }

        /**
        * 在卡片背景上居中绘制图标，绘制后回收原图标
        *
        * @param context  上下文
        * @param circle   图标
        * @return  绘制后的图片
        */
        public static Bitmap drawBitmapForIcon(Context context, Bitmap circle) {
                // The card is 210/360 of the screen width with a 210:168 aspect ratio; on a 1080
                // px screen that is 630 x 504.
                int screenWidth = (ScreenUtil.getScreenWidth(context) * (210)) / 360;
                int screenHeight = screenWidth * 168 / 210;
                int w = circle.getWidth();
                int h = circle.getHeight();
                Bitmap b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);

                // card_bg is drawn at its decoded size from the origin without scaling, so it
                // lines up with the card only when its pixel size matches.
                Bitmap bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.card_bg);
                canvas.drawBitmap(bg, 0, 0, null);
                // The icon keeps its own size; an icon larger than the card gets negative offsets
                // and is clipped evenly on both sides.
                int left = (b.getWidth() - w) / 2;
                int top = (b.getHeight() - h) / 2;
                Rect dstRect = new Rect(left, top, left + circle.getWidth(), top + circle.getHeight());
                canvas.drawBitmap(circle, null, dstRect, null);
                circle.recycle();
                return b;
        }

        /**
        * 在白色背景上居中绘制图片
        * */
        public static Bitmap drawForMiniProgram(Context context, Bitmap bitmap) {
                int width = bitmap.getWidth();
                // Height is four fifths of the width, so a square 500 x 500 source goes into a 500
                // x 400 canvas at y = -50 and loses 50 px at the top and at the bottom.
                int height = width * 4 / 5;
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个带背景颜色的bitmap
                Canvas canvas = new Canvas(bmp);

		// 给画布加颜色
                Paint mPaint;
                mPaint = new Paint();
                canvas.drawBitmap(bmp, 0, 0, mPaint);
                // The white fill covers the whole canvas before the picture is drawn, so any area
                // the picture does not reach stays white.
                canvas.drawColor(Color.parseColor("#ffffff"));

		// 绘制的位置
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                canvas.drawBitmap(bitmap, (width - w) / 2, (height - h) / 2, mPaint);

                canvas.save();
                canvas.restore();
                // The source bitmap is not recycled here and stays with the caller.
                return bmp;
        }

        /**
        * 生成顶部图片：circleIcon为true时把图片铺在卡片背景上，
        * 否则按比例缩放居中，并在中间叠加deal
         *
         * @param context
         * @param circle  图片
         * @param deal    居中叠加的小图，可为空
         * @param circleIcon
        */
        public static Bitmap drawTopBitmap(Context context, Bitmap circle, Bitmap deal, boolean circleIcon) {
                Bitmap bg;
                int halfWidth = ScreenUtil.getScreenWidth(context) / 2;
                // In landscape the half width is taken from the screen height instead.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        halfWidth = ScreenUtil.getScreenHeight(context) / 2;
                }

                // The target is 252/300 of the half width at a 252:168 ratio; a half width of 540
                // gives 453 x 302.
                int screenWidth = (halfWidth * (252)) / 300;
                int screenHeight = screenWidth * 168 / 252;
                Bitmap b = null;
                if (circleIcon) {
                        // In this branch the picture is stretched to exactly the target size,
                        // ignoring its aspect ratio, and then drawn over the whole area on top of
                        // card_bg.
                        if (circle.getWidth() != screenWidth || circle.getHeight() != screenHeight) {
                                circle = Bitmap.createScaledBitmap(circle, screenWidth, screenHeight, false);
                        }
                        b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b);

                        bg = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.card_bg);
                        canvas.drawBitmap(bg, 0, 0, null);
                        Rect rect = new Rect(0, 0, circle.getWidth(), circle.getHeight());
                        canvas.drawBitmap(circle, null, rect, null);
                        // Whichever bitmap was drawn is recycled: the scaled copy when a resize
                        // happened, which leaves the caller's original alone, or else the caller's
                        // own bitmap.
                        circle.recycle();
                } else {
                        // 按比例缩放成screenWidth*screenHeight以内的图片
                        if (circle.getWidth() != screenWidth || circle.getHeight() != screenHeight) {
                                int width = circle.getWidth();
                                int height = circle.getHeight();
                                // The image is only ever shrunk, never enlarged, since scale stays
                                // 1.00 unless the image is larger. Wider images are fitted by
                                // width, then by height if still too tall; all others by height.
                                // Example: 1000x500 into 453x302
                                // gives scale 2.2075 and 453x226.
                                double scale = 1.00;
                                if (width > height) {
                                        if (circle.getWidth() > screenWidth) {
                                                scale = (circle.getWidth() * 1.00) / screenWidth;
                                        }
                                        if (circle.getHeight() / scale > screenHeight) {
                                                scale = (circle.getHeight() * 1.00) / screenHeight;
                                        }
                                        width = (int) (circle.getWidth() / scale);
                                        height = (int) (circle.getHeight() / scale);
                                } else {
                                        if (circle.getHeight() > screenHeight) {
                                                scale = (circle.getHeight() * 1.00) / screenHeight;
                                        }
                                        width = (int) (circle.getWidth() / scale);
                                        height = (int) (circle.getHeight() / scale);
                                }
                                // A fresh transparent canvas is used, so a picture smaller than
                                // the target ends up centred with transparent margins; the source
                                // is not recycled in this branch.
                                b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(b);
                                int x = (screenWidth - width) / 2;
                                // Example: a 453 x 226 result inside 453 x 302 gives x = 0 and y =
                                // (302 - 226) / 2 = 38.
                                int y = (screenHeight - height) / 2;
                                Rect dstRect = new Rect(x, y, x + width, y + height);
                                canvas.drawBitmap(circle, null, dstRect, null);
                        } else {
                                // When the size already matches, the caller's bitmap itself is
                                // returned, and any deal overlay below is painted directly onto
                                // it.
                                b = circle;
                        }

                        // Only the non-card branch draws the overlay; deal is ignored when
                        // circleIcon is true.
                        if (deal != null) {
                                // The overlay is a square 40/300 of the half width, 72 px for a
                                // half width of 540; a deal of any other size is replaced by a
                                // scaled copy and the original is recycled.
                                int dealWidth = (halfWidth * (40)) / 300;
                                int dealHeight = halfWidth * 40 / 300;
                                if (deal.getWidth() != dealWidth || deal.getHeight() != dealHeight) {
                                        Bitmap tmp = Bitmap.createScaledBitmap(deal, dealWidth, dealHeight, false);
                                        deal.recycle();
                                        deal = tmp;
                                }
                                Canvas canvas = new Canvas(b);
                                int left = (screenWidth - deal.getWidth()) / 2;
                                int top = (screenHeight - deal.getHeight()) / 2;
                                Rect dstRect = new Rect(left, top, left + deal.getWidth(), top + deal.getHeight());
                                canvas.drawBitmap(deal, null, dstRect, null);
                        }
                }
                return b;
        }

        /**
         * Describes the selection using its first item and the list size, then stores the model in
         * the bundle under PARAM_IMAGE, so bundle must not be null. A null or empty list gives
         * type 0, count 0, and an empty image URL and name.
         */
        public static void handleLinkedSuccess(Context context, Bundle bundle, List<CloudFileInfoModel> list, int openOrShare) {
                CloudFileInfoModel content = null;
                int contentType = 0;
                if (list != null && list.size() > 0) {
                        content = list.get(0);
                        // A single item keeps its content type whatever it is, including values
                        // other than 1 and 3.
                        if (list.size() == 1) {
                                //检查类型，传过去个
                                contentType = content.getContentType();
                        } else {
                                // 多选时只有全部为图片或全部为视频才保留类型
                                boolean isSame = true;
                                int lastType = 0;
                                // Each item must be type 1 or 3 and equal to the first one; the
                                // first mismatch stops the scan. Example: types 1, 1, 3 pass at
                                // indices 0 and 1, fail at index 2, and the type becomes 0.
                                for (int i = 0; i < list.size(); i++) {
                                        contentType = list.get(i).getContentType();
                                        if (contentType == 1 || contentType == 3) {
                                                if (i == 0 || contentType == lastType) {
                                                        lastType = contentType;
                                                        continue;
                                                }
                                        }
                                        isSame = false;
                                        break;
                                }
                                if (isSame == false) {
                                        contentType = 0;
                                }
                        }
                }

                MiniModel model = new MiniModel();
                model.type = contentType;
                model.count = list != null ? list.size() : 0;
                // Only the first item's thumbnail is used as the image.
                model.imageUrl = content != null ? content.getThumbnailURL() : "";
                if (content != null) {
                        // For several items the name is the quoted first name, then 等, the count
                        // and a unit: 张图片 for type 1, 个视频 for type 3, else 个文件. Example: three
                        // pictures starting with a.jpg give "a.jpg"等3张图片.
                        if (model.count > 1) {
                                String extendName = "个文件";
                                if (model.type == 1) {
                                        extendName = "张图片";
                                } else if (model.type == 3) {
                                        extendName = "个视频";
                                }
                                model.name = "\"" + content.getName() + "\"" + "等" + model.count + extendName;
                        } else {
                                model.name = content.getName();
                        }
                } else {
                        model.name = "";
                }
                model.isFolder = content != null ? content.isFolder() : false;
                bundle.putParcelable(PARAM_IMAGE, model);
        }

        /**
         * 标题超出最大宽度时，保留首尾各n个字符，中间用"..."省略
         *
         * @param titleWidth  标题宽
         * @param screenWidth 最大宽度
         * @param textPaint
         * @param t
         * @return
         */
        private static String handleTitle(int titleWidth, int screenWidth, Paint textPaint, String t) {
                String linkTitle = t;
                String s = t;
                String shortened = "";
                // A title that already fits is returned unchanged without further measuring.
                if (titleWidth > screenWidth) {
                        Rect rectTitle = new Rect();
                        int n = 1;
                        int len = t.length();
                        // Each pass keeps n characters from each end around "..." and measures the
                        // result; n grows until the text becomes too wide, and the last version
                        // that fitted is returned. If even n = 1 is too wide, s still holds t, so
                        // the full title comes back.
                        while (true) {
                                shortened = t.substring(0, n) + "..." + t.substring(len - n, len);
                                textPaint.getTextBounds(shortened, 0, shortened.length(), rectTitle);
                                if (rectTitle.width() > screenWidth) {
                                        linkTitle = s;
                                        break;
                                } else {
                                        n++;
                                        s = shortened;
                                }

                        }
                }
                return linkTitle;
        }

        /**
         * 合成邀请图片：图片、邀请提示语、标题、二维码和失效日期
         *
         * @param bitmap1
         * @param bitmap2
         * @param t
         * @param expireDate 失效日期
         * @return
         */
        public static Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2, String t, String expireDate) {
                // A missing or already recycled picture makes the method return null before
                // anything is drawn.
                if (bitmap1 == null || bitmap1.isRecycled()) {
                        return null;
                }
                if (bitmap2 == null || bitmap2.isRecycled()) {
                        return null;
                }
                // The side margin is one seventh of the picture width, split over both sides.
                // Example: a 700 x 500 picture gives width 800, margin 50 and height 1000 + 66 +
                // 100 = 1166.
                int width = bitmap1.getWidth() * 8 / 7;
                int height = bitmap1.getHeight()*2 + (width-bitmap1.getWidth())*2/3 + 100  ;
                int startId = (width - bitmap1.getWidth()) / 2;
                // Text size scales with canvas height: 1166 * 15 / 400 = 43 in that example.
                int textSize = height * 15 / 400;

                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                textPaint.setTextSize(textSize);
                Rect rectTitle = new Rect();
                ;//标题矩形
                // The QR code is scaled to a square 92/300 of the canvas width (245 for width
                // 800); the caller's bitmap2 is recycled when it had another size.
                int logoWidth = width * (92) / 300;
                if (bitmap2.getWidth() != logoWidth || bitmap2.getHeight() != logoWidth) {
                        Bitmap tmp = Bitmap.createScaledBitmap(bitmap2, logoWidth, logoWidth, false);
                        bitmap2.recycle();
                        bitmap2 = tmp;
                }

		// 创建一个带背景颜色的bitmap
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // 新建一个 Canvas, 绘制
                Canvas canvas = new Canvas(bitmap);
                // 给画布加颜色
                Paint prePaint = new Paint();
                Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect1);
                prePaint.setAntiAlias(true);
                // The canvas starts fully transparent and a white rounded rectangle of radius 30
                // fills it, so the four corners stay transparent.
                canvas.drawARGB(0, 0, 0, 0);
                prePaint.setColor(Color.WHITE);
                canvas.drawRoundRect(rectF, 30, 30, prePaint);
                prePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(bitmap, rect1, rect1, prePaint);

                // The picture is drawn at its own size, offset by the margin on both axes, so it
                // spans exactly the column between the side margins.
                int twoDimenWidth = bitmap2.getWidth();

                // 绘制的位置,图片
                Rect rect22 = new Rect(startId, startId, startId + bitmap1.getWidth(), startId + bitmap1.getHeight());
                int startImg2 = (width - twoDimenWidth) / 2;

                //绘制图片
                canvas.drawBitmap(bitmap1, null, rect22, null);

                // 邀请提示语
                Rect rectSharFail = new Rect();
                textPaint.setColor(Color.BLACK);
                String shareFailstr = "您的好友邀请您加入：";
                textPaint.getTextBounds(shareFailstr, 0, shareFailstr.length(), rectSharFail);

                int textfailWidth = rectSharFail.width();
                int textfailheight = rectSharFail.height();
                int failStart = (width - textfailWidth) / 2;
                // Text is drawn from its baseline, so the invite line sits one text height plus
                // one margin below the picture.
                int failHeight = rect22.bottom + textfailheight+startId;
                canvas.drawText(shareFailstr, failStart, failHeight, textPaint);

                // With no title, the QR code is placed relative to the invite line's baseline.
                if (!TextUtils.isEmpty(t)) {
                        //标题，超出时省略中间部分
                        int titleSize = height * 16 / 400;
                        rectTitle = new Rect();
                        textPaint.setColor(Color.parseColor("#001026"));
                        textPaint.setTextSize(titleSize);
                        textPaint.setFakeBoldText(true);
                        textPaint.getTextBounds(t, 0, t.length(), rectTitle);

                        String title = handleTitle(rectTitle.width(), width - startId * 2, textPaint, t);
                        // A shortened title is measured again so that it is centred by its own
                        // width.
                        if (!(t.equals(title))) {
                                textPaint.getTextBounds(title, 0, title.length(), rectTitle);
                        }
                        int textWidth = rectTitle.width();
                        int start = (width - textWidth) / 2;
                        // failHeight keeps the lowest baseline drawn so far, and the QR code
                        // position below depends on it.
                        failHeight = failHeight + rectTitle.height() + startId / 2;
                        canvas.drawText(title, start, failHeight, textPaint);
                }

                // 绘制的位置,二维码
                int iconStart = (width - bitmap2.getWidth()) / 2;
                // The QR code starts one margin below the last text baseline.
                int iconHeight = failHeight + startId;
                Rect rect24 = new Rect(iconStart, iconHeight, iconStart + bitmap2.getWidth(), iconHeight + bitmap2.getHeight());
                canvas.drawBitmap(bitmap2, null, rect24, null);

				int t2Size = height * 12 / 400;
				// Nothing is drawn for a null date or for one whose formatted form is empty.
				if (expireDate != null) {
					expireDate = DateUtil.changeTimeFormat(expireDate);
					if (!TextUtils.isEmpty(expireDate)) {
						expireDate = "该邀请将于" +expireDate+ "失效" ;
						rectSharFail = new Rect();
                        textPaint.setColor(Color.rgb(0x97, 0x97, 0x97));
                        textPaint.setTextSize(t2Size);
                        textPaint.getTextBounds(expireDate, 0, expireDate.length(), rectSharFail);
						
                        int expireDateWith = rectSharFail.width();
                        int expireDateHeight = rectSharFail.height();
                        int expireDateStart = (width - expireDateWith) / 2;
                        int expireDateHeightCal = height * 13 / 400;
						// Its baseline is one text height plus 13/400 of the canvas height below
						// the QR code.
						canvas.drawText(expireDate, expireDateStart, iconHeight + bitmap2.getHeight() + expireDateHeight + expireDateHeightCal, textPaint);
					}
				}

                return bitmap;
        }


        /**
         * 合成分享图片：标题、图片、二维码、提示语和有效期
         *
         * @param bitmap1
         * @param bitmap2
         * @param t
         * @param expireDate 失效日期
         * @return
         */
        public static Bitmap mergeBitmap_TB(Bitmap bitmap1, Bitmap bitmap2, String t, String expireDate) {
                if (bitmap1 == null || bitmap1.isRecycled()) {
                        return null;
                }
                if (bitmap2 == null || bitmap2.isRecycled()) {
                        return null;
                }

                // Canvas size depends only on device width, not on the pictures: half the device
                // width at a 3:4 ratio, for example 540 x 720 on a 1080 px device, with margin
                // (540 - 453) / 2 = 43.
                int width = CCloudApplication.getDeviceWidth() * 1 / 2;
                int height = width * 4/3;
                int startId = (width - width * (252) / 300) / 2;
                // This size, 27 in that example, is used for both the title and the hint line.
                int textSize = height * 15 / 400;

                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                textPaint.setTextSize(textSize);
                Rect rectTitle = new Rect();
                ;//标题矩形
                // The QR square is 92/300 of the width, 165 px in that example; a bitmap2 of any
                // other size is replaced and recycled.
                int logoWidth = width * (92) / 300;
                if (bitmap2.getWidth() != logoWidth || bitmap2.getHeight() != logoWidth) {
                        Bitmap tmp = Bitmap.createScaledBitmap(bitmap2, logoWidth, logoWidth, false);
                        bitmap2.recycle();
                        bitmap2 = tmp;
                }

                // 创建一个带背景颜色的bitmap
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // 新建一个 Canvas, 绘制
                Canvas canvas = new Canvas(bitmap);

                int twoDimenWidth = bitmap2.getWidth();

                // 绘制的位置,背景图
                Rect rect21 = new Rect(startId, width * 55 / 300, startId + bitmap1.getWidth(), width * 55 / 300 + bitmap1.getHeight());
                // 绘制的位置,二维码
                int startImg2 = (width - twoDimenWidth) / 2;
                // bitmap1 is drawn at its own size starting 55/300 of the width from the top (99
                // px in that example), and the QR code sits 15 px below it, centred.
                Rect rect23 = new Rect(startImg2, rect21.bottom + 15, startImg2 + twoDimenWidth, rect21.bottom + 15 + bitmap2.getHeight());

                // The white fill comes first because the new canvas is transparent; the pictures
                // and text are drawn over it.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap1, null, rect21, null);
                canvas.drawBitmap(bitmap2, null, rect23, null);

                if (!TextUtils.isEmpty(t)) {
                        //标题，超出时省略中间部分
                        rectTitle = new Rect();
                        textPaint.getTextBounds(t, 0, t.length(), rectTitle);
                        String title = handleTitle(rectTitle.width(), width - startId * 2, textPaint, t);
                        if (!(t.equals(title))) {
                                textPaint.getTextBounds(title, 0, title.length(), rectTitle);
                        }
                        int textHeight = rectTitle.height();
                        int textWidth = rectTitle.width();
                        int start = (width - textWidth) / 2;
                        // The title baseline is its own height plus one margin from the top, in
                        // the band above the picture.
                        canvas.drawText(title, start, textHeight + startId, textPaint);
                }

                // 绘制的位置
                int iconStart = (width - bitmap2.getWidth()) / 2;
                // rect22 has the same bounds as rect23, the QR code, and only anchors the hint
                // text below it.
                Rect rect22 = new Rect(iconStart, rect21.bottom + 15, iconStart + bitmap2.getWidth(), rect21.bottom + 15 + bitmap2.getHeight());

                // 识别二维码提示语
                Rect rectSharFail = new Rect();
                // t1Size only sets the gap between the QR code and the hint; the hint itself uses
                // the text size set at the start.
                int t1Size = height * 8 / 400;
                textPaint.setColor(Color.BLACK);
                String shareFailstr = "微信长按识别二维码获取文件";
                textPaint.getTextBounds(shareFailstr,0,shareFailstr.length(),rectSharFail);

                int textfailWidth = rectSharFail.width();
                int textfailheight = rectSharFail.height();
                int failStart = (width - textfailWidth)/2;
                int failHeight = rect22.bottom + textfailheight + t1Size;
                canvas.drawText(shareFailstr, failStart, failHeight, textPaint);

                int t2Size = height * 12 / 400;
                // Unlike mergeBitmap, a null date or one that formats to empty still yields a line
                // saying the share never expires.
                if (expireDate == null) {
                        expireDate = "此分享永久有效";
                }else{
                        expireDate = DateUtil.changeTimeFormat(expireDate);
                        if (!TextUtils.isEmpty(expireDate)) {
                                expireDate = "该分享将于"+ expireDate + "失效";
                        }else{
                                expireDate = "此分享永久有效";
                        }
                }

                rectSharFail = new Rect();
                textPaint.setColor(Color.rgb(0x97, 0x97, 0x97));
                textPaint.setTextSize(t2Size);
                textPaint.getTextBounds(expireDate, 0, expireDate.length(), rectSharFail);
                int expireDateWith = rectSharFail.width();
                int expireDateHeight = rectSharFail.height();
                int expireDateStart = (width - expireDateWith)/2;
                int expireDateHeightCal = height * 13 / 400;
                // Its baseline is one text height plus 13/400 of the canvas height below the hint
                // baseline.
                canvas.drawText(expireDate, expireDateStart, failHeight + expireDateHeight + expireDateHeightCal, textPaint);

                return bitmap;
        }




}
