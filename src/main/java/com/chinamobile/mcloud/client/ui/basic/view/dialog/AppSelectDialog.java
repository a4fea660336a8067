/*
 * Shows a list of the installed apps that can receive an ACTION_SEND intent of the given MIME
 * type, and reports the app the user taps. On creation, onCreate inflates the layout and initView
 * builds the adapter, which runs the package query once, filters the results and fills the
 * ListView. A tap looks up that row's ResolveInfo, passes its ActivityInfo to the registered
 * AppSelectCallBack if one is set, and then closes the dialog. The shareType (TEXT_SHARE or
 * FILE_SHARE) and the MIME type together decide which apps are filtered out.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享APP的菜单
 */
@NBSInstrumented
public class AppSelectDialog extends Dialog implements AdapterView.OnItemClickListener
{
    /**
     * 构造方法
     * @param context 上下文
	 * @param theme 主题
	 * @param type 类型
	 * @param shareType 0:文字分享,1:文件分享 
     */
    public AppSelectDialog(Context context, int theme,String type,int shareType)
    {
        // Only stores the arguments; the query that uses them runs later, when the adapter is
        // built during onCreate.
        super(context, theme);
        mimeType = type;
        this.shareType = shareType;
    }
    
    private ListView applv;
    
    private AppListAdapter applistAdapter;
    private AppSelectCallBack callback;
    /**
     * Used both as the intent type in the package query and in the filter, which calls contains on
     * it, so it is expected to be non-null.
     */
    private String mimeType;
    private int shareType;
    
    /**
     * Caches a row's icon and label views in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {  
        ImageView iconIV;
        TextView nameTV;
    }  
    
    /**
     * Must run after setContentView, because findViewById needs the inflated layout, which is why
     * onCreate calls it last.
     */
    private void initView()
    {
        applv = (ListView)findViewById(R.id.applist_lv);
        applistAdapter = new AppListAdapter(getContext());
        applv.setAdapter(applistAdapter);
        applv.setOnItemClickListener(this);
    }
    
    class AppListAdapter extends BaseAdapter
    {
        private List<ResolveInfo> resInfos;
        private Context context;

        public AppListAdapter(Context context)
        {
            this.context = context;
            // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, meaning those
            // that declare the DEFAULT category.
            Intent sendIntent = new Intent("android.intent.action.SEND");

            // Rejected entries are collected here and removed after the loop, because removing
            // them inside the for-each would throw ConcurrentModificationException.
            List<ResolveInfo> disResInfos = new ArrayList<ResolveInfo>();
            
            sendIntent.setType(mimeType);
            resInfos = context.getPackageManager().queryIntentActivities(sendIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfos != null && resInfos.size() > 0)
            {
            	// For example, a FILE_SHARE of "application/pdf" drops the listed weibo-type
            	// packages, while "image/jpeg" or a TEXT_SHARE keeps them; any package whose name
            	// contains the app's own package prefix is dropped in every case.
            	for(ResolveInfo info : resInfos)
            	{
            		ActivityInfo activityInfo = info.activityInfo;
            		// 移除本应用自身，以及文件分享（非图片）时的微博类应用
					if(activityInfo.packageName.contains("com.chinamobile.mcloud") || 
							(!mimeType.contains("image") &&
							shareType == FILE_SHARE &&
							(activityInfo.packageName.equals("com.sina.weibo") ||
							activityInfo.packageName.equals("com.sina.weibog3")||
							activityInfo.packageName.equals("com.tencent.WBlog")||
							activityInfo.packageName.equals("cn.cmcc.t")||
							activityInfo.packageName.equals("com.tencent.WBlogmini")))){
							disResInfos.add(info);
					}
            	}
                resInfos.removeAll(disResInfos);
            }
        }

        @Override
        public int getCount()
        {
            // A null query result is treated as an empty list.
            return resInfos == null ? 0 : resInfos.size();
        }

        @Override
        public ResolveInfo getItem(int position)
        {
            // The position must be within 0..getCount()-1; the list is indexed directly.
            return resInfos == null ? null : resInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; onItemClick in this class selects by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	if(resInfos==null||resInfos.size()==0){
        		return null;
        	}
        	ViewHolder holder;
            // A recycled row already has its ViewHolder in its tag; only a new row is inflated and
            // tagged.
            if (convertView == null)
            {
                convertView = View.inflate(context, R.layout.app_select_item, null);
                holder = new ViewHolder();  
                holder.iconIV = (ImageView)convertView.findViewById(R.id.iv_icon);
                holder.nameTV = (TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder); 
            } 
            else
            {  
                holder = (ViewHolder)convertView.getTag();  
            }
            ResolveInfo appinfo = getItem(position);
            // The icon and label are loaded from the PackageManager on every bind, including when
            // a row is recycled.
            Drawable drawable = appinfo.loadIcon(context.getPackageManager());
            String name = appinfo.loadLabel(context.getPackageManager()).toString();
            holder.iconIV.setImageDrawable(drawable);
            holder.nameTV.setText(name);
            convertView.setBackgroundResource(R.drawable.dialog_item_top_selector);
            return convertView;
        }
        
    }

    public String getMimeType()
    {
        return mimeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_select_view);
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if(callback != null)
        {
            // The click position indexes the same filtered list that the adapter shows.
            ActivityInfo info = applistAdapter.getItem(position).activityInfo;
            callback.appChoice(info);
        }
        // The dialog closes even when no callback is registered.
        dismiss();
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
    
    /**
     * Only read at click time, so the callback can be set before or after show().
     */
    public void setAppSelectCallBack(AppSelectCallBack callback)
    {
        this.callback = callback;
    }
    
    public interface AppSelectCallBack
    {
        public abstract void appChoice(ActivityInfo appInfo);
    }
    
    /**
     * FILE_SHARE is the value that enables the weibo filter in the adapter.
     */
    public final static int TEXT_SHARE = 0;
    public final static int FILE_SHARE = 1;
}
