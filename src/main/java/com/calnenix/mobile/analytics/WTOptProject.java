/*
 * Turns a test-server response into a project holding its tests, and moves projects between memory
 * and WTOptDatabase. projectWithResponse decodes the bytes and accepts either one JSON object,
 * giving one test, or an array, giving one test per element. It tags the project with a cache
 * status that defaults to current. saveToDatabase reuses the domain's temp project row if one
 * exists or inserts a new row, then stamps every test with that row's identifier and the project's
 * status before saving it. linkTestsWithDatabase reloads the tests for the identifier and points
 * each one back at this project.
 */
package com.calnenix.mobile.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WTOptProject{
	
	protected enum WTProjectColumn {
		WTProjectColumnIdentifier(0),
		WTProjectColumnDomainId(1);

		private int value;

		private WTProjectColumn(int value) {
			this.value = value;
		}
		
		protected int value()
		{
			return value;
		}
	};
	
	protected double lastUpdated;
	protected long identifier;
	protected long domainId;
	protected List<WTOptTest> tests = new ArrayList<WTOptTest>();
	String cacheStatus;
	
	protected WTOptProject()
	{
		
	}
	
	/**
	 * Classifies by the first character only: 1 for '{', 2 for '[', and 0 for empty input or
	 * anything else. For example, leading whitespace before '{' gives 0 and the response is
	 * rejected.
	 */
	private static int getJSONType(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}

		char firstChar = str.substring(0, 1).toCharArray()[0];
		if (firstChar == '{') {
			return 1;
		} else if (firstChar == '[') {
			return 2;
		}
		return 0;
	}

	static WTOptProject projectWithResponse(byte[] responseData, String wtIdentifier, String cacheStatus) {

		int jsonType = getJSONType(new String(responseData));
		if (jsonType == 0) {
			WTCoreLog.e("projectWithResponse, Failed to parse project json");
			return null;
		}

		List<WTOptTest> newTests = new ArrayList<WTOptTest>();
		WTOptProject project = new WTOptProject();
		if (jsonType == 1) {

			JSONObject root = null;
			try {
				root = new JSONObject(new String(responseData));
			} catch (Exception e) {
				WTCoreLog.e("projectWithResponse, Failed to parse project JSONObject:" + e.getMessage());
				return null;
			}

			// If testWithDictionary returns null, the test is dropped and the method returns a
			// project with no tests instead of failing.
			WTOptTest test = WTOptTest.testWithDictionary(root, wtIdentifier, cacheStatus);
			if (test != null) {
				newTests.add(test);
			}
		} else if (jsonType == 2) {

			JSONArray root = null;
			try {
				root = new JSONArray(new String(responseData));
			} catch (Exception e) {
				WTCoreLog.e("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
				return null;
			}

			// An exception on any element aborts the whole parse and returns null, while elements
			// for which testWithDictionary returns null are simply skipped.
			for (int i = 0; i < root.length(); i++) {
				try {
					WTOptTest test = WTOptTest.testWithDictionary(root.getJSONObject(i), wtIdentifier, cacheStatus);
					if (test != null) {
						newTests.add(test);
					}
				} catch (Exception e) {
					WTCoreLog.e("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
					return null;
				}
			}
		}

		project.tests = newTests;
		project.cacheStatus = cacheStatus;
		return project;
	}

	protected static WTOptProject projectWithResponse(byte[] responseData, String wtIdentifier) {
		return projectWithResponse(responseData, wtIdentifier, "current");
	}

	void linkTestsWithDatabase(WTOptDatabase db) {
		this.tests = db.getTestForProjectiIdentifier(identifier);
		for (WTOptTest test : this.tests) {
			test.project = this;
		}
	}
	
	protected void saveToDatabase(WTOptDatabase db) {
		WTOptProject updatingCachedProject = db.getProjectsForDomainIdentifier(domainId, "temp");
		if (updatingCachedProject == null) {
			db.insertProject(domainId, cacheStatus);
			// The new row's identifier is taken as the largest identifier in the projects table.
			identifier = db.getProjectsMaxIdentifier();
		} else {
			identifier = updatingCachedProject.identifier;
		}

		for (WTOptTest test : tests) {
			test.projectIdentifier = identifier;
			test.cacheStatus = cacheStatus;
			test.saveToDatabase(db);
		}
	}
	
	protected void setDomainId(long id) {
		domainId = id;
	}

	protected WTOptProject(long domainId, long identifier, double lastUpdated) {
		this.domainId = domainId;
		this.identifier = identifier;
		this.lastUpdated = lastUpdated;
		this.cacheStatus = "current";
	}
	
	WTOptProject(long domainId, long identifier, double lastUpdated, String cacheStatus) {
		this.domainId = domainId;
		this.identifier = identifier;
		this.lastUpdated = lastUpdated;
		this.cacheStatus = cacheStatus;
	}
}
