/*
 * Fixed entry of the add panel: an icon resource, a label and an optional note shown under it.
 */
package com.chinamobile.fakit.common.custom.addpanel;

import com.chinamobile.fakit.R;

public class Option {
    private String name;
    private String desc;
    private int iconResId;
    /**
     * Option types are the icon drawable ids themselves, so the type and the icon are one int,
     * read back through getIconResId.
     */
    public static final int OPTION_CAMERA = R.drawable.fasdk_add_panel_ic_camera;
    public static final int OPTION_PHOTO = R.drawable.fasdk_add_panel_ic_photo;
    public static final int OPTION_VIDEO = R.drawable.fasdk_add_panel_ic_video;
    public static final int OPTION_FILE = R.drawable.fasdk_add_panel_ic_file;
    public static final int OPTION_MUSIC = R.drawable.fasdk_add_panel_ic_music;
    public static final int OPTION_MCLOUD = R.drawable.fasdk_add_panel_ic_mcloud;
    public static final int OPTION_WECHAT = R.drawable.fasdk_add_panel_ic_wechat;
    public static final int OPTION_NEW_FOLDER = R.drawable.fasdk_add_panel_ic_new_folder;

    /**
     * desc may be null; the adapter then shows no note.
     */
    public Option(int iconResId, String name, String desc) {
        this.iconResId = iconResId;
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
