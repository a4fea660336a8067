/*
 * Runs the family-management page inside a host activity: it shows the current family cloud's
 * name, the user's nickname in it, the TV-hidden flag and a five-column member grid, and sends
 * each user action to FamilyCloudDetailPresenter. The presenter answers through the
 * IFamilyCloudDetailView callbacks implemented here, which update the views, FamilyCloudCache and
 * app broadcasts. Most handlers share the familyCloud, isCreater and mMemberList fields; initView
 * sets them first, and updateData resets them when a "fasdk_change_family_cloud" broadcast
 * arrives. EventBus events whose position is 2 drive the back key, the more menu, upload and
 * search, and the upload panel checks runtime permissions through MPermission before the presenter
 * starts a camera or upload flow.
 */
package com.chinamobile.fakit.business.family.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DeleteCloudMemberActivity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.manage.adapter.FamilyCloudDetailMemberAdapter;
import com.chinamobile.fakit.business.manage.presenter.FamilyCloudDetailPresenter;
import com.chinamobile.fakit.business.manage.view.FamilyMemberManageActivity;
import com.chinamobile.fakit.business.manage.view.IFamilyCloudDetailView;
import com.chinamobile.fakit.business.manage.view.ModifyPhotoNameActivity;
import com.chinamobile.fakit.business.manage.view.SwitchFamilyCloudActivity;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FamilyManagerMoreDialog;
import com.chinamobile.fakit.common.custom.MyRecyclerView;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.UpdateFamilyNetMemberDialog;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.SpaceItemDecoration;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTitleClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTransferListEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Created by ARouter path lookup. The class is both the view returned from initAttachView and the
 * receiver of every presenter callback.
 */
@Route(path = "/smallfragment/FamilyManagerFragment")
public class FamilyManagerFragment extends LazyLoadMVPFragment<IFamilyCloudDetailView,FamilyCloudDetailPresenter> implements IFamilyCloudDetailView {
    private static final String TAG = "FamilyCloudDetailActivity";
    /**
     * Boolean extra keys that setModifyResult writes together with the cloud and the member count.
     */
    public static final String IS_INVITATED_MEMBER = "is_invitated_member";
    public static final String IS_DELETE_FAMILY_CLOUD = "is_delete_family_cloud";
    /**
     * Request codes that onActivityResult matches to route a rename result either to the
     * cloud-name path or to the nickname path.
     */
    private static final int MODIFY_PHOTO_NAME_CODE = 201;
    private static final int MODIFY_PHOTO_NICKNAME_CODE = 202;
    /**
     * The member-management screen is launched with this code, and a RESULT_OK reply reloads the
     * member grid.
     */
    private static final int REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY = 1110;
    public static final String FAMILY_CLOUD_MEMBER_COUNT = "family_cloud_member_count";
    public static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Request code used when the storage "never ask again" dialogs open the system settings page.
     */
    public static final int UPLOAD_PERMISSION_CODE = 66;
    public static final int PICK_PICTURE_PERMISSION_CODE = 4097;
    public static final int TAKE_PHOTHO_PERMISSION_CODE = 4098;
    public static final int PICK_VIDEO_PERMISSION_CODE = 4099;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 4100;
    /**
     * Request code 256, used when the picker for importing from the cloud library is started
     * through the host activity.
     */
    public static final int IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE = 0x100;
    private TextView tvFamilyName;
    private TextView tvMemberCount;
    private ToggleButton mTvShowToggle;
    private TextView tvSwitch;
    private ImageView mFamilyNameNextIv;
    private TextView tvFamilyCloudName;
    private ImageView mIvNickNext;
    private TextView tvNickName;
    private TextView deleteFamily;
    private MyRecyclerView memberListRlv;
    private FamilyCloudDetailMemberAdapter mMemberAdapter;
    /**
     * Replaced as a whole on each successful member query, so it stays null until the first
     * response. It is passed to the member-management, delete-member and invite screens.
     */
    private ArrayList<CloudMember> mMemberList;

    private AddPanel mAddPanel;
    /**
     * The cloud this page shows. Nearly every handler reads it; initView and updateData load it
     * from FamilyCloudCache, and rename success writes the new name into it.
     */
    FamilyCloud familyCloud;
    private TextView mTvNickNameTips;
    /**
     * Registered on the host context in registerBroadcast and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private SwitchFamilyCloudReceiver mSwitchFamilyCloudReceiver;
    /**
     * The host activity. Several paths cast it to Activity to start screens for a result, so those
     * results go to the activity and not to this fragment.
     */
    private Context mContext;
    /**
     * Made non-cancelable in initView, so the user can't dismiss it while a request is running.
     */
    private LoadingView loadingView;

    // Whether the current user created this family cloud
    boolean isCreater;
    // Whether this is the user's only family cloud
    private boolean mIsLastFamilyCloud;
    /**
     * Holds the name returned from the rename screen until modifyFamilyCloudSuccess applies it to
     * the labels, the model and the cache.
     */
    private String familyName;
    /**
     * Holds the nickname returned from the rename screen until modifyFamilyCloudNickNameSuccess
     * shows it and copies it into the user's own member entry.
     */
    private String nickName;
    /**
     * Created lazily by showMoreDialog on first use and reused afterwards.
     */
    private FamilyManagerMoreDialog mFamilyManagerMoreDialog;
    /**
     * Set to 1 when the photo option is picked and to 2 for video, just before the presenter's
     * upload call. Because the field is static, all instances share the last value.
     */
    public static int MEDIA_TYPE = 1;
    /**
     * Kept in a field so the dialog's own dismiss and confirm listeners can reach it and close it.
     */
    CustomEditTextDialog mEditTextDialog;
    /**
     * Permissions needed to take a photo or video for upload.
     */
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Permissions needed to pick local pictures or videos for upload.
     */
    private final String[] UPLOAD_PICTURE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_manager_layout;
    }

    /**
     * Order matters here. It registers with EventBus, reads the cache, binds views and listeners,
     * then computes isCreater and applies the creator-dependent visibility. Only after that does
     * it load members and register the switch receiver.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = getActivity();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        familyCloud = FamilyCloudCache.getFamilyCloud();
        // True when the cached list holds exactly one cloud. For example, a list size of 1 gives
        // true and 2 gives false. The delete dialog uses it to choose its wording.
        mIsLastFamilyCloud = FamilyCloudCache.getFamilyCloudList().size() == 1;
        loadingView = new LoadingView(mContext);
        loadingView.setCancelable(false);
        tvFamilyName = (TextView) findViewById(R.id.tv_family_name);
        tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        tvFamilyCloudName = (TextView) findViewById(R.id.family_cloud_name_tv);
        mFamilyNameNextIv = (ImageView) findViewById(R.id.iv_next);
        tvNickName = (TextView) findViewById(R.id.family_nick_name_tv);
        mIvNickNext = (ImageView) findViewById(R.id.iv_next_nick);
        mTvShowToggle = (ToggleButton)findViewById(R.id.tv_show_toggle);
        mAddPanel = (AddPanel) findViewById(R.id.addpanel);
        mTvNickNameTips = (TextView) findViewById(R.id.tv_nickname_tips);
        // For cloud type 4, isHJQVip shows a toast and the edit is blocked; otherwise the nickname
        // screen opens.
        tvNickName.setOnClickListener(v -> {
            if (isHJQVip()) return;
            toModifyFamilyCloudNickName();
        });
        // The arrow forwards to the label by performClick, so both go through the same guard.
        mIvNickNext.setOnClickListener(v -> {
            tvNickName.performClick();
        });
        // Needs a network connection. It logs the click point and then asks the presenter for the
        // content list.
        tvSwitch.setOnClickListener(v -> {
            if (!NetworkUtil.isNetWorkConnected(mContext)) {
                ToastUtil.showInfo(mContext, getString(R.string.fasdk_net_error));
                return;
            }
            CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Management.Click.ChangeFamily");
            mPresenter.queryContentList();
        });
        // Toggle whether this family cloud is hidden on TV
        mTvShowToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ToggleButton has already flipped its own state by the time onClick runs, so
                // for cloud type 4 the state is flipped back to undo the tap.
                if (isHJQVip()){
                    mTvShowToggle.setChecked(!mTvShowToggle.isChecked());
                    return;
                }
                // Sends 1 when the toggle is now checked and 0 when it is not. On failure,
                // hideFamilyCloudOnTvFailed sets the toggle back to the state the presenter
                // reports.
                mPresenter.hideFamilyCloudOnTv(familyCloud.getCloudID(),UserInfoHelper.getCommonAccountInfo(),mTvShowToggle.isChecked() ? 1: 0);
            }
        });

        TextView mTvInvite = (TextView) findViewById(R.id.tv_invited);
        // Inviting goes through the member-limit query first. The answer reaches
        // queryPhotoMemberCntLimit, which either opens the invite screen or takes the limit path.
        mTvInvite.setOnClickListener(v -> {
            mPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
        });

        TextView showAllMemTv = (TextView) findViewById(R.id.show_all_member_tv);
        // Opens member management without a network check, unlike the two handlers below that lead
        // to the same screen.
        showAllMemTv.setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Management.Click.FamilyMembers");
            FamilyMemberManageActivity.start(mContext, familyCloud,mMemberList, isCreater, REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY);
        });

        TextView mTvAllMember = (TextView) findViewById(R.id.fasdk_tv_all_member);
        // Opens the same member-management screen as above, but only with a network connection;
        // otherwise a network-error toast is shown.
        mTvAllMember.setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(mContext)) {
                CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Management.Click.FamilyMembers");
                FamilyMemberManageActivity.start(mContext, familyCloud,mMemberList, isCreater, REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY);
            } else {
                ToastUtil.showInfo(mContext, R.string.fasdk_net_error);
            }
        });
        ImageView mFasdkIvAllMember = (ImageView) findViewById(R.id.fasdk_iv_all_member);
        // The icon next to the "all members" label does the same as the label, including the
        // network check.
        mFasdkIvAllMember.setOnClickListener(v -> {
            if (NetworkUtil.checkNetwork(mContext)) {
                CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Management.Click.FamilyMembers");
                FamilyMemberManageActivity.start(mContext, familyCloud,mMemberList, isCreater, REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY);
            } else {
                ToastUtil.showInfo(mContext, R.string.fasdk_net_error);
            }
        });
        // Delete (creator) or exit (member) the family cloud
        deleteFamily = (TextView) findViewById(R.id.delete_family_tv);
        deleteFamily.setOnClickListener(v -> {
            // Clicks that come within 800 ms of the previous one are ignored, so the dialog can't
            // be opened twice.
            if (DoubleClickUtils.isFastClick(800L)) {
                return;
            }
            // For clouds where isQinQingWangFamilyCloud is true, a toast is shown and no dialog
            // opens.
            if (FamilyCloudCache.isQinQingWangFamilyCloud(familyCloud)) {
                ToastUtil.showInfo(mContext, "\u8be5\u5bb6\u5ead\u65e0\u6cd5\u5220\u9664");
                return;
            }
            if (isHJQVip()) return;
            // The dialog wording depends on mIsLastFamilyCloud and isCreater. On confirm, a
            // creator deletes the cloud and a member quits it; the outcome arrives at
            // deleteFamilySuccess or exitFamilySuccess.
            mEditTextDialog = DialogUtil.showDeleteFamilyDialog(
                    mContext, mIsLastFamilyCloud, isCreater,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mEditTextDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mEditTextDialog.dismiss();
                            if (isCreater) {
                                mPresenter.deleteFamilyCloud(familyCloud.getCloudID());
                            } else {
                                mPresenter.quitFamilyCloud(familyCloud.getCloudID());
                            }
                        }
                    });
        });

        memberListRlv = (MyRecyclerView) findViewById(R.id.member_list_mrv);
        // Five members per row, with 4 dp spacing converted to pixels for the current screen
        // density.
        memberListRlv.setLayoutManager(new GridLayoutManager(mContext,5));
        memberListRlv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(mContext, 4)));
        // The adapter receives isCreater while the field still holds its earlier value;
        // setIsShowDeleteIcon below passes the value computed from the cloud's owner.
        mMemberAdapter = new FamilyCloudDetailMemberAdapter(mContext, isCreater,familyCloud);
        mMemberAdapter.setOnMemberOptionListener(new FamilyCloudDetailMemberAdapter.OnMemberOptionListener() {
            @Override
            public void onMemberDeleteClick() {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHJQVip()) return;

                if (NetworkUtil.checkNetwork(mContext)) {
                    // The delete screen gets the full member list. On RESULT_OK, onActivityResult
                    // reads the "delete_member" extra for request code 103 and asks the presenter
                    // to delete those accounts.
                    Intent intent = new Intent(mContext, DeleteCloudMemberActivity.class);
                    intent.putExtra("cloud_member", mMemberList);
                    startActivityForResult(intent, 103);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_net_error);
                }
            }

            @Override
            public void onMemberDiffClick() {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(mContext,"Android.ShandongFamily.Click.UpdateMember","source:3");
                // The diff result arrives at queryDiffRelationSuccess, or at queryDiffRelationFail
                // on error.
                mPresenter.queryDiffRelation(familyCloud);
            }

            @Override
            public void onMemberInvitedClick(int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHJQVip()) return;
                mPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            }
        });
        memberListRlv.setAdapter(mMemberAdapter);

        // The user is the creator when the cloud owner's account string equals the signed-in
        // account.
        if (familyCloud != null){
            isCreater = familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        mMemberAdapter.setIsShowDeleteIcon(isCreater);
        mFamilyNameNextIv.setVisibility(isCreater ? View.VISIBLE : View.INVISIBLE);
        tvFamilyName.setText(familyCloud.getCloudName());
        tvFamilyCloudName.setText(familyCloud.getCloudName());
        // Rename listeners are attached only for creators. updateData also clears them when the
        // user is not the creator.
        if (isCreater) {
            // Only the creator may rename the family cloud
            tvFamilyCloudName.setOnClickListener(v -> {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isHJQVip()) return;
                toModifyFamilyCloudName();
            });
            mFamilyNameNextIv.setOnClickListener(v -> {
                tvFamilyCloudName.performClick();
            });
        }
        // The switch link is hidden when this page's cloud has the same ID as the cloud cached as
        // current, and shown otherwise.
        if (familyCloud != null && familyCloud.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())){
            tvSwitch.setVisibility(View.INVISIBLE);
        }else {
            tvSwitch.setVisibility(View.VISIBLE);
        }

        // Hidden only for a non-creator of a cloud where isQinQingWangFamilyCloud is true. The
        // label then reads delete for creators and exit for members.
        if (FamilyCloudCache.isQinQingWangFamilyCloud(familyCloud) && !isCreater) {
            deleteFamily.setVisibility(View.GONE);
        } else {
            deleteFamily.setVisibility(View.VISIBLE);
        }
        deleteFamily.setText(getString(isCreater ? R.string.fasdk_family_cloud_delete : R.string.fasdk_family_cloud_exit));
        loadMembers();
        registerBroadcast();
    }

    /**
     * Acts as a guard with a side effect: for cloud type 4 it shows a toast and returns true, and
     * callers stop. Any other type returns false with no toast.
     */
    private boolean isHJQVip() {
        if (familyCloud.getCloudType() == 4) {
            ToastUtil.show(mContext, getString(R.string.fasdk_hjq_5g_vip_tips));
            return true;
        }
        return false;
    }

    /**
     * isLoad is inherited from the lazy-load base class; while it is false, the one-time nickname
     * tip may be shown.
     */
    @Override
    protected void lazyLoad() {
        if(!isLoad) {
            showNickNameTips();
        }
    }

    @Override
    protected FamilyCloudDetailPresenter initAttachPresenter() {
        return new FamilyCloudDetailPresenter();
    }

    @Override
    protected IFamilyCloudDetailView initAttachView() {
        return this;
    }


    @Override
    public void showLoadView(String msg) {
        if (loadingView != null) {
            loadingView.showLoading(msg);
        }
    }

    @Override
    public void hideLoadView() {
        // hideLoading is called only while the view is showing, so repeated or early calls do
        // nothing.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void showNotNetView() {

    }

    /**
     * Only RESULT_OK replies are handled, and they are dispatched by request code. Other result
     * codes leave the page unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                // The extra is cast to a raw ArrayList of the accounts picked for removal; when it
                // is null, no delete request is sent.
                ArrayList mDeleteAccounts = (ArrayList) data.getSerializableExtra("delete_member");
                if (mDeleteAccounts != null) {
                    mPresenter.deleteCloudMember(mDeleteAccounts,familyCloud.getCloudID());
                }
            } else if (requestCode == 1003) {
            } else if(requestCode == REQUEST_CODE_TO_MEMBER_MANAGE_ACTIVITY) {
                loadMembers();
            } else if (requestCode == MODIFY_PHOTO_NAME_CODE) {
                familyName = data.getStringExtra("modify_photo_name_key");
                // Accepts 1 to 11 characters. For example, an empty name or a 12-character name
                // shows the toast, and a 5-character name goes to the presenter. The rename screen
                // itself was launched with a maximum of 10.
                if (familyName.length() >= 1 && familyName.length() <= 11) {
                    modifyFamilyCloudName(familyName);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_name_album_must_words);
                }

            } else if (requestCode == MODIFY_PHOTO_NICKNAME_CODE) {
                nickName = data.getStringExtra("modify_photo_name_key");
                // Same 1-to-11 rule as the cloud name, which matches the limit the nickname screen
                // was launched with.
                if (nickName.length() >= 1 && nickName.length() <= 11) {
                    modifyPhotoNickName(nickName);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_nickname_album_must_words);
                }

            }


        }
    }

    /**
     * Packs the two flags, the cloud and the member count into a new intent. The count is 0 when
     * no member list has loaded yet.
     */
    private void setModifyResult(boolean isInvitatedMember, boolean isDeleteFamilyCloud, FamilyCloud cloud) {
        Intent intent = new Intent();
        intent.putExtra(IS_INVITATED_MEMBER, isInvitatedMember);
        intent.putExtra(IS_DELETE_FAMILY_CLOUD, isDeleteFamilyCloud);
        intent.putExtra("family_cloud", cloud);
        intent.putExtra(FAMILY_CLOUD_MEMBER_COUNT, mMemberList == null ? 0 : mMemberList.size());
    }

    /**
     * Logs the click and opens the invite screen with the cloud, the member list and key_source 3,
     * using request code 1003. The loading view is hidden one second later on a Handler bound to
     * the calling thread's looper.
     */
    private void toInviteFamily() {
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Management.Click.Invite");
        Intent friendIntent = new Intent(mContext, FaInviteFriendsActivity.class);
        friendIntent.putExtra("cloud_info", familyCloud);
        friendIntent.putExtra("member_list",mMemberList);
        friendIntent.putExtra("key_source", 3);
        startActivityForResult(friendIntent, 1003);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadView();
            }
        }, 1000);
    }


    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp) {
        // The previous list is replaced by the response list, which may be null.
        mMemberList = rsp.getCloudMemberList();
        int totalCount = rsp.getTotalCount();
        CloudMember mInfo = rsp.getMemberInfo();
        // Shows the server's total count with a suffix, so the label can differ from the list
        // size.
        tvMemberCount.setText(totalCount + "\u4eba");
        if (mInfo != null) {
            // The nickname set for this cloud wins over the account nickname. If both are null,
            // the label keeps its old text.
            if (mInfo.getCloudNickName() != null) {
                tvNickName.setText(mInfo.getCloudNickName());
            } else if (mInfo.getNickname()!=null){
                tvNickName.setText(mInfo.getNickname());
            }
            // Only the string "1" checks the toggle; null or any other value leaves it unchecked.
            boolean isChecked = "1".equals(mInfo.getHiddenOnTV());
            mTvShowToggle.setChecked(isChecked);
        }
        // The adapter is updated only for a non-empty list, so an empty or null response keeps the
        // grid from the previous load.
        if (mMemberList != null && mMemberList.size() > 0){
            mMemberAdapter.setAlbumMembers(mMemberList);
        }

    }

    @Override
    public void queryDiffRelationSuccess(QueryDiffRelationRsp rsp) {
        // Responses that are null, have no result, or have a result code other than "0" are
        // dropped silently.
        if (rsp == null || rsp.getResult() == null || !TextUtils.equals(rsp.getResult().resultCode, "0")){
            return;
        }
        // When both the added and deleted lists are null or empty, a toast is shown instead of a
        // dialog.
        if ((rsp.addedList == null || rsp.addedList.size() <= 0) && (rsp.deletedList ==null || rsp.deletedList.size() <= 0)){
            ToastUtil.showInfo(mContext,"\u4eb2\u60c5\u7f51\u6ca1\u6709\u65b0\u6210\u5458\u5594~");
            return;
        }
        showDialog(rsp.addedList,rsp.deletedList,familyCloud.getCloudID());
    }

    @Override
    public void queryDiffRelationFail() {
        ToastUtil.showInfo(mContext,getString(R.string.fasdk_family_member_updated_fail_tips));
    }

    /**
     * Shows the dialog listing added and removed family network members.
     * @param addedlist
     * @param deletedList
     */
    private void showDialog(List<FamilyMemberInfo> addedlist,List<String> deletedList,String cloudId) {
        // The dialog receives the cloud ID and does the update itself. Its onDeleteSuccess
        // callback reloads members so the grid shows the new set.
        UpdateFamilyNetMemberDialog dialog = new UpdateFamilyNetMemberDialog(mContext,addedlist,deletedList,cloudId);
        dialog.setOnClickPositiveListener(new UpdateFamilyNetMemberDialog.OnClickFamilyNetDialogListener() {
            @Override
            public void onDeleteSuccess() {
                loadMembers();
            }

            @Override
            public void onClickPositiveButton() {

            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    public void switchFamilyCloudSuccess() {
        ToastUtil.showInfo(mContext, getString(R.string.fasdk_switch_family_success));
        FamilyCloudCache.setFamilyCloud(familyCloud);
        notifyChangeFamCloud();
    }

    @Override
    public void switchFamilyCloudFail() {

    }

    @Override
    public void modifyFamilyCloudSuccess() {
        // Applies the name kept in familyName to both labels, the model and the cache, then
        // broadcasts "change_title_bar" so the title can refresh.
        tvFamilyName.setText(familyName);
        tvFamilyCloudName.setText(familyName);
        familyCloud.setCloudName(familyName);
        FamilyCloudCache.setFamilyCloud(familyCloud);
        Intent intent = new Intent();
        intent.setAction("change_title_bar");
        mContext.sendBroadcast(intent);

    }

    @Override
    public void modifyFamilyCloudNickNameSuccess() {
        tvNickName.setText(nickName);
        // Finds the signed-in user's entry by account and writes the new nickname into it, so the
        // grid shows the change without reloading.
        List<CloudMember> list = mMemberAdapter.getAlbumMembers();
        for (CloudMember cloudMember:list) {
            if (cloudMember.getCommonAccountInfo().account.equals(UserInfoHelper.getCommonAccountInfo().getAccount())){
                cloudMember.setCloudNickName(nickName);
                mMemberAdapter.notifyDataSetChanged();
            }
        }

        Intent intent = new Intent();
        intent.setAction("change_title_bar");
        mContext.sendBroadcast(intent);

    }

    @Override
    public void createCloudPhotoSuccess() {
        // Opens the upload panel and posts mode 1; the panel's dismiss callback posts mode 0 back.
        initAddPanel();
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(1));
    }

    @Override
    public void createCloudPhotoFail(boolean b) {
        PhoneCustomDialog alertDialog;
        // True shows the "create failed, retry later" dialog and false shows the network-error
        // dialog. Both close on their single button.
        if (b){
            alertDialog = DialogUtil.showSureDialog(mContext, mContext.getString(R.string.fasdk_create_album_fail), mContext.getString(R.string.fasdk_retry_later),
                    R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }else {
            alertDialog = DialogUtil.showSureDialog(mContext, mContext.getString(R.string.fasdk_networl_error_miss), "",
                    R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
        alertDialog.show();
    }

    @Override
    public void checkCloudPhotoSuc(QueryCloudPhotoRsp queryCloudPhotoRsp) {
        // The first album in the response becomes both the first and the current cloud photo, and
        // then the flow matches the cache-hit path in onUploadEvent.
        List<CloudPhoto> cloudPhotoList = queryCloudPhotoRsp.getCloudPhotoList();
        FamilyCloudCache.setFirstCloudPhoto(cloudPhotoList.get(0));
        FamilyCloudCache.setCurrentCloudPhoto(cloudPhotoList.get(0));
        initAddPanel();
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(1));
    }

    @Override
    public void deleteFamilySuccess() {
        // Shows a toast, broadcasts the cloud change and closes the host activity.
        ToastUtil.showInfo(mContext,R.string.fasdk_modify_cloud_delete_tips);
        notifyChangeFamCloud();
        getActivity().finish();
    }

    @Override
    public void exitFamilySuccess() {
        // Same steps as deleteFamilySuccess, with the exit message.
        ToastUtil.showInfo(mContext,R.string.fasdk_modify_cloud_exit_tips);
        notifyChangeFamCloud();
        getActivity().finish();
    }

    @Override
    public void hideFamilyCloudOnTvFailed(boolean isChecked,String code) {
        // The presenter supplies the state to restore. For the two listed result codes, the
        // deleted-family dialog is shown as well.
        mTvShowToggle.setChecked(isChecked);
        if ("1809012303".equals(code) || "1809011501".equals(code)){
            showFamilyDelete();
        }
    }

    @Override
    public void hideFamilyCloudOnTvSuccess() {
    }


    @Override
    public void queryPhotoMemberCntLimit(int maxphotoMemberNumber) {
        // Invites only while the adapter's member count is below the maximum. For example, with a
        // maximum of 10, 9 members open the invite screen and 10 take the limit path. A null
        // adapter list also takes the limit path.
        if (mMemberAdapter.getAlbumMembers() != null && mMemberAdapter.getAlbumMembers().size() < maxphotoMemberNumber){
            toInviteFamily();
        }else {
            // On the user's own cloud, a VipOperation for "R003" queries available benefits; on
            // other clouds, a limit toast is shown.
            if (FamilyCloudCache.isMyOwnFamilyCloud()){
                VipOperation vipOperation = new VipOperation("R003");
                vipOperation.queryAvailableBenefit(mContext);
            }else {
                ToastUtil.showInfo(mContext,"\u8d85\u8fc7\u5bb6\u5ead\u4eba\u6570\u4e0a\u9650\uff0c\u8bf7\u51cf\u5c11\u540e\u518d\u5c1d\u8bd5\u3002");
            }
        }
    }

    /**
     * Starts an activity for a result from the host activity.
     * @param targetClass
     * @param bundle
     * @param requestCode
     */
    protected void startActivityForResult(Class<?> targetClass, Bundle bundle, int requestCode) {
        // The activity is started through the host activity, so its result goes to the activity's
        // onActivityResult and not to this fragment's.
        Intent intent = new Intent();
        intent.setClass(mContext, targetClass);
        // Extras are copied only when a bundle is given; a null bundle starts the target with no
        // extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    private void modifyFamilyCloudName(String name) {
        // The result arrives at modifyFamilyCloudSuccess, which reads familyName, so familyName
        // must be set before this call.
        mPresenter.modifyFamilyCloudName(familyCloud.getCloudID(),name);
    }

    /**
     * Opens the shared rename screen in cloud-name mode with the current name and length limits of
     * 1 to 10. The reply returns under MODIFY_PHOTO_NAME_CODE.
     */
    private void toModifyFamilyCloudName() {
        Intent intent = new Intent();
        intent.setClass(mContext, ModifyPhotoNameActivity.class);
        intent.putExtra("is_modify_nickname", false);
        intent.putExtra("modify_activity_name", familyCloud.getCloudName());
        intent.putExtra("modify_activity_title", getString(R.string.fasdk_modify_family_cloud_name));
        intent.putExtra("modify_activity_hint", getString(R.string.fasdk_modify_family_cloud_name_hint));
        intent.putExtra("modify_error_hint", "\u5bb6\u5ead\u540d\u79f0\u4e0d\u80fd\u4f7f\u7528\u7279\u6b8a\u5b57\u7b26");
        intent.putExtra("modify_activity_max_length", 10);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent, MODIFY_PHOTO_NAME_CODE);
    }

    private void modifyPhotoNickName(String name) {
        mPresenter.modifyFamilyCloudNickName(familyCloud.getCloudID(),name);
    }

    /**
     * Opens the same rename screen in nickname mode, pre-filled from the nickname label, with
     * limits of 1 to 11. The reply returns under MODIFY_PHOTO_NICKNAME_CODE.
     */
    private void toModifyFamilyCloudNickName() {
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Navigation.Click.EditNickName");
        Intent intent = new Intent();
        intent.setClass(mContext, ModifyPhotoNameActivity.class);
        intent.putExtra("is_modify_nickname", true);
        intent.putExtra("modify_activity_name", tvNickName.getText().toString());
        intent.putExtra("modify_activity_title", getString(R.string.fasdk_modify_photo_album_nick_name_title));
        intent.putExtra("modify_activity_hint", getString(R.string.fasdk_modify_photo_album_input_nick_name));
        intent.putExtra("modify_activity_bottom_tip", getString(R.string.fasdk_modify_photo_album_input_tip));

        // Flags a current nickname longer than 11 characters. For example, 12 characters gives
        // true and 11 gives false.
        if (tvNickName.getText().toString().length() > 11) {
            intent.putExtra("modify_nickname_type", true);
        } else {
            intent.putExtra("modify_nickname_type", false);
        }

        intent.putExtra("modify_activity_max_length", 11);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent, MODIFY_PHOTO_NICKNAME_CODE);
    }

    private void loadMembers() {
        // Sends the current cloud's ID and owner with the fixed arguments 0 and PageInfo(100,1).
        // The reply reaches queryCloudMemberSuccess.
        mPresenter.queryCloudMember(familyCloud.getCloudID(),familyCloud.getCommonAccountInfo(),0,new PageInfo(100,1));
    }

    // Tells listeners that the current family cloud was exited, deleted or switched
    private void notifyChangeFamCloud() {
        // Also sent after a switch succeeds and when the deleted-family dialog appears.
        Intent intent = new Intent();
        intent.setAction("exit_or_delete_family_cloud");
        mContext.sendBroadcast(intent);
    }

    /**
     * The dialog's button closes the host activity, but the broadcast goes out right away, before
     * the user taps it.
     */
    @Override
    public void showFamilyDelete() {
        DialogUtil.showIKnowDialog(mContext, getString(R.string.fasdk_exit_family_tips),
                getString(R.string.fasdk_modify_cloud_already_delete_tips)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
        notifyChangeFamCloud();
    }

    /**
     * The tip is shown only while the preference flag is false. After 2000 ms the flag is stored
     * as true and the tip is hidden, so later visits skip it.
     */
    private void showNickNameTips() {
        boolean isCheck = SharedPreferenceFamilyUtil.getBoolean("key_family_manager_nick_name_tips", false);
        if (!isCheck){
            mTvNickNameTips.setVisibility(View.VISIBLE);
            mTvNickNameTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceFamilyUtil.putBoolean("key_family_manager_nick_name_tips",true);
                    mTvNickNameTips.setVisibility(View.GONE);
                }
            },2000);
        }

    }

    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        LogUtils.i("titlePresenter", "onPickVideoRequestPermissionSuccess");
        startPickPicture();
    }

    @OnMPermissionNeverAskAgain(value = PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickVideoRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext,
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens this app's details page in system settings. If no activity
                            // handles it, the general applications settings screen opens instead.
                            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * The receiver is registered on the host activity's context, so onDestroy must unregister it
     * on the same context.
     */
    private void registerBroadcast() {
        mSwitchFamilyCloudReceiver = new SwitchFamilyCloudReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fasdk_change_family_cloud");
        mContext.registerReceiver(mSwitchFamilyCloudReceiver, intentFilter);
    }

    /**
     * Refreshes the page when the current family cloud is switched.
     */
    private class SwitchFamilyCloudReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter holds only this one, then refreshes
            // the whole page from the cache.
            if (intent.getAction().equals("fasdk_change_family_cloud")) {
                updateData();
            }
        }
    }

    /**
     * Repeats the setup in initView for the cloud now cached as current. Unlike initView, it also
     * removes the rename listeners when the user is not the creator, and it checks the cloud list
     * for null.
     */
    private void updateData() {
        familyCloud = FamilyCloudCache.getFamilyCloud();
        mIsLastFamilyCloud = FamilyCloudCache.getFamilyCloudList() != null && FamilyCloudCache.getFamilyCloudList().size() == 1;
        if (familyCloud != null){
            isCreater = familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        }
        mMemberAdapter.setIsShowDeleteIcon(isCreater);
        mFamilyNameNextIv.setVisibility(isCreater ? View.VISIBLE : View.INVISIBLE);
        tvFamilyName.setText(familyCloud.getCloudName());
        tvFamilyCloudName.setText(familyCloud.getCloudName());
        if (familyCloud != null && familyCloud.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())){
            tvSwitch.setVisibility(View.INVISIBLE);
        }else {
            tvSwitch.setVisibility(View.VISIBLE);
        }
        if (isCreater) {
            // The rename listener attached here skips the isHJQVip check that initView's version
            // makes.
            tvFamilyCloudName.setOnClickListener(v -> {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                toModifyFamilyCloudName();
            });
            mFamilyNameNextIv.setOnClickListener(v -> {
                tvFamilyCloudName.performClick();
            });
        } else {
            tvFamilyCloudName.setOnClickListener(null);
            mFamilyNameNextIv.setOnClickListener(null);
        }
        if (FamilyCloudCache.isQinQingWangFamilyCloud(familyCloud) && !isCreater) {
            deleteFamily.setVisibility(View.GONE);
        } else {
            deleteFamily.setVisibility(View.VISIBLE);
        }
        deleteFamily.setText(getString(isCreater ? R.string.fasdk_family_cloud_delete : R.string.fasdk_family_cloud_exit));
        loadMembers();
    }

    /**
     * Releases the two registrations made in initView: the EventBus subscription and the broadcast
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        if (mSwitchFamilyCloudReceiver != null){
            mContext.unregisterReceiver(mSwitchFamilyCloudReceiver);
        }
    }

    /**
     * Runs only when the event's position is 2. The back key first closes an open upload panel,
     * and only when none is open does it finish the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchKeyEvent(SmallRoutineKeyEvent event) {
        if (event.getCurPos() == 2) {
            if (event.getEvent().getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mAddPanel.isShowing()) {
                    mAddPanel.dismiss();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        if (event.getCurPos() == 2) {
            showMoreDialog();
        }
    }

    /**
     * Builds the dialog once; the invite item calls the presenter's toInvite.
     */
    private void showMoreDialog() {
        if (mFamilyManagerMoreDialog == null) {
            mFamilyManagerMoreDialog = new FamilyManagerMoreDialog(mContext, new FamilyManagerMoreDialog.FamilyManagerMoreListener() {
                @Override
                public void onInvite() {
                    mPresenter.toInvite();
                }
            });
        }
        mFamilyManagerMoreDialog.show();
    }

    /**
     * Unlike most handlers here, this one has no position check, so any transfer-list event opens
     * the transfer screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferEvent(SmallRoutineTransferListEvent event) {
        TransferManagerActivity.startAct((Activity) mContext);
    }

    /**
     * Also has no position check. It opens the switch screen for the cloud cached as current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleClickEvent(SmallRoutineTitleClickEvent event) {
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Navigation.Click.ChangeFamily");
        SwitchFamilyCloudActivity.start(mContext, FamilyCloudCache.getFamilyCloud());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        if (event.getCurPos() == 2) {
            // Use the cached album list if present, otherwise ask the server
            String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            // The cache key joins a prefix, the account and the cloud ID. For example, account "A"
            // and cloud "C" give "family_album_cacheAC".
            String key = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
            List list = FakitCacheUtil.queryAPiFromCache(mContext, CloudPhoto.class, key);
            if (list != null && list.size() > 0) {
                FamilyCloudCache.setFirstCloudPhoto((CloudPhoto) list.get(0));
                FamilyCloudCache.setCurrentCloudPhoto((CloudPhoto) list.get(0));
                initAddPanel();
                EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(1));
            } else {
                // On a cache miss, the presenter queries the albums, and checkCloudPhotoSuc then
                // does the same as the cache-hit branch.
                mPresenter.checkCloudPhoto(cloudId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SmallRoutineSearchEvent event) {
        // Search opens with request code 24 through the host activity, so the result goes to the
        // activity.
        if (event.curPos == 2) {
            Intent intent = new Intent(mContext, SearchFamilyActivity.class);
            ((Activity) mContext).startActivityForResult(intent, 24);
        }
    }

    /**
     * Shows the upload panel for the first album of the family cloud.
     */
    private void initAddPanel() {
        // Resets the "is_from_photo_in" flag. If a first album is cached, it becomes the current
        // album and is added to the saved "current_photo_lists". The panel then opens in mode 0
        // with handlers for the four upload options.
        SharedPreferenceFamilyUtil.putBoolean("is_from_photo_in", false);
        CloudPhoto cloudPhoto = FamilyCloudCache.getFirstCloudPhoto();
        if (null != cloudPhoto) {
            FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
            SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
        }
        mAddPanel.setMode(0);
        mAddPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {

            @Override
            public void onOptionClick(Option option) {
                // The camera needs camera, read-storage and write-storage permissions together. If
                // any is missing, an explanation dialog asks for all three under
                // TAKE_PHOTHO_PERMISSION_CODE, and a grant reaches
                // onTakePhotoRequestPermissionSuccess.
                if (option.getIconResId() == Option.OPTION_CAMERA) {

                    CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Click.UpLoad","type:4");

                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toCamera();
                    } else {
                        new PermissionDeniedDialog(mContext,"\u201c\u548c\u5f69\u4e91\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u673a","\u7528\u4e8e\u62cd\u7167\u4e0a\u4f20\u548c\u626b\u4e00\u626b\u529f\u80fd",
                                new PermissionDeniedDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        requestPermissions(TAKE_PHOTHO_PERMISSION_CODE, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
                                    }
                                }).show();
                    }

                } else if(option.getIconResId() == Option.OPTION_PHOTO) {

                    // Local pictures need both storage permissions. If they are missing, a request
                    // under PICK_PICTURE_PERMISSION_CODE leads to startPickPicture once granted.
                    CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Click.UpLoad","type:1");

                    MEDIA_TYPE = 1;
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toUpload();
                    } else {
                        new PermissionDeniedDialog(mContext, "", "",
                                new PermissionDeniedDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                                    }
                                }).show();
                    }

                } else if (option.getIconResId() == Option.OPTION_VIDEO) {

                    // Video uses the same storage permissions as pictures but its own request
                    // code, so its grant and denial handlers stay separate.
                    CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Click.UpLoad","type:2");

                    MEDIA_TYPE = 2;
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toUpload();
                    } else {
                        new PermissionDeniedDialog(mContext, "\u201c", "",
                                new PermissionDeniedDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        requestPermissions(PICK_VIDEO_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                                    }
                                }).show();
                    }
                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {

                    CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Click.UpLoad","type:3");

                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    // Converts the first cached album to AlbumInfo and passes its photo ID, name,
                    // sign and cloud ID to the import picker.
                    CloudPhoto cloud = FamilyCloudCache.getFirstCloudPhoto();
                    AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(cloud);
                    Bundle bundle = new Bundle();
                    bundle.putString("fasdk_jump_from", "fasdk_album_detail");

                    bundle.putString("fasdk_photoid", albumInfo.getPhotoID());
                    bundle.putString("fasdk_album_name", albumInfo.getPhotoName());
                    bundle.putString("fasdk_album_nick_name", albumInfo.getSign());
                    bundle.putString("key_cloud_id", albumInfo.getCloudID());
                    startActivityForResult(SelectPhotoFromMCloudActivity.class, bundle, IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE);
                }
            }

            @Override
            public void dismiss() {
                // Mirrors the mode 1 posted when the panel opened, so listeners switch back when
                // it closes.
                EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(0));
            }

            @Override
            public void onOperationGuideClick() {
            }

        });
        mAddPanel.show();
    }

    private void startPickPicture() {
        // Clears any upload description left from an earlier upload before starting a new one.
        FamilyCloudCache.uploadDesc = "";
        mPresenter.toUpload();
    }

    /**
     * Requests the given permissions.
     *
     * @param requestCode
     */
    private void requestPermissions(int requestCode, String[] permissions) {

        // Only the four upload codes are forwarded; any other code is ignored. The result comes
        // back through onRequestPermissionsResult, which MPermission dispatches to the annotated
        // handler for that code.
        if (requestCode == PICK_PICTURE_PERMISSION_CODE || requestCode == TAKE_PHOTHO_PERMISSION_CODE || requestCode == PICK_VIDEO_PERMISSION_CODE || requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            BaseMPermission.printMPermissionResult(true, (Activity) mContext, permissions);
            MPermission.with(this)
                    .setRequestCode(requestCode)
                    .permissions(permissions)
                    .request();
        }

    }// have permission
    @OnMPermissionGranted(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionSuccess() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionSuccess");
        mPresenter.toCamera();
    }

    // Failure
    @OnMPermissionNeverAskAgain(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext,
                mContext.getResources().getString(R.string.fasdk_invite_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_camera_permission_dilog_message),
                R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, TAKE_PHOTHO_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, TAKE_PHOTHO_PERMISSION_CODE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    // have permission
    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        // The storage grant for pictures starts the same upload path as the video grant.
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionSuccess");
        startPickPicture();
    }

    @OnMPermissionNeverAskAgain(value = PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext,
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to MPermission, which calls the method annotated for the request
        // code as granted or never-ask-again.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void deletePhotoMember(List<CommonAccountInfo> deleteMembers) {
        loadMembers();
    }
}
