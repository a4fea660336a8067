/*
 * Fetches adverts for the pay-result screen and hands a non-empty list to the DataCallBack given
 * at construction. getAdvert registers the response handler, fills the request input and then
 * sends it, so results arrive later through mcsCallback.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult.view;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class PayResultDataManager {

	private final String TAG = "PayResultDataManager";

	private Context context;
	private DataCallBack dataCallBack;

	public PayResultDataManager(Context context, DataCallBack dataCallBack) {
		this.context = context;
		this.dataCallBack = dataCallBack;
	}


	public void getAdvert() {
		GetAdvert getAdvert = new GetAdvert(this, new McsCallback() {
			@Override
			public int mcsCallback(Object dataObj, McsRequest myRequest, McsEvent eventType, McsParam mcsParam) {
				// An event with no type is ignored.
				if (eventType == null) {
					return 0;
				}
				switch (eventType) {
					case success:
						GetAdvertInput input = ((GetAdvert) myRequest).input;
						GetAdvertOutput output = ((GetAdvert) myRequest).output;
						// Only a result code of "0" with a non-null, non-empty advert list reaches
						// the callback. Other events, other codes and empty lists are dropped
						// without any call, so the caller simply keeps its current view.
						if (output != null && "0".equals(output.resultCode)) {
							List<AdvertInfo> list = output.advertInfos;
							if (list != null && list.size() != 0) {
								if (dataCallBack != null)
									dataCallBack.getAdvert(list);
							}
						}
						break;
				}
				return 0;
			}
		});

		getAdvert.input = new GetAdvertInput();

		// The position code is a fixed value, while the area and province codes are read from
		// ConfigUtil for this context.
		getAdvert.input.advertPos = "2908";
		getAdvert.input.areaCode = ConfigUtil.getAreaCode(context);
		getAdvert.input.provCode = ConfigUtil.getProvCode(context);
		getAdvert.input.startNumber = -1;

		// Sent only after every input field is set, because the request reads its input when it
		// goes out.
		getAdvert.send();
	}


	public interface DataCallBack {
		void getAdvert(List<AdvertInfo> list);
	}

}
