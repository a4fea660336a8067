package com.chinamobile.mcloud.client.devices.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The security center and device authorisation, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {

    /** The login record screen lists the account's logins the server kept (here: the session's one), by kind and system. */
    @Test
    public void loginRecordsListTheLogin() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        SafetyLoginRecordActivity activity = Robolectric.buildActivity(SafetyLoginRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_safety_longin_record);
        MembershipJobsTest.await(() -> list.getAdapter() != null);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        MembershipJobsTest.await(() -> list.findViewById(R.id.tv_login_type) != null);   // the row drawn
        String row = ((TextView) list.findViewById(R.id.tv_login_type)).getText().toString();
        assertTrue(row, row.startsWith("密码登录/android " + android.os.Build.VERSION.RELEASE + "/"));
    }

    /** The session's own login, for which the server names no usual city, is not marked as a login from elsewhere. */
    @Test
    public void ownLoginNotMarkedAsRemote() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        SafetyLoginRecordActivity activity = Robolectric.buildActivity(SafetyLoginRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_safety_longin_record);
        MembershipJobsTest.await(() -> list.findViewById(R.id.tv_login_warning) != null);   // the row drawn
        assertEquals(View.GONE, list.findViewById(R.id.tv_login_warning).getVisibility());
    }

    /** A request from another device shows on the authorisation screen; "allow" sends the answer to the server. */
    @Test
    public void ownerAllowsWaitingDevice() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        String request = AppSession.server.requestDeviceAuth(AppSession.PHONE, "dev-2", "Pad");
        DevicesAuthActivity activity = Robolectric.buildActivity(DevicesAuthActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_devices_name);
        MembershipJobsTest.await(() -> name.getText().toString().contains("Pad"));
        Phone.tap(activity.findViewById(R.id.tv_button_auth));
        MembershipJobsTest.await(() -> AppSession.server.deviceAuthAnswer(AppSession.PHONE, request) != null);
        assertEquals("0", AppSession.server.deviceAuthAnswer(AppSession.PHONE, request));
    }

    /** Scanning one device's request code: that device is shown and allowed, not the oldest one waiting. */
    @Test
    public void scannedDeviceIsTheOneAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        String oldest = AppSession.server.requestDeviceAuth(AppSession.PHONE, "dev-2", "Pad");
        String scanned = AppSession.server.requestDeviceAuth(AppSession.PHONE, "dev-3", "Watch");
        String info = "{\"deviceID\":\"dev-3\",\"account\":\"" + AppSession.PHONE + "\",\"authRecordID\":\"" + scanned + "\"}";
        String code = "mcloud://untrustedDeviceAuthorize?userinfo=" + Uri.encode(Base64.encodeToString(info.getBytes("UTF-8"), Base64.NO_WRAP));
        assertTrue(DevicesAuthActivity.isSameAccount(app, code));
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        DevicesAuthActivity.lanch(scanner, code);
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        DevicesAuthActivity activity = Robolectric.buildActivity(DevicesAuthActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_devices_name);
        MembershipJobsTest.await(() -> name.getText().toString().contains("Watch"));
        Phone.tap(activity.findViewById(R.id.tv_button_auth));
        MembershipJobsTest.await(() -> AppSession.server.deviceAuthAnswer(AppSession.PHONE, scanned) != null);
        assertEquals("0", AppSession.server.deviceAuthAnswer(AppSession.PHONE, scanned));
        assertNull(AppSession.server.deviceAuthAnswer(AppSession.PHONE, oldest));
    }

    /** With no request waiting, the authorisation screen says there is nothing to handle. */
    @Test
    public void nothingWaitingShowsEmptyTip() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        DevicesAuthActivity activity = Robolectric.buildActivity(DevicesAuthActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.tv_empty_tips);
        MembershipJobsTest.await(() -> tip.getText().toString().contains("没有待处理的授权登录申请"));
        assertEquals(View.GONE, activity.findViewById(R.id.devices_auth).getVisibility());
    }

    /** Freezing the account from the security screen: name and ID card asked, the server's answer shown on the result page. */
    @Test
    public void freezeFormLeadsToResultPage() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AccountFrozenActivity form = Robolectric.buildActivity(AccountFrozenActivity.class).setup().get();
        assertEquals("138****8000", ((TextView) form.findViewById(R.id.account_frozen_phone_number)).getText().toString());
        ((EditText) form.findViewById(R.id.account_frozen_editText2)).setText("李雷");
        ((EditText) form.findViewById(R.id.account_frozen_editText3)).setText("110101199003071234");
        Phone.tap(form.findViewById(R.id.account_frozen_confirm));
        MembershipJobsTest.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        AccountAppealResultActivity result = Robolectric.buildActivity(AccountAppealResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        String tips = ((TextView) result.findViewById(R.id.account_appeal_tips)).getText().toString();
        assertTrue(tips, tips.startsWith("账号138****8000已被冻结"));
    }
}
