/*
 * Shared constants for the album selector: five integer selection modes, string key names for the
 * selection mode, callback id, multi-select flag and stored selection, and a request code.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.constant;

public class AlbumSelectorConstant {

    /**
     * Mode values run from 257 to 261 in consecutive order, so each mode is distinct and can be
     * compared with the others.
     */
    public static final int ALBUM_SELECT_MODE_PHOTO = 257;

    public static final int ALBUM_SELECT_MODE_VIDEO = 258;

    /*备份部分备份*/
    public static final int ALBUM_SELECT_MODE_BACKUP = 259;

    public static final int ALBUM_SELECT_MODE_BACKUP_CLOUD_MIGRATE_PHOTO=260;

    public static final int ALBUM_SELECT_MODE_BACKUP_CLOUD_MIGRATE_VIDEO=261;

    /** 当前选择模式 */
    public static final String ALBUM_SELECTION_MODE = "album_selection_mode";

    /** 回调ID */
    public static final String ALBUM_ID = "album_id";

    /** 是否多选 */
    public static final String ALBUM_MULTIPLE_SELECTION = "album_multiple_selection";

    /** sp */
    public static final String ALBUM_SELECTED_SP = "album_selected_sp";

    /** 仅默认序列化一次 */
    public static final String ALBUM_SELECTED_DEFALUT_INIT_ONCE = "album_selected_defalut_init_once";

    public static final int REQUESTCODE = 0x101;

}
