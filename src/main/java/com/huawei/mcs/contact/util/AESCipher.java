/*
 * Encrypts or decrypts a whole file into another file with AES/ECB/PKCS5Padding, using a key taken
 * directly from a password string. encrypt and decrypt each build a key with getKey, set up a
 * Cipher in the matching mode, open the source and a target made by mkdirFiles, then stream the
 * data through crypt. Failures are printed, not thrown.
 */
package com.huawei.mcs.contact.util;

import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private static final String TYPE = "AES";
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    
    private static void crypt(InputStream is, OutputStream os, Cipher cipher) throws IOException, GeneralSecurityException {   
        // Works in chunks of 1000 cipher blocks, which is 16000 bytes for AES; getOutputSize sizes
        // the output buffer so each update result fits in it.
        int blockSize = cipher.getBlockSize() * 1000;   
        int outputSize = cipher.getOutputSize(blockSize);   
        byte[] inBytes = new byte[blockSize];   
        byte[] outBytes = new byte[outputSize];   
        boolean more = true;   
        int inLength = 0;   
        int outLength;   
        while (more) {
            inLength = is.read(inBytes);   
            // Only a full chunk goes through update; a short read or the end of the stream stops
            // the loop. A 40000-byte input is encrypted as two 16000-byte updates plus doFinal on
            // the last 8000 bytes, giving 40016 bytes in total with padding.
            if (inLength == blockSize) {   
                outLength = cipher.update(inBytes, 0, blockSize, outBytes);   
                os.write(outBytes, 0, outLength);
            } else {   
                more = false;   
            }
        }
        // When the final read returned 0 or -1, doFinal() still flushes any buffered bytes and
        // adds or strips the padding.
        if (inLength > 0) {
            outBytes = cipher.doFinal(inBytes, 0, inLength);   
        } else {   
            outBytes = cipher.doFinal();   
        }   
        os.write(outBytes);
    }
    
    /**
     * Takes at most the first 16 characters of the password, encoded with the platform default
     * charset, as raw key bytes; Cipher.init accepts only 16, 24 or 32 bytes, so any other length
     * throws there.
     */
    private static Key getKey(String xmlBakPass) throws GeneralSecurityException {
        String key = xmlBakPass;
        int key_length = 16;
        if (key.length() > key_length) {
            key = key.substring(0, key_length);
        }   
        byte[] keyBytes = key.getBytes();
        Key k = new SecretKeySpec(keyBytes, TYPE);
        return k;
    }
    
    /**
     * The streams are closed in finally whether or not crypt finished, so a failed run can leave a
     * partial output file.
     */
    public void encrypt(String xmlSourcePath, String xmlBakPath, String xmlBakPass) {
       FileInputStream fis = null;   
       FileOutputStream fos = null;
       try {
           Key key = getKey(xmlBakPass);
           Cipher cipher = Cipher.getInstance(ALGORITHM);   
           cipher.init(Cipher.ENCRYPT_MODE, key);   
           fis = new FileInputStream(xmlSourcePath);
           fos = new FileOutputStream(mkdirFiles(xmlBakPath));   
           crypt(fis, fos, cipher );
       } catch (FileNotFoundException e) {
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
       } catch (GeneralSecurityException e) {
           e.printStackTrace();
       } finally {
           if (fis != null) {
               try {
                   fis.close();
               } catch (IOException e) {
                e.printStackTrace();
               }
           }
           if (fos != null) {
               try {
                   fos.close();

               } catch (IOException e) {
                e.printStackTrace();
               }
           }
       }   
    }
    /**
     * Creates the missing parent directories and then the file; failures are only logged, and the
     * FileOutputStream later opened on the result truncates any existing file.
     */
    private File mkdirFiles(String filePath) throws IOException{
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            
            if(!file.getParentFile().mkdirs()){
                Logger.e("AESCipher","AES mkdirs parent file fail");
            }
        }
        if(!file.createNewFile()){
            Logger.e("AESCipher","AES create new file fail");
        }
        return file;
    }
    static final String TAG = "AESCipher";
    /**
     * A wrong password or corrupt input shows up as a GeneralSecurityException from doFinal, which
     * is printed.
     */
    public void decrypt(String xmlBakPath, String xmlDecryptPath, String xmlBakPass) {
        FileInputStream fis = null;   
        FileOutputStream fos = null;   
        try {
            Key key = getKey(xmlBakPass);
            Cipher cipher = Cipher.getInstance(ALGORITHM);   
            cipher.init(Cipher.DECRYPT_MODE, key);
            fis = new FileInputStream(xmlBakPath);
            fos = new FileOutputStream(mkdirFiles(xmlDecryptPath) );   
            crypt(fis, fos, cipher );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {   
            if (fis != null) {   
                try {   
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }   
            }   
            if (fos != null) {
                try { 
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }   
            }   
        }   
    }   

}
