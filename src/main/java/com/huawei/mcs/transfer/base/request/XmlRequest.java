/*
 * Base for requests that send an input packed as XML and parse the XML response into an output
 * object. getRequestBody refuses a null input. onSuccess picks the output class from the
 * subclass's generic declaration and deserializes the response into output.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.tep.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public abstract class XmlRequest<I extends McsInput, O> extends McsRequest {
    private final String TAG = XmlRequest.class.getSimpleName();

    public I input;
    public O output;

    public XmlRequest(Object userCtx, McsCallback callback) {
        super(userCtx, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "input is null.", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            Serializer serializer = new Persister();
            // 按子类声明的第二个泛型参数（输出类型）解析 XML
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            this.output = serializer.read((Class<O>) type, mcsResponse);
            Logger.d("Request", "result:" + mcsResponse);
        } catch (Exception e) {
            // A parse failure is written into the request's result as IllegalOutputParam, yet
            // onSuccess still returns 0, so callers must check result rather than the return
            // value.
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
