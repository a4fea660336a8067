/*
 * Asks the marketing server whether a first login, upload, backup or download earned a prize, and
 * lets the user claim it. Each getFirst method stores its type in a shared field and reaches
 * getPrize through getFirstOperatePrize. The async callback either posts QUERY_LUCKY_PRIZE_SUCCESS
 * with the output and arms a one-shot dialog flag, or falls back to getRoastingAdvertList.
 * showWinningPrizeDialog later consumes that flag. receivePrize sends the claim request and
 * reports the result as a message.
 */
package com.chinamobile.mcloud.client.logic.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.prize.net.MarketGetPrize;
import com.chinamobile.mcloud.client.logic.prize.net.MarketTaskNotify;
import com.chinamobile.mcloud.client.logic.prize.net.getprize.GetPrizeInput;
import com.chinamobile.mcloud.client.logic.prize.net.getprize.GetPrizeOutput;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyInput;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.setting.PrizeActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 奖品功能实现类
 * 
 * 
 */
public class PrizeLogic extends BasicLogic implements IPrizeLogic {
	public static final String TAG = "PrizeLogic";
	/**
	 * Upload and backup share the value 1, so both send the same type; the value is also parsed to
	 * an int for the message's arg1.
	 */
	public static final String TYPE_UPLOAD = "1";//上传
	public static final String TYPE_BACKUP = "1";//备份
	public static final String TYPE_LOGIN = "2";//登录
	public static final String TYPE_DOWNLOAD = "3";//下载
	/**
	 * Written by each getFirst method before the request and read again inside the callback, so
	 * the callback sees whatever type is current when the response arrives.
	 */
	private String type;
	/**
	 * Allows one task query in flight. It is set before sending and cleared first in the callback,
	 * so calls made meanwhile build an input and drop it.
	 */
	private boolean isSending = false;

	private void getPrize() {
		MarketTaskNotifyInput input = new MarketTaskNotifyInput();
		// A UUID without its dashes is 32 uppercase hex characters; it also feeds the Nonce
		// header.
		input.uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		input.servnumber = ConfigUtil.getPhoneNumber(mContext);
		input.source = "android";
		input.type = type;// 1：上传;2：登录
		// A 14-digit local timestamp, used in both the body and the Nonce.
		SimpleDateFormat s_data = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String str = s_data.format(date);
		input.time = str;
		if (!isSending) {
			isSending = true;
			MarketTaskNotify market_task = new MarketTaskNotify("prize", new McsCallback() {
				@Override
				public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam param) {
					isSending = false;
					ConfigUtil.setPrizeTag(mContext, false);
					boolean getPrizeSuccess = false;
					if (McsEvent.success == event && null != request) {
						MarketTaskNotifyOutput output = ((MarketTaskNotify) request).output;
						MarketTaskNotifyOutput.TaskResInfo taskInfo = null;
						if (output != null) {
							taskInfo = output.taskResInfo;
						}
						// A prize counts only when code is 0, taskResCode is 1 and title, content
						// and button text are all non-empty. A parse failure leaves output null
						// and falls through to the advert branch.
						if (null != output && "0".equals(output.code) && "1".equals(output.taskResCode)
								&& null != taskInfo && StringUtils.isNotEmpty(taskInfo.title) && StringUtils.isNotEmpty(taskInfo.content)
								&& StringUtils.isNotEmpty(taskInfo.btntxt)){
							getPrizeSuccess = true;
							Message msg = new Message();
							msg.what = GlobalMessageType.PrizeMessage.QUERY_LUCKY_PRIZE_SUCCESS;
							msg.obj = output;
							// For example type "2" (login) gives arg1 = 2.
							msg.arg1 = Integer.valueOf(type);
							// Arms the one-shot flag that showWinningPrizeDialog reads.
							Preferences.getInstance(mContext).putToShowPrizeDialog(true);
							sendMessage(msg);
						}
					}
					// 如果没有得到中奖信息，则调用轰炸广告接口
					if (!getPrizeSuccess) {
						getRoastingAdvertList();
					}
					return 0;
				}
			});
			market_task.input = input;
			market_task.send();
		}
	}

	@Override
	public void getFirstBackupPrize() {
		type = TYPE_BACKUP;
		getFirstOperatePrize();
	}

	@Override
	public void getFirstDownloadPrize() {
		type = TYPE_DOWNLOAD;
		getFirstOperatePrize();
	}

	@Override
	public void getFirstLoginPrize() {
		type = TYPE_LOGIN;
		getFirstOperatePrize();
	}

	public void getFirstOperatePrize() {
		// Queries only while the stored prize tag is false; the callback writes false again after
		// each response.
		boolean isGetPrize = ConfigUtil.getPrizeTag(mContext);
		if (!isGetPrize) {
			getPrize();
		}
	}

	@Override
	public void getFirstUploadPrize() {
		type = TYPE_UPLOAD;
		getFirstOperatePrize();
	}

	@Override
	public void getRoastingAdvertList() {
		// Expects type to be set already by a getFirst method; for any type other than login
		// nothing happens.
		if (type.equals(TYPE_LOGIN)) {
			// 登录类型时请求获得轰炸广告
			IMissionLogic missionLogic = (IMissionLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IMissionLogic.class);
			missionLogic.getLoginRoastingAdvertList();
		}
	}

	@Override
	public void receivePrize(@NonNull String oid) {
		GetPrizeInput input = new GetPrizeInput();
		input.oid = oid;
		input.servnumber = ConfigUtil.getPhoneNumber(mContext);
		input.source = "android";
		input.uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		SimpleDateFormat s_data = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String str = s_data.format(date);
		input.time = str;
		MarketGetPrize make_task = new MarketGetPrize("", new McsCallback() {
			@Override
			public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam param) {
				// A failed event, a null request, a missing output or a non-zero code all end in
				// QUERY_PRIZE_FAIL.
				if (McsEvent.success == event) {
					MarketGetPrize output = (MarketGetPrize) request;
					if (null != output) {
						GetPrizeOutput get_output = output.output;
						if (null != get_output && "0".equals(get_output.code)) {
							sendEmptyMessage(GlobalMessageType.PrizeMessage.COLLAR_PRIZE_SUCCESS);
						} else {
							sendEmptyMessage(GlobalMessageType.PrizeMessage.QUERY_PRIZE_FAIL);
						}
					} else {
						sendEmptyMessage(GlobalMessageType.PrizeMessage.QUERY_PRIZE_FAIL);
					}
				} else {
					sendEmptyMessage(GlobalMessageType.PrizeMessage.QUERY_PRIZE_FAIL);
				}
				return 0;
			}
		});
		make_task.input = input;
		make_task.send();

		//记录领取事件
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("MARKET.PRIZE.RECIVE");
		recordPackage.builder().setDefault(mContext).setOther("oid:"+oid);
		recordPackage.finish(true);
	}

	@Override
	public void showWinningPrizeDialog(@NonNull Activity activity, @NonNull MarketTaskNotifyOutput output, int type) {
		if (Preferences.getInstance(mContext).getToShowPrizeDialog()) {
			// The flag is cleared even when PrizeActivity is already active, so one response opens
			// at most one dialog.
			Preferences.getInstance(mContext).putToShowPrizeDialog(false);
			if (!PrizeActivity.isActive) {
				Intent intent = PrizeActivity.getLauncherIntent(activity, output, null);
				activity.startActivity(intent);
			}
		}

		//记录中奖事件
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("MARKET.PRIZE.COME");
		recordPackage.builder().setDefault(mContext).setOther("type:"+type+";oid:"+output.msg);
		recordPackage.finish(true);
	}

}
