package com.chinamobile.mcloud.client.ui.store.decompression;

import static com.chinamobile.mcloud.client.membership.MembershipJobsTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.view.View;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloudstub.CloudServer;

/** Opening an archive stored in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DecompressionJobsTest {

    /** Without membership an archive is not opened for decompression: no benefit query, no decompression screen. */
    @Test
    public void archiveNotOpenedWithoutMembership() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CloudFileInfoModel zip = new CloudFileInfoModel();
        zip.setFileID("10010000000000001234");
        zip.setName("photos.zip");
        zip.setSize(2048);

        assertTrue(FileOperate.startDecompressionActivity(list, zip, false));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A member granted online unpacking (RHR011 size, RHR012 formats) opens a zip: its entries are listed, "decompress" unpacks it beside it. */
    @Test
    public void memberOpensZipAndUnpacksItIntoDrive() throws Exception {
        DecompressionActivity screen = openZip();
        Phone.tap(screen.findViewById(R.id.decompress_btn));
        await(screen::isFinishing);
        assertArrayEquals("a.txt".getBytes(StandardCharsets.UTF_8), AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).get("a.txt"));
        assertTrue(AppSession.server.files(AppSession.PHONE, null).containsKey("b.txt"));
    }

    /** A file tapped in the opened zip is unpacked for viewing (previewDecompressionFile) and opens in the file viewer. */
    @Test
    public void fileInZipOpensForViewing() throws Exception {
        DecompressionActivity screen = openZip();
        ListView rows = screen.findViewById(R.id.lv_decompression);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);   // a.txt
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ImageBrowserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("a.txt", ((CloudFileInfoModel) PassValueUtil.getValue("image_bean")).getName());
    }

    /** Logs in a member granted online unpacking and opens a zip of a.txt and docs/b.txt on the decompression screen. */
    private static DecompressionActivity openZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        AppSession.server.setMember(AppSession.PHONE, 1);
        AppSession.server.grantBenefit(AppSession.PHONE, "RHR011", "100");
        AppSession.server.grantBenefit(AppSession.PHONE, "RHR012", "zip,rar");
        RightsProvideCenter.getInstance().init(app);
        await(RightsProvideCenter.getInstance()::accountIsVip);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"a.txt", "docs/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        CloudFileInfoModel zip = new CloudFileInfoModel();
        zip.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "photos.zip", bytes.toByteArray()));
        zip.setName("photos.zip");
        zip.setSize(bytes.size());
        zip.setParentCatalogID(CloudServer.ROOT_ID);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(FileOperate.startDecompressionActivity(list, zip, false));
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        DecompressionActivity screen = Robolectric.buildActivity(DecompressionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        DecompressionAdapter entries = (DecompressionAdapter) ((HeaderViewListAdapter) ((ListView) screen
                .findViewById(R.id.lv_decompression)).getAdapter()).getWrappedAdapter();
        await(() -> entries.getCount() == 2);
        assertEquals("a.txt", entries.getDatas().get(0).fileName);
        assertEquals("docs", entries.getDatas().get(1).fileName);
        return screen;
    }

    /** A file listed in the opened zip shows its size beside its name. */
    @Test
    public void fileInZipShowsItsSize() throws Exception {
        DecompressionActivity screen = openZip();
        ListView rows = screen.findViewById(R.id.lv_decompression);
        Phone.layOut(rows);
        View row = Phone.find(rows, "a.txt");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        long size = ((DecompressionAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getDatas().get(0).contentSize;
        assertTrue(Phone.find(row, FileUtil.formatSize(size)).isShown());
    }
}
