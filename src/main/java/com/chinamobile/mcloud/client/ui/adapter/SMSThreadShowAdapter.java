/*
 * Binds a list of SMS conversation threads to list rows, with an optional checkbox column for
 * picking several threads. Selection is kept in selectLists as row positions, not thread IDs.
 * setSelect toggles one position and setSelectAll fills or empties the list. getSelect and
 * getSelectID turn the stored positions back into threads or thread IDs. Both selection calls also
 * reset the affected threads' selectAll and selectHalf flags, which setHolder reads alongside
 * selectLists to draw the checkbox. Checkbox taps are not handled here; they are handed to
 * clickEvent with the row position.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.ui.backup.sms.ShowCloudThreadActivity;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.view.checkbox.IndeterminateCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

// 展示短信线程Adapter
public class SMSThreadShowAdapter extends BaseAdapter {
    /**
     * Never null after construction or setThreadLists, since both replace a null list with an
     * empty one.
     */
    private List<SMSThreads> sMSThreadList;
    private Context mContext;
    /**
     * Row positions (indices into sMSThreadList) of selected threads, in the order they were
     * added, so getSelect and getSelectID return threads in that order.
     */
    private List<Integer> selectLists;
    private ShowCloudThreadActivity.OnClickEvent clickEvent;
    private boolean showCheckBox = true;
    private boolean mIsLocal = true;


    public SMSThreadShowAdapter(Context mContext, List<SMSThreads> sMSThreadList, ShowCloudThreadActivity.OnClickEvent clickEvent, boolean isShow,boolean isLocal) {
        super();
        this.sMSThreadList = sMSThreadList;
        this.mContext = mContext;
        this.clickEvent = clickEvent;
        this.showCheckBox = isShow;
        this.mIsLocal = isLocal;
        if (this.sMSThreadList == null) {
            this.sMSThreadList = new ArrayList<>();
        }
        selectLists = new ArrayList<Integer>();
    }

    public List<Integer> getSelectPostion() {
        return selectLists;
    }

    /**
     * Maps each selected position to its thread's ID. For example, selectLists [2, 0] gives the ID
     * of row 2, then the ID of row 0. A stored position past the end of the current list throws
     * IndexOutOfBoundsException.
     */
    public List<Integer> getSelectID() {
        List<Integer> list = new ArrayList<Integer>();
        for (Integer i : selectLists) {
            list.add(sMSThreadList.get(i).getThreadId());
        }
        return list;
    }

    /**
     * Stores the given list reference itself, so later setSelect, setSelectAll and clear calls
     * modify the caller's list. No refresh is triggered.
     */
    public void setSelectedList(List<Integer> lists) {
        selectLists = lists;
    }

    /**
     * Only the positions are cleared. Threads flagged selectAll or selectHalf keep their flags and
     * still draw checked.
     */
    public void clear() {
        selectLists.clear();
        notifyDataSetChanged();
    }

    public List<SMSThreads> getSelect() {
        List<SMSThreads> lists = new ArrayList<>();
        for (Integer i : selectLists) {
            lists.add(sMSThreadList.get(i));
        }
        return lists;
    }

    @Override
    public int getCount() {
        if (sMSThreadList == null) return -1;
        return sMSThreadList.size();
    }

    @Override
    public Object getItem(int position) {
        return sMSThreadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        try {
            // Positions past the end are not bound, and the passed-in view is returned unchanged.
            // Any exception while inflating or binding is printed and swallowed, so one bad row
            // does not stop the list from drawing.
            if (position < sMSThreadList.size()) {
                SMSViewHolder holder;
                // View recycling: a new row is inflated and its child views are cached in an
                // SMSViewHolder stored as the view's tag. Recycled rows reuse that holder instead
                // of calling findViewById again.
                if (contentView == null) {
                    contentView = View.inflate(mContext, R.layout.adapter_sms_thread_show, null);
                    holder = new SMSViewHolder();
                    holder.setTvPhoneNumber((TextView) contentView.findViewById(R.id.tv_phonenumber));
                    holder.setTvPhoneNumberCount((TextView) contentView.findViewById(R.id.tv_phonenumber_count));
                    holder.setThreadLayout((LinearLayout) contentView.findViewById(R.id.cb_thread_show));
                    holder.setTvInfo((TextView) contentView.findViewById(R.id.tv_info));
                    holder.setSelectLayout((LinearLayout) contentView.findViewById(R.id.cb_selector_layout));
                    holder.setCbSelect((IndeterminateCheckBox) contentView.findViewById(R.id.cb_selector));
                    holder.setLlFailSMS((LinearLayout) contentView.findViewById(R.id.ll_fail_info));
                    holder.setTvFailSMS((TextView) contentView.findViewById(R.id.tv_fail_info));
                    contentView.setTag(holder);
                } else {
                    holder = (SMSViewHolder) contentView.getTag();
                }
                setHolder(position, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    private void setHolder(final int position, SMSViewHolder holder) {
        SMSThreads sMSThreads = sMSThreadList.get(position);

        holder.getTvPhoneNumber().setText(sMSThreads.getPersonName());
        // The count line is shown only when the thread has a person name. A count of 0 hides it.
        if (sMSThreads.getPersonName() != null) {
            if (sMSThreads.getMessageCount() >= 1) {
                holder.getTvPhoneNumberCount().setVisibility(View.VISIBLE);
                holder.getTvPhoneNumberCount().setText("  共" + sMSThreads.getMessageCount() + "条短信");
            } else {
                holder.getTvPhoneNumberCount().setVisibility(View.GONE);
            }
        } else {
            holder.getTvPhoneNumberCount().setVisibility(View.GONE);
        }

        // The checkbox is neither focusable nor clickable, so taps reach the surrounding select
        // layout, whose listener reports the click.
        holder.getCbSelect().setFocusable(false);
        holder.getCbSelect().setClickable(false);
        if (showCheckBox) {
            holder.getSelectLayout().setVisibility(View.VISIBLE);
            holder.getThreadLayout().setPadding(DensityUtil.dip2px(mContext, 15),
                    DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 0), DensityUtil.dip2px(mContext, 3));
            // Resets the recycled checkbox first: unchecked when anything is selected,
            // setState(null) when nothing is. The loop and the flag checks below then check it if
            // this row qualifies.
            if (selectLists != null && !selectLists.isEmpty()) {
                holder.getCbSelect().setChecked(false);
            } else {
                holder.getCbSelect().setState(null);
            }
            holder.getCbSelect().setVisibility(View.VISIBLE);
            for (Integer p : selectLists) {
                if (p == position) {
                    holder.getCbSelect().setChecked(true);
                }
            }
            // A thread flagged selectAll or selectHalf is drawn checked even when its position is
            // not in selectLists.
            if (sMSThreadList.get(position).isSelectAll()) {
                holder.getCbSelect().setChecked(true);
            } else if (sMSThreadList.get(position).isSelectHalf()) {
                holder.getCbSelect().setChecked(true);
            }
            if (!(sMSThreadList.get(position).isSelectAll() || sMSThreadList.get(position).isSelectHalf())) {
                holder.getCbSelect().setBackgroundColor(Color.TRANSPARENT);
            }

            holder.getSelectLayout().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Only reports the position. The adapter's own selectLists is not changed
                    // here.
                    clickEvent.clickCheckBox(position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {

            holder.getThreadLayout().setPadding(DensityUtil.dip2px(mContext, 15),
                    DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 3));
            holder.getSelectLayout().setVisibility(View.GONE);
        }
        // While ShowSMSUtil.isDeling() is true, selected non-local rows show a deleting message
        // instead of their snippet. Otherwise local rows show the snippet and non-local rows show
        // a blank line. An empty snippet shows the sms_mms_no_title string in either case.
        if (ShowSMSUtil.isDeling() && selectLists.contains(position) && !mIsLocal) {
            holder.getTvInfo().setText("删除中...");
        } else {
            if (!ShowSMSUtil.isEmpty(sMSThreads.getSnippet())) {
                LogUtil.d("SMSThreadShowAdapter", "MSG INFO " + sMSThreads.getSnippet());
                if(mIsLocal){
                    holder.getTvInfo().setText(sMSThreads.getSnippet());
                } else {
                    holder.getTvInfo().setText("");
                }
            } else {
                holder.getTvInfo().setText(mContext.getResources().getString(R.string.sms_mms_no_title));
            }
        }
    }

    /**
     * Selected positions are kept, so after swapping lists they refer to whatever threads now sit
     * at those indices.
     */
    public void setThreadLists(List<SMSThreads> sMSThreadList) {
        try {
            this.sMSThreadList = sMSThreadList;
            if (this.sMSThreadList == null) {
                this.sMSThreadList = new ArrayList<SMSThreads>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every thread's selectAll and selectHalf flags, then, for true, selects every row.
     * Returns the new selection count: for example, 5 threads give 5 for true and 0 for false.
     */
    public int setSelectAll(boolean bool) {
        selectLists.clear();
        if (bool) {
            for (int i = 0; i < sMSThreadList.size(); i++) {
                sMSThreadList.get(i).setSelectAll(false);
                sMSThreadList.get(i).setSelectHalf(false);
                selectLists.add(i);
            }
        } else {
            for (int i = 0; i < sMSThreadList.size(); i++) {
                sMSThreadList.get(i).setSelectAll(false);
                sMSThreadList.get(i).setSelectHalf(false);
            }
        }
        notifyDataSetChanged();
        return selectLists.size();
    }

    /**
     * Toggles one position and returns true if it is now selected. The index is looked up first
     * because remove(int) removes by index. With selectLists [4, 7], toggling 7 finds index 1 and
     * removes it, leaving [4]. The thread's selectAll and selectHalf flags are cleared either way.
     */
    public boolean setSelect(int pos) {
        sMSThreadList.get(pos).setSelectAll(false);
        sMSThreadList.get(pos).setSelectHalf(false);
        int posIndex = selectLists.indexOf(pos);
        if (posIndex != -1) {
            selectLists.remove(posIndex);
            notifyDataSetChanged();
            return false;
        }
        selectLists.add(pos);
        notifyDataSetChanged();

        return true;

    }

    /**
     * Does not refresh, so rows already on screen keep their old checkbox column until
     * notifyDataSetChanged runs. When false, the select column is hidden and the thread row gets
     * 15dp right padding instead of 0.
     */
    public void isShowCheck(boolean bool) {
        showCheckBox = bool;
    }
}
