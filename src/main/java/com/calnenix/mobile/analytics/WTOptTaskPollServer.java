package com.calnenix.mobile.analytics;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Asks the optimize server for the tests of a project location (of every configured location
 * when none is set) and stores each answer as a project under the task's cache status. The server
 * is the collection server: the poll is posted to "control" under the collection base URL
 * (wt_dc_url) as JSON (account GUID, location, custom data, client info, active cookies); it
 * answers with a test object or an array of them (see WTOptTest).
 */
class WTOptTaskPollServer extends WTTask<Void> {

    interface ICompletionCallback {
        void allProjectsCompleted(WTOptTaskPollServer pollServer, List<WTOptProject> projects, String error);

        void singleProjectCompleted(WTOptTaskPollServer pollServer, WTOptProject project, String error);
    }

    private final WTOptimizeManager manager;
    String projectLocation;
    WTCoreKeyValuePairs customData;
    String _cacheStatus = "current";
    boolean isManualCall;
    ICompletionCallback taskCompletionBlock;

    WTOptTaskPollServer(WTOptimizeManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void runTask() throws Exception {
        String[] locations = projectLocation != null ? new String[]{projectLocation}
                : ((String) manager.getConfig().getOptimizeValueForKey("wt_opt_project_locations")).split("[,\\s]+");
        long domainId = Long.valueOf((String) manager.getConfig().getOptimizeValueForKey("wt_opt_domain_id"));
        List<WTOptProject> projects = new ArrayList<WTOptProject>();
        String error = null;
        for (String location : locations) {
            if (location.isEmpty()) {
                continue;
            }
            WTOptProject project = null;
            String projectError = null;
            try {
                String reply = post(location);
                project = reply == null ? null : manager.getStore().storeProjectWithData(reply.getBytes(StandardCharsets.UTF_8), domainId, location, _cacheStatus);
            } catch (Exception e) {
                WTCoreLog.e("Poll for " + location + " failed: ", e);
            }
            if (project == null) {
                projectError = "No tests for project location " + location;
                error = projectError;
            } else {
                projects.add(project);
            }
            if (taskCompletionBlock != null) {
                taskCompletionBlock.singleProjectCompleted(this, project, projectError);
            }
        }
        if (taskCompletionBlock != null) {
            taskCompletionBlock.allProjectsCompleted(this, projects, error);
        }
        return null;
    }

    private String post(String location) throws Exception {
        JSONObject request = new JSONObject();
        request.put("accountGuid", manager.getConfig().getOptimizeValueForKey("wt_opt_account_guid"));
        request.put("projectLocation", location);
        request.put("manualCall", isManualCall);
        if (customData != null) {
            request.put("customData", WTCoreMapToJsonHelper.mapToJson(customData));
        }
        request.put("clientInfo", WTCoreMapToJsonHelper.mapToJson(WTCoreClientInfo.getClientInfo(WTOptimizeManager.getContext())));
        request.put("cookies", WTCoreMapToJsonHelper.mapToJson(manager.getStore().activeCookieDictionary()));
        URL url = new URL(new URL((String) manager.getConfig().getConfigValue("wt_dc_url")), "control");
        WTCoreHttpClient client = manager.getHttpClient() != null ? manager.getHttpClient() : new WTCoreHttpClient();
        Object timeout = WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();
        return client.getURLByPost(url, request.toString().getBytes(StandardCharsets.UTF_8), "application/json", false,
                ((Number) timeout).intValue());
    }
}
