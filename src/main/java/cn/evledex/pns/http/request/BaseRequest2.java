/*
 * Common base for the push service's HTTP requests. The constructor stores the context and
 * converter, then calls dispatch and the subclass's buildRequest, which sets the URL. buildBody
 * serializes the attached XmlBody. parseResponse runs the converter on the reply and reports
 * either the result or an error code through the NetRequest callbacks.
 */
package cn.evledex.pns.http.request;

import android.content.Context;

import cn.evledex.net.base.NetCallback;
import cn.evledex.net.base.NetRequest;
import cn.evledex.net.convert.ResponseConverter;
import cn.evledex.net.model.ResultModel;
import cn.evledex.pns.http.body.XmlBody;

public abstract class BaseRequest2 extends NetRequest {
    protected XmlBody body;
    protected Context context;
    static final String EMPTY = "";

    public ResponseConverter<ResultModel> converter = null;
    public ResultModel result = null;

    /**
     * context and converter are assigned before buildRequest runs, because subclass overrides read
     * context while the object is still being constructed.
     */
    public BaseRequest2(Context context, ResponseConverter<ResultModel> converter, NetCallback callback) {
        super(callback);

        this.converter = converter;
        this.context = context;

        dispatch();
        buildRequest();
    }

    @Override
    public void parseResponse(String resp) {
        if (resp == null) {
            // no response received
            deliverError(998, EMPTY);
            return;
        }
        try {
            if (converter == null) throw new Exception("");
            result = converter.convert(resp);

            deliverResult(result);
        } catch (Exception e) {
            // missing converter or conversion failed
            deliverError(999, EMPTY);
        }
    }

    @Override
    public String buildBody() {
        // Returns null both when no body is set and when toXml throws, so the two cases look the
        // same to the caller.
        if (body == null)
            return null;
        try {
            return body.toXml();
        } catch (Exception e) {
        }
        return null;
    }

    protected abstract void buildRequest();

    @Override
    protected void dispatch() {
    }

    protected String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void setBody(XmlBody body) {
        this.body = body;
    }

}
