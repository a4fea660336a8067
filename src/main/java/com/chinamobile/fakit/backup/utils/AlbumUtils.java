/*
 * Finds camera photos and videos in the device media store that have no backup record yet for the
 * current account, and hands them either to the running backup queue or to a broadcast. getImage
 * and getVideo each run one media query through getContentProvider, which filters rows by bucket
 * and size and maps them to PhotoInfo. getAllImageAndVideo joins the two lists, with images first.
 * addNewBackUpInfoToQueue then drops every item whose media ID already appears in the database. It
 * reads the account's cloud and photo IDs to decide where the remaining items go.
 */
package com.chinamobile.fakit.backup.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.fakit.backup.FaPhotoBackUpUtil;
import com.chinamobile.fakit.backup.FaPhotoMultipleBackUpUtil;
import com.chinamobile.fakit.backup.PhotoInfo;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumUtils {

    /**
     * Column order matters: getContentProvider reads the columns by position in this array (0 to
     * 6), so a reorder changes which value lands in which PhotoInfo field. The same array is used
     * for both the image and the video query.
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,//0
            MediaStore.Images.ImageColumns.DATA,//1
            MediaStore.Images.ImageColumns.MIME_TYPE,//2
            MediaStore.Images.ImageColumns.DATE_ADDED,//3
            MediaStore.Images.ImageColumns.DISPLAY_NAME,//4
            MediaStore.Images.ImageColumns.SIZE,//5
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME//6
    };

    private static final String ORDER_BY = MediaStore.Video.Media.DATE_MODIFIED + " ASC";

    /**
     * Records are matched on the media store ID alone. getAllRecordFromDB returns every record for
     * the account whatever its State or Finished flag, so an item with any record, even a failed
     * or pending one, counts as already handled. The comparison is a nested loop costing media
     * count times record count. Nothing happens when the media store yields no items or when every
     * item already has a record.
     */
    public static void addNewBackUpInfoToQueue(ContentResolver contentResolver, Context context) {
        List<PhotoInfo> contentProvider = getAllImageAndVideo(contentResolver);
        Log.e("rjan", "onPhotoChange loadComplete: " + (contentProvider.size()));
        if (contentProvider.size() > 0) {
            List<BackUpAlbumInfo> backUpPhotoList = BackUpUtil.getAllRecordFromDB(UserInfoHelper.getCommonAccountInfo().getAccount());
            //与数据库中的记录对比，找出新增的数据
            ArrayList<PhotoInfo> needBackUpPhotoList = new ArrayList<>();
            // The loop walks the original list and removes entries from this copy, so it never
            // changes the list it is iterating over.
            needBackUpPhotoList.addAll(contentProvider);
            if (backUpPhotoList != null && backUpPhotoList.size() > 0) {
                for (PhotoInfo photoInfo : contentProvider) {
                    for (BackUpAlbumInfo albumInfo : backUpPhotoList) {
                        if (photoInfo.getId() == albumInfo.getMediaId()) {
                            needBackUpPhotoList.remove(photoInfo);
                            break;
                        }
                    }
                }
            }
            Log.e("rjan", "onPhotoChange 数据库的最新数据.size " + needBackUpPhotoList.size());
            if (needBackUpPhotoList.size() > 0) {
                //获取要备份的目录
                BackUpAccountInfo backUpAccountInfo = BackUpUtil.getPrivateCloudIdByPhoneNum(UserInfoHelper.getCommonAccountInfo().getAccount());
                // An empty cloud or photo ID means no backup target is set up.
                // deletePrivateCloudPhoto clears the photo ID to "" and lands here too. The new
                // items are then only announced by broadcast and are not queued.
                if (backUpAccountInfo == null || TextUtils.isEmpty(backUpAccountInfo.getCloudID()) || TextUtils.isEmpty(backUpAccountInfo.getPhotoID())) {
                    Intent intent = new Intent();
                    intent.setAction("fasdk_new_add_photos");
                    intent.putExtra("newly_data", needBackUpPhotoList);
                    context.sendBroadcast(intent);
                } else {
                    List<BackUpAlbumInfo> backUpAlbumInfoList = BackUpUtil.convertPhotoInfoToBackUpAlbumInfo(context, needBackUpPhotoList, backUpAccountInfo.getCloudID(), backUpAccountInfo.getPhotoID());
                    // Items are queued directly only when the running-task map already holds an
                    // entry keyed by the current account. Otherwise the same broadcast as above is
                    // sent, even though a backup target exists.
                    if (FaPhotoMultipleBackUpUtil.getRunningTasks().containsKey(UserInfoHelper.getCommonAccountInfo().account))
                        FaPhotoBackUpUtil.getInstance().addTaskToQueue(backUpAlbumInfoList);
                    else {
                        Intent intent = new Intent();
                        intent.setAction("fasdk_new_add_photos");
                        intent.putExtra("newly_data", needBackUpPhotoList);
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * The images come before the videos in the result. Each part keeps the query's ascending sort
     * order. A failed or empty query adds nothing and does not stop the other query.
     */
    public static List<PhotoInfo> getAllImageAndVideo(ContentResolver resolver) {
        List<PhotoInfo> result = new ArrayList<>();
        List<PhotoInfo> image = getImage(resolver);
        result.addAll(image);
        List<PhotoInfo> video = getVideo(resolver);
        result.addAll(video);
        return result;
    }

    /**
     * Returns an empty list when the query gives a null cursor, has no rows, or when
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column. Rows are kept
     * only if they are under the size limit and sit in an accepted bucket.
     */
    private static List<PhotoInfo> getContentProvider(Uri uri, ContentResolver resolver, String[] projection, String order) {
        try {
            Cursor cursor = resolver.query(uri, projection, null, null, order);
            if (cursor == null)
                return new ArrayList<>();
            Log.i("AlbumUtils", "getContentProvider:getCount " + cursor.getCount());
            if (cursor.getCount() > 0) {
                List<PhotoInfo> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // The column indexes are looked up again for every row. The lookups could be
                    // moved out of the loop without changing the result.
                    int idIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    int orientationIndex = cursor.getColumnIndexOrThrow(projection[1]);
                    int mimeTypeIndex = cursor.getColumnIndexOrThrow(projection[2]);
                    int dateAddedIndex = cursor.getColumnIndexOrThrow(projection[3]);
                    int displayNameIndex = cursor.getColumnIndexOrThrow(projection[4]);
                    int sizeIndex = cursor.getColumnIndexOrThrow(projection[5]);
                    int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(projection[6]);
                    int id = cursor.getInt(idIndex);
                    String filePath = cursor.getString(orientationIndex);
                    String mediaType = cursor.getString(mimeTypeIndex);
                    long date = cursor.getLong(dateAddedIndex);
                    String fileName = cursor.getString(displayNameIndex);
                    long fileSize = cursor.getLong(sizeIndex);
                    String bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
                    // The unit is guessed from the digit count of the value. A 10-digit value such
                    // as 1234567890 becomes 1234567890000. Any other length, for example a
                    // 13-digit value, is kept as it is.
                    String length = String.valueOf(date);
                    // 秒级时间戳转为毫秒
                    if (length.length() == 10) {
                        date = date * 1000;
                    }
                    // 只处理小于 4GB 的文件
                    if (fileSize < 4294967296L) {
                        //不属于相机和相册的数据都过滤
                        if (Build.BRAND.equals("Meizu")) {//魅族手机单独过滤
                            if ("DCIM".equals(bucketDisplayName) || filePath.contains("Video")) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setId(id);
                                photoInfo.setFilePath(filePath);
                                photoInfo.setMediaType(mediaType);
                                photoInfo.setDate(date);
                                photoInfo.setFileName(fileName);
                                photoInfo.setFileSize(fileSize);
                                photoInfo.setBucketDisplayName(bucketDisplayName);
                                list.add(photoInfo);
                            }
                        } else if ("Camera".equals(bucketDisplayName)) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setId(id);
                            photoInfo.setFilePath(filePath);
                            photoInfo.setMediaType(mediaType);
                            photoInfo.setDate(date);
                            photoInfo.setFileName(fileName);
                            photoInfo.setFileSize(fileSize);
                            photoInfo.setBucketDisplayName(bucketDisplayName);
                            list.add(photoInfo);
                        } else if ("相机".equals(bucketDisplayName)) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setId(id);
                            photoInfo.setFilePath(filePath);
                            photoInfo.setMediaType(mediaType);
                            photoInfo.setDate(date);
                            photoInfo.setFileName(fileName);
                            photoInfo.setFileSize(fileSize);
                            photoInfo.setBucketDisplayName(bucketDisplayName);
                            list.add(photoInfo);
                        }
                    }
                }
                cursor.close();
                return list;
            } else {
                cursor.close();
                return new ArrayList<>();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static List<PhotoInfo> getImage(ContentResolver resolver) {
        return getContentProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver, projection, ORDER_BY);
    }

    private static List<PhotoInfo> getVideo(ContentResolver resolver) {
        return getContentProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver, projection, ORDER_BY);
    }
}
