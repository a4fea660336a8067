/*
 * Gives subclasses a toString that renders their fields as pretty-printed JSON with Gson, through
 * the NBSGsonInstrumentation wrapper.
 */
package com.chinamobile.mcloud.mcsapi.psbo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseJsonBean {

    public String toString() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return NBSGsonInstrumentation.toJson(gson,this);
    }
}
