/*
 * Holds the session records of a public account and renders each as a row with modification time,
 * folder name, a grid of thumbnails and a list of files without thumbnails. Records enter through
 * addHeaderList, which prepends older unseen ones, or addLatestList, which replaces or merges by
 * record id, then sorts by modTime and drops records BeanConvertUtils.isVaild rejects. Every bind
 * attaches fresh listeners that report the row position to one OnItemLayoutClicker.
 * setDiscountInfos and updatePayedData edit product details in the held records in place and
 * return what they touched, which updateSingleRow can redraw.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountExtInfo;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecordItem;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.logic.subscription.tools.SmartDateUtils;
import com.chinamobile.mcloud.client.ui.subscribtion.view.NoScollGridView;
import com.chinamobile.mcloud.client.ui.subscribtion.view.SessionFileItemView;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecordItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PubAccSessionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PubAccSessionRecord> records;  //以时间顺序排列，最大的时间
    /**
     * Single receiver of all row and file-item clicks; while null, clicks are ignored.
     */
    private OnItemLayoutClicker listener;
    public PubAccSessionAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(context);
        records = new ArrayList<PubAccSessionRecord>();
    }

    /**
     * Orders records by ascending modTime: a later lhs gives 1, so after sorting index 0 holds the
     * earliest record and the last index the latest.
     */
    private Comparator<PubAccSessionRecord> comparator = new DescComparator();
    private class DescComparator implements Comparator<PubAccSessionRecord> {

        @Override
        public int compare(PubAccSessionRecord lhs, PubAccSessionRecord rhs) {
            // The sign of the long difference is mapped to 1, -1 or 0 because returning the
            // difference itself would need a narrowing cast that can flip its sign for large gaps.
            long value = lhs.getModTime() - rhs.getModTime();
            if(value > 0) {
                return 1;
            } else if( value < 0) {
                return -1;
            } else {
                return 0 ;
            }
        }
    }

    /**
     * Returns the live backing list, not a copy, so callers editing it change what the adapter
     * shows.
     */
    public ArrayList<PubAccSessionRecord> getList() {
        return records;
    }

    /**
     * add new records, must sort by desc, such as r2.modtime > r1.modtime
     * @param ds
     * @return
     */
    public int addHeaderList(ArrayList<PubAccSessionRecord> ds) {
        // Returns the number of records actually prepended; null or empty input adds nothing.
        if(ds == null || ds.isEmpty()) return 0;
        int count = ds.size();
        int addCount = 0;
        for(int index= 0; index < count; index++) {
            PubAccSessionRecord item = ds.get(index);
            boolean find = false;
            // A record whose id is already held is skipped, so overlapping pages do not duplicate
            // rows.
            Iterator<PubAccSessionRecord> iterator = records.iterator();
            while(iterator.hasNext()) {
                if(iterator.next().getRecordId().equals(item.getRecordId())) {
                    find = true;
                    break;
                }
            }
            if(!find) {
                // Only a record older than the current head is inserted at index 0, and it becomes
                // the new head, so each later item in ds must be older still. Example: head
                // modTime 100, ds modTimes 90, 95, 80: 90 is inserted, 95 is not below 90 and is
                // dropped, 80 is inserted, returning 2.
                if(records == null ||
                        records.size() <= 0 ||
                        item.getModTime() < records.get(0).getModTime()){
                    records.add(0, item);
                    addCount ++;
                }
            }
        }
        return addCount;
    }

    /**
     * insert records, must sort by desc, such as r2.modtime > r1.modtime
     * must make sure the 0 is the biggest one
     * @param ds
     * @return
     */
    public int addLatestList(ArrayList<PubAccSessionRecord> ds) {
        // Null or empty input returns 0 before ds.get(count - 1) is reached.
        if(ds == null || ds.isEmpty()) return 0;
        int count =  0 ;
        if(ds == null) {
            count = 0 ;
        } else {
            count = ds.size();
        }
        if(count < 0) {
            return 0;
        }
        // r1 is the last element of ds and r2 the last held record, which under the ascending
        // order kept by comparator is the latest one held.
        PubAccSessionRecord r1 = ds.get(count - 1);
        if(records != null && records.size() > 0) {
            PubAccSessionRecord r2 = records.get(records.size() - 1);
            // If ds's last record is later than the latest held one, ds is treated as not
            // overlapping: held records are cleared, ds replaces them and count stays ds.size().
            // Example: held records end at modTime 500 and ds ends at 600, so the list becomes ds
            // alone.
            if(r1 != null && r2 != null && r1.getModTime() > r2.getModTime()) {
                //两个无交集，直接使用新的列表
                clear();
                records.addAll(ds);
            } else {
                //有交集，仅增加过滤了的项
                for(int index = 0; index < count; index ++) {
                    PubAccSessionRecord newRecord = ds.get(index);
                    boolean find = false;
                    Iterator<PubAccSessionRecord> iterator = records.iterator();
                    while(iterator.hasNext()) {
                        if(iterator.next().getRecordId().equals(newRecord.getRecordId())) {
                            find = true;
                            break;
                        }
                    }
                    if(!find) {
                        records.add(newRecord);
                    }
                }
                count =  0;
            }
        } else {
            // With nothing held, ds is taken as is and count stays ds.size().
            if(records == null) {
                records = new ArrayList<PubAccSessionRecord>();
            }
            records.addAll(ds);
        }
        // Sorting after every path restores the ascending modTime order that addHeaderList and the
        // r2 lookup rely on; filtering runs afterwards, and the returned count is not reduced by
        // removed records.
        Collections.sort(records, comparator);
        removeAllNoValidation();
        return count;
    }
    /**
     * 去除不符合要求的数据，无缩略图
     */
    private void removeAllNoValidation() {
        if(records != null && records.size() > 0) {
            for(int index = 0; index < records.size(); index ++) {
                PubAccSessionRecord o = records.get(index);
                LogUtil.d("ModRecord","recordremove recordId:"+o.getRecordId()+" name:" + o.getFolderName()
                        +" size:"+o.getNoThumbItems()+"-"+o.getWithThumbItems());
                if(!BeanConvertUtils.isVaild(o)) {
                    LogUtil.d("ModRecord","recordremove recordId:"+o.getRecordId()+" name:" + o.getFolderName()
                            +" date:"+o.getModTime());
                    records.remove(index);
                    // Stepping the index back after a removal makes the next pass read the element
                    // that shifted into this slot; without it that record would be skipped.
                    index--;
                }
            }
        }
    }
    public void clear() {
        records.clear();
    }


    public void setListener(OnItemLayoutClicker listener) {
        this.listener = listener;
    }
    public OnItemLayoutClicker getListener() {
        return listener;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's views in the row tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout llItem;
        TextView tvModTime;
        TextView tvDirName;
        private NoScollGridView picturesGrid;
        private SessionFileItemView nonPicturesList;
    }

    private String path;//store the path for picture

    /**
     * set record information display at the view
     * @param position
     * @param holder
     */
    private void setItemView(int position, ViewHolder holder) {
        PubAccSessionRecord record = records.get(position);
        // path is built only once, from the account of the first record bound, and kept for all
        // later rows.
        if(StringUtils.isEmpty(path)) {
            path = GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH  + File.separator + record.getPubAccount() + File.separator;
        }
        String time = SmartDateUtils.getSmartTime(context, record.getModTime(), false);
        holder.tvModTime.setText(time);
        holder.tvDirName.setText(record.getFolderName());
        ArrayList<PubAccSessionRecordItem> items = null;
        int withsize = 0;
        int nwetsize = 0;
        items = record.getWithThumbItems();
        withsize = items == null ? 0 : items.size();
        items = null;
        items = record.getNoThumbItems();
        nwetsize =  items == null ? 0 : items.size();
        // Both child views are hidden first because a recycled row may still show the previous
        // record's grid or list; they are shown again only when the record has at least one item
        // with or without a thumbnail.
        holder.nonPicturesList.setVisibility(View.GONE);
        holder.picturesGrid.setVisibility(View.GONE);
        if(withsize + nwetsize > 0) {
            showThumbnails(holder, record);

        }
    }

    /**
     * show non-thumbnail files
     * @param holder
     * @param record
     */
    private void showNonpictureList(ViewHolder holder, PubAccSessionRecord record) {
        // The list view is made visible whenever this runs; with no files showNoneItem is called
        // instead of showItem.
        ArrayList<PubAccSessionRecordItem> nonPicList = BeanConvertUtils.getNonPicFilesByEventInfo(record);
        int count = nonPicList.size();
        //生成列表并显示
        holder.nonPicturesList.setVisibility(View.VISIBLE);
        if (count == 0) {
            holder.nonPicturesList.showNoneItem();

        } else {
            holder.nonPicturesList.showItem(nonPicList);
        }
    }

    /**
     * show thumbnail files
     * @param holder
     * @param record
     */
    private void showThumbnails(ViewHolder holder,PubAccSessionRecord record) {
        // The grid is filled before the file list, and each sets its own visibility.
        showPicturesGrid(holder, record);
        showNonpictureList(holder, record);
    }
    /**
     * show picture thumbnail files
     * @param holder
     * @param record
     */
    private void showPicturesGrid(ViewHolder holder,PubAccSessionRecord record) {
        List items  = record.getWithThumbItems();
        int count = items == null ? 0 : items.size();
        // With no thumbnail items the grid is hidden and no adapter is set.
        if(items == null || count <= 0) {
            holder.picturesGrid.setVisibility(View.GONE);
            return ;
        } else {
            List<CloudFileInfoModel> picturFiles = new ArrayList<CloudFileInfoModel>(count);
            for(int index = 0; index < count; index ++) {
                PubAccModRecordItem file = (PubAccModRecordItem) items.get(index);
                // Items whose type is 3 are left out of the grid; the rest are converted to
                // CloudFileInfoModel using the record's path.
                if(file.type != 3) {
                    picturFiles.add(BeanConvertUtils.transferTo(file,record.getPath()));
                }
            }
            // If every item was filtered out, the grid keeps the GONE state set in setItemView;
            // otherwise a new PicturesAdapter is created on each bind.
            if(picturFiles.size() > 0){
                PicturesAdapter adapter = new PicturesAdapter(context, picturFiles);
                holder.picturesGrid.setVisibility(View.VISIBLE);
                //这里不再需要进行点击监听，由整个行触发点击监听
                holder.picturesGrid.setAdapter(adapter);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its views only when no recycled view is supplied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.public_account_session_row, null);
            holder.llItem = (RelativeLayout) convertView.findViewById(R.id.ll_item);
            holder.tvModTime = (TextView) convertView.findViewById(R.id.tv_mod_time);
            holder.tvDirName = (TextView) convertView.findViewById(R.id.dir_name);
            holder.picturesGrid = (NoScollGridView) convertView.findViewById(R.id.timeline_event_pictures);
            holder.nonPicturesList = (SessionFileItemView) convertView.findViewById(R.id.timeline_event_filelist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind so they carry the current position, not one from a
        // row this view showed earlier.
        OnItemClickerListener clicklistener = new OnItemClickerListener(position);
        holder.llItem.setOnClickListener(clicklistener);
        /*
         * 这里由于listview嵌套 gridview 的拓展listview（sessionfilelistview），导致listview的点击监听无效。
         * 暂时方案是为拓展的listview添加监听。而gridveiw还是采用点击的父类方法
         */
        holder.picturesGrid.setOnTouchBlankPositionListener(new OnBlankItemClickListener(convertView, position));
        holder.nonPicturesList.setOnItemClickListener(new OnNoThumbItemClickListener(position));
        // A failure while binding data is logged and the row is still returned, partly filled,
        // instead of breaking the whole list.
        try{
            setItemView(position, holder);//绑定数据
        } catch (Exception e) {
            LogUtil.e("Session","setItemView occurs errors, exception:"+e.toString());
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 这里由于listview、gridview的点击选中模式不一致，使用这里的空白监听来处理
     */
    private class OnBlankItemClickListener implements NoScollGridView.OnTouchBlankPositionListener {
        private int position;
        private View v;
        public OnBlankItemClickListener(View v, int position) {
            this.position = position;
            this.v = v;
        }


        @Override
        public boolean onTouchBlankPosition(MotionEvent event) {
            return false;
        }
    }

    private class OnNoThumbItemClickListener implements SessionFileItemView.OnItemClickListener {

        private int position;

        public OnNoThumbItemClickListener(int position) {
            this.position = position;
        }
        @Override
        public void OnItemClick(View v, int pos) {
            if(listener != null ) {
                listener.onItemClick(null, position, true, pos);
            }
        }

    }

    //由整个行触发点击监听，区分文本、缩略图、无缩略图，但是现在的实现方式导致不能按照区分方式进行区分点击时间进行区分
    @NBSInstrumented
    private class OnItemClickerListener implements View.OnClickListener {

        private int position;

        public OnItemClickerListener(int position) {
            this.position = position;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(listener != null ) {
                listener.onItemClick(v, position, false, 0);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * position is the row index in this adapter; pos is meaningful only when isnoThumnail is true.
     */
    public interface OnItemLayoutClicker {
        /**
         * @param v
         * @param position
         * @param isnoThumnail 是否是无缩略图点击事件
         * @param pos 无缩略图记录项的下标
         */
        void onItemClick(View v, int position, boolean isnoThumnail, int pos);
    }




    /**
     * 只更新单条记录
     * @param listView
     * @param recordid
     */
    public void updateSingleRow(ListView listView, String recordid) {
        if (StringUtils.isEmpty(recordid)) {
            return;
        }
        if(listView != null) {
            // Only visible rows have child views, so the scan covers first to last visible
            // position and the matching child sits at index - start.
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            for(int index = start; index <= end; index++) {
                // getItemAtPosition goes through the ListView, so each visible item must be a
                // PubAccSessionRecord for this cast to hold.
                PubAccSessionRecord record = (PubAccSessionRecord) listView.getItemAtPosition(index);
                if(recordid.equals(record.getRecordId())) {
                    View view = listView.getChildAt(index - start);
                    // Rebinding the existing child through getView updates that row in place
                    // without notifyDataSetChanged; the loop stops after the first match.
                    this.getView(index, view, listView);
                    break;//只更新一次
                }
            }
        }

    }

    /**
     * 获取新购买的产品信息列表，根据优惠时间判定
     *
     * @return
     */
    public ArrayList<PubAccSessionRecord> setDiscountInfos(DiscountInfoList list) {
        // Returns null when the discount list is empty by either measure or no records are held;
        // otherwise returns only records with at least one product updated, which may be an empty
        // list.
        if (list == null || list.length <= 0
                || list.discountInfos == null || list.discountInfos.size() <= 0)  return null;
        if (records != null && records.size() > 0) {
            ArrayList<PubAccSessionRecord> session = new ArrayList<PubAccSessionRecord>();
            for (PubAccSessionRecord item : records) {
                //检查每条记录中是否存在购买的产品
                ArrayList<PubAccSessionRecordItem> noThumItems = item.getNoThumbItems();
                boolean changed = false;
                if (noThumItems != null && noThumItems.size() > 0) {
                    for (PubAccSessionRecordItem subitem : noThumItems) {
                        CloudProductInfo productInfo = subitem.productInfo;
                        if (productInfo == null || StringUtils.isEmpty(productInfo.productId)) {
                            continue;
                        }
                        // The first discount with the same product id decides: if its
                        // activeDiscount is 1, price, discount, description and, when extInfo
                        // exists, begin and end times are copied onto the item. Any other value
                        // ends the search unchanged, so discounts [A inactive, A active] leave
                        // product A as it was.
                        for (DiscountProduct product : list.discountInfos) {
                            if (product != null && subitem.productInfo.productId.equals(product.productId)) {
                                if(product.activeDiscount == 1){
                                    productInfo.orgPrice = product.orgPrice;
                                    productInfo.discount = product.discount;
                                    productInfo.discountDesc = product.desc;
                                    DiscountExtInfo extInfo = product.extInfo;
                                    if(extInfo != null) {
                                        productInfo.discountBeginTime = extInfo.beginTime;
                                        productInfo.discountEndTime = extInfo.endTime;
                                    }
                                    changed = true;
                                }
                                break;
                            }
                        }
                        subitem.productInfo = productInfo;
                    }
                }
                if(changed) {
                    session.add(item);
                }
            }
            return session;
        } else {
            return null;
        }
    }

    public PubAccSessionRecord updatePayedData(String recordId,String productId) {
        // Scans records from the last index down for the record id; in a matching record the first
        // item with the given product id gets payed set to 2 and that record is returned.
        PubAccSessionRecord record = null;
        if(StringUtils.isEmpty(recordId) || StringUtils.isEmpty(productId)) {
            return record;
        }
        if (records != null && records.size() > 0) {
            for(int index = records.size() -1 ; index >= 0; index --){
                PubAccSessionRecord record1 = records.get(index);
                if(recordId.equals(record1.getRecordId())) {
                    ArrayList<PubAccSessionRecordItem> noThumbItems = record1.getNoThumbItems();
                    boolean finding = false;//标识是是否查找到了
                    for (PubAccSessionRecordItem subitem : noThumbItems) {
                        CloudProductInfo productInfo = subitem.productInfo;
                        if (productInfo == null ) {
                            continue;
                        }
                        if( productId.equals(productInfo.productId)) {
                            record = record1;
                            finding = true;
                            subitem.productInfo.payed = 2;
                            break;
                        }
                    }
                    // If a matching record lacks the product, the scan goes on to earlier records
                    // with the same id; null comes back when nothing matches or either id is
                    // empty.
                    if(finding) break;//查找到了，就不继续寻找
                }
            }
        }
        return record;
    }
}
