/*
 * Static helpers for the player. One formats millisecond durations as minute and second text. Two
 * decide, from the device model and the URL's fileid query parameter, whether a video needs its
 * width and height swapped or the ijkPlayer backend; any exception in them yields false. One logs
 * the text body behind a failing HTTP media URL on a worker thread.
 */
package cn.tordano.tv;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Utils {

    /**
     * Minutes are not wrapped into hours. Example: 3723456 gives ms 456 and s 3723, then m 62 and
     * s 3, so the result is "62:03.456".
     */
    public static String durationToStrMs(int duration, boolean hasMs) {
        int ms = duration % 1000;
        int s = duration / 1000;
        int m = 0;
        if (s >= 60) {
            m = s / 60;
            s %= 60;
        }

        // A fixed locale keeps the number formatting independent of the device's locale setting.
        if (hasMs)
            return String.format(Locale.CHINA, "%02d:%02d.%03d", m, s, ms).toString();
        else
            return String.format(Locale.CHINA, "%02d:%02d", m, s).toString();
    }

    /**
     * True only on the two listed models and only when the URL's fileid equals one of three fixed
     * ids; a null or empty URL or a missing fileid gives false.
     */
    public static boolean isChangeWidthHeight(String url) {

        try {
            if ((Build.MODEL.equals("MIX 2") || Build.MODEL.equals("NCE-AL10")) && !TextUtils.isEmpty(url)) {
                String fileid = Uri.parse(url).getQueryParameter("fileid");

                return (!TextUtils.isEmpty(fileid)) &&
                        (fileid.equals("KBe8697e26efb0be23c0d7172a7cd263e4.mp4")
                                || fileid.equals("KA460aa3cb7a6b03e82fc001cbec021011.mp4")
                                ||
                                fileid.equals("KB7022108bae2485b480b7d1d58d9829db.mp4"));


            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 判断是否使用ijkPlayer播放
     *
     * @param url
     * @return true: 使用ijkPlayer播放器  false: 不使用ijkPlayer播放器
     */
    public static boolean isUseIjkPlayer(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null)
                return false;
            String fileid = uri.getQueryParameter("fileid");

            if (TextUtils.isEmpty(fileid)) {
                return false;
            }

            // MHA-AL00 matches here for one specific id and is also in the model list below.
            if (Build.MODEL.equals("SM-G9650") && fileid.equals("K81110fb686d0afdbb7ce0028190f11aea.mp4")) {
                return true;
            }

            if (Build.MODEL.equals("MHA-AL00") && fileid.equals("K08af51a4f53e9c65feda8485d5e08900f.avi")) {
                return true;
            }

            // On these models, the fixed ids return true early. Otherwise the text after the first
            // dot decides, compared case-insensitively. Example: "abc.TS" splits to ["abc","TS"],
            // lowercases to "ts" and returns true; "abc" has no dot and returns false.
            if (Build.MODEL.equals("EDI-AL10") || Build.MODEL.equals("COL-AL10") || Build.MODEL.equals("INE-AL00") || Build.MODEL.equals("MHA-AL00")) {

                if (fileid.equals("KH3cd40d878c604dcee9b1345f09b58a31.ts")
                        || fileid.equals("KD71f44aa1ff701e9d38b442534728f053.ts")
                        || fileid.equals("K4585b37a967e0eec334e06509bd149d6a.ts")
                        || fileid.equals("KD9c61f50beca4eb0625531d8e1da21ec7.ts")) {
                    return true;
                }

                String strType = "";
                String[] standbys = fileid.split("\\.");
                if (standbys.length > 1) {
                    strType = standbys[1].toLowerCase();
                }

                return !TextUtils.isEmpty(strType) && (strType.equals("ts"));
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns at once for an empty path or one not starting with "http"; that prefix also admits
     * https.
     */
    public static void recordErrorInfo(String tag, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (path.startsWith("http") == false) {
            return;
        }

        // Runs on a worker thread, so the caller is not blocked by the network request.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    LogUtil.i(tag, "cn.tordano.tv.Utils 文件不存在、不支持该文件格式或者有未知错误");
                    URL url = new URL(path);
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    // Connect and read timeouts of 10 s each limit how long the worker can wait.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Non-200 responses log nothing beyond the first message. A 200 response whose
                    // content type contains "text" has each body line logged under tag; any other
                    // type only has the type logged.
                    if (conn.getResponseCode() == 200) {
                        String contentType = conn.getContentType();
                        if (contentType.contains("text")) {
                            InputStream is = conn.getInputStream();

                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            String info = "";

                            try {
                                while ((info = br.readLine()) != null) {
                                    LogUtil.i(tag, "errorinfo:" + info);
                                }
                            } finally {
                                // Closing the reader also closes the underlying input stream. The
                                // outer finally still disconnects the connection, even on the
                                // early return.
                                br.close();
                            }
                        } else {
                            LogUtil.i(tag, "http请求返回其他的类型:" + contentType);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
