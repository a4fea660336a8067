/*
 * Resolves each collector setting by a fixed precedence and derives the collection and RCS
 * endpoint URLs from the result. Values live in WTCoreConfigSetting, and setConfig persists them
 * in a key-value store. The derived API version and URLs are cached, and setConfig drops only the
 * caches that depend on the changed key. Observers receive the changed setting, or null after a
 * full load.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Manages the configuration of the WTDataCollector.
 */
class WTConfig extends Observable {

	private final Context context;
	private int dcApiVersion;
	private URL dcCollectionUrl;
	private URL[] dcCollectionMultiUrls = null;
	private URL rcsUrl;
	/**
	 * Holds the values saved by setConfig and the last seen package version, in a store named
	 * WTConfig.
	 */
	private final WTCoreKvpStore configStore;

	protected WTConfig(Context context) {
		this.context = context;
        configStore = new WTCoreKvpStore("WTConfig", context);
	}
 
	/**
	 * Returns true on first run or when the package version differs from the stored one, and
	 * records the current version, so only the first load after an update sees true.
	 */
	private boolean checkAndUpdateVersionChange() {
		boolean rc = false;
		String currentVersion = WTCorePackageUtils.getPackageVersion(this.context);
		if (!configStore.contains("previous_package_version") || !configStore.get("previous_package_version").equals(currentVersion)) {
			configStore.set("previous_package_version", currentVersion);
			rc = true;
		}
		return rc;
	}

	@Nullable
	private String getTransmissionID() {
		// Prefers DCSID and falls back to ACCOUNT_GUID when DCSID is null or empty; if both are
		// missing it only logs, and the null or empty value is returned.
		String tId = null;
		tId = (String)WTCoreConfigSetting.DCSID.getParsedValue();
		if(tId == null || tId.length() == 0) {
			tId = (String)WTCoreConfigSetting.ACCOUNT_GUID.getParsedValue();
		}
		if (tId == null || tId.length() == 0){
			WTCoreLog.e("You must have either a DCSID or Account GUID configured");
		}
		return tId;
	}
	/**
	 * Find a config setting from a resource string.
	 */
	private String getValueFromResources(Resources res, WTCoreConfigSetting setting) {
		String value = null;
		String name = context.getPackageName() + ":string/" + setting.getKey();
		int field = res.getIdentifier(name, null, null);
		if (field != 0)
			value = res.getString(field);
		return value;
	}

	private void notifyConfigChange(WTCoreConfigSetting setting) {
		setChanged();
		notifyObservers(setting);
		clearChanged();
	}

	protected Map<String, Object> getAll() {
		Map<String, Object> map = new HashMap<>();
		for  (WTCoreConfigSetting key: WTCoreConfigSetting.values()) {
			map.put(key.getKey(), key.getParsedValue());
		}
		return map;
	}

	@NonNull
	protected URL [] getCollectionMultiUrls() {

		if (dcCollectionMultiUrls == null){
			try {
				String [] urls =null;
				urls = (String [])WTCoreConfigSetting.COLLECTION_URL_MULTI.getParsedValue();
				dcCollectionMultiUrls = new URL[urls.length];
				for(int i=0; i< urls.length;i++) {
					// Each base address gets /event.svc, plus ?dcsverbose=true when DEBUG is on;
					// the array stays cached until DEBUG or COLLECTION_URL_MULTI is changed
					// through setConfig.
					dcCollectionMultiUrls[i] = new URL(urls[i] + "/event.svc" + ((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue() ? "?dcsverbose=true" : ""));
				}
			} catch (Exception e) {
				WTCoreLog.e("Error parsing collection URL", e);
			}
		}
		return dcCollectionMultiUrls;
	}

	@NonNull
	protected URL getCollectionUrl() {
		if(dcCollectionUrl == null) {
			try {
				int version = getDcApiVersion();
				// Version 1 appends the transmission ID and /event.svc to the base, version 2 only
				// the ID, and version 3 uses the base as is; any other version logs and leaves the
				// field null, so the next call tries again.
				switch (version) {
					case 1:
						dcCollectionUrl = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue()+ getTransmissionID() + "/event.svc"
								+ ((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue() ? "?dcsverbose=true" : ""));
						break;
					case 2:
						dcCollectionUrl = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() + getTransmissionID()
								+ ((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue() ? "?dcsverbose=true" : ""));
						break;
					case 3:
						dcCollectionUrl = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue());
						break;
					default:
						WTCoreLog.e("Unsupported DCAPI version: " + version);
				}
			} catch (Exception e) {
				WTCoreLog.e("Error parsing collection URL: ", e);
			}
		}
		return dcCollectionUrl;
	}

	protected Object getConfigValue(String key) {
		Object rtn = null;
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		if (setting != null) {
			rtn = setting.getParsedValue();
		}
		else {
			// Keys that are not known settings are read back raw from the store, where setConfig
			// saved them.
			if (configStore.contains(key)) {
				rtn = configStore.get(key);
			}
		}
		return rtn;
	}

	protected int getDcApiVersion() {
		if (dcApiVersion == 0) { // version not yet determined from the base address
			try
			{
				boolean isGuid = false;
				URL url = null;
				url = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue());
				// An http or https address whose path starts with /ots/api/rest- and that ends in
				// a slash is treated as version 3.
				isGuid = url.getProtocol().toLowerCase().startsWith("http") && url.getPath().toLowerCase().startsWith("/ots/api/rest-")
						&& url.toString().endsWith("/");
				if (isGuid) {
					dcApiVersion = 3;
				} else {
					String [] parts = url.getPath().split("/");
					for (String potentialApiVerString : parts) {
						// Matches a segment whose text after its first character occurs within the
						// digit string; for the path /v2/ the segments are empty and v2, and 2 is
						// found, giving version 2. A later match overrides an earlier one, and no
						// match gives 1.
						if (potentialApiVerString.length() >= 2 && ("0123456789").indexOf(potentialApiVerString.substring(1)) != -1) {
							dcApiVersion = Integer.valueOf(potentialApiVerString.substring(1));
						}
					}
					if (dcApiVersion == 0) {
						dcApiVersion = 1;
					}
				}
			}
			catch (Exception e) {
				WTCoreLog.e("Error parsing URL collection version", e);
			}
		}
		return dcApiVersion;
	}

	@Nullable
	protected Object getOptimizeValueForKey(String key) {
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		if (setting == null) {
			return null;
		}
		return setting.getValue();
	}

	protected URL getRcsUrl(String path, String query) {
		if(rcsUrl == null) {
			try {
				// The base is cached with the transmission ID and a trailing slash, so a relative
				// path resolves beneath it.
				rcsUrl = new URL(WTCoreConfigSetting.RCS_URL_BASE.getParsedValue() + getTransmissionID() + "/");
			} catch (Exception e) {
				WTCoreLog.e("Error parsing collection URL", e);
				return null;
			}
		}
		try {
			return new URL(rcsUrl, path + "?" + query);
		} catch (MalformedURLException e) {
			WTCoreLog.e("Error building RCS URL", e);
			return null;
		}
	}

	protected void load() {
		load(this.context.getResources(), this.configStore, checkAndUpdateVersionChange());
	}

	protected boolean setConfig(String key, String value, boolean save) {
		boolean rc = true;
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		if (setting != null) {
			rc = setting.setValue(value);
			if (rc) {
				// Each key clears just the caches built from it, so the next getter rebuilds them
				// with the new value.
				if (key.equals(WTCoreConfigSetting.COLLECTION_URL_BASE.getKey())) {
					dcApiVersion = 0;
					dcCollectionUrl = null;
				} else if (key.equals(WTCoreConfigSetting.DCSID.getKey())) {
					dcCollectionUrl = null;
					rcsUrl = null;
				} else if (key.equals(WTCoreConfigSetting.ACCOUNT_GUID.getKey())) {
					dcCollectionUrl = null;
					rcsUrl = null;
				} else if (key.equals(WTCoreConfigSetting.DEBUG.getKey())) {
					dcCollectionUrl = null;
					dcCollectionMultiUrls = null;
				} else if (key.equals(WTCoreConfigSetting.COLLECTION_URL_MULTI.getKey())) {
					dcCollectionMultiUrls = null;
				} else if (key.equals(WTCoreConfigSetting.RCS_URL_BASE.getKey())) {
					rcsUrl = null;
				}
				notifyConfigChange(setting);
			}
		}
		if (save && rc) {
			configStore.set(key, value);
		}
		return rc;
	}

    protected void setDcApiVersion(int currentVersion) {
        int tmpVersion = getDcApiVersion();
        // The version derived from the base URL wins; the argument is used only when none could be
        // derived.
        dcApiVersion = (tmpVersion!=0) ? tmpVersion : currentVersion;
    }

	protected void load(Resources resource, WTCoreKvpStore store, boolean versionChanged) {
		String value;
		for  (WTCoreConfigSetting setting: WTCoreConfigSetting.values()) {
			String resourceValue = getValueFromResources(resource, setting);
			// An upgrade: prefixed resource value overrides the stored value only on the first
			// load after a version change, and only if it validates; otherwise the stripped value
			// is just a fallback. For example, upgrade:5 after an update sets 5 even if 7 was
			// saved.
			if (resourceValue != null && resourceValue.startsWith("upgrade:")) {
				resourceValue = resourceValue.substring(8);
				if (versionChanged) {
					if (setting.validate(resourceValue)) {
						setting.setValue(resourceValue);
						continue;
					}
				}
			}
			value = store.get(setting.getKey());
			if (value != null && setting.validate(value)) {
				setting.setValue(value);
				continue;
			}
			if (resourceValue != null && setting.validate(resourceValue)) {
				setting.setValue(resourceValue);
				continue;
			}
			// With no valid value anywhere, the default is applied, after logging if the setting
			// is required.
			if (setting.isRequired()) {
				WTCoreLog.e("No value found for required config: " + setting.getKey());
			}
			setting.setDefault();
		}
		// Derived only after every setting is loaded, since they read the base URL, DCSID and
		// DEBUG.
		dcApiVersion = getDcApiVersion();
		dcCollectionUrl = getCollectionUrl();
		notifyConfigChange(null);
	}
}
