// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// the Once that DispatchUtil.createOnce() makes.
package com.taobao.android.dispatchqueue.once;

import com.taobao.android.dispatchqueue.Once;

public class DefaultOnce implements Once {
}
