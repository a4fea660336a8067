/*
 * Base for queued popups. Each task carries a tag that serves as its identity, a priority (default
 * 0, lower shows first) and an optional dismissal callback. Subclasses implement popup(), and when
 * done call notifyDimissed so the callback can schedule the next task.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.os.SystemClock;
import android.text.TextUtils;

public abstract class PopupTask {
    private String tag;
    private int priority;
    private Callback callback;

    public interface Callback {
        public void onTaskDismissed(PopupTask task);
    }

    /**
     * A null or empty tag is replaced by the uptime in milliseconds, so the tag is never empty
     * afterwards. Two untagged tasks built in the same millisecond get equal tags.
     */
    public PopupTask(String tag) {
        if (TextUtils.isEmpty(tag)) {
            this.tag = Long.toString(SystemClock.uptimeMillis());
        } else {
            this.tag = tag;
        }
    }

    public abstract void popup();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (TextUtils.isEmpty(tag)) return false;
        PopupTask dialogTask = (PopupTask) o;
        if (TextUtils.isEmpty(dialogTask.tag)) return false;
        return tag.equals(dialogTask.tag);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int p) {
        priority = p;
    }


    public String getTag() {
        return tag;
    }

    /**
     * Does nothing until setCallback has been called.
     */
    public void notifyDimissed() {
        if (callback != null) {
            callback.onTaskDismissed(this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
