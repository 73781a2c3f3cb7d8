/*
 * Reads the external storage's total, free and used bytes, and turns a byte count into a
 * one-decimal value with a 1024-based unit.
 */
package com.talvivia.android.soloclean.common.utils;

import android.os.Environment;

import java.util.Locale;

public class StorageUtils {
  public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

  public static long getExternalTotalSpace() {
    return Environment.getExternalStorageDirectory().getTotalSpace();
  }

  public static long getExternalFreeSpace() {
    return Environment.getExternalStorageDirectory().getFreeSpace();
  }

  public static long getExternalUsedSpace() {
    return getExternalTotalSpace() - getExternalFreeSpace();
  }

  public static class FormattedSize {
    public String value;
    public SizeUnit unit;
  }

  public enum SizeUnit {
    B, KB, MB, GB, TB, PB
  }

  public static FormattedSize formatSize(long size) {
    float s = size;
    int idx = 0;
    // Each pass divides by 1024 and moves up one unit, stopping below 1024 or at PB; e.g.
    // 1,572,864 bytes takes two passes to reach 1.5 with unit MB.
    while (s >= 1024 && idx < SizeUnit.values().length - 1) {
      s /= 1024f;
      ++idx;
    }
    FormattedSize ret = new FormattedSize();
    ret.unit = SizeUnit.values()[idx];
    // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
    ret.value = String.format(Locale.ENGLISH, "%.1f", s);
    return ret;
  }
}
