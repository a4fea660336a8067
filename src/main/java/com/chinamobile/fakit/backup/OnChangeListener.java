/*
 * Callback interface notified separately of photo changes and video changes.
 */
package com.chinamobile.fakit.backup;

public interface OnChangeListener {

    void onPhotoChange();
    void onVideoChange();
}
