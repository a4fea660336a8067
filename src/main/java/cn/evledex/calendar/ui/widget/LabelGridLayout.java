/*
 * Shows labels as a three-column grid of buttons and reports taps to a listener. setLabels copies
 * the given list into the adapter and refreshes the grid. The selected position lives in
 * mSelectecIndex. getView reads it to mark one button as selected, and a tap writes it before
 * calling the listener. Each tap goes through a per-button listener that ignores repeat taps
 * within 300 ms.
 */
package cn.evledex.calendar.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Label;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class LabelGridLayout {

    public interface ILabelItemClickedListener {
        void onItemClicked(int position);
    }

    static final String TAG = "LabelGridLayout";
    private Activity mActivity;
    private LinearLayout mContainerView;
    private GridView mGridView;
    private LabelItemAdapter mAdapter;
    private ILabelItemClickedListener mLabelItemClickedListener;
    /**
     * Starts at 0, so the first label shows as selected until setSelectedIndex or a tap changes
     * it; it is a plain position and is not adjusted when setLabels replaces the list.
     */
    private int mSelectecIndex;

    public LabelGridLayout(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root's XML layout params are not applied until the
        // caller adds getView() to a container.
        mContainerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.cx_label_grid_layout, null);
        mGridView = (GridView) mContainerView.findViewById(R.id.label_grid);
        mAdapter = new LabelItemAdapter(mActivity);

        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(3);
    }

    public View getView() {
        return mContainerView;
    }

    public void setLabelItemClickedListener(ILabelItemClickedListener listener) {
        mLabelItemClickedListener = listener;
    }

    public void setLabels(List<Label> labels) {
        // A null list is ignored and the current labels stay; an empty list clears the grid.
        if (mAdapter != null && labels != null) {
            mAdapter.setLabels(labels);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the adapter, so the highlight moves only when the items are next bound, for
     * example after setLabels.
     */
    public void setSelectedIndex(int pos) {
        mSelectecIndex = pos;
    }

    private class LabelItemAdapter extends BaseAdapter {

        private List<Label> labelGroup;
        private Context context;
        private LayoutInflater inflater;

        public LabelItemAdapter(Context context) {
            this.context = context;
            this.labelGroup = new ArrayList<Label>();
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return labelGroup == null ? 0 : labelGroup.size();
        }

        @Override
        public Object getItem(int position) {
            return labelGroup == null ? null : labelGroup.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Label label = (Label) getItem(position);
            ViewHolder holder;
            // Recycled item views keep their ViewHolder in the tag, so findViewById runs only once
            // per inflated view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cx_label_grid_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.labelBtn.setText(label.getLabel_name());
            // Selection is reset on every bind, so a recycled view does not keep the highlight
            // from its previous position.
            holder.labelBtn.setSelected((mSelectecIndex == position) ? true : false);
            // A new listener is attached on each bind, so its position matches this item and its
            // repeat-tap timer starts fresh.
            holder.labelBtn.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

        public void setLabels(List<Label> labels) {
            if (labels == null) return;
            // The adapter keeps its own list, so later changes to the caller's list do not reach
            // the grid until setLabels is called again.
            labelGroup.clear();
            labelGroup.addAll(labels);
        }
    }

    private class ViewHolder {
        TextView labelBtn;

        public ViewHolder(View view) {
            labelBtn = (TextView) view.findViewById(R.id.ib_label);
        }
    }

    @NBSInstrumented
    private class ItemClickListener implements View.OnClickListener {
        private int position;
        /**
         * Zero lets the first tap through, because the current time is far more than 300 ms past
         * it.
         */
        private long prevClickTime = 0;

        private ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            long currentTime = System.currentTimeMillis();
            // ignore clicks that follow the previous one within 300 ms
            if (currentTime - prevClickTime > 300) {
                // Updated only for accepted taps: taps at 1000, 1200 and 1400 ms give accept,
                // ignore (200 ms gap) and accept (400 ms after 1000).
                prevClickTime = currentTime;
                // With no listener set, a tap does not change the selection at all; with one set,
                // the new index is stored before the callback, but the grid is not redrawn here.
                if (mLabelItemClickedListener != null) {
                    mSelectecIndex = position;
                    mLabelItemClickedListener.onItemClicked(position);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
