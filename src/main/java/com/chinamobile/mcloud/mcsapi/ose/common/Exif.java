/*
 * Holds the createTime child of an exif element and offers a static check on whether time text has
 * the full digit count.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "exif", strict = false)
public class Exif implements Serializable {

  @Element(name = "createTime", required = false)
  public String createTime;

  private static final int TIME_LENGTH = 14;

  @NonNull
  private static String adjustTime(@NonNull String time) {
    return time.replaceAll("[^0-9]", "").trim();
  }

  /**
   * Strips every non-digit, then returns true only when exactly 14 digits remain: "12:34:56"
   * leaves 6 digits and fails. A null argument throws from replaceAll.
   */
  public static boolean isValidTime(@NonNull String time) {
    return TIME_LENGTH == adjustTime(time).length();
  }

  @Override
  public String toString() {
    return "Exif [createTime=" + createTime + "]";
  }
}
