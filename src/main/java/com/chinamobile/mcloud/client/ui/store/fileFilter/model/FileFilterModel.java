/*
 * Wraps a local File as a FileModel and tags it with an int type. The VIEW_TYPE_ constants give
 * the values 1 to 4 that callers can store in that public field.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.model;

import com.chinamobile.mcloud.client.logic.model.FileModel;

import java.io.File;
import java.io.Serializable;

public class FileFilterModel extends FileModel implements Serializable {
    public static final int VIEW_TYPE_RECENTLY = 1;
    public static final int VIEW_TYPE_ALL = 2;
    public static final int VIEW_TYPE_FLODER = 3;
    public static final int VIEW_TYPE_FILE = 4;
    public int type;
    public FileFilterModel(File f, int type) {
        super(f);
        this.type = type;
    }
}
