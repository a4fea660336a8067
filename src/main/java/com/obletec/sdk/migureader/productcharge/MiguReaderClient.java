/*
 * Drives chapter subscription for a reader. It sends subscribe and chapter-fetch requests through
 * presenters and reads each numeric result code. Depending on the code it reports success or
 * failure to a single SubscribeListener, re-fetches the chapter, starts a login and re-sends,
 * renews a sign seed and retries, opens a product charge activity, or hands the order to
 * SunShinePayUtil for an external payment flow. One process-wide instance, built by
 * getInstance(listener) and cleared by destroyInstance, holds the current book's ids, the last
 * known chapter price, the auto-subscribe switch and two session flags. Most branches first ask
 * MiguBookChapterProvider whether the chapter is still awaited or shown, so results for chapters
 * the reader has left end in plain listener calls without opening any UI.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialog;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialogCallback;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;
import com.obletec.sdk.migureader.presenter.RequestCallBack;
import com.obletec.sdk.migureader.utils.SunShinePayUtil;

import java.io.Serializable;

/**
 * Implements both SunShinePayUtil callbacks, payment results (SdkCallback) and content re-fetch
 * (ReGetContent), which is why every SunShinePayUtil here is constructed with this passed twice.
 */
public class MiguReaderClient implements SunShinePayUtil.SdkCallback, SunShinePayUtil.ReGetContent
{
    private static final String TAG = "MiguReaderClient";

    /**
     * Id of the book being read. Only onReadNewBook sets it, and it is copied into every request
     * bundle, charge intent and listener callback, so it has to be set before requests for a book
     * are built.
     */
    private String mContentID;

    /**
     * Sent as the catalog id in the chapter-fetch and subscribe bundles; it starts null.
     */
    private String mCatalogID = null;

    /**
     * Used only in error log records and as the book name extra of the charge page.
     */
    private String mBookName = null;

    /**
     * Passed to the charge page as BIG_LOGO_TAG.
     */
    private String mBigLogo = null;

    /**
     * Block and page ids are forwarded in chapter-fetch bundles and in the charge page intent.
     */
    private String mBlockId = null;

    private String mPageId = null;

    /**
     * Set through updateAutoSubscribeSwitch. While false, needAutoSubscribe returns false and
     * needManualSubscribe returns true for every chapter.
     */
    private boolean mAutoSubscribeSwitch = false;

    /**
     * Public and cleared by onDestroy, so every call site checks it for null before reporting.
     */
    public SubscribeListener mSubscribeListener;

    /**
     * Product last passed to doAutoSubscribeChapter. handleSunShineSdkPayResult reuses it to
     * reopen the charge page without a new query when its product id matches the paid one.
     */
    private ContentProductInfo mContentProductInfo = null;

    /**
     * True while a charge activity opened by gotoChapterProductInfo is expected to be on screen.
     * Results 1, 2 and 3 in onProductActivityResult clear it, as do onReadNewBook and the branches
     * that re-show the charge page after a rejected subscribe.
     */
    private boolean mIsChapterProductInfoDisplaying = false;

    /**
     * Stays "1" and is forwarded to the charge page as CHAPTER_FETCHREMAINING_TAG.
     */
    private String mFetchRemaining = "1";

    /**
     * Whether a chapter was subscribed since the charge page was last opened or the book changed.
     * It suppresses repeated success toasts and, with auto-subscribe on, lets needManualSubscribe
     * return false.
     */
    private boolean hasSubscribeChapter = false;

    /**
     * Request code for startProductChargeActivityForResult; onProductActivityResult ignores
     * results carrying any other code.
     */
    private static final int requestIdForChapterProductInfo = 10;

    /**
     * Shared instance; getInstance() returns it as is, which is null before the first
     * getInstance(listener) or after destroyInstance.
     */
    private static MiguReaderClient sInstance;

    /**
     * Last known single-chapter price. It comes from the charge page result, setSubscribePrice or
     * handleSunshineAndSubscribe2Result. needAutoSubscribe compares it with a product's vipFee,
     * and onReadNewBook clears it.
     */
    private String mSubscribePrice = null;

    /**
     * First product id seen for the current book. Later calls fill it only while it is null, and
     * onReadNewBook resets it to null.
     */
    private String mBookProductId;

    /**
     * Created on first use in queryChapterProductInfo with whatever context is available then.
     */
    private BookChapterInfoManager mBookChapterInfoManager;

    /**
     * Created lazily and rebuilt when its ReGetContent callback is gone. onDestroy destroys it and
     * sets it to null.
     */
    private SunShinePayUtil sunShinepayutil;

    /**
     * Releases the current instance's pay helper, listener and chapter-info manager, then drops
     * the instance. The next getInstance(listener) then builds a fresh one with cleared book
     * state.
     */
    public static void destroyInstance()
    {
        if(sInstance != null)
        {
            sInstance.onDestroy();
            sInstance = null;
        }
    }

    /**
     * Private so that instances only come from getInstance(listener).
     */
    private MiguReaderClient(SubscribeListener listener)
    {
        mSubscribeListener = listener;
    }

    /**
     * Handles code 9229 from the remaining-page subscribe by handing the order to SunShinePayUtil.
     * It builds the order bundle from the SubscribeContentRsp and queues a billing-policy query.
     * Any other response type, or a missing context, ends in subscribeFailure.
     */
    private void doSunPlanSubscribe(final ChapterInfo2Rsp requestedChapterRsp, final String requestChapterId, final int pageIndex, final int offset,
            final String resultCode, final Object response)
    {
        NLog.d("iving", "----doSunPlanSubscribe--requestChapterId=" + requestChapterId);
        if(response instanceof SubscribeContentRsp)
        {
            SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp)response;
            // The helper is reused unless it is missing or has lost its ReGetContent callback.
            // This instance serves as both of its callbacks.
            if(sunShinepayutil == null || sunShinepayutil.getReGetContent() == null)
            {
                sunShinepayutil = new SunShinePayUtil(getContext(), this, this);
            }
            // Order type "3" and a quantity of 1 are fixed here. processSubscribeContent2Chapter
            // instead takes both from the ContentProductInfo.
            Bundle bundleParams = new Bundle();
            bundleParams.putString("orderType", "3");
            bundleParams.putString("orderId", subscribeContentRsp.getPaymentId());
            bundleParams.putString("payAmount", subscribeContentRsp.getPayAmount());
            // The chapter name becomes productName only when both the chapter response and its
            // name are present; otherwise the key is left out of the bundle.
            if(requestedChapterRsp != null)
            {
                String chapterName = requestedChapterRsp.getChapterName();
                if(chapterName != null)
                {
                    bundleParams.putString("productName", chapterName);
                    NLog.d("iving", "doSunPlanSubscribe----productName=" + chapterName);
                }
            }

            bundleParams.putString("mCpId", subscribeContentRsp.getMcpId());
            bundleParams.putString("productID", subscribeContentRsp.getProductId());
            bundleParams.putString("phoneNumber", subscribeContentRsp.getSubscribePhone());
            bundleParams.putString("contentId", mContentID);
            bundleParams.putString("quantity", "1");
            bundleParams.putString("sessionId", subscribeContentRsp.getContinuousToken());
            bundleParams.putString("chapter", requestChapterId);
            bundleParams.putString("requestDataId", requestChapterId);
            bundleParams.putString("expirationTime", subscribeContentRsp.getExpirationTime());
            // The SubscribeInfo keeps the chapter id, page index, offset and product id of this
            // order, so a later payment result can be tied back to the chapter to resume.
            bundleParams.putSerializable("subscribe_info", new SubscribeInfo(mContentID, requestChapterId, pageIndex, offset,
                    subscribeContentRsp.getProductId()));
            bundleParams.putString("continuousRead", "1");
            // Without a context the policy query is not started, and the order counts as a failed
            // subscription.
            if(getContext() != null)
            {
                NLog.i("king", "======== 进入查询计费策略");
                sunShinepayutil.queryPolicyInQueue(bundleParams);
            }else
            {
                // The error record is written only while the chapter is still awaited, so requests
                // for chapters the reader has left add no error records. The listener is told of
                // the failure either way.
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "doSunPlanSubscribe（...)");
                }
                subscribeFailure(resultCode, requestChapterId);
            }
        }else // 请求返回结果非订阅结果
        {
            // Any response that is not a SubscribeContentRsp is treated as a failure for the
            // requested chapter.
            if(isWaitingChapter(requestChapterId))
            {
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                        + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "doSunPlanSubscribe（...)");
            }
            subscribeFailure(resultCode, requestChapterId);
        }
    }

    /**
     * Loads the chapter's product info through queryChapterProductInfo and, on success, opens the
     * charge page with it. On failure the listener gets onSubscribeFail with the error message
     * where other paths pass a result code.
     */
    private void getChapterProductInfo(final String requestChapterId, final int pageIndex, final int offset)
    {
        DataObserver chapterProductInfoDataObserver = new DataObserver()
        {
            @Override
            public void onSuccess(Object object, String successMsg)
            {
                NLog.d("iving", "chapterProductInfoDataObserver-----onSuccess");
                // The observer's payload is cast directly, so queryChapterInfo is expected to
                // deliver a ContentProductInfo on success.
                ContentProductInfo productInfo = (ContentProductInfo)object;
                gotoChapterProductInfo(productInfo, requestChapterId, pageIndex, offset);
            }

            @Override
            public void onFailed(String resultCode, String errorMsg)
            {
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, errorMsg);
                }
            }
        };
        queryChapterProductInfo(requestChapterId, chapterProductInfoDataObserver);
    }

    /**
     * The context comes from the MiguBookChapterProvider singleton and is null when no provider
     * exists. Several branches treat that null as a reason to fail or to skip UI.
     */
    private Context getContext()
    {
        if(MiguBookChapterProvider.getInstance() != null)
        {
            return MiguBookChapterProvider.getInstance().getContext();
        }else
        {
            return null;
        }
    }

    /**
     * Returns the chapter currently on screen according to the provider, or null when no provider
     * exists.
     */
    private ChapterInfo2Rsp getDisplayChapterInfo()
    {
        if(MiguBookChapterProvider.getInstance() != null)
        {
            ChapterInfo2Rsp chapterInfo = MiguBookChapterProvider.getInstance().getDisplayChapterInfo();
            return chapterInfo;
        }else
        {
            return null;
        }
    }

    /**
     * Returns the current instance without creating one.
     */
    public static MiguReaderClient getInstance()
    {
        return sInstance;
    }
    
    /**
     * Exposes this instance as the re-fetch callback, so a pay helper created elsewhere can call
     * reGetContent here.
     */
    public SunShinePayUtil.ReGetContent getSunshinePayCallback() {
        return this;
    }

    /**
     * Continues a chapter subscribe after a sign seed refresh. When a seed was saved, the same
     * auto subscribe is retried; otherwise the charge page opens for the product so the user can
     * pay there.
     */
    private void handleGetSignSeedForSecurity(ContentProductInfo productInfo, String requestChapterId, int pageIndex, int offset, String resultCode, Object response)
    {
        if(handlerGetSignSeedSecurity(resultCode, response))
        {
            doAutoSubscribeChapter(productInfo, requestChapterId, null, pageIndex, offset);
        }else
        {
            gotoChapterProductInfo(productInfo, requestChapterId, pageIndex, offset);
        }

    }

    /**
     * Returns true only for a GetSignSeedForSecurityRsp whose result code is "0" (compared
     * ignoring case). In that case the seed is saved in SignSeedModel first, so the retried
     * subscribe can use it.
     */
    private boolean handlerGetSignSeedSecurity(String resultCode, Object response)
    {
        if(!(response instanceof GetSignSeedForSecurityRsp))
        {
            return false;
        }
        if(resultCode.equalsIgnoreCase("0"))
        {
            GetSignSeedForSecurityRsp rsp = (GetSignSeedForSecurityRsp)response;
            SignSeedModel.getInstance().saveSignSeed(rsp);
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * Returns true for any SubscribeContentRsp, but shows the two-button dialog only when both the
     * prompt header and body are non-empty. A false result lets showStopExceptionDialog fall back
     * to its generic prompt.
     */
    private boolean isInSubscribeBlackList(final Context context, Object response)
    {
        if(response instanceof SubscribeContentRsp)
        {
            SubscribeContentRsp rsp = (SubscribeContentRsp)response;
            String promptHeader = rsp.getPromptHeader();
            String promptBody = rsp.getPromptBody();
            if(!TextUtils.isEmpty(promptHeader) && !TextUtils.isEmpty(promptBody))
            {
                DialogUtil.showTwoBtnDialog(context, promptHeader, promptBody, context.getResources().getString(R.string.boss_black_positive_button), context.getResources()
                        .getString(R.string.boss_black_negative_button), new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        // The positive button opens the phone dialer with a fixed number through
                        // the dialog's activity and then closes the dialog. ACTION_DIAL only fills
                        // in the number and places no call. The negative button just closes the
                        // dialog.
                        Intent mIntent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400 555 0100");
                        mIntent.setData(data);
                        dialog.getActivity().startActivity(mIntent);
                        dialog.dismiss();
                    }
                }, new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        dialog.dismiss();
                    }
                }, null);
            }
            return true;
        }else
        {
            return false;
        }

    }

    /**
     * Reports whether the provider still waits for this chapter's content, and false when no
     * provider exists.
     */
    private boolean isWaitingChapter(String chapterId)
    {
        if(MiguBookChapterProvider.getInstance() != null)
        {
            return MiguBookChapterProvider.getInstance().isWaitingChapter(chapterId);
        }else
        {
            return false;
        }
    }

    /**
     * True when the chapter is awaited or equals the id of the chapter on screen, and false for a
     * null id or a missing provider. For example, with "c5" displayed and nothing awaited, "c5"
     * gives true and "c6" gives false.
     */
    private boolean isWaitingOrDisplayedChapter(String chapterId)
    {
        boolean result = false;
        MiguBookChapterProvider bookChapterProvider = MiguBookChapterProvider.getInstance();
        if(bookChapterProvider != null && chapterId != null)
        {
            ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
            result = MiguBookChapterProvider.getInstance().isWaitingChapter(chapterId)
                    || (displayChapterInfo != null && chapterId.equals(displayChapterInfo.getChapterID()));
        }
        return result;
    }

    /**
     * Tears down per-instance resources. Nulling the listener stops later callbacks from reaching
     * a closed reader.
     */
    private void onDestroy()
    {
        if(sunShinepayutil != null)
        {
            sunShinepayutil.destroy();
            sunShinepayutil = null;
        }
        mSubscribeListener = null;
        mBookChapterInfoManager = null;

        // Also clears the shared charge-event state, so queued charge entries do not outlive this
        // instance.
        ChargeEventUploadUtil.resetUtils();
    }

    /**
     * Handles a batch subscribe result (request type 95). Codes "0" and "2017" re-fetch the
     * chapter when it is still awaited or displayed. Other codes only log an error for an awaited
     * chapter, and the listener is not called.
     */
    private void processBatchSubscribeChapter(SubscribeInfo subscribeInfo, String resultCode)
    {
        if(subscribeInfo == null)
        {
            return;
        }

        if("0".equals(resultCode) || "2017".equals(resultCode))
        {
            if(isWaitingOrDisplayedChapter(subscribeInfo.chapterId))
            {
                // The re-fetch always starts at page 0. The saved page index and offset only
                // travel on to processGetChapterInfo2BySubscribe.
                sendGetChapterInfo2BySubscribe(subscribeInfo.chapterId, subscribeInfo.pageIndex, subscribeInfo.offset, true);
            }

        }else
        {
            if(isWaitingChapter(subscribeInfo.chapterId))
            {
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                        + subscribeInfo.chapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
            }
        }
    }

    /**
     * Interprets the chapter re-fetch sent after a subscription. Code 0 delivers the chapter, -1
     * and -2 fail, 2016 returns product info for a further charge, 7071 and 9009 start a login and
     * re-send the same presenter's request, and any other code fails.
     */
    private void processGetChapterInfo2BySubscribe(final ObleTecXmlPresenter presenter, final String requestChapterId, final int pageIndex, final int offset,
            final String resultCode, final Object response)
    {
        NLog.i("iving", "processGetChapterInfo2Result---------> status = " + resultCode + ", contentId = " + mContentID + ", requestChapterId = " + requestChapterId);
        // The result string is parsed to an int so that the numeric codes can be switched on.
        int status = StringUtil.parseInt(resultCode);
        switch (status)
        {
            case 0: // 成功

                ChapterInfo2Rsp requestedChapterRsp = (ChapterInfo2Rsp)response;
                // A null chapter is logged for an awaited chapter but is still reported through
                // onSubscribeSuccess, so listeners can receive null here.
                if(requestedChapterRsp == null)
                {
                    NLog.e(TAG, "BookReader.processGetChapterInfo2Result(), error parsing chapter info, requestedChapterRsp is null");
                    if(isWaitingChapter(requestChapterId))
                    {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                                + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = " + "processGetChapterInfo2Result（...）"
                                + " requestedChapterRsp = null");
                    }
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestedChapterRsp);
                    }
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestedChapterRsp);
                    }
                }
                break;
            case -1:
            case -2:
            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = " + "processGetChapterInfo2Result（...）");
                }
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                }
            }
                break;
            case 2016: // 返回产品信息，自动订阅或显示订购页
                // Product info is acted on only while the reader still waits for this chapter. For
                // a chapter the reader has left, code 2016 is reported as a failure.
                if(isWaitingChapter(requestChapterId))
                {
                    ContentProductInfo chapterInfo2Doc = (ContentProductInfo)response;

                    if(chapterInfo2Doc == null)
                    {
                        if(isWaitingChapter(requestChapterId))
                        {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName
                                    + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = "
                                    + "processGetChapterInfo2Result（...）" + "chapterInfo2Doc = null");
                        }

                        if(mSubscribeListener != null)
                        {
                            mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                        }
                    }else if(getContext() != null)
                    {
                        // Auto subscribe runs only when needAutoSubscribe approves: switch on, a
                        // matching price, valid mobile pay and a valid pay type. Otherwise the
                        // charge page opens so the user decides.
                        if(needAutoSubscribe(chapterInfo2Doc))
                        {
                            doAutoSubscribeChapter(chapterInfo2Doc, requestChapterId, null, pageIndex, offset);
                        }else
                        {
                            gotoChapterProductInfo(chapterInfo2Doc, requestChapterId, pageIndex, offset);
                        }
                    }
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                    }
                }
                break;
            case 7071:
            case 9009: // 需要登录，登录成功后重发请求

            {
                if(isWaitingChapter(requestChapterId))
                {
                    if(getContext() != null)
                    {
                        // On login success the original presenter re-sends its request, so the
                        // reply comes back through this same method. Cancel and failure report the
                        // failure to the listener.
                        LoginAgent loginAgent = new LoginAgent()
                        {
                            @Override
                            public void onLoginSuccess()
                            {
                                if(presenter != null)
                                {
                                    presenter.reSendRequest();
                                }else
                                {
                                    if(isWaitingChapter(requestChapterId))
                                    {
                                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName
                                                + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = "
                                                + "processGetChapterInfo2Result（...）" + "login presenter = null");
                                    }
                                }
                            }

                            @Override
                            public void onCancel()
                            {
                                if(isWaitingChapter(requestChapterId))
                                {
                                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName
                                            + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = "
                                            + "processGetChapterInfo2Result（...）" + "loginCancel");
                                }

                                if(mSubscribeListener != null)
                                {
                                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                                }
                            }

                            @Override
                            public void onLoginFail(String resultCode)
                            {
                                // In this method resultCode is the login's own result code, which
                                // shadows the request's code, so the listener receives the login
                                // code.
                                super.onLoginFail(resultCode);
                                if(isWaitingChapter(requestChapterId))
                                {
                                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName
                                            + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = "
                                            + "processGetChapterInfo2Result（...）" + "loginFail");
                                }
                                if(mSubscribeListener != null)
                                {
                                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                                }
                            }
                        };
                        // The login screen opens only when a context exists and the chapter is
                        // still awaited. For a chapter the reader has left, the code is reported
                        // as a failure instead.
                        MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), loginAgent);
                    }
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                    }
                }
            }
                break;
            default:
            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + ", offset = " + offset + " , resultCode = " + resultCode + ", exral = " + "processGetChapterInfo2Result（...)");
                }
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                }
            }
                break;
        }

    }

    /**
     * Handles request type 12 coming from the pay flow with the same decision as
     * processBatchSubscribeChapter. Codes "0" and "2017" re-fetch an awaited or displayed chapter,
     * and other codes only log.
     */
    private void processGetContentProductInfo(SubscribeInfo subscribeInfo, String resultCode)
    {
        if(subscribeInfo == null)
        {
            return;
        }

        if("0".equals(resultCode) || "2017".equals(resultCode))
        {
            if(isWaitingOrDisplayedChapter(subscribeInfo.chapterId))
            {
                sendGetChapterInfo2BySubscribe(subscribeInfo.chapterId, subscribeInfo.pageIndex, subscribeInfo.offset, true);
            }

        }else
        {
            if(isWaitingChapter(subscribeInfo.chapterId))
            {
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                        + subscribeInfo.chapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
            }
        }
    }

    /**
     * Asks the user through a disconnect dialog whether to retry. The callback either re-sends the
     * subscribe presenter's request or reports failure; a null presenter also ends in failure.
     */
    private void processInvalidToken(final SubscribeContent2Presenter presenter, final String resultCode, final String requestChapterId)
    {
        NLog.d("iving", "------processInvalidToken------");
        ErrorDialogCallback callback = new ErrorDialogCallback()
        {
            @Override
            public void resendRequest(boolean bResend)
            {

                if(bResend)
                {
                    if(presenter != null)
                    {
                        presenter.reSendRequest();
                    }else
                    {
                        if(isWaitingChapter(requestChapterId))
                        {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName
                                    + ", chapterId = " + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processInvalidToken（...)");
                        }
                        subscribeFailure(resultCode, requestChapterId);
                    }
                }else
                {
                    if(isWaitingChapter(requestChapterId))
                    {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                                + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processInvalidToken（...)");
                    }
                    subscribeFailure(resultCode, requestChapterId);
                }

            }
        };

        // When a disconnect dialog is already showing for this context, no second one is shown and
        // this callback is never registered.
        if(!ErrorDialog.isDisconnectDialogShowing(getContext()))
        {
            ErrorDialog dialog = new ErrorDialog(getContext());
            dialog.showDisconnectDialog(true, resultCode, callback);
        }
    }

    /**
     * Handles a chapter subscribe result, either from doAutoSubscribeChapter or from the pay flow
     * (request type 9, with null presenter and product). Success codes deliver the chapter, 8100
     * and the listed group re-show the charge page, and 7187 shows a stop dialog. 9040/9041
     * refresh the sign seed and retry, 9229 starts an external payment order, 9301/9302 reload
     * product info, and anything else fails.
     */
    private void processSubscribeContent2Chapter(final SubscribeContent2Presenter presenter, final ContentProductInfo productInfo, final String requestChapterId,
            final String resultCode, final Object response, final int pageIndex, final int offset, final Bundle bundle)
    {
        NLog.d("iving", "processSubscribeContent2Result-----status=" + resultCode + ",requestChapterId=" + requestChapterId);
        int status = StringUtil.parseInt(resultCode);
        switch (status)
        {
            case 0:
            case 2017: // 订阅

            case 2022:
            {
                // The charge entry queued by doAutoSubscribeChapter under this chapter id is
                // uploaded for every success code, before the response is checked.
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(getContext(), requestChapterId);

                ChapterInfo2Rsp requestChapterInfoRsp = (ChapterInfo2Rsp)response;
                if(isWaitingChapter(requestChapterId))
                {
                    // A null chapter on a success code is logged and still passed to
                    // onSubscribeSuccess as null.
                    if(requestChapterInfoRsp == null)
                    {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                                + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)"
                                + " requestChapterInfoRsp = null");

                        if(mSubscribeListener != null)
                        {
                            mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                        }
                    }else
                    {
                        // The toast appears only for the first success since the charge page was
                        // last opened or the book changed, and only for code "0". It uses the
                        // coupon wording when the result bundle sets isCommonTicket to "1".
                        if(!hasSubscribeChapter && resultCode.equalsIgnoreCase("0") && getContext() != null)
                        {
                            if(bundle != null && "1".equals(bundle.getString("isCommonTicket")))
                            {
                                ToastUtil.showMessage(getContext(), getContext().getString(R.string.mg_read_sdk_reader_super_coupon_reserve_success));
                            }else
                            {
                                ToastUtil.showMessage(getContext(), getContext().getString(R.string.mg_read_sdk_reader_boutique_reserve_success));
                            }
                        }
                        // Setting the flag silences later toasts and, with auto-subscribe on, lets
                        // needManualSubscribe skip manual subscription for the next chapters.
                        hasSubscribeChapter = true;
                        if(mSubscribeListener != null)
                        {
                            mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                        }
                    }
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                    }
                }
            }
                break;
            case 8100:
                NLog.d(TAG, "parserSubscribeCotnent2 MEMBER_RIGHT_NOT_ENOUGH_8100");
                // For an awaited chapter, 8100 reopens the charge page with the same product. The
                // displaying flag is not cleared, so this only opens a page when none is marked
                // open.
                if(isWaitingChapter(requestChapterId))
                {
                    NLog.d(TAG, "parserSubscribeCotnent2 MEMBER_RIGHT_NOT_ENOUGH_8100 gotoChapterProductInfo");
                    gotoChapterProductInfo(productInfo, requestChapterId, pageIndex, offset);
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                    }
                }
                break;
            case 9110:
            case 2053:
            case 2108:
            case 2099:
            case 4180:
            case 4181:
            case 9102:
            case 9103:
            case 9112:
            case 9113:
            case 9120:
            case 9121: // 重新显示订购页
            {
                if(isWaitingChapter(requestChapterId))
                {
                    // The flag is cleared first so that gotoChapterProductInfo is not blocked by
                    // the charge page that led to this order.
                    mIsChapterProductInfoDisplaying = false;
                    gotoChapterProductInfo(productInfo, requestChapterId, pageIndex, offset);
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                    }
                }
            }
                break;
            case 7187:
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                }
                // showStopExceptionDialog uses the response's own prompt when it carries one, and
                // otherwise the generic 7187 prompt. The listener is told of the failure either
                // way.
                showStopExceptionDialog(getContext(), response);
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                }

                break;
            case 9040:
            case 9041: // 重新获取签名种子后再订阅

                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                }
                // Marks the stored seed as failed before requesting a new one. The retry itself
                // happens in handleGetSignSeedForSecurity once the seed reply arrives.
                MgReadSdkPreference.setSignSeedIsFail(true);
                sendGetSignSeedModel(productInfo, requestChapterId, pageIndex, offset);
                break;
            case 9229:
                NLog.d("iving", "processSubscribeContent2Result:ResponseErrorCodeConst.SUBSCRIBE_START_SUN_PLAN_SDK");
                SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp)response;

                // Both the subscribe response and the product info are needed to build this order.
                // From the pay flow productInfo is null, so that path ends in subscribeFailure.
                if(subscribeContentRsp != null && productInfo != null)
                {
                    if(sunShinepayutil == null || sunShinepayutil.getReGetContent() == null)
                    {
                        sunShinepayutil = new SunShinePayUtil(getContext(), this, this);
                    }

                    Bundle bundleParams = new Bundle();
                    bundleParams.putString("orderType", productInfo.orderType);
                    bundleParams.putString("orderId", subscribeContentRsp.getPaymentId());
                    bundleParams.putString("payAmount", subscribeContentRsp.getPayAmount());
                    // The product name is formatted by the helper from the product info rather
                    // than taken from a chapter name.
                    bundleParams.putString("productName", sunShinepayutil.setProductNameView(getContext(), productInfo));
                    bundleParams.putString("mCpId", productInfo.cp_id);
                    bundleParams.putString("productID", productInfo.productID);
                    bundleParams.putString("contentId", mContentID);
                    bundleParams.putString("startChapter", productInfo.startChapter);
                    // The quantity comes from the product's total purchase count, unlike the fixed
                    // 1 in doSunPlanSubscribe.
                    bundleParams.putString("quantity", productInfo.totalPurchaseNum);
                    bundleParams.putString("sessionId", subscribeContentRsp.getContinuousToken());
                    bundleParams.putString("chapter", requestChapterId);
                    bundleParams.putString("requestDataId", requestChapterId);
                    bundleParams.putString("expirationTime", subscribeContentRsp.getExpirationTime());
                    bundleParams.putString("phoneNumber", productInfo.subscribePhone);
                    bundleParams.putSerializable("subscribe_info", new SubscribeInfo(mContentID, requestChapterId, pageIndex, offset, productInfo.productID));
                    bundleParams.putString("continuousRead", "1");
                    if(getContext() != null)
                    {
                        NLog.i("king", "======== 进入查询计费策略");
                        sunShinepayutil.queryPolicyInQueue(bundleParams);
                    }else
                    {
                        if(isWaitingChapter(requestChapterId))
                        {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                                    + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                        }
                        subscribeFailure(resultCode, requestChapterId);
                    }
                }else
                {
                    if(isWaitingChapter(requestChapterId))
                    {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                                + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                    }
                    subscribeFailure(resultCode, requestChapterId);
                }
                break;
            case 9301:
            case 9302:
                // 9301 and 9302 reload the chapter's product info and open the charge page from it
                // without clearing the displaying flag.
                getChapterProductInfo(requestChapterId, pageIndex, offset);
                break;
            default:
                // Unlisted codes log an error for an awaited chapter and report the raw code to
                // the listener.
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                }
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                }
                break;
        }

    }

    /**
     * Handles the background subscribe started by doAutoSubscribeChapterRemainPage. This path has
     * no product info, so rejected codes reload product info through getChapterProductInfo rather
     * than reopening a known product. 2049 fails without logging, and 9229 goes to
     * doSunPlanSubscribe.
     */
    private void processSubscribeContent2RemainPage(final SubscribeContent2Presenter presenter, final ChapterInfo2Rsp requestedChapterRsp, final String requestChapterId,
            final String productId, final String resultCode, final Object response, final int pageIndex, final int offset)
    {
        NLog.d("iving", "--processSubscribeContent2Result--status=" + resultCode);
        int status = StringUtil.parseInt(resultCode);
        switch (status)
        {
            case 0:
            case 2017: // 订阅

            case 2022:
            {
                // Uploads the charge entry queued under this chapter id, then delivers the chapter
                // through subscribeSuccessfully.
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(getContext(), requestChapterId);
                subscribeSuccessfully(resultCode, requestChapterId, response);
            }
                break;
            case 2049:
            {

                subscribeFailure(resultCode, requestChapterId);

                break;
            }
            case 8100:
            {
                // For an awaited chapter, 8100 fetches product info and opens the charge page. For
                // a chapter the reader has left, it only reports failure.
                if(isWaitingChapter(requestChapterId))
                {
                    getChapterProductInfo(requestChapterId, pageIndex, offset);
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
                    }
                }
            }
                break;
            case 9110:
            case 2053:
            case 2108:
            case 2099:
            case 4180:
            case 4181:
            case 9102:
            case 9103:
            case 9112:
            case 9113:
            case 9120:
            case 9121:
            {

                // subscribeUnsuccessfully clears the displaying flag and reloads product info for
                // an awaited chapter.
                subscribeUnsuccessfully(requestChapterId, pageIndex, offset, resultCode);
            }
                break;
            case 9040:
            case 9041: // 重新获取签名种子后再订阅

            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                }

                MgReadSdkPreference.setSignSeedIsFail(true);
                // Once a seed is saved, the retry re-runs doAutoSubscribeChapterRemainPage with
                // the same chapter response and product id. If no seed is saved, product info is
                // loaded instead.
                sendGetSignSeedModel(requestedChapterRsp, requestChapterId, pageIndex, offset, resultCode, response, productId);

                break;
            }

            case 9229:
            {

                doSunPlanSubscribe(requestedChapterRsp, requestChapterId, pageIndex, offset, resultCode, response);

                break;
            }

            case 9301:
            case 9302:
            {

                getChapterProductInfo(requestChapterId, pageIndex, offset);

                break;
            }
            default:
            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "processSubscribeContent2Result（...)");
                }

                subscribeFailure(resultCode, requestChapterId);
            }

                break;
        }

    }

    /**
     * Relays the chapter-info manager's result to the given observer. A null observer drops the
     * result silently.
     */
    private void queryChapterProductInfo(String requestChapterId, final DataObserver dataObserver)
    {
        NLog.d("iving", "------queryChapterProductInfo----");
        // The manager is created once per instance, with the context available at that moment;
        // onDestroy drops it.
        if(mBookChapterInfoManager == null)
        {
            mBookChapterInfoManager = new BookChapterInfoManager(getContext());
        }
        mBookChapterInfoManager.queryChapterInfo(mContentID, requestChapterId, new DataObserver()
        {
            @Override
            public void onSuccess(Object obj, String msg)
            {
                NLog.d("iving", "--queryChapterProductInfo-----onSuccess---------  ");
                if(dataObserver != null)
                {
                    dataObserver.onSuccess(obj, msg);
                }

            }

            @Override
            public void onFailed(String resultCode, String errorMsg)
            {

                if(dataObserver != null)
                {
                    dataObserver.onFailed(resultCode, errorMsg);
                }
            }
        });
    }

    /**
     * Re-fetches a chapter after a subscription succeeded and sends the reply to
     * processGetChapterInfo2BySubscribe, with the arguments kept in the closure.
     */
    private void sendGetChapterInfo2BySubscribe(final String chapterId, final int pageOrder, final int offset, boolean fetchRemain)
    {
        NLog.d("gjl", "-----sendGetChapterInfo2WithPaymentId--chapterId=" + chapterId + ",pageOrder=" + pageOrder + ",fetchRemain=" + fetchRemain);
        // Request type 14 is the same value the charge intent passes as REQUEST_TAG.
        final GetChapterInfo2Presenter presenter = new GetChapterInfo2Presenter(14, null, null);
        presenter.setIsSignleThread(true);
        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", "1");
        bundle.putString("catalogID", mCatalogID);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", chapterId);
        // pageOrder and offset are always sent as 0, so the chapter is fetched from its start. The
        // arguments only reach the result handler, and fetchRemain is only logged.
        bundle.putInt("pageOrder", 0);
        bundle.putInt("offset", 0);
        bundle.putString("pageId", mPageId);
        bundle.putString("blockId", mBlockId);
        bundle.putString("chargeOrAd", "1");

        presenter.setRequestCallBack(new RequestCallBack()
        {
            @Override
            public void handleResult(String resultCode, int requestType, Object response, Bundle bundle2)
            {
                // A pay helper gets the first look at the result: this client's own helper, or
                // else the one registered as charge_page_instance. When the helper returns true it
                // has taken the result, and this class does not process it further.
                boolean sunResult = false;
                if(sunShinepayutil != null)
                {
                    sunResult = sunShinepayutil.notifySubscribeStatus(resultCode);
                }else if(SunShinePayUtil.getCertainInstace("charge_page_instance") != null)
                {
                    sunResult = SunShinePayUtil.getCertainInstace("charge_page_instance").notifySubscribeStatus(resultCode);
                }

                if(!sunResult)
                {
                    if("0".equals(resultCode))
                    {
                        // Code "0" marks the chapter as subscribed before dispatch, so
                        // needManualSubscribe and later toasts see it.
                        hasSubscribeChapter = true;
                    }
                    processGetChapterInfo2BySubscribe(presenter, chapterId, pageOrder, offset, resultCode, response);
                }
            }
        });

        presenter.sendRequest(bundle);
    }

    /**
     * Builds the same fetch as sendGetChapterInfo2BySubscribe but adds the payment id of an
     * external payment. It returns the presenter that was sent.
     */
    private GetChapterInfo2Presenter sendGetChapterInfo2WithPaymentId(final String chapterId, final int pageOrder, final int offset, boolean fetchRemain,
            final String paymentId)
    {
        NLog.d("gjl", "-----sendGetChapterInfo2WithPaymentId--chapterId=" + chapterId + ",pageOrder=" + pageOrder
                + ",fetchRemain=" + fetchRemain);
        final GetChapterInfo2Presenter presenter = new GetChapterInfo2Presenter(14, null, null);
        presenter.setIsSignleThread(true);
        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", "1");
        bundle.putString("catalogID", mCatalogID);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", chapterId);
        bundle.putInt("pageOrder", 0);
        bundle.putInt("offset", 0);
        bundle.putString("pageId", mPageId);
        bundle.putString("blockId", mBlockId);
        bundle.putString("paymentId", paymentId);
        bundle.putString("chargeOrAd", "1");

        presenter.setRequestCallBack(new RequestCallBack()
        {
            @Override
            public void handleResult(String resultCode, int requestType, Object response, Bundle bundle2)
            {
                boolean sunResult = false;
                // Here the helper registered as charge_page_instance is asked first, and this
                // client's own helper only when none is registered. This is the reverse of the
                // order in sendGetChapterInfo2BySubscribe.
                if(SunShinePayUtil.getCertainInstace("charge_page_instance") != null)
                {
                    sunResult = SunShinePayUtil.getCertainInstace("charge_page_instance").notifySubscribeStatus(resultCode);
                }else if(sunShinepayutil != null)
                {
                    sunResult = sunShinepayutil.notifySubscribeStatus(resultCode);
                }

                if(!sunResult)
                {
                    if("0".equals(resultCode))
                    {
                        hasSubscribeChapter = true;
                    }
                    processGetChapterInfo2BySubscribe(presenter, chapterId, pageOrder, offset, resultCode, response);
                }
            }
        });

        presenter.sendRequest(bundle);
        return presenter;
    }

    /**
     * Requests a new sign seed (request type 173) for the user's identity id. The reply goes to
     * handleGetSignSeedForSecurity with the same product, chapter, page and offset so the chapter
     * subscribe can be retried.
     */
    private void sendGetSignSeedModel(final ContentProductInfo productInfo, final String requestChapterId, final int pageIndex, final int offset)
    {
        ObleTecXmlPresenter presenter = new GetSignSeedForSecurityPresenter(173, new RequestResultListener()
            {
                @Override
                public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle)
                {
                    handleGetSignSeedForSecurity(productInfo, requestChapterId, pageIndex, offset, resultCode, object);
                }

            }, GetSignSeedForSecurityRsp.class);

        // Construct GetSignSeedForSecurity's request bundle
        Bundle bundle = new Bundle();
        bundle.putString("identifyId", LoginPreferences.getIdentityId());
        presenter.sendRequest(bundle);
    }

    /**
     * Replaces the listener on the shared instance; used when getInstance(listener) finds an
     * existing instance.
     */
    private void setSubscribeListener(SubscribeListener listener)
    {
        mSubscribeListener = listener;
    }

    /**
     * Shows the subscription-stop message for code 7187. A response carrying its own prompt has
     * already shown its dialog, so the generic one-button dialog is then skipped.
     */
    private void showStopExceptionDialog(final Context context, Object response)
    {
        if(isInSubscribeBlackList(context, response))
            return;
        DialogUtil.showOneBtnDialog(context, null, PromptManager.getInstance().findPromptByCode(7187), null, null, new CommonReaderDialog.DialogCreatedListener()
        {
            @Override
            public void onDialogCreated(CommonReaderDialog dialog)
            {
                // Widens the message line spacing and pads the message by the dp_15 dimension on
                // all four sides.
                dialog.setCustomMessageLineSpace(1.25f);
                int padding = (int)context.getResources().getDimension(R.dimen.dp_15);
                dialog.setCustomMessagePadding(padding, padding, padding, padding);
            }
        });
    }

    /**
     * Central failure report; a null listener, for example after onDestroy, drops it.
     */
    private void subscribeFailure(final String resultCode, final String requestChapterId)
    {
        if(mSubscribeListener != null)
        {
            mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
        }
    }

    /**
     * Delivers a successful remaining-page subscribe in the same way as the 0/2017/2022 branch of
     * processSubscribeContent2Chapter, but with a single toast text and no coupon check. A chapter
     * the reader has left is still reported as a success.
     */
    private void subscribeSuccessfully(final String resultCode, final String requestChapterId, final Object response)
    {
        NLog.d("iving", "--subscribeSuccessfully--requestChapterId=" + requestChapterId);
        ChapterInfo2Rsp requestChapterInfoRsp = (ChapterInfo2Rsp)response;
        if(isWaitingChapter(requestChapterId))
        {
            if(requestChapterInfoRsp == null)
            {
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                        + requestChapterId + " , resultCode = " + resultCode + ", exral = " + "subscribeSuccessfully（...）" + "requestChapterInfoRsp = null");

                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                }
            }else
            {
                if(!hasSubscribeChapter && resultCode.equalsIgnoreCase("0") && getContext() != null)
                {
                    ToastUtil.showMessage(getContext(), getContext().getString(R.string.boutique_reserve_success));
                }
                hasSubscribeChapter = true;
                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                }
            }
        }else
        {
            if(mSubscribeListener != null)
            {
                mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
            }
        }
    }

    /**
     * Re-opens the charge flow for an awaited chapter after the listed rejection codes. Clearing
     * the flag first lets the charge page open even if one was marked open; a chapter the reader
     * has left only gets a failure.
     */
    private void subscribeUnsuccessfully(final String requestChapterId, final int pageIndex, final int offset, final String resultCode)
    {
        NLog.d("iving", "--subscribeSuccessfully--requestChapterId----");
        if(isWaitingChapter(requestChapterId))
        {
            mIsChapterProductInfoDisplaying = false;
            getChapterProductInfo(requestChapterId, pageIndex, offset);
        }else
        {
            if(mSubscribeListener != null)
            {
                mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
            }
        }
    }

    /**
     * Subscribes a chapter directly with the user's default pay type, without showing the charge
     * page. It also records a CPA charge entry keyed by chapter id, which is uploaded when a
     * success code arrives.
     */
    public void doAutoSubscribeChapter(ContentProductInfo productInfo, String requestChapterId, String fascicleId, final int pageIndex, final int offset)
    {
        NLog.d("iving", "doAutoSubscribe----------requestChapterId=" + requestChapterId + ",pageIndex=" + pageIndex);
        // Kept so a later external payment result for the same product can reopen the charge page
        // without a new query.
        mContentProductInfo = productInfo;
        final SubscribeContent2Presenter presenter = new SubscribeContent2Presenter(9, null, null);
        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", "1");
        bundle.putString("productId", productInfo.productID);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", requestChapterId);
        bundle.putString("fascicleId", fascicleId);
        bundle.putString("catalogId", mCatalogID);
        bundle.putInt("pageOrder", 0);
        String payType = LoginPreferences.getDefaultPayType();
        bundle.putString("payType", payType);
        NLog.d("iving", "sendSubscribeContent2Request---payType=" + payType);
        bundle.putString("userEquity", "0");
        // The continuous-read session id is attached only when a chapter id is given.
        if(!TextUtils.isEmpty(requestChapterId))
            bundle.putString("continuousToken", LoginPreferences.getContinuousSessionid());

        final String chapterId = requestChapterId;
        final String fascicleIdCopy = fascicleId;
        final ContentProductInfo curProductInfoCopy = productInfo;
        String requestDataId;
        // The presenter's request data id is the chapter id, or the fascicle id when no chapter id
        // is given.
        if(chapterId != null)
        {
            requestDataId = chapterId;
        }else
        {
            requestDataId = fascicleIdCopy;
        }

        presenter.setBundleParamString("requestDataId", requestDataId);
        presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
        presenter.setListener(new RequestResultListener()
        {
            @Override
            public void onSuccess(int requestType, String resultCode, Object response, Bundle bundle)
            {
                processSubscribeContent2Chapter(presenter, curProductInfoCopy, chapterId, resultCode, response, pageIndex, offset, bundle);
            }
        });
        presenter.sendRequest(bundle);

        // The charge entry is added after sending, under chapterId.
        // processSubscribeContent2Chapter uploads it by the same id when a success code comes
        // back.
        ChargeParamsForCPA chargeParamsForCPA = new ChargeParamsForCPA();
        chargeParamsForCPA.order_type = curProductInfoCopy.orderType;
        chargeParamsForCPA.pay_type = payType;
        chargeParamsForCPA.pay_amount = curProductInfoCopy.vipFee;
        chargeParamsForCPA.book_id = mContentID;
        chargeParamsForCPA.cp_id = curProductInfoCopy.cp_id;
        ChargeEventUploadUtil.getInstance().addChargeInfo(chapterId, chargeParamsForCPA);

        // The first product seen for the book is kept; later products do not overwrite it until
        // onReadNewBook clears it.
        if(mBookProductId == null)
        {
            mBookProductId = curProductInfoCopy.productID;
        }
    }

    /**
     * Subscribes in the background the rest of the chapter after the page shown in curPageRsp. It
     * runs only when that next page exists, is not loaded yet and the response asks for a reload.
     * For example, with pageOrder 3 and 5 total pages the index is 4, which proceeds unless page 4
     * is already loaded; with pageOrder 4 the index 5 is out of range and nothing is sent.
     */
    public void doAutoSubscribeChapterRemainPage(final ChapterInfo2Rsp curPageRsp, String mBookProductId)
    {
        if(curPageRsp == null)
        {
            NLog.d(TAG, "doAutoSubscribeOptimizedly curPageRsp is null");
            return;
        }
        // The argument fills the field only while the field is null. The request itself uses the
        // argument, and falls back to the field only when the argument is null.
        if(this.mBookProductId == null)
        {
            this.mBookProductId = mBookProductId;
        }

        final String curProductId = mBookProductId == null ? this.mBookProductId : mBookProductId;
        int pageIndex = curPageRsp.pageOrder + 1;

        if(pageIndex >= curPageRsp.getTotalPage() || curPageRsp.isContainPageContent(pageIndex))
        {
            return;
        }

        if(!curPageRsp.isGetReloadChapterInfo())
        {
            return;
        }

        final String chapterId = curPageRsp.getChapterID();
        final String fascicleIdCopy = curPageRsp.getFascicleID();
        final int pageIndexCopy = pageIndex;
        // The offset of the next page is kept for the result handler; the request itself asks for
        // page 0.
        final int offset = curPageRsp.getPageOffset(pageIndex);

        NLog.d("iving", "doAutoSubscribeOptimizedly------>productID=" + curProductId + ",chapterId=" + chapterId + ",fascicleId=" + fascicleIdCopy + ",pageIndex="
                + pageIndexCopy);

        final SubscribeContent2Presenter presenter = new SubscribeContent2Presenter(9, null, null);
        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", "1");
        bundle.putString("productId", curProductId);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", chapterId);
        bundle.putString("fascicleId", fascicleIdCopy);
        bundle.putString("catalogId", mCatalogID);
        bundle.putInt("pageOrder", 0);
        String payType = LoginPreferences.getDefaultPayType();
        bundle.putString("payType", payType);
        NLog.d("iving", "----doAutoSubscribe2-----payType=" + payType);
        bundle.putString("userEquity", "0");
        if(!TextUtils.isEmpty(chapterId))
            bundle.putString("continuousToken", LoginPreferences.getContinuousSessionid());

        String requestDataId;
        if(chapterId != null)
        {
            requestDataId = chapterId;
        }else
        {
            requestDataId = fascicleIdCopy;
        }

        presenter.setBundleParamString("requestDataId", requestDataId);
        presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
        presenter.setListener(new RequestResultListener()
        {
            @Override
            public void onSuccess(int requestType, String resultCode, Object response, Bundle bundle)
            {
                NLog.d("iving", "doAutoSubscribeChapterRemainPage  ---------->handleResult:resultCode=" + resultCode + ",requestType=" + requestType + ",chapterId="
                        + chapterId);
                processSubscribeContent2RemainPage(presenter, curPageRsp, chapterId, curProductId, resultCode, response, pageIndexCopy, offset);
            }

        });

        presenter.sendRequest(bundle);

        ChargeParamsForCPA chargeParamsForCPA = new ChargeParamsForCPA();
        // Unlike doAutoSubscribeChapter, the entry uses order type "3" and the last known chapter
        // price as its amount, with no cp id.
        chargeParamsForCPA.order_type = "3";
        chargeParamsForCPA.pay_type = payType;
        chargeParamsForCPA.pay_amount = getSubscribePrice();
        chargeParamsForCPA.book_id = mContentID;
        ChargeEventUploadUtil.getInstance().addChargeInfo(chapterId, chargeParamsForCPA);
    }

    /**
     * Last known single-chapter price, or null before any price is learned for the current book.
     */
    public String getSubscribePrice()
    {
        return mSubscribePrice;
    }

    /**
     * Opens ProductChargeActivity for the product with the book and chapter ids, and expects its
     * result in onProductActivityResult. Without network it reports failure with code "-1"
     * instead.
     */
    public void gotoChapterProductInfo(final ContentProductInfo productInfo, final String requestChapterId, final int pageIndex, final int offset)
    {
        // The flag blocks a second charge page until the open one returns or a caller clears it.
        NLog.i("iving", "------gotoChapterProductInfo()-------requestChapterId=" + requestChapterId);
        if(NetState.getInstance().isNetWorkConnected())
        {
            if(!mIsChapterProductInfoDisplaying)
            {
                mIsChapterProductInfoDisplaying = true;
                // Opening the page resets hasSubscribeChapter, so the next successful subscription
                // shows its toast again.
                hasSubscribeChapter = false;

                if(mBookProductId == null)
                {
                    mBookProductId = productInfo.productID;
                }
                Intent intent = new Intent(getContext(), ProductChargeActivity.class);
                intent.putExtra("CONTENT_ID_TAG", mContentID);
                intent.putExtra("CHAPTER_ID_TAG", requestChapterId);
                intent.putExtra("CONTENT_TYPE_TAG", "1");
                intent.putExtra("REQUEST_TAG", 14);
                intent.putExtra("BOOKNAME_TAG", mBookName);
                intent.putExtra("CHAPTER_FETCHREMAINING_TAG", mFetchRemaining);
                intent.putExtra("PAGE_ID_TAG", mPageId);
                intent.putExtra("BLOCK_ID_TAG", mBlockId);
                intent.putExtra("CONTENT_PRODUCT_INFO", productInfo);
                intent.putExtra("CHARGEMODE", productInfo.chargeMode);
                intent.putExtra("BIG_LOGO_TAG", mBigLogo);
                SubscribeInfo subscribeInfo = new SubscribeInfo(mContentID, requestChapterId, pageIndex, offset, productInfo.productID);
                // The SubscribeInfo extra carries the page index, offset and product id so the
                // charge page can resume the chapter at the right place.
                intent.putExtra("subscribe_info", subscribeInfo);
                MiguModuleServiceManager.startProductChargeActivityForResult(getContext(), intent, requestIdForChapterProductInfo); // 使用startActivityForResult

                if(mSubscribeListener != null)
                {
                    // onStartProductActivity fires only when a page was actually started, not when
                    // the flag blocked it.
                    mSubscribeListener.onStartProductActivity();
                }
            }
        }else
        {
            // Without network the outcome is the same whether or not a chapter is displayed: an
            // error record for an awaited chapter and onSubscribeFail with "-1".
            ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
            if(displayChapterInfo == null)
            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + ", exral = " + "gotoChapterProductInfo（...)");
                }

                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, "-1");
                }
            }else
            {
                if(isWaitingChapter(requestChapterId))
                {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = "
                            + requestChapterId + ", exral = " + "gotoChapterProductInfo（...)");
                }

                if(mSubscribeListener != null)
                {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, "-1");
                }
            }
        }

    }

    /**
     * Receives the external payment result. It returns early when there is no context, no instance
     * or no pay helper, or when the helper holds no SubscribeInfo.
     */
    @Override
    public void handleSunShineSdkPayResult(String resultCode, int requestId, Object response, Bundle bundle)
    {
        if(getContext() == null || getInstance() == null)
        {
            return;
        }

        if(sunShinepayutil != null)
        {
            SubscribeInfo subscribeInfo = null;

            Serializable info = sunShinepayutil.getSubscribeInfo();
            if(info instanceof SubscribeInfo)
            {
                subscribeInfo = (SubscribeInfo)info;
            }

            if(subscribeInfo == null)
            {
                return;
            }

            // "-111" on an awaited chapter reopens the charge page at page 0. It reuses
            // mContentProductInfo when its product id matches the paid one and otherwise reloads
            // product info. "-222", and "-111" for a chapter the reader has left, report failure.
            if("-222".equals(resultCode) || "-111".equals(resultCode))
            {
                if(isWaitingChapter(subscribeInfo.chapterId) && "-111".equals(resultCode))
                {
                    String curProductId = subscribeInfo.productId;
                    if(curProductId != null && mContentProductInfo != null && curProductId.equals(mContentProductInfo.productID))
                    {
                        gotoChapterProductInfo(mContentProductInfo, subscribeInfo.chapterId, 0, 0);
                    }else
                    {
                        getChapterProductInfo(subscribeInfo.chapterId, 0, 0);
                    }
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, subscribeInfo.chapterId, resultCode);
                    }
                }
            }else
            {
                // Code "0" is passed on as a result of request type requestId with the stored
                // SubscribeInfo. Any other code fails the chapter.
                if("0".equals(resultCode))
                {
                    handleSunshineAndSubscribe2Result(null, false, resultCode, requestId, response, bundle, subscribeInfo);
                }else
                {
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onSubscribeFail(mContentID, subscribeInfo.chapterId, resultCode);
                    }
                }
            }
        }
    }

    /**
     * Dispatches a result for the given SubscribeInfo by request type: 95 batch subscribe, 9
     * chapter subscribe, 12 product info. Other types, and an object that is not a SubscribeInfo,
     * are ignored. A non-null price replaces mSubscribePrice before the dispatch.
     */
    public void handleSunshineAndSubscribe2Result(String price, boolean isSuccess, String resultCode, int requestType, Object response, Bundle bundle, Serializable object)
    {
        if(price != null)
        {
            mSubscribePrice = price;
        }

        SubscribeInfo subscribeInfo = null;
        Serializable info = object;
        if(info instanceof SubscribeInfo)
        {
            subscribeInfo = (SubscribeInfo)info;
        }

        if(subscribeInfo == null)
        {
            return;
        }

        switch (requestType)
        {
            case 95: // 批量章节订阅
                processBatchSubscribeChapter(subscribeInfo, resultCode);
                break;
            case 9: // 订阅
                // The pay flow has no presenter or product info, so the code branches of
                // processSubscribeContent2Chapter that need them end in failure or a null product.
                processSubscribeContent2Chapter(null, null, subscribeInfo.chapterId, resultCode, response, subscribeInfo.pageIndex, subscribeInfo.offset, bundle);
                break;
            case 12: // 获取购买的产品信息
                processGetContentProductInfo(subscribeInfo, resultCode);
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when the product's vipFee equals the last known price (ignoring case),
     * mobile pay and pay type are valid, and the switch is on. For example, a price "10" with
     * vipFee "10" passes the price check, vipFee "20" fails it, and a null price always fails.
     */
    public boolean needAutoSubscribe(ContentProductInfo productInfo)
    {
        boolean hasWallet = ChargeConstants.sdkMobilePayValid(productInfo);
        boolean vipFlag = mSubscribePrice != null && productInfo.vipFee != null && productInfo.vipFee.equalsIgnoreCase(mSubscribePrice);
        if(vipFlag && hasWallet && ChargeConstants.hasValidPayType(productInfo) && mAutoSubscribeSwitch)
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * 判断开启了自动续费的情况下，该章节是否需要手工订阅 不开启自动续费的情况下，总是返回true
     * 
     */
    public boolean needManualSubscribe(ChapterInfo2Rsp requestChapterInfo, String requestChapterId)
    {
        // With auto-subscribe on, the starting answer is that a manual subscribe is needed only if
        // nothing was subscribed yet. For example, after one success hasSubscribeChapter is true,
        // so b starts false.
        boolean b = false;
        if(mAutoSubscribeSwitch == false)
        {
            b = true;
        }else
        {
            b = !hasSubscribeChapter;

            String curPrice = mSubscribePrice;
            String chargeMode = null;
            if(requestChapterInfo != null && requestChapterId != null)
            {
                // The price and charge mode are taken from the requested chapter's place relative
                // to the response: next, previous or the same chapter. A chapter outside those
                // three gets the content's charge mode and no price.
                if(requestChapterId.equals(requestChapterInfo.getNextChapterID()))
                {
                    curPrice = requestChapterInfo.nextPrice;
                    chargeMode = requestChapterInfo.getNextChargeMode();
                }else if(requestChapterId.equals(requestChapterInfo.getPrevChapterID()))
                {
                    curPrice = requestChapterInfo.prevPrice;
                    chargeMode = requestChapterInfo.getPrevChargeMode();
                }else if(requestChapterId.equals(requestChapterInfo.getChapterID()))
                {
                    curPrice = mSubscribePrice;
                    chargeMode = requestChapterInfo.getPrevChargeMode();
                }else
                {
                    chargeMode = requestChapterInfo.contentChargeMode;
                    curPrice = null;
                }
                // Only charge mode "2" can force a manual subscribe, and only when either price is
                // unknown. For example, the next chapter with mode "2" and a null nextPrice gives
                // true even after a success.
                if("2".equalsIgnoreCase(chargeMode))
                {
                    if(mSubscribePrice == null || curPrice == null)
                    {
                        b = true;
                    }
                }

            }
            NLog.i(TAG, "BookReader.needManualSubscribe(chapterId=" + requestChapterId + "), return " + b + ", hasSubscribeChapter=" + hasSubscribeChapter + ", chargeMode="
                    + chargeMode + ", mSubscribePrice=" + mSubscribePrice + ", curPrice=" + curPrice);

        }
        return b;
    }

    /**
     * Handles the charge page opened by gotoChapterProductInfo. Any other request code is ignored.
     */
    public void onProductActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == requestIdForChapterProductInfo)
        {
            switch (resultCode)
            {
                // Result 2 clears the flag, marks a chapter as subscribed and, for a
                // single-chapter subscribe (the default when the extra is absent), keeps the
                // product price for later auto-subscribe matching.
                case 2:
                    mIsChapterProductInfoDisplaying = false;
                    hasSubscribeChapter = true;
                    boolean isSingleChapterSubcribe = data.getBooleanExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
                    if(isSingleChapterSubcribe)
                    {
                        mSubscribePrice = data.getStringExtra("PRODUCT_PRICE");
                    }
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onProductActivityResult(resultCode, data);
                    }
                    break;
                // Results 1 and 3 only clear the flag and forward the result. Any other result
                // code leaves the flag set and forwards nothing.
                case 1:
                case 3:

                    mIsChapterProductInfoDisplaying = false;
                    if(mSubscribeListener != null)
                    {
                        mSubscribeListener.onProductActivityResult(resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * 清除旧书记录，切换到新书继续阅读
     */
    public void onReadNewBook(String contentID, String bookName, String pageId, String blockId, String bigLogo)
    {
        // Clearing the flag lets the new book open its charge page even if the previous book's
        // page never returned a result.
        mIsChapterProductInfoDisplaying = false;
        this.mContentID = contentID;
        this.mBookName = bookName;
        this.mBigLogo = bigLogo;
        this.mBlockId = blockId;
        this.mPageId = pageId;
        hasSubscribeChapter = false;
        this.mSubscribePrice = null;
        this.mBookProductId = null;
    }
    
    /**
     * Called by the pay helper to fetch paid content. For the displayed chapter it computes the
     * next page, for example pageOrder 2 gives index 3 and its offset. An awaited chapter uses
     * page 0, and any other chapter is abandoned. It returns 0 in every branch.
     */
    @Override
    public int reGetContent(String paymentId, String subscribeChapterId){
        NLog.i(TAG, "----gjl----reGetContent已订购资费页返回subscribeChapterId = " + subscribeChapterId);
        ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
        if (displayChapterInfo != null && subscribeChapterId != null && subscribeChapterId.equals(displayChapterInfo.getChapterID())) {
            int nextPageIndex = displayChapterInfo.pageOrder + 1;
            int nextPageOffset = displayChapterInfo.getPageOffset(nextPageIndex);
            // The computed index and offset only reach the result handler; the request bundle
            // still asks for page 0.
            sendGetChapterInfo2WithPaymentId(subscribeChapterId, nextPageIndex, nextPageOffset, true, paymentId);
            
        }else if(isWaitingChapter(subscribeChapterId)){
           sendGetChapterInfo2WithPaymentId(subscribeChapterId, 0, 0, true, paymentId);
           
        }else{
            // A chapter neither displayed nor awaited is abandoned: the listener gets
            // onSubscribeAbort, and the helper is told to move on to its next chapter.
            if(mSubscribeListener != null)
            {
                mSubscribeListener.onSubscribeAbort(mContentID, subscribeChapterId);
            }
            if (sunShinepayutil != null) {
                sunShinepayutil.subscribeNextChapter();
            }
        }
        
        return 0;
    }

    /**
     * Overrides the remembered price that needAutoSubscribe and needManualSubscribe compare
     * against.
     */
    public void setSubscribePrice(String price)
    {
        mSubscribePrice = price;
    }
    
    /**
     * Turns auto-subscribe on or off for the later needAutoSubscribe and needManualSubscribe
     * decisions.
     */
    public void updateAutoSubscribeSwitch(boolean autoSubscribeSwitch)
    {
        mAutoSubscribeSwitch = autoSubscribeSwitch;
    }

    /**
     * Creates the instance on the first call. Later calls keep all of its book and session state
     * and only swap the listener.
     */
    public static MiguReaderClient getInstance(SubscribeListener listener)
    {
        if(sInstance == null)
        {
            sInstance = new MiguReaderClient(listener);
        }else
        {
            sInstance.setSubscribeListener(listener);
        }
        return sInstance;
    }

    /**
     * Remaining-page counterpart of the seed handler: with a saved seed it re-runs the background
     * subscribe, and otherwise it loads product info and opens the charge page.
     */
    private void handleGetSignSeedForSecurity(ChapterInfo2Rsp requestedChapterRsp, String requestChapterId, int pageIndex, int offset, String resultCode, Object response,
            String mBookProductId)
    {

        if(handlerGetSignSeedSecurity(resultCode, response))
        {
            doAutoSubscribeChapterRemainPage(requestedChapterRsp, mBookProductId);
        }else
        {
            getChapterProductInfo(requestChapterId, pageIndex, offset);
        }

    }

    /**
     * Requests a new sign seed for the remaining-page subscribe and carries the chapter response
     * and product id on to the retry.
     */
    private void sendGetSignSeedModel(final ChapterInfo2Rsp requestedChapterRsp, final String requestChapterId, final int pageIndex, final int offset, final String resultCode,
            final Object response, final String mBookProductId)
    {
        ObleTecXmlPresenter presenter = new GetSignSeedForSecurityPresenter(173, new RequestResultListener()
            {
                @Override
                public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle)
                {
                    handleGetSignSeedForSecurity(requestedChapterRsp, requestChapterId, pageIndex, offset, resultCode, object, mBookProductId);
                }

            }, GetSignSeedForSecurityRsp.class);

        // Construct GetSignSeedForSecurity's request bundle
        Bundle bundle = new Bundle();
        bundle.putString("identifyId", LoginPreferences.getIdentityId());
        presenter.sendRequest(bundle);
    }
}
