/*
 * Presenter for the family album screen that loads cloud albums, AI smart-album classes, nearby
 * cities and thing classes through its model objects and hands each result or failure to the
 * IAlbumView. create() must run before any query, because it builds the models and the loading
 * view that the other methods use; mView and mContext come from BasePresenter. Successful
 * non-empty results are written to FakitCacheUtil under a key of module prefix plus account plus
 * cloud ID, and empty results clear that key. Album queries also keep FamilyCloudCache's current
 * cloud in step with the requested one and switch to another cloud when the server reports the
 * current one gone. toInvite checks network, family type and the member limit before opening the
 * invite screen.
 */
package com.chinamobile.fakit.business.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.category.model.CategoryListAlbumModel;
import com.chinamobile.fakit.business.cloud.model.AlbumFragmentModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.family.view.IAlbumView;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AIAlbumCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbumClass;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsClassRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumPresenter extends BasePresenter<IAlbumView> implements IAlbumPresenter {
    private AlbumFragmentModel albumFragmentModel;
    /**
     * Set only by queryCloudPhoto: false when the first page comes back empty, true when any page
     * has albums or a later page is empty.
     */
    private boolean hasAlbum;//是否有相册
    private DiscoveryModel discoveryModel;
    private CategoryListAlbumModel mCategoryListAlbumModel;
    private ModifyFamilyCloudModel mModifyFamilyCloudModel;
    /**
     * Built in create(); shown and hidden around the member-limit query in toInvite.
     */
    private LoadingView mLoadingView;

    // 智能相册
    /**
     * 转换faAI相册到相册info
     */
    public static List<AlbumInfo> convertAIAlbumClassToAlbumInfo(List<AIAlbumClass> aiAlbumClassList) {
        List<AlbumInfo> albumList = new ArrayList<>();
        for (AIAlbumClass aiAlbumClass : aiAlbumClassList) {
            albumList.add(convertAIAlbumClassToAlbumInfo(aiAlbumClass));
        }
        return albumList;
    }

    /**
     * Fills an AlbumInfo from an AI class so it can go through album-based code. The class ID
     * becomes the photo ID and is also kept in the ext map under "keyClassId". The object ID
     * becomes the name. The user ID is reused for the account, sign, head image ID and URL. The
     * count is fixed at zero.
     */
    public static AlbumInfo convertAIAlbumClassToAlbumInfo(AIAlbumClass aiAlbumClass) {
        AlbumInfo albumInfo = new AlbumInfo();
        //一些必须填满的不为空数据，无实际意义无法提供
        albumInfo.setPhotoID(String.valueOf(aiAlbumClass.getClassID())); //相册id
        albumInfo.setPhotoCoverURL(aiAlbumClass.getClassFileUrl());//相册封面url
        albumInfo.setPhotoCoverID(aiAlbumClass.getClassFileID());//相册封面id
        albumInfo.setCommonAccountInfo(new CommonAccountInfo(aiAlbumClass.getUserID(), "1"));
        albumInfo.setPhotoName(String.valueOf(aiAlbumClass.getObjectID()));//相册名称
        albumInfo.setSign(aiAlbumClass.getUserID());//分享签名
        albumInfo.setPhotoNumberCount("0");//相册下照片数量
        albumInfo.setNodeCount(0);
        albumInfo.setDefaultPhotoCover(true);
        albumInfo.setUserImageID(aiAlbumClass.getUserID());
        albumInfo.setUserImageURL(aiAlbumClass.getUserID());
        albumInfo.setDefaultHeadPicture(false);
        Map<String, Object> args = new HashMap<>();
        args.put("keyClassId", aiAlbumClass.getClassID());
        albumInfo.setExtInfo(args);//暂存一些AI相册额外必要数据

        return albumInfo;
    }

    @Override
    public void create() {
        albumFragmentModel = new AlbumFragmentModel();
        //获取实例
        discoveryModel =  new DiscoveryModel();
        mCategoryListAlbumModel = new CategoryListAlbumModel();
        mModifyFamilyCloudModel = new ModifyFamilyCloudModel();
        mLoadingView = new LoadingView(mContext);

    }

    @Override
    public void toMore() {
    }

    @Override
    public void toUpload() {
    }

    @Override
    public void queryAIClass(Context context,int page, final String cloudId) {
        if (!discoveryModel.isNetWorkConnected(context)) {
            mView.getAlbumClassFailure("");
            return;
        }

        PageInfo pageInfo = new PageInfo(20, page);
        discoveryModel.queryAIClass(pageInfo, cloudId, new Callback<QueryAIClassRsp>() {
            @Override
            public void onFailure(Call<QueryAIClassRsp> call, Throwable t) {
                TvLogger.i("wxp", t.toString());
                mView.getAlbumClassFailure(t.getMessage());
            }

            @Override
            public void onResponse(Call<QueryAIClassRsp> call, Response<QueryAIClassRsp> response) {
                QueryAIClassRsp rsp = response.body();
                // A missing body or result block counts as failure, so the code below may
                // dereference getResult() without a null check.
                if (rsp == null || rsp.getResult() == null) {
                    mView.getAlbumClassFailure("");
                    return;
                }
                TvLogger.d("queryAIClass Rsp: " + rsp.toString());
                // Only result code "0" is success; any other code reports a failure with an empty
                // message.
                if (!"0".equals(rsp.getResult().getResultCode())) {
                    mView.getAlbumClassFailure("");
                } else {
                    if (rsp.getClassList() != null) {
                        List<AlbumInfo> albumInfoList = ConvertUtil.convertAIClassToAlbumInfo(rsp.getClassList());
                        // operation == 1 is passed to the view as a boolean and also gates caching
                        // below, together with the total count from the response.
                        mView.getAlbumClassSuccess(albumInfoList, rsp.getOperation() == 1, rsp.getTotalCount());
                        // Example: account "u1" and cloud "c9" give the key
                        // "ai_smart_module_cacheu1c9"; the same key is cleared in queryClusterVIP.
                        String key = "ai_smart_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                        // Only a non-empty list with operation == 1 is cached; in every other case
                        // the stale entry is removed, so the cache never shows classes the server
                        // no longer returns.
                        if (albumInfoList != null && albumInfoList.size() > 0 && rsp.getOperation() == 1) {
                            FakitCacheUtil.writeApiToCache(context, albumInfoList, key);
                        } else {
                            FakitCacheUtil.clearApiFromCache(context, key);
                        }
                    } else {
                        mView.getAlbumClassFailure("");
                    }
                }
            }

        });
    }

    // 附近城市
    @Override
    public void queryCloudCity(final String cloudId, String start, String end) {
        // Same offline short-circuit as the other queries, using the presenter's own context
        // rather than a passed one.
        if (!discoveryModel.isNetWorkConnected(mContext)) {
            mView.getCloudCityFailure("");
            return;
        }
        discoveryModel.queryCloudCity(cloudId, start, end, new FamilyCallback<QueryCloudCityRsp>() {
            @Override
            public void success(QueryCloudCityRsp queryCloudCityRsp) {
                // A null response is reported with a null message, while an empty city list is
                // reported with "".
                if (queryCloudCityRsp == null) {
                    mView.getCloudCityFailure(null);
                    return;
                }
                if (queryCloudCityRsp.cityInfoList != null) {
                    mView.getCloudCitySuccess(queryCloudCityRsp.cityInfoList);
                    String key = "locatoin_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                    // A non-empty list replaces the cached cities; an empty list is still shown as
                    // success but clears the cache entry.
                    if (queryCloudCityRsp.cityInfoList.size() > 0) {
                        FakitCacheUtil.writeApiToCache(mContext, queryCloudCityRsp.cityInfoList, key);
                    } else {
                        FakitCacheUtil.clearApiFromCache(mContext, key);
                    }
                } else { //数据为空
                    mView.getCloudCityFailure("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // The McloudError is ignored here; the message comes from the throwable only, with
                // a fixed text when it is null.
                String message;
                if (throwable != null) {
                    message = throwable.getMessage();
                } else {
                    message = "Throwable is null";
                }
                Log.i("wxp", message);
                mView.getCloudCityFailure(message);
            }

        });
    }

    @Override
    public void queryCloudPhoto(final String cloudId, final int pageIndex) {
        // Offline, the view is still told the page finished, so its refresh state ends even though
        // nothing was requested.
        if (!albumFragmentModel.isNetWorkConnected(mContext)) {
            mView.updateQueryPhotoStatus(pageIndex);
            return;
        }

        albumFragmentModel.queryCloudPhoto(cloudId, pageIndex, new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                // 回调后结束下拉加载动画
                mView.updateQueryPhotoStatus(pageIndex);
                if (queryCloudPhotoRsp == null) {
                    mView.getAlbumFailure("return QueryPhotoDirRsp is null");
                    return;
                }

                TvLogger.d("queryCloudPhotoRsp: " + queryCloudPhotoRsp.toString());
                List<CloudPhoto> list = queryCloudPhotoRsp.getCloudPhotoList();
                // An empty first page means the cloud has no albums, so the cached first page is
                // cleared; an empty later page only means paging reached the end.
                if (null == list || list.size() == 0) {//如果接口返回数据为空
                    if (pageIndex == 1) {//第一次查询的时候没有给用户的相册
                        if (pageIndex == 1) {
                            String key = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                            FakitCacheUtil.clearApiFromCache(mContext, key);
                        }
                        hasAlbum = false;
                        mView.noAlbumList();
                    } else {//加载更多的页面没有相册
                        hasAlbum = true;
                        mView.noMoreAlbumList();
                    }
                } else {
                    hasAlbum = true;
                    mView.hasAlbumsView(list);
                    // Only page 1 is cached, so the cache holds the first screen of albums for
                    // this account and cloud.
                    if (pageIndex == 1) {
                        String key = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                        FakitCacheUtil.writeApiToCache(mContext, list, key);
                    }
                }
                //切换了家庭云
                if (!StringUtil.isEmpty(cloudId) && FamilyCloudCache.getFamilyCloud() != null && !StringUtil.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                        && !cloudId.equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    // Runs after the view update. Example: the current cached cloud is "A" and
                    // this query was for "B"; the "B" entry from the cached list becomes current,
                    // which keeps the shared cloud cache matching what is on screen.
                    refreshCurrentFamilyCloud(cloudId);
                }
            }

            @Override
            public void failure(McloudError error, Throwable arg1) {
                // A null error gives an empty code, which falls into the last branch.
                String errorCode = error != null ? error.errorCode : "";
                // These two codes, like unknown codes, go straight to the view's failure handler.
                if ("1809010036".equals(errorCode) || "1809010032".equals(errorCode)) {
                    mView.getAlbumFailure(errorCode);
                } else if ("1809012303".equals(errorCode) || "1809011501".equals(errorCode)) {
                    //家庭云删除 移除云已经被删除的家庭云
                    if ("1809012303".equals(errorCode)) {
                        // Only 1809012303 shows the "family deleted" toast; 1809011501 switches
                        // clouds silently.
                        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_family_had_delete));
                    }

                    // Removes the failed cloud from the cached list and picks the first cloud
                    // left. The switch and broadcast happen only when that cloud exists and
                    // differs from the current one; otherwise the view gets no callback for this
                    // failure.
                    String nextCloudId = getNextFamilyCloud(cloudId, FamilyCloudCache.getFamilyCloudList());
                    if (!StringUtil.isEmpty(nextCloudId) && FamilyCloudCache.getFamilyCloud() != null && !StringUtil.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                            && !nextCloudId.equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                        refreshCurrentFamilyCloud(nextCloudId);
                        Intent intent = new Intent();
                        // The broadcast tells other screens that the current family cloud changed,
                        // with the extra asking them to update the title bar as well.
                        intent.setAction("fasdk_change_family_cloud");
                        intent.putExtra("change_title_bar", true);
                        mContext.sendBroadcast(intent);
                    }
                } else {
                    mView.getAlbumFailure(errorCode);
                }
            }
        });

    }

    /**
     * Hands the cluster permission check to another module by class and method name, passing the
     * outcomes as Runnables. On support, the view is told it has permission and both AI classes
     * and thing classes are loaded. When intelligent grouping must be set up, both related caches
     * are cleared. The other two outcomes only report failure to both views.
     */
    public void queryClusterVIP(MCloudProgressDialog progressDialog, final Context context, final int pageIndex, final String familyCloudId, boolean isVip, String specialCode) {
        Runnable isSupportRun = () -> {
            mView.updateClusterPermission(true);
            queryAIClass(context,pageIndex, familyCloudId);
            queryThingsClass(familyCloudId, 1);
        };
        Runnable noSupportRun = () -> {
            mView.getAlbumClassFailure("");
            mView.queryThingsClassFailure("");
        };
        // Read once, when this method runs; the set-up Runnable later uses this object's account
        // to build the cache keys.
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        Runnable setIntelligentRun = () -> {
            mView.updateClusterPermission(false);
            mView.showSetIntelligent();
            String account = commonAccountInfo.getAccount();
            //清理缓存
            String ft = "ai_smart_module_cache" + account + familyCloudId;
            FakitCacheUtil.clearApiFromCache(context, ft);
            //清理缓存
            ft = "things_module_cache" + account + familyCloudId;
            FakitCacheUtil.clearApiFromCache(context, ft);
        };
        Runnable alreadyExistRun = () -> {
            mView.getAlbumClassFailure("");
            mView.queryThingsClassFailure("");
        };
        // The list is positional: the order and declared types must match what the target method
        // expects. The context is declared as an Activity, so a non-Activity context may not
        // match.
        List<BaseObjectParameterBean> parameters = new ArrayList<>();
        parameters.add(new BaseObjectParameterBean(MCloudProgressDialog.class, progressDialog));
        parameters.add(new BaseObjectParameterBean(Activity.class, context));
        parameters.add(new BaseObjectParameterBean(String.class, specialCode));
        parameters.add(new BaseObjectParameterBean(Boolean.class, isVip));
        parameters.add(new BaseObjectParameterBean(String.class, familyCloudId));
        parameters.add(new BaseObjectParameterBean(Runnable.class, isSupportRun));
        parameters.add(new BaseObjectParameterBean(Runnable.class, noSupportRun));
        parameters.add(new BaseObjectParameterBean(Runnable.class, setIntelligentRun));
        parameters.add(new BaseObjectParameterBean(Runnable.class, alreadyExistRun));
        parameters.add(new BaseObjectParameterBean(Boolean.class, false));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil", "checkFamilyClusterVIPV2", parameters);
    }

    @Override
    public void queryThingsClass(final String cloudId, final int pageIndex) {
        // Offline, the failure callback gets an empty code, unlike the server-failure path, which
        // passes the error code.
        if (!mCategoryListAlbumModel.isNetWorkConnected(mContext)) {
            mView.queryThingsClassFailure("");
            return;
        }
        mCategoryListAlbumModel.queryThingsClass(cloudId, new FamilyCallback<QueryThingsClassRsp>() {
            @Override
            public void success(QueryThingsClassRsp queryThingsClassRsp) {
                if (null == queryThingsClassRsp) {
                    mView.queryThingsClassFailure("");
                } else {
                    // A null thing list from the server converts to an empty list, so the view
                    // gets success with no items rather than a failure.
                    List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> list = turnThingsClass2CloudCategoryBasic(queryThingsClassRsp.getThingsClassList());
                    mView.queryThingsClassSuccess(list, queryThingsClassRsp.isIsoperate(), queryThingsClassRsp.getTotalCount());
                    String key = "things_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                    // Same caching rule as the AI classes: a non-empty list with the operate flag
                    // set is written, and anything else clears the key.
                    if (list != null && list.size() > 0 && queryThingsClassRsp.isIsoperate()) {
                        FakitCacheUtil.writeApiToCache(mContext, list, key);
                    } else {
                        FakitCacheUtil.clearApiFromCache(mContext, key);
                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode = error != null ? error.errorCode : "";
                mView.queryThingsClassFailure(errorCode);
            }
        });

    }

    /**
     * 去邀请成员操作
     */
    public void toInvite() {
        // The click is logged before any check, so it is counted even when the invite is refused.
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.Invite");
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_tips_net_error);
            return;
        }
        // Families of the QinQingWang type cannot invite, so a dialog explains this and no request
        // is made.
        if (FamilyCloudCache.isQinQingWangFamilyCloud(FamilyCloudCache.getFamilyCloud())) {
            DialogUtil.showIKnowDialog(mContext, "提示", "当前家庭为亲情网家庭，无法邀请成员", null).show();
            return;
        }

        // Loading is shown before the null check, and each exit after it hides it again: the early
        // return here and both callbacks.
        mLoadingView.showLoading("");
        if (FamilyCloudCache.getFamilyCloud() == null || FamilyCloudCache.getFamilyCloud().getCommonAccountInfo() == null) {
            mLoadingView.hideLoading();
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
            return;
        }

        //查询家庭成员数上限
        mModifyFamilyCloudModel.queryPhotoMemberCntLimit(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo(), new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
            @Override
            public void success(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                mLoadingView.hideLoading();
                if (queryPhotoMemberCntLimitRsp == null) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                } else {
                    TvLogger.d("QueryPhotoMemberCntLimitRsp: " + queryPhotoMemberCntLimitRsp.toString());
                    queryPhotoMemberCntLimitSuccess(queryPhotoMemberCntLimitRsp.getMaxNum());
                }
            }

            @Override
            public void failure(McloudError error, Throwable arg1) {
                mLoadingView.hideLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
            }
        });
    }

    /**
     * 查询成员限制成功回调
     */
    private void queryPhotoMemberCntLimitSuccess(int count) {
        if (FamilyCloudCache.getFamilyCloudMemberCount() < count) {
            if (!DoubleClickUtils.isFastDoubleClick()) {
                if (null != FamilyCloudCache.getFamilyCloudMemberList()) {
                    FaInviteFriendsActivity.start(mContext, FamilyCloudCache.getFamilyCloud(), FamilyCloudCache.getFamilyCloudMemberList());
                }
            }
        } else {
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {//是自己创建的家庭
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(mContext);
            } else {
                ToastUtil.showInfo(mContext, "超过家庭人数上限，请减少后再尝试。", 1);
            }
        }
    }

    /**
     * Removes the first entry whose ID equals cloudID from the given list, then returns the ID of
     * the list's new first entry. Example: [A, B, C] with B gives A; [B] with B gives "". A null
     * or empty list also gives "". cloudID must be non-null when the list has entries.
     */
    private String getNextFamilyCloud(String cloudID, List<FamilyCloud> familyCloudList) {
        if (familyCloudList != null && familyCloudList.size() > 0) {
            for (int i = 0; i < familyCloudList.size(); i++) {
                if (cloudID.equals(familyCloudList.get(i).getCloudID())) {
                    familyCloudList.remove(i);
                    break;
                }
            }
            if (familyCloudList.size() > 0) {
                return familyCloudList.get(0).getCloudID();
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * Sets as current every cached cloud whose ID matches, so with duplicates the last one wins.
     * With no match, the current cloud is left unchanged.
     */
    private void refreshCurrentFamilyCloud(String cloudId) {
        for (FamilyCloud fc : FamilyCloudCache.getFamilyCloudList()) {
            if (cloudId.equals(fc.getCloudID())) {
                FamilyCloudCache.setFamilyCloud(fc);
            }
        }
    }

    /**
     * Maps each ThingsClass in order: contSize becomes the count, and contURL becomes the
     * thumbnail. The name is looked up in AIAlbumCache.hashMap by thingsType and is null when the
     * type is missing there. A null input gives an empty list.
     */
    private List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> turnThingsClass2CloudCategoryBasic(List<QueryThingsClassRsp.ThingsClass> thingsClassList) {
        List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> categoryList = new ArrayList<>();
        if (null != thingsClassList) {
            for (int i = 0; i < thingsClassList.size(); i++) {
                QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic c = new QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic();
                QueryThingsClassRsp.ThingsClass t = thingsClassList.get(i);
                c.setCategoryCount(t.getContSize());
                c.setCategoryName(AIAlbumCache.hashMap.get(t.getThingsType()));
                c.setThumbnailUrl(t.getContURL());
                categoryList.add(c);
            }
        }
        return categoryList;
    }

    /**
     * 将CloudPhoto转化成AlbumInfo
     */
    public AlbumInfo coverCloudToAlbum(CloudPhoto cloudPhoto) {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        albumInfo.setTheme(cloudPhoto.getTheme());
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        // getTheme() can be null, so it is checked before comparing; the theme date is copied only
        // when the theme is 1.
        if (cloudPhoto.getTheme() != null && cloudPhoto.getTheme() == 1) {
            albumInfo.setThemeDate(cloudPhoto.getThemeDate());//主题日期
        }
        albumInfo.setPhotoNumberCount(cloudPhoto.getContentNum() + "");
        albumInfo.setPhotoName(cloudPhoto.getPhotoName());//相册名称
        albumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        albumInfo.setNodeCount(cloudPhoto.getContentNum());//相册下照片数量
        return albumInfo;
    }
}
