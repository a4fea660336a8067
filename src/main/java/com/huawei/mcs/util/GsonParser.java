/*
 * Wraps one Gson instance for converting between JSON strings and objects. Each call routes
 * through NBSGsonInstrumentation, which takes the Gson and the same arguments.
 */
package com.huawei.mcs.util;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * json解析返回的对象类
 */
@NBSInstrumented
public class GsonParser {
    private Gson mGson = null;

    public GsonParser() {
        mGson = new Gson();
    }

    public <T> T parseJson(String jsonString, Class<? extends T> clazz) {
        Gson gson = mGson;
        // mGson is set to a Gson in the constructor, so the instanceof test holds and the
        // instrumented call is taken.
        return !(gson instanceof Gson) ? gson.fromJson(jsonString, clazz) : NBSGsonInstrumentation.fromJson(gson, jsonString, clazz);
    }

    public String toJson(Object object) {
        Gson gson = mGson;
        return !(gson instanceof Gson) ? gson.toJson(object) : NBSGsonInstrumentation.toJson(gson, object);
    }
}
