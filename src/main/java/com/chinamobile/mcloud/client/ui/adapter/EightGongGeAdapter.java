/*
 * Fills a grid of service entries, each cell showing an icon, a name and an optional corner badge,
 * and reports taps to a listener. The icon loader is chosen from the entry's tips value. The badge
 * is chosen by matching the entry's name or numeric jump code against a fixed set of features.
 * Each badge's visibility comes from a stored preference or a global counter and is also reported
 * to RedDot. Cell width is the available width divided by four or five columns, depending on how
 * many entries there are.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.reddot.RedDot;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class EightGongGeAdapter extends RecyclerView.Adapter<EightGongGeAdapter.EightHolder> {

    private Context context;
    /**
     * Entries in grid order. Stays null until a non-empty list is set, and getItemCount treats
     * null as 0.
     */
    private ArrayList<ServiceEntry> entryArrayList;
    private Preferences preferences;
    private onItemClickListener listener;
    /**
     * Pixel width shared among the columns when positive. At 0, the screen width is used instead.
     */
    private int multiWindowsWidth;

    public EightGongGeAdapter(Context context) {
        this.context = context;
        preferences = Preferences.getInstance(context);
    }

    public ArrayList<ServiceEntry> getEntryArrayList(){
        return entryArrayList;
    }

    @Override
    public void onBindViewHolder(final EightHolder holder, int position) {
        final ServiceEntry entry = entryArrayList.get(position);
        // The starting 5 is replaced below by a value derived from the item count.
        int spanCount = 5 ;
        if (entry != null){
            // Icon by tips: "1" loads a GIF from iconUrl, or from iconRes when the URL is empty.
            // "0" or empty tips load a static image with iconRes as the default. Any other
            // non-empty value loads nothing here.
            if (!TextUtils.isEmpty(entry.tips)){
                switch (entry.tips){
                    case "1":
                    if (!TextUtils.isEmpty(entry.iconUrl)){
                        GlidUtils.loadGifWithDefault(context, entry.iconUrl, holder.ivEntryIcon, entry.iconRes);
                    }else {
                        GlidUtils.loadGifWithDefault(context, entry.iconRes, holder.ivEntryIcon, entry.iconRes);
                    }
                        break;
                    case "0":
                    GlidUtils.loadImagesWithDefault(context, entry.iconUrl, holder.ivEntryIcon, entry.iconRes);
                        break;
                }
            }else {
                GlidUtils.loadImagesWithDefault(context, entry.iconUrl, holder.ivEntryIcon, entry.iconRes);
            }
            // Enabled is reset first because holders are reused, then cleared for an entry with no
            // name.
            holder.view.setEnabled(true);
            if (TextUtils.isEmpty(entry.name)) {
                holder.view.setEnabled(false);
            }
            holder.tvEntryName.setText(entry.name);
            if (StringUtils.isNotEmpty(entry.name) && entry.name.length() > 5){
                holder.tvEntryName.setTextColor(context.getResources().getColor(R.color.black_100));
            }else {
                holder.tvEntryName.setTextColor(context.getResources().getColor(R.color.black_100));
            }

            // Each badge branch matches either the display name or, for jumpType 0, a numeric code
            // in url. The branches are tried in order and the first match wins. When the name
            // doesn't match and jumpType is 0, url goes through Integer.parseInt, so it must hold
            // an integer or a NumberFormatException is thrown.
            if(TextUtils.equals(entry.name, context.getResources().getString(R.string.found_em_shop))
                || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 2005)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.new_subscript));
                // In every branch, the second argument to RedDot.setMyTab is true exactly when the
                // badge is hidden. Here the badge shows until the shop entry has been clicked.
                holder.ivEntryTips.setVisibility(preferences.getIsClickEmShop() ? View.GONE : View.VISIBLE);
                RedDot.setMyTab(entry.name,preferences.getIsClickEmShop());
            }else if (TextUtils.equals(entry.name, context.getResources().getString(R.string.active_mark))
                    || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 2002)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_subscript));
                holder.ivEntryTips.setVisibility(preferences.getIsClickAwardArea() ? View.GONE :View.VISIBLE);
                RedDot.setMyTab(entry.name,preferences.getIsClickAwardArea());
            }else if (TextUtils.equals(entry.name,context.getResources().getString(R.string.mycentre_home_album))
                    || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 2001)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_subscript));
                holder.ivEntryTips.setVisibility(preferences.getIsClickCenterAlbum() ? View.GONE : View.VISIBLE);
                RedDot.setMyTab(entry.name,preferences.getIsClickCenterAlbum());
            }else if (TextUtils.equals(entry.name,context.getResources().getString(R.string.found_flow))
                        ||(entry.jumpType == 0 && Integer.parseInt(entry.url) == 2011)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.new_subscript));
                holder.ivEntryTips.setVisibility(preferences.getIsClickFreeFlow() ? View.GONE :View.VISIBLE);
                RedDot.setMyTab(entry.name,preferences.getIsClickFreeFlow());
            }else if (TextUtils.equals(entry.name,context.getResources().getString(R.string.found_139mail))
                || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 2013)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.new_subscript));
                // Opposite sense to the clicked flags above: the badge shows while the unread
                // state is true.
                holder.ivEntryTips.setVisibility(preferences.get139MailUnreadState() ? View.VISIBLE : View.GONE);
                RedDot.setMyTab(entry.name,!preferences.get139MailUnreadState());
            }else if((TextUtils.equals(entry.name,context.getResources().getString(R.string.share_file)))
                || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 1007)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.new_subscript));
                // The badge follows the global unread share count, and binding also writes that
                // state back to Preferences. Example: a count of 3 shows the badge and stores
                // true.
                if (GlobalConstants.unReadShareCount > 0){
                    RedDot.setMyTab(entry.name,false);
                    holder.ivEntryTips.setVisibility(View.VISIBLE);
                    Preferences.getInstance(context).putFileShareUnreadState(true);
                }else {
                    RedDot.setMyTab(entry.name,true);
                    holder.ivEntryTips.setVisibility(View.GONE);
                    Preferences.getInstance(context).putFileShareUnreadState(false);

                }
            }else if (TextUtils.equals(entry.name,context.getResources().getString(R.string.found_china_change_phone))
                        || (entry.jumpType == 0 && Integer.parseInt(entry.url) == 2020)){
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.new_subscript));
                // Shown when the stored flag is true, the reverse of the shop, award and album
                // branches.
                holder.ivEntryTips.setVisibility(preferences.getIsClickChangePhone() ? View.VISIBLE : View.GONE);
                RedDot.setMyTab(entry.name,!preferences.getIsClickChangePhone());
            } else {
                holder.ivEntryTips.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_subscript));
                // Entries that match no named case use their own visible flag with the hot badge.
                holder.ivEntryTips.setVisibility(entry.visible ? View.VISIBLE : View.GONE);
                RedDot.setMyTab(entry.name,!entry.visible);
            }
        }
        // A new listener is set on each bind and captures the entry bound now, so a recycled view
        // reports its current entry.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(entry);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The cast holds only when ll_item is the item root laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams marginLayoutParams = (GridLayoutManager.LayoutParams) holder.ll_item.getLayoutParams();
        // Five columns when there are more than 4 entries, otherwise four. Example: 4 entries with
        // multiWindowsWidth 800 give 800 / 4 = 200 px per cell. Without that width, screen width
        // minus 32dp is divided instead, so 1080 px minus 96 px over 5 columns gives 196 px, when
        // 32dp comes to 96 px.
        if (getItemCount() > 4){
            spanCount = 5;
        }else {
            spanCount = 4;
        }
        if (multiWindowsWidth >0){
            marginLayoutParams.width = multiWindowsWidth / spanCount;
        }else {
            marginLayoutParams.width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(CCloudApplication.getContext(), 32)) / spanCount;
        }
        holder.ll_item.setLayoutParams(marginLayoutParams);
    }

    @Override
    public EightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent but not attached, so the RecyclerView supplies layout params
        // of its manager's type.
        View view = inflater.inflate(R.layout.my_center_entry_item, parent, false);
        EightHolder holder = new EightHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return entryArrayList == null ? 0 : entryArrayList.size();
    }

    /**
     * Null or empty input is ignored: the previous list stays and no refresh happens.
     */
    public void setEntryArrayList(ArrayList<ServiceEntry> entryArrayList) {
        if (entryArrayList != null && entryArrayList.size() > 0){
            this.entryArrayList = entryArrayList;
            notifyDataSetChanged();
        }
    }

    public void setEntryArrayList(ArrayList<ServiceEntry> entryArrayList, int multiWindowsWidth) {
        // The width is stored even when the list is rejected. Only a non-empty list triggers a
        // refresh, so a new width alone takes effect at the next rebind.
        this.multiWindowsWidth = multiWindowsWidth;
        if (entryArrayList != null && entryArrayList.size() > 0){
            this.entryArrayList = entryArrayList;
            notifyDataSetChanged();
        }
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(ServiceEntry entry);
    }

    /**
     * Caches the views of one grid cell. view is the whole item and receives the clicks and the
     * enabled state.
     */
    static class EightHolder extends RecyclerView.ViewHolder{

        LinearLayout ll_item;
        ImageView ivEntryIcon;
        ImageView ivEntryTips;
        TextView tvEntryName;
        View view;

        public EightHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ivEntryIcon = (ImageView) itemView.findViewById(R.id.iv_entry_icon);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivEntryTips = (ImageView)itemView.findViewById(R.id.iv_entry_tips);
            tvEntryName = (TextView)itemView.findViewById(R.id.tv_entry_name);
        }

    }
}
