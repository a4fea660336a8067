/*
 * Feeds a RecyclerView with members behind a variable number of leading rows, in the same
 * creator-first order as MemberListAdapter. When the viewer is the manager and the member count
 * given is above zero, position 0 is the add row, position 1 is the delete row and members start
 * at position 2. Otherwise only position 0 leads, and members start at 1. getItemCount,
 * getItemViewType and onBindViewHolder all test the same isAlbumManager and mMemberSize condition,
 * so their offsets stay aligned. Taps on either leading row go to one shared
 * MemberListAdapter.OnMoreMemberListener.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.PhotoMember;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 多端标签成员查看 adapter
 */
public class ModifyMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int mNormalItem = 0;
    public static final int mAddItem = 1;
    public static final int mDeleteItem = 2; //删除提示 item
    private Context mContext;
    private ArrayList<PhotoMember> mAlbumMembers;
    private MemberListAdapter.OnMoreMemberListener mMoreMemberListener;
    private boolean isAlbumManager = false; // 自己是不是标签管理者
    /**
     * Set separately from mAlbumMembers. Only whether it is above zero matters here: together with
     * isAlbumManager it adds the delete row.
     */
    private int mMemberSize = 0; //标签下所有成员个数

    /**
     * The manager flag is fixed here for the adapter's lifetime, while memberSize can later be
     * changed through setMemberSize.
     */
    public ModifyMemberListAdapter(Context context, boolean isAlbumManger, int memberSize) {
        mContext = context;
        isAlbumManager = isAlbumManger;
        mAlbumMembers = new ArrayList<>();
        mMemberSize = memberSize;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes a caller makes to it alter the rows
     * without notifying the view. An empty list gives null.
     */
    public ArrayList<PhotoMember> getAlbumMembers() {
        if (this.mAlbumMembers == null || mAlbumMembers.size() <= 0) {
            return null;
        }
        return mAlbumMembers;
    }

    /**
     * Stores the reordered result of resetAlbumMembers. That call empties the caller's list, and a
     * null list leaves the adapter empty.
     */
    public void setAlbumMembers(ArrayList<PhotoMember> list) {
        if (null != mAlbumMembers) {
            mAlbumMembers.clear();
            if (null != list) {
                mAlbumMembers.addAll(resetAlbumMembers(list));
            }
        }
    }

    public int getMemberSize() {
        return mMemberSize;
    }

    /**
     * Moving the size across zero adds or drops the delete row and shifts every member row by one.
     * Nothing here notifies the view of that.
     */
    public void setMemberSize(int size) {
        mMemberSize = size;
    }

    public void setOnMoreMemberClick(MemberListAdapter.OnMoreMemberListener listener) {
        mMoreMemberListener = listener;
    }

    @Override
    public int getItemCount() {
        // Non-manager or zero count gives one leading row, so 3 members make 4 items.
        if (!isAlbumManager || mMemberSize <= 0) {
            return mAlbumMembers == null ? 1 : mAlbumMembers.size() + 1;  // 多1个增加成员 or 退出
        }
        // Manager with a positive count gives two leading rows, so 3 members make 5 items.
        return mAlbumMembers == null ? 2 : mAlbumMembers.size() + 2; // 多2个增加成员 换位删除成员
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the add row. Position 1 is the delete row only in the manager case,
        // for which getItemCount counts two leading rows.
        if (position == 0) {
            return mAddItem;
        } else if (1 == position && isAlbumManager && mMemberSize > 0) {
            return mDeleteItem;
        }
        return mNormalItem;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Leading rows use MoreViewHolder and need no binding; their content and click handling
        // come from onCreateViewHolder.
        if (holder instanceof ViewHolder) {
            PhotoMember albumMember = null;
            // The offset matches the leading-row count. In the manager case position 2 shows index
            // 0; otherwise position 1 does.
            if (isAlbumManager && mMemberSize > 0) {
                albumMember = mAlbumMembers.get(position - 2);
            } else {
                albumMember = mAlbumMembers.get(position - 1);
            }

            // A null entry, which resetAlbumMembers puts at index 0 when no creator is present,
            // leaves the holder untouched.
            if (albumMember != null) {
                ViewHolder normalHolder = (ViewHolder) holder;
                String url = albumMember.getUserImageURL();
                ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
                        url, normalHolder.mMemberIconSdv);
                normalHolder.mMemberIconSdv.setOnClickListener(null);
                normalHolder.mMemberNameTv.setText(albumMember.getSign());

                // Set both ways because holders are reused.
                if (albumMember.isCreater()) {
                    normalHolder.mMemberOwnerIv.setVisibility(View.VISIBLE);
                } else {
                    normalHolder.mMemberOwnerIv.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mAddItem) {
            View addView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_modify_member_add_layout, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(addView);
            // Set once per created holder on the whole row, so rebinding never replaces it.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (mMoreMemberListener != null) {
                        mMoreMemberListener.onItemClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            moreViewHolder.mMoreMember = (ImageView) addView.findViewById(R.id.member_add_iv);
            moreViewHolder.mTextView = (TextView) addView.findViewById(R.id.member_add_tv);
            return moreViewHolder;
        } else if (viewType == mDeleteItem) {
            View removeView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_modify_member_remove_layout, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(removeView);
            moreViewHolder.mMoreMember = (ImageView) removeView.findViewById(R.id.member_add_iv);
            moreViewHolder.mTextView = (TextView) removeView.findViewById(R.id.member_add_tv);
            // Uses the same callback as the add row; the listener receives the row view that was
            // tapped.
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (mMoreMemberListener != null) {
                        mMoreMemberListener.onItemClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return moreViewHolder;
        } else {
            // Any other view type gets the member row layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_modify_member_manager_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mMemberIconSdv = (CircleImageView) view.findViewById(R.id.member_manager_civ);
            viewHolder.mMemberNameTv = (TextView) view.findViewById(R.id.member_name_tv);
            viewHolder.mMemberOwnerIv = (ImageView) view.findViewById(R.id.member_owner_iv);
            return viewHolder;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mMemberIconSdv;
        TextView mMemberNameTv;
        ImageView mMemberOwnerIv;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by the add and delete rows, which differ only in layout.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView mMoreMember;
        TextView mTextView;

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 归整数据
     */
    private ArrayList<PhotoMember> resetAlbumMembers(ArrayList<PhotoMember> members) {
        // Creator first, then the rest in reverse order, as in MemberListAdapter; the caller's
        // list ends up empty.
        if (members != null) {
            PhotoMember creator = null; //创建者
            ArrayList<PhotoMember> temp = new ArrayList<>(members);
            for (PhotoMember user : members) {
                if (user.isCreater()) {
                    creator = user;
                    break;
                }
            }

            temp.remove(creator);
            members.clear();
            // Added even when creator is null, so with no creator the result starts with a null
            // entry. Example: [A, B] becomes [null, A, B] and then [null, B, A].
            members.add(creator);
            members.addAll(temp);
            temp.clear();

            temp = new ArrayList<>();
            // Keeps index 0 and reads the rest from the end. For size 3, i = 1, 2 reads indices 2,
            // 1.
            for (int i = 0; i < members.size(); i++) {
                if (i == 0) {
                    temp.add(members.get(0));
                } else {
                    temp.add(members.get(members.size() - i));
                }
            }
            members.clear();
            return temp;
        }
        // Reached only for a null input.
        return new ArrayList<>();
    }

}
