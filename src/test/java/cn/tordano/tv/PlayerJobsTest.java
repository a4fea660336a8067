package cn.tordano.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.TextureView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.client.Phone;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.R;

import cloudstub.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Two videos of the drive played from the file list as a tap opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerJobsTest.EngineParams.class)
public class PlayerJobsTest {
    /** The media engine keeps the playback params it is given (Robolectric leaves them to native code, which answers null). */
    @Implements(MediaPlayer.class)
    public static class EngineParams extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        /** Reset drops the events not yet delivered, as MediaPlayer.reset does on a device (an error posted before it came after it). */
        @Implementation
        protected synchronized void _reset() {
            getHandler().removeCallbacksAndMessages(null);
            super._reset();
        }

        /** An error event of a call in a wrong state reaches its listener only while no reset has come since (one taken off the queue as the reset ran). */
        @Override
        public synchronized void invokeErrorListener(int what, int extra) {
            if (getState() == State.ERROR) {
                super.invokeErrorListener(what, extra);
            }
        }
    }

    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a-beach.mp4", new byte[2048]);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b-hills.mp4", new byte[4096]);
        Phone.connect(context, ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // calls in a wrong state answer with an error event, as on a device
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        player = (PlayerActivity) open(context, "a-beach.mp4");
    }

    /** The tapped video plays with its name and length. */
    @Test
    public void playsTheTappedVideo() throws Exception {
        play();
    }

    /** Played to its end, the video offers the next one of the folder, and a tap on it plays that one. */
    @Test
    public void playsTheNextVideo() throws Exception {
        play();
        PlayerVideoControlView control = (PlayerVideoControlView) player.findViewById(R.id.player_view_control_view);
        control.changeProgress(63000);   // a swipe to near the end
        control.stopChangeProgress();
        for (int i = 0; i < 10 && !"b-hills.mp4".equals(String.valueOf(((TextView) player.findViewById(R.id.next_video_name)).getText())); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        Phone.tap(player.findViewById(R.id.next_video_thumbnail));
        assertEquals("b-hills.mp4", await(player, R.id.pvc_title, "b-hills.mp4"));
    }

    /** Speed needs benefit RHR021: refused (the benefit dialog) until the account holds it, then applied. */
    @Test
    public void speedNeedsTheBenefit() throws Exception {
        play();
        Phone.tap(player.findViewById(R.id.pvc_speed));
        Phone.tap(player.findViewById(R.id.pvc_speed_view).findViewById(R.id.portrail_speed_15));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BenefitDialog);
        assertEquals("倍速", ((TextView) player.findViewById(R.id.pvc_speed)).getText().toString());
        AppSession.server.grantBenefit(AppSession.PHONE, "RHR021");
        for (long end = System.currentTimeMillis() + 10000; AvaliableBenefitManager.getInstance().getBenefitIntegerValue("RHR021") != 1
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Phone.tap(player.findViewById(R.id.pvc_speed));
        Phone.tap(player.findViewById(R.id.pvc_speed_view).findViewById(R.id.portrail_speed_15));
        assertEquals("1.5X", ((TextView) player.findViewById(R.id.pvc_speed)).getText().toString());
    }

    /** Delete in the more menu, confirmed, removes the playing video from the drive and closes the player. */
    @Test
    public void deletesThePlayingVideo() throws Exception {
        play();
        Phone.tap(player.findViewById(R.id.pvc_more));
        Phone.tap(player.findViewById(R.id.video_player_portrait_delete_fl));
        ShadowLooper.idleMainLooper();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_minor));   // the confirm dialog's "delete"
        for (long end = System.currentTimeMillis() + 10000; !player.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(player.isFinishing());
    }

    /** A phone call while the user has paused the video leaves it paused when the call ends. */
    @Test
    public void staysPausedAfterACall() throws Exception {
        play();
        Phone.tap(player.findViewById(R.id.pvc_play));   // the user pauses
        ShadowLooper.idleMainLooper();
        ShadowTelephonyManager line = shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE));
        line.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        line.setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        Field engine = PlayerActivity.class.getDeclaredField("mediaPlayer");
        engine.setAccessible(true);
        assertFalse(((IMediaPlayer) engine.get(player)).isPlaying());
    }

    /** Waits for the title, then hands the TextureView its surface as a drawn window does, and waits for the length. */
    private void play() throws Exception {
        assertEquals("a-beach.mp4", await(player, R.id.pvc_title, "a-beach.mp4"));
        TextureView texture = (TextureView) player.findViewById(R.id.textureView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertEquals("01:05", await(player, R.id.pvc_duration, "01:05"));
    }

    /** Opens the file list, taps the named file and starts the screen the tap starts. */
    public static Activity open(Context context, String name) throws Exception {
        AllFileManagerActivity list = Robolectric.buildActivity(AllFileManagerActivity.class,
                new Intent(context, AllFileManagerActivity.class).putExtra(AllFileManagerActivity.IS_HIERARCHY_FOLDER, true)).setup().get();
        int row = -1;
        for (long end = System.currentTimeMillis() + 10000; row < 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.mListAdapter.getBaseLists().size(); i++) {
                row = name.equals(list.mListAdapter.getBaseLists().get(i).getName()) ? i - 1 : row;   // row 0: "new folder"
            }
        }
        ListView view = list.mPullRefreshListView;
        list.onItemClick(view, null, view.getHeaderViewsCount() + row, 0);
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(list).getNextStartedActivity();
        }
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The text of a view once it is the one awaited. */
    public static String await(Activity screen, int id, String awaited) throws Exception {
        String text = null;
        for (long end = System.currentTimeMillis() + 10000; !awaited.equals(text) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            text = String.valueOf(((TextView) screen.findViewById(id)).getText());
        }
        return text;
    }
}
