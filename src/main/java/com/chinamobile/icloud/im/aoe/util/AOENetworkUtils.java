package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Form posts of the monitor log: args[0] is the URL, the rest are "key=value" parameters.
 */
public class AOENetworkUtils {

    public static String doGet(Context context, String... args) {
        StringBuilder url = new StringBuilder(args[0]);
        for (int i = 1; i < args.length; i++) {
            url.append(i == 1 && args[0].indexOf('?') < 0 ? '?' : '&').append(args[i]);
        }
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL(url.toString()).openConnection();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            java.util.Scanner s = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String doPost(Context context, String... args) {
        return post(false, args);
    }

    public static String doPostWithGzip(Context context, String... args) {
        return post(true, args);
    }

    private static String post(final boolean gzip, String... args) {
        final StringBuilder form = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(args[i]);
        }
        return HttpUtils.post(args[0], "application/x-www-form-urlencoded;charset=UTF-8", new ContentProducer() {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                if (gzip) {
                    GZIPOutputStream gz = new GZIPOutputStream(out);
                    gz.write(form.toString().getBytes("UTF-8"));
                    gz.finish();
                } else {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
        });
    }
}
