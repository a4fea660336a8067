/*
 * Lets background logic deliver results to the UI as Android Messages, and msg must be non-null.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.interfaces;

import android.os.Message;
import android.support.annotation.NonNull;

/**
 * 消息分发
 */

public interface IMsgDispatcher {
    void dispatchToUI(@NonNull Message msg);
}
