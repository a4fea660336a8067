/*
 * Delegates showing a version-update popup to a supplied callback. Its priority is 0, the smallest
 * value any task sets.
 */
package com.chinamobile.mcloud.client.component.popup;

/**
 * 优先级最高的版本升级
 */
public class UpdateDialogTask extends PopupTask {

    private IPopupCallback callback;

    public UpdateDialogTask(String tag, IPopupCallback callback) {
        super(tag);
        setPriority(0);
        // The argument's static type selects the IPopupCallback overload, so the dismissal
        // Callback in PopupTask stays unset here.
        setCallback(callback);
    }

    @Override
    public void popup() {
        // With no callback, popup shows nothing.
        if (callback != null) {
            callback.popup();
        }
    }

    public void setCallback(IPopupCallback callback) {
        this.callback = callback;
    }

    public interface IPopupCallback {

        void popup();
    }
}
