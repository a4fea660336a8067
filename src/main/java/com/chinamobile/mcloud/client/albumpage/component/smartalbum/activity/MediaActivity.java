/*
 * Plays a video that a remote service composes from the image IDs passed in the "SELECT_IDS"
 * intent extra, and lets the user save that video as an MP4 file. onCreate wires the views, builds
 * the Retrofit service and then calls loadMedia, which posts the IDs as JSON off the main thread.
 * On a 200 status it stores the returned URL in the url field and hands it to playMedia; any other
 * status or a request error shows a toast and closes the activity. The url field is shared by
 * playback, the restart path and the save button, which downloads it on a shared thread pool into
 * a MyDownload folder on external storage.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.MediaReq;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.MediaRsp;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.intefaces.FANetService;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.ConvertIdToUrlUtil;
import com.chinamobile.mcloud.client.ui.widget.CommonLoadingView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class MediaActivity extends Activity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    private TextView back;
    private TextView save;
    private VideoView videoView;
    private CommonLoadingView gifLoadingView;
    /**
     * Holds the image IDs sent in the request; onCreate replaces this empty list with the
     * converted intent extra before loadMedia reads it.
     */
    private ArrayList<String> list=new ArrayList<>();
    private FANetService mServiceForMedia;
    private  Handler mHandler = new Handler() ;
    /**
     * Video URL from the service response; it stays null until a 200 response arrives, and
     * playMedia and the save button both read it.
     */
    private String url;
    private Retrofit retrofit;
    /**
     * Static, so every instance shares these 15 worker threads for downloads; tasks queued beyond
     * 15 wait for a free thread.
     */
    public static ExecutorService mDownloadFixedExecutor = Executors.newFixedThreadPool(15);

    /**
     * Must run after setContentView, since each findViewById looks up a view in the activity_media
     * layout.
     */
    private void initView() {
        videoView = (VideoView) findViewById(R.id.videoView);

        back = (TextView) findViewById(R.id.bt_back);
        back.setOnClickListener(this);
        save = (TextView) findViewById(R.id.bt_save);
        save.setOnClickListener(this);
    }
    private void loadMedia(){
        MediaReq mediaReq=new MediaReq();
        mediaReq.setImageIds(list);
        // The request ID is a random UUID with its hyphens removed (32 hex characters) followed by
        // the current epoch milliseconds, so each call sends a fresh value.
        mediaReq.setRequest_id(UUID.randomUUID().toString().replaceAll("-", "")+System.currentTimeMillis());
        String mdeiaJson= NBSGsonInstrumentation.toJson(new Gson(), mediaReq);
        Log.e("xiaolong","请求数据:"+mdeiaJson);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),mdeiaJson);
        // The request runs on an I/O thread while the callbacks run on the main thread, which they
        // need because onNext and onError touch views, show toasts and call finish.
        mServiceForMedia.tarnsfer2Media(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MediaRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("xiaolong","loadMedia:"+d.toString());
                    }

                    @Override
                    public void onNext(MediaRsp mediaRsp) {
                        // Only status 200 counts as success; any other code is handled like
                        // onError, with a toast and the activity closing.
                        if(200==mediaRsp.getStatusCode()){
                            url=mediaRsp.getData().getVideoUrl();
                            playMedia();

                        }else{
                            Toast.makeText(MediaActivity.this, "视频合成失败",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("xiaolong","onError:"+e.toString());
                        Toast.makeText(MediaActivity.this, "视频合成失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("xiaolong","onComplete:");
                    }
                });
    }
    /**
     * Must run before loadMedia, which calls the service object assigned here; the Gson converter
     * and RxJava2 adapter let the service take a RequestBody and return an RxJava stream of
     * MediaRsp.
     */
    private void initService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(builder);
        retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mServiceForMedia = retrofit.create(FANetService.class);
    }

    private void playMedia(){
        // A null or empty URL skips playback and leaves only the log line, which is what happens
        // if onRestart fires before the response has arrived.
        if(url !=null && !"".equals(url)){
            // The loading view stays visible until the player reports its first rendered frame in
            // the info listener below.
            showGifLoading();
            videoView.setVideoPath(url);
            // 创建MediaController对象
            MediaController mediaController = new MediaController(this);
            mediaController.setVisibility(View.GONE);
            // 让VideoView获取焦点
            videoView.requestFocus();
            // The info listener can only be attached once the MediaPlayer exists, so it is set
            // inside onPrepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            switch (what){
                                // MEDIA_INFO_VIDEO_RENDERING_START marks the first video frame on
                                // screen; other info codes are ignored but still reported as
                                // handled by returning true.
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    hideGifLoading();
                                    break;
                            }
                            return true;
                        }
                    });
                }
            });
            videoView.start();
        }
        Log.e("xiaolong","onNext:"+url);
    }
    /**
     * Looks up the loading view and shows it at once, so it is visible while the compose request
     * is in flight.
     */
    private void initGifLoading() {
        gifLoadingView = (CommonLoadingView) findViewById(R.id.loading_layout);
        showGifLoading();
    }
    /**
     * 显示loading界面
     */
    private void showGifLoading() {
        // The null check lets this be called before initGifLoading has looked up the view.
        if (gifLoadingView != null) {
            gifLoadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏loading界面
     */
    public void hideGifLoading() {
        if (gifLoadingView != null) {
            gifLoadingView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MediaActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        initView();
        // The selected IDs pass through ConvertIdToUrlUtil.convertUrlListToIds before becoming the
        // request body.
        list = getIntent().getStringArrayListExtra("SELECT_IDS");
        list= ConvertIdToUrlUtil.convertUrlListToIds(list);
        // Order matters: views first, then the loading view, then the service, and only then the
        // request that uses it.
        initGifLoading();
        showGifLoading();
        initService();
        loadMedia();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the VideoView reports it can; playback comes back through onRestart.
        if (videoView != null) {
            if (videoView.canPause()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MediaActivity.class.getName());
        super.onRestart();
        // Sets the stored URL again instead of resuming, so the video starts from the beginning
        // after the activity returns from the stopped state.
        playMedia();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MediaActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode,MediaActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MediaActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MediaActivity.class.getName());
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_save:
                // The file name is the current epoch milliseconds, so each save makes a new file;
                // url is whatever loadMedia stored and may still be null before the response
                // arrives.
                download(url,""+System.currentTimeMillis());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Copies the file at downloadUrl to MyDownload/<fileName>.mp4 under external storage on a pool
     * thread; any exception along the way is caught and printed, and the caller is not told.
     */
    private void download(final String downloadUrl, final String fileName ) {
        mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream;
                OutputStream outStream;
                try {

                    URL url = new URL(downloadUrl);
                    URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
                    inputStream = conn.getInputStream();
                    int filesize = conn.getContentLength();  //根据响应获取文件大小
                    String video = Environment.getExternalStorageDirectory().toString() + "/MyDownload";
                    File downloadDir = new File(video);
                    if(!downloadDir.exists()){
                        downloadDir.mkdir();
                    }
                    String path = new File(video,fileName+".mp4").toString();
                    File filePath = new File(path);
                    if(!filePath.exists()){
                        filePath.createNewFile();
                    }
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; each
                    // write uses count because the last chunk is usually shorter than the buffer.
                    byte data[] = new byte[1024];
                    outStream = new FileOutputStream(path);
                    int count;
                    while ((count = inputStream.read(data))!=-1){
                        outStream.write(data,0,count);
                    }
                    outStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Runs on the calling thread right after the task is queued, so it appears before the
        // download has finished.
        Toast.makeText(this, "已保存至/MyDownload目录",Toast.LENGTH_SHORT).show();
    }

}
