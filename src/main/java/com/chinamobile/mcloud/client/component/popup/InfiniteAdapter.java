/*
 * Binds a list of GotoneRight entries into the rows of the rights dialog. Each row gets a status
 * icon, and only the row with the fixed name gets a fail-reason view and a click action. That
 * row's status also picks which tracking event is recorded. One event is recorded when the row is
 * first bound and another when it is clicked.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.huawei.mcs.custom.membership.data.GotoneRight;

import java.util.List;

public class InfiniteAdapter extends BaseQuickAdapter<GotoneRight, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Stays true after the first exposure event, so rebinding rows while scrolling or refreshing
     * does not record the event again for this adapter.
     */
    boolean  mIsRecored;

    public InfiniteAdapter(List<GotoneRight> data) {
        super(R.layout.item_infinite_dialog, data);
        // The adapter is its own item click listener, so onItemClick handles every row tap.
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        GotoneRight gotoneRight = getItem(position);
        // Taps on any other row are ignored.
        if (!TextUtils.equals("上传下载免流量", gotoneRight.name)){
            return;
        }
        WebEntry.newBuilder().url("https://mcloud.example:7071/portal/infinitecloud/mianliu/index.html").build().go(mContext);
        // Status "0" records the success event and "1" the waiting event. Any other value,
        // including null (TextUtils.equals accepts null), records the fail event.
        if (TextUtils.equals("0", gotoneRight.status)){
            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Success.More").finishSimple(BaseApplication.getInstance(), true);
        }else if (TextUtils.equals("1", gotoneRight.status)){
            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Waiting.More").finishSimple(BaseApplication.getInstance(), true);
        }else{
            RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Fail.More").finishSimple(BaseApplication.getInstance(), true);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GotoneRight bean) {
        helper.setText(R.id.tv_gotone,bean.name);
        // Uses the same status mapping as the click handler: "0" gives the done icon, "1" the
        // warning icon, and anything else the none icon.
        if (TextUtils.equals("0",bean.status)){
            helper.setImageResource(R.id.iv,R.drawable.done_gotone_icon);
        }else if (TextUtils.equals("1",bean.status)){
            helper.setImageResource(R.id.iv,R.drawable.warm_gotone_icon);
        }else {
            helper.setImageResource(R.id.iv,R.drawable.none_gotone_icon);
        }
        // Both branches set visibility, because a recycled view holder may still show the reason
        // from a different row.
        if (TextUtils.equals("上传下载免流量",bean.name)){
            helper.setVisible(R.id.tv_fail_reason,true);
        }else {
            helper.setVisible(R.id.tv_fail_reason,false);
        }
        // Only the first bind of the fixed-name row records an event, chosen by its status the
        // same way as the click events.
        if (!mIsRecored && TextUtils.equals("上传下载免流量", bean.name)) {
            mIsRecored = true;
            if (TextUtils.equals("0", bean.status)){
                RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Success").finishSimple(BaseApplication.getInstance(), true);
            }else if (TextUtils.equals("1", bean.status)){
                RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Waiting").finishSimple(BaseApplication.getInstance(), true);
            }else{
                RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.FreeFlow.Fail").finishSimple(BaseApplication.getInstance(), true);
            }
        }
    }
}
