/*
 * Media adapter for the local album screen. It passes the items and context to BaseMediaAdapter
 * and returns UploadImageVideoItemViewHolder as its ItemViewHolder, so item display comes from
 * that holder class.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.image.manual.UploadImageVideoItemViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaAdapter;

import java.util.List;

public class BackupLocalAlbumAdapter extends BaseMediaAdapter  {

    public BackupLocalAlbumAdapter(List<BackupLocInfo> dataBeans, Context context) {
        super(dataBeans, context);
    }

    @NonNull
    @Override
    protected ItemViewHolder newItemViewHolder() {
        return new UploadImageVideoItemViewHolder();
    }

}
