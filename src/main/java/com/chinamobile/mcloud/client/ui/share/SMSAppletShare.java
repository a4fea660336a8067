/*
 * Builds an encrypted launch URL for an SMS applet web page and opens it in the in-app web view. A
 * caller first hands over the chosen files with setSelected, then calls shortMesg. That call packs
 * the user's token and account, the first file's name and URL and the share id into JSON, encrypts
 * it with aesEncrypt and appends it as the param query value. The isTest flag, held on the single
 * shared instance, picks which of two server addresses is used.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.Context;
import android.util.Base64;

import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

@NBSInstrumented
public class SMSAppletShare {

    private final String TAG = "SMSAppletShare";
    /**
     * Created by getInstance on its first call; selected and isTest live on this one instance and
     * persist between calls.
     */
    private static SMSAppletShare SMSAppletShare;
    private List<CloudFileInfoModel> selected;
    private boolean isTest = false;


    private SMSAppletShare() {
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public static SMSAppletShare getInstance() {
        if (SMSAppletShare == null) {
            SMSAppletShare = new SMSAppletShare();
        }

        return SMSAppletShare;
    }
    /**
     * @param key 密钥
     * @param content  加密内容
     * @param offset   初始化向量
     */
    private String aesEncrypt(String key, String content, String offset) {
        try {
            // The key is fitted to 16 bytes for AES-128: shorter UTF-8 keys are padded with zero
            // bytes and longer ones are cut. A 10-byte key gives its 10 bytes plus 6 zeros, and a
            // 20-byte key keeps only its first 16.
            byte[] raw = new byte[16];
            byte[] key1 = key.getBytes("UTF-8");
            int ll = key1.length;
            for (int i = 0; i < ll && i < raw.length; i++) {
                raw[i] = key1[i];
            }
            byte[] input = content.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            // AES-CBC needs a 16-byte IV; an offset whose UTF-8 form has another length makes
            // cipher.init throw, which ends in the RuntimeException below.
            byte[] iv = offset.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            //注意这里需要用CBC模式
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //初始化
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(input);
            // Base64.DEFAULT wraps lines and ends with a newline, and URL encoding then turns
            // those and any + or / into percent escapes so the text fits in a query parameter.
            String str = URLEncoder.encode(Base64.encodeToString(encrypted, Base64.DEFAULT), "UTF-8");
            return str;
        } catch (Exception e) {
            // Any failure becomes a RuntimeException carrying no cause; in shortMesg it is caught
            // by the surrounding catch, so no page opens.
            throw new RuntimeException("AES加密失败！");
        }
    }
    /**
     * @param key      密钥
     * @param content  解密内容
     * @param offset   初始化向量
     * @return         解密内容明文
     */
    private String aesDecrypt(String key, String content, String offset) {
        return aesDecrypt(key, content.getBytes(), offset);
    }

    /**
     * @param key      密钥
     * @param content  解密内容
     * @param offset   初始化向量
     * @return         解密内容明文
     */
    private String aesDecrypt(String key, byte[] content, String offset) {
        try {
            byte[] raw = new byte[16];
            byte[] key1 = key.getBytes("UTF-8");
            int ll = key1.length;
            for (int i = 0; i < ll && i < raw.length; i++) {
                raw[i] = key1[i];
            }
            // Expects plain Base64, not the URL-encoded form aesEncrypt returns; the plaintext
            // bytes are turned back into a String with the platform default charset.
            byte[] input = Base64.decode(content, Base64.DEFAULT);
            //构建Key对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            byte[] iv = offset.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //初始化用于解密
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] result = cipher.doFinal(input);
            return new String(result);
        } catch (Exception e) {
            throw new RuntimeException("AES解密失败！");
        }
    }

    public void shortMesg(String shareId, String kek, Context context) {

        String token = McsConfig.get("user_token");
        String account = McsConfig.get("user_account");
        // Does nothing when setSelected was never called or was given an empty list; with several
        // files only the first one is sent.
        if (selected != null && selected.size() > 0) {
            CloudFileInfoModel cloudFileInfoModel = selected.get(0);
            String fileName = cloudFileInfoModel.getName();
            String  fileUrl = cloudFileInfoModel.getPresentURL();
            try {
                JSONObject data = new JSONObject();
                data.put("token", token);
                data.put("callBu", "cloudDisk");
                data.put("account", account);
                data.put("fileName", fileName);
                data.put("sharePageUrl", shareId);
                data.put("fileUrl", fileUrl);
                String encryptContent = aesEncrypt("YOUR_AES_KEY_16B", NBSJSONObjectInstrumentation.toString(data), "Con-ere-ceD-cumt");

                String url;
                if (!isTest) {
                    // 正式服务器
                     url = "https://share.example/s/contact-h5/?param=" + encryptContent;
                } else {
                    // 测试服务器
                     url = "http://203.0.113.10/app/f/contact-h5/?param=" + encryptContent;
                }


                WebEntry.newBuilder()
                        .title("短信小程序")
                        .url(url)
                        .share(false).build().go(context);



            } catch (Exception e) {
                // JSON or encryption failures are only printed; the method returns without opening
                // a page or telling the caller.
                e.printStackTrace();
            }
        }
    }

    public void setSelected(List<CloudFileInfoModel> selected) {
        // Copies the list, so later changes to the caller's list do not affect what shortMesg
        // sends; a null argument throws NullPointerException from the ArrayList constructor.
        this.selected = new ArrayList<>(selected);
    }

}
