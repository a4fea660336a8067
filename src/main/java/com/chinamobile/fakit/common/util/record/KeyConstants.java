/*
 * Holds only string constants, each a public static final field that pairs a Java name with a
 * dot-separated event key such as Android.Family.Album.Click.Photo, whose segments mostly run from
 * a platform word through a screen or area to an action and a target. There are no methods, no
 * mutable state and no call order to keep; other code only reads these fields. Because every
 * initializer is a literal, each field is a compile-time constant that the Java compiler copies
 * into any class that references it, so an edited value reaches those classes only when they are
 * recompiled too.
 */
package com.chinamobile.fakit.common.util.record;

/**
 * Groups the keys by screen under the block comments. Field names and values do not always match
 * word for word, so whatever reads a recorded key sees only the value text, never the field name;
 * when adding an entry, check the value against its neighbours rather than copying the name
 * pattern.
 */
public class KeyConstants {

    /**
     * 相册详情
     */
    public static final String ALBUM_DETAIL_PHOTO_CLICK = "Android.Family.Album.Click.Photo";
    /**
     * Album detail keys share the prefix Android.Family.Album.Click and differ only in the last
     * segment, so this one and the photo key above are told apart solely by Transmit versus Photo.
     */
    public static final String ALBUM_DETAIL_TRANSMIT_CLICK = "Android.Family.Album.Click.Transmit";
    /**
     * The name says MULTIDELECT but the value ends in MultiSelect; only the value text is what
     * leaves this class.
     */
    public static final String ALBUM_DETAIL_MULTIDELECT_CLICK = "Android.Family.Album.Click.MultiSelect";
    public static final String ALBUM_DETAIL_SHARE_CLICK = "Android.Family.Album.Click.Share";
    /**
     * Sort sits in the same five-segment shape as its neighbours, so any code splitting on dots
     * gets Click as the fourth segment and Sort as the fifth.
     */
    public static final String ALBUM_DETAIL_SORT_CLICK = "Android.Family.Album.Click.Sort";
    public static final String ALBUM_DETAIL_EDITALBUM_CLICK = "Android.Family.Album.Click.EditAlbum";
    /**
     * Ends in Upload with a lowercase l, while ALBUM_CLICK_UPLOAD further down ends in UpLoad;
     * String.equals is case-sensitive, so the two are separate keys.
     */
    public static final String ALBUM_DETAIL_UPLOAD_CLICK = "Android.Family.Album.Click.Upload";
    /**
     * PressMultiSelect is a distinct value from the MultiSelect key above, so the two ways into
     * multi-select stay separate events rather than one.
     */
    public static final String ALBUM_DETAIL_PRESS_MULTIDELECT_CLICK = "Android.Family.Album.Click.PressMultiSelect";
    /**
     * These four detail keys put the album kind in the third segment and end in Click.AlbumDetail,
     * e.g. Android.Family.LocationAlbum.Click.AlbumDetail; the four keys starting at
     * ALBUM_MIND_LOCATION_ALBUM_CLICK reverse this, keeping Album as the area and moving the kind
     * to the last segment.
     */
    public static final String ALBUM_MIND_DETAIL_LOCATION_ALBUM_CLICK = "Android.Family.LocationAlbum.Click.AlbumDetail";
    public static final String ALBUM_MIND_DETAIL_MEMORY_ALBUM_CLICK = "Android.Family.MemoryAlbum.Click.AlbumDetail";
    /**
     * FaceAlbum here uses the same shape as the location and memory keys above, so only the third
     * segment changes among these four detail keys.
     */
    public static final String ALBUM_MIND_DETAIL_FACE_ALBUM_CLICK = "Android.Family.FaceAlbum.Click.AlbumDetail";
    public static final String ALBUM_MIND_DETAIL_THINGS_ALBUM_CLICK = "Android.Family.ThingsAlbum.Click.AlbumDetail";
    /**
     * Compare with ALBUM_MIND_DETAIL_LOCATION_ALBUM_CLICK: both mention LocationAlbum, but here it
     * is the clicked target under Album, giving Android.Family.Album.Click.LocationAlbum, a
     * different string from the detail key.
     */
    public static final String ALBUM_MIND_LOCATION_ALBUM_CLICK = "Android.Family.Album.Click.LocationAlbum";
    public static final String ALBUM_MIND_MEMORY_ALBUM_CLICK = "Android.Family.Album.Click.MemoryAlbum";
    public static final String ALBUM_MIND_FACE_ALBUM_CLICK = "Android.Family.Album.Click.FaceAlbum";
    /**
     * Last of the four album-kind entry keys; adding a fifth kind means adding both an entry key
     * in this shape and a detail key in the shape above it.
     */
    public static final String ALBUM_MIND_THINGS_ALBUM_CLICK = "Android.Family.Album.Click.ThingsAlbum";
    /**
     * 头像昵称
     */
    public static final String CURRENT_FAMILY = "Android.Family.Navigation.Click.CurrentFamily";
    /**
     * The same ChangeFamily ending appears again under Management in SWITCH_FAMILY; the differing
     * area segment keeps Navigation and Management switches apart.
     */
    public static final String CHANGE_FAMILY = "Android.Family.Navigation.Click.ChangeFamily";
    /**
     * Invite ends three keys in this file, under Navigation, Management and Invitation; each is a
     * separate string, so counting invites across screens means collecting all three values.
     */
    public static final String INVITE = "Android.Family.Navigation.Click.Invite";
    public static final String TRANSMIT = "Android.Family.Navigation.Click.Transmit";
    /**
     * ChangeFunction shares the Navigation.Click prefix with the avatar-and-nickname keys around
     * it.
     */
    public static final String CHANGE_FUNCTION = "Android.Family.Navigation.Click.ChangeFunction";
    /**
     * EditNickName keeps its mixed capitals; any code comparing against this key must use the same
     * letter case.
     */
    public static final String EDITNICKNAME = "Android.Family.Navigation.Click.EditNickName";
    /**
     * 家庭管理页面
     */
    public static final String SWITCH_FAMILY = "Android.Family.Management.Click.ChangeFamily";
    /**
     * Management keys follow Android.Family.Management.Click.<Target>, parallel to the Navigation
     * group above.
     */
    public static final String FAMILY_SETTING = "Android.Family.Management.Click.FamilySetting";
    /**
     * The field name is spelled FAMILIY_INVITE; the value is
     * Android.Family.Management.Click.Invite, distinct from the Navigation INVITE key.
     */
    public static final String FAMILIY_INVITE = "Android.Family.Management.Click.Invite";
    /**
     * FamilyMembers is plural in the value; the exact text has to be kept for matches to succeed.
     */
    public static final String FAMILY_MEMBERS = "Android.Family.Management.Click.FamilyMembers";
    public static final String CREATE_FAMILY = "Android.Family.Management.Click.CreateFamily";
    /**
     * ClosePage is a close action recorded as a click on the management screen, in the same
     * five-segment shape.
     */
    public static final String CLOSE_PAGE = "Android.Family.Management.Click.ClosePage";
    /**
     * 相册
     */
    public static final String CREATE_ALBUM = "Android.Family.Album.Click.CreateAlbum";
    /**
     * These album keys reuse the Android.Family.Album.Click prefix of the detail block, so only
     * the target segment separates album list actions from detail-page actions.
     */
    public static final String MORE_PHOTO_ALBUM = "Android.Family.Album.Click.MorePhotoAlbum";
    public static final String ORDINARY_ALBUM = "Android.Family.Album.Click.OrdinaryAlbum";
    /**
     * FinishPhotoAlbum and MakePhotoAlbum on the next line share the PhotoAlbum suffix but are
     * separate targets.
     */
    public static final String FINISH_PHOTO_ALBUM = "Android.Family.Album.Click.FinishPhotoAlbum";
    public static final String MAKE_PHOTO_ALBUM = "Android.Family.Album.Click.MakePhotoAlbum";
    /**
     * Unlike its neighbours this value uses Time instead of Click as the action segment and
     * PhotoAlbum as the area, so it is the one key in this file filed under a timing segment
     * rather than a click.
     */
    public static final String MAKING_ALBUM = "Android.Family.PhotoAlbum.Time.MakingAlbum";
    /**
     * UpLoad here versus Upload in ALBUM_DETAIL_UPLOAD_CLICK: the values differ in one letter's
     * case and are therefore two separate keys.
     */
    public static final String ALBUM_CLICK_UPLOAD = "Android.Family.Album.Click.UpLoad";

    /**
     * 制作相册
     */
    public static final String UPLOAD_ALBUM = "Android.Family.PhotoAlbum.Click.UploadAlbum";
    /**
     * The album-making keys move to the PhotoAlbum area, so SelectPhoto here is not the same event
     * as the Photo click in the album detail block.
     */
    public static final String SELECT_PHOTO = "Android.Family.PhotoAlbum.Click.SelectPhoto";
    /**
     * UsingTemplate follows the same Android.Family.PhotoAlbum.Click prefix as the rest of this
     * block.
     */
    public static final String USING_TEMPLATE = "Android.Family.PhotoAlbum.Click.UsingTemplate";
    /**
     * The short field name SHARE holds only the PhotoAlbum share key; the album detail and choice
     * blocks have their own share values.
     */
    public static final String SHARE = "Android.Family.PhotoAlbum.Click.Share";
    /**
     * Retry lives in the same PhotoAlbum area, so it is set apart from other retries, if any, by
     * that area segment.
     */
    public static final String RETRY = "Android.Family.PhotoAlbum.Click.Retry";

    /**
     * 家庭乐园-按钮入口
     */
    public static final String HOME_UPLOAD_CLICK = "Android.Family.Navigation.Click.UpLoad";
    /**
     * Drops the Navigation segment of the key above, giving the four-segment
     * Android.Family.Click.UpLoad as a separate value.
     */
    public static final String HOME_UPLOAD_TYPE_CLICK = "Android.Family.Click.UpLoad";
    /**
     * Uses Park as the area, while PICTURE_BOOK_CLICK just below uses FamilyPark; the two area
     * spellings are distinct strings.
     */
    public static final String FAMILY_PARADISE_SCAN_CLICK = "Android.Family.Park.Click.ScanPicture";

    /**
     * 家庭乐园
     */
    public static final String PICTURE_BOOK_CLICK = "Android.Family.FamilyPark.Click.Picture";


    /**
     * 家庭文档
     */
    public static final String FILE_CLICK_FOLDER = "Android.Family.Doc.Click.Folder";
    /**
     * Document clicks use the Doc area, while the subfolder document click further down uses
     * Folder, so the same action is two keys depending on where it happens.
     */
    public static final String FILE_CLICK_DOCUMENT = "Android.Family.Doc.Click.Document";
    /**
     * Music clicks are filed under the MusicFolder area, not Doc, although they sit in the
     * document block.
     */
    public static final String FILE_CLICK_MUSIC = "Android.Family.MusicFolder.Click.Music";
    /**
     * Preview actions use DocPreview as a single area segment followed by Click and the action.
     */
    public static final String FILE_CLICK_PREVIEW_DOWNLOAD = "Android.Family.DocPreview.Click.Download";
    public static final String FILE_CLICK_PREVIEW_COPY = "Android.Family.DocPreview.Click.Copy";
    /**
     * Keeps the value text exactly as written; the preview delete key here and the choice-mode
     * delete key further down are different strings.
     */
    public static final String FILE_CLICK_PREVIEW_DELECT = "Android.Family.DocPreview.Click.Delect";
    /**
     * Ends in Play.Error rather than a Click segment, so it names a playback failure, not a tap.
     */
    public static final String FILE_CLICK_MUSIC_PLAY_ERROR = "Android.Family.Music.Play.Error";
    /**
     * 家庭文档文件夹
     */
    public static final String FOLDER_UPLOAD = "Android.Family.Folder.Click.UpLoad";
    /**
     * The Folder area keys cover actions inside a family document folder; CreatSubFolder is
     * spelled as shown in the value.
     */
    public static final String CREATSUBFOLDER = "Android.Family.Folder.Click.CreatSubFolder";
    /**
     * Pairs with FILE_CLICK_DOCUMENT: same target, but the Folder area marks a document opened
     * from inside a folder.
     */
    public static final String FILE_CLICK_SUB_DOCUMENT = "Android.Family.Folder.Click.Document";
    /**
     * SubFolder is the target here, distinct from the Folder target used at the top level of the
     * document block.
     */
    public static final String FILE_CLICK_SUB_FOLDER = "Android.Family.Folder.Click.SubFolder";
    /**
     * 家庭乐园文件夹
     */
    public static final String MUSIC_CLICK_UPLOAD = "Android.Family.Music.Click.UpLoad";
    /**
     * 家庭文档
     */
    public static final String CREATFOLDER = "AndriodSDK.FamilyDoc.Click.CreatFolder";
    /**
     * Top-level document upload in the Doc area; FOLDER_UPLOAD and MUSIC_CLICK_UPLOAD are the same
     * action in other areas.
     */
    public static final String FAMILYDOC_CLICK_UPLOAD = "Android.Family.Doc.Click.UpLoad";
    /**
     * Shares the ending Click.CreatFolder with CREATFOLDER above, but that key's first segments
     * are AndriodSDK.FamilyDoc while this one's are Android.Family.Doc, so an exact comparison
     * treats them as two keys.
     */
    public static final String FAMILYDOC_CREATFOLDER = "Android.Family.Doc.Click.CreatFolder";

    /**
     * Uses Invitation as the area, making it a third Invite key alongside the Navigation and
     * Management ones.
     */
    public static final String ANDROID_FAMILY_INVITATION_CLICK_INVITE_CLICK_MOMENTS = "Android.Family.Invitation.Click.Invite";//点击邀请--家庭瞬间
    public static final String ANDROID_FAMILY_TRANSFER_PATH_CLICK_MOMENTS = "Android.Family.Transfer.Path.Click";//点击传输目录--家庭瞬间
    /**
     * Free and TheFree on the next line differ only by the leading The, so each must be matched as
     * a whole string.
     */
    public static final String ANDROID_FAMILY_FLOWDIALOGS_FREE = "Android.Family.FlowDialogs.Free";//弹窗无订购点击--家庭瞬间
    public static final String ANDROID_FAMILY_FLOWDIALOGS_THEFREE = "Android.Family.FlowDialogs.TheFree";//弹窗订购流量包点击--家庭瞬间
    /**
     * The mixed-case field names in this run do not change anything about the values; they are
     * ordinary constants like the upper-case ones.
     */
    public static final String Android_Family_Moments_Album_Click_Likes = "Android.Family.Moments.Album.Click.Likes";//点赞按钮-家庭瞬间
    public static final String Android_Family_Moments_Album_Click_ViewLikes = "Android.Family.Moments.Album.Click.ViewLikes";//点击查看点赞列表---家庭瞬间
    public static final String Android_Family_Moments_Album_Click_ViewFile = "Android.Family.Moments.Album.Click.ViewFile";//点击查看文件---家庭瞬间
    public static final String Android_Family_Moments_Album_Click_Comments = "Android.Family.Moments.Album.Click.Comments";//点击评论按钮---家庭瞬间
    public static final String Android_Family_Moments_Album_Click_ViewComments = "Android.Family.Moments.Album.Click.ViewComments";//点击查看评论列表---家庭瞬间
    /**
     * Adds More between Album and Click, giving seven segments;
     * ANDROID_FAMILY_MOMENTS_ALBUM_CLICK_MORE has six and ends in More, so the two are separate
     * keys.
     */
    public static final String Android_Family_Moments_Album_More_Click_FamilyTab = "Android.Family.Moments.Album.More.Click.FamilyTab";//点击更多按钮---家庭瞬间
    /**
     * Shorter than the key above: Android.Family.Moments.Click.FamilyTab lacks the Album.More
     * segments.
     */
    public static final String Android_Family_Moments_Click_FamilyTab = "Android.Family.Moments.Click.FamilyTab";//点击家庭瞬间TAB-点击查看---家庭瞬间
    /**
     * File.Click.More is a third More key in the Moments area, beside the two Album ones.
     */
    public static final String Android_Family_Moments_File_Click_More = "Android.Family.Moments.File.Click.More";//点击更多---家庭瞬间
    public static final String ANDROID_FAMILY_MOMENTS_ALBUM_CLICK_MORE = "Android.Family.Moments.Album.Click.More";//	点击更多按钮---家庭瞬间
    public static final String ANDROID_FAMILY_MOMENTS_ALBUM_CLICK_VIEWPHOTO = "Android.Family.Moments.Album.Click.ViewPhoto";//点击查看照片1---家庭瞬间
    /**
     * Transfer keys are split by direction in the fourth segment: Up here and for the next key, Dl
     * for the download-side batch delete.
     */
    public static final String ANDROID_FAMILY_TRANSFER_UP_BATCH_DELETE_CLICK_MOMENTS = "Android.Family.Transfer.Up.BatchDelete";//点击批量删除--家庭瞬间
    public static final String ANDROID_FAMILY_TRANSFER_UP_FAMILY_CONTENT_CLICK_MOMENTS = "Android.Family.Transfer.Up.FamilyContent";//点击加入家庭目录--家庭瞬间
    /**
     * The value uses Dl as the direction segment, matching the Up keys above in every other
     * segment.
     */
    public static final String ANDROID_FAMILY_TRANSFER_DI_BATCH_DELETE_CLICK_MOMENTS = "Android.Family.Transfer.Dl.BatchDelete";//点击批量删除--家庭瞬间
    /**
     * Upload.Click.Ways recurs for Album, File and Music, so the second-level area is the only
     * difference among the three upload-way keys.
     */
    public static final String ANDROID_FAMILY_ALBUM_UPLOAD_CLICK_WAYS = "Android.Family.Album.Upload.Click.Ways";//点击上传方式弹窗--家庭相册
    public static final String ANDROID_FAMILY_ALBUM_TRANSFER_CLICK_ALBUM = "Android.Family.Album.Transfer.Click.Album";//点击家庭相册--家庭相册
    /**
     * The target mCloud starts with a lowercase m; the file-side key further down uses the same
     * spelling.
     */
    public static final String ANDROID_FAMILY_ALBUM_TRANSFER_CLICK_MCLOUD = "Android.Family.Album.Transfer.Click.mCloud";//点击我的云盘--家庭相册
    public static final String ANDROID_FAMILY_FILE_UPLOAD_CLICK_WAYS = "Android.Family.File.Upload.Click.Ways";//点击上传方式弹窗--家庭文档
    public static final String ANDROID_FAMILY_FILE_TRANSFER_CLICK_MCLOUD = "Android.Family.File.Transfer.Click.mCloud";//点击我的云盘--家庭文档
    /**
     * Folder is the target here, whereas the album-side counterpart uses Album, keeping the
     * destination in the last segment.
     */
    public static final String ANDROID_FAMILY_FILE_TRANSFER_CLICK_FOLDER = "Android.Family.File.Transfer.Click.Folder";//点击家庭文档--家庭文档
    public static final String ANDROID_FAMILY_MUSIC_UPLOAD_CLICK_WAYS = "Android.Family.Music.Upload.Click.Ways";//	点击上传方式弹窗--家庭乐园
    /**
     * File choice keys follow Android.Family.File.Choice.Click.<Action>, with Delete, Rename,
     * Download and Transfer in the next lines.
     */
    public static final String ANDROID_FAMILY_FILE_CHOICE_CLICK_DELETE = "Android.Family.File.Choice.Click.Delete";//点击删除按钮--家庭文档
    public static final String ANDROID_FAMILY_FILE_CHOICE_CLICK_RENAME = "Android.Family.File.Choice.Click.Rename";//点击重命名按钮--家庭文档
    public static final String ANDROID_FAMILY_FILE_CHOICE_CLICK_DOWNLOAD = "Android.Family.File.Choice.Click.Download";//点击下载按钮--家庭文档
    public static final String ANDROID_FAMILY_FILE_CHOICE_CLICK_TRANSFER = "Android.Family.File.Choice.Click.Transfer";//点击转移按钮--家庭文档
    /**
     * Album choice keys mirror the file ones with Album in place of File, plus a Share action the
     * file block lacks.
     */
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_CLICK_TRANSFER = "Android.Family.Album.Choice.Click.Transfer";//点击转移按钮--家庭相册
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_CLICK_DOWNLOAD = "Android.Family.Album.Choice.Click.Download";//点击下载按钮--家庭相册
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_CLICK_SHARE = "Android.Family.Album.Choice.Click.Share";//点击分享按钮--家庭相册
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_CLICK_DELETE = "Android.Family.Album.Choice.Click.Delete";//点击删除按钮--家庭相册
    /**
     * The save-button key on the next line is this value plus one more segment, so code that
     * matches by prefix would also count saves under this key.
     */
    public static final String ANDROID_FAMILY_SHARE_QRCODEINVITE = "Android.Family.Share.QRcodeInvite";//点击二维码邀请--家庭分享
    public static final String ANDROID_FAMILY_SHARE_QRCODEINVITE_SAVEBTN = "Android.Family.Share.QRcodeInvite.SaveBtn";//点击保存二维码--家庭分享
    /**
     * ManageFiles sits under File.Click, not File.Choice, so it is apart from the choice-mode
     * actions above.
     */
    public static final String ANDROID_FAMILY_FILE_CLICK_MANAGEFILES = "Android.Family.File.Click.ManageFiles";//点击管理文件---家庭文档
    public static final String ANDROID_FAMILY_SHARE_QQINVITE = "Android.Family.Share.QQInvite";//点击QQ分享---家庭分享
    /**
     * These two share keys are seven segments long and differ only in the last one.
     */
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_SHARE_CLICK_WECHAT = "Android.Family.Album.Choice.Share.Click.Wechat";//点击分享微信好友--移动家庭x手机X家庭相册X在家庭相册内点击多选--
    public static final String ANDROID_FAMILY_ALBUM_CHOICE_SHARE_CLICK_MOMENTS = "Android.Family.Album.Choice.Share.Click.Moments";//	点击分享微信朋友圈--移动家庭x手机X家庭相册X在家庭相册内点击多选--
    /**
     * Home page keys have no Click segment: the value is area plus target, e.g.
     * Android.Family.HomePage.SearchBtn.
     */
    public static final String ANDROID_FAMILY_HOMEPAGE_SEARCHBTN = "Android.Family.HomePage.SearchBtn";//点击搜索按钮--移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_TRANSFERLIST = "Android.Family.HomePage.TransferList";//	点击传输列表--移动家庭X安卓端X家庭首页----
    /**
     * MoerBtn is the value text as written and must be matched that way.
     */
    public static final String ANDROID_FAMILY_HOMEPAGE_MOERBTN = "Android.Family.HomePage.MoerBtn";//	点击更多按钮--移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_FAMILY = "Android.Family.HomePage.Family";//点击家庭---移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_FAMILYFAIRYLAND = "Android.Family.HomePage.FamilyFairyland";//	点击家庭乐园---移动家庭X安卓端X家庭首页----
    /**
     * FamilySwitchover on the home page is a separate key from the ChangeFamily keys under
     * Navigation and Management.
     */
    public static final String ANDROID_FAMILY_HOMEPAGE_FAMILYSWITCHOVER = "Android.Family.HomePage.FamilySwitchover";//	点击家庭切换---移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_FAMILYMONITORING = "Android.Family.HomePage.FamilyMonitoring";//	点击家庭监控---移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_MANAGEMENT = "Android.Family.HomePage.Management";//	点击管理---移动家庭X安卓端X家庭首页----
    public static final String ANDROID_FAMILY_HOMEPAGE_FAMILYCREATION = "Android.Family.HomePage.FamilyCreation";//	点击家庭创建---移动家庭X安卓端X家庭首页----
    /**
     * Values in this run start with the segment Andriod.Family, a different string from
     * Android.Family, so neither an exact nor a prefix match on one covers the other.
     */
    public static final String ANDROID_FAMILY_UPLOAD_STOREFOLDER_CANCEL = "Andriod.Family.Upload.StoreFolder.Cancel";//	点击保存到备份家庭目录取消--家庭中置
    public static final String ANDROID_FAMILY_UPLOAD_STOREFOLDER_VERIFY = "Andriod.Family.Upload.StoreFolder.Verify";//	点击保存到备份家庭目录确认---家庭中置
    public static final String ANDROID_FAMILY_UPLOAD_STOREFOLDER_CREATION = "Andriod.Family.Upload.StoreFolder.Creation";//	点击创建新文件夹---家庭中置
    /**
     * UploadingFile.Choice here and UploadingPhoto.Choice further down share the Choice ending but
     * are different keys.
     */
    public static final String ANROID_FAMILY_UPLOADINGFILE_CHOICE = "Andriod.Family.UploadingFile.Choice";//	点击多选--家庭中置
    public static final String ANROID_FAMILY_UPLOADFILE_CHOICE_BTN = "Andriod.Family.UploadFile.Choice.Btn";//点击上传文件多选按钮--家庭中置
    public static final String ANROID_FAMILY_UPLOADPHOTO_CHOICE_BTN = "Andriod.Family.UploadPhoto.Choice.Btn";//点击多选按钮--家庭中置
    /**
     * StorePhoto.Btn and ScreenPhoto.Btn differ in one word of the third segment.
     */
    public static final String ANDRIOD_FAMILY_UPLOADPHOTO_STOREPHOTO_BTN = "Andriod.Family.UploadPhoto.StorePhoto.Btn";//	点击储存到备份相册按钮--家庭中置
    public static final String ANDRIOD_FAMILY_UPLOADPHOTO_SCREENPHOTO_BTN = "Andriod.Family.UploadPhoto.ScreenPhoto.Btn";//点击筛选截屏照片按钮--家庭中置
    public static final String ANDRIOD_FAMILY_FAMILYFILE_UPLOADPICTURE_BTN = "Andriod.Family.FamilyFile.UploadPicture.Btn";//点击上传文件图片按钮--家庭中置
    public static final String ANDRIOD_FAMILY_FAMILYFILE_UPLOADVIDEO_BTN = "Andriod.Family.FamilyFile.UploadVideo.Btn";//	点击上传文件视频按钮--家庭中置
    /**
     * The field name reads UPLOADFMUSIC, but the value is Andriod.Family.UploadMusic.Choice.Btn.
     */
    public static final String ANROID_FAMILY_UPLOADFMUSIC_CHOICE_BTN = "Andriod.Family.UploadMusic.Choice.Btn";//点击多选按钮--家庭中置
    /**
     * Idea ends the key with no Btn or Click segment, unlike the other upload-photo keys.
     */
    public static final String ANDRIOD_FAMILY_UPLOADPHOTO_IDEA = "Andriod.Family.UploadPhoto.Idea";//	意见反馈---家庭中置
    /**
     * This and the next key both end in SmartAlbums.AuthorisationGo; the first adds a FamilyMP
     * segment, so they count separately.
     */
    public static final String ANDROID_FAMILYMP_SMARTALBUMS_AUTHORISATIONGO = "Android.FamilyMP.SmartAlbums.AuthorisationGo";//	点击立即授权---家庭中置
    public static final String ANDROID_SMARTALBUMS_AUTHORISATIONGO = "Android.SmartAlbums.AuthorisationGo";//点击立即授权--家庭中置
    public static final String ANROID_FAMILY_UPLOADINGPHOTO_CHOICE = "Andriod.Family.UploadingPhoto.Choice";//点击多选--家庭中置
    /**
     * FamilyMP.Album keys name the button in the last segment, e.g. MoreBtn, with no Click
     * segment.
     */
    public static final String ANDROID_FAMILYMP_ALBUM_MOREBTN = "Android.FamilyMP.Album.MoreBtn";//	点击更多按钮--移动家庭X安卓X手机--家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_SEARCHBTN = "Android.FamilyMP.Album.SearchBtn";//	点击搜索按钮--移动家庭X安卓X手机--家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_CLOSEBTN = "Android.FamilyMP.Album.CloseBtn";//	点击关闭按钮--移动家庭X安卓X手机---家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_TRANSFERLIST = "Android.FamilyMP.Album.TransferList";//	点击传输列表---移动家庭X安卓X手机--家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_BOTTOMADD = "Android.FamilyMP.Album.BottomAdd";//点击家庭页面底部添加按钮--移动家庭X安卓X手机---家庭中置
    /**
     * Chick is the value's segment as written, followed by OpenSettingPopup.
     */
    public static final String ANDROID_FAMILYMP_CHICK_OPENSETTINGPOPUP = "Android.FamilyMP.Chick.OpenSettingPopup";//点击开启设置弹窗--移动家庭X安卓X手机---家庭中置
    /**
     * The three tab keys here and below differ only in the last segment: AllPhotosTab, AlbumTab
     * and StoryTab.
     */
    public static final String ANDROID_FAMILYMP_ALBUM_ALLPHOTOSTAB = "Android.FamilyMP.Album.AllPhotosTab";//点击全部照片Tab--移动家庭X安卓X手机---家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_ALBUMTAB = "Android.FamilyMP.Album.AlbumTab";//点击相册Tab--移动家庭X安卓X手机---家庭中置
    public static final String ANDROID_FAMILYMP_ALBUM_STORYTAB = "Android.FamilyMP.Album.StoryTab";//	点击家庭故事Tab--移动家庭X安卓X手机---家庭中置
    /**
     * Detail page keys put the action last: Android.Picture.DetailPage.<Button>.Click, five
     * segments.
     */
    public static final String ANDROID_PICTURE_DETAILPAGE_DOWNLOADBTN_CLICK = "Android.Picture.DetailPage.DownloadBtn.Click";//点击详情页面下载按钮---详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_FOLDERBTN_CLICK = "Android.Picture.DetailPage.FolderBtn.Click";//点击详情页面相册按钮--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_PLACEPHOTOBTN_CLICK = "Android.Picture.DetailPage.PlacePhotoBtn.Click";//点击详情页面放到照片墙--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_ARTWORKBTN_CLICK = "Android.Picture.DetailPage.ArtworkBtn.Click";//点击详情页面智慧相册--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_RECHRISTENBTN_CLICK = "Android.Picture.DetailPage.RechristenBtn.Click";//点击详情页面重命名按钮--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_DELETEBTN_CLICK = "Android.Picture.DetailPage.DeleteBtn.Click";//点击详情页面删除按钮--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_INFORMATIONBTN_CLICK = "Android.Picture.DetailPage.InformationBtn.Click";//点击详情页面信息按钮--详情页面
    /**
     * UnloadPersonBtn follows the same five-segment detail page shape as the other buttons.
     */
    public static final String ANDROID_PICTURE_DETAILPAGE_UNLOADPERSONBTN_CLICK = "Android.Picture.DetailPage.UnloadPersonBtn.Click";//	点击详情页面卸载人物按钮--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_SHAREBTN_CLICK = "Android.Picture.DetailPage.ShareBtn.Click";//点击详情页面分享按钮--详情页面
    public static final String ANDROID_PICTURE_DETAILPAGE_MOREBTN_CLICK = "Android.Picture.DetailPage.MoreBtn.Click";//点击详情页面更多按钮--详情页面
    /**
     * DetailPageCopyBtn is one segment here, so this value has four segments against five for its
     * neighbours, and a split on dots puts the button name in a different position.
     */
    public static final String ANDROID_PICTURE_DETAILPAGECOPYBTN_CLICK = "Android.Picture.DetailPageCopyBtn.Click";//点击详情页面复制到家庭按钮--详情页面
    /**
     * EditName appears twice: here directly under FaceAlbums and again under
     * FaceAlbums.PersonDetails, giving two separate keys.
     */
    public static final String ANDROID_FACEALBUMS_EDITNAME = "Android.FaceAlbums.EditName";//	人物重命名--人物相册
    public static final String ANDROID_FACEALBUMS_CHOOSEBTN = "Android.FaceAlbums.ChooseBtn";//点击人物相册选择按钮--人物相册
    public static final String ANDROID_FACEALBUMS_TOPPERSON = "Android.FaceAlbums.TopPerson";//	点击人物相册置顶人物按钮--人物相册
    public static final String ANDROID_FACEALBUMS_UNTOPPERSON = "Android.FaceAlbums.UntopPerson";//	点击人物相册取消置顶人物按钮--人物相册
    public static final String ANDROID_FACEALBUMS_COMBINEPERSON = "Android.FaceAlbums.CombinePerson";//	点击人物相册合并人物按钮--人物相册
    /**
     * PersonDetails keys insert that segment between FaceAlbums and the button, so each list-level
     * action has a details-level twin with a longer value.
     */
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_CHOOSEBTN = "Android.FaceAlbums.PersonDetails.ChooseBtn";//点击人物相册人物详情选择按钮--人物相册
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_TOPPERSON = "Android.FaceAlbums.PersonDetails.TopPerson";//点击人物相册人物详情置顶人物按钮--人物相册
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_UNTOPPERSON = "Android.FaceAlbums.PersonDetails.UntopPerson";//	点击人物相册人物详情取消置顶人物按钮--人物相册
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_EDITNAME = "Android.FaceAlbums.PersonDetails.EditName";//	点击人物相册人物详情修改姓名按钮--人物相册
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_SETNEWCOVER = "Android.FaceAlbums.PersonDetails.SetNewCover";//	点击人物相册人物详情设置新封面按钮--人物相册
    public static final String ANDROID_FACEALBUMS_PERSONDETAILS_MOREBTN = "Android.FaceAlbums.PersonDetails.MoreBtn";//	点击人物相册人物详情更多按钮--人物相册
    /**
     * SelectCover.SetNewCover and PersonDetails.SetNewCover share the last segment but are
     * separate keys.
     */
    public static final String ANDROID_FACEALBUMS_SELECTCOVER_SETNEWCOVER = "Android.FaceAlbums.SelectCover.SetNewCover";//	点击人物相册选择封面设为新封面按钮--人物相册
    /**
     * The second-menu keys of this block switch area to FamilySmartAlbum.SecondMenu, leaving the
     * FaceAlbums prefix.
     */
    public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_PARTICULARS = "Android.FamilySmartAlbum.SecondMenu.Particulars"; //点击人物相册二级菜单详情按钮--人物相册--
    public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_COPYTOFAMILY = "Android.FamilySmartAlbum.SecondMenu.CopyToFamily"; //	点击人物相册二级菜单复制到家庭按钮--人物相册--
    public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_UNLOADPERSON = "Android.FamilySmartAlbum.SecondMenu.UnloadPerson"; //	点击人物相册二级菜单卸载人物按钮--人物相册--
    public static final String ANDROID_FAMILYSMARTALBUM_SECONDMENU_DELETE = "Android.FamilySmartAlbum.SecondMenu.Delete"; //点击人相册二级菜单删除按钮--人物相册--
    /**
     * Search result keys use SeaResult as the area, while some below use SearchResult; the two
     * spellings are distinct strings.
     */
    public static final String ANDROID_FAMILY_SEARESULT_MODEL_DETAILEBTN = "Android.Family.SeaResult.Model.DetaileBtn";//	点击结果模式详情按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARESULT_MODEL_MOREBTN = "Android.Family.SeaResult.Model.MoreBtn";//	点击结果模式更多按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARESULT_HIERARCHY_CHOICEBTN = "Android.Family.SeaResult.Hierarchy.ChoiceBtn";//	点击层级模式选择按钮--家庭搜索页面
    /**
     * Choice.DownloadBtn is the one choice-mode key in this run; the others sit under Model or
     * Hierarchy.
     */
    public static final String ANDROID_FAMILY_SEARESULT_CHOICE_DOWNLOADBTN = "Android.Family.SeaResult.Choice.DownloadBtn";//	点击选择模式下载按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARESULT_MODEL_SHRAEBTN = "Android.Family.SeaResult.Model.ShraeBtn";//	点击结果模式分享按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARESULT_MODEL_UNLOADINGBTN = "Android.Family.SeaResult.Model.UnloadingBtn";//点击结果模式卸载按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARESULT_MODEL_DELETEBTN = "Android.Family.SeaResult.Model.DeleteBtn";//	点击结果模式删除按钮--家庭搜索页面
    /**
     * Although the field name says CHOICEMODEL, the value is
     * Android.Family.SeaResult.Model.RechristenBtn, under Model only.
     */
    public static final String ANDROID_FAMILY_SEARESULT_CHOICEMODEL_RECHRISTENBTN = "Android.Family.SeaResult.Model.RechristenBtn";//	点击结果模式重命名按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARCHRESULT_MODEL_CANCELBTN = "Android.Family.SearchResult.Model.CancelBtn";//	点击结果模式取消按钮--家庭搜索页面
    /**
     * SearchHierarchy is one segment here, while the choice button above uses SeaResult.Hierarchy
     * as two.
     */
    public static final String ANDROID_FAMILY_SEARCHHIERARCHY_SEARCHBTN = "Android.Family.SearchHierarchy.SearchBtn";//	点击层级模式搜索按钮--家庭搜索页面
    public static final String ANDROID_FAMILY_SEARCHHIERARCHY_CLOSEBTN = "Android.Family.SearchHierarchy.CloseBtn";//	点击层级模式关闭按钮--家庭搜索页面
    /**
     * Close to the key three lines up but without the Model segment: SearchResult.CancelBtn versus
     * SearchResult.Model.CancelBtn.
     */
    public static final String ANDROID_FAMILY_SEARCHRESULT_CANCELBTN = "Android.Family.SearchResult.CancelBtn";//	点击结果模式收回键盘按钮--家庭搜索页面
    /**
     * Search front keys drop Family and use SearchFront as the area.
     */
    public static final String ANDROID_SEARCHFRONT_SEARCHBTN = "Android.SearchFront.SearchBtn";//点击搜索按钮--搜索前置页面
    public static final String ANDROID_SEARCHFRONT_CANCEL = "Android.SearchFront.Cancel";//点击取消--搜索前置页面
    public static final String ANDROID_SEARCHFRONT_DELRECORD = "Android.SearchFront.DelRecord";//点击删除搜索记录--搜索前置页面
    public static final String ANDROID_SEARCHFRONT_MORERECORD = "Android.SearchFront.MoreRecord";//点击更多搜索记录--搜索前置页面
    /**
     * SeaResult without a Family segment forms a separate family of search result keys from the
     * Android.Family.SeaResult ones above.
     */
    public static final String ANDROID_SEARESULT_CUSTOMPHOTO_MOREBTN = "Android.SeaResult.CustomPhoto.MoreBtn";//点击自定义照片更多按钮--搜索结果页面
    public static final String ANDROID_SEARESULT_LABELPICTURE_MOREBTN = "Android.SeaResult.LabelPicture.MoreBtn";//点击标签图片更多按钮--搜索结果页面
    public static final String ANDROID_SEARESULT_LABELPICTURE_VIEWMORE = "Android.SeaResult.LabelPicture.ViewMore";//点击标签图片查看更多--搜索结果页面
    /**
     * The family document and family photo search buttons each have their own key with the action
     * last.
     */
    public static final String ANDROID_FAMILYFILE_SEARCHBTN_CLICK = "Android.FamilyFile.SearchBtn.Click";//点击搜索按钮--家庭文档
    public static final String ANDROID_FAMILYPHOTO_SEARCHBTN_CLICK = "Android.FamilyPhoto.SearchBtn.Click";//点击搜索按钮---家庭照片
    /**
     * The Family.VideoAlbums keys here and the VideoAlbums keys from
     * ANDROID_VIDEOALBUMS_COMPLETE_RENAME differ only by the Family segment, so each action has
     * two distinct values.
     */
    public static final String ANDROID_FAMILY_COMPLETE_RENAME = "Android.Family.VideoAlbums.Complete.Rename";//	点击重命名按钮--完成播放重命名--移动家庭X安卓X手机
    public static final String ANDROID_FAMILY_SECONDMENU_DELETE = "Android.Family.VideoAlbums.SecondMenu.Delete";//	点击删除按钮--二级菜单--移动家庭X安卓X手机
    public static final String ANDROID_FAMILY_SECONDMENU_RENAME = "Android.Family.VideoAlbums.SecondMenu.Rename";//	点击重命名按钮--二级菜单--移动家庭X安卓X手机
    public static final String ANDROID_FAMILY_SECONDMENU_DOWNLOAD = "Android.Family.VideoAlbums.SecondMenu.Download";//	点击下载按钮--二级菜单--移动家庭X安卓X手机
    public static final String ANDROID_FAMILY_SECONDMENU_SHARE = "Android.Family.VideoAlbums.SecondMenu.Share";//	点击分享按钮--二级菜单--移动家庭X安卓X手机
    /**
     * These two keys leave out VideoAlbums and use Family.SecondMenu directly.
     */
    public static final String ANDROID_FAMILY_SECONDMENU_MORE = "Android.Family.SecondMenu.More";//	点击二级菜单更多按钮--移动家庭X安卓X手机
    public static final String ANDROID_FAMILY_SECONDMENU_DETAILS = "Android.Family.SecondMenu.Details";//	二级菜单详情按钮--移动家庭X安卓X手机
    public static final String ANDROID_VIDEOALBUMS_COMPLETE_RENAME = "Android.VideoAlbums.Complete.Rename";//点击重命名按钮--完成播放重命名--视频相册
    /**
     * LoadingPopup.Cancel exists only in the VideoAlbums form, with no Family.VideoAlbums twin.
     */
    public static final String ANDROID_VIDEOALBUMS_LOADINGPOPUP_CANCEL = "Android.VideoAlbums.LoadingPopup.Cancel";//点击加载弹窗取消--视频相册
    public static final String ANDROID_VIDEOALBUMS_SECONDMENU_DELETE = "Android.VideoAlbums.SecondMenu.Delete";//点击删除按钮--二级菜单--视频相册
    public static final String ANDROID_VIDEOALBUMS_SECONDMENU_DOWNLOAD = "Android.VideoAlbums.SecondMenu.Download";//点击下载按钮--二级菜单--视频相册
    public static final String ANDROID_VIDEOALBUMS_SECONDMENU_RENAME = "Android.VideoAlbums.SecondMenu.Rename";//点击重命名按钮--二级菜单--视频相册
    public static final String ANDROID_VIDEOALBUMS_SECONDMENU_SHARE = "Android.VideoAlbums.SecondMenu.Share";//点击分享按钮--二级菜单--视频相册
    /**
     * Screen-casting keys use VideoPlayer for the entry point and ScreenCast as the area for the
     * actions in it.
     */
    public static final String ANDROID_VIDEOPLAYER_SCREENCAST = "Android.VideoPlayer.ScreenCast";//点击投屏--视频播放
    public static final String ANDROID_SCREENCAST_HELP = "Android.ScreenCast.Help";//点击帮助--投屏
    public static final String ANDROID_SCREENCAST_SEARCHAGAIN = "Android.ScreenCast.SearchAgain";//点击重新搜索--投屏
    public static final String ANDROID_SCREENCAST_TOCONNECT = "Android.ScreenCast.ToConnect";//点击连接--投屏
    /**
     * The enhancement keys use a lowercase beautiful segment, then Makeup, filter or
     * Beautybeautytype, then the item.
     */
    public static final String ANDROID_BEAUTIFUL_MAKEUP_RCOSMETICCONTACTLENSES = "Android.beautiful.Makeup.rcosmeticcontactlenses";//彩瞳--美化
    /**
     * This value contains a space, hair color; it is still one segment, and the space must stay
     * for matches to succeed.
     */
    public static final String ANDROID_BEAUTIFUL_MAKEUP_HAIR_COLOR = "Android.beautiful.Makeup.hair color";//发色-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_LIPGLOSS = "Android.beautiful.Makeup.Lipgloss";//唇彩-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_EYESHADOW = "Android.beautiful.Makeup.Eyeshadow";//	眼影-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_POWDERYBOTTOM = "Android.beautiful.Makeup.Powderybottom";//粉底-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_CHEEK = "Android.beautiful.Makeup.Cheek";//腮红-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_EYELINER = "Android.beautiful.Makeup.eyeliner";//眼线-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_EYELASH = "Android.beautiful.Makeup.eyelash";//睫毛-美化
    /**
     * Double eyelid also holds a space in its last segment.
     */
    public static final String ANDROID_BEAUTIFUL_MAKEUP_DOUBLE_EYELID = "Android.beautiful.Makeup.Double eyelid";//双眼皮-美化
    public static final String ANDROID_BEAUTIFUL_MAKEUP_EYEBROWS = "Android.beautiful.Makeup.eyebrows";//眉毛--美化
    /**
     * Filter keys use lowercase filter as the third segment, while item names keep mixed case,
     * e.g. Milktea and coldjade.
     */
    public static final String ANDROID_BEAUTIFUL_FILTER_MILK = "Android.beautiful.filter.milk";//牛奶--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_MILKTEA = "Android.beautiful.filter.Milktea";//奶茶--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_SODA = "Android.beautiful.filter.soda";//汽水--美化
    /**
     * E100 is an item name and is kept exactly as written.
     */
    public static final String ANDROID_BEAUTIFUL_FILTER_E100 = "Android.beautiful.filter.E100";//E100--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_COLDJADE = "Android.beautiful.filter.coldjade";//冰玉--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_SANDALWOOD = "Android.beautiful.filter.sandalwood";//檀木--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_MOONLIGHT = "Android.beautiful.filter.moonlight";//皓月--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_LIGHT = "Android.beautiful.filter.light";//微光--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_SWEET = "Android.beautiful.filter.Sweet";//甜心--美化
    public static final String ANDROID_BEAUTIFUL_FILTER_MEDIUM = "Android.beautiful.filter.medium";//暖暖--美化
    /**
     * Beautybeautytype keys add a fourth segment, beauty or facial, so these values run to six
     * segments, and the first three here contain spaces.
     */
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_BLACK_EYE = "Android.beautiful.Beautybeautytype.beauty.black eye";//黑眼圈--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_BRIGHT_EYE = "Android.beautiful.Beautybeautytype.beauty.Bright eye";//亮眼--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_BEAUTY_TOOTH = "Android.beautiful.Beautybeautytype.beauty.Beauty tooth";//美牙--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_WRINKLES = "Android.beautiful.Beautybeautytype.beauty.wrinkles";//去皱--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_WHITENING = "Android.beautiful.Beautybeautytype.beauty.whitening";//美白--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_ACNE = "Android.beautiful.Beautybeautytype.beauty.acne";//去痘--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_EXFOLIATING = "Android.beautiful.Beautybeautytype.beauty.exfoliating";//磨皮--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_CLEAR = "Android.beautiful.Beautybeautytype.beauty.clear";//清盈--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_LIGHTSHADOW = "Android.beautiful.Beautybeautytype.beauty.Lightshadow";//光影--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_BEAUTY_STEREOSCOPIC = "Android.beautiful.Beautybeautytype.beauty.stereoscopic";//立体--美化
    /**
     * From here to Bigeye the fourth segment is facial instead of beauty.
     */
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_CHIN = "Android.beautiful.Beautybeautytype.facial.chin";//下巴--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_THINNASAL = "Android.beautiful.Beautybeautytype.facial.Thinnasal";//瘦鼻--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_NARROW = "Android.beautiful.Beautybeautytype.facial.narrow";//窄鼻--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_BEAK = "Android.beautiful.Beautybeautytype.facial.beak";//鹰钩--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_LITTLE = "Android.beautiful.Beautybeautytype.facial.Little";//小嘴--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_LONGNOSE = "Android.beautiful.Beautybeautytype.facial.Longnose";//长鼻--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_THINFACE = "Android.beautiful.Beautybeautytype.facial.Thinface";//瘦脸--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_SHRINKAGE = "Android.beautiful.Beautybeautytype.facial.Shrinkage";//缩脖子--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_EYEDISTANCE = "Android.beautiful.Beautybeautytype.facial.Eyedistance";//眼距--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_CANTHUS = "Android.beautiful.Beautybeautytype.facial.canthus";//眼角--美化
    public static final String ANDROID_BEAUTIFUL_BEAUTYBEAUTYTYPE_FACIAL_BIGEYE = "Android.beautiful.Beautybeautytype.facial.Bigeye";//大眼--美化
    /**
     * The replace.return.Popup key further down extends this value with one more segment.
     */
    public static final String ANDROID_BEAUTIFUL_REPLACE_RETURN = "Android.beautiful.replace.return";//退出--替换模版页面--美化
    public static final String ANDROID_BEAUTIFUL_REPLACE_DETERMINE = "Android.beautiful.replace.determine";//确定--替换模版页面--美化
    /**
     * The short key beautiful.bottom names the bottom bar as a whole, not one of its items.
     */
    public static final String ANDROID_BEAUTIFUL_BOTTOM = "Android.beautiful.bottom";//美白、滤镜、妆容、美型--美化底部
    public static final String ANDROID_BEAUTIFUL_RESET = "Android.beautiful.reset";//重置--美化
    public static final String ANDROID_BEAUTIFUL_REPLACE = "Android.beautiful.replace";//替换掉
    /**
     * more.replace and the plain replace key above are different values.
     */
    public static final String ANDROID_BEAUTIFUL_MORE_REPLACE = "Android.beautiful.more.replace";//美化--更多--替换模版
    public static final String ANDROID_BEAUTIFUL_MORE = "Android.beautiful.more";//美化 更多
    public static final String ANDROID_BEAUTIFUL_REPLACE_RETURN_POPUP = "Android.beautiful.replace.return.Popup";//退出弹窗页面
    /**
     * The field is named ANDROID_BEAUTIFUL_SAVE, but the value places save under more:
     * Android.beautiful.more.save.
     */
    public static final String ANDROID_BEAUTIFUL_SAVE = "Android.beautiful.more.save";//保存
    /*家庭瞬间*/
    public static final String ANDROID_FAMILY_ADDRESSINVITATION_CLICK_INVITE_CLICK_MOMENTS = "Android.Family.AddressInvitation.Click.Invite";//点击通讯录邀请--家庭瞬间
    /**
     * FamilyInvatition is the area as written, joined with Click and the channel.
     */
    public static final String ANDROID_FAMILYINVATITION_CLICK_ADDRESS_CLICK_MOMENTS = "Android.FamilyInvatition.Click.Address";//点击通讯录邀请--家庭邀请
    /**
     * Shares the FamilyInvatition area with the key above and ends in Wechat instead of Address.
     */
    public static final String ANDROID_FAMILYINVATITION_CLICK_WECHAT_CLICK_MOMENTS = "Android.FamilyInvatition.Click.Wechat";//点击微信邀请--家庭瞬间
    /*山东家校*/
    public static final String ANDROID_SHANDONGFAMILY_CLICK_UPDATEMEMBER_CLICK_MOMENTS = "Android.ShandongFamily.Click.UpdateMember";//点击更新成员---移动家庭
    /*移動家庭x安卓手機*/
    public static final String ANDROID_VIP_CREATEFAMILYPOPUP_MOREVIP_CLICK_MOMENTS = "Android.Vip.CreateFamilyPopup.MoreVip";//点击更多vip---家庭瞬间
    /**
     * VIP popup keys come in sets: <Popup>.Close and <Popup>.OrderVip, plus Vip.<Popup>.Close and
     * Vip.<Popup>.MoreVip, e.g. the four BatchUploadPopup keys below.
     */
    public static final String ANDROID_VIP_CREATEFAMILYPOPUP_CLOSE_CLICK_MOMENTS = "Android.Vip.CreateFamilyPopup.Close";//点击关闭(VIP)---家庭瞬间
    public static final String ANDROID_CREATEFAMILYPOPUP_CLOSE_CLICK_MOMENTS = "Android.CreateFamilyPopup.Close";//点击关闭---家庭瞬间
    public static final String ANDROID_CREATEFAMILYPOPUP_ORDERVIP_CLICK_MOMENTS = "Android.CreateFamilyPopup.OrderVip";//	点击VIP订购---家庭瞬间
    /**
     * FamilyMemberPopup follows the same four-key set as CreateFamilyPopup, with the Vip variants
     * listed first.
     */
    public static final String ANDROID_VIP_FAMILYMEMBERPOPUP_MOREVIP_CLICK_MOMENTS = "Android.Vip.FamilyMemberPopup.MoreVip";//点击更多VIP--家庭瞬间
    public static final String ANDROID_VIP_FAMILYMEMBERPOPUP_CLOSE_CLICK_MOMENTS = "Android.Vip.FamilyMemberPopup.Close";//点击关闭(VIP)--家庭瞬间
    public static final String ANDROID_FAMILYMEMBERPOPUP_ORDERVIP_CLICK_MOMENTS = "Android.FamilyMemberPopup.OrderVip";//	点击VIP订购--家庭瞬间
    public static final String ANDROID_FAMILYMEMBERPOPUP_CLOSE_CLICK_MOMENTS = "Android.FamilyMemberPopup.Close";//	点击关闭--家庭瞬间
    /**
     * BatchUploadPopup gives a worked set: Close and OrderVip without Vip, then Close and MoreVip
     * under Vip, four distinct strings.
     */
    public static final String ANDROID_BATCHUPLOADPOPUP_CLOSE = "Android.BatchUploadPopup.Close";//点击关闭--批量上传弹窗
    public static final String ANDROID_BATCHUPLOADPOPUP_ORDERVIP = "Android.BatchUploadPopup.OrderVip";//点击VIP订购--批量上传弹窗
    public static final String ANDROID_VIP_BATCHUPLOADPOPUP_CLOSE = "Android.Vip.BatchUploadPopup.Close";//点击关闭(VIP)--批量上传弹窗
    public static final String ANDROID_VIP_BATCHUPLOADPOPUP_MOREVIP = "Android.Vip.BatchUploadPopup.MoreVip";//点击更多VIP--批量上传弹窗
    /**
     * BigSizeFilePopup repeats the four-key set in the same order.
     */
    public static final String ANDROID_BIGSIZEFILEPOPUP_CLOSE = "Android.BigSizeFilePopup.Close";//点击关闭--大文件弹窗
    public static final String ANDROID_BIGSIZEFILEPOPUP_ORDERVIP = "Android.BigSizeFilePopup.OrderVip";//点击VIP订购--大文件弹窗
    public static final String ANDROID_VIP_BIGSIZEFILEPOPUP_CLOSE = "Android.Vip.BigSizeFilePopup.Close";//点击关闭(VIP)--大文件弹窗
    public static final String ANDROID_VIP_BIGSIZEFILEPOPUP_MOREVIP = "Android.Vip.BigSizeFilePopup.MoreVip";//点击更多VIP--大文件弹窗
    /**
     * FamilySpacePopup repeats the set again; only the popup segment changes.
     */
    public static final String ANDROID_FAMILYSPACEPOPUP_CLOSE = "Android.FamilySpacePopup.Close";//点击关闭--家庭空间弹窗
    public static final String ANDROID_FAMILYSPACEPOPUP_ORDERVIP = "Android.FamilySpacePopup.OrderVip";//点击VIP订购--家庭空间弹窗
    public static final String ANDROID_VIP_FAMILYSPACEPOPUP_CLOSE = "Android.Vip.FamilySpacePopup.Close";//点击关闭(VIP)--家庭空间弹窗
    public static final String ANDROID_VIP_FAMILYSPACEPOPUP_MOREVIP = "Android.Vip.FamilySpacePopup.MoreVip";//点击更多VIP--家庭空间弹窗
    /**
     * SaveToPopup is the last of the popup sets in this file.
     */
    public static final String ANDROID_SAVETOPOPUP_CLOSE = "Android.SaveToPopup.Close";//点击关闭--保存到弹窗
    public static final String ANDROID_SAVETOPOPUP_ORDERVIP = "Android.SaveToPopup.OrderVip";//点击VIP订购--保存到弹窗
    public static final String ANDROID_VIP_SAVETOPOPUP_CLOSE = "Android.Vip.SaveToPopup.Close";//点击关闭(VIP)--保存到弹窗
    public static final String ANDROID_VIP_SAVETOPOPUP_MOREVIP = "Android.Vip.SaveToPopup.MoreVip";//点击更多VIP--保存到弹窗
    /*移动家庭*/
    public static final String ANDROID_SECONDMENU_COPY_TO_FAMILY_CLOUD = "Android.SecondMenu.CopyToFamilyCloud";//	点击复制到家庭网盘
    /**
     * These SecondMenu keys sit directly under Android, apart from the Family.SecondMenu and
     * FamilySmartAlbum.SecondMenu keys above.
     */
    public static final String ANDROID_SECONDMENU_LISTMODE = "Android.SecondMenu.ListMode";//	点击切换到列表模式
    public static final String ANDROID_SECONDMENU_THUMBNAILMODE = "Android.SecondMenu.ThumbnailMode";//	点击切换到缩略图模式
    /**
     * TimeSorting and FileNameSorting on the next line are separate targets under the same
     * SecondMenu area.
     */
    public static final String ANDROID_SECONDMENU_TIMESORTING = "Android.SecondMenu.TimeSorting";//点击按时间顺序排序
    public static final String ANDROID_SECONDMENU_FILENAMESORTING = "Android.SecondMenu.FileNameSorting";//	点击按文件名顺序排序
    /**
     * SelectFile ends the list; a new key added here must keep a value distinct from every other,
     * since identical values would make the two actions impossible to tell apart.
     */
    public static final String ANDROID_SECONDMENU_SELECTFILE = "Android.SecondMenu.SelectFile";//	点击选择文件按钮

}
