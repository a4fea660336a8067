/*
 * Message condition for an advanced search. snd, rcv, cc, bcc, ttl, txt, cmnt and attInfo go out
 * as CDATA, and only type is plain element text. Every field is optional and stays null on read
 * when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="msgCond",strict = false)
public class MsgCond
{
    @Element(name = "snd",data =true,required =false)
    public String snd;
    
    @Element(name = "rcv",data =true,required =false)
    public String rcv;
    
    @Element(name = "cc",data =true,required =false)
    public String cc;
    
    @Element(name = "bcc",data =true,required =false)
    public String bcc;
    
    /**
     * As in FileCond, type is the one field written without CDATA.
     */
    @Element(name = "type",required =false)
    public String type;
    
    @Element(name = "ttl",data =true,required =false)
    public String ttl;
    
    @Element(name = "txt",data =true,required =false)
    public String txt;
    
    @Element(name = "cmnt",data =true,required =false)
    public String cmnt;
    
    @Element(name = "attInfo",data =true,required =false)
    public String attInfo;

    @Override
    public String toString()
    {
        return "MsgCond [snd=" + snd + ", rcv=" + rcv + ", cc=" + cc + ", bcc=" + bcc + ", type=" + type + ", ttl="
            + ttl + ", txt=" + txt + ", cmnt=" + cmnt + ", attInfo=" + attInfo + "]";
    }

}
