package com.obletec.sdk.miguefreader.parser.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.compose.ParagraphEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Reading a local TXT book the way the local reader's page provider reads it. */
@RunWith(RobolectricTestRunner.class)
public class TxtParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
    }

    private File write(String name, String text, String encoding) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(encoding));
        out.close();
        return file;
    }

    @Test
    public void readsParagraphsInOrderAndFindsChapters() throws Exception {
        File book = write("book.txt", "第一章 开端\n春眠不觉晓\n第二章 续篇\n处处闻啼鸟\n", "UTF-8");
        TxtParser parser = new TxtParser(app, book.getPath());

        ParagraphEntry first = parser.readParagraph(0, true);
        assertEquals("第一章 开端\n", first.getContent());
        ParagraphEntry second = parser.readParagraph(first.byteOffset() + first.byteLength(), true);
        assertEquals("春眠不觉晓\n", second.getContent());
        // Reading back from the second paragraph gives the first again.
        assertEquals("第一章 开端\n", parser.readParagraph(second.byteOffset(), false).getContent());

        List<TocEntry> toc = parser.getTocList();
        assertNotNull(toc);
        assertEquals(2, toc.size());
        assertEquals("第二章 续篇", toc.get(1).title);
    }

    @Test
    public void endOfBookGivesNoParagraph() throws Exception {
        File book = write("short.txt", "只有一行\n", "UTF-8");
        TxtParser parser = new TxtParser(app, book.getPath());
        ParagraphEntry only = parser.readParagraph(0, true);
        assertNull(parser.readParagraph(only.byteOffset() + only.byteLength(), true));
    }
}
