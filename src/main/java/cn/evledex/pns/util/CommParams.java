/*
 * Stores string and int parameters in two places: Android system settings when WRITE_SETTINGS is
 * held, and a JSON map in a hidden per-package file on external storage, passed through
 * EncryptJni. Writes go to both places. getString reads the setting first and falls back to the
 * file when the setting is empty or unreadable. Every file load and every load-modify-save cycle
 * runs under one static lock, so two such cycles in this process never interleave.
 */
package cn.evledex.pns.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.pns.jni.EncryptJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class CommParams {
    private static final Object lock = new Object();
    /**
     * Resolved once, when the class loads. Every parameter path is built under this root.
     */
    private final static File storageDir = Environment.getExternalStorageDirectory();

    public static String getString( Context context , final String key ) {
        if( context == null ){
            Log.w("CommParams" ,  "getSPString context == null");
            return "";
        }
        String retStr = null;
        if(hasWriteSettingsPermission(context )){
            try {
                retStr = Settings.System.getString(context.getContentResolver() , key);
            }catch( Exception e){
                Log.v("CommParams" , "getString " + key  + " exception. ");
            }
        }
        if( TextUtils.isEmpty(retStr )){
            try{
                // A value stored as a non-string, such as an int from putInt, fails the cast and
                // is logged. retStr then keeps the empty or null settings result.
                retStr = (String) getJsonValue( context , key );
            }catch( Exception ex ){
                Log.v("CommParams" , "cast to String " + key  + " Exception. ");
            }
        }
        return retStr;
    }

    private static Object getJsonValue( Context context , String key ){
        synchronized (lock){
            JSONObject jsonObject = loadParams(context);
            return jsonObject.opt( key );
        }
    }

    private final static boolean usePackageDir(){
        return true;
    }

    private final static String getParamDirPath( Context context ){
        if( usePackageDir() ){
            // For package com.example.app this gives ".pns/com.example.app/files/" under the
            // external storage root. usePackageDir always returns true, so each app gets its own
            // directory.
            return String.format(".pns/%s/files/" , context.getPackageName());
        }else{
            return String.format(".pns/%s/files/" , "normal");
        }

    }

    private static boolean hasWriteSettingsPermission(Context context) {
        return PackageUtils2.hasPermission(context,
                Manifest.permission.WRITE_SETTINGS);
    }

    public static void putString( Context context , String key ,String value){

        if( context == null ){
            Log.w("CommParams" , "putSPString context == null");
            return ;
        }
        if(hasWriteSettingsPermission(context) ) {
            try {
                Settings.System.putString(context.getContentResolver() , key ,value);
            } catch (Exception e) {
                Log.v("CommParams" , "putString " + key + " Exception. ");
            }
        }
        // The file copy is written whether or not the settings write happened, so the file can
        // serve reads when the permission is missing.
        saveParam(context, key , value);
    }

    public static void putInt( Context context , String key ,int value){

        if( context == null ){
            Log.w("CommParams" , "putSPInt context == null");
            return ;
        }
        if(hasWriteSettingsPermission(context ) ) {
            try {
                Settings.System.putInt(context.getContentResolver() , key ,value);
            } catch (Exception e) {
                Log.v("CommParams" , "putInt " + key + " Exception. " + e);
            }
        }

        saveParam( context , key , value );
    }

    // Rewrites the whole parameter map, passed through EncryptJni, into a file on external storage.
    private static void saveParam( Context context , String key , Object obj ){
        synchronized (lock){
            JSONObject jsonObject = loadParams(context);
            if( jsonObject.opt( key ) != null ){
                jsonObject.remove( key );
            }
            try{
                jsonObject.put( key , obj );
                File paramDir = new File(storageDir, getParamDirPath(context));
                if( !paramDir.exists() ){
                    paramDir.mkdirs();
                }
                final File paramFile = new File(paramDir , ".infoJava");
                String info = jsonObject.toString();
                String decryptInfo = EncryptJni.encrypt(info);
                // If encryption gives an empty result, the method returns early. The old file
                // stays as it was and the new value is not saved to it.
                if( TextUtils.isEmpty( decryptInfo ) ){
                    return;
                }
                // The file is replaced whole: the old copy is deleted, then a new one is created
                // and written using the platform default charset.
                if( paramFile.exists() ){
                    paramFile.delete();
                }
                if( paramFile.createNewFile() ){
                    FileOutputStream fos = new FileOutputStream( paramFile);
                    try {
                        fos.write(decryptInfo.getBytes());
                    } finally {
                        fos.close();
                    }
                }
            }catch( Exception e ){
                Log.v("CommParams" , "write params exception: " + e);
            }
        }
    }

    /**
     * Any failure, such as a missing file, a decryption error or bad JSON, yields an empty map. A
     * later save then writes a file that holds only its own key.
     */
    private static JSONObject loadParams( Context context ){
        JSONObject parms = new JSONObject();
        try{
            File paramDir = new File(storageDir , getParamDirPath(context));
            if( !paramDir.exists() ){
                paramDir.mkdirs();
            }
            final File paramFile = new File(paramDir , ".infoJava");
            if( paramFile.exists()){
                FileInputStream fis = new FileInputStream(paramFile);
                String encryInfo;
                try {
                    // The buffer is sized from available(), and the whole file is read in a single
                    // read call, then decoded as UTF-8 before decryption.
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    encryInfo = new String(buffer, "UTF-8");
                } finally {
                    fis.close();
                }
                String decryInfo = EncryptJni.decrypt(encryInfo);
                parms = new JSONObject(decryInfo);
            }
        }catch( Exception e ){
            Log.v("CommParams" , "get params exception: " + e);
        }
        return parms ;
    }
}
