package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.vcard.VCardComposer;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 把本机全部联系人导出为 vCard 文件（导入见 VCardImportThread）；进度与结果通过 VCardExImport.Listener 回调
 */
public class VCardExportThread extends Thread {

    private static final String TAG = "VCardExportThread";

    private Context mContext;
    private Uri mDestUri;
    private VCardExImport.Listener uListener;
    private volatile boolean mCanceled;

    public VCardExportThread(Context context, Uri destUri, VCardExImport.Listener l) {
        mContext = context;
        mDestUri = destUri;
        uListener = l;
    }

    @Override
    public void run() {
        ContentResolver resolver = mContext.getContentResolver();
        List<Long> ids = new ArrayList<Long>();
        Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.DELETED + "=0", null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        int count = 0;
        Writer writer = null;
        try {
            OutputStream os = resolver.openOutputStream(mDestUri);
            if (os == null) {
                throw new java.io.IOException("cannot open " + mDestUri);
            }
            writer = new OutputStreamWriter(os, "UTF-8");
            VCardComposer composer = new VCardComposer(resolver);
            int cur = 0;
            for (Long id : ids) {
                if (mCanceled) {
                    break;
                }
                String card = composer.compose(id);
                if (card != null) {
                    writer.write(card);
                    count++;
                }
                VCardExImport.Listener l = uListener;
                if (l != null) {
                    l.onProgress(++cur, ids.size());
                }
            }
            writer.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, "export vCard failed", e);
            VCardExImport.Listener l = uListener;
            if (l != null) {
                l.onResult(false, count);
            }
            return;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
        VCardExImport.Listener l = uListener;
        if (l != null && !mCanceled) {
            l.onResult(true, count);
        }
    }

    public void setListener(VCardExImport.Listener l) {
        this.uListener = l;
    }

    /** 停止导出 */
    public synchronized void unbind() {
        mCanceled = true;
    }
}
