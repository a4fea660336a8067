/*
 * Asks the marketing platform for the user's activity statuses. On a successful, non-empty reply
 * it stores the list, flags the new-user dialog in preferences and posts a success message; any
 * other reply hands off to the first-login prize logic. The gift screen reads the stored list and
 * currentIndex through getListUserActivityStatus and setCurrentIndex. showGiftDialog only launches
 * that screen once a list has been stored, which normally happens in getGift's callback.
 */
package com.chinamobile.mcloud.client.logic.newUserGift;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.newUserGift.net.UserStateQueryRequest;
import com.chinamobile.mcloud.client.logic.newUserGift.net.getGift.UserStateQueryInput;
import com.chinamobile.mcloud.client.logic.newUserGift.net.getGift.UserStateQueryOutput;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.setting.NewUserGiftActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class NewUserGiftLogic extends BasicLogic implements INewUserGiftLogic {
    /**
     * Position within listUserActivityStatus. The value -1 means no entry has been chosen yet, and
     * it is restored whenever a new list is stored.
     */
    private int currentIndex = -1;
    private boolean hasGift = false;
    private List<UserStateQueryOutput.UserActivityStatus> listUserActivityStatus;
    /**
     * Blocks a second query while one is in flight; it is cleared at the start of the callback.
     */
    private boolean isSending = false;

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * hasGift is reset even when no request ends up being sent.
     */
    public void getGift() {
        this.hasGift = false;
        UserStateQueryInput input = new UserStateQueryInput();
        input.mobile = ConfigUtil.getPhoneNumber(this.mContext);
        input.client = "android";
        input.version = ActivityUtil.getVersionName(this.mContext);
        if (!this.isSending) {
            UserStateQueryRequest getGiftRequest = new UserStateQueryRequest("userState", new McsCallback() {
                public int mcsCallback(Object request, McsRequest parent, McsEvent event, McsParam param) {
                    NewUserGiftLogic.this.isSending = false;
                    UserStateQueryRequest queryRequest = null;
                    // Reads the output only when the event is success, parent is present and its
                    // parsed output is non-null. parent is cast to the request type built just
                    // above.
                    if (!(event != McsEvent.success || parent == null || (queryRequest = (UserStateQueryRequest) parent).output == null)) {
                        String code = queryRequest.output.code;
                        // Only code "0" counts as success; a null or any other code falls through
                        // to the prize fallback.
                        if (code != null && code.equals("0")) {
                            List<UserStateQueryOutput.UserActivityStatus> userActivityStatus = queryRequest.output.userActivityStatus;
                            if (!(userActivityStatus == null || userActivityStatus == null || userActivityStatus.size() <= 0)) {
                                NewUserGiftLogic.this.setAllUserActivityStatus(userActivityStatus);
                                Preferences.getInstance(NewUserGiftLogic.this.mContext).putToShowNewUserDialog(true);
                                Message message = new Message();
                                message.what = GlobalMessageType.MarketingMessage.STATUS_GET_PRIZE_SUCCESS;
                                NewUserGiftLogic.this.sendMessage(message);
                                NewUserGiftLogic.this.hasGift = true;
                            }
                        }
                    }
                    // A failed event, a code other than "0" or an empty status list leaves hasGift
                    // false, so the first-login prize is requested instead.
                    if (!NewUserGiftLogic.this.hasGift) {
                        NewUserGiftLogic.this.getPrizeLogic();
                    }
                    return 0;
                }
            });
            getGiftRequest.input = input;
            // The preference flag is set before sending, so this query runs at most once while
            // that flag stays set, even if it fails. Later calls send nothing and skip the prize
            // fallback too.
            if (!Preferences.getInstance(this.mContext).getHasLoginToGetGift()) {
                Preferences.getInstance(this.mContext).putHasLoginToGetGift(true);
                getGiftRequest.send();
                this.isSending = true;
            }
        }
    }

    public List<UserStateQueryOutput.UserActivityStatus> getListUserActivityStatus() {
        return this.listUserActivityStatus;
    }

    public void getPrizeLogic() {
        ((IPrizeLogic) LogicBuilder.getInstance(this.mContext).getLogicByInterfaceClass(IPrizeLogic.class)).getFirstLoginPrize();
    }

    public void setAllUserActivityStatus(@NonNull List<UserStateQueryOutput.UserActivityStatus> listUserActivityStatus) {
        // Resets the cursor so a newly stored list is never read from an old position.
        this.currentIndex = -1;
        this.listUserActivityStatus = listUserActivityStatus;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void showGiftDialog(@NonNull Activity activity, String taskId) {
        if (this.listUserActivityStatus == null) {
            PopupManager.getInstance().notifyTaskDismissed(taskId);
        } else if (!NewUserGiftActivity.isActive && this.currentIndex < this.listUserActivityStatus.size()) {
            activity.startActivity(NewUserGiftActivity.getLauncherIntent(activity, taskId));
        }
    }
}
