package com.chinamobile.mcloud.mcsapi.converters;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Source;

/**
 * Combines the raw body source with an optional parsed result.
 */
public class RawWarpper<T extends IResult> implements IResult {
    private MediaType mediaType;
    public Source source;
    public T result;

    public RawWarpper(ResponseBody responseBody) {
        mediaType = responseBody.contentType();
        source = responseBody.source();
    }

    @Override
    public String getResultCode() {
        // With no parsed result, for example on a non-xml, non-json body, the code and description
        // are empty strings, never null.
        if (result == null) {
            return "";
        }
        return result.getResultCode();
    }

    @Override
    public String getResultDesc() {
        if (result == null) {
            return "";
        }
        return result.getResultDesc();
    }

    /**
     * Success depends only on the top-level media type. For example, application/octet-stream
     * gives true and text/html gives false, whatever the result code says; a body without a
     * content type gives true.
     */
    @Override
    public boolean isSuccess() {
        return mediaType == null || !"text".equalsIgnoreCase(mediaType.type());
    }
}
