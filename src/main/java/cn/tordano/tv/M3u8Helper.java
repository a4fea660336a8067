/*
 * Fetches an HLS master playlist, but only when the address path ends in "playlist.m3u8", through
 * ThreadUtils.execute. It reads each variant's attributes and URI, then sorts the variant URLs
 * into the media object's high, normal and low slots by vertical resolution before notifying the
 * listener. A separate path, started by startQueryDuration, downloads one media playlist and sums
 * its segment lengths. While no end-list tag has been seen, it re-polls that playlist through a
 * ten-second countdown timer. The fields duration, isTransed, totalDuration and secondeAddress are
 * shared between these runnables and the caller, setAddress resets them, and canSeek reads
 * duration and isTransed to refuse seeks past content already listed.
 */
package cn.tordano.tv;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.migrate.wlan.CountDownTimer;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class M3u8Helper {

    private String TAG = "M3u8Helper";

    private String address;
    private List<M3U8> m3U8List;
    private boolean isM3u8;
    private M3U8Listener listener;
    private CloudMedia cloudMedia;
    /**
     * Counts socket timeouts in parse so retries stop after three; only setAddress resets it.
     */
    private int count;

    /**
     * Last URL accepted by queryDuration; the countdown's onFinish queries it again, which forms
     * the polling loop.
     */
    private String secondeAddress;
    private int duration = 0;//毫秒
    /**
     * Taken from the PLAYDURATION attribute in parse; when nonzero it is reported instead of the
     * summed segment duration.
     */
    private int totalDuration;//总时长

    /**
     * Becomes true once a media playlist contains #EXT-X-ENDLIST, which ends polling and lifts the
     * seek limit in canSeek.
     */
    private boolean isTransed;//是否转码完成
    /**
     * Ten-second countdown ticking every second; each restart below calls cancel first so only one
     * countdown is pending at a time.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onTick millisUntilFinished:" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish secondeAddress:" + secondeAddress);
            queryDuration(secondeAddress);
        }
    };

    public interface M3U8Listener {
        void onM3u8Error();
        void updateDuration(int duration);
        void updateResolution(CloudMedia cloudMedia);
    }

    public void setListener(M3U8Listener listener) {
        this.listener = listener;
    }

    public void setCloudMedia(CloudMedia cloudMedia) {
        this.cloudMedia = cloudMedia;
    }

    public void setAddress(String url) {
        address = url;
        isM3u8 = false;
        count = 0;
        m3U8List = null;
        secondeAddress = "";
        duration = 0;
        isTransed = false;
        totalDuration = 0;
        if(TextUtils.isEmpty(address)){
            return;
        }

        Uri uri = Uri.parse(url);
        Log.d(TAG, "query:" + uri.getQuery() + " Authority:" + uri.getAuthority() + " Path:" + uri.getPath());
        Log.d(TAG, "Scheme:" + uri.getScheme());
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(path.endsWith("playlist.m3u8")){
            isM3u8 = true;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    parse();
                }
            });
        }
    }

    /**
     * Downloads the master playlist at address, builds the variant list, fills the media URLs and
     * reports through updateResolution or onM3u8Error.
     */
    private void parse() {
        if(TextUtils.isEmpty(address)){
            return;
        }
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        BufferedReader reader = null;
        try {

            System.currentTimeMillis();
            List<M3U8> m3U8List = new ArrayList<M3U8>();
            // The field points at the new list before the request, so getM3U8List returns it while
            // it fills and an empty list if the fetch fails.
            this.m3U8List = m3U8List;
            URL url = new URL(address);
            httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            if(httpURLConnection.getResponseCode() == 200){
                inputStream = httpURLConnection.getInputStream();
                // getURL is read after the response arrives, so it reflects any followed redirect
                // and relative variant URIs resolve against the final location.
                String realUrl = httpURLConnection.getURL().toString();
                Log.d(TAG, "realUrl:"+realUrl);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String basePath = realUrl.substring(0, realUrl.lastIndexOf("/")+1);
                Log.d(TAG, "basepath:"+basePath);
                // Created up front so a URI line that appears before any stream tag still has an
                // object to fill.
                M3U8 m3U8 = new M3U8();
                while((line = reader.readLine()) != null){
                    if(line.startsWith("#EXT-X-STREAM-INF")){
                        m3U8 = new M3U8();
                        // Attributes after the last colon are split on commas and then on "=",
                        // e.g. "PROGRAM-ID=1,BANDWIDTH=800000,RESOLUTION=1280x720" yields three
                        // pairs; pieces without "=" are skipped.
                        String[] params = line.substring(line.lastIndexOf(":")+1).split(",");
                        int size = params.length;
                        String band="";
                        String res="";
                        String pro="";
                        for(int i = 0; i < size; i++){
                            String[] values = params[i].split("=");
                            if(values.length <2){
                                continue;
                            }
                            if(values[0].equals("BANDWIDTH")){
                                band = values[1];
                                m3U8.setBandWidth(band);
                            }else if(values[0].startsWith("RESOLUTION")){
                                res = values[1];
                                m3U8.setResolution(res);
                            }else if(values[0].startsWith("PROGRAM-ID")){
                                pro = values[1];
                                m3U8.setProgramId(pro);
                            }else if(values[0].startsWith("PLAYDURATION")){
                                String dur = values[1];
                                float totalTime = Float.parseFloat(dur);
                                // Seconds to milliseconds, e.g. "125.5" gives 125500; every
                                // variant carrying the attribute overwrites the field, so the last
                                // one wins.
                                totalDuration = (int)(1000*totalTime);//毫秒
                                Log.d(TAG,"duration:"+dur+" dur:"+totalDuration);
                                m3U8.setTotalDuration(totalDuration);
                            }

                        }
                        Log.d(TAG,"band:"+band+" res:"+res+" pro:"+pro);
                    }else if(line.endsWith("m3u8")){
                        Log.d(TAG,"链接:" + line);
                        if(line.startsWith("http")){
                            m3U8.setUrl(line);
                        }else if(line.startsWith("/")){
                            m3U8.setUrl(new URL(httpURLConnection.getURL(), line).toString());
                        }else {
                            m3U8.setUrl(basePath + line);
                        }
                        m3U8List.add(m3U8);
                    }
                }
                // Old URLs are cleared only when at least one variant was found; otherwise the
                // media object keeps its previous values.
                if(m3U8List.size() > 0 && cloudMedia != null){
                    cloudMedia.setPresentLURL("");
                    cloudMedia.setPresentURL("");
                    cloudMedia.setPresentHURL("");
                }
                for (int i = 0; i < m3U8List.size(); i++) {
                    M3U8 item = m3U8List.get(i);
                    Log.d(TAG,"band:"+item.getBandWidth()+" res:"+item.getResolution()+" pro:"+item.getProgramId()+" URL:"+item.getUrl());
                    String resolution = item.getResolution();
                    // Height is the text after the last 'x', e.g. "1920x1080" goes to the high
                    // slot, "1280x720" to normal and "854x480" to low; a later variant in the same
                    // band overwrites an earlier one.
                    String sA = resolution.substring(resolution.lastIndexOf("x")+1);
                    if(TextUtils.isEmpty(sA)){
                        continue;
                    }
                    if(cloudMedia != null){
                        int a = Integer.parseInt(sA);
                        if(a >= 1080){
                            cloudMedia.setPresentHURL(item.getUrl());
                        }else if(a >= 720){
                            cloudMedia.setPresentURL(item.getUrl());
                        }else {
                            cloudMedia.setPresentLURL(item.getUrl());
                        }
                    }
                }

                // Called even when cloudMedia is null, once the response code was 200.
                if(listener != null){
                    listener.updateResolution(cloudMedia);
                }
            }else {
                Log.d(TAG,"getResponseCode:"+httpURLConnection.getResponseCode());
                if(listener != null){
                    listener.onM3u8Error();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout retries by calling parse recursively after a five-second sleep, at most
            // three times; the fourth timeout reports onM3u8Error. Each nested call closes its own
            // connection in its finally block.
            if (e instanceof SocketTimeoutException) {
                // 连接超时
                LogUtil.i(TAG,"PlayerActivity 链接超时");
                count++;
                if(count <= 3){
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    parse();
                }else {
                    if(listener != null){
                        listener.onM3u8Error();
                    }
                }
            }else {
                if(listener != null){
                    listener.onM3u8Error();
                }
            }
        } finally {
            closeQuietly(reader, inputStream, httpURLConnection);
        }
    }

    /**
     * Closing the reader also closes the stream it wraps, so the stream is closed directly only
     * when no reader was created; the connection is disconnected in either case.
     */
    private void closeQuietly(BufferedReader reader, InputStream inputStream, HttpURLConnection connection) {
        try {
            if (reader != null) {
                reader.close();
            } else if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 查询播放时长
     */
    private void queryDuration(final String url) {
        // Rejected URLs trigger no callback and leave secondeAddress unchanged, which also ends
        // any polling loop fed by it.
        if(TextUtils.isEmpty(url) || !url.endsWith("m3u8")){
            return;
        }
        secondeAddress = url;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                BufferedReader reader = null;
                try {
                    Log.d(TAG, "queryDuration begin");
                    URL url1 = new URL(url);
                    httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url1.openConnection());
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(15000);
                    if(httpURLConnection.getResponseCode() == 200){
                        inputStream = httpURLConnection.getInputStream();
                        String line;
                        float totalTime = 0;
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        while ((line = reader.readLine()) != null){
                            // "#EXTINF:10.0," becomes "10.0" after dropping the 8-character tag
                            // and everything from the comma; segments of 10, 10 and 4.5 seconds
                            // sum to 24.5, giving a duration of 24500.
                            if(line.startsWith("#EXTINF:")){
                                String time = line.substring(8);
                                if(time.indexOf(",") >= 0){
                                    time = time.substring(0,time.indexOf(","));
                                }
                                totalTime += Float.parseFloat(time);
                            }else if(line.equals("#EXT-X-ENDLIST")){
                                isTransed = true;
                            }
                        }
                        reader.close();
                        duration = (int)(totalTime*1000);//毫秒
                        Log.d(TAG," totalTime:"+totalTime + " duration:"+duration+" isTransed:"+isTransed);
                        // While transcoding is unfinished, the countdown restarts and calls
                        // queryDuration again ten seconds later with the same URL.
                        if(!isTransed){//未转码完，再次查询
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }else {
                            countDownTimer.cancel();
                        }
                        // Once the end-list tag appears, no updateDuration is sent, so the
                        // listener keeps the value from the previous poll.
                        if(isTransed){//转码完，不再跟新时长
                            return;
                        }
                        // The master playlist's PLAYDURATION, when present, wins over the partial
                        // segment sum.
                        int dur = totalDuration != 0 ? totalDuration : duration;
                        if(listener != null){
                            listener.updateDuration(dur);
                        }
                    }else {
                        Log.d(TAG,"queryDuration ResponseCode:"+httpURLConnection.getResponseCode());
                        // Only a 500 response re-arms the poll; any other non-200 code ends
                        // polling.
                        if(httpURLConnection.getResponseCode() == 500){
                            if(!isTransed){//未转码完，再次查询
                                countDownTimer.cancel();
                                countDownTimer.start();
                            }else {
                                countDownTimer.cancel();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Timeouts re-arm the poll like a 500; any other IOException ends it after
                    // logging.
                    if (e instanceof SocketTimeoutException) {
                        // 连接超时
                        if(!isTransed){//未转码完，再次查询
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }else {
                            countDownTimer.cancel();
                        }
                    }
                    e.printStackTrace();
                } finally {
                    closeQuietly(reader, inputStream, httpURLConnection);
                }
            }
        });
    }

    /**
     * 是否可以拖动
     */
    public boolean canSeek(int time){
        // Refuses a seek only for an HLS stream still being transcoded and beyond what is listed
        // so far, e.g. duration 24500 and time 30000 returns false.
        if(isM3u8 && !isTransed && time > duration){
            return false;
        }
        return true;
    }

    public boolean isM3u8() {
        return isM3u8;
    }

    /**
     * Null until parse starts, and it stays null for addresses that are not master playlists.
     */
    public List<M3U8> getM3U8List() {
        return m3U8List;
    }

    public int getDuration(){
        return duration;
    }

    /**
     * Clears the completion flag and duration first, so canSeek restricts seeking again until the
     * new playlist is summed.
     */
    public void startQueryDuration(String url){
        Log.d(TAG,"startQueryDuration url:"+url);
        isTransed = false;
        duration = 0;
        queryDuration(url);
    }

    /**
     * Later callbacks from runnables still in flight find a null listener and are skipped.
     */
    public void release(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        listener = null;
    }
}
