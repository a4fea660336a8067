/*
 * Static wrappers around the safe box calls of MCloudApis.getSaesApi(). Each method reads the
 * owner account from McsConfig and fills a request object with it and the arguments. It then
 * queues the call asynchronously, and the result arrives through the given callback. Passwords and
 * device tokens go through SafeBoxEncryptor.encrypt before they are sent; the decompression pwd is
 * sent as given. The methods that take a McloudCallback always queue the call. The methods that
 * take a SafeBoxCallback queue it only when a callback is present, and return a handle. No state
 * is kept between calls.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxAppLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetAppLoginStatusReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetUserIdentifiIDOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetUserIdentifiIDReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUserIdentifiIDLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUserIdentifiIDLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SecQuestionInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Func: 保险箱相关API类
 */
public class SafeboxApi {

    /**
     * 保险箱app登录
     *
     * @param password  登录密码
     * @param loginType 登录类型：0-登录 1-忘记密码
     * @param callback  回调
     */
    public static void appLogin(String password, int loginType, McloudCallback<SafeBoxLoginOutput> callback) {
        // The account stored under "user_account" identifies the owner in every request this class
        // builds.
        String ownerMSISDN = McsConfig.get("user_account");
        // The argument is replaced by its encrypted form, so only the encrypted value goes into
        // the request.
        password = SafeBoxEncryptor.encrypt(password);
        SafeBoxAppLoginReq req = new SafeBoxAppLoginReq(ownerMSISDN, password, loginType);
        // enqueue returns at once, and the login result is delivered to the callback.
        MCloudApis.getSaesApi().safeBoxAppLogin(req).enqueue(callback);
    }

    /**
     * 解压单个文件：备注-一次只支持解压一个文件
     *
     * @param contentID           文件目录路径
     * @param decompressionType   文件解压类型：0 单个文件解压 1 批量文件解压 2 包含压缩包的文件夹解压
     * @param decompressionPath   解压存放路径【单个文件解压时，将解压结果放到该目录下；批量文件解压时保持保持原有目录结构存放】
     * @param fileList            此次解压的文件列表，仅需传递即可：Name|CatalogID|Path，其他参数无效，一次仅支持一个压缩包文件
     * @param targetPath          压缩包文件在个人云的存放目录
     * @param pwd                 解压时，若遇加密文件传该字段；上传时，对 上传文件进行AES加密时用的密码对其进行加密
     * @param callback            回调
     */
    public static int decompressionFile(String contentID,int decompressionType,String decompressionPath,
                                        ArrayList<FileInfo> fileList, String targetPath, String pwd,
                                        SafeBoxCallback<SafeBoxDecompressionFileOutput> callback) {

        SafeBoxDecompressionFileInput mInput = new SafeBoxDecompressionFileInput();
        mInput.ownerMSISDN = McsConfig.get("user_account");
        mInput.contentID = contentID;
        mInput.decompressionType = decompressionType;
        mInput.decompressionPath = decompressionPath;
        // A null list gives a zero-length array, so fileList is never null in the request.
        FileInfo[] arr = new FileInfo[fileList == null ? 0 : fileList.size()];
        if (fileList != null && !fileList.isEmpty()) {
            // toArray with an array of exactly the right size fills that array in place.
            fileList.toArray(arr);
        }
        mInput.fileList = arr;
        mInput.targetPath = targetPath;

        // Assigned only when non-empty; otherwise the input keeps its default. This value is not
        // passed through SafeBoxEncryptor.
        if (!TextUtils.isEmpty(pwd)) {
            mInput.pwd = pwd;
        }

        ICommonCall<SafeBoxDecompressionFileOutput> call = MCloudApis.getSaesApi().safeBoxDecompressionFile(mInput);
        // The request is built even when the callback is null, but it is sent only when there is a
        // callback and the call is not cancelled.
        if (callback != null && !call.isCanceled()) {
            call.enqueue(callback);
        }
        // The caller gets the call's hash code as an int handle, not the call itself.
        return call.hashCode();
    }

    /**
     * 解压单个文件：备注-一次只支持解压一个文件
     */
    public static int dlDecompressionFile(String contentID, String decompressionPath,
                                          List<FileInfo> fileList, String pwd,
                                          SafeBoxCallback<SafeBoxDlDecompressionFileOutput> callback) {
        // Same steps as decompressionFile, but without a decompression type or target path. Here
        // pwd is set as given, even when it is null or empty.
        SafeBoxDlDecompressionFileInput mInput = new SafeBoxDlDecompressionFileInput();
        mInput.ownerMSISDN = McsConfig.get("user_account");
        mInput.contentID = contentID;
        mInput.decompressionPath = decompressionPath;
        FileInfo[] arr = new FileInfo[fileList == null ? 0 : fileList.size()];
        if (fileList != null && !fileList.isEmpty()) {
            fileList.toArray(arr);
        }
        mInput.fileList = arr;
        mInput.pwd = pwd;
        ICommonCall<SafeBoxDlDecompressionFileOutput> call = MCloudApis.getSaesApi().safeBoxDlDecompressionFile(mInput);
        if (callback != null && !call.isCanceled()) {
            call.enqueue(callback);
        }
        return call.hashCode();
    }


    /**
     * 获取服务器记录的保险箱app登录态
     *
     * @param callback 回调
     */
    public static void getAppLoginStatus(McloudCallback<SafeBoxLoginOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        SafeBoxGetAppLoginStatusReq req = new SafeBoxGetAppLoginStatusReq(ownerMSISDN);
        MCloudApis.getSaesApi().safeBoxGetAppLoginStatus(req).enqueue(callback);
    }

    /**
     * 获取保险箱app密码
     *
     * @param callback 回调
     */
    public static void getAppPwd(int passwordType, McloudCallback<SafeBoxLoginOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        SafeBoxGetAppPwdReq req = new SafeBoxGetAppPwdReq(ownerMSISDN, passwordType);
        MCloudApis.getSaesApi().safeBoxGetAppPwd(req).enqueue(callback);
    }

    /**
     * 修改密保问题
     *
     * @param secQuestionIn 密保问题：Obj
     * @param callback      回调
     */
    public static void modUserSecQuestion(SecQuestionInfo secQuestionIn,
                                          McloudCallback<ModUserSecQuestionOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        ModUserSecQuestionReq req = new ModUserSecQuestionReq();
        req.ownerMSISDN = ownerMSISDN;
        // The single question is wrapped in a one-element array, so this request always carries
        // exactly one question.
        req.secQuestionList = new SecQuestionInfo[]{secQuestionIn};
        ModUserSecQuestionInput secQuestionInput = new ModUserSecQuestionInput(req);
        MCloudApis.getSaesApi().modUserSecQuestion(secQuestionInput).enqueue(callback);
    }

    /**
     * 查询系统密保
     *
     * @param callback 回调
     */
    public static void qrySysSecQuestion(McloudCallback<QrySysSecQuestionOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        QrySysSecQuestionReq req = new QrySysSecQuestionReq();
        req.ownerMSISDN = ownerMSISDN;
        // Like modUserSecQuestion, the request is wrapped in an input object before it is sent.
        QrySysSecQuestionInput secQuestionInput = new QrySysSecQuestionInput(req);
        MCloudApis.getSaesApi().qrySysSecQuestion(secQuestionInput).enqueue(callback);
    }

    /**
     * 压缩包信息查询
     *
     * @param contentID         文件目录路径
     * @param decompressionPath 查询下一层解压目录时：传入需要查询的目录路径 ；查询压缩包顶层目录时：传空
     * @param startNumber       查询指定编号开始的记录，从1开始
     * @param endNumber         查询指定编号结束的记录
     * @param callback          回调
     */
    public static ICommonCall<SafeBoxQueryDecompressionInfoOutput> queryDecompressionInfo(
            String contentID, String decompressionPath,int startNumber,int endNumber,
            SafeBoxCallback<SafeBoxQueryDecompressionInfoOutput> callback) {

        SafeBoxQueryDecompressionInfoInput mInput = new SafeBoxQueryDecompressionInfoInput();
        mInput.ownerMSISDN = McsConfig.get("user_account");
        mInput.contentID = contentID;
        mInput.decompressionPath = decompressionPath;
        mInput.startNumber = startNumber;
        // Example: with numbering from 1, the first page of 20 records is 1 to 20.
        mInput.endNumber = endNumber;

        ICommonCall<SafeBoxQueryDecompressionInfoOutput> call =
                MCloudApis.getSaesApi().safeBoxQueryDecompressionInfo(mInput);
        if (callback != null && !call.isCanceled()) {
            call.enqueue(callback);
        }
        // Returns the call object itself, unlike the decompression methods, so the caller can keep
        // it and check isCanceled.
        return call;
    }

    /**
     * 查询资料目录或文件信息
     *
     * @param contentID 文件目录路径
     * @param callback  回调
     */
    public static ICommonCall<SafeBoxQueryDpAttrOutput> safeboxQueryDpAttr(
            String contentID,SafeBoxCallback<SafeBoxQueryDpAttrOutput> callback) {
        SafeBoxQueryDpAttrInput mInput = new SafeBoxQueryDpAttrInput();
        mInput.ownerMSISDN = McsConfig.get("user_account");
        mInput.contentID = contentID;
        // Same pattern: the call is queued only when a callback is given and the call is not
        // cancelled, and it is returned either way.
        ICommonCall<SafeBoxQueryDpAttrOutput> call = MCloudApis.getSaesApi().safeBoxQueryDpAttr(mInput);
        if (callback != null && !call.isCanceled()) {
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * 设置保险箱app密码
     *
     * @param newPwd          新密码
     * @param oldpwd          旧密码
     * @param pwdType         密码类型：0-登录密码 1- 重置密码
     * @param secMail         密钥邮箱
     * @param secQuestionInfo 密保问题：Obj
     * @param callback        回调
     */
    public static void setAppPwd(String newPwd, String oldpwd, int pwdType,
                                 String secMail, SecQuestionInfo secQuestionInfo,
                                 McloudCallback<SafeBoxLoginOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        newPwd = SafeBoxEncryptor.encrypt(newPwd);
        SafeBoxSetAppPwdReq req = new SafeBoxSetAppPwdReq(ownerMSISDN, newPwd);
        // The old password is encrypted the same way as the new one and is set for every pwdType.
        req.oldPwd = SafeBoxEncryptor.encrypt(oldpwd);
        req.pwdType = pwdType;

        // Optional fields: the mail is set only when non-empty, and the question only when
        // non-null; otherwise the request keeps its defaults.
        if (!TextUtils.isEmpty(secMail)) {
            req.secMail = secMail;
        }

        if (null != secQuestionInfo) {
            req.secQuestionList = secQuestionInfo;
        }
        MCloudApis.getSaesApi().safeBoxSetAppPwd(req).enqueue(callback);
    }

    /**
     * 设置指纹或面部标识ID
     *
     * @param deviceToken 应用地址 or 面部标识
     * @param type        登录类型：0-登录密码 1- 手机指纹 2-面部识别
     * @param callback    回调
     */
    public static void setUserIdentifiID(String deviceToken, int type,
                                         McloudCallback<SafeBoxSetUserIdentifiIDOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        SafeBoxSetUserIdentifiIDReq req = new SafeBoxSetUserIdentifiIDReq(ownerMSISDN,
                SafeBoxEncryptor.encrypt(deviceToken), type);
        MCloudApis.getSaesApi().safeBoxSetUserIdentifiID(req).enqueue(callback);
    }

    /**
     * 使用指纹或面部标识ID登录
     *
     * @param deviceToken 应用地址 or 面部标识
     * @param callback    回调
     */
    public static void userIdentifiIDLogin(String deviceToken,
                                           McloudCallback<SafeBoxUserIdentifiIDLoginOutput> callback) {
        String ownerMSISDN = McsConfig.get("user_account");
        // Identity login sends only the account and the encrypted token, with no type value.
        SafeBoxUserIdentifiIDLoginReq req = new SafeBoxUserIdentifiIDLoginReq(ownerMSISDN,
                SafeBoxEncryptor.encrypt(deviceToken));
        MCloudApis.getSaesApi().safeBoxUserIdentifiIDLogin(req).enqueue(callback);
    }

}
