package cn.evledex.calendar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.app.calsquare.CalendarSquareManager;
import cn.evledex.calendar.R;
import cn.evledex.calendar.database.dao.CLabelDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;
import cn.evledex.calendar.sync.SyncService;
import cn.evledex.calendar.util.SyncSettingsUtils;
import cn.evledex.calendar.ui.AddScheduleActivity;
import cn.evledex.calendar.ui.CalMainActivity;
import cn.evledex.calendar.ui.LabelManageActivity;
import cn.evledex.calendar.ui.ScheduleDetailActivity;
import cn.evledex.calendar.ui.ScheduleShareDetailActivity;
import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.database.DaoManagerFactory;

import com.chinamobile.mcloud.client.Phone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Calendar jobs that ask the calendar server: a stand-in on 127.0.0.1 answers each function. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSDKTest {

    private HttpServer server;
    private final List<String> queries = new ArrayList<String>();
    /** the body the app last sent for each calendar function */
    private final Map<String, String> bodies = new HashMap<String, String>();
    /** the stand-in's answer for each calendar function */
    private final Map<String, String> answers = new HashMap<String, String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                queries.add(query);
                // the token login answers under "login"; the calendar functions need the session
                boolean login = exchange.getRequestURI().getPath().equals("/Login/CalendarLogin.ashx");
                String func = login ? "login" : query.replaceAll("^func=calendar:([A-Za-z]+).*", "$1");
                bodies.put(func, new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                byte[] body = (login || query.contains("sid=sid-1") ? answers.get(func)
                        : "{\"code\":\"FA_INVALID_SESSION\",\"summary\":\"invalid session\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private CalendarSDK signIn() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK sdk = CalendarSDK.getInstance(app);
        sdk.initCalendarPE();
        sdk.setSessionCredentials("13800000000", "rmkey", "sid-1", "1");
        // the server address the session points at (saved at login) is this machine's stand-in
        AccountPreferences prefs = AccountPreferences.getInstance(app);
        prefs.saveString(AccountPreferences.SVRINFOURL, "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/s");
        prefs.init();
        return sdk;
    }

    /** Token sign-in at the api_root_url server keeps the session; a refused token is reported with its code. */
    @Test
    public void signsInWithTokenAndReportsRefusal() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("api_root_url", "http://127.0.0.1:" + server.getAddress().getPort());
        CalendarSDK sdk = CalendarSDK.getInstance(app);
        sdk.initCalendarCY();
        AccountPreferences prefs = AccountPreferences.getInstance(app);
        answers.put("login", "{\"code\":\"S_OK\",\"var\":{\"sid\":\"sid-1\",\"svrInfoURL\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/calendar/s\"}}");
        assertEquals("sid-1", userLoginAuth(sdk, "tok-1"));
        assertEquals("loginName=13800000000&token=tok-1&isRedirect=0", queries.get(0));
        assertTrue(prefs.isLogin());
        assertEquals("sid-1", prefs.getString("ssoid", ""));

        answers.put("login", "{\"code\":\"FA_INVALID_TOKEN\",\"summary\":\"token expired\"}");
        assertEquals("error FA_INVALID_TOKEN", userLoginAuth(sdk, "tok-2"));
        assertFalse(prefs.isLogin());
        assertEquals("", AccountPreferences.ssoid);   // later calendar requests no longer send the refused session
    }

    private String userLoginAuth(CalendarSDK sdk, String token) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] result = {null};
        sdk.userLoginAuth("13800000000", token, new CalendarSDK.UserLoginAuthListener() {
            @Override
            public void onAuthSuccess(UserLoginAuthResponse response) {
                result[0] = response.realSid;
                done.countDown();
            }

            @Override
            public void onAuthError(String code, String errormsg) {
                result[0] = "error " + code;
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    /** The calendar's "more, sync now" syncs through the service it binds: the labels, the schedule saved before it (in the default calendar), then the server's new schedule by token, which the day's list then shows. */
    @Test
    public void syncNowPullsServerScheduleIntoTheCalendar() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AccountPreferences.getInstance(app).removeCache();   // no refused sign-in of an earlier test kept (one JVM, one settings file)
        CalendarSDK.getInstance(app).initCalendarPE();
        DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class).deleteLabelRecord("13800000000");   // nor its calendars (one database): a first sign-in
        signIn();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        answers.put("getLabels", "{\"code\":\"S_OK\",\"var\":{\"userLabels\":["
                + "{\"seqNo\":\"10\",\"labelName\":\"日历\",\"color\":\"#43A047\"},"
                + "{\"seqNo\":\"1001\",\"labelName\":\"工作\",\"color\":\"#1E88E5\"}]}}");
        answers.put("addCalendar", "{\"code\":\"S_OK\",\"var\":{\"seqNo\":\"5002\"}}");
        answers.put("getUpdateCalendars", "{\"code\":\"S_OK\",\"var\":{\"syncToken\":\"t1\",\"isHasNextPage\":0,"
                + "\"updateCalendars\":[{\"gid\":\"g1\"},{\"gid\":\"g2\"}]}}");
        answers.put("syncMultigetCalendars", "{\"code\":\"S_OK\",\"var\":[{\"gid\":\"g1\",\"seqNo\":\"5001\","
                + "\"labelSeqNo\":\"1001\",\"title\":\"周会\",\"dtStart\":\"" + today + "T100000\",\"dtEnd\":\"" + today + "T110000\"},"
                + "{\"gid\":\"g2\",\"seqNo\":\"5003\",\"labelSeqNo\":\"1001\",\"title\":\"复查血压\",\"dtStart\":\"" + today + "T003500\",\"dtEnd\":\"" + today + "T004500\"}]}");
        // the system's binding of SyncService: Robolectric hands the calendar the service's own binder
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), service.onBind(null));
        CalMainActivity calendar = Robolectric.buildActivity(CalMainActivity.class, new Intent(app, CalMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();   // the editor's messages show while the app is on top
        task.topActivity = new ComponentName(app, AddScheduleActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Phone.tap(calendar.findViewById(R.id.cx_create_schedule));   // a schedule saved before the first sync
        AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.cx_sche_title)).setText("体检");
        Thread.sleep(350);   // past the editor's double-click guard
        Phone.tap(add.findViewById(R.id.cx_title_btn_right));
        Phone.tap(calendar.findViewById(R.id.cx_btn_more));
        Phone.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cx_sync));
        for (int i = 0; i < 100 && !dayList(calendar).contains("周会"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(dayList(calendar).toString(), dayList(calendar).contains("周会"));
        // 复查血压, stored after 周会, lists first by its start (体检, started in the editor an hour after now, can't start before 01:00)
        assertEquals(dayList(calendar).toString(), 0, dayList(calendar).indexOf("复查血压"));
        Map<String, String> seqNos = new HashMap<String, String>();   // each schedule's number on the server
        long checkup = 0;   // when 体检 starts: made after 23:00, the editor starts it the next day, off today's list
        long modified = -1;   // 周会's modify time, as the app keeps it
        for (VEvent event : DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class).queryEventList("13800000000")) {
            seqNos.put(event.getTitle(), event.getSeq_no());
            checkup = "体检".equals(event.getTitle()) ? event.getDtstart() : checkup;
            modified = "周会".equals(event.getTitle()) ? event.getModifyTime() : modified;
        }
        assertEquals("5001", seqNos.get("周会"));
        assertEquals("5002", seqNos.get("体检"));   // uploaded
        // the next run asks only for what changed after this page
        assertEquals("t1", SyncSettingsUtils.getSyncTimestamp());

        // 周会 opened from the day's list and deleted through the confirm dialog's 确定 (the first one shown) leaves the list;
        // the delete's own sync (3 s after the last) asks the server to delete it, with its modify time and notify flag
        answers.put("getUpdateCalendars", "{\"code\":\"S_OK\",\"var\":{\"syncToken\":\"t2\",\"isHasNextPage\":0,\"updateCalendars\":[]}}");
        answers.put("syncNewDelCalendar", "{\"code\":\"S_OK\"}");
        answers.put("delCalendar", "{\"code\":\"S_OK\"}");
        Phone.layOut(calendar.findViewById(R.id.event_pager));
        View row = Phone.find(calendar.findViewById(R.id.event_pager), "周会");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Phone.tap(row);
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Thread.sleep(3000);
        Phone.tap(detail.findViewById(R.id.cx_btn_del));
        Phone.tap(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        for (int i = 0; i < 100 && dayList(calendar).contains("周会"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(today.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(checkup))) ? "[复查血压, 体检]" : "[复查血压]", dayList(calendar).toString());
        for (int i = 0; i < 100 && !bodies.containsKey("delCalendar"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(bodies.get("delCalendar"), bodies.get("delCalendar").endsWith("<int name=\"isNotify\">1</int><string name=\"modifyTime\">"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(modified)) + "</string></object>"));
    }

    /** The first view under v that a user sees showing the text (Phone.find also finds hidden ones). */
    private static View shown(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shown(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** The titles of the selected day's schedules, as the event pager's page of the day lists them. */
    private static List<String> dayList(CalMainActivity calendar) {
        ViewGroup pager = (ViewGroup) calendar.findViewById(R.id.event_pager);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.cx_list);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                View row = list.getAdapter().getView(j, null, list);
                shown.add(((TextView) row.findViewById(R.id.cx_sche_title)).getText().toString());
            }
        }
        return shown;
    }

    /** The unread count of shared-schedule messages of the session. */
    @Test
    public void queriesUnreadMessageCountOfTheSession() {
        CalendarSDK sdk = signIn();
        AccountPreferences prefs = AccountPreferences.getInstance(RuntimeEnvironment.getApplication());
        answers.put("getMessageCount", "{\"code\":\"S_OK\",\"var\":{\"count\":3}}");
        final int[] count = {-1};
        final String[] failure = {null};
        CalendarController.MessageCountCallback callback = new CalendarController.MessageCountCallback() {
            @Override
            public void onSuccess(int c) {
                count[0] = c;
            }

            @Override
            public void onFail(String code, String errorMsg) {
                failure[0] = code;
            }
        };
        sdk.queryMessageCount(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(3, count[0]);
        assertTrue(queries.get(0), queries.get(0).startsWith("func=calendar:getMessageCount"));

        prefs.saveString("ssoid", "expired");
        prefs.init();
        sdk.queryMessageCount(callback);
        ShadowLooper.idleMainLooper();
        assertEquals("FA_INVALID_SESSION", failure[0]);
    }

    /** An invitation opened from the message list and accepted: the server is told which one, the sender is looked up and then put on the white list from the screen. */
    @Test
    public void invitationAcceptedNamesItToTheServer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        signIn();
        answers.put("getMessageById", "{\"code\":\"S_OK\",\"var\":{\"type\":1,\"calendar\":{\"seqno\":\"7001\",\"title\":\"评审会\","
                + "\"startDate\":\"2027-01-05\",\"startTime\":\"0900\",\"endDate\":\"2027-01-05\",\"endTime\":\"1000\",\"status\":0,\"uin\":\"13900000000\"}}}");
        answers.put("getBlackWhiteItem", "{\"code\":\"S_OK\"}");
        answers.put("updateInviteStatus", "{\"code\":\"S_OK\"}");
        MessageListResponse.MessageVar message = new MessageListResponse.MessageVar();   // the list's row, as its tap sends it
        message.seqno = "9001";
        message.type = 1;
        message.message = "13900000000 邀请您参加评审会";
        message.createTime = "2027-01-02 08:00:00";
        ScheduleShareDetailActivity detail = Robolectric.buildActivity(ScheduleShareDetailActivity.class,
                new Intent(app, ScheduleShareDetailActivity.class).putExtra("MessageVar", message)).setup().get();
        for (int i = 0; i < 100 && !detail.findViewById(R.id.cx_btn_accept).isShown(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(null, shown(detail.getWindow().getDecorView(), "加载失败"));   // not answered yet: 接受 | 拒绝 only
        Thread.sleep(350);   // past the screen's double-click guard
        Phone.tap(detail.findViewById(R.id.cx_btn_accept));
        for (int i = 0; i < 100 && !detail.findViewById(R.id.cx_share_detail_layout).isShown(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(bodies.get("updateInviteStatus"), bodies.get("updateInviteStatus").contains("<int name=\"seqNos\">7001</int>"));
        assertTrue(bodies.get("getBlackWhiteItem"), bodies.get("getBlackWhiteItem").contains("13900000000"));

        // accepted: the bar under it offers 加入白名单 for the sender, confirmed by 添加
        answers.put("addBlackWhiteItem", "{\"code\":\"S_OK\"}");
        Thread.sleep(350);
        Phone.tap(shown(detail.getWindow().getDecorView(), "加入白名单"));
        Phone.tap(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加"));
        for (int i = 0; i < 100 && shown(detail.getWindow().getDecorView(), "已加入白名单") == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(bodies.get("addBlackWhiteItem"), bodies.get("addBlackWhiteItem").contains("<string name=\"uin\">13900000000</string>"));
        assertTrue(shown(detail.getWindow().getDecorView(), "已加入白名单") != null);

        // a sign-in while the screen is open (LoginUtil's message 65536) leaves the invitation shown once
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.cx_container);
        MessageManager.getInstance(app).sendNotifyMessage(HandlerUtil.obtainMessage(65536, null));
        for (int i = 0; i < 50 && container.getChildCount() == 1; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, container.getChildCount());
    }

    /** The calendar square's categories; each fetch replaces the stored ones. */
    @Test
    public void fetchesSquareCategoriesReplacingStoredOnes() throws InterruptedException {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        CLabelDao dao = DaoManagerFactory.getDaoManager().getDataHelper(CLabelDao.class, CLabel.class);
        answers.put("getAllLabelTypes", "{\"code\":\"S_OK\",\"var\":{\"count\":2,\"table\":["
                + "{\"seqNo\":1,\"typeName\":\"节日\",\"order\":1},{\"seqNo\":2,\"typeName\":\"体育\",\"order\":2}]}}");
        assertEquals(2, fetchCategories(app).calendarCategories.size());
        assertEquals(2, dao.queryCLabelList().size());

        answers.put("getAllLabelTypes", "{\"code\":\"S_OK\",\"var\":{\"count\":1,\"table\":["
                + "{\"seqNo\":3,\"typeName\":\"影视\",\"order\":1}]}}");
        fetchCategories(app);
        assertFalse(queries.get(1), queries.get(0).equals(queries.get(1)));   // each fetch its own rnd
        List<CLabel> stored = dao.queryCLabelList();
        assertEquals(1, stored.size());
        assertEquals("影视", stored.get(0).getType_name());
    }

    /** The label list of the account, fetched from the server, shown and stored in place of the local one. */
    @Test
    public void labelManagerShowsServerLabels() {
        signIn();
        answers.put("getLabels", "{\"code\":\"S_OK\",\"var\":{\"userLabels\":["
                + "{\"seqNo\":\"1001\",\"labelName\":\"工作\",\"color\":\"#1E88E5\"},"
                + "{\"seqNo\":\"12\",\"labelName\":\"系统\",\"color\":\"#43A047\"}],"
                + "\"subscribedLabels\":[{\"seqNo\":\"2001\",\"labelName\":\"节假日\",\"color\":\"#E53935\"}]}}");
        LabelManageActivity activity = Robolectric.buildActivity(LabelManageActivity.class).setup().get();
        List<String> rows = new ArrayList<String>();
        ListView list = (ListView) activity.findViewById(R.id.cx_label_listview);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof Label ? ((Label) item).getLabel_name() : String.valueOf(item));
        }
        // labels below 1000 (other than 10) are not kept
        assertEquals(Arrays.asList("我的日历", "工作", "订阅日历", "节假日"), rows);
        List<Label> stored = DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class)
                .queryLabelList("13800000000");
        assertEquals(2, stored.size());
    }

    private CalendarSquareCategoryResponse fetchCategories(Application app) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final CalendarSquareCategoryResponse[] result = {null};
        CalendarSquareManager.fetchCalendarCategories(app, new CalendarSquareManager.ICalendarSquareCategory() {
            @Override
            public void onFetchSuccess(CalendarSquareCategoryResponse response) {
                result[0] = response;
                done.countDown();
            }

            @Override
            public void onFetchError(String code, String errorMessage) {
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }
}
