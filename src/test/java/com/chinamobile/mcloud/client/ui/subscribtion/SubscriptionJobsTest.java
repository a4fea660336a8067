package com.chinamobile.mcloud.client.ui.subscribtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.ui.setting.SettingJobsTest;
import com.chinamobile.mcloud.client.ui.store.FileManagerDownDialog;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.ISubSessionDao;
import com.chinamobile.mcloud.client.logic.subscription.db.SubSessionDao;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import cloudstub.CloudServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Following a public account (the subscribe button of the account lists) is recorded by the server. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    @Test
    public void followPublicAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        ISubscribe logic = (ISubscribe) LogicBuilder.getInstance(app).getLogicByInterfaceClass(ISubscribe.class);
        logic.setAccount(AppSession.PHONE);   // as the account screens do
        logic.subscribe("travel_daily");
        for (int i = 0; i < 500 && AppSession.server.pubAccounts(AppSession.PHONE).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singleton("travel_daily"), AppSession.server.pubAccounts(AppSession.PHONE));
    }

    /** The followed accounts that the phone keeps stay when a sharer's account that the server does not know is looked up. */
    @Test
    public void followedAccountsStayWhenAnUnknownSharerIsLookedUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        AppSession.server.addUser("13900000002", "secret2");
        AppSession.server.addPubAccount("news", "新闻", "13900000002",
                AppSession.server.addFolder("13900000002", CloudServer.ROOT_ID, "pub"), null, null);
        ISubscribe logic = (ISubscribe) LogicBuilder.getInstance(app).getLogicByInterfaceClass(ISubscribe.class);
        logic.setAccount(AppSession.PHONE);
        logic.subscribe("news");
        for (int i = 0; i < 500 && AppSession.server.pubAccounts(AppSession.PHONE).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        FileManagerJobsTest.call(889192451, logic::getSubscribedSubscriptions);   // the followed list, kept on the phone
        assertTrue(PubAccDao.getInstance(app, AppSession.PHONE).contains("news"));

        IShareLogic share = (IShareLogic) LogicBuilder.getInstance(app).getLogicByInterfaceClass(IShareLogic.class);
        FileManagerJobsTest.call(318767171, () -> share.getPubAcc(AppSession.PHONE, "nobody"));
        assertTrue("followed account lost", PubAccDao.getInstance(app, AppSession.PHONE).contains("news"));
    }

    /** Two followed accounts each number their updates from 1 (modSeq); storing one account's updates again, as a
     * refresh does (SubscribeLogic.getLatestRecordByPubacc), keeps the other account's update. */
    @Test
    public void refreshedUpdatesKeepTheOtherAccountsOwn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        ISubSessionDao dao = SubSessionDao.getInstance(app, AppSession.PHONE);
        dao.insertRecords(updates("travel_daily", "Beaches"));
        dao.insertRecords(updates("food_weekly", "Noodles"));
        dao.insertRecords(updates("travel_daily", "Beaches"));
        List<PubAccSessionRecord> food = dao.queryRecordsDescBySubAccount("food_weekly", 0, 20);
        assertNotNull(food);
        assertEquals("Noodles", food.get(0).getFolderName());
    }

    private static ArrayList<PubAccSessionRecord> updates(String pubAccount, String folderName) {
        PubAccSessionRecord record = new PubAccSessionRecord();
        record.setPubAccount(pubAccount);
        record.setRecordId("1");
        record.setFolderName(folderName);
        record.setModTime(1000L);
        return new ArrayList<>(Collections.singletonList(record));
    }

    /** A document in a followed account's folder, not yet on the phone, tapped in the account's screen offers its download. */
    @Test
    public void documentOfAFollowedAccountOffersItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // room to keep the file
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        String folder = AppSession.server.addFolder(AppSession.PHONE, CloudServer.ROOT_ID, "pub");
        AppSession.server.addFile(AppSession.PHONE, folder, "plan.docx", "plan".getBytes("UTF-8"));
        AppSession.server.addPubAccount("news", "新闻", AppSession.PHONE, folder, null, null);
        ISubscribe logic = (ISubscribe) LogicBuilder.getInstance(app).getLogicByInterfaceClass(ISubscribe.class);
        logic.setAccount(AppSession.PHONE);
        logic.subscribe("news");
        for (int i = 0; i < 500 && AppSession.server.pubAccounts(AppSession.PHONE).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        FileManagerJobsTest.call(889192451, logic::getSubscribedSubscriptions);
        CloudFileInfoModel account = ConvertUtil.cursorToInfo(PubAccDao.getInstance(app, AppSession.PHONE).getPubAccInfo("news"), false);
        account.setIdPath(account.getIdPath() + "/" + account.getFileID());   // as the account lists send it
        PublicAccountsManagerActivity screen = Robolectric.buildActivity(PublicAccountsManagerActivity.class,
                new Intent(app, PublicAccountsManagerActivity.class).putExtra("current_model", account)).setup().get();
        android.view.View list = screen.findViewById(R.id.lv_container);
        android.view.View row;
        for (long end = System.currentTimeMillis() + 10000; (row = Phone.find(list, "plan.docx")) == null; Thread.sleep(20)) {
            assertTrue("plan.docx not listed", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Phone.layOut(list);
        }
        while (row.getParent() != list) {   // the file's row in the list
            row = (android.view.View) row.getParent();
        }
        Phone.tap(row);
        Intent down = SettingJobsTest.nextStarted(screen);
        assertEquals(FileManagerDownDialog.class.getName(), down.getComponent().getClassName());
    }
}
