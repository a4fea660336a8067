/*
 * Prints any subclass's fields as indented JSON, using a fresh Gson on every toString call.
 */
package com.chinamobile.core.bean.json;

import com.google.gson.GsonBuilder;

public class BaseJsonBean {

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
