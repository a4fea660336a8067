/*
 * Loads one advert for the add panel from two sources at once: a new thread reads the local
 * database while MissionUtils requests the same advert id over the network. Both results are
 * posted as messages to a handler on the main looper, which forwards them to the callback on the
 * main thread. A database hit and a later network hit are both delivered, so the callback can
 * receive two adverts. A network failure reaches the callback only when the database read produced
 * no advert. A failure that arrives before that read ends is parked under the object's lock and
 * replayed by onDbReadDone.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.List;

public class AddPanelDataManager implements LoadAddPanelAdvertListener {
    private final int GET_ADD_PANEL_ADVERT_FROM_DB_SUCCESS = 1;
    private final int GET_ADD_PANEL_ADVERT_FROM_NETWORK_SUCCESS = 2;
    private final int GET_ADD_PANEL_ADVERT_FROM_NETWORK_FAILED = 3;
    /**
     * Read when a load starts: the network request reads it at once, and the database thread reads
     * it when it runs; setAdvertId replaces it.
     */
    private String advertId = "2913";
    private AddPanelAdvertCallback listener;
    /**
     * Volatile because the database thread writes it and onLoadAdvertFailed reads it on whatever
     * thread the network callback uses.
     */
    private volatile boolean loadAdvertFromDbSuccess = false;
    /**
     * Guarded by this object's lock, together with the two pending-failure fields below.
     */
    private boolean loadAdvertFromDbDone = false;
    private boolean networkFailedPending = false;
    private String pendingFailedMsg;

    public AddPanelDataManager(AddPanelAdvertCallback callback) {
        listener = callback;
        handler = new AddPanelHandle(Looper.getMainLooper());
    }

    public void getAddPanelAdvertInfo(final Context context) {
        // Reset before each load so a previous load's database hit does not suppress this load's
        // failure.
        loadAdvertFromDbSuccess = false;
        synchronized (this) {
            loadAdvertFromDbDone = false;
            networkFailedPending = false;
        }
        /**
         * 先从本地取广告数据，再从网络加载
         */
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first advert of the list is used; a null or empty list sends
                    // nothing, and the load then counts as a database miss.
                    List<AdvertInfo> advertInfos = DBMissionUtils.getAdvert(context, advertId);
                    if (advertInfos != null && advertInfos.size() > 0) {
                        AdvertInfo advertInfo = advertInfos.get(0);
                        onLoadAdvertFromDBSuccess("", advertInfo);
                    }
                } finally {
                    // In finally so the read is marked done even if getAdvert throws, which
                    // releases any parked network failure.
                    onDbReadDone();
                }
            }
        });
        MissionUtils.getInstance().getAddPanelAdvert(advertId, this);
    }

    @Override
    public void onLoadAdvertFailed(String msg) {
        // Once a database advert has been delivered, a network failure is dropped and the callback
        // hears nothing. A failure arriving before the database read ends waits for it.
        synchronized (this) {
            if (!loadAdvertFromDbDone) {
                networkFailedPending = true;
                pendingFailedMsg = msg;
                return;
            }
        }
        // Reached only after the database read has finished, and that thread sets
        // loadAdvertFromDbSuccess before calling onDbReadDone, so the flag is final here.
        if (!loadAdvertFromDbSuccess) {
            Message message = Message.obtain();
            message.what = GET_ADD_PANEL_ADVERT_FROM_NETWORK_FAILED;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onLoadAdvertFromDBSuccess(String cls, AdvertInfo advertInfo) {
        // Set before the message is posted so that a failure checked afterwards sees the database
        // hit and stays silent.
        loadAdvertFromDbSuccess = true;
        Message message = Message.obtain();
        message.what = GET_ADD_PANEL_ADVERT_FROM_DB_SUCCESS;
        message.obj = advertInfo;
        handler.sendMessage(message);
    }

    @Override
    public void onLoadAdvertSuccess(String cls, GetAdvertOutput advertInfo) {
        if (advertInfo != null && advertInfo.advertInfos != null
                && advertInfo.advertInfos.size() > 0) {
            Message message = Message.obtain();
            message.what = GET_ADD_PANEL_ADVERT_FROM_NETWORK_SUCCESS;
            message.obj = advertInfo.advertInfos.get(0);
            handler.sendMessage(message);
            return;
        }
        // A null output or an empty advert list is treated as a network failure and goes through
        // the same parking and suppression rules.
        onLoadAdvertFailed("没有数据");
    }

    /**
     * Flags the read as done under the lock, then replays a parked failure after releasing it;
     * since the done flag is already true, the replayed failure is not parked again.
     */
    private void onDbReadDone() {
        boolean failed;
        String msg;
        synchronized (this) {
            loadAdvertFromDbDone = true;
            failed = networkFailedPending;
            msg = pendingFailedMsg;
            networkFailedPending = false;
        }
        if (failed) {
            onLoadAdvertFailed(msg);
        }
    }

    private AddPanelHandle handler;

    /**
     * Bound to the main looper by the constructor, so listener methods always run on the main
     * thread.
     */
    class AddPanelHandle extends Handler {

        public AddPanelHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ADD_PANEL_ADVERT_FROM_DB_SUCCESS:
                case GET_ADD_PANEL_ADVERT_FROM_NETWORK_SUCCESS:
                    // The type check also skips a null obj.
                    if (msg.obj instanceof AdvertInfo) {
                        listener.loadAdvertSuccess((AdvertInfo) msg.obj);
                    }
                    break;
                case GET_ADD_PANEL_ADVERT_FROM_NETWORK_FAILED:
                    listener.tipLoadAdvertFailed((String) msg.obj);
                    break;
            }
        }

    }

    interface AddPanelAdvertCallback {
        void loadAdvertSuccess(AdvertInfo advertInfo);

        void tipLoadAdvertFailed(String msg);
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }
}
