/*
 * Builds and updates a user-info card view. The constructor inflates a layout and caches its child
 * views. Callers then push the account name, avatar, personal and family cloud usage, storage
 * detail lines, rank, member state and a level badge into those views through separate setters.
 * Several setters read VIP and unlimited-storage flags from the RightsProvideCenter singleton
 * instead of taking them as arguments. setUserInfoCard stores a tab name that setVipState later
 * reads, and several methods set the same views' colors or visibility, so call order decides what
 * is shown.
 */
package com.chinamobile.mcloud.client.membership.widget.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MathManager;

class UserInfoViewController {

    private final String TAG = "UserInfoViewController";

    /**
     * Type codes for showMemberDetail. Only DETAIL_SPACE is compared there; DETAIL_VIP and any
     * other value hide the storage detail lines.
     */
    public static final int DETAIL_VIP = 1001;
    public static final int DETAIL_SPACE = 1002;

    private View userInfoView;
    private Context context;

    private RelativeLayout loginSucceedRL;  // 视图组：登录成功
    private LinearLayout loginFailLL;   // 视图组：登录失败
    private CircleImageView userIconCIV;    // 用户头像
    private TextView accountTV; // 昵称/手机号
    private TextView disksizeTV;
    private TextView disksizeTVtip;
    private ProgressBar disksizePB;
    private TextView initialStorgeTV;   // 初始赠送容量
    private TextView buyStorgeTV;   // 购买容量
    private TextView familyDisksizeTV;
    private TextView familyDisksizeTVtip;
    private ProgressBar familyDisksizePB;

    private TextView tvRank;
    private ImageView imgGotoneLevel;//等级图标
    private TextView tvMemberState;//会员状态
    private ImageView ivVipLogo;//会员logo

    private LinearLayout llUserInfoCard;

    /**
     * Sets only the text. tvRank is hidden in initView and nothing here makes it visible. For
     * example, rank 3 gives "LV3".
     */
    public void updateAccountRank(int rank) {
        tvRank.setText("LV"+rank);
    }

    /**
     * Formats a size for display. Values from 0 up to but not including 1000 get an "M" suffix
     * unchanged. Everything else, including negatives and 1000 to 1023, is divided by 1024 and
     * gets "G". For example, 512 becomes floatRans(512)+"M", 2048 becomes floatRans(2.0)+"G", and
     * 1000 becomes floatRans(about 0.977)+"G".
     */
    private Editable transferAvalibleSize(float totalSize) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        if (totalSize >= 0 && totalSize < 100) {
            SpannableString parOneSpan = new SpannableString("M");
            spannableStringBuilder.append(MathManager.floatRans(totalSize)).append("M");
        } else if (totalSize >= 100 && totalSize < 1000) {
            spannableStringBuilder.append(MathManager.floatRans(totalSize)).append("M");
        } else {
            float v = (float) (totalSize / 1024.0);
            spannableStringBuilder.append(MathManager.floatRans(v)).append("G");
        }

        return spannableStringBuilder;

    }

    /**
     * Always divides by 1024 and appends "G", with no M branch. For example, 10240 becomes
     * floatRans(10.0)+"G".
     */
    private String trnasferTotalSize(double totalSize) {
        float v = (float) (totalSize / 1024);
        String str = MathManager.floatRans(v) + "G";
        return str;
    }

    /**
     * initView must run here, because every setter dereferences the view fields it fills.
     */
    UserInfoViewController(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the layout parameters declared on the layout's root are not applied.
        // The caller that adds getView() to a container supplies them.
        userInfoView = LayoutInflater.from(context).inflate(R.layout.widget_user_info_layout, null);
        loginSucceedRL = userInfoView.findViewById(R.id.user_info_rl_login_succeed);
        loginFailLL = userInfoView.findViewById(R.id.user_info_ll_login_fail);
        userIconCIV = userInfoView.findViewById(R.id.user_info_icon);
        accountTV = userInfoView.findViewById(R.id.user_info_tv_account_name);
        disksizeTV = userInfoView.findViewById(R.id.user_info_tv_disksize_label);
        disksizeTVtip = userInfoView.findViewById(R.id.user_info_tv_disksize_tip);
        disksizePB = userInfoView.findViewById(R.id.user_info_pb_disksize);
        familyDisksizeTV = userInfoView.findViewById(R.id.user_info_tv_familydisksize_label);
        familyDisksizeTVtip = userInfoView.findViewById(R.id.user_info_tv_familydisksize_tip);
        familyDisksizePB = userInfoView.findViewById(R.id.user_info_pb_familydisksize);

        ivVipLogo = userInfoView.findViewById(R.id.vip_icon);
        tvRank = userInfoView.findViewById(R.id.tv_rank);
        tvRank.setVisibility(View.GONE);
        imgGotoneLevel = userInfoView.findViewById(R.id.img_gotone_level);
        tvMemberState = userInfoView.findViewById(R.id.tv_member_state);
        tvMemberState.setVisibility(View.VISIBLE);

        initialStorgeTV = userInfoView.findViewById(R.id.tv_initial_storge);
        buyStorgeTV = userInfoView.findViewById(R.id.tv_buy_srorge);
        llUserInfoCard=userInfoView.findViewById(R.id.ll_userinfo_card);
    }

    /**
     * Paints the text with a horizontal two-color gradient. Its width is estimated as text size
     * times character count. CLAMP repeats the end colors past that width, and invalidate forces a
     * redraw with the new shader.
     */
    private void setTextViewStyles(TextView textView) {
        LinearGradient linearGradient=new LinearGradient(0,0,
                textView.getPaint().getTextSize()*textView.getText().length(),0,
                Color.parseColor("#0060e6"),
                Color.parseColor("#3fb8ff"),
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }
    View getView() {
        return userInfoView;
    }

    void setAccountInfo(String accountInfo) {
        LogUtil.i(TAG, "setAccountInfo");

        accountTV.setText(accountInfo);
    }

    /**
     * 购买容量数
     */
    void setBuyStorgeSize(String buyStorgeSize) {
        // The format resource must produce at least 6 characters, or the negative span start
        // throws. The last 6 characters of the result get the accent color.
        SpannableString spannableStr = new SpannableString(String.format(context.getString(R.string.user_center_buy_storge_text_format), buyStorgeSize));
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF725B")), spannableStr.length() - 6, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyStorgeTV.setText(spannableStr);
    }

    void setDisckInfoTextColor(@ColorInt int colorId) {
        disksizeTV.setTextColor(colorId);
    }

    /**
     * Builds "used/total" as plain text. Appending to a StringBuilder copies only the characters
     * of the helper's Editable. The overflow color is applied only when used exceeds total and is
     * never reset here. setUserInfoCard or setDisckInfoTextColor, if called later, replace it.
     */
    void setDiskSizeInfo(long usedDiskSize, long totalDiskSize) {
        LogUtil.i(TAG, "setDiskSizeInfo");
        StringBuilder str = new StringBuilder();
        str.append(transferAvalibleSize(usedDiskSize)).append("/").append(trnasferTotalSize(totalDiskSize));
        disksizeTVtip.setText("个人云：");
        disksizeTV.setText(str);
        if (usedDiskSize > totalDiskSize) disksizeTV.setTextColor(Color.parseColor("#FFF52626"));
        // When unlimited storage is flagged "1", the used/total text just set is replaced by the
        // used size alone, with a different label.
        if (RightsProvideCenter.getInstance().getIsInfiniteActivated().equals("1")) {
            disksizeTVtip.setText("个人云已使用：");
            disksizeTV.setText(transferAvalibleSize(usedDiskSize));
        }

    }

    void setDiskSizeProgress(int inteUsedDiskSize, int inteTotalDiskSize) {
        LogUtil.i(TAG, "setDiskSizeProgress");

        // Clamps progress to the maximum so the bar shows full rather than past its end. For
        // example, used 120 and total 100 set progress 100 of max 100.
        if (inteUsedDiskSize > inteTotalDiskSize) {
            inteUsedDiskSize = inteTotalDiskSize;
        }
        disksizePB.setMax(inteTotalDiskSize);
        disksizePB.setProgress(inteUsedDiskSize);

    }

    /**
     * Same flow as setDiskSizeInfo, applied to the family cloud views. The same unlimited flag
     * switches it to showing the used size only.
     */
    void setFamilyDiskSize(long usedDiskSize, long totalDiskSize) {
        StringBuilder str = new StringBuilder();
        str.append(transferAvalibleSize(usedDiskSize)).append("/").append(trnasferTotalSize(totalDiskSize));
        familyDisksizeTVtip.setText("家庭云：");
        familyDisksizeTV.setText(str);
        if (usedDiskSize > totalDiskSize)
            familyDisksizeTV.setTextColor(Color.parseColor("#FFF52626"));
        if (RightsProvideCenter.getInstance().getIsInfiniteActivated().equals("1")) {
            familyDisksizeTVtip.setText("家庭云已使用：");
            familyDisksizeTV.setText(transferAvalibleSize(usedDiskSize));
        }

    }

    /**
     * Same clamping as setDiskSizeProgress, for the family cloud bar.
     */
    void setFamilyDiskSizeProgress(int inteUsedDiskSize, int inteTotalDiskSize) {
        LogUtil.i(TAG, "setDiskSizeProgress");

        if (inteUsedDiskSize > inteTotalDiskSize) {
            inteUsedDiskSize = inteTotalDiskSize;
        }
        familyDisksizePB.setMax(inteTotalDiskSize);
        familyDisksizePB.setProgress(inteUsedDiskSize);

    }

    /**
     * 初始赠送容量数
     */
    void setInitialStorgeSize(String initialStorgeSize) {
        SpannableString spannableStr = new SpannableString(String.format(context.getString(R.string.user_center_initial_storge_text_format), initialStorgeSize));
        // Unlike setBuyStorgeSize, the accent color covers the last 8 characters, so the formatted
        // string must be at least 8 characters long.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF725B")), spannableStr.length() - 8, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        initialStorgeTV.setText(spannableStr);
    }

    /**
     * Read by setVipState to pick the span color. Until setUserInfoCard runs it stays "default",
     * which takes the non-storage color.
     */
    private String tabName="default";
    /**
     * "storage_tab" is checked first, so on that tab the VIP state does not affect the card.
     * Otherwise VIP and non-VIP get different backgrounds, the same text color, and a visible or
     * gone level badge. These colors overwrite the overflow color set by the disk size setters if
     * called after them.
     */
    public void setUserInfoCard(String tabName){
        this.tabName=tabName;
        if(tabName.equals("storage_tab")){
            llUserInfoCard.setBackgroundResource(R.drawable.package_card_img);
            tvMemberState.setTextColor(Color.parseColor("#ff3d5167"));
            disksizeTV.setTextColor(Color.parseColor("#ff3d5167"));
            disksizeTVtip.setTextColor(Color.parseColor("#ff3d5167"));
            familyDisksizeTV.setTextColor(Color.parseColor("#ff3d5167"));
            familyDisksizeTVtip.setTextColor(Color.parseColor("#ff3d5167"));
            accountTV.setTextColor(Color.parseColor("#ff3d5167"));
            imgGotoneLevel.setVisibility(View.INVISIBLE);
        }else if(RightsProvideCenter.getInstance().accountIsVip()){
            llUserInfoCard.setBackgroundResource(R.drawable.member_card_img);
            tvMemberState.setTextColor(Color.parseColor("#ff6b2f02"));
            disksizeTV.setTextColor(Color.parseColor("#ff6b2f02"));
            disksizeTVtip.setTextColor(Color.parseColor("#ff6b2f02"));
            familyDisksizeTV.setTextColor(Color.parseColor("#ff6b2f02"));
            familyDisksizeTVtip.setTextColor(Color.parseColor("#ff6b2f02"));
            accountTV.setTextColor(Color.parseColor("#ff6b2f02"));
            imgGotoneLevel.setVisibility(View.VISIBLE);
        }else{
            llUserInfoCard.setBackgroundResource(R.drawable.members_center_img_bg_no);
            tvMemberState.setTextColor(Color.parseColor("#ff6b2f02"));
            disksizeTV.setTextColor(Color.parseColor("#ff6b2f02"));
            disksizeTVtip.setTextColor(Color.parseColor("#ff6b2f02"));
            familyDisksizeTV.setTextColor(Color.parseColor("#ff6b2f02"));
            familyDisksizeTVtip.setTextColor(Color.parseColor("#ff6b2f02"));
            accountTV.setTextColor(Color.parseColor("#ff6b2f02"));
            imgGotoneLevel.setVisibility(View.GONE);
        }
    }
    /**
     * 设置会员身份
     *
     */
    public void setVipState() {
        // VIP text is the state prefix, then the VIP name ("会员" when info is null), then "（", then
        // the effective date and "）". The color span starts at titleVipBuilder.length()-1, which
        // is the opening bracket. For example, a 4-character title puts the span at index 3
        // through the end.
        if (RightsProvideCenter.getInstance().accountIsVip()) {
            VipInfo info = RightsProvideCenter.getInstance().getVipInfo();
            StringBuilder titleVipBuilder = new StringBuilder(
                    context.getResources().getString(R.string.user_center_member_state_vip));
            titleVipBuilder.append(info == null ? "会员" : info.vipName);
            titleVipBuilder.append("（");
            String vipEffectiveData = MemUtils.getEffictive(context, info);
            vipEffectiveData=titleVipBuilder + vipEffectiveData + "）";
            SpannableString spannableStringVip = new SpannableString(vipEffectiveData);
            // Uses the tab stored by setUserInfoCard, so that call should come first for the span
            // color to match the card.
            if(tabName.equals("storage_tab")){
                spannableStringVip.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3d5167")), titleVipBuilder.length()-1, spannableStringVip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spannableStringVip.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6b2f02")), titleVipBuilder.length()-1, spannableStringVip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            LogUtil.i(TAG, "vip state:" + spannableStringVip.toString());
            tvMemberState.setText(spannableStringVip);
        } else {
            // Only this branch changes ivVipLogo. The VIP branch leaves its visibility as it is.
            ivVipLogo.setVisibility(View.GONE);
            tvMemberState.setTextColor(Color.parseColor("#ff6b2f02"));
            tvMemberState.setText(context.getResources().getString(R.string.user_center_member_state_normal));
        }
    }

    public void showGotoneLevel() {
        // The stored value is read under a key combined with a number by
        // ConfigUtil.mixKeyWithNumber. The first switch maps "1" through "5" to "0" through "4"
        // and anything else to "-1".
        String level = ConfigUtil.LocalConfigUtil.getString(context, ConfigUtil.mixKeyWithNumber(context, "USER_GOTONE_LEVEL"));
        switch (level) {
            case "1":
                level = "0";
                break;
            case "2":
                level = "1";
                break;
            case "3":
                level = "2";
                break;
            case "4":
                level = "3";
                break;
            case "5":
                level = "4";
                break;
            default:
                level = "-1";
        }
        // "3" and "4" share one drawable. "-1" matches no case and leaves the previous image in
        // place. For example, a stored "5" becomes "4" and gets the same icon as a stored "4".
        switch (level) {
            case "0":
                imgGotoneLevel.setImageResource(R.drawable.silvergo_tone_zone_icon);
                break;
            case "1":
                imgGotoneLevel.setImageResource(R.drawable.goldgo_tone_zone_icon);
                break;
            case "2":
                imgGotoneLevel.setImageResource(R.drawable.whitegoldgo_tone_zone_icon);
                break;
            case "3":
            case "4":
                imgGotoneLevel.setImageResource(R.drawable.dimondgo_tone_zone_icon);
                break;
        }
        // Visibility depends only on VIP state here, so this overrides what setUserInfoCard set,
        // including INVISIBLE on the storage tab.
        if(RightsProvideCenter.getInstance().accountIsVip()){
            imgGotoneLevel.setVisibility(View.VISIBLE);
        }else{
            imgGotoneLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Both groups are toggled together so exactly one of them is visible after the call.
     */
    void showLoginFailView() {
        LogUtil.i(TAG, "showLoginFailView");
        loginSucceedRL.setVisibility(View.GONE);
        loginFailLL.setVisibility(View.VISIBLE);
    }

    void showLoginSucceedView() {
        LogUtil.i(TAG, "showLoginSucceedView");
        loginSucceedRL.setVisibility(View.VISIBLE);
        loginFailLL.setVisibility(View.GONE);
    }

    /**
     * Both detail lines are shown only for DETAIL_SPACE. Any other code hides both.
     */
    void showMemberDetail(int type) {
        initialStorgeTV.setVisibility(type == DETAIL_SPACE ?
                View.VISIBLE :
                View.GONE);
        buyStorgeTV.setVisibility(type == DETAIL_SPACE ?
                View.VISIBLE :
                View.GONE);
    }

    /**
     * 更新用户头像
     */
    void updateUserIcon(String userNumber) {
        LogUtil.i(TAG, "updateUserIcon");
        // The same default drawable is passed for both resource arguments of the loader.
        GlidUtils.loadCropImages(context, userNumber, userIconCIV,
                R.drawable.mycentre_user_icon, R.drawable.mycentre_user_icon);
    }
}
