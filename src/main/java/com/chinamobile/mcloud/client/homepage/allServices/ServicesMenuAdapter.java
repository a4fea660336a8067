/*
 * Shows a grid of service entries that works in three modes: open (0), remove (1) and add (2).
 * Entries with pathId 3002 are drawn as empty boxes and ignore taps. In remove and add mode,
 * tapping a non-recommended entry takes it out of this list and passes it to OnEditListener. Drag
 * reordering goes through the two swap methods. In open mode, a tap records a click event and
 * then, by pathType, opens the file manager, a web page or a mini program.
 */
package com.chinamobile.mcloud.client.homepage.allServices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.smallProgram.SmallProgramActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ServicesMenuAdapter extends BaseAdapterRV<ChequerMenuEntity> {

    /**
     * 推荐服务的id
     */
    private List<String> mListDefaultId;
    /**
     * 为1时，表示在移除 ；
     * 为2时，表示在添加；为0时，点击打开服务。默认是0
     */
    private int mEditMode;
    private OnEditListener mEditListener;

    private Preferences preferences;

    public ServicesMenuAdapter(Context context) {
        // Starts empty; entries arrive through addItem.
        super(context, new ArrayList<>());
        preferences = Preferences.getInstance(context);
        mListDefaultId = ServicesMenuDateUtils.getRecommendIdList();
    }

    public void addItem(ChequerMenuEntity item) {
        listData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public BaseHolderRV<ChequerMenuEntity> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ServicesMenuHolder(context, parent, this, R.layout.services_menu_item
        );
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ChequerMenuEntity bean = getItem(position);
        ServicesMenuHolder servicesMenuHolder = (ServicesMenuHolder) holder;
        // The mode is pushed into every holder on each bind, because holders are recycled across
        // mode changes.
        servicesMenuHolder.setEditMode(mEditMode);
        final ChequerMenuEntity chequerMenuEntity = listData.get(position);

        // A placeholder gets only the box background, all of its children are hidden, and base
        // binding is skipped.
        if (bean.pathId == 3002) {
            servicesMenuHolder.itemView.setBackgroundResource(R.drawable.service_box_img);
            // 空view
            servicesMenuHolder.ivEntryEdit.setVisibility(View.INVISIBLE);
            servicesMenuHolder.mIcon.setVisibility(View.INVISIBLE);
            servicesMenuHolder.mDes.setVisibility(View.INVISIBLE);
            servicesMenuHolder.tvEntryTips.setVisibility(View.INVISIBLE);
        } else {
            // A real entry clears any box background and re-shows the views that a recycled
            // placeholder holder may have hidden.
            servicesMenuHolder.itemView.setBackground(null);
            servicesMenuHolder.ivEntryEdit.setVisibility(View.VISIBLE);
            servicesMenuHolder.mIcon.setVisibility(View.VISIBLE);
            servicesMenuHolder.mDes.setVisibility(View.VISIBLE);
            super.onBindViewHolder(holder, position);
            handleEditBtn(position, servicesMenuHolder, chequerMenuEntity);
        }

        // The listener captures position at bind time; the full notifyDataSetChanged after each
        // removal rebinds every holder, so captured positions stay current.
        servicesMenuHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditMode == 0) {
                    ServicesMenuAdapter.this.onItemClick(chequerMenuEntity);
                } else if (mEditMode == 1) {//移除
                        //无法移除默认服务
                        if (!mListDefaultId.contains(String.valueOf(chequerMenuEntity.pathId))) {
                            //点击空的item移除无效
                            if (getItem(position).pathId == 3002) {
                                return;
                            }
                            ChequerMenuEntity item = listData.remove(position);
                            notifyDataSetChanged();
                            if (mEditListener != null) {
                                mEditListener.removeItem(item);
                            }
                        }
                } else if (mEditMode == 2) {//添加
                    if (!mListDefaultId.contains(String.valueOf(chequerMenuEntity.pathId))) {
                        // In add mode the listener can veto taking the entry out.
                        if (!mEditListener.enableRemoveItem()) {
                            return;
                        }
                        if (TextUtils.equals("网盘搬家", bean.name)) {
                            return;
                        }
                        ChequerMenuEntity item = listData.remove(position);
                        notifyDataSetChanged();
                        if (mEditListener != null) {
                            mEditListener.addItem(item);
                        }
                    }
                }
            }
        });

    }

    /**
     * The icon rules match the click rules: a minus icon in remove mode and a plus icon in add
     * mode for non-recommended entries, with the item named 网盘搬家 excluded from add. Otherwise the
     * icon is INVISIBLE, so it keeps its layout space.
     */
    private void handleEditBtn(int position, ServicesMenuHolder servicesMenuHolder, ChequerMenuEntity chequerMenuEntity) {
        if (mEditMode == 1 && !mListDefaultId.contains(String.valueOf(chequerMenuEntity.pathId))) {
            servicesMenuHolder.ivEntryEdit.setVisibility(View.VISIBLE);
            servicesMenuHolder.ivEntryEdit.setImageResource(R.drawable.less_service_icon);
        } else if (mEditMode == 2 && !mListDefaultId.contains(String.valueOf(chequerMenuEntity.pathId)) && !TextUtils.equals("网盘搬家",chequerMenuEntity.name)) {
            servicesMenuHolder.ivEntryEdit.setVisibility(View.VISIBLE);
            servicesMenuHolder.ivEntryEdit.setImageResource(R.drawable.plus_service_icon);
        } else {
            servicesMenuHolder.ivEntryEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only in open mode and never for placeholders.
     */
    public void onItemClick(ChequerMenuEntity item) {
        if (mEditMode != 0)
            return;
        if (null != item && item.pathId != 3002) {
            // The click is recorded before the fast-click check, so a rapid repeat is still logged
            // but does not navigate.
            reCord(context, item.id);
            if (Util.isFastClick()) {
                return;
            }
            switch (item.pathType) {
                case 0:
                    if (null != item) {
                        if (item.pathId == 1008) {
                            // Once these flags read back as not-first and clicked, the condition
                            // is false, so they are written only on the first qualifying tap.
                            if (preferences.getIsFirstActivity() || !preferences.getIsClickActivity()) {
                                preferences.putIsFirstActivity(false);
                                preferences.putIsClickActivity(true);
                                preferences.putIsRefreshActivity(true);
                            }
                        }
                        NavEntrUtil.startFileManagerActivity(context, true, item.pathId, item);
                        notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (null != item) {
                        // Clears the cloud print click flag and rebinds, so the grid reflects the
                        // cleared flag.
                        if (TextUtils.equals("云冲印", item.name)) {
                            Preferences.getInstance(context).putIsClickCloudPrint(false);
                            notifyDataSetChanged();
                        }
                        recordCloudMove(item);
                        String web = item.webSiteAdd;
                        WebEntry.newBuilder()
                                .title(item.name)
                                .url(web)
                                .needShowLockScreen(true)
                                .needSsoToken(item.ssotoken)
                                .share(item.enableShare)
                                .build()
                                .go(context);
                    }
                    break;
                case 2:
                    if (null != item) {
                        // For mini programs, webSiteAdd is passed as the launch argument.
                        String s = item.webSiteAdd;
                        SmallProgramActivity.start(context, s);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entries with id 0 are not recorded; id 25 is logged under "Android.Click.ServiceGrid" as
     * "Adsid:25". The log label says pathId, but callers pass the entry's id.
     */
    private static void reCord(Context context, int pkgID) {
        LogUtil.i("reCord", "pathId = " + pkgID);
        if (pkgID == 0) {
            return;
        }
        RecordPackage record = RecordPackageUtils.getInstance().get("Android.Click.ServiceGrid");

        record.builder()
                .setDefault(context)
                .setOther("Adsid:" + pkgID);
        record.finish(true);
    }


    /**
     * 网盘搬家点击记录
     */
    private void recordCloudMove(ChequerMenuEntity item) {
        if (TextUtils.equals("网盘搬家", item.name)) {
            RecordPackage record = RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_HOMEPAGE_SERVICE_MOVENET_BTN);
            record.finishSimple(context, true);
        }
    }

    /**
     * Remove followed by insert gives move semantics: moving from 1 to 4 puts the entry at 4 and
     * shifts 2..4 down by one, and the range rebind covers positions 1 to 4 (start 1, count 3+1),
     * so their click positions update.
     */
    public boolean onItemSwap(int fromPosition, int toPosition) {
        ChequerMenuEntity item = listData.remove(fromPosition);
        listData.add(toPosition, item);
        //交换item
        notifyItemMoved(fromPosition, toPosition);
        //刷新相应item
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
        LogUtil.d("ServicesMenuAdapter", fromPosition + "-" + toPosition);
        return true;
    }

    /**
     * 交换item，插入位置在目标位置的基础上减一
     */
    public boolean onItemSwapHandleEmpty(int fromPosition, int toPosition) {
        // Inserts one slot before toPosition, so toPosition must be at least 1; moving from 2 to 6
        // puts the entry at 5 and rebinds positions 2 to 5.
        ChequerMenuEntity item = listData.remove(fromPosition);
        listData.add(toPosition - 1, item);
        //交换item
        notifyItemMoved(fromPosition, toPosition - 1);
        //刷新相应item
        notifyItemRangeChanged(Math.min(fromPosition, toPosition - 1), Math.abs(fromPosition - (toPosition - 1)) + 1);
        LogUtil.d("ServicesMenuAdapter", fromPosition + "-" + toPosition);
        return true;
    }

    public void setEditListener(OnEditListener editListener) {
        mEditListener = editListener;
    }

    /**
     * A full rebind lets every visible holder pick up the new mode and edit icon.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * enableRemoveItem is consulted only in add mode; removeItem and addItem receive the entry
     * after it has already left this list.
     */
    interface OnEditListener {
        boolean enableRemoveItem();

        void removeItem(ChequerMenuEntity item);

        void addItem(ChequerMenuEntity item);
    }
}
