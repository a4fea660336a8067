package com.obletec.sdk.migureader.paybumberbind;

/**
 * Told by the error dialog to send the failed request again.
 */
public interface ErrorDialogCallback {
    void resendRequest(boolean resend);
}
