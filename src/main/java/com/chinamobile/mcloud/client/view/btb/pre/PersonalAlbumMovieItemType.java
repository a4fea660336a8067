/*
 * Overrides only the image browser and the out-link creator browser lists for album movies. Both
 * return SHARE, DOWNLOAD, DELETE and RENAME and ignore their flags, and every other context is
 * inherited from AbstractItemTypePre.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumMovieItemType extends AbstractItemTypePre {

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        items.add(ItemType.RENAME);
        return items;
    }

    @Override
    public List<ItemType> getOutLinkCreaterBrowserItems(boolean isOffline) {
        // This list is kept identical to getImageBrowserItems by hand, so an edit to one is not
        // carried to the other.
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        items.add(ItemType.RENAME);
        return items;
    }



}
