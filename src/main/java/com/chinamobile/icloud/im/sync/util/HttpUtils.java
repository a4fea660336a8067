package com.chinamobile.icloud.im.sync.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

/**
 * HTTP and hashing helpers of the contact sync SDK.
 */
public class HttpUtils {
    private static final int TIMEOUT = 30 * 1000;

    /** Posts a UTF-8 body; returns the reply text, or null on a network error or non-200 status. */
    public static String HttpPost(Context context, String url, final String body) {
        return post(url, "application/json;charset=UTF-8", new ContentProducer() {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(body.getBytes("UTF-8"));
            }
        });
    }

    /** Posts what the producer writes; a gzip reply is unpacked. */
    public static String post(String url, String contentType, ContentProducer producer) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            producer.writeTo(out);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
