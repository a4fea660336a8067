/*
 * Shared entry point to one ReportBuilder: report records a message-id event and requests a send,
 * getReport returns the full stored report, and clear empties it. The Context given on the first
 * getInstance call is the one that all later calls use.
 */
package cn.evledex.pns.report;

import android.content.Context;

public class ReportManager2 {

    private ReportBuilder reportBuilder;

    private static ReportManager2 instance = null;

    private ReportManager2(Context context){
        reportBuilder = new ReportBuilder(context);
    }

    public static ReportManager2 getInstance(Context context){
        if(instance == null){
            synchronized (ReportManager2.class){
                instance = new ReportManager2(context);
            }
        }
        return instance;
    }

    public void report(String msgId,String resultCode){
    	// The result code goes in as content, so the node reads msgId=<id>&amp;<code>; count is
    	// not used for this type.
    	reportBuilder.dispatchReport(ReportBuilder.TYPE_MESSAGE_ID,0,msgId,resultCode);
    }
    
    public void clear(){
        reportBuilder.clear2();
    }

    public String getReport(){
        return reportBuilder.buildReport();
    }

    public void onReportCode(int code){

    }
}
