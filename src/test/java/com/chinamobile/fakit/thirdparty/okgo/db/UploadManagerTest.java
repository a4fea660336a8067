package com.chinamobile.fakit.thirdparty.okgo.db;

import static org.junit.Assert.assertEquals;

import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Upload tasks are kept in the upload table; unfinished and finished ones are listed apart
 * per account, and the queue counts only unfinished ones.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    private static Progress task(String tag, int status) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.accountID = "u1";
        progress.extend2 = "13800000000";
        progress.fileName = tag + ".jpg";
        progress.totalSize = 100;
        progress.currentSize = status == Progress.FINISH ? 100 : 40;
        progress.status = status;
        progress.catalogType = 1;
        progress.date = System.currentTimeMillis();
        return progress;
    }

    @Test
    public void uploadTasksAreKeptAndSplitByStatus() {
        OkGo.getInstance().init(RuntimeEnvironment.getApplication());
        UploadManager manager = UploadManager.getInstance();
        manager.replace(task("a", Progress.LOADING));
        manager.replace(task("b", Progress.FINISH));
        manager.replace(task("c", Progress.PAUSE));

        List<Progress> finished = manager.getFinished("u1", "13800000000");
        assertEquals(1, finished.size());
        assertEquals("b.jpg", finished.get(0).fileName);
        assertEquals(2, manager.getAllUploading("u1", "13800000000").size());
        assertEquals(2, manager.getCount("u1", "13800000000"));
        assertEquals(Integer.valueOf(1), manager.get("c").catalogType);
    }
}
