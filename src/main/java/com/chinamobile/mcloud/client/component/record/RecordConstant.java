/*
 * Collects the constants used for operation-record reporting, plus a few helpers that read device
 * and client state for it. RecordKey is a flat catalog of event-key strings: some are digit
 * strings such as "30300200" and others are dotted names such as "Android.Click.MyTab". They are
 * plain text, and several names share one value. Business wraps platform and app lookups (device
 * model, OS release, package version plus channel, a phone number from ConfigUtil, login state
 * from GlobalConfig), and getNetType turns NetworkUtil's integer code into one of the
 * RecordNetType strings. Apart from the RecordKey fields declared without final, nothing here
 * holds state, so no call order is required.
 */
package com.chinamobile.mcloud.client.component.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but every member, including the three nested classes, is static and is reached
 * through the class name, as in RecordConstant.RecordKey.LOGIN or
 * RecordConstant.Business.getNetType(ctx).
 */
public final class RecordConstant
{
    /**
     * A public static final int initialised from a literal is a compile-time constant, so javac
     * copies the value 20 into every class that reads it. After changing it, rebuild those readers
     * as well, or they keep the old number baked into their bytecode.
     */
    public static final int SEND_MAX = 20;
    
    /**
     * Holds 200, ten times SEND_MAX. Like SEND_MAX it is inlined into readers at compile time, and
     * nothing in this class links the two numbers, so editing one leaves the other unchanged.
     */
    public static final int DELETE_MAX = 200;
    
    /**
     * The two result codes are told apart by value alone. If they were ever given equal values, an
     * == test against either would match both outcomes.
     */
    public static final int RESULT_SUCCEED = 0;
    
    /**
     * Equals RESULT_SUCCEED + 1. An int that is neither 0 nor 1 matches neither constant under ==,
     * so a comparison against these two names covers only those two values.
     */
    public static final int RESULT_FAIL = 1;
    
    /**
     * Returned unchanged by Business.getReqChunnel. It is a String of digits rather than an int,
     * so it is compared as text: "10232200".equals(x) holds only for that exact character
     * sequence, and any leading zeros or padding would count.
     */
    public static final String REQ_CHUNNEL = "10232200";
    
    /**
     * Returned by Business.getDevType. getOS builds its own "android " prefix from a separate
     * literal, so editing this value changes getDevType's result but not getOS's.
     */
    public static final String DEV_TYPE = "android";
    
    /**
     * 操作记录的key定义
     *
     */
    public static final class RecordKey
    {
        
        /**
         * 点击备份本机相册
         * 30300200
         */
        public static final String AKEY_BACKUP = "30300200";
        
        /**
         * 点击恢复本机相册
         * 30300201
         */
        public static final String AKEY_RECOVER = "30300201";
        
        /**
         * 短信备份
         * 30300006
         */
        public static final String SMS_BACKUP = "30300006";
        
        /**
         * 点击短信恢复按钮
         * 30300007
         */
        public static final String SMS_RESTORE = "30300007";
        
        /**
         * 自动备份
         * 30300300
         */
        public static final String ONLY_WIFI_AUTO_BACK = "30300300";
        
        /**
         * 定时备份，实时
         * 30300315
         */
        public static final String CONTACTS_SYNC_REALTIME = "30300315";
        
        
        /**
         * 定时备份，按天
         * 30300316
         */
        public static final String CONTACTS_SYNC_EVERYDAY = "30300316";
        
        /**
         * 定时备份，按周
         * 30300317
         */
        public static final String CONTACTS_SYNC_EVERYWEEK = "30300317";
        
        /**
         * 取消定时备份
         * 30300318
         */
        public static final String CONTACTS_SYNC_CLOSE = "30300318";
        
        /**
         * 上传下载仅WIFI网络
         * 30300314
         */
        public static final String UPLOAD_DOWNLOAD_ONLY_WLAN = "30300314";
        
        /**
         * 照片备份开关
         * 30300302
         */
        public static final String AUTO_BACKUP_PICTURE_SWITCH = "30300302";
        
        /**
         * 视频备份开关
         * 30300303
         */
        public static final String AUTO_BACKUP_VIDEO_SWITCH = "30300303";
        
        /**
         * 自动同步日历开关
         * 30300305
         */
        public static final String AUTO_SYNC_CALENDAR_SWITCH = "30300305";
        
        /**
         * 自动同步联系人开关
         * 30300304
         */
        public static final String AUTO_SYNC_CONTACTS_SWITCH = "30300304";
        
        
        
        /**
         * 照片自动备份网络设置(仅WI-FI)
         * IMAGE.AUTO.BACKUP.WIFI
         */
        public static final String AUTO_BACKUP_IMAGE_ONLY_WIFI = "IMAGE.AUTO.BACKUP.WIFI";
        
        /**
         * 照片自动备份网络设置(4G及以上)
         * IMAGE.AUTO.BACKUP.WIFI.4G
         */
        public static final String AUTO_BACKUP_IMAGE_4G = "IMAGE.AUTO.BACKUP.WIFI.4G";
        
        /**
         * 音频刷新列表
         */
        public static final String BACKUP_MANAGER_OPEN_PANEL = "30300208";
        
        /**
         * 取消音频备份任务
         */
        public static final String BACKUP_MANAGER_CANCEL_TASK = "30300146";
        
      
        /**
         * 在线播放音频
         */
        public static final String AUDIO_ONLINE_PLAY = "30300205";

        /**
         * 在线播放视频 
         */
        public static final String VIDEO_ONLINE_PLAY = "30300204"; 
                
        /**
         * 在线删除音频
         * Android.AudioPlayerInterface.Delete
         */
        public static final String AUDIO_ONLINE_DELETE = "Android.AudioPlayerInterface.Delete";
        
        /**
         * 在线分享音频
         * Android.AudioPlayerInterface.Share
         */
        public static final String AUDIO_ONLINE_SHARE = "Android.AudioPlayerInterface.Share";
        
        /**
         * 在线下载音频
         */
        public static final String AUDIO_ONLINE_DOWNLOAD = "30300142"; 
        
        
        /**
         * 在线删除视频 
         * Android.VideoPlayerInterface.Delete
         */
        public static final String VIDEO_ONLINE_DELETE = "Android.VideoPlayerInterface.Delete";
        
        /**
         * 在线分享视频 
         */
        public static final String VIDEO_ONLINE_SHARE = "30300143";
        
        /**
         * 在线下载视频 
         * Android.VideoPlayerInterface.Download
         */
        public static final String VIDEO_ONLINE_DOWNLOAD = "Android.VideoPlayerInterface.Download";

        /**
         *微信备份
         */
        public static final String ANDROID_BACKUP_CLICK_WECHAT = "Android.Backup.Click.WeChat";

        /**
         *音乐备份
         */
        public static final String ANDROID_BACKUP_CLICK_MUSIC= "Android.Backup.Click.Music";

        /**
         *上传设置进入信息安全中心
         */
        public static final String Android_Safe_Click_Upload = "Android.Safe.Click.Upload";

        /**
         *指纹登录
         */
        public static final String Android_Safe_Login_Fingerprint = "Android.Safe.Login.Fingerprint";
        
        /**
         *输入密码进入保险箱
         */
        public static final String Android_Safe_Login_Password_Click_Entry= "Android.Safe.Login.Password.Click.Entry";

    	/**
         *为你推荐-大banner——点击
         */
        public static final String ANDROID_RECOMMENDTAB_CUSTOMBANNER_ONE_CLICK= "Android.RecommendTab.CustomBanner.One.Click";
    	/**
         *为你推荐-大banner——曝光
         */
        public static final String ANDROID_RECOMMENDTAB_CUSTOMBANNER_ONE_VIEW= "Android.RecommendTab.CustomBanner.One.View";
    	/**
         *为你推荐—3张banner点击
         */
        public static final String ANDROID_RECOMMENDTAB_CUSTOMBANNER_THREE_CLICK= "Android.RecommendTab.CustomBanner.Three.Click";
    	/**
         *为你推荐—3张banner曝光
         */
        public static final String ANDROID_RECOMMENDTAB_CUSTOMBANNER_THREE_VIEW= "Android.RecommendTab.CustomBanner.Three.View";	
    	
    	
        /**
         *为你推荐 - 3张推荐位点击
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_THREE_CLICK= "Android.RecommendTab.ListView.Three.Click";
        /**
         *为你推荐—更多
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_THREE_MORE= "Android.RecommendTab.ListView.Three.More";
        /**
         *为你推荐—3张推荐位曝光
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_THREE_VIEW= "Android.RecommendTab.ListView.Three.View";
        
        
        /**
         *为你推荐 - 4张推荐位点击
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_FOUR_CLICK= "Android.RecommendTab.ListView.Four.Click";
        /**
         *为你推荐—更多
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_FOUR_MORE= "Android.RecommendTab.ListView.Four.More";
        /**
         *为你推荐—4张推荐位曝光
         */
        public static final String ANDROID_RECOMMENDTAB_LISTVIEW_FOUR_VIEW= "Android.RecommendTab.ListView.Four.View";
        
        /**
         *安全传输列表 - 上传记录
         */
        public static final String ANDROID_SAFETRANSFER_UP_PATH_CLICK= "Android.SafeTransfer.Up.Path.Click";
        
        /**
         *安全传输列表 - 单个删除按钮
         */
        public static final String ANDROID_SAFETRANSFER_UP_SAFECONTENT= "Android.SafeTransfer.Up.SafeContent";
        
        /**
         *安全传输列表 - 批量删除按钮
         */
        public static final String ANDROID_SAFETRANSFER_UP_PATH_BATCHDELETE= "Android.SafeTransfer.Up.BatchDelete";
        
        /**
         *打开激活CPA应用
         */
        public static final String ACTIVATE_APP = "ActivateAPP";
        
        /**
         *用户私密相册的发布点击事件
         */
        public static final String INVITE_FRIEND_ADD = "HP.PriAlbum.Invite";
        
        /**
         *给相册点赞
         */
        public static final String ALBUM_PUBLIC_ZAN_PHOTO = "HP.AlbumContent.ThumbsUp";
        
        /**
         *评论指定内容
         */
        public static final String ALBUM_PUBLIC_COMMECT_PHOTO = "HP.Comment.Btn";
        
        /**
         *添加内容事件点击事件
         */
        public static final String ALBUM_PUBLIC_ADD_PHOTO = "HP.Pub.BtnAddIn";
        
        /**
         *分享内容点击事件
         */
        public static final String ALBUM_PUBLIC_SHARE_PHOTO = "HP.Pub.ShareContent";
        
        /**
         *分享相册事件
         */
        public static final String ALBUM_PUBLIC_SHARE_POINT = "HP.Pub.ShareAlbum";
        
        /**
         *自动备份相册
         */
        public static final String ALBUM_AUTOMATIC_BACKUP = "Android.AutoBackup.Album";
        
        /**
         *发送一个相册
         */
        public static final String ALBUM_PUBLIC_SEND_PHOTO = "HP.Album.BtnShow";
        
        /**
         *下载一个相册到本地
         */
        public static final String ALBUM_PUBLIC_DOWNLOAD = "HP.Album.ContentDownload";
        
        /**
         *推送命令入口
         */
        public static final String ALBUM_PUSH_CLICK = "HP.AC.Nof";
        
        /**
         *右上角主题入口
         */
        public static final String ALBUM_CLICK_TOPIC = "HP.AC.Album";
        
        /**
         *主页社区的tab下"广场"按钮
         */
        public static final String ALBUM_CLICK_SQUARE = "HP.SubTab.GC";
        
        /**
         *精选广告推荐位
         */
        public static final String ALBUM_CLICK_SQUARE_ADVERT = "HP.GC.Advert";
        
        /**
         *精选广场右上角"更多"入口
         */
        public static final String ALBUM_CLICK_SQUARE_MORE = "HP.GC.More";
        
        /**
         *精选广场的顶部相册推荐位
         */
        public static final String ALBUM_CLICK_SQUARE_TOPADVERT = "HP.GC.TopAlbum";
        
        /**
         *第一个大tab下的相册
         */
        public static final String ALBUM_TAB_FIRSTBT_DOWN = "HP.SubTab.HP";
        
        /**
         *“我的”
         */
        public static final String ALBUM_TAB_MYCENTER_DOWN = "HP.SubTab.Mine";
        
        /**
         *创建相册
         */
        public static final String ALBUM_CREATE = "HP.Creat.Album";
        
        /**
         *私密相册复制图片
         */
        public static final String ALBUM_PRIVATE_COPY_PHOTO = "HP.PriAlbum.Copy";
        
        /**
         * 主页社区的tab下,我创建的相册更多
         */
        public static final String ALBUM_CLICK_MYCREATE_MORE = "HP.HP.MyCre.More";
        
        /**
         * 主页社区的tab下,我加入的相册更多
         */
        public static final String ALBUM_CLICK_MYJOIN_MORE = "HP.HP.MyTPI.More";
        
        /**
         * 邀请朋友加入
         */
        public static final String INVITE_NEW_USER = "Android.Click.InviteNewUser";
        /**
         * 首页相册tab页面拆分相册点击事件
         */
        public static final String ALBUM_CLICK_TO_RELEASE = "HP.Album.BtnShow"; 
        
        /**
         * 首页相册tab页面分享至朋友圈
         */
        public static final String ALBUM_SHARE_ONCLICK = "HP.Pub.SA.Success";
        
        /**
         * 精选广场新增发布成功
         */
        public static final String CONTENT_SHARE_SUCCESS = "HP.Pub.SC.Success"; 
        
        /**
         * 精选广场点击左上角删除的X
         */
        public static final String ALBUM_CLICK_PUB_CLOSE_ADVERT = "HP.Pub.CloseAdvert"; 
        
        /**
         * 默认上送   
         */
        public static final String WAP_HDOWNLOAD_LAUNCH = "OUT_LINK_DOWNLOAD";
        
        /**
         * 常用联系人点击上传
         */
        public static final String LOGIN_RCS = "50100005";
        
        /**
         * 浏览版本最新日志点击上传
         */
        public static final String CLICK_MMS_CLOUDMESSAGE = "AC.BU.MMS.CloudMessage";
        
        /**
         * 用户分享后上传
         */
        public static final String OUTLINK_SHARE = "20700001";
        
        /**
         * 手动备份上传
         */
        public static final String CALLLOG_BACKUP = "30300009";
        
        /**
         * 更多点击上传
         * 30300319
         */
        public static final String IMAGE_UPLOAD_QUALITY = "30300319";
        
        /*下载到本地手机*/
        public static final String LOCAL_DOWNLOAD_ENTRANCE = "30300147";
        
        /**
         * 从文件夹下载上传
         */
        public static final String OPEN_CAIYUN_SHARE_FOLDER = "30300164";
        
        /**
         * 发送/转发短信点击
         * 30300106
         */
        public static final String SMS_CLICKED = "30300106";
        
        /**
         * 图片排版点击
         */
        public static final String JOIN_IMAGE = "30300108";
        
        /**
         * 浏览通讯录点击上传
         */
        public static final String CONTACTS_LOOK_CLOUD = "30300001";
        /**关闭隐私空间*/
        public static final String COPY_SHARE = "30300601";
        /**
         * 微信登入上传
         */
        public static final String LOGIN = "30300033";  
        /*注册上传*/
        public static final String REGISTER_PASS = "30300067";  
        /**
         * ACCOUNT_MONTH_BUY and ACCOUNT_BUY hold the identical text "AC.OD.Buy", so a record made
         * with either carries the same value, and the key text alone does not show which name the
         * code used.
         */
        public static final String ACCOUNT_MONTH_BUY ="AC.OD.Buy";
        public static final String ACCOUNT_GET_PAYCODE ="AC.OD.GetPayCode";
        public static final String ACCOUNT_BACK_BY_PAY ="AC.OD.Back";
        /**
         * Second name for "AC.OD.Buy". Equal string literals in compile-time constants are
         * interned to one object, so ACCOUNT_BUY == ACCOUNT_MONTH_BUY is true as well as equals().
         */
        public static final String ACCOUNT_BUY ="AC.OD.Buy";
        /**
         * Uses the AC. prefix with a single tail segment, unlike the three-part AC.OD.* values
         * just above. Values are free-form text, and nothing in this class enforces a segment
         * count or shape.
         */
        public static final String AC_USE_RSING_IN = "AC.UserSignIn";
        
        /*第一个大tab下的相册*/
        public static final String MENU_ALBUM_DOWN = "HP.TAB";

        /*点击刷新按钮*/
        public static final String HJ_SHOWADVERTVIEW = "HJ.ShowAdvertView";

        /*点击立即升级按钮*/
        public static final String HJ_AC_CONFIRMINAV = "HJ.AC.ConfirmInAV";

        /*完成二维码扫描*/
        public static final String HJ_QRCODESCAN_SUCCESS = "HJ.QRCodeScan.success";

        /*生成二维码记录*/
        public static final String HJ_QRCODEBUILD_SUCCESS = "HJ.QRCodeBuild.success";

        /*WiFi连接成功记录*/
        public static final String HJ_WIFI_CONNECTED = "HJ.WIFI.Connected";
        
        /*开启自动备份*/
        public static final String SMS_AUTOSYNC_SWITCH = "30300301";

        /*查询剩余空间*/
        public static final String FREE_CAPACITY = "30300130";
        
        /*主办方退出相册*/
        public static final String EXIT_ALBUM_POINT = "HP.LeaveAlbum";
        
        /*营销活动弹框通知*/
        public static final String OPEN_ACTIVITY_LIST = "AC.MarketAdvert";
        
        /*活动奖励弹出框*/
        public static final String MARKET_PRIZE_COME = "MARKET.PRIZE.COME";
        
        /*活动奖励领取*/
        public static final String MARKET_PRIZE_RECIVE = "MARKET.PRIZE.RECIVE";
        
        /*剪辑拼图退出分享*/
        public static final String JIGSAW_SHARE = "30300021";
        
        /*原创点击上传*/
        public static final String CLICK_TO_MY_DOC = "30300189";
        
        /*音乐、视频点击上传*/
        public static final String CLICK_TO_MY_VIDEO = "30300188";
        
        /*图片点击上传*/
        public static final String CLICK_TO_MY_PICTURE = "Android.OperationPicture";

        /*更多的上报*/
        public static final String SECRET_PHOTO_WALL_MORE = "HP.PriAlbum.ViewMore";

        /*移动端上行上传接口*/
        public static final String UPLOAD_FILE_BY_PUSH_MSG = "AC.NF.Upload";

        /*手机开机自启动上报*/
        public static final String OPEN_CLIENT_BY_BACKGROUND = "30300900";

        /*通过推送消息打开客户端上报*/
        public static final String OPEN_CLIENT_BY_PUSH_MSG = "30300901";

        /*找回密码*/
        public static final String FIND_PWD = "30300071";

        /*修改密码*/
        public static final String UPDATE_PASS = "30300068";

        /*查询菜单按钮*/
        public static final String MENU_DOWN_ADD_CLICK = "30300226";

        /*开始上传新的照片*/
        public static final String CLOUNT_UPLOAD_NEW = "30300225";

        /*开始上传图片*/
        public static final String CLOUNT_UPLOAD_IMAGE = "30300227";

        /*开始上传音乐*/
        public static final String CLOUNT_UPLOAD_MUSIC = "30300231";

        /*开始上传其他*/
        public static final String CLOUNT_UPLOAD_OTHER = "AC.MC.Add";

        /*上传->图片*/
        public static final String CLOUND_UPLOAD_CLICK = "30300226";

        /*修改密码*/
        public static final String UPDATE_PASSWORD = "30300199";

        /*定格视角-相册列表*/
        public static final String TIMELINE_PAGE = "30300117";

        /*定格视角-列表点击统计*/
        public static final String TIMELINE_CLICK = "30300800";

        /*定格视角统计*/
        public static final String TIMELINE_NO_FILTER = "30300801";

        /**
         * The only value in the catalog that starts with OL. It sits between numeric keys and
         * AC.OD.* keys, which shows that this part of the catalog is grouped by declaration order
         * rather than by value prefix.
         */
        public static final String SHARE_SMS = "OL.SH.Msg";

        // 查询账号信息
        public static final String SUBSCRIBE_INFO_CLICK = "AC.OD.AccountInfo";
        
        //我的内容
        public static final String SUBSCRIBE_TAB_CONTENT_PAYED = "AC.OD.MyBoughtContent";
        
        //消息盒子
        public static final String SUBSCRIBE_MESSAGE_CLICK = "AC.OD.Message";

        //点击 月购买订单查询
        public static final String SUBSCRIBE_BOUGHT_INFO_CLICK = "VW.OD.MyBoughtContent";
        
        /**保险箱**/
        public static final String ANDROID_SAFE_BOTTOMADD_PHOTO = "Android.Safe.BottomAdd.Photo";
        /**
         * Counting ANDROID_SAFE_BOTTOMADD_PHOTO just above, nine keys share the
         * Android.Safe.BottomAdd prefix. Each value is the constant name's segments in mixed case
         * joined by dots, with ADS_VIEW becoming Ads.View.
         */
        public static final String ANDROID_SAFE_BOTTOMADD_VIDEO = "Android.Safe.BottomAdd.Video";
        public static final String ANDROID_SAFE_BOTTOMADD_AUDIO = "Android.Safe.BottomAdd.Audio";
        public static final String ANDROID_SAFE_BOTTOMADD_MCLOUD = "Android.Safe.BottomAdd.mCloud";
        /**
         * Ads.View and Ads.Click differ only in the last segment. The same View/Click pairing
         * recurs under Android.SharedGroup.BottomAdd.Ads and Android.BottomAdd.Ads further down,
         * so the middle segments are what separate the three surfaces.
         */
        public static final String ANDROID_SAFE_BOTTOMADD_ADS_VIEW = "Android.Safe.BottomAdd.Ads.View";
        public static final String ANDROID_SAFE_BOTTOMADD_ADS_CLICK = "Android.Safe.BottomAdd.Ads.Click";
        public static final String ANDROID_SAFE_BOTTOMADD_PHOTOGRAPHUPLOAD = "Android.Safe.BottomAdd.PhotographUpload";
        public static final String ANDROID_SAFE_BOTTOMADD_CREATEFOLDER = "Android.Safe.BottomAdd.CreateFolder";
        public static final String ANDROID_SAFE_BOTTOMADD_FILE = "Android.Safe.BottomAdd.File";
        
        /*保险箱--第二次验证--重置三位密码*/
        public final static String ANDROID_SAFE_SECONDTEST_PASSWORD ="Android.Safe.SecondTest.Password";
        /*保险箱--第二次验证--修改保密箱密保问题*/
        public final static String ANDROID_SAFE_SECONDTEST_SECURITYQUESTION ="Android.Safe.SecondTest.SecurityQuestion";
        /*保险箱--第二次验证--修改保密箱密保邮箱*/
        public final static String ANDROID_SAFE_SECONDTEST_SECURITYMAILBOX ="Android.Safe.SecondTest.SecurityMailbox";
        /*保险箱--第二次验证--申诉*/
        public final static String ANDROID_SAFE_SECONDTEST_APPEAL ="Android.Safe.SecondTest.Appeal";
        /*保险箱--设置--重置SIM密码*/
        public final static String ANDROID_SAFE_SETTING_CHANGESIMPASSWORD ="Android.Safe.Setting.ChangeSIMPassword";
        /*保险箱--设置--指纹登录*/
        public final static String ANDROID_SAFE_SETTING_FINGERPRINT ="Android.Safe.Setting.Fingerprint";
        /*保险箱--设置--修改保密箱密码*/
        public final static String ANDROID_SAFE_SETTING_CHANGEPASSWORD ="Android.Safe.Setting.ChangePassword";
        /*保险箱--设置--修改保密箱密保问题*/
        public final static String ANDROID_SAFE_SETTING_CHANGESECURITYQUESTION ="Android.Safe.Setting.ChangeSecurityQuestion";
        /*保险箱--设置--修改保密箱密保邮箱*/
        public final static String ANDROID_SAFE_SETTING_CHANGESECURITYMAILBOX ="Android.Safe.Setting.ChangeSecurityMailbox";
        /*保险箱--SIM登录身份验证通过*/
        public final static String ANDROID_SAFE_SIM_LOGIN ="Android.Safe.Login.SIM";
        /*保险箱--SIM登录密码进入*/
        public final static String ANDROID_SAFE_SIM_PASSWORD ="Android.Safe.Login.Password";
        /*保险箱--SIM登录在线更换SIM卡*/
        public final static String ANDROID_SAFE_SIM_ONLINE_CHANGECARD ="Android.Safe.Login.SIM.OnlineChangeCard";
        /*保险箱--SIM登录了解详情*/
        public final static String ANDROID_SAFE_SIM_KNOW_MORE ="Android.Safe.Login.SIM.KnowMore";
        /*保险箱--SIM登录SIM卡验证失败*/
        public final static String ANDROID_SAFE_SIM_FAIL_POPUP ="Android.Safe.Login.SIM.FailedPopup";
        /*保险箱--设置--SIM*/
        public final static String ANDROID_SAFE_SETTING_SIM ="Android.Safe.Setting.SIM";

        /*主页个人动态上报*/
        public static final String ANDROID_HOMEPAGE_PERSONALDYNAMICS = "Android.HomePage.PersonalDynamics";

        /*分享给好友--以客户端形式分享*/
        public static final String ANDROID_GETSHARE_CLICK_DETAIL = "Android.GetShare.Click.Detail";

        /*分享给好友--退出分享*/
        public static final String ANDROID_GETSHARE_QUITSHARE = "Android.GetShare.QuitShare";

        /*分享给好友--已取消分享*/
        public static final String ANDROID_SENDSHARE_CANCELSHARE = "Android.SendShare.CancelShare";

        /*分享给好友--以客户端形式分享*/
        public static final String ANDROID_SENDSHARE_CLICK_DETAIL = "Android.SendShare.Click.Detail";

        /**
         * The value stops at Android.Share.Activity.Sharer, while the keys that follow use
         * Android.Share.ActivityLinks. A prefix test on "Android.Share.Activity." (with the
         * trailing dot) therefore matches this key but not the ActivityLinks ones.
         */
        public static final String ANDROID_SHARE_ACTIVITY_SHARER = "Android.Share.Activity.Sharer";

        /*点击加密链接-进去查看*/
        public static final String ANDROID_SHARE_ACTIVITYLINKS_INSTANTVIEW = "Android.Share.ActivityLinks.InstantView";

        /*成员管理*/
        public static final String ANDROID_SHARE_MEMBER_MANAGER_ADD = "Android.ShareSended.MemberManagement.Add";

        /*从通讯录添加*/
        public static final String ANDROID_SHARE_MEMBER_MANAGER_CONTACTS = "Android.ShareSended.Search.Contacts";

        /*分享 - 添加地址*/
        public static final String ANDROID_SHARE_SHAREPATH_SELECT = "Android.Share.SharePath.Select";

        /*分享 - 选择有效 - 编辑*/
        public static final String ANDROID_SHARE_SEND_EDIT = "Android.ShareSended.Edit";

        /*分享 - 取消分享*/
        public static final String ANDROID_SHARE_ACTIVITYLINKS_CANCELVIEW = "Android.Share.ActivityLinks.CancelView";

        /*分享 - 事件跟踪 - 选择事件进未料中分享*/
        public static final String ANDROID_SHARE_CLICK_TAB = "Android.Share.Click.Tab";

        /*分享 - 分享失败原因*/
        public static final String ANDROID_SHARE_CLICK_FAILUREREASON = "Android.Share.Click.FailureReason";

        /*保险箱首页*/
        public static final String ANDROID_SAFE_AUTONYMAUTHENTICATION = "Android.Safe.AutonymAuthentication";
        
        /*保险箱*/
        public static final String ANDROID_SAFE_MOREOPERATION_BOTTOM = "Android.Safe.MoreOperation.Bottom";
        /**
         * With ANDROID_SAFE_MOREOPERATION_BOTTOM just above, these complete the four
         * Android.Safe.MoreOperation keys. The tail (Bottom, ChooseFile, OptionView, Sortord) is
         * their only difference.
         */
        public static final String ANDROID_SAFE_MOREOPERATION_CHOOSEFILE = "Android.Safe.MoreOperation.ChooseFile";
        public static final String ANDROID_SAFE_MOREOPERATION_OPTIONVIEW = "Android.Safe.MoreOperation.OptionView";
        public static final String ANDROID_SAFE_MOREOPERATION_SORTORD = "Android.Safe.MoreOperation.Sortord";

        /*上传文件*/
        public static final String Android_SharedGroup_BottomAdd_File = "Android.SharedGroup.BottomAdd.File";
        /**
         * These names keep mixed case (Android_SharedGroup_...) instead of the upper-case style
         * used by most keys. Java identifiers are case-sensitive, so references must match this
         * spelling exactly. With the File key above they form five Android.SharedGroup.BottomAdd
         * values. The later ANDROID_SHAREDGROUP_BOTTOMADD_* and ANDROID_SHAREGROUP_BOTTOMADD_*
         * names add more values under the same prefix, spelled three ways in the names.
         */
        public static final String Android_SharedGroup_BottomAdd_CreateFolder = "Android.SharedGroup.BottomAdd.CreateFolder";
        public static final String Android_SharedGroup_BottomAdd_Audio = "Android.SharedGroup.BottomAdd.Audio";
        public static final String Android_SharedGroup_BottomAdd_Video = "Android.SharedGroup.BottomAdd.Video";
        public static final String Android_SharedGroup_BottomAdd_Photo = "Android.SharedGroup.BottomAdd.Photo";

        /**活动分享*/
        public static final String ANDROID_ACTIVITYSHARE_QQFRIEND = "Android.ActivityShare.QQFriend";
        /**
         * Six Android.ActivityShare share-target keys, counting the one above. BtnClick, Friend
         * and OutLink are added under the same prefix in the sorted block below. The
         * Android.CloudDiskShare and Android.DiscoveryShare blocks reuse several of these tails,
         * so only the middle segment tells the three share surfaces apart.
         */
        public static final String ANDROID_ACTIVITYSHARE_MOMENTS = "Android.ActivityShare.Moments";
        public static final String ANDROID_ACTIVITYSHARE_SINAWEIBO = "Android.ActivityShare.SinaWeibo";
        public static final String ANDROID_ACTIVITYSHARE_TENCENTWEIBO = "Android.ActivityShare.TencentWeibo";
        public static final String ANDROID_ACTIVITYSHARE_SHAREMENU_MORE = "Android.ActivityShare.ShareMenu.More";
        public static final String ANDROID_ACTIVITYSHARE_WECHAT = "Android.ActivityShare.WeChat";

        /**
         * Seven keys under two first segments: four under Android.SafetyEquipment and three under
         * Android.SafetyEquipmentPopup. The Popup form is a separate segment, not a child, so a
         * prefix test on "Android.SafetyEquipment." with the dot matches only the first four.
         */
        public final static String ANDROID_SAFETYEQUIPMENT_WAITINGPERMIT = "Android.SafetyEquipment.WaitingPermit";
        public final static String ANDROID_SAFETYEQUIPMENT_DELETEDEVICE = "Android.SafetyEquipment.DeleteDevice";
        public final static String ANDROID_SAFETYEQUIPMENT_HELP = "Android.SafetyEquipment.Help";
        public final static String ANDROID_SAFETYEQUIPMENT_MAINDEVICEREPLACE = "Android.SafetyEquipment.MainDeviceReplace";
        public final static String ANDROID_SAFETYEQUIPMENTPOPUP_MAINEQUIPMENT = "Android.SafetyEquipmentPopup.MainEquipment";
        public final static String ANDROID_SAFETYEQUIPMENTPOPUP_NEVERREMIND = "Android.SafetyEquipmentPopup.NeverRemind";
        public final static String ANDROID_SAFETYEQUIPMENTPOPUP_CANCEL = "Android.SafetyEquipmentPopup.Cancel";

        /**
         * Six keys under Android.WaitingPermit, in MainDevice, CandidateDevice and UntrustedDevice
         * pairs, plus two under Android.WaitingPermitPopup. Each pair differs only in its last
         * segment, for example Cancel versus PermitLogin, or Yes versus No.
         */
        public final static String ANDROID_WAITINGPERMIT_MAINDEVICE_CANCEL = "Android.WaitingPermit.MainDevice.Cancel";
        public final static String ANDROID_WAITINGPERMIT_MAINDEVICE_PERMITLOGIN = "Android.WaitingPermit.MainDevice.PermitLogin";
        public final static String ANDROID_WAITINGPERMIT_CANDIDATEDEVICE_YES = "Android.WaitingPermit.CandidateDevice.Yes";
        public final static String ANDROID_WAITINGPERMIT_CANDIDATEDEVICE_NO = "Android.WaitingPermit.CandidateDevice.No";
        public final static String ANDROID_WAITINGPERMITPOPUP_YES = "Android.WaitingPermitPopup.Yes";
        public final static String ANDROID_WAITINGPERMITPOPUP_NO = "Android.WaitingPermitPopup.No";
        public final static String ANDROID_WAITINGPERMIT_UNTRUSTEDDEVICE_RELOGIN = "Android.WaitingPermit.UntrustedDevice.Relogin";
        public final static String ANDROID_WAITINGPERMIT_UNTRUSTEDDEVICE_SWITCH = "Android.WaitingPermit.UntrustedDevice.Switch";

        /**
         * Five Android.MainDeviceReplace keys and two under Android.MainDeviceReplacePopup. The
         * DoubleCheck pair adds a third segment, while CheckBtn, NewMainDevice and BackBtn stop at
         * two.
         */
        public final static String ANDROID_MAINDEVICEREPLACE_CHECKBTN = "Android.MainDeviceReplace.CheckBtn";
        public final static String ANDROID_MAINDEVICEREPLACE_NEWMAINDEVICE = "Android.MainDeviceReplace.NewMainDevice";
        public final static String ANDROID_MAINDEVICEREPLACE_DOUBLECHECK_YES = "Android.MainDeviceReplace.DoubleCheck.Yes";
        public final static String ANDROID_MAINDEVICEREPLACE_DOUBLECHECK_NO = "Android.MainDeviceReplace.DoubleCheck.No";
        public final static String ANDROID_MAINDEVICEREPLACE_BACKBTN = "Android.MainDeviceReplace.BackBtn";
        public final static String ANDROID_MAINDEVICEREPLACEPOPUP_YES = "Android.MainDeviceReplacePopup.Yes";
        public final static String ANDROID_MAINDEVICEREPLACEPOPUP_NO = "Android.MainDeviceReplacePopup.No";

        /**
         * Three Android.LoginProtection keys that differ only in the last segment.
         * ANDROID_SECUREITYCENTER_LOGINPROTECTION further down holds a different value,
         * Android.SecurityCenter.LoginProtection, so the two are separate records despite the
         * shared word.
         */
        public final static String ANDROID_LOGINPROTECTION_ACCOUNTLOGIN = "Android.LoginProtection.AccountLogin";
        public final static String ANDROID_LOGINPROTECTION_WEBLOGIN = "Android.LoginProtection.WebLogin";
        public final static String ANDROID_LOGINPROTECTION_REMOTELOGIN = "Android.LoginProtection.RemoteLogin";

        /**
         * One popup's three buttons under Android.SecureLoginPopup. Each value keeps the Btn
         * suffix that the constant name ends in.
         */
        public final static String ANDROID_SECURELOGINPOPUP_SENDCODEBTN = "Android.SecureLoginPopup.SendCodeBtn";
        public final static String ANDROID_SECURELOGINPOPUP_LOGINBTN = "Android.SecureLoginPopup.LoginBtn";
        public final static String ANDROID_SECURELOGINPOPUP_CLOSEBTN = "Android.SecureLoginPopup.CloseBtn";

        /**
         * The value sits under Android.Backup.Album although the name starts ANDROID_ALBUM_. The
         * video counterpart, ANDROID_BACKUP_ALBUM_VIDEO_BACKUP_PATH, uses the same
         * Android.Backup.Album prefix, so the pair groups together by value but not by name.
         */
        public final static String ANDROID_ALBUM_PHOTO_BACKUP_PATH = "Android.Backup.Album.PhotoBackupPath";
        /**
         * The constant is declared as ALLPHOTOTS while its value reads AllPhotos. Code must
         * reference the identifier exactly as declared, and the record carries only the value
         * text.
         */
        public final static String ANDROID_ALBUM_CLICK_ALLPHOTOTS = "Android.Album.Click.AllPhotos";

        /**
         * The value Android.Album.Click.Family.Album has a dot between Family and Album.
         * ANDROID_ALBUM_CLICK_FAMILYALBUM below holds Android.Album.Click.FamilyAlbum, so the two
         * look-alike names produce different strings.
         */
        public final static String ANDROID_ALBUM_CLICK_FAMILY_ALBUM = "Android.Album.Click.Family.Album";
        
        /**
         * Of the three moment keys, the CHOOSE_BTN value leaves out the Click segment
         * (Android.Album.Moment.ChooseBtn). A prefix test on Android.Album.Click.Moment therefore
         * finds the first two but not that one.
         */
        public final static String ANDROID_ALBUM_CLICK_MOMENT = "Android.Album.Click.Moment";
        public final static String ANDROID_ALBUM_CLICK_MOMENT_SWITCH_VIEW = "Android.Album.Click.Moment.SwitchView";
        public final static String ANDROID_ALBUM_CLICK_MOMENT_CHOOSE_BTN = "Android.Album.Moment.ChooseBtn";
        
        /**
         * Holds Android.Album.Click.MyAlbum, the same text as ANDROID_ALBUM_CLICK_MYALBUM further
         * down. Because constant literals are interned, both names refer to one String object.
         */
        public final static String ANDROID_ALBUM_CLICK_MY_ALBUM = "Android.Album.Click.MyAlbum";
        /**
         * ADD_PHOTO, EDIT_ALBUM, VIEW_ALBUM and CHOOSEBTN each append one segment to the MyAlbum
         * value above. The Delete and ModifyName children of that value are declared in the sorted
         * block further down.
         */
        public final static String ANDROID_ALBUM_CLICK_MYALBUM_ADD_PHOTO = "Android.Album.Click.MyAlbum.AddPhoto";
        public final static String ANDROID_ALBUM_CLICK_MYALBUM_CREATE_ALBUM = "Android.Album.Click,MyAlbum.CreateAlbum";
        public final static String ANDROID_ALBUM_CLICK_MYALBUM_EDIT_ALBUM = "Android.Album.Click.MyAlbum.EditAlbum";
        public final static String ANDROID_ALBUM_CLICK_MYALBUM_VIEW_ALBUM = "Android.Album.Click.MyAlbum.ViewAlbum";
        public final static String ANDROID_ALBUM_CLICK_MYALBUM_CHOOSEBTN = "Android.Album.Click.MyAlbum.ChooseBtn";
        
        /**
         * LocationAlbums has a key of its own plus More and ChooseBtn children. SmartAlbums has
         * only children (More, FaceAlbums, ChooseBtn), so no key here holds the bare
         * Android.Album.Click.SmartAlbums. The ThingsAlbums choose key is declared as CHOOSSEBTN
         * while its value ends in ChooseBtn.
         */
        public final static String ANDROID_ALBUM_CLICK_LOCATIONALBUMS = "Android.Album.Click.LocationAlbums";
        public final static String ANDROID_ALBUM_CLICK_LOCATIONALBUMS_MORE = "Android.Album.Click.LocationAlbums.More";
        public final static String ANDROID_ALBUM_CLICK_LOCATIONALBUMS_CHOOSEBTN = "Android.Album.Click.LocationAlbums.ChooseBtn";
        public final static String ANDROID_ALBUM_CLICK_SMARTALBUMS_MORE = "Android.Album.Click.SmartAlbums.More";
        public final static String ANDROID_ALBUM_CLICK_SMARTALBUMS_FACEALBUMS = "Android.Album.Click.SmartAlbums.FaceAlbums";
        public final static String ANDROID_ALBUM_CLICK_SMARTALBUMS_CHOOSEBTN = "Android.Album.Click.SmartAlbums.ChooseBtn";
        public final static String ANDROID_ALBUM_CLICK_THINGSALBUMS = "Android.Album.Click.ThingsAlbums";
        public final static String ANDROID_ALBUM_CLICK_THINGSALBUM_CHOOSSEBTN = "Android.Album.Click.ThingsAlbums.ChooseBtn";

        /**
         * AllPhotos.More keeps the Click segment. The BottomAdd keys for FamilyAlbum, AllPhotos
         * and MyAlbum below leave it out (Android.Album.FamilyAlbum.BottomAdd), so click keys and
         * bottom-add keys for the same album differ in structure, not only in the tail.
         */
        public final static String ANDROID_ALBUM_CLICK_ALLPHOTOS_MORE = "Android.Album.Click.AllPhotos.More";
        public final static String ANDROID_ALBUM_CLICK_FAMILYALBUM = "Android.Album.Click.FamilyAlbum";
        /**
         * One of several per-page search-button keys. Others are Andriod.<Page>.Click.SearchBtn
         * for the category pages, and Android.PersonalPage.SearchBtn, Android.PhotoPage.SearchBtn
         * and Android.MP.Album.SearchBtn. Each is its own string, with no shared key.
         */
        public final static String ANDROID_ALBUM_CLICK_SEARCH_BTN = "Android.Album.Click.SearchBtn";
        public final static String ANDROID_ALBUM_CLICK_MYALBUM = "Android.Album.Click.MyAlbum";
        /**
         * One of several per-section TransferList keys: Album, Backup, Music, Text, Photo, Video,
         * FileTab and MP.Album each report their own value. Counting transfer-list opens across
         * sections means listing every one of these keys.
         */
        public final static String ANDROID_ALBUM_CLICK_TRANSFER_LIST = "Android.Album.Click.TransferList";
        public final static String ANDROID_ALBUM_FAMILYALBUM_BOTTOMADD = "Android.Album.FamilyAlbum.BottomAdd";
        public final static String ANDROID_ALBUM_ALLPHOTOS_BOTTOMADD = "Android.Album.AllPhotos.BottomAdd";
        public final static String ANDROID_ALBUM_MYALBUM_BOTTOMADD = "Android.Album.MyAlbum.BottomAdd";
        /**
         * Two source tails under Android.Album.MyAlbum.AddPhoto. This prefix lacks the Click
         * segment that ANDROID_ALBUM_CLICK_MYALBUM_ADD_PHOTO carries, so the two AddPhoto families
         * are unrelated strings.
         */
        public final static String ANDROID_ALBUM_MYALBUM_ADDPHOTO_PHOTO = "Android.Album.MyAlbum.AddPhoto.Photo";
        public final static String ANDROID_ALBUM_MYALBUM_ADDPHOTO_MCLOUD = "Android.Album.MyAlbum.AddPhoto.mCloud";

        /**
         * Three keys under Android.Backup.CallRecords, plus the entry under
         * Android.Backup.Click.CallRecords. The numeric CALLLOG_BACKUP, CALLLOG_RECOVER and
         * CALLLOG_CLOUD_TOTAL keys elsewhere have similar names, but nothing in this class links
         * the two series.
         */
        public final static String ANDROID_BACKUP_CALLRECORDS_BACKUPSBTN = "Android.Backup.CallRecords.BackupsBtn";
        public final static String ANDROID_BACKUP_CALLRECORDS_RECOVERWAY = "Android.Backup.CallRecords.RecoverWay";
        public final static String ANDROID_BACKUP_CALLRECORDS_RECOVERBTN = "Android.Backup.CallRecords.RecoverBtn";
        public final static String ANDROID_BACKUP_CLICK_CALLRECORDS = "Android.Backup.Click.CallRecords";
        public final static String ANDROID_BACKUP_CLICK_TRANSFER_LIST = "Android.Backup.Click.TransferList";

        public final static String ANDROID_MUSIC_CLICK_TRANSFERLIST = "Android.Music.Click.TransferList";

        /**
         * MP.Album keys are split up. This AlbumTab key stands alone here, while AllPhotosTab,
         * BottomAdd, CloseBtn, MoreBtn, SearchBtn, StoryTab and TransferList sit in the sorted
         * block further down, all under Android.MP.Album.
         */
        public final static String ANDROID_MP_ALBUM_ALBUMTAB = "Android.MP.Album.AlbumTab";

        public final static String ANDROID_TEXT_CLICK_TRANSFERLIST = "Android.Text.Click.TransferList";

        /*其他*/
        public final static String ANDROID_FILETAB_BOTTOMADD = "Android.FileTab.BottomAdd";
        /*消息主页*/
        public final static String ANDROID_NEWS_GROUPAPPLYNEWS_NO = "Android.News.GroupApplyNews.No";
        //新闻分类变化-1 系统公告-2个人消息-3群组消息
        public final static String ANDROID_NEWS_GROUPNEWSTYPE_CLICK = "Android.News.GroupNewsType.Click";
        //消息提示-点击同意入群申请
        public final static String ANDROID_NEWS_GROUPAPPLYNEWS_YES = "Android.News.GroupApplyNews.Yes";
        /*跳转通讯录 */
        public final static String  ANDROID_NEWS_GROUPNEWS_CLICK = "Android.News.GroupNews.Click";
        /*有新通知的点击量*/
        public final static String  ANDROID_SHAREDGROUP_NEWS_ENTRANCE = "Android.SharedGroup.News.Entrance";

        /*广告卡片点击】*/
        public final static  String  ANDROID_AD_CARD_CLICK = "Android.AdCard.Click";
        /*统计通知--点击同意邀请】*/
        public final static  String  ANDROID_FRIENDSHARING_COPYTOMCLOUD = "Android.FriendSharing.CopyTomCloud";
        /*统计入群申请通知啊】*/
        public final static  String  ANDROID_SHAREDGROUP_PENDINGGROUPAPPLYNEWS_ENTRANCE = "Android.SharedGroup.PendingGroupApplyNews.Entrance";
        /*统计通知--点击查看详情】*/
        public final static  String  ANDROID_FRIENDSHARING_DETAIL = "Android.FriendSharing.Detail";

        /*兴趣分组——× --我的兴趣，统计数量】*/
        public final static  String  ANDROID_MYINTERESTS_UNSUBSCRIBE = "Android.MyInterests.Unsubscribe";
        /*兴趣分组—列表*/
        public final static  String  ANDROID_MYINTERESTS_VIPTYPE = "Android.MyInterests.VipType";

        /*兴趣分组---列表订阅量*/
        public final static  String  ANDROID_MYINTERESTS_SPACETYPE = "Android.MyInterests.SpaceType";

        /*分享--编辑有效期--上报】*/
        public final static  String  ANDROID_SHARE_INVALIDTIME_SELECT  = "Android.Share.InvalidTime.Select";

        /*分享—检查好友--成员移除--分享】*/
        public final static  String  ANDROID_SHAREDGROUP_MEMBERMANAGEMENT_REMOVEELEMENT  = "Android.SharedGroup.MemberManagement.RemoveElement";

        /*共享群--同意入群申请】*/
        public final static String ANDROID_SHAREDGROUP_PENDINGGROUPAPPLYNEWS_YES = "Android.SharedGroup.PendingGroupApplyNews.Yes";

        /*家庭空间弹窗--开通会员】*/
        public final static String ANDROID_FAMILYSPACEPOPUP_ORDERVIP = "Android.FamilySpacePopup.OrderVip";

        /*分享--涉嫌分析-图片】*/
        public final static String ANDROID_SHARE_PICTURE_DETAILPAGE_REPORTBTN_CLICK = "Android.Share.Picture.DetailPage.ReportBtn.Click";

        /*分享--pdf工具--查看】*/
        public final static String ANDROID_MYPHOTO_TIMELINE_DETAILS_BEAUTIFUL = "Android.Myphoto.details.beautiful";

        /*分享--pdf工具--更多】*/
        public final static String ANDROID_PERSONAL_DETAILS_BEAUTIFUL = "Android.Personal.details.beautiful";

        /*分享--pdf工具--点击底部乐观外链部分】*/
        public final static String ANDROID_DYNAMIC_DETAILS_BEAUTIFUL = "Android.dynamic.details.beautiful";

        /*分享--pdf工具--查看】*/
        public final static String ANDROID_TIMELINE_DETAILS_BEAUTIFUL = "Android.timeline.details.beautiful";

        /*分享--pdf工具--生活相册】*/
        public final static String ANDROID_SMARTALBUMS_AUTHORISATIONGO = "Android.SmartAlbums.AuthorisationGo";

        /*分享--pdf进入新版本--首次使用的点击了解
                        使用过pdf--查看更多】*/
        public final static String ANDROID_BEAUTIFUL_KNOW = "Android.beautiful.know";

        /*分享--工具中心-乐观分享，点击查看更多】*/
        public static String ANDROID_ALL_SERVICES = "Android.AllServices.PdfTool";

        /*分享--工具中心--乐观分享--点击uoise,未升级显示升级弹框版本】*/
        public static String ANDROID_ALL_SERVICES_RETURN = "Android.Allservices.return";

        /*分享--工具中心-乐观分享-点击升级弹窗版本--确认升级】*/
        public static String ANDROID_ALLSERVICES_SORTING = "Android.Allservices.sorting";

        /**
         * From here on, the keys appear sorted by constant name in character order: ALBUM_,
         * ANDRIOD_, ANDROID_, then mixed-case Android_ names, then BACKUP_ through TRANSFER_. Name
         * order puts related values apart, so search by value text as well as by name.
         */
        public static final String ALBUM_CREATE_BACK = "HP.Back.InCreAlbum";
        public static final String ALBUM_CREATE_SUBMIT_TYPE = "HP.CreAlbum.Btn";
        public static final String ALBUM_MYCENTER_CLICK_REVIEW = "HP.Mine.ViewComent";
        public static final String ALBUM_ONCLICK_DELETE = "HP.Mine.Delete";
        /**
         * HP.Album.BtnDetail is distinct. HP.Album.BtnShow, by contrast, is declared twice
         * earlier, under ALBUM_PUBLIC_SEND_PHOTO and ALBUM_CLICK_TO_RELEASE, so records from those
         * two names carry identical text.
         */
        public static final String ALBUM_PUBLIC_DOWN_DETIAL = "HP.Album.BtnDetail";
        public static final String ALBUM_PUBLIC_ONLINE_PHOTO = "HP.ViewPhotoOL";
        public static final String ALBUM_RELEASE_FAIL = "HP.Album.ShowFailed";
        /**
         * Six Andriod.AllAdd keys: Click plus Audio, CreateFolder, File, Photo and Video. The
         * Andriod.BottomAdd block below has exactly the same six tails, so only the middle segment
         * tells the two entry points apart.
         */
        public static final String ANDRIOD_ALLADD_AUDIO = "Andriod.AllAdd.Audio";
        public static final String ANDRIOD_ALLADD_CLICK = "Andriod.AllAdd.Click";
        public static final String ANDRIOD_ALLADD_CREATEFOLDER = "Andriod.AllAdd.CreateFolder";
        public static final String ANDRIOD_ALLADD_FILE = "Andriod.AllAdd.File";
        public static final String ANDRIOD_ALLADD_PHOTO = "Andriod.AllAdd.Photo";
        public static final String ANDRIOD_ALLADD_VIDEO = "Andriod.AllAdd.Video";
        /**
         * Each category page (All, Audio, Classify, Homepage, Other, Photo, Text, Video) has its
         * own Andriod.<Page>.Click.SearchBtn value. Classify and Homepage share the shape but sit
         * outside the six content categories.
         */
        public static final String ANDRIOD_ALL_CLICK_SEARCHBTN = "Andriod.All.Click.SearchBtn";
        /**
         * The per-category add keys (AudioAdd, OtherAdd, PhotoAdd, TextAdd, VideoAdd) each carry
         * only a Click tail. They are separate from the AllAdd and BottomAdd families, which have
         * per-type tails.
         */
        public static final String ANDRIOD_AUDIOADD_CLICK = "Andriod.AudioAdd.Click";
        public static final String ANDRIOD_AUDIO_CLICK_SEARCHBTN = "Andriod.Audio.Click.SearchBtn";
        public static final String ANDRIOD_BOTTOMADD_AUDIO = "Andriod.BottomAdd.Audio";
        public static final String ANDRIOD_BOTTOMADD_CLICK = "Andriod.BottomAdd.Click";
        public static final String ANDRIOD_BOTTOMADD_CREATEFOLDER = "Andriod.BottomAdd.CreateFolder";
        public static final String ANDRIOD_BOTTOMADD_FILE = "Andriod.BottomAdd.File";
        public static final String ANDRIOD_BOTTOMADD_PHOTO = "Andriod.BottomAdd.Photo";
        public static final String ANDRIOD_BOTTOMADD_VIDEO = "Andriod.BottomAdd.Video";
        /**
         * Nine Andriod.Category.Click keys: the six content categories (All, Audio, Other, Photo,
         * Text, Video) plus Share, Spread and Retract. Two more category keys, Safe and
         * SharedGroup, use Android.Category.Click instead, so a single prefix test does not cover
         * all eleven.
         */
        public static final String ANDRIOD_CATEGORY_CLICK_ALL = "Andriod.Category.Click.All";
        public static final String ANDRIOD_CATEGORY_CLICK_AUDIO = "Andriod.Category.Click.Audio";
        public static final String ANDRIOD_CATEGORY_CLICK_OTHER = "Andriod.Category.Click.Other";
        public static final String ANDRIOD_CATEGORY_CLICK_PHOTO = "Andriod.Category.Click.Photo";
        public static final String ANDRIOD_CATEGORY_CLICK_RETRACT = "Andriod.Category.Click.Retract";
        public static final String ANDRIOD_CATEGORY_CLICK_SHARE = "Andriod.Category.Click.Share";
        public static final String ANDRIOD_CATEGORY_CLICK_SPREAD = "Andriod.Category.Click.Spread";
        public static final String ANDRIOD_CATEGORY_CLICK_TEXT = "Andriod.Category.Click.Text";
        public static final String ANDRIOD_CATEGORY_CLICK_VIDEO = "Andriod.Category.Click.Video";
        public static final String ANDRIOD_CENTRALADS_CLICK = "Andriod.CentralAds.Click";
        public static final String ANDRIOD_CLASSIFY_CLICK_SEARCHBTN = "Andriod.Classify.Click.SearchBtn";
        public static final String ANDRIOD_CLICK_10086 = "Andriod.Click.10086";
        /**
         * The value begins Android. although the name begins ANDRIOD_. FRIENDS_SHARE and
         * SAME_IMAGE below do the same, so grouping by name prefix and grouping by value prefix
         * give different sets.
         */
        public static final String ANDRIOD_CLICK_139_MAILBOX = "Android.Click.139Mailbox";
        public static final String ANDRIOD_CLICK_ACTIVITY = "Andriod.Click.Activity";
        public static final String ANDRIOD_CLICK_AEP = "Andriod.Click.AEP";
        public static final String ANDRIOD_CLICK_AWARDAREA = "Andriod.Click.AwardArea";
        public static final String ANDRIOD_CLICK_BACKUP = "Andriod.Click.Backup";
        public static final String ANDRIOD_CLICK_EMPTYSEARCHRESULT = "Andriod.Click.EmptySearchResult";
        public static final String ANDRIOD_CLICK_FAMILYALBUM = "Andriod.Click.FamilyAlbum";
        public static final String ANDRIOD_CLICK_FREEFLOWAREA = "Andriod.Click.FreeFlowArea";
        public static final String ANDRIOD_CLICK_FRIENDS_SHARE = "Android.Click.FriendsShare";
        public static final String ANDRIOD_CLICK_HOMEPAGEADS = "Andriod.Click.Homepageads";
        public static final String ANDRIOD_CLICK_MM = "Andriod.Click.MM";
        public static final String ANDRIOD_CLICK_NEWACTIVITY = "Andriod.Click.NewActivity";
        public static final String ANDRIOD_CLICK_SAME_IMAGE = "Android.Click.SameImage";
        public static final String ANDRIOD_CLICK_SCANNINGLOGON = "Andriod.Click.ScanningLogon";
        public static final String ANDRIOD_CLICK_SUBSCRIBE = "Andriod.Click.Subscribe";
        public static final String ANDRIOD_CLICK_TIMELINE = "Andriod.Click.Timeline";
        public static final String ANDRIOD_CLOSE_HOMEPAGEADS = "Andriod.Close.Homepageads";
        /**
         * Andriod.DeleteFilesPopup.OrderVip differs from ANDROID_DELETEFILEPOPUP_ORDERVIP's
         * Android.DeleteFilePopup.OrderVip in both the first segment and File versus Files, so the
         * two near-identical names record different text.
         */
        public static final String ANDRIOD_DELETEFILESPOPUP_ORDERVIP = "Andriod.DeleteFilesPopup.OrderVip";
        public static final String ANDRIOD_DYNAMICALBUM_PLAY = "Andriod.DynamicAlbum.Play";
        public static final String ANDRIOD_FILESRECYCLE_ORDERVIP = "Andriod.FilesRecycle.OrderVip";
        public static final String ANDRIOD_FREEFLOW_SEPARATEPOPUP_THINKTWICE = "Andriod.FreeFlow.SeparatePopup.ThinkTwice";
        public static final String ANDRIOD_HOMEPAGE_CLICK_SEARCHBTN = "Andriod.Homepage.Click.SearchBtn";
        /**
         * LackofSpacePopup has two order tails, OrderSpace and OrderVip, as separate keys. Unlike
         * the Android.*Popup groups below, it has no Close key here.
         */
        public static final String ANDRIOD_LACKOFSPACEPOPUP_ORDERSPACE = "Andriod.LackofSpacePopup.OrderSpace";
        public static final String ANDRIOD_LACKOFSPACEPOPUP_ORDERVIP = "Andriod.LackofSpacePopup.OrderVip";
        /**
         * Named ANDRIOD_LOCALPHOTOCARD_ but valued Android.LocalPhotosCard. That prefix is shared
         * with ANDROID_LOCALPHOTOSCARD_BACKUP, ANDROID_LOCALPHOTOSCARD_HIDEDISPLAY and the two
         * ANDROID_LOCAL_PHOTOS_CARD_* keys: six names in three spellings map to one value prefix.
         */
        public static final String ANDRIOD_LOCALPHOTOCARD_AUTOBACKUP = "Android.LocalPhotosCard.AutoBackup";
        public static final String ANDRIOD_LOCALPHOTOCARD_VIEWDETAILS = "Android.LocalPhotosCard.ViewDetails";
        public static final String ANDRIOD_MINE_NEWS_ACTIVITYVISIT = "Andriod.Mine.News.ActivityVisit";
        public static final String ANDRIOD_MINE_NEWS_ENTRANCE = "Andriod.Mine.News.Entrance";
        /**
         * Andriod.NewlyAdded has content types twice over: Click.<Type> for All, Audio, Other,
         * Photo, Text and Video, and <Type>HomepageView for the same types except All.
         * Click.ClassifyBtn adds one more. That makes thirteen keys under this prefix.
         */
        public static final String ANDRIOD_NEWLYADDED_AUDIOHOMEPAGEVIEW = "Andriod.NewlyAdded.AudioHomepageView";
        public static final String ANDRIOD_NEWLYADDED_CLICK_ALL = "Andriod.NewlyAdded.Click.All";
        public static final String ANDRIOD_NEWLYADDED_CLICK_AUDIO = "Andriod.NewlyAdded.Click.Audio";
        public static final String ANDRIOD_NEWLYADDED_CLICK_CLASSIFYBTN = "Andriod.NewlyAdded.Click.ClassifyBtn";
        public static final String ANDRIOD_NEWLYADDED_CLICK_OTHER = "Andriod.NewlyAdded.Click.Other";
        public static final String ANDRIOD_NEWLYADDED_CLICK_PHOTO = "Andriod.NewlyAdded.Click.Photo";
        public static final String ANDRIOD_NEWLYADDED_CLICK_TEXT = "Andriod.NewlyAdded.Click.Text";
        public static final String ANDRIOD_NEWLYADDED_CLICK_VIDEO = "Andriod.NewlyAdded.Click.Video";
        public static final String ANDRIOD_NEWLYADDED_OTHERHOMEPAGEVIEW = "Andriod.NewlyAdded.OtherHomepageView";
        public static final String ANDRIOD_NEWLYADDED_PHOTOHOMEPAGEVIEW = "Andriod.NewlyAdded.PhotoHomepageView";
        public static final String ANDRIOD_NEWLYADDED_TEXTHOMEPAGEVIEW = "Andriod.NewlyAdded.TextHomepageView";
        public static final String ANDRIOD_NEWLYADDED_VIDEOHOMEPAGEVIEW = "Andriod.NewlyAdded.VideoHomepageView";
        public static final String ANDRIOD_NEWUSERGIFT_POPUP_CLOSE = "Andriod.NewUserGift.Popup.Close";
        public static final String ANDRIOD_NEWUSERGIFT_POPUP_VIEWDETAILS = "Andriod.NewUserGift.Popup.ViewDetails";
        public static final String ANDRIOD_OTHERADD_CLICK = "Andriod.OtherAdd.Click";
        public static final String ANDRIOD_OTHER_CLICK_SEARCHBTN = "Andriod.Other.Click.SearchBtn";
        public static final String ANDRIOD_PHOTOADD_CLICK = "Andriod.PhotoAdd.Click";
        public static final String ANDRIOD_PHOTO_CLICK_SEARCHBTN = "Andriod.Photo.Click.SearchBtn";
        public static final String ANDRIOD_SAVETOOMUCHPOPUP_ORDERVIP = "Andriod.SaveTooMuchPopup.OrderVip";
        /**
         * The name ends in CANCELSHARE but the value ends in Click.BatchCancelShare. The record
         * carries the value text, so search for BatchCancelShare when tracing it.
         */
        public static final String ANDRIOD_SHARE_CLICK_CANCELSHARE = "Andriod.Share.Click.BatchCancelShare";
        public static final String ANDRIOD_SHARE_CLICK_COPY = "Andriod.Share.Click.Copy";
        public static final String ANDRIOD_SHARE_CLICK_DOWNLOAD = "Andriod.Share.Click.Download";
        public static final String ANDRIOD_SHARE_CLICK_LEAVESHARE = "Andriod.Share.Click.LeaveShare";
        /**
         * Twelve sort keys: a Name and a Time variant for each of All, Audio, Other, Photo, Text
         * and Video, shaped Andriod.Sort.<Category>.<Name|Time>. A new category needs both
         * variants to keep the grid complete.
         */
        public static final String ANDRIOD_SORT_ALL_NAME = "Andriod.Sort.All.Name";
        public static final String ANDRIOD_SORT_ALL_TIME = "Andriod.Sort.All.Time";
        public static final String ANDRIOD_SORT_AUDIO_NAME = "Andriod.Sort.Audio.Name";
        public static final String ANDRIOD_SORT_AUDIO_TIME = "Andriod.Sort.Audio.Time";
        public static final String ANDRIOD_SORT_OTHER_NAME = "Andriod.Sort.Other.Name";
        public static final String ANDRIOD_SORT_OTHER_TIME = "Andriod.Sort.Other.Time";
        public static final String ANDRIOD_SORT_PHOTO_NAME = "Andriod.Sort.Photo.Name";
        public static final String ANDRIOD_SORT_PHOTO_TIME = "Andriod.Sort.Photo.Time";
        public static final String ANDRIOD_SORT_TEXT_NAME = "Andriod.Sort.Text.Name";
        public static final String ANDRIOD_SORT_TEXT_TIME = "Andriod.Sort.Text.Time";
        public static final String ANDRIOD_SORT_VIDEO_NAME = "Andriod.Sort.Video.Name";
        public static final String ANDRIOD_SORT_VIDEO_TIME = "Andriod.Sort.Video.Time";
        /**
         * SpaceCenter writes its cancel tail as CancelPay (one segment), while VipCenter below
         * writes Pay.Cancel (two segments). A prefix test on the Pay segment catches VipCenter's
         * cancel but not SpaceCenter's.
         */
        public static final String ANDRIOD_SPACECENTER_CANCELPAY = "Andriod.SpaceCenter.CancelPay";
        public static final String ANDRIOD_SPACECENTER_ENTER = "Andriod.SpaceCenter.Enter";
        public static final String ANDRIOD_SPACECENTER_FRIM = "Andriod.SpaceCenter.Frim";
        public static final String ANDRIOD_SPACECENTER_PAY = "Andriod.SpaceCenter.Pay";
        /**
         * The SpaceCom and VipCom pairs each have ReturnHomePage plus a return to their own centre
         * (ReturnSpaceCenter, ReturnVipCenter), mirroring the two centre blocks.
         */
        public static final String ANDRIOD_SPACECOM_RETURNHOMEPAGE = "Andriod.SpaceCom.ReturnHomePage";
        public static final String ANDRIOD_SPACECOM_RETURNSPACECENTER = "Andriod.SpaceCom.ReturnSpaceCenter";
        public static final String ANDRIOD_TEXTADD_CLICK = "Andriod.TextAdd.Click";
        public static final String ANDRIOD_TEXT_CLICK_SEARCHBTN = "Andriod.Text.Click.SearchBtn";
        /**
         * Dl and Up each have AllStart, AllSuspend, Delete, Empty and an empty-record tail, and
         * Entrance stands alone between them. The BatchDelete variants for both directions use the
         * Android.Transfer prefix further down, not Andriod.Transfer.
         */
        public static final String ANDRIOD_TRANSFER_DL_ALLSTART = "Andriod.Transfer.Dl.AllStart";
        public static final String ANDRIOD_TRANSFER_DL_ALLSUSPEND = "Andriod.Transfer.Dl.AllSuspend";
        public static final String ANDRIOD_TRANSFER_DL_DELETE = "Andriod.Transfer.Dl.Delete";
        public static final String ANDRIOD_TRANSFER_DL_EMPTY = "Andriod.Transfer.Dl.Empty";
        public static final String ANDRIOD_TRANSFER_DL_EMPTYRECOED = "Andriod.Transfer.Dl.EmptyRecoed";
        public static final String ANDRIOD_TRANSFER_ENTRANCE = "Andriod.Transfer.Entrance";
        public static final String ANDRIOD_TRANSFER_UP_ALLSTART = "Andriod.Transfer.Up.AllStart";
        public static final String ANDRIOD_TRANSFER_UP_ALLSUSPEND = "Andriod.Transfer.Up.AllSuspend";
        public static final String ANDRIOD_TRANSFER_UP_DELETE = "Andriod.Transfer.Up.Delete";
        public static final String ANDRIOD_TRANSFER_UP_EMPTY = "Andriod.Transfer.Up.Empty";
        public static final String ANDRIOD_TRANSFER_UP_EMPTYRECORD = "Andriod.Transfer.Up.EmptyRecord";
        public static final String ANDRIOD_UPLOADFILES_ORDERVIP = "Andriod.UploadFiles.OrderVip";
        public static final String ANDRIOD_VIDEOADD_CLICK = "Andriod.VideoAdd.Click";
        public static final String ANDRIOD_VIDEO_CLICK_SEARCHBTN = "Andriod.Video.Click.SearchBtn";
        public static final String ANDRIOD_VIEW_HOMEPAGEADS = "Andriod.View.Homepageads";
        public static final String ANDRIOD_VIPCENTER_ENTER = "Andriod.VipCenter.Enter";
        public static final String ANDRIOD_VIPCENTER_FIRM = "Andriod.VipCenter.Firm";
        public static final String ANDRIOD_VIPCENTER_PAY = "Andriod.VipCenter.Pay";
        public static final String ANDRIOD_VIPCENTER_PAY_CANCEL = "Andriod.VipCenter.Pay.Cancel";
        public static final String ANDRIOD_VIPCENTER_RIGHTS = "Andriod.VipCenter.Rights";
        public static final String ANDRIOD_VIPCOM_RETURNHOMEPAGE = "Andriod.VipCom.ReturnHomePage";
        public static final String ANDRIOD_VIPCOM_RETURNVIPCENTER = "Andriod.VipCom.ReturnVipCenter";
        /**
         * Two name-related account-security buttons, Determine and Sure, sit alongside Freeze.
         * They are distinct values, so counting one kind of confirmation means choosing between
         * them explicitly.
         */
        public static final String ANDROID_ACCOUNTSECURITY_FREEZE_BTN = "Android.AccountSecurity.Freeze.Btn";
        public static final String ANDROID_ACCOUNTSECURITY_NAME_DETERMINE_BTN = "Android.AccountSecurity.Name.Determine.Btn";
        public static final String ANDROID_ACCOUNTSECURITY_NAME_SURE_BTN = "Android.AccountSecurity.Name.Sure.Btn";
        public static final String ANDROID_ACCOUNT_CANCELLATION = "Android.Account.Cancellation";
        /**
         * These three join the Android.ActivityShare keys declared earlier (six share targets).
         * Together they make nine values under that prefix.
         */
        public static final String ANDROID_ACTIVITYSHARE_BTNCLICK = "Android.ActivityShare.BtnClick";
        public static final String ANDROID_ACTIVITYSHARE_FRIEND = "Android.ActivityShare.Friend";
        public static final String ANDROID_ACTIVITYSHARE_OUTLINK = "Android.ActivityShare.OutLink";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_DELETE = "Android.Album.Click.MyAlbum.Delete";
        public static final String ANDROID_ALBUM_CLICK_MYALBUM_MODIFYNAME = "Android.Album.Click.MyAlbum.ModifyName";
        /**
         * Eight Android.Album.Click.VideoAlbums tails. The loading-popup cancel key,
         * ANDROID_VIDEOALBUMS_LOADINGPOPUP_CANCEL, drops the Album.Click segments
         * (Android.VideoAlbums.LoadingPopup.Cancel), so it is not found by this group's prefix.
         */
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_CANCEL = "Android.Album.Click.VideoAlbums.Cancel";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_CANCELPRODUCTION = "Android.Album.Click.VideoAlbums.CancelProduction";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_MORE = "Android.Album.Click.VideoAlbums.More";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_PLAY = "Android.Album.Click.VideoAlbums.Play";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_REMAKE = "Android.Album.Click.VideoAlbums.Remake";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_SELECTTEMPLATE = "Android.Album.Click.VideoAlbums.SelectTemplate";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_SHARE = "Android.Album.Click.VideoAlbums.Share";
        public static final String ANDROID_ALBUM_CLICK_VIDEOALBUMS_UPLOADMCLOUD = "Android.Album.Click.VideoAlbums.UploadmCloud";
        /**
         * Android.AlbumBtn.Click here and Android.Click.AlbumBtn under ANDROID_CLICK_ALBUMBTN
         * contain the same words in a different order and are distinct strings.
         */
        public static final String ANDROID_ALBUM_PAGE_CLICK = "Android.AlbumBtn.Click";
        /**
         * Two parallel result sets, Android.AllSearch.SeaResult and
         * Android.AllSearchtType.SeaResult, each with CancelBtn, FamilyTba, PersonalTba and
         * ShareGroupTba. Only the second segment separates them. AllSearch also has per-type Click
         * keys (Document, Music, Picture, Video) and Model CancelBtn/Chose.
         */
        public static final String ANDROID_ALLSEARCHBTN_CLICK = "Android.AllSearchBtn.Click";
        public static final String ANDROID_ALLSEARCHTTYPE_SEARESULT_CANCELBTN = "Android.AllSearchtType.SeaResult.CancelBtn";
        public static final String ANDROID_ALLSEARCHTTYPE_SEARESULT_FAMILYTBA = "Android.AllSearchtType.SeaResult.FamilyTba";
        public static final String ANDROID_ALLSEARCHTTYPE_SEARESULT_PERSONALTBA = "Android.AllSearchtType.SeaResult.PersonalTba";
        public static final String ANDROID_ALLSEARCHTTYPE_SEARESULT_SHAREGROUPTBA = "Android.AllSearchtType.SeaResult.ShareGroupTba";
        public static final String ANDROID_ALLSEARCH_DOCUMENT_CLICK = "Android.AllSearch.Document.Click";
        public static final String ANDROID_ALLSEARCH_MODEL_CANCELBTN = "Android.AllSearch.Model.CancelBtn";
        public static final String ANDROID_ALLSEARCH_MODEL_CHOSE = "Android.AllSearch.Model.Chose";
        public static final String ANDROID_ALLSEARCH_MUSIC_CLICK = "Android.AllSearch.Music.Click";
        public static final String ANDROID_ALLSEARCH_PICTURE_CLICK = "Android.AllSearch.Picture.Click";
        public static final String ANDROID_ALLSEARCH_SEARESULT_CANCELBTN = "Android.AllSearch.SeaResult.CancelBtn";
        public static final String ANDROID_ALLSEARCH_SEARESULT_FAMILYTBA = "Android.AllSearch.SeaResult.FamilyTba";
        public static final String ANDROID_ALLSEARCH_SEARESULT_PERSONALTBA = "Android.AllSearch.SeaResult.PersonalTba";
        public static final String ANDROID_ALLSEARCH_SEARESULT_SHAREGROUPTBA = "Android.AllSearch.SeaResult.ShareGroupTba";
        public static final String ANDROID_ALLSEARCH_VIDEO_CLICK = "Android.AllSearch.Video.Click";
        /**
         * Declared without final, so it is not a constant variable. Readers fetch the field at run
         * time instead of inlining it, any code may reassign it, and it cannot be used as a switch
         * case label.
         */
        public static String ANDROID_ANDROID_ALL_SERVICES_DYNAMIC_PDFTOOL = "Android.Android.Allservices.dynamic.PdfTool";
        /**
         * Album backup keys. The two CleanUpBackedUpPhotosPopup keys and
         * CLEANUPBACKEDUPPHOTOS_CLEANUP leave the Album segment out of their values
         * (Android.Backup.CleanUpBackedUpPhotos...), while CLEANUPBACKEDUPPHOTOS itself and the
         * rest keep Android.Backup.Album.
         */
        public static final String ANDROID_BACKUP_ALBUM_ALLOW_BACKGROUND_BACKUP = "Android.Backup.Album.AllowBackgroundBackup";
        public static final String ANDROID_BACKUP_ALBUM_ALLOW_MOBILE_TRAFFIC = "Android.Backup.Album.AllowMobileTraffic";
        public static final String ANDROID_BACKUP_ALBUM_CLEANUPBACKEDUPPHOTOS = "Android.Backup.Album.CleanUpBackedUpPhotos";
        public static final String ANDROID_BACKUP_ALBUM_CLEANUPBACKEDUPPHOTOSPOPUP_CLEANUP = "Android.Backup.CleanUpBackedUpPhotosPopup.CleanUp";
        public static final String ANDROID_BACKUP_ALBUM_CLEANUPBACKEDUPPHOTOSPOPUP_CLOSE = "Android.Backup.CleanUpBackedUpPhotosPopup.Close";
        public static final String ANDROID_BACKUP_ALBUM_CLEANUPBACKEDUPPHOTOS_CLEANUP = "Android.Backup.CleanUpBackedUpPhotos.CleanUp";
        public static final String ANDROID_BACKUP_ALBUM_NETWORKSETTING = "Android.Backup.Album.NetworkSetting";
        public static final String ANDROID_BACKUP_ALBUM_VIDEO_BACKUP_PATH = "Android.Backup.Album.VideoBackupPath";
        /**
         * Music backup has AllowMobileTraffic, FlowAlertPopup.Allow/NotAllow, NetworkSetting and
         * FileBackupPath. The block after the PhoneBook keys repeats those tails under its own
         * second segment, so the tails alone do not tell the two backup kinds apart.
         */
        public static final String ANDROID_BACKUP_MUSIC_ALLOW_MOBILE_TRAFFIC = "Android.Backup.Music.AllowMobileTraffic";
        public static final String ANDROID_BACKUP_MUSIC_AUTOBACKUP = "Android.Backup.Music.AutoBackup";
        public static final String ANDROID_BACKUP_MUSIC_FILEBACKUPPATH = "Android.Backup.Music.FileBackupPath";
        public static final String ANDROID_BACKUP_MUSIC_FLOWALERTPOPUP_ALLOW = "Android.Backup.Music.FlowAlertPopup.Allow";
        public static final String ANDROID_BACKUP_MUSIC_FLOWALERTPOPUP_NOTALLOW = "Android.Backup.Music.FlowAlertPopup.NotAllow";
        public static final String ANDROID_BACKUP_MUSIC_NETWORKSETTING = "Android.Backup.Music.NetworkSetting";
        public static final String ANDROID_BACKUP_MUSIC_SELECTBACKUPFOLDER = "Android.Backup.Music.SelectBackupFolder";
        /**
         * The PhoneBook Backup and Download popups each have a Cancel/Start pair; TimingBackup
         * stands apart under Android.Backup.PhoneBook.
         */
        public static final String ANDROID_BACKUP_PHONEBOOKBACKUPPOPUP_CANCEL = "Android.Backup.PhoneBookBackupPopup.Cancel";
        public static final String ANDROID_BACKUP_PHONEBOOKBACKUPPOPUP_START = "Android.Backup.PhoneBookBackupPopup.Start";
        public static final String ANDROID_BACKUP_PHONEBOOKDOWNLOADPOPUP_CANCEL = "Android.Backup.PhoneBookDownloadPopup.Cancel";
        public static final String ANDROID_BACKUP_PHONEBOOKDOWNLOADPOPUP_START = "Android.Backup.PhoneBookDownloadPopup.Start";
        public static final String ANDROID_BACKUP_PHONEBOOK_TIMINGBACKUP = "Android.Backup.PhoneBook.TimingBackup";
        /**
         * AutoBackup here has four typed children (File, Other, Picture, Video) as well as the
         * bare AutoBackup key, and ManualBackup has a Help child. A prefix test on ...AutoBackup
         * therefore matches five keys.
         */
        public static final String ANDROID_BACKUP_WECHAT_ALLOW_MOBILE_TRAFFIC = "Android.Backup.WeChat.AllowMobileTraffic";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP = "Android.Backup.WeChat.AutoBackup";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_FILE = "Android.Backup.WeChat.AutoBackup.File";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_OTHER = "Android.Backup.WeChat.AutoBackup.Other";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_PICTURE = "Android.Backup.WeChat.AutoBackup.Picture";
        public static final String ANDROID_BACKUP_WECHAT_AUTOBACKUP_VIDEO = "Android.Backup.WeChat.AutoBackup.Video";
        public static final String ANDROID_BACKUP_WECHAT_FILE_BACKUP_PATH = "Android.Backup.WeChat.FileBackupPath";
        public static final String ANDROID_BACKUP_WECHAT_FLOWALERTPOPUP_ALLOW = "Android.Backup.WeChat.FlowAlertPopup.Allow";
        public static final String ANDROID_BACKUP_WECHAT_FLOWALERTPOPUP_NOTALLOW = "Android.Backup.WeChat.FlowAlertPopup.NotAllow";
        public static final String ANDROID_BACKUP_WECHAT_MANUALBACKUP = "Android.Backup.WeChat.ManualBackup";
        public static final String ANDROID_BACKUP_WECHAT_MANUALBACKUP_HELP = "Android.Backup.WeChat.ManualBackup.Help";
        public static final String ANDROID_BACKUP_WECHAT_NETWORKSETTING = "Android.Backup.WeChat.NetworkSetting";
        /**
         * Each plain popup pairs Close with OrderVip. The ANDROID_VIP_* keys at the end of the
         * list pair Close with MoreVip for the same seven popups: BatchUpload, BigSizeFile,
         * DeleteFile, FamilySpace, McloudSpace, SaveTo and UnzipFiles.
         */
        public static final String ANDROID_BATCHUPLOADPOPUP_CLOSE = "Android.BatchUploadPopup.Close";
        public static final String ANDROID_BATCHUPLOADPOPUP_ORDERVIP = "Android.BatchUploadPopup.OrderVip";
        public static final String ANDROID_BEGINNERGUIDE_STARTUP_SKIP = "Android.BeginnerGuide.StartUp.Skip";
        public static final String ANDROID_BEGINNERGUIDE_STARTUP_START = "Android.BeginnerGuide.StartUp.Start";
        public static final String ANDROID_BIGSIZEFILEPOPUP_CLOSE = "Android.BigSizeFilePopup.Close";
        public static final String ANDROID_BIGSIZEFILEPOPUP_ORDERVIP = "Android.BigSizeFilePopup.OrderVip";
        /**
         * The plain Android.BottomAdd group (PhotographUpload, Ads.Click, Ads.View and one more
         * upload source). Note that this identifier is declared as BOTOMADD, while the value
         * spells BottomAdd.
         */
        public static final String ANDROID_BOTOMADD_PHOTOGRAPHUPLOAD = "Android.BottomAdd.PhotographUpload";
        public static final String ANDROID_BOTTOMADD_ADS_CLICK = "Android.BottomAdd.Ads.Click";
        public static final String ANDROID_BOTTOMADD_ADS_VIEW = "Android.BottomAdd.Ads.View";
        public static final String ANDROID_BOTTOMADD_WECHAT = "Android.BottomAdd.WeChat";
        /**
         * Four browser keys declared without final. They are read as mutable static fields at run
         * time rather than inlined, and their values use the lower-case browser segment.
         */
        public static String ANDROID_BROWSER_DOWN = "Android.browser.down";
        public static String ANDROID_BROWSER_MORE = "Android.browser.More";
        public static String ANDROID_BROWSER_MORE_REFRESH = "Android.browser.More.refresh";
        public static String ANDROID_BROWSER_MORE_SHARE = "Android.browser.More.share";
        /**
         * Safe and SharedGroup complete the category-click set, under Android.Category.Click
         * rather than the Andriod.Category.Click prefix used by the nine content categories above.
         */
        public static final String ANDROID_CATEGORY_CLICK_SAFE = "Android.Category.Click.Safe";
        public static final String ANDROID_CATEGORY_CLICK_SHAREDGROUP = "Android.Category.Click.SharedGroup";
        /**
         * The similar-photo clean-up keys use CleanUpSimilarPhotos here, but
         * ANDROID_SIMILAR_PHONTOS_CLICK, ANDROID_SIMILAR_PHOTO_CLEAN_CLICK and
         * ANDROID_SIMILAR_PHOTOS_QUICK_CLICK further down use Personal.Similarity.Picture and
         * another prefix, so one feature is spread over three value shapes.
         */
        public static final String ANDROID_CLEANUPSIMILARPHOTOS_CLEANUP = "Android.CleanUpSimilarPhotos.CleanUp";
        public static final String ANDROID_CLEANUPSIMILARPHOTOS_INTELLIGENTSELECT = "Android.CleanUpSimilarPhotos.IntelligentSelect";
        /**
         * Android.Click entry-point keys, one per tab or service tile. ANDROID_CLICK_DISCOVERY's
         * value ends in DiscoveryTab, so the name omits a segment that the value carries.
         */
        public static final String ANDROID_CLICK_ALBUMBTN = "Android.Click.AlbumBtn";
        public static final String ANDROID_CLICK_CHECK_IN_BTN = "Android.Click.CheckInBtn";
        public static final String ANDROID_CLICK_CLEANUPSIMILARPHOTOS = "Android.Click.CleanUpSimilarPhotos";
        public static final String ANDROID_CLICK_DISCOVERY = "Android.Click.DiscoveryTab";
        public static final String ANDROID_CLICK_FAMILYTAB = "Android.Click.FamilyTab";
        public static final String ANDROID_CLICK_FILETAB = "Android.Click.FileTab";
        public static final String ANDROID_CLICK_FRIENDSHARING = "Android.Click.FriendSharing";
        public static final String ANDROID_CLICK_GO_TONE_RIGHTS = "Android.Click.GoToneRights";
        public static final String ANDROID_CLICK_HOMEPAGETAB = "Android.Click.HomePageTab";
        public static final String ANDROID_CLICK_LOOK = "Android.Click.look";
        public static final String ANDROID_CLICK_MCLOUDPRINT = "Android.Click.McloudPrint";
        public static final String ANDROID_CLICK_MCLOUDSCREEN = "Android.Click.McloudScreen";
        public static final String ANDROID_CLICK_MIGRATION = "Android.Click.Migration";
        public static final String ANDROID_CLICK_MOBILEBACKUP = "Android.Click.MobileBackup";
        public static final String ANDROID_CLICK_MORESERVICES = "Android.Click.MoreServices";
        public static final String ANDROID_CLICK_MYTAB = "Android.Click.MyTab";
        public static final String ANDROID_CLICK_NOTES = "Android.Click.Notes";
        public static final String ANDROID_CLICK_SERVICEGRID = "Android.Click.ServiceGrid";
        public static final String ANDROID_CLICK_WECHATBACKUP = "Android.Click.WeChatBackup";
        /**
         * Ten Android.CloudDiskShare share-target keys. CHOICE_CLOUD_USER, INPUT_NUMBER and
         * OTHER_APPCLICTION further down also hold CloudDiskShare values (ContactsFriend,
         * ManualEnterPhone, OtherAPP) under names that do not mention it.
         */
        public static final String ANDROID_CLOUDDISKSHARE_BTNCLICK = "Android.CloudDiskShare.BtnClick";
        public static final String ANDROID_CLOUDDISKSHARE_FRIEND = "Android.CloudDiskShare.Friend";
        public static final String ANDROID_CLOUDDISKSHARE_MOMENTS = "Android.CloudDiskShare.Moments";
        public static final String ANDROID_CLOUDDISKSHARE_OUTLINK = "Android.CloudDiskShare.OutLink";
        public static final String ANDROID_CLOUDDISKSHARE_QQFRIEND = "Android.CloudDiskShare.QQFriend";
        public static final String ANDROID_CLOUDDISKSHARE_SHAREMENU_MORE = "Android.CloudDiskShare.ShareMenu.More";
        public static final String ANDROID_CLOUDDISKSHARE_SINAWEIBO = "Android.CloudDiskShare.SinaWeibo";
        public static final String ANDROID_CLOUDDISKSHARE_SMSNOTIFY = "Android.CloudDiskShare.SMSNotify";
        public static final String ANDROID_CLOUDDISKSHARE_TECENTWEIBO = "Android.CloudDiskShare.TecentWeibo";
        public static final String ANDROID_CLOUDDISKSHARE_WECHAT = "Android.CloudDiskShare.WeChat";
        /**
         * These three identifiers mix cases (ANDROID_Click_...). Because names are case-sensitive,
         * they sort after ANDROID_CLOUDDISKSHARE_* in character order, and references must copy
         * the casing exactly.
         */
        public static final String ANDROID_Click_FlyingHall = "Android.Click.FlyingHall";
        public static final String ANDROID_Click_Message = "Android.Click.Message";
        public static final String ANDROID_Click_Number = "Android.Click.Number";
        /**
         * DeleteFilePopup has Close, Delete and OrderVip. The VIP variant below has Close, Delete
         * and MoreVip, so the Delete tail appears under both.
         */
        public static final String ANDROID_DELETEFILEPOPUP_CLOSE = "Android.DeleteFilePopup.Close";
        public static final String ANDROID_DELETEFILEPOPUP_DELETE = "Android.DeleteFilePopup.Delete";
        public static final String ANDROID_DELETEFILEPOPUP_ORDERVIP = "Android.DeleteFilePopup.OrderVip";
        /**
         * DiscoveryShare has six tails. SMSMiniProgram also appears as
         * Android.Share.SMSMiniProgram further down, a different first segment and therefore a
         * different record.
         */
        public static final String ANDROID_DISCOVERYSHARE_BTNCLICK = "Android.DiscoveryShare.BtnClick";
        public static final String ANDROID_DISCOVERYSHARE_MOMENTS = "Android.DiscoveryShare.Moments";
        public static final String ANDROID_DISCOVERYSHARE_QQFRIEND = "Android.DiscoveryShare.QQFriend";
        public static final String ANDROID_DISCOVERYSHARE_SINAWEIBO = "Android.DiscoveryShare.SinaWeibo";
        public static final String ANDROID_DISCOVERYSHARE_SMSMINIPROGRAM = "Android.DiscoveryShare.SMSMiniProgram";
        public static final String ANDROID_DISCOVERYSHARE_WECHAT = "Android.DiscoveryShare.WeChat";
        public static final String ANDROID_DISCOVERYTAB_CLICK_CUSTOMTAB = "Android.DiscoveryTab.Click.CustomTab";
        public static final String ANDROID_DISCOVERYTAB_CLICK_PURCHASE = "Android.DiscoveryTab.Click.Purchase";
        public static final String ANDROID_DISCOVERYTAB_CLICK_RECOMMEND = "Android.DiscoveryTab.Click.Recommend";
        public static final String ANDROID_DISCOVERYTAB_CLICK_SEARCH = "Android.DiscoveryTab.Click.Search";
        /**
         * Declared without final, like the other PdfTool entry keys scattered through the list, so
         * these values are read at run time and cannot serve as switch case labels.
         */
        public static String ANDROID_DYNAMIC_INTOPDFTOOL = "Android.dynamic.intoPdfTool";
        public static String ANDROID_DYNAMIC_PDFTOOL = "Android.dynamic.PdfTool";
        /**
         * Top/Untop, EditName and ChooseBtn appear both directly under Android.FaceAlbums and
         * under Android.FaceAlbums.PersonDetails. SetNewCover has three variants: PersonDetails,
         * SelectCover, and none at the top level. The second segment decides which screen a record
         * belongs to.
         */
        public static final String ANDROID_FACEALBUMS_CHOOSEBTN = "Android.FaceAlbums.ChooseBtn";
        public static final String ANDROID_FACEALBUMS_COMBINEPERSON = "Android.FaceAlbums.CombinePerson";
        public static final String ANDROID_FACEALBUMS_EDITNAME = "Android.FaceAlbums.EditName";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_CHOOSEBTN = "Android.FaceAlbums.PersonDetails.ChooseBtn";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_EDITNAME = "Android.FaceAlbums.PersonDetails.EditName";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_MOREBTN = "Android.FaceAlbums.PersonDetails.MoreBtn";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_SETNEWCOVER = "Android.FaceAlbums.PersonDetails.SetNewCover";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_TOPPERSON = "Android.FaceAlbums.PersonDetails.TopPerson";
        public static final String ANDROID_FACEALBUMS_PERSONDETAILS_UNTOPPERSON = "Android.FaceAlbums.PersonDetails.UntopPerson";
        public static final String ANDROID_FACEALBUMS_SELECTCOVER_SETNEWCOVER = "Android.FaceAlbums.SelectCover.SetNewCover";
        public static final String ANDROID_FACEALBUMS_TOPPERSON = "Android.FaceAlbums.TopPerson";
        public static final String ANDROID_FACEALBUMS_UNTOPPERSON = "Android.FaceAlbums.UntopPerson";
        /**
         * Four SecondMenu actions for the family smart album. The plain SmartAlbum.SecondMenu keys
         * near the end use mixed-case names and a different value prefix.
         */
        public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_COPYTOFAMILY = "Android.FamilySmartAlbum.SecondMenu.CopyToFamily";
        public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_DELETE = "Android.FamilySmartAlbum.SecondMenu.Delete";
        public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_PARTICULARS = "Android.FamilySmartAlbum.SecondMenu.Particulars";
        public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_UNLOADPERSON = "Android.FamilySmartAlbum.SecondMenu.UnloadPerson";
        public static final String ANDROID_FAMILYSPACEPOPUP_CLOSE = "Android.FamilySpacePopup.Close";
        public static final String ANDROID_FAMILY_VIDEO_PLAYER_DELETE = "Android.Family.VideoPlayer.Delete";
        public static final String ANDROID_FAMILY_VIDEO_PLAYER_DOWNLOAD = "Android.Family.VideoPlayer.Download";
        public static final String ANDROID_FAMILY_VIDEO_PLAYER_MCLOUD_TRANSFER = "Android.Family.VideoPlayer.mCloudTransfer";
        public static final String ANDROID_FILETAB_CLICK_TRANSFERLIST = "Android.FileTab.Click.TransferList";
        /**
         * FreeFlow popups: AlbumBackupsPopup has Close, NoRemind and OpenBackup, and
         * FlowAlertPopup offers two choices as separate tails.
         */
        public static final String ANDROID_FREEFLOW_ALBUMBACKUPSPOPUP_CLOSE = "Android.FreeFlow.AlbumBackupsPopup.Close";
        public static final String ANDROID_FREEFLOW_ALBUMBACKUPSPOPUP_NOREMIND = "Android.FreeFlow.AlbumBackupsPopup.NoRemind";
        public static final String ANDROID_FREEFLOW_ALBUMBACKUPSPOPUP_OPENBACKUP = "Android.FreeFlow.AlbumBackupsPopup.OpenBackup";
        public static final String ANDROID_FREEFLOW_FLOWALERTPOPUP_FREEFLOW = "Android.FreeFlow.FlowAlertPopup.FreeFlow";
        public static final String ANDROID_FREEFLOW_FLOWALERTPOPUP_WIFI = "Android.FreeFlow.FlowAlertPopup.Wifi";
        /**
         * Seven Android.FriendSharing action keys. ANDROID_FRIENDSHARING_COPYTOMCLOUD and
         * ANDROID_FRIENDSHARING_DETAIL, declared earlier, share this prefix.
         */
        public static final String ANDROID_FRIENDSHARING_CANCELSHARE = "Android.FriendSharing.CancelShare";
        public static final String ANDROID_FRIENDSHARING_DOWNLOAD = "Android.FriendSharing.Download";
        public static final String ANDROID_FRIENDSHARING_ISSUEDTAB = "Android.FriendSharing.IssuedTab";
        public static final String ANDROID_FRIENDSHARING_LEAVESHARE = "Android.FriendSharing.LeaveShare";
        public static final String ANDROID_FRIENDSHARING_RECEIVEDTAB = "Android.FriendSharing.ReceivedTab";
        public static final String ANDROID_FRIENDSHARING_RENAME = "Android.FriendSharing.Rename";
        public static final String ANDROID_FRIENDSHARING_REPORT = "Android.FriendSharing.Report";
        public static final String ANDROID_FROMMINIPROGRAM_CLICK_CHANGEACCOUT = "Android.FromMiniProgram.Click.ChangeAccout";
        public static final String ANDROID_FROMMINIPROGRAM_CLICK_CHECKFILE = "Android.FromMiniProgram.Click.CheckFile";
        /**
         * Eighteen keys share this popup prefix. The first has no tail at all, and FreeFlow has
         * Fail, Success and Waiting outcomes, each with a .More child. The 30_DAYSNEVERREMIND name
         * carries an underscore that its value (30DaysNeverRemind) does not, and it is a separate
         * record from the plain NeverRemind key.
         */
        public static final String ANDROID_GOTONERIGHTSPOPUP = "Android.GoToneRightsPopup";
        public static final String ANDROID_GOTONERIGHTSPOPUP_30_DAYSNEVERREMIND = "Android.GoToneRightsPopup.30DaysNeverRemind";
        public static final String ANDROID_GOTONERIGHTSPOPUP_ACTIVATE = "Android.GoToneRightsPopup.Activate";
        public static final String ANDROID_GOTONERIGHTSPOPUP_AGREEMENT = "Android.GoToneRightsPopup.Agreement";
        public static final String ANDROID_GOTONERIGHTSPOPUP_ALBUMBACKUPS = "Android.GoToneRightsPopup.AlbumBackups";
        public static final String ANDROID_GOTONERIGHTSPOPUP_CANCELACTIVATION = "Android.GoToneRightsPopup.CancelActivation";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FAIL = "Android.GoToneRightsPopup.Fail";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_FAIL = "Android.GoToneRightsPopup.FreeFlow.Fail";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_FAIL_MORE = "Android.GoToneRightsPopup.FreeFlow.Fail.More";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_SUCCESS = "Android.GoToneRightsPopup.FreeFlow.Success";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_SUCCESS_MORE = "Android.GoToneRightsPopup.FreeFlow.Success.More";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_WAITING = "Android.GoToneRightsPopup.FreeFlow.Waiting";
        public static final String ANDROID_GOTONERIGHTSPOPUP_FREEFLOW_WAITING_MORE = "Android.GoToneRightsPopup.FreeFlow.Waiting.More";
        public static final String ANDROID_GOTONERIGHTSPOPUP_MORERIGHTS = "Android.GoToneRightsPopup.MoreRights";
        public static final String ANDROID_GOTONERIGHTSPOPUP_NEVERREMIND = "Android.GoToneRightsPopup.NeverRemind";
        public static final String ANDROID_GOTONERIGHTSPOPUP_RETRY = "Android.GoToneRightsPopup.Retry";
        public static final String ANDROID_GOTONERIGHTSPOPUP_SUCCESS = "Android.GoToneRightsPopup.Success";
        public static final String ANDROID_GOTONERIGHTSPOPUP_TOKNOWMORERIGHTS = "Android.GoToneRightsPopup.ToKnowMoreRights";
        public static final String ANDROID_HEADIMAGE_CHANGE = "Android.Headimage.Change";
        public static final String ANDROID_HEADIMAGE_FROMALBUM = "Android.Headimage.FromAlbum";
        public static final String ANDROID_HEADIMAGE_VIEWBIGPHOTO = "Android.Headimage.ViewBigPhoto";
        /**
         * The value casing varies. FamilyDynamics, Headimage, HideDisplayDynamics,
         * OnlineService.*, View and VipIcon use Android.HomePage, while BottomAdd, TextBanner.*
         * and Service.MoveNet.Btn use Android.Homepage. String.equals and startsWith are
         * case-sensitive, so these behave as two different prefixes.
         */
        public static final String ANDROID_HOMEPAGE_BOTTOMADD = "Android.Homepage.BottomAdd";
        public static final String ANDROID_HOMEPAGE_FAMILYDYNAMICS = "Android.HomePage.FamilyDynamics";
        public static final String ANDROID_HOMEPAGE_HEADIMAGE = "Android.HomePage.Headimage";
        public static final String ANDROID_HOMEPAGE_HIDEDISPLAYDYNAMICS = "Android.HomePage.HideDisplayDynamics";
        public static final String ANDROID_HOMEPAGE_ONLINESERVICE_FOLD = "Android.HomePage.OnlineService.Fold";
        public static final String ANDROID_HOMEPAGE_ONLINESERVICE_SHOW = "Android.HomePage.OnlineService.Show";
        public static final String ANDROID_HOMEPAGE_ONLINESERVICE_SHOW_CLOSE = "Android.HomePage.OnlineService.Show.Close";
        /**
         * The only home-page key here declared without final, so it is read at run time rather
         * than inlined into callers.
         */
        public static String ANDROID_HOMEPAGE_SERVICE_MOVENET_BTN = "Android.Homepage.Service.MoveNet.Btn";
        public static final String ANDROID_HOMEPAGE_TEXTBANNER_CLICK = "Android.Homepage.TextBanner.Click";
        public static final String ANDROID_HOMEPAGE_TEXTBANNER_VIEW = "Android.Homepage.TextBanner.View";
        public static final String ANDROID_HOMEPAGE_VIEW = "Android.HomePage.View";
        public static final String ANDROID_HOMEPAGE_VIPICON = "Android.HomePage.VipIcon";
        /**
         * A two-by-two grid: the Close and Open setting popups, each with Yes and No.
         */
        public static final String ANDROID_IMAGECATEGORY_CLOSESETTINGPOPUP_NO = "Android.ImageCategory.CloseSettingPopup.No";
        public static final String ANDROID_IMAGECATEGORY_CLOSESETTINGPOPUP_YES = "Android.ImageCategory.CloseSettingPopup.Yes";
        public static final String ANDROID_IMAGECATEGORY_OPENSETTINGPOPUP_NO = "Android.ImageCategory.OpenSettingPopup.No";
        public static final String ANDROID_IMAGECATEGORY_OPENSETTINGPOPUP_YES = "Android.ImageCategory.OpenSettingPopup.Yes";
        /**
         * The lower-case intoPdfTool values parallel the PdfTool values below.
         * intoPdfToolPermitPopup and PdfToolPermitPopup each have Yes and No, and
         * ContinueBackstage and Retry appear under both, so the first letter's case is what
         * separates the two flows.
         */
        public static final String ANDROID_INTOPDFTOOLPERMITPOPUP_NO = "Android.intoPdfToolPermitPopup.No";
        public static final String ANDROID_INTOPDFTOOLPERMITPOPUP_YES = "Android.intoPdfToolPermitPopup.Yes";
        public static final String ANDROID_INTOPDFTOOL_CONTINUEBACKSTAGE = "Android.intoPdfTool.ContinueBackstage";
        public static final String ANDROID_INTOPDFTOOL_RETRY = "Android.intoPdfTool.Retry";
        /**
         * The local-photo keys use several value prefixes (LocalPhotosCard, LocalNoticeBar,
         * LocalPhotosList, Local.Picture.DetailPage), and the identifier spellings vary too, so
         * listing this feature's records means scanning by value text.
         */
        public static final String ANDROID_LOCALPHOTOSCARD_BACKUP = "Android.LocalPhotosCard.Backup";
        public static final String ANDROID_LOCALPHOTOSCARD_HIDEDISPLAY = "Android.LocalPhotosCard.HideDisplay";
        public static final String ANDROID_LOCAL_NOTICE_BAR_BACKUP = "Android.LocalNoticeBar.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_CARD_CLICK = "Android.LocalPhotosCard.Click";
        public static final String ANDROID_LOCAL_PHOTOS_CARD_CLICK_BACKUP = "Android.LocalPhotosCard.Click.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP = "Android.LocalPhotosList.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP_TIPS_BACKUP = "Android.LocalPhotosList.BackupTips.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_BACKUP_TIPS_CLOSE = "Android.LocalPhotosList.BackupTips.Close";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_ONLINE_PREVIEW_BACKUP = "Android.LocalPhotosList.OnlinePreview.Backup";
        public static final String ANDROID_LOCAL_PHOTOS_LIST_SELECT_ALBUMS = "Android.LocalPhotosList.SelectAlbums";
        public static final String ANDROID_LOCAL_PICTURE_DETAILPAGE_BACKUPSBTN_CLICK = "Android.Local.Picture.DetailPage.BackupsBtn.Click";
        public static final String ANDROID_LOGINPAGE_APPEAL_BTN = "Android.LoginPage.Appeal.Btn";
        public static final String ANDROID_LOGINPAGE_FREEZE_BTN = "Android.LoginPage.Freeze.Btn";
        /**
         * The value's second segment differs from the Android.LoginFailureHelp.Popup prefix that
         * its two popup children use, so the parent and its children are not matched by one prefix
         * test.
         */
        public static final String ANDROID_LOGIN_FAILUREHELP = "Android.mCloudLogin.LoginFailureHelp";
        public static final String ANDROID_LOGIN_FAILUREHELP_POPUP_CANCEL = "Android.LoginFailureHelp.Popup.Cancel";
        public static final String ANDROID_LOGIN_FAILUREHELP_POPUP_UPLOADLOG = "Android.LoginFailureHelp.Popup.UploadLog";
        public static final String ANDROID_MCLOUDLOGIN_CLICK_GRAPH = "Android.mCloudLogin.Click.Graph";
        public static final String ANDROID_MCLOUDLOGIN_CLICK_MIGRATION = "Android.mCloudLogin.Click.Migration";
        public static final String ANDROID_MCLOUDSPACEPOPUP_CLOSE = "Android.McloudSpacePopup.Close";
        public static final String ANDROID_MCLOUDSPACEPOPUP_ORDERVIP = "Android.McloudSpacePopup.OrderVip";
        /**
         * Three AgreeProtocol keys, one each for the login, message-login and sign-up pages. Each
         * ends in Click.AgreeProtocol, and only the second segment differs.
         */
        public static final String ANDROID_MCLOUD_LOGIN_CLICK_AGREE_PROTOCOL = "Android.mCloudLogin.Click.AgreeProtocol";
        public static final String ANDROID_MCLOUD_MESSAGE_LOGIN_CLICK_AGREE_PROTOCOL = "Android.mCloudMessageLogin.Click.AgreeProtocol";
        public static final String ANDROID_MCLOUD_MODIFYNICKNAME = "Android.Mcloud.ModifyNickName";
        public static final String ANDROID_MCLOUD_SINGUP_CLICK_AGREE_PROTOCOL = "Android.mCloudSignUp.Click.AgreeProtocol";
        /**
         * The Backup and Recover sides mirror each other: AllowMobileTraffic, Cancel,
         * FlowAlertPopup.Allow/NotAllow, Help, MessageRemind, Result, Retry and Start appear under
         * both. Only Backup has FileBackupPath. Each side also has a bare key of its own.
         */
        public static final String ANDROID_MIGRATION_BACKUP = "Android.Migration.Backup";
        public static final String ANDROID_MIGRATION_BACKUP_ALLOWMOBILETRAFFIC = "Android.Migration.Backup.AllowMobileTraffic";
        public static final String ANDROID_MIGRATION_BACKUP_CANCEL = "Android.Migration.Backup.Cancel";
        public static final String ANDROID_MIGRATION_BACKUP_FILEBACKUPPATH = "Android.Migration.Backup.FileBackupPath";
        public static final String ANDROID_MIGRATION_BACKUP_FLOWALERTPOPUP_ALLOW = "Android.Migration.Backup.FlowAlertPopup.Allow";
        public static final String ANDROID_MIGRATION_BACKUP_FLOWALERTPOPUP_NOTALLOW = "Android.Migration.Backup.FlowAlertPopup.NotAllow";
        public static final String ANDROID_MIGRATION_BACKUP_HELP = "Android.Migration.Backup.Help";
        public static final String ANDROID_MIGRATION_BACKUP_MESSAGEREMIND = "Android.Migration.Backup.MessageRemind";
        public static final String ANDROID_MIGRATION_BACKUP_RESULT = "Android.Migration.Backup.Result";
        public static final String ANDROID_MIGRATION_BACKUP_RETRY = "Android.Migration.Backup.Retry";
        public static final String ANDROID_MIGRATION_BACKUP_START = "Android.Migration.Backup.Start";
        public static final String ANDROID_MIGRATION_HELP = "Android.Migration.Help";
        /**
         * The pause popup has four keys: BackupCancel and BackupStart, RecoverCancel and
         * RecoverStart. The side is fused into the tail rather than given its own segment.
         */
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_BACKUPCANCEL = "Android.Migration.PausePopup.BackupCancel";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_BACKUPSTART = "Android.Migration.PausePopup.BackupStart";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_RECOVERCANCEL = "Android.Migration.PausePopup.RecoverCancel";
        public static final String ANDROID_MIGRATION_PAUSEPOPUP_RECOVERSTART = "Android.Migration.PausePopup.RecoverStart";
        public static final String ANDROID_MIGRATION_RECOVER = "Android.Migration.Recover";
        public static final String ANDROID_MIGRATION_RECOVER_ALLOWMOBILETRAFFIC = "Android.Migration.Recover.AllowMobileTraffic";
        public static final String ANDROID_MIGRATION_RECOVER_CANCEL = "Android.Migration.Recover.Cancel";
        public static final String ANDROID_MIGRATION_RECOVER_FLOWALERTPOPUP_ALLOW = "Android.Migration.Recover.FlowAlertPopup.Allow";
        public static final String ANDROID_MIGRATION_RECOVER_FLOWALERTPOPUP_NOTALLOW = "Android.Migration.Recover.FlowAlertPopup.NotAllow";
        public static final String ANDROID_MIGRATION_RECOVER_HELP = "Android.Migration.Recover.Help";
        public static final String ANDROID_MIGRATION_RECOVER_MESSAGEREMIND = "Android.Migration.Recover.MessageRemind";
        public static final String ANDROID_MIGRATION_RECOVER_RESULT = "Android.Migration.Recover.Result";
        public static final String ANDROID_MIGRATION_RECOVER_RETRY = "Android.Migration.Recover.Retry";
        public static final String ANDROID_MIGRATION_RECOVER_START = "Android.Migration.Recover.Start";
        /**
         * Sync has NewPhone keys (Cancel, Complete, Download, Switch) and OldPhone keys (Cancel,
         * Complete, Start, Switch), plus Help and Result. Download and Start are the only
         * side-specific tails.
         */
        public static final String ANDROID_MIGRATION_SYNC_HELP = "Android.Migration.Sync.Help";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_CANCEL = "Android.Migration.Sync.NewPhone.Cancel";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_COMPLETE = "Android.Migration.Sync.NewPhone.Complete";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_DOWNLOAD = "Android.Migration.Sync.NewPhone.Download";
        public static final String ANDROID_MIGRATION_SYNC_NEWPHONE_SWITCH = "Android.Migration.Sync.NewPhone.Switch";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_CANCEL = "Android.Migration.Sync.OldPhone.Cancel";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_COMPLETE = "Android.Migration.Sync.OldPhone.Complete";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_START = "Android.Migration.Sync.OldPhone.Start";
        public static final String ANDROID_MIGRATION_SYNC_OLDPHONE_SWITCH = "Android.Migration.Sync.OldPhone.Switch";
        public static final String ANDROID_MIGRATION_SYNC_RESULT = "Android.Migration.Sync.Result";
        public static final String ANDROID_MINE_CLICK_MYINTERESTS = "Android.Mine.Click.MyInterests";
        public static final String ANDROID_MISSION_AWARD_POPUP_CLOSE = "Android.MissionAwardPopup.Close";
        public static final String ANDROID_MISSION_AWARD_POPUP_GOTO = "Android.MissionAwardPopup.GoTo";
        public static final String ANDROID_MORESERVICES_CANCEL = "Android.MoreServices.Cancel";
        public static final String ANDROID_MORESERVICES_COMPLETE = "Android.MoreServices.Complete";
        public static final String ANDROID_MORESERVICES_EDIT = "Android.MoreServices.Edit";
        /**
         * The sorted-block Android.MP.Album keys. Together with ANDROID_MP_ALBUM_ALBUMTAB declared
         * earlier, there are eight. Chick.OpenSettingPopup, SmartAlbums and Timeline keys sit
         * under Android.MP but outside Album.
         */
        public static final String ANDROID_MP_ALBUM_ALLPHOTOSTAB = "Android.MP.Album.AllPhotosTab";
        public static final String ANDROID_MP_ALBUM_BOTTOMADD = "Android.MP.Album.BottomAdd";
        public static final String ANDROID_MP_ALBUM_CLOSEBTN = "Android.MP.Album.CloseBtn";
        public static final String ANDROID_MP_ALBUM_MOREBTN = "Android.MP.Album.MoreBtn";
        public static final String ANDROID_MP_ALBUM_SEARCHBTN = "Android.MP.Album.SearchBtn";
        public static final String ANDROID_MP_ALBUM_STORYTAB = "Android.MP.Album.StoryTab";
        public static final String ANDROID_MP_ALBUM_TRANSFERLIST = "Android.MP.Album.TransferList";
        public static final String ANDROID_MP_CHICK_OPENSETTINGPOPUP = "Android.MP.Chick.OpenSettingPopup";
        public static final String ANDROID_MP_SMARTALBUMS_AUTHORISATIONGO = "Android.MP.SmartAlbums.AuthorisationGo";
        public static final String ANDROID_MP_TIMELINE_DOWNLOAD = "Android.MP.Timeline.Download";
        /**
         * MyTab settings and about-page keys. The four *SMSAlerts settings and
         * SecureLoginSMSAlerts differ only in the word before SMSAlerts.
         */
        public static final String ANDROID_MYTAB_ABOUT_NEW_VERSIONS = "Android.MyTab.About.NewVersions";
        public static final String ANDROID_MYTAB_ABOUT_PRIVACY_AGREEMENT = "Android.MyTab.About.PrivacyAgreement";
        public static final String ANDROID_MYTAB_ABOUT_USER_AGREEMENT = "Android.MyTab.About.UserAgreement";
        public static final String ANDROID_MYTAB_CLICK_FAMILYALBUM_VIEW = "Android.MyTab.Click.FamilyAlbum.View";
        public static final String ANDROID_MYTAB_CLICK_GSM = "Android.MyTab.Click.GSM";
        public static final String ANDROID_MYTAB_EXPERIENCE_IMPROVEMENT = "Android.MyTab.ExperienceImprovement";
        public static final String ANDROID_MYTAB_EXPERIENCE_IMPROVEMENT_UPLOAD_LOG = "Android.MyTab.ExperienceImprovement.UploadLog";
        public static final String ANDROID_MYTAB_FAMILYVIPCENTER_ENTER = "Android.MyTab.FamilyVipCenter.Enter";
        public static final String ANDROID_MYTAB_HEADIMAGE = "Android.MyTab.Headimage";
        public static final String ANDROID_MYTAB_NETWORK_SETTING_ALLOW_MOBILE_TRAFFIC = "Android.MyTab.NetworkSetting.AllowMobileTraffic";
        public static final String ANDROID_MYTAB_SETTING_FAMILYMOMENTSSMSALERTS = "Android.MyTab.Setting.FamilyMomentsSMSAlerts";
        public static final String ANDROID_MYTAB_SETTING_FRIENDSHARINGSMSALERTS = "Android.MyTab.Setting.FriendSharingSMSAlerts";
        public static final String ANDROID_MYTAB_SETTING_IMAGECATEGORYSETTINGS = "Android.MyTab.Setting.ImageCategorySettings";
        public static final String ANDROID_MYTAB_SETTING_MYINVITATIONCODE = "Android.MyTab.Setting.MyInvitationCode";
        public static final String ANDROID_MYTAB_SETTING_NOTESSMSALERTS = "Android.MyTab.Setting.NotesSMSAlerts";
        public static final String ANDROID_MYTAB_SETTING_SECURECENTER = "Android.MyTab.Setting.SecurityCenter";
        public static final String ANDROID_MYTAB_SETTING_SECURELOGINSMSALERTS = "Android.MyTab.Setting.SecureLoginSMSAlerts";
        public static final String ANDROID_MYTAB_SETTING_SELECTDOWNLOADPATH = "Android.MyTab.Setting.SelectDownloadPath";
        public static final String ANDROID_MYTAB_SETTING_SHAREDGROUPSMSALERTS = "Android.MyTab.Setting.SharedGroupSMSAlerts";
        public static final String ANDROID_MYTAB_VIPCENTER_FUSION = "Android.MyTab.VipCenter.Fusion";
        public static final String ANDROID_NETWORKSETTING_MUSIC_ALLOWMOBILETRAFFIC = "Android.NetworkSetting.Music.AllowMobileTraffic";
        public static final String ANDROID_NEWSCENTER_ADS_CLICK = "Android.NewsCenter.Ads.Click";
        public static final String ANDROID_NEWSCENTER_ADS_VIEW = "Android.NewsCenter.Ads.View";
        public static final String ANDROID_NEWS_GROUPNEWSTAB_CLICK = "Android.News.GroupNewsTab.Click";
        /**
         * NoticeBar has four button keys. The permission popup has Close and GoTo, and the
         * album-backup guide has Open and Close, its value using the NoviceBuide segment as
         * written.
         */
        public static final String ANDROID_NOTICE_BAR_BACKUP_BTN = "Android.NoticeBar.BackupBtn";
        public static final String ANDROID_NOTICE_BAR_CHECKIN_BTN = "Android.NoticeBar.CheckInBtn";
        public static final String ANDROID_NOTICE_BAR_UPLOAD_BTN = "Android.NoticeBar.UploadBtn";
        public static final String ANDROID_NOTICE_BAR_WELFARE_BTN = "Android.NoticeBar.WelfareBtn";
        public static final String ANDROID_NOTICE_PERMISSION_POPUP_CLOSE = "Android.NoticePermissionPopup.Close";
        public static final String ANDROID_NOTICE_PERMISSION_POPUP_GOTO = "Android.NoticePermissionPopup.GoTo";
        public static final String ANDROID_NOVICE_BUIDE_ALBUM_BACKUP_CLOSE = "Android.NoviceBuide.AlbumBackup.Close";
        public static final String ANDROID_NOVICE_BUIDE_ALBUM_BACKUP_OPEN = "Android.NoviceBuide.AlbumBackup.Open";
        /**
         * The OnlineDecompression actions and the OnlinePreview keys.
         * ANDROID_ONLINEPREVIEW_CLOUDDISKSHARE holds the same text as CLICK_SHARE further down, so
         * those two names produce identical records.
         */
        public static final String ANDROID_ONLINEDECOMPRESSION_ONLINEPREVIEW = "Android.OnlineDecompression.Onlinepreview";
        public static final String ANDROID_ONLINEDECOMPRESSION_ORIGINALIMAGE = "Android.OnlineDecompression.OriginalImage";
        public static final String ANDROID_ONLINEDECOMPRESSION_UNZIPALL = "Android.OnlineDecompression.UnzipAll";
        public static final String ANDROID_ONLINEDECOMPRESSION_UNZIPDOWNLOAD = "Android.OnlineDecompression.UnzipDownload";
        public static final String ANDROID_ONLINEDECOMPRESSION_UNZIPTO = "Android.OnlineDecompression.UnzipTo";
        public static final String ANDROID_ONLINEPREVIEW_CLOUDDISKSHARE = "Android.OnlinePreview.CloudDiskShare";
        public static final String ANDROID_ONLINE_PREVIEW_DOWNLOADED = "Android.OnlinePreview.Downloaded";
        public static final String ANDROID_ONLINE_PREVIEW_OPEN = "Android.OnlinePreview.Open";
        /**
         * OperatePopup has Close and Determine buttons plus a LoginPopup with its own Close and
         * Visit children. The bare LoginPopup value is a prefix of both children.
         */
        public static final String ANDROID_OPERATEPOPUP_CLOSEBTN_CLICK = "Android.OperatePopup.CloseBtn.Click";
        public static final String ANDROID_OPERATEPOPUP_DETERMINEBTN_CLICK = "Android.OperatePopup.DetermineBtn.Click";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP = "Android.OperatePopup.LoginPopup";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP_CLOSE = "Android.OperatePopup.LoginPopup.Close";
        public static final String ANDROID_OPERATEPOPUP_LOGINPOPUP_VISIT = "Android.OperatePopup.LoginPopup.Visit";
        /**
         * Named ANDROID_ but valued Andriod.Orderscenter.Enter, so by value it groups with the
         * Andriod.* keys, not with its ANDROID_ neighbours.
         */
        public static final String ANDROID_ORDERSCENTER_ENTER = "Andriod.Orderscenter.Enter";
        /**
         * PdfTool has four To* conversion tails (Excel, Image, PPT, Word) plus ConvertFiles,
         * CustomerService, Retry and ContinueBackstage, and a PermitPopup Yes/No pair above.
         */
        public static final String ANDROID_PDFTOOLPERMITPOPUP_NO = "Android.PdfToolPermitPopup.No";
        public static final String ANDROID_PDFTOOLPERMITPOPUP_YES = "Android.PdfToolPermitPopup.Yes";
        public static final String ANDROID_PDFTOOL_CONTINUEBACKSTAGE = "Android.PdfTool.ContinueBackstage";
        public static final String ANDROID_PDFTOOL_CONVERTFILES = "Android.PdfTool.ConvertFiles";
        public static final String ANDROID_PDFTOOL_CUSTOMERSERVICE = "Android.PdfTool.CustomerService";
        public static final String ANDROID_PDFTOOL_RETRY = "Android.PdfTool.Retry";
        public static final String ANDROID_PDFTOOL_TOEXCEL = "Android.PdfTool.ToExcel";
        public static final String ANDROID_PDFTOOL_TOIMAGE = "Android.PdfTool.ToImage";
        public static final String ANDROID_PDFTOOL_TOPPT = "Android.PdfTool.ToPPT";
        public static final String ANDROID_PDFTOOL_TOWORD = "Android.PdfTool.ToWord";
        public static final String ANDROID_PERSONALPAGE_SEARCHBTN = "Android.PersonalPage.SearchBtn";
        /**
         * Collect and CancelCollect are separate keys, and the collect card and list have their
         * own children. The SeaResult.Model keys below follow one
         * Personal.SeaResult.Model.<Action> shape with eight actions.
         */
        public static final String ANDROID_PERSONAL_CANCELCOLLECTBTN = "Android.Personal.CancelCollectBtn";
        public static final String ANDROID_PERSONAL_COLLECTBTN = "Android.Personal.CollectBtn";
        public static final String ANDROID_PERSONAL_COLLECTCARD_CONCEALBTN = "Android.Personal.CollectCard.ConcealBtn";
        public static final String ANDROID_PERSONAL_COLLECTCARD_MOREBTN = "Android.Personal.CollectCard.MoreBtn";
        public static final String ANDROID_PERSONAL_COLLECTLIST_RETURNBTN = "Android.Personal.CollectList.ReturnBtn";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_DELETE = "Android.Personal.SeaResult.Model.Delete";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_DOWNLOAD = "Android.Personal.SeaResult.Model.Download";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_IMGSAFE = "Android.Personal.SeaResult.Model.ImgSafe";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_MORE = "Android.Personal.SeaResult.Model.More";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_MOVE = "Android.Personal.SeaResult.Model.Move";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_PARTICULARS = "Android.Personal.SeaResult.Model.Particulars";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_RENAME = "Android.Personal.SeaResult.Model.Rename";
        public static final String ANDROID_PERSONAL_SEARESULT_MODEL_SHRAE = "Android.Personal.SeaResult.Model.Shrae";
        public static final String ANDROID_PERSONAL_SIMILARITY_PICTURE_DETERMINE_BTN = "Android.Personal.Similarity.Picture.Determine.Btn";
        /**
         * Named ANDROID_ but valued with the Andriod prefix and a Tba tail. It is the first of
         * three UploadFiles.SwitchFiles.Tba keys, for Personal, Safe and SharedGroup; only the
         * second segment differs.
         */
        public static final String ANDROID_PERSON_UPLOAD_FILES_SWITCHFILES_TAB = "Andriod.Personal.UploadFiles.SwitchFiles.Tba";
        public static final String ANDROID_PHOTOPAGE_SEARCHBTN = "Android.PhotoPage.SearchBtn";
        public static final String ANDROID_PHOTO_CLICK_TRANSFERLIST = "Android.Photo.Click.TransferList";
        /**
         * All the other picture detail-page keys follow Android.Picture.DetailPage.<Btn>.Click.
         * This one fuses DetailPage and CopyBtn into a single segment, so a prefix test on
         * Android.Picture.DetailPage. with the dot does not match it.
         */
        public static final String ANDROID_PICTURE_DETAILPAGECOPYBTN_CLICK = "Android.Picture.DetailPageCopyBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_ARTWORKBTN_CLICK = "Android.Picture.DetailPage.ArtworkBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_DELETEBTN_CLICK = "Android.Picture.DetailPage.DeleteBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_DOWNLOADBTN_CLICK = "Android.Picture.DetailPage.DownloadBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_FOLDERBTN_CLICK = "Android.Picture.DetailPage.FolderBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_IMGSAFEBTN_CLICK = "Android.Picture.DetailPage.ImgSafeBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_INFORMATIONBTN_CLICK = "Android.Picture.DetailPage.InformationBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_MOREBTN_CLICK = "Android.Picture.DetailPage.MoreBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_MOREPHOTONBTN_CLICK = "Android.Picture.DetailPage.MorePhotonBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_MOVEBTN_CLICK = "Android.Picture.DetailPage.MoveBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_PLACEPHOTOBTN_CLICK = "Android.Picture.DetailPage.PlacePhotoBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_RECHRISTENBTN_CLICK = "Android.Picture.DetailPage.RechristenBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_SHAREBTN_CLICK = "Android.Picture.DetailPage.ShareBtn.Click";
        public static final String ANDROID_PICTURE_DETAILPAGE_UNLOADPERSONBTN_CLICK = "Android.Picture.DetailPage.UnloadPersonBtn.Click";
        public static final String ANDROID_PLAYDOUBLESPEEDPOPUP_CLOSE = "Android.PlayDoubleSpeedPopup.Close";
        public static final String ANDROID_PLAYDOUBLESPEEDPOPUP_ORDERVIP = "Android.PlayDoubleSpeedPopup.OrderVip";
        public static final String ANDROID_PLUGIN_CLICK_PRESERVE = "Android.Plugin.Click.Preserve";
        public static final String ANDROID_PREVIEW_ORIGINAL_IMAGE = "Android.OnlinePreview.ViewOriginalImage";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_NEXT_BTN = "Android.ProtocolUpdatePopup.NextBtn";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_NO_BTN = "Android.ProtocolUpdatePopup.NoBtn";
        public static final String ANDROID_PROTOCOL_UPDATE_POPUP_YES_BTN = "Android.ProtocolUpdatePopup.YesBtn";
        public static final String ANDROID_PUSHSERVICE_CLICK = "Android.PushService.Click";
        /**
         * RecycleBin has Clear, Delete, Entrance and Restore, a CleanUp popup (Cancel, CleanUp),
         * and DeleteFile popups in plain (Close, OrderVip) and Vip (Close, MoreVip) forms.
         */
        public static final String ANDROID_RECYCLEBIN_CLEANUPPOPUP_CANCEL = "Android.RecycleBin.CleanUpPopup.Cancel";
        public static final String ANDROID_RECYCLEBIN_CLEANUPPOPUP_CLEANUP = "Android.RecycleBin.CleanUpPopup.CleanUp";
        public static final String ANDROID_RECYCLEBIN_CLEAR = "Android.RecycleBin.Clear";
        public static final String ANDROID_RECYCLEBIN_DELETE = "Android.RecycleBin.Delete";
        public static final String ANDROID_RECYCLEBIN_DELETEFILEPOPUP_CLOSE = "Android.RecycleBin.DeleteFilePopup.Close";
        public static final String ANDROID_RECYCLEBIN_DELETEFILEPOPUP_ORDERVIP = "Android.RecycleBin.DeleteFilePopup.OrderVip";
        public static final String ANDROID_RECYCLEBIN_ENTRANCE = "Android.RecycleBin.Entrance";
        public static final String ANDROID_RECYCLEBIN_RESTORE = "Android.RecycleBin.Restore";
        public static final String ANDROID_RECYCLEBIN_VIP_DELETEFILEPOPUP_CLOSE = "Android.RecycleBin.Vip.DeleteFilePopup.Close";
        public static final String ANDROID_RECYCLEBIN_VIP_DELETEFILEPOPUP_MOREVIP = "Android.RecycleBin.Vip.DeleteFilePopup.MoreVip";
        public static final String ANDROID_SAFETRANSFER_DL_PATH_BATCHDELETE = "Android.SafeTransfer.Dl.BatchDelete";
        /**
         * Assorted Safe keys. The SwitchFiles key at the end of this run is again named ANDROID_
         * but valued with the Andriod prefix.
         */
        public static final String ANDROID_SAFE_ACTIVATEPOPUP_CANCEL = "Android.Safe.ActivatePopup.Cancel";
        public static final String ANDROID_SAFE_ACTIVATEPOPUP_GOTO = "Android.Safe.ActivatePopup.GoTo";
        public static final String ANDROID_SAFE_CLASSIFICATIONENTRANCE = "Android.Safe.ClassificationEntrance";
        public static final String ANDROID_SAFE_CLICK_SETTING = "Android.Safe.Click.Setting";
        public static final String ANDROID_SAFE_PICTURE_DETAILPAGE_SHIFTSAFEBTN_CLICK = "Android.Safe.Picture.DetailPage.ShiftSafeBtn.Click";
        public static final String ANDROID_SAFE_SECURITYMAILBOX_SUBMIT = "Android.Safe.SecurityMailbox.Submit";
        public static final String ANDROID_SAFE_SECURITYQUESTION_SUBMIT = "Android.Safe.SecurityQuestion.Submit";
        public static final String ANDROID_SAFE_UPLOAD_FILES_SWITCHFILES_TAB = "Andriod.Safe.UploadFiles.SwitchFiles.Tba";
        public static final String ANDROID_SAVETOPOPUP_CLOSE = "Android.SaveToPopup.Close";
        public static final String ANDROID_SAVETOPOPUP_ORDERVIP = "Android.SaveToPopup.OrderVip";
        public static final String ANDROID_SCAN_MIGRATIONPOPUP_NO = "Android.Scan.MigrationPopup.No";
        public static final String ANDROID_SCAN_MIGRATIONPOPUP_YES = "Android.Scan.MigrationPopup.Yes";
        public static final String ANDROID_SEARESULT_CUSTOMPHOTO_MOREBTN = "Android.SeaResult.CustomPhoto.MoreBtn";
        public static final String ANDROID_SEARESULT_LABELPICTURE_MOREBTN = "Android.SeaResult.LabelPicture.MoreBtn";
        public static final String ANDROID_SEARESULT_LABELPICTURE_VIEWMORE = "Android.SeaResult.LabelPicture.ViewMore";
        /**
         * SecondMenu has three SwitchView sizes (Big, Normal, Small), three sorting orders
         * (FileName, Time, UploadTime) and an Includedscope key whose return, save and selectall
         * children are lower case.
         */
        public static final String ANDROID_SECONDMENU_CLICK_COPYTOFAMILYALBUM = "Android.SecondMenu.Click.CopyToFamilyAlbum";
        public static final String ANDROID_SECONDMENU_CLICK_SAFE = "Android.SecondMenu.Click.Safe";
        public static final String ANDROID_SECONDMENU_CLICK_SHAREDGROUP = "Android.SecondMenu.Click.SharedGroup";
        public static final String ANDROID_SECONDMENU_COPY_TO_FAMILY_CLOUD = "Android.SecondMenu.CopyToFamilyCloud";
        public static final String ANDROID_SECONDMENU_FILENAMESORTING = "Android.SecondMenu.FileNameSorting";
        public static final String ANDROID_SECONDMENU_INCLUDEDSCOPE = "Android.SecondMenu.Includedscope";
        public static final String ANDROID_SECONDMENU_INCLUDEDSCOPE_RETURN = "Android.SecondMenu.Includedscope.return";
        public static final String ANDROID_SECONDMENU_INCLUDEDSCOPE_SAVE = "Android.SecondMenu.Includedscope.save";
        public static final String ANDROID_SECONDMENU_INCLUDEDSCOPE_SELECTALL = "Android.SecondMenu.Includedscope.selectall";
        /**
         * Declared without final, as is the OnlinePreview intoPdfTool key two lines down, while
         * the PdfTool keys between them are final. Only the final ones are inlined into callers.
         */
        public static String ANDROID_SECONDMENU_INTOPDFTOOL = "Android.SecondMenu.intoPdfTool";
        public static final String ANDROID_SECONDMENU_LISTMODE = "Android.SecondMenu.ListMode";
        public static String ANDROID_SECONDMENU_ONLINEPREVIEW_INTOPDFTOOL = "Android.SecondMenu.OnlinePreview.intoPdfTool";
        public static final String ANDROID_SECONDMENU_ONLINEPREVIEW_PDFTOOL = "Android.SecondMenu.OnlinePreview.PdfTool";
        public static final String ANDROID_SECONDMENU_PDFTOOL = "Android.SecondMenu.PdfTool";
        public static final String ANDROID_SECONDMENU_SELECTFILE = "Android.SecondMenu.SelectFile";
        public static final String ANDROID_SECONDMENU_SWITCHVIEW_BIG = "Android.SecondMenu.SwitchView.Big";
        public static final String ANDROID_SECONDMENU_SWITCHVIEW_NORMAL = "Android.SecondMenu.SwitchView.Normal";
        public static final String ANDROID_SECONDMENU_SWITCHVIEW_SMALL = "Android.SecondMenu.SwitchView.Small";
        public static final String ANDROID_SECONDMENU_TIMESORTING = "Android.SecondMenu.TimeSorting";
        public static final String ANDROID_SECONDMENU_UPLOADTIMESORTING = "Android.SecondMenu.UploadTimeSorting";
        /**
         * The identifiers say SECUREITYCENTER, while the values say Android.SecurityCenter.
         * ANDROID_MYTAB_SETTING_SECURECENTER likewise holds a SecurityCenter value under a
         * different spelling.
         */
        public static final String ANDROID_SECUREITYCENTER_LOGINPROTECTION = "Android.SecurityCenter.LoginProtection";
        public static final String ANDROID_SECUREITYCENTER_LOGINRECORD = "Android.SecurityCenter.LoginRecord";
        public static final String ANDROID_SECUREITYCENTER_SAFETYEQUIPMENT = "Android.SecurityCenter.SafetyEquipment";
        /**
         * Setting keys. The clear-cache popup has Cancel and Clear, and the NoticeBar and
         * 139MailHide keys both end in OpenBtn.
         */
        public static final String ANDROID_SETTING_139MAILHIDE_OPENBTN = "Android.Setting.139MailHide.OpenBtn";
        public static final String ANDROID_SETTING_CLEARCACHEPOPUP_CANCEL = "Android.Setting.ClearCachePopup.Cancel";
        public static final String ANDROID_SETTING_CLEARCACHEPOPUP_CLEAR = "Android.Setting.ClearCachePopup.Clear";
        public static final String ANDROID_SETTING_CLICK_FAMILYALBUM = "Android.Setting.Click.FamilyAlbum";
        public static final String ANDROID_SETTING_CLICK_NOTES = "Android.Setting.Click.Notes";
        public static final String ANDROID_SETTING_FILENAMEWRAP = "Android.Setting.FileNameWrap";
        public static final String ANDROID_SETTING_MYINVITATIONCODE_DOWNLOAD = "Android.Setting.MyInvitationCode.Download";
        public static final String ANDROID_SETTING_NOTICE_BAR_OPEN_BTN = "Android.Setting.NoticeBar.OpenBtn";
        public static final String ANDROID_SHAREDETAIL_CANCELSHARE = "Android.ShareDetail.CancelShare";
        public static final String ANDROID_SHAREDETAIL_CHECKFRIENDS = "Android.ShareDetail.CheckFriends";
        public static final String ANDROID_SHAREDETAIL_COPYLINK = "Android.ShareDetail.CopyLink";
        /**
         * SharedGroup keys: BottomAdd extras, member management, second-menu actions (Delete,
         * Move, Rename and three visibility toggles) and settings. The mixed-case
         * Android_SharedGroup_* names at the end of the list add more values under this prefix.
         */
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_ADS_CLICK = "Android.SharedGroup.BottomAdd.Ads.Click";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_ADS_VIEW = "Android.SharedGroup.BottomAdd.Ads.View";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_CLICK = "Android.SharedGroup.BottomAdd.Click";
        public static final String ANDROID_SHAREDGROUP_BOTTOMADD_MCLOUD = "Android.SharedGroup.BottomAdd.mCloud";
        public static final String ANDROID_SHAREDGROUP_EMPTYFOLDER_BOTTOMADD = "Android.SharedGroup.EmptyFolder.BottomAdd";
        public static final String ANDROID_SHAREDGROUP_INVITEFRIENDS = "Android.SharedGroup.InviteFriends";
        public static final String ANDROID_SHAREDGROUP_MEMBERMANAGEMENT_INVITATION = "Android.SharedGroup.MemberManagement.Invitation";
        public static final String ANDROID_SHAREDGROUP_PENDINGGROUPAPPLYNEWS_NO = "Android.SharedGroup.PendingGroupApplyNews.No";
        public static final String ANDROID_SHAREDGROUP_PERMISSIONSETTINGS_CONTROL = "Android.SharedGroup.PermissionSettings.Control";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_DELETE = "Android.SharedGroup.SecondMenu.Delete";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_MOVE = "Android.SharedGroup.SecondMenu.Move";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_RENAME = "Android.SharedGroup.SecondMenu.Rename";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_SETHIDEVISIBLE = "Android.SharedGroup.SecondMenu.SetHideVisible";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_SETTOHIDE = "Android.SharedGroup.SecondMenu.SetToHide";
        public static final String ANDROID_SHAREDGROUP_SECONDMENU_UNHIDE = "Android.SharedGroup.SecondMenu.Unhide";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_CREATEGROUP = "Android.SharedGroup.Settings.CreateGroup";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_EXITGROUP = "Android.SharedGroup.Settings.ExitGroup";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_GROUPEXAMINE = "Android.SharedGroup.Settings.GroupExamine";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_MODIFYGROUPNAME = "Android.SharedGroup.Settings.ModifyGroupName";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_MODIFYNICKNAME = "Android.SharedGroup.Settings.ModifyNickName";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_PERMISSIONSETTINGS = "Android.SharedGroup.Settings.PermissionSettings";
        public static final String ANDROID_SHAREDGROUP_SETTINGS_UNGROUP = "Android.SharedGroup.Settings.Ungroup";
        public static final String ANDROID_SHAREGROUP_BOTTOMADD_PHOTOGRAPHUPLOAD = "Android.SharedGroup.BottomAdd.PhotographUpload";
        public static final String ANDROID_SHAREGROUP_BOTTOMADD_WECHAT = "Android.SharedGroup.BottomAdd.WeChat";
        public static final String ANDROID_SHAREGROUP_UPLOAD_FILES_SWITCHFILES_TAB = "Andriod.SharedGroup.UploadFiles.SwitchFiles.Tba";
        /**
         * EncryptedSharedLinks and SharedLinks each have CancelCopy, CancelView, Copy and
         * InstantView. The identifiers read ENCRYPTEDSHARELINKS while the values read
         * EncryptedSharedLinks.
         */
        public static final String ANDROID_SHARE_COPYTOFAMILYCLOUD = "Android.Share.CopyToFamilyCloud";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS = "Android.Share.EncryptedSharedLinks";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_CANCELCOPY = "Android.Share.EncryptedSharedLinks.CancelCopy";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_CANCELVIEW = "Android.Share.EncryptedSharedLinks.CancelView";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_COPY = "Android.Share.EncryptedSharedLinks.Copy";
        public static final String ANDROID_SHARE_ENCRYPTEDSHARELINKS_INSTANTVIEW = "Android.Share.EncryptedSharedLinks.InstantView";
        public static final String ANDROID_SHARE_INVALIDTIME = "Android.Share.InvalidTime";
        public static final String ANDROID_SHARE_LINKSHARE = "Android.Share.LinkShare";
        /**
         * The value is Android.ShareSended.AddFAddressbook, under the ShareSended segment used by
         * the member-manager keys declared earlier, not under Android.Share.
         */
        public static final String ANDROID_SHARE_MEMBER_MANAGER_ADDRESS_BOOK = "Android.ShareSended.AddFAddressbook";
        public static final String ANDROID_SHARE_ONLINEPREVIEW_DOWNLOAD = "Android.Share.OnlinePreview.Download";
        public static final String ANDROID_SHARE_ONLINEPREVIEW_PRESERVE = "Android.Share.OnlinePreview.Preserve";
        public static final String ANDROID_SHARE_ONLINEPREVIEW_REPORT = "Android.Share.OnlinePreview.Report";
        public static final String ANDROID_SHARE_SECONDMENU_DOWNLOAD = "Android.Share.SecondMenu.Download";
        public static final String ANDROID_SHARE_SECONDMENU_ONLINEPREVIEW = "Android.Share.SecondMenu.Onlinepreview";
        public static final String ANDROID_SHARE_SECONDMENU_PRESERVE = "Android.Share.SecondMenu.Preserve";
        public static final String ANDROID_SHARE_SECONDMENU_REPORT = "Android.Share.SecondMenu.Report";
        public static final String ANDROID_SHARE_SHAREDLINKS_CANCELCOPY = "Android.Share.SharedLinks.CancelCopy";
        public static final String ANDROID_SHARE_SHAREDLINKS_CANCELVIEW = "Android.Share.SharedLinks.CancelView";
        public static final String ANDROID_SHARE_SHAREDLINKS_COPY = "Android.Share.SharedLinks.Copy";
        public static final String ANDROID_SHARE_SHAREDLINKS_INSTANTVIEW = "Android.Share.SharedLinks.InstantView";
        public static final String ANDROID_SHARE_SMSMINIPROGRAM = "Android.Share.SMSMiniProgram";
        public static final String ANDROID_SIMILAR_PHONTOS_CLICK = "Android.Personal.Similarity.Picture.Btn";
        public static final String ANDROID_SIMILAR_PHOTOS_QUICK_CLICK = "Android.mCloudSimilarPhotos.QuickSelect";
        public static final String ANDROID_SIMILAR_PHOTO_CLEAN_CLICK = "Android.Personal.Similarity.Picture.Clear";
        /**
         * Start-page ads have Click, Skip and View; each is a separate count.
         */
        public static final String ANDROID_STARTPAGEADS_CLICK = "Android.StartPageAds.Click";
        public static final String ANDROID_STARTPAGEADS_SKIP = "Android.StartPageAds.Skip";
        public static final String ANDROID_STARTPAGEADS_VIEW = "Android.StartPageAds.View";
        /**
         * Transfer keys with the Android prefix. The BatchDelete pair here complements the
         * Andriod.Transfer Dl/Up keys above, so one transfer screen reports under two first
         * segments.
         */
        public static final String ANDROID_TRANSFERFILE_CLICK_BACKSTAGE = "Android.Transferfile.Click.BackStage";
        public static final String ANDROID_TRANSFERLIST_BACKUPTIPS_BACKUP = "Android.TransferList.BackupTips.Backup";
        public static final String ANDROID_TRANSFERLIST_BACKUPTIPS_PAY = "Android.TransferList.BackupTips.Pay";
        public static final String ANDROID_TRANSFER_DL_BATCHDELETE = "Android.Transfer.Dl.BatchDelete";
        public static final String ANDROID_TRANSFER_UP_BATCHDELETE = "Android.Transfer.Up.BatchDelete";
        public static final String ANDROID_TRANSFER_UP_MCLOUDCONTENT = "Android.Transfer.Up.McloudContent";
        public static final String ANDROID_TRANSFER_UP_PATH_CLICK = "Android.Transfer.Up.Path.Click";
        public static final String ANDROID_TRANSFER_UP_SHAREDGROUPCONTENT = "Android.Transfer.Up.SharedGroupContent";
        /**
         * Each unzip-related popup offers its own subset of CancelTask, ContinueBackstage,
         * Close/OrderVip and Yes/No, so no single tail applies to all of them.
         */
        public static final String ANDROID_UNZIPDOWNLOADPOPUP_CANCELTASK = "Android.UnzipDownloadPopup.CancelTask";
        public static final String ANDROID_UNZIPDOWNLOADPOPUP_CONTINUEBACKSTAGE = "Android.UnzipDownloadPopup.ContinueBackstage";
        public static final String ANDROID_UNZIPFILESPOPUP_CLOSE = "Android.UnzipFilesPopup.Close";
        public static final String ANDROID_UNZIPFILESPOPUP_ORDERVIP = "Android.UnzipFilesPopup.OrderVip";
        public static final String ANDROID_UNZIPONLINEPREVIEWPOPUP_CANCELTASK = "Android.UnzipOnlinePreviewPopup.CancelTask";
        public static final String ANDROID_UNZIPPASSWORDPOPUP_NO = "Android.UnzipPasswordPopup.No";
        public static final String ANDROID_UNZIPPASSWORDPOPUP_YES = "Android.UnzipPasswordPopup.Yes";
        public static final String ANDROID_UNZIPTOPOPUP_CANCELTASK = "Android.UnzipToPopup.CancelTask";
        public static final String ANDROID_UNZIPTOPOPUP_CONTINUEBACKSTAGE = "Android.UnzipToPopup.ContinueBackstage";
        public static final String ANDROID_UPDATEPOPUP_CLICK_CLOSE = "Android.UpdatePopup.Click.Close";
        public static final String ANDROID_UPDATEPOPUP_CLICK_UPDATE = "Android.UpdatePopup.Click.Update";
        public static final String ANDROID_VIDEOALBUMS_LOADINGPOPUP_CANCEL = "Android.VideoAlbums.LoadingPopup.Cancel";
        public static final String ANDROID_VIDEOPLAYER_MOREBTN = "Android.VideoPlayer.MoreBtn";
        public static final String ANDROID_VIDEOPLAYER_PLAYDOUBLESPEED = "Android.VideoPlayer.PlayDoubleSpeed";
        public static final String ANDROID_VIDEOPLAYER_PLAYDOUBLESPEED_ORDERVIP = "Android.VideoPlayer.PlayDoubleSpeed,OrderVip";
        public static final String ANDROID_VIDEO_CLICK_TRANSFERLIST = "Android.Video.Click.TransferList";
        public static final String ANDROID_VIDEO_PLAY_CLARITY = "Android.Video.play.clarity";
        public static final String ANDROID_VIPCENTER_CLICK_MYINTERESTS = "Android.VipCenter.Click.MyInterests";
        public static final String ANDROID_VIPCENTER_PAY_FREEFLOW = "Android.VipCenter.Pay.FreeFlow";
        /**
         * The VIP popup variants pair Close with MoreVip. DeleteFilePopup also keeps a Delete
         * tail. Each mirrors a plain popup key that uses OrderVip in place of MoreVip.
         */
        public static final String ANDROID_VIP_BATCHUPLOADPOPUP_CLOSE = "Android.Vip.BatchUploadPopup.Close";
        public static final String ANDROID_VIP_BATCHUPLOADPOPUP_MOREVIP = "Android.Vip.BatchUploadPopup.MoreVip";
        public static final String ANDROID_VIP_BIGSIZEFILEPOPUP_CLOSE = "Android.Vip.BigSizeFilePopup.Close";
        public static final String ANDROID_VIP_BIGSIZEFILEPOPUP_MOREVIP = "Android.Vip.BigSizeFilePopup.MoreVip";
        public static final String ANDROID_VIP_DELETEFILEPOPUP_CLOSE = "Android.Vip.DeleteFilePopup.Close";
        public static final String ANDROID_VIP_DELETEFILEPOPUP_DELETE = "Android.Vip.DeleteFilePopup.Delete";
        public static final String ANDROID_VIP_DELETEFILEPOPUP_MOREVIP = "Android.Vip.DeleteFilePopup.MoreVip";
        public static final String ANDROID_VIP_FAMILYSPACEPOPUP_CLOSE = "Android.Vip.FamilySpacePopup.Close";
        public static final String ANDROID_VIP_FAMILYSPACEPOPUP_MOREVIP = "Android.Vip.FamilySpacePopup.MoreVip";
        public static final String ANDROID_VIP_MCLOUDSPACEPOPUP_CLOSE = "Android.Vip.McloudSpacePopup.Close";
        public static final String ANDROID_VIP_MCLOUDSPACEPOPUP_MOREVIP = "Android.Vip.McloudSpacePopup.MoreVip";
        public static final String ANDROID_VIP_SAVETOPOPUP_CLOSE = "Android.Vip.SaveToPopup.Close";
        public static final String ANDROID_VIP_SAVETOPOPUP_MOREVIP = "Android.Vip.SaveToPopup.MoreVip";
        public static final String ANDROID_VIP_UNZIPFILESPOPUP_CLOSE = "Android.Vip.UnzipFilesPopup.Close";
        public static final String ANDROID_VIP_UNZIPFILESPOPUP_MOREVIP = "Android.Vip.UnzipFilesPopup.MoreVip";
        /**
         * Two login-anomaly keys declared without final and with mixed-case names. They are not
         * constant variables, so readers see whatever value the field holds at run time.
         */
        public static String Android_LoginAnomaly_Cancel_Btn = "Android.LoginAnomaly.Cancel.Btn";
        public static String Android_LoginAnomaly_ChangePassword_Btn = "Android.LoginAnomaly.ChangePassword.Btn";
        /**
         * Mixed-case identifiers for Safe, SharedGroup, SmartAlbum and the login and sign-up
         * pages. They sort last among the named keys because lower-case letters follow upper-case
         * ones in character order.
         */
        public static final String Android_Safe_SecondMenu_Click_Delete = "Android.Safe.SecondMenu.Click.Delete";
        public static final String Android_Safe_SecondMenu_Click_Download = "Android.Safe.SecondMenu.Click.Download";
        public static final String Android_Safe_SecondMenu_Click_Move = "Android.Safe.SecondMenu.Click.Move";
        public static final String Android_Safe_SecondMenu_Click_RemoveTheSafe = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
        public static final String Android_SharedGroup_SecondMenu_Click_Delete = "Android.SharedGroup.SecondMenu.Click.Delete";
        public static final String Android_SharedGroup_SecondMenu_Click_Download = "Android.SharedGroup.SecondMenu.Click.Download";
        public static final String Android_SharedGroup_SecondMenu_Click_mCloudTransfer = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
        public static final String Android_SharedGroup_Settings_Click_Invitation = "Android.SharedGroup.Settings.Click.Invitation";
        public static final String Android_SmartAlbum_SecondMenu_Delete = "Android.SmartAlbum.SecondMenu.Delete";
        public static final String Android_SmartAlbum_SecondMenu_Download = "Android.SmartAlbum.SecondMenu.Download";
        public static final String Android_SmartAlbum_SecondMenu_ImgSafe = "Android.SmartAlbum.SecondMenu.ImgSafe";
        public static final String Android_SmartAlbum_SecondMenu_Move = "Android.SmartAlbum.SecondMenu.Move";
        public static final String Android_SmartAlbum_SecondMenu_Particulars = "Android.SmartAlbum.SecondMenu.Particulars";
        public static final String Android_SmartAlbum_SecondMenu_Rename = "Android.SmartAlbum.SecondMenu.Rename";
        public static final String Android_SmartAlbum_SecondMenu_Share = "Android.SmartAlbum.SecondMenu.Share";
        public static final String Android_mCloudLogin_Click_Login = "Android.mCloudLogin.Click.Login";
        public static final String Android_mCloudLogin_Click_MessageLogin = "Android.mCloudLogin.Click.MessageLogin";
        public static final String Android_mCloudLogin_Click_OneclickLogin = "Android.mCloudLogin.Click.OneclickLogin";
        public static final String Android_mCloudLogin_Click_RetrievePassword = "Android.mCloudLogin.Click.RetrievePassword";
        public static final String Android_mCloudLogin_Click_SignUp = "Android.mCloudLogin.Click.SignUp";
        public static final String Android_mCloudMessageLogin_Click_MessageLogin = "Android.mCloudMessageLogin.Click.MessageLogin";
        public static final String Android_mCloudSignUp_Click_MessageSignUp = "Android.mCloudSignUp.Click.MessageSignUp";
        /**
         * The numeric keys that follow are digit strings, not ints. "30300104" and "30300105" are
         * unrelated text, and nothing here derives one code from another, so each value must be
         * read off its declaration.
         */
        public static final String BACKUP_CALENDAR_CLICK = "30300104";
        public static final String BACKUP_CONTACTS_CLICK = "30300105";
        public static final String CALENDAR_SYNC = "30300017";
        public static final String CALENDAR_VIEW_CLOUD = "30300119";
        public static final String CALLLOG_CLOUD_TOTAL = "30300055";
        public static final String CALLLOG_RECOVER = "30300049";
        /**
         * Calendar keys. Most use the CL. prefix, but the three sync-step keys use Cal.Sync, so a
         * prefix test on "CL." misses them.
         */
        public static final String CAL_AUTO_SYNC_START = "CL.AutoSyncStart";
        public static final String CAL_AUTO_SYNC_SUCCESS = "CL.AutoSyncSuccess";
        public static final String CAL_FINISH_LOCAL_SPLIT = "CL.Sync.FinishLocalSplit";
        public static final String CAL_FINISH_SERVER_SPLIT = "CL.Sync.FinishServerSplit";
        public static final String CAL_MANU_SYNC_SUCCESS = "CL.ManuSyncSuccess";
        public static final String CAL_MERGE_SYS_SNAP = "CL.Sync.MergeSystemSnap";
        public static final String CAL_OPEN_AUTO_SWTICH_FAIL = "CL.AutoSyncSwitch.Failed";
        public static final String CAL_RECIVE_XMPP_PUSH = "CL.GetPushMsg";
        public static final String CAL_SYNC_AGAIN_AFTER_FINISH = "CL.SyncAgainAfterFinish";
        public static final String CAL_SYNC_CANCEL = "CL.SyncCancel";
        public static final String CAL_SYNC_FAILED = "CL.SyncFailed";
        public static final String CAL_SYNC_PAUSE = "CL.SyncPause";
        public static final String CAL_SYNC_REVERT = "CL.SyncRevert";
        public static final String CAL_SYNC_STEP_1 = "Cal.Sync.Step1";
        public static final String CAL_SYNC_STEP_2 = "Cal.Sync.Step2";
        public static final String CAL_SYNC_STEP_2_FINISH = "Cal.Sync.Step2.finish";
        /**
         * CANCEL_SHARE, CLICK_RECEIVE_SHARE and CLICK_SHARE_TO hold consecutive numbers (…036,
         * …037, …035) under a different leading digit run from the 30300 keys.
         */
        public static final String CANCEL_SHARE = "20100036";
        /**
         * One of three CloudDiskShare values (with INPUT_NUMBER and OTHER_APPCLICTION) whose names
         * do not mention CloudDiskShare. Search by value to find all of that prefix's keys.
         */
        public static final String CHOICE_CLOUD_USER = "Android.CloudDiskShare.ContactsFriend";
        public static final String CLICK_AC_UNSUBSCRIBE_PUBACC = "AC.UnSubscribe.PubAcc";
        public static final String CLICK_ALBUM = "AC.BU.Album";
        public static final String CLICK_ALBUM_OPERATIONS = "AC.BU.Album.Operations";
        public static final String CLICK_APPS_OPERATIONS = "AC.BU.APPS.Operations";
        /**
         * This value has three segments in a camel-case style
         * (CustomApp.IBackup.updateAppBackupList), unlike the AC.BU keys around it. Comparisons
         * must match its case exactly.
         */
        public static final String CLICK_APPS_RESTORE = "CustomApp.IBackup.updateAppBackupList";
        public static final String CLICK_CALL_LOG = "30300162";
        /**
         * CLICK_CLOUD_FILE, CLICK_CLOUD_IMAGE, CLICK_SHARE, PREVIEW_ONLINE_AUDIO_FILE and
         * PREVIEW_ONLINE_VIDEO_FILE all hold Android.OnlinePreview values, sitting with the
         * ANDROID_ONLINE_PREVIEW_* keys by value but not by name.
         */
        public static final String CLICK_CLOUD_FILE = "Android.OnlinePreview.Document";
        public static final String CLICK_CLOUD_IMAGE = "Android.OnlinePreview.Photo";
        /**
         * "30300211" is held by three names: CLICK_CONTACK_LAYOUT, CONTACTS_MERGE_PROMT and
         * OPEN_LOCAL_CONTACTS_SORT. Records from any of them are identical text.
         */
        public static final String CLICK_CONTACK_LAYOUT = "30300211";
        public static final String CLICK_DATA_PURCHASE = "AC.BuyFlow";
        public static final String CLICK_PUBACC = "AC.PubAcc";
        public static final String CLICK_PUSH_PUBACC = "AC.OD.Push";
        public static final String CLICK_RECEIVE_SHARE = "20100037";
        public static final String CLICK_RECOMMENDPUBACC = "AC.RecommendPubAcc";
        public static final String CLICK_SHARE = "Android.OnlinePreview.CloudDiskShare";
        public static final String CLICK_SHARE_SUBPUBACC = "Android.Click.SubscriptionShare";
        public static final String CLICK_SHARE_TO = "20100035";
        /**
         * CLICK_SHOW_IMAGE, MUSIC, VIDEO and DOCUMENT hold …100 to …103 in that order.
         * BACKUP_CALENDAR_CLICK and BACKUP_CONTACTS_CLICK continue with …104 and …105, and
         * SMS_CLICKED holds …106.
         */
        public static final String CLICK_SHOW_DOCUMENT = "30300103";
        public static final String CLICK_SHOW_IMAGE = "30300100";
        public static final String CLICK_SHOW_MUSIC = "30300101";
        public static final String CLICK_SHOW_VIDEO = "30300102";
        public static final String CLICK_SOFT = "30300107";
        public static final String CLICK_SUBPUBACC = "VW.SubPubAcc";
        public static final String CLICK_SUBPUBACC_OPERATION = "AC.SubPubAcc.Operation";
        public static final String CLICK_SUBSCRIBE_INPUBACCPREVIEW = "AC.Subscribe.InPubAccPreview";
        public static final String CLICK_SUBSCRIBE_INPUBACCPREVIEWALERTVIEW = "AC.Subscribe.InPubAccPreviewAlertView";
        public static final String CLICK_SUBSCRIBE_PUBACC = "AC.Subscribe.PubAcc";
        public static final String CLICK_SUBSCRIBE_PUBACCS = "AC.Subscribe.PubAccs";
        public static final String CLICK_TO_RECIVE_SHARE = "AC.GetShare";
        public static final String CLICK_UNSUBSCRIBE_PUBACC = "VW.UnSubscribed.PubAcc";
        /**
         * The four CLOUD_STORE_* keys use AC. values that all contain ExtCap (VW.ExtCap,
         * Buy.ExtCapProduct, SuccBuy.ExtCapProduct, ExtCap).
         */
        public static final String CLOUD_STORE_PACKAGE = "AC.VW.ExtCap";
        public static final String CLOUD_STORE_PAY = "AC.Buy.ExtCapProduct";
        public static final String CLOUD_STORE_PAY_SUCCESS = "AC.SuccBuy.ExtCapProduct";
        public static final String CLOUD_STORE_TOUCH = "AC.ExtCap";
        /**
         * CONTACTS_SEARCH, ADD, DEL and SEARCH_PATH hold …042 to …045. The order of the numbers
         * differs from the alphabetical order of the names they are declared in.
         */
        public static final String CONTACTS_ADD = "30300043";
        public static final String CONTACTS_DEL = "30300044";
        public static final String CONTACTS_DOWNLOAD = "30300003";
        public static final String CONTACTS_MERGE_PROMT = "30300211";
        public static final String CONTACTS_SEARCH = "30300042";
        public static final String CONTACTS_SEARCH_PATH = "30300045";
        public static final String CONTACTS_SYNC = "Android.Backup.Contacts";
        public static final String CONTACTS_UPLOAD = "30300002";
        public static final String CREATE_ACTIVITY = "30300032";
        public static final String DOWNLOAD_PERSON_PTP_SHARE_FILE = "BS.Download.UserShare";
        /**
         * The upload start/finish numbers follow no fixed offset. Image 12→36, document 13→37,
         * music 14→38 and video 15→39 differ by 24, but other is 34→40 and download is 35→41, a
         * difference of 6. So a finish key cannot be computed from its start key.
         */
        public static final String FILE_DOCUMENT_UPLOAD_FINISH = "30300037";
        public static final String FILE_DOCUMENT_UPLOAD_START = "30300013";
        public static final String FILE_DOWNLOAD_FINISH = "30300041";
        public static final String FILE_DOWNLOAD_START = "30300035";
        public static final String FILE_IMAGE_UPLOAD_FINISH = "30300036";
        public static final String FILE_IMAGE_UPLOAD_START = "30300012";
        public static final String FILE_MUSIC_UPLOAD_FINISH = "30300038";
        public static final String FILE_MUSIC_UPLOAD_START = "30300014";
        public static final String FILE_OTHER_UPLOAD_FINISH = "30300040";
        public static final String FILE_OTHER_UPLOAD_START = "30300034";
        public static final String FILE_QUICK_UPLOAD_START = "30300016";
        public static final String FILE_VIDEO_UPLOAD_FINISH = "30300039";
        public static final String FILE_VIDEO_UPLOAD_START = "30300015";
        /**
         * "30300117" is held by FOUNT_LAYOUT_CLICK, OPEN_TIMELINE_LIST and TIMELINE_PAGE (declared
         * earlier). The three names produce the same record text.
         */
        public static final String FOUNT_LAYOUT_CLICK = "30300117";
        public static final String INPUT_NUMBER = "Android.CloudDiskShare.ManualEnterPhone";
        public static final String INVITE_NEW_USER_OTHER = "AC.InviteNewUser.BY";
        public static final String IN_BROWSER_DOWN_SUCCESS = "AC.InBrowserDownload.Success";
        public static final String LAUNCHER_IMEI = "30300403";
        public static final String LOCAL_CONTACTS_DEL_IMCOMPLETE = "30300212";
        public static final String LOCAL_CONTACTS_DEL_REPEAT = "30300213";
        /**
         * LOCAL_DOWNLOAD_OPEN_FILE (…209) and DELETE_FILE (…210) are adjacent numbers, while the
         * sort keys below (…148, …149) follow LOCAL_DOWNLOAD_ENTRANCE's …147 declared earlier.
         */
        public static final String LOCAL_DOWNLOAD_DELETE_FILE = "30300210";
        public static final String LOCAL_DOWNLOAD_OPEN_FILE = "30300209";
        public static final String LOCAL_DOWNLOAD_SORT_NAME = "30300148";
        public static final String LOCAL_DOWNLOAD_SORT_TIME = "30300149";
        public static final String MCLOUD_PAGE = "30300112";
        public static final String MYPHONE_PAGE = "30300116";
        /**
         * The one-key change-phone keys are …216, …217 and …218, but OPEN_ONEKEY_CHANGE_PHONE is
         * …161, so the feature's numbers are not contiguous.
         */
        public static final String ONEKEY_CHANGE_PHONE_FUNCATION = "30300216";
        public static final String ONEKEY_CHANGE_PHONE_MOVE_INFOS = "30300217";
        public static final String ONEKEY_CHANGE_PHONE_OLD_INFOS = "30300218";
        public static final String ONE_KEY_ZHUANCUN = "HP.PriAlbum.CopyAll";
        public static final String OPEN_CAIYUN_SHARE_FOLDER_CHILD_FOLDER = "VW.CMShare.FCatalog";
        public static final String OPEN_LOCAL_CONTACTS_SORT = "30300211";
        public static final String OPEN_ONEKEY_CHANGE_PHONE = "30300161";
        public static final String OPEN_PERSON_PTP_SHARE_FILE = "Android.UserShare.BrowseContent";
        public static final String OPEN_PWD_LOCK = "30300310";
        public static final String OPEN_TIMELINE_LIST = "30300117";
        public static final String OTHER_APPCLICTION = "Android.CloudDiskShare.OtherAPP";
        public static final String PREVIEW_ONLINE_AUDIO_FILE = "Android.OnlinePreview.Audio";
        public static final String PREVIEW_ONLINE_VIDEO_FILE = "Android.OnlinePreview.Video";
        public static final String RECOMMEND_BY_EMAIL = "30300203";
        public static final String RECOMMEND_BY_SMS = "30300202";
        public static final String SAVE_PERSON_PTP_SHARE_FILE = "Android.Click.UserShare";
        public static final String SD_BACKUP = "30300018";
        public static final String SEND_FILE_TYPE_ONCLICK = "HP.Album.ShowSelectType";
        public static final String SETTING_DOWN_CLICK = "30300399";
        public static final String SOFT_BACKUP = "30300048";
        /**
         * SOFT_MM_BACKUP, SOFT_RECOVER and SOFT_MM_RECOVER hold …700, …701 and …702. SOFT_BACKUP
         * is …048, outside that run.
         */
        public static final String SOFT_MM_BACKUP = "30300700";
        public static final String SOFT_MM_RECOVER = "30300702";
        public static final String SOFT_RECOVER = "30300701";
        /**
         * These values use the TB. and TD. prefixes. TB_SERVICE_BEACTIVED's value contains a
         * space, so it must be matched with the space included.
         */
        public static final String TB_ACTIVE_THIRD_SERVICE = "TB.ActiveThirdService";
        public static final String TB_SBA_LOGIN = "TB.SBA.LogIn";
        public static final String TB_SERVICE_BEACTIVED = "TB.Service BeActived";
        public static final String TD_CONTACT_SDK_CLOSE = "TD.ContactSDK.Close";
        public static final String TD_CONTACT_SDK_ERR = "TD.ContactSDK.Err";
        /**
         * TRANSFER_OPEN_PANEL, PAUSE, RESUME and DELETE hold …050 to …053. The all-item variants
         * TRANSFER_ALL_PAUSE and TRANSFER_ALL_DELETE hold …206 and …207, next to the audio/video
         * play keys …204 and …205 declared earlier.
         */
        public static final String TRANSFER_ALL_DELETE = "30300207";
        public static final String TRANSFER_ALL_PAUSE = "30300206";
        public static final String TRANSFER_DELETE = "30300053";
        public static final String TRANSFER_OPEN_PANEL = "30300050";
        public static final String TRANSFER_PAUSE = "30300051";
        public static final String TRANSFER_RESUME = "30300052";

    }
    /**
     * 业务相关内容
     *
     */
    public static class Business
    {
        /**
         * Reads Build.MODEL on each call and returns it unchanged. The value comes from the
         * platform's static build information, so it is the same for the life of the process.
         */
        public static String getDevModel()
        {
            String str = android.os.Build.MODEL;
            return str;
        }
        
        /**
         * Prefixes the platform release string with "android " and a space. For a release string R
         * the result is "android R", and nothing is trimmed or validated.
         */
        public static String getOS()
        {
            return "android " + android.os.Build.VERSION.RELEASE;
        }
        
        /**
         * A thin pass-through. The result and its handling of a null context are whatever
         * NetworkUtil.checkNetworkV2 decides, since this method adds no check of its own.
         */
        public static boolean checkNetwork(Context c)
        {
            return NetworkUtil.checkNetworkV2(c);
        }
        
        /**
         * Builds "<versionName>-<channel>". For versionName V and APK_CHANNL C the result is
         * "V-C". With a null ctx it is "-C", and when the package is not found the preset literal
         * replaces V.
         */
        public static String getClientVer(Context ctx)
        {
            // The preset survives only if getPackageInfo throws NameNotFoundException. A null ctx
            // skips the lookup and assigns "" instead, so the preset never appears for a null
            // context.
            String version = "mCloud3.0.0";
            try{
                // Flags 0 request basic package info, which is enough for versionName. If
                // versionName is null, string concatenation on the return line yields the text
                // "null" before the dash.
                version = ctx != null ? ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName : "";
            }catch (PackageManager.NameNotFoundException e){
            }
            // Only NameNotFoundException is caught above. Any other exception from the lookup
            // propagates to the caller. The channel suffix is read on each call, so this matches
            // getChannel's current value.
            return version+"-"+CCloudApplication.APK_CHANNL;
        }
        
        public static String getDevType()
        {
            return DEV_TYPE;
        }
        
        /**
         * Returns the fixed REQ_CHUNNEL constant, so every call yields the same "10232200" text.
         */
        public static String getReqChunnel()
        {
            return REQ_CHUNNEL;
        }
        
        /**
         * Delegates to ConfigUtil.getPhoneNumber, which supplies both the value and any null or
         * empty result. This method passes ctx through unchecked.
         */
        public static String getOwner(Context ctx)
        {
            return ConfigUtil.getPhoneNumber(ctx);
        }
        
        /**
         * Asks the GlobalConfig singleton for login state with the given context. The answer
         * reflects that shared instance at call time, not a cached copy.
         */
        public static boolean isLogined(Context context) {
            return GlobalConfig.getInstance().isLogined(context);
        }
        
        /**
         * Returns the same APK_CHANNL field that getClientVer appends after its dash, so the two
         * stay consistent within a call.
         */
        public static String getChannel(){
            return CCloudApplication.APK_CHANNL;
        }
        
        /**
         * Maps NetworkUtil's integer code to a RecordNetType string. Note that WLAN maps to "3"
         * and 4G to "4", so the strings are not in generation order.
         */
        public static String getNetType(Context context) {
            // Checked before calling NetworkUtil, so getNetworkType never receives a null from
            // here. A null context returns "", the same text as NET_TYPE_OFFLINE.
            if(context == null) {
                return "";
            }
            // 网络类型取值为 NetworkUtil.getNetworkType 的返回码
            int netType = NetworkUtil.getNetworkType(context);
            // The first three codes are consecutive (…323, …324, …325) while the 4G code is …330.
            // Anything else, including …326 to …329, falls through to NET_TYPE_OFFLINE.
            if(netType == 335544323) {
                return RecordConstant.RecordNetType.NET_TYPE_2G;
            }
            if(netType == 335544324) {
                return RecordConstant.RecordNetType.NET_TYPE_3G;
            }
            // Example: getNetworkType returning 335544325 makes this method return "3",
            // NET_TYPE_WLAN.
            if(netType == 335544325) {
                return RecordConstant.RecordNetType.NET_TYPE_WLAN;
            }
            if(netType == 335544330) {
                return RecordConstant.RecordNetType.NET_TYPE_4G;
            }
            // Unmatched codes and a real offline state both produce "", so a caller cannot tell an
            // unrecognised network code from no network by this result.
            return RecordConstant.RecordNetType.NET_TYPE_OFFLINE;
        }
    }
    
    /*
     * 记录数据参数项String
     */
    public static final class RecordNetType
    {
        /**
         * 无网络
         */
        public static final String NET_TYPE_OFFLINE = "";
        
        /**
         * 2g网络
         */
        public static final String NET_TYPE_2G = "1";
        
        /**
         * 3g网络
         */
        public static final String NET_TYPE_3G = "2";
        
        /**
         * 4g网络
         */
        public static final String NET_TYPE_4G = "4";
        
        /**
         * WLAN网络
         */
        public static final String NET_TYPE_WLAN = "3";
        
    }
    
}
