/*
 * Retrofit converter factory that picks a delegate factory for each service method from
 * integer-keyed entries registered through its Builder. Request bodies use the factory named by
 * the method's RequestFormater annotation and fall back to the DEFAULT entry. Response bodies look
 * first at ResponseFormater, then at RequestFormater, then at DEFAULT. When nothing matches, the
 * base Converter.Factory behaviour returns null, so Retrofit moves on to its next registered
 * factory.
 */
package com.chinamobile.mcloud.mcsapi.converters;

import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class MutilConverterFactory extends Converter.Factory {

    /**
     * This is the Builder's own map, not a copy, so adding to the Builder after build also changes
     * this factory.
     */
    private HashMap<Integer, Converter.Factory> factories;

    /**
     * Keys for the map and values for the annotations; annotation elements default to 0, so an
     * annotation given no argument selects DEFAULT.
     */
    public static final int DEFAULT = 0;
    public static final int JSON = 1;
    public static final int XML = 2;
    public static final int RAW = 3;

    public static class Builder {
        HashMap<Integer, Converter.Factory> factories = new HashMap<>();

        /**
         * A later add with the same type replaces the earlier factory.
         */
        public Builder add(int type, Converter.Factory factory) {
            if (factory == null) {
                throw new NullPointerException("factory == null");
            }
            factories.put(type, factory);
            return this;
        }

        public MutilConverterFactory build() {
            return new MutilConverterFactory(this);
        }

    }

    public MutilConverterFactory(Builder builder) {
        this.factories = builder.factories;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {

        // Only method annotations are checked, and a RequestFormater whose type has a registered
        // factory returns at once.
        for (Annotation annotation : methodAnnotations) {
            LogWrapper.d("MutiConverterFactory", "annotation:"+annotation.toString());
            if (annotation instanceof RequestFormater) {
                Log.d("MutiConverterFactory", "annotation is RequestFormater");
                Converter.Factory factory = factories.get(((RequestFormater) annotation).requestType());
                if (factory != null) {
                    return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                }
            }
        }

        // e.g. @RequestFormater(requestType = XML) with no XML entry falls through to the DEFAULT
        // entry here.
        if (factories != null && !factories.isEmpty()) {
            Converter.Factory factory = factories.get(DEFAULT);
            LogWrapper.d("MutiConverterFactory", "get default Converter.Factory:"+factory);
            if (factory != null) {
                return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        }
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter.Factory factory = null;
        // Remembered so the response can follow the request's format when no ResponseFormater
        // matches.
        Integer requestType = null;
        for (Annotation annotation : annotations) {
            LogWrapper.d("MutiConverterFactory", "responseBodyConverter annotation:"+annotation.toString());
            if (annotation instanceof ResponseFormater) {
                // A ResponseFormater with a registered factory returns at once and takes priority
                // over any RequestFormater.
                factory = factories.get(((ResponseFormater) annotation).responseType());
                LogWrapper.d("MutiConverterFactory", "responseBodyConverter networktest annotation:"+factory);
                if (factory != null) {
                    return factory.responseBodyConverter(type, annotations, retrofit);
                }
            }
            if (annotation instanceof RequestFormater) {
                requestType = ((RequestFormater) annotation).requestType();
            }
        }

        if (factories != null && !factories.isEmpty()) {
            // e.g. a method with only @RequestFormater(requestType = JSON) gets the JSON factory's
            // response converter, or DEFAULT's if no JSON entry exists.
            if (requestType != null) {
                factory = factories.get(requestType);
            }
            if (factory == null) {
                factory = factories.get(DEFAULT);
            }
            if (factory != null) {
                return factory.responseBodyConverter(type, annotations, retrofit);
            }
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }

    /**
     * Runtime retention is required because the factory reads it from the method's annotations at
     * runtime.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ResponseFormater {
        int responseType() default 0;
    }

    /**
     * Also consulted for responses when no ResponseFormater match is found.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RequestFormater {
        int requestType() default 0;
    }

    /**
     * Source-retention marker with no elements; nothing in this factory reads it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormaterType {
    }
}
