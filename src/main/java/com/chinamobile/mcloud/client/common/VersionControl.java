/*
 * Holds the build's version mode and version type as private static values that no code in this
 * file changes. With the values shown, isBetaMode returns false and isNormalVer returns true.
 */
package com.chinamobile.mcloud.client.common;

public final class VersionControl {

    /**
     * 版本模式控制类
     *
     */
    public static class VersionMode {

        public final static int VERSION_MODE_BETA = 0x01;

        public final static int VERSION_MODE_RELEASE = 0x00;
        /**
         * 设置当前版本的模式
         * VERSION_MODE_BETA表示为Beta版本
         * VERSION_MODE_RELEASE表示Release版本
         */
        private static int CUR_VERSION_MODE = VERSION_MODE_RELEASE;

        public static int getVersionMode() {
            return CUR_VERSION_MODE;
        }

        /**
         * False unless CUR_VERSION_MODE is set to VERSION_MODE_BETA.
         */
        public static boolean isBetaMode() {
            return getVersionMode() == VERSION_MODE_BETA;
        }

    }

    /**
     * 版本类型控制类
     *
     */
    public static class VersionType {

        /**
         * 认证协议控制
         */
        public final static boolean IS_MCLOUD_PROTOCOL = true;

        public final static int VERSION_TYPE_NORMAL = 0x00;

        public final static int VERSION_TYPE_PRE_INSTALLED = 0x01;

        /**
         * VERSION_TYPE_NORMAL表示为普通版本
         * VERSION_TYPE_PRE_INSTALLED表示预装应用
         */
        private static int CUR_VERSION_TYPE = VERSION_TYPE_NORMAL;

        public static int getVersionType() {
            return CUR_VERSION_TYPE;
        }

        /**
         * True while CUR_VERSION_TYPE stays at VERSION_TYPE_NORMAL, and false for the
         * pre-installed type.
         */
        public static boolean isNormalVer() {
            return getVersionType() == VERSION_TYPE_NORMAL;
        }
    }
    
}
