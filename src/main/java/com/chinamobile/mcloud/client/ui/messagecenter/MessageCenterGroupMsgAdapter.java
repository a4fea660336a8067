/*
 * Binds group-message records to list rows and lets the user approve or reject join applications
 * from inside a row. getView resets each recycled row, then picks the avatar, note and status
 * widgets from the message's msgType, isValid and auditStatus fields. An approve or reject tap
 * calls requestAudit, which shows a shared progress dialog and sends the audit request. The result
 * comes back on the Activity's UI thread, where requestAuditSuccess reads the result code and
 * reports it through OnDealGroupApplicationCallback. The click handlers then update the shared
 * UserGroupMessage in place and call notifyDataSetChanged, so the next bind shows the new state.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditMember;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditMemberOutput;
import com.chinamobile.mcloud.client.groupshare.audit.net.auditMember.AuditOpration;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.GroupHeadPortrait;
import com.huawei.mcs.cloud.groupshare.data.HeadPortrait;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterGroupMsgAdapter extends BaseAdapter
{
    /**
     * Sentinel result code used when no code can be read from the response; it matches none of the
     * special codes below, so the outcome falls through to the success-list check.
     */
    private final static String DEFAULT_FAIL_CODE = "-100";

    private Context mContext;

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder
    {
        TextView tvGroupName;

        TextView tvContent;

        TextView tvTime;

        CircleImageView ivHead;

        TextView tvNote;

        TextView tvAgree;

        TextView tvReject;

        ImageView ivRedPoint;

        TextView tvMsgStatus;
    }

    /**
     * List shared with the caller; the audit callbacks change its elements in place, and getCount
     * and getView read it directly.
     */
    private List<UserGroupMessage> items;

    /**
     * Replaced by a new operation on every requestAudit call, so it refers only to the most recent
     * request.
     */
    private AuditOpration mAuditOpration;

    /**
     * May be null; each markRead call checks it first.
     */
    private MessageCenterGroupMsgFragment mFragment;

    /**
     * Created lazily on the first showProgressDialog and then reused for every later audit
     * request.
     */
    private MCloudProgressDialog mProgressDialog;


    public MessageCenterGroupMsgAdapter(Context context, MessageCenterGroupMsgFragment fragment, List<UserGroupMessage> items)
    {
        this.mContext = context;
        this.items = items;
        this.mFragment = fragment;
    }

    /**
     * Maps null and empty strings to "", so callers pass no null text or URL on.
     */
    private String checkStringNotNull(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return "";
        }

        return str;
    }

    /**
     * Treats the input as digits in the pattern YYYYMMDDhhmm... and keeps only the first 12
     * characters, so "YYYYMMDDhhmmss" becomes "YYYY/MM/DD hh:mm". Null input or input shorter than
     * 12 characters yields "", leaving the time view blank.
     */
    private String formatTime(String time)
    {
        if (time != null && time.length() >= 12)
        {
            return time.substring(0, 4) + "/" +
                    time.substring(4, 6) + "/" +
                    time.substring(6, 8) + " " +
                    time.substring(8, 10) + ":" +
                    time.substring(10, 12);
        }

        return "";
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Inflating without a parent leaves the layout root's layout params unset; the holder is
        // stored as the tag so the else branch can get it back.
        if (null == convertView)
        {
            viewHolder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_group_message_list, null, false);
            viewHolder.tvGroupName =
                    (TextView)convertView.findViewById(R.id.tv_group_name);
            viewHolder.tvContent =
                    (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime =
                    (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.ivHead =
                    (CircleImageView)convertView.findViewById(R.id.iv_head);
            viewHolder.tvNote = (TextView)convertView.findViewById(R.id.tv_note);
            viewHolder.tvAgree = (TextView)convertView.findViewById(R.id.btn_agree);
            viewHolder.tvReject = (TextView)convertView.findViewById(R.id.btn_reject);
            viewHolder.ivRedPoint = (ImageView)convertView.findViewById(R.id.iv_red_point);
            viewHolder.tvMsgStatus = (TextView)convertView.findViewById(R.id.tv_msg_status);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A null element leaves a recycled row showing its previous content, because every reset
        // below sits inside the null check.
        final UserGroupMessage userGroupMessage = items.get(position);
        if (userGroupMessage != null)
        {
            viewHolder.tvTime.setText(formatTime(userGroupMessage.createTime));
            viewHolder.tvContent.setText(userGroupMessage.message);
            // Only an isRead value of exactly "0" shows the unread dot; null or any other value
            // hides it.
            if ("0".equals(userGroupMessage.isRead))
            {
                viewHolder.ivRedPoint.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.ivRedPoint.setVisibility(View.GONE);
            }

            // Rows are recycled, so each optional widget is first reset to its default here; the
            // case branches then make visible only what their message type needs.
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvAgree.setVisibility(View.GONE);
            viewHolder.tvReject.setVisibility(View.GONE);
            viewHolder.tvMsgStatus.setVisibility(View.GONE);
            viewHolder.tvNote.setVisibility(View.GONE);
            //默认用户头像
            GlidUtils.loadImagesWithDefault(mContext, "", viewHolder.ivHead,R.drawable.mycentre_user_icon);
            viewHolder.tvGroupName.setText(checkStringNotNull(userGroupMessage.groupName));


            // msgType is boxed, so the null check comes before the switch unboxes it; a null type
            // keeps only the defaults set above.
            if (userGroupMessage.msgType != null)
            {
                switch (userGroupMessage.msgType)
                {
                    case 1:
                    case 3:
                    {
                        // TextUtils.equals treats two nulls as equal, so a message with both
                        // accounts null takes the group-portrait branch.
                        if (TextUtils.equals(userGroupMessage.followAccount, userGroupMessage.affectedAccount))
                        {
                            GroupHeadPortrait tmpGroupHeadPortrait = userGroupMessage.groupHeadPortrait;
                            if(tmpGroupHeadPortrait!=null){
                                GlidUtils.loadImagesWithDefault(mContext, checkStringNotNull(tmpGroupHeadPortrait.headUrl), viewHolder.ivHead,R.drawable.mycentre_user_icon);
                            }
                        }
                        else
                        {
                            HeadPortrait headPortrait = userGroupMessage.affectedAccountHeadPortrait;
                            if (headPortrait != null)
                            {
                                GlidUtils.loadImagesWithDefault(mContext, checkStringNotNull(headPortrait.getPortraitUrl()), viewHolder.ivHead,R.drawable.mycentre_user_icon);
                            }
                        }
                        break;
                    }
                    case 2:
                    {
                        HeadPortrait headPortrait = userGroupMessage.affectedAccountHeadPortrait;
                        if (headPortrait != null)
                        {
                            GlidUtils.loadImagesWithDefault(mContext, checkStringNotNull(headPortrait.getPortraitUrl()), viewHolder.ivHead,R.drawable.mycentre_user_icon);
                        }
                        break;
                    }
                    case 4:
                    {
                        GlidUtils.loadImages(mContext, R.drawable.avatar_group_img_default, viewHolder.ivHead);
                        break;
                    }
                    case 11:
                    {
                        HeadPortrait headPortrait = userGroupMessage.oprAccountHeadPortrait;
                        if (headPortrait != null)
                        {
                            GlidUtils.loadImagesWithDefault(mContext, checkStringNotNull(headPortrait.getPortraitUrl()), viewHolder.ivHead,R.drawable.mycentre_user_icon);
                        }

                        // Type 11 rows always show the note line, using the application memo or a
                        // "no content" string when the memo is null or empty.
                        viewHolder.tvNote.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userGroupMessage.applyMemo))
                        {
                            viewHolder.tvNote.setText(userGroupMessage.applyMemo);
                        }
                        else
                        {
                            viewHolder.tvNote.setText(R.string.group_message_note_no_content);
                        }

                        // isValid equal to 0 means the buttons are never offered; a null or 0
                        // auditStatus then shows the expired text, and 1 or 2 show the final
                        // decision.
                        if (userGroupMessage.isValid != null && userGroupMessage.isValid == 0)
                        {
                            if (userGroupMessage.auditStatus != null)
                            {
                                if (userGroupMessage.auditStatus == 0)
                                {
                                    viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                    viewHolder.tvMsgStatus.setText(R.string.has_expired);
                                }
                                else if (userGroupMessage.auditStatus == 1)
                                {
                                    viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                    viewHolder.tvMsgStatus.setText(R.string.agree_join_group);
                                }
                                else if (userGroupMessage.auditStatus == 2)
                                {
                                    viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                    viewHolder.tvMsgStatus.setText(R.string.disagree_join_group);
                                }
                            }
                            else
                            {
                                viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                viewHolder.tvMsgStatus.setText(R.string.has_expired);
                            }
                        }
                        else
                        {
                            // In this branch isValid is null or non-zero; a null auditStatus shows
                            // neither buttons nor status text.
                            if (userGroupMessage.auditStatus != null)
                            {
                                if (userGroupMessage.auditStatus == 0)
                                {
                                    viewHolder.tvAgree.setVisibility(View.VISIBLE);
                                    viewHolder.tvReject.setVisibility(View.VISIBLE);

                                    // A new listener is set on each bind; it captures this row's
                                    // message and position, so a recycled view always acts on the
                                    // item it was last bound to.
                                    viewHolder.tvAgree.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v)
                                        {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            // Action "1" approves the application and "2" rejects
                                            // it; requestAuditSuccess uses the same two values to
                                            // pick its tracking event.
                                            requestAudit("1", userGroupMessage.mid, new OnDealGroupApplicationCallback()
                                            {
                                                @Override
                                                public void onResultSuccess()
                                                {
                                                    // Setting auditStatus to 1 makes the next bind hide
                                                    // the buttons and show the "agreed" text.
                                                    userGroupMessage.auditStatus = 1;
                                                    userGroupMessage.isRead = "1";
                                                    if (mFragment != null)
                                                    {
                                                        mFragment.markRead(position, false);
                                                    }
                                                    // Rebinding the rows is what turns the changed
                                                    // fields into visible widget changes.
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onResultFailure()
                                                {
                                                    // Setting isValid to 0 while auditStatus stays 0
                                                    // makes the next bind show the expired text instead
                                                    // of the buttons.
                                                    userGroupMessage.isValid = 0;
                                                    userGroupMessage.isRead = "1";
                                                    if (mFragment != null)
                                                    {
                                                        mFragment.markRead(position, false);
                                                    }
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onNoResult(boolean isWeakNet)
                                                {
                                                    // Both error paths in requestAudit pass true, so in
                                                    // practice any network or empty result shows this
                                                    // toast.
                                                    if (isWeakNet)
                                                    {
                                                        ToastUtil.showDefaultToast(mContext, "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            });
                                            NBSActionInstrumentation.onClickEventExit();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    viewHolder.tvReject.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v)
                                        {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            requestAudit("2", userGroupMessage.mid, new OnDealGroupApplicationCallback()
                                            {
                                                @Override
                                                public void onResultSuccess()
                                                {
                                                    // Setting auditStatus to 2 makes the next bind hide
                                                    // the buttons and show the "disagreed" text.
                                                    userGroupMessage.auditStatus = 2;
                                                    userGroupMessage.isRead = "1";
                                                    if (mFragment != null)
                                                    {
                                                        mFragment.markRead(position, false);
                                                    }
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onResultFailure()
                                                {
                                                    // Same as the approve failure path: the row becomes
                                                    // invalid and shows the expired text once rebound.
                                                    userGroupMessage.isValid = 0;
                                                    userGroupMessage.isRead = "1";
                                                    if (mFragment != null)
                                                    {
                                                        mFragment.markRead(position, false);
                                                    }
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onNoResult(boolean isWeakNet)
                                                {
                                                    if (isWeakNet)
                                                    {
                                                        ToastUtil.showDefaultToast(mContext, "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            });
                                            NBSActionInstrumentation.onClickEventExit();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                                else if (userGroupMessage.auditStatus == 1)
                                {
                                    viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                    viewHolder.tvMsgStatus.setText(R.string.agree_join_group);
                                }
                                else if (userGroupMessage.auditStatus == 2)
                                {
                                    viewHolder.tvMsgStatus.setVisibility(View.VISIBLE);
                                    viewHolder.tvMsgStatus.setText(R.string.disagree_join_group);
                                }
                            }
                        }
                        break;
                    }
                    case 12:
                    {
                        GroupHeadPortrait tmpGroupHeadPortrait = userGroupMessage.groupHeadPortrait;
                        if(tmpGroupHeadPortrait!=null){
                            GlidUtils.loadImagesWithDefault(mContext, checkStringNotNull(tmpGroupHeadPortrait.headUrl), viewHolder.ivHead,R.drawable.mycentre_user_icon);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * Outcome callbacks for one audit request, called on the UI thread: a handled server answer
     * leads to onResultSuccess or onResultFailure, and no usable answer leads to onNoResult.
     */
    public interface OnDealGroupApplicationCallback
    {
        void onResultSuccess();

        void onResultFailure();

        void onNoResult(boolean isWeakNet);
    }

    /**
     * dismiss() detaches the window but keeps the dialog instance, so showProgressDialog reuses it
     * instead of creating a new one.
     */
    public void hideProgressDialog()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends one audit request for a single message id, with actionType choosing approve ("1") or
     * reject ("2"). Results reach the callback only when mContext is an Activity, because each
     * handler posts its work through runOnUiThread.
     */
    public void requestAudit(final String actionType, final String messageId, final OnDealGroupApplicationCallback callback)
    {
        List<String> params = new ArrayList<String>();
        params.add(messageId);

        mAuditOpration = new AuditOpration(this.mContext, new BaseFileOperation.BaseFileCallBack()
        {

            @Override
            public void onSuccess(final Object result)
            {
                // A null result is handled like an error, so the caller gets onNoResult(true) and
                // the dialog is hidden.
                if (result == null)
                {
                    onError(result);
                    return;
                }

                if (mContext != null && mContext instanceof Activity)
                {
                    Activity activity = (Activity)mContext;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestAuditSuccess(result, actionType, callback);
                        }

                    });
                }
            }

            @Override
            public void onError(final Object result)
            {
                // Error and weak-network results are handled the same way: the callback gets
                // onNoResult(true) and the progress dialog is dismissed.
                if (mContext != null && mContext instanceof Activity)
                {
                    Activity activity = (Activity)mContext;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onNoResult(true);
                            hideProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onWeakNetError(Object result)
            {
                if (mContext != null && mContext instanceof Activity)
                {
                    Activity activity = (Activity)mContext;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onNoResult(true);
                            hideProgressDialog();
                        }
                    });
                }
            }

        });
        // The dialog is shown before the request starts, so any hide triggered by the result comes
        // after the show.
        showProgressDialog();
        mAuditOpration.setParam(actionType, params);
        mAuditOpration.doRequest();
    }

    /**
     * Runs on the UI thread. It first records a tracking event for the action, hides the dialog
     * and casts the result to AuditMember. Then it reads the first failure entry's result code;
     * any exception in that chain, such as a null or empty failure list, leaves the code at
     * DEFAULT_FAIL_CODE.
     */
    private void requestAuditSuccess(Object result, String actionType, OnDealGroupApplicationCallback callback)
    {

        if(TextUtils.equals(actionType,"1")){
            RecordPackageUtils.getInstance().get("Android.News.GroupApplyNews.Yes").finishSimple(mContext, true);
        } else if (TextUtils.equals(actionType,"2")) {
            RecordPackageUtils.getInstance().get("Android.News.GroupApplyNews.No").finishSimple(mContext, true);
        }
        hideProgressDialog();
        AuditMemberOutput output = ((AuditMember)result).mOutput;

        String errCode = DEFAULT_FAIL_CODE;
        try
        {
            errCode = output.getFailMsgAuditResultList().get(0).getResult().getResultCode();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each of these four server codes ends as onResultFailure, so the row becomes invalid;
        // three of them also show a toast, and the last also writes a debug log line.
        if (TextUtils.equals(errCode, "1909011517"))
        {
            callback.onResultFailure();
            ToastUtil.showDefaultToast(mContext, "本群已解散", Toast.LENGTH_SHORT);
            return;
        }
        else if (TextUtils.equals(errCode, "1909011541"))
        {
            callback.onResultFailure();
            ToastUtil.showDefaultToast(mContext, "入群申请已过期", Toast.LENGTH_SHORT);
            return;
        }
        else if (TextUtils.equals(errCode, "1909011542"))
        {
            callback.onResultFailure();
            return;
        }

        else if (TextUtils.equals(errCode, "1909011519"))
        {
            LogUtil.d("MessageCenterGroupMsgAdapter", "ROWAN 超过群人数上限，请减员后再尝试！");
            callback.onResultFailure();
            ToastUtil.showDefaultToast(mContext, "超过群人数上限，请减员后再尝试！", Toast.LENGTH_SHORT);
            return;
        }

        // With no special code, success depends only on the success id list being non-empty. For
        // example, a default code of "-100" with one returned id calls onResultSuccess, while an
        // empty or null list calls onResultFailure.
        if (output.getSuccessMegIdList() != null && output.getSuccessMegIdList().size() > 0)
        {
            callback.onResultSuccess();
        }
        else
        {
            callback.onResultFailure();
        }
    }

    /**
     * The same dialog instance is reused across requests, so showing it again while visible opens
     * no second dialog.
     */
    public void showProgressDialog()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new MCloudProgressDialog(mContext);
        }
        mProgressDialog.show();
    }
}
