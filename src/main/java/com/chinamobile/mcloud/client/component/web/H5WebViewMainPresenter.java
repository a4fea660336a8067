/*
 * Decides how an H5 page URL reaches the view and assembles the data for its share dialog.
 * handleLoadH5Url packs the URL and then either wraps it in a ticket-based SSO redirect,
 * substitutes an SSO token into a placeholder, or loads it as is. Network and database work runs
 * on new threads, and results come back through runOnUiThread or getHandler().post before the view
 * is touched. handleSspAdverts caches advert share fields in sspAdvertMap and records the advert
 * URL in the repository; handleShareButton reads both back, so advert share data exists only after
 * that posted task has run with the same repository instance.
 */
package com.chinamobile.mcloud.client.component.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketOutput;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class H5WebViewMainPresenter extends BasePresenter<IH5WebViewMainView> {
    /**
     * Keyed by advert page URL; written only inside the task posted by handleSspAdverts and read
     * by handleShareButton.
     */
    private HashMap<String, SspAdvertEntity> sspAdvertMap = new HashMap<>();

    private final static String ERROR_URL = "file:///android_asset/new_404error720.html";

    /**
     * 处理文件笔记h5界面链接
     */
    private void handleNoteSsoUrl(Context context, final String h5Url) {
        // An empty URL does nothing: no ticket request and no error view.
        if (!TextUtils.isEmpty(h5Url)) {
            // Both callbacks cast context to Activity to get back onto the UI thread, so context
            // must be an Activity.
            ThreadRunner.runInNewThread(() -> AuthApi.getTmpTicket(new McloudCallback<GetTmpTicketOutput>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    ((Activity) context).runOnUiThread(() -> {
                        setNetErrorViewVisibility(true);
                    });
                }

                @Override
                public void success(GetTmpTicketOutput getTmpTicketOutput) {
                    ((Activity) context).runOnUiThread(() -> {
                        if (getTmpTicketOutput != null) {
                            // Success means returnResult reads as "0" (concatenating "" turns it
                            // into text) and passID and tmpTicket are non-empty; every other
                            // outcome, including a null output, shows the network error view
                            // instead of the page.
                            if (TextUtils.equals(getTmpTicketOutput.returnResult + "", "0") && !TextUtils.isEmpty(getTmpTicketOutput.passID) && !TextUtils.isEmpty(getTmpTicketOutput.tmpTicket)) {
                                String passId = getTmpTicketOutput.passID;
                                String tmpTicket = getTmpTicketOutput.tmpTicket;
                                // passID is sent as the account parameter of the SSO URL.
                                String newUrl = getNewUrl(passId, tmpTicket, h5Url);
                                if (viewRef != null) {
                                    IH5WebViewMainView view = viewRef.get();
                                    if (view != null) {
                                        view.displayH5WebPage(newUrl);
                                    }
                                }
                            } else {
                                setNetErrorViewVisibility(true);
                            }
                        } else {
                            setNetErrorViewVisibility(true);
                        }
                    });
                }
            }));
        }

    }

    /**
     * Appends the current time in milliseconds, the account and the token unencoded, then the
     * target URL encoded as redirectUrl; if encoding throws, the raw target URL is appended.
     */
    final String getNewUrl(String userName, String tmpTicket, String redUrl) {
        String url = "https://sso.example/stapi/auth/sso/common?authType=ticket&source=android&timestamp=";
        url += System.currentTimeMillis();
        url += "&account=";
        url += userName;
        url += "&token=";
        url += tmpTicket;
        url += "&redirectUrl=";
        try {
            redUrl = URLEncoder.encode(redUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url += redUrl;
        return url;
    }

    /**
     * 处理带三方Token参数h5界面链接
     */
    private void handleSsoUrl(Context context, final String h5Url) {
        // If no login logic is found, nothing is loaded and no error view is shown.
        final ILoginLogic iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        final String account = ConfigUtil.getPhoneNumber(context);

        if (iLoginLogic != null && !TextUtils.isEmpty(h5Url)) {
            // The page URL's own targetSourceId query parameter is passed to getSsoToken as the
            // token's target.
            String targetSourceId = StringUtils.getUrlParamValueByName(h5Url, "targetSourceId");
            final String finalTargetSourceId = targetSourceId;
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    iLoginLogic.getSsoToken(account, finalTargetSourceId, new ThirdPartyTokenListener() {
                        @Override
                        public void onGetTokenEnd(final String token) {
                            super.onGetTokenEnd(token);

                            // The listener's result is posted through getHandler() so the view is
                            // updated on the handler's thread.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both the literal placeholder and its URL-encoded form are
                                    // replaced, so either spelling works; example:
                                    // "…?t=%23ssoToken%23" with token "abc" becomes "…?t=abc". A
                                    // null token leaves the URL unchanged.
                                    String target_url = h5Url;
                                    if (token != null) {
                                        target_url = target_url.replace("#ssoToken#", token);
                                    }
                                    if (token != null) {
                                        target_url = target_url.replace("%23ssoToken%23", token);
                                    }

                                    if (viewRef != null) {
                                        IH5WebViewMainView view = viewRef.get();
                                        if (view != null) {
                                            view.displayH5WebPage(target_url);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });

        }
    }

    /**
     * A null builder returns at once. Order matters: a "/share/note" URL takes the ticket flow
     * even if it also holds an SSO placeholder, and without isNeedSsoToken the URL loads unchanged
     * even with a placeholder in it.
     */
    public void handleLoadH5Url(Context context, WebEntry.EntryBuilder entryBuilder) {
        if (entryBuilder == null) {
            return;
        }
        String url = entryBuilder.getUrl();
        if (!TextUtils.isEmpty(url)) {
            url = AdvertInfoUtil.packUrl(url, context, entryBuilder.source);
        }
        // Checked again because packUrl may return an empty result.
        if (!TextUtils.isEmpty(url)) {
            if (entryBuilder.isNeedSsoToken() && url.contains("/share/note")) {
                handleNoteSsoUrl(context, url);
            } else if (entryBuilder.isNeedSsoToken() && (url.contains("#ssoToken#") || url.contains("%23ssoToken%23"))) {
                handleSsoUrl(context, url);
            } else if (viewRef != null) {
                IH5WebViewMainView view = viewRef.get();
                if (view != null) {
                    view.loadH5Url(url);
                }
            }
        }
    }

    /**
     * If the advert URL recorded in the repository yields an mcAid, share fields come from the
     * cached advert, otherwise from the entry builder, preferring its share-specific URL and
     * title. Blank title or content falls back to fixed default text; title is passed through
     * unchanged to the dialog.
     */
    public void handleShareButton(Context context, WebEntry.EntryBuilder entryBuilder, String title, H5WebViewMainRepository h5WebViewMainRepository) {
        String shareUrl = "";
        String shareTitle = "";
        String shareContent = "";
        String imgUrl = "";
        String mcAid = "";
        String noticeTarget = "";

        String url = h5WebViewMainRepository != null ? h5WebViewMainRepository.getSspAdvertHomeUrl() : "";

        mcAid = H5WebViewMainUtil.getMcmmAidFromUrl(url);
        if (!TextUtils.isEmpty(mcAid)) {
            // Without a cached advert every share field stays empty apart from the defaults, but
            // mcAid is still passed to the dialog.
            SspAdvertEntity sspAdvert = sspAdvertMap.containsKey(url) ? sspAdvertMap.get(url) : null;
            if (sspAdvert != null) {
                shareTitle = !TextUtils.isEmpty(sspAdvert.title) ? sspAdvert.title : "";
                shareContent = !TextUtils.isEmpty(sspAdvert.content) ? sspAdvert.content : "";
                shareUrl = !TextUtils.isEmpty(sspAdvert.clickUrl) ? sspAdvert.clickUrl : "";
                noticeTarget = !TextUtils.isEmpty(sspAdvert.noticeTarget) ? sspAdvert.noticeTarget : "";
                imgUrl = !TextUtils.isEmpty(sspAdvert.adm) ? sspAdvert.adm : "";
            }
        } else {
            if (entryBuilder != null) {
                shareUrl = !TextUtils.isEmpty(entryBuilder.getUrlForShare()) ? entryBuilder.getUrlForShare() : entryBuilder.getUrl();
                shareTitle = !TextUtils.isEmpty(entryBuilder.getTitleForShare()) ? entryBuilder.getTitleForShare() : entryBuilder
                        .getTitle();
                // The trim calls below need shareTitle and shareContent to be non-null, so
                // getTitle and getContent must not return null here.
                shareContent = entryBuilder.getContent();
                imgUrl = entryBuilder.getImgUrl();
            }
        }

        // trim makes a whitespace-only title count as blank.
        if (TextUtils.isEmpty(shareTitle.trim())) {
            shareTitle = "和彩云分享";
        }

        if (TextUtils.isEmpty(shareContent.trim())) {
            shareContent = "精彩内容尽在和彩云";
        }

        if (viewRef != null) {
            IH5WebViewMainView view = viewRef.get();
            if (view != null) {
                view.showShareDialog(mcAid, shareUrl, shareTitle, shareContent, imgUrl, noticeTarget, title);
            }
        }

    }

    /**
     * On a new thread, reads adverts for mcmm_aid from the database; a null context, an empty id
     * or URL, or no rows leaves everything unchanged, including the share button.
     */
    public void handleSspAdverts(Context context, final String mcmm_aid, final String url, final H5WebViewMainRepository h5WebViewMainRepository) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && !TextUtils.isEmpty(mcmm_aid) && !TextUtils.isEmpty(url)) {

                    List<SspAdvertEntity> listData = DBMissionUtils
                            .getSspAdvertsByMcmm_Aid(context, mcmm_aid);
                    // Copies only the fields handleShareButton reads, into a new entity that is
                    // cached below.
                    final SspAdvertEntity advertEntity = new SspAdvertEntity();

                    if (listData != null && !listData.isEmpty()) {
                        // When several rows match, only the first is used.
                        SspAdvertEntity sspAdvertEntity = listData.get(0);

                        if (sspAdvertEntity != null) {
                            // Only enableShares == 1 shows the share button; any other value hides
                            // it.
                            final boolean isShowShareBtn = sspAdvertEntity.enableShares == 1;
                            advertEntity.content = sspAdvertEntity.content;
                            advertEntity.title = sspAdvertEntity.title;
                            advertEntity.clickUrl = sspAdvertEntity.clickUrl;
                            advertEntity.adm = sspAdvertEntity.adm;
                            advertEntity.noticeTarget = sspAdvertEntity.noticeTarget;

                            getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    if (viewRef != null) {
                                        IH5WebViewMainView view = viewRef.get();
                                        // If the view is gone or the repository is null, nothing
                                        // is recorded, so a later handleShareButton falls back to
                                        // the entry builder's data.
                                        if (view != null && h5WebViewMainRepository != null) {
                                            view.updateShareButtonStatusFroSspAdverts(isShowShareBtn);
                                            h5WebViewMainRepository.setSspAdvertHomeUrl(url);
                                            h5WebViewMainRepository.setSspAdvertHomeTitle(advertEntity.title);
                                            sspAdvertMap.put(url, advertEntity);
                                        }
                                    }
                                }

                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * 本地图片转为base64
     */
    public String imageToBase64(String path) {
        // Returns null for an empty path or when opening or reading fails.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            // 创建一个字符流大小的数组。
            data = new byte[is.available()];
            // 读入数组
            is.read(data);
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the read succeeded or threw.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * View calls here and below are dropped silently when viewRef or its view is null.
     */
    public void setBackButtonState(boolean canGoBack) {
        if (viewRef != null) {
            IH5WebViewMainView view = viewRef.get();
            if (view != null) {
                // The flag is negated: canGoBack true calls displayBackButtonView(false).
                view.displayBackButtonView(!canGoBack);
            }
        }
    }

    public void setLoadingViewVisibility(boolean toBeVisible) {
        if (viewRef != null) {
            IH5WebViewMainView view = viewRef.get();
            if (view != null) {
                view.displayLoadingView(toBeVisible);
            }
        }
    }

    public void setNetErrorViewVisibility(boolean toBeVisible) {
        if (viewRef != null) {
            IH5WebViewMainView view = viewRef.get();
            if (view != null) {
                view.displayNetErrorView(toBeVisible);
            }
        }
    }
}
