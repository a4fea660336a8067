/*
 * Criteria for an advanced search. They cover an account, a scope, optional file, catalog and
 * message conditions, a time window and a numbered range of results. Every element is optional on
 * read, so a request may carry any mix of conditions.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="advanceSearchReq",strict = false)
public class AdvanceSearchReq
{
   private static final int ACCOUNT_MAXLENGHT=128;
   
   @Element(name = "account",required =false)
   public String account;
   
   /**
    * scope is a primitive int, so a missing element reads as 0, and the value is always written,
    * even when it was never set.
    */
   @Element(name = "scope",required =false)
   public int scope;
   
   @Element(name = "fileCond",required =false)
   public FileCond fileCond;
   
   @Element(name = "ctlgCond",required =false)
   public CtlgCond ctlgCond;
   
   @Element(name = "msgCond",required =false)
   public MsgCond msgCond;
   
   @Element(name = "startTime",required =false)
   public String startTime;
   
   @Element(name = "endTime",required =false)
   public String endTime;
   
   /**
    * startNum and endNum behave like scope: both default to 0 and are always sent, so an unset
    * range goes out as 0 to 0.
    */
   @Element(name = "startNum",required =false)
   public int startNum;
   
   @Element(name = "endNum",required =false)
   public int endNum;

    /**
     * The string leaves out startTime and endTime, so log lines built from it do not show the time
     * window.
     */
    @Override
    public String toString()
    {
        return "AdvanceSearchReq [account=" + account + ", scope=" + scope + ", fileCond=" + fileCond + ", ctlgCond="
            + ctlgCond + ", msgCond=" + msgCond + ", startNum=" + startNum + ", endNum=" + endNum + "]";
    }
}
