/*
 * Holds the download directory and thread count in one static instance that Builder.build creates
 * and getDownLoadConfig returns. getDownLoadConfig throws NullPointerException until build has
 * run, and each build replaces the previous instance.
 */
package com.chinamobile.fakit.common.net.download;

import com.chinamobile.fakit.common.util.file.FileUtils;

import java.io.File;

/**
 * 配置下载文件的本地路径
 */
public class DownLoadConfig{
    /**
     * The default of 2 is never seen through the Builder: build always passes the Builder's own
     * value, which is 0 unless setThreadCount was called.
     */
    private int threadCount = 2;//下载缓存线程个数
    private String localFilePath;
    private static DownLoadConfig mDownLoadConfig;
    public static DownLoadConfig getDownLoadConfig(){
        if(mDownLoadConfig==null){
            throw new NullPointerException("你必须先初始化 DownLoadConfig ");
        }
        return mDownLoadConfig;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String fileLocalDic) {
        this.localFilePath = fileLocalDic;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }


    public static class Builder{
        private String localFileDic ;
        private int threadCount;
        public Builder(){
        }
        /**
         * 配置文件的路径，必须以 / 结尾
         */
        public Builder setSaveFilePath(String saveFilePath) {
            // mkdirs is called before the trailing-slash check, so a path without a slash is
            // rejected only after the directory step has already run.
            File file = new File(saveFilePath);
            boolean is = FileUtils.mkdirs(file , true);
            if(!is){
                throw new IllegalStateException("创建目录失败");
            }else{
                if(saveFilePath!=null && saveFilePath.endsWith("/")){
                    this.localFileDic = saveFilePath ;
                }else{
                    throw  new IllegalArgumentException("目录:"+saveFilePath+"      必须以 : /  结尾");
                }
            }
            return this;
        }

        /**
         * 配置下载文件线程的个数
         * @param threadCount 线程个数
         */
        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }


        /**
         * 创建DownLoadConfig的配置对象
         */
        public DownLoadConfig build(){
            // The new instance is published to the static field; localFileDic is null if
            // setSaveFilePath was never called.
            mDownLoadConfig = new DownLoadConfig(localFileDic, this.threadCount);
            return mDownLoadConfig;
        }

    }

    private DownLoadConfig(String localFileDic, int threadCount) {
        this.localFilePath = localFileDic;
        this.threadCount = threadCount;
    }

}
