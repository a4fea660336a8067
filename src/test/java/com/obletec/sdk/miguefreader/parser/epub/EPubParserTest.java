package com.obletec.sdk.miguefreader.parser.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Reading a local EPUB book's table of contents and first chapter as the local reader does. */
@RunWith(RobolectricTestRunner.class)
public class EPubParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private File writeEpub() throws Exception {
        File file = folder.newFile("book.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\""
                + " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>");
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>试读</dc:title>"
                + "<dc:identifier id=\"id\">book-1</dc:identifier></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/></spine></package>");
        put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/>"
                + "<docTitle><text>试读</text></docTitle><navMap>"
                + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章 春晓</text></navLabel>"
                + "<content src=\"chapter1.xhtml\"/></navPoint></navMap></ncx>");
        put(zip, "OEBPS/chapter1.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>春晓</title></head>\n"
                + "<body>\n<p>春眠不觉晓</p>\n<p>处处闻啼鸟</p>\n</body></html>\n");
        zip.close();
        return file;
    }

    @Test
    public void opensTocAndFirstChapterText() throws Exception {
        MgReadApplicationUtils.initApplication(RuntimeEnvironment.getApplication());
        EPubParser parser = new EPubParser(writeEpub().getPath());

        List<TocEntry> toc = parser.getTocList();
        assertNotNull(toc);
        assertEquals(1, toc.size());
        assertEquals("第一章 春晓", toc.get(0).title);

        parser.parseRandomChapter(toc.get(0));
        assertEquals("春眠不觉晓", parser.readParagraph(0, true).getContent().trim());
    }

    @Test
    public void opensTheChapterWhoseFileNameEndsWithAnothers() throws Exception {
        MgReadApplicationUtils.initApplication(RuntimeEnvironment.getApplication());
        File file = folder.newFile("eleven.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\""
                + " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>");
        put(zip, "content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>试读</dc:title>"
                + "<dc:identifier id=\"id\">book-2</dc:identifier></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c11\" href=\"11.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c11\"/></spine></package>");
        put(zip, "toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/>"
                + "<docTitle><text>试读</text></docTitle><navMap>"
                + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章</text></navLabel>"
                + "<content src=\"1.xhtml\"/></navPoint>"
                + "<navPoint id=\"n11\" playOrder=\"2\"><navLabel><text>第十一章</text></navLabel>"
                + "<content src=\"11.xhtml\"/></navPoint></navMap></ncx>");
        put(zip, "1.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>一</title></head>\n"
                + "<body>\n<p>春眠不觉晓</p>\n</body></html>\n");
        put(zip, "11.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>十一</title></head>\n"
                + "<body>\n<p>处处闻啼鸟</p>\n</body></html>\n");
        zip.close();
        EPubParser parser = new EPubParser(file.getPath());

        // "11.xhtml" ends with "1.xhtml": the eleventh chapter opens on its own text.
        parser.parseRandomChapter(parser.getTocList().get(1));
        assertEquals("处处闻啼鸟", parser.readParagraph(0, true).getContent().trim());
    }
}
