/*
 * Backs the image preview screen by forwarding selection counts, sizes, per-position select states
 * and deletion to the CloudMediaDataManager singleton, so it shares one selection with the list
 * presenter.
 */
package com.chinamobile.mcloud.client.ui.backup.image.presenter;

import android.os.Message;

import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.backup.image.CloudMediaDataManager;
import com.chinamobile.mcloud.client.ui.backup.image.iview.IPreviewView;

public class ImagePreviewPresenter extends BasePresenter<IPreviewView> {

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // The view refreshes only while the manager's refresh flag is false, and the flag is then
        // set, so repeated messages do nothing until it is cleared.
        if (msg.what == 570425373) {
            if (!CloudMediaDataManager.getInstance().isRefresh()) {
                getV().refreshData();
                CloudMediaDataManager.getInstance().setRefresh(true);
            }
        }
    }

    public void clearUploaded() {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                CloudMediaDataManager.getInstance().deleteSelectedFile();
                // showSuccess is called on the same worker thread once deleteSelectedFile returns.
                getV().showSuccess();
            }
        });
    }

    public int getSelectedCount() {
        return CloudMediaDataManager.getInstance().getSelectCount();
    }

    public long getSelectedSize(){
        return CloudMediaDataManager.getInstance().getSelectSize();
    }


    public void notifyDataAndSelectCount() {
        CloudMediaDataManager.getInstance().notifyDataAndSelectCount();
    }

    public void setSelectState(int position, int state) {
        CloudMediaDataManager.getInstance().setSelectState(position, state);
    }
}
