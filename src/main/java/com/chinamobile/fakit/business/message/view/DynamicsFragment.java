/*
 * Shows a paged list of family-cloud activity entries and offers invitation flows when the first
 * page comes back empty. Pull-to-refresh, reload and load-more all go through
 * queryDynamicInfoList, which stores the requested page in mPageInfo before asking the presenter.
 * queryDynamicInfoSuccess reads that same mPageInfo back to decide how to fill the adapter and
 * whether more pages remain. Tapping an entry opens album detail, or for picture entries first
 * fetches a watch URL and then opens the picture viewer. The invite buttons run a chain: member
 * query, then member-limit query, then either the contacts permission and picker or a share link
 * shown in a dialog.
 */
package com.chinamobile.fakit.business.message.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.invite.view.InviteFamilyResultActivity;
import com.chinamobile.fakit.business.message.adapter.DynamicListAdapter;
import com.chinamobile.fakit.business.message.presenter.DynamicFragmentPresenter;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CustomAddFriendDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.sys.ConstactUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.JumpToThirdAppUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own view and click listener. The presenter reports back through
 * IDynamicFragmentView, and the adapter's row clicks and the empty-state invite buttons all arrive
 * in onClick.
 */
@Deprecated
@NBSInstrumented
public class DynamicsFragment extends LazyLoadMVPFragment<IDynamicFragmentView, DynamicFragmentPresenter> implements IDynamicFragmentView, View.OnClickListener {
    /**
     * Extra key under which the contact picker returns the chosen accounts as a serializable list,
     * read in addPhoneMember.
     */
    public static final String CONTACTS_LIST = "contacts_list";
    /**
     * Extra key used to hand the current member list to InvitePhoneNumActivity, so the picker
     * knows who is already a member.
     */
    public static final String ALBUM_PHOTO_MEMBER = "album_photo_member";
    /**
     * Request code for the contact picker; onActivityResult routes a RESULT_OK under this code to
     * addPhoneMember.
     */
    public static final int DYNAMICS_FRAGMENT_PICK_CONTACT = 1000;
    /**
     * Request code for InviteFamilyResultActivity; a RESULT_OK under this code finishes the host
     * activity.
     */
    private static final int INVITED_FRAGMENT_SUCCESS = 1003;// 邀请成功
    private IRecyclerView dynamicList;
    private FamilyCloud mFamilyCloud;
    /**
     * Members from the last queryCloudMemberSuccess. While it is still null,
     * queryPhotoMemberCntLimit takes the over-limit branch.
     */
    private ArrayList<CloudMember> cloudMemberList;
    /**
     * Page of the most recent list request. Every query replaces it, and the response handler
     * reads it back to compute the loaded count and the page-1 flag.
     */
    private PageInfo mPageInfo;
    private DynamicListAdapter mDynamicListAdapter;
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    private View mLoadError;
    /**
     * Entry last tapped. getFileWatchUrlSuc takes the catalog and cloud IDs for the viewer from
     * it, not from the response.
     */
    private DynamicInfo mDynamicInfo;
    private final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    private static final int PICK_CONTACT_PERMISSION_CODE = 0;
    private CustomAddFriendDialog customAddFriendDialog;
    /**
     * 0 means pick contacts and 1 means share a link. It is set in onClick before the member query
     * and read later in queryPhotoMemberCntLimit. Being static, its value is shared by every
     * instance of this fragment.
     */
    private static int INVITE_TYPE;//是去微信邀请，还是邀请通讯录好友的类型
    private LoadingView albumLoadingView;

    @Override
    protected DynamicFragmentPresenter initAttachPresenter() {
        return new DynamicFragmentPresenter();
    }

    @Override
    protected IDynamicFragmentView initAttachView() {
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_fragment_dynamics;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Caches the family cloud for addPhoneMember; queryCloudMember reads it from the cache
        // again before each invite.
        mFamilyCloud = FamilyCloudCache.getFamilyCloud();
        dynamicList = (IRecyclerView) findViewById(R.id.dynamic_list);
        mLoadError = (View) findViewById(R.id.layout_load_error);
        albumLoadingView = new LoadingView(getActivity());
        bindingListener();
        dynamicList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) dynamicList.getLoadMoreFooterView();
        mDynamicListAdapter = new DynamicListAdapter();
        dynamicList.setIAdapter(mDynamicListAdapter);
        // The adapter forwards row clicks here, and onClick recognises them by the ll_dynamic_list
        // id and the DynamicInfo stored as the view tag.
        mDynamicListAdapter.setDynamicInfoListListenter(this);

    }

    private void bindingListener() {
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reload swaps the error layout back for the list and restarts from page 1 with 20
                // items per page.
                mLoadError.setVisibility(View.GONE);
                dynamicList.setVisibility(View.VISIBLE);
                queryDynamicInfoList(1, 20);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dynamicList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryDynamicInfoList(1, 20);
            }
        });

        dynamicList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A next page is requested only when the footer allows it. The page number is one
                // past the last requested page, so after page 2 this asks for page 3.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setVisibility(View.VISIBLE);
                    mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                    queryDynamicInfoList(mPageInfo.getPageNum() + 1, 20);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Posted to the list's queue so the status and refreshing changes run on the UI thread
        // after the current pass, not during view setup.
        dynamicList.post(new Runnable() {
            @Override
            public void run() {
                dynamicList.setStatus(0);
                dynamicList.setRefreshing(true);
            }
        });

    }


    /**
     * Triggers a load only once the view exists (dynamicList is non-null) and the fragment is
     * visible to the user; otherwise it does nothing.
     */
    public void load() {
        if (getUserVisibleHint() && dynamicList != null) {
            lazyLoad();
        }
    }

    private void queryDynamicInfoList(int pageNum, int pageSize) {
        // A fresh PageInfo is built for each request, so an earlier request's page number is not
        // kept.
        mPageInfo = new PageInfo();
        mPageInfo.setPageNum(pageNum);
        mPageInfo.setPageSize(pageSize);
        mPresenter.queryDynamicInfoList(mPageInfo);
    }


    @Override
    public void queryDynamicInfoSuccess(QueryDynamicInfoListRsp queryDynamicInfoListRsp) {
        // Responses that arrive while the fragment is not visible are dropped, leaving the list
        // and its refresh indicator untouched.
        if (!getUserVisibleHint()) {
            return;
        }
        mLoadError.setVisibility(View.GONE);
        dynamicList.setVisibility(View.VISIBLE);
        dynamicList.setRefreshing(false);
        //过滤掉 catalogType 为 2、3 的动态
        List<DynamicInfo> filterList = new ArrayList<>();
        // Keeps entries whose catalog type is null or is anything other than 2 or 3. For types [1,
        // 2, null, 3], only the 1 and null entries remain.
        if (queryDynamicInfoListRsp.getDynamicInfoList() != null && queryDynamicInfoListRsp.getDynamicInfoList().size() > 0) {
            for (DynamicInfo dynamicInfo : queryDynamicInfoListRsp.getDynamicInfoList()) {
                Integer cataLogType = dynamicInfo.getCatalogType();
                if (cataLogType == null) {
                    filterList.add(dynamicInfo);
                } else if ((cataLogType.intValue() != 2) && (cataLogType.intValue() != 3)) {
                    filterList.add(dynamicInfo);
                }
            }
        }
        // The second argument is true only for page 1, which tells the adapter whether this result
        // starts the list or follows an earlier page.
        mDynamicListAdapter.setDynamicInfoList(filterList, mPageInfo.getPageNum() == 1);
        // Counts full earlier pages plus this page's kept entries. Page 3 of size 20 with 15 kept
        // gives 2 * 20 + 15 = 55.
        int loadedCount = (mPageInfo.getPageNum() - 1) * mPageInfo.getPageSize() + filterList.size();
        // True when the server total exceeds the loaded count, e.g. a total of 60 against 55. The
        // footer then stays visible with status GONE so another load-more can start; otherwise it
        // is set to THE_END and hidden.
        boolean isEnd = queryDynamicInfoListRsp.getTotalCount() > loadedCount;
        if (isEnd) {
            mLoadMoreFooterView.setVisibility(View.VISIBLE);
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            mLoadMoreFooterView.setVisibility(View.GONE);
        }


        // The empty-state footer with the two invite buttons appears only when page 1 has no kept
        // entries. Any existing footer is removed before the new one is added.
        if ((filterList.size() == 0) && (mPageInfo.getPageNum() == 1)) {//只有第一页，且没有动态时，才展示这个界面
            View footView = LayoutInflater.from(getActivity()).inflate(R.layout.fasdk_layout_no_dynamic_message, null);
            LinearLayout wxInviteLayout = footView.findViewById(R.id.btn_wx_invite);
            LinearLayout contactInviteLayout = footView.findViewById(R.id.btn_contacts_invite);
            wxInviteLayout.setOnClickListener(this);
            contactInviteLayout.setOnClickListener(this);
            dynamicList.removeFootView();
            dynamicList.addFooterView(footView);
            dynamicList.setBackgroundResource(R.color.fasdk_white);
        } else {
            dynamicList.removeFootView();
            dynamicList.setBackgroundResource(R.color.fasdk_white);
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(int cntLimit) {
        // Inviting goes ahead only when the known member count is below the limit; for example, 9
        // members with a limit of 10 proceeds. At or over the limit, the owner of this family
        // cloud gets a benefit query and other users get a toast.
        if (cloudMemberList != null && cloudMemberList.size() < cntLimit) {
            if (INVITE_TYPE == 0) {
                requestPermissions(PICK_CONTACT_PERMISSION_CODE);
            } else {
                toWXShare();
            }
        } else {
            if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                new VipOperation("R003").queryAvailableBenefit(getContext());
            } else {
                ToastUtil.showInfo(getContext(), "超过家庭人数上限，请减少后再尝试。",1);
            }
        }
    }


    /**
     * Only the contacts request code starts a permission request; any other code does nothing.
     */
    private void requestPermissions(int permissionCode) {
        if (permissionCode == PICK_CONTACT_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, getActivity(), CONTACTS_PERMISSIONS);
            MPermission.with(this).setRequestCode(permissionCode).permissions(CONTACTS_PERMISSIONS).request();
        }

    }

    /**
     * 请求获取联系人权限成功, 开始读取联系人
     */
    @OnMPermissionGranted(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
        // Runs through MPermission's annotation dispatch when the contacts permission is granted
        // for PICK_CONTACT_PERMISSION_CODE.
        startPickContact();
    }

    /**
     * 拒绝权限请求
     */
    @OnMPermissionDenied(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {

    }

    /**
     * 被永久拒绝后, 提示用户到设置开启权限
     */
    @OnMPermissionNeverAskAgain(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        // Shown when the user has permanently refused the contacts permission, so the system
        // prompt can no longer be used.
        ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_pick_contact),1);
    }

    private void startPickContact() {
        // With an empty address book the picker is not opened, and a toast explains why.
        if (ConstactUtil.getSystemContactInfos(getActivity()).size() <= 0) {//通讯录没有联系人
            ToastUtil.showInfo(getActivity(), getResources().getString(R.string.fasdk_no_contact),1);
            return;
        }
        Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
        // Hands the current members to the picker so it knows who has already joined.
        intent.putExtra(ALBUM_PHOTO_MEMBER, cloudMemberList);
        startActivityForResult(intent, DYNAMICS_FRAGMENT_PICK_CONTACT);
    }

    @Override
    public void showNotNetView() {
        // Stops the refresh indicator, hides the list and shows the error layout whose reload
        // button restarts from page 1.
        dynamicList.setRefreshing(false, false);
        dynamicList.setVisibility(View.GONE);
        mLoadError.setVisibility(View.VISIBLE);
        ToastUtil.showInfo(getActivity(), R.string.fasdk_invitation_list_data_error,1);
    }

    @Override
    public void queryDynamicInfoFail(String errorCode) {
        // Every error code gets the same no-network handling.
        showNotNetView();

    }

    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp getFileWatchURLRsp) {
        // Replaces the album detail cache with the single returned item, so the viewer opens at
        // position 0 on that picture.
        AlbumDetailCache.getInstance().clearSelectContentList();
        CloudContent cloudContent = getFileWatchURLRsp.getCloudContent();
        ArrayList<ContentInfo> contentList = new ArrayList<>();
        contentList.add(transfer(cloudContent));
        AlbumDetailCache.getInstance().clearAlbumDetailList();
        AlbumDetailCache.getInstance().setAlbumDetailList(contentList);

        AlbumInfo albumInfo = new AlbumInfo();
        // The album IDs come from the tapped entry kept in mDynamicInfo, not from the response.
        albumInfo.setPhotoID(mDynamicInfo.getCatalogID());
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        // Fixed account values are attached as the album's account info before the viewer is
        // opened.
        commonAccountInfo.setAccount("1185");
        commonAccountInfo.setAccountType("1");
        albumInfo.setCommonAccountInfo(commonAccountInfo);
        albumInfo.setCloudID(mDynamicInfo.getCloudID());

        Intent intent = new Intent(getActivity(), CheckPictureActivity.class);
        intent.putExtra("photo_album", albumInfo);
        intent.putExtra("photo_position", 0);
        startActivity(intent);
    }


    @Override
    public void getFileWatchUrlFailed(String resultCode) {
        // Four known result codes each get their own message resource; any other code, including
        // null, falls through to the generic load error.
        if ("1809011501".equals(resultCode)) {
            ToastUtil.showInfo(getActivity(), R.string.fasdk_not_cloud_member);
        } else if ("1809111402".equals(resultCode)) {
            ToastUtil.showInfo(getActivity(), R.string.fasdk_photo_had_del);
        } else if ("1809012303".equals(resultCode)) {
            ToastUtil.showInfo(getActivity(), R.string.fasdk_family_had_delete);
        } else if ("1809111400".equals(resultCode)) {
            ToastUtil.showInfo(getActivity(), R.string.fasdk_album_had_del);
        } else {
            ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_load_error);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. After a successful invite, the host activity
        // is closed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DYNAMICS_FRAGMENT_PICK_CONTACT) {
                addPhoneMember(data);
            } else if (requestCode == INVITED_FRAGMENT_SUCCESS) {
                // 邀请成功
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 添加联系人
     */
    private void addPhoneMember(Intent data) {
        // Picked accounts that already belong to a member are removed first. If a and b are picked
        // and a is already a member, only b is sent.
        List<String> accounts = (List<String>) data.getSerializableExtra(CONTACTS_LIST);
        //成员列表
        if (cloudMemberList != null) {
            String userName;
            for (CloudMember member : cloudMemberList) {
                userName = member.getCommonAccountInfo().getAccount();
                if (accounts.contains(userName)) {
                    accounts.remove(userName);
                }
            }
        }
        // No request is made when nothing new is left after removing existing members.
        if (accounts != null && accounts.size() > 0) {
            mPresenter.addCloudMember(accounts, mFamilyCloud.getCloudID());
        }
    }

    @Override
    public void showLoadView(String msg) {
        if (albumLoadingView != null) {
            albumLoadingView.showLoading(msg);
        }
    }

    @Override
    public void hideLoadView() {
        albumLoadingView.hideLoading();
    }


    /**
     * Copies the cloud content fields into the ContentInfo shape the album cache holds. The size
     * string is parsed with Long.parseLong, which throws NumberFormatException if it is not
     * numeric.
     */
    private ContentInfo transfer(CloudContent content) {
        ContentInfo vo = new ContentInfo();
        vo.setContentID(content.getContentID());
        vo.setContentName(content.getContentName());
        vo.setContentType(content.getContentType());
        vo.setContentSuffix(content.getContentSuffix());
        vo.setContentSize(Long.parseLong(content.getContentSize()));
        vo.setCreateTime(content.getCreateTime());
        vo.setUpdateTime(content.getLastUpdateTime());
        // The upload time is filled from the last update time, because CloudContent's upload time
        // is not read here.
        vo.setUploadTime(content.getLastUpdateTime());
        vo.setThumbnailURL(content.getThumbnailURL());
        vo.setBigthumbnailURL(content.getBigthumbnailURL());
        vo.setParentCatalogId(content.getParentCatalogID());
        vo.setPresentLURL(content.getPresentLURL());
        vo.setPresentHURL(content.getPresentHURL());
        vo.setPresentURL(content.getPresentURL());
        vo.setSign(content.getModifier());
        vo.setContentDesc(content.getContentDesc());
        vo.setModifier(content.getModifier());
        return vo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        // Entry taps are ignored during a fast double click, so only one navigation or watch-URL
        // request starts.
        if (viewId == R.id.ll_dynamic_list) {
            //防止快速点击
            if (!DoubleClickUtils.isFastDoubleClick()) {
                mDynamicInfo = (DynamicInfo) view.getTag();
                gotoJump(mDynamicInfo);
            }
        } else if (viewId == R.id.btn_wx_invite) {
            // Records the invite type and the preferred target before the member query. The flow
            // continues in queryCloudMemberSuccess and then queryPhotoMemberCntLimit.
            INVITE_TYPE = 1;
            SharedPreferenceFamilyUtil.putString("fasdk_invite_target", "inviteWX");
            queryCloudMember();
        } else if (viewId == R.id.btn_contacts_invite) {
            INVITE_TYPE = 0;
            SharedPreferenceFamilyUtil.putString("fasdk_invite_target", "invitepContacts");
            queryCloudMember();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void queryCloudMember() {
        // Reads the family cloud from the cache again and asks for the first 100 members. Without
        // a cached cloud, the user sees an invite-failed toast.
        mFamilyCloud = FamilyCloudCache.getFamilyCloud();
        if (mFamilyCloud != null) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(1);
            pageInfo.setPageSize(100);
            mPresenter.queryCloudMember(mFamilyCloud.getCloudID(), mFamilyCloud.getCommonAccountInfo(), 0, pageInfo);
        } else {
            ToastUtil.showInfo(getActivity(),getString(R.string.fasdk_invite_failed_tips),1);
        }
    }

    private void gotoJump(DynamicInfo dynamicInfo) {
        // Entries with no catalog type are ignored, and only catalog type 1 navigates at all.
        if (dynamicInfo == null || dynamicInfo.getCatalogType() == null) {
            return;
        }
        if (dynamicInfo.getCatalogType().intValue() == 1) {
            //获取动态类型
            int dynamicType = dynamicInfo.getDynamicType();
            // Dynamic types 1 and 2 open album detail, and types 4 and 5 open a single picture;
            // any other type does nothing.
            if (dynamicType == 1
                    || dynamicType == 2) {//打开相册详情
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setCloudID(dynamicInfo.getCloudID());
                albumInfo.setPhotoID(dynamicInfo.getCatalogID());
                albumInfo.setCommonAccountInfo(dynamicInfo.getCommonAccountInfo());
                albumInfo.setPhotoName("");
                AlbumDetailActivity.start(getContext(), albumInfo);
            } else if (dynamicType == 4
                    || dynamicType == 5) {//查看图片
                gotoCheckPicture(dynamicInfo);
            }
        }

    }

    private void gotoCheckPicture(DynamicInfo dynamicInfo) {
        // The album path is Address.ALBUM_PATH followed by the catalog ID. The first element of
        // the entry's content list is used as the content ID for the watch-URL request.
        String albumPath = Address.ALBUM_PATH + dynamicInfo.getCatalogID();
        String ID = (String) dynamicInfo.getDynamicCont().get(0);
        mPresenter.getFileWatchURL(ID, albumPath, dynamicInfo.getCloudID());

    }


    private void toWXShare() {
        // Asks for an invite link only when the cached cloud has an ID; the result arrives in
        // addPhotoMemberWithWechatSuccess or addPhotoMemberWithWechatFailed.
        String mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        if (mFamilyCloudId != null) {
            mPresenter.getInviteLink(mFamilyCloudId);
        }
    }

    @Override
    public void addPhotoMemberWithWechatFailed() {
        ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_invitation_list_data_error),1);
    }

    @Override
    public void addPhotoMemberWithWechatSuccess(String shareUrl, String invitationCode) {
        // Both the link and the invitation code are needed; if either is empty, the user gets an
        // error toast and no dialog.
        if (StringUtil.isEmpty(shareUrl) || StringUtil.isEmpty(invitationCode)) {
            ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_invitation_list_data_error),1);
            return;
        }
        Uri uri = Uri.parse(shareUrl);
        // Appends the invitation code as a query parameter, giving the full link that is copied.
        final Uri noParamUrl = uri.buildUpon().appendQueryParameter("invitationCode", invitationCode).build();
        String familyName = FamilyCloudCache.getFamilyCloud().getCloudName();
        if (StringUtil.isEmpty(familyName)) {
            familyName = getResources().getString(R.string.fasdk_center_title_name);
        }
        // The dialog shows the message with the bare share URL followed by "/...", while url holds
        // the full message that each button copies.
        final String cutUrl = String.format(getString(R.string.fasdk_tips_invite_msg), familyName, (shareUrl + "/..."));
        final String url = String.format(getString(R.string.fasdk_tips_invite_msg), familyName, noParamUrl.toString());
        // Each of the three buttons copies the full message and then closes the dialog. The first
        // two also open another app through JumpToThirdAppUtil, while the third only confirms the
        // copy.
        customAddFriendDialog = DialogUtil.showCustomAddFriendDialog(getActivity(), cutUrl, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                copyUrlToClipboard(url);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_tips,0);
                JumpToThirdAppUtil.getWechatApi(getActivity());
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                copyUrlToClipboard(url);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_tips,0);
                JumpToThirdAppUtil.getQQApi(getActivity());
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                copyUrlToClipboard(url);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_url_success,0);
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void addCloudMemberSuccess() {
        // When this activity returns RESULT_OK under INVITED_FRAGMENT_SUCCESS, onActivityResult
        // closes the host activity.
        startActivityForResult(new Intent(getActivity(), InviteFamilyResultActivity.class), INVITED_FRAGMENT_SUCCESS);
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
        // Stores the members before the limit query so queryPhotoMemberCntLimit can compare their
        // count. If no family cloud is set, the invite flow stops here.
        cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
        if (mFamilyCloud != null) {
            CommonAccountInfo commonAccountInfo = mFamilyCloud.getCommonAccountInfo();
            mPresenter.queryPhotoMemberCntLimit(commonAccountInfo);
        }
    }

    /**
     * 将链接复制到剪贴板
     */
    private void copyUrlToClipboard(String url) {
        // If the clipboard service is unavailable, nothing is copied; otherwise the text is set as
        // the primary clip with no label.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData clipdata = ClipData.newPlainText(null, url);
            cmb.setPrimaryClip(clipdata);
        }
    }
}
