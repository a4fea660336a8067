package com.obletec.sdk.migureader.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;


import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Local bookmarks of a book, kept on disk while offline, as the reader adds and lists them. */
@RunWith(RobolectricTestRunner.class)
public class BookMarksProcessorTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        // Offline: nothing is sent to the reader server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        UserBookMarksManager.destroyInstance();
    }

    private BookMarksProcessor open(String bookId) {
        BookMarksProcessor processor = UserBookMarksManager.getInstance().getBookMarksProcessor(bookId);
        processor.start(false);
        return processor;
    }

    @Test
    public void addedBookmarkIsListedAgainAfterReopening() {
        BookMarksProcessor processor = open("book-1");
        assertTrue(processor.addBookMark("book-1", "chapter-3", "第三章", 120, "引文"));

        UserBookMarksManager.destroyInstance();
        List<BookMark> marks = open("book-1").getBookMarks();

        assertEquals(1, marks.size());
        BookMark mark = marks.get(0);
        assertEquals("chapter-3", mark.getChapterId());
        assertEquals("第三章", mark.getChapterName());
        assertEquals(120, mark.getPosition());
        assertEquals("引文", mark.getQuote());
    }

    @Test
    public void deletedBookmarkIsNoLongerListed() {
        BookMarksProcessor processor = open("book-2");
        processor.addBookMark("book-2", "chapter-1", "第一章", 10, "甲");
        processor.addBookMark("book-2", "chapter-1", "第一章", 90, "乙");
        BookMark first = processor.getBookMark("chapter-1", 0, 20);
        assertTrue(processor.deleteBookMark("book-2", first));

        UserBookMarksManager.destroyInstance();
        List<BookMark> marks = open("book-2").getBookMarks();
        assertEquals(1, marks.size());
        assertEquals(90, marks.get(0).getPosition());
    }
}
