/*
 * Shows the paged list of received invitations and runs the flow for inviting new family members.
 * Pull-to-refresh resets a shared PageInfo to page 1 and load-more advances it; both ask the
 * presenter for messages, which come back through notifyListView or onResultError. When the first
 * page is empty, the list footer offers two invite buttons. A tap queries current members, then
 * the member limit, and under the limit either requests contacts permission and opens a number
 * picker or asks for an invite link. Picked numbers that are not yet members go to the presenter,
 * and a successful add opens a result screen whose OK result finishes the host activity.
 */
package com.chinamobile.fakit.business.message.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.invite.view.InviteFamilyResultActivity;
import com.chinamobile.fakit.business.message.adapter.InvitationMessageListAdapter;
import com.chinamobile.fakit.business.message.presenter.InvitationFragmentPresenter;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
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
import com.chinamobile.fakit.common.util.sys.JumpToThirdAppUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.flyco.tablayout.SlidingTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请通知
 */
@NBSInstrumented
public class InvitationFragment extends LazyLoadMVPFragment<IInvitationFragmentView, InvitationFragmentPresenter> implements IInvitationFragmentView,View.OnClickListener{

    private IRecyclerView mRecyclerview;

    private InvitationMessageListAdapter adapter;

    /**
     * Paging state shared by refresh, load-more, reload and notifyListView; it is created only in
     * the refresh listener, so those other paths rely on a refresh having run first.
     */
    private PageInfo invitedPageInfo;

    /**
     * Sentinel passed to setItemClick in place of a list position to ask for a full list refresh
     * instead of updating one row.
     */
    public static final int REFRESH_ONLY = -10;
    private CustomAddFriendDialog customAddFriendDialog;
    private LoadingView albumLoadingView;
    /**
     * Cached family cloud, read in initView and again on each invite tap; the member query and
     * adding members use its cloud ID and account.
     */
    private FamilyCloud mFamilyCloud;
    private final String[] CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * Request code that links the contacts permission request to the three annotated result
     * handlers below.
     */
    private static final int PICK_CONTACT_PERMISSION_CODE = 0;
    /**
     * Static, so every instance shares it: 0 selects the contacts path and 1 the share-link path;
     * it is set in onClick and read in queryPhotoMemberCntLimit.
     */
    private static int INVITE_TYPE = 0;
    /**
     * Request codes for the number picker and the invite result screen, both handled in
     * onActivityResult.
     */
    public final static int INVITED_FRAGMENT_PICK_CONTACT = 1001;
    public final static int INVITED_FRAGMENT_SUCCESS = 1002;
    /**
     * Members from the last member query; passed to the number picker and used to drop
     * already-added numbers in addPhoneMember.
     */
    private ArrayList<CloudMember> cloudMemberList;
    private UniversalLoadMoreFooterView mFooterView;
    //加载异常页布局
    private View loadErrorView;

    @Override
    protected InvitationFragmentPresenter initAttachPresenter() {
        return new InvitationFragmentPresenter();
    }

    @Override
    protected IInvitationFragmentView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_fragment_invitation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFamilyCloud = FamilyCloudCache.getFamilyCloud();
        albumLoadingView = new LoadingView(getActivity());
        mRecyclerview = (IRecyclerView) findViewById(R.id.recyclerview);
        mFooterView = (UniversalLoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
        loadErrorView = findViewById(R.id.layout_load_error);
        // The adapter starts empty and is filled by notifyListView.
        adapter = new InvitationMessageListAdapter(
                getActivity(), new ArrayList<InvitationMsg>(),
                new InvitationMessageListAdapter.OnItemClickListener () {
                    @Override
                    public void onItemClick(Object item, int position) {
                        // Accept is always true for an item click, and the row position is sent
                        // along with the message and cloud IDs.
                        InvitationMsg invitationMsg = (InvitationMsg) adapter.getCollection().get(position);
                        mPresenter.dealRequestMsg(position, UserInfoHelper.getCommonAccountInfo(), invitationMsg.getMsgID(), invitationMsg.getCloudID(), true);
                    }
                });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setIAdapter(adapter);

        bindListener();
    }

    @Override
    protected void lazyLoad() {
        // Posted to the view's message queue rather than run at once; the actual list request is
        // issued by the OnRefreshListener set in bindListener.
        mRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerview.setStatus(0);
                mRecyclerview.setRefreshing(true);
            }
        });
    }

    @Override
    public void notifyListView(List<InvitationMsg> invitedList) {
        // Results that arrive while the fragment is not visible to the user are dropped, leaving
        // the refresh indicator as it was.
        if (!getUserVisibleHint()) {
            return;
        }
        mRecyclerview.setRefreshing(false);
        mRecyclerview.removeFootView();

        // Any result that gets past the visibility check clears the badge on the message tab.
        hideRedDos();

        // First page with no items: the adapter is cleared and an empty-state footer with the two
        // invite buttons is shown, with load-more off so page 2 is never requested.
        if (invitedPageInfo.getPageNum() == 1 && (invitedList == null || invitedList.size() == 0)) {
            try {
                adapter.setCollection(new ArrayList<InvitationMsg>());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.fasdk_layout_no_dynamic_message, null);
                LinearLayout wxInvite = (LinearLayout) view.findViewById(R.id.btn_wx_invite);
                LinearLayout contactsnInvite = (LinearLayout) view.findViewById(R.id.btn_contacts_invite);

                ImageView empty_iv = (ImageView) view.findViewById(R.id.empty_iv);
                empty_iv.setImageResource(R.mipmap.fasdk_album_invite_family_page);
                TextView empty_mes = (TextView) view.findViewById(R.id.empty_tips);
                empty_mes.setText(getResources().getString(R.string.fasdk_invited_no_message));

                // Both buttons route to this fragment's onClick, which starts the invite flow.
                wxInvite.setOnClickListener(this);
                contactsnInvite.setOnClickListener(this);

                mRecyclerview.removeFootView();
                mRecyclerview.addFooterView(view);
                mRecyclerview.setLoadMoreEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // A null list on a later page is treated as the end of the data.
        if (invitedList == null) {
            mRecyclerview.setLoadMoreEnabled(false);
            mFooterView.setVisibility(View.GONE);
            return;
        }

        // The adapter gets its own copy, so later changes to the caller's list do not reach it.
        List<InvitationMsg> copyList = new ArrayList<>();
        copyList.addAll(invitedList);
        // Page 1 replaces the rows and later pages append, so a refresh after three loaded pages
        // shows only the new first page.
        if (invitedPageInfo.getPageNum() == 1) {
            adapter.setCollection(copyList);
        } else {
            adapter.appendCollection(copyList);
        }
        // A page shorter than 50 is taken as the last one: 50 items keep load-more on, while 37
        // turn it off and hide the footer.
        if (copyList.size() < 50) {
            mRecyclerview.setLoadMoreEnabled(false);
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCloudMemberSuccess() {
        // Skipped when the fragment is detached; the result screen's OK answer finishes the host
        // activity in onActivityResult.
        if (getActivity()!=null) {
            Intent intent = new Intent(getActivity(), InviteFamilyResultActivity.class);
            startActivityForResult(intent,INVITED_FRAGMENT_SUCCESS);
        }
    }

    @Override
    public void onResultError(String operation) {
        mRecyclerview.setRefreshing(false);
        // Load-more is switched off so no further page requests run while the error layout is
        // shown.
        mRecyclerview.setLoadMoreEnabled(false);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        ToastUtil.showInfo(getActivity(), R.string.fasdk_invitation_list_data_error, Toast.LENGTH_LONG);
        loadErrorView.setVisibility(View.VISIBLE);
        mRecyclerview.setVisibility(View.GONE);
        // The reload listener is set again on every error, replacing the previous one; reload
        // restarts from page 1 with the existing PageInfo.
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                loadErrorView.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
                invitedPageInfo.setPageNum(1);
                mPresenter.queryInvitationMsg("", invitedPageInfo);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 已读request
     */
    @Override
    public void setItemClick(int pos, boolean accept) {
        // The sentinel posts a refresh just as lazyLoad does and touches no row.
        if (pos == REFRESH_ONLY) {
            mRecyclerview.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerview.setStatus(0);
                    mRecyclerview.setRefreshing(true);
                }
            });
            return;
        }

        // An empty list or a position equal to the row count has no row to update, so nothing
        // happens.
        if (adapter.getCollection().size() == 0 || adapter.getCollection().size() == pos) {
            return;
        }
        InvitationMsg msg = (InvitationMsg) adapter.getCollection().get(pos);
        // The message is flagged, removed from the local invitation table, then the whole list is
        // redrawn; it stays in the adapter's collection.
        msg.setAccepted(accept);
        DbManager.getInstance().getInvitationMsgDao().delete(msg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadView(String title) {
        // albumLoadingView is created in initView, so these calls do nothing before that.
        if (albumLoadingView != null) {
            albumLoadingView.showLoading(title);
        }
    }

    @Override
    public void hideLoadView() {
        if (albumLoadingView != null) {
            albumLoadingView.hideLoading();
        }
    }

    @Override
    public void startToDetail(AlbumInfo album) {
        AlbumDetailActivity.start(getActivity(), album);
    }

    private void bindListener() {

        mRecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, since an empty page, a short page or an error
                // may have turned it off, and starts a fresh PageInfo at page 1.
                mRecyclerview.setLoadMoreEnabled(true);
                invitedPageInfo = new PageInfo();
                invitedPageInfo.setPageNum(1);
                mPresenter.queryInvitationMsg("", invitedPageInfo);
            }
        });

        mRecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the shared page number before querying; notifyListView reads the same
                // number to choose between replacing and appending.
                invitedPageInfo.setPageNum(invitedPageInfo.getPageNum() + 1);
                mPresenter.queryInvitationMsg("", invitedPageInfo);
            }
        });
    }

    /**
     * Public way to trigger a refresh; ignored until initView has set the list view, and while the
     * fragment is not visible.
     */
    public void load() {
        if (getUserVisibleHint() && mRecyclerview != null) {
            lazyLoad();
        }
    }

    private void hideRedDos() {
        try {
            // Hides the badge at tab index 1 in the host activity's tab layout; any failure, such
            // as no host or no such view, is printed and ignored.
            SlidingTabLayout tabLayout = (SlidingTabLayout) getActivity().findViewById(R.id.tag_layout);
            tabLayout.hideMsg(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The family cloud is read again on each tap so the member query uses the current one.
        mFamilyCloud = FamilyCloudCache.getFamilyCloud();
        if (id == R.id.btn_wx_invite) {
            // Records the chosen path for queryPhotoMemberCntLimit and stores the invite target in
            // preferences before querying members.
            INVITE_TYPE = 1;
            SharedPreferenceFamilyUtil.putString("fasdk_invite_target", "inviteWX");
            queryCloudMember();
        } else if (id == R.id.btn_contacts_invite) {
            INVITE_TYPE = 0;
            SharedPreferenceFamilyUtil.putString("fasdk_invite_target", "invitepContacts");
            queryCloudMember();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void requestPermissions(int requestCode) {
        // Only the contacts code is handled; the outcome reaches the method annotated with the
        // same code.
        if (requestCode == PICK_CONTACT_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, getActivity(), CONTACTS_PERMISSIONS);
            MPermission.with(InvitationFragment.this)
                    .setRequestCode(PICK_CONTACT_PERMISSION_CODE)
                    .permissions(CONTACTS_PERMISSIONS)
                    .request();
        }
    }

    private void startPickContact() {
        // No contacts found ends the flow with a toast; one device brand gets a literal message
        // instead of the string resource.
        if (ConstactUtil.getSystemContactInfos(getActivity()).size() <= 0) {
            if ("vivo".equals(Build.BRAND)) {
                ToastUtil.showInfo(getActivity(), "没有联系人或没有打开通讯录权限", Toast.LENGTH_LONG);
            } else {
                ToastUtil.showInfo(getActivity(), getResources().getString(R.string.fasdk_no_contact), Toast.LENGTH_LONG);
            }
            return;
        }
        Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
        //已经是成员的不可选
        intent.putExtra("album_photo_member", cloudMemberList);
        startActivityForResult(intent, INVITED_FRAGMENT_PICK_CONTACT);
    }

    @OnMPermissionGranted(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
        startPickContact();
    }

    /**
     * A plain denial does nothing; only never-ask-again shows a toast.
     */
    @OnMPermissionDenied(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
    }

    @OnMPermissionNeverAskAgain(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_pick_contact), Toast.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act: picked numbers are added, and an OK from the invite result screen
        // closes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INVITED_FRAGMENT_PICK_CONTACT) {
                addPhoneMember(data);
            }else if(requestCode == INVITED_FRAGMENT_SUCCESS){
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        }
    }

    private void addPhoneMember(Intent data) {
        // Numbers of existing members are removed from the picked list before adding; picking A
        // and B when A is already a member adds only B.
        List<String> phoneNumList = (List<String>) data.getSerializableExtra("contacts_list");
        if (cloudMemberList != null) {
            for (CloudMember cloudMember : cloudMemberList) {
                String phone = cloudMember.getCommonAccountInfo().getAccount();
                if (phoneNumList.contains(phone)) {
                    phoneNumList.remove(phone);
                }
            }
        }
        // Nothing is sent when no numbers came back or every picked number was already a member.
        if (phoneNumList != null && phoneNumList.size() > 0) {
            mPresenter.addCloudMember(phoneNumList, mFamilyCloud.getCloudID());
        }
    }

    @Override
    public void addPhotoMemberWithWechatSuccess(String grpShareId, String invitationCode) {
        // Both values are required; the first is used as the link base and the second is appended
        // to it as the invitationCode query parameter.
        if (StringUtil.isEmpty(grpShareId) || StringUtil.isEmpty(invitationCode)) {
            ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_invitation_list_data_error), Toast.LENGTH_LONG);
            return;
        }
        // For example, base x and code c give x?invitationCode=c.
        Uri uri = Uri.parse(grpShareId).buildUpon()
                .appendQueryParameter("invitationCode", invitationCode)
                .build();
        String familyname = FamilyCloudCache.getFamilyCloud().getCloudName();
        // Falls back to a default title when the family has no name.
        if (StringUtil.isEmpty(familyname)) {
            familyname = getResources().getString(R.string.fasdk_center_title_name);
        }
        // The dialog shows a shortened link, the first value followed by /..., while every button
        // copies the full message with the complete link.
        final String msgShow = String.format(getString(R.string.fasdk_tips_invite_msg), familyname, grpShareId + "/...");
        final String msg = String.format(getString(R.string.fasdk_tips_invite_msg), familyname, uri.toString());
        // All three listeners copy the full message and close the dialog through the stored field;
        // the first two also show a tip and call getWechatApi or getQQApi, and the third only
        // confirms the copy.
        customAddFriendDialog = DialogUtil.showCustomAddFriendDialog(getActivity(), msgShow, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyUrlToClipboard(msg);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_tips, Toast.LENGTH_SHORT);
                JumpToThirdAppUtil.getWechatApi(getActivity());
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyUrlToClipboard(msg);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_tips, Toast.LENGTH_SHORT);
                JumpToThirdAppUtil.getQQApi(getActivity());
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyUrlToClipboard(msg);
                ToastUtil.showInfo(getActivity(), R.string.fasdk_tips_invite_url_success, Toast.LENGTH_SHORT);
                customAddFriendDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void copyUrlToClipboard(String url) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, nothing is copied.
        if (cmb != null) {
            // 将文本内容放到系统剪贴板里。
            cmb.setPrimaryClip(ClipData.newPlainText(null, url));
        }
    }

    @Override
    public void addPhotoMemberWithWechatFailed() {
        ToastUtil.showInfo(getActivity(), getActivity().getResources().getString(R.string.fasdk_invitation_list_data_error), Toast.LENGTH_LONG);
    }

    private void toWXShare() {
        // An invite link is requested only when the cached family cloud has an ID.
        String cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        if (cloudID != null) {
            mPresenter.getInviteLink(cloudID);
        }
    }


    private void queryCloudMember() {
        // Without a family cloud, the flow stops with a failure toast.
        if (mFamilyCloud != null) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(1);
            // Fetches page 1 with up to 100 members; the result arrives in
            // queryCloudMemberSuccess.
            pageInfo.setPageSize(100);
            mPresenter.queryCloudMember(mFamilyCloud.getCloudID(), mFamilyCloud.getCommonAccountInfo(), 0, pageInfo);
        } else {
            ToastUtil.showInfo(getActivity(), getString(R.string.fasdk_invite_failed_tips), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
        //记录家成员数量
        cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
        // The stored list is compared with the limit once queryPhotoMemberCntLimit is called back;
        // with no family cloud, the flow stops here.
        if (mFamilyCloud != null) {
            mPresenter.queryPhotoMemberCntLimit(mFamilyCloud.getCommonAccountInfo());
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(int limitNum) {
        // Continues only below the limit: 3 members with a limit of 5 proceed, while 5 of 5 do
        // not; a missing member list also takes the limit branch.
        if (cloudMemberList != null && cloudMemberList.size() < limitNum) {
            // Type 0 asks for contacts permission first; any other value requests an invite link.
            if (INVITE_TYPE == 0) {
                requestPermissions(PICK_CONTACT_PERMISSION_CODE);
            } else {
                toWXShare();
            }
        } else {
            // At or over the limit, the owner of the current family cloud gets a benefit query
            // through VipOperation, and anyone else gets a toast.
            if(FamilyCloudCache.isMyOwnFamilyCloud()){
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(getContext());
            }else{
                ToastUtil.showInfo(getContext(), "超过家庭人数上限，请减少后再尝试。", Toast.LENGTH_LONG);
            }
        }
    }
}
