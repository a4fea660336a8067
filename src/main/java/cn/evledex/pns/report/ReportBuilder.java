/*
 * Builds an XML-like data report of client events. Each event becomes an object node with an
 * action id and content; the nodes are appended to one growing string in default SharedPreferences
 * under "report". buildReport wraps the stored nodes in a header with device id and platform
 * fields plus a closing footer. dispatchReport records one event by type and then asks the app to
 * send the report, and clear2 drops the stored nodes.
 */
package cn.evledex.pns.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.util.CidUtils;

public class ReportBuilder {

	/**
	 * Action ids written into each node's actionId field.
	 */
	final static int TYPE_SERVICE_STARTED = 10000;
	final static int TYPE_MESSAGE_RECEIVE = 10001;
	final static int TYPE_CONTENT_RECEIVE = 10002;
	final static int TYPE_MESSAGE_ID = 20000;
	
	public Context context;
	final String reportKey = "report";
	
	public ReportBuilder(Context context){
		this.context = context;
	}
	
	public String buildHeader() {
        StringBuilder reportBuilder = new StringBuilder();
        reportBuilder.append("<object name=\"dataReport\">");
        // The header leaves the object and array open; buildFooter closes both, so the two must be
        // used together.
        reportBuilder.append("<string name=\"deviceId\">")
                .append(CidUtils.getCid(context))
                .append("</string>")
                .append("<string name=\"platform\">Android</string>")
                .append("<int name=\"apiVersion\">3</int>")
                .append("<string name=\"sdkVersion\">1.2.9</string>");
        reportBuilder.append("<array name=\"reportNode\">");
        return reportBuilder.toString();
    }
	
	public String buildNode(int actionId,String content){
        StringBuilder builder = new StringBuilder();
        // content is inserted as given, so callers write "&amp;" themselves wherever an ampersand
        // should appear.
        builder.append("<object>")
                .append("<int name=\"actionId\">").append(actionId).append("</int>")
                .append("<string name=\"content\">").append(content).append("</string>")
                .append("</object>");
        return builder.toString();
	}
	
	public String buildFooter(){
		return "</array></object>";
	}
	
	public String buildReport(){
		StringBuilder builder = new StringBuilder();
		builder.append(buildHeader());
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		// With nothing stored, the empty default gives an empty reportNode array.
		String nodeContent = pre.getString(reportKey,"");
		builder.append(nodeContent);
		builder.append(buildFooter());
		return builder.toString();
	}
	
	private void appendReport(String nodeStr){
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		String nodeContent = pre.getString(reportKey,"");
		StringBuilder builder = new StringBuilder(nodeContent);
		builder.append(nodeStr);
		SharedPreferences.Editor editor=pre.edit();
		editor.putString(reportKey, builder.toString());
		// apply() updates the in-memory prefs at once and writes to disk in the background, so a
		// following buildReport already sees the new node.
		editor.apply();
	}

	public void clear2(){
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove(reportKey);
		editor.apply();
	}

	private void reportTypeClicked(int type){
		// e.g. type 2 stores the content type=2&amp;count=1 under action 10000.
		appendReport(buildNode(TYPE_SERVICE_STARTED,"type="+type+"&amp;count=1"));
	}
	
	private void reportTypeStart(int type){
		appendReport(buildNode(TYPE_MESSAGE_RECEIVE,"type="+type+"&amp;count=1"));
	}
	
	private void reportContent(String content){
		appendReport(buildNode(TYPE_CONTENT_RECEIVE,content+""));
	}
	
	private void reportMsgId(String msgid,String smsgId){
		// e.g. msgid "abc" with smsgId "ok" gives content msgId=abc&amp;ok.
		appendReport(buildNode(TYPE_MESSAGE_ID,"msgId="+msgid+"&amp;"+smsgId));
	}
	
	protected void dispatchReport(int type,int count,String msgid,String content){
		// Unknown types store nothing, but the send request below still fires.
		switch (type) {
		case TYPE_MESSAGE_ID:
            reportMsgId(msgid,content);
			break;
		case TYPE_SERVICE_STARTED:
			reportTypeClicked(count);
		    break;
		case TYPE_MESSAGE_RECEIVE:
			reportTypeStart(count);
			break;
		case TYPE_CONTENT_RECEIVE:
			reportContent(content);
			break;
		}
		IntentSender.sendReport(context);
	}
}
