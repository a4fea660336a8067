// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// a group of tasks that can be awaited; declares what the project's DefaultGroup implements.
package com.taobao.android.dispatchqueue;

public interface Group {
    Group async(Runnable block, Queue queue);

    void await();

    Group enter();

    Group leave();

    void notify(Runnable runnable, Queue queue);
}
