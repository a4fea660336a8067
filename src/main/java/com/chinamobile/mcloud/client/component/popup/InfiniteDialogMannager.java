/*
 * Tracks per-account limits on how often a rights-activation popup may appear, and opens its bind
 * web page. Flags and counters live in LocalConfigUtil under keys ending in the current phone
 * number, so each account keeps its own state. The popup task's handlShowTime sets the never-show
 * or 30-day flag, setShowCount raises the show counter, and checkShowTime lifts the 30-day flag
 * once it has expired. The singleton itself holds only in-memory settings (product ID, handle and
 * prompt flags) that callers read and set.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public class InfiniteDialogMannager {

  private static InfiniteDialogMannager infiniteDialogMannager;
  /**
   * Default product ID, which callers pass into the activation request unless setProductID
   * replaces it.
   */
  private String productID = "GoTone-Diamond";
  private boolean isHandle = true;
  private boolean isPrompt;

  private InfiniteDialogMannager() {

  }

  /**
   * Acts only while the 30-day flag is set. Once more than 30 calendar days have passed since the
   * stored start, it clears the flag, sets the start time to 0 and also resets the show counter,
   * so the count that decides permanent suppression starts over. At exactly 30 days the flag stays
   * set.
   */
  public static void checkShowTime() {
    if (ConfigUtil.LocalConfigUtil.getBoolean(CCloudApplication.getContext(),
        "INFINITE_CLOUD_THIRTY_NOT_SHOW" + ConfigUtil
            .getPhoneNumber(CCloudApplication.getContext()), false)) {
      long sysTime = System.currentTimeMillis();
      long startTime = ConfigUtil.LocalConfigUtil.getLong(CCloudApplication.getContext(),
          "INFINITE_CLOUD_THIRTY_NOT_SHOW_START_TIME" + ConfigUtil
              .getPhoneNumber(CCloudApplication.getContext()));
      int num = intervalBetweenDay(sysTime, startTime);
      if (num > 30) {
        ConfigUtil.LocalConfigUtil
            .putBoolean(CCloudApplication.getContext(),
                "INFINITE_CLOUD_THIRTY_NOT_SHOW" + ConfigUtil
                    .getPhoneNumber(CCloudApplication.getContext()), false);
        ConfigUtil.LocalConfigUtil
            .putLong(CCloudApplication.getContext(),
                "INFINITE_CLOUD_THIRTY_NOT_SHOW_START_TIME" + ConfigUtil
                    .getPhoneNumber(CCloudApplication.getContext()), 0);
        ConfigUtil.LocalConfigUtil
            .putInt(CCloudApplication.getContext(),
                "INFINITE_CLOUD_MENUPAGE_SHOW_COUNT"
                    +
                    ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), 0);
      }
    }
  }

  /**
   * Creates the single instance lazily and checks for null again inside the class lock, so two
   * threads that both pass the first check do not each build one.
   */
  public static InfiniteDialogMannager getInstance() {
    if (infiniteDialogMannager == null) {
      synchronized (InfiniteDialogMannager.class) {
        if (infiniteDialogMannager == null) {
          infiniteDialogMannager = new InfiniteDialogMannager();
        }
      }
    }
    return infiniteDialogMannager;
  }

  /**
   * Builds the page address from a fixed base, the phone number appended as is, and the stored
   * token URL-encoded as UTF-8. A null or empty token leaves "token=" with no value instead of
   * dropping the parameter.
   */
  public static void gotoBindFamilyNumberH5(Context activity) {
    StringBuilder sb = new StringBuilder();
    sb.append(
        "https://cloud-portal.example:7071/portal/infinitecloud/index.jsp?sourceid=2007");
    sb.append("&account=");
    String msisdn = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
    sb.append(msisdn).append("&");
    sb.append("token=");
    String token = McsConfig.get("user_token");
    try {
      if (!TextUtils.isEmpty(token)) {
        sb.append(URLEncoder.encode(token, "utf-8"));
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    WebEntry.newBuilder().url(sb.toString()).build().go(activity);
  }

  /**
   * Counts calendar-day boundaries in the default time zone, not 24-hour periods, so 23:59 to
   * 00:01 counts as 1. Within one year it is the day-of-year difference: day 75 minus day 40 gives
   * 35. For each year crossed, the actual length of that year is added.
   */
  private static int intervalBetweenDay(long sysTime, long obtTime) {
    int maxDays = 0;
    // 新建两个日历类
    Calendar cal1 = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();

    cal1.setTime(new Date(sysTime));
    cal2.setTime(new Date(obtTime));

    //时间靠后的日历应先设置给这两个日历类
    if (cal2.after(cal1)) {
      cal1.setTime(new Date(obtTime));
      cal2.setTime(new Date(sysTime));
    }
    // After the swap cal1 holds the later time, so year1 - year2 is never negative and the loop
    // below runs zero or more times.
    int year1 = cal1.get(Calendar.YEAR);
    int year2 = cal2.get(Calendar.YEAR);
    int day1 = cal1.get(Calendar.DAY_OF_YEAR);
    int day2 = cal2.get(Calendar.DAY_OF_YEAR);
    // This goes negative across a year boundary, and the loop corrects it. Example: from day 360
    // of a 365-day year to day 5 of the next year gives 5 - 360 = -355, then plus 365 for the
    // earlier year = 10.
    maxDays += day1 - day2;

      // Each pass adds the full length of cal2's current year and then moves cal2 forward one
      // year, so a leap year adds 366.
      for (int i = 0; i < year1 - year2; i++) {
      //获取这一年最大天数
      int dayOfYear = cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
      //set到下一年
      cal2.set(Calendar.YEAR, cal2.get(Calendar.YEAR) + 1);
      maxDays += dayOfYear;
    }

    System.out.println("intervalBetweenDay:" + maxDays);
    return maxDays;
  }

  /**
   * Reads the per-account show count, 0 if absent, and stores it plus one. The popup task compares
   * this count with 2 to choose between permanent and 30-day suppression.
   */
  public static void setShowCount() {
    int count = ConfigUtil.LocalConfigUtil.getInt(CCloudApplication.getContext(),
        "INFINITE_CLOUD_MENUPAGE_SHOW_COUNT" +
            ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), 0);
    ConfigUtil.LocalConfigUtil.putInt(CCloudApplication.getContext(),
        "INFINITE_CLOUD_MENUPAGE_SHOW_COUNT" + ConfigUtil
            .getPhoneNumber(CCloudApplication.getContext()), count + 1);
  }

  public String getProductID() {
    return productID;
  }

  public boolean isHandle() {
    return isHandle;
  }

  /**
   * Set by the popup task once the show count exceeds 2. None of the code here clears it.
   */
  public boolean isNeverShow() {
    boolean isNeverShow = ConfigUtil.LocalConfigUtil.getBoolean(
        CCloudApplication.getContext(), "INFINITE_CLOUD_NEVER_SHOW" +
            ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), false);
    return isNeverShow;
  }

  public boolean isPrompt() {
    return isPrompt;
  }

  /**
   * Reads the stored flag without checking whether it has expired, so it returns false after
   * expiry only once checkShowTime has run.
   */
  public boolean isThirtyNotShow() {
    boolean isThirtyNotShow = ConfigUtil.LocalConfigUtil.getBoolean(
        CCloudApplication.getContext(), "INFINITE_CLOUD_THIRTY_NOT_SHOW" +
            ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), false);
    return isThirtyNotShow;
  }

  public void setHandle(boolean handle) {
    isHandle = handle;
  }

  public void setProductID(String productID) {
    this.productID = productID;
  }

  public void setPrompt(boolean prompt) {
    isPrompt = prompt;
  }

}
