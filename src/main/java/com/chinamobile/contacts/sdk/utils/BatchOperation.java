package com.chinamobile.contacts.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录写操作的批量提交
 */
public class BatchOperation {

    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    public BatchOperation(Context context, ContentResolver resolver) {
        this.resolver = resolver;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    /** 提交并返回各操作产生的 Uri */
    public List<Uri> execute() throws Exception {
        List<Uri> uris = new ArrayList<Uri>();
        if (operations.isEmpty()) return uris;
        try {
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            for (ContentProviderResult result : results) {
                if (result.uri != null) uris.add(result.uri);
            }
        } finally {
            operations.clear();
        }
        return uris;
    }
}
