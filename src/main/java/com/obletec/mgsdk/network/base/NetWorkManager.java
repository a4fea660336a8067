package com.obletec.mgsdk.network.base;

import com.google.gson.Gson;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.cookie.CookiesManager;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.simpleframework.xml.core.Persister;

/**
 * Sends the reader server's XML and JSON requests for the presenters, keeps the session cookies,
 * and turns replies into the presenters' result beans (Gson, Simple XML).
 */
public class NetWorkManager {
    private static final String TAG = "NetWorkManager";
    /** The result code when the server gave none. */
    public static final String DEFAULT_ERROR_CODE = "-1";
    /** Bundle key of the file a saved reply was written to. */
    public static final String RSP_SAVE_PATH = "rsp_save_path";
    /** The same key, as the readers of a saved reply name it. */
    public static final String FILE_NAME = RSP_SAVE_PATH;

    private static volatile NetWorkManager sInstance;

    private final CookiesManager mCookiesManager = new CookiesManager();
    private final OkHttpClient mClient;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    /** Delayed requests go out one after another, in the order they were added. */
    private final ExecutorService mDelayExecutor = Executors.newSingleThreadExecutor();
    private final Gson mGson = new Gson();

    private NetWorkManager() {
        mClient = OkHttpClientManager.getInstance().getClient().newBuilder()
                .cookieJar(mCookiesManager).build();
    }

    public static NetWorkManager getInstance() {
        if (sInstance == null) {
            synchronized (NetWorkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetWorkManager();
                }
            }
        }
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }

    public void removeCookie() {
        mCookiesManager.removeAll();
    }

    /** Cancels the requests sent by presenters with this tag. */
    public void cancelAll(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void sendXmlRequest(final ObleTecXmlPresenter presenter) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendXml(presenter, false);
            }
        });
    }

    public void addToXmlRequestDelayList(final ObleTecXmlPresenter presenter) {
        mDelayExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendXml(presenter, false);
            }
        });
    }

    public void addToXmlSyncRequestDelayList(final ObleTecXmlPresenter presenter) {
        mDelayExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendXml(presenter, true);
            }
        });
    }

    public boolean sendSynXmlRequest(int requestType, ObleTecXmlPresenter presenter) {
        return sendXml(presenter, true);
    }

    /** Sends at once on the caller's thread and reports through the synchronous callbacks. */
    public boolean sendFullSynXmlRequest(int requestType, ObleTecXmlPresenter presenter) {
        return sendXml(presenter, true);
    }

    public void sendJsonRequest(int requestType, final ObleTecJsonPresenter presenter) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendJson(presenter, false);
            }
        });
    }

    public boolean sendSynJsonRequest(int requestType, ObleTecJsonPresenter presenter) {
        return sendJson(presenter, true);
    }

    private boolean sendXml(ObleTecXmlPresenter presenter, boolean sync) {
        try {
            Map<String, String> headers = new HashMap<String, String>();
            // Asked for explicitly, so the gzip body reaches the presenter as sent.
            headers.put("Accept-Encoding", "gzip");
            byte[] body = presenter.getPostByteArrayEntity();
            if (body == null) {
                Object params = presenter.getParamsBody();
                body = params == null ? new byte[0] : params.toString().getBytes("UTF-8");
            }
            Response response = execute(presenter, headers, body, "text/xml; charset=UTF-8");
            try {
                Map<String, String> rspHeaders = toMap(response);
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    if (sync) {
                        presenter.onSynSuccessCallBack(rspHeaders, bytes);
                    } else {
                        presenter.onSuccessCallBack(rspHeaders, bytes);
                    }
                    return true;
                }
                fail(presenter, sync, String.valueOf(response.code()), response.message());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            NLog.e(TAG, "sendXml " + presenter.getReqName() + ": " + e.getMessage());
            fail(presenter, sync, DEFAULT_ERROR_CODE, e);
        }
        return false;
    }

    private void fail(ObleTecXmlPresenter presenter, boolean sync, String code, Object error) {
        if (sync) {
            presenter.onSynFailureCallBack(code, error);
        } else {
            presenter.onFailureCallBack(code, error);
        }
    }

    private boolean sendJson(ObleTecJsonPresenter presenter, boolean sync) {
        try {
            Object params = presenter.getParamsBody();
            byte[] body = params == null ? new byte[0] : params.toString().getBytes("UTF-8");
            Response response = execute(presenter, new HashMap<String, String>(), body,
                    "application/json; charset=UTF-8");
            try {
                if (response.isSuccessful()) {
                    String text = response.body().string();
                    if (sync) {
                        presenter.onSynSuccessCallBack(toMap(response), text);
                    } else {
                        presenter.onSuccessCallBack(toMap(response), text);
                    }
                    return true;
                }
                presenter.onFailureCallBack(String.valueOf(response.code()), response.message());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            NLog.e(TAG, "sendJson " + presenter.getReqName() + ": " + e.getMessage());
            presenter.onFailureCallBack(DEFAULT_ERROR_CODE, e);
        }
        return false;
    }

    private Response execute(ObleTecBPlusCPresenter presenter, Map<String, String> extraHeaders,
            byte[] body, String contentType) throws java.io.IOException {
        Request.Builder builder = new Request.Builder().url(presenter.getURL());
        Map<String, String> headers = presenter.getReqHeader();
        if (headers != null) {
            synchronized (headers) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
        }
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (presenter.getTag() != null) {
            builder.tag(presenter.getTag());
        }
        if (headers != null && headers.get("Content-Type") != null) {
            contentType = headers.get("Content-Type");   // the presenter's own (the comment upload's multipart)
        }
        builder.post(RequestBody.create(MediaType.parse(contentType), body));
        return mClient.newCall(builder.build()).execute();
    }

    private static Map<String, String> toMap(Response response) {
        Map<String, String> map = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);   // header names are case-insensitive
        for (String name : response.headers().names()) {
            map.put(name, response.header(name));
        }
        return map;
    }

    /** Writes a reply to the given file, or to a file named after the request in the cache. */
    public String saveResponseBody(String path, String reqName, String body) {
        File file = path != null && path.length() > 0 ? new File(path)
                : new File(MgStorageConfig.getExternalSdcardPath(MgStorageConfig.NATIVE_XML_SAVE_PATH), reqName);
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            NLog.e(TAG, "saveResponseBody: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public Object parseJsonResultToBean(String json, Class<?> clazz, ObleTecJsonPresenter presenter) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            NLog.e(TAG, "parseJsonResultToBean: " + e.getMessage());
            return null;
        }
    }

    /** Reads the reply into clazz through its Simple XML annotations. */
    public Object parseXmlResultToBean(String xml, Class<?> clazz, ObleTecXmlPresenter presenter) {
        if (xml == null || clazz == null) {
            return null;
        }
        try {
            return new Persister().read(clazz, xml, false);
        } catch (Exception e) {
            NLog.e(TAG, "parseXmlResultToBean " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
