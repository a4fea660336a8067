/*
 * Holds one member product offer as public mutable fields that the presenter reads directly to
 * sort offers into shown and monthly ones, to show rights and to build payment orders, together
 * with a set of string key constants.
 */
package com.chinamobile.mcloud.client.membership.member;

import android.support.annotation.DrawableRes;

import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;

import java.util.ArrayList;

public class MembersRightsProductEntity {
    public String contractID;//产品内部代码ID
    public String timeOfEffect;//生效时间
    public String expiryTime;//过期时间
    public String status;
    /**
     * ONESHOT entries are always shown by the presenter; other types may be held back as monthly
     * twins.
     */
    public PayInfo.ChargingType chargeType;//收费类型
    public long chargePrice;//产品金额（累加）（单位分）
    public String contractName;//产品中文名称
    public String contractDesc;//产品描述
    public long originalPrice;//原价
    /**
     * Kept as text; the presenter parses it with Integer.valueOf into the order's discount, so it
     * must stay numeric.
     */
    public String disCount = "100";//折扣
    public String chargeMode ;//自动续费标志
    /**
     * Parsed with Integer.valueOf into the order's product type, so it must stay numeric.
     */
    public String productType = "0";//产品类型
    public int objectType;//对象类型
    /**
     * Together with chargePrice, this is what the presenter uses to pair a monthly product with
     * its one-shot twin.
     */
    public String objectId;
    public int memberLevel;///等级
    public int gotoneGrade;///全球通等级
    public int timeOfEffectDay;///有效天数
    /**
     * When cycleType and cycleCount are both 1 on a one-shot entry, the presenter treats that
     * entry as bound to a monthly plan.
     */
    public int cycleType;
    public int cycleCount;
    /**
     * Rights list shown in the privilege area when this offer is selected.
     */
    public ArrayList<PrivilegeBean> memberRights;
    /**
     * Detail page URL opened from the member rights title; when it is empty, a fixed default page
     * is opened.
     */
    public String rightDescUrl;
    @DrawableRes
    public int iconRes;

    /**
     * String key constants whose values, not their names, are the key text. Some values differ
     * from their names in case or spelling: for example, CHARGE_MODE is "chargemode" and DISCOUNT
     * is "discount".
     */
    public static final String APID = "ApId";
    public static final String APPID = "AppId";
    public static final String CREATEFAMILYNUM = "CreateFamilyNum";//家庭创建子号数量
    public static final String CREATEFAMILYNUMICON = "CreateFamilyNumIcon";//家庭创建子号数量图标
    public static final String FAMILYMEMBERNUM = "FamilyMemberNum";//家庭成员数量
    public static final String FAMILYMEMBERNUMICON = "FamilyMemberNumIcon";//家庭成员数量图标
    public static final String CAPACITY = "capacity";//容量
    public static final String APPUNLIMITEDCAPACITY = "APPUnlimitedCapacity";//APP无限容量(APP)
    public static final String APPUNLIMITEDCAPACITYICON = "APPUnlimitedCapacityIcon";//APP无限容量图标(APP)

    public static final String FAMILYEXCLUSIVESPACE = "FamilyexclusiveSpace";//家庭专属容量
    public static final String FAMILYEXCLUSIVESPACEICON = "FamilyexclusiveSpaceIcon";//家庭专属容量图标



    public static final String EXCLUSIVE_SPACE = "exclusiveSpace";//专属容量
    public static final String EXCLUSIVE_SPACE_ICON = "exclusiveSpaceIcon";//专属空间图标
    public static final String RECYCLE_ICON = "recycleIcon";//回收站图标
    public static final String VIP_ICON = "VIPIcon";//VIP图标
    public static final String HOUSEKEEPIN_GAUTHORITY = "housekeepingAuthority";//家政权益
    public static final String GOTONE_GRADE = "gotoneGrade";//全球通等级
    public static final String GOTONE_ICON = "gotoneIcon";//全球通等级图标
    public static final String UPDOWNNOFLOW = "upDownNoFlow";//上下行免流量
    public static final String UPDOWNNOFLOWICON = "upDownNoFlowIcon";//上下行免流量图标
    public static final String TRANSFER_NUM = "transferNum";//中转站上传下载数量
    public static final String TIME_OFEFFECT = "timeOfEffect";
    public static final String SINGLE_FILE_UPLOAD_LIMIT = "singleFileUploadLimit";
    public static final String STATUS = "status";
    public static final String CHARGE_MODE="chargemode";
    public static final String PAY_CODE="PayCode";
    public static final String PRODUCT_TYPE="productType";


    public static final String TOPSPEED_TRANSFER = "topspeedTransfer";//中转站极速传输
    public static final String TOPSPEED_TRANSFER_ICON = "topspeedTransferIcon";
    public static final String RECYCLEB_INVALIDITY_EXPAND = "recycleBinValidityExpand";//回收站有效期拓展
    public static final String CYCLE_TYPE = "cycleType";
    public static final String CYCLE_COUNT = "cycleCount";
    public static final String SINGLEUPLOADFILENUM="singleUploadFileNum";
    public static final String SINGLEUPLOADFILENUMICON="singleUploadFileNumIcon";
    public static final String FAMILY_EXPERIENCE="familyExperience"; //家庭权利
    public static final String FILE_SIZE_ICON="fileSizeIcon"; //单个文件大小
    public static final String ARCHIVED_FILE_ICON="archivedFileIcon"; //目录归档
    public static final String DISCOUNT = "discount";

}
