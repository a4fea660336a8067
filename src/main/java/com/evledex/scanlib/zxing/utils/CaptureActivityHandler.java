package com.evledex.scanlib.zxing.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evledex.scanlib.R;
import com.evledex.scanlib.zxing.activity.CaptureActivity;
import com.evledex.scanlib.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop on the capture screen: asks the camera for a frame, decodes it (inside the
 * scan box) on a worker thread, and either hands the result to the activity or asks again.
 */
public class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    /** maxFrameSide bounds the decoded area's longer side (pixels) so decoding stays fast. */
    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, final int maxFrameSide) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2, maxFrameSide);
                }
            }
        };
        cameraManager.startPreview();
        requestDecode();
    }

    private void requestDecode() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    private void decode(byte[] data, int width, int height, int maxFrameSide) {
        Rect crop = activity.getCropRect();
        Result result = null;
        try {
            // The preview frame is landscape; the crop rect is in portrait camera pixels.
            int left = 0;
            int top = 0;
            int w = width;
            int h = height;
            if (crop != null) {
                left = Math.max(0, crop.top);
                top = Math.max(0, crop.left);
                w = Math.min(width - left, crop.height());
                h = Math.min(height - top, crop.width());
            }
            w = Math.min(w, maxFrameSide * 2);
            h = Math.min(h, maxFrameSide * 2);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        obtainMessage(result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.decode_succeeded) {
            if (running) {
                activity.handleDecode((Result) msg.obj, null);
            }
        } else if (msg.what == R.id.decode_failed) {
            requestDecode();
        } else if (msg.what == R.id.restart_preview) {
            running = true;
            cameraManager.startPreview();
            requestDecode();
        }
    }

    /** Stops asking for frames until restart_preview. */
    public void stopDecode() {
        running = false;
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void quitSynchronously() {
        stopDecode();
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
    }
}
