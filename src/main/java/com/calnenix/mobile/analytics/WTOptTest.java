package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * One optimize test of a project: its ids, alias, location and expiry (the columns of the tests
 * table) and the factors it sets. The server describes a test as a JSON object with those column
 * names as keys, plus "factors" (factor identifier to {wtIdentifier: value}, typed by the
 * identifier as WTOptStore reads factor files), "conversions" (conversion id to conversion) and
 * "cookies" (cookie name to {timeout, type, value}).
 */
class WTOptTest {
    long identifier;
    long projectIdentifier;
    String guid;
    String projectLocation;
    int experimentId;
    int testId;
    String testAlias;
    int projectId;
    String projectTypeId;
    String personalizedId;
    double expiration;
    String cacheStatus = "current";
    WTOptProject project;
    List<WTOptFactor> factors = new ArrayList<WTOptFactor>();
    List<WTOptConversion> conversions = new ArrayList<WTOptConversion>();

    WTOptTest() {
    }

    WTOptTest(long projectIdentifier, long identifier, String guid, String projectLocation, int experimentId, int testId,
              String testAlias, int projectId, String projectTypeId, String personalizedId, double expiration, String cacheStatus) {
        this.projectIdentifier = projectIdentifier;
        this.identifier = identifier;
        this.guid = guid;
        this.projectLocation = projectLocation;
        this.experimentId = experimentId;
        this.testId = testId;
        this.testAlias = testAlias;
        this.projectId = projectId;
        this.projectTypeId = projectTypeId;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.cacheStatus = cacheStatus;
    }

    /**
     * Builds a test from the server's JSON. An entry without an alias or test id, or one already
     * expired, is rejected with null. The location defaults to the one polled (wtIdentifier).
     */
    static WTOptTest testWithDictionary(JSONObject dict, String wtIdentifier, String cacheStatus) {
        try {
            String alias = dict.optString("testAlias", "");
            double expiration = dict.optDouble("expiration", 0);
            if (alias.isEmpty() || !dict.has("testId") || expiration <= System.currentTimeMillis()) {
                WTCoreLog.e("testWithDictionary, test rejected: " + dict);
                return null;
            }
            WTOptTest test = new WTOptTest(0, 0, dict.optString("guid", alias), dict.optString("projectLocation", wtIdentifier),
                    dict.optInt("experimentId"), dict.getInt("testId"), alias, dict.optInt("projectId"),
                    dict.optString("projectTypeId", null), dict.optString("personalizedId", null), expiration, cacheStatus);

            JSONObject factors = dict.optJSONObject("factors");
            if (factors != null) {
                for (Iterator<String> ids = factors.keys(); ids.hasNext(); ) {
                    String factorId = ids.next();
                    JSONObject values = factors.getJSONObject(factorId);
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String wtId = keys.next();
                        test.factors.add(factorWithValue(factorId, wtId, values, cacheStatus));
                    }
                }
            }
            JSONObject conversions = dict.optJSONObject("conversions");
            if (conversions != null) {
                for (Iterator<String> ids = conversions.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    test.conversions.add(new WTOptConversion(conversions.getJSONObject(id), id));
                }
            }
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (store != null) {
                store.saveCookies(dict.optJSONObject("cookies"), alias);
            }
            return test;
        } catch (Exception e) {
            WTCoreLog.e("testWithDictionary, Failed to parse test JSONObject:", e);
            return null;
        }
    }

    private static WTOptFactor factorWithValue(String factorId, String wtId, JSONObject values, String cacheStatus) throws Exception {
        if (factorId.equalsIgnoreCase("imageOptimization")) {
            return new WTOptImageFactor(values.getString(wtId), factorId, wtId, cacheStatus);
        } else if (factorId.equalsIgnoreCase("switchingOptimization") || factorId.equalsIgnoreCase("switchingOptimizationB")) {
            return new WTOptSwitchingFactor(values.getString(wtId), factorId, wtId);
        }
        return new WTOptMultivariateFactor(values.getJSONObject(wtId), factorId, wtId, cacheStatus);
    }

    /**
     * Inserts the test (or updates the row of the same guid and cache status), then its factors
     * under its row id, and its conversions.
     */
    void saveToDatabase(WTOptDatabase db) {
        WTOptTest stored = db.getTestForGuid(guid, cacheStatus);
        if (stored != null) {
            identifier = stored.identifier;
            db.updateTests(guid, projectIdentifier, testId, experimentId, projectTypeId, projectId, testAlias, expiration,
                    projectLocation, personalizedId, identifier, cacheStatus);
        } else {
            db.insertTests(guid, projectIdentifier, testId, experimentId, projectTypeId, projectId, testAlias, expiration,
                    projectLocation, personalizedId, cacheStatus);
            identifier = db.getTestsMaxIdentifier();
        }
        for (WTOptFactor factor : factors) {
            factor.testIdentifier = identifier;
            factor.cacheStatus = cacheStatus;
            factor.saveToDatabase(db);
        }
        for (WTOptConversion conversion : conversions) {
            conversion.saveToDatabase(db);
        }
    }

    void linkFactorsWithDatabase(WTOptDatabase db) {
        linkFactorsWithDatabase(db, "current");
    }

    void linkFactorsWithDatabase(WTOptDatabase db, String status) {
        factors = db.getFactorForTestIdentifier(identifier, status);
        for (WTOptFactor factor : factors) {
            factor.test = this;
        }
    }

    /** Ready when every factor is (its image downloaded). */
    boolean isReady() {
        for (WTOptFactor factor : factors) {
            if (factor == null || !factor.isReady()) {
                return false;
            }
        }
        return true;
    }
}
