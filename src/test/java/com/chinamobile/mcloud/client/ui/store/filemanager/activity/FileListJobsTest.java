package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;

/** The personal cloud's file list screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {
    static final String ROOT = "00019700101000000001";

    /** The list shows the drive's root; a tap on a folder opens it in place. */
    @Test
    public void rootListedAndFolderOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
        CloudFileInfoModel album = (CloudFileInfoModel) call(318767107,
                () -> logic.mkdirNDCatalog(context, ROOT, "album", 0, AppSession.PHONE, null, null)).obj;
        call(318767107, () -> logic.mkdirNDCatalog(context, album.getFileID(), "2026", 0, AppSession.PHONE, null, null));

        AllFileManagerActivity screen = Robolectric.buildActivity(AllFileManagerActivity.class,
                new Intent(context, AllFileManagerActivity.class).putExtra(AllFileManagerActivity.IS_HIERARCHY_FOLDER, true)).setup().get();
        assertTrue(shown(screen, "album").contains("album"));

        ListView list = screen.mPullRefreshListView;
        int row = 0;   // the adapter's first entry, "new folder", has no row of its own
        while (!"album".equals(screen.mListAdapter.getBaseLists().get(row + 1).getName())) {
            row++;
        }
        screen.onItemClick(list, null, list.getHeaderViewsCount() + row, 0);
        assertEquals("[2026]", shown(screen, "2026").toString());
    }

    /** The names in the screen's list once it holds the one awaited. */
    static List<String> shown(AbsFileManagerBaseActivity<?> screen, String awaited) throws Exception {
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !names.contains(awaited); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            names.clear();
            for (CloudFileInfoModel m : screen.mListAdapter.getBaseLists()) {
                if (!m.isCreateNewFolderItem()) {   // the list's first row, "new folder", is no file
                    names.add(m.getName());
                }
            }
        }
        return names;
    }
}
