/*
 * Removes the selected cloud files from an album through AlbumTagContentDataManager when the
 * bottom-bar action runs. If nothing is selected, it shows a toast asking the user to choose a
 * file.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentDataManager;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class AlbumOutAction implements IBottomAction {
    private Context context;
    private List<CloudFileInfoModel> files;
    private AlbumTagContentDataManager albumTagContentDataManager;
    public AlbumOutAction(@NonNull Context context,
                          @NonNull AlbumTagContentDataManager albumTagContentDataManager,
                          @NonNull List<CloudFileInfoModel> files){
        this.context = context;
        this.albumTagContentDataManager = albumTagContentDataManager;
        this.files = files;
    }

    @Override
    public void handle() {
        // 移出相册
        if(files==null||files.size()==0){
            ToastUtil.showDefaultToast(context, R.string.choice_file_tip);
            return;
        }
        // Despite the @NonNull hints, both context and manager are checked, so a missing one turns
        // handle into a silent no-op with no toast.
        if (context != null && null != albumTagContentDataManager) {
            albumTagContentDataManager.delContentFromAlbum(files);
        }
    }
}
