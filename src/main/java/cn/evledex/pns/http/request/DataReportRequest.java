/*
 * Builds the URL for a data report call. At construction time buildRequest reads PnsConfig, takes
 * a fresh millisecond timestamp and signs it. It then passes the version, appId, signature and
 * timestamp to RequestDispatcher under the dataReport action name. Any request body is supplied
 * separately through setBody.
 */
package cn.evledex.pns.http.request;

import android.content.Context;

import cn.evledex.net.base.NetCallback;
import cn.evledex.net.convert.ResponseConverter;
import cn.evledex.net.model.ResultModel;
import cn.evledex.net.request.RequestDispatcher;
import cn.evledex.net.request.RequestParams2;
import cn.evledex.pns.data.config.PnsConfig;

public class DataReportRequest extends BaseRequest2 {

    public DataReportRequest(Context context, ResponseConverter<ResultModel> converter, NetCallback callback) {
        super(context, converter, callback);
    }

    @Override
    protected void buildRequest() {
        PnsConfig config = PnsConfig.getInstance(context);
        String timestamp = timestamp();
        RequestParams2 params = new RequestParams2();

        params.put(EMPTY, String.valueOf(config.getVersion()));
        params.put("appId", config.getAppId());
        // The signature and the sent timestamp come from the same timestamp() value.
        params.put("sign", config.sign(timestamp));
        params.put(EMPTY, timestamp);

        url = RequestDispatcher.buildUrl(context, "dataReport", params);
    }

}
