/* Stand-in for androidx.core's ContextCompat (one method): the support library 28 in the build has no
 * registerReceiver with export flags, and the AndroidX core AAR is not on the build. Hands on to the
 * platform's Context.registerReceiver. */
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ContextCompat {

    public static final int RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED;

    private ContextCompat() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }
}
