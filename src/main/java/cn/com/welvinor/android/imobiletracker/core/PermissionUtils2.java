/*
 * Checks permissions for the current process and user id, answering true only when every requested
 * permission is granted.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtils2 {
    /**
     * An empty list yields true, and any Throwable during the check yields false, so a failure
     * counts as not granted.
     */
    private static boolean hasPermissions(@NotNull final Context context, @NotNull final List<String> permissions) {
        try {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                // 0 is PackageManager.PERMISSION_GRANTED
                if (context.checkPermission(iterator.next(), Process.myPid(), Process.myUid()) != 0) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Wraps the single permission in a list so it goes through the same all-granted check.
     */
    public static final boolean hasPermission(@NotNull final Context context, @NotNull final String permission) {
        return hasPermissions(context, CollectionsKt.listOf(permission));
    }
    public static final boolean hasStoragePermissions(@NotNull final Context context) {
        // Below API 16 only the write permission is checked; from 16 on, both read and write must
        // be granted.
        if (Build.VERSION.SDK_INT < 16) {
            return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return hasPermissions(context, 
            CollectionsKt.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        );
    }
}
