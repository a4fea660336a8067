/*
 * Callbacks for a preview flow: a start signal, plus an error method and a success method each for
 * the token, the download address and the HTML.
 */
package com.chinamobile.mcloud.client.logic.eml.callback;

public interface IPreviewEmlCallback {

    void onFetchDownloadStart();

    void onFetchToeknError();

    void onFetchTokenSuccess(String token);

    void onFetchDownloadError();

    void onFetchDownloadSuccess(String url, String filePath);

    void onFetchHtmlError();

    void onFetchHtmlSuccess(String content);
}
