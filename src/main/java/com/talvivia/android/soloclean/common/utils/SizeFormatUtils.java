/*
 * Splits SizeFormatter's text at spaces into a value and unit pair, returning null when the text
 * is empty or does not split into exactly two parts.
 */
package com.talvivia.android.soloclean.common.utils;

import android.text.TextUtils;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;

public class SizeFormatUtils {
  public static String[] splitFormattedSize(long size) {
    String formattedSize = SizeFormatter.formatSize(size);
    if (!TextUtils.isEmpty(formattedSize)) {
      String[] result = formattedSize.split(" ");
      if (result != null && result.length == 2) {
        return result;
      }
    }
    return null;
  }
}
