/*
 * Schedules and cancels the app's reminder alarms through AlarmManager: a daily clean reminder at
 * a random hour and minute, a daily battery reminder at noon, a use reminder two days ahead and a
 * smart-charge reminder four hours ahead. Each alarm is a broadcast PendingIntent built from a
 * fixed action string with request code 0. Each cancel method rebuilds that same PendingIntent, so
 * AlarmManager matches it and removes the pending alarm. The two daily schedulers cancel first,
 * work out today's target time, and move it one day later when it is no longer ahead.
 */
package com.talvivia.android.soloclean.background.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.common.utils.Logger;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class AlarmScheduler {

    /**
     * 清理提醒的闹钟, 在每天8点到23点之间随机的某一时间触发 (随机到13点或14点时改为19点)
     */
    public static void scheduleCleanAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling before setting leaves at most one clean alarm pending, whatever was scheduled
        // before.
        cancelCleanAlarm(context, am);
        final Calendar curCalendar = new GregorianCalendar();
        curCalendar.setTimeInMillis(System.currentTimeMillis());

        // This starts at the current instant, so the year is already this year. The sets below
        // copy today's date fields and then overwrite the hour and minute with random values,
        // keeping the current second and millisecond.
        final Calendar nextAlarmTimeCalendar = new GregorianCalendar();
        nextAlarmTimeCalendar.set(Calendar.DAY_OF_YEAR, curCalendar.get(Calendar.DAY_OF_YEAR));
        nextAlarmTimeCalendar.set(Calendar.SECOND, curCalendar.get(Calendar.SECOND));
        nextAlarmTimeCalendar.set(Calendar.MILLISECOND, curCalendar.get(Calendar.MILLISECOND));
        nextAlarmTimeCalendar.set(Calendar.DATE, curCalendar.get(Calendar.DATE));
        nextAlarmTimeCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        nextAlarmTimeCalendar.set(Calendar.HOUR_OF_DAY, randomInRange(8, 23, reservedHours));
        nextAlarmTimeCalendar.set(Calendar.MINUTE, randomInRange(0, 59, reservedMinutes));
        long startMillis = nextAlarmTimeCalendar.getTimeInMillis();
        // Example: at 21:30 a drawn 9:05 has already passed, so 24 hours are added and the alarm
        // lands at 9:05 tomorrow; a drawn 22:10 stays today.
        if (curCalendar.getTimeInMillis() >= nextAlarmTimeCalendar.getTimeInMillis()) {
            startMillis += 24L * 60 * 60 * 1000;
        }

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.notify.clean"), 0);
        // RTC uses wall-clock time and does not wake the device. The one-second window lets the
        // system deliver the alarm anywhere from startMillis to startMillis + 1000.
        am.setWindow(AlarmManager.RTC, startMillis, 1000, pi);
    }
    private static final int[] reservedHours = {13,14};
    private static final int[] reservedMinutes = {};
    /**
     * For hours, if nextInt(23) returns 20, then 20 % 16 = 4 and 4 + 8 = 12. If it returns 5, then
     * 5 % 16 + 8 = 13, which is reserved, so 19 comes back. The replacement is 19 for every
     * caller, but reservedMinutes is empty, so minutes are never replaced.
     */
    private static int randomInRange(int min, int max, int[] reserveSet) {
        // The shared Random is created on first use and reused for every later draw.
        if (random == null) {
            random = new Random();
        }
        int result = random.nextInt(max) % (max - min + 1) + min;
        for (int reservedNum : reserveSet) {
            if (result == reservedNum) {
                result = 19;
                break;
            }
        }
        Logger.log("AlarmUtils", " random hour or minute " + result);
        return result;
    }
    private static Random random;
    /**
     * It takes the AlarmManager from the caller, so scheduleCleanAlarm and cancel can pass in the
     * one they already fetched.
     */
    public static void cancelCleanAlarm(Context context, AlarmManager am) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.notify.clean"), 0);
        am.cancel(pi);
    }

    /**
     * 节电提醒的闹钟, 每天中午12点触发
     */
    public static void scheduleBatteryAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelBatteryAlarm(context, am);
        final Calendar curCalendar = new GregorianCalendar();
        curCalendar.setTimeInMillis(System.currentTimeMillis());

        final Calendar nextAlarmTimeCalendar = new GregorianCalendar();
        nextAlarmTimeCalendar.set(Calendar.DAY_OF_YEAR, curCalendar.get(Calendar.DAY_OF_YEAR));
        nextAlarmTimeCalendar.set(Calendar.SECOND, curCalendar.get(Calendar.SECOND));
        nextAlarmTimeCalendar.set(Calendar.MILLISECOND, curCalendar.get(Calendar.MILLISECOND));
        nextAlarmTimeCalendar.set(Calendar.DATE, curCalendar.get(Calendar.DATE));
        nextAlarmTimeCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        nextAlarmTimeCalendar.set(Calendar.HOUR_OF_DAY, 12);
        nextAlarmTimeCalendar.set(Calendar.MINUTE, 0);
        long startMillis = nextAlarmTimeCalendar.getTimeInMillis();
        if (curCalendar.getTimeInMillis() >= nextAlarmTimeCalendar.getTimeInMillis()) {
            startMillis += 24L * 60 * 60 * 1000;//若当前时间已经超过12点，则设为24小时之后
        }

        // The action differs from the clean alarm's, so the two PendingIntents do not match and
        // cancelling one leaves the other pending.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.battery.saver"), 0);
        am.setWindow(AlarmManager.RTC, startMillis, 1000, pi);
    }

    public static void cancelBatteryAlarm(Context context, AlarmManager am) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.battery.saver"), 0);
        am.cancel(pi);
    }

    /**
     * 使用提醒的闹钟
     */
    public static void scheduleUseNotifyAlarm(Context context) {
        // This method cancels nothing first. AlarmManager replaces any alarm already set with an
        // equal PendingIntent, so a second call moves the alarm rather than adding another.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 1000*60*60*24*2 = 172,800,000 ms, which still fits in int before being widened to long.
        long interval = 1000 * 60 * 60 * 24 * 2;//默认间隔2天
        long startMillis = System.currentTimeMillis() + interval;//启动时间： 间隔2天后
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.useNotifyManager"), 0);
        am.setWindow(AlarmManager.RTC, startMillis, 1000, pi);
    }

    /**
     * 智能充电提醒的闹钟
     */
    public static void scheduleSmartChargeAlarm(Context context) {
        cancelSmartChargeAlarm(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long startMillis = System.currentTimeMillis() + 1000 * 60 * 60 * 4;//4个小时后
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.openSmartCharge"), 0);
        am.setWindow(AlarmManager.RTC, startMillis, 1000, intent);
    }

    /**
     * It fetches its own AlarmManager, unlike the other cancel methods, so it can be called with
     * only a Context.
     */
    public static void cancelSmartChargeAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.talvivia.android.soloclean.openSmartCharge"), 0);
        am.cancel(pi);
    }

    /**
     * Cancels the clean, battery and smart charge alarms.
     */
    public static void cancel(Context context) {
        // The use-reminder alarm is not cancelled here and stays pending after this call.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelCleanAlarm(context, am);
        cancelBatteryAlarm(context, am);
        cancelSmartChargeAlarm(context);
    }
}
