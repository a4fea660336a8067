package cn.evledex.calendar.ui.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse.Contact;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.calendar.widget.PinnedHeaderListView;

/**
 * 按分组（排序字母）显示联系人：每组第一行带组标题，行号与数据下标一一对应；滚动时更新列表顶部的固定标题
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private final LayoutInflater mInflater;
    private final ArrayAdapter<SectionListItem> mLinkedAdapter;
    private final PinnedHeaderListView mListView;

    public SectionListAdapter(Context context, LayoutInflater inflater, ArrayAdapter<SectionListItem> linkedAdapter,
            PinnedHeaderListView listView) {
        mInflater = inflater;
        mLinkedAdapter = linkedAdapter;
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mLinkedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mLinkedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 该行是否是所在分组的第一行 */
    boolean isSectionStart(int position) {
        return position == 0 || !mLinkedAdapter.getItem(position).section
                .equals(mLinkedAdapter.getItem(position - 1).section);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cx_contact_section_list_item, parent, false);
        }
        SectionListItem row = mLinkedAdapter.getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.cx_header);
        header.setText(row.section);
        header.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);

        String name;
        String detail;
        boolean selected;
        if (row.item instanceof LocalContact) {
            LocalContact contact = (LocalContact) row.item;
            name = contact.name;
            detail = contact.selected ? contact.receivedValue
                    : (contact.phoneGroup != null && !contact.phoneGroup.isEmpty() ? contact.phoneGroup.get(0)
                    : contact.emailGroup != null && !contact.emailGroup.isEmpty() ? contact.emailGroup.get(0) : "");
            selected = contact.selected;
        } else {
            Contact contact = (Contact) row.item;
            name = contact.c;
            detail = contact.y != null && contact.y.length() > 0 ? contact.y : contact.p;
            selected = contact.selected;
        }
        ((TextView) convertView.findViewById(R.id.cx_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.cx_email)).setText(detail);
        ((CheckBox) convertView.findViewById(R.id.cx_checkbox)).setChecked(selected);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View header = mListView.getPinnedHeaderView();
        if (header == null || getCount() == 0 || firstVisibleItem >= getCount()) {
            mListView.setPinnedHeaderVisible(false);
            return;
        }
        ((TextView) header.findViewById(R.id.cx_header_text)).setText(mLinkedAdapter.getItem(firstVisibleItem).section);
        mListView.setPinnedHeaderVisible(true);
    }
}
