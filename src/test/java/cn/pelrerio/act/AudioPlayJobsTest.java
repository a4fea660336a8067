package cn.pelrerio.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;

import cloudstub.CloudServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import static cn.tordano.tv.PlayerJobsTest.await;
import static cn.tordano.tv.PlayerJobsTest.open;

/** Two audio files of the drive played from the file list as a tap opens them. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayJobsTest {

    /** The tapped song plays with its name and length; next moves to the other song, previous back. */
    @Test
    public void playsTheTappedSongThenTheNext() throws Exception {
        Activity player = open(setUp(), "a-rain.mp3");
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
        assertEquals("-01:05", await(player, R.id.bottom_ctrl_max_time, "-01:05"));   // time left
        Phone.tap(player.findViewById(R.id.play_ctrl_next));
        assertEquals("b-wind.mp3", await(player, R.id.playact_center_name, "b-wind.mp3"));
        Thread.sleep(1000);   // taps within a second of the last are dropped
        Phone.tap(player.findViewById(R.id.play_ctrl_prev));
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
    }

    /** Once the song is loaded its file actions show in the bottom bar; download there keeps the song on the phone. */
    @Test
    public void bottomBarDownloadsThePlayingSong() throws Exception {
        Activity player = open(setUp(), "a-rain.mp3");
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
        ViewGroup bar = player.findViewById(R.id.file_operation_menu_bar);
        View download = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tv_btb_tips);
            download = label.getText().toString().equals(player.getString(R.string.secondbar_download, "2.00KB")) ? bar.getChildAt(i) : download;
        }
        Phone.tap(download);
        String downloaded = player.getString(R.string.already_download);
        TextView label = download.findViewById(R.id.tv_btb_tips);
        for (long end = System.currentTimeMillis() + 10000; !downloaded.contentEquals(label.getText()) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(downloaded, label.getText().toString());
    }

    /** Rename in the more menu: the song takes the typed name in the drive. */
    @Test
    public void moreMenuRenamesThePlayingSong() throws Exception {
        AudioPlayActivity player = (AudioPlayActivity) open(setUp(), "a-rain.mp3");
        assertEquals("a-rain.mp3", await(player, R.id.playact_center_name, "a-rain.mp3"));
        Phone.tap(player.findViewById(R.id.ss_audio_more));
        Field menu = AudioPlayActivity.class.getDeclaredField("newMenuPopwindow");
        menu.setAccessible(true);
        ListView items = ((PopupWindow) menu.get(player)).getContentView().findViewById(R.id.menu_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (player.getString(R.string.file_operation_menu_rename).equals(((MenuPopWindowBean) items.getAdapter().getItem(i)).getLabel())) {
                items.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_input_content)).setText("c-storm");
        Phone.tap(rename.findViewById(R.id.bn_left));   // the dialog's confirm
        Set<String> names = Collections.emptySet();
        for (long end = System.currentTimeMillis() + 10000; !names.contains("c-storm.mp3") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            names = AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).keySet();
        }
        assertEquals(new HashSet<>(Arrays.asList("b-wind.mp3", "c-storm.mp3")), names);
    }

    /** Logged in, with two songs in the drive's root, Wi-Fi, a mounted card and a media player that knows their length. */
    private static Context setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a-rain.mp3", new byte[2048]);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b-wind.mp3", new byte[4096]);
        Phone.connect(context, ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        return context;
    }

    /** On mobile data the player asks first; "always" plays the song. */
    @Test
    public void onMobileDataAsksBeforePlaying() throws Exception {
        Context context = setUp();
        Phone.connect(context, ConnectivityManager.TYPE_MOBILE);
        Activity player = open(context, "a-rain.mp3");
        for (long end = System.currentTimeMillis() + 10000; !(ShadowDialog.getLatestDialog() instanceof com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        com.chinamobile.mcloud.client.Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_trans_always));
        assertEquals("-01:05", await(player, R.id.bottom_ctrl_max_time, "-01:05"));
    }

    /** Rename of a song whose name is longer than the dialog takes: the name cleared with the dialog's clear button, the song takes the typed one. */
    @Test
    public void songWithALongNameRenamed() throws Exception {
        Context context = setUp();
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "rain-on-a-summer-night.mp3", new byte[2048]);
        AudioPlayActivity player = (AudioPlayActivity) open(context, "rain-on-a-summer-night.mp3");
        assertEquals("rain-on-a-summer-night.mp3", await(player, R.id.playact_center_name, "rain-on-a-summer-night.mp3"));
        Phone.tap(player.findViewById(R.id.ss_audio_more));
        Field menu = AudioPlayActivity.class.getDeclaredField("newMenuPopwindow");
        menu.setAccessible(true);
        ListView items = ((PopupWindow) menu.get(player)).getContentView().findViewById(R.id.menu_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (player.getString(R.string.file_operation_menu_rename).equals(((MenuPopWindowBean) items.getAdapter().getItem(i)).getLabel())) {
                items.performItemClick(null, i, i);   // the dialog is filled with the song's name
            }
        }
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        Phone.tap(rename.findViewById(R.id.clear_input_iv));   // the long name cleared
        ((EditText) rename.findViewById(R.id.et_dialog_input_content)).setText("c-storm");
        Phone.tap(rename.findViewById(R.id.bn_left));   // the dialog's confirm
        Set<String> names = Collections.emptySet();
        for (long end = System.currentTimeMillis() + 10000; !names.contains("c-storm.mp3") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            names = AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).keySet();
        }
        assertEquals(new HashSet<>(Arrays.asList("a-rain.mp3", "b-wind.mp3", "c-storm.mp3")), names);
    }
}
