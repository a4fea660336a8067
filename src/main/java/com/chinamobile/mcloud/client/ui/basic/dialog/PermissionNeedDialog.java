/*
 * Shows a dialog that lists the permissions the app needs, each as an icon with a Chinese label in
 * a horizontal list, above a next button. Each constructor inflates the layout and wires the
 * button and PermissionAdapter, but the layout is attached only in onCreate. Callers add
 * permission codes with addNeedPermission or setNeedPermission, may call updateLayout to shift the
 * list, and set a Callback before showing. Pressing next dismisses the dialog and then invokes the
 * callback; the back key and outside touches do not close it.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.album.HorizontalListView;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class PermissionNeedDialog extends Dialog implements View.OnClickListener {

    public static final int PERMISSION_CONTACTS = 1;
    public static final int PERMISSION_SMS = 2;
    public static final int PERMISSION_CALENDAR = 3;
    public static final int PERMISSION_DEVICE = 4;
    public static final int PERMISSION_STORAGE = 5;

    private Context mContext;
    private View mContentView;
    private TextView nextBtn;
    private HorizontalListView permissionListView;
    private PermissionAdapter adapter;
    /**
     * Shared by the dialog and PermissionAdapter; entries are only ever appended.
     */
    ArrayList<PermissionDisplayData> datas = new ArrayList<PermissionDisplayData>();
    private Callback callback;

    /**
     * The view is inflated here but set as content in onCreate, so permissions can be added before
     * show().
     */
    public PermissionNeedDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        mContentView = View.inflate(this.mContext, R.layout.dialog_permission_need_view, null);
        init();
    }

    public PermissionNeedDialog(Context context, int theme, boolean flag) {
        super(context, theme);
        this.mContext = context;
        mContentView = View.inflate(this.mContext, R.layout.dialog_permission_need_view, null);
        init();
    }

    public PermissionNeedDialog(Context context, int theme, int value) {
        super(context, theme);
        this.mContext = context;
        mContentView = View.inflate(this.mContext, R.layout.dialog_permission_need_view, null);
        init();
    }

    private void init() {
        this.setCanceledOnTouchOutside(false);
        nextBtn = (TextView) mContentView.findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(this);
        permissionListView = (HorizontalListView) mContentView.findViewById(R.id.lv_permissions);
        adapter = new PermissionAdapter(mContext);
        permissionListView.setAdapter(adapter);
    }

    /**
     * Maps a code to a label and icon and appends the entry. PERMISSION_CALENDAR and unknown codes
     * add nothing, and a repeated code adds a second identical entry. The list is refreshed in
     * every case.
     */
    public void addNeedPermission(int permission) {
        PermissionDisplayData data = new PermissionDisplayData();
        if(permission == PERMISSION_CONTACTS){
            data.name = "联系人";
            data.resIconId = R.drawable.permission_contact;
            datas.add(data);
        }else if(permission == PERMISSION_SMS){
            data.name = "短信";
            data.resIconId = R.drawable.permission_sms;
            datas.add(data);
        }else if(permission == PERMISSION_DEVICE){
            data.name = "设备信息";
            data.resIconId = R.drawable.permission_phone_info;
            datas.add(data);
        }else if(permission == PERMISSION_STORAGE){
            data.name = "存储";
            data.resIconId = R.drawable.permission_storage;
            datas.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
    }
    public static interface Callback {
        public void submit(View view);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handling, and the click is reported to
        // SensorsDataAutoTrackHelper after exit, for any view.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (R.id.btn_next == v.getId()) {
            // The dialog is dismissed before the callback runs.
            dismiss();
            if (callback != null) {
                callback.submit(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key, together with setCanceledOnTouchOutside(false) in init, leaves
        // the next button as the user's way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders each entry of datas as an icon plus a label, reusing rows through a holder stored as
     * the view tag.
     */
    class PermissionAdapter extends BaseAdapter {
        private PermissionDisplayViewHolder holder = null;
        private final LayoutInflater layoutinflater;

        PermissionAdapter(Context context) {
            this.layoutinflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return datas.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the data entry.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflated with a null parent, so layout params on the item XML's root are not
                // applied.
                view = layoutinflater.inflate(R.layout.permission_item, null);
                holder = new PermissionDisplayViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (PermissionDisplayViewHolder) view.getTag();
            }
            holder.name.setText(datas.get(position).name);
            holder.icon.setImageResource(datas.get(position).resIconId);
            return view;
        }
    }

    /**
     * Applies the addNeedPermission mapping to each code in order, appends to any existing
     * entries, and notifies the list once at the end; with no arguments it only refreshes.
     */
    public void setNeedPermission(int... permissionTypes) {
        for (int permissionType : permissionTypes) {
            PermissionDisplayData data = new PermissionDisplayData();
            if (permissionType == PERMISSION_CONTACTS) {
                data.name = "联系人";
                data.resIconId = R.drawable.permission_contact;
                datas.add(data);
            } else if (permissionType == PERMISSION_SMS) {
                data.name = "短信";
                data.resIconId = R.drawable.permission_sms;
                datas.add(data);
            } else if (permissionType == PERMISSION_DEVICE) {
                data.name = "设备信息";
                data.resIconId = R.drawable.permission_phone_info;
                datas.add(data);
            } else if (permissionType == PERMISSION_STORAGE) {
                data.name = "存储";
                data.resIconId = R.drawable.permission_storage;
                datas.add(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 当空余位置不一致时，更新间距
     */
    public void updateLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) permissionListView.getLayoutParams();
        // Sized for four slots: each missing entry adds 32 dp of left margin, plus a fixed 6 px.
        // Example: two entries add 2 × (32 dp in pixels) + 6; four add only 6; five subtract 32 dp
        // and add 6. Because of +=, each call shifts the list again, so call it once after the
        // entries are set. The parent must supply margin layout params for the cast to hold.
        layoutParams.leftMargin += (4 - datas.size()) * ScreenUtil.dip2px(mContext,32)+6;
        permissionListView.setLayoutParams(layoutParams);
        permissionListView.requestLayout();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class PermissionDisplayData {
        public String name;
        public int resIconId;
    }


    public static class PermissionDisplayViewHolder {
        ImageView icon;
        TextView name;
    }
}
