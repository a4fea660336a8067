package com.chinamobile.mcloud.mcsapi.csbo.response;

/**
 * Response of convertProcess: code 200 carries the file's conversion progress (0 to 100) and,
 * when done, the id of the new file in the cloud drive.
 */
public class ConvertProcessRsp {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private FileStatus fileStatus;

        public FileStatus getFileStatus() {
            return fileStatus;
        }
    }

    public static class FileStatus {

        private String convertProgress;

        private String caiyunNewFileId;

        public String getConvertProgress() {
            return convertProgress;
        }

        public String getCaiyunNewFileId() {
            return caiyunNewFileId;
        }
    }
}
