/*
 * Service whose onBind returns null, so clients cannot bind to it; no other lifecycle callback is
 * overridden.
 */
package com.chinamobile.mcloud.client.receiver.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class HeadlessSmsSendService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
