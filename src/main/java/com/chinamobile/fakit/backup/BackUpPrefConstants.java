/*
 * Three string constants used as key names: a private photo ID, a private cloud ID and an
 * auto-backup flag.
 */
package com.chinamobile.fakit.backup;

public class BackUpPrefConstants {
    public static final String FASDK_PRIVATE_PHOTO_ID = "fasdk_private_photo_id";
    public static final String FASKD_PRIVATE_CLOUD_ID = "fasdk_private_cloud_id";
    public static final String FASDK_IS_ALLOW_AUTO_BACKUP = "fasdk_is_allow_auto_backup_";
}
