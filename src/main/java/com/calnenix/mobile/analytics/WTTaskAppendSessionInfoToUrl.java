package com.calnenix.mobile.analytics;

/**
 * Appends the visit to a link as query parameters, so that the app or page it opens can take the
 * visit over.
 */
class WTTaskAppendSessionInfoToUrl extends WTTask<String> {
    private final WTDataCollector wtdc;
    private final String url;

    WTTaskAppendSessionInfoToUrl(WTDataCollector wtdc, String url) {
        this.wtdc = wtdc;
        this.url = url;
    }

    @Override
    protected WTDebugHook.WTDebugEventType getTaskType() {
        return WTDebugHook.WTDebugEventType.APPEND_SESSION_INFO;
    }

    @Override
    protected String runTask() {
        String query = wtdc.getSession().getSessionInfo().asQueryString();
        if (query.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        return base + (base.contains("?") ? "&" : "?") + query + fragment;
    }
}
