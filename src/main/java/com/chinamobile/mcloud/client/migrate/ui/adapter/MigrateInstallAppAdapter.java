/*
 * Lists migrated APK files with icon, label, size and an install button, and opens the system
 * installer for a tapped file. getView inflates or reuses a row through a ViewHolder kept in the
 * view tag, then setHolder fills it. setHolder stores the row's FileBase on the button and
 * registers this adapter as its listener, so onClick can recover the file from the tag and pass
 * filePath plus the file name, with the APK MIME type, to FileUtil. The FileBase install flag is
 * state that setHolder both reads and writes on every bind.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.adapter.ApplicationShowAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MigrateInstallAppAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private String filePath;
    private List<FileBase> files = new ArrayList<FileBase>();

    private Bitmap defaultBitmap ;

    /**
     * The context is cast to BasicActivity in onClick, so it must be one. The list is held by
     * reference, so later changes to it show up after notifyDataSetChanged.
     */
    public MigrateInstallAppAdapter(Context context,List<FileBase> files,String filePath) {
        this.context = context;
        this.files = files;
        this.filePath = filePath;
        defaultBitmap = ImageFileUtil.cutImage(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.default_image), 126);
    }

    /**
     * Binds one row. The label prefers getInfo(); otherwise it drops the last extension, e.g.
     * "Game.v2.apk" becomes "Game.v2", so names are expected to contain a dot.
     */
    private void setHolder(ViewHolder holder, int position) {
        FileBase file = files.get(position);
        ApplicationShowAdapter.loadThumbnail(context, holder.iv_appIcon, file, R.drawable.default_image);

        if (file.getInfo() != null) {
            holder.tv_appName.setText(file.getInfo());
        } else {
            holder.tv_appName.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
        }

        holder.tv_appSize.setText(FileUtil.formatSize(file.getSize()));
        // A row is installable only while the package is absent and the file is not yet flagged.
        // Once it is marked installed, setInstall(true) keeps the button disabled on later redraws
        // even if the package is later removed.
        if(!ApkUtils.isPkgInstalled(context, file.getPackageName()) && !file.isInstall()){
            holder.btn_install.setText(context.getResources().getString(R.string.install_now));
            file.setInstall(false);
            holder.btn_install.setEnabled(true);
            holder.btn_install.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_migrate_next_btn));
            holder.btn_install.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.btn_install.setText(context.getResources().getString(R.string.install_over));
            file.setInstall(true);
            holder.btn_install.setEnabled(false);
            holder.btn_install.setBackgroundDrawable(null);
            holder.btn_install.setTextColor(context.getResources().getColor(R.color.migrate_install_app_name_color));
        }
        // The tag is reset on every bind because rows are recycled, so a click always reaches the
        // file shown in that row.
        holder.btn_install.setTag(file);
        holder.btn_install.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated only when convertView is null, and its ViewHolder is stored as the
     * tag so reused views skip the findViewById lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.install_app_item,null);
            holder.iv_appIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.tv_appName = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.tv_appSize = (TextView) convertView.findViewById(R.id.tv_app_version);
            holder.btn_install = (TextView) convertView.findViewById(R.id.btn_install);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolder(holder, position);
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_appIcon;
        TextView tv_appName;
        TextView tv_appSize;
        TextView btn_install;
    }

    /**
     * The enter, exit and track calls wrap the handler for instrumentation; the only real work is
     * the installer launch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        FileBase fileBase;
        fileBase = (FileBase) v.getTag();
        // filePath is joined to the name with no separator added, so it must end with one, e.g.
        // "/apps/" plus "x.apk" gives "/apps/x.apk".
        FileUtil.checkPermissionAndJumpToPage(filePath + fileBase.getName(),"application/vnd.android.package-archive", (BasicActivity)context);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
