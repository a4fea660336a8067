/*
 * Feeds a RecyclerView with an album's members behind one leading add row. setAlbumMembers
 * reorders the incoming list through resetAlbumMembers so the creator comes first, and the adapter
 * keeps the result in its own list. Adapter position 0 is always the add row, and position p shows
 * member p - 1; getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that offset.
 * A tap on the add row's image goes to the OnMoreMemberListener set through setOnMoreMemberClick.
 * Nothing here notifies observers, so a caller refreshes the view after changing the members.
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

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of a member row; every position except 0 gets it.
     */
    public static final int mNormalItem = 0;
    /**
     * View type of the leading add row, returned only for position 0.
     */
    public static final int mAddItem = 1;
    private Context mContext;
    /**
     * Created in the constructor and afterwards only cleared and refilled, never replaced.
     */
    private ArrayList<PhotoMember> mAlbumMembers;

    /**
     * May stay null, in which case taps on the add row are only tracked.
     */
    private OnMoreMemberListener mMoreMemberListener;


    public MemberListAdapter(Context context) {
        mContext = context;
        mAlbumMembers = new ArrayList<>();
    }

    /**
     * Returns null instead of an empty list when there are no members. Otherwise it returns a new
     * list holding the same member objects, so callers can reorder or trim it without changing the
     * rows shown.
     */
    public ArrayList<PhotoMember> getAlbumMembers() {
        if (this.mAlbumMembers == null || mAlbumMembers.size() <= 0) {
            return null;
        }
        return new ArrayList<>(mAlbumMembers.subList(0, mAlbumMembers.size()));
    }

    /**
     * Stores the reordered result of resetAlbumMembers, which clears the list passed in, so the
     * caller's list is empty afterwards. A null list leaves the adapter empty. Example: [A,
     * B(creator), C] is stored as [B, C, A].
     */
    public void setAlbumMembers(ArrayList<PhotoMember> list) {
        if (null != mAlbumMembers) {
            mAlbumMembers.clear();
            if (null != list) {
                mAlbumMembers.addAll(resetAlbumMembers(list));
            }
        }
    }

    public void setOnMoreMemberClick(OnMoreMemberListener listener) {
        mMoreMemberListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the member count because of the add row, so an empty member list still
        // shows the add row alone (count 1).
        return mAlbumMembers == null ? 0 : mAlbumMembers.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The add row has no member data. Only its click listener is attached, and the method
        // returns before the member lookup, which needs position >= 1.
        if (holder instanceof MoreViewHolder) {
            final MoreViewHolder moreHolder = (MoreViewHolder) holder;
            // Set on every bind, replacing the listener a recycled holder already had.
            moreHolder.mMoreMember.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mMoreMemberListener != null) {
                        mMoreMemberListener.onItemClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }

        // Shifts by one for the add row at position 0, so position 3 shows member index 2.
        PhotoMember albumMember = mAlbumMembers.get(position - 1);
        ViewHolder normalHolder = (ViewHolder) holder;
        String adata = albumMember.getUserImageURL();
        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
                adata, normalHolder.mMemberIconSdv);
        // Clears any listener left on a recycled avatar, so tapping a member's avatar triggers
        // nothing.
        normalHolder.mMemberIconSdv.setOnClickListener(null);
        normalHolder.mMemberNameTv.setText(albumMember.getSign());
        // Set both ways because holders are reused; setting only VISIBLE would leave the badge on
        // recycled non-creator rows.
        if (albumMember.isCreater()) {
            normalHolder.mMemberOwnerIv.setVisibility(View.VISIBLE);
        } else {
            normalHolder.mMemberOwnerIv.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Add-row layout for mAddItem; every other type falls through to the member layout.
        if (viewType == mAddItem) {
            View addView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_member_add_layout, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(addView);
            moreViewHolder.mMoreMember = (ImageView) addView.findViewById(R.id.member_add_iv);
            return moreViewHolder;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_member_manager_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mMemberIconSdv = (CircleImageView) view.findViewById(R.id.member_manager_civ);
        viewHolder.mMemberNameTv = (TextView) view.findViewById(R.id.member_name_tv);
        viewHolder.mMemberOwnerIv = (ImageView) view.findViewById(R.id.member_owner_iv);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return mAddItem;
        }
        return mNormalItem;
    }


    /**
     * Caches the member row's avatar, name and owner badge, which onCreateViewHolder fills in.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mMemberIconSdv;
        TextView mMemberNameTv;
        ImageView mMemberOwnerIv;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the add row's image, which gets its click listener in onBindViewHolder.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView mMoreMember;

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for taps on the add row. ModifyMemberListAdapter also uses it for both of its
     * leading rows.
     */
    public interface OnMoreMemberListener {
        void onItemClick(View view); //获取更多成员
    }

    /**
     * 归整数据
     */
    private ArrayList<PhotoMember> resetAlbumMembers(ArrayList<PhotoMember> members) {
        // Puts the first creator found at the front, puts the other members after it in reverse
        // order, and empties members. Example: [A, B, C(creator), D] becomes [C, A, B, D] and then
        // [C, D, B, A]. If no member is a creator, nothing is put at the front, so the first member
        // stays first. An empty input yields an empty list.
        if (members != null) {
            // Stays null when no member is a creator.
            PhotoMember creator = null; //创建者
            // Copy taken before members is cleared, so the non-creator members survive the clear.
            ArrayList<PhotoMember> temp = new ArrayList<>(members);
            for (PhotoMember user : members) {
                if (user.isCreater()) {
                    creator = user;
                    break;
                }
            }

            // With a null creator, this removes a null entry if temp has one and otherwise leaves
            // temp unchanged.
            temp.remove(creator);
            members.clear();
            if (creator != null) {
                members.add(creator);
            }
            members.addAll(temp);
            temp.clear();

            temp = new ArrayList<>();
            // Keeps index 0 and walks the rest from the end. For size 4, i = 1, 2, 3 reads indices
            // 3, 2, 1.
            for (int i = 0; i < members.size(); i++) {
                if (i == 0) {
                    temp.add(members.get(0));
                } else {
                    temp.add(members.get(members.size() - i));
                }
            }
            // Empties the caller's list; only the returned temp holds the result.
            members.clear();
            return temp;
        }
        // Reached only for a null input.
        return new ArrayList<>();
    }
}
