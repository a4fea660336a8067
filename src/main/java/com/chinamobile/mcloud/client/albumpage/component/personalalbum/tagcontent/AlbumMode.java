/*
 * Distinguishes a normal mode from an edit mode; no behavior attached here.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

public enum AlbumMode {
    NORMAL_MODE,
    EDIT_MODE
}
