/*
 * Sectioned-list entry with a checked flag.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PhotoSection extends SectionEntity<String> {
    public boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public PhotoSection setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public PhotoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * With T bound to String, this calls SectionEntity's item constructor, so the string becomes
     * the entry's data rather than a header.
     */
    public PhotoSection( String header) {
        super( header);
    }
}
