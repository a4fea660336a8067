package com.chinamobile.core.converter;

import com.chinamobile.core.annotation.GetDisk;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON 转换：标了 GetDisk 的接口用 GetDiskJsonDeserializer 解析应答，其余按 Gson 默认规则
 */
public class CustomConverterFactory extends Converter.Factory {

    private final GsonConverterFactory plain = GsonConverterFactory.create();

    private final GsonConverterFactory getDisk;

    private CustomConverterFactory() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(MCloudGetDiskRsp.class, new GetDiskJsonDeserializer())
                .create();
        getDisk = GsonConverterFactory.create(gson);
    }

    public static CustomConverterFactory create() {
        return new CustomConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof GetDisk) {
                return getDisk.responseBodyConverter(type, annotations, retrofit);
            }
        }
        return plain.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return plain.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
