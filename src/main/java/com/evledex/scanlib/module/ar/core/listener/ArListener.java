package com.evledex.scanlib.module.ar.core.listener;

/** What an AR scan session reports to the capture screen. */
public interface ArListener {
    void onNeedLogin();

    void onFinish();

    void onError(String message);
}
