package com.chinamobile.fakit.backup;

/**
 * View callbacks for the outcome of creating a family cloud photo album, including both limit
 * cases.
 */
public interface IBackUpView {
    /**
     * 家庭云空间已达上限
     *
     */
    void createFamilyCloudReachedLimit();
    /**
     * 家庭云相册达上限
     *
     */
    void createPhotoAlbumLimit();

    /**
     * 创建相册成功
     * @param albumName
     * @param phoneNum
     */
    void createCloudPhotoSuccess(String albumName, String phoneNum);

    /**
     * 创建家庭云相册失败
     * @param code
     */
    void createCloudPhotoFailed(String code);
}
