/*
 * Handles cloud picture actions: deleting a picture from the cloud or from local storage,
 * announcing an upload, and requesting outward share links for files and folders. Cloud deletions
 * and link requests run asynchronously. Their callbacks report back as Message objects, sent
 * either to a caller-supplied Handler or through sendMessage/sendEmptyMessage. The three getLink
 * variants split ids into folders and contents and store a link-kind value in the shared linkFlag
 * field. They then remap the expiry choice, call FileApi.getOutLink, and on success turn the
 * GetOutLinkResSet into share text for msg.obj and a Bundle. After a successful link, recordShare
 * writes one record per catalog id and per content id.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniHelper;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DeleteOperation;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkDataMannager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResOne;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mContext and the sendMessage/sendEmptyMessage helpers used by every callback here are not
 * declared in this class, so they come from BaseLogic or IOpenPictureLogic.
 */
public class OpenPictureLogic extends BaseLogic implements IOpenPictureLogic {

    protected static final String TAG = "OpenPictureLogic";

    /**
     * Set by each getLink call before its request; its callback hands that value to
     * parseRespToString. When both id lists are empty, none of the branches assign it, so it keeps
     * the value from the previous call.
     */
    private int linkFlag;
    /**
     * The three values linkFlag can take, chosen by which id lists are non-empty;
     * parseRespToString maps each one to a different header string.
     */
    private static final int CATALOG_LINK_ONLY = 0;
    private static final int CONTENT_LINK_ONLY = 1;
    private static final int CATALOG_AND_CONTENT_LINK = 2;
    /**
     * Created on the first 369098765 success in the Handler-taking list variant of getLink and
     * reused by later calls.
     */
    private ShareLinkDataMannager mShareLinkDataMannager;

    /**
     * Deletes one cloud content item by its id through DeleteOperation. Outcomes are reported as
     * messages carrying base.getId(), not as a return value.
     */
    @Override
    public void deleteCloudPicture(final FileBase base) {

        // A null base ends the call with no request and no message.
        if (base == null) {
            return;
        }
        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object object) {
                sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_SUCCEED, base.getId());
            }

            @Override
            public void onWeakNetError(Object object) {
                // Weak-network failures take the same path as other errors, so they produce one of
                // the two failure messages below.
                onError(object);
            }

            @Override
            public void onError(Object object) {
                // String.valueOf accepts an error object of any type. Only the exact text
                // "200000409" maps to the no-authority message; anything else, including null
                // (which becomes "null"), falls through to OPEN_IMAGE_CLOUD_DELETE_FAIL.
                if (String.valueOf(object).equals("200000409")) {
                    sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_AUTHORITY, base.getId());
                    return;
                }
                sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_FAIL, base.getId());

            }

        };

        // Here the account for DeleteOperation is read from ConfigUtil; the CloudFileInfoModel
        // overload takes it from its caller instead.
        String mPhoneNum = ConfigUtil.getPhoneNumber(this.mContext);

        // The empty first array and the single-element second array mean only this one id is sent.
        // doRequest starts the request, and the callback above fires later.
        new DeleteOperation(mContext, mPhoneNum, new String[0], new String[]{base.getId()}, callBack).doRequest();
    }


    /**
     * 删除本地软件下载的封面(原图)
     */
    @Override
    public boolean deleteLocalPicture(FileBase base) {
        // 先删除原图再删除压缩图
        if (FileUtil.deleteFile(mContext, base.getPath())) {
            // The thumbnail path is derived from base by FileBaseUtil. Its delete result is
            // ignored, so a leftover thumbnail still counts as success and still sends the succeed
            // message.
            String cloudImageThumbnail = FileBaseUtil.getCloudImageThumbnail(base);
            FileUtil.deleteFile(mContext, cloudImageThumbnail);
            sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_LOCAL_DELETE_SUCCEED, base.getId());
            return true;
        }
        // If the original cannot be deleted, the thumbnail is left alone and no message is sent;
        // only this false return signals the failure.
        return false;
    }

    /**
     * Array-based variant. It copies the id arrays into lists for the link-kind decision and for
     * recordShare, but sends the original arrays to FileApi.getOutLink. Null or empty arrays give
     * empty lists, and userNumber is not read.
     */
    @Override
    public void getLink(String userNumber, String[] contentIDs, String[] catalogIDs, final int requestFrom, final Handler handler, final HashMap<String, String> nameMap, int expireDay) {
        final List<String> catalogsIds = new ArrayList<String>();
        final List<String> contentIds = new ArrayList<String>();
        if (contentIDs != null && contentIDs.length > 0) {
            for (String id : contentIDs) {
                contentIds.add(id);
            }

        }
        if (catalogIDs != null && catalogIDs.length > 0) {
            for (String id : catalogIDs) {
                catalogsIds.add(id);
            }
        }
        // If both lists are empty, no branch matches and linkFlag keeps its old value. For
        // example, 2 catalogs and 0 contents give CATALOG_LINK_ONLY, and 1 catalog with 3 contents
        // gives CATALOG_AND_CONTENT_LINK.
        if (catalogsIds.size() > 0 && contentIds.size() == 0) {
            linkFlag = CATALOG_LINK_ONLY;
        } else if (catalogsIds.size() == 0 && contentIds.size() > 0) {
            linkFlag = CONTENT_LINK_ONLY;
        } else if (catalogsIds.size() > 0 && contentIds.size() > 0) {
            linkFlag = CATALOG_AND_CONTENT_LINK;
        }
        // The value is copied now because linkFlag is an instance field, and a later getLink call
        // may overwrite it before this request's callback runs.
        final int requestLinkFlag = linkFlag;

        McloudCallback<GetOutLinkOutput> callBack = new McloudCallback<GetOutLinkOutput>() {

            @Override
            public void success(GetOutLinkOutput result) {
                // The share text goes into msg.obj, and arg1 echoes requestFrom so the receiver
                // can tell which caller asked.
                GetOutLinkResSet linkRespSet = result.getOutLinkRes.getOutLinkResSet;
                Message msg = new Message();
                msg.what = GlobalMessageType.GetLinkMessageType.GET_LINK_SUCCESS;
                msg.obj = parseRespToString(linkRespSet, nameMap, requestLinkFlag);
                msg.arg1 = requestFrom;

                Bundle data = new Bundle();
                // linkID comes from the first result only, so this path needs getOutLinkResOne to
                // hold at least one entry.
                GetOutLinkResOne outLinkResOne = linkRespSet.getOutLinkResOne.get(0);
                data.putString("linkID", outLinkResOne.linkID);
                // onlyWxLink is the last result's bare url and wxLinkID is the longer
                // parseWXRespToString text. No file models are passed, so the 369098764 branch
                // falls back to its name-map form. wxtitle joins all the result names.
                data.putString("onlyWxLink", parseWXToString(linkRespSet));
                data.putString("wxLinkID", parseWXRespToString(linkRespSet, nameMap, requestFrom, null));
                data.putString("wxtitle", parseWXToTitle(linkRespSet, nameMap));

                msg.setData(data);
                if (handler != null) {
                    // Message.obtain(msg) gives the handler a pooled copy with the same what,
                    // arg1, obj and bundle.
                    handler.sendMessage(Message.obtain(msg));
                } else {
                    sendMessage(msg);
                }
                // Share records are written only on success, and only after the success message
                // has been sent.
                recordShare(catalogsIds, contentIds, nameMap);
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // A null error becomes an empty code, which matches none of the listed codes and
                // ends in GET_LINK_FAILED. This variant has no errorType 3 or "9541" branch,
                // unlike the two list variants.
                String errorCode = error == null ? "" : error.errorCode;
                if ("9470".equals(errorCode)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                    } else {
                        sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                    }
                } else if ("200000400".equals(errorCode)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                    } else {
                        sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                    }
                } else if ("200000505".equals(errorCode)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                    } else {
                        sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                    } else {
                        sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                    }
                }
            }
        };
        // Remaps the expiry choice before the request: 1 becomes 0, 2 becomes 7, 3 becomes 1, and
        // any other value is sent unchanged. For example, a choice of 2 sends 7.
        if (expireDay == 1) {
            expireDay = 0;
        } else if (expireDay == 2) {
            expireDay = 7;
        } else if (expireDay == 3) {
            expireDay = 1;
        }
        LogUtil.i(TAG, "303 period = " + expireDay);
        // linkType is 1 when requestFrom is 369098764, 369098762 or 369098758, and 0 for any other
        // value.
        int linkType = (requestFrom == 369098764
                || requestFrom == 369098762 || requestFrom == 369098758) ? 1 : 0;
        // The fifth argument is a fixed 0 here, while the two list variants pass their local
        // linkFlag in that slot.
        FileApi.getOutLink(contentIDs, catalogIDs, linkType, 1, 0,
                expireDay, new String[]{""}, callBack);
    }

    /**
     * Writes one record under key "20700001" per id. Catalog ids use finishSimple. Content ids
     * also carry the id, a content type taken from the name in nameMap, and a fixed other field.
     */
    private void recordShare(List<String> catalogsIds, List<String> contentIds, HashMap<String, String> nameMap) {
        if (catalogsIds != null && catalogsIds.size() > 0) {
            for (String id : catalogsIds) {
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("20700001");
                recordPackage.finishSimple(this.mContext, true);
            }
        }

        if (contentIds != null && contentIds.size() > 0) {
            for (String id : contentIds) {
                String contentName = nameMap.get(id);
                // lastIndexOf returns -1 for a name with no dot, so +1 gives 0 and the whole name
                // becomes the type. "a.b.jpg" gives "jpg".
                String contentType = contentName.substring(contentName.lastIndexOf(".") + 1, contentName.length());
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("20700001");
                recordPackage.builder().setDefault(mContext).setCoid(id).setContentType(contentType).setOther("linktype:0;encrypt:1");
                recordPackage.finish(true);
            }
        }
    }

    /**
     * Header chosen by the request's linkFlag, then for each result its name, the share tips, url and, when
     * present, the password on a new line.
     */
    private String parseRespToString(GetOutLinkResSet getOutLinkResSet, HashMap<String, String> nameMap, int linkFlag) {
        StringBuffer stringBuffer = new StringBuffer();

        // A linkFlag outside the three constants adds no header.
        switch (linkFlag) {
            case CATALOG_AND_CONTENT_LINK:
                stringBuffer.append(mContext.getString(R.string.link_share_catalog_and_content_tip));
                break;
            case CATALOG_LINK_ONLY:
                stringBuffer.append(mContext.getString(R.string.link_share_catalog_tip));
                break;
            case CONTENT_LINK_ONLY:
                stringBuffer.append(mContext.getString(R.string.link_share_content_tip));
                break;
        }

        List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
        for (GetOutLinkResOne linkResOne : outLinkResOne) {
            // Names are looked up by objID. An id missing from nameMap appends the text "null",
            // because StringBuffer.append writes a null String that way. One result a.jpg with no
            // password gives header + "a.jpg，" + tip2 + "，" + tip3 + url + tip4.
            stringBuffer.append(nameMap.get(linkResOne.objID));
            stringBuffer.append("，");
            stringBuffer.append(mContext.getString(R.string.link_share_tip2));
            stringBuffer.append("，");
            stringBuffer.append(mContext.getString(R.string.link_share_tip3));
            stringBuffer.append("");
            stringBuffer.append(linkResOne.linkUrl);
            String passwd = linkResOne.passwd;
            // StringUtils.isEmpty decides whether the password is added. When present, it goes on
            // a new CRLF line, followed by a full-width comma, before tip4.
            if (!StringUtils.isEmpty(passwd)) {
                stringBuffer.append("\r\n");
                stringBuffer.append(mContext.getString(R.string.link_password) + passwd);
                stringBuffer.append("，");
            }
            stringBuffer.append(mContext.getString(R.string.link_share_tip4));
        }

        return stringBuffer.toString();
    }


    /**
     * Each loop pass overwrites output, so the result is the url of the last entry, or an empty
     * string when the list is empty.
     */
    private String parseWXToString(GetOutLinkResSet getOutLinkResSet) {

        String output = "";
        List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
        for (GetOutLinkResOne linkResOne : outLinkResOne) {
            output = linkResOne.linkUrl;
        }
        return output;

    }

    /**
     * Joins every result's name from nameMap with no separator; results named a.jpg and b.png give
     * "a.jpgb.png".
     */
    private String parseWXToTitle(GetOutLinkResSet getOutLinkResSet, HashMap<String, String> nameMap) {

        StringBuffer stringBuffer = new StringBuffer();
        List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
        for (GetOutLinkResOne linkResOne : outLinkResOne) {
            stringBuffer.append(nameMap.get(linkResOne.objID));
        }
        return stringBuffer.toString();
    }

    /**
     * Picks one of two layouts by requestFrom. For 369098764 it uses the weibo strings. Any other
     * value starts with link_share_wx_tip and lists each result's name, tip3 and url, with the
     * password on a CRLF line when present.
     */
    private String parseWXRespToString(GetOutLinkResSet getOutLinkResSet, HashMap<String, String> nameMap, int requestFrom, List<CloudFileInfoModel> cfmodel) {
        StringBuffer stringBuffer = new StringBuffer();

        if (369098764 == requestFrom) {

            List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
            for (GetOutLinkResOne linkResOne : outLinkResOne) {
                // With file models, the header is built from the first model's name and the model
                // count, and it is appended again for every result. With 3 models the first named
                // a.jpg, the multi-file format gets a.jpg and 3. Without models, each result uses
                // the weibo tip plus its own name.
                if (cfmodel != null && cfmodel.size() > 0) {
                    String fileName = cfmodel.get(0).getName();
                    if (cfmodel.size() > 1) {
                        stringBuffer.append(String.format(mContext.getString(R.string.weibo_link_share_content_multi_file_tip_format), fileName, cfmodel.size()));
                    } else {
                        stringBuffer.append(String.format(mContext.getString(R.string.weibo_link_share_content_single_file_tip_format), fileName));
                    }
                } else {
                    stringBuffer.append(mContext.getString(R.string.weibo_link_share_content_tip));
                    stringBuffer.append(nameMap.get(linkResOne.objID));
                }

                stringBuffer.append("，");
                stringBuffer.append(mContext.getString(R.string.link_share_tip2));
                stringBuffer.append(mContext.getString(R.string.link_share_tip3));
                stringBuffer.append("");
                stringBuffer.append(linkResOne.linkUrl);
                // In this layout a space, not a line break, separates the url from the password.
                stringBuffer.append(" ");
                String passwd = linkResOne.passwd;
                if (!StringUtils.isEmpty(passwd)) {
                    stringBuffer.append(mContext.getString(R.string.link_password) + passwd);
                    stringBuffer.append("");
                }
            }
        } else {

            stringBuffer.append(mContext.getString(R.string.link_share_wx_tip));
            List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
            for (GetOutLinkResOne linkResOne : outLinkResOne) {
                stringBuffer.append(nameMap.get(linkResOne.objID));
                stringBuffer.append("，");
                stringBuffer.append(mContext.getString(R.string.link_share_tip3));
                stringBuffer.append("");
                stringBuffer.append(linkResOne.linkUrl);
                String passwd = linkResOne.passwd;
                if (!StringUtils.isEmpty(passwd)) {
                    stringBuffer.append("\r\n");
                    stringBuffer.append(mContext.getString(R.string.link_password) + passwd);
                    stringBuffer.append("");
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Handler-taking list variant. It builds nameMap and the folder/content lists from the models
     * and keeps a copy in cf for the body text and MiniHelper. On success, for 369098765 it runs a
     * second request before sending the message.
     */
    @Override
    public void getLink(final List<CloudFileInfoModel> cloudFileInfoModels, final int requestFrom, int expireDay, final Handler handler) {

        // The account is read once here and is used only by the share-link info request made for
        // requestFrom 369098765.
        final String account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        final List<String> catalogsIds = new ArrayList<String>();
        final List<String> contentIds = new ArrayList<String>();
        final HashMap<String, String> nameMap = new HashMap<String, String>();
        final List<CloudFileInfoModel> cf = new ArrayList<CloudFileInfoModel>();
        // cf is a separate ArrayList holding the same model references, so later changes to the
        // caller's list do not change its size or order.
        cf.addAll(cloudFileInfoModels);

        for (CloudFileInfoModel model : cloudFileInfoModels) {
            // Models that share a file id keep only the last name in nameMap, while every id is
            // still added to a list.
            nameMap.put(model.getFileID(), model.getName());
            if (model.isFolder()) {
                catalogsIds.add(model.getFileID());
            } else {
                contentIds.add(model.getFileID());
                model.getIdPath();
            }

        }
        // This variant sets the linkFlag field, but its success path never reads it. The body
        // comes from parseRespForQQContactBody or parseRespForOtherBody instead.
        if (catalogsIds.size() > 0 && contentIds.size() == 0) {
            linkFlag = CATALOG_LINK_ONLY;
        } else if (catalogsIds.size() == 0 && contentIds.size() > 0) {
            linkFlag = CONTENT_LINK_ONLY;
        } else if (catalogsIds.size() > 0 && contentIds.size() > 0) {
            linkFlag = CATALOG_AND_CONTENT_LINK;
        }

        McloudCallback<GetOutLinkOutput> callBack = new McloudCallback<GetOutLinkOutput>() {

            @Override
            public void success(GetOutLinkOutput result) {
                GetOutLinkResSet linkRespSet = result.getOutLinkRes.getOutLinkResSet;
                final Message msg = new Message();
                msg.what = GlobalMessageType.GetLinkMessageType.GET_LINK_SUCCESS;
                // requestFrom 369098766 gets a body built only from file names, with no url. Every
                // other value gets the name header plus the first result's url and password.
                if (requestFrom == 369098766) {
                    msg.obj = parseRespForQQContactBody(cf);
                } else {
                    msg.obj = parseRespForOtherBody(linkRespSet, cf);
                }
                msg.arg1 = requestFrom;

                final Bundle data = new Bundle();
                // Both linkID and passwd come from the first result, so this path needs at least
                // one entry.
                data.putString("linkID", linkRespSet.getOutLinkResOne.get(0).linkID);
                data.putString("passwd", linkRespSet.getOutLinkResOne.get(0).passwd);
                data.putString("onlyWxLink", parseWXToString(linkRespSet));
                data.putString("wxLinkID", parseWXRespToString(linkRespSet, nameMap, requestFrom, cloudFileInfoModels));
                // Here wxtitle is a fixed string literal, not the joined names from
                // parseWXToTitle.
                data.putString("wxtitle", "和彩云分享");
                // For 369098763, 369098765 and 369098766, MiniHelper receives the bundle and cf
                // before the bundle is attached to msg.
                if (requestFrom == 369098763 || requestFrom == 369098765 || requestFrom == 369098766) {
                    MiniHelper.handleLinkedSuccess(mContext, data, cf, requestFrom);
                }

                msg.setData(data);

                // For 369098765 the success message waits until the share-link info request
                // returns, and either outcome then sends the same msg. On success, expireTime is
                // first added to the bundle already attached to msg, before the message is sent.
                if (requestFrom == 369098765) {
                    if (mShareLinkDataMannager == null) {
                        mShareLinkDataMannager = new ShareLinkDataMannager(mContext);
                    }
                    // Looks up the newly created link using the first result's linkID and passwd,
                    // with fixed remaining arguments.
                    mShareLinkDataMannager.requestShareLinkInfo(account, linkRespSet.getOutLinkResOne.get(0).linkID, linkRespSet.getOutLinkResOne.get(0).passwd,
                            "root", 0, 0, 0, 1, 2, new McloudCallback<GetOutLinkInfoOutput>() {

                                @Override
                                public void success(GetOutLinkInfoOutput result) {
                                    // A null result or a null getOutLinkInfoRes just leaves out
                                    // the expireTime key.
                                    GetOutLinkInfoRes getOutLinkInfoRes = result != null ? result.getOutLinkInfoRes : null;
                                    if (getOutLinkInfoRes != null) {
                                        String expireTime = getOutLinkInfoRes.expireTime;
                                        if (expireTime != null) {
                                            data.putString("expireTime", expireTime);
                                        }
                                    }
                                    if (handler != null) {
                                        handler.sendMessage(Message.obtain(msg));
                                    } else {
                                        sendMessage(msg);
                                    }
                                }

                                @Override
                                public void failure(McloudError error, Throwable e) {
                                    // A failed info lookup still delivers the link message, only
                                    // without expireTime.
                                    if (handler != null) {
                                        handler.sendMessage(Message.obtain(msg));
                                    } else {
                                        sendMessage(msg);
                                    }
                                }
                            });
                } else {
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(msg));
                    } else {
                        sendMessage(msg);
                    }
                }
                // This runs as soon as the info lookup starts. For 369098765 the share is
                // therefore recorded before that lookup has answered and before the success
                // message is sent.
                recordShare(catalogsIds, contentIds, nameMap);
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // errorType 3 is checked before any error code and maps to
                // GET_LINK_WEAKNET_FAILED. A null error skips this check and falls to the code
                // checks with an empty code.
                if (error != null && 3 == error.errorType) {
                    if (handler != null) {
                        handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_WEAKNET_FAILED);
                    } else {
                        sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_WEAKNET_FAILED);
                    }
                } else {
                    String errorCode = error == null ? "" : error.errorCode;
                    if ("9470".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                        }
                    } else if (String.valueOf(9541).equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTITY_PHONE_CHARGE_OVERDUE);
                        } else {
                            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTITY_PHONE_CHARGE_OVERDUE);
                        }
                    } else if ("200000400".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                        } else {
                            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                        }
                    } else if ("200000505".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                        }
                    }
                }
            }
        };
        // Same expiry remapping as the array variant: 1 to 0, 2 to 7, 3 to 1, and others
        // unchanged.
        if (expireDay == 1) {
            expireDay = 0;
        } else if (expireDay == 2) {
            expireDay = 7;
        } else if (expireDay == 3) {
            expireDay = 1;
        }
        LogUtil.i(TAG, "570 period = " + expireDay);
        int linkType = (requestFrom == 369098764
                || requestFrom == 369098762 || requestFrom == 369098758) ? 1 : 0;
        // This local linkFlag hides the field of the same name. It is 1 only for requestFrom
        // 369098769, goes to getOutLink's fifth argument, and does not depend on the
        // folder/content flag set above.
        int linkFlag = requestFrom == 369098769 ? 1 : 0;
        // Empty lists become zero-length arrays, not null.
        FileApi.getOutLink(contentIds.toArray(new String[contentIds.size()]), catalogsIds.toArray(new String[catalogsIds.size()]), linkType, 1, linkFlag, expireDay, new String[]{""}, callBack);
    }

    /**
     * Builds the text from the first model's name (with the model count when there are several),
     * an ASCII comma, tip2, tip3, and the first result's url. The password follows on a CRLF line
     * when present. Only the first result is used.
     */
    private String parseRespForOtherBody(GetOutLinkResSet getOutLinkResSet, List<CloudFileInfoModel> cfmodel) {
        StringBuffer stringBuffer = new StringBuffer();
        // With no models, no header is written and the text starts directly with the comma.
        if (cfmodel != null && cfmodel.size() > 0) {
            String fileName = cfmodel.get(0).getName();
            if (cfmodel.size() > 1) {
                stringBuffer.append(String.format(mContext.getString(R.string.link_share_qq_friends_multi_file_tip_format), fileName, cfmodel.size()));
            } else {
                stringBuffer.append(String.format(mContext.getString(R.string.link_share_qq_friends_single_file_tip_format), fileName));
            }
        }

        stringBuffer.append(",");
        stringBuffer.append(mContext.getString(R.string.link_share_tip2));
        stringBuffer.append(mContext.getString(R.string.link_share_tip3));
        List<GetOutLinkResOne> outLinkResOne = getOutLinkResSet.getOutLinkResOne;
        stringBuffer.append(outLinkResOne.get(0).linkUrl);
        String passwd = outLinkResOne.get(0).passwd;
        if (!StringUtils.isEmpty(passwd)) {
            stringBuffer.append("\r\n");
            stringBuffer.append(mContext.getString(R.string.link_password) + passwd);
        }
        return stringBuffer.toString();
    }

    /**
     * Produces only the name header, with no url or password.
     */
    private String parseRespForQQContactBody(List<CloudFileInfoModel> cfmodel) {
        StringBuffer stringBuffer = new StringBuffer();
        String fileName = "";
        if (cfmodel != null && cfmodel.size() > 0) {
            fileName = cfmodel.get(0).getName();
            // Names longer than 12 characters are cut to the first 12 plus "...", so a
            // 16-character name becomes 15 characters long.
            if (fileName.length() > 12) {
                fileName = fileName.substring(0, 12) + "...";
            }
        }
        // With an empty list, fileName stays "" and the single-file format is used.
        if (cfmodel.size() > 1) {
            stringBuffer.append(String.format(mContext.getString(R.string.link_share_qq_friends_multi_file_tip_format), fileName, cfmodel.size()));
        } else {
            stringBuffer.append(String.format(mContext.getString(R.string.link_share_qq_friends_single_file_tip_format), fileName));
        }
        return stringBuffer.toString();
    }

    /**
     * Only posts OPEN_IMAGE_LOCAL_UPLOAD, with the base id in obj and requestCode in arg1; this
     * method starts no transfer itself.
     */
    @Override
    public void upload(FileBase base, int requestCode) {

        Message msg = new Message();
        msg.what = GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_LOCAL_UPLOAD;
        msg.obj = base.getId();
        msg.arg1 = requestCode;
        sendMessage(msg);
    }

    /**
     * Deletes one cloud item for the given account. On success it clears local records and the
     * cached big image before reporting. Every message here carries the whole model, not an id.
     */
    @Override
    public void deleteCloudPicture(final CloudFileInfoModel base, final String account) {

        // contentID is always the file id and drives local cleanup, while deleteId, which may be
        // the id path, is what the server is asked to delete.
        final String contentID = base.getFileID();
        final String deleteId = base.isRecShare() ? base.getIdPath() : base.getFileID(); //收的外链，取路径id。存的外链，取文件id
        final BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object object) {
                // Local database and upload-mark rows are removed only for items that are not
                // received shares. The cached image is removed in both cases.
                if (!base.isRecShare()) {
                    CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, account);
                    cloudFileDao.deleteCloudFileInfo(contentID, false);

                    // The upload-mark store is opened with the phone number from local config, not
                    // with the account parameter given to CloudFileDao.
                    IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", ""));
                    UploadFile file = uploadMarkDao.getUploadFileById(base.getFileID());
                    if (file != null) {
                        // deleteById is called twice, once with the record's id and once with its
                        // path.
                        uploadMarkDao.deleteById(file.getId());
                        uploadMarkDao.deleteById(file.getPath());
                    }
                }

                //删除缓存的大图
                if (FileUtil.deleteInternalFile(DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + File.separator + base.getFileID() + ".png")) {
                    // The cache file is named by the file id plus ".png" under
                    // TEMP_CLOUD_BIG_IMAGE_PATH; either outcome is only logged.
                    LogUtil.d(TAG, "del big image local temp  sucess!");
                } else {
                    LogUtil.d(TAG, "del big image local temp fail!");
                }

                // Success is reported even when the cached image could not be deleted.
                sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_SUCCEED, base);

            }

            @Override
            public void onWeakNetError(Object object) {
                onError(object);
            }

            @Override
            public void onError(Object object) {
                LogUtil.d(TAG, "deleteNDFile() 删除云端服务器数据失败！");

                // "200000409" maps to no-authority and "9149" to not-exist. Any other value,
                // including null, maps to the generic failure.
                if (String.valueOf(object).equals("200000409")) {
                    sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_AUTHORITY, base);
                } else if (String.valueOf(object).equals("9149")) {
                    sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_FAIL_NO_EXIST, base);
                } else {
                    sendMessage(GlobalMessageType.CloudStoreMessage.OPEN_IMAGE_CLOUD_DELETE_FAIL, base);
                }

            }
        };

        // Unlike the FileBase overload, the account here comes from the caller.
        new DeleteOperation(mContext, account, new String[0], new String[]{deleteId}, callBack).doRequest();
    }

    /**
     * List variant that takes userNumber and does no MiniHelper or info-lookup step. Like the
     * array variant, it snapshots linkFlag and builds msg.obj with parseRespToString, but it
     * passes the models to parseWXRespToString.
     */
    @Override
    public void getLink(String userNumber, final List<CloudFileInfoModel> cloudFileInfoModels, final int requestFrom, final Handler handler, int expireDay) {
        final List<String> catalogsIds = new ArrayList<String>();
        final List<String> contentIds = new ArrayList<String>();
        final HashMap<String, String> nameMap = new HashMap<String, String>();

        for (CloudFileInfoModel model : cloudFileInfoModels) {
            nameMap.put(model.getFileID(), model.getName());
            if (model.isFolder()) {
                catalogsIds.add(model.getFileID());
            } else {
                contentIds.add(model.getFileID());
            }

        }
        if (catalogsIds.size() > 0 && contentIds.size() == 0) {
            linkFlag = CATALOG_LINK_ONLY;
        } else if (catalogsIds.size() == 0 && contentIds.size() > 0) {
            linkFlag = CONTENT_LINK_ONLY;
        } else if (catalogsIds.size() > 0 && contentIds.size() > 0) {
            linkFlag = CATALOG_AND_CONTENT_LINK;
        }
        // Snapshot taken for the callback, as in the array variant, since the field may change
        // before the reply arrives.
        final int requestLinkFlag = linkFlag;

        McloudCallback<GetOutLinkOutput> callBack = new McloudCallback<GetOutLinkOutput>() {

            @Override
            public void success(GetOutLinkOutput result) {
                GetOutLinkResSet linkRespSet = result.getOutLinkRes.getOutLinkResSet;
                Message msg = new Message();
                msg.what = GlobalMessageType.GetLinkMessageType.GET_LINK_SUCCESS;
                msg.obj = parseRespToString(linkRespSet, nameMap, requestLinkFlag);
                msg.arg1 = requestFrom;

                Bundle data = new Bundle();
                data.putString("linkID", linkRespSet.getOutLinkResOne.get(0).linkID);
                data.putString("onlyWxLink", parseWXToString(linkRespSet));
                data.putString("wxLinkID", parseWXRespToString(linkRespSet, nameMap, requestFrom, cloudFileInfoModels));
                data.putString("wxtitle", parseWXToTitle(linkRespSet, nameMap));

                msg.setData(data);
                // Success always goes through sendMessage even when handler is non-null. Every
                // failure except the weak-network one uses handler when it is given.
                sendMessage(msg);
                recordShare(catalogsIds, contentIds, nameMap);
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                if (error != null && 3 == error.errorType) {
                    sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_WEAKNET_FAILED);
                } else {
                    String errorCode = error == null ? "" : error.errorCode;
                    if ("9470".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_ILLEGAL_CHAR_FAIL);
                        }
                    } else if (String.valueOf(9541).equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTITY_PHONE_CHARGE_OVERDUE);
                        } else {
                            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTITY_PHONE_CHARGE_OVERDUE);
                        }
                    } else if ("200000400".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                        } else {
                            sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST);
                        }
                    } else if ("200000505".equals(errorCode)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_BY_NOT_IN_WHITE_LIST);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                        } else {
                            sendEmptyMessage(GlobalMessageType.GetLinkMessageType.GET_LINK_FAILED);
                        }
                    }
                }
            }
        };
        // Same expiry remapping: 1 to 0, 2 to 7, 3 to 1, and any other value unchanged.
        if (expireDay == 1) {
            expireDay = 0;
        } else if (expireDay == 2) {
            expireDay = 7;
        } else if (expireDay == 3) {
            expireDay = 1;
        }
        LogUtil.i(TAG, "416 period = " + expireDay);
        int linkType = (requestFrom == 369098764
                || requestFrom == 369098762 || requestFrom == 369098758) ? 1 : 0;
        // As in the Handler-taking variant, this local value is 1 only for requestFrom 369098769
        // and fills getOutLink's fifth argument.
        int linkFlag = requestFrom == 369098769 ? 1 : 0;
        FileApi.getOutLink(contentIds.toArray(new String[contentIds.size()]), catalogsIds.toArray(new String[catalogsIds.size()]), linkType, 1, linkFlag, expireDay, new String[]{""}, callBack);
    }
}
