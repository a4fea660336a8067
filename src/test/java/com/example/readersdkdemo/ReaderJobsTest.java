package com.example.readersdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.Phone;
import com.neusoft.html.LayoutView;
import com.obletec.sdk.miguefreader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Local books opened the way the app opens them: MiGuReader.init at start, MiGuReader.openBook from a preview. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MiGuReader.init(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void txtBookShowsItsTextOnTheFirstPage() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段。春眠不觉晓，处处闻啼鸟。\r\n");
        }
        File book = write("book.txt", text.toString().getBytes("UTF-8"));

        assertEquals("第0段。春眠", firstPageText(book, 6));
    }

    @Test
    public void epubBookShowsItsFirstChapterOnTheFirstPage() throws Exception {
        File book = new File(app.getFilesDir(), "book.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book));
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
                + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章</text></navLabel>"
                + "<content src=\"chapter1.xhtml\"/></navPoint></navMap></ncx>");
        put(zip, "OEBPS/chapter1.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>春晓</title></head>\n"
                + "<body>\n<p>春眠不觉晓</p>\n<p>处处闻啼鸟</p>\n</body></html>\n");
        zip.close();

        assertEquals("春眠不觉晓", firstPageText(book, 5));
    }

    /** A tap on the page's right turns to the next page, which goes on where the first ended (a GBK book). */
    @Test
    public void nextPageGoesOnWhereTheFirstEnded() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("第").append(i).append("回。山中有一座名山。\r\n");
        }
        File book = write("hills.txt", text.toString().getBytes("GBK"));
        Activity reader = open(book).get();
        String first = firstPage(reader, 3).getPartText(0, Integer.MAX_VALUE);
        waitForBar(reader);
        tap(reader, Phone.WIDTH - 20, Phone.HEIGHT / 3f);
        String second = firstPage(reader, 3).getPartText(0, Integer.MAX_VALUE);
        assertTrue(second, text.toString().replace("\r\n", "").startsWith((first + second).replace("\r\n", "")));
    }

    /**
     * The reader bar's next-chapter button turns to the next chapter; the book, left there, reopens
     * there, unless the file no longer has that place.
     */
    @Test
    public void nextChapterButtonTurnsToTheNextChapterWhereTheBookReopens() throws Exception {
        StringBuilder text = new StringBuilder("第一章 春\r\n");
        for (int i = 0; i < 40; i++) {
            text.append("春眠不觉晓，处处闻啼鸟。\r\n");
        }
        text.append("第二章 夏\r\n");
        for (int i = 0; i < 40; i++) {
            text.append("小荷才露尖尖角。\r\n");
        }
        File book = write("seasons.txt", text.toString().getBytes("UTF-8"));
        ActivityController<LocalBookReaderExtend> opened = open(book);
        Activity reader = opened.get();
        firstPage(reader, 3);
        View next = waitForBar(reader);
        tap(reader, Phone.WIDTH / 2f, Phone.HEIGHT / 3f);   // the reader bar opens, its progress panel showing
        Phone.tap(next);
        assertEquals("第二章", firstPage(reader, 3).getPartText(0, 3));

        opened.pause().stop().destroy();   // the user leaves the reader
        opened = open(book);
        assertEquals("第二章", firstPage(opened.get(), 3).getPartText(0, 3));

        opened.pause().stop().destroy();   // a shorter book holds the kept chapter's start, but mid-line: it opens at its start and pages on
        text = new StringBuilder("第一章 春\r\n");
        for (int i = 0; i < 50; i++) {
            text.append("小荷才露尖尖角，早有蜻蜓立上头。\r\n");
        }
        write("seasons.txt", text.toString().getBytes("UTF-8"));
        opened = open(book);
        String start;   // the page first drawn moves to the book's start once its chapters are found
        for (long end = System.currentTimeMillis() + 10000; !(start = firstPage(opened.get(), 3).getPartText(0, 3)).equals("第一章")
                && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("第一章", start);
        waitForBar(opened.get());
        tap(opened.get(), Phone.WIDTH - 20, Phone.HEIGHT / 3f);
        assertEquals("小荷才", firstPage(opened.get(), 3).getPartText(0, 3));

        opened.pause().stop().destroy();   // a shorter book takes the file's place: it opens at its start
        write("seasons.txt", "第一章 春\r\n春眠不觉晓，处处闻啼鸟。\r\n".getBytes("UTF-8"));
        assertEquals("第一章", firstPage(open(book).get(), 3).getPartText(0, 3));
    }

    /** 夜间 in the reader's menu draws the open page's text in the night colour; 日间 in the day colour again. */
    @Test
    public void nightSwitchRecoloursTheOpenPage() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("春眠不觉晓，处处闻啼鸟。\r\n");
        }
        Activity reader = open(write("night.txt", text.toString().getBytes("UTF-8"))).get();
        firstPage(reader, 3);
        int day = textColour();
        waitForBar(reader);
        View screen = reader.getWindow().getDecorView();   // drawn once, as a display draws it (the menu takes taps from then)
        Phone.layOut(screen);
        screen.draw(new Canvas(Bitmap.createBitmap(Phone.WIDTH, Phone.HEIGHT, Bitmap.Config.ARGB_8888)));
        tap(reader, Phone.WIDTH / 2f, Phone.HEIGHT / 3f);   // the reader's menu
        Phone.tap(reader.findViewById(R.id.bottom_day_layout));   // 夜间
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ThemeSettingValues.mTextColors[5].intValue(), textColour());
        Phone.tap(reader.findViewById(R.id.bottom_day_layout));   // 日间
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(day, textColour());
    }

    /** The colour the reader's shown page draws its text in. */
    public static int textColour() {
        PageInfo shown = (PageInfo) PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE).getTag();
        Canvas canvas = new Canvas();
        shown.getPageEntry().draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).paint.getColor();
    }

    private File write(String name, byte[] content) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /** Opens the book through MiGuReader from a screen of the app and reads the start of the first page. */
    private String firstPageText(File book, int length) throws Exception {
        return firstPage(open(book).get(), length).getPartText(0, length);
    }

    private static ActivityController<LocalBookReaderExtend> open(File book) {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        MiGuReader.openBook(preview, book.getPath());
        Intent open = shadowOf(preview).getNextStartedActivity();
        return Robolectric.buildActivity(LocalBookReaderExtend.class, open).setup();
    }

    /** The reader's layout once its first page holds text. */
    private static LayoutView firstPage(Activity reader, int length) throws Exception {
        LayoutView layout = null;
        for (int i = 0; i < 100 && (layout == null || layout.getPartText(0, length).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ContentDisplayView display = find(reader.getWindow().getDecorView());
            layout = display == null ? null : display.getLayoutLibrary();
            Thread.sleep(50);
        }
        assertNotNull(layout);
        return layout;
    }

    /** The reader bar's next-chapter button, built once the first page is drawn (the reader takes taps from then). */
    private static View waitForBar(Activity reader) {
        View next = null;
        for (int i = 0; i < 50 && (next = reader.findViewById(R.id.nextchapter_button)) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return next;
    }

    /** A finger's tap on the page at (x, y). */
    public static void tap(Activity reader, float x, float y) {
        View screen = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
