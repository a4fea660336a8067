/*
 * Binds a date-group header in the uploaded media list. After the base binding it always hides the
 * backup label, then picks the select icons from the mode shared by all instances. VIEW_SHOW hides
 * both icons. Either operating mode shows the selected icon when the group's state is 2 and the
 * unselected icon otherwise.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.image.iview.IDateCategoryView;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class UploadedTitleViewHolder extends TitleViewHolder{

    /**
     * Static and written by UploadedLocalMediaAdapter.setViewType; it starts at 0, which equals
     * VIEW_SHOW, so headers bound before any call show no select icons.
     */
    public static int viewType;
    public UploadedTitleViewHolder(){
        super();
    }

    @Override
    public void setTitleViewHolder(final BackupLocInfo item, final int groupPosition, final OnExItemClickListener<FileBase> listener) {
        super.setTitleViewHolder(item, groupPosition, listener);
        tvBackup.setVisibility(View.GONE);
        switch (viewType){
            case IDateCategoryView.VIEW_SHOW:
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.GONE);
                break;

            case IDateCategoryView.VIEW_OP:
            case IDateCategoryView.VIEW_OP_ALL_SELECT:
                // State 2: every item of the group is selected
                if(item.getState() == 2){
                    ivSelect.setVisibility(View.VISIBLE);
                    ivNoSelect.setVisibility(View.GONE);
                }else{
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.VISIBLE);
                }
                break;
            // Any other value leaves both icons as the base binding set them and only logs the
            // group state.
            default:
                LogUtil.i("UploadedTitleViewHolder","setTitleViewHolder,state is "+item.getState());
                break;
        }

    }
}
