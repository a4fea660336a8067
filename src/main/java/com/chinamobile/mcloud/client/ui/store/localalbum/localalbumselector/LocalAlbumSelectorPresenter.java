/*
 * Connects the selector view to the media manager and the auto-sync logic. loadAlbumList stores
 * the mode and filter, then either serves cached results at once or starts a search through the
 * model. The search's result messages reach handleStateMessage, which reads the manager's lists
 * and passes them to the view. confirmClick turns the view's selection into sync directories in
 * mode 259, or into stored lists that the activity reads back for modes 260 and 261.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector;

import android.os.Message;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalAlbumSelectorPresenter extends BasePresenter<LocalAlbumSelectorContract.View> implements LocalAlbumSelectorContract.Presenter {
    LocalAlbumSelectorContract.View view;
    private LocalAlbumSelectorModel model;
    private List<AlbumDirectory> selectAlbumDirectory = new ArrayList<>();
    private AutoSyncLogic mAutoSyncLogic;
    private int showMode;
    private int localMediaFilter;

    public LocalAlbumSelectorPresenter(LocalAlbumSelectorContract.View view) {
        this.view = view;
        model = new LocalAlbumSelectorModel(this);
        mAutoSyncLogic = (AutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
    }

    @Override
    public void loadAlbumList(int showMode, int localMediaFilter) {
        this.localMediaFilter = localMediaFilter;
        this.showMode = showMode;
        view.showLoading(true);
        // Outside modes 259–261, a non-empty cached id list is shown at once and no search runs.
        // An empty cache shows the empty view, then falls through to a fresh search.
        if (!isBackupMode()) {
            List<String> idList = LocImagesAndVideosManager.getInstance().getIdList(localMediaFilter);
            if (!idList.isEmpty()) {
                final Map<String, AlbumDirectory> localAlbumGroupMap = LocImagesAndVideosManager.getInstance()
                        .getDirectoryMap(localMediaFilter);
                view.showLoading(false);
                view.onLoadFinish(idList, localAlbumGroupMap);
                return;
            } else {
                view.showEmptyView();
            }
        }
        // Backup modes always search again, so the size filtering in the activity works on current
        // directory contents.
        model.loadAlbumData(showMode);
    }

    private boolean isBackupMode() {
        return showMode == 259
                || showMode == 260
                || showMode == 261;
    }

    @Override
    public void cancelLoad() {
        // Detaches the handler before stopping the search, so a message still in flight is not
        // delivered to a finishing view.
        LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
        model.cancelLoad();
    }

    @Override
    public void confirmClick() {
        // Cleared first so the stored selection holds only this confirmation. A failure while
        // reading the view's selection is caught, and the rest of the method then continues with
        // an empty list.
        selectAlbumDirectory.clear();
        try {
            selectAlbumDirectory.addAll(getV().getSelectedList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启了备份模式
        if (showMode == 259) {
            mAutoSyncLogic.deleteSyncDir(getV().getContext(), "00019700101000000043");
            mAutoSyncLogic.deleteSyncDir(getV().getContext(), "00019700101000000044");
            mAutoSyncLogic.insertSyncDir(getV().getContext(), selectAlbumDirectory, "00019700101000000043", 0L);
            mAutoSyncLogic.insertSyncDir(getV().getContext(), selectAlbumDirectory, "00019700101000000044", 0L);
            AutoSyncSetting.getInstance().reloadSetting(getV().getContext());
            MessageCenter.getInstance().sendEmptyMessage(570425363);
        } else {
            if (showMode == 260) {
                PassValueUtil.putValue("SELECT_DIRECTORY_PIC", selectAlbumDirectory);
            } else if (showMode == 261) {
                PassValueUtil.putValue("SELECT_DIRECTORY_VIDEO", selectAlbumDirectory);
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        LogUtil.i("BasePresenter", msg.toString());
        switch (msg.what) {
            case 536870998:
                view.showLoading(false);
                List<String> idList = LocImagesAndVideosManager.getInstance().getIdList(localMediaFilter);
                Map<String, AlbumDirectory> localAlbumGroupMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter);
                // An empty list still goes to onLoadFinish after the empty view is shown, so the
                // activity builds its adapter either way.
                if (idList.isEmpty()) {
                    view.showEmptyView();
                }
                view.onLoadFinish(idList, localAlbumGroupMap);
                break;
            case 872415234:
                view.showEmptyView();
                break;
            default:
                break;
        }
    }

    @Override
    public LocalAlbumSelectorContract.View getV() {
        return view;
    }
}
