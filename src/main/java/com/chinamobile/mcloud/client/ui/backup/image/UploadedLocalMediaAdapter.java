/*
 * Media adapter for already uploaded local items that reuses BaseMediaAdapter and overrides only
 * the two holder factories to supply its own title and item holders.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaAdapter;

import java.util.List;

public class UploadedLocalMediaAdapter extends BaseMediaAdapter {

    private int viewType;
    public UploadedLocalMediaAdapter(List<BackupLocInfo> groups, Context context) {
        super(groups,context);
    }

    @NonNull
    @Override
    protected TitleViewHolder newGroupViewHolder() {
        return new UploadedTitleViewHolder();
    }

    @NonNull
    @Override
    protected ItemViewHolder newItemViewHolder() {
        return new UploadedLocalMediaViewHolder();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // The holder's field is static, so this one call sets the mode for every title holder,
        // both existing and future, the next time each is bound.
        UploadedTitleViewHolder.viewType = viewType;
    }

}
