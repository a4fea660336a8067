/*
 * Confirms a change to a family cloud's member list by showing the members to be added and the
 * entries to be removed, then sends those changes to the server. setData copies the two lists and
 * the cloud id into the dialog, and onCreate finds the views and lets initViews fill or hide each
 * section. The positive button starts the add and delete requests, calls onClickPositiveButton and
 * dismisses straight away. The request results are reported later through toasts and
 * onDeleteSuccess.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.manage.adapter.UpdateFamilyNetMemberDialogAdapter;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改家庭云会员提示弹框
 */

public class UpdateFamilyNetMemberDialog extends Dialog {
    private RecyclerView mRvAdd;
    private RecyclerView mRvDelete;
    private TextView mTvTitleAdd;
    private TextView mTvTitleDelete;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private Context mContext;
    /**
     * These are the dialog's own lists, filled by setData, so later changes to the caller's lists
     * do not alter what is shown or sent.
     */
    private List<FamilyMemberInfo> mAddList = new ArrayList<>();
    private List<String> mDeleteList = new ArrayList<>();
    private ModifyFamilyCloudModel mModifyFamilyModel;
    private String mCloudId;


    //提供修改成功后的回调
    private OnClickFamilyNetDialogListener mListener;

    //添加接口回调，记录修改成功
    public interface OnClickFamilyNetDialogListener {
        /**
         * Called on the positive click right after the requests are started, before any result is
         * known.
         */
        void onClickPositiveButton();

        /**
         * Reached through the add response when members were added, and through the delete
         * response only otherwise, so one change reports here at most once.
         */
        void onDeleteSuccess();
    }

    public UpdateFamilyNetMemberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateFamilyNetMemberDialog(@NonNull Context context, @Nullable List<FamilyMemberInfo> list, @Nullable List<String> list1, String cloudId) {
        // Theme 0 selects the default dialog theme. setData runs after super, so mContext and the
        // lists are ready before onCreate.
        this(context, 0);
        setData(context, list, list1, cloudId);
    }

    private static UpdateFamilyNetMemberDialog singleTon;

    /**
     * A null or empty input leaves the matching list empty, which later hides its section and
     * skips its request. The context is kept for the adapters and the toasts.
     */
    private void setData(@NonNull Context context, @Nullable List<FamilyMemberInfo> addList, @Nullable List<String> deleteList, String cloudId) {
        mAddList.clear();
        mDeleteList.clear();
        mCloudId = cloudId;
        this.mContext = context;
        if (addList != null && addList.size() > 0) {
            mAddList.addAll(addList);
        }
        if (deleteList != null && deleteList.size() > 0) {
            mDeleteList.addAll(deleteList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_phone_update_family_net_member_dialog);
        findViews();
        initViews();
    }

    private void findViews() {
        mRvAdd = (RecyclerView) findViewById(R.id.fa_rv_update_family_net_member_add);
        mRvDelete = (RecyclerView) findViewById(R.id.fa_rv_update_family_net_member_delete);
        mTvTitleAdd = (TextView) findViewById(R.id.fa_tv_update_family_net_member_title_add);
        mTvTitleDelete = (TextView) findViewById(R.id.fa_tv_update_family_net_member_title_delete);
        mPositiveButton = (TextView) findViewById(R.id.positiveButton);
        mNegativeButton = (TextView) findViewById(R.id.negativeButton);
    }

    private void initViews() {

        // The add adapter gets mode 0 with member objects, and the delete adapter gets mode 1 with
        // strings. An empty list hides both the title and the list of its section.
        if (mAddList != null && mAddList.size() > 0) {
            //有新增成员
            mRvAdd.setAdapter(new UpdateFamilyNetMemberDialogAdapter(mContext, 0, mAddList, null));
            mRvAdd.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            mTvTitleAdd.setVisibility(View.GONE);
            mRvAdd.setVisibility(View.GONE);
        }
        if (mDeleteList != null && mDeleteList.size() > 0) {
            //有移除成员
            mRvDelete.setAdapter(new UpdateFamilyNetMemberDialogAdapter(mContext, 1, null, mDeleteList));
            mRvDelete.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            mTvTitleDelete.setVisibility(View.GONE);
            mRvDelete.setVisibility(View.GONE);
        }
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requests are sent before the listener call and the dismiss, so the click
                // does not wait for any server result.
                updateFamilyNetMember();
                if (mListener != null) {
                    mListener.onClickPositiveButton();
                }
                dismiss();
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 调用家庭云接口，修改家庭云
     */
    private void updateFamilyNetMember() {
        // A new model is created on each click. Both requests below share it but run
        // independently, so a failed add does not stop the delete.
        mModifyFamilyModel = new ModifyFamilyCloudModel();
        //修改家庭云
        //批量添加家庭成员
        if (mAddList != null && mAddList.size() > 0 && !TextUtils.isEmpty(mCloudId)) {
            List<String> inviteList = new ArrayList<>(mAddList.size());
            for (int i = 0; i < mAddList.size(); i++) {
                FamilyMemberInfo info = mAddList.get(i);
                // Members without a mobile number are left out. For example, of three members
                // where one has an empty mobile, two numbers are sent. If no member has a number,
                // the request still goes out with an empty list.
                if (!TextUtils.isEmpty(info.mobile)) {
                    inviteList.add(info.mobile);
                }
            }


            mModifyFamilyModel.addFamilyCloudMember(inviteList, mCloudId, new FamilyCallback<AddCloudMemberRsp>() {
                @Override
                public void success(AddCloudMemberRsp tAddFamilyMemberRsp) {
                    // A null response counts as a failure and shows the failure toast.
                    if (tAddFamilyMemberRsp != null) {

                        TvLogger.d(tAddFamilyMemberRsp.toString());
                        ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_family_member_updated_success_tips), 0);
                        // onDeleteSuccess is called after a successful add response. The delete
                        // request below reports to the listener only when nothing was added.
                        if (mListener != null) {
                            mListener.onDeleteSuccess();
                        }
                    } else {

                        ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_family_member_updated_fail_tips), 1);
                    }

                }

                @Override
                public void failure(McloudError error, final Throwable throwable) {
                    ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_family_member_updated_fail_tips), 1);
                }
            });
        }
        //删除移除的成员
        if (mDeleteList != null && mDeleteList.size() > 0 && !TextUtils.isEmpty(mCloudId)) {

            // A failed delete shows the failure toast. A successful delete calls the listener
            // when no members were added.
            mModifyFamilyModel.deleteCloudMember(mDeleteList, mCloudId, new FamilyCallback<DeleteCloudMemberRsp>() {
                @Override
                public void success(DeleteCloudMemberRsp deleteFamilyMemberRsp) {
                    // mAddList changes only in setData, so this test sees the same list that
                    // decided whether an add request was sent.
                    if (mListener != null && (mAddList == null || mAddList.isEmpty())) {
                        mListener.onDeleteSuccess();
                    }
                }

                @Override
                public void failure(McloudError error, final Throwable throwable) {
                    ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_family_member_updated_fail_tips), 1);
                }
            });
        }
    }

    /**
     * Should be set before the positive click. With no listener the changes are still sent, and
     * only the add success and the failures produce toasts.
     */
    public void setOnClickPositiveListener(OnClickFamilyNetDialogListener listener) {
        this.mListener = listener;
    }


}
