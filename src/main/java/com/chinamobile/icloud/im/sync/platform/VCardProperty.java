package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of one sync run, split into new, updated and deleted ones.
 */
public class VCardProperty {
    private final List<RawContact> newContacts = new ArrayList<>();
    private final List<RawContact> updateContacts = new ArrayList<>();
    private final List<RawContact> deleteContacts = new ArrayList<>();

    public List<RawContact> getNewContacts() {
        return newContacts;
    }

    public List<RawContact> getUpdateContacts() {
        return updateContacts;
    }

    public List<RawContact> getDeleteContacts() {
        return deleteContacts;
    }
}
