package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds an event: its kind ("eventType"), its time ("eventTime"), the fields the call names,
 * then the caller's own data. A field already set is not overwritten by the data.
 */
class WTCoreEventBuilder {

    private static WTCoreKeyValuePairs build(String eventType, Map<String, ?> data, String... fields) {
        WTCoreKeyValuePairs event = new WTCoreKeyValuePairs();
        event.put("eventType", eventType);
        event.put("eventTime", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (!WTCoreUtils.isEmpty(fields[i + 1])) {
                event.put(fields[i], fields[i + 1]);
            }
        }
        if (data != null) {
            for (Map.Entry<String, ?> e : data.entrySet()) {
                if (e.getValue() != null) {
                    event.putAll(java.util.Collections.singletonMap(e.getKey(), (Object) e.getValue()));
                }
            }
        }
        return event;
    }

    static WTCoreKeyValuePairs buildActivityStart(String activityName, Map<String, String> data) {
        return build("activityStart", data, "activityName", activityName);
    }

    static WTCoreKeyValuePairs buildActivityResume(String activityName, Map<String, String> data) {
        return build("activityResume", data, "activityName", activityName);
    }

    static WTCoreKeyValuePairs buildActivityPause(String activityName, Map<String, String> data) {
        return build("activityPause", data, "activityName", activityName);
    }

    static WTCoreKeyValuePairs buildActivityEnd(String activityName, Map<String, String> data) {
        return build("activityEnd", data, "activityName", activityName);
    }

    static WTCoreKeyValuePairs buildApplicationStart(String applicationName, Map<String, String> data) {
        return build("applicationStart", data, "applicationName", applicationName);
    }

    static WTCoreKeyValuePairs buildApplicationTerminate(String applicationName, Map<String, String> data) {
        return build("applicationTerminate", data, "applicationName", applicationName);
    }

    static WTCoreKeyValuePairs buildApplicationError(String applicationName, Map<String, String> data) {
        return build("applicationError", data, "applicationName", applicationName);
    }

    static WTCoreKeyValuePairs buildAdClickEvent(String activityName, String clickId, String clickText,
            Map<String, String> data, String adId) {
        return build("adClick", data, "activityName", activityName, "clickId", clickId, "clickText", clickText,
                "adId", adId);
    }

    static WTCoreKeyValuePairs buildAdImpressionEvent(String activityName, String adsId, String adsName,
            Map<String, String> data, String[] adIds) {
        return build("adImpression", data, "activityName", activityName, "adsId", adsId, "adsName", adsName,
                "adIds", WTCoreUtils.join(adIds, ';'));
    }

    static WTCoreKeyValuePairs buildButtonClick(String activityName, String buttonClass, String buttonText,
            Map<String, String> data) {
        return build("buttonClick", data, "activityName", activityName, "buttonClass", buttonClass,
                "buttonText", buttonText);
    }

    static WTCoreKeyValuePairs buildConversionEvent(String activityName, String formName, String activityStep,
            Map<String, String> data, String transId, String revenue) {
        return build("conversion", data, "activityName", activityName, "formName", formName,
                "activityStep", activityStep, "transId", transId, "revenue", revenue);
    }

    static WTCoreKeyValuePairs buildCustomEvent(String eventName, String eventInfo, Map<String, Object> data) {
        return build("custom", data, "eventName", eventName, "eventInfo", eventInfo);
    }

    static WTCoreKeyValuePairs buildMediaEvent(String activityName, String mediaClass, String mediaAction,
            Map<String, String> data, String mediaTitle, String mediaSource, String mediaPlayer, String mediaTime) {
        return build("media", data, "activityName", activityName, "mediaClass", mediaClass, "mediaAction",
                mediaAction, "mediaTitle", mediaTitle, "mediaSource", mediaSource, "mediaPlayer", mediaPlayer,
                "mediaTime", mediaTime);
    }

    static WTCoreKeyValuePairs buildProductView(String activityName, String productType, String productId,
            Map<String, String> data, String productName, String productPrice, String productSku) {
        return build("productView", data, "activityName", activityName, "productType", productType,
                "productId", productId, "productName", productName, "productPrice", productPrice,
                "productSku", productSku);
    }

    static WTCoreKeyValuePairs buildScreenView(String viewName, String viewCategory, String viewClass,
            Map<String, String> data, String screenId) {
        return build("screenView", data, "viewName", viewName, "viewCategory", viewCategory, "viewClass",
                viewClass, "screenId", screenId);
    }

    static WTCoreKeyValuePairs buildSearchEvent(String activityName, String searchTitle, String searchCategory,
            Map<String, String> data, String resultCount, String offset) {
        return build("search", data, "activityName", activityName, "searchTitle", searchTitle,
                "searchCategory", searchCategory, "resultCount", resultCount, "offset", offset);
    }

    /** A conversion (or page view) of an optimize test, with the test's ids. */
    static WTCoreKeyValuePairs eventForConversion(WTOptConversion conversion) {
        WTOptTest test = conversion.test;
        return build(conversion.conversionType == WTOptConversion.WTConversionType.WTConversionTypePageView
                        ? "optimizePageView" : "optimizeConversion", null,
                "testAlias", conversion.testAlias != null ? conversion.testAlias : test.testAlias,
                "projectLocation", conversion.projectLocation, "conversionPoint", conversion.conversionPoint,
                "testId", String.valueOf(test.testId), "experimentId", String.valueOf(test.experimentId),
                "projectId", String.valueOf(test.projectId), "projectTypeId", test.projectTypeId,
                "personalizedId", test.personalizedId);
    }

    /** DCS 3: one event per widget that showed optimize factors (the manager's tcrInfoMap). */
    static List<WTCoreKeyValuePairs> eventForPageViewWithOptimizeTests() {
        List<WTCoreKeyValuePairs> events = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> view
                : WTOptimizeManager.sharedManager().getTcrInfoMap().entrySet()) {
            events.add(build("optimizeTestsViewed", null, "view", view.getKey(),
                    "tests", String.valueOf(WTCoreMapToJsonHelper.mapToJson(view.getValue()))));
        }
        return events;
    }

    /** DCS 2 or earlier: one event for all widgets that showed optimize factors. */
    static WTCoreKeyValuePairs eventForPageWithOptimizeTests() {
        return build("optimizeTestsViewed", null,
                "tests", String.valueOf(WTCoreMapToJsonHelper.mapToJson(WTOptimizeManager.sharedManager().getTcrInfoMap())));
    }
}
