package com.chinamobile.mcloud.client.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.component.smallProgram.SmallProgramActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.setting.NicknameActivity;
import com.chinamobile.mcloud.client.ui.setting.recyclebin.RecycleBinActivity;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The "my" tab's jobs: the tab with the user and the service grid, the user's changed
 * nickname on it, and its scan entry routing what the scanner read.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
    }

    @Test
    public void myTabShowsTheUserAndOpensAGridService() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View tab = new MyViewController(host).getRootView();
        host.setContentView(tab);
        ShadowLooper.idleMainLooper();
        assertEquals("138****8000", ((TextView) tab.findViewById(R.id.tv_account_name)).getText().toString());
        RecyclerView grid = tab.findViewById(R.id.gv_function_entry);
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 800);
        Phone.tap(grid.findViewHolderForAdapterPosition(5).itemView);   // the recycle bin, last of the grid
        assertEquals(RecycleBinActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A nickname changed on its screen shows on the my tab, also once the main screen has read the user's info back from the server. */
    @Test
    public void changedNicknameShowsOnTheMyTab() throws Exception {
        NicknameActivity screen = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.nick_editText)).setText("园丁老王");
        Phone.tap(screen.findViewById(R.id.nick_save));
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AtomicBoolean read = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                read.set(true);
            }
        }, new IntentFilter(RightsProvideCenter.RIGHTS_CENTER_ACTION_MEMBER_EXTINFO_UPDATE));
        RightsProvideCenter.getInstance().init(app);   // as the main screen does when it opens
        for (int i = 0; i < 500 && !read.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);   // the request waits out its 1.5 s spacing
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View tab = new MyViewController(host).getRootView();
        assertEquals("园丁老王", ((TextView) tab.findViewById(R.id.tv_account_name)).getText().toString());
    }

    @Test
    public void scanOpensTheScannerAndRoutesAMiniProgramCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new MyViewController(host).getRootView());
        Phone.tap(host.findViewById(R.id.actionbar_scan));   // beside the user's number, at the top
        assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ScanProcessListener routes = ScanManager3.getInstance().getScanProcessListener();
        assertFalse(routes.onInterceptScanResult("some text", host));   // left to the scanner's own result page
        assertTrue(routes.onInterceptScanResult("mcs_1001", host));
        Intent mini = shadowOf(host).getNextStartedActivity();
        assertEquals(SmallProgramActivity.class.getName(), mini.getComponent().getClassName());
        assertEquals("1001", mini.getStringExtra(SmallProgramActivity.WEB_URL));
        assertTrue(host.isFinishing());
    }
}
