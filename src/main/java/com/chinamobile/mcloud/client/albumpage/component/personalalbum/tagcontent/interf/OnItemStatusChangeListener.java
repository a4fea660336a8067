/*
 * Argument-free callback signalling that an item's status has changed in some way.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf;

public interface OnItemStatusChangeListener {
    
    void itemStatusChanged();

}
