/*
 * Backs a ListView of contacts sorted by their sort letter. Each row shows a letter header only
 * when it is the first row with its letter, then the contact's name, a number looked up by name in
 * the hosting activity's call records, and a checked or unchecked icon. Section lookups use the
 * first character of getSortLetters as the key: getSectionForPosition gives a row's key, and
 * getPositionForSection finds the first row with that key. The list must already be grouped by
 * letter for each group to get exactly one header.
 */
package com.chinamobile.fakit.business.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.message.view.InvitePhoneNumActivity;

import java.util.List;
import java.util.Map;

/**
 * 邀请人  联系人页面
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    /**
     * The activity serves both as the inflater context and as the source of call records.
     */
    private InvitePhoneNumActivity mContext;

    public SortAdapter(InvitePhoneNumActivity mContext, List<SortModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the passed list itself rather than a copy, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so ids are not stable across list updates.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        // A new row view gets its holder stored in its tag; a recycled view reuses that holder and
        // skips the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_phone_constacts_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.show_number);
            viewHolder.checkBox = (ImageView) view.findViewById(R.id.select_phone_num_checkbox);
            viewHolder.itemLayout = view.findViewById(R.id.layout_contact_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);

        // The header is visible only where this row is the first with its letter. With letters A,
        // A, B, row 1 has section 65, whose first row is 0, so its header is hidden. Row 2 has
        // section 66 and is itself the first B, so it shows its header.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        // The number column is filled only when the activity has call records, keyed by contact
        // name.
        Map<String, String> record = mContext.getCallRecords();
        if (record != null && record.size() > 0) {
            viewHolder.tvNumber.setText(record.get(mContent.getName()));
        }

        if (mContent.isChecked()) {
            viewHolder.checkBox.setImageResource(R.mipmap.fasdk_list_ic_selected);
        } else {
            viewHolder.checkBox.setImageResource(R.mipmap.fasdk_list_ic_unselected);
        }
        return view;

    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort character, so 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins; returns -1 when no row has
        // that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it; "1abc" gives "1", which
        // fails the A-Z test and becomes "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; letter headers are drawn by getView instead.
        return new Object[0];
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvNumber;
        ImageView checkBox;
        RelativeLayout itemLayout;
    }
}
