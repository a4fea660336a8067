/*
 * JSON request presenter whose full request URL comes only from the "url" entry of the request
 * Bundle. It returns an empty host and request name, request type 0, and adds no custom headers.
 */
package com.obletec.sdk.web.websearch.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;

public class GetDeafultSearchDataPresenter extends ObleTecJsonPresenter
{
    private String url;
    
    public GetDeafultSearchDataPresenter(int requestID, Class<?> responseClass)
    {
        super(requestID, responseClass);

    }

    

    public GetDeafultSearchDataPresenter(int requestID, RequestResultListener requestListener,
        Class<?> responseClass)
    {
        super(requestID, requestListener, responseClass);
    }



    @Override
    public void setRequestParams(Bundle requestParams)
    {
        // A null Bundle leaves url unchanged, so it stays null if it was never set.
        if (null != requestParams)
        {
            url = requestParams.getString("url");
        }

    }



    @Override
    public String getRequestURL()
    {
        // Returns the value stored by setRequestParams, so that call must come before the request
        // is built.
        return url;
    }



    @Override
    public String getHost()
    {
        return "";
    }



    @Override
    public int getRequestType()
    {
        return 0;
    }



    @Override
    public String getReqName()
    {

        return "";
    }



	@Override
	public void addCustomHeaders() {
		
	}

}
