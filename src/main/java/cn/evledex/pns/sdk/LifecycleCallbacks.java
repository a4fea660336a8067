/*
 * Whenever ActivityLifecycleAdapter forwards an event through onLifecycleEvent, this asks the
 * owning PushManager to start RPushService via registerPush.
 */
package cn.evledex.pns.sdk;

import cn.evledex.pns.helper.ActivityLifecycleAdapter;

class LifecycleCallbacks extends ActivityLifecycleAdapter {

    final PushManager manager;

    LifecycleCallbacks(PushManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected void onLifecycleEvent() {
        manager.registerPush();
    }
}
