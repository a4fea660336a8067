package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to a request for public parameters (for example the pay service codes).
 */
@Root(name = "GetDescriptionsRsp", strict = false)
public class GetDescriptionsRsp implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(name = "ParameterList", required = false)
    private List<GetDescriptionParameter> parameterList;

    public List<GetDescriptionParameter> getParameterList() {
        return parameterList;
    }
}
