/*
 * Registers the local ebook reader with the module router under the annotated path. The
 * implemented service methods launch the reader activity for a file path, report a fixed module
 * name and broadcast a refresh event. The remaining members return null or zero, or do nothing.
 */
package com.obletec.sdk.miguefreader.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleEfReaderProvider;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.sdk.miguefreader.LocalBookReader;

import java.io.File;

@Route(path= "/miguefreader/efreader")
public class MiguEfReaderProvider implements IModuleEfReaderProvider {

    @Override
    public void init() {

    }

    @Override
    public void init(Context applicationContext) {

    }


    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public String getModuleName() {
        return "migu_module_local_reader";
    }

    /**
     * The path string becomes a file URI passed as the intent data, and the given activity serves
     * both as the context and as the caller that starts LocalBookReader.
     */
    @Override
    public void startReader(Activity bookShelf, String epubBookReader) {
        Intent intent = new Intent(bookShelf, LocalBookReader.class);
        File file = new File(epubBookReader);
        intent.setData(Uri.fromFile(file));
        bookShelf.startActivity(intent);
    }

    @Override
    public void startReader(Activity bookShelf, String bookName, String bookId, int bookFormatType, String filePath, String bookPath, String f, String w, String s, boolean z) {

    }

    @Override
    public void doRefresh(boolean refresh) {
        // Only a true flag sends anything. The action is the two literals joined, and
        // LocalBroadcastManager delivers it only to receivers registered with it in this app
        // process.
        if (refresh){
            Intent intent = new Intent("AUTHENTICATE_SUCCESS"+"com.ophone.reader.ui");
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public Fragment getContentView(FragmentManager manager, Bundle bundle) {
        return null;
    }


}
