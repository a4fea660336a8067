/*
 * Connects the UI to mission and advert data, and sends every result back as a message through the
 * inherited sendMessage and sendEmptyMessage. Network fetches either go through the MissionUtils
 * singleton, which reports back to the shared listener by numeric state, or go out directly as SSP
 * advert requests. Cache readers query DBMissionUtils at once and post what they find. Two static
 * flags, isRunning and isGetMarketingAdvert, make some fetch methods return early while a request
 * is pending, and the listener clears them in some result states. SSP show and click events are
 * reported with user and device details, and show reports also trigger each advert's monitor URL.
 */
package com.chinamobile.mcloud.client.logic.mission;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.net.http.HttpManager;
import com.chinamobile.mcloud.client.component.net.http.IHttpListener;
import com.chinamobile.mcloud.client.component.net.http.Response;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteInput;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteOutput;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteRequest;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.market.data.getmsisioninfo.FreeMissionInfo;
import com.huawei.mcs.custom.market.data.getsspadvert.Device;
import com.huawei.mcs.custom.market.data.getsspadvert.GetSspAdvertInput;
import com.huawei.mcs.custom.market.data.getsspadvert.GetSspAdvertOutput;
import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;
import com.huawei.mcs.custom.market.data.getsspadvert.User;
import com.huawei.mcs.custom.market.data.reportsspadvert.Imp;
import com.huawei.mcs.custom.market.data.reportsspadvert.ReportSspAdvertInput;
import com.huawei.mcs.custom.market.request.GetSspAdvert;
import com.huawei.mcs.custom.market.request.ReportSspAdvert;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@NBSInstrumented
public class MissionLogic extends BasicLogic implements IMissionLogic {
	/**
	 * Values for ReportSspAdvertInput.eventType: reportShowSspAdvert sends 1 and
	 * reportClickSspAdvert sends 2.
	 */
	private static final int EVENT_TYPE_SHOW = 1;
	private static final int EVENT_TYPE_CLICK = 2;
	/**
	 * Static, so it is shared by every instance. getNetMarketingAdvert sets it before its request
	 * and returns early while it is true. The listener clears it in states 6 and 7.
	 */
	public static boolean isGetMarketingAdvert = false;
	/**
	 * Turns the numeric result states from MissionUtils into UI message types. Success states read
	 * the matching DB table and attach that list as msg.obj. Any state not listed here is ignored.
	 */
	private MissionUtils.IMarketingListener listener = new MissionUtils.IMarketingListener() {

		@Override
		public void onResult(int state) {
			switch (state) {
				case 7:
					// When a marketing request is pending, the flag is cleared and a failure is
					// posted. The break skips the isRunning reset that state 5 performs.
					if (isGetMarketingAdvert) {
						isGetMarketingAdvert = false;
						sendEmptyMessage(GlobalMessageType.MarketingMessage.MARKETING_LIST_SERVER_FAIL);
						break;
					}
					// without a pending marketing request this is handled like state 5
				case 5:
					// Clearing this lets getMyActivityAdvert and getNetActivityList send again,
					// since both return early while it is true.
					isRunning = false;
					sendEmptyMessage(GlobalMessageType.MarketingMessage.MARKETING_LIST_SERVER_FAIL);
					break;
				case 6:
					// A success is posted only when getNetMarketingAdvert started the request.
					// Otherwise state 6 posts nothing and leaves the flag alone.
					if (isGetMarketingAdvert) {
						Message msg = new Message();
						// Uses the same market key "2906" as getDBMarketingAdvert and
						// getDBActivityList, so the cached and fresh paths read the same rows.
						msg.obj = DBMissionUtils.getMarket(mContext, "2906");

						isGetMarketingAdvert = false;
						msg.what = GlobalMessageType.MarketingMessage.MARKETING_LIST_SERVER_SUCCESS;
						sendMessage(msg);
					}
					break;
				case 8:
					Message message = new Message();
					message.obj = DBMissionUtils.getFoundAdvert(mContext);
					message.what = GlobalMessageType.MarketingMessage.FOUND_ADVERT_SERVER_SUCCESS;
					sendMessage(message);
					break;
				case 9:
					sendEmptyMessage(GlobalMessageType.MarketingMessage.FOUND_ADVERT_SERVER_FAIL);
					break;
				case 10:
					Message loginMsg = new Message();
					loginMsg.obj = DBMissionUtils.getLoginRoastingAdvert(mContext);

					loginMsg.what = GlobalMessageType.MarketingMessage.GET_LOGINROASTINGA_DVERT_SUCCESS;
					sendMessage(loginMsg);
					break;
				case 11:
					sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_FOUND_ADVERT_ERROR_FAIL);
					break;
				case 12:
					Message myMsg = new Message();
					myMsg.obj = DBMissionUtils.getMyActivityAdvert(mContext);

					myMsg.what = GlobalMessageType.MarketingMessage.GET_ACTIVITY_ADVERRT_SUCCESS;
					sendMessage(myMsg);
					break;
				case 13:
					// Unlike the other success states, this message carries no obj, so its
					// receiver has to load the data itself.
					Message advertMsg = new Message();
					advertMsg.what = GlobalMessageType.MarketingMessage.GET_HOMEPAGE_ADVERT_SUCCESS;
					sendMessage(advertMsg);
					break;
				case 15:
					Message videoMsg = Message.obtain();
					videoMsg.what = GlobalMessageType.MarketingMessage.GET_VIDEO_ADVERT_SERVER_SUCCESS;
					videoMsg.obj = DBMissionUtils.getMarket(mContext, "2905");
					sendMessage(videoMsg);
					break;
				case 17:
					Message eightMsg = new Message();
					eightMsg.what = GlobalMessageType.MarketingMessage.GET_NET_EIGHT_GRID_SUCCESS;
					eightMsg.obj = DBMissionUtils.getEightGrid(mContext);
					sendMessage(eightMsg);
					break;
				case 18:
					sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_NET_EIGHT_GRID_FAIL);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Static guard shared by getMyActivityAdvert and getNetActivityList. Both set it before
	 * calling MissionUtils. In this class it is set back to false only in the listener's state 5
	 * path, which state 7 also reaches when no marketing request is pending.
	 */
	public static boolean isRunning = false;

	/**
	 * Initialises the MissionUtils singleton with the given context. Most methods below delegate
	 * to that singleton.
	 */
	public MissionLogic(Context context) {
		MissionUtils.getInstance().init(context);
	}

	@Override
	public String getAdverInfo(Context context) {
		List<AdvertInfo> adverList = DBMissionUtils.getAdver(context);
		String content = null;
		if (null != adverList && adverList.size() > 0) {
			// Numeric titles sort before non-numeric ones, in ascending order. The comparator
			// returns 0 for equal numbers, for two non-numeric titles and on a parse failure.
			// For example, titles "3", "x" and "1" come out as
			// "1", "3", "x".
			Collections.sort(adverList, new Comparator<AdvertInfo>() {
				@Override
				public int compare(AdvertInfo lhs, AdvertInfo rhs) {
					try {
						if (StringUtils.isNumber(lhs.title)) {
							if (StringUtils.isNumber(rhs.title)) {
								return Integer.compare(Integer.parseInt(lhs.title), Integer.parseInt(rhs.title));
							} else
								return -1;
						} else if (StringUtils.isNumber(rhs.title))
							return 1;
						else
							return 0;
					} catch (Exception e) {
						return 0;
					}
				}
			});
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < adverList.size(); i++) {
				if (i < adverList.size() - 1) {
					sb.append(adverList.get(i).title).append("、 ").append(adverList.get(i).content)
									.append("\n");
				} else {
					sb.append(adverList.get(i).title).append("、 ").append(adverList.get(i).content);
				}
			}
			content = sb.toString();
		}
		return content;
	}

	@Override
	public List<AdvertInfo> getLocalLoginRoastingAdvert(Context context) {
		return MissionUtils.getInstance().getLocalLoginRoastingAdvert(context);
	}

	/**
	 * The province code is sent as areaCode in SSP advert requests.
	 */
	private String getAreaCode() {
		return ConfigUtil.getProvCode(mContext);
	}

	/**
	 * Builds the device block sent with both SSP fetch and SSP report requests. ip, carrier and
	 * deviceType are constants. Connection type, screen size, model, OS version, brand and density
	 * in dpi are read fresh on each call.
	 */
	private Device getDevice() {
		Device device = new Device();
		device.ip = "192.168.0.1";
		device.carrier = "CM";
		device.deviceType = 3;
		device.connectionType = NetworkUtil.getNetworkType(mContext);
		device.h = ScreenUtil.getScreenHeight(mContext);
		device.w = ScreenUtil.getScreenWidth(mContext);
		device.model = Build.MODEL;
		device.osv = Build.VERSION.RELEASE;
		device.make = Build.BRAND;
		device.ppi = mContext.getResources().getDisplayMetrics().densityDpi;
		return device;
	}

	@NonNull
	private Imp getImp(SspAdvertEntity sspAdvertEntity) {
		Imp imp = new Imp();
		imp.tagId = sspAdvertEntity.impId;
		imp.medId = sspAdvertEntity.medId;
		imp.buyerid = sspAdvertEntity.buyerid;
		imp.id = UUID.randomUUID().toString().replace("-", "");
		return imp;
	}

	/**
	 * Takes the user identity from McsConfig under the keys "user_sysid" and "user_account".
	 */
	private User getUser() {
		User user = new User();
		user.id = McsConfig.get("user_sysid");
		user.mobile = McsConfig.get("user_account");
		return user;
	}

	/**
	 * Sends one report request for the whole batch of impressions. Its outcome goes only to the
	 * given callback.
	 */
	private void reportSspAdvert(int eventType, ArrayList<Imp> imps, McsCallback mcsCallback) {
		ReportSspAdvert reportSspAdvert = new ReportSspAdvert(this, mcsCallback);
		reportSspAdvert.input = new ReportSspAdvertInput();
		reportSspAdvert.input.eventType = eventType;
		reportSspAdvert.input.user = getUser();
		reportSspAdvert.input.device = getDevice();
		reportSspAdvert.input.imps = imps;
		reportSspAdvert.input.version = ActivityUtil.getVersion(mContext);
		reportSspAdvert.send();
	}

	/**
	 * Sends a request to monitorUrl through an anonymous HttpManager. getBody and handleData both
	 * return null, and the listener only writes a log line whatever StatusCode is. The page number
	 * 1 and the empty params map are ignored by these overrides.
	 */
	private void reportToMonitor(final String monitorUrl) {
		HttpManager httpManager = new HttpManager() {

			@Override
			protected String getUrl(int pageNo, Map<String, Object> params) {
				return monitorUrl;
			}

			@Override
			protected String getBody(int pageNo, Map<String, Object> params) {
				return null;
			}

			@Override
			protected Object handleData(int pageNo, Map<String, Object> params, Response response) {
				return null;
			}
		};
		httpManager.send(1, new HashMap<>(), new IHttpListener() {
			@Override
			public void onResult(int StatusCode, Response response) {
				LogUtil.d("SspAdvert", "reportSuccess");
			}

			@Override
			public void onProgress(boolean isSuccess) {

			}
		});
	}

	@NonNull
	private void sendMsgToUI(GetSspAdvertOutput output, int what) {
		Message msg = new Message();
		msg.what = what;
		ArrayList<SspAdvertEntity> sspAdvertEntities = new ArrayList<>();
		if (output != null && output.data != null) {
			for (SspAdvert sspAdvert : output.data) {
				SspAdvertEntity sspAdvertEntity = new SspAdvertEntity();
				sspAdvertEntity.medId = output.medId;
				sspAdvertEntity.adm = sspAdvert.adm;
				sspAdvertEntity.buyerid = sspAdvert.buyerid;
				sspAdvertEntity.clickMonitorUrl = sspAdvert.clickMonitorUrl;
				sspAdvertEntity.clickUrl = sspAdvert.clickUrl;
				sspAdvertEntity.code = sspAdvert.code;
				sspAdvertEntity.content = sspAdvert.content;
				sspAdvertEntity.effectedAt = sspAdvert.effectedAt;
				sspAdvertEntity.expiredAt = sspAdvert.expiredAt;
				sspAdvertEntity.impId = sspAdvert.impId;
				sspAdvertEntity.price = sspAdvert.price;
				sspAdvertEntity.showMonitorUrl = sspAdvert.showMonitorUrl;
				sspAdvertEntity.title = sspAdvert.title;
				sspAdvertEntities.add(sspAdvertEntity);
			}
		}

		msg.obj = sspAdvertEntities;
		sendMessage(msg);
	}

	/**
	 * Replaces the cache for one advert position. Old rows are deleted before the new ones are
	 * inserted, so stale and fresh rows never mix. A null output leaves the existing cache
	 * untouched.
	 */
	private void updateDbCache(GetSspAdvertOutput output, String advertPos) {
		if (output != null) {
			String medId = output.medId;
			// 清除该广告位的缓存
			DBMissionUtils.deleteSspAdsBy(mContext.getApplicationContext(), advertPos);
			// 更新缓存表
			DBMissionUtils.bulkInsertSspAd(mContext.getApplicationContext(), advertPos, medId,
							output.data);
		}
	}

	@Override
	public void cacelRedPaperShare() {
		MissionUtils.getInstance().cacelRedPaperRequest();
	}

	@Override
	public void fetchDataPurchaseItem(Context context) {
		MissionUtils.getInstance().getDataPurchaseItemFromServer(context);
	}

	@Override
	public void getAdverInfo(Context context, String carouselCataInfo, String activityCataInfo,
													 List<AdvertInfo> adverBody) {
		// Only stores adverBody in the DB under activityCataInfo. No message is posted.
		DBMissionUtils.insertAdvers(context, adverBody, activityCataInfo);
	}

	@Override
	public void getDBActivityList() {
		// objs[0] holds the market list and objs[1] holds the carousel list. getDBMarketingAdvert
		// posts a plain list under the same MARKETING_LIST_CACHE type, so receivers must check
		// which one they got.
		Object[] objs = new Object[2];
		objs[0] = DBMissionUtils.getMarket(mContext, "2906");
		objs[1] = DBMissionUtils.getCarousel(mContext);

		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.MARKETING_LIST_CACHE;
		msg.obj = objs;
		sendMessage(msg);
	}

	@Override
	public void getDBEightGrid() {
		List<AdvertInfo> adverList = DBMissionUtils.getEightGrid(mContext);
		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.GET_DB_EIGHT_GRID_CACHE;
		msg.obj = adverList;
		sendMessage(msg);
	}

	@Override
	public void getDBFoundAdvertList() {
		List<AdvertInfo> body = DBMissionUtils.getFoundAdvert(mContext);
		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.FOUND_ADVERT_LIST_CACHE;
		msg.obj = body;
		sendMessage(msg);
	}

	@Override
	public void getDBMarketingAdvert() {
		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.MARKETING_LIST_CACHE;
		msg.obj = DBMissionUtils.getMarket(mContext, "2906");
		sendMessage(msg);
	}

	@Override
	public void getDBNewMarketAdvert() {
		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.GET_NEW_MARKET_ADVERT_LIST;
		msg.obj = DBMissionUtils.getNewMarket(mContext);
		sendMessage(msg);
	}

	@Override
	public void getDBVideoAdvert() {
		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.GET_VIDEO_ADVERT_LIST_CACHE;
		msg.obj = DBMissionUtils.getMarket(mContext, "2905");
		sendMessage(msg);
	}

	@Override
	public void getDataPurchaseItem(String productCode) {

		// The stored JSON for productCode is parsed into a single AdvertInfo, which is posted as
		// the success payload.
		String data = MissionUtils.getInstance().getDataPurchaseItemJson(productCode);
		AdvertInfo info = NBSGsonInstrumentation.fromJson(new Gson(), data, AdvertInfo.class);

		Message msg = new Message();
		msg.what = GlobalMessageType.MarketingMessage.GET_ITEM_DATA_PURCHASE_SUCCESS;
		msg.obj = info;
		sendMessage(msg);
	}

	@Override
	public String getInviteCode(String id) {
		return MissionUtils.getInstance().getInviteCode(id);
	}

	@Override
	public void getInviteInfo(Context context, String userId) {
		// The cached invite is used only when a record exists for userId and has not timed out.
		// Otherwise MissionUtils fetches it again. The cached path posts a String[2] of {content,
		// url}, while getViralInvite posts one joined String under the same message type.
		if (DBMissionUtils.isInvitingExist(context, userId)) {
			if (!DBMissionUtils.isTimeout(context)) {
				// content,url
				String[] inviteInfo = new String[2];
				inviteInfo[0] = MissionUtils.getInstance().getLocalCacheInviteInfoContent(context);
				inviteInfo[1] = MissionUtils.getInstance().getLocalCacheInviteInfoURL(context);

				Message msg = new Message();
				msg.what = GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_SUCCESS;
				msg.obj = inviteInfo;
				sendMessage(msg);
			} else {
				MissionUtils.getInstance().getViralInvite(context, userId);
			}
		} else {
			MissionUtils.getInstance().getViralInvite(context, userId);
		}
	}

	@Override
	public String getInviteUrl(String id) {
		return MissionUtils.getInstance().getInviteUrl(id);
	}

	@Override
	public void getLoginRoastingAdvertList() {
		MissionUtils.getInstance().getLoginRoastingAdvert(listener);
	}

	@Override
	public void getMarketSSPAdvert() {
		// what is -1, so the success path only refreshes the DB cache for position "2603" and
		// posts no UI message.
		getSspAdvert("2603", -1);
	}

	@Override
	public void getMissionList(String phoneNumber) {
		MissionUtils.getInstance().getMissionList(phoneNumber, new MissionUtils.IMissionListener() {
			@Override
			public void onResult(int code, List<FreeMissionInfo> list) {
				// Codes 1 and 2 forward the list and code 3 sends null. Any other code posts
				// nothing.
				if (code == 1) {
					sendMsg(620756993, 0, 0, list);
				} else if (code == 2) {
					sendMsg(620756994, 0, 0, list);
				} else if (code == 3) {
					sendMsg(620756995, 0, 0, null);
				}
			}
		});
	}

	@Override
	public void getMyActivityAdvert() {
		// Returns early while an earlier activity or carousel fetch is still marked as running.
		// The flag is shared with getNetActivityList.
		if (isRunning)
			return;
		isRunning = true;
		MissionUtils.getInstance().getMyActivityAdvert(listener);
	}

	@Override
	public void getNetActivityList() {
		if (isRunning)
			return;
		isRunning = true;
		MissionUtils.getInstance().getCarouselAdvert(listener);
	}

	@Override
	public void getNetEightGrid() {
		MissionUtils.getInstance().getEightGridAdvert(listener);
	}

	@Override
	public void getNetFoundAdvertList() {
		MissionUtils.getInstance().getFoundAdvert(listener);
	}

	@Override
	public void getNetMarketingAdvert() {
		// Only one marketing fetch can be pending at a time. The listener clears the flag on
		// states 6 and 7.
		if (isGetMarketingAdvert)
			return;
		isGetMarketingAdvert = true;
		MissionUtils.getInstance().getMarketingAdvert(listener);
	}

	@Override
	public void getNetVideoAdvert() {
		MissionUtils.getInstance().getVideoAdvert(listener);
	}

	@Override
	public void getRedPaperShare(Context context, String userID) {
		MissionUtils.getInstance().getRedPaperRequst(context, userID);
	}

	/**
	 * Fetches adverts for advertPos. On success the entities are posted under what only when what
	 * > 0, and the DB cache for that position is refreshed in every success case. Any failure
	 * posts FOUND_ADVERT_SERVER_FAIL, whatever the position.
	 */
	public void getSspAdvert(final String advertPos, final int what) {
		GetSspAdvert getSspAdvert = new GetSspAdvert(advertPos,
						new McsCallback() {
							@Override
							public int mcsCallback(Object sender, McsRequest request,
																		 McsEvent event,
																		 McsParam param) {
								if (McsEvent.success == event) {
									// The callback receives the request object that was sent, so
									// the cast gives access to its parsed output.
									GetSspAdvert getSspAdvert = (GetSspAdvert) request;
									GetSspAdvertOutput getSspAdvertOutput = getSspAdvert.output;
									if (what > 0) {
										sendMsgToUI(getSspAdvertOutput, what);
									}
									updateDbCache(getSspAdvertOutput, advertPos);
								} else {
									sendEmptyMessage(GlobalMessageType.MarketingMessage.FOUND_ADVERT_SERVER_FAIL);
								}
								return 0;
							}
						});
		GetSspAdvertInput input = new GetSspAdvertInput();
		input.user = getUser();
		input.advertPos = advertPos;
		input.areaCode = getAreaCode();
		input.device = getDevice();
		input.version = ActivityUtil.getVersion(mContext);
		getSspAdvert.input = input;

		getSspAdvert.send();
	}

	@Override
	public void getViralInvite(Context context) {
		GetViralMarketInviteRequest getViralInviteRequest = new GetViralMarketInviteRequest(this,
						new McsCallback() {

							@Override
							public int mcsCallback(Object sender, McsRequest request, McsEvent event,
																		 McsParam param) {
								if (event == McsEvent.success) {
									final GetViralMarketInviteOutput output = ((GetViralMarketInviteRequest) request).output;
									// A resultCode of "0" counts as success. The share text is
									// content, a space, then inviteUrl; for example, content
									// "Join" and url "u" give "Join u". Any other code, or a
									// failed event, posts VIRAL_MARKET_INVITE_FAIL.
									if (output.resultCode.equals("0")) {
										Message msg = new Message();
										msg.what = GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_SUCCESS;
										String strShareMsg = output.content + " " + output.inviteUrl;
										msg.obj = strShareMsg;
										sendMessage(msg);
									} else {
										sendEmptyMessage(GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_FAIL);
									}
								} else {
									sendEmptyMessage(GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_FAIL);
								}
								return 0;
							}
						});

		// Account, area code and province code all come from ConfigUtil for the given context.
		GetViralMarketInviteInput input = new GetViralMarketInviteInput();
		input.account = ConfigUtil.getPhoneNumber(context);
		input.areaCode = ConfigUtil.getAreaCode(context);
		input.provCode = ConfigUtil.getProvCode(context);
		getViralInviteRequest.input = input;
		getViralInviteRequest.send();
	}

	@Override
	public String getViralMarketInviteCOde(Context context) {
		return MissionUtils.getInstance().getViralMarketInviteCOde(context);
	}

	@Override
	public String getViralMarketInviteContent(Context context) {
		return MissionUtils.getInstance().getViralMarketInviteContent(context);
	}

	@Override
	public String getViralMarketInviteUrl(Context context) {
		return MissionUtils.getInstance().getViralMarketInviteUrl(context);
	}

	@Override
	public void reportClickSspAdvert(final SspAdvertEntity sspAdvertEntity) {
		// A click reports a single impression. The entity is sent back with both the success and
		// the failure message so the UI knows which advert the result belongs to. No monitor URL
		// is requested for clicks.
		ArrayList<Imp> imps = new ArrayList<>();
		Imp imp = getImp(sspAdvertEntity);
		imps.add(imp);
		reportSspAdvert(EVENT_TYPE_CLICK, imps, new McsCallback() {
			@Override
			public int mcsCallback(Object sender, McsRequest request,
														 McsEvent event, McsParam param) {
				if (McsEvent.success == event) {
					sendMessage(GlobalMessageType.MissionMessage.MISSION_CLICK_REPORT_SUCCESS, sspAdvertEntity);
				} else {
					sendMessage(GlobalMessageType.MissionMessage.MISSION_CLICK_REPORT_FAIL, sspAdvertEntity);
				}
				return 0;
			}
		});
	}

	@Override
	public void reportMasShareData(int operateId, String contentIDs, String linkID,
																 McsCallback callback) {
		MissionUtils.getInstance().reportMasShareData(operateId, contentIDs, linkID, callback);
	}

	@Override
	public void reportMissionEmailShare(String phoneNumber, int count) {
		// count is passed through as the reported amount. Login and image-backup reports always
		// send 1.
		LogUtil.d(MissionLogic.class.getName(), "上报邮件分享");
		MissionUtils.getInstance().reportMission(phoneNumber, "20018",
						count);
	}

	@Override
	public void reportMissionImageBackup(String account) {
		LogUtil.d(
						MissionLogic.class.getName(), "上报开启相册自动备份   MOBILE_IMAGE_BACKUP");
		MissionUtils.getInstance().reportMission(account, "20002",
						1);
	}
	@Override
	public void reportMissionLogin(String phoneNumber) {
		MissionUtils.getInstance().reportMission(phoneNumber, "20005", 1);
	}

	@Override
	public void reportMissionShareWeibo(String phoneNumber, int count) {
		MissionUtils.getInstance().reportMission(phoneNumber, "20006",
						count);
	}

	@Override
	public void reportShowSspAdvert(final ArrayList<SspAdvertEntity> sspAdvertEntities) {
		// Returns before any request is made when there is nothing to report.
		if (sspAdvertEntities == null || sspAdvertEntities.isEmpty()) {
			return;
		}
		// All shown adverts go into one report, one impression each, and each impression gets its
		// own fresh id from getImp.
		ArrayList<Imp> imps = new ArrayList<>();
		for (SspAdvertEntity sspAdvertEntity : sspAdvertEntities) {
			imps.add(getImp(sspAdvertEntity));
		}
		reportSspAdvert(EVENT_TYPE_SHOW, imps, new McsCallback() {
			@Override
			public int mcsCallback(Object sender, McsRequest request,
														 McsEvent event, McsParam param) {
				// Each advert's showMonitorUrl is requested only after the report succeeds. Null
				// entries and empty URLs are skipped. A failed report does nothing.
				if (McsEvent.success == event) {
					for (SspAdvertEntity sspAdvertEntity : sspAdvertEntities) {
						if (sspAdvertEntity != null && !StringUtils.isEmpty(sspAdvertEntity.showMonitorUrl)) {
							reportToMonitor(sspAdvertEntity.showMonitorUrl);
						}
					}
				}
				return 0;
			}
		});
	}
	@Override
	public void setInviteCode(String id, String code) {
		MissionUtils.getInstance().setInviteCode(id, code);
	}

	@Override
	public void setInviteUrl(String id, String url) {
		MissionUtils.getInstance().setInviteUrl(id, url);
	}

	@Override
	public void updateAllMarketAdvertStatus(List<MarketAdvertInfo> list) {
		// Saves every status first and then notifies the UI. The message carries no payload.
		DBMissionUtils.updateAllMarketingStatus(mContext, list);
		sendEmptyMessage(GlobalMessageType.MarketingMessage.UPDATE_ALL_NEW_MARKET_ADVERT_STATUS);
	}

	@Override
	public void updateMarketAdvertStatus(MarketAdvertInfo advertInfo) {
		// Saves one advert's status without posting any message.
		DBMissionUtils.updateMarketStatus(mContext, advertInfo);
	}
}
