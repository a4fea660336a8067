/*
 * Decides whether a cloud file is already downloaded and builds the matching download item for the
 * bottom bar. isDowned looks up the file's recorded download path on a new thread, copies it into
 * the model and waits up to two seconds. It then checks that the local file exists, is at least
 * the cloud size, and is not in a vvm or original-picture path. getItem and getItemImageType both
 * use that check and differ only in icons, text and the last float argument.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadOperationPre {
    /*是否已下载*/
    public static boolean isDowned(final Context context, final CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel != null) {
            //子线程查询数据库可能稍微慢一点，所以同步等一下
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // This one-element array lets the background thread hand its lookup result back to
            // this method.
            final DownloadFile[] downloadFile = new DownloadFile[1];
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    IDownloadPathDao iDownloadPathDao = DownloadPathDao
                        .getInstance(context, ConfigUtil.getPhoneNumber(context));
                    // The lookup uses the file id, in a store opened for the current phone number.
                    // A hit overwrites the model's download path; a miss leaves the path
                    // unchanged.
                    downloadFile[0] = iDownloadPathDao.getDownloadFile(cloudFileInfoModel.getFileID());
                    if (downloadFile[0] != null) {
                        cloudFileInfoModel.setDownloadPath(downloadFile[0].getDownloadPath());
                    }
                    countDownLatch.countDown();
                }
            });
            try {
                // The wait gives up after 2000 ms, and the result of await is ignored. On a slow
                // lookup, the check below uses whatever path the model held before. An interrupt
                // is logged and the check still runs.
                countDownLatch.await(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.e("DownloadOperationPre", e.toString());
            }
            boolean flag = checkLocalFileExist(cloudFileInfoModel);
            return flag;
        } else {
            return false;
        }
    }

    private static boolean checkLocalFileExist(CloudFileInfoModel item) {
        boolean flag = false;
        if (null != item) {
            String path = item.getDownloadPath(false);
            // Paths containing vvm or the temporary big-image folder never count as downloaded,
            // even if the file is there.
            if (StringUtils.isNotEmpty(path) && !isVvm(path) && !isOriginalPicfolder(path)) {
                File file = new File(path);
                // A partial file does not count. For a model size of 1024, a local file of 1000
                // bytes fails, while 1024 bytes or more passes.
                if (file != null && file.exists() && file.length() >= item.getSize()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    private static boolean isVvm(String path) {
        boolean isVvmFile = false;
        // The substring is matched anywhere in the path, not only as a folder name.
        if (StringUtils.isNotEmpty(path) && path.contains("vvm")) {
            isVvmFile = true;
        }
        return isVvmFile;
    }

    private static boolean isOriginalPicfolder(String path) {
        boolean isOriginalPicfolder = false;
        if (StringUtils.isNotEmpty(path) && path.contains(GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH)) {
            isOriginalPicfolder = true;
        }
        return isOriginalPicfolder;
    }

    @Nullable
    public static BottomBarItem getItem(Context context, CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel == null) {
            return null;
        }
        // Both item builders call isDowned, so building an item can block the calling thread for
        // up to two seconds.
        if (isDowned(context, cloudFileInfoModel)) {
            /*已下载*/
            return BottomBarItem.create(ItemType.DOWNLOAD,
                R.drawable.icon_tool_download,
                R.string.already_download,
                R.color.second_bar_text,
                true,
                0.3f);

        } else {
            String fileSize = FileUtil.formatSize(cloudFileInfoModel.getSize());
            // A file that is not downloaded and whose size formats to empty text gets no item.
            // Otherwise the formatted size fills the download label.
            if (TextUtils.isEmpty(fileSize)) {
                return null;
            }
            /*未下载*/
            String content = String.format(context.getString(R.string.secondbar_download), fileSize);
            return BottomBarItem
                .create(ItemType.DOWNLOAD, R.drawable.icon_tool_download, content, R.color.second_bar_text, true, 0.3f);
        }
    }

    @Nullable
    public static BottomBarItem getItemImageType(Context context, CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel == null) {
            return null;
        }
        if (isDowned(context, cloudFileInfoModel)) {
            /*已下载*/
            return BottomBarItem.create(ItemType.DOWNLOAD,
                R.drawable.download_toolbar_disabled_darkmode,
                R.string.already_download,
                R.color.second_bar_text,
                true,
                0.2f);

        } else {
            /*未下载*/
            String fileSize = FileUtil.formatSize(cloudFileInfoModel.getSize());
            // Applies the same empty-size rule as getItem, but the label is a fixed string without
            // the size.
            if (!TextUtils.isEmpty(fileSize)) {
                return BottomBarItem.create(ItemType.DOWNLOAD,
                    R.drawable.download_toolbar_default_darkmode,
                    context.getString(R.string.transfer_list_download),
                    R.color.second_bar_text,
                    true,
                    0.2f);
            } else {
                return null;
            }
        }
    }
}
