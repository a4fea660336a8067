/*
 * Describes one selectable migration category with its checked state, icon, display name, string
 * id and an optional tag. Two factories build items from a string id or from a numeric content
 * type code, and getContentType maps ids back to those codes. The three mappings must therefore be
 * kept in step when a category is added. setAllDataChecked pushes the checked state into the show
 * list held by MigrateDataCenter, which must already be stored for the change to reach individual
 * entries. Items are Serializable so they can travel inside MigrateItemResult parcels.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.io.Serializable;
import java.util.List;

public class MigrateItem implements Serializable{

    private static final long serialVersionUID = 4514704363604316145L;

    private boolean isChecked;
    private int iconId;
    private String name;
    private String itemId;
    private String tag;

    /**
     * Public, non-final ids that serve as key prefixes in MigrateDataCenter and as inputs to the
     * factory and type mappings; reassigning one changes all those keys.
     */
    public static String Migrate_contact_id = "contact";
    public static String Migrate_sms_id = "sms";
    public static String Migrate_image_id = "image";
    public static String Migrate_music_id = "music";
    public static String Migrate_other_id = "other";
    public static String Migrate_app_id = "app";
    public static String Migrate_video_id = "video";




    /**
     * Always sets the id, but sets icon and name only for the six known ids; any other id, such as
     * Migrate_other_id, leaves icon 0 and name null. itemId must be non-null.
     */
    public static MigrateItem createMigrateItem(Context context, String itemId) {
        MigrateItem item = new MigrateItem();
        item.setItemId(itemId);
        if (itemId.equals(MigrateItem.Migrate_app_id)) {
            item.setIconId(R.drawable.icon_app);
            item.setName(context.getString(R.string.migrate_app));
        }
        else if (itemId.equals(MigrateItem.Migrate_contact_id)) {
            item.setIconId(R.drawable.icon_contact);
            item.setName(context.getString(R.string.migrate_contact));
        }
        else if (itemId.equals(MigrateItem.Migrate_image_id)) {
            item.setIconId(R.drawable.icon_picture);
            item.setName(context.getString(R.string.migrate_image));
        }
        else if (itemId.equals(MigrateItem.Migrate_music_id)) {
            item.setIconId(R.drawable.icon_music);
            item.setName(context.getString(R.string.migrate_music));
        }
        else if (itemId.equals(MigrateItem.Migrate_sms_id)) {
            item.setIconId(R.drawable.icon_message);
            item.setName(context.getString(R.string.migrate_sms));
        }
        else if (itemId.equals(MigrateItem.Migrate_video_id)) {
            item.setIconId(R.drawable.icon_video);
            item.setName(context.getString(R.string.migrate_video));
        }

        return item;
    }

    /**
     * Any unlisted code, such as 100, returns null, so callers must check the result before use.
     */
    public static MigrateItem createMigrateItem(Context context, int contentType) {
        MigrateItem item = new MigrateItem();
        switch (contentType) {
            case 105: {
                item.setItemId(MigrateItem.Migrate_app_id);
                item.setIconId(R.drawable.icon_app);
                item.setName(context.getString(R.string.migrate_app));
                break;
            }
            case 1: {
                item.setItemId(MigrateItem.Migrate_contact_id);
                item.setIconId(R.drawable.icon_contact);
                item.setName(context.getString(R.string.migrate_contact));
                break;
            }
            case 101: {
                item.setItemId(MigrateItem.Migrate_image_id);
                item.setIconId(R.drawable.icon_picture);
                item.setName(context.getString(R.string.migrate_image));
                break;
            }
            case 102: {
                item.setItemId(MigrateItem.Migrate_music_id);
                item.setIconId(R.drawable.icon_music);
                item.setName(context.getString(R.string.migrate_music));
                break;
            }
            case 2: {
                item.setItemId(MigrateItem.Migrate_sms_id);
                item.setIconId(R.drawable.icon_message);
                item.setName(context.getString(R.string.migrate_sms));
                break;
            }
            case 103: {
                item.setItemId(MigrateItem.Migrate_video_id);
                item.setIconId(R.drawable.icon_video);
                item.setName(context.getString(R.string.migrate_video));
                break;
            }
            default:
                item = null;
        }

        return item;
    }

    /**
     * Inverse of the int factory; unknown ids, including Migrate_other_id, fall back to 100, the
     * same code MigrateDataCenter uses for unmatched file types.
     */
    public static int getContentType(String itemid) {
        if (itemid.equals(MigrateItem.Migrate_app_id)) {
            return 105;
        }
        else if (itemid.equals(MigrateItem.Migrate_contact_id)) {
            return 1;
        }
        else if (itemid.equals(MigrateItem.Migrate_image_id)) {
            return 101;
        }
        else if (itemid.equals(MigrateItem.Migrate_music_id)) {
            return 102;
        }
        else if (itemid.equals(MigrateItem.Migrate_sms_id)) {
            return 2;
        }
        else if (itemid.equals(MigrateItem.Migrate_video_id)) {
            return 103;
        }
        return 100;
    }

    public int getIconId() {
        return iconId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Sets this item's flag and, for list-backed items, every entry in its stored show list. Image
     * toggles each directory's selection, while app, music and video toggle each FileBase.
     * Contact, sms and other change only the flag, since their data has no per-entry selection.
     * When no list is stored, only the flag changes.
     */
    public void setAllDataChecked(boolean checked) {
        isChecked = checked;
        // The negated test sends app, music and video to the else branch; every other id reaches
        // the image check.
        if (!itemId.equals(Migrate_app_id)
                &&!itemId.equals(Migrate_music_id)&&!itemId.equals(Migrate_video_id)) {
            if(itemId.equals(Migrate_image_id)){
                List<LocDirectoryImage>	show =  (List<LocDirectoryImage> )MigrateDataCenter.getInstance().getShowList(itemId);
                if (show != null) {
                    for (LocDirectoryImage image : show) {
                        image.setIsSelected(checked);
                    }
                }
            }
        } else {
            List<FileBase> show = (List<FileBase>) MigrateDataCenter.getInstance().getShowList(itemId);
            if (show != null) {
                for (FileBase file : show) {
                    file.setChecked(checked);
                }
            }
        }
    }

    /**
     * Sets only this item's flag and leaves entries in the show list unchanged.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
