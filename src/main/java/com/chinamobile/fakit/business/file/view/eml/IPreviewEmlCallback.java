/*
 * Receives a preview fetch's outcome: the response text, or a failure signal.
 */
package com.chinamobile.fakit.business.file.view.eml;

public interface IPreviewEmlCallback {
    void onFetchHtmlSuccess(String emlData);

    void onFetchHtmlError();
}
