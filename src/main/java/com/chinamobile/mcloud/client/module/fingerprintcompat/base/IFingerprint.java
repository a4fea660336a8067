package com.chinamobile.mcloud.client.module.fingerprintcompat.base;

import android.support.annotation.NonNull;

/**
 * 指纹加解密
 */
public interface IFingerprint {

    interface Callback {
        void onError(@NonNull FingerprintException e);

        /**
         * 加密时为密文，解密时为明文
         */
        void onSuccess(String value);
    }

    void encrypt(String keyName, String value, Callback callback);

    void decrypt(String keyName, String value, Callback callback);

    void cancel();
}
