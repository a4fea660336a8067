/*
 * Defines shared string constants, grouped by the in-file comments into book notes, sharing, audio
 * live, listening and note editing. Most values are key names; the share sections hold numeric
 * codes as strings. The class has no methods and no instance state. Each static final field with a
 * literal value is a compile-time constant that Java copies into every class that reads it, so
 * changing a value only takes effect in callers after they are recompiled. Fields declared without
 * final, such as TYPE, URL, CODE and HREF, can be reassigned at run time, and every later reader
 * then sees the new value.
 */
package com.obletec.mgreadsdkbase.config;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Creating an instance gives
 * no access to anything that the static fields do not already give.
 */
public class TagDef
{

    // book note begin

    /**
     * 书名 tag
     */
    public static final String BOOKNAME_TAG          = "BOOKNAME_TAG";

    /**
     * 作者名 tag
     */
    public static final String AUTHOR_NAME_TAG       = "AUTHOR_NAME_TAG";

    /**
     * 分卷 tag
     */
    public static final String FASCICLE_ID_TAG       = "FASCICLE_ID_TAG";

    /**
     * 创建时间 tag
     */
    public static final String CREATE_TIME_TAG       = "CREATE_TIME_TAG";

    /**
     * 大logo tag
     */
    public static final String BIG_LOGO_TAG          = "BIG_LOGO_TAG";

    /**
     * 小logo tag
     */
    public static final String SMALL_LOGO_TAG        = "SMALL_LOGO_TAG";

    /**
     * 书本图片 tag
     */
    public static final String BOOK_COVER_TAG        = "BOOK_COVER_TAG";

    /**
     * 书本简介 tag
     */
    public static final String BOOK_DESC_TAG         = "BOOK_DESC_TAG";

    /**
     * 章节Id tag
     */
    public static final String CHAPTER_ID_TAG        = "CHAPTER_ID_TAG";

    /**
     * 书名 tag
     */
    public static final String BOOK_NAME_TAG         = "BOOK_NAME_TAG";

    /**
     * 笔记Id tag
     */
    public static final String NOTE_ID_TAG           = "NOTE_ID_TAG";

    /**
     * 笔记内容 tag
     */
    public static final String CONTENT_TAG           = "CONTENT_TAG";

    /**
     * 笔记参数
     */
    public static final String CHAPTER_FIRST_NUM_TAG = "CHAPTER_FIRST_NUM_TAG";

    /**
     * 笔记参数
     */
    public static final String CHAPTER_FETCHREMAINING_TAG = "CHAPTER_FETCHREMAINING_TAG";

    /**
     * 笔记参数
     */
    public static final String PAGE_ID_TAG           = "PAGE_ID_TAG";

    /**
     * 笔记参数
     */
    public static final String CHAPTER_NUM_TAG       = "CHAPTER_NUM_TAG";

    /**
     * 笔记参数
     */
    public static final String LOADING_URL_TAG       = "LOADING_URL_TAG";

    /**
     * 等待页面返回的时候是否需要退出刷新
     */
    public static final String NEED_QUIT_REFRESH_TAG = "need_quit_refresh_tag";
    /**
     * Unlike most keys nearby, the value is lower case with a capital B in titleBar. String keys
     * are matched exactly, so code that writes this key and code that reads it must both use this
     * constant.
     */
    public static final String NEED_HIDE_TITLEBAR_TAG   = "need_hide_titleBar_tag";

    /**
     * 笔记参数
     */
    public static final String DIRECT_LOADING_TAG    = "DIRECT_LOADING_TAG";

    /**
     * 笔记参数
     */
    public static final String LOADING_URL_NEEDCACHE_TAG = "LOADING_URL_NEEDCACHE_TAG";

    /**
     * 章节名 tag
     */
    public static final String CHAPTER_NAME_TAG      = "CHAPTER_NAME_TAG";

    /**
     * 收费模式 tag
     */
    public static final String CHARGE_MODE_TAG       = "CHARGE_MODE_TAG";
    /**
     * The value is CHARGEMODE, which differs from CHARGE_MODE_TAG's value, so the two constants
     * name separate entries and cannot stand in for each other.
     */
    public static final String CHARGEMODE            = "CHARGEMODE";

    /**
     * 内容类型 tag
     */
    public static final String CONTENT_TYPE_TAG      = "CONTENT_TYPE_TAG";

    /**
     * weibo分享列表 tag
     */
    public static final String WEIBO_LIST_TAG        = "WEIBO_LIST_TAG";

    /**
     * Holds a lower-case value even though the field name is upper case. Compare it only through
     * this constant.
     */
    public static final String MIGU_STORE_PAGE_TAG = "migu_store_page_tag";

    /**
     * 产品属性 tag
     */
    public static final String CONTENT_PRODUCT_INFO  = "CONTENT_PRODUCT_INFO";

    /**
     * 网页加载实时回复 tag
     */
    public static final String IS_NEED_REFRESS_TAG   = "IS_NEED_REFRESS_TAG";

    /**
     * Both the field name and the value are HAS_AUDITION_TAG.
     */
    public static final String HAS_AUDITION_TAG   = "HAS_AUDITION_TAG";
    /**
     * 需要书友关系的场景 場景值
     */
    public static final String SCENCE_ID_TAG  = "relate_account_scence_id_tag";

    /**
     * 需要书友关系的场景 场景字符串
     */
    public static final String SCENCE_STRING_TAG  = "relate_account_scence_str_tag";

    /**
     * The value scene is separate from SCENCE_ID_TAG and SCENCE_STRING_TAG, whose values start
     * with relate_account_scence.
     */
    public static final String SCENE = "scene";

    public static final String MY_CHANNEL_LIST = "my_channel_list";

    /**
     * The two NOTIFY constants below use their own field names as values.
     */
    public static final String NOTIFY_BOOKREADER = "NOTIFY_BOOKREADER";
    public static final String NOTIFY_LISTENINGBOOK = "NOTIFY_LISTENINGBOOK";

    /**
     * 笔记分享绘图照片的路径
     */
    public static final String SHARE_CONTENT_PIC_URL = "SHARE_CONTENT_PIC_URL";

    /**
     * 笔记分享绘图测地址
     */
    public static final String SHARE_CONTENT_SHARE_URL = "SHARE_CONTENT_SHARE_URL";

    /**
     * 笔记分享 sharedSecret
     */
    public static final String SHARE_CONTENT_SR      = "SHARE_CONTENT_SR";

    /**
     * 要分享的图书版本的分卷Id
     */
    public static final String CATALOG_ID_FLAG       = "CATALOG_ID_FLAG";

    /**
     * Lower-case value. It is separate from every other bookshelf constant in this class.
     */
    public static final String BOOKSHELF_ITEM_LOCATION = "bookshelf_item_location";

    /**
     * 返回书架刷新标志
     */
    public static final String RECENTLYREAD_FLAG     = "RECENTLYREAD_FLAG";

    /**
     * 获取单章下载标志
     */
    public static final String IS_SINGLE_CHAPTER_SUBSCRIBE = "IS_SINGLE_CHAPTER_SUBSCRIBE";

    /**
     * 书架切换标志
     */
    public static final String DOWNLOAD_FLAG         = "DOWNLOAD_FLAG";
    /**
     * 书架迁移----按书名分类
     */
    public static final String BSVIEW_FLAG           = "BSVIEW_FLAG";

    /**
     * The field name ends in _TAG but the value is just sid, so any other key with the value sid
     * would name the same entry.
     */
    public static final String SID_TAG               = "sid";

    /**
     * 分享implist
     */
    public static final String LINK_TYPE             = "LINK_TYPE";
    public static final String SIMPLE_PAGE_CLOSE_TAG             = "SIMPLE_PAGE_CLOSE_TAG";

    /**
     * 分享 payment
     */
    public static final String PAYMENT_LINK_TYPE     = "PAYMENT_LINK_TYPE";

    /**
     * 分享 personal page
     */
    public static final String PERSONAL_LINK_TYPE    = "PERSONAL_LINK_TYPE";

    /**
     * The value PLUGINSTATUS has no underscore, so building it from the field name would not
     * match.
     */
    public static final String PLUGIN_STATUS = "PLUGINSTATUS";

    /**
     * 分享 personal page
     */
    public static final String PERSONAL_LINK_DESCRIPTION = "PERSONAL_LINK_DESCRIPTION";

    /**
     * 类型
     */
    public static String       TYPE                  = "type";

    /**
     * 上传altass请求的参数requestdataID
     */
    public static final String REQUESTDATA_ID        = "requestDataId";

    /**
     * The value repeats the field name exactly.
     */
    public static final String IS_PRESET             = "IS_PRESET";

    /**
     * 插件的版本号
     */
    public static final String PLUGIN_VERSION        = "PLUGIN_VERSION";

    /**
     * 插件是否安装成功
     */
    public static final String PLUGIN_IS_SUCCESS     = "PLUGIN_IS_SUCCESS";

    /**
     * 解压缩后的存储路径
     */
    public static final String UNZIP_PATH            = "UNZIP_PATH";

    /**
     * 插件id
     */
    public static final String PLUGIN_ID_TAG         = "PLUGIN_ID_TAG";

    /**
     * 插件Tag
     */
    public static final String TAG_VERSION_CARTOON   = "VERSION_CARTOON_TAG";

    /**
     * COME_FROM_PERSONAL_FULI extends this value with an extra suffix, so the two are distinct
     * keys.
     */
    public static final String COME_FROM_PERSONAL    = "is_from_personal_page";

    /**
     * 开启动画
     */
    public static final String OPEN_BOOK_ANIMATION   = "open_book_animation";
    /**
     * The value hide_title_bar is separate from NEED_HIDE_TITLEBAR_TAG's need_hide_titleBar_tag.
     * Both exist, and each is matched on its own.
     */
    public static final String HIDE_TITLE_BAR        = "hide_title_bar";

    public static final String IS_SHOW_LISTEN_TITLE_BAR = "isShowListenTitleBar";


    /**
     * 分享消息
     */
    public static final String SHARE_MSG             = "shareMsg";
    /**
     * The value shareTitle is the same string as AD_LANDING_PAGE_SHARE_TITLE, so either constant
     * names the same entry.
     */
    public static final String SHARE_TITLE           = "shareTitle";
    public static final String SHARE_IMG             = "shareImg";

    public static final String IS_NOT_SET_USER_AGENT = "is_not_set_user_agent";

    /**
     * The value is ProductId, with the first letter upper case and the rest camel case. It matches
     * only that exact casing.
     */
    public static final String PRODUCT_ID            = "ProductId";

    /**
     * 无网页面
     */
    public static final String LOAD_NOINTERNETHTML   = "load_nointernethtml";

    /**
     * The value shortens password to pwd, so it does not follow the field name.
     */
    public static final String IS_NEED_PASSWORD_INPUT = "is_need_pwd_input";

    /**
     * BookReader 类名
     */
    public static final String BookReader            = "BookReader";

    /**
     * YuedukaVieo 类名
     */
    public static final String YuedukaVideo = "YuedukaVideo";

    /**
     * TTSPlayer 类名
     */
    public static final String TTSPLAYER             = "TTSPlayer";

    /**
     * MySpaceNote 类名
     */
    public static final String MySpaceNote       = "MySpaceNote";

    /**
     * TTS 类名
     */
    public static final String TTS                   = "TTS";

    /**
     * The book-note constants from here to the end of the section mix upper-case, camel-case and
     * all-lower-case values. Each must be used exactly as written.
     */
    public static final String FLIP_ANIMATION        = "FLIP_ANIMATION";
    public static final String CHANGE_BOOK_NOTE_NUM  = "changebooknotenum";
    public static final String CHANGE_FROM_PRIVATE_PUBLIC = "changefromprivatetopublic";
    public static final String BOOK_NOTE_ABETED_NUM  = "BookNoteAbetedNum";
    public static final String BOOK_NOTE_IS_ABETED   = "BookNoteIsAbeted";
    public static final String BOOK_NOTE_IS_AUTHOR   = "BookNoteIsAuthor";
    public static final String BOOK_NOTE_FROM_OPERATION = "BookNoteFromOperation";
    public static final String BOOK_NOTE_SECOND_PAGE = "BookNoteSecondPage";
    public static final String BOOK_NOTE_AUTHOR_REPLY = "BookNoteAuthorReply";


    /**
     * DELETE_BOOKNOTES also has the value operate, so the two constants name the same entry.
     */
    public static final String BOOKNOTE_OPERATE      = "operate";
    public static final String BOOKNOTE_DIGEST       = "digest";
    /**
     * The value content is the same as the non-final CONTENT field, as long as CONTENT has not
     * been reassigned.
     */
    public static final String BOOKNOTE_CONTENT      = "content";

    // book note end


    // 联系人选择参数标识
    public static final String PICKER_CONTACT_NAME   = "PICKER_CONTACT_NAME";
    /**
     * Paired with PICKER_CONTACT_NAME above. Each value equals its field name.
     */
    public static final String PICKER_CONTACT_NUMBER = "PICKER_CONTACT_NUMBER";

    /**
     * 商品价格
     */
    public static final String PRODUCT_PRICE         = "PRODUCT_PRICE";

    /**
     * The value repeats the field name.
     */
    public static final String CHANGE_TITLE          = "CHANGE_TITLE";

    /**
     * 从路由器跳转到C的标记
     */
    public static String       FROM_C                = "from_c";

    /**
     * The value is lower case, like TEST_MEB_FILE_PATH below.
     */
    public static final String IS_FROM_TEST_MEB      = "is_from_test_meb";

    /**
     * The field name says BOOKABSTRACT but the value is only PRICEDESC. The same holds for the
     * TICKETCODE constant that follows.
     */
    public static final String BOOKABSTRACTPRICEDESC = "PRICEDESC";

    public static final String BOOKABSTRACTTICKETCODE = "TICKETCODE";

    /**
     * Lower-case value image_path, which is separate from PATH and UNZIP_PATH.
     */
    public static final String IMAGE_PATH            = "image_path";

    /**
     * 测试meb文件路径
     */
    public static final String TEST_MEB_FILE_PATH    = "test_meb_file_path";

    /**
     * Not final, so any code can reassign it. Readers compiled against a final constant would keep
     * the old value, but this field is read at run time.
     */
    public static String       URL                   = "url";

    /**
     * The value repeats the field name.
     */
    public static final String READER_OFFSET         = "READER_OFFSET";

    /**
     * 是否播放打开书籍动画
     */
    public static final String BOOK_OPEN_ANIM         = "book_open_anim";
    /**
     * Paired with BOOK_OPEN_ANIM. The value adds _played to that key.
     */
    public static final String BOOK_OPEN_ANIM_PLAYED  = "book_open_anim_played";

    /**
     * Camel-case value.
     */
    public static final String TTS_CATALOG_TYPE      = "ttsCatalogType";

    /**
     * Lower-case value.
     */
    public static final String FROM_BOOKSHELF        = "from_bookshelf";

    /**
     * 以下为分享相关
     */
    public static final String SHARE_MIGU_ONE_SENTENCE = "41";
    public static final String SHARE_YUEDUKA         = "37";    // 阅读卡
    /**
     * Share type codes are strings, so compare them with equals rather than as numbers. The codes
     * in this group are all different from each other, while the numbers are not in order and some
     * are skipped (there is no 2, 3 or 4). A new share type needs a code that is not already
     * listed here.
     */
    public static final String SHARE_BOOK            = "1";
    public static final String SHARE_BOOK_LIST       = "6";
    public static final String SHARE_APP             = "5";
    public static final String SHARE_LETTER          = "7";
    public static final String SHARE_FCODE             = "8";
    public static final String SHARE_VCODE           = "9";

    /**
     * Uses 19, separate from SHARE_VCODE's 9, so the two constants are different share types.
     */
    public static final String SHARE_NEW_VCODE           = "19";
    public static final String SHARE_RICH_TEXT = "43";
    public static final String SHARE_OTHERS          = "10";
    public static final String SHARE_BOOK_NOTE       = "11";

    public static final String SHARE_PIC_ABSTRACT    = "13";
    public static final String SHARE_RED_PACKET      = "12";
    /**
     * The code 42 is separate from SHARE_RED_PACKET's 12 despite the similar names.
     */
    public static final String SHARE_RED_PACKED      = "42";
    public static final String SHARE_READ_TIME       = "14";
    public static final String SHARE_PIC_FROM_B      = "15";
    public static final String SHARE_MEDAL_INFO      = "28";
    public static final String SHARE_VIDEO           = "30";
    public static final String SHARE_UGC_VIDEO       = "39";
    public static final String SHARE_UGC_IMAGE       = "38";
    public static final String SHARE_IMG_AND_TEXT    = "33";
    public static final String SHARE_VIRTUAL_EXCHANGE_PRODUCTS = "27";

    public static final String SHARE_INFORMATION     = "34";
    public static final String SHARE_LISTENING       = "31";
    public static final String SHARE_LISTENING_BACKSTAGE = "32";
    public static final String SHARE_BOOK_REVIEW     = "29";

    /**
     * 用户与路由交互时运营位和图书探索标签
     */
    public static final String TAG_FROM_INTERACTION  = "TAG_FROM_INTERACTION";
    public static final String TAG_FROM_BOOKSHELF_FROTRACK = "TAG_FROM_BOOKSHELF_FROTRACK";
    public static final String TAG_FROM_DETAIL_FORTRACK = "TAG_FROM_DETAIL_FORTRACK";

    /**
     * 分享报文 的内容共享 分享类型 分享结果
     */
    public final static String ClientVerType         = "clientVerType";
    /**
     * Not final, like most keys in this group, so it can be reassigned at run time.
     */
    public static String       CODE                  = "code";
    /**
     * The share result codes 1 to 5 below and the failure code 0 reuse strings that also appear as
     * share type codes; for example, 1 is also SHARE_BOOK. A code only means something next to the
     * field it was read from.
     */
    public final static String SHARE_SMS_B_SUCCESS   = "1";
    public final static String SHARE_TO_FRIEND_B_SUCCESS = "2";
    public final static String SHARE_TO_CROWD_B_SUCCESS  = "3";
    public final static String SHARE_WEI_BO_B_SUCCESS   = "4";
    public final static String SHARE_QR_CODE_B_SUCCESS  = "5";
    public static final String SHARE_FROM_B_FAIL     = "0";

    /**
     * Final, unlike the keys that follow it. Those keys can be reassigned, but this one cannot.
     */
    public final static String DESCRIPTION           = "description";
    public static String       HREF                  = "href";
    public static String       IMG_URL               = "imgUrl";
    public static String       STATUS                = "status";
    public static String       STD                   = "std";
    public static String       CONTENT               = "content";
    public static String       EXTEND                = "extend";
    /**
     * The field name is FROM but the value is from_bplusc. It is separate from FROM_WHERE and
     * FROM_C.
     */
    public static String       FROM                  = "from_bplusc";
    public static String       FROM_AD_SHARE         = "from_ad_share";
    public static String       RTID                  = "rtid";
    public static String       PPID                  = "ppid";
    public static String       MEDALINFO             = "medalInfo";
    public static String       BIG_LOGO              = "big_logo";
    public static String       BOOK_NAME             = "book_name";
    public static String       CHAPTER_OFFSET        = "chapterOffset";

    // 仅分享实例字段 报文中不会回传
    public static String       SHAREOBJ              = "shareObj";
    /**
     * This field and the two after it are non-final and share the share_poster prefix.
     * SHARE_CONTENTDETIALTYPE uses the camel-case value shareContentDetailType.
     */
    public static String       SHARE_POSTER          = "share_poster";
    public static String       SHARE_POSTER_TYPE     = "share_poster_type";
    public static String       SHARE_CONTENTDETIALTYPE = "shareContentDetailType";
    // 分享 广告落地页 增加字段
    public static final String AD_LANDING_PAGE_SHARE_IS_SUPPORT = "isSupportShare";
    /**
     * The value shareContent is separate from the non-final CONTENT key.
     */
    public static final String AD_LANDING_PAGE_SHARE_CONTENT = "shareContent";
    public static final String AD_LANDING_PAGE_SHARE_TITLE = "shareTitle";
    /**
     * The value is shareLinkUrl, which does not use the word URL from the field name.
     */
    public static final String AD_LANDING_PAGE_SHARE_URL = "shareLinkUrl";
    public static final String AD_LANDING_PAGE_SHARE_ICON = "shareIcon";

    // 分享音频直播
    public static final String ACTION_AUDIO_LIVE_PLAY = "live_play";
    /**
     * An action name for audio playback, kept next to ACTION_AUDIO_LIVE_PLAY.
     */
    public static final String ACTION_PLAY_AUDIO = "play_audio";

    /**
     * The key state pairs with the three state values running, paused and stopped that follow.
     */
    public static final String AUDIO_LIVE_STATE = "state";
    public static final String AUDIO_LIVE_STATE_RUNNING = "running";
    public static final String AUDIO_LIVE_STATE_PAUSED = "paused";
    public static final String AUDIO_LIVE_STATE_STOPPED = "stopped";
    public static final String AUDIO_LIVE_PROGRAM_ID = "programId";
    public static final String AUDIO_LIVE_URL = "streamURL";
    /**
     * The value title is the same string as TITLE in the note-editing section.
     */
    public static final String AUDIO_LIVE_NOTIFICATION_TITLE = "title";
    public static final String AUDIO_LIVE_NOTIFICATION_IMAGEURL = "imageURL";

    // 聴读 基本参数
    public static final String LISTENI_NOTIFACATION   = "LISTENI_NOTIFACATION";
    /**
     * These listening keys use upper-case _TAG values. They are separate from the camel-case
     * CHAPTER_ID, CONTENT_ID and BLOCK_ID keys further down.
     */
    public static final String NAME_TAG               = "NAME_TAG";
    public static final String CONTENT_ID_TAG         = "CONTENT_ID_TAG";
    public static final String BLOCK_ID_TAG           = "BLOCK_ID_TAG";

    /**
     * This is the COME_FROM_PERSONAL value with a suffix added, so the two keys do not collide.
     */
    public static final String COME_FROM_PERSONAL_FULI = "is_from_personal_page_fuli_click";

    public static final String COME_FROM_SETTING           = "isFromSettingPage";
    public static final String COME_FROM_BINDBANK          = "isFromBindBank";
    public static final String COME_FROM_DOWNLOADCOMPLETED = "COME_FROM_DOWNLOADCOMPLETED";
    public static final String COME_FROM_DOWNLOADCOMPLETEDNOTICE = "COME_FROM_DOWNLOADCOMPLETEDNOTICE";
    public static final String COME_FROM_MYSPACE           = "isFromMyspace";
    public static final String COME_FROM_WELCOME           = "isFromWelcomePage";
    public static final String COME_FROM_MYWALLET          = "isFromMyWallet";
    public static final String ISFROM_BOOKMARKLIST         = "isFromBookMarkList";
    /**
     * Its value is isFromChaterList, so match it only through this constant.
     */
    public static final String ISFROM_CHAPTERLIST          = "isFromChaterList";
    public static final String IS_ONLINE                   = "isonline";
    /**
     * Upper case, unlike the camel-case isFrom values just above.
     */
    public static final String COME_FROM_OFFLINE     = "COME_FROM_OFFLINE";

    public static final String FROM_B_PAGE           = "from_b_page";
    public static final String DISABLE_PULLREFRESH   = "disableRefresh";//禁用阅读器下拉刷新功能
    public static final String SUPPORT_PULLREFRESH   = "supportRefresh";//开启阅读器下拉刷新功能
    public static final String CHAPTER_ID            = "chapterID";
    public static final String CONTENT_ID            = "contentID";
    public static final String BLOCK_ID              = "blockID";
    /**
     * A file name rather than a key.
     */
    public static final String CAMERA                = "camera.jpg";
    public static final String FROM_WHERE            = "from_Where";
    public static final String EXTRA_IS_SINGLE       = "is_single";
    public static final String IS_FREE_WithAD        = "isFreeWithAD";
    /**
     * 大于一个TTS聴读章节
     */
    public static final String MORE_THAN_ONEPAGE     = "MORE_THAN_ONEPAGE";
    /**
     * The value must be used exactly as written.
     */
    public static final String BOOK_TO_LISTENGIN     = "book_to_listenging";
    public static final String CONTINUE_SHARE_TAG    = "CONTINUE_SHARE_TAG";// 分享统计标识
    // 文件名
    public static final String PATH                  = "PATH";

    /**
     * 笔记处理
     */
    public static final String SET_COMMENT_IDS        = "SET_COMMENT_IDS";
    /**
     * This key and the note keys that follow it use camel-case values. TITLE's value also equals
     * AUDIO_LIVE_NOTIFICATION_TITLE.
     */
    public static final String NOTE_EDITED            = "noteEdited";
    public static final String NOTE_OBJECT            = "note";
    public static final String TITLE                  = "title";
    public static final String NOTE_TYPE              = "noteType";
    public static final String START_CHAPTER          = "startChapter";
    /**
     * The field name is split as STAR_TPOSITION but the value is startPosition, which pairs with
     * END_POSITION's endPosition.
     */
    public static final String STAR_TPOSITION         = "startPosition";
    public static final String PARA_END_POSITION      = "paraEndPosition";
    public static final String END_POSITION           = "endPosition";
    public static final String CURRENT_CHANNEL_ID     = "currentChannelId";

    // 最近点击数据
    public static final String LATEST_TOP_NAVIGATION_NAME = "latest_top_navigation_name";
    public static final String LATEST_TOP_NAVIGATION_URL = "latest_top_navigation_url";
    public static final String LATEST_SELECT_CHANNEL_ID = "latest_top_navigation_name";
    public static final String SELECT_CHANNEL_ID = "select_channel_id";

    // 首发章节ID
    public static final String FIRST_CHAPTER_ID = "FIRST_CHAPTER_ID";
    /**
     * Lower-case values, for this key and the next.
     */
    public static final String NEED_UPDATE_SHELF_ITEM = "need_update_shelf_item";

    public static final String NEED_CHANGE_TO_CONTENTS = "need_change_to_contents";

    /**
     * Shares the value operate with BOOKNOTE_OPERATE.
     */
    public static final String DELETE_BOOKNOTES       = "operate";

    // 错误类型
    public static final String READ_ERROR_CONTENT    = "readErrorContent";

    /**
     * The value is_need_refresh is separate from IS_NEED_REFRESS_TAG and NEED_QUIT_REFRESH_TAG.
     */
    public static final String NEED_REFRESH          = "is_need_refresh";

    public static final String BOOKSTORE_DEFAULT_SEARCH_TYPE = "bookstore_default_search_type";
    /**
     * The three bookstore search keys share the bookstore_default_search prefix and differ only in
     * the last word.
     */
    public static final String BOOKSTORE_DEFAULT_SEARCH_URL = "bookstore_default_search_url";
    public static final String BOOKSTORE_DEFAULT_SEARCH_WORD = "bookstore_default_search_word";

    public static final String IS_FINISHED = "isFinished";

    /**
     * Separate from ORDER_NUM, even though both contain ORDER_NUM.
     */
    public static final String BROADCAST_ORDER_NUM    = "BROADCAST_ORDER_NUM";

    public static final String OPEN_FROM_AD_URL       = "open_from_ad_url";

    public static final String ORDER_NUM              = "ORDER_NUM";

    /**
     * Lower-case value.
     */
    public static final String VIDEO_SECRET_URL       = "video_secret_url";

    public static final String SUBSCRIBE_INFO         = "subscribe_info";

    /**
     * This key and wakeUrl below use camel-case values.
     */
    public static final String RIGHT_BUTTON_TYPE = "rightButtonType";
    public static final String WAKE_URL = "wakeUrl";

    /**
     * Lower-case value, unlike BookReader's.
     */
    public static final String BOOKREADER_AD = "book_reader_ad";
    public static final String CONTINUOUS_TOKEN = "continuousToken";
    /**
     * The values here mix styles: continuousToken is camel case, while radio_type and
     * recover_reader use underscores.
     */
    public static final String RADIO_TYPE = "radio_type";
    public static final String RECOVER_READER = "recover_reader";

}
