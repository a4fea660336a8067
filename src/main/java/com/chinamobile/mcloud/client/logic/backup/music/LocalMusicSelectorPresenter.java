/*
 * Drives the music folder selector. Loading asks LocMusicManager to search local music and report
 * to this presenter's handler, and the finish message hands the manager's id list and directory
 * map to the view or shows the empty state. Confirming reads the view's selection and stores the
 * chosen folders, their count and the files still to upload in the manager. It then sends the
 * finish message and saves the unselected folders. Teardown removes the handler from the manager.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalMusicSelectorPresenter extends BasePresenter<LocalMusicSelectorContract.View> implements LocalMusicSelectorContract.Presenter {
    private String TAG = LocalMusicSelectorPresenter.class.getSimpleName();

    LocalMusicSelectorContract.View view;

    private int showMode;

    private int localMediaFilter;

    private Handler handler;

    private LocalMusicSelectorModel model;

    public LocalMusicSelectorPresenter(LocalMusicSelectorContract.View view){
        this.view = view;
    }

    @Override
    public void loadMusicList(int mode, int filter) {
        // The mode and filter arguments only reach the log.
        LogUtil.i(TAG, "loadAlbumList showMode:" + mode + " localMediaFilter:" + filter);
        view.showLoading(true);
        // The handler is created once and reused, so teardown removes the same instance the
        // manager received.
        if (handler == null) {
            handler = getHandler();
        }
        LocMusicManager.getInstance().obtainMediaData(handler,false);
    }

    @Override
    public void confirmClick() {
        LogUtil.i(TAG, "confirmClick");
        List<MusicDirectory> selectedList = getV().getSelectedList();
        LocMusicManager.getInstance().setMusicSelectedDirectories(selectedList);//设置所有已选目录
        LocMusicManager.getInstance().setBackupCount(selectedList.size());
        // The file node list is stored in the manager before the finish message is sent.
        transToFileNode(selectedList);
        LocMusicManager.getInstance().sendSearchFinishMsgAndCallBack(handler);
        LocMusicManager.getInstance().saveUnselectedDir(getV().getUnselectedList());
    }

    /**
     * Collects one audio FileNode for each child file that is not yet uploaded, across all the
     * selected folders. A folder with 5 files, 2 of them uploaded, adds 3 nodes. The whole list
     * replaces the manager's file node list.
     */
    private void transToFileNode(List<MusicDirectory> selectedList) {
        List<FileNode> fileNodes = new ArrayList<>();//需要备份的音乐
        for(MusicDirectory musicDirectory : selectedList) {
            List<FileBase> fileBases = musicDirectory.getChildFileList();
            for (FileBase fileBase : fileBases) {
                if (!fileBase.isUpload()) {//只对还没上传的文件，进行上传
                    File file = new File(fileBase.getPath());
                    FileNode fileNode = new FileNode(file);
                    fileNode.type = FileNode.Type.audio;
                    fileNodes.add(fileNode);
                }
            }
            LogUtil.i(TAG, "itemCheck dirPath:" + musicDirectory.getDirPath() + " 是否选中:" + musicDirectory.isSelected());
        }
        LocMusicManager.getInstance().setFileNodeList(fileNodes);
        LogUtil.i(TAG, "transToFileNode fileNodes list size:" + fileNodes.size());
    }

    @Override
    public void destory() {
        super.destory();
        // Removes the same handler that loadMusicList registered.
        LocMusicManager.getInstance().removeHandler(handler);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what){
            case GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_SEARCH_FINISH: // 数据加载完成
                view.showLoading(false);
                List<String> idList = LocMusicManager.getInstance().getIdList();
                // An empty id list shows the empty view, and the view never receives data.
                if(!idList.isEmpty()) {
                    Map<String, MusicDirectory> directoryMap = LocMusicManager.getInstance().getDirectoryMap();
                    view.onLoadFinish(idList,directoryMap);
                    LogUtil.i(TAG,"目录数量:"+idList.size()+" 文件夹数量:"+directoryMap.size());
                }else{
                    view.showEmptyView();
                }
                break;
            // A change message puts the view back into loading until the next finish message.
            case GlobalMessageType.CloudStoreMessage.MUSIC_DIRECTORY_CHANGE: // 加载中
                view.showLoading(true);
                break;
        }
    }

    @Override
    public LocalMusicSelectorContract.View getV() {
        LogUtil.i(TAG, "getV");
        return view;
    }

    @Override
    public void cancelLoad() {
        LogUtil.i(TAG, "cancelLoad");
    }
}
