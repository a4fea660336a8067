/*
 * Builds the user info card: it creates a UserInfoViewController for display and a
 * UserInfoBroadcastHelper that reports account changes back to this class. On construction it
 * fills the card from RightsProvideCenter with the nickname or a masked phone number, VIP state,
 * portrait, storage bars and rank. Each later change notice re-reads only the affected part and
 * applies it through mainHandler, so view updates run on the main looper. convertDiskSize formats
 * storage sizes given in megabytes, and finish() must be called to unregister the receiver.
 */
package com.chinamobile.mcloud.client.membership.widget.userinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.text.DecimalFormat;

public class UserInfoPresenter implements UserInfoBroadcastHelper.Callback{

    private final String TAG = "UserInfoPresenter";

    private Context context;

    private UserInfoBroadcastHelper broadcastHelper;

    private UserInfoViewController viewController;

    /**
     * Used only to post view updates from onUserInfoChanged onto the main looper.
     */
    private Handler mainHandler;


    public UserInfoPresenter(Context context){
        this.context = context;
        initLogic();
        initView();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Treats index as megabytes: 1024*1024 or more becomes T, 1024 or more becomes G, and anything
     * smaller stays M. Exact multiples print as integers, others with up to two decimals through
     * float division: 2097152 gives 2T, 1536 gives 1.5G, 500 gives 500M.
     */
    private String convertDiskSize(long index) {
        DecimalFormat df = new DecimalFormat("0.##");
        long T = 1024 * 1024;
        long result = index / T;
        // T
        if (result > 0) {
            if (index % T == 0) {
                return result + "T";
            } else {
                return df.format((float) index / T) + "T";
            }
        }

        long G = 1024;
        result = index / G;
        if (result > 0) {
            if (index % G == 0) {
                return result + "G";
            } else {
                return df.format((float) index / G) + "G";
            }
        }

        return index + "M";
    }

    private void initLogic() {
        broadcastHelper = new UserInfoBroadcastHelper(context,this);
    }

    private void initView() {
        viewController = new UserInfoViewController(context);
        String nick = ConfigUtil.getUserExtNickname(context);
        if (TextUtils.isEmpty(nick)) {
            // Without a nickname, falls back to the stored phone number with part of it masked by
            // "*".
            nick = StringUtils.fuzzySensitiveText(ConfigUtil.LocalConfigUtil.
                    getString(context, "phone_number", ""), "*");
        }

        viewController.setAccountInfo(nick);
        viewController.setVipState();

        viewController.updateUserIcon(RightsProvideCenter.getInstance().getPortraitUrl());
        showProgress();

        viewController.updateAccountRank(RightsProvideCenter.getInstance().getUserRank());
        viewController.showGotoneLevel();
    }

    /**
     * Personal sizes are converted from bytes to megabytes by two divisions by 1024; the family
     * sizes below are passed through as returned.
     */
    private void showProgress(){
        // 个人云存储容量
        long totalDiskSize = RightsProvideCenter.getInstance().getTotalSize() / 1024L / 1024L;
        long freeDiskSize = RightsProvideCenter.getInstance().getFreeSize() / 1024L / 1024L;
        long usedDiskSize = totalDiskSize - freeDiskSize;

        float percent = (float) usedDiskSize / totalDiskSize;
        // Clamps near-edge ratios so the bar neither looks empty nor full when it is not. For
        // example, 50 MB used of 10240 is about 0.005 and is drawn as 1/100, while 10200 of 10240
        // is about 0.996 and is drawn as 100/100. Other ratios use the raw megabyte values cast to
        // int.
        if (percent > 0 && percent < 0.01) {
            viewController.setDiskSizeProgress(1, 100);
        } else if (percent > 0.99 && percent < 1) {
            viewController.setDiskSizeProgress(100, 100);
        } else {
            viewController.setDiskSizeProgress((int) usedDiskSize, (int) totalDiskSize);
        }
        viewController.setDiskSizeInfo(usedDiskSize, totalDiskSize);

        // 家庭空间容量
        long disk = RightsProvideCenter.getInstance().getTotalFamilySize();
        totalDiskSize = disk;

        disk = RightsProvideCenter.getInstance().getUsedFamilySize();
        long usedFamilyDiskSize = disk;

        // Same clamping as the personal bar, applied to the family used and total values.
        percent = (float) usedFamilyDiskSize / totalDiskSize;
        if (percent > 0 && percent < 0.01) {
            viewController.setFamilyDiskSizeProgress(1, 100);
        } else if (percent > 0.99 && percent < 1) {
            viewController.setFamilyDiskSizeProgress(100, 100);
        } else {
            viewController.setFamilyDiskSizeProgress((int) usedFamilyDiskSize, (int) totalDiskSize);
        }
        viewController.setFamilyDiskSize(usedFamilyDiskSize, totalDiskSize);
        viewController.showLoginSucceedView();
    }

    public void finish() {
        LogUtil.i(TAG, "finish");
        // Only unregisters the receiver; updates already posted to mainHandler are not removed.
        broadcastHelper.finish();
    }

    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onUserInfoChanged(UserInfoBroadcastHelper.Callback.UserInfoType type) {
        LogUtil.i(TAG, "onUserInfoChanged: " + type);

        // Each branch reads RightsProvideCenter when the posted runnable runs, not when the notice
        // arrives.
        switch (type) {
            case STORAGE:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                    }
                });
                break;

            case MEMBERSHIP:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        viewController.setVipState();
                    }
                });
                break;
            case PORTRAIT:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        viewController.updateUserIcon(RightsProvideCenter.getInstance().getPortraitUrl());
                    }
                });
                break;

            case RANK:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        viewController.updateAccountRank(RightsProvideCenter.getInstance().getUserRank());
                    }
                });
                break;

        }
    }

    public void setBuyStorageSize(int size){
        // size is in megabytes, so 102400 is shown as 100G.
        viewController.setBuyStorgeSize(convertDiskSize(size));
    }

    public void setInitialStorgeSize(int size){
        viewController.setInitialStorgeSize(convertDiskSize(size));
    }


    public void setUserInfoCardStyle(String style){
        viewController.setUserInfoCard(style);
        viewController.setVipState();
    }

    public void showInitialAndBuyStorge(){
        viewController.showMemberDetail(1002);
    }

    public void showMemberState(){
        viewController.showMemberDetail(1001);
    }
}
