package com.calnenix.mobile.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object of this class keeps Calnenix Optimize data cached.
 */
class WTOptStore {
    /**
     * All cookies are stored and read under this single URI, so saveCookies,
     * saveControlCookieForTestAlias and activeCookieDictionary always work on the same set.
     */
    private static final URI ourURI = URI.create("http://sdc.example");

    private Context context;

    private WTPersistentCookieStore persistentCookieStore;

    private WTOptDatabase optimizeDatabase; // database of projects, tests and factors

    /**
     * The outer key is a cache status ("temp" or "current"). The inner map goes from image URL to
     * local file path.
     */
    private HashMap<String, HashMap<String, String>> downloadedImageCacheMap; // K:cache status V:(K:URL V:file path)

    /**
     * Control cookies are held here by test alias, outside the persistent store, until
     * saveControlCookieForTestAlias moves them. Only one is kept per alias, and a later cookie
     * replaces an earlier one.
     */
    private HashMap<String, WTPersistentCookieStore.SerializableCookie> temporaryControlCookieStorage;

    /**
     * Initializes a WTOptStore object with a given context as parameter.
     *
     * @param context an Android context object
     */
    protected WTOptStore(Context context) {
        // Initialize
        this.downloadedImageCacheMap = new HashMap<String, HashMap<String, String>>();
        this.context = context;
        this.persistentCookieStore = new WTPersistentCookieStore(this.context);
        this.optimizeDatabase = WTOptDatabase.getInstance(context);
        this.temporaryControlCookieStorage = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
    }

    /**
     * Copies one file to another location.
     *
     * @param src the source file
     * @param dst the destination file
     * @throws IOException
     */
    private static void copyFile(File src, File dst) throws IOException {
        // The nested try/finally blocks close the input stream even when opening the output file
        // throws. The copy loop ends when read returns -1 at end of file.
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = inStream.read(buf)) > 0) {
                    outStream.write(buf, 0, len);
                }
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * replace current cached images by temporary images
     *
     * @param tempPath path of the temporary image
     * @param location URL of the image
     */
    private void replaceCachedImages(String tempPath, String location) {
        // replace current cached images by temporary images
        String currentPath = tempPath.replace("temp", "");
        // The current path is the temp path with every "temp" substring removed, so
        // "/cache/tempimg.png" becomes "/cache/img.png". An existing current file is not
        // overwritten.
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            final File currentFile = new File(currentPath);
            if (!currentFile.exists()) {
                try {
                    copyFile(tempFile, currentFile);
                } catch (IOException e) {
                    WTCoreLog.e("Failed to replace cached images:", e);
                }
            }
            // The URL is registered under "current" whenever the temp file exists, even if the
            // copy above failed.
            this.addImageCache("current", location, currentPath);
        }
    }

    /**
     * @return the cookies keyed by cookie name, each value a map holding the cookie's value and type (session/persisted)
     */
    protected Map<String, Object> activeCookieDictionary() {
        // The result has the form {name: {"value": v, "type": "session"|"persisted"}}. A cookie
        // with discard set counts as "session". The map is empty when no cookies are stored, and a
        // later cookie with a duplicate name overwrites an earlier one.
        Map<String, Object> activeCookieDictionary = new HashMap<String, Object>();
        List<WTPersistentCookieStore.SerializableCookie> currentCookies = this.persistentCookieStore.get(ourURI);
        if (currentCookies != null && currentCookies.size() > 0) {
            for (WTPersistentCookieStore.SerializableCookie cookie : currentCookies) {
                String cookieType = cookie.getDiscard() ? "session" : "persisted";
                Map<String, String> svp1 = new HashMap<String, String>();
                svp1.put("value", cookie.getValue());
                svp1.put("type", cookieType);
                activeCookieDictionary.put(cookie.getName(), svp1);
            }
        }
        return activeCookieDictionary;
    }

    /**
     * Adds a new path to the list of localized images, unless a path for the URL already exists.
     *
     * @param location the cache identifier (temp/current)
     * @param url the URL of image put into array
     * @param filePath local image file path of the specific type
     */
    void addImageCache(String location, String url, String filePath) {
        // The first non-empty path for a URL wins. An entry holding null or "" is replaced. The
        // bucket for a location is created on first use.
        HashMap<String, String> location2URLs = downloadedImageCacheMap.get(location);
        if (location2URLs != null) {
            HashMap<String, String> urls = downloadedImageCacheMap.get(location);
            String path = location2URLs.get(url);
            if (path != null && !path.isEmpty()) {
                //path already exists
            } else {
                urls.put(url, filePath);
            }
        } else {
            HashMap<String, String> urls = new HashMap<String, String>();
            urls.put(url, filePath);
            downloadedImageCacheMap.put(location, urls);
        }
    }

    /**
     * This returns false for an empty factor list, a null factor, a factor whose test is missing,
     * or any test that is not ready. As a side effect, each factor gets its test attached and that
     * test's factors linked, all from "temp" data.
     */
    boolean areAllTempTestsCached() {
        if (this.optimizeDatabase == null) {
            // This falls back to the context-less instance when the field is null.
            this.optimizeDatabase = WTOptDatabase.getInstance();
        }
        ArrayList<WTOptFactor> allFactors = optimizeDatabase.getAllFactors("temp");
        if (allFactors.isEmpty())
            return false;
        for (WTOptFactor factor : allFactors) {
            if (factor == null)
                return false;
            else {
                factor.test = optimizeDatabase.getTestForIdentifier(factor.testIdentifier,"temp");
                if (factor.test == null)
                    return false;
                else {
                    factor.test.linkFactorsWithDatabase(optimizeDatabase, "temp");
                    if (!factor.test.isReady()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * @return true when all tests has been cached from the persistent database.
     */
    public boolean areAllTestsCached() {
        if (this.optimizeDatabase == null) {
            this.optimizeDatabase = WTOptDatabase.getInstance();
        }
        // Same checks as areAllTempTestsCached, but the database calls take no cache status
        // argument.
        ArrayList<WTOptFactor> allFactors = optimizeDatabase.getAllFactors();
        if (allFactors.isEmpty())
            return false;
        for (WTOptFactor factor : allFactors) {
            if (factor == null)
                return false;
            else {
                factor.test = optimizeDatabase.getTestForIdentifier(factor.testIdentifier);
                if (factor.test == null)
                    return false;
                else {
                    factor.test.linkFactorsWithDatabase(optimizeDatabase);
                    if (!factor.test.isReady()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * get the tests from cache
     *
     * @param location location matching filters in the tests
     * @return List<WTOptTest> list of tests
     */
    protected List cachedTestsForLocation(String location) {
        return cachedTestsForLocation(location, "current");
    }

    /**
     * Cleans all the expired tests from database.
     */
    protected void cleanExpiredTests() {
        this.optimizeDatabase.cleanExpiredTests();
    }

    /**
     * Collects the pageview information (with unique identification) in the tcrInfoMap hashmap of WTOptimizeManager instance.
     *
     * @param pageviewInfo the information to be reported.
     * @param identification a uniquely identifiable string (for.e.g the url string) for the report
     * @param projectId the identification of the project
     */
    public void collectPageViewInfoWithUniqueValue(Map<String, Map<String, Object>> pageviewInfo, String identification, int projectId) {
        // Nothing is stored when identification is empty or no context is set. The key joins
        // identification and project id, e.g. "home" and 12 give "home-12". Reusing the same key
        // replaces the earlier page view info.
        if ((!identification.isEmpty()) && this.context != null) {
            Map gatheredTCRInfo = WTOptimizeManager.sharedManager().getTcrInfoMap();
            gatheredTCRInfo.put(identification + "-" + projectId, pageviewInfo);
            WTOptimizeManager.sharedManager().setTcrInfoMap(gatheredTCRInfo);
        }
    }

    /**
     * Delete the local files of the specific type.
     *
     * @param location - location caching type
     */
    void deleteCachedImages(String location) {
        // Files are deleted first, then the bucket is emptied. The location key stays in the map
        // with an empty bucket.
        HashMap<String, String> urls = downloadedImageCacheMap.get(location);
        if (urls != null) {
            final Iterator<String> iter = urls.keySet().iterator();
            while (iter.hasNext()) {
                String prop = iter.next();
                String path = urls.get(prop);
                if (path != null && !path.isEmpty()) { // Delete image
                    File file = new File(path);
                    file.delete();
                }
            }
            downloadedImageCacheMap.get(location).clear();
        }
    }

    /**
     * @return the number of factors stored in the database.
     */
    protected long factorCount() {
        return this.optimizeDatabase.factorCount();
    }

    /**
     * Delivers a project configured online for a given domain identifier by a completion callback block function. If the project is not available from
     * database, callback function will return a null.
     *
     * @param domainID the domain identifier
     * @param completion a callback function
     */
    protected void fetchProjectWithDomainIdentifier(int domainID, final Completion completion) {
        // The completion is called exactly once, with null when no project is found.
        WTOptProject project = projectWithDomainIdentifier(domainID);
        if (project != null) {
            project.linkTestsWithDatabase(optimizeDatabase);
            completion.completion(project);
        } else {
            completion.completion(null);
        }
    }

    /**
     * Deletes all cached test data, the image cache entries and the temporary control cookies.
     */
    protected void flushOptimizeTestCache() {
        // Only the map entries are dropped here. Image files already on disk are not deleted.
        downloadedImageCacheMap.clear();
        optimizeDatabase.deleteData();
        temporaryControlCookieStorage.clear();
    }

    /**
     * Deletes the test cache with status 'current'.
     */
    void flushOptimizeTestCurrentCache() {
        optimizeDatabase.deleteData("current");
        temporaryControlCookieStorage.clear();
        areAllTestsCached();
    }

    /**
     * Deletes the test cache with status 'temp'.
     */
    void flushOptimizeTestTempCache() {
        optimizeDatabase.deleteData("temp");
        temporaryControlCookieStorage.clear();
    }

    /**
     * @return The dictionary that stores the image url and location
     */
    HashMap<String, HashMap<String, String>> getDownloadedImageCacheMap() {
        return downloadedImageCacheMap;
    }

    /**
     * @return Returns the optimize database used by WTOptStore to cache Optimize relevant data
     */
    protected WTOptDatabase getOptimizeDatabase() {
        return this.optimizeDatabase;
    }

    /**
     * Reads the lastUpdated value of the project for the configured domain from the database. If the time between the current time stamp and the time
     * stamp of the last update is greater than the configured update timeout, the tests/projects need to be updated.
     *
     * @return boolean value indicates whether update the tests or not.
     */
    public boolean hasTestsUpdateTimeoutPassed() {
        Long domainId = Long.valueOf((String) WTOptimizeManager.sharedManager().getConfig().getOptimizeValueForKey("wt_opt_domain_id"));
        try {
            WTOptProject optProject = WTOptimizeManager.sharedManager().getStore().optimizeDatabase.getProjectsForDomainIdentifier(domainId);
            // Any failure while reading the project or the timeout setting gives false, meaning no
            // update. Example: with a timeout of 3600000 ms and lastUpdated 1000 ms ago, 3600000 <
            // 1000 is false.
            double updateInterval = (Double) WTCoreConfigSetting.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getParsedValue();
            double interval = System.currentTimeMillis();
            return updateInterval < (interval - optProject.lastUpdated);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This reads and stores factors under the "current" cache status.
     */
    protected ArrayList<WTOptFactor> jsonOptimizeFactorForIdentifier(String parameter, String wtIdentifier) {
        return jsonOptimizeFactorForIdentifier(parameter, wtIdentifier, "current");
    }

    /**
     * Loads a list of factors from the storage (database) for a given wt identifier value. If some of these factors belong to a test that completely not
     * available (i.e. there is only partial data or no data in the storage for this test) then no factors will be returned.
     *
     * @param wtIdentifier Calnenix optimize identifier: the Identifier name set for the factor values from jsonOptimizeTest file.
     */
    protected ArrayList<WTOptFactor> optimizeFactorsForIdentifier(String wtIdentifier) {
        // A single test that is not ready makes the whole call return null. Factors whose test
        // cannot be found are skipped. An empty result is also returned as null, not as an empty
        // list.
        ArrayList<WTOptFactor> grab = new ArrayList<WTOptFactor>();
        ArrayList<WTOptFactor> dgrab = optimizeDatabase.getFactorsForWtIdentifier(wtIdentifier);
        for (WTOptFactor factor : dgrab) {
            if (factor != null) {
                factor.test = this.optimizeTestForIdentifier(factor.testIdentifier);
                if (factor.test != null) {
                    factor.test.linkFactorsWithDatabase(optimizeDatabase);
                    if (factor.test.isReady()) {
                        grab.add(factor);
                    } else {
                        return null;
                    }
                }
            }
        }
        if (grab.size() == 0)
            return null;
        return grab;
    }

    /**
     * Load a project with cache status 'current' from the storage (database) by project identifier.
     *
     * @param identifier the project identifier
     */
    protected WTOptProject optimizeProjectForIdentifier(long identifier) {
        return this.optimizeDatabase.getProjectForIdentifier(identifier, "current");
    }

    /**
     * Load a test from the storage (database) by alias and attach its project.
     *
     * @param alias The alias name of the test
     */
    protected WTOptTest optimizeTestForAlias(String alias) {
        // The project is always looked up with the "current" cache status.
        WTOptTest test = this.optimizeDatabase.getTestForAlias(alias);
        if (test != null) {
            test.project = this.optimizeProjectForIdentifier(test.projectIdentifier);
        }
        return test;
    }

    /**
     * Load a test from the storage (database) by test identifier.
     *
     * @param identifier the test identifier
     */
    protected WTOptTest optimizeTestForIdentifier(long identifier) {
        return this.optimizeDatabase.getTestForIdentifier(identifier);
    }

    /**
     * @return the count of projects in the database.
     */
    protected long projectCount() {
        return this.optimizeDatabase.projectCount();
    }

    /**
     * Loads the project for a given domain identifier from the database, used by {@link #fetchProjectWithDomainIdentifier(int, Completion)}.
     *
     * @param domainID the domain id that used for the remote REST API.
     * @return the project with all tests and factors for the same domain
     */
    protected WTOptProject projectWithDomainIdentifier(int domainID) {
        // Tests are linked first because the loop below iterates project.tests, which
        // linkTestsWithDatabase fills.
        WTOptProject project = this.optimizeDatabase.getProjectsForDomainIdentifier(domainID);
        if (project == null) {
            return null;
        }
        //Fetch Tests with appropriate test identifier
        project.linkTestsWithDatabase(this.optimizeDatabase);
        //Fetch factors with appropriate factor single identifier
        for (WTOptTest test : project.tests) {
            test.linkFactorsWithDatabase(this.optimizeDatabase);
        }
        return project;
    }

    /**
     * Moves the temporary control cookie for the alias to the persistent cookie store.
     *
     * @param alias The alias string is used to identify the target of the cookie
     */
    protected void saveControlCookieForTestAlias(String alias) {
        // The cookie is removed from the temporary map and added to the persistent store, so it is
        // moved, not copied. An unknown alias does nothing.
        WTPersistentCookieStore.SerializableCookie controlCookie = temporaryControlCookieStorage.get(alias);
        if (controlCookie != null) {
            temporaryControlCookieStorage.remove(alias);
            this.persistentCookieStore.add(ourURI, controlCookie);
        }
    }

    /**
     * Stores the cookies to the persistent cookie store. Control cookies are kept temporarily until
     * {@link #saveControlCookieForTestAlias(String)} is called.
     *
     * @param cookieDict the cookie dictionary
     * @param alias The alias string is used to identify the target of the cookie
     */
    protected void saveCookies(JSONObject cookieDict, String alias) {
        // Each value must hold "timeout", "type" and "value". Any type other than "persisted"
        // makes a session cookie. A JSONException stops the loop, and cookies already stored for
        // earlier keys stay stored.
        if (cookieDict != null) {
            try {
                Iterator<String> keys = cookieDict.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // V:{timeout, type, value}
                    JSONObject cookieObj = cookieDict.getJSONObject(key);
                    long intervalValue = cookieObj.getLong("timeout");
                    boolean isDiscard = !cookieObj.getString("type").equals("persisted");
                    String value = (String) cookieObj.get("value");
                    HttpCookie httpCookie = new HttpCookie(key, value);
                    WTPersistentCookieStore.SerializableCookie serializableCookie = this.persistentCookieStore.new SerializableCookie(httpCookie);
                    serializableCookie.setDomain("ots.optimize.com");
                    serializableCookie.setDiscard(isDiscard);
                    serializableCookie.setPath("/" + alias);
                    serializableCookie.setExpire(intervalValue);
                    // Keys starting with "_WT.control" are held per alias until the test is
                    // confirmed. All other cookies are persisted immediately.
                    if (key.startsWith("_WT.control", 0)) {
                        temporaryControlCookieStorage.put(alias, serializableCookie);
                    } else {
                        this.persistentCookieStore.add(ourURI, serializableCookie);
                    }
                }
            } catch (JSONException e) {
                WTCoreLog.e("saveCookies JSONException: " + e.getMessage());
            }
        }
    }

    /**
     * Parses the data to a {@link WTOptProject} object. Stores the project to the storage (database).
     *
     * @param data the data that responsed from web
     * @param domainID the domain id
     * @param domain the project path for the particular domain
     * @return the project after parsed with specific response data
     */
    protected WTOptProject storeProjectWithData(byte[] data, long domainID, String domain) {
        return storeProjectWithData(data, domainID, domain, "current");
    }

    /**
     * @return map of temporary control cookies keyed by alias name.
     */
    protected HashMap temporaryControlCookieStorage() {
        // This returns the live map, not a copy, so changes made through it affect
        // saveControlCookieForTestAlias.
        if (temporaryControlCookieStorage == null)
            temporaryControlCookieStorage = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
        return temporaryControlCookieStorage;
    }

    /**
     * @return the count of tests for all projects stored.
     */
    protected long testCount() {
        return optimizeDatabase.testCount();
    }

    /**
     * When the tests got updated, this method will try and get the most recent images for images that have already been downloaded.
     */
    void updateCachedImages() {
        // Only the "temp" bucket is walked. Each temp image that still exists is copied to its
        // derived current path and registered under "current".
        HashMap<String, String> urls = downloadedImageCacheMap.get("temp");
        if (urls != null) {
            final Iterator<String> iter = urls.keySet().iterator();
            while (iter.hasNext()) {
                String prop = iter.next();
                String tempPath = urls.get(prop);
                if (tempPath != null && !tempPath.isEmpty()) {
                    // replace the images
                    this.replaceCachedImages(tempPath, prop);
                }
            }
        }
    }

    /**
     * Updates the test cache status from 'temp' to 'current' for the test identifiers,factor identifiers,factor single identifiers and factor image paths
     * identifiers.
     */
    void updateOptimizeTestCacheStatuses() {
        // delete the 'current' set of data before updating data
        flushOptimizeTestCurrentCache();
        // update the cached images for those that have already been downloaded
        updateCachedImages();
        // change the status from temp to current
        optimizeDatabase.updateCacheStatuses();
    }

    /**
     * Updates the test caches.
     *
     * @param asynchronously A flag indicates whether the update should be executed asynchronously
     */
    public void updateTestCache(boolean asynchronously) {
        // The manager is enabled first because the asynchronous path hands the task to its
        // collector.
        if (!WTOptimizeManager.isEnabled()) {
            WTOptimizeManager.enable();
        }
        WTOptimizeManager optmanger = WTOptimizeManager.sharedManager();
        // delete old test cache data
        flushOptimizeTestCache();
        // fetch the new data from server and load into cache
        WTTaskUpdateTestCache taskUpdateTestCache = new WTTaskUpdateTestCache();
        // New data is written straight as "current". It does not pass through "temp", because both
        // caches were flushed above. Until the task finishes, no tests are cached.
        taskUpdateTestCache.cacheStatus = "current";
        // Both callbacks are empty, so the caller is not told when the update ends.
        taskUpdateTestCache.complete = new WTTaskUpdateTestCache.ICompletionCallback() {
            public void allProjectsCompleted(WTOptTaskPollServer pollServer,
                                             List<WTOptProject> projects, String error) {
            }

            public void singleProjectCompleted(WTOptTaskPollServer pollServer,
                                               WTOptProject project, String error) {
            }
        };
        taskUpdateTestCache.isManualCall = true;
        if (asynchronously) {
            optmanger.getCollector().addTaskAsync(taskUpdateTestCache);
        } else {
            // Exceptions on the synchronous path are printed and not rethrown.
            try {
                taskUpdateTestCache.runTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns from storage (database) a list of tests (i.e. instances that inherit from WTOptTest) that match a location with the cache
     * status 'temp'/'current'. Will first add the project and factors to each test from the cached data.
     *
     * @param location location matching filters in the tests
     * @param cacheStatus temp/current
     */
    List cachedTestsForLocation(String location, String cacheStatus) {
        // Every attached project gets the same list object, the whole location result, not only
        // its own tests.
        List<WTOptTest> tests = this.optimizeDatabase.getTestList(location, cacheStatus);
        for (WTOptTest test : tests) {
            test.project = this.optimizeProjectForIdentifier(test.projectIdentifier, cacheStatus);
            if (test.project != null) {
                test.project.tests = tests;
            }
            test.linkFactorsWithDatabase(this.optimizeDatabase, cacheStatus);
        }
        return tests;
    }

    ArrayList<WTOptFactor> jsonOptimizeFactorForIdentifier(String parameter, String wtIdentifier, String cacheStatus) {
        ArrayList<WTOptFactor> factors = new ArrayList<WTOptFactor>();
        InputStream inStream = null;
        try {
            // The parameter is lowercased to match raw resource names. An id of 0 means no such
            // resource, and null is returned.
            int resourcesId = context.getResources().getIdentifier(parameter.toLowerCase(), "raw", context.getPackageName());
            if (resourcesId == 0) {
                return null;
            }
            inStream = context.getResources().openRawResource(resourcesId);
            // available() is taken as the full resource length and read in one call. An empty
            // resource gives null.
            byte[] byteTempArr = new byte[inStream.available()];
            inStream.read(byteTempArr);
            if (byteTempArr.length == 0)
                return null;
            JSONArray paramArray = new JSONArray(new String(byteTempArr));
            // Every factor saved by this call uses the current highest test identifier.
            long maxIdentifier = this.getOptimizeDatabase().getTestsMaxIdentifier();
            // Matching is case-insensitive. Switching values must be integer strings. Multivariate
            // values must be JSON objects, while the string form of each value is what gets saved.
            if (parameter.equalsIgnoreCase("imageOptimization")) //Image
            {
                for (int i = 0; i < paramArray.length(); i ++) {
                    this.getOptimizeDatabase().saveFactorsToDB(WTOptImageFactor.class.getSimpleName(), paramArray.getJSONObject(i).getString(wtIdentifier).getBytes(), maxIdentifier, parameter, wtIdentifier, cacheStatus);
                    WTOptImageFactor optImageFactor = new WTOptImageFactor(paramArray.getJSONObject(i).getString(wtIdentifier), parameter, wtIdentifier, cacheStatus);
                    factors.add(optImageFactor);
                }
            } else if (parameter.equalsIgnoreCase("switchingOptimization") || parameter.equalsIgnoreCase("switchingOptimizationB")) { //Switching
                for (int i = 0; i < paramArray.length(); i ++) {
                    this.getOptimizeDatabase().saveFactorsToDB(WTOptSwitchingFactor.class.getSimpleName(), paramArray.getJSONObject(i).getString(wtIdentifier).getBytes(), maxIdentifier, parameter, wtIdentifier, cacheStatus);
                    WTOptSwitchingFactor optSwitchingFactor = new WTOptSwitchingFactor(paramArray.getJSONObject(i).getString(wtIdentifier), parameter, wtIdentifier);
                    factors.add(optSwitchingFactor);
                }
            } else { //Just data
                for (int i = 0; i < paramArray.length(); i ++) {
                    this.getOptimizeDatabase().saveFactorsToDB(WTOptMultivariateFactor.class.getSimpleName(), paramArray.getJSONObject(i).getString(wtIdentifier).getBytes(), maxIdentifier, parameter, wtIdentifier, cacheStatus);
                    WTOptMultivariateFactor optMultivariateFactor = new WTOptMultivariateFactor(paramArray.getJSONObject(i).getJSONObject(wtIdentifier), parameter, wtIdentifier, cacheStatus);
                    factors.add(optMultivariateFactor);
                }
            }
            // Any JSON or IO error returns null. Factors already saved by earlier loop passes stay
            // in the database.
            return factors;
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            WTCoreLog.e("WTOptFactor IOException: " + e.getMessage());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    WTCoreLog.e("WTOptFactor IOException: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Load a project from the storage (database) by project identifier.
     *
     * @param identifier the project identifier
     * @param cacheStatus temp/current
     */
    WTOptProject optimizeProjectForIdentifier(long identifier, String cacheStatus) {
        return optimizeDatabase.getProjectForIdentifier(identifier, cacheStatus);
    }

    /**
     * Parses the data to a {@link WTOptProject} object. Stores the project to the storage (database).
     *
     * @param data the data that responsed from web
     * @param domainID the domain id
     * @param domain the project path for the particular domain
     * @param cacheStatus temp/current
     * @return project object
     */
    WTOptProject storeProjectWithData(byte[] data, long domainID, String domain, String cacheStatus) {
        // The domain id is set after parsing and before saving, so the stored project carries it.
        WTOptProject project = WTOptProject.projectWithResponse(data, domain, cacheStatus);
        project.setDomainId(domainID);
        project.saveToDatabase(optimizeDatabase);
        return project;
    }

    /**
     * This callback receives the loaded project, or null when none exists.
     */
    protected interface Completion {
        void completion(WTOptProject project);
    }
}
