/*
 * Shows a help screen built from the UTF-8 asset migratehelpexplain.txt. explainTxt reads the
 * whole file into one string, splits it on "/" into entries, splits each entry on "#" into a title
 * and a body, and stores the rows in strTextContent. initView then adds one ContentItemLayout per
 * row to linearlayoutload, and each item reads its row by index. The text must therefore be parsed
 * before initView runs.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

@NBSInstrumented
public class MigrateHelpExplainActivity extends BaseActivity implements View.OnClickListener{
	public NBSTraceUnit _nbs_trace;
	private LinearLayout btn_back=null;
	private RelativeLayout actionbar_btn_more=null;
	private TextView tv_title=null;
 	
	private LinearLayout linearlayoutload=null;
	final int BUFFER_SIZE = 4096;
	/**
	 * One row per entry in file order, with column 0 the title and column 1 the body; null until
	 * explainTxt succeeds.
	 */
	String strTextContent[][]=null;
	
	Context cxt;
  
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(MigrateHelpExplainActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.act_migratehelp_explain_layout);
        cxt=this;
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
	@Override
	protected void initLogics() {
		 // refreshItemView iterates strTextContent, so this parsing must happen before initView.
		 explainTxt();		
	}
    /**
     * For example, "Start#Open app/Send#Pick file" gives {{"Start","Open app"},{"Send","Pick
     * file"}}. A segment with no "#" leaves column 1 null. A segment with two or more "#" writes
     * past index 1 and throws ArrayIndexOutOfBoundsException, which explainTxt catches, so
     * strTextContent stays unset.
     */
    private String[][] explainContent(String strTxt){
    	String[] strs=getMtrixString(strTxt);
    	String[][] newStrs=new String[strs.length][2];
    	for(int i=0;i<strs.length;i++){
    		String[] strsNew=getMtrixString1(strs[i]);
    		for(int j=0;j<strsNew.length;j++){
    			newStrs[i][j]=strsNew[j];
    		}
    	}
    	return newStrs;
    }
	private void explainTxt(){
		try
		{
			// Any failure opening or parsing the asset is only printed, and strTextContent stays
			// null.
			String content=getString(getAssets().open("migratehelpexplain.txt"),"UTF-8");
			strTextContent=vectExplainTxt(content);			  
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	/**
	 * 尽量分割数据
	 */
	private String[] getMtrixString(String td) {
		 String[]  str =null;
		// String.split drops trailing empty strings, so a final "/" adds no entry. An empty
		// segment between two slashes still becomes a row with an empty title.
		try{  
	         //根据我们自己定义的规则进行分割
		        str= td.split("/");
		    	
      } catch( Exception e ) {  
              e.printStackTrace();
      } 
	  return str;
    }
	/**
	 * 按“#”分割出标题与内容
	 */
	private String[] getMtrixString1(String td) {
		 String[]  str =null;
		// A "#" inside a body splits it further; explainContent decides what extra parts do.
		try{  
	         //根据我们自己定义的规则进行分割
		        str= td.split("#");
		    	
      } catch( Exception e ) {  
              e.printStackTrace();
      } 
	  return str;
    }
	
    private void initView(){
    	btn_back=(LinearLayout)findViewById(R.id.btn_back);
    	btn_back.setOnClickListener(this);
    	actionbar_btn_more=(RelativeLayout)findViewById(R.id.actionbar_btn_more);
    	actionbar_btn_more.setVisibility(View.GONE);
    	tv_title=(TextView)findViewById(R.id.tv_title);
    	tv_title.setText(""+getResources().getString(R.string.migrate_hlpe));
    	linearlayoutload=(LinearLayout)findViewById(R.id.linearlayoutload);
    	refreshItemView();
    }
    /**
     * 刷新界面内容
     */
    private void refreshItemView(){
    	for(int i=0;i<strTextContent.length;i++){
    		ContentItemLayout contentItem=new ContentItemLayout(cxt,i);
    		// setPadding takes pixels, so each item gets 20 px of top spacing, not 20 dp.
    		contentItem.setPadding(0, 20, 0, 0);
    		linearlayoutload.addView(contentItem);
    	}
    }
    /**
     * 解析每行字符串
     */
	private String[][] vectExplainTxt(String str)
	{  
		return explainContent(str);	 
	}
	/**
	 * 根据InputStream 返回字符串
	 */
	public String getString(InputStream is, String encode)
    {
        InputStreamReader isr = null;
        try
        {
            isr = new InputStreamReader(is, encode);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(isr);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try
        {
            while ((str = reader.readLine()) != null)
            {
                buffer.append(str);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            StreamUtils.closeStream(reader);
        }
        return buffer.toString();
    }
	 
	@Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
		switch(v.getId()){
		 case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
	class ContentItemLayout extends RelativeLayout{
		/**
		 * Row index into strTextContent that this item displays.
		 */
		int count=0;
		TextView migrate_help_explain_title=null;
		TextView migrate_help_explain_content=null;
		Context cxt;
		public ContentItemLayout(Context context,int _count){
			super(context);
			cxt=context;
			count=_count;
			initItemView();
		}
		/**
		 * 初始化
		 */
		private void initItemView(){
			RelativeLayout mainview=null;			 
			LayoutInflater mInflater=LayoutInflater.from(cxt);
			// Inflating with a null parent means the item root's own layout_* attributes are not
			// applied; addView gives it default RelativeLayout params.
			mainview=(RelativeLayout)mInflater.inflate(R.layout.act_migratehelp_explain_item_layout, null);		
			 
			migrate_help_explain_title=(TextView)mainview.findViewById(R.id.migrate_help_explain_title);
			// Concatenating with "" turns a null title or body into the text "null" instead of
			// throwing.
			migrate_help_explain_title.setText(""+strTextContent[count][0]);
			migrate_help_explain_content=(TextView)mainview.findViewById(R.id.migrate_help_explain_content);
			migrate_help_explain_content.setText(""+strTextContent[count][1]);	
			addView(mainview);
		}
		 
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateHelpExplainActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MigrateHelpExplainActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateHelpExplainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateHelpExplainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateHelpExplainActivity.class.getName());
        super.onStop();
	}

}
