package com.chinamobile.mcloud.client.ui.logo;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.menu.Constant;
import com.chinamobile.mcloud.client.ui.menu.widget.bottomtab.BottomTabIndicator;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.cmcc.aoe.AoeService;
import com.networkbench.agent.impl.NBSAppAgent;

import cloudstub.AnalyticsServer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app run from its launcher intent, as a phone starts it, with the cloud stand-in
 * on 127.0.0.1. Each screen it moves to is resolved through the manifest (the actions the code
 * sends) and printed with the text it shows. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = {StartJobsTest.ShadowSyncStatus.class, StartJobsTest.ShadowLocalActivities.class})
public class StartJobsTest {
    /**
     * The activities that the main screen embeds as its tabs (an ActivityGroup's
     * LocalActivityManager): Robolectric's ActivityThread can't launch them on SDK 35, so they are
     * created here as the manager does, children of their group, their windows left to the group.
     */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivities {
        private final Map<String, Activity> started = new HashMap<>();
        @RealObject
        private LocalActivityManager real;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            Activity child = started.get(id);
            if (child == null) {
                try {
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                    ReflectionHelpers.setField(controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                    child = controller.create().start().postCreate(null).resume().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                started.put(id, child);
            }
            return child.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }

    /** Android's sync manager, which Robolectric keeps without status listeners: the app's listener is taken. */
    @Implements(ContentResolver.class)
    public static class ShadowSyncStatus extends ShadowContentResolver {
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return callback;
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // an implicit intent that no manifest entry serves fails as on a phone
        shadowOf(app).checkActivities(true);
        // the storage and phone-state prompts of the splash, answered "allow"
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // a phone with free storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the contacts push engine (AOE) reaches the operator's push servers, which are not here
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AoeService.class));
    }

    /** Nobody logged in: the splash shows the privacy protocol; once it is agreed, the login screen. */
    @Test
    public void launcherWithNobodyLoggedInOpensLogin() throws Exception {
        AppSession.start(app);
        // the marketing server (splash adverts) is the stand-in too; the login reply sets it otherwise
        McsConfig.setString(McsConfig.INFO_MARKET_URL, AppSession.server.getUrl());
        // a fresh install: the protocol is not agreed yet
        ConfigUtil.LocalConfigUtil.putInt(app, "first_show_user_protocol_update_version", 0);
        Activity splash = launch();
        assertTrue(splash instanceof LogoActivity);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy protocol", protocol);
        print("protocol", protocol.getWindow().getDecorView());
        Phone.tap(protocol.findViewById(R.id.btn_confirm));
        Activity next = follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
    }

    /** Logged in: the splash goes on to the main screen, whose tabs each show their page. */
    @Test
    public void launcherWhenLoggedInOpensMainScreenWithItsTabs() throws Exception {
        AppSession.login(app);
        Activity splash = launch();
        assertTrue(splash instanceof LogoActivity);
        Activity next = follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof MenuActivity);
        MenuActivity menu = (MenuActivity) next;
        BottomTabIndicator.TabName[] tabs = {BottomTabIndicator.TabName.CLOUD_DISK, BottomTabIndicator.TabName.FILE,
                BottomTabIndicator.TabName.DISCOVER, BottomTabIndicator.TabName.MY_CENTER};
        int[] pages = {Constant.Page.CLOUD, Constant.Page.FILE, Constant.Page.DISCOVER, Constant.Page.MY};
        for (int i = 0; i < tabs.length; i++) {
            ViewGroup bar = menu.findViewById(R.id.bottom_tab_row);   // the bottom bar holds the drive and my-centre tabs
            if (i % 3 == 0) Phone.tap(bar.getChildAt(i == 0 ? 0 : 2)); else menu.onTabClick(tabs[i]);
            idle(300);
            assertEquals(pages[i], menu.getmCurrentTab());
            assertEquals(pages[i], menu.getmViewPager().getCurrentItem());
            String shown = print("tab " + tabs[i], menu.getWindow().getDecorView());
            assertTrue(shown, tabs[i] != BottomTabIndicator.TabName.MY_CENTER || shown.contains("138****8000"));
        }
    }

    /** The main screen's "+" opens its panel with the uploads it offers; "upload pictures" opens the picture picker. */
    @Test
    public void plusPanelOffersUploadsAndOpensThePicturePicker() throws Exception {
        AppSession.login(app);
        Activity menu = start(new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity"));
        for (int i = 0; i < 100 && !shown(Phone.find(menu.getWindow().getDecorView(), app.getString(R.string.app_tip_upload_here))); i++) {
            idle(100);   // the screen settles: a first sign-in's upload tip comes up, which "+" then hides
        }
        Phone.tap(((ViewGroup) menu.findViewById(R.id.bottom_tab_row)).getChildAt(1));   // the "+" between the two tabs
        idle(600);
        View panel = menu.findViewById(R.id.operation_item_container);
        assertEquals("上传图片 | 上传视频 | 备份手机相册", print("plus", panel));
        Phone.tap(texts(panel).get(0));
        idle(600);
        assertEquals(CloudUploadLocMediaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link or push that opens the main screen on the discovery tab (NavEntrUtil 2023) shows the server's columns there. */
    @Test
    public void mainScreenOpenedOnDiscoveryShowsItsColumns() throws Exception {
        AppSession.login(app);
        AppSession.server.addDiscoveryColumn("1", "推荐", "1", AppSession.server.getUrl("pages/recommend"));
        AppSession.server.addDiscoveryColumn("7", "读书", "1", AppSession.server.getUrl("pages/books"));
        MenuActivity menu = (MenuActivity) start(new Intent(app, MenuActivity.class).putExtra("extra_open_discover_page", true));
        assertEquals(Constant.Page.DISCOVER, menu.getmCurrentTab());
        View page = menu.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; texts(page).stream().noneMatch(t -> "读书".contentEquals(t.getText()))
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(100);
        }
        String shown = print("tab DISCOVER", page);
        assertTrue(shown, shown.contains("推荐 | 读书"));
    }

    /** The guide after the first login (the action the first-run screen sends) goes on to the main screen. */
    @Test
    public void firstLoginGuideGoesOnToMainScreen() throws Exception {
        AppSession.login(app);
        Activity guide = start(new Intent("com.chinamobile.mcloudaging.client.ui.logo.FirstLoginHelpActivity").putExtra("first_login", true));
        assertTrue(guide instanceof FirstLoginHelpActivity);
        Phone.tap(guide.findViewById(R.id.tv_not_now));
        assertEquals("com.chinamobile.mcloudaging.client.ui.menuactivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** The application's start runs its launch tasks; one starts the performance agent. */
    @Test
    public void appStartStartsThePerformanceAgent() throws Exception {
        for (int i = 0; i < 100 && !NBSAppAgent.isStarted(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(NBSAppAgent.isStarted());
    }

    /**
     * The main screen's delayed start initialises the analytics SDK, which sends the logon event.
     * Named to run first: the SDK reads its settings once per process.
     */
    @Test
    public void analyticsLogonEventIsSentFromTheMainScreenStart() throws Exception {
        AnalyticsServer analytics = AnalyticsServer.start();
        try {
            app.getSharedPreferences("WTConfig", Context.MODE_PRIVATE).edit()
                    .putString("wt_dc_url", analytics.getUrl() + "v2/").putString("wt_dc_dcsid", "dcs1")
                    .putString("wt_dc_send_interval_millis", "100").commit();
            AppSession.login(app);
            Activity next = follow(launch(), 15000);
            assertTrue(String.valueOf(next), next instanceof MenuActivity);
            for (long end = System.currentTimeMillis() + 20000; analytics.getEvents().isEmpty() && System.currentTimeMillis() < end; ) {
                idle(100);
                Thread.sleep(10);
            }
            assertTrue(String.valueOf(analytics.getEvents()), String.valueOf(analytics.getEvents()).contains("/Logon"));
        } finally {
            analytics.stop();
        }
    }

    /** The launcher intent of the package, resolved and started as the home screen does. */
    private Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher activity in the manifest", launch);
        return start(launch);
    }

    private Activity start(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            name = info.activityInfo.name;
        }
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            idle(100);
            print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app (its clock and its server calls) until it starts the next screen. */
    private Activity follow(Activity from, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("-> " + (next.getAction() != null ? next.getAction() : next.getComponent()));
                return start(next);
            }
            idle(100);
            Thread.sleep(10);
        }
        print("still " + from.getClass().getSimpleName(), from.getWindow().getDecorView());
        return from;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static boolean shown(View v) {
        return v != null && v.isShown();
    }

    private static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // of a pager's pages, only the one scrolled into view
                if (!(g instanceof ViewPager) || child.getLeft() == g.getScrollX()) {
                    collect(child, out);
                }
            }
        }
    }

    /** Prints the text of the views that are on screen. */
    private static String print(String screen, View root) {
        Set<String> seen = new LinkedHashSet<>();
        for (TextView v : texts(root)) {
            CharSequence text = v.getText().length() > 0 ? v.getText() : v.getHint();
            seen.add(text.toString().replace('\n', ' ').trim());
        }
        String shown = String.join(" | ", seen);
        System.out.println("[" + screen + "] " + shown);
        return shown;
    }

    /** The device's media store: one camera photo, each column read by its name. */
    public static class CameraPhoto extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg");
            file.getParentFile().mkdirs();
            try {
                Files.write(file.toPath(), new byte[]{1, 2, 3});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Map<String, Object> photo = new HashMap<>();
            photo.put("_data", file.getPath());
            photo.put("_display_name", "IMG_1.jpg");
            photo.put("mime_type", "image/jpeg");
            photo.put("bucket_id", "1");
            photo.put("bucket_display_name", "Camera");
            photo.put("_size", 3);
            photo.put("date_modified", System.currentTimeMillis() / 1000);
            photo.put("date_added", System.currentTimeMillis() / 1000);
            photo.put("media_type", 1);
            String[] columns = projection != null ? projection : photo.keySet().toArray(new String[0]);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String name = columns[i].replaceAll("(?i).* as ", "").trim();   // "COUNT(*) AS count"
                columns[i] = name;
                row[i] = photo.containsKey(name) ? photo.get(name) : 1;
            }
            MatrixCursor rows = new MatrixCursor(columns);
            rows.addRow(row);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The album pages' upload opens the phone's pictures with the upload filter heading the list. */
    @Test
    public void picturePickerShowsTheUploadFilterAboveThePictures() throws Exception {
        Robolectric.setupContentProvider(CameraPhoto.class, "media");
        AppSession.login(app);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        CloudUploadLocMediaActivity.start(album);   // as the album pages start it
        Activity picker = start(shadowOf(album).getNextStartedActivity());
        View filter = null;
        for (int i = 0; i < 100 && !shown(filter); i++) {
            idle(100);   // the phone's pictures are read off the main thread, then the list is filled
            Thread.sleep(10);
            filter = picker.findViewById(R.id.st_upload_filter);
        }
        print("picker", picker.getWindow().getDecorView());
        assertTrue("the upload filter heads the list", shown(filter));
    }

    /** The splash a push opens (NewLogoActivity), left with back before its delay ends: no screen opens after it. */
    @Test
    public void pushSplashLeftWithBackOpensNothingLater() throws Exception {
        AppSession.login(app);
        ActivityController<NewLogoActivity> splash = Robolectric.buildActivity(NewLogoActivity.class,
                new Intent(app, NewLogoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();   // as MsgPushUtil sends it
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idle(2500);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The splash's permission note, still open when the user comes back having allowed storage in the settings, lists only the phone-state permission. */
    @Test
    public void permissionNoteOnReturnListsOnlyWhatIsStillMissing() throws Exception {
        AppSession.login(app);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        com.chinamobile.mcloud.client.module.preference.Preferences.getInstance(app).putPermissionDialogLastShowTime(0);   // not asked in the last two days
        ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle(100);
        Dialog note = ReflectionHelpers.getField(splash.get(), "requestMutiPermissonDialog");
        assertTrue(shown(note.findViewById(R.id.il_storage)) && shown(note.findViewById(R.id.il_phone_state)));
        splash.pause().stop();   // off to the phone's settings, where storage is allowed
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.restart().start().resume();
        idle(200);
        assertEquals(false, shown(note.findViewById(R.id.il_storage)));
        assertTrue(shown(note.findViewById(R.id.il_phone_state)));
    }
}
