/*
 * Shared display constants: lowercase image file extensions, the PassValueUtil key under which the
 * picture adapter stores its list, and numbered cloud message codes.
 */
package com.chinamobile.mtkit.pic.constants;

public interface DisplayConstants {
    /**
     * 图片后缀名
     */
    String[] IMAGE_TYPES_SUFFIX = new String[]{
            "bmp", "ilbm", "tiff", "png", "gif", "jpeg", "jpg", "mng", "ppm", "webp", "heic"
    };

    String INTENT_IMAGE_DATA = "intent_image_data";

    interface CloudStoreMessage {
        /**
         * Join-group codes are BASE+125, 126 and 127; share-group codes start at BASE+128 (1 <<
         * 7), so the two groups sit next to each other without overlapping.
         */
        int BASE = 0x20000000;

        /**
         * 加入群组成功
         */
        int CLOUD_JOIN_GROUP_SUCCESS = BASE + 125;

        /**
         * 弱网加入群组失败，标识
         */
        int CLOUD_JOIN_GROUP_WEAKNET_FAIL = CLOUD_JOIN_GROUP_SUCCESS + 1;

        /**
         * 加入群组失败
         */
        int CLOUD_JOIN_GROUP_FAIL = CLOUD_JOIN_GROUP_WEAKNET_FAIL + 1;

        /**
         * 分享群组成功
         */
        int CLOUD_SHARE_GROUP_SUCCESS = BASE + (1 << 7);

        /**
         * 弱网分享群组失败，标识
         */
        int CLOUD_SHARE_GROUP_WEAKNET_FAIL = CLOUD_SHARE_GROUP_SUCCESS + 1;

        /**
         * 分享群组失败
         */
        int CLOUD_SHARE_GROUP_FAIL = CLOUD_SHARE_GROUP_WEAKNET_FAIL + 1;
    }
}
