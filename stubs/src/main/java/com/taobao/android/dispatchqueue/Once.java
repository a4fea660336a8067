// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// the type DispatchUtil.createOnce() returns.
package com.taobao.android.dispatchqueue;

public interface Once {
}
