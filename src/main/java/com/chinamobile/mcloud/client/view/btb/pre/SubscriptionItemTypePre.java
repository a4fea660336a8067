/*
 * Gives subscription content the same two actions, SHARE_COPY then DOWNLOAD, in the audio,
 * document and image previews, and none of them reads its flags. The image browser adds ORIG_PIC
 * unconditionally, unlike the other classes here, which add it only in read-only mode.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionItemTypePre extends AbstractItemTypePre {

    @Override
    public List<ItemType> getAudioItems(boolean isOutLink) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.SHARE_COPY);
        itemTypes.add(ItemType.DOWNLOAD);
        return itemTypes;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean isOutLink, boolean isOffline, boolean isLocalFile) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.SHARE_COPY);
        itemTypes.add(ItemType.DOWNLOAD);
        return itemTypes;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.SHARE_COPY);
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.ORIG_PIC);
        return itemTypes;
    }
}
