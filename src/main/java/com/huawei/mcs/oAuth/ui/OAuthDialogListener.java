package com.huawei.mcs.oAuth.ui;

import android.os.Bundle;

/** Outcome of the OAuth sign-in page shown by OAuthDialog. */
public interface OAuthDialogListener {
    /** The page redirected with this authorization code. */
    void onSuccess(String code);

    /** The page failed; errorInfo holds the redirect's error parameters, or null. */
    void onFail(Bundle errorInfo);

    void onCancel();
}
