/*
 * Links a ConfirmDialog to a permission request. Confirming starts the system request for the
 * stored permissions and request code, while cancelling reports all of them as denied through the
 * callbacks, without asking the system.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;

import java.util.Arrays;

final class PermissionDialogCallback implements ConfirmDialog.DialogCallback {

    final Object object;
    final String[] permissions;
    final int requestCode;
    final EasyPermissions.PermissionCallbacks callbacks;

    PermissionDialogCallback(final Object object,
                             final String[] permissions,
                             final int requestCode,
                             EasyPermissions.PermissionCallbacks callbacks) {
        this.object = object;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.callbacks = callbacks;
    }

    @Override
    public void cancel() {
        // All requested permissions are reported as denied with the original request code, even
        // ones that may already be granted.
        callbacks.onPermissionsDenied(requestCode, Arrays.asList(permissions));
    }

    @Override
    public void submit() {
        // Goes through executePermissionsRequest, which checks again that object is an Activity or
        // support Fragment implementing PermissionCallbacks.
        EasyPermissions.executePermissionsRequest(object, permissions, requestCode);
    }
}
