/*
 * Checks one membership benefit, chosen by a key code, against a requested amount. If the check
 * fails, it shows a dialog that offers membership and reports which button was pressed. The
 * constructor fixes the key and reads the VIP state once. Each queryAvailableBenefit call reads
 * the cached limit for the key, builds the dialog text from that limit and the VIP state, and
 * decides whether to allow the request. The decision depends on whether the current user owns the
 * family cloud. logUpload later picks an analytics event id from the same key and VIP state.
 */
package com.chinamobile.fakit.common.operation;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.BenefitLimitedDialog;
import com.chinamobile.fakit.common.custom.VipOpenDialog;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;

import java.util.ArrayList;
import java.util.List;

public class VipOperation {
    /**
     * 使用该类进行会员权益判断时，需要注意，若当前重定义的会员权益处，有特殊判定规则的，
     * 需要对该方法中的相关规则进行针对的定义（已做好对应重定义的注释）
     */
    private int limitNum;
    /**
     * This is read only in the constructor, so if the VIP state changes later, an existing
     * instance still uses the old value for the dialog text and log ids.
     */
    private boolean isVip;
    private final String key;

    public static final String SPACE_LIMIT = "RHR002";
    public static final String FILE_COPY_COUNTS_LIMIT = "RHR004";
    public static final String FILE_UPLOAD_COUNTS_LIMIT = "RHR003";
    public static final String BIG_FILE_UPLOAD_LIMIT = "RHR005";
    public static final String FAMILY_MEMBER_LIMIT = "R003";
    public static final String CREATE_FAMILY_CLOUD_LIMIT = "R006";

    private ResBean resBean;

    /**
     * Holds the text, mipmap icon id and dialog type for the popup. It is rebuilt on each query
     * because the titles include limitNum.
     */
    class ResBean{
        static final int TYPE_OPEN_VIP = 0;
        static final int TYPE_LIMIT = 1;

        public String title;
        public String msg;
        String btnContent;
        public int icon;
        public int type;
    }

    private void initResBean() {
        resBean = new ResBean();
        // For a key outside the six constants, every field keeps its default: null text, icon 0
        // and type TYPE_OPEN_VIP.
        switch (key) {
            case SPACE_LIMIT:
                resBean.title = "家庭云盘存储空间不足";
                resBean.icon = R.mipmap.window_icon_cloud;
                resBean.type = ResBean.TYPE_OPEN_VIP;
                if (isVip) {
                    resBean.msg = "更多会员套餐，提供\n更大家庭空间";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.msg = "开通会员，可提升\n更大家庭空间";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            case FILE_UPLOAD_COUNTS_LIMIT:
                resBean.icon = R.mipmap.window_icon_file_upload;
                resBean.type = ResBean.TYPE_OPEN_VIP;
                resBean.title = "单次上传文件数量不能超过" + limitNum;
                if (isVip) {
                    resBean.msg = "更多会员套餐，支持提升\n单次上传文件数量";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.msg = "开通彩云会员，支持提升\n单次上传文件数量";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            case FILE_COPY_COUNTS_LIMIT:
                resBean.icon = R.mipmap.window_icon_file_upload;
                resBean.type = ResBean.TYPE_OPEN_VIP;
                resBean.title = "单次转存文件数量不能超过" + limitNum;
                if (isVip) {
                    resBean.msg = "更多会员套餐，支持提升\n转存文件数量";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.msg = "开通彩云会员，支持提升\n转存文件数量";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            case BIG_FILE_UPLOAD_LIMIT:
                resBean.icon = R.mipmap.window_icon_file_upload;
                if (isVip) {
                    resBean.type = ResBean.TYPE_OPEN_VIP;
                    // A limit of 4096 shows "4G", and 2000 shows "2000M".
                    resBean.title = "上传文件大小不能超过" + formatSizeLimit();
                    resBean.msg = "更多会员套餐，支持提升\n上传文件体积最大值";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.type = ResBean.TYPE_OPEN_VIP;
                    resBean.title = "上传文件大小不能超过" + formatSizeLimit();
                    resBean.msg = "开通彩云会员，支持提升\n上传文件体积最大值";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            case FAMILY_MEMBER_LIMIT:

                // Integer.MAX_VALUE means no limit was cached, so the number is appended only for
                // a real positive limit.
                if (limitNum > 0 && limitNum < Integer.MAX_VALUE)
                    resBean.title = "超过家庭成员数量邀请上限" + limitNum;
                else
                    resBean.title = "超过家庭成员数量邀请上限";
                resBean.icon = R.mipmap.window_icon_family;
                resBean.type = ResBean.TYPE_OPEN_VIP;
                if (isVip) {
                    resBean.msg = "更多会员套餐，支持提升\n家庭成员数量";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.msg = "开通会员，支持提升\n家庭成员数量";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            case CREATE_FAMILY_CLOUD_LIMIT:
                if (limitNum > 0 && limitNum < Integer.MAX_VALUE)
                    resBean.title = "无法创建，超过创建家庭数量上限"+limitNum;
                else
                    resBean.title = "无法创建，超过创建家庭数量上限";
                resBean.icon = R.mipmap.window_icon_family;
                resBean.type = ResBean.TYPE_OPEN_VIP;
                if (isVip) {
                    resBean.msg = "更多会员套餐，支持提升\n创建家庭数量上限";
                    resBean.btnContent = "了解更多会员";
                } else {
                    resBean.msg = "开通会员，支持提升\n创建家庭数量上限";
                    resBean.btnContent = "开通彩云会员";
                }
                break;
            default:
                break;
        }
    }

    /**
     * The limit is read as megabytes. An exact multiple of 1024 is shown in G. Otherwise it is
     * shown in M, so Integer.MAX_VALUE, with a remainder of 1023, gives "2147483647M".
     */
    private String formatSizeLimit() {
        return limitNum % 1024 == 0 ? limitNum / 1024 + "G" : limitNum + "M";
    }

    /**
     * This only stores the key and snapshots the VIP state. No limit is read until a query runs.
     */
    public VipOperation(String key) {
        this.key = key;
        isVip = AvailableBenefitCache.getVipState();
    }

    /**
     * @param context 上下文
     * @param limit   大小
     * @return 是否满足权益
     */
    public boolean queryAvailableBenefit(final Context context, long limit) {
        // An empty cache entry counts as unlimited. A cached value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (StringUtil.isEmpty(AvailableBenefitCache.getAvailableBenefit(key)))
            limitNum = Integer.MAX_VALUE;
        else
            limitNum = Integer.parseInt(AvailableBenefitCache.getAvailableBenefit(key));
        // This must come after limitNum is set, because several titles embed the limit.
        initResBean();

        boolean isPermit;
        // This is false when there is no family cloud or it has no account info. Otherwise it is
        // true only when that account equals the current user's account.
        boolean isFamilyOwner = FamilyCloudCache.getFamilyCloud() != null && FamilyCloudCache.getFamilyCloud().getCommonAccountInfo()!=null ?FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount()) : false;

        // The one-argument overload passes Integer.MAX_VALUE, so it always refuses and goes
        // straight to the dialog.
        if (limit == Integer.MAX_VALUE) {
            isPermit = false;
        }

        else if (isFamilyOwner) {//是创建者

            // For the owner, space and family-creation requests are blocked once they reach the
            // limit, and all other keys only when they exceed it. With limitNum 10 and limit 10,
            // SPACE_LIMIT is refused and FILE_UPLOAD_COUNTS_LIMIT is allowed.
            if ((key.equals(SPACE_LIMIT) || key.equals(CREATE_FAMILY_CLOUD_LIMIT)) ? limit >= limitNum : limit > limitNum) {//到达临界点

                isPermit = false;
            } else {
                isPermit = true;
            }
        } else {//成员
            // For a member, space and member-count requests are always allowed. Upload and copy
            // counts and big-file size are refused only above the limit. Family creation is
            // refused at or above the limit. Unknown keys are allowed.
            switch (key) {
                case  SPACE_LIMIT:    //<editor-fold desc="空间大小">
                    isPermit = true;

                    break; //</editor-fold>
                case FILE_COPY_COUNTS_LIMIT: //<editor-fold desc="转存上传数量">
                case FILE_UPLOAD_COUNTS_LIMIT: //<editor-fold desc="普通上传数量">
                case BIG_FILE_UPLOAD_LIMIT://<editor-fold desc="大文件上传">
                    isPermit = !(limit > limitNum);

                    break; //</editor-fold>
                case FAMILY_MEMBER_LIMIT://<editor-fold desc="家庭成员">
                    isPermit = true;

                    break; //</editor-fold>
                case CREATE_FAMILY_CLOUD_LIMIT: //<editor-fold desc="自创数量">
                    isPermit = !(limit >= limitNum);

                    break; //</editor-fold>
                default:
                    isPermit = true;
            }
        }
        LogUtilsFile.e("wxp", "会员权益判断 isPermit："+isPermit);
        if (isPermit)
            return true;
        LogUtilsFile.e("wxp", "会员权益弹窗");
        // With no Activity to host a dialog, or one that is finishing, the refusal is returned
        // without any popup.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        if (resBean.type == ResBean.TYPE_LIMIT) {
            BenefitLimitedDialog dialog = new BenefitLimitedDialog(context);
            dialog.setMessage(resBean.msg);
            dialog.show();
        }
        VipOpenDialog vipOpenDialog = new VipOpenDialog(context);
        vipOpenDialog.setTitle(resBean.title);
        vipOpenDialog.setMessage(resBean.msg);
        vipOpenDialog.setOpenButtonText(resBean.btnContent);
        vipOpenDialog.setIcon(resBean.icon);
        // Both buttons report an analytics event. Only the open button also starts the membership
        // screen.
        vipOpenDialog.setOnClickOpenListener(new VipOpenDialog.OnOpenClickListener() {
            @Override
            public void onOpenClick() {
                //日志上报
                logUpload(context,true);
                List<BaseObjectParameterBean> parameterBeans = new ArrayList<>();
                parameterBeans.add(new BaseObjectParameterBean(Context.class, context));
                // This hands a class name, a method name and a single Context parameter to
                // BaseObjectUtil.callMethodInModule.
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.membership.main.MembershipActivity", "launch", parameterBeans);
            }

            @Override
            public void onCloseClick() {
                //日志上报
                logUpload(context,false);
            }
        });

        vipOpenDialog.show();
        // A refusal always returns false, whether or not a dialog was shown.
        return false;
    }

    /**
     * Picks one of four event ids for the key. The Vip prefix and MoreVip go with members, and
     * OrderVip with non-members. Close is used when the dialog is dismissed. An unknown key leaves
     * logId null, and nothing is sent.
     */
    private void logUpload(Context context, boolean isClickOpen){
        String logId = null;
        switch (key) {
            case SPACE_LIMIT:    //<editor-fold desc="空间大小">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.FamilySpacePopup.MoreVip";
                    } else {
                        logId = "Android.Vip.FamilySpacePopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.FamilySpacePopup.OrderVip";
                    } else {
                        logId = "Android.FamilySpacePopup.Close";
                    }
                }
                break; //</editor-fold>
            case FILE_COPY_COUNTS_LIMIT: //<editor-fold desc="转存上传数量">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.SaveToPopup.MoreVip";
                    } else {
                        logId = "Android.Vip.SaveToPopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.SaveToPopup.OrderVip";
                    } else {
                        logId = "Android.SaveToPopup.Close";
                    }
                }
                break; //</editor-fold>
            case FILE_UPLOAD_COUNTS_LIMIT: //<editor-fold desc="普通上传数量">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.BatchUploadPopup.MoreVip";
                    } else {
                        logId = "Android.Vip.BatchUploadPopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.BatchUploadPopup.OrderVip";
                    } else {
                        logId = "Android.BatchUploadPopup.Close";
                    }
                }
                break; //</editor-fold>
            case BIG_FILE_UPLOAD_LIMIT://<editor-fold desc="大文件上传">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.BigSizeFilePopup.MoreVip";
                    } else {
                        logId = "Android.Vip.BigSizeFilePopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.BigSizeFilePopup.OrderVip";
                    } else {
                        logId = "Android.BigSizeFilePopup.Close";
                    }
                }
                break; //</editor-fold>
            case FAMILY_MEMBER_LIMIT://<editor-fold desc="家庭成员">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.FamilyMemberPopup.MoreVip";
                    } else {
                        logId = "Android.Vip.FamilyMemberPopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.FamilyMemberPopup.OrderVip";
                    } else {
                        logId = "Android.FamilyMemberPopup.Close";
                    }
                }
                break; //</editor-fold>
            case CREATE_FAMILY_CLOUD_LIMIT: //<editor-fold desc="自创数量">
                if (isVip) {
                    if (isClickOpen) {
                        logId = "Android.Vip.CreateFamilyPopup.MoreVip";
                    } else {
                        logId = "Android.Vip.CreateFamilyPopup.Close";
                    }
                } else {
                    if (isClickOpen) {
                        logId = "Android.CreateFamilyPopup.OrderVip";
                    } else {
                        logId = "Android.CreateFamilyPopup.Close";
                    }
                }
                break; //</editor-fold>
        }

        if (!StringUtil.isEmpty(logId)) {
            CaiYunLogUploadUtils.sendPoint(context, logId);
        }
    }
    /**
     * Because Integer.MAX_VALUE is always refused, this overload shows the dialog when it can and
     * returns false.
     */
    public boolean queryAvailableBenefit(final Context context) {
        return queryAvailableBenefit(context, Integer.MAX_VALUE);
    }
}
