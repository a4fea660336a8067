/*
 * Reuses the upload media adapter unchanged for the backup picker's list, except that each row's
 * holder also shows a duration for videos.
 */
package com.chinamobile.mcloud.client.ui.backup.image.manual;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.store.upload.UploadMediaAdapter;

import java.util.List;

public class BackupLocImageVideoAdapter extends UploadMediaAdapter {

    public BackupLocImageVideoAdapter(List<BackupLocInfo> items, Context context) {
        super(items, context);
    }

    /**
     * Returns an UploadImageVideoItemViewHolder as this adapter's row holder.
     */
    @NonNull
    @Override
    protected ItemViewHolder newItemViewHolder() {
        return new UploadImageVideoItemViewHolder();
    }
}
