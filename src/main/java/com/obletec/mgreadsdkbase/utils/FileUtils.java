/*
 * Provides static file-system and asset helpers with no shared state. deleteDirectory and
 * deleteFile work together to remove a tree depth first, and getDirectorySize walks a tree the
 * same way. The other methods derive names and extensions or read an asset, file or Reader into
 * one string. Read failures in the asset readers are printed and give partial or empty text rather
 * than being thrown.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils
{

    public static boolean deleteDirectory(String dirString)
    {
        boolean result = true;
        // The separator is appended before File normalizes the path.
        if (!dirString.endsWith(File.separator))
        {
            dirString = dirString + File.separator;
        }
        File dirFile = new File(dirString);
        // A missing path or a regular file returns false without deleting anything.
        if (dirFile.exists() && dirFile.isDirectory())
        {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                // Files go to deleteFile and every other entry recurses. The first failure stops
                // the loop and leaves the remaining entries in place.
                if (files[i].isFile())
                {
                    // 删除子文件
                    result = deleteFile(files[i].getAbsolutePath());
                    if (!result)
                    {
                        break;
                    }
                }
                else
                { // 删除子目录
                    result = deleteDirectory(files[i].getAbsolutePath());
                    if (!result)
                    {
                        break;
                    }
                }
            }
            // After a child fails, the directory itself is not attempted.
            if (!result)
            {
                return false;
            }
            // 删除当前空目录
            return dirFile.delete();
        }
        else
        {
            return false;
        }
    }

    public static boolean deleteFile(String fileName)
    {
        File file = new File(fileName);
        // Directories and missing paths return false. Otherwise the result is whatever File.delete
        // returns.
        if (file.isFile() && file.exists())
        {
            return file.delete();
        }
        else
        {
            return false;
        }
    }

    public static String getAssetsJson(Context context, String fileName)
    {
        StringBuilder result = new StringBuilder();
        try
        {
            InputStream is = context.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String str = null;
            // Lines are joined without separators, so "{\n\"a\":1\n}" becomes {"a":1}.
            while ((str = br.readLine()) != null)
            {
                result.append(str);
            }
            br.close();
            isr.close();
            is.close();
        }
        catch (IOException e)
        {
            // After an IOException, the text read so far is returned, which may be empty. The
            // streams are closed only on the normal path.
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String getDefaultPageData(Context context, String fileName)
    {
        String assetJsonText = "";
        AssetManager am = context.getAssets();
        InputStream is = null;
        try
        {
            is = am.open(fileName);

            // The buffer is sized from available() and filled by one read call. The bytes are
            // decoded with the platform default charset.
            byte[] b = new byte[is.available()];

            is.read(b);

            assetJsonText = new String(b);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            // other failures yield the text read so far
        }
        finally
        {
            // Runs on success and on failure. A failing close is only printed.
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return assetJsonText;
    }

    /**
     * @param f f
     * @return 目录大小
     */
    public static long getDirectorySize(File f)
    {
        // A file gives its length, and a directory gives the sum of its entries. A directory
        // holding a 100-byte file and a subdirectory with a 50-byte file gives 150. Null input, a
        // missing path, a null listing or an exception all give 0.
        long size = 0;
        try
        {
            if (f != null)
            {
                if (f.exists())
                {
                    if (f.isFile())
                    {
                        return f.length();
                    }
                    else if (f.isDirectory())
                    {
                        File flist[] = f.listFiles();
                        if (null != flist)
                        {
                            for (int i = 0, leni = flist.length; i < leni; i++)
                            {
                                size = size + getDirectorySize(flist[i]);
                            }
                        }
                        return size;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * @param file file
     * @return 去掉后缀名的文件名
     */
    public static String getFileNameNoEnd(File file)
    {
        String fileName = file.getName().toString();
        // The last dot is used, so "a.tar.gz" becomes "a.tar" and ".hidden" becomes "". Directory
        // names are kept whole.
        int fistEndIndex = fileName.lastIndexOf(".");
        if (!file.isDirectory() && fistEndIndex >= 0)
        {
            return fileName.substring(0, fistEndIndex);
        }
        return fileName;
    }

    /**
     * @param path path
     * @return 文件后缀
     */
    public static String getFileType(String path)
    {
        if (StringUtil.isNullOrEmpty(path))
        {
            return "";
        }

        String fileSuffix = "";
        // Takes the text after the last dot in the whole path, lowercased, so "x/B.TXT" gives
        // "txt" and "dir.v2/file" gives "v2/file". No dot gives "".
        int index = path.lastIndexOf(".");
        if (index != -1)
        {
            fileSuffix = (String) path.subSequence(index + 1, path.length());
            fileSuffix = fileSuffix.toLowerCase();
        }
        return fileSuffix;
    }

    /**
     * @param file file
     * @return 文件后缀
     */
    public static String getFileType(File file)
    {
        // Only existing non-directories get a suffix. getName keeps dots in parent directories out
        // of the result.
        if (null == file || file.exists() == false)
        {
            return "";
        }
        if (file.isDirectory())
        {
            return "";
        }
        String fileName = file.getName();
        String fileSuffix = "";
        int index = fileName.lastIndexOf(".");
        if (index != -1)
        {
            fileSuffix = (String) fileName.subSequence(index + 1, fileName.length());
            fileSuffix = fileSuffix.toLowerCase();
        }
        return fileSuffix;
    }

    public static boolean isFileExists(String filePath)
    {
        if (StringUtil.isNullOrEmpty(filePath))
        {
            return false;
        }

        File file = new File(filePath);

        // True for directories as well as files.
        return file.exists();
    }

    public static String loadFileAsString(String filename) throws Exception
    {
        if (TextUtils.isEmpty(filename))
        {
            return "";
        }

        // FileReader uses the platform default charset. The reader is closed only when
        // loadReaderAsString returns normally.
        FileReader reader = new FileReader(filename);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception
    {
        if (reader == null)
        {
            return "";
        }
        StringBuilder fileData = new StringBuilder();
        char[] buf = new char[4096];
        // Reads in 4096-char chunks until read returns -1. A null reader gives "".
        int numRead = reader.read(buf);
        while (numRead >= 0)
        {
            fileData.append(buf, 0, numRead);
            numRead = reader.read(buf);
        }
        return fileData.toString();
    }

}
