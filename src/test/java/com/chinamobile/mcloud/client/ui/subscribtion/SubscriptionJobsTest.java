package com.chinamobile.mcloud.client.ui.subscribtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 32: following a public account (the subscribe button of the account lists) is recorded by the server. */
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

    /** Job 32: the followed accounts that the phone keeps stay when a sharer's account that the server does not know is looked up. */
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
}
