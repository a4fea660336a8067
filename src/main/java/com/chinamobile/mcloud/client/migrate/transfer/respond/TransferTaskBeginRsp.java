/*
 * Reply to the start of a transfer task, message type 1001, carrying a result code and optionally
 * a list of StoreInfo entries. The three-argument constructor serialises the code and list as JSON
 * under result and storeinfo, the same keys parse reads. It wraps the GBK bytes in a body, builds
 * the head, and then sets the total length. parse accepts storeinfo either as an array of objects
 * or as a single numeric string.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgBody;
import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRespond;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传输开始前的响应
 */
public class TransferTaskBeginRsp extends TRespond
{

    private static final long serialVersionUID = 2250000665591148407L;
    
    private static final String TAG = TransferTaskBeginRsp.class.getSimpleName();
    
    /**
     * @return the storeInfoList
     */
    public List<StoreInfo> getStoreInfoList()
    {
        return storeInfoList;
    }

    /**
     * Null until parse meets a storeinfo value that is an array or a string; if the key is absent
     * or holds any other shape, such as a JSON number, it stays null, so callers must check.
     */
    private List<StoreInfo> storeInfoList;

    public TransferTaskBeginRsp()
    {
        super();
    }
    
    public TransferTaskBeginRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }
    
    public TransferTaskBeginRsp(int respondCode, int messageNumber, List<StoreInfo> storeInfo)
    {
        super();
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("result", respondCode);
        params.put("storeinfo", storeInfo);
        String jsonContent = JsonUtils.toJson(params);
        
        this.tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(jsonContent));
        this.tMsgHead = new TMsgHead(getMessageType(), messageNumber);
        
        this.tMsgHead.setTotalLength(this.getMsgLength());
    }

    @Override
    public int getMessageType()
    {
        return 1001;
    }

    @Override
    public boolean parse(String content)
    {
        try {
            JSONObject obj = new JSONObject(content);
            // result is required; a missing or non-integer value throws JSONException and parse
            // returns false.
            this.respondCode = obj.getInt("result");
            if (obj.has("storeinfo"))
            {
                Object storeInfo = obj.get("storeinfo");
                if(storeInfo != null)
                {
                    if (storeInfo instanceof JSONArray) {
                        JSONArray storeArr = (JSONArray) storeInfo;
                        this.storeInfoList = new ArrayList<StoreInfo>();
                        
                        for (int i = 0; i < storeArr.length(); i++)
                        {
                            // Each element must be an object with storeSize, storeType and
                            // fileType. A missing key throws JSONException and parse returns
                            // false, while storeInfoList keeps the entries added so far.
                            JSONObject infoObject = (JSONObject) storeArr.get(i);
                            
                            StoreInfo info = new StoreInfo(infoObject.getLong("storeSize"), infoObject.getInt("storeType"), infoObject.getString("fileType"));
                            this.storeInfoList.add(info);
                        }
                    }else if (storeInfo instanceof String)
                    {
                        // A string value is read as one size: it is trimmed, parsed as a double
                        // and truncated, so "1024.7" becomes storeSize 1024 with storeType 0 and
                        // an empty fileType. A non-numeric string throws NumberFormatException,
                        // which the JSONException handler does not catch.
                        String sizeString = (String) storeInfo;
                        sizeString = sizeString.trim();
                        LogUtil.e(TAG,"storeInfo:::::::::size:::::::"+sizeString+ ":::::"+Double.parseDouble(sizeString)+":::"+new Double(Double.parseDouble(sizeString)).longValue());
                        
                        this.storeInfoList = new ArrayList<StoreInfo>();
                        StoreInfo info = new StoreInfo(new Double(Double.parseDouble(sizeString)).longValue(), 0, "");
                        this.storeInfoList.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "FileTransferBeginRsp parse occurs exception:"+e.getMessage());
            return false;
        }
        return true;
    }

}
