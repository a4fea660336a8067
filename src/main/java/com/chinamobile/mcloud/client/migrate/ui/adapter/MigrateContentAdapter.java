/*
 * Backs the migration content list: six category rows built once, whose counts and sizes come from
 * the shared MigrateDataCenter singleton and, for some categories, from values stored in
 * PassValueUtil. Each getView binds a row's icon, check or arrow state and summary, then
 * recomputes the footer tip and button look from the checked rows. The host must hand over the tip
 * TextView and the button before the list draws. It must also set the contact and SMS load flags,
 * which gate those rows' summaries and their share of the total size. setIosSelectContent can
 * later rebuild the rows for the peer device type.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.ui.MigrateOldLinkActivity;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;

import java.util.ArrayList;
import java.util.List;

public class MigrateContentAdapter extends BaseAdapter {

    /**
     * Assumed transfer rate of 2,097,152 bytes per second, used as the divisor when estimating
     * migration time from the selected size.
     */
    public static final long TRANS_SPEED = 2 * 1024 * 1024; // 2M/s

    private List<MigrateItem> items;

    private Context context;

    private MigrateDataCenter mDataCenter;

    private TextView migrateMsgTipTV;

    /**
     * Until the host sets these flags, the contact and SMS rows show a loading text and their
     * sizes are left out of getSelectTotalSize.
     */
    private boolean isContactLoadOver = false;

    private boolean isSmsLoadOver = false;

    private Button button;

    /**
     * Estimated transfer time in whole minutes. updateMigrateMsgTipTV refreshes it, and
     * setTransferTime can overwrite it.
     */
    private long transferTime = 0;

    public MigrateContentAdapter(Context context) {
        this.context = context;
        mDataCenter = MigrateDataCenter.getInstance();
        createMigrateItems();
    }

    /**
     * List positions follow this order of rows.
     */
    private void createMigrateItems() {
        items = new ArrayList<MigrateItem>();
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_contact_id));
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_sms_id));
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_image_id));
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_music_id));
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_video_id));
        items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_app_id));
    }

    /**
     * 获取不同项的选择总数和大小
     *
     * @param id
     * @param isTotal
     * @return
     */
    private String getMigrateSizeTip(String id, boolean isTotal) {
        int count = mDataCenter.getItemSelectCount(id, isTotal);
        String fileSizeTip = isTotal ? FileUtil.formatSize(mDataCenter.getItemTotalSize(id))
                : FileUtil.formatSize(mDataCenter.getItemSelectSize(id));
        // Whenever the count is zero the size reads 0K, whatever formatSize returned. An id
        // outside the known categories yields an empty tip.
        if(count == 0){
            fileSizeTip = "0K";
        }
        String showTip = "";
        if (id.equals(MigrateItem.Migrate_app_id) || id.equals(MigrateItem.Migrate_video_id)) {
            // Apps and video prefer a String pair of count and size stored in PassValueUtil under
            // the item id. They fall back to the data center figures when nothing is stored.
            if (PassValueUtil.getValue(id) != null) {
                String[] countAndSize = (String[]) PassValueUtil.getValue(id);
                showTip = context.getString(R.string.migrate_item_detail_tip5, countAndSize[0], countAndSize[1]);
            } else {
                showTip = context.getString(R.string.migrate_item_detail_tip5, count, fileSizeTip);
            }
        } else if (id.equals(MigrateItem.Migrate_contact_id)) {
            // Contacts show a loading text until the load flag is set. After loading, a negative
            // count shows the error label.
            if (isContactLoadOver) {
                if (count < 0) {
                    showTip = context.getString(R.string.label_error_count);
                } else {
                    showTip = context.getString(R.string.migrate_item_detail_tip1, count);
                }
            } else {
                showTip = context.getString(R.string.upgrade_loading);
            }
        } else if (id.equals(MigrateItem.Migrate_image_id)) {
            // Images use the stored image_count and image_size only when the count is a positive
            // Integer. A stored 0 falls back to the data center figures.
            if (PassValueUtil.getValue("image_count") != null && (Integer) PassValueUtil.getValue("image_count") > 0) {
                showTip = context.getString(R.string.migrate_item_detail_tip3, (Integer) PassValueUtil.getValue("image_count"), PassValueUtil.getValue("image_size"));
            } else {
                showTip = context.getString(R.string.migrate_item_detail_tip3, count, fileSizeTip);
            }
        } else if (id.equals(MigrateItem.Migrate_music_id)) {
            // Music follows the same stored count-and-size rule as apps and video.
            if (PassValueUtil.getValue(MigrateItem.Migrate_music_id) != null) {
                String[] countAndSize = (String[]) PassValueUtil.getValue(MigrateItem.Migrate_music_id);
                showTip = context.getString(R.string.migrate_item_detail_tip4, countAndSize[0], countAndSize[1]);
            } else {
                showTip = context.getString(R.string.migrate_item_detail_tip4, count, fileSizeTip);
            }
        } else if (id.equals(MigrateItem.Migrate_sms_id)) {
            if (isSmsLoadOver) {
                if (count < 0) {
                    showTip = context.getString(R.string.label_error_count);
                } else {
                    showTip = context.getString(R.string.migrate_item_detail_tip2, count);
                }
            } else {
                showTip = context.getString(R.string.upgrade_loading);
            }
        }
        return showTip;
    }

    /**
     * 判断是否能进行下一级界面
     *
     * @param item
     * @return
     */
    private boolean isCanGoNext(MigrateItem item) {
        // Contacts and SMS return false, so their rows toggle with a selected or unselected icon.
        // Every other category shows a forward arrow instead.
        if (item.getItemId().equals(MigrateItem.Migrate_contact_id)) {
            return false;
        } else if (item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Refreshes the footer tip and the button from getSelectTotalSize. getView calls this on every
     * row bind, so migrateMsgTipTV and button must already be set.
     */
    private void updateMigrateMsgTipTV() {
        long selectTotalSize = getSelectTotalSize();
        // With nothing selected, the tip is hidden but keeps its space, and the button gets a
        // plain color background.
        if (selectTotalSize == 0) {
            migrateMsgTipTV.setVisibility(View.INVISIBLE);

            button.setBackgroundColor(Color.parseColor("#e0e2e5"));
        } else {
            migrateMsgTipTV.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.select_new_backuping_btn);
            String sizeTip = FileUtil.formatSize(selectTotalSize);
            // Integer division gives whole seconds. For example, 5,242,880 bytes / 2,097,152 = 2
            // s, so longTime is 2000 ms and transferTime below is 2 / 60 = 0 minutes.
            long time = selectTotalSize / TRANS_SPEED;
            long longTime = time * 1000;
            // A selection under 2,097,152 bytes yields 0 seconds, so the value is forced to 1 ms
            // to keep it positive for the formatter.
            if (longTime <= 0) {
                longTime = 1L;
            }
            String timeTip = DateUtil.formatTimeWithMs(longTime);
            String showTip = "";
            // A zero-minute label is replaced by the one-minute label and the shorter message form
            // is used, so the tip never shows zero time.
            if (timeTip.equals("0分钟")) {
                timeTip = "1分钟";
                showTip = context.getString(R.string.migrate_msg_tip_small, sizeTip, timeTip);
            } else {
                showTip = context.getString(R.string.migrate_msg_tip, sizeTip, timeTip);
            }
            // Converts the whole-second estimate to whole minutes and drops any remainder.
            transferTime = (time) / 60;
            SpannableStringBuilder builder = new SpannableStringBuilder(showTip);
            // Both figures are colored red where they first occur in the message. This relies on
            // each formatted figure appearing in the message text, since indexOf returns -1
            // otherwise.
            int startSizeIndex = showTip.indexOf(sizeTip);
            int startTimeIndex = showTip.indexOf(timeTip);
            builder.setSpan(new ForegroundColorSpan(Color.RED), startSizeIndex, startSizeIndex + sizeTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.RED), startTimeIndex, startTimeIndex + timeTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            migrateMsgTipTV.setText(builder);
        }
    }

    /**
     * 获取item总数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MigrateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据id获取item
     *
     * @param itemId
     * @return
     */
    public MigrateItem getItemById(String itemId) {
        // Linear search over the current rows. It returns null when the id is absent, for instance
        // after setIosSelectContent has left it out.
        for (MigrateItem item : items) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the adapter shows.
     */
    public List<MigrateItem> getMigrateItems() {
        return items;
    }

    /**
     * 获取选择项的总大小
     *
     * @return
     */
    public long getSelectSize() {
        // Sums the selected size of every checked row, without the load-flag gating that
        // getSelectTotalSize applies.
        long totalSize = 0;
        for (MigrateItem item : items) {
            if (item.isChecked()) {
                totalSize += mDataCenter.getItemSelectSize(item.getItemId());
            }
        }
        return totalSize;
    }

    /**
     * 获取选择项大小的提示文字
     *
     * @return
     */
    public String getSelectSizeTip() {
        String selectTip = context.getString(R.string.select_start_tip);
        for (MigrateItem item : items) {
            if (item.isChecked()) {
                String message = context.getString(R.string.memory_size_tip, item.getName(), FileUtil.formatSize(mDataCenter.getItemSelectSize(item.getItemId())));
                selectTip += message;
            }
        }
        // Drops the last character of the joined text. That character comes from the last item's
        // message, or from the start text when nothing is checked.
        return selectTip.substring(0, selectTip.length() - 1);
    }

    /**
     * 获取选择项的总数
     *
     * @return
     */
    public int getSelectTotalCount() {
        int sumCount = 0;
        for (MigrateItem item : items) {
            if (item.isChecked()) {
                // Passing false asks for the selected count rather than the total count, summed
                // over the checked rows.
                sumCount += mDataCenter.getItemSelectCount(item.getItemId(), false);
            }
        }
        return sumCount;
    }

    /**
     * 获取选择项的总大小
     *
     * @return
     */
    public long getSelectTotalSize() {
        long totalSize = 0;
        for (MigrateItem item : items) {
            if (item.isChecked()) {
                // By operator precedence this reads as: contacts once loaded, or SMS once loaded,
                // or any other category. Contacts and SMS add nothing while unloaded, even when
                // checked.
                if ((item.getItemId().equals(MigrateItem.Migrate_contact_id) && isContactLoadOver)
                        || (item.getItemId().equals(MigrateItem.Migrate_sms_id) && isSmsLoadOver)
                        || !(item.getItemId().equals(MigrateItem.Migrate_contact_id))
                        && !(item.getItemId().equals(MigrateItem.Migrate_sms_id))) {
                    totalSize += mDataCenter.getItemSelectSize(item.getItemId());
                }
            }
        }
        return totalSize;
    }

    /**
     * 获取迁移的时间
     *
     * @return
     */
    public long getTransferTime() {
        return transferTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_migrate_item, null);
            holder = new ViewHolder();
            holder.migrateIV = (ImageView) convertView.findViewById(R.id.migrate_item_iv);
            holder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
            holder.sumTV = (TextView) convertView.findViewById(R.id.sum_tv);
            holder.migrateItemSizeTV = (TextView) convertView.findViewById(R.id.migrate_item_size_tv);
            holder.goNextIV = (ImageView) convertView.findViewById(R.id.go_next_iv);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MigrateItem item = getItem(position);

        // Arrow rows take their checked state from whether any files are selected in the data
        // center, replacing any earlier setChecked. Contact and SMS rows keep the state set
        // elsewhere, such as by setCheckContactAndSms.
        if (isCanGoNext(item)) {
            holder.goNextIV.setVisibility(View.VISIBLE);
            if (mDataCenter.getItemSelectCount(item.getItemId(), false) > 0) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            if (item.isChecked()) {
                holder.goNextIV.setBackgroundResource(R.drawable.arrow_press);
            } else {
                holder.goNextIV.setBackgroundResource(R.drawable.selector_arrow_btn);
            }
        } else {
            // Contact and SMS rows hide their selection icon while their total count is zero or
            // negative.
            if (mDataCenter.getItemSelectCount(item.getItemId(), true) <= 0) {
                holder.goNextIV.setVisibility(View.GONE);
            } else {
                holder.goNextIV.setVisibility(View.VISIBLE);
            }

            if (item.isChecked()) {
                holder.goNextIV.setBackgroundResource(R.drawable.category_item_selected);
            } else {
                holder.goNextIV.setBackgroundResource(R.drawable.category_item_unselected);
            }
        }

        holder.migrateIV.setImageResource(item.getIconId());
        holder.nameTV.setText(item.getName());
        // The summary always shows the total figures, not the selected ones.
        holder.sumTV.setText(getMigrateSizeTip(item.getItemId(), true));
        if (item.isChecked()) {
            holder.sumTV.setTextColor(Color.parseColor("#5E88FF"));
        } else {
            holder.sumTV.setTextColor(Color.parseColor("#bababa"));
        }

        // Runs after the checked state above has been updated, so the footer matches the row just
        // bound.
        updateMigrateMsgTipTV();

        return convertView;
    }

    public boolean isContactLoadOver() {
        return isContactLoadOver;
    }

    /**
     * 读取短信是否完成
     *
     * @return
     */
    public boolean isSmsLoadOver() {
        return isSmsLoadOver;
    }

    /**
     * 自动选择短信和通讯录
     */
    public void setCheckContactAndSms() {
        // Only marks the two rows as checked. Their sizes count toward the total only once the
        // matching load flags are set.
        for (MigrateItem item : items) {
            if (item.getItemId().equals(MigrateItem.Migrate_contact_id)
                    || item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
                item.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the text as the contact row's tag. Only the first matching row is touched, and
     * nothing happens if that row is absent.
     */
    public void setContactKeyStr(String tipStr) {
        for (MigrateItem item : items) {
            if (item.getItemId().equals(MigrateItem.Migrate_contact_id)) {
                item.setTag(tipStr);
                break;
            }
        }
    }

    public void setContactLoadOver(boolean isContactLoadOver) {
        this.isContactLoadOver = isContactLoadOver;
    }

    /**
     * 按对端类型重建可迁移的项
     */
    public void setIosSelectContent() {
        // The rows are cleared before rebuilding, so any peer type other than the two listed
        // leaves the list empty. The context must be a MigrateOldLinkActivity, or the cast throws.
        if (items == null) {
            items = new ArrayList<MigrateItem>();
        } else {
            items.clear();
        }
        // 只有联系人 照片 视频
        if (((MigrateOldLinkActivity) context).getWifiInfo().getMcT().equals("2")
                || ((MigrateOldLinkActivity) context).getWifiInfo().getMcT().equals("3")) {
            items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_contact_id));
            items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_image_id));
            items.add(MigrateItem.createMigrateItem(context, MigrateItem.Migrate_video_id));
        }
        notifyDataSetChanged();
    }

    public void setMigrateMsgTipBtn(Button button) {
        this.button = button;
    }

    public void setMigrateMsgTipTV(TextView migrateMsgTipTV) {
        this.migrateMsgTipTV = migrateMsgTipTV;
    }

    public void setSmsKeyStr(String tipStr) {
        for (MigrateItem item : items) {
            if (item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
                item.setTag(tipStr);
                break;
            }
        }
    }

    public void setSmsLoadOver(boolean isSmsLoadOver) {
        this.isSmsLoadOver = isSmsLoadOver;
    }

    /**
     * The int is widened into the long field, and the next updateMigrateMsgTipTV call overwrites
     * it.
     */
    public void setTransferTime(int transferTime) {
        this.transferTime = transferTime;
    }

    class ViewHolder {
        ImageView migrateIV;

        TextView nameTV, sumTV, migrateItemSizeTV;

        ImageView goNextIV;

        View line;
    }
}
