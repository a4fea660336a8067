/*
 * Arranges images named by file paths into a single collage, lets the user page through layout
 * moulds or pick a background colour, and saves or shares the rendered result as a JPEG. onCreate
 * reads the "paths" extra, shows a progress dialog and decodes the images on a worker thread into
 * bits. The worker then posts to the main-thread handler: message 0 builds the JigsawView and
 * wires the buttons, and message 1 finishes after an OutOfMemoryError. The tag on h_scroll (0 for
 * colours, 1 for moulds) is shared state that tells the swatch listener what a tapped swatch
 * means. finish() returns a saved path to the caller when one exists, and onDestroy recycles the
 * decoded bitmaps.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

@NBSInstrumented
public class JigsawActivity extends BasicActivity {

    public NBSTraceUnit _nbs_trace;
    private static final String TAG = JigsawActivity.class.getSimpleName();
    /**
     * Key under which finish() puts the saved file path into the result bundle.
     */
    public static final String INTENT_PATH = "INTENT_PATH";
    /**
     * Set only by a successful save; while it is null, finish() sets no result.
     */
    private String savePath = null;
    /**
     * Collage view created in the handler's build branch; the listeners that use it are attached
     * in that same branch.
     */
    private JigsawView mlayou;
    /**
     * Moulds matching the number of input paths; they drive the page title count and the mould
     * swatch strip.
     */
    private ArrayList<Mould> moulds;
    private String[] paths;
    /**
     * Multiplier in the size limit 1024 * view_width * option passed to ImageUtils.getBitmap when
     * decoding.
     */
    private int option = 2;
    /**
     * mSaveBitmap is allocated on the worker thread and recycled before each save; bits holds the
     * decoded inputs, which this activity recycles in onDestroy.
     */
    private Bitmap mSaveBitmap, bits[];
    private static final String IMAGE_TPATH = ".jpg";

    /**
     * Offsets are fractions of the animated view's own size: (0, 0, 1, 0) slides in from one full
     * height below, and (0, 0, 0, 1) slides down out of place. The factor 3 gives a stronger
     * ease-out than the default interpolator.
     */
    public static Animation getTranslateAnimationToSelf(int time, float fromXValue, float toXValue, float fromYValue, float toYValue) {
        Animation translateAnimationToSelf = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF,
                toXValue, Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        translateAnimationToSelf.setDuration(time);
        translateAnimationToSelf.setInterpolator(new DecelerateInterpolator(3));
        return translateAnimationToSelf;
    }

    /**
     * Writes bmp as a JPEG at quality 100 to picPath + picName and returns that path. bmp is
     * recycled in the finally block whether or not the write succeeds, so callers must not touch
     * it afterwards.
     */
    private static String saveBitmap(Bitmap bmp, String picPath, String picName) {
        if (bmp == null) {
            return null;
        }
        // picName is appended with no separator, so picPath must already end with one. The result
        // is null when bmp is null, the directory cannot be created, or the image is not written.
        if (FileUtil.createDir(picPath)) {
            FileOutputStream outStream = null;
            boolean saved = false;
            String imgName;
            imgName = picPath + picName;
            File file = new File(imgName);
            try {
                outStream = new FileOutputStream(file);
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                    outStream.flush();
                    saved = true;
                }
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, e.toString(), e);
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString(), e);
            } finally {
                try {
                    if (null != outStream) {
                        outStream.close();
                    }
                    // Recycling here frees the rendered collage right away, because nothing else
                    // keeps a reference to it.
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString(), e);
                }
            }
            return saved ? imgName : null;
        }
        return null;
    }

    /**
     * The file name is the MD5 of the current time in milliseconds followed by every input path.
     * Saving the same images twice therefore gives two different files. The method returns the
     * saved path, or null on failure.
     */
    private String saveJigsawBitmap() {
        StringBuffer sb = new StringBuffer();
        sb.append(System.currentTimeMillis());
        for (String s : paths) {
            sb.append(s);
        }
        // Frees the spare full-size bitmap before mlayou.getBitmap() allocates the rendered one,
        // lowering peak memory.
        if (mSaveBitmap != null) {
            mSaveBitmap.recycle();
            mSaveBitmap = null;
            System.gc();
        }
        return saveBitmap(mlayou.getBitmap(), GlobalConstants.DisplayConstants.TEMP_JIGSAW_IMAGE_PATH, MD5.getMD5String(sb.toString()) + IMAGE_TPATH);
    }

    /**
     * Created during field initialisation on the main thread, so messages sent by the loader
     * thread run on the UI thread. Any what value other than 1 reaches the default branch; placing
     * default first does not stop case 1 from matching.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    JigsawMoulds.getInstance(JigsawActivity.this);
                    // The container height is known only once layout has run; until then the
                    // static sizes stay as they were. For example, a 930 px container minus 90 px
                    // (30 dp at 3x) gives a height of 840 and a width of 840 / 3 * 2 = 560, with
                    // the division done first.
                    if (findViewById(R.id.image_layout).getHeight() > 0) {
                        JigsawMoulds.view_height = findViewById(R.id.image_layout).getHeight() - ScreenUtil.dip2px(getApplicationContext(), 30f);
                        JigsawMoulds.view_width = JigsawMoulds.view_height / 3 * 2;
                    }
                    moulds = JigsawMoulds.getInstance(JigsawActivity.this).getMoulds(paths.length);
                    mlayou = new JigsawView(JigsawActivity.this);
                    // Keeps the title showing "current/total" as the user pages through moulds.
                    mlayou.setPageListener(new JigsawView.PageListener() {
                        @Override
                        public void page(int index) {
                            TextView title = (TextView) findViewById(R.id.title);
                            title.setText(index + "/" + moulds.size());
                        }
                    });
                    mlayou.initMould(moulds, bits);

                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.image_layout);
                    layout.setGravity(Gravity.CENTER);
                    layout.addView(mlayou);
                    findViewById(R.id.click).setOnClickListener(mOnClickListener);
                    // The full-area click overlay starts disabled and is clickable only while the
                    // mould panel is shown, so a tap outside the panel collapses it.
                    findViewById(R.id.click).setClickable(false);
                    findViewById(R.id.bt_01).setOnClickListener(mOnClickListener);
                    findViewById(R.id.bt_02).setOnClickListener(mOnClickListener);
                    findViewById(R.id.bt_03).setOnClickListener(mOnClickListener);
                    findViewById(R.id.bt_04).setOnClickListener(mOnClickListener);
                    findViewById(R.id.icon_01).setOnClickListener(mOnClickListener);
                    findViewById(R.id.icon_02).setOnClickListener(mOnClickListener);
                    findViewById(R.id.bt_share).setOnClickListener(mOnClickListener);
                    h_scroll = (LinearLayout) findViewById(R.id.h_scroll);
                    // Starts in mould mode, so swatch taps change the mould until the colour
                    // button switches the tag.
                    h_scroll.setTag(1);
                    dismissDialog(loadLocDialog);
                    break;
                // Sent by the loader thread after an OutOfMemoryError.
                case 1:
                    finish();
                    break;
            }
        }

    };

    /**
     * Packed ARGB ints, one per colour swatch; each swatch's tag is its index into this array.
     */
    private int[] color = new int[]{-1, -12669529,
            -2527125, -5220, -15371852, -3881788};
    private LinearLayout h_scroll;
    private MCloudProgressDialog loadLocDialog;
    /**
     * Dispatches by comparing the clicked view with a fresh findViewById lookup. Every path except
     * the panel-collapse early return ends with the same exit and tracking calls.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v == findViewById(R.id.bt_01)) {// 返回
                finish();
            } else if (v == findViewById(R.id.bt_02)) {// 保存
                // Both outcomes close the screen. Only success sets savePath, so a failed save
                // finishes without a result.
                String path = saveJigsawBitmap();
                if (path != null) {
                    savePath = path;
                    finish();
                } else {
                    showMsg("保存失败");
                    finish();
                }
            } else if (v == findViewById(R.id.bt_share)) {
                // Sharing keeps the screen open and leaves savePath unset, so a later finish()
                // reports no path even though the file was written.
                String path = saveJigsawBitmap();
                if (path != null) {
                    shareFile(path);
                    RecordPackageUtils.getInstance().get("30300021").finishSimple(JigsawActivity.this, true);
                } else {
                    showMsg("保存失败");
                    finish();
                }
            } else if (v == findViewById(R.id.bt_03)) {// 背景色选择
                // The colour and mould buttons toggle the same panel. Pressing one while the panel
                // is open closes it, although its contents are still rebuilt below.
                View layout = findViewById(R.id.mould_layout);
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    findViewById(R.id.click).setClickable(false);
                    layout.startAnimation(getTranslateAnimationToSelf(300, 0, 0, 0, 1));
                } else {
                    layout.setVisibility(View.VISIBLE);
                    findViewById(R.id.click).setClickable(true);
                    layout.startAnimation(getTranslateAnimationToSelf(300, 0, 0, 1,
                            0));
                }
                // Tag 0 tells mOnClickListener2 to read the swatch index as a colour.
                h_scroll.setTag(0);
                h_scroll.removeAllViews();
                int wh = getWindowManager().getDefaultDisplay().getWidth();
                int whs = color.length
                        * ScreenUtil.dip2px(JigsawActivity.this, 36);
                // Spreads the swatches evenly, giving each one half a gap on each side. For
                // example, a 1080 px screen with six 108 px swatches gives (1080 - 648) / 7 = 61,
                // so each side margin is 30.
                int w = (wh - whs) / (color.length + 1);
                for (int i = 0; i < color.length; i++) {
                    ImageView v_img = new ImageView(JigsawActivity.this);
                    v_img.setOnClickListener(mOnClickListener2);
                    v_img.setTag(i);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ScreenUtil.dip2px(JigsawActivity.this, 36),
                            ScreenUtil.dip2px(JigsawActivity.this, 36));
                    params.leftMargin = params.rightMargin = w / 2;
                    v_img.setLayoutParams(params);
                    v_img.setBackgroundColor(color[i]);
                    h_scroll.addView(v_img);
                }
            } else if (v == findViewById(R.id.bt_04)) {// 模版
                View layout = findViewById(R.id.mould_layout);
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    findViewById(R.id.click).setClickable(false);
                    layout.startAnimation(getTranslateAnimationToSelf(300, 0, 0, 0, 1));
                } else {
                    layout.setVisibility(View.VISIBLE);
                    findViewById(R.id.click).setClickable(true);
                    layout.startAnimation(getTranslateAnimationToSelf(300, 0, 0, 1,
                            0));
                }
                // Tag 1 makes the swatch index a mould index, and each swatch shows that mould's
                // image resource.
                h_scroll.setTag(1);
                h_scroll.removeAllViews();
                int wh = getWindowManager().getDefaultDisplay().getWidth();
                int whs = moulds.size()
                        * ScreenUtil.dip2px(JigsawActivity.this, 36);
                // Same even spacing as the colour strip, but it uses the mould count.
                int w = (wh - whs) / (moulds.size() + 1);
                for (int i = 0; i < moulds.size(); i++) {
                    ImageView v_img = new ImageView(JigsawActivity.this);
                    v_img.setOnClickListener(mOnClickListener2);
                    v_img.setTag(i);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ScreenUtil.dip2px(JigsawActivity.this, 36),
                            ScreenUtil.dip2px(JigsawActivity.this, 36));
                    params.leftMargin = params.rightMargin = w / 2;
                    v_img.setLayoutParams(params);
                    v_img.setBackgroundResource(moulds.get(i).img);

                    h_scroll.addView(v_img);
                }

            } else if (v == findViewById(R.id.click)) {// 收起选择面板
                View mould_layout = findViewById(R.id.mould_layout);
                if (mould_layout.getVisibility() == View.VISIBLE) {
                    mould_layout.setVisibility(View.GONE);
                    findViewById(R.id.click).setClickable(false);
                    mould_layout.startAnimation(getTranslateAnimationToSelf(300, 0, 0, 0, 1));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            } else if (v == findViewById(R.id.icon_01)) {
                // Pages to the previous mould; icon_02 below pages to the next one.
                mlayou.up();
            } else if (v == findViewById(R.id.icon_02)) {
                mlayou.next();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    View.OnClickListener mOnClickListener2 = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The swatch tag is its index, and the strip tag selects which list that index refers
            // to.
            int mm = (Integer) v.getTag();
            int nn = (Integer) h_scroll.getTag();
            if (nn == 0) {// 背景色选择
                mlayou.setBgClolr(color[mm]);
            } else if (nn == 1) {// 模版
                mlayou.setMouldIndex(mm);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Result code 6 and the path extra are attached only when a save succeeded. Every other way of
     * closing, including the error and out-of-memory paths, finishes with the default result.
     */
    @Override
    public void finish() {
        if (savePath != null) {
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_PATH, savePath);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(6, intent);
        }
        super.finish();
    }

    /**
     * The dialog stays up until the handler's build branch dismisses it. The catch covers failures
     * while reading the extra, showing the dialog or starting the thread, not errors thrown inside
     * the thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(JigsawActivity.class.getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jigsaw);

        try {
            paths = getIntent().getStringArrayExtra("paths");
            loadLocDialog = (MCloudProgressDialog) showProgressDialog("加载图片中...");
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Uses the static mould size as it stands now, before the handler may
                        // recompute it from the measured container.
                        mSaveBitmap = Bitmap.createBitmap(JigsawMoulds.view_width,
                                JigsawMoulds.view_height, Bitmap.Config.ARGB_8888);
                        // Decodes into a local array and publishes it to bits first. If onDestroy
                        // clears or replaces bits during decoding, the check below sees the
                        // mismatch, recycles this batch and posts nothing.
                        Bitmap[] loaded = new Bitmap[paths.length];
                        bits = loaded;
                        for (int i = 0; i < paths.length; i++) {
                            loaded[i] = ImageUtils.getBitmap(paths[i], 1024
                                    * JigsawMoulds.view_width * option);
                            // A path that fails to decode is replaced by the placeholder image, so
                            // every slot holds a bitmap for the moulds.
                            if (loaded[i] == null) {
                                loaded[i] = NBSBitmapFactoryInstrumentation.decodeResource(JigsawActivity.this.getResources(),
                                        R.drawable.badpic_default);
                            }
                        }
                        if (bits != loaded) {
                            for (Bitmap b : loaded) {
                                if (b != null && !b.isRecycled()) {
                                    b.recycle();
                                }
                            }
                            return;
                        }
                        handler.sendEmptyMessage(0);
                    } catch (OutOfMemoryError e) {
                        // Message 1 makes the handler finish the activity.
                        handler.sendEmptyMessage(1);
                        showMsg("内存不够...");
                        LogUtil.e("JigsawView", "拼图 OutOfMemoryError" + e);
                    }
                }
            }.start();
        } catch (Exception e) {
            showMsg("没有数据...");
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting bits to null afterwards is what lets a still-running loader thread detect that
        // the screen is gone.
        if (this.bits != null && this.bits.length > 0) {
            Bitmap[] bitmaps = this.bits;
            int length = bitmaps.length;

            for (int i = 0; i < length; ++i) {
                Bitmap bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        this.bits = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, JigsawActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The remaining lifecycle overrides only bracket the super call with monitoring hooks: begin
     * hooks run before super, and end hooks run after it.
     */
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(JigsawActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(JigsawActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(JigsawActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(JigsawActivity.class.getName());
        super.onStop();
    }
}
