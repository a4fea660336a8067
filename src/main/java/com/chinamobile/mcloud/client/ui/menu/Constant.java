/*
 * Page is an annotation type used only to group five int page constants, numbered 0 to 4.
 */
package com.chinamobile.mcloud.client.ui.menu;

/**
 * 常量
 *
 */

public class Constant {

    public @interface Page {
        int CLOUD = 0;
        int FILE = 1;
        int FAMILY = 2;
        int DISCOVER = 3;
        int MY = 4;
    }

}
