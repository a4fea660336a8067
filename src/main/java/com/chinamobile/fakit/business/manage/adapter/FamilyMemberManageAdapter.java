/*
 * Lays out the member management list as action rows followed by every album member, with no cap
 * on count. Which action rows appear depends on isCreater and on whether the FamilyCloud is a
 * qinqing album. An update or invite row comes first, a remove row comes second for a creator of
 * an ordinary album with more than one member, and qinqing visitors get no action row.
 * getItemCount and onBindViewHolder must agree on these rows, since bind maps a position back to a
 * list index by subtracting the action rows before it. Action clicks go to the
 * OnMemberOptionListener, and member rows get no click handler.
 */
package com.chinamobile.fakit.business.manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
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
 * 相册成员管理页面
 *
 */
public class FamilyMemberManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FamilyMemberManageAdapter";

    private Context mContext;
    /**
     * Held by reference, not copied: clear() and any changes the caller makes act on the same
     * list, and setAlbumMembers swaps the reference.
     */
    private ArrayList<CloudMember> mAlbumMembers;
    private boolean isCreater;
    private OnMemberOptionListener optionListener;

    //判断是否是亲情网相册
    boolean isQingqinWang = false;
    private FamilyCloud mFamilyCloud;

    public FamilyMemberManageAdapter(Context context, ArrayList<CloudMember> albumMembers,
                                     boolean isCreater, FamilyCloud msg) {
        mContext = context;
        mAlbumMembers = albumMembers;
        this.isCreater = isCreater;
        this.mFamilyCloud = msg;
        // isQingqinWang is computed once from msg here and is not recomputed.
        isQingqinWang = FamilyCloudCache.isQinQingWangFamilyCloud(mFamilyCloud);
    }

    /**
     * Builds a new list with the relation-0 member first and the rest in reverse order; for
     * example [A(1), O(0), B(2)] gives [O, B, A]. A null input gives an empty list.
     */
    private ArrayList<CloudMember> resetAlbumMembers(ArrayList<CloudMember> mAlbumMembers) {
        ArrayList<CloudMember> result = new ArrayList<CloudMember>();
        CloudMember owner = null;

        if (mAlbumMembers != null) {
            for (CloudMember tempMember : mAlbumMembers) {
                if (tempMember.getRelation() == 0) {
                    owner = tempMember;
                } else {
                    result.add(tempMember);
                }
            }
            Collections.reverse(result);
            if (owner != null) {
                result.add(0, owner);
            }
        }

        return result;
    }

    /**
     * Empties the shared list in place without calling notifyDataSetChanged, so the rows stay on
     * screen until the caller refreshes the view.
     */
    public void clear() {
        if (mAlbumMembers != null) {
            mAlbumMembers.clear();
        }
    }


    /**
     * Adds the number of action rows to the member count. A creator of an ordinary album with 4
     * members gets invite, remove and 4 member rows, 6 in all; with 1 member the remove row is
     * dropped, giving 2. A qinqing creator gets size+1, a qinqing visitor gets size, an ordinary
     * visitor gets size+1, and a null or empty list gets 0.
     */
    @Override
    public int getItemCount() {
        if (mAlbumMembers != null && mAlbumMembers.size() > 0) {
            if (isCreater) {
                if (mAlbumMembers.size() == 1 || isQingqinWang == true) {
                    //成员之外只显示1个选项：邀请成员或更新亲情网成员
                    return mAlbumMembers.size() + 1;
                } else {
                    //成员之外显示2个选项：邀请成员、移除成员
                    return mAlbumMembers.size() + 2;
                }
            } else {
                if (isQingqinWang == true && isCreater == false) {
                    //访问者
                    return mAlbumMembers.size();
                } else {
                    //访问者--普通相册成员（添加 选项）
                    return mAlbumMembers.size() + 1;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Every branch sets its own text, color, icon and click listener, because a recycled view can
     * come from any row type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudMember albumMember;
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Row 0 is a member only for qinqing visitors; for everyone else it is the single update
        // or invite action.
        if (position == 0) {
            if (isQingqinWang == true && isCreater == false) {
                //针对亲情网访问者

                albumMember = mAlbumMembers.get(position);
                ImageEngineManager
                        .getInstance()
                        .getImageEngine()
                        .loadImage(mContext,
                                R.mipmap.fasdk_headportrait_default,
                                R.mipmap.fasdk_headportrait_default,
                                albumMember.getUserImageURL(),
                                viewHolder.mMemberIconSdv);
                if (albumMember.getCloudNickName() != null) {
                    viewHolder.mMemberNameTv.setText(albumMember.getCloudNickName().trim());
                } else if (albumMember.getNickname() != null) {
                    viewHolder.mMemberNameTv.setText(albumMember.getNickname().trim());
                } else {
                    viewHolder.mMemberNameTv.setText("");
                }
                viewHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_primary_text));
                // Member rows clear the click listener so that a view recycled from an action row
                // does not keep firing its callback.
                viewHolder.item.setOnClickListener(null);
                viewHolder.mMemberOwnerTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            } else {
                //其他情况显示：亲情网创建者更新亲情网相册成员---创建者
                if (isQingqinWang == true && isCreater == true) {
                    LogUtilsFile.i(TAG, "isQinQingWangFamilyCloud");
                    viewHolder.mMemberNameTv.setText(R.string.fasdk_updated_member_title);
                    viewHolder.mMemberIconSdv.setImageResource(R.mipmap.fasdk_qinqing_btn_bg);
                    viewHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_commit_btn_focused));
                } else {
                    //普通相册（添加 选项）
                    viewHolder.mMemberNameTv.setText(R.string.fasdk_invite_member);
                    viewHolder.mMemberIconSdv.setImageResource(R.drawable.old_man_family_add_member_icon);
                    viewHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_commit_btn_focused));
                }

                // optionListener is called without a null check, so setOnMemberOptionListener must
                // be called before this row can be clicked. The same isQingqinWang flag that chose
                // the label also chooses which callback runs.
                viewHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isQingqinWang == true) {
                            optionListener.onMemberDiffClick(); //更新亲情网
                        } else {
                            optionListener.onMemberInvitedClick(); //邀请好友
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            // Row 1 is the remove action only for a creator of an ordinary album with more than
            // one member, matching the size+2 count in getItemCount.
            if (isCreater && position == 1 && mAlbumMembers.size() > 1 && isQingqinWang == false) {
                //走了这里就不可能更新亲情圈，只有是创建者且是普通相册才能显示到这里
                viewHolder.mMemberNameTv.setText(R.string.fasdk_remove_friend_title);
                viewHolder.mMemberIconSdv.setImageResource(R.drawable.old_man_family_delete_member_icon);
                viewHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.old_man_delete_btn));

                viewHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        optionListener.onMemberDeleteClick(); //移除成员
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                //显示成员
                if (isCreater && mAlbumMembers.size() > 1 && isQingqinWang == false) {
                    //减去邀请成员一个，减去移除成员一个，才是下标：从0开始
                    albumMember = mAlbumMembers.get(position - 2);
                } else if (isQingqinWang == true && isCreater == false) {
                    //亲情网访问者--起始是成员，所以就是从0开始，不用减
                    albumMember = mAlbumMembers.get(position);
                } else {
                    //包含了：普通相册创建者（仅一个成员）、亲情网创建者、普通相册访问者
                    //减去第一个选项
                    albumMember = mAlbumMembers.get(position - 1);
                }

                // By this point the list index is the position minus the action rows before it. So
                // an ordinary creator with 3 members binds position 4 to member index 2, and a
                // qinqing visitor binds position n to index n.
                ImageEngineManager
                        .getInstance()
                        .getImageEngine()
                        .loadImage(mContext,
                                R.mipmap.fasdk_headportrait_default,
                                R.mipmap.fasdk_headportrait_default,
                                albumMember.getUserImageURL(),
                                viewHolder.mMemberIconSdv);
                // Names are trimmed, the cloud nickname is preferred over the nickname, and the
                // text is empty when both are null.
                if (albumMember.getCloudNickName() != null) {
                    viewHolder.mMemberNameTv.setText(albumMember.getCloudNickName().trim());
                } else if (albumMember.getNickname() != null) {
                    viewHolder.mMemberNameTv.setText(albumMember.getNickname().trim());
                } else {
                    viewHolder.mMemberNameTv.setText("");
                }
                // Resets the color, because action rows recolor the text with the focused or
                // delete color.
                viewHolder.mMemberNameTv.setTextColor(mContext.getResources().getColor(R.color.fasdk_primary_text));

                viewHolder.item.setOnClickListener(null);
            }
        }

        //创建者标识只显示在第一个成员上
        if (isCreater && mAlbumMembers.size() > 1 && isQingqinWang == false) {
            // The owner label goes on the first member row, which is position 2, 0 or 1 depending
            // on the action rows before it. On action rows the test fails and the label is hidden.
            // This assumes the owner is first in the list.
            viewHolder.mMemberOwnerTv.setVisibility(position - 2 == 0 ? View.VISIBLE : View.GONE);
        } else if (isQingqinWang == true && isCreater == false) {
            //针对亲情网访问者，起始就应该是0是创建者的头像，所以不用再减了
            viewHolder.mMemberOwnerTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.mMemberOwnerTv.setVisibility(position - 1 == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.old_man_item_manage_member_layout_normal, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mMemberIconSdv;
        TextView mMemberNameTv;
        TextView mMemberOwnerTv; //是否为成员的title
        View item;

        ViewHolder(View view) {
            super(view);
            item = view;
            mMemberIconSdv = (CircleImageView) view.findViewById(R.id.member_manager_civ);
            mMemberNameTv = (TextView) view.findViewById(R.id.member_name_tv);
            mMemberOwnerTv = (TextView) view.findViewById(R.id.tv_member_owner);
        }
    }

    /**
     * Replaces the reference without copying; a null list gives 0 rows.
     */
    public void setAlbumMembers(ArrayList<CloudMember> mAlbumMembers) {
        this.mAlbumMembers = mAlbumMembers;
        notifyDataSetChanged();
    }

    public void setOnMemberOptionListener(OnMemberOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * onMemberDeleteClick comes from the remove row, onMemberInvitedClick from the invite row, and
     * onMemberDiffClick from the qinqing update row.
     */
    public interface OnMemberOptionListener {
        void onMemberDeleteClick();

        void onMemberInvitedClick();

        void onMemberDiffClick();
    }
}
