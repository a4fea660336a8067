/*
 * Wraps greenDAO access to two tables used by photo backup. The first is one account row per phone
 * number, holding the target cloud ID, the photo (album) ID and an auto-backup flag. The second
 * holds one album record per media item, with State and Finished flags and a content ID. The
 * account row decides where new media goes. convertPhotoInfoToBackUpAlbumInfo builds album records
 * for that target but does not store them; callers save them through saveBackUpPhotoInfo. Every
 * path that removes or resets an account row also deletes all album records for that phone number,
 * so records never outlive their target.
 */
package com.chinamobile.fakit.backup.utils;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.db.BackUpAccountInfoDao;
import com.chinamobile.core.db.BackUpAlbumInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.PhotoInfo;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class BackUpUtil {
    /**
     * 获取所有的备份图片列表(无分页)
     */
    public static List<BackUpAlbumInfo> getBackUpPhotoListByPhoneNum(String phoneNum) {
        QueryBuilder<BackUpAlbumInfo> queryBuilder = DbManager.getInstance().getBackUpAlbumInfoDao().queryBuilder();
        // Only records with State true are returned, sorted by ascending Id. isNeverBackUp depends
        // on this filter.
        return queryBuilder.where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(phoneNum), BackUpAlbumInfoDao.Properties.State.eq(true)).orderAsc(BackUpAlbumInfoDao.Properties.Id).list();
    }

    public static void saveBackUpPhotoInfo(List<BackUpAlbumInfo> list) {
        // Inserts or replaces the whole list in one transaction, so records that share a key
        // overwrite each other instead of failing.
        DbManager.getInstance().getBackUpAlbumInfoDao().insertOrReplaceInTx(list);
    }

    /**
     * 将新备份的记录存起来
     */
    public static void saveBackUpPhotoInfo(BackUpAlbumInfo backUpAlbumInfo) {
        DbManager.getInstance().getBackUpAlbumInfoDao().insertOrReplace(backUpAlbumInfo);
    }

    /**
     * 找出本地还没有备份的图片
     *
     * @param photoInfos        本地图片
     * @param backUpAlbumInfo 备份图片
     */
    public static List<PhotoInfo> needBackUpPhotoList(List<PhotoInfo> photoInfos, List<BackUpAlbumInfo> backUpAlbumInfo) {
        if (backUpAlbumInfo.size() > 0) {
            List<PhotoInfo> needBackUpPhotoList = new ArrayList<>();
            needBackUpPhotoList.addAll(photoInfos);
            for (PhotoInfo photoInfo : photoInfos) {
                for (BackUpAlbumInfo albumInfo : backUpAlbumInfo) {
                    if (photoInfo.getId() == albumInfo.getMediaId()) {
                        needBackUpPhotoList.remove(photoInfo);
                        break;
                    }
                }
            }
            return needBackUpPhotoList;
        } else {
            return photoInfos;
        }
    }

    /**
     * 获取私有云CId 和相片ID
     */
    public static BackUpAccountInfo getPrivateCloudIdByPhoneNum(String phoneNum) {
        QueryBuilder<BackUpAccountInfo> queryBuilder = DbManager.getInstance().getBackUpAccountInfoDao().queryBuilder();
        // greenDAO's unique() returns null when no row matches and throws if more than one row
        // matches.
        return queryBuilder.where(BackUpAccountInfoDao.Properties.UserPhoneNum.eq(phoneNum)).unique();
    }

    /**
     * insertOrReplace writes a new object, so an existing row with the same key is overwritten.
     * Any field not set here, such as the auto-backup flag, takes the entity's default value
     * instead of keeping the stored one.
     */
    public static void insertPrivateCloud(String phoneNum, String cloudID, String photoID) {
        BackUpAccountInfo backUpAccountInfo = new BackUpAccountInfo();
        backUpAccountInfo.setUserPhoneNum(phoneNum);
        backUpAccountInfo.setCloudID(cloudID);
        backUpAccountInfo.setPhotoID(photoID);
        DbManager.getInstance().getBackUpAccountInfoDao().insertOrReplace(backUpAccountInfo);
    }

    public static void updatePrivateCloudInfo(BackUpAccountInfo backUpAccountInfo) {
        // update() only changes a row that already exists. It does not insert a missing one.
        DbManager.getInstance().getBackUpAccountInfoDao().update(backUpAccountInfo);
    }

    /**
     * Only acts when the account row has both this phone number and this photo ID. The cloud ID is
     * kept but the photo ID is set to "". addNewBackUpInfoToQueue then treats the target as not
     * set up. All of the phone's album records are removed as well.
     */
    public static void deletePrivateCloudPhoto(String phoneNum, String photoId) {
        AbstractDao<BackUpAccountInfo, String> backUpAccountInfoDao = DbManager.getInstance().getBackUpAccountInfoDao();
        QueryBuilder<BackUpAccountInfo> queryBuilder = backUpAccountInfoDao.queryBuilder();
        BackUpAccountInfo backUpAccountInfo = queryBuilder.where(BackUpAccountInfoDao.Properties.PhotoID.eq(photoId), BackUpAccountInfoDao.Properties.UserPhoneNum.eq(phoneNum)).unique();
        if (backUpAccountInfo != null) {
            backUpAccountInfo.setPhotoID("");
            backUpAccountInfoDao.update(backUpAccountInfo);
            deleteBackUpPhotoRecordByPhoneNum(phoneNum);
        }
    }

    /**
     * 查询是否存在该任务的记录
     *
     * @param phoneNum
     * @param contentId
     */
    private static BackUpAlbumInfo queryBackUpPhotoRecordByContentId(String phoneNum, String contentId) {
        QueryBuilder<BackUpAlbumInfo> queryBuilder = DbManager.getInstance().getBackUpAlbumInfoDao().queryBuilder();
        return queryBuilder.
                where(BackUpAlbumInfoDao.Properties.ContentID.eq(contentId), BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(phoneNum)).unique();
    }

    public static void deleteBackUpPhotoRecord(List<BackUpAlbumInfo> backUpAlbumInfos) {
        DbManager.getInstance().getBackUpAlbumInfoDao().deleteInTx(backUpAlbumInfos);
    }

    public static void deleteBackUpPhotoRecord(BackUpAlbumInfo backUpAlbumInfo) {
        List<BackUpAlbumInfo> backUpAlbumInfos = new ArrayList<>();
        backUpAlbumInfos.add(backUpAlbumInfo);
        // A single record goes through the list overload so that deleting one record and deleting
        // many share the same transactional path.
        deleteBackUpPhotoRecord(backUpAlbumInfos);
    }

    /**
     * 删除备份照片记录
     *
     * @param phoneNum
     * @param contentId
     */
    public static void deleteBackUpPhotoRecordByContentId(String phoneNum, String contentId) {
        // Looks up a single record by content ID and phone number. When none matches, only a log
        // line is written and the method returns without error.
        BackUpAlbumInfo backUpAlbumInfo = queryBackUpPhotoRecordByContentId(phoneNum, contentId);
        if (backUpAlbumInfo != null)
            DbManager.getInstance().getBackUpAlbumInfoDao().delete(backUpAlbumInfo);
        else
            Log.e("rjan", "deleteBackUpPhotoRecordByContentId:contentId " + contentId + " 不存在");
    }

    /**
     * 删除备份照片记录
     *
     * @param phoneNum
     */
    public static void deleteBackUpPhotoRecordByPhoneNum(String phoneNum) {
        AbstractDao<BackUpAlbumInfo, ?> backUpAlbumInfoDao = DbManager.getInstance().getBackUpAlbumInfoDao();
        QueryBuilder<BackUpAlbumInfo> queryBuilder = backUpAlbumInfoDao.queryBuilder();
        List<BackUpAlbumInfo> backUpAlbumInfo = queryBuilder.where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(phoneNum)).list();
        if (backUpAlbumInfo.size() > 0) {
            // All of the phone's records are deleted in one transaction, whatever their State or
            // Finished flags.
            backUpAlbumInfoDao.deleteInTx(backUpAlbumInfo);
            Log.e("rjan", "正在删除备份记录。。。。。。");
        } else
            Log.e("rjan", "手机: " + phoneNum + " 在本地没有备份记录");
    }

    /**
     * 将PhotoInfo 转成BackUpAlbumInfo
     *
     * @param contentProvider
     * @param cloudId
     * @param photoId
     */
    public static List<BackUpAlbumInfo> convertPhotoInfoToBackUpAlbumInfo(Context context, List<PhotoInfo> contentProvider, String cloudId, String photoId) {
        List<BackUpAlbumInfo> result = new ArrayList<>();
        String phoneNum = UserInfoHelper.getCommonAccountInfo().getAccount();
        for (int i = 0; i < contentProvider.size(); i++) {
            BackUpAlbumInfo backUpAlbumInfo = new BackUpAlbumInfo();
            backUpAlbumInfo.setCloudID(cloudId);
            backUpAlbumInfo.setPhotoID(photoId);
            backUpAlbumInfo.setContentID("");
            backUpAlbumInfo.setCategoryId("AlbumFragment");
            backUpAlbumInfo.setPhotoType("1");
            backUpAlbumInfo.setCatalogType(1);
            backUpAlbumInfo.setContentDesc("");
            backUpAlbumInfo.setTargetName(context.getString(R.string.fasdk_private_cloud_album_name));
            backUpAlbumInfo.setSaveTime("" + System.currentTimeMillis());
            backUpAlbumInfo.setBucketDisplayName(contentProvider.get(i).getBucketDisplayName());
            backUpAlbumInfo.setMediaId(contentProvider.get(i).getId());
            backUpAlbumInfo.setMediaCreateTime(contentProvider.get(i).getDate());
            backUpAlbumInfo.setMediaName(contentProvider.get(i).getFileName());
            backUpAlbumInfo.setMediaPath(contentProvider.get(i).getFilePath());
            backUpAlbumInfo.setMediaSize(contentProvider.get(i).getFileSize());
            backUpAlbumInfo.setMediaType(contentProvider.get(i).getMediaType());
            backUpAlbumInfo.setUserPhoneNum(phoneNum);
            result.add(backUpAlbumInfo);
        }
        return result;
    }

    public static List<BackUpAlbumInfo> getAllRecordFromDB(String phoneNum) {
        QueryBuilder<BackUpAlbumInfo> queryBuilder = DbManager.getInstance().getBackUpAlbumInfoDao().queryBuilder();
        // Unlike getBackUpPhotoListByPhoneNum, this applies no State filter and no ordering.
        return queryBuilder.where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(phoneNum)).list();
    }

    public static boolean isNeverBackUp(String phoneNum) {
        List<BackUpAlbumInfo> backUpPhotoListByPhoneNum = getBackUpPhotoListByPhoneNum(phoneNum);
        // True when the phone has no record with State true. Records with State false do not
        // count.
        if (backUpPhotoListByPhoneNum == null || backUpPhotoListByPhoneNum.size() <= 0)
            return true;
        return false;
    }

    /**
     * Treats the current account's backup target as deleted when no account row exists, or when
     * the row's cloud ID is missing from the given list. An empty list therefore always triggers
     * the deletion. In that case the account row is removed, looked up by the phone number as its
     * key, and all album records for the phone go with it. Any exception is printed and swallowed,
     * so callers get no failure signal.
     */
    public static void isPrivateCloudHadDelete(List<FamilyCloud> familyCloudList) {
        try {
            String localPrivateCloudHomeName = UserInfoHelper.getCommonAccountInfo().account;
            AbstractDao<BackUpAccountInfo, String> backUpAccountInfoDao = DbManager.getInstance().getBackUpAccountInfoDao();
            BackUpAccountInfo unique = backUpAccountInfoDao.queryBuilder().where(BackUpAccountInfoDao.Properties.UserPhoneNum.eq(localPrivateCloudHomeName)).unique();
            boolean isDelete = true;
            if (unique != null) {
                for (FamilyCloud familyCloud : familyCloudList) {
                    if (familyCloud.getCloudID().equals(unique.getCloudID())) {
                        isDelete = false;
                        break;
                    }
                }
            }
            if (isDelete) {
                backUpAccountInfoDao.deleteByKey(localPrivateCloudHomeName);
                BackUpUtil.deleteBackUpPhotoRecordByPhoneNum(localPrivateCloudHomeName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowAutoBackUp(String phoneNum) {
        QueryBuilder<BackUpAccountInfo> queryBuilder = DbManager.getInstance().getBackUpAccountInfoDao().queryBuilder();
        BackUpAccountInfo uniqueResult = queryBuilder.where(BackUpAccountInfoDao.Properties.UserPhoneNum.eq(phoneNum)).unique();
        // With no account row, auto backup counts as allowed.
        return uniqueResult != null ? uniqueResult.getIsAllowAutoBackup() : true;
    }

    /**
     * Does nothing when the phone has no account row. The flag can only be stored after a row has
     * been created, for example by insertPrivateCloud.
     */
    public static void setIsAllowAutoBackUp(String phoneNum, boolean isAutoBackUp) {
        AbstractDao<BackUpAccountInfo, String> backUpAccountInfoDao = DbManager.getInstance().getBackUpAccountInfoDao();
        BackUpAccountInfo uniqueResult = backUpAccountInfoDao.queryBuilder().where(BackUpAccountInfoDao.Properties.UserPhoneNum.eq(phoneNum)).unique();
        if (uniqueResult != null) {
            uniqueResult.setIsAllowAutoBackup(isAutoBackUp);
            backUpAccountInfoDao.insertOrReplace(uniqueResult);
        }
    }

    public static List<BackUpAlbumInfo> queryAllHadBackUpRecord(String phoneNum) {
        QueryBuilder<BackUpAlbumInfo> queryBuilder = DbManager.getInstance().getBackUpAlbumInfoDao().queryBuilder();
        return queryBuilder.
                where(BackUpAlbumInfoDao.Properties.UserPhoneNum.eq(phoneNum), BackUpAlbumInfoDao.Properties.State.eq(true), BackUpAlbumInfoDao.Properties.Finished.eq(false)).
                list();
    }

    /**
     * Deletes the account row only if it still points at this cloud ID, so an account already
     * moved to another cloud is left alone. The album records are removed only in that case.
     */
    public static void deletePrivateCloud(String phoneNum, String cloudId) {
        AbstractDao<BackUpAccountInfo, String> backUpAccountInfoDao = DbManager.getInstance().getBackUpAccountInfoDao();
        BackUpAccountInfo backUpAccountInfo = backUpAccountInfoDao.queryBuilder().where(BackUpAccountInfoDao.Properties.UserPhoneNum.eq(phoneNum), BackUpAccountInfoDao.Properties.CloudID.eq(cloudId)).unique();
        if (backUpAccountInfo != null) {
            backUpAccountInfoDao.delete(backUpAccountInfo);
            deleteBackUpPhotoRecordByPhoneNum(phoneNum);
        }
    }

    /**
     * Unlike the overload above, this deletes by key with no cloud check. The album records are
     * cleared even when no account row existed.
     */
    public static void deletePrivateCloud(String phoneNum) {
        AbstractDao<BackUpAccountInfo, String> backUpAccountInfoDao = DbManager.getInstance().getBackUpAccountInfoDao();
        backUpAccountInfoDao.deleteByKey(phoneNum);
        deleteBackUpPhotoRecordByPhoneNum(phoneNum);
    }
}
