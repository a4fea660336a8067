package com.evledex.scanlib.net.request.body.json;

/** A request body sent as JSON. */
public interface JsonRequest2 {
    String toJson();
}
