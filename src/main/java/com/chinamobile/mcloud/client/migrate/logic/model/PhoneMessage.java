/*
 * Pairs a Wi-Fi ScanResult with a selection flag. Two entries are equal when their BSSIDs match,
 * and getName shows the SSID without its prefix.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.net.wifi.ScanResult;

public class PhoneMessage  {

	private ScanResult scanResult;
	private boolean isCheck;
	

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only BSSID, so the same access point seen in two scans counts as one entry even
		// if SSID or signal differ.
		return ((PhoneMessage) o).scanResult.BSSID
				.equals(scanResult.BSSID);
	}

	/**
	 * Drops everything up to the first "-": "CY1234-ModelX" gives "ModelX", matching the name
	 * format built in MigrateWlanPreferences. An SSID with no "-" is returned whole.
	 */
	public String getName() {
		String ret = scanResult.SSID;
		if (ret.contains(MigrateWlanPreferences.WIFINAME_NAME_SEPARATOR)) {
			ret = ret.substring(ret.indexOf(MigrateWlanPreferences.WIFINAME_NAME_SEPARATOR) + 1);
		}
		return ret;
	}

}
