/*
 * Bottom-sheet dialog for picking a call-log backup to restore and choosing how to restore it.
 * onCreateView inflates the layout and calls initLogic, which sets up a list adapter that shows a
 * loading empty view until setItems supplies the backup records. Tapping a row's tv_ok stores its
 * position in chooseItem and swaps the list for a panel describing that backup. The two confirm
 * buttons then pass chooseItem and a CallLogUtils restore type to the OnRecoverListener, and
 * "choose again" returns to the list.
 */
package com.chinamobile.mcloud.client.ui.backup.calllog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BottomBaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：仿IOS底部Dialog
 */
@NBSInstrumented
public class CallLogActionSheetDialog extends BottomBaseDialog<CallLogActionSheetDialog> implements
        View.OnClickListener
{
    private RecyclerView mLv;
    private TextView mTvCancel;
    private BaseQuickAdapter mAdapter;
    /**
     * Holds the records last passed to setItems; row clicks index into it, so it has to stay in
     * step with the adapter's data.
     */
    private List<CallLogRecoverItem> mContents = new ArrayList<>();
    private TextView mTvTitle;
    private LinearLayout ll_type;
    private TextView tv_choose_name;
    private TextView tv_choose_time;
    private TextView tv_choose_again;
    private TextView tv_all_ok;
    private TextView tv_migrate_ok;
    /**
     * Position of the row picked last; it stays 0 until a row is tapped, so confirming before that
     * reports the first item.
     */
    private int chooseItem;
    private OnRecoverListener onRecoverListener;

    public CallLogActionSheetDialog( Context context,OnRecoverListener onRecoverListener) {
        super(context);
        this.onRecoverListener =onRecoverListener;
    }

    /**
     * Called from onCreateView after every view has been found; an adapter that already exists is
     * reused rather than replaced.
     */
    private void initLogic() {
        if (mAdapter == null) {
            mAdapter = new ListDialogAdapter(null);
        }
        mLv.setLayoutManager(new LinearLayoutManager(mContext));

        // The empty view starts with its loading spinner visible; setItems hides the spinner only
        // when an empty list arrives.
        mAdapter.setEmptyView(R.layout.empty_view_dialog_call_log, mLv);
        mAdapter.getEmptyView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        mLv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Swaps the list for the confirmation panel and fills it from mContents at the
                // tapped position; for example, a record with device "P" and total 30 shows a
                // device line ending in "（30条）".
                ll_type.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
                chooseItem = position;
                CallLogRecoverItem callLogRecoverItem = mContents.get(position);
                String recoverType = "备份设备：" + callLogRecoverItem.getDeviceName() + "（" + callLogRecoverItem.getTotal() + "条）";
                tv_choose_name.setText(recoverType);
                tv_choose_time.setText("备份时间："+callLogRecoverItem.getTime());
            }
        });

        mTvCancel.setOnClickListener(this);
        tv_choose_again.setOnClickListener(this);
        tv_migrate_ok.setOnClickListener(this);
        tv_all_ok.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Resets to the type panel and its title before dismissing, so the dialog's views
                // are left in that state for any later show.
                ll_type.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
                mTvTitle.setText(R.string.choose_recover_type);
                dismiss();
                break;
            case R.id.tv_choose_again:
                mTvTitle.setText(R.string.choose_recover_record);
                ll_type.setVisibility(View.GONE);
                mLv.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_all_ok:
                if (onRecoverListener != null) {
                    // Neither confirm button dismisses the dialog here; they only report
                    // chooseItem and the restore type.
                    onRecoverListener.onRecover(chooseItem,CallLogUtils.RESTORE_TYPE_ALL);
                }
                break;
            case R.id.tv_migrate_ok:
                if (onRecoverListener != null) {
                    onRecoverListener.onRecover(chooseItem,CallLogUtils.RESTORE_TYPE_MIGRATE);
                }
                break;
        }
        // The exit instrumentation and click tracking run for every view id, including ids that
        // match no case above.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_log_choose, null);
        mLv = (RecyclerView) inflate.findViewById(R.id.rv);
        mTvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        ll_type = (LinearLayout) inflate.findViewById(R.id.ll_type);
        tv_choose_name = (TextView) inflate.findViewById(R.id.tv_choose_name);
        tv_choose_time = (TextView) inflate.findViewById(R.id.tv_choose_time);
        tv_choose_again = (TextView) inflate.findViewById(R.id.tv_choose_again);
        tv_all_ok = (TextView) inflate.findViewById(R.id.tv_all_ok);
        tv_migrate_ok = (TextView) inflate.findViewById(R.id.tv_migrate_ok);

        initLogic();
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {

    }

    /**
     * Renders each record as a device line with its record count plus a time line. It registers
     * tv_ok as a child click target so taps reach the OnItemChildClickListener set in initLogic.
     */
    class ListDialogAdapter extends BaseQuickAdapter<CallLogRecoverItem, BaseViewHolder> {
        public ListDialogAdapter(@Nullable List<CallLogRecoverItem> data) {
            super(R.layout.item_call_log_recover, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CallLogRecoverItem item) {
            helper.setText(R.id.tv_name, "备份设备："+item.getDeviceName() + "（" + item.getTotal() + "条）");
            helper.setText(R.id.tv_time, "备份时间："+item.getTime());
            helper.addOnClickListener(R.id.tv_ok);
        }
    }

    /**
     * which is the chosen row position in the list given to setItems; type is
     * CallLogUtils.RESTORE_TYPE_ALL or RESTORE_TYPE_MIGRATE.
     */
    public interface OnRecoverListener{
        public void onRecover(int which ,int type);
    }
    /**
     * Needs onCreateView to have run, because mAdapter is created there, and a null list throws on
     * size(). An empty list replaces the loading spinner with the tv_tip message. mContents keeps
     * the caller's list object itself.
     */
    public void setItems(List<CallLogRecoverItem> contents) {
        if(contents.size() ==0){
            mAdapter.getEmptyView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            mAdapter.getEmptyView().findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        }
        mContents = contents;
        mAdapter.setNewData(contents);
    }

    @Override
    public void show() {
        super.show();
        // Each show reads the saved phone_number setting and issues a getDiskDefault request with
        // it and fixed arguments.
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        new GetDiskLogic(mContext).getDiskDefault("",phoneNumber,"00019700101000000227",null,0);
    }
}
