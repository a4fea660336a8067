package com.chinamobile.mcloud.client;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.bumptech.glide.request.target.ViewTarget;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.huawei.mcs.transfer.net.NetMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The app under Robolectric. Each test is a fresh install in a new process to the app, but
 * Robolectric creates the application again in one JVM and keeps static state. The statics that
 * a process start relies on being empty are cleared before the app's own onCreate: Glide's view
 * tag id, the local settings' cache and store, the network monitor's receiver, the album kit's session.
 */
public class TestCCloudApplication extends CCloudApplication {
    @Override
    public void onCreate() {
        set(ViewTarget.class, "tagId", null);
        set(ViewTarget.class, "isTagUsedAtLeastOnce", Boolean.FALSE);
        // the store is bound to this app's file at once, before its cache is cleared: left empty, a
        // thread of an earlier test (the network detector's ping, reporting through singletons that
        // hold that test's app) could bind it first, to that test's file and its login
        set(ConfigUtil.LocalConfigUtil.class, "sharedPreferences",
                new SharedPreferenceUtil(this, (String) get(ConfigUtil.LocalConfigUtil.class, "DEFAULT_SP_NAME")));
        ((Map<?, ?>) get(ConfigUtil.LocalConfigUtil.class, "propreties")).clear();
        set(NetMonitor.class, "netDetector", null);
        set(com.chinamobile.fakit.common.util.sys.DoubleClickUtils.class, "lastClickTime3", 0L);   // no tap yet
        set(com.chinamobile.mcloud.client.utils.CkeckFastClickUtil.class, "lastClickTime", 0L);   // no tap yet either
        com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter.getInstance().resetState();   // a new process holds no membership
        com.chinamobile.core.FamilyAlbumCore.getInstance().getSessionManager().clearSession();   // nor an album kit session
        // as on a device, the app has a native library folder: the reader's image pipeline (Fresco,
        // started by MiGuReader.init) looks it up
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        // ARouter's route tables (arouter-compiler's) are found on a device by scanning the APK's dex,
        // which Robolectric has none of: they are registered as ARouter's build plugin registers them
        for (String table : new String[] {"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }

    private static Object get(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
