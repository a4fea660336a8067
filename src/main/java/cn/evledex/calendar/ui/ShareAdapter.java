package cn.evledex.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.entity.ShareAppInfo;

import java.util.List;

/**
 * 分享对话框的应用列表：每行一个图标和应用名
 */
public class ShareAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ShareAppInfo> mApps;

    public ShareAdapter(Context context, LayoutInflater inflater, List<ShareAppInfo> apps) {
        mInflater = inflater;
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps == null ? 0 : mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cx_popup_share_item, parent, false);
        }
        ShareAppInfo app = mApps.get(position);
        ((ImageView) convertView.findViewById(R.id.cx_share_ic)).setImageDrawable(app.getAppIcon());
        ((TextView) convertView.findViewById(R.id.cx_share_name)).setText(app.getAppName());
        return convertView;
    }
}
