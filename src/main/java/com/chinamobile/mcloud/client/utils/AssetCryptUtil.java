/*
 * Turns a plain text file into a position-shifted form and reverses it at runtime. On a desktop
 * JVM, main passes the input and output paths to encodeFile. encodeFile drops comment and blank
 * lines, hands the text to builder2Encode to shift each character up by its index mod 5, and has
 * generateFile write the result as UTF-8. In the app, getEncryptProperty reads such a file from
 * the assets, decodes it as UTF-8 and calls getEString to shift each character back down. Both
 * sides must therefore keep the same offset pattern and charset.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Application;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * 静态资源加密工具，对静态资源内容按字符位置做偏移编码
 */
public class AssetCryptUtil {


    /**
     * Both directories end in a separator, so main builds full paths by plain concatenation with
     * CONFIG_PROPERTIES.
     */
    private static final String INPUT_FILE_PATH = "C:\\Users\\devuser\\Desktop\\project\\source\\";
    private static final String OUTPUT_FILE_PATH = "C:\\Users\\devuser\\Desktop\\project\\output\\";
    private static final String CONFIG_PROPERTIES = "aas_cert.pem";


    /**
     * 将字符串按字符位置偏移编码
     *
     * @param str 源字符串
     * @return 返回编码后数据
     */
    private static String builder2Encode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = str.length(); i < length; i++) {
            // The offset cycles 0, 1, 2, 3, 4 by position, so "ABCDEF" becomes "ACEGIF"; the cast
            // back to char keeps only the low 16 bits of the sum.
            sb.append((char) (str.charAt(i) + i % 5));
        }
        System.out.println("=========encode string======================");
        System.out.print("AA..:\\" + sb.toString());
        return sb.toString();
    }

    /**
     * 对文件加密
     *
     * @param inputFilePath  源文件路径
     * @param outputFilePath 生成文件路径
     */
    private static boolean encodeFile(String inputFilePath, String outputFilePath) {
        File inputFile = new File(inputFilePath);
        BufferedReader br = null;
        try {
            // A missing input file gives false, and no output file is written.
            if (!inputFile.exists()) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(inputFile));
            String readLine;
            while ((readLine = br.readLine()) != null) {
                // Lines whose trimmed text starts with "#" or is empty are dropped. Kept lines
                // keep their leading spaces, and each ends with a single "\n" whatever terminator
                // the source used.
                if (!readLine.trim().startsWith("#") && !"".equals(readLine.trim())) {
                    sb.append(readLine);
                    sb.append('\n');
                }
            }
            System.out.print("AA..:" + sb.toString());
            // generateFile wraps any failure in a RuntimeException, which the catch below takes,
            // so a failed write also ends in false.
            generateFile(builder2Encode(sb.toString()), outputFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 根据提供的文件路径生成文件数据
     *
     * @param data     文件数据内容
     * @param filePath 文件路径
     */
    private static void generateFile(String data, String filePath) {
        try {
            File outputFile = new File(filePath);
            // Both branches leave an empty file with its parent directories in place; an existing
            // file is deleted first.
            if (!outputFile.exists()) {
                File dirFile = new File(outputFile.getParent());
                dirFile.mkdirs();
                outputFile.createNewFile();
            } else {
                outputFile.delete();
                File dirFile = new File(outputFile.getParent());
                dirFile.mkdirs();
                outputFile.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(outputFile);
            fos.write(data.getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * 还原 builder2Encode 编码后的字符串
     */
    private  static String getEString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = str.length(); i < length; i++) {
            // Subtracts the same index mod 5 that builder2Encode added, so it only restores text
            // whose character positions are unchanged; "ACEGIF" gives back "ABCDEF".
            sb.append((char) (str.charAt(i) - i % 5));
        }
        return sb.toString();
    }

    /**
     * 读取assets中的编码文件并返回解码后的内容，读取失败返回null
     */
    public static String getEncryptProperty(Application application, String file) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        // AssetManager.open throws IOException when the named asset is missing, which leads to the
        // null return below.
        try {
            is = application.getAssets().open(file);
            bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff, 0, buff.length)) != -1) {
                bos.write(buff, 0, len);
            }
            LogUtil.i("getEncryptProperty", "load file encode start...");
            // Decoding happens only after all chunks are joined, so a multi-byte UTF-8 character
            // split across two 1024-byte reads stays whole.
            String data = new String(bos.toByteArray(), "UTF-8");
            data = getEString(data);
            LogUtil.i("getEncryptProperty", "load file encode end...");
            return data;
        } catch (IOException e) {
            LogUtil.i("getEncryptProperty", "load file encode end..." + e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void main(String[] args) {
        boolean generate = encodeFile(INPUT_FILE_PATH + CONFIG_PROPERTIES, OUTPUT_FILE_PATH + CONFIG_PROPERTIES);
        System.out.println("result-------" + generate);
    }

}
