/*
 * Groups the integer codes used to describe an auto-sync change: what kind of change it is, where
 * it happened, and whether it concerns a file or a directory. Each group numbers its codes from 1,
 * so the same value appears in several groups and only has meaning next to its group.
 */
package com.chinamobile.mcloud.client.logic.autosync;

public interface AutoSyncConstants {

    /**
     * 进行数据变化时，变更类型的枚举
     * 
     */
    public class ChangeType {
        /** 文件被覆盖 */
        public static final int UPDATE = 1;
        /** 删除文件 */
        public static final int DELETE = 2;
        /** 重命名 */
        public static final int RENAME = 3;
    }

    /**
     * 数据变更位置的类型
     * 
     */
    public class LocationType {
        /** 本地位置 */
        public static final int LOCAL = 1;
        /** 云位置 */
        public static final int CLOUD = 2;
    }

    /**
     * 数据根据内容分类的类型
     * 
     */
    public class ContentType {
        /** 文件类型 */
        public static final int FILE = 1;
        /** 文件夹类型 */
        public static final int DIRECTORY = 2;
    }
}
