/*
 * Holds the endpoint names of the album and family-cloud service as string constants, so request
 * interfaces such as IRxPsboApi can hand them to Retrofit @POST annotations instead of repeating
 * literals. The class has no state or methods. Each value is a compile-time constant, which
 * annotation attributes require. Java inlines such constants into every class that reads them, so
 * a changed value only reaches callers once they are recompiled. Most values are single names with
 * no leading slash, and Retrofit resolves those relative to the client's base URL.
 */
package com.chinamobile.mcloud.mcsapi.psbo;

/**
 * Constant names and their values do not always match, and requests go to the value, so when
 * adding or choosing an endpoint check the string rather than the constant name.
 */
public class AlbumApiUri {
    public static final String AUTH_TOKEN_REFRESH = "authTokenRefresh";
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String COMMON_LOGIN = "commonLogin";
    public static final String USER_LOGOUT = "userLogout";
    public static final String PUSH_MESSAGE = "pushMessage";
    /**
     * PUSH_MESSAGE and PUSH_MESSAGEV2 are two separate paths; the V2 suffix is part of the string
     * that is sent.
     */
    public static final String PUSH_MESSAGEV2 = "pushMessageV2";
    public static final String THIRD_LOGIN = "thirdLogin";
    public static final String GET_DYNC_PASSWORD = "getDyncPasswd";
    public static final String VERIFY_DYNC_PASSWORD = "verifyDyncPasswd";

    public static final String QUERY_DEFAULT_IMAGE_INFO = "queryDefaultImageInfo";
    public static final String SAVE_DEFAULT_IMAGE_INFO = "saveDefaultImageInfo";
    public static final String DELETE_DEFAULT_IMAGE_INFO = "deleteDefaultImageInfo";

    public static final String QUERY_CONTENT_INFO = "queryContentInfo";
    public static final String DELETE_CONTENT_INFO = "deleteContentInfo";
    public static final String MODIFY_CONTENT_INFO = "modifyContentInfo";
    public static final String CONTENT_SHARE = "contentShare";
    public static final String UPLOAD_LOG_CONTENT = "uploadLogContent";
    /**
     * The name TASK_STATUS does not match its value: requests built from this constant go to
     * queryRedDot.
     */
    public static final String TASK_STATUS = "queryRedDot";
    public static final String GET_SERVICE_CFG = "getServiceCfg";
    public static final String GET_SYS_CFG = "getSysCfg";
    public static final String CONTENT_REVIEW = "contentReview";


    /**
     * GET_FILE_DOWN_LOAD_URL and GET_DOWNLOAD_FILE_URL further down hold different strings
     * (getFileDownLoadURL versus getDownloadFileURL), so the two constants are not
     * interchangeable.
     */
    public static final String GET_FILE_DOWN_LOAD_URL = "getFileDownLoadURL";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String SET_USER_INFO = "setUserInfo";
    public static final String QUERY_CONTENT_LIST = "queryContentList";
    /**
     * QUERY_CONTENT_LIST and QUERY_CONTENT_LIST_V3 are separate paths; picking one decides which
     * server operation is called.
     */
    public static final String QUERY_CONTENT_LIST_V3 = "queryContentListV3";
    public static final String QUERY_TIME_TEMPLATE_URL = "queryTimeTemplate";
    public static final String QUERY_TEMPLATE_CONTENT_URL = "queryTemplateContent";
    public static final String VOTE_PHOTO = "votePhoto";
    public static final String COMMENT_PHOTO = "commentPhoto";
    public static final String QUERY_COMMENTS = "queryComments";
    public static final String DELETE_COMMENTS = "deleteComments";
    public static final String QUERY_COMMENT_SUMMARY = "queryCommentSummary";
    public static final String QUERY_VOTE_SUMMARY = "queryVoteSummary";
    public static final String QUERY_CLOUD_PHOTO = "queryCloudPhoto";
    public static final String CREATE_CLOUD_PHOTO = "createCloudPhoto";
    public static final String MODIFY_CLOUD_PHOTO = "modifyCloudPhoto";
    public static final String DELETE_CLOUD_PHOTO = "deleteCloudPhoto";
    /**
     * IRxPsboApi.queryCloudMemberRx uses this constant. The value carries a V3 suffix that the
     * name lacks, so that method posts to queryCloudMemberV3.
     */
    public static final String QUERY_CLOUD_MEMBER = "queryCloudMemberV3";
    public static final String DELETE_CLOUD_MEMBER = "deleteCloudMember";
    public static final String ADD_CLOUD_MEMBER = "addCloudMember";
    public static final String MODIFY_CLOUD_MEMBER = "modifyCloudMember";
    public static final String WECHAT_INVITATION = "wechatInvitation";
    /**
     * GET_UPLOAD_FILE_URL, GET_FILE_UPLOAD_URL and GET_FILE_UPLOAD_URLV3 are three distinct
     * strings that differ only in word order or suffix.
     */
    public static final String GET_UPLOAD_FILE_URL = "getUploadFileURL";
    public static final String GET_FILE_UPLOAD_URL = "getFileUploadURL";
    public static final String GET_FILE_UPLOAD_URLV3 = "getFileUploadURLV3";
    /**
     * IRxPsboApi.queryFamilyCloudRx uses this constant; despite the _ID ending of the name, the
     * value is queryFamilyCloud.
     */
    public static final String QUERY_FAMILY_CLOUD_ID = "queryFamilyCloud";
    public static final String QUERY_CLOUD_CITY = "queryCloudCity";
    public static final String CREATE_FAMILY_CLOUD = "createFamilyCloud";
    public static final String DELETE_FAMILY_CLOUD = "deleteFamilyCloud";
    public static final String MODIFY_FAMILY_CLOUD = "modifyFamilyCloud";
    public static final String HIDE_FAMILY_CLOUD_ON_TV = "hideFamilyCloudOnTV";
    public static final String QUIT_FAMILY_CLOUD = "quitFamilyCloud";
    /**
     * The name says RESULT, but the value is queryRequestList.
     */
    public static final String QUERY_RESULT_LIST = "queryRequestList";
    public static final String INVITE_FAMILY_MEMBER = "inviteFamilyMember";
    public static final String ACCEPT_OR_REJECT_REQUEST = "acceptOrRejectRequest";
    /**
     * IRxPsboApi.queryRecommendRx uses this constant and therefore posts to queryRecommendV2.
     */
    public static final String QUERY_RECOMMEND = "queryRecommendV2";
    public static final String QUERY_SHAREINFO = "queryShareInfo";
    public static final String QUERY_INVIATION_MSG = "queryInvitationMsg";
    /**
     * Only this info variant carries V2 in its value; QUERY_INVIATION_MSG maps to the plain
     * queryInvitationMsg.
     */
    public static final String QUERY_INVIATION_MSG_INFO = "queryInvitationMsgInfoV2";
    public static final String FEED_BACK = "feedBack";
    public static final String GET_DISK = "getDisk";
    public static final String SAVE_TOKEN = "saveToken";
    public static final String ADD_TERMINAL_BINDING = "addTerminalBindInfo";
    public static final String QUERY_AVAILABLE_BENEFIT = "queryAvailableBenefit";
    public static final String QUERY_USER_BENEFITS = "queryUserBenefits";
    public static final String CONFIRM_INVITATION = "confirmInvitation";
    public static final String REGISTER = "register";

    public static final String ADD_PHOTO_MEMBER = "addPhotoMember";
    public static final String ADD_PHOTO_MEMBER_WITH_WECHAT = "addPhotoMemberWithWechat";
    public static final String DELETE_OR_QUITE_PHOTO_MEMBER = "deleteOrQuitPhotoMember";
    public static final String QUERY_PHOTO_MEMBER = "queryPhotoMember";
    public static final String MODIFY_PHOTO_MEMBER = "modifyPhotoMember";
    public static final String QUERY_DYNAMICINFO_LIST = "queryDynamicInfoList";
    /**
     * QUERY_DYNAMICINFO_LIST comes in plain, V2 and V3 forms, and QUERY_DYNAMI_CCONTENT_LIST in
     * plain and V2 forms; each form is its own path.
     */
    public static final String QUERY_DYNAMICINFO_LIST_V2 = "queryDynamicInfoListV2";
    public static final String QUERY_DYNAMICINFO_LIST_V3 = "queryDynamicInfoListV3";
    public static final String QUERY_DYNAMI_CCONTENT_LIST = "queryDynamicContentList";
    public static final String QUERY_DYNAMI_CCONTENT_LIST_V2 = "queryDynamicContentListV2";
    public static final String QUERY_VOTE_DETAIL = "queryVoteDetail";
    public static final String QUERY_COMMENT_DETAIL = "queryCommentDetail";
    public static final String DELETE_PHOTO_DIR = "deletePhotoDir";
    public static final String QUERY_PHOTO_DIR = "queryPhotoDir";
    public static final String CREATE_PHOTO_DIR = "createPhotoDir";
    public static final String MODIFY_PHOTO_DIR = "modifyPhotoDir";
    public static final String COPY_CONT_TO_PHOTO_DIR = "copyContToPhotoDir";
    public static final String DEAL_REQUEST_MSG = "dealRequestMsg";
    /**
     * COPY_CONTENTS_TO_MCS posts to copyContentsToMCS, while COPY_CONTNETS_MCS posts to
     * copyContentsMCSV2, a different operation.
     */
    public static final String COPY_CONTENTS_TO_MCS = "copyContentsToMCS";
    public static final String COPY_CONTNETS_MCS = "copyContentsMCSV2";

    /**
     * The name has no version, but the value is createBatchOprTaskV2. QUERY_BATCH_OPR_TASK_DETAIL
     * likewise ends in V2, while CANCEL_BATCH_OPR_TASK has no suffix.
     */
    public static final String CREATE_BATCH_OPR_TASK = "createBatchOprTaskV2";
    public static final String QUERY_PHOTO_MEMBER_CNT_LIMIT = "queryPhotoMemberCntLimit";
    public static final String COPY_CONTENTS = "copyContents";
    public static final String DELETE_CONTENTS = "deleteContents";
    public static final String GET_CATALOG_INFOS = "getCatalogInfos";
    public static final String COPY_CONTENT_CATALOG = "copyContentCatalog";
    public static final String MODIFY_CLOUD_DOC = "modifyCloudDoc";
    public static final String DELETE_CLOUD_DOC = "deleteCloudDoc";
    public static final String CANCEL_BATCH_OPR_TASK = "cancelBatchOprTask";
    /**
     * The create, modify and delete constants for cloud docs each exist in a plain and a V2 form,
     * and each form is a separate path.
     */
    public static final String CREAT_CLOUD_DOC = "createCloudDoc";
    public static final String CREAT_CLOUD_DOC_V2 = "createCloudDocV2";
    public static final String MODIFY_CLOUD_DOC_V2 = "modifyCloudDocV2";
    public static final String DELETE_CLOUD_DOC_V2 = "deleteCloudDocV2";

    public static final String GET_WATCH_FILE_URL = "getWatchFileURL";
    public static final String QUERY_BATCH_OPR_TASK_DETAIL = "queryBatchOprTaskDetailV2";
    public static final String GET_SYNC_UPLOAD_TASKINFO = "getSyncUploadTaskInfo";
    public static final String GET_DOWNLOAD_FILE_URL = "getDownloadFileURL";

    public static final String QUERY_DIFFRELATION = "queryDiffRelation";
    public static final String QUERY_THINGS_CLASS = "queryThingsClass";
    public static final String QUERY_THINGS_CONTENT = "queryThingsContent";
    public static final String QUERY_MEMBER_RELATION = "queryMemberRelation";

    public static final String QRCODE_LOGIN = "qrcodeLogin";
    /**
     * The value is the shortened qryClusterVIP, so searching the code for queryClusterVIP will not
     * find this endpoint.
     */
    public static final String QUERY_CLUSTER_VIP = "qryClusterVIP";

    public static final String GET_FILE_WATCH_URL_V2 = "getFileWatchURLV2";

    public static final String QUERY_MEMBER_RIGHTS = "testQueryMemberRights";

    public static final String GET_TOKEN = "getToken";
    /**
     * Unlike most entries, this value and the two aialbum values further down use a dotted form
     * rather than a single camel-case name.
     */
    public static final String ADVANCE_SEARCH = "search.advanceSearch";
    public static final String GET_INDIVIDUAL_CONTENT = "getIndividualContent";
    public static final String QUERY_AI_ALBUM = "queryAIAlbum";
    public static final String QUERY_AI_ALBUM_CLASS = "queryAIAlbumClass";
    public static final String COMPLETE_MULTIPART_UPLOAD = "richlifeApp/devapp/IUploadAndDownload";
    public static final String GET_FILE_MULTIPART_UPLOAD_URL = "getMultipartUploadURL";

    /**
     * These values are lowercase and dotted, and URL paths are case-sensitive, so they must be
     * matched exactly.
     */
    public static final String QUERY_CATEGORY_LIST = "aialbum.getcategorylist";
    public static final String QUERY_CATEGORY_DETAIL = "aialbum.getcategorydetail";
}
