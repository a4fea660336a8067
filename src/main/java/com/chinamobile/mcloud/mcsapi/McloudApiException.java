/*
 * Runtime exception carrying a service result code and description together with the Retrofit
 * response behind them, and its exception message combines all three.
 */
package com.chinamobile.mcloud.mcsapi;

import android.support.annotation.Nullable;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;

import retrofit2.Response;

/**
 * 异常类
 */
public class McloudApiException extends RuntimeException {

    private final String code;
    private final String message;
    /**
     * transient keeps the response out of Java serialization, so a deserialized exception returns
     * null from response().
     */
    private final transient Response<?> response;

    public McloudApiException(IResult result, Response<?> response) {
        // getMessage is static because it runs before the fields are set; for code E1 and
        // description busy it yields Mcs E1 busy, then a newline, then the response text.
        super(getMessage(result, response));
        this.code = result.getResultCode();
        this.message = result.getResultDesc();
        this.response = response;
    }

    private static String getMessage(IResult result, Response<?> response) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Mcs ");
        messageBuilder.append(result.getResultCode());
        messageBuilder.append(" ");
        messageBuilder.append(result.getResultDesc());
        messageBuilder.append("\n");
        try {
            messageBuilder.append(response.toString());
        } catch (Exception e) {
            // response 可能为 null
            LogWrapper.w("McloudApiException", "reponse null", e);
        }

        return messageBuilder.toString();
    }

    public String code() {
        return code;
    }

    /**
     * Returns only the description, while getMessage() returns the combined text.
     */
    public String message() {
        return message;
    }

    @Nullable
    public Response<?> response() {
        return response;
    }

}
