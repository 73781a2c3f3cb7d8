/*
 * Checks that saveFlagTime stores the start of the current day. Robolectric's clock is set to
 * December 31 at 15:30:45.500 of the current year before the call. The stored millis are then read
 * back and broken into fields, and they must show the same date with every time field at zero.
 */
package com.talvivia.android.soloclean.common.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * saveFlagTime stamps the first-use and reminder dates that the home screen counts days from.
 * AppUtils is instrumented so that its clock is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talvivia.android.soloclean.common.utils.AppUtils")
public class AppUtilsTest {

  @Test
  public void flagTimeIsStartOfTodayEvenLateInTheYear() {
    // A new GregorianCalendar starts at the present moment in the default time zone. Only the
    // month, day and time fields are overwritten, so the year stays the current one.
    Calendar now = new GregorianCalendar();
    now.set(Calendar.MONTH, Calendar.DECEMBER);
    now.set(Calendar.DAY_OF_MONTH, 31);
    now.set(Calendar.HOUR_OF_DAY, 15);
    now.set(Calendar.MINUTE, 30);
    now.set(Calendar.SECOND, 45);
    now.set(Calendar.MILLISECOND, 500);
    SystemClock.setCurrentTimeMillis(now.getTimeInMillis());

    AppUtils.saveFlagTime("KEY_FIRST_RECORD_TIME", true);

    Calendar stored = new GregorianCalendar();
    // The -1 default shows whether the key was ever written.
    stored.setTimeInMillis(AppSettings.getInstance().getLong("KEY_FIRST_RECORD_TIME", -1));
    // December 31 is used so that a day start that rolled into the next year would fail this year
    // check.
    assertEquals(now.get(Calendar.YEAR), stored.get(Calendar.YEAR));
    assertEquals(Calendar.DECEMBER, stored.get(Calendar.MONTH));
    assertEquals(31, stored.get(Calendar.DAY_OF_MONTH));
    assertEquals(0, stored.get(Calendar.HOUR_OF_DAY));
    assertEquals(0, stored.get(Calendar.MINUTE));
    assertEquals(0, stored.get(Calendar.SECOND));
    assertEquals(0, stored.get(Calendar.MILLISECOND));
  }
}
