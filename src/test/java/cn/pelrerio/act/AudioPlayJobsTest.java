package cn.pelrerio.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static cn.tordano.tv.PlayerJobsTest.await;
import static cn.tordano.tv.PlayerJobsTest.open;

/** Two audio files of the drive played from the file list as a tap opens them. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayJobsTest {

    /** The tapped song plays with its name and length; next moves to the other song, previous back. */
    @Test
    public void playsTheTappedSongThenTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a-rain.mp3", new byte[2048]);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b-wind.mp3", new byte[4096]);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));

        Activity player = open(context, "a-rain.mp3");
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
        assertEquals("-01:05", await(player, R.id.bottom_ctrl_max_time, "-01:05"));   // time left
        player.findViewById(R.id.play_ctrl_next).performClick();
        assertEquals("b-wind.mp3", await(player, R.id.playact_center_name, "b-wind.mp3"));
        Thread.sleep(1000);   // taps within a second of the last are dropped
        player.findViewById(R.id.play_ctrl_prev).performClick();
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
    }
}
