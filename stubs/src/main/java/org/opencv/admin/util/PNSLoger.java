/* Stand-in for the log helper of the third-party AR SDK named "org.opencv.admin" (not OpenCV), which no
 * registry serves: only the members the project calls. */
package org.opencv.admin.util;

import android.util.Log;

public class PNSLoger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
