/*
 * Feeds a RecyclerView a capped strip of album member avatars followed by one action tile. The
 * action tile is an update-members tile for the creator of a qinqing album, an invite tile for
 * other albums, and absent for qinqing visitors. setAlbumMembers fills the adapter's own list and
 * asks for a redraw. getItemCount then decides how many rows exist, and onBindViewHolder draws
 * member rows from the list and treats the row at index min(size, 6) as the action tile. With six
 * or more members the sixth row becomes a "more" tile. Member rows share one click listener, while
 * the action tile calls the invite or update callback when one is registered.
 */
package com.chinamobile.fakit.business.manage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 相册成员的适配器
 *
 */
public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects the row layout in onCreateViewHolder: SWITCH_FAMILY_ACTIVITY picks
     * fasdk_item_manage_member_layout and any other value picks the _normal layout. The
     * one-argument constructor sets 0, so it gets the normal layout.
     */
    private int type;
    public static final int SWITCH_FAMILY_ACTIVITY = 0x0001;

    private Context mContext;
    private ArrayList<CloudMember> mAlbumMembers;
    private View.OnClickListener onClickListener;
    /**
     * Together with isQingqinWang this picks the action tile: a creator of a qinqing album gets
     * the update tile, a qinqing visitor gets none, and everyone else gets the invite tile.
     */
    private boolean isCreater;



    private int mMemberSize;
    private OnInviteListener onInviteListener;
    private OnUpdatedMemberListener onUpdatedMemberListener;

    //判断是否是亲情网相册
    boolean isQingqinWang = false;
    private FamilyCloud mFamilyCloud;

    /**
     * No FamilyCloud is given here, so isCreater and isQingqinWang stay false and the action tile
     * is always the invite tile.
     */
    public FamilyMemberAdapter(Context context) {
        this.type = 0;
        this.mContext = context;
        this.mAlbumMembers = new ArrayList<CloudMember>();
    }

    /**
     * Returns a new list with the member whose relation is 0 first and the remaining members in
     * reverse order; a null input gives an empty list. For example [A(1), O(0), B(2)] collects [A,
     * B], reverses it to [B, A], then inserts O to give [O, B, A]. The adapter's own list is not
     * touched.
     */
    private ArrayList<CloudMember> resetAlbumMembers(ArrayList<CloudMember> mAlbumMembers) {
        ArrayList<CloudMember> result = new ArrayList<CloudMember>();
        CloudMember owner = null;

        if(mAlbumMembers != null){
            for (CloudMember tempMember : mAlbumMembers) {
                if(tempMember.getRelation() == 0) {
                    owner = tempMember;
                } else {
                    result.add(tempMember);
                }
            }
            Collections.reverse(result);
            if(owner != null) {
                result.add(0, owner);
            }
        }

        return result;
    }

    /**
     * Returns null rather than an empty list when there are no members, so callers must check for
     * null. A non-null result is the adapter's live list itself.
     */
    public ArrayList<CloudMember> getAlbumMembers() {
        if (mAlbumMembers != null && mAlbumMembers.size() > 0) {
            return mAlbumMembers;
        } else {
            return null;
        }
    }

    /**
     * isQingqinWang is derived once here from msg and is not recomputed later.
     */
    public FamilyMemberAdapter(Context context, int type, boolean iscreater, FamilyCloud msg) {
        mContext = context;
        mAlbumMembers = new ArrayList<CloudMember>();
        this.type = type;
        this.isCreater = iscreater;
        this.mFamilyCloud =msg;
        isQingqinWang = FamilyCloudCache.isQinQingWangFamilyCloud(mFamilyCloud);

    }



    /**
     * Row rules: an empty list gives 1 row (the action tile only). Fewer than 6 members give size
     * + 1, except for a qinqing visitor, who gets size (no action tile). 6 or more members give
     * 7: five members, a "more" tile and one extra slot; a qinqing visitor gets 6 (no extra slot).
     * For example, a creator with 3 members gets 4 rows; 8 members give 7.
     */
    @Override
    public int getItemCount() {
        if (mAlbumMembers != null && mAlbumMembers.size() > 0) {
            if (isCreater) {
                if (isQingqinWang == true) {
                    //针对亲情网相册：显示创建者、加上成员数量(若大于6，则显示6)，加上更新亲情网选项
                    if(mAlbumMembers.size() <6) {
                        return (mAlbumMembers.size() + 1);
                    }else{
                        return 7;
                    }
                } else {
                    //针对普通相册：显示创建者、若大于6个，则显示6个用户，加上邀请好友选项，否则按正常按实际加上创建者合并显示
                    if(mAlbumMembers.size() <6) {
                        return (mAlbumMembers.size() + 1);
                    }else{
                        return 7;
                    }
                }
            } else {
                if (isQingqinWang == true && isCreater == false ) {
                    //针对亲情网访问者相册：显示成员数量，不显示更新亲情网选项
                    if(mAlbumMembers.size() <6) {
                        return (mAlbumMembers.size());
                    }else{
                        return 6;
                    }

                } else {
                    //针对普通相册访问者相册：显示加上成员数量，加上邀请好友选项
                    if(mAlbumMembers.size() <6) {
                        return (mAlbumMembers.size()+1);
                    }else{
                        return 7;
                    }
                }
            }
        } else {
            return 1;
        }
    }


    /**
     * Rows below index size are members and the row at index size is the action tile. A recycled
     * view may still carry the action tile's blue text, icon and hidden halo, so member rows set
     * their text, cover and halo again on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudMember albumMember = null;
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Restores the name color captured when the ViewHolder was created, because the action
        // tile recolors the text blue and this view may now be reused for a member.
        viewHolder.mMemberNameTv.setTextColor(viewHolder.mNameColors);
        // Caps the drawn member count at 6. With 8 members size is 6, so rows 0 to 4 show members,
        // row 5 is the "more" tile, and row 6 (the seventh row counted by getItemCount) becomes
        // the action tile.
        int size = mAlbumMembers.size()>=6 ? 6 : mAlbumMembers.size();
        if(size==6){
                // The "more" tile keeps the sixth member's avatar under a visible cover image,
                // replaces the name with the more label and hides the halo.
                if(position == 5){
                     albumMember = mAlbumMembers.get(position);
                    viewHolder.mMemberNameTv.setText(R.string.fasdk_more);
                    viewHolder.mMemberOwnerIv.setVisibility(View.GONE);
                    viewHolder.mIvCover.setVisibility(View.VISIBLE);
                    ImageEngineManager
                            .getInstance()
                            .getImageEngine()
                            .loadImage(mContext,
                                    R.mipmap.fasdk_headportrait_default,
                                    R.mipmap.fasdk_headportrait_default,
                                    albumMember.getUserImageURL(),
                                    viewHolder.mMemberIconSdv);
                    viewHolder.mMemberHeadBg.setVisibility(View.INVISIBLE);
                }else if(position<5){
                    albumMember = mAlbumMembers.get(position);
                    ImageEngineManager
                            .getInstance()
                            .getImageEngine()
                            .loadImage(mContext,
                                    R.mipmap.fasdk_headportrait_default,
                                    R.mipmap.fasdk_headportrait_default,
                                    albumMember.getUserImageURL(),
                                    viewHolder.mMemberIconSdv);
                    viewHolder.mIvCover.setVisibility(View.GONE);
                    // The cloud nickname is preferred over the nickname. If both are null the text
                    // is cleared.
                    if (albumMember.getCloudNickName()!=null){
                        viewHolder.mMemberNameTv.setText(albumMember.getCloudNickName());
                    }else if(albumMember.getNickname()!=null){
                        viewHolder.mMemberNameTv.setText(albumMember.getNickname());
                    }else{
                        viewHolder.mMemberNameTv.setText("");
                    }
                    viewHolder.mMemberHeadBg.setVisibility(View.VISIBLE);
                }

            // Member rows and the "more" tile use the single listener passed to
            // setItemClickListener. In the six-or-more case it is also set on row 6 first, and the
            // action tile code below may then replace it.
            if (onClickListener != null) {
                viewHolder.item.setOnClickListener(onClickListener);
            }
        }else{
            // Fewer than 6 members: rows 0 to size-1 show members and the row at index size falls
            // through to the action tile below. With an empty list size is 0, so the only row is
            // the action tile.
            viewHolder.mIvCover.setVisibility(View.GONE);
            if(position<size){
                albumMember = mAlbumMembers.get(position);
                ImageEngineManager
                        .getInstance()
                        .getImageEngine()
                        .loadImage(mContext,
                                R.mipmap.fasdk_headportrait_default,
                                R.mipmap.fasdk_headportrait_default,
                                albumMember.getUserImageURL(),
                                viewHolder.mMemberIconSdv);
                if (albumMember.getCloudNickName()!=null){
                    viewHolder.mMemberNameTv.setText(albumMember.getCloudNickName());
                }else if(albumMember.getNickname()!=null){
                    viewHolder.mMemberNameTv.setText(albumMember.getNickname());
                }else{
                    viewHolder.mMemberNameTv.setText("");
                }
                viewHolder.mMemberHeadBg.setVisibility(View.VISIBLE);
            }
            if (onClickListener != null) {
                viewHolder.item.setOnClickListener(onClickListener);
            }
        }

        // The owner badge goes on row 0 only, which assumes the creator is first in the list. The
        // update and invite tiles hide it again, which matters when the list is empty and row 0 is
        // itself the action tile.
        if(position == 0){
            viewHolder.mMemberOwnerIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mMemberOwnerIv.setVisibility(View.GONE);
        }

        // Reached at position 6 when there are six or more members, otherwise at position size.
        // For a qinqing visitor with members, getItemCount never yields this row.
        if (position == size) {
            //最后一位显示添加成员
            viewHolder.mIvCover.setVisibility(View.GONE);
            if (isQingqinWang == true && isCreater == false) {
                //访问者界面不显示亲情更新成员选项
            } else if(isQingqinWang == true && isCreater == true) {
                // The update tile uses a fixed blue label and a static icon. The halo is made
                // INVISIBLE rather than GONE, so the tile keeps the same layout space as a member
                // row.
                viewHolder.mMemberNameTv.setText(R.string.fasdk_updated_member_title);
                viewHolder.mMemberNameTv.setTextColor(Color.parseColor("#0060E6"));
                viewHolder.mMemberOwnerIv.setVisibility(View.GONE);
                viewHolder.mMemberIconSdv.setImageResource(R.mipmap.fasdk_qinqing_btn_bg);
                viewHolder.mMemberHeadBg.setVisibility(View.INVISIBLE);
                // The shared item listener is replaced only when an update callback is registered;
                // otherwise the row keeps the listener set above.
                if (onUpdatedMemberListener != null) {
                    viewHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The NBS enter and exit calls bracket the callback, and the Sensors
                            // call records the click afterwards. The invite tile below wraps its
                            // callback the same way.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            onUpdatedMemberListener.onUpdatedMemberCallback();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // Invite tile, shown for ordinary albums to both creators and visitors, and for an
                // adapter built without a FamilyCloud.
                viewHolder.mMemberNameTv.setText(R.string.fasdk_invite);
                viewHolder.mMemberNameTv.setTextColor(Color.parseColor("#0060E6"));
                viewHolder.mMemberOwnerIv.setVisibility(View.GONE);
                viewHolder.mMemberIconSdv.setImageResource(R.mipmap.fasdk_addfriend_groupsetting_icon);
                viewHolder.mMemberHeadBg.setVisibility(View.INVISIBLE);
                // As with the update tile, the invite listener replaces the shared one only when
                // it is registered.
                if (onInviteListener != null) {
                    viewHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            onInviteListener.onInvite();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (type == SWITCH_FAMILY_ACTIVITY) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_manage_member_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_manage_member_layout_normal, parent, false);
        }
        return new ViewHolder(view);
    }


    /**
     * Finds the row's views once when a layout is inflated; binds then reuse these references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mMemberIconSdv;
        TextView mMemberNameTv;
        ImageView mMemberOwnerIv; //是否为创建者的头像icon
        View item;
        ImageView mIvCover;
        ImageView mMemberHeadBg; //是否为成员头像,传图标的头像上有个白色半透圈
        ColorStateList mNameColors;

        ViewHolder(View view) {
            super(view);
            item = view;
            mMemberHeadBg = (ImageView) view.findViewById(R.id.member_head_bg);
            mMemberIconSdv = (CircleImageView) view.findViewById(R.id.member_manager_civ);
            mMemberNameTv = (TextView) view.findViewById(R.id.member_name_tv);
            // Snapshot of the layout's own name colors, taken before any bind, so a reused view
            // can drop the blue action label color.
            mNameColors = mMemberNameTv.getTextColors();
            mMemberOwnerIv = (ImageView) view.findViewById(R.id.member_owner_iv);
            mIvCover = (ImageView) view.findViewById(R.id.civ_cover);
        }
    }

    /**
     * Copies the given members into the adapter's own list, so later changes to the caller's list
     * are not seen until this is called again. A null argument leaves the list empty.
     */
    public void setAlbumMembers(ArrayList<CloudMember> mAlbumMembers) {
        if (this.mAlbumMembers != null) {
            this.mAlbumMembers.clear();
            if(mAlbumMembers!=null){
                this.mAlbumMembers.addAll(mAlbumMembers); //这里才是真数据
                mMemberSize = this.mAlbumMembers.size() - 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes effect only for rows bound after this call; rows already on screen keep their previous
     * listener until they are rebound.
     */
    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnInviteListener(OnInviteListener onInviteListener) {
        this.onInviteListener = onInviteListener;
    }

    public interface OnInviteListener {
        void onInvite();
    }

    public void setOnUpdatedMemberListner(OnUpdatedMemberListener onUpdateListener) {
        this.onUpdatedMemberListener = onUpdateListener;
    }

    public interface OnUpdatedMemberListener {
        void onUpdatedMemberCallback();
    }
}
