/*
 * Chooses which backed-up apps to offer for restore; the constructor does all the work, and
 * getAppinfos returns the outcome. Entries whose id equals contentID are kept only if no other
 * entry shares their base name, and for each base name the one with the newest updateTime wins.
 * The kept entries join the rest, and each is then checked against installed packages by package
 * name. Apps that are not installed are always included; installed ones are included only when
 * ApkUtils.compareVersion accepts the backup's version against the installed versionCode.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftRestoreFilter
{
    private Context context;

    private List<AppInfo> infos = new ArrayList<AppInfo>();

    private List<AppInfo> oldApp = new ArrayList<AppInfo>();

    private List<AppInfo> newLists = new ArrayList<AppInfo>();

    private List<AppInfo> noNewApp = new ArrayList<AppInfo>();

    private Map<String, AppInfo> noNewMapings = new HashMap<String, AppInfo>();

    private List<AppInfo> laseList = new ArrayList<AppInfo>();

    private List<PackageInfo> packageInfoLists = new ArrayList<PackageInfo>();

    private Map<String, Integer> packagesMapping = new HashMap<String, Integer>();

    public SoftRestoreFilter(Context context, List<AppInfo> newApps)
    {
        this.context = context;
        // Null or empty input returns early, leaving getAppinfos an empty list and skipping the
        // installed-package scan.
        if (newApps == null || newApps.size() <= 0) {
            return;
        }

        infos.addAll(newApps);

        for (AppInfo appinfo : newApps) {
            // equals is called on id, so each AppInfo needs a non-null id.
            if (appinfo.id.equals(appinfo.contentID)) {
                oldApp.add(appinfo);
            } else {
                newLists.add(appinfo);
            }
        }

        if (oldApp != null && oldApp.size() > 0) {
            for (AppInfo appinfo : oldApp) {
                // hasNewVersionInServer scans newLists, which at this point holds only the entries
                // whose id differs from contentID; the noNew entries are appended later.
                if (!hasNewVersionInServer(appinfo.name)) {
                    noNewApp.add(appinfo);
                }
            }
        }

        if (noNewApp != null && noNewApp.size() > 0) {
            for (AppInfo appinfo : noNewApp) {
                // 应用名
                String appName = getAppName(appinfo.name);
                if (noNewMapings.get(appName) != null) {
                    // 保留更新时间最新的那个应用
                    if (isLasted(appinfo.updateTime,
                            noNewMapings.get(appName).updateTime)) {
                        noNewMapings.put(appName, appinfo);
                    }
                } else {
                    noNewMapings.put(appName, appinfo);
                }
            }
        }
        // 添加到新版本列表
        for (Map.Entry<String, AppInfo> entry : noNewMapings.entrySet()) {
            // HashMap iteration order is unspecified, so these entries are appended in no fixed
            // order.
            newLists.add(entry.getValue());
        }

        getLocalPackages();
        if (newLists != null && newLists.size() > 0) {
            for (AppInfo info : newLists) {
                // info.id is looked up as a package name in the mapping built by getLocalPackages.
                Integer dataMapping = packagesMapping.get(info.id);
                if (dataMapping == null) {
                    laseList.add(info);
                } else {
                    PackageInfo packageInfo = packageInfoLists
                            .get(dataMapping);
                    if (ApkUtils.compareVersion(info.ver,
                            packageInfo.versionCode)) {
                        laseList.add(info);
                    }
                }
            }

        }

    }

    protected String getAppName(String appName)
    {
        if (!StringUtils.isEmpty(appName)) {
            // The regex \\_ matches a literal underscore, so "Notes_2_backup" gives "Notes", and a
            // name without underscores is returned whole.
            String[] splits = appName.split("\\_");
            if (splits != null && splits.length > 0) {
                appName = splits[0];
            }
        }
        return appName;
    }

    public List<AppInfo> getAppinfos()
    {
        return laseList;
    }

    protected List<PackageInfo> getLocalPackages()
    {
        packageInfoLists.clear();
        List<PackageInfo> packageInfo = PkgAppUtil
                .getInstalledPackages(context);
        packageInfoLists.addAll(packageInfo);
        int size = packageInfoLists.size();
        for (int i = 0; i < size; i++) {
            // Maps each package name to its index in packageInfoLists; a repeated name keeps the
            // last index.
            packagesMapping.put(packageInfoLists.get(i).packageName, i);
        }

        return packageInfoLists;
    }

    protected String getNewAppName(String newappName)
    {
        return StringUtils.isEmpty(newappName) ? "" : ApkUtils
                .removeApkformat(newappName);
    }

    // 检查服务器是否 有新版的
    protected boolean hasNewVersionInServer(String appName)
    {
        if (!StringUtils.isEmpty(appName)) {

            String oldAppName = getAppName(appName);
            for (AppInfo ainfo : newLists) {
                String newAppName = getNewAppName(ainfo.name);
                // Matches when the old entry's text before the first underscore equals the new
                // entry's name after ApkUtils.removeApkformat; entries with an empty name never
                // match.
                if (!StringUtils.isEmpty(ainfo.name)
                        && newAppName.equals(oldAppName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 比较时间
    protected boolean isLasted(String timex, String timey)
    {

        long timexlong = 0, timeylong = 0;
        try {
            timexlong = Long.valueOf(timex);
        } catch (Exception e) {
            timexlong = 0;
            e.printStackTrace();
        }
        try {
            timeylong = Long.valueOf(timey);
        } catch (Exception e) {
            timeylong = 0;
            e.printStackTrace();
        }

        // Unparsable or null times count as 0, and the comparison is strict: "200" against "150"
        // returns true, while equal times return false and the entry already mapped is kept.
        return timexlong > timeylong;
    }

}
