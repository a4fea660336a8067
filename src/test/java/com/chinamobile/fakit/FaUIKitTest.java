package com.chinamobile.fakit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.message.adapter.InvitationMessageListAdapter;
import com.chinamobile.fakit.business.personal.view.UploadSettingActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's settings screen opens the kit's transfer settings through FaUIKit, and the
 * switch on the row that allows uploads over mobile data is kept in the kit's settings, which the
 * kit's uploads read before they ask about mobile data.
 */
@RunWith(RobolectricTestRunner.class)
public class FaUIKitTest {

    @Test
    public void transferSettingsOpenFromTheAppAndKeepTheMobileUploadSwitch() {
        // What the app's start does for the kit (InitTempUtil.initFamilyAlbumCore, FaUIKit.init).
        Application app = RuntimeEnvironment.getApplication();
        FamilyAlbumConfig config = new FamilyAlbumConfig(false, "10210981", "official", true, false);
        FamilyAlbum.initSP(app);
        FamilyAlbum.initConfig(app, config);
        FamilyAlbumCore.getInstance().setConfig(config);
        FaUIKit.init(app, config, null);
        UserInfo userInfo = new UserInfo();
        userInfo.setCommonAccountInfo(new CommonAccountInfo("13800000000", "1"));
        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        FaUIKit.openFaAlbumSettingActivity(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UploadSettingActivity.class.getName(), started.getComponent().getClassName());
        UploadSettingActivity settings = Robolectric.buildActivity(UploadSettingActivity.class, started).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(rows, "允许使用移动数据上传", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        Phone.tap(((View) rows.get(0).getParent()).findViewById(R.id.upload_setting_toggle));
        assertTrue(SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false));
    }

    /** A kit list's next page (as the invitations tab loads more) reaches the list as rows inserted after the shown ones. */
    @Test
    public void nextPageIsInsertedAfterTheShownRows() {
        InvitationMessageListAdapter adapter = new InvitationMessageListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new InvitationMsg(), new InvitationMsg())));
        IRecyclerView list = new IRecyclerView(RuntimeEnvironment.getApplication());
        list.setIAdapter(adapter);   // as InvitationFragment shows it
        List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });

        adapter.appendCollection(Arrays.asList(new InvitationMsg(), new InvitationMsg(), new InvitationMsg()));

        assertEquals(Collections.singletonList("inserted 4+3"), told);   // after the list's two header rows and the two shown
    }
}
