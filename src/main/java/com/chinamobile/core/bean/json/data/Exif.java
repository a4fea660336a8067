/*
 * Serializable holder of four public date-time strings, all null after construction.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public  class Exif implements Serializable {
    public String Datetime;
    public String DatetimeDigitized;
    public String DatetimeOriginal;
    public String createTime;

    public Exif() {}
}
