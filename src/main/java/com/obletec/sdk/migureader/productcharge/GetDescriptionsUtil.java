/*
 * Holds a single shared instance that requests public parameters through GetDescriptionsPresenter
 * and keeps the parsed values for later lookups. Both request methods send through the same
 * listener, whose success path hands the response to handleGetDescription. That method stores the
 * sp code and the platform product and content ids in fields, and passes the error-code tip
 * version and URL to PromptManager. Until a successful response arrives, the getters return null
 * for the platform ids and a fixed default for the sp code.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求公共参数并保存返回的结果
 * 
 */
public class GetDescriptionsUtil
{

    private String spCode;
    private String pubPlatfromProduct;
    private String pubPlatfromContent;
    /**
     * Shared by both request methods; onFailure only defers to the base listener, so a failed
     * request changes no stored value.
     */
    private RequestResultListener resultListener = new RequestResultListener()
    {

        @Override
        public void onFailure(int status, String failureMsg, Object data, Bundle values)
        {
            super.onFailure(status, failureMsg, data, values);
        }

        @Override
        public void onSuccess(int status, String successMsg, Object data, Bundle values)
        {
            // Any exception from the cast or the handling, such as a response that is not a
            // GetDescriptionsRsp or a null parameter list, is printed and dropped.
            try {
                handleGetDescription(successMsg, (GetDescriptionsRsp) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Acts only when successMsg is "0" and data is non-null. Both request kinds share this
     * handler. A response without the platform keys therefore keeps the stored pubPlatfromProduct
     * and pubPlatfromContent (or sets them to "" if none is stored), while spCode is overwritten
     * only when present.
     */
    private void handleGetDescription(String successMsg, GetDescriptionsRsp data)
    {
        if ("0".equals(successMsg))
        {
            if (data == null)
            {
                return;
            }
            List<GetDescriptionParameter> parameterList = data.getParameterList();
            // These locals shadow the fields of the same names, which is why the stores below use
            // this.
            String spCode = null;
            String pubPlatfromProduct = null;
            String pubPlatfromContent = null;
            String newVersion = null;
            String downLoadUrl = null;

            // A key seen more than once keeps its last value; null entries are skipped.
            for (GetDescriptionParameter tmp : parameterList)
            {
                if (tmp != null && GetDescriptionsPresenter.KEY_PUB_SUNSHINE_SP_CODE_APP.equals(tmp.getKey()))
                {
                    spCode = tmp.getValue();
                }
                if (tmp != null && GetDescriptionsPresenter.KEY_PUB_PLATFORM_PRODUCT.equals(tmp.getKey()))
                {
                    pubPlatfromProduct = tmp.getValue();
                }
                if (tmp != null && GetDescriptionsPresenter.KEY_PUB_PLATFORM_CONTENT.equals(tmp.getKey()))
                {
                    pubPlatfromContent = tmp.getValue();
                }
                if (tmp != null && GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_VERSION.equals(tmp.getKey()))
                {
                    newVersion = tmp.getValue();
                }
                if (tmp != null && GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL.equals(tmp.getKey()))
                {
                    downLoadUrl = tmp.getValue();
                }

            }

            // The download URL is applied only alongside a non-empty version, so a URL sent
            // without a version is ignored.
            if (!TextUtils.isEmpty(newVersion)) {
                PromptManager.getInstance().setNewestVersion(newVersion);
                if (!TextUtils.isEmpty(downLoadUrl)) {
                    PromptManager.getInstance().setDataUrl(downLoadUrl);
                }
            }

            // spCode is replaced only when the key was present; a present but empty value is
            // stored, and getSpCode then falls back to its default.
            if (spCode != null)
            {
                this.spCode = (spCode != null ? spCode : "");
            }

            this.pubPlatfromProduct = (pubPlatfromProduct != null ? pubPlatfromProduct
                    : (this.pubPlatfromProduct != null ? this.pubPlatfromProduct : ""));

            this.pubPlatfromContent = (pubPlatfromContent != null ? pubPlatfromContent
                    : (this.pubPlatfromContent != null ? this.pubPlatfromContent : ""));
            NLog.i("king", "====GetDescriptionsUtil handleGetDescription《《》》" + pubPlatfromContent + " .. " + this.pubPlatfromProduct);
        }
    }

    /**
     * <b>功能：封装parameterKeyList参数</b>
     */
    public void getDescriptions()
    {
        // Asks for the sp code and the two platform ids; the Bundle carries no headers, so no
        // extra headers are merged.
        ObleTecXmlPresenter presenter = new GetDescriptionsPresenter(29, resultListener,
                GetDescriptionsRsp.class);
        Bundle bundle = new Bundle();

        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add(GetDescriptionsPresenter.KEY_PUB_PLATFORM_CONTENT);
        keyList.add(GetDescriptionsPresenter.KEY_PUB_PLATFORM_PRODUCT);
        keyList.add(GetDescriptionsPresenter.KEY_PUB_SUNSHINE_SP_CODE_APP);
        bundle.putStringArrayList("keys", keyList);
        presenter.sendRequest(bundle);
    }

    /**
     * <b>功能：程序启动时使用，检测是否更新</b>
     */
    public void getDescriptionsForSdkStart(){
		// Asks only for the error-code tip version and download URL, which handleGetDescription
		// passes to PromptManager.
		ObleTecXmlPresenter presenter = new GetDescriptionsPresenter(
				29, resultListener,
				GetDescriptionsRsp.class);
		Bundle bundle = new Bundle();

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add(GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_VERSION);
		keyList.add(GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL);
		bundle.putStringArrayList("keys", keyList);
		presenter.sendRequest(bundle);
    }

    /**
     * <b>功能：初始化单实例单例：</b>
     */
    private GetDescriptionsUtil()
    {
    }

    /**
     * The holder class is initialized on first access, so the instance is created when getInstance
     * is first called.
     */
    private static final class Single
    {
        private static GetDescriptionsUtil INSTANCE = new GetDescriptionsUtil();
    }

    public static GetDescriptionsUtil getInstance()
    {
        return Single.INSTANCE;
    }

    public String getSpCode()
    {
        // A null or empty value falls back to a fixed code.
        if (TextUtils.isEmpty(spCode))
        {
            return "698041";
        }
        return spCode;
    }

    public String getPubPlatfromProduct()
    {
        return pubPlatfromProduct;
    }

    public String getPubPlatfromContent()
    {
        return pubPlatfromContent;
    }
}
