package com.chinamobile.mcloud.client.logic.prize;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;

/**
 * 奖品
 * 
 * 
 */
public interface IPrizeLogic extends ILogic {

	/**
	 * 得到登录奖品
	 */
	public void getFirstLoginPrize();

	/**
	 * 得到备份奖品
	 */
	public void getFirstBackupPrize();

	/**
	 * 得到上传奖品
	 */
	public void getFirstUploadPrize();

	/**
	 * 得到下载奖品
	 */
	public void getFirstDownloadPrize();

	/**
	 * 请求轰炸广告
	 */
	public void getRoastingAdvertList();

	/**
	 * 领取奖品
	 */
	public void receivePrize(@NonNull String oid);

	/**
	 * 显示中将信息
	 * @param activity		Activity
	 * @param output		中奖结果
	 * @param prizeType		中奖类型（TYPE_UPLOAD、TYPE_DOWNLOAD等）
	 */
	void showWinningPrizeDialog(@NonNull Activity activity, @NonNull MarketTaskNotifyOutput output, int prizeType);
}
