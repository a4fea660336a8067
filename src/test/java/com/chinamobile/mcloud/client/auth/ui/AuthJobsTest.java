package com.chinamobile.mcloud.client.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The sign-in jobs against the cloud stand-in: logging in on the login screen by SMS code and by
 * password (the operator's one-key SDK answers with no token here), a partner page opened
 * with an SSO token, and confirming a TV's login by its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    private Application app;
    private LoginActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would still take the app's login messages in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private void openLogin() throws Exception {
        AppSession.start(app);
        screen = open(LoginActivity.class, null);
    }

    /** The text of the app's last toast (its own toast layout). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        return String.valueOf(((TextView) t.getView().findViewById(R.id.toast_content)).getText());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        openLogin();
        MyInputView user = screen.findViewById(R.id.input_view_user_sms);
        MyInputView code = screen.findViewById(R.id.input_view_code_sms);
        user.getEditText().setText(AppSession.PHONE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));   // the code button ignores taps within 1 s of start
        Phone.tap(code.getTvGettingcodeTips());
        await(() -> AppSession.server.lastSmsCode(AppSession.PHONE) != null);
        code.getEditText().setText(AppSession.server.lastSmsCode(AppSession.PHONE));
        Phone.tap(screen.findViewById(R.id.cb_agree));
        Phone.tap(screen.findViewById(R.id.btn_login));
        await(() -> screen.isFinishing());
        assertFalse(TextUtils.isEmpty(McsConfig.get("user_token")));
        assertEquals("com.chinamobile.mcloudaging.client.ui.menuactivity", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The SMS form stops a short code and an unagreed protocol itself; the server refuses a wrong code. */
    @Test
    public void smsLoginRefusals() throws Exception {
        openLogin();
        MyInputView user = screen.findViewById(R.id.input_view_user_sms);
        MyInputView code = screen.findViewById(R.id.input_view_code_sms);
        user.getEditText().setText(AppSession.PHONE);
        code.getEditText().setText("12345");
        Phone.tap(screen.findViewById(R.id.btn_login));
        assertEquals(screen.getString(R.string.login_error_sms_9441), toast());
        code.getEditText().setText("123456");
        Phone.tap(screen.findViewById(R.id.btn_login));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the protocol to agree first
        assertFalse(screen.isLogining());
        Phone.tap(screen.findViewById(R.id.cb_agree));
        Phone.tap(screen.findViewById(R.id.btn_login));
        await(() -> toast().contains("200059505"));
        assertTrue(TextUtils.isEmpty(McsConfig.get("user_token")));
    }

    @Test
    public void passwordLoginAfterAWrongPassword() throws Exception {
        openLogin();
        Phone.tap(screen.findViewById(R.id.cb_agree));
        screen.getPresent().loginAccountPwd(AppSession.PHONE, "wrong", null);
        await(() -> toast().contains("200059505"));
        assertFalse(screen.isFinishing());
        screen.getPresent().loginAccountPwd(AppSession.PHONE, AppSession.PASSWORD, null);
        await(() -> screen.isFinishing());
        assertEquals(AppSession.PHONE, McsConfig.get("user_account"));
    }

    @Test
    public void partnerPageOpensWithAnSsoToken() throws Exception {
        AppSession.login(app);
        Intent open = new Intent(app, RegisterWebActivity.class)
                .putExtra(RegisterWebActivity.DATA_URL, AppSession.server.getUrl("hall?artifact=#ssoToken#&targetSourceId=001005"))
                .putExtra(RegisterWebActivity.DATA_SSOTOKEN, true);
        RegisterWebActivity page = open(RegisterWebActivity.class, open);
        WebView web = page.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches(".*/hall\\?artifact=[0-9a-f]+&targetSourceId=001005"));
    }

    @Test
    public void tvLoginConfirmedByItsQrCode() throws Exception {
        AppSession.login(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridJumpHelper.qrCodeLogin(host, "https://tv.example/login?account=" + AppSession.PHONE + "&dID=tv1&sID=s42&cType=4",
                new FamilyAlbumLoginInfo(AppSession.PHONE, McsConfig.get("user_token")), false);
        ConfirmLoginTvActivity confirm = open(ConfirmLoginTvActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((TextView) confirm.findViewById(R.id.comfirm_text)).getText().toString().endsWith("TV端登录确认"));   // cType 4
        Phone.tap(confirm.findViewById(R.id.comfirm_login));
        await(() -> ("confirmed:" + AppSession.PHONE).equals(AppSession.server.qrLogin("s42")));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(MenuActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** A code naming another account stops on the phone; backing out of the confirm screen cancels the session. */
    @Test
    public void tvLoginForAnotherAccountOrBackedOut() throws Exception {
        AppSession.login(app);
        Activity host = open(Activity.class, null);
        FamilyAlbumLoginInfo me = new FamilyAlbumLoginInfo(AppSession.PHONE, McsConfig.get("user_token"));
        GridJumpHelper.qrCodeLogin(host, "https://tv.example/login?account=13900000000&dID=tv1&sID=s43&cType=4", me, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        GridJumpHelper.qrCodeLogin(host, "https://pc.example/login?dID=pc1&sID=s44&cType=11", me, false);
        ConfirmLoginTvActivity confirm = open(ConfirmLoginTvActivity.class, shadowOf(host).getNextStartedActivity());
        Phone.tap(confirm.findViewById(R.id.left_icon_iv));
        await(() -> ("cancelled:" + AppSession.PHONE).equals(AppSession.server.qrLogin("s44")));
        assertTrue(confirm.isFinishing());
        assertNull(AppSession.server.qrLogin("s43"));
    }

    /** A link whose query is followed by a page route keeps the route. */
    @Test
    public void pageRouteAfterTheQueryIsKept() throws Exception {
        AppSession.login(app);
        Intent open = new Intent(app, RegisterWebActivity.class)
                .putExtra(RegisterWebActivity.DATA_URL, AppSession.server.getUrl("hall?targetSourceId=001005#/detail"));
        RegisterWebActivity page = open(RegisterWebActivity.class, open);
        WebView web = page.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/hall?targetSourceId=001005#/detail"));
    }
}
