/*
 * Reply to a connection-initialisation message, type 1100, carrying a client version and a version
 * string. Two paths use it. The no-argument constructor plus parse fills the fields from a
 * received JSON body with the keys clientver and version. The three-argument constructor encodes
 * those keys as GBK JSON, builds the head from the message number, and then stamps the total
 * length.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TMsgBody;
import com.chinamobile.mcloud.client.migrate.transfer.TMsgHead;
import com.chinamobile.mcloud.client.migrate.transfer.TRespond;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接初始化的应答
 */
public class ConnectInitRsp extends TRespond
{
    private static final long serialVersionUID = -4152131807521638960L;
    
    private static final String TAG = ConnectInitRsp.class.getSimpleName();
    
    /**
     * @return the clientVersion
     */
    public String getClientVersion()
    {
        return clientVersion;
    }
    
    /**
     * @return the version
     */
    public String getVersion()
    {
        return version;
    }
    
    /**
     * Both fields stay null until parse succeeds; the encoding constructor writes its arguments
     * only into the JSON body and leaves these fields unset.
     */
    private String clientVersion;
    private String version;
    
    public ConnectInitRsp()
    {
        super();
    }
    
    @Override
    public int getMessageType()
    {
        return 1100;
    }
    
    @Override
    public boolean parse(String content)
    {
        try {
            // getString throws JSONException when a key is missing, so a body without version
            // returns false with clientVersion already assigned.
            JSONObject obj = new JSONObject(content);
            this.clientVersion = obj.getString("clientver");
            this.version = obj.getString("version");
        } catch (JSONException e) {
            LogUtil.e(TAG, "ConnectInitRsp parse occurs exception:"+e.getMessage());
            return false;
        }
        return true;
    }
    
    public ConnectInitRsp(String clientVersion, String version, int messageNumber)
    {
        super();
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientver", clientVersion);
        params.put("version", version);
        String jsonContent = JsonUtils.toJson(params);
        
        this.tMsgBody = new TMsgBody(MessageUtils.getStringToBytes(jsonContent));
        this.tMsgHead = new TMsgHead(1100, messageNumber);
        
        LogUtil.d(TAG,"------------ConnectInitRsp-----------"+messageNumber);
        
        // Runs after tMsgBody and tMsgHead are both assigned, so the length stored in the head is
        // taken from the finished message.
        this.tMsgHead.setTotalLength(this.getMsgLength());
    }
}
