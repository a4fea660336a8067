/*
 * Declares the calls the picture screen's model makes, each answering through a FamilyCallback.
 * Java binds an implementation to these methods by position and type only, so the parameter names
 * here need not match CheckPictureModel's; what each argument becomes in the request follows the
 * implementation's code.
 */
package com.chinamobile.fakit.business.image.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;

import java.util.List;

public interface ICheckPictureModel extends IBaseModel {
    void commentPicture(String contentId, String photoId, String actionId, String comment, String commentId, FamilyCallback<CommentPhotoRsp> callback);

    /**
     * Same parameter shape as commentPicture, and in CheckPictureModel both build the same
     * CommentPhotoReq.
     */
    void deleteComment(String contentId, String catalogId, String contentName, String commentId, String fileNmae,
            FamilyCallback<CommentPhotoRsp> callback);

    /**
     * Positions bind, not names: the first String is the cloud ID, the int is the catalog type,
     * the third List holds the content IDs and the last String is sent as the path.
     */
    void deletePicture(String contentIds, int cloudId, List<String> catalogId,
            List<String> catalogName, List<String> contentName, String fileIdList, FamilyCallback<DeleteContentsRsp> callback);

    /**
     * The first String is sent as the content ID, the second as the path and the fourth as the
     * cloud ID.
     */
    void getFileDownloadUrl(String contentId, String fileId, CommonAccountInfo account, String requestBody,
            int needVOD, FamilyCallback<GetFileDownloadRsp> callback);

    /**
     * In CheckPictureModel the first String is the content ID, the int fourth argument becomes the
     * operation, the sixth argument the path and the last int the catalog type.
     */
    void getDownloadFileUrl(String operType, CommonAccountInfo account,
            String shareId, int catalogId, long linkId,
            String contents, String cloudId, int contentCatgid, FamilyCallback<GetDownloadFileURLRsp> callback);

    /**
     * The fourth String becomes the cover ID and the second the cover URL.
     */
    void modifyAlbumCover(String contentName, String cloudId, String contentId, String startDate,
            boolean isDefaultCover, FamilyCallback<ModifyPhotoDirRsp> callback);

    void queryVoteDetail(String contentId, String extInfo, int pageNo, String isBasedOnAccount,
            FamilyCallback<QueryVoteDetailRsp> callback);

    /**
     * 更新照片信息
     */
    void modifyContentInfo(String mOutLinkID, String mParentCatalogID, String contentName, String desc,
            FamilyCallback<ModifyContentInfoRsp> callback);


    void starPicture(String contentIds, String targetOutLinkIDS, String pageInfo,
            FamilyCallback<VotePhotoRsp> callback);

    /**
     * The long and the int go into the request's PageInfo as object ID and page size.
     */
    void queryCommentDetail(String mOutLinkID, String isBasedOnAccount, long pageInfo, int commentCount,
            String contentId, FamilyCallback<QueryCommentDetailRsp> callback);

    /**
     * 查询评论数量
     * @param contentIds
     * @param callback
     */
    void queryCommentsCount(List<String> contentIds, FamilyCallback<QueryCommentSummaryRsp> callback);

    /**
     * 查询点赞数量
     * @param contentIds
     * @param callback
     */
    void queryStarCount(List<String> contentIds, FamilyCallback<QueryVoteSummaryRsp> callback);

    void getFileWatchURL(String cloudId, String filePath, String contentId, int catalogType,
            FamilyCallback<GetFileWatchURLRsp> callback);

    void contentReview(String content, FamilyCallback<ContentReviewRsp> callback);
}
