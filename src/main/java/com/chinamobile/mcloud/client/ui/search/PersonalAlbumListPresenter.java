/*
 * Runs the paged album-tag search behind the list screen and the per-album preview lookup, sending
 * results back to that activity. loadMoreAlbum builds a 50-item page request from the current item
 * count and picks the image or text search endpoint. On response it converts the rows into
 * UserTagInfo objects and calls showLoadMoreResult. queryAlbumInfo fetches one album's content to
 * get up to three preview URLs and its item count. One lock guards the call handles, the counters
 * and the shared result list; the activity calls cancelLoadMore and cancelQuery on back so that
 * cancelled callbacks drop their results.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.data.search.PersonalTagContent;
import com.chinamobile.core.bean.json.request.search.TagImgSearchReq;
import com.chinamobile.core.bean.json.request.search.TagSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.TagImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;
import com.huawei.mcs.cloud.album.data.UserTagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 个人相册列表的逻辑处理类
 *
 *
 * */
public class PersonalAlbumListPresenter extends BasePresenter<PersonalAlbumListActivity> {

    private String userPhone; //手机号码

    /**
     * Scratch list that is refilled for each response, handed to the view and then cleared; it is
     * also emptied on cancel.
     */
    private List<UserTagInfo> userTagInfos; //邀标签内容查询

    /**
     * tagSearchTotal is the server's total match count from the latest successful page;
     * tagSearchCount is how many items are loaded, including that page.
     */
    private int tagSearchTotal = 0;
    private int tagSearchCount = 0;
    /**
     * Only the most recent search call is kept, so cancelLoadMore can stop it.
     */
    private Call tagSearchCall; //搜索接口的call
    private boolean tagSearchMore = false;

    /**
     * Only the most recent preview query is kept; each new query overwrites it, so cancelQuery
     * stops only the latest.
     */
    private ICommonCall<QryTagContentOutput> qryTagcall; //标签内容查询的call

    /**
     * Java monitors are reentrant, so loadMoreAlbum can call cancelLoadMore while already holding
     * this lock.
     */
    private Object lock = new Object();

    private AlbumTagContentNetHelper contentNetHelper;

    //处理个人标签内容的返回
    private void processUserTagInfoList(List<PersonalTagContent> contents){
        // Null contents yield an empty list. A leading "+86" is stripped from each owner account
        // on the source object, but only the ID, name, description and create and update times are
        // copied into the UserTagInfo.
        userTagInfos.clear();
        if (contents != null){
            for(PersonalTagContent content : contents){
                if(!TextUtils.isEmpty(content.getOwnerAccount())){
                    if(content.getOwnerAccount().startsWith("+86")){
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }

                UserTagInfo userTagInfo = new UserTagInfo();
                userTagInfo.setTagID(content.getTagID());
                userTagInfo.setTagName(content.getTagName());
                userTagInfo.setDescInfo(content.getDescInfo());
                userTagInfo.setCreateTime(content.getCrtTm());
                userTagInfo.setUpdateTime(content.getUpdTm());

                userTagInfos.add(userTagInfo);
            }
        }
    }

    //取消加载更多
    public void cancelLoadMore(){
        synchronized(lock){
            // Clearing, cancelling and resetting all happen under the lock, so a response callback
            // that takes the lock afterwards finds its call cancelled and returns.
            userTagInfos.clear();
            if (tagSearchCall != null){
                if (!tagSearchCall.isCanceled()){
                    tagSearchCall.cancel();
                }
                tagSearchCall = null;
            }
            tagSearchMore = false;
            tagSearchCount = 0;
        }
    }

    //取消查询
    public void cancelQuery(){
        synchronized (lock){
            if (qryTagcall != null && !qryTagcall.isCanceled()){
                qryTagcall.cancel();
            }
        }
    }

    public int getTagSearchTotal() {
        return tagSearchTotal;
    }

    @Override
    public void init() {
        super.init();
        contentNetHelper = new AlbumTagContentNetHelper(getV()); //网络辅助类
        // The user number is read once here and passed with every search and preview request.
        userPhone = UserData.getInstance(CCloudApplication.getContext()).getUserNumber(); //获取手机号
        userTagInfos = new ArrayList<>();
    }

    //加载更多相册
    public void loadMoreAlbum(String keyword, int albumCount, boolean isSearchImage){
        synchronized (lock){
            // Any earlier page request is cancelled first, so only one search is in flight and the
            // count starts from the caller's item count.
            cancelLoadMore();

            // When offline, failure is reported with the network flag set and no request is sent.
            if (!NetworkUtil.isNetWorkConnected(getV())){
                //网络不可用
                getV().showLoadMoreResult(false, true, false, null);
                return;
            }

            // Page bounds are 1-based and inclusive: with 50 items already shown, the request asks
            // for items 51 to 100.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(50);
            tagSearchCount = albumCount;
            pageShowInfo.setStartNum(tagSearchCount + 1);
            pageShowInfo.setStopNum(tagSearchCount + 50);

            if (isSearchImage){
                //以图搜图
                TagImgSearchReq req = new TagImgSearchReq();
                req.setConditions(userPhone, keyword);
                req.setShowInfo(pageShowInfo);
                // Both endpoints take the same conditions and paging; isSearchImage picks which
                // one is used.
                tagSearchCall = FamilyAlbumApi.tagImgSearch(req);
            }else{
                //普通搜索
                TagSearchReq req = new TagSearchReq();
                req.setConditions(userPhone, keyword);
                req.setShowInfo(pageShowInfo);
                tagSearchCall = FamilyAlbumApi.tagSearch(req);
            }

            tagSearchCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock){
                        // Cancelled calls also report here; they are ignored so they show no
                        // error.
                        if (call.isCanceled()){
                            //取消无响应
                            return;
                        }
                        tagSearchMore = false;
                        getV().showLoadMoreResult(false, false, false, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock){
                        if (call.isCanceled()){
                            //取消无响应
                            return;
                        }

                        BaseRsp baseRsp = (BaseRsp) response.body();
                        // Any body that is neither response type, a null body included, counts as
                        // a failure.
                        if (!(baseRsp instanceof TagImgSearchRsp) && !(baseRsp instanceof TagSearchRsp)){
                            tagSearchMore = false;
                            getV().showLoadMoreResult(false, false, false, null);
                            return;
                        }
                        Result result = baseRsp.getResult();
                        // A null Result passes this check; the subtype's own result code is
                        // checked after it.
                        if (result != null && !"0".equals(result.getResultCode())){
                            tagSearchMore = false;
                            getV().showLoadMoreResult(false, false, false, null);
                            return;
                        }
                        List<PersonalTagContent> rows = null;
                        String resultCode = null;
                        int count = 0, total = 0;
                        if(baseRsp instanceof TagImgSearchRsp){
                            resultCode = String.valueOf(((TagImgSearchRsp) baseRsp).getResultCode());
                            count = ((TagImgSearchRsp) baseRsp).getCount();
                            total = ((TagImgSearchRsp) baseRsp).getTotal();
                            rows = ((TagImgSearchRsp) baseRsp).getRows();
                        }else if(baseRsp instanceof TagSearchRsp){
                            resultCode = String.valueOf(((TagSearchRsp) baseRsp).getResultCode());
                            count = ((TagSearchRsp) baseRsp).getCount();
                            total = ((TagSearchRsp) baseRsp).getTotal();
                            rows = ((TagSearchRsp) baseRsp).getRows();
                        }
                        if(!"0".equals(resultCode)){
                            tagSearchMore = false;
                            getV().showLoadMoreResult(false, false, false, null);
                            return;
                        }

                        // Example: with 50 shown, a response with count 50 and total 120 gives
                        // tagSearchCount 100, so more is true; with count 30 and total 80 it
                        // reaches 80 and more is false.
                        tagSearchCount += count;
                        tagSearchTotal = total;
                        tagSearchMore = (tagSearchCount < tagSearchTotal);
                        processUserTagInfoList(rows);
                        getV().showLoadMoreResult(true, false, tagSearchMore, userTagInfos);
                        // The same list object is handed to the view and then emptied.
                        userTagInfos.clear();
                    }
                }
            });
        }
    }

    //查询相册封面和数量
    public void queryAlbumInfo(UserTagInfo tagInfo){
        synchronized (lock){
            // Set only after requestAlbumTagContent returns and qryTagcall is stored; each
            // callback sleeps in 10 ms steps until then.
            AtomicBoolean abSendSuccess = new AtomicBoolean(false);  //请求是否发送成功

            qryTagcall = contentNetHelper.requestAlbumTagContent(userPhone, tagInfo.getTagID(), "1",
                    -1, 0, 1,new BaseCallBack<QryTagContentRsp>(){

                        @Override
                        public void onSuccess(QryTagContentRsp rsp) {
                            //回调可能比 requestAlbumTagContent 先返回，所以做一次延时等待
                            while (!abSendSuccess.get()) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The lock is taken after the wait so preview results are not applied
                            // at the same time as a cancel.
                            synchronized (lock){
                                if(rsp == null || rsp.content == null){
                                    return;
                                }

                                List<ContentInfo> contentInfos = rsp.content.contentList;
                                if(contentInfos == null){
                                    return;
                                }

                                List<String> includNames = new ArrayList<>();

                                // Collects up to three previews, each the thumbnail URL or, when
                                // that is empty, the big thumbnail URL, whatever that holds.
                                for(ContentInfo contentInfo : contentInfos){
                                    String fileUrl = contentInfo.thumbnailURL;
                                    if(TextUtils.isEmpty(fileUrl)){
                                        fileUrl = contentInfo.bigthumbnailURL;
                                    }
                                    includNames.add(fileUrl);
                                    if(includNames.size() == 3){
                                        break;
                                    }
                                }

                                int totalNum = rsp.totalNum;

                                // The view may be gone by now, so it is checked before it is
                                // updated.
                                if (getV() != null){
                                    getV().updateAlbumView(tagInfo.getTagID(), totalNum, includNames);
                                }

                            }
                        }

                        // onError and onWeakNetError only wait for the flag and report nothing to
                        // the view.
                        @Override
                        public void onError(Object error) {
                            //回调可能比 requestAlbumTagContent 先返回，所以做一次延时等待
                            while (!abSendSuccess.get()) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onWeakNetError(Object error) {
                            //回调可能比 requestAlbumTagContent 先返回，所以做一次延时等待
                            while (!abSendSuccess.get()) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            // Releases any callback already waiting; it is set while the lock is still held.
            abSendSuccess.set(true);
        }
    }
}
