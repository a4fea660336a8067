/*
 * Drives a grouped, selectable list of media files held by the CloudMediaDataManager singleton and
 * shows it on an IDateCategoryView. loadUpdateUI stores the groups in infos and pushes them to the
 * view through the presenter's handler. Clicks then change per-file and per-group states (0, 1, or
 * 2 for selected) and refresh the view. The view type applied by switchViewMode decides whether
 * clicks select anything, and dataSelectModes tracks the ids of selected files alongside those
 * states. clearUploaded removes the selected files from infos on a worker thread, deletes them
 * through the manager, and posts the result to the view. init must run before load so that the
 * manager is set.
 */
package com.chinamobile.mcloud.client.ui.backup.image.presenter;

import android.os.Message;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.backup.image.CloudMediaDataManager;
import com.chinamobile.mcloud.client.ui.backup.image.LocalImagePreviewActivity;
import com.chinamobile.mcloud.client.ui.backup.image.iview.IDateCategoryView;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageExistedInCloudPresenter extends BasePresenter<IDateCategoryView> {

    /**
     * Shared manager singleton, assigned in init; every load, count and delete goes through it, so
     * init must run first.
     */
    protected CloudMediaDataManager baseMediaDataManager;
    /**
     * Current date groups, replaced by each load callback and trimmed in place by clearUploaded;
     * group positions from the view index into this list.
     */
    protected List<BackupLocInfo> infos;
    /**
     * Ids of files in state 2; switchViewMode(0) clears it and findAndDelSelectedFromCache drops
     * the ids of removed files.
     */
    private HashMap<String, Integer> dataSelectModes = new HashMap<>();

    // Removes selected groups and items from the cached list and returns the removed files.
    private List<FileBase> findAndDelSelectedFromCache() {
        // Runs on the worker thread started by clearUploaded and edits infos in place. Example:
        // group A in state 2 with three files, plus group B whose files are in states 2 and 1,
        // gives four removed files; A is dropped and B keeps its one unselected file.
        Iterator<BackupLocInfo> iterator = infos.iterator();
        List<FileBase> delFiles = new ArrayList<>();

        while (iterator != null && iterator.hasNext()) {
            BackupLocInfo info = iterator.next();
            if (info == null) {
                continue;
            }
            // A fully selected group is dropped whole, and all its files count as removed without
            // checking their own states.
            if (info.getState() == 2) {
                iterator.remove();
                delFiles.addAll(info.locList);
            } else if (info.locList != null && !info.locList.isEmpty()) {
                Iterator<FileBase> sonIterator = info.locList.iterator();
                while (sonIterator != null && sonIterator.hasNext()) {
                    FileBase fileBase = sonIterator.next();
                    if (fileBase == null) {
                        continue;
                    }

                    if (fileBase.getState() == 2) {
                        delFiles.add(fileBase);
                        sonIterator.remove();

                        dataSelectModes.remove(fileBase.getId());
                    }
                }

            }
        }
        return delFiles;
    }

    private void loadUpdateUI() {
        // infos is replaced inside the callback, but the view is touched only inside the Runnable
        // posted to the presenter's handler.
        baseMediaDataManager.load(new CloudMediaDataManager.Callback() {
            @Override
            public void loadComplete(List<BackupLocInfo> datum) {
                // If the view has detached, the result is discarded and infos keeps its old value.
                if (getV() == null) {
                    return;
                }
                infos = datum;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getV().dismissMultiView();
                        int viewType = getV().getViewType();
                        // Reapplies the view's current mode so that the fresh groups and files get
                        // matching states, for example all 1 in mode 1.
                        switchViewMode(viewType);
                        if (infos != null && !infos.isEmpty()) {
                            getV().updateDatum(infos);
                        } else {
                            // An empty or null result still clears the list before the empty
                            // placeholder is shown.
                            getV().updateDatum(new ArrayList<BackupLocInfo>());
                            getV().showEmptyView("暂无内容");
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true for a null file, so group loops pass over it. Returns false only when
     * setDataSelectMode refuses, and then the file's state is left unchanged.
     */
    private boolean setChildSelectMode(FileBase info, int selectMode) {
        if (info == null) {
            return true;
        }

        if (setDataSelectMode(info.getId(), selectMode)) {
            info.setState(selectMode);
        } else {
            return false;
        }
        return true;
    }

    // Only selected items (state 2) are tracked in dataSelectModes.
    private boolean setDataSelectMode(String id, int selectMode) {
        // This is the only case that returns false; callers treat it as a failure and stop
        // changing states.
        if (dataSelectModes == null) {
            return false;
        }

        if (selectMode != 2) {
            dataSelectModes.remove(id);
        } else {
            dataSelectModes.put(id, selectMode);
        }
        return true;
    }


    private void setGroupSelectMode(BackupLocInfo groupData, int selectMode) {
        if (groupData != null && groupData.locList != null) {
            // Applies one state to every file and then to the group. If a file fails, the files
            // before it keep the new state, but the group keeps its old state.
            int count = groupData.locList.size();
            for (int i = 0; i < count; i++) {
                if (!setChildSelectMode(groupData.locList.get(i), selectMode)) {
                    return;
                }
            }
            groupData.state = selectMode;
        }
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }


    @Override
    public void init() {
        super.init();
        baseMediaDataManager = CloudMediaDataManager.getInstance();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Reloads the list whenever the handler delivers the message logged below as
        // LOAD_UPLOADED_COMPLETE.
        if (msg.what == 570425373) {
            Log.d("BasePresenter","LOAD_UPLOADED_COMPLETE");

            try {
                loadUpdateUI();
            } catch (Exception e) {
                // Exceptions from the reload are logged and not rethrown.
                LogUtil.e("BasePresenter","Exception "+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void load() {
        if (getV() != null) {
            getV().showLoadingView();
        }

        // While the manager is already loading, no new load starts, and the loading view stays
        // until a later loadUpdateUI call, such as the one in handleStateMessage.
        if (!baseMediaDataManager.isLoading()) {
            loadUpdateUI();
        }
    }

    /**
     * These counts and sizes come from the manager, not from dataSelectModes.
     */
    public int getDataCount() {
        return baseMediaDataManager.getDataCount();
    }

    public int getSelectedCount() {
        return baseMediaDataManager.getSelectCount();
    }

    public long getSelectedSize() {
        return baseMediaDataManager.getSelectSize();
    }


    public void isGroupSelect(int groupPosition) {
        // Recomputes one group's state from its files: 2 only if every file is 2, otherwise 1, so
        // it never restores 0. Example: files in states 2, 2, 1 give 1, and a group with no files
        // gets 2. Out-of-range positions and groups without a list are ignored.
        if (infos == null || infos.size() <= groupPosition) {
            return;
        }

        BackupLocInfo groupItem = infos.get(groupPosition);
        if (groupItem == null || groupItem.locList == null) {
            return;
        }

        Iterator<FileBase> iterator = groupItem.locList.iterator();
        boolean all = true;
        while (iterator.hasNext()) {
            FileBase fileBase = iterator.next();
            if (fileBase.getState() != 2) {
                all = false;
                break;
            }
        }

        groupItem.setState(all ? 2 : 1);
    }

    public void onItemLongClick(int groupPosition, FileBase child) {
        if (getV() == null) {
            return;
        }

        // A long press acts only in view type 0. It enters type 1, where every state becomes 1,
        // then selects the pressed file and updates its group.
        if (getV().getViewType() == 0) {
            switchViewMode(1);
            getV().setViewType(1);
            setChildSelectMode(child, 2);
            isGroupSelect(groupPosition);
        }
        getV().notifyDataChanged();
    }

    public void onItemPreviewClick(int groupPosition, FileBase child) {
        if (ClickUtils.isFastClick()) {
            LogUtil.i("BasePresenter", "onItemClick too quick");
            return;
        }
        // Finds the pressed file's index in the flattened list of all groups by counting every
        // entry before it, null entries included. Example: with groups of sizes 3 and 2 and the
        // file second in the second group, the index is 3 + 1 = 4.
        int count = 0;
        boolean find = false;
        for (BackupLocInfo backupLocInfo : infos) {
            if (backupLocInfo == null) {
                continue;
            }
            if (!(backupLocInfo.locList == null || backupLocInfo.locList.isEmpty())) {
                for (FileBase fileBase : backupLocInfo.locList) {
                    if (fileBase != null && fileBase.equals(child)) {
                        find = true;
                        break;
                    }
                    count++;
                }
            }
            if (find) {
                break;
            }
        }
        int childPosition = count;
        if (childPosition < 0) {
            childPosition = 0;
        }
        LocalImagePreviewActivity.start(getV().getContext(), childPosition);
    }

    public void onItemSelectClick(int groupPosition, int childPosition, FileBase child) {
        if (getV() == null) {
            return;
        }

        int viewType = getV().getViewType();
        //更新选择状态
        if (viewType == 1 || viewType == 2) {
            // Toggles only between 1 and 2, so a file in state 0 is left as it is; the group state
            // is then recomputed.
            if (child.getState() == 2) {
                setChildSelectMode(child, 1);
            } else if (child.getState() == 1) {
                setChildSelectMode(child, 2);
            }

            isGroupSelect(groupPosition);
        }
        getV().notifyDataChanged();
    }


    public void onGroupLeftClick(int groupPosition) {
        if (getV() == null) {
            return;
        }

        int viewType = getV().getViewType();
        BackupLocInfo groupItemInfo = infos.get(groupPosition);

        // In selecting modes the group toggles between 1 and 2 and every file follows; a group in
        // state 0 is unchanged.
        if (viewType == 1 || viewType == 2) {
            int state = groupItemInfo.state;
            if (state == 2) {
                setGroupSelectMode(groupItemInfo, 1);
            } else if (state == 1) {
                setGroupSelectMode(groupItemInfo, 2);
            }
        }

        getV().notifyDataChanged();
    }

    public void onGroupRightClick(int groupPosition) {
    }

    public void switchViewMode(int newViewType) {
        // infos must already be set. Type 0 resets every state to 0 and clears dataSelectModes,
        // type 1 sets every state to 1 and drops the ids, and type 2 selects every file.
        for (BackupLocInfo groupInfo : infos) {
            switch (newViewType) {
                case 0:
                    groupInfo.state = 0;
                    if (dataSelectModes != null) {
                        dataSelectModes.clear();
                    }
                    break;
                case 1:
                    groupInfo.state = 1;
                    break;
                case 2:
                    break;
            }

            if (groupInfo.locList != null) {
                // Captured after the mode's group state is set. In type 2, a file that fails
                // restores this value and ends that group's loop, while earlier files stay
                // selected; a group with no files keeps its state.
                int groupOldMode = groupInfo.state;
                children:
                for (FileBase fileBase : groupInfo.locList) {
                    switch (newViewType) {
                        case 0:
                            setChildSelectMode(fileBase, 0);
                            break;
                        case 1:
                            setChildSelectMode(fileBase, 1);
                            break;
                        case 2:
                            if (setChildSelectMode(fileBase, 2)) {
                                groupInfo.state = 2;
                            } else {
                                groupInfo.state = groupOldMode;
                                break children;
                            }
                            break;
                    }
                }
            }
        }
    }



    public void notifyDataAndSelectCount() {
        baseMediaDataManager.notifyDataAndSelectCount();
    }

    public List<FileBase> getNewDatas() {
        // Flattens the groups in the same group-then-file order that onItemPreviewClick counts in,
        // so its index points into this list.
        List<FileBase> fileBaseList = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getLocList() != null && infos.get(i).getLocList().size() > 0) {
                    fileBaseList.addAll(infos.get(i).getLocList());
                }
            }
        }
        return fileBaseList;
    }

    public void clearUploaded() {
        // Does nothing on an empty list. Otherwise it shows the loading view, works on a worker
        // thread, and posts every view change to the handler.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        getV().showLoadingView();
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                List<FileBase> data = findAndDelSelectedFromCache();
                baseMediaDataManager.delete(data);
                // The list is redrawn only when something was removed, but the result tip and the
                // dismissal of the multi-select view are posted either way.
                if (data != null && !data.isEmpty()) {
                    if (getV() != null) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (infos != null && !infos.isEmpty()) {
                                    getV().updateDatum(infos);
                                } else {
                                    getV().updateDatum(new ArrayList<>());
                                    getV().showEmptyView("暂无内容");
                                }

                                getV().notifyDataChanged();
                            }
                        });
                    }
                }

                if (getV() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getV().showResultTip();
                            getV().dismissMultiView();
                        }
                    });
                }
            }
        });
    }
}
