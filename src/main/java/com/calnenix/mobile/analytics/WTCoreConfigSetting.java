package com.calnenix.mobile.analytics;

/**
 * The collector's settings: each has a key (also the name of the string resource that sets it), a
 * kind that its text must parse as, a default and whether it is required. Values are kept as text
 * and parsed on read.
 */
enum WTCoreConfigSetting {
    DEBUG("wt_dc_debug", Kind.BOOLEAN, "false", false),
    COLLECTION_URL_BASE("wt_dc_url", Kind.URL, null, true),
    COLLECTION_URL_MULTI("wt_dc_url_multi", Kind.STRING_ARRAY, "", false),
    DCSID("wt_dc_dcsid", Kind.STRING, "", false),
    ACCOUNT_GUID("wt_opt_account_guid", Kind.STRING, "", false),
    RCS_URL_BASE("wt_rcs_url", Kind.STRING, "", false),
    MAX_PERSISTED_EVENTS("wt_dc_max_persisted_events", Kind.INTEGER, "1000", false),
    AUTO_SEND_THRESHOLD_PERCENT("wt_dc_auto_send_threshold_percent", Kind.DOUBLE, "0.8", false),
    SEND_INTERVAL_MILLIS("wt_dc_send_interval_millis", Kind.INTEGER, "60000", false),
    EVENTS_PER_SEND("wt_dc_events_per_send", Kind.INTEGER, "100", false),
    MAX_EVENTS_PER_REQUEST("wt_dc_max_events_per_request", Kind.INTEGER, "10", false),
    HTTP_CONNECT_TIMEOUT_MILLIS("wt_dc_http_connect_timeout_millis", Kind.INTEGER, "15000", false),
    HTTP_READ_TIMEOUT_MILLIS("wt_dc_http_read_timeout_millis", Kind.INTEGER, "15000", false),
    SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED("wt_dc_send_screen_view_with_activity_view", Kind.BOOLEAN, "false", false),
    OPTIMIZE_PROJECT_LOCATIONS("wt_opt_project_locations", Kind.STRING, "", false),
    OPTIMIZE_POLL_INTERVAL_MILLISECONDS("wt_opt_poll_interval_millis", Kind.STRING, "3600000", false),
    OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS("wt_opt_test_loading_timeout_millis", Kind.LONG, "5000", false),
    OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS("wt_opt_tests_update_timeout_millis", Kind.DOUBLE, "5000", false),
    OPTIMIZE_DOMAIN_ID("wt_opt_domain_id", Kind.INTEGER, "0", false);

    private enum Kind { BOOLEAN, INTEGER, LONG, DOUBLE, STRING, STRING_ARRAY, URL }

    private final String key;
    private final Kind kind;
    private final String defaultValue;
    private final boolean required;
    private String value;

    WTCoreConfigSetting(String key, Kind kind, String defaultValue, boolean required) {
        this.key = key;
        this.kind = kind;
        this.defaultValue = defaultValue;
        this.required = required;
        this.value = defaultValue;
    }

    static WTCoreConfigSetting getEnum(String key) {
        for (WTCoreConfigSetting setting : values()) {
            if (setting.key.equals(key)) {
                return setting;
            }
        }
        return null;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }

    boolean isRequired() {
        return required;
    }

    void setDefault() {
        value = defaultValue;
    }

    /** Sets the value if it is valid for the setting's kind; false leaves the old one. */
    boolean setValue(String value) {
        if (!validate(value)) {
            return false;
        }
        this.value = value;
        return true;
    }

    boolean validate(String value) {
        if (value == null) {
            return false;
        }
        try {
            switch (kind) {
                case BOOLEAN:
                    return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
                case INTEGER:
                    return Integer.parseInt(value.trim()) >= 0;
                case LONG:
                    return Long.parseLong(value.trim()) >= 0;
                case DOUBLE:
                    return Double.parseDouble(value.trim()) >= 0;
                case URL:
                    new java.net.URL(value);
                    return true;
                default:
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** The value as Boolean, Integer, Long, Double, String or String[] (comma-separated, empty for none). */
    Object getParsedValue() {
        switch (kind) {
            case BOOLEAN:
                return Boolean.valueOf(value);
            case INTEGER:
                return Integer.valueOf(value.trim());
            case LONG:
                return Long.valueOf(value.trim());
            case DOUBLE:
                return Double.valueOf(value.trim());
            case STRING_ARRAY:
                return value == null || value.isEmpty() ? new String[0] : value.split(",");
            default:
                return value;
        }
    }
}
