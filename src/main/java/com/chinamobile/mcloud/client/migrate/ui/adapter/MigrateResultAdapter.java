/*
 * Shows one row per migration category result, with an icon, a name and a text summing up
 * successes, failures and, when nothing failed, the moved size. getView gets the text from
 * getResultTip, which maps the category id and counts to a string resource. Rows with failures get
 * a failure icon. Rows without failures append a formatted size, taken either from the totalSize
 * map set through setTotalSize (type 0) or from MigrateDataCenter's selected size. isHaveApp and
 * isTaskAllSuccess let the caller inspect the whole result list, and onClick shows a toast for the
 * result tip view.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItemResult;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MigrateResultAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<MigrateItemResult> results;
    private MigrateDataCenter mDataCenter;

    /**
     * Picks the size source in getView: 0 means the totalSize map, and any other value means the
     * data center's selected size.
     */
    private int type;

    /**
     * Keyed by MigrateItemResult.getType(). It stays null until setTotalSize is called, and it
     * must be set before type-0 rows without failures are drawn.
     */
    private HashMap<Integer,Long> totalSize;

    class ViewHolder{
        ImageView migrateIV;
        TextView nameTV;
        TextView migrateResultTV;
        ImageView tipIV;
        TextView tipTV;
    }

    public MigrateResultAdapter(Context context,int type,List<MigrateItemResult> results ){
        this.context = context;
        this.type = type;
        this.results = results;
        mDataCenter = MigrateDataCenter.getInstance();
    }

    /**
     * Each of the four branches has a success-only resource with one argument and a
     * success-and-failure resource with two; app, video and contact share the same pair. Passing
     * failCount 0 forces the success-only wording. Any other id yields an empty string, so its
     * summary text is blank.
     */
    private String getResultTip(String itemId,int successCount,int failCount) {
        if (itemId.equals(MigrateItem.Migrate_app_id) || itemId.equals(MigrateItem.Migrate_video_id) || itemId.equals(MigrateItem.Migrate_contact_id)) {
            if (failCount > 0) {
                return context.getString(R.string.migrate_item_result_tip5,String.valueOf(successCount), String.valueOf(failCount));
            } else {
                return context.getString(R.string.migrate_item_result_tip1, String.valueOf(successCount));
            }
        } else if (itemId.equals(MigrateItem.Migrate_image_id)) {
            if (failCount > 0) {
                return context.getString(R.string.migrate_item_result_tip7,String.valueOf(successCount), String.valueOf(failCount));
            } else {
                return context.getString(R.string.migrate_item_result_tip3, String.valueOf(successCount));
            }
        } else if (itemId.equals(MigrateItem.Migrate_music_id)) {
            if (failCount > 0) {
                return context.getString(R.string.migrate_item_result_tip8,String.valueOf(successCount), String.valueOf(failCount));
            } else {
                return context.getString(R.string.migrate_item_result_tip4, String.valueOf(successCount));
            }
        } else if (itemId.equals(MigrateItem.Migrate_sms_id)) {
            if (failCount > 0) {
                return context.getString(R.string.migrate_item_result_tip6,String.valueOf(successCount), String.valueOf(failCount));
            } else {
                return context.getString(R.string.migrate_item_result_tip2, String.valueOf(successCount));
            }
        }
        return "";
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public MigrateItemResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through the ViewHolder tag, so each branch below sets every visibility it
     * uses; otherwise an earlier row's icon or tip would carry over.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_migrate_result_item, null);
            viewHolder = new ViewHolder();
            viewHolder.migrateIV = (ImageView) convertView.findViewById(R.id.migrate_item_iv);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.migrateResultTV = (TextView) convertView.findViewById(R.id.migrate_result_tv);
            viewHolder.tipIV = (ImageView) convertView.findViewById(R.id.tip_iv);
            viewHolder.tipTV = (TextView)convertView.findViewById(R.id.result_tip);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MigrateItemResult itemResult = getItem(position);
        MigrateItem item = itemResult.getMigrateItem();
        viewHolder.migrateIV.setImageResource(item.getIconId());
        viewHolder.nameTV.setText(item.getName());
        viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), itemResult.getFailCount()));
        // Any failure switches the row to the failure icon and hides the tip text, and the summary
        // keeps the two-count form.
        if(itemResult.getFailCount() >0){
            viewHolder.tipIV.setVisibility(View.VISIBLE);
            viewHolder.tipIV.setImageResource(R.drawable.renwu_shibai);
            viewHolder.tipTV.setVisibility(View.GONE);
            viewHolder.tipTV.setOnClickListener(this);
            viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), itemResult.getFailCount()));
        }else{
            viewHolder.tipIV.setVisibility(View.GONE);
            // type 0 takes the size from totalSize, otherwise from the locally selected items
            if (type == 0) {
                // When the map has no entry for this result type, the count-only text set above
                // stays in place with no size.
                if (!totalSize.isEmpty() && totalSize.containsKey(itemResult.getType())) {
                    String length = FileUtil.formatSize(totalSize.get(itemResult.getType()));
                    // Contacts and SMS show counts only. Other categories append the size, and a
                    // formatted "0K" is shown as "1K", e.g. "…, 1K".
                    if (item.getItemId().equals(MigrateItem.Migrate_contact_id) || item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
                        viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), 0));
                    } else {
                        viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), 0) + ", " + (length.equals("0K")?"1K":length));
                    }
                }

            } else {
                String length = FileUtil.formatSize(mDataCenter.getItemSelectSize(item.getItemId()));
                if (item.getItemId().equals(MigrateItem.Migrate_contact_id) || item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
                    viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), 0));
                } else {
                    viewHolder.migrateResultTV.setText(getResultTip(item.getItemId(), itemResult.getSuccessCount(), 0) + ", " + (length.equals("0K")?"1K":length));
                }
            }
            // The tip text appears only on successful rows whose result reports a permission
            // denial and whose type is 1 or 2.
            if(itemResult.isPermissionDeny()&&(1 == itemResult.getType() || 2 == itemResult.getType())){
                viewHolder.tipTV.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tipTV.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns true as soon as one result of type 105 has at least one success; an empty list gives
     * false.
     */
    public boolean isHaveApp() {
        for (MigrateItemResult item : results) {
            if (item.getType() == 105 && item.getSuccessCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false if any result has a failure; an empty list counts as all success.
     */
    public boolean isTaskAllSuccess() {
        for (MigrateItemResult item : results) {
            if (item.getFailCount() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // getView attaches this listener only to the result tip view, and the id check limits the
        // message about damaged or missing files to that view.
        if(v.getId() == R.id.result_tip){

            ToastUtil.showDefaultToast(context, "文件已损毁或不存在！");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores the map by reference. When type is 0, call this before the list is displayed.
     */
    public void setTotalSize(HashMap<Integer,Long> totalSize){
        this.totalSize = totalSize;
    }
}
