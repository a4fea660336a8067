/*
 * OkHttp interceptor that signs each request passing through it. It gathers the request's
 * parameters into a map and passes them, with a fresh nonce and a timestamp in seconds, to
 * SignUtil.sign. The request then goes on with CYAI headers carrying channel, client, user number,
 * nonce, time and signature. Where the parameters come from depends on the request: query
 * parameters for GET, encoded fields for a form body, every multipart part except one keyed image,
 * and otherwise the body parsed as JSON by Gson. The body is sent on unchanged; only headers are
 * added.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.network;

import android.util.Log;

import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.CommonUtil;
import com.chinamobile.core.util.sys.RandomUtil;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.SignUtil;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.StringUtil;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.TimeUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Collects the request parameters and adds the CYAI signature headers.
 */
@NBSInstrumented
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Both the nonce and the timestamp go into the signature and are also sent as headers, so
        // one value of each must be used for the whole request.
        String nonceStr= RandomUtil.randomAlphanumeric();
        String timestamp=TimeUtil.getSecondTimestamp(System.currentTimeMillis());
        HashMap hashMap=new HashMap();
        HttpUrl httpUrl=request.url();
        // The method is compared with the exact string GET. A non-GET request with no body matches
        // none of the body branches below and is signed with an empty map.
        if(request.method().equals("GET")){
            for (String key : httpUrl.queryParameterNames()) {
                Log.i("interceptHeader", key);
                String value=httpUrl.queryParameter(key);
                Log.i("interceptHeader", value);
                hashMap.put(key,value);
            }
        }else{
            if(request.body() instanceof FormBody) {
                Log.i("interceptHeader", "formBody:");
                FormBody oldFormBody = (FormBody) request.body();
                for (int i = 0; i < oldFormBody.size(); i++) {
                    // Encoded names and values are used, so any percent-encoding in the form
                    // fields is part of what gets signed.
                    hashMap.put(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                    Log.i("interceptHeader", "oldFormBody:"+oldFormBody.encodedName(i)+" "+oldFormBody.encodedValue(i));
                }
            }else if(request.body() instanceof MultipartBody){
                MultipartBody originalBody = (MultipartBody) request.body();
                List<MultipartBody.Part> partList = originalBody.parts();
                for (MultipartBody.Part part : partList) {
                    Buffer bufferutf8 = new Buffer();
                    // Each part is copied into its own Buffer and read as UTF-8 text; the part's
                    // key is taken from its content-disposition header by StringUtil.
                    part.body().writeTo(bufferutf8);
                    String buttString = bufferutf8.readUtf8();
                    String headers = part.headers().toMultimap().get("content-disposition").get(0);
                    String value = StringUtil.getKeyFromMultipartBody(headers);
                    Log.i("interceptHeader","MultipartBody: value:"+value);
                    Log.i("interceptHeader","MultipartBody:"+buttString);
                    // The part keyed image is left out of the map, so only the other fields are
                    // signed.
                    if(!value.equals("image")){
                        hashMap.put(value,buttString);
                    }
                }
            }else if((request.body() instanceof RequestBody) && !(request.body() instanceof MultipartBody)){
                Log.i("interceptHeader","requestBody:");
                RequestBody requestBody=request.body();
                Buffer bufferutf8 = new Buffer();
                requestBody.writeTo(bufferutf8);
                String buttString = bufferutf8.readUtf8();
                Log.i("interceptHeader","requestBody:"+buttString);
                // Gson parses the body text into a HashMap of its top-level fields, replacing the
                // empty map; under Gson's default mapping, untyped numbers become doubles and
                // nested objects become maps.
                hashMap=new Gson().fromJson(buttString,HashMap.class);
            }
        }
        String signString= SignUtil.sign(hashMap, timestamp, nonceStr);

        // header() replaces any existing value of the same name, so these six headers always carry
        // this pass's values. Channel and client are fixed, and device is the user number from
        // CommonUtil, or ERROR when none is stored.
        Request newRequest = request.newBuilder()
                .header("CYAI-CHANNEL", "300")
                .header("CYAI-CLIENT", "300")
                .header("CYAI-DEVICE", CommonUtil.getUserName())
                .header("CYAI-NON-STRING", nonceStr)
                .header("CYAI-TIME", timestamp)
                .header("CYAI-SIGN", signString)
                .build();
        return chain.proceed(newRequest);
    }
}
