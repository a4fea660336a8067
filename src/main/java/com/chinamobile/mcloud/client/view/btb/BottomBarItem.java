/*
 * Describes one button of a bottom action bar: its operation type, icon drawable, label (a string
 * resource id or a literal text), width share, text color and enabled flag. The create(type),
 * create(type, darkmode) and create(type, percent) overloads all end in create(type, percent,
 * darkmode), which picks the icon and label for each type and uses a dark-mode drawable for some
 * types. The other create overloads pass caller-supplied values straight to the constructors.
 * Equality and hashing depend on type alone, so two items of the same type count as equal even
 * when their icon, label or weight differ.
 */
package com.chinamobile.mcloud.client.view.btb;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.StringRes;

import com.chinamobile.mcloud.R;

public class BottomBarItem {

    /**
     * Sole key for equals and hashCode, and the value the switch in create(type, percent,
     * darkmode) uses to choose the icon and label.
     */
    public ItemType type;
    @DrawableRes
    public int res;
    /**
     * String resource id for the label; the constructor that takes a String leaves it at 0 and
     * fills text instead.
     */
    @StringRes
    public int content;
    /**
     * Set only by the constructor taking a String, so it stays null for items built from a string
     * resource id.
     */
    public String text;
    //按钮占比，范围在0-1之间
    public float weight = 0.2f;
    /**
     * The four-argument constructor used by the type switch keeps this default, while the five-
     * and six-argument constructors replace it with the caller's value.
     */
    @ColorRes
    int textColor = R.color.black_100;
    /**
     * No constructor assigns this, so every item starts with black_50 here.
     */
    @ColorRes
    int textColorGray = R.color.black_50;
    /**
     * Stays true unless one of the create overloads with an explicit enable flag passes false.
     */
    boolean enable = true;

    /**
     * Takes no percent, so weight keeps its 0.2f default.
     */
    private BottomBarItem(ItemType type, @DrawableRes int res, @StringRes int content, int textColor, boolean enable) {
        this.type = type;
        this.res = res;
        this.content = content;
        this.textColor = textColor;
        this.enable = enable;
    }

    public static BottomBarItem create(ItemType type) {
        // Defaults to a 0.2 share and light mode by way of create(type, 0.2f), which calls
        // create(type, 0.2f, false).
        return create(type, 0.2f);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // An exact class match rather than instanceof means an instance of a subclass never equals
        // a plain BottomBarItem, in either direction.
        if (obj == null || BottomBarItem.class != obj.getClass())
            return false;

        BottomBarItem other = (BottomBarItem) obj;
        return type == other.type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    /**
     * 创建BottomBarItem， 可选择黑暗模式
     *
     * @param type
     * @param darkmode
     * @return
     */
    public static BottomBarItem create(ItemType type, boolean darkmode) {
        // Adds the default 0.2 share and goes on to the type switch.
        return create(type, 0.2f, darkmode);
    }

    public static BottomBarItem create(ItemType type, @DrawableRes int res, @StringRes int content, int textColor, boolean enable, @FloatRange(from = 0, to = 1) float percent) {
        // Nothing here is looked up from type; res, content and textColor are stored exactly as
        // given, and percent becomes weight.
        return new BottomBarItem(type, res, content, textColor, enable, percent);
    }

    public static BottomBarItem create(ItemType type, @DrawableRes int res, @StringRes int content, int textColor, boolean enable) {
        // With no percent argument, the item's weight stays 0.2f.
        return new BottomBarItem(type, res, content, textColor, enable);
    }

    public static BottomBarItem create(ItemType type, @DrawableRes int res, String text, int textColor, boolean enable, @FloatRange(from = 0, to = 1) float percent) {
        // The label comes from the given text, and content stays 0.
        return new BottomBarItem(type, res, text, textColor, enable, percent);
    }

    /**
     * 创建BottomBarItem，以及占比
     *
     * @param type
     * @param percent
     * @return
     */
    public static BottomBarItem create(ItemType type, @FloatRange(from = 0, to = 1) float percent) {
        // Passes light mode, so types that have a dark variant get their light-mode drawable.
        return create(type, percent, false);
    }

    /**
     * 创建BottomBarItem，以及占比，黑暗模式
     *
     * @param type
     * @param percent
     * @param darkmode
     * @return
     */
    public static BottomBarItem create(ItemType type, @FloatRange(from = 0, to = 1) float percent, boolean darkmode) {
        // Every case uses the four-argument constructor, so textColor stays black_100 and enable
        // stays true whatever darkmode is. Only some cases branch on darkmode. For example, DELETE
        // with darkmode true gives delete_toolbar_default_darkmode with
        // file_operation_menu_delete, while DELETE_SHARE gives icon_tool_delete and the same label
        // in both modes. The two items still differ under equals because their types differ.
        switch (type) {
            case DOWNLOAD:
                return new BottomBarItem(type, R.drawable.icon_tool_download, R.string.file_operation_menu_download, percent);
            // SHARE_COPY and SHARE_COPY_TO_CLOUD get the same icon and label, so only type tells
            // these items apart.
            case SHARE_COPY:
                return new BottomBarItem(type, darkmode ? R.drawable.mcloud_toolbar_default_darkmode : R.drawable.icon_tool_saveto, R.string.file_operation_menu_copy_share, percent);
            case SHARE_COPY_TO_CLOUD:
                return new BottomBarItem(type, darkmode ? R.drawable.mcloud_toolbar_default_darkmode : R.drawable.icon_tool_saveto, R.string.file_operation_menu_copy_share, percent);
            case SHARE:
                return new BottomBarItem(type, darkmode ? R.drawable.share_toolbar_default_darkmode : R.drawable.icon_tool_share, R.string.file_operation_menu_share, percent);
            case DELETE:
                return new BottomBarItem(type, darkmode ? R.drawable.delete_toolbar_default_darkmode : R.drawable.icon_tool_delete, R.string.file_operation_menu_delete, percent);
            case CANCEL_SHARE:
                return new BottomBarItem(type, R.drawable.icon_tool_detranslate, R.string.file_operation_menu_cancel_share, percent);
            case ORIG_PIC:
                return new BottomBarItem(type, R.drawable.icon_tool_view, R.string.file_operation_menu_original_img, percent);
            case SHARE_TO_FAMILY_ALBUM:
                return new BottomBarItem(type, R.drawable.familyalbum_toolicon_default, R.string.file_operation_menu_share_to_family_album, percent);
            case SHARE_TO_FAMILY_CLOUD:
                return new BottomBarItem(type, R.drawable.familyalbum_toolicon_default, R.string.file_operation_menu_share_to_family_cloud, percent);
            case MOVE:
                return new BottomBarItem(type, darkmode ? R.drawable.moveout_toolbar_default_darkmode : R.drawable.icon_tool_move, R.string.file_operation_menu_move, percent);
            case REPORT:
                return new BottomBarItem(type, darkmode ? R.drawable.report_toolbar_default_darkmode : R.drawable.icon_tool_report, R.string.file_operation_menu_report, percent);
            case DETAIL_INFO:
                return new BottomBarItem(type, darkmode ? R.drawable.detail_toolbar_default_darkmode : R.drawable.icon_tool_detail, R.string.file_operation_menu_detail_info, percent);
            case DELETE_SHARE:
                return new BottomBarItem(type, R.drawable.icon_tool_delete, R.string.file_operation_menu_delete, percent);
            case SAFE_BOX_MOVE_IN:
                return new BottomBarItem(type, R.drawable.icon_tool_inbox, R.string.file_operation_menu_safe_in, percent);
            case SAFE_BOX_MOVE_OUT:
                return new BottomBarItem(type, darkmode ? R.drawable.movebox_toolbar_default_darkmode : R.drawable.icon_tool_outbox, R.string.file_operation_menu_safebox_moveout, percent);
            case GROUP:
                return new BottomBarItem(type, R.drawable.icon_tool_friends, R.string.file_operation_menu_group, percent);
            case MORE:
                return new BottomBarItem(type, darkmode ? R.drawable.more_toolbar_default_darkmode : R.drawable.icon_tool_more, R.string.file_operation_menu_safebox_more, percent);
            case REVERT:
                return new BottomBarItem(type, R.drawable.icon_tool_recover, R.string.file_operation_menu_revert, percent);
            case ALBUM_OUT:
                return new BottomBarItem(type, darkmode ? R.drawable.changesafe_toolbar_default_darkmode : R.drawable.changesafe_toolbar_default_lightmode, R.string.file_operation_menu_album_out, percent);
            // Built the same way as DOWNLOAD, with enable still true; the item differs only in its
            // type.
            case DOWNLOAD_NOT_CLICK:
                return new BottomBarItem(type, R.drawable.icon_tool_download, R.string.file_operation_menu_download, percent);
            case REPORT_NOT_CLICK:
                return new BottomBarItem(type, darkmode ? R.drawable.report_toolbar_default_darkmode : R.drawable.icon_tool_report, R.string.file_operation_menu_report, percent);
            case EXIT_SHARE:
                return new BottomBarItem(type, R.drawable.cancelshare_toolbar_icon_nor, R.string.file_operation_menu_exit_share, percent);
            case OPEN_CATALOG:
                return new BottomBarItem(type, darkmode ?  R.drawable.mcloudlist_default_light:R.drawable.mcloudlist_toolbar_default_lightmode, R.string.file_operation_menu_open_catalog, percent);
            case NOT_CATEGORY:
                return new BottomBarItem(type, darkmode ? R.drawable.ic_not_category : R.drawable.ic_not_category_press,  R.string.file_operation_not_category, percent);
            case PDF_TOOL:
                return new BottomBarItem(type,darkmode ? R.drawable.pdfchange_toolbar_default_darkmode : R.drawable.pdfchange_toolbar_icon_nor, R.string.file_operation_menu_pdf_tool, percent);
            case TURN_TO_PDF:
                return new BottomBarItem(type,darkmode ? R.drawable.topdf_toolbar_default_darkmode : R.drawable.topdf_toolbar_default_lightmode, R.string.file_operation_menu_turn_to_pdf_tool, percent);
            case COLLECT:
                return new BottomBarItem(type,darkmode ? R.drawable.collected_toolbar_default_darkmode : R.drawable.collected_toolbar_default_lightmode, R.string.file_collect, percent);
            case UNCOLLECT:
                return new BottomBarItem(type,darkmode ? R.drawable.uncollected_toolbar_default_darkmode : R.drawable.uncollected_toolbar_default_lightmode, R.string.file_cacel_collect, percent);
            case MOVE_TO_ALBUM:
                return new BottomBarItem(type,darkmode ? R.drawable.moveout_toolbar_default_darkmode : R.drawable.icon_tool_move, R.string.file_operation_menu_move_to_other_album, percent);
            case RENAME:
                return new BottomBarItem(type,darkmode ? R.drawable.rename_toolbar_default_darkmode : R.drawable.icon_tool_rename, R.string.file_operation_menu_rename, percent);
            case HIDE_CATALOG:
                return new BottomBarItem(type,darkmode ? R.drawable.group_hide_catalog_darkmode : R.drawable.group_hide_catalog_lightmode, R.string.hide_catalog_set_catalog_hide, percent);
            case CANCEL_HIDE_CATALOG:
                return new BottomBarItem(type,darkmode ? R.drawable.group_hide_catalog_cancel_darkmode: R.drawable.group_hide_catalog_cancel_lightmode, R.string.hide_catalog_cancel_catalog_hide, percent);
            case HIDE_CATALOG_SETTING:
                return new BottomBarItem(type,darkmode ? R.drawable.group_hide_catalog_setting_darkmode : R.drawable.group_hide_catalog_setting_lightmode, R.string.hide_catalog_setting, percent);
            case BEAUTIFY:
                return new BottomBarItem(type,darkmode ? R.drawable.beautiful_toolbar_default_darkmode : R.drawable.beautiful_toolbar_default_lightmode, R.string.file_operation_menu_beautify, percent);
        }
        // Reached by any type without a case, which in ItemType is EDIT. A null type fails
        // earlier, with a NullPointerException at the switch.
        throw new IllegalArgumentException("无效的按钮类型");
    }

    /**
     * The full private form, which stores the caller's textColor, enable flag and weight together.
     */
    private BottomBarItem(ItemType type, @DrawableRes int res, @StringRes int content, int textColor, boolean enable, @FloatRange(from = 0, to = 1) float percent) {
        this.type = type;
        this.res = res;
        this.content = content;
        this.textColor = textColor;
        this.enable = enable;
        this.weight = percent;
    }

    /**
     * Public form for a literal label; content stays 0, so the label exists only in text.
     */
    public BottomBarItem(ItemType type, @DrawableRes int res, String text, int textColor, boolean enable, @FloatRange(from = 0, to = 1) float percent) {
        this.type = type;
        this.res = res;
        this.text = text;
        this.textColor = textColor;
        this.enable = enable;
        this.weight = percent;
    }

    /**
     * Used by the type switch; textColor and enable keep their defaults of black_100 and true.
     */
    public BottomBarItem(ItemType type, @DrawableRes int res, @StringRes int content, @FloatRange(from = 0, to = 1) float weight) {
        this.type = type;
        this.res = res;
        this.content = content;
        this.weight = weight;
    }
}
