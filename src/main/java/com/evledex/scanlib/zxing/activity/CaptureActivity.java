/*
 * Runs a portrait camera screen that decodes codes from the live preview or from a picked gallery
 * image, then shows dialogs for the outcome. The preview starts in initCamera2 only after the
 * SurfaceHolder callback reports a surface and onResume has built a fresh CameraManager. Decoded
 * frames arrive in handleDecode, which stops decoding and passes the result to ScanController;
 * ScanCallback then routes each outcome to a dialog whose buttons either resume scanning through
 * restartPreview or finish the activity. The decodePaused and hasSurface flags, shared by these
 * paths, decide whether a camera init may restart scanning or must wait for a surface.
 */
package com.evledex.scanlib.zxing.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evledex.scanlib.R;
import com.evledex.scanlib.base.activity.BaseActivity2;
import com.evledex.scanlib.core.PermissionHelper2;
import com.evledex.scanlib.core.ScanController;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.module.ar.core.ArManager;
import com.evledex.scanlib.module.ar.core.listener.ArListener;
import com.evledex.scanlib.util.CameraUtils;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.MediaUtils;
import com.evledex.scanlib.util.StringUtils2;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.view.CustomDialog2;
import com.evledex.scanlib.view.ScanSurfaceView;
import com.evledex.scanlib.view.UrlDialog;
import com.evledex.scanlib.zxing.camera.CameraManager;
import com.evledex.scanlib.zxing.utils.BeepManager;
import com.evledex.scanlib.zxing.utils.CaptureActivityHandler;
import com.evledex.scanlib.zxing.utils.InactivityTimer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

/**
 * 二维码识别
 */
@NBSInstrumented
public final class CaptureActivity extends BaseActivity2 implements
        SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    // 相机相关
    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    // View相关
    private ScanSurfaceView previewView = null;
    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private LinearLayout backButton;
    private ImageView torchButton;
    private TextView albumButton;
    // 功能相关
    private ScanController resultHandler;
    /**
     * Crop area in camera-preview pixels; it stays null until the first successful initCamera2
     * runs computeCropRect.
     */
    private Rect cropRect = null;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it decides whether the camera can
     * open now or must wait for the callback.
     */
    private boolean hasSurface = false;
    /**
     * Requested torch state, kept across pauses so updateTorchIcon can apply it again to each
     * newly created camera.
     */
    private boolean torchOn = false;
    // 权限相关
    private PermissionHelper2 permissionHelper;
    // AR相关
    private ArManager arManager;

    // record current decode state
    // true: finish decoding, false: in decoding
    private boolean decodePaused = false;


    /**
     * Reads the file path, width and height from the first row of the MediaStore cursor for the
     * picked URI and passes them to handleImageResult. A null intent or null cursor does nothing,
     * and any exception is only logged.
     */
    private void decodeAlbumImage(Intent data) {
        if (data == null) {
            return;
        }
        Cursor mediaCursor = null;
        try {
            mediaCursor = MediaUtils.queryImage(this, data.getData());
            if (mediaCursor != null) {
                mediaCursor.moveToFirst();
                String imagePath = mediaCursor.getString(mediaCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                int width = mediaCursor.getInt(mediaCursor
                        .getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = mediaCursor.getInt(mediaCursor
                        .getColumnIndex(MediaStore.Images.Media.HEIGHT));
                mediaCursor.close();
                handleImageResult(imagePath, width, height);
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        } finally {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }


    /**
     * Opens the camera and sets up decoding; it runs only once a surface exists. A null holder
     * throws IllegalStateException. While decodePaused is true it returns at once, so scanning
     * resumes only after restartPreview or onScanInterrupted clears the flag.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (decodePaused) {
            return;
        }
        // The animation starts before the checks below, so each failing branch must stop it again
        // (directly or through showCameraError).
        startScanLineAnimation();
        // An open camera is the normal case when restartPreview runs with a live surface: only the
        // scan line restarts, and the existing handler is reused.
        if (cameraManager.isOpen()) {
            Logger2.warn(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            if (!permissionHelper.hasCameraPermission(this)) {
                stopScanLineAnimation();
                return;
            }

            if (!CameraUtils.isCameraAvailable()) {
                Logger2.logWarn("没有相机使用权限");
                showCameraError();
                return;
            }

            // Any IOException or RuntimeException from opening the driver through computing the
            // crop lands in the catches below and shows the blocking camera-error dialog.
            cameraManager.openDriver(surfaceHolder);
            updateTorchIcon();
            // onResume sets the handler to null, so a new handler is built after every resume,
            // while repeated inits within one resume reuse it.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Must run after openDriver, because the crop mapping needs the camera resolution.
            computeCropRect();
        } catch (IOException ioe) {
            Logger2.logError(TAG, "", ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Logger2.logError(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void copyToClipboard(String msg) {
        ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, msg);
        clipboardManager.setPrimaryClip(clipData);
    }

    private void openUrl(String msg) {
        if (!StringUtils2.isNotEmpty(msg)) {
            return;
        }
        try {
            Uri uri = Uri.parse(msg);
            String url = String.format("%s:%s", uri.getScheme().toLowerCase(), uri.getEncodedSchemeSpecificPart());
            Logger2.logInfo(String.format("open url:%s", url));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // The scan screen closes only after the viewer activity has been started.
            finish();
        } catch (Exception ex) {
            Logger2.logWarn(ex.getMessage());
            Toast.makeText(this, "无法打开该链接", Toast.LENGTH_SHORT).show();
            restartPreview();
        }
    }

    private void initViews() {
        previewView = (ScanSurfaceView) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        backButton = (LinearLayout) findViewById(R.id.lly_back);
        torchButton = (ImageView) findViewById(R.id.img_torch);
        albumButton = (TextView) findViewById(R.id.tv_album);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the real action, and the
                // click-tracking call comes last; the other listeners follow the same order.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleTorch();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The album opens only when storage permission is already held; otherwise this
                // click does nothing here.
                if (permissionHelper.hasStoragePermission(CaptureActivity.this)) {
                    pickImageFromAlbum();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The null checks are needed because cameraManager is created only in onResume, and zoom
        // gestures could arrive before that.
        previewView.setOnZoomChangeListener(new ScanSurfaceView.OnZoomChangeListener() {
            @Override
            public void onZoomIn() {
                if (cameraManager != null) {
                    cameraManager.zoom(true);
                }
            }

            @Override
            public void onZoomOut() {
                if (cameraManager != null) {
                    cameraManager.zoom(false);
                }
            }
        });

        initArButton();
    }

    private void initArButton() {
        TextView arButton = (TextView) findViewById(R.id.tv_ar);
        // Reuses an existing manager so that repeated calls don't create a second one.
        if (arManager == null) {
            arManager = new ArManager(this, new ArCallback());
        }

        if (arManager.isSupported()) {
            arButton.setVisibility(View.VISIBLE);
            arButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        if (captureHandler != null) {
                            // The flag is set before stopDecode so that a later initCamera2 (for
                            // example after a resume) does not restart scanning while AR is
                            // active.
                            decodePaused = true;
                            captureHandler.stopDecode();
                        }
                        stopScanLineAnimation();
                        inactivityTimer.onActivity();
                        arManager.start();
                    } catch (Throwable e) {
                        Logger2.logException(e);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            arButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog that can't be cancelled and skips it if the activity is already finishing.
     * Its only button closes the activity, and the key listener swallows Back.
     */
    private void showCameraError() {
        if (isFinishing()) {
            return;
        }
        stopScanLineAnimation();
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(this);
        builder.setMessage(getString(R.string.sc_camera_error));
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog,
                                int which) {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes Back, so the dialog can only be left through its
                // buttons; the same pattern repeats in every dialog below.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }

    /**
     * 将扫描框在界面中的位置换算为相机预览分辨率下的区域
     */
    private void computeCropRect() {
        // Camera resolution is read with x and y swapped, so width comes from y. Example:
        // resolution (1280,720) gives 720x1280. With a 1080x1920 container and a crop at left 240,
        // top 440, size 600x600: left=240*720/1080=160, top=440*1280/1920=293 (integer
        // truncation), width=400, height=400, giving Rect(160,293,560,693). The container must
        // have a non-zero size, or the division throws ArithmeticException, which initCamera2
        // catches.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // getLocationInWindow counts from the window top, so the status bar height is removed;
        // when the lookup fails, that height is 0 and nothing is subtracted.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int captureWidth = captureContainer.getWidth();
        int captureHeight = captureContainer.getHeight();
        int left = cropLeft * cameraWidth / captureWidth;
        int top = cropTop * cameraHeight / captureHeight;
        int width = cropWidth * cameraWidth / captureWidth;
        int height = cropHeight * cameraHeight / captureHeight;
        cropRect = new Rect(left, top, left + width, top + height);
    }

    private int getStatusBarHeight() {
        try {
            // Reads the internal status_bar_height resource id through reflection and converts it
            // to pixels. Any failure prints the stack trace and falls through to return 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void startScanLineAnimation() {
        // Moves the line from its start down by 90% of the parent's height over 4.5 seconds, then
        // jumps back and repeats until clearAnimation is called.
        TranslateAnimation scanLineAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        scanLineAnimation.setDuration(4500);
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.RESTART);
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(scanLineAnimation);
    }

    private void stopScanLineAnimation() {
        scanLine.clearAnimation();
        scanLine.setVisibility(View.GONE);
    }

    /**
     * Clears decodePaused first, because initCamera2 would otherwise return early. With a surface
     * it re-inits, which just restarts the animation if the camera is still open. Without one, it
     * registers for surfaceCreated. A restart message is then sent at once if a handler exists.
     */
    private void restartPreview() {

        decodePaused = false;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {
            previewView.getHolder().addCallback(CaptureActivity.this);
        }
        if (captureHandler != null) {
            restartPreviewAfterDelay(0L);
        }
    }

    /**
     * Applies the stored torchOn to the camera just opened by initCamera2 and shows the matching
     * themed icon, so the torch state survives pause and resume even though the CameraManager is
     * recreated.
     */
    private void updateTorchIcon() {
        TypedValue value = new TypedValue();
        if (torchOn) {
            getTheme().resolveAttribute(R.attr.sc_capture_torch_on_icon, value, true);
            cameraManager.setTorch(true);
        } else {
            getTheme().resolveAttribute(R.attr.sc_capture_torch_off_icon, value, true);
            cameraManager.setTorch(false);
        }
        torchButton.setImageResource(value.resourceId);
    }

    /**
     * Flips torchOn, switches the camera torch and swaps the icon; this is called only from the
     * torch button.
     */
    private void toggleTorch() {
        TypedValue value = new TypedValue();
        if (torchOn) {
            torchOn = false;
            getTheme().resolveAttribute(R.attr.sc_capture_torch_off_icon, value, true);
            cameraManager.setTorch(false);
        } else {
            torchOn = true;
            getTheme().resolveAttribute(R.attr.sc_capture_torch_on_icon, value, true);
            cameraManager.setTorch(true);
        }
        torchButton.setImageResource(value.resourceId);
    }

    /**
     * Returns null before the first camera init and again after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * Does nothing without a handler; otherwise it queues the restart_preview message, which the
     * handler acts on after the delay.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview,
                    delayMS);
        }
    }

    /**
     * Called with a decoded frame. It resets the inactivity timer, beeps, hides the scan line and
     * pauses decoding before handing the result to ScanController, whose outcome comes back
     * through ScanCallback.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        stopScanLineAnimation();
        if (captureHandler != null) {
            decodePaused = true;
            captureHandler.stopDecode();
        }
        resultHandler.startScanThread(rawResult);
    }

    /**
     * The confirm button first reports the message to the global scan listener, if one is
     * registered, then resumes scanning.
     */
    public void showErrorDialog(final String message) {
        if (isFinishing()) {
            return;
        }
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ScanProcessListener listener = ScanManager3.getInstance().getScanProcessListener();
                if (listener != null) {
                    listener.onScanError(message);
                }
                restartPreview();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper, then pauses live decoding
     * and asks ScanController to decode the file. The result comes back through the same
     * ScanCallback as camera results.
     */
    public void handleImageResult(final String imagePath, final int width, final int height) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureHandler != null) {
                    decodePaused = true;
                    captureHandler.stopDecode();
                }
                stopScanLineAnimation();
                inactivityTimer.onActivity();
                resultHandler.decodeImage(imagePath, width, height);
            }
        }, 500);

    }


    /**
     * Offers to open the URL or to cancel. Opening either finishes the activity or, on failure,
     * resumes scanning; cancelling resumes scanning. The message is passed to createWithStatus
     * instead of a setter.
     */
    public void showUrlDialog(final String message, final String url) {
        if (isFinishing()) {
            return;
        }
        UrlDialog.UrlDialogBuilder builder = new UrlDialog.UrlDialogBuilder(this);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.sc_open_url, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openUrl(url);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.sc_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                restartPreview();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.createWithStatus(message).show();
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Both buttons resume scanning; copy first puts the text on the clipboard as plain text with
     * no label.
     */
    public void showResultDialog(final String message) {
        if (isFinishing()) {
            return;
        }
        Logger2.debug(TAG, "scanMsg:" + message);
        final String text = message;
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_common_copy, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                copyToClipboard(text);
                restartPreview();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.sc_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                restartPreview();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }

    /**
     * The only way out is the button, which asks the global listener, if any, to open the login
     * screen and then finishes this activity.
     */
    public void showLoginDialog() {
        if (isFinishing()) {
            return;
        }
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(this);
        builder.setMessage(getString(R.string.sc_login));
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_login_open, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ScanProcessListener listener = ScanManager3.getInstance().getScanProcessListener();
                if (listener != null) {
                    listener.onJumpLoginActivity();
                }
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }

    public void pickImageFromAlbum() {
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        choosePictureIntent.setType("image/*");
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(choosePictureIntent, 101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, and the preview keeps running.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 101) {
            decodeAlbumImage(data);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Tracing starts before super.onCreate so the creation time covers the layout and helper
        // setup.
        NBSTraceEngine.startTracing(CaptureActivity.class.getName());
        super.onCreate(icicle);
        Window window = getWindow();
        // Keeps the screen on while the scanner is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sc_activity_capture);
        initViews();
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        resultHandler = new ScanController(this, new ScanCallback());
        // 权限申请
        permissionHelper = new PermissionHelper2(this);

        // initViews already created an ArManager through initArButton; that one is released and
        // replaced here. The AR button reads the field when clicked, so it uses the new instance.
        arManager.release();
        arManager = new ArManager(this,
                new ArCallback());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer, cancels pending ScanController work and releases AR before
        // the base teardown.
        inactivityTimer.shutdown();
        resultHandler.cancelPendingTasks();
        arManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The decode handler is quit and dropped before the camera driver closes; onResume later
        // builds a new camera and handler.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // With no surface, the callback added in onResume is removed so the next onResume doesn't
        // register it twice. With a surface it stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to PermissionHelper2 after the base class handles them.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        beepManager.updatePrefs();
        inactivityTimer.onResume();
        // A new CameraManager is created on every resume, and it must exist before initCamera2
        // runs below.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it later.
        if (hasSurface) {
            initCamera2(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(CaptureActivity.this);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Size changes are ignored; the crop is computed only when the camera opens.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here, and the initCamera2 call below then throws
        // IllegalStateException.
        if (holder == null) {
            Logger2.error(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard opens the camera only once per surface, even if this callback is registered
        // more than once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes; camera shutdown is left to onPause.
        hasSurface = false;
    }

    /**
     * Maps ScanController outcomes to this screen. Start shows the login dialog, end finishes, and
     * messages, URLs and plain text each get their own dialog. An interruption only clears
     * decodePaused, so scanning resumes at the next initCamera2 and does not restart at once.
     */
    class ScanCallback implements ScanController.UiCallback {
        @Override
        public void onScanStart() {
            showLoginDialog();
        }

        @Override
        public void onScanEnd() {
            finish();
        }

        @Override
        public void onResultMessage(String message) {
            showErrorDialog(message);
        }

        @Override
        public void onUrlResult(String message, String url) {
            showUrlDialog(message, url);
        }

        @Override
        public void onScanResultText(String message) {
            showResultDialog(message);
        }

        @Override
        public void onScanInterrupted() {
            decodePaused = false;
        }
    }

    /**
     * AR回调类
     *
     */
    class ArCallback implements ArListener {
        /**
         * AR events reuse the same login and error dialogs as the scanner, and the AR finish event
         * closes this activity.
         */
        @Override
        public void onNeedLogin() {
            showLoginDialog();
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onError(String message) {
            showErrorDialog(message);
        }

    }
}
