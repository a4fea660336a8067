package com.chinamobile.mcloud.client.module.fingerprintcompat;

import android.content.Context;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintException;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.FingerprintManagerCompat;
import com.chinamobile.mcloud.client.module.fingerprintcompat.base.IFingerprint;

import java.nio.charset.Charset;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 指纹加解密：密钥存于系统 KeyStore，每次使用都要通过指纹验证。
 * 密文形如 "IV 的 Base64:密文的 Base64"
 */
public class FingerprintCompat implements IFingerprint {
    private static final String KEY_STORE = "AndroidKeyStore";

    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final FingerprintManagerCompat mManager;

    private CancellationSignal mCancel;

    private FingerprintCompat(Context context) {
        mManager = new FingerprintManagerCompat(context);
    }

    public static FingerprintCompat create(Context context) {
        return new FingerprintCompat(context);
    }

    public static boolean isFingerprintAuthAvailable(Context context) {
        return new FingerprintManagerCompat(context).isAvailable();
    }

    private static SecretKey key(String keyName, boolean create) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (!create && keyStore.containsAlias(keyName)) {
            return (SecretKey) keyStore.getKey(keyName, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        return generator.generateKey();
    }

    @Override
    public void encrypt(String keyName, final String value, final Callback callback) {
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(keyName, true));
        } catch (Exception e) {
            callback.onError(new FingerprintException(-1, "指纹加密不可用"));
            return;
        }
        run(cipher, new CipherAction() {
            @Override
            public String apply(Cipher c) throws Exception {
                byte[] data = c.doFinal(value.getBytes(UTF8));
                return Base64.encodeToString(c.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
            }
        }, callback);
    }

    @Override
    public void decrypt(String keyName, final String value, final Callback callback) {
        final Cipher cipher;
        final byte[] data;
        try {
            String[] parts = value.split(":");
            byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
            data = Base64.decode(parts[1], Base64.NO_WRAP);
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(keyName, false), new IvParameterSpec(iv));
        } catch (Exception e) {
            callback.onError(new FingerprintException(-1, "指纹已变更，请使用密码"));
            return;
        }
        run(cipher, new CipherAction() {
            @Override
            public String apply(Cipher c) throws Exception {
                return new String(c.doFinal(data), UTF8);
            }
        }, callback);
    }

    private interface CipherAction {
        String apply(Cipher cipher) throws Exception;
    }

    private void run(Cipher cipher, final CipherAction action, final Callback callback) {
        mCancel = new CancellationSignal();
        mManager.authenticate(cipher, mCancel, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onError(new FingerprintException(errMsgId, String.valueOf(errString)));
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onError(new FingerprintException(-1, "指纹识别失败"));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                try {
                    callback.onSuccess(action.apply(result.getCipher()));
                } catch (Exception e) {
                    callback.onError(new FingerprintException(-1, "指纹加解密失败"));
                }
            }
        });
    }

    /**
     * 仅验证身份
     */
    public void authenticate(FingerprintManagerCompat.AuthenticationCallback callback) {
        mCancel = new CancellationSignal();
        mManager.authenticate(null, mCancel, callback);
    }

    @Override
    public void cancel() {
        if (mCancel != null) {
            mCancel.cancel();
            mCancel = null;
        }
    }
}
