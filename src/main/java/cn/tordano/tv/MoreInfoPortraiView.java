/*
 * Builds the portrait "more options" panel of a video player. It inflates a layout of option rows
 * and sends each tap either to the player's control listener as a string command or to a sibling
 * panel (resolution, speed or detail) that the host injects through setters. After a handled tap
 * it hides itself. setMediaInfo drives the layout: it stores the media, sets the collect label,
 * passes the media to the sibling panels, then shows or hides rows by entry type, family flag and
 * share flags. Collect and uncollect requests go through CollectMCloudModel asynchronously, and
 * their callbacks show a dialog that closes itself, update the collection flag and label, and
 * broadcast a refresh.
 */
package cn.tordano.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@NBSInstrumented
public class MoreInfoPortraiView extends LinearLayout implements View.OnClickListener {
    /**
     * Clickable frame around the delete row; in family data its clickability follows canShare, so
     * taps can be switched off while the row stays shown.
     */
    private FrameLayout deleteFL;
    /**
     * Rows whose visibility updateUIByEntryType switches per entry type; the two share rows are
     * reset to GONE on every resetState call.
     */
    private LinearLayout deleteLL, video_player_portrait_wechat_share_ll, video_player_portrait_trans_share_ll, downloadLL;
    private ImageView deleteIv, downloadIV;
    private LinearLayout resolutionLL;
    /**
     * Receives the string commands "dele", "download", "interface_tag_external_share" and "copy";
     * while it is null those taps return early and the panel stays visible.
     */
    private PlayerVideoControlView.OnPlayerViewControlListener clickListener;
    /**
     * Sibling panels are injected by the host rather than inflated here; setMediaInfo,
     * setRateView, setListener, isChildViewVisible and hideChildView dereference them without null
     * checks.
     */
    private ResolutionPortraitView resolutionPortraitView;
    private SpeedPortraitView speedPortraitView;
    private VideoPlayerDetailInfoViewPortrail detailInfoViewPortrail;
    private int entryType;
    /**
     * When true, the delete row's icon and clickability are tied to canShare, and entry types 10,
     * 16 and 17 choose their share row from isEnableShare.
     */
    private boolean isFamilyData;
    /**
     * Set from whether the media's local file exists, or forced on by setHasDownload; while true,
     * a download tap only shows a toast.
     */
    private boolean isDownload;
    /**
     * The media last passed to setMediaInfo; its collectionFlag decides whether a collect tap adds
     * or cancels, and the callbacks update it afterwards.
     */
    private CloudMedia cloudMedia;
    /**
     * Created lazily by initRightsUtil, and only when entry type 6 or 8 needs the member role.
     */
    private GroupMemberRightsUtil rightUtil;
    private LinearLayout collect_ll;
    private TextView collect_tv;
    /**
     * Performs the network check and the add and cancel collection requests for the collect row.
     */
    private CollectMCloudModel model;

    /**
     * Forces the downloaded state and its disabled icon; resetState recomputes isDownload from the
     * file system, so the next setMediaInfo call can undo this.
     */
    public void setHasDownload() {
        this.isDownload = true;
        downloadIV.setImageDrawable(getResources().getDrawable(R.drawable.video_player_download_disable));
    }

    /**
     * Only the XML-inflation constructor exists, so the panel is meant to be declared in a layout;
     * the whole row tree is built before any setter can run.
     */
    public MoreInfoPortraiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout; the
        // returned view is this object, and lookups run on it.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_player_more_portrait, this);
        linearLayout.findViewById(R.id.video_player_portrait_cancel).setOnClickListener(this);
        deleteFL = (FrameLayout) linearLayout.findViewById(R.id.video_player_portrait_delete_fl);
        deleteFL.setOnClickListener(this);
        deleteLL = (LinearLayout) linearLayout.findViewById(R.id.video_player_portrait_delete_ll);
        downloadLL = (LinearLayout) linearLayout.findViewById(R.id.video_player_portrait_download_ll);
        downloadIV = (ImageView) linearLayout.findViewById(R.id.video_player_portrait_download_iv);
        linearLayout.findViewById(R.id.video_player_portrait_download).setOnClickListener(this);
        resolutionLL = (LinearLayout) linearLayout.findViewById(R.id.video_player_portrait_resolutions_ll);
        linearLayout.findViewById(R.id.video_player_portrait_resolutions).setOnClickListener(this);
        linearLayout.findViewById(R.id.video_player_portrait_speed).setOnClickListener(this);
        collect_tv = (TextView) linearLayout.findViewById(R.id.collect_tv);
        linearLayout.findViewById(R.id.video_player_collect_detail).setOnClickListener(this);
        linearLayout.findViewById(R.id.video_player_portrait_detail).setOnClickListener(this);
        video_player_portrait_wechat_share_ll = (LinearLayout) linearLayout.findViewById(R.id.video_player_portrait_wechat_share_ll);
        video_player_portrait_trans_share_ll = (LinearLayout) linearLayout.findViewById(R.id.video_player_portrait_trans_share_ll);
        video_player_portrait_wechat_share_ll.setOnClickListener(this);
        video_player_portrait_trans_share_ll.setOnClickListener(this);
        deleteIv = (ImageView) linearLayout.findViewById(R.id.video_player_portrait_delete_iv);
        collect_ll = (LinearLayout) linearLayout.findViewById(R.id.collect_ll);
        // The model is created once per view and shared by every add and cancel request.
        model = new CollectMCloudModel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every return path below calls onClickEventExit and trackViewOnClick, pairing with this
        // enter call for the click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Cancel has no action of its own; it falls through to the setVisibility(GONE) after
            // the switch.
            case R.id.video_player_portrait_cancel:
                break;
            case R.id.video_player_portrait_delete_fl:
                if (clickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickListener.onTriggerRightOption("dele");
                break;
            case R.id.video_player_portrait_download:
                // A file already known to be local is not downloaded again; break still hides the
                // panel after the toast.
                if (isDownload) {
                    ToastUtil.showDefaultToast(getContext(), "已下载，无需重复下载");
                    break;
                }
                if (clickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickListener.onTriggerRightOption("download");
                break;
            case R.id.video_player_portrait_resolutions:
                // Without an injected resolution panel the tap is ignored and this panel stays
                // open.
                if (resolutionPortraitView == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                resolutionPortraitView.setVisibility(View.VISIBLE);
                // updateUI is called after the panel is made visible, so its contents reflect the
                // current media each time it opens.
                resolutionPortraitView.updateUI();
                break;
            case R.id.video_player_portrait_speed:
                if (speedPortraitView == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                speedPortraitView.setVisibility(View.VISIBLE);
                break;
            case R.id.video_player_collect_detail:
                // collectionFlag == 1 marks the media as collected, so the tap cancels; any other
                // value adds. For example, a flag of 0 picks "Android.Personal.CollectBtn" and
                // calls addCollect.
                if (cloudMedia != null){
                    List<CloudFileInfoModel> selectDatas = new ArrayList<>();
                    // The request APIs take a list of files, so the single media is converted and
                    // wrapped; selectDatas.size() is therefore 1 in the callbacks.
                    selectDatas.add(BeanUtils.turnCloudMediaToCloudFile(cloudMedia));
                    String actionId = "";
                    if (cloudMedia.collectionFlag == 1){
                        actionId = "Android.Personal.CancelCollectBtn";
                        cancelCollect(selectDatas);
                    } else {
                        actionId = "Android.Personal.CollectBtn";
                        addCollect(selectDatas);
                    }
                    // The record is written right after the request starts, before its result is
                    // known, so it logs the tap rather than the outcome.
                    RecordPackage recordPackage = RecordPackageUtils.getInstance().get(actionId);
                    recordPackage.builder().setDefault(getContext()).setOther("key: Type value: 2");
                    recordPackage.finish(true);
                }
                break;
            case R.id.video_player_portrait_detail:
                if (detailInfoViewPortrail == null){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                detailInfoViewPortrail.setVisibility(VISIBLE);
                break;
            case R.id.video_player_portrait_wechat_share_ll:
                if (clickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickListener.onTriggerRightOption("interface_tag_external_share");
                break;
            case R.id.video_player_portrait_trans_share_ll:
                if (clickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                clickListener.onTriggerRightOption("copy");
                break;
            default:
                break;
        }
        // Reached by every handled tap, including the collect tap whose result arrives later, so
        // the result dialog appears after this panel is gone.
        setVisibility(GONE);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void addCollect(final List<CloudFileInfoModel> selectDatas) {
        // With no network the request is never sent, and the collection flag and label are left
        // unchanged.
        if (!model.isNetWorkConnected(getContext())) {
            ToastUtil.showDefaultToast(getContext(), getContext().getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        // The callback runs later; it reaches the view's context and fields through the enclosing
        // instance, which it keeps alive until the request completes.
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError err, Throwable throwable) {
                // This error code gets the dedicated add_collect_fail message instead of the
                // generic collect failure; the same code in a successful response is handled the
                // same way below, plus a refresh broadcast.
                if ("9615".equals(err.errorCode)) {
                    MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.add_collect_fail));
                    if (collectDialog != null) {
                        closeDialog(collectDialog);
                    }
                } else {
                    isCollectSuccess(false);
                }
            }


            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult response) {
                // A null response shows no dialog and changes no state.
                if (response != null) {
                    String code = response.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    // "0" is the only code treated as accepted; the fail list then decides whether
                    // the item counts as collected.
                    if ("0".equals(code)) {
                        AddCollectionListRes listRes = response.addCollectionListRes;
                        if (listRes != null) {
                            FailCollectionList failCollectionList = listRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failList = failCollectionList.failCollectionInfo;
                                if (failList != null && failList.size() > 0) {
                                    // Success means at least one file was not in the fail list.
                                    // With one selected file and one failure, 1 - 1 = 0, so the
                                    // failure dialog is shown.
                                    if (selectDatas.size() - failList.size() > 0) {
                                        isCollectSuccess(true);
                                    } else {
                                        isCollectSuccess(false);
                                    }

                                } else {
                                    // An empty or missing fail list means every file was accepted.
                                    isCollectSuccess(true);
                                }

                            } else {
                                isCollectSuccess(true);
                            }

                        }
                    } else if ("9615".equals(code)) {
                       // The refresh broadcast goes out before the failure dialog, so listeners
                       // reload even though this view's flag and label stay unchanged.
                       LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                        MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.add_collect_fail));
                        if (collectDialog != null) {
                            closeDialog(collectDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }

                }
            }
        });
    }

    /**
     * 关闭展示的弹框
     *
     * @param collectDialog 展示收藏结果的弹框
     */
    private void closeDialog(final MCloudProgressDialog collectDialog) {
        // The dialog is dismissed 1500 ms after being shown, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // The dialog reference is captured as final, so the delayed task dismisses the same
            // instance that was shown.
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        }, 1500L);
    }

    /**
     * The icon is picked by comparing the message with the known result strings: success messages
     * get the done icon, failure messages get the fault icon, and any other message gets no icon.
     */
    protected Dialog showProgressDialog(String message) {
        Drawable errorIcon = null;
        Dialog dialog = null;

        if (getContext().getString(R.string.collect_success_tip).equals(message) || getContext().getString(R.string.cancel_collect_success_tip).equals(message)) {
            errorIcon = getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (getContext().getString(R.string.add_collect_fail).equals(message) || getContext().getString(R.string.collect_fail_tip).equals(message) || getContext().getString(R.string.cancel_collect_fail_tip).equals(message)) {
            errorIcon = getResources().getDrawable(R.drawable.cleanfault_icon);
        }

        // The dialog is built and shown on every call; the returned value is never null, and
        // callers cast it back to MCloudProgressDialog.
        dialog = new MCloudProgressDialog(getContext(), message, errorIcon, true);

        dialog.show();
        return dialog;
    }



    /**
     * 显示操作结果的弹窗
     *
     * @param isSuccess 是否收藏成功
     */
    private void isCollectSuccess(boolean isSuccess) {
        // On success the media's flag, the row label and the rest of the app are all updated, so a
        // second tap on the collect row cancels.
        if (isSuccess) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            if (cloudMedia != null) {
                // This sets the flag read by onClick, which decides the next tap's action without
                // another server query.
                cloudMedia.setCollectionFlag(1);
            }
            if (collect_tv != null) {
                collect_tv.setText(R.string.file_cacel_collect);
            }
            // The local broadcast lets other screens listening for this action reload their lists
            // after the change.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            // On failure only the dialog is shown; the flag and the label keep their previous
            // values.
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
        }
    }

    private void cancelCollect(final List<CloudFileInfoModel> selectDatas) {
        // Same offline guard as addCollect: the request is not sent, and only the no-network toast
        // is shown.
        if (!model.isNetWorkConnected(getContext())) {
            ToastUtil.showDefaultToast(getContext(), getContext().getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError err, Throwable throwable) {
                // Every transport or API failure goes to the generic cancel failure; unlike
                // addCollect, no error code gets special handling.
                isCancelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult response) {
                // A null response shows nothing, so neither the dialog nor the flag changes.
                if (response != null) {
                    String code = response.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        CancelCollectionListRes cancelCollectionListRes = response.cancelCollectionListRes;
                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failList = failCollectionList.failCollectionInfo;
                                if (failList != null && failList.size() > 0) {
                                    // This uses the same partial-success rule as addCollect. Any
                                    // code other than "0" shows the failure dialog.
                                    if (selectDatas.size() - failList.size() > 0) {
                                        isCancelCollectSuccess(true);
                                    } else {
                                        isCancelCollectSuccess(false);
                                    }

                                } else {
                                    // An empty or absent fail list counts as a full success.
                                    isCancelCollectSuccess(true);
                                }

                            } else {
                                isCancelCollectSuccess(true);
                            }

                        }
                    } else {
                        isCancelCollectSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * Mirrors isCollectSuccess with reversed values: success sets the flag to 0 and the label back
     * to the collect text.
     */
    private void isCancelCollectSuccess(boolean isSuccess) {
        if (isSuccess) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.cancel_collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            if (cloudMedia != null) {
                cloudMedia.setCollectionFlag(0);
            }
            if (collect_tv != null) {
                collect_tv.setText(R.string.file_collect);
            }
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(getContext().getString(R.string.cancel_collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
        }
    }

    public void setClickListener(PlayerVideoControlView.OnPlayerViewControlListener listener) {
        this.clickListener = listener;
        // speedPortraitView is dereferenced here, so setSpeedPortraitView must be called before
        // this setter.
        speedPortraitView.setControlListener(listener);
    }

    /**
     * Only stores the value; updateUIByEntryType overwrites it with the entry type passed to
     * setMediaInfo.
     */
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Set this before setMediaInfo, because updateUIByEntryType reads the flag while it lays out
     * the rows.
     */
    public void setFamilyData(boolean familyData) {
        isFamilyData = familyData;
    }

    /**
     * Clears the state left by earlier media before the entry type switch: both share rows are
     * hidden, the download icon is restored, and resolution is shown only for media that is not
     * stored locally.
     */
    private void resetState(CloudMedia cloudMedia){
        video_player_portrait_wechat_share_ll.setVisibility(GONE);
        video_player_portrait_trans_share_ll.setVisibility(GONE);
        downloadIV.setImageDrawable(getResources().getDrawable(R.drawable.video_player_download));
        // For example, a non-empty local path to a file that exists gives true, which hides the
        // resolution row and disables the download icon.
        isDownload = isDownload(cloudMedia);
        resolutionLL.setVisibility(isDownload ? GONE : VISIBLE);
        if (isDownload) {
            downloadIV.setImageDrawable(getResources().getDrawable(R.drawable.video_player_download_disable));
        }
    }

    /**
     * Cases only hide or show specific rows on top of resetState, so a row this method hides stays
     * hidden until a case shows it again; only 6 and 8 bring back the delete row. Entry types not
     * listed keep the reset state.
     */
    private void updateUIByEntryType(CloudMedia cloudMedia, int entryType, boolean canShare, boolean isEnableShare) {
        this.entryType = entryType;
        resetState(cloudMedia);
        switch (entryType) {
            case 10:
            case 16:
            case 17:
                // For family data, isEnableShare picks between the two share rows; other data
                // always gets the first share row.
                if (isFamilyData) {
                    if (isEnableShare){
                        video_player_portrait_wechat_share_ll.setVisibility(VISIBLE);
                        video_player_portrait_trans_share_ll.setVisibility(GONE);
                    } else {
                        video_player_portrait_wechat_share_ll.setVisibility(GONE);
                        video_player_portrait_trans_share_ll.setVisibility(VISIBLE);
                    }
                } else {
                    video_player_portrait_wechat_share_ll.setVisibility(VISIBLE);
                    video_player_portrait_trans_share_ll.setVisibility(GONE);
                }
                collect_ll.setVisibility(GONE);
                break;
            case 14:
                video_player_portrait_wechat_share_ll.setVisibility(GONE);
                video_player_portrait_trans_share_ll.setVisibility(VISIBLE);
                collect_ll.setVisibility(GONE);
                break;
            // Types 1 and 15 hide delete, download and collect; type 1 also hides resolution, even
            // when the file is not local.
            case 1:
                deleteLL.setVisibility(GONE);
                downloadLL.setVisibility(GONE);
                resolutionLL.setVisibility(GONE);
                collect_ll.setVisibility(GONE);
                break;
            case 15:
                deleteLL.setVisibility(GONE);
                downloadLL.setVisibility(GONE);
                collect_ll.setVisibility(GONE);
                break;
            case 6:
            case 8:
                video_player_portrait_wechat_share_ll.setVisibility(GONE);
                video_player_portrait_trans_share_ll.setVisibility(VISIBLE);
                initRightsUtil();
                // A member role of 3 hides the delete row; any other role shows it.
                if(rightUtil.getRole() == 3){
                    deleteLL.setVisibility(GONE);
                }else{
                    deleteLL.setVisibility(VISIBLE);
                }
                collect_ll.setVisibility(GONE);
                break;
            case 9:
                deleteLL.setVisibility(GONE);
                // The transfer-share row is shown only when canShare is false.
                if (!canShare) {
                    video_player_portrait_trans_share_ll.setVisibility(VISIBLE);
                } else {
                    video_player_portrait_trans_share_ll.setVisibility(GONE);
                }
                collect_ll.setVisibility(GONE);
                break;
        }
        // Applied after the switch for every entry type: in family data the delete icon and the
        // frame's clickability both follow canShare.
        if (isFamilyData) {
            if (canShare) {
                deleteIv.setImageDrawable(getResources().getDrawable(R.drawable.video_player_delete));
            } else {
                deleteIv.setImageDrawable(getResources().getDrawable(R.drawable.video_player_delete_disable));
            }
            // A frame that is not clickable does not reach onClick, so the "dele" command is not
            // sent.
            deleteFL.setClickable(canShare);
        }
    }

    private void initRightsUtil() {
        // Created once and reused on later setMediaInfo calls.
        if (rightUtil == null){
            rightUtil = new GroupMemberRightsUtil(getContext());
        }
    }
    public void setDetailInfoViewPortrail(VideoPlayerDetailInfoViewPortrail detailInfoViewPortrail) {
        this.detailInfoViewPortrail = detailInfoViewPortrail;
    }

    public void setResolutionPortraitView(ResolutionPortraitView resolutionPortraitView) {
        this.resolutionPortraitView = resolutionPortraitView;
    }

    public void setSpeedPortraitView(SpeedPortraitView speedPortraitView) {
        this.speedPortraitView = speedPortraitView;
    }

    public ResolutionPortraitView getResolutionPortraitView() {
        return resolutionPortraitView;
    }

    public SpeedPortraitView getSpeedPortraitView() {
        return speedPortraitView;
    }

    public void setRateView(RateView rateView) {
        // Delegates to the injected resolution panel, so setResolutionPortraitView must be called
        // first.
        resolutionPortraitView.setRateView(rateView);
    }

    public VideoPlayerDetailInfoViewPortrail getDetailInfoViewPortrail() {
        return detailInfoViewPortrail;
    }

    public void setListener(RateView.RateViewClickListener listener) {
        resolutionPortraitView.setListener(listener);
    }

    /**
     * Entry point for each new media: it sets the collect row, passes the media to both sibling
     * panels, then runs the entry type layout. The resolution and detail panels must already be
     * injected, and cloudMedia must be non-null when resetState reads its local path.
     */
    public void setMediaInfo(CloudMedia cloudMedia, int entryType, boolean canShare, boolean isEnableShare) {
        this.cloudMedia = cloudMedia;
        // The collect row is shown only for entry type 0, with its label taken from
        // collectionFlag; other types hide it before the entry type switch runs.
        if (entryType == 0){
            collect_ll.setVisibility(VISIBLE);
            if (cloudMedia != null) {
                if (cloudMedia.collectionFlag == 1) {

                    if (collect_tv != null) {
                        collect_tv.setText(R.string.file_cacel_collect);
                    }
                } else {

                    if (collect_tv != null) {
                        collect_tv.setText(R.string.file_collect);
                    }
                }
            }

        } else{
            collect_ll.setVisibility(GONE);
        }
        // The sibling panels get the media even while they are hidden, so opening them later shows
        // its details.
        resolutionPortraitView.setMediaInfo(cloudMedia);
        detailInfoViewPortrail.setMediaBaseInfo(cloudMedia);
        updateUIByEntryType(cloudMedia, entryType, canShare, isEnableShare);
    }

    /**
     * 是否已下载到本地
     */
    private boolean isDownload(CloudMedia cloudMedia) {
        // A null or empty path counts as not downloaded; otherwise the file's existence on disk
        // decides.
        String localPath = cloudMedia.getLocalPath();
        if (TextUtils.isEmpty(localPath)) {
            return false;
        } else {
            File file = new File(localPath);
            return file.exists();
        }
    }

    /**
     * True while any of the three sibling panels is open; all three must be injected or this call
     * fails.
     */
    public boolean isChildViewVisible() {
        return resolutionPortraitView.getVisibility() == VISIBLE
                || speedPortraitView.getVisibility() == VISIBLE
                || detailInfoViewPortrail.getVisibility() == VISIBLE;
    }

    /**
     * Closes all three sibling panels together; the host can pair it with isChildViewVisible to
     * close the panels before closing this one.
     */
    public void hideChildView() {
        resolutionPortraitView.setVisibility(GONE);
        speedPortraitView.setVisibility(GONE);
        detailInfoViewPortrail.setVisibility(GONE);
    }
}
