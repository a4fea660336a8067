/*
 * Encrypts and decrypts whole files with AES in ECB mode with PKCS5 padding, keyed from a password
 * string. Both public methods derive the key with getKey, prepare the output path with mkdirFiles,
 * then stream the file through crypt. They report failure only by printing or logging, never by
 * throwing. They delete the output file when the work does not finish after its stream was opened.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法
 */
public class AESCipher {
    /**
     * Algorithm name for SecretKeySpec; the full cipher transformation strings are written out
     * separately in encrypt and decrypt.
     */
    private static final String TYPE = "AES";
    static final String TAG = "AESCipher";

    /**
     * crypt
     *
     * @param input
     * @param output
     * @param cipher
     * @throws IOException
     * @throws GeneralSecurityException
     */
    private static void crypt(InputStream input, OutputStream output,
                              Cipher cipher) throws IOException, GeneralSecurityException {
        // 块单位加密
        final int blocksize = 1000 * cipher.getBlockSize();
        // For AES the block size is 16, so each chunk is 16000 bytes; outbytes is sized with
        // getOutputSize so that an update of one full chunk fits in it.
        final int outsize = cipher.getOutputSize(blocksize);
        byte[] inbytes = new byte[blocksize];
        byte[] outbytes = new byte[outsize];

        boolean more = true;
        int inlength = 0;
        int outlength;
        // Only full chunks go through update; the first read that returns less than a full chunk,
        // or -1 at end of stream, ends the loop and leaves its bytes for doFinal.
        while (more) {
            inlength = input.read(inbytes);
            if (inlength == blocksize) {
                outlength = cipher.update(inbytes, 0, blocksize, outbytes);
                output.write(outbytes, 0, outlength);
            } else {
                more = false;
            }
        }
        // A positive tail is finished in one doFinal call. At -1, as with a 32000-byte input read
        // as two full chunks, doFinal() alone closes the stream, which when encrypting emits one
        // 16-byte padding block (32016 bytes out).
        if (inlength > 0) {
            outbytes = cipher.doFinal(inbytes, 0, inlength);
        } else {
            outbytes = cipher.doFinal();
        }
        output.write(outbytes);
    }

    /**
     * 文件加密
     *
     * @param inFile  源文件
     * @param outFile 目标文件
     * @param kek     密钥
     */
    public static void encrypt(String inFile, String outFile, String kek) {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        boolean done = false;

        try {
            Key key = getKey(kek);
            // Uses the default provider; decrypt asks for the provider registered as "BC" with the
            // same transformation string.
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, key);

            fin = new FileInputStream(inFile);
            // mkdirFiles creates the parent folders and the empty file first; opening the stream
            // then truncates any existing content.
            fout = new FileOutputStream(mkdirFiles(outFile));
            crypt(fin, fout, aesCipher);
            // Set only after crypt returns, so the finally block can tell a complete output from a
            // partial one.
            done = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs only when the output stream was opened and the work did not finish, so a
                // failed run does not leave a truncated result at outFile.
                if (!done && !new File(outFile).delete()) {
                    LogUtil.e(TAG, "AES delete incomplete file fail");
                }
            }
        }
    }

    /**
     * 文件解密
     *
     * @param inFile  源文件
     * @param outFile 目标文件
     * @param kek     密钥
     */
    public static void decrypt(String inFile, String outFile, String kek) {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        boolean done = false;
        try {
            Key key = getKey(kek);
            // A wrong key or corrupt input typically fails in doFinal with a padding error, a
            // GeneralSecurityException, which is caught and leads to the partial output being
            // deleted.
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
            aesCipher.init(Cipher.DECRYPT_MODE, key);

            fin = new FileInputStream(inFile);
            fout = new FileOutputStream(mkdirFiles(outFile));
            crypt(fin, fout, aesCipher);
            done = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!done && !new File(outFile).delete()) {
                    LogUtil.e(TAG, "AES delete incomplete file fail");
                }
            }
        }
    }

    /**
     * 密钥
     *
     * @param kek 密码
     * @return 密钥
     * @throws GeneralSecurityException
     */
    private static Key getKey(String kek) throws GeneralSecurityException {
        String keyPassWord;
        // Only the first 16 characters count; a 20-character password uses characters 1 to 16.
        if (kek.length() > 16) {
            keyPassWord = kek.substring(0, 16);
        } else {
            keyPassWord = kek;
        }

        // Bytes come from the platform default charset, so the key for a non-ASCII password
        // depends on that charset.
        byte[] keyBytes = keyPassWord.getBytes();
        // 不足16字节的密码补0到16字节
        if (keyBytes.length < 16) {
            // A 10-byte password, for example, yields its 10 bytes followed by 6 zero bytes,
            // giving a 128-bit AES key.
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        return new SecretKeySpec(keyBytes, TYPE);
    }

    /**
     * 获取文件
     *
     * @return
     * @throws IOException
     */
    private static File mkdirFiles(String fileName) throws IOException {
        File file = new File(fileName);
        // A failed mkdirs is only logged; the createNewFile call that follows then throws an
        // IOException, which the callers catch.
        if (!(file.getParentFile().exists())) {
            if (!file.getParentFile().mkdirs()) {
                LogUtil.e(TAG, "AES mkdirs parent file fail");
            }
        }
        // createNewFile returns false when the file already exists; that case is only logged, and
        // the FileOutputStream the caller opens afterwards truncates the old content.
        if (!file.createNewFile()) {
            LogUtil.e(TAG, "AES create new file fail");
        }
        return file;
    }
}
