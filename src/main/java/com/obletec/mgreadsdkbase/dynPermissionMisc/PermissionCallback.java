package com.obletec.mgreadsdkbase.dynPermissionMisc;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionCallback {
    /** Every permission asked for is granted. */
    void onGranted();

    /** Some permission was refused; it may be asked for again. */
    void onDenied();

    /** Some permission was refused for good ("don't ask again"). */
    void onNeverAsk();
}
