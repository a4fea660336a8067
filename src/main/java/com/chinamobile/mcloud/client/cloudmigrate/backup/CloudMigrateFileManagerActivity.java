/*
 * Reuses the general file manager screen to show already backed-up cloud files that are handed
 * over through PassValueUtil instead of loaded, with a two-entry sort menu and
 * CloudMigrateFilePresenter as its presenter. initData calls the parent first, then puts the
 * handed-over list into the presenter's cloud page model and redraws the grid. Picking a sort
 * stores the chosen type, updates the presenter's order and broadcasts the change on EventBus,
 * tagged as a cloud-migrate source.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AllFileManagerPresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudMigrateFileManagerActivity extends AllFileManagerActivity{

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //1、获取文件列表
        List<CloudFileInfoModel> fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("FIELE_LIST");

        //2、得到AllFileManagerPresenter里的mPageModel；
        AllFileManagerPresenter allFileManagerPresenter = getPresent();
        FileManagerPageModel<CloudFileInfoModel> pageModel = allFileManagerPresenter.getCloudFilePageModel();

        //3、初始化数据
        if(fileList != null && fileList.size() >= 2){
            // The list is used only with at least two entries; an empty CloudFileInfoModel is
            // inserted at index 0 of the passed list itself, so three handed-over files become
            // four rows. With fewer entries the screen keeps the parent's data and title.
            fileList.add(0, new CloudFileInfoModel());
            pageModel.setList(fileList);
            loadGridView(false,false,false);
            setTitle("查看已备份文件");
        }
    }

    protected String[] mSortStrs = new String[]{"按文件名称排序","按时间倒序排序"};
    @Override
    protected void onSortClick() {
        mTitleDelegate.showNewMenuPopuWindow(mSortStrs, getPresent().mSelectedIndex, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected just closes the menu, with no re-sort
                // and no event.
                if (getPresent().mSelectedIndex == position) {
                    mTitleDelegate.dismissNewMenuPopwindow();
                    return;
                }

                getPresent().mSelectedIndex = position;

                mTitleDelegate.dismissNewMenuPopwindow();
                mPullRefreshListView.setIsLoadable(true);

                int type = 0;

                // Menu index 0 (by name) records 0 and stores type 2; index 1 (by time, newest
                // first) records 1 and stores type 0.
                if (getPresent().mSelectedIndex == 0) {
                    FileRecord.dealRecordSort(mContext, mPosition,
                            0);
                    type = 2;
                    ConfigUtil.setFileManagerSortType(mContext, 2);
                } else if (getPresent().mSelectedIndex == 1) {
                    FileRecord.dealRecordSort(mContext,
                            mPosition, 1);
                    type = 0;
                    ConfigUtil.setFileManagerSortType(mContext, 0);
                }

                //更新目录排序
                getPresent().updateOrderType(type, false);
                // Posted after the presenter has been updated, and carries the same type.
                EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.CloudMigrate, type));

            }
        });
    }

    @Override
    public AllFileManagerPresenter newP() {
        return new CloudMigrateFilePresenter();
    }
}
