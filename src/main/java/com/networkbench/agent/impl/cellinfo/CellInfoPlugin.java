/*
 * Harvest plugin that gathers LTE cell records through CellInfoCollector and turns them into JSON.
 * The constructor reads the type and limit settings from the plugin config. collectCellInfos fills
 * the shared cellInfos list and sets hasData. asJsonObject wraps whatever list the last collection
 * stored under result.cellInfos.
 */
package com.networkbench.agent.impl.cellinfo;

import com.networkbench.agent.impl.data.config.DataConfig;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.config.PushConfig;
import com.networkbench.agent.impl.plugin.HarvestPlugin;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CellInfoPlugin extends HarvestPlugin {

    JSONObject config;
    private JSONArray types;
    private int limit;
    private List<LteCellInfo> cellInfos=new ArrayList<>();


    public CellInfoPlugin(PushConfig pushConfig, DataConfig dataConfig) {
        super(HarvestableType.OBJECT, pushConfig,dataConfig);
        // loadConfig ignores the passed map and reads pluginConfig.configJson instead.
        loadConfig(pushConfig.getConfigMap());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void collectCellInfos() {
        try {
            if(AgentConfig.getInstance().isCellInfoEnabled()){
                cellInfos=CellInfoCollector.getInstance().collect(types,limit);
            }
            // This check runs even when collection is disabled, so hasData can come from a list
            // left by an earlier collection.
            if(cellInfos!=null&&cellInfos.size()>0){
                hasData=true;
            }
        }catch (Throwable e){
            log.error("CellInfoPlugin error: ",e);
        }finally {
            // In finally, so the latch is released whether collection succeeds or throws.
            latch.release();
        }
    }

    @Override
    public JsonObject asJsonObject() {
        JsonArray cellInfosJsonArray = new JsonArray();
        JsonObject result=new JsonObject();
        for (LteCellInfo cell:cellInfos){
            cellInfosJsonArray.add(cell.asJson());
        }
        // Output shape: {"result":{"cellInfos":[cell, ...]}}, with an empty array when nothing was
        // collected.
        JsonObject resultObj = new JsonObject();
        resultObj.add("cellInfos", cellInfosJsonArray);
        result.add("result", resultObj);
        return result;
    }

    @Override
    protected void loadConfig(Map<String, Object> config) {
        try {
            this.config = pluginConfig.configJson;
            if (this.config == null) {
                hasData = false;
            } else {
                // optJSONArray gives null when "type" is absent or not an array, and that null is
                // passed on to the collector.
                this.types = this.config.optJSONArray("type");
                // optInt gives 0 when "limit" is missing or not numeric.
                this.limit = this.config.optInt("limit");
            }
        } catch (Throwable e) {
        }
    }
}
