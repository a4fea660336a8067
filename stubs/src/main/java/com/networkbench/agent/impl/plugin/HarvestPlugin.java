// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// base of the agent's data plugins: holds the plugin's pushed settings, the has-data flag and
// the permit a plugin releases when it has gathered its data.
package com.networkbench.agent.impl.plugin;

import android.util.Log;

import com.networkbench.agent.impl.data.config.DataConfig;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.config.PushConfig;

import java.util.Map;
import java.util.concurrent.Semaphore;

public abstract class HarvestPlugin extends HarvestableObject {
    protected static final PluginLog log = new PluginLog();

    protected final HarvestableType type;
    protected final PushConfig pluginConfig;
    protected final DataConfig dataConfig;
    protected final Semaphore latch = new Semaphore(0);
    protected volatile boolean hasData;

    public HarvestPlugin(HarvestableType type, PushConfig pushConfig, DataConfig dataConfig) {
        this.type = type;
        this.pluginConfig = pushConfig;
        this.dataConfig = dataConfig;
    }

    public abstract boolean isEnabled();

    protected abstract void collectCellInfos();

    protected abstract void loadConfig(Map<String, Object> config);

    protected static class PluginLog {
        public void error(String message, Throwable e) {
            Log.e("HarvestPlugin", message, e);
        }
    }
}
