package com.chinamobile.mcloud.client.logic.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesSearch;
import com.chinamobile.mcloud.client.ui.adapter.timeline.TimeLineAdapter;
import com.chinamobile.mcloud.client.ui.store.TimeLineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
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

    /** On the timeline, a tap on the second of the two folders an upload event shows opens that folder. */
    @Test
    public void timelineFolderTappedOpensThatFolder() throws Exception {
        CloudFileInfoModel a = (CloudFileInfoModel) call(318767107, () -> logic.mkdirNDCatalog(context, ROOT, "a", 0, AppSession.PHONE, null, null)).obj;
        CloudFileInfoModel b = (CloudFileInfoModel) call(318767107, () -> logic.mkdirNDCatalog(context, ROOT, "b", 0, AppSession.PHONE, null, null)).obj;
        names(ROOT);   // the folders listed once, so the phone knows them
        EventInfoModel uploaded = new EventInfoModel();   // as the server's answer lists the event
        uploaded.setEventID("e1");
        uploaded.setEventType(1);
        uploaded.setOprTime("20260105093000");
        uploaded.setObjectNum(2);
        uploaded.setSubObjects("<obj>a|2|" + a.getFileID() + "|" + ROOT + "/" + a.getFileID() + "</obj><obj>b|2|" + b.getFileID() + "|" + ROOT + "/" + b.getFileID() + "</obj>");
        TimeLineActivity screen = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.timeline_listview);
        TimeLineAdapter events = (TimeLineAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        events.setEventInfoList(Collections.singletonList(uploaded));
        events.notifyDataSetChanged();   // as the screen shows the events it is sent
        Phone.layOut(list);
        View row = Phone.find(list, "b");
        while (!row.isClickable()) {   // its entry in the event's row
            row = (View) row.getParent();
        }
        View second = row;
        assertEquals(b.getFileID(), ((Object[]) call(GlobalMessageType.CloudStoreMessage.CLOUD_STORE_OPEN_CATALOG, () -> Phone.tap(second)).obj)[0]);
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

    /** A restore from the bin and a delete for good started right after it (both batch tasks) each end with their own message. */
    @Test
    public void restoreAndDeleteStartedTogetherEachEnd() throws Exception {
        String a = AppSession.server.addFile(AppSession.PHONE, ROOT, "a.txt", "a".getBytes());
        String b = AppSession.server.addFile(AppSession.PHONE, ROOT, "b.txt", "b".getBytes());
        call(536870933, () -> logic.deleteNDFile(context, new String[0], new String[] {a, b}, ROOT, AppSession.PHONE, false, null));
        final List<Integer> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.add(m.what);
            }
        };
        MessageCenter.getInstance().addHandler(h);
        try {
            logic.createBatchOprTask(context, null, null, AppSession.PHONE, new String[] {a}, new String[0], "", 318767223);
            logic.createBatchOprTask(context, null, null, AppSession.PHONE, new String[] {b}, new String[0], null, 318767225);
            for (long end = System.currentTimeMillis() + 10000; !(got.contains(1191182343) && got.contains(1191182347))
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
        } finally {
            MessageCenter.getInstance().removeHandler(h);
        }
        assertTrue("restore ended: " + got, got.contains(1191182343));
        assertTrue("delete ended: " + got, got.contains(1191182347));
        assertEquals("[a.txt]", names(ROOT).toString());
    }
}
