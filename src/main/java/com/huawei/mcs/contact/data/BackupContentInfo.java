package com.huawei.mcs.contact.data;

/** A file made by a contact backup (vCard, photo zip or index), listed in the index file. */
public class BackupContentInfo extends UploadContentInfo {
}
