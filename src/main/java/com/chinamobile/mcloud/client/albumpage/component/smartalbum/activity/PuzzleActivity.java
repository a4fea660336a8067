/*
 * Lays out six images, whose URLs come from the "SELECT_IDS" intent extra, inside one container
 * and saves that container as a PNG collage. onCreate looks up the views, loads each URL into its
 * ImageView with Picasso, and wires the save button to viewSaveToImage. That method draws the
 * container onto a white bitmap, writes it to a MyDownload folder under external storage, and
 * posts message 0 on success or 1 on failure to PuzzleHandler, which turns them into toasts on the
 * main thread.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

@NBSInstrumented
public class PuzzleActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    private TextView btBuildBitmap;
    private ArrayList<String> list = new ArrayList<>();
    private FrameLayout containerView;
    private ByteArrayInputStream isBm;
    private Bitmap bitmap;
    // Handler 用于显示保存结果的提示
    public PuzzleHandler handler = new PuzzleHandler() ;

    private void buildBitmap() {
        bitmap = containerView.getDrawingCache();
        // 生成该Bitmap的字节数组输入流
        new Thread(() -> {
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            isBm =new ByteArrayInputStream(baos.toByteArray());

        }).run();
    }

    /**
     * The fields imageView1 to imageView6 take the layout IDs imageView3 to imageView8 in that
     * order; loadImageView relies on this order to match list positions.
     */
    private void initImageView() {
        imageView1 = (ImageView) findViewById(R.id.imageView3);
        imageView2 = (ImageView) findViewById(R.id.imageView4);
        imageView3 = (ImageView) findViewById(R.id.imageView5);
        imageView4 = (ImageView) findViewById(R.id.imageView6);
        imageView5 = (ImageView) findViewById(R.id.imageView7);
        imageView6 = (ImageView) findViewById(R.id.imageView8);
    }

    /**
     * Creates a bitmap the size of the view's current layout, so the view must already be laid
     * out; createBitmap throws for a zero width or height.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filled white first so that areas the view leaves transparent come out white in the saved
        // PNG.
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Picks the target size by slot: indexes 0 to 4 are resized to 200 by 200 and any higher
     * index, here only 5, to 122 by 132, with centerCrop trimming the image to fill that size.
     */
    private void loadImage(ImageView imageView, String url, int index) {
        if (index < 4) {
            Picasso.get().load(url).resize(200, 200).centerCrop().into(imageView);
        } else if (index == 4) {
            Picasso.get().load(url).resize(200, 200).centerCrop().into(imageView);
        } else {
            Picasso.get().load(url).resize(122, 132).centerCrop().into(imageView);
        }
    }

    /**
     * The list must hold at least six URLs; fewer makes get throw IndexOutOfBoundsException, and a
     * null list from a missing extra throws NullPointerException.
     */
    private void loadImageView() {
        loadImage(imageView1, list.get(0),0);
        loadImage(imageView2, list.get(1),1);
        loadImage(imageView3, list.get(2),2);
        loadImage(imageView4, list.get(3),3);
        loadImage(imageView5, list.get(4),4);
        loadImage(imageView6, list.get(5),5);
    }

    /**
     * Runs on the main thread from the save button, so the PNG encoding and the file write happen
     * there too.
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        FileOutputStream fos;
        String imagePath = "";
        try {
            // 判断手机设备是否有SD卡
            boolean isHasSDCard = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // Without mounted external storage it throws on purpose, so the catch sends the same
            // failure message as a write error.
            if (isHasSDCard) {
                // SD卡根目录
                File sdRoot = Environment.getExternalStorageDirectory();
                String path=sdRoot.toString()+"/MyDownload";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Names the file after the current epoch milliseconds, so repeated saves do not
                // overwrite each other.
                File file = new File(path,Calendar.getInstance().getTimeInMillis() + ".png");
                fos = new FileOutputStream(file);
                try {
                    imagePath = file.getAbsolutePath();
                    // PNG is lossless, so the encoder ignores the quality value 90.
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even if compress or flush throws;
                    // that exception still reaches the outer catch.
                    fos.close();
                }
                // Sent only after the file is written and closed, so success is reported only for
                // a completed save.
                handler.sendEmptyMessage(0);
            } else
                throw new Exception("创建文件失败!");

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
        // imagePath stays empty when saving failed before the file was chosen.
        Log.e("PuzzleActivity","imagePath="+imagePath);
        // 释放资源
        view.destroyDrawingCache();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PuzzleActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        btBuildBitmap = (TextView) findViewById(R.id.bt_build_bitmap);
        containerView = (FrameLayout) findViewById(R.id.container_view);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener(){


            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initImageView();
        // Must be read before loadImageView, which indexes into it.
        list = getIntent().getStringArrayListExtra("SELECT_IDS");
        loadImageView();
        btBuildBitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // 保存当前该bitmap
                viewSaveToImage(containerView);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,PuzzleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PuzzleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PuzzleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PuzzleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PuzzleActivity.class.getName());
        super.onStop();
    }

    /**
     * An inner class, so it can use the activity as the toast context; what 0 shows the saved
     * message, 1 the failure message, and other codes are ignored.
     */
    class PuzzleHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Toast.makeText(PuzzleActivity.this, "已保存至/MyDownload目录",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(PuzzleActivity.this, "保存失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
