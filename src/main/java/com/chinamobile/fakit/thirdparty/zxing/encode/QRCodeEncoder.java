package com.chinamobile.fakit.thirdparty.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.thirdparty.zxingsource.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 在后台生成条码图片，用 R.id.encode_succeeded 消息把位图（失败时为 null）发给 handler
 */
public final class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    public static void directRequestBarcode(final Handler handler, final String contents, final BarcodeFormat format,
                                            final int size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (format == BarcodeFormat.QR_CODE) {
                    bitmap = encode(contents, size);
                }
                Message.obtain(handler, R.id.encode_succeeded, bitmap).sendToTarget();
            }
        }, "fasdk-qrcode").start();
    }

    static Bitmap encode(String contents, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
