/*
 * Requests chapter data for one catalog, content and chapter id and fills in the next-chapter part
 * of an existing response. setRequestParams reads the three ids from a Bundle, and getRequestURL
 * turns them into a query string for the ObleTecXmlPresenter base class. The success override
 * copies the parsed reply's next-chapter fields into fillRsp, which the caller must assign
 * beforehand. Both the success and failure overrides then post the outcome to the RequestCallBack
 * on the UI thread. equals and hashCode use only the three ids, so two presenters for the same
 * chapter compare equal whatever their callback or fillRsp.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.xmlParser.ReloadChapterInfoRsp_XMLDataParser;

import java.util.Map;

public class QueryNextChapterInfoPresenter extends ObleTecXmlPresenter  {

    /**
     * Query values; a null id is left out of the URL rather than sent empty.
     */
    public String catalogId;
    public String contentId;
    public String chapterId;
    /**
     * onSuccessCallBack updates this object in place; if it is still null when the reply arrives,
     * nothing is copied but the callback still runs.
     */
    public ChapterInfo2Rsp fillRsp;
    /**
     * Receives both outcomes; if it is null, replies are handled without notifying anyone.
     */
    private RequestCallBack mRequestCallBack;

    public QueryNextChapterInfoPresenter(final int requestType, final RequestResultListener listener,
                                         final Class<?> clazz) {
        super(requestType, listener, clazz);
    }

    /**
     * Two presenters are equal when all three ids match, with two nulls counting as a match;
     * requestType, fillRsp and the callback are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (QueryNextChapterInfoPresenter.class != obj.getClass()) {
            return false;
        }
        final QueryNextChapterInfoPresenter other = (QueryNextChapterInfoPresenter) obj;
        if (catalogId == null) {
            if (other.catalogId != null) {
                return false;
            }
        } else if (!catalogId.equals(other.catalogId)) {
            return false;
        }
        if (contentId == null) {
            if (other.contentId != null) {
                return false;
            }
        } else if (!contentId.equals(other.contentId)) {
            return false;
        }
        if (chapterId == null) {
            if (other.chapterId != null) {
                return false;
            }
        } else if (!chapterId.equals(other.chapterId)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getParamsBody() {
        return null;
    }

    @Override
    public String getReqName() {
        return "getReloadChapterInfo";
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    /**
     * Each present id is prefixed with '&', the fixed formatType and isSupportRTF pairs follow,
     * and then the first '&' becomes '?'. Because formatType is always appended, there is always
     * an '&' to replace. Example: catalogId null, contentId "7" and chapterId "9" build
     * "&contentId=7&chapterId=9&formatType=3&isSupportRTF=1", which is returned as
     * "?contentId=7&chapterId=9&formatType=3&isSupportRTF=1".
     */
    @Override
    public String getRequestURL() {
        String requestURL = "";
        if (catalogId != null) {
            requestURL += "&catalogId=" + catalogId;
        }
        if (contentId != null) {
            requestURL += "&contentId=" + contentId;
        }
        if (chapterId != null) {
            requestURL += "&chapterId=" + chapterId;
        }
        requestURL += "&formatType=" + 3;
        requestURL += "&isSupportRTF";
        requestURL += "=";
        requestURL += 1;
        requestURL = requestURL.replaceFirst("&", "?");
        return requestURL;
    }

    /**
     * Mixes the same three ids that equals compares, with null counting as 0, so equal presenters
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((catalogId == null) ? 0 : catalogId.hashCode());
        result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
        result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
        return result;
    }

    /**
     * The base handling runs first; the callback is then invoked on the UI thread with a null
     * result object and the request's bundle parameters.
     */
    @Override
    public void onFailureCallBack(final String resultCode, final Object object) {
        super.onFailureCallBack(resultCode, object);
        if (mRequestCallBack != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because setRequestCallBack can replace or clear the callback
                    // between posting and running.
                    if (mRequestCallBack != null) {
                        mRequestCallBack.handleResult(resultCode, mRequestType, null, getBundleParam());
                    }
                }
            });
        }
    }

    @Override
    public void onSuccessCallBack(final Map<String, String> headers, final Object body) {
        // When either headers or body is null, the method returns without touching fillRsp or
        // calling back.
        if (headers != null && body != null) {
            final String message = body.toString();
            // Removes the first opening Response tag and every closing one; getIsRemoveRspRequest
            // decides whether this stripped text or the raw body is parsed.
            String body_t = message.replaceFirst("<Response>", "");
            body_t = body_t.replace("</Response>", "");
            final String resultCode = headers.get("result-code");
            final Object object = parseSuccessResult(headers, getIsRemoveRspRequest() ? body_t : message);
            // Only the next-chapter fields are copied, so the rest of fillRsp keeps what it had.
            if (object != null && fillRsp != null) {
                final ReloadChapterInfoRsp_XMLDataParser parser = new ReloadChapterInfoRsp_XMLDataParser();
                final ChapterInfo2Rsp response2 = parser.getChapterInfo2Rsp(object);
                fillRsp.setNextChapterID(response2.getNextChapterID());
                fillRsp.setNextFascicleID(response2.getNextFascicleID());
                fillRsp.setNextChapterName(response2.getNextChapterName());
                fillRsp.setNextChargeMode(response2.getNextChargeMode());
                fillRsp.nextType = response2.nextType;
                fillRsp.nextPrice = response2.nextPrice;
                // Set only here, after a successful parse, to mark fillRsp's next-chapter data as
                // filled from this reply.
                fillRsp.mNextChapterConfirmed = true;
            }
            if (mRequestCallBack != null) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read into a local so the null check and the call see the same callback;
                        // unlike the failure path, the bundle argument is null.
                        final RequestCallBack callBack = mRequestCallBack;
                        if (callBack != null) {
                            callBack.handleResult(resultCode, mRequestType, object, null);
                        }
                    }
                });
            }
        }
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        this.mRequestCallBack = requestCallBack;
    }

    @Override
    public void setRequestParams(final Bundle bundle) {
        // Bundle.getString returns null for a missing key, and getRequestURL then omits that id.
        catalogId = bundle.getString("catalogId");
        contentId = bundle.getString("contentId");
        chapterId = bundle.getString("chapterId");
    }
}
