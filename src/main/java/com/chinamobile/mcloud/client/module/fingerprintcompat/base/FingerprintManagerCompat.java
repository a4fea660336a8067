package com.chinamobile.mcloud.client.module.fingerprintcompat.base;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import javax.crypto.Cipher;

/**
 * 系统指纹识别的封装（Android 6.0 起才有）
 */
public class FingerprintManagerCompat {

    /**
     * 识别结果回调
     */
    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /**
     * 识别成功的结果：带有通过验证、可以使用的 Cipher（仅验证身份时为 null）
     */
    public static class AuthenticationResult {
        private final Cipher cipher;

        public AuthenticationResult(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }

    private final FingerprintManager mManager;

    public FingerprintManagerCompat(Context context) {
        mManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    /**
     * 有指纹硬件且已录入指纹
     */
    public boolean isAvailable() {
        try {
            return mManager != null && mManager.isHardwareDetected() && mManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 开始识别；cipher 不为 null 时识别通过后可用它加解密
     */
    public void authenticate(Cipher cipher, CancellationSignal cancel, final AuthenticationCallback callback) {
        if (mManager == null) {
            callback.onAuthenticationError(-1, "不支持指纹识别");
            return;
        }
        FingerprintManager.CryptoObject crypto = cipher == null ? null : new FingerprintManager.CryptoObject(cipher);
        try {
            mManager.authenticate(crypto, cancel, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    FingerprintManager.CryptoObject object = result.getCryptoObject();
                    callback.onAuthenticationSucceeded(new AuthenticationResult(object == null ? null : object.getCipher()));
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }
            }, null);
        } catch (SecurityException e) {
            callback.onAuthenticationError(-1, "没有使用指纹的权限");
        }
    }
}
