package com.chinamobile.mcloud.client.ui.search;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.localsearch.LocalFileSearchEngine;
import com.chinamobile.mcloud.client.localsearch.SearchTask;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.start.tasks.launch.PreLoadingTask;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cloudstub.CloudServer;

/** A file in the cloud is found by a search from a folder's search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Test
    public void fileInFolderIsFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "Report2024.pdf", new byte[] {1, 2, 3});
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "holiday.jpg", new byte[] {4});
        // the app's step after a login, which hands the kit the account and token for its session
        TaskDispatcher.getInstance().executeTask(new PreLoadingTask());
        for (int i = 0; i < 500 && FamilyAlbumCore.getInstance().getSessionManager().getSession() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it
        task.topActivity = new ComponentName(app, SearchPersonalActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent intent = new Intent(app, SearchPersonalActivity.class)
                .putExtra(SearchPersonalActivity.SEARCH_PATH, CloudServer.ROOT_ID).putExtra(SearchPersonalActivity.SEARCH_TYPE, 0);
        SearchPersonalActivity screen = Robolectric.buildActivity(SearchPersonalActivity.class, intent).setup().get();
        EditText keyword = screen.findViewById(R.id.et_keyword);
        keyword.setText("report");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Field adapter = SearchPersonalActivity.class.getDeclaredField("searchResultAdapter");
        adapter.setAccessible(true);
        List<PersonalFileContent> found = ((PersonalSearchResultAdapter) adapter.get(screen)).getDatas();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, found.size());
        assertEquals("Report2024.pdf", found.get(0).getContName());
        Field results = SearchPersonalActivity.class.getDeclaredField("rvResult");   // the row as the list shows it
        results.setAccessible(true);
        RecyclerView list = (RecyclerView) results.get(screen);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals("Report2024.pdf", ((TextView) list.findViewById(R.id.tv_file_name)).getText().toString());
    }

    /** A searched keyword deleted from the history, the only one there, is gone when the search screen opens again. */
    @Test
    public void deletedOnlyKeywordStaysDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it
        task.topActivity = new ComponentName(app, SearchPersonalActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        AppSession.login(app);
        Intent intent = new Intent(app, SearchPersonalActivity.class)
                .putExtra(SearchPersonalActivity.SEARCH_PATH, CloudServer.ROOT_ID).putExtra(SearchPersonalActivity.SEARCH_TYPE, 0);
        org.robolectric.android.controller.ActivityController<SearchPersonalActivity> first = Robolectric.buildActivity(SearchPersonalActivity.class, intent).setup();
        EditText keyword = first.get().findViewById(R.id.et_keyword);
        keyword.setText("report");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        first.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<SearchPersonalActivity> second = Robolectric.buildActivity(SearchPersonalActivity.class, intent).setup();
        View history = second.get().findViewById(R.id.fl_search_history);
        Phone.layOut(history);
        TextView chip = Phone.find(history, "report");
        chip.performLongClick();   // a long press shows the chip's delete button
        Phone.tap(((View) chip.getParent()).findViewById(R.id.iv_delete));
        second.pause().stop().destroy();
        SearchPersonalActivity third = Robolectric.buildActivity(SearchPersonalActivity.class, intent).setup().get();
        Phone.layOut(third.findViewById(R.id.fl_search_history));
        assertEquals(null, Phone.find(third.findViewById(R.id.fl_search_history), "report"));
    }

    /** The phone's document search reports its end only after it has found a document three folders down. */
    @Test
    public void localDocumentSearchEndsAfterItsFinds() throws Exception {
        File deep = new File(android.os.Environment.getExternalStorageDirectory(), "a/b/c");
        assertEquals(true, deep.mkdirs() && new File(deep, "notes.txt").createNewFile());
        List<String> found = new ArrayList<>();
        List<String> atFinish = new ArrayList<>();
        new SearchTask(new LocalFileSearchEngine.SearchEngineCallback() {
            public void onFind(FileModel item) { found.add(item.getFileName()); }
            public void onFinish() { atFinish.add(String.valueOf(found)); }
            public void onSearchDirectory(File file) { }
        }).taskStart();
        for (int i = 0; i < 500 && atFinish.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("[notes.txt]"), atFinish);
    }
}
