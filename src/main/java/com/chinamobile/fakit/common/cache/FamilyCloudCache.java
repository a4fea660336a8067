/*
 * Static accessors for family cloud state stored through SharedPreferenceFamilyUtil: the family
 * cloud list, the member list and count, the current cloud, the chosen photo spaces, the nickname,
 * default paths and a root-path flag. Keys for the current cloud and the photo selections append
 * the account from UserInfoHelper, so each account has its own values. The cloud list and member
 * data use fixed keys shared by all accounts. getCloudName, isInFamilycloud, isFamilycloudOwner
 * and getFamilyCloud(String) all scan the list cached by setFamilyCloudList and match on cloud ID,
 * so they reflect only that stored snapshot.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云数据缓存类
 */

public class FamilyCloudCache {
    public static String uploadDesc;

    /**
     * Private constructor; the class is used only through its static members.
     */
    private FamilyCloudCache() {

    }

    /**
     * 获取默认影集路径
     */
    public static String getCloudMoviePath() {
        return SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_movie_path", "");
    }

    /**
     * 获取默认音乐路径
     */
    public static String getCloudMusicPath() {
        return SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_music_path", "");
    }

    /**
     * Returns "" for an empty ID, when no list is cached, or when no cloud matches. When several
     * match, the first one wins.
     */
    public static String getCloudName(String cloudId) {
        if (StringUtil.isEmpty(cloudId)) return "";
        List<FamilyCloud> familyClouds = getFamilyCloudList();
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                FamilyCloud temfc = familyClouds.get(i);
                if (temfc != null && cloudId.equals(temfc.getCloudID())) {
                    return temfc.getCloudName();
                }
            }
        }
        return "";
    }

    /**
     * 获取当前选择的空间信息
     */
    public static CloudPhoto getCurrentCloudPhoto() {

        // The key is the prefix followed directly by the current account with no separator, so
        // each account reads its own selection.
        return SharedPreferenceFamilyUtil.getObject("fasdk_current_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), CloudPhoto.class);
    }

    /**
     * SP中获取当前云
     */
    public static FamilyCloud getFamilyCloud() {
        return SharedPreferenceFamilyUtil.getObject("fasdk_family_cloud".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), FamilyCloud.class);
    }

    /**
     * 获取家庭云列表
     */
    public static List<FamilyCloud> getFamilyCloudList() {
        // Returns null when no response has been cached yet, so callers must check before
        // iterating.
        QueryFamilyCloudRsp rsp = SharedPreferenceFamilyUtil.getObject("fasdk_family_cloud_list", QueryFamilyCloudRsp.class);
        if (rsp != null) return rsp.getFamilyCloudList();
        else return null;
    }


    /**
     * 获取设置的家庭云成员数量
     */
    public static int getFamilyCloudMemberCount() {
       // Returns 0 when no count has been stored.
       return SharedPreferenceFamilyUtil.getInt("family_cloud_member_count",0);
    }

    /**
     * 获取家庭云成员信息
     */
    public static String getFamilyCloudMemberInfo() {
        return SharedPreferenceFamilyUtil.getString("family_cloud_member_info", "");
    }

    /**
     * 获取家庭成员列表
     */
    public static ArrayList<CloudMember> getFamilyCloudMemberList() {
        // Returns null when no member list has been cached.
        QueryCloudMemberRsp rsp = SharedPreferenceFamilyUtil.getObject("family_cloud_member_list", QueryCloudMemberRsp.class);
        if (rsp != null) return rsp.getCloudMemberList();
        else return null;
    }

    /**
     * 从SP中获取 QueryFamilyCloudRsp
     */
    public static QueryFamilyCloudRsp getFamilyCloudRsp() {
        // Reads the same key as getFamilyCloudList but returns the whole response object, not just
        // its list.
        return SharedPreferenceFamilyUtil.getObject("fasdk_family_cloud_list", QueryFamilyCloudRsp.class);
    }

    /**
     * 获取家庭名称
     */
    public static String getFamilyName() {
        // Reads the stored cloud twice, once for the null check and once for the name.
        if (getFamilyCloud() == null) return null;
        return getFamilyCloud().getCloudName();
    }

    /**
     * 获取 创建家庭云后 获取的第一个空间信息
     */
    public static CloudPhoto getFirstCloudPhoto() {

        return SharedPreferenceFamilyUtil.getObject("fasdk_cloud_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), CloudPhoto.class);
    }

    /**
     * 获取当前所在家庭云的下一个可用家庭云
     */
    public static String getNextFamilyCloud(String cloudId) {
        // Removes the matching cloud and returns the ID of the first cloud left. Example: for
        // clouds [A, B, C], cloudId A gives B and cloudId B gives A. An unknown ID gives A, and a
        // single-entry list that matches gives "".
        String next = "";
        List<FamilyCloud> familyClouds = getFamilyCloudList();
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                FamilyCloud tem = familyClouds.get(i);
                if (cloudId.equals(tem.getCloudID())) {
                    familyClouds.remove(i);
                    break;
                }
            }
            if (familyClouds.size() > 0) next = familyClouds.get(0).getCloudID();
        }
        return next;
    }

    /**
     * 获取家庭云中的昵称
     */
    public static String getNickName() {
        return SharedPreferenceFamilyUtil.getString("family_cloud_nick_name", "");
    }

    /**
     * SP中获取上传时选择的云
     */
    public static CloudPhoto getUploadCloudPhoto() {
        return SharedPreferenceFamilyUtil.getObject("upload_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), CloudPhoto.class);
    }

    /**
     * 获取 是否处于切换根目录状态
     */
    public static boolean isChangingRootPath() {
        return SharedPreferenceFamilyUtil.getBoolean("family_cloud_changing_root_path",false);
    }

    /**
     * 是否是本家庭云的创建者
     */
    public static boolean isFamilycloudOwner(String cloudId) {
        // Only the first cloud with a matching ID is checked. The result is true when its creator
        // account equals the current user's account, and false otherwise.
        if (StringUtil.isEmpty(cloudId)) return false;
        List<FamilyCloud> familyClouds = getFamilyCloudList();
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                FamilyCloud temfc = familyClouds.get(i);
                if (temfc != null && cloudId.equals(temfc.getCloudID())) {
                    CommonAccountInfo familyCloudInfo = temfc.getCommonAccountInfo();
                    CommonAccountInfo personalCloudInfo = UserInfoHelper.getCommonAccountInfo();
                    if (familyCloudInfo.getAccount().equals(personalCloudInfo.getAccount())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否已加入本家庭云
     */
    public static boolean isInFamilycloud(String cloudId) {
        // True as soon as any cached cloud has this ID. The result depends on the list cached at
        // that moment.
        if (StringUtil.isEmpty(cloudId)) return false;
        List<FamilyCloud> familyClouds = getFamilyCloudList();
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                FamilyCloud temfc = familyClouds.get(i);
                if (temfc != null && cloudId.equals(temfc.getCloudID())) return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是自己的家庭云
     */
    public static boolean isMyOwnFamilyCloud() {
        // Returns false when the user's account, the current cloud, or that cloud's owner info is
        // missing; otherwise it compares the account strings.
        if (UserInfoHelper.getCommonAccountInfo().getAccount() == null || getFamilyCloud() == null || getFamilyCloud().getCommonAccountInfo() == null) {
            return false;
        }else{
            return UserInfoHelper.getCommonAccountInfo().account.equals(getFamilyCloud().getCommonAccountInfo().getAccount());
        }
    }

    /**
     * 判断是否是相册的创建人
     */
    public static boolean isPhotoManager(FamilyCloud familyCloud) {
        // True only for a non-null cloud whose creator account equals the current user's account.
        if(familyCloud != null) {
            CommonAccountInfo familyCloudInfo = familyCloud.getCommonAccountInfo();
            CommonAccountInfo personalCloudInfo = UserInfoHelper.getCommonAccountInfo();
            if(familyCloudInfo.getAccount().equals(personalCloudInfo.getAccount())) return true;
        }
        return false;
    }

    /**
     * 是否是亲情网家庭云
     */
    public static boolean isQinQingWangFamilyCloud(FamilyCloud familyCloud) {
        // A cloud type of 1 marks this kind of cloud; a null cloud gives false.
        return familyCloud != null && familyCloud.getCloudType() == 1;
    }


    /**
     * 刷新SP中当前家庭云信息
     */
    public static void refreshCurrentFamilyCloud(String cloudId) {
        // Stores every cloud in the cached list that matches the ID as the current cloud. If
        // nothing matches, the stored current cloud stays unchanged.
        List<FamilyCloud> familyClouds = FamilyCloudCache.getFamilyCloudList();
        for (FamilyCloud familyCloud : familyClouds) {
            if (cloudId.equals(familyCloud.getCloudID())) setFamilyCloud(familyCloud);
        }
    }

    /**
     * 设置是否处于切换根目录状态
     */
    public static void setChangingRootPath(boolean value) {
        // Sets the flag that isChangingRootPath reads back, which defaults to false.
        SharedPreferenceFamilyUtil.putBoolean("family_cloud_changing_root_path",value);
    }

    /**
     * 存储默认影集路径
     */
    public static void setCloudMoviePath(String movePath) {
        // A null path is ignored, so the previously stored path stays in place.
        if (movePath != null) {
            SharedPreferenceFamilyUtil.putString("fasdk_family_cloud_movie_path", movePath);
        }
    }

    /**
     * 存储家庭云默认音乐路径
     */
    public static void setCloudMusicPath(String musicPath) {
        // As with the movie path, a null value leaves the stored music path unchanged.
        if (musicPath != null) {
            SharedPreferenceFamilyUtil.putString("fasdk_family_cloud_music_path", musicPath);
        }
    }

    /**
     * 缓存当前选择的空间信息
     */
    public static void setCurrentCloudPhoto(CloudPhoto value) {

        SharedPreferenceFamilyUtil.putObject("fasdk_current_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), value);
    }

    /**
     * SP中缓存当前云
     */
    public static void setFamilyCloud(FamilyCloud familyCloud) {
        // Clearing stores an empty string under the per-account key instead of an object.
        if (familyCloud == null) {
            SharedPreferenceFamilyUtil.putString("fasdk_family_cloud".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), "");
        } else {
            SharedPreferenceFamilyUtil.putObject("fasdk_family_cloud".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), familyCloud);
        }
    }

    /**
     * 缓存家庭云列表
     */
    public static void setFamilyCloudList(QueryFamilyCloudRsp rsp) {
        // Later ID lookups, such as getCloudName, scan this stored response until it is replaced.
        SharedPreferenceFamilyUtil.putObject("fasdk_family_cloud_list", rsp);
    }

    /**
     * 设置家庭云成员数量
     */
    public static void setFamilyCloudMemberCount(int size) {
        SharedPreferenceFamilyUtil.putInt("family_cloud_member_count",size);
    }

    /**
     * 存储家庭云成员信息
     */
    public static void setFamilyCloudMemberInfo(String info) {
        SharedPreferenceFamilyUtil.putString("family_cloud_member_info", info);
    }

    /**
     * 缓存家庭云成员列表
     */
    public static void setFamilyCloudMemberList(QueryCloudMemberRsp rsp) {
        SharedPreferenceFamilyUtil.putObject("family_cloud_member_list", rsp);
    }

    /**
     * 缓存当前家庭云名字
     */
    public static void setFamilyCloudName(String cloudName) {
        // Read-modify-write on the stored current cloud. When no current cloud is stored, the name
        // is not saved anywhere.
        FamilyCloud familyCloud = SharedPreferenceFamilyUtil.getObject("fasdk_family_cloud".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), FamilyCloud.class);
        if (familyCloud != null) {
            familyCloud.setCloudName(cloudName);
            SharedPreferenceFamilyUtil.putObject("fasdk_family_cloud".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), familyCloud);
        }
    }

    /**
     * 缓存 创建家庭云后 获取的第一个空间信息
     */
    public static void setFirstCloudPhoto(CloudPhoto value) {
        SharedPreferenceFamilyUtil.putObject("fasdk_cloud_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), value);
    }

    /**
     * 缓存家庭云中的昵称
     */
    public static void setNickName(CloudMember cloudMember) {
        // Prefers the cloud nickname and falls back to the plain nickname. A null member, or one
        // with both names null, leaves the stored value unchanged.
        if (cloudMember != null) {
            if (cloudMember.getCloudNickName() != null) {
                SharedPreferenceFamilyUtil.putString("family_cloud_nick_name", cloudMember.getCloudNickName());
            } else if (cloudMember.getNickname() != null) {
                SharedPreferenceFamilyUtil.putString("family_cloud_nick_name", cloudMember.getNickname());
            }
        }
    }

    /**
     * 缓存上传时选择的云空间
     */
    public static void setUploadCloudPhoto(CloudPhoto cloudPhoto) {
        // Like the other photo selections, this is stored per account under its own prefix.
        SharedPreferenceFamilyUtil.putObject("upload_photo".concat(UserInfoHelper.getCommonAccountInfo().getAccount()), cloudPhoto);
    }
    /**
     * 获取家庭云对象
     */
    public static FamilyCloud getFamilyCloud(String cloudId) {
        // Same matching as getCloudName, but returns the cloud object, or null for an empty ID or
        // no match.
        if (StringUtil.isEmpty(cloudId)) return null;
        List<FamilyCloud> familyClouds = getFamilyCloudList();
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                FamilyCloud temfc = familyClouds.get(i);
                if (temfc != null && cloudId.equals(temfc.getCloudID())) return temfc;
            }
        }
        return null;
    }

}
