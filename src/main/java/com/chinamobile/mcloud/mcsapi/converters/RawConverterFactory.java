/*
 * Retrofit converter factory producing RawWarpper responses. The wrapper keeps the body's content
 * type and source, and its result is parsed from the body as XML with Simple XML or as JSON with
 * Gson, chosen by the content subtype. The first type argument of the declared response type gives
 * the class to parse into. Any other subtype, or no content type, leaves the result null.
 */
package com.chinamobile.mcloud.mcsapi.converters;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RawConverterFactory<T extends IResult> extends Converter.Factory {
    private static final String TAG = "RawConverterFactory";

    public RawConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, RawWarpper<T>> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Takes T out of RawWarpper<T>; a declared type that is not parameterized fails this cast.
        return new RawConverter<T>(((ParameterizedType) type).getActualTypeArguments()[0]);
    }

    static final class RawConverter<T extends IResult> implements Converter<ResponseBody, RawWarpper<T>> {
        private final Type resultType;

        RawConverter(Type resultType) {
            this.resultType = resultType;
        }

        @Override
        public RawWarpper<T> convert(ResponseBody value) throws IOException {
            if (value == null) {
                LogWrapper.w(TAG, "RawConverter ResponseBody is null");
                return null;
            }
            try {
                // The wrapper holds the body's source, and byteStream reads from that same source,
                // so after an XML or JSON parse it has already been consumed.
                RawWarpper<T> rawWarpper = new RawWarpper<T>(value);
                T t = null;
                String subtype = value.contentType() != null ? value.contentType().subtype() : null;
                // e.g. application/xml and text/xml both have subtype "xml"; application/json has
                // "json".
                if ("xml".equalsIgnoreCase(subtype)) {
                    Persister persister = new Persister();
                    t = (T) persister.read((Class<? extends T>) resultType, value.byteStream());
                } else if ("json".equalsIgnoreCase(subtype)) {
                    //Gson
                    Gson gson = new GsonBuilder().create();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(value.byteStream()));
                    t = gson.fromJson(reader, resultType);
                }
                rawWarpper.result = t;
                return rawWarpper;
            } catch (RuntimeException e) {
                value.close();
                throw e;
            } catch (IOException e) {
                value.close();
                throw e;
            } catch (Exception e) {
                value.close();
                throw new RuntimeException(e);
            }
        }
    }
}
