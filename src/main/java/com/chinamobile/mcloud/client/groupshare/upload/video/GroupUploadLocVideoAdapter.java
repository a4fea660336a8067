/*
 * A list adapter for the group video picker that keeps all of UploadMediaAdapter's behavior and
 * changes only the row holder it creates, so every row uses GroupUploadLocVideoItemViewHolder.
 */
package com.chinamobile.mcloud.client.groupshare.upload.video;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.store.upload.UploadMediaAdapter;

import java.util.List;

public class GroupUploadLocVideoAdapter extends UploadMediaAdapter {

    public GroupUploadLocVideoAdapter(List<BackupLocInfo> itemList, Context context){
        super(itemList,context);
    }

    @NonNull
    @Override
    protected ItemViewHolder newItemViewHolder() {
        return new GroupUploadLocVideoItemViewHolder();
    }
}
