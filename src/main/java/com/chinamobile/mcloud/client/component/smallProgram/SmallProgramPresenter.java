/*
 * Decides whether a small-program page may load other URLs by fetching that page's domain
 * whitelist from its own server, and gets SSO tokens for the view. checkWhiteList derives a base
 * URL and an app id from the page URL and sends the request. In each outcome it hides the view's
 * loading state and calls startLoad on the presenter's handler. Only a response with code "0"
 * fills mWhiteList and turns checking on. Until then isWhiteList accepts every URL; afterwards it
 * accepts only URLs that matchesDomain pairs with a listed entry. Tokens come from the login logic
 * on a new thread, either returned by a blocking call or passed to the view through
 * getTokenCallback.
 */
package com.chinamobile.mcloud.client.component.smallProgram;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist.GetWhiteListReq;
import com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist.GetWhiteListRsp;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

class SmallProgramPresenter extends BasePresenter<SmallProgramActivity> {

    private static final String TAG = "SmallProgramPresenter";
    /**
     * Holds the domains from the last successful response plus the page URL itself, and is read by
     * isWhiteList.
     */
    private List<String> mWhiteList = new ArrayList<>();
    /**
     * Stays false until a response with code "0" arrives, so every URL passes before then; nothing
     * in this class sets it back to false.
     */
    private boolean needCheckWhiteList = false;

    /**
     * Returns an empty string when no "phone_number" value has been saved.
     */
    public static String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(BaseApplication.getInstance(), "phone_number", "");
    }

    /**
     * Loading is shown first and hidden in all three outcomes (failure, success, exception) before
     * startLoad, so the page loads whether or not a whitelist was obtained.
     */
    public void checkWhiteList(String url) {
        getV().showLoading();
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            String path = uri.getPath();
            int port = uri.getPort();
            String baseUrl = scheme + "://" + host;
            if (port > 0) {
                baseUrl += ":" + port;
            }
            // The app id is the last path segment, cut at the first '_'
            path = path.replace("/index.html","");
            // Example: "/mp/abc_1/index.html" becomes "/mp/abc_1", then "abc_1", then the app id
            // "abc".
            String pathString =  path.substring(path.lastIndexOf("/") + 1);
            if (pathString.contains("_")) {
                pathString = pathString.split("_")[0];
            }
            String appCode = pathString;
            // A Retrofit instance is built on each call against the page's own scheme, host and
            // port, so the whitelist request goes to the server that served the page.
            ISmallProgramApi iSmallProgramApi = new SmallProgramRetrofitFactory(CCloudApplication.getContext(), baseUrl).create()
                    .create(ISmallProgramApi.class);
            GetWhiteListReq getWhiteListReq = new GetWhiteListReq();
            getWhiteListReq.mpAppId = appCode;
            iSmallProgramApi.getDomainWhitelist(getWhiteListReq).enqueue(new ApiCallback<GetWhiteListRsp>() {
                @Override
                public void fail(Call<GetWhiteListRsp> call, McloudError error, Throwable throwable) {
                    LogUtil.i("TAG", "checkWhiteList fail");
                    // View work is posted to the handler, and the callback returns early when the
                    // view has already been detached.
                    getHandler().post(() -> {
                        if (getV() == null) {
                            return;
                        }
                        getV().hideLoading();
                        getV().startLoad();
                    });

                }

                @Override
                public void success(Call<GetWhiteListRsp> call, GetWhiteListRsp getWhiteListRsp) {
                    getHandler().post(() -> {
                        if (getV() == null) {
                            return;
                        }
                        getV().hideLoading();
                        if (TextUtils.equals(getWhiteListRsp.code, "0")) {
                            // Clearing first means a later successful call replaces the list
                            // instead of adding to it; downloadDomains are not copied in.
                            mWhiteList.clear();
                            List<String> requestDomains = getWhiteListRsp.data.requestDomains;
                            if (requestDomains != null) {
                                mWhiteList.addAll(requestDomains);
                            }
                            List<String> bussinessDomains = getWhiteListRsp.data.bussinessDomains;
                            if (bussinessDomains != null) {
                                mWhiteList.addAll(bussinessDomains);
                            }
                            // The whole page URL is added; because it contains "://",
                            // matchesDomain compares it with whole target URLs, not ones with the
                            // scheme stripped.
                            mWhiteList.add(url);
                            needCheckWhiteList = true;
                            getV().startLoad();
                        } else {
                            getV().startLoad();
                        }
                    });
                }
            });
        } catch (Exception exception) {
            getHandler().post(() -> {
                getV().hideLoading();
                getV().startLoad();
            });
        }
    }

    /**
     * The token is fetched on a new thread while the caller waits on a one-count latch, and the
     * map carries the value back across threads; if the wait is interrupted, the map may still be
     * empty and the result is null.
     */
    public String getSsoToken(String targetSourceId){
        Map tokenData = new HashMap<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ILoginLogic loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
                loginLogic.getSsoToken(getUserNumber(), targetSourceId, new ThirdPartyTokenListener() {
                    @Override
                    public void onGetTokenEnd(@Nullable String token) {
                        super.onGetTokenEnd(token);
                        tokenData.put("token",token);
                        countDownLatch.countDown();
                    }
                });
            };
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (String) tokenData.get("token");
    }

    /**
     * Unlike getSsoToken, this does not block: the account comes from ConfigUtil.getPhoneNumber
     * and the token reaches the view on the handler. Nothing happens when the login logic is
     * missing or the source id is empty.
     */
    public void handleSsoUrl (String finalTargetSourceId) {
        ILoginLogic iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        String account = ConfigUtil.getPhoneNumber(getV());
        if (iLoginLogic != null && !TextUtils.isEmpty(finalTargetSourceId)) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    iLoginLogic.getSsoToken(account, finalTargetSourceId, new ThirdPartyTokenListener() {
                        @Override
                        public void onGetTokenEnd(String s) {
                            super.onGetTokenEnd(s);
                            getHandler().post(() -> {
                                if (getV() != null) {
                                    getV().getTokenCallback(s);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Each entry is tried in order and the scan stops at the first match.
     */
    public boolean isWhiteList(String targetUrl) {
        if (!needCheckWhiteList) {
            return true;
        } else {
            boolean result = false;
            for (String domain : mWhiteList) {
                if (matchesDomain(targetUrl, domain)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

    }

    /**
     * An entry without "://" is compared with the URL minus its scheme. The prefix match ignores
     * case and counts only if the entry ends the URL, the entry ends in '/', or the next character
     * is '/', '?', '#', or ':' followed by at least one digit and then the end or one of those
     * three characters.
     */
    private static boolean matchesDomain(String targetUrl, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String target = targetUrl;
        if (!domain.contains("://")) {
            int index = targetUrl.indexOf("://");
            if (index < 0) {
                return false;
            }
            target = targetUrl.substring(index + 3);
        }
        int length = domain.length();
        if (!target.regionMatches(true, 0, domain, 0, length)) {
            return false;
        }
        if (target.length() == length || domain.charAt(length - 1) == '/') {
            return true;
        }
        char next = target.charAt(length);
        if (next == '/' || next == '?' || next == '#') {
            return true;
        }
        if (next != ':') {
            return false;
        }
        int i = length + 1;
        while (i < target.length() && Character.isDigit(target.charAt(i))) {
            i++;
        }
        if (i == length + 1) {
            return false;
        }
        if (i == target.length()) {
            return true;
        }
        char end = target.charAt(i);
        return end == '/' || end == '?' || end == '#';
    }
}
