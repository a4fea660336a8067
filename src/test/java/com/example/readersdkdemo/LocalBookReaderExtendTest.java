package com.example.readersdkdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.html.LayoutView;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.migureader.ui.ContentDisplayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalBookReaderExtendTest {

    /** Opening a downloaded TXT book lays out its first paragraphs on the first page. */
    @Test
    public void openTxtBookLaysOutFirstPage() throws Exception {
        // what MiGuReader.init (through MgReadSDK) sets up for the reader
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtil.initApplication(app);
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File book = new File(app.getFilesDir(), "book.txt");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段。春眠不觉晓，处处闻啼鸟。\r\n");
        }
        FileOutputStream out = new FileOutputStream(book);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();

        // the intent MiGuReader.openBook(activity, path) starts
        Intent open = new Intent(app, LocalBookReaderExtend.class);
        open.setData(Uri.fromFile(book));
        open.putExtra("entry_from", -1);
        Activity reader = Robolectric.buildActivity(LocalBookReaderExtend.class, open).setup().get();

        LayoutView layout = null;
        for (int i = 0; i < 100 && (layout == null || layout.getPartText(0, 6).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ContentDisplayView display = find(reader.getWindow().getDecorView());
            layout = display == null ? null : display.getLayoutLibrary();
            Thread.sleep(50);
        }
        assertNotNull(layout);
        assertEquals("第0段。春眠", layout.getPartText(0, 6));
    }

    private static ContentDisplayView find(View view) {
        if (view instanceof ContentDisplayView) {
            return (ContentDisplayView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ContentDisplayView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
