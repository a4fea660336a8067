/*
 * Lists music items (CloudContent) with an order number, a playing marker, a download status icon
 * and an expandable row of download, delete and copy actions. Row taps and the more button change
 * the playing and showOptions flags across the whole list, refresh it, then report the position to
 * OnMusicItemClickChangeListener. Download, delete and copy go through the same listener after
 * network, double-tap, connection-type and confirmation checks. Delete is enabled only for the
 * family owner or the item's modifier, and setState updates an item's download state by content
 * id. The listener is called without null checks, so it has to be set before rows are clicked.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

@Deprecated
public class MusicAdapter extends BaseAdapter<CloudContent> {

    private OnMusicItemClickChangeListener onMusicItemClickChangeListener;
    /**
     * Positions whose delete button was tapped, marked true before the confirmation dialog opens,
     * so a cancelled delete is recorded too; only clearDeleteMusic empties it.
     */
    private Map<Integer, Boolean> deleteMusic = new HashMap<>();

    public MusicAdapter(Context context) {
        super(context);
    }

    public MusicAdapter(Context context, List<CloudContent> list) {
        super(context, list);
    }

    private class NormalViewHolder extends BaseViewHolder<CloudContent> {

        View normalView;
        RelativeLayout itemLayout;
        /**
         * Holds the download, delete and copy actions and is shown only while the item's
         * showOptions flag is set.
         */
        RelativeLayout itemExpandeLayout;
        TextView itemOrder;
        TextView itemName;
        ImageView itemMore;
        ImageView itemPlaying;
        /**
         * Status icon: a gif while downloading, static icons once downloaded or after a failure,
         * hidden when not downloaded.
         */
        GifImageView itemStatus;
        LinearLayout itemLoadAndDel;
        LinearLayout itemDownload;
        LinearLayout itemDelete;
        LinearLayout itemCopyto;
        TextView itemTvDownload;

        public NormalViewHolder(View itemView) {
            super(itemView);
            normalView = itemView;
            itemLayout = normalView.findViewById(R.id.home_music_list_normal_item);
            itemOrder = normalView.findViewById(R.id.home_music_list_order);
            itemName = normalView.findViewById(R.id.home_music_list_name);
            itemMore = normalView.findViewById(R.id.home_music_list_more);
            itemPlaying = normalView.findViewById(R.id.home_music_ic_playing);
            itemStatus = normalView.findViewById(R.id.home_music_download_status);
            itemExpandeLayout = normalView.findViewById(R.id.music_expand_item);
            itemLoadAndDel = normalView.findViewById(R.id.download_and_delete);
            itemDownload = normalView.findViewById(R.id.download_music);
            itemDelete = normalView.findViewById(R.id.delete_music);
            itemCopyto = normalView.findViewById(R.id.ll_copyto);
            itemTvDownload = normalView.findViewById(R.id.download_music_text);
        }

        @Override
        public void onBind(CloudContent data, int position) {
            itemName.setText(data.getContentName());
            // The order is one-based: position 0 shows 1.
            itemOrder.setText(position + 1 + "");
            if (data.isShowOptions()) {
                itemExpandeLayout.setVisibility(View.VISIBLE);
            } else {
                itemExpandeLayout.setVisibility(View.GONE);
            }

            // A playing item shows the playing icon in place of its order number.
            if (data.isPlaying()) {
                itemOrder.setVisibility(View.GONE);
                itemPlaying.setVisibility(View.VISIBLE);
            } else {
                itemOrder.setVisibility(View.VISIBLE);
                itemPlaying.setVisibility(View.GONE);
            }
            // Rows the current user may not delete get a disabled delete action dimmed to 0.4;
            // checkModifier reads the caches again on every bind.
            if (checkModifier(position)) {
                itemDelete.setEnabled(true);
                itemDelete.setAlpha(1f);
            } else {
                itemDelete.setEnabled(false);
                itemDelete.setAlpha(0.4f);
            }

            // Each bind installs fresh listeners that capture this data and position, so after the
            // list changes they are only right again once the row is rebound.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Clears playing on every other item so this handler leaves only the tapped
                    // item playing, then redraws the whole list because the previously playing row
                    // can be anywhere.
                    for (CloudContent cloudContent : list) {
                        if (cloudContent != data) {
                            cloudContent.setPlaying(false);
                        }
                    }
                    data.setPlaying(true);
                    notifyDataSetChanged();
                    onMusicItemClickChangeListener.onClickItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    for (CloudContent cloudContent : list) {
                        if (cloudContent != data) {
                            cloudContent.setShowOptions(false);
                        }
                    }
                    // Toggles this row while collapsing all others: tapping more on an expanded
                    // row 2 collapses it; tapping more on row 5 instead collapses row 2 and
                    // expands row 5.
                    data.setShowOptions(!data.isShowOptions());
                    notifyDataSetChanged();
                    onMusicItemClickChangeListener.onMoreClick(position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    downloadMusic(position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    deleteMusic.put(position, true);
                    // Only the confirm button passes the position on to onDeleteClick; cancel just
                    // closes the dialog.
                    DialogUtil.createPhoneCustomDialog(context, context.getString(R.string.fasdk_note),
                            context.getString(R.string.fasdk_music_delete_music_tips), R.string.fasdk_music_delete_music, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onMusicItemClickChangeListener.onDeleteClick(position);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            itemCopyto.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onMusicItemClickChangeListener.onCopyToClick(position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A value outside 0-3 leaves all these views as they were.
            switch (data.getState()) {
                case 0: // 未下载
                    itemStatus.setVisibility(View.GONE);
                    itemDownload.setEnabled(true);
                    itemDownload.setAlpha(1f);
                    itemTvDownload.setText("下载");
                    break;
                // While downloading, the label stays as for a new download but the action is
                // disabled and dimmed, so the same item cannot be started again from this row.
                case 3: // 下载中
                    itemStatus.setImageResource(R.drawable.fasdk_filemusic_ic_downloading_gif);
                    itemTvDownload.setText("下载");
                    itemStatus.setVisibility(View.VISIBLE);
                    itemDownload.setEnabled(false);
                    itemDownload.setAlpha(0.4f);
                    break;
                // Once downloaded the action stays disabled and its label changes to show the
                // finished state.
                case 1: // 已下载
                    itemStatus.setImageResource(R.mipmap.fasdk_filemusic_ic_downloaded);
                    itemStatus.setVisibility(View.VISIBLE);
                    itemDownload.setEnabled(false);
                    itemDownload.setAlpha(0.4f);
                    itemTvDownload.setText("已下载");
                    break;
                // A failed download re-enables the action so it can be retried, while the failed
                // icon stays visible.
                case 2: // 下载失败
                    itemStatus.setImageResource(R.mipmap.fasdk_filemusic_ic_downloadfailed);
                    itemTvDownload.setText("下载");
                    itemStatus.setVisibility(View.VISIBLE);
                    itemDownload.setEnabled(true);
                    itemDownload.setAlpha(1f);
                    break;
            }

        }

    }

    private boolean checkModifier(int position) {
        // Without a cached family cloud, nobody gets the delete action.
        FamilyCloud familyInfo = FamilyCloudCache.getFamilyCloud();
        if (familyInfo != null) {
            // Reads the current user's account from stored preferences on each call.
            String account = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class).getCommonAccountInfo().getAccount();
            String familyOwner = familyInfo.getCommonAccountInfo().getAccount();
            String modifier = list.get(position).getModifier();
            // Example: the family owner gets true for every row; any other user gets true only
            // where the item's modifier equals their account.
            if (account.equals(familyOwner)) {
                return true;
            } else if (account.equals(modifier)) {
                return true;
            }
        }
        return false;
    }

    public void clearDeleteMusic() {
        // Empties the record of tapped delete positions.
        deleteMusic.clear();
    }

    public Map<Integer, Boolean> getDeleteMusic() {
        // Returns the live map, so changes made by the caller affect the adapter's own record.
        return deleteMusic;
    }

    public void setState(String contentID, int state) {
        // Every item with a matching id gets the new state, and the last match's position is
        // refreshed; if none matches, position stays 0 and row 0 is refreshed with nothing
        // changed.
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            CloudContent cloudContent = list.get(i);
            if (cloudContent.getContentID().equals(contentID)) {
                cloudContent.setState(state);
                position = i;
            }
        }

        notifyItemChanged(position);
    }

    @Override
    public BaseViewHolder<CloudContent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder; viewType is not used.
        View view = inflater.inflate(R.layout.fasdk_item_music, parent, false);
        return new NormalViewHolder(view);
    }

    private void downloadMusic(final int position) {
        // Checks run in order: with no network a toast is shown and nothing else happens, a fast
        // repeated tap is dropped, then the connection type decides whether to ask first.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error), 1);
            return;
        }

        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        getNetworkType(position);
    }

    private void getNetworkType(final int position) {
        // 网络状态为0时需确认流量下载
        if (NetworkUtil.getNetWorkState(context) != 0) {
            // Any network state other than 0 hands the item to the listener at once, without a
            // prompt.
            onMusicItemClickChangeListener.onLoadClick(list.get(position));
        } else {
            // Once this flag is set by confirming the dialog, every later download in network
            // state 0 skips the prompt.
            boolean downloadFlag = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
            if (!downloadFlag) {
                String str = "";
                // The prompt text depends on whether the current account has the free-flow flag.
                if (UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount())) {
                    str = context.getResources().getString(R.string.fasdk_cozy_note_download_content_with_free_flow);
                } else {
                    str = context.getResources().getString(R.string.fasdk_cozy_note_download_content);
                }
                DialogUtil.createPhoneCustomDialog(context, context.getString(R.string.fasdk_note), str, R.string.fasdk_continue_download, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the choice before handing the item to the listener, so the
                        // confirmation is asked only once.
                        SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                        onMusicItemClickChangeListener.onLoadClick(list.get(position));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
            } else {
                onMusicItemClickChangeListener.onLoadClick(list.get(position));
            }
        }

    }


    public void setOnMusicItemClickChangeListener(OnMusicItemClickChangeListener onMusicItemClickChangeListener) {
        this.onMusicItemClickChangeListener = onMusicItemClickChangeListener;
    }

    /**
     * Callbacks for row actions; each takes the adapter position except onLoadClick, which
     * receives the item itself.
     */
    public interface OnMusicItemClickChangeListener {
        void onClickItem(int position);

        void onMoreClick(int position);

        void onLoadClick(CloudContent cloudContent);

        void onCopyToClick(int position);

        void onDeleteClick(int position);
    }
}
