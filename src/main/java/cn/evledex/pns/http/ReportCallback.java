/*
 * Handles the server's answer to a data report: only a ReportResponse with result code S_OK clears
 * the stored report through ReportManager2. Any other reply, or an HTTP error, leaves the report
 * in place.
 */
package cn.evledex.pns.http;

import android.util.Log;

import cn.evledex.net.base.NetCallback;
import cn.evledex.pns.response.ReportResponse;
import cn.evledex.pns.report.ReportManager2;

class ReportCallback implements NetCallback {
	final PNSHttpApi api;

	ReportCallback(PNSHttpApi api) {
		this.api = api;
	}

	@Override
	public void onSuccess(Object o) {
		Log.d("PNSHttpApi", "sendReport onReceive:" + o.toString());
		if (o instanceof ReportResponse) {
			if ("S_OK".equals(((ReportResponse) o).getResultCode())) {
				Log.d("PNSHttpApi", "send report success");
				ReportManager2.getInstance(api.context).clear();
			} else {
				Log.d("PNSHttpApi", "send report fail");
			}
		}
	}

	@Override
	public void onError(int code, String summary) {
		Log.d("PNSHttpApi", "sendReport onFail: code = " + code + ",summary = " + summary);
	}
}
