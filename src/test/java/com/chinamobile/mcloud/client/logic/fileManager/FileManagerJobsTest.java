package com.chinamobile.mcloud.client.logic.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.model.FilesSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The cloud-file operations of FileManagerLogic as the file screens call them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {
    static final String ROOT = "00019700101000000001";

    private Context context;
    private IFileManagerLogic logic;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        logic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    /** A folder made, renamed, found by search, listed, then deleted: the list shows each step. */
    @Test
    public void folderMadeRenamedFoundAndDeleted() throws Exception {
        Message made = call(318767107, () -> logic.mkdirNDCatalog(context, ROOT, "docs", 0, AppSession.PHONE, null, null));
        CloudFileInfoModel dir = (CloudFileInfoModel) made.obj;
        assertEquals("docs", dir.getName());

        Message renamed = call(318767111, () -> logic.renameCatalog(context, dir.getFileID(), "docs 2026", ROOT, AppSession.PHONE, false));
        assertEquals("docs 2026", renamed.obj);

        FilesSearch found = (FilesSearch) call(318767122, () -> logic.simpleSearch(context, "2026", 1, 20, AppSession.PHONE, true)).obj;
        assertEquals(dir.getFileID(), found.getCloudFiles().get(0).getFileID());
        assertEquals("[docs 2026]", names(ROOT).toString());

        call(536870933, () -> logic.deleteNDFile(context, new String[] {dir.getFileID()}, new String[0], ROOT, AppSession.PHONE, false, null));
        assertTrue(names(ROOT).isEmpty());
    }

    /** A rename to a name a sibling holds is refused: the screen is told with the parent's id, the names stay. */
    @Test
    public void renameToTakenNameRefused() throws Exception {
        call(318767107, () -> logic.mkdirNDCatalog(context, ROOT, "a", 0, AppSession.PHONE, null, null));
        CloudFileInfoModel b = (CloudFileInfoModel) call(318767107, () -> logic.mkdirNDCatalog(context, ROOT, "b", 0, AppSession.PHONE, null, null)).obj;

        assertEquals(ROOT, call(318767113, () -> logic.renameCatalog(context, b.getFileID(), "a", ROOT, AppSession.PHONE, false)).obj);
        assertEquals("[a, b]", names(ROOT).toString());
    }

    List<String> names(String catalogId) throws Exception {
        FilesCloud files = (FilesCloud) call(318767128, () -> logic.loadCloudFiles(context, catalogId, "", 1, 100, true, AppSession.PHONE, null, 0)).obj;
        List<String> out = new ArrayList<>();
        for (CloudFileInfoModel m : files.getCloudFiles()) {
            out.add(m.getName());
        }
        return out;
    }

    /** Runs the call and waits for the app-wide message it ends with. */
    public static Message call(int what, Runnable r) throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.add(Message.obtain(m));
            }
        };
        MessageCenter.getInstance().addHandler(h);
        try {
            r.run();
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                for (Message m : got) {
                    if (m.what == what) {
                        return m;
                    }
                }
                Thread.sleep(20);
            }
            List<Integer> seen = new ArrayList<>();
            for (Message m : got) {
                seen.add(m.what);
            }
            throw new AssertionError("no message " + what + "; got " + seen);
        } finally {
            MessageCenter.getInstance().removeHandler(h);
        }
    }
}
