/*
 * Formats millisecond timestamps as dates, converts seconds to whole minutes, and tests whether a
 * timestamp lies at least a given number of hours from now.
 */
package com.talvivia.android.soloclean.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
  // SimpleDateFormat 本身是线程不安全的
  private static final SimpleDateFormat dateTimeFormat =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
  private static final SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

  /**
   * Throwing here stops instances even through reflection.
   */
  private DateUtils() {
    throw new AssertionError();
  }

  public static String formatDateWith(long timeStamp, SimpleDateFormat format) {
    return format.format(new Date(timeStamp));
  }

  public static String formatDate(long timeStamp) {
    return formatDateWith(timeStamp, dateFormat);
  }

  public static long now() {
    return System.currentTimeMillis();
  }

  /**
   * Integer division truncates: 119 seconds gives "1".
   */
  public static String toMinutes(long seconds) {
    return (seconds / 60) + "";
  }

  // 默认的时间戳是毫秒数
  public static boolean isOlderThanHours(long timeStamp, int hours) {
    // abs makes timestamps in the future count as well. With hours 2 the limit is 7,200,000 ms,
    // and the long multiplier keeps large hour counts from overflowing int.
    return (Math.abs(timeStamp - System.currentTimeMillis()) >= 3600000L * hours);
  }
}
