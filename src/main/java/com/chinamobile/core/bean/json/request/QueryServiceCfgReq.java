package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * 1 queryServiceCfgReq
 *
 */
public class QueryServiceCfgReq extends BaseJsonBean {

    /**
     * 1,cloudID String类型，云盘ID
     * 2,commonAccountInfo CommonAccountInfo类型，公共账号信息
     * 3,cfgType String类型，配置信息key，不同key取值：
     * 3,1)自动上传相关配置自动上传相册名称cfg.autoUpload.upload_root_path 自动上传联网方式cfg.autoUpload.netType 自动上传备份方式
     * 3,cfg.autoUpload.upload_type 自动上传备份时间段 cfg.autoUpload.uploadTimePeriod
     * 3,2) 存储云，电脑同步目录
     * 3,cfg.pcSyncRoot 3)话单备份功能
     * 3,smsBackupSwitch 4)应用备份与恢复功能 appBackup 5)个人全局设置参数,个人全局设置参数,例如 cfg.generalSettings
     * 6)教育空间home:所有配置 cfg.education
     * 3,7) 新闻配置 cfg.news
     * 3,8) intimateTimeDebug 亲密时刻配置控制开关（3s/年）
     * 3,9) LivePhoto分享权限控制开关，取值为0关闭，1开启cfg.livePhoto.share
     * 3,10) 消息通知相册设置 cfg.messageNotice.switch_new_photo
     * 3,11) 全网备份奖励 cfg.contentUploadReward
     * 3,12) 版本管理 cfg.versionManager
     *
     */

    private String cfgType;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;

    public String getCfgType() {
        return cfgType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Takes one exact configuration key, such as cfg.autoUpload.netType or cfg.versionManager. For
     * cfg.livePhoto.share, 0 means off and 1 means on.
     */
    public void setCfgType(String cfgType) {
        this.cfgType = cfgType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

}
